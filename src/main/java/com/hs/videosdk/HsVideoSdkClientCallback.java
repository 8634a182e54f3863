/*
 * Defines a Binder IPC interface with two int-returning calls, plus both ends of its transport. A
 * caller gets an implementation through Stub.asInterface. In the same process that is the local
 * Stub object itself; otherwise it is a Proxy that packs the arguments into a Parcel behind the
 * interface token and sends them with transaction code 1 or 2. On the receiving side,
 * Stub.onTransact checks the token, unpacks the arguments in the same order and calls the
 * subclass's implementation. It then writes a no-exception marker and the result, and for the get
 * call also the first two arrays. The Proxy's write order must stay in step with the read order in
 * onTransact, and both sides must use the same transaction codes.
 */
package com.hs.videosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HsVideoSdkClientCallback extends IInterface {
    /**
     * The arrays act as in/out values across processes: dataparam1 and dataparam2 are sent and
     * then overwritten in the caller's arrays with what the implementation left in them, while
     * dataparam3 is only sent.
     */
    int NativeCallbackGetData(int lineId, int dataCommand, int[] dataparam1, int[] dataparam2, int[] dataparam3) throws RemoteException;
    
    /**
     * The four ints travel by value and the array is only sent, so nothing but the returned int
     * reaches the caller.
     */
    int NativeCallbackSetData(int lineId, int dataCommand, int dataparam1, int dataparam2, int[] dataparam3) throws RemoteException;
    
    abstract class Stub extends Binder implements HsVideoSdkClientCallback {
        /**
         * Serves three purposes: the token each Proxy call writes first, the value
         * enforceInterface checks, and the key under which attachInterface registers the local
         * object.
         */
        private static final String DESCRIPTOR = "com.hs.videosdk.HsVideoSdkClientCallback";
        
        /**
         * Both ends must use the same codes; 1 equals IBinder.FIRST_CALL_TRANSACTION, the lowest
         * code reserved for user calls.
         */
        static final int TRANSACTION_NativeCallbackGetData = 1;
        static final int TRANSACTION_NativeCallbackSetData = 2;
        
        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object, so
            // callers in the same process skip the Proxy and Parcel copying.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Cast an IBinder object into an HsVideoSdkClientCallback interface,
         * generating a proxy if needed.
         */
        public static HsVideoSdkClientCallback asInterface(IBinder obj) {
            if((obj == null)) {
                return null;
            }
            // A non-null local interface means the Binder lives in this process, so it is used
            // directly; for a remote Binder a Proxy wraps it instead.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if(((iin != null) && (iin instanceof HsVideoSdkClientCallback))) {
                return ((HsVideoSdkClientCallback) iin);
            }
            return new Proxy(obj);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int _result;
            
            switch(code) {
                // Answers the framework's descriptor query without going through the token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_NativeCallbackGetData:
                    // Throws SecurityException when the token the caller wrote differs from
                    // DESCRIPTOR, so the arguments are never read in that case.
                    data.enforceInterface(DESCRIPTOR);
                    int getLineId = data.readInt();
                    int getCommand = data.readInt();
                    // Each createIntArray allocates a new array sized from the parcel; the
                    // implementation writes its outputs into these copies.
                    int[] getParam1 = data.createIntArray();
                    int[] getParam2 = data.createIntArray();
                    int[] getParam3 = data.createIntArray();
                    _result = this.NativeCallbackGetData(getLineId, getCommand, getParam1, getParam2, getParam3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Only the first two arrays go back, in this order, matching the two
                    // readIntArray calls in the Proxy; a reordering on either side would swap or
                    // corrupt the values.
                    reply.writeIntArray(getParam1);
                    reply.writeIntArray(getParam2);
                    return true;
                case TRANSACTION_NativeCallbackSetData:
                    data.enforceInterface(DESCRIPTOR);
                    int setLineId = data.readInt();
                    int setCommand = data.readInt();
                    int setParam1 = data.readInt();
                    int setParam2 = data.readInt();
                    int[] setParam3 = data.createIntArray();
                    _result = this.NativeCallbackSetData(setLineId, setCommand, setParam1, setParam2, setParam3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
            }
            // Unknown codes fall through to Binder, which handles the system transactions.
            return super.onTransact(code, data, reply, flags);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        /**
         * Proxy class for accessing the callback interface
         * members via the IBinder interface.
         */
        private static class Proxy implements HsVideoSdkClientCallback {
            
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            
            @Override
            public int NativeCallbackGetData(int lineIndex, int commandIndex, int[] param1, int[] param2, int[] param3) throws RemoteException {
                
                // Both Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lineIndex);
                    _data.writeInt(commandIndex);
                    _data.writeIntArray(param1);
                    _data.writeIntArray(param2);
                    _data.writeIntArray(param3);
                    // Flags 0 makes a synchronous call that blocks until the remote side has
                    // written the reply.
                    mRemote.transact(Stub.TRANSACTION_NativeCallbackGetData, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote; otherwise it consumes the
                    // no-exception marker so the next read is the result.
                    _reply.readException();
                    _result = _reply.readInt();
                    // readIntArray copies into the caller's existing arrays, so their lengths must
                    // equal those the remote side wrote back, otherwise Parcel throws a
                    // RuntimeException.
                    _reply.readIntArray(param1);
                    _reply.readIntArray(param2);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            @Override
            public int NativeCallbackSetData(int lineIndex, int commandindex, int param1, int param2, int[] param3) throws RemoteException {
                
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(lineIndex);
                    _data.writeInt(commandindex);
                    _data.writeInt(param1);
                    _data.writeInt(param2);
                    _data.writeIntArray(param3);
                    // Same framing as the get call, but the reply carries only the int result.
                    mRemote.transact(Stub.TRANSACTION_NativeCallbackSetData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
        }
        
    }
    
}
