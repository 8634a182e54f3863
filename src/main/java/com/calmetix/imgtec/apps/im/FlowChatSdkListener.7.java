package com.calmetix.imgtec.apps.im;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import java.util.ArrayList;

/**
 * Receives chat SDK callbacks and turns group events into database updates, chat title changes and
 * messages to flowChatCallBackhandler.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

	String TAG = "FlowChatSdkListener";

	/**
	 * Handles bridge-conference group events from the SDK. Only event 2002 is acted on; any other
	 * value is ignored.
	 */
	private void handleFlowBridgeConfGroupCreated(int event,
			GCMgmtObject groupObj,
			ArrayList<GroupMemberList> grpMemberList) {
		int eventType = event;
		switch (eventType) {
		case 2002:
			if (groupObj == null)
				return;
			Log.d(TAG, "Group Created");

			ArrayList<String> urilist = new ArrayList<String>();
			// grpMemberList must be non-null here, since only groupObj is checked. Member URIs are
			// copied out for the Bundle and the chat window.
			for (int i = 0; i < grpMemberList.size(); i++) {
				urilist.add(grpMemberList.get(i).groupMember);
				Log.d(TAG,
						"lGrpList.get(i).groupMember:"
								+ grpMemberList.get(i).groupMember);
			}

			if (groupObj.phoneNumber.equals(AppUtils
					.getFlowUserId(AppMain.mContext))) {
				// A group this user created is stored under its transaction id as a temporary id
				// until the server assigns groupID. That temporary id is the key for the lookups
				// and renames that follow.
				String tempGroupID = String.valueOf(groupObj.transID);

				GroupInfo groupInfo = CallbackHandler.db
						.getGroupChatDetailsByContribId(String
								.valueOf(tempGroupID));

				if (groupInfo != null) {
					groupInfo.groupName = groupObj.groupName;
					groupInfo.subject = groupObj.groupName;
					groupInfo.confUri = groupObj.groupImagePath;
					groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
					groupInfo.contribId = groupObj.groupID;
					groupInfo.isCoordinator = true;

					// Renames the chat title item from the temporary id to the server group id.
					// The lookup by groupObj.groupID below finds the item only after this rename,
					// so the order matters.
					ChatUtils.updateTempGroupIdWithGroupId(tempGroupID,groupObj.groupID);
					ChatUtils.addGroupMembersInChatTitleItem(groupObj.groupID,grpMemberList);

					// The record is located by tempGroupID and rewritten with the server group id.
					// The next call moves what is still stored under the temporary id.
					CallbackHandler.db.updateGroupInfo(groupInfo, tempGroupID);
					CallbackHandler.db.updateGroupIdWithMessageId(tempGroupID,groupObj.groupID);
					CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(
									groupObj.groupID, grpMemberList,groupInfo);
					
					ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(groupObj.groupID);
					
					if(item != null)
					{
						item.contributionID = groupObj.groupID;
						item.sessionID = 0;
						item.isCoordinator = false;

						ChatUtils.updateGroupChatInfoByContributionID(
								groupObj.groupID, item);
						ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
								GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
					}

					Message msg = flowChatCallBackhandler.obtainMessage();

					if (msg != null) {
						// The what value 1002 is shared by the group-created events. arg1 carries
						// the SDK event (2002 here, 27 in handleFlowGroupChatManagement) so the
						// receiver can tell them apart.
						msg.what = 1002;
						msg.arg1 = eventType;

						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("GROUP_URILIST",
								grpMemberList);
						bundle.putStringArrayList("URILIST", urilist);
						bundle.putString("SUBJECT", groupObj.groupName);
						bundle.putString("FLOW_CHAT_GROUP_ID", groupObj.groupID);
						// False tells the receiver that the group already existed locally under
						// the temporary id. The branch below sends true for a group created here.
						bundle.putBoolean("IS_NEW_ITEM", false);

						msg.setData(bundle);

						msg.obj = groupObj;

						flowChatCallBackhandler.sendMessage(msg);

					}
					
					ChatUtils.updateChatWindowPosition(item,true);

					// Only a group created by this user starts the audio bridge. Groups created by
					// others are set up as chat only.
					startBridgeConf(groupObj.groupID, groupObj.groupName);
				}
				else {
					// There is no DB record under the temporary id, so the event is dropped unless
					// a chat title item still carries that id.
					ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(tempGroupID);
					
					if(item == null)
						return;

					groupInfo = new GroupInfo();
					groupInfo.groupName = groupObj.groupName;
					groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
					groupInfo.confUri = groupObj.groupImagePath;
					groupInfo.contribId = groupObj.groupID;
					groupInfo.isCoordinator = true;

					CallbackHandler.db.addGroupInfo(groupInfo);
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(
							groupObj.groupID, grpMemberList,
							groupInfo);

					ImHistory im = new ImHistory();
					im.message = AppMain.mContext
							.getString(R.string.group_created_by_you);
					im.msg_typ = MessageType.OUT;
					im.messageID = String.valueOf(groupObj.transID);
					Log.d(TAG, "history.messageID:"
							+ im.messageID);
					im.uniqueId = groupObj.groupID;
					im.subSessType = SubSessionType.SUB_SESS_STATUS;
					im.uri = groupObj.phoneNumber;
					im.sessionID = 0;
					im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
					im.accountID = CoreSystem.getIMSI();
					im.imTypeEnum = ImTypeEnum.GROUP_IM;
					CallbackHandler.db.addImHistory(im);
					
					ChatUtils.updateTempGroupIdWithGroupId(tempGroupID,
							groupObj.groupID);
					
					if (item != null) {
						item.sessionID = 0;
						item.isCoordinator = false;

						ChatUtils.updateGroupChatInfoByContributionID(
								groupObj.groupID, item);
						ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
								GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
					}

					ChatUtils.addGroupMembersInChatTitleItem(
							groupObj.groupID, grpMemberList);

					Message msg = flowChatCallBackhandler
							.obtainMessage();

					if (msg != null) {
						msg.what = 1002;
						msg.arg1 = eventType;

						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList(
								"GROUP_URILIST", grpMemberList);
						bundle.putStringArrayList("URILIST", urilist);
						bundle.putString("SUBJECT", groupObj.groupName);
						bundle.putString("FLOW_CHAT_GROUP_ID", groupObj.groupID);
						bundle.putBoolean("IS_NEW_ITEM", true);

						msg.setData(bundle);

						msg.obj = groupObj;

						flowChatCallBackhandler.sendMessage(msg);

					}
					
					ChatUtils.updateChatWindowPosition(item,true);

					startBridgeConf(groupObj.groupID, groupObj.groupName);
				}
			}
			else {
				// The group was created by another user.
				ApiUtils.getChatParams(AppMain.mContext);
				
				GroupInfo tempObj = CallbackHandler.db.getGroupChatDetailsByContribId(String.valueOf(groupObj.groupID));

				// obtain the group detail info from DB
				if (tempObj != null) {
					Log.i(TAG, "CONF_REQ CONTRIBUTION ID ALREADY EXISTS");
					
					ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(groupObj.groupID);
					tempObj.status = SessionStatus.SESS_STAT_CONNECTED;
					// For an existing group only the status is refreshed. Null is passed in place
					// of the member list from this event.
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupObj.groupID, null, tempObj);
					
					ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
							GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
				}
				else
				{
					Log.i(TAG, "CONF_REQ CONTRIBUTION ID Creating");
					GroupInfo newGroupInfo = new GroupInfo();
					newGroupInfo.groupName = groupObj.groupName;
					newGroupInfo.isCoordinator = false;
					newGroupInfo.subject = groupObj.groupName;
					newGroupInfo.confUri = groupObj.groupImagePath;
					newGroupInfo.groupName = groupObj.groupName;
					newGroupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
					newGroupInfo.contribId = groupObj.groupID;

					ChatUtils.CreateChatWindow(urilist, -1L,
							GlobalData.eChatType.GROUP_CHAT, false,
							groupObj.groupName, groupObj.groupID);
					
					CallbackHandler.db.addGroupInfo(newGroupInfo);
					
					ImHistory im = new ImHistory();
					ContactInfo info = CallbackHandler.contact
							.getContactByUri(groupObj.phoneNumber);
					// The creator is named by contact display name when one exists, otherwise by
					// raw phone number.
					if (info != null) {
						if (info.displayName != null) {
							im.message = AppMain.mContext
									.getString(R.string.group_created_by)
									+ info.displayName;
						} else {
							im.message = AppMain.mContext
									.getString(R.string.group_created_by)
									+ groupObj.phoneNumber;
						}
					} else {
						im.message = AppMain.mContext
								.getString(R.string.group_created_by)
								+ groupObj.phoneNumber;
					}
					im.msg_typ = MessageType.IN;
					im.messageID = String.valueOf(groupObj.transID);
					Log.d(TAG, "history.messageID:" + im.messageID);
					im.uniqueId = groupObj.groupID;
					im.subSessType = SubSessionType.SUB_SESS_STATUS;
					im.uri = groupObj.phoneNumber;
					im.sessionID = 0;
					// Remote creation notices are stored as delivered. The creator's own notice is
					// stored as displayed.
					im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DELIVERED;
					im.accountID = CoreSystem.getIMSI();
					im.imTypeEnum = ImTypeEnum.GROUP_IM;
					CallbackHandler.db.addImHistory(im);
					
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(
							newGroupInfo.contribId, grpMemberList,
							newGroupInfo);

					ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
							GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);

					// When the chat screen is hidden, the received flag is set and the handler is
					// notified only outside VOIP client mode. When the screen is shown, the
					// handler is always notified.
					if (!GlobalData.isChatScreenShown)
					{
						GlobalData.IS_CHAT_RECEIVED = true;

						if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP
								.ordinal())
						{
							Message msg = flowChatCallBackhandler
									.obtainMessage();
							if (msg != null) {
								msg.what = 1002;
								msg.arg1 = eventType;
								msg.obj = groupObj;
								flowChatCallBackhandler.sendMessage(msg);
							}
						}
					}
					else {
						Message msg = flowChatCallBackhandler
								.obtainMessage();
						if (msg != null) {
							msg.what = 1002;
							msg.arg1 = eventType;
							msg.obj = groupObj;
							flowChatCallBackhandler.sendMessage(msg);
						}
					}
					// The ring tone plays for every newly created remote group, whether or not the
					// handler was notified.
					CallbackHandler.playNotificationRingTone();
				}
			}
			break;
		}

	}
	
	/**
	 * Starts an audio bridge conference for group confId, or tears the group down when a mobile
	 * call is in progress.
	 */
	private void startBridgeConf(final String confId,final String subject)
	{
		// No bridge conference is started during a mobile call. Instead, the group just created is
		// deleted from the database, from FlowChat and from the chat title list, so no
		// half-started group remains.
		if(AppUtils.getIsPhoneCallProgress())
		{
			// Toasts are posted to the UI thread because this listener runs on its own
			// HandlerThread. They are skipped when no MainTabActivity exists.
			if (MainTabActivity.getMainTabActivity() != null)
				MainTabActivity.getMainTabActivity().runOnUiThread(new Runnable()
				{ 
					public void run() 
					{
						Toast.makeText(AppMain.mContext, " Mobile call is in progress", Toast.LENGTH_SHORT).show();
	
					}
				});
			
			CallbackHandler.db.deleteGroupChatByContribId(confId, true, true);
			// The deletion is stamped with server UTC time, not the device clock.
			long now = AppMain.getServerUtcTimeNow();
			FlowChat.getInstance().deleteGroupOfBridgeConf(confId,now);
			
			ChatUtils.removeGroupChatTitleItemWithGroupId(confId);
			
			return;
		}
		
		if (MainTabActivity.getMainTabActivity() != null)
								MainTabActivity.getMainTabActivity().runOnUiThread(
										new Runnable() { 
										public void run() {  
											Toast.makeText(AppMain.mContext, "Conference starting ...", Toast.LENGTH_SHORT).show();
	
										}
								
					});
		
		IdentityInfoStruct shareInfoStruct  = new IdentityInfoStruct();
		
		// The conference URI is the fixed prefix followed by a random conference number.
		shareInfoStruct.uri = "459*"+AppUtils.getRandomConfNumber();
		shareInfoStruct.displayname = ChatUtils.getGroupName();
		
		Log.d(TAG,"Creating the Audio Bridge Conference");
	
		long result = CallbackHandler.call.createBridgeConference(ApiUtils.activeAOR, shareInfoStruct, null, 0,false,confId,1);

		// Return codes at or below the IMG_API_INTERNAL_ERR ordinal are treated as failures. The
		// code is one less than the matching ApiReturnType ordinal, so it is incremented before
		// comparison. For example, a code equal to IMG_API_CALLEE_INVALID.ordinal() - 1 becomes
		// that ordinal and deletes the bridge conference group through FlowChat.
		if(result <= ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal())
		{
			result = result + 1;
			
			if(result == ImgCommonInterface.ApiReturnType.IMG_API_CALLEE_INVALID.ordinal() || result == ImgCommonInterface.ApiReturnType.IMG_API_CALLER_INVALID.ordinal() )
			{
				if (MainTabActivity.getMainTabActivity() != null)
				{
					long now = AppMain.getServerUtcTimeNow();
					FlowChat.getInstance().deleteGroupOfBridgeConf(confId,now);
					
					MainTabActivity.getMainTabActivity().runOnUiThread(
						new Runnable() { 
						public void run() {  
							Toast.makeText(AppMain.mContext, "Conference can't be created", Toast.LENGTH_SHORT).show();

						}
				
				});
				}
			}
		}

		
	}

		/**
		 * Dispatches group chat management events from the SDK, and event codes not listed are
		 * ignored. Events 31, 34 and 35 return early on a null groupObj, while 28, 29 and 30 pass
		 * it through unchecked.
		 */
		private void handleFlowGroupChatManagement(int event,
				GCMgmtObject groupObj,
				ArrayList<GroupMemberList> grpMemberList) {

			switch (event) {
			
			case 27: {
				if (groupObj == null)
					return;
				Log.d(TAG, "Group Created");

				ArrayList<String> urilist = new ArrayList<String>();
				for (int i = 0; i < grpMemberList.size(); i++) {
					urilist.add(grpMemberList.get(i).groupMember);
					Log.d(TAG,
							"lGrpList.get(i).groupMember:"
									+ grpMemberList.get(i).groupMember);
				}

				// This uses the same creator split as handleFlowBridgeConfGroupCreated, but no
				// bridge conference is started for either creator.
				if (groupObj.phoneNumber.equals(AppUtils
						.getFlowUserId(AppMain.mContext))) {
					String tempGroupID = String.valueOf(groupObj.transID);

					GroupInfo groupInfo = CallbackHandler.db
							.getGroupChatDetailsByContribId(String
									.valueOf(tempGroupID));

					if (groupInfo != null) {
						groupInfo.groupName = groupObj.groupName;
						groupInfo.subject = groupObj.groupName;
						groupInfo.confUri = groupObj.groupImagePath;
						groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
						groupInfo.contribId = groupObj.groupID;
						groupInfo.isCoordinator = true;

						// This must run before the lookup by groupObj.groupID below, which finds
						// the chat title item only after the rename.
						ChatUtils.updateTempGroupIdWithGroupId(tempGroupID,groupObj.groupID);
						ChatUtils.addGroupMembersInChatTitleItem(groupObj.groupID,grpMemberList);

						CallbackHandler.db.updateGroupInfo(groupInfo, tempGroupID);
						CallbackHandler.db.updateGroupIdWithMessageId(tempGroupID,groupObj.groupID);
						CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(
										groupObj.groupID, grpMemberList,groupInfo);
						
						ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(groupObj.groupID);
						
						if(item != null)
						{
							item.contributionID = groupObj.groupID;
							item.sessionID = 0;
							item.isCoordinator = false;

							ChatUtils.updateGroupChatInfoByContributionID(
									groupObj.groupID, item);
							ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
									GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
						}

						Message msg = flowChatCallBackhandler.obtainMessage();

						if (msg != null) {
							msg.what = 1002;
							msg.arg1 = event;

							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("GROUP_URILIST",
									grpMemberList);
							bundle.putStringArrayList("URILIST", urilist);
							bundle.putString("SUBJECT", groupObj.groupName);
							bundle.putString("FLOW_CHAT_GROUP_ID", groupObj.groupID);
							bundle.putBoolean("IS_NEW_ITEM", false);

							msg.setData(bundle);

							msg.obj = groupInfo;

							flowChatCallBackhandler.sendMessage(msg);

						}
					} else {
						GroupInfo newGroupInfo = new GroupInfo();
						newGroupInfo.groupName = groupObj.groupName;
						newGroupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
						newGroupInfo.confUri = groupObj.groupImagePath;
						newGroupInfo.contribId = groupObj.groupID;
						newGroupInfo.isCoordinator = true;
					
						ImHistory im = new ImHistory();
						im.message = AppMain.mContext
								.getString(R.string.group_created_by_you);
						im.msg_typ = MessageType.OUT;
						im.messageID = String.valueOf(groupObj.transID);
						Log.d(TAG, "history.messageID:"
								+ im.messageID);
						im.uniqueId = groupObj.groupID;
						im.subSessType = SubSessionType.SUB_SESS_STATUS;
						im.uri = groupObj.phoneNumber;
						im.sessionID = 0;
						im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
						im.accountID = CoreSystem.getIMSI();
						im.imTypeEnum = ImTypeEnum.GROUP_IM;
						CallbackHandler.db.addImHistory(im);
						Message msg = flowChatCallBackhandler.obtainMessage();

						if (msg != null) {
							msg.what = 1002;
							msg.arg1 = event;

							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList(
									"GROUP_URILIST", grpMemberList);
							bundle.putStringArrayList("URILIST", urilist);
							bundle.putString("SUBJECT", groupObj.groupName);
							bundle.putString("FLOW_CHAT_GROUP_ID", groupObj.groupID);
							bundle.putBoolean("IS_NEW_ITEM", true);

							msg.setData(bundle);

							msg.obj = groupInfo;

							flowChatCallBackhandler.sendMessage(msg);

						}
					}
				
				} else {
					ApiUtils.getChatParams(AppMain.mContext);
					
					GroupInfo tempObj = CallbackHandler.db.getGroupChatDetailsByContribId(String.valueOf(groupObj.groupID));

					// obtain the group detail info from DB
					if (tempObj != null) {
						Log.i(TAG, "CONF_REQ CONTRIBUTION ID ALREADY EXISTS");
						
						ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(groupObj.groupID);

						tempObj.status = SessionStatus.SESS_STAT_CONNECTED;
						CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupObj.groupID, null, tempObj);

						ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
								GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
					} else {
						Log.i(TAG, "GROUP CONTRIBUTION ID Creating");
						GroupInfo newGroupInfo = new GroupInfo();
						newGroupInfo.groupName = groupObj.groupName;
						newGroupInfo.isCoordinator = false;
						newGroupInfo.subject = groupObj.groupName;
						newGroupInfo.confUri = groupObj.groupImagePath;
						newGroupInfo.groupName = groupObj.groupName;
						newGroupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
						newGroupInfo.contribId = groupObj.groupID;

						ChatUtils.CreateChatWindow(urilist, -1L,
								GlobalData.eChatType.GROUP_CHAT, false,
								groupObj.groupName, groupObj.groupID);

						CallbackHandler.db.addGroupInfo(newGroupInfo);

						ImHistory im = new ImHistory();
						ContactInfo info = CallbackHandler.contact
								.getContactByUri(groupObj.phoneNumber);
						if (info != null) {
							if (info.displayName != null) {
								im.message = AppMain.mContext
										.getString(R.string.group_created_by)
										+ info.displayName;
							} else {
								im.message = AppMain.mContext
										.getString(R.string.group_created_by)
										+ groupObj.phoneNumber;
							}
						} else {
							im.message = AppMain.mContext
									.getString(R.string.group_created_by)
									+ groupObj.phoneNumber;
						}
						
						// Copies the creation text onto groupObj, which is sent as msg.obj so the
						// receiver can show it.
						groupObj.message = im.message;
						
						im.msg_typ = MessageType.IN;
						im.messageID = String.valueOf(groupObj.transID);
						Log.d(TAG, "history.messageID:" + im.messageID);
						im.uniqueId = groupObj.groupID;
						im.subSessType = SubSessionType.SUB_SESS_STATUS;
						im.uri = groupObj.phoneNumber;
						im.sessionID = 0;
						im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
						im.accountID = CoreSystem.getIMSI();
						im.imTypeEnum = ImTypeEnum.GROUP_IM;
						CallbackHandler.db.addImHistory(im);
						
						CallbackHandler.db.addGroupChatParticipantsWithGroupId(
								newGroupInfo.contribId, grpMemberList,
								newGroupInfo);

						ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
								GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);

						// Unlike event 2002, this notification does not depend on whether the chat
						// screen is shown. Only VOIP client mode suppresses it.
						if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP
								.ordinal())
						{
							Message msg = flowChatCallBackhandler
									.obtainMessage();
							if (msg != null) {
								msg.what = 1002;
								msg.arg1 = event;
								msg.obj = groupObj;
								flowChatCallBackhandler.sendMessage(msg);
							}
						}
						CallbackHandler.playNotificationRingTone();
					}
				}
			}
			break;

			case 30 : {
				processExitFromGroup(event,groupObj,grpMemberList);
			}
			break;

			case 31 : {
				if(groupObj == null)
					return;
				processMadeAsAdmin(event, groupObj, grpMemberList);

			}
			break;


			case 33 : {
				/** Group detail info**/
				Log.d(TAG,"Inside GC_GROUP_DETAILS indication");
				ArrayList<String> urilist = new ArrayList<String>();
				for(int i=0;i<grpMemberList.size();i++)
				{
					urilist.add(grpMemberList.get(i).groupMember);
					Log.d(TAG,"lGrpList.get(i).groupMember:"+grpMemberList.get(i).groupMember);
				}

			
			}
			break;
			
			case 28: 
				participantAddedToGroupChat(event,groupObj,grpMemberList);
				break;
				
			case 29: 
				participantRemovedFromGroupChat(event,groupObj,grpMemberList);
			
				break;
			case 34:
				if(groupObj == null)
					return;
				processGroupNameUpdate(event, groupObj, grpMemberList);

				break;
			case 35:
				if(groupObj == null)
					return;
				processGroupImageUpdate(event, groupObj, grpMemberList);

				break;
				
			}

		}

}
