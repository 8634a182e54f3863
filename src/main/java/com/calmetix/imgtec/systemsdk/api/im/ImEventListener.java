/*
 * Implements the listener's Stub by forwarding each incoming IM event to the shared
 * ApiUtils.mHandler, so the events are processed on that handler's thread rather than on the
 * thread that delivered the call. Every method builds a Message with what set to IM_CALL_BACK and
 * arg1 set to message_id, so the handler tells events apart only by arg1. Struct payloads travel
 * in obj. The two session events instead pack their longs, and rcode, into a Bundle.
 * ApiUtils.mHandler must be set before any event arrives, because every method dereferences it.
 */
package com.calmetix.imgtec.systemsdk.api.im;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class ImEventListener extends IImEventListener.Stub{

	public ImEventListener(){}
	
	@Override
	public void onImSendResponseEventRecevied(int message_id, ImSendResponseStruct isof)
		throws RemoteException {
		
			// obtainMessage takes a pooled Message bound to mHandler. sendMessage only queues it,
			// so this callback returns to the sender before the event is handled.
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				// The struct is passed on as received, including null when the sender sent none,
				// so the handler must null-check obj.
				msg.obj = isof;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
	@Override
	public void onImSendReceivedEventRecevied(int message_id, ImSendReceivedStatusStruct isor)
			throws RemoteException {
	
							Message msg = ApiUtils.mHandler.obtainMessage();
							if (msg != null) {
								msg.what = ApiUtils.IM_CALL_BACK;
								msg.arg1 = message_id;
								// The handler receives a different struct type in obj for each
								// message_id, so it must cast according to arg1.
								msg.obj = isor;
								ApiUtils.mHandler.sendMessage(msg);
							}
	}
	
	@Override
	public void onImConfInvEventRecevied(int message_id, ImConfInvStruct isi)
		throws RemoteException {
	
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				msg.obj = isi;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
	@Override
	public void onImConfRecvEventRecevied(int message_id, ImConfRecvMsgStruct irm)
		throws RemoteException {
	
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				msg.obj = irm;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
	@Override
	public void onImConfStatusEventRecevied(int message_id, ImConfStatusStruct ics)
			throws RemoteException {
	
							Message msg = ApiUtils.mHandler.obtainMessage();
							if (msg != null) {
								msg.what = ApiUtils.IM_CALL_BACK;
								msg.arg1 = message_id;
								msg.obj = ics;
								ApiUtils.mHandler.sendMessage(msg);
							}
	}
	
	@Override
	public void onImReceivedEventRecevied(int message_id, ImReceivedStruct isr)
		throws RemoteException {
	
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				msg.obj = isr;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
	@Override
	public void onSessionImReceivedEventReceived(int message_id, ImReceivedStruct isr)
		throws RemoteException {
	
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				msg.obj = isr;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
	@Override
	public void onSessionImConnectEventReceived(int message_id, 
			long sessionId, 
			long txId)
			throws RemoteException {
	
							Message msg = ApiUtils.mHandler.obtainMessage();
							if (msg != null) {
								msg.what = ApiUtils.IM_CALL_BACK;
								msg.arg1 = message_id;
								// Two longs cannot fit in the int fields arg1 and arg2, so they go
								// into a Bundle under SESSIONID and TXID. The handler must read
								// those exact keys with getLong.
								Bundle bundle = new Bundle();
								bundle.putLong("SESSIONID", sessionId);
								bundle.putLong("TXID", txId);
								msg.setData(bundle);
								ApiUtils.mHandler.sendMessage(msg);
							}
	}
	
	@Override
	public void onSessionImConfReleasseEventReceived(int message_id, 
			long sessionId, 
			long txId, 
			int rcode)
	 	throws RemoteException {
	
							Message msg = ApiUtils.mHandler.obtainMessage();
							if (msg != null) {
								msg.what = ApiUtils.IM_CALL_BACK;
								msg.arg1 = message_id;
								Bundle bundle = new Bundle();
								bundle.putLong("SESSIONID", sessionId);
								bundle.putLong("TXID", txId);
								// The release event adds RCODE as an int next to the same
								// SESSIONID and TXID keys used by the connect event.
								bundle.putInt("RCODE", rcode);
								msg.setData(bundle);
								ApiUtils.mHandler.sendMessage(msg);
							}
	}
	
	@Override
	public void onImDeliveryReportEventRecevied(int message_id, ImReportStruct irs)
		throws RemoteException {
	
			Message msg = ApiUtils.mHandler.obtainMessage();
			if (msg != null) {
				msg.what = ApiUtils.IM_CALL_BACK;
				msg.arg1 = message_id;
				// As with the other struct events, obj carries the report unchanged, and arg1
				// alone distinguishes it from other callbacks.
				msg.obj = irs;
				ApiUtils.mHandler.sendMessage(msg);
			}
	}
	
}
