/*
 * Binder interface through which the capability service calls back into the client, with either
 * one capability response or a list of capability indications. Stub is the receiving side:
 * onTransact unpacks each call by its transaction code and invokes the abstract method, which
 * CapabilityEventListener implements. Proxy is the sending side: it writes the interface token,
 * the session id and the payload into a Parcel, then waits for the reply. Both sides must agree on
 * the transaction codes and the argument order.
 */
package com.calmetix.imgtec.systemsdk.api.capability;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICapabilityEventListener extends IInterface {

	public abstract void onGetCapabilityResponseEventReceived(int sessionId,
			CapabilityResEventStruct capability) throws RemoteException;

	public abstract void onCapabilityEventReceived(int sessionId,
			List<CapabilityResEventStruct> capabilityReceivedList)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			ICapabilityEventListener {

		/**
		 * Must match the token that Proxy writes and enforceInterface checks. The string literals
		 * below repeat the same text and must change together with it.
		 */
		private static final String DESCRIPTOR = "com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener";

		/**
		 * Transaction codes are part of the wire contract. Renumbering them on one side only would
		 * route calls to the wrong method.
		 */
		static final int TRANSACTION_onGetCapabilityResponseEventReceived = 1;

		static final int TRANSACTION_onCapabilityEventReceived = 2;

		public Stub() {
			this.attachInterface(this, "com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
		}

		/**
		 * Returns the Stub itself when the binder lives in this process, so calls skip
		 * marshalling. Otherwise it wraps the binder in a Proxy.
		 */
		public static ICapabilityEventListener asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj
					.queryLocalInterface("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
			if (iin != null && iin instanceof ICapabilityEventListener) {
				return (ICapabilityEventListener) iin;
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
				reply.writeString("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
				return true;
			}
			case TRANSACTION_onGetCapabilityResponseEventReceived: {
				data.enforceInterface("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
				int _arg0;
				_arg0 = data.readInt();
				CapabilityResEventStruct _arg1;
				// A leading int of 0 marks a null struct. Any other value means the struct's
				// fields follow.
				if ((0 != data.readInt())) {
					_arg1 = CapabilityResEventStruct.CREATOR.createFromParcel(data);
				} else {
					_arg1 = null;
				}
				this.onGetCapabilityResponseEventReceived(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onCapabilityEventReceived: {
				data.enforceInterface("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
				int _arg0;
				_arg0 = data.readInt();
				java.util.List<CapabilityResEventStruct> _arg1;
				// A list sent as null arrives as null, and an empty list arrives as an empty list.
				_arg1 = data.createTypedArrayList(CapabilityResEventStruct.CREATOR);
				this.onCapabilityEventReceived(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			}
			// Codes that match no case fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICapabilityEventListener {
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
			public void onGetCapabilityResponseEventReceived(int sessionId,
					CapabilityResEventStruct capability)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
					_data.writeInt(sessionId);
					if ((capability != null)) {
						_data.writeInt(1);
						capability.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags of 0 make the call synchronous, so this blocks until the receiver
					// returns. readException then rethrows any exception the receiver reported,
					// and finally recycles both parcels either way.
					mRemote.transact(Stub.TRANSACTION_onGetCapabilityResponseEventReceived, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void onCapabilityEventReceived(int sessionId,
					List<CapabilityResEventStruct> capabilityReceivedList)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.calmetix.imgtec.systemsdk.api.capability.ICapabilityEventListener");
					_data.writeInt(sessionId);
					_data.writeTypedList(capabilityReceivedList);
					mRemote.transact(Stub.TRANSACTION_onCapabilityEventReceived, _data,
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
