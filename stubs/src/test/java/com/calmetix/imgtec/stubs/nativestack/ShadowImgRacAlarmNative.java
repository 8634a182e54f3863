/*
 * Stand-in for the timer service of the native stack behind ImgRacAlarmNative, which can't be had:
 * counts the expiries the app reports for the timers the stack asked for (ImgRacAlarmNative.alarmCreate).
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

@Implements(className = ShadowImgRacAlarmNative.NATIVE)
public class ShadowImgRacAlarmNative {

    static final String NATIVE = NativeStack.SVC + "alarm.ImgRacAlarmNative";

    static final AtomicInteger expired = new AtomicInteger();

    @Implementation
    protected void hsAlarmCallback() {
        expired.incrementAndGet();
    }
}
