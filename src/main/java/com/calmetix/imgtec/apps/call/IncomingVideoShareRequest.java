package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;

/*
 * This activity gets launched when the user receives a video share request.
 * It displays the name of the caller and gives the option to accept/reject the request.
 */
public class IncomingVideoShareRequest extends Activity {

    public static final String TAG = IncomingVideoShareRequest.class.getSimpleName();
    static boolean EventHandled = false;
    /**
     * Points at the showing instance from onCreate until onDestroy, when it is cleared.
     */
    public static IncomingVideoShareRequest IncomingVideoShareRequestActivity;
    Ringtone r = null;
    // the video share identifier
    long vsid = -1;
    String data = null;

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
        // Reuses the video request layout and changes only the title.
        IncomingVideoShareRequestActivity = this;
        TextView vsCallername = (TextView) findViewById(R.id.ivrTitle);
        vsCallername.setText("Incoming Video Share Request");
        // retrieve the video share id and the caller uri from the intent.
        Intent start = getIntent();
        // A missing VSID extra gives 0, not the field's default of -1.
        vsid = start.getLongExtra("VSID", 0);
        data = start.getStringExtra("DATA");

        // set the view with the display name of the caller.
        TextView ivrcallername = (TextView) findViewById(R.id.ivrprof_name);
        // The raw DATA string is shown first and replaced by the contact name on a match. When
        // DATA is null the lookup is skipped and the photo is left as laid out.
        ivrcallername.setText(data);
        ImageView ivrphoto = (ImageView) findViewById(R.id.ivrphoto);
        if (data != null) {
            ContactInfo ci = CallbackHandler.contact.getContactByUri(data);
            if (ci != null) {
                ivrcallername.setText(ci.displayName);
                if (!GlobalData.getIsPresence()) {
                    // Here the photo comes from photo_id, whereas the video request screen uses
                    // photo bytes.
                    if (ci.photo_id == null) {
                        Log.i(TAG, "Photo ID is either default_cnt or 0");
                        ivrphoto.setBackgroundResource(R.drawable.default_cnt);
                    } else {
                        Log.i(TAG, "Photo ID is valid");
                        AppUtils.setContactImageToView(ivrphoto, ci.photo_id);
                    }

                } else {
                    if ((ci.presence != null) && (ci.presence.portraitIcon != null)) {
                        AppUtils.maskAndSetContactImage(ivrphoto, ci.presence.portraitIcon, IncomingVideoShareRequest.this);
                    }
                }
            } else {
                ivrcallername.setText(data);
                ivrphoto.setBackgroundResource(R.drawable.default_cnt);
            }
        }
        // When the accept button is pressed we open the video share screen and
        // accept the video share. We then close this activity.
        findViewById(R.id.ivraccept).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(TAG, "acccept :::: ");
                EventHandled = true;
                // The share screen starts in its own task with the same VSID and DATA before this
                // activity finishes.
                openVideoShareScreen();
                NotificationMgr.getInstance(IncomingVideoShareRequest.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VS.ordinal());
                // vsInd is built only for the in-progress notification posted after the accept.
                VideoShareIndStruct vsInd = new VideoShareIndStruct();
                vsInd.video_share_id = vsid;
                vsInd.caller_uri = data;
                vsInd.ind_type = GlobalData.INCOMING;
                VideoShareParamsStruct vsparam = new VideoShareParamsStruct();
                IdentityInfoStruct identityInfoStruct = new IdentityInfoStruct();
                identityInfoStruct.uri = data;
                identityInfoStruct.displayname = data;
                vsparam.codec = -1;
                vsparam.record_flag = 1;
                vsparam.rmt_dispinfo = null;
                vsparam.rmt_dispinfo = null;
                vsparam.local_dispinfo = null;
                // The accept is sent after the share screen starts and before the in-progress
                // notification replaces the incoming one.
                CallbackHandler.vs.videoShareAccept(vsid, vsparam);
                NotificationMgr.getInstance(IncomingVideoShareRequest.this).showVSInProgNotification(CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal(), vsInd);
                finish();
            }
        });

        // When the reject button is pressed we reject the video share
        // and close this activity.
        findViewById(R.id.ivrreject).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventHandled = true;
                // Only rejection removes the id from VsMap; accept and the handler leave it in
                // place.
                CallbackHandler.vs.videoShareReject(vsid, 0, getString(R.string.rejected));
                GlobalData.VsMap.remove(vsid);
                NotificationMgr.getInstance(IncomingVideoShareRequest.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VS.ordinal());
                finish();
            }
        });

        AppUtils.videoShareRequesthandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "In handler ");

                // msg.obj must be a Long: a null value throws on unboxing, and any other type
                // throws ClassCastException.
                long recvdVSID = (Long) msg.obj;
                // close this screen only when the message is for this video share request.
                if (vsid == recvdVSID) {
                    EventHandled = true;
                    finish();
                }

            }
        };
    }


    /**
     * Helper function which starts the videoshare screen.
     */
    public void openVideoShareScreen() {
        Intent t_i;
        t_i = new Intent(IncomingVideoShareRequest.this, ReceiveVideoShare.class);
        t_i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putLong("VSID", vsid);
        bundle.putInt("VSP", GlobalData.INCOMING);
        bundle.putString("DATA", data);
        t_i.putExtras(bundle);
        startActivity(t_i);
    }

    /**
     * Volume keys only silence the ringer and are consumed.
     */
    @Override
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


    /**
     * Called of this activity paused
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        super.onPause();
    }


    /**
     * Called of this activity detroyed
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        // Reset so the next request screen starts out unhandled.
        EventHandled = false;
        // Cleared so later messages no longer reach this finished instance.
        AppUtils.videoShareRequesthandler = null;
        IncomingVideoShareRequestActivity = null;
        super.onDestroy();
    }

}
