package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

/*
 * This activity gets launched when the user receives a video request when on an
 * existing phone call. It displays the name of the caller and gives the option to accept/reject the request.
 */
public class IncomingVideoRequest extends Activity {

    public static final String TAG = IncomingVideoRequest.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. Either button or the handler sets it, onPause
     * reads it, and onDestroy clears it so the next request starts out unhandled.
     */
    static boolean EventHandled = false;
    Ringtone r = null;
    // the call identifier
    long callid;

    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;
    private int field = 0x00000020;
    private KeyguardManager.KeyguardLock lock = null;
    private boolean isKeygaurdLocked = false;


    /**
     * Called automagically when this activity launched by calling startActivity.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Need to call this function from any class that extends Activity.
        super.onCreate(savedInstanceState);

        // Hide the title bar; must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set this activity to display the incoming_video_request xml layout.
        // This xml contains all the buttons/text view used when receiving a call.
        // It is located in res/layout/incoming_video_request.xml
        setContentView(R.layout.incoming_video_request);

        // Start the busy tone.
        ApiUtils.playBusyTone(getApplicationContext());

        // retrieve the call session id from the intent.
        Intent start = getIntent();
        // A missing CALLID extra gives 0, which is looked up like any other id; if no session
        // matches, the screen finishes below.
        callid = start.getLongExtra("CALLID", 0);

        // Both early exits happen before the keyguard lock is created, so lock stays null and the
        // keyguard calls in onPause and onDestroy return at once.
        if (CallbackHandler.call == null) {
            finish();
            return;
        }

        // retrieve the call session from the call interface.
        CallSession session = CallbackHandler.call.getSessionById(callid);

        if (session == null) {
            finish();
            return;
        }

        // set the view with the display name of the caller.
        TextView ivrcallername = (TextView) findViewById(R.id.ivrprof_name);
        ImageView ivrphoto = (ImageView) findViewById(R.id.ivrphoto);
        // A matching contact supplies the name. Without presence the photo comes from the stored
        // bytes; with presence it comes from the portrait icon, and if there is none the photo
        // view is left as laid out.
        ContactInfo ci = CallbackHandler.contact.getContactByUri(session.getremoteUri());
        if(ci != null) {
            ivrcallername.setText(ci.displayName);
            if(!GlobalData.getIsPresence()) {
                if(ci.contactPhotoBytes == null) {
                    Log.i(TAG, "Photo ID is either default_cnt or 0");
                    ivrphoto.setBackgroundResource(R.drawable.default_cnt);
                } else {
                    Log.i(TAG, "Photo ID is valid");
                    AppUtils.setContactImageBytesToView(ivrphoto, ci.contactPhotoBytes);
                }

            } else {
                if((ci.presence != null) && (ci.presence.portraitIcon != null)) {
                    AppUtils.maskAndSetContactImage(ivrphoto, ci.presence.portraitIcon, IncomingVideoRequest.this);
                }
            }
        } else {
            // With no contact, the session's display name is used, and only when it is null or
            // empty does the profile name from the URI take its place.
            String display_name = session.getremoteDisplayName();
            if (display_name != null && (display_name.length() > 0)) {
                ivrcallername.setText(display_name);
            } else {
                display_name = CallbackHandler.contact.getProfileNameFromUri(session.getremoteUri());
                ivrcallername.setText(display_name);
            }
            ivrphoto.setImageResource(R.drawable.default_cnt);
        }

        // When the accept button is pressed we stop the busy tone and send an accept
        // back to the caller. We then close this activity.
        findViewById(R.id.ivraccept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApiUtils.stopBusyTone();
                Log.i(TAG, "acccept :::: ");
                // Accept and reject send the same third argument and differ only in the second.
                // Setting EventHandled before finish stops onPause from stopping the tone a second
                // time.
                CallbackHandler.call.startVideoResponse(callid, 518, 3);
                GlobalData.IS_VIDEOREQUEST_PENDING = 0;
                EventHandled = true;
                NotificationMgr.getInstance(IncomingVideoRequest.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal());
                finish();
            }
        });

        // When the reject button is pressed we stop the busy tone and send a reject
        // back to the caller. We then close this activity.
        findViewById(R.id.ivrreject).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ApiUtils.stopBusyTone();
                Log.i(TAG, "The reject clicked :::: ");
                CallbackHandler.call.startVideoResponse(callid, 519, 3);
                GlobalData.IS_VIDEOREQUEST_PENDING = 0;
                EventHandled = true;
                NotificationMgr.getInstance(IncomingVideoRequest.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal());
                finish();
            }
        });

        // Installed globally so other code can close this screen. Every message stops the tone and
        // removes the notification, but only DISCARD_SCREEN finishes the activity; onDestroy
        // clears the handler.
        AppUtils.videorequesthandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "In handler ");
                ApiUtils.stopBusyTone();
                EventHandled = true;
                NotificationMgr.getInstance(IncomingVideoRequest.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal());
                if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
                    finish();
                }
            }
        };
        // getting the display metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Lets the request appear over the lock screen straight away; lockAcquire adds the
        // screen-on flags on each resume.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only below API 20 does an off screen count as locked; on later levels only the keyguard
        // check below sets the flag.
        if (android.os.Build.VERSION.SDK_INT < 20) {
            if (!pm.isScreenOn()) {
                Log.d(TAG, "Screen is OFF state ..........");
                isKeygaurdLocked = true;
            }
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, which happens in
        // enableDiableKeyGuard(true).
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);

        KeyguardManager km = (KeyguardManager) getSystemService(
                Context.KEYGUARD_SERVICE);
        lock = km.newKeyguardLock(TAG);


        // Either a showing keyguard or a secure one counts as locked.
        if (km.isKeyguardLocked() || km.isKeyguardSecure()) {
            Log.d(TAG, "Keygaurd is Locked ..........");
            isKeygaurdLocked = true;

        }

        // Disables the keyguard and takes the wake lock for the life of the screen; onPause and
        // onDestroy both undo it.
        enableDiableKeyGuard(true);

    }

    /**
     * Called of this activity resumed
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "Inside onResume");

        lockAcquire();

        super.onResume();
    }

    void lockAcquire() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
    }

    /**
     * Helper function which starts the in call screen.
     */
    public void openInCallScreen() {
        Intent i = new Intent(IncomingVideoRequest.this, InCallScreen.class);
        IncomingVideoRequest.this.startActivity(i);
    }


    /**
     * Volume keys only silence the ringer and are consumed, so the volume does not change while
     * the request is shown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                CallbackHandler.ringer.stopRing();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    public void acquireScreenLock() {
        wakeLock.acquire();
    }

    public void releaseLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    /**
     * Called of this activity started
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Reposted on every start; the buttons, the handler and onDestroy all remove it.
        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ, 0);
    }

    /**
     * Called of this activity paused
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        // When EventHandled is set, a button or the handler has already stopped the tone.
        if (!EventHandled) {
            ApiUtils.stopBusyTone();
        }
        super.onPause();
        // This runs on every pause and again in onDestroy, so the wake lock may be released when
        // it is no longer held; the catch in enableDiableKeyGuard absorbs the resulting exception.
        enableDiableKeyGuard(false);
    }


    /**
     * Called of this activity detroyed
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        // Reset so the next instance does not start out marked as handled.
        EventHandled = false;
        AppUtils.videorequesthandler = null;
        ApiUtils.stopBusyTone();
        enableDiableKeyGuard(false);
        NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal());
        super.onDestroy();
    }

    /**
     * Acts only on devices whose phone type is not PHONE_TYPE_NONE; on others neither the keyguard
     * nor the wake lock is touched.
     */
    private void enableDiableKeyGuard(boolean enable) {
        // The keyguard lock is not created when onCreate finished early.
        if (lock == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            if (enable) {
                lock.disableKeyguard();
                try {
                    // Exceptions from the wake lock are printed and swallowed so the lifecycle
                    // callback carries on.
                    wakeLock.acquire();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                lock.reenableKeyguard();
                try {
                    wakeLock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Back is swallowed, so the request ends only through a button or the handler.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored.
    }
}
