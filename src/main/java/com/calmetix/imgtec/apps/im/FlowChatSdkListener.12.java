package com.calmetix.imgtec.apps.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.GetAorsOfAllContactsService;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.MessageInfoStatus;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import java.util.ArrayList;

/**
 * SDK chat callbacks are turned into database changes and then posted to flowChatCallBackhandler
 * as what 1001, with arg1 selecting the kind of update.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

    String TAG = "FlowChatSdkListener";


   private void processChatRevokeMessage(ChatSdkObject chatRevokObject)
    {
        Log.d(TAG,"Inside processChatRevokeMessage");

        if(chatRevokObject == null)
            return;

        // check if the sender is blocked
        if(chatRevokObject.phoneNumber == null)
            return;

        // Revokes from a contact whose blockedValue is 1 are ignored.
        ChatBlockMuteInfo blkMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatRevokObject.phoneNumber);
        if((blkMuteInfo != null) && (blkMuteInfo.blockedValue == 1)){
            Log.d(TAG, "This contact is blocked :"+chatRevokObject.phoneNumber);
            return;
        }

        ImHistory chatMessage = CallbackHandler.db.getImHistoryByUriAndMessageId(chatRevokObject.phoneNumber,chatRevokObject.msgID);

        // A revoke for a message that is not in history is dropped before anything is changed.
        if(chatMessage == null)
            return;


        // Delete FileTransfer item for messages with attachment
        FtHistory ftTransfer = CallbackHandler.db.getFtHistoryWithFileId(chatRevokObject.msgID);
        if(ftTransfer != null) {
            CallbackHandler.db.deleteFtItemWithFileId(ftTransfer.fileId);
        }
        // Mark the message as revoked
        {
            // The object posted to the screen carries the placeholder text, not the original
            // content.
            chatRevokObject.data = AppMain.rcsAppMain.getString(R.string.revoke_message_str);
            chatMessage.message = AppMain.rcsAppMain.getString(R.string.revoke_message_str);
            chatMessage.deliveryStatus = DeliveryStatus.DLVRY_STAT_REVOKED;
            // Database writes happen only on the flow client; elsewhere only the in-memory copies
            // change.
            if(AppUtils.isFlowClient()) {
                CallbackHandler.db.updateMessageandDeliveryStatus(chatRevokObject.msgID, chatRevokObject.data, DeliveryStatus.DLVRY_STAT_REVOKED);
                CallbackHandler.db.updateRevokeStatusOfIm(chatRevokObject.phoneNumber, chatRevokObject.msgID, chatRevokObject.phoneNumber, DeliveryStatus.DLVRY_STAT_REVOKED.ordinal());
            }
        }
        // Update the list view at last
        // check if the item exists for this phone number if exist update it ,
        // Else create new one
        ChatUtils.ChatTitleItem chatInfo = ChatUtils.getChatItemByUri(chatRevokObject.phoneNumber);
        if (chatInfo == null)
        {
            ArrayList<String> participantsList = new ArrayList<String>();
            participantsList.add(chatRevokObject.phoneNumber);
            // With no existing list item, a single-chat window is created for the sender.
            ChatUtils.CreateChatWindow(participantsList, 0L, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
        } else {
            ChatUtils.updateChatWindowPosition(chatInfo, false);
        }

        // Update the chat screen if the corresponding user selected 
        {
            // If the open window is a group chat or another single chat, the revoked message is
            // only stored and a ring is played, without posting to the handler. If the list item
            // was just created, chatInfo is null and the update is always posted.
            if (GlobalData.isChatScreenShown) {
                ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
                if ((chatItem != null) && (chatInfo != null)) {
                    if (chatItem.chatType != GlobalData.eChatType.SINGLE_CHAT) {
                        ChatUtils.setChatMessagesMap(chatMessage);
                        // play the notification sound
                        if(blkMuteInfo == null || (blkMuteInfo!=null && blkMuteInfo.muteValue != 1)) {
                            CallbackHandler.playNotificationRingTone();
                        }
                        return;
                    } else if (!chatItem.uri.equals(chatInfo.uri)) {
                        ChatUtils.setChatMessagesMap(chatMessage);
                        if(blkMuteInfo == null || (blkMuteInfo!=null && blkMuteInfo.muteValue != 1)) {
                            CallbackHandler.playNotificationRingTone();
                        }
                        return;
                    }
                }
            }

            // Update the screen
            Message msg = flowChatCallBackhandler.obtainMessage();
            if (msg != null) {
                msg.what = 1001;
                msg.arg1 = 15;
                msg.obj = chatRevokObject;
                flowChatCallBackhandler.sendMessage(msg);
            }
        }

    }


    /**
     * Status 1 shows the composing indicator and 0 removes it; other values are ignored. The chat
     * screen takes precedence over the chat list.
     */
    private void processChatTypingStatusOnMainThread(Message message) {
        Log.d(TAG,"Inside processChatTypingStatusOnMainThread ");

        ChatStatusObject typingStatus = (ChatStatusObject)message.obj;
        if(Chat.getChatInstance() != null){
            try {
                if(typingStatus.status == 1)
                    Chat.getChatInstance().updateChatComposeStatus(typingStatus);
                else if(typingStatus.status == 0)
                    Chat.getChatInstance().removeChatComposeStatus(typingStatus);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (ChatList.getChatListInstance() != null){
            try {
                if(typingStatus.status == 1)
                    ChatList.getChatListInstance().updateChatComposeStatus(typingStatus);
                else if(typingStatus.status == 0)
                    ChatList.getChatListInstance().removeChatComposeStatus(typingStatus);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void processIsTypingStatusOfUser(ChatStatusObject chatMsgObject)
    {
        Log.d(TAG,"Inside processIsTypingStatusOfUser ");

        // arg1 13 marks a typing update, 12 a delivery status change and 15 a revoke, all under
        // what 1001.
        Message msg = flowChatCallBackhandler.obtainMessage();
        if(msg != null)
        {
            msg.what = 1001;
            msg.arg1 = 13;
            msg.obj = chatMsgObject;
            flowChatCallBackhandler.sendMessage(msg);
        }

    }

    private void processGroupChatDeliveryStatusOfMessage (ChatStatusObject chatMsgObject)
    {

        Log.d(TAG,"Inside processGroupChatDeliveryStatusOfMessage");
        if(chatMsgObject == null)
            return;

        Log.d(TAG,"chatMsgObject.msgID:"+ chatMsgObject.msgID);
        Log.d(TAG,"chatMsgObject.phoneNumber:"+ chatMsgObject.phoneNumber);

         // This is the direction of the group message, keyed by group id and message id.
         MessageType type = CallbackHandler.db.getMessageTypeWithMessageIdAndUniqueId (chatMsgObject.groupID ,chatMsgObject.msgID);

        // this is for a group chat message
        if( ((chatMsgObject.phoneNumber != null) && (AppUtils.getFlowUserId(AppMain.mContext).equals(chatMsgObject.phoneNumber)) ) ||
                ((type != null) && ( type== MessageType.OUT) )) {
            // Only reports with a positive status are processed; zero or negative reports are
            // dropped.
            if (chatMsgObject.status > 0) {

                // Report codes 2 and 3 are remapped to the enum ordinals before lookup, so
                // getDeliveryStatusOfReport receives an ordinal, not a raw code.
                if (chatMsgObject.status == 2) {
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                } else if (chatMsgObject.status == 3) {
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();
                }

                DeliveryStatus status_val = ChatUtils.getDeliveryStatusOfReport(chatMsgObject.status);

                // update the group chat table and its delivery status
                CallbackHandler.db.updateDeliveryStatusOfIm(chatMsgObject.groupID, chatMsgObject.msgID, chatMsgObject.phoneNumber, status_val.ordinal(), chatMsgObject.timeStamp, false);

                 ArrayList<String> participantslist = CallbackHandler.db.getParticipantsListByContibutionId(chatMsgObject.groupID);

                if(participantslist == null || participantslist.isEmpty())
                    return;
                // This counts the group's participants, while newOptimalCount counts the
                // per-message status entries, so the two can differ.
                int optimalCount = participantslist.size();
                Log.d(TAG,"optimalCount::"+optimalCount);

                ArrayList<MessageInfoStatus> listpatUris = CallbackHandler.db.getGroupParticipantListWithParticularMsgID(chatMsgObject.msgID);

                int deliveryCount = 0;
                int displayCount = 0;
                // get total no of participents
                int newOptimalCount = listpatUris.size();
                String myUri = AppUtils.getFlowUserId(AppMain.mContext);
                // this is to check whether all the participents status is Delivered for same message id..if yes then mark the status At parent level as Delivered

                if(status_val.ordinal()==DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal())
                {
                    // code for Delivered status update
                    Log.d(TAG, "Inside Delivery count:" + newOptimalCount);
                        for (int k = 0; k < newOptimalCount; k++) {
                            // Displayed counts toward delivery, since a displayed message has also
                            // been delivered; this user's own entry is never counted.
                            if ((listpatUris.get(k).deliveryDisplayStatus.ordinal()==DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal()) || (listpatUris.get(k).deliveryDisplayStatus.ordinal()==DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal())) {
                                if(!TextUtils.equals(listpatUris.get(k).patUri, myUri)) {
                                    deliveryCount++;
                                }
                            }
                                }
                    // Worked example: four participants give optimalCount 3 after removing the
                    // creator, so the parent row becomes delivered only when three entries other
                    // than this user's are delivered or displayed.
                    optimalCount--; // minus one to remove creator participant
                    if(deliveryCount==optimalCount)//delievered
                    {
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                        // The parent row, passed with -1L, is updated only when the aggregate is
                        // reached; partial progress changes only the status posted to the screen.
                        CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, status_val);
                    }
                    else
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_SENT.ordinal();
                }
                else if(status_val.ordinal() == DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal())
                {
                    Log.d(TAG, "Inside Display count:" + newOptimalCount);
                    int deliveryOrDisplayedCount = 0;
                    for (int k = 0; k < newOptimalCount; k++) {
                        if (listpatUris.get(k).deliveryDisplayStatus.ordinal()==DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal()) {
                            if(!TextUtils.equals(listpatUris.get(k).patUri, myUri)) {
                                displayCount++;
                                deliveryOrDisplayedCount++;
                            }
                        } else if ( listpatUris.get(k).deliveryDisplayStatus.ordinal() == DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal()) {
                            if(!TextUtils.equals(listpatUris.get(k).patUri, myUri)) {
                                deliveryOrDisplayedCount++;
                            }
                        }
                    }
                    optimalCount--; // minus one to remove creator participant
                    // Precedence: displayed by every other participant, then at least delivered to
                    // every other one, otherwise the message still shows as sent.
                    if (displayCount == optimalCount)//delievered
                    {
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();
                        CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, status_val);
                    }
                    else if (deliveryOrDisplayedCount == optimalCount) {
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                    }
                    else
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_SENT.ordinal();
                }

                // send the message to change the delivery status mark
                Message msg = flowChatCallBackhandler.obtainMessage();
                if(msg != null)
                {
                    msg.what = 1001;
                    msg.arg1 = 12;
                    msg.obj = chatMsgObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Same aggregation as processGroupChatDeliveryStatusOfMessage, but driven by per-entry flags
     * instead of counts. Negative status is ignored. An empty participant list returns without
     * posting anything.
     */
    public void processGroupChatDeliveryStatusOfMsg (ChatStatusObject chatMsgObject)
    {
        String myUri = AppUtils.getFlowUserId(AppMain.mContext);
        if(chatMsgObject == null || chatMsgObject.status < 0)
            return;

        if (chatMsgObject.status == 2)
            chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
        else if (chatMsgObject.status == 3)
            chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();

        DeliveryStatus status_val = ChatUtils.getDeliveryStatusOfReport(chatMsgObject.status);

        // update the group chat table and its delivery status
        int updateStatus = CallbackHandler.db.updateDeliveryStatusOfIm(chatMsgObject.groupID, chatMsgObject.msgID, chatMsgObject.phoneNumber, status_val.ordinal(), chatMsgObject.timeStamp, false);

        // Aggregation and the screen update happen only when the report changed at least one row.
        if(updateStatus > 0){
            MessageType type = CallbackHandler.db.getMessageTypeWithMessageIdAndUniqueId (chatMsgObject.groupID, chatMsgObject.msgID);

            // this is for a group chat message
            if( ((chatMsgObject.phoneNumber != null) &&
                 AppUtils.getFlowUserId(AppMain.mContext).equals(chatMsgObject.phoneNumber)) ||
                 ((type != null) && ( type== MessageType.OUT) )) {

                ArrayList<MessageInfoStatus> participantList = CallbackHandler.db.getGroupParticipantListWithParticularMsgID(chatMsgObject.msgID);

                if(participantList == null || participantList.size() == 0 )
                    return;

                boolean isAllDelivered = true, isAllDisplayed = true;

                for(MessageInfoStatus info:participantList)
                {
                    // This is a substring match, so any participant uri that contains this user's
                    // id is also skipped.
                    if(info.patUri.contains(myUri))
                        continue;
                    if(info.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
                        continue;
                    // Delivered clears only the displayed flag. Any other status clears both
                    // flags, and nothing after it can restore them, so the loop stops there.
                    if(info.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DELIVERED)
                        isAllDisplayed = false;
                    else{
                        isAllDelivered = isAllDisplayed = false;
                        break; // break from the loop
                    }
                }

                // isAllDisplayed can only stay true when isAllDelivered does too, so it must be
                // checked first.
                if(isAllDisplayed) { // change status to displayed
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();
                    CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, status_val);
                } else if (isAllDelivered) { // set status to delivered
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                    CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, status_val);
                } else { // change status to Sent
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_SENT.ordinal();
                }

                // send the message to change the delivery status mark
                Message msg = flowChatCallBackhandler.obtainMessage();
                if (msg != null) {
                    msg.what = 1001;
                    msg.arg1 = 12;
                    msg.obj = chatMsgObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        }
    }

    private void processChatDeliveryStatusOnMainThread(Message message) {

        Log.d(TAG,"Inside processChatDeliveryStatusOnMainThread:");

        // If no chat screen exists, the status change is not shown anywhere.
        if(Chat.getChatInstance() != null){
            try {
                    Chat.getChatInstance().updateChatMessageStatus(message.obj);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void processDeliveryStatusOfMessage(ChatStatusObject chatMsgObject)
    {
        Log.d(TAG,"Inside processDeliveryStatusOfMessage:"+ chatMsgObject.msgID);
        if(chatMsgObject == null)
            return;
        {
            // A status of zero or less is ignored.
            if (chatMsgObject.status > 0)
            {
                if (chatMsgObject.status == 2) {
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                } else if (chatMsgObject.status == 3) {
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();
                }

                DeliveryStatus status_val = ChatUtils.getDeliveryStatusOfReport(chatMsgObject.status);

                Log.d("TECHMEE","obj.msgID:"+chatMsgObject.msgID +"      status:"+status_val);
                // update the delivery status table
                CallbackHandler.db.updateDeliveryStatus(-1L,chatMsgObject.msgID, status_val);
                // update the phone number table
                {
                    // For one-to-one chats the phone number serves as both the unique id and the
                    // participant.
                    CallbackHandler.db.updateDeliveryStatusOfIm(chatMsgObject.phoneNumber,chatMsgObject.msgID, chatMsgObject.phoneNumber, status_val.ordinal(), chatMsgObject.timeStamp, false);

                    // send the message to change the delivery status mark
                    Message msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null)
                    {
                        msg.what = 1001;
                        msg.arg1 = 12;
                        msg.obj = chatMsgObject;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    /**
     * Response code 200 maps to 1, 400 or 408 to -1, and any other code to 0, which is passed as
     * TO_BE_LOADED.
     */
    private void processAorAckResponse(ChatStatusObject aorObj){

        Intent aorService = new Intent(AppMain.mContext, GetAorsOfAllContactsService.class);
        int status = 0;
        int code = aorObj.respCode;
        if(code == 200){
            status = 1; // success
        }else if(code == 400 || code == 408) { // bad request,request timeout
            status = -1;
        }
        aorService.putExtra("TO_BE_LOADED", status);
        AppMain.mContext.startService(aorService);
    }

    /**
     * Returns true only when the chat screen is shown, the current window's uri matches the number
     * ignoring case, and a Chat instance exists. The message is then handed to that window. On
     * false the caller counts the message as unread and notifies.
     */
    private boolean checkUserChatWindowOpen(Object chatMsgObject, String phoneNumber,int chatType) {
        if(GlobalData.isChatScreenShown)
        {
            ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
            // chatItem is dereferenced here, so the current window position must resolve to an
            // item.
            Log.d(TAG,"Chat window is showing ....."+phoneNumber+ " : "+chatItem.uri);
            if(phoneNumber.equalsIgnoreCase(chatItem.uri))
            {
                if(Chat.getChatInstance() != null) {
                    Log.d(TAG, "Updating chat window ....");
                    Chat.getChatInstance().updateReceivedChatMessage(chatType, chatMsgObject);
                    return true;
                }
            }
            else
            {
                Log.d(TAG, "Different user opened .....");
            }
        }
        else
        {
            Log.d(TAG, "Chat window is not showing ......");
        }
        return false;
    }

    /**
     * The IS_NEW_ITEM and IS_MUTED_ITEM flags come from the message's data bundle; absent keys
     * read as false. Only the flow client acts on the message.
     */
    private void processChatIncomingMessageOnMainThread(Message message)
    {
        Log.d(TAG,"Inside processChatIncomingMessageOnMainThread ");

        ChatSdkObject chatMsgObject= (ChatSdkObject)message.obj;
        Bundle b = message.getData();
        boolean isNewUser = b.getBoolean("IS_NEW_ITEM");
        boolean isMuted = b.getBoolean("IS_MUTED_ITEM");

        if(AppUtils.isFlowClient()){
            ChatList chatList = ChatList.getChatListInstance();
            if(chatList != null){
                Log.d(TAG,"Chat list is not null....");
                try {
                    chatList.updateReceivedChat(11, isNewUser, chatMsgObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.d(TAG,"Chat list is null....");
                // Messages from this user's own id are not notified when the chat list is not
                // shown.
                if(chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))
                    return;
                boolean isChatWindowOpen = checkUserChatWindowOpen(chatMsgObject, chatMsgObject.phoneNumber,GlobalData.eChatType.SINGLE_CHAT.ordinal());

                if( !isChatWindowOpen )
                {
                    ChatUtils.ChatTitleItem chatInfo = ChatUtils.getChatItemByUri(chatMsgObject.phoneNumber);

                    // The unread count rises only when a list item exists for the sender.
                    if(chatInfo != null)
                        chatInfo.numOfUnread++;
                    else
                        Log.d(TAG,"No chat title item chatMsgObject.phoneNumber "+chatMsgObject.phoneNumber);


                    // show the notification
                    ChatMsgInfoData chatInfoData = new ChatMsgInfoData();
                    chatInfoData.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();

                    chatInfoData.remoteNumber = chatMsgObject.phoneNumber;
                    chatInfoData.message = chatMsgObject.data;
                    // Muting suppresses only the notification; the unread count above is still
                    // incremented.
                    if (!isMuted) {
                        NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), chatInfoData, true);
                    }
                }
            }
        }
    }

}
