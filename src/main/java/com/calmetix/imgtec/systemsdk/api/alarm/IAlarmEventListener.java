/*
 * Defines a one-method Binder interface that carries an alarm time, as a long, across processes.
 * The Stub side unpacks incoming transactions and calls alarmCreate on the local implementation.
 * The Proxy packs the same call into a Parcel for a remote binder. Both sides must agree on the
 * descriptor string and the transaction code.
 */
package com.calmetix.imgtec.systemsdk.api.alarm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlarmEventListener extends IInterface {

	public abstract class Stub extends Binder implements IAlarmEventListener {

		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.alarm.IAlarmEventListener";

		static final int TRANSACTION_alarmCreate = (IBinder.FIRST_CALL_TRANSACTION + 0);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the local object directly when the binder lives in this process, so calls skip
		 * parceling; otherwise it wraps the binder in a Proxy, and a null binder yields null.
		 */
		public static IAlarmEventListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IAlarmEventListener))) {
				return ((IAlarmEventListener) iin);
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
			case TRANSACTION_alarmCreate: {

				// Rejects parcels whose interface token does not match DESCRIPTOR, so the long
				// read next is this call's argument.
				data.enforceInterface(DESCRIPTOR);
				this.alarmCreate( data.readLong());
				reply.writeNoException();
				return true;
			}

			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IAlarmEventListener {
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

			public void alarmCreate(long millisec) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeLong(millisec);
					mRemote.transact(Stub.TRANSACTION_alarmCreate, _data,_reply, 0);
					
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

	}

	public void alarmCreate(long millisecond) throws RemoteException;

}
