/*
 * Stand-in for the native video engine (libhsvideosdk) behind HsVideoSdkMcodecDec, which can't be
 * had: takes the decoder's decoded frames (counted in NativeStack.settings "video.decoded.<line>")
 * and state reports for a line.
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowHsVideoSdkMcodecDec.NATIVE)
public class ShadowHsVideoSdkMcodecDec {

    static final String NATIVE = "com.hs.videosdk.HsVideoSdkMcodecDec";

    @Implementation protected void ToNativeProvideDecodedFrame(int lineId, byte[] data, long PTS, int W, int H) {
        NativeStack.settings.merge("video.decoded." + lineId, 1L, (a, b) -> (Long) a + 1);
    }
    @Implementation protected int ToNativeSetData(int lineId, int dataCommand, int[] param1, int[] param2) {
        NativeStack.settings.put("video.decoder." + lineId + "." + dataCommand, param2 == null ? new int[0] : param2.clone());
        return 0;
    }
}
