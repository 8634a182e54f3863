/*
 * Shows a prompt asking the user to accept a remote party who added them as a contact, keyed by
 * the URI in the launching intent. The name shown comes from a contact lookup on that URI. Each
 * button sends a numeric response for that URI through CallbackHandler.respondRemoteWatchRequest
 * and closes the screen. onCreate also publishes a Handler in AppUtils.newwatcherhandler so other
 * code can close the prompt, and onDestroy clears it.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

public class NewWatcher extends Activity {
	public static final String TAG = "NewWatcher";
	String uri = null;
	long callid;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	           
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.newwatcher);

        // Null when the intent has no "URI" extra; this same value is sent back with every
        // response.
        uri = getIntent().getStringExtra("URI");

        TextView contact_name = (TextView) findViewById(R.id.acrprof_name);
        ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
        // Falls back to the raw URI so an unknown sender still gets a readable prompt.
        String displayName = uri;
        if(contactInfo !=null){
			displayName = contactInfo.displayName;
		}
		contact_name.setText(displayName + " Added you in contacts. Please confirm your acceptance");

        findViewById(R.id.watcher_accept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 1: accept the watch request
				CallbackHandler.respondRemoteWatchRequest(1,uri);
				finish();
			}
		});
        
        findViewById(R.id.watcher_reject).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "IN REJECT");
				// 2: reject the watch request
				CallbackHandler.respondRemoteWatchRequest(2,uri);
				finish();
			}
		});
        
        findViewById(R.id.watcher_polite_block).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 4: politely block the watcher
				CallbackHandler.respondRemoteWatchRequest(4,uri);
				finish();
			}
		});

        // Built on the main thread in onCreate, so its messages run on the UI thread; the
        // assignment replaces any handler left by an earlier prompt.
        AppUtils.newwatcherhandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "In handler ");
                // Only DISCARD_SCREEN, compared by its ordinal, closes the prompt; other codes are
                // only logged.
                if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal() ) {
                    finish();
                }
            }
        };
    }

    
    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        // Clearing the static field stops messages from reaching a destroyed activity and drops
        // the reference to it.
        AppUtils.newwatcherhandler = null;
        super.onDestroy();
    }
}
