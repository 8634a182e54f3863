/*
 * Turns each file-transfer callback into one Message tagged FT_CALL_BACK and queues it on the
 * app's handler thread. Every message carries the event type in arg1 and the session id in a
 * Bundle under SESSIONID. Only the incoming-offer message carries an object: the FtReceivedStruct
 * in obj.
 */
package com.calmetix.imgtec.systemsdk.api.ft;

import android.os.Bundle;
import android.os.Message;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

/**
 * Runs on a binder thread and does no handling itself. Each event is turned into a Message and
 * posted to ApiUtils.mHandler, so listeners run on that handler's thread.
 */
public class FtEventListener extends IFtEventListener.Stub {
	public void onFtIncomingEventRecevied(int event_type, long session_id,
			FtReceivedStruct is_arg) {
		Message msg = null;
		// obtainMessage binds the message to mHandler and takes it from the global pool. The
		// Looper recycles it after handling, so the receiver must not keep the Message itself.
		msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			Bundle pData = new Bundle();
			// All four callbacks share what = 509. The receiver tells them apart by arg1, the
			// event type, and by which extras are present.
			msg.what = ApiUtils.FT_CALL_BACK;
			msg.obj = is_arg;
			msg.arg1 = event_type;
			// The session id is a long, and arg1 and arg2 are ints, so it travels in the Bundle.
			pData.putLong("SESSIONID", session_id);
			msg.setData(pData);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	/**
	 * Example: progress 40 on session 7 gives arg1 = event_type, arg2 = 40 and SESSIONID = 7 in
	 * the Bundle.
	 */
	public void onFtInProgressEventRecevied(int event_type, long session_id,
			int progress) {
		Message msg = null;
		msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			Bundle pData = new Bundle();
			msg.what = ApiUtils.FT_CALL_BACK;
			msg.arg1 = event_type;
			// Progress goes in arg2, so only in-progress messages carry a meaningful arg2.
			msg.arg2 = progress;
			pData.putLong("SESSIONID", session_id);
			msg.setData(pData);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	/**
	 * Completion carries only the event type and session id. obj and arg2 keep the cleared values
	 * of a freshly obtained Message.
	 */
	public void onFtCompleteEventRecevied(int event_type, long session_id) {
		Message msg = null;
		msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			Bundle pData = new Bundle();
			msg.what = ApiUtils.FT_CALL_BACK;
			msg.arg1 = event_type;
			pData.putLong("SESSIONID", session_id);
			msg.setData(pData);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	/**
	 * reason_phrase may be null, and the Bundle stores that null under RPHRASE.
	 */
	public void onFtTerminatedEventRecevied(int event_type, long session_id,
			int reason_code, String reason_phrase) {
		Message msg = null;
		msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			Bundle pData = new Bundle();
			msg.what = ApiUtils.FT_CALL_BACK;
			msg.arg1 = event_type;
			pData.putLong("SESSIONID", session_id);
			// The RCODE and RPHRASE extras exist only on the terminated message.
			pData.putInt("RCODE", reason_code);
			pData.putString("RPHRASE", reason_phrase);
			msg.setData(pData);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

}
