package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.IncomingVideoShareRequest;
import com.calmetix.imgtec.apps.call.ReceiveVideoShare;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.is.ImgIs;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.ImgVs;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Static dispatcher for video share and image share indications; the static service handles are
 * used without null checks, so they must be assigned before any handler here runs.
 */
public class CallbackHandler {

	public static ImgContacts contact;
	public static ImgIs is;
	public static ImgVs vs;
	public static DBInterface db;
	public static ImgCapability capability;

	Intent intent;
	public static boolean vsStopInitiated;

	/**
	 * Dispatches on msg.arg1; msg.obj is a VideoShareIndStruct for cases 5 and 0 and a boxed long
	 * session id elsewhere. Toasts are shown, so this has to run on a thread with a Looper.
	 */
	public static void handleVsStateChange(Message msg) {
		switch (msg.arg1) {
			case 5 :{
				// incoming video share request
				Log.i("CallbackHandler", "IMG_VS_INCOMING_IND STATEEEEEEEEEEEEEEEEEEEEE");
				VideoShareIndStruct vshobj;
				vshobj = (VideoShareIndStruct) msg.obj;
				// Callers not in contacts are rejected with code 4115 before the block list is
				// read; nothing is stored in VsMap for them.
				if (contact.getContactByUri(vshobj.caller_uri) == null) {
					vs.videoShareReject(vshobj.video_share_id, 4115,
							AppMain.mContext.getString(R.string.rejected));
					return;
				}

				int bList = db.getBlockedValueByContactUri(vshobj.caller_uri);
				Log.i("CallbackHandler", "Black List Value is " + bList);
				// Zero or negative block values count as no blocked services.
				if (bList <= 0) {
					bList = 0;
				}

				// Blocked only when every bit of videoShareSevice is set in the mask.
				if ((bList & GlobalData.videoShareSevice) == GlobalData.videoShareSevice) {
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.user_in_black_list),
							Toast.LENGTH_SHORT).show();
					vs.videoShareReject(vshobj.video_share_id, 4115,
							AppMain.mContext.getString(R.string.rejected));
					GlobalData.VsMap.remove(vshobj.video_share_id);
					return;
				}

				// At a battery level of 18 or below the request is rejected with code 0 and no
				// toast.
				if (GlobalData.getBatterylevel() <= 18) {
					vs.videoShareReject(vshobj.video_share_id, 0,AppMain.mContext.getString(R.string.rejected));
					return;
				}

				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

				if ((!isVideoCallInProgress() )) {

					GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
					VsParam param = new VsParam();
					param.vsUri = vshobj.caller_uri;
					param.vsIndicationType = msg.arg1 ;
					param.vsId = vshobj.video_share_id;
					param.vsType = GlobalData.INCOMING;
					param.vsProgressIn=false;
					// Stored with vsProgressIn false; cases 3, 4, 6, 7, 8 and 10 look the session
					// up by this id.
					GlobalData.VsMap.put(vshobj.video_share_id, param);


					// Auto accept skips the request screen, the notification and the ringtone; the
					// id, direction and caller URI go to ReceiveVideoShare as VSID, VSP and DATA.
					if (ApiUtils.getVsParams(AppMain.mContext).autoAccept) {
						Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.auto_accepted), Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(AppMain.mContext, ReceiveVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putLong("VSID", vshobj.video_share_id);
						bundle.putInt("VSP", GlobalData.INCOMING);
						bundle.putString("DATA",vshobj.caller_uri);
						intent.putExtras(bundle);
						AppMain.mContext.startActivity(intent);

					} else {
						showVideoShareRequestScreen(vshobj);
						NotificationMgr.getInstance(AppMain.mContext).showVSIncomingNotification(NotificationStates.INCOMING_VS.ordinal(), vshobj);
						playNotificationRingTone();
					}
				} else {
					Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_req_reject),
							Toast.LENGTH_SHORT).show();
				}
				}
				break;

			case 0 : {
				// outgoing video share failed to start
				VideoShareIndStruct vshobj = (VideoShareIndStruct) msg.obj;
				Log.d("CallbackHandler", "vshobj.video_share_id::::" + vshobj.video_share_id);
				Log.d("CallbackHandler", "Return value of remove id from VsMap:::"+ GlobalData.VsMap.remove(vshobj.video_share_id));

				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						// Placed at the front of the queue so the in-call screen refreshes before
						// any messages already waiting.
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.video_start_failed),
							Toast.LENGTH_SHORT).show();


				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
			}
			break;

		case 3:
			Log.d("CallbackHandler","Inside IMG_VS_ACPTD_IND:::::::");
			if(AppUtils.sendVideoshareHandler != null){
				Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
				Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.START_VIDEO_SUCCESS.ordinal();
					AppUtils.sendVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
				}
			}else{

				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());

				// msg.obj must be a non-null Long here; the cast unboxes it.
				long sessionId=(long)msg.obj;
				VsParam param= GlobalData.VsMap.get(sessionId);
				if (param != null) {
					VideoShareIndStruct ind = new VideoShareIndStruct();
					ind.video_share_id = param.vsId;
					ind.caller_uri = param.vsUri;
					ind.ind_type = GlobalData.OUTGOING;
					NotificationMgr.getInstance(AppMain.mContext).showVSInProgNotification(
							NotificationStates.OUTGOING_VS_PROGRESS.ordinal(), ind);
				}
			}
			break;

			case 6: {
				Log.i("CallbackHandler", "IMG_VS_ACPT_ACK_IND *********** ");

				Long lsessionId =(Long)msg.obj;

				VsParam param=GlobalData.VsMap.get(lsessionId);
				param.vsProgressIn=true;
				// Stored again under the id held in the entry.
				GlobalData.VsMap.put(param.vsId, param);

				if(AppUtils.receiveVideoshareHandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what =  eAppServiceState.START_VIDEO_SUCCESS.ordinal();
						AppUtils.receiveVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}
			}

			break;

			case 4: {
				// outgoing video share rejected by the remote party
				long value = (long) msg.obj;
				Log.i("CallbackHandler", "VSMAP Remove SessionID " + value);
				// Read before the remove because the URI is needed for the capability request
				// after the entry is gone; the entry must exist.
				String uri = GlobalData.VsMap.get((long) value).vsUri;
				GlobalData.VsMap.remove((long) value);

				handleReleaseLock();

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_rejected),
						Toast.LENGTH_SHORT).show();
				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}
				NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
					/****** Request for Capability exchange *****/

					IdentityInfoStruct details = new IdentityInfoStruct();
					details.uri = uri;
					// The capability request is only sent when incallhandler is set, because it
					// sits inside that check.
					capability.getRemoteCapabilities(false,
							ApiUtils.activeAOR, details, true);
				}

			}
			break;

			case 7: {

				long value = (long) msg.obj;
				GlobalData.VsMap.remove((long) value);

				handleReleaseLock();

				if (SendVideoShare.sendvideoShareActivity != null) {
					SendVideoShare.sendvideoShareActivity.finish();
				}

				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}
			}

			break;

			case 1:{

				Log.i("CallbackHandler", "ImgVsListener.IMG_VS_INIT_IND********** ");


			}
			break;

			case 8: {
				long value;
				String uri = null;
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.vs_stopped),Toast.LENGTH_SHORT).show();
				Log.i("CallbackHandler", "IMG_VS_STOP_IND STATEEEEEEEEEEEEEEEEEEEEE");
				// Counted before the stopped session is removed, so a size of 1 means this was the
				// last session and the wake lock is released; with two sessions it is kept.
				if (GlobalData.VsMap.size() < 2) {
					GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
				}
				value = (long) msg.obj;

				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();

				// uri is overwritten for every non-null entry, so after the loop it holds the URI
				// of the last entry visited, and that URI feeds the capability exchange below.
				if (GlobalData.VsMap.size() > 0) {
					Set vsset = GlobalData.VsMap.entrySet();
					Iterator itr = vsset.iterator();
					while (itr.hasNext()) {
						Map.Entry me = (Map.Entry) itr.next();
						VsParam param = (VsParam) me.getValue();
						if (param != null) {
							uri = param.vsUri;
							if (param.vsId == value) {
								if (param.vsType == GlobalData.OUTGOING) {
									Log.i("CallbackHandler", "IMG_VS_STOP_IND SEND VS STATEEEEEEEEEEEEEEEEEEEEE");
									if (SendVideoShare.sendvideoShareActivity != null) {
									 	SendVideoShare.sendvideoShareActivity.finish();
									 	if (AppUtils.receiveVideoshareHandler != null) {
											Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
											if (videosharemsg != null) {
												videosharemsg.what = eAppServiceState.REFRESH_VIDEO_SHARE_SCREEN.ordinal();
												AppUtils.receiveVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
											}
										}
									}
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS.ordinal());
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.OUTGOING_VS_PROGRESS.ordinal());
								} else if (param.vsType == GlobalData.INCOMING) {

									// vsProgressIn is set only by case 6, so it tells whether the
									// receive screen or the still-pending request screen has to be
									// closed.
									if(param.vsProgressIn) {
										if (ReceiveVideoShare.receivevideoShareActivity != null) {

											ReceiveVideoShare.receivevideoShareActivity.finish();

											if (AppUtils.sendVideoshareHandler != null) {
												Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
												if (videosharemsg != null) {
													videosharemsg.what = eAppServiceState.REFRESH_VIDEO_SHARE_SCREEN.ordinal();
													AppUtils.sendVideoshareHandler.sendMessageAtFrontOfQueue(videosharemsg);
												}
											}

										}
									} else {
										if (IncomingVideoShareRequest.IncomingVideoShareRequestActivity != null) {
											IncomingVideoShareRequest.IncomingVideoShareRequestActivity.finish();
										}
									}

									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VS.ordinal());
									NotificationMgr.getInstance(AppMain.mContext).removeNotification(NotificationStates.INCOMING_VS_PROGRESS.ordinal());
								}
							}
						}
					}
				}

				Log.i("CallbackHandler", "VSMAP Remove SessionID " + value);
				// Removed only after the loop so the loop above can still find this session's type
				// and progress flag.
				GlobalData.VsMap.remove((long) value);


				if (AppUtils.incominghandler != null){
					Message videosharemsg = AppUtils.incominghandler.obtainMessage();
					if (videosharemsg != null) {
						videosharemsg.what = eAppServiceState.VIDEO_SHARE_STOP.ordinal();
						// Sent in normal order, unlike the front-of-queue messages to
						// incallhandler.
						AppUtils.incominghandler.sendMessage(videosharemsg);
					}
				}


				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.UPDATE_INCALL_UI.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}

				// Both messages go to the front of the queue, so REMOVE_DIALOGS is handled before
				// the UPDATE_INCALL_UI queued just above it.
				if (AppUtils.incallhandler != null){
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					Message videosharemsg = AppUtils.incallhandler.obtainMessage();
					if (videosharemsg != null) {
						Log.i("CallbackHandler", "incallhandler STATEEEEEEEEEEEEEEEEEEEEE");
						videosharemsg.what = eAppServiceState.REMOVE_DIALOGS.ordinal();
						AppUtils.incallhandler.sendMessageAtFrontOfQueue(videosharemsg);
					}
				}


				// With arg2 8193 the capability exchange always runs when systemCheck passes;
				// otherwise a set vsStopInitiated flag suppresses it for exactly one stop and is
				// then cleared.
				if (msg.arg2 == 8193){
					if (ApiUtils.systemCheck()) {
						initateCapabilityExchangeWithDelay(uri, 0,
								0);
					}
				}else {
					if(true == vsStopInitiated){
						vsStopInitiated = false;
					}else{
						if (ApiUtils.systemCheck()) {
							initateCapabilityExchangeWithDelay(uri, 0,
									0);
						}
					}
				}

				AppUtils.checkAndShowOverlayScreen();
			}

			break;

			case 9: {
				Log.i("CallbackHandler", "IMG_VS_STOP_FAILED_IND STATEEEEEEEEEEEEEEEEEEEEE");

				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.video_stop_failed),Toast.LENGTH_SHORT).show();
			}
			break;
		case 12:{
			Log.i("CallbackHandler", "videoshareHandler PAUSEEEEEEEEEEEE STATEEEEEEEEEEEEEEEEEEEEE");
			long value = (long) msg.obj;
			// Both handlers are notified, so a pause reaches whichever of the send and receive
			// screens is active.
			if(AppUtils.sendVideoshareHandler != null){
				Message videosharemsg = AppUtils.sendVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "videoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
					AppUtils.sendVideoshareHandler.sendMessage(videosharemsg);
				}
			}
			if(AppUtils.receiveVideoshareHandler != null){
				Message videosharemsg = AppUtils.receiveVideoshareHandler.obtainMessage();
				if (videosharemsg != null) {
					Log.i("CallbackHandler", "receiveVideoshareHandler STATEEEEEEEEEEEEEEEEEEEEE");
					videosharemsg.what = eAppServiceState.PAUSE_VIDEO_SUCCESS.ordinal();
					AppUtils.receiveVideoshareHandler.sendMessage(videosharemsg);
				}
			}
		}
		break;
		case 10:{
			Log.i("CallbackHandler", "videoshareHandler RESUME STATEEEEEEEEEEEEEEEEEEEEE");

			long value = (long) msg.obj;
			VideoShareIndStruct ind = new VideoShareIndStruct();
			VsParam vsObject = GlobalData.VsMap.get(value);

			ind.video_share_id = value;
			ind.caller_uri = vsObject.vsUri;
			ind.ind_type = vsObject.vsType;

		}
		default:
		break;
		}
	}

	/**
	 * Accepts an incoming image share when a Pictures directory can be resolved, otherwise rejects
	 * it with code 6 and drops its pending state.
	 */
	public static void handleISAutoAccept(long aocID){

		String path = null;
		// check is there any external storage available or not to store the received image
		if (Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).exists() == true) {
			File file= Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			if (file != null && file.isDirectory()) {
				path = file.getAbsolutePath();
				Log.i("CallbackHandler", "Strorage file path :::: "
						+ path);
			} else {
				// The public Pictures path exists but is not a directory, so creating a directory
				// under external storage is tried instead.
				File file2 = new File(
						Environment.getExternalStorageDirectory()
								.getPath()
								+ "/" + Environment.DIRECTORY_PICTURES + "/");

				// mkdirs returns false when the directory cannot be created or already exists;
				// either way path stays null and the share is rejected.
				if (file2.mkdirs() == true) {
					File file1 = file2;
					path = file1.getAbsolutePath();
					Log.i("CallbackHandler", "Strorage file path :::: "
							+ path);
				} else {
					path = null;
				}
			}
		} else {
			File file2 = new File(
					Environment.getExternalStorageDirectory()
							.getPath()
							+ "/" + Environment.DIRECTORY_PICTURES + "/");

			if (file2.mkdirs() == true) {
				File file1 = file2;
				path = file1.getAbsolutePath();
				Log.i("CallbackHandler", "Strorage file path :::: "
						+ path);
			} else {
				path = null;
			}
		}

		// On the accept path IS_ISREQUEST_PENDING and the IsMap entry are left as they are; only
		// the reject path clears them.
		if(path != null){
			try {
				is.sendAcceptResponse(aocID, path);
			} catch (RemoteException e) {
				// A RemoteException is only printed; no state is rolled back.
				e.printStackTrace();
			}
		}else{
			try {
				is.sendRejectResponse(aocID,
						6L, null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Toast.makeText(AppMain.mContext,AppMain.mContext.getString(R.string.is_rejected_file_path_null), Toast.LENGTH_SHORT).show();
			GlobalData.IS_ISREQUEST_PENDING = 0L;
			GlobalData.IsMap.remove(aocID);
		}
	}

	/**
	 * True when any image share entry has exactly this URI; an empty map gives false and null
	 * entries are skipped.
	 */
	public static boolean isIsAvailable(String uri){
		IsParam param = null;
		if(GlobalData.IsMap.size()>0){
			Set set = GlobalData.IsMap.entrySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry me = (Map.Entry) iterator.next();
				param = (IsParam) me.getValue();
				if(param != null){
					if(param.isUri.equals(uri)){
						return true;
					}
				}
			}

		}
		return false;
	}

}
