package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.IncallConferenceActivity;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.call.IncomingVideoRequest;
import com.calmetix.imgtec.apps.call.IncomingVideoShareRequest;
import com.calmetix.imgtec.apps.call.OutgoingCall;
import com.calmetix.imgtec.apps.call.VideoCallScreen;
import com.calmetix.imgtec.apps.conference.VideoConference;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.GroupChatBridgeConfStates;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.core.Ringer;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSession.eCallMode;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener.eCallEvent;
import com.calmetix.imgtec.systemsdk.api.db.CallType;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eAudioType;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings.eDefaultAudioMode;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.imgtec.flow.Provisioning;

public class CallbackHandler{

	/**
	 * These shared fields are dereferenced here without null checks, so they must be assigned
	 * before the first event is handled.
	 */
	public static AudioMgr audiomgr;
    public static ImgCall call;
    public static DBInterface db;
    public static Ringer ringer;
    /**
     * This handler only ever sets this flag to true, and only when it rejects a second call in
     * flow client mode.
     */
    public static boolean secondCallRejected;
    Intent intent;

	// Dispatches call events to the call screens and their handlers.
	public static void handleCallEvent(final CallSessionObject sessionobj, final eCallEvent Event){
		Message objMsg;
		Log.i("CallbackHandler", "Call Event::: " + Event);
		// A null session object is logged and ignored for every event type.
		if(sessionobj==null){
			Log.i("CallbackHandler", "Session object is null hence returning ::::::");
			return;
		}
		
        // The slot index is looked up once and reused for every handler message (arg1), for
        // resetCallInfo and as the index into ApiUtils.callinfo for the conference timers.
        final int index = GlobalData.getCallIdIndex(sessionobj.sessionId);   
        Log.i("CallbackHandler", "index :::::::::::::: " + index);
		// A failed session never becomes the current call id, so a failure does not replace the id
		// of a call that is still up.
		if(eCallEvent.CALL_EVENT_CALL_FAILED != Event){
			GlobalData.setCurrentCallid(sessionobj.sessionId);
		}
        // Every call event, whatever its type, first closes any open video request screen. The
        // message is put at the front of the queue so it runs before messages already waiting.
        if(AppUtils.videorequesthandler != null){
            Log.i("CallbackHandler", "videorequesthandler STATEEEEEEEEEEEEEEEEEEEEE");
            objMsg = AppUtils.videorequesthandler.obtainMessage();
            if(objMsg != null){
                Log.i("CallbackHandler", "videorequesthandler STATEEEEEEEEEEEEEEEEEEEEE");
                objMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
                AppUtils.videorequesthandler.sendMessageAtFrontOfQueue(objMsg);
            }
        }
		switch(Event){
		case CALL_EVENT_INCOMING_CALL:
			Log.i("CallbackHandler", "incoming alert ::::::::::::::::::;;; ");
			if(AppUtils.isFlowClient()){
				// The AOR map update runs off the callback thread. Any exception it throws is only
				// printed, and the incoming call handling goes on without it.
				new Thread() {
		            @Override
		            public void run() {
		                try {
		                    updateAorInMap(sessionobj.remoteDisplayName,sessionobj.remoteUri);
		                } catch (Exception e) {
		                	e.printStackTrace();
		                }
		            }
		        }.start();
			}
			// While a circuit-switched call exists or the conference countdown is running, the
			// incoming call is released at once and logged as a missed call. The ringer and the
			// incoming screen are never started on this path.
			if(ApiUtils.getNumberOfPresentCsCalls() > 0 ||
					AppMain.rcsAppMain.isConferenceCountdownTimerRunning()){
				call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
				UnifiedHistory missedcallhistory = new UnifiedHistory();
				missedcallhistory.historyType = HistoryType.CALL_HISTORY;
				missedcallhistory.inoutType = InOutType.MISSED;
				if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
					missedcallhistory.callType = CallType.AUDIO_CALL;
				else
					missedcallhistory.callType = CallType.VIDEO_CALL;
				missedcallhistory.sessionID = sessionobj.sessionId;
				if(AppUtils.isFlowClient()){
					missedcallhistory.uri = sessionobj.remoteDisplayName;
				}else{
					missedcallhistory.uri = sessionobj.remoteUri;
				}
				// The call was never answered, so its duration is always recorded as zero.
				missedcallhistory.duration = "00:00";
				missedcallhistory.accountId = CoreSystem.getIMSI();				
				db.addHistory(missedcallhistory);
				if(AppUtils.mainTabHandler != null){
					objMsg = AppUtils.mainTabHandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
						AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
					}
				}
				return;
			}
			CallSession callSession = call.getSessionById(sessionobj.sessionId);
			Log.i("CallbackHandler", "getCallIdIndex ::::::::::::  " + callSession);
			if(callSession == null){
				Log.i("CallbackHandler", "CALL_EVENT_INCOMING_CALL session object is null ::::::::::::  " + callSession);
				return;
			}
			// Return if any particular service is blacklisted
			int blockedServiceValue = db.getBlockedValueByContactUri(sessionobj.remoteUri);
			// A non-positive lookup result is forced to 0 before the bitmask tests. Without this,
			// a value such as -1 has every bit set, so -1 & mask == mask and every service would
			// look blocked.
			if(blockedServiceValue <= 0){
				blockedServiceValue = 0;
			}
			int mode = ApiUtils.getDefaultClientMode(AppMain.mContext);
			boolean autoProvision = ApiUtils.isAutoProvisionEnabled(AppMain.mContext);
			// In flow client mode with auto provisioning, a call that arrives while more than one
			// call is present is released. It only sets secondCallRejected and writes no
			// missed-call history.
			if(mode == ImgDefaultClientMode.FLOWCLIENT.ordinal() && autoProvision &&(ApiUtils.getPresentCalls() > 1)){
				call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
				secondCallRejected = true;
				return;
			}
			if(callSession.getCallMode() == eCallMode.CALL_MODE_AUDIO){
				// A service counts as blocked only when all bits of its mask are set in the stored
				// value. The release here uses a different code from the busy rejections above and
				// below.
				if( (blockedServiceValue & GlobalData.audioCallService) == GlobalData.audioCallService){
					call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0 ,0x1013);
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else{
				if( (blockedServiceValue & GlobalData.videoCallService) == GlobalData.videoCallService){
					call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0 ,0x1013);
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
					return;
				}				
			}
			// A bridge conference call that arrives while any call is present returns without
			// releasing the session, ringing or writing history.
			if(callSession.isBconfIncomingCall() == true){
				if(ApiUtils.getPresentCalls() > 0){
					return;
				}else{
					// VCCoordinator selects the target of later events. Any value other than -1
					// sends mute, unmute and pause events to vchandler. -1 sends them to the
					// in-call audio and video handlers.
					GlobalData.VCCoordinator = 1;
					audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, eDefaultAudioMode.HANDSET);
			        ringer.startRing();
					showIncomingCallAlert(sessionobj.sessionId, 0);
				}	
			}else{
				GlobalData.VCCoordinator = -1;
				
				// With no other call present the phone rings and the alert gets INFO 0. Otherwise
				// no ring is started and the alert gets INFO 1. The exception is when the in-call
				// video screen is up: then the new call is rejected and logged as missed.
				if(ApiUtils.getPresentCalls() == 0){
					Log.i("CallbackHandler", "ImgracAppUtils.getPresentCalls() == 0");
					audiomgr.setUserSelectedAudioDeviceMode(eAudioType.SPEAKER, eDefaultAudioMode.HANDSET);
			        ringer.startRing();
					showIncomingCallAlert(sessionobj.sessionId, 0);
				}else{
					if(AppUtils.incallvideohandler != null){
						call.releaseCall(ApiUtils.activeAOR, sessionobj.sessionId, false, 0, 0x1000);
						UnifiedHistory missedcallhistory = new UnifiedHistory();
						missedcallhistory.historyType = HistoryType.CALL_HISTORY;
						missedcallhistory.inoutType = InOutType.MISSED;
						if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
							missedcallhistory.callType = CallType.AUDIO_CALL;
						else
							missedcallhistory.callType = CallType.VIDEO_CALL;
						missedcallhistory.sessionID = sessionobj.sessionId;
						if(AppUtils.isFlowClient()){
							missedcallhistory.uri = sessionobj.remoteDisplayName;
						}else{
							missedcallhistory.uri = sessionobj.remoteUri;
						}
						missedcallhistory.duration = "00:00";
						missedcallhistory.accountId = CoreSystem.getIMSI();				
						db.addHistory(missedcallhistory);
						if(AppUtils.mainTabHandler != null){
							objMsg = AppUtils.mainTabHandler.obtainMessage();
							if(objMsg != null){
								objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
								AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
							}
						}
						return;
					}
					showIncomingCallAlert(sessionobj.sessionId, 1);
				}
			}
			break;
		case CALL_EVENT_CALL_FAILED:
			objMsg = null;
			if(AppMain.mContext != null){
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.call_failed), Toast.LENGTH_SHORT).show();
			}
			// For bridge conference calls the in-call screen gets BRIDGE_CONF_END at the front of
			// its queue. VCCoordinator is then reset to -1 so later events go to the
			// non-conference handlers.
			if(sessionobj.isBconfMoCall || sessionobj.isBconfMtCall){
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
						objMsg.obj = sessionobj;
						objMsg.arg1 = index;
						if(AppUtils.incallhandler != null){
							AppUtils.incallhandler.sendMessageAtFrontOfQueue(objMsg);
						}
					}
				}
				// For a conference the user was joining, the group's conference state is set back
				// to "join" so the chat join button can be used again.
				if(sessionobj.isBconfMtCall){
		    		db.updateGroupBconfStatus(sessionobj.bconfNumberTobeDial, GroupChatBridgeConfStates.GC_BCONF_JOIN.ordinal());
		    		if(Chat.getChatInstance() != null){
		    			Chat.getChatInstance().updateJoinButtonStatus();
		    		}
				}
				// The session is released before its callinfo slot is cleared. Both failure paths
				// keep this order.
				call.releaseComplete(sessionobj.sessionId, false);
				ApiUtils.resetCallInfo(index);
				GlobalData.VCCoordinator = -1;
				return;
			}
			else{				
				if(AppUtils.outgoinghandler != null){
					objMsg = AppUtils.outgoinghandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
						if(AppUtils.outgoinghandler != null){
							AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(objMsg);
						}
					}
				}
				call.releaseComplete(sessionobj.sessionId, false);
				ApiUtils.resetCallInfo(index);
			}
			break;
		case CALL_EVENT_MUTE_FAILED:	
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.mute_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_UNMUTE_FAILED:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.unmute_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_RESUME_VIDEO_FAILED:
			Log.i("CallbackHandler", "CALL_EVENT_RESUME_VIDEO_FAILED....");
			break;
		case CALL_EVENT_CONF_START:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CONF_START.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_CONF_END:
			Log.i("CallbackHandler", "CALL_EVENT_CONF_END :::::::::::::::::::::::");
			Log.i("CallbackHandler", "CALL_EVENT_CONF_END :::::::::::::::::::::::");
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CONF_SPLIT.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_CONF_FAIL:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.conf_failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_PAUSE_VIDEO_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_PAUSE_VIDEO_SUCCESS....");
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}
			else{
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);
					}
				}
			}
			break;
		case CALL_EVENT_START_VIDEO_DENY:
			// The pending-request flag is cleared on both deny and allow, so a new video request
			// can be made afterwards.
			GlobalData.IS_VIDEOREQUEST_PENDING = 0;
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_DENY.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_START_VIDEO_REQUEST:
			
			// At a battery level of 18 or below, the peer's video request is refused with the same
			// response as a blacklisted contact. No screen is opened.
			if(GlobalData.getBatterylevel() <= 18){
				call.startVideoResponse(sessionobj.sessionId, 519, 3);
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.no_vs_req_low_battery), Toast.LENGTH_SHORT).show();
				break;				
			}
			int blockedVal = db.getBlockedValueByContactUri(sessionobj.remoteUri);
			if(blockedVal <= 0){
				blockedVal = 0;
			}
			if((blockedVal & GlobalData.videoCallService) == GlobalData.videoCallService){
				call.startVideoResponse(sessionobj.sessionId, 519, 3);
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT).show();
			}else{
				// The incoming video request is shown in InCallScreen through the
				// INCOMING_VIDEO_REQ flag, not in a screen of its own.
				Intent incallscreen = new Intent(AppMain.mContext, InCallScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putBoolean("INCOMING_VIDEO_REQ", true);
				incallscreen.putExtras(bundle);
				AppMain.mContext.startActivity(incallscreen);
			}
			break;
		case CALL_EVENT_START_VIDEO_FAILED:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_req_denied), Toast.LENGTH_SHORT).show();
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}	
			}
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			break;
		case CALL_EVENT_START_VIDEO_SUCCESS:			
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}	
			}
			Log.i("CallbackHandler", "CALL_EVENT_START_VIDEO_SUCCESS Opening the VideoCallScreen::::::::::;;");
			// A null incallvideohandler is taken to mean the video call screen is not open. A
			// second instance is started only in that case.
			if(AppUtils.incallvideohandler == null){
				Intent videocallscreen = new Intent(AppMain.mContext, VideoCallScreen.class);
				videocallscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppMain.mContext.startActivity(videocallscreen);
			}
			// Video calls switch the default audio to the speaker. Stopping or failing video
			// switches it back to the handset.
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
			break;
		case CALL_EVENT_START_VIDEO_ALLOW:
			GlobalData.IS_VIDEOREQUEST_PENDING = 0;
			Log.i("CallbackHandler", "CALL_EVENT_START_VIDEO_SUCCESS Opening the VideoCallScreen::::::::::;;");
			if(AppUtils.incallvideohandler == null){
				Intent videocallscreen = new Intent(AppMain.mContext, VideoCallScreen.class);
				videocallscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppMain.mContext.startActivity(videocallscreen);
			}
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.START_VIDEO_ALLOW.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
			break;
		case CALL_EVENT_MUTE_SUCCESS:
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}
			else{
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallhandler.sendMessage(objMsg);

					}
				}
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.MUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);					
					}
				}
			}
			break;
		case CALL_EVENT_UNMUTE_SUCCESS:
			if(-1 != GlobalData.VCCoordinator){
				if(AppUtils.vchandler != null){
					objMsg = AppUtils.vchandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						AppUtils.vchandler.sendMessage(objMsg);
					}
				}
			}else{
				if(AppUtils.incallhandler != null){
					objMsg = AppUtils.incallhandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallhandler.sendMessage(objMsg);

					}
				}
				if(AppUtils.incallvideohandler != null){
					objMsg = AppUtils.incallvideohandler.obtainMessage();
					if(objMsg != null){
						objMsg.what = eAppServiceState.UNMUTE_SUCCESS.ordinal();
						objMsg.arg1 = index;
						objMsg.obj = sessionobj;
						AppUtils.incallvideohandler.sendMessage(objMsg);
					}
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO:
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO_SUCCESS:
			audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
			}
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			break;
		case CALL_EVENT_STOP_VIDEO_FAILED:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);	
				}
			}
			if(AppUtils.incallvideohandler != null){
				objMsg = AppUtils.incallvideohandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.STOP_VIDEO_FAILED.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallvideohandler.sendMessage(objMsg);
				}
			}
			break;
			
		case CALL_EVENT_SWITCH_SUCCESS:
			if(AppUtils.incallhandler != null){
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.SWITCH_SUCCESS.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);
				}
				// The default audio mode is only changed after a switch when an in-call screen
				// exists to receive the message.
				if(isDefaultSpeakerNeeded()){
					audiomgr.setDefaultAudioMode(eDefaultAudioMode.SPEAKER);
				}
				else{
					audiomgr.setDefaultAudioMode(eDefaultAudioMode.HANDSET);
				}
			}
			break;
		case CALL_EVENT_TRANSFER:
			// A transfer opens the outgoing screen only when none is open. It passes the new
			// remote URI and the existing session id.
			if(AppUtils.outgoinghandler == null){
				Intent outgoingscreen = new Intent(AppMain.mContext, OutgoingCall.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE", 0);
				bundle.putInt("TRANSFER", 1);
				bundle.putString("DATA",sessionobj.remoteUri);
				bundle.putLong("CALLID", sessionobj.sessionId);
				outgoingscreen.putExtras(bundle);
				AppMain.mContext.startActivity(outgoingscreen);
			}
			break;
		case CALL_EVENT_FORWARDED:
			// Forwarding is handled only for remote parties found in the flow user map; any other
			// party is ignored.
			if(!checkIsFlowUserFromMap(sessionobj.remoteDisplayName)){
				return;
			}
			// The call rate is fetched off the callback thread. It goes to the outgoing screen if
			// one is open, else to the in-call screen, and it is stored in AppUtils in both cases.
			new Thread() {
		        @Override
		        public void run() {
		            super.run();
		            String callrate = Provisioning.getInstance().getCallRate(AppUtils.getFlowUserId(AppMain.mContext));
		            NotificationMgr.getInstance(AppMain.mContext).showCallForwardNotification(callrate);
		            if(AppUtils.outgoinghandler != null){
						Message msg = AppUtils.outgoinghandler.obtainMessage();
						msg.what=eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal();
						msg.obj = callrate;
						AppUtils.outgoinghandler.sendMessageAtFrontOfQueue(msg);
						
					}
		            else if(AppUtils.incallhandler != null){
						Message msg = AppUtils.incallhandler.obtainMessage();
						msg.obj = callrate;
						msg.what=eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(msg);
					}
		            AppUtils.getInstance().setCallRate(callrate);
		        }
		    }.start();
			
			break;
		case CALL_EVENT_BCONF_INIT_SUCCESS:
			GlobalData.VCCoordinator = -1;
			IdentityInfoStruct info = new IdentityInfoStruct();
			// The present call count is raised to at least 1. Incoming call handling checks this
			// count to decide whether a call is already in progress.
			if(ApiUtils.getPresentCalls() <= 0){
				ApiUtils.setPresentCalls(1);
			}
			info.uri = sessionobj.bconfNumberTobeDial;
			NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.BCONF_IN_PROGRESS, sessionobj.sessionId);
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				startInCallConfereceScreen();
				// The countdown timer is cancelled only on the audio path of conference init.
				// While it runs, incoming calls are rejected above.
				if(AppMain.rcsAppMain.isConferenceCountdownTimerRunning()){
					AppMain.rcsAppMain.cancelConferenceCountdownTimer();
				}
			}else{
				// Video conferences start their timer from the current nanoTime in the slot at
				// index. Audio conferences start it on the first added party.
				ApiUtils.callinfo[index].timer_value = System.nanoTime();
				if(AppUtils.vchandler == null){
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			break;
		case CALL_EVENT_BCONF_CREATED_SUCCESS:
			GlobalData.VCCoordinator = -1;
			if(ApiUtils.getPresentCalls() <= 0){
				ApiUtils.setPresentCalls(1);
			}
			
			IdentityInfoStruct confinfo = new IdentityInfoStruct();
			confinfo.uri = sessionobj.bconfNumberTobeDial;
			NotificationMgr.getInstance(AppMain.mContext).showCallNotification(NotificationStates.BCONF_IN_PROGRESS, sessionobj.sessionId);
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				startInCallConfereceScreen();
			}else{
				ApiUtils.callinfo[index].timer_value = System.nanoTime();
				if(AppUtils.vchandler == null){
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			String groupID = ChatUtils.getGroupId();
    		String groupName = ChatUtils.getGroupName();
    		
    		Log.d("CallbackHandler", "groupId::" + groupID);
    		Log.d("CallbackHandler", "groupName::" + groupName);
    				
    		// Server UTC time is used as the command index of the invite, so that index follows
    		// server time rather than the device clock.
    		long index2 = AppMain.getServerUtcTimeNow();
			FlowChat.getInstance().sendBridgeConferenceInvite(null,groupID,
					groupName,
					confinfo.uri,
					sessionobj.initiaterBconfFlag,
					index2);
			break;
			
		case CALL_EVENT_BCONF_CREATED_FAILED:
			call.releaseComplete(sessionobj.sessionId, false);
			GlobalData.VCCoordinator= -1;			
			
			long cmdIndex =  AppMain.getServerUtcTimeNow();
			FlowChat.getInstance().deleteGroupOfBridgeConf(sessionobj.groupIdOfBconf,
					cmdIndex);
			
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.fail_bridge_conf), Toast.LENGTH_SHORT).show();
			if (AppUtils.incallhandler != null) {
                objMsg = AppUtils.incallhandler.obtainMessage();
                if (objMsg != null) {
                    objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
                    // Unlike the other BRIDGE_CONF_END messages, arg1 here carries the event
                    // ordinal, not the slot index, and obj is not set.
                    objMsg.arg1 = eCallEvent.CALL_EVENT_BCONF_CREATED_FAILED.ordinal();
                    AppUtils.incallhandler.sendMessage(objMsg);
                }
            }
			break;
			
		case CALL_EVENT_BCONF_END:
			// Only one target handles the end of the conference: the video conference screen, else
			// the in-call screen. With neither open, an outgoing conference is ended through chat
			// and its row deleted; any other conference session is just released.
			if(AppUtils.vchandler != null){
				objMsg = AppUtils.vchandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
					objMsg.arg1 = index;
					AppUtils.vchandler.sendMessage(objMsg);
				}
			}
			else if(AppUtils.incallhandler != null){				
				objMsg = AppUtils.incallhandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.BRIDGE_CONF_END.ordinal();
					objMsg.arg1 = index;
					objMsg.obj = sessionobj;
					AppUtils.incallhandler.sendMessage(objMsg);					
				}	
			}
			else{
				if(sessionobj.isBconfMoCall){
					long cmdIndex2 =  AppMain.getServerUtcTimeNow();
					FlowChat.getInstance().sendBridgeConferenceEndRequest(null,
							sessionobj.groupIdOfBconf,sessionobj.bconfNumberTobeDial,
							1,cmdIndex2);
					db.deleteConfRowWithGroupIdAndConfNumber(sessionobj.groupIdOfBconf,
							sessionobj.bconfNumberTobeDial);
					
				}else
					call.releaseComplete(sessionobj.sessionId, false);
				GlobalData.VCCoordinator = -1;
			}
						
			// History is written for every conference end, open screen or not, and always as
			// BCONF_OUT whatever the call's direction.
			UnifiedHistory unifiedhistory = new UnifiedHistory();
			unifiedhistory.historyType = HistoryType.CALL_HISTORY;
			unifiedhistory.inoutType = InOutType.BCONF_OUT;
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO)
				unifiedhistory.callType = CallType.AUDIO_CALL;
			else
				unifiedhistory.callType = CallType.VIDEO_CALL;
			unifiedhistory.sessionID = sessionobj.sessionId;
			if(AppUtils.isFlowClient()){
				unifiedhistory.uri = sessionobj.remoteDisplayName;
			}else{
				unifiedhistory.uri = sessionobj.remoteUri;
			}
			// The duration comes from the conference screen when it exists. Otherwise it is the
			// text currently shown on the shared chronometer.
			if(IncallConferenceActivity.getIncallConfInstance() != null){
				unifiedhistory.duration = IncallConferenceActivity.getIncallConfInstance().getDurationOfConference();
			}
			else{
				unifiedhistory.duration = AppMain.rcsAppMain.getChronometerInstance().getText().toString();
			}
			unifiedhistory.accountId = CoreSystem.getIMSI();
			db.addHistory(unifiedhistory);
			if(AppUtils.mainTabHandler != null){
				objMsg = AppUtils.mainTabHandler.obtainMessage();
				if(objMsg != null){
					objMsg.what = eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
					AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(objMsg);	    		
				}
			}
			NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.BCONF_IN_PROGRESS.ordinal());
			break;
		case CALL_EVENT_BCONF_ADD_PARTY_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_ADD_PARTY_SUCCESS....");
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.addparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.success), Toast.LENGTH_SHORT).show();
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				Log.i("CallbackHandler", "Audio Conference list Size is before add is:: " + GlobalData.audioConfList.size());
				// The conference timer starts only when the first participant is added to an empty
				// list. Later additions keep the original start time.
				if(GlobalData.audioConfList.size() == 0){
					ApiUtils.callinfo[index].timer_value = System.nanoTime();
				}
				GlobalData.audioConfList.add(sessionobj.conf_add_participant.uri);
				Log.i("CallbackHandler", "Audio Conference list Size is:::: " + GlobalData.audioConfList.size());
				if(AppUtils.incallhandler == null){
					Log.i("CallbackHandler", "Launch InCallScreen For Conference 1111");
					startInCallConfereceScreen();
				}
			}else{	
				Log.i("CallbackHandler", "Launch VideoConf Screen");
				GlobalData.videoConfList.add(sessionobj.conf_add_participant.uri);
				if(AppUtils.vchandler == null){
					Log.i("CallbackHandler", "Launch VideoConf Screen  1111");
					openVideoConfScreen(sessionobj.sessionId);
				}
			}
			break;
		case CALL_EVENT_BCONF_ADD_PARTY_FAILURE:
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.addparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.failed), Toast.LENGTH_SHORT).show();
			break;
		case CALL_EVENT_BCONF_MEGRE_IND:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_MEGRE_IND");
			// A merge switches later mute and pause events to the video conference handler.
			GlobalData.VCCoordinator = 1;
			break;
		case CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS:
			Log.i("CallbackHandler", "CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS....");
			Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.removeparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.success), Toast.LENGTH_SHORT).show();
			if(sessionobj.callMode == eCallMode.CALL_MODE_AUDIO){
				// remove(Object) takes out at most one matching URI. A URI added twice is still
				// listed once after one removal.
				GlobalData.audioConfList.remove(sessionobj.conf_add_participant.uri);
			}
			else{
				GlobalData.videoConfList.remove(sessionobj.conf_add_participant.uri);
			}
			break;
		case CALL_EVENT_BCONF_REMOVE_PARTY_FAILURE:
			Toast.makeText(AppMain.mContext,  AppMain.mContext.getString(R.string.removeparticipant)+sessionobj.conf_add_participant.uri+AppMain.mContext.getString(R.string.failed), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	private static void startInCallConfereceScreen(){
		// The conference screen is started from the application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is needed. AUDIO_CONF marks it as an audio conference.
		Intent incallConf = new Intent(AppMain.mContext, IncallConferenceActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putBoolean("AUDIO_CONF", true);
		incallConf.putExtras(bundle);
		AppMain.mContext.startActivity(incallConf);
	}
	/**
	 * The session id is passed as CALLID so the video conference screen can find its call.
	 */
	private static void openVideoConfScreen(long callId){
		Intent videoConf = new Intent(AppMain.mContext, VideoConference.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("CALLID", callId);
		videoConf.putExtras(bundle);
		AppMain.mContext.startActivity(videoConf);
	}
	/**
	 * VSID and DATA carry the video share id and the caller URI to the request screen.
	 */
	public static void showVideoShareRequestScreen(VideoShareIndStruct videoShareInd){
		Intent videoShareRequest = new Intent(AppMain.mContext, IncomingVideoShareRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("VSID", videoShareInd.video_share_id);
		bundle.putString("DATA", videoShareInd.caller_uri);
		videoShareRequest.putExtras(bundle);
		AppMain.mContext.startActivity(videoShareRequest);
	}
	
	private static void showVideoRequestScreen(long callid){
		Intent videorequest = new Intent(AppMain.mContext, IncomingVideoRequest.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putLong("CALLID", callid);
		videorequest.putExtras(bundle);
		AppMain.mContext.startActivity(videorequest);
	}
	
	/**
	 * INFO is 0 for a call that rings with no other call present and 1 for a call that arrives
	 * while another call is active.
	 */
	private static void showIncomingCallAlert(long callid, int info) {
		Log.i("CallbackHandler", "Enter showIncomingCallAlert");
		Bundle b = new Bundle();
		b.putLong("CALLID", callid);
		b.putInt("INFO", info);
		Intent i = new Intent();
		i.setClass(AppMain.mContext, IncomingCall.class);
		i.putExtras(b);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppMain.mContext.startActivity(i);
	}
}
