/*
 * Stand-in for the native video engine (libhsvideosdk) behind HsVideoSdkAndroidHelper, which
 * can't be had: keeps the engine's library path and the state of each video line (initialised,
 * started with a media type, stopped) in NativeStack.settings under "video.*".
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowHsVideoSdkAndroidHelper.NATIVE)
public class ShadowHsVideoSdkAndroidHelper {

    static final String NATIVE = "com.hs.videosdk.HsVideoSdkAndroidHelper";

    static void line(int line, String state) {
        NativeStack.settings.put("video.line." + line, state);
    }

    @Implementation protected static void VideoInitChannel(int line, int localId) { line(line, "init:" + localId); }
    @Implementation protected static void VideoDeinitChannel(int line) { NativeStack.settings.remove("video.line." + line); }
    @Implementation protected static void VideoStartChannel(int line, int mediaType) { line(line, "started:" + mediaType); }
    @Implementation protected static void VideoStopChannel(int line, int mediaType) { line(line, "stopped:" + mediaType); }
    @Implementation protected static void VideoSetLibPath(String inAppPath) { NativeStack.settings.put("video.libpath", inAppPath); }
    @Implementation protected static void VideoEngineInit(String inAppPath, int type) { NativeStack.settings.put("video.engine", type); }
    @Implementation protected static void VideoEngineDeinit() { NativeStack.settings.remove("video.engine"); }
}
