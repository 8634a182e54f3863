/*
 * Moves account callbacks off the service side and onto ApiUtils.mHandler's thread. A registration
 * change carries its RegInfoStruct as msg.obj. A capability change carries the IdentityInfoStruct
 * as msg.obj, with the app id and capability mask in the message's Bundle.
 */
package com.calmetix.imgtec.systemsdk.api.account;

import android.os.Bundle;
import android.os.Message;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

/**
 * Runs on a binder thread and does no handling itself. Both events are posted to ApiUtils.mHandler
 * as message 499, told apart there by the type of msg.obj.
 */
public class AccountEventListener extends IAccountEventListener.Stub {

	public void onAccountStateChanged(RegInfoStruct regInfo) {
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			msg.what = ApiUtils.REG_CALL_BACK;
			msg.obj = regInfo;
			ApiUtils.mHandler.sendMessage(msg);
		}
	}

	public void onLocalCapabilityChanged(long appId, IdentityInfoStruct identity, int capbMask) {
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			Bundle pData = new Bundle();
			msg.what = ApiUtils.REG_CALL_BACK;
			msg.obj = identity;
			// The app id is a long and arg1/arg2 are ints, so it goes in the Bundle under APPID,
			// and the mask goes under CAPB.
			pData.putLong("APPID", appId);
			pData.putInt("CAPB", capbMask);
			msg.setData(pData);
			ApiUtils.mHandler.sendMessage(msg);
		}
	}
}
