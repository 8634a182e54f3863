package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.util.Map;

public class InCallScreen extends Activity implements View.OnClickListener {

    public final static String TAG;

    public boolean isAudioConference = false;
    long startTime = 0;
    boolean returnedFromVV = false;
    boolean fromStart = false;

    LinearLayout speaker_button;
    ImageView speaker_image;
    View activecallLL = null;
    TextView callCostText = null;
    TextView speaker_text = null;
    TextView callStatus = null;
    CardView mRemoteInfoParentLayout;
    Dialog alertDialogIncomingVideoRequest = null;
    private boolean isIncomingVideoRequest = false;

    static ProgressDialog progressDialog;
    /**
     * Sets the speaker button's icon, label and selected state from the current audio route. The
     * Bluetooth icon set first stays only when the route is none of the four handled modes,
     * because each branch replaces it.
     */
    void updateAudioButton(ImageView audioButton) {
        ImgSettings.eAudioType umode = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();
        audioButton.setActivated(true);
        speaker_text = (TextView) findViewById(R.id.incall_speaker_text);
        audioButton.setBackgroundResource(0);
        if(CallbackHandler.audiomgr.isBluetoothHeadsetConnected()){
            audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.icon_bt_bg));
        }
        if (umode == ImgSettings.eAudioType.HEADSET) {
                audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_headset));
               speaker_text.setText(R.string.inc_headset);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.SPEAKER) {
                audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker_sel));
               speaker_text.setText(R.string.inc_speaker);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.BT_HEADSET) {
            audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_bluetooth));
                 speaker_text.setText(R.string.inc_bluetooth);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.HANDSET) {
            audioButton.setImageDrawable(getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker)));
              speaker_text.setText(R.string.inc_speaker);
            speaker_button.setSelected(false);
       }
    }

    /**
     * Which routes the speaker button offers depends on Bluetooth, a wired headset, an active
     * video call and tablet form factor. With Bluetooth and either a wired headset or no video
     * call, a three-item chooser is shown. Otherwise the button toggles between two routes, or
     * forces the speaker.
     */
    void switchAudioModes() {
        if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            if ((CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) || (!CallbackHandler.isVideoCallInProgress())) {
                final CharSequence[] items_H;
                final CharSequence[] items_N = {"Speaker", "Handset", "Bluetooth"};
                final CharSequence[] items_T = {"Speaker", "Headset", "Bluetooth"};
                // The second label reads "Headset" when a wired headset is plugged in or on a
                // tablet, and "Handset" otherwise. Item positions must stay in step with the
                // onClick mapping below.
                if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn() || (AppUtils.isTablet(getApplicationContext())))
                    items_H = items_T;
                else
                    items_H = items_N;
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setItems(items_H, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // Items map by position: 0 is speaker, 1 is headset, speaker on a tablet
                        // or handset otherwise, and 2 is Bluetooth.
                        if (item == 0) {
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                        } else if (item == 1) {
                            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                            else if (AppUtils.isTablet(getApplicationContext()))
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode()); // this is to set for video call on tab
                            else
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                        } else if (item == 2) {
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                        }
                        updateAudioButton(speaker_image);

                    }

                }

                );
                AlertDialog alert = b.create();
                alert.show();
            } else if (CallbackHandler.isVideoCallInProgress() || AppUtils.isTablet(getApplicationContext())) {
                //switch between spk and bluetooth
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            }

        } else {
            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) {
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            } else if (!CallbackHandler.isVideoCallInProgress() && !AppUtils.isTablet(getApplicationContext())) {
                //switch between spk and handset
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            } else {
                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            }
        }
    }

    /**
     * Schedules teardown of a call that has not recovered within 5 seconds (5000 ms, ticking every
     * 1000 ms). Each tick checks the call again and cancels the timer once its index is invalid or
     * its session is gone, so onFinish only runs while the call still exists.
     */
    void startTimerForErrorCases(final int index_p, final long callId_p) {
        CountDownTimer thread = new CountDownTimer(5000, 1000) {
            //kill the call :
            private int index_t = index_p;
            private long callId_t = callId_p;

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "intervals::" + millisUntilFinished);
                if (!ApiUtils.isValidIndex(index_t)) {
                    Log.i(TAG, "the index is invalid hence returing : " + index_t);
                    cancel();
                    return;
                }
                CallSession session = CallbackHandler.call.getSessionById(callId_t);
                if (session == null) {
                    Log.i(TAG, "the session onject is null hence returing ::::: ");
                    cancel();
                    return;
                }
            }

            public void onFinish() {
                Log.d(TAG, "Finish fired after 5 secs::::::::::::::::::::::::");

                // This check is repeated because the call can end between the last tick and the
                // finish.
                if (!ApiUtils.isValidIndex(index_t)) {
                    Log.i(TAG, "the index is invalid hence returing : " + index_t);
                    return;
                }

                CallSession session = CallbackHandler.call.getSessionById(callId_t);
                if (session == null) {
                    Log.i(TAG, "the session onject is null hence returing ::::: ");
                    return;
                }
                // The call is removed from the screen before the session is released, and the
                // present-call count drops by one only after both steps.
                handleRemoveCall(session.getSessionId());
                CallbackHandler.call.releaseComplete(session.getSessionId(), true);
                ApiUtils.setPresentCalls(ApiUtils.getPresentCalls() - 1);
            }
        };
        thread.start();

    }
    /**
     * The dialog is static, so it is shared by every instance of this screen. A new one is built
     * only when none is showing, and show() is called in both cases.
     */
    public void showProgressBar(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * The field is cleared after dismissing so that the next showProgressBar builds a fresh
     * dialog.
     */
    private void stopProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The view must be a ViewGroup. Only its children are faded. A zero-length animation with
     * fill-after applies the alpha at once and keeps it after the animation ends.
     */
    private void updateAlpha(View view, float a, float b) {

        AlphaAnimation alphaUp = new AlphaAnimation(a, b);
        alphaUp.setDuration(0);
        alphaUp.setFillAfter(true);
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
            View child = ((ViewGroup) view).getChildAt(i);
            child.startAnimation(alphaUp);
        }
        view.invalidate();
    }

    /**
     * Appends the typed digits to the DTMF field and moves the cursor to the end, so the newest
     * digit stays visible.
     */
    private void setData(String data) {

        EditText editText = (EditText) findViewById(R.id.dtmf_textview);
        String prv = editText.getText().toString();

        if (prv != null)
            editText.setText(prv + data);
        else
            editText.setText(data);
        Editable etext = editText.getText();
        Selection.setSelection(etext, etext.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request codes are the ordinals of ContactsLaunchModeStates, so reordering that enum
        // changes which branch matches.
        if (requestCode == GlobalData.ContactsLaunchModeStates.ADDCALL.ordinal()) {
            if (resultCode == RESULT_OK) {

                String selectedContacts = data.getStringExtra("Selected_data");
                Toast.makeText(this, getString(R.string.chosen_uri) + " " + selectedContacts, Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == GlobalData.ContactsLaunchModeStates.BLIND_TRANSFER.ordinal()) {
            if (resultCode == RESULT_OK) {
                String selectedContacts = data.getStringExtra("Selected_data");
                Toast.makeText(this, getString(R.string.chosen_uri) + " " + selectedContacts, Toast.LENGTH_LONG).show();

            }
        }

    }

    void handleMaximize() {

        Intent in = new Intent(this, VideoCallScreen.class);
        startActivity(in);

    }
    void handleVideoCall() {
        Intent intent = new Intent(this, VideoCallScreen.class);
        startActivity(intent);
    }

    void handleChat(String uriStr) {
        Intent in = new Intent(this, Chat.class);
        Bundle b = new Bundle();
        b.putString("URI", uriStr);
        b.putBoolean("INCALLSCREEN", true);
        in.putExtras(b);
        startActivity(in);
        overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
    }

    @Override
    public void onNewIntent(Intent intent) {

        Log.i(TAG, "OnNewIntent: action " + intent.getAction());

        // The flags are overwritten only when the intent carries extras. Otherwise the values from
        // the previous intent are kept.
        if (intent.getExtras() != null) {
            isAudioConference = intent.getBooleanExtra("AUDIO_CONF", false);
            isIncomingVideoRequest = intent.getBooleanExtra("INCOMING_VIDEO_REQ", false);
        }
        if (isAudioConference) {
            updateSegmentIndex();
            // If the conference session has already ended, this screen closes instead of showing
            // stale data.
            if (CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId) == null) {
                Log.i(TAG, "Session is null hence returning");
                finish();
                return;
            }
            // This makes the next onResume skip updateUI once, because the data was just refreshed
            // here.
            fromStart = true;
            updateData();
            startTime = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value;
            updateCallTime();
        }
        super.onNewIntent(intent);
    }

    /**
     * Puts the call at segment 0 in the foreground. When more than one call is present, the other
     * of slots 0 and 1 is moved to segment 1, so this assumes the two calls occupy slots 0 and 1.
     */
    void updateUI() {
        Log.d(TAG, "Inside UpdateUi......");
        int present_calls = ApiUtils.getPresentCalls();
        GlobalData.curSegCallIDIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
            return;
        }
        if (present_calls > 1) {
            if (GlobalData.curSegCallIDIndex == 0) {
                ApiUtils.callinfo[1].segment_index = 1;
            } else
                ApiUtils.callinfo[0].segment_index = 1;
            ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
        } else {
            ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
        }
        updateData();
        int callIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(callIndex)) {
            Log.i(TAG, "the index is invalid hence returing : " + callIndex);
            return;
        }
        CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[callIndex].callId);
        if (session == null) {
            Log.i(TAG, "the session onject is null hence returing ::::: ");
            return;
        }

        TextView v_call_text = (TextView) findViewById(R.id.incall_video_text);
        if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING || session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
            Log.i(TAG, " icon changed to Stopping Video ::::: ");
        } else {
            v_call_text.setText(R.string.inc_video_call);
        }
        View videoShareView = findViewById(R.id.incall_video_share);
        // With two video shares in the map, video share is dimmed to 0.2 alpha and its click
        // handler is removed.
        if (GlobalData.VsMap.size() == 2) {
            updateAlpha(videoShareView, 0.2f, 0.2f);
            videoShareView.setOnClickListener(null);
        } else {
            if (GlobalData.VsMap.size() > 0) {
                // Each non-null entry sets the button state in turn, so the entry visited last
                // decides the final state. Share is disabled only while an outgoing share to this
                // call's remote URI is in progress.
                for (Map.Entry<Long, VsParam> e : GlobalData.VsMap.entrySet()) {
                    VsParam vs = e.getValue();
                    if (vs != null) {
                        if (session.getremoteUri().equals(vs.vsUri) && vs.vsProgressOut == true) {
                            updateAlpha(videoShareView, 0.2f, 0.2f);
                            videoShareView.setOnClickListener(null);
                        } else {
                            videoShareView.setBackgroundResource(R.drawable.cap_fing);
                            videoShareView.setOnClickListener(this);
                        }
                    }
                }
            } else {
                videoShareView.setBackgroundResource(R.drawable.cap_fing);
                videoShareView.setOnClickListener(this);
            }
        }
        // The call timer continues from the stored value of the foreground call rather than
        // restarting at zero.
        startTime = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value;
        updateCallTime();
    }

    @Override
    protected void onResume() {

        super.onResume();

        Log.i(TAG, "Inside onResume");
        updateUiWithSelectedThemeColor();
        CallSession session = null;
        if (ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
            session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }

        // returnedFromVV is set unless the call is still in early media. In early media, the
        // status line shows "connecting" instead.
        if (session != null) {
            if (session.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
                returnedFromVV = true;
            } else {
                callStatus.setText(AppMain.mContext.getString(R.string.incall_connecting));
            }
        } else {
            returnedFromVV = true;
        }
        // fromStart is consumed here, so only the resume right after onNewIntent skips updateUI.
        if (!fromStart)
            updateUI();
        else
            fromStart = false;
        stopProgressBar();
        updateCapability();
        updateAudioButton(speaker_image);
        lockAcquire();
        Log.d(TAG, "session.getVideoState():" + (session != null ? session.getVideoState() : null));
        // The incoming video request dialog is shown while video is ringing. Otherwise any stale
        // dialog is dismissed and the reference cleared.
        if (session != null  && session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING)
        {
            showIncomingVideoRequestDialog(session.getSessionId());
        } else
        {
            if(alertDialogIncomingVideoRequest != null && alertDialogIncomingVideoRequest.isShowing())
            {
                alertDialogIncomingVideoRequest.dismiss();
                alertDialogIncomingVideoRequest = null;
            }

        }
        // For a PSTN call with a known rate, the cost line is built as the cent sign, the rate,
        // "/" and the per-minute label. The remote info card is hidden and the active-call area
        // stops responding to taps.
        if((session != null && session.isPSTNCall() ) && AppUtils.getInstance().getCallRate() != null){
            callCostText.setVisibility(View.VISIBLE);
            callCostText.setText(getString(R.string.cent_sign)+ AppUtils.getInstance().getCallRate()+"/"+getString(R.string.min));
            if(mRemoteInfoParentLayout!=null && mRemoteInfoParentLayout.getVisibility()==View.VISIBLE) {
                mRemoteInfoParentLayout.setVisibility(View.GONE);
            }
            activecallLL.setOnClickListener(null);
        }
        else if(CallbackHandler.call.mCallSessionList.size() > 1){
            if(mRemoteInfoParentLayout!=null && mRemoteInfoParentLayout.getVisibility()==View.VISIBLE) {
                mRemoteInfoParentLayout.setVisibility(View.GONE);
            }
            activecallLL.setOnClickListener(null);
        }
        else {
            activecallLL.setOnClickListener(setInCallActiveLayoutListener());
        }
    }
}
