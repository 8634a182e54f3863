/*
 * Stand-in for the account/registration part of the native SIP/IMS stack behind
 * ImgRacAccountNative, which can't be had: registers applications and accounts (the AOR built from
 * the user and domain given), signs them in and out with the registrar and reports states through
 * ImgRacSystemNative.onSystemEventReceived and ImgRacAccountNative.onRegStateChange.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccountListener;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.calmetix.imgtec.stubs.nativestack.ShadowImgRacSystemNative.*;

@Implements(className = ShadowImgRacAccountNative.NATIVE)
public class ShadowImgRacAccountNative {

    static final String NATIVE = NativeStack.SVC + "account.ImgRacAccountNative";

    static final int REG_OK = ImgAccountListener.IMG_REGISTER_SUCCESS, REG_UNAUTHORIZED = ImgAccountListener.IMG_REGISTER_RETRY;

    static void regState(String aor, int code, int expires, String phrase) {
        RegInfoStruct r = new RegInfoStruct();
        r.caller_uri = aor;
        r.caller_display_name = NativeStack.user(aor);
        r.reason_code = code;
        r.expires = expires;
        r.reason_phrase = phrase;
        r.if_name = "wlan0";
        NativeStack.fire(NATIVE, "onRegStateChange", r);
    }

    static AorOutParam out(int ret, String aor, long appId) {
        AorOutParam o = new AorOutParam();
        o.ret = ret;
        o.aor = aor;
        o.appId = appId;
        return o;
    }

    /** Ends the registration with the registrar, as a sign-out or deregistration does. */
    static void unregister(long appId) {
        if (NativeStack.signedIn) regState(NativeStack.ownAor, REG_OK, 0, "OK");
        NativeStack.signedIn = false;
    }

    static int expires() {
        Object t = NativeStack.settings.get("registrationrefreshtime");
        return t instanceof Integer && (Integer) t > 0 ? (Integer) t : 3600;
    }

    @Implementation
    protected AorOutParam accountRegisterApplication(String version, int tls, String appSettingsUri,
            String serverAddress, String regMode, int regExpire, long capabilities) {
        if (NativeStack.user(appSettingsUri).isEmpty()) return out(-1, null, 0);
        String aor = NativeStack.aor(appSettingsUri, regMode);
        long appId = NativeStack.nextId();
        NativeStack.apps.put(appId, new String[] {aor, regMode});
        NativeStack.ownAor = aor;
        // the application is up on a running system: the stack reports its state as normal
        report(STATE_IND, NORMAL, REASON_NONE);
        return out(0, aor, appId);
    }

    @Implementation
    protected int accountDeRegisterApplication(long appId) {
        if (NativeStack.apps.remove(appId) == null) return -1;
        unregister(appId);
        report(SYS_IND, NORMAL, REASON_NONE);
        return 0;
    }

    @Implementation
    protected int accountEnableService(long appID, String aor, String didName, int func) {
        NativeStack.settings.put("service:" + func, true);
        return NativeStack.apps.containsKey(appID) ? 0 : -1;
    }

    @Implementation
    protected int accountDisableService(long appID, String aor, String didName, int func) {
        NativeStack.settings.put("service:" + func, false);
        return NativeStack.apps.containsKey(appID) ? 0 : -1;
    }

    /**
     * Signs aor in; features carries the password the client hands over. An AOR that auto-configuration
     * issued for the SIM is authenticated by the SIM and needs none.
     */
    @Implementation
    protected int accountSignIn(long appID, String aor, String didName, String features, Object obj) {
        String[] app = NativeStack.apps.get(appID);
        if (app == null) return -1;
        String registered = aor != null ? aor : app[0];
        String wanted = NativeStack.subscribers.get(NativeStack.user(registered));
        boolean accepted = ShadowImgRacProvisioningNative.issued.contains(registered)
                || features != null && !features.isEmpty()
                && (NativeStack.subscribers.isEmpty() || features.equals(wanted));
        report(STATE_IND, SIGN_IN_PROGRESS, REASON_NONE);
        if (accepted) {
            NativeStack.ownAor = registered;
            NativeStack.signedIn = true;
            regState(registered, REG_OK, expires(), "OK");
            report(STATE_IND, SIGNED_IN, REASON_NONE);
        } else {
            regState(registered, REG_UNAUTHORIZED, 0, "Unauthorized");
            report(STATE_IND, NORMAL, REASON_SIGN_IN_FAILED);
        }
        return 0;
    }

    @Implementation
    protected int accountSignOut(long appID, String aor, String didName) {
        if (!NativeStack.signedIn) return -1;
        report(STATE_IND, SIGN_OUT_IN_PROGRESS, REASON_NONE);
        unregister(appID);
        report(SYS_IND, NORMAL, REASON_SIGNED_OUT);
        return 0;
    }

    @Implementation
    protected int accountGetLocalCapabilities(long appID, String aor, String didName) {
        if (!NativeStack.apps.containsKey(appID)) return -1;
        int caps = NativeStack.signedIn ? 1 : 0;
        NativeStack.fire(NATIVE, "onLocalCapabilityChange", appID, caps, NativeStack.identity(aor));
        return 0;
    }

    @Implementation
    protected AorOutParam accountAddAccount(long appID, int flags, String configPath, String aor, String aliasAor, int didType) {
        if (NativeStack.user(aor).isEmpty()) return out(-1, null, appID);
        String full = NativeStack.aor(aor, aliasAor);
        NativeStack.apps.put(appID, new String[] {full, aliasAor});
        return out(0, full, appID);
    }

    @Implementation
    protected int accountDeleteAccount(long appId, String aor, String didName) {
        if (NativeStack.apps.remove(appId) == null) return -1;
        unregister(appId);
        return 0;
    }

    @Implementation
    protected int accountRegisterRefresh(long appId, String aor, String didName) {
        if (!NativeStack.signedIn) return -1;
        regState(NativeStack.ownAor, REG_OK, expires(), "OK");
        return 0;
    }
}
