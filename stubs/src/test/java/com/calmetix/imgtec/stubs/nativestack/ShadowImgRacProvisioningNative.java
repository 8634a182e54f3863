/*
 * Stand-in for the auto-configuration (provisioning server) part of the native RCS stack behind
 * ImgRacProvisioningNative, which can't be had: a provisioning request, made for the SIM's subscriber
 * id to the server in its parameters, gets the server's service agreement; accepting it returns the
 * configuration (domain and the AOR issued for that SIM), rejecting it switches auto-configuration
 * off for the device, through the static on* callbacks.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionParamsStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacProvisioningNative.NATIVE)
public class ShadowImgRacProvisioningNative {

    static final String NATIVE = NativeStack.SVC + "provisioning.ImgRacProvisioningNative";

    // ImgProvisioningListener.ProvRespcode ordinals: HS_IMS_PROV_RESP_SUCCESS, HS_IMS_PROV_AUTOCONF_DISABLED
    static final int SUCCESS = 0, AUTOCONF_DISABLED = 15, CAPABS_ALL = 0xFFFF;

    /** Requests waiting for the user's answer: id -> {host, subscriber id}. */
    static final Map<Long, String[]> requests = new ConcurrentHashMap<>();
    /** AORs issued to SIMs, which the network authenticates by the SIM. */
    static final Set<String> issued = ConcurrentHashMap.newKeySet();

    /** The app passes the SIM's subscriber id first and the server the user named in param. */
    @Implementation
    protected long provisioningStart(String host_name, ProvisionParamsStruct param) {
        String server = param == null ? null : param.config_servuri;
        if (host_name == null || host_name.isEmpty() || server == null || server.isEmpty()) return -1;
        long id = NativeStack.nextId();
        requests.put(id, new String[] {server, host_name});
        NativeStack.fire(NATIVE, "onPrivisioningUserMessageEventReceived", id, "Terms and conditions",
                "Service of " + server + ": accept to configure this device.", true, true);
        return id;
    }

    @Implementation
    protected int provisioningAccept(long session_key) {
        String[] r = requests.remove(session_key);
        if (r == null) return -1;
        String aor = NativeStack.aor(r[1], r[0]);
        issued.add(aor);
        IdentityInfoStruct[] aors = {NativeStack.identity(aor)};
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
