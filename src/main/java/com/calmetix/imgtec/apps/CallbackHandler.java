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
import com.calmetix.imgtec.systemsdk.api.KeyguardMgr;
import com.calmetix.imgtec.systemsdk.api.PowerMgr;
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

/**
 * Holds the application's service objects and routes the callbacks of the
 * service layer to the matching handling methods.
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

    public static ImgAccount        account;
    public static ImgAlarm          alarm;
    public static DBInterface       db;
    public static ImgFt             ft;
    public static ImgMessage        imgmsg;
    public static ImgCall           call;
    public static ImgPhone          phone;
    public static ImgIs             is;
    public static ImgContacts       contact;
    public static ImgProvisioning   provisioning;
    public static ImgPresence       presence;
    public static ImgIm             chat;
    public static ImgVs             vs;
    public static boolean           vsStopInitiated = false;
    public static ImgSettings       settings;
    public static ImgCapability     capability;
    public static AudioMgr          audiomgr;
    public static KeyguardMgr       keyguard_mgr;
    public static PowerMgr          powermgr;
    public static String            dialingNumber;
    public static String            incoming_nr;
    public static Ringer            ringer;
    static NotificationMgr          notimgr;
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
    public static boolean           secondCallRejected          = false;

    /**
     * The last serviced MWI count, kept so that a repeated count is not serviced again.
     */
    public static int               prevMwiCount                = 0;

    public static boolean           nwDownFlag                  = false;
    
    public static long              prevChatRcvMsgTime     = 0;

    public static Timer             nwTimer;
    
    public static TimerTask         nwTimerTask;

    private static SensorManager    sensorService;
    private static Sensor           sensor;
    private static TelephonyManager tm;
    private static boolean          isRegistration              = false;
    private static boolean          isNetworkAvailable          = true;

    public static ArrayList<String> watcherRequestList;

    public static IdentityInfoStruct identity                   = new IdentityInfoStruct();

    public static MsgWaitStruct     mwiInfo;

    /**
     * Starts idle until a call state change updates it.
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

    public static final int REMOTE_CAPABILITIES = 203;

    public static final int MESSAGE_UPDATE = 204;

    public static final int RESET_SERVICELAUNCH = 205;

    public static  int noOfServices = 7;
    /*
     * Below are the constants used to determine if the device is vertically and horizontally oriented.
     */

    public static final int ORIENTATION_UNKNOWN = 0;

    public static final int ORIENTATION_VERTICAL = 1;

    public static final int ORIENTATION_HORIZONTAL = 2;

    public static final int UPDATE_CONTACTS_PHOTO = 206;

    public static final int VIDEOCONFERENCE = 1;

    public static int prev_state = 0;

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
            ftTransactionId = -1;
            retryCount = 0;
            // The session id is the creation time in milliseconds, so entries built in the same
            // millisecond share an id.
            ftSessionId = System.currentTimeMillis();
            // Every entry starts in the queued state (100). FT_INITIATED (300) is the other send
            // state defined here.
            ftSendState = FT_REQUEST_IN_QUEUE;
        }
    }

    /**
     * Pending outgoing file transfers, processed in the order set by ftOption.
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
                case 499:
                    handleRegStateChange(msg.arg1);
                    break;
                case 501:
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
                case 515:
                    handleNWStateChange(msg);
                    break;
                case 504:
                    handleIMStateChange(msg);
                    break;
                case 505:
                    // With presence disabled, every presence message is dropped, whatever its
                    // arg1. Nothing follows the switch, so this return ends handling just as break
                    // would.
                    if(GlobalData.getIsPresence()==false)
                        return;
                    // Only 506 (state change) and 507 (watcher request) are acted on. Any other
                    // arg1 is ignored.
                    if (msg.arg1 ==  506)
                    {
                        handlePresenceStateChange(msg);
                    }
                    else if (msg.arg1 == 507)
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
                case 508:
                	
                	handleCapabilityCallBack(msg);
                	break;
                case 512:
                    handleIsStateChange(msg);
                    break;
                case 518:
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
                case 503:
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
                case 509:
                    Log.d(TAG,"Inside FT_CALL_BACK");
                    handleFTStateChange(msg);
                    break;
                case 510:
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
                case 511:
                    // msg.obj must be a non-null MessageInfoStruct, because its fields are read
                    // for logging before handleMessageEvent runs.
                    MessageInfoStruct st_messageinfo = (MessageInfoStruct) msg.obj;
                    Log.i(TAG, "messageevent is::" + st_messageinfo.messageevent);
                    Log.i(TAG, "reasonecode is::" + st_messageinfo.reasoncode);
                    handleMessageEvent(msg);
                    break;
                case 513:
                    Log.d(TAG,"Inside MMS_CALL_BACK");
                    handleMMSEvent(msg);
                    break;
                default:
                    break;
            }
        }
    };

}
