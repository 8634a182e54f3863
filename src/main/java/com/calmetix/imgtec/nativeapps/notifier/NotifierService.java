/*
 * Logs the data URI of each intent it receives; IntentService runs onHandleIntent on one worker
 * thread, handling queued intents one at a time.
 */
package com.calmetix.imgtec.nativeapps.notifier;

import android.app.IntentService;
import android.content.Intent;

import com.calmetix.imgtec.core.Log;

public class NotifierService extends IntentService {

    private static final String TAG = "NotifierService";

    public NotifierService() {
        super("NotifierService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.i(TAG, "Contact opened: " + intent.getData());
    }
}
