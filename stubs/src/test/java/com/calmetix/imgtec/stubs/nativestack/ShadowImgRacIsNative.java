/*
 * Stand-in for the image-share part of the native RCS stack behind ImgRacIsNative, which can't be
 * had: shares an image file (progress, completion), offers images a test starts through
 * NativeStack.incomingImage and copies an accepted one to the receiver's path, reporting through
 * the static on* callbacks of ImgRacIsNative. Works as the file-transfer stand-in does.
 */
package com.calmetix.imgtec.stubs.nativestack;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

import static com.calmetix.imgtec.stubs.nativestack.ShadowImgRacFtNative.INCOMING;

@Implements(className = ShadowImgRacIsNative.NATIVE)
public class ShadowImgRacIsNative {

    static final String NATIVE = NativeStack.SVC + "is.ImgRacIsNative";

    static long incoming(String uri, String path) {
        long sid = NativeStack.nextId();
        NativeStack.offered.put(sid, path);
        FtReceivedStruct o = ShadowImgRacFtNative.offer(uri, new File(path));
        IsReceivedStruct s = new IsReceivedStruct();
        NativeStack.copyFields(o, s);
        NativeStack.fire(NATIVE, "onIsIncomingEventRecevied", INCOMING, sid, s);
        return sid;
    }

    @Implementation
    protected ApiOutParamStruct shareImage(long appid, IdentityInfoStruct local_aor, IdentityInfoStruct remote_aor,
            String description, ContentTypeStruct content_type, ThumbnailStruct thumb) {
        return ShadowImgRacFtNative.transfer(NATIVE, "Is", NativeStack.nextId(), new File(String.valueOf(description)), true);
    }

    @Implementation
    protected int sendReject(long appid, long session_id, long reason_code, String reason_code_str) {
        return ShadowImgRacFtNative.reject(NATIVE, "Is", session_id, reason_code, reason_code_str);
    }

    @Implementation
    protected int sendAccept(long appid, long session_id, String filepath) {
        return ShadowImgRacFtNative.accept(NATIVE, "Is", session_id, filepath);
    }

    @Implementation
    protected int sendComplete(long appid, long session_id, long reason_code) {
        return 0;
    }
}
