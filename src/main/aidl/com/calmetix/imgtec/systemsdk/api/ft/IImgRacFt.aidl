package com.calmetix.imgtec.systemsdk.api.ft;

import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.ft.IFtEventListener;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

interface IImgRacFt {
	void addSessionListener(IFtEventListener l);
	void removeSessionListener(IFtEventListener l);
	void sendFile();
	ApiOutParamStruct sendFt(long appId, in IdentityInfoStruct local_aor_uri, in IdentityInfoStruct remote_aor_uri, String filename, in ContentTypeStruct contentType, in ThumbnailStruct thumbnail);
	int sendAccept(long appId, long sessionId, String acceptedDpath);
	int sendReject(long appId, long session_id, long error_code, String reason_phrase);
	int sendComplete(long appId, long session_id, long error_code);
}
