package com.calmetix.imgtec.apps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.ft.FtTerminatedStruct;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.FtReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import java.io.File;

/**
 * Routes file transfer events to history, notifications, screens and the chat handler. The static
 * db, ft, contact and capability fields must be set before the first event arrives, because they
 * are used here without null checks.
 */
public class CallbackHandler {

	public static DBInterface db;

	public static ImgFt ft;

	public static ImgContacts contact;

	public static ImgCapability capability;

	Intent intent;

	/**
	 * Handles file transfer related events.
	 * @param msg
	 */
	static synchronized void handleFTStateChange(Message msg) {
		// The method is static synchronized, so two calls never interleave, even from different
		// threads.
		Log.d(CallbackHandler.class.getSimpleName(), "Inside handleFTStateChange &&&&&& msg.arg1:" + msg.arg1);
		// msg.arg1 picks the event and fixes what msg.obj must hold. For 2 it is an
		// FtReceivedStruct, for 1 and 4 a boxed Long session id, for 5 an FtTerminatedStruct, and
		// for 0 and 3 an FtParam. A wrong type throws ClassCastException; an unknown code is
		// ignored.
		switch (msg.arg1) {

		case 2: // IMG_FT_INCOMING_IND
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_INCOMING_IND 1");

			if (!GlobalData.isChatScreenShown) {
				// No tone plays while the chat screen is shown. The busy tone plays while at least
				// one call is present, and the ringtone plays otherwise.
				if (ApiUtils.getPresentCalls() <= 0) {
					ApiUtils.playNotificationRingTone(AppMain.mContext);
				} else {
					ApiUtils.playBusyTone(AppMain.mContext);
				}
			}
			// The wake lock taken for an incoming offer is released in this method only by the
			// receive-complete event (4), and only after that event finds the session in FtMap. No
			// reject or termination branch here releases it.
			GlobalData.powerManager.acquireWakeLock(AppMain.mContext);
			FtReceivedStruct reqInfo = (FtReceivedStruct) msg.obj;
			FtParam ftParam = handleFtRequest(reqInfo);

			// The history entry is written as FT_INITIATED before the action is known. Each branch
			// below then only has to change its status by ftSessionId.
			addFtToHistory(ftParam, FtStatus.FT_INITIATED);

			AppUtils.FtActionToBeTaken action = AppUtils.getFtActionToBeTaken(ftParam.ftSessionId);

			ContactInfo contactInfo = contact.getContactByUri(reqInfo.remote_aor_uri);

			// Offers over the maximum size are refused with code 17. Comparing ordinals gives the
			// same result as comparing the enum values with ==.
			if (AppUtils.FtActionToBeTaken.REJECT_FT_MORE_THAN_MAX_SIZE.ordinal() == action.ordinal()) {
				// The reject, the chat indication and the FT_REJECTED update share one try block.
				// If sendRejectResponse throws RemoteException, the chat is not told and the
				// history stays FT_INITIATED. The other two reject paths below behave the same
				// way.
				try {
					ft.sendRejectResponse(reqInfo.session_id, 17, AppMain.mContext.getString(R.string.ft_decliened)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (AppUtils.FtActionToBeTaken.AUTO_ACCEPT_INCOMING_FT == action) {
				handleFtAutoAccept(reqInfo);
				sendFtIndicationToChat(ftParam);
				db.updateFtHistory(null, FtStatus.FT_INITIATED.ordinal(), ftParam.ftSessionId);
			} else if (AppUtils.FtActionToBeTaken.SHOW_ACCEPT_REJECT == action
					|| AppUtils.FtActionToBeTaken.SHOW_ROAMING_FT_AUTO_ACCEPT_PROMPT == action
					|| AppUtils.FtActionToBeTaken.SHOW_WARNING_MESSAGE == action
					|| AppUtils.FtActionToBeTaken.SHOW_WARNING_AND_ROAMING_MESSAGE == action) {
				// No response is sent for these prompting actions. The session stays FT_INITIATED
				// until a later event changes it.
				sendFtIndicationToChat(ftParam);

			} else if (AppUtils.FtActionToBeTaken.REJECT_FT_BLOCKED_CONTACT == action) {
				// Blocked senders are refused with code 5. The toast below sits outside the try
				// block, so it shows even when the reject fails.
				try {
					ft.sendRejectResponse(reqInfo.session_id, 5, AppMain.mContext.getString(R.string.ft_rejected_by)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
				// The toast names the contact's display name when the contact is known, and the
				// raw remote URI otherwise.
				if (contactInfo != null) {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.user_in_black_list) + ":" + contactInfo.displayName,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.user_in_black_list) + ":" + reqInfo.remote_aor_uri,
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Every remaining action, including any not listed above, ends here and is refused
				// with code 6.
				ContactInfo contactinfo = contact.getContactByUri(reqInfo.remote_aor_uri);
				if (AppUtils.FtActionToBeTaken.REJECT_FT.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.unknown_reason);
				} else if (AppUtils.FtActionToBeTaken.REJECT_FT_UNKNOWN_CONTACT.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.unknown_contact);
				} else if (AppUtils.FtActionToBeTaken.REJECT_FT_NO_DEVICE_SPACE.ordinal() == action.ordinal()) {
					AppMain.mContext.getString(R.string.no_device_space);
				}
				// As above, the contact's display name is used when known, and the raw remote URI
				// otherwise.
				if (contactinfo != null) {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.file_size_is_more) + reqInfo.size + "KB"
									+ AppMain.mContext.getString(R.string.from) + contactinfo.displayName,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							AppMain.mContext,
							AppMain.mContext.getString(R.string.file_size_is_more) + reqInfo.size + "KB"
									+ AppMain.mContext.getString(R.string.from) + reqInfo.remote_aor_uri,
							Toast.LENGTH_LONG).show();
				}
				try {
					ft.sendRejectResponse(reqInfo.session_id, 6, AppMain.mContext.getString(R.string.ft_decliened)
							+ ApiUtils.activeAOR.displayname);
					sendFtIndicationToChat(ftParam);
					db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftParam.ftSessionId);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			break;
		case 1: // IMG_FT_SEND_COMPLETE
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_SEND_COMPLETE");
			// A null msg.obj fails on unboxing. A session missing from FtMap ends the event with
			// no history, chat or notification change.
			long ftSessionId = (Long) msg.obj;
			FtParam ftparam = GlobalData.FtMap.get(ftSessionId);
			if (ftparam == null)
				break;
			if (ftparam != null) {
				// The history entry gets the sent file's URI, parsed from absoluteFilePath.
				db.updateFtHistory(Uri.parse(ftparam.absoluteFilePath), FtStatus.FT_SUCCESS.ordinal(), ftSessionId);
				handleFilesToBeSentInQueue(-1, ftparam.ftSessionId, true, false, 0);
			}
			if (GlobalData.isChatScreenShown) {
				Toast.makeText(AppMain.mContext,
						AppMain.mContext.getString(R.string.ft_completed) + ftparam.remoteContactUri, Toast.LENGTH_SHORT)
						.show();
			}
			// With a chat handler registered, completion is handed to it. Only when no chat
			// handler is registered does this method remove the request screen, mark the transfer
			// complete and call sendSessionCompleteResponse.
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_SEND_COMPLETE.ordinal();
					clbkmsg.obj = ftparam;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				removeFtrequestScreen();
				AppUtils.handleFtComplete(ftSessionId);
				try {
					ft.sendSessionCompleteResponse(ftSessionId);
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftSessionId));
			// Together with the toast above, the user gets one of the two, depending on
			// isChatScreenShown.
			if (!GlobalData.isChatScreenShown) {
				NotificationMgr.getInstance(AppMain.mContext).showFtCompletedNotification(
						NotificationStates.FT_COMPLETED.ordinal(), ftparam);
			}
			break;

		case 4: // IMG_FT_RECV_COMPLETE
			// A null msg.obj fails on unboxing. A session missing from FtMap ends the event before
			// the wake lock is released.
			ftSessionId = (Long) msg.obj;
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_RECV_COMPLETE" + ftSessionId);
			ftparam = GlobalData.FtMap.get(ftSessionId);

			if (ftparam == null)
				break;
			if (ftparam != null) {
				// The stored URI is built from the external storage Pictures folder plus
				// ftparam.fileName, not from absoluteFilePath. With fileName a.jpg, the path ends
				// in /Pictures/a.jpg.
				String filePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/"
						+ ftparam.fileName;
				File file = new File(filePath);
				if (file != null) {
					Uri content = null;
					try {
						content = Uri.fromFile(file);
					} catch (NullPointerException npe) {
						Log.i(CallbackHandler.class.getSimpleName(),
								"file path is null in ft progressbar ..............");
						break;
					}
					db.updateFtHistory(content, FtStatus.FT_SUCCESS.ordinal(), ftSessionId);
				}
			}
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_RECV_COMPLETE.ordinal();
					clbkmsg.obj = ftparam;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				ApiUtils.handleFtComplete(ftSessionId);
				removeFtrequestScreen();
			}
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftSessionId));
			// The user gets either this notification or the toast below, depending on
			// isChatScreenShown.
			if (!GlobalData.isChatScreenShown) {
				NotificationMgr.getInstance(AppMain.mContext).showFtCompletedNotification(
						NotificationStates.FT_COMPLETED.ordinal(), ftparam);
			} else {
				Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.file_received),
						Toast.LENGTH_LONG).show();
			}
			// This pairs with the acquire made on the incoming-offer event.
			GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
			break;
		case 5: // IMG_FT_TERMINATED
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_TERMINATED");
			FtTerminatedStruct ftTerminatioInfo = (FtTerminatedStruct) msg.obj;
			Log.i(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_TERMINATED" + ftTerminatioInfo.session_id);
			// remoteUri and ftFinalParam are read here, before any clearFtDatastructures call in
			// the reason switch below.
			Long ftsessionId = ftTerminatioInfo.session_id;
			String remoteUri = ApiUtils.getFtUriBySessionId(ftTerminatioInfo.session_id);

			FtParam ftFinalParam = ApiUtils.getFtParamBySessionId(ftTerminatioInfo.session_id);
			
			NotificationMgr.getInstance(AppMain.mContext).updateActiveListPendingNotification();
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					ChatUtils.ChatTitleItem titleItem = ChatUtils.getChatItemByPosition(ChatUtils.currentChatWinPos);
					// arg2 = 1 tells the chat handler that the ended session belongs to the chat
					// window at currentChatWinPos. Otherwise arg2 keeps the 0 of a freshly
					// obtained message, and it also stays 0 when remoteUri is null.
					if ((null != titleItem) && (null != remoteUri) && (titleItem.uri.equals(remoteUri))) {
						clbkmsg.arg2 = 1;
					}
					clbkmsg.what = eAppServiceState.FT_TERMINATED.ordinal();
					clbkmsg.arg1 = ftTerminatioInfo.reason_code;
					clbkmsg.obj = ftTerminatioInfo.session_id;
					AppUtils.chathandler.sendMessage(clbkmsg);
				}
			} else {
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
				// an Activity. Without a chat handler, Chat is opened with the termination details
				// as extras.
				Intent intent = new Intent(AppMain.mContext, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("URI", remoteUri);
				bundle.putString("SUBTYPE", "FT");
				bundle.putString("SUBTYPE_EVENT", "FT_TERMINATION_INDICATION");
				bundle.putInt("REASON_CODE", ftTerminatioInfo.reason_code);
				bundle.putLong("SUBSESSID", ftTerminatioInfo.session_id);
				intent.putExtras(bundle);
				AppMain.mContext.startActivity(intent);
			}
			Log.i(CallbackHandler.class.getSimpleName(), "FT reason code is::::::::::::::"
					+ ftTerminatioInfo.reason_code);
			int reason = ftTerminatioInfo.reason_code;
			// Both uri and displayname are set to remoteUri. ids is only used for the capability
			// refresh done for reasons -1, 2, 7, 9, 25 and 26.
			IdentityInfoStruct ids = new IdentityInfoStruct();
			ids.uri = remoteUri;
			ids.displayname = remoteUri;
			// The outgoing queue is only handled for outgoing sessions whose params were still
			// found. The success flag passed is true only for reason 0.
			if (ftFinalParam != null && ftFinalParam.ftType == GlobalData.OUTGOING) {
				if (ftTerminatioInfo.reason_code == 0) {
					handleFilesToBeSentInQueue(-1, ftTerminatioInfo.session_id, true, true,
							ftTerminatioInfo.reason_code);
				} else {
					handleFilesToBeSentInQueue(-1, ftTerminatioInfo.session_id, false, true,
							ftTerminatioInfo.reason_code);
				}
			}

			// Reason 0 is recorded as success, 2 as canceled, and 5 or 6 as rejected. Every other
			// code, including -1 and unlisted codes, is recorded as failed.
			if (ftTerminatioInfo.reason_code == 0) {
				db.updateFtHistory(null, FtStatus.FT_SUCCESS.ordinal(), ftTerminatioInfo.session_id);
			} else if (ftTerminatioInfo.reason_code == 2) {
				db.updateFtHistory(null, FtStatus.FT_CANCELED.ordinal(), ftTerminatioInfo.session_id);
			} else if (ftTerminatioInfo.reason_code == 5 || ftTerminatioInfo.reason_code == 6) {
				db.updateFtHistory(null, FtStatus.FT_REJECTED.ordinal(), ftTerminatioInfo.session_id);
			} else {
				db.updateFtHistory(null, FtStatus.FT_FAILED.ordinal(), ftTerminatioInfo.session_id);
			}

			// The message starts as the generic reason text. Most reasons append a space and a
			// detail, 6 and 7 replace it, and 11 and 13 set it to null. Reasons with no text of
			// their own (-1, 1, 8, 10 and unlisted codes) leave it unchanged. For reason 3 the
			// result is the generic text, a space, then the user_not_available text.
			String message = AppMain.mContext.getString(R.string.ft_terminated_reason);
			switch (reason) {
			case -1: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_ERROR");
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
			}
				break;
			case 0: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NORMAL");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				// a normal end needs no notification clean-up and no user message
				return;
			}
			case 1: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INVALID_ID");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 2: {
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_CANCEL");
				message += " " + AppMain.mContext.getString(R.string.user_cancelled) + " " + remoteUri;
				// A non-null result means the session was still in FtMap. In that case the message
				// is replaced by missed_ft_from, which drops the user-cancelled text built just
				// above. The entry is removed before clearFtDatastructures runs.
				if (GlobalData.FtMap.remove(ftTerminatioInfo.session_id) != null) {
					message = AppMain.mContext.getString(R.string.missed_ft_from);
				}
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 3: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_NOT_FOUND");
				message += " " + AppMain.mContext.getString(R.string.user_not_available);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 4: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_NOT_AVAILABLE");
				message += " " + AppMain.mContext.getString(R.string.user_not_available);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
			}
				break;
			case 5: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_BUSY");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 6: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_USER_DECLINE");
				message = AppMain.mContext.getString(R.string.ft_decliened) + remoteUri;
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;

			case 7: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_TIMEOUT");
				message = AppMain.mContext.getString(R.string.ft_req_timeout);
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 8: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_TYPE_NOT_SUPPORTED");
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 9: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NWK_DOWN");
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				message += " " + AppMain.mContext.getString(R.string.nw_down);
				// Network down clears the data of all transfers, not just this session.
				ApiUtils.clearAllFtDatastructures();
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 10: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INTERNAL");
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 11: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_NOT_IMPLEMENTED");
				message = null;
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 12: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SERVICE_UNAVAILABLE");
				message += " " + AppMain.mContext.getString(R.string.service_unavailable);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));

			}
				break;
			case 13: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_XPORT_ERROR");
				message = null;
				// A transport error clears the data of all transfers, not just this session.
				ApiUtils.clearAllFtDatastructures();
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 14: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_FILE_OPEN_ERROR");
				message += " " + AppMain.mContext.getString(R.string.file_open_failed);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
			}
				break;
			case 15: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_OPEN_ERROR");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_open_failed);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 16: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_IO_ERROR");
				message += " " + AppMain.mContext.getString(R.string.io_err);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
			}
				break;
			case 17: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SIZE_TOO_BIG");
				message += " " + AppMain.mContext.getString(R.string.file_size_exceed_max_limit);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 18: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SIZE_TOO_BIG");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_size_exceed_max_limit);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 19: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SIZE_TOO_SMALL");
				message += " " + AppMain.mContext.getString(R.string.file_size_too_small);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 20: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SIZE_TOO_SMALL");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_size_too_small);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 21: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_INVALID_ARG");
				message += " " + AppMain.mContext.getString(R.string.invalid_args);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 22: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_SERV_DISABLED");
				message += " " + AppMain.mContext.getString(R.string.service_disabled);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 23: {
				Log.d(CallbackHandler.class.getSimpleName(), "Inside IMG_FT_REASON_THMB_SUPPORT_DISABLED");
				message += " " + AppMain.mContext.getString(R.string.thumbnail_disabled);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
			}
				break;
			case 24: {
				message += " " + AppMain.mContext.getString(R.string.session_idle);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;
			case 25: {
				message += " " + AppMain.mContext.getString(R.string.session_send_timeout);
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(),
						remoteUri, true);
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			}
				break;

			case 26: {
				capability.getRemoteCapabilities(false, ApiUtils.activeAOR, ids, true);
				message += " " + AppMain.mContext.getString(R.string.session_conn_timeout);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 27: {
				message += " " + AppMain.mContext.getString(R.string.data_under_flow);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 28: {
				message += " " + AppMain.mContext.getString(R.string.data_over_flow);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			case 29: {
				message += " " + AppMain.mContext.getString(R.string.hoff_occurred);
				ApiUtils.clearFtDatastructures(ftTerminatioInfo.session_id);
				removeIncomingFtScreen();
				removeFtrequestScreen();
				removeFtProgressBarScreen();
			}
				break;

			default:
				break;
			}

			// This runs for every reason except 0, including unlisted codes. These three
			// notifications are therefore cleared even where the case above did not clear them.
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.FILE_TRANSFER.ordinal(), remoteUri);
			NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
					Long.toString(ftTerminatioInfo.session_id), NotificationStates.OUT_GOING_FT.ordinal(), remoteUri,
					true);
			NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
					NotificationStates.IN_PROGRESS_FT.ordinal(), Long.toString(ftTerminatioInfo.session_id));
			// The discard message carries the session id in obj as a boxed Long.
			if (AppUtils.filetransferhandler != null) {
				Message clbkmsg = AppUtils.filetransferhandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.DISCARD_SCREEN.ordinal();
					clbkmsg.obj = ftsessionId;
					msg.arg1 = ftTerminatioInfo.reason_code;
					AppUtils.filetransferhandler.sendMessage(clbkmsg);
				}
			}

			// message is null here for reasons 11 and 13.
			intimateUser(message, remoteUri);
			
	break;
		case 0:
			// msg.obj must be the queued FtParam; null ends the event before any queue handling.
			// After queue handling, the same msg.obj is read again as an FtParam by the
			// in-progress handling.
			FtParam queuedFtParam = (FtParam) msg.obj;
			if (queuedFtParam == null) {
				break;
			}
			handleFilesToBeSentInQueue(-1, queuedFtParam.ftSessionId, false, false, -1);
			// falls through to the in-progress handling
		case 3: // file transfer in progress
			Log.i(CallbackHandler.class.getSimpleName(), "Inside:::: " + msg.arg1);
			FtParam progressParam = (FtParam) msg.obj;
			if (progressParam == null) {
				break;
			}
			if (AppUtils.chathandler != null) {
				Message clbkmsg = AppUtils.chathandler.obtainMessage();
				if (clbkmsg != null) {
					clbkmsg.what = eAppServiceState.FT_IN_PROG.ordinal();
					clbkmsg.obj = progressParam;
					// Progress is placed ahead of messages already waiting on the chat handler.
					AppUtils.chathandler.sendMessageAtFrontOfQueue(clbkmsg);
				}
			} else {
				// Without a chat handler, every progress event opens the Chat activity again and
				// reposts the in-progress notification.
				NotificationMgr.getInstance(AppMain.mContext).cancelNotification(
						NotificationStates.FILE_TRANSFER.ordinal(), progressParam.remoteContactUri);
				NotificationMgr.getInstance(AppMain.mContext).cancelOutGoingFtNotification(
						Long.toString(progressParam.ftSessionId), NotificationStates.OUT_GOING_FT.ordinal(), progressParam.remoteContactUri,
						false);
				Intent intent = new Intent(AppMain.mContext, Chat.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("URI", progressParam.remoteContactUri);
				bundle.putString("SUBTYPE", "FT");
				bundle.putLong("SUBSESSID", progressParam.ftSessionId);
				intent.putExtras(bundle);
				AppMain.mContext.startActivity(intent);
				NotificationMgr.getInstance(AppMain.mContext).showInProgFtNotification(
						NotificationStates.IN_PROGRESS_FT.ordinal(), progressParam);
			}
			break;
		default:
			break;
		}
	}
}
