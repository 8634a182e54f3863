/*
 * Binder IPC interface for sending SMS and MMS and for registering message event listeners. Stub
 * runs on the service side: a subclass implements the four methods, and onTransact decodes each
 * incoming parcel and calls the matching method. Proxy runs on the client side: each method writes
 * the interface token and its arguments into a parcel, makes a blocking transact call and reads
 * back the result. Every read in onTransact mirrors a write in Proxy in the same order and with
 * the same transaction code. Nullable struct arguments are preceded by an int flag, 1 meaning
 * present and 0 meaning null.
 */
package com.calmetix.imgtec.systemsdk.api.messaging;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public interface IImgRacMessage extends android.os.IInterface {
   
    public static abstract class Stub extends android.os.Binder implements
            com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage {
        private static final java.lang.String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage";

        public Stub() {
            // Registering under DESCRIPTOR is what lets asInterface in the same process return
            // this object directly instead of wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IImgRacMessage interface,
         * generating a proxy if needed.
         */
        public static com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder lives in this process and
            // was attached under the same descriptor. Otherwise the caller gets a Proxy that
            // marshals every call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage))) {
                return ((com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage) iin);
            }
            return new com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage.Stub.Proxy(obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws RemoteException {

            switch (code) {
            // The framework sends INTERFACE_TRANSACTION to ask for the descriptor; the answer is
            // DESCRIPTOR itself.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_sendSMS: {
                // This checks the token that Proxy writes first and throws SecurityException when
                // it names a different interface.
                data.enforceInterface(DESCRIPTOR);
                long sessionid = data.readLong();
                // Each identity is preceded by a flag. For example, a call with a null local
                // identity writes 0, so the next int read here is the remote identity's flag, not
                // part of a struct.
                IdentityInfoStruct localidentity = (0 != data.readInt()) ? IdentityInfoStruct.CREATOR
                        .createFromParcel(data) : null;
                IdentityInfoStruct remoteidentity = (0 != data.readInt()) ? IdentityInfoStruct.CREATOR
                        .createFromParcel(data) : null;
                // The remaining fields are read in the order Proxy.sendSMS writes them: text,
                // class type, then send mode.
                String messageText = data.readString();
                int classtype = data.readInt();
                int sendMode = data.readInt();
                long result = this.sendSMS(sessionid, localidentity,
                        remoteidentity, messageText, classtype,sendMode);
                // writeNoException has to come before the result, because Proxy calls
                // readException on the reply before it calls readLong.
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case TRANSACTION_sendMMS: {
                data.enforceInterface(DESCRIPTOR);
                long sessionid = data.readLong();
                IdentityInfoStruct localidentity = (0 != data.readInt()) ? IdentityInfoStruct.CREATOR
                        .createFromParcel(data) : null;
                IdentityInfoStruct remoteidentity = (0 != data.readInt()) ? IdentityInfoStruct.CREATOR
                        .createFromParcel(data) : null;
                // This slot holds the subject. Proxy.sendMMS names the parameter messageText but
                // writes it here, and unlike sendSMS no send mode follows.
                String subject = data.readString();
                int classtype = data.readInt();
                long result = this.sendMMS(sessionid, localidentity,
                        remoteidentity, subject, classtype);
                reply.writeNoException();
                reply.writeLong(result);
                return true;
            }
            case TRANSACTION_addSessionListener: {
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a binder and is turned back into an interface. A null
                // binder becomes a null listener, which is passed on as is.
                com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener mEvtListener = IMessageEventListener.Stub
                        .asInterface(data.readStrongBinder());
                this.addSessionListener(mEvtListener);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_removeSessionListener: {
                data.enforceInterface(DESCRIPTOR);
                // For a remote binder, asInterface builds a new Proxy on every call, so the
                // listener object seen here is not the one seen at add time. Matching the two
                // needs asBinder(), not reference equality.
                com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener mEvtListener = IMessageEventListener.Stub
                        .asInterface(data.readStrongBinder());
                this.removeSessionListener(mEvtListener);
                reply.writeNoException();
                return true;
            }

            }
            // Unmatched codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder and turns each interface call into one synchronous transaction.
         */
        private static class Proxy implements
                com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public long sendSMS(long sessionid, IdentityInfoStruct localidentity,
                    IdentityInfoStruct remoteidentity, String messageText,
                    int classtype,int sendMode) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long result;
                try {
                    // The token must be written first, because the Stub's enforceInterface reads
                    // it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sessionid);
                    if ((null != localidentity)) {
                        _data.writeInt(1);
                        localidentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((null != remoteidentity)) {
                        _data.writeInt(1);
                        remoteidentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeString(messageText);
                    _data.writeInt(classtype);
                    _data.writeInt(sendMode);
                    // Flag 0 makes this a blocking two-way call, so the result exists only after
                    // the service's onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_sendSMS, _data, _reply, 0);
                    // This rethrows an exception that the service wrote into the reply in place of
                    // writeNoException.
                    _reply.readException();
                    result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public long sendMMS(long sessionid, IdentityInfoStruct localidentity,
                    IdentityInfoStruct remoteidentity, String messageText,
                    int classtype) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long result;
                try {

                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(sessionid);
                    if (null != localidentity) {
                        _data.writeInt(1);
                        localidentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (null != remoteidentity) {
                        _data.writeInt(1);
                        remoteidentity.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The subject is written here in the same slot the Stub reads as subject.
                    _data.writeString(messageText);
                    _data.writeInt(classtype);
                    mRemote.transact(Stub.TRANSACTION_sendMMS, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            public void addSessionListener(IMessageEventListener eventlistener) 
            throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and the Stub turns it back into
                    // null.
                    _data.writeStrongBinder((eventlistener != null) ? eventlistener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_addSessionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeSessionListener(IMessageEventListener eventlistener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((eventlistener != null) ? eventlistener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_removeSessionListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

        }

        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION. Stub and Proxy both use these
         * constants, so inserting a method shifts every later code and both sides must be built
         * from the same definition.
         */
        static final int TRANSACTION_sendSMS = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendMMS = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addSessionListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_removeSessionListener = IBinder.FIRST_CALL_TRANSACTION + 3;
    }

    public long sendSMS(long sessionid, IdentityInfoStruct localidentity,
            IdentityInfoStruct remoteidentity, String messageText, int classtype, int sendMode)
            throws RemoteException;

    public long sendMMS(long sessionid, IdentityInfoStruct localidentity,
            IdentityInfoStruct remoteidentity, String subject, int classtype)
            throws RemoteException;

    public void addSessionListener(IMessageEventListener eventlistener)
            throws RemoteException;

    public void removeSessionListener(IMessageEventListener eventlistener)
            throws RemoteException;
}
