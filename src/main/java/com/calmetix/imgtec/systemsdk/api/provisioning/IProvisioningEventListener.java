/*
 * Defines the callback interface through which the provisioning service reports a response or a
 * user message for a session id. The client implements Stub and registers it through
 * IImgRacProvisioning.addSessionListener; the service then holds a Proxy, and each call is sent as
 * a Binder transaction that Stub.onTransact unpacks and dispatches. Each struct argument is
 * preceded by an int flag so that null can be passed.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProvisioningEventListener extends IInterface {
	void onProvisioningResponseEventReceived(long aSessionId, ProvisionResponseStruct aResponse) throws RemoteException;

	void onProvisioningUserMessageEventReceived(long aSessionId, ServiceAgrementStruct aConfig) throws RemoteException;

	abstract class Stub extends Binder implements IProvisioningEventListener {
		/**
		 * Checked against the interface token that each Proxy call writes; the two must match or
		 * enforceInterface rejects the call.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.provisioning.IProvisioningEventListener";
		static final int TRANSACTION_onProvisioningResponseEventReceived = 1;
		static final int TRANSACTION_onProvisioningUserMessageEventReceived = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Gives back the local Stub when the binder is in this process, so calls are plain method
		 * calls, otherwise a Proxy; a null binder stays null.
		 */
		public static IProvisioningEventListener asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IProvisioningEventListener) {
				return (IProvisioningEventListener) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_onProvisioningResponseEventReceived: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					ProvisionResponseStruct _arg1;
					// A flag of 0 means a null response was sent; otherwise the struct is rebuilt
					// from the parcel data that follows.
					if (0 != data.readInt()) {
						_arg1 = ProvisionResponseStruct.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					onProvisioningResponseEventReceived(_arg0, _arg1);
					// Writes an empty reply status so the Proxy's readException returns normally.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_onProvisioningUserMessageEventReceived: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					ServiceAgrementStruct _arg1;
					if (0 != data.readInt()) {
						_arg1 = ServiceAgrementStruct.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					onProvisioningUserMessageEventReceived(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IProvisioningEventListener {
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
			public void onProvisioningResponseEventReceived(long aSessionId, ProvisionResponseStruct aResponse) throws RemoteException {
				// Callbacks are sent with flags 0, so the caller blocks until the listener's
				// method returns.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(aSessionId);
					// Same null-flag layout that onTransact reads: 1 plus the struct fields, or 0
					// alone.
					if ((aResponse != null)) {
						_data.writeInt(1);
						aResponse.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onProvisioningResponseEventReceived, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onProvisioningUserMessageEventReceived(long aSessionId, ServiceAgrementStruct aConfig) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(aSessionId);
					if ((aConfig != null)) {
						_data.writeInt(1);
						aConfig.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_onProvisioningUserMessageEventReceived, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Parcels are returned to the pool even if transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}

}
