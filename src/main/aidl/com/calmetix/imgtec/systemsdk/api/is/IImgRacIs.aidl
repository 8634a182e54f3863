package com.calmetix.imgtec.systemsdk.api.is;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.is.IIsEventListener;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

interface IImgRacIs {
	void addSessionListener(IIsEventListener cb);
	void removeSessionListener(IIsEventListener cb);
	ApiOutParamStruct shareImage(long appid, in IdentityInfoStruct local_aor, in IdentityInfoStruct remote_aor, String description, in ContentTypeStruct content_type, in ThumbnailStruct thumb);
	int sendReject(long appid, long session_id, long reason_code, String reason_code_str);
	int sendAccept(long appid, long session_id, String filepath);
	int sendComplete(long appid, long session_id, long reason_code);
}
