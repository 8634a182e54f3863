package com.calmetix.imgtec.apps.im;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.util.ArrayList;

/**
 * SDK chat callbacks are handled on this HandlerThread, which writes to the database first. Screen
 * updates go out as Messages posted to flowChatCallBackhandler, and the matching *OnMainThread
 * methods read them back from msg.obj, arg1, arg2 and the data Bundle.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

    String TAG = "FlowChatSdkListener";

    /**
     * Maps a group send response to a delivery status. 200 marks the message SENT, 408 and 400
     * retry it, and any other code marks it FAILED. For typeOfMessage 1 the message id comes from
     * the response; otherwise it is the chat item's currentMsgId.
     */
    private void processGroupChatSendResponse(Object rObj) {
	    Log.d(TAG, "Inside processGroupChatSendResponse");

        if (rObj == null) {
            return;
        }

        ChatStatusObject chatStatObj = (ChatStatusObject) rObj;
        final String groupId = chatStatObj.groupID;
        final ChatUtils.ChatTitleItem ch = ChatUtils.getChatItemByUri(groupId);
        if (ch == null) {
            return;
        }
        final int respCode = chatStatObj.respCode;
        // -1 is never an ordinal, so it means no final status was reached. The retry path leaves
        // it at -1 and posts nothing.
        int statusUpdate = -1;
        String msgId = null;
        if (respCode == 200) {
            if (chatStatObj.typeOfMessage == 1) {
                CallbackHandler.db.updateDeliveryStatus(-1L,
                        chatStatObj.msgID,
                        DeliveryStatus.DLVRY_STAT_SENT);
                msgId = chatStatObj.msgID;
            } else {
                CallbackHandler.db.updateDeliveryStatus(-1L,
                        ch.currentMsgId,
                        DeliveryStatus.DLVRY_STAT_SENT);
                msgId = ch.currentMsgId;
            }
            // The pending queue advances only once the current message has a final status, on both
            // success and failure. On retry the same message is sent again, so the queue does not
            // advance.
            ChatUtils.sendNextPendingMsg(ch);
            statusUpdate = DeliveryStatus.DLVRY_STAT_SENT.ordinal();
        } else if (respCode == 408 || respCode == 400) {
            // Timeout or bad request: try sending again instead of marking as failed
            ChatUtils.retryChatSend(ch);
        } else {
            if (chatStatObj.typeOfMessage == 1) {
                CallbackHandler.db.updateDeliveryStatus(-1L,
                        chatStatObj.msgID,
                        DeliveryStatus.DLVRY_STAT_FAILED);
                msgId = chatStatObj.msgID;
            } else {
                CallbackHandler.db.updateDeliveryStatus(-1L,
                        ch.currentMsgId,
                        DeliveryStatus.DLVRY_STAT_FAILED);
                msgId = ch.currentMsgId;
            }
            ChatUtils.sendNextPendingMsg(ch);

            statusUpdate = DeliveryStatus.DLVRY_STAT_FAILED.ordinal();
        }
        // The screen is told only when the chat screen is shown. Otherwise the database row
        // written above is the only record.
        if (statusUpdate != -1) {
            if (GlobalData.isChatScreenShown) {
                final int mStatusUpdate = statusUpdate;
                final String mfcurrentMsgId = msgId;
                ChatStatusObject chatStatusObject = new ChatStatusObject();
                chatStatusObject.msgID = mfcurrentMsgId;
                chatStatusObject.status = mStatusUpdate;
                Message msg = flowChatCallBackhandler
                        .obtainMessage();
                if (msg != null) {
                    msg.what = 1001;
                    msg.arg1 = 12;
                    msg.obj = chatStatusObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Runs with a GCSdkObject posted as 1003/25. If no chat screen or Chat instance exists,
     * nothing is redrawn; the database already holds the revoked state.
     */
    private void processRevokeGroupChatMessageonMainThread(Message msg) {
        Log.d(TAG, "Inside processRevokeGroupChatMessageonMainThread");
        GCSdkObject gcSdkObject = (GCSdkObject) msg.obj;
        if (GlobalData.isChatScreenShown) {
            if (Chat.getChatInstance() != null) {
                try {
                    Chat.getChatInstance().processRevokeChatIndication(
                            GlobalData.eChatType.GROUP_CHAT.ordinal(), gcSdkObject);
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private void processRevokeGroupChatMessage(GCSdkObject gcSdkObject) {
        Log.d(TAG, "Inside processRevokeGroupChatMessage");
        ImHistory msgExists = null;
        if (gcSdkObject == null) {
            return;
        }

        // Revokes sent by this user are ignored. phoneNumber must be non-null here or equals
        // throws.
        if (gcSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
            return;
        }

        // Blocked groups and message ids missing from history are dropped before any database
        // change.
        ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcSdkObject.groupID);

        if (blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
            Log.d(TAG,"This contact is blocked :" + gcSdkObject.groupID);
            return;
        }

        msgExists = CallbackHandler.db.getImHistoryByUriAndMessageId(gcSdkObject.groupID, gcSdkObject.msgID);
        if (msgExists == null ) {
            return;
        }

        // The text is replaced before the database write and before the object is posted, so both
        // the stored row and the screen show the revoke string rather than the old content.
        gcSdkObject.data =AppMain.rcsAppMain.getString(R.string.revoke_message_str);
        // Set on the in-memory row too, because the same row is passed to setChatMessagesMap
        // below.
        msgExists.deliveryStatus = DeliveryStatus.DLVRY_STAT_REVOKED;
        if (AppUtils.isFlowClient()) {
            CallbackHandler.db.updateMessageandDeliveryStatus(gcSdkObject.msgID, gcSdkObject.data, DeliveryStatus.DLVRY_STAT_REVOKED);
            CallbackHandler.db.updateRevokeStatusOfIm(gcSdkObject.groupID, gcSdkObject.msgID, gcSdkObject.phoneNumber, DeliveryStatus.DLVRY_STAT_REVOKED.ordinal());
            // FT history rows use the file id as their message id (see handleSingleChatFt), so
            // deleting by msgID removes the file entry of a revoked file message.
            if (msgExists.subSessType == SubSessionType.SUB_SESS_FT) {
               CallbackHandler.db.deleteFtItemWithFileId(gcSdkObject.msgID);
            }
        }

        final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByGroupId(gcSdkObject.groupID);
        if(chatItem != null){
            ChatUtils.updateChatWindowPosition(chatItem, false);
        }

        if(GlobalData.isChatScreenShown) {
            final ChatUtils.ChatTitleItem currrentChatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
            // When another chat window is in front, the revoke is queued in the messages map, a
            // tone plays unless the group is muted, and nothing is posted.
            if((currrentChatItem != null) && (chatItem != null) && (currrentChatItem.contributionID != chatItem.contributionID)){
                ChatUtils.setChatMessagesMap(msgExists);
                if ((blockMuteInfo == null) || (blockMuteInfo.muteValue != 1)) {
                    CallbackHandler.playNotificationRingTone();
                }
                return;
            }
        }

        Message msg = flowChatCallBackhandler.obtainMessage();
        if (msg != null) {
            msg.what = 1003;
            msg.arg1 = 25;
            msg.obj = gcSdkObject;
            flowChatCallBackhandler.sendMessage(msg);
        }
        return;
    }

    /**
     * Runs with a GCSdkObject posted as 1003/24. With the chat screen hidden, it sets
     * IS_CHAT_RECEIVED and marks the chat tab, except in VOIP default mode. The chat list is
     * refreshed only when tab 0 is current.
     */
    private void processEditGroupChatMessageOnMainThread(Message msg) {
        Log.d(TAG, "Inside processEditGroupChatMessageOnMainThread");
        GCSdkObject gcSdkObject = (GCSdkObject) msg.obj;
        final int index = msg.arg2;
        if (!GlobalData.isChatScreenShown) {
            GlobalData.IS_CHAT_RECEIVED = true;
            final int defaultMode= ApiUtils.getDefaultClientMode(AppMain.mContext);
            if(defaultMode != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal() && MainTabActivity.getMainTabActivity() != null) {
                MainTabActivity.getMainTabActivity().updateChatTab(true);
                final int tapPos = MainTabActivity.getMainTabActivity().getCurrentTab();

                if(tapPos == 0 && ChatList.getChatListInstance() != null) {
                    try{
                        ChatList.getChatListInstance().updateReceivedChat(
                                24, false,
                                gcSdkObject);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (Chat.getChatInstance() != null) {
                try {
                    Chat.getChatInstance().updateReceivedChatMessage(
                            GlobalData.eChatType.GROUP_CHAT.ordinal(), gcSdkObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies an edit from another member: own edits, blocked groups and unknown message ids are
     * skipped. Unlike a revoke, it always posts to the screen, whichever window is open.
     */
    private void processEditGroupChatMessage(GCSdkObject gcSdkObject) {
        Log.d(TAG, "Inside processEditGroupChatMessage");
        if (gcSdkObject == null) {
            return;
        }

        Log.d(TAG,"Inside processEditGroupChatMessage obj.phoneNumber:"+gcSdkObject.phoneNumber);
        Log.d(TAG,"Inside processEditGroupChatMessage obj.rootMsgID:"+gcSdkObject.rootMsgID);
        Log.d(TAG,"Inside processEditGroupChatMessage obj.data:"+gcSdkObject.data);
        Log.d(TAG,"Inside processEditGroupChatMessage obj.msgID:"+gcSdkObject.msgID);
        Log.d(TAG,"Inside processEditGroupChatMessage obj.groupID:"+gcSdkObject.groupID);

        if (gcSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
            return;
        }

        ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcSdkObject.groupID);

        if (blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
            Log.d(TAG,"This contact is blocked :" + gcSdkObject.groupID);
            return;
        }

        final ImHistory mMsgHistoryItem = CallbackHandler.db.getImHistoryByUriAndMessageId(gcSdkObject.groupID, gcSdkObject.msgID);
        if (mMsgHistoryItem == null) {
            return;
        }

        if (AppUtils.isFlowClient()) {
            // The edited text is stored with status reset to DLVRY_REPORT_PENDING and edit status
            // DONE, so the edited message waits for a new delivery report.
            CallbackHandler.db.updateMessageandDeliveryStatus(gcSdkObject.msgID, gcSdkObject.data, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING);
            CallbackHandler.db.updateMessageEditStatusWithMessageId(gcSdkObject.msgID,MsgEditStatus.MSG_EDIT_DONE);
            CallbackHandler.db.updateEditStatusOfIm(gcSdkObject.groupID,gcSdkObject.msgID,gcSdkObject.phoneNumber, MsgEditStatus.MSG_EDIT_DONE.ordinal());
        }

        if(AppUtils.isFlowClient() && gcSdkObject.msgID != null){
            Log.d(TAG,"-----22-----");
            // A nonzero return is only logged. The edit still reaches the screen.
            if(ChatUtils.sendDeliveryDisplayStatus(gcSdkObject.phoneNumber,gcSdkObject.groupID,gcSdkObject.msgID,2,true,false) != 0){
                Log.d(TAG,"Method failed itself:sendDeliveryStatus");
            }
        }

        final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByGroupId(gcSdkObject.groupID);
        if(chatItem != null) {
            ChatUtils.updateChatWindowPosition(chatItem, false);
        }

        Message msg = flowChatCallBackhandler.obtainMessage();
        if (msg != null) {
            msg.what = 1003;
            msg.arg1 = 24;
            msg.obj = gcSdkObject;
            flowChatCallBackhandler.sendMessage(msg);
        }
        return;
    }

    /**
     * When the chat list exists, it receives the item with the IS_NEW_ITEM flag. Otherwise a
     * notification is shown, unless the file is the user's own or its chat window is already open.
     */
    private void handleSingleChatFtOnMainThread(Message msg) {
        Log.d(TAG, "Inside handleSingleChatFtOnMainThread");
        FtObject chatMsgObject = (FtObject) msg.obj;

        if (AppUtils.isFlowClient()) {
            if (ChatList.getChatListInstance() != null) {
                try{
                    boolean status = msg.getData().getBoolean("IS_NEW_ITEM");
                    ChatList.getChatListInstance().updateReceivedChat(msg.arg1, status,
                            chatMsgObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                Log.d(TAG, "Chat list is null....");

                // handleSingleChatFt returns on a null phoneNumber before posting, so phoneNumber
                // is non-null here.
                if (chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    return;
                }

                if (false == checkUserChatWindowOpen(chatMsgObject,
                        chatMsgObject.phoneNumber,
                        GlobalData.eChatType.SINGLE_CHAT.ordinal())) {

                    final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(chatMsgObject.phoneNumber);
                    if (chatItem != null) {
                        // The unread count changes only on the in-memory title item.
                        chatItem.numOfUnread += 1;
                    } else {
                        Log.d(TAG, "No chat title item chatMsgObject.phoneNumber " + chatMsgObject.phoneNumber);
                    }

                    final ChatMsgInfoData showIncomingIM = new ChatMsgInfoData();
                    showIncomingIM.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();
                    showIncomingIM.remoteNumber = chatMsgObject.phoneNumber;
                    showIncomingIM.message = ChatUtils.fileMediaType(chatMsgObject.contentType);
                    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(
                            CallbackHandler.NotificationStates.CHAT_RECEIVED
                                    .ordinal(), showIncomingIM, true);
                }
            }
        }
    }

    /**
     * Stores a received or own file as an ImHistory row plus an FtHistory row, both keyed by
     * fileID, then posts it. msgNum 60 posts 1007 and 61 posts 1006. For any other value, what
     * stays 0 as obtained.
     */
    private void handleSingleChatFt(int msgNum, FtObject chatMsgObject) {
        Log.d(TAG, "Inside handleSingleChatFt");
        boolean status = true;
        long retVal = 0;

        if (chatMsgObject == null) {
            return;
        }

        if(chatMsgObject == null){return;}
        if(chatMsgObject.phoneNumber == null){return;}
        // If the sender is this user, the file went out from this account, so the peer is
        // remoteNumber. Otherwise the peer is phoneNumber.
        final boolean amIsender = chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext));

        Log.d(TAG,"Inside chatMsgObject.filePath:"+chatMsgObject.filePath);
        Log.d(TAG,"Inside chatMsgObject.fileID:"+chatMsgObject.fileID);
        ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatMsgObject.phoneNumber);

        if (blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
            Log.d(TAG,"This contact is blocked :" + chatMsgObject.phoneNumber);
            return;
        }
        final ImHistory mMsgHistoryItem = new ImHistory();
        mMsgHistoryItem.message = null;
        mMsgHistoryItem.messageID = chatMsgObject.fileID;
        mMsgHistoryItem.subSessType = SubSessionType.SUB_SESS_FT;
        mMsgHistoryItem.imTypeEnum = ImTypeEnum.SINGLE_IM;
        mMsgHistoryItem.sessionID = 0L;
        mMsgHistoryItem.accountID = CoreSystem.getIMSI();
        mMsgHistoryItem.time = chatMsgObject.timeStamp;

        if (amIsender) {
            mMsgHistoryItem.msg_typ = MessageType.OUT;
            mMsgHistoryItem.uri = chatMsgObject.remoteNumber;
            mMsgHistoryItem.uniqueId = chatMsgObject.remoteNumber;
            mMsgHistoryItem.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
        } else {
            mMsgHistoryItem.msg_typ = MessageType.IN;
            mMsgHistoryItem.uri = chatMsgObject.phoneNumber;
            mMsgHistoryItem.uniqueId = chatMsgObject.phoneNumber;
            mMsgHistoryItem.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
        }

        retVal = CallbackHandler.db.addImHistory(mMsgHistoryItem);
        Log.i(TAG, "Retrun value inserting received history ft chat into  db:: "+retVal);

        // When the history insert fails, the FT row is never written, so no file row exists
        // without its history row.
        if(retVal <= 0) {return;}

        final FtHistory chatObj = new FtHistory();
        chatObj.fileId = chatMsgObject.fileID;
        chatObj.thumnailFilePath = chatMsgObject.thumbPath;
        chatObj.getUrlFilePath = chatMsgObject.filePath;
        chatObj.contentType = chatMsgObject.contentType;

        if(amIsender){
            // Own files start in FT_AUTO_DOWNLOAD_NONE, received files in FT_UPLOAD_DOWNLOAD_NONE.
            chatObj.fileStatus = FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal();
        } else  {
            chatObj.fileStatus = FileUploadDwonloadStatus.FT_UPLOAD_DOWNLOAD_NONE.ordinal();
        }

        chatObj.fileDuration = chatMsgObject.duration;
        chatObj.fileSize = String.valueOf(chatMsgObject.fileSize);
        chatObj.uniqueId = mMsgHistoryItem.uniqueId;
        chatObj.localFilePath = chatMsgObject.nameOfFile;
        Log.d(TAG, "chatMsgObject.contentType:"+chatMsgObject.contentType);

        retVal = CallbackHandler.db.addFtHistory(chatObj);
        Log.i(TAG, "Retrun value inserting received ft chat into  db:: "+retVal );
        if(retVal <= 0) {return;}

        final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(mMsgHistoryItem.uri);
        if (amIsender) {
            status = false;
            final ArrayList<String> numbers = new ArrayList<String>();
            numbers.add(chatMsgObject.remoteNumber);
            // Own files get a delivery row for their single recipient, already at SENT with no
            // revoke or edit.
            CallbackHandler.db.addDeliveryDisplayOfIm(chatMsgObject.remoteNumber,chatMsgObject.fileID,numbers,
                    null,null,DeliveryStatus.DLVRY_STAT_SENT,DeliveryStatus.DLVRY_STAT_REVOKED_NONE,MsgEditStatus.MSG_EDIT_NONE);
        } else {
            if(chatMsgObject.fileID != null){
                Log.d(TAG,"-----19-----");
                if(ChatUtils.sendDeliveryDisplayStatus(chatMsgObject.phoneNumber,null,chatMsgObject.fileID,2,false,false )!=0) {

                    Log.d(TAG,"Failed to send Delivery Status");
                }
            }
            // IS_NEW_ITEM stays true only for an incoming file with no chat item yet. In that case
            // a new window is created here and the list must add a row instead of updating one.
            if (chatItem == null) {
                final ArrayList<String> numberList = new ArrayList<String>();
                numberList.add(mMsgHistoryItem.uri);
                ChatUtils.CreateChatWindow(numberList, 0L,
                        GlobalData.eChatType.SINGLE_CHAT, false, null, null);

            } else {
                status = false;
            }
        }

        // Only an existing chat item is moved. A window created above is not touched here.
        if ( (!status) && (chatItem != null)){
            ChatUtils.updateChatWindowPosition(chatItem, false);
        }

        final Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            if (msgNum == 60) {
                Log.d(TAG, "Single Chat FT");
                message.what = 1007;
            } else if (msgNum == 61) {
                Log.d(TAG, "Group Chat FT");
                message.what = 1006;
            }
            message.arg1 = msgNum;
            message.obj = chatMsgObject;
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_NEW_ITEM", status);
            message.setData(bundle);
            flowChatCallBackhandler.sendMessage(message);
        }
    }

    /**
     * Group counterpart of handleSingleChatFtOnMainThread. Unread count, window check and
     * notification are keyed by groupID, and the notification also carries the sender's number.
     */
    private void handleGroupChatFtOnMainThread(Message msg) {
        Log.d(TAG, "Inside handleGroupChatFtOnMainThread");
        FtObject chatMsgObject = (FtObject) msg.obj;
        if (chatMsgObject == null) { return; }

        if (AppUtils.isFlowClient()) {
            if (ChatList.getChatListInstance() != null) {
                try{
                    boolean status = msg.getData().getBoolean("IS_NEW_ITEM");
                    ChatList.getChatListInstance().updateReceivedChat(
                            msg.arg1, status, chatMsgObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "Chat list is null....");

                if (chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    return;
                }

                if (false == checkUserChatWindowOpen(chatMsgObject,
                        chatMsgObject.groupID,
                        GlobalData.eChatType.GROUP_CHAT.ordinal())) {

                    final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(chatMsgObject.groupID);
                    if (chatItem != null) {
                        chatItem.numOfUnread += 1;
                    } else {
                        Log.d(TAG, "No chat title item obj.groupID " + chatMsgObject.groupID);
                    }

                    final ChatMsgInfoData showIncomingIM = new ChatMsgInfoData();
                    showIncomingIM.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
                    showIncomingIM.groupID = chatMsgObject.groupID;
                    showIncomingIM.remoteNumber = chatMsgObject.phoneNumber;
                    showIncomingIM.message = ChatUtils.fileMediaType(chatMsgObject.contentType);
                    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(
                            CallbackHandler.NotificationStates.CHAT_RECEIVED
                                    .ordinal(), showIncomingIM, true);
                }
            }
        }
    }

}
