/*
 * Runs the screen shown while an outgoing audio or video call is being set up, and places that
 * call unless it is reusing a session it was handed. onCreate works out the number and call type
 * from the launching intent, looks up the contact to label the screen, and then takes one of
 * several dialing paths. A free-call or rate banner is set on the way, and makeCallFromActivity
 * records history and a call slot for the new session. The static handler, the phone-state
 * listener and the hardware keys can all end the screen later, and each of them goes through
 * handleCancelCall or finish. The static handler and the notification are torn down in onDestroy.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ApiReturnType;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eCallMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eCallState;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eAudioType;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eDefaultAudioMode;
import com.imgtec.flow.BalanceStruct;
import com.imgtec.flow.Provisioning;

import java.io.FileNotFoundException;

/**
 * Also registers itself as the click listener for the cancel, chat and speaker views, so one
 * onClick handles all three by view id.
 */
public class OutgoingCall extends Activity implements View.OnClickListener
{
    /**
     * Application context stored statically in onCreate, used later for theme lookups and contact
     * photo bytes.
     */
    static Context             mContext = null;
    public static final String TAG      = OutgoingCall.class.getSimpleName();
    private ImageView          speakerView;
    /**
     * Static flag set when the user cancels or the handler gets a message, and reset in onDestroy,
     * so it is shared by every instance of this screen.
     */
    static boolean             EventHandled;
    /**
     * Number being dialed, taken from the intent extras or the call action URI; it is also the URI
     * passed to the chat screen.
     */
    String                     dial_num;
    private LinearLayout muteButton;
    private LinearLayout holdButton;
    private LinearLayout videoButton;
    private LinearLayout addButton;
    private LinearLayout chatButton;
    private LinearLayout speakerButton;
    private ImageView muteIV;
    private ImageView holdIV;
    private ImageView videoIV;
    private ImageView chatIV;
    private ImageView addIV;
    TextView callRateTv, speakerText, availableBalanceText;
    /**
     * Zero places an audio call and any other value a video call, both in makeCallFromActivity and
     * in the history record.
     */
    int type = 0;
    /**
     * When 1, the screen shows the file transfer text and adopts the session passed in CALLID
     * instead of dialing a new call.
     */
    int transfer = 0;
    /**
     * Stays -1 until a call is placed or an existing session is adopted; makeCallFromActivity
     * resets it to -1 when the call API returns an error code.
     */
    long sessionID = -1;
    /**
     * Session id read from the CALLID extra, defaulting to 0; a positive value with transfer 0
     * means an existing session is reused without dialing.
     */
    long transfersessionId = -1;
    /**
     * Phone label type from the matched contact; it stays -1 for unknown numbers and is still
     * passed to convertIntPhoneType.
     */
    int numberType = -1;
    /**
     * Watches cellular call state, so a cellular call that rings or goes off-hook releases this
     * call while it is still being set up; checkCurrentPsCall returns false only in the dialing or
     * ringing states.
     */
    private PhoneStateListener mPhoneListener            = new PhoneStateListener() {
                                                             public void onCallStateChanged(int state, String incomingNumber) {
                                                                 switch (state) {
                                                                     case TelephonyManager.CALL_STATE_RINGING:
                                                                         if (!checkCurrentPsCall()) {
                                                                             handleCancelCall();
                                                                         }
                                                                         break;
                                                                     case TelephonyManager.CALL_STATE_OFFHOOK:
                                                                         if (!checkCurrentPsCall()) {
                                                                             handleCancelCall();
                                                                         }
                                                                         break;
                                                                 }
                                                             }
                                                         };
    /**
     * Counts presses of the headset hook or button 2 between key-up events; two or more within one
     * press-and-hold end the call.
     */
    private int keyDownCount = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outgoing_call);
        muteButton = findViewById(R.id.outcall_mute_LL);
        holdButton = findViewById(R.id.outcall_hold_LL);
        videoButton = findViewById(R.id.outcall_video_LL);
        addButton = findViewById(R.id.outcall_add_LL);
        chatButton = findViewById(R.id.outcall_chat_LL);
        speakerButton = findViewById(R.id.ospeaker);
        callRateTv = (TextView)findViewById(R.id.elapsedTime);
        availableBalanceText = (TextView)findViewById(R.id.available_balance_text_id);

        muteIV = findViewById(R.id.outcall_mute_iv);
        holdIV = findViewById(R.id.incall_hold_image);
        videoIV = findViewById(R.id.outcall_video_iv);
        addIV = findViewById(R.id.incall_add_icon);
        chatIV = findViewById(R.id.outcall_chat_icon);
        speakerView = (ImageView) findViewById(R.id.ospeakerImg);
        speakerText = (TextView) findViewById(R.id.incall_speaker_text);

        muteIV.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
        holdIV.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
        videoIV.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad));
        addIV.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_add_call));
        chatIV.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat));
        speakerView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker));
        // Registered here and removed in onDestroy with LISTEN_NONE, so the listener lives exactly
        // as long as this activity.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Audio is started in handset mode only when no call is present yet, so an outgoing call
        // added to a live call keeps the current audio routing.
        if (0 == ApiUtils.getPresentCalls())
            CallbackHandler.audiomgr.startWithDefaultAudioMode(eDefaultAudioMode.HANDSET);

        if (ApiUtils.isRegistered) {
            Log.d(TAG, "App not registered");
            AudioMgr.stopAudioPlayback();
        }

        updateAudioButton();

        // Read before the number and type are worked out; the intent extras give the defaults that
        // the action checks below may override.
        mContext = getApplicationContext();
        type = getIntent().getIntExtra("TYPE", 0);
        transfer = getIntent().getIntExtra("TRANSFER", 0);
        dial_num = getIntent().getStringExtra("DATA");
        // Missing CALLID gives 0, which falls through to a normal dial because the reuse path
        // needs a value greater than 0.
        transfersessionId = getIntent().getLongExtra("CALLID", 0);

        try {
            availableBalanceText = findViewById(R.id.available_balance_text_id);
            // An intent with no action throws here, and the catch below logs it, so extras-based
            // launches keep the DATA number and TYPE value read above.
            Log.d(TAG, "getAction::::::::" + getIntent().getAction().toString());
            // System call actions always dial audio, with the number read from the intent URI and
            // separators stripped; for example "+1 (555) 010-0000" becomes "+15550100000".
            if (getIntent().getAction().equals("android.intent.action.CALL_PRIVILEGED") || getIntent().getAction().equals(Intent.ACTION_CALL)) {
                type = 0;
                dial_num = PhoneNumberUtils.getNumberFromIntent(getIntent(), this);
                if (dial_num != null)
                    dial_num = PhoneNumberUtils.stripSeparators(dial_num); // normalized number //Strip all formatting characters from a phone number.
            } else if (getIntent().getAction().equals("com.calmetix.imgtec.action.CALL_FROM_RJIO")) {
                // This custom action carries its own number and call type extras, which replace
                // DATA and TYPE.
                dial_num = getIntent().getStringExtra("PHONE_NUMBER");
                type = getIntent().getIntExtra("CALL_TYPE", 0);
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "Excp" + e.getMessage());
        }

        TextView tv = (TextView) findViewById(R.id.text);
        TextView name = (TextView) findViewById(R.id.oprof_name);
        findViewById(R.id.ophoto);
        ImageView photoView = (ImageView) findViewById(R.id.outgoingImage);

        Log.i(TAG, " inside oncreate");

        // Without the contact manager neither the lookup below nor the flow-user path can run, so
        // the screen closes before any call is attempted.
        if (null == CallbackHandler.contact) {
            finish();
            return;
        }

        // May be null for an unknown number; the branches below then show the stripped number as
        // the name.
        ContactInfo contact = CallbackHandler.contact.getContactByUri(dial_num);

        // For a transfer the adopted session id is set here, and the dial paths below only log for
        // transfer 1.
        if (1 == transfer) {
            tv.setText(getString(R.string.file_tansfer));
            sessionID = transfersessionId;
        } else {
            tv.setText(getApplicationContext().getString(R.string.outgoing_call_connecting));
        }

        // Starts as the raw dialed number for both URI and display name; the contact match and the
        // flow-user map may replace either field before the call is placed.
        IdentityInfoStruct infoObj = new IdentityInfoStruct();
        infoObj.uri = dial_num;
        infoObj.displayname = dial_num;

        if (null != contact) {
            name.setText(contact.displayName);
            numberType = contact.telNoType;
            // Type 0 shows the contact's custom label; any other type is turned into a label by
            // AppUtils.convertIntPhoneType.
            if (contact.telNoType == 0) {
                tv.setText(getString(R.string.outgoing_call_connecting) + " " + contact.customTelNumName);
            } else {
                tv.setText(getString(R.string.outgoing_call_connecting) + " " + AppUtils.convertIntPhoneType(numberType));
            }

            if (null != contact.displayName && contact.displayName.length() > 0) {
                infoObj.displayname = contact.displayName;
            }
            // Runs after the display-name check, so a non-blank contact URI overrides both fields
            // and the display name ends up as that URI.
            if (null != contact.uri && contact.uri.trim().length() > 0) {
                infoObj.uri = contact.uri;
                infoObj.displayname = contact.uri;
            }

            if (GlobalData.getIsPresence()) {
                if (contact.presence != null) {
                    String portraitIcon = contact.presence.portraitIcon;
                }
            } else {
                if (null == contact.photo_id) {
                    Log.i(TAG, "Photo ID is either default_cnt or 0");
                } else {
                    Log.i(TAG, "Photo ID is valid");
                    // The photo is scaled to the full screen width and the height minus 20 pixels,
                    // for example 1080 by 2000 on a 1080 by 2020 display.
                    Display d = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    d.getSize(size);
                    int width = size.x;
                    int height = size.y - 20;

                    // Photo decoding happens only when presence is off and the contact has a photo
                    // id; a missing file is logged and the default image stays.
                    byte[] bytes = AppUtils.contactPhotoBytes(mContext, contact);
                    try {
                        AppUtils.setContactImageincallscreen(photoView, bytes, width, height);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            name.setText(PhoneNumberUtils.stripSeparators(dial_num));
            tv.setText(getString(R.string.outgoing_call_connecting) + " " + AppUtils.convertIntPhoneType(numberType));
        }

        View cancel = findViewById(R.id.ocancel_iv);
        cancel.setFocusable(true);
        cancel.setOnClickListener(this);

        findViewById(R.id.mo_chat).setOnClickListener(this);

        Log.i(TAG, " AOR ::::::::::: " + ApiUtils.activeAOR.uri);
        Log.i(TAG, " dial number :::::::;" + dial_num);

        // Any leftover hold result from an earlier call is cleared so this screen does not act on
        // it.
        if (null != GlobalData.holdSuccess) {
            GlobalData.holdSuccess = null;
        }

        Log.i(TAG, "Transfer Flag::" + transfer);
        // Together with the provisioning flag this decides whether the single-call limit below is
        // enforced.
        int clientMode = ApiUtils.getDefaultClientMode(getApplicationContext());
        boolean isAutoProvision = ApiUtils.isAutoProvisionEnabled(getApplicationContext());

        // In flow client mode with auto-provisioning, a second call is refused unless this is a
        // transfer; getPresentCalls above 1 closes the screen and removes the outgoing
        // notification.
        if (clientMode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal() && isAutoProvision) {
            if (ApiUtils.getPresentCalls() > 1 && transfer != 1) {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.call_in_progress), Toast.LENGTH_SHORT).show();
                NotificationMgr.getInstance(getApplicationContext())
                        .removeNotification(CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal());
                finish();
                return;
            }
        }
        // The four branches are exclusive: a transfer only logs, a reuse adopts the session, a
        // flow client with a plain number goes through the AOR map, and everything else, including
        // star codes, dials as is.
        if (1 == transfer) {
            Log.i(TAG, " make transfer audio call");
        } else if (0 == transfer && transfersessionId > 0) {
            // Reuses an existing session without calling makeCallFromActivity, so no history entry
            // or call slot is added here.
            sessionID = transfersessionId;
        } else if (AppUtils.isFlowClient() && !dial_num.contains("*")) {

            /**
             * Checking if FlowClient AOR and FlowUserID are already matching in Hashmap or not
             **/
            String tempUri = null;
            // Unknown numbers are used as dialed, while known contacts are normalized with a
            // country code; normalization returning null ends the screen with an invalid-number
            // toast.
            if (null == CallbackHandler.contact.getContactByUri(dial_num)) {
                tempUri = dial_num;
            } else {
                tempUri = AppUtils.getNumberWithCountryCode(infoObj.uri);
                if (null == tempUri) {
                    Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
            // A cached mapping means the callee is a flow user, so the call goes straight to its
            // AOR and is shown as free.
            boolean result = CallbackHandler.checkIsFlowUserFromMap(tempUri);

            if (result) {
                /**
                 * FlowAOR is already Present in Map And ready for Making call
                 */
                infoObj.displayname = tempUri;
                // The display name keeps the phone number, which makeCallFromActivity later maps
                // back from the AOR for the history entry.
                infoObj.uri = CallbackHandler.getAorFromMap(tempUri);
                callRateTv.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_green));
                callRateTv.setText(getString(R.string.free_call_str));
                callRateTv.invalidate();
            }

            else {
                /**
                 * FlowAOR is not present in Map: the call is made with the number and the AOR is fetched afterwards
                 * with Provisioning.getFlowUserAorWithUserId()
                 */
                infoObj.uri = AppUtils.getNumberWithCountryCode(infoObj.uri);
                // The number cannot be dialed without a country code, so the screen ends before
                // any call is made.
                if (infoObj.uri == null) {
                    Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // Always true in this branch, since the enclosing condition already requires a
                // flow client.
                if (AppUtils.isFlowClient()) {
                    BalanceStruct balObj = BalanceStruct.getBalanceStructInstance();
                    // Zero subscription minutes shows a red zero balance and skips the rate
                    // lookup; otherwise the rate is fetched in the background and the remaining
                    // minutes are shown in green.
                    if (0 == balObj.getSubscriptionMins()) {
                        availableBalanceText.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_red));
                        availableBalanceText.setText(AppMain.mContext.getString(R.string.avl_bal) + " : 0.0 " + AppMain.mContext.getString(R.string.min));
                        availableBalanceText.invalidate();
                    } else {
                        // Runs on the shared thread pool so it does not wait behind other serial
                        // AsyncTasks; the result updates callRateTv in onPostExecute.
                        AsyncTaskRunner asynctask = new AsyncTaskRunner();
                        asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tempUri);
                        availableBalanceText.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_green));
                        availableBalanceText
                                .setText(AppMain.mContext.getString(R.string.avl_bal) + " : " + balObj.getSubscriptionMins() + " " + AppMain.mContext.getString(R.string.min));
                        availableBalanceText.invalidate();
                    }
                }
            }

            Log.i(TAG, "infoObj.uri::" + infoObj.uri);
            // Placed before the background lookup below, so this call uses the number and only
            // later calls benefit from a newly cached AOR.
            makeCallFromActivity(infoObj);

            // Only numbers longer than nine characters are looked up; for example "5550100000" (10
            // characters) is, but a 9-character number is not.
            if (result == false && (tempUri != null && tempUri.trim().length() > 9)) {
                final String tempUri1 = tempUri;
                final Runnable reloadHashmap = new Runnable() {
                    public void run() {
                        Log.d(TAG, "Running the Thread....");
                        try {
                            // Runs on a plain thread; any failure, such as a null result from the
                            // lookup, is caught and printed, and the map is left unchanged.
                            String retUri = new String(Provisioning.getInstance().getFlowUserAorWithUserId(tempUri1));
                            CallbackHandler.updateAorInMap(tempUri1, retUri);
                        } catch (Exception excp) {
                            excp.printStackTrace();
                        }
                    }
                };
                // Not joined or tracked, so it may finish after this activity is gone; it touches
                // only the shared map.
                Thread background = new Thread(reloadHashmap);
                background.start();
            }
        } else {
            // Star-prefixed codes skip the AOR map and are dialed unchanged.
            if (dial_num.contains("*")) {
                infoObj.uri = dial_num;
                // Checking whether Current Login user is Pro Or FlowUser.
                if (AppUtils.isFlowClient() && dial_num.startsWith("44*")) {
                    // For "44*" codes the rate is looked up for the part after the prefix, for
                    // example "44*5550100" queries "5550100".
                    AsyncTaskRunner asynctask = new AsyncTaskRunner();
                    asynctask.execute(dial_num.substring(3));
                } else {
                    // All other star codes, and the flow-user case, show the free-call banner
                    // right away without a rate lookup.
                    callRateTv.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_green));
                    callRateTv.setText(getString(R.string.free_call_str));
                    callRateTv.invalidate();
                }
            }
            // Also reached for non-flow clients with ordinary numbers, which dial the contact URI
            // or raw number from infoObj.
            makeCallFromActivity(infoObj);
        }

        // Published in a static field so other components can post updates to this screen; it is
        // installed only after the dial path and cleared in onDestroy.
        AppUtils.outgoinghandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.i(TAG, "in handler ");
                // Any delivered message marks the event as handled, whatever its what value.
                EventHandled = true;
                // Message codes are compared against ordinals of eAppServiceState, so reordering
                // that enum changes which branch runs.
                if (msg.what == CallbackHandler.eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal()) {
                    updateAudioButton();
                } else if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
                    finish();
                } else if (msg.what == CallbackHandler.eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal()) {
                    // The cost arrives as a string in msg.obj and is shown like the AsyncTask
                    // result, for example "2" becomes "<cent_sign> 2/<min>" on red.
                    String callCoast = (String) msg.obj;
                    String rateString = getString(R.string.cent_sign) + " " + callCoast + "/" + getString(R.string.min);
                    callRateTv.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_red));
                    callRateTv.setText(rateString);
                    callRateTv.invalidate();
                } else if (msg.what == CallbackHandler.eAppServiceState.END_CALL_WITH_ALEXA.ordinal()) {
                    handleCancelCall();
                }
            }
        };

        findViewById(R.id.ospeaker).setOnClickListener(this);
    }

    /**
     * Tints the given drawable in place with the theme color and returns the same object;
     * positions 0 to 9 pick a theme color and any other value keeps c1.
     */
    private Drawable getDrawableAfterApplyThemeToDrawable(Drawable speakerDrawable) {
        int colorPosition = AppUtils.getSelectedThemeColor(mContext);
        int selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);

        switch (colorPosition) {
            case 0:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                break;
            case 1:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                break;
            case 2:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                break;
            case 3:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                break;
            case 4:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                break;
            case 5:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                break;
            case 6:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                break;
            case 7:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                break;
            case 8:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                break;
            case 9:
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                break;
        }

        // LightingColorFilter multiplies each channel by the color and then adds the color, so
        // light icons become roughly the theme color.
        ColorFilter filter = new LightingColorFilter(selectedColor, selectedColor);
        speakerDrawable.setColorFilter(filter);
        return speakerDrawable;
    }

    /**
     * Called from onResume, so a theme change made elsewhere shows up the next time this screen
     * comes to the front.
     */
    private void updateUiWithSelectedThemeColor() {

        TextView tvMutetxt = (TextView) findViewById(R.id.outcall_mute_text);
        TextView tvSpeakertxt = (TextView) findViewById(R.id.incall_speaker_text);
        TextView tvHoldText = (TextView) findViewById(R.id.outcall_hold_text);
        TextView tvDTMFtext = (TextView) findViewById(R.id.outcall_dtmf_text);
        TextView tvADDtext = (TextView) findViewById(R.id.outcall_add_text);
        TextView tvChattext = (TextView) findViewById(R.id.outcall_chat_text);

        // The buttons' own background drawables are tinted and then set back, so the filter stays
        // on the instances the views hold.
        Drawable muteBackground = muteButton.getBackground();
        Drawable speakerBackground = speakerButton.getBackground();
        Drawable holdBackground = holdButton.getBackground();
        Drawable videoBackground = videoButton.getBackground();
        Drawable addBackground = addButton.getBackground();
        Drawable chatBackground = chatButton.getBackground();

        Drawable sImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker);
        Drawable mImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute);
        Drawable hImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold);
        Drawable kImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad);
        Drawable aImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_add_call);
        Drawable chatImage = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat);
        int selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
        // Each case passes the same theme color to the backgrounds, the icons and the label text;
        // an unknown position tints nothing, and the labels use c1.
        switch (AppUtils.getSelectedThemeColor(mContext)) {
            case 0:
                applyThemeColorToDrawable(muteBackground, speakerBackground, holdBackground,videoBackground,addBackground, chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
                break;

            case 1:
                applyThemeColorToDrawable(muteBackground,speakerBackground,holdBackground,videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
                break;

            case 2:
                applyThemeColorToDrawable(muteBackground, speakerBackground,holdBackground, videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
                break;

            case 3:
                applyThemeColorToDrawable(muteBackground,speakerBackground,holdBackground, videoBackground, addBackground,
                        chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
                break;

            case 4:

                applyThemeColorToDrawable(muteBackground,speakerBackground,holdBackground,videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
                break;

            case 5:
                applyThemeColorToDrawable(muteBackground,speakerBackground, holdBackground,videoBackground,addBackground,chatBackground, AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
                break;

            case 6:
                applyThemeColorToDrawable(muteBackground,speakerBackground, holdBackground, videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                applyThemeColorToIcons(sImage, mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
                break;

            case 7:
                applyThemeColorToDrawable(muteBackground,speakerBackground, holdBackground,videoBackground,addBackground,chatBackground, AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
                break;

            case 8:
                applyThemeColorToDrawable(muteBackground,speakerBackground, holdBackground, videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                applyThemeColorToIcons(sImage, mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
                break;

            case 9:
                applyThemeColorToDrawable(muteBackground,speakerBackground, holdBackground, videoBackground,addBackground,chatBackground,AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                applyThemeColorToIcons(sImage,mImage,hImage,kImage,aImage,chatImage,AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                selectedColor = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
                break;
        }

        // Sets the tinted drawables back onto their buttons after the switch, including when no
        // case matched.
        AppMain.rcsAppMain.setBackGroundToView(muteButton, muteBackground);
        AppMain.rcsAppMain.setBackGroundToView(speakerButton, speakerBackground);
        AppMain.rcsAppMain.setBackGroundToView(holdButton, holdBackground);
        AppMain.rcsAppMain.setBackGroundToView(videoButton, videoBackground);
        AppMain.rcsAppMain.setBackGroundToView(addButton, addBackground);
        AppMain.rcsAppMain.setBackGroundToView(chatButton, chatBackground);

        // All six labels share one color, so they always match the button tint picked above.
        tvMutetxt.setTextColor(selectedColor);
        tvSpeakertxt.setTextColor(selectedColor);
        tvHoldText.setTextColor(selectedColor);
        tvDTMFtext.setTextColor(selectedColor);
        tvADDtext.setTextColor(selectedColor);
        tvChattext.setTextColor(selectedColor);

    }

    /**
     * Applies one shared filter to all six icons; passing any null drawable throws.
     */
    private void applyThemeColorToIcons(Drawable sImage, Drawable mImage, Drawable hImage, Drawable kImage, Drawable aImage, Drawable chatImage, int tColor) {
        ColorFilter filter = new LightingColorFilter(tColor, tColor);
        sImage.setColorFilter(filter);
        mImage.setColorFilter(filter);
        hImage.setColorFilter(filter);
        kImage.setColorFilter(filter);
        aImage.setColorFilter(filter);
        chatImage.setColorFilter(filter);
    }

    /**
     * Tints the six button backgrounds in place with one shared filter; the caller must then set
     * them back on the views.
     */
    private void applyThemeColorToDrawable(Drawable muteBackground, Drawable speakerBackground, Drawable holdBackground,
                                           Drawable videoDrawableBg, Drawable addDrawableBg, Drawable chatDrawableBg,
                                           int selectedColor) {
        ColorFilter filter = new LightingColorFilter(selectedColor, selectedColor);

        muteBackground.setColorFilter(filter);
        speakerBackground.setColorFilter(filter);
        holdBackground.setColorFilter(filter);
        videoDrawableBg.setColorFilter(filter);
        addDrawableBg.setColorFilter(filter);
        chatDrawableBg.setColorFilter(filter);
    }

    /**
     * Places the call through CallbackHandler.call, turns an error return into sessionID -1,
     * records a history entry for a success, and shows the outgoing notification in both cases.
     */
    void makeCallFromActivity(IdentityInfoStruct infoObj) {
        // With no call service the screen closes and nothing is dialed, recorded or notified.
        if (null == CallbackHandler.call) {
            Toast.makeText(this, R.string.call_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (type == 0) {
            Log.i(TAG, " make audio call");
            Log.d(TAG, "Outgoing Number:" + infoObj.uri);
            // Audio calls pass the audio mode ordinal with the video flag false.
            sessionID = CallbackHandler.call.makeCall(ApiUtils.activeAOR, infoObj, false, eCallMode.CALL_MODE_AUDIO.ordinal());
        } else {
            Log.i(TAG, " make video call");
            // Video calls pass the video flag true and a fixed mode value of 3.
            sessionID = CallbackHandler.call.makeCall(ApiUtils.activeAOR, infoObj, true, 3);
        }

        // Return values at or below the internal-error ordinal are error codes rather than session
        // ids; after the +1 shift, the two invalid-party codes are told to the user as an invalid
        // number.
        if (sessionID <= ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
            sessionID = sessionID + 1;
            if (sessionID == ApiReturnType.IMG_API_CALLEE_INVALID.ordinal() || sessionID == ApiReturnType.IMG_API_CALLER_INVALID.ordinal()) {
                Toast.makeText(getApplicationContext(), R.string.invalid_number_str, Toast.LENGTH_SHORT).show();
            }
            // Every error code ends as -1, and that is what the slot check and the notification
            // below receive.
            sessionID = -1;
        } else {
            // A history entry is written only for a valid session, with its direction, call type,
            // session id and account.
            UnifiedHistory history = new UnifiedHistory();
            history.historyType = HistoryType.CALL_HISTORY;
            history.inoutType = InOutType.OUTGOING;
            if (type == 0) {
                history.callType = CallType.AUDIO_CALL;
            } else {
                // add one more case if you are taking the audio or video as option
                history.callType = CallType.VIDEO_CALL;
            }
            history.sessionID = sessionID;
            // Flow clients dial an AOR, so the phone number is looked up from the map for the
            // history entry; other clients store the dialed URI.
            if (AppUtils.isFlowClient()) {
                history.uri = CallbackHandler.getPhoneNumberFromMapByAor(infoObj.uri);
            } else {
                history.uri = infoObj.uri;
            }
            history.accountId = CoreSystem.getIMSI();
            CallbackHandler.db.addHistory(history);
            // Tells the main tab screen, if it exists, to reload history; it is posted at the
            // front of the queue so it runs before other pending messages.
            if (AppUtils.mainTabHandler != null) {
                Message messageToBeSent = AppUtils.mainTabHandler.obtainMessage();
                if (null != messageToBeSent) {
                    messageToBeSent.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(messageToBeSent);
                }
            }
        }
        // A valid session goes into the first free call slot, and a full table (-1) skips storing
        // it; a failed call closes the screen.
        if (sessionID > -1) {
            int callIndex = ApiUtils.getAvailableCallid();
            if (-1 != callIndex) {
                ApiUtils.callinfo[callIndex].callId = sessionID;
            }
        } else {
            Log.i("OutgoingCall.java", "else of if (sessionID > -1)-2");
            finish();
        }
        // Runs even after finish() above, so the notification is posted with -1 for a failed call
        // until onDestroy removes it.
        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(CallbackHandler.NotificationStates.OUTGOING_CALL, sessionID);
    }

    /**
     * The theme and notification are refreshed on every resume, and the window flags keep the
     * screen on and show it over the lock screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUiWithSelectedThemeColor();
        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(CallbackHandler.NotificationStates.OUTGOING_CALL, sessionID);
        // Ignoring cheek presses keeps a face against the screen from triggering cancel during
        // dialing.
        final int flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getWindow().addFlags(flags);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "The butten clicked :::: ");
        // handle button clicks

        int id = view.getId();
        // Cancel sets EventHandled before releasing, so onPause sees the close as user-driven.
        if (id == R.id.ocancel_iv) {
            EventHandled = true;
            handleCancelCall();
        } else if (id == R.id.ospeaker) {
            switchAudioModes();
        } else if (id == R.id.mo_chat) {
            handleChat(dial_num);
        }
    }

    /**
     * Opens the chat screen for the given URI; the call keeps running while chat is in front.
     */
    void handleChat(String uri) {
        Intent launchChat = new Intent(this, Chat.class);
        Bundle b = new Bundle();
        b.putString("URI", uri);
        launchChat.putExtras(b);
        startActivity(launchChat);
    }

    /**
     * Shows the current audio route on the speaker button, and the selected state marks any route
     * other than handset.
     */
    void updateAudioButton() {
        eAudioType audioType = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();
        // Clears any earlier background resource so only the icon set below shows.
        speakerView.setBackgroundResource(0);

        // The Bluetooth icon set here is replaced whenever the current mode matches one of the
        // four routes below.
        if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            speakerView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.icon_bt_bg));
        }

        if (audioType == eAudioType.HEADSET) {
            speakerView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_headset));
            speakerText.setText(R.string.inc_headset);
            speakerButton.setSelected(true);
        } else if (audioType == eAudioType.SPEAKER) {
            speakerView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker_sel));
            speakerText.setText(R.string.inc_speaker);
            speakerButton.setSelected(true);
        } else if (audioType == eAudioType.BT_HEADSET) {
            speakerView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_bluetooth));
            speakerText.setText(R.string.inc_bluetooth);
            speakerButton.setSelected(true);
        } else if (audioType == eAudioType.HANDSET) {
            // Handset mode shows the plain speaker icon tinted with the theme color, and the
            // button stays unselected.
            speakerView.setImageDrawable(getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker)));
            speakerText.setText(R.string.inc_speaker);
            speakerButton.setSelected(false);
        }
    }

    /**
     * With Bluetooth connected it offers a three-way choice; otherwise it toggles between speaker
     * and the wired headset or handset. Both paths refresh the button at the end.
     */
    void switchAudioModes() {
        if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            // The middle entry reads Headset or Handset depending on the wired headset, and the
            // chosen route is decided the same way at click time.
            CharSequence[] items = CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()?
                    new CharSequence[] { "Speaker", "Headset", "Bluetooth" } :
                    new CharSequence[] { "Speaker", "Handset", "Bluetooth" };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                    } else if (item == 1) {
                        if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                        else
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                    } else if (item == 2) {
                        CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                    }
                    updateAudioButton();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Leaving speaker goes to the wired headset when one is plugged in, and to the handset
            // otherwise; any non-speaker route switches to speaker.
            if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == eAudioType.SPEAKER) {
                if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
            } else
                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
            updateAudioButton();
        }

    }

    /**
     * Back is ignored, so the screen closes only through cancel, the handler, the phone listener
     * or a failed dial.
     */
    @Override
    public void onBackPressed() {};

    /**
     * Releases this screen's session, goes back to the in-call screen if other calls remain, and
     * always finishes.
     */
    void handleCancelCall() {
        // Uses the current sessionID, which may be -1 when no call was placed.
        CallbackHandler.call.releaseCall(ApiUtils.activeAOR, sessionID, false, 0, 4096);
        // Checked after the release, so only calls other than this one keep the user on the
        // in-call screen.
        if (ApiUtils.getPresentCalls() > 0) {
            Intent it = new Intent(getApplicationContext(), InCallScreen.class);
            startActivity(it);
        }
        Log.i("OutgoingCall.java", "handleCancelCall");
        finish();
    }

    /**
     * A release after two or more downs ends the call; any release resets the count, so two
     * separate short presses never combine.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only these two keys are consumed here; all others go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_2 || keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            if (keyDownCount >= 2)
                handleCancelCall();
            keyDownCount = 0;
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Hook and button 2 count repeated down events, so holding the key long enough for a repeat
     * ends the call; volume keys go to the audio manager.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_2:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // For example, pressing and releasing once gives a count of 1 and then 0 on
                // key-up; holding gives 1, then 2 on the first repeat, which cancels.
                keyDownCount++;
                if (keyDownCount >= 2)
                    handleCancelCall();
                return true;
            // Returning true stops the platform from also handling the volume change.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                CallbackHandler.audiomgr.handleVolumeChange(keyCode);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Swaps the given image and toggles between speaker and handset, always with the handset as
     * default mode.
     */
    void handleSpeakerMode(View speaker_iv) throws RemoteException {
        if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == eAudioType.SPEAKER) {
            AppUtils.showImage((ImageView) speaker_iv, R.drawable.inc_speaker_on);
            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.HANDSET, ImgSettings.eDefaultAudioMode.HANDSET);
        } else {
            AppUtils.showImage((ImageView) speaker_iv, R.drawable.inc_speaker_off);
            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, ImgSettings.eDefaultAudioMode.HANDSET);
        }
    }

    /**
     * Builds the in-call intent only for audio calls (type 0).
     */
    void handleScreenTransition() {
        Intent intent = null;
        if (type == 0) {
            intent = new Intent(this, InCallScreen.class);
        }
        startActivity(intent);
    }

    /**
     * Sets the slide animation for leaving this screen before the superclass pause.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "Inside onPause");
        if (EventHandled == false) {
            Log.i("OutgoingCall.java", "onPause");
        }
        // Passes slide_out_to_right as the enter animation and slide_in_from_left as the exit
        // animation.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }

    /**
     * Tears down the shared state set in onCreate, so a later instance starts with EventHandled
     * false and no stale handler.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "Inside onDestroy");
        // Reset here because the flag is static and would otherwise carry over to the next
        // outgoing call screen.
        EventHandled = false;
        AppUtils.outgoinghandler = null;
        NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal());
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        // Cleared only after unregistering, because listen needs the same listener object to stop
        // callbacks.
        mPhoneListener = null;
        super.onDestroy();
    }

    /**
     * Returns false only when this screen's session exists and is dialing or ringing; no session,
     * an id of 0 or below, or any other state returns true.
     */
    boolean checkCurrentPsCall() {
        if (sessionID > 0) {
            CallSession session = CallbackHandler.call.getSessionById(sessionID);
            if (session != null) {
                Log.d(TAG, "State of Calll:::" + session.getCurrentState());
                // These three states mean the call is still being set up, which is when the phone
                // listener releases it.
                if ((session.getCurrentState() == eCallState.CALL_STATE_DIALING) || (session.getCurrentState() == eCallState.CALL_STATE_RING_IN)
                        || (session.getCurrentState() == eCallState.CALL_STATE_RING_OUT))
                    return false;
            }
        }
        return true;
    }

    /**
     * Fetches a call rate off the main thread and shows the result in callRateTv.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String retCode = Provisioning.getInstance().getCallRate(params[0]);
                Log.d(TAG, "RetCode:" + retCode);
                return retCode;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the main thread after the lookup, so it can safely update callRateTv.
         */
        @Override
        protected void onPostExecute(String callCost) {
            super.onPostExecute(callCost);

            // A non-blank cost gives a red rate banner, for example "3" shows "<cent_sign>
            // 3/<min>"; null or blank shows green free call.
            if (null != callCost && callCost.trim().length() > 0) {
                String rateString = getString(R.string.cent_sign) + " " + callCost + "/" + getString(R.string.min);
                callRateTv.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_red));
                callRateTv.setText(rateString);
                callRateTv.invalidate();

            } else {
                callRateTv.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c_green));
                callRateTv.setText(getString(R.string.free_call_str));
                callRateTv.invalidate();
            }
        }
    }
}
