package com.calmetix.imgtec.apps.im;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfEvent;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.sdk.chat.GcBridgeConfMgmtObject;
import com.calmetix.imgtec.sdk.chat.ProfileInfo;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.sdk.chat.StreamStatus;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamDetailsStruct;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamStatusStruct;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Receives chat SDK callbacks and only logs and forwards them. Each callback becomes a Message on
 * workerHandler: what selects the kind of work, arg1 carries the SDK event and obj carries the
 * payload. Database and UI work happens when workerHandler handles the message, not inside the
 * callback.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {
	String TAG="FlowChatSdkListener";
	
	private Handler workerHandler;
	
	private void handleIncomingLiveStream(int event,StreamDetails streamDetails){
		Log.d(TAG,"Inside handleIncomingLiveStream");
		
		if(streamDetails!=null){
			// The block check uses groupID when it is non-blank, otherwise phoneNumber. A blocked
			// entry (blockedValue 1) drops the stream before anything is written.
			if(streamDetails.groupID != null && streamDetails.groupID.trim().length() > 0) {
				ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(streamDetails.groupID);
				if(chatBlockMuteInfo != null && chatBlockMuteInfo.blockedValue == 1) {
					Log.d(TAG,"This contact is blocked :"+streamDetails.groupID);
					return;
				}
			} else {
				ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(streamDetails.phoneNumber);
				if(chatBlockMuteInfo != null && chatBlockMuteInfo.blockedValue == 1) {
					Log.d(TAG,"This contact is blocked :"+streamDetails.phoneNumber);
					return;
				}
			}

			LiveStreamDetailsStruct liveStreamDetails =new LiveStreamDetailsStruct();
			
			liveStreamDetails.streamID=streamDetails.streamID;
			liveStreamDetails.allowDownload=streamDetails.allowDownload;
			// Forwarding is always allowed, whatever the sender sent. Only allowDownload is
			// copied.
			liveStreamDetails.allowForward=1;
			liveStreamDetails.duration=streamDetails.duration;
			liveStreamDetails.streamTitle=streamDetails.streamTitle;
			
			// For event 91 the sender's number is also stored as groupID. The stream row is then
			// keyed by the sender, the same as a one-to-one chat.
			if(event==91){
				liveStreamDetails.phoneNumber=streamDetails.phoneNumber;
				liveStreamDetails.groupID=streamDetails.phoneNumber;
			}else{
				liveStreamDetails.groupID=streamDetails.groupID;
				liveStreamDetails.phoneNumber=streamDetails.phoneNumber;
			}
			
			Log.d(TAG,"streamDetails.recordUrl:"+streamDetails.recordUrl);
			liveStreamDetails.location=streamDetails.location;
			liveStreamDetails.recordUrl=streamDetails.recordUrl;
			liveStreamDetails.streamUrl=streamDetails.streamUrl;
			liveStreamDetails.thumbnailPath=streamDetails.thumbnailPath;
			liveStreamDetails.timeStamp=streamDetails.timeStamp;
			
			CallbackHandler.db.addLiveStream(liveStreamDetails);
			
			ImHistory imHistory = new ImHistory();
			
			imHistory.message="Live Stream";
			imHistory.msg_typ=MessageType.IN;
			imHistory.messageID=streamDetails.streamID;
			imHistory.time=streamDetails.timeStamp;
			
			// Only event 92 is recorded as group history. Every other event is stored as single
			// chat under the sender's number.
			if(event==92){
				//Group Chat
				imHistory.uniqueId=streamDetails.groupID;
				imHistory.uri=streamDetails.phoneNumber;
				
				imHistory.imTypeEnum=ImTypeEnum.GROUP_IM;
			}else{
				imHistory.uniqueId=streamDetails.phoneNumber;
				imHistory.uri=streamDetails.phoneNumber;
				
				imHistory.imTypeEnum=ImTypeEnum.SINGLE_IM;
			}
			
			imHistory.subSessType=SubSessionType.SUB_SESS_LIVE_STREAM;
			imHistory.sessionID=0;
			
			// An incoming stream starts with its delivery report pending.
			imHistory.deliveryStatus=DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
			imHistory.accountID=CoreSystem.getIMSI();
			
			CallbackHandler.db.addImHistory(imHistory);
			
			LiveStreamStatusStruct liveStreamStatus =new LiveStreamStatusStruct();
			
			liveStreamStatus.streamID=streamDetails.streamID;
			// The status row reuses the history entry's uniqueId and uri so the two records match
			// for either chat type.
			liveStreamStatus.uniqueId=imHistory.uniqueId;
			liveStreamStatus.phoneNumber=imHistory.uri;
			
			CallbackHandler.db.addLiveStreamStatus(liveStreamStatus);
			
			// The route depends only on groupID being non-null, not on the event code or on
			// groupID being blank. This can differ from the history type chosen above.
			if(streamDetails.groupID!=null){
				processGroupChatIncomingLiveStream(streamDetails, imHistory);
			}else{
				processSingleChatIncomingLiveStream(streamDetails,imHistory);
			}
		}
	}
	
	private void handleGetGroups(ArrayList<FlowGroupListStruct> list){
		
		Log.d(TAG,"Inside handleGetGroups");
		
		if(list!=null && list.size()>0){
			
			for(int i=0;i<list.size();i++){
				FlowGroupListStruct listItem=list.get(i);
				// A creator that is null or empty is taken to be the local user. Such groups get
				// the "created by you" status line below.
				if(listItem.whoCreatedGroup==null) {
					listItem.whoCreatedGroup = AppUtils.getFlowUserId(AppMain.mContext);
				}
				if(listItem!=null && listItem.whoCreatedGroup!=null){
					
					if(listItem.whoCreatedGroup.length() == 0) {
						listItem.whoCreatedGroup = AppUtils.getFlowUserId(AppMain.mContext);
					}
					
					ArrayList<String> participantsList = new ArrayList<String>();
					if(listItem.listOfGroupMembers!=null){
						for(int j=0;j<listItem.listOfGroupMembers.size();j++){
							participantsList.add(listItem.listOfGroupMembers.get(j).groupMember);
							Log.d(TAG,"listItem.listOfGroupMembers.get(j).groupMember:"+listItem.listOfGroupMembers.get(j).groupMember);
						}
					}
					
					GroupInfo groupInfo=new GroupInfo();
					groupInfo.groupName=listItem.groupName;
					groupInfo.status=SessionStatus.SESS_STAT_CONNECTED;
					groupInfo.contribId=listItem.groupId;
					groupInfo.isCoordinator=true;
					
					// The chat window is created before the group row, the status history entry
					// and the participants are stored.
					ChatUtils.CreateChatWindow(participantsList, -1L, GlobalData.eChatType.GROUP_CHAT, false, listItem.groupName,listItem.groupId);
					
					CallbackHandler.db.addGroupInfo(groupInfo);
					
					ImHistory imHistory = new ImHistory();
					
					if(listItem.whoCreatedGroup.equals(AppUtils.getFlowUserId(AppMain.mContext))){
						imHistory.message=AppMain.mContext.getString(R.string.group_created_by_you);
					}else{
						ContactInfo contactInfo=CallbackHandler.contact.getContactByUri(listItem.whoCreatedGroup);
						if(contactInfo!=null && contactInfo.displayName!=null){
							imHistory.message=AppMain.mContext.getString(R.string.group_created_by)+contactInfo.displayName;
						}else{
							imHistory.message=AppMain.mContext.getString(R.string.group_created_by)+listItem.whoCreatedGroup;
						}
					}
					
					imHistory.msg_typ=MessageType.OUT;
					
					// messageID is local wall-clock time to the millisecond, while time keeps the
					// group's own timeStamp. The two values can differ.
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					String formattedDate = df.format(c.getTime());
					
					imHistory.messageID=formattedDate;
					imHistory.time=listItem.timeStamp;
					
					Log.d(TAG,"history.messageID:"+imHistory.messageID);
					
					imHistory.uniqueId=listItem.groupId;
					imHistory.subSessType=SubSessionType.SUB_SESS_STATUS;
					imHistory.uri=listItem.whoCreatedGroup;
					imHistory.sessionID=0;
					imHistory.deliveryStatus=DeliveryStatus.DLVRY_STAT_DISPLAYED;
					imHistory.accountID=CoreSystem.getIMSI();
					imHistory.imTypeEnum=ImTypeEnum.GROUP_IM;
					
					CallbackHandler.db.addImHistory(imHistory);
					
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupInfo.contribId, listItem.listOfGroupMembers, groupInfo);
					ChatUtils.updateFlowGroupChatStatusWithGroupId(listItem.groupId, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
				}
			}
			// Passing the list to its own removeAll empties chatUriList. The emptiness check below
			// then holds, and the chat history is rebuilt after a non-empty group list.
			ChatUtils.chatUriList.removeAll(ChatUtils.chatUriList);
		}
		
		// This runs even when no groups arrived, as long as chatUriList is empty. Group images are
		// requested only when at least one group was received.
		if(ChatUtils.chatUriList!=null && ChatUtils.chatUriList.isEmpty()){
			
			ChatUtils.fillChatHistoryList();
			
			if(list!=null && list.size()>0){
				FlowChat.getInstance().getAllGroupsImages();
			}
		}
		
		// 1005 is always posted to flowChatCallBackhandler, even for a null or empty list.
		Message msg = flowChatCallBackhandler.obtainMessage();
		if(msg!=null){
			msg.what=1005;
			flowChatCallBackhandler.sendMessage(msg);
		}
	}
	
	private void handleFlowChatState(int state){
		Intent intent=new Intent();
		boolean sendNotification = false;
		
		if(state==40){
			intent.setAction("com.calmetix.imgtec.apps.im.chat.RMQ_CONNECTED");
			
			AppMain.rcsAppMain.startDownloadServer(AppMain.mContext);
			
			AppMain.setIsFlowChatRegistred(true);
			
			// On a factory launch the groups and the profile are fetched from the server.
			// Otherwise only the bridge conference list is requested. Pending page chats are sent
			// only once serverTimeInMills is non-zero.
			if(AppUtils.isFactoryLaunchForGroups(AppMain.mContext)){
				Log.d(TAG,"This is the factory launching");
				
				int ret=FlowChat.getInstance().getGroupList();
				Log.d(TAG,"GetGroupList ret:"+ret);
				
				
				int ret2 = FlowChat.getInstance().getProfileDetails();
				Log.d(TAG,"Get ProfileDetails Res:"+ret2);
				
				int ret3 = FlowChat.getInstance().getProfileImage();
				Log.d(TAG,"Get getProfileImage Res:"+ret3);
			}else{
				
				FlowChat.getInstance().getBridgeConfList();
				
				if(AppMain.serverTimeInMills!=0){
					ChatUtils.sendPendingPageChat();
				}
			}
			
			// The device token is pushed on every connect, but only when a non-blank registration
			// id is stored.
			String registrationID=ApiUtils.getGcmRegistrationId(AppMain.mContext, AppUtils.getAppVersion(AppMain.mContext));
			if(registrationID!=null && registrationID.trim().length()>0){
				int ret=FlowChat.getInstance().updateDeviceToken(registrationID);
				Log.d(TAG,"updateDeviceToken ret:"+ret);
			}
		}else if(state==41){
			intent.setAction("com.calmetix.imgtec.apps.im.chat.RMQ_DISCONNECTED");
			AppMain.setIsFlowChatRegistred(false);
			
			// A reconnect is started only when the network is not flagged as down.
			if(!CallbackHandler.nwDownFlag){
				AppMain.rcsAppMain.connectToRabbitMQ(true);
			}
			//Tear down a bridge conference call that is in progress
			if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
				if(CallbackHandler.call != null) {
					CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
					if(session != null) {
						if(session.getBconfNumberTobeDial() != null) {
							CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial());
						}
						if(session.getBconfMtFlag()) {
							CallbackHandler.call.releaseCall(ApiUtils.activeAOR, session.getSessionId(), false, 0, 4096);
							sendNotification = true;
						} else if(session.getBconfMoFlag()) {
							CallbackHandler.call.stopBridgeConference(session.getSessionId());
							sendNotification = true;
						}
						if(sendNotification) {
							Message msg = flowChatCallBackhandler.obtainMessage();
							if(msg != null) {	
								msg.what = 2000;
								flowChatCallBackhandler.sendMessage(msg);
							}
						}
					}
				}
			}
			
		}
		// The broadcast is sent for every state. Only 40 and 41 set an action.
		LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
		
		Log.d("APPTHREAD","Broadcasting RMQ connection intent:"+state);
	}
	
	@Override
	public void onSCMsgListener(int event,ChatSdkObject chatSdkObject) {
		Log.d(TAG,"Inside onSCMsgListener event:"+event);
		Log.d(TAG,"Inside onSCMsgListener msgId:"+chatSdkObject.msgID);
		Log.d(TAG,"Inside onSCMsgListener data:"+chatSdkObject.data);
		Log.d(TAG,"Inside onSCMsgListener remoteNumber:"+chatSdkObject.phoneNumber);
		Log.d(TAG,"Inside onSCMsgListener timeStamp:"+chatSdkObject.timeStamp);
		
		Log.d("APPTHREAD","Inside Thread onSCMsgListener:"+android.os.Process.myTid());
		// Messages without a sender number are dropped for every event.
		if(chatSdkObject.phoneNumber==null){
			return;
		}
		if(event==11){
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1001;
				msg.arg1=event;
				msg.obj=chatSdkObject;
				workerHandler.sendMessage(msg);
			}
		}else if(event==14){
			// For events 14 and 15, anything from the local user's own id is ignored. Event 11 is
			// forwarded even from the local user.
			if(chatSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
			
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1001;
				msg.arg1=event;
				msg.obj=chatSdkObject;
				workerHandler.sendMessage(msg);
			}
			
		}else if(event==15){
			if(chatSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1001;
				msg.arg1=event;
				msg.obj=chatSdkObject;
				workerHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onChatStatusListener(int event,ChatStatusObject chatStatusObject) {
		Log.d(TAG,"Inside onChatStatusListener event:"+event);
		
		Log.d("APPTHREAD","Inside Thread onChatStatusListener:"+android.os.Process.myTid());
		// Events 40 and 41 are posted without a payload. handleFlowChatState needs only the state
		// code.
		if(event==40 || 
				event==41){
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1004;
				msg.arg1=event;
				
				// Connect and disconnect changes jump ahead of every message already queued on
				// workerHandler. Chat, group and stream work that is still waiting is then handled
				// after the new registration state is applied.
				workerHandler.sendMessageAtFrontOfQueue(msg);
			}
		}else{
			// Other status events forward the status object for per-contact handling.
			Log.d(TAG,"Inside onChatStatusListener status:"+chatStatusObject.status);
			Log.d(TAG,"Inside onChatStatusListener phoneNumber : "+chatStatusObject.phoneNumber);
			
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1001;
				msg.arg1=event;
				msg.obj=chatStatusObject;
				workerHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void onGCMsgListener(int event,GCSdkObject gcSdkObject) {
		Log.d(TAG,"Inside onGCMsgListener event:"+event);
		Log.d(TAG,"Inside onGCMsgListener gcSdkObject.groupID:"+gcSdkObject.groupID);
		Log.d(TAG,"Inside onGCMsgListener gcSdkObject.msgID:"+gcSdkObject.msgID);
		Log.d(TAG,"Inside onGCMsgListener gcSdkObject.data:"+gcSdkObject.data);
		Log.d(TAG,"Inside onGCMsgListener gcSdkObject.phoneNumber:"+gcSdkObject.phoneNumber);
		Log.d(TAG,"Inside onGCMsgListener gcSdkObject.rootMsgID:"+gcSdkObject.rootMsgID);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1003;
			msg.arg1=event;
			msg.obj=gcSdkObject;
			workerHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onGCManagementListener(int event,GCMgmtObject gcMgmtObject) {
		Log.d(TAG,"Inside onGCManagementListener event:"+event);
		Log.d(TAG,"Inside onGCManagementListener gcMgmtObject.groupID:"+gcMgmtObject.groupID);
		Log.d(TAG,"Inside onGCManagementListener gcMgmtObject.groupName:"+gcMgmtObject.groupName);
		Log.d(TAG,"Inside onGCManagementListener gcMgmtObject.selectedNumber:"+gcMgmtObject.selectedNumber);
		Log.d(TAG,"Inside onGCManagementListener gcMgmtObject.phoneNumber:"+gcMgmtObject.phoneNumber);
		Log.d(TAG,"Inside onGCManagementListener gcMgmtObject.transID:"+gcMgmtObject.transID);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1002;
			msg.arg1=event;
			msg.obj=gcMgmtObject;
			workerHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onGCManagementGroupsList(int event, GCMgmtObject[] gcMgmtObject) {
		Log.d(TAG,"Inside onGCManagementGroupsList event:"+event);
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1005;
			msg.arg1=event;
			msg.obj=gcMgmtObject;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onGCManagementGetGroupImage(int event, GCMgmtObject[] gcMgmtObject) {
		Log.d(TAG,"Inside onGCManagementGetGroupImage command:"+event);
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1011;
			msg.arg1=event;
			msg.obj=gcMgmtObject;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onFTListener(int event, FtObject ftObject) {
		Log.d(TAG,"Inside onFTListener event:"+event);
		
		// A null transfer object is dropped before it reaches the worker.
		if(ftObject==null){
			return;
		}
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1007;
			msg.arg1=event;
			msg.obj=ftObject;
			workerHandler.sendMessage(msg);
		}
		
	}
	
	@Override
	public void onProfileInfoListener(int event,ProfileInfo profileInfo) {
		Log.d(TAG,"Inside onProfileInfoListener");
		
		// A null profile is dropped before it reaches the worker.
		if(profileInfo==null){
			return;
		}
		
		Log.d(TAG,"profileInfo.phoneNumber:"+profileInfo.phoneNumber);
		Log.d(TAG,"profileInfo.profileImagePath:"+profileInfo.profileImagePath);
		Log.d(TAG,"profileInfo.statusMsg:"+profileInfo.statusMsg);
		Log.d(TAG,"profileInfo.displayName:"+profileInfo.displayName);
		Log.d(TAG,"profileInfo.thumbnailPath:"+profileInfo.thumbnailPath);
		
		Log.d("APPTHREAD","Inside onProfileInfoListener android.os.Process.myTid():"+android.os.Process.myTid());
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1014;
			msg.arg1=event;
			msg.obj=profileInfo;
			workerHandler.sendMessage(msg);
		}
		
	}
	
	@Override
	public void onStreamDetailsListener(int event,StreamDetails streamDetails) {
		Log.d(TAG,"Inside onStreamDetailsListener event:"+event);
		
		// For events 91, 92, 96 and 97, streams from the local user's own id are not processed.
		// All other stream events are forwarded unchanged.
		if(event==91){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==92){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==96){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==97){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1008;
			msg.arg1=event;
			msg.obj=streamDetails;
			workerHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void onStreamStatusListener(int event, StreamStatus streamStatus) {
		Log.d(TAG,"Inside onStreamStatusListener event:"+event);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1009;
			msg.arg1=event;
			msg.obj=streamStatus;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onContactsAorListener(int event,HashMap<String,String> aorList) {
		
		Log.d(TAG,"Inside onContactsAorListener event:"+event);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1015;
			msg.arg1=event;
			msg.obj=aorList;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBridgeConferenceInviteListener(int event,
			FlowBridgeConfEvent flowBridgeConfEvent) {
		
		Log.d(TAG,"Inside onBridgeConferenceInviteListener event:"+event);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1012;
			msg.arg1=event;
			msg.obj=flowBridgeConfEvent;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBridgeConfGroupCreatedListener(int event, GCMgmtObject gcMgmtObject) {
		
		Log.d(TAG,"Inside onBridgeConfGroupCreatedListener event:"+event);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1016;
			msg.arg1=event;
			msg.obj=gcMgmtObject;
			workerHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBridgeConfGcMgmtListener(int event,	GcBridgeConfMgmtObject gcBridgeConfMgmtObject) {
		
		Log.d(TAG,"Inside onBridgeConfGcMgmtListener event:"+event);
		
		Message msg = workerHandler.obtainMessage();
		if(msg!=null){
			msg.what=1013;
			msg.arg1=event;
			msg.obj=gcBridgeConfMgmtObject;
			workerHandler.sendMessage(msg);
		}
		
	}
	
}
