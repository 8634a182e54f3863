package com.calmetix.imgtec.apps;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.is.ImageScreen;
import com.calmetix.imgtec.apps.is.ReceiveIs;
import com.calmetix.imgtec.apps.is.RejectIS;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.is.IsTerminatedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;
import java.io.File;

/**
 * Static dispatcher for image-share state indications. The static fields must be assigned before
 * handleIsStateChange runs, because the branches use them without null checks.
 */
public class CallbackHandler
{

	public static ImgCapability capability;
	public static DBInterface db;
	public static ImgContacts contact;

	public static ImgCall call;

	public static ImgIs is;
	Intent intent;


	/**
	 * message.arg1 selects the state: 0 send progress, 1 send complete, 2 incoming request, 3
	 * receive progress, 4 receive complete, 5 terminated. Any other value is ignored. The type of
	 * obj depends on arg1: IsParam for 0 and 3, a Long session id for 1 and 4, IsReceivedStruct
	 * for 2, and IsTerminatedStruct for 5.
	 */
	public static void handleIsStateChange(Message message)
	{
		Log.i("CallbackHandler", "Indication :: " + message.arg1);
		
		switch (message.arg1)
		{
			case 0: // send in progress
			{
				// Every progress, completion or termination indication clears the pending-request
				// marker, so no incoming request is left looking unanswered.
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside SEND_IN_PROG");
				Intent i = new Intent();
				Bundle bundle = new Bundle();
				IsParam param = (IsParam) message.obj;
				if(param != null)
				{
					// isInProgress is set on the first progress indication only. The CREATE_NEW
					// extra and the progress notification therefore go out once per session, and
					// later updates carry only the offset.
					if (!param.isInProgress) 
					{
						Log.i("CallbackHandler", "Inside SEND_IN_PROG 11111");

						param.isInProgress = true;							
						
						bundle.putInt("CREATE_NEW", GlobalData.LAUNCH_SEND_IS);
					
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
							NotificationStates.OUTGOING_IS.ordinal());
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), param);	
					}
								
					// arg2 carries the transferred offset for listeners of the progress broadcast.
					bundle.putInt("OFFSET", message.arg2);
					bundle.putLong("SESSION_ID", param.isSessionID);
					i.putExtras(bundle);
					i.setAction(GlobalData.UPDATE_IS_PROG_ACTION);
					LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(i);
					
				}

				break;
				
			}
			case 1: // send complete
			{	
				
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside IMG_IS_SEND_COMPLETE");
				Long sessionId = (Long) message.obj;
				// The history row is marked successful even when the session is missing from
				// IsMap. Only the notification and handler updates depend on the map entry.
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), sessionId);
				IsParam param = null;
					param = GlobalData.IsMap.get(sessionId);
					if(param != null)
					{
					param.isInProgress = false;
					param.isSuccess = true;
					// The notification is removed and then redrawn under the same id from param,
					// which is now flagged as successful.
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
					 NotificationStates.OUTGOING_IS_PROGRESS.ordinal());		
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.OUTGOING_IS_PROGRESS.ordinal(), param);
						if (AppUtils.ISImageHandler != null)
						{
							Message msgt = AppUtils.ISImageHandler.obtainMessage();
							if (msgt != null)
							{
								msgt.what = eAppServiceState.IS_SEND_COMPLETE.ordinal();
								msgt.obj = sessionId;
								AppUtils.ISImageHandler.sendMessage(msgt);
							}
						}
					}
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.is_success), Toast.LENGTH_SHORT).show();
				break;
			}
			case 2: // incoming image share request
			{
				Log.i("CallbackHandler", "Inside IMG_IS_INCOMING_IND");
				IsReceivedStruct param = (IsReceivedStruct) message.obj;
				// Senders not in contacts are rejected before any history row is written or old
				// session cleared, so nothing is recorded for them.
				if (null == contact.getContactByUri(param.remote_aor_uri))
				{
					try
					{
						is.sendRejectResponse(param.session_id, 6L, null);

					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
					return;
				}
				else
				{
					// drop the previous receive if it never started or finished
					IsParam paramtemp = GlobalData.IsMap.get(GlobalData.isRecvSessionId);
					// Only a receive that is neither in progress nor successful is dropped. A
					// finished image keeps its file and map entry.
					if(paramtemp != null)
					{
						if(!paramtemp.isInProgress && !paramtemp.isSuccess)
						{
							File f = new File(paramtemp.isFilePath);
							f.delete();		
							GlobalData.IsMap.remove(GlobalData.isRecvSessionId);
						}
					}
					
					// The history row starts as FT_FAILED. The receive-complete branch updates it
					// to FT_SUCCESS by session id, so a rejected or abandoned request stays
					// failed.
					UnifiedHistory history = new UnifiedHistory();
					history.inoutType = InOutType.INCOMING;
					history.uri = param.remote_aor_uri;
					history.historyType = HistoryType.IS_HISTORY;
					history.sessionID = param.session_id;
					history.ftStatus = FtStatus.FT_FAILED;
					history.accountId = CoreSystem.getIMSI();
					db.addHistory(history);
					
					// Values of zero or less are forced to 0 so the bitmask test below cannot
					// match on a negative value's set bits.
					int blocked = db.getBlockedValueByContactUri(param.remote_aor_uri);
					if (blocked <= 0) 
					{
						blocked = 0;
					}
					
					IsInfoStruct struct = ApiUtils.getIsParams(AppMain.mContext);
				    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath() );
				    // Both factors are cast to long before multiplying to avoid int overflow. For
				    // example, 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000,
				    // which is above Integer.MAX_VALUE.
				    long bytesAvailable = (long) stat.getBlockSize() * (long)stat.getAvailableBlocks();
				    
				     Log.e("TAG","Bytes Available " + bytesAvailable) ;
				    
					Log.i("CallbackHandler", "BlackList Value is " + blocked);
					// The blacklist check comes before the storage check, so a blocked sender gets
					// reject code 5 even when the file would also be too large.
					if((blocked & GlobalData.imageShareService) == GlobalData.imageShareService) 
					{
						
						try
						{
							is.sendRejectResponse(param.session_id, 5L, null);
						}
						catch (RemoteException e)
						{
							
							e.printStackTrace();
						}
						        
						Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list), Toast.LENGTH_SHORT)
								.show();
						
						GlobalData.IS_ISREQUEST_PENDING = 0;
						GlobalData.IsMap.remove(param.session_id);
						return;
					} 
					else if (param.size > bytesAvailable) 
					{
						// not enough free storage for the incoming file
						try
						{
							// This uses the same reject code as the unknown-sender path, and the
							// user is additionally shown RejectIS with MAX_SIZE_REJECT set.
							is.sendRejectResponse(param.session_id, 6L, null);
						}
						catch (RemoteException e)
						{
							e.printStackTrace();
						}
					    Intent intent = new Intent(AppMain.mContext, RejectIS.class);
						Bundle bundle = new Bundle();
						bundle.putBoolean("MAX_SIZE_REJECT", true);
						
					    intent.putExtras(bundle);
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppMain.mContext.startActivity(intent);
						GlobalData.IS_ISREQUEST_PENDING = 0;
						GlobalData.IsMap.remove(param.session_id);
						return;
					}
					else{
						
						
						// The wake lock is taken only on the accepting path. It is released in the
						// receive-complete branch.
						GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
						// IS_ISREQUEST_PENDING holds this session id until a later progress,
						// completion or termination indication resets it to 0.
						GlobalData.IS_ISREQUEST_PENDING = param.session_id;
						GlobalData.IS_ISREQUEST_OBJECT = param;
						Log.i("CallbackHandler", "CALLID " + param.session_id);
						Log.i("CallbackHandler", "DISPLAY_NAME " + param.remote_aor_uri);
						Log.i("CallbackHandler", "FILE_NAME " + param.name);
						Log.i("CallbackHandler", "FILE_SIZE " + param.size);
						Log.i("CallbackHandler", "THUMBNAIL FILE_PATH is " + param.thumbnail.file_path);
						NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
						// Auto-accept skips both the incoming notification and the ReceiveIs
						// screen. The ringtone plays in either case.
						if(struct.autoAccept)
						{
							
							Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.auto_accepted), Toast.LENGTH_SHORT).show();
							handleISAutoAccept(param.session_id);
							playNotificationRingTone();
							
						}
						
						else
						{
							NotificationMgr.getInstance(AppMain.mContext).showIsInComingNotification(NotificationStates.INCOMING_IS.ordinal(),
									param);
							playNotificationRingTone();
							Intent intent = new Intent(AppMain.mContext, ReceiveIs.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							bundle.putLong("CALLID", param.session_id);
							bundle.putString("DISPLAY_NAME", param.remote_aor_uri);
							bundle.putString("FILE_NAME", param.name);
							bundle.putInt("FILE_SIZE", param.size);
							bundle.putString("URI", param.remote_aor_uri);
							bundle.putString("THUMBNAIL_PATH", param.thumbnail.file_path);
							intent.putExtras(bundle);
							AppMain.mContext.startActivity(intent);
							
						}	
					}				
				}
			}
			// The reject paths above return early, so only the accepting path reaches this break.
			break;
			case 3: // receive in progress
			{
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				Log.i("CallbackHandler", "Inside IMG_IS_RECV_IN_PROG");
				IsParam param = (IsParam) message.obj;
				if (param != null)
				{
					NotificationMgr.getInstance(AppMain.mContext).removeNotification(
								NotificationStates.INCOMING_IS.ordinal());
					
					NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal(), param);
					
					Long sessionId = new Long(param.isSessionID);
					// ImageScreen is launched only when no image screen is showing and this is the
					// session's first progress indication. Otherwise progress is broadcast, with
					// CREATE_NEW added only on the first update.
					if (!GlobalData.isShowingImageScreen && !param.isInProgress)
					{
						
						
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG");
						param.isInProgress = true;
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG:::::");
						Bundle bundle = new Bundle();
						Intent intent = new Intent(AppMain.mContext, ImageScreen.class)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						bundle.putInt("LAUNCH", GlobalData.LAUNCH_RECV_IS);					
						bundle.putBoolean("IS_RECV", true);					
						bundle.putBoolean("IS_NEW", true);
						intent.putExtras(bundle);
						AppMain.mContext.startActivity(intent);
					}
					else 
					{
						Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG 1111 ");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("OFFSET", message.arg2);
						if(!param.isInProgress){
							Log.i("CallbackHandler", "JORDAN:: Inside IMG_IS_RECV_IN_PROG 2222");
						bundle.putInt("CREATE_NEW", GlobalData.LAUNCH_RECV_IS);
						param.isInProgress = true;
						}
					
						bundle.putLong("SESSION_ID", param.isSessionID);
						intent.putExtras(bundle);
						intent.setAction(GlobalData.UPDATE_IS_PROG_ACTION);
						LocalBroadcastManager.getInstance(AppMain.mContext).sendBroadcast(intent);
					}
					
				}
			}
			break;
			case 4: // receive complete
			{
				Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE");
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				// The image-share screen is told to discard before the session lookup, whether or
				// not the session is known.
				if (AppUtils.imagesharehandler != null)
				{
					Message msgt = AppUtils.imagesharehandler.obtainMessage();
					if (msgt != null)
					{
						msgt.what = eAppServiceState.DISCARD_SCREEN.ordinal();
						AppUtils.imagesharehandler.sendMessage(msgt);
					}
				}
				
				Long sessionId = (Long) message.obj;
				
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), sessionId);
			
				IsParam param = GlobalData.IsMap.get(sessionId);
				if(param != null)
				{
				param.isInProgress = false;
				param.isSuccess = true;
				NotificationMgr.getInstance(AppMain.mContext).removeNotification(
						 NotificationStates.INCOMING_IS_PROGRESS.ordinal());
				NotificationMgr.getInstance(AppMain.mContext).showISInProgressNotification(NotificationStates.INCOMING_IS_PROGRESS.ordinal(), param);
				
				// With an active call and an in-call handler, the sender is compared with the
				// remote party of the current call segment.
				if(ApiUtils.getPresentCalls() > 0 && AppUtils.incallhandler != null)
				{
						String remote = null;
						// curSegCallIDIndex must be a valid index into callinfo whenever a call is
						// present.
						long callId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
						CallSession session = call.getSessionById(callId);
						if(session != null)
						{
							remote = session.getremoteUri();
						}
						else
						{
							Log.i("CallbackHandler", "Session is NULL...");
						}
						
						if(remote != null && remote.equals(param.isUri)){
							// the image came from the peer of the current call
						
						param.isFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + param.isName;

						// The in-call handler is notified only when the image came from the
						// current call's peer. ISImageHandler is still notified below.
						Message msgt = AppUtils.incallhandler.obtainMessage();
						if (msgt != null)
						{
							Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send incallhandler....");

							msgt.what = eAppServiceState.IN_CALL_IMAGE_SHARE_RECV.ordinal();
							msgt.obj = sessionId;
							AppUtils.incallhandler.sendMessage(msgt);
						}
						
						if(AppUtils.ISImageHandler != null)
						{
							Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
							Message msgt2 = AppUtils.ISImageHandler.obtainMessage();
							if (msgt2 != null)
							{
								msgt2.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
								msgt2.obj = sessionId;
								AppUtils.ISImageHandler.sendMessage(msgt2);
							}
						}
							
						}
						else{
							if(AppUtils.ISImageHandler != null)
							{
								Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
								Message msgt = AppUtils.ISImageHandler.obtainMessage();
								if (msgt != null)
								{
									msgt.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
									msgt.obj = sessionId;
									AppUtils.ISImageHandler.sendMessage(msgt);
								}
							}							
							else{								
								// With no image handler registered, the file path is only recorded
								// on param for later use.
								param.isFilePath = "/sdcard/Pictures/" + param.isName;
							}
						}
					
				}

				else if (AppUtils.ISImageHandler != null)
				{
					// This is reached when no call is active or no in-call handler is registered.
					Log.i("CallbackHandler", "Inside IMG_IS_RECV_COMPLETE send Progress Handler 2222"+sessionId);
					Message msgt = AppUtils.ISImageHandler.obtainMessage();
					if (msgt != null)
					{
						msgt.what = eAppServiceState.IS_RECV_COMPLETE.ordinal();
						msgt.obj = sessionId;
						AppUtils.ISImageHandler.sendMessage(msgt);
					}
				}
				else{
					param.isFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + param.isName;
				}
				}
				// The wake lock is released after UI dispatch and before the completion response,
				// even when the session is not in IsMap.
				GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
				try
				{
					// The completion response is sent for every receive-complete indication, known
					// session or not.
					is.sendCompleteResponse(sessionId);
				}
				catch (RemoteException e)
				{
					
					e.printStackTrace();
				}
		
			}
			
				break;
			case 5: // session terminated
			{
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IS_ISREQUEST_OBJECT = null;
				IsTerminatedStruct isTerminatedStruct = (IsTerminatedStruct) message.obj;
				IdentityInfoStruct sender = new IdentityInfoStruct();
				sender.uri = isTerminatedStruct.remoteAor;
				String reason = AppMain.mContext.getString(R.string.is_terminated_reason);
				Log.i("CallbackHandler", "Inside IMG_IS_TERMINATED :::: reasonCode::::" + isTerminatedStruct.reasonCode);
				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
				AppUtils.checkAndShowOverlayScreen();
				// Only code 0 passes false to handleIsTerminate. Codes 2, 6 and 9 use dedicated
				// handlers. Every other code, including unlisted ones, passes true.
				switch (isTerminatedStruct.reasonCode)
				{
					default:
					{						
						Log.i("CallbackHandler", "Reason Code is UNKNOWN");
						reason = reason + " " + AppMain.mContext.getString(R.string.unknown_reason);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 0:
					{
						Log.i("CallbackHandler", "Reason Code is REASON_NORMAL");
						handleIsTerminate(isTerminatedStruct, false);
					}
					break;

					case 6:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_rejected);
						handleIsUserReject(isTerminatedStruct);
					}
					break;

					case 2:
					{
						// Codes 2, 7, 9, 25, 26 and -1 also refresh the remote capabilities of the
						// sender for activeAOR.
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + AppMain.mContext.getString(R.string.user_cancelled);
						handleIsUserCancel(isTerminatedStruct);
					}
					break;

					case 9:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.nw_down);
						handleIsNetWorkDown(isTerminatedStruct);
					}
					break;

					case 1:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_invalid_id);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 3:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_not_available);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 4:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_not_available);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 5:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.user_busy);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 7:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 8:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.not_supported);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 10:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_internal_error);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 11:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_not_implemented);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case -1:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.reason_error);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 29:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.hoff_occurred);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 24:
					{	
						reason = reason + " " + AppMain.mContext.getString(R.string.session_idle);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 25:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.session_send_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 26:
					{
						capability.getRemoteCapabilities(false, ApiUtils.activeAOR, sender, true);
						reason = reason + " " + AppMain.mContext.getString(R.string.session_conn_timeout);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 12:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.service_unavailable);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 13:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.transport_err);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 14:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_open_failed);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 15:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_open_failed);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 16:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.io_err);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 17:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_size_exceed_max_limit);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 18:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_size_exceed_max_limit);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 19:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.file_size_too_small);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 20:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_size_too_small);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 21:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.invalid_args);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 22:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.service_disabled);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

					case 23:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.thumbnail_disabled);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;
					case 27:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.data_under_flow);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;
					case 28:
					{
						reason = reason + " " + AppMain.mContext.getString(R.string.data_over_flow);
						handleIsTerminate(isTerminatedStruct, true);
					}
					break;

				}
				
				// Every non-zero code shows a toast. Unlisted codes show the unknown-reason text.
				if(isTerminatedStruct.reasonCode != 0)
				Toast.makeText(AppMain.mContext, reason, Toast.LENGTH_LONG).show();
			}
			break;

	default:
			break;
		}
	}

}
