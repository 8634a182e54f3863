/*
 * Stand-in for the native video engine (libhsvideosdk) behind HsVideoSdkMcodecEnc, which can't be
 * had: takes the encoder's surface, encoded frames (counted in NativeStack.settings
 * "video.encoded.<line>") and state reports for a line.
 */
package com.calmetix.imgtec.stubs.nativestack;

import android.view.Surface;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowHsVideoSdkMcodecEnc.NATIVE)
public class ShadowHsVideoSdkMcodecEnc {

    static final String NATIVE = "com.hs.videosdk.HsVideoSdkMcodecEnc";

    @Implementation protected void ToNativeEncoderSurfaceCreated(int LineId, Surface param1) { NativeStack.settings.put("video.encoder." + LineId, "surface"); }
    @Implementation protected void ToNativeProvideEncodedFrame(int LineId, byte[] data, long param1) {
        NativeStack.settings.merge("video.encoded." + LineId, 1L, (a, b) -> (Long) a + 1);
    }
    @Implementation protected int ToNativeSetData(int LineId, int param0, int[] param1, int[] param2) {
        NativeStack.settings.put("video.encoder." + LineId + "." + param0, param2 == null ? new int[0] : param2.clone());
        return 0;
    }
}
