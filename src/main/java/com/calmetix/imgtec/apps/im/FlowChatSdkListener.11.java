package com.calmetix.imgtec.apps.im;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.sdk.chat.GcBridgeConfMgmtObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.util.ArrayList;

/**
 * Class to intimate SDK Events to Global Handler
 *
 */
public class FlowChatSdkListener extends HandlerThread implements
        ChatSdkListener {
    String TAG = "FlowChatSdkListener";


    /**
     * Handles a member being removed from a group. It returns early when mObject is null or both
     * numbers are null, and it ignores blocked groups entirely.
     */
    private void participantRemovedFromGroupChat(int event, GCMgmtObject mObject, ArrayList<GroupMemberList> grpList) {
        Log.d(TAG, "Inside participantRemovedFromGroupChat");
        if (mObject == null || (mObject.phoneNumber == null && mObject.selectedNumber == null))
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(mObject.groupID);
        if (info != null && info.blockedValue == 1) {
            Log.d(TAG, "This contact is blocked :" + mObject.groupID);
            return;
        }

        ChatUtils.updateGroupChatParticipantStatusWithGroupId(mObject.groupID, mObject.selectedNumber, 0);
        // Both contacts are looked up before the participant is removed, so their display names
        // are still available for the status text.
        ContactInfo cInfoSelected = CallbackHandler.contact.getContactByUri(mObject.selectedNumber);
        ContactInfo cInfo = CallbackHandler.contact.getContactByUri(mObject.phoneNumber);
        ChatUtils.removeGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
        CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(mObject.groupID, mObject.selectedNumber);
        ImHistory imhistory = new ImHistory();

        // phoneNumber is the member who did the removal and selectedNumber is the member removed.
        // The text chosen depends on which of them is this user.
        if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.phoneNumber)) {
            Log.d(TAG, "This is Self Number:" + mObject.phoneNumber);
            if (cInfoSelected != null && cInfoSelected.displayName != null)
                imhistory.message = AppMain.mContext.getString(R.string.has_removed_you) + " " + cInfoSelected.displayName;
            else
                imhistory.message = AppMain.mContext.getString(R.string.has_removed_you) + " " + mObject.selectedNumber;
        } else {
            String addedDisplayName, removedDisplayName;
            if (cInfo != null && cInfo.displayName != null)
                addedDisplayName = cInfo.displayName;
            else
                addedDisplayName = mObject.phoneNumber;
            if (cInfoSelected != null && cInfoSelected.displayName != null)
                removedDisplayName = cInfoSelected.displayName;
            else
                removedDisplayName = mObject.selectedNumber;

            if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber))
                imhistory.message = addedDisplayName + " " + AppMain.mContext.getString(R.string.you_has_removed);
            else
                imhistory.message = addedDisplayName + " " + AppMain.mContext.getString(R.string.has_removed) + " " + removedDisplayName;
        }
        mObject.message = imhistory.message;
        imhistory.msg_typ = MessageType.IN;
        // The remover's number plus System.nanoTime(), so repeated removals by the same member get
        // different IDs.
        imhistory.messageID = mObject.phoneNumber + System.nanoTime();
        imhistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
        imhistory.subSessType = SubSessionType.SUB_SESS_STATUS;
        imhistory.uniqueId = mObject.groupID;
        imhistory.uri = mObject.phoneNumber;
        imhistory.time = mObject.timeStamp;
        imhistory.accountID = CoreSystem.getIMSI();
        imhistory.imTypeEnum = ImTypeEnum.GROUP_IM;
        CallbackHandler.db.addImHistory(imhistory);
        ChatUtils.ChatTitleItem groupChatItem = ChatUtils.getChatItemByGroupId(mObject.groupID);
        if (groupChatItem != null)
            ChatUtils.updateChatWindowPosition(groupChatItem, false);
        // When this user is the one removed, the group is exited and its window drops to
        // NO_CHAT_SESSION, so no further sends go to it.
        if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber)) {
            CallbackHandler.db.exitGroupChatByContribId(mObject.groupID);
            ChatUtils.removeGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
            CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(mObject.groupID, mObject.selectedNumber);
            if (groupChatItem != null)
                groupChatItem.sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
        }
        // With the chat screen hidden, the received flag is set and the UI is told only outside
        // VOIP default mode. With it shown, the UI is always told.
        if (!GlobalData.isChatScreenShown) {
            GlobalData.IS_CHAT_RECEIVED = true;

            if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                Message msg = flowChatCallBackhandler.obtainMessage();
                if (msg != null) {
                    msg.what = 1002;
                    msg.arg1 = event;
                    msg.obj = mObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        } else {
            Message msg = flowChatCallBackhandler.obtainMessage();
            if (msg != null) {
                msg.what = 1002;
                msg.arg1 = event;
                msg.obj = mObject;
                flowChatCallBackhandler.sendMessage(msg);
            }
        }

        // A missing block/mute record counts as not muted, so the tone plays.
        if (info == null || info.muteValue != 1)
            CallbackHandler.playNotificationRingTone();
    }

    /**
     * arg2 is read but not used here. The chat list is fetched again for the call, and a
     * NullPointerException from that call is logged instead of propagated.
     */
    private void participantAddedToGroupChatonMainThread(Message msg) {
        Log.d(TAG, "Inside participantAddedToGroupChatonMainThread");
        GCMgmtObject mObject = (GCMgmtObject) msg.obj;
        int event = msg.arg2;

        // The groups update is sent whether or not this is a flow client.
        sendUpdateInGroupsEvent(mObject.groupID);
        if (AppUtils.isFlowClient()) {
            if (null != ChatList.getChatListInstance()) {
                try {
                    ChatList.getChatListInstance().updateReceivedChat(28, false, msg.obj);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the group-chat variant but for bridge conferences, passing 2010 and the
     * conference object to the chat list.
     */
    private void participantAddedToConferenceonMainThread(Message msg) {
        GcBridgeConfMgmtObject mObject = (GcBridgeConfMgmtObject) msg.obj;
        int event = msg.arg2;

        sendUpdateInGroupsEvent(mObject.groupID);
        if (AppUtils.isFlowClient()) {
            if (null != ChatList.getChatListInstance()) {
                try {
                    ChatList.getChatListInstance().updateReceivedChat(2010, false, mObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Handles a member being added to a group. Only a null mObject is rejected. selectedNumber
     * must be non-null when the group is already stored, and grpList must be non-null when it is
     * not.
     */
    private void participantAddedToGroupChat(int event, GCMgmtObject mObject, ArrayList<GroupMemberList> grpList) {
        Log.d(TAG, "Inside participantAddedToGroupChat");
        if (mObject == null)
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(mObject.groupID);
        if (info != null && info.blockedValue == 1) {
            Log.d(TAG, "This contact is blocked :" + mObject.groupID);
            return;
        }
        // A known group is switched to connected and its members are merged. An unknown group is
        // created locally first: window, group info, members, then status.
        GroupInfo mGroupInfo = CallbackHandler.db.getGroupChatDetailsByContribId(mObject.groupID);
        if (mGroupInfo != null) {
            mGroupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
            ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByContributionID(mObject.groupID);
            if (item != null) {
                item.sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED;
                ChatUtils.updateChatWindowPosition(item, false);
            }
            CallbackHandler.db.updateGroupChatStatusByContribId(mObject.groupID, SessionStatus.SESS_STAT_CONNECTED.ordinal());
            if (mObject.selectedNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))
                CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(mObject.groupID, grpList, mGroupInfo);
            else
                CallbackHandler.db.addGroupChatParticipantsWithGroupId(mObject.groupID, grpList, mGroupInfo);
        } else {
            ArrayList<String> lGrpList = new ArrayList<String>();
            for (int i = 0; i < grpList.size(); i++) {
                lGrpList.add(grpList.get(i).groupMember);
                Log.d(TAG, "lGrpList.get(i).groupMember:" + grpList.get(i).groupMember);
            }

            GroupInfo mGroupInformation = new GroupInfo();
            mGroupInformation.groupName = mObject.groupName;
            mGroupInformation.isCoordinator = false;
            mGroupInformation.subject = mObject.groupName;
            mGroupInformation.groupName = mObject.groupName;
            mGroupInformation.status = SessionStatus.SESS_STAT_CONNECTED;
            mGroupInformation.contribId = mObject.groupID;
            ChatUtils.CreateChatWindow(lGrpList, -1L, GlobalData.eChatType.GROUP_CHAT, false, mObject.groupName, mObject.groupID);
            CallbackHandler.db.addGroupInfo(mGroupInformation);
            CallbackHandler.db.addGroupChatParticipantsWithGroupId(mGroupInformation.contribId, grpList, mGroupInformation);
            ChatUtils.updateFlowGroupChatStatusWithGroupId(mObject.groupID, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
        }
        ChatUtils.addGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
        ContactInfo cInfoSelected = CallbackHandler.contact.getContactByUri(mObject.selectedNumber);
        ContactInfo cInfo = CallbackHandler.contact.getContactByUri(mObject.phoneNumber);
        ImHistory imhistory = new ImHistory();
        // Unlike the removal text, the pieces are joined with no spaces, so the string resources
        // must carry any spacing they need.
        if (cInfoSelected == null || cInfoSelected.displayName == null) {

            if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber)) {
                // When this user is the one added, the group image is requested, since the local
                // copy may not have it yet.
                FlowChat.getInstance().getGroupImage(mObject.groupID);
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = cInfo.displayName + AppMain.mContext.getString(R.string.added_you);
                else
                    imhistory.message = mObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
            } else if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.phoneNumber)) {
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + mObject.selectedNumber;
                else
                    imhistory.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + mObject.selectedNumber;
            } else {
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = cInfo.displayName + AppMain.mContext.getString(R.string.added) + mObject.selectedNumber;
                else
                    imhistory.message = mObject.phoneNumber + AppMain.mContext.getString(R.string.added) + mObject.selectedNumber;
            }
        } else {
            if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber)) {
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = cInfo.displayName + AppMain.mContext.getString(R.string.added_you);
                else
                    imhistory.message = mObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
            } else if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.phoneNumber)) {
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + cInfoSelected.displayName;
                else
                    imhistory.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + mObject.selectedNumber;
            } else {
                if (cInfo != null && cInfo.displayName != null)
                    imhistory.message = cInfo.displayName + AppMain.mContext.getString(R.string.added) + cInfoSelected.displayName;
                else
                    imhistory.message = mObject.phoneNumber + AppMain.mContext.getString(R.string.added) + cInfoSelected.displayName;
            }
        }
        imhistory.uri = mObject.selectedNumber;
        imhistory.msg_typ = MessageType.IN;
        // The ID is the group ID followed by System.nanoTime(), e.g. "g1" + 5123456789 gives
        // "g15123456789". This keeps status lines for the same group distinct.
        imhistory.messageID = mObject.groupID + System.nanoTime();
        imhistory.uniqueId = mObject.groupID;
        imhistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
        imhistory.subSessType = SubSessionType.SUB_SESS_STATUS;
        imhistory.accountID = CoreSystem.getIMSI();
        imhistory.time = mObject.timeStamp;
        imhistory.imTypeEnum = ImTypeEnum.GROUP_IM;
        mObject.message = imhistory.message;
        CallbackHandler.db.addImHistory(imhistory);

        if (!GlobalData.isChatScreenShown) {
            if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                Message msg = flowChatCallBackhandler.obtainMessage();
                if (msg != null) {
                    msg.what = 1002;
                    msg.arg1 = event;
                    msg.obj = mObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        } else {
            Message msg = flowChatCallBackhandler.obtainMessage();
            if (msg != null) {
                msg.what = 1002;
                msg.arg1 = event;
                msg.obj = mObject;
                flowChatCallBackhandler.sendMessage(msg);
            }
        }
        if (info == null || info.muteValue != 1)
            CallbackHandler.playNotificationRingTone();
        // The participant is marked active (1) only after the status line and notification are
        // done. The removal path marks it 0 first.
        ChatUtils.updateGroupChatParticipantStatusWithGroupId(mObject.groupID, mObject.selectedNumber, 1);

    }

    /**
     * The delivery or display status goes to both the chat list and the open chat, each only if
     * its instance exists.
     */
    private void processDeliveryDisplayResponseOnMainThread(Message msg) {

        Log.d(TAG, "Inside processDeliveryDisplayResponseOnMainThread");
        ChatStatusObject mObject = (ChatStatusObject) msg.obj;

        if (null != ChatList.getChatListInstance()) {
            ChatList.getChatListInstance().updateDeliveryDisplayStatus(mObject);
        }
        if (null != Chat.getChatInstance()) {
            Chat.getChatInstance().updateChatMessageStatus(mObject);
        }
    }


    private void processChatPresenceStatusonMainThread(Message msg) {
        Log.d(TAG, "Inside processChatPresenceStatusonMainThread");
        FlowChatPresence mPresence = (FlowChatPresence) msg.obj;
        if (null != Chat.getChatInstance()) {
            try {
                Chat.getChatInstance().updateFlowChatWindowPresence(mPresence);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards a presence change only when a chat window exists for this number and its URI
     * matches exactly. Null numbers and unknown chats are dropped.
     */
    private void processPresenceUpdate(
            int presence, String timeStamp, String phoneNumber) {

        Log.d(TAG, "Inside processPresenceUpdate:presenceStatus:"
                + presence + "\n phoneNumber:" + phoneNumber
                + "\n timestamp:" + timeStamp);
        if (phoneNumber == null)
            return;
        ChatUtils.ChatTitleItem currentChatItem = ChatUtils.getChatItemByUri(phoneNumber);
        if (currentChatItem == null)
            return;

        if (currentChatItem.uri != null && currentChatItem.uri.equals(phoneNumber)) {
            FlowChatPresence mPresence = new FlowChatPresence();
            mPresence.presenceStatus = presence;
            mPresence.timeStamp = timeStamp;
            mPresence.phoneNumber = phoneNumber;
            // processChatPresenceStatusonMainThread casts msg.obj to FlowChatPresence, so this
            // message must carry that type.
            Message msg = flowChatCallBackhandler.obtainMessage();
            if (msg != null) {

                msg.what = 1001;
                msg.arg1 = 50;
                msg.arg2 = GlobalData.eChatType.SINGLE_CHAT.ordinal();
                msg.obj = mPresence;
                flowChatCallBackhandler.sendMessage(msg);
            }
        }
    }

    /* Changes for MessageEditing */
    private void processChatEditMessageOnMainThread(Message msg) {
        Log.i(TAG, "Inside processChatEditMessageOnMainThread");
        ChatSdkObject mObject = (ChatSdkObject) msg.obj;
        int count = msg.arg2;

        if (!GlobalData.isChatScreenShown) {
            if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                Log.i(TAG, "getUnreadChatUsersCount:" + count);
                if (MainTabActivity.getMainTabActivity() != null) {
                    MainTabActivity.getMainTabActivity().updateChatTab(true);
                    if (null != ChatList.getChatListInstance()) {
                        ChatList.getChatListInstance().updateReceivedChat(14, false, mObject);
                    }
                }
            }
        } else {
            if (null != Chat.getChatInstance()) {
                try {
                    Chat.getChatInstance().processEditChatIndication(GlobalData.eChatType.SINGLE_CHAT.ordinal(), mObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void processChatEditMessage(ChatSdkObject msg) {

        Log.d(TAG, "Inside processChatEditMessage");

        if (msg == null)
            return;
        if (msg.phoneNumber == null)
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(msg.phoneNumber);
        if (info != null && info.blockedValue == 1) {
            Log.d(TAG, "This contact is blocked :" + msg.phoneNumber);
            return;
        }

        ImHistory item = CallbackHandler.db.getImHistoryByUriAndMessageId(msg.phoneNumber, msg.msgID);
        if (null == item)
            return;
        // The in-memory item and three stored fields are updated together, so the list, the
        // message row and the IM edit status agree on MSG_EDIT_DONE.
        if (AppUtils.isFlowClient()) {
            item.message = msg.data;
            item.editStatus = MsgEditStatus.MSG_EDIT_DONE;
            CallbackHandler.db.updateMessageandDeliveryStatus(msg.msgID, msg.data, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING);
            CallbackHandler.db.updateMessageEditStatusWithMessageId(msg.msgID, MsgEditStatus.MSG_EDIT_DONE);
            CallbackHandler.db.updateEditStatusOfIm(msg.phoneNumber, msg.msgID, msg.phoneNumber, MsgEditStatus.MSG_EDIT_DONE.ordinal());
        }

        if (AppUtils.isFlowClient()) {
            if (msg.msgID != null) {
                // A non-zero result is only logged; the edit is still shown locally.
                if (ChatUtils.sendDeliveryDisplayStatus(msg.phoneNumber, null, msg.msgID, 2, false, false) != 0) {
                    Log.d(TAG, "Failed to send Delivery Status");
                }
            }
        }

        ChatUtils.ChatTitleItem item1 = ChatUtils.getChatItemByUri(msg.phoneNumber);
        // An edit from a contact with no chat window opens one, so the edited text has somewhere
        // to appear.
        if (item1 == null) {
            ArrayList<String> recepientsList = new ArrayList<String>();
            recepientsList.add(msg.phoneNumber);
            ChatUtils.CreateChatWindow(recepientsList, 0L, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
        } else {
            ChatUtils.updateChatWindowPosition(item1, false);
        }
        // With the chat screen open on a group chat or on a different contact, the edit only
        // refreshes the messages map and shows a notification (unless muted), then returns without
        // posting to the handler. If the window was just created above, item1 is null, this check
        // is skipped and the message is always posted.
        if (GlobalData.isChatScreenShown) {
            ChatUtils.ChatTitleItem item2 = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
            if (item2 != null && item1 != null) {
                if (item2.chatType != GlobalData.eChatType.SINGLE_CHAT) {
                    ChatUtils.setChatMessagesMap(item);
                    if (info == null || info.muteValue != 1)
                        ChatUtils.showChatNotification(AppMain.mContext, msg.phoneNumber, item);
                    return;
                }
                if (!item2.uri.equals(item1.uri)) {
                    ChatUtils.setChatMessagesMap(item);
                    if (info == null || info.muteValue != 1)
                        ChatUtils.showChatNotification(AppMain.mContext, msg.phoneNumber, item);
                    return;
                }
            }
        }
        Message mChatMsg = flowChatCallBackhandler.obtainMessage();
        if (mChatMsg != null) {
            mChatMsg.what = 1001;
            mChatMsg.arg1 = 14;
            mChatMsg.obj = msg;
            flowChatCallBackhandler.sendMessage(mChatMsg);
        }
    }

    /* Changes for MessageRevoke */
    private void processChatRevokeMessageOnMainThread(Message msg) {
        Log.d(TAG, "Inside processChatRevokeMessageOnMainThread");

        ChatSdkObject mObject = (ChatSdkObject) msg.obj;

        if (GlobalData.isChatScreenShown) {
            if (null != Chat.getChatInstance()) {
                try {
                    Chat.getChatInstance().processRevokeChatIndication(GlobalData.eChatType.SINGLE_CHAT.ordinal(), mObject);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
