/*
 * Defines the Binder interface used to start a provisioning session, accept or reject it by
 * session id, and add or remove an event listener. A client gets an IImgRacProvisioning from
 * Stub.asInterface: in the same process it receives the service object itself, otherwise a Proxy
 * that packs each call into a Parcel tagged with a transaction code. On the service side
 * Stub.onTransact reads the same code, unpacks the arguments in the same order, calls the concrete
 * implementation and writes the result back. The codes, descriptor and argument order in Proxy and
 * onTransact must stay in step.
 */
package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IImgRacProvisioning extends IInterface {

	long provisioningStart(String version, ProvisionParamsStruct conf_params) throws RemoteException;

	int provisioningAccept(long sessionId) throws RemoteException;

	int provisioningReject(long sessionId) throws RemoteException;

	void addSessionListener(IProvisioningEventListener aListener) throws RemoteException;

	void removeSessionListener(IProvisioningEventListener aListener) throws RemoteException;

	abstract class Stub extends Binder implements IImgRacProvisioning {
		/**
		 * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
		 * so both sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.provisioning.IImgRacProvisioning";
		/**
		 * Transaction codes 1 to 5 identify the method; Proxy sends them and onTransact switches
		 * on them, so renumbering one side breaks dispatch.
		 */
		static final int TRANSACTION_provisioningStart = 1;
		static final int TRANSACTION_provisioningAccept = 2;
		static final int TRANSACTION_provisioningReject = 3;
		static final int TRANSACTION_addSessionListener = 4;
		static final int TRANSACTION_removeSessionListener = 5;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder, the local object when the binder lives in this process,
		 * and otherwise wraps the binder in a Proxy that marshals each call.
		 */
		public static IImgRacProvisioning asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IImgRacProvisioning)
				return (IImgRacProvisioning) iin;
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Answers the standard descriptor query so a remote caller can learn which
				// interface this binder implements.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_provisioningStart: {
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					ProvisionParamsStruct _arg1;
					// A leading int of 0 means the caller passed null; any other value means a
					// ProvisionParamsStruct follows, matching the flag Proxy writes.
					if (0 != data.readInt()) {
						_arg1 = ProvisionParamsStruct.CREATOR.createFromParcel(data);
					} else {
						_arg1 = null;
					}
					long _result = provisioningStart(_arg0, _arg1);
					// The reply holds the no-exception marker before the result, which Proxy reads
					// with readException first.
					reply.writeNoException();
					reply.writeLong(_result);
					return true;
				}
				case TRANSACTION_provisioningAccept: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					int _result = provisioningAccept(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_provisioningReject: {
					data.enforceInterface(DESCRIPTOR);
					long _arg0;
					_arg0 = data.readLong();
					int _result = provisioningReject(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_addSessionListener: {
					data.enforceInterface(DESCRIPTOR);
					IProvisioningEventListener _arg0;
					// The listener arrives as a binder and is turned back into an
					// IProvisioningEventListener, a Proxy when it comes from another process, so
					// callbacks made on it reach the client.
					_arg0 = IProvisioningEventListener.Stub.asInterface(data.readStrongBinder());
					addSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_removeSessionListener: {
					data.enforceInterface(DESCRIPTOR);
					IProvisioningEventListener _arg0;
					_arg0 = IProvisioningEventListener.Stub.asInterface(data.readStrongBinder());
					removeSessionListener(_arg0);
					reply.writeNoException();
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IImgRacProvisioning {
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
			public long provisioningStart(String version, ProvisionParamsStruct conf_params) throws RemoteException {
				// Both parcels come from the shared pool and are returned in the finally block
				// whether the call succeeds or throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				long _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(version);
					// Writes a 1 then the struct's fields, or just a 0 for null, the layout
					// onTransact expects.
					if ((conf_params != null)) {
						_data.writeInt(1);
						conf_params.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_provisioningStart, _data, _reply, 0);
					// Rethrows any exception the service reported, before the result is read.
					_reply.readException();
					_result = _reply.readLong();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int provisioningAccept(long aUri) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(aUri);
					mRemote.transact(Stub.TRANSACTION_provisioningAccept, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public int provisioningReject(long aUri) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(aUri);
					mRemote.transact(Stub.TRANSACTION_provisioningReject, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void addSessionListener(IProvisioningEventListener aListener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder, which onTransact turns back into
					// null through asInterface.
					_data.writeStrongBinder((aListener != null ? aListener.asBinder() : null));
					mRemote.transact(Stub.TRANSACTION_addSessionListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeSessionListener(IProvisioningEventListener aListener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((aListener != null ? aListener.asBinder() : null));
					mRemote.transact(Stub.TRANSACTION_removeSessionListener, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}

}
