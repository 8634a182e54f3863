package com.calmetix.imgtec.systemsdk.api.videoshare;

import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;

interface IVsEventListener {
	void onVsEventReceived(in VideoShareIndStruct o_ind_data);
	void onVsAlertAcceptEventRecevied(int event, long videoID);
	void onVsAcceptFailedRejectEventRecevied(int event, long videoID, int reasonCode, String reason);
	void onVsPauseResumeEventRecevied(int event, long videoID, boolean isRemote);
}
