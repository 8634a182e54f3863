package com.calmetix.imgtec.systemsdk.api.videoshare;

import android.view.Surface;
import com.calmetix.imgtec.systemsdk.api.ApiOutParamStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.IVsEventListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;

interface IImgRacVs {
	ApiOutParamStruct vsStart(long contextHandle, in IdentityInfoStruct callerIdentity, in IdentityInfoStruct calleeIdentity, int dir_type, String displayName, in VideoShareParamsStruct vs_params);
	int vsAccept(long contextHandle, long callId, in VideoShareParamsStruct vs_params);
	int vsStop(long contextHandle, long callId, int sip_error, String reason_phrase);
	int vsReject(long contextHandle, long callId, int sip_error, String reason_phrase);
	int vsPause(long contextHandle, long callId);
	int vsResume(long contextHandle, long callId, in Surface surface, boolean res);
	void addSessionListener(IVsEventListener cb);
	void removeSessionListener(IVsEventListener cb);
}
