/*
 * Stand-in for the system part of the native SIP/IMS stack (libhs_voip) behind ImgRacSystemNative,
 * which can't be had: starts and stops the stack and reports its system states through
 * ImgRacSystemNative.onSystemEventReceived, as the stack does.
 */
package com.calmetix.imgtec.stubs.nativestack;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowImgRacSystemNative.NATIVE)
public class ShadowImgRacSystemNative {

    static final String NATIVE = NativeStack.SVC + "system.ImgRacSystemNative";

    // event types: 0 system indication, 1 state indication; states as the stack numbers them
    static final int SYS_IND = 0, STATE_IND = 1;
    static final int DOWN = 0, STARTING = 1, NORMAL = 2, SIGN_IN_PROGRESS = 6, SIGNED_IN = 7,
            SIGN_OUT_IN_PROGRESS = 8, SHUTTING_DOWN = 9;
    /** Result code the client maps to ApiReturnType.IMG_API_DUPLICATE_REQ (values()[code + 1]). */
    static final int DUPLICATE_REQ = 2;
    static final int OPMODE_NORMAL = 1, REASON_NONE = -1, REASON_SIGNED_OUT = 4, REASON_SIGN_IN_FAILED = 5;

    static void report(int type, int state, int reason) {
        NativeStack.fire(NATIVE, "onSystemEventReceived", type, state, OPMODE_NORMAL, reason);
    }

    @Implementation
    protected int systemInit(String path) {
        NativeStack.configPath = path;
        return 0;
    }

    /** Starts the stack; a start while it runs is refused as a duplicate request. */
    @Implementation
    protected int systemStart(String path, int interfaceType) {
        if (NativeStack.started) return DUPLICATE_REQ;
        NativeStack.configPath = path;
        NativeStack.started = true;
        report(SYS_IND, STARTING, REASON_NONE);
        report(SYS_IND, NORMAL, REASON_NONE);
        return 0;
    }

    @Implementation
    protected int systemReStart(boolean refresh, int interfaceType) {
        if (refresh && NativeStack.signedIn) {
            ShadowImgRacAccountNative.unregister(0);
            report(SYS_IND, NORMAL, REASON_SIGNED_OUT);
        } else {
            report(SYS_IND, NORMAL, REASON_NONE);
        }
        NativeStack.started = true;
        return 0;
    }

    @Implementation
    protected int systemStop() {
        return stop();
    }

    @Implementation
    protected int systemShutdown() {
        return stop();
    }

    static int stop() {
        if (!NativeStack.started) return 0;
        NativeStack.started = false;
        NativeStack.signedIn = false;
        NativeStack.calls.clear();
        report(STATE_IND, SHUTTING_DOWN, REASON_NONE);
        report(SYS_IND, SHUTTING_DOWN, REASON_NONE);
        report(SYS_IND, DOWN, REASON_NONE);
        return 0;
    }

    @Implementation
    protected void systemNatReset(Object identity, long callId) {
    }

    /** The address the stack sends to: the domain's proxy as configured, else this machine. */
    @Implementation
    protected String systemGetTargetIpAddr(Object identity) {
        Object proxy = ShadowImgRacSettingsNative.domainValue("sipProxy");
        return proxy instanceof String && !((String) proxy).isEmpty() ? (String) proxy : "127.0.0.1";
    }

    @Implementation
    protected void updateNetworkType(int networkType) {
        NativeStack.settings.put("networktype", networkType);
    }
}
