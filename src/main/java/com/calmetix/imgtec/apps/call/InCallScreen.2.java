package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * In-call activity that reacts to call, video and image-share messages and keeps the mute,
 * speaker, status and share views in step with the active call segment.
 */
public class InCallScreen extends Activity implements View.OnClickListener {

	public static final String TAG;

	/**
	 * The ordinals of these modes are sent as message codes to mHandler.
	 */
	public static enum TimerModes {
		START_TIMER, UPDATE_TIMER, STOP_TIMER
	}

	ImageView mute_image;
	ImageView speaker_image;

	LinearLayout mute_button;
	LinearLayout dtmf_button;
	
	public boolean isAudioConference = false;
	
	View sendShareContactLL = null;
	View recvShareContactLL = null;

	ImageView sendShareContactImage = null;
	ImageView recvShareContactImage = null;

	TextView isSendFileName = null;
	TextView isRecvFileName = null;
	TextView callCostText = null;

	// displays in call screen "On Mute/Connected" indications
	TextView callStatus = null;

	Boolean isImgPresent = false;
	long sendIsId = 0;
	private MediaPlayer mp;
	
	Timer audioQualityTimer = null;
	Dialog alertDialogIncomingVideoRequest = null;


	private void showIncomingVideoRequestDialog(final long sessionId) {

		Log.d(TAG,"Inside showIncomingVideoRequestDialog");

		// Only one video request dialog is kept. A request arriving while one is showing replaces
		// it.
		if (alertDialogIncomingVideoRequest != null && (alertDialogIncomingVideoRequest.isShowing())) {
			alertDialogIncomingVideoRequest.dismiss();
			alertDialogIncomingVideoRequest = null;
		}

		// The wake lock is taken only when the screen is off, so the request is shown to the user.
		if (false == GlobalData.powerManager.ScreenOn(AppMain.mContext))
			GlobalData.powerManager.acquireWakeLock(AppMain.mContext);

		ApiUtils.playBusyTone(AppMain.mContext);
		alertDialogIncomingVideoRequest = new Dialog(InCallScreen.this);
		alertDialogIncomingVideoRequest.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialogIncomingVideoRequest.setContentView(R.layout.incoming_video_request);
		// The dialog cannot be cancelled or dismissed by touch, so the user must answer through
		// accept or reject. Those handlers are where the busy tone stops and the pending flag
		// clears.
		alertDialogIncomingVideoRequest.setCanceledOnTouchOutside(false);
		alertDialogIncomingVideoRequest.setCancelable(false);

		if (CallbackHandler.call == null) {
			finish();
			return;
		}
		CallSession csObject = CallbackHandler.call.getSessionById(sessionId);

		if (csObject == null) {
			finish();
			return;
		}

		final TextView nameView = (TextView) alertDialogIncomingVideoRequest.findViewById(R.id.ivrprof_name);
		final ImageView photoView = (ImageView) alertDialogIncomingVideoRequest.findViewById(R.id.ivrphoto);

		ContactInfo contact = CallbackHandler.contact.getContactByUri(csObject.getremoteUri());
		if (null != contact) {

			nameView.setText(contact.displayName);
			if (false == GlobalData.getIsPresence()) {

				if (null == contact.contactPhotoBytes) {
					Log.i(TAG,"Photo ID is either default_cnt or 0");
					photoView.setBackgroundResource(R.drawable.default_cnt);
				} else {
					Log.i(TAG,"Photo ID is valid");

					AppUtils.setContactImageBytesToView(photoView, contact.contactPhotoBytes);
				}
			} else {
				if (null != contact.presence && null != contact.presence.portraitIcon) {
					AppUtils.maskAndSetContactImage(photoView, contact.presence.portraitIcon, InCallScreen.this);
				}
			}
		} else {
			String displayName = null;
			displayName = csObject.getremoteDisplayName();
			// An empty or null remote display name falls back to the profile name looked up from
			// the remote URI.
			nameView.setText((displayName != null && (displayName.length() > 0) ? displayName : CallbackHandler.contact.getProfileNameFromUri(csObject.getremoteUri())));

			photoView.setImageResource(R.drawable.default_cnt);
		}

		View acceptView = alertDialogIncomingVideoRequest.findViewById(R.id.ivraccept);
		acceptView
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ApiUtils.stopBusyTone();
						Log.i(TAG,"acccept :::: ");
						// Accept and reject differ only in the second argument passed to
						// startVideoResponse.
						CallbackHandler.call.startVideoResponse(sessionId, 518, 3);
						GlobalData.IS_VIDEOREQUEST_PENDING = 0;
						alertDialogIncomingVideoRequest.dismiss();
					}

				});

		View rejectView = alertDialogIncomingVideoRequest.findViewById(R.id.ivrreject);
		rejectView
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ApiUtils.stopBusyTone();
						Log.i(TAG,"The reject clicked :::: ");
						CallbackHandler.call.startVideoResponse(sessionId, 519, 3);
						GlobalData.IS_VIDEOREQUEST_PENDING = 0;
						alertDialogIncomingVideoRequest.dismiss();
					}
				});
		alertDialogIncomingVideoRequest.show();
	}
	
	private void processImageShareReceive(Message msg) {
		Log.i(TAG,"Inside processImageShareReceive");

		// The previously received file is deleted before the new entry is looked up. If the new
		// name is then rejected, no file path is left set.
		if (isImgPresent) {

			if (null != GlobalData.IsFilePath) {
				File file = new File(GlobalData.IsFilePath);
				file.delete();
				isImgPresent = false;
				GlobalData.IsFilePath = null;
			}
		}
		// msg.obj must carry a Long share id, because unboxing a null or another type throws.
		long isId = (Long) msg.obj;
		IsParam isParam = GlobalData.IsMap.get(isId);
		if (null != isParam) {
			if (null == isParam.isName) {
				Log.i(TAG,"Returning as Name is null");
				return;
			}

			// The name comes from the share parameters and may hold path parts. It is only
			// accepted if it resolves to a file inside the pictures folder.
			if (!isInsideFolder(new File("/sdcard/Pictures/"), new File("/sdcard/Pictures/" + isParam.isName))) {
				Log.i(TAG,"Returning as Name is not a file name");
				return;
			}

			GlobalData.IsFilePath = "/sdcard/Pictures/" + isParam.isName;
			isImgPresent = true;
		} else {
			Log.i(TAG,"Map get Returned NULL");
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks before the check. The trailing separator keeps a
	 * sibling such as "/sdcard/PicturesX" from matching, and the base folder itself returns false.
	 * Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Function to handle image share send
	private void processImageShareSend(Message msg) {
		Log.i(TAG,"Inside processImageShareSend");

		// The entry for the previous outgoing share is removed before isSendSessionId is replaced.
		// Otherwise it would stay in IsMap with no id referring to it.
		GlobalData.IsMap.remove(GlobalData.isSendSessionId);
		sendIsId = 0;

		sendIsId = (Long) msg.obj;
		GlobalData.isSendSessionId = sendIsId;

		IsParam param = GlobalData.IsMap.get(sendIsId);

		if (null != param) {

			if (null != param.thumbnailFilePath) {
				File file = new File(param.thumbnailFilePath);
				if (file.exists()) {
					Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
					sendShareContactImage.setImageDrawable(null);
					sendShareContactImage.setImageBitmap(bm);
				} else
					sendShareContactImage.setImageResource(R.drawable.mime);
			} else
				sendShareContactImage.setImageResource(R.drawable.mime);
			isSendFileName.setText(param.isName);
			sendShareContactLL.setVisibility(View.VISIBLE);
			sendShareContactLL.invalidate();
		} else {
			Log.i(TAG,"Map get Returned NULL");
		}
	}
	
	private void processCallIndications(Message msg) {

		Log.i(TAG,"Inside processCallIndications");

		CallSessionObject sessionObject = (CallSessionObject) msg.obj;
		if (null == sessionObject) {
			Log.i(TAG," Session object is null hence returning ");
			return;
		}

		final int curindex = msg.arg1;

		if (!ApiUtils.isValidIndex(curindex)) {
			Log.i(TAG," Invalid index hence returing ::::::::::: ");
			return;
		}

		// REMOVE_DIALOGS is dropped before the switch, so this handler never acts on it.
		if (CallbackHandler.eAppServiceState.REMOVE_DIALOGS.ordinal() == msg.what)
		{
			return;
		}

		final CallbackHandler.eAppServiceState[] states = CallbackHandler.eAppServiceState.values();
		Log.i(TAG,"current index ::::::::::::;curindex "+ curindex);
		Log.i(TAG,"::::::::::::;GlobalData.curSegCallIDIndex "+ GlobalData.curSegCallIDIndex);

		// msg.what must be an eAppServiceState ordinal, since it indexes values() directly; a
		// value outside the enum throws here.
		switch (states[msg.what]) {
		case ENDCALL:
			processEndCall(sessionObject, curindex);
			break;
		case CALL_CONNECTED:
			processCallConnected(sessionObject);
			break;
		case CONF_START:
			handleMergeConference();
			break;
		case CONF_SPLIT:
			handleSplitConference();
			break;
		case UNMUTE_SUCCESS:
			processUnMuteSuccess(sessionObject, curindex);
			break;
		case SWITCH_SUCCESS:
			processSwitchCallsSuccess(curindex);
			break;
		case MUTE_SUCCESS:
			processMuteSuccess(curindex);
			break;
		case UPDATE_CALL_CONNECTED_UI:
			processCallConnectedUI(sessionObject, curindex);
			break;
		case STATE_HELD:
			processCallStateHeld(sessionObject, curindex);
			break;
		// STOP_VIDEO falls through on purpose so that a stop response is handled the same as
		// STOP_VIDEO_SUCCESS.
		case STOP_VIDEO:
			// Process stop video response
		case STOP_VIDEO_SUCCESS:
			processStopVideoSuccess();
			break;
		// START_VIDEO_ALLOW falls through on purpose and is handled the same as
		// START_VIDEO_SUCCESS.
		case START_VIDEO_ALLOW:
			// Process start video accept
		case START_VIDEO_SUCCESS:
			processStartVideoSuccess();
			break;
		case START_VIDEO_FAILED:
			processStartVideoFailed();
			break;
		case DISCARD_SCREEN:
			discardScreen();
		default:
			break;
		}
	}
	
	private void processReceiveImageShareInProgress(Message msg) {

		Log.i(TAG,"Inside processReceiveImageShareInProgress");
		long isId = (Long) msg.obj;
		IsParam param = GlobalData.IsMap.get(isId);

		if (null != param) {
			isRecvFileName.setText(param.isName);
		}

		if (null != param.thumbnailFilePath) {
			File file = new File(param.thumbnailFilePath);
			if (file.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
				recvShareContactImage.setImageDrawable(null);
				recvShareContactImage.setImageBitmap(bm);
			} else
				recvShareContactImage.setImageResource(R.drawable.mime);
		} else
			recvShareContactImage.setImageResource(R.drawable.mime);

		recvShareContactLL.setVisibility(View.VISIBLE);
		recvShareContactLL.invalidate();
	}
	
	private void processBridgeConferenceEnd(Message msg) {

		Log.i(TAG,"Inside processBridgeConferenceEnd");

		// The conference id is the current server UTC time.
		long conferenceId = AppMain.getServerUtcTimeNow();
		
		CallSessionObject sessionObject = (CallSessionObject) msg.obj;
		
		if (isAudioConference == true) {
			Log.i(TAG,"Inside processBridgeConferenceEnd isAudioConference sessionObject.remoteUri"+sessionObject.remoteUri);
            String	sourceMessageCorrelator = ChatUtils.getGroupId();
            
			FlowChat.getInstance().sendBridgeConferenceEndRequest(null, sourceMessageCorrelator, sessionObject.remoteUri, 1, conferenceId);
		}
		
		mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
		ApiUtils.setPresentCalls(0);
		stopProgressBar();
		if (sessionObject != null) {
			CallbackHandler.call.releaseComplete(sessionObject.sessionId, false);
		}

		// The shared call globals are reset to their no-call values (-1, -1 and index 0) before
		// the call slot is cleared and the screen finishes.
		GlobalData.VCCoordinator = -1;
		GlobalData.setCurrentCallid(-1L);
		GlobalData.curSegCallIDIndex = 0;

		ApiUtils.resetCallInfo(msg.arg1);

		NotificationMgr.getInstance(InCallScreen.this).removeNotification(
				CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal());
		finish();
	}

	private void processEndCall(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processEndCall");

		long sessionId = sessionObject.sessionId;
		if (sessionObject.isPSTNCall && callCostText.getVisibility() == View.VISIBLE) {
			callCostText.setVisibility(View.GONE);
			AppUtils.getInstance().setCallRate(null);
		}

		CallSession.eCallState currState = sessionObject.currState;
		CallSession.eCallState prevState = sessionObject.prevState;

		CallbackHandler.stopVSInCall(sessionObject.remoteUri);
		CallbackHandler.stopISInCall(sessionObject.remoteUri);

		if (audioQualityTimer != null) {
			stopAudioQualityTimer();
		}

		handleRemoveCall(sessionId);

		// releaseComplete gets false only for a releasing-to-idle transition, and true for every
		// other end state.
		if (prevState == CallSession.eCallState.CALL_STATE_RELEASING
				&& currState == CallSession.eCallState.CALL_STATE_IDLE) {
			Log.i(TAG,"Calling Release  false ::::::::::::;" + sessionId);
			CallbackHandler.call.releaseComplete(sessionId, false);
		} else {
			Log.i(TAG,"Calling Release  true::::::::::::;" + sessionId);
			CallbackHandler.call.releaseComplete(sessionId, true);
		}

		// The ended call is already removed here, so a positive count means another call is left.
		// That call is resumed only if it is held locally or on both sides; a remote-only hold is
		// left as is.
		if (ApiUtils.getPresentCalls() > 0) {
			// resume the remaining call if it is on hold
			int otherIndex = ApiUtils.getOtherIndex(curindex);
			CallSession otherSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[otherIndex].callId);
			if (CallSession.eHeldState.HELD_BOTH == otherSession.getHeldState()
					|| CallSession.eHeldState.HELD_LOCAL == otherSession.getHeldState()) {
				CallbackHandler.call.unholdCall(ApiUtils.callinfo[otherIndex].callId);
			}
		} else if (currState == CallSession.eCallState.CALL_STATE_IDLE) {
			finish();
		} else {
			Log.e(TAG,"Inside processEndCall currentState:" + currState);
		}
	}

	private void processCallConnected(CallSessionObject sessionObject) {

		Log.i(TAG,"Inside processCallConnected");

		// The mute button is enabled in both states; only the icon shows whether the call is
		// muted.
		if (false == sessionObject.muteStatus) {
			AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
			mute_button.setEnabled(true);
		} else {
			AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
			mute_button.setEnabled(true);
		}

		updateAlpha(dtmf_button, 1.0f, 1.0f);
		dtmf_button.setEnabled(true);

		// reset() returns the player to its idle state, so the same MediaPlayer can be set up
		// again later.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.reset();
		}

		if (ApiUtils.getPresentCalls() <= GlobalData.MAX_CALLS) {
			Log.i(TAG,"CALL_CONNECTED ::::::::::::;");
			CallbackHandler.audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
			handleNewCall();
		}

		// The audio quality timer is started once and always follows the call in slot 0.
		if (audioQualityTimer == null) {
			startAudioQualityTimer(ApiUtils.callinfo[0].callId);
		}
		updateAudioButton(speaker_image);
	}

	private void processSwitchCallsSuccess(int curindex) {

		Log.i(TAG,"Inside processSwitchCallsSuccess");

		// Switch, mute and unmute results update the screen only when they belong to the call
		// segment shown at curSegCallIDIndex.
		if (curindex == GlobalData.curSegCallIDIndex) {
			updateActiveCallDetails(curindex);
		}
	}

	private void processUnMuteSuccess(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processUnMuteSuccess");

		if (curindex == GlobalData.curSegCallIDIndex) {
			// Status text priority is hold on both sides, then local hold, then remote hold, then
			// conference, then connected.
			if (sessionObject.heldState == CallSession.eHeldState.HELD_BOTH) {
				callStatus.setText(AppMain.mContext.getString(R.string.held_both));
			} else if (sessionObject.heldState == CallSession.eHeldState.HELD_LOCAL) {
				callStatus.setText(AppMain.mContext.getString(R.string.local_hold));
			} else if (sessionObject.heldState == CallSession.eHeldState.HELD_REMOTE) {
				callStatus.setText(AppMain.mContext.getString(R.string.remote_hold));
			} else if (true == sessionObject.conferenceStatus) {
				callStatus.setText("In Conference");
			} else {
				callStatus.setText(AppMain.mContext.getString(R.string.connected));
			}
		}
	}

	private void processMuteSuccess(int curindex) {

		Log.i(TAG,"Inside processMuteSuccess");

		if (curindex == GlobalData.curSegCallIDIndex) {
			callStatus.setText(AppMain.mContext.getString(R.string.on_mute));
		}
	}

	private void processCallConnectedUI(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processCallConnectedUI");

		if (sessionObject != null && sessionObject.currState == CallSession.eCallState.CALL_STATE_CONNECTED) {
			updateCallTime();
			if (sessionObject.isPSTNCall && callCostText.getVisibility() == View.VISIBLE) {
				callCostText.setVisibility(View.GONE);
				AppUtils.getInstance().setCallRate(null);
			}
		}

		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.reset();
		}

		if (false == sessionObject.muteStatus) {
			updateAlpha(mute_button, 1.0f, 1.0f);
			mute_button.setEnabled(true);
		} else {
			// A muted call is shown dimmed at 0.2 alpha, but the button stays enabled so it can be
			// unmuted.
			updateAlpha(mute_button, 0.2f, 0.2f);
			mute_button.setEnabled(true);
		}

		if (curindex == GlobalData.curSegCallIDIndex) {
			updateData();
		}

		if (audioQualityTimer == null) {
			startAudioQualityTimer(ApiUtils.callinfo[0].callId);
		}
	}
}
