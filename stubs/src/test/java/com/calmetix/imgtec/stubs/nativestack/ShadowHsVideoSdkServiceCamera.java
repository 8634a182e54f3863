/*
 * Stand-in for the camera side of the native video engine (libhsvideosdk) behind
 * HsVideoSdkServiceCamera, which can't be had: takes the camera's start/stop reports, settings and
 * frames for a channel (counting frames in NativeStack.settings "video.frames.<channel>") and hands
 * the engine the application context it asks for.
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowHsVideoSdkServiceCamera.NATIVE)
public class ShadowHsVideoSdkServiceCamera {

    static final String NATIVE = "com.hs.videosdk.HsVideoSdkServiceCamera";

    static void frame(int ch) {
        NativeStack.settings.merge("video.frames." + ch, 1L, (a, b) -> (Long) a + 1);
    }

    @Implementation protected void ToNativeSdkCameraStarted(int ChId, int DeviceId) { NativeStack.settings.put("video.camera." + ChId, DeviceId); }
    @Implementation protected void ToNativeSdkCameraStopped(int ChId, int DeviceId) { NativeStack.settings.remove("video.camera." + ChId); }
    /** The engine answers a query in the arrays it is handed. */
    @Implementation protected int[] ToNativeCameraGetData(int ChId, int CmdCameraGetPreviewFrameid, int[] param1, int[] param2) { return param1; }
    @Implementation protected int ToNativeCameraSetData(int ChId, int DataTypeStateid, int[] param1, int[] param2) {
        NativeStack.settings.put("video.camera." + ChId + "." + DataTypeStateid, param2 == null ? new int[0] : param2.clone());
        return 0;
    }
    @Implementation protected void ToNativeCameraTextureReadEnable(int ChId, int Enable) { NativeStack.settings.put("video.texture." + ChId, Enable); }
    @Implementation protected void ToNativeProvideCameraFrame(int ChId, byte[] data, int width, int height, int mPreviewRotation, long timestamp) { frame(ChId); }
    @Implementation protected Object ToNativeSdkGetAppCxt(int ch_id) { return RuntimeEnvironment.getApplication(); }
    @Implementation protected void ToNativeCameraSurfaceUpdated(int ChId, float[] ctm, long timestamp, int Width, int Height, float[] SensorAx,
            float[] SensorAy, float[] SensorAz, double[] SensorTs, int SensorCounter) { frame(ChId); }
    @Implementation protected void ToNativeSdkSetPreviewRotation(int ChId, int mRotation) { NativeStack.settings.put("video.rotation." + ChId, mRotation); }
    @Implementation protected void ToNativePreprocRotation(int ChId, int mRotation) { NativeStack.settings.put("video.preproc." + ChId, mRotation); }
}
