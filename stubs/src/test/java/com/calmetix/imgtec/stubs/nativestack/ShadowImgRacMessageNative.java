/*
 * Stand-in for the SMS/MMS-over-IP part of the native stack behind ImgRacMessageNative, which
 * can't be had: sends an SMS (send response, then delivery) or an MMS file, and delivers incoming
 * SMS and MMS a test starts through NativeStack.incomingSms / incomingMms, through the static on*
 * callbacks.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessageListener;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(className = ShadowImgRacMessageNative.NATIVE)
public class ShadowImgRacMessageNative {

    static final String NATIVE = NativeStack.SVC + "messaging.ImgRacMessageNative";

    // ImgMessageListener codes
    static final int MSG_RESPONSE = ImgMessageListener.IMG_MSG_RESPONSE, MSG_RECEIVED = ImgMessageListener.IMG_MSG_RECEIVED;
    static final int SEND_SUCCESS = ImgMessageListener.IMG_REASONCODE_MSG_SEND_SUCCESS,
            RECEIVED = ImgMessageListener.IMG_REASONCODE_MSG_RECEIVED, DELIVERED = ImgMessageListener.IMG_REASONCODE_MSG_DELIVERED;
    static final int MMS_SEND_COMPLETE = ImgMessageListener.IMG_MMS_SEND_COMPLETE,
            MMS_RECEIVED = ImgMessageListener.IMG_MMS_RECV_COMPLETE, MMS_TERMINATED = ImgMessageListener.IMG_MMS_TERMINATED;

    static void event(int event, long id, String remote, int reason, String text) {
        MessageInfoStruct m = new MessageInfoStruct();
        m.messageevent = event;
        m.msgid = id;
        m.remoteuri = remote;
        m.reasoncode = reason;
        m.msgrecvd = text;
        NativeStack.fire(NATIVE, "onMessageEvent", m);
    }

    static long incoming(String uri, String text) {
        long id = NativeStack.nextId();
        event(MSG_RECEIVED, id, uri, RECEIVED, text);
        return id;
    }

    /** The stack fetches the MMS file into the receiving side's store, then reports the MMS received. */
    static long incomingMms(String uri, String path) throws java.io.IOException {
        MmsReceivedStruct s = new MmsReceivedStruct();
        s.tx_id = NativeStack.nextId();
        s.name = NativeStack.deliver(path, null);
        s.remote_aor_uri = uri;
        s.remote_aor_displayname = NativeStack.user(uri);
        s.local_aor_uri = NativeStack.ownAor;
        s.local_aor_displayname = NativeStack.user(NativeStack.ownAor);
        NativeStack.fire(NATIVE, "onMmsReceivedEventReceived", MMS_RECEIVED, s);
        return s.tx_id;
    }

    @Implementation
    protected long msgSendSMS(long appid, IdentityInfoStruct local_aor, IdentityInfoStruct remote_aor, String text,
            int ssmOption, int transport) {
        String remote = NativeStack.uri(remote_aor);
        if (remote == null || text == null) return -1;
        long id = NativeStack.nextId();
        event(MSG_RESPONSE, id, remote, SEND_SUCCESS, null);
        event(MSG_RESPONSE, id, remote, DELIVERED, null);
        return id;
    }

    @Implementation
    protected long msgSendMMS(long appid, IdentityInfoStruct local_aor, IdentityInfoStruct remote_aor, String file, int transport) {
        String remote = NativeStack.uri(remote_aor);
        if (remote == null || file == null) return -1;
        long id = NativeStack.nextId();
        if (!new File(file).isFile()) {
            NativeStack.fire(NATIVE, "onmmsEventRecevied", MMS_TERMINATED, id, -1, "File not found");
            return id;
        }
        MmsReceivedStruct s = new MmsReceivedStruct();
        s.tx_id = id;
        s.name = new File(file).getName();
        s.remote_aor_uri = remote;
        s.remote_aor_displayname = NativeStack.user(remote);
        s.local_aor_uri = NativeStack.uri(local_aor);
        s.local_aor_displayname = NativeStack.user(s.local_aor_uri);
        NativeStack.fire(NATIVE, "onMmsReceivedEventReceived", MMS_SEND_COMPLETE, s);
        return id;
    }
}
