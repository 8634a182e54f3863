/*
 * Stand-in for the capability-discovery part of the native RCS stack behind
 * ImgRacCapabilityNative, which can't be had: answers a capability query for a remote user as the
 * network would (users it knows, see NativeStack.addSubscriber, are RCS clients with every service;
 * others are not found), through onGetCapabilityResponseEventReceived.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = ShadowImgRacCapabilityNative.NATIVE)
public class ShadowImgRacCapabilityNative {

    static final String NATIVE = NativeStack.SVC + "capability.ImgRacCapabilityNative";

    static final int GET_CAP_RESP = ContactInfo.GLM_GET_CAP_RESP, ALL_SERVICES = 0xFFFF;

    @Implementation
    protected long capabilityGetCapabilities(long capabilityHandle, boolean getCurrentCapabilities,
            IdentityInfoStruct identityInfo, IdentityInfoStruct remoteSubscriberUri, boolean isCapability) {
        String remote = NativeStack.uri(remoteSubscriberUri);
        if (remote == null) return -1;
        long id = NativeStack.nextId();
        boolean known = NativeStack.subscribers.containsKey(NativeStack.user(remote));
        CapabilityResEventStruct s = new CapabilityResEventStruct();
        s.xact_id = id;
        s.aor_uri = remote;
        s.resp_code = known ? 200 : 404;
        s.serv_tags = known ? ALL_SERVICES : 0;
        s.rcs_client = (byte) (known ? 1 : 0);
        NativeStack.fire(NATIVE, "onGetCapabilityResponseEventReceived", GET_CAP_RESP, s);
        return id;
    }
}
