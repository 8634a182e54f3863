package com.calmetix.imgtec.apps.im;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfEvent;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.sdk.chat.GcBridgeConfMgmtObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.util.ArrayList;

public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {
    String TAG = FlowChatSdkListener.class.getSimpleName();

    private void handleGroupChatFt(int event,  FtObject obj) {
	Log.d(TAG, "Inside handleGroupChatFt");
	if(obj == null)
	    return;
	Message eventMsg = null;
	boolean isSelf = obj.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)) ? true : false;

	ChatBlockMuteInfo blockMuteInfo = null;

	blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(obj.groupID);
	if(blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
	    // This is a blocked Number so return
	    Log.d(TAG, "This contact is blocked :" + obj.groupID);
	    return;
	}
	ImHistory msgQuery = new ImHistory();
	msgQuery.message  = null;
	msgQuery.msg_typ  = MessageType.IN;
	msgQuery.messageID =  obj.fileID;
	msgQuery.time = obj.timeStamp;
	msgQuery.subSessType = SubSessionType.SUB_SESS_FT;
	msgQuery.uri = obj.phoneNumber;
	msgQuery.uniqueId = obj.groupID;
	if(isSelf){
	    msgQuery.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
	    msgQuery.msg_typ = MessageType.OUT;
	}
	else {
	    msgQuery.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
	}

	msgQuery.accountID = CoreSystem.getIMSI();
	msgQuery.imTypeEnum = ImTypeEnum.GROUP_IM;
	msgQuery.subSessType = SubSessionType.SUB_SESS_FT;
	long id = CallbackHandler.db.addImHistory(msgQuery);
	if(id <= 0 ) {
	    return;
	}
	FtHistory msgFt = new FtHistory();
	msgFt.fileId = obj.fileID;
	msgFt.thumnailFilePath = obj.thumbPath;
	msgFt.getUrlFilePath = obj.filePath;
	msgFt.contentType = obj.contentType;
	if(isSelf){
	    msgFt.fileStatus = FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal();
	} else {
	    msgFt.fileStatus = FileUploadDwonloadStatus.FT_UPLOAD_DOWNLOAD_NONE.ordinal();
	}
	msgFt.fileDuration = obj.duration;
	msgFt.fileSize = String.valueOf(obj.fileSize);
	msgFt.uniqueId = msgQuery.uniqueId;
	msgFt.localFilePath = obj.nameOfFile;
	id = CallbackHandler.db.addFtHistory(msgFt);
	if(id <= 0) {
	    return;
	}
	ChatUtils.ChatTitleItem groupInfo = ChatUtils.getChatItemByGroupId(obj.groupID);
	if(isSelf && groupInfo != null) {
	    ArrayList<String> displayList = new ArrayList<String>();
	    if (groupInfo.groupUriList != null && !groupInfo.groupUriList.isEmpty()){
		for (int i = 0; i < groupInfo.groupUriList.size(); i++) {
		    displayList.add(groupInfo.groupUriList.get(i).uri);
		}
	    }
	    CallbackHandler.db.addDeliveryDisplayOfIm(groupInfo.contributionID, msgQuery.messageID, displayList, null, null, DeliveryStatus.DLVRY_STAT_SENT, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
	}
	else if(obj.fileID != null) {
	    Log.d(TAG, "-----18-----");
	    if(ChatUtils.sendDeliveryDisplayStatus(obj.phoneNumber, obj.groupID, obj.fileID, 2, true, false) != 0){
		Log.d(TAG, "Method failed itself:sendDeliveryStatus");
	    }
	}


	//update chat list order
	if(groupInfo != null) {
	    ChatUtils.updateChatWindowPosition(groupInfo, false);
	}
	eventMsg = flowChatCallBackhandler.obtainMessage();
	if(eventMsg != null) {
	    if(event == 60) {
		Log.d(TAG, "Single Chat FT");
		eventMsg.what = 1007;
	    }
	    else if(event == 61) {
		Log.d(TAG, "Group Chat FT");
		eventMsg.what  = 1006;
	    }
	    eventMsg.arg1 = event;
	    eventMsg.obj = obj;
	    flowChatCallBackhandler.sendMessage(eventMsg);
	}

    }

    private void handleFlowBridgeConferenceJoinLeftOnMainThread(Message msg) {
	Log.d(TAG, "Inside handleFlowBridgeConferenceJoinLeftOnMainThread");
	GcBridgeConfMgmtObject confObj = (GcBridgeConfMgmtObject) msg.obj;
	int event = msg.arg1;
	if(event == 2004) {
	    addToConfJoinedList(confObj.phoneNumber, confObj.confNumber);
	}
	else if(event == 2005) {
	    removeFromConfJoinedList(confObj.phoneNumber, confObj.confNumber);
	}

	if(AppUtils.isFlowClient()) {
	    if(ChatList.getChatListInstance() != null) {
		try {
		    if(confObj.command == 2003) {
			ChatList.getChatListInstance().updateReceivedChat(msg.arg1, false, confObj);
		    }
		    else {
			ChatList.getChatListInstance().updateReceivedChat(2001, false, confObj);
		    }
		} catch (NullPointerException exp) {
		    exp.printStackTrace();
		}
	    }
	    else {
		Log.d(TAG, "Chat list is null....");
		if(!checkUserChatWindowOpen(confObj, confObj.groupID, GlobalData.eChatType.GROUP_CHAT.ordinal())) {
		    ChatMsgInfoData chatMsgInfo = new ChatMsgInfoData();
		    chatMsgInfo.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
		    chatMsgInfo.groupID = confObj.groupID;
		    chatMsgInfo.remoteNumber = confObj.phoneNumber;
		    chatMsgInfo.message = confObj.message;
		    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), chatMsgInfo, true);
		}
	    }
	}
    }

    private void handleFlowBridgeConferenceInviteOnMainThread(Message msg) {
	Log.d(TAG, "Inside handleFlowBridgeConferenceInviteOnMainThread");
	FlowBridgeConfEvent confEvent = (FlowBridgeConfEvent) msg.obj;
	int subEvent = msg.arg2;
	int event = msg.arg1;
	switch(event) {
	case 2000:
	    addToConfJoinedList(confEvent.createdBy, confEvent.confNumber);
	    break;
	case 2001: {
	    CallSession cs = null;
	    if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
		if(CallbackHandler.call != null) {
		    cs = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
		}
		if(cs != null) {
		    String buildConfNumber = cs.getBconfNumberTobeDial();
		    // the conference being dialled has ended, so stop its call timer
		    if(confEvent.confNumber.equals(buildConfNumber) && AppMain.rcsAppMain.getChronometerInstance() != null) {
			Log.d(TAG, "chronometer instance cleared in FlowChatSdkListener.java");
			AppMain.rcsAppMain.closeChronometerInstance();
		    }
		}
	    }
	    break;
	}
	case 2006:
	case 2007:
	case 2008:
	case 2009:
	    updateJoinedParticipant(confEvent.createdBy, confEvent.confNumber, msg.arg1);
	    break;
	default:
	    break;
	}

	if(AppUtils.isFlowClient()) {
	    if(ChatList.getChatListInstance() != null) {
		try {
		    if(msg.arg1 == 2000) {
			ChatList.getChatListInstance().updateReceivedChat(2000, false, confEvent);
		    }
		    else if(msg.arg1 == 2001 || msg.arg1 == 2008 || msg.arg1 == 2009
			    || msg.arg1 == 2006 || msg.arg1 == 2007) {
			ChatList.getChatListInstance().updateReceivedChat(2001, false, confEvent);
		    }
		} catch (NullPointerException exp) {
		    exp.printStackTrace();
		}
	    }
	    else {
		Log.d(TAG, "Chat list is null....");
		if(!checkUserChatWindowOpen(confEvent, confEvent.groupId, GlobalData.eChatType.GROUP_CHAT.ordinal())) {
		    ChatMsgInfoData chatMsgInfo = new ChatMsgInfoData();
		    chatMsgInfo.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
		    chatMsgInfo.groupID = confEvent.groupId;
		    chatMsgInfo.remoteNumber = confEvent.createdBy;
		    chatMsgInfo.message = confEvent.message;
		    NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), chatMsgInfo, true);
		}
	    }
	}
    }

    private void processIncomingGroupChatMessageOnMainThread(Message msg) {
	Log.d(TAG, "Inside processIncomingGroupChatMessageOnMainThread");
	GCSdkObject chatObj = (GCSdkObject) msg.obj;
	Bundle extras = msg.getData();
	ChatUtils.ChatTitleItem groupInfo = ChatUtils.getChatItemByGroupId(chatObj.groupID);
	boolean isMuted = false;
	//update chat list order
	if(groupInfo != null) {
	    ChatUtils.updateChatWindowPosition(groupInfo, false);
	}

	if(AppUtils.isFlowClient()) {
	    if(ChatList.getChatListInstance() != null) {
		try {
		    ChatList.getChatListInstance().updateReceivedChat(21, false, chatObj);
		} catch (NullPointerException exp) {
		    exp.printStackTrace();
		}
	    }
	    else {
		Log.d(TAG, "Chat list is null....");
		// no notification for messages sent by this user
		if(chatObj.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
		    return;
		}
		if(!checkUserChatWindowOpen(chatObj, chatObj.groupID, GlobalData.eChatType.GROUP_CHAT.ordinal())) {
		    if(groupInfo != null) {
			groupInfo.numOfUnread++;
		    }
		    else {
			Log.d(TAG, "No chat title item chatMsgObject.phoneNumber " + chatObj.groupID);
		    }
		    ChatMsgInfoData chatMsgInfo = new ChatMsgInfoData();
		    chatMsgInfo.chatType = GlobalData.eChatType.GROUP_CHAT.ordinal();
		    chatMsgInfo.groupID = chatObj.groupID;
		    chatMsgInfo.remoteNumber = chatObj.phoneNumber;
		    chatMsgInfo.message = chatObj.data;
		    if(extras != null ? !extras.getBoolean("IS_MUTED_ITEM") : !isMuted) {
			NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), chatMsgInfo, true);
		    }
		}
	    }
	}
    }

    private void processIncomingGroupChatMessage(GCSdkObject obj) {
	Log.d(TAG, "Inside processIncomingGroupChatMessage");
	if(obj == null)
	    return;
	Log.d(TAG, "Inside processIncomingGroupChatMessage obj.phoneNumber:" + obj.phoneNumber);
	Log.d(TAG, "Inside processIncomingGroupChatMessage obj.rootMsgID:" + obj.rootMsgID);
	Log.d(TAG, "Inside processIncomingGroupChatMessage obj.data:" + obj.data);
	Log.d(TAG, "Inside processIncomingGroupChatMessage obj.msgID:" + obj.msgID);
	Log.d(TAG, "Inside processIncomingGroupChatMessage obj.groupID:" + obj.groupID);
	boolean isSelf = obj.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext));

	ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(obj.groupID);
	if(blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
	    // This is a blocked Number so return
	    Log.d(TAG, "This contact is blocked :" + obj.groupID);
	    return;
	}
	ImHistory msgQuery = new ImHistory();
	msgQuery.message = obj.data;
	msgQuery.messageID = obj.msgID;
	if(obj.timeStamp != null) {
	    msgQuery.time = obj.timeStamp;
	}
	msgQuery.subSessType = SubSessionType.SUB_SESS_GRP_IM;
	msgQuery.uri = obj.phoneNumber;
	if(isSelf) {
	    msgQuery.msg_typ = MessageType.OUT;
	    msgQuery.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
	}
	else {
	    msgQuery.msg_typ = MessageType.IN;
	    msgQuery.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
	}
	msgQuery.uniqueId = obj.groupID;
	msgQuery.accountID = CoreSystem.getIMSI();
	msgQuery.imTypeEnum = ImTypeEnum.GROUP_IM;
	long id = CallbackHandler.db.addImHistory(msgQuery);
	if(isSelf) {
	    if(id <= 0) {
		Log.d(TAG, "This message came from this device .. so not inserting");
		return;
	    }
	    ChatUtils.ChatTitleItem groupInfo = ChatUtils.getChatItemByGroupId(obj.groupID);
	    if(groupInfo == null) {
		Log.d(TAG, "This group not present in this device");
		return;
	    }
	    ArrayList<String> displayList = new ArrayList<String>();
	    if (groupInfo.groupUriList != null && !groupInfo.groupUriList.isEmpty()){
		for (int i = 0; i < groupInfo.groupUriList.size(); i++) {
		    displayList.add(groupInfo.groupUriList.get(i).uri);
		}
	    }
	    CallbackHandler.db.addDeliveryDisplayOfIm(obj.groupID, obj.msgID, displayList, null, null, DeliveryStatus.DLVRY_STAT_SENT, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
	}
	else {
	    ArrayList<String> displayList = new ArrayList<String>();
	    displayList.add(msgQuery.uri);
	    ChatUtils.ChatReportPending pending = new ChatUtils.ChatReportPending();
	    pending.msgID = msgQuery.messageID;
	    pending.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
	    pending.remoteUri = msgQuery.uri;
	    ChatUtils.addChatReportPendingRmq(msgQuery.messageID, pending);
	    CallbackHandler.db.addDeliveryDisplayOfIm(msgQuery.uri, msgQuery.messageID, displayList, String.valueOf(AppMain.getLocalUTCNow()), null, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
	    if(id <= 0) {
		return;
	    }
	    if(obj.msgID != null) {
		Log.d(TAG, "-----23-----");
		if(ChatUtils.sendDeliveryDisplayStatus(obj.phoneNumber, obj.groupID, obj.msgID, 2, true, false) != 0){
		    Log.d(TAG, "Method failed itself:sendDeliveryStatus");
		}
	    }
	}

	Message eventMsg = flowChatCallBackhandler.obtainMessage();
	if(eventMsg != null) {
	    eventMsg.what = 1003;
	    eventMsg.arg1 = 21;
	    Bundle extras = new Bundle();
	    if(blockMuteInfo != null && blockMuteInfo.muteValue == 1) {
		extras.putBoolean("IS_MUTED_ITEM", true);
	    }
	    else {
		extras.putBoolean("IS_MUTED_ITEM", false);
	    }
	    eventMsg.setData(extras);
	    eventMsg.obj = obj;
	    flowChatCallBackhandler.sendMessage(eventMsg);
	}

	// refresh the unread count if the message belongs to the ongoing conference's group
	if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex) && CallbackHandler.call != null) {
	    CallSession cs = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
	    if(cs != null) {
		String confGroupId = cs.getGroupIdOfBconf();
		if(confGroupId != null && confGroupId.equalsIgnoreCase(obj.groupID)) {
		    Log.d(TAG, "**************Message for conference group ......");
		    if(IncallConferenceActivity.getIncallConfInstance() != null) {
			IncallConferenceActivity.getIncallConfInstance().updateUnreadMessagesCount(confGroupId);
		    }
		}
	    }
	}
    }

    private void sendUpdateInGroupsEvent(String groupId) {
	if(AppUtils.groupChatDetailsHandler != null) {
	    Message msg = AppUtils.groupChatDetailsHandler.obtainMessage();
	    if(msg != null) {
		msg.what = CallbackHandler.eAppServiceState.UPDATE_IN_GROUPS.ordinal();
		msg.arg1 = GlobalData.eChatType.GROUP_CHAT.ordinal();
		msg.obj = groupId;
		AppUtils.groupChatDetailsHandler.sendMessage(msg);
	    }
	}
	else {
	    Log.i(TAG, "Handler is null");
	}
    }

    private void processGroupImageUpdateOnMainThread(Message msg) {
	Log.d(TAG, "Inside processGroupImageUpdateOnMainThread");
	GCMgmtObject mgmtObj = (GCMgmtObject) msg.obj;
	int subEvent = msg.arg2;
	sendUpdateInGroupsEvent(mgmtObj.groupID);
	if(AppUtils.isFlowClient() && ChatList.getChatListInstance() != null) {
	    try {
		ChatList.getChatListInstance().updateReceivedChat(35, false, msg.obj);
	    } catch (NullPointerException exp) {
		exp.printStackTrace();
	    }
	}
    }

    private void processGroupImageUpdate(int event, GCMgmtObject obj, ArrayList<GroupMemberList> memberList) {
	Log.d(TAG, "Inside processGroupImageUpdate");
	if(obj == null)
	    return;
	ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(obj.groupID);
	if(blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
	    // This is a blocked Number so return
	    Log.d(TAG, "This contact is blocked :" + obj.groupID);
	    return;
	}
	Log.d(TAG, "Inside GC_IMAGE_UPDATE obj.groupID:" + obj.groupID);
	Log.d(TAG, "Inside GC_IMAGE_UPDATE groupImagePath:" + obj.groupImagePath);
	if(CallbackHandler.db.getGroupChatDetailsByContribId(obj.groupID) != null) {
	    CallbackHandler.db.updateGroupImageFromGroupId(obj.groupImagePath, obj.groupID);
	    ContactInfo changedByInfo = CallbackHandler.contact.getContactByUri(obj.phoneNumber);
	    ImHistory statusMsg = new ImHistory();
	    if(changedByInfo != null && changedByInfo.displayName != null) {
		if(AppUtils.getFlowUserId(AppMain.mContext).equals(obj.phoneNumber)) {
		    statusMsg.message = AppMain.mContext.getString(R.string.you_changed_groups_icon);
		}
		else {
		    statusMsg.message = changedByInfo.displayName + AppMain.mContext.getString(R.string.changed_groups_icon);
		}
	    }
	    else if(AppUtils.getFlowUserId(AppMain.mContext).equals(obj.phoneNumber)) {
		statusMsg.message = AppMain.mContext.getString(R.string.you_changed_groups_icon);
	    }
	    else {
		statusMsg.message = obj.phoneNumber + AppMain.mContext.getString(R.string.changed_groups_icon);
	    }
	    statusMsg.uri = obj.phoneNumber;
	    statusMsg.msg_typ = MessageType.IN;
	    statusMsg.messageID = obj.groupID + System.nanoTime();
	    statusMsg.uniqueId = obj.groupID;
	    statusMsg.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
	    statusMsg.subSessType = SubSessionType.SUB_SESS_STATUS;
	    statusMsg.accountID = CoreSystem.getIMSI();
	    statusMsg.imTypeEnum = ImTypeEnum.GROUP_IM;
	    CallbackHandler.db.addImHistory(statusMsg);
	    obj.message = statusMsg.message;
	    ChatUtils.ChatTitleItem groupInfo = ChatUtils.getChatItemByGroupId(obj.groupID);
	    if(groupInfo != null) {
		//update chat list order
		ChatUtils.updateChatWindowPosition(groupInfo, false);
		if(!GlobalData.isChatScreenShown) {
		    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
			Message eventMsg = flowChatCallBackhandler.obtainMessage();
			if(eventMsg != null) {
			    eventMsg.what = 1002;
			    eventMsg.arg1 = event;
			    eventMsg.obj = obj;
			    flowChatCallBackhandler.sendMessage(eventMsg);
			}
		    }
		}
		else {
		    Message eventMsg = flowChatCallBackhandler.obtainMessage();
		    if(eventMsg != null) {
			eventMsg.what = 1002;
			eventMsg.arg1 = event;
			eventMsg.obj = obj;
			flowChatCallBackhandler.sendMessage(eventMsg);
		    }
		}
		if(blockMuteInfo == null || blockMuteInfo.muteValue != 1) {
		    CallbackHandler.playNotificationRingTone();
		}
	    }
	}
    }
}
