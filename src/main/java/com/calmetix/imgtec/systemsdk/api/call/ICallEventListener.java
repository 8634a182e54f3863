package com.calmetix.imgtec.systemsdk.api.call;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * This interface is used to get call states
 *
 */
public interface ICallEventListener extends IInterface 
{

	/**
	 * This interface method is used to get call state details.
	 * @param callInfo structure object which contains call details.
	 */
	void onCallStateChanged(CallInfoStruct callInfo) throws RemoteException;
	
	/**
	 * This interface method is used to get MWI details.
	 * @param msgwaitInfo structure object which contains message waiting details.
	 */
	void onMsgWaitIndication(MsgWaitStruct msgwaitInfo) throws RemoteException ;
	
	/**
	 * This interface method is used to start java camera
	 * @param event will specify event type
	 * @param width  Specifying the width of the capture
	 * @param height Specifying the height of the capture
	 * @param rate   Specifying the capture rate
	 */
	void onStartJavaCamera(int event, int width, int height, int rate) throws RemoteException ;
	
	/**
	 * This interface method is used to stop java camera
	 */
	void onStopJavaCamera() throws RemoteException ;
	/**
	 * This interface method is used for call stats Indications
	 * @param callStatsInfo structure object which contains call statistics details.
	 */
	void onCallStatsIndication(CallStatsStruct callStatsInfo) throws RemoteException;
	
	/**
	 * ICallEventListener.Stub interfaces definition
	 */
	public abstract static class Stub extends Binder 
    implements ICallEventListener {
		/**
		 * Interface token written by every Proxy call and checked by enforceInterface in
		 * onTransact. Both processes must use the identical string or each call is rejected.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.call.ICallEventListener";
		 /**
		  * Codes are offsets from FIRST_CALL_TRANSACTION, and sender and receiver must agree on
		  * them. Renumbering or inserting a code shifts the meaning for a peer built against the
		  * old numbers.
		  */
		 static final int TRANSACTION_onCallStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
		 static final int TRANSACTION_onMsgWaitIndication = (IBinder.FIRST_CALL_TRANSACTION + 1);
		 static final int TRANSACTION_onStartJavaCamera = (IBinder.FIRST_CALL_TRANSACTION + 2);
		 static final int TRANSACTION_onStopJavaCamera = (IBinder.FIRST_CALL_TRANSACTION + 3);
		 static final int TRANSACTION_onCallStatsIndication = (IBinder.FIRST_CALL_TRANSACTION + 4);

		    /**
		     * Construction method
		     */
		    public Stub()
		    {
		        // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
		        // process returns it.
		        this.attachInterface(this, DESCRIPTOR);
		    }

		    /**
		     * Method used to cast the binder object
		     * @param obj Binder object
		     * @return ICallEventListener
		     */
		    public static ICallEventListener asInterface(final IBinder obj)
		    {
				// A null binder yields a null listener.
				if (obj == null) 
				{
					return null;
				}
				// A listener living in this process is returned and called directly. Any other
				// binder is wrapped in a Proxy that marshals each call.
				final IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
				if (iface != null && iface instanceof ICallEventListener)
				{
				    return (ICallEventListener) iface;
				}
				return new ICallEventListener.Stub.Proxy(obj);
		    }
		    
		    /**
		     * Method used to get binder object
		     * @return IBinder
		     */
		    public IBinder asBinder()
		    {
				    return this;
		    }
		    
		    
		    /**
		     * Method used to dispatch an incoming transaction to the listener
		     * @param arg0 transaction id
		     * @param  data parcel object which contains exact event
		     * @param  reply
		     * @param arg3 flags
		     * @return boolean
		     */
		    public boolean onTransact(int arg0, Parcel data, Parcel reply, int arg3 )
		    		throws RemoteException
		    {
				    switch (arg0) 
				    {
					    // Answers the framework's descriptor query with DESCRIPTOR.
					    case INTERFACE_TRANSACTION:
						    reply.writeString(DESCRIPTOR);
						    return true;
						    
					    case TRANSACTION_onCallStateChanged:
						    // enforceInterface throws SecurityException when the caller's token
						    // does not match DESCRIPTOR.
						    data.enforceInterface(DESCRIPTOR);
						    CallInfoStruct callInfo = null;
      						// The leading int is the Proxy's presence flag. 0 means the caller
      						// passed null, so the listener receives null. Any other value means a
      						// CallInfoStruct follows.
      						if (0 != data.readInt())
      						{
      							callInfo = CallInfoStruct.CREATOR.createFromParcel(data);
      						}
						    this.onCallStateChanged(callInfo);
						    // Marks success so the caller's readException returns normally.
						    reply.writeNoException();
						    return true;
						    
					    case TRANSACTION_onStartJavaCamera:
						    data.enforceInterface(DESCRIPTOR);
						    // Read in the order the Proxy wrote them: event, width, height, rate.
						    int eventType = data.readInt();
						    int width = data.readInt();
						    int height = data.readInt();
						    int rate = data.readInt();
						    this.onStartJavaCamera(eventType, width, height, rate);
						    reply.writeNoException();
						    return true;
						    
					    case TRANSACTION_onStopJavaCamera:
						    data.enforceInterface(DESCRIPTOR);
						    this.onStopJavaCamera();
						    reply.writeNoException();
						    return true;	
						    
					    case TRANSACTION_onCallStatsIndication:
						    data.enforceInterface(DESCRIPTOR);
						    CallStatsStruct callStats = null;
      						if (0 != data.readInt())
      						{
      							callStats = CallStatsStruct.CREATOR.createFromParcel(data);
      						}
						    this.onCallStatsIndication(callStats);
						    reply.writeNoException();
						    return true;
						    
					    case TRANSACTION_onMsgWaitIndication:
						    data.enforceInterface(DESCRIPTOR);
						    MsgWaitStruct msgwaitInfo = null;
      						if (0 != data.readInt())
      						{
      							msgwaitInfo = MsgWaitStruct.CREATOR.createFromParcel(data);
      						}
						    this.onMsgWaitIndication(msgwaitInfo);
						    reply.writeNoException();
						    return true;
				    }
				   // Codes not handled above fall back to Binder's default handling.
				   return super.onTransact(arg0, data, reply, arg3);
		    }
		    /**
		     * Client side of the interface. Each method writes the token and its arguments, adding
		     * a 1/0 presence flag before a struct argument, then makes a blocking transact.
		     */
		    private static class Proxy implements ICallEventListener
		    {
				private IBinder mRemote;
				
				Proxy(IBinder obj)
			    {
					    this.mRemote = obj;
			    }
				
			    /**
			     * Method to retrieve binder object
			     *
			     * @return			IBinder object
			     */	
			    public IBinder asBinder()
				{
				    return this.mRemote;
				}
			    
				/**
				 * Method to retrieve interface descriptor
				 *
				 * @return			A String
				 */						
			    public java.lang.String getInterfaceDescriptor()
			    {
			    	return Stub.DESCRIPTOR;
			    }
			    
			    /**
			     * Method to invoke onCallStateChanged function using binder object
			     * @param callInfo structure object which contains call details
			     */
			    public void onCallStateChanged(CallInfoStruct callInfo) throws RemoteException 
			    {
					android.os.Parcel data = android.os.Parcel.obtain();
					android.os.Parcel reply = android.os.Parcel.obtain();
					try
					{
						data.writeInterfaceToken(Stub.DESCRIPTOR);
						if (null != callInfo)
						{
							// 1 tells onTransact that the struct's fields follow directly.
							data.writeInt(1);
							callInfo.writeToParcel(data, 0);
						}
						else
						{
							data.writeInt(0);
						}
						// Flags 0 make this a two-way call, so the caller blocks until the remote
						// listener returns.
						this.mRemote.transact(Stub.TRANSACTION_onCallStateChanged, data, reply, 0);
						// Rethrows here any exception the remote side wrote into the reply.
						reply.readException();
					}
					finally
					{
							// Both parcels go back to the pool even when transact or readException
							// throws.
							reply.recycle();
							data.recycle();
					}
				}  
			    /**
			     * Method to invoke onMsgWaitIndication function using binder object
			     * @param msgwaitInfo structure object which contains message waiting details
			     */
			    public void onMsgWaitIndication(MsgWaitStruct msgwaitInfo) throws RemoteException 
			    {
					android.os.Parcel data = android.os.Parcel.obtain();
					android.os.Parcel reply = android.os.Parcel.obtain();
					try
					{
						data.writeInterfaceToken(Stub.DESCRIPTOR);
						if (null != msgwaitInfo)
						{
							data.writeInt(1);
							msgwaitInfo.writeToParcel(data, 0);
						}
						else
						{
							data.writeInt(0);
						}
						this.mRemote.transact(Stub.TRANSACTION_onMsgWaitIndication, data, reply, 0);
						reply.readException();
					}
					finally
					{
						reply.recycle();
						data.recycle();
					}
			    }  
			    /**
			     * Method to invoke onStartJavaCamera function using binder object
			     * @param event will specify event type
			     * @param width  Specifying the width of the capture
			     * @param height Specifying the height of the capture
			     * @param rate   Specifying the capture rate
			     */	
			    public void onStartJavaCamera(int event, int width, int height, int rate) throws RemoteException 
			    {
					android.os.Parcel data = android.os.Parcel.obtain();
					android.os.Parcel reply = android.os.Parcel.obtain();
					try
					{
						data.writeInterfaceToken(Stub.DESCRIPTOR);							
							// No presence flag is needed because only ints are sent. onTransact
							// reads them in this same order.
							data.writeInt(event);
							data.writeInt(width);
							data.writeInt(height);
							data.writeInt(rate);						
						this.mRemote.transact(Stub.TRANSACTION_onStartJavaCamera, data, reply, 0);
						reply.readException();
					}
					finally
					{
						reply.recycle();
						data.recycle();
					}
				}
			    
			    /**
			     * Method to invoke onStopJavaCamera function using binder object
			     * 
			     */	
			    public void onStopJavaCamera( ) throws RemoteException 
			    {
					android.os.Parcel data = android.os.Parcel.obtain();
					android.os.Parcel reply = android.os.Parcel.obtain();
					try
					{
						data.writeInterfaceToken(Stub.DESCRIPTOR);										
						// No arguments follow the token, and onTransact reads none.
						this.mRemote.transact(Stub.TRANSACTION_onStopJavaCamera, data, reply, 0);
						reply.readException();
					}
					finally
					{
						reply.recycle();
						data.recycle();
					}
				}
			    
			    /**
			     * Method to invoke onCallStatsIndication function using binder object
			     * @param callStatsInfo structure object which contains call statistics details
			     */
			    public void onCallStatsIndication(CallStatsStruct callStatsInfo) throws RemoteException 
			    {
					android.os.Parcel data = android.os.Parcel.obtain();
					android.os.Parcel reply = android.os.Parcel.obtain();
					try
					{
						data.writeInterfaceToken(Stub.DESCRIPTOR);
						if (null != callStatsInfo)
						{
							data.writeInt(1);
							callStatsInfo.writeToParcel(data, 0);
						}
						else
						{
							data.writeInt(0);
						}
						this.mRemote.transact(Stub.TRANSACTION_onCallStatsIndication, data, reply, 0);
						reply.readException();
					}
					finally
					{
						reply.recycle();
						data.recycle();
					}
			    }  
				
		    }
    }
}
