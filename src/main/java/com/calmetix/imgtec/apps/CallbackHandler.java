package com.calmetix.imgtec.apps;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.animation.ProvisioningAppListener;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.core.Ringer;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.core.KeyguardMgr;
import com.calmetix.imgtec.core.PowerMgr;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.alarm.ImgAlarm;
import com.calmetix.imgtec.systemsdk.api.alarm.ImgAlarmListener;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener;
import com.calmetix.imgtec.systemsdk.api.call.MsgWaitStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.im.ImgIm;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessage;
import com.calmetix.imgtec.systemsdk.api.messaging.MessageInfoStruct;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresence;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioning;
import com.calmetix.imgtec.systemsdk.api.provisioning.ImgProvisioningListener;
import com.calmetix.imgtec.systemsdk.api.provisioning.ProvisionResponseStruct;
import com.calmetix.imgtec.systemsdk.api.provisioning.ServiceAgrementStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapabilityListener;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContactsListener;
import com.calmetix.imgtec.systemsdk.api.im.ImCBStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceWatcherStruct;
import java.util.List;
import com.calmetix.imgtec.apps.ft.FtTerminatedStruct;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccountListener;
import com.calmetix.imgtec.systemsdk.api.account.RegInfoStruct;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFtListener;
import com.calmetix.imgtec.systemsdk.api.is.ImgIsListener;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.is.IsTerminatedStruct;
import com.calmetix.imgtec.systemsdk.api.messaging.ImgMessageListener;
import com.calmetix.imgtec.systemsdk.api.messaging.MmsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVsListener;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import android.app.Dialog;
import android.os.Bundle;
import com.calmetix.imgtec.apps.contacts.NewWatcher;
import com.calmetix.imgtec.systemsdk.api.account.AorOutParam;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactGroupInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgSystemListener;
import android.content.IntentFilter;
import android.provider.Settings;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import android.os.Build;
import android.os.RemoteException;
import com.calmetix.imgtec.apps.im.GroupChatBridgeConfStates;
import com.calmetix.imgtec.core.OverlayService;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.SessionInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.VsInfoStruct;
import android.text.TextUtils;
import com.calmetix.imgtec.apps.call.IncomingVideoShareRequest;
import com.calmetix.imgtec.apps.call.ReceiveVideoShare;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.util.Iterator;
import java.util.Map;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import com.imgtec.flow.Provisioning;
import java.util.Hashtable;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.call.IncomingVideoRequest;
import com.calmetix.imgtec.apps.call.OutgoingCall;
import com.calmetix.imgtec.apps.call.VideoCallScreen;
import com.calmetix.imgtec.apps.conference.VideoConference;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eCallMode;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener.eCallEvent;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eAudioType;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eDefaultAudioMode;
import com.calmetix.imgtec.apps.icm.UserExperienceActivity;
import com.imgtec.flow.BalanceStruct;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceInfo;
import com.calmetix.imgtec.apps.im.ChatRequest;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import android.graphics.Bitmap;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import java.io.ByteArrayOutputStream;
import android.os.Environment;
import java.util.Set;
import android.os.StatFs;
import com.calmetix.imgtec.apps.is.ImageScreen;
import com.calmetix.imgtec.apps.is.ReceiveIs;
import com.calmetix.imgtec.apps.is.RejectIS;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;
import java.util.Calendar;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import com.calmetix.imgtec.core.CoreBroadCastReceiver;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Holds the application's service objects and routes the callbacks of the
 * service layer to the matching handling methods.
 *
 * Turns SDK listener callbacks into Android Messages for the app's handlers. The what codes are
 * 503 for contacts, 505 for presence, 504 for IM, 508 for capability responses and
 * REMOTE_CAPABILITIES for capability events. contact and call must be set before capability events
 * arrive, since both are dereferenced without checks.
 *
 * Turns SDK listener callbacks into Messages posted to callBackHandler. Each feature uses one
 * fixed "what" code (501 call, 509 file transfer, 510 video share, 511 message event, 512 IS, 513
 * MMS, 518 message waiting), so receivers branch on what first and then on arg1, which carries the
 * event.
 *
 * Process-wide holder for the SDK service interfaces, their listeners and the network and sign-in
 * state. Every field that matters is static, so all callers share one copy.
 *
 * This class holds the implementation of the java callbacks.
 * Also the events that occur get handled in this class.
 *
 * Static helpers that tear down in-call image and video sharing, resume a held call and close
 * every open screen. All state is shared through static fields here and in GlobalData, and nothing
 * is synchronized.
 *
 * Routes call session state callbacks to screens, audio, notifications and history. Its state is
 * held in static fields shared across all calls.
 *
 * Static dispatcher that turns IM stack callbacks into database updates, chat state changes and
 * messages for the chat and chat request screens. Nothing in the dispatch path reads instance
 * state.
 *
 * Routes file transfer events to history, notifications, screens and the chat handler. The static
 * db, ft, contact and capability fields must be set before the first event arrives, because they
 * are used here without null checks.
 *
 * All methods are static; contact, db and ft must be assigned before any callback runs, since they
 * are used without null checks.
 *
 * Static dispatcher for video share and image share indications; the static service handles are
 * used without null checks, so they must be assigned before any handler here runs.
 *
 * Static dispatcher for image-share state indications. The static fields must be assigned before
 * handleIsStateChange runs, because the branches use them without null checks.
 */
public class CallbackHandler
{
    Intent intent;

    public static boolean       isFirstLoadingOfContacts = true;

    public static boolean       isGetAorsThroughChatConnection = false;

    public static boolean       isGetAorsThroughRefresh = false;


    public static boolean       createPendingSessions;

    protected static final String TAG = "CallbackHandler";

    protected static final String TAGt = TAG + " AUDIO_ROUTING";

    public static final String ACTION_RCS_ALARM     = "com.calmetix.imgtec.RCS_ALARM";

    public static final String ACTION_RCS_ALARM_IND = "com.calmetix.imgtec.RCS_ALARM_IND";

    public static final String ONE_TIME = "onetime";

    public static final int NATIVE_CONTACT_UPDATE = 999;

    public static final int HANDLE_FILES_TO_BE_SENT_CALL_BACK = 1000;

    private static final int INCOMING_TYPE = 1;

    private static final int OUTGOING_TYPE = 2;

    private static final int MISSED_TYPE = 3;

    public static boolean       isFlowCheckInProgress       = false;

    // Service Interface definations
    /**
     * The instance of account.
     *
     * These service handles are shared statics. They must be assigned before any method below that
     * uses them.
     */
    public static ImgAccount        account;
    public static ImgAlarm          alarm;
    /**
     * The instance of database.
     *
     * DB instance
     *
     * db, call and contact are static and must be set before any handler that uses them runs. They
     * are used as is, with no null check.
     */
    public static DBInterface       db;
    /**
     * The instance of file transfer.
     */
    public static ImgFt             ft;
    /**
     * The instance of message.
     */
    public static ImgMessage        imgmsg;
    /**
     * The instance of call.
     *
     * These service references are read without a null check in
     * unHoldActivePSCallWhileCsCallsPresent (call, db), stopISInCall() (is) and
     * mass_delete_account (account). They must be set before those methods run.
     */
    public static ImgCall           call;
    /**
     * The instance of phone.
     */
    public static ImgPhone          phone;
    /**
     * The instance of instant session.
     */
    public static ImgIs             is;
    /**
     * The instance of contact.
     *
     * Contacts manager instance
     */
    public static ImgContacts       contact;
    /**
     * The instance of provisioning.
     */
    public static ImgProvisioning   provisioning;
    /**
     * The instance of presence.
     */
    public static ImgPresence       presence;
    /**
     * The instance of chat.
     *
     * Chat Manager instance
     */
    public static ImgIm             chat;
    /**
     * The instance of video share.
     */
    public static ImgVs             vs;
    public static boolean           vsStopInitiated = false;
    public static ImgSettings       settings;
    /**
     * The instance of capability.
     */
    public static ImgCapability     capability;
    /**
     * These shared fields are dereferenced here without null checks, so they must be assigned
     * before the first event is handled.
     */
    public static AudioMgr          audiomgr;
    public static KeyguardMgr       keyguard_mgr;
    public static PowerMgr          powermgr;
    /**
     * Compared by equals with aor_uri in capability events. Null disables the overlay
     * notification.
     */
    public static String            dialingNumber;
    public static String            incoming_nr;
    public static Ringer            ringer;
    static NotificationMgr          notimgr;
    /**
     * Set only by a 2005 report that arrives while the state is signing in; stays null until then.
     * String gives server failure reason phrase.
     */
    public static String            mServerFailureReasonPhrase;

    /**
     * Set from outside this class. May be null until a login screen registers.
     */
    static LoginCallbackListener    mLoginListener;
    /**
     * May be null. The provisioning callbacks check it before forwarding.
     */
    static ProvisioningAppListener  mProvisioningAppListener;

    public static boolean           isFlowUserInit              = false;
    /**
     * This handler only ever sets this flag to true, and only when it rejects a second call in
     * flow client mode.
     *
     * When true, the next ended call shows no call-ended toast. It is cleared after every ended
     * call.
     */
    public static boolean           secondCallRejected          = false;

    /**
     * The last serviced MWI count, kept so that a repeated count is not serviced again.
     */
    public static int               prevMwiCount                = 0;

    public static boolean           nwDownFlag                  = false;
    
    /**
     * Time in milliseconds of the last incoming chat notification. It is 0 before the first one,
     * so the first diff is always over 2000.
     *
     * Wall-clock time in ms of the last chat notification in vibrate mode; 0 means none yet.
     */
    public static long              prevChatRcvMsgTime     = 0;

    public static Timer             nwTimer;
    
    public static TimerTask         nwTimerTask;

    private static SensorManager    sensorService;
    private static Sensor           sensor;
    private static TelephonyManager tm;
    /**
     * flag to check for account registration
     */
    private static boolean          isRegistration              = false;
    /**
     * Starts true. Only a handoff-complete indication sets it true and only a network-down
     * indication sets it false; the other network states leave it as it is.
     */
    private static boolean          isNetworkAvailable          = true;

    /**
     * Null until the first addToWatcherRequestList call, so every reader checks for null first.
     */
    public static ArrayList<String> watcherRequestList;

    public static IdentityInfoStruct identity                   = new IdentityInfoStruct();

    public static MsgWaitStruct     mwiInfo;

    /**
     * Starts idle until a call state change updates it.
     *
     * Holds IDLE until the first onSystemStateChanged arrives.
     *
     * System state that is reported from callback
     */
    public static ImgCommonInterface.ImgPhoneState  mCurrentSystemState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE;

    private static WifiManager.WifiLock         mWiFiLock;

    private static PowerManager.WakeLock      mProximityWakeLock;

    public static final int DELETE_CONTACT = 200;

    /**
     * Shares the value 200 with DELETE_CONTACT, so the two cannot be told apart by value alone.
     */
    static final int CAPABILITIES_REQUESTED = 200;

    public static final int UPDATE_CONTACTS = 201;

    public static final int UPDATE_SELF_PRESENCE = 202;

    /**
     * what code used for the overlay and contact-list capability messages.
     */
    public static final int REMOTE_CAPABILITIES = 203;

    public static final int MESSAGE_UPDATE = 204;

    public static final int RESET_SERVICELAUNCH = 205;

    public static  int noOfServices = 15;
    /*
     * Below are the constants used to determine if the device is vertically and horizontally oriented.
     */

    public static final int ORIENTATION_UNKNOWN = 0;

    public static final int ORIENTATION_VERTICAL = 1;

    public static final int ORIENTATION_HORIZONTAL = 2;

    public static final int UPDATE_CONTACTS_PHOTO = 206;

    public static final int VIDEOCONFERENCE = 1;

    public static int prev_state = 0;

    /**
     * Session id of the most recent call start as tracked in onCallStateChanged; -1 means none.
     *
     * Holds the session id of a call whose first-connect or first-end work has not run yet, and -1
     * when there is none. Each branch that consumes it resets it to -1 before doing the work, so a
     * later callback for the same session takes the "not new" path.
     */
    static long isNewCall         = -1;


    /**
     * Reacts to system broadcasts: headset plug, battery low, shutdown, airplane mode, and
     * Bluetooth SCO and connection changes. Audio routing is updated, or the service is shut down.
     */
    private static final BroadcastReceiver deviceInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();

            if(action.equals(Intent.ACTION_HEADSET_PLUG))
            {
                Log.d(TAGt, "deviceInfoReceiver: " + "ACTION_HEADSET_PLUG");

                // The key of TelephonyManager.EXTRA_STATE is "state", the same key the
                // headset-plug broadcast uses. 1 means plugged in; 0, also the default when the
                // extra is absent, means unplugged.
                int state = intent.getIntExtra(TelephonyManager.EXTRA_STATE, 0);

                boolean headSetPluggedIn = (state==1) ? true:false;

                Log.d(TAGt, "Headset Plugged in state: "+headSetPluggedIn);

                CallbackHandler.audiomgr.setWiredHeadsetPluggedIn(headSetPluggedIn);

                updateAudioButton();
            }

            else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
            {
                Log.i(TAG, "Battery Low::::::::::::::");

                // The toast is shown only in RCS client mode. Shutdown happens in every mode.
                if(ApiUtils.getDefaultClientMode(AppMain.mContext) == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
                    Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.rcs_stopped_battery_low), Toast.LENGTH_SHORT).show();

                shutdown();
            }

            else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))
            {
                // nothing to do when the battery level is okay again
            }

            else if (intent.getAction().equals(Intent.ACTION_SHUTDOWN))
            {
                Log.i(TAG, "Going to Shutdown ::::::::::::::");

                shutdown();
            }

            else if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED))
            {
                Log.i(TAG, "AeroplaneMode Intent");
                // A true state means airplane mode was turned on. Polling is toggled only when
                // presence is off.
                if (intent.getBooleanExtra("state", false))
                {
                    Log.i(TAG, "Disable Polling AeroPlane Mode");
                    if(!GlobalData.getIsPresence())
                        ApiUtils.disablePolling();
                }
                else
                {
                    Log.i(TAG, "Enable Polling AeroPlane Mode");
                    if(!GlobalData.getIsPresence())
                        ApiUtils.enablePolling();
                }
            }
            else if(action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
            {
                if(AudioManager.SCO_AUDIO_STATE_CONNECTED == intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,-1))
                {
                    Log.d(TAGt,"BluetoothHeadset. :"+"AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED $$$$$$$$$$$$$$  AudioManager.SCO_AUDIO_STATE_CONNECTED ");

                    updateAudioButton();
                }
                else if(intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE,-1) == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                {
                    Log.d(TAGt,"BluetoothHeadset. :"+"AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED $$$$$$$$$$$$$$  AudioManager.SCO_AUDIO_STATE_DISCONNECTED ");

                    // When SCO audio drops, the chosen device returns to the handset, and the
                    // current default audio mode is kept.
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                    
                    updateAudioButton();
                }
            }
            else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
            {
                Log.d(TAGt,"ACTION_CONNECTION_STATE_CHANGED");

                // The default 0 equals STATE_DISCONNECTED, so a broadcast without the extra is
                // treated as a disconnect.
                if(intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0) == BluetoothHeadset.STATE_DISCONNECTED)
                {
                    Log.d(TAGt,"BluetoothHeadset.STATE_DISCONNECTED ....  ");
                    CallbackHandler.audiomgr.setBluetoothHeadsetConnected(false);


                    updateAudioButton();
                }
                else if( BluetoothHeadset.STATE_CONNECTED == intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0))
                {
                    Log.d(TAGt,"BluetoothHeadset.STATE_CONNECTED ....  ");
                }
            }
            // This is a separate if, not part of the chain above. It is tested for every action,
            // and it only logs.
            if(action.equals("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT"))
            {
                Log.d(TAGt, "mReceiver: " + "ACTION_VENDOR_SPECIFIC_HEADSET_EVENT");
            }
        }
    };

    /**
     * Alarm creation events are received and ignored.
     */
    static ImgAlarmListener mAlarmListener = new ImgAlarmListener(){
        @Override
        public void alarmCreate(long timeStamp)
        {
        }
    };

    static ImgProvisioningListener mProvisioningListener = new ImgProvisioningListener()
    {
        @Override
        public void onProvisioningResponseEventReceived(long timeStamp, ProvisionResponseStruct response)
        {
            Log.d(TAG, "Inside onProvisioningResponseEventReceived:1111111111:");
            // Without a registered application listener, the provisioning response is logged and
            // dropped.
            if (mProvisioningAppListener != null)
                mProvisioningAppListener.provisioningResponseEventReceived(timeStamp, response);
            else
                Log.e(TAG, "Provisioning Application listener object null");
        }

        @Override
        public void onProvisioningUserMessageEventReceived(long timeStamp, ServiceAgrementStruct agreement)
        {
            Log.d(TAG, "Inside onProvisioningUserMessageEventReceived");
            // Without a registered application listener, the user message is logged and dropped.
            if (mProvisioningAppListener != null)
                mProvisioningAppListener.provisioningUserMessageEventReceived(timeStamp, agreement);
            else
                Log.e(TAG, "Provisioning Application listener object null");
        }
    };

    /**
     * One pending outgoing file transfer, with its target, file details, retry count and send
     * state.
     *
     * Class maintaining the queue that contains the node for different FT
     * <p/>
     * ftSendState field of the node can be the following:<br />
     * 100 (FT_REQUEST_IN_QUEUE): Node only added to the queue <br />
     * 200 (CAPABILITIES_REQUESTED): After sending a request for capabilities of
     * remote party <br />
     * 300 (FT_INITIATED): After calling send ft successfully on a remote party
     *
     * Queued file transfer entry
     */
    public static class FtQueue
    {
        String uri;
        String filePath;
        File file;
        int fileSize;
        String thumbnail_file_path;
        String contentType;
        String fileExtension;

        long ftTransactionId;
        int retryCount;
        long ftSessionId;
        int ftSendState;

        FtQueue(String uriArg, String filePathArg, File fileArg, int fileSizeArg, String thumbFilePathArg, String contentTypeArg, String extensionArg)
        {
            uri = uriArg;
            filePath = filePathArg;
            file = fileArg;
            fileSize = fileSizeArg;
            thumbnail_file_path = thumbFilePathArg;
            contentType = contentTypeArg;
            fileExtension = extensionArg;
            // -1 marks an entry that has no transaction id yet.
            // -1 means no capability request or transfer is outstanding for this node.
            // -1 marks a transfer that has no transaction id yet. Retries start at zero.
            ftTransactionId = -1;
            retryCount = 0;
            // The session id is the creation time in milliseconds, so entries built in the same
            // millisecond share an id.
            // The session id is taken from the wall clock, so two entries created in the same
            // millisecond share an id.
            // The creation time in milliseconds serves as a provisional session id until sendFt
            // returns the real one. It is the key of the FtMap entry and of the placeholder
            // history row.
            ftSessionId = System.currentTimeMillis();
            // Every entry starts in the queued state (100). FT_INITIATED (300) is the other send
            // state defined here.
            // FT_REQUEST_IN_QUEUE
            ftSendState = FT_REQUEST_IN_QUEUE;
        }
    }

    /**
     * Pending outgoing file transfers, processed in the order set by ftOption.
     *
     * The files to be sent queue.
     *
     * Files are sent strictly one at a time, and only index 0 is ever processed. Created lazily on
     * the first queued file.
     */
    static ArrayList<FtQueue> filesToBeSentQueue;

    static final int FT_REQUEST_IN_QUEUE = 100;
    static final int FT_CAPABILITY_NOT_AVAILABLE_RETRY_COUNT = 0;
    static final int FT_CAPABILITY_REQUEST_FAILURE_RETRY_COUNT = 0;
    static final int FT_INITIATED = 300;
    static final int FT_SEND_FAILURE_RETRY_COUNT = 0;
    static final int FT_SEND_REQUEST_FAILURE_RETRY_COUNT = 0;

    // FT Handling options: Sequential Based on Msisdn, parallel
    static final int FT_SEND_SEQUENTIAL = 0;
    static final int FT_SEND_PARALLEL = 1;
    static final int FT_SEND_SEQUENTIAL_URI_WISE = 2;
    /**
     * Left unset, this is 0, which is FT_SEND_SEQUENTIAL.
     *
     * Left at its default of 0 unless assigned elsewhere; handleFilesToBeSentInQueue only checks
     * the values 0, 1 and 2.
     */
    static int ftOption;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that first
     * initializes this class. That thread must have a looper, or the constructor throws and class
     * loading fails.
     */
    static Handler callBackHandler = new Handler()
    {
        // Synchronized on the handler, so this method does not run at the same time as other
        // synchronized calls on the same instance.
        public synchronized void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch(msg.what)
            {
                case ApiUtils.REG_CALL_BACK:
                    handleRegStateChange(msg.arg1);
                    break;
                case ApiUtils.CALL_CALL_BACK:
                    ImgCallListener.eCallEvent[] events = ImgCallListener.eCallEvent.values();
                    // arg1 must be a valid ordinal of eCallEvent. A value outside the range throws
                    // here, before either call handler runs.
                    Log.i(TAG,"4444444444 state is "+ events[msg.arg1]);
                    CallSessionObject enclCallSession_st = new CallSessionObject();

                    CallSessionObject enclCallSessionObj_st = (CallSessionObject) msg.obj;
                    if(ImgCallListener.eCallEvent.CALL_EVENT_STATE_CHANGE == events[msg.arg1])
                        handleCallStateChange(enclCallSessionObj_st);
                    else
                        handleCallEvent(enclCallSessionObj_st,events[msg.arg1]);
                    break;
                case ApiUtils.NW_CALL_BACK:
                    handleNWStateChange(msg);
                    break;
                case ApiUtils.IM_CALL_BACK:
                    handleIMStateChange(msg);
                    break;
                case ApiUtils.PRESENCE_CALL_BACK:
                    // With presence disabled, every presence message is dropped, whatever its
                    // arg1. Nothing follows the switch, so this return ends handling just as break
                    // would.
                    if(GlobalData.getIsPresence()==false)
                        return;
                    // Only 506 (state change) and 507 (watcher request) are acted on. Any other
                    // arg1 is ignored.
                    if (msg.arg1 ==  ApiUtils.REMOTE_PRESENCE_UPDATE)
                    {
                        handlePresenceStateChange(msg);
                    }
                    else if (msg.arg1 == ApiUtils.NEW_WATCHER_REQUEST)
                    {
                        String watcherNumber = (String) msg.obj;
                        // Each watcher number opens at most one dialog. It is added to the list
                        // before the dialog opens, so a repeated request for the same number is
                        // skipped.
                        if ((watcherNumber != null) && (!checkWatcherRequestDisplayed(watcherNumber)))
                        {
                            addToWatcherRequestList(watcherNumber);
                            openNewWatcherDialog(watcherNumber);
                        }
                    }
                    break;
                case ApiUtils.CAPABILITY_CALL_BACK:
                	
                	handleCapabilityCallBack(msg);
                	break;
                case ApiUtils.IS_CALL_BACK:
                    handleIsStateChange(msg);
                    break;
                case ApiUtils.MWI_CALL_BACK:
                    if(msg.obj != null)
                    {
                        mwiInfo = (MsgWaitStruct) msg.obj;
                        int numMessages = mwiInfo.newMsgCount + mwiInfo.urgentNewMsgCount;
                        // The count is new plus urgent messages, e.g. 2 new and 1 urgent give 3. A
                        // repeat of 3 returns early, with no UI refresh and no tone.
                        if( numMessages > 0 )
                        {
                            /*
                             * Do not service MWI callback if count is same as the count already
                             * serviced.
                             */
                            if(numMessages == prevMwiCount)
                                return;

                            prevMwiCount = numMessages;
                            Log.i(TAG, "MWI message wait count " + numMessages);
                            // The dialer is refreshed only while its handler exists.
                            if ( AppUtils.dialerhandler != null )
                            {
                                Message message = AppUtils.dialerhandler.obtainMessage();
                                if (message != null) {
                                    message.what = eAppServiceState.REFRESH_UI.ordinal();
                                    AppUtils.dialerhandler.sendMessage(message);
                                }
                            }
                            // The dial tab badge is updated only while the main tab activity
                            // exists.
                            if (MainTabActivity.getMainTabActivity() != null)
                            {
                                MainTabActivity.getMainTabActivity().updateDialTab(true,numMessages);
                            }
                            CallbackHandler.playNotificationRingTone();
                        }
                        else
                        {
                            // A zero count resets the memory, so the next nonzero count is
                            // serviced even if it equals the count serviced before.
                            prevMwiCount = 0;
                            return;
                        }
                    }
                    // falls through to the contacts handling
                case ApiUtils.GLM_CALL_BACK:
                    // An MWI message (518) whose count was newly serviced, or which had no
                    // payload, also reaches this test. Its arg1 and the presence flag are checked
                    // here as well, and it can end up in the contacts handler.
                    if(msg.arg1 == NATIVE_CONTACT_UPDATE) {
                        // arg2 and the ContactInfo in obj are passed on unchanged, and presence is
                        // not checked for this case.
                        ContactInfo ci = (ContactInfo) msg.obj;
                        showNativeContactsScreen(msg.arg2, ci);
                        break;
                    }
                    if(GlobalData.getIsPresence()==false)
                        return;
                    handleContactsStateChange(msg);
                    break;
                case HANDLE_FILES_TO_BE_SENT_CALL_BACK:
                    // Called with -1 and false arguments to run the queue without referring to a
                    // specific transfer.
                    handleFilesToBeSentInQueue(-1,-1,false, false, -1);
                    break;
                case ApiUtils.FT_CALL_BACK:
                    Log.d(TAG,"Inside FT_CALL_BACK");
                    handleFTStateChange(msg);
                    break;
                case ApiUtils.VIDEOSHARE_CALL_BACK:
                    Log.i(TAG,"VIDEOSHARE_CALL_BACK Indication State is " + msg.arg1);
                    handleVsStateChange(msg);
                    if(isDefaultSpeakerNeeded())
                        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                    else
                        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
                    // This test sets the final default mode: speaker while a video share is active
                    // outside a call, otherwise the handset.
                    if(GlobalData.VsMap.size()>0 && !GlobalData.VSInCall)
                        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                    else
                        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
                    break;
                case ApiUtils.MESSAGE_CALLBACK:
                    // msg.obj must be a non-null MessageInfoStruct, because its fields are read
                    // for logging before handleMessageEvent runs.
                    MessageInfoStruct st_messageinfo = (MessageInfoStruct) msg.obj;
                    Log.i(TAG, "messageevent is::" + st_messageinfo.messageevent);
                    Log.i(TAG, "reasonecode is::" + st_messageinfo.reasoncode);
                    handleMessageEvent(msg);
                    break;
                case ApiUtils.MMS_CALL_BACK:
                    Log.d(TAG,"Inside MMS_CALL_BACK");
                    handleMMSEvent(msg);
                    break;
                default:
                    break;
            }
        }
    };

    static ImgContactsListener mContactsListener = new ImgContactsListener() {

        @Override
        public void onContactsChanged(int Ui_type) {

            // When no Message is obtained, every callback in this class only logs or drops the
            // event. Nothing is retried.
            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.GLM_CALL_BACK;
                message.arg1 = Ui_type;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }


        @Override
        public void onContactsEventReceived(int Ui_type, long ContactId, int Status) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.GLM_CALL_BACK;
                message.arg1 = Ui_type;
                message.arg2 = Status;
                // ContactId is autoboxed, so the receiver must read obj as a Long.
                message.obj = ContactId;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onNativeContactsUpdateEventReceived(ImgContacts.ContactUpdateStatus status, ContactInfo contactInfo) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = ApiUtils.GLM_CALL_BACK;
                // 999 in arg1 marks a native contact update on what 503, where the other contact
                // callbacks put Ui_type.
                message.arg1 = 999;
                // arg2 is the enum ordinal, so reordering ContactUpdateStatus changes what
                // receivers see.
                message.arg2 = status.ordinal();
                message.obj = contactInfo;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };


    static ImgPresenceListener mPresenceListener = new ImgPresenceListener() {
        @Override
        public void onAddDeleteUpdatePresenceEventReceived(int Ui_type, int Status) {

            Log.i("CallbackHandler", "onPresenceEventReceived1****************  " + Ui_type + "   " + Status);
        }

        @Override
        public void onRemotePresenceRuleEventReceived(int Ui_type, String attrs, PresenceRuleStruct[] presRuleInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived3*********************  " + Ui_type + "   " + attrs);

            // presRuleInfo must not be null. Rules are only logged and nothing is forwarded.
            int length = presRuleInfo.length;
            for (int i = 0; i < length; i++) {
                Log.i("CallbackHandler", "identity ID   " + presRuleInfo[i].identity);
                Log.i("CallbackHandler", "sphere    " + presRuleInfo[i].sphere);
                Log.i("CallbackHandler", "statusstatusstatus    " + presRuleInfo[i].pres_rule_action);
                Log.i("CallbackHandler", "eventtypeeventtype    " + presRuleInfo[i].trans_attrs);
            }

        }

        @Override
        public void onPresenceWatcherEventReceived(int Ui_type, String AOR, PresenceWatcherStruct[] watcherInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived4*******************  " + Ui_type + "AORR " + AOR);
            if (watcherInfo != null && watcherInfo.length > 0) {
                for (int length = watcherInfo.length, i = 0; i < length; ++i) {
                    // Only watcher entries with status 1 and eventtype 1 are forwarded, one
                    // message per matching entry. A null or empty array sends nothing.
                    if (watcherInfo[i].status == 1 && watcherInfo[i].eventtype == 1) {
                        Message message = callBackHandler.obtainMessage();

                        if (message != null) {
                            message.what = ApiUtils.PRESENCE_CALL_BACK;
                            // arg1 507 on what 505 marks a watcher event, while 506 marks a remote
                            // presence update.
                            message.arg1 = ApiUtils.NEW_WATCHER_REQUEST;
                            message.obj = watcherInfo[i].uri;
                            callBackHandler.sendMessage(message);
                        } else {
                            Log.i("CallbackHandler", "Message is NULL hence returning");
                        }
                    }
                }
            }
        }

        @Override
        public void onRemotePresenceEventReceived(int Ui_type, String URI, PersonInfo remotePresenceInfo) {

            Log.i("CallbackHandler", "onPresenceEventReceived2*************  " + Ui_type + "   " + URI);

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.PRESENCE_CALL_BACK;
                message.arg1 = ApiUtils.REMOTE_PRESENCE_UPDATE;
                // Only the URI is forwarded. remotePresenceInfo is not passed on.
                message.obj = URI;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };

    static ImgCapabilityListener mCapabilityListener = new ImgCapabilityListener() {

        @Override
        public void onGetCapabilityResponseEventReceived(int ind_type, CapabilityResEventStruct info_struct) {
            Log.i("CallbackHandler", "CAPABILITY EVENT RECEIVED "
                    + ind_type + " XCACT IDD " + info_struct.xact_id + "RESPONSE CODE  "
                    + info_struct.resp_code + "SERVICE TAGS " + info_struct.serv_tags + " AORRRR "
                    + info_struct.aor_uri + "Is Rcs Client ::::" + info_struct.rcs_client);
            // Without presence, the capability state is derived from resp_code and serv_tags. With
            // presence, the SDK's rcs_client value is taken as given.
            if (!GlobalData.getIsPresence()) {
                int flag = 0;
                byte isRcsclient = -1;
                // isRcsclient codes: 1 when serv_tags > 0 and the URI is already in
                // capabilityList, 3 when it is known and serv_tags <= 0, 0 for 404, and 2 for an
                // unknown URI, 408, 480 or any other code. capabilityList is only updated for keys
                // already present; new URIs are never added here.
                switch (info_struct.resp_code) {
                    case 200:
                        if (info_struct.serv_tags > 0) {
                            if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                                if (contact.capabilityList.get(info_struct.aor_uri) != 1) {
                                    isRcsclient = 1;
                                    flag = 1;
                                    contact.capabilityList.put(info_struct.aor_uri, 1);
                                } else {
                                    isRcsclient = 1;
                                }
                            } else {
                                isRcsclient = 2;
                            }
                        } else {
                            if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                                isRcsclient = 3;
                                if (contact.capabilityList.get(info_struct.aor_uri) != 3) {
                                    contact.capabilityList.put(info_struct.aor_uri, 3);
                                    flag = 1;
                                }
                            } else {
                                isRcsclient = 2;
                            }
                        }
                        break;
                    case 404:
                        if (contact.capabilityList.containsKey(info_struct.aor_uri)) {
                            if (contact.capabilityList.get(info_struct.aor_uri) != 0) {
                                contact.capabilityList.put(info_struct.aor_uri, 0);
                                isRcsclient = 0;
                                flag = 1;
                            } else {
                                isRcsclient = 0;
                            }
                        } else {
                            // A 404 for a URI not in capabilityList still reports 0 but leaves the
                            // map unchanged and flag at 0.
                            isRcsclient = 0;
                        }
                        break;
                    case 408:
                    case 480:
                        isRcsclient = 2;
                        break;
                    default:
                        Log.d("CallbackHandler", "Inside default");
                        isRcsclient = 2;
                        break;
                }
                contact.setIsRcsClientOfContact(info_struct.aor_uri, isRcsclient);
                // With store-and-forward enabled, a contact is marked offline only when the result
                // code is 2.
                if (ApiUtils.getStoreAndFwd()) {
                    if (isRcsclient == 2) {
                        contact.setOfflineRcsClientOfContact(info_struct.aor_uri, true);
                    } else {
                        contact.setOfflineRcsClientOfContact(info_struct.aor_uri, false);
                    }
                }
                // Boxed to Long so that remove(xactid) calls remove(Object) and matches the id by
                // value, rather than being treated as a list index.
                Long xactid = info_struct.xact_id;
                // Polling responses only update the contact, without showing the capability box
                if (GlobalData.pollingTransactionIdList.contains(xactid)) {
                    Log.d("CallbackHandler", "Do not Show Capability box");
                    // Polling responses are forwarded only when the stored capability value
                    // actually changed (flag 1). Unchanged results are silent.
                    if (contact.capabilityList.get(info_struct.aor_uri) != null && flag == 1) {
                        info_struct.isChangeInCapability = (byte) flag;
                        Message message = callBackHandler.obtainMessage();
                        if (message != null) {
                            message.what = ApiUtils.CAPABILITY_CALL_BACK;
                            message.arg1 = info_struct.serv_tags;
                            message.obj = info_struct;
                            message.arg2 = isRcsclient;
                            callBackHandler.sendMessage(message);
                        }
                    }
                    // A polling id is consumed by its first response. A later response with the
                    // same id takes the show-box branch.
                    GlobalData.pollingTransactionIdList.remove(xactid);
                    Log.d("CallbackHandler", "Response Code of RCS Client " + isRcsclient);
                } else {
                    // Non-polling responses are always forwarded, with isChangeInCapability
                    // carrying whether the stored value changed.
                    Log.d("CallbackHandler", "Show Capability box");
                    Message message = callBackHandler.obtainMessage();
                    if (message != null) {
                        info_struct.isChangeInCapability = (byte) flag;
                        message.what = ApiUtils.CAPABILITY_CALL_BACK;
                        message.arg1 = info_struct.serv_tags;
                        message.obj = info_struct;
                        message.arg2 = isRcsclient;
                        callBackHandler.sendMessage(message);
                    } else {
                        Log.i("CallbackHandler", "Message is NULL hence returning");
                    }
                }
                contact.setCapabilitiesOfContact(info_struct.serv_tags, info_struct.aor_uri);
            } else {
                {

                    // setCapabilitiesOfContact runs inside this log argument, so deleting or
                    // guarding the log line also drops the only capability store in presence mode.
                    Log.d("CallbackHandler", "setCapabilitiesOfContact ret value:::"
                            + contact.setCapabilitiesOfContact(info_struct.serv_tags, info_struct.aor_uri));

                    Message message = callBackHandler.obtainMessage();

                    if (message != null) {
                        // In presence mode every response is reported as a change, and arg2
                        // carries the rcs_client value from the event instead of a locally derived
                        // code.
                        info_struct.isChangeInCapability = 1;
                        message.what = ApiUtils.CAPABILITY_CALL_BACK;
                        message.arg1 = info_struct.serv_tags;
                        message.obj = info_struct;
                        message.arg2 = (int) info_struct.rcs_client;
                        callBackHandler.sendMessage(message);
                    } else {
                        Log.i("CallbackHandler", "Message is NULL hence returning");
                    }
                }

            }
        }

        @Override
        public void onCapabilityEventReceived(int ind_type, List<CapabilityResEventStruct> list_capabilities) {

            // A null or empty list sends nothing. Each entry is handled independently and may
            // queue up to three messages.
            if (list_capabilities != null && list_capabilities.size() > 0) {
                for (CapabilityResEventStruct struct : list_capabilities) {

                    // isRcsclient stays -1 for a URI not in capabilityList, unlike the response
                    // path, which uses 2. In this branch it is only ever -1, 1 or 3, so the
                    // offline flag below is always set to false.
                    int flag = 0;
                    byte isRcsclient = -1;
                    if (!GlobalData.getIsPresence()) {
                        if (struct.serv_tags > 0) {

                            if (contact.capabilityList.containsKey(struct.aor_uri)) {
                                if (contact.capabilityList.get(struct.aor_uri) != 1) {
                                    flag = 1;
                                    contact.capabilityList.put(struct.aor_uri, 1);
                                }
                                isRcsclient = 1;
                            }
                        } else {
                            if (contact.capabilityList.containsKey(struct.aor_uri)) {
                                isRcsclient = 3;
                                if (contact.capabilityList.get(struct.aor_uri) != 3) {
                                    contact.capabilityList.put(struct.aor_uri, 3);
                                    flag = 1;
                                }
                            }
                        }

                        contact.setCapabilitiesOfContact(struct.serv_tags, struct.aor_uri);
                        contact.setIsRcsClientOfContact(struct.aor_uri, isRcsclient);
                        // The overlay is notified whenever the URI equals dialingNumber, whether
                        // or not the capability changed.
                        if (dialingNumber != null) {
                            if (dialingNumber.equals(struct.aor_uri)) {
                                if (AppUtils.inCallOverlayHandler != null) {
                                    Message message = AppUtils.inCallOverlayHandler.obtainMessage();
                                    if (message != null) {
                                        message.what = REMOTE_CAPABILITIES;
                                        message.arg1 = struct.serv_tags;
                                        message.obj = struct.aor_uri;
                                        // sendMessageAtFrontOfQueue puts each message ahead of
                                        // everything pending, so for a list with entries A then B,
                                        // B's message is handled before A's.
                                        AppUtils.inCallOverlayHandler.sendMessageAtFrontOfQueue(message);
                                    }
                                }
                            }
                        }
                        if (ApiUtils.getStoreAndFwd()) {

                            if (isRcsclient == 2) {
                                contact.setOfflineRcsClientOfContact(struct.aor_uri, true);
                            } else {
                                contact.setOfflineRcsClientOfContact(struct.aor_uri, false);
                            }
                        }
                    } else {
                        Log.d("CallbackHandler", "URI::::" + struct.aor_uri + "Is RCS CLIENT ::::" + struct.rcs_client);
                        contact.setCapabilitiesOfContact(struct.serv_tags, struct.aor_uri);
                        isRcsclient = struct.rcs_client;
                        contact.setIsRcsClientOfContact(struct.aor_uri, isRcsclient);
                        flag = 1;
                    }
                    // In presence mode flag is always 1, so every entry is pushed to the in-call
                    // and contact-list handlers.
                    if (flag == 1) {
                        if (AppUtils.incallhandler != null) {
                            if (ApiUtils.getPresentCalls() > 0) {
                                // Requires at least one present call and a valid curSegCallIDIndex
                                // into ApiUtils.callinfo. Only the current call's remote URI is
                                // compared.
                                CallSession sess = call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                                if (sess != null) {
                                    String incallURI = sess.getremoteUri();
                                    if (struct.aor_uri.equals(incallURI)) {
                                        Message message = AppUtils.incallhandler.obtainMessage();
                                        if (message != null) {
                                            // The in-call handler receives the ordinal of
                                            // eAppServiceState.REMOTE_CAPABILITIES as its what
                                            // code, not the constant 203 used for the overlay and
                                            // contact-list handlers. Reordering that enum changes
                                            // the code.
                                            message.what = eAppServiceState.REMOTE_CAPABILITIES.ordinal();
                                            message.arg1 = struct.serv_tags;
                                            message.obj = struct.aor_uri;
                                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(message);
                                        }
                                    }
                                }
                            }
                        }
                        if (AppUtils.contactlisthandler != null) {
                            Message message = AppUtils.contactlisthandler.obtainMessage();
                            if (message != null) {
                                struct.isChangeInCapability = (byte) flag;
                                message.what = REMOTE_CAPABILITIES;
                                message.arg1 = struct.serv_tags;
                                message.arg2 = isRcsclient;
                                message.obj = struct;
                                AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Every IM event uses what 504 and passes ind_type in arg1. obj's type depends on the
     * callback, so receivers must check arg1 before casting obj.
     */
    static ImgImListener mImListener = new ImgImListener() {
        @Override
        public void onSessionImConnectEventReceived(int ind_type, long sess_id, long transactionId) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                // Ids are wrapped in a fresh ImCBStruct because a Message carries only one object.
                ImCBStruct struct = new ImCBStruct();
                struct.sessionID = sess_id;
                struct.xactID = transactionId;
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onSessionImConfReleasseEventReceived(int ind_type, long sess_id, long transactionId, int resp_code) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                ImCBStruct struct = new ImCBStruct();
                struct.sessionID = sess_id;
                struct.xactID = transactionId;
                // Release adds the response code. When no Message is obtained the event is dropped
                // without a log line, as in the next two callbacks.
                struct.responseCode = resp_code;
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onImDeliveryReportEventRecevied(int ind_type, ImReportStruct info_struct) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onSessionImReceivedEventReceived(int ind_type, ImReceivedStruct info_struct) {
            Log.d("CallbackHandler", "Inside onSessionReceivedImEvent :: ind_type:" + ind_type);
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            }
        }

        @Override
        public void onImConfStatusEventRecevied(int ind_type, ImConfStatusStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImConfRecvEventRecevied(int ind_type, ImConfRecvMsgStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImConfInvEventRecevied(int ind_type, ImConfInvStruct invite_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = invite_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImSendReceivedEventRecevied(int ind_type, ImSendReceivedStatusStruct info_struct) {

            Message message = callBackHandler.obtainMessage();

            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;

                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImSendResponseEventRecevied(int ind_type, ImSendResponseStruct info_struct) {
            Log.d("CallbackHandler", "info_struct.imType::::::" + info_struct.imType);
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }

        @Override
        public void onImReceivedEventRecevied(int ind_type, ImReceivedStruct info_struct) {
            Message message = callBackHandler.obtainMessage();
            if (message != null) {
                message.what = ApiUtils.IM_CALL_BACK;
                message.arg1 = ind_type;
                message.obj = info_struct;
                callBackHandler.sendMessage(message);
            } else {
                Log.i("CallbackHandler", "Message is NULL hence returning");
            }
        }
    };

	
	static ImgFtListener mFtListener = new ImgFtListener(){
		@Override
		public void onFtIncomingEventRecevied(int ftEvent, long session_id, FtReceivedStruct ftReceivedStruct){
			Log.i("CallbackHandler", "onFtIncomingEventRecevied");
			Message msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.FT_CALL_BACK;
				msg.arg1 = ftEvent;
				if(ftReceivedStruct != null)
				{
					Log.i("CallbackHandler", "onFtIncomingEventRecevied:: "+msg.arg1);
					msg.obj = ftReceivedStruct;
				}
				Log.i("CallbackHandler", "onFtIncomingEventRecevied:: "+msg.arg1);
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}


		@Override
		public void onFtInProgressEventRecevied(int event, long sessionId, int offset) {

			Log.i("CallbackHandler", "onFtEventReceived 111111111111111111111111111");

			Message msg;

			msg = callBackHandler.obtainMessage();

			if(msg != null)
			{

				msg.what = ApiUtils.FT_CALL_BACK;
				msg.arg1 = event;
				msg.arg2 = offset;

				// Progress is posted only for sessions already in FtMap; for any other session the
				// obtained message is never sent.
				FtParam obj = GlobalData.FtMap.get(sessionId);

				if(obj != null)
				{
					obj.fileOffSet = offset;
					obj.ftSessionId = sessionId;
					msg.obj = obj;

					callBackHandler.sendMessage(msg);
				}
			}

		}

		@Override
		public void onFtCompleteEventRecevied(int event, long sessionId) {

			Log.i("CallbackHandler", "onFtEventReceived 2222222222222222222222222");

			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{

				msg.what = ApiUtils.FT_CALL_BACK;
				msg.arg1 = event;
				msg.obj = sessionId;

				callBackHandler.sendMessage(msg);
			}

		}

		@Override
		public void onFtTerminatedEventRecevied(int event,long session_id,int reason_code, String reason_phrase){
			Log.i("CallbackHandler", "onFtEventReceived 3333333333333333333333333333");
			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{

				msg.what = ApiUtils.FT_CALL_BACK;
				msg.arg1 = event;
				// arg2 keeps only the low 32 bits of the long id. For example, 4294967297 arrives
				// as 1, so the full id is carried in obj.session_id.
				msg.arg2 = (int)session_id;

				FtTerminatedStruct obj = new FtTerminatedStruct ();

				obj.reason_code = reason_code;
				obj.reason_phrase = reason_phrase;
				obj.session_id = session_id;

				if(obj != null)
				{
					Log.i("CallbackHandler", "onFtEventReceived:: "+msg.arg1);
					msg.obj = obj;
				}
				Log.i("CallbackHandler", "onFtEventReceived:: "+msg.arg1);
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning"); 
			}
		}
		
	};

	static ImgIsListener mIsListener = new ImgIsListener() {
		@Override
		public void onIsIncomingEventRecevied(int isEvent, long isSessionID, IsReceivedStruct isReceivedStruct){
			Message msg;
			msg = callBackHandler.obtainMessage();
			Log.i("CallbackHandler"," RECV SessionId is "+isSessionID);
			if(msg != null)
			{
				msg.what = ApiUtils.IS_CALL_BACK;
				msg.arg1 = isEvent;
				msg.arg2 = (int)isSessionID;

				IsParam isParamObj = new IsParam();
				isParamObj.isSessionID = isSessionID;
				isParamObj.isName = isReceivedStruct.name;
				isParamObj.isSize = isReceivedStruct.size;
				isParamObj.isUri = isReceivedStruct.remote_aor_uri;
				isParamObj.isType = GlobalData.INCOMING;
				isParamObj.thumbnailFilePath = isReceivedStruct.thumbnail.file_path;

				// isInCall stays false unless at least one call is present when the offer arrives.
				int allCalls = ApiUtils.getPresentCalls();

				if(allCalls > 0)
					isParamObj.isInCall = true;

				// The IsParam is stored before the message is posted, so progress and termination
				// callbacks for this id can find it in IsMap.
				GlobalData.IsMap.put(isSessionID,isParamObj);

				if(isReceivedStruct != null)
				{
					isReceivedStruct.session_id = isSessionID;
					msg.obj = isReceivedStruct;
				}
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onIsInProgressEventRecevied(int isEvent,long isSessionId, int isOffset){
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.IS_CALL_BACK;
				msg.arg1 = isEvent;

				IsParam isObj =  GlobalData.IsMap.get(isSessionId);

				if(isObj != null)
				{
					isObj.isOffset = isOffset;
					msg.obj = isObj;
				}
				else
				{
					Log.i("CallbackHandler","Map Returned NULL");
				}

				// Unlike file transfer, IS progress is posted even when IsMap has no entry; obj is
				// then null and the offset is still in arg2.
				msg.arg2 = isOffset;

				callBackHandler.sendMessage(msg);

			}
		}

		@Override
		public void onIsCompleteEventRecevied(int event, long isSessionId) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				Log.i("CallbackHandler","RECV SessionId is "+isSessionId);
				msg.what = ApiUtils.IS_CALL_BACK;
				msg.arg1 = event;
				// Complete events carry only the session id, boxed as a Long in obj.
				msg.obj = isSessionId;
				callBackHandler.sendMessage(msg);
			}
		}

		@Override
		public void onIsTerminatedEventRecevied(int event, long session_id, int reason_code, String reason_phrase) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.IS_CALL_BACK;
				msg.arg1 = event;
				msg.arg2 = (int)session_id;
				if(reason_phrase != null)
					msg.obj = reason_phrase;
				
				Log.i("CallbackHandler","IS_TERMINATED:: ReasonCode "+reason_code+" ReasonPhrase "+reason_phrase );

				// remoteAor is filled only when the session was recorded at incoming time;
				// otherwise it stays unset in the struct.
				IsParam isParamObj = GlobalData.IsMap.get(session_id);

				IsTerminatedStruct obj = new IsTerminatedStruct();

				obj.isSessionId = session_id;
				obj.reasonCode = reason_code;
				if(isParamObj != null)
				{
					obj.remoteAor = isParamObj.isUri;
				}
				if(reason_phrase != null)
					obj.reasonPhrase = reason_phrase;

				msg.obj = obj;
				callBackHandler.sendMessage(msg);

			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}
	};


	static ImgVsListener mVsListener = new ImgVsListener() {

		@Override
		public void onVsEventReceived(VideoShareIndStruct  videoShareIndStruct)
		{
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
				msg.arg1 = videoShareIndStruct.ind_type;
				msg.obj = videoShareIndStruct;
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onVsAlertAcceptEventRecevied(int event, long session_id) {
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
				msg.arg1 = event;
				msg.obj = session_id;
				
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onVsAcceptFailedRejectEventRecevied(int event,long sessionId, int reason_code, String reason_phrase) {
			
			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
				msg.arg1 = event;
				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);
				msg.obj = sessionId;
				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}

		@Override
		public void onVsPauseResumeEventRecevied(int event,
				long sessionId,
				boolean remote) {

			Message msg;

			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.VIDEOSHARE_CALL_BACK;
				msg.arg1 = event;

				Log.i("CallbackHandler","is remoteee "+remote);

				// arg2 is 1 for a remote pause or resume and 0 for a local one.
				if(remote)
				{
					msg.arg2 = 1;
				}
				else
				{
					msg.arg2 = 0;
				}

				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);

				msg.obj = sessionId;

				Log.i("CallbackHandler","SESSION ID Received FOR VS is "+sessionId);

				Log.i("CallbackHandler","SESSION ID Received FOR VS is Message.obj "+msg.obj);

				callBackHandler.sendMessage(msg);
			}
			else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}

		}


	};


	/**
	 * Indicates when a call is received/dialing/disconnected 
	 * and also when they are Put on Hold/Active. This is an event callback. 
	 * When this callback is called, everything related to the particular 
	 * calls(based on sessionId) is filled and posted.  
	 */
	static ImgCallListener mCallListener = new ImgCallListener() {

		@Override
		public void onIncomingCallReceived(long sessionId) {

		}

		// Synchronized on the listener instance, which onMsgWaitIndication shares, so slot
		// selection and the isNewCall update never interleave for two callbacks.
		@Override
		public synchronized void onCallStateChanged(CallSessionObject callSessionObject) {
			int index = 0;

			if ( callSessionObject == null ) {
				Log.i( "CallbackHandler" , "Inside Call_callback, CallSessionObject is null hence returing ::::::;" );
				return;
			}
			
			long sessionId           = callSessionObject.sessionId;
			ImgCallListener.eCallEvent  eventARG     = callSessionObject.event;
			String reasonPhrase      = callSessionObject.reasonPhrase;

			// callinfo has two slots. A known session keeps its slot. An unknown one takes slot 0
			// if its callId is -1, otherwise slot 1, replacing whatever id slot 1 held.
			if(ApiUtils.callinfo[0].callId == sessionId) 
			{ 
				index = 0; 
			}
			else if(ApiUtils.callinfo[1].callId == sessionId) 
			{ 
				index = 1; 
			}
			else 
			{ 
				if(ApiUtils.callinfo[0].callId == -1)
					index = 0; 
				else 
					index = 1; 
			}

			Log.i("CallbackHandler","addCallListener sessionId ::::::::::::::::::::::::::::;;"+sessionId);
			Log.i("CallbackHandler","addCallListener eCallEvent ::::::::::::::::::::::::::::;;"+eventARG);
			Log.i("CallbackHandler","addCallListener reasonPhrase ::::::::::::::::::::::::::::;;"+reasonPhrase);
			Log.i("CallbackHandler","index:"+index);

			Message msg;
			msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				// The slot is claimed only when a message was obtained, so the id and the posted
				// event stay paired.
				ApiUtils.callinfo[index].callId = sessionId;
				Log.i("CallbackHandler","ApiUtils.callinfo[index].callId:"+ApiUtils.callinfo[index].callId);
				msg.what = ApiUtils.CALL_CALL_BACK;
				// Receivers decode arg1 by eCallEvent ordinal, so reordering that enum changes the
				// meaning of every posted call event.
				msg.arg1 = eventARG.ordinal();
				msg.obj  = callSessionObject;
				callBackHandler.sendMessage( msg );
			}

			CallSession.eCallState currState = callSessionObject.currState;
			CallSession.eCallState prevState = callSessionObject.prevState;
			// While a transfer flag is set, isNewCall is reset to -1. Otherwise it takes this
			// session id only for dialing, ringing in or out, or a dialing-to-idle step, and keeps
			// its previous value for any other state.
			if ( ApiUtils.callinfo[index].call_transfer_flag !=0 ) {
				isNewCall = -1; // In case of Call Transfer
			} else if (( CallSession.eCallState.CALL_STATE_DIALING == currState ) || 
					( CallSession.eCallState.CALL_STATE_RING_IN == currState ) || 
					( CallSession.eCallState.CALL_STATE_RING_OUT== currState ) || 
					(( CallSession.eCallState.CALL_STATE_DIALING == prevState) && (CallSession.eCallState.CALL_STATE_IDLE == currState))) {
				isNewCall = sessionId;
			}


		}

		/**
		 * Posts the message waiting indication to the callback handler.
		 */
		@Override
		public synchronized void onMsgWaitIndication(MsgWaitStruct  msgWaitStruct)
		{      

			Log.i("CallbackHandler","onMsgWaitIndication ");

			if(msgWaitStruct != null)
			{
				Message msg = callBackHandler.obtainMessage();
				if(msg != null)
				{
					msg.what = ApiUtils.MWI_CALL_BACK;
					msg.obj = msgWaitStruct;
					callBackHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onCallStatsIndication(CallStatsStruct callStats) {
			Log.d("CallbackHandler","Inside onCallStatsIndication :"+callStats.sndPktsCount);
			// Stats are stored only when at least one packet was sent, but the loss update below
			// is posted for any non-null stats.
			if ( (callStats != null) && (callStats.sndPktsCount > 0) ){
				AppUtils.setCallStatsStruct(AppMain.mContext, callStats);
			}
			if( callStats != null ) {
			    Log.i("CallbackHandler","Audio intervalPktLoss loss: "+callStats.intervalPktLoss);
				if(AppUtils.incallhandler != null) {
					Message msg = AppUtils.incallhandler.obtainMessage();
					if(msg != null) {
						msg.what = eAppServiceState.UPDATE_AUDIO_PACKET_LOSS.ordinal();
						msg.arg1 = callStats.intervalPktLoss;
						// Posted at the front of the in-call queue so the loss figure is handled
						// ahead of messages already waiting.
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
					}
				}
			}
		}

		/**
		 * Stores a missed call in the call history and tells the main tab to refresh it.
		 */
		@Override
		public void onMissedCallReceived(CallSessionObject callSessionObject) {
			Log.d("CallbackHandler","Inside onMissedCallReceived :"+callSessionObject.sessionId);
			// Missed calls are written with a fixed "00:00" duration, under the account of the
			// current IMSI.
			UnifiedHistory history = new UnifiedHistory();
			history.historyType = HistoryType.CALL_HISTORY;
			history.inoutType = InOutType.MISSED;
			if(callSessionObject.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
				history.callType = CallType.AUDIO_CALL;
			else
				history.callType = CallType.VIDEO_CALL;
			history.sessionID = callSessionObject.sessionId;
			// Flow clients store the remote display name as the history uri; other builds store
			// the remote URI.
			if(AppUtils.isFlowClient())
				history.uri = callSessionObject.remoteDisplayName;
			else
				history.uri = callSessionObject.remoteUri;
			history.duration = "00:00";
			history.accountId = CoreSystem.getIMSI();
			// The row is added before the main tab is asked to refresh its call history.
			db.addHistory(history);
			if(AppUtils.mainTabHandler != null) {
				Message msg = AppUtils.mainTabHandler.obtainMessage();
				if(msg != null) {
					msg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
					AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg);
				}
			}
		}
	};

	static ImgMessageListener mMessageListener = new ImgMessageListener() {

		@Override
		public void 
		 onMessageEventReceived(MessageInfoStruct obj) {

			Log.i("CallbackHandler","messageevent is::"+obj.messageevent); 
			Log.i("CallbackHandler","reasonecode is::"+obj.reasoncode);

			Message msg = callBackHandler.obtainMessage();
			msg.what = ApiUtils.MESSAGE_CALLBACK;
			msg.obj  = obj;
			callBackHandler.sendMessage( msg );
		}

		@Override
		public void onMmsReceivedEventReceived(int event, MmsReceivedStruct mmsReceivedStruct) {
			Message msg = callBackHandler.obtainMessage();
			if(msg != null)
			{
				msg.what = ApiUtils.MMS_CALL_BACK;
				msg.arg1 = event;
				if(mmsReceivedStruct != null)
				{
					msg.obj = mmsReceivedStruct;

				}
				callBackHandler.sendMessage( msg );

			}else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}

		@Override
		public void onMmsEventReceived(int mmsEvent,
				long mmsSessionId,
				int mmsOffset,
				String mmsMessageId) {
			Message msg = callBackHandler.obtainMessage();
			if(msg != null) {
				msg.what = ApiUtils.MMS_CALL_BACK;
				msg.arg1 = mmsEvent;
				msg.arg2 = mmsOffset;
				if(mmsMessageId != null) {
					msg.obj = mmsMessageId;
				}
				callBackHandler.sendMessage( msg );

			}else
			{
				Log.i("CallbackHandler", "Message is NULL hence returning");
			}
		}
	};

	/******************************************************************************
	 * 
	 * Account listener 
	 *      
	 *****************************************************************************/

	static ImgAccountListener mAccountListener = new ImgAccountListener() {

		@Override
		public void onAccountStateChanged(RegInfoStruct regInfoStruct)
		{
			Log.i("CallbackHandler",">>>>>>>>>>>>>>>>>>> Inside ACCOUNT "+regInfoStruct.reason_code );

			// The target address is fetched once, on the first account report that finds it unset.
			if(ApiUtils.getTargetIpAddr()== null)
			{
				ApiUtils.setTargetIpAddr(phone.systemGetTargetIpAddr(ApiUtils.activeAOR));
			}
			switch(regInfoStruct.reason_code)
			{
			case 2000:
			{
				// A 2000 report with expires of 0 clears the registration flag instead of setting
				// it.
				if(regInfoStruct.expires != 0)
				{	
					isRegistration = true;
					if(MainTabActivity.getMainTabActivity()!=null)
					{
						MainTabActivity.getMainTabActivity().displayConnectionStatus(true);
					}
					ImgCommonInterface.ImgPhoneState phoneState = ApiUtils.getCurrentImgPhoneState();
					
					phoneState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN;

				}
				else
				{
					isRegistration = false;
				}
				break;
			}
			case 2001:
				if(MainTabActivity.getMainTabActivity()!=null)
				{
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				break;
			case 2005:
				// The reason phrase is kept only while signing in, then control falls through so
				// 2005 also gets the common handling below.
				if(mCurrentSystemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNING_IN) 
				{   
					mServerFailureReasonPhrase= regInfoStruct.reason_phrase;
					isRegistration = false;
				}
				// falls through to the common failure handling
			case 2003:
			case 2004:
			case 2007:
			case 2008:
			case 2010:
			case 2011:
			case 2012:
			case 2013:
				// These codes change the registration flag and the status display only while
				// isNetworkAvailable is true.
				if(isNetworkAvailable == true)
				{
					isRegistration = false;
					if(MainTabActivity.getMainTabActivity()!=null)
					{
						MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
					}
				}
				break;
				
			default:
				break;
			}
		}

		@Override
		public void onLocalCapabilityChanged(long lAor, IdentityInfoStruct identityInfoStruct, int capModified)
		{
			Log.d("CallbackHandler", "Inside onLocalCapabilityChanged:::::::cap_modified:::"+capModified);
			Log.d("CallbackHandler", "Inside onLocalCapabilityChanged:::::::lAor:::"+identityInfoStruct.uri);
			// Capability changes are dropped while no contacts instance has been assigned.
			if(contact != null) {
				contact.setCapabilitiesOfContact( capModified,identityInfoStruct.uri);
			}

		}
	};
	public final int INVALID_TYPE = -1;

	public Dialog subscriptionDialog = null;

	/**
	 * Returns true on the first exact, case-sensitive match. A null or empty list gives false.
	 */
	static boolean checkWatcherRequestDisplayed(String pushWatchUri) {
		if (watcherRequestList == null)
			return false;

		int size = watcherRequestList.size();
		if (size <= 0)
			return false;

		for (int ii = 0; ii < size; ++ii) {
			String sUriStr = watcherRequestList.get(ii);
			if (sUriStr.equals(pushWatchUri))
				return true;
		}

		return false;
	}

	public static void respondRemoteWatchRequest(final int response, final String remoteUri) {

		// The URI is removed on the caller's thread before the worker starts. A repeat request for
		// it is no longer reported as displayed, even if adding the presence rule later fails.
		removeFromWatcherRequestList(remoteUri);

		Thread remoteWatchRequestThread = new Thread() {
			@Override
			public void run() {
				try {

					PresenceRuleStruct[] ruleStruct = new PresenceRuleStruct[] { new PresenceRuleStruct() };
					ruleStruct[0].pres_rule_action = response;
					ruleStruct[0].identity = "identity";
					ruleStruct[0].sphere = "spehere";
					String pusher_uri = remoteUri;
					IdentityInfoStruct responderinfo = new IdentityInfoStruct();
					responderinfo.uri = pusher_uri;
					// Falls back to the raw URI as the display name when no profile name is known.
					String profileName = contact.getProfileNameFromUri(pusher_uri);
					if (profileName != null) {
						responderinfo.displayname = profileName;
					} else {
						responderinfo.displayname = pusher_uri;
					}
					ImgCommonInterface.ApiReturnType presenceReturnType = presence.addPresenceRule(
							ApiUtils.activeAOR, responderinfo, ruleStruct);
					// The contact is added only when the rule was stored and the response is 1.
					// Any other response stops after the presence rule.
					if (presenceReturnType == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS
							&& response == 1) {
						ContactInfoStruct[] mContactInfoStructs = new ContactInfoStruct[1];
						mContactInfoStructs[0] = new ContactInfoStruct();
						mContactInfoStructs[0].displayname = responderinfo.displayname;
						mContactInfoStructs[0].uri = responderinfo.uri;
						mContactInfoStructs[0].groupName = new ContactGroupInfoStruct[1];
						mContactInfoStructs[0].groupName[0] = new ContactGroupInfoStruct();
						// Stored as an enum ordinal, so reordering ContactGroupType changes the
						// value sent.
						mContactInfoStructs[0].groupName[0].groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP
								.ordinal();

						// A fresh default rule array, separate from the one already sent to
						// addPresenceRule.
						PresenceRuleStruct[] ruleStructs = new PresenceRuleStruct[] { new PresenceRuleStruct() };
						contact.addContact(ApiUtils.activeAOR, mContactInfoStructs[0], ruleStructs);
					}

				} catch (Exception e) {
					// Any exception, including a null contact or presence interface before
					// initialisation, is printed and ends the thread.
					e.printStackTrace();
				}
			}
		};
		remoteWatchRequestThread.start();
	}

	/**
	 * No duplicate check, so the same URI can be listed twice. The remove method drops only one
	 * entry per call.
	 */
	static void addToWatcherRequestList(String remoteUri) {
		if (watcherRequestList == null)
			watcherRequestList = new ArrayList<String>();

		watcherRequestList.add(remoteUri);
	}

	/**
	 * Removes the first matching entry only and reports whether anything was removed.
	 */
	static boolean removeFromWatcherRequestList(String remoteUri) {
		if (watcherRequestList == null)
			return false;

		int size = watcherRequestList.size();
		if (size <= 0)
			return false;

		for (int ii = 0; ii < size; ++ii) {
			String sUriStr = watcherRequestList.get(ii);
			if (sUriStr.equals(remoteUri)) {
				watcherRequestList.remove(ii);
				return true;
			}
		}

		return false;
	}

	static void openNewWatcherDialog(final String remoteUri) {
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
		// receiver reads the URI under the "URI" extra key.
		final Intent newWatcherIntent = new Intent(AppMain.mContext, NewWatcher.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle myParm = new Bundle();
		myParm.putString("URI", remoteUri);
		newWatcherIntent.putExtras(myParm);
		AppMain.mContext.startActivity(newWatcherIntent);
	}

	/**
	 * Relies on AppMain.mContext already being set; every service below is built from it.
	 */
	public static void setApplicationContext(Context context) {

		notimgr = NotificationMgr.getInstance(AppMain.mContext);

		audiomgr = new AudioMgr(AppMain.mContext);

		AppUtils.getInstance().initPanelNotiInfo();

		tm = (TelephonyManager) AppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		Log.d("CallbackHandler", "tm.getCallState() inside onCreate() of AppService::" + tm.getCallState());

		ringer = new Ringer(AppMain.mContext);

		CallbackHandler.updateProximitySensorMode(AppMain.mContext, true);
	}

	/**
	 * Only these services are initialised here, in this order. Each matching add*Listener call
	 * must come after its init. Otherwise the null field throws inside the try, and the exception
	 * is printed without adding the listener.
	 */
	public static void initAllServices() {
		initPhone();
		initSettings();
		initAccount();
		initCall();
		initIm();
		initAlarm();
		AppMain.rcsAppMain.initIcm();
		initProvisioning();
		initFt();
		initVs();
		initIs();
		initPresence();
		initCapability();
		initMessaging();
		initContacts();

	}

	private static void initAlarm() {
		alarm = ImgAlarm.getInstance(AppMain.mContext);
		alarm.initService();
	}

	private static void initMessaging() {
		imgmsg = ImgMessage.getInstance();
		imgmsg.initService();
	}

	private static void initIm() {
		chat = ImgIm.getInstance();
		chat.initService();
	}

	private static void initFt() {
		ft = ImgFt.getInstance();
		ft.initService();
	}

	private static void initVs() {
		vs = ImgVs.getInstance();
		vs.initService();
	}

	private static void initIs() {
		is = ImgIs.getInstance();
		is.initService();
	}

	public static void initContacts() {
		contact = ImgContacts.getInstance();
		contact.initService();
	}

	private static void initPresence() {
		presence = ImgPresence.getInstance();
		presence.initService();
	}

	private static void initCapability() {
		capability = ImgCapability.getInstance();
		capability.initService();
	}

	private static void initPhone() {
		phone = ImgPhone.getInstance(AppMain.mContext);
		phone.initService();
	}

	private static void initAccount() {
		account = ImgAccount.getInstance();
		account.initService();
	}

	private static void initProvisioning() {
		provisioning = ImgProvisioning.getInstance();
		provisioning.initService();
	}

	private static void initSettings() {
		settings = ImgSettings.getInstance(AppMain.mContext);
		settings.initService();
	}

	private static void initCall() {
		call = ImgCall.getInstance();
		call.initService();
	}

	public static void addAccountListener() {
		try {
			account.addListener(mAccountListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addContactListener() {
		try {
			contact.addListener(mContactsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addPresenceListener() {
		try {
			presence.addListener(mPresenceListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCapabilityListener() {
		try {
			capability.addListener(mCapabilityListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addChatListener() {
		// With RabbitMQ in use, chat events are not taken from the IM service.
		if (!AppUtils.isUsingRabbitMQ()) {
			try {
				chat.addListener(mImListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void addFtListener() {
		try {
			ft.addListener(mFtListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addIsListener() {
		try {
			is.addListener(mIsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addVideoShareListener() {
		try {
			vs.addListener(mVsListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addAlarmListener() {
		try {
			alarm.addAlarmEventListener(mAlarmListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeAlarmListener() {
		// Unlike the add methods, exceptions here reach the caller.
		alarm.removeAlarmEventListener(mAlarmListener);
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable;
	}
	
	public static boolean isRegistred() {
		return isRegistration;
	}

	static ImgSystemListener mSystemListener = new ImgSystemListener() {

		@Override
		public void onNetworkStateChanged(long signal_startus, ImgCommonInterface.NetworkState nwk_ind_type, String targetip) {
			Log.d("CallbackHandler", "Inside onNetworkStateChanged:::::::::::nwk_ind_type::" + nwk_ind_type);
			switch (nwk_ind_type) {
			case HS_VOIP_NWK_HOFF_IND:
				ApiUtils.setTargetIpAddr(targetip);
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_IND);
				break;
			case HS_VOIP_NWK_HOFF_COMPLETE_IND: {
				isNetworkAvailable = true;

				/* Getting Server Time */
				if (AppMain.serverTimeInMills == 0) {
					// Fetches server time only while it is still unknown (0). Sign-in resets it to
					// 0 and fetches it again.
					new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();
				}

				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND);
				if (MainTabActivity.getMainTabActivity() != null) {
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				/* send network status back to UI layer */
				Message msg = CallbackHandler.callBackHandler.obtainMessage();
				// This break leaves only the switch, so the login listener below is still
				// notified.
				if (msg == null)
					break;
				msg.what = ApiUtils.NW_CALL_BACK;
				// The receiver gets the state as an ordinal, so NetworkState's declaration order
				// must match on both sides.
				msg.arg1 = ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND.ordinal();
				CallbackHandler.callBackHandler.sendMessage(msg);
			}
				break;
			case HS_VOIP_NWK_OTHER_IF_DOWN_IND:
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_OTHER_IF_DOWN_IND);
				break;
			case HS_VOIP_NWK_DOWN_IND:
				isNetworkAvailable = false;
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND);
				if (MainTabActivity.getMainTabActivity() != null) {
					MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
				}
				/* send network status back to UI layer */
				Message msg = CallbackHandler.callBackHandler.obtainMessage();
				if (msg == null)
					break;
				msg.what = ApiUtils.NW_CALL_BACK;
				msg.arg1 = ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND.ordinal();
				CallbackHandler.callBackHandler.sendMessage(msg);
				break;
			case HS_VOIP_NWK_IF_INUTILE:
				ApiUtils.setNetworkStatus(ImgCommonInterface.NetworkState.HS_VOIP_NWK_IF_INUTILE);
				break;
			default:
				break;
			}
			// Called for every indication, including those the switch ignores.
			if (mLoginListener != null) {
				mLoginListener.loginNetworkCallback(nwk_ind_type);
			}
		}

		@Override
		public void onSystemStateChanged(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reason) {
			// handleSystemStateChange also stores the state at its end. While it runs,
			// mCurrentSystemState still holds the previous state.
			handleSystemStateChange(systemState, reason);
			mCurrentSystemState = systemState;
		}

		private void handleSystemStateChange(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reason) {
			if (AppUtils.isFlowClient()) {
				if (systemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN) {
					/* Getting Server Time */
					AppMain.serverTimeInMills = 0;
					new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();

					if (AppUtils.isUsingRabbitMQ()) {
						/* Getting flow - flow users chats from history */
						if (!AppUtils.isFactoryLaunchForGroups(AppMain.mContext)) {
							AppMain.rcsAppMain.readChatListHistoryFromDb();
						}
						if (contact != null) {
							contact.getPhoneNativeContacts();
							contact.registerContactsContentObserver();
						}
					}
					// The check must come before auto-start is switched on below. That way this
					// message is sent only on the first sign-in after auto-start was off.
					if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
						Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
						msg.what = 2;
						AppUtils.flowSmsVerifyHandler.sendMessage(msg);
					}
					ApiUtils.setisAutoStartEnabled(AppMain.mContext, true);
					// Replaces the display name with the flow user id on every sign-in.
					ApiUtils.activeAOR.displayname = AppUtils.getFlowUserId(AppMain.mContext);

				} else if ((systemState == ImgCommonInterface.ImgPhoneState.IMG_PHONE_READY)
						&& (reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SIGNED_OUT)
						&& ApiUtils.getisAutoStartEnabled(AppMain.mContext)) {
					AppMain.rcsAppMain.setIsSystemInitiated(false);
				}

			}
			// A registered login listener takes over all state handling. The branch below runs
			// only when none is set.
			if (mLoginListener != null) {
				mLoginListener.loginSystemCallback(systemState, reason);

			} else {
				/* No login listener registered: handle auto login and SMS verification here */
				Log.d("CallbackHandler", "Listener Object is NULLLL");
				switch (systemState) {
					case IMG_PHONE_READY:
						// Auto login starts only on READY with success or a received IP, and only
						// when auto-start is enabled. A new thread is created each time.
						if (((reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SUCCESS)
								|| (reason == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_RECEIVED_IP))
								&& ApiUtils.getisAutoStartEnabled(AppMain.mContext)) {
							try {
								new FlowRcsLoginGlobalThread().start();
							} catch (IllegalThreadStateException e) {
								e.printStackTrace();
							}
						}
						break;
					case IMG_PHONE_SIGNED_OUT:
						// Signed-out and signing-failed both send the same message, and only while
						// auto-start is off.
						if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
							Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
							msg.what = 3;
							AppUtils.flowSmsVerifyHandler.sendMessage(msg);
						}
						break;
					case IMG_PHONE_SIGNING_FAILED:
						if (!ApiUtils.getisAutoStartEnabled(AppMain.mContext) && AppUtils.flowSmsVerifyHandler != null) {
							Message msg = AppUtils.flowSmsVerifyHandler.obtainMessage();
							msg.what = 3;
							AppUtils.flowSmsVerifyHandler.sendMessage(msg);
						}
						break;
					default:
						break;
				}
			}
			mCurrentSystemState = systemState;
		}
	};

	public static void addSystemListener() {
		try {
			phone.addSystemEventListener(mSystemListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addProvisioningListener() {
		try {
			provisioning.addListener(mProvisioningListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addCallListener() {
		try {
			call.addListener(mCallListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addMessagingListener() {
		try {
			imgmsg.addListener(mMessageListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread and writes ApiUtils.activeAOR from it. Both uri and display name start
	 * as the given AOR string.
	 */
	private static void register_auto_config_service(final String activeAOR, final String domain_name) {
		Log.d("CallbackHandler", "Inside register_auto_config_service");
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					ApiUtils.activeAOR.uri = activeAOR;
					ApiUtils.activeAOR.displayname = activeAOR;
					ApiUtils.setProfileParameters(AppMain.mContext, activeAOR, activeAOR, "");
					AorOutParam aor = null;

					int mode = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
					// Mode is compared against enum ordinals, so reordering ImgDefaultClientMode
					// changes which branch runs. VVOIP and VOIP share the same service value. A
					// mode matching no branch leaves aor null, so nothing is registered.
					if ((mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal() || (mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal())))
						aor = account.registerService("ALL", 1, ApiUtils.activeAOR.uri,
								ApiUtils.activeAOR.displayname, domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
						aor = account.registerService("ALL", 7, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal())
						aor = account.registerService("ALL", 5, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);
					else if (mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
						aor = account.registerService("ALL", 0xFF, ApiUtils.activeAOR.uri, ApiUtils.activeAOR.displayname,
								domain_name, 0);

					if (aor != null) {
						// The URI returned by the service replaces the one passed in; on a null
						// result the passed URI stays.
						ApiUtils.activeAOR.uri = aor.aor;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	/**
	 * This method will be invoked when the system is started.
	 */
	public static void startSystem()
	{
	    Log.d("CallbackHandler", "Inside startSystem......");

        CoreSystem.initTelephonyManager(AppMain.mContext);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_REBOOT);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);

        // Once registered, the receiver can get events before initializeDB has run.
        AppMain.mContext.registerReceiver(deviceInfoReceiver, filter);

        // The queue is created once and kept across repeated startSystem calls.
        if(filesToBeSentQueue == null)
        {
                filesToBeSentQueue = new ArrayList<FtQueue>();
        }

	    // initializeDB runs before the thread starts, so the thread sees db already set on
	    // success. If init failed, db is null, the db calls in the thread throw, and the outer
	    // catch only prints the trace.
	    initializeDB();

        //Start the phone service here.
        new Thread() {
                public void run() {
                        try {
                                // This runs on its own thread so startSystem returns at once. The
                                // SIM bookkeeping below runs only when systemStart returns
                                // IMG_API_DUPLICATE_REQ. Any other return value skips straight to
                                // the domain check.
                                if(phone.systemStart(ImgCommonInterface.StartMode.IMG_VOIP_NORMAL_MODE) == ImgCommonInterface.ApiReturnType.IMG_API_DUPLICATE_REQ)
                                {
                                        String currentIMSI = CoreSystem.getIMSI();
                                        Log.d("CallbackHandler","IMSI numbwerrrrrrrrrrrr######:::"+currentIMSI);
                                        // A null or empty IMSI leaves currentSimIndex and the
                                        // config params as they were.
                                        if(currentIMSI!= null && currentIMSI.length() > 0)
                                        {
                                                // A positive addIMSI result looks up the stored
                                                // index for this IMSI. Zero or a negative result
                                                // falls back to index 0 and always resets the config
                                                // params.
                                                if(db.addIMSI(currentIMSI) > 0)
                                                {
                                                        GlobalData.currentSimIndex = db.getSimIndex(currentIMSI);
                                                        Log.d("CallbackHandler","SIM Index is "+GlobalData.currentSimIndex);

                                                        int flowSettingsParamDirtyFlag = 0;
                                                        flowSettingsParamDirtyFlag = db.getSettingsDirtyFlag(currentIMSI);
                                                        // The dirty flag is cleared only after
                                                        // resetConfigParams returns. If the reset throws,
                                                        // the outer catch ends the thread with the flag
                                                        // still set, so the next start resets again.
                                                        if(flowSettingsParamDirtyFlag > 0)
                                                        {
                                                                ApiUtils.resetConfigParams(AppMain.mContext);
                                                                db.updateSettingsDirtyFlag(currentIMSI,0);
                                                        }
                                                }
                                                else
                                                {
                                                        GlobalData.currentSimIndex = 0;
                                                        Log.d("CallbackHandler","SIM Index 1111 is "+GlobalData.currentSimIndex);
                                                        ApiUtils.resetConfigParams(AppMain.mContext);
                                                }
                                        }
                                }

                                String domainName = ApiUtils.getCurrentDomain(AppMain.mContext);
								Log.d("CallbackHandler","String domainName = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext()):"+domainName);
                                // The trim applies only to the emptiness test; equals compares the
                                // untrimmed name, so only an exact match clears the contact AOR
                                // tables.
                                if((domainName != null) && (domainName.trim().length() > 0) && domainName.equals("vvoip.provider.example"))
                                {
                                        try
                                        {
                                                Log.d("CallbackHandler","Clearing clearFlowContactsAorTables");
                                                db.clearFlowContactsAorTables();
                                        }
                                        catch (NullPointerException e) 
                                        {
                                                e.printStackTrace();
                                        }
                                        catch (Exception e) 
                                        {
                                                e.printStackTrace();
                                        } 
                                }                       
                        } 
                        catch (Exception e) {
                                e.printStackTrace();
                        }
			}
		}.start();
	}
	
	/**
	 * Initialize DB.
	 */
	public static void initializeDB() {
		// This only acts while db is null. A successful init makes later calls no-ops, and a
		// failed one leaves db null so the next call tries again.
		if(db == null) {
			try {
				db = DBInterface.getInstance(AppMain.mContext);
				boolean dbInit = db.dbInit();
				db.mySQLiteAdapter.openToWrite();
				// A false result from dbInit resets db to null, so the shared handle never points
				// at an uninitialised database.
				if(!dbInit) {
					Log.i("CallbackHandler","DB Initialization failed!!");
					db = null;
					throw new Exception();
				}
			} catch(Exception e) {
				Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.db_err), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			} finally {
					ChatUtils.fillBlockedMutedList();
					AppMain.rcsAppMain.readCallHistoryFromDb();
			}
		}
	}
    
    /**
     * Generate simple md5 password.
     *
     * @return the string
     */
    public static String generateSimpleMD5Password() 
        {
        String uuid = "";
        // ANDROID_ID is returned as-is, and callers get whatever the setting holds, including null
        // or an empty string.
        uuid = Settings.Secure.getString(AppMain.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        if ((uuid != null) && (uuid.length() > 0)) 
        {
                Log.d("CallbackHandler", "uuid available");
        }

        return uuid;
        }
     
      /**
       * Inits the flow server.
       */
      private static void initFlowServer()
        {
                Log.d("CallbackHandler", "Inside initFlowServer...");

        }
	
	/**
	 * This method will be invoked if there is any registration state change.
	 *
	 * @param regState the reg state
	 */
	public static void handleRegStateChange(int regState){
		Log.d("CallbackHandler", "Inside handleRegStateChange");
	 }
	
	/**
	 * Gets the country ISD code.
	 *
	 * @return the country ISD code
	 */
	public static String getCountryISDCode()
	{
		String countryISDCode ="";
		String countryIso = "";
		TelephonyManager tm = (TelephonyManager) AppMain.mContext.getSystemService(AppMain.mContext.TELEPHONY_SERVICE);
		// getSimCountryIso gives a lowercase two-letter code, which is uppercased here for the
		// comparison.
		countryIso = tm.getSimCountryIso().toUpperCase();

		Log.i("CallbackHandler","Country code "+ countryIso);

		String[] countryList = AppMain.mContext.getResources().getStringArray(R.array.country_codes_str_array);


		for (int i=0; i< countryList.length; i++)
		{
			// Each entry is split as "ISD code,country ISO", e.g. "44,GB" yields "44" for GB.
			// Every entry must contain a comma, since g[1] is read without a length check.
			String[] g = countryList[i].split(",");
			if (g[1].trim().equals(countryIso.trim()))
			{
				// The first matching entry wins. With no match, the empty string is returned.
				countryISDCode = g[0];
				break;
			}
		}

		Log.i("CallbackHandler","Country ISD code "+countryISDCode);
		return countryISDCode;
	}

	/**
	 * Removes the call listener.
	 */
	public static void removeCallListener(){
		// Each remove and release method skips a handle that is still null, so these can be called
		// before the services exist.
		if(call != null){
			call.removeListener(mCallListener);
		}
	}

	/**
	 * Removes the message listener.
	 */
	public static void removeMessageListener(){
		if(imgmsg != null){
			imgmsg.removeListener(mMessageListener);
		}
	}

	/**
	 * Removes the vs listener.
	 */
	public static void removeVsListener(){
		if(vs != null){
			vs.removeListener(mVsListener);
		}
	}

	/**
	 * Removes the contacts listener.
	 */
	public static void removeContactsListener(){
		if(contact != null){
			contact.removeListener(mContactsListener);
		}
	}

	/**
	 * Removes the im listener.
	 */
	public static void removeImListener(){
		if(chat != null){
			chat.removeListener(mImListener);
		}
	}

	/**
	 * Removes the ft listener.
	 */
	public static void removeFtListener(){
		if(ft != null){
			ft.removeListener(mFtListener);
		}
	}

	/**
	 * Removes the is listener.
	 */
	public static void removeIsListener(){
		if(is != null){
			is.removeListener(mIsListener);
		}
	}

	/**
	 * Removes the presence listener.
	 */
	public static void removePresenceListener(){
		if(presence != null){
			presence.removeListener(mPresenceListener);
		}
	}

	/**
	 * Removes the capability listener.
	 */
	public static void removeCapabilityListener(){
		if(capability != null){
			capability.removeListener(mCapabilityListener);
		}
	}

	/**
	 * Removes the provisioning listener.
	 */
	public static void removeProvisioningListener(){
		if(provisioning != null){
			provisioning.removeListener(mProvisioningListener);
		}
	}

	/**
	 * Removes all listeners.
	 */
	private static void removeAllListeners(){
		// The account and provisioning listeners stay registered here and are removed by their own
		// methods.
		Log.d("CallbackHandler", "Inside removeAllListeners");
		if(call != null){
			call.removeListener(mCallListener);
		}
		if(imgmsg != null){
			imgmsg.removeListener(mMessageListener);
		}
		if(vs != null){
			vs.removeListener(mVsListener);
		}
		if(contact != null){
			contact.removeListener(mContactsListener);
		}
		if(chat != null){
			chat.removeListener(mImListener);
		}
		if(ft != null){
			ft.removeListener(mFtListener);
		}
		if(is != null){
			is.removeListener(mIsListener);
		}
		if(presence != null){
			presence.removeListener(mPresenceListener);
		}
		if(capability != null){
			capability.removeListener(mCapabilityListener);
		}
	}

	/**
	 * Removes the account listener.
	 */
	public static void removeAccountListener(){
		if(account != null){
			account.removeListener(mAccountListener);
		}
	}

	/**
	 * Release all connections.
	 */
	private static void releaseAllConnections(){
		// The phone service is released last, after every other service including account and
		// provisioning.
		Log.d("CallbackHandler", "Inside releaseAllConnections");
		if(call != null){
			call.releaseService();
		}

		if(imgmsg != null){
			imgmsg.releaseService();
		}

		if(vs != null){
			vs.releaseService();
		}

		if(contact != null){
			contact.releaseService();
		}

		if(chat != null){
			chat.releaseService();
		}

		if(ft != null){
			ft.releaseService();
		}

		if(is != null){
			is.releaseService();
		}

		if(presence != null){
			presence.releaseService();
		}

		if(capability != null){
			capability.releaseService();
		}

		if(account != null){
			account.releaseService();
		}

		if(provisioning != null){
			provisioning.releaseService();
		}

		if(phone != null){
			phone.releaseService();
		}
	}

	/**
	 * Release account connection.
	 */
	private static void releaseAccountConnection(){
		Log.d("CallbackHandler", "Releasing the account service.....");
		if(account != null){
			account.releaseService();
		}
	}

	/**
	 * Register account.
	 */
	    static void registerAccount()
        {
        	Log.i("CallbackHandler","Enter registerAccount :::::");
    		// Registration needs both an available account and one that is not deleted; otherwise
    		// nothing is registered.
    		if((true == ApiUtils.getisAccountAvailable(AppMain.mContext)) && !ApiUtils.isAccountDeleted())
            {
    			Log.i("CallbackHandler","account available");
    			Log.i("CallbackHandler","Go with available ACCOUNT :::::");

                final DomainInfoStruct accountSettingParam = ApiUtils.getDomainParameters(AppMain.mContext);

                // Null domain parameters skip registration, and the only trace is the exit log.
                if(accountSettingParam != null)
                {
                        final String primaryAorToBeRegistered = ApiUtils.getPublicProfile(AppMain.mContext);
                        IdentityInfoStruct activeAor = new IdentityInfoStruct();
                        activeAor.displayname = primaryAorToBeRegistered;
                        activeAor.uri = primaryAorToBeRegistered;

                        // The requested AOR becomes active before registration finishes. On
                        // success it is replaced by the AOR the server returns in out.aor. On
                        // failure the requested one stays.
                        GlobalData.setCurrentActiveAccount(activeAor.uri);
                        ApiUtils.activeAOR.uri = activeAor.uri;
                        ApiUtils.activeAOR.displayname = primaryAorToBeRegistered;

                        new Thread() {
                                public void run() {
                                        try{
                                                final String primaryaor = primaryAorToBeRegistered;
                                                AorOutParam out = null;
                                                Log.i("CallbackHandler","activeAOR :::::"+primaryaor);
                                                // Modes are compared by ordinal, so the order of
                                                // ImgDefaultClientMode must stay in step with what
                                                // getDefaultClientMode returns. A mode not listed
                                                // here leaves out null and registers nothing.
                                                int defult_client_mode = ApiUtils.getDefaultClientMode(ImgPhone.getSystemContext());
                                                if((defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) || (defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()))
                                                {
                                                        // Only the second argument differs between modes,
                                                        // and VVOIP and VOIP share the same value.
                                                        out = account.registerService("ALL", 1, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 7, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 5, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                else if(defult_client_mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
                                                {
                                                        out = account.registerService("ALL", 255, primaryaor, primaryaor, accountSettingParam.domainName, 0);
                                                }
                                                if(out != null)
                                                {
                                                        // Any nonzero ret counts as failure.
                                                        if ((out.ret != 0))
                                                        {
                                                                Log.d("CallbackHandler", "Register app failed");
                                                                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.reg_app_failed), Toast.LENGTH_SHORT).show();
                                                                return;
                                                        }
                                                        else
                                                        {
                                                                Log.d("CallbackHandler","out.aor:::::::::::"+out.aor);
                                                                ApiUtils.activeAOR.uri = out.aor;
                                                                Log.d("CallbackHandler", "ImgracAppUtils.activeAOR.uri:::::::::::"+ApiUtils.activeAOR.uri);
                                                        }
                                                }
                                        }catch(Exception e){
                                                e.printStackTrace();
                                        }
                                }
                        }.start();
                }
            }
            else
            {
                    Log.d("CallbackHandler", "Account not avaliable....");
            }
            Log.i("CallbackHandler","EXIT registerAccount :::::");
        }
	/**
	 * Reads the stack's configuration and writes it into the settings store, group by group. A
	 * null ConfigParam or a -1 result leaves that field at its prior value. account and settings
	 * must be set before this runs.
	 */
	static void getConfigParams() throws RemoteException {
		/*
		    To read the configuration parameters from the stack and update in APPs
		    settings interface global variable
		*/

		Log.i("CallbackHandler" ,"Inside getConfigParams......");
		//To get the Session settings
		SessionInfoStruct sessparams = new SessionInfoStruct();
		// Session parameters start from the stored values, so fields not read here keep what was
		// saved. The chat, FT, IS and VS groups start from fresh structs instead.
		sessparams = ApiUtils.getSessionParams(AppMain.mContext);
		long polltime = settings.getPollingPeriodParam(
				account.getAppID(), ApiUtils.activeAOR);
		if(polltime != -1){
				sessparams.pollingPeriod = polltime;
		}

		ApiUtils.setSessionParameters(AppMain.mContext, sessparams);

		//TO get the Chat Settings
		ChatInfoStruct chatparams = new ChatInfoStruct();

		ConfigParam cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_sess_start", 0);
		if(cp != null) {
			Log.i("CallbackHandler","Chat Session Start:: "+cp.intValue);
			chatparams.sessionStart = cp.intValue;


		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_sess_timer", 0);
		if(cp != null) {
			Log.i("CallbackHandler","IM SESSION TIMER "+cp.intValue);
			chatparams.imSessionTimer = cp.intValue;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_max_concurrent_sess", 0);
		if(cp != null) {
			Log.i("CallbackHandler","IM Max Sessions "+cp.intValue);
			chatparams.maxSessions= cp.intValue;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_sessim_autoaccept", 0);
		if(cp != null) {
			Log.i("CallbackHandler","Chat Auto Accept is "+ cp.intValue);
			// Only exactly 1 enables the option; any other value, including 2, disables it.
			chatparams.chatAutoAccept = (cp.intValue == 1)? true : false;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_gc_auto_accpt", 0);
		if(cp != null) {			
			chatparams.groupChatAutoAccept= (cp.intValue == 1)? true : false;

		}

		chatparams.firstMsgInvite = settings.getFirstMsgInviteParam(
				account.getAppID(), ApiUtils.activeAOR);
		Log.i("CallbackHandler", "firstMsgInvite is :: "+chatparams.firstMsgInvite);



		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_im_warm_iw", 0);
		if(cp != null) {			
			chatparams.imWarnSf = (cp.intValue == 1)?true:false; 

		}
		String url = settings.getMessageStoreUrl(
				account.getAppID(), ApiUtils.activeAOR);
		if(url != null) {
			Log.i("CallbackHandler", "Message URL is :: "+url);
			chatparams.storeAndForwardUri = url;

		}
		String uri = settings.getGroupChatUri(
				account.getAppID(), ApiUtils.activeAOR);
		if(uri != null) {
			Log.i("CallbackHandler", "Group Chat URI is :: "+uri);
			chatparams.groupChatServeruri= uri;

		}
		int size = settings.getImMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		if(size != -1){
			Log.i("CallbackHandler", "IM Max Message Size "+size);
			chatparams.imMaxMsgSize = size;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_gc_msg_maxsize", 0);
		if(cp != null) {
			Log.i("CallbackHandler", "GC Max Message Size "+cp.intValue);
			chatparams.gcMaxMsgSize= cp.intValue;

		}	

		ApiUtils.setChatParams(AppMain.mContext, chatparams);

		//To Get the FT settings
		FtInfoStruct ftparams = new FtInfoStruct();
		// Both FT sizes are copied as returned, with no -1 check.
		ftparams.maxSize = settings.getFtMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		ftparams.maxWarnSize = settings.getFtWarnSize(
				account.getAppID(), ApiUtils.activeAOR);		
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ft_aut_accept", 0);
		if(cp != null) {
			ftparams.autoAccept = (cp.intValue == 1) ? true : false;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ft_thumb", 0);
		if(cp != null) {
			ftparams.enableThumbnail = (cp.intValue == 1) ? true : false;

		}		

		ApiUtils.setFtParams(AppMain.mContext, ftparams);


		//To get the Image share settings
		IsInfoStruct isInfo = new IsInfoStruct();
		isInfo.maxSize = settings.getImageShareMaxSize(
				account.getAppID(), ApiUtils.activeAOR);
		ApiUtils.setIsParams(AppMain.mContext, isInfo);		

		//To get the VS settings
		VsInfoStruct vsInfo = new VsInfoStruct();		
		long vsMaxDur = settings.getVsMaxDurationParam(
				account.getAppID(), ApiUtils.activeAOR);
		if(vsMaxDur != -1) {
			vsInfo.maxduration = vsMaxDur;
			Log.i("CallbackHandler", "VS MAX DURATION IS " +vsMaxDur);
		}

		ApiUtils.setVsParams(AppMain.mContext, vsInfo);

		//To get the list of services configured
		ServicesInfoStruct services = ApiUtils.getServiceValues(AppMain.mContext);
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_chat_auth",
				0);
		if(cp != null) {			
			services.chat = (cp.intValue == 1) ? true : false;
		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_ftAuth",
				0);
		if(cp != null) {
			services.fileTransfer = (cp.intValue == 1) ? true : false;

		}
		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_is_auth",
				0);
		if(cp != null) {
			services.imageShare = (cp.intValue == 1) ? true : false;

		}

		cp = (ConfigParam) settings.getOtherParam(
				account.getAppID(), ApiUtils.activeAOR, "i_vs_auth",
				0);
		if(cp != null) {
			services.videoShare = (cp.intValue == 1) ? true : false;

		}

		ApiUtils.setServiceValues(AppMain.mContext, services);

	}

	/**
	 * Contacts are fetched off the caller's thread. Exceptions are printed, not passed back.
	 */
	public static void initApps() {
		//To init the APPS
		new Thread() {		     
			public void run() {
				try {
					getContacts();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}.start();


	}

	public static void getContacts() {
		/*
	      Trigger to get the contacts
		 */
		Log.d("CallbackHandler", "Inside getContacts api....");

		Runnable r = new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);					
				} catch (InterruptedException e) {
					Log.i("CallbackHandler", "contact.getContacts ... ");
				}				
			}
		};
		new Thread(r).start();

		// The query runs only when presence is enabled, and then contact must be non-null.
		if(GlobalData.getIsPresence())
			contact.getContacts(ApiUtils.activeAOR, false,
					1);

	}

	public static void registerProximity() {
		GlobalData.setProximitySensorMode(true);
		sensorService = (SensorManager) AppMain.mContext.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor != null) {
			Log.i("CallbackHandler", "screen proxmity has changedddddddddddddddddddd");
		}
	}

	/**
	 * Does nothing until mProximityWakeLock exists. Acquire and release are serialised on the lock
	 * object. Releasing is guarded by isHeld, because releasing an unheld wake lock throws.
	 */
	public static void updateProximitySensorMode(Context context, boolean ifBindWithCall) {
		if(null != mProximityWakeLock) {
			synchronized (mProximityWakeLock) {
				if (true == ifBindWithCall) {
					if (!mProximityWakeLock.isHeld()) {
						Log.d("CallbackHandler", "updateProximitySensorMode: acquiring...");
						mProximityWakeLock.acquire();
					} else {
						mProximityWakeLock.acquire();
					}
				} else {
					if (mProximityWakeLock.isHeld()) {
						Log.d("CallbackHandler", "updateProximitySensorMode: releasing...");
						mProximityWakeLock.release();
					}
				}
			}
		}
	}

	public static void unregisterProximity() {
		// The wake lock is released before the mode flag is cleared.
		updateProximitySensorMode(AppMain.mContext, false);
		GlobalData.setProximitySensorMode(false);
		if (sensor != null) {
		}
	}

	// This method is used to get the WiFi lock  
	public static void acquireWiFiLock(final Context m_cContext) {
		if (m_cContext == null) {
			Log.d("CallbackHandler", "Failed to aquire the WiFi lock");
			return;
		}
		if (mWiFiLock != null) {
			Log.d("CallbackHandler", "WiFi lock is aquired already");
			return;
		}

		Log.d("CallbackHandler", "Aquiring the WiFi lock ");

		final WifiManager wifi = (WifiManager) m_cContext
				.getSystemService(Context.WIFI_SERVICE);
		if (Build.VERSION.SDK_INT > 8) {
			mWiFiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
					"CallbackHandler");
		} else {
			mWiFiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL,
					"CallbackHandler");
		}

		mWiFiLock.acquire();
	}

	// This method is use to release the WiFi lock. 
	public static void releaseWiFiLock() {
		if (mWiFiLock == null) {
			return;
		}
		Log.d("CallbackHandler", "Releasing the WiFi lock");
		mWiFiLock.release();

		// Clearing the field lets the next acquire create a fresh lock.
		mWiFiLock = null;
	}

	/**
	 * Starts the overlay only in RCS client mode, and only when the contact's presence marks the
	 * number as an RCS client. A null number does nothing.
	 */
	public static void startOverlayService(String number) {
		ContactInfo ci;
		if (number == null) {
			return;
		}
		if (ApiUtils.getDefaultClientMode(AppMain.mContext)
				== ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
			ci = contact.getContactByUri(number);
			if (ci != null && ci.presence != null && ci.presence.isRcsClient) {
				Intent i1 = new Intent(AppMain.mContext, OverlayService.class);
				i1.putExtra("NUMBER", number);
				AppMain.mContext.startService(i1);
			}
		}
	}

	/**
	 * Outside RCS client mode, dialingNumber and the overlay handler are left untouched.
	 */
	public static void stopOverlayService() {
		if (ApiUtils.getDefaultClientMode(AppMain.mContext)
				== ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
			Intent i = new Intent(AppMain.mContext, OverlayService.class);
			AppMain.mContext.stopService(i);
			AppUtils.inCallOverlayHandler = null;
			dialingNumber = null;
		}
	}

	/**
	 * Both delays are in milliseconds. capability is read only after the first delay. The second
	 * sleep only holds the worker thread after the query. Any exception, including interruption,
	 * ends the thread silently.
	 */
	public static void initateCapabilityExchangeWithDelay(final String uri, final int delayBeforeInitiatingCapabilityQuery,
			final int delayAfterInitiatingCapabilityQuery){
		final IdentityInfoStruct lRemoteAor = new IdentityInfoStruct();
		lRemoteAor.uri = uri;
		lRemoteAor.displayname = uri;
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delayBeforeInitiatingCapabilityQuery);
					Log.i("CallbackHandler", "Capability queried for: "+lRemoteAor.uri);
					if (capability != null){
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, lRemoteAor, true);
						Thread.sleep(delayAfterInitiatingCapabilityQuery);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * Normalises a number to "+" form. With countryCode "44": "7700" gives "+447700", "0123" gives
	 * "+44123", "0044123" gives "+44123". A leading "+" is left as is. An empty string becomes
	 * "+44". A null number or null countryCode returns the input unchanged.
	 */
	public static String getInternationalNUmber(String number) {
		if (GlobalData.countryCode == null || number == null)
			return number;

		if (!number.startsWith("+") && !number.startsWith("0")) {
			number = "+" + GlobalData.countryCode + number;
		} else if (number.startsWith("0"))	{
			if (number.startsWith("00"))
				number = "+" + number.substring(2);
			else
				number = "+" + GlobalData.countryCode
					+ number.substring(1);
		}
		return number;
	}

	/**
	 * Holds the active PS call if it is connected or remotely held.
	 * Returns 0 if there is no valid call session, 1 otherwise.
	 */
	public static int holdActivePsCall() {
		//Hold the active psCall
		CallSession sessionInfo = null;
		int index = ApiUtils.getCallidIndexBySegIndex(0);
		if(!ApiUtils.isValidIndex(index)) {
			Log.i("CallbackHandler" ,"The call index is invalid : "+index);
			return 0;
		}

		sessionInfo = call.getSessionById(ApiUtils.callinfo[index].callId);

		if(sessionInfo == null) {
			Log.i("CallbackHandler" ,"Call Session object is null");
			return 0;
		}
		if(sessionInfo.getHeldState() == CallSession.eHeldState.HELD_REMOTE || 
				sessionInfo.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {     
			Log.i("CallbackHandler" ,"Hold Call with callid :::::::::::: "+ApiUtils.callinfo[index].callId);
			if(GlobalData.VsMap.size() > 0) {
				Toast.makeText(AppMain.mContext, "Video Share Stopped as Call is put into Hold",
						Toast.LENGTH_SHORT).show();
			}			
			call.holdCall(ApiUtils.callinfo[index].callId);

		}
		return 1;
	}

	/**
	 * Handles an outgoing cellular call. The CS call is recorded before the indications, so the
	 * count checked below already includes it.
	 */
	public static void updateMoCsCall(){
		String csMoNumber = dialingNumber;
		if (!AppUtils.getIsUsaRelianceClient()){
			ApiUtils.addCsCall(csMoNumber, ApiUtils.CsCallStatus.OUTGOING_OFFHOOK);
			if (call != null) {
				try {
					// The initiated and answer indications are sent back to back. Each
					// RemoteException is caught on its own, so a failed first send does not stop
					// the second.
					call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_CALL_INITIATED_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, csMoNumber);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}

				try {
					call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_ANSWER_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, csMoNumber);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
			// The active PS call is held only when a CS and a PS call both exist.
			if (ApiUtils.getNumberOfPresentCsCalls() > 0 && ApiUtils.getPresentCalls() > 0) {
				holdActivePSCallWhileCsCallsPresent();
			}
			startOverlayService(csMoNumber);
		}
		// Image and video share are stopped for every client type, including the branch skipped
		// above.
		stopISInCall();
		stopVSInCall();		
	}

	/**
	 * Acts on the call in segment 0. A connected or remotely held call is put on hold, and an
	 * active bridge conference for the current group is held too. A call still in early media is
	 * released instead.
	 */
	public static void holdActivePSCallWhileCsCallsPresent() {

		CallSession session = null;
		int index = ApiUtils.getCallidIndexBySegIndex(0);
		if(!ApiUtils.isValidIndex(index)) {
			Log.i("CallbackHandler" ,"the index is invalid hence returing : "+index);
			return;
		}

		session = call.getSessionById(ApiUtils.callinfo[index].callId);

		if(session == null) {
			Log.i("CallbackHandler" ,"the session onject is null hence returing ::::: ");
			return;
		}
		if(session.getHeldState() == CallSession.eHeldState.HELD_REMOTE ||
				session.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {
			Log.i("CallbackHandler" ,"Hold Call with callid :::::::::::: "+ApiUtils.callinfo[index].callId);
			if(GlobalData.VsMap.size() > 0) {
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_stopped_as_call_hold),
						Toast.LENGTH_SHORT).show();
			}			
			call.holdCall(ApiUtils.callinfo[index].callId);

			String confnum;
			int confStatus;
			confnum = db.getGroupBconfNumberFromGroupId(ChatUtils.getGroupId());

			confStatus = db.getGroupBconfStatusFromConfNumber(confnum);
			// The stored status is compared against the enum ordinal, so the stored value depends
			// on that enum's order.
			boolean isConfActive = (confStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) ?
					true: false;

			if (isConfActive) {
				long localTime = AppMain.getServerUtcTimeNow();
				FlowChat.getInstance().holdBridgeConf(
						ChatUtils.getGroupId(), confnum, localTime);
			}

		} else if(session.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			call.releaseCall(ApiUtils.activeAOR, session.getSessionId(), 
					false, 0, 0x00001000);

		}

	}


    /**
     * Resumes the call on segment 0 if the local side holds it. When that call is resumed and the
     * current group's bridge conference is in the conference state, the bridge conference is
     * resumed too. It returns quietly when there is no valid call index or no session.
     */
    public static void unHoldActivePSCallWhileCsCallsPresent() {
        // Only segment 0 is looked at; calls on other segments are never touched here.
        int callIdIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(callIdIndex)) {
            Log.i("CallbackHandler",
                    "the index is invalid hence returing : " + callIdIndex);
            return;
        }

        CallSession session = call.getSessionById(ApiUtils.callinfo[callIdIndex].callId);
        if (session == null) {
            Log.i("CallbackHandler", "the session onject is null hence returing ::::: ");
            return;

        }
        // A call held only by the remote side is left as it is, because just the local hold can be
        // lifted from here.
        if ((session.getHeldState() == CallSession.eHeldState.HELD_LOCAL)
                || (session.getHeldState() == CallSession.eHeldState.HELD_BOTH)) {
            Log.i("CallbackHandler",
                    "Unhold Call with callid :::::::::::: "
                            + ApiUtils.callinfo[callIdIndex].callId);
            call.unholdCall(ApiUtils.callinfo[callIdIndex].callId);

            // The group comes from ChatUtils, not from the call, so this acts on whatever group is
            // current at the time.
            String conf_number = db.
                    getGroupBconfNumberFromGroupId(ChatUtils.getGroupId());

            int bconf_status = db.getGroupBconfStatusFromConfNumber(conf_number);

            // Status is stored as an ordinal, so reordering GroupChatBridgeConfStates changes
            // which stored value matches.
            if (bconf_status == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) {

                // The bridge unhold is stamped with server UTC time, not device time.
                long utcnow = AppMain.getServerUtcTimeNow();

                FlowChat.getInstance().unholdBridgeConf(
                        ChatUtils.getGroupId(), conf_number, utcnow);
            }

        }

    }

    /**
     * Stops the image share sessions that are in a call and whose URI equals stop_IsUri, removing
     * them from IsMap. Other entries stay in the map.
     */
    public static void stopISInCall(String stop_IsUri) {
        if (GlobalData.IsMap.size() > 0) {
            Iterator<Map.Entry<Long, IsParam>> iterator = GlobalData.IsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, IsParam> isEntry = iterator.next();

                IsParam isTempParam = isEntry.getValue();
                if (isTempParam != null) {
                    // Both conditions must hold; a share not flagged isInCall is kept even when
                    // its URI matches.
                    if ((true == isTempParam.isInCall) && (isTempParam.isUri.equals(stop_IsUri))) {
                        if (null != AppUtils.imagesharehandler) {
                            Message imageshare_message = AppUtils.imagesharehandler
                                    .obtainMessage();
                            if (null != imageshare_message) {
                                // Screens compare what against the DISCARD_SCREEN ordinal, so the
                                // enum order is part of this contract.
                                imageshare_message.what = eAppServiceState.DISCARD_SCREEN
                                        .ordinal();
                                AppUtils.imagesharehandler.sendMessage(imageshare_message);

                            }

                        }

                        if (null != AppUtils.ISImageHandler) {
                            Message ISImageMessage = AppUtils.ISImageHandler
                                    .obtainMessage();
                            if (null != ISImageMessage) {
                                ISImageMessage.what = eAppServiceState.DISCARD_SCREEN
                                        .ordinal();
                                AppUtils.ISImageHandler.sendMessage(ISImageMessage);

                            }
                        }
                        // Resetting the variables to initial values

                        GlobalData.IS_ISREQUEST_PENDING = 0;
                        GlobalData.IS_ISREQUEST_OBJECT = null;
                        // A RemoteException from the reject is only printed and cleanup continues,
                        // so the entry is still removed.
                        try {

                            if (null != is) {
                                is.sendRejectResponse(isTempParam.isSessionID,
                                        GlobalData.IS_REASON_USER_DECLINE, null);
                            }

                        } catch (RemoteException re) {
                            re.printStackTrace();

                        }

                        // IsFilePath is one global, so only the first matching entry deletes a
                        // file; later matches find it null.
                        if (GlobalData.IsFilePath != null) {
                            File f = new File(GlobalData.IsFilePath);
                            f.delete();
                            GlobalData.IsFilePath = null;
                        }
                        // Removing through the iterator keeps the entrySet iteration valid while
                        // the map shrinks.
                        iterator.remove();
                    }
                    // These notifications are cleared for every non-null entry, matched or not.
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

                }
            }

            // The toast shows whenever the map was non-empty on entry, even if no entry matched.
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.is_stopped),
                    Toast.LENGTH_LONG).show();

        }
        // Cleared again after the loop so the notifications also go when IsMap was empty.
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

    }

    /**
     * Stops every image share in IsMap, whatever its isInCall flag or URI.
     */
    public static void stopISInCall() {
        if (GlobalData.IsMap.size() > 0) {
            Iterator<Map.Entry<Long, IsParam>> iterator = GlobalData.IsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, IsParam> isEntry = iterator.next();

                IsParam isTempParam = isEntry.getValue();
                // Entries with a null value are skipped and stay in the map.
                if (isTempParam != null) {

                    if (null != AppUtils.imagesharehandler) {
                        Message imageshare_message = AppUtils.imagesharehandler
                                .obtainMessage();
                        if (null != imageshare_message) {
                            imageshare_message.what = eAppServiceState.DISCARD_SCREEN
                                    .ordinal();
                            AppUtils.imagesharehandler.sendMessage(imageshare_message);

                        }

                    }

                    if (null != AppUtils.ISImageHandler) {
                        Message ISImageMessage = AppUtils.ISImageHandler
                                .obtainMessage();
                        if (null != ISImageMessage) {
                            ISImageMessage.what = eAppServiceState.DISCARD_SCREEN
                                    .ordinal();
                            AppUtils.ISImageHandler.sendMessage(ISImageMessage);

                        }
                    }
                    // Resetting the variables to initial values

                    GlobalData.IS_ISREQUEST_PENDING = 0;
                    GlobalData.IS_ISREQUEST_OBJECT = null;
                    try {

                        is.sendRejectResponse(isTempParam.isSessionID,
                                GlobalData.IS_REASON_USER_DECLINE, null);
                    } catch (RemoteException re) {
                        re.printStackTrace();

                    }

                    if (GlobalData.IsFilePath != null) {
                        File f = new File(GlobalData.IsFilePath);
                        f.delete();
                        GlobalData.IsFilePath = null;
                    }
                    // Each non-null entry is removed, so afterwards only null-valued entries can
                    // remain.
                    iterator.remove();
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

                }
            }

            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.is_stopped),
                    Toast.LENGTH_LONG).show();

        }
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_IS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_IS_PROGRESS.ordinal());

    }

    /**
     * Stops the video share whose URI equals stop_VsUri, but only while VSInCall is true. The send
     * and receive video share screens are always told to discard, and the VS notifications are
     * always cleared.
     */
    public static void stopVSInCall(String stop_VsUri) {
        if (GlobalData.VsMap.size() > 0) {
            Iterator<Map.Entry<Long, VsParam>> iterator = GlobalData.VsMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, VsParam> entry = iterator.next();
                VsParam tempVsparam = entry.getValue();

                if (tempVsparam != null) {
                    if (true == GlobalData.VSInCall) {
                        // TextUtils.equals treats two nulls as equal, so a null stop_VsUri matches
                        // an entry with a null vsUri.
                        if (TextUtils.equals(tempVsparam.vsUri, stop_VsUri)) {
                            // The size is read before this entry is removed, so VSInCall is
                            // cleared only when the stopped share was the last one in the map.
                            if (1 == GlobalData.VsMap.size()) {
                                // Reset the VS In Call variable
                                GlobalData.VSInCall = false;
                            }
                            if (null != vs) {
                                vs.videoSharePause(tempVsparam.vsId);
                                vs.videoShareStop(tempVsparam.vsId,
                                        0, AppMain.mContext.getString(R.string.stopped));
                                // The entry is removed only when vs is set; without it the share
                                // stays in VsMap.
                                GlobalData.VsMap.remove(tempVsparam.vsId);
                            }

                        }
                    }
                }
            }
            // Shown whenever VsMap was non-empty on entry, whether or not a share matched.
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.vs_stopped),
                    Toast.LENGTH_LONG).show();

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS_PROGRESS.ordinal());

        // Sent even when VsMap was empty, so an open share screen always closes.
        if (null != AppUtils.sendVideoshareHandler) {
            Message videoshare_message = AppUtils.sendVideoshareHandler
                    .obtainMessage();
            if (null != videoshare_message) {
                videoshare_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.sendVideoshareHandler.sendMessage(videoshare_message);

            }

        }
        if (null != AppUtils.receiveVideoshareHandler) {
            Message videoshare_message = AppUtils.receiveVideoshareHandler
                    .obtainMessage();
            if (null != videoshare_message) {
                videoshare_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.receiveVideoshareHandler
                        .sendMessage(videoshare_message);

            }

        }

    }

    /**
     * Pauses and stops every video share in VsMap. Entries are not removed here, and the share
     * screens are not told to discard; finishActiveHandlers clears VsMap.
     */
    public static void stopVSInCall() {

        if (GlobalData.VsMap.size() > 0) {
            Iterator<Map.Entry<Long, VsParam>> iterator = GlobalData.VsMap.entrySet()
                    .iterator();

            while (iterator.hasNext()) {
                Map.Entry<Long, VsParam> vsEntry = iterator.next();
                VsParam tempVsparam = vsEntry.getValue();
                if (tempVsparam != null) {
                    // Because nothing is removed in this loop, the size is the same on every pass.
                    // VSInCall is cleared only if the map held exactly one session on entry; with
                    // two, it stays true.
                    if (1 == GlobalData.VsMap.size()) {
                        // Reset the VS In Call variable
                        GlobalData.VSInCall = false;
                    }
                    if (null != vs) {
                        vs.videoSharePause(tempVsparam.vsId);
                        vs.videoShareStop(tempVsparam.vsId,
                                0, AppMain.mContext.getString(R.string.stopped));
                    }

                }
            }
            Toast.makeText(AppMain.mContext,
                    AppMain.mContext.getString(R.string.vs_stopped),
                    Toast.LENGTH_LONG).show();

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.INCOMING_VS_PROGRESS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(
                NotificationStates.OUTGOING_VS_PROGRESS.ordinal());
    }

    /**
     * Starts app shutdown and returns at once; the blocking teardown runs on its own thread.
     */
    public static void mass_exit(final Context mcont) {
        // Set on the caller's thread so the exit state is visible before any teardown begins.
        ApiUtils.setExit(true);
        Thread exit_thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Order: deregister and delete the account first, then stop the ICM module and
                    // the phone system, then clear notifications and close screens.
                    mass_delete_account(mcont);
                    AppMain.rcsAppMain.stopIcmModule();
                    ImgPhone.getPhoneObject().systemStop();
                    NotificationMgr.getInstance(mcont)
                            .cancelAllNotifications();
                    finishAllActiveHandlers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        exit_thread.start();
    }

    /**
     * Deregisters, deletes the current domain's directory and marks the account as unregistered
     * and deleted.
     */
    public static void mass_delete_account(Context context) {
        ImgAccount.getInstance().deRegisterService();
        try {
            // Gives deregistration 100 ms before the domain directory is deleted.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; deletion still goes ahead.
            Log.d("CallbackHandler", "Inside InterruptedException:::" + e.getMessage());
        }
        account.deleteDomainDir(ApiUtils.getCurrentDomain(context));
        ApiUtils.isRegistered = false;
        ApiUtils.setIsAccountDeleted(true);
        ApiUtils.resetSelfPresenceToPreference(context);
    }

    /**
     * Closes everything finishActiveHandlers does, plus the settings and account creation screens.
     */
    public static void finishAllActiveHandlers() {
        finishActiveHandlers();
        if (null != AppUtils.createSettingshandler) {
            Message createsettings_message = AppUtils.createSettingshandler
                    .obtainMessage();
            if (null != createsettings_message) {
                createsettings_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.createSettingshandler
                        .sendMessage(createsettings_message);

            }

        }

        if (null != AppUtils.createaccounthandler) {
            Message createaccount_message = AppUtils.createaccounthandler
                    .obtainMessage();
            if (null != createaccount_message) {
                createaccount_message.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.createaccounthandler.sendMessage(createaccount_message);

            }

        }


    }

    /**
     * Queues DISCARD_SCREEN to each registered screen handler and skips null ones. It finishes the
     * video share activities directly and then clears the FT, VS and IS maps.
     */
    public static void finishActiveHandlers() {
        if (null != AppUtils.contactlisthandler) {
            Message contactlist_message = AppUtils.contactlisthandler.obtainMessage();
            if (null != contactlist_message) {
                contactlist_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.contactlisthandler.sendMessage(contactlist_message);

            }

        }


        if (null != AppUtils.incallvideohandler) {
            Message videocall_incall_msg = AppUtils.incallvideohandler.obtainMessage();
            if (null != videocall_incall_msg) {
                videocall_incall_msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incallvideohandler.sendMessage(videocall_incall_msg);

            }

        }

        if (null != AppUtils.incallhandler) {
            Message incall_message = AppUtils.incallhandler.obtainMessage();
            if (null != incall_message) {
                incall_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incallhandler.sendMessage(incall_message);

            }

        }

        if (null != AppUtils.FTHandler) {
            Message fthandler_message = AppUtils.FTHandler.obtainMessage();
            if (null != fthandler_message) {
                fthandler_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.FTHandler.sendMessage(fthandler_message);
            }
        }


        if (null != AppUtils.ISImageHandler) {
            Message ISImageMessage = AppUtils.ISImageHandler.obtainMessage();
            if (null != ISImageMessage) {
                ISImageMessage.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.ISImageHandler.sendMessage(ISImageMessage);

            }
        }
        if (null != AppUtils.rcsContactslisthandler) {
            Message ContactslistMessage = AppUtils.rcsContactslisthandler
                    .obtainMessage();
            if (null != ContactslistMessage) {
                ContactslistMessage.what = eAppServiceState.DISCARD_SCREEN
                        .ordinal();
                AppUtils.rcsContactslisthandler
                        .sendMessage(ContactslistMessage);

            }

        }

        if (null != AppUtils.dialerhandler) {
            Message dialer_message = AppUtils.dialerhandler.obtainMessage();
            if (null != dialer_message) {
                dialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.dialerhandler.sendMessage(dialer_message);

            }

        }

        if (null != AppUtils.vchandler) {
            Message videocall_message = AppUtils.vchandler.obtainMessage();
            if (null != videocall_message) {
                videocall_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.vchandler.sendMessage(videocall_message);

            }

        }
        if (null != AppUtils.filetransferhandler) {
            Message filetransfer_message = AppUtils.filetransferhandler.obtainMessage();
            if (null != filetransfer_message) {
                filetransfer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.filetransferhandler.sendMessage(filetransfer_message);

            }

        }
        if (null != AppUtils.videorequesthandler) {
            Message videorequest_message = AppUtils.videorequesthandler.obtainMessage();
            if (null != videorequest_message) {
                videorequest_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.videorequesthandler.sendMessage(videorequest_message);

            }

        }
        if (null != AppUtils.imagesharehandler) {
            Message imageshare_message = AppUtils.imagesharehandler.obtainMessage();
            if (null != imageshare_message) {
                imageshare_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.imagesharehandler.sendMessage(imageshare_message);

            }

        }

        if (null != AppUtils.outgoinghandler) {
            Message outcalldialer_message = AppUtils.outgoinghandler.obtainMessage();
            if (null != outcalldialer_message) {
                outcalldialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.outgoinghandler.sendMessage(outcalldialer_message);

            }

        }

        if (null != AppUtils.incominghandler) {
            Message incalldialer_message = AppUtils.incominghandler.obtainMessage();
            if (null != incalldialer_message) {
                incalldialer_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.incominghandler.sendMessage(incalldialer_message);

            }

        }


        if (null != AppUtils.chathandler) {
            Message chat_message = AppUtils.chathandler.obtainMessage();
            if (null != chat_message) {
                chat_message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.chathandler.sendMessage(chat_message);

            }

        }

        if (null != AppUtils.historyhandler) {
            Message history_list = AppUtils.historyhandler.obtainMessage();
            if (null != history_list) {
                history_list.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.historyhandler.sendMessage(history_list);

            }

        }
        if (null != AppUtils.newwatcherhandler) {
            Message watcher = AppUtils.newwatcherhandler.obtainMessage();
            if (null != watcher) {
                watcher.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.newwatcherhandler.sendMessage(watcher);

            }

        }


        // These activities are finished directly rather than through a handler message.
        if (null != ReceiveVideoShare.receivevideoShareActivity) {
            ReceiveVideoShare.receivevideoShareActivity.finish();
        }

        if (null != SendVideoShare.sendvideoShareActivity) {
            SendVideoShare.sendvideoShareActivity.finish();
        }
        if (null != IncomingVideoShareRequest.IncomingVideoShareRequestActivity) {
            IncomingVideoShareRequest.IncomingVideoShareRequestActivity.finish();
        }
        if (null != AppUtils.messaginghandler) {
            Message watcher = AppUtils.messaginghandler.obtainMessage();
            if (null != watcher) {
                watcher.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.messaginghandler.sendMessage(watcher);

            }

        }

        if (null != AppUtils.inboxhandler) {
            Message inbox = AppUtils.inboxhandler.obtainMessage();
            if (null != inbox) {
                inbox.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.inboxhandler.sendMessage(inbox);

            }

        }

        if (null != AppUtils.drafthandler) {
            Message drafts = AppUtils.drafthandler.obtainMessage();
            if (null != drafts) {
                drafts.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.drafthandler.sendMessage(drafts);

            }

        }

        if (null != AppUtils.sentitemhandler) {
            Message sentitem = AppUtils.sentitemhandler.obtainMessage();
            if (null != sentitem) {
                sentitem.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.sentitemhandler.sendMessage(sentitem);
            }
        }

        // The maps are cleared right after the messages are queued. Screens handling
        // DISCARD_SCREEN later will therefore find them empty.
        GlobalData.FtMap.clear();
        GlobalData.VsMap.clear();
        GlobalData.IsMap.clear();
    }

	/**
	 * This method releases the device CPU wake lock so that it can go to sleep,
	 * unless a video session is ringing or connected.
	 */
	public static void handleReleaseLock()
	{
		boolean isRelease = true;
		final int channel = ApiUtils.getPresentCalls();
		int i = 0;

		// Any entry in VsMap keeps the wake lock. The call slots are scanned only when VsMap is
		// empty and at least one call is present; with no calls the lock is released without a
		// scan.
		if(GlobalData.VsMap.size() > 0)
		{
			Log.d("CallbackHandler","VsMap Size is "+GlobalData.VsMap.size());
			isRelease = false;
		}
		else
		{
			if(channel > 0)
			{
				while(i < GlobalData.MAX_CALLS)
				{
					CallSession tempSess = null;

					tempSess	= call.getSessionById(ApiUtils.callinfo[i].callId);

					if(tempSess != null)
					{
						// One video session that is ringing or connected in any of the MAX_CALLS
						// slots is enough to keep the lock.
						if(tempSess.getVideoState() == CallSession.eVideoState.VIDEO_RINGING || tempSess.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED)
						{
							isRelease = false;
							break;
						}
					}
					i++;
				}
			}
		}

		if(isRelease)
		{
			GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
		}
	}

	/**
	 * This method handles the capability call back.
	 */
	public static void handleCapabilityCallBack(Message msg)
	{
		CapabilityResEventStruct  event					= null;
		int present_calls								= 0;

		event = (CapabilityResEventStruct)msg.obj;
		int RemoteCapabilities = msg.arg1;
		int flag_IsRcsClient = msg.arg2;

		// Capabilities and the RCS flag are stored before any handler is notified, so a handler
		// that reads them back sees the new values.
		contact.setCapabilitiesOfContact(RemoteCapabilities, event.aor_uri);
		contact.setIsRcsClientOfContact(event.aor_uri, flag_IsRcsClient);

		if (AppUtils.incallhandler != null)
		{
			present_calls = ApiUtils.getPresentCalls();

			if(present_calls > 0)
			{
				// Only the call at curSegCallIDIndex is considered. The in-call screen is told
				// only when the event's AOR equals that call's remote URI.
				CallSession sess = call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
				String remoteNum = null;

				if(sess != null)
				{
					remoteNum = sess.getremoteUri();

					if(event.aor_uri.equals(remoteNum))
					{
						Message message = AppUtils.incallhandler.obtainMessage();

						if (message != null)
						{
							// The in-call handler gets just the AOR string as obj, while the
							// contact list and capability box handlers below get the whole event.
							message.what	= eAppServiceState.REMOTE_CAPABILITIES.ordinal();
							message.arg1	= RemoteCapabilities;
							message.arg2	= flag_IsRcsClient;
							message.obj		= event.aor_uri;
							AppUtils.incallhandler.sendMessageAtFrontOfQueue(message);
						}
					}
				}
			}
		}

		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what	= 203;
				message.arg1	= RemoteCapabilities;
				message.arg2	= flag_IsRcsClient;
				message.obj		= event;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.capabilityBoxhandler != null)
		{
			Message message = AppUtils.capabilityBoxhandler.obtainMessage();

			if (message != null)
			{
				message.what	= 203;
				message.arg1	= RemoteCapabilities;
				message.arg2	= flag_IsRcsClient;
				message.obj		= event;
				AppUtils.capabilityBoxhandler.sendMessageAtFrontOfQueue(message);
			}
		}


		if (dialingNumber != null && dialingNumber.equals(event.aor_uri))
		{
			if(AppUtils.inCallOverlayHandler != null)
			{
				Message message = AppUtils.inCallOverlayHandler.obtainMessage();

				if (message != null)
				{
					message.what	= 203;
					// The overlay gets serv_tags in arg1, not the RemoteCapabilities value the
					// other handlers get, and no arg2.
					message.arg1	= event.serv_tags;
					message.obj		= event.aor_uri;
					AppUtils.inCallOverlayHandler.sendMessageAtFrontOfQueue(message);
				}
			}
		}

		// Only the head of the send queue is checked. Queued files move on only when this event's
		// transaction id matches the first entry's.
		if(filesToBeSentQueue!=null && filesToBeSentQueue.size()>0 && filesToBeSentQueue.get(0).ftTransactionId == event.xact_id)
		{
			handleFilesToBeSentInQueue(RemoteCapabilities, event.xact_id, false, false, -1);
		}
	}


	/**
	 * Get the Aor of a contact.
	 */
	public static void getAorOfUserOfAddedContact(final String uri, final int contactId)
	{
		// URIs of 9 characters or fewer after trimming are ignored and no thread is started, so
		// "+12345678" is skipped.
		if(uri != null && uri.trim().length() > 9)
		{
			final Runnable r = new Runnable()
			{
				public void run()
				{
					Log.d("CallbackHandler", "Running the Thread....");

					try
					{
						final String number 		= AppUtils.getNumberWithCountryCode(uri);
						final String aor			= new String(Provisioning.getInstance().getFlowUserAorWithUserId(number));
						updateAorInMap(number, aor);

						if (aor != null)
						{
							updateAorInMap(number, aor);
						}
						runGetAorContactIdOfAddedContact(contactId);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				private void runGetAorContactIdOfAddedContact(final int contactId)
				{
					final ContentResolver cr 		= AppMain.mContext.getContentResolver();
					final Cursor phones 			= cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId+""}, null);
					boolean isFlowContact			= false;

					// The contact is marked 1 as soon as any one of its numbers maps to a
					// non-blank AOR. Otherwise it is marked 0.
					if (phones.moveToFirst())
					{
						do
						{
							// Separators are stripped and the country code is added so the number
							// has the same form as the keys stored by updateAorInMap above.
							final String number 		= AppUtils.getNumberWithCountryCode(PhoneNumberUtils.stripSeparators(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))));

							isFlowContact				= checkIsFlowUserFromMap(number);

							if(isFlowContact)
							{
								break;
							}
						}
						while (phones.moveToNext());
					}

					if(isFlowContact)
					{
						updateIsFlowContactIdInMap(contactId, 1);
					}
					else
					{
						updateIsFlowContactIdInMap(contactId, 0);
					}

					if (phones != null)
					{
						phones.close();
					}
				}
			};

			// The provisioning lookup and the contacts query run on a new thread, off the caller's
			// thread. Each call starts its own thread.
			new Thread(r).start();
		}
	}


	/**
	 * Handles a contact update and refreshes the contact, chat and history lists.
	 */
	public static void showNativeContactsScreen(final int type, final ContactInfo contactInfoNew)
	{
		Log.d("CallbackHandler", "Inside showNativeContactsScreen : updateStatus:"+type);

		// A change to all contacts triggers a full AOR refresh. A single added, changed or deleted
		// contact only re-resolves that contact.
		if(type == ImgContacts.ContactUpdateStatus.CONTACT_ALL_CHANGE.ordinal())
		{
			if(!AppUtils.getIsUsaRelianceClient())
			{
				if(AppUtils.isFlowClient())
				{
					getAorOfAllContacts(true);
				}
			}
		}
		else if(type == ImgContacts.ContactUpdateStatus.CONTACT_ADDED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_NUMBER_CHANGED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_DELETED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_NAME_CHANGED.ordinal())
		{
			if(contactInfoNew!=null && AppUtils.isFlowClient())
			{
				getAorOfUserOfAddedContact(contactInfoNew.uri, contactInfoNew.contactId);
			}
		}

		// Only when type is 0 do history and chat list also get CALL_HISTORY_UI_UPDATE. Because
		// every post goes to the front of the queue, the 999 posted later is handled before it.
		if(type == 0)
		{
			if(AppUtils.historyhandler != null)
			{
				Message message = AppUtils.historyhandler.obtainMessage();

				if (message != null)
				{
					message.what = eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.historyhandler.sendMessageAtFrontOfQueue(message);
				}
			}
			if(AppUtils.chatListHandler!=null)
			{
				Message message = AppUtils.chatListHandler.obtainMessage();

				if (message != null)
				{
					message.what = eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.chatListHandler.sendMessageAtFrontOfQueue(message);
				}
			}
		}

		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.expandableFlowContactslisthandler != null)
		{
			Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
			}
		}


		if (AppUtils.contactsTabsHandler != null)
		{
			Message message = AppUtils.contactsTabsHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.chathandler != null)
		{
			Message message = AppUtils.chathandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				message.obj = contactInfoNew;
				AppUtils.chathandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.chatListHandler != null)
		{
			Message message = AppUtils.chatListHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.chatListHandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if(AppUtils.historyhandler != null)
		{
			Message message = AppUtils.historyhandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.historyhandler.sendMessageAtFrontOfQueue(message);
			}
		}
	}

	/**
	 * Show the Flow Contacts tab.
	 */
	public static void showContactsScreen()
	{
		if(!AppUtils.getIsUsaRelianceClient())
		{
			final Intent intent = new Intent(AppMain.mContext, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppMain.mContext.startActivity(intent);
		}
	}


	/**
	 * Starts the service that fetches the Aor of all contacts.
	 */
	public static void getAorOfAllContacts(final boolean isFlowUser)
	{
		// The refresh flag is never cleared here. Once it is set, later calls start the service
		// even when isFlowUser is false.
		if(isFlowUser)
		{
			isGetAorsThroughRefresh = true;
		}

		// The service starts if the main tab activity exists and the chat connection flag is set,
		// or if the refresh flag is set.
		if((MainTabActivity.getMainTabActivity()!=null && isGetAorsThroughChatConnection) || (isGetAorsThroughRefresh))
		{
			Log.d("CallbackHandler", "Trigger GetAorsOfAllContactsService");
			final Intent intent = new Intent(AppMain.mContext, GetAorsOfAllContactsService.class);
			intent.putExtra("TO_BE_LOADED",0);
			AppMain.mContext.startService(intent);
		}
		else
		{
			Log.e("CallbackHandler", "Failed to trigger GetAorsOfAllContactsService");
		}
	}

	/**
	 * Get the phone Number of a contact using its Aor.
	 */
	public static synchronized String getPhoneNumberFromMapByAor(final String aor)
	{
		if(aor == null)
		{
			return null;
		}

		// This is a reverse lookup from AOR to number by a linear scan. If nothing matches, or the
		// map is null or empty, the AOR itself is returned. If two numbers share an AOR, whichever
		// key the scan meets first wins.
		Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList == null)
		{
			return aor;
		}
		else if(contactList.isEmpty())
		{
			return aor;
		}
		else
		{
			synchronized (contactList)
			{
				// Iterating while holding the table's monitor blocks other threads' Hashtable puts
				// and removes for the whole scan.
				for(final String key : contactList.keySet())
				{
					final String thisAor = contactList.get(key);

					if(thisAor.equals(aor))
					{
						return key;
					}
				}

				return aor;
			}
		}
	}

	/**
	 * Checks whether the number belongs to a Flow user.
	 */
	public static synchronized boolean checkIsFlowUserFromMap(String number)
	{
		if(number == null)
		{
			return false;
		}

		Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(!contactList.isEmpty())
					{
			   			final String thisAor = contactList.get(number);

		            	// An AOR that is blank or all whitespace counts as not a Flow user.
		            	if(thisAor != null)
		            	{
			            	if(thisAor.trim().length()>0)
		            		{
		            			return true;
		            		}
		            		else
		            		{
		            			return false;
		            		}
		            	}
					}
		   		}
			}
		}

		return false;
	}

	/**
	 * Get the Aor of a contact using its phone number.
	 */
	public static synchronized String getAorFromMap(String number)
	{
		if(number == null)
		{
			return null;
		}

		final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(!contactList.isEmpty())
					{
			   			final String thisAor = contactList.get(number);
			   			Log.i("CallbackHandler","aor:::"+thisAor);
		            	// A missing or blank AOR falls back to returning the number itself, so
		            	// callers cannot tell a found AOR from a miss.
		            	if(thisAor != null)
		            	{
			            	if(thisAor.trim().length()>0)
		            		{
		            			return thisAor;
		            		}
		            	}
					}
		   		}
			}
		}

		return number;
	}

	/**
	 * Get whether the contact is a Flow user or not using its Contact Id.
	 */
	public static synchronized int getIsFlowFromMap(int contactId)
	{
		if(contactId < 0)
		{
			return -1;
		}

		final Hashtable<Integer,Integer> contactIdList  = AppMain.rcsAppMain.getFlowContactIdList();

		if(contactIdList != null)
		{
			synchronized (contactIdList)
			{
		   		if(contactIdList != null)
		   		{
		   			// This returns -1 for a negative id or a null or empty map, and 0 for an id
		   			// absent from a non-empty map. Otherwise it returns the stored value.
		   			if(!contactIdList.isEmpty())
					{
			   			final Integer thisContactId =contactIdList.get(contactId);
		            	return thisContactId!=null?thisContactId:0;
					}
		   		}
			}
		}

		return -1;
	}

	/**
	 * Removes a Key from the Flow Clients Map, given its phone number.
	 */
	public static synchronized void removeKeyFromMap(String key)
	{
		final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(contactList.containsKey(key))
		   			{
		   				Log.d("CallbackHandler", "The Key is contained in Map:"+key);
		   				contactList.remove(key);
		   			}
		   		}
			}
		}
	}

	/**
	 * Removes a Key from the Flow Contact Id Map, given its Contact Id.
	 */
	public static synchronized void removeContactIdKeyFromMap(int key)
	{
		final Hashtable<Integer,Integer> contactIdList = AppMain.rcsAppMain.getFlowContactIdList();

		if(contactIdList != null)
		{
			synchronized (contactIdList)
			{
		   		if(contactIdList != null)
		   		{
		   			if(contactIdList.containsKey(key))
		   			{
		   				Log.d("CallbackHandler", "The Key is contained in Map:"+key);
		   				contactIdList.remove(key);
		   			}
		   		}
			}
		}
	}

	/**
	 * Updates the Flow Contact Id Map, given its Contact Id and whether the
	 * contact is a Flow user or not.
	 */
	public static synchronized void updateIsFlowContactIdInMap(final int contactId, final int isFlow)
	{
		// A negative isFlow removes the entry instead of storing it.
		if(isFlow<0)
		{
			removeContactIdKeyFromMap(contactId);
		}
		else
		{
			final Hashtable<Integer,Integer> contactIdList 	= AppMain.rcsAppMain.getFlowContactIdList();

			if(contactIdList != null)
			{
				synchronized (contactIdList)
				{
			   		if(contactIdList != null)
			   		{
			   			// A missing entry counts as 0, so writing 0 for an unknown id leaves the
			   			// map unchanged. getIsFlowFromMap still returns 0 for it while the map is
			   			// non-empty.
			   			final int thisIsFlow = contactIdList.get(contactId)!=null?contactIdList.get(contactId):0;

				   		if(thisIsFlow < 0)
				   		{
				   			contactIdList.put(contactId, isFlow);
				   		}
				   		else
				   		{
					   		if(thisIsFlow!=isFlow)
					   		{
					   			contactIdList.put(contactId, isFlow);
					   		}
				   		}
			   		}
				}
			}
		}

		// The list screens are refreshed on every call, even when the map did not change.
		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.expandableFlowContactslisthandler != null)
		{
			Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.transferaddcontactlisthandler != null)
		{
			Message message = AppUtils.transferaddcontactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.flowContactsHandler != null)
		{
			Message message = AppUtils.flowContactsHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.flowContactsHandler.sendMessageAtFrontOfQueue(message);
			}
		}
	}

	/**
	 * Updates the Flow Clients Map, given its Phone Number(String) and AOR.
	 */
	public static synchronized void updateAorInMap(final String number, final String aor)
	{
		if(number != null && number.length()>0 && aor != null && aor.length()>0)
		{
			boolean isSame = false;
			final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();
			if(contactList != null)
			{
				// Holding the table's monitor makes this get-then-put a single step for other code
				// that locks the same table. The class lock is taken first, then the map lock.
				synchronized (contactList)
				{
			   		if(contactList != null)
			   		{
			   			final String thisAor = contactList.get(number);
			   			if(thisAor != null && thisAor.equals(aor))
			   			{
			   				isSame = true;
			   			}
			   			else
			   			{
				   			contactList.put(number, aor);
			   			}
			   		}
				}
			}

			// The lists are refreshed and the database is written only when the stored AOR
			// changed. If the map is unavailable, isSame stays false, so both still happen.
			if(!isSame)
			{
				if (AppUtils.contactlisthandler != null)
				{
					Message message = AppUtils.contactlisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.expandableFlowContactslisthandler != null)
				{
					Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.transferaddcontactlisthandler != null)
				{
					Message message = AppUtils.transferaddcontactlisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.contactsTabsHandler != null)
				{
					Message message = AppUtils.contactsTabsHandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(message);
					}
				}

				try 
				{
					// A database failure is only logged, and the map keeps the new AOR.
					db.addFlowAor(number, aor);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			// An empty number or AOR removes the number's entry instead of storing it.
			removeKeyFromMap(number);
		}
	}

	// Dispatches call events to the call screens and their handlers.
	public static void handleCallEvent(final CallSessionObject sessionobj, final eCallEvent Event){
		Message objMsg;
		Log.i("CallbackHandler", "Call Event::: " + Event);
		// A null session object is logged and ignored for every event type.
		if(sessionobj==null){
			Log.i("CallbackHandler", "Session object is null hence returning ::::::");
			return;
		}
		
        // The slot index is looked up once and reused for every handler message (arg1), for
        // resetCallInfo and as the index into ApiUtils.callinfo for the conference timers.
        final int index = GlobalData.getCallIdIndex(sessionobj.sessionId);   
        Log.i("CallbackHandler", "index :::::::::::::: " + index);
		// A failed session never becomes the current call id, so a failure does not replace the id
		// of a call that is still up.
		if(eCallEvent.CALL_EVENT_CALL_FAILED != Event){
			GlobalData.setCurrentCallid(sessionobj.sessionId);
		}
        // Every call event, whatever its type, first closes any open video request screen. The
        // message is put at the front of the queue so it runs before messages already waiting.
        if(AppUtils.videorequesthandler != null){
            Log.i("CallbackHandler", "videorequesthandler STATEEEEEEEEEEEEEEEEEEEEE");
            objMsg = AppUtils.videorequesthandler.obtainMessage();
            if(objMsg != null){
                Log.i("CallbackHandler", "videorequesthandler STATEEEEEEEEEEEEEEEEEEEEE");
                objMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.videorequesthandler.sendMessageAtFrontOfQueue(objMsg);
            }
        }
		switch(Event){
		case CALL_EVENT_INCOMING_CALL:
			Log.i("CallbackHandler", "incoming alert ::::::::::::::::::;;; ");
			if(AppUtils.isFlowClient()){
				// The AOR map update runs off the callback thread. Any exception it throws is only
				// printed, and the incoming call handling goes on without it.
				new Thread() {
		            @Override
		            public void run() {
		                try {
		                    updateAorInMap(sessionobj.remoteDisplayName,sessionobj.remoteUri);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                }
		            }
		        }.start();
			}
			// While a circuit-switched call exists or the conference countdown is running, the
			// incoming call is released at once and logged as a missed call. The ringer and the
			// incoming screen are never started on this path.
			if(ApiUtils.getNumberOfPresentCsCalls() > 0 ||
					AppMain.rcsAppMain.isConferenceCountdownTimerRunning()){
				call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
				UnifiedHistory missedcallhistory = new UnifiedHistory();
				missedcallhistory.historyType = HistoryType.CALL_HISTORY;
				missedcallhistory.inoutType = InOutType.MISSED;
				if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
					missedcallhistory.callType = CallType.AUDIO_CALL;
				else
					missedcallhistory.callType = CallType.VIDEO_CALL;
				missedcallhistory.sessionID = sessionobj.sessionId;
				if(AppUtils.isFlowClient()){
					missedcallhistory.uri = sessionobj.remoteDisplayName;
				}else{
					missedcallhistory.uri = sessionobj.remoteUri;
				}
				// The call was never answered, so its duration is always recorded as zero.
				missedcallhistory.duration = "00:00";
				missedcallhistory.accountId = CoreSystem.getIMSI();				
				db.addHistory(missedcallhistory);
				if(AppUtils.mainTabHandler != null){
					objMsg = AppUtils.mainTabHandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
						AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
					}
				}
				return;
			}
			CallSession callSession = call.getSessionById(sessionobj.sessionId);
			Log.i("CallbackHandler", "getCallIdIndex ::::::::::::  " + callSession);
			if(callSession == null){
				Log.i("CallbackHandler", "CALL_EVENT_INCOMING_CALL session object is null ::::::::::::  " + callSession);
				return;
			}
			// Return if any particular service is blacklisted
			int blockedServiceValue = db.getBlockedValueByContactUri(sessionobj.remoteUri);
			// A non-positive lookup result is forced to 0 before the bitmask tests. Without this,
			// a value such as -1 has every bit set, so -1 & mask == mask and every service would
			// look blocked.
			if(blockedServiceValue <= 0){
				blockedServiceValue = 0;
			}
			int mode = ApiUtils.getDefaultClientMode(AppMain.mContext);
			boolean autoProvision = ApiUtils.isAutoProvisionEnabled(AppMain.mContext);
			// In flow client mode with auto provisioning, a call that arrives while more than one
			// call is present is released. It only sets secondCallRejected and writes no
			// missed-call history.
			if(mode == ImgDefaultClientMode.FLOWCLIENT.ordinal() && autoProvision &&(ApiUtils.getPresentCalls() > 1)){
				call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
				secondCallRejected = true;
				return;
			}
			if(callSession.getCallMode() == eCallMode.CALL_MODE_AUDIO){
				// A service counts as blocked only when all bits of its mask are set in the stored
				// value. The release here uses a different code from the busy rejections above and
				// below.
				if( (blockedServiceValue & GlobalData.audioCallService) == GlobalData.audioCallService){
					call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0 ,0x1013);
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else{
				if( (blockedServiceValue & GlobalData.videoCallService) == GlobalData.videoCallService){
					call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0 ,0x1013);
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
					return;
				}				
			}
			// A bridge conference call that arrives while any call is present returns without
			// releasing the session, ringing or writing history.
			if(callSession.isBconfIncomingCall() == true){
				if(ApiUtils.getPresentCalls() > 0){
					return;
				}else{
					// VCCoordinator selects the target of later events. Any value other than -1
					// sends mute, unmute and pause events to vchandler. -1 sends them to the
					// in-call audio and video handlers.
					GlobalData.VCCoordinator = 1;
					audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, eDefaultAudioMode.HANDSET);
			        ringer.startRing();
					showIncomingCallAlert(sessionobj.sessionId, 0);
				}	
			}else{
				GlobalData.VCCoordinator = -1;
				
				// With no other call present the phone rings and the alert gets INFO 0. Otherwise
				// no ring is started and the alert gets INFO 1. The exception is when the in-call
				// video screen is up: then the new call is rejected and logged as missed.
				if(ApiUtils.getPresentCalls() == 0){
					Log.i("CallbackHandler", "ImgracAppUtils.getPresentCalls() == 0");
					audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, eDefaultAudioMode.HANDSET);
			        ringer.startRing();
					showIncomingCallAlert(sessionobj.sessionId, 0);
				}else{
					if(AppUtils.incallvideohandler != null){
						call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
						UnifiedHistory missedcallhistory = new UnifiedHistory();
						missedcallhistory.historyType = HistoryType.CALL_HISTORY;
						missedcallhistory.inoutType = InOutType.MISSED;
						if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
							missedcallhistory.callType = CallType.AUDIO_CALL;
						else
							missedcallhistory.callType = CallType.VIDEO_CALL;
						missedcallhistory.sessionID = sessionobj.sessionId;
						if(AppUtils.isFlowClient()){
							missedcallhistory.uri = sessionobj.remoteDisplayName;
						}else{
							missedcallhistory.uri = sessionobj.remoteUri;
						}
						missedcallhistory.duration = "00:00";
						missedcallhistory.accountId = CoreSystem.getIMSI();				
						db.addHistory(missedcallhistory);
						if(AppUtils.mainTabHandler != null){
							objMsg = AppUtils.mainTabHandler.obtainMessage();
							if(objMsg != null){
								objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
								AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
							}
						}
						return;
					}
					showIncomingCallAlert(sessionobj.sessionId, 1);
				}
			}
			break;
		case CALL_EVENT_CALL_FAILED:
			objMsg = null;
			if(AppMain.mContext != null){
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
			}
			// For bridge conference calls the in-call screen gets BRIDGE_CONF_END at the front of
			// its queue. VCCoordinator is then reset to -1 so later events go to the
			// non-conference handlers.
			if(sessionobj.isBconfMoCall || sessionobj.isBconfMtCall){
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
						objMsg.obj = sessionobj;
						objMsg.arg1 = index;
						if(AppUtils.incallhandler != null){
							AppUtils.incallhandler.sendMessageAtFrontOfQueue(objMsg);
						}
					}
				}
				// For a conference the user was joining, the group's conference state is set back
				// to "join" so the chat join button can be used again.
				if(sessionobj.isBconfMtCall){
		    		db.updateGroupBconfStatus(sessionobj.bconfNumberTobeDial, GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal());
		    		if(Chat.getChatInstance() != null){
		    			Chat.getChatInstance().updateJoinButtonStatus();
		    		}
				}
				// The session is released before its callinfo slot is cleared. Both failure paths
				// keep this order.
				call.releaseComplete(sessionobj.sessionId, false);
				ApiUtils.resetCallInfo(index);
				GlobalData.VCCoordinator = -1;
				return;
			}
			else{				
				if(AppUtils.outgoinghandler != null){
					objMsg = AppUtils.outgoinghandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
						if(AppUtils.outgoinghandler != null){
							AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(objMsg);
						}
					}
				}
				call.releaseComplete(sessionobj.sessionId, false);
				ApiUtils.resetCallInfo(index);
			}
			break;
		case CALL_EVENT_MUTE_FAILED:	
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.mute_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_UNMUTE_FAILED:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.unmute_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_RESUME_VIDEO_FAILED:
			Log.i("CallbackHandler", "CALL_EVENT_RESUME_VIDEO_FAILED....");
			break;
		case CALL_EVENT_CONF_START:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CONF_START.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_CONF_END:
			Log.i("CallbackHandler", "CALL_EVENT_CONF_END :::::::::::::::::::::::");
			Log.i("CallbackHandler", "CALL_EVENT_CONF_END :::::::::::::::::::::::");
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CONF_SPLIT.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_CONF_FAIL:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.conf_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_PAUSE_VIDEO_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_PAUSE_VIDEO_SUCCESS....");
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}
			else{
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);
					}
				}
			}
			break;
		case CALL_EVENT_START_VIDEO_DENY:
			// The pending-request flag is cleared on both deny and allow, so a new video request
			// can be made afterwards.
			GlobalData.IS_VIDEOREQUEST_PENDING = 0;
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_DENY.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_START_VIDEO_REQUEST:
			
			// At a battery level of 18 or below, the peer's video request is refused with the same
			// response as a blacklisted contact. No screen is opened.
			if(GlobalData.getBatterylevel() <= 18){
				call.startVideoResponse(sessionobj.sessionId, 519, 3);
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.no_vs_req_low_battery), Toast.LENGTH_SHORT).show();
				break;				
			}
			int blockedVal = db.getBlockedValueByContactUri(sessionobj.remoteUri);
			if(blockedVal <= 0){
				blockedVal = 0;
			}
			if((blockedVal & GlobalData.videoCallService) == GlobalData.videoCallService){
				call.startVideoResponse(sessionobj.sessionId, 519, 3);
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
			}else{
				// The incoming video request is shown in InCallScreen through the
				// INCOMING_VIDEO_REQ flag, not in a screen of its own.
				Intent incallscreen = new Intent(AppMain.mContext, InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putBoolean("INCOMING_VIDEO_REQ", true);
				incallscreen.putExtras(bundle);
				AppMain.mContext.startActivity(incallscreen);
			}
			break;
		case CALL_EVENT_START_VIDEO_FAILED:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_req_denied), Toast.LENGTH_SHORT).show();
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}	
			}
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			break;
		case CALL_EVENT_START_VIDEO_SUCCESS:			
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}	
			}
			Log.i("CallbackHandler", "CALL_EVENT_START_VIDEO_SUCCESS Opening the VideoCallScreen::::::::::;;");
			// A null incallvideohandler is taken to mean the video call screen is not open. A
			// second instance is started only in that case.
			if(AppUtils.incallvideohandler == null){
				Intent videocallscreen = new Intent(AppMain.mContext, VideoCallScreen.class);
				videocallscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppMain.mContext.startActivity(videocallscreen);
			}
			// Video calls switch the default audio to the speaker. Stopping or failing video
			// switches it back to the handset.
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
			break;
		case CALL_EVENT_START_VIDEO_ALLOW:
			GlobalData.IS_VIDEOREQUEST_PENDING = 0;
			Log.i("CallbackHandler", "CALL_EVENT_START_VIDEO_SUCCESS Opening the VideoCallScreen::::::::::;;");
			if(AppUtils.incallvideohandler == null){
				Intent videocallscreen = new Intent(AppMain.mContext, VideoCallScreen.class);
				videocallscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppMain.mContext.startActivity(videocallscreen);
			}
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_ALLOW.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
			break;
		case CALL_EVENT_MUTE_SUCCESS:
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}
			else{
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallhandler.sendMessage(objMsg);

					}
				}
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);					
					}
				}
			}
			break;
		case CALL_EVENT_UNMUTE_SUCCESS:
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}else{
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallhandler.sendMessage(objMsg);

					}
				}
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);
					}
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO:
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO_SUCCESS:
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO_FAILED:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);	
				}
			}
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			break;
			
		case CALL_EVENT_SWITCH_SUCCESS:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.SWITCH_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
				// The default audio mode is only changed after a switch when an in-call screen
				// exists to receive the message.
				if(isDefaultSpeakerNeeded()){
					audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
				}
				else{
					audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
				}
			}
			break;
		case CALL_EVENT_TRANSFER:
			// A transfer opens the outgoing screen only when none is open. It passes the new
			// remote URI and the existing session id.
			if(AppUtils.outgoinghandler == null){
				Intent outgoingscreen = new Intent(AppMain.mContext, OutgoingCall.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE", 0);
				bundle.putInt("TRANSFER", 1);
				bundle.putString("DATA",sessionobj.remoteUri);
				bundle.putLong("CALLID", sessionobj.sessionId);
				outgoingscreen.putExtras(bundle);
				AppMain.mContext.startActivity(outgoingscreen);
			}
			break;
		case CALL_EVENT_FORWARDED:
			// Forwarding is handled only for remote parties found in the flow user map; any other
			// party is ignored.
			if(!checkIsFlowUserFromMap(sessionobj.remoteDisplayName)){
				return;
			}
			// The call rate is fetched off the callback thread. It goes to the outgoing screen if
			// one is open, else to the in-call screen, and it is stored in AppUtils in both cases.
			new Thread() {
		        @Override
		        public void run() {
		            super.run();
		            String callrate = Provisioning.getInstance().getCallRate(AppUtils.getFlowUserId(AppMain.mContext));
		            NotificationMgr.getInstance(AppMain.mContext).showCallForwardNotification(callrate);
		            if(AppUtils.outgoinghandler != null){
						Message msg = AppUtils.outgoinghandler.obtainMessage();
						msg.what=eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal();
						msg.obj = callrate;
						AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg);
						
					}
		            else if(AppUtils.incallhandler != null){
						Message msg = AppUtils.incallhandler.obtainMessage();
						msg.obj = callrate;
						msg.what=eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
					}
		            AppUtils.getInstance().setCallRate(callrate);
		        }
		    }.start();
			
			break;
		case CALL_EVENT_BCONF_INIT_SUCCESS:
			GlobalData.VCCoordinator = -1;
			IdentityInfoStruct info = new IdentityInfoStruct();
			// The present call count is raised to at least 1. Incoming call handling checks this
			// count to decide whether a call is already in progress.
			if(ApiUtils.getPresentCalls() <= 0){
				ApiUtils.setPresentCalls(1);
			}
			info.uri = sessionobj.bconfNumberTobeDial;
			NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.BCONF_IN_PROGRESS, sessionobj.sessionId);
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				startInCallConfereceScreen();
				// The countdown timer is cancelled only on the audio path of conference init.
				// While it runs, incoming calls are rejected above.
				if(AppMain.rcsAppMain.isConferenceCountdownTimerRunning()){
					AppMain.rcsAppMain.cancelConferenceCountdownTimer();
				}
			}else{
				// Video conferences start their timer from the current nanoTime in the slot at
				// index. Audio conferences start it on the first added party.
				ApiUtils.callinfo[index].timer_value = System.nanoTime();
				if(AppUtils.vchandler == null){
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			break;
		case CALL_EVENT_BCONF_CREATED_SUCCESS:
			GlobalData.VCCoordinator = -1;
			if(ApiUtils.getPresentCalls() <= 0){
				ApiUtils.setPresentCalls(1);
			}
			
			IdentityInfoStruct confinfo = new IdentityInfoStruct();
			confinfo.uri = sessionobj.bconfNumberTobeDial;
			NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.BCONF_IN_PROGRESS, sessionobj.sessionId);
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				startInCallConfereceScreen();
			}else{
				ApiUtils.callinfo[index].timer_value = System.nanoTime();
				if(AppUtils.vchandler == null){
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			String groupID = ChatUtils.getGroupId();
    		String groupName = ChatUtils.getGroupName();
    		
    		Log.d("CallbackHandler", "groupId::" + groupID);
    		Log.d("CallbackHandler", "groupName::" + groupName);
    				
    		// Server UTC time is used as the command index of the invite, so that index follows
    		// server time rather than the device clock.
    		long index2 = AppMain.getServerUtcTimeNow();
			FlowChat.getInstance().sendBridgeConferenceInvite(null,groupID,
					groupName,
					confinfo.uri,
					sessionobj.initiaterBconfFlag,
					index2);
			break;
			
		case CALL_EVENT_BCONF_CREATED_FAILED:
			call.releaseComplete(sessionobj.sessionId, false);
			GlobalData.VCCoordinator= -1;			
			
			long cmdIndex =  AppMain.getServerUtcTimeNow();
			FlowChat.getInstance().deleteGroupOfBridgeConf(sessionobj.groupIdOfBconf,
					cmdIndex);
			
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.fail_bridge_conf), Toast.LENGTH_SHORT).show();
			if (AppUtils.incallhandler != null) {
                objMsg = AppUtils.incallhandler.obtainMessage();
                if (objMsg != null) {
                    objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
                    // Unlike the other BRIDGE_CONF_END messages, arg1 here carries the event
                    // ordinal, not the slot index, and obj is not set.
                    objMsg.arg1 = eCallEvent.CALL_EVENT_BCONF_CREATED_FAILED.ordinal();
                    AppUtils.incallhandler.sendMessage(objMsg);
                }
            }
			break;
			
		case CALL_EVENT_BCONF_END:
			// Only one target handles the end of the conference: the video conference screen, else
			// the in-call screen. With neither open, an outgoing conference is ended through chat
			// and its row deleted; any other conference session is just released.
			if(AppUtils.vchandler != null){
				objMsg = AppUtils.vchandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
					objMsg.arg1 = index;
					AppUtils.vchandler.sendMessage(objMsg);
				}
			}
			else if(AppUtils.incallhandler != null){				
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);					
				}	
			}
			else{
				if(sessionobj.isBconfMoCall){
					long cmdIndex2 =  AppMain.getServerUtcTimeNow();
					FlowChat.getInstance().sendBridgeConferenceEndRequest(null,
							sessionobj.groupIdOfBconf,sessionobj.bconfNumberTobeDial,
							1,cmdIndex2);
					db.deleteConfRowWithGroupIdAndConfNumber(sessionobj.groupIdOfBconf,
							sessionobj.bconfNumberTobeDial);
					
				}else
					call.releaseComplete(sessionobj.sessionId, false);
				GlobalData.VCCoordinator = -1;
			}
						
			// History is written for every conference end, open screen or not, and always as
			// BCONF_OUT whatever the call's direction.
			UnifiedHistory unifiedhistory = new UnifiedHistory();
			unifiedhistory.historyType = HistoryType.CALL_HISTORY;
			unifiedhistory.inoutType = InOutType.BCONF_OUT;
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
				unifiedhistory.callType = CallType.AUDIO_CALL;
			else
				unifiedhistory.callType = CallType.VIDEO_CALL;
			unifiedhistory.sessionID = sessionobj.sessionId;
			if(AppUtils.isFlowClient()){
				unifiedhistory.uri = sessionobj.remoteDisplayName;
			}else{
				unifiedhistory.uri = sessionobj.remoteUri;
			}
			// The duration comes from the conference screen when it exists. Otherwise it is the
			// text currently shown on the shared chronometer.
			if(IncallConferenceActivity.getIncallConfInstance() != null){
				unifiedhistory.duration = IncallConferenceActivity.getIncallConfInstance().getDurationOfConference();
			}
			else{
				unifiedhistory.duration = AppMain.rcsAppMain.getChronometerInstance().getText().toString();
			}
			unifiedhistory.accountId = CoreSystem.getIMSI();
			db.addHistory(unifiedhistory);
			if(AppUtils.mainTabHandler != null){
				objMsg = AppUtils.mainTabHandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
					AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
				}
			}
			NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.BCONF_IN_PROGRESS.ordinal());
			break;
		case CALL_EVENT_BCONF_ADD_PARTY_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_ADD_PARTY_SUCCESS....");
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.addparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.success), Toast.LENGTH_SHORT).show();
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				Log.i("CallbackHandler", "Audio Conference list Size is before add is:: " + GlobalData.audioConfList.size());
				// The conference timer starts only when the first participant is added to an empty
				// list. Later additions keep the original start time.
				if(GlobalData.audioConfList.size() == 0){
					ApiUtils.callinfo[index].timer_value = System.nanoTime();
				}
				GlobalData.audioConfList.add(sessionobj.conf_add_participant.uri);
				Log.i("CallbackHandler", "Audio Conference list Size is:::: " + GlobalData.audioConfList.size());
				if(AppUtils.incallhandler == null){
					Log.i("CallbackHandler", "Launch InCallScreen For Conference 1111");
					startInCallConfereceScreen();
				}
			}else{	
				Log.i("CallbackHandler", "Launch VideoConf Screen");
				GlobalData.videoConfList.add(sessionobj.conf_add_participant.uri);
				if(AppUtils.vchandler == null){
					Log.i("CallbackHandler", "Launch VideoConf Screen  1111");
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			break;
		case CALL_EVENT_BCONF_ADD_PARTY_FAILURE:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.addparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_BCONF_MEGRE_IND:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_MEGRE_IND");
			// A merge switches later mute and pause events to the video conference handler.
			GlobalData.VCCoordinator = 1;
			break;
		case CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS....");
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.removeparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.success), Toast.LENGTH_SHORT).show();
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				// remove(Object) takes out at most one matching URI. A URI added twice is still
				// listed once after one removal.
				GlobalData.audioConfList.remove(sessionobj.conf_add_participant.uri);
			}
			else{
				GlobalData.videoConfList.remove(sessionobj.conf_add_participant.uri);
			}
			break;
		case CALL_EVENT_BCONF_REMOVE_PARTY_FAILURE:
			Toast.makeText(AppMain.mContext,  AppMain.mContext.getString(R.string.removeparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.failed), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	private static void startInCallConfereceScreen(){
		// The conference screen is started from the application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is needed. AUDIO_CONF marks it as an audio conference.
		Intent incallConf = new Intent(AppMain.mContext, IncallConferenceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putBoolean("AUDIO_CONF", true);
		incallConf.putExtras(bundle);
		AppMain.mContext.startActivity(incallConf);
	}
	/**
	 * The session id is passed as CALLID so the video conference screen can find its call.
	 */
	private static void openVideoConfScreen(long callId){
		Intent videoConf = new Intent(AppMain.mContext, VideoConference.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("CALLID", callId);
		videoConf.putExtras(bundle);
		AppMain.mContext.startActivity(videoConf);
	}
	/**
	 * VSID and DATA carry the video share id and the caller URI to the request screen.
	 */
	public static void showVideoShareRequestScreen(VideoShareIndStruct videoShareInd){
		Intent videoShareRequest = new Intent(AppMain.mContext, IncomingVideoShareRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("VSID", videoShareInd.video_share_id);
		bundle.putString("DATA", videoShareInd.caller_uri);
		videoShareRequest.putExtras(bundle);
		AppMain.mContext.startActivity(videoShareRequest);
	}
	
	private static void showVideoRequestScreen(long callid){
		Intent videorequest = new Intent(AppMain.mContext, IncomingVideoRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("CALLID", callid);
		videorequest.putExtras(bundle);
		AppMain.mContext.startActivity(videorequest);
	}
	
	/**
	 * INFO is 0 for a call that rings with no other call present and 1 for a call that arrives
	 * while another call is active.
	 */
	private static void showIncomingCallAlert(long callid, int info) {
		Log.i("CallbackHandler", "Enter showIncomingCallAlert");
		Bundle b = new Bundle();
		b.putLong("CALLID", callid);
		b.putInt("INFO", info);
		Intent i = new Intent();
		i.setClass(AppMain.mContext, IncomingCall.class);
		i.putExtras(b);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppMain.mContext.startActivity(i);
	}

    /**
     * Single entry point for call state callbacks. It is static synchronized, so callbacks are
     * serialised on the class lock and never interleave their updates to the shared static call
     * state. It returns without doing anything when the session object is null, when its session
     * id maps to no valid call slot, or when the state repeats, except for HELD.
     */
    public static synchronized void handleCallStateChange(final CallSessionObject lineInfo)
    {
        if (lineInfo == null)
        {
            Log.i("CallbackHandler", "Session object is null hence returning");
            return;
        }

        Log.i("CallbackHandler", "callid ::::::::::::::::::::::::::::;;" + lineInfo.sessionId);
        /* get current call using line info object */
        CallSession session = call.getSessionById(lineInfo.sessionId);
        // The index must be checked before any access to ApiUtils.callinfo. The code treats slots
        // 0 and 1 as the two lines, and reads slot 0 as active and slot 1 as held.
        int callIdIndex = GlobalData.getCallIdIndex(lineInfo.sessionId);
        if(!ApiUtils.isValidIndex(callIdIndex)){
            Log.i("CallbackHandler", " Invalid index hence returing ::::::::::: ");
            return;
        }
        // The current call id is set before the repeat-state check below, so a repeated update
        // that is then ignored still makes this session the current one.
        GlobalData.setCurrentCallid(lineInfo.sessionId);
        Log.i("CallbackHandler", "currentState:::::::::::::::::::::::::::::;;" + lineInfo.currState);
        Log.i("CallbackHandler", "prevState::::::::::::::::::::;" +lineInfo.prevState);
        /* Avoid handling the same state again,
         * except for the held state, which may be reported several times.
         */
        if ((CallSession.eCallState.CALL_STATE_HELD != lineInfo.currState) && (lineInfo.currState == lineInfo.prevState))
        {
            Log.i("CallbackHandler", "Returning as current state is same as previous state");
            return;
        }
        switch (lineInfo.currState)
        {
            case CALL_STATE_RING_OUT:
                audiomgr.stopAudioPlayback();
                Log.i("CallbackHandler","In state CALL_STATE_RING_OUT :::::::::::::::::::::::: ");
                break;
            case CALL_STATE_CONNECTED:
                audiomgr.stopAudioPlayback();
                if (session == null) {
                    return;
                }

                // Coming from early media means the early media branch has already counted the
                // call, opened the screen and written history for it. This path only refreshes the
                // connected UI, or opens the in-call screen when no in-call handler exists, and
                // then returns before that work can run a second time.
                if ((session.getPreviousState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA))
                {
                    if(AppUtils.incallhandler != null)
                    {
                        Log.i("CallbackHandler", "Enable the Mute and Hold buttons");
                        Message msg = AppUtils.incallhandler.obtainMessage();
                        msg.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                        msg.arg1 = callIdIndex;
                        msg.obj = lineInfo;
                        // Putting the message at the front of the queue makes it run before any UI
                        // messages that are already pending. Every handler message in this method
                        // except ENDCALL, BRIDGE_CONF_END and the contact list reset is sent this
                        // way.
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                    }
                    else
                    {
                        Log.i("CallbackHandler", "Handler is null::::;");
                        if(session.getBconfMtFlag()){// mobile-terminated bridge conference call: join the bridge conference
                            // The join time is taken from the server's UTC clock rather than the
                            // device clock.
                            long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                            FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);

                        }
                        openInCallScreen(session.getBconfMtFlag());
                    }
                    return;
                }
                if(AppUtils.incominghandler != null)
                {
                    Log.i("CallbackHandler", "Removing incominghandler in CALL_STATE_CONNECTED");
                    try {
                        // When auto-answer is on, audio starts with handset as the default mode. A
                        // RemoteException here is only printed, and the incoming screen is still
                        // discarded.
                        if (settings.getAutoAnswer()) {
                            audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = AppUtils.incominghandler.obtainMessage();
                    if (msg1 != null) {
                        Log.i("CallbackHandler", "Incoming Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;
                        AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }

                if(AppUtils.outgoinghandler != null)
                {
                    Log.i("CallbackHandler", "Removing outgoinghandler in CALL_STATE_CONNECTED");
                    Message msg1 = AppUtils.outgoinghandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "Outgoing Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;

                        AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }
                // Any value other than -1 marks a coordinator (conference) call. Its whole
                // connected handling happens here, and the branch returns before the normal call
                // path.
                if(-1 != GlobalData.VCCoordinator )
                {
                    // coming to this state for coordinator call
                    Log.i("CallbackHandler","Opening the VC screen :::::::::::::::::::::::: ");
                    ApiUtils.callinfo[callIdIndex].timer_value = System.nanoTime();

                    if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                    {
                        if(ApiUtils.getPresentCalls() <= 0 )
                        {
                            ApiUtils.setPresentCalls(1);
                        }
                        Intent VCintent = new Intent(AppMain.mContext,InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle b = new Bundle();
                        b.putBoolean("AUDIO_CONF", true);
                        VCintent.putExtras(b);
                        AppMain.mContext.startActivity(VCintent);
                    }
                    else
                    {
                        // A video conference call lowers the present-call count by one, never
                        // below zero. For example, 2 becomes 1 and 0 stays 0. An audio conference
                        // call instead raises a count of zero or less to 1.
                        int numpresentcall = ApiUtils.getPresentCalls();
                        if( numpresentcall >0)
                        {
                            ApiUtils.setPresentCalls(numpresentcall - 1);

                        }
                        Log.i("CallbackHandler", "CALL_STATE_CONNECTED:: Open Video Conf Screen");

                        if(AppUtils.incallhandler != null)
                        {
                            Log.i("CallbackHandler", "DISCARD incall screen");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }

                        // The participant is added to the list before the screen opens, so the
                        // screen can see it.
                        GlobalData.videoConfList.add(lineInfo.conf_add_participant.uri);
                        openVideoConfScreen(lineInfo.sessionId);
                    }

                    if(ringer != null)
                    {
                        ringer.stopRing();
                    }

                    String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                    /* Add history */
                    if (lineInfo.callHistType != InOutType.OUTGOING)
                    {
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        history.inoutType = lineInfo.callHistType;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        // Flow clients store the remote display name as the history address. Other
                        // clients store the remote URI.
                        if (AppUtils.isFlowClient()) {
                            history.uri = lineInfo.remoteDisplayName;
                        } else {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();
                        history.duration = conDuration;
                        db.addHistory(history);
                        if (AppUtils.mainTabHandler != null) {
                            Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                            if (msg1 != null) {
                                msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                            }
                        }
                    }
                    else
                    {
                        db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                    }

                    if (ApiUtils.getPresentCalls() > 0 )
                    {
                        Log.i("CallbackHandler", "before calling show notification in call progress in call connected to bconf bridge...");
                        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                    }
                    // Slot 0 is read as the active line and slot 1 as the held line. When this
                    // session occupies one slot and the call in the other slot is audio, the
                    // default mode is set to speaker. When it occupies neither slot, audio is
                    // started with speaker as the default.
                    long activeCallSessionId = ApiUtils.callinfo[0].callId;
                    long heldCallSessionId = ApiUtils.callinfo[1].callId;
                    if (activeCallSessionId == lineInfo.sessionId)
                    {
                        CallSession heldSession = call.getSessionById(heldCallSessionId);
                        if (heldSession != null)
                        {
                            if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                    }
                    else if(heldCallSessionId == lineInfo.sessionId)
                    {
                        CallSession heldSession = call.getSessionById(activeCallSessionId);
                        if (heldSession != null)
                        {
                            if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                    }
                    else
                    {
                        audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                    }
                    return;
                }
                else
                {
                    // The proximity sensor is registered only when its mode is not already on.
                    if(!GlobalData.getProximitySensorMode())
                    {
                        registerProximity();
                    }

                    if(isNewCall == lineInfo.sessionId)
                    {
                        isNewCall = -1;
                        Log.i("CallbackHandler", "Is new call true::::;");
                        removeMidCallScreens(true);
                        // Stores the connect moment in nanoseconds for this call slot.
                        ApiUtils.callinfo[callIdIndex].timer_value = System.nanoTime();
                        // A count of zero or less means this is the only call, so the count
                        // becomes 1, ringing stops and the in-call screen opens. Otherwise another
                        // call is already present and the count becomes 2.
                        if(ApiUtils.getPresentCalls() <= 0 )
                        {
                            Log.i("CallbackHandler", "Is present calls ::::;" + ApiUtils.getPresentCalls());

                            ApiUtils.setPresentCalls(1);

                            if (ringer != null)
                            {
                                ringer.stopRing();
                            }


                            acquireWiFiLock(AppMain.mContext);
                            if(lineInfo.isBconfMtCall){
                                long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                                FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);
                            }
                            openInCallScreen(lineInfo.isBconfMtCall);


                            // Video calls default to the speaker. Audio calls keep whatever mode
                            // is already set.
                            if (lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                            }
                        }
                        else    /* Hold call is in progress  */
                        {
                            // Another call already exists, so this one becomes the second of the
                            // two lines.
                            ApiUtils.setPresentCalls(2);
                            long activeCallSessionId = ApiUtils.callinfo[0].callId;
                            long heldCallSessionId = ApiUtils.callinfo[1].callId;

                            if (activeCallSessionId == lineInfo.sessionId)
                            {

                                CallSession heldSession = call.getSessionById(heldCallSessionId);
                                if (heldSession != null)
                                {
                                    if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        // The mode switches to speaker only when the other line is
                                        // audio and this one is not. An audio call joining another
                                        // audio call leaves the default mode unchanged, and so
                                        // does a video call when the other line is video.
                                        if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                        {
                                            audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                        }
                                    }
                                }
                            }
                            else if(heldCallSessionId == lineInfo.sessionId)
                            {
                                CallSession heldSession = call.getSessionById(activeCallSessionId);
                                if (heldSession != null)
                                {
                                    if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                        {
                                            audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                        }
                                    }
                                }
                            }
                            if (AppUtils.incallhandler != null){
                                Message msg = AppUtils.incallhandler.obtainMessage();
                                if (msg != null) {
                                    Log.i("CallbackHandler", "CallConnected screen");
                                    msg.what = eAppServiceState.CALL_CONNECTED.ordinal();
                                    msg.arg1 = callIdIndex;
                                    msg.obj = lineInfo;
                                    AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                                }
                            }
                            else{
                                Log.i("CallbackHandler", "22222222222222222222s: Handler is null:::;");
                                if(lineInfo.isBconfMtCall){
                                    long callStartTimeWrtServer = AppMain.getServerUtcTimeNow();
                                    FlowChat.getInstance().joinToBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(), callStartTimeWrtServer);
                                }
                                openInCallScreen(lineInfo.isBconfMtCall);
                            }

                        }

                        String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                        /* Add/Update history */
                        if (lineInfo.callHistType != InOutType.OUTGOING) {
                            UnifiedHistory history = new UnifiedHistory();
                            history.historyType = HistoryType.CALL_HISTORY;
                            history.inoutType = lineInfo.callHistType;
                            if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                            {
                                history.callType = CallType.AUDIO_CALL;
                            }
                            else
                            {
                                history.callType = CallType.VIDEO_CALL;
                            }
                            history.sessionID = lineInfo.sessionId;
                            if (AppUtils.isFlowClient()  ) {
                                history.uri = lineInfo.remoteDisplayName;
                            } else {
                                history.uri = lineInfo.remoteUri;
                            }
                            history.accountId = CoreSystem.getIMSI();
                            history.duration = conDuration;
                            db.addHistory(history);
                            if (AppUtils.mainTabHandler != null) {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }
                            }
                        }
                        else
                        {
                            db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                        }
                        if (ApiUtils.getPresentCalls() > 0 ) {
                            Log.i("CallbackHandler", "before calling show notification in call progress in call connected state...");
                            NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                        }


                        /* Initiate the capability query for incoming and missed calls */
                        if (lineInfo.callHistType == InOutType.INCOMING
                                || lineInfo.callHistType == InOutType.MISSED) {

                            Log.i("CallbackHandler", "Initiate Capability Query from MT in CALL_STATE_CONNECTED" + lineInfo.remoteUri);
                            /* 2 seconds delay before the query */
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 2*1000, 0);
                        }

                        NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

                    }
                    else
                    {
                        Log.i("CallbackHandler", "Is new call false::::;");
                        if(AppUtils.incallhandler != null){
                            // The capability query runs only when the in-call handler exists.
                            // Without the handler, nothing but a log line happens.
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0,0);
                            Log.i("CallbackHandler", "UPDATE_CALL_CONNECTED_UI is new call false screen");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }
                        else
                        {
                            Log.i("CallbackHandler", "Handler is null::::;");
                        }
                    }


                }

                break;
            // This repeats the first-connect setup of the connected branch, so a call gets its
            // screen, count and history at whichever of early media or connected comes first.
            // Unlike the connected branch, it does not call removeMidCallScreens, reset the timer
            // or join a bridge conference in the first-call path.
            case CALL_STATE_EARLY_MEDIA:
                if(AppUtils.outgoinghandler != null)
                {
                    Log.i("CallbackHandler", "Removing outgoinghandler in CALL_STATE_EARLY_MEDIA");
                    Message msg1 = AppUtils.outgoinghandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "Outgoing Call screen screen");
                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        msg1.arg1 = 0;

                        AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg1);
                    }
                }
                if(!GlobalData.getProximitySensorMode())
                {
                    registerProximity();
                }
                if (isNewCall == lineInfo.sessionId) {
                    isNewCall = -1;
                    Log.i("CallbackHandler", "Is new call true::::;");
                    if (ApiUtils.getPresentCalls() <= 0) {
                        Log.i("CallbackHandler", "Is present calls ::::;" + ApiUtils.getPresentCalls());

                        ApiUtils.setPresentCalls(1);

                        if (ringer != null)
                            ringer.stopRing();


                        acquireWiFiLock(AppMain.mContext);
                        openInCallScreen(lineInfo.isBconfMtCall);
                        if (lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO) {
                            audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                        }
                    } else    /* Hold call is in progress  */
                    {
                        ApiUtils.setPresentCalls(2);
                        long activeCallSessionId = ApiUtils.callinfo[0].callId;
                        long heldCallSessionId = ApiUtils.callinfo[1].callId;

                        if (activeCallSessionId == lineInfo.sessionId) {

                            CallSession heldSession = call.getSessionById(heldCallSessionId);
                            if (heldSession != null) {
                                if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
                                    if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                    }
                                }
                            }
                        } else if (heldCallSessionId == lineInfo.sessionId) {
                            CallSession heldSession = call.getSessionById(activeCallSessionId);
                            if (heldSession != null) {
                                if (heldSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
                                    if(lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO)
                                    {
                                        audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
                                    }
                                }
                            }
                        }

                        if (AppUtils.incallhandler != null) {
                            Message msg = AppUtils.incallhandler.obtainMessage();
                            if (msg != null) {
                                Log.i("CallbackHandler", "CallConnected screen");
                                msg.what = eAppServiceState.CALL_CONNECTED.ordinal();
                                msg.arg1 = callIdIndex;
                                msg.obj = lineInfo;
                                AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
                            }
                        } else {
                            Log.i("CallbackHandler", "22222222222222222222s: Handler is null:::;");
                            openInCallScreen(lineInfo.isBconfMtCall);
                        }

                    }

                    String conDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                    /* Add/Update history */
                    if (lineInfo.callHistType != InOutType.OUTGOING) {
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        history.inoutType = lineInfo.callHistType;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        if (AppUtils.isFlowClient()  ) {
                            history.uri = lineInfo.remoteDisplayName;
                        } else {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();
                        history.duration = conDuration;
                        db.addHistory(history);
                        if (AppUtils.mainTabHandler != null) {
                            Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                            if (msg1 != null) {
                                msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                            }
                        }
                    }
                    else
                    {
                        db.updateCallDurationWithSessionId(conDuration, lineInfo.sessionId);
                    }
                    if (ApiUtils.getPresentCalls() > 0 ) {
                        Log.i("CallbackHandler", "before calling show notification in call progress in call connected state...");
                        NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.CALL_PROGRESS, lineInfo.sessionId);
                    }


                    /* Initiate the capability query for incoming and missed calls */
                    if (lineInfo.callHistType == InOutType.INCOMING
                            || lineInfo.callHistType == InOutType.MISSED) {

                        Log.i("CallbackHandler", "Initiate Capability Query from MT in CALL_STATE_CONNECTED" + lineInfo.remoteUri);
                        /* 2 seconds delay before the query */
                        initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 2 * 1000, 0);
                    }

                    NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

                } else {
                    Log.i("CallbackHandler", "Is new call false::::;");

                    if (AppUtils.incallhandler != null) {
                        initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0, 0);
                        Log.i("CallbackHandler", "UPDATE_CALL_CONNECTED_UI is new call false screen");
                        Message msg1 = AppUtils.incallhandler.obtainMessage();
                        msg1.what = eAppServiceState.UPDATE_CALL_CONNECTED_UI.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                    } else {
                        Log.i("CallbackHandler", "Handler is null::::;");
                    }
                }

                break;
            case CALL_STATE_HELD:
                Log.i("CallbackHandler","CALL_STATE_HELD");
                // notifyAll may only be called while holding the object's monitor, hence the
                // synchronized block. It wakes every thread waiting on holdSuccess for the hold to
                // take effect.
                if(GlobalData.holdSuccess != null)
                {
                    GlobalData.getInstance();
                    synchronized (GlobalData.holdSuccess)
                    {

                        GlobalData.getInstance();
                        GlobalData.holdSuccess.notifyAll();
                    }
                }

                if(AppUtils.incallhandler != null)
                {
                    Message msg1 = AppUtils.incallhandler.obtainMessage();
                    if(msg1 != null){
                        // The capability exchange runs only when the hold is local. A remote hold
                        // just updates the UI.
                        if(lineInfo.heldState == CallSession.eHeldState.HELD_LOCAL)
                        {
                            initateCapabilityExchangeWithDelay(lineInfo.remoteUri, 0, 0);
                        }
                        Log.i("CallbackHandler", "addcallhandler STATE_HELD");
                        msg1.what = eAppServiceState.STATE_HELD.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                    }


                }

                if(AppUtils.incallvideohandler != null)
                {
                    Message msg1 = AppUtils.incallvideohandler.obtainMessage();
                    if(msg1 != null){
                        Log.i("CallbackHandler", "incallvideohandler STATE_HELD");
                        msg1.what = eAppServiceState.STATE_HELD.ordinal();
                        msg1.arg1 = callIdIndex;
                        msg1.obj = lineInfo;
                        AppUtils.incallvideohandler.sendMessageAtFrontOfQueue(msg1);
                    }


                }
                else
                {
                    Log.i("CallbackHandler", "incallvideohandler Handler is null: HOLD:::;");
                }

                break;
            case CALL_STATE_IDLE:
                Log.d("CallbackHandler","prevState:"+session.getPreviousState());
                Log.d("CallbackHandler","Inside CALL_STATE_IDLE");

                String callDuration = ApiUtils.getTimerValueWithSessionId(lineInfo.sessionId);
                // "00:00" is treated as no talk time, so a call rating is requested only for calls
                // that lasted longer. Calls started from a push get a rating notification instead
                // of an activity.
                if(!callDuration.equals("00:00")){
                    if(!AppMain.rcsAppMain.getIsCallFromPush()){
                        Intent intent = new Intent(AppMain.mContext , UserExperienceActivity.class);
                        intent.putExtra("CALL_ID", lineInfo.sessionId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppMain.mContext.startActivity(intent);

                    }else{
                        NotificationMgr.getInstance(AppMain.mContext).showCallRatingNotification(lineInfo.sessionId);
                    }
                }
                AppMain.rcsAppMain.stopTimerOfHoldCall2Sec();

                Log.d("CallbackHandler","GlobalData.VCCoordinator:"+GlobalData.VCCoordinator);
                // This undoes the stopAudioPlayback done on ring-out and on connect.
                audiomgr.resumeAudioPlayback();

                if(AppUtils.callTransferHandler != null)
                {
                    Log.i("CallbackHandler", "DISCARD transfer screen if opened");
                    Message callTransferMsg = AppUtils.callTransferHandler.obtainMessage();
                    callTransferMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    callTransferMsg.arg1 = callIdIndex;
                    callTransferMsg.obj = session;
                    AppUtils.callTransferHandler.sendMessageAtFrontOfQueue(callTransferMsg);
                }

                if(AppUtils.chatContactsSelectionHandler != null)
                {
                    Log.i("CallbackHandler", "DISCARD ChatContactsSelection screen if opened");
                    Message callTransferMsg = AppUtils.chatContactsSelectionHandler.obtainMessage();
                    callTransferMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    AppUtils.chatContactsSelectionHandler.sendMessageAtFrontOfQueue(callTransferMsg);
                }
                // For a coordinator call, the video conference handler is sent BRIDGE_CONF_END in
                // normal queue order. Only when that handler is absent does this code reset
                // VCCoordinator to -1 and complete the release itself.
                if(-1 != GlobalData.VCCoordinator )
                {

                    if(AppUtils.incominghandler != null)
                    {
                        Log.i("CallbackHandler", "removeMidCallScreens incominghandler");
                        Message msg1 = AppUtils.incominghandler.obtainMessage();
                        if(msg1 != null){
                            Log.i("CallbackHandler", "Incoming Call screen screen");
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = 0;

                            AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                        }
                    }

                    if(AppUtils.vchandler != null)
                    {
                        Message msg1 = AppUtils.vchandler.obtainMessage();
                        if(msg1 != null){
                            msg1.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
                            msg1.arg1 = callIdIndex;
                            AppUtils.vchandler.sendMessage(msg1);
                        }
                    }
                    else
                    {
                        GlobalData.VCCoordinator = -1;
                        call.releaseComplete(lineInfo.sessionId, true);
                        if ((lineInfo.callMode != CallSession.eCallMode.CALL_MODE_AUDIO) && (AppUtils.incallhandler != null))
                        {
                            Log.i("CallbackHandler", "DISCARD incall screen CALL_STATE_IDLE");
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                            msg1.arg1 = callIdIndex;
                            msg1.obj = lineInfo;
                            AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg1);
                        }

                    }

                    if(ringer != null)
                        ringer.stopRing();

                }
                else
                {
                    Log.i("CallbackHandler", "the isNewCall value:::::::::::::: "+ isNewCall);
                    if(lineInfo.prevState == lineInfo.currState){
                        Log.i("CallbackHandler", "lineInfo.state == lineInfo.prevState STATE ::::::::::;");
                        removeMidCallScreens(true);

                        /* Reset the call info data object */
                        ApiUtils.resetCallInfo(callIdIndex);
                        if(callIdIndex == 0){
                            if(ApiUtils.callinfo[1].callId != -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                            else
                                GlobalData.setCurrentCallid(-1);
                        }
                        else {
                            if(ApiUtils.callinfo[0].callId != -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                            else
                                GlobalData.setCurrentCallid(-1);

                        }
                        return;
                    }
                    // isNewCall still matching the session here means neither the connected branch
                    // nor the early media branch consumed it, so the call is ending before either
                    // of those states was handled for it. That is why this path writes the history
                    // row, and for incoming calls that were not rejected it treats the call as
                    // missed.
                    if(isNewCall == lineInfo.sessionId)
                    {
                        Log.i("CallbackHandler", "isNewCall TRUE");
                        isNewCall = -1;
                        UnifiedHistory history = new UnifiedHistory();
                        history.historyType = HistoryType.CALL_HISTORY;
                        if(lineInfo.callMode == CallSession.eCallMode.CALL_MODE_AUDIO)
                        {
                            history.callType = CallType.AUDIO_CALL;
                        }
                        else
                        {
                            history.callType = CallType.VIDEO_CALL;
                        }
                        history.sessionID = lineInfo.sessionId;
                        if(AppUtils.isFlowClient())
                        {
                            history.uri = lineInfo.remoteDisplayName;
                        }
                        else
                        {
                            history.uri = lineInfo.remoteUri;
                        }
                        history.accountId = CoreSystem.getIMSI();

                        // An incoming or missed call that was not rejected is handled as missed.
                        // The incoming screen is discarded, or its notification removed when no
                        // screen handler exists, and the missed-call counter is incremented.
                        if ((lineInfo.callHistType == InOutType.INCOMING) || (lineInfo.callHistType == InOutType.MISSED))
                        {
                            history.inoutType = lineInfo.callHistType;
                            if (AppUtils.callRejected == false) {
                                if (AppUtils.incominghandler != null) {
                                    Message msg1 = AppUtils.incominghandler.obtainMessage();
                                    if (msg1 != null) {
                                        Log.i("CallbackHandler", "Send message to Incoming Call screen");
                                        msg1.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                                        msg1.arg1 = 0;

                                        AppUtils.incominghandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                } else {
                                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_CALL.ordinal());
                                }

                                AppUtils.missedCallCounter++;
                                // The missed-call notification is skipped for one client type, but
                                // the counter above is still incremented.
                                if(!AppUtils.getIsUsaRelianceClient()){
                                    NotificationMgr.getInstance(AppMain.mContext).showMissedCallNotification(NotificationStates.CALL_MISSED.ordinal(), history.uri);
                                }
                                if((MainTabActivity.getMainTabActivity() != null) && (MainTabActivity.getMainTabActivity().getCurrentTab() != 3))
                                    MainTabActivity.getMainTabActivity().updateMissedCallOnHistoryTab(true);
                            }

                        }
                        else
                        {
                            history.inoutType = InOutType.OUTGOING;
                        }
                        // A bridge conference call overrides the direction chosen above with
                        // BCONF_IN. It leaves the bridge conference only when a conference number
                        // is known and the group is recorded as in the conference.
                        if (lineInfo.isBconfMtCall) {
                            history.inoutType = InOutType.BCONF_IN;
                            if ((lineInfo.bconfNumberTobeDial != null) && db.getGroupBconfStatusFromConfNumber(lineInfo.bconfNumberTobeDial) == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal()) {
                                final long leaveTimeWrtServer = AppMain.getServerUtcTimeNow();
                                FlowChat.getInstance().leaveFromBridgeConf(lineInfo.groupIdOfBconf, lineInfo.bconfNumberTobeDial, leaveTimeWrtServer);
                            }
                        }
                        // The rejected flag is cleared once it has been read, so the next ended
                        // call starts out as not rejected.
                        AppUtils.callRejected =false;
                        // The add-versus-update choice reads lineInfo.callHistType, not
                        // history.inoutType. A bridge conference call that was relabelled BCONF_IN
                        // above is therefore still added or updated according to its original
                        // direction.
                        if (lineInfo.callHistType != InOutType.OUTGOING){
                            history.duration = callDuration;
                            db.addHistory(history);
                            if (AppUtils.mainTabHandler != null) {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }
                            }
                        }
                        else
                        {
                            db.updateCallDurationWithSessionId(callDuration, lineInfo.sessionId);

                            // The balance and duration message is sent only for outgoing calls
                            // that got past dialing, ring-out and remote release alert, and that
                            // lasted longer than "00:00".
                            if ((AppUtils.mainTabHandler != null)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_DIALING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_REMOTE_RELEASE_ALERT)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_RING_OUT)
                                    && !(callDuration.equals("00:00")))
                            {
                                Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                if (msg1 != null) {
                                    msg1.what = eAppServiceState.SHOW_BALANCE_DURATION.ordinal();
                                    msg1.obj = lineInfo.sessionId;
                                    AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                }

                            }

                        }

                        if (ringer != null) {
                            ringer.stopRing();
                        }
                        removeMidCallScreens(true);
                        /* Reset the call info data object */
                        ApiUtils.resetCallInfo(callIdIndex);
                        // After the slot is reset, the current call id moves to the other slot if
                        // any call remains.
                        int numPresentCalls = ApiUtils.getPresentCalls();
                        if(numPresentCalls > 0) {
                            if(ApiUtils.callinfo[0].callId == -1)
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                            else
                                GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                        }
                        // Release is completed with false when the call came from RELEASING or
                        // from RING_IN. Every other previous state completes it with true.
                        if(((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RELEASING) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE)
                                || ((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RING_IN) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE))
                        {
                            Log.i("CallbackHandler", "Calling Release  false ::::::::::::;"+ lineInfo.sessionId);
                            call.releaseComplete(lineInfo.sessionId, false);
                        }
                        else
                        {
                            Log.i("CallbackHandler", "Calling Release  true ::::::::::::;"+ lineInfo.sessionId);
                            call.releaseComplete(lineInfo.sessionId, true);
                        }
                    }
                    else
                    {
                        Log.i("CallbackHandler", "isNewCall False");
                        removeMidCallScreens(false);
                        // Ending the call that set the make-call mode returns the mode to NORMAL
                        // and clears its call id to 0.
                        if(lineInfo.sessionId == GlobalData.MakeCallCallModeCid){
                            GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.NORMAL.ordinal();
                            GlobalData.MakeCallCallModeCid = 0;
                        }
                        CallSession.eCallState state;
                        // When no session is found on the other line, that line is treated as
                        // IDLE, so ringing does not resume.
                        int otherIndex = ApiUtils.getOtherIndex(callIdIndex);
                        CallSession otherSession = call.getSessionById(ApiUtils.callinfo[otherIndex].callId);
                        if(otherSession == null )
                        {
                            Log.i("CallbackHandler", "No Other Session Present");
                            state = CallSession.eCallState.CALL_STATE_IDLE;
                        }
                        else{
                            state = otherSession.getCurrentState();
                        }

                        /* Resume ringing if the other line is ringing */
                        if(state == CallSession.eCallState.CALL_STATE_RING_IN){

                            // The other line is still ringing in, so the ringer starts again, with
                            // speaker selected as the audio type for the ring.
                            audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, ImgSettings.eDefaultAudioMode.HANDSET);
                            ringer.startRing();


                        }
                        if(AppUtils.contactlisthandler!= null){
                            Message msg1 = AppUtils.contactlisthandler.obtainMessage();
                            if (msg1 != null) {
                                Log.i("CallbackHandler", "**** RESET_SERVICELAUNCH ****");
                                msg1.what = 205;
                                msg1.arg1 = callIdIndex;
                                AppUtils.contactlisthandler.sendMessage(msg1);
                            }
                        }
                        if(AppUtils.incallvideohandler != null)
                        {
                            Message msg1 = AppUtils.incallvideohandler.obtainMessage();
                            if(msg1 != null){
                                Log.i("CallbackHandler", "**** ENDCALL INVIDEO HANDLER ****");
                                msg1.what = eAppServiceState.ENDCALL.ordinal();
                                msg1.arg1 = callIdIndex;
                                msg1.obj = lineInfo;
                                AppUtils.incallvideohandler.sendMessage(msg1);

                            }
                        }
                        // Subtracting one tests whether this was the last call. With a count of 1,
                        // the proximity sensor and the Wi-Fi lock are released.
                        if( (ApiUtils.getPresentCalls() - 1) == 0 ){
                            unregisterProximity();

                            releaseWiFiLock();


                        }
                        // The count is lowered to at most 1: 2 becomes 1, 1 becomes 0 and 0 stays
                        // 0. It is never decremented below zero.
                        if(ApiUtils.getPresentCalls() > 1 ) {
                            ApiUtils.setPresentCalls(1);
                        }
                        else {
                            ApiUtils.setPresentCalls(0);
                        }
                        if( ApiUtils.getPresentCalls() == 0 ){
                            db.updateCallDurationWithSessionId(callDuration, lineInfo.sessionId);
                            // This uses the same filter as the new-call path: an outgoing call
                            // past dialing, ring-out and remote release alert, with a non-zero
                            // duration. Every other ended call only refreshes the history list.
                            if ((lineInfo.callHistType == InOutType.OUTGOING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_DIALING)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_REMOTE_RELEASE_ALERT)
                                    && (lineInfo.prevState != CallSession.eCallState.CALL_STATE_RING_OUT)
                                    && !(callDuration.equals("00:00")))
                            {
                                if(AppUtils.mainTabHandler != null) {
                                    Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                    if (msg1 != null) {
                                        msg1.what = eAppServiceState.SHOW_BALANCE_DURATION.ordinal();
                                        msg1.obj = lineInfo.sessionId;
                                        AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                }
                                final boolean  isDialedCallForPstn = lineInfo.isPSTNCall;
                                if(isDialedCallForPstn){
                                    // The balance is refreshed on a new thread, outside the
                                    // synchronized handler. The subscription minutes are read
                                    // before and after getBalance, and the notification is shown
                                    // only when they differ. For example, 120 before and 115 after
                                    // shows 115, while 120 and 120 shows nothing. The inner
                                    // callDuration holds minutes and hides the outer duration
                                    // string.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int callDuration = BalanceStruct.getBalanceStructInstance().getSubscriptionMins();
                                            Provisioning.getInstance().getBalance(Provisioning.getInstance().getSelectedMobileNumberWithCountryCode());
                                            Log.d("CallbackHandler","********************It is PSTN Call***********");
                                            if(callDuration != BalanceStruct.getBalanceStructInstance().getSubscriptionMins()){
                                                NotificationMgr.getInstance(AppMain.rcsAppMain).showBalanceNotification(BalanceStruct.getBalanceStructInstance().getSubscriptionMins());
                                            }
                                        }
                                    }).start();
                                }else{
                                    Log.d("CallbackHandler","********************This not Redirected to PSTN call ***********");
                                }
                            }
                            else
                            {
                                if(AppUtils.mainTabHandler != null)
                                {

                                    Message msg1 = AppUtils.mainTabHandler.obtainMessage();
                                    if(msg1 != null){
                                        msg1.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
                                        AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg1);
                                    }
                                }
                            }

                            if(MainTabActivity.getMainTabActivity() == null && Chat.getChatInstance() == null){
                                AppMain.rcsAppMain.deinitializeSystem();
                            }
                        }

                        if(AppUtils.incallhandler != null){
                            Message msg1 = AppUtils.incallhandler.obtainMessage();
                            if (msg1 != null) {
                                Log.i("CallbackHandler", "**** ENDCALL ****");
                                msg1.what = eAppServiceState.ENDCALL.ordinal();
                                msg1.arg1 = callIdIndex;
                                msg1.obj = lineInfo;
                                AppUtils.incallhandler.sendMessage(msg1);
                                // When a Bluetooth headset is connected, SCO is turned off and the
                                // speakerphone is turned on after the ENDCALL message is sent.
                                if(audiomgr.isBluetoothHeadsetConnected() == true)
                                {
                                    AudioManager audioManager = (AudioManager) AppMain.mContext.getSystemService(Context.AUDIO_SERVICE);
                                    audioManager.setBluetoothScoOn(false);
                                    audioManager.stopBluetoothSco();
                                    audioManager.setSpeakerphoneOn(true);
                                }
                            }
                        }
                        else{
                            // This is read after the count was lowered above, so it is the number
                            // of calls that remain.
                            int numPresentCalls = ApiUtils.getPresentCalls();
                            stopISInCall(lineInfo.remoteUri);
                            stopVSInCall(lineInfo.remoteUri);
                            Log.i("CallbackHandler", "77777777777");

                            /* Reset the call info data object */
                            ApiUtils.resetCallInfo(callIdIndex);

                            // The current call id moves to whichever slot still holds a call. A
                            // slot with callId -1 is empty. The remaining call is unheld when it
                            // is held locally or held on both sides.
                            if(numPresentCalls > 0) {
                                if(ApiUtils.callinfo[0].callId == -1)
                                    GlobalData.setCurrentCallid(ApiUtils.callinfo[1].callId);
                                else
                                    GlobalData.setCurrentCallid(ApiUtils.callinfo[0].callId);
                                CallSession currentSession = call.getSessionById(GlobalData.getCurrentCallid());
                                if(CallSession.eHeldState.HELD_BOTH == currentSession.getHeldState() ||
                                        CallSession.eHeldState.HELD_LOCAL == currentSession.getHeldState()){
                                    call.unholdCall(GlobalData.getCurrentCallid());
                                }

                            }
                            else
                                GlobalData.setCurrentCallid(-1);


                            // In this path only a previous state of RELEASING selects false.
                            // RING_IN is not treated specially here, unlike the new-call path.
                            if((lineInfo.prevState == CallSession.eCallState.CALL_STATE_RELEASING) && lineInfo.currState == CallSession.eCallState.CALL_STATE_IDLE)
                                call.releaseComplete(lineInfo.sessionId, false);
                            else
                                call.releaseComplete(lineInfo.sessionId, true);

                        }
                        // The hold-on-add-call marker is reset to -1 whenever a call that was not
                        // new ends.
                        GlobalData.setIsHeldOnAddCall(-1);
                        Log.i("CallbackHandler", "new call :::::: false ::::;;;");
                    }




                }
                // Once no call remains, every call-related notification is removed and audio is
                // reset to handset. The system is deinitialised when neither the main tab activity
                // nor a chat is open.
                if(ApiUtils.getPresentCalls() == 0){
                    Log.i("CallbackHandler", "Inside removing all notifications");
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_CALL.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.CALL_PROGRESS.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_CALL.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VIDEO_REQ.ordinal());
                    NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
                    audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, ImgSettings.eDefaultAudioMode.HANDSET);
                    if(MainTabActivity.getMainTabActivity() == null && Chat.getChatInstance() == null){
                        AppMain.rcsAppMain.deinitializeSystem();
                    }
                }
                /* Show the call-ended toast, with the reason if there is one */
                String reasonPhraseDisplayString = getCallReasonPhraseDisplayString(lineInfo.reasonPhrase);
                // A rejected second call suppresses the call-ended toast once. The flag is cleared
                // below after every ended call.
                if(!secondCallRejected) {
                    if (reasonPhraseDisplayString != null) {
                        // The reason text is appended directly after the call-ended string. When
                        // there is no reason, the plain string is shown.
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_ended) + reasonPhraseDisplayString, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_ended), Toast.LENGTH_SHORT).show();
                    }
                }
                secondCallRejected = false;
                break;
            default:
                break;
        }
    }

	// Maps a call failure reason phrase to a user-facing message; null for an empty phrase
	static String getCallReasonPhraseDisplayString(String reasonPhrase) {
		if(reasonPhrase == null || reasonPhrase.trim().length() == 0) {
			return null;
		}
		// Checks run in order and the first substring match wins, so a phrase holding both "Busy"
		// and "Not Found" maps to user_not_available. Matching is case-sensitive. A phrase
		// matching nothing is returned unchanged, and "No credit" is returned as a fixed literal
		// rather than a resource.
		if(reasonPhrase.contains("Not Found")) {
			reasonPhrase = AppMain.mContext.getString(R.string.user_not_available);
		} else if(reasonPhrase.contains("Busy")) {
			reasonPhrase = AppMain.mContext.getString(R.string.user_busy);
		} else if(reasonPhrase.contains("Bad Media")) {
			reasonPhrase = AppMain.mContext.getString(R.string.bad_media);
		} else if(reasonPhrase.contains("Media Type Unsupported") || reasonPhrase.contains("No Matching Codecs")) {
			reasonPhrase = AppMain.mContext.getString(R.string.media_not_supported);
		} else if(reasonPhrase.contains("Calls to Indian number forbidden")) {
			reasonPhrase = AppMain.mContext.getString(R.string.calls_forbidden);
		} else if(reasonPhrase.contains("No credit")) {
			reasonPhrase = "No credit";
		}
		return reasonPhrase;
	}
      
	private static void openInCallScreen(boolean conferenceCall) {
    	if(conferenceCall == true) {
    		startInCallConfereceScreen();
    	} else {
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
			// Activity.
			Intent inCallScreen = new Intent(AppMain.mContext,InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppMain.mContext.startActivity(inCallScreen);
    	}
    }
	
	private static void removeMidCallScreens(boolean discardInCallScreen) {
		
		Log.i("CallbackHandler","removeMidCallScreens");
		if(true == discardInCallScreen) {
			//Discard Call Screen
			if (AppUtils.outgoinghandler != null) {
				Message message = AppUtils.outgoinghandler.obtainMessage();
					if(message != null) {
					Log.i("CallbackHandler", "Outgoing screen" );
					message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					// Front of queue so the discard runs before anything already queued for that
					// screen.
					AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(message);
					}
			}
			//Discard call Screen
			if (AppUtils.incominghandler != null) {
				Log.i("CallbackHandler", "removeMidCallScreens incominghandler");
				Message message = AppUtils.incominghandler.obtainMessage();
					if(message != null) {
					Log.i("CallbackHandler", "Incoming Call screen screen");
					message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					AppUtils.incominghandler.sendMessageAtFrontOfQueue(message);
					}
			}

		}	
		// File transfer and video request screens are discarded whatever discardInCallScreen says.
		if (AppUtils.filetransferhandler != null) {
			Message message = AppUtils.filetransferhandler.obtainMessage();
				if(message != null) {
				Log.i("CallbackHandler", "Incoming Call screen screen");
				message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
				AppUtils.filetransferhandler.sendMessageAtFrontOfQueue(message);
				}
		}
		if (AppUtils.videorequesthandler != null) {
			Log.i("CallbackHandler", "removeMidCallScreens videorequesthandler");
			Message message = AppUtils.videorequesthandler.obtainMessage();
				if(message != null) {
				Log.i("CallbackHandler", "Incoming Call screen screen");
				message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
				AppUtils.videorequesthandler.sendMessageAtFrontOfQueue(message);
				}
		}
	}
    
    
    public static ImgPresenceListener.BasicWilling getPresenceStatus(int status)
    {
    	ImgPresenceListener.BasicWilling basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;

    	// Any status that is not one of these three ordinals falls back to HS_GLM_BASIC_OPEN.
    	if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == status) {
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
    	} else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == status) {
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
    	} else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN.ordinal() == status){
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;
    	}
    	return basicStatus;
    }

    public static void handlePresenceStateChange(Message message) {
    	String uri  = (String)message.obj;
    	// A URI matching the truncated active profile name is our own presence; anything else is a
    	// remote contact.
    	if(uri.equals(ApiUtils.getTruncatedProfileName(ApiUtils.activeAOR.uri)) == true) {
    		PresenceInfo presenceInfo = contact.getPresenceOfContact(ApiUtils.getTruncatedProfileName(ApiUtils.activeAOR.uri));
    		// With no self-presence transaction id recorded, the stored preference is republished
    		// and the returned session id is kept. A later notification then takes the else
    		// branch.
    		if(AppUtils.getSelfPresenceTxId() == 0) {
			int status = ApiUtils.getSelfPresenceFromPreference(AppMain.mContext);
			ImgPresenceListener.BasicWilling willing = CallbackHandler.getPresenceStatus(status);
    			if(contact != null) {
    				contact.setSelfPresenceStatusOfContact(willing);
					if(presenceInfo != null) {
						presenceInfo.presenceStatus = willing;
						ApiRetParamStruct apiRetParamStruct = CallbackHandler.presence.setPresenceInfo(ApiUtils.activeAOR, presenceInfo);
						if (apiRetParamStruct.ret == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {                  
							AppUtils.setSelfPresenceTxId(apiRetParamStruct.sessionId);
						}
					}
    			}
    		}
    		else {
    			if(presenceInfo != null) {
    				// While a self-presence transaction id is set, the presence just received is
    				// saved as the new preference and the contact list is asked to refresh.
    				ApiUtils.setSelfPresenceToPreference(AppMain.mContext, presenceInfo.presenceStatus.ordinal());
    			}
    			if (AppUtils.contactlisthandler != null) {
    				Message contMessage = AppUtils.contactlisthandler.obtainMessage();
    					if(contMessage != null) {
						contMessage.what = 202;
						AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(contMessage);
					}
    			}
    		}
    	} else {
    		//This is the case for remote presence notification
	    	Intent intent = new Intent();
			Bundle intentMessageBundle = new Bundle();
			intentMessageBundle.putString("URI", uri);
			intent.putExtras(intentMessageBundle);
			intent.setAction(GlobalData.UPDATE_REMOTE_PRESENCE);
			// LocalBroadcastManager delivers only to receivers inside this process.
			LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
    	}
    }

    private static void playVibration()
    {
	Vibrator v = (Vibrator) AppMain.mContext.getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(200);
    }

    private static void playNotificationRingToneWithOutVibration()
    {
    	long updateTime = System.currentTimeMillis();
    	long diff = updateTime - prevChatRcvMsgTime;
    	// The timestamp is updated even when the sound is suppressed. Messages at 0, 1.5 s and 3.0
    	// s give diffs of 1500 ms each after the first, so only the first makes a sound; a steady
    	// stream under 2 s apart stays silent.
    	prevChatRcvMsgTime = updateTime;
		
		if(diff > 2000) {
                    //Only vibrate while a CS or normal call is in progress
		    if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
			playVibration();
		    } else {
			try{
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(AppMain.mContext, notification);
				r.play();
			}catch(Exception e){
				Log.i("CallbackHandler", "Unable to play ring tone");
			}
		     }
		}
    }

    public static void playNotificationRingTone()
    {
	//Play ring tone only if no ongoing calls
	if ((ApiUtils.getNumberOfPresentCsCalls() <= 0) && (ApiUtils.getPresentCalls() <= 0)) {
		try{
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(AppMain.mContext, notification);
			r.play();
		}catch(Exception e){
			Log.i("CallbackHandler", "Unable to play ring tone");
		}
	}

        // Vibration runs whether or not a call is in progress; only the ring tone depends on the
        // call count.
        playVibration();
    }
    
    public static void createIMSessionOnNetworkUp() {
    	int defaultClientMode = ApiUtils.getDefaultClientMode(AppMain.mContext);
		// VOIP and VVOIP client modes skip pending chat recovery entirely.
		if(defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal() || defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
			return;
		}
		Thread thread = new Thread()
		{
            public void run() 
			{
				try {
					nwTimerTask = new TimerTask() {

				        @Override
				        public void run() {
				        Log.i("CallbackHandler", "Nw Timer Task :createIMSessionOnNetworkUp  ");
						if(ChatUtils.getChatMode() == 0) {
	                    	ChatUtils.createPendingSessions();
						} else if (!AppUtils.isUsingRabbitMQ()) {
	                    	ChatUtils.sendPendingPageChat();
						} 
							nwTimer = null;
							nwTimerTask = null;
							createPendingSessions = false;
				        }
				    };
				    nwTimer = new Timer();
				    // Runs once, 2000 ms later, on the Timer's own thread. The task clears
				    // nwTimer, nwTimerTask and createPendingSessions when it finishes.
				    nwTimer.schedule(nwTimerTask, 2000);

					
				   Log.i("CallbackHandler", "createIMSessionOnNetworkUp:::");
				}catch(Exception e){
					e.printStackTrace();
				}
             }
         };
         thread.start();
    }
    
    public static void handleNWStateChange(Message message) {
   
    		
    		if(message == null) {
    			return;
    			}
    		Log.i("CallbackHandler", "HANDLE NW STATE CHANGE "+message.arg1);
    		/*Trigger pending chat sessions when the network comes back after going down */
    		int mNwState = ImgCommonInterface.NetworkState.values()[message.arg1].ordinal();
    		
    		if((mNwState == ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND.ordinal())) {
    			nwDownFlag = true;
    			/* Clear pending page reports */
			ChatUtils.clearPendingPageReports();
			
    			
		}else if(mNwState == ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND.ordinal()) {
				Log.i("CallbackHandler", "Calling createIMSessionOnNetworkUp::"+ApiUtils.getCurrentImgPhoneState());
    			// Only a handoff that follows a network-down acts, so repeated handoff indications
    			// do not re-create sessions or reconnect.
    			if(nwDownFlag == true) {
    				    			
    			nwDownFlag = false;
    			if(MainTabActivity.getMainTabActivity() != null )
    				MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
    			
    			if(ChatUtils.getChatMode() == 0) {	
    				if(createPendingSessions == false && !AppUtils.isUsingRabbitMQ()) {
						createIMSessionOnNetworkUp();
    				}
							
    			} 
				// The RabbitMQ reconnect runs whatever the chat mode, unlike the session creation
				// above.
				if(AppUtils.isUsingRabbitMQ()) { /* Connect to RabitMQ server */
					AppMain.rcsAppMain.connectToRabbitMQ(true);
				}
    			}
    		}
    	}
    

    public static synchronized void handlePageModeChatSendResponse(ImSendResponseStruct sendResp) {
    	ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(sendResp.dest_aor);
    	String stringIndex = null;
    	int reportType = -1;
   
    	Log.d("CallbackHandler", "sendResp.dest_aor:" + sendResp.dest_aor + " Response code " + sendResp.response_code);
    	if(chatItem == null)
    		return;

		// Success, accepted and permanent failure each set a final status and move to the next
		// pending message. Transient codes retry the same message, leaving reportType at -1 so no
		// UI update is sent.
		if(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_SUCCESS.ordinal()) {
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_SENT);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
		    ChatUtils.sendNextPendingMsg(chatItem);
		} else if(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_ACCEPTED.ordinal()) {
			Log.i("CallbackHandler", "STORE AND FORWARD ACTIVATEDDDDDDDDDDDDD ");
			// Accepted means the message was stored for later forwarding, so it is marked deferred
			// rather than sent.
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_DIFERRED);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_STORED.ordinal();
		    ChatUtils.sendNextPendingMsg(chatItem);
		} else if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_UNKNOWN.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQPENDING.ordinal()) 
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())){
			ChatUtils.retryChatSend(chatItem);
		} else {
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_FAILED);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
            ChatUtils.sendNextPendingMsg(chatItem);
		} 

		//Update UI Upon Send response only if the chat screen is shown
		if((reportType != -1) && ((GlobalData.isChatScreenShown == true) && (AppUtils.chathandler != null))){
               ImReportStruct reportStruct = new ImReportStruct();
               reportStruct.msg_uid_p = stringIndex;
               reportStruct.type =  reportType;
               Message message = AppUtils.chathandler.obtainMessage();
               if(message != null) {
                   message.what = eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
                   message.obj = reportStruct;
                   AppUtils.chathandler.sendMessage(message);
               }
		}

    	return;
    }

    public static synchronized void handlePageModeChatReportSendResponse(ImSendResponseStruct sendResp) {
    	// Pending reports are keyed by transaction id; a response with no matching entry is
    	// ignored.
    	ChatUtils.ChatReportPending pendingReport = ChatUtils.getChatReportPending(sendResp.xct_id);
    	if(pendingReport == null)
    		return;

		if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_SUCCESS.ordinal())
	 		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_ACCEPTED.ordinal())) {
			// A report still waiting for delivery becomes DELIVERED; any other pending state
			// becomes DISPLAYED.
			if(pendingReport.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING) { 
				db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DELIVERED);
            } else {
			     db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DISPLAYED);
               }
			ChatUtils.deleteFromChatReportPending(sendResp.xct_id);
		} else if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_UNKNOWN.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQPENDING.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())){
			ChatUtils.retryChatReportSend(sendResp.xct_id, pendingReport);
		} else {
			// Non-transient failures are handled like success: the status advances and the pending
			// entry is dropped. Only the codes above lead to a retry.
			if(pendingReport.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING) { 
				db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DELIVERED);
            } else {
			     db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DISPLAYED);
               }
			ChatUtils.deleteFromChatReportPending(sendResp.xct_id);
		} 

    	return;
    }

    public static synchronized void sendChatReport(Object object) {
		Log.d("CallbackHandler", "Inside sendChatReport");
    	if(object == null)
    		return;

		//Forward the report to the chat screen if its handler exists
		if(AppUtils.chathandler != null) {
           Message message = AppUtils.chathandler.obtainMessage();
           if(message != null) {
               message.what = eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
               message.obj = object;
               AppUtils.chathandler.sendMessage(message);
           }
		}   
    	return;
    }
    	    
    
    
         //IM SECTION
                
        	    /**
        	     * Handles IM and group chat callbacks from the IM stack
        	     * @param msg Callback message; arg1 holds the event, obj its data
        	     */
        	    public static void handleIMStateChange(Message msg)
        	    {
        	        Log.i("CallbackHandler", "HANDLE IM STATE CHANGEEEEEEEEE "+msg.arg1);
        	        
        	        // When RabbitMQ carries the chat traffic, every IM stack callback is dropped
        	        // here, so none of the database or screen updates below take place.
        	        if (AppUtils.isUsingRabbitMQ())
        	            return;
        	        
        	        // The event code in arg1 is a plain int that must match the IM stack's
        	        // numbering. Codes with no case here, such as 1, 4 and 7, fall through to
        	        // default and are ignored.
        	        switch (msg.arg1)
        	        {
        	            case 0: // IMG_SEND_IM_RESP
        	            {
        	            	Log.i("CallbackHandler", "Inside IMG_SEND_IM_RESP");
        	            	
        	            	// Send responses are handled only in chat mode 1. In any other mode
        	            	// the response is discarded.
        	            	if(ChatUtils.getChatMode() == 1){
        	            	ImSendResponseStruct imSendResponseStruct = ((ImSendResponseStruct)msg.obj);
        	            	Log.i("CallbackHandler", "Send response uri::: "+imSendResponseStruct.dest_aor);
        	            	// For flow clients, dest_aor is overwritten in the struct itself with
        	            	// the value from the AOR map, so the handlers below see that value and
        	            	// not the raw AOR.
        	            	if(AppUtils.isFlowClient())
        	            		imSendResponseStruct.dest_aor=getPhoneNumberFromMapByAor(imSendResponseStruct.dest_aor);
        	                // imType is compared against enum ordinals, so the order of ImType
        	                // must match the stack's numbering. Types other than page mode and
        	                // report get no handling.
        	                if (imSendResponseStruct.imType == ImgImListener.ImType.IMG_IM_TYPE_PAGEMODE.ordinal())handlePageModeChatSendResponse(imSendResponseStruct);
        	                else if (imSendResponseStruct.imType == ImgImListener.ImType.IMG_IM_TYPE_REPORT.ordinal()) handlePageModeChatReportSendResponse(imSendResponseStruct);
        	                } // if chat mode = 1
        	            
        	            	break;
        	            }
        	            case 3: // IMG_IM_DEL_REPORT
        	            {
        	                ImReportStruct imReportStruct = ((ImReportStruct)msg.obj);
        	                // A return here leaves handleIMStateChange entirely. Since nothing
        	                // follows the switch, this has the same effect as break.
        	                if(imReportStruct == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT REPORT" + imReportStruct.type);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT REPORT" + imReportStruct.msg_uid_p);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT sessionId" + imReportStruct.session_id);
        	            
        	                // A negative report type carries no delivery state, so the stored
        	                // status is left unchanged.
        	                if (imReportStruct.type >= 0)
        	                {
        	                	DeliveryStatus status = ChatUtils.getDeliveryStatusOfReport(imReportStruct.type);
        	                	db.updateDeliveryStatus(-1,imReportStruct.msg_uid_p,status);
        	                    
        	                    // The database is updated first whether or not a chat screen
        	                    // exists. Only the screen notification depends on the handler.
        	                    if(AppUtils.chathandler!=null)
        	    				{
        	    					sendChatReport(imReportStruct);
        	    				}
        	                }
        	                break;
        	            }
        	            case 5: // chat session connected
        	            {
        	                ImCBStruct cbsConnect = ((ImCBStruct)msg.obj);
        	                Log.i("CallbackHandler", "IN CHAT SESSION CONNECT SESSION IDD " + cbsConnect.sessionID);
        	                
        	                ChatUtils.ChatTitleItem ctConnect = ChatUtils.getChatItemBySessionID(cbsConnect.sessionID);
        	                // A session with no chat item, or an item without a uri, is ignored.
        	                // No status change is made and no messages are flushed.
        	                if(ctConnect == null || ctConnect.uri == null) return;
        	                
        	                ChatUtils.updateChatSessionStatus(cbsConnect.sessionID, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
        	                // The item is looked up again after the status update instead of
        	                // reusing ctConnect.
        	                ChatUtils.sendUnsentMessages(ChatUtils.getChatItemBySessionID(cbsConnect.sessionID), true);
        	                
        	                // The refresh is posted only when the chat screen is visible and
        	                // showing this session.
        	                if(GlobalData.isChatScreenShown)
        	                {
        	                	ChatUtils.ChatTitleItem currentItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
        	                	if(currentItem == null) return;
        	                	if(ctConnect.sessionID == currentItem.sessionID)
        	                	{
        	                		if(AppUtils.chathandler!=null)
        	                		{
        	                			Message msg1 = AppUtils.chathandler.obtainMessage();
        	                			if(msg1!=null)
        	                			{
        	                				msg1.obj=ctConnect.sessionID;
        	                				msg1.what=eAppServiceState.REFRESH_CHAT_WINDOW.ordinal();
        	                				// Posting at the front of the queue puts the refresh
        	                				// ahead of any messages already waiting on the chat
        	                				// handler.
        	                				AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        	                			}
        	                		}
        	                		else
        	                		{
        	                			Log.i("CallbackHandler", "Handler is null");
        	                		}
        	                	}
        	                }
        	                break;
        	            }
        	            case 6: // HS_RECVD_SESSIM_RELEASE
        	            {
        	                ImCBStruct Cbs = ((ImCBStruct)msg.obj);
        	                Log.i("CallbackHandler", "ImgImListener.HS_RECVD_SESSIM_RELEASE  " + Cbs.sessionID);
        	                Log.i("CallbackHandler", "Session Release Response Code  " + Cbs.responseCode);
        	                
        	                ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemBySessionID(Cbs.sessionID);
        	                if(ct!=null)
       	            		{
        	                	// A pending request from the same uri means both sides invited
        	                	// each other at the same moment. The incoming request is rejected
        	                	// as busy.
        	                	long id = ChatUtils.isChatRequestPendingOfUri(ct.uri,GlobalData.eChatType.SINGLE_CHAT);
	  		                	if(id > 0)
	  		                	{
		  		                    ImgCommonInterface.ApiReturnType result  =
		  		                        chat.rejectImSession(id,ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal(),AppMain.mContext.getString(R.string.user_busy));
		                        	// The request is removed here only when no request screen is
		                        	// open.
		                        	if(AppUtils.chatRequestHandler ==null)
		                        		ChatRequest.removeChatRequest(id);
		                        	ChatUtils.cancelChatInvitationNotification();
		                            Log.i("CallbackHandler","Rejected im session with busy (simultanious) "+result);
		                            // This return skips the session status reset and the pending
		                            // message handling below.
		                            return;
	  		                	}
	  		                
       	            		}
        	                
        	                // No chat item exists for this session, so the release refers to a
        	                // pending request. The request is dropped, its notification cancelled
        	                // and the request screen told to close.
        	                if(ct == null)
        	                {
        	                	ChatRequest.removeChatRequest(Cbs.sessionID);
        	                	ChatUtils.cancelChatInvitationNotification();
 	                            if(AppUtils.chatRequestHandler!=null)
 		             			{	
 		             		    		Message msg1 = AppUtils.chatRequestHandler.obtainMessage();
 		             		    		if(msg1!=null)
 		             		    		{
 		             		    			msg1.what=eAppServiceState.DISCARD_SCREEN.ordinal();
 		             		    			AppUtils.chatRequestHandler.sendMessageAtFrontOfQueue(msg1);
 		             		    		}
 		             			}
 	                            else
 	                            {
 	                            	Log.i("CallbackHandler", "Handler is null");
 	                            }
        	                }
        	                
        	                // Unsent messages are processed with flag false only when the network
        	                // is up and the peer declined or the request timed out.
        	                if(ApiUtils.getNetworkStatus()!=ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND && ((Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_USER_DECLINED.ordinal())
        	                		|| (Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())))
        	                {
        	                	ChatUtils.sendUnsentMessages(ct,false);
        	                		if(AppUtils.chathandler!=null)
      				          		{
        	                		Message msg1 = AppUtils.chathandler.obtainMessage();
                                    if(msg1!=null)
                                    {
                                    	msg1.what=eAppServiceState.REFRESH_CHAT_WINDOW.ordinal();
                                    	AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
                                    }
      				          		}
      				          		else
      				          		{
      				          			Log.i("CallbackHandler", "Handler is null");
      				          		}
        	                	
        	                }
        	                
        	                // The status is reset before the item is fetched again. Pending
        	                // messages are then processed only for a busy release.
        	                ChatUtils.updateChatSessionStatus(Cbs.sessionID,GlobalData.eChatSessionStatus.NO_CHAT_SESSION);
        	                ChatUtils.ChatTitleItem ct11 = ChatUtils.getChatItemBySessionID(Cbs.sessionID);
        	                // Handle the pending messages when the session was released because the user was busy
        	                if(ct11!=null && Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())
        	                	ChatUtils.handlePendingMessagesLoop(ct11);
        	                
        	                break;
        	            }
        	            case 8: // HS_SESSIM_SENT_MSG_RESP
        	            {
        	                Log.i("CallbackHandler","ImgImListener.HS_SESSIM_SENT_MSG_RESP");
        	                
        	                ImCBStruct imcbstruct=(ImCBStruct)msg.obj;
        	                Log.i("CallbackHandler","ImgImListener.HS_SESSIM_SENT_MSG_RESP    sessionID"+imcbstruct.sessionID);
        	                // The history row is located by session id together with the
        	                // transaction id from the callback.
        	                ImHistory imhist = db.getImHistoryBySessionIdAndSubSessId(imcbstruct.sessionID,imcbstruct.xactID);
        	                if(imhist == null) return;
        	                
		                    // The report is built in the same shape as a delivery report, so the
		                    // chat window can update the message through UPDATE_CHAT_MSG_STATUS.
		                    ImReportStruct irs = new ImReportStruct();
		                    irs.msg_uid_p = imhist.messageID; // Original msg id 
		                    irs.session_id = imhist.sessionID;
		                    
		                    
		                    Log.i("CallbackHandler", "RESPONSE CODE ISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS  "+imcbstruct.responseCode);
		                    // Response code 0 marks the message as sent. Any other code marks it
		                    // as failed.
		                    if(imcbstruct.responseCode==0)
		                    {
		                    db.updateDeliveryStatus(-1,imhist.messageID,DeliveryStatus.DLVRY_STAT_SENT);
		                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
		                    }
		                    else
		                    {
		                    db.updateDeliveryStatus(-1,imhist.messageID,DeliveryStatus.DLVRY_STAT_FAILED);
		                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
		                    }
		                   
		                    ChatUtils.ChatTitleItem ct1 = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		              		// The chat window is told about the result only when it currently
		              		// shows this session. The database is updated in every case.
		              		if(ct1 != null && ct1.sessionID==imcbstruct.sessionID)
		              		{
			                    if(AppUtils.chathandler!=null)
			      				{
			      					Message msg1 = AppUtils.chathandler.obtainMessage();
			                        if(msg1!=null)
			                        {
			                            msg1.what=eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
			                            msg1.obj=irs;
			                            AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
			                        }
			      				}
		              		}
		                    break;
        	            }
        	            case 2: // IMG_RECVD_IM_STATUS
        	            {
        	                ImSendReceivedStatusStruct imsr = ((ImSendReceivedStatusStruct)msg.obj);
        	                if(imsr == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_RECVD_IM_STATUS  STATUS " + imsr.status);
        	                Log.i("CallbackHandler", "RECEIVED IM STATUS ISSSSSSSSSSSSSSSSS  " + imsr.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_RECVD_IM_STATUS sessionId" + imsr.session_id);
        	                // For flow clients, src_aor is rewritten in place before the struct
        	                // reaches the chat screen.
        	                if(AppUtils.isFlowClient())
        	                	imsr.src_aor=getPhoneNumberFromMapByAor(imsr.src_aor);
        	                if(AppUtils.chathandler!=null)
			      				{
			      					Message msg1 = AppUtils.chathandler.obtainMessage();
			                        if(msg1!=null)
			                        {
					                    // Status 2 shows the composing indicator and status 1
					                    // removes it.
					                    if(imsr.status==2)
					                	{
					                		msg1.what=eAppServiceState.UPDATE_CHAT_COMPOSE_STATUS.ordinal();
					                        msg1.obj=imsr;
					                	}
					                    else if(imsr.status==1)
					                	{
					                		msg1.what = eAppServiceState.REMOVE_CHAT_COMPOSE_STATUS.ordinal();
					                        msg1.obj = imsr;
					                	}
			                            AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
			                        }
			      				}
			      				else
			      				{
			      					Log.i("CallbackHandler", "Handler is null");
			      				}
        	                break;
        	            }
        	            case 9: // IMG_CONF_REQ
        	            {
        	                ImConfInvStruct ctok = ((ImConfInvStruct)msg.obj);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_REQ sessionId" + ctok.session_id);
        	                Log.i("CallbackHandler", "Status " + ctok.status);
        	                Log.i("CallbackHandler", "rem_aor " + ctok.rem_aor);
        	                Log.i("CallbackHandler", "rem_display_name " + ctok.rem_display_name);
        	                Log.i("CallbackHandler", "conf_aor " + ctok.conf_aor);
        	                Log.i("CallbackHandler", "conf_display_name " + ctok.conf_display_name);
        	                Log.i("CallbackHandler", "subject " + ctok.subject);
        	                Log.i("CallbackHandler", "xct_id " + ctok.xct_id);
        	                Log.i("CallbackHandler", "contribution_id " + ctok.contribution_id);
        	               
        	                // The participant list is pcpts minus any entry equal to our own
        	                // display name, followed by rem_aor. Example: pcpts ["a","me","b"],
        	                // own display name "me", rem_aor "c" gives ["a","b","c"]. Entries are
        	                // not de-duplicated, so an inviter who is also listed in pcpts appears
        	                // twice.
        	                ArrayList<String> uris = new ArrayList<String>();
        	                int length = (ctok.pcpts != null) ? ctok.pcpts.length : 0;
        	               
        	                if (length > 0)
        	                {
        	                    for (int i = 0; i < length; i++)
        	                    {
        	                    	if(!ctok.pcpts[i].equals(ApiUtils.activeAOR.displayname))
        	                    		uris.add(ctok.pcpts[i]);
        	                       
        	                    }
        	                }
        	                
        	                if(ctok.rem_aor!=null)
            	            {
        	                	uris.add(ctok.rem_aor);
            	            }
        	                
        	                ChatInfoStruct chatParams = ApiUtils.getChatParams(AppMain.mContext);
        	                GroupInfo gi = db.getGroupChatDetailsByContribId(ctok.contribution_id);
        	                // An invitation for a group already known by contribution id is
        	                // accepted at once, without checking the auto-accept setting.
        	                if (gi != null)    /** Conference invitation with this contribution ID exists **/
        	                {
        	                	Log.i("CallbackHandler", "CONF_REQ CONTRIBUTION ID ALREADY EXISTS");
        	                	ArrayList<String> copymembers = null;
        	                	ImgCommonInterface.ApiReturnType result = chat.acceptImConference(ctok.session_id);
        	                    // If accepting fails, copymembers stays null, but the group info,
        	                    // the database participants and the session status below are still
        	                    // updated.
        	                    if(result == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
        	                    {
        	                    	Log.i("CallbackHandler", "CONF_REQ RET SUCCESSS");
        	                    	// If a chat item already exists, it is rebound to the new
        	                    	// session id. Otherwise a window is created from the members
        	                    	// stored in the database.
        	                    	ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemByContributionID(ctok.contribution_id); 
     	                               if(ct!=null)
     	                               {
     	                            	   Log.i("CallbackHandler", "ITEM EXISTSSSSSSSSS");
     	                            	   ct.contributionID=ctok.contribution_id;
     	                            	   ct.sessionID = ctok.session_id;
        	       	        			   // The local user did not start this conference, so it
        	       	        			   // is not marked as coordinator.
        	       	        			   ct.isCoordinator = false; 
        	       	        			   ChatUtils.updateGroupChatInfoByContributionID(ctok.contribution_id, ct);  
     	                               }
     	                               else
 	        	        			{
 	        	        			Log.i("CallbackHandler", "ITEM NOT EXISTSSSSSSSSS");
 	        	        			ArrayList<GroupMemberList> membtoadd = db.getParticipantsByContributionId(ctok.contribution_id);
 	        	        			ArrayList<String> members = new ArrayList<String>();
 	        	        			if(membtoadd != null && membtoadd.size() > 0)
 	        	        			{
 	        	        				for(int i = 0;i < membtoadd.size(); i++)
 	 	        	        		    { 
 	        	        					members.add(membtoadd.get(i).groupMember);
 	 	        	        		    }
 	        	        			}
 	        	        			ChatUtils.CreateChatWindow(members,ctok.session_id,GlobalData.eChatType.GROUP_CHAT,false,gi.groupName,ctok.contribution_id);
 	                                ChatUtils.updateContributionID(ctok.session_id, ctok.contribution_id);
 	        	        			
 	        	        			} 
     	                               // The merged participant list returned here is what gets
     	                               // written to the database below.
     	                               copymembers = ChatUtils.updateParticipantList(ctok.contribution_id, uris);
     	                              
        	                    }
        	                    
        	                    /**set conf uri **/
        	                    gi.confUri = ctok.conf_aor;
        	                    gi.status = SessionStatus.SESS_STAT_STARTED;
        	               
        	                    /** Add own URI to the participant list **/
         	                    if(copymembers != null)
     	                        copymembers.add(ApiUtils.activeAOR.uri);
        	                   
        	                    db.addGroupChatParticipants(ctok.session_id,copymembers,gi);

        	                    ChatUtils.updateChatSessionStatus(ctok.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED);
        	                    ChatUtils.updateConferenceUri(ctok.session_id, ctok.conf_aor);
        	                }
        	                else
        	                {
        	                	// A new group is accepted automatically only when the auto-accept
        	                	// setting is on. Otherwise it is queued as a request for the user.
        	                	if (chatParams.groupChatAutoAccept)
        	                    {
        	                        Log.i("CallbackHandler", "CONF_REQ groupChatAutoAccept True");  
        	                        ArrayList<String> list = null;
        	                        ImgCommonInterface.ApiReturnType result1 = chat.acceptImConference(ctok.session_id);
        	                        // If the accept call fails, no window, group info or
        	                        // participants are created for the invitation.
        	                        if (result1 == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
        	                        {
        	                            Log.i("CallbackHandler", "AUTO ACCEPT GC: accept im conference "+result1);

        	                            // The window list is copied from the filtered uris rather
        	                            // than taken from pcpts. When pcpts is null, the list
        	                            // holds only rem_aor.
        	                            if(ctok.pcpts != null)
        	                            {
        	                            	Log.i("CallbackHandler", "PARTICIPANTS ARE NOT NULL");
        	                            	list = new ArrayList<String>();
        	    	                        for(int i=0; i<uris.size();i++)
        	    	                        	{
        	    	                        	list.add(uris.get(i));
        	    	                        	Log.i("CallbackHandler", "PARTICIPATNTTT  "+uris.get(i));
        	    	                        	}	
        	                            }
        	                            else
        	                            {
        	                            	list = new ArrayList<String>();
        	                            	list.add(ctok.rem_aor);  /** If participants is not there in the CONF_REQ, just add the creator**/
        	                            }
        	                            
        	                            GroupInfo grup = new GroupInfo();
        	                            grup.groupName = ctok.subject;
        	                            grup.confUri = ctok.conf_aor;
        	                            grup.status = SessionStatus.SESS_STAT_STARTED;
        	                            grup.contribId = ctok.contribution_id;
        	                    
        	                            
        	                            // The window is created before our own URI is appended to
        	                            // list, and the same list object is then written to the
        	                            // database.
        	                            ChatUtils.CreateChatWindow(list,ctok.session_id,GlobalData.eChatType.GROUP_CHAT,false,grup.groupName,grup.contribId);
        	                            // The group info is stored before its participants, which
        	                            // refer to it.
        	                            db.addGroupInfo(grup);
        	                            if(list != null)
        	                            list.add(ApiUtils.activeAOR.uri);
        	                            db.addGroupChatParticipants(ctok.session_id,list,grup);
        	                            ChatUtils.updateChatSessionStatus(ctok.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED);
          	                            ChatUtils.updateContributionID(ctok.session_id, ctok.contribution_id);
          	                            ChatUtils.updateConferenceUri(ctok.session_id, ctok.conf_aor);
        	                        }
        	                        
        	                    }
        	                	
        	                	else
        	                	{
        	                		// Manual path: the ringtone plays, the invitation is queued in
        	                		// chatRequestList, and the request screen either appends it or
        	                		// is started along with a notification.
        	                		ChatUtils.ChatRequestInfo conftok = new ChatUtils.ChatRequestInfo();
            	                		
                	                  
            	                    /**<<<<<<<<<<<<<<<<<<<<<<<<<Calling Notification API>>>>>>>>>>>>>>>>>>>>>>>**/
            	                    playNotificationRingTone();
            	                    conftok.conferenceRequest = ctok;
            	                    ChatUtils.chatRequestList.add(conftok);
            	                      if(AppUtils.chatRequestHandler!=null)
          			                  {
          			            			Message msgg = AppUtils.chatRequestHandler.obtainMessage();
          			            			if(msgg!=null)
          			            			{
          			            			  msgg.what=eAppServiceState.APPEND_CHAT_REQUEST.ordinal();
                      		              	  // Uses sendMessage instead of the front of the
                      		              	  // queue, so the new request is handled after
                      		              	  // messages already waiting on the handler.
                      		              	  AppUtils.chatRequestHandler.sendMessage(msgg);
          			            			}
          			                  }
          			            		 else
          			                  {	
          			            			 // With no request screen open, the activity is
          			            			 // started with FLAG_ACTIVITY_NEW_TASK, which Android
          			            			 // requires when starting from a non-activity context.
          			            			 Intent i = new Intent(AppMain.mContext,ChatRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          					            	 AppMain.mContext.startActivity(i);
            	                      
              	                      // The notification id is fixed for each kind of notification
              	                      // and is taken from the enum ordinal.
              	                      int NOTIFICATION_ID = NotificationStates.CHAT_INVITATION.ordinal();
              	                      NotificationMgr mgr = NotificationMgr.getInstance(AppMain.mContext);
              	                      mgr.showIncomingChatInvitation(NOTIFICATION_ID,ctok.rem_aor);
          			                  }
              	                }
        	                }
        	                 
        	                break;
        	            }
        	            case 10: // IMG_CONF_CONNECT
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_CONNECT");
        	                ImConfStatusStruct conconn = ((ImConfStatusStruct)msg.obj);
        	                Log.i("CallbackHandler", "status  " +conconn.status);
        	                Log.i("CallbackHandler", "src aor  " +conconn.src_aor);
        	                Log.i("CallbackHandler", "session_id  " +conconn.session_id);
        	                Log.i("CallbackHandler", "xct_id  " +conconn.xct_id);
        	                Log.i("CallbackHandler", "disconnect method  " +conconn.disconnMethod);
        	                
        	                // The database status is set to connected before the chat item is
        	                // looked up. It therefore changes even when the method returns on a
        	                // missing item.
        	                db.setGroupChatSessionStaus(conconn.session_id, SessionStatus.SESS_STAT_CONNECTED);
        	                
        	                ChatUtils.updateChatSessionStatus(conconn.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
        	                ChatUtils.ChatTitleItem chatitem = ChatUtils.getChatItemBySessionID(conconn.session_id);
      		              	if(chatitem == null) return;
      		              	
      		              	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_CONNECT OKKK");
      		              	
      		              	// The conference URI reported on connect replaces the one from the
      		              	// invitation, both in the chat item and, below, in the stored group
      		              	// info.
      		              	ChatUtils.updateConferenceUri(conconn.session_id,conconn.src_aor);
      		              	ChatUtils.addPendingParticipantsOfSession(conconn.session_id);
      		              	
      		              	/** Add the conf URI to the DB **/
      		              
      		                GroupInfo gi = db.getGroupChatDetailsByContribId(chatitem.contributionID);
      		                if(gi==null) return;
      		                gi.confUri = conconn.src_aor;
      		                db.setGroupInfoByContribId(chatitem.contributionID, gi);
      		                
      		                ChatUtils.ChatTitleItem chattitem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
    	              		if(chattitem!=null)
    	              		{
    	              			// The reply update is sent only when the window currently shown is
    	              			// this same group, matched by contribution id.
    	              			if( (chattitem.chatType==GlobalData.eChatType.GROUP_CHAT) && (chattitem.contributionID!=null) && (chattitem.contributionID.equals(chatitem.contributionID)))
    	              			{
    	              				 if(AppUtils.chathandler!=null)
    	             	  				{
    	             	  					Message msg9 = AppUtils.chathandler.obtainMessage();
    	             	                       if(msg9 != null)
    	             	                       {
    	             	                    	   msg9.what = eAppServiceState.UPDATE_GC_REPLY.ordinal();
    	             	                    	   msg9.obj=chattitem;
    	                      		              	AppUtils.chathandler.sendMessageAtFrontOfQueue(msg9);
    	             	                       }
    	             	  				}
    	             	  				else
    	             	  				{
    	             	  					Log.i("CallbackHandler", "Handler is null");
    	             	  				}
    	              			}
    	              		}
    	              		
    	                    // The item is fetched again after the updates above, and then messages
    	                    // queued before the connect are flushed.
    	                    chatitem = ChatUtils.getChatItemBySessionID(conconn.session_id);
    	                    ChatUtils.sendUnsentMessages(chatitem,true);
    	              		
        	                break;
        	            }
        	            case 11: // IMG_CONF_RECV_MSG
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG");
        	                ImConfRecvMsgStruct imrcv = ((ImConfRecvMsgStruct)msg.obj);
        	                if(imrcv == null) return;
        	                
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG sessionId" + imrcv.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG URI " + imrcv.src_aor);
        	                
        	                ChatUtils.ChatTitleItem ct1 = ChatUtils.getChatItemBySessionID(imrcv.session_id);
        	                
      		              	// A group message for an unknown session is dropped without being
      		              	// stored.
      		              	if(ct1 == null) return;
        	                ImHistory history = new ImHistory();
        	                
        	                history.message = imrcv.data;
        	                history.msg_typ = MessageType.IN;
        	                history.messageID = imrcv.msg_uid;
        	                history.subSessType = SubSessionType.SUB_SESS_GRP_IM;
        	                history.uri = imrcv.src_aor;
        	                // In group chats the history row is keyed by the sender's uri.
        	                history.uniqueId=history.uri;
        	                history.sessionID = imrcv.session_id;
        	                // Incoming group messages are stored as delivered at once.
        	                history.deliveryStatus = DeliveryStatus.DLVRY_STAT_DELIVERED;
        	                history.accountID = CoreSystem.getIMSI();
        	                db.addImHistory(history);
        	                
        	                // When the chat screen is hidden, the message reaches the user only
        	                // through a notification. When it is shown, the window receives it
        	                // directly.
        	                if(GlobalData.isChatScreenShown == false)
        	                {
        	                	GlobalData.IS_CHAT_RECEIVED = true;
                                int NOTIFICATION_ID = NotificationStates.CHAT_RECEIVED.ordinal();
                                NotificationMgr mgr = NotificationMgr.getInstance(AppMain.mContext);
                            	mgr.showIncomingIMMessageNotification(NOTIFICATION_ID,history);
                            
        	                } 	                
                        
        	                else
        		       		{
        		       			ImReceivedStruct imsg = new ImReceivedStruct();
        		       			/**Fill all the required details**/
        		       			imsg.session_id = imrcv.session_id;
        		       			imsg.data = imrcv.data;
        		       			// The field names differ: disprep_reqd from the conference struct
        		       			// goes into disprep_req.
        		       			imsg.disprep_req = imrcv.disprep_reqd; 
        		       			imsg.msg_uid = imrcv.msg_uid;
        		       			imsg.xct_id = imrcv.xct_id;
        		                imsg.src_aor = imrcv.src_aor;
        		          
        		                if(AppUtils.chathandler!=null)
        		                {
        		                    Message msg1 = AppUtils.chathandler.obtainMessage();
        		                    
        		                    if(msg1!=null)
        		                    {
        		                        msg1.what=eAppServiceState.UPDATE_RECEIVED_CHAT.ordinal();
        		                        msg1.arg1=GlobalData.eChatType.GROUP_CHAT.ordinal();
        		                        msg1.obj=imsg;
        		                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        		                    }
        		                }
        		                else
        		                {
        		                    Log.i("CallbackHandler", "Handler is null");
        		                }
        		       		}
        	                break;
        	            }
        	            case 12: // IMG_CONF_PCPT_ADDED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED");
        	        		
        	                ImConfStatusStruct conadd = ((ImConfStatusStruct)msg.obj);
        	                if(conadd == null) return;
        	                    
        	    			Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED sessionId"+ conadd.session_id);
        	    			Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT "+ conadd.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT  Status"+ conadd.status);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT disconnect"+ conadd.disconnMethod);
        	                
        	                
        	                ContactInfo contsts = contact.getContactByUri(conadd.src_aor);
              		      	
              		      	ArrayList<String> members = new ArrayList<String>();
	                		members.add(conadd.src_aor);
	                		// The participant is written to the database only when group info
	                		// exists for the session. The in-memory list is updated in every case.
	                		GroupInfo grpadd = db.getGroupChatDetails(conadd.session_id);
	                		if(grpadd!=null)
	                		db.addGroupChatParticipants(conadd.session_id,members,grpadd);
	                		ChatUtils.addGroupChatParticipant(conadd.session_id,conadd.src_aor);
	                		
              		      	ImHistory history = new ImHistory();
                	        
                	        // The join line uses the contact's display name when one is known and
                	        // falls back to the raw uri.
                	        if(contsts != null && contsts.displayName != null)
              		      	history.message = contsts.displayName+AppMain.mContext.getString(R.string.has_joined);
                	        else
                	        	history.message = conadd.src_aor+AppMain.mContext.getString(R.string.has_joined);
                	        
              		      	history.uri = conadd.src_aor;
                	        history.uniqueId=history.uri;
              		      	history.msg_typ = MessageType.IN;
              		      	// The id is the session id followed directly by System.nanoTime(),
              		      	// with no separator. For example, session 42 at time 123456789 gives
              		      	// "42123456789".
              		      	history.messageID = ""+conadd.session_id +System.nanoTime();
              		      	history.sessionID = conadd.session_id;
              		      	history.deliveryStatus = DeliveryStatus.DLVRY_STAT_OTHER_SERVICE;
              		      	history.subSessType = SubSessionType.SUB_SESS_STATUS;
              		        history.accountID = CoreSystem.getIMSI();
              		      	db.addImHistory(history);
                	        
        	                if(AppUtils.chathandler!=null)
        	                {
        	                    Message msg1 = AppUtils.chathandler.obtainMessage();
        	                    
        	                    if(msg1!=null)
        	                    {
        	                        msg1.what=eAppServiceState.CHAT_PARTICIPANT_ADDED.ordinal();
        	                        msg1.obj=conadd;
        	                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        	                    }
        	                }
        	                else
        	                {
        	                    Log.i("CallbackHandler", "Handler is null");
        	                }
        	                // Status 1 is set last, after the screen has been notified.
        	                ChatUtils.updateGroupChatParticipantStatus(conadd.session_id, conadd.src_aor, 1);
        	                break;
        	            }
        	            case 13: // IMG_CONF_PCPT_DELETED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED");
        	                ImConfStatusStruct condel = ((ImConfStatusStruct)msg.obj);
        	                if(condel == null) return;
        	                
        	                
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED sessionId"+ condel.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED URI"+ condel.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED STATUSSS"+ condel.status);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED  disconnect"+ condel.disconnMethod);
        	                
        	                // Status 0 is recorded for every deletion. Only a departure goes on to
        	                // remove the participant and add a history line.
        	                ChatUtils.updateGroupChatParticipantStatus(condel.session_id, condel.src_aor, 0);
        	                
        	                // Disconnects other than a departure stop here, so the participant
        	                // stays in both lists with status 0.
        	                if(condel.disconnMethod != ImgImListener.ImPtcptDisconnectMethod.IMG_IM_PTCPT_DEPARTED.ordinal())
        	                break;
        	                
        	                ContactInfo contcont = contact.getContactByUri(condel.src_aor);
              		      
              		      	ChatUtils.removeGroupChatParticipant(condel.session_id,condel.src_aor);
              		      	db.removeParticipantFromGroupChat(condel.session_id,condel.src_aor);
              		      	
              		      	ImHistory history = new ImHistory();
              		      	if(contcont != null && contcont.displayName != null)
              		      		history.message = contcont.displayName+AppMain.mContext.getString(R.string.has_left);
              		      	else
              		      		history.message = condel.src_aor + AppMain.mContext.getString(R.string.has_left);
              		      	history.msg_typ = MessageType.IN;
              		      	// The id follows the same pattern as the join line: session id
              		      	// followed by nanoTime.
              		      	history.messageID = ""+condel.session_id +System.nanoTime();
              		      	history.sessionID = condel.session_id;
              		      	history.deliveryStatus = DeliveryStatus.DLVRY_STAT_OTHER_SERVICE;
              		      	history.subSessType = SubSessionType.SUB_SESS_STATUS;
              		      	history.accountID = CoreSystem.getIMSI();
              		      	db.addImHistory(history);
              		      	
        	                if(AppUtils.chathandler!=null)
        	                {
        	                    Message msg6 = AppUtils.chathandler.obtainMessage();
        	                    
        	                    if(msg6!=null)
        	                    {
        	                        msg6.what=eAppServiceState.CHAT_PARTICIPANT_REMOVED.ordinal();
        	                        msg6.obj=condel;
        	                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg6);
        	                    }
        	                }
        	                else
        	                {
        	                    Log.i("CallbackHandler", "Handler is null");
        	                }
        	                

        	                break;
        	            }
        	            case 14: // IMG_CONF_PCPT_MODIFIED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_MODIFIED");
        	                // The event is read and null-checked but causes no changes.
        	                ImConfStatusStruct conmod = ((ImConfStatusStruct)msg.obj);
        	                if(conmod == null) return;
        	                
        	                break;
        	            }
        	            case 15: // IMG_CONF_RELEASE
        	            {
        	            	boolean rejNW=false;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE");
        	            	ImCBStruct conrel = ((ImCBStruct)msg.obj);
        	                if(conrel == null) return;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE sessionId" + conrel.sessionID);
        	            	// The database session is closed before any rejoin attempt, whatever
        	            	// that attempt returns.
        	            	db.setGroupChatSessionStaus(conrel.sessionID, SessionStatus.SESS_STAT_CLOSED);
        	            	ChatUtils.ChatTitleItem ct2 = ChatUtils.getChatItemBySessionID(conrel.sessionID);
        	            	// A release during a rejoin means the rejoin failed, so the conference
        	            	// is restarted instead.
        	            	if(ct2 != null && ct2.sessionStatus == GlobalData.eChatSessionStatus.GC_REJOIN_PROGRESS)
        	            	{
        	            		Log.i("CallbackHandler", "REJOIN FALIEDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                            	boolean retvalR = ChatUtils.restartConference(ct2);
                            	rejNW=retvalR;
                            }
        	            	
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE Return "+(rejNW));
        	            	
        	            	// After a successful restart, the status set by the restart is kept.
        	            	// Otherwise a network error gives GC_DOWN_NW_ERR and any other code
        	            	// gives NO_CHAT_SESSION.
        	            	if(!rejNW)
        	            	{
        	            		if(conrel.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
        	            		ChatUtils.updateChatSessionStatus(conrel.sessionID, GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR);
        	            		else
        	            		ChatUtils.updateChatSessionStatus(conrel.sessionID, GlobalData.eChatSessionStatus.NO_CHAT_SESSION);
        	            	}
                            
                            // No chat item means the release belongs to an invitation never
                            // accepted. The request is dropped and the request screen told to
                            // close.
                            if(ct2==null)
                            {
                            	ChatRequest.removeChatRequest(conrel.sessionID);
                            	ChatUtils.cancelChatInvitationNotification();
	                            if(AppUtils.chatRequestHandler!=null)
			             			{	
			             		    		Message msg2 = AppUtils.chatRequestHandler.obtainMessage();
			             		    		if(msg2!=null)
			             		    		{
			             		    			msg2.what=eAppServiceState.DISCARD_SCREEN.ordinal();
			             		    			AppUtils.chatRequestHandler.sendMessageAtFrontOfQueue(msg2);
			             		    		}
			             			}
	                            else
	                            {
	                            	Log.i("CallbackHandler", "Handler is null");
	                            }
                            }
        	                break;
   	
        	            }
        	            case 16: // IMG_CONF_ADD_PCPT_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP");
        	            	// This response is only logged.
        	            	ImConfStatusStruct conaddrsp = ((ImConfStatusStruct)msg.obj);
        	            	if(conaddrsp == null) return;
        	            	
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP sessionId" + conaddrsp.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP URI" + conaddrsp.src_aor);
        	                
        	                break;
        	            }
        	            case 17: // IMG_CONF_DEL_PCPT_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP");
        	            	ImConfStatusStruct condelrsp = ((ImConfStatusStruct)msg.obj);
        	                if(condelrsp == null) return;
        	                // Without a uri there is no participant to remove, so nothing changes.
        	                if(condelrsp.src_aor == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP sessionId" + condelrsp.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP URI" + condelrsp.src_aor);

        	                // The participant is removed from the database first and then from the
        	                // in-memory list.
        	                db.removeParticipantFromGroupChat(condelrsp.session_id,condelrsp.src_aor);
        	                ChatUtils.removeGroupChatParticipant(condelrsp.session_id,condelrsp.src_aor);
        	                break;
        	            }
        	            case 18: // IMG_CONF_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP");
        	            	ImSendResponseStruct conresp = ((ImSendResponseStruct)msg.obj);
        	            	if(conresp == null) return;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP SESSION ID "+conresp.session_id);
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP RESPONSE CODE "+conresp.response_code);
        	            	
        	            	// The sent message is found by session id and transaction id, as in
        	            	// case 8.
        	            	ImHistory imhist1 = db.getImHistoryBySessionIdAndSubSessId(conresp.session_id,conresp.xct_id);
                          if(imhist1 == null) return;
                          
      		                    ImReportStruct irs = new ImReportStruct();
      		                    irs.msg_uid_p = imhist1.messageID; // Original msg id 
      		                    irs.session_id = imhist1.sessionID;
      		                    
      		                    // Response code 0 marks the conference message as sent. Any other
      		                    // code marks it as failed.
      		                    if(conresp.response_code==0)
			                    {
			                    db.updateDeliveryStatus(-1,imhist1.messageID,DeliveryStatus.DLVRY_STAT_SENT);
			                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
			                    }
			                    else
			                    {
			                    db.updateDeliveryStatus(-1,imhist1.messageID,DeliveryStatus.DLVRY_STAT_FAILED);
			                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
			                    }
                          
        	                break;
        	            }
        	            default:
        	                
        	                break;
        	          }

        	     }

    /**
     * This function will be called when a file is required to be sent to a
     * remote party This function will put the node in the queue and process the
     * node So that we will be able to send one file at a time
     *
     * @param uri : uri to which we are sending the file
     * @param filePath : file path of the file being sent
     * @param file : reference to the File which is going to be send
     * @param fileSize : size of the file
     * @param thumbnail_file_path : thumbnail of the file
     * @param contentType : content type of the file
     * @param fileExtension : file extension
     */
    static public void putFileToBeSentInQueue(String uri, String filePath, File file,
            int fileSize,
            String thumbnail_file_path, String contentType, String fileExtension) {
        // The queue is created on first use; before that, handleFilesToBeSentInQueue returns at
        // once.
        if (filesToBeSentQueue == null) {
            filesToBeSentQueue = new ArrayList<FtQueue>();
        }
        FtQueue ft = new FtQueue(uri, filePath, file, fileSize, thumbnail_file_path, contentType,
                fileExtension);
        filesToBeSentQueue.add(ft);

        FtParam param = new FtParam();
        param.fileName = file.getName();
        param.remoteContactUri = uri;
        param.isFtCancel = true;
        param.fileOffSet = 0;
        param.absoluteFilePath = file.getAbsolutePath();
        param.filePath = file;
        param.ftType = GlobalData.OUTGOING;
        param.ftRequestState = GlobalData.REQUEST_PENDING;
        param.ftSessionId = ft.ftSessionId;

        param.fileThumbnail = new ThumbnailStruct();
        param.fileThumbnail.file_path = thumbnail_file_path;

        ContentTypeStruct contentType_struct = new ContentTypeStruct();
        contentType_struct.media_type_p = contentType;
        contentType_struct.media_sub_type_p = fileExtension;
        param.fileContentType = contentType_struct;

        // A history row with status FT_INVALID is added before any capability check. It is keyed
        // by the timestamp session id, and the same key is used in FtMap, so handleSendFile can
        // find and delete this placeholder once the real session id is known.
        addFtToHistory(param, FtStatus.FT_INVALID);
        GlobalData.FtMap.put(ft.ftSessionId, param);

        // This logs the head of the queue, not necessarily the node just added.
        Log.i(
                "CallbackHandler",
                "Inside putFileToBeSentInQueue: uri= " + filesToBeSentQueue.get(0).uri
                        + "File path= " + filesToBeSentQueue.get(0).filePath
                        + "Thumnail file Path= "
                        + filesToBeSentQueue.get(0).thumbnail_file_path + "Content type = "
                        + filesToBeSentQueue.get(0).contentType + "File extension= "
                        + filesToBeSentQueue.get(0).fileExtension + "FT status= "
                        + Integer.toString(filesToBeSentQueue.get(0).ftSendState)
                        + "FT Queue Size = " + filesToBeSentQueue.size());

        // We are not going to wait for other threads to come and notify that we
        // can
        // process the next FT in queue
        // so, we call this function in here
        reInitiateSendingNextFile();
    }

    /**
     * Function will handle all different callbacks that are coming and it will
     * handle the state machine for the FT which are in progress state
     *
     * @param capabilityvalue : capability mask of remote party
     * @param transactionId : transaction id received for the corresponding
     *            capabilities request
     * @param isSuccess : success callback
     * @param isFailure : failure callback
     * @param errorCode : error code received in the failure callback
     * @return : void
     */
    static public void handleFilesToBeSentInQueue(int capabilityvalue, long transactionId,
            boolean isSuccess, boolean isFailure, int errorCode) {

        Log.i(
                "CallbackHandler",
                "Inside handleFilesToBeSentInQueue");

        if (filesToBeSentQueue == null) {
            return;
        }
        if (filesToBeSentQueue.size() == 0) {
            // it means that there are no files to be sent
            return;
        }
        // Only the head node drives the state machine; all other nodes wait in state 100.
        FtQueue tmpFtQueue = filesToBeSentQueue.get(0);
        String uri = tmpFtQueue.uri;

        switch (tmpFtQueue.ftSendState) {
            case 100: // FT_REQUEST_IN_QUEUE
                // in this state we can send request for capabilities
                IdentityInfoStruct info = new IdentityInfoStruct();
                info.uri = uri;

                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: FT_REQUEST_IN_QUEUE");

                // check the capabilities with remote
                filesToBeSentQueue.get(0).ftTransactionId = capability
                        .getRemoteCapabilities(
                                false, ApiUtils.activeAOR, info, true);
                if (filesToBeSentQueue.get(0).ftTransactionId != -1) {
                    // we are able to send the request
                    // so, we will have to set the filetransfer state as REQUEST
                    // SENT
                    filesToBeSentQueue.get(0).ftSendState = 200;
                    filesToBeSentQueue.get(0).retryCount = 0;
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue: FT_REQUEST_IN_QUEUE->CAPABILITIES_REQUESTED");
                }
                else {
                    filesToBeSentQueue.get(0).retryCount++;
                    if (filesToBeSentQueue.get(0).retryCount <= 0) {
                        // we need to retry for sending capabilities again
                        // we will reset ftSendState and ftTransactionId fields
                        // so, that we
                        // can try sending capability request again from
                        // reInitiateSendingNextFile
                        filesToBeSentQueue.get(0).ftSendState = 100;
                        filesToBeSentQueue.get(0).ftTransactionId = -1;
                    }
                    else {
                        // No more retries for the capability request. So, we
                        // will send FT failure and
                        // delete the file from history
                        removeFtRequestedNodeFromFtQueues(
                                -1, FtStatus.FT_FAILED, errorCode);
                    }
                }
                // This runs after every outcome in this state, so a node left in state 100 or a
                // new head gets the next pass.
                reInitiateSendingNextFile();
                break;
            case 200: // CAPABILITIES_REQUESTED
                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: CAPABILITIES_REQUESTED");
                // Callbacks whose transaction id differs from the pending capability request are
                // ignored here, so a late or duplicate capability answer cannot move the head node
                // forward.
                if (transactionId == filesToBeSentQueue.get(0).ftTransactionId) {
                    // Received capabilities status for the transaction id
                    // that we were expecting
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue: CAPABILITIES_REQUESTED -> Got Capabilities");
                    // The id is cleared before acting, so a repeated callback with the same id no
                    // longer matches and cannot start a second send for this node.
                    filesToBeSentQueue.get(0).ftTransactionId = -1;
                    ApiUtils.CapabilityStatus filerCapability = ApiUtils.CapabilityStatus
                            .getCapabilitiesByValue(AppMain.mContext, capabilityvalue);
                    if (filerCapability.fileTransfer) {
                        // We have got confirmation from remote that we can send
                        // files
                        long ret = handleSendFile(filesToBeSentQueue.get(0).uri,
                                filesToBeSentQueue.get(0).filePath, filesToBeSentQueue.get(0).file,
                                filesToBeSentQueue.get(0).fileSize,
                                filesToBeSentQueue.get(0).thumbnail_file_path,
                                filesToBeSentQueue.get(0).contentType,
                                filesToBeSentQueue.get(0).fileExtension);
                        if (ret != -1) {
                            // the processing of the file has been started
                            Log.i(
                                    "CallbackHandler",
                                    "Send File Initiations is Successful");
                            filesToBeSentQueue.get(0).ftSendState = 300;
                            filesToBeSentQueue.get(0).retryCount = 0;
                            // Both ids get the session id from sendFt. Later FT callbacks are
                            // matched against ftTransactionId, and
                            // removeFtRequestedNodeFromFtQueues looks nodes up by ftSessionId, so
                            // the two must stay equal from here on.
                            filesToBeSentQueue.get(0).ftTransactionId = ret;
                            filesToBeSentQueue.get(0).ftSessionId = ret;
                        }
                        else {
                            // FT util faild
                            Log.i(
                                    "CallbackHandler",
                                    "Send File Un-successful");
                            filesToBeSentQueue.get(0).retryCount++;
                            // FT util needs to be retried
                            if (filesToBeSentQueue.get(0).retryCount <= 0) {
                                filesToBeSentQueue.get(0).ftSendState = 100;
                                filesToBeSentQueue.get(0).ftTransactionId = -1;
                            }
                            else {
                                removeFtRequestedNodeFromFtQueues(
                                        -1, FtStatus.FT_INVALID, errorCode);
                            }
                            reInitiateSendingNextFile();
                        }

                    }
                    else {
                        // we don't have the capability to send files
                        // to this client. So, deleting the node from the
                        // queue and updating the UI
                        filesToBeSentQueue.get(0).retryCount++;

                        // FT util needs to be retried
                        if (filesToBeSentQueue.get(0).retryCount <= 0) {
                            filesToBeSentQueue.get(0).ftSendState = 100;
                            filesToBeSentQueue.get(0).ftTransactionId = -1;
                        }
                        else {
                            // remove the queued files of this client only
                            String calledUri = filesToBeSentQueue.get(0).uri;
                            // This removes nodes from the head for as long as they target the same
                            // uri as the refused one, then stops at the first node for another
                            // uri. Only a consecutive run at the head is dropped; a later node for
                            // the same uri stays queued. TextUtils.equals also treats two null
                            // uris as equal.
                            do {
                                if (filesToBeSentQueue.size() > 0 && !TextUtils.equals(calledUri,
                                        filesToBeSentQueue.get(0).uri))
                                    break;
                                // With a transaction id of -1 this always removes index 0, which
                                // is what advances the loop.
                                removeFtRequestedNodeFromFtQueues(
                                        -1, FtStatus.FT_INVALID, errorCode);
                            } while (filesToBeSentQueue.size() > 0);
                        }
                    }
                    reInitiateSendingNextFile();
                }
                break;
            case 300: // FT_INITIATED

                Log.i(
                        "CallbackHandler",
                        "Inside handleFilesToBeSentInQueue: FT_INITIATED");

                // A terminal result counts only when it carries the transaction id of the head's
                // running transfer. Progress callbacks, and results for other sessions, fall
                // through to the ftOption checks below.
                if ((isSuccess || isFailure)
                        && (transactionId == filesToBeSentQueue.get(0).ftTransactionId)) {
                    if (isSuccess == true) {
                        // the FT is successful. So, we can remove the node from
                        // the queue
                        removeFtRequestedNodeFromFtQueues(
                                transactionId, FtStatus.FT_SUCCESS, errorCode);
                    }
                    else if (isFailure == true) {
                        // the FT failed
                        if (errorCode != 0) {
                            filesToBeSentQueue.get(0).retryCount++;

                            // FT util needs to be retried
                            if (filesToBeSentQueue.get(0).retryCount <= 0) {
                                filesToBeSentQueue.get(0).ftSendState = 100;
                                filesToBeSentQueue.get(0).ftTransactionId = -1;
                            }
                            else {
                                removeFtRequestedNodeFromFtQueues(
                                        transactionId, FtStatus.FT_FAILED, errorCode);
                            }
                        }
                        else {
                            removeFtRequestedNodeFromFtQueues(
                                    transactionId, FtStatus.FT_FAILED, errorCode);
                        }
                    }
                    // With ftOption 0 the next file is started only after the current one reaches
                    // a terminal result. With 1 or 2, every callback seen in this state triggers a
                    // new processing pass.
                    if (ftOption == 0) {
                        Log.i(
                                "CallbackHandler",
                                "Inside handleFilesToBeSentInQueue; FT SEND OPTION: "
                                        + ftOption + "; FT_INITIATED-> removing file from the list");
                        reInitiateSendingNextFile();
                    }
                }
                if (ftOption == 1) {
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue; FT SEND OPTION: " + ftOption);
                    reInitiateSendingNextFile();
                }
                else if (ftOption == 2) {
                    Log.i(
                            "CallbackHandler",
                            "Inside handleFilesToBeSentInQueue; FT SEND OPTION: " + ftOption);
                    reInitiateSendingNextFile();
                }
                break;
        }
    }

    /**
     * transactionId -1 targets the head node; any other value is matched against ftSessionId
     * anywhere in the queue. If no node matches, nothing is updated or removed.
     */
    static void removeFtRequestedNodeFromFtQueues(long transactionId, FtStatus status,
            int errorCode) {

        // Calling this with an empty queue does nothing.
        if ((filesToBeSentQueue != null) && (filesToBeSentQueue.size() == 0)) {
            // Nothing to delete in the queue
            // probably some thing has gone wrong
            // just return
            return;
        }
        int i;
        FtQueue ftRequestedNode = null;
        if (transactionId != -1) {
            // for FT_INITIATED case
            for (i = 0; i < filesToBeSentQueue.size(); i++) {
                if (filesToBeSentQueue.get(i).ftSessionId == transactionId) {
                    ftRequestedNode = filesToBeSentQueue.get(i);
                    break;
                }
            }
        }
        else {
            // for FT initiation failed case
            ftRequestedNode = filesToBeSentQueue.get(0);
        }

        if (ftRequestedNode != null) {

            // The history row is located by the file's Uri together with the node's session id, so
            // the session id must be the one the row was stored with.
            Uri fileUri = Uri.fromFile(ftRequestedNode.file);
            // update FT status in database
            db.updateFtHistory(fileUri, status.ordinal(), ftRequestedNode.ftSessionId);

            if (AppUtils.chathandler != null) {
                Message chatMsg = AppUtils.chathandler.obtainMessage();
                if (null != chatMsg) {

                    ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByPosition(
                            ChatUtils.currentChatWinPos);
                    if (item != null && ftRequestedNode.uri != null) {
                        // arg2 is set to 1 only when the chat window currently shown belongs to
                        // this file's contact; otherwise it keeps the value 0 from obtainMessage.
                        if (item.uri.equals(ftRequestedNode.uri))
                            chatMsg.arg2 = 1;
                    }
                    chatMsg.what = eAppServiceState.FT_TERMINATED.ordinal();
                    chatMsg.arg1 = errorCode;
                    chatMsg.obj = ftRequestedNode.ftSessionId;
                    // indicate users thru chat handler
                    AppUtils.chathandler.sendMessage(chatMsg);
                }
            }
            // deleting this file from FT map
            if (GlobalData.FtMap.containsKey(ftRequestedNode.ftSessionId)) {
                // The key is boxed explicitly so the lookup uses a Long key rather than a
                // primitive.
                GlobalData.FtMap.remove(Long.valueOf(ftRequestedNode.ftSessionId));
            }

            // The node is taken out of the queue only after the database, chat and FtMap updates,
            // which all read its fields.
            if (transactionId != -1) {
                // for FT_INITIATED case
                for (i = 0; i < filesToBeSentQueue.size(); i++) {
                    if (filesToBeSentQueue.get(i).ftSessionId == transactionId) {
                        filesToBeSentQueue.remove(i);
                        break;
                    }
                }
            }
            else {
                filesToBeSentQueue.remove(0);
            }
        }

    }

    static void removeFtFromHistory(FtParam setFt) {

        db.deleteFromHistory(setFt.remoteContactUri, HistoryType.FILE_TRANSFER, null, null,
                setFt.ftSessionId);
    }

    /**
     * This helper function is used to add an FT to history based on the below
     * parameters
     *
     * @param param : FT param structure
     * @param ftStatus: FT status to be added to history
     * @return void
     */
    static void addFtToHistory(FtParam param, FtStatus ftStatus) {

        Log.i("CallbackHandler", "Inside addFtToHistory");
        String filepath = param.absoluteFilePath;
        // fileContentType must be set on param before this call, or this line fails.
        String contentType = param.fileContentType.media_type_p;
        UnifiedHistory history = new UnifiedHistory();
        history.historyType = HistoryType.FILE_TRANSFER;
        Uri filepathUri;
        // Incoming transfers store the file name parsed as a Uri. Outgoing ones store a file Uri
        // built from the absolute path.
        if (param.ftType == GlobalData.INCOMING) {
            history.inoutType = InOutType.INCOMING;
            filepathUri = Uri.parse(param.fileName);
        }
        else {
            history.inoutType = InOutType.OUTGOING;
            filepathUri = Uri
                    .fromFile(new File(param.absoluteFilePath));
        }
        history.sessionID = param.ftSessionId;
        history.uri = param.remoteContactUri;
        history.ftStatus = ftStatus;
        history.filePath = filepathUri;
        Bitmap thumbnail = null;
        // A thumbnail is built from the file itself, not from the thumbnail path, and only when a
        // thumbnail path exists and the content type is "image" or "video".
        if (param.fileThumbnail != null && param.fileThumbnail.file_path != null
                && contentType != null) {
            if (contentType.equals("image")) {
                thumbnail = ApiUtils.getImageThumbNail(filepath);
            }
            else if (contentType.equals("video")) {
                thumbnail = ApiUtils.getVideoThumbnail(filepath, AppMain.mContext);
            }
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (thumbnail != null) {
            // JPEG quality 10 keeps the byte array stored in history small.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 10, stream);
            if (stream != null) {
                history.thumbNail = stream
                        .toByteArray();
            }
        }
        else {
            Log.i("CallbackHandler", "Thumbnail is null in sendft...........");
            // Without a generated thumbnail, a stock icon is chosen by media type. An unknown or
            // null type gets the document icon.
            if (contentType != null) {
                if (contentType.equals("video")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.video_mime,
                            AppMain.mContext);
                }
                else if (contentType.equals("image")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.image_mime,
                            AppMain.mContext);
                }
                else if (contentType.equals("audio")) {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.audio_mime,
                            AppMain.mContext);
                }
                else {
                    history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.document_mime,
                            AppMain.mContext);
                }
            }
            else {
                history.thumbNail = AppUtils.getByteArrayFromResId(R.drawable.document_mime,
                        AppMain.mContext);
            }
        }
        // Each history row is tagged with the SIM's IMSI as the account id.
        history.accountId = CoreSystem.getIMSI();
        db.addHistory(history);
    }

    /**
     * This function is used to send a message to the callback handler saying
     * that it must trigger processing the next file.
     */
    static public void reInitiateSendingNextFile() {
        Message msgForInternallySendingNextFT = callBackHandler.obtainMessage();
        // set the what field of the msg so that we can come to know that the
        // message has been triggered
        // to process the next FT
        msgForInternallySendingNextFT.what = 1000;
        // Posting at the front of the queue lets the next file be handled before callbacks that
        // are already pending.
        callBackHandler.sendMessageAtFrontOfQueue(msgForInternallySendingNextFT);
    }

    /**
     * This is util function which needs to be called for initiating FT to
     * remote party To be called after getting the confirmation of the remote
     * party being capable of sending files
     *
     * @param uri
     * @param filePath : file path of the file being send
     * @param file : handle of the file which is going to be send
     * @param fileSize : file size
     * @param thumbnail_file_path : thumb nail file path to the file
     * @param contentType : content type of the file
     * @param fileExtension : file extension
     * @return ft transaction id: this is the transaction id that we will use to
     *         make sure that the status that we are getting is for the
     *         transaction for which we had made this request
     */
    static long handleSendFile(String uri, String filePath, File file, int fileSize,
            String thumbnail_file_path, String contentType, String fileExtension) {
        Log.i("CallbackHandler", "Inside handleSendFile............");
        long result = -1;
        FtParam param = new FtParam();
        param.fileName = file.getName();
        param.fileSize = fileSize;
        param.remoteContactUri = uri;
        param.isFtCancel = true;
        param.fileOffSet = 0;
        param.absoluteFilePath = file.getAbsolutePath();
        param.filePath = file;
        param.ftType = GlobalData.OUTGOING;
        param.ftRequestState = GlobalData.REQUEST_PROCESSING;

        // Sending requires a contact entry for the uri. Without one, nothing is sent and -1 is
        // returned.
        ContactInfo contactInfo = contact.getContactByUri(uri);
        if (null != contactInfo) {
            IdentityInfoStruct info = new IdentityInfoStruct();
            info.uri = uri;
            info.displayname = contactInfo.displayName;

            ContentTypeStruct contentType_struct = new ContentTypeStruct();
            contentType_struct.media_type_p = contentType;
            contentType_struct.media_sub_type_p = fileExtension;
            param.fileContentType = contentType_struct;

            ThumbnailStruct fileThumbnail = new ThumbnailStruct();
            Log.i("CallbackHandler", "thumnail path isssssssssssssssssss"
                    + thumbnail_file_path);
            Log.i("CallbackHandler", "contenttype is sssssssssssssssssss" + contentType);
            Log.i("CallbackHandler", "File extension isssssssssisssssssssssssssssss"
                    + fileExtension);
            fileThumbnail.file_path = thumbnail_file_path;
            fileThumbnail.type = new ContentTypeStruct();
            fileThumbnail.type.media_type_p = "image";
            fileThumbnail.type.media_sub_type_p = "jpeg";
            param.fileThumbnail = fileThumbnail;

            ApiRetParamStruct sendFtResult = ft.sendFt(ApiUtils.activeAOR,
                    info, filePath, contentType_struct,
                    fileThumbnail);

            result = sendFtResult.sessionId;
            Log.i("CallbackHandler",
                    "Inside handleSendFile.................ft session Id....." + result);
            // When sendFt fails, a toast naming the contact is shown and -1 is returned. The
            // placeholder history row and FtMap entry stay in place.
            if (sendFtResult.ret != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
                Log.d("CallbackHandler", "Send Ft getting failed");
                Toast.makeText(AppMain.mContext,
                        AppMain.mContext.getString(R.string.file_send_failed) + contactInfo
                                .displayName,
                        Toast.LENGTH_SHORT).show();
                return -1;
            }
        }
        else {
            return -1;
        }

        param.ftOldSessionId = param.ftSessionId;
        param.ftSessionId = result;
        // remove previous entry from history
        removeFtFromHistory(
                GlobalData.FtMap.get(filesToBeSentQueue.get(0).ftSessionId));
        // deleting this file from FT map
        if (GlobalData.FtMap.containsKey(filesToBeSentQueue.get(0).ftSessionId)) {
            GlobalData.FtMap.remove(Long.valueOf(filesToBeSentQueue.get(0).ftSessionId));
        }
        // From here on, the FtMap entry and the new history row are keyed by the session id from
        // sendFt.
        GlobalData.FtMap.put(result, param);
        addFtToHistory(param, FtStatus.FT_INITIATED);
        // update FT status in chat screen
        sendFtIndicationToChat(param);
        // update FT status in notification
        NotificationMgr
                .getInstance(AppMain.mContext)
                .showOutGoingFtNotification(
                        NotificationStates.OUT_GOING_FT.ordinal(), param);
        return result;
    }

    /**
     * This is used to remove FTProgres bar screen from UI. This function can be
     * called after the FT being delivered is done successfully/unsuccessfully
     */
    static public void removeFtProgressBarScreen() {
        // remove ft progress screen
        if (AppUtils.FTHandler != null) {
            Message msg = AppUtils.FTHandler.obtainMessage();
            if (null != msg) {
                Log.i("CallbackHandler", "ft receice complete screen screen");
                msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.FTHandler.sendMessage(msg);
            }
        }
    }

    static public void removeIncomingFtScreen() {
        Log.i("CallbackHandler", "in removeIncomingFtScreen");
        if (AppUtils.filetransferhandler != null) {
            Message msg = AppUtils.filetransferhandler.obtainMessage();
            if (null != msg) {
                Log.i("CallbackHandler", "ft receice complete screen screen");
                msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                // Posted at the front of the queue so the incoming-FT screen is dismissed ahead of
                // other pending messages, unlike removeFtProgressBarScreen, which posts normally.
                AppUtils.filetransferhandler.sendMessageAtFrontOfQueue(msg);
            }
        }
    }

	/**
	 * Handles file transfer related events.
	 * @param msg
	 */
	static synchronized void handleFTStateChange(Message msg) {
		// The method is static synchronized, so two calls never interleave, even from different
		// threads.
		Log.d(CallbackHandler.class.getSimpleName(), "Inside handleFTStateChange &&&&&& msg.arg1:" + msg.arg1);
		// msg.arg1 picks the event and fixes what msg.obj must hold. For 2 it is an
		// FtReceivedStruct, for 1 and 4 a boxed Long session id, for 5 an FtTerminatedStruct, and
		// for 0 and 3 an FtParam. A wrong type throws ClassCastException; an unknown code is
		// ignored.
		switch (msg.arg1) {

		case 2: // IMG_FT_INCOMING_IND
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_INCOMING_IND 1");

			if (!GlobalData.isChatScreenShown) {
				// No tone plays while the chat screen is shown. The busy tone plays while at least
				// one call is present, and the ringtone plays otherwise.
				if (ApiUtils.getPresentCalls() <= 0) {
					ApiUtils.playNotificationRingTone(AppMain.mContext);
				} else {
					ApiUtils.playBusyTone(AppMain.mContext);
				}
			}
			// The wake lock taken for an incoming offer is released by the receive-complete event
			// (4), once that event finds the session in FtMap, by each reject branch below, and when
			// an incoming session terminates (5).
			GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
			FtReceivedStruct reqInfo = (FtReceivedStruct) msg.obj;
			FtParam ftParam = handleFtRequest(reqInfo);

			// The history entry is written as FT_INITIATED before the action is known. Each branch
			// below then only has to change its status by ftSessionId.
			addFtToHistory(ftParam, FtStatus.FT_INITIATED);

			AppUtils.FtActionToBeTaken action = AppUtils.getFtActionToBeTaken(ftParam.ftSessionId);

			ContactInfo contactInfo = contact.getContactByUri(reqInfo.remote_aor_uri);

			// Offers over the maximum size are refused with code 17. Comparing ordinals gives the
			// same result as comparing the enum values with ==.
			if (AppUtils.FtActionToBeTaken.REJECT_FT_MORE_THAN_MAX_SIZE.ordinal() == action.ordinal()) {
				// The reject, the chat indication and the FT_REJECTED update share one try block.
				// If sendRejectResponse throws RemoteException, the chat is not told and the
				// history stays FT_INITIATED. The other two reject paths below behave the same
				// way.
				try {
					ft.sendRejectResponse(reqInfo.session_id, 17, AppMain.mContext.getString(R.string.ft_decliened)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
			} else if (AppUtils.FtActionToBeTaken.AUTO_ACCEPT_INCOMING_FT == action) {
				handleFtAutoAccept(reqInfo);
				sendFtIndicationToChat(ftParam);
				db.updateFtHistory(null, FtStatus.FT_INITIATED.ordinal(), ftParam.ftSessionId);
			} else if (AppUtils.FtActionToBeTaken.SHOW_ACCEPT_REJECT == action
					|| AppUtils.FtActionToBeTaken.SHOW_ROAMING_FT_AUTO_ACCEPT_PROMPT == action
					|| AppUtils.FtActionToBeTaken.SHOW_WARNING_MESSAGE == action
					|| AppUtils.FtActionToBeTaken.SHOW_WARNING_AND_ROAMING_MESSAGE == action) {
				// No response is sent for these prompting actions. The session stays FT_INITIATED
				// until a later event changes it.
				sendFtIndicationToChat(ftParam);

			} else if (AppUtils.FtActionToBeTaken.REJECT_FT_BLOCKED_CONTACT == action) {
				// Blocked senders are refused with code 5. The toast below sits outside the try
				// block, so it shows even when the reject fails.
				try {
					ft.sendRejectResponse(reqInfo.session_id, 5, AppMain.mContext.getString(R.string.ft_rejected_by)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
				// The toast names the contact's display name when the contact is known, and the
				// raw remote URI otherwise.
				if (contactInfo != null) {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.user_in_black_list) + ":" + contactInfo.displayName,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.user_in_black_list) + ":" + reqInfo.remote_aor_uri,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Every remaining action, including any not listed above, ends here and is refused
				// with code 6.
				ContactInfo contactinfo = contact.getContactByUri(reqInfo.remote_aor_uri);
				if (AppUtils.FtActionToBeTaken.REJECT_FT.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.unknown_reason);
				} else if (AppUtils.FtActionToBeTaken.REJECT_FT_UNKNOWN_CONTACT.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.unknown_contact);
				} else if (AppUtils.FtActionToBeTaken.REJECT_FT_NO_DEVICE_SPACE.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.no_device_space);
				}
				// As above, the contact's display name is used when known, and the raw remote URI
				// otherwise.
				if (contactinfo != null) {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.file_size_is_more) + reqInfo.size + "KB"
									+ AppMain.mContext.getString(R.string.from) + contactinfo.displayName,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.file_size_is_more) + reqInfo.size + "KB"
									+ AppMain.mContext.getString(R.string.from) + reqInfo.remote_aor_uri,
							Toast.LENGTH_LONG).show();
				}
				try {
					ft.sendRejectResponse(reqInfo.session_id, 6, AppMain.mContext.getString(R.string.ft_decliened)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
			}

			break;
		case 1: // IMG_FT_SEND_COMPLETE
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_SEND_COMPLETE");
			// A null msg.obj fails on unboxing. A session missing from FtMap ends the event with
			// no history, chat or notification change.
			long ftSessionId = (Long) msg.obj;
			FtParam ftparam = GlobalData.FtMap.get(ftSessionId);
			if (ftparam == null)
				break;
			if (ftparam != null) {
				// The history entry gets the sent file's URI, parsed from absoluteFilePath.
				db.updateFtHistory(Uri.parse(ftparam.absoluteFilePath), FtStatus.FT_SUCCESS.ordinal(), ftSessionId);
				handleFilesToBeSentInQueue(-1, ftparam.ftSessionId, true, false, 0);
			}
			if (GlobalData.isChatScreenShown) {
				Toast.makeText(AppMain.mContext,
						AppMain.mContext.getString(R.string.ft_completed) + ftparam.remoteContactUri, Toast.LENGTH_SHORT)
						.show();
			}
			// With a chat handler registered, completion is handed to it. Only when no chat
			// handler is registered does this method remove the request screen, mark the transfer
			// complete and call sendSessionCompleteResponse.
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_SEND_COMPLETE.ordinal();
					clbkmsg.obj = ftparam;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				removeFtrequestScreen();
				AppUtils.handleFtComplete(ftSessionId);
				try {
					ft.sendSessionCompleteResponse(ftSessionId);
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftSessionId));
			// Together with the toast above, the user gets one of the two, depending on
			// isChatScreenShown.
			if (!GlobalData.isChatScreenShown) {
				NotificationMgr.getInstance(AppMain.mContext).showFtCompletedNotification(
						NotificationStates.FT_COMPLETED.ordinal(), ftparam);
			}
			break;

		case 4: // IMG_FT_RECV_COMPLETE
			// A null msg.obj fails on unboxing. A session missing from FtMap ends the event before
			// the wake lock is released.
			ftSessionId = (Long) msg.obj;
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_RECV_COMPLETE" + ftSessionId);
			ftparam = GlobalData.FtMap.get(ftSessionId);

			if (ftparam == null)
				break;
			if (ftparam != null) {
				// The stored URI is built from the external storage Pictures folder plus
				// ftparam.fileName, not from absoluteFilePath. With fileName a.jpg, the path ends
				// in /Pictures/a.jpg.
				String filePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/"
						+ ftparam.fileName;
				File file = new File(filePath);
				if (file != null) {
					Uri content = null;
					try {
						content = Uri.fromFile(file);
					} catch (NullPointerException npe) {
						Log.i(CallbackHandler.class.getSimpleName(),
								"file path is null in ft progressbar ..............");
						break;
					}
					db.updateFtHistory(content, FtStatus.FT_SUCCESS.ordinal(), ftSessionId);
				}
			}
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_RECV_COMPLETE.ordinal();
					clbkmsg.obj = ftparam;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				ApiUtils.handleFtComplete(ftSessionId);
				removeFtrequestScreen();
			}
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftSessionId));
			// The user gets either this notification or the toast below, depending on
			// isChatScreenShown.
			if (!GlobalData.isChatScreenShown) {
				NotificationMgr.getInstance(AppMain.mContext).showFtCompletedNotification(
						NotificationStates.FT_COMPLETED.ordinal(), ftparam);
			} else {
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.file_received),
						Toast.LENGTH_LONG).show();
			}
			// This pairs with the acquire made on the incoming-offer event.
			GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
			break;
		case 5: // IMG_FT_TERMINATED
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_TERMINATED");
			FtTerminatedStruct ftTerminatioInfo = (FtTerminatedStruct) msg.obj;
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_TERMINATED" + ftTerminatioInfo.session_id);
			// remoteUri and ftFinalParam are read here, before any clearFtDatastructures call in
			// the reason switch below.
			Long ftsessionId = ftTerminatioInfo.session_id;
			String remoteUri = ApiUtils.getFtUriBySessionId(ftTerminatioInfo.session_id);

			FtParam ftFinalParam = ApiUtils.getFtParamBySessionId(ftTerminatioInfo.session_id);
			
			NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					ChatUtils.ChatTitleItem titleItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
					// arg2 = 1 tells the chat handler that the ended session belongs to the chat
					// window at currentChatWinPos. Otherwise arg2 keeps the 0 of a freshly
					// obtained message, and it also stays 0 when remoteUri is null.
					if ((null != titleItem) && (null != remoteUri) && (titleItem.uri.equals(remoteUri))) {
						clbkmsg.arg2 = 1;
					}
					clbkmsg.what = eAppServiceState.FT_TERMINATED.ordinal();
					clbkmsg.arg1 = ftTerminatioInfo.reason_code;
					clbkmsg.obj = ftTerminatioInfo.session_id;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
				// an Activity. Without a chat handler, Chat is opened with the termination details
				// as extras.
				Intent intent = new Intent(AppMain.mContext, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("URI", remoteUri);
				bundle.putString("SUBTYPE", "FT");
				bundle.putString("SUBTYPE_EVENT", "FT_TERMINATION_INDICATION");
				bundle.putInt("REASON_CODE", ftTerminatioInfo.reason_code);
				bundle.putLong("SUBSESSID", ftTerminatioInfo.session_id);
				intent.putExtras(bundle);
				AppMain.mContext.startActivity(intent);
			}
			Log.i(CallbackHandler.class.getSimpleName(), "FT reason code is::::::::::::::"
					+ ftTerminatioInfo.reason_code);
			int reason = ftTerminatioInfo.reason_code;
			// Both uri and displayname are set to remoteUri. ids is only used for the capability
			// refresh done for reasons -1, 2, 7, 9, 25 and 26.
			IdentityInfoStruct ids = new IdentityInfoStruct();
			ids.uri = remoteUri;
			ids.displayname = remoteUri;
			// The outgoing queue is only handled for outgoing sessions whose params were still
			// found. The success flag passed is true only for reason 0.
			if (ftFinalParam != null && ftFinalParam.ftType == GlobalData.OUTGOING) {
				if (ftTerminatioInfo.reason_code == 0) {
					handleFilesToBeSentInQueue(-1, ftTerminatioInfo.session_id, true, true,
							ftTerminatioInfo.reason_code);
				} else {
					handleFilesToBeSentInQueue(-1, ftTerminatioInfo.session_id, false, true,
							ftTerminatioInfo.reason_code);
				}
			}
			// An incoming session's end releases the wake lock taken for its offer (2).
			if (ftFinalParam != null && ftFinalParam.ftType == GlobalData.INCOMING) {
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
			}

			// Reason 0 is recorded as success, 2 as canceled, and 5 or 6 as rejected. Every other
			// code, including -1 and unlisted codes, is recorded as failed.
			if (ftTerminatioInfo.reason_code == 0) {
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), ftTerminatioInfo.session_id);
			} else if (ftTerminatioInfo.reason_code == 2) {
				db.updateFtHistory(null, FtStatus.FT_CANCELED.ordinal(), ftTerminatioInfo.session_id);
			} else if (ftTerminatioInfo.reason_code == 5 || ftTerminatioInfo.reason_code == 6) {
				db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftTerminatioInfo.session_id);
			} else {
				db.updateFtHistory(null, FtStatus.FT_FAILED.ordinal(), ftTerminatioInfo.session_id);
			}

			// The message starts as the generic reason text. Most reasons append a space and a
			// detail, 6 and 7 replace it, and 11 and 13 set it to null. Reasons with no text of
			// their own (-1, 1, 8, 10 and unlisted codes) leave it unchanged. For reason 3 the
			// result is the generic text, a space, then the user_not_available text.
			String message = AppMain.mContext.getString(R.string.ft_terminated_reason);
			switch (reason) {
			case -1: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_ERROR");
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
			}
				break;
			case 0: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NORMAL");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				// a normal end needs no notification clean-up and no user message
				return;
			}
			case 1: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INVALID_ID");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 2: {
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_CANCEL");
				message += " " + AppMain.mContext.getString(R.string.user_cancelled) + " " + remoteUri;
				// A non-null result means the session was still in FtMap. In that case the message
				// is replaced by missed_ft_from, which drops the user-cancelled text built just
				// above. The entry is removed before clearFtDatastructures runs.
				if (GlobalData.FtMap.remove(ftTerminatioInfo.session_id) != null) {
					message = AppMain.mContext.getString(R.string.missed_ft_from);
				}
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 3: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_NOT_FOUND");
				message += " " + AppMain.mContext.getString(R.string.user_not_available);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 4: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_NOT_AVAILABLE");
				message += " " + AppMain.mContext.getString(R.string.user_not_available);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 5: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_BUSY");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 6: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_DECLINE");
				message = AppMain.mContext.getString(R.string.ft_decliened) + remoteUri;
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;

			case 7: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_TIMEOUT");
				message = AppMain.mContext.getString(R.string.ft_req_timeout);
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 8: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_TYPE_NOT_SUPPORTED");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 9: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NWK_DOWN");
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				message += " " + AppMain.mContext.getString(R.string.nw_down);
				// Network down clears the data of all transfers, not just this session.
				ApiUtils.clearAllFtDatastructures();
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 10: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INTERNAL");
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 11: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NOT_IMPLEMENTED");
				message = null;
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 12: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SERVICE_UNAVAILABLE");
				message += " " + AppMain.mContext.getString(R.string.service_unavailable);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 13: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_XPORT_ERROR");
				message = null;
				// A transport error clears the data of all transfers, not just this session.
				ApiUtils.clearAllFtDatastructures();
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 14: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_FILE_OPEN_ERROR");
				message += " " + AppMain.mContext.getString(R.string.file_open_failed);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
			}
				break;
			case 15: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_OPEN_ERROR");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_open_failed);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 16: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_IO_ERROR");
				message += " " + AppMain.mContext.getString(R.string.io_err);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
			}
				break;
			case 17: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SIZE_TOO_BIG");
				message += " " + AppMain.mContext.getString(R.string.file_size_exceed_max_limit);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 18: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SIZE_TOO_BIG");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_size_exceed_max_limit);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 19: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SIZE_TOO_SMALL");
				message += " " + AppMain.mContext.getString(R.string.file_size_too_small);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 20: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SIZE_TOO_SMALL");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_size_too_small);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 21: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INVALID_ARG");
				message += " " + AppMain.mContext.getString(R.string.invalid_args);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 22: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SERV_DISABLED");
				message += " " + AppMain.mContext.getString(R.string.service_disabled);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 23: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SUPPORT_DISABLED");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_disabled);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 24: {
				message += " " + AppMain.mContext.getString(R.string.session_idle);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 25: {
				message += " " + AppMain.mContext.getString(R.string.session_send_timeout);
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;

			case 26: {
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				message += " " + AppMain.mContext.getString(R.string.session_conn_timeout);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 27: {
				message += " " + AppMain.mContext.getString(R.string.data_under_flow);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 28: {
				message += " " + AppMain.mContext.getString(R.string.data_over_flow);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 29: {
				message += " " + AppMain.mContext.getString(R.string.hoff_occurred);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			default:
				break;
			}

			// This runs for every reason except 0, including unlisted codes. These three
			// notifications are therefore cleared even where the case above did not clear them.
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
			NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
					Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(), remoteUri,
					true);
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			// The discard message carries the session id in obj as a boxed Long.
			if (AppUtils.filetransferhandler != null) {
				Message clbkmsg = AppUtils.filetransferhandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					clbkmsg.obj = ftsessionId;
					msg.arg1 = ftTerminatioInfo.reason_code;
					AppUtils.filetransferhandler.sendMessage(clbkmsg);
				}
			}

			// message is null here for reasons 11 and 13.
			intimateUser(message, remoteUri);
			
	break;
		case 0:
			// msg.obj must be the queued FtParam; null ends the event before any queue handling.
			// After queue handling, the same msg.obj is read again as an FtParam by the
			// in-progress handling.
			FtParam queuedFtParam = (FtParam) msg.obj;
			if (queuedFtParam == null) {
				break;
			}
			handleFilesToBeSentInQueue(-1, queuedFtParam.ftSessionId, false, false, -1);
			// falls through to the in-progress handling
		case 3: // file transfer in progress
			Log.i(CallbackHandler.class.getSimpleName(), "Inside:::: " + msg.arg1);
			FtParam progressParam = (FtParam) msg.obj;
			if (progressParam == null) {
				break;
			}
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_IN_PROG.ordinal();
					clbkmsg.obj = progressParam;
					// Progress is placed ahead of messages already waiting on the chat handler.
					AppUtils.chathandler.sendMessageAtFrontOfQueue(clbkmsg);
				}
			} else {
				// Without a chat handler, every progress event opens the Chat activity again and
				// reposts the in-progress notification.
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), progressParam.remoteContactUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(progressParam.ftSessionId), NotificationStates.OUT_GOING_FT.ordinal(), progressParam.remoteContactUri,
						false);
				Intent intent = new Intent(AppMain.mContext, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("URI", progressParam.remoteContactUri);
				bundle.putString("SUBTYPE", "FT");
				bundle.putLong("SUBSESSID", progressParam.ftSessionId);
				intent.putExtras(bundle);
				AppMain.mContext.startActivity(intent);
				NotificationMgr.getInstance(AppMain.mContext).showInProgFtNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), progressParam);
			}
			break;
		default:
			break;
		}
	}
	
	public static void handleFtAutoAccept(FtReceivedStruct ftStruct)
	{
		String strFilePath = null;

		// If mkdirs fails, or returns false because the fallback directory already exists, no path
		// is set and the transfer is rejected below.
		File pathDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!pathDir.exists() || !pathDir.isDirectory()) {
			File dir = new File("/sdcard/Pictures/");
			if(dir.mkdirs()) {
				strFilePath = dir.getAbsolutePath();
				Log.i("CallbackHandler","Strorage file path :::: "+ strFilePath);
			}
		}
		else {
			strFilePath = pathDir.getAbsolutePath();
			Log.i("CallbackHandler","Strorage file path :::: "+ strFilePath);
		}

		if(strFilePath != null)
		{
			FtParam param = new FtParam();
			param.ftSessionId = ftStruct.session_id;
			param.fileName = ftStruct.name;
			param.fileSize = ftStruct.size;
			param.remoteContactUri = ftStruct.remote_aor_uri;
			// Unlike handleFtRequest, the auto-accepted entry is stored as already processing
			// rather than pending.
			param.isFtCancel = true;
			param.isFtInProgress = false;
			param.ftType = GlobalData.INCOMING;
			param.ftRequestState = GlobalData.REQUEST_PROCESSING;
			
			//Replace any existing entry for this session in the map
			boolean isKeyExists = GlobalData.FtMap.containsKey(ftStruct.session_id);
			if(isKeyExists) {
				GlobalData.FtMap.remove(ftStruct.session_id);
			}
			GlobalData.FtMap.put(ftStruct.session_id, param);
			
			// A RemoteException is only logged, and the FtMap entry put above stays in place.
			try {
				ft.sendAcceptResponse(ftStruct.session_id, strFilePath);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		else //Send CANCEL
		{
			// Chat indication, history update and map removal happen only for a session already in
			// FtMap, but the reject is always sent.
			if(GlobalData.FtMap.containsKey(ftStruct.session_id)) {
				sendFtIndicationToChat(GlobalData.FtMap.get(ftStruct.session_id));
				db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftStruct.session_id);
				GlobalData.FtMap.remove(ftStruct.session_id);
			}
			try {
				ft.sendRejectResponse(ftStruct.session_id, 6L, AppMain.mContext.getString(R.string.ft_decliened));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static FtParam handleFtRequest(FtReceivedStruct ftStruct) 
	{
		FtParam param = new FtParam();
		param.ftSessionId = ftStruct.session_id;
		param.remoteContactUri = ftStruct.remote_aor_uri;
		
		param.fileName = ftStruct.name;
		param.fileSize = ftStruct.size;
		param.isFtCancel = false;
		param.isFtInProgress = false;
		param.fileThumbnail = new ThumbnailStruct();
		param.fileContentType = new ContentTypeStruct();
		param.ftType = GlobalData.INCOMING;
		param.ftRequestState = GlobalData.REQUEST_PENDING;
		
		// The thumbnail and content-type structs are always created, so readers can dereference
		// them; only their fields may be null.
		if(ftStruct.thumbnail != null)
		{
			param.fileThumbnail.file_path = ftStruct.thumbnail.file_path;
		}
		else
			param.fileThumbnail.file_path = null;
		
		if( ftStruct.type != null )
		{
			param.fileContentType.media_type_p = ftStruct.type.media_type_p;
			param.fileContentType.media_sub_type_p = ftStruct.type.media_sub_type_p;
		}
		else {
			param.fileContentType.media_type_p = null;
			param.fileContentType.media_sub_type_p = null;
		}
		
		//Put the param into map
		GlobalData.FtMap.put(param.ftSessionId, param);
		
		//Add to HISTORY
		addFtToHistory(param, FtStatus.FT_INITIATED);
		
		// The returned param is already in FtMap and in history as FT_INITIATED.
		return param;
	}
	
	public static void sendFtIndicationToChat(FtParam param)
	{
		if( param == null)
			return;
		
		ChatUtils.getChatItemByUri(param.remoteContactUri);
		ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		
		Intent chatIntent = new Intent(AppMain.mContext, Chat.class)
		.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		Bundle bundle = new Bundle();
		bundle.putString("URI", param.remoteContactUri);
		bundle.putString("SUBTYPE", "FT");
		
		// Any ftType other than INCOMING is treated as outgoing, and any state other than
		// REQUEST_PENDING as progress.
		if(param.ftType == GlobalData.INCOMING)
		{
			if(param.ftRequestState == GlobalData.REQUEST_PENDING)
				bundle.putString("SUBTYPE_EVENT", "INCOMING_FT_INDICATION");
			else
				bundle.putString("SUBTYPE_EVENT", "INCOMING_FT_PROGRESS");
		}
		else
		{	
			if(param.ftRequestState == GlobalData.REQUEST_PENDING)
				bundle.putString("SUBTYPE_EVENT", "OUTGOING_FT_INDICATION");
			else
				bundle.putString("SUBTYPE_EVENT", "OUTGOING_FT_PROGRESS");
		}
		
		bundle.putLong("SUBSESSID", param.ftSessionId);
		chatIntent.putExtras(bundle);
		
		AppMain.mContext.startActivity(chatIntent);
	}
	
	public static void intimateUser(String ftMessage, String remoteUri) {
		ContactInfo contactInfo = contact.getContactByUri(remoteUri);
		String remoteName = null;
		if(contactInfo!=null){ 
			remoteName=contactInfo.displayName;
			if(remoteName == null || remoteName.trim().length() == 0){
				remoteName = remoteUri;
			}
		}
		
		// An empty or blank message becomes the abort text plus the name or URI. Otherwise the
		// name is appended unless the message matches a network-down or wifi-down cancellation
		// string, ignoring case.
		if(ftMessage == null || ftMessage.trim().length() == 0){
			if(remoteName != null)
				ftMessage = AppMain.mContext.getString(R.string.ft_aborted)+remoteName;
			else
				ftMessage = AppMain.mContext.getString(R.string.ft_aborted)+remoteUri;
		}
		else if(remoteName != null && (!(ftMessage.equalsIgnoreCase(AppMain.mContext.getString(R.string.ft_cancelled_on_nw_down))
				|| (ftMessage.equalsIgnoreCase(AppMain.mContext.getString(R.string.ft_cancelled_on_wifi_down)))))){
			ftMessage = ftMessage +remoteName;
		}
		
		Toast.makeText(AppMain.mContext, ftMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Dispatches on msg.arg1; msg.obj is a VideoShareIndStruct for cases 5 and 0 and a boxed long
	 * session id elsewhere. Toasts are shown, so this has to run on a thread with a Looper.
	 */
	public static void handleVsStateChange(Message msg) {
		switch (msg.arg1) {
			case 5 :{
				// incoming video share request
				Log.i("CallbackHandler", "IMG_VS_INCOMING_IND STATEEEEEEEEEEEEEEEEEEEEE");
				VideoShareIndStruct vshobj;
				vshobj = (VideoShareIndStruct) msg.obj;
				// Callers not in contacts are rejected with code 4115 before the block list is
				// read; nothing is stored in VsMap for them.
				if (contact.getContactByUri(vshobj.caller_uri) == null) {
					vs.videoShareReject(vshobj.video_share_id, 4115,
							AppMain.mContext.getString(R.string.rejected));
					return;
				}

				int bList = db.getBlockedValueByContactUri(vshobj.caller_uri);
				Log.i("CallbackHandler", "Black List Value is " + bList);
				// Zero or negative block values count as no blocked services.
				if (bList <= 0) {
					bList = 0;
				}

				// Blocked only when every bit of videoShareSevice is set in the mask.
				if ((bList & GlobalData.videoShareSevice) == GlobalData.videoShareSevice) {
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list),
							Toast.LENGTH_SHORT).show();
					vs.videoShareReject(vshobj.video_share_id, 4115,
							AppMain.mContext.getString(R.string.rejected));
					GlobalData.VsMap.remove(vshobj.video_share_id);
					return;
				}

				// At a battery level of 18 or below the request is rejected with code 0 and no
				// toast.
				if (GlobalData.getBatterylevel() <= 18) {
					vs.videoShareReject(vshobj.video_share_id, 0,AppMain.mContext.getString(R.string.rejected));
					return;
				}

				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

				if ((!isVideoCallInProgress() )) {

					GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
					VsParam param = new VsParam();
					param.vsUri = vshobj.caller_uri;
					param.vsIndicationType = msg.arg1 ;
					param.vsId = vshobj.video_share_id;
					param.vsType = GlobalData.INCOMING;
					param.vsProgressIn=false;
					// Stored with vsProgressIn false; cases 3, 4, 6, 7, 8 and 10 look the session
					// up by this id.
					GlobalData.VsMap.put(vshobj.video_share_id, param);


					// Auto accept skips the request screen, the notification and the ringtone; the
					// id, direction and caller URI go to ReceiveVideoShare as VSID, VSP and DATA.
					if (ApiUtils.getVsParams(AppMain.mContext).autoAccept) {
						Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.auto_accepted), Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(AppMain.mContext, ReceiveVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putLong("VSID", vshobj.video_share_id);
						bundle.putInt("VSP", GlobalData.INCOMING);
						bundle.putString("DATA",vshobj.caller_uri);
						intent.putExtras(bundle);
						AppMain.mContext.startActivity(intent);

					} else {
						showVideoShareRequestScreen(vshobj);
						NotificationMgr.getInstance(AppMain.mContext).showVSIncomingNotification(NotificationStates.INCOMING_VS.ordinal(), vshobj);
						playNotificationRingTone();
					}
				} else {
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_req_reject),
							Toast.LENGTH_SHORT).show();
				}
				}
				break;

			case 0 : {
				// outgoing video share failed to start
				VideoShareIndStruct vshobj = (VideoShareIndStruct) msg.obj;
				Log.d("CallbackHandler", "vshobj.video_share_id::::" + vshobj.video_share_id);
				Log.d("CallbackHandler", "Return value of remove id from VsMap:::"+ GlobalData.VsMap.remove(vshobj.video_share_id));

				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						// Placed at the front of the queue so the in-call screen refreshes before
						// any messages already waiting.
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.video_start_failed),
							Toast.LENGTH_SHORT).show();


				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
			}
			break;

		case 3:
			Log.d("CallbackHandler","Inside IMG_VS_ACPTD_IND:::::::");
			if(AppUtils.sendVideoshareHandler != null){
				Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
				Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.START_VIDEO_SUCCESS.ordinal();
					AppUtils.sendVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
				}
			}else{

				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());

				// msg.obj must be a non-null Long here; the cast unboxes it.
				long sessionId=(long)msg.obj;
				VsParam param= GlobalData.VsMap.get(sessionId);
				if (param != null) {
					VideoShareIndStruct ind = new VideoShareIndStruct();
					ind.video_share_id = param.vsId;
					ind.caller_uri = param.vsUri;
					ind.ind_type = GlobalData.OUTGOING;
					NotificationMgr.getInstance(AppMain.mContext).showVSInProgNotification(
							NotificationStates.OUTGOING_VS_PROGRESS.ordinal(), ind);
				}
			}
			break;

			case 6: {
				Log.i("CallbackHandler", "IMG_VS_ACPT_ACK_IND *********** ");

				Long lsessionId =(Long)msg.obj;

				VsParam param=GlobalData.VsMap.get(lsessionId);
				param.vsProgressIn=true;
				// Stored again under the id held in the entry.
				GlobalData.VsMap.put(param.vsId, param);

				if(AppUtils.receiveVideoshareHandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what =  eAppServiceState.START_VIDEO_SUCCESS.ordinal();
						AppUtils.receiveVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}
			}

			break;

			case 4: {
				// outgoing video share rejected by the remote party
				long value = (long) msg.obj;
				Log.i("CallbackHandler", "VSMAP Remove SessionID " + value);
				// Read before the remove because the URI is needed for the capability request
				// after the entry is gone; the entry must exist.
				String uri = GlobalData.VsMap.get(value).vsUri;
				GlobalData.VsMap.remove(value);

				handleReleaseLock();

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_rejected),
						Toast.LENGTH_SHORT).show();
				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}
				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
					/****** Request for Capability exchange *****/

					IdentityInfoStruct details = new IdentityInfoStruct();
					details.uri = uri;
					// The capability request is only sent when incallhandler is set, because it
					// sits inside that check.
					capability.getRemoteCapabilities(false,
							ApiUtils.activeAOR, details, true);
				}

			}
			break;

			case 7: {

				long value = (long) msg.obj;
				GlobalData.VsMap.remove(value);

				handleReleaseLock();

				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}

				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}
			}

			break;

			case 1:{

				Log.i("CallbackHandler", "ImgVsListener.IMG_VS_INIT_IND********** ");


			}
			break;

			case 8: {
				long value;
				String uri = null;
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_stopped),Toast.LENGTH_SHORT).show();
				Log.i("CallbackHandler", "IMG_VS_STOP_IND STATEEEEEEEEEEEEEEEEEEEEE");
				// Counted before the stopped session is removed, so a size of 1 means this was the
				// last session and the wake lock is released; with two sessions it is kept.
				if (GlobalData.VsMap.size() < 2) {
					GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
				}
				value = (long) msg.obj;

				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

				// uri is overwritten for every non-null entry, so after the loop it holds the URI
				// of the last entry visited, and that URI feeds the capability exchange below.
				if (GlobalData.VsMap.size() > 0) {
					Set vsset = GlobalData.VsMap.entrySet();
					Iterator itr = vsset.iterator();
					while (itr.hasNext()) {
						Map.Entry me = (Map.Entry) itr.next();
						VsParam param = (VsParam) me.getValue();
						if (param != null) {
							uri = param.vsUri;
							if (param.vsId == value) {
								if (param.vsType == GlobalData.OUTGOING) {
									Log.i("CallbackHandler", "IMG_VS_STOP_IND SEND VS STATEEEEEEEEEEEEEEEEEEEEE");
									if (SendVideoShare.sendvideoShareActivity != null) {
									 	SendVideoShare.sendvideoShareActivity.finish();
									 	if (AppUtils.receiveVideoshareHandler != null) {
											Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
											if (videosharemsg != null) {
												videosharemsg.what = eAppServiceState.REFRESH_VIDEO_SHARE_SCREEN.ordinal();
												AppUtils.receiveVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
											}
										}
									}
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS_PROGRESS.ordinal());
								} else if (param.vsType == GlobalData.INCOMING) {

									// vsProgressIn is set only by case 6, so it tells whether the
									// receive screen or the still-pending request screen has to be
									// closed.
									if(param.vsProgressIn) {
										if (ReceiveVideoShare.receivevideoShareActivity != null) {

											ReceiveVideoShare.receivevideoShareActivity.finish();

											if (AppUtils.sendVideoshareHandler != null) {
												Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
												if (videosharemsg != null) {
													videosharemsg.what = eAppServiceState.REFRESH_VIDEO_SHARE_SCREEN.ordinal();
													AppUtils.sendVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
												}
											}

										}
									} else {
										if (IncomingVideoShareRequest.IncomingVideoShareRequestActivity != null) {
											IncomingVideoShareRequest.IncomingVideoShareRequestActivity.finish();
										}
									}

									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VS.ordinal());
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VS_PROGRESS.ordinal());
								}
							}
						}
					}
				}

				Log.i("CallbackHandler", "VSMAP Remove SessionID " + value);
				// Removed only after the loop so the loop above can still find this session's type
				// and progress flag.
				GlobalData.VsMap.remove(value);


				if (AppUtils.incominghandler != null){
					Message videosharemsg = AppUtils.incominghandler.obtainMessage();
					if (videosharemsg != null) {
						videosharemsg.what = eAppServiceState.VIDEO_SHARE_STOP.ordinal();
						// Sent in normal order, unlike the front-of-queue messages to
						// incallhandler.
						AppUtils.incominghandler.sendMessage(videosharemsg);
					}
				}


				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}

				// Both messages go to the front of the queue, so REMOVE_DIALOGS is handled before
				// the UPDATE_INCALL_UI queued just above it.
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "incallhandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.REMOVE_DIALOGS.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}


				// With arg2 8193 the capability exchange always runs when systemCheck passes;
				// otherwise a set vsStopInitiated flag suppresses it for exactly one stop and is
				// then cleared.
				if (msg.arg2 == 8193){
					if (ApiUtils.systemCheck()) {
						initateCapabilityExchangeWithDelay(uri, 0,
								0);
					}
				}else {
					if(true == vsStopInitiated){
						vsStopInitiated = false;
					}else{
						if (ApiUtils.systemCheck()) {
							initateCapabilityExchangeWithDelay(uri, 0,
									0);
						}
					}
				}

				AppUtils.checkAndShowOverlayScreen();
			}

			break;

			case 9: {
				Log.i("CallbackHandler", "IMG_VS_STOP_FAILED_IND STATEEEEEEEEEEEEEEEEEEEEE");

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.video_stop_failed),Toast.LENGTH_SHORT).show();
			}
			break;
		case 12:{
			Log.i("CallbackHandler", "videoshareHandler PAUSEEEEEEEEEEEE STATEEEEEEEEEEEEEEEEEEEEE");
			long value = (long) msg.obj;
			// Both handlers are notified, so a pause reaches whichever of the send and receive
			// screens is active.
			if(AppUtils.sendVideoshareHandler != null){
				Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
					AppUtils.sendVideoshareHandler.sendMessage(videosharemsg);
				}
			}
			if(AppUtils.receiveVideoshareHandler != null){
				Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "receiveVideoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
					AppUtils.receiveVideoshareHandler.sendMessage(videosharemsg);
				}
			}
		}
		break;
		case 10:{
			Log.i("CallbackHandler", "videoshareHandler RESUME STATEEEEEEEEEEEEEEEEEEEEE");

			long value = (long) msg.obj;
			VideoShareIndStruct ind = new VideoShareIndStruct();
			VsParam vsObject = GlobalData.VsMap.get(value);

			ind.video_share_id = value;
			ind.caller_uri = vsObject.vsUri;
			ind.ind_type = vsObject.vsType;

		}
		default:
		break;
		}
	}

	/**
	 * Accepts an incoming image share when a Pictures directory can be resolved, otherwise rejects
	 * it with code 6 and drops its pending state.
	 */
	public static void handleISAutoAccept(long aocID){

		String path = null;
		// check is there any external storage available or not to store the received image
		if (Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).exists() == true) {
			File file= Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			if (file != null && file.isDirectory()) {
				path = file.getAbsolutePath();
				Log.i("CallbackHandler", "Strorage file path :::: "
						+ path);
			} else {
				// The public Pictures path exists but is not a directory, so creating a directory
				// under external storage is tried instead.
				File file2 = new File(
						Environment.getExternalStorageDirectory()
								.getPath()
								+ "/" + Environment.DIRECTORY_PICTURES + "/");

				// mkdirs returns false when the directory cannot be created or already exists;
				// either way path stays null and the share is rejected.
				if (file2.mkdirs() == true) {
					File file1 = file2;
					path = file1.getAbsolutePath();
					Log.i("CallbackHandler", "Strorage file path :::: "
							+ path);
				} else {
					path = null;
				}
			}
		} else {
			File file2 = new File(
					Environment.getExternalStorageDirectory()
							.getPath()
							+ "/" + Environment.DIRECTORY_PICTURES + "/");

			if (file2.mkdirs() == true) {
				File file1 = file2;
				path = file1.getAbsolutePath();
				Log.i("CallbackHandler", "Strorage file path :::: "
						+ path);
			} else {
				path = null;
			}
		}

		// On the accept path IS_ISREQUEST_PENDING and the IsMap entry are left as they are; only
		// the reject path clears them.
		if(path != null){
			try {
				is.sendAcceptResponse(aocID, path);
			} catch (RemoteException e) {
				// A RemoteException is only printed; no state is rolled back.
				e.printStackTrace();
			}
		}else{
			try {
				is.sendRejectResponse(aocID,
						6L, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.is_rejected_file_path_null), Toast.LENGTH_SHORT).show();
			GlobalData.IS_ISREQUEST_PENDING = 0L;
			GlobalData.IsMap.remove(aocID);
		}
	}

	/**
	 * True when any image share entry has exactly this URI; an empty map gives false and null
	 * entries are skipped.
	 */
	public static boolean isIsAvailable(String uri){
		IsParam param = null;
		if(GlobalData.IsMap.size()>0){
			Set set = GlobalData.IsMap.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry me = (Map.Entry) iterator.next();
				param = (IsParam) me.getValue();
				if(param != null){
					if(param.isUri.equals(uri)){
						return true;
					}
				}
			}

		}
		return false;
	}


	/**
	 * message.arg1 selects the state: 0 send progress, 1 send complete, 2 incoming request, 3
	 * receive progress, 4 receive complete, 5 terminated. Any other value is ignored. The type of
	 * obj depends on arg1: IsParam for 0 and 3, a Long session id for 1 and 4, IsReceivedStruct
	 * for 2, and IsTerminatedStruct for 5.
	 */
	public static void handleIsStateChange(Message message)
	{
		Log.i("CallbackHandler", "Indication :: " + message.arg1);
		
		switch (message.arg1)
		{
			case 0: // send in progress
			{
				// Every progress, completion or termination indication clears the pending-request
				// marker, so no incoming request is left looking unanswered.
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside SEND_IN_PROG");
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				IsParam param = (IsParam) message.obj;
				if(param != null)
				{
					// isInProgress is set on the first progress indication only. The CREATE_NEW
					// extra and the progress notification therefore go out once per session, and
					// later updates carry only the offset.
					if (!param.isInProgress) 
					{
						Log.i("CallbackHandler", "Inside SEND_IN_PROG 11111");

						param.isInProgress = true;							
						
						bundle.putInt("CREATE_NEW", GlobalData.LAUNCH_SEND_IS);
					
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
							NotificationStates.OUTGOING_IS.ordinal());
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), param);	
					}
								
					// arg2 carries the transferred offset for listeners of the progress broadcast.
					bundle.putInt("OFFSET", message.arg2);
					bundle.putLong("SESSION_ID", param.isSessionID);
					i.putExtras(bundle);
					i.setAction(GlobalData.UPDATE_IS_PROG_ACTION);
					LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(i);
					
				}

				break;
				
			}
			case 1: // send complete
			{	
				
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside IMG_IS_SEND_COMPLETE");
				Long sessionId = (Long) message.obj;
				// The history row is marked successful even when the session is missing from
				// IsMap. Only the notification and handler updates depend on the map entry.
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), sessionId);
				IsParam param = null;
					param = GlobalData.IsMap.get(sessionId);
					if(param != null)
					{
					param.isInProgress = false;
					param.isSuccess = true;
					// The notification is removed and then redrawn under the same id from param,
					// which is now flagged as successful.
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
					 NotificationStates.OUTGOING_IS_PROGRESS.ordinal());		
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), param);
						if (AppUtils.ISImageHandler != null)
						{
							Message msgt = AppUtils.ISImageHandler.obtainMessage();
							if (msgt != null)
							{
								msgt.what = eAppServiceState.IS_SEND_COMPLETE.ordinal();
								msgt.obj = sessionId;
								AppUtils.ISImageHandler.sendMessage(msgt);
							}
						}
					}
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.is_success), Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: // incoming image share request
			{
				Log.i("CallbackHandler", "Inside IMG_IS_INCOMING_IND");
				IsReceivedStruct param = (IsReceivedStruct) message.obj;
				// Senders not in contacts are rejected before any history row is written or old
				// session cleared, so nothing is recorded for them.
				if (null == contact.getContactByUri(param.remote_aor_uri))
				{
					try
					{
						is.sendRejectResponse(param.session_id, 6L, null);

					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
					return;
				}
				else
				{
					// drop the previous receive if it never started or finished
					IsParam paramtemp = GlobalData.IsMap.get(GlobalData.isRecvSessionId);
					// Only a receive that is neither in progress nor successful is dropped. A
					// finished image keeps its file and map entry.
					if(paramtemp != null)
					{
						if(!paramtemp.isInProgress && !paramtemp.isSuccess)
						{
							File f = new File(paramtemp.isFilePath);
							f.delete();		
							GlobalData.IsMap.remove(GlobalData.isRecvSessionId);
						}
					}
					
					// The history row starts as FT_FAILED. The receive-complete branch updates it
					// to FT_SUCCESS by session id, so a rejected or abandoned request stays
					// failed.
					UnifiedHistory history = new UnifiedHistory();
					history.inoutType = InOutType.INCOMING;
					history.uri = param.remote_aor_uri;
					history.historyType = HistoryType.IS_HISTORY;
					history.sessionID = param.session_id;
					history.ftStatus = FtStatus.FT_FAILED;
					history.accountId = CoreSystem.getIMSI();
					db.addHistory(history);
					
					// Values of zero or less are forced to 0 so the bitmask test below cannot
					// match on a negative value's set bits.
					int blocked = db.getBlockedValueByContactUri(param.remote_aor_uri);
					if (blocked <= 0) 
					{
						blocked = 0;
					}
					
					IsInfoStruct struct = ApiUtils.getIsParams(AppMain.mContext);
				    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath() );
				    // Both factors are cast to long before multiplying to avoid int overflow. For
				    // example, 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000,
				    // which is above Integer.MAX_VALUE.
				    long bytesAvailable = (long) stat.getBlockSize() * (long)stat.getAvailableBlocks();
				    
				     Log.e("TAG","Bytes Available " + bytesAvailable) ;
				    
					Log.i("CallbackHandler", "BlackList Value is " + blocked);
					// The blacklist check comes before the storage check, so a blocked sender gets
					// reject code 5 even when the file would also be too large.
					if((blocked & GlobalData.imageShareService) == GlobalData.imageShareService) 
					{
						
						try
						{
							is.sendRejectResponse(param.session_id, 5L, null);
						}
						catch (RemoteException e)
						{
							
							e.printStackTrace();
						}
						        
						Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT)
								.show();
						
						GlobalData.IS_ISREQUEST_PENDING = 0;
						GlobalData.IsMap.remove(param.session_id);
						return;
					} 
					else if (param.size > bytesAvailable) 
					{
						// not enough free storage for the incoming file
						try
						{
							// This uses the same reject code as the unknown-sender path, and the
							// user is additionally shown RejectIS with MAX_SIZE_REJECT set.
							is.sendRejectResponse(param.session_id, 6L, null);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					    Intent intent = new Intent(AppMain.mContext, RejectIS.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("MAX_SIZE_REJECT", true);
						
					    intent.putExtras(bundle);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppMain.mContext.startActivity(intent);
						GlobalData.IS_ISREQUEST_PENDING = 0;
						GlobalData.IsMap.remove(param.session_id);
						return;
					}
					else{
						
						
						// The wake lock is taken only on the accepting path. It is released in the
						// receive-complete branch.
						GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
						// IS_ISREQUEST_PENDING holds this session id until a later progress,
						// completion or termination indication resets it to 0.
						GlobalData.IS_ISREQUEST_PENDING = param.session_id;
						GlobalData.IS_ISREQUEST_OBJECT = param;
						Log.i("CallbackHandler", "CALLID " + param.session_id);
						Log.i("CallbackHandler", "DISPLAY_NAME " + param.remote_aor_uri);
						Log.i("CallbackHandler", "FILE_NAME " + param.name);
						Log.i("CallbackHandler", "FILE_SIZE " + param.size);
						Log.i("CallbackHandler", "THUMBNAIL FILE_PATH is " + param.thumbnail.file_path);
						NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
						// Auto-accept skips both the incoming notification and the ReceiveIs
						// screen. The ringtone plays in either case.
						if(struct.autoAccept)
						{
							
							Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.auto_accepted), Toast.LENGTH_SHORT).show();
							handleISAutoAccept(param.session_id);
							playNotificationRingTone();
							
						}
						
						else
						{
							NotificationMgr.getInstance(AppMain.mContext).showIsInComingNotification(NotificationStates.INCOMING_IS.ordinal(),
									param);
							playNotificationRingTone();
							Intent intent = new Intent(AppMain.mContext, ReceiveIs.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putLong("CALLID", param.session_id);
							bundle.putString("DISPLAY_NAME", param.remote_aor_uri);
							bundle.putString("FILE_NAME", param.name);
							bundle.putInt("FILE_SIZE", param.size);
							bundle.putString("URI", param.remote_aor_uri);
							bundle.putString("THUMBNAIL_PATH", param.thumbnail.file_path);
							intent.putExtras(bundle);
							AppMain.mContext.startActivity(intent);
							
						}	
					}				
				}
			}
			// The reject paths above return early, so only the accepting path reaches this break.
			break;
			case 3: // receive in progress
			{
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside IMG_IS_RECV_IN_PROG");
				IsParam param = (IsParam) message.obj;
				if (param != null)
				{
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
								NotificationStates.INCOMING_IS.ordinal());
					
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal(), param);
					
					Long sessionId = new Long(param.isSessionID);
					// ImageScreen is launched only when no image screen is showing and this is the
					// session's first progress indication. Otherwise progress is broadcast, with
					// CREATE_NEW added only on the first update.
					if (!GlobalData.isShowingImageScreen && !param.isInProgress)
					{
						
						
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG");
						param.isInProgress = true;
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG:::::");
						Bundle bundle = new Bundle();
						Intent intent = new Intent(AppMain.mContext, ImageScreen.class)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						bundle.putInt("LAUNCH", GlobalData.LAUNCH_RECV_IS);					
						bundle.putBoolean("IS_RECV", true);					
						bundle.putBoolean("IS_NEW", true);
						intent.putExtras(bundle);
						AppMain.mContext.startActivity(intent);
					}
					else 
					{
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG 1111 ");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("OFFSET", message.arg2);
						if(!param.isInProgress){
							Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG 2222");
						bundle.putInt("CREATE_NEW", GlobalData.LAUNCH_RECV_IS);
						param.isInProgress = true;
						}
					
						bundle.putLong("SESSION_ID", param.isSessionID);
						intent.putExtras(bundle);
						intent.setAction(GlobalData.UPDATE_IS_PROG_ACTION);
						LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
					}
					
				}
			}
			break;
			case 4: // receive complete
			{
				Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE");
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				// The image-share screen is told to discard before the session lookup, whether or
				// not the session is known.
				if (AppUtils.imagesharehandler != null)
				{
					Message msgt = AppUtils.imagesharehandler.obtainMessage();
					if (msgt != null)
					{
						msgt.what = eAppServiceState.DISCARD_SCREEN.ordinal();
						AppUtils.imagesharehandler.sendMessage(msgt);
					}
				}
				
				Long sessionId = (Long) message.obj;
				
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), sessionId);
			
				IsParam param = GlobalData.IsMap.get(sessionId);
				if(param != null)
				{
				param.isInProgress = false;
				param.isSuccess = true;
				NotificationMgr.getInstance(AppMain.mContext).removeNotification(
						 NotificationStates.INCOMING_IS_PROGRESS.ordinal());
				NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal(), param);
				
				// With an active call and an in-call handler, the sender is compared with the
				// remote party of the current call segment.
				if(ApiUtils.getPresentCalls() > 0 && AppUtils.incallhandler != null)
				{
						String remote = null;
						// curSegCallIDIndex must be a valid index into callinfo whenever a call is
						// present.
						long callId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
						CallSession session = call.getSessionById(callId);
						if(session != null)
						{
							remote = session.getremoteUri();
						}
						else
						{
							Log.i("CallbackHandler", "Session is NULL...");
						}
						
						if(remote != null && remote.equals(param.isUri)){
							// the image came from the peer of the current call
						
						param.isFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + param.isName;

						// The in-call handler is notified only when the image came from the
						// current call's peer. ISImageHandler is still notified below.
						Message msgt = AppUtils.incallhandler.obtainMessage();
						if (msgt != null)
						{
							Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send incallhandler....");

							msgt.what = eAppServiceState.IN_CALL_IMAGE_SHARE_RECV.ordinal();
							msgt.obj = sessionId;
							AppUtils.incallhandler.sendMessage(msgt);
						}
						
						if(AppUtils.ISImageHandler != null)
						{
							Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
							Message msgt2 = AppUtils.ISImageHandler.obtainMessage();
							if (msgt2 != null)
							{
								msgt2.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
								msgt2.obj = sessionId;
								AppUtils.ISImageHandler.sendMessage(msgt2);
							}
						}
							
						}
						else{
							if(AppUtils.ISImageHandler != null)
							{
								Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
								Message msgt = AppUtils.ISImageHandler.obtainMessage();
								if (msgt != null)
								{
									msgt.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
									msgt.obj = sessionId;
									AppUtils.ISImageHandler.sendMessage(msgt);
								}
							}							
							else{								
								// With no image handler registered, the file path is only recorded
								// on param for later use.
								param.isFilePath = "/sdcard/Pictures/" + param.isName;
							}
						}
					
				}

				else if (AppUtils.ISImageHandler != null)
				{
					// This is reached when no call is active or no in-call handler is registered.
					Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
					Message msgt = AppUtils.ISImageHandler.obtainMessage();
					if (msgt != null)
					{
						msgt.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
						msgt.obj = sessionId;
						AppUtils.ISImageHandler.sendMessage(msgt);
					}
				}
				else{
					param.isFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + param.isName;
				}
				}
				// The wake lock is released after UI dispatch and before the completion response,
				// even when the session is not in IsMap.
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
				try
				{
					// The completion response is sent for every receive-complete indication, known
					// session or not.
					is.sendCompleteResponse(sessionId);
				}
				catch (RemoteException e)
				{
					
					e.printStackTrace();
				}
		
			}
			
				break;
			case 5: // session terminated
			{
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				IsTerminatedStruct isTerminatedStruct = (IsTerminatedStruct) message.obj;
				IdentityInfoStruct sender = new IdentityInfoStruct();
				sender.uri = isTerminatedStruct.remoteAor;
				String reason = AppMain.mContext.getString(R.string.is_terminated_reason);
				Log.i("CallbackHandler", "Inside IMG_IS_TERMINATED :::: reasonCode::::" + isTerminatedStruct.reasonCode);
				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
				AppUtils.checkAndShowOverlayScreen();
				// Only code 0 passes false to handleIsTerminate. Codes 2, 6 and 9 use dedicated
				// handlers. Every other code, including unlisted ones, passes true.
				switch (isTerminatedStruct.reasonCode)
				{
					default:
					{						
						Log.i("CallbackHandler", "Reason Code is UNKNOWN");
						reason = reason + " " + AppMain.mContext.getString(R.string.unknown_reason);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 0:
					{
						Log.i("CallbackHandler", "Reason Code is REASON_NORMAL");
						handleIsTerminate(isTerminatedStruct, false);
					}
					break;

					case 6:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_rejected);
						handleIsUserReject(isTerminatedStruct);
					}
					break;

					case 2:
					{
						// Codes 2, 7, 9, 25, 26 and -1 also refresh the remote capabilities of the
						// sender for activeAOR.
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + AppMain.mContext.getString(R.string.user_cancelled);
						handleIsUserCancel(isTerminatedStruct);
					}
					break;

					case 9:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.nw_down);
						handleIsNetWorkDown(isTerminatedStruct);
					}
					break;

					case 1:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_invalid_id);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 3:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_not_available);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 4:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_not_available);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 5:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_busy);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 7:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 8:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.not_supported);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 10:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_internal_error);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 11:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_not_implemented);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case -1:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_error);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 29:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.hoff_occurred);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 24:
					{	
						reason = reason + " " + AppMain.mContext.getString(R.string.session_idle);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 25:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.session_send_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 26:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.session_conn_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 12:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.service_unavailable);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 13:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.transport_err);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 14:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_open_failed);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 15:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_open_failed);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 16:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.io_err);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 17:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_size_exceed_max_limit);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 18:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_size_exceed_max_limit);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 19:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_size_too_small);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 20:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_size_too_small);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 21:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.invalid_args);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 22:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.service_disabled);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 23:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_disabled);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;
					case 27:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.data_under_flow);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;
					case 28:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.data_over_flow);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

				}
				
				// Every non-zero code shows a toast. Unlisted codes show the unknown-reason text.
				if(isTerminatedStruct.reasonCode != 0)
				Toast.makeText(AppMain.mContext, reason, Toast.LENGTH_LONG).show();
			}
			break;

	default:
			break;
		}
	}

    /**
     * Requests the public profile, private profile and password from the platform layer in this
     * order.
     */
    public static void triggerSignin() {
        // get public profile
        ApiUtils.getPublicProfile(AppMain.mContext);

        // get private profile
        ApiUtils.getPrivatePofile(AppMain.mContext);

        // get Password
        ApiUtils.getPassword(AppMain.mContext);
    }

    /**
     * Each message is put at the front of the queue, so the button refresh runs before anything
     * already pending on that handler.
     */
    static void updateAudioButton() {
        if ((AppUtils.incallhandler != null)) {
            if (ApiUtils.getPresentCalls() > 0) {
                Message initalUpdate = AppUtils.incallhandler.obtainMessage();

                if (initalUpdate != null) {
                    initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                    AppUtils.incallhandler.sendMessageAtFrontOfQueue(initalUpdate);
                }
            }
        }

        if ((AppUtils.incallvideohandler != null)) {
            if (ApiUtils.getPresentCalls() > 0) {
                Message initalUpdate = AppUtils.incallvideohandler.obtainMessage();

                if (initalUpdate != null) {
                    initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                    AppUtils.incallvideohandler.sendMessageAtFrontOfQueue(initalUpdate);
                }
            }
        }

        // The outgoing screen is updated even when no call is present, unlike the two in-call
        // screens above.
        if ((AppUtils.outgoinghandler != null)) {
            Message initalUpdate = AppUtils.outgoinghandler.obtainMessage();

            if (initalUpdate != null) {
                initalUpdate.what = eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal();
                AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(initalUpdate);
            }

        }
    }

    /**
     * Reject always removes the session from the map, even when params is null. Only the outgoing
     * notifications are cleared, whatever the session's direction.
     */
    static void handleIsUserReject(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);

        // Update Incall Screen
        if (params != null && (ApiUtils.getPresentCalls() > 0) && (null != AppUtils.incallhandler)) {
            Message isHandovermsg = AppUtils.incallhandler.obtainMessage();

            if (isHandovermsg != null) {
                if (params.isType == GlobalData.INCOMING) {
                    isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                } else {
                    isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                }

                AppUtils.incallhandler.sendMessage(isHandovermsg);
            }
        }
        // Discard IS screen
        if (null != AppUtils.ISImageHandler) {
            Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

            if (isHandovermsg != null) {
                isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.ISImageHandler.sendMessage(isHandovermsg);
            }
        }
        GlobalData.IsMap.remove(Long.valueOf(isSessionId));

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
    }

    /**
     * Cancel sends the share screen the terminated struct, then clears the notifications for the
     * session's direction. If params is null, only the incoming notifications are removed and the
     * map is not touched.
     */
    static void handleIsUserCancel(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;
        IsParam params = GlobalData.IsMap.get(isSessionId);
        Message msg = null;

        if (null != AppUtils.imagesharehandler) {
            msg = AppUtils.imagesharehandler.obtainMessage();
        }

        if (null != msg) {
            msg.what = eAppServiceState.DISCARD_SCREEN.ordinal();

            msg.obj = obj;
            AppUtils.imagesharehandler.sendMessage(msg);

        }

        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());

        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
            }

            if ((null != AppUtils.ISImageHandler)) {
                Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                if (isHandovermsg != null) {
                    isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                    isHandovermsg.obj = obj;
                    AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                }

            }

            // Update Incall Screen
            if ((ApiUtils.getPresentCalls() > 0)) {
                if (AppUtils.incallhandler != null) {
                    Message isHandovermsg = AppUtils.incallhandler.obtainMessage();
                    if (isHandovermsg != null) {
                        if (params.isType == GlobalData.INCOMING) {
                            isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                        } else {
                            isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                        }
                        AppUtils.incallhandler.sendMessage(isHandovermsg);
                    }
                }
            }
            // remove is_setup progress if present
            if (AppUtils.ISHandler != null) {
                Message handovermsg = AppUtils.ISHandler.obtainMessage();
                if (handovermsg != null) {
                    handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                    AppUtils.ISHandler.sendMessage(handovermsg);
                }
            }

            // The map entry is removed only when no image screen is open. Otherwise it stays in
            // GlobalData.IsMap after this call.
            if (null == AppUtils.ISImageHandler) {
                GlobalData.IsMap.remove(Long.valueOf(isSessionId));
            }

        }

        // Runs even when params is null, so the incoming progress notification is always removed.
        NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());

    }

    /**
     * A network drop ends the session without checking discard. The map entry is always removed at
     * the end, once params was found.
     */
    public static void handleIsNetWorkDown(IsTerminatedStruct obj) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);

        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                if (AppUtils.ISHandler != null) {
                    Message handovermsg = AppUtils.ISHandler.obtainMessage();
                    if (handovermsg != null) {
                        handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                        AppUtils.ISHandler.sendMessage(handovermsg);
                    }
                }

                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
            }

            // Offset 0 opens the reject screen. Offset -1 updates no screens at all. Any other
            // offset closes the share screen and updates the in-call screen.
            if (0 == params.isOffset) {
                Intent ReijectISIntent = new Intent(AppMain.mContext, RejectIS.class);
                // startActivity needs this flag when the context is not an Activity.
                ReijectISIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMain.mContext.startActivity(ReijectISIntent);
            }
            else if (-1 != params.isOffset) {
                if ((null != AppUtils.ISImageHandler)) {
                    Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                    if (isHandovermsg != null) {
                        isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        isHandovermsg.obj = obj;
                        AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                    }
                }

                if ((ApiUtils.getPresentCalls() > 0)) {
                    // Update Incall Screen
                    if (AppUtils.incallhandler != null) {
                        Message isHandovermsg = AppUtils.incallhandler.obtainMessage();
                        if (isHandovermsg != null) {
                            if (params.isType == GlobalData.INCOMING) {
                                isHandovermsg.what = eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal();
                            } else {
                                isHandovermsg.what = eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal();
                            }

                            AppUtils.incallhandler.sendMessage(isHandovermsg);
                        }
                    }
                }
            }

            GlobalData.IsMap.remove(Long.valueOf(isSessionId));
        }

    }

    /**
     * Ends an image-share session. With discard true the share screen is closed and no progress
     * notification is shown. With discard false, the matching in-progress notification is shown
     * again and the screen is told the transfer completed. The map entry for the session is kept
     * unless isOffset is 0, or discard is true and no ISImageHandler exists.
     */
    public static void handleIsTerminate(IsTerminatedStruct obj, boolean discard) {
        long isSessionId = obj.isSessionId;

        IsParam params = GlobalData.IsMap.get(isSessionId);
        if (params != null) {
            if (params.isType == GlobalData.INCOMING) {
                if (AppUtils.ISHandler != null) {
                    Message handovermsg = AppUtils.ISHandler.obtainMessage();
                    if (handovermsg != null) {
                        handovermsg.what = eAppServiceState.IS_TERMINATED.ordinal();
                        AppUtils.ISHandler.sendMessage(handovermsg);

                    }
                }
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal());
                if (!discard) {
                    NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(
                            NotificationStates.INCOMING_IS_PROGRESS.ordinal(), params);
                }
            } else {
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS.ordinal());
                NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal());
                if (!discard) {
                    NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(
                            NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), params);
                }

            }

            if ((null != AppUtils.ISImageHandler)) {
                Message isHandovermsg = AppUtils.ISImageHandler.obtainMessage();

                if (isHandovermsg != null) {
                    if (discard) {
                        isHandovermsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                        isHandovermsg.obj = obj;
                    } else {
                        if (params.isType == GlobalData.OUTGOING) {
                            isHandovermsg.what = eAppServiceState.IS_SEND_COMPLETE.ordinal();
                            // obj carries the session id from params, not the terminated struct as
                            // in the discard branch. The receiver must read the type that matches
                            // what.
                            isHandovermsg.obj = params.isSessionID;
                        } else if (params.isType == GlobalData.INCOMING) {
                            isHandovermsg.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
                            isHandovermsg.obj = params.isSessionID;
                        }
                    }
                    AppUtils.ISImageHandler.sendMessage(isHandovermsg);

                }

            }

            // When ISImageHandler exists, the map entry is left in place here, so the session
            // stays in the map after this call.
            if (discard) {
                if (null == AppUtils.ISImageHandler) {
                    GlobalData.IsMap.remove(Long.valueOf(isSessionId));
                }
            }

            // An offset of 0 means the reject screen is shown and the map entry is removed
            // whatever discard is.
            if (0 == params.isOffset) {
                Intent ReijectISIntent = new Intent(AppMain.mContext, RejectIS.class);
                ReijectISIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMain.mContext.startActivity(ReijectISIntent);
                GlobalData.IsMap.remove(Long.valueOf(isSessionId));
            }
            else if (-1 == params.isOffset) {
                if (discard) {
                    if (null == AppUtils.ISImageHandler) {
                        GlobalData.IsMap.remove(Long.valueOf(isSessionId));
                    }
                }
            }

        } else {
            Log.i("CallbackHandler", "Map Get Returned NULL");
        }
    }

    /**
     * Handles contact list and presence responses.
     * 
     * @param msg
     */
    public static void handleContactsStateChange(Message msg) {
        int notifType = msg.arg1;
        int status = msg.arg2;

        switch (notifType) {
            case 2:
                Log.i("CallbackHandler", "GLM_UPDATE_PRESINFO_RESP :::status::" + status);
                // For this type, msg.obj must be a non-null Long. Any other value throws while
                // unboxing or casting.
                long txid = (Long) msg.obj;

                // The presence flag is set only when the request succeeded and the reply matches
                // this client's own presence transaction.
                if ((status == 200) && (AppUtils.getSelfPresenceTxId() == txid)) {
                    AppUtils.setUpdateSelfPresenceFlag(true);
                }
                break;
            case 7:
                Log.i("CallbackHandler", "Contact Added indication STATUS  " + status);
                // On status 200 the contact list is fetched again before the screen is shown. Any
                // other status only shows a toast.
                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();
                } else {
                    Log.i("CallbackHandler", "Contact Added indication FAILEDDDDDDDDDDD");
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.add_contact_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case 8:
                Log.i("CallbackHandler", "Contact Deleted indication");

                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();

                } else {
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.contact_delete_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case 9:
                Log.i("CallbackHandler", "Contact modified indication");

                if (200 == status) {
                    contact.getContacts(ApiUtils.activeAOR, true, 1);
                    showContactsScreen();
                } else {
                    Toast toast = Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.contact_update_failed),
                            Toast.LENGTH_LONG);
                    toast.show();
                }

                break;
            case 5:
                // The auto-start flag is used up once. The first time this type arrives with the
                // flag set, it is cleared and no screen is shown. Later arrivals show the contacts
                // screen.
                if (!GlobalData.getAutoStart()) {
                    showContactsScreen();
                } else {
                    GlobalData.setAutoStart(false);
                }

                break;
            default:
                break;

        }
    }

    /**
     * Scans all GlobalData.MAX_CALLS slots of ApiUtils.callinfo, so that array must hold at least
     * that many non-null entries. Any session whose mode is not audio counts as video, and empty
     * slots are skipped.
     */
    public static boolean isVideoCallInProgress() {
        CallSession session = null;

        for (int i = 0; i < GlobalData.MAX_CALLS; i++) {
            session = call.getSessionById(ApiUtils.callinfo[i].callId);
            if (session != null) {
                if (session.getCallMode() != CallSession.eCallMode.CALL_MODE_AUDIO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only message event 1 is handled. For it, reason codes 1 and 4 store a failed delivery, 3
     * stores delivered, and any other code changes nothing.
     */
    public static void handleMessageEvent(Message msg) {

        if (msg != null) {
            MessageInfoStruct messageinfo = (MessageInfoStruct) msg.obj;
            Log.i("CallbackHandler", "handleMessageEvent");
            Log.i("CallbackHandler", "Message Event::" + messageinfo.messageevent);
            Log.i("CallbackHandler", "Reason Code::" + messageinfo.reasoncode);
            if (messageinfo.messageevent == 1)
            {
                long messageid = messageinfo.msgid;
                String messageidinString = Long.toString(messageid);
                // Stays -1 when the reason code is not handled, so the chat screen gets no update.
                int status = -1;

                Log.i("CallbackHandler", "MessageId:::" + messageinfo.msgid);

                switch (messageinfo.reasoncode) {
                    case 1:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_send_failed) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_FAILED);
                        status = DeliveryStatus.DLVRY_STAT_FAILED.ordinal();
                        break;
                    case 3:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_delivery_success) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_DELIVERED);
                        status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                        break;
                    case 4:
                        Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_delivery_failed) + messageinfo.remoteuri,
                                Toast.LENGTH_LONG).show();
                        db.updateSmsDeliveryStatus(messageid, null, DeliveryStatus.DLVRY_STAT_FAILED);
                        status = DeliveryStatus.DLVRY_STAT_FAILED.ordinal();
                        break;
                    default:
                        break;
                }

                // notify the chat screen of the new delivery status
                if (status >= 0) {
                    if (null != AppUtils.chathandler) {
                        Message mMSMsg = AppUtils.chathandler.obtainMessage();
                        if (null != mMSMsg) {
                            mMSMsg.what = eAppServiceState.UPDATE_SMS_STATUS.ordinal();
                            // The chat screen gets the message id as a string in obj and the
                            // DeliveryStatus ordinal in arg1.
                            mMSMsg.obj = messageidinString;
                            mMSMsg.arg1 = status;
                            AppUtils.chathandler.sendMessageAtFrontOfQueue(mMSMsg);
                        }
                    }
                }
            }
        } else {
            Log.i("CallbackHandler", "handleMessageEvent is null");
        }
    }

    /**
     * msg.arg1 selects the event, and for 1 and 3 msg.obj must be an MmsReceivedStruct.
     */
    public static void handleMMSEvent(Message msg) {

        Log.d("CallbackHandler", "Inside handleMMSEvent msg.arg1:" + msg.arg1);
        switch (msg.arg1) {
            case 1:
                MmsReceivedStruct mmssentstruct = (MmsReceivedStruct) msg.obj;
                long messageId = mmssentstruct.tx_id;
                Log.i("CallbackHandler", "message id:" + messageId);
                // The record is moved to sent items before the three list screens are told to
                // refresh, so they read the updated store.
                db.movetoDrafttoSentItems(messageId);

                if (AppUtils.messaginghandler != null) {
                    Message sentItemdelayed = AppUtils.messaginghandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.messaginghandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }

                if (AppUtils.drafthandler != null) {
                    Message sentItemdelayed = AppUtils.drafthandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.drafthandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }

                if (AppUtils.sentitemhandler != null) {
                    Message sentItemdelayed = AppUtils.sentitemhandler.obtainMessage();
                    if (sentItemdelayed != null) {
                        sentItemdelayed.what = 204;
                    }
                    AppUtils.sentitemhandler.sendMessageAtFrontOfQueue(sentItemdelayed);
                }
                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_send_success) + mmssentstruct.remote_aor_uri,
                        Toast.LENGTH_LONG).show();

                Log.i("CallbackHandler", "Inside IMG_MMS_SEND_COMPLETE");

                break;
            case 3:
                Log.i("CallbackHandler", "Inside IMG_MMS_RECV_COMPLETE");
                MmsReceivedStruct mmsreceivedstruct = (MmsReceivedStruct) msg.obj;
                Calendar calender = Calendar.getInstance();

                MessageList Msglist = new MessageList();
                // A received message starts unread. Its time is the local clock when it is
                // handled, not a time carried by the message.
                Msglist.read = false;

                // When the sender URI is null, caller keeps its default from MessageList.
                if (mmsreceivedstruct.remote_aor_uri != null) {
                    Msglist.caller = mmsreceivedstruct.remote_aor_uri;
                }

                Msglist.time = calender.getTime().toString();

                if (mmsreceivedstruct.name != null) {
                    Msglist.pathlist = mmsreceivedstruct.name;
                    Log.d("CallbackHandler", "received list is:" + Msglist.pathlist);
                } else {
                    Log.d("CallbackHandler", "received list is null");
                }

                // tx_id becomes the stored message id, the same field the send branch uses to find
                // the draft.
                Msglist.msgId = mmsreceivedstruct.tx_id;
                Log.i("CallbackHandler", "message id:" + Msglist.msgId);

                Msglist.ltype = MessageList.eMsgListType.INBOX;
                Msglist.msgType = MessageList.eMessageType.MMS;

                db.addMessageList(Msglist);

                Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.sms_received) + mmsreceivedstruct.remote_aor_uri,
                        Toast.LENGTH_LONG).show();

                if (AppUtils.inboxhandler != null) {
                    Message inboxmsghandler = AppUtils.inboxhandler.obtainMessage();
                    if (inboxmsghandler != null) {
                        inboxmsghandler.what = 204;
                        AppUtils.inboxhandler.sendMessageAtFrontOfQueue(inboxmsghandler);
                    }
                }

                if (AppUtils.messaginghandler != null) {
                    Message msghandler = AppUtils.messaginghandler.obtainMessage();
                    if (msghandler != null) {
                        msghandler.what = 204;
                    }
                    AppUtils.messaginghandler.sendMessageAtFrontOfQueue(msghandler);
                }
                break;
            case 4:
                Log.i("CallbackHandler", "Inside IMG_MMS_TERMINATED");
                break;
            default:
                break;
        }
    }

	/**
     * Values relevant for the GUI only
     */
    public enum eAppServiceState {
        UPDATE_PSTN_CALL_COST,
        GROUP_BRIDGE_CONF_GET_LIST,
        BCONF_IS_PRESENT,
        BCONF_GET_PAT_DET,
        ADDED_PARTICIPANT_TO_CONFERENCE,
        CONFERENCE_COUNTDOWN_TIMER_CANCELLED,
        CONFERENCE_COUNTDOWN_TIMER_FINISHED,
        UPDATE_INCOMINGVIDEO_UI,
        UPDATE_OUTGOING_UI,
        UPDATE_INCOMING_UI,
        UPDATE_INCALL_UI,
        ENDCALL,
        ENDCALL_BCONF_MT,
        STATE_HELD,
        HELD_RELEASED,
        REFRESH_VIDEO_SHARE_SCREEN,
        DISCARD_SCREEN,
        CALL_CONNECTED,
        UPDATE_CALL_CONNECTED_UI,
        REFRESH_UI,
        STOP_PROGRESS,
        STOP_RENDERING_VIDEO,
        AUDIO_CHANGES,
        REMOTE_CAPABILITIES,
        CALL_REDIRECTED,
        CALL_FORWARDED,
        REMOVE_DIALOGS,

        /* Chat Feature Status */
        UPDATE_SEND_CHAT,
        UPDATE_RECEIVED_CHAT,
        UPDATE_CHAT_COMPOSE_STATUS,
        UPDATE_CHAT_MSG_STATUS,
        UPDATE_CHAT_SEND_BUTTON,
        CHAT_PARTICIPANT_REMOVED,
        CHAT_PARTICIPANT_ADDED,
        CHAT_MADE_AS_ADMIN,
        REMOVE_CHAT_COMPOSE_STATUS,
        UPDATE_IS_TYPING,
        UPDATE_GC_REPLY,
        CHAT_SESSION_RELEASE,
        FT_RECV_COMPLETE,
        REFRESH_CHAT_WINDOW,
        APPEND_CHAT_REQUEST,
        ADD_CHAT_REQEUST_MSG,


        FT_SEND_COMPLETE,
        FT_IN_PROG,
        FT_TERMINATED,

        /* Image Sharing Status */
        IS_RECV_COMPLETE,
        IS_SEND_COMPLETE,
        IS_IN_PROG,
        IS_TERMINATED,

        /* Switch cam */
        SWITCH_SUCCESS,
        MUTE_SUCCESS,
        MUTE_FAILED,
        UNMUTE_SUCCESS,
        UNMUTE_FAILED,

        /* Added for video */
        INCOMING_VIDEO_REQ,
        START_VIDEO_REQUEST,
        STOP_VIDEO,
        START_VIDEO_ALLOW,
        START_VIDEO_DENY,
        START_VIDEO_SUCCESS,
        START_VIDEO_FAILED,
        STOP_VIDEO_SUCCESS,

        STOP_VIDEO_FAILED,

        /* added for Conference */
        CONF_START,
        CONF_END,
        CONF_SPLIT,
        CONF_PARTY_EXIT,
        CONF_FAIL,
        VIDEO_SHARE_REQUEST,
        BRIDGE_CONF_END,
        BRIDGE_CONF_START,

        /* In-call image share */
        IN_CALL_IMAGE_SHARE_SEND,
        IN_CALL_IMAGE_SHARE_RECV,
        PAUSE_VIDEO_SUCCESS,
        IN_CALL_IMAGE_SHARE_SEND_COMPLETE,
        IN_CALL_IMAGE_SHARE_RECV_IN_PROG,
        IN_CALL_IS_RECV_STOP,
        IN_CALL_IS_SEND_STOP,
        BATTERY_DOWN,
        WIFIDOWN,
        VIDEO_SHARE_STOP,
        INCOMING_FILETRANSFER_INDICATION,
        UPDATE_SPEAKER_BUTTON,
        HISTORY_FILTER,
        CALL_HISTORY_UPDATE,
        CALL_HISTORY_UI_UPDATE,
        UPDATE_AUDIO_BUTTON,
        UPDATE_AUDIO_PACKET_LOSS,
        UPDATE_RECEIVED_SMS,
        UPDATE_SMS_STATUS,
        UPDATE_IN_GROUPS,
        UPDATE_EDIT_CHAT,
        UPDATE_REVOKE_CHAT,
        SHOW_BALANCE_DURATION,
        UPDATE_GROUP_NAME,
        UPDATE_GROUP_IMAGE,
        /* ALEXA */

        END_CALL_WITH_ALEXA,
        ANSWER_CALL_WITH_ALEXA,
        DEFAULT_ANSWER_CALL_WITH_ALEXA,
        UPDATE_PRESENCE_STATUS,
        UPDATE_REMOTE_INFO,
        REMOTE_NETWORK_TYPE,
        REMOTE_AUDIO_TYPE,
        REMOTE_DRIVING_TYPE,
        REMOTE_MEDIA_QUALITY_TYPE
    }

    public enum NotificationStates
    {
        SIGNED_IN,
        SIGNED_OUT,
        SIGN_IN_PROG,
        SYSTEM_DOWN,
        INCOMING_CALL,
        OUTGOING_CALL,
        CALL_MISSED,
        CALL_PROGRESS,
        INCOMING_VIDEO_REQ,
        FILE_TRANSFER,
        IN_PROGRESS_FT,
        FT_COMPLETED,
        OUT_GOING_FT,
        INCOMING_IS_PROGRESS,
        OUTGOING_IS_PROGRESS,
        INCOMING_IS,
        OUTGOING_IS,
        INCOMING_VS_PROGRESS,
        OUTGOING_VS_PROGRESS,
        INCOMING_VS,
        OUTGOING_VS,
        CHAT_INVITATION,
        CHAT_RECEIVED,
        BCONF_IN_PROGRESS,
        ACTIVE_LIST_PENDING,
        GCM_SERVICE_NOTI,
        CALL_RATING_NOTI,
        END_OF_NOTI_STATE
    }

    /**
     * Schedules a one-time RCS alarm broadcast after the given delay.
     */
    public static void setOnetimeTimer(long timeOut) {
        // timeOut is in milliseconds and is relative to now; for example, 30000 fires 30 s after
        // this call.
        Log.d("CallbackHandler", "setOnetimeTimer timeOut" + timeOut);
        Log.d("CallbackHandler", " SystemClock.elapsedRealtime() is " + SystemClock.elapsedRealtime());
        AlarmManager alarmManager = (AlarmManager) AppMain.mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(AppMain.mContext, CoreBroadCastReceiver.class);
        intent.setAction("com.calmetix.imgtec.RCS_ALARM_IND");
        intent.putExtra("onetime", Boolean.TRUE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppMain.mContext, 0, intent, 0);
        // ELAPSED_REALTIME_WAKEUP counts from boot, so wall-clock changes do not shift the alarm,
        // and it wakes the device when it fires. Request code 0 and the same action and receiver
        // yield a matching PendingIntent, so a later call replaces the pending alarm rather than
        // adding a second one.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeOut, pendingIntent);
    }

    /**
     * Writes the cached contact's personal note as a status update on that contact's photo data
     * row. It does nothing when the uri is not in the contact cache.
     */
    void updatePresenceInContactsContact(String name) {
        Log.d("CallbackHandler", "Inside updatePresenceInContactsContact");
        ContactInfo phUser = contact.getContactByUri(name);
        if(phUser != null)
        {
            ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
            String[] projection = {ContactsContract.Data._ID};
            String photoWhere = ContactsContract.Data.RAW_CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE + "=?";
            String[] photoWhereParams = new String[]{String.valueOf(phUser.rawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
            // Sorting by _ID DESC makes the first row the newest photo row of this raw contact.
            Cursor cursor = AppMain.mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, photoWhere, photoWhereParams, ContactsContract.Data._ID + " DESC");
            // If the query returns no cursor, no presence row is written.
            if (cursor == null) return;
            // This stays -1 when the contact has no photo row, and the insert below still runs
            // with DATA_ID -1.
            long contactDataId = -1;
            if (cursor.moveToFirst()) {
                contactDataId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
            }
            operationList.add(ContentProviderOperation.newInsert(ContactsContract.StatusUpdates.CONTENT_URI)
                            .withValue(ContactsContract.StatusUpdates.DATA_ID, contactDataId)
                            .withValue(ContactsContract.StatusUpdates.STATUS_RES_PACKAGE, AppMain.mContext.getPackageName())
                            .withValue(ContactsContract.StatusUpdates.STATUS_ICON, R.drawable.jyon)
                            .withValue(ContactsContract.StatusUpdates.STATUS_LABEL, R.string.app_name)
                            .withValue(ContactsContract.StatusUpdates.PROTOCOL, ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)
                            .withValue(ContactsContract.StatusUpdates.CUSTOM_PROTOCOL, "com.calmetix.imgtec")
                            .withValue(ContactsContract.StatusUpdates.PRESENCE, -1)
                            .withValue(ContactsContract.StatusUpdates.STATUS, phUser.presence.personalNote)
                            .withValue(ContactsContract.StatusUpdates.STATUS_TIMESTAMP, System.currentTimeMillis())
                            .withValue(ContactsContract.StatusUpdates.IM_HANDLE, "HelloRce Chat")
                            .build());

            try
            {
                // The batch holds exactly one insert, so index 0 is the only result.
                ContentProviderResult[] results = AppMain.mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
                Log.d("CallbackHandler", "results[1].uri::" + results[0].uri);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
            catch (OperationApplicationException e)
            {
                e.printStackTrace();
            }

        }
    }
    static void getRemoteCapabilities(final String uri, final String name)
    {
        // The query runs on a new thread so the caller is not blocked. Any failure, including a
        // null capability field, is swallowed without a log.
        new Thread() {
            public void run() {
                try {
                    IdentityInfoStruct info = new IdentityInfoStruct();
                    info.uri = uri;
                    info.displayname = name;
                    capability.getRemoteCapabilities(false, ApiUtils.activeAOR, info, true);
                } catch (Exception e) {
                }
            }
        }.start();
    }
    public static void setRegRefreshConfig(boolean enable) {
        ImgSettings settingsInstance = ImgSettings.getInstance(AppMain.mContext);
        try {
            // This reads through the shared settings field but writes through a fresh ImgSettings
            // instance below. When the stored value already equals the requested one, the method
            // returns without writing.
            ConfigParam param = (ConfigParam) settings.getOtherParam(account.getAppID(), ApiUtils.activeAOR, "i_regref-nwup-option", 0);
            if (param != null) {
                if (param.intValue == 1)     //true
                {
                    if (enable == true) {
                        return;
                    }
                } else {
                    if (enable == false) {
                        return;
                    }
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        // This point is reached when the stored value differs, is absent, or could not be read.
        // The option is then written as an int: 1 for enabled, 0 for disabled.
        ConfigParam param = new ConfigParam();
        param.type = 0;  //intVal
        if (enable)
            param.intValue = 1;
        else
            param.intValue = 0;

        try {
            settingsInstance.setOtherParam(account.getAppID(), ApiUtils.activeAOR, param, "i_regref-nwup-option");
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }
    public static boolean isDefaultSpeakerNeeded()
    {
        // This needs call to be set, or it throws before any session check.
        long currentId = GlobalData.getCurrentCallid();
        CallSession session = call.getSessionById(currentId);
        // Audio-only, non-conference calls, and the case with no current session, use the speaker
        // only while a video share is active. Any non-null VsMap entry counts, provided VSInCall
        // is also set.
        if(session == null
                || (!session.inConference() && session.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO))
        {
            Iterator<Map.Entry<Long, VsParam>> entries = GlobalData.VsMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Long, VsParam> entry = entries.next();
                if(entry.getValue() != null && GlobalData.VSInCall == true)
                    return true;
            }
            return false;
        }
        //Default to Speaker for non-audio calls and conferences
        return true;
    }
    public static void updateAlpha(View parent, double oldAlpha, double newAlpha) {
        if (parent == null)
            return;
        AlphaAnimation anim = new AlphaAnimation((float) oldAlpha, (float) newAlpha);
        anim.setDuration(0);
        anim.setFillAfter(true);
        // parent must be a ViewGroup, or this cast throws ClassCastException. Only direct children
        // are changed, not deeper descendants.
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0 ; i < group.getChildCount() ; i++) {
            View v = group.getChildAt(i);
            v.setAlpha((float) newAlpha);
        }
        parent.invalidate();
    }


    static class NullHostNameVerifier implements HostnameVerifier {

		/**
		 * The platform default is captured once, when the class loads. Setting a different default
		 * later does not affect this verifier.
		 */
		private static final HostnameVerifier PLATFORM_VERIFIER =
				HttpsURLConnection.getDefaultHostnameVerifier();

		/**
		 * @see HostnameVerifier#verify(String, SSLSession)
		 */
		@Override
		public boolean verify(String hostname, SSLSession session) {
			Log.i("NullHostNameVerifier",
					"Verifying certificate for " + hostname);
			// The decision is left entirely to the platform verifier, and this method only adds a
			// log line.
			return PLATFORM_VERIFIER.verify(hostname, session);
		}

	}

    public static void shutdown() {

    }

    public boolean isImageShareInProgress() {
        // Any entry counts, whatever its value.
        return (GlobalData.IsMap.size() > 0);
    }
    public boolean isVideoShareInProgress() {
    // Any entry counts, whatever its value.
    return (GlobalData.VsMap.size() >0);
    }

    public static void copyLogsToSdCard() {
        // The code string is passed through unchanged to the phone layer.
        phone.systemCopyLogsToSdcard("#*444#*");
    }
     public static void setLoginListenerObject(LoginCallbackListener listener)
    {
        mLoginListener = listener;
    }

    public static void setProvisioningAppListenerObject(ProvisioningAppListener listener){
        mProvisioningAppListener = listener;
    }

    public static void handlePhoneSystemListener(ImgCommonInterface.PhoneSystemState data)
    {
    }

    static void handleSystemStateChange(int systemState, int systemSubState, int imgErrorId)
    {
    }

    public static void removeFtrequestScreen() {
        
    }

    public static void remove_active_screens() {
        
    }

    public static ImgCommonInterface.ImgPhoneState getCurrentImgPhoneState() {
        return mCurrentSystemState;
    }

    private void triggerCapabilityQueryIfNewContact(String ac_uri) {
        Log.i("triggerCapabilityQueryIfNewContact: ", ac_uri);
        // These checks run on the caller's thread. The worker fetches the cached list again, so it
        // may see a different list.
        if (contact == null || contact.getCachedContacts() == null || ac_uri == null)
        {
            Log.d("CallbackHandler", "systemCheck is failed..So Just ignoring the CE");
            return;
        }
        final String str_uri = ac_uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ImgContacts phoneBook = contact;
                    List<ContactInfo> contactsList = new ArrayList<ContactInfo>();
                    //get list of contacts from phone book
                    contactsList = phoneBook.getCachedContacts();

                    //loop through contacts list search for uri
                    int contactNotFound = 1;
                    for (int i = 0; i < contactsList.size(); i++) {
                        // Matching is exact and case-sensitive on the uri string. Each call starts
                        // its own thread, so repeated calls for the same new uri each send a
                        // query.
                        if (str_uri.equals(contactsList.get(i).uri)) {
                            contactNotFound = 0;
                            Log.i("triggerCapabilityQueryIfNewContact", "Uri Found: " + str_uri);
                            break;
                        }
                    }
                    //if uri is not found in contacts list. it is new.
                    // so we need to query its capabilities
                    if (contactNotFound == 1) {
                        Log.i("triggerCapabilityQueryIfNewContact: ", "New Contact" + str_uri);
                        // When systemCheck fails, the uri is dropped with no retry.
                        if (ApiUtils.systemCheck()) {
                            IdentityInfoStruct info = new IdentityInfoStruct();
                            info.uri = str_uri;
                            // The uri doubles as the display name, since a new contact has no
                            // stored name.
                            info.displayname = str_uri;
                            Log.i("triggerCapabilityQueryIfNewContact", ": Sending Capability Query");
                            capability.getRemoteCapabilities(false, ApiUtils.activeAOR, info, true);
                            // This pause delays only the worker thread's exit, not the caller.
                            Thread.sleep(500);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Play Notification For Received chat .
     */
    public static void playNotificationRingtoneForChatMsg() {
        AudioManager audioMgr = (AudioManager) AppMain.mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audioMgr.getRingerMode())
        {
            case AudioManager.RINGER_MODE_VIBRATE:
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - prevChatRcvMsgTime;
                // The timestamp is updated on every message, even when the vibration is skipped.
                // Messages at 0, 1500 and 3000 ms therefore vibrate only for the first, because
                // each gap is 1500 ms.
                prevChatRcvMsgTime = currentTime;
                // The first message always vibrates, since prevChatRcvMsgTime starts at 0.
                if (diff > 2000)
                {
                    playVibration();
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playNotificationRingToneWithOutVibration();
                break;
            // Silent mode and any other ringer mode give no sound and no vibration.
            default:
                break;
        }
    }
    private Drawable getIconForAccount(String accountType) {
        final AccountManager am = AccountManager.get(AppMain.mContext);
        final AuthenticatorDescription[] descriptions = am.getAuthenticatorTypes();
        for (AuthenticatorDescription description : descriptions) {
            // The first authenticator whose type matches wins. A null accountType matches none and
            // yields null.
            if (description.type.equals(accountType)) {
                final PackageManager pm = AppMain.mContext.getPackageManager();
                return pm.getDrawable(description.packageName, description.smallIconId, null);
            }
        }
        return null;
    }

}
