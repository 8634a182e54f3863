/*
 * Handles Firebase Cloud Messaging pushes and turns them into app actions or chat notifications.
 * onMessageReceived reads the "pushtype" and "msg" data entries. For push type 2 it asks AppMain
 * to reconnect to RabbitMQ; otherwise it marks the launch as push-driven and posts a start-up
 * runnable on the main looper, and type 1 also resets NAT. processTheGcmMessage parses a JSON
 * message with a "header" object, builds an SDK object for each command code, drops messages sent
 * by the local user and passes the rest to sendNotification. sendNotification merges each chat or
 * file message into one notification whose builder, message list and conversation list live on
 * AppMain.rcsAppMain, so entries build up across calls.
 */
package com.calmetix.imgtec.apps.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.animation.SplashScreen;
import com.calmetix.imgtec.apps.im.ChatMsgInfoData;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfEvent;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class FcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FcmMessagingService";
    /**
     * Fetched lazily on the first sendNotification call and reused after that.
     */
    private NotificationManager mNotificationManager;
    /**
     * Bound to the main looper, so the start-up runnable runs on the UI thread whichever thread
     * delivered the push.
     */
    private Handler pushHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first push that is not type 2 and posted again on each later one, so several
     * quick pushes queue several runs of startApplicationBasedOnState.
     */
    private Runnable lRunaRunnable = null;
    /**
     * Holds the entry built by the latest sendNotification call; the same object is also inserted
     * into messagesJsonList.
     */
    private JSONObject messageJson = null;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "######################## PUSH ##################### From: " + message.getFrom());

        Log.d(TAG, "From: " + message.getFrom());

        // Stays 0 when no "pushtype" key arrives; 0 is neither 2 nor 1, so such a push takes the
        // start-up branch but skips the NAT reset.
        int pushType = 0;
        String pushMessage = null;
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            // Keys are matched exactly and set separate variables, so entry order does not matter;
            // other keys are only printed.
            for(Map.Entry<String, String> lEntry : message.getData().entrySet()) {
                System.out.println(lEntry.getKey() +"/"+lEntry.getValue());
                if(lEntry.getKey().equals("pushtype")) {
                    String p = lEntry.getValue();
                    // A blank value defaults to type 1. A value such as "3" parses to 3 and
                    // behaves like 0 (start-up, no NAT reset). A non-numeric value makes
                    // Integer.parseInt throw NumberFormatException, which this method does not
                    // catch.
                    if(p != null && p.trim().length() > 0) {
                        pushType = Integer.parseInt(p);
                    } else {
                        pushType = 1;
                    }
                    Log.d(TAG, "pushType: "+pushType);
                } else if(lEntry.getKey().equals("msg")) {
                    pushMessage = lEntry.getValue();
                    Log.d(TAG, "Message: "+pushMessage);
                }
            }

            // Nothing is triggered unless a non-blank "msg" is present and AppMain.rcsAppMain
            // exists; the message text itself is only logged.
            if(pushMessage != null && pushMessage.trim().length() > 0) {
                if(AppMain.rcsAppMain != null) {
                    // Type 2 only reconnects the message broker and does not run the start-up
                    // path.
                    if(pushType == 2) {
                        // Try connecting to RabbitMQ
                        AppMain.rcsAppMain.connectToRabbitMQ(false);
                    } else {
                        // The flag is set before posting, so startApplicationBasedOnState already
                        // sees the push origin when it runs later on the main thread.
                        AppMain.rcsAppMain.setIsCallFromPush(true);
                        if (lRunaRunnable == null) {
                            lRunaRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    AppMain.rcsAppMain.startApplicationBasedOnState();
                                }
                            };

                            //Post the runnable to the handler
                            pushHandler.post(lRunaRunnable);
                        } else {
                            // Reuse the existing runnable
                            Log.d(TAG, "lRunaRunnable not null so posting: ");
                            pushHandler.post(lRunaRunnable);
                        }
                    }
                }
            }
        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }

        // Reset NAT for the active AOR on a push of type 1
        if (CallbackHandler.phone != null && pushType == 1)
            CallbackHandler.phone.natReset(ApiUtils.activeAOR);

    }

    /**
     * Maps a command code to a ChatMsgInfoData and then updates the shared notification. Codes 11
     * and 21 are single and group chat, and 60 and 61 are single and group file transfers. Codes
     * 91, 92, 2000 and 2001 cast the object and return without notifying. Any other code continues
     * with an empty ChatMsgInfoData.
     */
    private void sendNotification(int chatType, Object msgObj) {

        ChatMsgInfoData chatMsgInfo = new ChatMsgInfoData();
        ChatSdkObject unifiedSdkObject;
        FtObject ftObject;
        GCSdkObject unifiedGCSdkObject;
        StreamDetails streamDetails;
        FlowBridgeConfEvent confEvent;

        // Lazy lookup; later calls reuse the stored manager.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Retrieve data from object and put it to ChatMsgInfoData object
        switch (chatType) {
            case 11:
                unifiedSdkObject = (ChatSdkObject) msgObj;
                chatMsgInfo.name = unifiedSdkObject.phoneNumber;
                chatMsgInfo.remoteNumber = unifiedSdkObject.phoneNumber;
                chatMsgInfo.message = unifiedSdkObject.data;
                chatMsgInfo.messageID = unifiedSdkObject.msgID;
                // Chat type is stored as the enum ordinal, and every later comparison and the JSON
                // "chatType" field use that same int.
                chatMsgInfo.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();
                break;


            case 21:
                unifiedGCSdkObject = (GCSdkObject) msgObj;
                chatMsgInfo.groupID = unifiedGCSdkObject.groupID;
                // The group title stays "Group" because the contact lookup below replaces the name
                // only for single chats.
                chatMsgInfo.name = "Group";
                chatMsgInfo.message = unifiedGCSdkObject.data;
                chatMsgInfo.remoteNumber = unifiedGCSdkObject.phoneNumber;
                chatMsgInfo.messageID = unifiedGCSdkObject.msgID;
                chatMsgInfo.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
                break;


            case 60:
                ftObject = (FtObject) msgObj;
                chatMsgInfo.name = ftObject.phoneNumber;
                chatMsgInfo.remoteNumber = ftObject.phoneNumber;
                // For file transfers the file name stands in as the message text shown in the
                // notification.
                chatMsgInfo.message = ftObject.nameOfFile;
                chatMsgInfo.messageID = ftObject.fileID;
                chatMsgInfo.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();
                break;


            case 61:
                ftObject = (FtObject) msgObj;
                chatMsgInfo.groupID = ftObject.groupID;
                chatMsgInfo.name = "Group";
                chatMsgInfo.remoteNumber = ftObject.phoneNumber;
                chatMsgInfo.message = ftObject.nameOfFile;
                chatMsgInfo.messageID = ftObject.fileID;
                chatMsgInfo.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
                break;


            // The cast still runs, so a wrong object type throws ClassCastException; otherwise
            // streams and conference events produce no notification.
            case 91:
            case 92:
                streamDetails = (StreamDetails) msgObj;
                return;


            case 2000:
                confEvent = (FlowBridgeConfEvent) msgObj;
                return;

            case 2001:
                confEvent = (FlowBridgeConfEvent) msgObj;
                return;

            default:

                break;
        }


        Log.d(TAG, "Message from : " + chatMsgInfo.name);

        try {

            // Check for the contact availability in contacts if not available , show the remote number in the notification title
            String contactName = AppUtils.getContactDisplayName(AppMain.mContext, chatMsgInfo.remoteNumber);
            // Falls back to the raw remote number when no contact is found; this name is also the
            // sender prefix for group lines.
            if (contactName == null) {
                contactName = chatMsgInfo.remoteNumber;
            } else {
                if (chatMsgInfo.chatType == GlobalData.eChatType.SINGLE_CHAT.ordinal())
                    chatMsgInfo.name = contactName;
            }

            messageJson = new JSONObject();
            // The builder and messagesJsonList are created together, so the message list is reset
            // only when the builder is null; usersList is reset separately below.
            if (AppMain.rcsAppMain.chatNotificationBuilder == null) {
                AppMain.rcsAppMain.messagesJsonList = new ArrayList();
                AppMain.rcsAppMain.chatNotificationBuilder = new NotificationCompat.Builder(AppMain.mContext);
                AppMain.rcsAppMain.chatNotificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
                AppMain.rcsAppMain.chatNotificationBuilder.setSmallIcon(R.drawable.ic_app_small);
            }

            if (chatMsgInfo.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                // For example, contact "Ann" sending "hi" in a group becomes "Ann:hi". The prefix
                // is added before storing, which is why group entries later get no extra "from"
                // prefix.
                chatMsgInfo.message = contactName + ":" + chatMsgInfo.message;
            }

            AppMain.rcsAppMain.chatNotificationBuilder.setContentText(chatMsgInfo.message);
            messageJson.put("from", chatMsgInfo.name != null ? chatMsgInfo.name : "");
            messageJson.put("message", chatMsgInfo.message != null ? chatMsgInfo.message : "");
            messageJson.put("chatType", chatMsgInfo.chatType);
            // Newest entry goes to index 0, so inbox lines list the latest message first.
            AppMain.rcsAppMain.messagesJsonList.add(0, messageJson);

            // usersList keeps one key per conversation: the groupID for groups, the remote number
            // for single chats. On the first message only the title is set here; the content text
            // from above stays and no inbox style is applied.
            if (AppMain.rcsAppMain.usersList == null) {
                AppMain.rcsAppMain.usersList = new ArrayList();
                if (chatMsgInfo.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                    AppMain.rcsAppMain.usersList.add(chatMsgInfo.groupID);
                } else {
                    AppMain.rcsAppMain.usersList.add(chatMsgInfo.remoteNumber);
                }

                AppMain.rcsAppMain.chatNotificationBuilder.setContentTitle(chatMsgInfo.name);
            } else {
                String tmpStr = "";

                if (chatMsgInfo.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                    tmpStr = chatMsgInfo.groupID;
                } else {
                    tmpStr = chatMsgInfo.remoteNumber;
                }


                // Three cases follow: the only known conversation again, a known conversation
                // among several, or a new conversation.
                if (AppMain.rcsAppMain.usersList.contains(tmpStr)) {
                    if (AppMain.rcsAppMain.usersList.size() == 1) {

                        // The count includes the entry just added. For example, a third message
                        // from the same contact gives count 3, three inbox lines and the summary
                        // "3 messages from Bob".
                        int notificationCount = AppMain.rcsAppMain.messagesJsonList.size();
                        AppMain.rcsAppMain.chatNotificationBuilder.setContentTitle(chatMsgInfo.name);

                        // With a single stored message, the plain content text set earlier is
                        // kept.
                        if (notificationCount > 1) {
                            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(AppMain.rcsAppMain.chatNotificationBuilder);
                            for (final JSONObject msgJson : AppMain.rcsAppMain.messagesJsonList) {
                                inboxStyle.addLine(msgJson.getString("message"));

                            }
                            inboxStyle.setSummaryText(notificationCount + " messages from " + chatMsgInfo.name);
                            AppMain.rcsAppMain.chatNotificationBuilder.setContentText(notificationCount + " messages from " + chatMsgInfo.name);
                            AppMain.rcsAppMain.chatNotificationBuilder.setStyle(inboxStyle);
                        }

                        AppMain.rcsAppMain.chatNotificationBuilder.setNumber(notificationCount);

                    } else {
                        // For several conversations the title becomes the app name. Group lines
                        // are added as stored, and single-chat lines get a "from:" prefix. For
                        // example, 5 messages over 2 conversations give "5 messages from 2
                        // conversations".
                        int userCount = AppMain.rcsAppMain.usersList.size();
                        int notificationcount = AppMain.rcsAppMain.messagesJsonList.size();

                        AppMain.rcsAppMain.chatNotificationBuilder.setContentTitle(AppMain.mContext.getResources().getString(R.string.app_name));
                        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(AppMain.rcsAppMain.chatNotificationBuilder);
                        for (final JSONObject msgJson : AppMain.rcsAppMain.messagesJsonList) {
                            if (msgJson.getInt("chatType") == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                                inboxStyle.addLine(msgJson.getString("message"));
                            } else {
                                inboxStyle.addLine(msgJson.getString("from") + ":" + msgJson.getString("message"));
                            }
                        }

                        inboxStyle.setSummaryText(notificationcount + " messages from " + userCount + " conversations");
                        AppMain.rcsAppMain.chatNotificationBuilder.setContentText(notificationcount + " messages from " + userCount + " conversations");
                        AppMain.rcsAppMain.chatNotificationBuilder.setStyle(inboxStyle);
                        AppMain.rcsAppMain.chatNotificationBuilder.setNumber(notificationcount);
                    }
                } else {

                    if (chatMsgInfo.chatType == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                        // The new conversation is inserted at the front, so userCount already
                        // counts it.
                        AppMain.rcsAppMain.usersList.add(0, chatMsgInfo.groupID);
                    } else {
                        AppMain.rcsAppMain.usersList.add(0, chatMsgInfo.remoteNumber);
                    }

                    int userCount = AppMain.rcsAppMain.usersList.size();
                    int notificationcount = AppMain.rcsAppMain.messagesJsonList.size();


                    AppMain.rcsAppMain.chatNotificationBuilder.setContentTitle(AppMain.mContext.getResources().getString(R.string.app_name));
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(AppMain.rcsAppMain.chatNotificationBuilder);
                    for (final JSONObject msgJson : AppMain.rcsAppMain.messagesJsonList) {
                        if (msgJson.getInt("chatType") == GlobalData.eChatType.GROUP_CHAT.ordinal()) {
                            inboxStyle.addLine(msgJson.getString("message"));
                        } else {
                            inboxStyle.addLine(msgJson.getString("from") + ":" + msgJson.getString("message"));
                        }

                    }
                    inboxStyle.setSummaryText(notificationcount + " messages from " + userCount + " conversations");
                    AppMain.rcsAppMain.chatNotificationBuilder.setContentText(notificationcount + " messages from " + userCount + " conversations");
                    AppMain.rcsAppMain.chatNotificationBuilder.setStyle(inboxStyle);
                    AppMain.rcsAppMain.chatNotificationBuilder.setNumber(notificationcount);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code and the notify id are both the CHAT_RECEIVED ordinal, so each call
        // updates one PendingIntent and replaces one notification rather than adding new ones.
        PendingIntent contentIntent = PendingIntent.getActivity(AppMain.mContext, CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Trigger sound
        long curTime = System.currentTimeMillis();
        // prevChatRcvMsgTime is static and updated on every call, so a steady stream stays quiet.
        // With messages at 0 s, 1.5 s and 3 s, only the first can alert, because each gap is 1.5
        // s.
        long difSec = curTime - CallbackHandler.prevChatRcvMsgTime;
        CallbackHandler.prevChatRcvMsgTime = curTime;
        if (difSec > 2000) {//only alert if more than 2 seconds passed since the previous message
            // The sound state is queried again for each branch, up to three times.
            if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_RING) {
                // Sound is set only when there are no CS calls and no other present calls.
                if (ApiUtils.getNumberOfPresentCsCalls() <= 0 && ApiUtils.getPresentCalls() <= 0)
                    AppMain.rcsAppMain.chatNotificationBuilder.setSound(alarmSound);
            } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_VIBRATION) {
                // Android reads the pattern as a delay and then a vibration length: wait 500 ms,
                // then vibrate 500 ms.
                long[] patt = {500L, 500L};
                AppMain.rcsAppMain.chatNotificationBuilder.setVibrate(patt);
            } else if (AppUtils.returnPhoneSoundState() == AppUtils.SoundState.ON_SILENT) {
                // Yellow LED, 4000 ms on and 4000 ms off.
                AppMain.rcsAppMain.chatNotificationBuilder .setLights(Color.YELLOW, 4000, 4000);
            }
        } else {
            // Only the sound is cleared. Vibration or lights set by earlier calls remain on the
            // shared builder.
            AppMain.rcsAppMain.chatNotificationBuilder.setSound(null);
        }

        AppMain.rcsAppMain.chatNotificationBuilder.setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis());

        Log.d(TAG, "AppMain.rcsAppMain.usersList.size() : " + AppMain.rcsAppMain.usersList.size());
        // The fixed id replaces any earlier chat notification with the rebuilt builder.
        mNotificationManager.notify(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), AppMain.rcsAppMain.chatNotificationBuilder.build());

    }

    /**
     * Parses with json-simple, which returns JSON numbers as Long; that is why "command" and
     * "fileSize" are cast to Long. A parse error, missing header or field, wrong cast, or bad
     * number throws inside the try, and the catch prints it; the finally block always prints " [x]
     * Done".
     */
    private void processTheGcmMessage(String msg) {
        System.out.println("Inside processTheGcmMessage");
        org.json.simple.JSONObject json;
        try {


            JSONParser parser = new JSONParser();
            json = (org.json.simple.JSONObject) parser.parse(msg);

            org.json.simple.JSONObject headerJson = (org.json.simple.JSONObject) json.get("header");

            // If the header has no "command", intValue throws NullPointerException and the catch
            // below handles it.
            Integer command = new Integer(((Long) headerJson.get("command")).intValue());
            System.out.println("Command iss" + command);


            switch (command) {
                case 11:
                    ChatSdkObject unifiedSdkObject = new ChatSdkObject();
                    unifiedSdkObject.data = (String) json.get("message");
                    unifiedSdkObject.msgID = (String) headerJson.get("messageID");
                    unifiedSdkObject.contentType = (String) headerJson.get("contentType");

                    // Offset and timestamp arrive as strings, and a missing one counts as 0. The
                    // stored time is timestamp plus offset: "1000" and "-200" give "800".
                    String offsetVal = (String) headerJson.get("offset");
                    String timeStampVal = (String) headerJson.get("timeStamp");

                    long offsetl = 0;
                    long timeStampl = 0;

                    if (offsetVal != null) {
                        offsetl = Long.parseLong(offsetVal);
                    }

                    if (timeStampVal != null) {
                        timeStampl = Long.parseLong(timeStampVal);
                    }

                    timeStampl += offsetl;

                    unifiedSdkObject.timeStamp = String.valueOf(timeStampl);

                    unifiedSdkObject.phoneNumber = (String) headerJson.get("phoneNumber");


                    // Messages whose sender matches the local user id are dropped. A missing
                    // phoneNumber throws NullPointerException, which the outer catch handles.
                    if (unifiedSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                        return;
                    }

                    sendNotification(command, unifiedSdkObject);
                    break;

                case 21:
                    GCSdkObject unifiedGCSdkObject = new GCSdkObject();
                    unifiedGCSdkObject.data = (String) json.get("message");
                    unifiedGCSdkObject.msgID = (String) headerJson.get("messageID");
                    // Group chat needs a messageID to go further; single chat does not check for
                    // one.
                    if (unifiedGCSdkObject.msgID == null) {
                        Log.d("FCCONSUMER:", "chat message id null");
                        return;
                    }
                    unifiedGCSdkObject.contentType = (String) headerJson.get("contentType");

                    offsetVal = (String) headerJson.get("offset");
                    timeStampVal = (String) headerJson.get("timeStamp");

                    offsetl = 0;
                    timeStampl = 0;

                    if (offsetVal != null) {
                        offsetl = Long.parseLong(offsetVal);
                    }

                    if (timeStampVal != null) {
                        timeStampl = Long.parseLong(timeStampVal);
                    }

                    timeStampl += offsetl;

                    unifiedGCSdkObject.timeStamp = String.valueOf(timeStampl);

                    unifiedGCSdkObject.phoneNumber = (String) headerJson.get("phoneNumber");
                    unifiedGCSdkObject.groupID = (String) headerJson.get("groupID");


                    if (unifiedGCSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                        return;
                    }

                    sendNotification(command, unifiedGCSdkObject);
                    break;

                case 60:
                case 61:
                    FtObject ftObject = new FtObject();
                    offsetVal = (String) headerJson.get("offset");
                    timeStampVal = (String) headerJson.get("timeStamp");

                    offsetl = 0;
                    timeStampl = 0;

                    if (offsetVal != null) {
                        offsetl = Long.parseLong(offsetVal);
                    }

                    if (timeStampVal != null) {
                        timeStampl = Long.parseLong(timeStampVal);
                    }

                    timeStampl += offsetl;
                    ftObject.timeStamp = String.valueOf(timeStampl);
                    ftObject.phoneNumber = (String) headerJson.get("phoneNumber");
                    ftObject.fileID = (String) headerJson.get("messageID");
                    ftObject.contentType = (String) headerJson.get("contentType");
                    ftObject.nameOfFile = (String) headerJson.get("fileName");

                    // Only group file transfers (61) read a groupID.
                    if (command == 61) {
                        ftObject.groupID = (String) headerJson.get("groupID");
                    }

                    // The sender check comes before the download fields are read, so the local
                    // user's own files stop here.
                    if (ftObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                        return;
                    }


                    String tnFilePath = (String) headerJson.get("thumbnail");
                    ftObject.filePath = (String) headerJson.get("downloadUrl");
                    // fileSize must be a JSON number; the other header fields are read as strings.
                    ftObject.fileSize = (Long) headerJson.get("fileSize");
                    ftObject.duration = (String) headerJson.get("duration");

                    ftObject.captionMsg = (String) json.get("message");
                    sendNotification(command, ftObject);
                    break;

                case 91:
                case 92:
                    StreamDetails streamDetails = new StreamDetails();

                    timeStampVal = (String) headerJson.get("timeStamp");
                    offsetVal = (String) headerJson.get("offset");

                    timeStampl = 0;
                    offsetl = 0;

                    if (timeStampVal != null) {
                        timeStampl = Long.parseLong(timeStampVal);
                    }

                    if (offsetVal != null) {
                        offsetl = Long.parseLong(offsetVal);
                    }

                    timeStampl += offsetl;
                    streamDetails.timeStamp = String.valueOf(timeStampl);
                    streamDetails.phoneNumber = (String) headerJson.get("phoneNumber");
                    streamDetails.streamID = (String) headerJson.get("streamID");
                    streamDetails.streamUrl = (String) headerJson.get("streamUrl");
                    // These flags come as strings and are parsed to int. A missing or non-numeric
                    // value throws NumberFormatException, which the outer catch handles.
                    streamDetails.allowDownload = Integer.parseInt((String) headerJson.get("allowDownload"));
                    streamDetails.allowForward = Integer.parseInt((String) headerJson.get("allowForward"));
                    streamDetails.location = (String) headerJson.get("location");
                    streamDetails.duration = (String) headerJson.get("duration");
                    streamDetails.recordUrl = (String) headerJson.get("recordUrl");
                    streamDetails.streamTitle = (String) headerJson.get("streamTitle");

                    if (command == 92) {
                        streamDetails.groupID = (String) headerJson.get("groupID");
                    }

                    if (streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                        return;
                    }

                    String tnStreamPath = (String) headerJson.get("thumbnail");

                    // sendNotification returns for 91 and 92, so streams produce no notification.
                    sendNotification(command, streamDetails);
                    break;


                case 2000:
                    FlowBridgeConfEvent confEvent = new FlowBridgeConfEvent();
                    // Conference events take the subject from the header's "message" and store the
                    // raw timestamp with no offset. They skip the self-sender check.
                    confEvent.groupId = ((String) headerJson.get("groupID"));
                    confEvent.subject = ((String) headerJson.get("message"));
                    confEvent.createdBy = ((String) headerJson.get("createdBy"));
                    confEvent.confNumber = ((String) headerJson.get("confNumber"));
                    confEvent.timeStamp = ((String) headerJson.get("timeStamp"));
                    confEvent.messageId = ((String) headerJson.get("messageID"));
                    // The command is stored on the event so 2000 and 2001 can be told apart once
                    // passed on.
                    confEvent.command = 2000;
                    sendNotification(command, confEvent);
                    break;    

                case 2001:
                    FlowBridgeConfEvent startStopRespEvent = new FlowBridgeConfEvent();
                    startStopRespEvent.groupId = ((String) headerJson.get("groupID"));
                    startStopRespEvent.subject = ((String) headerJson.get("message"));
                    startStopRespEvent.createdBy = ((String) headerJson.get("createdBy"));
                    startStopRespEvent.confNumber = ((String) headerJson.get("confNumber"));
                    startStopRespEvent.timeStamp = ((String) headerJson.get("timeStamp"));
                    startStopRespEvent.messageId = ((String) headerJson.get("messageID"));
                    startStopRespEvent.command = 2001;
                    // Like 2000, this returns inside sendNotification without posting; a command
                    // that matches no case does nothing.
                    sendNotification(command, startStopRespEvent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        } finally {
            System.out.println(" [x] Done");
        }
    }
}
