package com.calmetix.imgtec.apps;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.im.ImReportStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImSendResponseStruct;
import com.calmetix.imgtec.systemsdk.api.im.ImgImListener;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresence;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceInfo;
import java.util.Timer;
import java.util.TimerTask;

public class CallbackHandler {

	Intent intent;
	public static ImgContacts contact;
	public static ImgPresence presence;
	public static DBInterface db;
	/**
	 * Time in milliseconds of the last incoming chat notification. It is 0 before the first one,
	 * so the first diff is always over 2000.
	 */
	public static long prevChatRcvMsgTime;
	public static boolean nwDownFlag;
	public static Timer nwTimer;
	public static TimerTask nwTimerTask;
	public static boolean createPendingSessions;

	// Maps a call failure reason phrase to a user-facing message; null for an empty phrase
	static String getCallReasonPhraseDisplayString(String reasonPhrase) {
		if(reasonPhrase == null || reasonPhrase.trim().length() == 0) {
			return null;
		}
		// Checks run in order and the first substring match wins, so a phrase holding both "Busy"
		// and "Not Found" maps to user_not_available. Matching is case-sensitive. A phrase
		// matching nothing is returned unchanged, and "No credit" is returned as a fixed literal
		// rather than a resource.
		if(reasonPhrase.contains("Not Found")) {
			reasonPhrase = AppMain.mContext.getString(R.string.user_not_available);
		} else if(reasonPhrase.contains("Busy")) {
			reasonPhrase = AppMain.mContext.getString(R.string.user_busy);
		} else if(reasonPhrase.contains("Bad Media")) {
			reasonPhrase = AppMain.mContext.getString(R.string.bad_media);
		} else if(reasonPhrase.contains("Media Type Unsupported") || reasonPhrase.contains("No Matching Codecs")) {
			reasonPhrase = AppMain.mContext.getString(R.string.media_not_supported);
		} else if(reasonPhrase.contains("Calls to Indian number forbidden")) {
			reasonPhrase = AppMain.mContext.getString(R.string.calls_forbidden);
		} else if(reasonPhrase.contains("No credit")) {
			reasonPhrase = "No credit";
		}
		return reasonPhrase;
	}
      
	private static void openInCallScreen(boolean conferenceCall) {
    	if(conferenceCall == true) {
    		startInCallConfereceScreen();
    	} else {
			// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
			// Activity.
			Intent inCallScreen = new Intent(AppMain.mContext,InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppMain.mContext.startActivity(inCallScreen);
    	}
    }
	
	private static void removeMidCallScreens(boolean discardInCallScreen) {
		
		Log.i("CallbackHandler","removeMidCallScreens");
		if(true == discardInCallScreen) {
			//Discard Call Screen
			if (AppUtils.outgoinghandler != null) {
				Message message = AppUtils.outgoinghandler.obtainMessage();
					if(message != null) {
					Log.i("CallbackHandler", "Outgoing screen" );
					message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					// Front of queue so the discard runs before anything already queued for that
					// screen.
					AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(message);
					}
			}
			//Discard call Screen
			if (AppUtils.incominghandler != null) {
				Log.i("CallbackHandler", "removeMidCallScreens incominghandler");
				Message message = AppUtils.incominghandler.obtainMessage();
					if(message != null) {
					Log.i("CallbackHandler", "Incoming Call screen screen");
					message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					AppUtils.incominghandler.sendMessageAtFrontOfQueue(message);
					}
			}

		}	
		// File transfer and video request screens are discarded whatever discardInCallScreen says.
		if (AppUtils.filetransferhandler != null) {
			Message message = AppUtils.filetransferhandler.obtainMessage();
				if(message != null) {
				Log.i("CallbackHandler", "Incoming Call screen screen");
				message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
				AppUtils.filetransferhandler.sendMessageAtFrontOfQueue(message);
				}
		}
		if (AppUtils.videorequesthandler != null) {
			Log.i("CallbackHandler", "removeMidCallScreens videorequesthandler");
			Message message = AppUtils.videorequesthandler.obtainMessage();
				if(message != null) {
				Log.i("CallbackHandler", "Incoming Call screen screen");
				message.what = eAppServiceState.DISCARD_SCREEN.ordinal();
				AppUtils.videorequesthandler.sendMessageAtFrontOfQueue(message);
				}
		}
	}
    
    
    public static ImgPresenceListener.BasicWilling getPresenceStatus(int status)
    {
    	ImgPresenceListener.BasicWilling basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;

    	// Any status that is not one of these three ordinals falls back to HS_GLM_BASIC_OPEN.
    	if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == status) {
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
    	} else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == status) {
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
    	} else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN.ordinal() == status){
    		basicStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;
    	}
    	return basicStatus;
    }

    public static void handlePresenceStateChange(Message message) {
    	String uri  = (String)message.obj;
    	// A URI matching the truncated active profile name is our own presence; anything else is a
    	// remote contact.
    	if(uri.equals(ApiUtils.getTruncatedProfileName(ApiUtils.activeAOR.uri)) == true) {
    		PresenceInfo presenceInfo = contact.getPresenceOfContact(ApiUtils.getTruncatedProfileName(ApiUtils.activeAOR.uri));
    		// With no self-presence transaction id recorded, the stored preference is republished
    		// and the returned session id is kept. A later notification then takes the else
    		// branch.
    		if(AppUtils.getSelfPresenceTxId() == 0) {
			int status = ApiUtils.getSelfPresenceFromPreference(AppMain.mContext);
			ImgPresenceListener.BasicWilling willing = CallbackHandler.getPresenceStatus(status);
    			if(contact != null) {
    				contact.setSelfPresenceStatusOfContact(willing);
					if(presenceInfo != null) {
						presenceInfo.presenceStatus = willing;
						ApiRetParamStruct apiRetParamStruct = CallbackHandler.presence.setPresenceInfo(ApiUtils.activeAOR, presenceInfo);
						if (apiRetParamStruct.ret == ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {                  
							AppUtils.setSelfPresenceTxId(apiRetParamStruct.sessionId);
						}
					}
    			}
    		}
    		else {
    			if(presenceInfo != null) {
    				// While a self-presence transaction id is set, the presence just received is
    				// saved as the new preference and the contact list is asked to refresh.
    				ApiUtils.setSelfPresenceToPreference(AppMain.mContext, presenceInfo.presenceStatus.ordinal());
    			}
    			if (AppUtils.contactlisthandler != null) {
    				Message contMessage = AppUtils.contactlisthandler.obtainMessage();
    					if(contMessage != null) {
						contMessage.what = 202;
						AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(contMessage);
					}
    			}
    		}
    	} else {
    		//This is the case for remote presence notification
	    	Intent intent = new Intent();
			Bundle intentMessageBundle = new Bundle();
			intentMessageBundle.putString("URI", uri);
			intent.putExtras(intentMessageBundle);
			intent.setAction(GlobalData.UPDATE_REMOTE_PRESENCE);
			// LocalBroadcastManager delivers only to receivers inside this process.
			LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
    	}
    }

    private static void playVibration()
    {
	Vibrator v = (Vibrator) AppMain.mContext.getSystemService(Context.VIBRATOR_SERVICE);
    	v.vibrate(200);
    }

    private static void playNotificationRingToneWithOutVibration()
    {
    	long updateTime = System.currentTimeMillis();
    	long diff = updateTime - prevChatRcvMsgTime;
    	// The timestamp is updated even when the sound is suppressed. Messages at 0, 1.5 s and 3.0
    	// s give diffs of 1500 ms each after the first, so only the first makes a sound; a steady
    	// stream under 2 s apart stays silent.
    	prevChatRcvMsgTime = updateTime;
		
		if(diff > 2000) {
                    //Only vibrate while a CS or normal call is in progress
		    if ((ApiUtils.getNumberOfPresentCsCalls() > 0) || (ApiUtils.getPresentCalls() > 0)) {
			playVibration();
		    } else {
			try{
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(AppMain.mContext, notification);
				r.play();
			}catch(Exception e){
				Log.i("CallbackHandler", "Unable to play ring tone");
			}
		     }
		}
    }

    public static void playNotificationRingTone()
    {
	//Play ring tone only if no ongoing calls
	if ((ApiUtils.getNumberOfPresentCsCalls() <= 0) && (ApiUtils.getPresentCalls() <= 0)) {
		try{
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(AppMain.mContext, notification);
			r.play();
		}catch(Exception e){
			Log.i("CallbackHandler", "Unable to play ring tone");
		}
	}

        // Vibration runs whether or not a call is in progress; only the ring tone depends on the
        // call count.
        playVibration();
    }
    
    public static void createIMSessionOnNetworkUp() {
    	int defaultClientMode = ApiUtils.getDefaultClientMode(AppMain.mContext);
		// VOIP and VVOIP client modes skip pending chat recovery entirely.
		if(defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal() || defaultClientMode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
			return;
		}
		Thread thread = new Thread()
		{
            public void run() 
			{
				try {
					nwTimerTask = new TimerTask() {

				        @Override
				        public void run() {
				        Log.i("CallbackHandler", "Nw Timer Task :createIMSessionOnNetworkUp  ");
						if(ChatUtils.getChatMode() == 0) {
	                    	ChatUtils.createPendingSessions();
						} else if (!AppUtils.isUsingRabbitMQ()) {
	                    	ChatUtils.sendPendingPageChat();
						} 
							nwTimer = null;
							nwTimerTask = null;
							createPendingSessions = false;
				        }
				    };
				    nwTimer = new Timer();
				    // Runs once, 2000 ms later, on the Timer's own thread. The task clears
				    // nwTimer, nwTimerTask and createPendingSessions when it finishes.
				    nwTimer.schedule(nwTimerTask, 2000);

					
				   Log.i("CallbackHandler", "createIMSessionOnNetworkUp:::");
				}catch(Exception e){
					e.printStackTrace();
				}
             }
         };
         thread.start();
    }
    
    public static void handleNWStateChange(Message message) {
   
    		
    		if(message == null) {
    			return;
    			}
    		Log.i("CallbackHandler", "HANDLE NW STATE CHANGE "+message.arg1);
    		/*Trigger pending chat sessions when the network comes back after going down */
    		int mNwState = ImgCommonInterface.NetworkState.values()[message.arg1].ordinal();
    		
    		if((mNwState == ImgCommonInterface.NetworkState.HS_VOIP_NWK_DOWN_IND.ordinal())) {
    			nwDownFlag = true;
    			/* Clear pending page reports */
			ChatUtils.clearPendingPageReports();
			
    			
		}else if(mNwState == ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND.ordinal()) {
				Log.i("CallbackHandler", "Calling createIMSessionOnNetworkUp::"+ApiUtils.getCurrentImgPhoneState());
    			// Only a handoff that follows a network-down acts, so repeated handoff indications
    			// do not re-create sessions or reconnect.
    			if(nwDownFlag == true) {
    				    			
    			nwDownFlag = false;
    			if(MainTabActivity.getMainTabActivity() != null )
    				MainTabActivity.getMainTabActivity().displayConnectionStatus(false);
    			
    			if(ChatUtils.getChatMode() == 0) {	
    				if(createPendingSessions == false && !AppUtils.isUsingRabbitMQ()) {
						createIMSessionOnNetworkUp();
    				}
							
    			} 
				// The RabbitMQ reconnect runs whatever the chat mode, unlike the session creation
				// above.
				if(AppUtils.isUsingRabbitMQ()) { /* Connect to RabitMQ server */
					AppMain.rcsAppMain.connectToRabbitMQ(true);
				}
    			}
    		}
    	}
    

    public static synchronized void handlePageModeChatSendResponse(ImSendResponseStruct sendResp) {
    	ChatUtils.ChatTitleItem chatItem = ChatUtils.getChatItemByUri(sendResp.dest_aor);
    	String stringIndex = null;
    	int reportType = -1;
   
    	Log.d("CallbackHandler", "sendResp.dest_aor:" + sendResp.dest_aor + " Response code " + sendResp.response_code);
    	if(chatItem == null)
    		return;

		// Success, accepted and permanent failure each set a final status and move to the next
		// pending message. Transient codes retry the same message, leaving reportType at -1 so no
		// UI update is sent.
		if(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_SUCCESS.ordinal()) {
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_SENT);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_SUCCESS.ordinal();
		    ChatUtils.sendNextPendingMsg(chatItem);
		} else if(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_ACCEPTED.ordinal()) {
			Log.i("CallbackHandler", "STORE AND FORWARD ACTIVATEDDDDDDDDDDDDD ");
			// Accepted means the message was stored for later forwarding, so it is marked deferred
			// rather than sent.
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_DIFERRED);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_PROCESS_STORED.ordinal();
		    ChatUtils.sendNextPendingMsg(chatItem);
		} else if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_UNKNOWN.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQPENDING.ordinal()) 
    		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())){
			ChatUtils.retryChatSend(chatItem);
		} else {
			db.updateDeliveryStatus(-1,chatItem.currentMsgId, DeliveryStatus.DLVRY_STAT_FAILED);
			stringIndex = chatItem.currentMsgId;
			reportType = ImgImListener.ImReportType.HS_IMS_IM_DELIVERY_FAILED.ordinal();
            ChatUtils.sendNextPendingMsg(chatItem);
		} 

		//Update UI Upon Send response only if the chat screen is shown
		if((reportType != -1) && ((GlobalData.isChatScreenShown == true) && (AppUtils.chathandler != null))){
               ImReportStruct reportStruct = new ImReportStruct();
               reportStruct.msg_uid_p = stringIndex;
               reportStruct.type =  reportType;
               Message message = AppUtils.chathandler.obtainMessage();
               if(message != null) {
                   message.what = eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
                   message.obj = reportStruct;
                   AppUtils.chathandler.sendMessage(message);
               }
		}

    	return;
    }

    public static synchronized void handlePageModeChatReportSendResponse(ImSendResponseStruct sendResp) {
    	// Pending reports are keyed by transaction id; a response with no matching entry is
    	// ignored.
    	ChatUtils.ChatReportPending pendingReport = ChatUtils.getChatReportPending(sendResp.xct_id);
    	if(pendingReport == null)
    		return;

		if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_SUCCESS.ordinal())
	 		||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_ACCEPTED.ordinal())) {
			// A report still waiting for delivery becomes DELIVERED; any other pending state
			// becomes DISPLAYED.
			if(pendingReport.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING) { 
				db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DELIVERED);
            } else {
			     db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DISPLAYED);
               }
			ChatUtils.deleteFromChatReportPending(sendResp.xct_id);
		} else if((sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQ_TIMEOUT.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_UNKNOWN.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_NETWORK_ERROR.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_REQPENDING.ordinal())
			||(sendResp.response_code == ImgImListener.ImRespCode.IMG_IM_RESP_USERBUSY.ordinal())){
			ChatUtils.retryChatReportSend(sendResp.xct_id, pendingReport);
		} else {
			// Non-transient failures are handled like success: the status advances and the pending
			// entry is dropped. Only the codes above lead to a retry.
			if(pendingReport.deliveryStatus == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING) { 
				db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DELIVERED);
            } else {
			     db.updateDeliveryStatus(-1, pendingReport.msgID, DeliveryStatus.DLVRY_STAT_DISPLAYED);
               }
			ChatUtils.deleteFromChatReportPending(sendResp.xct_id);
		} 

    	return;
    }

    public static synchronized void sendChatReport(Object object) {
		Log.d("CallbackHandler", "Inside sendChatReport");
    	if(object == null)
    		return;

		//Forward the report to the chat screen if its handler exists
		if(AppUtils.chathandler != null) {
           Message message = AppUtils.chathandler.obtainMessage();
           if(message != null) {
               message.what = eAppServiceState.UPDATE_CHAT_MSG_STATUS.ordinal();
               message.obj = object;
               AppUtils.chathandler.sendMessage(message);
           }
		}   
    	return;
    }
}
