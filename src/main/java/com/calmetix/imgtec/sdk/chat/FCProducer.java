/*
 * Publishes chat, group, profile, live-stream and bridge-conference requests over a RabbitMQ
 * channel, each as a JSON object whose "header" map holds a command code, the sender's own number
 * and the request fields. Requests run on one HandlerThread: public methods check the shared
 * static channel, then post a Message whose what code the handler built in onLooperPrepared routes
 * to a builder method, or post a ready-made payload through pushToBasicPublishQueue. Tracked
 * requests (text, file and stream sends, delivery reports, contact lookups, conference actions)
 * store a PublishObject in msgPublishTable under the channel's next publish sequence number and
 * start a 30 second timer. Publisher confirms, enabled in connect, then resolve each entry: acks,
 * nacks, timeouts and immediate publish failures all become ChatStatusObject reports through
 * _callBack. initProducer must run before any request so that the callback, the own number and the
 * channel are set.
 */
package com.calmetix.imgtec.sdk.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;

import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.Log;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.AlreadyClosedException;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConfirmListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Extends HandlerThread so that every basicPublish made by this instance runs on one looper
 * thread, one message at a time. Because no other publish from this instance can run between a
 * builder's getNextPublishSeqNo call and its basicPublish, the number stored in msgPublishTable is
 * the one the broker's confirm will carry for that message.
 */
public class FCProducer extends HandlerThread
{
    private final String TAG = FCProducer.class.getSimpleName();

    /**
     * Receives every status report. Only initProducer sets it. The handler, the failure paths, the
     * confirm listener and the timer tasks all call it with no null check, so it must be set
     * before the first request is dispatched.
     */
    ChatSdkListener _callBack = null;
    /**
     * Added to the device's UTC milliseconds by getTime. Nothing in this class assigns it, so from
     * here it stays 0 and getTime returns the device clock unchanged.
     */
    long ntpGmtTime = 0;
    long diffTime = 0;
    /**
     * The sender identity. It is written as "phoneNumber" into the headers and forms the middle
     * word of one-to-one routing keys such as "B.A.push_exchange". initProducer sets it.
     */
    String _selfPhoneNumber = null;
    /**
     * Pending tracked publishes, keyed by the decimal text of the channel's publish sequence
     * number, for example "17". The worker thread writes it, while confirm-listener threads and
     * Timer threads read it and remove from it, so most accesses lock the table itself. The
     * multiple-confirm paths parse the keys back with Long.parseLong so they can compare them as
     * numbers.
     */
    Hashtable<String, PublishObject> msgPublishTable = new Hashtable<String, PublishObject>();
    /**
     * Static, so every FCProducer instance shares one channel and each connect overwrites it.
     * While it is null the public methods return their error values, and the handler drops any
     * messages already queued.
     */
    static Channel _channel = null;
    /**
     * Assigned on the worker thread in onLooperPrepared. Every public request posts its work to
     * it, so they all rely on the looper having started first.
     */
    private Handler  workerHandler;
    /**
     * Message.what codes for the handler's switch. 2001 to 2006 select builders for chat-type
     * payloads that are tracked until confirmed. 3001 to 3014 select builders for conference
     * requests.
     */
    private final int  FLOW_SEND_CHAT              = 2001;
    private final int  FLOW_SEND_DELVERY           = 2002;
    private final int  FLOW_AOR_LIST               = 2003;
    private final int  FLOW_SEND_FT_CHAT           = 2004;
    private final int  FLOW_SEND_LIVE_STREAM       = 2005;
    private final int  FLOW_REPLY_TO_MESSAGE       = 2006;

    /**
     * This code carries a payload already built on the caller's thread. It is published with no
     * msgPublishTable entry, so no ack, nack or timeout report ever follows for it.
     */
    private final int  FLOW_RMQ_PUBLISH            = 3000;
    private final int  FLOW_JOIN_CONF              = 3001;
    private final int  FLOW_LEAVE_CONF             = 3002;
    private final int  FLOW_HOLD_CONF              = 3003;
    private final int  FLOW_UNHOLD_CONF            = 3004;
    private final int  FLOW_MUTE_CONF              = 3005;
    private final int  FLOW_UNMUTE_CONF            = 3006;
    private final int  FLOW_ADD_PAT_CONF           = 3007;
    private final int  FLOW_GET_DET_CONF           = 3008;
    private final int  FLOW_IS_PRE_CONF            = 3009;
    private final int  FLOW_GET_LIST_CONF          = 3010;
    private final int  FLOW_CRE_GRP_CONF           = 3011;
    private final int  FLOW_BRG_INV_CONF           = 3012;
    private final int  FLOW_END_CONF               = 3013;
    private final int  FLOW_DEL_CONF               = 3014;

    /**
     * Apart from MAIN_EXCHANGE, these names serve only as routing keys, or parts of keys, on the
     * "main" topic exchange. Through the bindings made in createQueueExchange, a key reaches each
     * queue set up there whose name matches one of the key's dot-separated words.
     */
    static final String DEVICE_EXCHANGE             = "device_exchange";
    static final String SERVER_EXCHANGE             = "server_exchange";
    static final String CONTACTS_EXCHANGE           = "contacts_exchange";
    static final String BCONF_EXCHANGE              = "bconf_exchange";
    static final String FLOWUSER_EXCHANGE           = "flowuser_exchange";
    static final String MSGGET_EXCHANGE             = "msgget_exchange";
    static final String PUSH_EXCHANGE               = "push_exchange";
    static final String MAIN_EXCHANGE               = "main";
    /**
     * Per-message expiration for typing notices. The AMQP expiration property takes milliseconds
     * as a string, so a typing notice still unconsumed after 2 s is dropped by the broker.
     */
    static final String TYPING_EXPIRATION           = "2000";
    /**
     * Expiration in milliseconds for conference join, leave, hold, unhold, mute and unmute
     * requests. Other conference requests set no properties.
     */
    static final String BCONF_STATUS_TTL            = "5000";

    /**
     * How long a tracked publish may wait for a broker confirm before PublishTimerTask reports it
     * with respCode 408.
     */
    static final long   PUBLISH_TIMEOUT             = 30000L;
    /**
     * Pattern used only by setDeviceTimeChange to print ntpGmtTime as a UTC date.
     */
    static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";

    //Constructor
    public FCProducer()
    {
        // start() launches the looper thread, which calls onLooperPrepared to create
        // workerHandler. Every request posts to that handler, so they all depend on this step
        // having finished.
        super("FCProducer worker thread");
        start();
    }

    /**
     * Base64.DEFAULT wraps its output with line breaks every 76 characters. Thumbnails, group
     * images and profile images embedded in headers all pass through here.
     */
    public static String encodeImage(byte[] imageByteArray)
    {
        return Base64.encodeToString(imageByteArray, Base64.DEFAULT);
    }

    /**
     * Runs once on the new thread before its loop starts. The Handler built here is bound to that
     * thread's Looper, so each handleMessage call below runs strictly one after another on that
     * thread.
     */
    @Override
    protected void onLooperPrepared()
    {
        super.onLooperPrepared();

        workerHandler = new Handler(getLooper())
        {
            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                // The channel is checked again at dispatch time, not only when the request is
                // posted. If the channel became null after a message was queued, the message is
                // dropped and event 41 is reported with a null object.
                if (_channel == null)
                {
                    _callBack.onChatStatusListener(41, null);
                    Log.d(TAG, "Channel null");
                    return;
                }
                Log.d("FCProducer", "Inside Thread workerHandler:" + android.os.Process.myTid());
                // Every post in this class sets obj to an RmqSendObject, except
                // FLOW_GET_LIST_CONF, which posts no obj. Casting null still succeeds, and that
                // branch never reads sendObject.
                RmqSendObject sendObject = (RmqSendObject)inputMessage.obj;
                switch(inputMessage.what)
                {
                    case FLOW_SEND_CHAT:
                        sendChatFromWorkerThread(sendObject);
                        break;

                    case FLOW_SEND_DELVERY:
                        sendDeliveryDisplayFromWorkerThread(sendObject);
                        break;

                    case FLOW_AOR_LIST:
                        getListOfAorsFromWorkerThread(sendObject);
                        break;

                    case FLOW_SEND_FT_CHAT:
                        sendFtChatFromWorkerThread(sendObject);
                        break;

                    case FLOW_SEND_LIVE_STREAM:
                        sendLiveStreamFromWorkerThread(sendObject);
                        break;

                    case FLOW_REPLY_TO_MESSAGE:
                         replyToMessageFromWorkerThread(sendObject);
                         break;

                    // Publishes a prebuilt payload, using firstRoutingExchange as the exchange
                    // name and secondRoutingExchange as the routing key. Failures are only
                    // printed, because nothing is registered in msgPublishTable and no caller
                    // waits for a result on this path.
                    case FLOW_RMQ_PUBLISH:
                        try
                        {
                            if(_channel != null )
                            {
                                _channel.basicPublish(sendObject.firstRoutingExchange, sendObject.secondRoutingExchange, sendObject.properties, sendObject.messageBytes);
                            }
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                        catch (AlreadyClosedException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Log.d(TAG, "e.getMessage():" + e.getMessage());
                        }
                        break;

                    case FLOW_JOIN_CONF:
                        joinToBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_LEAVE_CONF:
                        leaveFromBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_HOLD_CONF:
                        holdBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_UNHOLD_CONF:
                        unholdBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_MUTE_CONF:
                        muteBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_UNMUTE_CONF:
                        unmuteBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_ADD_PAT_CONF:
                        addToGroupBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_GET_DET_CONF:
                        getDetailsOfBridgeConfFromWorkerThread(sendObject);
                        break;

                    case FLOW_IS_PRE_CONF:
                        isBridgeConfPresentFromWorkerThread(sendObject);
                        break;

                    case FLOW_GET_LIST_CONF:
                        getBridgeConfListFromWorkerThread();
                        break;

                    case FLOW_CRE_GRP_CONF:
                        createGroupForBridgeConferenceFromWorkerThread(sendObject);
                        break;

                    case FLOW_BRG_INV_CONF:
                        sendBridgeConferenceInviteFromWorkerThread(sendObject);
                        break;

                    case FLOW_END_CONF:
                        sendBridgeConferenceEndRequestFromWorkerThread(sendObject);
                        break;

                    case FLOW_DEL_CONF:
                        deleteGroupOfBridgeConfFromWorkerThread(sendObject);
                        break;

                    // Unknown codes are only logged, and nothing is published for them.
                    default:
                        Log.d(TAG, "workerhander default case");
                        break;
                }
            }
        };
    }

    /**
     * Builds a group reply linked to rootMsgID. Its messageID is generated here with getMessageID
     * and its timeStamp comes from getTime. It is published to routing key groupId with no
     * properties. Because isGroupChat is forced to true, an immediate failure reports event 20
     * with groupID set, and confirms go through the GC_SEND_RESP branch of addChatStatusListener.
     */
    private void replyToMessageFromWorkerThread(RmqSendObject sendObject)
    {
        String msgId = getMessageID(sendObject.groupId);
        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_MSG_REPLY);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(timeInMillis));
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contentType", "Text");
        mesageHeaderJsonObject.put("messageID", msgId);
        mesageHeaderJsonObject.put("rootMsgID", sendObject.rootMsgID);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        sendMessageJson.put("message", sendObject.message);
        // The sequence number is read before publishing because the broker's confirm for the next
        // basicPublish on this channel carries exactly this number. Registering the entry first
        // lets handleAck find it even when the confirm arrives at once.
        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = msgId;
        pbObj.respInd = ChatSdkListener.MSG_SEND_RESP;
        pbObj.isGroupChat = true;
        pbObj.uniqueID = sendObject.groupId;
        // Each tracked publish gets its own Timer. After PUBLISH_TIMEOUT the task reports a
        // timeout, unless an ack, a nack or a failure path has already removed the entry and
        // cancelled this Timer.
        pbObj.timer = new Timer();
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        // Returns -1 when the routing key is null, the channel is null, or one of the exceptions
        // caught in fcProducerBasicPublish occurs. Otherwise it returns 0.
        int retLong = fcProducerBasicPublish(sendObject.groupId, null , sendMessageJson.toJSONString().getBytes());

        // When basicPublish did not succeed, no confirm is expected for this number. So the timer
        // is cancelled, which stops the later 408 report, and the entry is removed before respCode
        // 400 is reported directly.
        if (retLong < 0)
        {
            if (pbObj != null && pbObj.msgID != null )
            {

                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;

                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                // The group or one-to-one flag picks the raw event code. Group sends report 20
                // with groupID filled in, and one-to-one sends report 10 with phoneNumber filled
                // in. The same split appears in the other chat-type builders.
                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    _callBack.onChatStatusListener(20, chatStatusObj);
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    _callBack.onChatStatusListener(10, chatStatusObj);
                }
            }
        }
    }

    /**
     * Publishes a live-stream announcement built from streamDetailsObj. The stream ID is also used
     * as msgID in the tracking entry, so every report for it carries the stream ID.
     * addChatStatusListener names no case for LIVESTREAM_SEND_RESP, so its default branch reports
     * that constant as the event code.
     */
    private void sendLiveStreamFromWorkerThread(RmqSendObject sendObject)
    {
        String recordUrl         = sendObject.streamDetailsObj.recordUrl;
        int allowDownload        = sendObject.streamDetailsObj.allowDownload;
        String thumbnailPath     = sendObject.streamDetailsObj.thumbnailPath;
        int allowForward         = sendObject.streamDetailsObj.allowForward;
        String streamUrl         = sendObject.streamDetailsObj.streamUrl;
        String streamID          = sendObject.streamDetailsObj.streamID;
        String location          = sendObject.streamDetailsObj.location;
        String streamTitle       = sendObject.streamDetailsObj.streamTitle;
        String timeStamp         = sendObject.timeStamp;
        String offset            = sendObject.offset;

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        // A null timeStamp leaves the key out of the header entirely. A null offset, by contrast,
        // is still written, as JSON null.
        if (timeStamp != null){
            mesageHeaderJsonObject.put("timeStamp", timeStamp);
        }

        if (offset != null)
        {
            mesageHeaderJsonObject.put("offset", offset);
        }
        else
        {
            mesageHeaderJsonObject.put("offset", null);
        }

        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        if(sendObject.isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_LIVE_STREAM);
            mesageHeaderJsonObject.put("groupID", sendObject.destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", sendObject.destination);
        }
        mesageHeaderJsonObject.put("streamID", streamID);
        mesageHeaderJsonObject.put("streamUrl", streamUrl);
        mesageHeaderJsonObject.put("recordUrl", recordUrl);
        // Both flags are sent as decimal strings; for example, allowForward 1 becomes "1".
        mesageHeaderJsonObject.put("allowForward", Integer.toString(allowForward));
        mesageHeaderJsonObject.put("allowDownload", Integer.toString(allowDownload));
        mesageHeaderJsonObject.put("location", location);
        mesageHeaderJsonObject.put("streamTitle", streamTitle);

        // The thumbnail file is read whole and base64-encoded into the header. If the file is
        // missing or cannot be read, only the thumbnail key is left out, and the announcement is
        // still tracked and published.
        if(thumbnailPath != null)
        {
            try
            {
                File file = new File(thumbnailPath);

                FileInputStream fileInputStream = new FileInputStream(file);

                byte[] imageByteArray = new byte[(int) file.length()];

                fileInputStream.read(imageByteArray);

                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("thumbnail", base64ImageString);
            }
            catch (FileNotFoundException e) {
                 e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        long  publishSeqNo = _channel.getNextPublishSeqNo();
         PublishObject pbObj = new PublishObject();
            pbObj.msgID = streamID;
            pbObj.respInd = ChatSdkListener.LIVESTREAM_SEND_RESP;
            pbObj.timer = new Timer();
            pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
            pbObj.uniqueID = sendObject.destination;
            synchronized (msgPublishTable)
            {
                msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
            }
        sendMessageJson.put("header", mesageHeaderJsonObject);


        // deliveryMode 2 marks the message as persistent in AMQP, so a durable queue keeps it
        // across a broker restart.
        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().deliveryMode(2).build();

        int retLong = 0;
        try
        {

            // Both branches publish with routing key SERVER_EXCHANGE; the branch only decides the
            // isGroupChat flag that a failure report reads. The flag is set before basicPublish,
            // so a throw from basicPublish still reports with the right event code. Any exception,
            // not only I/O ones, sets retLong to -1 here.
            if(sendObject.isGroupChat)
            {
                pbObj.isGroupChat = true;
                _channel.basicPublish(MAIN_EXCHANGE, SERVER_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());
            }
            else
            {
                String routingKey = sendObject.destination + "." + _selfPhoneNumber;
                _channel.basicPublish(MAIN_EXCHANGE, SERVER_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());
            }
            retLong = 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            retLong = -1;
        }
        if (retLong < 0)
        {

            if (pbObj != null && pbObj.msgID != null )
            {

                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;

                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    _callBack.onChatStatusListener(20, chatStatusObj);
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    _callBack.onChatStatusListener(10, chatStatusObj);
                }
            }
        }
    }

    /**
     * Announces a file transfer. The header carries the download URL taken from ftObj.filePath,
     * the display name, size, duration, content type and an optional thumbnail. The message body
     * is the media-type string from ChatUtils.fileMediaTypeForWebClient. The entry sets
     * typeOfMessage 1, which the ack, nack and timeout reports copy into ChatStatusObject, so
     * file-send reports differ from text-send reports in that field.
     */
    private void sendFtChatFromWorkerThread(RmqSendObject sendObject)
    {
        final long   timeStampposix         = getTime();
        final String fileName         = sendObject.ftObj.filePath;
        final String contentType      = sendObject.ftObj.contentType;
        final String thumbNailPath    = sendObject.ftObj.thumbPath;
        String timeStamp = sendObject.ftObj.timeStamp;

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        // A timeStamp supplied by the caller wins. Otherwise getTime is used; for example,
        // ntpGmtTime 250 and a device clock of 1000 give "1250".
        if(timeStamp != null)
        {
            mesageHeaderJsonObject.put("timeStamp", timeStamp);
        }
        else
        {
            mesageHeaderJsonObject.put("timeStamp", Long.toString(timeStampposix));
        }

        if(sendObject.offset != null)
        {
            mesageHeaderJsonObject.put("offset", sendObject.offset);
        }
        else
        {
            mesageHeaderJsonObject.put("offset", null);
        }
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("fileName", sendObject.ftObj.nameOfFile);
        mesageHeaderJsonObject.put("contentType", contentType);
        if(sendObject.isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_FILE_TRANSFER);
            mesageHeaderJsonObject.put("groupID", sendObject.destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.FILE_TRANSFER);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", sendObject.destination);
        }

        // extractThumbnail produces a centred 70x70 bitmap, and JPEG quality 20 trades detail for
        // a shorter base64 header. The null check leaves the thumbnail key out when no thumbnail
        // could be produced from the file.
        if(thumbNailPath != null)
        {
             Bitmap  originalbitmap = BitmapFactory.decodeFile(thumbNailPath);
             Bitmap  ThumbImage = ThumbnailUtils.extractThumbnail(originalbitmap, 70, 70);
             if (ThumbImage != null)
             {
                 ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                 ThumbImage.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream);
                 byte[] byteArray = byteArrayOutputStream .toByteArray();
                 String encodedImage = encodeImage(byteArray);

                 mesageHeaderJsonObject.put("thumbnail", encodedImage);
             }
        }
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("downloadUrl", fileName);
        mesageHeaderJsonObject.put("fileSize", sendObject.ftObj.fileSize);
        mesageHeaderJsonObject.put("duration", sendObject.ftObj.duration);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        String mediaType = ChatUtils.fileMediaTypeForWebClient(sendObject.ftObj.contentType);

        sendMessageJson.put("message", mediaType);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.MSG_SEND_RESP;
        pbObj.timer = new Timer();
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.destination;
        pbObj.typeOfMessage = 1;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().deliveryMode(2).build();

        // retLong starts at -1 and becomes 0 only after basicPublish returns, so a null channel
        // also counts as a failure and is reported.
        int retLong = -1;
        try
        {
            if (sendObject.isGroupChat)
            {
                pbObj.isGroupChat = true;
                // Group keys have the form "<group>.push_exchange"; for example, destination G1
                // gives "G1.push_exchange". One-to-one keys insert the sender, so destination B
                // and sender A give "B.A.push_exchange".
                String routingKey = sendObject.destination + "." + PUSH_EXCHANGE;
                if (_channel != null) {
                    _channel.basicPublish(MAIN_EXCHANGE, routingKey, basicProperties, sendMessageJson.toJSONString().getBytes());
                    retLong = 0;
                }
            }
            else {
                String routingKey = sendObject.destination + "." + _selfPhoneNumber + "." + PUSH_EXCHANGE;
                if (_channel != null) {
                    _channel.basicPublish(MAIN_EXCHANGE, routingKey, basicProperties, sendMessageJson.toJSONString().getBytes());
                    retLong = 0;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (retLong < 0)
        {

            if (pbObj != null && pbObj.msgID != null )
            {

                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;

                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    _callBack.onChatStatusListener(20, chatStatusObj);
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    _callBack.onChatStatusListener(10, chatStatusObj);
                }
            }
        }

    }

    /**
     * Sends a list of users as "contactsList", with routing key contacts_exchange. The entry uses
     * the fixed msgID "GET_AORS_LIST_OF_USERS", so every report carries that string. An immediate
     * failure reports event 1110 with respCode 400, while confirms and timeouts go through the
     * GET_AORS_LIST_OF_USERS case of addChatStatusListener.
     */
    private void getListOfAorsFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        JSONArray mJsonList = new JSONArray();

        // A null list still sends an empty JSON array under "contactsList" rather than leaving the
        // key out.
        if(sendObject.usersList != null)
        {
            mJsonList.addAll(sendObject.usersList);
        }
        mesageHeaderJsonObject.put("command", ChatSdkListener.GET_AORS_LIST_OF_USERS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contactsList", mJsonList);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.respInd = ChatSdkListener.GET_AORS_LIST_OF_USERS;
        pbObj.msgID = "GET_AORS_LIST_OF_USERS";
        pbObj.timer = new Timer();
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(CONTACTS_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {

            if ( pbObj != null && pbObj.msgID != null )
            {
                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;
                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                _callBack.onChatStatusListener(1110, chatStatusObj);
            }
        }
    }

    /**
     * Builds a text message header and body and publishes it as a persistent message. The routing
     * key is "<dest>.push_exchange" for groups or "<dest>.<self>.push_exchange" for one-to-one
     * chats. The messageID is the one sendChat already returned to the caller, so later ack, nack
     * or timeout reports can be matched to it.
     */
    private void sendChatFromWorkerThread(RmqSendObject sendObject)
    {

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        if(sendObject.timeStamp != null)
        {
            mesageHeaderJsonObject.put("timeStamp", sendObject.timeStamp);
        }

        if(sendObject.offset != null)
        {
            mesageHeaderJsonObject.put("offset", sendObject.offset);
        }
        else
        {
            mesageHeaderJsonObject.put("offset", null);
        }
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contentType", "Text");
        if(sendObject.isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_MESSAGE);
            mesageHeaderJsonObject.put("groupID", sendObject.destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.CHAT_MESSAGE);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", sendObject.destination);
        }

        mesageHeaderJsonObject.put("messageID", sendObject.msgId);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        sendMessageJson.put("message", sendObject.message);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        Log.d("FCPRODUCER", "Inside sendChat publishSeqNo:" + publishSeqNo + "   msgID:" + sendObject.msgId);

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.MSG_SEND_RESP;
        pbObj.timer = new Timer();
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.destination;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().deliveryMode(2).build();

        // The same key rules as the file-transfer path apply. A group send sets isGroupChat before
        // publishing, so both the failure report and the confirm report use the group form.
        int retLong = -1;
        if(sendObject.isGroupChat)
        {
            pbObj.isGroupChat = true;
            String routingKey = sendObject.destination + "." + PUSH_EXCHANGE;
            retLong = fcProducerBasicPublish(routingKey,
                    basicProperties, sendMessageJson.toJSONString().getBytes());
        }
        else {
            retLong = fcProducerBasicPublish(sendObject.destination + "." + _selfPhoneNumber + "." + PUSH_EXCHANGE,
                    basicProperties, sendMessageJson.toJSONString().getBytes());
        }

        if ( retLong < 0)
        {
            if ( pbObj != null && pbObj.msgID != null )
            {
                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;
                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    _callBack.onChatStatusListener(20, chatStatusObj);
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    _callBack.onChatStatusListener(10, chatStatusObj);
                }
            }
        }
    }

    /**
     * Reports back to a message's sender that the message was delivered (delStatus 2) or displayed
     * (delStatus 3). In both the group and the one-to-one case it is routed with
     * "<destination>.push_exchange". The entry's uniqueID is the group ID for groups and the
     * destination otherwise, so reports carry the matching groupID or phoneNumber.
     */
    private void sendDeliveryDisplayFromWorkerThread(RmqSendObject sendObject)
    {
        String msgStatus = Integer.toString(sendObject.delStatus);

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("msgStatus", msgStatus);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        if(sendObject.isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_DELIVERY_STATUS);
            mesageHeaderJsonObject.put("groupID", sendObject.groupId);
            mesageHeaderJsonObject.put("remoteNumber", sendObject.destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.CHAT_DELIVERY_STATUS);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", sendObject.destination);
        }

        if(sendObject.timeStamp != null)
        {
            mesageHeaderJsonObject.put("timeStamp", sendObject.timeStamp);
        }

        mesageHeaderJsonObject.put("messageID", sendObject.msgId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.type = 1;
        pbObj.msgID = sendObject.msgId;
        pbObj.timer = new Timer();
        if(sendObject.isGroupChat)
        {
            pbObj.uniqueID = sendObject.groupId;
        }
        else{
            pbObj.uniqueID = sendObject.destination;
        }
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);

        // respInd follows delStatus: 2 gives DELIVERY_SEND_RESP and 3 gives DISPLAY_SEND_RESP. Any
        // other value leaves respInd at the value PublishObject starts with.
        if (sendObject.delStatus == 2)
        {
            pbObj.respInd = ChatSdkListener.DELIVERY_SEND_RESP;
        }
        else if (sendObject.delStatus == 3)
        {
            pbObj.respInd = ChatSdkListener.DISPLAY_SEND_RESP;
        }

        pbObj.isGroupChat = sendObject.isGroupChat;
        if (sendObject.timeStamp != null)
        {
            pbObj.time = sendObject.timeStamp;
        }
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        // Unlike text and file sends, no properties are passed here, so the delivery report is not
        // marked persistent.
        int retLong = fcProducerBasicPublish(sendObject.destination + "." + PUSH_EXCHANGE,
                null, sendMessageJson.toJSONString().getBytes());

        if ( retLong < 0)
        {
            if ( pbObj != null && pbObj.msgID != null )
            {
                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.respCode = 400;
                pbObj.timer.cancel();

                synchronized (msgPublishTable)
                {
                    msgPublishTable.remove(Long.toString(publishSeqNo));
                }

                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    _callBack.onChatStatusListener(20, chatStatusObj);
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    _callBack.onChatStatusListener(10, chatStatusObj);
                }
            }
        }
    }

    /**
     * Sends a conference join request to routing key bconf_exchange with a 5 s expiration. The
     * header's timeStamp is the server UTC time passed in by the caller, not getTime. confNumber
     * and groupID are kept in the entry because addChatStatusListener and handelRmqFailCase copy
     * them into the report.
     */
    private void joinToBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_JOIN);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_JOIN_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        // With expiration "5000", the broker drops the request if it stays unconsumed for more
        // than 5 s.
        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());
        if(retLong < 0 )
        {
            // handelRmqFailCase reports with respInd itself as the event code, without the mapping
            // done in addChatStatusListener.
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * The same shape as the join request, but with the LEFT command and response code. Reports
     * echo confNumber and groupID from the entry.
     */
    private void leaveFromBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_LEFT);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_LEFT_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Conference hold request, built and tracked like join, with the same 5 s expiration.
     */
    private void holdBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_HOLD);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_HOLD_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Conference unhold request, built and tracked like hold. Only the command and respInd differ.
     */
    private void unholdBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_UNHOLD);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_UNHOLD_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());
        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Conference mute request. Like the other status requests it carries the caller's server time
     * and a 5 s expiration.
     */
    private void muteBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_MUTE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_MUTE_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * The whole build is wrapped in a try that catches every exception. An exception thrown before
     * the entry is registered produces no report at all. One thrown after it leaves the 30 s timer
     * to report 408.
     */
    private void unmuteBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        try
        {
            JSONObject sendMessageJson = new JSONObject();
            JSONObject mesageHeaderJsonObject = new JSONObject();
            mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
            mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_UNMUTE);
            mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
            mesageHeaderJsonObject.put("messageID", sendObject.msgId);
            mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
            mesageHeaderJsonObject.put("groupID", sendObject.groupId);

            sendMessageJson.put("header", mesageHeaderJsonObject);

            long  publishSeqNo = _channel.getNextPublishSeqNo();

            PublishObject pbObj = new PublishObject();
            pbObj.msgID = sendObject.msgId;
            pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_UNMUTE_RESP;
            pbObj.timer = new Timer();
            pbObj.isGroupChat = true;
            pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
            pbObj.uniqueID = sendObject.groupId;
            pbObj.confNumber = sendObject.confNumber;
            synchronized (msgPublishTable)
            {
                msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
            }

            AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(BCONF_STATUS_TTL).build();
            int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, basicProperties, sendMessageJson.toJSONString().getBytes());

            if(retLong < 0 )
            {
                handelRmqFailCase(publishSeqNo, pbObj);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage():" + e.getMessage());
        }
    }

    /**
     * Asks the conference to add selectedNumber. No expiration is set here, unlike join and leave.
     * The added number is kept in pbObj.phoneNumber so that the ADD_PAT case of
     * addChatStatusListener can return it in the report.
     */
    private void addToGroupBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", sendObject.phoneNumber);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        pbObj.phoneNumber = sendObject.phoneNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Queries a conference's details. The entry has no msgID, so the confirm, failure and timer
     * handlers, which all require a msgID before reporting, report nothing for it. The entry stays
     * in the table until its timer task removes it 30 s later.
     */
    private void getDetailsOfBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        try
        {
            JSONObject sendMessageJson = new JSONObject();
            JSONObject mesageHeaderJsonObject = new JSONObject();
            mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_GET_DET);
            mesageHeaderJsonObject.put("groupID", sendObject.groupId);
            mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
            mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);

            sendMessageJson.put("header", mesageHeaderJsonObject);

            long  publishSeqNo = _channel.getNextPublishSeqNo();

            PublishObject pbObj = new PublishObject();
            pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_GET_DET_RESP;
            pbObj.timer = new Timer();
            pbObj.isGroupChat = true;
            pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
            pbObj.uniqueID = sendObject.groupId;
            pbObj.confNumber = sendObject.confNumber;
            synchronized (msgPublishTable)
            {
                msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
            }

            int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

            if(retLong < 0 )
            {
                handelRmqFailCase(publishSeqNo, pbObj);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage():" + e.getMessage());
        }
    }

    /**
     * Asks whether a conference exists for a group. Like the details query, it leaves msgID unset,
     * so none of the handlers report it, and its entry is removed only by its timer task.
     */
    private void isBridgeConfPresentFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Takes no RmqSendObject and lists conferences by the own phone number alone. Its entry also
     * has no msgID.
     */
    private void getBridgeConfListFromWorkerThread()
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.respInd = ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Creates a conference group. contactsList starts with the own number, followed by each given
     * number in order; for example, own number A with contacts [B, C] gives [{A},{B},{C}].
     * sendObject.contactsList must be non-null because its length is read first. transactionID is
     * the getTime value that createGroupForBridgeConference already returned to the caller.
     */
    private void createGroupForBridgeConferenceFromWorkerThread(RmqSendObject sendObject)
    {
        int lengthofList = sendObject.contactsList.length;
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.CREATED_GROUP_BRIDGE_CONF);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("groupName", sendObject.groupName);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("transactionID", sendObject.msgTime);
        JSONArray mJsonList = new JSONArray();
        JSONObject userJsonObj = new JSONObject();
        userJsonObj.put("phoneNumber", _selfPhoneNumber);
        mJsonList.add(userJsonObj);
        for(int i = 0; i <lengthofList; i++ )
        {
            userJsonObj = new JSONObject();
            userJsonObj.put("phoneNumber", sendObject.contactsList[i]);
            mJsonList.add(userJsonObj);
        }
        mesageHeaderJsonObject.put("contactsList", mJsonList);

        sendMessageJson.put("header", mesageHeaderJsonObject);


        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.respInd = ChatSdkListener.CREATED_GROUP_BRIDGE_CONF_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }
        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0 )
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Sends a conference invitation to usersList. The conference name travels as the header's
     * "message" value, and isFromNewGroup is copied unchanged from the caller.
     */
    private void sendBridgeConferenceInviteFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        JSONArray mJsonList = new JSONArray();
        if(sendObject.usersList != null)
        {
            mJsonList.addAll(sendObject.usersList);
        }

        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.SEND_BRIDGE_CONF_INVITE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("message", sendObject.groupName);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("isNewFromGroup", sendObject.isFromNewGroup);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);
        mesageHeaderJsonObject.put("contactsList", mJsonList);
        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.SEND_BRIDGE_CONF_INVITE_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0)
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Sends an end request. isContinue carries the caller's enforceStop value and is stored as
     * conferenceIsContinue, so reports echo it back.
     */
    private void sendBridgeConferenceEndRequestFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.SEND_BRIDGE_CONF_END);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("confNumber", sendObject.confNumber);
        mesageHeaderJsonObject.put("isContinue", sendObject.isContinue);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.SEND_BRIDGE_CONF_END_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;
        pbObj.confNumber = sendObject.confNumber;
        pbObj.conferenceIsContinue = sendObject.isContinue;
        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        if(retLong < 0)
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * Deletes the conference group. The msgId returned by deleteGroupOfBridgeConf is what reports
     * for this request carry as msgID.
     */
    private void deleteGroupOfBridgeConfFromWorkerThread(RmqSendObject sendObject)
    {
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("timeStamp", Long.toString(sendObject.serverUtcTime));
        mesageHeaderJsonObject.put("command", ChatSdkListener.DELETED_GROUP_BRIDGE_CONF);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", sendObject.msgId);
        mesageHeaderJsonObject.put("groupID", sendObject.groupId);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        long  publishSeqNo = _channel.getNextPublishSeqNo();

        PublishObject pbObj = new PublishObject();
        pbObj.msgID = sendObject.msgId;
        pbObj.respInd = ChatSdkListener.DELETED_GROUP_BRIDGE_CONF_RESP;
        pbObj.timer = new Timer();
        pbObj.isGroupChat = true;
        pbObj.timer.schedule(new PublishTimerTask(publishSeqNo), PUBLISH_TIMEOUT);
        pbObj.uniqueID = sendObject.groupId;

        synchronized (msgPublishTable)
        {
            msgPublishTable.put(Long.toString(publishSeqNo), pbObj);
        }

        int retLong = fcProducerBasicPublish(BCONF_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        if(retLong < 0)
        {
            handelRmqFailCase(publishSeqNo, pbObj);
        }
    }

    /**
     * One task is scheduled per tracked publish, holding that publish's sequence number. It runs
     * on the publish's own Timer thread once PUBLISH_TIMEOUT has passed.
     */
    class PublishTimerTask extends TimerTask
    {
        long seqNo;

        PublishTimerTask(long no) {
            seqNo = no;
        }

        @Override
        public void run() {
            PublishObject pbObj = null;

            // The lookup is done under the lock, but the report is made outside it, so the
            // callback never runs while the table is locked.
            synchronized (msgPublishTable)
            {
                pbObj = msgPublishTable.get(Long.toString(seqNo));
            }

            // A missing entry means an ack, a nack or a failure path already handled it. An entry
            // without msgID is skipped. In both cases only the final removal below runs.
            if ( pbObj != null && pbObj.msgID != null )
            {
                ChatStatusObject chatStatusObj = new ChatStatusObject();
                chatStatusObj.msgID = pbObj.msgID;
                chatStatusObj.status = pbObj.respInd;
                chatStatusObj.typeOfMessage = pbObj.typeOfMessage;
                // 408 marks a timeout, compared with 200 for an ack and 400 for a nack or an
                // immediate publish failure.
                chatStatusObj.respCode = 408;

                Log.d("FCPRODUCER", "PublishTimer got fired for this event:" + pbObj.respInd);

                addChatStatusListener(pbObj, chatStatusObj);

                // Calling cancel on its own Timer from inside run lets this task finish and then
                // ends that Timer's thread.
                pbObj.timer.cancel();

            }
            // The entry is removed whether or not a report was made, so entries without a msgID
            // leave the table here.
            synchronized (msgPublishTable)
            {
                msgPublishTable.remove(Long.toString(seqNo));
            }

        }
    }

    /**
     * Copies the channel from the FCChannel into the shared static field, registers the confirm
     * listener, then turns on publisher confirms with confirmSelect. The listener is added first
     * because confirms start only after confirmSelect. Returns false when there is no channel or
     * when confirmSelect throws.
     */
    public boolean connect(FCChannel mFCChannel)
    {
        Log.d(TAG, "Inside connect()");
        _channel = mFCChannel.getChannel();
        if(_channel == null)
        {
            return false;
        }
        addPublisherConfirmationListener();
        try {
            _channel.confirmSelect();
        }catch (Exception e)
        {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * A confirm's deliveryTag equals the number getNextPublishSeqNo returned before that publish,
     * which is how each confirm finds its PublishObject. With multiple set, one confirm covers
     * every outstanding number up to and including deliveryTag. FLOW_RMQ_PUBLISH publishes also
     * use up numbers but have no entries, so their confirms match nothing.
     */
    private void addPublisherConfirmationListener()
    {
        _channel.addConfirmListener(new ConfirmListener()
        {
            @Override
            public void handleNack(long deliveryTag, boolean multiple) throws IOException
            {
                System.out.println("Not ack received " + multiple);
                try {

                    // Selects entries the same way as the multiple ack below, but reports each
                    // with respCode 400 instead of 200.
                    if (multiple)
                    {
                        ArrayList<String> deliveryTagList = new ArrayList<>();
                        for (Map.Entry<String, PublishObject> entry : msgPublishTable.entrySet())
                        {
                            final long index = Long.parseLong(entry.getKey());
                            // The keys are compared as numbers, not as text. With keys "9" and
                            // "10" and deliveryTag 10, both qualify, even though "9" sorts after
                            // "10" as text.
                            if (deliveryTag >= index)
                            {
                                PublishObject pbObj = msgPublishTable.get(Long.toString(index));
                                if (pbObj != null && pbObj.msgID != null)
                                {
                                    ChatStatusObject chatStatusObj = new ChatStatusObject();
                                    chatStatusObj.msgID = pbObj.msgID;
                                    chatStatusObj.status = pbObj.respInd;
                                    chatStatusObj.typeOfMessage = pbObj.typeOfMessage;
                                    chatStatusObj.respCode = 400;
                                    pbObj.timer.cancel();
                                    deliveryTagList.add(Long.toString(index));
                                    addChatStatusListener(pbObj, chatStatusObj);
                                }
                            }
                        }

                        // Removal waits until after the scan, because removing through the table
                        // while iterating its entry set would break the iteration.
                        if(!deliveryTagList.isEmpty())
                        {
                            for (String index : deliveryTagList)
                            {
                                synchronized (msgPublishTable)
                                {
                                    msgPublishTable.remove(index);
                                }
                            }
                            deliveryTagList.clear();
                        }
                    }
                    else
                    {
                        // A single nack removes and reports only the entry for exactly this tag.
                        PublishObject pbObj = msgPublishTable.get(Long.toString(deliveryTag));
                        if (pbObj != null && pbObj.msgID != null)
                        {
                            ChatStatusObject chatStatusObj = new ChatStatusObject();
                            chatStatusObj.msgID = pbObj.msgID;
                            chatStatusObj.status = pbObj.respInd;
                            chatStatusObj.respCode = 400;
                            chatStatusObj.typeOfMessage = pbObj.typeOfMessage;
                            pbObj.timer.cancel();

                            synchronized (msgPublishTable) {
                                msgPublishTable.remove(Long.toString(deliveryTag));
                            }

                            addChatStatusListener(pbObj, chatStatusObj);
                        }
                    }
                }
                catch (ConcurrentModificationException e){e.printStackTrace();}
            }

            @Override
            public void handleAck(long deliveryTag, boolean multiple) throws IOException
            {
                // Each ack ends tracking for its entries: the timer is cancelled, the entry is
                // removed and respCode 200 is reported.
                Log.d("FCPRODUCER", "Ack received sequence number:" + deliveryTag + "   Multiple:" + multiple);
                try {
                    if(multiple)
                    {
                        // The lock is held for the whole scan, so the worker cannot add entries
                        // and timer tasks cannot remove them mid-iteration. Callbacks therefore
                        // run while the lock is held. For example, with keys {5, 6, 8}, ack(7,
                        // multiple) reports 5 and 6 and removes them, while 8 stays.
                        synchronized (msgPublishTable)
                        {
                            ArrayList<String> deliveryTagList = new ArrayList<>();
                            for (Map.Entry<String, PublishObject> entry : msgPublishTable.entrySet())
                            {
                                final long index = Long.parseLong(entry.getKey());
                                if (deliveryTag >= index)
                                {
                                    PublishObject pbObj = msgPublishTable.get(Long.toString(index));
                                    if (pbObj != null && pbObj.msgID != null)
                                    {
                                        ChatStatusObject chatStatusObj = new ChatStatusObject();
                                        chatStatusObj.msgID = pbObj.msgID;
                                        chatStatusObj.status = pbObj.respInd;
                                        chatStatusObj.typeOfMessage = pbObj.typeOfMessage;
                                        chatStatusObj.respCode = 200;
                                        pbObj.timer.cancel();
                                        deliveryTagList.add(Long.toString(index));
                                        addChatStatusListener(pbObj, chatStatusObj);
                                    }
                                }
                            }

                            if (!deliveryTagList.isEmpty())
                            {
                                for (String index : deliveryTagList)
                                {
                                    msgPublishTable.remove(index);
                                }
                                deliveryTagList.clear();
                            }
                        }
                    }
                    else
                    {
                        PublishObject pbObj = null;
                        synchronized (msgPublishTable)
                        {
                            // Only the lookup holds the lock. The timer is cancelled, the entry
                            // removed and the callback made after it is released.
                            pbObj = msgPublishTable.get(Long.toString(deliveryTag));
                        }

                        if (pbObj != null && pbObj.msgID != null)
                        {
                            Log.d("FCPRODUCER", "Messge found in table with this tag:"+deliveryTag+"   pbObj.msgID:"+pbObj.msgID);
                            ChatStatusObject chatStatusObj = new ChatStatusObject();
                            chatStatusObj.msgID = pbObj.msgID;
                            chatStatusObj.status = pbObj.respInd;
                            chatStatusObj.respCode = 200;
                            chatStatusObj.typeOfMessage = pbObj.typeOfMessage;
                            pbObj.timer.cancel();

                            synchronized (msgPublishTable)
                            {
                                msgPublishTable.remove(Long.toString(deliveryTag));
                            }

                            addChatStatusListener(pbObj, chatStatusObj);
                        }
                        else
                        {
                            // Reached for confirms of untracked FLOW_RMQ_PUBLISH publishes, for
                            // entries a timer task already removed, and for entries that have no
                            // msgID.
                            Log.d("FCPRODUCER", "No message obj found with this deliveryTag:"+deliveryTag);
                        }
                    }
                }
                catch (ConcurrentModificationException e){e.printStackTrace();}

            }
        });
    }

    /**
     * Turns one ack, nack or timeout into a single callback. By default the event code is respInd
     * itself. Text, file and delivery sends are mapped to GC_SEND_RESP or CHAT_SEND_RESP, and the
     * conference cases copy confNumber and groupID from the entry. The immediate-failure paths
     * call _callBack directly instead of coming here.
     */
    private void addChatStatusListener(PublishObject pbObj, ChatStatusObject chatStatusObj)
    {
        int chatEventIndo = chatStatusObj.status;
        switch(chatStatusObj.status)
        {
            case ChatSdkListener.GET_AORS_LIST_OF_USERS:
                chatEventIndo = ChatSdkListener.GET_AORS_LIST_OF_USERS;
                break;
            // Text, file, delivery and display sends share this branch. uniqueID becomes groupID
            // for group chats or phoneNumber for one-to-one chats.
            case ChatSdkListener.MSG_SEND_RESP:
            case ChatSdkListener.DELIVERY_SEND_RESP:
            case ChatSdkListener.DISPLAY_SEND_RESP:
                if(pbObj.isGroupChat)
                {
                    chatStatusObj.groupID = pbObj.uniqueID;
                    chatEventIndo = ChatSdkListener.GC_SEND_RESP;
                }
                else
                {
                    chatStatusObj.phoneNumber = pbObj.uniqueID;
                    chatEventIndo = ChatSdkListener.CHAT_SEND_RESP;
                }
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_JOIN_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_JOIN_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_LEFT_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_LEFT_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_HOLD_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_HOLD_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_UNHOLD_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_UNHOLD_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_MUTE_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_MUTE_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_UNMUTE_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_UNMUTE_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;
            case ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT_RESP:
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_ADD_PAT_RESP;
                chatStatusObj.confNumber = pbObj.confNumber;
                // Only this case fills phoneNumber, returning the number that addToGroupBridgeConf
                // asked to add.
                chatStatusObj.phoneNumber = pbObj.phoneNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                break;

            // Details replies are reported under the literal event code 2020 rather than the
            // status constant.
            case ChatSdkListener.GROUP_BRIDGE_CONF_GET_DET_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = 2020;
                break;

            case ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;

                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_IS_PRESENT_RESP;
                break;

            case ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = ChatSdkListener.GROUP_BRIDGE_CONF_GET_LIST_RESP;
                break;

            case ChatSdkListener.CREATED_GROUP_BRIDGE_CONF_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = ChatSdkListener.CREATED_GROUP_BRIDGE_CONF_RESP;
                break;

            case ChatSdkListener.SEND_BRIDGE_CONF_INVITE_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = ChatSdkListener.SEND_BRIDGE_CONF_INVITE_RESP;
                break;

            case ChatSdkListener.SEND_BRIDGE_CONF_END_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                // Echoes the end request's enforceStop value, which sendBridgeConferenceEndRequest
                // stored in the entry.
                chatStatusObj.isContinue = pbObj.conferenceIsContinue;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = ChatSdkListener.SEND_BRIDGE_CONF_END_RESP;
                break;

            case ChatSdkListener.DELETED_GROUP_BRIDGE_CONF_RESP:
                chatStatusObj.confNumber = pbObj.confNumber;
                chatStatusObj.groupID   = pbObj.uniqueID;
                chatEventIndo = ChatSdkListener.DELETED_GROUP_BRIDGE_CONF_RESP;
                break;

            default:
                break;
        }
        // A status that matches no case still reaches the callback, with chatEventIndo unchanged
        // from respInd.
        _callBack.onChatStatusListener(chatEventIndo, chatStatusObj);
    }

    /**
     * Stores the callback and the own number, then connects. Whether connect succeeded shows only
     * through _channel: if it is null, later requests return their null-channel values.
     */
    public void initProducer(ChatSdkListener callBack, String phoneNumber, FCChannel mFCChannel) throws IOException
    {

        _selfPhoneNumber = phoneNumber;
        _callBack = callBack;
        System.out.print("Flow Chat PRODUCER");
         connect(mFCChannel);
    }

    /**
     * Declares a durable queue and a durable fanout exchange, both named queue_name, and the
     * durable "main" topic exchange. It binds the queue to its fanout exchange, then binds that
     * exchange to "main" with "#.<name>.#". For example, queue "B" then receives "B",
     * "B.A.push_exchange" and "G1.B". Both exchanges are declared before the bindings because
     * binding needs them to exist. Errors are only printed.
     */
    void createQueueExchange(String queue_name)
    {
        try
        {
            if (_channel == null)
                return;

            Map<String, Object> args = new HashMap<String, Object>();
            args.put("x-max-priority", 10);

            String exchangeName = queue_name;
            _channel.queueDeclare(queue_name, true, false, false, null);
            _channel.exchangeDeclare(exchangeName, "fanout", true);
            _channel.exchangeDeclare(MAIN_EXCHANGE, "topic", true);
            String routingKey = "#." + queue_name + ".#";
            // A fanout exchange ignores the binding key, so everything routed to exchange
            // queue_name reaches the queue.
            _channel.queueBind(queue_name, exchangeName, queue_name, null);
            _channel.exchangeBind(exchangeName, MAIN_EXCHANGE, routingKey, null);
        }
        catch(Exception ex)
        {
            System.out.println(ex);
        }
    }

    /**
     * IDs are System.nanoTime written as decimal text. nanoTime is meaningful only within one
     * process, so these IDs order requests from this process but carry no wall-clock time. Because
     * the result is a plain decimal number, it can later be parsed by the boolean
     * getFileUploadUrls.
     */
    String getMessageID(String remoteName)
    {
        String messageID = Long.toString(System.nanoTime());
        System.out.println("Message ID : "+messageID);
        return messageID;
    }

    /**
     * On a new thread, formats ntpGmtTime as a UTC string in DATEFORMAT and prints it together
     * with a Date built from the same value. It changes no state.
     */
    public void setDeviceTimeChange() {

        Thread t = new Thread() {

            public void run() {
                try {

                    SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String endTime = sdf.format(ntpGmtTime);

                    String TIME_SERVER = "time-a.nist.gov";
                    java.util.Date timenow = new java.util.Date(ntpGmtTime);
                    System.out.println("Time from " + TIME_SERVER + ": " + timenow);

                    System.out.println("reult time isss " + endTime);

                } catch (Exception e) {
                    System.out.println(e);
                }

            }

        };

        t.start();
    }

    /**
     * Returns the current UTC milliseconds from Calendar plus ntpGmtTime; for example, a device
     * clock of 1000 and ntpGmtTime 250 give 1250. The UTC zone does not change the millisecond
     * value. The result stamps generated messages and becomes the transactionID that createGroup
     * and the upload-URL requests return.
     */
    long getTime()
    {

        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long presTimeInMills = c.getTimeInMillis();

        long timeStampposix = ntpGmtTime+presTimeInMills;
        System.out.println(timeStampposix);

        Date date = new Date(timeStampposix);
        System.out.println("GET DATE ISSSS" +date);
        System.out.println(date);
        return timeStampposix;
    }

    /**
     * Validates a text message and queues it for the worker thread, then returns at once. retVal 0
     * means only that the message was queued; the outcome arrives later through _callBack, keyed
     * by msgID. msgID is filled in before any check, so it is set even when retVal is -3 (bad
     * timestamp) or -2 (no channel).
     */
    public ChatSendReturnObj sendChat(final String message,final String destination,  String msgIDIn, final String timeStamp, final String offset, final boolean isGroupChat)
    {
        ChatSendReturnObj chatSendReturnObj = new ChatSendReturnObj();
        Log.d(TAG, "Inside sendChat()");

        String msgID = msgIDIn;

        chatSendReturnObj.retVal = 0;

        if (msgID == null)
        {

            msgID = getMessageID(destination);
        }
        chatSendReturnObj.msgID = msgID;
        // a missing or zero timestamp is rejected
        if(timeStamp == null || (timeStamp != null && timeStamp.equals("0")))
        {
            Log.d(TAG, "timeStamp ::" + timeStamp+"::");
            chatSendReturnObj.retVal = -3;
            return chatSendReturnObj;
        }

        // The timestamp check runs first, so a call with neither a channel nor a timestamp returns
        // -3.
        if(_channel == null)
        {
            Log.d(TAG, "Inside sendChat() _channel is null");
            chatSendReturnObj.retVal = -2;
            return chatSendReturnObj;
        }

        RmqSendObject sendObject = new RmqSendObject();
        sendObject.destination   = destination;
        sendObject.message       = message;
        sendObject.timeStamp     = timeStamp;
        sendObject.offset        = offset;
        sendObject.msgId         = msgID;
        sendObject.isGroupChat   = isGroupChat;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_SEND_CHAT;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        chatSendReturnObj.retVal = 0;
        return chatSendReturnObj;

    }

    /**
     * Hands a finished payload to the worker thread under FLOW_RMQ_PUBLISH. It returns 0 every
     * time because publishing happens later, and errors there are only printed. No PublishObject
     * is created, so these requests get no ack, nack or timeout report.
     */
    private int pushToBasicPublishQueue(final String firstRoutingExchange,final String secondRoutingExchange,final AMQP.BasicProperties properties, final byte[] byteArray)
    {
        int retLong = 0;

        RmqSendObject sendObject = new RmqSendObject();
        sendObject.firstRoutingExchange     = firstRoutingExchange;
        sendObject.secondRoutingExchange    = secondRoutingExchange;
        sendObject.properties               = properties;
        sendObject.messageBytes             = byteArray;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_RMQ_PUBLISH;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        return retLong;
    }

    /**
     * Publishes at once on the calling thread, which for every caller here is the worker, to the
     * "main" exchange with the given routing key. Returns 0 only after basicPublish returns.
     * Returns -1 for a null key, a null channel, or a caught IOException, IllegalStateException,
     * AlreadyClosedException or NullPointerException. Other runtime exceptions pass on to the
     * caller.
     */
    private int fcProducerBasicPublish(String firstRoutingExchange, AMQP.BasicProperties properties, final byte[] byteArray)
    {
        int retLong = -1;
        String combineRouting = null;
        if(firstRoutingExchange != null)
        {
            combineRouting =  firstRoutingExchange ;

        }
        else
        {
            System.out.println("Inside fcProducerBasicPublish combineRouting:"+combineRouting);
            return retLong;
        }
        try
        {
            if(_channel != null )
            {
                _channel.basicPublish(MAIN_EXCHANGE, combineRouting, properties, byteArray);
                retLong = 0;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (AlreadyClosedException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return   retLong;
    }

    /**
     * Sends an untracked typing notice with routing key destination, with msgStatus "1" while
     * typing and "0" otherwise, and a 2 s expiration. One-to-one notices carry no remoteNumber in
     * the header. Returns -2 without a channel, -4 without a destination, and 0 once queued.
     */
    public int sendTypingStatus(final String destination,final boolean isTyping, final boolean isGroupChat)
    {
        if(_channel == null)
        {
            Log.d(TAG, "Inside sendTypingStatus: _channel is null");
            return -2;
        }

        if(destination == null)
        {
            Log.d(TAG, "Inside sendTypingStatus: destination is null");
            return -4;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("msgStatus", Integer.toString( isTyping ? 1 : 0));
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        if(isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_TYPING_STATUS);
            mesageHeaderJsonObject.put("groupID", destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.CHAT_TYPING_STATUS);
            mesageHeaderJsonObject.put("groupID", null);
        }

        sendMessageJson.put("header", mesageHeaderJsonObject);

        final AMQP.BasicProperties basicProperties = new AMQP.BasicProperties.Builder().expiration(TYPING_EXPIRATION).build();

        pushToBasicPublishQueue(MAIN_EXCHANGE, destination , basicProperties, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Queues a delivery or display report. It returns -2 without a channel, -3 for timestamp "0"
     * and -4 without a destination, checked in that order. timeStamp must be non-null because
     * equals is called on it.
     */
    public int sendDeliveryStatus(final String destination, final String groupId, final String msgId, final int delStatus, final boolean isGroupChat, final String timeStamp)
    {
        Log.d(TAG, "Inside sendDeliveryStatus");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -2;
        }

        if(timeStamp.equals("0"))
        {
            Log.d(TAG, "timestamp is 0");
            return -3;
        }

        if(destination == null)
        {
            Log.d(TAG, "destination is null");
            return -4;
        }

         RmqSendObject sendObject = new RmqSendObject();
         sendObject.destination   = destination;
         sendObject.groupId       = groupId;
         sendObject.delStatus     = delStatus;
         sendObject.timeStamp     = timeStamp;
         sendObject.msgId         = msgId;
         sendObject.isGroupChat   = isGroupChat;
         Message msg = workerHandler.obtainMessage();
         if(msg != null)
         {
             msg.what = FLOW_SEND_DELVERY;
             msg.obj  = sendObject;
             workerHandler.sendMessage(msg);
         }
        return 0;
     }

    /**
     * Builds the edit on the caller's thread and stamps it with getTime. It is sent untracked,
     * with no properties, to routing key destination. Group edits carry groupID, while one-to-one
     * edits set groupID to null and carry remoteNumber. Returns -1 without a channel.
     */
    public int editMessage(final String destination,final String msgId, final String newMessage, final boolean isGroupChat)
    {
        if(_channel == null)
        {
            return -1;
        }
        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", msgId);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(timeInMillis));
        if(isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_MSG_EDIT);
            mesageHeaderJsonObject.put("groupID", destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.CHAT_MSG_EDIT);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", destination);
        }

        sendMessageJson.put("header", mesageHeaderJsonObject);

        sendMessageJson.put("message", newMessage);
        pushToBasicPublishQueue(MAIN_EXCHANGE, destination, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Builds a revoke for msgId and sends it untracked to routing key destination. Unlike
     * editMessage it carries no timestamp and no message body. Returns -1 without a channel.
     */
    public int revokeMessage(final String destination,final String msgId, final boolean isGroupChat)
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("messageID", msgId);
        if(isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_MSG_REVOKE);
            mesageHeaderJsonObject.put("groupID", destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.CHAT_MSG_REVOKE);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", destination);
        }

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue( MAIN_EXCHANGE, destination, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Queues a group reply. Its messageID is created later on the worker thread, so the returned
     * object carries no msgID to match reports against. When the channel is null, the object is
     * returned without retVal being assigned.
     */
    public ChatSendReturnObj replyToMessage(String groupId, String rootMsgID, String message)
    {
        Log.d(TAG, "Inside replyToMessage()");
        ChatSendReturnObj chatSendReturnObj = new ChatSendReturnObj();
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return chatSendReturnObj;
        }
        RmqSendObject sendObject = new RmqSendObject();
        sendObject.message       = message;
        sendObject.groupId       = groupId;
        sendObject.rootMsgID     = rootMsgID;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_REPLY_TO_MESSAGE;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        chatSendReturnObj.retVal = 0;
        return chatSendReturnObj;
    }

    /**
     * Sends a create-group request to server_exchange. It returns the getTime value also sent as
     * transactionID, so the caller can match the reply. contactsList begins with the own number,
     * then the given numbers in order. Returns -1 for a zero server time, no channel, or a group
     * image that cannot be read; in the last case nothing is sent.
     */
    public long createGroup(String groupName, String[] contactsList, String groupImagePath, long serverUtcTimeNow)
    {
        Log.d(TAG, "Inside createGroup");
        if(serverUtcTimeNow == 0 )
        {
            Log.d(TAG, "ServerUtcTimeNow is 0");
            return -1;
        }
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }
        final long   msgTime = getTime();
        int lengthofList = contactsList.length;
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GROUP_CREATED);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(serverUtcTimeNow));
        mesageHeaderJsonObject.put("groupName", groupName);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("transactionID", msgTime);
        JSONArray mJsonList = new JSONArray();
        JSONObject userJsonObj = new JSONObject();
        userJsonObj.put("phoneNumber", _selfPhoneNumber);
        mJsonList.add(userJsonObj);
        for(int i = 0; i <lengthofList; i++ )
        {
            userJsonObj = new JSONObject();
            userJsonObj.put("phoneNumber", contactsList[i]);
            mJsonList.add(userJsonObj);
        }

        System.out.println("Self phone number is " + _selfPhoneNumber);
        // The image file is base64-encoded whole into the header under "groupImage". Without a
        // path, the key is still written, as JSON null.
        if(groupImagePath != null)
        {
            try
            {
                File file = new File(groupImagePath);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] imageByteArray = new byte[(int) file.length()];
                fileInputStream.read(imageByteArray);
                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("groupImage", base64ImageString);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.d(TAG, "e.getMessage(): " + e.getMessage());
                return -1;
            }
        }
        else
            mesageHeaderJsonObject.put("groupImage", null);

        mesageHeaderJsonObject.put("contactsList", mJsonList);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return msgTime;
    }

    /**
     * A reduced create-group request whose contact list holds only the own number. Unlike
     * createGroup, its timeStamp and transactionID are both the getTime value it returns. Returns
     * -1 without a channel.
     */
    public long createGroupForFireTv(final String groupName, String groupImagePath)
    {
        if(_channel == null)
        {
            return -1;
        }
         final long   msgTime = getTime();
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GROUP_CREATED);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(msgTime));
        mesageHeaderJsonObject.put("groupName", groupName);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("transactionID", msgTime);
        JSONArray mJsonList = new JSONArray();
        JSONObject userJsonObj = new JSONObject();
        userJsonObj.put("phoneNumber", _selfPhoneNumber);
        mJsonList.add(userJsonObj);

        System.out.println("Self phone number is " + _selfPhoneNumber);
       // no group image is sent for fire tv
          mesageHeaderJsonObject.put("groupImage", null);

        mesageHeaderJsonObject.put("contactsList", mJsonList);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return msgTime;


    }
    /**
     * Asks the server to add selectedNumber to groupID, stamped with the caller's server UTC time.
     * Returns -1 for a zero time or no channel, otherwise 0 once queued.
     */
    public int addToGroup(String groupID, String selectedNumber, long serverUtcTimeNow)
    {
        Log.d(TAG, "Inside addToGroup");

        if(serverUtcTimeNow == 0 )
        {
            Log.d(TAG, "serverUtcTimeNow is 0");
            return -1;
        }
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_ADDED_TO_GROUP);
        mesageHeaderJsonObject.put("groupID", groupID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(serverUtcTimeNow));

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Removal counterpart of addToGroup, with the same checks and routing key server_exchange.
     */
    public int removeFromGroup(String groupID, String selectedNumber, long serverUtcTimeNow)
    {
        Log.d(TAG, "Inside removeFromGroup()");
        if(serverUtcTimeNow == 0 )
        {
            Log.d(TAG, "serverUtcTimeNow is 0");
            return -1;
        }
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_REMOVED_FROM_GROUP);
        mesageHeaderJsonObject.put("groupID", groupID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);

        mesageHeaderJsonObject.put("timeStamp", Long.toString(serverUtcTimeNow));

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks the server to make selectedNumber an admin of groupID. The zero-time and channel checks
     * match those of the other membership requests.
     */
    public int makeAsAdmin(String groupID, String selectedNumber, long serverUtcTimeNow)
    {
        Log.d(TAG, "Inside makeAsAdmin");
        if(serverUtcTimeNow == 0 )
        {
            Log.d(TAG, "serverUtcTimeNow is 0");
            return -1;
        }

        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_MADE_ADMIN);
        mesageHeaderJsonObject.put("groupID", groupID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(serverUtcTimeNow));
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Exit request for a group, with the same checks, header fields and routing as the other
     * membership requests.
     */
    public int exitFromGroup(String groupID, String selectedNumber, long serverUtcTimeNow)
    {
        Log.d(TAG, "Inside exitFromGroup");
        if(serverUtcTimeNow == 0 )
        {
            Log.d(TAG, "serverUtcTimeNow is 0");
            return -1;
        }

        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_EXITED_FROM_GROUP);
        mesageHeaderJsonObject.put("groupID", groupID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("timeStamp", Long.toString(serverUtcTimeNow));
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Untracked group-details query to server_exchange. Returns 0 once queued and -1 without a
     * channel.
     */
    public int getGroupDetails(String groupID)
    {
        Log.d(TAG, "Inside getGroupDetails()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GROUP_DETAILS);
        mesageHeaderJsonObject.put("groupID", groupID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks for the groups of the own number. The header holds only the command and the own number.
     */
    public int getGroupList()
    {
        Log.d(TAG, "getGroupList()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GET_GROUPS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks for the images of all the user's groups, sent untracked to server_exchange.
     */
    public int getAllGroupsImages()
    {
        Log.d(TAG, "Inside getAllGroupsImages()");
        if (_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GET_ALL_IMAGES);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks for the image of one group. Returns -1 only when there is no channel.
     */
    public int getGroupImage(final String groupID)
    {
        Log.d(TAG, "Inside getGroupImage()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_GET_IMAGE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("groupID", groupID);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Sends deviceToken with the UPDATE_DEVICE_ID command, routed to device_exchange rather than
     * server_exchange.
     */
    public int updateDeviceId(String deviceToken)
    {
        Log.d(TAG, "Inside updateDeviceId()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.UPDATE_DEVICE_ID);
        mesageHeaderJsonObject.put("deviceToken", deviceToken );
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, DEVICE_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks device_exchange for the stored device ID of the own number.
     */
    public int getDeviceId()
    {
        Log.d(TAG, "Inside getDeviceId()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.GET_DEVICE_ID);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, DEVICE_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Sends a new token with the UPDATE_DEVICE_TOKEN command to device_exchange. Apart from the
     * command, the header matches updateDeviceId's.
     */
    public int updateDeviceToken(String newToken)
    {
        Log.d(TAG, "Inside updateDeviceToken()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.UPDATE_DEVICE_TOKEN);
        mesageHeaderJsonObject.put("deviceToken", newToken);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, DEVICE_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Sends the own presence to device_exchange. presenceStatus goes out as a JSON number while
     * timeStamp stays a string. Returns -1 for a null timestamp or no channel.
     */
    public int updateSelfPresenceStatus(int presenceStatus, String timeStamp)
    {
        Log.d(TAG, "Inside updateSelfPresenceStatus()");
        if(timeStamp == null)
        {
            Log.d(TAG, "timeStamp null");
            return -1;
        }

        if( _channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.UPDATE_SELF_PRESENCE);
        mesageHeaderJsonObject.put("presenceStatus", presenceStatus);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("timeStamp", timeStamp);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, DEVICE_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Asks the server for selectedNumber's presence. The request is untracked, so a return of 0
     * only means it was queued.
     */
    public int getPresenceStatus(String destination)
    {
        Log.d(TAG, "Inside getPresenceStatus()");
        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.PRESENCE_STATUS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", destination);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Requests upload URLs for a file whose msgId already exists. msgId must be decimal text that
     * Long.parseLong accepts, such as an ID from getMessageID; it is sent as a numeric
     * transactionID, so "12345" becomes 12345. Returns false for a null channel or msgId, true
     * once queued.
     */
    public boolean getFileUploadUrls(final String contentType, final String fileExtension, final String msgId)
    {
        Log.d(TAG, "Inside boolean getFileUploadUrls() ");
        if(_channel == null || msgId == null)
        {
            Log.d(TAG, "_channel is :"+_channel+"::messageId::"+msgId);
            return false;
        }
        final long   timeStampPosix = Long.parseLong(msgId);

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", FCUtils.GET_FILE_UPLOAD_URLS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contentType", contentType);
        mesageHeaderJsonObject.put("fileExtension",fileExtension);
        mesageHeaderJsonObject.put("transactionID", timeStampPosix);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return true;
    }

    /**
     * The same request, but the transactionID is generated with getTime and returned, or -1
     * without a channel.
     */
    public long getFileUploadUrls(final String contentType, final String fileExtension)
    {

        Log.d(TAG, "Inside long getFileUploadUrls()");
        if(_channel == null)
        {
            Log.d(TAG, "Inside getFileUploadUrls()");
            return -1;
        }

        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", FCUtils.GET_FILE_UPLOAD_URLS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contentType", contentType);
        mesageHeaderJsonObject.put("fileExtension",fileExtension);
        mesageHeaderJsonObject.put("transactionID", timeInMillis);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(  MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return timeInMillis;
    }

    /**
     * Requests URLs for uploading and downloading the own profile image. It returns the getTime
     * transactionID the reply can be matched by, or -1 without a channel.
     */
    public long getSelfProfileImageUploadUrls(String contentType, String fileExtension)
    {
        Log.d(TAG, "Inside getSelfProfileImageUploadUrls()");

        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }
        long timeInMillis = getTime();

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.GET_SELF_PROFILE_IMAGE_UPDOWN_LOAD_URLS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("contentType", contentType);
        mesageHeaderJsonObject.put("fileExtension",fileExtension);
        mesageHeaderJsonObject.put("transactionID", timeInMillis);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(  MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return timeInMillis;
    }

    /**
     * Queues a file-transfer announcement and returns its msgID, generating one if none was passed
     * in. The msgID is returned even when the channel is null and nothing was queued.
     */
    public String sendFtMessage(final FtObject ftObj,final String destination,final boolean isGroupChat, String msgIDIn, final String offset)
    {
        Log.d(TAG, "Inside sendFtMessage()");
        String msgID = msgIDIn;
        if (msgID == null)
        {
            msgID = getMessageID(destination);
        }

        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return msgID;
        }

        RmqSendObject sendObject = new RmqSendObject();
        sendObject.ftObj         = ftObj;
        sendObject.destination   = destination;
        sendObject.offset        = offset;
        sendObject.msgId         = msgID;
        sendObject.isGroupChat   = isGroupChat;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_SEND_FT_CHAT;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgID;
    }

   /**
    * Renames a group with an untracked request to server_exchange. Returns -1 without a channel.
    */
   public int updateGroupName(String groupId,String newGroupName)
    {
        Log.d(TAG, "Inside updateGroupName()");

        if(_channel == null)
        {
            Log.d(TAG, "_channel is null");
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.GC_NAME_UPDATE);
        mesageHeaderJsonObject.put("groupID", groupId);
        mesageHeaderJsonObject.put("groupName",newGroupName);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Sends a group image update. A null path sends the update without a "groupImage" key. If the
     * file cannot be read, the method returns -1 and sends nothing.
     */
    public int updateGroupImage(String groupId, String newGroupImage)
   {
       Log.d(TAG, "Inside updateGroupImage()");

       if(_channel == null)
       {
           Log.d(TAG, "_channel is null");
           return -1;
       }

       try{
           JSONObject sendMessageJson = new JSONObject();
           JSONObject mesageHeaderJsonObject = new JSONObject();
           mesageHeaderJsonObject.put("command", ChatSdkListener.GC_IMAGE_UPDATE);
           mesageHeaderJsonObject.put("groupID", groupId);
           mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

           if(newGroupImage != null)
           {
               File file = new File(newGroupImage);

               FileInputStream fileInputStream = new FileInputStream(file);

               byte[] imageByteArray = new byte[(int) file.length()];

               fileInputStream.read(imageByteArray);

               String base64ImageString = encodeImage(imageByteArray);

               mesageHeaderJsonObject.put("groupImage", base64ImageString);

               fileInputStream.close();
           }
           sendMessageJson.put("header", mesageHeaderJsonObject);
           pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

           return 0;
       }
       catch (Exception e)
       {
           e.printStackTrace();
           Log.d(TAG, "e.getMessage():"+e.getMessage());
       }
       return -1;

    }

    /**
     * Sends several profile fields at once to flowuser_exchange, with the optional profile image
     * and thumbnail base64-encoded. Any exception while reading files returns -1 before anything
     * is queued. Returns -1 as well for a null channel or a null profileObj.
     */
    public int updateProfileDetails(ProfileInfo profileObj)
    {
        if ( _channel == null || profileObj == null)
        {
            return -1;

        }
        try {

            JSONObject sendMessageJson = new JSONObject();
            JSONObject mesageHeaderJsonObject = new JSONObject();
            mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_UPDATE_DETAILS);
            mesageHeaderJsonObject.put("statusMsg", profileObj.statusMsg);
            mesageHeaderJsonObject.put("gender", profileObj.gender);
            mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
            mesageHeaderJsonObject.put("dob", profileObj.dob);

            // A user with no photo has the path "" (no image), which sends no image.
            if (profileObj.profileImagePath != null && profileObj.profileImagePath.length() > 0) {
                File file = new File(profileObj.profileImagePath);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] imageByteArray = new byte[(int) file.length()];
                fileInputStream.read(imageByteArray);
                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("profileImage", base64ImageString);
                fileInputStream.close();
            }

            if (profileObj.thumbnailPath != null && profileObj.thumbnailPath.length() > 0) {
                File file = new File(profileObj.thumbnailPath);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] imageByteArray = new byte[(int) file.length()];
                fileInputStream.read(imageByteArray);
                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("thumbnail", base64ImageString);
                fileInputStream.close();
            }

            mesageHeaderJsonObject.put("displayName", profileObj.displayName);
            sendMessageJson.put("header", mesageHeaderJsonObject);
            pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage():"+e.getMessage());
            return -1;
        }
    }

    /**
     * Sends only the display name to flowuser_exchange. Returns -1 for a null channel or null
     * name.
     */
    public int updateProfileName(String profileName)
    {

        if (_channel == null || profileName == null)
        {
            return -1;

        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_NAME_UPDATE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("displayName", profileName);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Sends the profile image, which is required, and the thumbnail, which is optional,
     * base64-encoded. Returns -1 for a null channel or image path, or when either file cannot be
     * read; in that case nothing is queued.
     */
    public int updateProfileImage(String profileImagePath, String thumbnailPath)
    {
        if (_channel == null || profileImagePath == null )
        {
            return -1;

        }

        try {

            JSONObject sendMessageJson = new JSONObject();
            JSONObject mesageHeaderJsonObject = new JSONObject();
            mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_IMAGE_UPDATE);
            mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

            if (profileImagePath != null) {
                File file = new File(profileImagePath);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] imageByteArray = new byte[(int) file.length()];
                fileInputStream.read(imageByteArray);
                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("profileImage", base64ImageString);
                fileInputStream.close();
            }

            if (thumbnailPath != null) {
                File file = new File(thumbnailPath);
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] imageByteArray = new byte[(int) file.length()];
                fileInputStream.read(imageByteArray);
                String base64ImageString = encodeImage(imageByteArray);
                mesageHeaderJsonObject.put("thumbnail", base64ImageString);
                fileInputStream.close();
            }

            sendMessageJson.put("header", mesageHeaderJsonObject);
            pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("e.getMessage():"+e.getMessage());
            return -1;
        }

    }

    /**
     * Sends only the status message. Returns -1 for a null channel or null text.
     */
    public int updateProfileStatusMessage(String statusMessage)
    {
        if (_channel == null || statusMessage == null )
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_STATUS_UPDATE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("statusMsg", statusMessage);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Sends only the gender value, with the same null checks as the other single-field profile
     * updates.
     */
    public int updateProfileGender(String gender)
    {
        if (_channel == null || gender == null )
        {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_GENDER_UPDATE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("gender", gender);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Sends only the date of birth to flowuser_exchange.
     */
    public int updateProfileDob(String dob)
    {
        if (_channel == null || dob == null )
        {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_DOB_UPDATE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("dob", dob);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Asks flowuser_exchange for the own profile details. Returns -1 without a channel.
     */
    public int getProfileDetails()
    {
       if (_channel == null)
       {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_DETAILS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Asks for the profile details of selectedNumber. Returns -1 if selectedNumber or the channel
     * is null.
     */
    public int getRemoteProfileDetails(String selectedNumber)
    {
        if (_channel == null || selectedNumber == null )
        {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_REMOTE_DETAILS);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks for the own profile image through flowuser_exchange.
     */
    public int getProfileImage()
    {
        if (_channel == null )
        {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_IMAGE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());
        return 0;
    }

    /**
     * Asks for selectedNumber's profile image, with the same checks as getRemoteProfileDetails.
     */
    public int getRemoteProfileImage(String selectedNumber)
    {
        if (_channel == null || selectedNumber == null)
        {
            return -1;
        }

        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.PROFILE_REMOTE_IMAGE);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("selectedNumber", selectedNumber);

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, FLOWUSER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Requests streaming URLs, always with allowDownload 1 as a JSON number. A group request
     * carries groupID, and a one-to-one request carries remoteNumber.
     */
    public int getLiveStreamUrls(final String destination, final boolean isGroupChat)
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("allowDownload", 1);
        if(isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_LIVE_STREAM_URLS);
            mesageHeaderJsonObject.put("groupID", destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM_URLS);
            mesageHeaderJsonObject.put("remoteNumber", destination);
        }

        sendMessageJson.put("header", mesageHeaderJsonObject);

        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Sends an untracked stop for streamID. For groups the routing key is destination; for
     * one-to-one it is "<destination>.<self>", for example "B.A".
     */
    public int stopLiveStream(String streamID, String destination, boolean isGroupChat)
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        if(isGroupChat)
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.GC_LIVE_STREAM_STOP);
            mesageHeaderJsonObject.put("groupID", destination);
        }
        else
        {
            mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM_STOP);
            mesageHeaderJsonObject.put("groupID", null);
            mesageHeaderJsonObject.put("remoteNumber", destination);
        }
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("streamID", streamID);
        sendMessageJson.put("header", mesageHeaderJsonObject);
        if(isGroupChat)
        {
            pushToBasicPublishQueue(MAIN_EXCHANGE, destination, null, sendMessageJson.toJSONString().getBytes());
        }
        else
            {
            String routingKey = destination + "." + _selfPhoneNumber ;
            pushToBasicPublishQueue(MAIN_EXCHANGE, routingKey, null, sendMessageJson.toJSONString().getBytes());
        }
        return 0;
    }

    /**
     * Queues a live-stream announcement and returns its streamID, which tracking reports use as
     * msgID. Returns null for a null timestamp or no channel.
     */
    public String sendLiveStream(final StreamDetails streamDetailsObj, final String destination,final boolean isGroupChat, final String timeStamp, final String offset)
    {
        if(timeStamp == null)
        {
            return null;
        }
        if(_channel == null)
        {
            return null;
        }

        RmqSendObject sendObject = new RmqSendObject();
        sendObject.destination   = destination;
        sendObject.streamDetailsObj   = streamDetailsObj;
        sendObject.timeStamp     = timeStamp;
        sendObject.offset        = offset;
        sendObject.isGroupChat   = isGroupChat;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_SEND_LIVE_STREAM;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return streamDetailsObj.streamID;

    }

    /**
     * Sends an untracked like toggle for a stream, with enable as a decimal string such as "1".
     * The header's phoneNumber is the remoteNumber argument.
     */
    public int sendLikeStatus(String streamID, String remoteNumber,final int enable )
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM_LIKE);
        mesageHeaderJsonObject.put("phoneNumber", remoteNumber);
        mesageHeaderJsonObject.put("streamID", streamID);
        mesageHeaderJsonObject.put("enable", Integer.toString(enable) );

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Dislike counterpart of sendLikeStatus, with the same fields and routing key server_exchange.
     */
    public int sendDisLikeStatus(String streamID, String remoteNumber,final int enable )
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();
        mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM_DISLIKE);
        mesageHeaderJsonObject.put("phoneNumber", remoteNumber);
        mesageHeaderJsonObject.put("streamID", streamID);
        mesageHeaderJsonObject.put("enable", Integer.toString(enable) );

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }
    
    /**
     * Sends a comment on a stream. Unlike the like and dislike requests, the header carries both
     * the own phoneNumber and remoteNumber.
     */
    public int sendComment(String streamID, String remoteNumber,String commentText)
    {
        if(_channel == null)
        {
            return -1;
        }
        JSONObject sendMessageJson = new JSONObject();
        JSONObject mesageHeaderJsonObject = new JSONObject();

        mesageHeaderJsonObject.put("command", ChatSdkListener.LIVE_STREAM_COMMENT);
        mesageHeaderJsonObject.put("remoteNumber", remoteNumber);
        mesageHeaderJsonObject.put("phoneNumber", _selfPhoneNumber);
        mesageHeaderJsonObject.put("streamID", streamID);
        mesageHeaderJsonObject.put("comment", commentText );

        sendMessageJson.put("header", mesageHeaderJsonObject);
        pushToBasicPublishQueue(MAIN_EXCHANGE, SERVER_EXCHANGE, null, sendMessageJson.toJSONString().getBytes());

        return 0;
    }

    /**
     * Queues the contact lookup done by getListOfAorsFromWorkerThread. Returns -1 without a
     * channel, otherwise 0 once queued.
     */
    public int getListOfAorsFromUsers(ArrayList<String> usersList)
    {
        if(_channel == null)
        {
            return -1;
        }

        RmqSendObject sendObject = new RmqSendObject();
        sendObject.usersList = usersList;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_AOR_LIST;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        return 0;
    }

    //BRIDGE CONFERENCE REQUESTS

    public int sendBridgeConferenceInvite(ArrayList<String> contactsList, String groupChatId, String brigeConfName, String confID, int isNewFromGroup, long serverUtcTimeNow)
    {
        // Returns -1 for a zero server time or no channel, otherwise 0 once queued. The msgId made
        // here becomes the invite's messageID and the msgID in its reports, but it is not returned
        // to the caller.
        if(serverUtcTimeNow == 0 )
        {
            return -1;
        }
        System.out.println("Inside sendBridgeConferenceInvite _selfPhoneNumber:"+_selfPhoneNumber+"  isFromNewGroup:"+isNewFromGroup);
        if(_channel == null)
        {
            return -1;
        }
        String msgId = getMessageID(groupChatId);

        RmqSendObject sendObject = new RmqSendObject();

           sendObject.groupId       = groupChatId;
           sendObject.confNumber    = confID;
           sendObject.serverUtcTime = serverUtcTimeNow;
           sendObject.msgId         = msgId;
           sendObject.isFromNewGroup= isNewFromGroup;
           sendObject.usersList     = contactsList;
           sendObject.groupName     = brigeConfName;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_BRG_INV_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return 0;
    }

    /**
     * Queues a conference end request, with enforceStop sent as isContinue. Returns -1 for a zero
     * time or no channel.
     */
    public int sendBridgeConferenceEndRequest(String memberNumber, String groupChatId, String confID,  int enforceStop , long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return -1;
        }
        if(_channel == null)
        {
            return -1;
        }

        String msgId = getMessageID(groupChatId);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupChatId;
        sendObject.confNumber    = confID;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;
        sendObject.isContinue    = enforceStop;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_END_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return 0;
    }

    /**
     * Queues a conference-group delete and returns its msgId for matching the report. Returns null
     * for a zero time or no channel.
     */
    public String deleteGroupOfBridgeConf(String grpId, long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }
        if(_channel == null)
        {
            return null;
        }

        String msgId = getMessageID(grpId);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = grpId;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_DEL_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Queues a join and returns the msgId that the request's reports will carry. Returns null when
     * the server time is 0 or the channel is null.
     */
    public String joinToBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }
        if(_channel == null)
        {
            return null;
        }

        String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_JOIN_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        return msgId;
    }

    /**
     * Queues a leave and returns its msgId, or null on the same zero-time and channel checks as
     * join.
     */
    public String leaveFromBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }
          String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;
        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_LEAVE_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        return msgId;
    }

    /**
     * Queues a hold and returns its msgId for matching the 5 s-expiring request's report.
     */
    public String holdBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }

         String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_HOLD_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Queues an unhold and returns its msgId, or null under the same checks.
     */
    public String unholdBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }

        String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_UNHOLD_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Queues a mute and returns its msgId, or null for a zero time or no channel.
     */
    public String muteBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }

         String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_MUTE_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Queues an unmute and returns its msgId. On the worker, any exception while building it is
     * caught and printed.
     */
    public String unmuteBridgeConf(final String groupID, final String bridgeConfNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }

        String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_UNMUTE_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Unlike join and the other status requests, this method takes the conference number before
     * the group ID. contactNumber is sent as selectedNumber. Returns the msgId, or null for a zero
     * time or no channel.
     */
    public String addToGroupBridgeConf(final String bridgeConfNumber, final String groupID, final String contactNumber, final long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return null;
        }

        if(_channel == null)
        {
            return null;
        }

        String msgId = getMessageID(groupID);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = groupID;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.phoneNumber   = contactNumber;
        sendObject.serverUtcTime = serverUtcTimeNow;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_ADD_PAT_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return msgId;
    }

    /**
     * Queues a details query, with forChatId sent as groupID. Returns 0 once queued and -1 without
     * a channel. Reports for this query carry no msgID.
     */
    public int getDetailsOfBridgeConf(final String bridgeConfNumber, final String forChatId)
    {

        if(_channel == null)
        {
            return -1;
        }

        String msgId = getMessageID(forChatId);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = forChatId;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_GET_DET_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }



        return 0;
    }

    /**
     * Queues an existence check for a conference in forChatId. Returns 0 or -1, as
     * getDetailsOfBridgeConf does.
     */
    public int isBridgeConfPresent(final String bridgeConfNumber, final String forChatId)
    {

        if(_channel == null)
        {
            return -1;
        }

        String msgId = getMessageID(forChatId);

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupId       = forChatId;
        sendObject.confNumber    = bridgeConfNumber;
        sendObject.msgId         = msgId;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_IS_PRE_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }

        return 0;
    }

    /**
     * Posts FLOW_GET_LIST_CONF without any obj, since the list request needs only the own number.
     */
    public int getBridgeConfList()
    {

        if(_channel == null)
        {
            return -1;
        }

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_GET_LIST_CONF;
            workerHandler.sendMessage(msg);
        }

        return 0;
    }

    /**
     * Queues a conference-group creation and returns the getTime value sent as its transactionID.
     * Returns -1 for a zero server time or no channel.
     */
    public long createGroupForBridgeConference(String groupName, String[] contactsList, long serverUtcTimeNow)
    {
        if(serverUtcTimeNow == 0 )
        {
            return -1;
        }
        if(_channel == null)
        {
            return -1;
        }
        final long   msgTime = getTime();

        RmqSendObject sendObject = new RmqSendObject();

        sendObject.groupName        = groupName;
        sendObject.msgTime          = msgTime;
        sendObject.contactsList     = contactsList;
        sendObject.serverUtcTime    = serverUtcTimeNow;

        Message msg = workerHandler.obtainMessage();
        if(msg != null)
        {
            msg.what = FLOW_CRE_GRP_CONF;
            msg.obj  = sendObject;
            workerHandler.sendMessage(msg);
        }
        return msgTime;
    }

    /**
     * Reports an immediate publish failure for conference requests. The status itself is used as
     * the event code, with respCode 400, and groupID, confNumber and isContinue are copied from
     * the entry. Entries without a msgID are left untouched, so their timer still runs and removes
     * them 30 s later.
     */
    private void handelRmqFailCase(long publishSeqNo, PublishObject pbObj)
    {
        if ( pbObj != null && pbObj.msgID != null )
        {
            ChatStatusObject chatStatusObj = new ChatStatusObject();
            chatStatusObj.msgID = pbObj.msgID;
            chatStatusObj.status = pbObj.respInd;
            chatStatusObj.isContinue = pbObj.conferenceIsContinue;
            chatStatusObj.groupID = pbObj.uniqueID;
            chatStatusObj.respCode = 400;
            chatStatusObj.confNumber = pbObj.confNumber;
            pbObj.timer.cancel();

            synchronized (msgPublishTable)
            {
                msgPublishTable.remove(Long.toString(publishSeqNo));
            }
            _callBack.onChatStatusListener(chatStatusObj.status, chatStatusObj);
        }
    }
}
