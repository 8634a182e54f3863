/*
 * Binder interface for delivering contact changes and contact events between processes. A listener
 * extends Stub, and whoever holds its IBinder calls asInterface on it. asInterface returns the
 * Stub itself within the same process and a Proxy otherwise. Proxy writes the interface token and
 * the arguments into a Parcel and calls transact with a transaction code. Stub.onTransact checks
 * the token, reads the arguments in the same order, calls the implementation and marks success in
 * the reply, which Proxy then checks with readException.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/*
 * Contacts event listener interface. Implementation of this interface
 * receives contacts change and contacts event notifications.
 */
public interface IContactEventListener extends IInterface
{
	// ---------------------------------------------
	// Methods implemented by stub/proxy
	// ---------------------------------------------

	/**
	* Invoked to deliver changed contacts.
	*
	* @param type: Type of contacts event to be delivered
	* @param contacts: contacts associated with the event
	*/
    void onContactsChanged(int type, List<ContactInfoStruct> contacts) throws RemoteException;

    /**
     * The proxy sends the event id, the long status code and the int value in that order, and the
     * stub reads them back in the same order.
     */
    void onContactsEventReceived(int eventid, long statuscode, int examstr) throws RemoteException;
    
    /**
     * Local stub implementation
     */
    abstract class Stub extends Binder implements IContactEventListener
    {
        /**
         * Written as the interface token by Proxy and checked by enforceInterface, and also the
         * key for queryLocalInterface. Both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.contacts.IContactEventListener";
        
        /** Construct the stub object and attach it to the interface. */
        public Stub()
        {
            // Registering under DESCRIPTOR lets asInterface hand back this object directly within
            // one process, with no Parcel round trip.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**    
        * Cast an IBinder object into an IContactEventListener interface, generating
        * a proxy if needed.
        */   
        public static IContactEventListener asInterface(IBinder obj)
        {
            if((obj == null)) {
                    return null;
            }
            // A non-null result means the binder lives in this process. A remote binder yields
            // null here and gets wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(((iin != null) && (iin instanceof IContactEventListener)))
            {
                return ((IContactEventListener)iin);
            }
            return new IContactEventListener.Stub.Proxy(obj);
        }


        @Override public IBinder asBinder()
        {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                        throws RemoteException 
        {
            switch(code) {
            case INTERFACE_TRANSACTION:
                {
                    // Replies with the descriptor so the remote side can learn which interface
                    // this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            case TRANSACTION_onContactsChanged:
                {
                    // Throws SecurityException if the token differs from DESCRIPTOR, so a
                    // mismatched interface fails before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    // Pairs with writeTypedList in Proxy and rebuilds each element through
                    // ContactInfoStruct.CREATOR. A null list sent by the caller arrives as null.
                    List<ContactInfoStruct> contacts = data.createTypedArrayList(ContactInfoStruct.CREATOR);
                    this.onContactsChanged(type, contacts);
                    // Marks success in the reply, so readException in Proxy finds nothing to
                    // rethrow.
                    reply.writeNoException();
                    return true;
                }
            case TRANSACTION_onContactsEventReceived:
                {
                        data.enforceInterface(DESCRIPTOR);
                        int eventid = data.readInt();
                        // The int, long, int order must match Proxy's writes. Reading the long as
                        // an int would shift examstr.
                        long statuscode = data.readLong();
                        int examstr = data.readInt();
                        this.onContactsEventReceived(eventid, statuscode, examstr);
                        reply.writeNoException();
                        return true;
                }
            }
            // Any other code goes to Binder.onTransact, which handles the standard system codes
            // and returns false otherwise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Local proxy object to access the service.
         */
        private static class Proxy implements IContactEventListener
        {
            /**
             * The binder that every call is forwarded to. asBinder returns it so it can be passed
             * on or compared.
             */
            private IBinder mRemote;

            /**
             * Proxy constructor
             */
            Proxy(IBinder remote)
            {
                    mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                    return mRemote;
            }

            /**
             * Interface descriptor
             */
            public String getInterfaceDescriptor()
            {
                    return DESCRIPTOR;
            }

            /**
             * Proxy implementation of onContactsChanged
             */
            @Override public void onContactsChanged(int type, List<ContactInfoStruct> contacts) throws RemoteException
            {
				// Both parcels come from Parcel's pool and are recycled in finally, even when
				// transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					// A null contacts list is written as a null marker and arrives as null in
					// onTransact.
					_data.writeTypedList(contacts);
					// Flags of 0 make this a two-way call: the caller blocks until the listener's
					// onContactsChanged returns.
					mRemote.transact(Stub.TRANSACTION_onContactsChanged, _data, _reply,
							0);
					// Rethrows an exception recorded in the reply by the remote side. After
					// writeNoException it returns normally.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
            }

			/**
			* Proxy implementation of onContactsEventReceived
			*/
			             
         @Override public void onContactsEventReceived(int eventid, long statuscode, int examstr) throws RemoteException
         {	
			      Parcel _data = Parcel.obtain();
				    Parcel _reply = Parcel.obtain();
				  try
				  {
				          _data.writeInterfaceToken(DESCRIPTOR);
				          _data.writeInt(eventid);
				          _data.writeLong(statuscode);
				          _data.writeInt(examstr);
				          // Also synchronous, so a slow listener delays whoever raised the event.
				          mRemote.transact(Stub.TRANSACTION_onContactsEventReceived, _data, _reply, 0);
				          _reply.readException();
				  } finally {
				          _reply.recycle();
				          _data.recycle();
				  }
            }
        }
        
		/**
		 * Codes start at FIRST_CALL_TRANSACTION so they stay clear of system codes such as
		 * INTERFACE_TRANSACTION. Proxy and onTransact must agree on each value.
		 */
		static final int TRANSACTION_onContactsChanged = IBinder.FIRST_CALL_TRANSACTION;
		/**
		 * Codes rise by one per method, and both processes must be built with the same numbering.
		 */
		static final int TRANSACTION_onContactsEventReceived = IBinder.FIRST_CALL_TRANSACTION + 1;
    }
}
