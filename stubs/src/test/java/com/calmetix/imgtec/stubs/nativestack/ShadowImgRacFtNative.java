/*
 * Stand-in for the file-transfer part of the native RCS stack behind ImgRacFtNative, which can't
 * be had: sends a file that exists (progress, then completion), offers files a test
 * starts through NativeStack.incomingFile and, once accepted, copies them to the path the receiver
 * gives, reporting through the static on* callbacks of ImgRacFtNative.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFtListener;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(className = ShadowImgRacFtNative.NATIVE)
public class ShadowImgRacFtNative {

    static final String NATIVE = NativeStack.SVC + "ft.ImgRacFtNative";

    // ImgFtListener / ImgIsListener events and reasons (image share numbers them the same)
    static final int SEND_IN_PROG = ImgFtListener.IMG_FT_SEND_IN_PROG, SEND_COMPLETE = ImgFtListener.IMG_FT_SEND_COMPLETE,
            INCOMING = ImgFtListener.IMG_FT_INCOMING_IND, RECV_IN_PROG = ImgFtListener.IMG_FT_RECV_IN_PROG,
            RECV_COMPLETE = ImgFtListener.IMG_FT_RECV_COMPLETE, TERMINATED = ImgFtListener.IMG_FT_TERMINATED;
    static final int REASON_ERROR = ImgFtListener.IMG_FT_REASON_ERROR;

    /**
     * Moves a file across: progress in quarters, then completion, or termination if it doesn't
     * exist. kind is "Ft" or "Is": the callbacks of both bridges are named on<kind>...EventRecevied.
     */
    static ApiOutParamStruct transfer(String bridge, String kind, long session, File file, boolean sending) {
        ApiOutParamStruct out = new ApiOutParamStruct();
        out.ret = 0;
        out.xact_id = session;
        if (!file.isFile()) {
            out.ret = -1;
            NativeStack.fire(bridge, "on" + kind + "TerminatedEventRecevied", TERMINATED, session, REASON_ERROR, "File not found");
            return out;
        }
        for (int q = 1; q <= 4; q++) {
            NativeStack.fire(bridge, "on" + kind + "InProgressEventRecevied", sending ? SEND_IN_PROG : RECV_IN_PROG, session, q * 25);
        }
        NativeStack.fire(bridge, "on" + kind + "CompleteEventRecevied", sending ? SEND_COMPLETE : RECV_COMPLETE, session);
        return out;
    }

    static FtReceivedStruct offer(String uri, File file) {
        FtReceivedStruct s = new FtReceivedStruct();
        s.remote_aor_uri = uri;
        s.remote_aor_displayname = NativeStack.user(uri);
        s.local_aor_uri = NativeStack.ownAor;
        s.local_aor_displayname = NativeStack.user(NativeStack.ownAor);
        s.name = file.getName();
        s.size = (int) file.length();
        s.type = NativeStack.contentType(file.getName());
        return s;
    }

    static long incoming(String uri, String path) {
        long sid = NativeStack.nextId();
        NativeStack.offered.put(sid, path);
        FtReceivedStruct s = offer(uri, new File(path));
        NativeStack.fire(NATIVE, "onFtIncomingEventRecevied", INCOMING, sid, s);
        return sid;
    }

    /** Receives an offered file into target (a directory or a file path). */
    static int accept(String bridge, String kind, long sessionId, String target) {
        String source = NativeStack.offered.remove(sessionId);
        if (source == null) return -1;
        try {
            NativeStack.deliver(source, target);
        } catch (Exception e) {
            NativeStack.fire(bridge, "on" + kind + "TerminatedEventRecevied", TERMINATED, sessionId, REASON_ERROR, e.toString());
            return 0;
        }
        transfer(bridge, kind, sessionId, new File(source), false);
        return 0;
    }

    static int reject(String bridge, String kind, long sessionId, long reasonCode, String reasonPhrase) {
        if (NativeStack.offered.remove(sessionId) == null) return -1;
        NativeStack.fire(bridge, "on" + kind + "TerminatedEventRecevied", TERMINATED, sessionId, (int) reasonCode, reasonPhrase);
        return 0;
    }

    @Implementation
    protected ApiOutParamStruct Sendft(long appId, IdentityInfoStruct local_aor_uri, IdentityInfoStruct remote_aor_uri,
            String filename, ContentTypeStruct contentType, ThumbnailStruct thumbnail) {
        return transfer(NATIVE, "Ft", NativeStack.nextId(), new File(String.valueOf(filename)), true);
    }

    @Implementation
    protected int sendAccept(long appId, long sessionId, String acceptedDpath) {
        return accept(NATIVE, "Ft", sessionId, acceptedDpath);
    }

    @Implementation
    protected int sendReject(long appId, long sessionId, long reasonCode, String reasonPhrase) {
        return reject(NATIVE, "Ft", sessionId, reasonCode, reasonPhrase);
    }

    /** The receiver's acknowledgement of a completed transfer closes the session. */
    @Implementation
    protected int sendComplete(long appId, long sessionId, long reasonCode) {
        return 0;
    }
}
