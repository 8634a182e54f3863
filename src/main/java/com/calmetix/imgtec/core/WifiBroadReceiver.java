/*
 * Reacts to Wi-Fi state-change broadcasts by recording the Wi-Fi state in shared global data,
 * showing a toast, and holding or releasing a Wi-Fi lock depending on whether calls are in
 * progress. Enabling records state 1 and takes the lock when calls exist; disabling records 0
 * through statusUpdate and releases the lock only when no calls remain. The lock lives in a static
 * field, so it is shared across receiver instances, and both lock methods check it to avoid a
 * double acquire or release.
 */
package com.calmetix.imgtec.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

public class WifiBroadReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "WifiReceiver";
    static WifiManager.WifiLock mWiFiLock;
    NotificationMgr notimgr = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        notimgr = NotificationMgr.getInstance(context);
        Log.d(LOG_TAG, "onReceive WifiBroadReceiver");
        String action = intent.getAction();
        // Only WIFI_STATE_CHANGED broadcasts are handled; the state extra defaults to
        // WIFI_STATE_UNKNOWN, which is treated as Wi-Fi down via statusUpdate.
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            int prevWifiState = intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    Log.d(LOG_TAG, "WIFI_STATE_DISABLING 22222222222222222222222222 ");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    statusUpdate(context);
                    // While calls are still counted, the lock is kept even though Wi-Fi is off.
                    if (ApiUtils.getPresentCalls() <= 0) {
                        releaseWiFiLock();
                    }
                    Log.d(LOG_TAG, "WIFI_STATE_DISABLED 44444444444444444444444");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    Log.d(LOG_TAG, "WIFI_STATE_ENABLING &&&&&&&&&&&&&&&&&&&&&&7");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Log.d(LOG_TAG, "WIFI_STATE_ENABLED 11111111111111111111111111111");
                    GlobalData.setWifiState(1);

                    String message = context.getString(R.string.wifi_on);
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    // Takes the lock only if a call is already in progress when Wi-Fi comes back.
                    if (ApiUtils.getPresentCalls() > 0) {
                        acquireWiFiLock(context);
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    statusUpdate(context);
                    Log.d(LOG_TAG, "WIFI_STATE_UNKNOWN 333333333333333333333333");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null context or an existing lock returns early, so at most one lock is held at a time. SDK
     * versions above 8 get the high-performance full mode and others get plain full mode; the lock
     * is tagged with the receiver's log tag.
     */
    public void acquireWiFiLock(Context context) {

        if (context == null) {
            Log.d(LOG_TAG, "Failed to aquire the WiFi lock");
            return;
        }

        if (mWiFiLock != null) {
            Log.d(LOG_TAG, "WiFi lock is aquired already");
            return;
        }

        Log.d(LOG_TAG, "Aquiring the WiFi lock");
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion > 8) {
            mWiFiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "WifiReceiver");
        } else {
            mWiFiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiReceiver");
        }
        mWiFiLock.acquire();
    }

    /**
     * Nulling the field after release lets a later acquireWiFiLock create a fresh lock; calling
     * this with no lock held does nothing.
     */
    public void releaseWiFiLock() {

        if (mWiFiLock == null) {
            return;
        }

        Log.d(LOG_TAG, "Releasing the WiFi lock");
        mWiFiLock.release();
        mWiFiLock = null;
    }

    /**
     * Shared by the disabled and unknown states: records Wi-Fi as down (0) and tells the user with
     * a short toast.
     */
    public void statusUpdate(Context context) {
        GlobalData.setWifiState(0);

        String message = context.getString(R.string.wifi_down);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
