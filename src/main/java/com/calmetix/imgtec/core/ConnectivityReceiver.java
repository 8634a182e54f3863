/*
 * Logs the device's active network on each connectivity broadcast: whether it is connected, its
 * type and subtype, and whether it is roaming. Mobile subtypes are grouped into 2G and 3G labels
 * only for the log, and no state is changed.
 */
package com.calmetix.imgtec.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectivityReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // getActiveNetworkInfo is called again here; when there is no active network it returns
        // null, and the caught NullPointerException logs that case.
        try {
            if (cm.getActiveNetworkInfo().isConnected() == true) {
                Log.d(TAG, "Data Connection################## On");
            }else {
                Log.d(TAG, "Data Connection ##################off");
            }
        }catch(NullPointerException execption) {
            Log.d(TAG, "No Active ###################################Connection");
        }
        // The earlier snapshot guards the detailed logs, so a null network skips straight to the
        // final message.
        if (networkInfo != null) {

            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // GPRS and EDGE log as 2G; the EVDO, 1xRTT and HSPA-family subtypes log as 3G;
                    // any other subtype, LTE included, logs nothing here.
                    switch (networkInfo.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            Log.d(TAG, "Setting the Network to 2GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            Log.d(TAG, "Setting the Network to 3GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    Log.d(TAG, "Setting the Network to WIFI");
                    break;
                // The other known types are accepted silently; only types not listed reach the
                // default log.
                case ConnectivityManager.TYPE_BLUETOOTH:
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    break;
                case ConnectivityManager.TYPE_MOBILE_DUN:
                    break;
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    break;
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    break;
                default:
                    Log.d(TAG, "Inside default case########");
            }

            Log.d(TAG, "Connection is networkInfo.getType() ############" + networkInfo.getType());
            Log.d(TAG, "Connection is networkInfo.getType() ############" + networkInfo.getTypeName());
            Log.d(TAG, "Connection is type####################::::::" + networkInfo.getSubtype());
            Log.d(TAG, "Connection is type####################::::::" + networkInfo.getSubtypeName());
            Log.d(TAG, "Connection is Is in Romaing ####################::::::" + networkInfo.isRoaming());

        } else {
            Log.d(TAG, "Connection is networkInfo is NULLLLLLLLLLLLLLLLLL" +
                    "####################::::::");
        }
    }
}
