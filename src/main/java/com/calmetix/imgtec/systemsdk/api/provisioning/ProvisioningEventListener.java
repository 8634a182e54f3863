package com.calmetix.imgtec.systemsdk.api.provisioning;

import android.os.Bundle;
import android.os.Message;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

/** Stub for provisioning related callback functions from the VoIP Manager into the application. */
public class ProvisioningEventListener extends IProvisioningEventListener.Stub {

	/**
	 * Forwards the provisioning response to the application handler.
	 */
	@Override
	public void onProvisioningResponseEventReceived(long txid,
			ProvisionResponseStruct aor_config_msg) {
		// The message runs on the handler's looper thread rather than the binder thread that
		// delivered this callback.
		Message msg1 = ApiUtils.mHandler.obtainMessage();
		if(msg1!=null){
			// The user-message callback posts this same what value, so the handler tells the two
			// apart only by the type of obj.
			msg1.what = ApiUtils.PROVISIONING_CALL_BACK;
			Bundle bu = new Bundle();
			bu.putLong("TXID",txid);
			msg1.obj = aor_config_msg;
			msg1.setData(bu);
			ApiUtils.mHandler.sendMessage(msg1);
		}	
	}

	/**
	 * Forwards the service agreement message, to be displayed to the user,
	 * to the application handler.
	 */
	@Override
	public void onProvisioningUserMessageEventReceived(long txid,
			ServiceAgrementStruct usr_msg) {
		
		Message msg1 = ApiUtils.mHandler.obtainMessage();
		if(msg1!=null){
			msg1.what = ApiUtils.PROVISIONING_CALL_BACK;
			Bundle bu = new Bundle();
			bu.putLong("TXID",txid);
			msg1.obj = usr_msg;
			msg1.setData(bu);
			ApiUtils.mHandler.sendMessage(msg1);
		}
	}

}
