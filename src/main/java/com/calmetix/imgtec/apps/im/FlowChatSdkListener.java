/*
 * Turns chat SDK callbacks into stored records and screen updates, using two message queues. Each
 * on*Listener callback runs on the SDK's thread and only wraps its payload in a Message for
 * workerHandler, this HandlerThread's own looper. On that Message, what picks the event family and
 * arg1 the SDK event. On the worker side, records are written through CallbackHandler.db, and a
 * follow-up Message is then posted to flowChatCallBackhandler on the main looper. Its
 * *OnMainThread methods refresh the chat list, chat window, notifications, stream players or
 * in-call screen. participantsHashTable keeps per-conference member state and is written from both
 * threads; failed bridge-conference requests come back as status events and are sent again with a
 * fresh transaction id.
 */
package com.calmetix.imgtec.apps.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.ConferenceMemberStruct;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import java.util.ArrayList;
import java.util.Hashtable;
import android.os.Bundle;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfEvent;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfStatus;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.sdk.chat.GCMgmtObject;
import com.calmetix.imgtec.sdk.chat.GCSdkObject;
import com.calmetix.imgtec.sdk.chat.GcBridgeConfMgmtObject;
import com.calmetix.imgtec.sdk.chat.ProfileInfo;
import com.calmetix.imgtec.sdk.chat.StreamDetails;
import com.calmetix.imgtec.sdk.chat.StreamStatus;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import java.util.HashMap;
import java.util.Map;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoLivePlayer;
import com.calmetix.imgtec.livevideo.imgmediaplayer.VideoStreamActivity;
import com.calmetix.imgtec.sdk.chat.ChatSdkObject;
import com.calmetix.imgtec.sdk.chat.ChatStatusObject;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.db.ChatBlockMuteInfo;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamStatusStruct;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.ImTypeEnum;
import com.calmetix.imgtec.systemsdk.api.db.LiveStreamDetailsStruct;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.content.ComponentName;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtGotUrl;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtService;
import com.calmetix.imgtec.sdk.chat.FlowBridgeConfUserStatus;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import java.util.Arrays;
import android.content.Context;
import android.media.AudioManager;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import android.text.TextUtils;
import com.calmetix.imgtec.apps.GetAorsOfAllContactsService;
import com.calmetix.imgtec.apps.GetAorOfEachContactIntentService;
import com.calmetix.imgtec.systemsdk.api.db.MessageInfoStatus;

// Routes incoming chat, group, file transfer, live stream and conference events
// to their handlers on the main thread.
/**
 * This is a worker thread that receives chat SDK events as messages. what selects the event kind,
 * arg1 carries the command, and obj carries the payload, whose type each case casts to. Messages
 * are handled one at a time on this thread's looper.
 *
 * Listener class for ChatSdkEvent's
 *
 * Receives chat SDK callbacks and only logs and forwards them. Each callback becomes a Message on
 * workerHandler: what selects the kind of work, arg1 carries the SDK event and obj carries the
 * payload. Database and UI work happens when workerHandler handles the message, not inside the
 * callback.
 *
 * SDK callbacks arrive here and are turned into Messages for handlers, so the receiving threads do
 * the database and UI work. The what codes (1002, 1013, 1017, 1018) must match what those handlers
 * switch on.
 *
 * Receives chat SDK callbacks on its own handler thread and forwards bridge-conference events to
 * the UI as message 1012 on flowChatCallBackhandler.
 *
 * Receives chat SDK callbacks and turns group events into database updates, chat title changes and
 * messages to flowChatCallBackhandler.
 *
 * SDK chat callbacks are handled on this HandlerThread, which writes to the database first. Screen
 * updates go out as Messages posted to flowChatCallBackhandler, and the matching *OnMainThread
 * methods read them back from msg.obj, arg1, arg2 and the data Bundle.
 *
 * Handles group-related chat events: name changes, admin promotion, and members
 * leaving or being removed.
 *
 * Class to intimate SDK Events to Global Handler
 *
 * SDK chat callbacks are turned into database changes and then posted to flowChatCallBackhandler
 * as what 1001, with arg1 selecting the kind of update.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener {

    /**
     * Handler on this thread's looper. It is assigned only in onLooperPrepared, which runs on the
     * new thread after start(), and every SDK callback below posts through it, so callbacks depend
     * on that step having run.
     */
    private Handler workerHandler;
    /**
     * Log tag shared by the worker and main-thread paths; the thread-id traces use their own tags
     * instead.
     */
    String TAG = FlowChatSdkListener.class.getSimpleName();

    /**
     * Maps a conference number to its member list. Worker case 1017 replaces a whole list.
     * addToConfJoinedList, removeFromConfJoinedList and updateJoinedParticipant edit lists on the
     * main thread, and getConfJoinedList hands out the live list. It stays null until one of those
     * paths creates it.
     */
    private Hashtable<String, ArrayList<ConferenceMemberStruct>> participantsHashTable = null;

    /**
     * Starting the thread here makes the listener live as soon as it is constructed.
     * flowChatCallBackhandler is a field initializer, so it already exists when start() runs.
     * workerHandler appears only once the new looper reaches onLooperPrepared.
     */
    public FlowChatSdkListener() {
        super("FlowChatSdk Worker Thread");
        start();
    }

    /**
     * Main-looper handler that receives results after worker-side processing. what names the
     * family: 1001 chat events, 1002 group management, 1003 group messages, 1005 to 1013 groups,
     * transfers, streams, images and conferences, and 2000 the lost-conference toast. arg1 carries
     * the event code the worker used. Unknown values of either do nothing.
     */
    private Handler flowChatCallBackhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // conference connection lost
                case 2000:
                    // Posted by handleFlowChatState when the chat connection drops while a
                    // bridge-conference call was released or stopped. A Toast needs a looper
                    // thread, so it is shown here rather than on the worker.
                    Toast.makeText(AppMain.mContext, AppMain.mContext.getResources().getString(R.string.conf_conn_lost), Toast.LENGTH_SHORT).show();
                    break;
                case 1001:
                    // arg1 is either the SDK event constant or the literal event code a worker
                    // method put in when it reposted (such as 11, 12, 13, 14, 15 or 50). Values
                    // with no matching case below are ignored.
                    switch (msg.arg1) {
                        case CHAT_SEND_RESP:
                            processDeliveryDisplayResponseOnMainThread(msg);
                            break;
                        case CHAT_MESSAGE:
                            processChatIncomingMessageOnMainThread(msg);
                            break;
                        case CHAT_DELIVERY_STATUS:
                            processChatDeliveryStatusOnMainThread(msg);
                            break;
                        case CHAT_TYPING_STATUS:
                            processChatTypingStatusOnMainThread(msg);
                            break;
                        case CHAT_MSG_EDIT:
                            processChatEditMessageOnMainThread(msg);
                            break;
                        case CHAT_MSG_REVOKE:
                            processChatRevokeMessageOnMainThread(msg);
                            break;
                        case GC_SEND_RESP:
                            // Group send responses go to the same chat-window status update as
                            // CHAT_DELIVERY_STATUS.
                            processChatDeliveryStatusOnMainThread(msg);
                            break;
                        case PRESENCE_STATUS:
                            processChatPresenceStatusonMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1002:
                    switch (msg.arg1) {
                        case CREATED_GROUP_BRIDGE_CONF:
                            msg.getData();
                            // Only the flow client with a chat list on screen is updated. The list
                            // getter is called again inside the try, so if the list has gone by
                            // then, the NullPointerException is caught and printed rather than
                            // stopping the main thread. The fixed code 27 and msg.obj go to
                            // updateReceivedChat.
                            if (AppUtils.isFlowClient() && ChatList.getChatListInstance() != null) {
                                try {
                                    ChatList.getChatListInstance().updateReceivedChat(27, true, msg.obj);
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case GROUP_BRIDGE_CONF_ADD_PAT:
                            participantAddedToConferenceonMainThread(msg);
                            break;
                        case GC_GROUP_CREATED:
                            // A non-flow client ignores group creation. For a flow client, a
                            // visible chat list takes the event directly.
                            if (AppUtils.isFlowClient()) {
                                if (ChatList.getChatListInstance() != null) {
                                    try {
                                        ChatList.getChatListInstance().updateReceivedChat(GC_GROUP_CREATED, true, msg.obj);
                                    } catch (NullPointerException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // no chat list on screen: notify the user instead
                                    Log.d(FlowChatSdkListener.this.TAG, "Chat list is null....");
                                    NotificationMgr.getInstance(AppMain.mContext)
                                            .showIncomingIMGroupCreatedNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(),
                                                    msg.obj, true);
                                }
                            }
                            break;
                        case GC_ADDED_TO_GROUP:
                            participantAddedToGroupChatonMainThread(msg);
                            break;
                        case GC_REMOVED_FROM_GROUP:
                            participantRemovedFromGroupChatOnMainThread(msg);
                            break;
                        case GC_EXITED_FROM_GROUP:
                            processExitFromGroupOnMainThread(msg);
                            break;
                        case GC_MADE_ADMIN:
                            processMadeAsAdminOnMainThread(msg);
                            break;
                        case GC_NAME_UPDATE:
                            processGroupNameUpdateOnMainThread(msg);
                            break;
                        case GC_IMAGE_UPDATE:
                            processGroupImageUpdateOnMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1003:
                    switch (msg.arg1) {
                        case GC_MESSAGE:
                            processIncomingGroupChatMessageOnMainThread(msg);
                            break;
                        case GC_MSG_EDIT:
                            processEditGroupChatMessageOnMainThread(msg);
                            break;
                        case GC_MSG_REVOKE:
                            processRevokeGroupChatMessageonMainThread(msg);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1005:
                    handleGetGroupsOnMainThread();
                    break;
                case 1006:
                    handleGroupChatFtOnMainThread(msg);
                    break;
                case 1007:
                    handleSingleChatFtOnMainThread(msg);
                    break;
                case 1008: {
                    // This family uses fixed arg1 values: one for a single-chat stream, one for a
                    // group stream, and two that both mean a stream URL reply. Any other arg1 is
                    // dropped.
                    if(msg.arg1 == 91) {
                        processSingleChatIncomingLiveStreamOnMainThread(msg);
                    }else if(msg.arg1 == 92){
                        processGroupChatIncomingLiveStreamOnMainThread(msg);
                    }
                    else if(msg.arg1 == 90 || msg.arg1 == 98){
                        processLiveStreamUrlsOnMainThread(msg);
                    }
                    break;
                }
                case 1009:{
                    handleLiveStreamStatusOnMainThread(msg);
                    break;
                }
                case 1010:{
                    handleLiveStreamStoponMainThread(msg);
                    break;
                }
                case 1011:
                    handleUpdateGroupsImagesOnMainThread();
                    break;
                // 1012 and 1013 carry the bridge-conference invite and membership results posted
                // by handleFlowBridgeConferenceInvite and handleFlowBridgeConferenceJoinLeft.
                case 1012:
                    handleFlowBridgeConferenceInviteOnMainThread(msg);
                    break;
                case 1013:
                    handleFlowBridgeConferenceJoinLeftOnMainThread(msg);
                    break;

                default:
                    break;
            }
        }
    };
	
	/**
	 * Runs once on the worker thread before its loop starts, so workerHandler is bound to the
	 * worker looper. Each case casts msg.obj to the payload type its callback stored, so a
	 * callback and its case must agree on that type for a given what.
	 */
	@Override
	protected void onLooperPrepared() {
	    super.onLooperPrepared();    
	    workerHandler = new Handler(getLooper()){
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            Log.d("WORKERTHREAD","Inside Thread workerHandler:"+android.os.Process.myTid());
	            int messageId = msg.what;
	            int command;
	            
	            // what is set only by this class's callbacks: 1001 chat and status, 1002 group
	            // management, 1003 group messages, 1004 connection state, 1005 group list, 1007
	            // transfers, 1008 stream details, 1009 stream status, 1011 group images, 1012
	            // conference notices, 1013 conference membership, 1014 profiles, 1015 address
	            // maps, 1016 conference groups, 1017 conference details, 1018 conference list.
	            switch(messageId) {
	            case 1001:
	            	{
	            		command = msg.arg1;
	            		// The payload stays untyped here because this family mixes ChatSdkObject
	            		// and ChatStatusObject; handleFlowChatMessaging casts it per event.
	            		handleFlowChatMessaging(command, msg.obj);
	            	}
	                break;
	            case 1002:
	            	{
	            		command = msg.arg1;
	            		GCMgmtObject gcChatManagementMsg = (GCMgmtObject)msg.obj;
	            		ArrayList<GroupMemberList> listOfGroupMembers = null;
	            		// The SDK member array is reshaped into GroupMemberList items holding the
	            		// number and admin flag. A missing object or array leaves the list null,
	            		// and handlers must accept that. Example: three entries in membersList
	            		// give a three-item list in the same order.
	            		if(gcChatManagementMsg != null && gcChatManagementMsg.membersList != null) {
	            			Log.d(TAG,"Inside onGCManagementListener GroupMember length:"+gcChatManagementMsg.membersList.length);
	            			listOfGroupMembers = new ArrayList<GroupMemberList>();
	            			for(int index=0; index < gcChatManagementMsg.membersList.length; index++){
	            				GroupMemberList listItem = new GroupMemberList();
	            				listItem.groupMember = gcChatManagementMsg.membersList[index].phoneNumber;
	            				listItem.isCordinator = gcChatManagementMsg.membersList[index].adminStatus;
	            				listOfGroupMembers.add(listItem);
	            			}
	            		}
	            		// The original management object goes along with the list, since handlers
	            		// read groupID, groupName, phoneNumber, selectedNumber and transID from
	            		// it.
	            		handleFlowGroupChatManagement(command, gcChatManagementMsg, listOfGroupMembers);
	            		
	            	}
	                break;
	            case 1003:
	            	{
		                command = msg.arg1;
		                GCSdkObject flowSDKMsg = (GCSdkObject) msg.obj; 
		                handleFlowGroupChatMessaging(command, flowSDKMsg);
	            	}
	                break;
	            case 1004:
	            	// Connection state messages carry no payload; only arg1 is read.
	            	command = msg.arg1;
	                handleFlowChatState(command);
	                if(command == CHAT_STATE_CONNECTED)
	                {
						//Getting Aor's of All Contacts after chat connection.
	                	CallbackHandler.isGetAorsThroughChatConnection = true;
	                	// This runs after handleFlowChatState, so the connected broadcast and the
	                	// group or conference requests have already gone out before the address
	                	// lookup for all contacts starts.
	                	CallbackHandler.getAorOfAllContacts(false);
	                }
	                
	                break;
	            case 1005:
	            	{
	            		command = msg.arg1;
		                GCMgmtObject[] flowSDKMsg = (GCMgmtObject[]) msg.obj;
		                if(command == GC_GET_GROUPS) {
		            			// Receiving the list clears the factory-launch flag. Later
		            			// connections in handleFlowChatState therefore take the branch
		            			// that asks for the conference list, not the full group, profile
		            			// and image fetch.
		            			AppUtils.setFactoryLaunchForGroups(AppMain.mContext, false);
			                	ArrayList<FlowGroupListStruct> groupList = null;
			                	// A null or empty array leaves groupList null. handleGetGroups
			                	// still runs and still posts 1005, so the screen refreshes even
			                	// when there are no groups.
			                	if(flowSDKMsg != null && flowSDKMsg.length > 0) {
			                		Log.d(TAG,"Inside onGCManagementGroupsList GroupList length:"+flowSDKMsg.length);
			                		groupList = new ArrayList<FlowGroupListStruct>();
			                		for(int index = 0; index < flowSDKMsg.length; index++) {
			                			FlowGroupListStruct lisstItem = new FlowGroupListStruct();
			                			lisstItem.groupId = flowSDKMsg[index].groupID;
			                			lisstItem.groupName = flowSDKMsg[index].groupName;
			                			lisstItem.whoCreatedGroup = flowSDKMsg[index].phoneNumber;
			                			lisstItem.timeStamp = flowSDKMsg[index].timeStamp;
			                			Log.d(TAG,"lisstItem.timeStamp:"+lisstItem.timeStamp);
			                			ArrayList<GroupMemberList> listOfGroupMembers = null;
			                			// Members are copied as in case 1002; a group with no
			                			// members keeps a null listOfGroupMembers.
			                			if(flowSDKMsg[index].membersList != null && flowSDKMsg[index].membersList.length > 0) {
			                				Log.d(TAG,"Inside onGCManagementListener GroupMember length:"+flowSDKMsg[index].membersList.length);
			                    			listOfGroupMembers = new ArrayList<GroupMemberList>();
			                    			for(int memberIndex=0; memberIndex < flowSDKMsg[index].membersList.length; memberIndex++){
			                    				GroupMemberList listItem = new GroupMemberList();
			                    				listItem.groupMember = flowSDKMsg[index].membersList[memberIndex].phoneNumber;
			                    				listItem.isCordinator = flowSDKMsg[index].membersList[memberIndex].adminStatus;
			                    				listOfGroupMembers.add(listItem);
			                    			}
			                			}
			                			lisstItem.listOfGroupMembers = listOfGroupMembers;
			                			groupList.add(lisstItem);
			                		}
			                	}
			                	// Groups are stored before the conference list is requested.
			                	handleGetGroups(groupList);
			                	
			                	// The conference list reply comes back through onBridgeConfGetList
			                	// as what 1018. That case looks up chat items by group id, so the
			                	// groups stored just above must already exist.
			                	FlowChat.getInstance().getBridgeConfList();
	        			}
		            }
	                break;
	            case 1007:
	            	{
	            		command = msg.arg1;
	            		FtObject flowChatSdkfileTransferMsg = (FtObject) msg.obj;
	            		// Both transfer kinds arrive under what 1007, and command picks the single
	            		// or group handler; any other command is dropped. Each handler chooses
	            		// 1007 or 1006 again for its main-thread message.
	            		if(command == FILE_TRANSFER) {
	            			Log.d(TAG,"Single Chat FT");
	            			handleSingleChatFt(command, flowChatSdkfileTransferMsg);
	            		}else if(command == GC_FILE_TRANSFER) {
	            			Log.d(TAG,"Group Chat FT");
	            			handleGroupChatFt(command, flowChatSdkfileTransferMsg);
	            		}
	            	}
	                break;
	            case 1008:
	            {
	            	command = msg.arg1;
	            	StreamDetails streamObj = (StreamDetails) msg.obj;
	            	// URL replies need nothing stored, so they go straight to the main thread with
	            	// the same what and arg1. Stream starts are stored first, and stops update the
	            	// stream record before the screen is told.
	            	if(command == LIVE_STREAM_URLS || command == GC_LIVE_STREAM_URLS) {
	                    Message liveStreamMsg = flowChatCallBackhandler.obtainMessage();
	                    if (liveStreamMsg != null) {
	                    	liveStreamMsg.what = 1008;
	                    	liveStreamMsg.arg1 = command;
	                    	liveStreamMsg.obj = streamObj;
	                    	flowChatCallBackhandler.sendMessage(liveStreamMsg);
	                    }
		    		}else if(command == LIVE_STREAM) {
		    			handleIncomingLiveStream(command, streamObj);
		    		}else if(command == GC_LIVE_STREAM) {
		    			handleIncomingLiveStream(command, streamObj); 
		    		}else if(command == LIVE_STREAM_STOP || command == GC_LIVE_STREAM_STOP) {
		    			handleLiveStreamStop(command,streamObj);
		    		}
	            }
	            	break;
	            case 1009:
	            {
	            	command = msg.arg1;
	            	StreamStatus streamStatusObj = (StreamStatus) msg.obj;
	            	handleLiveStreamStatus(command,streamStatusObj);
	            }
	            	break;
	                
	            case 1011:
	            	{	
	            		command = msg.arg1;	
	            		GCMgmtObject[] groupImageList = (GCMgmtObject[]) msg.obj;
	            		// Each entry sets the in-memory chat item's image path even when that path
	            		// is null, but updates the stored group only when a path is present. A
	            		// single 1011 message follows the whole loop; a null or empty array sends
	            		// none.
	            		if(groupImageList != null && groupImageList.length > 0) {
	            		for(int index = 0; index < groupImageList.length; index++) {
	            			String groupId = groupImageList[index].groupID;
		            		String photoId = groupImageList[index].groupImagePath;
		            		ChatUtils.ChatTitleItem conv = ChatUtils.getChatItemByGroupId(groupId);
		            		if(conv != null) {
		            			conv.groupImagePath = photoId;
		            		}
		            		if(photoId != null) {
		            			CallbackHandler.db.updateGroupImageFromGroupId(photoId, groupId);
		            		}	            					
	            		}	            			
	            		// Posted after every image is applied, so the main thread reads complete
	            		// data when it redraws.
	            		Message msgToUpdateGroupConv = flowChatCallBackhandler.obtainMessage();
            		    if (msgToUpdateGroupConv != null) {
            		    	msgToUpdateGroupConv.what = 1011;
            		    	flowChatCallBackhandler.sendMessage(msgToUpdateGroupConv);

            		    }		            			
	            		}	            			
	            	}
	                break;
	                
	            case 1012:
	            {	
            		command = msg.arg1;
            		FlowBridgeConfEvent flowChatBconfMsg = (FlowBridgeConfEvent)msg.obj;
            		handleFlowBridgeConferenceInvite(command, flowChatBconfMsg);
	            }
	                break;
	            case 1013:
	            {	
            		// Membership events are filtered before any history is written. When this user
            		// leaves, the conference record is deleted if the stored admin status is 0;
            		// otherwise it is set back to GC_BCONF_JOIN. A join or leave by someone else
            		// counts only while the local conference state is GC_BCONF_IN_CONF or
            		// GC_BCONF_JOIN.
            		command = msg.arg1;
            		GcBridgeConfMgmtObject flowGcBconfMgmtObjItem = (GcBridgeConfMgmtObject)msg.obj;
            		if(command == GROUP_BRIDGE_CONF_LEFT) {
            			if(flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    		int adminStatus = CallbackHandler.db.getGroupBconfAdminStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		if(adminStatus == 0) {
                        		CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(flowGcBconfMgmtObjItem.groupID, flowGcBconfMgmtObjItem.confNumber);
                    		}else {
                    			CallbackHandler.db.updateGroupBconfStatus(flowGcBconfMgmtObjItem.confNumber, GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal());
                    		}
            			}else {
                    		// The break further down leaves case 1013 entirely, so
                    		// handleFlowBridgeConferenceJoinLeft never sees those events.
                    		int bridgeConfStatus = CallbackHandler.db.getGroupBconfStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		// Ignore events for conferences we are not part of
                    		if(bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() ||
                    				bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                    			
                    		}else
                    			break;
            			}
                    		
            		}else if(command == GROUP_BRIDGE_CONF_JOIN) {
            			// A join by this user skips the status check and always reaches the shared
            			// handler.
            			if(!flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    		int bridgeConfStatus = CallbackHandler.db.getGroupBconfStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		if(bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() ||
                    				bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                    			
                    		}
                    		else
                    			break;
            			}
            		}else if (command == DELETED_GROUP_BRIDGE_CONF)
            		{
            			flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext));
            		}
            		// All other commands, plus the filtered events that pass, reach the shared
            		// handler, which fills in a missing timestamp.
            		handleFlowBridgeConferenceJoinLeft(command, flowGcBconfMgmtObjItem);
	            }
	                break;
	            case 1014:
	            {	
            		command = msg.arg1;
            		ProfileInfo item = (ProfileInfo)msg.obj;
            		switch (command) {
    					// Both detail events upsert one profile record keyed by phone number. An
    					// existing record is updated and a missing one is added, so a repeated
    					// event updates rather than adding a second profile.
    					case PROFILE_DETAILS:		
    					case PROFILE_REMOTE_DETAILS: {
    						{
    							String ftProfileId = item.phoneNumber;
    							FlowProfileInfoStruct ftProfileItem = CallbackHandler.db.getProfileWithUniqueId(ftProfileId);
    							boolean bNewEntry = false;
    							if(ftProfileItem == null) {
    								android.util.Log.d(TAG,"Is New Entry");
    								bNewEntry = true;
    								ftProfileItem = new FlowProfileInfoStruct();
    							}
    							ftProfileItem.uniqueId = ftProfileId;
    							ftProfileItem.profileName = item.displayName;
    							ftProfileItem.profileDob = item.dob;
    							ftProfileItem.profileGender = item.gender;
    							ftProfileItem.statusMsg = item.statusMsg;
    							ftProfileItem.thumbNailFilepath = item.thumbnailPath;
    							
    							if(bNewEntry)
    								CallbackHandler.db.addProfileInfo(ftProfileItem);
    							else
    								CallbackHandler.db.updateProfileInfo(ftProfileItem);
    	    					// When a contact photo screen has registered its handler, it gets
    	    					// message 206 at the front of its queue. obj is the thumbnail
    	    					// path, and the bundle is keyed NAME, NUMBER, PHOTOPATH,
    	    					// THUMBNAILPATH and STATUSMSG. Front of queue puts this profile
    	    					// change ahead of that screen's waiting work.
    	    					if(AppUtils.contactPhotohandler != null)
    	    					{	
    	    						Message photoPathMsg = AppUtils.contactPhotohandler.obtainMessage();
    	    						if (photoPathMsg != null)
    	    						{
    	    							photoPathMsg.what = 206;	
    	    							photoPathMsg.obj = item.thumbnailPath;
    	    							
    	    							Bundle bundle = new Bundle();
    	    							bundle.putString("NAME", item.displayName);
    	    							bundle.putString("NUMBER", item.phoneNumber);
    	    							bundle.putString("PHOTOPATH", item.profileImagePath);
    	    							bundle.putString("THUMBNAILPATH",item.thumbnailPath);
    	    							bundle.putString("STATUSMSG", item.statusMsg);
    	    							photoPathMsg.setData(bundle);
    	    							
    	    							AppUtils.contactPhotohandler.sendMessageAtFrontOfQueue(photoPathMsg);
    	    						}
    	    					}	    						
    	    					
    	    				}    						
    						break;
    					}
    					// Image events change only localFilePath, taken from profileImagePath, so
    					// the name, birth date, gender and status written by the detail events
    					// stay as they were.
    					case PROFILE_IMAGE:
    					case PROFILE_REMOTE_IMAGE:{
    						{
    							String ftProfileId = item.phoneNumber;
    									
    							FlowProfileInfoStruct ftProfileItem = CallbackHandler.db.getProfileWithUniqueId(ftProfileId);
    							boolean bNewEntry = false;
    							if(ftProfileItem == null) {
    								android.util.Log.d(TAG,"Is New Entry");
    								bNewEntry = true;
    								ftProfileItem = new FlowProfileInfoStruct();
    							}
    							ftProfileItem.uniqueId = ftProfileId;
    							ftProfileItem.localFilePath = item.profileImagePath;
    							if(bNewEntry)
    								CallbackHandler.db.addProfileInfo(ftProfileItem);
    							else
    								CallbackHandler.db.updateProfileInfo(ftProfileItem);
    						}    						
    						break;
	    						
            			}
            		}
            	}
                break;
	            case 1015:
	            {
	            	command = msg.arg1;
	            	HashMap<String, String> aorMap = (HashMap<String, String>) msg.obj;
	            	if(command == GET_AORS_LIST_OF_USERS) {
	            		// An empty map ends the case with no refresh messages and no per-contact
	            		// service start.
	            		if(aorMap.isEmpty())
	            			break;
	            		for(Map.Entry<String, String> entry : aorMap.entrySet()) {
	            			String key = entry.getKey();
	            			String value = entry.getValue();
	            			Log.d("AORMAP:", key + " = " + value);
	            			// An entry is kept only when both key and value have text. Otherwise
	            			// the key is dropped through CallbackHandler.removeKeyFromMap.
	            			if(key != null && key.length() > 0 && value != null && value.length() > 0) {
	            				Hashtable<String, String> flowClientList = AppMain.rcsAppMain.getFlowClientList();
	            				boolean alreadyStored = false;
	            				if(flowClientList != null) {
	            					// The check and the put run under the client list's own lock,
	            					// so other code that locks the same list sees either the old
	            					// or the new value. Example: with a=x cached, entry a=x sets
	            					// alreadyStored and skips the write, while a=y replaces the
	            					// value and is stored. If the list is null, nothing is cached
	            					// and every valid entry is written.
	            					synchronized (flowClientList) {
	            						String storedValue = flowClientList.get(key);
	            						if(storedValue != null && storedValue.equals(value)) {
	            							alreadyStored = true;
	            						}else {
	            							flowClientList.put(key, value);
	            						}
	            					}
	            				}
	            				// Only persist AORs that are new or changed
	            				if(!alreadyStored) {
	            					// A failing write is printed and the loop moves on to the next
	            					// entry.
	            					try {
	            						CallbackHandler.db.addFlowAor(key, value);
	            					} catch (Exception e) {
	            						e.printStackTrace();
	            					}
	            				}
	            			}else {
	            				CallbackHandler.removeKeyFromMap(key);
	            			}
	            		}
	            		// The pass's end, started by the request's acknowledgement, may have marked
	            		// the contacts before this answer came; they are marked again with it.
	            		if(!CallbackHandler.isFirstLoadingOfContacts)
	            			GetAorOfEachContactIntentService.startGetAorOfEachContactIntentService(AppMain.mContext);
	            		// Refresh the contact lists
	            		if (AppUtils.contactlisthandler != null) {
	            			// The four contact screens each get what 999 at the front of their
	            			// queues. A screen whose handler field is null has not registered and
	            			// is skipped.
	            			Message refreshMsg = AppUtils.contactlisthandler.obtainMessage();
	            			if (refreshMsg != null) {
	            				refreshMsg.what = 999;
	            				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(refreshMsg);
	            			}
	            		}
	            		if (AppUtils.expandableFlowContactslisthandler != null) {
	            			Message refreshMsg = AppUtils.expandableFlowContactslisthandler.obtainMessage();
	            			if (refreshMsg != null) {
	            				refreshMsg.what = 999;
	            				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(refreshMsg);
	            			}
	            		}
	            		if (AppUtils.transferaddcontactlisthandler != null) {
	            			Message refreshMsg = AppUtils.transferaddcontactlisthandler.obtainMessage();
	            			if (refreshMsg != null) {
	            				refreshMsg.what = 999;
	            				AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(refreshMsg);
	            			}
	            		}
	            		if (AppUtils.contactsTabsHandler != null) {
	            			Message refreshMsg = AppUtils.contactsTabsHandler.obtainMessage();
	            			if (refreshMsg != null) {
	            				refreshMsg.what = 999;
	            				AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(refreshMsg);
	            			}
	            		}
	            	}
	            }
	            	break;
	            case 1017:
	            	{
	            		
	            		command = msg.arg1;
	            		FlowBconfDetail flowBconfDetail = (FlowBconfDetail)msg.obj;
	            		
	            		// A fresh list is built for every details reply, so this conference's
	            		// member state is rebuilt entirely from the server's answer.
	            		ArrayList<ConferenceMemberStruct> listOfMembers = new ArrayList<ConferenceMemberStruct>();
	            		
            			if(participantsHashTable == null) {
            				participantsHashTable = new Hashtable<String, ArrayList<ConferenceMemberStruct>>();
	            		}
	            		for(int index =0; index < flowBconfDetail.flowBridgeConfUserStatusList.length; index++) {
	            			ConferenceMemberStruct memberObject = new ConferenceMemberStruct();
	            			memberObject.phoneNumber = flowBconfDetail.flowBridgeConfUserStatusList[index].phoneNumber;
	            			// Each status field maps 1 to true and every other value to false.
	            			// Example: joinStatus 1, muteStatus 0 and holdStatus 2 give a member
	            			// who is joined, not muted and not on hold.
	            			if(flowBconfDetail.flowBridgeConfUserStatusList[index].joinStatus == 1) {
	            				memberObject.isJoined = true;
	            			}else {
	            				memberObject.isJoined = false;
	            			}
		            		if(flowBconfDetail.flowBridgeConfUserStatusList[index].muteStatus == 1) {
		            			memberObject.isMuted = true;
		            		}else {
		            			memberObject.isMuted = false;
		            		}
		            		
		            		if(flowBconfDetail.flowBridgeConfUserStatusList[index].holdStatus == 1) {
	            				memberObject.isHold = true;
	            			}else {
	            				memberObject.isHold = false;
	            			}
		            		
	            			listOfMembers.add(memberObject);
	            		}
	            		// put replaces any list that the main-thread join and leave tracking built
	            		// for this conference number.
	            		participantsHashTable.put(flowBconfDetail.confNumber, listOfMembers);
	            		
	        			// The in-call message carries no payload, so the new details can be
	        			// reached only through getConfJoinedList.
	        			if (AppUtils.incallhandler != null) 
	        			{
	        			    Message msgToUpdateGroupConv = AppUtils.incallhandler.obtainMessage();
	        			    if (msgToUpdateGroupConv != null) {
	        			    	Log.i(TAG,"**** BRIDGE CONFERENCE PARTICIPANTS GET DETAILS ****");
	        			    	msgToUpdateGroupConv.what = CallbackHandler.eAppServiceState.BCONF_GET_PAT_DET.ordinal();
	        			    	AppUtils.incallhandler.sendMessage(msgToUpdateGroupConv);
	        			    }
	        			    else
	        			    	Log.i(TAG,"**** BRIDGE CONFERENCE PARTICIPANTS GET DETAILS INCALLHANDLER MESSAGE IS NULL ****");
	        			}
	        			else
	        			{
		        			Log.i(TAG,"**** BRIDGE CONFERENCE PARTICIPANTS GET DETAILS INCALLHANDLER IS NULL ****");
	        			}
	            	}
	            	break;
	            case 1018:
	            	{
	            		command = msg.arg1;
	            		FlowBridgeConfStatus[] flowBridgeConfList = (FlowBridgeConfStatus[])msg.obj;
	            		// Each conference with both ids is stored in GC_BCONF_JOIN, with the same
	            		// last argument 0 that the invite path uses for conferences created by
	            		// someone else.
	            		for(int index = 0; index < flowBridgeConfList.length; index++) {
	            			if(flowBridgeConfList[index].groupId != null && flowBridgeConfList[index].confNumber != null) {
		            			CallbackHandler.db.addGroupBconfInfo(flowBridgeConfList[index].groupId, flowBridgeConfList[index].confNumber, null, 
		            					GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal(), 0);
		            			
		            			ChatUtils.ChatTitleItem chat = ChatUtils.getChatItemByGroupId(flowBridgeConfList[index].groupId);
		            			if(chat != null) {
		            				// The chat handler is told only about groups that already have
		            				// a chat item whose contribution id equals the group id. The
		            				// conference status object is the payload.
		            				if(chat.contributionID.equals(flowBridgeConfList[index].groupId)) {
		            					System.out.println("groupid and chatid are same");
		            				if (AppUtils.chathandler != null) 
				        			{
		            					Message chatHandlerMsg = AppUtils.chathandler.obtainMessage();
				        			    if (chatHandlerMsg != null) {
				        			    	Log.i(TAG,"**** BRIDGE CONFERENCE GROUP_BRIDGE_CONF_GET_LIST ****");
				        			    	chatHandlerMsg.what = CallbackHandler.eAppServiceState.GROUP_BRIDGE_CONF_GET_LIST.ordinal();
				        			    	chatHandlerMsg.obj = flowBridgeConfList[index];
				        			    	AppUtils.chathandler.sendMessage(chatHandlerMsg);
				        			    }
				        			    else
				        			    	Log.i(TAG,"**** BRIDGE CONERENCE GROUP_BRIDGE_CONF_GET_LIST CHAT HANDLER MESSAGE IS NULL ****");
				        			}
	        			else
				        			{
					        			Log.i(TAG,"**** BRIDGE CONERENCE GROUP_BRIDGE_CONF_GET_LIST CHAT HANDLER IS NULL ****");
				        			}
		            				
		            				} 		            				
		            			}
	            			} 	            			
	            		}
	            	}
	            	break;
            	case 1016:
	            {
            		// Conference-group creation reuses case 1002's member conversion before
            		// handing off.
            		command = msg.arg1;
            		GCMgmtObject gcChatManagementMsg = (GCMgmtObject)msg.obj;
            		ArrayList<GroupMemberList> listOfGroupMembers = null;
            		if(gcChatManagementMsg != null && gcChatManagementMsg.membersList != null) {
            			Log.d(TAG,"Inside onGCManagementListener GroupMember length:"+gcChatManagementMsg.membersList.length);
            			listOfGroupMembers = new ArrayList<GroupMemberList>();
            			for(int index=0; index < gcChatManagementMsg.membersList.length; index++){
            				GroupMemberList listItem = new GroupMemberList();
            				listItem.groupMember = gcChatManagementMsg.membersList[index].phoneNumber;
            				listItem.isCordinator = gcChatManagementMsg.membersList[index].adminStatus;
            				listOfGroupMembers.add(listItem);
            			}
            		}
            		handleFlowBridgeConfGroupCreated(command, gcChatManagementMsg, listOfGroupMembers);
		    		
	            }
	                break;
	            }
	        }
	    };
	}

    
    /* 
     * Handle all the Flow Object callbacks related to chat sdk and redirect them to appropriate callback handler
     */
    private void handleFlowChatMessaging(int event, Object arg) {


        switch (event) {

        case CHAT_SEND_RESP:
            ChatStatusObject chatSendResponse = (ChatStatusObject) arg;
            // A send response whose status is not 1, 2 or 3 is ignored.
            if (chatSendResponse.status == 1) {
                handleFlowChatSendResponse(chatSendResponse);
            } else if ((chatSendResponse.status == 2) ||
                    (chatSendResponse.status == 3)) {
                // The event code is passed on so the report handler can choose its single or group
                // branch; it compares this code with 10 and 20.
                handleFlowChatReportSendResponse(event, chatSendResponse);
            }
            break;


        case CHAT_MESSAGE:
            ChatSdkObject obj = (ChatSdkObject)arg;
            processChatIncomingMessage(obj);

            break;

        case GC_SEND_RESP:
            ChatStatusObject groupChatSendResponse = (ChatStatusObject) arg;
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
            // A null status object skips the block check but is still forwarded, and the
            // main-thread handler then reads its status field.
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
            // Typing events from this user's own number are dropped, so the screen never shows
            // this user as typing.
            if (IncomingGroupIsTypingStatus.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))
                break;
            ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(IncomingGroupIsTypingStatus.phoneNumber);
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
            // Presence is unpacked into its three fields; processPresenceUpdate rebuilds them into
            // a FlowChatPresence for the main thread.
            processPresenceUpdate(status, timeStamp, uniqueId);

            break;

        case 1110:
            ChatStatusObject aorObj = (ChatStatusObject) arg;
            // The acknowledgement of an address request starts the contact address service with a
            // load flag derived from the response code.
            processAorAckResponse(aorObj);

            break;

        // Each of these codes reports a bridge-conference request coming back. The retry routine
        // picks the request to repeat from the object's status, not from this event.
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

        default:
            break;
        }
    }

    /*
     * Handler function to handle all the internal operations of bridge conference failure cases and retry for the operations accordingly.
     */

    private void handleFlowBridgeConferenceRetry(ChatStatusObject chatStatusObj) {

        if (chatStatusObj.respCode == 200) {
            //Resp code 200 is SUCCESS so no need to retry
            return;
        }
        // status carries the retry event code of the failed bridge conference request
        switch (chatStatusObj.status) {

        case 2014:
            // The join retry needs only the group id, conference number and new id from the failed
            // request.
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
            // Member addition puts the conference number first, then the group id and the phone
            // number to add.
            FlowChat.getInstance().addToGroupBridgeConf(chatStatusObj.confNumber,
                    chatStatusObj.groupID, chatStatusObj.phoneNumber, addGrpTid);
            break;

        case 2021:
            long endTid = AppMain.getServerUtcTimeNow();
            // The end retry passes null as its first argument and copies the isContinue flag from
            // the failed attempt.
            FlowChat.getInstance().sendBridgeConferenceEndRequest(null,
                    chatStatusObj.groupID, chatStatusObj.confNumber, chatStatusObj.isContinue, endTid);
            break;

        case 2022:
            long delGrpTid = AppMain.getServerUtcTimeNow();
            FlowChat.getInstance().deleteGroupOfBridgeConf(chatStatusObj.groupID, delGrpTid);
            break;

        case 2023:
            // The invite is rebuilt only while a current call with a session object exists. The
            // group name is looked up from the stored group, and the initiator flag is taken from
            // the call session. If any of these is missing, the retry is skipped.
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
            // The three lookups carry no transaction id.
            FlowChat.getInstance().getDetailsOfBridgeConf(chatStatusObj.confNumber, chatStatusObj.groupID);
            break;

        case 2025:
            FlowChat.getInstance().isBridgeConfPresent(chatStatusObj.confNumber, chatStatusObj.groupID);
            break;

        case 2026:
            FlowChat.getInstance().getBridgeConfList();
            break;
        case 2027:
            // The group is recreated from what is stored for it. A group with no stored
            // participants is not retried.
            String newGrpName = CallbackHandler.db.getGroupNameFromGroupId(chatStatusObj.groupID);
            ArrayList<String> listMembers = CallbackHandler.db.getParticipantsListByContibutionId(chatStatusObj.groupID);
            if ((listMembers == null) || (listMembers.size() <= 0))
                return;
            long createTid = AppMain.getServerUtcTimeNow();
            // Example: stored participants [a, b] become the array {a, b}, sent with the stored
            // group name and a new id.
            String[] participants = listMembers.toArray(new String[listMembers.size()]);
            FlowChat.getInstance().createGroupForBridgeConf(newGrpName, participants, createTid);
            break;
        default:
            break;
        }

    }

    /**
     * Handles what 1010 from handleLiveStreamStop. It stops the live player for that stream id if
     * the player exists, then redraws the open chat window. Each screen call is wrapped, so a
     * screen that closes in between only prints a trace.
     */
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

    /**
     * Handles what 1009 after handleLiveStreamStatus has stored the counts. Like and dislike
     * counts go to the live player if it exists, otherwise to the stream activity, never both.
     * Comments are passed one at a time the same way. The chat window refresh runs for every
     * event.
     */
    private void handleLiveStreamStatusOnMainThread(Message msg) {

        Log.d(TAG, "Inside handleLiveStreamStatusOnMainThread");
        StreamStatus obj = (StreamStatus) msg.obj;
        int event = msg.arg1;

        if(event == LIVE_STREAM_LIKE) {
            if(VideoLivePlayer.getVideoLivePlayerInstance() != null) {
                try {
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
        } else if(event == LIVE_STREAM_DISLIKE) {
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
        } else if(event == LIVE_STREAM_COMMENT) {
            // The worker posts comment events only when commentsList is non-empty, so this loop
            // can read its length. Example: two comments give two LiveStreamStatusStruct objects
            // with the same streamID and phoneNumber.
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

        if(Chat.getChatInstance() != null) {
            try {
                Chat.getChatInstance().refreshChatWindow();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Handles the single-chat stream message posted by processSingleChatIncomingLiveStream. With
     * the chat list visible, it passes the bundle's IS_NEW_ITEM so the list knows whether to add a
     * row. Otherwise a notification is shown, unless checkUserChatWindowOpen found this contact's
     * window open and already pushed the stream into it.
     */
    private void processSingleChatIncomingLiveStreamOnMainThread(Message msg) {

        Log.d(TAG, "Inside processSingleChatIncomingLiveStreamOnMainThread");
        StreamDetails obj = (StreamDetails) msg.obj;
        int event = msg.arg2;

        if(AppUtils.isFlowClient()) {
            if(ChatList.getChatListInstance() != null ) {

                Log.d(TAG, "Chat list is not null....");

                try {
                    // Message.getData creates an empty bundle when none was set, so a missing flag
                    // reads as false.
                    boolean is_new_item = msg.getData().getBoolean("IS_NEW_ITEM");
                    ChatList.getChatListInstance().updateReceivedChat(LIVE_STREAM, is_new_item, obj);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } else {
                Log.d(TAG, "Chat list is null....");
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

    /**
     * Group variant. The chat list is always told the row exists (false), and the open-window
     * check and the notification use the group id.
     */
    private void processGroupChatIncomingLiveStreamOnMainThread(Message msg) {

        Log.d(TAG, "Inside processGroupChatIncomingLiveStreamOnMainThread");
        StreamDetails obj = (StreamDetails) msg.obj;

        if(AppUtils.isFlowClient()) {
            if(ChatList.getChatListInstance() != null ) {
                try {
                    ChatList.getChatListInstance().updateReceivedChat(GC_LIVE_STREAM, false, obj);   
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // The window check is keyed by group id, so a window open on the sender's single
                // chat does not suppress the notification.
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


    /**
     * Handles 1011 only when the main tab is on its first tab (index 0) and the chat list exists.
     * The image paths were already applied on the worker thread.
     */
    private void handleUpdateGroupsImagesOnMainThread() {

        Log.d(TAG, "Inside handleUpdateGroupsImagesOnMainThread");
        if (MainTabActivity.getMainTabActivity() != null) {

            if (MainTabActivity.getMainTabActivity().getCurrentTab() == 0) {
                if (ChatList.getChatListInstance() != null) {
                    try {
                        ChatList.getChatListInstance().updateReceivedChat(GC_GET_ALL_IMAGES, false, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Handles 1005 the same way, letting the chat list reload the groups that handleGetGroups
     * stored.
     */
    private void handleGetGroupsOnMainThread() {

        Log.d(TAG, "Inside handleGetGroupsOnMainThread");
        if (MainTabActivity.getMainTabActivity() != null) {

            if (MainTabActivity.getMainTabActivity().getCurrentTab() == 0) {
                if (ChatList.getChatListInstance() != null) {
                    try {
                        ChatList.getChatListInstance().updateReceivedChat(GC_GET_GROUPS, false, null);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the stopped stream's forward value to 0 before telling the main thread, so a screen
     * that reads the stream after the message sees the stop. A null object is ignored.
     */
    private void handleLiveStreamStop(int event, StreamDetails obj) {

        Log.d(TAG, "Inside handleLiveStreamStop");
        if(obj == null)
            return;

        CallbackHandler.db.updateLiveStreamForwardWithStreamId(0,obj.streamID);
        Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            message.what = 1010;
            message.arg1 = event;
            message.obj = obj;
            flowChatCallBackhandler.sendMessage(message);
        }

    }

    /**
     * Stores like and dislike counts, or each comment, then posts 1009 carrying the original
     * StreamStatus. A comment event with no comments, and any other event, posts nothing.
     */
    private void handleLiveStreamStatus(int event, StreamStatus obj) {

        Log.d(TAG, "Inside handleLiveStreamStatus");
        if(obj == null)
            return;

        if(event == LIVE_STREAM_LIKE) {
            Log.d(TAG, "LIVE_STREAM_LIKE obj.streamID:"+ obj.streamID);
            CallbackHandler.db.updateLiveStreamLikeCountWithStreamId(obj.likeCount,obj.streamID);
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1009;
                message.arg1 = event;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        } else if(event == LIVE_STREAM_DISLIKE) {
            Log.d(TAG, "LIVE_STREAM_DISLIKE obj.streamID:"+ obj.streamID);
            CallbackHandler.db.updateLiveStreamDisLikeCountWithStreamId(obj.dislikeCount,obj.streamID);
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1009;
                message.arg1 = event;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        } else if(event == LIVE_STREAM_COMMENT) {

            // Comments are stored one at a time, each with the stream id and the commenter's
            // number as both phone number and unique id.
            if((obj.commentsList != null) && (obj.commentsList.length > 0)) {

                for(int i=0; i < obj.commentsList.length; i++) {
                    LiveStreamStatusStruct stat = new LiveStreamStatusStruct();

                    stat.streamID = obj.streamID;
                    stat.comment = obj.commentsList[i];
                    stat.phoneNumber = obj.phoneNumber;
                    stat.uniqueId = obj.phoneNumber;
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

    /**
     * Called after the stream is stored; blocked senders or a missing number stop here. A new
     * single-chat window is created when none exists, otherwise the existing one moves up, and
     * IS_NEW_ITEM records which of the two happened.
     */
    private void processSingleChatIncomingLiveStream(StreamDetails obj, ImHistory history) {

        Log.d(TAG, "Inside processSingleChatIncomingLiveStream");
        if(obj == null)
            return;
        if(obj.phoneNumber == null)
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(obj.phoneNumber);
        if((info!=null ) && (info.blockedValue == 1)) {
            Log.d(TAG, "This contact is blocked :" + obj.phoneNumber);
            return;
        }
        boolean is_new_item = true;
        ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByUri(obj.phoneNumber);
        if (item == null) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(obj.phoneNumber);
            ChatUtils.CreateChatWindow(list, 0, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
            is_new_item = true;
        } else {
            ChatUtils.updateChatWindowPosition(item, false);
            is_new_item = false;
        }

        Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            message.what = 1008;
            message.arg1 = LIVE_STREAM;
            message.obj = obj;
            Bundle b = new Bundle();
            b.putBoolean("IS_NEW_ITEM", is_new_item);

            message.setData(b);
            flowChatCallBackhandler.sendMessage(message);
        }
    }


    /**
     * Group follow-up. Streams started by this user and streams in blocked groups stop here, the
     * group's chat item moves up if present, and the main thread is told only for the flow client.
     */
    private void processGroupChatIncomingLiveStream(StreamDetails obj, ImHistory history) {

        Log.d(TAG, "Inside processGroupChatIncomingLiveStream");
        if(obj == null)
            return;

        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.phoneNumber:"+ obj.phoneNumber);
        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.msgID:"+ obj.streamID);
        Log.d(TAG, "Inside processGroupChatIncomingLiveStream obj.groupID:"+ obj.groupID);

        if (obj.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
            return;
        }

        // Group streams are blocked by group id, not by sender.
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(obj.groupID);
        if ((info != null) && (info.blockedValue == 1)) {
            Log.d(TAG, "This contact is blocked :" + obj.groupID);
            return;
        }

        ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(obj.groupID);
        if (item != null) {
            ChatUtils.updateChatWindowPosition(item, false);
        }

        if(AppUtils.isFlowClient()) {
            Message message = flowChatCallBackhandler.obtainMessage();
            if (message != null) {
                message.what = 1008;
                message.arg1 = GC_LIVE_STREAM;
                message.obj = obj;
                flowChatCallBackhandler.sendMessage(message);
            }
        }
    }
	
	/**
	 * Stores an incoming stream and its history entry, then hands off by chat type. The block
	 * check uses the group id when it has text, otherwise the sender's number. Forwarding is
	 * always allowed (allowForward 1). The history message id is the stream id, so the stream,
	 * history and status records share one key.
	 */
	private void handleIncomingLiveStream(int event,StreamDetails streamDetails){
		Log.d(TAG,"Inside handleIncomingLiveStream");
		
		if(streamDetails!=null){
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
			liveStreamDetails.allowForward=1;
			liveStreamDetails.duration=streamDetails.duration;
			liveStreamDetails.streamTitle=streamDetails.streamTitle;
			
			// For LIVE_STREAM, both phoneNumber and groupID hold the sender, so the stream is
			// filed under that conversation; every other event keeps the real group id.
			if(event==LIVE_STREAM){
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
			
			// The stream record is stored before its history entry and status record.
			CallbackHandler.db.addLiveStream(liveStreamDetails);
			
			ImHistory imHistory = new ImHistory();
			
			imHistory.message="Live Stream";
			imHistory.msg_typ=MessageType.IN;
			imHistory.messageID=streamDetails.streamID;
			imHistory.time=streamDetails.timeStamp;
			
			// Group streams are filed under the group with the sender as uri; single streams use
			// the sender for both.
			if(event==GC_LIVE_STREAM){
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
			
			// Incoming streams start as report pending.
			imHistory.deliveryStatus=DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING;
			imHistory.accountID=CoreSystem.getIMSI();
			
			CallbackHandler.db.addImHistory(imHistory);
			
			LiveStreamStatusStruct liveStreamStatus =new LiveStreamStatusStruct();
			
			liveStreamStatus.streamID=streamDetails.streamID;
			// The status record copies the history keys, so it is filed under the same
			// conversation.
			liveStreamStatus.uniqueId=imHistory.uniqueId;
			liveStreamStatus.phoneNumber=imHistory.uri;
			
			CallbackHandler.db.addLiveStreamStatus(liveStreamStatus);
			
			// A non-null groupID selects the group follow-up, otherwise the single-chat one.
			if(streamDetails.groupID!=null){
				processGroupChatIncomingLiveStream(streamDetails, imHistory);
			}else{
				processSingleChatIncomingLiveStream(streamDetails,imHistory);
			}
		}
	}
	
	/**
	 * Rebuilds local group state from a full group list. For each group it fills in the creator,
	 * creates a chat window, stores the group as connected with this user as coordinator, and adds
	 * a created-by status entry and the members. The chat URI list is emptied afterwards, so the
	 * history reload and image request run whenever groups arrived. 1005 is posted every time.
	 */
	private void handleGetGroups(ArrayList<FlowGroupListStruct> list){
		
		Log.d(TAG,"Inside handleGetGroups");
		
		if(list!=null && list.size()>0){
			
			for(int i=0;i<list.size();i++){
				FlowGroupListStruct listItem=list.get(i);
				// A missing or empty creator is taken to be this user, which later makes the
				// status text read as created by you.
				if(listItem.whoCreatedGroup==null) {
					listItem.whoCreatedGroup = AppUtils.getFlowUserId(AppMain.mContext);
				}
				if(listItem!=null && listItem.whoCreatedGroup!=null){
					
					if(listItem.whoCreatedGroup.length() == 0) {
						listItem.whoCreatedGroup = AppUtils.getFlowUserId(AppMain.mContext);
					}
					
					// Member numbers are flattened for chat-window creation; a group with no
					// members gets an empty list.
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
					// Every synced group marks this user as coordinator, whoever created it.
					groupInfo.isCoordinator=true;
					
					// The chat window is created before the group record is stored.
					ChatUtils.CreateChatWindow(participantsList, -1L, GlobalData.eChatType.GROUP_CHAT, false, listItem.groupName,listItem.groupId);
					
					CallbackHandler.db.addGroupInfo(groupInfo);
					
					ImHistory imHistory = new ImHistory();
					
					// The status text names this user, or the creator's contact display name, or
					// else the creator's number.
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
					
					Calendar c = Calendar.getInstance();
					// The message id is the current local time to the millisecond. time carries
					// the server's group timestamp, so the entry sorts by when the group was
					// created.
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
					
					// Members are stored under the group id after the status entry, and the chat
					// item is then marked connected.
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupInfo.contribId, listItem.listOfGroupMembers, groupInfo);
					ChatUtils.updateFlowGroupChatStatusWithGroupId(listItem.groupId, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
				}
			}
			// removeAll with the list itself empties it.
			ChatUtils.chatUriList.removeAll(ChatUtils.chatUriList);
		}
		
		// The history reload runs only when the list is empty. When groups were present, all group
		// images are also requested; their answer comes back through onGCManagementGetGroupImage
		// as what 1011.
		if(ChatUtils.chatUriList!=null && ChatUtils.chatUriList.isEmpty()){
			
			ChatUtils.fillChatHistoryList();
			
			if(list!=null && list.size()>0){
				FlowChat.getInstance().getAllGroupsImages();
			}
		}
		
		// Posted even for a null or empty list, so the chat tab always gets a chance to redraw
		// after a sync.
		Message msg = flowChatCallBackhandler.obtainMessage();
		if(msg!=null){
			msg.what=1005;
			flowChatCallBackhandler.sendMessage(msg);
		}
	}
	
	/**
	 * Acts on connection state. For 40 it broadcasts a connected action, starts the download
	 * server and marks chat as registered. It then either runs the first-launch fetch of groups,
	 * profile and image, or asks for the conference list and resends pending chats; it ends by
	 * sending the push token. For 41 it broadcasts a disconnected action, marks chat unregistered,
	 * reconnects unless the network is down, and tears down a bridge-conference call. The intent
	 * is broadcast for every state, with no action set for other values.
	 */
	private void handleFlowChatState(int state){
		Intent intent=new Intent();
		boolean sendNotification = false;
		
		if(state==40){
			intent.setAction("com.calmetix.imgtec.apps.im.chat.RMQ_CONNECTED");
			
			AppMain.rcsAppMain.startDownloadServer(AppMain.mContext);
			
			AppMain.setIsFlowChatRegistred(true);
			
			if(AppUtils.isFactoryLaunchForGroups(AppMain.mContext)){
				Log.d(TAG,"This is the factory launching");
				
				// The three request results are only logged; the answers are handled when the
				// matching callbacks arrive.
				int ret=FlowChat.getInstance().getGroupList();
				Log.d(TAG,"GetGroupList ret:"+ret);
				
				
				int ret2 = FlowChat.getInstance().getProfileDetails();
				Log.d(TAG,"Get ProfileDetails Res:"+ret2);
				
				int ret3 = FlowChat.getInstance().getProfileImage();
				Log.d(TAG,"Get getProfileImage Res:"+ret3);
			}else{
				
				FlowChat.getInstance().getBridgeConfList();
				
				// Pending chats are resent only once server time has been set to a nonzero value.
				if(AppMain.serverTimeInMills!=0){
					ChatUtils.sendPendingPageChat();
				}
			}
			
			// The token is looked up for the current app version and sent only when it has text;
			// the SDK's return value is only logged.
			String registrationID=ApiUtils.getGcmRegistrationId(AppMain.mContext, AppUtils.getAppVersion(AppMain.mContext));
			if(registrationID!=null && registrationID.trim().length()>0){
				int ret=FlowChat.getInstance().updateDeviceToken(registrationID);
				Log.d(TAG,"updateDeviceToken ret:"+ret);
			}
		}else if(state==41){
			intent.setAction("com.calmetix.imgtec.apps.im.chat.RMQ_DISCONNECTED");
			AppMain.setIsFlowChatRegistred(false);
			
			// Reconnection is skipped while the network-down flag is set.
			if(!CallbackHandler.nwDownFlag){
				AppMain.rcsAppMain.connectToRabbitMQ(true);
			}
			//Tear down a bridge conference call that is in progress
			if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
				if(CallbackHandler.call != null) {
					CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
					if(session != null) {
						// If the session stores a conference number to dial, that conference's
						// record is deleted first. Then a terminating conference call is released
						// or an originating one stopped, and either case posts the 2000 toast.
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
		// The broadcast goes through LocalBroadcastManager, so only receivers in this process get
		// it.
		LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
		
		Log.d("APPTHREAD","Broadcasting RMQ connection intent:"+state);
	}
	
	/**
	 * Runs on the SDK's thread and does no work beyond filtering. Messages without a sender are
	 * dropped, edits and revokes sent by this user are dropped, and other event kinds are ignored.
	 * The rest become what 1001 on the worker.
	 */
	@Override
	public void onSCMsgListener(int event,ChatSdkObject chatSdkObject) {
		Log.d(TAG,"Inside onSCMsgListener event:"+event);
		Log.d(TAG,"Inside onSCMsgListener msgId:"+chatSdkObject.msgID);
		Log.d(TAG,"Inside onSCMsgListener data:"+chatSdkObject.data);
		Log.d(TAG,"Inside onSCMsgListener remoteNumber:"+chatSdkObject.phoneNumber);
		Log.d(TAG,"Inside onSCMsgListener timeStamp:"+chatSdkObject.timeStamp);
		
		Log.d("APPTHREAD","Inside Thread onSCMsgListener:"+android.os.Process.myTid());
		if(chatSdkObject.phoneNumber==null){
			return;
		}
		if(event==CHAT_MESSAGE){
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1001;
				msg.arg1=event;
				msg.obj=chatSdkObject;
				workerHandler.sendMessage(msg);
			}
		}else if(event==CHAT_MSG_EDIT){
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
			
		}else if(event==CHAT_MSG_REVOKE){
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
	
	/**
	 * Connection state changes go to the front of the worker queue as 1004, so they are handled
	 * before events already waiting there. All other status events queue normally as 1001 with the
	 * status object.
	 */
	@Override
	public void onChatStatusListener(int event,ChatStatusObject chatStatusObject) {
		Log.d(TAG,"Inside onChatStatusListener event:"+event);
		
		Log.d("APPTHREAD","Inside Thread onChatStatusListener:"+android.os.Process.myTid());
		if(event==CHAT_STATE_CONNECTED || 
				event==CHAT_STATE_DISCONNECTED){
			Message msg = workerHandler.obtainMessage();
			if(msg!=null){
				msg.what=1004;
				msg.arg1=event;
				
				workerHandler.sendMessageAtFrontOfQueue(msg);
			}
		}else{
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
		
		if(event==LIVE_STREAM){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==GC_LIVE_STREAM){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==LIVE_STREAM_STOP){
			if(streamDetails.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))){
				return;
			}
		}else if(event==GC_LIVE_STREAM_STOP){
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

    @Override
    public void onBridgeConfGetDetais(int result, String groupId, String confNumber,
                            FlowBridgeConfUserStatus[] flowBridgeConfUserStatusList){
        if (groupId == null || confNumber == null || flowBridgeConfUserStatusList == null ||
                flowBridgeConfUserStatusList.length <=0) {
            return;
        }
        FlowBconfDetail fBconfDetail = new FlowBconfDetail();
        fBconfDetail.groupId = groupId;
        fBconfDetail.confNumber = confNumber;
        fBconfDetail.flowBridgeConfUserStatusList = new FlowBridgeConfUserStatus[flowBridgeConfUserStatusList.length];
        // Arrays.copyOf copies the array but not the status objects in it, so later changes to the
        // SDK's array do not reach the queued message.
        fBconfDetail.flowBridgeConfUserStatusList = Arrays.copyOf(flowBridgeConfUserStatusList, flowBridgeConfUserStatusList.length);
        Message message = workerHandler.obtainMessage();
        if (message != null) {
            message.what = 1017;
            message.arg1 = result;
            message.obj = fBconfDetail;
            workerHandler.sendMessage(message);
        }

    }

    @Override
    public void onBridgeConfGetList(int result, FlowBridgeConfStatus[] flowBridgeConfStatusList){
        if (flowBridgeConfStatusList == null) {
            return;
        }
        Message message = workerHandler.obtainMessage();
        if (message != null) {
            message.what = 1018;
            message.arg1 = result;
            message.obj = flowBridgeConfStatusList;
            workerHandler.sendMessage(message);
        }
    }



    @Override
    public void onGetFileUrlListener(long memoryId, String filename, String fileURL) {
        String fileId = String.valueOf(memoryId);

        UploadFtGotUrl upFtGotUrlObj = new UploadFtGotUrl(fileId, filename, fileURL);
        Intent upLtGotUrlServiceIntent = new Intent(AppMain.mContext, UploadFtService.class);
        upLtGotUrlServiceIntent.setAction
                ("com.calmetix.imgtec.apps.im.uploadfile.GOT_URL");
        upLtGotUrlServiceIntent.putExtra("gotUrlObj", upFtGotUrlObj);
        ComponentName name = AppMain.mContext.startService(upLtGotUrlServiceIntent);
        if (name == null) {
            Log.d(TAG, "name NULLLlllllllllllllll");
        } else {
            Log.d(TAG, "name :" + name);
        }
    }

    @Override
    public void onBridgeConfIsPresent(int result,FlowBridgeConfStatus flowBridgeConfStatus ) {
        if (AppUtils.chathandler != null) {
            Message message = AppUtils.chathandler.obtainMessage();
            if (message != null) {
                Log.i(TAG, "**** BRIDGE CONFERENCE IS PRESENT ****");
                message.what = CallbackHandler.eAppServiceState.BCONF_IS_PRESENT.ordinal();
                message.obj = flowBridgeConfStatus;
                AppUtils.chathandler.sendMessage(message);
            } else {
                Log.i(TAG, "**** BRIDGE CONERENCE IS PRESENT CHAT HANDLER MESSAGE IS NULL ****");
            }
        } else {
            Log.i(TAG, "**** BRIDGE CONERENCE IS PRESENT CHAT HANDLER IS NULL ****");
        }
    }

    /**
     * Handles URL replies posted from worker case 1008. The stream activity receives the details
     * and the original event in arg1; nothing happens when it is not open.
     */
    public void processLiveStreamUrlsOnMainThread(Message message) {
        Log.d(TAG, "Inside processLiveStreamUrlsOnMainThread event:");
        StreamDetails streamDetails = (StreamDetails) message.obj;
        if (VideoStreamActivity.getVideoStreamActivity() != null) {
            try {
                VideoStreamActivity.getVideoStreamActivity().processLiveVideoStreamUrls(streamDetails,message.arg1);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Writes conference membership changes into history and tells the screens. Case 2010 adds a
     * participant and creates the group locally when it is unknown; 2004 and 2005 record a join or
     * leave; 2003 deletes the group's chat. A missing timestamp is filled with server UTC now. The
     * ring tone plays only for unmuted groups and for changes made by someone else.
     */
    private void handleFlowBridgeConferenceJoinLeft(int eventType, GcBridgeConfMgmtObject gcObject) {
        ImHistory ImHistoryObj;
        boolean isConfJoin = false;
        if (gcObject.timeStamp == null) {
            gcObject.timeStamp = String.valueOf(AppMain.getServerUtcTimeNow());
        }


        switch (eventType) {
            case 2010: {
                ArrayList<GroupMemberList> lGrpList = null;
                // The member list is converted as in worker case 1002 and stays null when the
                // object carries none.
                if (gcObject != null && gcObject.membersList != null) {
                    Log.d(TAG, "Inside onGCManagementListener GroupMember length:" + gcObject.membersList.length);
                    lGrpList = new ArrayList<GroupMemberList>();
                    for (int i = 0; i < gcObject.membersList.length; i++) {
                        GroupMemberList grpMemInfo = new GroupMemberList();
                        grpMemInfo.groupMember = gcObject.membersList[i].phoneNumber;
                        grpMemInfo.isCordinator = gcObject.membersList[i].adminStatus;
                        lGrpList.add(grpMemInfo);
                    }

                }
                Log.d(TAG, "Inside participantAddedToGroupChat");
                if (gcObject == null) {
                    return;
                }

                // Blocked groups stop here, before any record or screen changes.
                ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcObject.groupID);
                if (chatBlockMuteInfo != null && (chatBlockMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + gcObject.groupID);
                    return;
                }

                GroupInfo groupInfoObj = null;
                groupInfoObj = CallbackHandler.db.getGroupChatDetailsByContribId(gcObject.groupID);
                // A known group returns to connected in memory and in its stored record. When this
                // user is the one added, the participants are stored with the self-added variant.
                if (groupInfoObj != null) {

                    // Mark the known group and its chat item as connected.
                    groupInfoObj.status = SessionStatus.SESS_STAT_CONNECTED;
                    ChatUtils.ChatTitleItem chatTitleItem = ChatUtils.getChatItemByContributionID(gcObject.groupID);
                    if (chatTitleItem != null) {
                        chatTitleItem.sessionStatus = GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED;
                        ChatUtils.updateChatWindowPosition(chatTitleItem,false);
                    }

                    CallbackHandler.db.updateGroupChatStatusByContribId(gcObject.groupID, SessionStatus.SESS_STAT_CONNECTED.ordinal());
                    // Self being added is stored along with the selected number.
                    if ((gcObject.selectedNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))) {
                        CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(gcObject.groupID, lGrpList, groupInfoObj);
                    } else {
                        CallbackHandler.db.addGroupChatParticipantsWithGroupId(gcObject.groupID, lGrpList, groupInfoObj);
                    }
                } else {
                    // An unknown group is created from the event: a chat window, a group record
                    // with this user not the coordinator, the members and a connected status.
                    ArrayList<String> ToAddr = new ArrayList<String>();
                    for (int i = 0; i < lGrpList.size(); i++) {
                        ToAddr.add(lGrpList.get(i).groupMember);
                        Log.d(TAG, "lGrpList.get(i).groupMember:" + lGrpList.get(i).groupMember);
                    }
                    GroupInfo groupInfo = new GroupInfo();
                    groupInfo.groupName = gcObject.groupName;
                    groupInfo.isCoordinator = false;
                    groupInfo.subject = gcObject.groupName;
                    groupInfo.groupName = gcObject.groupName;
                    groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
                    groupInfo.contribId = gcObject.groupID;
                    ChatUtils.CreateChatWindow(ToAddr, -1L, GlobalData.eChatType.GROUP_CHAT, false,
                            gcObject.groupName, gcObject.groupID);
                    CallbackHandler.db.addGroupInfo(groupInfo);
                    CallbackHandler.db.addGroupChatParticipantsWithGroupId(groupInfo.contribId, lGrpList, groupInfo);
                    ChatUtils.updateFlowGroupChatStatusWithGroupId(gcObject.groupID,
                            GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
                }

                // The added number also joins the chat item's in-memory member list.
                ChatUtils.addGroupChatParticipantWithGroupId(gcObject.groupID, gcObject.selectedNumber);

                ContactInfo participantAddedContactDetails = CallbackHandler.contact.getContactByUri(gcObject.selectedNumber);
                ContactInfo contactInfoObj = CallbackHandler.contact.getContactByUri(gcObject.phoneNumber);

                ImHistoryObj = new ImHistory();
                // The status text takes one of three viewpoints: this user was added, this user
                // added someone, or two other people. Contact display names are used when present,
                // otherwise numbers. Example: with no contacts, number A adding number B gives A,
                // the added text, then B.
                if (participantAddedContactDetails != null && participantAddedContactDetails.displayName != null) {
                    if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.selectedNumber)) {
                        if (contactInfoObj != null && contactInfoObj.displayName != null) {
                            ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added_you);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
                        }
                    } else {
                        if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.phoneNumber)) {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            } else {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        } else {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added) + participantAddedContactDetails.displayName;
                            }
                        }
                    }
                } else {
                    if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.selectedNumber)) {
                        if (contactInfoObj != null && contactInfoObj.displayName != null) {
                            ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added_you);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added_you);
                        }
                    } else {
                        if (AppUtils.getFlowUserId(AppMain.mContext).equals(gcObject.phoneNumber)) {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            } else {
                                ImHistoryObj.message = AppMain.mContext.getString(R.string.you) + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        } else {
                            if (contactInfoObj != null && contactInfoObj.displayName != null) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.added) + gcObject.selectedNumber;
                            }
                        }
                    }

                }

                ImHistoryObj.uri = gcObject.selectedNumber;
                ImHistoryObj.msg_typ = MessageType.IN;
                // The id is the group id followed by System.nanoTime(); for group g1 at nanoTime
                // 42 it is g142.
                ImHistoryObj.messageID = gcObject.groupID + System.nanoTime();
                ImHistoryObj.uniqueId = gcObject.groupID;
                ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                ImHistoryObj.subSessType = SubSessionType.SUB_SESS_STATUS;
                ImHistoryObj.accountID = CoreSystem.getIMSI();

                // The text is copied onto the event object because the main-thread handler and the
                // chat list read it from there.
                gcObject.message = ImHistoryObj.message;
                ImHistoryObj.time = gcObject.timeStamp;
                ImHistoryObj.imTypeEnum = ImTypeEnum.GROUP_IM;
                // The entry is filed as an already displayed group status entry.
                CallbackHandler.db.addImHistory(ImHistoryObj);

                // The in-call screen hears of the addition whichever screen is shown.
                if (AppUtils.incallhandler != null) {
                    Message message = AppUtils.incallhandler.obtainMessage();
                    if (message != null) {
                        Log.i(TAG, "**** ADDED_PARTICIPANT_TO_CONFERENCE ****");
                        message.what = CallbackHandler.eAppServiceState.ADDED_PARTICIPANT_TO_CONFERENCE.ordinal();
                        message.obj = gcObject;
                        AppUtils.incallhandler.sendMessage(message);
                    }
                }
                // Screen rule used throughout: with the chat screen hidden, the main thread is
                // told only when the default client mode is not VOIP; with the chat screen shown,
                // it is always told.
                if (GlobalData.isChatScreenShown == false) {
                    if (ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        Message message = flowChatCallBackhandler.obtainMessage();
                        if (message != null) {
                            message.what = 1002;
                            message.arg1 = GROUP_BRIDGE_CONF_ADD_PAT;
                            message.obj = gcObject;
                            flowChatCallBackhandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = flowChatCallBackhandler.obtainMessage();
                    if (message != null) {
                        message.what = 1002;
                        message.arg1 = GROUP_BRIDGE_CONF_ADD_PAT;
                        message.obj = gcObject;
                        flowChatCallBackhandler.sendMessage(message);
                    }
                }
                // The ring tone plays only for unmuted groups and for additions made by someone
                // else.
                if ((chatBlockMuteInfo == null || (chatBlockMuteInfo.muteValue != 1)) &&
                        (!(gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))))) {
                    CallbackHandler.playNotificationRingTone();
                }
                // The participant's status is set to 1 last, after history and screens are
                // updated.
                ChatUtils.updateGroupChatParticipantStatusWithGroupId(gcObject.groupID, gcObject.selectedNumber, 1);
            }
            break;

            // A join sets the flag and falls through into the leave case, so both share one body
            // that differs only in wording and in the self-leave record.
            case 2004:
                isConfJoin = true;
            case 2005: {
                ChatBlockMuteInfo chatBlockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcObject.groupID);
                if (chatBlockMuteInfo != null && (chatBlockMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + gcObject.groupID);
                    return;
                }

                // The event timestamp, defaulted above, is the entry's time.
                ImHistoryObj = new ImHistory();
                ImHistoryObj.time = gcObject.timeStamp;
                if (gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    if (isConfJoin) {
                        ImHistoryObj.message = AppMain.mContext.getString(R.string.you_joined_to_bridge_conf);
                    } else {
                        ImHistoryObj.message = AppMain.mContext.getString(R.string.you_left_conference);
                    }
                    ImHistoryObj.msg_typ = MessageType.OUT;
                    ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    // When this user leaves, the conference is stored again in GC_BCONF_JOIN with
                    // last argument 0, provided the event carried a conference number.
                    if (isConfJoin == false) {
                        if(gcObject.confNumber != null) {
                            CallbackHandler.db.addGroupBconfInfo(gcObject.groupID,gcObject.confNumber,null,GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal(),0);
                        } else {
                            Log.d(TAG, "eventObj.confNumber is null for this group id:" + gcObject.groupID);
                        }
                    }
                } else {
                    if (isConfJoin) {
                        Log.d(TAG, "eventObj.groupId:" + gcObject.groupID);
                        Log.d(TAG, "eventObj.confNumber:" + gcObject.confNumber);
                    }
                    ImHistoryObj.msg_typ = MessageType.IN;

                    // Another member's entry names them by contact display name, else by number.
                    ContactInfo contactInfoObj = CallbackHandler.contact.getContactByUri(gcObject.phoneNumber);
                    if (contactInfoObj != null) {
                        if (contactInfoObj.displayName != null){
                            if (isConfJoin) {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                            } else {
                                ImHistoryObj.message = contactInfoObj.displayName + AppMain.mContext.getString(R.string.left_conference);
                            }
                        } else {
                            if(isConfJoin) {
                                ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                            } else {
                                ImHistoryObj.message = gcObject.phoneNumber+AppMain.mContext.getString(R.string.left_conference);
                            }
                        }
                    } else {
                        if (isConfJoin) {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.joined_to_bridge_conf);
                        } else {
                            ImHistoryObj.message = gcObject.phoneNumber + AppMain.mContext.getString(R.string.left_conference);
                        }
                    }
                    ImHistoryObj.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                gcObject.message = ImHistoryObj.message;
                ImHistoryObj.messageID = gcObject.messageId;
                // Join and leave are both filed with the conference-end sub-session type and the
                // event's message id.
                ImHistoryObj.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                ImHistoryObj.uniqueId = gcObject.groupID;
                ImHistoryObj.uri = gcObject.phoneNumber;
                ImHistoryObj.accountID = CoreSystem.getIMSI();
                ImHistoryObj.imTypeEnum = ImTypeEnum.GROUP_IM;
                CallbackHandler.db.addImHistory(ImHistoryObj);

                // The group's chat item moves up when it exists.
                ChatUtils.ChatTitleItem chatTitleItem = ChatUtils.getChatItemByGroupId(gcObject.groupID);
                if (chatTitleItem != null) {
                    ChatUtils.updateChatWindowPosition(chatTitleItem,false);
                }

                // Same screen rule as case 2010, except IS_CHAT_RECEIVED is also set while the
                // chat screen is hidden.
                if (GlobalData.isChatScreenShown == false) {
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext)
                            != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        Message message = flowChatCallBackhandler.obtainMessage();
                        if (message != null) {
                            message.what = 1013;
                            message.arg1 = eventType;
                            message.obj = gcObject;
                            flowChatCallBackhandler.sendMessage(message);
                        }
                    }
                } else {
                    Message message = flowChatCallBackhandler.obtainMessage();
                    if (message != null) {
                        message.what = 1013;
                        message.arg1 = eventType;
                        message.obj = gcObject;
                        flowChatCallBackhandler.sendMessage(message);
                    }
                }

                // The ring tone plays for unmuted groups when someone else joined or left.
                if(((chatBlockMuteInfo == null || (chatBlockMuteInfo.muteValue != 1)) &&
                        (!(gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))))) {
                    CallbackHandler.playNotificationRingTone();
                }
            }
            break;

            case 2003: {
                // The group chat is deleted locally with both flags true, and the group-details
                // screen is told to close with DISCARD_SCREEN. The chat list is told in every
                // case, and no history entry is written.
                CallbackHandler.db.deleteGroupChatByContribId(gcObject.groupID, true, true);
                if (AppUtils.groupChatDetailsHandler != null) {
                    Message message = AppUtils.groupChatDetailsHandler.obtainMessage();
                    if (message != null) {
                        message.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
                        message.obj = gcObject.groupID;
                        AppUtils.groupChatDetailsHandler.sendMessage(message);
                    }
                } else {
                    Log.i(TAG, "groupChatDetailsHandler Handler is null");
                }

                Message message = flowChatCallBackhandler.obtainMessage();
                if (message != null) {
                    message.what = 1013;
                    message.arg1 = eventType;
                    message.obj = gcObject;
                    flowChatCallBackhandler.sendMessage(message);
                }
                // The ring tone plays when someone else deleted the group, without a mute check.
                if (!gcObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }

                break;
            }
        }
    }

    /**
     * Routes group message events by fixed code to edit, revoke or new-message handling; other
     * codes are ignored.
     */
    private void handleFlowGroupChatMessaging(int eventType, GCSdkObject gcObject) {
        switch (eventType) {
            case 24:
                processEditGroupChatMessage(gcObject);
                break;

            case 25:
                processRevokeGroupChatMessage(gcObject);
                break;

            case 21:
                processIncomingGroupChatMessage(gcObject);
                break;
        }
    }

    /**
     * Handles conference invite, end, and the hold, unhold, mute and unmute notices. Each builds a
     * history entry worded for who acted, updates the stored conference state, moves the group up
     * the chat list and posts 1012. A blocked group returns before any of that.
     */
    private void handleFlowBridgeConferenceInvite(int requestId, FlowBridgeConfEvent eventObj) {
        int bridgeConfStatus = 0;
        Message msg = null;
        ImHistory imHistory = null;
        ContactInfo ci = null;

        // A missing timestamp is filled with server UTC now before any case reads it.
        if(eventObj.timeStamp == null) {
            eventObj.timeStamp = String.valueOf(AppMain.getServerUtcTimeNow());
        }
        switch(requestId) {
            case 2000: // bridge conference invite
                // The presence query is sent before the block check, so it goes out even for
                // blocked groups.
                FlowChat.getInstance().isBridgeConfPresent(eventObj.confNumber, eventObj.groupId);
                ChatBlockMuteInfo blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                // The entry takes the event's timestamp.
                imHistory = new ImHistory();
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    // A conference created by this user is stored as GC_BCONF_IN_CONF with last
                    // argument 1. One created by someone else is stored as GC_BCONF_JOIN with 0.
                    imHistory.msg_typ = MessageType.OUT;
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    imHistory.message = AppMain.mContext.getString(R.string.invited_you_bridge_conf);
                    bridgeConfStatus = GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal();
                    CallbackHandler.db.addGroupBconfInfo(eventObj.groupId, eventObj.confNumber, eventObj.subject, bridgeConfStatus, 1);
                } else {
                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                    Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                    bridgeConfStatus = GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal();
                    CallbackHandler.db.addGroupBconfInfo(eventObj.groupId, eventObj.confNumber, eventObj.subject, bridgeConfStatus, 0);
                    imHistory.msg_typ = MessageType.IN;
                    // The inviter is named by contact display name, or by number when there is no
                    // contact or no name.
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + ci.displayName;
                        } else {
                            imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + eventObj.createdBy;
                        }
                    } else {
                        imHistory.message = AppMain.mContext.getString(R.string.invited_to_bridge_conf) + " " + eventObj.createdBy;
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                // subject and message are both overwritten with the history text, so the UI reads
                // the same sentence from either field.
                eventObj.subject = imHistory.message;
                imHistory.messageID = eventObj.messageId;
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;

                // The invite is stored as a group entry with the invite sub-session type and the
                // event's message id.
                CallbackHandler.db.addImHistory(imHistory);
                eventObj.message = imHistory.message;
                // update the order of latest messages...
                ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                // With the chat screen hidden, IS_CHAT_RECEIVED is raised and, outside VOIP mode,
                // the entry is also added to the chat messages map. With the chat screen shown,
                // the message is posted directly.
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;

                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                        ChatUtils.setChatMessagesMap(imHistory);
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                // The ring tone plays for unmuted groups when someone else sent the invite.
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }
                break;
            case 2001: // bridge conference end
                // The stored status is read first. An end notice from someone else for a
                // conference not in GC_BCONF_IN_CONF or GC_BCONF_JOIN is ignored, with no history
                // and no UI change.
                int status = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                imHistory = new ImHistory();
                // The entry takes the event's timestamp.
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    // When this user ended the conference, the entry is outgoing and the matching
                    // call is ended too.
                    imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf_by_you);
                    imHistory.msg_typ = MessageType.OUT;
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                    // the conf was ended by this user: terminate the matching call
                    CallSession callSession = null;
                    String confNumberTobeDial = null;

                    // If the current call dials this conference, the in-call screen is asked to
                    // end it. Without an in-call screen, the call is released directly. If only
                    // the group id matches, the call is released.
                    if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex) && (CallbackHandler.call != null)) {
                        callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                        if(callSession != null) {
                            confNumberTobeDial = callSession.getBconfNumberTobeDial();
                            if(eventObj.confNumber.equals(confNumberTobeDial)) {
                                if(AppUtils.incallhandler != null) {
                                    Message msg1 = AppUtils.incallhandler.obtainMessage();
                                    if(msg1 != null) {
                                        Log.i(TAG, "**** ENDCALL ****");
                                        msg1.what = CallbackHandler.eAppServiceState.ENDCALL_BCONF_MT.ordinal();
                                        AppUtils.incallhandler
                                                .sendMessage(msg1);
                                        // When a Bluetooth headset is connected, the SCO link is
                                        // turned off and audio switched to the speakerphone after
                                        // the end request.
                                        if (CallbackHandler.audiomgr
                                                .isBluetoothHeadsetConnected()) {
                                            AudioManager audioManager = (AudioManager) AppMain.mContext
                                                    .getSystemService(Context.AUDIO_SERVICE);
                                            audioManager
                                                    .setBluetoothScoOn(false);
                                            audioManager.stopBluetoothSco();
                                            audioManager.setSpeakerphoneOn(true);
                                        }

                                    }
                                } else {
                                    CallbackHandler.call.releaseCall(
                                            ApiUtils.activeAOR,
                                            callSession.getSessionId(),
                                            false, 0,
                                            4096);
                                }
                            } else {
                                Log.d(TAG, "Self Relesing call:" + callSession.getGroupIdOfBconf());
                                Log.d(TAG, "Self eventObj.groupId:" + eventObj.groupId);
                                if(eventObj.groupId.equals(callSession.getGroupIdOfBconf())) {
                                    Log.d(TAG, "Self Relesing call:" + callSession.getBconfNumberTobeDial());
                                    Log.d(TAG, "Self eventObj.confNumber:" + eventObj.confNumber);
                                    CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                            callSession.getSessionId(),
                                            false, 0,
                                            4096);
                                }
                            }
                        }
                    }
                    // The conference record is removed after the call handling, whether or not a
                    // call was found.
                    CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);
                } else {
                    // A notice from someone else needs the conference to be in a joined or
                    // joinable state.
                    if(status != GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() && status != GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                        break;
                    }
                    imHistory.msg_typ = MessageType.IN;
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + ci.displayName;
                        } else {
                            imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + eventObj.createdBy;
                        }
                    } else {
                        imHistory.message = AppMain.mContext.getString(R.string.ended_you_bridge_conf) + " by " + eventObj.createdBy;
                    }

                    int state = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                    Log.d(TAG, "State:" + state);
                    // Call teardown and record deletion run only when the state read again here is
                    // not GC_BCONF_IDLE.
                    if(state != GroupChatBridgeConfStates.GC_BCONF_IDLE.ordinal()) {
                        CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);

                        CallSession callSession = null;
                        String confNumberTobeDial = null;

                        if(ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex) && (CallbackHandler.call != null)) {
                            callSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
                            if(callSession != null) {
                                confNumberTobeDial = callSession.getBconfNumberTobeDial();
                                if(eventObj.confNumber.equals(confNumberTobeDial)) {
                                    if(AppUtils.incallhandler != null) {
                                        Message msg1 = AppUtils.incallhandler.obtainMessage();
                                        if(msg1 != null) {
                                            Log.i(TAG, "**** ENDCALL ****");
                                            msg1.what = CallbackHandler.eAppServiceState.ENDCALL_BCONF_MT.ordinal();
                                            AppUtils.incallhandler
                                                    .sendMessage(msg1);
                                            if (CallbackHandler.audiomgr
                                                    .isBluetoothHeadsetConnected()) {
                                                AudioManager audioManager = (AudioManager) AppMain.mContext
                                                        .getSystemService(Context.AUDIO_SERVICE);
                                                audioManager
                                                        .setBluetoothScoOn(false);
                                                audioManager.stopBluetoothSco();
                                                audioManager.setSpeakerphoneOn(true);
                                            }
                                        }
                                    } else {
                                        CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                                callSession.getSessionId(),
                                                false, 0,
                                                4096);
                                    }
                                } else {
                                    Log.d(TAG, "Relesing call:" + callSession.getGroupIdOfBconf());
                                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                                    if(eventObj.groupId.equals(callSession.getGroupIdOfBconf())) {
                                        Log.d(TAG, "Relesing call:" + callSession.getBconfNumberTobeDial());
                                        Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                                        CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
                                                callSession.getSessionId(),
                                                false, 0,
                                                4096);
                                    }
                                }
                            }
                        }
                        CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(eventObj.groupId, eventObj.confNumber);
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                // Both directions file the end with the conference-end sub-session type, the
                // event's message id and the creator as uri.
                imHistory.messageID = eventObj.messageId;
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;

                CallbackHandler.db.addImHistory(imHistory);
                eventObj.message = imHistory.message;
                item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }
                break;
            case 2006: // hold
            case 2007: // unhold
            case 2008: // mute
            case 2009: // unmute
                // These notices count only while the local state is GC_BCONF_IN_CONF. Anything
                // else is dropped before the block check.
                status = CallbackHandler.db.getGroupBconfStatusFromConfNumber(eventObj.confNumber);
                if(status != GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal())     // discard
                    break;
                blMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(eventObj.groupId);
                if((blMuteInfo != null) && (blMuteInfo.blockedValue == 1)) {
                    Log.d(TAG, "This contact is blocked :" + eventObj.groupId);
                    return;
                }
                // The entry takes the event's timestamp.
                imHistory = new ImHistory();
                imHistory.time = eventObj.timeStamp;
                // now check if this is "out"/"in"
                if(eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    imHistory.msg_typ = MessageType.OUT;
                    // Each of the four codes has its own wording, and the same code-to-text
                    // mapping repeats for named and unnamed senders below.
                    if(requestId == 2008) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_muted_bridge_conf);
                    } else if(requestId == 2009) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_unmuted_bridge_conf);
                    } else if(requestId == 2006) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_hold_bridge_conf);
                    } else if(requestId == 2007) {
                        imHistory.message = AppMain.mContext.getString(R.string.you_unhold_bridge_conf);
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                } else {
                    Log.d(TAG, "eventObj.groupId:" + eventObj.groupId);
                    Log.d(TAG, "eventObj.confNumber:" + eventObj.confNumber);
                    imHistory.msg_typ = MessageType.IN;
                    // Another member is named by contact display name, else by number.
                    if((ci = CallbackHandler.contact.getContactByUri(eventObj.createdBy)) != null) {
                        if(ci.displayName != null) {
                            if(requestId == 2008) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.muted_bridge_conf);
                            } else if(requestId == 2009) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                            } else if(requestId == 2006) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.hold_bridge_conf);
                            } else if(requestId == 2007) {
                                imHistory.message = ci.displayName + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                            }
                        } else {
                            if(requestId == 2008) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.muted_bridge_conf);
                            } else if(requestId == 2009) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                            } else if(requestId == 2006) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.hold_bridge_conf);
                            } else if(requestId == 2007) {
                                imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                            }
                        }
                    } else {
                        if(requestId == 2008) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.muted_bridge_conf);
                        } else if(requestId == 2009) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unmuted_bridge_conf);
                        } else if(requestId == 2006) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.hold_bridge_conf);
                        } else if(requestId == 2007) {
                            imHistory.message = eventObj.createdBy + AppMain.mContext.getString(R.string.unhold_bridge_conf);
                        }
                    }
                    imHistory.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
                }
                // The history object is filled only so its text can go onto the event; it is not
                // stored.
                eventObj.subject = imHistory.message;
                imHistory.messageID = eventObj.messageId;
                imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                imHistory.uniqueId = eventObj.groupId;
                imHistory.uri = eventObj.createdBy;
                imHistory.accountID = CoreSystem.getIMSI();
                imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;
                // dont store in localDB
                eventObj.message = imHistory.message;
                // The group's chat item moves up even though nothing was stored.
                item = ChatUtils.getChatItemByGroupId(eventObj.groupId);
                if (item != null) {
                    ChatUtils.updateChatWindowPosition(item, false);
                }
                if(!GlobalData.isChatScreenShown) {
                    GlobalData.IS_CHAT_RECEIVED = true;
                    if(ApiUtils.getDefaultClientMode(AppMain.mContext) != ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) {
                        // The unread count across all chats rides in arg2, but only on the
                        // hidden-screen path; on the shown path arg2 stays 0.
                        int unreadMsgCount = ChatUtils.getUnreadChatUsersAllMsgCount();
                        Log.i(TAG, "getUnreadChatUsersCount:" + unreadMsgCount);
                        msg = flowChatCallBackhandler.obtainMessage();
                        if(msg != null) {
                            msg.what = 1012;
                            msg.arg1 = requestId;
                            msg.arg2 = unreadMsgCount;
                            msg.obj = eventObj;
                            flowChatCallBackhandler.sendMessage(msg);
                        }
                    }
                } else {
                    msg = flowChatCallBackhandler.obtainMessage();
                    if(msg != null) {
                        msg.what = 1012;
                        msg.arg1 = requestId;
                        msg.obj = eventObj;
                        flowChatCallBackhandler.sendMessage(msg);
                    }
                }
                // only hold/unhold by others rings
                if((blMuteInfo == null || blMuteInfo.muteValue != 1) &&
                        (requestId == 2006 || requestId == 2007) &&
                        !eventObj.createdBy.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    CallbackHandler.playNotificationRingTone();
                }
                break;
        }
    }

	/**
	 * Finishes creating a group made for a bridge conference (event 2002). When this user created
	 * it, the temporary id derived from transID is replaced by the server group id in memory and
	 * in storage, the chat list is told through a bundle, and startBridgeConf places the call.
	 * When someone else created it, the group is stored or refreshed locally and the user is
	 * alerted.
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

			// Member numbers are also flattened into a plain string list for chat-window creation
			// and for the bundle's URILIST.
			ArrayList<String> urilist = new ArrayList<String>();
			for (int i = 0; i < grpMemberList.size(); i++) {
				urilist.add(grpMemberList.get(i).groupMember);
				Log.d(TAG,
						"lGrpList.get(i).groupMember:"
								+ grpMemberList.get(i).groupMember);
			}

			if (groupObj.phoneNumber.equals(AppUtils
					.getFlowUserId(AppMain.mContext))) {
				// transID as a string is the id the group was stored under locally before the
				// server assigned groupID.
				String tempGroupID = String.valueOf(groupObj.transID);

				GroupInfo groupInfo = CallbackHandler.db
						.getGroupChatDetailsByContribId(String
								.valueOf(tempGroupID));

				// With a stored group, the record is renamed in place and marked connected, with
				// this user as coordinator.
				if (groupInfo != null) {
					groupInfo.groupName = groupObj.groupName;
					groupInfo.subject = groupObj.groupName;
					groupInfo.confUri = groupObj.groupImagePath;
					groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
					groupInfo.contribId = groupObj.groupID;
					groupInfo.isCoordinator = true;

					// The in-memory chat item is moved to the server id before the stored records
					// are.
					ChatUtils.updateTempGroupIdWithGroupId(tempGroupID,groupObj.groupID);
					ChatUtils.addGroupMembersInChatTitleItem(groupObj.groupID,grpMemberList);

					// The stored group, its messages and its members are moved to the server id;
					// members use the self-added variant.
					CallbackHandler.db.updateGroupInfo(groupInfo, tempGroupID);
					CallbackHandler.db.updateGroupIdWithMessageId(tempGroupID,groupObj.groupID);
					CallbackHandler.db.addGroupChatParticipantsWithGroupIdInSelfNumberAdded(
									groupObj.groupID, grpMemberList,groupInfo);
					
					// The item is looked up by the new id, so the rename above must already have
					// happened.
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
						msg.arg1 = eventType;

						// Bundle keys read on the main thread: GROUP_URILIST (members), URILIST
						// (numbers), SUBJECT, FLOW_CHAT_GROUP_ID, and IS_NEW_ITEM, which is false
						// here because the row already exists. obj is the SDK group object.
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("GROUP_URILIST",
								grpMemberList);
						bundle.putStringArrayList("URILIST", urilist);
						bundle.putString("SUBJECT", groupObj.groupName);
						bundle.putString("FLOW_CHAT_GROUP_ID", groupObj.groupID);
						bundle.putBoolean("IS_NEW_ITEM", false);

						msg.setData(bundle);

						msg.obj = groupObj;

						flowChatCallBackhandler.sendMessage(msg);

					}
					
					ChatUtils.updateChatWindowPosition(item,true);

					// The conference is started only after the group exists under its server id,
					// since startBridgeConf passes that id to the call.
					startBridgeConf(groupObj.groupID, groupObj.groupName);
				}
				else {
					// Without a stored group, creation needs a chat item under the temporary id;
					// with none, the event is dropped.
					ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(tempGroupID);
					
					if(item == null)
						return;

					groupInfo = new GroupInfo();
					groupInfo.groupName = groupObj.groupName;
					groupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
					groupInfo.confUri = groupObj.groupImagePath;
					groupInfo.contribId = groupObj.groupID;
					groupInfo.isCoordinator = true;

					// A new group record and its members are stored under the server id.
					CallbackHandler.db.addGroupInfo(groupInfo);
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(
							groupObj.groupID, grpMemberList,
							groupInfo);

					ImHistory im = new ImHistory();
					im.message = AppMain.mContext
							.getString(R.string.group_created_by_you);
					im.msg_typ = MessageType.OUT;
					// The history id reuses transID, matching the temporary group id.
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
					
					// The chat item is moved to the server id after the history is written.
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

					// The member list is attached to the chat item under its new id.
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
						// IS_NEW_ITEM is true here because no group record existed before.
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
				// Someone else created the group; getChatParams runs before the lookup.
				ApiUtils.getChatParams(AppMain.mContext);
				
				GroupInfo tempObj = CallbackHandler.db.getGroupChatDetailsByContribId(String.valueOf(groupObj.groupID));

				// obtain the group detail info from DB
				if (tempObj != null) {
					Log.i(TAG, "CONF_REQ CONTRIBUTION ID ALREADY EXISTS");
					
					ChatUtils.ChatTitleItem item  = ChatUtils.getChatItemByContributionID(groupObj.groupID);
					tempObj.status = SessionStatus.SESS_STAT_CONNECTED;
					// A known group is stored again with a null member list and marked connected;
					// nothing is posted and no tone plays.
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

					// An unknown group gets a chat window before its record is stored.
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
					im.msg_typ = MessageType.IN;
					im.messageID = String.valueOf(groupObj.transID);
					Log.d(TAG, "history.messageID:" + im.messageID);
					im.uniqueId = groupObj.groupID;
					im.subSessType = SubSessionType.SUB_SESS_STATUS;
					im.uri = groupObj.phoneNumber;
					im.sessionID = 0;
					// A group created by someone else is filed as DELIVERED, where this user's own
					// creation is filed as DISPLAYED.
					im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DELIVERED;
					im.accountID = CoreSystem.getIMSI();
					im.imTypeEnum = ImTypeEnum.GROUP_IM;
					CallbackHandler.db.addImHistory(im);
					
					CallbackHandler.db.addGroupChatParticipantsWithGroupId(
							newGroupInfo.contribId, grpMemberList,
							newGroupInfo);

					ChatUtils.updateFlowGroupChatStatusWithGroupId(groupObj.groupID,
							GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);

					// Usual screen rule; the ring tone plays for every such creation, with no mute
					// check.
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
					CallbackHandler.playNotificationRingTone();
				}
			}
			break;
		}

	}
	
	/**
	 * Places the audio bridge call for a newly created group. This runs on the worker thread, so
	 * toasts go through the main tab's runOnUiThread and are skipped when that activity is gone.
	 */
	private void startBridgeConf(final String confId,final String subject)
	{
		// With a phone call in progress, no conference is placed. The group is deleted locally and
		// on the server, its chat item is removed, and only the toast remains.
		if(AppUtils.getIsPhoneCallProgress())
		{
			if (MainTabActivity.getMainTabActivity() != null)
				MainTabActivity.getMainTabActivity().runOnUiThread(new Runnable()
				{ 
					public void run() 
					{
						Toast.makeText(AppMain.mContext, " Mobile call is in progress", Toast.LENGTH_SHORT).show();
	
					}
				});
			
			CallbackHandler.db.deleteGroupChatByContribId(confId, true, true);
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
		
		// The call URI is a fixed prefix followed by a random conference number; the display name
		// comes from ChatUtils.getGroupName().
		shareInfoStruct.uri = "459*"+AppUtils.getRandomConfNumber();
		shareInfoStruct.displayname = ChatUtils.getGroupName();
		
		Log.d(TAG,"Creating the Audio Bridge Conference");
	
		// The call is created on the active address with the group id as its conference group.
		long result = CallbackHandler.call.createBridgeConference(ApiUtils.activeAOR, shareInfoStruct, null, 0,false,confId,1);

		// A result at or below the IMG_API_INTERNAL_ERR ordinal is an error. It is shifted up by
		// one before being compared with the callee-invalid and caller-invalid ordinals, and only
		// those two delete the server group and show a toast, and only while the main tab exists.
		// Example: a result one below the IMG_API_CALLEE_INVALID ordinal takes that branch.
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
		 * Dispatches group management events from worker case 1002 by fixed code: 27 group
		 * created, 28 member added, 29 member removed, 30 member left, 31 made admin, 34 name
		 * change, 35 image change. 33 only logs the members, and other codes are ignored.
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

				// Creation by this user. An existing record under transID is renamed to the server
				// id, and the chat list is told with IS_NEW_ITEM false. Otherwise a new record and
				// a created-by-you entry are stored and IS_NEW_ITEM is true. Unlike the conference
				// variant, obj carries the GroupInfo and no call is started.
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

						// obj here is the renamed GroupInfo, not the SDK object.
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
						// With no temporary record, a new one is stored directly under the server
						// id; the chat item is not renamed on this path.
						GroupInfo newGroupInfo = new GroupInfo();
						newGroupInfo.groupName = groupObj.groupName;
						newGroupInfo.status = SessionStatus.SESS_STAT_CONNECTED;
						newGroupInfo.confUri = groupObj.groupImagePath;
						newGroupInfo.contribId = groupObj.groupID;
						newGroupInfo.isCoordinator = true;
						CallbackHandler.db.addGroupInfo(newGroupInfo);
						CallbackHandler.db.addGroupChatParticipantsWithGroupId(
								groupObj.groupID, grpMemberList, newGroupInfo);
					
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

							msg.obj = newGroupInfo;

							flowChatCallBackhandler.sendMessage(msg);

						}
					}
				
				} else {
					// Creation by someone else. A known group is only stored again and marked
					// connected. A new one gets a chat window, an incoming status entry whose text
					// is also copied onto the event, its members and a connected status. It is
					// then announced outside VOIP mode, whatever the screen, with a ring tone.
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

    /**
     * Applies a group send result to the pending message of the group's chat item, found by group
     * id. 200 marks it SENT and sends the next pending message; 400 or 408 retry it; any other
     * code marks it FAILED and moves on. The id is the SDK's when typeOfMessage is 1, else the
     * item's currentMsgId. Example: code 503 with typeOfMessage 0 marks currentMsgId FAILED.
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
            // The next queued message goes out after both success and failure, but not after a
            // retry.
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
        // A retry leaves statusUpdate at -1, so nothing is posted; a result is posted only while
        // the chat screen is shown.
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
                    msg.arg1 = CHAT_DELIVERY_STATUS;
                    msg.obj = chatStatusObject;
                    flowChatCallBackhandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Only an open chat screen is told; otherwise the worker's stored change is enough.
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

    /**
     * Replaces a revoked group message with the revoke text. Revokes by this user, blocked groups
     * and messages missing from history are ignored. For the flow client, the text, delivery state
     * and per-recipient revoke status are updated, and any attached transfer record is deleted.
     */
    private void processRevokeGroupChatMessage(GCSdkObject gcSdkObject) {
        Log.d(TAG, "Inside processRevokeGroupChatMessage");
        ImHistory msgExists = null;
        if (gcSdkObject == null) {
            return;
        }

        if (gcSdkObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
            return;
        }

        ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(gcSdkObject.groupID);

        if (blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
            Log.d(TAG,"This contact is blocked :" + gcSdkObject.groupID);
            return;
        }

        // The message is looked up under the group id with the SDK message id; without it nothing
        // changes.
        msgExists = CallbackHandler.db.getImHistoryByUriAndMessageId(gcSdkObject.groupID, gcSdkObject.msgID);
        if (msgExists == null ) {
            return;
        }

        // The payload's data is replaced with the revoke text, so the screens show that text
        // rather than the old message.
        gcSdkObject.data =AppMain.rcsAppMain.getString(R.string.revoke_message_str);
        msgExists.deliveryStatus = DeliveryStatus.DLVRY_STAT_REVOKED;
        if (AppUtils.isFlowClient()) {
            CallbackHandler.db.updateMessageandDeliveryStatus(gcSdkObject.msgID, gcSdkObject.data, DeliveryStatus.DLVRY_STAT_REVOKED);
            CallbackHandler.db.updateRevokeStatusOfIm(gcSdkObject.groupID, gcSdkObject.msgID, gcSdkObject.phoneNumber, DeliveryStatus.DLVRY_STAT_REVOKED.ordinal());
            // A transfer message also loses its file record.
            if (msgExists.subSessType == SubSessionType.SUB_SESS_FT) {
               CallbackHandler.db.deleteFtItemWithFileId(gcSdkObject.msgID);
            }
        }

        final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByGroupId(gcSdkObject.groupID);
        if(chatItem != null){
            ChatUtils.updateChatWindowPosition(chatItem, false);
        }

        // If the chat screen shows another conversation, the entry goes to the messages map with a
        // ring tone unless muted, and the screen is not told.
        if(GlobalData.isChatScreenShown) {
            final ChatUtils.ChatTitleItem currrentChatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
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
            msg.arg1 = GC_MSG_REVOKE;
            msg.obj = gcSdkObject;
            flowChatCallBackhandler.sendMessage(msg);
        }
        return;
    }

    /**
     * Chat screen hidden: sets IS_CHAT_RECEIVED and, outside VOIP mode with the main tab present,
     * refreshes the chat tab badge and, on tab 0, the chat list with fixed code 24. Chat screen
     * shown: the open chat receives the edited message.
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
     * Applies an edit to a stored group message. Edits by this user, blocked groups and unknown
     * messages stop here. For the flow client, the text is replaced, delivery goes back to report
     * pending and the edit status to MSG_EDIT_DONE. A report of type 2 is then sent to the editor
     * before the group moves up and 1003 is posted.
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

        // The edited message must exist under this group id; otherwise nothing is changed or
        // reported.
        final ImHistory mMsgHistoryItem = CallbackHandler.db.getImHistoryByUriAndMessageId(gcSdkObject.groupID, gcSdkObject.msgID);
        if (mMsgHistoryItem == null) {
            return;
        }

        if (AppUtils.isFlowClient()) {
            CallbackHandler.db.updateMessageandDeliveryStatus(gcSdkObject.msgID, gcSdkObject.data, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING);
            CallbackHandler.db.updateMessageEditStatusWithMessageId(gcSdkObject.msgID,MsgEditStatus.MSG_EDIT_DONE);
            CallbackHandler.db.updateEditStatusOfIm(gcSdkObject.groupID,gcSdkObject.msgID,gcSdkObject.phoneNumber, MsgEditStatus.MSG_EDIT_DONE.ordinal());
        }

        if(AppUtils.isFlowClient() && gcSdkObject.msgID != null){
            Log.d(TAG,"-----22-----");
            // A nonzero return is only logged; processing continues.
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
            msg.arg1 = GC_MSG_EDIT;
            msg.obj = gcSdkObject;
            flowChatCallBackhandler.sendMessage(msg);
        }
        return;
    }

    /**
     * Shows a single-chat transfer. With the chat list open, the list receives arg1 and
     * IS_NEW_ITEM. Otherwise, unless this user sent it or its window is open, the chat item's
     * unread count rises by one and a notification describing the media type is shown.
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

                if (chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    return;
                }

                if (false == checkUserChatWindowOpen(chatMsgObject,
                        chatMsgObject.phoneNumber,
                        GlobalData.eChatType.SINGLE_CHAT.ordinal())) {

                    final ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(chatMsgObject.phoneNumber);
                    if (chatItem != null) {
                        // A missing chat item skips the unread count but not the notification.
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
     * Stores a single-chat file transfer and its file record, then tells the main thread. A
     * transfer sent by this user is filed under the remote number as outgoing and SENT, with a
     * delivery-display record. A received one is filed under the sender as report pending, a
     * delivery report is sent, and a chat window is created when none exists. A non-positive
     * insert result at either step stops processing.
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
        // Whether this user sent the transfer decides direction, key and status below.
        final boolean amIsender = chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext));

        Log.d(TAG,"Inside chatMsgObject.filePath:"+chatMsgObject.filePath);
        Log.d(TAG,"Inside chatMsgObject.fileID:"+chatMsgObject.fileID);
        ChatBlockMuteInfo blockMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatMsgObject.phoneNumber);

        if (blockMuteInfo != null && blockMuteInfo.blockedValue == 1) {
            Log.d(TAG,"This contact is blocked :" + chatMsgObject.phoneNumber);
            return;
        }
        // The history message id is the file id, which also keys the file record.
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

        // The history entry is added first; a non-positive result stops before the file record is
        // written.
        retVal = CallbackHandler.db.addImHistory(mMsgHistoryItem);
        Log.i(TAG, "Retrun value inserting received history ft chat into  db:: "+retVal);

        if(retVal <= 0) {return;}

        final FtHistory chatObj = new FtHistory();
        chatObj.fileId = chatMsgObject.fileID;
        chatObj.thumnailFilePath = chatMsgObject.thumbPath;
        chatObj.getUrlFilePath = chatMsgObject.filePath;
        chatObj.contentType = chatMsgObject.contentType;

        if(amIsender){
            // Own files start in FT_AUTO_DOWNLOAD_NONE and received ones in
            // FT_UPLOAD_DOWNLOAD_NONE.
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
            // status becomes IS_NEW_ITEM. It stays true only for a received transfer with no
            // existing chat item, the one case where a window was just created.
            status = false;
            final ArrayList<String> numbers = new ArrayList<String>();
            numbers.add(chatMsgObject.remoteNumber);
            CallbackHandler.db.addDeliveryDisplayOfIm(chatMsgObject.remoteNumber,chatMsgObject.fileID,numbers,
                    null,null,DeliveryStatus.DLVRY_STAT_SENT,DeliveryStatus.DLVRY_STAT_REVOKED_NONE,MsgEditStatus.MSG_EDIT_NONE);
        } else {
            if(chatMsgObject.fileID != null){
                Log.d(TAG,"-----19-----");
                // A nonzero return only logs; the transfer is still shown.
                if(ChatUtils.sendDeliveryDisplayStatus(chatMsgObject.phoneNumber,null,chatMsgObject.fileID,2,false,false )!=0) {

                    Log.d(TAG,"Failed to send Delivery Status");
                }
            }
            if (chatItem == null) {
                final ArrayList<String> numberList = new ArrayList<String>();
                numberList.add(mMsgHistoryItem.uri);
                ChatUtils.CreateChatWindow(numberList, 0L,
                        GlobalData.eChatType.SINGLE_CHAT, false, null, null);

            } else {
                status = false;
            }
        }

        if ( (!status) && (chatItem != null)){
            ChatUtils.updateChatWindowPosition(chatItem, false);
        }

        final Message message = flowChatCallBackhandler.obtainMessage();
        if (message != null) {
            // what is picked from msgNum: 60 gives 1007 and 61 gives 1006, the codes the main
            // handler sends to the single and group transfer views.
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
     * Group transfer view. It works like the single one but is keyed by group id, and the
     * notification names both group and sender.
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

    /**
     * Stores a group file transfer. Blocked groups stop here. Own transfers are outgoing and SENT,
     * with a delivery-display record for every member of the chat item; others are report pending
     * and get a delivery report. The chat item moves up and the main thread is told. No bundle is
     * attached, so the main thread reads IS_NEW_ITEM as false.
     */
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
	// Own transfers switch to outgoing and SENT; received ones stay incoming as report pending.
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
	// A non-positive insert result stops before the file record is written.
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
	// The display list holds every member uri of the chat item; with no members it is empty.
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
	    if(event == FILE_TRANSFER) {
		Log.d(TAG, "Single Chat FT");
		eventMsg.what = 1007;
	    }
	    else if(event == GC_FILE_TRANSFER) {
		Log.d(TAG, "Group Chat FT");
		eventMsg.what  = 1006;
	    }
	    eventMsg.arg1 = event;
	    eventMsg.obj = obj;
	    flowChatCallBackhandler.sendMessage(eventMsg);
	}

    }

    /**
     * Keeps the in-memory joined list in step with join and leave events. It then updates the chat
     * list, using the event for a deleted conference and fixed code 2001 otherwise, or, with no
     * chat list, notifies unless the group's window is open.
     */
    private void handleFlowBridgeConferenceJoinLeftOnMainThread(Message msg) {
	Log.d(TAG, "Inside handleFlowBridgeConferenceJoinLeftOnMainThread");
	GcBridgeConfMgmtObject confObj = (GcBridgeConfMgmtObject) msg.obj;
	int event = msg.arg1;
	if(event == GROUP_BRIDGE_CONF_JOIN) {
	    addToConfJoinedList(confObj.phoneNumber, confObj.confNumber);
	}
	else if(event == GROUP_BRIDGE_CONF_LEFT) {
	    removeFromConfJoinedList(confObj.phoneNumber, confObj.confNumber);
	}

	if(AppUtils.isFlowClient()) {
	    if(ChatList.getChatListInstance() != null) {
		try {
		    // The choice reads the object's command field rather than msg.arg1.
		    if(confObj.command == DELETED_GROUP_BRIDGE_CONF) {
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

    /**
     * Applies conference notices to local state. An invite adds its creator to the joined list, an
     * end closes the call timer if it is the conference being dialled, and hold, unhold, mute and
     * unmute update that member's flags. The chat list update, or else a notification, follows.
     */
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
		// The call timer is closed only when the current call's dialled conference number equals
		// the ended one and a timer instance exists.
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
		    // An invite reaches the chat list as SEND_BRIDGE_CONF_INVITE; end and the four state
		    // notices all use fixed code 2001.
		    if(msg.arg1 == 2000) {
			ChatList.getChatListInstance().updateReceivedChat(SEND_BRIDGE_CONF_INVITE, false, confEvent);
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

    /**
     * Shows a new group message: moves the group up and updates the chat list if open. Otherwise,
     * for a message from someone else with no open window, it raises the unread count and notifies
     * unless the worker flagged the group as muted.
     */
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
		    ChatList.getChatListInstance().updateReceivedChat(GC_MESSAGE, false, chatObj);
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

    /**
     * Stores an incoming group message and reports on it. This user's own messages coming back are
     * outgoing and SENT; a non-positive insert stops them, otherwise a delivery-display record is
     * added for each member. Other people's messages are report pending: a pending report is
     * recorded in memory and in storage before the insert result is checked, then a type 2
     * delivery report is sent. 1003 carries IS_MUTED_ITEM from the group's mute setting.
     */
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
	// A missing timestamp leaves time unset rather than substituting one.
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
	    // An own message for a group this device has no chat item for is not processed further.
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
	    // The pending report is keyed by message id and records the sender as remote uri, with the
	    // local UTC time stored as its time.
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
	    eventMsg.arg1 = GC_MESSAGE;
	    Bundle extras = new Bundle();
	    // The mute flag travels in the bundle so the main thread can skip the notification while
	    // still updating the list.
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
		// The group ids are compared ignoring case.
		if(confGroupId != null && confGroupId.equalsIgnoreCase(obj.groupID)) {
		    Log.d(TAG, "**************Message for conference group ......");
		    if(IncallConferenceActivity.getIncallConfInstance() != null) {
			IncallConferenceActivity.getIncallConfInstance().updateUnreadMessagesCount(confGroupId);
		    }
		}
	    }
	}
    }

    /**
     * Tells the group-details screen to refresh this group with UPDATE_IN_GROUPS, arg1 the group
     * chat type and obj the group id; without that screen it only logs.
     */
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

    /**
     * Refreshes the group-details screen, then the chat list with fixed code 35.
     */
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

    /**
     * Records a group icon change for a known group: stores the new image path and a status entry
     * naming who changed it, or you when this user did. The main thread is told and the ring tone
     * played only when the group has a chat item.
     */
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
	// Unknown groups are ignored entirely.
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
	    // The id is the group id followed by System.nanoTime().
	    statusMsg.messageID = obj.groupID + System.nanoTime();
	    statusMsg.uniqueId = obj.groupID;
	    statusMsg.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
	    statusMsg.subSessType = SubSessionType.SUB_SESS_STATUS;
	    statusMsg.accountID = CoreSystem.getIMSI();
	    statusMsg.imTypeEnum = ImTypeEnum.GROUP_IM;
	    CallbackHandler.db.addImHistory(statusMsg);
	    // The text is copied onto the event for the chat list to show.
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

	/**
	 * Refreshes the group-details screen, then the chat list with fixed code 34.
	 */
	private void processGroupNameUpdateOnMainThread(Message msg) {
		Log.d(TAG, "Inside processGroupNameUpdateOnMainThread");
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
							34, false, msg.obj);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Records a rename for a known group. It stores the new name and a status entry with the
	 * changer's name or number, then renames the chat item and moves it up. Posting and the ring
	 * tone happen only when a chat item exists.
	 */
	private void processGroupNameUpdate(int callIdx, GCMgmtObject msgObj,
			ArrayList<GroupMemberList> grpIds) {
		Log.d(TAG, "Inside processGroupNameUpdate");

		if (msgObj == null)
			return;

		ChatBlockMuteInfo contact = ChatUtils.getBlockMuteInfoByUniqueId(msgObj.groupID);
		if (contact != null && contact.blockedValue == 1) {
			Log.d(TAG, "This contact is blocked :" + msgObj.groupID);
			return;
		}
		Log.d(TAG, "obj.groupID:"+msgObj.groupID);
		Log.d(TAG, "obj.phoneNumber:"+msgObj.phoneNumber);
		Log.d(TAG, "obj.selectedNumber:"+msgObj.selectedNumber);
		
		// Unknown groups are ignored, so no name or history is stored for them.
		if(CallbackHandler.db.getGroupChatDetailsByContribId(msgObj.groupID) == null)
			return;
		// Update with new name in DB
		CallbackHandler.db.updateGroupNameFromGroupId(msgObj.groupName,
				msgObj.groupID);
		ContactInfo contact1 = CallbackHandler.contact
				.getContactByUri(msgObj.phoneNumber);
		ImHistory im = new ImHistory();
		// The text reads as you when this user renamed; otherwise it uses the changer's display
		// name, falling back to the number.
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
		im.messageID = msgObj.groupID + System.nanoTime();
		im.uniqueId = msgObj.groupID;
		im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		im.subSessType = SubSessionType.SUB_SESS_STATUS;
		im.accountID = CoreSystem.getIMSI();
		im.imTypeEnum = ImTypeEnum.GROUP_IM;
		CallbackHandler.db.addImHistory(im);
		msgObj.message = im.message;

		ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(msgObj.groupID);

		if (item != null) {
			// The chat item's name changes in memory as well, so the list shows the new name
			// without a reload.
			item.name = msgObj.groupName;
			ChatUtils.updateChatWindowPosition(item, false);

			// Chat Window is not running hence posting the message to Handler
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

	/**
	 * Refreshes the group-details screen, then the chat list with fixed code 31.
	 */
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
	 * Marks selectedNumber as admin (status 1) in a known group and files a status entry. The
	 * wording depends on whether this user was promoted, did the promoting, or neither. The
	 * group-details screen is told from here as well as from the main-thread handler.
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
		// Only the promoted member's admin status changes; the rest of the member list is
		// untouched.
		CallbackHandler.db.updateGroupChatPaticipantAdminStatusWithGroupId(
				msgObj.groupID, msgObj.selectedNumber, 1);
		ContactInfo selected_contact = CallbackHandler.contact
				.getContactByUri(msgObj.selectedNumber);
		ContactInfo contact1 = CallbackHandler.contact
				.getContactByUri(msgObj.phoneNumber);
		ImHistory im = new ImHistory();
		// Wording: this user promoted, this user promoting, or two others. The promoted member is
		// named by contact name when present, else by number.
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
		// The entry's uri is the promoted member, and its time comes from the event.
		im.uri = msgObj.selectedNumber;
		im.msg_typ = MessageType.IN;
		im.messageID = msgObj.groupID + System.nanoTime();
		im.uniqueId = msgObj.groupID;

		im.deliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;
		im.subSessType = SubSessionType.SUB_SESS_STATUS;
		im.accountID = CoreSystem.getIMSI();
		im.time = msgObj.timeStamp;
		im.imTypeEnum = ImTypeEnum.GROUP_IM;
		CallbackHandler.db.addImHistory(im);
		sendUpdateInGroupsEvent(msgObj.groupID);
		msgObj.message = im.message;

		ChatUtils.ChatTitleItem item = ChatUtils.getChatItemByGroupId(msgObj.groupID);
		if (item != null) {
			ChatUtils.updateChatWindowPosition(item, false);
		}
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

	/**
	 * Besides the group-details and chat-list refresh (fixed code 30), this removes the leaver
	 * from an open in-call conference screen.
	 */
	private void processExitFromGroupOnMainThread(Message msg) {
		Log.d(TAG, "Inside processExitFromGroupOnMainThread");

		GCMgmtObject obj = (GCMgmtObject) msg.obj;
		int state = msg.arg2;
		sendUpdateInGroupsEvent(obj.groupID);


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
	 * Handles a member leaving. When this user left, it writes the status entry, sets member
	 * status to 0, ends or leaves any bridge conference on this group's current call, removes the
	 * member and always tells the main thread. When someone else left, blocked groups stop here,
	 * the member is removed, a has-left entry is filed, and posting and the ring tone follow the
	 * usual rule for a group with a chat item.
	 */
	private void processExitFromGroup(int callIdx, GCMgmtObject msgObj,
			ArrayList<GroupMemberList> grpIds) {

		Log.d(TAG, "Inside processExitFromGroup");
		long utcTimeNow = AppMain.getServerUtcTimeNow();

		if (msgObj == null || msgObj.phoneNumber == null)
			return;

		// Own departure is not subject to the block check.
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
			// The entry is filed before the conference handling, so it exists even when that
			// handling is skipped.
			CallbackHandler.db.addImHistory(im);

			// Update in DB for this group chat id with removed participant
			// status. status should change from 1 to 0
			ChatUtils.updateGroupChatParticipantStatusWithGroupId(
					msgObj.groupID, msgObj.phoneNumber, 0);

			// handling if self is the participant in conf chat and left chat initiate by other participant
			String confNumber = CallbackHandler.db.getGroupBconfNumberFromGroupId(msgObj.groupID);
			// Any conference handling needs the call in segment 0; without it the conference
			// handling is skipped, and the member removal and the UI post that follow still run.
			confHandling:
			if (confNumber != null) {
				CallbackHandler.db.getGroupBconfStatusFromConfNumber(confNumber);
				int index = ApiUtils.getCallidIndexBySegIndex(0);
				if (!ApiUtils.isValidIndex(index)) {
					Log.i(TAG, "the index is invalid hence returing : " + index);
					break confHandling;
				}
				CallSession incallInfo = CallbackHandler.call
						.getSessionById(ApiUtils.callinfo[index].callId);
				if (incallInfo == null) {
					Log.i(TAG, "the session onject is null hence returing ::::: ");
					break confHandling;
				}
				// The conference record is deleted before the call is touched. The originator
				// stops the conference and asks the server to end it; a joined participant
				// releases the call and sends a leave.
				CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(msgObj.groupID, confNumber);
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

			// On the self path the main thread is told regardless of screen or mode, and no ring
			// tone plays.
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
			
			// Status goes to 0 before the member is removed in memory and in storage.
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


    /**
     * Handles a member being removed; selectedNumber is the removed member and phoneNumber the
     * remover. The member's status goes to 0 and the member is removed in memory and in storage.
     * The status entry is worded for whether this user removed someone, was removed, or watched.
     * The usual screen rule applies, and the ring tone plays for unmuted groups.
     */
    private void participantRemovedFromGroupChat(int event, GCMgmtObject mObject, ArrayList<GroupMemberList> grpList) {
        Log.d(TAG, "Inside participantRemovedFromGroupChat");
        // Processing needs at least one of the two numbers.
        if (mObject == null || (mObject.phoneNumber == null && mObject.selectedNumber == null))
            return;
        ChatBlockMuteInfo info = ChatUtils.getBlockMuteInfoByUniqueId(mObject.groupID);
        if (info != null && info.blockedValue == 1) {
            Log.d(TAG, "This contact is blocked :" + mObject.groupID);
            return;
        }

        ChatUtils.updateGroupChatParticipantStatusWithGroupId(mObject.groupID, mObject.selectedNumber, 0);
        ContactInfo cInfoSelected = CallbackHandler.contact.getContactByUri(mObject.selectedNumber);
        ContactInfo cInfo = CallbackHandler.contact.getContactByUri(mObject.phoneNumber);
        ChatUtils.removeGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
        CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(mObject.groupID, mObject.selectedNumber);
        ImHistory imhistory = new ImHistory();

        // When this user did the removing, the text uses the removed member's name or number.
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
        // The text is copied onto the event before the entry is stored.
        mObject.message = imhistory.message;
        imhistory.msg_typ = MessageType.IN;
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
        // When this user was the one removed, the group is exited in storage and the chat item set
        // to NO_CHAT_SESSION, so the conversation stops accepting sends.
        if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber)) {
            CallbackHandler.db.exitGroupChatByContribId(mObject.groupID);
            ChatUtils.removeGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
            CallbackHandler.db.removeParticipantFromGroupChatWithGroupId(mObject.groupID, mObject.selectedNumber);
            if (groupChatItem != null)
                groupChatItem.sessionStatus = GlobalData.eChatSessionStatus.NO_CHAT_SESSION;
        }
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

        if (info == null || info.muteValue != 1)
            CallbackHandler.playNotificationRingTone();
    }

    /**
     * Refreshes the group-details screen, then the chat list with fixed code 28.
     */
    private void participantAddedToGroupChatonMainThread(Message msg) {
        Log.d(TAG, "Inside participantAddedToGroupChatonMainThread");
        GCMgmtObject mObject = (GCMgmtObject) msg.obj;
        int event = msg.arg2;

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
     * Conference variant of the same refresh; the payload is a GcBridgeConfMgmtObject and the chat
     * list code is 2010.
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
     * Handles a member being added to a group and creates the group locally if it is unknown. It
     * mirrors case 2010 of handleFlowBridgeConferenceJoinLeft but does not tell the in-call
     * screen. When this user is the one added and has no contact name, the group image is also
     * requested.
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
        // A known group is marked connected in memory and in storage; the self-added variant is
        // used when this user is the one added.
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
            // An unknown group is built from the event with this user not the coordinator.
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
        // The added number joins the chat item's member list before the text is built.
        ChatUtils.addGroupChatParticipantWithGroupId(mObject.groupID, mObject.selectedNumber);
        ContactInfo cInfoSelected = CallbackHandler.contact.getContactByUri(mObject.selectedNumber);
        ContactInfo cInfo = CallbackHandler.contact.getContactByUri(mObject.phoneNumber);
        ImHistory imhistory = new ImHistory();
        if (cInfoSelected == null || cInfoSelected.displayName == null) {

            // The group image is requested only on this branch, where the added number has no
            // contact display name.
            if (AppUtils.getFlowUserId(AppMain.mContext).equals(mObject.selectedNumber)) {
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
        // Member status 1 is set after the screens and the ring tone, as in the conference path.
        ChatUtils.updateGroupChatParticipantStatusWithGroupId(mObject.groupID, mObject.selectedNumber, 1);

    }

    /**
     * Applies a send response to both the chat list and the open chat, whichever exist.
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


    /**
     * Hands presence to the open chat window only; the payload is the FlowChatPresence built by
     * processPresenceUpdate.
     */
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
     * Forwards presence only for a number with a chat item whose uri equals that number. The main
     * thread gets 1001 with arg1 50 and arg2 the single-chat type.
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

    /**
     * Applies an edit from a contact. Blocked senders and unknown messages stop here. For the flow
     * client, the text, delivery and edit status are updated and a type 2 report is sent. A chat
     * window is created or moved up. If the open chat is a group or another contact, the entry
     * goes to the messages map with a notification unless muted; otherwise 1001 with arg1 14 is
     * posted.
     */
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

        // The message is looked up by sender and message id; an edit for an unknown message
        // changes nothing.
        ImHistory item = CallbackHandler.db.getImHistoryByUriAndMessageId(msg.phoneNumber, msg.msgID);
        if (null == item)
            return;
        if (AppUtils.isFlowClient()) {
            item.message = msg.data;
            item.editStatus = MsgEditStatus.MSG_EDIT_DONE;
            CallbackHandler.db.updateMessageandDeliveryStatus(msg.msgID, msg.data, DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING);
            CallbackHandler.db.updateMessageEditStatusWithMessageId(msg.msgID, MsgEditStatus.MSG_EDIT_DONE);
            CallbackHandler.db.updateEditStatusOfIm(msg.phoneNumber, msg.msgID, msg.phoneNumber, MsgEditStatus.MSG_EDIT_DONE.ordinal());
        }

        if (AppUtils.isFlowClient()) {
            if (msg.msgID != null) {
                if (ChatUtils.sendDeliveryDisplayStatus(msg.phoneNumber, null, msg.msgID, 2, false, false) != 0) {
                    Log.d(TAG, "Failed to send Delivery Status");
                }
            }
        }

        ChatUtils.ChatTitleItem item1 = ChatUtils.getChatItemByUri(msg.phoneNumber);
        if (item1 == null) {
            ArrayList<String> recepientsList = new ArrayList<String>();
            recepientsList.add(msg.phoneNumber);
            ChatUtils.CreateChatWindow(recepientsList, 0L, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
        } else {
            ChatUtils.updateChatWindowPosition(item1, false);
        }
        if (GlobalData.isChatScreenShown) {
            // Only when both the open chat item and this contact's item exist is the open-window
            // comparison made; otherwise the main thread is told.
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


   /**
    * Applies a revoke from a contact. Blocked senders and unknown messages are dropped, and any
    * attached file record is deleted. The text is replaced with the revoke string and, for the
    * flow client, the revoked state is stored. The chat window is created or moved up. When
    * another conversation is open, the entry goes to the messages map with a ring tone unless
    * muted; otherwise 1001 with arg1 15 is posted.
    */
   private void processChatRevokeMessage(ChatSdkObject chatRevokObject)
    {
        Log.d(TAG,"Inside processChatRevokeMessage");

        if(chatRevokObject == null)
            return;

        // check if the sender is blocked
        if(chatRevokObject.phoneNumber == null)
            return;

        ChatBlockMuteInfo blkMuteInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatRevokObject.phoneNumber);
        if((blkMuteInfo != null) && (blkMuteInfo.blockedValue == 1)){
            Log.d(TAG, "This contact is blocked :"+chatRevokObject.phoneNumber);
            return;
        }

        ImHistory chatMessage = CallbackHandler.db.getImHistoryByUriAndMessageId(chatRevokObject.phoneNumber,chatRevokObject.msgID);

        if(chatMessage == null)
            return;


        // Delete FileTransfer item for messages with attachment
        FtHistory ftTransfer = CallbackHandler.db.getFtHistoryWithFileId(chatRevokObject.msgID);
        if(ftTransfer != null) {
            CallbackHandler.db.deleteFtItemWithFileId(ftTransfer.fileId);
        }
        // Mark the message as revoked
        {
            chatRevokObject.data = AppMain.rcsAppMain.getString(R.string.revoke_message_str);
            chatMessage.message = AppMain.rcsAppMain.getString(R.string.revoke_message_str);
            chatMessage.deliveryStatus = DeliveryStatus.DLVRY_STAT_REVOKED;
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
            ChatUtils.CreateChatWindow(participantsList, 0L, GlobalData.eChatType.SINGLE_CHAT, false, null, null);
        } else {
            ChatUtils.updateChatWindowPosition(chatInfo, false);
        }

        // Update the chat screen if the corresponding user selected 
        {
            if (GlobalData.isChatScreenShown) {
                // The open chat is compared by type first, then by uri; a group chat counts as
                // another conversation.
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
     * Status 1 shows the typing indicator and 0 removes it; other values change nothing. The open
     * chat takes precedence over the chat list.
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

    /**
     * Sends typing events to the main thread as 1001 with arg1 13. Block and self filtering
     * already happened in handleFlowChatMessaging.
     */
    private void processIsTypingStatusOfUser(ChatStatusObject chatMsgObject)
    {
        Log.d(TAG,"Inside processIsTypingStatusOfUser ");

        Message msg = flowChatCallBackhandler.obtainMessage();
        if(msg != null)
        {
            msg.what = 1001;
            msg.arg1 = 13;
            msg.obj = chatMsgObject;
            flowChatCallBackhandler.sendMessage(msg);
        }

    }

    /**
     * Combines per-recipient reports into one state for a group message this user sent. Status 2
     * and 3 become the DELIVERED and DISPLAYED ordinals, and the reporter's record is updated.
     * Recipients are then counted against the participant count minus one. Example: with four
     * participants the target is 3, and three non-self records delivered or displayed store
     * DELIVERED.
     */
    private void processGroupChatDeliveryStatusOfMessage (ChatStatusObject chatMsgObject)
    {

        Log.d(TAG,"Inside processGroupChatDeliveryStatusOfMessage");
        if(chatMsgObject == null)
            return;

        Log.d(TAG,"chatMsgObject.msgID:"+ chatMsgObject.msgID);
        Log.d(TAG,"chatMsgObject.phoneNumber:"+ chatMsgObject.phoneNumber);

         // The message counts as ours when the reporter is this user or the stored entry is
         // outgoing.
         MessageType type = CallbackHandler.db.getMessageTypeWithMessageIdAndUniqueId (chatMsgObject.groupID ,chatMsgObject.msgID);

        // this is for a group chat message
        if( ((chatMsgObject.phoneNumber != null) && (AppUtils.getFlowUserId(AppMain.mContext).equals(chatMsgObject.phoneNumber)) ) ||
                ((type != null) && ( type== MessageType.OUT) )) {
            if (chatMsgObject.status > 0) {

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
                int optimalCount = participantslist.size();
                Log.d(TAG,"optimalCount::"+optimalCount);

                // Records for this user are excluded from the counts by exact uri match.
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
                        // For a delivery report, both delivered and displayed records count toward
                        // delivery.
                        for (int k = 0; k < newOptimalCount; k++) {
                            if ((listpatUris.get(k).deliveryDisplayStatus.ordinal()==DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal()) || (listpatUris.get(k).deliveryDisplayStatus.ordinal()==DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal())) {
                                if(!TextUtils.equals(listpatUris.get(k).patUri, myUri)) {
                                    deliveryCount++;
                                }
                            }
                                }
                    optimalCount--; // minus one to remove creator participant
                    if(deliveryCount==optimalCount)//delievered
                    {
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                        CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, status_val);
                    }
                    else
                        chatMsgObject.status = DeliveryStatus.DLVRY_STAT_SENT.ordinal();
                }
                else if(status_val.ordinal() == DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal())
                {
                    // For a display report, DISPLAYED is stored when every recipient displayed,
                    // DELIVERED is shown but not stored when all at least delivered, and SENT is
                    // shown otherwise.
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
     * Combines reports for a group message this user sent, and acts only when the per-recipient
     * update changed a record. Records whose uri contains this user's id are skipped and DISPLAYED
     * ones pass. A DELIVERED record rules out all-displayed; anything else rules out both and ends
     * the scan. Example: A displayed and B delivered give DELIVERED, stored and posted; add C
     * pending and it gives SENT, posted only.
     */
    public void processGroupChatDeliveryStatusOfMsg (ChatStatusObject chatMsgObject)
    {
        String myUri = AppUtils.getFlowUserId(AppMain.mContext);
        // Negative status values are ignored; 2 and 3 are mapped to the DELIVERED and DISPLAYED
        // ordinals before conversion.
        if(chatMsgObject == null || chatMsgObject.status < 0)
            return;

        if (chatMsgObject.status == 2)
            chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
        else if (chatMsgObject.status == 3)
            chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();

        DeliveryStatus status_val = ChatUtils.getDeliveryStatusOfReport(chatMsgObject.status);

        // update the group chat table and its delivery status
        int updateStatus = CallbackHandler.db.updateDeliveryStatusOfIm(chatMsgObject.groupID, chatMsgObject.msgID, chatMsgObject.phoneNumber, status_val.ordinal(), chatMsgObject.timeStamp, false);

        // A zero update count means no recipient record changed, so nothing is aggregated or
        // posted.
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
                    if(info.patUri.contains(myUri))
                        continue;
                    if(info.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DISPLAYED)
                        continue;
                    if(info.deliveryDisplayStatus == DeliveryStatus.DLVRY_STAT_DELIVERED)
                        isAllDisplayed = false;
                    else{
                        isAllDelivered = isAllDisplayed = false;
                        break; // break from the loop
                    }
                }

                if(isAllDisplayed) { // change status to displayed
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();
                    CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, DeliveryStatus.DLVRY_STAT_DISPLAYED);
                } else if (isAllDelivered) { // set status to delivered
                    chatMsgObject.status = DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal();
                    CallbackHandler.db.updateDeliveryStatus(-1L, chatMsgObject.msgID, DeliveryStatus.DLVRY_STAT_DELIVERED);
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

    /**
     * Hands the status object to the open chat only.
     */
    private void processChatDeliveryStatusOnMainThread(Message message) {

        Log.d(TAG,"Inside processChatDeliveryStatusOnMainThread:");

        if(Chat.getChatInstance() != null){
            try {
                    Chat.getChatInstance().updateChatMessageStatus(message.obj);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a single-chat delivery or display report. Status values above 0 are mapped (2 to
     * DELIVERED, 3 to DISPLAYED ordinals), written to the message and to the recipient record, and
     * posted as 1001 with arg1 12. Zero and negative values are ignored.
     */
    private void processDeliveryStatusOfMessage(ChatStatusObject chatMsgObject)
    {
        Log.d(TAG,"Inside processDeliveryStatusOfMessage:"+ chatMsgObject.msgID);
        if(chatMsgObject == null)
            return;
        {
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
                    // The recipient record is keyed by the reporter's number both as conversation
                    // and as recipient.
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
     * Reports the address request's outcome to GetAorsOfAllContactsService through TO_BE_LOADED: 1
     * for code 200, -1 for 400 or 408, and 0 for anything else.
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
     * Returns true only when the chat screen is shown, the conversation at
     * ChatUtils.currentChatWinPos has this id (ignoring case), and the Chat instance exists; in
     * that case it has already pushed chatMsgObject into the chat. Callers treat false as a
     * notification being due. The current item is read without a null check, so a shown screen
     * needs an item at that position.
     */
    private boolean checkUserChatWindowOpen(Object chatMsgObject, String phoneNumber,int chatType) {
        if(GlobalData.isChatScreenShown)
        {
            ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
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
     * Shows a new single-chat message. An open chat list receives it with IS_NEW_ITEM. Otherwise,
     * for a message from someone else with no open window, the unread count rises and a
     * notification is shown unless IS_MUTED_ITEM is set.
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
                if(chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)))
                    return;
                boolean isChatWindowOpen = checkUserChatWindowOpen(chatMsgObject, chatMsgObject.phoneNumber,GlobalData.eChatType.SINGLE_CHAT.ordinal());

                if( !isChatWindowOpen )
                {
                    ChatUtils.ChatTitleItem chatInfo = ChatUtils.getChatItemByUri(chatMsgObject.phoneNumber);

                    if(chatInfo != null)
                        chatInfo.numOfUnread++;
                    else
                        Log.d(TAG,"No chat title item chatMsgObject.phoneNumber "+chatMsgObject.phoneNumber);


                    // show the notification
                    ChatMsgInfoData chatInfoData = new ChatMsgInfoData();
                    chatInfoData.chatType = GlobalData.eChatType.SINGLE_CHAT.ordinal();

                    chatInfoData.remoteNumber = chatMsgObject.phoneNumber;
                    chatInfoData.message = chatMsgObject.data;
                    if (!isMuted) {
                        NotificationMgr.getInstance(AppMain.mContext).showIncomingIMMessageNotification(CallbackHandler.NotificationStates.CHAT_RECEIVED.ordinal(), chatInfoData, true);
                    }
                }
            }
        }
    }

    /**
     * Stores a single-chat message and its reporting state, then posts 1001 with arg1 11. This
     * user's own messages coming back are outgoing and SENT under the remote number; a
     * non-positive insert stops them, otherwise a delivery-display record is added. Other people's
     * messages are report pending under the sender. Pending report records are written before the
     * insert result is checked, then a type 2 report is sent and a chat window is created if none
     * exists.
     */
    private void processChatIncomingMessage(ChatSdkObject chatMsgObject){
		
		Log.d(TAG,"Inside processChatIncomingMessage");
		if(chatMsgObject == null) return;

		if(chatMsgObject.phoneNumber == null) return;

		Log.d(TAG,"phoneNmber:"+chatMsgObject.phoneNumber);
		//Sent from self.
		boolean isFromCelfNumber = chatMsgObject.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext)); 
						
		// Blocked senders stop before anything is stored.
		ChatBlockMuteInfo groupBlockInfo = ChatUtils.getBlockMuteInfoByUniqueId(chatMsgObject.phoneNumber);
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
		if(chatMsgObject.timeStamp != null){
			imHistory_.time = chatMsgObject.timeStamp;
		}
		
		// Own messages are filed under the remote party, so the conversation matches the one
		// started on the sending device.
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
			// An insert failure is logged and leaves retVal at 0, which the checks below treat as
			// a stop.
			retVal = CallbackHandler.db.addImHistory(imHistory_);
			Log.d(TAG, "retVal : "+retVal); 
		}
		catch(Exception e){
			Log.d(TAG,"getMessage"+e.getMessage());
		}

		boolean IS_NEW_ITEM = false;

    	ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(imHistory_.uri);
    	// The chat item may be null; the log sits inside a try so that case does not stop
    	// processing.
    	try{
    		Log.d(TAG,"item:"+chatItem.uri);
    	}catch(Exception e){
    		Log.d(TAG,"getMessage : "+e.getMessage());
    	}

		if(isFromCelfNumber){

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
			// The pending report is keyed by message id, and its stored record carries the local
			// UTC time.
			ChatUtils.addChatReportPendingRmq(imHistory_.messageID,chatReportPendingRMQ);

			CallbackHandler.db.addDeliveryDisplayOfIm(imHistory_.uniqueId, imHistory_.messageID, uriList,String.valueOf( AppMain.getLocalUTCNow()),null,DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);

			ArrayList<MessageInfoStatus> msgStatus = CallbackHandler.db.getDeliveryDisplayMessageInfo(imHistory_.uniqueId, imHistory_.messageID);

			if(msgStatus != null && msgStatus.size() > 0){
				Log.i(TAG, " Stored timestamps in db is: "+msgStatus.get(0).deliveryTime + " Status: "+msgStatus.get(0).deliveryDisplayStatus);
			}

			if(retVal <= 0){
				return;
			}

			if(chatMsgObject.msgID != null){
				Log.d(TAG,"-----21-----");
				// A nonzero return is only logged; the message is still shown.
				int isSuccess = ChatUtils.sendDeliveryDisplayStatus(chatMsgObject.phoneNumber, null, chatMsgObject.msgID, 2, false, false);
				if(isSuccess != 0) Log.d(TAG,"Failed to send Delivery Status");
			}

			if(chatItem == null){
				Log.d(TAG,"Inside processChatIncomingMessage");
				ArrayList<String> uriListCnf = new ArrayList<String>(); 
				uriListCnf.add(chatMsgObject.phoneNumber);
				ChatUtils.CreateChatWindow(uriListCnf, 0L, GlobalData.eChatType.SINGLE_CHAT,false,null, null);   			
				Log.d(TAG,"Inside processChatIncomingMessage: "+true);
				// IS_NEW_ITEM is true only when a window was just created for a received message;
				// otherwise the existing item moves up.
				IS_NEW_ITEM = true;   
			}
		}    
			if(!IS_NEW_ITEM){
				ChatUtils.updateChatWindowPosition(chatItem,false);
			}
			
		Message message = flowChatCallBackhandler.obtainMessage();
		if(message!= null)
		{
		    message.what = 1001;
			message.arg1 = 11;
			message.obj = chatMsgObject;
			 
			Bundle chatRecordBundleData = new Bundle();
		    chatRecordBundleData.putBoolean("IS_NEW_ITEM",IS_NEW_ITEM);
		    // The mute flag travels in the bundle so the main thread can skip the notification.
		    if(groupBlockInfo != null && groupBlockInfo.muteValue == 1)
		    	chatRecordBundleData.putBoolean("IS_MUTED_ITEM",true);
		    else
		    	chatRecordBundleData.putBoolean("IS_MUTED_ITEM",false);
			message.setData(chatRecordBundleData);
			
		    flowChatCallBackhandler.sendMessage(message);
		}
	}
	
	/**
	 * Applies a single or group send result, synchronized on this listener like the report
	 * handler. The chat item is found by group id when present, else by phone number; without an
	 * item nothing happens. 200 marks SENT and sends the next pending message, 400 or 408 retry
	 * it, and anything else marks FAILED and moves on. The id is the SDK's for typeOfMessage 1,
	 * else the item's current one.
	 */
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
		
		if(chatItem == null){
			return;
		}
		
		if(sendResp.respCode == 200){
			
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

		// The status is posted as 1001 with arg1 12, and only while the chat screen is shown.
		if(deliveryStatus != null && GlobalData.isChatScreenShown){
			ChatStatusObject deliveryStatResp1 = new ChatStatusObject();
			deliveryStatResp1.msgID = msgId;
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

	/**
	 * Handles the server's answer to a report this device sent, by status (2 or 3) and response
	 * code; messageType 10 or 20 picks the single or group form. For status 2 with 200, the
	 * message moves to display-report pending and, when the stored display time is not "0", a type
	 * 3 report is sent; 400 or 408 resend the type 2 report. For status 3, 200 deletes the report
	 * and its pending entry, and 400 or 408 resend type 3. Other codes do nothing.
	 */
	private synchronized void handleFlowChatReportSendResponse(int messageType, ChatStatusObject deliveryResp)
	{

		Log.d(TAG,"Inside handleFlowChatReportSendResponse");
		ImHistory record;
			if(deliveryResp.status == 2)
			{
				if(deliveryResp.respCode == 200)
				{
					// The state change is stored before the message type is checked, so it applies
					// to either form.
					CallbackHandler.db.updateDeliveryDisplayStatusOfIm(deliveryResp.msgID, DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING.ordinal());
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
	 * Appends a joined member for the conference, creating the table and list when needed; a
	 * repeated join adds a second entry. The in-call screen is updated only when it exists and the
	 * current call dials this conference.
	 */
	private void addToConfJoinedList(String RemoteAddress, String Confnumber){

		ConferenceMemberStruct eachDetails = null;
		ArrayList<ConferenceMemberStruct> participantsList = null;
		CallSession session = null;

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

			// The check compares the conference number with the one the current call dials, so
			// updates for other conferences stay in the table only.
			if(session != null && Confnumber.equals(session.getBconfNumberTobeDial())){
				IncallConferenceActivity.getIncallConfInstance().updateParticipantsList(eachDetails);
			}
		}

		participantsHashTable.put(Confnumber, participantsList);

	}

	/**
	 * Removes entries that match the number. Each entry's joined, muted and hold flags are cleared
	 * and pushed to the in-call screen first, but only while that screen exists and shows this
	 * conference. Unknown conferences and empty lists are ignored.
	 */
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
				participantsList.remove(eachDetails);
			}
		}
	}

	/**
	 * Sets mute for 2008 and 2009, or hold for 2006 and 2007, on each matching member, pushing the
	 * change to the in-call screen under the same condition as addToConfJoinedList. Unknown
	 * conferences and other codes leave the flags as they were.
	 */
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
	 * Returns the live list for a conference number, or null when the table is missing, empty or
	 * has no entry for it. Callers see later changes made on either thread.
	 */
	public ArrayList<ConferenceMemberStruct> getConfJoinedList(String conferenceUri){

		if(participantsHashTable == null || participantsHashTable.isEmpty()){
			return null;
		}

		return participantsHashTable.get(conferenceUri);
	}

}
