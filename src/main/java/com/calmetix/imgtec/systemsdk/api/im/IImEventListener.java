/*
 * Carries instant-messaging events across processes over Binder. Stub is the receiving side: it
 * checks the interface token on each incoming transaction, rebuilds the arguments from the Parcel
 * and calls the matching abstract callback. Proxy is the sending side: it writes the same
 * arguments and sends them under the matching transaction code. Both sides share DESCRIPTOR and
 * the TRANSACTION_ codes, so the write order in each Proxy method must mirror the read order in
 * its onTransact case exactly. asInterface chooses between a same-process implementation and a
 * Proxy.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every callback takes message_id first. Eight of them add one Parcelable payload that may be
 * null. The two session callbacks carry raw longs for the session and transaction ids instead.
 */
public interface IImEventListener extends IInterface {

	/**
     * Inner class
     */
	public static abstract class Stub extends Binder implements IImEventListener{
		
		/**
		 * Proxy writes this token and every call case in onTransact checks it with
		 * enforceInterface. queryLocalInterface also uses it as the key to find a same-process
		 * implementation, so changing it on only one side makes every call fail.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.im.IImEventListener";
		
		/**
		 * Registering this object under DESCRIPTOR is what lets asInterface hand back the Stub
		 * itself when the binder lives in the same process.
		 */
		public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

		/**
         * Cast into IImEventListener interface.
         */
        public static IImEventListener asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before invoking callbacks.
            if (obj == null) {
                return null;
            }
            // For a binder owned by this process, queryLocalInterface returns the Stub attached in
            // the constructor, and calls then skip marshalling and run directly on the caller's
            // thread.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IImEventListener) {
                return (IImEventListener)iInterface;
            }
            // Otherwise the binder is remote, and every call through the returned Proxy becomes a
            // Parcel transaction.
            return new Proxy(obj);
        }
        
        /**
         * The codes are consecutive offsets 0 through 9 from FIRST_CALL_TRANSACTION. Stub and
         * Proxy must agree on each value, so reordering or inserting a constant changes which
         * callback an existing remote sender reaches.
         */
        static final int TRANSACTION_onImSendResponseEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onImSendReceivedEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onImConfInvEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onImConfRecvEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onImConfStatusEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onImReceivedEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onSessionImReceivedEventReceived = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onSessionImConnectEventReceived = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onSessionImConfReleasseEventReceived = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onImDeliveryReportEventRecevied = (IBinder.FIRST_CALL_TRANSACTION + 9);
        
        /**
         * Dispatches on code. Each handled case reads its arguments in a fixed order, invokes the
         * callback, writes a no-exception header and returns true.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // This is the framework's descriptor query, and it needs no interface token, so it is
            // answered before any enforceInterface check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            
            case TRANSACTION_onImSendResponseEventRecevied: {
            	// Throws if the caller did not write this interface's token first, before any
            	// argument is read.
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                // message_id is always the first value after the token and is passed through
                // unchanged.
                _arg0 = data.readInt();
                ImSendResponseStruct _arg1;
                // Nullable-Parcelable marker: Proxy writes 1 followed by the struct, or 0 alone
                // for null. A 0 here therefore means no struct bytes follow, and reading one
                // anyway would misalign every later read.
                if (0 != data.readInt()) {
                	_arg1 = ImSendResponseStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                // The reply header is written only if the callback returns normally, because this
                // method does not catch the callback's exceptions itself.
                onImSendResponseEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImSendReceivedEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImSendReceivedStatusStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImSendReceivedStatusStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImSendReceivedEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImConfInvEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImConfInvStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImConfInvStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImConfInvEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImConfRecvEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImConfRecvMsgStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImConfRecvMsgStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImConfRecvEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImConfStatusEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImConfStatusStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImConfStatusStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImConfStatusEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImReceivedEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImReceivedStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImReceivedStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImReceivedEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            // Same wire layout and struct type as the previous case, but dispatched to the session
            // variant of the received-message callback.
            case TRANSACTION_onSessionImReceivedEventReceived: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImReceivedStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImReceivedStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onSessionImReceivedEventReceived(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            
            // This case has no Parcelable and no null marker: it reads an int and then two longs,
            // in exactly the order Proxy writes them.
            case TRANSACTION_onSessionImConnectEventReceived: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                long _sessionId;
                // Reading a long where Proxy wrote an int, or the reverse, shifts all following
                // fields. Types must therefore match on both sides, not just the order.
                _sessionId = data.readLong();
                long _txId;
                _txId = data.readLong();
                
                onSessionImConnectEventReceived(_arg0, _sessionId, _txId);
                reply.writeNoException();
                return true;
            }
            
            // Same layout as the connect case, with one trailing int rcode.
            case TRANSACTION_onSessionImConfReleasseEventReceived: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                long _sessionId;
                _sessionId = data.readLong();
                long _txId;
                _txId = data.readLong();
                int _rcode;
                _rcode = data.readInt();
                
                onSessionImConfReleasseEventReceived(_arg0, _sessionId, _txId, _rcode);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onImDeliveryReportEventRecevied: {
            	data.enforceInterface(DESCRIPTOR);
            	int _arg0;
                _arg0 = data.readInt();
                ImReportStruct _arg1;
                if (0 != data.readInt()) {
                	_arg1 = ImReportStruct.CREATOR.createFromParcel(data);
                } else {
                	_arg1 = null;
                }
                
                onImDeliveryReportEventRecevied(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
        	// Any code not handled above, including a code from a newer sender, goes to Binder's
        	// default handling instead of being dispatched here.
        	return super.onTransact(code, data, reply, flags);
        	
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder object handed to other processes.
            return this;
        }
        
	    /**
	     * Used when the listener lives in another process. Each method marshals its arguments,
	     * performs a blocking transact, and rethrows any exception the remote side reports.
	     */
	    private static class Proxy implements IImEventListener {
            private IBinder mRemote;

            Proxy(IBinder obj) {
                mRemote = obj;
            }
            
            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not this wrapper, so the binder's identity
                // stays the same across processes.
                return mRemote;
            }

            /**
             * Exposes the same token that every call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            @Override
			public void onImSendResponseEventRecevied(int message_id, ImSendResponseStruct isof)
					throws RemoteException {
				// Both parcels come from a pool. The finally block returns them even when transact
				// or readException throws, so no early return or exception can leak them.
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					// Order is token, then message_id, then the null marker and struct, matching
					// the reads in the TRANSACTION_onImSendResponseEventRecevied case.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					// A null struct is sent as a single 0, and the Stub then passes null to the
					// callback. A non-null struct is written after a 1 using its own writeToParcel
					// layout.
					if (isof != null) {
						_data.writeInt(1);
						isof.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags 0 makes this a two-way call, so the sender blocks until the remote
					// callback has returned.
					mRemote.transact(Stub.TRANSACTION_onImSendResponseEventRecevied, _data, _reply, 0);
					
					// Rethrows an exception that the remote side recorded in the reply. After a
					// normal writeNoException, nothing further is read.
					_reply.readException();
					
				} finally {
					// Recycled parcels must not be touched afterwards, which is why they are
					// released only after readException has consumed the reply.
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImSendReceivedEventRecevied(int message_id, ImSendReceivedStatusStruct isor)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (isor != null) {
						_data.writeInt(1);
						isor.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onImSendReceivedEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImConfInvEventRecevied(int message_id, ImConfInvStruct isi)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (isi != null) {
						_data.writeInt(1);
						isi.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onImConfInvEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImConfRecvEventRecevied(int message_id, ImConfRecvMsgStruct irm)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (irm != null) {
						_data.writeInt(1);
						irm.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onImConfRecvEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImConfStatusEventRecevied(int message_id, ImConfStatusStruct ics)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (ics != null) {
						_data.writeInt(1);
						ics.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onImConfStatusEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImReceivedEventRecevied(int message_id, ImReceivedStruct isr)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (isr != null) {
						_data.writeInt(1);
						isr.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onImReceivedEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onSessionImReceivedEventReceived(int message_id, ImReceivedStruct isr)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (isr != null) {
						_data.writeInt(1);
						isr.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The session variant uses its own code with the same payload layout as
					// onImReceivedEventRecevied. Swapping the two codes would silently route
					// events to the wrong callback.
					mRemote.transact(Stub.TRANSACTION_onSessionImReceivedEventReceived, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onSessionImConnectEventReceived(int message_id, 
													 long sessionId, 
													 long txId)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					// Primitive longs cannot be null, so no marker is written and the sender
					// writes exactly one int and two longs after the token.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					_data.writeLong(sessionId);
					_data.writeLong(txId);
					// Must match the TRANSACTION_onSessionImConnectEventReceived case, which reads
					// the int and both longs in this order.
					mRemote.transact(Stub.TRANSACTION_onSessionImConnectEventReceived, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onSessionImConfReleasseEventReceived(int message_id, 
														  long sessionId, 
														  long txId, 
														  int rcode)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					_data.writeLong(sessionId);
					_data.writeLong(txId);
					// rcode goes last, after both longs, because the Stub reads it after them.
					_data.writeInt(rcode);
					mRemote.transact(Stub.TRANSACTION_onSessionImConfReleasseEventReceived, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
            
            @Override
			public void onImDeliveryReportEventRecevied(int message_id, ImReportStruct irs)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(message_id);
					if (irs != null) {
						_data.writeInt(1);
						irs.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// The delivery report uses the last code (offset 9), and its payload layout is
					// the same marker-plus-struct form as the other struct callbacks.
					mRemote.transact(Stub.TRANSACTION_onImDeliveryReportEventRecevied, _data, _reply, 0);
					
					_reply.readException();
					
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
	
	/**
	 * RemoteException arises only on the Proxy path, when the Binder transaction fails or the
	 * remote side reports an exception. A local Stub implementation need not throw it.
	 */
	void onImSendResponseEventRecevied(int message_id, ImSendResponseStruct isof) throws RemoteException;
	void onImSendReceivedEventRecevied(int message_id, ImSendReceivedStatusStruct isor) throws RemoteException;
	void onImConfInvEventRecevied(int message_id, ImConfInvStruct isi) throws RemoteException;
	void onImConfRecvEventRecevied(int message_id, ImConfRecvMsgStruct irm) throws RemoteException;
	void onImConfStatusEventRecevied(int message_id, ImConfStatusStruct ics) throws RemoteException;
	void onImReceivedEventRecevied(int message_id, ImReceivedStruct isr) throws RemoteException;
	void onSessionImReceivedEventReceived(int message_id, ImReceivedStruct isr) throws RemoteException;
	/**
	 * sessionId and txId reach the implementation exactly as the sender passed them, with no
	 * validation on either side.
	 */
	void onSessionImConnectEventReceived(int message_id, 
			long sessionId, 
			long txId) throws RemoteException;
	void onSessionImConfReleasseEventReceived(int message_id, 
					long sessionId, 
					long txId, 
					int rcode) throws RemoteException;
	/**
	 * irs may be null whenever the sender passed null, so implementations must handle a missing
	 * report.
	 */
	void onImDeliveryReportEventRecevied(int message_id, ImReportStruct irs) throws RemoteException;
}
