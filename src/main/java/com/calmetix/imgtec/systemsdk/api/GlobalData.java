/*
 * Keeps process-wide application state in static fields: registration and sign-in flags, device
 * status such as battery and Wi-Fi, the current call id, per-session maps for file transfer, image
 * share and video share, and many shared constants. Most members are static getters and setters
 * that read or overwrite one field, so any caller sees the last value any other caller wrote. The
 * call-index lookups scan ApiUtils.callinfo across MAX_CALLS slots, and clean_global_data_struct
 * empties the session maps and resets call slots and call sessions in one pass. A lazily created
 * singleton gives access to the instance-only members such as the screen constants and
 * codec_options.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.widget.Button;

import com.calmetix.imgtec.core.KeyguardMgr;
import com.calmetix.imgtec.core.PowerMgr;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GlobalData {

    /**
     * Created lazily by getInstance; it is needed only to reach the non-static members.
     */
    private static GlobalData         globalData;
    /**
     * Starts at -1L, the same value as INVALID_CALL_ID, until setCurrentCallid stores a real id;
     * getCurrentCallIdIndex matches call slots against it.
     */
    private static long               callId                       = -1L;
    /**
     * Read and written through getIsHeldOnAddCall and setIsHeldOnAddCall; stays -1L until set.
     */
    private static long               HeldOnAddCallCallId          = -1L;
    private static String             currentActiveProfile         = null;
    private static String             activeAccountName            = null;
    private static String             activeAccountType            = null;
    private static String             refFeedbackNo   =    null;
    private static int                airPlaneState;
    /**
     * Defaults to 100 until setBatteryLevel stores a reading.
     */
    private static int                batterylevel                 = 100;
    private static int                wifiState                    = 1;
    private static boolean            headsetPluggedIn;
    private static boolean            videoCall                    = true;
    private static boolean            videoShare                   = true;
    private static int                vscameraid                   = 1;
    private static boolean            proximity;
    /**
     * Package-private, so code in this package can write it directly as well as through
     * setApplicationState; -1 until first set.
     */
    static int                        ApplicationState             = -1;
    private static boolean            CREATE_ACCOUNT;
    private static boolean            autoStart;
    private static boolean            IsReg;
    public static long                MakeCallCallModeCid;
    static boolean                    IsVoipStarted;
    static boolean                    IsProgressIn;
    static boolean                    IsSignInCancel;
    static boolean                    IsSignedIn;
    static boolean                    isServiceStarted;
    /**
     * Selects the branch taken in clean_global_data_struct: true clears the contacts list, false
     * re-arms polling init.
     */
    private static boolean            isPresence              = true;
    public static boolean             presenceChangeByInCall;
    public static boolean             callRejected;
    private static int                SysState                     = -1;
    static boolean                    evaluation                   = true;
    public static boolean             isChatLaunched;
    public static boolean             startProgressbar;
    /**
     * Both default to -1 and change only together, through setVideoRequestPending.
     */
    private static int                videoRequest                 = -1;
    private static int                videoRequestcallId           = -1;
    public static ArrayList<String>   audioConfList                = new ArrayList<>();
    public static ArrayList<String>   videoConfList                = new ArrayList<>();
    public static String reason=null;
    public static String ActiveAccount;
    public static Thread holdSuccess=null;

    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000 = 86400000; checkEvaluationPeriod divides by it
     * to get whole days.
     */
    public static final long        ONE_DAY = 86400000;
    public static final int         ENABLED = 1;
    public static final int         DISABLED = 0;
    public static final int         INVALID = -1;
    public static final int         NEW_MODE = 0;
    public static final int         EDIT_MODE = 1;
    public static final int         VIEW_MODE = 2;
    /**
     * Also the default sessionId given by the ApiRetParamStruct constructor.
     */
    public static final int         INVALID_CALL_ID  = -1;
    public static final int         VCCOORDINATOR = 0;
    public static final int         VCREMOTE = 1;
    public static final int         VCNONE = -1;
    /**
     * Mutable counterpart of VCCOORDINATOR, VCREMOTE and VCNONE, starting at VCNONE's value of -1.
     */
    public static int               VCCoordinator = -1;
    public static final int         VIDEO_REQ_INITIATED = 0;
    public static final int         VIDEO_REQ_PENDING = 1;
    public static final int 		CHAT_COMPOSE_REFRESH_TIME = 5000;
    public static final int         HISTORY = 0;
    public static final int         CONTACTS = 1;
    public static final int         BATTERY_THRESHOLD_VALUE = 18;
    public static final long        mms_size = 3072;

    public static String            DEF_ADDR = "10.80.152.172";
    public static int               DEF_PORT = 5060;
    /** SERVICE FLAGS **/
    public static int               audioCallService             = 1; //  0x00000001
    /**
     * Like audioCallService, each service flag is a distinct power of two, so flags combine with
     * bitwise OR without overlapping and are tested with AND; for example audioCallService |
     * videoCallService = 17, and 17 & chatService = 0.
     */
    public static int               videoCallService             = 16; //  0x00000010
    public static int               imageShareService            = 256; //  0x00000100
    public static int               fileTransferService          = 16777216; //0x01000000
    public static int               videoShareSevice              = 4096; //0x00001000
    public static int               groupChatService             = 1048576; //0x00100000
    public static int               chatService                  = 65536;  //0x00010000
    public static int               presenceService              = 268435456; //0x10000000
    public static boolean           list_flag = false;

    /**
     * Bounds every call-slot loop here: getCurrentCallIdIndex, getCallIdIndex and
     * clean_global_data_struct index ApiUtils.callinfo from 0 to MAX_CALLS - 1, so raising it
     * requires callinfo to have at least as many slots.
     */
    public static int               MAX_CALLS                    = 2; /** MAX calls supported **/
    public static int               MAX_CODECS                   = 21;

    /** Image share launch modes **/
    public static int               LAUNCH_SEND_IS               = 1;
    public static int               LAUNCH_RECV_IS               = 2;
    public static int               LAUNCH_NOTIFICATION_IS       = 3;

    /**
     * No initializer, so it is 0, distinct from REQUEST_PROCESSING's 1.
     */
    public static int               REQUEST_PENDING;
    public static int               REQUEST_PROCESSING           = 1;

    /**
     * Instance field, so it is reached through an instance such as getInstance(); it holds 21
     * names, the same count as MAX_CODECS.
     */
    final String[]   codec_options                = { "PCMU", "G723", "PCMA", "CN", "G729A","G726_16","G726_24","G726_32","G726_40",  "ILBC", "G722",
            "G7221_24", "G7221_32", "AMR", "DTMF", "T38", "WB_CN","VIDEO_CODEC_H_263","VIDEO_CODEC_H_264","VIDEO_CODEC_MPEG_4", "MPEG_4" };

    /** Broadcast Intents to update UI **/
    public static String      UPDATE_REMOTE_PRESENCE       = "com.calmetix.imgtec.UPDATE_REMOTE_PRESENCE";
    public static String      UPDATE_PROG_ACTION           = "com.calmetix.imgtec.UPDATE_PROG_BAR_UI";
    public static String      UPDATE_PROG_ACTION_SEND      = "com.calmetix.imgtec.UPDATE_SEND_PROG_BAR_UI";
    public static String      UPDATE_FT_ACTION             = "com.calmetix.imgtec.UPDATE_FT_UI";
    public static String      UPDATE_FT_RECV_COMPLETE      = "com.calmetix.imgtec.UPDATE_FT_COMPLETE_RECV";
    public static String      UPDATE_FT_SEND_COMPLETE      = "com.calmetix.imgtec.UPDATE_FT_COMPLETE_SEND";
    public static String      UPDATE_FT_TERMINATED         = "com.calmetix.imgtec.UPDATE_FT_TERMINATE";
    public static String      UPDATE_CHAT_ACTION           = "com.calmetix.imgtec.UPDATE_CHAT_UI";
    public static String      UPDATE_IS_PROG_ACTION        = "com.calmetix.imgtec.UPDATE_IS_PROG_BAR_UI";
    public static String      UPDATE_DEREGISTER_SUCCESS   = "com.calmetix.imgtec.UPDATE_DEREGISTER_SUCCESS";
    /** Broadcast Intent Values **/
    public static int              INCOMING;
    public static int              OUTGOING                     = 1;
    public static int              INT_UPDATE_REMOTE_PRESENCE   = 1;
    public static int              INT_UPDATE_FT_ACTION         = 2;
    public static int              INT_UPDATE_PROG_ACTION_RECV  = 3;
   	public static int              INT_UPDATE_PROG_ACTION_SEND  = 4;
   	public static int              INT_UPDATE_FT_RECV_COMPLETE  = 5;
   	public static int              INT_UPDATE_FT_SEND_COMPLETE  = 6;
   	public static int              INT_UPDATE_FT_TERMINATED     = 7;
    /**
     * No initializer, so it is 0, the only INT_UPDATE_ value below 1.
     */
    public static int              INT_UPDATE_CHAT_ACTION;
    public static boolean          IS_CHAT_RECEIVED             = false;

   	/**
   	 * Final, so every thread that synchronizes on it uses the same monitor object.
   	 */
   	public static  final Object pollingFlagLock =new Object();
   	public static boolean          pollingInterrupted;

   	/**
   	 * Pattern yyyy-MM-dd; checkEvaluationPeriod parses its fixed end date with it.
   	 */
   	public static  final SimpleDateFormat  formatter = new SimpleDateFormat ("yyyy-MM-dd");

    /** Addr Book launch mode **/
    public static enum ContactsLaunchModeStates {
        CONTACTS, ADDCALL, CHAT, BLIND_TRANSFER, ATTENDED_TRANSFER, FILE_TRANSFER, ADD_PARTICIPANT,
        REMOVE_PARTICIPANT, VC_ADD_PARTICIPANT, VC_REMOVE_PARTICIPANT
    };

    /*enum to indicate the state of composing content in chat screen*/
    public static enum eComposeState {IDLE,ACTIVE};

    /** Files List for ft **/
    public static ArrayList<String> FTSELECTEDURIS;
    public static String GalleryFTUri;
    public static int emoticPosistion = -1;
    public static boolean delete_flag;
    public static boolean draft_flag;
    public static boolean sentitems_flag;
    public static boolean delivery_report_flag;
    public static int pollingIndex;
    /**
     * Instance-only, like the screen and state constants below, so these are read through an
     * instance rather than through the class.
     */
    public final int INVALID_STATE = -1;
    public static boolean isNWSupportFtAutoAccept = true;

    /* StartingPoint Of App */
    public final int BACKGROUND_STATE = 0;

    public final int DIALER_SCREEN = 1;
    public final int SETTINGS_SCREEN = 2;
    public final int CREATE_ACCOUNT_SCREEN = 3;
    public final int DOMAIN_LIST_SCREEN = 4;
    public final int PROFILE_LIST_SCREEN = 5;
    public final int USER_PREFERENCES_SCREEN = 6;
    public final int CALL_FORWARD_SETTINGS_SCREEN = 7;
    public final int DIAGNOSTICS_SETTINGS_SCREEN = 8;
    public final int CALL_CONNECTED_SCREEN = 9;
    public final int INCOMING_CALL_SCREEN = 10;
    public final int OUTGOING_CALL_SCREEN = 11;
    public final int ADD_CALL_SCREEN = 12;
    public final int EDIT_DOMAIN_STATE = 13;
    public final int VIEW_DOMAIN_STATE = 14;
    public final int CREATE_DOMAIN_STATE = 15;
    public final int EDIT_PROFILE_STATE = 16;
    public final int VIEW_PROFILE_STATE = 17;
    public final int CREATE_PROFILE_STATE = 18;
    public final int DTMF_SCREEN = 19;
    public final int VIDEO_VIEW = 20;
    public final int VIDEO_REQUEST = 21;
    public final int CONTACT_LIST_SCREEN = 22;
    public final int CREATE_CONTACT_SCREEN = 23;
    public final int EDIT_CONTACT_SCREEN = 24;

    public final int ERROR_ALERT = -1;
    public final int ERROR_ALERT_CREATE_DOMAIN_FAILED = -2;

    /*End POint Of App*/

    /*These are the types of msg supported in chat*/
    public static enum eChatType {SINGLE_CHAT,GROUP_CHAT};

    /*These are the sub sessions present in chat*/
    public static enum eChatSubSession {CHAT,GROUP_CHAT,FILE_TRANSFER,IMAGE_SHARE,VIDEO_SHARE};

    /*These are the status of chat session is gettung currently*/
    public static enum eChatSessionStatus {NO_CHAT_SESSION,CHAT_SESSION_INITIATED,CHAT_REQUEST_PENDING,
        CHAT_SESSION_CONNECTED, GC_REJOIN_PROGRESS, GC_DOWN_NW_ERR,GC_NOT_CONNECTED};

    public static enum eMakeCallMode
    {
        NORMAL,
        ADDCALL,
        BLIND_TRANSFER,
        ATTENDED_TRANSFER,
        BRIDGE_CONFERENCE
    }

    /**
     * Stores an ordinal rather than the enum, NORMAL giving 0 and BRIDGE_CONFERENCE 4; reordering
     * eMakeCallMode silently changes what stored values mean.
     */
    public static int MakeCallCallMode = eMakeCallMode.NORMAL.ordinal();

    /*image share related data*/
    public static long isRecvSessionId;
    public static long isSendSessionId;
    public static long IS_ISREQUEST_PENDING;
    public static long IS_VIDEOREQUEST_PENDING;

    public static String IsFilePath;
    public static long IS_REASON_USER_DECLINE = 268435463L;
	/**
	 * Each map is wrapped by Collections.synchronizedMap, so single get, put and clear calls lock
	 * the map internally, while iterating over one requires synchronizing on the map itself.
	 */
	public static Map<Long,IsParam> IsMap = Collections.synchronizedMap(new HashMap<Long,IsParam>());
	public static Map<Long,VsParam> VsMap = Collections.synchronizedMap(new HashMap<Long,VsParam>());
	public static Map<Long,FtParam> FtMap = Collections.synchronizedMap(new HashMap<Long,FtParam>());
	public static PowerMgr powerManager = new PowerMgr();
	public static KeyguardMgr keyGuardManager = new KeyguardMgr();

    public static IsReceivedStruct IS_ISREQUEST_OBJECT;

    public static int addCallHoldFlag;
    public static boolean isShowingImageScreen;
    public static boolean isChatScreenShown;

    public static int curSegCallIDIndex = 0;
    public static int missedCallCounter = 0;

    public static ImgPresenceListener.BasicWilling oldSelfPresenceState = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;

    /**
     * Byte multiples held as doubles: mb = 1024 * 1024 = 1048576 and gb = 1073741824, so dividing
     * a byte count by mb yields fractional megabytes, e.g. 1572864 / mb = 1.5.
     */
    public static double kb = 1024;
    public static double mb = kb*kb;
    public static double gb = kb*kb*kb;

    public static enum RoamingSetting {
        ALWAYS_OFF,
        ALWAYS_ON,
        ALWAYS_ASK
    };

    public enum FtImageResize
    {
    	NEVER_RESIZE,
    	ALWAYS_ASK,
    	ALWAYS_RESIZE
    }

    public static DomainInfoStruct accountSettingParam;
    public static ServerInfoStruct serverSettingParam;

    public static int  currentSimIndex;
    private static boolean  impsValue = false;
    public static String  DVQMCode;
    public static String    countryCode;
    public static boolean        VSInCall;
    /**
     * A plain ArrayList, unlike the synchronizedMap-wrapped session maps, so it does no locking of
     * its own.
     */
    public static ArrayList<Long> pollingTransactionIdList = new ArrayList<Long>();

    public enum FtSendType
    {
       ONEURI_FILESELECTION,
       MULTIURI_FILESELECTION,/*to select multiple files*/
       ONEURI_ONEFILE,
       MULTIURI_ONEFILE,
       ONEURI_MULTIFILE,
       MULTIURI_MULTIFILE,
       ONEURI_ONEFILE_RESEND
    }

    public enum LaunchMode
    {
        CAMERA,
        VIDEO,
        GALLERY,
        FILE_SELECTION
    }

    /**
     * Public, so instances beyond the singleton can exist; they share all static state and differ
     * only in instance fields, which are all final constants.
     */
    public GlobalData() {
    }

    /**
     * This function is used to implement Singleton class
     */
    public static synchronized GlobalData getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create only one
        // instance.
        if (globalData == null)
            globalData = new GlobalData();
        return globalData;
    }

    public static int getApplicationState() {
        return ApplicationState;
    }

    public static void setApplicationState(int aState) {
        ApplicationState = aState;
    }

    public static boolean getIsServiceStarted() {
        return isServiceStarted;
    }

    public static void setIsServiceStarted(boolean isServiceStated) {
        GlobalData.isServiceStarted = isServiceStated;
    }

    public static boolean getCreateAccountState() {
        return CREATE_ACCOUNT;
    }

    /**
     * An instance method, yet it writes the static flag, so the value read by
     * getCreateAccountState is the same whichever instance set it.
     */
    public void setCreateAccountState(boolean aIsCreateAccount) {
        CREATE_ACCOUNT = aIsCreateAccount;
    }

    public static boolean getIsRegState() {
        return IsReg;
    }

    public static void setIsRegState(boolean aIsRegistered) {
        IsReg = aIsRegistered;
    }

    public static long getIsHeldOnAddCall() {
        return HeldOnAddCallCallId;
    }

    public static void setIsHeldOnAddCall(long addcallid) {
        HeldOnAddCallCallId = addcallid;
    }

    public static boolean getAutoStart() {
        return autoStart;
    }

    public static void setAutoStart(boolean aAutoStart) {
        GlobalData.autoStart = aAutoStart;
    }

    public static int getWifiState() {
        return wifiState;
    }

    public static void setWifiState(int awifiState) {
        GlobalData.wifiState = awifiState;
    }

    public static void setAirPlaneMode(int awifiState) {
        airPlaneState = awifiState;
    }

    public static int getAirPlaneState() {
        return airPlaneState;
    }

    public static void setBatteryLevel(int aBatteryLevel) {
        batterylevel = aBatteryLevel;
    }

    public static int getBatterylevel() {
        return batterylevel;
    }

    public static int getSysState() {
        return SysState;
    }

    public static void setSysState(int aSysState) {
        SysState = aSysState;
    }

    public static boolean getIsVoipStartedState() {
        return IsVoipStarted;
    }

    public static void setIsVoipStartedState(boolean aIsVoipStarted) {
        IsVoipStarted = aIsVoipStarted;
    }

    public static boolean getIsSigninProgressInState() {
        return IsProgressIn;
    }

    public static void setIsSigninProgressInState(boolean aIsSigninInProgressState) {
        IsProgressIn = aIsSigninInProgressState;
    }

    public static boolean getIsSigninCancelState() {
        return IsSignInCancel;
    }

    public static void setIsSigninCancelState(boolean aIsSigninCancelInProgressState) {
        IsSignInCancel = aIsSigninCancelInProgressState;
    }

    public static boolean getIsSignedInState() {
        return IsSignedIn;
    }

    public static void setIsSignedInState(boolean aIsSignedInState) {
        IsSignedIn = aIsSignedInState;
    }

    public static boolean getEvaluation() {
        return evaluation;
    }

    public static void setEvaluation(boolean aevaluation) {
        evaluation = aevaluation;
    }

    public static int getVideoRequestPending() {
        return videoRequest;
    }

    public static int getVideoRequestCallId() {
        return videoRequestcallId;
    }

    public static long getCurrentCallid() {
        return callId;
    }

    /**
     * Changes what getCurrentCallIdIndex returns; nothing here checks that the id is present in
     * any call slot.
     */
    public static void setCurrentCallid(long cid) {
        callId = cid;
    }

    /**
     * Linear scan of the first MAX_CALLS callinfo slots, skipping null ones, for the slot whose
     * callId equals the current call id; e.g. with slot 0 holding id 7 and slot 1 holding 9, a
     * current id of 9 gives 1. Returns INVALID (-1) when no slot matches.
     */
    public static int getCurrentCallIdIndex() {
        long callID = getCurrentCallid();
        for (int i = 0; i < GlobalData.MAX_CALLS; i++) {
            if (ApiUtils.callinfo[i] != null) {
                if (ApiUtils.callinfo[i].callId == callID) {
                    return i;
                }
            }
        }
        return INVALID;

    }

    /**
     * Same scan as getCurrentCallIdIndex but for a given id, returning the first matching slot
     * index or INVALID.
     */
    public static int getCallIdIndex(long cid) {
        for (int i = 0; i < GlobalData.MAX_CALLS; i++) {
            if (ApiUtils.callinfo[i] != null) {
                if (ApiUtils.callinfo[i].callId == cid) {
                    return i;
                }
            }
        }
        return INVALID;

    }

    public static String getCurrentActiveAccount() {
        return currentActiveProfile;
    }

    public static void setCurrentActiveAccount(String aAccountName) {
        currentActiveProfile = aAccountName;
    }

    public static void setButtonEnable(Button btn, boolean enable) {
        // A null button throws NullPointerException here.
        btn.setEnabled(enable);
    }

    public static boolean getHeadsetPlugIn() {
        return headsetPluggedIn;
    }

    public static void setHeadsetPlugIn(boolean plugIn) {
        GlobalData.headsetPluggedIn = plugIn;
    }

    public static boolean getImps() {
        return impsValue;
    }

    public static void setImps(boolean aimpsValue) {
        GlobalData.impsValue = aimpsValue;
    }

    public static boolean getVideoCall () {
        return videoCall;
    }

    public static void setVideoCall (boolean aVideoCall) {
        GlobalData.videoCall = aVideoCall;
    }

    public static boolean getVideoShare () {
        return videoShare;
    }

    public static void setVideoShare (boolean aVideoShare) {
        GlobalData.videoShare = aVideoShare;
    }

    public static int getVideoShareCameraId () {
        return vscameraid;
    }

    public static void setVideoShareCameraId (int cameraId) {
        vscameraid = cameraId;
    }

    public static boolean getProximitySensorMode () {
        return proximity;
    }

    public static void setProximitySensorMode (boolean proximitySensorMode) {
        GlobalData.proximity = proximitySensorMode;
    }

    /**
     * Resets session state: empties the file-transfer, video-share and image-share maps and the
     * selected file URIs, then clears contacts or re-arms polling depending on isPresence, clears
     * call sessions, marks present calls DISABLED and resets every call slot.
     */
    public static void clean_global_data_struct()
    {
        if (GlobalData.FtMap != null) {
            GlobalData.FtMap.clear();
        }
        if (GlobalData.VsMap != null) {
            GlobalData.VsMap.clear();
        }
        // FTSELECTEDURIS has no initializer, so it stays null until assigned, and this check
        // avoids a NullPointerException.
        if (GlobalData.FTSELECTEDURIS != null) {
            GlobalData.FTSELECTEDURIS.clear();
        }
        if (GlobalData.IsMap != null) {
            GlobalData.IsMap.clear();
        }

        GlobalData.startProgressbar = false;

        // The two presence branches exclude each other: with presence off, polling is
        // re-initialized; with it on, the contacts list is cleared if an ImgContacts instance
        // exists.
        if(isPresence == false) {
            ApiUtils.setPollingInit(true);
        }

        if((isPresence == true)&&(ImgContacts.getInstance()!=null)) {
            ImgContacts.getInstance().clearContactsList();
        }

        if(ImgCall.getInstance()!=null) {
            ImgCall.getInstance().clearCallSessionList();
        }

        ApiUtils.setPresentCalls(GlobalData.DISABLED);

        // Resets slots 0 to MAX_CALLS - 1, the same range the call-index lookups scan.
        for (int j=0;j<GlobalData.MAX_CALLS; j++) {
            ApiUtils.resetCallInfo(j);
        }
    }

    public static boolean  getIsPresence()
    {
        return isPresence;
    }

    public static void  setIsPresence(boolean isPresenceEnable)
    {
        isPresence = isPresenceEnable;
    }

    public static String getActiveAccoutName() {
        return activeAccountName;
    }

    public static void setActiveAccoutName(String aAccountName) {
        activeAccountName = aAccountName;
    }

    public static String getActiveAccoutType() {
        return activeAccountType;
    }

    public static void setActiveAccoutType(String aAccountName) {
        activeAccountType = aAccountName;
    }

    /**
     * @return the refFeedbackNo
     */
    public static String getRefFeedbackNo() {
        return refFeedbackNo;
    }

    /**
     * @param refFeedbackNo the refFeedbackNo to set
     */
    public static void setRefFeedbackNo(String refFeedbackNo) {
        GlobalData.refFeedbackNo = refFeedbackNo;
    }


    /**
     *check for evaluation period
     **/
    boolean checkEvaluationPeriod()
    {
        boolean isEnabled = true;
        Date endDate = null;
        Date currentDate = new Date();

        try {
            endDate = formatter.parse("2012-06-12");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds between now and the end date, positive once that date has passed.
        long diff = currentDate.getTime() - endDate.getTime();
        // Integer division truncates to whole days: 3 days and 5 hours past the end date gives
        // diffDays = 3.
        long diffDays = diff / ONE_DAY;

        if(diffDays>90)
        {
            isEnabled = true;
        }
        return isEnabled;
    }


    public void setVideoRequestPending(int arg, int cid) {
        // Stores the request state and its call id in a single call, so the two getters report
        // values set together.
        videoRequest = arg;
        videoRequestcallId = cid;
    }



}
