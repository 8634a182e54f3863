/*
 * Static helpers shared by the app's call, chat and file-transfer screens, working over shared
 * state in GlobalData and over engine objects reached through CallbackHandler and ApiUtils.
 * getFtActionToBeTaken classifies an incoming transfer, and acceptFT or rejectFT then update and
 * remove its FtMap entry; cancelFtBySessionId and handleFtComplete end a transfer later. Contact
 * and group pictures are decoded, sized and cut through a mask bitmap before they reach views. One
 * proximity listener blanks every registered activity while something is near. The remaining
 * members keep flags, credentials and call data in named preference files and turn emoticon codes
 * in text into images.
 */
package com.calmetix.imgtec.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.PositionOfEmoticon;
import com.calmetix.imgtec.apps.call.InCallProximityService;
import com.calmetix.imgtec.apps.call.OutgoingCall;
import com.calmetix.imgtec.apps.icm.IcmCallUserExpStruct;
import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.apps.is.PlayGifAnimation;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallStatsStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AppUtils {

    /**
     * Returns the name last produced by hsLogFileName or last stored through setFtpLogFileName. It
     * is null until one of them runs.
     */
    public static String getFtpLogFileName() {
        return FTP_LOG_FILE_NAME;
    }

    public static void setFtpLogFileName(String ftpFileName) {
        FTP_LOG_FILE_NAME = ftpFileName;
    }

    /**
     * Builds the log archive name from the feedback number and the current locale date-time, then
     * stores it as the FTP log file name. The time stamp first loses a trailing ' ,', then the
     * characters | ? * < " : > + [ ] / and apostrophes, then all whitespace. The full name then
     * passes through a filter that turns every character other than a letter, digit, '+', '@', '.'
     * or '-' into '_', so a comma still left in the stamp becomes '_'. A null feedback number
     * appears as the text null.
     */
    public static String hsLogFileName() {
        String fileTimeStamp = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()).replaceAll(" ,$", "").replaceAll("[|?*<\":>+\\[\\]/']", "").trim().replaceAll("\\s+", "");
        String feedbackNo = GlobalData.getRefFeedbackNo();
        Pattern p = Pattern.compile("[^+@a-zA-Z0-9\\.\\-]");
        String logFile = feedbackNo + "_AND_LOGS_" + fileTimeStamp + ".zip";
        String rStr = p.matcher(logFile).replaceAll("_");
        Log.d(LOG_TAG, "logFile:::" + rStr);
        setFtpLogFileName(rStr);
        return rStr;
    }

    /**
     * Display data for one panel notification slot: its id, icon resource and text. A new instance
     * has id -1, icon 0 and no text until initPanelNotiInfo fills it.
     */
    public static class PanelNotiInfo {
        public int        notificationId;
        public int        icon;
        public String     infoText;

        PanelNotiInfo()
        {
            this.notificationId = -1;
            this.icon = 0;
            this.infoText = null;
        }
    }

    /**
     * Logs the value cached by the previous call, then refreshes the cache from
     * getCurrentActiveNetwork and returns the new value. Every call therefore queries
     * ConnectivityManager again rather than trusting the cache.
     */
    public static int getCellNetwork() {
        Log.d(LOG_TAG, "Inside getCellNetwork network:"+cellNetwork);
        cellNetwork = getCurrentActiveNetwork();
        return cellNetwork;
    }

    /**
     * Stops in-call image share, then in-call video share, then finishes the active handlers and
     * clears every notification through NotificationMgr. It returns 0 whatever happens in those
     * calls.
     */
    public static int cleanUpDataStructures() {
        CallbackHandler.stopISInCall();
        CallbackHandler.stopVSInCall();
        CallbackHandler.finishActiveHandlers();
        NotificationMgr.getInstance(AppMain.mContext).cancelAllNotifications();
        return 0;
    }

    /**
     * Classifies the active connection into the HS_FWK_CELLDATA_TYPE values. Only a mobile
     * connection with one of the listed subtypes yields the 3G value. Wi-Fi, every other type or
     * subtype, and no active network at all reach the Wi-Fi value, so this method never returns
     * the 2G constant. AppMain.mContext must be set, because the connectivity service is fetched
     * from it.
     */
    static int getCurrentActiveNetwork() {

        ConnectivityManager connectivityManager = (ConnectivityManager) (AppMain.mContext.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        // This block only logs. With no active network, getActiveNetworkInfo returns null, and the
        // NullPointerException is caught so the method can go on to the null check of netInfo
        // below.
        try {
            if (connectivityManager.getActiveNetworkInfo().isConnected())
                Log.d(LOG_TAG, "Data Connection################## On");
            else
                Log.d(LOG_TAG, "Data Connection ##################off");
        } catch (NullPointerException e) {
            {
                Log.d(LOG_TAG, "No Active ###################################Connection");
            }
        }

        if (netInfo != null) {
            switch (netInfo.getType())
            {
                case ConnectivityManager.TYPE_WIFI:
                {
                    return HS_FWK_CELLDATA_TYPE_WIFI;
                }
                case ConnectivityManager.TYPE_MOBILE:
                {
                    // The subtype decides only for mobile connections. An unknown subtype breaks
                    // out of both switches and reaches the Wi-Fi fallback at the end.
                    switch (netInfo.getSubtype())
                    {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        {
                            Log.d(LOG_TAG, "Setting the Network to 2GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
                            // 2G connections are reported with the same cell data type as 3G
                            return HS_FWK_CELLDATA_TYPE_3G;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        {
                            Log.d(LOG_TAG, "Setting the Network to 3GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGg");
                            return HS_FWK_CELLDATA_TYPE_3G;
                        }
                        default:
                            // Unknown
                            break;
                    }
                    break;
                }

                /* Handling WiMAX, Bluetooth, Dummy, Ethernet networks */
                case 2: /* ConnectivityManager.TYPE_WIMAX */
                case 3: /* ConnectivityManager.TYPE_BLUETOOTH */
                case 4: /* ConnectivityManager.TYPE_DUMMY */
                case 5: /* ConnectivityManager.TYPE_ETHERNET */
                case 6: /* ConnectivityManager.TYPE_MOBILE_DUN */
                case 7: /* ConnectivityManager.TYPE_MOBILE_HIPRI */
                case 8: /* ConnectivityManager.TYPE_MOBILE_MMS */
                case 9: /* ConnectivityManager.TYPE_MOBILE_SUPL */
                    // These numbered legacy connection types are grouped only so they get the
                    // logging below. They also end in the Wi-Fi fallback.
                    break;

                default: {
                    Log.d(LOG_TAG, "Inside default case########");
                    break;
                }
            }
            Log.d(LOG_TAG, "Connection is networkInfo.getType() ############" + String.valueOf(netInfo.getType()));
            Log.d(LOG_TAG, "Connection is networkInfo.getType() ############" + String.valueOf(netInfo.getTypeName()));
            Log.d(LOG_TAG, "Connection is type####################::::::" + String.valueOf(netInfo.getSubtype()));
            Log.d(LOG_TAG, "Connection is type####################::::::" + String.valueOf(netInfo.getSubtypeName()));
            Log.d(LOG_TAG, "Connection is Is in Romaing ####################::::::" + String.valueOf(netInfo.isRoaming()));
        } else {
            Log.d(LOG_TAG, "Connection is networkInfo is NULLLLLLLLLLLLLLLLLL####################::::::");
        }

        // Every path that did not return above, including a null netInfo, reports the Wi-Fi value.
        return HS_FWK_CELLDATA_TYPE_WIFI;
    }

    public static final int REMOTE_SIDE_RECORDED = 101;
    public static final int REMOTE_SIDE_LIVE = 102;
    public static final int SELF_SIDE_RECORDED = 100;
    /**
     * Index of the active call, held through setActiveCallIndex and getActiveCallIndex. The value
     * -1 means none has been set.
     */
    private static int activeCallIndex = -1;

    /**
     * Values returned by getCellNetwork and getCurrentActiveNetwork. The value -1 also serves as
     * the fallback when no listed mobile subtype matched.
     */
    public static final int    HS_FWK_CELLDATA_TYPE_WIFI = -1;
    public static final int    HS_FWK_CELLDATA_TYPE_2G = 0;
    public static final int    HS_FWK_CELLDATA_TYPE_3G = 1;
    /**
     * Cache refreshed by getCellNetwork. It starts at the Wi-Fi value.
     */
    private static int cellNetwork = -1;

    /**
     * Returns false as soon as any image-share session in GlobalData.IsMap is outgoing. A null or
     * empty map, or one holding only incoming or null entries, gives true.
     */
    public static boolean isISCapabilityTobeShown () {
        if (GlobalData.IsMap != null && GlobalData.IsMap.size()  > 0) {
            Log.i(LOG_TAG,"is map size is > 0 in upadate ft ui");
            for (Map.Entry<Long,IsParam> entry : GlobalData.IsMap.entrySet()) {
                IsParam value = entry.getValue();
                if(value != null) {
                    if(value.isType == GlobalData.OUTGOING) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the same rule as isISCapabilityTobeShown to the video-share sessions in
     * GlobalData.VsMap.
     */
    public static boolean isVSCapabilityTobeShown() {
        if(GlobalData.VsMap != null &&  GlobalData.VsMap.size() > 0) {
            for (Map.Entry<Long,VsParam> entry2 : GlobalData.VsMap.entrySet()) {
                VsParam value2 = entry2.getValue();
                if (value2 != null) {
                    if(value2.vsType == GlobalData.OUTGOING) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shows the overlay button only when exactly one CS call is present and no outgoing image
     * share or outgoing video share exists; in every other case it asks OverlayService to hide the
     * button. While inCallOverlayHandler is null the method returns before touching the button, so
     * the overlay follows whichever screen has set that handler.
     */
    public static void checkAndShowOverlayScreen() {
        if(inCallOverlayHandler == null) {
            return;
        }
        boolean showOverLayTobeShown = false;
        if(ApiUtils.getNumberOfPresentCsCalls() == 1) {
            boolean isISCapaility = isISCapabilityTobeShown();
            boolean isVSCapaility = isVSCapabilityTobeShown();
            if(isISCapaility && isVSCapaility) {
                showOverLayTobeShown = true;
            }
        }
        OverlayService.showHideButton(showOverLayTobeShown);
    }

    /**
     * Passes the caller's choice to OverlayService, but only while exactly one CS call is present
     * and the overlay handler is set. Otherwise the button keeps its current state.
     */
    public static void showOverlayScreenInCall(boolean show) {
        if (ApiUtils.getNumberOfPresentCsCalls() == 1 && inCallOverlayHandler != null) {
            OverlayService.showHideButton(show);
        }
    }

    /**
     * Decides what to do with an incoming file transfer, testing in this order: a sender not found
     * in contacts, a sender blocked for file transfer, a size under the configured maximum, and
     * then free space, warning size, roaming and auto-accept. maxSize and maxWarnSize are
     * multiplied by 1024, so they are taken as kilobytes. With maxSize 10240 the limit is
     * 10,485,760 bytes, and a file of exactly that size is rejected as too large because the test
     * is strictly less-than.
     */
    public static AppUtils.FtActionToBeTaken getFtActionToBeTaken(long sessionId)
    {
        AppUtils.FtActionToBeTaken ftAction = AppUtils.FtActionToBeTaken.REJECT_FT;
        boolean bWarnSize, bRoaming, bAutoAccept, bAutoAcceptRoaming;
        long freeSpaceAtDevice;

        // The session must already be in FtMap, because its fields are read below without a null
        // check.
        FtParam ftParam = GlobalData.FtMap.get(sessionId );

        // Limits and auto-accept flags come from the engine's current file-transfer settings, read
        // on every call.
        FtInfoStruct ftInfo = ApiUtils.getFtParams(AppMain.mContext);

        Log.i("getFtActionToBeTaken","FT max size: "+ftInfo.maxSize+"FT size: "+ftParam.fileSize);
        // Example: maxWarnSize 3072 gives 3,145,728 bytes. A 5,242,880-byte file is at or above
        // that, so bWarnSize is true.
        bWarnSize = ftParam.fileSize >= ((ftInfo.maxWarnSize)*1024) ? true : false;
        bRoaming = ApiUtils.getRoaming();
        bAutoAccept = ftInfo.autoAccept;
        bAutoAcceptRoaming = ftInfo.autoAcceptRoaming;

        // Free space is measured on the external storage root as block size times available
        // blocks. Both values are widened to long before the multiplication, so a large volume
        // does not overflow int.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        freeSpaceAtDevice = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();

        if(CallbackHandler.contact.getContactByUri(ftParam.remoteContactUri) == null) {
            ftAction = FtActionToBeTaken.REJECT_FT_UNKNOWN_CONTACT;
        } else if(true == AppUtils.isThisContactblockedforFt(ftParam.remoteContactUri)) {
            ftAction = FtActionToBeTaken.REJECT_FT_BLOCKED_CONTACT;
        } else if( ftParam.fileSize < ((ftInfo.maxSize)*1024) ) {
            // This test comes before the warning and roaming rules and returns at once. A file
            // that would not fit is therefore rejected even when the settings would auto-accept
            // it.
            if(ftParam.fileSize > freeSpaceAtDevice) {
                ftAction =  FtActionToBeTaken.REJECT_FT_NO_DEVICE_SPACE;
                return ftAction;
            }

            // Below the warning size, roaming decides which auto-accept flag applies. Without
            // auto-accept the user is prompted, and the roaming case uses its own prompt.
            if( false == bWarnSize )
            {
                if( false == bRoaming )
                {
                    if( true == bAutoAccept )
                    {
                        ftAction = FtActionToBeTaken.AUTO_ACCEPT_INCOMING_FT;
                    }
                    else
                    {
                        ftAction = FtActionToBeTaken.SHOW_ACCEPT_REJECT;
                    }
                }
                else
                {
                    if( true == bAutoAcceptRoaming )
                    {
                        ftAction = FtActionToBeTaken.AUTO_ACCEPT_INCOMING_FT;
                    }
                    else
                    {
                        ftAction = FtActionToBeTaken.SHOW_ROAMING_FT_AUTO_ACCEPT_PROMPT;
                    }
                }
            } else {
                // At or above the warning size both auto-accept flags are ignored, and roaming
                // only chooses which warning is shown.
                if( false == bRoaming )
                {
                    /// warning is to be shown
                    ftAction =  FtActionToBeTaken.SHOW_WARNING_MESSAGE;
                } else {
                    /// warning is to be shown
                    ftAction =  FtActionToBeTaken.SHOW_WARNING_AND_ROAMING_MESSAGE;
                }
            }
        } else {
            /// File size is more than MAX size, so reject it
            ftAction = AppUtils.FtActionToBeTaken.REJECT_FT_MORE_THAN_MAX_SIZE;
        }

        return ftAction;
    }

    /**
     * Reads the contact's bit mask of blocked services and reports whether the file-transfer bit
     * is set. Zero or negative values from the database are treated as no blocked services, and
     * other bits in the mask do not change the result.
     */
    public static boolean isThisContactblockedforFt(String remoteUri)
    {
        int value = 0;
        boolean res=false;
        value = CallbackHandler.db.getBlockedValueByContactUri(remoteUri);
        if(value <= 0){
            value = 0;
        }
        if((value & GlobalData.fileTransferService) == GlobalData.fileTransferService)
        {
            res=true;
            Log.i("AppUtils", "returning true... in isThisContactblockedforFt");
        }else {
            Log.i("AppUtils", "returning false... in isThisContactblockedforFt");
        }
        return res;
    }

    /**
     * Accepts a pending incoming transfer. A session that is missing, not pending or not incoming
     * is left untouched and the method returns IMG_API_FAILURE. The file goes to the public
     * Pictures directory, or to /sdcard/Pictures if that directory is created here. If neither is
     * available, the transfer is rejected with reason 6, its history is marked FT_FAILED and it
     * leaves FtMap. In both outcomes the incoming-transfer notification for the sender is
     * cancelled.
     */
    public static ImgCommonInterface.ApiReturnType acceptFT(long sessionId)
    {
        ImgCommonInterface.ApiReturnType resultApi = ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
        String fileStoragePath = null;
        FtParam ftParam = GlobalData.FtMap.get(sessionId);
        if(ftParam != null && ftParam.ftRequestState == GlobalData.REQUEST_PENDING && ftParam.ftType == GlobalData.INCOMING) {
            /*To stop the ringtone*/
            if(ApiUtils.getPresentCalls() <= 0) {
                // With no call present the notification tone is stopped; during a call the busy
                // tone is stopped instead.
                ApiUtils.stopNotificationTone();
            }
            else {
                ApiUtils.stopBusyTone();
            }

            boolean isFileStoraageDirExists = false;
            File  mediaStorageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            // The public Pictures directory is used only if it already exists as a directory.
            // Otherwise the literal /sdcard/Pictures path is used only when mkdirs reports that it
            // created it.
            if(mediaStorageDir.exists() && mediaStorageDir.isDirectory() )
            {

                isFileStoraageDirExists = true;
                fileStoragePath = mediaStorageDir.getAbsolutePath();
                Log.i("AppUtils", "Strorage file path :::: " + fileStoragePath);
            } else{
                mediaStorageDir = new File("/sdcard/Pictures/");
                if(mediaStorageDir.mkdirs()) {
                    isFileStoraageDirExists = true;
                    fileStoragePath = mediaStorageDir.getAbsolutePath();
                    Log.i("AppUtils", "Strorage file path :::: " + fileStoragePath);
                } else {
                    isFileStoraageDirExists = false;
                }
            }

            // The session is marked REQUEST_PROCESSING before the accept is sent. It then no
            // longer matches the REQUEST_PENDING checks in acceptFT, rejectFT and
            // getFtRequestPendingSessionIdsForUri. The result comes only from sendAcceptResponse
            // and stays IMG_API_FAILURE if that call throws.
            if(isFileStoraageDirExists){
                ftParam.isFtCancel = true;
                ftParam.isFtInProgress =false;
                ftParam.ftType = GlobalData.INCOMING;
                ftParam.ftRequestState = GlobalData.REQUEST_PROCESSING;
                Log.i(LOG_TAG,"Before Lock....");
                GlobalData.FtMap.put(ftParam.ftSessionId, ftParam);
                if (GlobalData.FtMap.containsKey(ftParam.ftSessionId))
                    GlobalData.FtMap.remove(ftParam.ftSessionId);
                GlobalData.FtMap.put(ftParam.ftSessionId, ftParam);
                try {
                    resultApi = CallbackHandler.ft.sendAcceptResponse(ftParam.ftSessionId, fileStoragePath);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                    // Chat is told about the transfer before the entry leaves FtMap, because
                    // sendFtIndicationToChat is handed the map entry itself.
                    try{
                        if(GlobalData.FtMap.containsKey(ftParam.ftSessionId))
                        {
                            CallbackHandler.sendFtIndicationToChat( GlobalData.FtMap.get(ftParam.ftSessionId));
                            CallbackHandler.db.updateFtHistory(null, FtStatus.FT_FAILED.ordinal(), ftParam.ftSessionId );
                            GlobalData.FtMap.remove(ftParam.ftSessionId);
                        }
                        // Uses the same reason code 6 and the same declined text naming the active
                        // identity as rejectFT.
                        CallbackHandler.ft.sendRejectResponse(ftParam.ftSessionId,6,AppMain.mContext.getString(R.string.ft_decliened)+" "+ApiUtils.activeAOR.displayname);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
           }

            // Cancelled for the sender URI whether the transfer was accepted or rejected for lack
            // of storage.
            NotificationMgr.getInstance(AppMain.mContext).cancelNotification(CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal(), ftParam.remoteContactUri);
        }
        return resultApi;
    }

    /**
     * Rejects a pending incoming transfer with reason 6 and a declined message naming the active
     * identity. It then cancels the notification, informs chat, marks the history FT_REJECTED and
     * removes the session. It returns null, not a failure value, when the session is not a pending
     * incoming one or when the remote call throws; callers must handle null.
     */
    public static ImgCommonInterface.ApiReturnType rejectFT(long sessionId)
    {
        ImgCommonInterface.ApiReturnType result = null;
        FtParam ftParam = GlobalData.FtMap.get(sessionId);
        if(ftParam != null && ftParam.ftRequestState == GlobalData.REQUEST_PENDING && ftParam.ftType == GlobalData.INCOMING) {


            /*To stop the ringtone*/
            if(ApiUtils.getPresentCalls() <= 0) {
                ApiUtils.stopNotificationTone();
            }
            else {
                ApiUtils.stopBusyTone();
            }
            Log.i("AppUtils", "The reject clicked :::: ");
            if (ftParam != null) {
                try {
                    result = CallbackHandler.ft.sendRejectResponse(ftParam.ftSessionId, 6, AppMain.mContext.getString(R.string.ft_decliened)+" "+ApiUtils.activeAOR.displayname);
                } catch (RemoteException e) {
                    result = null;
                    e.printStackTrace();
                }
                NotificationMgr.getInstance(AppMain.mContext).cancelNotification(CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal(), ftParam.remoteContactUri);
                if (GlobalData.FtMap.containsKey(ftParam.ftSessionId)) {
                    CallbackHandler.sendFtIndicationToChat(GlobalData.FtMap.get(ftParam.ftSessionId));
                    CallbackHandler.db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId );
                    GlobalData.FtMap.remove(ftParam.ftSessionId);
                }
            }
        }
        return result;
    }

    /**
     * Loads an image file into the view, which must be an ImageView. Clearing the drawable first
     * resets the view's remembered URI, so setImageURI reloads the file even when the path is
     * unchanged. For received images, a missing file or null path also sets the default contact
     * picture as the background. For sent images the view is only cleared.
     */
    public static void setImage(View view,String path,boolean isRecievedImage)
    {
        Log.i("AppUtils", "File Path is " + path);
        if(isRecievedImage == false) {
            if(path != null)
            {
                File f = new File(path);
                if(f != null && f.exists()) {
                    ImageView imageView = ((ImageView)view);
                    imageView.setImageDrawable(null);
                    Log.i("AppUtils", "File Size is  " + f.length()/1024+"KB");
                    imageView.setImageURI(Uri.fromFile(f));
                }
                else {
                    Log.i("AppUtils", "File Doesn't Exist  " + path);
                    ((ImageView)view).setImageDrawable(null);
                }
            }
            else {
                ((ImageView)view).setImageDrawable(null);
            }

        }
        else {

            if(path != null)
            {
                File f = new File(path);
                if(f != null && f.exists()) {
                    ImageView imageView = ((ImageView)view);
                    imageView.setImageDrawable(null);
                    Log.i("AppUtils", "File Size is  " + f.length()/1024+"KB");
                    imageView.setImageURI(Uri.fromFile(f));
                }
                else {
                    Log.i("AppUtils", "File Doesn't Exist  " + path);
                    ((ImageView)view).setImageDrawable(null);
                    ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
                }
            }
            else {
                ((ImageView)view).setImageDrawable(null);
                ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
            }
        }
        view.invalidate();
    }


    /**
     * Loads an image the same way as the received-image branch of setImage. A missing file or null
     * path leaves the view cleared, with the default contact picture as its background.
     */
    public static void setImageOfView(View view,String path)
    {
        Log.i("AppUtils", "File Path is " + path);

            if(path != null)
            {
                File f = new File(path);
                if(f != null && f.exists()) {
                    ImageView imageView = ((ImageView)view);
                    imageView.setImageDrawable(null);
                    Log.i("AppUtils", "File Size is  " + f.length()/1024+"KB");
                    imageView.setImageURI(Uri.fromFile(f));
                }
                else {
                    Log.i("AppUtils", "File Doesn't Exist  " + path);
                    ((ImageView)view).setImageDrawable(null);
                    ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
                }
            }
            else {
                ((ImageView)view).setImageDrawable(null);
                ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
            }

        view.invalidate();
    }

    /**
     * Decodes contact photo bytes, scales them to the view's layout-param width and height, and
     * passes the result to maskAndSetContactImageFromBitmap. Null bytes show the default contact
     * background instead. The view must be an ImageView whose layout params hold fixed positive
     * sizes, because createScaledBitmap rejects others.
     */
    public static void setContactImageBytesToView(View view , byte[] imageBytes) {
        if(imageBytes != null) {
            int height = view.getWidth();
            int width = view.getHeight();
            height = view.getLayoutParams().height;
            width = view.getLayoutParams().width;
            ImageView imageView = ((ImageView)view);
            imageView.setImageDrawable(null);
            ViewGroup.LayoutParams Params = view.getLayoutParams();
            ViewGroup parent = (ViewGroup)view.getParent();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;


            options.inJustDecodeBounds = false;
            int heightRatio = (int)Math.ceil(options.outHeight/(float)height);
            int widthRatio = (int)Math.ceil(options.outWidth/(float)width);


            if (heightRatio > 1 || widthRatio > 1)
            {
                if (heightRatio > widthRatio)
                {
                    options.inSampleSize = widthRatio;;
                }
                else
                {
                    options.inSampleSize = heightRatio;
                }
            }

            options.outWidth = height;
            options.outHeight = width;

            options.inJustDecodeBounds = false;
            Bitmap mOriginal = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length, options);

            /*resize the bit map*/
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(mOriginal,width, height,false);
            // The masked bitmap replaces the drawable that was cleared above.
            maskAndSetContactImageFromBitmap(imageView,bitmapScaled);

            view.invalidate();
        }
        else {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
        }
    }

    /**
     * imagePath only decides whether to try at all: a null path shows the default background. The
     * pixels come from the photo bytes of the contact found by contactUri. That lookup result is
     * used without a null check, so contactUri must resolve to a known contact.
     */
    public static void setContactImageToView( String contactUri , View view, String imagePath ) {

        if (imagePath != null) {
            byte[] imageBytes = CallbackHandler.contact.getContactByUri(contactUri).contactPhotoBytes;
            if(imageBytes != null ){
                int height = view.getWidth();
                int width = view.getHeight();
                height = view.getLayoutParams().height;
                width = view.getLayoutParams().width;
                ImageView imageView = ((ImageView)view);
                imageView.setImageDrawable(null);
                ViewGroup.LayoutParams Params = view.getLayoutParams();
                ViewGroup parent = (ViewGroup)view.getParent();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;


                options.inJustDecodeBounds = false;
                int heightRatio = (int)Math.ceil(options.outHeight/(float)height);
                int widthRatio = (int)Math.ceil(options.outWidth/(float)width);


                if (heightRatio > 1 || widthRatio > 1)
                {
                    if (heightRatio > widthRatio)
                    {
                        options.inSampleSize = widthRatio;
                    }
                    else
                    {
                        options.inSampleSize = heightRatio;
                    }
                }

                options.outWidth = height;
                options.outHeight = width;

                options.inJustDecodeBounds = false;
                Bitmap mOriginal = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length, options);

                /*resize the bit map*/
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(mOriginal,width, height,false);
                maskAndSetContactImageFromBitmap(imageView,bitmapScaled);

                view.invalidate();
            }
            else {
                ((ImageView)view).setImageDrawable(null);
                ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
            }

        } else {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
        }
    }

    /**
     * Reads the PHOTO column of the first row at the given content URI and renders it the same way
     * as setContactImageBytesToView. A null URI, no rows or any exception while reading ends with
     * the default contact background.
     */
    public static void setContactImageToView(View view , String uri)
    {
        byte[] imageBytes = null;
        if(uri != null )
        {
            Uri photoUri = Uri.parse(uri);
            Cursor cursor = AppMain.mContext.getContentResolver().query(photoUri, new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    imageBytes = cursor.getBlob(0);
                } else {
                    //Send the null value
                    imageBytes = null;
                }
            } catch (Exception e){
                e.printStackTrace();
                imageBytes = null;
            }finally {
                // The cursor is closed on every path, including after an exception while reading.
                if (cursor != null){
                    cursor.close();
                }

            }

           if(imageBytes != null ) {
               int height = view.getWidth();
               int width = view.getHeight();
               height = view.getLayoutParams().height;
               width = view.getLayoutParams().width;
               ImageView imageView = ((ImageView)view);
               imageView.setImageDrawable(null);
               ViewGroup.LayoutParams p = view.getLayoutParams();
               ViewGroup parent = (ViewGroup)view.getParent();
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inJustDecodeBounds = true;


               options.inJustDecodeBounds = false;
               int heightRatio = (int)Math.ceil(options.outHeight/(float)height);
               int widthRatio = (int)Math.ceil(options.outWidth/(float)width);


               if (heightRatio > 1 || widthRatio > 1)
               {
                   if (heightRatio > widthRatio)
                   {
                       options.inSampleSize = widthRatio;
                   }
                   else
                   {
                       options.inSampleSize = heightRatio;
                   }
               }

               options.outWidth = height;
               options.outHeight = width;

               options.inJustDecodeBounds = false;
               Bitmap mOriginal = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length, options);

                    /*resize the bit map*/
               Bitmap bitmapScaled = Bitmap.createScaledBitmap(mOriginal,width, height,false);
               maskAndSetContactImageFromBitmap(imageView,bitmapScaled);

               view.invalidate();
           }
           else {
               ((ImageView)view).setImageDrawable(null);
               ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
           }
        }
        else {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackgroundResource(R.drawable.default_cnt);
        }
    }


    /**
     * Renders a group picture from a file. A file that exists but cannot be decoded gets the group
     * icon as its image, and the method returns at once. A null path or a missing file falls
     * through to the last lines, which set the group icon as the background instead.
     */
    public static void setGroupImageToViewInChatList(View view, String pic_pathProfilepic)
    {
          if(pic_pathProfilepic != null) {
              File imgFile = new File(pic_pathProfilepic);

                  if (imgFile != null && imgFile.exists()) {

                      // Decodes at full size; a null result means the file is not a readable
                      // image.
                      Bitmap mOriginal = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                      if (mOriginal == null) {
                          ImageView imageView = ((ImageView) view);
                          imageView.setImageDrawable(null);
                          imageView.setImageResource(R.drawable.ic_group_contact);
                          return;
                      } else {
                          int height = view.getWidth();
                          int width = view.getHeight();
                          height = view.getLayoutParams().height;
                          width = view.getLayoutParams().width;
                          ImageView imageView = ((ImageView) view);
                          imageView.setImageDrawable(null);
                          ViewGroup.LayoutParams p = view.getLayoutParams();
                          ViewGroup parent = (ViewGroup) view.getParent();
                          BitmapFactory.Options options = new BitmapFactory.Options();
                          options.inJustDecodeBounds = true;


                          options.inJustDecodeBounds = false;
                          int heightRatio = (int) Math.ceil(options.outHeight / (float) height);
                          int widthRatio = (int) Math.ceil(options.outWidth / (float) width);


                          if (heightRatio > 1 || widthRatio > 1) {
                              if (heightRatio > widthRatio) {
                                  options.inSampleSize = widthRatio;
                              } else {
                                  options.inSampleSize = heightRatio;
                              }
                          }

                          options.outWidth = height;
                          options.outHeight = width;

                          options.inJustDecodeBounds = false;
                    /*resize the bit map*/
                          Bitmap bitmapScaled = Bitmap.createScaledBitmap(mOriginal, width, height, false);


                          maskAndSetContactImageFromBitmap(imageView, bitmapScaled);

                          view.invalidate();
                          return;
                      }
                  }

              }
        ((ImageView)view).setImageDrawable(null);
        // Reached only when the path is null or the file is missing.
        view.setBackgroundResource(R.drawable.ic_group_contact);
     }

    /**
     * Follows the same steps as setContactImageToView(View, String), but queries through
     * ImgPhone's system context and falls back to the group icon rather than the contact picture.
     */
    public static void setContactImageToGroupChatView(View view , String uri)
    {
        byte[] imageBytes = null;
        if(uri != null )
        {
            Uri photoUri = Uri.parse(uri);
            Cursor cursor = ImgPhone.getSystemContext().getContentResolver().query(photoUri, new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    imageBytes = cursor.getBlob(0);
                } else {
                    //Send the null value
                    imageBytes = null;
                }
            } catch (Exception e){
                e.printStackTrace();
                imageBytes = null;
            }finally {
                if (cursor != null){
                    cursor.close();
                }

            }

            if(imageBytes != null ) {
                int height = view.getWidth();
                int width = view.getHeight();
                height = view.getLayoutParams().height;
                width = view.getLayoutParams().width;
                ImageView imageView = ((ImageView)view);
                imageView.setImageDrawable(null);
                ViewGroup.LayoutParams p = view.getLayoutParams();
                ViewGroup parent = (ViewGroup)view.getParent();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;


                options.inJustDecodeBounds = false;
                int heightRatio = (int)Math.ceil(options.outHeight/(float)height);
                int widthRatio = (int)Math.ceil(options.outWidth/(float)width);


                if (heightRatio > 1 || widthRatio > 1)
                {
                    if (heightRatio > widthRatio)
                    {
                        options.inSampleSize = widthRatio;
                    }
                    else
                    {
                        options.inSampleSize = heightRatio;
                    }
                }

                options.outWidth = height;
                options.outHeight = width;

                options.inJustDecodeBounds = false;
                Bitmap mOriginal = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.length, options);

                    /*resize the bit map*/
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(mOriginal,width, height,false);
                maskAndSetContactImageFromBitmap(imageView,bitmapScaled);

                view.invalidate();
            }
            else {
                ((ImageView)view).setImageDrawable(null);
                ((ImageView)view).setBackgroundResource(R.drawable.ic_group_contact);
            }
        }
        else {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackgroundResource(R.drawable.ic_group_contact);
        }
    }

    /**
     * Maps presence willingness to an icon by comparing ordinals. Closed gives the offline icon,
     * open gives the available icon, and any other value gives the default contact picture.
     */
    public static int getAvailabilityStatusImage(ImgPresenceListener.BasicWilling willing) {
        if (ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == willing.ordinal()) {
            return R.drawable.offline;
        }
        if (ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == willing.ordinal()) {
            return R.drawable.available;
        }
        return R.drawable.default_cnt;
    }

    /**
     * Writes each listed file into one zip archive, reading in 2048-byte chunks. Two inputs with
     * the same base name produce the same entry name, which ZipOutputStream rejects with an
     * exception. Any exception is printed and stops the remaining files.
     */
    public static void zip(String[] _files, String zipFileName)
    {
        try {
            final int BUFFER = 2048;

            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                Log.i(LOG_TAG,"Adding: " + _files[i]);
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);

                // Each entry is named by the part of the path after the last '/', so directory
                // structure is not kept in the archive.
                ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts every entry of the archive under targetPath. targetPath is joined to entry names by
     * plain concatenation, so it needs a trailing separator for files to land inside it. Entries
     * rejected by isEntryNameInsideTarget are skipped, and directory entries are created through
     * dirChecker. Any exception ends the extraction, and only its message is logged.
     */
    public static void unzip(String zipFileName, String targetPath) {
        try {
            FileInputStream fis = new FileInputStream(zipFileName);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {
                Log.i(LOG_TAG,"Unzipping " + ze.getName());

                // Example: 'a/../b.txt' and 'a\..\b.txt' are both skipped. 'a/b..c.txt' is kept,
                // because only a whole segment equal to '..' counts.
                if (!isEntryNameInsideTarget(ze.getName())) {
                    Log.i(LOG_TAG, "Skipping entry outside target path: " + ze.getName());
                    zis.closeEntry();
                    continue;
                }

                if (ze.isDirectory()) {
                    dirChecker(ze.getName(), targetPath);
                } else {
                    // FileOutputStream does not create parent folders, so a file inside a
                    // subdirectory needs an earlier directory entry for that folder.
                    FileOutputStream fout = new FileOutputStream(targetPath
                            + ze.getName());

                    // Copies one byte at a time until the entry's stream reports -1 at its end,
                    // then closes the entry and the output file.
                    for (int c = zis.read(); c != -1; c = zis.read()) {
                        fout.write(c);
                    }

                    zis.closeEntry();
                    fout.close();
                }

            }

            zis.close();
        } catch (Exception e) {
            Log.i(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Splits the entry name on both '/' and '\' and rejects it if any segment is exactly '..'. A
     * null name is rejected as well.
     */
    private static boolean isEntryNameInsideTarget(String name) {
        if (name == null) {
            return false;
        }
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Creates the directory and any missing parents when the path is not already a directory. The
     * mkdirs result is not checked.
     */
    private static void dirChecker(String name, String targetPath) {
        File f = new File(targetPath + name);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Updates the share controls from active sessions, with image share taking precedence. If
     * IsMap has entries, only shareActionButton changes and the method returns. VsMap is
     * considered next, and only when both maps are empty do call states decide. An outgoing
     * session disables the action button and returns at once, while incoming sessions enable it.
     * shareActionButton may be null, but the other two buttons must not be whenever a video share
     * or call is examined.
     */
    public static void setShareButtons(View firstShareButton, View secondShareButton, View shareActionButton) {
        if (GlobalData.IsMap.size() > 0) {
            Log.i(LOG_TAG, "is map size is > 0 in upadate ft ui");
            for (Map.Entry<Long, IsParam> entry : GlobalData.IsMap.entrySet()) {
                IsParam value = entry.getValue();
                if (value != null) {
                    if (value.isType == GlobalData.OUTGOING) {
                        if (shareActionButton != null) {
                            shareActionButton.setEnabled(false);
                        }
                        return;
                    }
                    if (value.isType == GlobalData.INCOMING && shareActionButton != null) {
                        shareActionButton.setEnabled(true);
                    }
                }
            }
            return;
        }
        if (GlobalData.VsMap.size() > 0) {
            Log.i(LOG_TAG, "vs map size is > 0 in upadate ft ui");
            for (Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()) {
                VsParam value = entry.getValue();
                if (value != null) {
                    if (value.vsType == GlobalData.OUTGOING) {
                        firstShareButton.setVisibility(View.GONE);
                        secondShareButton.setVisibility(View.GONE);
                        if (shareActionButton != null) {
                            shareActionButton.setEnabled(false);
                        }
                        return;
                    }
                    if (value.vsType == GlobalData.INCOMING) {
                        firstShareButton.setVisibility(View.GONE);
                        secondShareButton.setVisibility(View.GONE);
                        if (shareActionButton != null) {
                            shareActionButton.setEnabled(true);
                        }
                    }
                }
            }
            return;
        }
        // With a CS call, the second button is hidden. Otherwise each of the MAX_CALLS call slots
        // is checked. A session whose video is ringing or connected hides both buttons, disables
        // sharing and ends the method. Any other live session hides only the second button and
        // enables the action button.
        if (ApiUtils.getNumberOfPresentCsCalls() > 0) {
            secondShareButton.setVisibility(View.GONE);
        } else if (ApiUtils.getPresentCalls() > 0) {
            for (int i = 0; i < GlobalData.MAX_CALLS; i++) {
                if (CallbackHandler.call != null) {
                    CallSession callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[i].callId);
                    if (callSession != null) {
                        if (callSession.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
                                || callSession.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
                            firstShareButton.setVisibility(View.GONE);
                            secondShareButton.setVisibility(View.GONE);
                            if (shareActionButton != null) {
                                shareActionButton.setEnabled(false);
                            }
                            return;
                        }
                        secondShareButton.setVisibility(View.GONE);
                        if (shareActionButton != null) {
                            shareActionButton.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a transferred file by the path stored for its session. The MIME type is chosen by
     * substring tests, in order, anywhere in the path. So '.jp' covers .jpg and .jpeg, and '.mp4'
     * must stay ahead of '.mp', which otherwise catches .mp3 and other .mp names. Unknown types,
     * and any exception while starting an activity, end in a long toast.
     */
    public static void showTransferedFileBySessionId(Context context, long sessionId) {
        String filePath = DBInterface.getInstance(context).getFilePathBySessionId(sessionId);
        if (filePath == null) {
            Log.i(LOG_TAG, "file path is null in ft in history details ..............");
            return;
        }
        Log.i(LOG_TAG, "file path is NOT null in ft in history details ..............");
        Uri fileUri = Uri.parse(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // NEW_TASK on the intent lets a non-activity context start the viewer.
            if (filePath.contains(".jp")) {
                intent.setDataAndType(fileUri, "image/jpeg");
                context.startActivity(intent);
            } else if (filePath.contains(".mp4")) {
                intent.setDataAndType(fileUri, "video/mp4");
                context.startActivity(intent);
            } else if (filePath.contains(".pdf")) {
                intent.setDataAndType(fileUri, "application/pdf");
                context.startActivity(intent);
            } else if (filePath.contains(".pn")) {
                intent.setDataAndType(fileUri, "image/png");
                context.startActivity(intent);
            } else if (filePath.contains(".mp")) {
                intent.setDataAndType(fileUri, "audio/mpeg");
                context.startActivity(intent);
            } else if (filePath.contains(".txt")) {
                intent.setDataAndType(fileUri, "text/plain");
                context.startActivity(intent);
            } else if (filePath.contains(".htm")) {
                intent.setDataAndType(fileUri, "text/html");
                context.startActivity(intent);
            } else if (filePath.contains(".doc") || filePath.contains(".docx")) {
                intent.setDataAndType(fileUri, "application/msword");
                context.startActivity(intent);
            } else if (filePath.contains(".ppt") || filePath.contains(".pptx")) {
                intent.setDataAndType(fileUri, "application/vnd.ms-powerpoint");
                context.startActivity(intent);
            } else if (filePath.contains(".3g")) {
                intent.setDataAndType(fileUri, "video/3gpp");
                context.startActivity(intent);
            } else if (filePath.contains(".amr")) {
                intent.setDataAndType(fileUri, "audio/AMR");
                context.startActivity(intent);
            } else if (filePath.contains(".xls") || filePath.contains(".xlsx")) {
                intent.setDataAndType(fileUri, "application/vnd.ms-excel");
                context.startActivity(intent);
            } else if (filePath.contains(".zip")) {
                intent.setDataAndType(fileUri, "application/zip");
                context.startActivity(intent);
            } else if (filePath.contains(".gif")) {
                // GIFs open in the app's own PlayGifAnimation screen, with the path in a FILE_PATH
                // extra, instead of an external viewer.
                Intent gifIntent = new Intent(context, PlayGifAnimation.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("FILE_PATH", fileUri.toString());
                gifIntent.putExtras(bundle);
                context.startActivity(gifIntent);
            } else {
                // The toast text puts /sdcard/Pictures/ in front of the stored path, whatever that
                // path already holds.
                Log.d(LOG_TAG, "Unsupported format");
                Toast.makeText(context,
                        context.getString(R.string.unsupported_file_format) + "/sdcard/Pictures/" + filePath,
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Activity Not Found Exception:::" + e.getMessage().toString());
            Toast.makeText(context,
                    context.getString(R.string.unable_to_open_file) + " (/sdcard/Pictures/" + filePath + ")",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the image resource and makes the view visible in one step.
     */
    public static final void showImage(ImageView imageView, int imageId)
    {
        imageView.setImageResource(imageId);
        imageView.setVisibility(View.VISIBLE);
    }

    public static void updateVisibility(View view, boolean show) {
        if(true == show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A true argument dims the view to 10 percent opacity and disables it. False restores full
     * opacity and enables it.
     */
    public static void showView(View view, boolean show) {
        if(show) {
            view.setAlpha(0.1f);
            view.setEnabled(false);
        } else {
            view.setAlpha(1);
            view.setEnabled(true);
        }
    }


    public static final void showImage(
            ImageView imageView, Drawable imageDrawable)
    {
        imageView.setImageDrawable(imageDrawable);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the roaming preferences file by GlobalData.currentSimIndex: indexes 0, 1 and 2 each
     * have their own file, and any other index shares the sim3 file. It returns the stored
     * ROAMING_VALUE, with the ALWAYS_ASK ordinal as the default. A null context gives 0.
     */
    public static int getRoamingParam(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences settings;
        if (GlobalData.currentSimIndex == 0) {
            settings = context.getSharedPreferences("roamingparams", 0);
        } else if (GlobalData.currentSimIndex == 1) {
            settings = context.getSharedPreferences("roamingparams_sim1", 0);
        } else if (GlobalData.currentSimIndex == 2) {
            settings = context.getSharedPreferences("roamingparams_sim2", 0);
        } else {
            settings = context.getSharedPreferences("roamingparams_sim3", 0);
        }
        return settings.getInt("ROAMING_VALUE", GlobalData.RoamingSetting.ALWAYS_ASK.ordinal());
    }

    /**
     * Decodes the resource and re-encodes it as JPEG at quality 10, so the bytes are small and
     * lossy. The resource must decode to a bitmap, or compress is called on null.
     */
    public static byte[] getByteArrayFromResId(int resId, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos);
        return bos.toByteArray();
    }

    public static String FINISH_ACTION = "com.calmetix.imgtec.ACTIVITY_FINISH";
    public final static int BUFFER = 2048;
    /**
     * Static Handler slots shared across the app. None of them is assigned in this class.
     * checkAndShowOverlayScreen and showOverlayScreenInCall treat a null inCallOverlayHandler as
     * having no overlay.
     */
    public static Handler filetransferhandler = null;
    public static Handler ftRequestPendingHandler = null;
    public static Handler filetransferevent = null;
    public static Handler ISHandler = null;
    public static Handler ISImageHandler = null;
    public static Handler contactPhotohandler = null;
    public static Handler countdownTimerHandler = null;
    public static Handler serviceHandler = null;
    public static Handler FTHandler=null;
    public static Handler sendVideoshareHandler = null;
    public static Handler receiveVideoshareHandler = null;
    public static Handler chatContactsSelectionHandler = null;
    public static Handler panelnotificationnandler = null;
    public static Handler chathandler = null;
    public static Handler chatRequestHandler = null;
    public static Handler imagesharehandler = null;
    public static Handler videorequesthandler = null;
    public static Handler incominghandler = null;
    public static Handler vchandler = null;
    public static Handler incallhandler = null;
    public static Handler inCallOverlayHandler = null;
    public static Handler outgoinghandler = null;
    public static Handler chatListHandler = null;
    public static Handler rcsContactslisthandler = null;
    public static Handler callTransferHandler = null;
    public static Handler transferaddcontactlisthandler = null;
    public static Handler dialerhandler = null;
    public static Handler messaginghandler = null;
    public static Handler historyhandler = null;
    public static Handler incallvideohandler = null;
    public static Handler settingshandler = null;
    public static Handler createaccounthandler = null;
    public static Handler createSettingshandler = null;
    public static Handler sentitemhandler = null;
    public static Handler contactlisthandler = null;
    public static Handler activeListHandler = null;
    public static Handler contactViewhandler = null;
    public static Handler selfcontacthandler = null;
    public static Handler accountlisthandler = null;
    public static Handler capabilityBoxhandler = null;
    public static Handler inboxhandler = null;
    public static Handler drafthandler = null;
    public static Handler ftSendFtHandler = null;
    public static Handler expandableFlowContactslisthandler = null;
    public static Handler videoShareRequesthandler = null;
    public static Handler flowSmsVerifyHandler = null;
    public static Handler favRefreshHandler = null;
    public static Handler contactsTabsHandler = null;
    public static Handler flowContactsHandler = null;
    public static Handler groupChatDetailsHandler = null;
    public static Handler mainTabHandler = null;
    public static Handler newwatcherhandler = null;
    /**
     * Static flags and a counter shared across the process. Within this class only screenLockFlag
     * is read and written, through the screen-lock accessors.
     */
    public static boolean callRejected = false;
    public static boolean screenLockFlag = false;
    public static boolean isNWSupportFtAutoAccept = true;
    public static int missedCallCounter = 0;
    private static final String LOG_TAG = "AppUtils";

    /**
     * Activities that currently use the proximity behaviour. The sensor listener is registered
     * while this set is non-empty.
     */
    private static Set<Activity> sProximityDependentActivities = new HashSet<Activity>();
    /**
     * Last nearby reading. It is applied to activities that join while something is near, and
     * reset to false when the last activity leaves.
     */
    private static boolean sLastProximitySensorValueNearby = false;

    /**
     * Outcomes of getFtActionToBeTaken. REJECT_FT is only that method's starting value, and every
     * branch there replaces it.
     */
    public static enum FtActionToBeTaken {
        REJECT_FT,
        REJECT_FT_BLOCKED_CONTACT,
        REJECT_FT_UNKNOWN_CONTACT,
        REJECT_FT_MORE_THAN_MAX_SIZE,
        REJECT_FT_NO_DEVICE_SPACE,
        AUTO_ACCEPT_INCOMING_FT,
        SHOW_ACCEPT_REJECT,
        SHOW_ROAMING_FT_AUTO_ACCEPT_PROMPT,
        SHOW_WARNING_MESSAGE,
        SHOW_WARNING_AND_ROAMING_MESSAGE
    }


    /**
     * Instance returned by getInstance; null until the first call.
     */
    private static AppUtils sMe = null;

    private AppUtils()
    {
    }

    /**
     * Creates the single instance on first call and then reuses it. The instance holds
     * initPanelNotiInfo and the call-rate field; everything else in the class is static.
     */
    public static AppUtils getInstance()
    {
        if( sMe == null )
        {
            sMe = new AppUtils();
        }
        return sMe;
    }


    /**
     * Registration flow stages, stored in mFlowState through getFlowState and setFlowState.
     */
    public static enum eFlowState
    {
        FLOW_STATE_IDLE,
        FLOW_STATE_INIT,
        FLOW_STATE_LOGGED_IN,
        FLOW_STATE_SMS_SENT,
        FLOW_STATE_PROVISIONED,
        FLOW_STATE_ACCOUNT_DELETED,
        FLOW_STATE_RE_SEND_SMS;
    }

    /**
     * Ringer states returned by returnPhoneSoundState.
     */
    public enum SoundState {
        ON_VIBRATION,
        ON_SILENT,
        ON_RING;
    }

    public static boolean csAudioModeStored = false;

    /**
     * Eight contact background drawables, in the same colour order as colors_array, so one index
     * selects matching entries in both arrays.
     */
    public static final int[] colors_array_drawbles = {
            R.drawable.contact_bg_cyan, R.drawable.contact_bg_gold,
            R.drawable.contact_bg_green, R.drawable.contact_bg_orange,
            R.drawable.contact_bg_pink, R.drawable.contact_bg_violet,
            R.drawable.contact_bg_skyblue, R.drawable.contact_bg_red };

    public static final int[] colors_array = { R.color.c_cyan, R.color.c_gold, R.color.c_green,
            R.color.c_orange,
            R.color.c_pink, R.color.c_violet, R.color.c_skyblue, R.color.c_red };


    /**
     * The array size is the ordinal of END_OF_NOTI_STATE, so each state before it has a slot.
     * Slots that initPanelNotiInfo does not fill stay null.
     */
    public static final int MAX_NOTI                   = CallbackHandler.NotificationStates.END_OF_NOTI_STATE.ordinal();
    public static PanelNotiInfo                          panelnotiinfo[] = new PanelNotiInfo[MAX_NOTI];


    /**
     * Fills one PanelNotiInfo per notification state, indexed by the state's ordinal and with
     * notificationId equal to that ordinal. It needs AppMain.mContext for the string resources. It
     * must run on the singleton before any panelnotiinfo entry is read, or readers get null.
     */
    public void initPanelNotiInfo(){
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_IN.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_IN.ordinal()].notificationId = CallbackHandler.NotificationStates.SIGNED_IN.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_IN.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_IN.ordinal()].infoText = AppMain.mContext.getString(R.string.signing_in);

        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_OUT.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_OUT.ordinal()].notificationId = CallbackHandler.NotificationStates.SIGNED_OUT.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_OUT.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.SIGNED_OUT.ordinal()].infoText = AppMain.mContext.getString(R.string.signed_out);

        panelnotiinfo[CallbackHandler.NotificationStates.SIGN_IN_PROG.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGN_IN_PROG.ordinal()].notificationId = CallbackHandler.NotificationStates.SIGN_IN_PROG.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.SIGN_IN_PROG.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.SIGN_IN_PROG.ordinal()].infoText = AppMain.mContext.getString(R.string.signing_in);

        panelnotiinfo[CallbackHandler.NotificationStates.SYSTEM_DOWN.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.SYSTEM_DOWN.ordinal()].notificationId = CallbackHandler.NotificationStates.SYSTEM_DOWN.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.SYSTEM_DOWN.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.SYSTEM_DOWN.ordinal()].infoText = "Week signal";

        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_CALL.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_CALL.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_CALL.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_CALL.ordinal()].icon = R.drawable.panel_call_progress;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_CALL.ordinal()].infoText = AppMain.mContext.getString(R.string.notify_incoming_call);


        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal()].notificationId = CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal()].icon = R.drawable.panel_call_progress;
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal()].infoText = AppMain.mContext.getString(R.string.hd_outgoingcall);

        panelnotiinfo[CallbackHandler.NotificationStates.CALL_MISSED.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_MISSED.ordinal()].notificationId = CallbackHandler.NotificationStates.CALL_MISSED.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_MISSED.ordinal()].icon = R.drawable.inc_end;
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_MISSED.ordinal()].infoText = AppMain.mContext.getString(R.string.new_missed_call);

        panelnotiinfo[CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal()].icon = R.drawable.panel_call_progress;
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal()].infoText = AppMain.mContext.getString(R.string.new_missed_call);

        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal()].icon = R.drawable.panel_call_progress;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal()].infoText = "Incoming Video Request";

        panelnotiinfo[CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal()].notificationId = CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.FILE_TRANSFER.ordinal()].infoText = "Incoming FT";

        panelnotiinfo[CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal()].notificationId = CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal()].infoText = "file transfer in progress";

        panelnotiinfo[CallbackHandler.NotificationStates.FT_COMPLETED.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.FT_COMPLETED.ordinal()].notificationId = CallbackHandler.NotificationStates.FT_COMPLETED.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.FT_COMPLETED.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.FT_COMPLETED.ordinal()].infoText = "FT completed";

        panelnotiinfo[CallbackHandler.NotificationStates.OUT_GOING_FT.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUT_GOING_FT.ordinal()].notificationId = CallbackHandler.NotificationStates.OUT_GOING_FT.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUT_GOING_FT.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.OUT_GOING_FT.ordinal()].infoText = "Outgoing FT";
        /*IS*/
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS_PROGRESS.ordinal()].infoText = "Incoming IS in progress";

        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS_PROGRESS.ordinal()].infoText = "Outgoing IS in progress";

        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_IS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_IS.ordinal()].infoText = "Incoming IS request";

        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS.ordinal()].notificationId = CallbackHandler.NotificationStates.OUTGOING_IS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_IS.ordinal()].infoText = "Out going IS";
        /*VS*/
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS_PROGRESS.ordinal()].infoText = "Incoming VS in progress";

        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal()].infoText = "Outgoing VS in progress";

        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS.ordinal()].notificationId = CallbackHandler.NotificationStates.INCOMING_VS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.INCOMING_VS.ordinal()].infoText = "Incoming VS Request";

        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS.ordinal()].notificationId = CallbackHandler.NotificationStates.OUTGOING_VS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.OUTGOING_VS.ordinal()].infoText = "Outgoing VS Request";

        /*Chat Invitation*/
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_INVITATION.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_INVITATION.ordinal()].notificationId = CallbackHandler.NotificationStates.CHAT_INVITATION.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_INVITATION.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_INVITATION.ordinal()].infoText = "chat invitation";

        /*Chat Received Notification*/
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal()].notificationId = CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal()].icon = R.drawable.chat;
        panelnotiinfo[CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal()].infoText = "Chat received";

        panelnotiinfo[CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal()].notificationId = CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal()].infoText = "Bconf Call Is in Progress";

        panelnotiinfo[CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal()].notificationId = CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal()].icon = R.drawable.panel_common_icon;
        panelnotiinfo[CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal()].infoText = "On going";


        panelnotiinfo[CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal()] = new PanelNotiInfo();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal()].notificationId = CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal();
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal()].icon = R.drawable.ic_app_small;
        panelnotiinfo[CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal()].infoText = "Call rating";
    }


    /**
     * Image for each emoticon row. parseMessageForEmoticons stores rowInEmoticonList, and
     * setImMessage uses it as the index into this array. Rows in emoticonText run from 0 up to 54,
     * the last index here, so both tables must keep the same order.
     */
    public static int emoticonImageID[] = {
            R.drawable.emotic_smile,
            R.drawable.emotic_sad,
            R.drawable.emotic_angry,
            R.drawable.emotic_crying,
            R.drawable.emotic_sleepy,
            R.drawable.emotic_heart,
            R.drawable.emotic_sunglasses,
            R.drawable.emotic_surprised,
            R.drawable.emotic_laughing,
            R.drawable.emotic_wink,
            R.drawable.emotic_stickouttongue,
            R.drawable.emotic_party,
            R.drawable.emotic_biggrin,
            R.drawable.emotic_confused,
            R.drawable.emotic_embarrassed,
            R.drawable.emotic_kissredlips,
            R.drawable.emotic_sun,
            R.drawable.emotic_worried,
            R.drawable.emotic_devilish,
            R.drawable.emotic_disappointed,
            R.drawable.emotic_innocent,
            R.drawable.emotic_nerd,
            R.drawable.emotic_rollingeyes,
            R.drawable.emotic_sick,
            R.drawable.emotic_shhhnospeak,
            R.drawable.emotic_thinking,
            R.drawable.emotic_raisedeyebrow,
            R.drawable.emotic_flower,
            R.drawable.emotic_cupofcoffee,
            R.drawable.emotic_cocktail,
            R.drawable.emotic_idea,
            R.drawable.emotic_beer,
            R.drawable.emotic_brokenheart,
            R.drawable.emotic_rockon,
            R.drawable.emotic_pirate,
            R.drawable.emotic_silly,
            R.drawable.emotic_applause,
            R.drawable.emotic_penguin,
            R.drawable.emotic_musicnote,
            R.drawable.emotic_star,
            R.drawable.emotic_clock,
            R.drawable.emotic_pizza,
            R.drawable.emotic_money,
            R.drawable.emotic_sheep,
            R.drawable.emotic_pig,
            R.drawable.emotic_raincloud,
            R.drawable.emotic_umbrella,
            R.drawable.emotic_aeroplane,
            R.drawable.emotic_birthdaycake,
            R.drawable.emotic_film,
            R.drawable.emotic_gift,
            R.drawable.emotic_email,
            R.drawable.emotic_phone,
            R.drawable.emotic_wave,
            R.drawable.emotic_bighug
    };

    /**
     * Pairs of emoticon text and a numeric code. The row is read as value % 10000 / 100 and the
     * column as value % 100; digits above the fourth are dropped by the % 10000. Example: '(BAH)'
     * with 54301 gives row 43 and column 1. The first matching entry in table order wins, so a
     * longer code that starts with a shorter one, such as ':-))' before ':-)', must be listed
     * first.
     */
    public static String emoticonText[][] = {
            { "(BAH)", "54301" },
            { "(bah)", "54300" },
            { "*-:-)", "53000" },
            { ">:D<", "45400" },
            { "(PL)", "44701" },
            { "(pl)", "44700" },
            { "(UM)", "44601" },
            { "(um)", "44600" },
            { "(ST)", "44501" },
            { "(st)", "44500" },
            { "(MO)", "44201" },
            { "(mo)", "44200" },
            { "(PI)", "44101" },
            { "(pi)", "44100" },
            { "<(\u2018)", "43700" },
            { ":ar!", "43400" },
            { "*-:)", "43001" },
            { "@):-", "42700" },
            { "/:O)", "42603" },
            { "/:o)", "42602" },
            { "/:-)", "42600" },
            { ":-ss", "42403" },
            { ":-SS", "42400" },
            { "o:-)", "42002" },
            { "O:-)", "42000" },
            { ">:O)", "41803" },
            { ">:o)", "41802" },
            { ">:-)", "41800" },
            { ":\u2019-)", "41400" },
            { "<:o)", "41100" },
            { ":O))", "40803" },
            { ":o))", "40802" },
            { ":-))", "40800" },
            { ":\u2019O(", "40307" },
            { ":,O(", "40306" },
            { ":\u2019o(", "40305" },
            { ":,o(", "40304" },
            { ":\u2019-(", "40302" },
            { ":,-(", "40300" },
            { ":-h",  "35300" },
            { "(T)",  "35201" },
            { "(t)",  "35200" },
            { "(E)",  "35101" },
            { "(e)", "35100" },
            { "(G)", "35001" },
            { "(g)","35000" },
            { "(~)", "34900" },
            { "(^)", "34800" },
            { ":8)", "34400" },
            { "(O)", "34001" },
            { "(o)", "34000" },
            { "(*)", "33900" },
            { "=D>", "33600" },
            { "8-}", "33500" },
            { "\\Z/", "33302" },
            { "\\m/", "33300" },
            { "(U)", "33201" },
            { "(u)", "33200" },
            { "(B)", "33101" },
            { "(b)", "33100" },
            { ")-|", "32900" },
            { "~o)", "32800" },
            { "/:)", "32601" },
            { ":-?", "32500" },
            { ":ss", "32402" },
            { ":SS", "32401" },
            { ":O&", "32303" },
            { ";o&", "32302" },
            { ":-&", "32300" },
            { "8O)", "32203" },
            { "8o)", "32202" },
            { "8-)", "32200" },
            { ":-B", "32100" },
            { "o:)", "32003" },
            { "O:)", "32001" },
            { ":O|", "31903" },
            { ":o|", "31902" },
            { ":-|", "31900" },
            { ">:)",  "31801" },
            { ":oS", "31704" },
            { ":-s", "31702" },
            { ":-S", "31700" },
            { "BO)", "31605" },
            { "Bo)", "31604" },
            { "(h)", "31603" },
            { "(H)", "31602" },
            { "B-)", "31601" },
            { ":-*", "31500" },
            { ":\u2019>", "31402" },
            { ":\u2019)",  "31401" },
            { ":-\\", "31301" },
            { ":-/", "31300" },
            { ":OD", "31207" },
            { ":Od", "31206" },
            { ":od", "31205" },
            { ":-d", "31203" },
            { ":oD", "31202" },
            { ":-D", "31200" },
            { ":Op", "31007" },
            { ":OP", "31006" },
            { ":op", "31005" },
            { ":-p", "31003" },
            { ":oP", "31002" },
            { ":-P", "31000" },
            { ";O)", "30903" },
            { ";o)", "30902" },
            { ";-)", "30900" },
            { ":))", "30801" },
            { ":-o", "30701" },
            { ":-O", "30700" },
            { "(#)", "30600" },
            { "(L)", "30500" },
            { "|-o", "30402" },
            { "|-O", "30400" },
            { ":\u2019(", "30303" },
            { ":,(", "30301" },
            { "XO(", "30207" },
            { "xo(", "30206" },
            { "x-(","30204" },
            { "X-(","30202" },
            { ":-@","30200" },
            { ":-(","30100" },
            { ":-)","30000" },
            { "-8","23800" },
            { ":?","22501" },
            { ":&","22301" },
            { "8)","22201" },
            { ":B","22101" },
            { ":|","21901" },
            { ":s","21703" },
            { ":S","21701" },
            { "B)","21600" },
            { ":*","21501" },
            { ":$","21405" },
            { ":-","21403" },
            { ":d","21204" },
            { ":D","21201" },
            { ":p","21004" },
            { ":P","21001" },
            { ";)","20901" },
            { ":O","20703" },
            { ":o","20702" },
            { "<3","20501" },
            { "|o","20403" },
            { "|O","20401" },
            { "x(","20205" },
            { "X(","20203" },
            { ":@","20201" },
            { ":(","20101" },
            { ":)","20001" }
    };


    /**
     * True only when every bit of permissionFlag is set in the stored state, so a combined flag
     * needs all of its permissions granted.
     */
    public static boolean getPermissionState(int permissionFlag)
    {
        return (storedPermisisonState & permissionFlag) == permissionFlag;
    }

    /**
     * Rebuilds the stored state from scratch: bit i is set when permission i of the array below is
     * granted. For example, READ_CONTACTS at index 2 sets 4 and CAMERA at index 4 sets 16.
     * Changing the order of the array changes what each bit means to getPermissionState callers.
     */
    public static void updatePermissionState(Activity activity)
    {
        storedPermisisonState = 0;

        String[] permissionsArray = new String[7];
        permissionsArray[0] = "android.permission.ACCESS_COARSE_LOCATION";
        permissionsArray[1] = "android.permission.READ_PHONE_STATE";
        permissionsArray[2] = "android.permission.READ_CONTACTS";
        permissionsArray[3] = "android.permission.RECORD_AUDIO";
        permissionsArray[4] = "android.permission.CAMERA";
        permissionsArray[5] = "android.permission.WRITE_EXTERNAL_STORAGE";
        permissionsArray[6] = "android.permission.WRITE_SETTINGS";

        for( int i = 0; i< permissionsArray.length; i++)
        {
            if( PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, permissionsArray[i]))
            {
                // Math.pow(2, i) is exact for these small i, so the cast yields 1, 2, 4 and so on
                // up to 64.
                storedPermisisonState |= (int)Math.pow(2, i);
            }
        }
    }

    /**
     * Only adds bits. Nothing but updatePermissionState clears them.
     */
    public static void setPermissionState(int permissionFlag)
    {
        storedPermisisonState |= permissionFlag;
    }

    /**
     * Bit set shared by the three permission methods above, one bit per permission index.
     */
    private static int storedPermisisonState = 0;

    /**
     * Instance state on the singleton from getInstance, unlike the static fields around it.
     */
    private String callRate = null;

    public String getCallRate() {
        return callRate;
    }

    public void setCallRate(String callRate) {
        this.callRate = callRate;
    }

    public int getSelfContactImageID(IdentityInfoStruct identityInfo) {
        if (identityInfo != null && identityInfo.uri != null && identityInfo.displayname != null) {
            String displayname = identityInfo.displayname;
        }
        return R.drawable.default_cnt;
    }

    /**
     * Written by hsLogFileName and setFtpLogFileName.
     */
    private static String FTP_LOG_FILE_NAME = null;

    /**
     * Flag for a pending self-presence update, kept only through the two accessors below.
     */
    private static boolean needToUpdateSelfPresence = false;

    public static boolean getUpdateSelfPresenceFlag(  )
    {
        return needToUpdateSelfPresence;
    }

    public static void setUpdateSelfPresenceFlag( boolean needToUpdateSelfPresence )
    {
        AppUtils.needToUpdateSelfPresence = needToUpdateSelfPresence;
    }

    /**
     * Transaction id for self presence; 0 until it is set.
     */
    private static long selfPresenceTxId;

    public static long getSelfPresenceTxId(  )
    {
        return selfPresenceTxId;
    }

    public static void setSelfPresenceTxId( long selfPresenceTxId )
    {
        AppUtils.selfPresenceTxId = selfPresenceTxId;
    }

    /**
     * Blanks or restores one activity window. Near sets fullscreen and dim-behind and hides the
     * content view; far clears both flags and shows it again. Polling is stopped while a window is
     * blanked and restarted on restore, but only when presence is off. The params are written back
     * with setAttributes, because changing the flags alone does not update the window.
     */
    private static final void simulateProximitySensorNearby(Activity a, boolean simulate)
    {
        Window window = a.getWindow();
        WindowManager.LayoutParams params = a.getWindow().getAttributes();

        View content = window.findViewById(android.R.id.content);

        if(simulate) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            content.setVisibility(View.INVISIBLE);

            if(false == GlobalData.getIsPresence()) {
                ApiUtils.disablePolling();
            }
        }
        else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            content.setVisibility(View.VISIBLE);

            if(false == GlobalData.getIsPresence()) {
                ApiUtils.enablePolling();
            }
        }

        window.setAttributes(params);
    }

    /**
     * Applies the latest reading to every registered activity.
     */
    private static final void proximityNearbyChanged()
    {
        boolean nearby = sLastProximitySensorValueNearby;

        for ( Activity activity : sProximityDependentActivities )
        {
            simulateProximitySensorNearby(activity, nearby );
        }
    }

    /**
     * One listener shared by all registered activities. It is registered when the first activity
     * joins and unregistered when the last one leaves.
     */
    private static SensorEventListener sProximitySensorListener =
            new SensorEventListener()
            {
                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy)
                {
                }

                @Override
                public void onSensorChanged(SensorEvent event)
                {
                    // Events with a zero timestamp are ignored, so the last reading stays in
                    // place.
                    if (event.timestamp == 0)
                    {
                        return;
                    }

                    // The reading is stored first, so activities that register later see it, and
                    // then applied to the current ones.
                    sLastProximitySensorValueNearby = isProximitySensorNearby(event);
                    proximityNearbyChanged();
                }
            };

    /**
     * Example: a sensor with maximum range 1.0 reports near only below 1.0, so a reading of 0 is
     * near. With maximum range 8.0, any reading under 4.001 is near.
     */
    public static Boolean isProximitySensorNearby(final SensorEvent event) {

        final float threshold = 4.001f;

        float distanceInCm = event.values[0];

        float maxDistance = event.sensor.getMaximumRange();

        // Nearby means closer than the smaller of the threshold and the sensor's maximum range
        boolean operator = maxDistance <= threshold ? distanceInCm < maxDistance : distanceInCm < threshold;

        return operator;
    }



    /**
     * Registers the activity once; a duplicate is logged and ignored. The first registration also
     * registers the shared listener at UI rate, if the device has a proximity sensor. Later
     * registrations blank the new activity at once when the last reading was near. Synchronization
     * with stopProximitySensorForActivity keeps the set and the listener registration consistent.
     */
    public static synchronized void startProximitySensorForActivity(Activity activity)
    {
        if (sProximityDependentActivities.contains(activity)) {
            Log.i("", "proximity sensor already active for " + activity.getLocalClassName() );
            return;
        }

        // Without a proximity sensor nothing is registered, so no reading ever arrives and windows
        // are never blanked.
        if (sProximityDependentActivities.isEmpty()) {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (sensor != null) {
                sensorManager.registerListener(sProximitySensorListener, sensor, SensorManager.SENSOR_DELAY_UI );
                Log.i("", "Proximity sensor detected, registering");
            }

        }
        else {
            if(sLastProximitySensorValueNearby)
                simulateProximitySensorNearby(activity, true);
        }

        sProximityDependentActivities.add(activity);
    }

    /**
     * Removes the activity and restores its window, even if it was never registered. When no
     * activity is left, the listener is unregistered and the reading reset, so the next start
     * begins from far.
     */
    public static synchronized void stopProximitySensorForActivity(Activity activity)
    {
        sProximityDependentActivities.remove(activity);
        simulateProximitySensorNearby(activity, false);

        if (sProximityDependentActivities.isEmpty()) {
            SensorManager sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(sProximitySensorListener);
            sLastProximitySensorValueNearby = false;
        }
    }

    /**
     * Starts a direct call to the number through a tel: URI; a null or empty number only shows a
     * toast. NEW_TASK lets a non-activity context start it, and a missing handler activity is only
     * logged.
     */
    public static void actionCSCall(Context context, String phoneNumber)
    {
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            Toast.makeText(context,
                    context.getString(R.string.num_not_exist), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_CALL)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppUtils", e.getMessage());
        }
    }

    /**
     * Places the string in the address part of an sms: URI and opens it with ACTION_VIEW. Null or
     * empty input shows the same toast as actionCSCall.
     */
    public static void actionCSMessaging(Context context, String smsMessage)
    {
        if (smsMessage == null || smsMessage.length() <= 0) {
            Toast.makeText(context,
                    context.getString(R.string.num_not_exist), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            Intent sendIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.fromParts("sms", smsMessage, null))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppUtils", e.getMessage());
        }
    }

    /**
     * Opens the OutgoingCall screen with TYPE and DATA extras. It refuses with a toast while a CS
     * call exists, or while the current IP call is a conference in either direction. A null data
     * value returns without a toast after those checks. The pending transition gives this start
     * the slide animation.
     */
    public static void openOutgoingCallScreen(Activity parentActivity, int type, String data)
    {
        if (ApiUtils.getNumberOfPresentCsCalls() > 0) {
            Toast.makeText(parentActivity,
                    parentActivity.getString(R.string.cs_call_in_progress),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // isValidIndex guards the access into ApiUtils.callinfo at the current call index.
        if (ApiUtils.getPresentCalls() > 0 && ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
            if (CallbackHandler.call != null){
                CallSession callSession= null;
                callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                if (callSession != null && (callSession.getBconfMoFlag() || callSession.getBconfMtFlag())) {
                    Toast.makeText(parentActivity,
                            parentActivity.getString(R.string.already_active_con),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        if(data == null) {
            Log.d("AppUtils", "Dial Number is :::" +data);
            return;
        }

        Intent i = new Intent(parentActivity, OutgoingCall.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("DATA", data);
        i.putExtras(bundle);
        parentActivity.startActivity(i);
        parentActivity.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
    }

    /**
     * True for both large and extra-large screens, because the masked size is compared with >=
     * LARGE.
     */
    public static boolean isTablet(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * All three must hold: the phone is signed in, the network is available and registration is
     * done.
     */
    public static boolean isPhoneDialerReady() {
        return (ApiUtils.getCurrentImgPhoneState() == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN)
                && CallbackHandler.isNetworkAvailable()
                && CallbackHandler.isRegistred();
    }

    private static final String SELECTED_COUNTRY_CODE = "selectedcountrycode";
    /**
     * Stored index into the country_codes_str_array resource. It is -1 when never set or when the
     * context is null.
     */
    public static int getSelectedCountryCode(Context context) {
        if (context == null) {
            return -1;
        }

        SharedPreferences settings = context.getSharedPreferences(SELECTED_COUNTRY_CODE, 0);
        return settings.getInt("SELECTED_COUNTRY_CODE", -1);
    }

    public static void setSelectedCountryCode(Context context, int selectedCountryCode) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(SELECTED_COUNTRY_CODE, 0);
        Editor editor = settings.edit();

        editor.putInt("SELECTED_COUNTRY_CODE", selectedCountryCode);
        editor.commit();
    }

    private static final String FLOWACCOUNT_DELETE = "flowaccountdelete";
    /**
     * Flag kept in its own preferences file, which also holds the first-device values written by
     * setFlowFirstDevice.
     */
    public static boolean isFlowAccountDeleted(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOWACCOUNT_DELETE, 0);
        return settings.getBoolean("FLOW_ACCOUNT_DELETE", false);
    }

    public static void setFlowAccountDeleted(Context context, boolean isAccountDeleted) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOWACCOUNT_DELETE, 0);
        Editor editor = settings.edit();

        editor.putBoolean("FLOW_ACCOUNT_DELETE", isAccountDeleted);
        editor.commit();
    }

    private static final String FLOW_SETTINGS = "flowsettings";
    /**
     * The flag getters and setters below share the FLOW_SETTINGS file, one key each, and commit on
     * every write.
     */
    public static boolean isLaunchFromBootReceiver(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getBoolean("IS_BOOT_LAUNCH", false);
    }

    public static boolean isFactoryLaunchForGroups(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getBoolean("IS_FACTORY_LAUNCH_FOR_GROUPS", false);
    }

    public static void setFactoryLaunchForGroups(Context context, boolean isFactoryLaunchGroups) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putBoolean("IS_FACTORY_LAUNCH_FOR_GROUPS", isFactoryLaunchGroups);
        editor.commit();
    }

    public static void setBootReceiverLaunch(Context context, boolean isLaunchFromBootReceiver) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putBoolean("IS_BOOT_LAUNCH", isLaunchFromBootReceiver);
        editor.commit();
    }

    /**
     * Defaults to true both for a null context and when the key was never written, so a fresh
     * install counts as a factory launch.
     */
    public static boolean isFactoryLaunch(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getBoolean("IS_FACTORY_LAUNCH", true);
    }

    public static void setFactoryLaunch(Context context, boolean isFactoryLaunch) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putBoolean("IS_FACTORY_LAUNCH", isFactoryLaunch);
        editor.commit();
    }

    public static void setFlowValuesAvailable(Context context, boolean isValuesAvailable) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putBoolean("IS_FLOW_VALUES_AVAILABLE", isValuesAvailable);
        editor.commit();
    }

    public static boolean getFlowValuesAvailable(Context context) {
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getBoolean("IS_FLOW_VALUES_AVAILABLE", false);
    }

    public static void setStagingServer(Context context, boolean isStagingServer) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putBoolean("STAGING_SERVER", isStagingServer);
        editor.commit();
    }

    /**
     * A null context reports true, while a missing key reports false.
     */
    public static boolean isStagingServer(Context context) {
        if (context == null) {
            return true;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getBoolean("STAGING_SERVER", false);
    }

    public static void setFlowPhoneNumber(Context context, String flowPhoneNumber) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putString("FlowPhoneNumber", flowPhoneNumber);
        editor.commit();
    }

    public static String getFlowPhoneNumber(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowPhoneNumber", null);
    }

    /**
     * Writes both values in a single commit.
     */
    public static void setFlowParameters(Context context, String flowUserId, String flowPassword) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putString("FlowUserId", flowUserId);
        editor.putString("FlowPassword", flowPassword);
        editor.commit();
    }

    public static String getFlowUserId(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowUserId", null);
    }

    public static String getFlowPassword(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowPassword", null);
    }

    /**
     * Stored under the FlowFirstName key, which getFlowFirstName reads back.
     */
    public static void setFlowDisplayName(Context context, String flowDisplayName) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putString("FlowFirstName", flowDisplayName);
        editor.commit();
    }

    public static String getFlowFirstName(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowFirstName", null);
    }

    public static String getFlowLastName(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowLastName", null);
    }

    public static void setFlowEmailId(Context context, String emailId) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();
        editor.putString("FlowEmailId", emailId);
        editor.commit();
    }

    public static String getFlowEmailId(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getString("FlowEmailId", null);
    }

    public static void setFlowSessionToken(Context context, String sessionToken) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();


        editor.putString("FlowSessionToken", sessionToken);
        editor.commit();
    }

    /**
     * Returns null for a null context or an absent key. The contains check gives the same result
     * as the getString default.
     */
    public static String getFlowSessionToken(Context context) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        if (true == settings.contains("FlowSessionToken")) {
            return settings.getString("FlowSessionToken", null);
        }
        return null;
    }

    /**
     * The caller picks the key inside FLOW_SETTINGS. A null context or key writes nothing, while
     * the token is passed to putString as given.
     */
    public static void setFlowRememberMeToken(Context context, String tokenKey, String rememberMeToken) {
        Log.d("Alex", "Remember me tokern");
        if (context == null || tokenKey == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();


        editor.putString(tokenKey, rememberMeToken);
        editor.commit();
    }

    public static String getFlowRememberMeToken(Context context, String tokenKey) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        if (true == settings.contains(tokenKey)) {
            return settings.getString(tokenKey, null);
        }
        return null;
    }

    /**
     * Written to the account-delete preferences file rather than FLOW_SETTINGS, under the caller's
     * key; getFlowFirstDevice reads the same file.
     */
    public static void setFlowFirstDevice(Context context, String deviceIdKey, String firstDevice) {
        if (context == null || deviceIdKey == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOWACCOUNT_DELETE, 0);
        Editor editor = settings.edit();

        editor.putString(deviceIdKey, firstDevice);
        editor.commit();
    }

    public static String getFlowFirstDevice(Context context, String deviceIdKey) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOWACCOUNT_DELETE, 0);
        if (true == settings.contains(deviceIdKey)) {
            return settings.getString(deviceIdKey, null);
        }
        return null;
    }

    /**
     * Each array entry holds a dialing code and an ISO country code separated by a comma. This
     * returns the code part of the entry at the selected index; an entry '1,US' gives '1'. The
     * selected index must be stored first, because its -1 default is out of range for the array.
     */
    public static String getCountryCodeWithOutPlus() {
        String[] countryCodesArray = AppMain.mContext.getResources()
                .getStringArray(R.array.country_codes_str_array);

        return countryCodesArray[getSelectedCountryCode(AppMain.mContext)].split(",")[0];
    }

    /**
     * Same lookup with a '+' in front, so '1,US' gives '+1'.
     */
    public static String getCountryCodeWithPlus() {
        String[] countryCodesArray = AppMain.mContext.getResources()
                .getStringArray(R.array.country_codes_str_array);

        return "+" + countryCodesArray[getSelectedCountryCode(AppMain.mContext)].split(",")[0];
    }

    /**
     * Returns the decimal digits of System.nanoTime as a conference number.
     */
    public static String getRandomConfNumber() {
        return Long.toString(System.nanoTime());
    }

    /**
     * Finds the array entry whose ISO field equals the SIM country ISO in upper case and returns
     * that entry's dialing code, without '+'. It returns an empty string when no entry matches.
     */
    public static String getCountryISOCodeWithoutPlus(Context context) {
        String countryCode = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryId = tm.getSimCountryIso().toUpperCase();
        String[] country = context.getResources().getStringArray(R.array.country_codes_str_array);
        for (int i = 0; i < country.length; i++) {
            String[] g = country[i].split(",");
            if (g[1].trim().equals(countryId.trim())) {
                countryCode = g[0];
                break;
            }
        }
        return countryCode;
    }

    /**
     * Cached on the first number conversion: the SIM's ISO region, and a state that is 0 before
     * the check, 1 when the SIM country's dialing code equals the selected code, and 2 when it
     * differs.
     */
    private static String countryIsoId = null;
    private static int isoCountryCodeFromSimEqualsToFromLogin = 0;

    /**
     * Returns null for null input, and returns strings containing '*' or '#' unchanged. When the
     * SIM and selected country codes match, numbers are parsed in the SIM region, so a local
     * number gains its country prefix. Otherwise the number is parsed with no region, which
     * succeeds only for numbers written with a leading '+'; an invalid number then gives null.
     */
    public static String getNumberWithCountryCode(String dialNum) {
        if (dialNum == null) {
            return null;
        }
        if (dialNum.startsWith("#") || dialNum.contains("*") ||
                dialNum.contains("#") || dialNum.startsWith("33*")) {
            return dialNum;
        }
        else {
            // Runs once per process; later calls reuse the cached state even if the SIM or the
            // selected country changes.
            if (isoCountryCodeFromSimEqualsToFromLogin == 0) {
                String countryIso = AppUtils.getCountryISOCodeWithoutPlus(AppMain.mContext);
                String countryCode = AppUtils.getCountryCodeWithOutPlus();
                // countryIso holds a dialing code here, as returned by
                // getCountryISOCodeWithoutPlus, so both sides of the comparison are codes.
                if (countryIso.equals(countryCode)) {
                    isoCountryCodeFromSimEqualsToFromLogin = 1;
                } else {
                    isoCountryCodeFromSimEqualsToFromLogin = 2;
                }
                if (isoCountryCodeFromSimEqualsToFromLogin == 1) {
                    TelephonyManager tm = (TelephonyManager) AppMain.mContext.getSystemService(Context.TELEPHONY_SERVICE);
                    countryIsoId = tm.getSimCountryIso().toUpperCase();
                }
            }
            // In the matching case the result comes straight from returnE164format, so a parse
            // failure returns the input unchanged rather than null.
            if (isoCountryCodeFromSimEqualsToFromLogin == 1) {
                return returnE164format(dialNum, countryIsoId);
            } else {
                if (isNumberValid(dialNum)) {
                    return returnE164format(dialNum, null);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Parses without a default region and reports libphonenumber's validity check. A parse failure
     * counts as invalid.
     */
    private static boolean isNumberValid(String dialNum) {
        boolean res = false;
        PhoneNumberUtil phone = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber phoneObj = phone.parse(dialNum, null);
            res = phone.isValidNumber(phoneObj);
        } catch (NumberParseException e) {
            res = false;
        }
        return res;
    }

    /**
     * Formats a valid number as E.164. A number that parses but is invalid gives null, and the
     * input comes back unchanged when parsing throws.
     */
    private static String returnE164format(String dialNumber, String countryIsoId) {
        PhoneNumberUtil phone = PhoneNumberUtil.getInstance();
        String number;
        try {
            Phonenumber.PhoneNumber phoneObj = phone.parse(dialNumber, countryIsoId);
            if (true == phone.isValidNumber(phoneObj)) {
                number = phone.format(phoneObj, PhoneNumberUtil.PhoneNumberFormat.E164);
            } else {
                number = null;
            }
        } catch (NumberParseException e) {
            Log.e("AppUtils", ""+e);
            e.printStackTrace();
            number = dialNumber;
        }
        return number;
    }

    /**
     * True only in FLOWCLIENT default mode with auto-provisioning enabled.
     */
    public static boolean isFlowClient() {
        return (ApiUtils.getDefaultClientMode(AppMain.mContext) == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) &&
                ApiUtils.isAutoProvisionEnabled(AppMain.mContext);
    }

    /**
     * Current registration flow stage; starts idle and changes only through setFlowState.
     */
    private static eFlowState mFlowState = eFlowState.FLOW_STATE_IDLE;

    public static eFlowState getFlowState() {
        return mFlowState;
    }

    public static void setFlowState(eFlowState flowState) {
        mFlowState = flowState;
    }

    /**
     * Reads AIRPLANE_MODE_ON with a default of 0, so only a stored value of 1 counts as on.
     */
    public static boolean isAirPlaneModeOn() {
        boolean isAirPlaneModeOn =  false ;
        if (android.os.Build.VERSION.SDK_INT < 17) {
            isAirPlaneModeOn = Settings.System.getInt(AppMain.mContext.getContentResolver(),Settings.Global.AIRPLANE_MODE_ON, 0) == 1 ;
        }
        else {
            isAirPlaneModeOn = Settings.System.getInt(AppMain.mContext.getContentResolver(),Settings.Global.AIRPLANE_MODE_ON, 0) == 1 ;
        }
        Log.d("AppUtils", "isAirPlaneModeOn::::" +isAirPlaneModeOn );
        return isAirPlaneModeOn;
    }

    /**
     * Starts false and has no setter in this class.
     */
    private static boolean isUSAReliance = false;

    public static boolean getIsUsaRelianceClient() {
        return isUSAReliance;
    }

    /**
     * Draws ten distinct values from 0 to 999998 but stores only the first as the feedback number,
     * zero-padded to six digits; 42 becomes '000042'. hsLogFileName later puts this number in the
     * log archive name.
     */
    public static void createRamdomNo() {
        Random rand = new Random();

        List<Integer> list = new ArrayList<Integer>();

        // counter advances only on a new value, so the loop ends after ten distinct draws.
        for (int counter = 0; counter < 10;) {
            int r = rand.nextInt(999999);
            if (list.contains(r)) {
                continue;
            } else {
                list.add(r);
                counter++;
            }
        }
        GlobalData.setRefFeedbackNo(String.format("%06d", list.get(0)));
    }

    /**
     * The theme setters and getters below share FLOW_SETTINGS with the flow flags.
     */
    public static void setActiobarThemeColor(Context context, int actionbarColor) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();

        editor.putInt("FlowSelectedActionBarTheme", actionbarColor);
        editor.commit();
    }

    public static int getActionbarThemeColor(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        return settings.getInt("FlowSelectedActionBarTheme", 0);
    }

    public static void setSelectedThemeColor(Context context, int themeColor) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        Editor editor = settings.edit();
        editor.putInt("FlowSelectedTheme", themeColor);
        editor.commit();
    }

    public static int getSelectedThemeColor(Context context) {
        if (context == null) {
            return 0;
        }

        SharedPreferences settings = context.getSharedPreferences(FLOW_SETTINGS, 0);
        settings.getInt("FlowSelectedTheme", 9);
        // The stored theme is not used; theme 9 is always returned
        return 9;
    }

    /**
     * Greedy matching returns the contents of the last parenthesised part: 'a(b)c(d)e' gives 'd'.
     * It returns null when there are no parentheses, and also for multi-line text, because '.'
     * does not match line breaks.
     */
    public static String getParenthesesContent(String string) {
        Pattern pattern = Pattern.compile("^.*\\((.*)\\).*$");
        Matcher matcher = pattern.matcher(string);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }


    /**
     * Copies the array into a new list in the same order.
     */
    public static ArrayList<String> convertStringArrayToArraylist(String[] steingArray) {
        ArrayList<String> stringArrayList = new ArrayList<String>();
        for ( String str: steingArray ) {
            stringArrayList.add(str);
        }
        return stringArrayList;
    }

    /**
     * Loads the contact's full-size display photo and re-encodes it as PNG at quality 100. It
     * returns null when the photo is missing or cannot be read.
     */
    public static byte[] contactPhotoBytes(Context context,ContactInfo contactInfoStruct)
    {
        Uri my_contact_Uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactInfoStruct.contactId );
        Uri photoUri = Uri.withAppendedPath( my_contact_Uri, ContactsContract.Contacts.Photo.DISPLAY_PHOTO);
        Log.d("Set Contact Image1::" , photoUri.toString());
        Bitmap cibm = null ;
        try {
            cibm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),Uri.parse(photoUri.toString()));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            cibm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] contactImg = bos.toByteArray();

            return contactImg;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
       return null;
    }

    /**
     * Shows the current system wallpaper drawable in the view.
     */
    public static void setWallpaperBackground(ImageView  imageView, Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        imageView.setImageDrawable(wallpaperManager.getDrawable());
      }

    /**
     * Finds emoticon codes in the text in two passes. The forward pass tries every table entry at
     * each position; it records the first match and jumps past it, or moves one character on. The
     * backward pass keeps an emoticon only if it ends the message, directly precedes a kept
     * emoticon, or is followed by one of . , : ; ! ? " ' or a space. Entries not kept are then
     * removed, and the kept ones are returned in message order.
     */
    public static ArrayList<PositionOfEmoticon> parseMessageForEmoticons(String inputString) {

            int currentIndex = 0;
            int emoticonIndex = 0;
            boolean contFlag = true;
            ArrayList<PositionOfEmoticon> emoticonPosition = new ArrayList<PositionOfEmoticon>();

            int inputMessageLength = inputString.length();
            int emoticonsCount = emoticonText.length;

        /*
         * Read through all characters of the message to find code of any emoticons
         */
            while (currentIndex < inputMessageLength ) {
                // Table order decides which code wins at a position, and the loop stops at the
                // first match.
                for (int i = 0; i < emoticonsCount; i++) {

                    contFlag = true;
                    int emoticonCodeLength = emoticonText[i][0].length();
                    // regionMatches returns false when the code would run past the end of the
                    // message, so no separate bounds check is needed.
                    if (inputString.regionMatches(currentIndex, emoticonText[i][0], 0, emoticonCodeLength)) {

                        PositionOfEmoticon eWord = new PositionOfEmoticon();
                        eWord.indexInMessage = currentIndex;
                        // Example: ';-)' with code 30900 gives column 0 and row 9.
                        eWord.columnInEmoticonsList = (Integer.valueOf(emoticonText[i][1])) % 10000 % 100;
                        eWord.rowInEmoticonList = (Integer.valueOf(emoticonText[i][1])) % 10000/100;
                        eWord.lenghtOfEmoticonString = emoticonCodeLength;
                        emoticonPosition.add(emoticonIndex, eWord);
                        emoticonIndex++;
                        currentIndex += emoticonCodeLength;
                        contFlag = false;
                        break;
                    }
                }
                if (contFlag) {
                    currentIndex++;
                }
            }
        /*
         * Here currentIndex = length of input message
         */
            int totalNoOfEmoticon = emoticonIndex;
            emoticonIndex = totalNoOfEmoticon - 1;

            // Walks from the last emoticon back, so each one can use the decision already made for
            // the one after it. Example: in ':):)' the second emoticon ends the message and is
            // kept, and the first directly touches it, so it is kept too. In 'a:)b' the emoticon
            // is followed by 'b' and is dropped.
            for (int j = emoticonIndex; j >= 0; j--) {

            /*
             * Set the confirmedEmoticon = True if any emoticon is at end of message string
             */
                if ((emoticonPosition.get(j).indexInMessage + emoticonPosition.get(j).lenghtOfEmoticonString) == inputMessageLength) {
                    emoticonPosition.get(j).confirmedEmoticon = true;
                }
            /*
             * If any emoticon is at end of sub-message sequence, the sub-msg sequence's confirmedEmoticon = True (as those sequences having atleast one emoticon, then that sequence
             * can be smiley or not depend on the last element)
             */
                else if ((j + 1) < totalNoOfEmoticon && ((emoticonPosition.get(j).indexInMessage + emoticonPosition.get(j).lenghtOfEmoticonString) == emoticonPosition.get(j + 1).indexInMessage) && emoticonPosition.get(j + 1).confirmedEmoticon == true) {
                    emoticonPosition.get(j).confirmedEmoticon = true;
                } else {
                    // Reached only when the emoticon does not end the message, so the index of the
                    // following character is inside the string.
                    char followingChar = inputString.charAt(emoticonPosition.get(j).indexInMessage + emoticonPosition.get(j).lenghtOfEmoticonString);
                    if (followingChar == '.' || followingChar == ',' || followingChar == ':' || followingChar == ';' || followingChar == '!' || followingChar == '?' ||
                            followingChar == '"' || followingChar == '\'' || followingChar == ' ') {
                        emoticonPosition.get(j).confirmedEmoticon = true;
                    } else {
                        // When this emoticon is dropped, the index steps back over the run of
                        // emoticons that touch it directly. Those are then not tested against
                        // their own following character.
                        emoticonPosition.get(j).confirmedEmoticon = false;
                        while (true) {
                            if (j - 1 < 0)
                                break;
                            int t = emoticonPosition.get(j - 1).indexInMessage + emoticonPosition.get(j - 1).lenghtOfEmoticonString;
                            int f = emoticonPosition.get(j).indexInMessage;
                            if ((t == f)) {
                                emoticonPosition.get(j).confirmedEmoticon = false;
                                j = j - 1;
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
        /*
         * Remove the emoticons which are false (NOT confirmed)
         */
            for (int p = totalNoOfEmoticon - 1; p >= 0; p--) {
                // Removing from the end keeps the indices of the entries still to be checked
                // valid.
                if (emoticonPosition.get(p).confirmedEmoticon == false) {
                    emoticonPosition.remove(p);
                } else {
                    emoticonPosition.get(p).printData();
                }
            }
            return emoticonPosition;
        }

    /**
     * Returns the first table entry whose row matches and whose column is 0. Position 0 compares
     * against 0 and finds ':-)' (30000); position 43 finds '(bah)' (54300). It returns null when
     * no entry matches.
     */
    public static String getEmoticonCode(int position) {
        position = position * 100;
        for (int i = 0; i < emoticonText.length; i++) {
            if (Integer.valueOf(emoticonText[i][1])%10000 == position) {
                return emoticonText[i][0];
            }
        }
        return null;
    }

    /**
     * Wraps the emoticon image in a Spanned through an img tag. The ImageGetter ignores the src
     * text and returns the drawable for emoticImageId, with bounds set to its intrinsic size so it
     * renders at natural size.
     */
    public static CharSequence ConvertText(final int emoticImageId, Context context) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(emoticImageId);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        };
        Spanned spanned = Html.fromHtml("<img src='" + AppMain.rcsAppMain.getDrawableFromResourceId(emoticImageId)
                + "'/>", imageGetter, null);
        Log.i(LOG_TAG, "cs is:- " + spanned);
        return spanned;
    }

    /**
     * Fills the TextView with the message, replacing each detected emoticon with its image span
     * and appending the text between them. Padding of non-breaking spaces is added: without
     * emoticons, the view with id ccUMsg gets a longer run than other views, and messages with
     * emoticons get one fixed run. A null message leaves the view unchanged.
     */
    public static void setImMessage(TextView messageView, String message, Context context) {
        if (message == null) {
            return;
        }
        new ArrayList<PositionOfEmoticon>();
        ArrayList<PositionOfEmoticon> emoticonPositions = parseMessageForEmoticons(message);
        messageView.setText(null);
        if (emoticonPositions.isEmpty()) {
            if (messageView.getId() == R.id.ccUMsg) {
                messageView.setText(message + "\u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 ");
            } else {
                messageView.setText(message + "\u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 ");
            }
        } else {
            int lastIndex = 0;
            for (int i = 0; i < emoticonPositions.size(); i++) {
                if (lastIndex < emoticonPositions.get(i).indexInMessage) {
                    messageView.append(message.substring(lastIndex, emoticonPositions.get(i).indexInMessage));
                }
                // rowInEmoticonList selects the image; the column part of the code has no effect
                // on rendering.
                messageView.append(ConvertText(emoticonImageID[emoticonPositions.get(i).rowInEmoticonList], context));
                lastIndex = emoticonPositions.get(i).indexInMessage + emoticonPositions.get(i).lenghtOfEmoticonString;
            }
            if (lastIndex < message.length()) {
                messageView.append(message.substring(lastIndex, message.length()));
            }
            if (emoticonPositions.size() > 0) {
                messageView.append("\u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0 \u00a0");
            }
        }
    }

    /**
     * Returns the session ids of transfers from this sender that are still pending and incoming.
     */
    public static ArrayList<Long> getFtRequestPendingSessionIdsForUri(String remoteUri) {
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        int size = GlobalData.FtMap.size();
        for (FtParam ftParam : GlobalData.FtMap.values()) {
            if (ftParam.remoteContactUri != null && ftParam.ftRequestState == GlobalData.REQUEST_PENDING
                    && true == ftParam.remoteContactUri.equals(remoteUri) && ftParam.ftType == GlobalData.INCOMING) {
                sessionIds.add(Long.valueOf(ftParam.ftSessionId));
            }
        }
        return sessionIds;
    }

    /**
     * Returns the session ids of transfers with this sender that are being processed, in either
     * direction.
     */
    public static ArrayList<Long> getFtPendingSessionIdsByUri(String remoteUri) {
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        for (FtParam ftParam : GlobalData.FtMap.values()) {
            if (ftParam.remoteContactUri != null && true == ftParam.remoteContactUri.equals(remoteUri)
                    && ftParam.ftRequestState == GlobalData.REQUEST_PROCESSING) {
                sessionIds.add(Long.valueOf(ftParam.ftSessionId));
            }
        }
        return sessionIds;
    }

    /**
     * Cancels a transfer that is not yet complete. It returns false for an unknown session, or for
     * one whose offset already equals its size. Otherwise it clears the session from the send
     * queue, informs chat, marks the history FT_CANCELED, removes it, sends a reject with reason 2
     * and cancels the in-progress notification keyed by the session id text. It then returns true,
     * even if the reject call threw.
     */
    public static boolean cancelFtBySessionId(long sessionId) {
        FtParam ftParam = GlobalData.FtMap.get(sessionId);
        if (ftParam != null) {
            if (ftParam.fileOffSet == ftParam.fileSize) {
                return false;
            }
            // Runs while the FtMap entry still exists; the chat indication below also reads that
            // entry before it is removed.
            CallbackHandler.handleFilesToBeSentInQueue(-1, sessionId, false, true, 2);
            if (GlobalData.FtMap.containsKey(sessionId)) {
                CallbackHandler.sendFtIndicationToChat(GlobalData.FtMap.get(sessionId));
                CallbackHandler.db.updateFtHistory(null, FtStatus.FT_CANCELED.ordinal(), sessionId);
                GlobalData.FtMap.remove(Long.valueOf(sessionId));
            }
            try {
                CallbackHandler.ft.sendRejectResponse(sessionId, 2L,
                        "File Transfer Canceled by " + ApiUtils.activeAOR.displayname);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            NotificationMgr.getInstance(AppMain.mContext)
                    .cancelNotification(CallbackHandler.NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(sessionId));
            return true;
        }
        return false;
    }

    /**
     * Removes the session from FtMap before telling the engine the session is complete. A
     * RemoteException is only printed.
     */
    public static void handleFtComplete(long sessionId) {
        Log.i(LOG_TAG, "In Handle ft send/receive complete.................");
        if (GlobalData.FtMap.containsKey(sessionId)) {
            GlobalData.FtMap.remove(Long.valueOf(sessionId));
        }
        try {
            CallbackHandler.ft.sendSessionCompleteResponse(sessionId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stored thumbnail in two passes: bounds first, then pixels with a sample size
     * from ApiUtils aimed at 128 by 128. It returns null when the database holds no thumbnail.
     */
    public static Bitmap getThumbnailBySessionId(long sessionId) {
        byte[] thumbnailBytes = CallbackHandler.db.getThumbnailBySessionId(sessionId);
        if (thumbnailBytes != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length, options);
            options.inSampleSize = ApiUtils.calculateInSampleSize(options, 128, 128);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length, options);
        }
        Log.i(LOG_TAG, "THUMBNAILLLLLLLLLLLLLLLLLLLLLLLLLLLLLL NULLLLLLLLLLLLLLLLLLLLL");
        return null;
    }

	/**
	 * NameNotFoundException is rethrown as a RuntimeException instead of returning a default; the
	 * same holds for getAppVersionName.
	 */
	public static int getAppVersion(Context context){
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

	public static String getAppVersionName(Context context){
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        return packageInfo.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

    private static boolean isDeviceIdSet = false;

    /**
     * Both accessors synchronize on the class, so a value written on one thread is seen by later
     * reads on another.
     */
    public synchronized static boolean isDeviceIdSet() {
        return isDeviceIdSet;
    }

    public static synchronized void setDeviceIdSet(boolean deviceIdSet) {
        AppUtils.isDeviceIdSet = deviceIdSet;
    }

    /**
     * Keeps a single pending rating in its own preferences file and overwrites any earlier one.
     * The rating is stored by its ordinal.
     */
    public static void storeCallUserExperience(@NonNull Context context, @NonNull long callId, String comment,
                                               @NonNull IcmConstants.UserExpRating userExpRatingEnum) {
        SharedPreferences settings = context.getSharedPreferences("calluserexperience", 0);
        Editor editor = settings.edit();
        editor.putLong("CALL_ID", callId);
        editor.putString("CALL_COMMENT", comment);
        editor.putInt("CALL_RATING", userExpRatingEnum.ordinal());
        editor.commit();
    }

    /**
     * Reads and consumes the stored rating. When a call id above 0 is found the file is cleared,
     * so the next call returns null until a new rating is stored.
     */
    public static IcmCallUserExpStruct getCallUserExperience(@NonNull Context context) {
        SharedPreferences settings = context.getSharedPreferences("calluserexperience", 0);
        long callId = settings.getLong("CALL_ID", 0l);
        String comment = settings.getString("CALL_COMMENT", null);
        int userExpRatingOrdinal = settings.getInt("CALL_RATING", 0);
        IcmCallUserExpStruct icmCallUserExpStruct = null;
        // A stored call id of 0, which is also the default, means no rating is pending.
        if(callId > 0){
            icmCallUserExpStruct = new IcmCallUserExpStruct(callId, (userExpRatingOrdinal), comment);
            Editor editor = settings.edit();
            editor.clear();
            editor.commit();
        }
        return icmCallUserExpStruct;
    }

    private static final String CALL_STATISTICS = "callstatistics";
    /**
     * Copies each statistic into its own key, so the preferences hold only the latest call.
     * Nothing is written for a null context or a null struct.
     */
    public static void setCallStatsStruct(Context context, CallStatsStruct callStatsStruct) {
        if ((context == null) || (callStatsStruct == null)) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(CALL_STATISTICS, 0);
        Editor editor = settings.edit();
        editor.putString("phoneNumber", callStatsStruct.phoneNumber);
        editor.putInt("sndCodec", callStatsStruct.sndCodec);
        editor.putInt("rcvCodec", callStatsStruct.rcvCodec);
        editor.putInt("sndCodecBitRate", callStatsStruct.sndCodecBitRate);
        editor.putInt("rcvCodecBitRate", callStatsStruct.rcvCodecBitRate);
        editor.putInt("sndPktsCount", callStatsStruct.sndPktsCount);
        editor.putInt("sndMaxBw", callStatsStruct.sndMaxBw);
        editor.putInt("sndAvgBw", callStatsStruct.sndAvgBw);
        editor.putInt("sndSdBw", callStatsStruct.sndSdBw);
        editor.putInt("rcvMaxBw", callStatsStruct.rcvMaxBw);
        editor.putInt("rcvAvgBw", callStatsStruct.rcvAvgBw);
        editor.putInt("rcvSdBw", callStatsStruct.rcvSdBw);
        editor.putInt("jitMax", callStatsStruct.jitMax);
        editor.putInt("jitMean", callStatsStruct.jitMean);
        editor.putInt("jitSd", callStatsStruct.jitSd);
        editor.putInt("jitBufSize", callStatsStruct.jitBufSize);
        editor.putInt("pktLossCount", callStatsStruct.pktLossCount);
        editor.putInt("nwLossPercentAvg", callStatsStruct.nwLossPercentAvg);
        editor.putInt("nwLossPercentMax", callStatsStruct.nwLossPercentMax);
        editor.putInt("nwLossPercentSd", callStatsStruct.nwLossPercentSd);
        editor.putInt("avgEmosInt", callStatsStruct.avgEmosInt);
        editor.putInt("avgEmosDecmial", callStatsStruct.avgEmosDecmial);
        editor.putInt("avgRFactorInt", callStatsStruct.avgRFactorInt);
        editor.putInt("avgRFactorDecimal", callStatsStruct.avgRFactorDecimal);
        editor.putInt("roundTripDelay", callStatsStruct.roundTripDelay);
        editor.commit();
    }

    /**
     * Rebuilds a struct from the stored keys, with 0 for missing numbers and an empty phone
     * number. A new struct is returned even when nothing was ever stored.
     */
    public static CallStatsStruct getCallStatsStruct(Context context) {
        if (context == null) {
            return null;
        }

        CallStatsStruct callStatsStruct = new CallStatsStruct();

        SharedPreferences settings = context.getSharedPreferences(CALL_STATISTICS, 0);
        callStatsStruct.phoneNumber = settings.getString("phoneNumber", "");
        callStatsStruct.sndCodec = settings.getInt("sndCodec", 0);
        callStatsStruct.rcvCodec = settings.getInt("rcvCodec", 0);
        callStatsStruct.sndCodecBitRate = settings.getInt("sndCodecBitRate", 0);
        callStatsStruct.rcvCodecBitRate = settings.getInt("rcvCodecBitRate", 0);
        callStatsStruct.sndPktsCount = settings.getInt("sndPktsCount", 0);
        callStatsStruct.sndMaxBw = settings.getInt("sndMaxBw", 0);
        callStatsStruct.sndAvgBw = settings.getInt("sndAvgBw", 0);
        callStatsStruct.sndSdBw = settings.getInt("sndSdBw", 0);
        callStatsStruct.rcvMaxBw = settings.getInt("rcvMaxBw", 0);
        callStatsStruct.rcvAvgBw = settings.getInt("rcvAvgBw", 0);
        callStatsStruct.rcvSdBw = settings.getInt("rcvSdBw", 0);
        callStatsStruct.jitMax = settings.getInt("jitMax", 0);
        callStatsStruct.jitMean = settings.getInt("jitMean", 0);
        callStatsStruct.jitSd = settings.getInt("jitSd", 0);
        callStatsStruct.jitBufSize = settings.getInt("jitBufSize", 0);
        callStatsStruct.pktLossCount = settings.getInt("pktLossCount", 0);
        callStatsStruct.nwLossPercentAvg = settings.getInt("nwLossPercentAvg", 0);
        callStatsStruct.nwLossPercentMax = settings.getInt("nwLossPercentMax", 0);
        callStatsStruct.nwLossPercentSd = settings.getInt("nwLossPercentSd", 0);
        callStatsStruct.avgEmosInt = settings.getInt("avgEmosInt", 0);
        callStatsStruct.avgEmosDecmial = settings.getInt("avgEmosDecmial", 0);
        callStatsStruct.avgRFactorInt = settings.getInt("avgRFactorInt", 0);
        callStatsStruct.avgRFactorDecimal = settings.getInt("avgRFactorDecimal", 0);
        callStatsStruct.roundTripDelay = settings.getInt("roundTripDelay", 0);

        return callStatsStruct;
    }

    /**
     * prefsName selects the preferences file, so different profiles can be stored side by side.
     * The getters below read the same keys from whichever file they are given.
     */
    public static void setUserBasicDetails(Context context, String prefsName, String username, String gender, String dob, String statusmsg, String imagepath) {
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        Editor editor = settings.edit();

        editor.putString("Name", username);
        editor.putString("Gender", gender);
        editor.putString("Dob", dob);
        editor.putString("Status", statusmsg);
        editor.putString("ProPicName", imagepath);
        editor.commit();
    }

    public static String getUsername(Context context, String prefsName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString("Name", null);
    }

    public static String getUserGender(Context context, String prefsName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString("Gender", null);
    }

    public static String getUserDob(Context context, String prefsName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString("Dob", null);
    }

    public static String getUserStatusMsg(Context context, String prefsName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString("Status", null);
    }

    public static String getUserProfilePicName(Context context, String prefsName) {
        if (context == null) {
            return null;
        }

        SharedPreferences settings = context.getSharedPreferences(prefsName, 0);
        return settings.getString("ProPicName", null);
    }

    /**
     * Scans the running services for one whose class name equals the given class.
     */
    static public boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false ;
        // Integer.MAX_VALUE asks for every running service, not just the first few.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceClass.getName())) {
                serviceRunning =  true;
            }
        }
        return serviceRunning;
    }

    /**
     * Stops the proximity service if it is running, then starts it again only when
     * isActivityStopped is true. A true argument therefore ends with the service started fresh,
     * and false leaves it stopped.
     */
    public static void toggleService(Context context, boolean isActivityStopped) {
        Intent inCallProximityService = new Intent(context, InCallProximityService.class);
        if (AppUtils.isServiceRunning(context,InCallProximityService.class)) {
            context.stopService(inCallProximityService);
        }
        if(isActivityStopped) {
            context.startService(inCallProximityService);
        }
    }

    public static int getActiveCallIndex() {
        return activeCallIndex;
    }

    public static void setActiveCallIndex(int activeCallIndex) {
        AppUtils.activeCallIndex = activeCallIndex;
    }

    public static boolean isUsingRabbitMQ(){
       return ApiUtils.isUsingRabbitMQ();
    }

    /**
     * Maps the stored theme numbers 1 to 9 to colours, with purple for any other value.
     * getSelectedThemeColor(Context) returns 9 for a non-null context, so this gives blue unless
     * AppMain.mContext is null.
     */
    public static int getSelectedThemeColor() {
        int themeColor = R.color.t_purple;
        switch (getSelectedThemeColor(AppMain.mContext)) {
            case 1:
                themeColor = R.color.t_orange;
                break;
            case 2:
                themeColor = R.color.t_green;
                break;
            case 3:
                themeColor = R.color.t_pink;
                break;
            case 4:
                themeColor = R.color.t_sky_blue;
                break;
            case 5:
                themeColor = R.color.t_red;
                break;
            case 6:
                themeColor = R.color.t_brown;
                break;
            case 7:
                themeColor = R.color.t_slate_gray;
                break;
            case 8:
                themeColor = R.color.t_teal;
                break;
            case 9:
                themeColor = R.color.t_blue;
                break;
        }
        return themeColor;
    }


    /**
     * Builds up to two upper-case initials: the first character of the trimmed name, and the first
     * character of its last space-separated word, each kept only if it is an English letter. 'john
     * smith' gives 'JS', 'john' gives 'J' and 'anna 2b' gives 'A'. A name starting with a
     * non-letter, or a null or blank name, gives null.
     */
    public static String  getTextDisplayString(String displayName){
        String displayString = null;
        if(displayName != null && displayName.trim().length() > 0) {
            char displayChar = 0;
            displayName = displayName.trim();
            displayChar = displayName.charAt(0);
            if (isEnglishLetter(displayChar) == false){
                return null;
            }
            String[] splitString;
            splitString = displayName.trim().split(" ");
            if(splitString.length > 1) {
                displayString = String.valueOf(displayName.charAt(0));
                if(splitString[splitString.length -1].trim().length() > 0) {
                    displayChar = splitString[splitString.length -1].trim().charAt(0);
                    if (isEnglishLetter(displayChar)) {
                        displayString = displayString + String.valueOf(displayChar);
                    }
                }
            } else {
                displayString = String.valueOf(displayName.charAt(0));
            }
            displayString = displayString.toUpperCase();
        }

        return displayString;
    }


    /**
     * Classifies by keyword in this order, so 'image', 'video', 'audio' and 'text' win before the
     * document keywords. A null or unmatched type gives FILE_TYPE_OTHER.
     */
    public static FileMimeType getTypeCodeOfFileFromMimeType(String mimeType) {

        FileMimeType typeCode = FileMimeType.FILE_TYPE_OTHER;

        if(mimeType != null ){
            if(mimeType.contains("image")){
                typeCode = FileMimeType.FILE_TYPE_IMAGE;

            }else if(mimeType.contains("video")){
                typeCode = FileMimeType.FILE_TYPE_VIDEO;

            }else if(mimeType.contains("audio")){
                typeCode = FileMimeType.FILE_TYPE_AUDIO;

            }else if(mimeType.contains("text")){
                typeCode = FileMimeType.FILE_TYPE_TXT;

            }else if(mimeType.contains("pdf")){
                typeCode = FileMimeType.FILE_TYPE_PDF;

            }else if(mimeType.contains("vnd.ms-excel")){
                typeCode = FileMimeType.FILE_TYPE_XLS;

            }else if(mimeType.contains("vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
                typeCode = FileMimeType.FILE_TYPE_XLSX;

            }else if(mimeType.contains("msword")){
                typeCode = FileMimeType.FILE_TYPE_DOC;

            }else if(mimeType.contains("vnd.openxmlformats-officedocument.wordprocessingml.document")){
                typeCode = FileMimeType.FILE_TYPE_DOCX;
            }
        } else {
            typeCode = FileMimeType.FILE_TYPE_OTHER;
        }

        return typeCode;
    }

    /**
     * Returns the extension that MimeTypeMap extracts from the whole path. A path with no '.'
     * makes substring(-1) throw before that step.
     */
    public static String getExtensionFromFilePath(String imagePath){
        String type = null;
        Log.d("AppUtils", "Inside getExtensionFromFilePath:");
        String extension = imagePath.substring(imagePath.lastIndexOf('.'));
        type = MimeTypeMap.getFileExtensionFromUrl(imagePath);
        return  type;
    }

    public static String getType(String extension) {
        if (extension.equalsIgnoreCase("mp3")) {
            return "audio/mpeg";
        } else if (extension.equalsIgnoreCase("aac")) {
            return "audio/aac";
        } else if (extension.equalsIgnoreCase("wav")) {
            return "audio/wav";
        } else if (extension.equalsIgnoreCase("ogg")) {
            return "audio/ogg";
        } else if (extension.equalsIgnoreCase("mid")) {
            return "audio/midi";
        } else if (extension.equalsIgnoreCase("midi")) {
            return "audio/midi";
        } else if (extension.equalsIgnoreCase("wma")) {
            return "audio/x-ms-wma";
        } else if (extension.equalsIgnoreCase("mp4")) {
            return "video/mp4";
        } else if (extension.equalsIgnoreCase("avi")) {
            return "video/x-msvideo";
        } else if (extension.equalsIgnoreCase("wmv")) {
            return "video/x-ms-wmv";
        } else if (extension.equalsIgnoreCase("png")) {
            return "image/png";
        } else if (extension.equalsIgnoreCase("jpg")) {
            return "image/jpeg";
        } else if (extension.equalsIgnoreCase("jpe")) {
            return "image/jpeg";
        } else if (extension.equalsIgnoreCase("jpeg")) {
            return "image/jpeg";
        } else if (extension.equalsIgnoreCase("gif")) {
            return "image/gif";
        } else if (extension.equalsIgnoreCase("xml")) {
            return "text/xml";
        } else if (extension.equalsIgnoreCase("txt")) {
            return "text/plain";
        } else if (extension.equalsIgnoreCase("cfg")) {
            return "text/plain";
        } else if (extension.equalsIgnoreCase("csv")){
            return "text/plain";
        } else if (extension.equalsIgnoreCase("conf")){
            return "text/plain";
        } else if (extension.equalsIgnoreCase("rc")){
            return "text/plain";
        } else if (extension.equalsIgnoreCase("htm")){
            return "text/html";
        } else if (extension.equalsIgnoreCase("html")){
            return "text/html";
        } else if (extension.equalsIgnoreCase("pdf")) {
            return "application/pdf";
        } else if (extension.equalsIgnoreCase("apk")){
            return "application/vnd.android.package-archive";
        } else if (extension.equalsIgnoreCase("xls")){
            return "application/vnd.ms-excel";
        } else if (extension.equalsIgnoreCase("xlsx")){
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        } else if (extension.equalsIgnoreCase("doc")){
            return "application/msword";
        } else if (extension.equalsIgnoreCase("docx")){
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else {
            return "*/*";
        }
    }

    /**
     * Takes the text from the last '.', lets MimeTypeMap extract the extension and look up its
     * type, and falls back to getType when none is known. Example: '/x/song.mp3' is cut to '.mp3'
     * and looked up as 'mp3'. A null URL returns null, and a URL with no '.' makes substring(-1)
     * throw.
     */
    public static String getMimeType(String fileUrl) {


        String type = null;
        if (fileUrl == null)
            return null;
        Log.d("AppUtils", "Inside getMimeType Url :"+fileUrl);
        String extension = fileUrl.substring(fileUrl.lastIndexOf('.'));
        extension = MimeTypeMap.getFileExtensionFromUrl(extension);
        Log.d("AppUtils", "Inside getextension:" +extension);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        if (type == null)
            type = getType(extension);
        Log.d("AppUtils", "Inside getMimeType:"+type);
        return type;
    }

    /**
     * Returns the path of a file: URI directly. Other URIs are queried for the MediaStore DATA
     * column of the first row, and a NullPointerException there leaves the result null. The cursor
     * is closed in finally.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String result = null;
        Cursor cursor = null;

        Log.d("AppUtils", "Inside getRealPathFromURI:"+contentUri);
        if (contentUri != null && contentUri.getScheme().equalsIgnoreCase("file")) {
            result = contentUri.getPath();
            Log.d("AppUtils", "contentUri.getScheme():"+contentUri.getScheme());
            return result;
        }

        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return result;
    }

    public static boolean isEnglishLetterOrDigit(char c) {
        return (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z') || ('0' <= c && c <= '9')) ? true : false;
    }

    public static boolean isEnglishLetter(char c) {
        return (('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')) ? true : false;
    }

    /**
     * Looks up the app_name string by name at run time. The storage folder paths below are built
     * from it.
     */
    public static String getApplicationName() {
        Resources appResources = AppMain.mContext.getResources();
        int stringResId = appResources.getIdentifier("app_name", "string",
                AppMain.mContext.getPackageName());
        CharSequence appName = appResources.getText(stringResId);
        Log.d("AppUtils", "Application Name:"+appName.toString());
        return appName.toString();
    }

    /**
     * Folder paths are built from the external storage root and the app name. For example, the
     * sent-images path is <root>/<app>/Media/<app> Images/ Sent, where the last segment keeps the
     * leading space from its literal. Nothing in these getters creates the directories.
     */
    public static String getCalmeTixParentDirPath(){
        return Environment.getExternalStorageDirectory().getPath()+"/"+AppUtils.getApplicationName();
    }

    public static String getCalmeTixMediaParentDirPath(){
        return getCalmeTixParentDirPath()+"/Media";
    }

    public static String getProfileImageDirPath(){
        return getCalmeTixParentDirPath()+"/Profile";
    }

    public static String getFlowChatImagesDirPath(){
        return getCalmeTixMediaParentDirPath()+"/"+AppUtils.getApplicationName()+" Images";
    }

    public static String getFlowChatSentImagesDirPath(){
        return getFlowChatImagesDirPath()+"/ Sent";
    }

    public static String getFlowChatThumbnailsDirPath(){
        return getCalmeTixMediaParentDirPath()+"/"+AppUtils.getApplicationName()+" Thumbnails";
    }

    public static String getFlowChatLiveStreamThumbnailsDirPath(){
        return getFlowChatThumbnailsDirPath()+"/ LiveStream";
    }

    public static String getFlowChatVideoDirPath(){
        return getCalmeTixMediaParentDirPath()+"/"+AppUtils.getApplicationName()+" Video";
    }

    public static String getFlowChatAudioDirPath(){
        return getCalmeTixMediaParentDirPath()+"/"+AppUtils.getApplicationName()+" Audio";
    }

    public static String getFlowChatDocumentDirPath(){
        return getCalmeTixMediaParentDirPath()+"/"+AppUtils.getApplicationName()+" Document";
    }

    /**
     * Makes a MINI_KIND frame thumbnail of the video, centre-crops it to 200 by 200, and writes it
     * as JPEG quality 50 into the thumbnails folder, replacing a same-named file. It returns null
     * when no frame can be made, or on OutOfMemoryError, which also shows a toast. The path is
     * returned even if opening the output file threw FileNotFoundException.
     */
    public static final String saveVideoThumnailInAppPrivateDir(String videoPath, String filename) {
        try {
            Log.d("AppUtils", "Inside saveVideoThumnailInAppPrivateDir:"+filename);
            Bitmap bImage = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if(bImage == null)
                return null;
            int THUMBNAIL_SIZE = 200;
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(bImage, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            if(bitmap == null)
                return null;
            OutputStream fOutputStream = null;
            String filePath = AppUtils.getFlowChatThumbnailsDirPath()+"/"+filename;
            File file = new File(AppUtils.getFlowChatThumbnailsDirPath());
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Any existing file with that name is deleted first, so the new thumbnail replaces
                // it.
                file = new File(file, filename);
                if(file.exists())
                    file.delete();
                fOutputStream= new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fOutputStream != null) {
                    try {
                        fOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            return filePath;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            Toast.makeText(AppMain.mContext, e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Works like the video version, but starts from an image file decoded in full, without
     * sampling, before cropping to 200 by 200.
     */
    public static final String saveImageThumnailInAppPrivateDir(String photoPath, String filename) {
        try{
            int THUMBNAIL_SIZE = 200;
            Bitmap imageBitmap = BitmapFactory.decodeFile(photoPath);
            Bitmap ThumbImage=ThumbnailUtils.extractThumbnail(imageBitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            if(ThumbImage == null)
                return null;
            OutputStream fOutputStream = null;
            String filePath = AppUtils.getFlowChatThumbnailsDirPath()+"/"+filename;
            Log.d("AppUtils", "Size:"+ThumbImage.getByteCount());
            File file = new File(AppUtils.getFlowChatThumbnailsDirPath());
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(file, filename);
                if(file.exists())
                    file.delete();
                fOutputStream= new FileOutputStream(file);
                ThumbImage.compress(Bitmap.CompressFormat.JPEG, 50, fOutputStream);
                Log.d("AppUtils", "After Compress size:"+file.length());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fOutputStream != null) {
                    try {
                        fOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            return filePath;
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            Toast.makeText(AppMain.mContext, e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Draws the view's current drawable into an ARGB bitmap the size of the drawable's bounds and
     * saves it as JPEG quality 95 under folderName, replacing a same-named file. A missing
     * drawable, empty bounds or a memory failure is caught, and then nothing is saved.
     */
    public static void saveImageToSDCard(ImageView imageView,String filename, String folderName)
            throws FileNotFoundException {
        try {
            Drawable draw=imageView.getDrawable();
            Rect bounds = draw.getBounds();
            Bitmap currentImageBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            draw.draw(new Canvas(currentImageBitmap));

            String path = null;
            OutputStream fOutputStream = null;

            path = folderName;

            File file = new File(path);
            try {
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(file, filename);
                if (file.exists())
                    file.delete();
                fOutputStream = new FileOutputStream(file);
                currentImageBitmap.compress(Bitmap.CompressFormat.JPEG, 95,
                        fOutputStream);
            } finally {
                if (fOutputStream != null) {
                    try {
                        fOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(AppMain.mContext, e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Composites the sampled image with the mask drawable. The result has the mask's size and is
     * shown centred. A path that cannot be decoded shows the default contact picture.
     */
    public static void maskAndSetContactImage(ImageView imageView, String imagePath, Context context) {
        try {
            Bitmap scaledImage = getScaledBitmapOfImageFile(imagePath, context);
            if (scaledImage == null) {
                imageView.setImageResource(R.drawable.default_cnt);
                return;
            }
            Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
            Bitmap rbmp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(rbmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_IN keeps the already drawn image only where the mask is opaque, so the image
            // must be drawn before the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            c.drawBitmap(scaledImage, 0, 0, null);
            c.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
            imageView.setImageBitmap(rbmp);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks a bitmap that is already sized. The mask is scaled to the view's layout-param width
     * and height, the bitmap is drawn at the top left and the mask cuts it with DST_IN, so the
     * output matches the layout params. Negative sizes such as MATCH_PARENT make the scaling throw
     * IllegalArgumentException, which is caught before the view is changed. A null bitmap shows
     * the default contact picture.
     */
    public static void maskAndSetContactImageFromBitmap(ImageView imageView, Bitmap scaledOriginal) {
        if (scaledOriginal == null) {
            imageView.setImageResource(R.drawable.default_cnt);
            return;
        }

        ViewGroup.LayoutParams p = imageView.getLayoutParams();

        int originalWidth = p.height;
        int originalHeight = p.width;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        opt.inJustDecodeBounds = false;

        int heightRatio = (int) Math.ceil(opt.outHeight / (float) originalWidth);
        int widthRatio = (int) Math.ceil(opt.outWidth / (float) originalHeight);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                opt.inSampleSize = widthRatio;
            } else {
                opt.inSampleSize = heightRatio;
            }
        }

        opt.outWidth = originalWidth;
        opt.outHeight = originalHeight;

        Bitmap mask = null;
        try {

            mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(AppMain.mContext.getResources(), R.drawable.mask, opt), originalHeight, originalWidth, false);
            Bitmap rbmp = Bitmap.createBitmap(originalHeight, originalWidth, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(rbmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            c.drawBitmap(scaledOriginal, 0, 0, null);
            c.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
            imageView.setImageBitmap(rbmp);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file's bounds first, then uses the smaller of the height and width ratios to the
     * mask size as inSampleSize. Example: an 800x600 image and a 100x100 mask give ratios 6 and 8,
     * so 6 is used; the decoder rounds that down to 4 and returns a 200x150 bitmap. Any exception,
     * including one from an unreadable file, gives null.
     */
    private static Bitmap getScaledBitmapOfImageFile(String imagePath, Context context) {
        if (imagePath == null) {
            return null;
        }
        try {
            Log.i(LOG_TAG, "file path is" + imagePath);
            try {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opt);
                Log.e("optwidth", "" + opt.outWidth);
                opt.inJustDecodeBounds = false;
                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
                int heightRatio = (int) Math.ceil(opt.outHeight / (float) mask.getHeight());
                int widthRatio = (int) Math.ceil(opt.outWidth / (float) mask.getWidth());
                if (heightRatio > 1 || widthRatio > 1) {
                    if (heightRatio > widthRatio) {
                        opt.inSampleSize = widthRatio;
                    } else {
                        opt.inSampleSize = heightRatio;
                    }
                }
                opt.outWidth = mask.getWidth();
                opt.outHeight = mask.getHeight();
                return BitmapFactory.decodeFile(imagePath, opt);
            } catch (Exception e) {
                Log.i(LOG_TAG, "exception caught in bitamp creation");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the PHOTO blob of the first row at the URI. It returns null for a null URI, no rows
     * or a read error. The cursor is closed in finally.
     */
    public static byte[] loadContactPhotoThumbnail(String uri) {
        byte[] imageBytes = null;
        if (uri != null) {
            Uri photoUri = Uri.parse(uri);
            Cursor cursor = ImgPhone.getSystemContext().getContentResolver().query(photoUri, new String[] {ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    imageBytes = cursor.getBlob(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return imageBytes;
    }

    /**
     * Decodes with a sample size matched to the target, centre-crops and scales to exactly width
     * by height, recycles the intermediate bitmap and shows the result. Null bytes leave the view
     * unchanged.
     */
    public static void setContactImageincallscreen(ImageView imageView, byte[] imageBytes, int width, int height)
            throws FileNotFoundException {
        if (imageBytes != null) {
            Log.i("Test height and width", height + " : " + width);
            Bitmap sampledBitmap = scaleBitmap(width, height, imageBytes);
            Bitmap scaledBitmap = createScaledBitmap(sampledBitmap, width, height);
            // The sampled bitmap is recycled only after the scaled copy exists, because
            // createScaledBitmap draws from it.
            sampledBitmap.recycle();
            imageView.setImageResource(0);
            imageView.setImageBitmap(scaledBitmap);
            imageView.invalidate();
        }
    }

    private static Bitmap scaleBitmap(int dstWidth, int dstHeight, byte[] imageBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight);
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
    }

    /**
     * Divides along the side that limits the crop. Example: 1200x800 into 300x300 has the wider
     * source aspect, so 800 / 300 gives 2. Integer division gives 0 when the target is larger than
     * the source, and the decoder treats that like 1.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if ((float) srcWidth / srcHeight > (float) dstWidth / dstHeight) {
            return srcHeight / dstHeight;
        }
        return srcWidth / dstWidth;
    }

    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight) {
        try {
            Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight);
            Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight);
            Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
            new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
            return scaledBitmap;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Centre crop with the target's aspect ratio. Example: 1200x800 into 300x300 keeps the full
     * 800 height and an 800-wide band starting at 200, giving Rect(200, 0, 1000, 800).
     */
    public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float srcWidthF = srcWidth;
        float srcHeightF = srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;
        if (srcWidthF / srcHeightF > dstAspect) {
            int srcRectWidth = (int) (srcHeightF * dstAspect);
            int srcRectLeft = (srcWidth - srcRectWidth) / 2;
            return new Rect(srcRectLeft, 0, srcRectWidth + srcRectLeft, srcHeight);
        }
        int srcRectHeight = (int) (srcWidthF / dstAspect);
        int srcRectTop = (srcHeight - srcRectHeight) / 2;
        return new Rect(0, srcRectTop, srcWidth, srcRectHeight + srcRectTop);
    }

    /**
     * The whole target area, so the crop chosen by calculateSrcRect fills it exactly.
     */
    public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        return new Rect(0, 0, dstWidth, dstHeight);
    }

    /**
     * Decodes at one eighth scale and saves the result as JPEG quality 75 in external Pictures,
     * under a name built from the current time. It returns null if decoding fails. The file is
     * still returned when the write inside the inner try fails.
     */
    public static File doImageCompress(String imagePath) {
        Log.i(LOG_TAG, "Inside doImageCompress" + imagePath);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        Log.e("optwidth", "" + opt.outWidth);
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 8;
        Bitmap compressedBitmap;
        try {
            compressedBitmap = BitmapFactory.decodeFile(imagePath, opt);
        } catch (Exception e) {
            Log.i(LOG_TAG, "Exception in BitmapFactory.decodeFile:" + e.getMessage());
            compressedBitmap = null;
        }
        if (compressedBitmap == null) {
            return null;
        }
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
        Log.i(LOG_TAG, "file path in doImageCompress" + folderPath);
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Calendar calendar = Calendar.getInstance();
        String fileName = "Ft_compres_file" + new SimpleDateFormat("HH_mm_ss_sss").format(calendar.getTime()).toString();
        Log.i(LOG_TAG, "File name of compressed file is => " + fileName);
        File compressedFile = new File(folder, fileName + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(compressedFile);
            try {
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                Log.i(LOG_TAG, "Exception in BitmapFactory.createBitmap:" + e.getMessage());
            }
            Log.i(LOG_TAG, "compressed file size is " + compressedFile.length());
            return compressedFile;
        } catch (Exception e) {
            Log.i(LOG_TAG, "catch in doImageCompress");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when any CS call exists or when getPresentCalls counts any call.
     */
    public static boolean getIsPhoneCallProgress() {
        if(ApiUtils.getNumberOfPresentCsCalls() > 0 || ApiUtils.getPresentCalls() > 0)return true;
        return false;
    }

    /**
     * Reparses the string from one pattern into another. On a parse failure the input comes back
     * unchanged.
     */
    public static String formateDateFromstring(String inputFormat,String outputformat, String inputString){

        String outputString = inputString;
        SimpleDateFormat inputParser = new SimpleDateFormat(inputFormat);
        try {
            Date date = inputParser.parse(inputString);
            SimpleDateFormat formatter = new SimpleDateFormat(outputformat);
            outputString = formatter.format(date);
            Log.i("AppUtils", "history format time =" + outputString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputString;
    }


    /**
     * Downscales a picture for sending. If the decoded image already fits the given bounds, the
     * original path is returned. Otherwise the image is scaled with FIT, written as JPEG quality
     * 75 to temp_image_<j>.jpg in the sent-images folder, and that path is returned. Any failure,
     * including one thrown while decoding, also returns the original path.
     */
    public static String decodeFile(String path,int DESIREDWIDTH, int DESIREDHEIGHT, int j) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;
        try
        {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);

            if (!(unscaledBitmap.getWidth() <= DESIREDWIDTH && unscaledBitmap.getHeight() <= DESIREDHEIGHT)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, DESIREDWIDTH, DESIREDHEIGHT, ScalingUtilities.ScalingLogic.FIT);
            }
            else {
                unscaledBitmap.recycle();
                return path;
            }
            // Store to tmp file

            String extr = getFlowChatSentImagesDirPath();

            File f = new File(extr);

            // j keeps several temporary files apart; a second call with the same j overwrites the
            // earlier file.
            File tmpFile = new File(f.getAbsolutePath(), "temp_image_"+j+".jpg");
            if (tmpFile.exists()) {
                tmpFile.delete();
                tmpFile = new File(f.getAbsolutePath(), "temp_image_"+j+".jpg");
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(tmpFile);
                // Part 3: Compress
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
                strMyImagePath = tmpFile.getAbsolutePath();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            scaledBitmap.recycle();

        } catch (Throwable e)
        {
        }

        if (strMyImagePath == null)
        {
            return path;
        }
        return strMyImagePath;
    }

    /**
     * Formats the default display size as '{width,height}', for example '{1080,1920}'.
     */
    public static String getScreenResolution(Context context){
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return "{"+metrics.widthPixels+","+metrics.heightPixels+"}";
    }

    /**
     * Reused by every getFavoriteContacts call, so each call returns this same list object and
     * refills it.
     */
    private static ArrayList<String> favoriteItemsList = new ArrayList<String>();

    /**
     * Collects the numbers of starred contacts first. It then adds the numbers of outgoing history
     * entries that belong to a contact and do not already match a listed number under
     * PhoneNumberUtils.compare. A starred contact whose number cannot be found adds null.
     */
    public static ArrayList<String> getFavoriteContacts( Context context ) {

        // removeAll with the list itself as argument empties it.
        if(favoriteItemsList.isEmpty() == false) {
            favoriteItemsList.removeAll(favoriteItemsList);
        }
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.STARRED
        };

        String selClause;

        selClause = ContactsContract.Contacts.STARRED + "='1'"; //for displaying only contact that are included in favorites

        Cursor contacts = context.getContentResolver().query(
                uri,
                projection,
                selClause,
                null,
                null
        );
        Intent actionIntent;
        // The cursor is tested before every move, so a null cursor just skips the loop.
        while (contacts != null && contacts.moveToNext()) {

            int contactId = contacts.getInt(contacts.getColumnIndex(ContactsContract.Contacts._ID));
            actionIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri1 = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));

            String lookupKey = actionIntent.setData(uri1).toUri(0);
            String name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactPhoneNumber = retrieveContactNumber(contactId);
            Log.d("AppUtils", "favorite contacts = "+contactPhoneNumber);
            favoriteItemsList.add(contactPhoneNumber);
        }

        if (contacts != null)
            contacts.close();

        // Only outgoing history entries whose number maps to a contact are considered below.
        ArrayList<UnifiedHistory> unifiedHistories = AppMain.rcsAppMain.getCallHistoryList();
        if (unifiedHistories != null && !unifiedHistories.isEmpty()){
            for(int i = 0;i<unifiedHistories.size();i++){
                if(unifiedHistories.get(i).inoutType == InOutType.OUTGOING){
                    if (contactExists(context, unifiedHistories.get(i).uri)) {
                        boolean isFavorite = false;
                        String uriData = unifiedHistories.get(i).uri;
                        for (int index = 0; index < favoriteItemsList.size(); index++) {
                            if (PhoneNumberUtils.compare(uriData,favoriteItemsList.get(index))){
                                isFavorite = true;
                                break;
                            }
                        }
                        if (!isFavorite){
                            Log.d("AppUtils", "Adding phoneNumber:"+uriData);
                            favoriteItemsList.add(uriData);
                        }
                    }
                }
            }
        }

        return favoriteItemsList;
    }

    /**
     * Looks up the contact's number through the contact engine. An id of 0, or an unknown contact,
     * gives null.
     */
    public static String retrieveContactNumber(int contactId) {

        String contactPhoneNumber = null;

        if (contactId != 0L) {
            ContactInfo contactInfoStruct = null;
            contactInfoStruct = CallbackHandler.contact.getContactByContactId(contactId);

            if(contactInfoStruct != null){
                contactPhoneNumber = contactInfoStruct.telNo;
            }

            Log.d("AppUtils", "Contact Phone Number: "+ contactPhoneNumber);
        }
        return contactPhoneNumber;
    }

    public static void setScreenLockFlag(boolean lockScreenFlag) {
        screenLockFlag = lockScreenFlag;
    }

    public static boolean getScreenLocked() {
        return screenLockFlag;
    }

    /**
     * Stores in screenLockFlag whether the keyguard is currently restricting input.
     */
    public static void setScreenLocked(Context context) {

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if( myKM.inKeyguardRestrictedInputMode()) {
            //it is locked
            Log.i("AppUtils", "Screen locked");
            setScreenLockFlag(true);
        } else {
            //it is not locked
            Log.i("AppUtils", "Screen lock opened");
            setScreenLockFlag(false);
        }
    }

    /**
     * Reports whether the PhoneLookup filter for the URI-encoded number returns any row. The
     * cursor is closed in finally, including on the early return.
     */
    public static boolean contactExists(Context context, String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(number));

        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };

        Cursor cur = context.getContentResolver().query(uri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    return true;
                }
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }


    /**
     * Uses the same lookup as contactExists and returns the first row's display name, or null.
     */
    public static String getContactDisplayName(Context context, String number) {
        String name = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,Uri.encode(number));

        String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME };

        Cursor cur = context.getContentResolver().query(uri, mPhoneNumberProjection, null, null, null);
        try {
            if (cur != null) {
                if (cur.moveToFirst()) {
                    name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
            }
        } finally {
            if (cur != null)
                cur.close();
        }
        return name;
    }

    /**
     * Formats a byte count given as text, adding the kb_str, mb_str or gb_str suffix. Values below
     * 1024 are kept as they are; values below 1024*1024 are divided by 1024; larger values are
     * divided by 1024 twice, truncating each time. '2048' gives '2' followed by mb_str. Text that
     * is not a number throws NumberFormatException.
     */
    public static String unitConvertor(String value)
    {
        long bytes = Long.parseLong(value);
        if (bytes < 1024)
        {
            return value +AppMain.mContext.getString(R.string.kb_str);
        }
        else if (bytes/1024 < 1024){
            return String.valueOf(bytes/1024)+AppMain.mContext.getString(R.string.mb_str);
        }
        else
        {
            return String.valueOf((bytes/1024)/1024)+AppMain.mContext.getString(R.string.gb_str);
        }
    }

    /**
     * Decodes the file, scales it to width by height, and masks it with DST_IN onto a canvas of
     * the mask's own size, so the result has the mask's dimensions. A missing file, a null path or
     * a caught exception gives null.
     */
    public static Bitmap loadFileToBitmap(Context context, String path, int height, int width) {
        Bitmap bitmapScaled = null;
        Bitmap mOriginal = null;
        if(path != null)
        {
            Log.d("AppUtils", "loadFileToBitmap :::::"+ path);
            File fileObj = new File(path);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            opt.inJustDecodeBounds = false;
            int heightRatio = (int)Math.ceil(opt.outHeight/(float)height);
            int widthRatio = (int)Math.ceil(opt.outWidth/(float)width);

            if (heightRatio > 1 || widthRatio > 1)
            {
                if (heightRatio > widthRatio)
                {
                    opt.inSampleSize = widthRatio;
                }
                else
                {
                    opt.inSampleSize = heightRatio;
                }
            }

            opt.outWidth = width;
            opt.outHeight = height;


            try {
                mOriginal = BitmapFactory.decodeStream(new FileInputStream(fileObj), null, opt);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            try {

                    /*resize the bit map*/
                bitmapScaled = Bitmap.createScaledBitmap(mOriginal,width, height,false);
                Bitmap mask = BitmapFactory.decodeResource(context.getResources(), R.drawable.mask);
                Bitmap rbmp = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(rbmp);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                c.drawBitmap(bitmapScaled, 0, 0, null);
                c.drawBitmap(mask, 0, 0, paint);
                paint.setXfermode(null);

                return rbmp;
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Returns the model alone when it already starts with the manufacturer, otherwise the
     * manufacturer and model; both go through capitalize. The prefix test is case-sensitive.
     * Example: manufacturer 'vendor' and model 'vendor pro 2' give 'Vendor Pro 2'.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter at the start and the first letter after each whitespace, and
     * leaves every other character unchanged. Empty or null input is returned as it is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Ringer modes 0, 1 and 2 are AudioManager's silent, vibrate and normal values. Any other
     * value gives null.
     */
    public static SoundState returnPhoneSoundState(){

        AudioManager am = (AudioManager)AppMain.mContext.getSystemService(Context.AUDIO_SERVICE);
        int audioMode = am.getRingerMode();
        switch (audioMode){
            case 0:
                Log.i("AppUtils", "Silent mode");
                return SoundState.ON_SILENT;
            case 1:
                Log.i("AppUtils", "Vibrate mode");
                return SoundState.ON_VIBRATION;
            case 2:
                Log.i("AppUtils", "Normal mode");
                return SoundState.ON_RING;

        }
        return null;
    }

    /**
     * Group ids are kept in a dedicated preferences file keyed by conference id. Null arguments
     * give null here and write nothing in the setter.
     */
    public static String getGroupIdWithConfId(Context context, String confId) {
        if (context == null  ||  confId == null) {
            return null;
        }

        String firetvSessionKeyForGroups = "firetvgroupchat";
        SharedPreferences settings = context.getSharedPreferences(firetvSessionKeyForGroups, 0);
        return settings.getString(confId, null);
    }

    public static void setGroupIdWithConfId(Context context, String groupId, String confId) {
        if (context == null  ||  groupId == null  ||  confId == null) {
            return;
        }

        String firetvSessionKeyForGroups = "firetvgroupchat";
        SharedPreferences settings = context.getSharedPreferences(firetvSessionKeyForGroups, 0);
        Editor editor = settings.edit();

        editor.putString(confId, groupId);
        editor.commit();
    }
    /**
     * True when called on the thread that owns the main looper.
     */
    public static boolean isRunningOnMainThread(){
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The codes follow the ContactsContract phone TYPE values. Code 7 and any unknown code give
     * 'Other'.
     */
    public static String convertIntPhoneType(int phoneType) {
        String typeName;
        switch (phoneType) {
            case 0:
                typeName = "Custom";
                break;
            case 1:
                typeName = "Home";
                break;
            case 2:
                typeName = "Mobile";
                break;
            case 3:
                typeName = "Work";
                break;
            case 4:
                typeName = "Fax Work";
                break;
            case 5:
                typeName = "Fax Home";
                break;
            case 6:
                typeName = "Pager";
                break;
            case 8:
                typeName = "Callback";
                break;
            case 9:
                typeName = "Car";
                break;
            case 10:
                typeName = "Company Main";
                break;
            case 11:
                typeName = "Isdn";
                break;
            case 12:
                typeName = "Main";
                break;
            case 13:
                typeName = "Other Fax";
                break;
            case 14:
                typeName = "Radio";
                break;
            case 15:
                typeName = "Telex";
                break;
            case 16:
                typeName = "Tty Tdd";
                break;
            case 17:
                typeName = "Work Mobile";
                break;
            case 18:
                typeName = "Work Pager";
                break;
            case 19:
                typeName = "Assistant";
                break;
            case 20:
                typeName = "Mms";
                break;
            default:
                typeName = "Other";
                break;
        }
        return typeName;
    }

}
