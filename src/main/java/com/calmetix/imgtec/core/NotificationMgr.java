/*
 * Builds and posts the app's status-bar notifications for chat messages, group creation, missed
 * and ongoing calls, call rating, remaining balance and call forwarding, through one process-wide
 * NotificationMgr obtained from getInstance. On API 26 and later most show methods register their
 * notification channel first and use Notification.Builder; older releases get the same content
 * through NotificationCompat.Builder, so most logic appears twice and both copies must change
 * together. Chat notifications accumulate: the cached chat builders and messagesJsonList grow with
 * each message until removeNotification is called with the CHAT_RECEIVED index, which resets them.
 * A rate left in callRate by showCallForwardNotification is consumed by the next balance
 * notification, and removing a call notification re-posts one for any call still active.
 */
package com.calmetix.imgtec.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.call.IncomingVideoRequest;
import com.calmetix.imgtec.apps.call.OutgoingCall;
import com.calmetix.imgtec.apps.call.VideoCallScreen;
import com.calmetix.imgtec.apps.icm.UserExperienceActivity;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.ChatMsgInfoData;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Instances come only from getInstance, so the static context and NotificationManager below are
 * fixed by the first caller and shared by every method, including the chat builders that carry
 * state from one message to the next.
 */
public class NotificationMgr {

        static int notificationId = 0;
        private static final String TAG = "NotificationMgr";
        /**
         * Static but assigned through the instance in the constructor; it holds the Context from
         * the first getInstance call for the rest of the process and backs every getString,
         * resource and PendingIntent call here.
         */
        private static Context context;
        private static NotificationMgr noti;
        /**
         * Stays null when the constructor receives a null Context. showCallNotification,
         * removeNotification, removeActiveListNotification and clearAllNotifications check for
         * null before using it.
         */
        private static NotificationManager mNotificationManager;
        boolean IncomingCancelFlag = false;
        boolean outGoingCancelFlag = false;
        private GlobalData globalData = GlobalData.getInstance();
        private ApiUtils apiUtils = ApiUtils.getInstance();
        private AppUtils appUtils = AppUtils.getInstance();
        /**
         * The context field is assigned before the null check, so a null argument leaves both
         * context and mNotificationManager null rather than throwing here.
         */
        private NotificationMgr(Context context) {
            
                this.context = context;
                    if (context == null) {
                    return;
                    }
                // The system NotificationManager is looked up once and reused for every notify,
                // cancel and channel call in the class.
                mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        
        /**
         * Id of the low-importance channel created by createSystemServiceNotificationChannel;
         * removeServiceNotificationChannel does not delete this one.
         */
        private String mChannelId = "stack_service_calmetix";

        /**
         * Channels only exist from API 26, so on older releases this does nothing. The lookup
         * before createNotificationChannel means a second call leaves the already registered
         * channel, with any settings the user changed, as it is.
         */
        public void createSystemServiceNotificationChannel() {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
                        CharSequence name = context.getString(R.string.system_state);
                        // The channel object is built on every call but only registered when no
                        // channel with this id exists yet; LOW importance posts without sound or
                        // heads-up display.
                        NotificationChannel mChannel = new NotificationChannel(mChannelId, name,NotificationManager.IMPORTANCE_LOW);
            if ( mNotificationManager.getNotificationChannel(mChannelId) == null  ) {
                            mNotificationManager.createNotificationChannel(mChannel);
                        }
                }
        }
        /**
         * Channel ids for messaging, call, balance and call-forward notifications. The
         * NotificationCompat builders below API 26 receive these ids too, where the support
         * library ignores them.
         */
        private String mMessagingChannelId = "messaging_channel";
        private String mCallChannelId = "call_channel";
        private String mBalanceChannelId = "balance_channel";
        private String mcallFwdChannelId = "callfwd_channel";
        /**
         * HIGH importance is the only level here that lets the system show call notifications as
         * heads-up and play sound; it is shared by missed-call, ongoing-call and call-rating
         * notifications.
         */
        private void createCallNotificationChannel() {
                String CALL_NOTI_CHANNEL_ID = mCallChannelId;
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String name = context.getString(R.string.call_notification);
                        String description = context.getString(R.string.call_noti_description);
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel mChannel = new NotificationChannel(CALL_NOTI_CHANNEL_ID, name, importance);
                        // The description is what the system settings screen shows under the
                        // channel name.
                        mChannel.setDescription(description);

                // Registers only when absent, so repeated calls from each show method do not reset
                // the user's choices for this channel.
                if (mNotificationManager.getNotificationChannel(CALL_NOTI_CHANNEL_ID) == null) {
                            mNotificationManager.createNotificationChannel(mChannel);
                        }
                }
        }
        /**
         * DEFAULT importance: balance notices sound and appear in the shade but do not pop up as
         * heads-up.
         */
        private void createBalanceNotificationChannel() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
                        String notfyTitle = context.getString(R.string.bal_notfy_title);
            String notfyDisc = context.getString(R.string.flow_bal_noti);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(mBalanceChannelId, notfyTitle, importance);
            mChannel.setDescription(notfyDisc);
            // Same register-once check as the other channel helpers, letting
            // showBalanceNotification call this on every post.
            if ( mNotificationManager.getNotificationChannel(mBalanceChannelId) == null ) {
                            mNotificationManager.createNotificationChannel(mChannel);
                        }
                }
        }
        
         /**
          * Call-forward channel at DEFAULT importance; showCallForwardNotification calls it before
          * every post on API 26 and later.
          */
         private void createCallFwdNotificationChannel() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String notfyTitle = context.getString(R.string.call_fwd_title);
            String notfyDisc = context.getString(R.string.call_fwd_noti);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(mcallFwdChannelId, notfyTitle, importance);
            mChannel.setDescription(notfyDisc);

            if (mNotificationManager.getNotificationChannel(mcallFwdChannelId) == null ) {
                            mNotificationManager.createNotificationChannel(mChannel);
                        }
                }
        }
         /**
          * Messaging channel shared by both chat-message paths and group-created notices; DEFAULT
          * importance, registered only if missing.
          */
         private void createChatMessageNotificationChannel() { 
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { 
                                        String id = mMessagingChannelId;
                                        String notfyTitle = context.getString(R.string.chat_notfy_title); 
                String notfyDisc = context.getString(R.string.grp_sig_chat_noti); 
                int importance = NotificationManager.IMPORTANCE_DEFAULT; 
                NotificationChannel mChannel = new NotificationChannel(id, notfyTitle, importance); 
                mChannel.setDescription(notfyDisc); 
                if (mNotificationManager.getNotificationChannel(id) == null) { 
                                                mNotificationManager.createNotificationChannel(mChannel); 
                                        } 
                                } }


        
        /**
         * Synchronized so two first callers cannot create two instances. The context argument only
         * counts on the very first call; later arguments are ignored, so a first call with null
         * leaves this instance without a NotificationManager.
         */
        public static synchronized NotificationMgr getInstance(Context context) {
                    if (noti == null) {
                            noti = new NotificationMgr(context);
                            }
                    return noti;
             }

        /**
         * The init and progress callbacks read this field instead of a local variable, so they act
         * on whichever engine the field references at the moment they run.
         */
        private TextToSpeech textSpeechObj = null;
                /**
                 * Speech is asynchronous: the TextToSpeech constructor returns at once, and the
                 * text is only spoken later from onInit. Each call creates a new engine and stores
                 * it in textSpeechObj.
                 */
                private void convertTextToSpeech( final String speech) {
                        
                    //Handle the text to speech conversion
                                textSpeechObj = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                                                public void onInit(int i) {
                                                                // onInit receives SUCCESS or ERROR; on anything but
                                                                // ERROR the language is set to UK English and the
                                                                // text is queued with QUEUE_ADD, so it plays after
                                                                // anything already queued on that engine. ERROR only
                                                                // logs.
                                                                if ( i != TextToSpeech.ERROR ) {
                                                                            textSpeechObj.setLanguage(Locale. UK);
                                                                                textSpeechObj.speak(speech, TextToSpeech.QUEUE_ADD, null);
                                                                                }
                        
                                                   else Log.d(TAG,"Fail to convert to Text to Speech");

                                           }                         
                        });
                                // Registered right after construction, before initialisation
                                // finishes; onDone and onError shut the engine down to release it
                                // once speaking ends or fails.
                                textSpeechObj.setOnUtteranceProgressListener(new UtteranceProgressListener() {   
                                                 @Override
                             public void onDone(String arg0) {
                                                             textSpeechObj.shutdown();
                                                                      }
                                    @Override
                                    public void onError(String arg0) {
                                                            textSpeechObj.shutdown();
                                                    }

                              @Override
                              public void onStart(String arg0) {
                              }
                        });
                }
        /**
         * Speaks an alert, stores callRate for the next balance notification and posts an
         * auto-cancelling notice. The text appends the rate per minute: callRate "2" gives
         * "<alert_to_redirect_to_pstn_call>. (2/<min>)", where the bracketed parts are string
         * resources.
         */
        public void showCallForwardNotification(String callRate) {

                // Text comes from AppMain.rcsAppMain while the builder uses AppMain.mContext; both
                // are read from AppMain rather than the stored context field.
                convertTextToSpeech(AppMain.rcsAppMain.getString(R.string.voice_alert_to_redirect_to_pstn_call));
                // Kept until the next showBalanceNotification, whose getBalanceNotification folds
                // it into an inbox layout and then sets it back to null.
                this.callRate = callRate;
                Notification noti = null;
                // Platform builder with a channel on API 26 and later, compat builder below; both
                // produce the same title, text and auto-cancel behaviour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createCallFwdNotificationChannel();
                        noti = new Notification.Builder(AppMain.mContext, mcallFwdChannelId)
                                .setSmallIcon(R.drawable.ic_app_small)
                .setContentTitle(AppMain.rcsAppMain.getString(R.string.voip_call_redirected))
                .setContentText(AppMain.rcsAppMain.getString(R.string.alert_to_redirect_to_pstn_call) +". ("+callRate+"/"+AppMain.rcsAppMain.getString(R.string.min)+")")
                .setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).build();
                } else {
                        noti = new NotificationCompat.Builder(AppMain.mContext,mcallFwdChannelId)
                                .setSmallIcon(R.drawable.ic_app_small)
                .setContentTitle(AppMain.rcsAppMain.getString(R.string.voip_call_redirected))
                .setContentText(AppMain.rcsAppMain.getString(R.string.alert_to_redirect_to_pstn_call) +". ("+callRate+"/"+AppMain.rcsAppMain.getString(R.string.min)+")")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true).build();
                }
                // Id 4321 is also used by showBalanceNotification, so a balance notice replaces
                // this one in the panel and the other way round.
                int notificationid = 4321;
             mNotificationManager.notify(notificationid, noti);
             
        }

    /**
     * Null means no pending call-forward rate; a non-null value switches the next balance
     * notification to the inbox layout.
     */
    private String callRate = null;
        /**
         * Chooses the builder type by API level, creates the balance channel when needed and
         * leaves content and alert choice to the matching getBalanceNotification overload.
         */
        public void showBalanceNotification(int balance) {
                Notification notification = null;
                // Default notification sound; it is only attached when the phone is in ring mode
                // and no call is present.
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                       createBalanceNotificationChannel();
                       notification = getBalanceNotification(new Notification.Builder(AppMain.mContext,mBalanceChannelId),balance,alarmSound);
                } else {
            NotificationCompat.Builder balanceNotification =  new NotificationCompat.Builder(AppMain.mContext,mBalanceChannelId);
                notification = getBalanceNotification(balanceNotification,balance,alarmSound);
                }

                int notificationid = 4321;
             mNotificationManager.notify(notificationid, notification);
        }
    
    /**
     * With a pending callRate it builds an inbox layout: the redirect line, a balance line and a
     * summary, then clears callRate so the rate is shown once. For balance 30 and callRate "2" the
     * lines are "<alert>.(2/<min>)" and "<bal>30<min>", the summary "<avl_bal>30<cost>2/min".
     * Without a rate it shows a single line "<bal>: 30 <min>" under the available-balance title.
     */
    private Notification getBalanceNotification(Notification.Builder balanceNotification,int balance,Uri alarmSound) {
                Notification.InboxStyle inboxStyle = null;
                balanceNotification.setSmallIcon(R.drawable.ic_app_small);
                        if(callRate != null) {
                                inboxStyle = new Notification.InboxStyle();
                                inboxStyle.addLine(AppMain.rcsAppMain.getString(R.string.alert_to_redirect_to_pstn_call) +".("+callRate+"/"+AppMain.rcsAppMain.getString(R.string.min)+")");
                inboxStyle.addLine(AppMain.rcsAppMain.getString(R.string.bal) +balance+AppMain.rcsAppMain.getString(R.string.min));
                inboxStyle.setSummaryText(AppMain.rcsAppMain.getString(R.string.avl_bal)+balance+AppMain.rcsAppMain.getString(R.string.cost)+callRate+"/min");
                balanceNotification.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setStyle(inboxStyle).setNumber(1);
                // Cleared here so a later balance update without a new redirect falls back to the
                // plain single-line layout.
                callRate = null;
            } else {
                        balanceNotification
                                 .setContentTitle(context.getString(R.string.available_balance))
                                 .setContentText(AppMain.rcsAppMain.getString(R.string.bal)+": "+balance+" "+AppMain.rcsAppMain.getString(R.string.min));

          }
                // Auto-cancel removes the notice when the user taps it.
                balanceNotification.setPriority(Notification.PRIORITY_DEFAULT)
                                             .setAutoCancel(true);
               // The alert follows the phone's sound state: ring mode plays the default sound
               // unless any CS call or other call is present, so it never sounds over a call;
               // vibrate mode uses pattern {500, 500}, a 500 ms wait then 500 ms of vibration;
               // silent mode only flashes a yellow LED 4000 ms on and 4000 ms off. Any other state
               // leaves the builder without an alert.
               if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING)
               {
                        if ( ( ApiUtils.getNumberOfPresentCsCalls() > 0 )  || ( ApiUtils.getPresentCalls() > 0) )
                        {
                              //Do Nothing
              }
           else  balanceNotification.setSound(alarmSound);
               }
                   else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                          balanceNotification.setVibrate(new long[] {500,500});

                   else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                               balanceNotification.setLights(Color.YELLOW, 4000, 4000);

                  // Built only after every setter above, so the returned Notification carries the
                  // chosen style and alert.
                  return balanceNotification.build();
    }
    /**
     * NotificationCompat twin of the platform overload, used below API 26; changes to either
     * overload need the same change in the other.
     */
    private Notification getBalanceNotification(NotificationCompat.Builder balanceNotification,int balance,Uri alarmSound) {
                NotificationCompat.InboxStyle inboxStyle = null;
                balanceNotification.setSmallIcon(R.drawable.ic_app_small);
                        if(callRate != null) {
                                // Passing the builder to the InboxStyle constructor attaches the
                                // style to it; setStyle below attaches the same style again.
                                inboxStyle = new NotificationCompat.InboxStyle(balanceNotification);
                                inboxStyle.addLine(AppMain.rcsAppMain.getString(R.string.alert_to_redirect_to_pstn_call) +".("+callRate+"/"+AppMain.rcsAppMain.getString(R.string.min)+")");
                inboxStyle.addLine(AppMain.rcsAppMain.getString(R.string.bal) +balance+AppMain.rcsAppMain.getString(R.string.min));
                inboxStyle.setSummaryText(AppMain.rcsAppMain.getString(R.string.avl_bal)+balance+AppMain.rcsAppMain.getString(R.string.cost)+callRate+"/min");
                balanceNotification.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setStyle(inboxStyle).setNumber(1);
                // Clears the pending rate exactly as the platform overload does, so the redirect
                // text appears in one balance notice only.
                callRate = null;
            } else {
                        balanceNotification
                                 .setContentTitle(context.getString(R.string.available_balance))
                                 .setContentText(AppMain.rcsAppMain.getString(R.string.bal)+": "+balance+" "+AppMain.rcsAppMain.getString(R.string.min));

          }
                balanceNotification.setPriority(Notification.PRIORITY_DEFAULT)
                                             .setAutoCancel(true);
               // Same alert rules as the platform overload: sound in ring mode only without calls,
               // a 500/500 ms vibration pattern, or a yellow LED in silent mode.
               if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING)
               {
                        if ( ( ApiUtils.getNumberOfPresentCsCalls() > 0 )  || ( ApiUtils.getPresentCalls() > 0) )
                        {
                              //Do Nothing
              }
           else  balanceNotification.setSound(alarmSound);
               }
                   else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                          balanceNotification.setVibrate(new long[] {500,500});

                   else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                               balanceNotification.setLights(Color.YELLOW, 4000, 4000);

                  return balanceNotification.build();
    }

        /**
         * Cached across calls so consecutive chat messages update one growing notification.
         * removeNotification with the CHAT_RECEIVED ordinal nulls both builders, which makes the
         * next message start a fresh one.
         */
        private NotificationCompat.Builder chatNotificationCompatBuilder = null;
        private Notification.Builder chatNotificationBuilder = null;
        /**
         * One JSON entry per message since the last reset, with keys from, message and chatType;
         * it is recreated whenever a chat builder is created and supplies the inbox lines.
         */
        private ArrayList<JSONObject> messagesJsonList = null;
        
		/**
		 * Does nothing in VOIP client mode. Otherwise it cancels the notification at index,
		 * creates or reuses the chat builder and posts it under id index. Group name and message
		 * from a GCMgmtObject are applied only when the builder is being created, so an existing
		 * builder keeps its earlier title and text. onlyForSound is only logged.
		 */
		public void showIncomingIMGroupCreatedNotification(int index, Object objTemp,boolean onlyForSound) {
                if ( ApiUtils.getDefaultClientMode(AppMain.mContext) == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                      //Not to display incall Notification when its VOIP Client
                return;
            }
            Log.d(TAG, "Inside showIncomingIMGroupCreatedNotification: " + onlyForSound);
                    Uri alarmSound =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
             // The intent opens Chat without extras and without FLAG_ACTIVITY_NEW_TASK, unlike the
             // other chat notifications.
             Intent intent = new Intent(context,Chat.class);

                // When index is the CHAT_RECEIVED ordinal this also nulls the chat builders and
                // clears messagesJsonList, so the branch below creates a fresh builder carrying
                // this group's name and message.
                removeNotification(index);
                try {
                      if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createChatMessageNotificationChannel();
                        if( objTemp instanceof GCMgmtObject)
                {
                    GCMgmtObject objReceived = (GCMgmtObject)objTemp;
                    // The group name comes from the database by groupID; the call runs inside the
                    // try, so a failure there is printed and nothing is posted.
                    String groupName = CallbackHandler.db.getGroupNameFromGroupId(objReceived.groupID);
                     
                    if ( chatNotificationBuilder == null ) {
                    messagesJsonList = new ArrayList<JSONObject>();
                                            chatNotificationBuilder = new Notification.Builder(context,mMessagingChannelId);

                        // CATEGORY_MESSAGE lets the system treat the notice as a message for
                        // ranking and do-not-disturb rules.
                        chatNotificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                        chatNotificationBuilder.setSmallIcon(R.drawable.ic_app_small);
                        chatNotificationBuilder.setContentText(objReceived.message);
                        chatNotificationBuilder.setContentTitle(groupName);
                    }
                        
                }
                                // Alert chosen as for balance notices: default sound in ring mode
                                // when no call is present, 500/500 ms vibration in vibrate mode,
                                // yellow LED 4000/4000 ms in silent mode.
                                if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING)
                                {
                                        if ( ( ApiUtils.getNumberOfPresentCsCalls() > 0 )  || ( ApiUtils.getPresentCalls() > 0) )
                                        {
                                             //Do Nothing
                        }
                        else  chatNotificationBuilder.setSound(alarmSound);
                                }
                                    else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                                           chatNotificationBuilder.setVibrate(new long[] {500,500});

                                    else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                                                chatNotificationBuilder.setLights(Color.YELLOW, 4000, 4000);

                // index serves as the PendingIntent request code with FLAG_UPDATE_CURRENT, so a
                // later notification using the same index updates this PendingIntent instead of
                // creating a second one.
                PendingIntent contentIntent = PendingIntent.getActivity(context,index,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                chatNotificationBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis());
                // Posted under the raw index as notification id, and setWhen stamps it with the
                // current time so it sorts as the newest.
                mNotificationManager.notify(index, chatNotificationBuilder.build());
                      } else {
                            if( objTemp instanceof GCMgmtObject)
                {
                    // Compat path below API 26, matching the platform branch above step for step.
                    GCMgmtObject objReceived = (GCMgmtObject)objTemp;
                    String groupName = CallbackHandler.db.getGroupNameFromGroupId(objReceived.groupID);
                        
                    if ( chatNotificationCompatBuilder == null ) {
                        messagesJsonList = new ArrayList<JSONObject>();
                        chatNotificationCompatBuilder = new NotificationCompat.Builder(context,mMessagingChannelId);   
                        chatNotificationCompatBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                        chatNotificationCompatBuilder.setSmallIcon(R.drawable.ic_app_small);
                        chatNotificationCompatBuilder.setContentText(objReceived.message);
                        chatNotificationCompatBuilder.setContentTitle(groupName);
                    }
                        
                }
                                // Compat copy of the sound-state alert choice above.
                                if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING)
                                {
                                        if ( ( ApiUtils.getNumberOfPresentCsCalls() > 0 )  || ( ApiUtils.getPresentCalls() > 0) )
                                        {
                                             //Do Nothing
                        }
                        else  chatNotificationCompatBuilder.setSound(alarmSound);
                                }
                                    else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                                           chatNotificationCompatBuilder.setVibrate(new long[] {500,500});

                                    else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                                                chatNotificationCompatBuilder.setLights(Color.YELLOW, 4000, 4000);

                PendingIntent contentIntent = PendingIntent.getActivity(context,index,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                chatNotificationCompatBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis());
                // Posted under id index like the platform branch; the catch below prints any
                // exception and skips posting.
                mNotificationManager.notify(index, chatNotificationCompatBuilder.build());
                      }
                } catch (Exception e) {
            e.printStackTrace();
                }
            
		}
        
        /**
         * Replaced by a new object at the start of each showIncomingIMMessageNotification call,
         * then appended to messagesJsonList, so each list entry is a distinct object.
         */
        JSONObject messageJson = null;
        /**
         * Adds the message to messagesJsonList and rebuilds the shared chat notification. Layout
         * depends on ChatUtils.getUnreadChatUsersCount(): 0 shows the sender as title and opens
         * Chat for the group; 1 shows that conversation, with an inbox of every stored message
         * when more than one is unread; any other value shows the app name with an inbox of all
         * stored messages and opens MainTabActivity on tab 0.
         */
        public void showIncomingIMMessageNotification(int index, ChatMsgInfoData chatData, boolean onlyForSound) {
        if ( ApiUtils.getDefaultClientMode(AppMain.mContext) == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
          //Not to display incall Notification when its VOIP Client
                return;
            }
                Log.d(TAG, "Inside showIncomingIMMessageNotification: " + onlyForSound);
                messageJson = new JSONObject();
            // When onlyForSound is true, name and message are resolved here and written back into
            // chatData, so the caller sees the changes. Single chats take the contact's display
            // name, else the profile name for remoteNumber. Group chats fill a missing name from
            // groupID and prefix the message with the sender, so sender X and message "hi" become
            // "X:hi".
            if(onlyForSound) {
            if(chatData.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()  ) {
                    ContactInfo cInfo= CallbackHandler.contact.getContactByUri(chatData.remoteNumber);
                    if(cInfo!=null) {
                        chatData.name = cInfo.displayName;    
                    } else {
                            chatData.name = CallbackHandler.contact.getProfileNameFromUri(chatData.remoteNumber);
                    }
            } else {
                        if (chatData.name == null)
                        chatData.name = CallbackHandler.db.getGroupNameFromGroupId(chatData.groupID);
                        ContactInfo cInfo=CallbackHandler.contact.getContactByUri(chatData.remoteNumber);
                        if(cInfo!=null)
                                chatData.message = cInfo.displayName + ":"+chatData.message;
                        else 
                        chatData.message = CallbackHandler.contact.getProfileNameFromUri(chatData.remoteNumber) + ":"+chatData.message;
                }
            }
            Uri alarmSound =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Logs the name after the resolution above, so on the onlyForSound path it shows the
            // resolved name.
            Log.d(TAG, "Message from : " + chatData.name);
            Intent intent = null;
            Bundle bundle = new Bundle();
            PendingIntent contentIntent;
            try {
                   if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createChatMessageNotificationChannel();
                    // Created lazily after each reset; messagesJsonList is recreated at the same
                    // moment so the list and the builder start empty together.
                    if (chatNotificationBuilder == null) {
                        messagesJsonList = new ArrayList<JSONObject>();
                        chatNotificationBuilder = new Notification.Builder(context,mMessagingChannelId);
                        chatNotificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                        chatNotificationBuilder.setSmallIcon(R.drawable.ic_app_small);
                    }
                    // Content text is the newest message; the branches below replace it with a
                    // count whenever more than one message is summarised.
                    chatNotificationBuilder.setContentText(chatData.message);


                    // A null name or message is stored as an empty string, so every entry keeps
                    // both keys and later getString calls for them succeed.
                    messageJson.put("from", chatData.name != null ? chatData.name : "");
                    messageJson.put("message",chatData.message != null ? chatData.message : "");
                    // chatType is stored so the many-conversation branch can decide later whether
                    // a line needs a sender prefix.
                    messageJson.put("chatType", chatData.chatType);

                    // The list only grows until removeNotification resets it, and every inbox
                    // below is rebuilt from the whole list, oldest entry first.
                    messagesJsonList.add(messageJson);
                    // The unread-users count from ChatUtils picks one of the three layouts below;
                    // a negative count would take the last branch.
                    int unReadChatUsersCount = ChatUtils.getUnreadChatUsersCount();
                    Log.d(TAG, "Unread users count : " + unReadChatUsersCount);
                    // Opens Chat with FLOW_CHAT_GROUP_ID and SUBJECT extras even when the message
                    // is a single chat; the title is the resolved sender or group name.
                    if (unReadChatUsersCount == 0) {
                                intent = new Intent(context, Chat.class);
                                bundle.putString("FLOW_CHAT_GROUP_ID", chatData.groupID);
                                bundle.putString("SUBJECT", chatData.name);
                                chatNotificationBuilder.setContentTitle(chatData.name);
                    }

                    else if (unReadChatUsersCount == 1) {
                                intent = new Intent(context, Chat.class);
                                int numOfUnRead = 0;

                                if (chatData.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                            numOfUnRead = ChatUtils.getUnreadMessagesCount(chatData.remoteNumber,
                                           GlobalData.eChatType.SINGLE_CHAT);
                            bundle.putString("URI", chatData.remoteNumber);
                            } else {
                            numOfUnRead = ChatUtils.getUnreadMessagesCount(chatData.groupID,  GlobalData.eChatType.GROUP_CHAT);
                            bundle.putString("FLOW_CHAT_GROUP_ID", chatData.groupID);
                            bundle.putString("SUBJECT", chatData.name);

                            }
                            chatNotificationBuilder.setContentTitle(chatData.name);
                            // With more than one unread, say 3, the inbox lists every stored
                            // message body and both summary and content text read "3 messages from
                            // <name>"; with one, the content text stays the newest message.
                            if (numOfUnRead > 1) {
                                Notification.InboxStyle msgStyle = new Notification.InboxStyle();
                        for(JSONObject data : messagesJsonList){
                                msgStyle.addLine(data.getString("message"));
                    }
                        msgStyle.setSummaryText(numOfUnRead + " messages from " + chatData.name);
                        chatNotificationBuilder.setContentText(numOfUnRead + " messages from " + chatData.name);
                            chatNotificationBuilder.setStyle(msgStyle);

                            }
                        // The notification count is the conversation's unread total, which can
                        // differ from the number of lines in messagesJsonList.
                        chatNotificationBuilder.setNumber(numOfUnRead);

                    } else {
                                // Several conversations: tapping opens MainTabActivity with
                                // CURRENT_TAB 0 instead of a single chat.
                                intent = new Intent(context, MainTabActivity.class);
                                bundle.putInt("CURRENT_TAB", 0);

                                // Total unread messages across all chats. For 5 messages in 2
                                // conversations the summary and content text read "5 messages from
                                // 2 conversations".
                                int totalChatCount = ChatUtils.getUnreadChatMessagesCount();
                                chatNotificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                Notification.InboxStyle msgStyle = new Notification.InboxStyle();
                for(JSONObject data : messagesJsonList) {
                    // Group entries are added as stored, since the onlyForSound path already
                    // prefixed them with the sender; single-chat entries get "from:" prepended.
                    if(data.getInt("chatType")==GlobalData.eChatType.GROUP_CHAT.ordinal()  )
                    msgStyle.addLine(data.getString("message"));
                    else msgStyle.addLine(data.getString("from") + ":" + data.getString("message"));
                }
                msgStyle.setSummaryText(totalChatCount + " messages from " + unReadChatUsersCount+" conversations");

                chatNotificationBuilder.setContentText(totalChatCount + " messages from " + unReadChatUsersCount+" conversations");
                            chatNotificationBuilder.setStyle(msgStyle);
                            chatNotificationBuilder.setNumber(totalChatCount);
                    }
                    // Each of the three branches above assigns intent, so it is non-null here.
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from the notification,
                    // outside any existing task of the app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
                    contentIntent = PendingIntent.getActivity(context,index,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmSound =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        // Alerts are rate-limited through the shared
                        // CallbackHandler.prevChatRcvMsgTime, which every call updates. Only a
                        // message more than 2000 ms after the previous one sounds, vibrates or
                        // flashes: messages at 0, 1500 and 4000 ms give durations of 1500 (quiet)
                        // and 2500 (alert), and a steady stream every 1500 ms never alerts.
                        long newMsgRcvTime = System.currentTimeMillis();
                        long duration = newMsgRcvTime - CallbackHandler.prevChatRcvMsgTime;
                        CallbackHandler.prevChatRcvMsgTime = newMsgRcvTime;
                        if (duration > 2000) {
                                    // Within the alert window the usual rules apply: sound in ring
                                    // mode only without calls, a 500/500 ms vibration pattern, or
                                    // a yellow LED in silent mode.
                                    if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                        if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
                                      //Do Nothing
                    } else  chatNotificationBuilder.setSound(alarmSound);
                        } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION) {
                                                chatNotificationBuilder.setVibrate(new long[]{500,500});
                        } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT) {
                          chatNotificationBuilder.setLights(Color.YELLOW, 4000, 4000);
                        }
                        } else {
                                // Because the builder is reused, this removes a sound left by an
                                // earlier message so a quick follow-up posts without it.
                                chatNotificationBuilder.setSound(null);   
                        }

                        chatNotificationBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis());
                                    // Posted under id index, the same id the group-created path
                                    // uses for its notices.
                                    mNotificationManager.notify(index, chatNotificationBuilder.build());

            } else {
                // Compat path below API 26; same structure as the platform branch, using the
                // cached compat builder.
                if (chatNotificationCompatBuilder == null) {
                        messagesJsonList = new ArrayList<JSONObject>();
                        chatNotificationCompatBuilder = new NotificationCompat.Builder(context,mMessagingChannelId);
                        chatNotificationCompatBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                        chatNotificationCompatBuilder.setSmallIcon(R.drawable.ic_app_small);
                    }

                    chatNotificationCompatBuilder.setContentText(chatData.message);


                    // The same empty-string defaults as the platform branch keep both keys present
                    // for the getString calls on the list.
                    messageJson.put("from", chatData.name != null ? chatData.name : "");
                    messageJson.put("message",chatData.message != null ? chatData.message : "");
                    messageJson.put("chatType", chatData.chatType);

                    messagesJsonList.add(messageJson);
                    // Same three-way choice on unread conversations as the platform branch.
                    int unReadChatUsersCount = ChatUtils.getUnreadChatUsersCount();
                    Log.d(TAG, "Unread users count : " + unReadChatUsersCount);
                    if (unReadChatUsersCount == 0) {
                                intent = new Intent(context, Chat.class);
                                bundle.putString("FLOW_CHAT_GROUP_ID", chatData.groupID);
                                bundle.putString("SUBJECT", chatData.name);
                                chatNotificationCompatBuilder.setContentTitle(chatData.name);
                    }

                    else if (unReadChatUsersCount == 1) {
                                intent = new Intent(context, Chat.class);
                                int numOfUnRead = 0;

                                if (chatData.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal()) {
                            numOfUnRead = ChatUtils.getUnreadMessagesCount(chatData.remoteNumber,
                                           GlobalData.eChatType.SINGLE_CHAT);
                            bundle.putString("URI", chatData.remoteNumber);
                            } else {
                            numOfUnRead = ChatUtils.getUnreadMessagesCount(chatData.groupID,  GlobalData.eChatType.GROUP_CHAT);
                            bundle.putString("FLOW_CHAT_GROUP_ID", chatData.groupID);
                            bundle.putString("SUBJECT", chatData.name);

                            }
                            chatNotificationCompatBuilder.setContentTitle(chatData.name);
                            if (numOfUnRead > 1) {
                                // The compat InboxStyle constructor attaches itself to the builder
                                // before the lines are added.
                                NotificationCompat.InboxStyle msgStyle = new NotificationCompat.InboxStyle(chatNotificationCompatBuilder);
                        for(JSONObject data : messagesJsonList){
                                msgStyle.addLine(data.getString("message"));
                    }
                        msgStyle.setSummaryText(numOfUnRead + " messages from " + chatData.name);
                        chatNotificationCompatBuilder.setContentText(numOfUnRead + " messages from " + chatData.name);
                            chatNotificationCompatBuilder.setStyle(msgStyle);

                            }
                        chatNotificationCompatBuilder.setNumber(numOfUnRead);

                    } else {
                                intent = new Intent(context, MainTabActivity.class);
                                bundle.putInt("CURRENT_TAB", 0);

                                // Total unread messages across chats feeds both the summary and
                                // the notification count.
                                int totalChatCount = ChatUtils.getUnreadChatMessagesCount();
                                chatNotificationCompatBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
                NotificationCompat.InboxStyle msgStyle = new NotificationCompat.InboxStyle(chatNotificationCompatBuilder);
                for(JSONObject data : messagesJsonList) {
                    // Group entries go in unchanged, single-chat entries get the "from:" prefix,
                    // as in the platform branch.
                    if(data.getInt("chatType")==GlobalData.eChatType.GROUP_CHAT.ordinal()  )
                    msgStyle.addLine(data.getString("message"));
                    else msgStyle.addLine(data.getString("from") + ":" + data.getString("message"));
                    
                }
                msgStyle.setSummaryText(totalChatCount + " messages from " + unReadChatUsersCount+" conversations");

                chatNotificationCompatBuilder.setContentText(totalChatCount + " messages from " + unReadChatUsersCount+" conversations");
                            chatNotificationCompatBuilder.setStyle(msgStyle);
                            chatNotificationCompatBuilder.setNumber(totalChatCount);
                    }
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
                    contentIntent = PendingIntent.getActivity(context,index,intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmSound =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                        // Same 2000 ms rate limit, using and updating the shared
                        // CallbackHandler.prevChatRcvMsgTime.
                        long newMsgRcvTime = System.currentTimeMillis();
                        long duration = newMsgRcvTime - CallbackHandler.prevChatRcvMsgTime;
                        CallbackHandler.prevChatRcvMsgTime = newMsgRcvTime;
                        if (duration > 2000) {
                                    if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                        if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
                                      //Do Nothing
                    } else  chatNotificationCompatBuilder.setSound(alarmSound);
                        } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION) {
                                                chatNotificationCompatBuilder.setVibrate(new long[]{500,500});
                        } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT) {
                          chatNotificationCompatBuilder.setLights(Color.YELLOW, 4000, 4000);
                        }
                        } else {
                                // Clears a sound kept on the reused compat builder when the
                                // message arrives inside the 2000 ms window.
                                chatNotificationCompatBuilder.setSound(null);   
                        }

                        chatNotificationCompatBuilder.setContentIntent(contentIntent).setWhen(System.currentTimeMillis());
                                    mNotificationManager.notify(index, chatNotificationCompatBuilder.build());
            }   } catch (Exception e) {
                           // JSON errors from put or getString, and any other exception in the
                           // body, end here; the message stays in messagesJsonList but nothing is
                           // posted.
                           e.printStackTrace();
            }   

            return;

        }

        /**
         * Builds a fresh notification from a stored history record rather than the cached
         * builders. A record counts as group-like when it is a GROUP_IM or its subsession is
         * status, bridge-conference invite or bridge-conference end; that test recurs throughout
         * and every copy must stay identical. One unread conversation opens Chat; otherwise
         * MainTabActivity tab 0 with an inbox across all unread users.
         */
        public void showIncomingIMMessageNotification(int index, ImHistory chatHistory) {
                if ( ApiUtils.getDefaultClientMode(AppMain.mContext) == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                      //Not to display incall Notification when its VOIP Client
                        return;
                }

                // Cancels the old notification first; with the CHAT_RECEIVED ordinal this also
                // resets the cached chat builders used by the other overload.
                removeNotification(index);
                Log.i(TAG,"Inside showIncomingIMMessageNotification ");
                // Read once up front; it picks the layout and appears in the multi-conversation
                // summary.
                int totalUnreadUsers = ChatUtils.getUnreadChatUsersCount();
                Log.i(TAG,"*****************************************Unread Chat users count in notification: "+totalUnreadUsers);
                String chatDisplayName = null;
                ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(chatHistory.uniqueId);
                // Group-like records take the group name for uniqueId as title; other records take
                // the contact display name, else the profile name for the same uniqueId.
                if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                        chatDisplayName = CallbackHandler.db.getGroupNameFromGroupId(chatHistory.uniqueId);
                }
                else {
                        if (contactInfo != null)
                        chatDisplayName = contactInfo.displayName;
                        else chatDisplayName = CallbackHandler.contact.getProfileNameFromUri(chatHistory.uniqueId);
                }
            PendingIntent contentIntent;
            Uri alarmSound;
            Bundle bundle = new Bundle();
            Intent intent = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createChatMessageNotificationChannel();
                        Notification.Builder chatNotification = new Notification.Builder(context, mMessagingChannelId);
                        chatNotification.setCategory(Notification.CATEGORY_MESSAGE);

                        // Exactly one unread conversation: the notification opens Chat for it and
                        // shows its messages.
                        if (totalUnreadUsers == 1) {
                                intent = new Intent(context, Chat.class);
                        if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                // Group-like records get FLOW_CHAT_GROUP_ID, SUBJECT and the title only when the
                // AppUtils flag checked here is true; when it is false the intent carries no
                // extras and no title is set here.
                if(AppUtils.isUsingRabbitMQ()) {
                           bundle.putString("FLOW_CHAT_GROUP_ID", chatHistory.uniqueId);
                           bundle.putString("SUBJECT", chatDisplayName);
                                        chatNotification.setContentTitle(chatDisplayName);
                }
                                } else {
                                   bundle.putString("URI", chatHistory.uniqueId);
                                   chatNotification.setContentTitle(chatDisplayName);
                                }
                                intent.putExtras(bundle);

                                 // A contact photo is decoded and cropped to a circle; otherwise
                                 // the default contact drawable is used. If decoding or cropping
                                 // fails, getCircleBitmap returns null and the notification gets
                                 // no large icon.
                                 if (contactInfo != null && contactInfo.contactPhotoBytes != null)
                                        chatNotification.setLargeIcon(getCircleBitmap(BitmapFactory.decodeByteArray(contactInfo.contactPhotoBytes, 0, contactInfo.contactPhotoBytes.length)));
                                else chatNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cnt_white));
        

                                int unReadMsgsCount = 0;
                                Hashtable<String, String> chatMessagesHashTable = null;
                                // Unread messages come from the ChatUtils.chatMessagesMap table
                                // for the chat, keyed by uniqueId for group-like records and by
                                // display name for others; the table size is the count.
                                if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                    if(AppUtils.isUsingRabbitMQ())
                                         chatMessagesHashTable = ChatUtils.chatMessagesMap.get(chatHistory.uniqueId);
                                   } else
                                         chatMessagesHashTable = ChatUtils.chatMessagesMap.get(chatDisplayName);

                                // Without a table the database count is used instead: by uniqueId
                                // for group-like records under the AppUtils flag, by uri for
                                // others, else it stays 0.
                                if (chatMessagesHashTable != null)
                                        unReadMsgsCount = chatMessagesHashTable.size();
                                else {
                    if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                    if(AppUtils.isUsingRabbitMQ())
                          unReadMsgsCount = ChatUtils.getUnreadMessagesCount(chatHistory.uniqueId, GlobalData.eChatType.GROUP_CHAT); 
                    } else
                                        unReadMsgsCount = ChatUtils.getUnreadMessagesCount(chatHistory.uri, GlobalData.eChatType.SINGLE_CHAT);
                                }
                                Log.i(TAG, "*****************************************Unread msgs count in notification: " + unReadMsgsCount);

                                // A single unread message is shown directly. A file transfer shows
                                // a received-audio, video, image or other text chosen from the
                                // MIME type of the FtHistory found by message id; no record gives
                                // "Message revoked".
                                if (unReadMsgsCount == 1) {
                                        if (chatHistory.subSessType == SubSessionType.SUB_SESS_FT) {
                                                        FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(chatHistory.messageID);
                                                        if (ftHistory != null) {
                                                                FileMimeType mimeObject = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);
                                                                String descr = (mimeObject == FileMimeType.FILE_TYPE_AUDIO) ? AppMain.mContext.getString(R.string.you_rece_audio) : (mimeObject == FileMimeType.FILE_TYPE_VIDEO) ? AppMain.mContext.getString(R.string.you_rece_video) : (mimeObject == FileMimeType.FILE_TYPE_IMAGE) ? AppMain.mContext.getString(R.string.you_rece_image) : AppMain.mContext.getString(R.string.you_rece_other); 
                                                                chatNotification.setContentText(descr);
                                                        }else {
                                                                chatNotification.setContentText("Message revoked");
                                                        }
                                                } else {  
                                                        chatNotification.setContentText(chatHistory.message);
                                                }
                                } else {
                                        // For 0 or several messages, every value of the table
                                        // becomes an inbox line; Hashtable iteration order is not
                                        // insertion order, so lines need not appear in arrival
                                        // order.
                                        Notification.InboxStyle msgStyle = new Notification.InboxStyle();
                                        Log.i(TAG, "Before loop ......");
                                        Log.i(TAG, "valuesList......" + chatMessagesHashTable);

                                        if (chatMessagesHashTable != null) {
                                                Collection<String> valuesMessages = (Collection<String>) ((Hashtable) chatMessagesHashTable).values();
                                                Log.i(TAG, "valuesMessages......" + valuesMessages);
                                                Iterator<String> it = valuesMessages.iterator();
                                                while (it.hasNext()) {
                                                        String value = it.next();
                                                        Log.i(TAG, "Inside loop ......" + value);
                                                        msgStyle.addLine(value);
                                                }
                                        }
                                        Log.i(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@before Setting summary text ......");

                                        // For 3 unread messages the summary and content text read
                                        // "3 new messages".
                                        msgStyle.setSummaryText(unReadMsgsCount + " new messages");
                                        chatNotification.setContentText(unReadMsgsCount + " new messages");
                                        chatNotification.setStyle(msgStyle);
                                }
                         } else {
                                        // Several conversations: tapping opens MainTabActivity on
                                        // tab 0 and the large icon is the group drawable.
                                        intent = new Intent(context,MainTabActivity.class);
                                        bundle.putInt("CURRENT_TAB", 0);
                                        intent.putExtras(bundle);
                                        chatNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.group));
        
                                        int totalUnReadMessagesCount = ChatUtils.getUnreadChatMessagesCount();
                                        Notification.InboxStyle msgStyle = new Notification.InboxStyle();
                                        Hashtable<String, String> chatMsgItemIB = null;
                                        String usersName = null;
                                        // Each unread conversation contributes one line per stored
                                        // message, prefixed with the user's name, or the uri when
                                        // the name is null, as "name:message".
                                        for (ChatUtils.ChatTitleItem chatItem : ChatUtils.getUnreadChatUsersList()) {
                                                Log.i(TAG,"Unread Chat users name in notification: " + chatItem.name);
                                                Log.i(TAG,"Unread Chat users uri in notification: " + chatItem.uri);
                                                Log.i(TAG,"Unread Chat users groupid in notification: " + chatItem.contributionID);
 
                        if (chatItem.name != null)
                                               usersName = chatItem.name;
                        else usersName = chatItem.uri;

                        // Group chats are looked up by contributionID only when the AppUtils flag
                        // is true; otherwise they add no lines.
                        if (chatItem.chatType == GlobalData.eChatType.GROUP_CHAT) {
                            if(AppUtils.isUsingRabbitMQ())
                                 chatMsgItemIB = ChatUtils.chatMessagesMap.get(chatItem.contributionID);
                            else chatMsgItemIB = null;
                        } else
                                    chatMsgItemIB = ChatUtils.chatMessagesMap.get(usersName);

                        if (chatMsgItemIB != null && !chatMsgItemIB.isEmpty()) {   
                                                        Collection<String> valuesMessagesnew = (Collection<String>) ((Hashtable) chatMsgItemIB).values();
                                                        Iterator<String> it = valuesMessagesnew.iterator();
                            while (it.hasNext()) {
                               String value = it.next();
                                     msgStyle.addLine(usersName + ":" + value);
                                 }
                        }
                                        }
                   Log.i(TAG, "Before Setting summary text ......");
                   // Returns without posting when the database reports no unread messages; the
                   // cancel done at the start still stands, so the slot is left empty.
                   if ( totalUnReadMessagesCount == 0 ) return;
                   // For 4 messages from 2 users the summary and content text read "4 messages
                   // from 2 conversations", and the title becomes the app name.
                   msgStyle.setSummaryText(totalUnReadMessagesCount + " messages from " + totalUnreadUsers + " conversations");
                   chatNotification.setContentText(totalUnReadMessagesCount + " messages from " + totalUnreadUsers + " conversations");
                                       chatNotification.setStyle(msgStyle);

                   chatNotification.setContentTitle(context.getResources().getString(R.string.app_name));
                         }

                     // Both layouts assign intent, so adding the flag here cannot dereference
                     // null.
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     // index is the request code with FLAG_UPDATE_CURRENT, so reposting for the
                     // same index updates the extras of one PendingIntent.
                     contentIntent = PendingIntent.getActivity(context, index, intent,PendingIntent.FLAG_UPDATE_CURRENT);
                         String messageText = null;
                         ChatUtils.ChatTitleItem chatItem = null;
        // Looks up the ChatUtils entry for the chat: by uniqueId for group-like records under the
        // AppUtils flag, by uri for the rest.
        if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                                 chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
         if(AppUtils.isUsingRabbitMQ())
               chatItem = ChatUtils.getChatItemByUri(chatHistory.uniqueId);   
         } else
                                        chatItem = ChatUtils.getChatItemByUri(chatHistory.uri);

                                        // The else pairs with the inner if, so messageText becomes
                                        // "" only when a chat item exists and has no unread
                                        // messages.
                                        if (chatItem != null)
                                        if (chatItem.numOfUnread > 0)
                                                        messageText="("+chatItem.numOfUnread+")";
                                        else messageText = "";

                                         // The ticker text is the file-type description for
                                         // transfers, "Message revoked" when the transfer record
                                         // is gone, or the message body otherwise.
                                         if (chatHistory.subSessType == SubSessionType.SUB_SESS_FT) {
                                                FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(chatHistory.messageID);
                       if ( ftHistory != null ) {
                                              FileMimeType mimeObject = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);
                                              messageText = (mimeObject == FileMimeType.FILE_TYPE_AUDIO) ? AppMain.mContext.getString(R.string.you_rece_audio) : (mimeObject == FileMimeType.FILE_TYPE_VIDEO) ? AppMain.mContext.getString(R.string.you_rece_video) : (mimeObject == FileMimeType.FILE_TYPE_IMAGE) ? AppMain.mContext.getString(R.string.you_rece_image) : AppMain.mContext.getString(R.string.you_rece_other); 
                           }
                          else  messageText = "Message revoked";
                        } else
                                         messageText = chatHistory.message;

                         // The ticker reads "<display name>:<text>", and auto-cancel removes the
                         // notification when it is tapped.
                         chatNotification.setSmallIcon(R.drawable.ic_app_small)
                                                .setContentIntent(contentIntent)
                                                .setTicker(chatDisplayName + ":" + messageText)
                                                .setAutoCancel(true).setWhen(System.currentTimeMillis());
                         alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                         // Alert rules as elsewhere: default sound in ring mode only with no call
                         // present, a 500/500 ms vibration pattern, or a yellow LED 4000/4000 ms
                         // in silent mode.
                         if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                 if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
                     //Do Nothing
                           } else chatNotification.setSound(alarmSound);
                         }
                                                else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                                                                chatNotification.setVibrate(new long[] {500,500});
                                        else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                                          chatNotification.setLights(Color.YELLOW, 4000, 4000);

                                         // Posted under
                                         // AppUtils.panelnotiinfo[index].notificationId, the id
                                         // removeNotification cancels for the same index.
                                         mNotificationManager.notify(AppUtils.panelnotiinfo[index].notificationId, chatNotification.build());

                } else {
                        // Compat branch below API 26, mirroring the platform branch; no channel is
                        // created here because channels do not exist on these releases.
                        NotificationCompat.Builder chatNotification = new NotificationCompat.Builder(context,mMessagingChannelId);
                        chatNotification.setCategory(Notification.CATEGORY_MESSAGE);

                        if (totalUnreadUsers == 1) {
                                intent = new Intent(context, Chat.class);
                                if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                                        if(AppUtils.isUsingRabbitMQ()) {
                              bundle.putString("FLOW_CHAT_GROUP_ID", chatHistory.uniqueId);
                              bundle.putString("SUBJECT", chatDisplayName);
                                              chatNotification.setContentTitle(chatDisplayName);
                          } 
                                } else {
                                        bundle.putString("URI", chatHistory.uniqueId);
                                        chatNotification.setContentTitle(chatDisplayName);
                                }
                                intent.putExtras(bundle);
                                // Same photo handling as the platform branch: circular contact
                                // photo, default drawable when there is no photo, no icon when
                                // cropping fails.
                                if (contactInfo != null && contactInfo.contactPhotoBytes != null)
                                        chatNotification.setLargeIcon(getCircleBitmap(BitmapFactory.decodeByteArray(contactInfo.contactPhotoBytes, 0, contactInfo.contactPhotoBytes.length)));
                                else chatNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cnt_white));

                                int unReadMsgsCount = 0;
                                Hashtable<String, String> chatMessagesHashTable = null;
                                if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                        chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                    if(AppUtils.isUsingRabbitMQ())
                         chatMessagesHashTable = ChatUtils.chatMessagesMap.get(chatHistory.uniqueId);
                                  } else
                                         chatMessagesHashTable = ChatUtils.chatMessagesMap.get(chatDisplayName);

                                if (chatMessagesHashTable != null)
                                        unReadMsgsCount = chatMessagesHashTable.size();
                                else {
                                        if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                                chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                                if(AppUtils.isUsingRabbitMQ())
                                          unReadMsgsCount = ChatUtils.getUnreadMessagesCount(chatHistory.uniqueId, GlobalData.eChatType.GROUP_CHAT); 
                                } else
                                        unReadMsgsCount = ChatUtils.getUnreadMessagesCount(chatHistory.uri, GlobalData.eChatType.SINGLE_CHAT);
                                }
                                Log.i(TAG, "*****************************************Unread msgs count in notification: " + unReadMsgsCount);

                                // Single unread message, with the same file-transfer description
                                // rules as the platform branch.
                                if (unReadMsgsCount == 1) {
                                        if (chatHistory.subSessType == SubSessionType.SUB_SESS_FT) {
                                                        FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(chatHistory.messageID);
                                                        if (ftHistory != null) {
                                                                FileMimeType mimeObject = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);
                                                                String descr = (mimeObject == FileMimeType.FILE_TYPE_AUDIO) ? AppMain.mContext.getString(R.string.you_rece_audio) : (mimeObject == FileMimeType.FILE_TYPE_VIDEO) ? AppMain.mContext.getString(R.string.you_rece_video) : (mimeObject == FileMimeType.FILE_TYPE_IMAGE) ? AppMain.mContext.getString(R.string.you_rece_image) : AppMain.mContext.getString(R.string.you_rece_other); 
                                                                chatNotification.setContentText(descr);
                                                        }else {
                                                                chatNotification.setContentText("Message revoked");
                                                        }
                                                } else {  
                                                        chatNotification.setContentText(chatHistory.message);
                                                }
                                } else {
                                        // The compat InboxStyle attaches itself to the builder
                                        // when constructed.
                                        NotificationCompat.InboxStyle msgStyle = new NotificationCompat.InboxStyle(chatNotification);
                                        Log.i(TAG, "Before loop ......");
                                        Log.i(TAG, "valuesList......" + chatMessagesHashTable);

                                        if (chatMessagesHashTable != null) {
                                                Collection<String> valuesMessages = (Collection<String>) ((Hashtable) chatMessagesHashTable).values();
                                                Log.i(TAG, "valuesMessages......" + valuesMessages);
                                                Iterator<String> it = valuesMessages.iterator();
                                                while (it.hasNext()) {
                                                        String value = it.next();
                                                        Log.i(TAG, "Inside loop ......" + value);
                                                        msgStyle.addLine(value);
                                                }
                                        }
                                        Log.i(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@@before Setting summary text ......");

                                        msgStyle.setSummaryText(unReadMsgsCount + " new messages");
                                        chatNotification.setContentText(unReadMsgsCount + " new messages");
                                        chatNotification.setStyle(msgStyle);
                                }
                         } else {
                                         intent = new Intent(context,MainTabActivity.class);
                                        bundle.putInt("CURRENT_TAB", 0);
                                        intent.putExtras(bundle);
                                        chatNotification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.group));

                                        int totalUnReadMessagesCount = ChatUtils.getUnreadChatMessagesCount();
                        NotificationCompat.InboxStyle msgStyle = new NotificationCompat.InboxStyle(chatNotification);
                                        Hashtable<String, String> chatMsgItemIB = null;
                        String usersName = null;
                    
                        // One "name:message" line per stored message of each unread conversation,
                        // as in the platform branch.
                        for (ChatUtils.ChatTitleItem chatItem : ChatUtils.getUnreadChatUsersList()) {
                                               Log.i(TAG,"Unread Chat users name in notification: " + chatItem.name);
                                               Log.i(TAG,"Unread Chat users uri in notification: " + chatItem.uri);
                                               Log.i(TAG,"Unread Chat users groupid in notification: " + chatItem.contributionID);

                        if (chatItem.name != null)
                                               usersName = chatItem.name;
                        else usersName = chatItem.uri;

                        if (chatItem.chatType == GlobalData.eChatType.GROUP_CHAT) {
                            if(AppUtils.isUsingRabbitMQ())
                                 chatMsgItemIB = ChatUtils.chatMessagesMap.get(chatItem.contributionID);
                            else chatMsgItemIB = null;
                        } else
                                    chatMsgItemIB = ChatUtils.chatMessagesMap.get(usersName);

                        if (chatMsgItemIB != null && !chatMsgItemIB.isEmpty()) {   
                                                        Collection<String> valuesMessagesnew = (Collection<String>) ((Hashtable) chatMsgItemIB).values();
                                                        Iterator<String> it = valuesMessagesnew.iterator();
                            while (it.hasNext()) {
                               String value = it.next();
                                     msgStyle.addLine(usersName + ":" + value);
                                 }
                        }
                                        }
                                       Log.i(TAG, "Before Setting summary text ......");
                        // With no unread messages nothing is posted, matching the platform branch.
                        if ( totalUnReadMessagesCount == 0 ) return;
                                       msgStyle.setSummaryText(totalUnReadMessagesCount + " messages from " + totalUnreadUsers + " conversations");
                                       chatNotification.setContentText(totalUnReadMessagesCount + " messages from " + totalUnreadUsers + " conversations");
                                       chatNotification.setStyle(msgStyle);

                                       chatNotification.setContentTitle(context.getResources().getString(R.string.app_name));
                         }
                         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         contentIntent = PendingIntent.getActivity(context, index, intent,PendingIntent.FLAG_UPDATE_CURRENT);
                         String messageText = null;
                         ChatUtils.ChatTitleItem chatItem = null;
                    // Chat item lookup repeats the platform branch's group-like test and AppUtils
                    // flag.
                    if (chatHistory.imTypeEnum == ImTypeEnum.GROUP_IM || chatHistory.subSessType == SubSessionType.SUB_SESS_STATUS ||
                                                 chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_INVITE || chatHistory.subSessType == SubSessionType.SUB_BRIDGE_CONF_END) {
                    if(AppUtils.isUsingRabbitMQ())
                           chatItem = ChatUtils.getChatItemByUri(chatHistory.uniqueId);   
                    } else
                                        chatItem = ChatUtils.getChatItemByUri(chatHistory.uri);

                                        if (chatItem != null)
                                        if (chatItem.numOfUnread > 0)
                                                        messageText="("+chatItem.numOfUnread+")";
                                        else messageText = "";

                                         if (chatHistory.subSessType == SubSessionType.SUB_SESS_FT) {
                                                        FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(chatHistory.messageID);
                                                if ( ftHistory != null ) {
                                                        FileMimeType mimeObject = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);
                                                        messageText = (mimeObject == FileMimeType.FILE_TYPE_AUDIO) ? AppMain.mContext.getString(R.string.you_rece_audio) : (mimeObject == FileMimeType.FILE_TYPE_VIDEO) ? AppMain.mContext.getString(R.string.you_rece_video) : (mimeObject == FileMimeType.FILE_TYPE_IMAGE) ? AppMain.mContext.getString(R.string.you_rece_image) : AppMain.mContext.getString(R.string.you_rece_other); 
                                           }
                          else  messageText = "Message revoked";
                        } else
                                         messageText = chatHistory.message;

                         chatNotification.setSmallIcon(R.drawable.ic_app_small)
                                                .setContentIntent(contentIntent)
                                                .setTicker(chatDisplayName + ":" + messageText)
                                                .setAutoCancel(true).setWhen(System.currentTimeMillis());
                         alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                         if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                 if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
                     //Do Nothing
                           } else chatNotification.setSound(alarmSound);
                         }
                                                else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION)
                                                                chatNotification.setVibrate(new long[] {500,500});
                                        else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT)
                                          chatNotification.setLights(Color.YELLOW, 4000, 4000);

                                         // Posted under the same panelnotiinfo id as the platform
                                         // branch.
                                         mNotificationManager.notify(AppUtils.panelnotiinfo[index].notificationId, chatNotification.build());
           }
        }

        /**
         * Crops to the oval inscribed in the bitmap's bounds: an opaque oval is painted on a
         * transparent ARGB_8888 canvas, then the source is drawn with SRC_IN so only pixels inside
         * the oval keep it. A 96x96 photo becomes a 96-pixel circle, a 120x80 one an ellipse. The
         * input is recycled, so callers must not use it afterwards. A null input or zero size
         * returns null via the catches.
         */
        private Bitmap getCircleBitmap(Bitmap bitmap) {
                    try {
                    final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(output);

                    // The red colour only forms the mask; with SRC_IN the result keeps the
                    // source's colours and takes only the oval's alpha.
                    final int color = Color.RED;
                    final Paint paint = new Paint();
                    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    final RectF rectF = new RectF(rect);

                    paint.setAntiAlias(true);
                    // Clears the new bitmap to fully transparent so everything outside the oval
                    // stays see-through.
                    canvas.drawARGB(0, 0, 0, 0);
                    paint.setColor(color);
                    canvas.drawOval(rectF, paint);

                    // SRC_IN keeps source pixels only where the destination, the oval, is opaque.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, rect, rect, paint);

                    // Recycling frees the input's pixel memory right away; output is an
                    // independent bitmap and stays valid.
                    bitmap.recycle();

                    return output;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                } catch (IllegalArgumentException e) {
                     e.printStackTrace();
                     return null;
                }    
          }
        
        /**
         * Cancels the CALL_MISSED slot, names the caller by contact display name or the raw uri,
         * and posts a notice that opens MainTabActivity on tab 3. The title appends
         * AppUtils.missedCallCounter. With no call present the default sound is attached; during a
         * call a tone or a vibration is produced directly instead.
         */
        public void showMissedCallNotification(int index, String remoteUri) {
                        removeNotification(CallbackHandler.NotificationStates.CALL_MISSED.ordinal());
            ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(remoteUri);
            // The raw uri is the fallback name when no contact matches.
            String DisplayName=remoteUri;
            if(contactInfo !=null)
            DisplayName = contactInfo.displayName;
            Intent intent = new Intent(context,MainTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("CURRENT_TAB",3);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);       
            // index is the PendingIntent request code, while the icon and notification id come
            // from AppUtils.panelnotiinfo[index].
            PendingIntent contentIntent = PendingIntent.getActivity(context,index,intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification = null;
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createCallNotificationChannel();
            Notification.Builder missedNotification = new Notification.Builder(context, mCallChannelId);
                        missedNotification.setContentIntent(contentIntent)
                                 .setSmallIcon(AppUtils.panelnotiinfo[index].icon)
                 .setTicker(context.getString(R.string.new_missed_call) + DisplayName)
                 .setAutoCancel(true).setWhen(System.currentTimeMillis())
                             .setContentTitle(context.getString(R.string.missed_calls)+AppUtils.missedCallCounter)
                 .setContentText(context.getString(R.string.new_missed_call)+ DisplayName);
                                // With no present call (count 0 or below) the notification carries
                                // the default sound; otherwise it carries none and a short tone or
                                // vibration is produced below.
                                if ( ApiUtils.getPresentCalls() <= 0)
                                missedNotification.setSound(alarmSound);
                                else if ( AppMain.mContext != null)
                                {
                                        // A ToneGenerator on the notification stream at volume
                                        // 100, the top of its 0 to 100 range.
                                        ToneGenerator gen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,100);
                               if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                               // In ring mode the tone is requested for 3000 ms.
                                               gen.startTone(17,3000);
                               } else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION) {
                                               Vibrator vibrate = (Vibrator) AppMain.mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                               // In vibrate mode the device vibrates for 1000 ms;
                                               // in silent mode nothing happens.
                                               vibrate.vibrate(1000);
                               }
                                        try {
                                                // Releasing frees the generator's native resources;
                                                // any exception is printed so the notification is
                                                // still built and posted.
                                                gen.release();
                                                gen =null;
                                        }catch(Exception e) {
                                                e.printStackTrace();
                                        }
                                

                                }
                notification = missedNotification.build();
            } else {
                        // Compat copy of the missed-call notification for releases below API 26.
                        NotificationCompat.Builder missedNotification = new NotificationCompat.Builder(context, mCallChannelId);
                        missedNotification.setContentIntent(contentIntent)
                                 .setSmallIcon(AppUtils.panelnotiinfo[index].icon)
                 .setTicker(context.getString(R.string.new_missed_call) + DisplayName)
                 .setAutoCancel(true).setWhen(System.currentTimeMillis())
                             .setContentTitle(context.getString(R.string.missed_calls)+AppUtils.missedCallCounter)
                 .setContentText(context.getString(R.string.new_missed_call)+ DisplayName);
                                // Same choice as the platform branch: notification sound with no
                                // call present, otherwise a direct tone or vibration.
                                if ( ApiUtils.getPresentCalls() <= 0)
                                missedNotification.setSound(alarmSound);
                                else if ( AppMain.mContext != null)
                                {
                                        ToneGenerator gen = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,100);
                               if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                                               gen.startTone(17,3000);
                               } else if(AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION) {
                                               Vibrator vibrate = (Vibrator) AppMain.mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                               vibrate.vibrate(1000);
                               }
                                        try {
                                                gen.release();
                                                gen =null;
                                        }catch(Exception e) {
                                                e.printStackTrace();
                                        }
                                

                                }
                notification = missedNotification.build();
            }
            // The notification id comes from AppUtils.panelnotiinfo[index], while the cancel at
            // the start used the CALL_MISSED slot.
            mNotificationManager.notify(AppUtils.panelnotiinfo[index].notificationId, notification);
       
        }

    /**
     * Has no body; clearAllNotifications is the method that cancels everything.
     */
    public void cancelAllNotifications() {
    }
        
        /**
         * Only logs the singleton; no notification is posted or changed.
         */
        public void updateActiveListPendingNotification() {
                   
          Log.i(TAG,"update ActiveList Pending Notification......."+noti);
         }
        
        /**
         * Cancels the ACTIVE_LIST_PENDING slot directly, without the remapping and call re-posting
         * that removeNotification performs.
         */
        public void removeActiveListNotification() {
                int index = CallbackHandler.NotificationStates.ACTIVE_LIST_PENDING.ordinal();
                if(mNotificationManager != null) {
                        mNotificationManager.cancel(AppUtils.panelnotiinfo[index].notificationId);
                }
        }
        
        public void showNotification(int index) {
               
       }

        public void cancelNotification(int index, String reason) {
        
        }

        /**
         * Chooses the tap target from the state: INCOMING_CALL opens IncomingCall with CALLID;
         * INCOMING_VIDEO_REQ opens IncomingVideoRequest; OUTGOING_CALL opens OutgoingCall with
         * CALLID, TRANSFER, TYPE and DATA; any other state opens a conference, in-call or video
         * screen based on the session. Every state posts the same ongoing, titled notification in
         * one slot; only the tap target differs.
         */
        public void showCallNotification(CallbackHandler.NotificationStates nIndex, long sessionId) {

            Log.i(TAG,"Show call notification......."+nIndex);
        Intent intent = null;
        // Returns early when the manager was never obtained because the first getInstance call had
        // a null Context.
        if ( mNotificationManager == null) {
           Log.i(TAG,"mNotificationManager nulll");
           return;
        }
        
                if(nIndex == CallbackHandler.NotificationStates.INCOMING_CALL) {
                        intent  = new Intent(context,IncomingCall.class);
                        intent.putExtra("CALLID", sessionId);
                }
                
                else if(nIndex == CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ) {
                        intent = new Intent(context,IncomingVideoRequest.class);
                } else if (nIndex == CallbackHandler.NotificationStates.OUTGOING_CALL) {
                        intent = new Intent(context,OutgoingCall.class);
                        // An outgoing call needs its session for the extras; an unknown sessionId
                        // returns without posting.
                        CallSession session = CallbackHandler.call.getSessionById(sessionId);
            if ( session == null) {
                return;
                }
            
                        intent.putExtra("CALLID",sessionId);
            // TRANSFER is 1 for a transfer call and 0 otherwise.
            if ( session.getIsTransferCall()) {
                intent.putExtra("TRANSFER",1);     
                }
            else {
                 intent.putExtra("TRANSFER", 0);
            }
            
                    CallSession.eCallMode callType = session.getCallMode();
            
            // TYPE is 0 when the call mode is the first eCallMode constant and 1 for any other; a
            // null mode adds no TYPE extra.
            if ( callType != null ) {
                        if ( callType.ordinal() == 0)
                        {
                                   intent.putExtra("TYPE", 0);
                        } else intent.putExtra("TYPE", 1);

            }
                 intent.putExtra("DATA", session.getremoteUri());
            } else {
             // Any other state needs the session to choose the screen; an unknown sessionId is
             // logged and nothing is posted.
             CallSession callSession= CallbackHandler.call.getSessionById(sessionId);
             if ( callSession == null) {
                 Log.i(TAG,"sessionObj nulll, sessionId:"+sessionId);
                 return;
               }
        
                        // Audio calls with either bridge-conference flag set open
                        // IncallConferenceActivity with AUDIO_CONF true; other audio calls open
                        // InCallScreen; non-audio calls open VideoCallScreen.
                        if ( callSession.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO ) {
               if ( callSession.getBconfMoFlag() || callSession.getBconfMtFlag()) {
                   intent  = new Intent(context,IncallConferenceActivity.class);
                       Bundle b = new Bundle();
                           b.putBoolean("AUDIO_CONF",true);
                           intent.putExtras(b);
               } else {
                            intent  = new Intent(context,InCallScreen.class);
                 }
           } else {
                        intent  = new Intent(context,VideoCallScreen.class);
           }
        }

        // The state's ordinal is the request code, so each state keeps its own PendingIntent and
        // FLAG_UPDATE_CURRENT refreshes its extras, such as CALLID, when the same state is posted
        // again.
        PendingIntent contentIntent = PendingIntent.getActivity(context,nIndex.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;

        // every call state shares the CALL_PROGRESS notification slot
        int index = CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal();

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createCallNotificationChannel();
                        Notification.Builder incallNotification = new Notification.Builder(context,mCallChannelId);
                        // Ongoing and not auto-cancelling: the user cannot swipe it away or clear
                        // it by tapping, so it stays until cancelled through removeNotification or
                        // clearAllNotifications.
                        incallNotification.setContentIntent(contentIntent)
                           .setSmallIcon(AppUtils.panelnotiinfo[index].icon)
                           .setAutoCancel(false)
                           .setOngoing(true)
                           .setContentTitle(context.getString(R.string.cap_call_cs));
                        notification = incallNotification.build();
                } else {
                    // Compat copy of the ongoing call notification for releases below API 26.
                    NotificationCompat.Builder incallNotification = new NotificationCompat.Builder(context,mCallChannelId);
                        incallNotification.setContentIntent(contentIntent)
                           .setSmallIcon(AppUtils.panelnotiinfo[index].icon)
                           .setAutoCancel(false)
                           .setOngoing(true)
                           .setContentTitle(context.getString(R.string.cap_call_cs));
                        notification = incallNotification.build();
                } 
        // The same id for every call state, so a new call notification replaces the previous one.
        mNotificationManager.notify(AppUtils.panelnotiinfo[index].notificationId, notification);
        }

        public void showAppNotification(Activity app, int index, int sessionId) {
        }

        public void showFtCompletedNotification(int index,FtParam ftParam) {
               
        }

        public void showInComingCallNotification(int index, long sessionId, int type, String data) {
              
        }
        
        public void showInComingFtNotification(int index, FtParam ftParam, boolean resumable) {
               
        }
        
        public void showOutGoingFtNotification(int index, FtParam ftParam) {
                   
        }

        public void showISInProgressNotification(int index, IsParam param) {
        }

        public void showISOutgoingNotification(int index, IsParam param) {
        }
        
        /**
         * Posts an ongoing notification that opens UserExperienceActivity with CALL_ID. On API 26
         * and later it needs the call channel to exist already, for example from
         * createAllNotificationChannel, because this method does not create it.
         */
        public void showCallRatingNotification(long sessionId) {
                Log.d(TAG, "Inside showCallRatingNotification");
                int nIndex = CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal();
                Intent callInfoIntent  = new Intent(context, UserExperienceActivity.class);
                Bundle params = new Bundle();
                params.putLong("CALL_ID", sessionId);
                callInfoIntent.putExtras(params);

                // The CALL_RATING_NOTI ordinal is the request code, so a second rating notice
                // updates the CALL_ID of the first PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(context,CallbackHandler.NotificationStates.CALL_RATING_NOTI.ordinal(), callInfoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = null;

                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder incallNotification = new Notification.Builder(context,mCallChannelId)
                                        .setSmallIcon(AppUtils.panelnotiinfo[nIndex].icon)
                                        .setAutoCancel(false)
                                        .setOngoing(true)
                                        .setContentTitle(context.getString(R.string.call_rating))
                                        .setContentText(context.getString(R.string.call_rating_text));
                        // Ongoing and not auto-cancelling, so the rating notice stays after a tap
                        // until something cancels its slot.
                        incallNotification.setContentIntent(contentIntent);
                                notification = incallNotification.build();
               } else {
               NotificationCompat.Builder incallNotification = new NotificationCompat.Builder(context,mCallChannelId)
                                        .setSmallIcon(AppUtils.panelnotiinfo[nIndex].icon)
                                        .setAutoCancel(false)
                                        .setOngoing(true)
                                        .setContentTitle(context.getString(R.string.call_rating))
                                        .setContentText(context.getString(R.string.call_rating_text));
                        incallNotification.setContentIntent(contentIntent);
                                notification = incallNotification.build();
               }
                // Posted in the CALL_RATING_NOTI slot; removeNotification with that ordinal
                // cancels it.
                mNotificationManager.notify(AppUtils.panelnotiinfo[nIndex].notificationId, notification);
        }

        public void showIncomingChatInvitation(int index, String remoteUri) {
                
        }
        
         public <T> void showSystemNotification(Class<T> cls, int index, int nId) {
        }

        public void showIncomingVideoRequestNotification(int index, long sessionId, String data) {
                 
        }

        public void showInProgFtNotification(int index, FtParam ftParam) {
                    
        }
        
        public void showIncallNotification(int index,String remoteUri) {
                Log.i(TAG,"show incall notification.....");
        }
        
        public void showIsInComingNotification(int index, IsReceivedStruct isInfo) {

        }
        
        public void showOutgoingCallNotification(int index, long sessionId,int type,String data1,int inviteType) {
            
        }
        
       
        
        public void showVSInProgNotification(int index, VideoShareIndStruct vsParam) {
        }

        public void showVSIncomingNotification(int index, VideoShareIndStruct vsParam) {
               
        }
        
        public void showVSOutGoingNotification(int index, VsParam vsParam) {
               
        }
        
      /**
       * Returns false without cancelling anything.
       */
      public boolean cancelIncomingFtNotification(String key, int index, String fileName, boolean sucess) {
                return false;
        }

        /**
         * Returns false without cancelling anything.
         */
        public boolean cancelOutGoingFtNotification(String key, int index, String fileName, boolean sucess) {
                return false;
        }
        /**
         * Cancels every notification this app posted, ongoing call ones included. The cached chat
         * builders and messagesJsonList are left as they are, so the next chat message continues
         * the earlier accumulation.
         */
        public void clearAllNotifications() {
                if ( mNotificationManager != null) {
                     mNotificationManager.cancelAll();
                }
        }

        /**
         * Cancels the slot's panel id and then handles special indices: a chat index resets the
         * cached chat state, and a call-related index clears the shared call slot and re-posts it
         * for any session still active. It returns at once when the manager is missing.
         */
        public void removeNotification(int index) {     
                Log.d(TAG,"removeNotification:::"+index);
            if ( mNotificationManager == null)
            return;
            
             try{
                 
                     // a bridge conference shares the CALL_PROGRESS notification slot
                     if ( index == CallbackHandler.NotificationStates.BCONF_IN_PROGRESS.ordinal()) {
                     index = CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal();
            }
                     // AppUtils.panelnotiinfo maps the index to the notification id actually used
                     // when posting.
                     mNotificationManager.cancel(AppUtils.panelnotiinfo[index].notificationId);
                     // Resetting the builders makes the next chat message start a fresh
                     // notification with an empty message list.
                     if ( index == CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal()) {
                    chatNotificationCompatBuilder = null;
                                         chatNotificationBuilder = null;
                    if ( messagesJsonList != null)
                        messagesJsonList.clear();
                }

                    // Any call-related index clears the shared CALL_PROGRESS slot before deciding
                    // whether a call still needs it.
                    if ( index == CallbackHandler.NotificationStates.INCOMING_CALL.ordinal() || 
                            index == CallbackHandler.NotificationStates.OUTGOING_CALL.ordinal() ||
                            index == CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal() || 
                            index == CallbackHandler.NotificationStates.INCOMING_VIDEO_REQ.ordinal()) {
                            mNotificationManager.cancel(AppUtils.panelnotiinfo[CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal()].notificationId);
                            List<CallSession> sessionList = CallbackHandler.call.mCallSessionList;
                            if ( sessionList != null) {
                                    // restore the notification of any call still in progress
                                    if ( sessionList.size() > 0) {
                                        // showCallNotification posts into the same CALL_PROGRESS
                                        // slot each time, so the last qualifying session in
                                        // mCallSessionList decides what is shown: a list of a
                                        // connected call then a ringing-in call ends with the
                                        // IncomingCall notification. showCallNotification does not
                                        // call back into this method, so there is no recursion.
                                        for ( int j = 0; j < sessionList.size(); j++) {
                                                CallSession session = sessionList.get(j);
                                                if ( session != null) {

                                                        CallSession.eCallState state = session.getCurrentState();
                                                        if ( state != CallSession.eCallState.CALL_STATE_IDLE) {
                                                                // Connected and early-media calls map to
                                                                // CALL_PROGRESS, dialing and ring-out to
                                                                // OUTGOING_CALL, ring-in to INCOMING_CALL; idle and
                                                                // any other states re-post nothing.
                                                                if ( state == CallSession.eCallState.CALL_STATE_CONNECTED ||
                                                                     state == CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
                                                                        showCallNotification(CallbackHandler.NotificationStates.CALL_PROGRESS,session.getSessionId());
                                                                } else if ( state == CallSession.eCallState.CALL_STATE_DIALING ||
                                                                            state == CallSession.eCallState.CALL_STATE_RING_OUT ) {
                                                                                showCallNotification(CallbackHandler.NotificationStates.OUTGOING_CALL,session.getSessionId());
                                                                } else if ( state == CallSession.eCallState.CALL_STATE_RING_IN ) {
                                                                        showCallNotification(CallbackHandler.NotificationStates.INCOMING_CALL,session.getSessionId());
                                                                }
                                                        }

                        } 
                                    }
                        }
                    }
                    }
            } catch (NullPointerException nExp) {
                // A null call handler, session list or panelnotiinfo entry ends here; the stack
                // trace is printed and the remaining steps are skipped.
                nExp.printStackTrace();
            }
        }

    /**
     * Deletes the call, messaging, balance and call-forward channels on API 26 and later, leaving
     * the system-state channel. Every show method except showCallRatingNotification creates its
     * channel before posting, so later notifications recreate what they need.
     */
    public void removeServiceNotificationChannel() {
                   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (mNotificationManager.getNotificationChannel(mCallChannelId) != null ) {
                                   mNotificationManager.deleteNotificationChannel(mCallChannelId);
                           }
                        if (mNotificationManager.getNotificationChannel(mMessagingChannelId) != null) {
                                  mNotificationManager.deleteNotificationChannel(mMessagingChannelId);
                         }
                        if(mNotificationManager.getNotificationChannel(mBalanceChannelId) != null ) {
                                 mNotificationManager.deleteNotificationChannel(mBalanceChannelId);
                         }
                        if(mNotificationManager.getNotificationChannel(mcallFwdChannelId) != null ) {
                                 mNotificationManager.deleteNotificationChannel(mcallFwdChannelId);
                         }
                    }
   }
    /**
     * Registers all five channels; each helper skips a channel that already exists, so the order
     * does not matter and repeated calls change nothing.
     */
    public void createAllNotificationChannel() {
            createSystemServiceNotificationChannel();
                    createChatMessageNotificationChannel();
            createCallFwdNotificationChannel();
            createCallNotificationChannel();
            createBalanceNotificationChannel();
    }
}
