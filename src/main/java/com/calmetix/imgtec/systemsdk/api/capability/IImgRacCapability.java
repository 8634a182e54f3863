/*
 * Binder interface to the capability service. It has one method that requests capabilities and
 * returns a long, and two that register or remove an ICapabilityEventListener. Proxy marshals each
 * call into a Parcel, sends it synchronously, and reads back the exception status and any return
 * value. Stub.onTransact decodes the same layout and calls the service's implementation.
 * ImgCapability holds the Proxy it gets through asInterface.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

public interface IImgRacCapability extends IInterface {

	/**
	 * Wire layout, in order: the long app id; an int of 0 or 1 for local_capability; a presence
	 * flag followed by the fields of each identity; then an int of 0 or 1 for isAlias. The reply
	 * holds the exception status followed by one long.
	 */
	public abstract long capabilityGetCapabilities(long vAppId,
			boolean local_capability, IdentityInfoStruct localIdentity,
			IdentityInfoStruct remoteIdentity, boolean isAlias)
			throws RemoteException;

	public abstract void addSessionListener(ICapabilityEventListener listener)
			throws RemoteException;

	public abstract void removeSessionListener(ICapabilityEventListener listener)
			throws RemoteException;

	public abstract static class Stub extends Binder implements
			IImgRacCapability {

		/**
		 * Must equal the interface token literal used throughout, because enforceInterface rejects
		 * a parcel whose token differs.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability";

		/**
		 * Codes 1 to 3 select the method in onTransact and must match on both sides.
		 */
		static final int TRANSACTION_capabilityGetCapabilities = 1;

		static final int TRANSACTION_addSessionListener = 2;

		static final int TRANSACTION_removeSessionListener = 3;

		public Stub() {
			this.attachInterface(this, "com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
		}

		/**
		 * Callers in the same process get the Stub directly; others get a Proxy around the binder.
		 */
		public static IImgRacCapability asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
			if (iin != null && iin instanceof IImgRacCapability) {
				return (IImgRacCapability) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
				return true;
			}
			case TRANSACTION_capabilityGetCapabilities: {
				data.enforceInterface("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
				long _arg0;
				_arg0 = data.readLong();
				boolean _arg1;
				// Any nonzero int decodes as true, which matches the 1 or 0 that the Proxy writes.
				_arg1 = (0 != data.readInt());
				IdentityInfoStruct _arg2;
				if ((0 != data.readInt())) {
					_arg2 = IdentityInfoStruct.CREATOR.createFromParcel(data);
				} else {
					_arg2 = null;
				}
				IdentityInfoStruct _arg3;
				if ((0 != data.readInt())) {
					_arg3 = IdentityInfoStruct.CREATOR.createFromParcel(data);
				} else {
					_arg3 = null;
				}
				boolean _arg4;
				_arg4 = (0 != data.readInt());
				// writeNoException must come before the result, so that the Proxy's readException
				// consumes the status before readLong reads the value.
				long _result = this.capabilityGetCapabilities(_arg0, _arg1,
						_arg2, _arg3, _arg4);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_addSessionListener: {
				data.enforceInterface("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
				ICapabilityEventListener _arg0;
				// The listener arrives as a binder. asInterface turns it into a Proxy when it
				// lives in another process, so the service can call it back. A null binder gives a
				// null listener.
				_arg0 = ICapabilityEventListener.Stub.asInterface(data
						.readStrongBinder());
				this.addSessionListener(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeSessionListener: {
				data.enforceInterface("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
				ICapabilityEventListener _arg0;
				_arg0 = ICapabilityEventListener.Stub.asInterface(data
						.readStrongBinder());
				this.removeSessionListener(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IImgRacCapability {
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
			public long capabilityGetCapabilities(long vAppId,
					boolean local_capability, IdentityInfoStruct localIdentity,
					IdentityInfoStruct remoteIdentity, boolean isAlias)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
					_data.writeLong(vAppId);
					_data.writeInt(((local_capability) ? (1) : (0)));
					if ((localIdentity != null)) {
						_data.writeInt(1);
						localIdentity.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					if ((remoteIdentity != null)) {
						_data.writeInt(1);
						remoteIdentity.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					_data.writeInt(((isAlias) ? (1) : (0)));
					// Blocks until the service returns. A RemoteException thrown here, or rethrown
					// by readException, reaches the caller after finally has recycled both
					// parcels.
					mRemote.transact(Stub.TRANSACTION_capabilityGetCapabilities,
							_data, _reply, 0);
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void addSessionListener(ICapabilityEventListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
					// A null listener is sent as a null binder.
					_data.writeStrongBinder((((listener != null)) ? (listener
							.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_addSessionListener, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeSessionListener(ICapabilityEventListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability");
					_data.writeStrongBinder((((listener != null)) ? (listener
							.asBinder()) : (null)));
					mRemote.transact(
							Stub.TRANSACTION_removeSessionListener, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
