/*
 * Stand-in for the instant-messaging part of the native SIP/IMS stack behind ImgRacImNative,
 * which can't be had: sends pager-mode messages (send response, then the delivery report when one
 * is asked for), runs chat sessions and conferences, and delivers incoming messages a test starts
 * through NativeStack.incomingIm, all through the static on* callbacks of ImgRacImNative.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImMessageParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSessionParamStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImTimeStampStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacImNative.NATIVE)
public class ShadowImgRacImNative {

    static final String NATIVE = NativeStack.SVC + "im.ImgRacImNative";

    // ImgImListener event codes, ImType, ImReportType and ImRespCode ordinals
    static final int SEND_RESP = ImgImListener.IMG_SEND_IM_RESP, RECEIVED = ImgImListener.IMG_RECVD_IM,
            DEL_REPORT = ImgImListener.IMG_IM_DEL_REPORT, SESSION_CONNECT = ImgImListener.HS_RECVD_SESSIM_CONNECT,
            SESSION_RELEASE = ImgImListener.HS_RECVD_SESSIM_RELEASE, CONF_STATUS = ImgImListener.IMG_CONF_CONNECT;
    static final int TYPE_PAGEMODE = 1, TYPE_SESSMODE = 2, TYPE_CONF = 3, TYPE_REPORT = 5;
    static final int DELIVERY_SUCCESS = 1, RESP_SUCCESS = 0;

    /** Open sessions and conferences: id -> remote uri (or conference uri). */
    static final Map<Long, String> sessions = new ConcurrentHashMap<>();

    static ImTimeStampStruct now() {
        Calendar c = Calendar.getInstance();
        ImTimeStampStruct t = new ImTimeStampStruct();
        t.tm_year = c.get(Calendar.YEAR) - 1900;
        t.tm_mon = c.get(Calendar.MONTH);
        t.tm_mday = c.get(Calendar.DAY_OF_MONTH);
        t.tm_wday = c.get(Calendar.DAY_OF_WEEK) - 1;
        t.tm_hour = c.get(Calendar.HOUR_OF_DAY);
        t.tm_min = c.get(Calendar.MINUTE);
        t.tm_sec = c.get(Calendar.SECOND);
        t.tm_msec = c.get(Calendar.MILLISECOND);
        return t;
    }

    static long incoming(String uri, String text) {
        long sid = NativeStack.nextId(), xct = NativeStack.nextId();
        ImReceivedStruct r = new ImReceivedStruct();
        r.src_aor = uri;
        r.src_aor_display_name = NativeStack.user(uri);
        r.dest_aor = NativeStack.ownAor;
        r.dest_aor_display_name = NativeStack.user(NativeStack.ownAor);
        r.msg_uid = "msg" + xct;
        r.disprep_req = 1;
        r.time_stamp = now();
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        NativeStack.fire(NATIVE, "onImReceivedEventRecevied", RECEIVED, sid, xct, body, r);
        return sid;
    }

    /** The network's answer to a message: accepted, then delivered if a report was asked for. */
    static ImOutParamStruct send(long sessionId, String dest, ImMessageParamStruct params, int imType, String contribution) {
        ImOutParamStruct out = new ImOutParamStruct();
        out.xact_id = NativeStack.nextId();
        out.msg_id = "msg" + out.xact_id;
        out.contribution_id = contribution;
        if (dest == null) {
            out.ret = -1;
            return out;
        }
        out.ret = 0;
        long sid = sessionId > 0 ? sessionId : out.xact_id;
        ImSendResponseStruct resp = new ImSendResponseStruct();
        resp.dest_aor = dest;
        resp.response_code = RESP_SUCCESS;
        resp.reason_phrase = "OK";
        resp.imType = imType;
        NativeStack.fire(NATIVE, "onImSendResponseEventRecevied", SEND_RESP, sid, out.xact_id, resp);
        if (params == null || params.delreport_req != 0) {
            ImReportStruct rep = new ImReportStruct();
            rep.msg_uid_p = out.msg_id;
            rep.type = DELIVERY_SUCCESS;
            rep.timestamp = now();
            NativeStack.fire(NATIVE, "onImDeliveryReportEventRecevied", DEL_REPORT, sid, out.xact_id, rep);
        }
        return out;
    }

    static ImOutParamStruct open(String remote, ImSessionParamStruct params) {
        long sid = NativeStack.nextId();
        ImOutParamStruct out = new ImOutParamStruct();
        out.ret = remote == null ? -1 : 0;
        out.xact_id = sid;
        out.msg_id = "msg" + sid;
        out.contribution_id = params != null && params.contribution_id != null ? params.contribution_id : "contrib" + sid;
        if (remote == null) return out;
        sessions.put(sid, remote);
        NativeStack.fire(NATIVE, "onSessionImConnectEventReceived", SESSION_CONNECT, sid, sid);
        return out;
    }

    static int close(long sessionId, int reason) {
        if (sessions.remove(sessionId) == null) return -1;
        NativeStack.fire(NATIVE, "onSessionImConfReleasseEventReceived", SESSION_RELEASE, sessionId, sessionId, reason);
        return 0;
    }

    static long participant(long sessionId, IdentityInfoStruct pcpt, int status) {
        if (!sessions.containsKey(sessionId) || pcpt == null) return -1;
        ImConfStatusStruct s = new ImConfStatusStruct();
        s.src_aor = pcpt.uri;
        s.status = status;
        long xct = NativeStack.nextId();
        NativeStack.fire(NATIVE, "onImConfStatusEventRecevied", CONF_STATUS, sessionId, xct, s);
        return xct;
    }

    @Implementation
    protected ImOutParamStruct imSend(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
            String cont_type, String msg_data, ImMessageParamStruct msg_params) {
        return send(0, NativeStack.uri(dest_data), msg_params, TYPE_PAGEMODE, null);
    }

    @Implementation
    protected long imSendStatus(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
            ImSendReceivedStatusStruct status_data) {
        return dest_data == null ? -1 : NativeStack.nextId();
    }

    @Implementation
    protected ImOutParamStruct imCreateSession(long ch_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
            ImSessionParamStruct sess_params) {
        return open(NativeStack.uri(dest_data), sess_params);
    }

    @Implementation
    protected int imStopSession(long ch_id, long session_id, int reason) {
        return close(session_id, reason);
    }

    @Implementation
    protected int imAcceptSession(long ch_id, long session_id) {
        if (!sessions.containsKey(session_id)) return -1;
        NativeStack.fire(NATIVE, "onSessionImConnectEventReceived", SESSION_CONNECT, session_id, session_id);
        return 0;
    }

    @Implementation
    protected int imRejectSession(long ch_id, long session_id, int resp_code, String reason) {
        return sessions.remove(session_id) == null ? -1 : 0;
    }

    @Implementation
    protected ImOutParamStruct imSendInSession(long ch_id, long session_id, String msg, ImMessageParamStruct msg_params) {
        return send(session_id, sessions.get(session_id), msg_params, TYPE_SESSMODE, null);
    }

    @Implementation
    protected ImOutParamStruct imStartConference(long ch_id, IdentityInfoStruct conf_aor,
            IdentityInfoStruct[] dest_data_w_strs, ImSessionParamStruct sess_params) {
        // the conference is hosted by the group chat server when one is configured
        Object server = NativeStack.settings.get("groupchaturi");
        String focus = server instanceof String && !((String) server).isEmpty() ? (String) server : NativeStack.uri(conf_aor);
        ImOutParamStruct out = open(focus, sess_params);
        if (out.ret == 0 && dest_data_w_strs != null) for (IdentityInfoStruct p : dest_data_w_strs) participant(out.xact_id, p, 1);
        return out;
    }

    @Implementation
    protected int imStopConference(long ch_id, long session_id, int reason) {
        return close(session_id, reason);
    }

    @Implementation
    protected int imAcceptConference(long ch_id, long session_id) {
        return imAcceptSession(ch_id, session_id);
    }

    @Implementation
    protected int imRejectConference(long ch_id, long session_id, int resp_code, String reason) {
        return imRejectSession(ch_id, session_id, resp_code, reason);
    }

    @Implementation
    protected long imAddPcptInConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) {
        return participant(session_id, pcpt_data, 1);
    }

    @Implementation
    protected long imDeletePcptFromConference(long ch_id, long session_id, IdentityInfoStruct pcpt_data) {
        return participant(session_id, pcpt_data, 0);
    }

    @Implementation
    protected ImOutParamStruct imSendMsgInConference(long ch_id, long session_id, String msg_data,
            ImMessageParamStruct msg_params) {
        return send(session_id, sessions.get(session_id), msg_params, TYPE_CONF, null);
    }

    @Implementation
    protected ImOutParamStruct imJoinConference(long ch_id, String contribution_id, IdentityInfoStruct src_data,
            ImSessionParamStruct sess_params) {
        ImSessionParamStruct p = sess_params != null ? sess_params : new ImSessionParamStruct();
        p.contribution_id = contribution_id;
        return open(contribution_id == null ? null : "sip:conference-" + contribution_id, p);
    }

    @Implementation
    protected long imSendReport(long ch_id, long session_id, IdentityInfoStruct src_data, IdentityInfoStruct dest_data,
            ImReportStruct report_params) {
        if (dest_data == null) return -1;
        long xct = NativeStack.nextId();
        ImSendResponseStruct resp = new ImSendResponseStruct();
        resp.dest_aor = dest_data.uri;
        resp.response_code = RESP_SUCCESS;
        resp.reason_phrase = "OK";
        resp.imType = TYPE_REPORT;
        NativeStack.fire(NATIVE, "onImSendResponseEventRecevied", SEND_RESP, session_id, xct, resp);
        return xct;
    }
}
