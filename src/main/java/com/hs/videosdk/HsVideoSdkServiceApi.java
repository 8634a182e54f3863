/*
 * Defines a cross-process Binder contract through which a client process drives a video service:
 * per-line channel setup and start/stop, engine init and deinit, surface handoff, raw, encoded and
 * decoded frame delivery, rotation and texture-read switches, generic int-array get/set, and
 * receive statistics. Stub lives in the service; its onTransact reads a transaction code, checks
 * the interface token, unpacks arguments in a fixed order, calls the abstract method and writes a
 * no-exception header plus any result. Proxy lives in the client and writes the same fields in the
 * same order, then blocks in transact and reads the reply back. asInterface chooses between the
 * local Stub and a Proxy. The transaction codes, the DESCRIPTOR string and the per-call field
 * order are the shared state both processes must agree on.
 */
package com.hs.videosdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

/**
 * Binder interface of HsVideoSdkAidlService (aidl mode), bound by the action
 * com.hs.videosdk.HsVideoSdkServiceApi.
 */
public interface HsVideoSdkServiceApi extends IInterface
{
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements HsVideoSdkServiceApi
	{
		/**
		 * Interface token written first into every request by Proxy and checked by
		 * enforceInterface in onTransact; it is also the key attachInterface and
		 * queryLocalInterface use to find a same-process object. Both processes must hold the
		 * identical string, or enforceInterface throws SecurityException before any argument is
		 * read.
		 */
		private static final String DESCRIPTOR = "com.hs.videosdk.HsVideoSdkServiceApi";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface return it
			// directly to callers in the same process, so they skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		* Cast an IBinder object into an HsVideoSdkServiceApi interface,
		* generating a proxy if needed.
		*/
		public static HsVideoSdkServiceApi asInterface(IBinder obj)
		{
			// A null binder gives back null rather than a Proxy, so callers must check the result
			// before using it.
			if ((obj==null)) {
				return null;
			}
			// In the service's own process this finds the Stub registered in the constructor;
			// across processes the binder has no local interface and null comes back.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// The instanceof check guards against an object registered under the same descriptor
			// that does not implement this interface; such an object falls through to the Proxy
			// path.
			if (((iin!=null)&&(iin instanceof HsVideoSdkServiceApi))) {
				return ((HsVideoSdkServiceApi)iin);
			}
			// Every call on the returned Proxy is marshalled into Parcels and sent through
			// obj.transact, so each method costs a round trip to the service.
			return new HsVideoSdkServiceApi.Stub.Proxy(obj);
		}
		/**
		 * Returning this lets the Stub itself be handed to a client, for example from a service's
		 * onBind, and be passed through Parcel.writeStrongBinder.
		 */
		@Override public IBinder asBinder()
		{
			return this;
		}
		/**
		 * Parcels carry no field names, so each case must read values in exactly the order and
		 * with exactly the types the matching Proxy method wrote them; reading a long where an int
		 * was written shifts every later field. Returning true tells Binder the code was handled
		 * and the reply is valid.
		 */
		@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			String descriptor = DESCRIPTOR;
			switch (code)
			{
				// Descriptor queries are answered before any token check, because the caller sends
				// this to learn which interface the object speaks, not to invoke a method.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(descriptor);
					return true;
				}
				case TRANSACTION_hs_videosdk_channel_init:
				{
					// The token is the first item in the request, so it must be consumed here
					// before the int and long arguments; a request from a peer with a different
					// descriptor throws SecurityException at this point and the method is never
					// called.
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					long _arg1;
					_arg1 = data.readLong();
					// The int returned by the implementation is passed straight back; this code
					// attaches no meaning to its values.
					int _result = this.hs_videosdk_channel_init(_arg0, _arg1);
					// The no-exception header must precede the result, because Proxy calls
					// readException before readInt and would otherwise treat the result as an
					// exception code.
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_hs_videosdk_channel_deinit:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _result = this.hs_videosdk_channel_deinit(_arg0);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_hs_videosdk_channel_start:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _result = this.hs_videosdk_channel_start(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_hs_videosdk_channel_stop:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _result = this.hs_videosdk_channel_stop(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_registerCallback:
				{
					data.enforceInterface(descriptor);
					HsVideoSdkClientCallback _arg0;
					// A null binder in the request becomes a null callback, and that null reaches
					// registerCallback unchanged, so the implementation has to cope with it.
					_arg0 = HsVideoSdkClientCallback.Stub.asInterface(data.readStrongBinder());
					this.registerCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback:
				{
					data.enforceInterface(descriptor);
					HsVideoSdkClientCallback _arg0;
					// The wrapper built here may not be the same object that registerCallback
					// received for the same client, since it is rebuilt from the binder on every
					// call; matching by asBinder() avoids depending on wrapper identity.
					_arg0 = HsVideoSdkClientCallback.Stub.asInterface(data.readStrongBinder());
					this.unregisterCallback(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoEngineInit:
				{
					data.enforceInterface(descriptor);
					// Calls with no arguments and no result still carry the token in the request
					// and the no-exception header in the reply.
					this.videoEngineInit();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoEngineDeinit:
				{
					data.enforceInterface(descriptor);
					this.videoEngineDeinit();
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoRegisterLine:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					this.videoRegisterLine(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoUnregisterLine:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					this.videoUnregisterLine(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoCameraSurfaceCreated:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					Surface _arg1;
					// A nullable Surface is preceded by an int flag: Proxy writes 1 followed by
					// the Surface, or 0 alone. For a client that passes null, the flag reads 0 and
					// the implementation receives null without any Surface data being read.
					if ((0!=data.readInt())) {
						_arg1 = Surface.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					this.videoCameraSurfaceCreated(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoEncoderSurfaceCreated:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					Surface _arg1;
					if ((0!=data.readInt())) {
						_arg1 = Surface.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					this.videoEncoderSurfaceCreated(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoRemoteSurfaceCreated:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					Surface _arg1;
					if ((0!=data.readInt())) {
						_arg1 = Surface.CREATOR.createFromParcel(data);
					}
					else {
						_arg1 = null;
					}
					this.videoRemoteSurfaceCreated(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoCameraSurfaceUpdated:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					float[] _arg1;
					// Ten values are read in this exact order: int, float array, long, two ints,
					// three float arrays, double array, int. Each array starts with a length
					// prefix, and a prefix of -1, written for a null array, makes createFloatArray
					// or createDoubleArray return null, so any of the array arguments can arrive
					// as null.
					_arg1 = data.createFloatArray();
					long _arg2;
					_arg2 = data.readLong();
					int _arg3;
					_arg3 = data.readInt();
					int _arg4;
					_arg4 = data.readInt();
					float[] _arg5;
					_arg5 = data.createFloatArray();
					float[] _arg6;
					_arg6 = data.createFloatArray();
					float[] _arg7;
					_arg7 = data.createFloatArray();
					double[] _arg8;
					_arg8 = data.createDoubleArray();
					int _arg9;
					_arg9 = data.readInt();
					this.videoCameraSurfaceUpdated(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoRemoteSurfaceUpdated:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					// Only the line number travels for this call; no surface or frame data
					// accompanies it.
					this.videoRemoteSurfaceUpdated(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoCameraSurfaceReleased:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					this.videoCameraSurfaceReleased(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoRemoteSurfaceReleased:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					this.videoRemoteSurfaceReleased(_arg0);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoProvideCameraFrame:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					byte[] _arg1;
					// The whole frame array is copied into the request; a frame too large for the
					// binder transaction buffer makes the caller's transact throw
					// TransactionTooLargeException and this case never runs.
					_arg1 = data.createByteArray();
					int _arg2;
					// The separate int read here is independent of the array's own length prefix;
					// this code does not compare the two.
					_arg2 = data.readInt();
					int _arg3;
					_arg3 = data.readInt();
					int _arg4;
					_arg4 = data.readInt();
					long _arg5;
					_arg5 = data.readLong();
					this.videoProvideCameraFrame(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoProvideEncodedFrame:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					byte[] _arg1;
					_arg1 = data.createByteArray();
					long _arg2;
					// Here the length argument is a long, matching Proxy's writeLong for this
					// call, whereas the camera-frame call uses an int; the read and write types
					// must be changed together.
					_arg2 = data.readLong();
					this.videoProvideEncodedFrame(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoProvideDecodedFrame:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					byte[] _arg1;
					_arg1 = data.createByteArray();
					long _arg2;
					_arg2 = data.readLong();
					int _arg3;
					_arg3 = data.readInt();
					int _arg4;
					_arg4 = data.readInt();
					this.videoProvideDecodedFrame(_arg0, _arg1, _arg2, _arg3, _arg4);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoDisplayRotation:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					// Three ints are read in the order the Proxy writes rem_id, angle and degree;
					// swapping two of them on one side would silently exchange their values.
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int _arg2;
					_arg2 = data.readInt();
					this.videoDisplayRotation(_arg0, _arg1, _arg2);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoPreprocRotation:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoPreprocRotation(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoCameraTextureReadEnable:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoCameraTextureReadEnable(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoRemoteTextureReadEnable:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoRemoteTextureReadEnable(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoGetData:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int[] _arg2;
					// Both int arrays arrive as fresh arrays built from the request, or as null if
					// the client passed null.
					_arg2 = data.createIntArray();
					int[] _arg3;
					_arg3 = data.createIntArray();
					// The two argument arrays travel into the service only; changes the
					// implementation makes to them are never written to the reply, so only the
					// returned array reaches the caller.
					int[] _result = this.videoGetData(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					// writeIntArray handles a null result by writing a length of -1, which the
					// Proxy's createIntArray turns back into null.
					reply.writeIntArray(_result);
					return true;
				}
				case TRANSACTION_videoSetData:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					int[] _arg2;
					_arg2 = data.createIntArray();
					int[] _arg3;
					_arg3 = data.createIntArray();
					// Unlike videoGetData, this call sends back a single int and no array.
					int _result = this.videoSetData(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
				case TRANSACTION_videoSdkCameraStarted:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoSdkCameraStarted(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoSdkCameraStopped:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoSdkCameraStopped(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoMediacodecEncStopped:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					this.videoMediacodecEncStopped(_arg0, _arg1);
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_videoGetRxStats:
				{
					data.enforceInterface(descriptor);
					int _arg0;
					_arg0 = data.readInt();
					int _arg1;
					_arg1 = data.readInt();
					// The statistics array is returned exactly as the implementation builds it,
					// with no fixed length enforced here; a null return reaches the caller as
					// null.
					int[] _result = this.videoGetRxStats(_arg0, _arg1);
					reply.writeNoException();
					reply.writeIntArray(_result);
					return true;
				}
				default:
				{
					// Codes not listed above go to Binder.onTransact, which handles system codes
					// and returns false for the rest.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		/**
		 * Client-side implementation: each method obtains a request and a reply Parcel from the
		 * pool, writes the token and arguments, calls transact, then reads the reply. Both Parcels
		 * are recycled in finally, so they return to the pool even when transact or readException
		 * throws; the result is captured inside try because the reply Parcel is unusable after
		 * recycle.
		 */
		private static class Proxy implements HsVideoSdkServiceApi
		{
			/**
			 * Binder of the remote service, fixed at construction and used for every transact.
			 */
			private IBinder mRemote;
			Proxy(IBinder remote)
			{
				mRemote = remote;
			}
			@Override public IBinder asBinder()
			{
				// Returning the remote binder rather than this lets two proxies for the same
				// service be compared through asBinder().
				return mRemote;
			}
			/**
			 * Answered locally from the constant without contacting the service.
			 */
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			@Override public int hs_videosdk_channel_init(int line, long gHandle) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeLong(gHandle);
					// Flags of 0 make the call synchronous: the calling thread blocks until the
					// service's onTransact finishes. If the service process has died, transact
					// throws DeadObjectException, a RemoteException.
					mRemote.transact(Stub.TRANSACTION_hs_videosdk_channel_init, _data, _reply, 0);
					// readException rethrows an exception the service recorded in the reply; it
					// must run before readInt because the exception header comes first in the
					// reply.
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int hs_videosdk_channel_deinit(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_hs_videosdk_channel_deinit, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int hs_videosdk_channel_start(int line, int mediaType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeInt(mediaType);
					mRemote.transact(Stub.TRANSACTION_hs_videosdk_channel_start, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int hs_videosdk_channel_stop(int line, int mediaType) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeInt(mediaType);
					mRemote.transact(Stub.TRANSACTION_hs_videosdk_channel_stop, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public void registerCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder rather than failing here, and
					// reaches the service as null.
					_data.writeStrongBinder((((clientcallback!=null))?(clientcallback.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void unregisterCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((((clientcallback!=null))?(clientcallback.asBinder()):(null)));
					mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoEngineInit() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_videoEngineInit, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoEngineDeinit() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_videoEngineDeinit, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoRegisterLine(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_videoRegisterLine, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoUnregisterLine(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_videoUnregisterLine, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoCameraSurfaceCreated(int line, Surface surface) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					// The flag written here is what the Stub reads to decide whether a Surface
					// follows; writing a Surface without the flag would make the service read
					// Surface bytes as the flag.
					if ((surface!=null)) {
						_data.writeInt(1);
						surface.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_videoCameraSurfaceCreated, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoEncoderSurfaceCreated(int line, Surface surface) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					if ((surface!=null)) {
						_data.writeInt(1);
						surface.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_videoEncoderSurfaceCreated, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoRemoteSurfaceCreated(int line, Surface surface) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					if ((surface!=null)) {
						_data.writeInt(1);
						surface.writeToParcel(_data, 0);
					}
					else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_videoRemoteSurfaceCreated, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Argument order here defines the wire layout the Stub reads: line, transform, sd,
			 * width, height, mtx, blank, stMatrix, arr, remotevt. A null array is written as
			 * length -1 and arrives as null.
			 */
			@Override public void videoCameraSurfaceUpdated(int line, float[] transform, long sd, int width, int height, float[] mtx, float[] blank, float[] stMatrix, double[] arr, int remotevt) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeFloatArray(transform);
					_data.writeLong(sd);
					_data.writeInt(width);
					_data.writeInt(height);
					_data.writeFloatArray(mtx);
					_data.writeFloatArray(blank);
					_data.writeFloatArray(stMatrix);
					_data.writeDoubleArray(arr);
					_data.writeInt(remotevt);
					mRemote.transact(Stub.TRANSACTION_videoCameraSurfaceUpdated, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoRemoteSurfaceUpdated(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_videoRemoteSurfaceUpdated, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoCameraSurfaceReleased(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_videoCameraSurfaceReleased, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoRemoteSurfaceReleased(int line) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					mRemote.transact(Stub.TRANSACTION_videoRemoteSurfaceReleased, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * The frame bytes are copied into the Parcel, so per-frame cost grows with the frame
			 * size; length is written as its own int after the array.
			 */
			@Override public void videoProvideCameraFrame(int remote_view_id, byte[] data, int length, int width, int height, long rotation) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(remote_view_id);
					_data.writeByteArray(data);
					_data.writeInt(length);
					_data.writeInt(width);
					_data.writeInt(height);
					_data.writeLong(rotation);
					mRemote.transact(Stub.TRANSACTION_videoProvideCameraFrame, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * The long length written here pairs with readLong in the Stub; changing either type
			 * alone would misalign the read.
			 */
			@Override public void videoProvideEncodedFrame(int remote_view_id, byte[] data, long length) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(remote_view_id);
					_data.writeByteArray(data);
					_data.writeLong(length);
					mRemote.transact(Stub.TRANSACTION_videoProvideEncodedFrame, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Field order sd, width, height must stay aligned with the readLong and two readInt
			 * calls on the service side.
			 */
			@Override public void videoProvideDecodedFrame(int remote_view_id, byte[] data, long sd, int width, int height) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(remote_view_id);
					_data.writeByteArray(data);
					_data.writeLong(sd);
					_data.writeInt(width);
					_data.writeInt(height);
					mRemote.transact(Stub.TRANSACTION_videoProvideDecodedFrame, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * All three values are plain ints with no range check on either side.
			 */
			@Override public void videoDisplayRotation(int rem_id, int angle, int degree) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(rem_id);
					_data.writeInt(angle);
					_data.writeInt(degree);
					mRemote.transact(Stub.TRANSACTION_videoDisplayRotation, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoPreprocRotation(int line, int angle) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeInt(angle);
					mRemote.transact(Stub.TRANSACTION_videoPreprocRotation, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * enable is an int, not a boolean, so any value reaches the implementation as sent.
			 */
			@Override public void videoCameraTextureReadEnable(int line, int enable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeInt(enable);
					mRemote.transact(Stub.TRANSACTION_videoCameraTextureReadEnable, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoRemoteTextureReadEnable(int line, int enable) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(line);
					_data.writeInt(enable);
					mRemote.transact(Stub.TRANSACTION_videoRemoteTextureReadEnable, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Both arrays are sent to the service, but only the returned array comes back; a
			 * caller expecting int_array or objSize to be filled in will see them unchanged.
			 */
			@Override public int[] videoGetData(int nCode, int nData, int[] int_array, int[] objSize) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					_data.writeIntArray(int_array);
					_data.writeIntArray(objSize);
					mRemote.transact(Stub.TRANSACTION_videoGetData, _data, _reply, 0);
					_reply.readException();
					// createIntArray returns null when the service returned null, so callers must
					// check before indexing.
					_result = _reply.createIntArray();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			@Override public int videoSetData(int nCode, int nData, int[] int_array, int[] objSize) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					_data.writeIntArray(int_array);
					_data.writeIntArray(objSize);
					mRemote.transact(Stub.TRANSACTION_videoSetData, _data, _reply, 0);
					_reply.readException();
					// The single int result is read after the exception header, mirroring the
					// service's writeNoException then writeInt.
					_result = _reply.readInt();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			/**
			 * This call and the next two share the same two-int request shape and carry no result,
			 * differing only in transaction code.
			 */
			@Override public void videoSdkCameraStarted(int nCode, int nData) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					mRemote.transact(Stub.TRANSACTION_videoSdkCameraStarted, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoSdkCameraStopped(int nCode, int nData) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					mRemote.transact(Stub.TRANSACTION_videoSdkCameraStopped, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			@Override public void videoMediacodecEncStopped(int nCode, int nData) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					mRemote.transact(Stub.TRANSACTION_videoMediacodecEncStopped, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}
			/**
			 * Only nCode and nData are sent; the statistics come back as a new array or null.
			 */
			@Override public int[] videoGetRxStats(int nCode, int nData) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int[] _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(nCode);
					_data.writeInt(nData);
					mRemote.transact(Stub.TRANSACTION_videoGetRxStats, _data, _reply, 0);
					_reply.readException();
					_result = _reply.createIntArray();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
		/**
		 * Each method's code is FIRST_CALL_TRANSACTION plus its position, 0 through 29, so both
		 * processes must list methods in the same order. For example, videoGetRxStats is
		 * FIRST_CALL_TRANSACTION + 29; inserting a method at offset 5 on only one side would shift
		 * unregisterCallback and every later code, dispatching older clients' calls to the wrong
		 * methods.
		 */
		static final int TRANSACTION_hs_videosdk_channel_init = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_hs_videosdk_channel_deinit = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_hs_videosdk_channel_start = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_hs_videosdk_channel_stop = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_videoEngineInit = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_videoEngineDeinit = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_videoRegisterLine = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_videoUnregisterLine = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_videoCameraSurfaceCreated = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_videoEncoderSurfaceCreated = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_videoRemoteSurfaceCreated = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_videoCameraSurfaceUpdated = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_videoRemoteSurfaceUpdated = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_videoCameraSurfaceReleased = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_videoRemoteSurfaceReleased = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_videoProvideCameraFrame = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_videoProvideEncodedFrame = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_videoProvideDecodedFrame = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_videoDisplayRotation = (IBinder.FIRST_CALL_TRANSACTION + 20);
		static final int TRANSACTION_videoPreprocRotation = (IBinder.FIRST_CALL_TRANSACTION + 21);
		static final int TRANSACTION_videoCameraTextureReadEnable = (IBinder.FIRST_CALL_TRANSACTION + 22);
		static final int TRANSACTION_videoRemoteTextureReadEnable = (IBinder.FIRST_CALL_TRANSACTION + 23);
		static final int TRANSACTION_videoGetData = (IBinder.FIRST_CALL_TRANSACTION + 24);
		static final int TRANSACTION_videoSetData = (IBinder.FIRST_CALL_TRANSACTION + 25);
		static final int TRANSACTION_videoSdkCameraStarted = (IBinder.FIRST_CALL_TRANSACTION + 26);
		static final int TRANSACTION_videoSdkCameraStopped = (IBinder.FIRST_CALL_TRANSACTION + 27);
		static final int TRANSACTION_videoMediacodecEncStopped = (IBinder.FIRST_CALL_TRANSACTION + 28);
		static final int TRANSACTION_videoGetRxStats = (IBinder.FIRST_CALL_TRANSACTION + 29);
	}
	/**
	 * The four channel methods return whatever int the service's implementation produces; nothing
	 * in this interface defines what the values mean.
	 */
	public int hs_videosdk_channel_init(int line, long gHandle) throws RemoteException;
	public int hs_videosdk_channel_deinit(int line) throws RemoteException;
	public int hs_videosdk_channel_start(int line, int mediaType) throws RemoteException;
	public int hs_videosdk_channel_stop(int line, int mediaType) throws RemoteException;
	/**
	 * Callback registration passes only the callback's binder; a null callback is allowed through
	 * in both directions.
	 */
	public void registerCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException;
	public void unregisterCallback(HsVideoSdkClientCallback clientcallback) throws RemoteException;
	/**
	 * Engine init and deinit take no arguments and report nothing back except exceptions raised by
	 * the service.
	 */
	public void videoEngineInit() throws RemoteException;
	public void videoEngineDeinit() throws RemoteException;
	public void videoRegisterLine(int line) throws RemoteException;
	public void videoUnregisterLine(int line) throws RemoteException;
	/**
	 * Each of these accepts a null Surface, which travels as a 0 flag and arrives as null.
	 */
	public void videoCameraSurfaceCreated(int line, Surface surface) throws RemoteException;
	public void videoEncoderSurfaceCreated(int line, Surface surface) throws RemoteException;
	public void videoRemoteSurfaceCreated(int line, Surface surface) throws RemoteException;
	public void videoCameraSurfaceUpdated(int line, float[] transform, long sd, int width, int height, float[] mtx, float[] blank, float[] stMatrix, double[] arr, int remotevt) throws RemoteException;
	public void videoRemoteSurfaceUpdated(int line) throws RemoteException;
	public void videoCameraSurfaceReleased(int line) throws RemoteException;
	public void videoRemoteSurfaceReleased(int line) throws RemoteException;
	/**
	 * Frame-delivery methods copy their byte arrays through the transaction buffer on every call.
	 */
	public void videoProvideCameraFrame(int remote_view_id, byte[] data, int length, int width, int height, long rotation) throws RemoteException;
	public void videoProvideEncodedFrame(int remote_view_id, byte[] data, long length) throws RemoteException;
	public void videoProvideDecodedFrame(int remote_view_id, byte[] data, long sd, int width, int height) throws RemoteException;
	public void videoDisplayRotation(int rem_id, int angle, int degree) throws RemoteException;
	public void videoPreprocRotation(int line, int angle) throws RemoteException;
	public void videoCameraTextureReadEnable(int line, int enable) throws RemoteException;
	public void videoRemoteTextureReadEnable(int line, int enable) throws RemoteException;
	/**
	 * Only the returned array carries data back; the array arguments are one-way.
	 */
	public int[] videoGetData(int nCode, int nData, int[] int_array, int[] objSize) throws RemoteException;
	public int videoSetData(int nCode, int nData, int[] int_array, int[] objSize) throws RemoteException;
	public void videoSdkCameraStarted(int nCode, int nData) throws RemoteException;
	public void videoSdkCameraStopped(int nCode, int nData) throws RemoteException;
	public void videoMediacodecEncStopped(int nCode, int nData) throws RemoteException;
	/**
	 * Every method can throw RemoteException, including DeadObjectException when the service
	 * process is gone, so callers must handle it on each call.
	 */
	public int[] videoGetRxStats(int nCode, int nData) throws RemoteException;
}
