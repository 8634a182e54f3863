package com.calmetix.imgtec.apps.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.ConferenceMemberStruct;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * This is a worker thread that receives chat SDK events as messages. what selects the event kind,
 * arg1 carries the command, and obj carries the payload, whose type each case casts to. Messages
 * are handled one at a time on this thread's looper.
 */
public class FlowChatSdkListener extends HandlerThread implements ChatSdkListener{

	/**
	 * Maps a conference number to its latest member list. It is filled by 1017 and created on
	 * first use.
	 */
	private Hashtable<String, ArrayList<ConferenceMemberStruct>> participantsHashTable = null;
	String TAG = "FlowChatSdkListener";

	/**
	 * This stays null until the thread has been started and its looper prepared, so nothing can be
	 * posted before then.
	 */
	private Handler workerHandler;
	
	/**
	 * This runs on this thread once its looper exists, so workerHandler is bound to this thread
	 * rather than to the one that started it.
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
	            
	            switch(messageId) {
	            case 1001:
	            	{
	            		command = msg.arg1;
	            		Object flowChatMsg = (Object) msg.obj; 
	            		handleFlowChatMessaging(command, flowChatMsg);
	            	}
	                break;
	            case 1002:
	            	{
	            		command = msg.arg1;
	            		GCMgmtObject gcChatManagementMsg = (GCMgmtObject)msg.obj;
	            		ArrayList<GroupMemberList> listOfGroupMembers = null;
	            		// A null object or a null member array passes a null list to the handler.
	            		// An empty array passes an empty list.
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
	            	command = msg.arg1;
	                handleFlowChatState(command);
	                if(command == 40)
	                {
						//Getting Aor's of All Contacts after chat connection.
	                	CallbackHandler.isGetAorsThroughChatConnection = true;
	                	CallbackHandler.getAorOfAllContacts(false);
	                }
	                
	                break;
	            case 1005:
	            	{
	            		command = msg.arg1;
		                GCMgmtObject[] flowSDKMsg = (GCMgmtObject[]) msg.obj;
		                // Only command 32 is handled, and other commands are dropped. A null or
		                // empty array passes null, not an empty list, to handleGetGroups. The
		                // factory-launch flag is cleared first, and the bridge conference list is
		                // requested afterwards whatever the group count.
		                if(command == 32) {
		            			AppUtils.setFactoryLaunchForGroups(AppMain.mContext, false);
			                	ArrayList<FlowGroupListStruct> groupList = null;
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
			                			// Here an empty member array gives null, while in 1002 and
			                			// 1016 an empty array gives an empty list.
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
			                	handleGetGroups(groupList);
			                	
			                	FlowChat.getInstance().getBridgeConfList();
	        			}
		            }
	                break;
	            case 1007:
	            	{
	            		command = msg.arg1;
	            		FtObject flowChatSdkfileTransferMsg = (FtObject) msg.obj;
	            		// Commands other than 60 and 61 are dropped without a log line.
	            		if(command == 60) {
	            			Log.d(TAG,"Single Chat FT");
	            			handleSingleChatFt(command, flowChatSdkfileTransferMsg);
	            		}else if(command == 61) {
	            			Log.d(TAG,"Group Chat FT");
	            			handleGroupChatFt(command, flowChatSdkfileTransferMsg);
	            		}
	            	}
	                break;
	            case 1008:
	            {
	            	command = msg.arg1;
	            	StreamDetails streamObj = (StreamDetails) msg.obj;
	            	// Commands 90 and 98 are handed on to flowChatCallBackhandler with the same
	            	// what, arg1 and obj, so that handler deals with them instead of this thread.
	            	// Commands not listed in this chain are dropped.
	            	if(command == 90 || command == 98) {
	                    Message liveStreamMsg = flowChatCallBackhandler.obtainMessage();
	                    if (liveStreamMsg != null) {
	                    	liveStreamMsg.what = 1008;
	                    	liveStreamMsg.arg1 = command;
	                    	liveStreamMsg.obj = streamObj;
	                    	flowChatCallBackhandler.sendMessage(liveStreamMsg);
	                    }
		    		}else if(command == 91) {
		    			handleIncomingLiveStream(command, streamObj);
		    		}else if(command == 92) {
		    			handleIncomingLiveStream(command, streamObj); 
		    		}else if(command == 96 || command == 97) {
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
	            		// The refresh is sent once after all entries, and only for a non-empty
	            		// list. A null image path clears the in-memory chat item but leaves the
	            		// database row unchanged.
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
            		command = msg.arg1;
            		GcBridgeConfMgmtObject flowGcBconfMgmtObjItem = (GcBridgeConfMgmtObject)msg.obj;
            		// When the 2005 event is about the user's own number, the stored conference
            		// row is updated before the handler runs. Admin status 0 deletes the row, and
            		// any other value marks it GC_BCONF_JOIN. phoneNumber must not be null.
            		if(command == 2005) {
            			if(flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    		int adminStatus = CallbackHandler.db.getGroupBconfAdminStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		if(adminStatus == 0) {
                        		CallbackHandler.db.deleteConfRowWithGroupIdAndConfNumber(flowGcBconfMgmtObjItem.groupID, flowGcBconfMgmtObjItem.confNumber);
                    		}else {
                    			CallbackHandler.db.updateGroupBconfStatus(flowGcBconfMgmtObjItem.confNumber, GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal());
                    		}
            			}else {
                    		// For another member's 2005 event, only GC_BCONF_IN_CONF or
                    		// GC_BCONF_JOIN lets the event through. For any other stored status,
                    		// the break leaves the outer switch, so
                    		// handleFlowBridgeConferenceJoinLeft is never called.
                    		int bridgeConfStatus = CallbackHandler.db.getGroupBconfStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		// Ignore events for conferences we are not part of
                    		if(bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() ||
                    				bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                    			
                    		}else
                    			break;
            			}
                    		
            		}else if(command == 2004) {
            			// This is the same gate as for 2005, but it applies only to another
            			// member's event. The user's own 2004 always reaches
            			// handleFlowBridgeConferenceJoinLeft.
            			if(!flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext))) {
                    		int bridgeConfStatus = CallbackHandler.db.getGroupBconfStatusFromConfNumber(flowGcBconfMgmtObjItem.confNumber);
                    		if(bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_IN_CONF.ordinal() ||
                    				bridgeConfStatus == GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal()) {
                    			
                    		}
                    		else
                    			break;
            			}
            		}else if (command == 2003)
            		{
            			flowGcBconfMgmtObjItem.phoneNumber.equals(AppUtils.getFlowUserId(AppMain.mContext));
            		}
            		handleFlowBridgeConferenceJoinLeft(command, flowGcBconfMgmtObjItem);
	            }
	                break;
	            case 1014:
	            {	
            		command = msg.arg1;
            		ProfileInfo item = (ProfileInfo)msg.obj;
            		switch (command) {
    					// Commands 76 and 77 write the full profile and notify the contact photo
    					// handler, while 78 and 79 only set localFilePath. Both insert when no
    					// profile with that phone number exists and update it otherwise. item must
    					// not be null, and other commands are ignored.
    					case 76:		
    					case 77: {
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
    	    							
    	    							// Posting at the front lets the contact photo handler take
    	    							// the new profile before work already queued there.
    	    							AppUtils.contactPhotohandler.sendMessageAtFrontOfQueue(photoPathMsg);
    	    						}
    	    					}	    						
    	    					
    	    				}    						
    						break;
    					}
    					case 78:
    					case 79:{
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
	            	if(command == 1110) {
	            		// An empty map leaves the case at once, so no contact list refresh is
	            		// sent.
	            		if(aorMap.isEmpty())
	            			break;
	            		for(Map.Entry<String, String> entry : aorMap.entrySet()) {
	            			String key = entry.getKey();
	            			String value = entry.getValue();
	            			Log.d("AORMAP:", key + " = " + value);
	            			if(key != null && key.length() > 0 && value != null && value.length() > 0) {
	            				Hashtable<String, String> flowClientList = AppMain.rcsAppMain.getFlowClientList();
	            				boolean alreadyStored = false;
	            				if(flowClientList != null) {
	            					// Locking the shared table makes the compare and the put one
	            					// step, so no other thread holding the same lock can change
	            					// the entry between them. When the table is null,
	            					// alreadyStored stays false and every valid entry is written
	            					// to the database.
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
	            					// A failed database write is caught per entry, so the
	            					// remaining entries are still processed.
	            					try {
	            						CallbackHandler.db.addFlowAor(key, value);
	            					} catch (Exception e) {
	            						e.printStackTrace();
	            					}
	            				}
	            			}else {
	            				// An entry with a null or empty key or value is removed rather
	            				// than stored.
	            				CallbackHandler.removeKeyFromMap(key);
	            			}
	            		}
	            		// Refresh the contact lists
	            		if (AppUtils.contactlisthandler != null) {
	            			Message refreshMsg = AppUtils.contactlisthandler.obtainMessage();
	            			if (refreshMsg != null) {
	            				refreshMsg.what = 999;
	            				// Each refresh goes ahead of messages already queued on its
	            				// handler. Handlers that are null are skipped.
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
	            		
	            		ArrayList<ConferenceMemberStruct> listOfMembers = new ArrayList<ConferenceMemberStruct>();
	            		
            			// Each 1017 replaces the whole member list for its confNumber instead of
            			// merging. flowBridgeConfUserStatusList must not be null.
            			if(participantsHashTable == null) {
            				participantsHashTable = new Hashtable<String, ArrayList<ConferenceMemberStruct>>();
	            		}
	            		for(int index =0; index < flowBconfDetail.flowBridgeConfUserStatusList.length; index++) {
	            			ConferenceMemberStruct memberObject = new ConferenceMemberStruct();
	            			memberObject.phoneNumber = flowBconfDetail.flowBridgeConfUserStatusList[index].phoneNumber;
	            			// Only a status of exactly 1 counts as true, and 0, 2 or any other
	            			// value gives false. Mute and hold follow the same rule.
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
	            		participantsHashTable.put(flowBconfDetail.confNumber, listOfMembers);
	            		
	        			if (AppUtils.incallhandler != null) 
	        			{
	        			    Message msgToUpdateGroupConv = AppUtils.incallhandler.obtainMessage();
	        			    if (msgToUpdateGroupConv != null) {
	        			    	Log.i(TAG,"**** BRIDGE CONFERENCE PARTICIPANTS GET DETAILS ****");
	        			    	// The message code is the enum ordinal, so reordering
	        			    	// eAppServiceState changes what the receiver gets.
	        			    	// GroupChatBridgeConfStates ordinals passed to the database in
	        			    	// this class depend on that enum's order in the same way.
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
	            		// msg.obj must not be null here. Entries without a groupId or confNumber
	            		// are skipped, and the rest are stored in the GC_BCONF_JOIN state.
	            		for(int index = 0; index < flowBridgeConfList.length; index++) {
	            			if(flowBridgeConfList[index].groupId != null && flowBridgeConfList[index].confNumber != null) {
		            			CallbackHandler.db.addGroupBconfInfo(flowBridgeConfList[index].groupId, flowBridgeConfList[index].confNumber, null, 
		            					GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal(), 0);
		            			
		            			ChatUtils.ChatTitleItem chat = ChatUtils.getChatItemByGroupId(flowBridgeConfList[index].groupId);
		            			if(chat != null) {
		            				// The chat handler hears of a conference only when the chat's
		            				// contributionID equals the group id. contributionID must not
		            				// be null.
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
            		// The member list is built the same way as in 1002.
            		handleFlowBridgeConfGroupCreated(command, gcChatManagementMsg, listOfGroupMembers);
		    		
	            }
	                break;
	            }
	        }
	    };
	}
}
