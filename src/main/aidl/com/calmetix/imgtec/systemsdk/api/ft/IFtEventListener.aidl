package com.calmetix.imgtec.systemsdk.api.ft;

import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;

interface IFtEventListener {
	void onFtIncomingEventRecevied(int event_type, long session_id, in FtReceivedStruct is_arg);
	void onFtInProgressEventRecevied(int event_type, long session_id, int progress);
	void onFtCompleteEventRecevied(int event_type, long session_id);
	void onFtTerminatedEventRecevied(int event_type, long session_id, int reason_code, String reason_phrase);
}
