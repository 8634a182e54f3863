/*
 * Listens for battery change and configuration change broadcasts. It forwards the battery status
 * and level, or the current screen orientation, to the ImgIcm instance, with a UTC time in
 * seconds. When no server time has been fetched yet and the network is up, each handler first
 * starts a thread to fetch it, but reads the time right away without waiting for that thread.
 */
package com.calmetix.imgtec.apps.icm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;

import java.util.Timer;

public class IcmBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "IcmBroadcastReceiver";
	long startTx = 0, startRx = 0, totalTx = 0, totalRx = 0;
	Timer timer = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "Inside onReceive of IcmBroadcastReceiver");
		String action = intent.getAction();
		// Any other action is ignored.
		if(action.equals(Intent.ACTION_BATTERY_CHANGED))
		{
			Log.d(TAG, "Inside onReceive - ACTION_BATTERY_CHANGED");
			try {
				sendMobileDeviceBatteryInfo(intent);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		else if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED))
		{
			Log.d(TAG, "Inside onReceive - ACTION_CONFIGURATION_CHANGED");
			try {
				sendMobileDeviceOrientationStartData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendMobileDeviceBatteryInfo(Intent intent) throws InterruptedException
	{
		Log.d(TAG, "Inside IcmBroadcastReceiver - sendMobileDeviceBatteryInfo");

		if(AppMain.serverTimeInMills == 0 && CallbackHandler.isNetworkAvailable())
			new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();	

		// Milliseconds are cut to whole seconds in an int; for example 90,500 ms becomes 90.
		int utcTimeInSec = (int) (AppMain.getServerUtcTimeNow() / 1000);
		// Both extras fall back to -1 when the intent does not carry them.
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		Log.d(TAG, "sendMobileDeviceBatteryInfo:utcTimeInSec:" + utcTimeInSec + ":status:" + status + "level" + batteryLevel);
		ImgIcm.getInstance(AppMain.mContext).updateBatteryInfo(utcTimeInSec, status, batteryLevel);
	}

	private void sendMobileDeviceOrientationStartData() throws InterruptedException
	{
		Log.d(TAG, "Inside IcmBroadcastReceiver - sendMobileDeviceOrientationStartData");

		if(AppMain.serverTimeInMills == 0 && CallbackHandler.isNetworkAvailable())
			new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();	

		int utcTimeInSec = (int) (AppMain.getServerUtcTimeNow() / 1000);
		// Takes the orientation from the application context's current Configuration, not from the
		// intent.
		int orientation = AppMain.mContext.getResources().getConfiguration().orientation;
		Log.d(TAG,"sendMobileDeviceOrientationStartData:utcTimeInSec:" + utcTimeInSec + ":orientation:" + orientation);
		ImgIcm.getInstance(AppMain.mContext).updateScreenOrientation(utcTimeInSec, orientation);
	}

}
