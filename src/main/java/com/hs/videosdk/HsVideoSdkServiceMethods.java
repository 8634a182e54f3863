/*
 * Declares the native entry points of the video engine as instance methods with no Java bodies, so
 * every call goes straight into native code and the class keeps no Java state between calls. Apart
 * from the engine-wide init, deinit and callback registration, every call takes an int line as its
 * first argument, which keeps the calls for one line grouped together on the native side. The
 * class has no static initializer, so the native library must already be loaded before the first
 * call, or the Java runtime throws UnsatisfiedLinkError.
 */
package com.hs.videosdk;

import android.view.Surface;

/**
 * Entry points of the native video engine (hsvideosdk). HsVideoSdkAidlService forwards its binder
 * calls here, and HsVideoSdkAidlClient calls them directly in no-aidl mode. The registered
 * callback (an HsVideoSdkClientCallback or an HsVideoSdkNoAidlCallback) is what the engine calls
 * back through NativeCallbackGetData/SetData.
 */
public class HsVideoSdkServiceMethods {

	/**
	 * The long gHandle is passed through unchanged, because nothing on the Java side stores or
	 * checks it.
	 */
	public native int hs_videosdk_channel_init(int line, long gHandle);

	public native int hs_videosdk_channel_deinit(int line);

	public native int hs_videosdk_channel_start(int line, int mediaType);

	public native int hs_videosdk_channel_stop(int line, int mediaType);

	public native void registerCallback(Object clientcallback);

	public native void unregisterCallback(Object clientcallback);

	public native void videoEngineInit();

	public native void videoEngineDeinit();

	public native void videoRegisterLine(int line);

	public native void videoUnregisterLine(int line);

	public native void videoCameraSurfaceCreated(int line, Surface surface);

	public native void videoEncoderSurfaceCreated(int line, Surface surface);

	public native void videoRemoteSurfaceCreated(int line, Surface surface);

	/**
	 * The float and double arrays go to native code as they are, and their lengths are not checked
	 * here, so any rule about their size is enforced only on the native side.
	 */
	public native void videoCameraSurfaceUpdated(int line, float[] transform, long sd, int width, int height,
			float[] mtx, float[] blank, float[] stMatrix, double[] arr, int remotevt);

	public native void videoRemoteSurfaceUpdated(int line);

	public native void videoCameraSurfaceReleased(int line);

	public native void videoRemoteSurfaceReleased(int line);

	public native void videoProvideCameraFrame(int line, byte[] data, int length, int width, int height, long rotation);

	public native void videoProvideEncodedFrame(int line, byte[] data, long length);

	public native void videoProvideDecodedFrame(int line, byte[] data, long sd, int width, int height);

	public native void videoDisplayRotation(int line, int angle, int degree);

	public native void videoPreprocRotation(int line, int angle);

	public native void videoCameraTextureReadEnable(int line, int enable);

	public native void videoRemoteTextureReadEnable(int line, int enable);

	/**
	 * The get and set calls share the same (line, command, intArray, objSize) shape; the getter
	 * hands back an int array, while the setter returns a single int.
	 */
	public native int[] videoGetData(int line, int command, int[] intArray, int[] objSize);

	public native int videoSetData(int line, int command, int[] intArray, int[] objSize);

	public native void videoSdkCameraStarted(int line, int status);

	public native void videoSdkCameraStopped(int line, int status);

	public native void videoMediacodecEncStopped(int line, int status);

	/**
	 * The received statistics come back as a plain int array chosen by subtype, and this class
	 * applies no layout or meaning to its entries.
	 */
	public native int[] videoGetRxStats(int line, int subtype);
}
