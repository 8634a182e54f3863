/*
 * Shows a ringing call, even over the lock screen, and lets the user answer with audio or video or
 * reject it. The call is looked up by the CALLID extra; if there is no call API or no such
 * session, the screen closes at once. The caller's name and photo come from the contact store, or
 * else from the session. A handler installed in AppUtils.incominghandler lets the call layer close
 * the screen or reject the call, and onDestroy clears it again. Answering a waiting call first
 * puts the active call on hold.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

/*
 * This activity gets launched when a call rings in (CALLID, INFO: 0 first call, 1 waiting call).
 * It shows the caller and answers with audio or video, or rejects the call.
 */
public class IncomingCall extends Activity {

    public static final String TAG = IncomingCall.class.getSimpleName();

    // the call identifier
    long callid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.incoming_call_dialog);
        // These flags show the screen over the keyguard, wake the display and keep it on while it
        // is ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A missing CALLID reads as 0, which normally matches no session, and the screen then
        // closes.
        callid = getIntent().getLongExtra("CALLID", 0);
        Log.i(TAG, "Incoming call " + callid + " info " + getIntent().getIntExtra("INFO", 0));

        // Returning right after finish skips the view and handler setup for a call that cannot be
        // found.
        final CallSession session = (CallbackHandler.call == null) ? null : CallbackHandler.call.getSessionById(callid);
        if (session == null) {
            finish();
            return;
        }

        TextView nameView = (TextView) findViewById(R.id.icdprof_name);
        ImageView pic = (ImageView) findViewById(R.id.icdphoto);
        ContactInfo contInfo = CallbackHandler.contact.getContactByUri(session.getremoteUri());
        if (null != contInfo) {
            nameView.setText(contInfo.displayName);
            // The stored photo is used only when presence is off and photo bytes exist; otherwise
            // the default picture is shown.
            if (!GlobalData.getIsPresence() && contInfo.contactPhotoBytes != null)
                AppUtils.setContactImageBytesToView(pic, contInfo.contactPhotoBytes);
            else
                pic.setImageResource(R.drawable.default_cnt);
        } else {
            String displayName = session.getremoteDisplayName();
            // A null or empty display name falls back to the remote URI.
            nameView.setText((displayName != null && displayName.length() > 0) ? displayName : session.getremoteUri());
            pic.setImageResource(R.drawable.default_cnt);
        }

        // Any mode other than audio offers the video answer.
        View video = findViewById(R.id.icdvideo);
        // Only pure audio calls hide the video button; every other mode keeps it.
        if (session.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
            video.setVisibility(View.GONE);
        }
        video.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                answer(true, 3); // video call
            }
        });
        findViewById(R.id.icdaudio).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                answer(false, CallSession.eCallMode.CALL_MODE_AUDIO.ordinal());
            }
        });
        findViewById(R.id.icdreject).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                rejectCall();
            }
        });

        // DISCARD_SCREEN and VIDEO_SHARE_STOP close the screen, END_CALL_WITH_ALEXA rejects the
        // call; UPDATE_SPEAKER_BUTTON needs nothing here, as the screen has no speaker button.
        AppUtils.incominghandler = new Handler() {
            // Messages not listed in the comment above are ignored here.
            public void handleMessage(Message msg) {
                if (msg.what == CallbackHandler.eAppServiceState.END_CALL_WITH_ALEXA.ordinal()) {
                    rejectCall();
                } else if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()
                        || msg.what == CallbackHandler.eAppServiceState.VIDEO_SHARE_STOP.ordinal()) {
                    finish();
                }
            }
        };
    }

    private void answer(boolean video, int mode) {
        // A waiting call (INFO 1) is answered with the call in progress put on hold.
        if (getIntent().getIntExtra("INFO", 0) == 1) {
            CallbackHandler.holdActivePsCall();
        }
        // The session is not looked up again, so answering relies on the id read in onCreate.
        CallbackHandler.call.answerCall(callid, video, mode);
        finish();
    }

    private void rejectCall() {
        // Read by CallbackHandler when the call ends, so a rejected call is not counted as missed.
        AppUtils.callRejected = true;
        // The call is released on the active AOR; the final arguments are fixed values passed to
        // the call API.
        CallbackHandler.call.releaseCall(ApiUtils.activeAOR, callid, true, 0, 4096);
        finish();
    }

    /**
     * Volume keys only silence the ringer.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed, so during ringing they silence the ringer instead of
        // changing the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                CallbackHandler.ringer.stopRing();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the handler set in onCreate so that later call events no longer reach a closed
        // screen.
        AppUtils.incominghandler = null;
        super.onDestroy();
    }
}
