package com.calmetix.imgtec.apps.call;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import com.hs.videosdk.HsVideoSdkActivity;

import java.util.Map;

public class ReceiveVideoShare extends HsVideoSdkActivity implements android.view.View.OnClickListener {

    public static final String TAG = ReceiveVideoShare.class.getSimpleName();
    LinearLayout speaker_button;
    ImageView speaker_image;
    public SurfaceHolder RemoteHolder = null;

    IdentityInfoStruct infoObj;
    long ret;
    /**
     * Set in onCreate and cleared in onDestroy, so other code can reach the live screen only while
     * it exists.
     */
    public static ReceiveVideoShare receivevideoShareActivity = null;
    /**
     * Static stop guard: the first stop tap sets it, and later taps only show a toast until
     * onDestroy resets it, even across instances.
     */
    static boolean Operationperformed = false;
    View optionsLL = null;
    View optionsLL_down = null;
    ImageView picture = null;
    View remoteLL = null;
    /**
     * True means the option bars are hidden and the window is fullscreen, not that they are shown.
     */
    boolean isOptionsVisible = false;
    VideoShareParamsStruct video_settings;
    TextureView remote = null;
    /**
     * Remote party URI from the "DATA" extra, used for the contact picture and handed on to
     * SendVideoShare.
     */
    static String data = null;
    /**
     * vsid is the received session from the "VSID" extra; vsid1 is an in-progress outgoing session
     * that conditioncheck finds, used when switching to the send screen.
     */
    private long vsid = -1, vsid1 = -1;
    private int vsp = -1;
    static boolean videomaximimize = false;
    /**
     * Line id handed to the base class add and remove calls; onCreate always sets it to 10.
     */
    public static int mLineId;
    static int MODE = 0;
    static final int PORTRAIT_MODE = 0;
    static final int LANDSCAPE_MODE = 1;
    public static OrientationEventListener olistener = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate because the base class is created for this line id.
        mLineId = 10;
        super.onCreate(savedInstanceState, mLineId);
        setContentView(R.layout.videoshare);
        receivevideoShareActivity = this;
        CallbackHandler.call.setContext(getApplicationContext());
        TextView tv = (TextView) this.findViewById(R.id.vshare_title_text);

        tv.setText(getString(R.string.rcv_video_share));
        remoteLL = findViewById(R.id.vcall_share_layout);
        AddVideoRemoteView(mLineId);
        picture = (ImageView) this.findViewById(R.id.vcall_share_photo);
        Intent in = getIntent();
        // A missing extra gives 0, not -1, so the stop button then still issues pause and stop for
        // id 0.
        vsid = in.getLongExtra("VSID", 0);

        vsp = in.getIntExtra("VSP", 0);
        data = in.getStringExtra("DATA");
        // Picture choice: with a known contact and presence on, the presence portrait or the
        // default image; with presence off, the stored photo bytes; with no contact or no DATA,
        // the default image.
        if(data != null) {
            ContactInfo cntct = CallbackHandler.contact.getContactByUri(data);
            if (cntct != null) {
                if (GlobalData.getIsPresence()) {
                    if (cntct.presence != null)
                        AppUtils.setImageOfView(picture, cntct.presence.portraitIcon);
                    else
                        picture.setBackgroundResource(R.drawable.default_cnt);
                } else {
                    AppUtils.setContactImageBytesToView(picture,cntct.contactPhotoBytes);
                }

            } else {
                picture.setBackgroundResource(R.drawable.default_cnt);
            }
        }
        else
        {
            picture.setBackgroundResource(R.drawable.default_cnt);
        }

        FrameLayout.LayoutParams remoteParams = (FrameLayout.LayoutParams) remoteLL.getLayoutParams();
        Log.e("TAG", "data " + data);
        Log.e("TAG", "vsp " + vsp);
        // Marks the share as happening inside a call when any IMS or CS call exists; onResume
        // repeats this check and stop or onDestroy clear it.
        if (ApiUtils.getPresentCalls() > 0 || ApiUtils.getNumberOfPresentCsCalls() > 0) {
            GlobalData.VSInCall = true;
        }
        initVideoOptions();
        // Acquired on every create but released in onDestroy only when VsMap holds exactly one
        // session.
        GlobalData.powerManager.acquireWakeLock(getApplicationContext());

        // Service events are posted here with what set to an eAppServiceState ordinal; onDestroy
        // sets the slot back to null.
        AppUtils.receiveVideoshareHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // msg.what must be a valid ordinal, or the array lookup throws.
                CallbackHandler.eAppServiceState ev = CallbackHandler.eAppServiceState.values()[msg.what];
                switch (ev) {
                    case START_VIDEO_SUCCESS:
                        Log.e("TAG", "Start Video Success");
                        updateUI();
                        conditioncheck();
                        break;
                    case PAUSE_VIDEO_SUCCESS:
                        Log.e("TAG", " pause Video Sucess in Video Shareeeeeeeeee ");
                        break;
                    case BATTERY_DOWN:
                        Log.e("TAG", "Battery Down in Video Shareeeeeeeeee ");
                        // Same pause-then-stop sequence as the stop button, but the screen does
                        // not finish here.
                        CallbackHandler.vs.videoSharePause(vsid);
                        CallbackHandler.vs.videoShareStop(vsid, 0, getApplicationContext().getString(R.string.stopped));
                        break;
                    case DISCARD_SCREEN:
                        finish();
                        break;
                    case REFRESH_VIDEO_SHARE_SCREEN:
                        conditioncheck();
                        break;
                    default:
                        break;
                }
            }
        };
        // Tells a sending screen, if one is registered, to close, so the two share screens are not
        // open together.
        if (AppUtils.sendVideoshareHandler != null) {
            Message msg = AppUtils.sendVideoshareHandler.obtainMessage();
            if (msg != null) {
                msg.what = com.calmetix.imgtec.apps.CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.sendVideoshareHandler.sendMessage(msg);
            }
        }
    }

    public void updateUI() {
        Log.e("TAG", "updateUI");
    }

    /**
     * Wires the stop and speaker buttons; the camera switch is shown dimmed to half alpha with its
     * listener removed, so it cannot be used here.
     */
    public void initVideoOptions() {
        View stop = findViewById(R.id.vshare_stop);
        stop.setOnClickListener(this);
        optionsLL = findViewById(R.id.vshareLL);
        optionsLL_down = findViewById(R.id.video_share_options_layout);
        View switchcamera = findViewById(R.id.videoshare_camera_switch);
        switchcamera.setVisibility(View.VISIBLE);
        CallbackHandler.updateAlpha(switchcamera,0.5,0.5);
        switchcamera.setOnClickListener(null);

        CallbackHandler.updateAlpha(stop, 1, 1);
        stop.setVisibility(View.VISIBLE);
        stop.invalidate();
        stop.setOnClickListener(this);
        speaker_button = ((LinearLayout) findViewById(R.id.vshare_speaker));
        speaker_image = ((ImageView) findViewById(R.id.vshare_speaker_image));
        speaker_button.setOnClickListener(this);

    }

    /**
     * Click dispatcher for the remote video, the switch-to-send button, stop and speaker.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the remote video shows or hides the option bars.
            case R.id.share_remote_surface:
                if (mLineId == 1) {
                    toggleOptions();
                } else {
                    toggleOptions();
                }
                break;

            case R.id.videoshare_camera_switch:
                break;
            // Reachable only after conditioncheck has enabled this button; it opens SendVideoShare
            // as OUTGOING for vsid1 with the same DATA, then closes this screen.
            case R.id.toggle_vs:
                Intent i = new Intent(this, SendVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("VSP", GlobalData.OUTGOING);
                bundle.putLong("VSID", vsid1);
                bundle.putString("DATA", data);
                i.putExtras(bundle);
                startActivity(i);
                finish();
                break;
            case R.id.vshare_stop:
                Log.i(TAG, "In stopsssssssss");
                // With no session id the screen just closes.
                if (vsid != -1) {
                    CallbackHandler.vsStopInitiated = true;
                    GlobalData.VSInCall = false;

                    // A second tap while a stop is already under way only shows the toast.
                    if (true == Operationperformed) {
                        Toast.makeText(ReceiveVideoShare.this, getString(R.string.processing_pls_wait), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Operationperformed = true;
                        Log.d(TAG, "Before pause vsid:::::::" + vsid);
                        // Pauses, then stops with the "stopped" reason, removes both
                        // incoming-share notifications and finishes.
                        CallbackHandler.vs.videoSharePause(vsid);
                        CallbackHandler.vs.videoShareStop(vsid, 0, getApplicationContext().getString(R.string.stopped));
                        NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VS.ordinal());
                        NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal());
                        Log.d(TAG, "Before pause vsid:::::::" + vsid);
                        finish();
                    }
                } else
                    finish();
                break;
            case R.id.vshare_speaker:
                switchAudioModes();
                break;

        }
    }

    /**
     * Without a Bluetooth headset the icon only tells speaker from other modes and has no
     * background. With one, the Bluetooth background is set and the icon follows the mode, with
     * handset as the fallback.
     */
    void updateAudioButton() {

        ImgSettings.eAudioType spkmode = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();
        if (false == CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            speaker_image.setBackgroundResource(0);
            if (spkmode == ImgSettings.eAudioType.SPEAKER) {
                speaker_image.setImageResource(R.drawable.inc_speaker_off);
            } else {
                speaker_image.setImageResource(R.drawable.inc_speaker_on);
            }
        }
        else {
            speaker_image.setBackgroundResource(R.drawable.icon_bt_bg);
            if (spkmode == ImgSettings.eAudioType.HEADSET) {
                speaker_image.setImageResource(R.drawable.inc_headset);
            }
            else if (spkmode == ImgSettings.eAudioType.SPEAKER) {
                speaker_image.setImageResource(R.drawable.inc_speaker_on);
            }
            else if (spkmode == ImgSettings.eAudioType.BT_HEADSET) {
                speaker_image.setImageResource(R.drawable.inc_bluetooth);
            }
            else {
                speaker_image.setImageResource(R.drawable.inc_handset);
            }
        }
    }

    /**
     * With Bluetooth connected, a three-item dialog picks the route; otherwise one tap toggles
     * between speaker and earpiece or wired headset.
     */
    void switchAudioModes() {

        if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            CharSequence[] items_2 = { "Speaker", "Handset", "Bluetooth"};
            CharSequence[] items_3 = { "Speaker", "Headset", "Bluetooth"};

            CharSequence[] items = items_2;
            // The second label reads Headset when a wired headset is plugged in; the click handler
            // checks the plug state again so the route matches the label.
            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
            {
                items = items_3;
            }

            AlertDialog.Builder audioDialog = new AlertDialog.Builder(ReceiveVideoShare.this);
            audioDialog.setItems(items, new DialogInterface.OnClickListener() {


                // which is the tapped index: 0 is speaker, 1 is headset or handset, 2 is
                // Bluetooth; each choice passes the default audio mode and then refreshes the
                // icon.
                public void onClick(DialogInterface dialog, int which) {
                    if(which == 0)
                    {
                        CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                    }
                    else if(which == 1)
                    {
                        if(CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) {

                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());

                        }
                        else
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                    }else if(which == 2) {

                        CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                    }

                    updateAudioButton();
                }
            });
            AlertDialog alertDialog = audioDialog.create();
            alertDialog.show();
            // Returns so the one-tap toggle below does not also change the route.
            return;
        }


        // Example: in SPEAKER with a wired headset, the route becomes HEADSET; in any other mode
        // it becomes SPEAKER.
        if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
            else
                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
        } else {
            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
        }
        updateAudioButton();

    }

    /**
     * Flips the bars and swaps the two window flags together, so the status bar hides exactly when
     * the bars hide.
     */
    public void toggleOptions() {

        Log.i(TAG, "In toggleOptionsssssssssssssssssssssssssssssssssss");
        if (true == isOptionsVisible) {
            isOptionsVisible = false;
            optionsLL.setVisibility(View.VISIBLE);
            optionsLL_down.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            isOptionsVisible = true;
            optionsLL.setVisibility(View.INVISIBLE);
            optionsLL_down.setVisibility(View.INVISIBLE);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        optionsLL.invalidate();
        optionsLL_down.invalidate();

    }

    /**
     * With more than one session in VsMap, it enables the switch button for each outgoing session
     * in progress; if several match, the last one iterated sets vsid1. If none matches, the button
     * stays as it was. With one session or none, the button is dimmed and loses its listener.
     */
    public void conditioncheck() {
        if (GlobalData.VsMap.size() > 1) {
            for (Map.Entry<Long, VsParam> e : GlobalData.VsMap.entrySet()) {
                VsParam param = e.getValue();
                if (param != null) {
                    if ((true == param.vsProgressOut) && (param.vsType == GlobalData.OUTGOING)) {
                        vsid1 = param.vsId;
                        View share = findViewById(R.id.toggle_vs);
                        CallbackHandler.updateAlpha(share, 1, 1);
                        share.setVisibility(View.VISIBLE);
                        share.invalidate();
                        share.setOnClickListener(this);
                    }
                }
            }
        } else {
            View share = findViewById(R.id.toggle_vs);
            CallbackHandler.updateAlpha(share, 0.5, 0.5);
            share.setVisibility(View.VISIBLE);
            share.invalidate();
            share.setOnClickListener(null);
        }
    }

    /**
     * Reattaches the remote view that onPause detached and reports the app as foreground before
     * the base class resumes.
     */
    @Override
    public void onResume() {

        Log.i(TAG, "Inside onResume" + " vsp ");
        if (ApiUtils.getPresentCalls() > 0 || ApiUtils.getNumberOfPresentCsCalls() > 0) {
            GlobalData.VSInCall = true;
        }
        // 0: app in foreground
        CallbackHandler.call.SetBackgroundMode(0);
        conditioncheck();
        AppUtils.checkAndShowOverlayScreen();

        AddVideoRemoteView(mLineId);
        super.onResume();
    }

    /**
     * Volume keys go to the audio manager and are consumed; all other keys go to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                CallbackHandler.audiomgr.handleVolumeChange(keyCode);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Pauses the received share and detaches the view whenever the screen leaves the foreground,
     * before the base class pauses.
     */
    public void onPause() {

        Log.i(TAG, "Inside onPause");
        Log.i(TAG, "isPauseHandled is false....");
        CallbackHandler.vs.videoSharePause(vsid);
        // 1: app in background
        CallbackHandler.call.SetBackgroundMode(1);
        RemoveVideoRemoteView(mLineId);

        super.onPause();
    }

    public void onDestroy() {
        // With more than one session, the wake lock and the in-call flag are left set.
        if (GlobalData.VsMap.size() == 1) {

            GlobalData.powerManager.releaseWakeLock(getApplicationContext());

            GlobalData.VSInCall = false;

        }
        // Resets the stop guard and drops the static handler and instance, so later events are no
        // longer delivered to this screen.
        Operationperformed = false;
        AppUtils.receiveVideoshareHandler = null;
        receivevideoShareActivity = null;

        AppUtils.checkAndShowOverlayScreen();
        RemoveVideoRemoteView(mLineId);

        super.onDestroy();
    }

    /**
     * The base class releases the view for this line, then the field is cleared.
     */
    public void RemoveVideoRemoteView(int lineid) {
        super.onRemoveRemoteView(lineid, remote);
        remote = null;
    }

    /**
     * Looks up the TextureView on each call and hands it to the base class for the line; its click
     * listener lets taps on the video toggle the options.
     */
    public void AddVideoRemoteView(int lineid) {
        remote = (TextureView) findViewById(R.id.share_remote_surface);
        Log.i("TAG", "***********   In AddVideoRemoteView: VS  remote *******"+remote);
        super.onAddRemoteView(lineid, remote);
        remote.setOnClickListener(this);
        Log.i("TAG", "***********   In AddVideoRemoteView: VS remote created  *******");
    }
}
