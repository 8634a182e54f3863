/*
 * Binder callback stub called by the video-share service. Each method only packs its arguments
 * into a Message on ApiUtils.mHandler, with what set to VIDEOSHARE_CALL_BACK and the event code in
 * arg1, so handling runs on that handler's looper thread. The payload differs: a full indication
 * goes in obj, or a Bundle holds the keys UID, RCODE, RPHRASE or ISREMOTE. The handler tells these
 * forms apart by arg1.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

public class VsEventListener extends IVsEventListener.Stub {

	/**
	 * Method called when a new VS indication is received
	 */
	public void onVsEventReceived(VideoShareIndStruct o_ind_data) throws RemoteException{
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null){
			msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
			msg.obj  = o_ind_data;
			// ind_type is copied into arg1 so that every message form can be switched on arg1.
			msg.arg1 = o_ind_data.ind_type;
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	public void onVsAlertAcceptEventRecevied(int event, long videoID) throws RemoteException {
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
			msg.arg1 = event;
			Bundle data = new Bundle();
			// "UID" holds the video id and is used with that meaning in all three Bundle forms.
			data.putLong("UID", videoID);		
			msg.setData(data);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	public void onVsAcceptFailedRejectEventRecevied(int event, long videoID, int reasonCode,
			String reason) throws RemoteException {
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			
			msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
			msg.arg1 = event;
			Bundle data = new Bundle();
			data.putLong("UID", videoID);		
			data.putInt("RCODE", reasonCode);
			data.putString("RPHRASE", reason);
			msg.setData(data);
			ApiUtils.mHandler.sendMessage(msg);		
		}
	}

	public void onVsPauseResumeEventRecevied(int event, long videoID, boolean isRemote)
			throws RemoteException {
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
			msg.arg1 = event;
			Bundle data = new Bundle();
			data.putLong("UID", videoID);
			data.putBoolean("ISREMOTE", isRemote);
			msg.setData(data);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}
}
