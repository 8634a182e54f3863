package com.calmetix.imgtec.apps.im;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.ConferenceMemberStruct;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageInfoStatus;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import java.util.ArrayList;
import java.util.Hashtable;

public class FlowChatSdkListener  extends HandlerThread implements
ChatSdkListener {

    String TAG = "FlowChatSdkListener";
    private Hashtable<String, ArrayList<ConferenceMemberStruct>> participantsHashTable = null;

    private void processChatIncomingMessage(ChatSdkObject chatMsgObject){
		
		Log.d(TAG,"Inside processChatIncomingMessage");
		if(chatMsgObject == null) return;

		if(chatMsgObject.phoneNumber == null) return;

		Log.d(TAG,"phoneNmber:"+chatMsgObject.phoneNumber);
		//Sent from self.
		boolean isFromCelfNumber = chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)); 
						
		ChatBlockMuteInfo groupBlockInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatMsgObject.phoneNumber);
		// A blocked sender is dropped before anything is stored; a muted one is stored and only
		// flagged to the UI.
		if(groupBlockInfo != null && groupBlockInfo.blockedValue == 1){
			Log.d(TAG,"This contact is blocked :"+chatMsgObject.phoneNumber);
			return;
		}else{
			Log.d(TAG, "isFromCelfNumber : "+isFromCelfNumber); 
		}

		ImHistory imHistory_ = new ImHistory();
		imHistory_.message = chatMsgObject.data;
		if(isFromCelfNumber)
			imHistory_.msg_typ = MessageType.OUT;
		else
			imHistory_.msg_typ = MessageType.IN;

		imHistory_.messageID = chatMsgObject.msgID;
		imHistory_.imTypeEnum = ImTypeEnum.SINGLE_IM;
		imHistory_.sessionID = (long)0;
		imHistory_.accountID = CoreSystem.getIMSI();
		Log.d(TAG,"chatMsgObject.timeStamp:"+chatMsgObject.timeStamp);
		Log.d(TAG,"chatMsgObject.message:"+chatMsgObject.data);
		// Without a timestamp, time keeps the ImHistory default.
		if(chatMsgObject.timeStamp != null){
			imHistory_.time = chatMsgObject.timeStamp;
		}
		
		// For our own number the chat belongs to the remote party, so remoteNumber is the key and
		// the message is already sent.
		if(isFromCelfNumber){
			imHistory_.uri = chatMsgObject.remoteNumber;
			imHistory_.uniqueId = chatMsgObject.remoteNumber;
			imHistory_.deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
		}
		else {
			imHistory_.uri = chatMsgObject.phoneNumber;	
			imHistory_.uniqueId = chatMsgObject.phoneNumber;
			imHistory_.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
		}

		long retVal = 0;
		try{
			retVal = CallbackHandler.db.addImHistory(imHistory_);
			Log.d(TAG, "retVal : "+retVal); 
		}
		catch(Exception e){
			Log.d(TAG,"getMessage"+e.getMessage());
		}

		boolean IS_NEW_ITEM = false;

    	// May be null for a first message from this uri; the try only covers the log line.
    	ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(imHistory_.uri);
    	try{
    		Log.d(TAG,"item:"+chatItem.uri);
    	}catch(Exception e){
    		Log.d(TAG,"getMessage : "+e.getMessage());
    	}

		if(isFromCelfNumber){

			// For our own user id, 0 or less from addImHistory (or an exception) stops here,
			// before any delivery row or UI message.
			if(retVal <= 0){
				Log.d(TAG,"This message came from this device ... so not processing");
				return;
			}

			ArrayList<String> uriList = new ArrayList<String>();
			uriList.add(chatMsgObject.remoteNumber);
			CallbackHandler.db.addDeliveryDisplayOfIm(chatMsgObject.remoteNumber, chatMsgObject.msgID, uriList,null,null,DeliveryStatus.DLVRY_STAT_SENT, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
		}
		else{

			//Send msg status
			ArrayList<String> uriList = new ArrayList<String>(); 
			uriList.add(imHistory_.uniqueId);
			Log.d(TAG,"String.valueOf(AppMain.getLocalUTCNow():"+String.valueOf( AppMain.getLocalUTCNow()));
			ChatUtils.ChatReportPending chatReportPendingRMQ = new ChatUtils.ChatReportPending();
			chatReportPendingRMQ.msgID = imHistory_.messageID;
			chatReportPendingRMQ.deliveryStatus = DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
			chatReportPendingRMQ.remoteUri = imHistory_.uniqueId;
			// Queued under the message id before the report is sent, so an unanswered report stays
			// in the map for a later resend.
			ChatUtils.addChatReportPendingRmq(imHistory_.messageID,chatReportPendingRMQ);

			CallbackHandler.db.addDeliveryDisplayOfIm(imHistory_.uniqueId, imHistory_.messageID, uriList,String.valueOf( AppMain.getLocalUTCNow()),null,DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);

			ArrayList<MessageInfoStatus> msgStatus = CallbackHandler.db.getDeliveryDisplayMessageInfo(imHistory_.uniqueId, imHistory_.messageID);

			if(msgStatus != null && msgStatus.size() > 0){
				Log.i(TAG, " Stored timestamps in db is: "+msgStatus.get(0).deliveryTime + " Status: "+msgStatus.get(0).deliveryDisplayStatus);
			}

			// Returns only after the pending report and delivery row are written, so a message
			// that addImHistory did not store (0 or less, or it threw) still gets both but sends
			// no delivery report and touches no chat window.
			if(retVal <= 0){
				return;
			}

			if(chatMsgObject.msgID != null){
				Log.d(TAG,"-----21-----");
				// Status 2 is the delivery report; a nonzero result is only logged, and the queued
				// entry stays.
				int isSuccess = ChatUtils.sendDeliveryDisplayStatus(chatMsgObject.phoneNumber, null, chatMsgObject.msgID, 2, false, false);
				if(isSuccess != 0) Log.d(TAG,"Failed to send Delivery Status");
			}

			if(chatItem == null){
				Log.d(TAG,"Inside processChatIncomingMessage");
				ArrayList<String> uriListCnf = new ArrayList<String>(); 
				uriListCnf.add(chatMsgObject.phoneNumber);
				ChatUtils.CreateChatWindow(uriListCnf, 0L, GlobalData.eChatType.SINGLE_CHAT,false,null, null);   			
				Log.d(TAG,"Inside processChatIncomingMessage: "+true);
				IS_NEW_ITEM = true;   
			}
		}    
			// Runs for every path that did not create a window, including own-user messages, where
			// IS_NEW_ITEM is never set.
			if(!IS_NEW_ITEM){
				ChatUtils.updateChatWindowPosition(chatItem,false);
			}
			
		// what 1001 with arg1 11 carries an incoming message; arg1 12 below carries a delivery
		// status.
		Message message = flowChatCallBackhandler.obtainMessage();
		if(message!= null)
		{
		    message.what = 1001;
			message.arg1 = 11;
			message.obj = chatMsgObject;
			 
			Bundle chatRecordBundleData = new Bundle();
		    chatRecordBundleData.putBoolean("IS_NEW_ITEM",IS_NEW_ITEM);
		    if(groupBlockInfo != null && groupBlockInfo.muteValue == 1)
		    	chatRecordBundleData.putBoolean("IS_MUTED_ITEM",true);
		    else
		    	chatRecordBundleData.putBoolean("IS_MUTED_ITEM",false);
			message.setData(chatRecordBundleData);
			
		    flowChatCallBackhandler.sendMessage(message);
		}
	}
	
	private synchronized void handleFlowChatSendResponse(ChatStatusObject sendResp)
	{
		Log.d(TAG,"Inside handleFlowChatSendResponse sendResp.phoneNUmber:"+sendResp.phoneNumber);
		Log.d(TAG, "Inside handleFlowChatSendResponse sendResp.groupID:" + sendResp.groupID); 
		Log.d(TAG,"Inside handleFlowChatSendResponse sendResp.msgID:"+sendResp.msgID);
		
		ChatUtils.ChatTitleItem chatItem = null;
		
		if(sendResp.groupID == null){
			// send to individual
			chatItem = ChatUtils.getChatItemByUri(sendResp.phoneNumber);
		}else{
			// send to group
			chatItem = ChatUtils.getChatItemByUri(sendResp.groupID);
		}
		
		// stays null when the send is retried, so no status is passed to the UI
		DeliveryStatus deliveryStatus = null;
		String msgId = null;

		Log.d(TAG,"Response code: "+sendResp.respCode);
		
		// With no chat item, no DB status is written and no next message is sent.
		if(chatItem == null){
			return;
		}
		
		if(sendResp.respCode == 200){
			
			// typeOfMessage 1 carries its own message id; otherwise the id comes from the chat
			// item's currentMsgId.
			if(sendResp.typeOfMessage == 1)
			{
				CallbackHandler.db.updateDeliveryStatus(-1, sendResp.msgID, DeliveryStatus.DLVRY_STAT_SENT);
				deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
				msgId = sendResp.msgID;
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_SENT);
				deliveryStatus = DeliveryStatus.DLVRY_STAT_SENT;
				msgId = chatItem.currentMsgId; 
			}

			ChatUtils.sendNextPendingMsg(chatItem);
		}else if(sendResp.respCode == 408 || sendResp.respCode == 400){
			ChatUtils.retryChatSend(chatItem);
		}else{
			if(sendResp.typeOfMessage == 1)
			{
				CallbackHandler.db.updateDeliveryStatus(-1, sendResp.msgID, DeliveryStatus.DLVRY_STAT_FAILED);
				deliveryStatus = DeliveryStatus.DLVRY_STAT_FAILED;
				msgId = sendResp.msgID;
			}
			else
			{
				CallbackHandler.db.updateDeliveryStatus(-1, chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_FAILED);
				deliveryStatus = DeliveryStatus.DLVRY_STAT_FAILED;
				msgId = chatItem.currentMsgId;
			}

			ChatUtils.sendNextPendingMsg(chatItem);
		}

		// Status reaches the UI only when a status was set and the chat screen is showing.
		if(deliveryStatus != null && GlobalData.isChatScreenShown){
			ChatStatusObject deliveryStatResp1 = new ChatStatusObject();
			deliveryStatResp1.msgID = msgId;
			// The UI receives the enum ordinal, so reordering DeliveryStatus changes what the
			// screen decodes.
			deliveryStatResp1.status = deliveryStatus.ordinal();

			Message message = flowChatCallBackhandler.obtainMessage();
			if(message!= null)
			{
				message.what = 1001;
				message.arg1 = 12;
				message.obj = deliveryStatResp1;

				flowChatCallBackhandler.sendMessage(message);
			}
		}
	}

	private synchronized void handleFlowChatReportSendResponse(int messageType, ChatStatusObject deliveryResp)
	{

		Log.d(TAG,"Inside handleFlowChatReportSendResponse");
		ImHistory record;
			// Status 2 responses answer a delivery report, status 3 a display report; other values
			// do nothing.
			if(deliveryResp.status == 2)
			{
				if(deliveryResp.respCode == 200)
				{
					CallbackHandler.db.updateDeliveryDisplayStatusOfIm(deliveryResp.msgID, DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING.ordinal());
					// Type 10 sends without a group id; type 20 passes the record's uniqueId and
					// true. Other types only get the DB update above.
					if(messageType == 10)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ArrayList<MessageInfoStatus> msgStatus =  CallbackHandler.db.getDeliveryDisplayMessageInfo(record.uri, deliveryResp.msgID);
						if(msgStatus != null && !msgStatus.isEmpty()){
							ChatUtils.ChatReportPending chatReportPendingRMQ = new ChatUtils.ChatReportPending();
							chatReportPendingRMQ.msgID = deliveryResp.msgID;
							chatReportPendingRMQ.remoteUri = record.uri;
							chatReportPendingRMQ.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING;
							ChatUtils.addChatReportPendingRmq(deliveryResp.msgID,chatReportPendingRMQ);
							// A displayTime of "0" holds back the status 3 report; the entry is
							// still queued as display-pending in the report map.
							if(!msgStatus.get(0).displayTime.equals("0")){
								ChatUtils.sendDeliveryDisplayStatus(record.uri, null, deliveryResp.msgID, 3, false, false);
							}
						}				
					}
					else if(messageType == 20)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ArrayList<MessageInfoStatus> msgStatus =  CallbackHandler.db.getDeliveryDisplayMessageInfo(record.uniqueId, deliveryResp.msgID);
						if(msgStatus != null && !msgStatus.isEmpty()){
							ChatUtils.ChatReportPending chatReportPendingRMQ = new ChatUtils.ChatReportPending();
							chatReportPendingRMQ.msgID = deliveryResp.msgID;
							chatReportPendingRMQ.remoteUri = record.uniqueId;
							chatReportPendingRMQ.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING;
							ChatUtils.addChatReportPendingRmq(deliveryResp.msgID,chatReportPendingRMQ);
							if(!msgStatus.get(0).displayTime.equals("0")){
								ChatUtils.sendDeliveryDisplayStatus(record.uri, record.uniqueId, deliveryResp.msgID, 3, true, false);
							}
						}

					}
				}
				else if(deliveryResp.respCode == 408 || deliveryResp.respCode == 400)
				{
					if(messageType == 10)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ChatUtils.sendDeliveryDisplayStatus(record.uri, null, deliveryResp.msgID, 2, false, false);
					}else if(messageType == 20)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ChatUtils.sendDeliveryDisplayStatus(record.uri, record.uniqueId, deliveryResp.msgID, 2, true, false);
					}

				}

			}else if(deliveryResp.status == 3){
				// Only 200 clears the report from both the DB and the pending map; 400 and 408
				// resend the same status 3, other codes leave it as is.
				if(deliveryResp.respCode == 200){
					// on 200, delete the entry from db
					CallbackHandler.db.deleteChatMsgReport(deliveryResp.msgID);
					ChatUtils.deleteFromChatReportPendingRmq(deliveryResp.msgID);
				}else if(deliveryResp.respCode == 400 || deliveryResp.respCode == 408){
					// on 408, 400 send the request again
					if(messageType == 10)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ChatUtils.sendDeliveryDisplayStatus(record.uri, null, deliveryResp.msgID, 3, false, false);
					}else if(messageType == 20)
					{
						record = CallbackHandler.db.getImHistoryWithMessageId(deliveryResp.msgID);
						if(record == null){
							return;
						}
						ChatUtils.sendDeliveryDisplayStatus(record.uri, record.uniqueId, deliveryResp.msgID, 3, true, false);
					}
				}
			}
	}

	/**
	 * Appends a new entry on every call, so the same address joined twice is listed twice.
	 */
	private void addToConfJoinedList(String RemoteAddress, String Confnumber){

		ConferenceMemberStruct eachDetails = null;
		ArrayList<ConferenceMemberStruct> participantsList = null;
		CallSession session = null;

		// The table is created on first use; on an empty table the lookup is skipped and a fresh
		// list is built.
		if(participantsHashTable != null && !participantsHashTable.isEmpty()){
			participantsList = participantsHashTable.get(Confnumber);

		}else{
			participantsHashTable = new Hashtable<String, ArrayList<ConferenceMemberStruct>>();
		}

		if(participantsList == null)
		{
			participantsList = new ArrayList<ConferenceMemberStruct>();
		}

		eachDetails = new ConferenceMemberStruct();
		eachDetails.phoneNumber = RemoteAddress;
		eachDetails.isJoined = true;

		participantsList.add(eachDetails);

		if(IncallConferenceActivity.getIncallConfInstance() != null){

			if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
				session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);

			// The UI is told only when the current call session dials this conference number.
			if(session != null && Confnumber.equals(session.getBconfNumberTobeDial())){
				IncallConferenceActivity.getIncallConfInstance().updateParticipantsList(eachDetails);
			}
		}

		// Stored last so a newly built list is kept in the table.
		participantsHashTable.put(Confnumber, participantsList);

	}

	private void removeFromConfJoinedList(String RemoteAddress, String Confnumber){

		ArrayList<ConferenceMemberStruct> participantsList = null;
		ConferenceMemberStruct eachDetails = null;
		CallSession session = null;

		if(participantsHashTable == null || participantsHashTable.isEmpty() || !participantsHashTable.containsKey(Confnumber)){
			return;
		}

		participantsList = participantsHashTable.get(Confnumber);

		if((participantsList == null) || participantsList.isEmpty())
			return;

		for(int index = 0; index < participantsList.size(); index++){
			eachDetails = participantsList.get(index);
			if((eachDetails != null) && eachDetails.phoneNumber.equals(RemoteAddress)){
				// Flags are reset and the UI told only when the conference screen exists; the
				// entry is removed either way.
				if(IncallConferenceActivity.getIncallConfInstance() != null){

					eachDetails.isJoined = false;
					eachDetails.isMuted = false;
					eachDetails.isHold = false;

					if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
						session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);

					if(session != null && Confnumber.equals(session.getBconfNumberTobeDial())){
						IncallConferenceActivity.getIncallConfInstance().updateParticipantsList(eachDetails);
					}
				}
				// Removing inside the index loop shifts the next entry into this index, and the
				// loop moves past it.
				participantsList.remove(eachDetails);
			}
		}
	}

	private void updateJoinedParticipant(String RemoteAddress, String Confnumber, int call_state){

		ArrayList<ConferenceMemberStruct> participantsList =  null;
		ConferenceMemberStruct eachDetails = null;
		CallSession session = null;

		if(participantsHashTable == null || participantsHashTable.isEmpty() || !participantsHashTable.containsKey(Confnumber)){
			return;
		}

		participantsList = participantsHashTable.get(Confnumber);

		if((participantsList == null) || participantsList.isEmpty())
			return;

		for(int index = 0; index < participantsList.size(); index++)
		{
			eachDetails = participantsList.get(index);
			if((eachDetails != null) && eachDetails.phoneNumber.equals(RemoteAddress))
			{
				// 2008 and 2009 set mute, 2006 and 2007 set hold; any other state leaves the flags
				// but still pushes the entry to the UI.
				if(call_state == 2008){
					eachDetails.isMuted = true;
				}else if(call_state == 2009){
					eachDetails.isMuted = false;
				}

				if(call_state == 2006){
					eachDetails.isHold = true;
				}else if(call_state == 2007){
					eachDetails.isHold = false;
				}

				if(IncallConferenceActivity.getIncallConfInstance() != null){

					if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
						session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);

					if(session != null && Confnumber.equals(session.getBconfNumberTobeDial())){
						IncallConferenceActivity.getIncallConfInstance().updateParticipantsList(eachDetails);
					}
				}

				participantsList.set(index, eachDetails);

			}
		}

	}

	/**
	 * Returns null when the table is missing or empty, otherwise the stored list itself, which the
	 * add and remove methods change.
	 */
	public ArrayList<ConferenceMemberStruct> getConfJoinedList(String conferenceUri){

		if(participantsHashTable == null || participantsHashTable.isEmpty()){
			return null;
		}

		return participantsHashTable.get(conferenceUri);
	}
}
