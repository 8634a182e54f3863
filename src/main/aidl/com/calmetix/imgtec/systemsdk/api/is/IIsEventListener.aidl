package com.calmetix.imgtec.systemsdk.api.is;

import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;

interface IIsEventListener {
	void onIsIncomingEventRecevied(int event_type, long session_id, in IsReceivedStruct is_arg);
	void onIsInProgressEventRecevied(int event_type, long session_id, int progress);
	void onIsCompleteEventRecevied(int event_type, long session_id);
	void onIsTerminatedEventRecevied(int event_type, long session_id, int reason_code, String reason_phrase);
}
