package com.calmetix.imgtec.apps;
import android.content.Intent;
import android.os.Message;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.ChatRequest;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.GroupInfo;
import com.calmetix.imgtec.systemsdk.api.db.GroupMemberList;
import com.calmetix.imgtec.systemsdk.api.db.ImHistory;
import com.calmetix.imgtec.systemsdk.api.db.MessageType;
import com.calmetix.imgtec.systemsdk.api.db.SessionStatus;
import com.calmetix.imgtec.systemsdk.api.db.SubSessionType;
import com.calmetix.imgtec.systemsdk.api.im.ImCBStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfInvStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfRecvMsgStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImConfStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendReceivedStatusStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgIm;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import java.util.ArrayList;

/**
 * Static dispatcher that turns IM stack callbacks into database updates, chat state changes and
 * messages for the chat and chat request screens. Nothing in the dispatch path reads instance
 * state.
 */
public class CallbackHandler 
    {
	    
    	/**
    	 * DB instance
    	 */
    	public static DBInterface db = null;
    	
    	/**
    	 * Contacts manager instance
    	 */
    	public static ImgContacts contact = null;
    	
    	/**
    	 * Chat Manager instance
    	 */
    	public static ImgIm chat = null;
    	
    	Intent intent;
    	    
    
    
         //IM SECTION
                
        	    /**
        	     * Handles IM and group chat callbacks from the IM stack
        	     * @param msg Callback message; arg1 holds the event, obj its data
        	     */
        	    public static void handleIMStateChange(Message msg)
        	    {
        	        Log.i("CallbackHandler", "HANDLE IM STATE CHANGEEEEEEEEE "+msg.arg1);
        	        
        	        // When RabbitMQ carries the chat traffic, every IM stack callback is dropped
        	        // here, so none of the database or screen updates below take place.
        	        if (AppUtils.isUsingRabbitMQ())
        	            return;
        	        
        	        // The event code in arg1 is a plain int that must match the IM stack's
        	        // numbering. Codes with no case here, such as 1, 4 and 7, fall through to
        	        // default and are ignored.
        	        switch (msg.arg1)
        	        {
        	            case 0: // IMG_SEND_IM_RESP
        	            {
        	            	Log.i("CallbackHandler", "Inside IMG_SEND_IM_RESP");
        	            	
        	            	// Send responses are handled only in chat mode 1. In any other mode
        	            	// the response is discarded.
        	            	if(ChatUtils.getChatMode() == 1){
        	            	ImSendResponseStruct imSendResponseStruct = ((ImSendResponseStruct)msg.obj);
        	            	Log.i("CallbackHandler", "Send response uri::: "+imSendResponseStruct.dest_aor);
        	            	// For flow clients, dest_aor is overwritten in the struct itself with
        	            	// the value from the AOR map, so the handlers below see that value and
        	            	// not the raw AOR.
        	            	if(AppUtils.isFlowClient())
        	            		imSendResponseStruct.dest_aor=getPhoneNumberFromMapByAor(imSendResponseStruct.dest_aor);
        	                // imType is compared against enum ordinals, so the order of ImType
        	                // must match the stack's numbering. Types other than page mode and
        	                // report get no handling.
        	                if (imSendResponseStruct.imType == ImgImListener.ImType.IMG_IM_TYPE_PAGEMODE.ordinal())handlePageModeChatSendResponse(imSendResponseStruct);
        	                else if (imSendResponseStruct.imType == ImgImListener.ImType.IMG_IM_TYPE_REPORT.ordinal()) handlePageModeChatReportSendResponse(imSendResponseStruct);
        	                } // if chat mode = 1
        	            
        	            	break;
        	            }
        	            case 3: // IMG_IM_DEL_REPORT
        	            {
        	                ImReportStruct imReportStruct = ((ImReportStruct)msg.obj);
        	                // A return here leaves handleIMStateChange entirely. Since nothing
        	                // follows the switch, this has the same effect as break.
        	                if(imReportStruct == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT REPORT" + imReportStruct.type);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT REPORT" + imReportStruct.msg_uid_p);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_IM_DEL_REPORT sessionId" + imReportStruct.session_id);
        	            
        	                // A negative report type carries no delivery state, so the stored
        	                // status is left unchanged.
        	                if (imReportStruct.type >= 0)
        	                {
        	                	DeliveryStatus status = ChatUtils.getDeliveryStatusOfReport(imReportStruct.type);
        	                	db.updateDeliveryStatus(-1,imReportStruct.msg_uid_p,status);
        	                    
        	                    // The database is updated first whether or not a chat screen
        	                    // exists. Only the screen notification depends on the handler.
        	                    if(AppUtils.chathandler!=null)
        	    				{
        	    					sendChatReport(imReportStruct);
        	    				}
        	                }
        	                break;
        	            }
        	            case 5: // chat session connected
        	            {
        	                ImCBStruct cbsConnect = ((ImCBStruct)msg.obj);
        	                Log.i("CallbackHandler", "IN CHAT SESSION CONNECT SESSION IDD " + cbsConnect.sessionID);
        	                
        	                ChatUtils.ChatTitleItem ctConnect = ChatUtils.getChatItemBySessionID(cbsConnect.sessionID);
        	                // A session with no chat item, or an item without a uri, is ignored.
        	                // No status change is made and no messages are flushed.
        	                if(ctConnect == null || ctConnect.uri == null) return;
        	                
        	                ChatUtils.updateChatSessionStatus(cbsConnect.sessionID, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
        	                // The item is looked up again after the status update instead of
        	                // reusing ctConnect.
        	                ChatUtils.sendUnsentMessages(ChatUtils.getChatItemBySessionID(cbsConnect.sessionID), true);
        	                
        	                // The refresh is posted only when the chat screen is visible and
        	                // showing this session.
        	                if(GlobalData.isChatScreenShown)
        	                {
        	                	ChatUtils.ChatTitleItem currentItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
        	                	if(currentItem == null) return;
        	                	if(ctConnect.sessionID == currentItem.sessionID)
        	                	{
        	                		if(AppUtils.chathandler!=null)
        	                		{
        	                			Message msg1 = AppUtils.chathandler.obtainMessage();
        	                			if(msg1!=null)
        	                			{
        	                				msg1.obj=ctConnect.sessionID;
        	                				msg1.what=eAppServiceState.REFRESH_CHAT_WINDOW.ordinal();
        	                				// Posting at the front of the queue puts the refresh
        	                				// ahead of any messages already waiting on the chat
        	                				// handler.
        	                				AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        	                			}
        	                		}
        	                		else
        	                		{
        	                			Log.i("CallbackHandler", "Handler is null");
        	                		}
        	                	}
        	                }
        	                break;
        	            }
        	            case 6: // HS_RECVD_SESSIM_RELEASE
        	            {
        	                ImCBStruct Cbs = ((ImCBStruct)msg.obj);
        	                Log.i("CallbackHandler", "ImgImListener.HS_RECVD_SESSIM_RELEASE  " + Cbs.sessionID);
        	                Log.i("CallbackHandler", "Session Release Response Code  " + Cbs.responseCode);
        	                
        	                ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemBySessionID(Cbs.sessionID);
        	                if(ct!=null)
       	            		{
        	                	// A pending request from the same uri means both sides invited
        	                	// each other at the same moment. The incoming request is rejected
        	                	// as busy.
        	                	long id = ChatUtils.isChatRequestPendingOfUri(ct.uri,GlobalData.eChatType.SINGLE_CHAT);
	  		                	if(id > 0)
	  		                	{
		  		                    ImgCommonInterface.ApiReturnType result  =
		  		                        chat.rejectImSession(id,ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal(),AppMain.mContext.getString(R.string.user_busy));
		                        	// The request is removed here only when no request screen is
		                        	// open.
		                        	if(AppUtils.chatRequestHandler ==null)
		                        		ChatRequest.removeChatRequest(id);
		                        	ChatUtils.cancelChatInvitationNotification();
		                            Log.i("CallbackHandler","Rejected im session with busy (simultanious) "+result);
		                            // This return skips the session status reset and the pending
		                            // message handling below.
		                            return;
	  		                	}
	  		                
       	            		}
        	                
        	                // No chat item exists for this session, so the release refers to a
        	                // pending request. The request is dropped, its notification cancelled
        	                // and the request screen told to close.
        	                if(ct == null)
        	                {
        	                	ChatRequest.removeChatRequest(Cbs.sessionID);
        	                	ChatUtils.cancelChatInvitationNotification();
 	                            if(AppUtils.chatRequestHandler!=null)
 		             			{	
 		             		    		Message msg1 = AppUtils.chatRequestHandler.obtainMessage();
 		             		    		if(msg1!=null)
 		             		    		{
 		             		    			msg1.what=eAppServiceState.DISCARD_SCREEN.ordinal();
 		             		    			AppUtils.chatRequestHandler.sendMessageAtFrontOfQueue(msg1);
 		             		    		}
 		             			}
 	                            else
 	                            {
 	                            	Log.i("CallbackHandler", "Handler is null");
 	                            }
        	                }
        	                
        	                // Unsent messages are processed with flag false only when the network
        	                // is up and the peer declined or the request timed out.
        	                if(ApiUtils.getNetworkStatus()!=ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND && ((Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_USER_DECLINED.ordinal())
        	                		|| (Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())))
        	                {
        	                	ChatUtils.sendUnsentMessages(ct,false);
        	                		if(AppUtils.chathandler!=null)
      				          		{
        	                		Message msg1 = AppUtils.chathandler.obtainMessage();
                                    if(msg1!=null)
                                    {
                                    	msg1.what=eAppServiceState.REFRESH_CHAT_WINDOW.ordinal();
                                    	AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
                                    }
      				          		}
      				          		else
      				          		{
      				          			Log.i("CallbackHandler", "Handler is null");
      				          		}
        	                	
        	                }
        	                
        	                // The status is reset before the item is fetched again. Pending
        	                // messages are then processed only for a busy release.
        	                ChatUtils.updateChatSessionStatus(Cbs.sessionID,GlobalData.eChatSessionStatus.NO_CHAT_SESSION);
        	                ChatUtils.ChatTitleItem ct11 = ChatUtils.getChatItemBySessionID(Cbs.sessionID);
        	                // Handle the pending messages when the session was released because the user was busy
        	                if(ct11!=null && Cbs.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())
        	                	ChatUtils.handlePendingMessagesLoop(ct11);
        	                
        	                break;
        	            }
        	            case 8: // HS_SESSIM_SENT_MSG_RESP
        	            {
        	                Log.i("CallbackHandler","ImgImListener.HS_SESSIM_SENT_MSG_RESP");
        	                
        	                ImCBStruct imcbstruct=(ImCBStruct)msg.obj;
        	                Log.i("CallbackHandler","ImgImListener.HS_SESSIM_SENT_MSG_RESP    sessionID"+imcbstruct.sessionID);
        	                // The history row is located by session id together with the
        	                // transaction id from the callback.
        	                ImHistory imhist = db.getImHistoryBySessionIdAndSubSessId(imcbstruct.sessionID,imcbstruct.xactID);
        	                if(imhist == null) return;
        	                
		                    // The report is built in the same shape as a delivery report, so the
		                    // chat window can update the message through UPDATE_CHAT_MSG_STATUS.
		                    ImReportStruct irs = new ImReportStruct();
		                    irs.msg_uid_p = imhist.messageID; // Original msg id 
		                    irs.session_id = imhist.sessionID;
		                    
		                    
		                    Log.i("CallbackHandler", "RESPONSE CODE ISSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS  "+imcbstruct.responseCode);
		                    // Response code 0 marks the message as sent. Any other code marks it
		                    // as failed.
		                    if(imcbstruct.responseCode==0)
		                    {
		                    db.updateDeliveryStatus(-1,imhist.messageID,DeliveryStatus.DLVRY_STAT_SENT);
		                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
		                    }
		                    else
		                    {
		                    db.updateDeliveryStatus(-1,imhist.messageID,DeliveryStatus.DLVRY_STAT_FAILED);
		                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
		                    }
		                   
		                    ChatUtils.ChatTitleItem ct1 = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
		              		// The chat window is told about the result only when it currently
		              		// shows this session. The database is updated in every case.
		              		if(ct1 != null && ct1.sessionID==imcbstruct.sessionID)
		              		{
			                    if(AppUtils.chathandler!=null)
			      				{
			      					Message msg1 = AppUtils.chathandler.obtainMessage();
			                        if(msg1!=null)
			                        {
			                            msg1.what=eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
			                            msg1.obj=irs;
			                            AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
			                        }
			      				}
		              		}
		                    break;
        	            }
        	            case 2: // IMG_RECVD_IM_STATUS
        	            {
        	                ImSendReceivedStatusStruct imsr = ((ImSendReceivedStatusStruct)msg.obj);
        	                if(imsr == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_RECVD_IM_STATUS  STATUS " + imsr.status);
        	                Log.i("CallbackHandler", "RECEIVED IM STATUS ISSSSSSSSSSSSSSSSS  " + imsr.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_RECVD_IM_STATUS sessionId" + imsr.session_id);
        	                // For flow clients, src_aor is rewritten in place before the struct
        	                // reaches the chat screen.
        	                if(AppUtils.isFlowClient())
        	                	imsr.src_aor=getPhoneNumberFromMapByAor(imsr.src_aor);
        	                if(AppUtils.chathandler!=null)
			      				{
			      					Message msg1 = AppUtils.chathandler.obtainMessage();
			                        if(msg1!=null)
			                        {
					                    // Status 2 shows the composing indicator and status 1
					                    // removes it.
					                    if(imsr.status==2)
					                	{
					                		msg1.what=eAppServiceState.UPDATE_CHAT_COMPOSE_STATUS.ordinal();
					                        msg1.obj=imsr;
					                	}
					                    else if(imsr.status==1)
					                	{
					                		msg1.what = eAppServiceState.REMOVE_CHAT_COMPOSE_STATUS.ordinal();
					                        msg1.obj = imsr;
					                	}
			                            AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
			                        }
			      				}
			      				else
			      				{
			      					Log.i("CallbackHandler", "Handler is null");
			      				}
        	                break;
        	            }
        	            case 9: // IMG_CONF_REQ
        	            {
        	                ImConfInvStruct ctok = ((ImConfInvStruct)msg.obj);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_REQ sessionId" + ctok.session_id);
        	                Log.i("CallbackHandler", "Status " + ctok.status);
        	                Log.i("CallbackHandler", "rem_aor " + ctok.rem_aor);
        	                Log.i("CallbackHandler", "rem_display_name " + ctok.rem_display_name);
        	                Log.i("CallbackHandler", "conf_aor " + ctok.conf_aor);
        	                Log.i("CallbackHandler", "conf_display_name " + ctok.conf_display_name);
        	                Log.i("CallbackHandler", "subject " + ctok.subject);
        	                Log.i("CallbackHandler", "xct_id " + ctok.xct_id);
        	                Log.i("CallbackHandler", "contribution_id " + ctok.contribution_id);
        	               
        	                // The participant list is pcpts minus any entry equal to our own
        	                // display name, followed by rem_aor. Example: pcpts ["a","me","b"],
        	                // own display name "me", rem_aor "c" gives ["a","b","c"]. Entries are
        	                // not de-duplicated, so an inviter who is also listed in pcpts appears
        	                // twice.
        	                ArrayList<String> uris = new ArrayList<String>();
        	                int length = (ctok.pcpts != null) ? ctok.pcpts.length : 0;
        	               
        	                if (length > 0)
        	                {
        	                    for (int i = 0; i < length; i++)
        	                    {
        	                    	if(!ctok.pcpts[i].equals(ApiUtils.activeAOR.displayname))
        	                    		uris.add(ctok.pcpts[i]);
        	                       
        	                    }
        	                }
        	                
        	                if(ctok.rem_aor!=null)
            	            {
        	                	uris.add(ctok.rem_aor);
            	            }
        	                
        	                ChatInfoStruct chatParams = ApiUtils.getChatParams(AppMain.mContext);
        	                GroupInfo gi = db.getGroupChatDetailsByContribId(ctok.contribution_id);
        	                // An invitation for a group already known by contribution id is
        	                // accepted at once, without checking the auto-accept setting.
        	                if (gi != null)    /** Conference invitation with this contribution ID exists **/
        	                {
        	                	Log.i("CallbackHandler", "CONF_REQ CONTRIBUTION ID ALREADY EXISTS");
        	                	ArrayList<String> copymembers = null;
        	                	ImgCommonInterface.ApiReturnType result = chat.acceptImConference(ctok.session_id);
        	                    // If accepting fails, copymembers stays null, but the group info,
        	                    // the database participants and the session status below are still
        	                    // updated.
        	                    if(result == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
        	                    {
        	                    	Log.i("CallbackHandler", "CONF_REQ RET SUCCESSS");
        	                    	// If a chat item already exists, it is rebound to the new
        	                    	// session id. Otherwise a window is created from the members
        	                    	// stored in the database.
        	                    	ChatUtils.ChatTitleItem ct = ChatUtils.getChatItemByContributionID(ctok.contribution_id); 
     	                               if(ct!=null)
     	                               {
     	                            	   Log.i("CallbackHandler", "ITEM EXISTSSSSSSSSS");
     	                            	   ct.contributionID=ctok.contribution_id;
     	                            	   ct.sessionID = ctok.session_id;
        	       	        			   // The local user did not start this conference, so it
        	       	        			   // is not marked as coordinator.
        	       	        			   ct.isCoordinator = false; 
        	       	        			   ChatUtils.updateGroupChatInfoByContributionID(ctok.contribution_id, ct);  
     	                               }
     	                               else
 	        	        			{
 	        	        			Log.i("CallbackHandler", "ITEM NOT EXISTSSSSSSSSS");
 	        	        			ArrayList<GroupMemberList> membtoadd = db.getParticipantsByContributionId(ctok.contribution_id);
 	        	        			ArrayList<String> members = new ArrayList<String>();
 	        	        			if(membtoadd != null && membtoadd.size() > 0)
 	        	        			{
 	        	        				for(int i = 0;i < membtoadd.size(); i++)
 	 	        	        		    { 
 	        	        					members.add(membtoadd.get(i).groupMember);
 	 	        	        		    }
 	        	        			}
 	        	        			ChatUtils.CreateChatWindow(members,ctok.session_id,GlobalData.eChatType.GROUP_CHAT,false,gi.groupName,ctok.contribution_id);
 	                                ChatUtils.updateContributionID(ctok.session_id, ctok.contribution_id);
 	        	        			
 	        	        			} 
     	                               // The merged participant list returned here is what gets
     	                               // written to the database below.
     	                               copymembers = ChatUtils.updateParticipantList(ctok.contribution_id, uris);
     	                              
        	                    }
        	                    
        	                    /**set conf uri **/
        	                    gi.confUri = ctok.conf_aor;
        	                    gi.status = SessionStatus.SESS_STAT_STARTED;
        	               
        	                    /** Add own URI to the participant list **/
         	                    if(copymembers != null)
     	                        copymembers.add(ApiUtils.activeAOR.uri);
        	                   
        	                    db.addGroupChatParticipants(ctok.session_id,copymembers,gi);

        	                    ChatUtils.updateChatSessionStatus(ctok.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED);
        	                    ChatUtils.updateConferenceUri(ctok.session_id, ctok.conf_aor);
        	                }
        	                else
        	                {
        	                	// A new group is accepted automatically only when the auto-accept
        	                	// setting is on. Otherwise it is queued as a request for the user.
        	                	if (chatParams.groupChatAutoAccept)
        	                    {
        	                        Log.i("CallbackHandler", "CONF_REQ groupChatAutoAccept True");  
        	                        ArrayList<String> list = null;
        	                        ImgCommonInterface.ApiReturnType result1 = chat.acceptImConference(ctok.session_id);
        	                        // If the accept call fails, no window, group info or
        	                        // participants are created for the invitation.
        	                        if (result1 == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS)
        	                        {
        	                            Log.i("CallbackHandler", "AUTO ACCEPT GC: accept im conference "+result1);

        	                            // The window list is copied from the filtered uris rather
        	                            // than taken from pcpts. When pcpts is null, the list
        	                            // holds only rem_aor.
        	                            if(ctok.pcpts != null)
        	                            {
        	                            	Log.i("CallbackHandler", "PARTICIPANTS ARE NOT NULL");
        	                            	list = new ArrayList<String>();
        	    	                        for(int i=0; i<uris.size();i++)
        	    	                        	{
        	    	                        	list.add(uris.get(i));
        	    	                        	Log.i("CallbackHandler", "PARTICIPATNTTT  "+uris.get(i));
        	    	                        	}	
        	                            }
        	                            else
        	                            {
        	                            	list = new ArrayList<String>();
        	                            	list.add(ctok.rem_aor);  /** If participants is not there in the CONF_REQ, just add the creator**/
        	                            }
        	                            
        	                            GroupInfo grup = new GroupInfo();
        	                            grup.groupName = ctok.subject;
        	                            grup.confUri = ctok.conf_aor;
        	                            grup.status = SessionStatus.SESS_STAT_STARTED;
        	                            grup.contribId = ctok.contribution_id;
        	                    
        	                            
        	                            // The window is created before our own URI is appended to
        	                            // list, and the same list object is then written to the
        	                            // database.
        	                            ChatUtils.CreateChatWindow(list,ctok.session_id,GlobalData.eChatType.GROUP_CHAT,false,grup.groupName,grup.contribId);
        	                            // The group info is stored before its participants, which
        	                            // refer to it.
        	                            db.addGroupInfo(grup);
        	                            if(list != null)
        	                            list.add(ApiUtils.activeAOR.uri);
        	                            db.addGroupChatParticipants(ctok.session_id,list,grup);
        	                            ChatUtils.updateChatSessionStatus(ctok.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_INITIATED);
          	                            ChatUtils.updateContributionID(ctok.session_id, ctok.contribution_id);
          	                            ChatUtils.updateConferenceUri(ctok.session_id, ctok.conf_aor);
        	                        }
        	                        
        	                    }
        	                	
        	                	else
        	                	{
        	                		// Manual path: the ringtone plays, the invitation is queued in
        	                		// chatRequestList, and the request screen either appends it or
        	                		// is started along with a notification.
        	                		ChatUtils.ChatRequestInfo conftok = new ChatUtils.ChatRequestInfo();
            	                		
                	                  
            	                    /**<<<<<<<<<<<<<<<<<<<<<<<<<Calling Notification API>>>>>>>>>>>>>>>>>>>>>>>**/
            	                    playNotificationRingTone();
            	                    conftok.conferenceRequest = ctok;
            	                    ChatUtils.chatRequestList.add(conftok);
            	                      if(AppUtils.chatRequestHandler!=null)
          			                  {
          			            			Message msgg = AppUtils.chatRequestHandler.obtainMessage();
          			            			if(msgg!=null)
          			            			{
          			            			  msgg.what=eAppServiceState.APPEND_CHAT_REQUEST.ordinal();
                      		              	  // Uses sendMessage instead of the front of the
                      		              	  // queue, so the new request is handled after
                      		              	  // messages already waiting on the handler.
                      		              	  AppUtils.chatRequestHandler.sendMessage(msgg);
          			            			}
          			                  }
          			            		 else
          			                  {	
          			            			 // With no request screen open, the activity is
          			            			 // started with FLAG_ACTIVITY_NEW_TASK, which Android
          			            			 // requires when starting from a non-activity context.
          			            			 Intent i = new Intent(AppMain.mContext,ChatRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          					            	 AppMain.mContext.startActivity(i);
            	                      
              	                      // The notification id is fixed for each kind of notification
              	                      // and is taken from the enum ordinal.
              	                      int NOTIFICATION_ID = NotificationStates.CHAT_INVITATION.ordinal();
              	                      NotificationMgr mgr = NotificationMgr.getInstance(AppMain.mContext);
              	                      mgr.showIncomingChatInvitation(NOTIFICATION_ID,ctok.rem_aor);
          			                  }
              	                }
        	                }
        	                 
        	                break;
        	            }
        	            case 10: // IMG_CONF_CONNECT
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_CONNECT");
        	                ImConfStatusStruct conconn = ((ImConfStatusStruct)msg.obj);
        	                Log.i("CallbackHandler", "status  " +conconn.status);
        	                Log.i("CallbackHandler", "src aor  " +conconn.src_aor);
        	                Log.i("CallbackHandler", "session_id  " +conconn.session_id);
        	                Log.i("CallbackHandler", "xct_id  " +conconn.xct_id);
        	                Log.i("CallbackHandler", "disconnect method  " +conconn.disconnMethod);
        	                
        	                // The database status is set to connected before the chat item is
        	                // looked up. It therefore changes even when the method returns on a
        	                // missing item.
        	                db.setGroupChatSessionStaus(conconn.session_id, SessionStatus.SESS_STAT_CONNECTED);
        	                
        	                ChatUtils.updateChatSessionStatus(conconn.session_id, GlobalData.eChatSessionStatus.CHAT_SESSION_CONNECTED);
        	                ChatUtils.ChatTitleItem chatitem = ChatUtils.getChatItemBySessionID(conconn.session_id);
      		              	if(chatitem == null) return;
      		              	
      		              	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_CONNECT OKKK");
      		              	
      		              	// The conference URI reported on connect replaces the one from the
      		              	// invitation, both in the chat item and, below, in the stored group
      		              	// info.
      		              	ChatUtils.updateConferenceUri(conconn.session_id,conconn.src_aor);
      		              	ChatUtils.addPendingParticipantsOfSession(conconn.session_id);
      		              	
      		              	/** Add the conf URI to the DB **/
      		              
      		                GroupInfo gi = db.getGroupChatDetailsByContribId(chatitem.contributionID);
      		                if(gi==null) return;
      		                gi.confUri = conconn.src_aor;
      		                db.setGroupInfoByContribId(chatitem.contributionID, gi);
      		                
      		                ChatUtils.ChatTitleItem chattitem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
    	              		if(chattitem!=null)
    	              		{
    	              			// The reply update is sent only when the window currently shown is
    	              			// this same group, matched by contribution id.
    	              			if( (chattitem.chatType==GlobalData.eChatType.GROUP_CHAT) && (chattitem.contributionID!=null) && (chattitem.contributionID.equals(chatitem.contributionID)))
    	              			{
    	              				 if(AppUtils.chathandler!=null)
    	             	  				{
    	             	  					Message msg9 = AppUtils.chathandler.obtainMessage();
    	             	                       if(msg9 != null)
    	             	                       {
    	             	                    	   msg9.what = eAppServiceState.UPDATE_GC_REPLY.ordinal();
    	             	                    	   msg9.obj=chattitem;
    	                      		              	AppUtils.chathandler.sendMessageAtFrontOfQueue(msg9);
    	             	                       }
    	             	  				}
    	             	  				else
    	             	  				{
    	             	  					Log.i("CallbackHandler", "Handler is null");
    	             	  				}
    	              			}
    	              		}
    	              		
    	                    // The item is fetched again after the updates above, and then messages
    	                    // queued before the connect are flushed.
    	                    chatitem = ChatUtils.getChatItemBySessionID(conconn.session_id);
    	                    ChatUtils.sendUnsentMessages(chatitem,true);
    	              		
        	                break;
        	            }
        	            case 11: // IMG_CONF_RECV_MSG
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG");
        	                ImConfRecvMsgStruct imrcv = ((ImConfRecvMsgStruct)msg.obj);
        	                if(imrcv == null) return;
        	                
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG sessionId" + imrcv.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RECV_MSG URI " + imrcv.src_aor);
        	                
        	                ChatUtils.ChatTitleItem ct1 = ChatUtils.getChatItemBySessionID(imrcv.session_id);
        	                
      		              	// A group message for an unknown session is dropped without being
      		              	// stored.
      		              	if(ct1 == null) return;
        	                ImHistory history = new ImHistory();
        	                
        	                history.message = imrcv.data;
        	                history.msg_typ = MessageType.IN;
        	                history.messageID = imrcv.msg_uid;
        	                history.subSessType = SubSessionType.SUB_SESS_GRP_IM;
        	                history.uri = imrcv.src_aor;
        	                // In group chats the history row is keyed by the sender's uri.
        	                history.uniqueId=history.uri;
        	                history.sessionID = imrcv.session_id;
        	                // Incoming group messages are stored as delivered at once.
        	                history.deliveryStatus = DeliveryStatus.DLVRY_STAT_DELIVERED;
        	                history.accountID = CoreSystem.getIMSI();
        	                db.addImHistory(history);
        	                
        	                // When the chat screen is hidden, the message reaches the user only
        	                // through a notification. When it is shown, the window receives it
        	                // directly.
        	                if(GlobalData.isChatScreenShown == false)
        	                {
        	                	GlobalData.IS_CHAT_RECEIVED = true;
                                int NOTIFICATION_ID = NotificationStates.CHAT_RECEIVED.ordinal();
                                NotificationMgr mgr = NotificationMgr.getInstance(AppMain.mContext);
                            	mgr.showIncomingIMMessageNotification(NOTIFICATION_ID,history);
                            
        	                } 	                
                        
        	                else
        		       		{
        		       			ImReceivedStruct imsg = new ImReceivedStruct();
        		       			/**Fill all the required details**/
        		       			imsg.session_id = imrcv.session_id;
        		       			imsg.data = imrcv.data;
        		       			// The field names differ: disprep_reqd from the conference struct
        		       			// goes into disprep_req.
        		       			imsg.disprep_req = imrcv.disprep_reqd; 
        		       			imsg.msg_uid = imrcv.msg_uid;
        		       			imsg.xct_id = imrcv.xct_id;
        		                imsg.src_aor = imrcv.src_aor;
        		          
        		                if(AppUtils.chathandler!=null)
        		                {
        		                    Message msg1 = AppUtils.chathandler.obtainMessage();
        		                    
        		                    if(msg1!=null)
        		                    {
        		                        msg1.what=eAppServiceState.UPDATE_RECEIVED_CHAT.ordinal();
        		                        msg1.arg1=GlobalData.eChatType.GROUP_CHAT.ordinal();
        		                        msg1.obj=imsg;
        		                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        		                    }
        		                }
        		                else
        		                {
        		                    Log.i("CallbackHandler", "Handler is null");
        		                }
        		       		}
        	                break;
        	            }
        	            case 12: // IMG_CONF_PCPT_ADDED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED");
        	        		
        	                ImConfStatusStruct conadd = ((ImConfStatusStruct)msg.obj);
        	                if(conadd == null) return;
        	                    
        	    			Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED sessionId"+ conadd.session_id);
        	    			Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT "+ conadd.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT  Status"+ conadd.status);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_ADDED PARTICIPANT disconnect"+ conadd.disconnMethod);
        	                
        	                
        	                ContactInfo contsts = contact.getContactByUri(conadd.src_aor);
              		      	
              		      	ArrayList<String> members = new ArrayList<String>();
	                		members.add(conadd.src_aor);
	                		// The participant is written to the database only when group info
	                		// exists for the session. The in-memory list is updated in every case.
	                		GroupInfo grpadd = db.getGroupChatDetails(conadd.session_id);
	                		if(grpadd!=null)
	                		db.addGroupChatParticipants(conadd.session_id,members,grpadd);
	                		ChatUtils.addGroupChatParticipant(conadd.session_id,conadd.src_aor);
	                		
              		      	ImHistory history = new ImHistory();
                	        
                	        // The join line uses the contact's display name when one is known and
                	        // falls back to the raw uri.
                	        if(contsts != null && contsts.displayName != null)
              		      	history.message = contsts.displayName+AppMain.mContext.getString(R.string.has_joined);
                	        else
                	        	history.message = conadd.src_aor+AppMain.mContext.getString(R.string.has_joined);
                	        
              		      	history.uri = conadd.src_aor;
                	        history.uniqueId=history.uri;
              		      	history.msg_typ = MessageType.IN;
              		      	// The id is the session id followed directly by System.nanoTime(),
              		      	// with no separator. For example, session 42 at time 123456789 gives
              		      	// "42123456789".
              		      	history.messageID = ""+conadd.session_id +System.nanoTime();
              		      	history.sessionID = conadd.session_id;
              		      	history.deliveryStatus = DeliveryStatus.DLVRY_STAT_OTHER_SERVICE;
              		      	history.subSessType = SubSessionType.SUB_SESS_STATUS;
              		        history.accountID = CoreSystem.getIMSI();
              		      	db.addImHistory(history);
                	        
        	                if(AppUtils.chathandler!=null)
        	                {
        	                    Message msg1 = AppUtils.chathandler.obtainMessage();
        	                    
        	                    if(msg1!=null)
        	                    {
        	                        msg1.what=eAppServiceState.CHAT_PARTICIPANT_ADDED.ordinal();
        	                        msg1.obj=conadd;
        	                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg1);
        	                    }
        	                }
        	                else
        	                {
        	                    Log.i("CallbackHandler", "Handler is null");
        	                }
        	                // Status 1 is set last, after the screen has been notified.
        	                ChatUtils.updateGroupChatParticipantStatus(conadd.session_id, conadd.src_aor, 1);
        	                break;
        	            }
        	            case 13: // IMG_CONF_PCPT_DELETED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED");
        	                ImConfStatusStruct condel = ((ImConfStatusStruct)msg.obj);
        	                if(condel == null) return;
        	                
        	                
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED sessionId"+ condel.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED URI"+ condel.src_aor);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED STATUSSS"+ condel.status);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_DELETED  disconnect"+ condel.disconnMethod);
        	                
        	                // Status 0 is recorded for every deletion. Only a departure goes on to
        	                // remove the participant and add a history line.
        	                ChatUtils.updateGroupChatParticipantStatus(condel.session_id, condel.src_aor, 0);
        	                
        	                // Disconnects other than a departure stop here, so the participant
        	                // stays in both lists with status 0.
        	                if(condel.disconnMethod != ImgImListener.ImPtcptDisconnectMethod.IMG_IM_PTCPT_DEPARTED.ordinal())
        	                break;
        	                
        	                ContactInfo contcont = contact.getContactByUri(condel.src_aor);
              		      
              		      	ChatUtils.removeGroupChatParticipant(condel.session_id,condel.src_aor);
              		      	db.removeParticipantFromGroupChat(condel.session_id,condel.src_aor);
              		      	
              		      	ImHistory history = new ImHistory();
              		      	if(contcont != null && contcont.displayName != null)
              		      		history.message = contcont.displayName+AppMain.mContext.getString(R.string.has_left);
              		      	else
              		      		history.message = condel.src_aor + AppMain.mContext.getString(R.string.has_left);
              		      	history.msg_typ = MessageType.IN;
              		      	// The id follows the same pattern as the join line: session id
              		      	// followed by nanoTime.
              		      	history.messageID = ""+condel.session_id +System.nanoTime();
              		      	history.sessionID = condel.session_id;
              		      	history.deliveryStatus = DeliveryStatus.DLVRY_STAT_OTHER_SERVICE;
              		      	history.subSessType = SubSessionType.SUB_SESS_STATUS;
              		      	history.accountID = CoreSystem.getIMSI();
              		      	db.addImHistory(history);
              		      	
        	                if(AppUtils.chathandler!=null)
        	                {
        	                    Message msg6 = AppUtils.chathandler.obtainMessage();
        	                    
        	                    if(msg6!=null)
        	                    {
        	                        msg6.what=eAppServiceState.CHAT_PARTICIPANT_REMOVED.ordinal();
        	                        msg6.obj=condel;
        	                        AppUtils.chathandler.sendMessageAtFrontOfQueue(msg6);
        	                    }
        	                }
        	                else
        	                {
        	                    Log.i("CallbackHandler", "Handler is null");
        	                }
        	                

        	                break;
        	            }
        	            case 14: // IMG_CONF_PCPT_MODIFIED
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_PCPT_MODIFIED");
        	                // The event is read and null-checked but causes no changes.
        	                ImConfStatusStruct conmod = ((ImConfStatusStruct)msg.obj);
        	                if(conmod == null) return;
        	                
        	                break;
        	            }
        	            case 15: // IMG_CONF_RELEASE
        	            {
        	            	boolean rejNW=false;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE");
        	            	ImCBStruct conrel = ((ImCBStruct)msg.obj);
        	                if(conrel == null) return;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE sessionId" + conrel.sessionID);
        	            	// The database session is closed before any rejoin attempt, whatever
        	            	// that attempt returns.
        	            	db.setGroupChatSessionStaus(conrel.sessionID, SessionStatus.SESS_STAT_CLOSED);
        	            	ChatUtils.ChatTitleItem ct2 = ChatUtils.getChatItemBySessionID(conrel.sessionID);
        	            	// A release during a rejoin means the rejoin failed, so the conference
        	            	// is restarted instead.
        	            	if(ct2 != null && ct2.sessionStatus == GlobalData.eChatSessionStatus.GC_REJOIN_PROGRESS)
        	            	{
        	            		Log.i("CallbackHandler", "REJOIN FALIEDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                            	boolean retvalR = ChatUtils.restartConference(ct2);
                            	rejNW=retvalR;
                            }
        	            	
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RELEASE Return "+(rejNW));
        	            	
        	            	// After a successful restart, the status set by the restart is kept.
        	            	// Otherwise a network error gives GC_DOWN_NW_ERR and any other code
        	            	// gives NO_CHAT_SESSION.
        	            	if(!rejNW)
        	            	{
        	            		if(conrel.responseCode == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
        	            		ChatUtils.updateChatSessionStatus(conrel.sessionID, GlobalData.eChatSessionStatus.GC_DOWN_NW_ERR);
        	            		else
        	            		ChatUtils.updateChatSessionStatus(conrel.sessionID, GlobalData.eChatSessionStatus.NO_CHAT_SESSION);
        	            	}
                            
                            // No chat item means the release belongs to an invitation never
                            // accepted. The request is dropped and the request screen told to
                            // close.
                            if(ct2==null)
                            {
                            	ChatRequest.removeChatRequest(conrel.sessionID);
                            	ChatUtils.cancelChatInvitationNotification();
	                            if(AppUtils.chatRequestHandler!=null)
			             			{	
			             		    		Message msg2 = AppUtils.chatRequestHandler.obtainMessage();
			             		    		if(msg2!=null)
			             		    		{
			             		    			msg2.what=eAppServiceState.DISCARD_SCREEN.ordinal();
			             		    			AppUtils.chatRequestHandler.sendMessageAtFrontOfQueue(msg2);
			             		    		}
			             			}
	                            else
	                            {
	                            	Log.i("CallbackHandler", "Handler is null");
	                            }
                            }
        	                break;
   	
        	            }
        	            case 16: // IMG_CONF_ADD_PCPT_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP");
        	            	// This response is only logged.
        	            	ImConfStatusStruct conaddrsp = ((ImConfStatusStruct)msg.obj);
        	            	if(conaddrsp == null) return;
        	            	
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP sessionId" + conaddrsp.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_ADD_PCPT_RESP URI" + conaddrsp.src_aor);
        	                
        	                break;
        	            }
        	            case 17: // IMG_CONF_DEL_PCPT_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP");
        	            	ImConfStatusStruct condelrsp = ((ImConfStatusStruct)msg.obj);
        	                if(condelrsp == null) return;
        	                // Without a uri there is no participant to remove, so nothing changes.
        	                if(condelrsp.src_aor == null) return;
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP sessionId" + condelrsp.session_id);
        	                Log.i("CallbackHandler", "ImgImListener.IMG_CONF_DEL_PCPT_RESP URI" + condelrsp.src_aor);

        	                // The participant is removed from the database first and then from the
        	                // in-memory list.
        	                db.removeParticipantFromGroupChat(condelrsp.session_id,condelrsp.src_aor);
        	                ChatUtils.removeGroupChatParticipant(condelrsp.session_id,condelrsp.src_aor);
        	                break;
        	            }
        	            case 18: // IMG_CONF_RESP
        	            {
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP");
        	            	ImSendResponseStruct conresp = ((ImSendResponseStruct)msg.obj);
        	            	if(conresp == null) return;
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP SESSION ID "+conresp.session_id);
        	            	Log.i("CallbackHandler", "ImgImListener.IMG_CONF_RESP RESPONSE CODE "+conresp.response_code);
        	            	
        	            	// The sent message is found by session id and transaction id, as in
        	            	// case 8.
        	            	ImHistory imhist1 = db.getImHistoryBySessionIdAndSubSessId(conresp.session_id,conresp.xct_id);
                          if(imhist1 == null) return;
                          
      		                    ImReportStruct irs = new ImReportStruct();
      		                    irs.msg_uid_p = imhist1.messageID; // Original msg id 
      		                    irs.session_id = imhist1.sessionID;
      		                    
      		                    // Response code 0 marks the conference message as sent. Any other
      		                    // code marks it as failed.
      		                    if(conresp.response_code==0)
			                    {
			                    db.updateDeliveryStatus(-1,imhist1.messageID,DeliveryStatus.DLVRY_STAT_SENT);
			                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
			                    }
			                    else
			                    {
			                    db.updateDeliveryStatus(-1,imhist1.messageID,DeliveryStatus.DLVRY_STAT_FAILED);
			                    irs.type = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
			                    }
                          
        	                break;
        	            }
        	            default:
        	                
        	                break;
        	          }

        	     }

    	
}
