package com.calmetix.imgtec.apps;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.animation.ProvisioningAppListener;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.CoreBroadCastReceiver;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.settings.ConfigParam;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

@SuppressWarnings("deprecation")
public class CallbackHandler
{
    public static ImgCall call;
    public static ImgPhone phone;
    public static ImgAccount account;
    public static ImgSettings settings;
    public static ImgContacts contact;
    public static ImgCapability capability;
    static LoginCallbackListener mLoginListener;
    static ProvisioningAppListener mProvisioningAppListener;



    /** System state that is reported from callback */
    public static ImgCommonInterface.ImgPhoneState mCurrentSystemState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE;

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
     * Wall-clock time in ms of the last chat notification in vibrate mode; 0 means none yet.
     */
    public static long prevChatRcvMsgTime = 0;

    /**
     * Queued file transfer entry
     */
    public static class FtQueue {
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
        FtQueue(String uri,
                String filePathVal,
                File file,
                int fileSize,
                String thumbnail_file_path,
                String contentType,
                String fileExtension) {
            this.uri = uri;
            this.filePath = filePathVal;
            this.file = file;
            this.fileSize = fileSize;
            this.thumbnail_file_path = thumbnail_file_path;
            this.contentType = contentType;
            this.fileExtension = fileExtension;
            // -1 marks a transfer that has no transaction id yet. Retries start at zero.
            this.ftTransactionId = -1;
            this.retryCount = 0;
            // The session id is taken from the wall clock, so two entries created in the same
            // millisecond share an id.
            this.ftSessionId = System.currentTimeMillis();
            this.ftSendState = 100;

        }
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
                            .withValue(ContactsContract.StatusUpdates.MODE, -1)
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
            v.setAlpha((float) oldAlpha);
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
