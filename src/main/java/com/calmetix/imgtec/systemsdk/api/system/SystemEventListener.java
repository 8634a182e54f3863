/*
 * Binder callback the remote service invokes for system and network events. Each method copies its
 * arguments into a Bundle and posts it to ApiUtils.mHandler, so handling moves from the binder
 * thread to that handler's thread.
 */
package com.calmetix.imgtec.systemsdk.api.system;

import android.os.Bundle;
import android.os.Message;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;

public class SystemEventListener extends ISystemEventListener.Stub {
    private static final String TAG = "SystemEventListener";

    @Override
    public void onSystemStateChanged(int indication, int state, int opmode,
                                     int reasoncode) {
        Log.d(TAG, "Inside onSystemStateChanged state:" + state);
        Log.d(TAG, " onSystemStateChanged indication:" + indication);
        Log.d(TAG, " onSystemStateChanged reasoncode:" + reasoncode);

        // The four raw ints are passed on unconverted under the keys IND, STATE, OPMODE and RCODE;
        // no message is sent if obtainMessage returns null.
        Message message = ApiUtils.mHandler.obtainMessage();
        if (message != null) {
            message.what = ApiUtils.SYS_CALL_BACK;
            Bundle bd1 = new Bundle();
            bd1.putInt("IND", indication);
            bd1.putInt("STATE", state);
            bd1.putInt("OPMODE", opmode);
            bd1.putInt("RCODE", reasoncode);

            message.setData(bd1);
            ApiUtils.mHandler.sendMessage(message);
        }
        Log.d(TAG, "Exit onSystemStateChanged");
    }

    @Override
    public void onNetworkStateChanged(long AppId, int nwk_ind_type,
                                      String TargetIp) {

        Log.d(TAG, "nwk_ind_type:::::::::" + nwk_ind_type);
        Log.d(TAG, "AppID: " + AppId);
        // Logs this app's own ID beside the event's AppId; the event is posted for every AppId
        // without filtering.
        Log.d(TAG, " selfAppId : " + ImgAccount.getInstance().getAppID());

        // As with system events, no message is sent if obtainMessage returns null; a null TargetIp
        // is stored as is.
        Message message = ApiUtils.mHandler.obtainMessage();
        if (message != null) {
            message.what = ApiUtils.NW_CALL_BACK;
            Bundle bd1 = new Bundle();
            bd1.putLong("APPID", AppId);
            bd1.putInt("NWINDTYPE", nwk_ind_type);
            bd1.putString("TARGETIP", TargetIp);

            message.setData(bd1);
            ApiUtils.mHandler.sendMessage(message);
        }
    }
}
