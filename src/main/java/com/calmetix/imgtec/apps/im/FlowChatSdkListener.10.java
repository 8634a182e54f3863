package com.calmetix.imgtec.apps.im;

import android.os.HandlerThread;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.util.ArrayList;

/*
 * Handles group-related chat events: name changes, admin promotion, and members
 * leaving or being removed.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {
	
	String TAG = "FlowChatSdkListener";

	private void processGroupNameUpdateOnMainThread(Message msg) {
		Log.d(TAG, "Inside processGroupNameUpdateOnMainThread");
		GCMgmtObject obj = (GCMgmtObject) msg.obj;
		int state = msg.arg2;

		// The groups view is refreshed before the chat list, and even when no chat list is open.
		sendUpdateInGroupsEvent(obj.groupID);

		if (AppUtils.isFlowClient() == true) {
			// This event is sent if this number is available in Chat Screen
			// Chat list UI has to be updated from Handler thread and update DB
			// in this thread context.
			if (ChatList.getChatListInstance() != null) {
				// The chat list instance is read once for the check and again for the call, so it
				// can be gone by the second read; catching the NullPointerException keeps this
				// thread running.
				try {
					// Each group event passes its own code to updateReceivedChat: 34 here, 31 for
					// admin, 30 for exit, 29 for removal.
					ChatList.getChatListInstance().updateReceivedChat(
							34, false, msg.obj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Records a group rename as a status line in the history and posts message 1002 so open chat
	 * views refresh.
	 */
	private void processGroupNameUpdate(int callIdx, GCMgmtObject msgObj,
			ArrayList<GroupMemberList> grpIds) {
		Log.d(TAG, "Inside processGroupNameUpdate");

		if (msgObj == null)
			return;

		// A blocked group stops here, before the new name reaches the DB or the history.
		ChatBlockMuteInfo contact = ChatUtils.getBlockMuteInfoByUniqueId(msgObj.groupID);
		if (contact != null && contact.blockedValue == 1) {
			Log.d(TAG, "This contact is blocked :" + msgObj.groupID);
			return;
		}
		Log.d(TAG, "obj.groupID:"+msgObj.groupID);
		Log.d(TAG, "obj.phoneNumber:"+msgObj.phoneNumber);
		Log.d(TAG, "obj.selectedNumber:"+msgObj.selectedNumber);
		
		// The event is dropped when the group is not in the DB, so an unknown group never gets a
		// history row.
		if(CallbackHandler.db.getGroupChatDetailsByContribId(msgObj.groupID) == null)
			return;
		// Update with new name in DB
		CallbackHandler.db.updateGroupNameFromGroupId(msgObj.groupName,
				msgObj.groupID);
		ContactInfo contact1 = CallbackHandler.contact
				.getContactByUri(msgObj.phoneNumber);
		ImHistory im = new ImHistory();
		// The line names "you" when the renamer is the own user id, or else the contact's display
		// name, or else the raw number.
		if(contact1 != null && contact1.displayName != null){
			if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.phoneNumber)) {
				im.message = AppMain.mContext.getString(R.string.you_changed_subject_to)
						+ msgObj.groupName;
			} else {
				im.message = contact1.displayName + AppMain.mContext.getString(R.string.changed_subject_to )
						+ msgObj.groupName;
			}
		} else {
			if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.phoneNumber)) {
				im.message = AppMain.mContext.getString(R.string.you_changed_subject_to)
						+ msgObj.groupName;
			} else {
				im.message = msgObj.phoneNumber + AppMain.mContext.getString(R.string.changed_subject_to)
						+ msgObj.groupName;
			}
		}
		im.uri = msgObj.phoneNumber;
		im.msg_typ = MessageType.IN;
		// Concatenated as strings, so group "g7" at nanoTime 123456 gives id "g7123456".
		im.messageID = msgObj.groupID + System.nanoTime();
		im.uniqueId = msgObj.groupID;
		im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		im.subSessType = SubSessionType.SUB_SESS_STATUS;
		im.accountID = CoreSystem.getIMSI();
		im.imTypeEnum = ImTypeEnum.GROUP_IM;
		CallbackHandler.db.addImHistory(im);
		// The handler reads the text from msgObj, so it must be set before the post.
		msgObj.message = im.message;

		ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(msgObj.groupID);

		// Both the post and the ringtone happen only when the group has a chat list item.
		if (item != null) {
			item.name = msgObj.groupName;
			ChatUtils.updateChatWindowPosition(item, false);

			// Chat Window is not running hence posting the message to Handler
			// to replace the view.
			if (GlobalData.isChatScreenShown == false) {
				// With the chat screen hidden, a VOIP default client mode skips the post; with the
				// screen shown, it always posts.
				if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal())
				{
					Message msg = flowChatCallBackhandler.obtainMessage();
					if (msg != null) {
						msg.what = 1002;
						msg.arg1 = callIdx;
						msg.obj = msgObj;
						flowChatCallBackhandler.sendMessage(msg);
					}
				}
			} else {
				Message msg = flowChatCallBackhandler.obtainMessage();
				if (msg != null) {
					msg.what = 1002;
					msg.arg1 = callIdx;
					msg.obj = msgObj;
					flowChatCallBackhandler.sendMessage(msg);
				}
			}
			// The tone plays unless the group is muted, and also when it has no block/mute row.
			if(contact == null || contact.muteValue != 1)
				CallbackHandler.playNotificationRingTone();
			}
	}

	private void processMadeAsAdminOnMainThread(Message msg) {
		Log.d(TAG, "Inside processMadeAsAdminOnMainThread");
		GCMgmtObject obj = (GCMgmtObject) msg.obj;
		int state = msg.arg2;

		sendUpdateInGroupsEvent(obj.groupID);

		if (AppUtils.isFlowClient() == true) {
			// This event is sent if this number is available in Chat Screen
			// Chat list UI has to be updated from Handler thread and update DB
			// in this thread context.
			if (ChatList.getChatListInstance() != null) {
				try {
					ChatList.getChatListInstance().updateReceivedChat(
							31, false, msg.obj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	
	/**
	 * Marks selectedNumber as admin in the DB, then writes a status line worded from the viewer's
	 * side: self promoted, self promoting, or two other members.
	 */
	private void processMadeAsAdmin(int callIdx, GCMgmtObject msgObj,
			ArrayList<GroupMemberList> grpIds) {

		Log.d(TAG, "Inside processMadeAsAdmin");
		if (msgObj == null)
			return;

		ChatBlockMuteInfo contact = ChatUtils.getBlockMuteInfoByUniqueId(msgObj.groupID);
		if (contact != null && contact.blockedValue == 1) {
			Log.d(TAG, "This contact is blocked :" + msgObj.groupID);
			return;
		}
		Log.d(TAG, "obj.selectedNumber:"+msgObj.selectedNumber);
		Log.d(TAG, "obj.phoneNumber:"+msgObj.phoneNumber);
		Log.d(TAG, "obj.groupID:"+msgObj.groupID);
		
		if(CallbackHandler.db.getGroupChatDetailsByContribId(msgObj.groupID) == null)
			return;
		// The admin flag is written before the message is built, so it is stored even if later
		// steps fail.
		CallbackHandler.db.updateGroupChatPaticipantAdminStatusWithGroupId(
				msgObj.groupID, msgObj.selectedNumber, 1);
		ContactInfo selected_contact = CallbackHandler.contact
				.getContactByUri(msgObj.selectedNumber);
		ContactInfo contact1 = CallbackHandler.contact
				.getContactByUri(msgObj.phoneNumber);
		ImHistory im = new ImHistory();
		// Each missing display name falls back to the number, for the promoted member and the
		// promoter alike.
		if (selected_contact != null && selected_contact.displayName != null) {
			if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.selectedNumber)) {
				if (contact1 != null && contact1.displayName != null)
					im.message = AppMain.mContext.getString(R.string.you_made_as_admin_by)
							+ contact1.displayName;
				else
					im.message = AppMain.mContext.getString(R.string.you_made_as_admin_by)
							+ msgObj.phoneNumber;
			} else if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.phoneNumber)) {
				if (contact1 != null && contact1.displayName != null)
					im.message = selected_contact.displayName
							+ AppMain.mContext.getString(R.string.made_as_admin_by_you);
				else
					im.message = selected_contact.displayName
							+ AppMain.mContext.getString(R.string.made_as_admin_by_you);
			} else {
				if (contact1 != null && contact1.displayName != null) {
					im.message = selected_contact.displayName + AppMain.mContext.getString(R.string.made_as_admin_by)
							+ contact1.displayName;
				} else {
					im.message = selected_contact.displayName + AppMain.mContext.getString(R.string.made_as_admin_by)
							+ msgObj.phoneNumber;
				}
			}
		} else {
			// No contact name
			if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.selectedNumber)) {
				if (contact1 != null && contact1.displayName != null)
					im.message = AppMain.mContext.getString(R.string.you_made_as_admin_by)
							+ contact1.displayName;
				else
					im.message = AppMain.mContext.getString(R.string.you_made_as_admin_by)
							+ msgObj.phoneNumber;
			} else if (AppUtils.getFlowUserId(AppMain.mContext).equals(
					msgObj.phoneNumber)) {
				if (contact1 != null && contact1.displayName != null)
					im.message = msgObj.selectedNumber
							+ AppMain.mContext.getString(R.string.made_as_admin_by_you);
				else
					im.message = msgObj.selectedNumber
							+ AppMain.mContext.getString(R.string.made_as_admin_by_you);
			} else {
				if (contact1 != null && contact1.displayName != null) {
					im.message = msgObj.selectedNumber + AppMain.mContext.getString(R.string.made_as_admin_by)
							+ contact1.displayName;
				} else {
					im.message = msgObj.selectedNumber + AppMain.mContext.getString(R.string.made_as_admin_by)
							+ msgObj.phoneNumber;
				}
			}
		}
		// The row's uri is the promoted member, not the one who did the promoting.
		im.uri = msgObj.selectedNumber;
		im.msg_typ = MessageType.IN;
		im.messageID = msgObj.groupID + System.nanoTime();
		im.uniqueId = msgObj.groupID;

		im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		im.subSessType = SubSessionType.SUB_SESS_STATUS;
		im.accountID = CoreSystem.getIMSI();
		// Unlike the rename line, this row takes its time from the event timestamp.
		im.time = msgObj.timeStamp;
		im.imTypeEnum = ImTypeEnum.GROUP_IM;
		CallbackHandler.db.addImHistory(im);
		// The groups view is refreshed here and again when the handler runs
		// processMadeAsAdminOnMainThread.
		sendUpdateInGroupsEvent(msgObj.groupID);
		msgObj.message = im.message;

		ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(msgObj.groupID);
		if (item != null) {
			ChatUtils.updateChatWindowPosition(item, false);
		}
		// The post does not depend on a chat list item being found.
		if (GlobalData.isChatScreenShown == false) {
			if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal())
			{
				Message msg = flowChatCallBackhandler.obtainMessage();
				if (msg != null) {
					msg.what = 1002;
					msg.arg1 = callIdx;
					msg.obj = msgObj;
					flowChatCallBackhandler.sendMessage(msg);
				}
			}
		} else {
			Message msg = flowChatCallBackhandler.obtainMessage();
			if (msg != null) {
				msg.what = 1002;
				msg.arg1 = callIdx;
				msg.obj = msgObj;
				flowChatCallBackhandler.sendMessage(msg);
			}
		}
		if(contact == null || contact.muteValue != 1)
			CallbackHandler.playNotificationRingTone();
	}

	private void processExitFromGroupOnMainThread(Message msg) {
		Log.d(TAG, "Inside processExitFromGroupOnMainThread");

		GCMgmtObject obj = (GCMgmtObject) msg.obj;
		int state = msg.arg2;
		sendUpdateInGroupsEvent(obj.groupID);


		// Before the chat list is refreshed, the leaving number is also removed from an open
		// in-call conference screen.
		if (IncallConferenceActivity.getIncallConfInstance() != null) {
			// This event is sent if this number is available in CallConfList.
			// Callconf screen UI has to be updated from Handler thread and
			// update DB in this thread context.
			IncallConferenceActivity.getIncallConfInstance()
					.deleteParticipant(obj.phoneNumber, obj.groupID);
		}

		if (AppUtils.isFlowClient() == true) {
			if (ChatList.getChatListInstance() != null) {
				try {
					ChatList.getChatListInstance().updateReceivedChat(
							30, false, msg.obj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Handles a member leaving the group. A self leave records "you left" and also ends or leaves
	 * any bridge conference; anyone else gets a "has left" line.
	 */
	private void processExitFromGroup(int callIdx, GCMgmtObject msgObj,
			ArrayList<GroupMemberList> grpIds) {

		Log.d(TAG, "Inside processExitFromGroup");
		// Taken once at the start so both conference requests carry the same time.
		long utcTimeNow = AppMain.getServerUtcTimeNow();

		// Both branches use phoneNumber as the row uri and the messageID prefix, so a null number
		// drops the event.
		if (msgObj == null || msgObj.phoneNumber == null)
			return;

		// The self branch skips the block check, so the own leave is recorded even in a blocked
		// group.
		if (AppUtils.getFlowUserId(AppMain.mContext).equals(msgObj.phoneNumber)) {
			Log.d(TAG, "This is Self Number:" + msgObj.phoneNumber);
			ImHistory im = new ImHistory();
			im.msg_typ = MessageType.IN;
			im.message = AppMain.mContext.getString(R.string.you_left);
			im.time = msgObj.timeStamp;
			im.messageID = msgObj.phoneNumber + System.nanoTime();
			im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
			im.subSessType = SubSessionType.SUB_SESS_STATUS;
			im.uniqueId = msgObj.groupID;
			im.uri = msgObj.phoneNumber;
			im.accountID = CoreSystem.getIMSI();
			im.imTypeEnum = ImTypeEnum.GROUP_IM;
			CallbackHandler.db.addImHistory(im);

			// Update in DB for this group chat id with removed participant
			// status. status should change from 1 to 0
			ChatUtils.updateGroupChatParticipantStatusWithGroupId(
					msgObj.groupID, msgObj.phoneNumber, 0);

			// handling if self is the participant in conf chat and left chat initiate by other participant
			String confNumber = CallbackHandler.db.getGroupBconfNumberFromGroupId(msgObj.groupID);
			// Any conference handling needs the call in segment 0; each return below also skips
			// the member removal and the UI post that follow.
			if (confNumber != null) {
				CallbackHandler.db.getGroupBconfStatusFromConfNumber(confNumber);
				int index = ApiUtils.getCallidIndexBySegIndex(0);
				if (!ApiUtils.isValidIndex(index)) {
					Log.i(TAG, "the index is invalid hence returing : " + index);
					return;
				}
				CallSession incallInfo = CallbackHandler.call
						.getSessionById(ApiUtils.callinfo[index].callId);
				if (incallInfo == null) {
					Log.i(TAG, "the session onject is null hence returing ::::: ");
					return;
				}
				// The conference row is deleted before the call is stopped or released.
				CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(msgObj.groupID, confNumber);
				// On the MO flag the own bridge is stopped and an end request is sent; on the MT
				// flag only the own leg is released and a leave is sent.
				if (incallInfo.getBconfMoFlag()) {
					// This means self started bconfcall and left the conf call
					CallbackHandler.call.stopBridgeConference(incallInfo.getSessionId());
					FlowChat.getInstance().sendBridgeConferenceEndRequest(null, msgObj.groupID,
							confNumber, 1, utcTimeNow);
				}
				else if (incallInfo.getBconfMtFlag()) {
					// This means self left and exited from conf call
					CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
							ApiUtils.callinfo[index].callId, false, 0, 4096);
					FlowChat.getInstance().leaveFromBridgeConf(
							msgObj.groupID, confNumber, utcTimeNow);
				}
			}
			
			// Remove the participant from this group chat.
			ChatUtils.removeGroupChatParticipantWithGroupId(msgObj.groupID,
					msgObj.phoneNumber);
			CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(
					msgObj.groupID, msgObj.phoneNumber);
			ChatUtils.ChatTitleItem item = ChatUtils
					.getChatItemByGroupId(msgObj.groupID);
			if (item != null) {
				ChatUtils.updateChatWindowPosition(item,false);
			} 
			msgObj.message = im.message;

			// The self leave always posts, with no chat-screen or client-mode check and no
			// ringtone.
			Message msg = flowChatCallBackhandler.obtainMessage();
			if (msg != null) {
				msg.what = 1002;
				msg.arg1 = callIdx;
				msg.obj = msgObj;
				flowChatCallBackhandler.sendMessage(msg);
			}
		} else {
			ChatBlockMuteInfo contact = ChatUtils.getBlockMuteInfoByUniqueId(msgObj.groupID);
			if (contact != null && contact.blockedValue == 1) {
				Log.d(TAG, "This contact is blocked :" + msgObj.groupID);
				return;
			}
			
			// Status is set to 0 before the participant is removed from memory and the DB.
			ChatUtils.updateGroupChatParticipantStatusWithGroupId(
					msgObj.groupID, msgObj.phoneNumber, 0);
			ContactInfo contact1 = CallbackHandler.contact
					.getContactByUri(msgObj.phoneNumber);
			ChatUtils.removeGroupChatParticipantWithGroupId(msgObj.groupID,
					msgObj.phoneNumber);
			CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(
					msgObj.groupID, msgObj.phoneNumber);
			ImHistory im = new ImHistory();
			if (contact1 != null && contact1.displayName != null) {
				// A space is placed between the name and the text here, which the other status
				// strings do not do.
				im.message = contact1.displayName + " " + AppMain.mContext.getString(R.string.has_left);
			} else {
				im.message = msgObj.phoneNumber + " " + AppMain.mContext.getString(R.string.has_left);
			}
			im.msg_typ = MessageType.IN;
			im.messageID = msgObj.phoneNumber + System.nanoTime();
			im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
			im.subSessType = SubSessionType.SUB_SESS_STATUS;
			im.uniqueId = msgObj.groupID;
			im.uri = msgObj.phoneNumber;
			im.accountID = CoreSystem.getIMSI();
			im.imTypeEnum = ImTypeEnum.GROUP_IM;
			CallbackHandler.db.addImHistory(im);
			msgObj.message = im.message;
			ChatUtils.ChatTitleItem item = ChatUtils
					.getChatItemByGroupId(msgObj.groupID);
			if (item != null) {
				ChatUtils.updateChatWindowPosition(item,false);

				// Chat Window is not running hence posting the message to
				// Handler
				// to replace the view.
				if (GlobalData.isChatScreenShown == false) {
					if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal())
					{
						Message msg = flowChatCallBackhandler.obtainMessage();
						if (msg != null) {
							msg.what = 1002;
							msg.arg1 = callIdx;
							msg.obj = msgObj;
							flowChatCallBackhandler.sendMessage(msg);
						}
					}
				} else {
					Message msg = flowChatCallBackhandler.obtainMessage();
					if (msg != null) {
						msg.what = 1002;
						msg.arg1 = callIdx;
						msg.obj = msgObj;
						flowChatCallBackhandler.sendMessage(msg);
					}
				}
				if(contact == null || contact.muteValue != 1)
					CallbackHandler.playNotificationRingTone();
				}
		}
	}

	/**
	 * Runs on the handler for a member removed by someone else; it refreshes the groups view and
	 * the open chat list only.
	 */
	private void participantRemovedFromGroupChatOnMainThread(Message msg) {
		Log.d(TAG, "Inside participantRemovedFromGroupChatOnMainThread");

		GCMgmtObject obj = (GCMgmtObject) msg.obj;
		int state = msg.arg2;
		sendUpdateInGroupsEvent(obj.groupID);

		if (AppUtils.isFlowClient() == true) {
			// This event is sent if this number is available in Chat Screen
			// Chat list UI has to be updated from this thread and DB
			// is updated in this thread.
			if (ChatList.getChatListInstance() != null) {
				try {
					ChatList.getChatListInstance().updateReceivedChat(
							29, false,
							msg.obj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
