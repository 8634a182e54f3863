/*
 * Declares two int-returning callbacks that take a line id, a command code and three parameters:
 * two scalar ints or two int arrays, plus a final int array.
 */
package com.hs.videosdk;

public interface HsVideoSdkNoAidlCallback {
    
    public int NativeCallbackSetData(int LineId, int cmd, int param1, int param2,
            int[] param3);
    public int NativeCallbackGetData(int LineId, int cmd, int[] param1, int[] param2,
            int[] param3);
}
