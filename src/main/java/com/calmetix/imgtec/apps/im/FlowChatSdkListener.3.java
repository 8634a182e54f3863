package com.calmetix.imgtec.apps.im;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoLivePlayer;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoStreamActivity;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.sdk.chat.StreamStatus;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamStatusStruct;
import java.util.ArrayList;

/**
 * Listener class for ChatSdkEvent's 
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

    String TAG = FlowChatSdkListener.class.getSimpleName();

    
    /* 
     * Handle all the Flow Object callbacks related to chat sdk and redirect them to appropriate callback handler
     */
    private void handleFlowChatMessaging(int event, Object arg) {


        switch (event) {

        case 10:
            ChatStatusObject chatSendResponse = (ChatStatusObject) arg;
            // Status 1 is a plain send result; statuses 2 and 3 go to the report handler, and any
            // other status is ignored.
            if (chatSendResponse.status == 1) {
                handleFlowChatSendResponse(chatSendResponse);
            } else if ((chatSendResponse.status == 2) ||
                    (chatSendResponse.status == 3)) {
                handleFlowChatReportSendResponse(event, chatSendResponse);
            }
            break;


        case 11:
            ChatSdkObject obj = (ChatSdkObject)arg;
            processChatIncomingMessage(obj);

            break;

        case 20:
            ChatStatusObject groupChatSendResponse = (ChatStatusObject) arg;
            // The group path mirrors event 10: status 1 is a send result, 2 and 3 are reports,
            // anything else is ignored.
            if (groupChatSendResponse.status == 1) {
                processGroupChatSendResponse(arg); 
            } else if ((groupChatSendResponse.status == 2) ||
                    (groupChatSendResponse.status == 3)) {
                handleFlowChatReportSendResponse(event, groupChatSendResponse);
            }

            break;

        case 12:
            ChatStatusObject statusObj = (ChatStatusObject) arg;
            processDeliveryStatusOfMessage(statusObj);

            break;

        case 13:
            ChatStatusObject typingStatusObj = (ChatStatusObject) arg;
            // Only a non-null status is checked against the block list; a null status still goes
            // on to processIsTypingStatusOfUser.
            if (typingStatusObj != null) {
                ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(typingStatusObj.phoneNumber);
                if ((info != null) && (info.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + typingStatusObj.phoneNumber);
                    return;
                }
            }
            processIsTypingStatusOfUser(typingStatusObj);

            break;

        case 23:
            ChatStatusObject IncomingGroupIsTypingStatus = (ChatStatusObject) arg;
            // Typing events this user sent to the group are echoed back and are ignored.
            if (IncomingGroupIsTypingStatus.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))
                break;
            ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(IncomingGroupIsTypingStatus.phoneNumber);
            // Typing from a blocked contact is dropped before it reaches the UI; return and break
            // both end handling here, since nothing follows the switch.
            if ((info != null) && (info.blockedValue == 1)) {
                Log.d(TAG, "This contact is blocked :" + IncomingGroupIsTypingStatus.phoneNumber);
                return;
            }
            processIsTypingStatusOfUser(IncomingGroupIsTypingStatus);

            break;

        case 22:
            ChatStatusObject statusObjforGrp = (ChatStatusObject) arg;
            processGroupChatDeliveryStatusOfMsg(statusObjforGrp);

            break;

        case 14:
            ChatSdkObject cso1 = (ChatSdkObject) arg;
            processChatEditMessage(cso1);

            break;

        case 15:
            ChatSdkObject cso2 = (ChatSdkObject) arg;
            processChatRevokeMessage(cso2);

            break;

        case 50:
            ChatStatusObject presObj = (ChatStatusObject) arg;
            int status = presObj.status;
            String timeStamp = presObj.timeStamp;
            String uniqueId = presObj.phoneNumber;
            processPresenceUpdate(status, timeStamp, uniqueId);

            break;

        case 1110:
            ChatStatusObject aorObj = (ChatStatusObject) arg;
            processAorAckResponse(aorObj);

            break;

        // Every bridge conference event from 2014 to 2027 goes to the retry handler, which picks
        // the operation from the status field.
        case 2014:
        case 2015:
        case 2016:
        case 2017:
        case 2018:
        case 2019:
        case 2020:
        case 2021:
        case 2022:
        case 2023:
        case 2024:
        case 2025:
        case 2026:
        case 2027:
            ChatStatusObject chatStatusObj = (ChatStatusObject) arg;
            handleFlowBridgeConferenceRetry(chatStatusObj);

            break;

        // Unknown event codes are ignored without logging.
        default:
            break;
        }
    }

    /*
     * Handler function to handle all the internal operations of bridge conference failure cases and retry for the operations accordingly.
     */

    private void handleFlowBridgeConferenceRetry(ChatStatusObject chatStatusObj) {

        // A 200 response means the request succeeded, so nothing is resent; any other code resends
        // the operation named by status.
        if (chatStatusObj.respCode == 200) {
            //Resp code 200 is SUCCESS so no need to retry
            return;
        }
        // status carries the retry event code of the failed bridge conference request
        switch (chatStatusObj.status) {

        case 2014:
            // Each retry takes a fresh server UTC time as its transaction id, so a resent request
            // never reuses the id of the one that failed.
            long joinTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().joinToBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, joinTid);
            break;

        case 2015:
            long leaveTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().leaveFromBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, leaveTid);
            break;

        case 2016:
            long holdTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().holdBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, holdTid);
            break;

        case 2017:
            long unholdTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().unholdBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, unholdTid);
            break;

        case 2018:
            long muteTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().muteBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, muteTid);
            break;

        case 2019:
            long unMuteTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().unmuteBridgeConf(chatStatusObj.groupID, chatStatusObj.confNumber, unMuteTid);
            break;

        case 2020:
            long addGrpTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().addToGroupBridgeConf(chatStatusObj.confNumber,
                    chatStatusObj.groupID, chatStatusObj.phoneNumber, addGrpTid);
            break;

        case 2021:
            long endTid = AppMain.getServerUtcTimeNow();
            // The end request is resent with the original isContinue flag.
            FlowChat.getInstance().sendBridgeConferenceEndRequest(null,
                    chatStatusObj.groupID, chatStatusObj.confNumber, chatStatusObj.isContinue, endTid);
            break;

        case 2022:
            long delGrpTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().deleteGroupOfBridgeConf(chatStatusObj.groupID, delGrpTid);
            break;

        case 2023:
            // The invite is resent only while a valid current call index and a call object exist;
            // with no active session there is nothing to invite to, and the retry is dropped
            // without a log line.
            if ((ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) && (CallbackHandler.call != null)) {
                CallSession temp = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                if (temp != null) {
                    CallSessionObject callSession = temp.getCallSessionObject(temp);
                    if (callSession == null)
                        break;
                    long invTid = AppMain.getServerUtcTimeNow();
                    String grpId = chatStatusObj.groupID;
                    String grpName = CallbackHandler.db.getGroupNameFromGroupId(chatStatusObj.groupID);
                    FlowChat.getInstance().sendBridgeConferenceInvite(null,
                            grpId, grpName, chatStatusObj.confNumber,
                            callSession.initiaterBconfFlag, invTid);
                }
            }
            break;

        case 2024:
            // The query retries carry no transaction id and simply repeat the request.
            FlowChat.getInstance().getDetailsOfBridgeConf(chatStatusObj.confNumber, chatStatusObj.groupID);
            break;

        case 2025:
            FlowChat.getInstance().isBridgeConfPresent(chatStatusObj.confNumber, chatStatusObj.groupID);
            break;

        case 2026:
            FlowChat.getInstance().getBridgeConfList();
            break;
        case 2027:
            String newGrpName = CallbackHandler.db.getGroupNameFromGroupId(chatStatusObj.groupID);
            ArrayList<String> listMembers = CallbackHandler.db.getParticipantsListByContibutionId(chatStatusObj.groupID);
            // An empty or missing member list ends the retry here, so no group is ever created
            // with zero participants.
            if ((listMembers == null) || (listMembers.size() <= 0))
                return;
            long createTid = AppMain.getServerUtcTimeNow();
            String[] participants = listMembers.toArray(new String[listMembers.size()]);
            FlowChat.getInstance().createGroupForBridgeConf(newGrpName, participants, createTid);
            break;
        default:
            break;
        }

    }

    private void handleLiveStreamStoponMainThread(Message msg) {

        Log.d(TAG, "Inside handleLiveStreamStoponMainThread");
        StreamDetails obj = (StreamDetails) msg.obj;

        if(VideoLivePlayer.getVideoLivePlayerInstance() != null) {
            try {
                VideoLivePlayer.getVideoLivePlayerInstance().liveVideoPlayerStop(obj.streamID);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if(Chat.getChatInstance() != null) {
            try {
                Chat.getChatInstance().refreshChatWindow();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLiveStreamStatusOnMainThread(Message msg) {

        Log.d(TAG, "Inside handleLiveStreamStatusOnMainThread");
        StreamStatus obj = (StreamStatus) msg.obj;
        int event = msg.arg1;

        if(event == 93) {
            if(VideoLivePlayer.getVideoLivePlayerInstance() != null) {
                try {
                    // The open player gets the update first; the stream activity is updated only
                    // when no player instance exists, so one event never reaches both.
                    VideoLivePlayer.getVideoLivePlayerInstance().processLivePlayerStreamLike(obj.streamID,obj.likeCount);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (VideoStreamActivity.getVideoStreamActivity() != null) {
                try {
                    VideoStreamActivity.getVideoStreamActivity().processLiveStreamLike(obj.streamID,obj.likeCount);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else if(event == 94) {
            if(VideoLivePlayer.getVideoLivePlayerInstance() != null) {
                try {
                    VideoLivePlayer.getVideoLivePlayerInstance().processLivePlayerStreamDislike(obj.streamID,obj.dislikeCount);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (VideoStreamActivity.getVideoStreamActivity() != null) {
                try {
                    VideoStreamActivity.getVideoStreamActivity().processLiveStreamDislike(obj.streamID,obj.dislikeCount);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else if(event == 95) {
            // commentsList is non-null here because handleLiveStreamStatus posts event 95 only
            // when the list has at least one entry.
            for(int i=0; i < obj.commentsList.length; i++) {
                LiveStreamStatusStruct stat = new LiveStreamStatusStruct();

                stat.streamID = obj.streamID;
                stat.comment = obj.commentsList[i];
                stat.phoneNumber = obj.phoneNumber;
                stat.uniqueId = obj.phoneNumber;

                if(VideoLivePlayer.getVideoLivePlayerInstance() != null) {
                    try {
                        VideoLivePlayer.getVideoLivePlayerInstance().processLiveStreamComment(stat);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else if (VideoStreamActivity.getVideoStreamActivity() != null) {
                    try {
                        VideoStreamActivity.getVideoStreamActivity().processLiveStreamStatusComment(stat);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The chat window is refreshed after every status event, including like and dislike counts
        // with no comment.
        if(Chat.getChatInstance() != null) {
            try {
                Chat.getChatInstance().refreshChatWindow();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    private void processSingleChatIncomingLiveStreamOnMainThread(Message msg) {

        Log.d(TAG, "Inside processSingleChatIncomingLiveStreamOnMainThread");
        StreamDetails obj = (StreamDetails) msg.obj;
        int event = msg.arg2;

        if(AppUtils.isFlowClient()) {
            if(ChatList.getChatListInstance() != null ) {

                Log.d(TAG, "Chat list is not null....");

                try {
                    // The flag comes from the bundle set by processSingleChatIncomingLiveStream; a
                    // missing key reads as false.
                    boolean is_new_item = msg.getData().getBoolean("IS_NEW_ITEM");
                    ChatList.getChatListInstance().updateReceivedChat(91, is_new_item, obj);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                Log.d(TAG, "Chat list is null....");
                // Without a chat list screen, a notification is shown only when the sender's chat
                // window is not already open.
                boolean chatWindowOpen = checkUserChatWindowOpen(obj, obj.phoneNumber, GlobalData.eChatType.SINGLE_CHAT.ordinal());
                if(!chatWindowOpen) {

                    //Show a notification for the incoming live stream
                    ChatMsgInfoData notificationObj = new ChatMsgInfoData();
                    notificationObj.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();
                    notificationObj.remoteNumber = obj.phoneNumber;
                    notificationObj.message = "LiveStream";
                    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), notificationObj, true);
                }
            }
        }
    }

    private void processGroupChatIncomingLiveStreamOnMainThread(Message msg) {

        Log.d(TAG, "Inside processGroupChatIncomingLiveStreamOnMainThread");
        StreamDetails obj = (StreamDetails) msg.obj;

        if(AppUtils.isFlowClient()) {
            if(ChatList.getChatListInstance() != null ) {
                try {
                    // Group streams always pass false for the new-item flag, because the group
                    // path only moves an existing row and never creates one.
                    ChatList.getChatListInstance().updateReceivedChat(92, false, obj);   
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // Group streams are matched to an open window by group id, not by sender number.
                boolean chatWindowOpen = checkUserChatWindowOpen(obj, obj.groupID, GlobalData.eChatType.GROUP_CHAT.ordinal());
                if(!chatWindowOpen) {

                    //Show a notification for the incoming group live stream
                    ChatMsgInfoData notificationObj = new ChatMsgInfoData();
                    notificationObj.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
                    notificationObj.groupID = obj.groupID;
                    notificationObj.remoteNumber = obj.phoneNumber;
                    notificationObj.message = "Live Stream";
                    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), notificationObj, true);
                }
            }
        }
    }


    private void handleUpdateGroupsImagesOnMainThread() {

        Log.d(TAG, "Inside handleUpdateGroupsImagesOnMainThread");
        if (MainTabActivity.getMainTabActivity() != null) {

            // Group list updates are applied only while tab 0 is showing; on any other tab the
            // event has no effect here.
            if (MainTabActivity.getMainTabActivity().getCurrentTab() == 0) {
                if (ChatList.getChatListInstance() != null) {
                    try {
                        ChatList.getChatListInstance().updateReceivedChat(37, false, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    private void handleGetGroupsOnMainThread() {

        Log.d(TAG, "Inside handleGetGroupsOnMainThread");
        if (MainTabActivity.getMainTabActivity() != null) {

            if (MainTabActivity.getMainTabActivity().getCurrentTab() == 0) {
                if (ChatList.getChatListInstance() != null) {
                    try {
                        ChatList.getChatListInstance().updateReceivedChat(32, false, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void handleLiveStreamStop(int event, StreamDetails obj) {

        Log.d(TAG, "Inside handleLiveStreamStop");
        // A null stream is ignored, so no database write or message happens for it.
        if(obj == null)
            return;

        // The stored stream row is updated before the UI message is posted, so screens that reload
        // from the database already see the stopped state.
        CallbackHandler.db.updateLiveStreamForwardWithStreamId(0,obj.streamID);
        Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            message.what = 1010;
            message.arg1 = event;
            message.obj = obj;
            flowChatCallBackhandler.sendMessage(message);
        }

    }

    private void handleLiveStreamStatus(int event, StreamStatus obj) {

        Log.d(TAG, "Inside handleLiveStreamStatus");
        if(obj == null)
            return;

        if(event == 93) {
            Log.d(TAG, "LIVE_STREAM_LIKE obj.streamID:"+ obj.streamID);
            // Counts are written to the database on this thread; only the screen update is posted
            // as a 1009 message with the event in arg1.
            CallbackHandler.db.updateLiveStreamLikeCountWithStreamId(obj.likeCount,obj.streamID);
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1009;
                message.arg1 = event;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        } else if(event == 94) {
            Log.d(TAG, "LIVE_STREAM_DISLIKE obj.streamID:"+ obj.streamID);
            CallbackHandler.db.updateLiveStreamDisLikeCountWithStreamId(obj.dislikeCount,obj.streamID);
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1009;
                message.arg1 = event;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        } else if(event == 95) {

            // A comment event with no comments stores and posts nothing, which is why the
            // main-thread loop over commentsList can run without its own null check.
            if((obj.commentsList != null) && (obj.commentsList.length > 0)) {

                for(int i=0; i < obj.commentsList.length; i++) {
                    LiveStreamStatusStruct stat = new LiveStreamStatusStruct();

                    stat.streamID = obj.streamID;
                    stat.comment = obj.commentsList[i];
                    stat.phoneNumber = obj.phoneNumber;
                    stat.uniqueId = obj.phoneNumber;
                    // Each comment becomes its own database row, while the single message below
                    // carries the whole StreamStatus to the UI.
                    CallbackHandler.db.updateLiveStreamComments(stat);
                }

                Message message = flowChatCallBackhandler.obtainMessage();
                if (message != null) {
                    message.what = 1009;
                    message.arg1 = event;
                    message.obj = obj;
                    flowChatCallBackhandler.sendMessage(message);
                }

            }

        }

    }

    private void processSingleChatIncomingLiveStream(StreamDetails obj, ImHistory history) {

        Log.d(TAG, "Inside processSingleChatIncomingLiveStream");
        if(obj == null)
            return;
        // Without a sender number there is no conversation to attach the stream to, so it is
        // dropped.
        if(obj.phoneNumber == null)
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(obj.phoneNumber);
        // Streams from a blocked contact create no window and post no message.
        if((info!=null ) && (info.blockedValue == 1)) {
            Log.d(TAG, "This contact is blocked :" + obj.phoneNumber);
            return;
        }
        // The flag tells the chat list whether this stream opened a new conversation row (true) or
        // moved an existing one (false); it travels in the message bundle.
        boolean is_new_item = true;
        ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByUri(obj.phoneNumber);
        if (item == null) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(obj.phoneNumber);
            // With no existing conversation for this number, a single chat window is created so
            // the stream has a row to appear in.
            ChatUtils.CreateChatWindow(list, 0, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
            is_new_item = true;
        } else {
            ChatUtils.updateChatWindowPosition(item, false);
            is_new_item = false;
        }

        Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            message.what = 1008;
            message.arg1 = 91;
            message.obj = obj;
            Bundle b = new Bundle();
            b.putBoolean("IS_NEW_ITEM", is_new_item);

            message.setData(b);
            flowChatCallBackhandler.sendMessage(message);
        }
    }


    private void processGroupChatIncomingLiveStream(StreamDetails obj, ImHistory history) {

        Log.d(TAG, "Inside processGroupChatIncomingLiveStream");
        if(obj == null)
            return;

        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.phoneNumber:"+ obj.phoneNumber);
        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.msgID:"+ obj.streamID);
        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.groupID:"+ obj.groupID);

        // A stream this user started comes back from the server as well; it is dropped so it does
        // not show up as incoming.
        if (obj.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
            return;
        }

        // The block check uses the group id, so blocking the group silences its streams whatever
        // the sender.
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(obj.groupID);
        if ((info != null) && (info.blockedValue == 1)) {
            Log.d(TAG, "This contact is blocked :" + obj.groupID);
            return;
        }

        ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(obj.groupID);
        if (item != null) {
            ChatUtils.updateChatWindowPosition(item, false);
        }

        // Only the flow client posts the UI update; the database and row order changes above still
        // apply on other clients.
        if(AppUtils.isFlowClient()) {
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1008;
                message.arg1 = 92;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        }
    }


}
