/*
 * Stand-in for the native audio interface (libhsaif) behind TestBtAudio, which can't be had:
 * keeps the interface's state (init, started, stopped) and counts the PCM bytes it is fed
 * (NativeStack.settings "aif.state" and "aif.pcm").
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowTestBtAudio.NATIVE)
public class ShadowTestBtAudio {

    static final String NATIVE = "com.hs.btaudio.TestBtAudio";

    static int state(String s) {
        NativeStack.settings.put("aif.state", s);
        return 0;
    }

    @Implementation protected int ndkAIFinit() { return state("init"); }
    @Implementation protected int ndkAIFstart() { return state("started"); }
    @Implementation protected int ndkAIFstop() { return state("stopped"); }
    @Implementation protected int ndkAIFdeinit() { return state("deinit"); }
    @Implementation protected static int ndkPCMin(byte[] pcmin, int size) {
        NativeStack.settings.merge("aif.pcm", (long) size, (a, b) -> (Long) a + (Long) b);
        return size;
    }
}
