/*
 * Accepts a broadcast and takes no action; the context field stays null.
 */
package com.calmetix.imgtec.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    protected static final String TAG = "BootReceiver";
    Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
