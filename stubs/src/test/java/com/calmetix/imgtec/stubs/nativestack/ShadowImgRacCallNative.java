/*
 * Stand-in for the call part of the native SIP/IMS/media stack behind ImgRacCallNative, which
 * can't be had: sets up calls to the number dialled (ringing, then connected), takes incoming
 * calls a test starts through NativeStack, and answers hold, mute, switch, conference, transfer,
 * video and release requests with the events the stack sends through onCallEventRecevied; pauses
 * a video call's video once both its displays are detached; when a call ends it reports what the
 * call's media carried through onCallStatsIndication.
 */
package com.calmetix.imgtec.stubs.nativestack;

import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.call.CallInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.calmetix.imgtec.stubs.nativestack.NativeStack.callEvent;
import static com.calmetix.imgtec.stubs.nativestack.NativeStack.fireCall;

@Implements(className = ShadowImgRacCallNative.NATIVE)
public class ShadowImgRacCallNative {

    static final String NATIVE = NativeStack.SVC + "call.ImgRacCallNative";

    // call events (CallSession.CALL_RESPONSE_*)
    static final int INCOMING = CallSession.CALL_RESPONSE_INCOMING_CALL, INITIATED = CallSession.CALL_RESPONSE_CALL_INITIATED,
            MAKE_CALL_FAILED = CallSession.CALL_RESPONSE_MAKE_CALL_FAILED, RINGING = CallSession.CALL_RESPONSE_RINGING,
            ANSWER = CallSession.CALL_RESPONSE_ANSWER, ANSWER_ACK = CallSession.CALL_RESPONSE_ANSWER_ACK,
            RELEASE_CALL = CallSession.CALL_RESPONSE_RELEASE_CALL, RELEASE_COMP = CallSession.CALL_RESPONSE_RELEASE_COMP,
            MUTE = CallSession.CALL_RESPONSE_CALL_MUTE_SUCCESS, UNMUTE = CallSession.CALL_RESPONSE_CALL_UNMUTE_SUCCESS,
            HOLD_RESP = CallSession.CALL_RESPONSE_HOLD_CALL_RESP, UNHOLD_RESP = CallSession.CALL_RESPONSE_UNHOLD_CALL_RESP,
            SWITCH = CallSession.CALL_RESPONSE_SWITCH_CALL, CONF_STARTED = CallSession.CALL_RESPONSE_CONF_STARTED,
            CONF_STOPPED = CallSession.CALL_RESPONSE_CONF_STOPPED, CXFER_RESP = CallSession.CALL_RESPONSE_CXFER_RESP,
            BCONF = CallSession.CALL_RESPONSE_BCONF, START_VIDEO_REQUEST = CallSession.CALL_RESPONSE_START_VIDEO_REQUEST,
            START_VIDEO_SUCCESS = CallSession.CALL_RESPONSE_START_VIDEO_SUCCESS,
            STOP_VIDEO_SUCCESS = CallSession.CALL_RESPONSE_STOP_VIDEO_SUCCESS,
            PAUSE_VIDEO_SUCCESS = CallSession.CALL_RESPONSE_PAUSE_VIDEO_SUCCESS_IND;
    // a call's video displays (bits of Call.detached)
    static final int LOCAL_DISPLAY = 1, REMOTE_DISPLAY = 2;
    // bridge conference indications (bconf_ind_type)
    static final int BCONF_INIT = CallSession.CALL_RESPONSE_BCONF_INIT_IND,
            BCONF_INCOMING = CallSession.CALL_RESPONSE_BCONF_INCOMING_IND,
            BCONF_CREATED = CallSession.CALL_RESPONSE_BCONF_CREATED_IND, BCONF_END = CallSession.CALL_RESPONSE_BCONF_TERM_IND,
            BCONF_ADD = CallSession.CALL_RESPONSE_BCONF_PCPT_ADD_SUCCESS_IND,
            BCONF_REMOVE = CallSession.CALL_RESPONSE_BCONF_PCPT_REMV_SUCCESS_IND;
    static final int ACCEPT_VIDEO = 518;
    // a call's media: G.711 u-law (payload type 0) in packets of 20 ms, with RTP, UDP and IPv4 headers
    static final int PCMU = 0, PCMU_BPS = 64000, PTIME_MS = 20, HEADER_BYTES = 12 + 8 + 20, JITTER_BUFFER_MS = 60;

    /** When the media of each answered call started, by call id. */
    static final Map<Long, Long> connected = new ConcurrentHashMap<>();

    static CallInfoStruct event(NativeStack.Call c, int event) {
        String own = NativeStack.ownAor;
        return c.incoming ? callEvent(c.id, event, c.remote, own, c.video) : callEvent(c.id, event, own, c.remote, c.video);
    }

    static void report(NativeStack.Call c, int event) {
        fireCall(event(c, event));
    }

    static long incoming(String uri, boolean video) {
        NativeStack.Call c = new NativeStack.Call(NativeStack.nextId(), uri, video, true);
        NativeStack.calls.put(c.id, c);
        report(c, INCOMING);
        return c.id;
    }

    static void answered(NativeStack.Call c) {
        c.state = "connected";
        connected.putIfAbsent(c.id, System.currentTimeMillis());
    }

    /**
     * The call's media stops: the stack reports what it carried, once per call. A packet went
     * each way every PTIME_MS from the answer on and none was lost, at a steady rate.
     */
    static void mediaEnded(NativeStack.Call c) {
        Long start = connected.remove(c.id);
        if (start == null) return;
        CallStatsStruct s = new CallStatsStruct();
        s.callId = c.id;
        s.phoneNumber = NativeStack.user(c.remote);
        s.sndCodec = s.rcvCodec = PCMU;
        s.sndCodecBitRate = s.rcvCodecBitRate = PCMU_BPS;
        s.sndPktsCount = (int) ((System.currentTimeMillis() - start) / PTIME_MS) + 1;
        s.sndMaxBw = s.sndAvgBw = s.rcvMaxBw = s.rcvAvgBw = (PCMU_BPS / 8 * PTIME_MS / 1000 + HEADER_BYTES) * 8 * 1000 / PTIME_MS;
        s.jitBufSize = JITTER_BUFFER_MS;
        s.roundTripDelay = 2 * (int) NativeStack.LATENCY_MS;
        // E-model (ITU-T G.107) of G.711 without loss: only the mouth-to-ear delay lowers R
        double delay = NativeStack.LATENCY_MS + JITTER_BUFFER_MS + PTIME_MS;
        double r = 93.2 - 0.024 * delay - (delay > 177.3 ? 0.11 * (delay - 177.3) : 0);
        double mos = 1 + 0.035 * r + 7e-6 * r * (r - 60) * (100 - r);
        s.avgRFactorInt = (int) r;
        s.avgRFactorDecimal = (int) ((r - (int) r) * 100);
        s.avgEmosInt = (int) mos;
        s.avgEmosDecmial = (int) ((mos - (int) mos) * 100);
        NativeStack.fire(NATIVE, "onCallStatsIndication", s);
    }

    static long incomingConference(String uri) {
        NativeStack.Call c = new NativeStack.Call(NativeStack.nextId(), uri, true, true);
        NativeStack.calls.put(c.id, c);
        bconf(c, BCONF_INCOMING, null);
        return c.id;
    }

    static void answeredByRemote(long id) {
        NativeStack.Call c = NativeStack.calls.get(id);
        if (c == null || c.incoming || !"ringing".equals(c.state)) return;
        answered(c);
        report(c, ANSWER);
    }

    static void releasedByRemote(long id) {
        NativeStack.Call c = NativeStack.calls.get(id);
        if (c == null) return;
        c.state = "released";
        mediaEnded(c);
        report(c, RELEASE_CALL);
    }

    static void videoRequest(long id) {
        NativeStack.Call c = NativeStack.calls.get(id);
        if (c != null) report(c, START_VIDEO_REQUEST);
    }

    private static int simple(long callId, int event) {
        NativeStack.Call c = NativeStack.calls.get(callId);
        if (c == null) return -1;
        report(c, event);
        return 0;
    }

    @Implementation
    protected long callMakeCall(long session_id, IdentityInfoStruct local_identity, IdentityInfoStruct user_uri,
            boolean call_mode, int request_type) {
        String remote = NativeStack.uri(user_uri);
        NativeStack.Call c = new NativeStack.Call(NativeStack.nextId(), remote, call_mode, false);
        if (local_identity != null && local_identity.uri != null) NativeStack.ownAor = local_identity.uri;
        report(c, INITIATED);
        // a number with no digit or letter reaches nobody
        if (!NativeStack.user(remote).matches(".*[0-9A-Za-z].*")) {
            CallInfoStruct failed = event(c, MAKE_CALL_FAILED);
            failed.reason_code = 404;
            failed.reason_phrase = "Not Found";
            fireCall(failed);
            return c.id;
        }
        NativeStack.calls.put(c.id, c);
        report(c, RINGING);
        if (NativeStack.autoAnswer) answeredByRemote(c.id);
        return c.id;
    }

    @Implementation
    protected int callAnswerCall(long session_id, long call_id, boolean call_mode, int request_type) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null || !c.incoming) return -1;
        answered(c);
        report(c, ANSWER_ACK);
        return 0;
    }

    @Implementation
    protected int callHoldCall(long session_id, long call_id) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null) return -1;
        c.state = "held";
        CallInfoStruct s = event(c, HOLD_RESP);
        s.hold_unhold_response_code = 0;
        s.held_unheld_info = 1;
        fireCall(s);
        return 0;
    }

    @Implementation
    protected int callUnHoldCall(long session_id, long call_id) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null) return -1;
        c.state = "connected";
        CallInfoStruct s = event(c, UNHOLD_RESP);
        s.hold_unhold_response_code = 0;
        s.held_unheld_info = 0;
        fireCall(s);
        return 0;
    }

    @Implementation
    protected CallStatsStruct getNetworkQualityLevel(long session_id, long call_id, boolean video) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null) return null;
        CallStatsStruct s = new CallStatsStruct();
        s.callId = call_id;
        s.phoneNumber = NativeStack.user(c.remote);
        s.sndCodec = s.rcvCodec = video ? 97 : 0;
        s.sndCodecBitRate = s.rcvCodecBitRate = video ? 384000 : 64000;
        s.jitBufSize = 60;
        s.roundTripDelay = 2 * (int) NativeStack.LATENCY_MS;
        s.avgEmosInt = 4;
        s.avgRFactorInt = 90;
        return s;
    }

    @Implementation
    protected int callSwitchCall(long session_id, long call_id1, long call_id2, boolean call_mode, int request_type) {
        NativeStack.Call a = NativeStack.calls.get(call_id1), b = NativeStack.calls.get(call_id2);
        if (a == null || b == null) return -1;
        callHoldCall(session_id, call_id1);     // the switch is confirmed per call: the first held,
        callUnHoldCall(session_id, call_id2);   // the second resumed
        CallInfoStruct s = event(a, SWITCH);
        s.session_id2 = call_id2;
        fireCall(s);
        return 0;
    }

    @Implementation
    protected int callReleaseCall(long session_id, IdentityInfoStruct local_identity, long call_id, boolean is_sip_call,
            int request_type, int response_type) {
        NativeStack.Call c = NativeStack.calls.remove(call_id);
        if (c == null) return -1;
        c.state = "released";
        mediaEnded(c);
        report(c, RELEASE_COMP);
        return 0;
    }

    @Implementation
    protected int callStartConference(long session_id, long call_id1, long call_id2) {
        NativeStack.Call a = NativeStack.calls.get(call_id1), b = NativeStack.calls.get(call_id2);
        if (a == null || b == null) return -1;
        callUnHoldCall(session_id, call_id2);   // the held call is resumed into the conference
        a.state = b.state = "conference";
        CallInfoStruct s = event(a, CONF_STARTED);
        s.session_id2 = call_id2;
        s.conf_add_participant = NativeStack.identity(b.remote);
        fireCall(s);
        return 0;
    }

    @Implementation
    protected int callStopConference(long session_id, long conf_id) {
        return endConference(conf_id);
    }

    @Implementation
    protected int callSplitConference(long session_id, long conf_id) {
        return endConference(conf_id);
    }

    private static int endConference(long confId) {
        NativeStack.Call a = NativeStack.calls.get(confId);
        if (a == null) return -1;
        long other = -1;
        for (NativeStack.Call c : NativeStack.calls.values()) {
            if (c != a && "conference".equals(c.state)) { c.state = "held"; other = c.id; }
        }
        a.state = "connected";
        CallInfoStruct s = event(a, CONF_STOPPED);
        s.session_id2 = other;
        fireCall(s);
        if (other != -1) {   // the call that leaves the conference is confirmed held
            CallInfoStruct h = event(NativeStack.calls.get(other), HOLD_RESP);
            h.hold_unhold_response_code = 0;
            h.held_unheld_info = 1;
            fireCall(h);
        }
        return 0;
    }

    /** The transferee is handed to the new party, which ends this side's call. */
    @Implementation
    protected int callTransferCall(long session_id, long call_id, IdentityInfoStruct uri, int request_type) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null || uri == null || NativeStack.user(uri.uri).isEmpty()) return -1;
        CallInfoStruct s = event(c, CXFER_RESP);
        s.conf_add_participant = NativeStack.identity(uri.uri);
        fireCall(s);
        releasedByRemote(call_id);
        return 0;
    }

    @Implementation
    protected int callMute(long session_id, long call_id) {
        return simple(call_id, MUTE);
    }

    @Implementation
    protected int callUnMute(long session_id, long call_id) {
        return simple(call_id, UNMUTE);
    }

    @Implementation
    protected int callReleaseComplete(long session_id, long call_id) {
        return NativeStack.calls.remove(call_id) != null ? 0 : -1;
    }

    @Implementation
    protected long callAnswerBridgeConference(long session_id, long call_id, boolean call_mode) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null) return -1;
        answered(c);
        report(c, ANSWER_ACK);
        return call_id;
    }

    @Implementation
    protected long callCreateBridgeConference(long session_id, IdentityInfoStruct local_identity,
            IdentityInfoStruct remote_identity, IdentityInfoStruct[] user_uri, long call_id, boolean call_mode) {
        NativeStack.Call c = new NativeStack.Call(NativeStack.nextId(), NativeStack.uri(remote_identity), call_mode, false);
        answered(c);
        NativeStack.calls.put(c.id, c);
        bconf(c, BCONF_INIT, null);
        bconf(c, BCONF_CREATED, null);
        if (user_uri != null) for (IdentityInfoStruct p : user_uri) if (p != null) bconf(c, BCONF_ADD, p.uri);
        return c.id;
    }

    static void bconf(NativeStack.Call c, int ind, String party) {
        CallInfoStruct s = event(c, BCONF);
        s.bconf_flag = 1;
        s.bconf_ind_type = ind;
        if (party != null) s.conf_add_participant = NativeStack.identity(party);
        fireCall(s);
    }

    @Implementation
    protected int callStopBridgeConference(long session_id, long call_id) {
        NativeStack.Call c = NativeStack.calls.remove(call_id);
        if (c == null) return -1;
        mediaEnded(c);
        bconf(c, BCONF_END, null);
        return 0;
    }

    @Implementation
    protected int callAddPartyToBridgeConference(long session_id, long call_id1, IdentityInfoStruct remote_identity,
            long call_id2, int call_mode) {
        NativeStack.Call c = NativeStack.calls.get(call_id1);
        if (c == null) return -1;
        bconf(c, BCONF_ADD, NativeStack.uri(remote_identity));
        return 0;
    }

    @Implementation
    protected int callRemovePartyFromBridgeConference(long session_id, long call_id, IdentityInfoStruct user_uri) {
        NativeStack.Call c = NativeStack.calls.get(call_id);
        if (c == null) return -1;
        bconf(c, BCONF_REMOVE, NativeStack.uri(user_uri));
        return 0;
    }

    @Implementation
    protected int callSendDtmfEvent(long session_id, long call_id, char dtmf_digit) {
        return NativeStack.calls.containsKey(call_id) && "0123456789*#ABCD".indexOf(dtmf_digit) >= 0 ? 0 : -1;
    }

    @Implementation
    protected int callSendTelephoneEvent(long session_id, String tel_event, char tel_digit) {
        return 0;
    }

    @Implementation
    protected int callSetTxPowerLevel(long session_id, long call_id, byte tx_power) {
        NativeStack.settings.put("txpower", tx_power);
        return 0;
    }

    @Implementation
    protected int callSetSpkVolLevel(long session_id, long call_id, byte spk_volume) {
        NativeStack.settings.put("spkvolume", spk_volume);
        return 0;
    }

    @Implementation
    protected int callSendUserResponse(long session_id, long call_id) {
        return 0;
    }

    @Implementation
    protected int callChangeCodecReq(long session_id, long call_id, byte preference, byte voice_option) {
        return NativeStack.calls.containsKey(call_id) ? 0 : -1;
    }

    @Implementation
    protected int callSetCfmap(long session_id, long call_id, int mode) {
        NativeStack.settings.put("cfmap", mode);
        return 0;
    }

    @Implementation
    protected int callGetCfmap(long session_id, long call_id) {
        Object v = NativeStack.settings.get("cfmap");
        return v == null ? 0 : (Integer) v;
    }

    @Implementation
    protected int callDisableCallWait(long session_id, long call_id, boolean flag) {
        NativeStack.settings.put("callwaitdisabled", flag);
        return 0;
    }

    @Implementation
    protected int callSetDtmfXport(long session_id, long call_id, int flags) {
        NativeStack.settings.put("dtmfxport", flags);
        return 0;
    }

    @Implementation
    protected int callGetDtmfXport(long session_id, long call_id) {
        Object v = NativeStack.settings.get("dtmfxport");
        return v == null ? 0 : (Integer) v;
    }

    /** The far end accepts the upgrade to video. */
    @Implementation
    protected int callStartVideoRequest(long session_id, long call_id) {
        return video(call_id, true, START_VIDEO_SUCCESS);
    }

    @Implementation
    protected int callStopVideoRequest(long session_id, long call_id) {
        return video(call_id, false, STOP_VIDEO_SUCCESS);
    }

    @Implementation
    protected int callStartVideoResponse(long session_id, long call_id, int response_type, int request_type) {
        if (response_type != ACCEPT_VIDEO) return NativeStack.calls.containsKey(call_id) ? 0 : -1;
        return video(call_id, true, START_VIDEO_SUCCESS);
    }

    private static int video(long callId, boolean on, int event) {
        NativeStack.Call c = NativeStack.calls.get(callId);
        if (c == null) return -1;
        NativeStack.Call v = new NativeStack.Call(c.id, c.remote, on, c.incoming);
        v.state = c.state;
        NativeStack.calls.put(callId, v);
        report(v, event);
        return 0;
    }

    @Implementation
    protected int callStartPreview(long session_id, int video_option, Surface surfaceObject) {
        NativeStack.settings.put("preview", video_option);
        return 0;
    }

    @Implementation
    protected int callStopPreview(long session_id) {
        NativeStack.settings.remove("preview");
        return 0;
    }

    @Implementation
    protected int callRemoteVideoDisplay(long session_id, long call_id, boolean codec_option, Surface surfaceObject) {
        return display(call_id, REMOTE_DISPLAY, surfaceObject);
    }

    @Implementation
    protected int callLocalVideoDisplay(long session_id, long call_id, boolean video_mode, Surface surfaceObject) {
        return display(call_id, LOCAL_DISPLAY, surfaceObject);
    }

    /**
     * A display of a call is given a surface, or detached with none. Once both displays of a video
     * call are detached (since its video last paused or a display was given a surface), the stack
     * pauses the call's video and reports it paused.
     */
    private static int display(long callId, int display, Surface surface) {
        NativeStack.Call c = NativeStack.calls.get(callId);
        if (c == null) return -1;
        c.detached = surface == null ? c.detached | display : c.detached & ~display;
        if (c.video && c.detached == (LOCAL_DISPLAY | REMOTE_DISPLAY)) {
            c.detached = 0;
            report(c, PAUSE_VIDEO_SUCCESS);   // video_pause_flag 0: paused here, not by the peer
        }
        return 0;
    }

    @Implementation
    protected int callGetDeviceId(long session_id, long call_id, IdentityInfoStruct device_info) {
        Object v = NativeStack.settings.get("cameradevice");
        return v == null ? 0 : (Integer) v;
    }

    @Implementation
    protected int callSetDeviceId(long session_id, long call_id, IdentityInfoStruct device_info, int deviceId) {
        NativeStack.settings.put("cameradevice", deviceId);
        return 0;
    }

    @Implementation
    protected int callSetVideoFullScreen(long session_id, long call_id, IdentityInfoStruct device_info, int fullScreen) {
        NativeStack.settings.put("fullscreen", fullScreen);
        return 0;
    }

    @Implementation
    protected int sdkRemoteSurfaceChangedUpdate() {
        return 0;
    }

    @Implementation
    protected int sdkPreprocRotation(int videoOption, int previewHeight, int previewWidth) {
        return 0;
    }

    @Implementation
    protected int callSetCsCallStatus(int call_state, long call_uid, String remote_digit, String remote_string) {
        NativeStack.settings.put("cscallstatus", call_state);
        return 0;
    }

    @Implementation
    protected void callProvideCameraFrame(byte[] frame, int widthHeight) {
    }

    /** Rotation (degrees) that shows a w x h frame upright: portrait frames need none. */
    @Implementation
    protected static int videoRotation(int w, int h) {
        return w > h ? 90 : 0;
    }
}
