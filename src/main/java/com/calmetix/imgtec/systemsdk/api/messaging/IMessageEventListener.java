/*
 * Binder callback interface through which a service pushes message events to a listener. It has
 * three events: a general message event with a MessageInfoStruct, an MMS-received event with an
 * event code and an MmsReceivedStruct, and an MMS event with a session id, an error code and text.
 * Stub sits with the listener: onTransact decodes each parcel and calls the matching abstract
 * method. Proxy is what the sending side holds, and it marshals each call in the order Stub reads
 * it. IImgRacMessage's addSessionListener and removeSessionListener pass these objects across as
 * binders.
 */
package com.calmetix.imgtec.systemsdk.api.messaging;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMessageEventListener extends android.os.IInterface {

    abstract class Stub extends Binder implements
            com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener {

        private static final java.lang.String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener";

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this very object when the sender
            // and the listener share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local match is returned as is; any other binder is wrapped in a new Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener))) {
                return ((com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener) iin);
            }
            return new com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener.Stub.Proxy(
                    obj);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags) throws RemoteException {

            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onMessageEventReceived: {
                // Proxy always writes the interface token first, so this rejects parcels built for
                // another interface.
                data.enforceInterface(DESCRIPTOR);

                // A nonzero flag means a parcelled MessageInfoStruct follows; zero delivers null
                // to the callback.
                MessageInfoStruct struct = (0 != data.readInt()) ? MessageInfoStruct.CREATOR
                        .createFromParcel(data)
                        : null;
                onMessageEventReceived(struct);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onMmsReceivedEventReceived: {
                data.enforceInterface(DESCRIPTOR);

                // The event code is read before the presence flag, matching
                // Proxy.onMmsReceivedEventReceived, which writes the event code first.
                int event = data.readInt();
                MmsReceivedStruct struct = (0 != data.readInt()) ? MmsReceivedStruct.CREATOR
                        .createFromParcel(data)
                        : null;
                onMmsReceivedEventReceived(event, struct);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_onMmsEventReceived: {
                data.enforceInterface(DESCRIPTOR);

                // Four fields in fixed order: event, session id, error code, error text.
                // Reordering them on either side misaligns every read that follows.
                int event = data.readInt();
                long sessionId = data.readLong();
                int errorCode = data.readInt();
                String errorStr = data.readString();
                onMmsEventReceived(event, sessionId, errorCode, errorStr);
                reply.writeNoException();
                return true;
            }

            }
            // Unmatched codes go to Binder.onTransact, which handles framework codes and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by the sending side; each callback becomes one blocking transaction to the
         * listener's binder.
         */
        private static class Proxy implements
                com.calmetix.imgtec.systemsdk.api.messaging.IMessageEventListener {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onMessageEventReceived(
                    com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct msgStruct)
                    throws RemoteException {
                // Pooled parcels are recycled in finally, so they are returned even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != msgStruct) {
                        _data.writeInt(1);
                        msgStruct.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this synchronous: the sender waits until the listener's
                    // onTransact has run and replied, so a slow listener holds up the caller.
                    mRemote.transact(TRANSACTION_onMessageEventReceived, _data,
                            _reply, 0);
                    // This rethrows any exception the listener side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onMmsReceivedEventReceived(
                    int event,
                    com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct mms)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The event code goes first, then the presence flag, then the struct if it is
                    // present.
                    _data.writeInt(event);
                    if (null != mms) {
                        _data.writeInt(1);
                        mms.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onMmsReceivedEventReceived,
                            _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onMmsEventReceived(int event, long sessionId,
                    int errorCode, String errorStr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(event);
                    _data.writeLong(sessionId);
                    _data.writeInt(errorCode);
                    _data.writeString(errorStr);
                    mRemote.transact(TRANSACTION_onMmsEventReceived, _data,
                            _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * These codes are consecutive from FIRST_CALL_TRANSACTION and shared by Stub and Proxy, so
         * adding a callback in the middle renumbers the later ones.
         */
        static final int TRANSACTION_onMessageEventReceived = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onMmsReceivedEventReceived = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMmsEventReceived = IBinder.FIRST_CALL_TRANSACTION + 2;

    }

    public void onMessageEventReceived(MessageInfoStruct msgStruct)
            throws RemoteException;

    public void onMmsReceivedEventReceived(int event, MmsReceivedStruct mms)
            throws RemoteException;

    /**
     * These parameter names differ from the Stub and Proxy names (errorCode, errorStr), but the
     * slots and their order are the same.
     */
    public void onMmsEventReceived(int event, long sessionId, int ireasonCode,
            String reasonPhrase)
    throws RemoteException;
}
