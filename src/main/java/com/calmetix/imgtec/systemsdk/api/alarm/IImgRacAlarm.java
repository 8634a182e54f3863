/*
 * Declares the remote alarm service interface: registering and unregistering an
 * IAlarmEventListener and triggering the alarm callback. Stub decodes incoming transactions by
 * code and dispatches them to the service implementation. Proxy encodes the same calls for a
 * remote binder and waits for the reply. Listener objects cross the process boundary as binders,
 * so the service receives a proxy it can later call back through.
 */
package com.calmetix.imgtec.systemsdk.api.alarm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IImgRacAlarm extends IInterface {

	public abstract class Stub extends Binder implements IImgRacAlarm {

		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.alarm.IImgRacAlarm";

		/**
		 * Transaction codes are offsets from FIRST_CALL_TRANSACTION; Proxy and Stub must use
		 * identical offsets, or a call lands on the wrong method on the other side.
		 */
		static final int TRANSACTION_alarmCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_addAlarmSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_removeAlarmSessionListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IImgRacAlarm asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from this process resolves to the implementation itself; a binder from
			// another process gets wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IImgRacAlarm))) {
				return ((IImgRacAlarm) iin);
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_addAlarmSessionListener: {
				data.enforceInterface(DESCRIPTOR);
				IAlarmEventListener _arg0;
				// The binder read here is turned back into a listener; when the caller passed
				// null, a null binder arrives and decodes to a null listener.
				_arg0 = com.calmetix.imgtec.systemsdk.api.alarm.IAlarmEventListener.Stub
						.asInterface(data.readStrongBinder());
				this.addAlarmSessionListener(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeAlarmSessionListener: {
				data.enforceInterface(DESCRIPTOR);
				IAlarmEventListener _arg0;
				_arg0 = com.calmetix.imgtec.systemsdk.api.alarm.IAlarmEventListener.Stub
						.asInterface(data.readStrongBinder());
				this.removeAlarmSessionListener(_arg0);
				reply.writeNoException();
				return true;
			}
			// Carries no arguments, so only the interface token is checked before alarmCallback
			// runs.
			case TRANSACTION_alarmCallback: {
				data.enforceInterface(DESCRIPTOR);
				this.alarmCallback();
				reply.writeNoException();
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IImgRacAlarm {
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

			public void alarmCallback() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_alarmCallback, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void addAlarmSessionListener(IAlarmEventListener listener)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is written as a null binder, which the Stub decodes back to
					// null.
					_data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					mRemote.transact(
							Stub.TRANSACTION_addAlarmSessionListener, _data,
							_reply, 0);
					// Rethrows here any exception the service wrote into the reply instead of
					// writeNoException.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void removeAlarmSessionListener(IAlarmEventListener listener)
					throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					mRemote.transact(
							Stub.TRANSACTION_removeAlarmSessionListener,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void addAlarmSessionListener(IAlarmEventListener alarmListener)
			throws RemoteException;

	public void removeAlarmSessionListener(IAlarmEventListener alarmListener)
			throws RemoteException;

	public void alarmCallback() throws RemoteException;
}
