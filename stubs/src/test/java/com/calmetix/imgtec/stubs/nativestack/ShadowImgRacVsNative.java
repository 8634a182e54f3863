/*
 * Stand-in for the video-share part of the native RCS/media stack behind ImgRacVsNative, which
 * can't be had: starts a share (init, alerting, accepted by the far end), takes shares a test
 * starts through NativeStack.incomingVideoShare, and pauses, resumes and stops them, reporting
 * through the static on* callbacks of ImgRacVsNative.
 */
package com.calmetix.imgtec.stubs.nativestack;

import android.view.Surface;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVsListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(className = ShadowImgRacVsNative.NATIVE)
public class ShadowImgRacVsNative {

    static final String NATIVE = NativeStack.SVC + "videoshare.ImgRacVsNative";

    // ImgVsListener.IMG_VS_*_IND
    static final int INIT = ImgVsListener.IMG_VS_INIT_IND, ALERT = ImgVsListener.IMG_VS_ALERT_IND,
            ACCEPTED = ImgVsListener.IMG_VS_ACPTD_IND, INCOMING = ImgVsListener.IMG_VS_INCOMING_IND,
            ACCEPT_ACK = ImgVsListener.IMG_VS_ACPT_ACK_IND, STOP = ImgVsListener.IMG_VS_STOP_IND,
            RESUME = ImgVsListener.IMG_VS_RESUME_IND, PAUSE = ImgVsListener.IMG_VS_PAUSE_IND;

    /** Shares in progress: id -> remote uri. */
    static final Map<Long, String> shares = new ConcurrentHashMap<>();

    static void indication(int type, long id, String caller, String callee) {
        VideoShareIndStruct s = new VideoShareIndStruct();
        s.ind_type = type;
        s.video_share_id = id;
        s.caller_uri = caller;
        s.caller_display_name = NativeStack.user(caller);
        s.callee_uri = callee;
        s.callee_display_name = NativeStack.user(callee);
        s.reason_code = 200;
        s.reason_phrase = "OK";
        NativeStack.fire(NATIVE, "onVsEventRecevied", s);
    }

    static long incoming(String uri) {
        long id = NativeStack.nextId();
        shares.put(id, uri);
        indication(INCOMING, id, uri, NativeStack.ownAor);
        return id;
    }

    @Implementation
    protected int vsReject(long chat_handle, long callId, int sip_error, String reason_phrase) {
        return shares.remove(callId) == null ? -1 : 0;
    }

    @Implementation
    protected int vsAccept(long chat_handle, long callId, VideoShareParamsStruct vs_params) {
        if (!shares.containsKey(callId)) return -1;
        NativeStack.fire(NATIVE, "onVsAlertAcceptEventRecevied", ACCEPT_ACK, callId);
        return 0;
    }

    @Implementation
    protected int vsStop(long chat_handle, long callId, int sip_error, String reason_phrase) {
        if (shares.remove(callId) == null) return -1;
        NativeStack.fire(NATIVE, "onVsAcceptFailedRejectEventRecevied", STOP, callId, sip_error);
        return 0;
    }

    @Implementation
    protected ApiOutParamStruct vsStart(long chat_handle, IdentityInfoStruct caller_identity, IdentityInfoStruct callee_identity,
            int dir_type, String reason_phrase, VideoShareParamsStruct vs_params) {
        ApiOutParamStruct out = new ApiOutParamStruct();
        String callee = NativeStack.uri(callee_identity);
        if (callee == null) {
            out.ret = -1;
            return out;
        }
        long id = NativeStack.nextId();
        shares.put(id, callee);
        out.ret = 0;
        out.xact_id = id;
        indication(INIT, id, NativeStack.uri(caller_identity), callee);
        NativeStack.fire(NATIVE, "onVsAlertAcceptEventRecevied", ALERT, id);
        NativeStack.fire(NATIVE, "onVsAlertAcceptEventRecevied", ACCEPTED, id);
        return out;
    }

    @Implementation
    protected int vsPause(long chat_handle, long callId) {
        if (!shares.containsKey(callId)) return -1;
        NativeStack.fire(NATIVE, "onVsPauseResumeEventRecevied", PAUSE, callId, false);
        return 0;
    }

    @Implementation
    protected int vsResume(long chat_handle, long callId, Surface surface, boolean Mute) {
        if (!shares.containsKey(callId)) return -1;
        NativeStack.fire(NATIVE, "onVsPauseResumeEventRecevied", RESUME, callId, false);
        return 0;
    }
}
