/*
 * Stand-in for the auto-configuration (provisioning server) part of the native RCS stack behind
 * ImgRacProvisioningNative, which can't be had: a provisioning request gets the server's service
 * agreement; accepting it returns the configuration (domain and the AOR assigned to this device),
 * rejecting it switches auto-configuration off for the device, through the static on* callbacks.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionParamsStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacProvisioningNative.NATIVE)
public class ShadowImgRacProvisioningNative {

    static final String NATIVE = NativeStack.SVC + "provisioning.ImgRacProvisioningNative";

    // ImgProvisioningListener.ProvRespcode ordinals: HS_IMS_PROV_RESP_SUCCESS, HS_IMS_PROV_AUTOCONF_DISABLED
    static final int SUCCESS = 0, AUTOCONF_DISABLED = 15, CAPABS_ALL = 0xFFFF;

    /** Requests waiting for the user's answer: id -> {host, device id}. */
    static final Map<Long, String[]> requests = new ConcurrentHashMap<>();

    @Implementation
    protected long provisioningStart(String host_name, ProvisionParamsStruct param) {
        if (host_name == null || host_name.isEmpty()) return -1;
        long id = NativeStack.nextId();
        String device = param != null && param.imei != null && !param.imei.isEmpty() ? param.imei : "device" + id;
        requests.put(id, new String[] {host_name, device});
        NativeStack.fire(NATIVE, "onPrivisioningUserMessageEventReceived", id, "Terms and conditions",
                "Service of " + host_name + ": accept to configure this device.", true, true);
        return id;
    }

    @Implementation
    protected int provisioningAccept(long session_key) {
        String[] r = requests.remove(session_key);
        if (r == null) return -1;
        IdentityInfoStruct[] aors = {NativeStack.identity(NativeStack.aor(r[1], r[0]))};
        NativeStack.fire(NATIVE, "onPrivisioningResponseEventReceived", session_key, SUCCESS, CAPABS_ALL, r[0], aors);
        return 0;
    }

    @Implementation
    protected int provisioningReject(long session_key) {
        String[] r = requests.remove(session_key);
        if (r == null) return -1;
        NativeStack.fire(NATIVE, "onPrivisioningResponseEventReceived", session_key, AUTOCONF_DISABLED, 0, r[0], null);
        return 0;
    }
}
