package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import java.util.Map;

/**
 * Class for managing outgoing/incoming calls.
 */
public class InCallScreen extends Activity implements View.OnClickListener {

	/** Debug string */
	public static final String TAG;

	/** Speaker image */
	ImageView speaker_image;

	/** Hold image */
	ImageView hold_image;

	/** is conference */
	public boolean isAudioConference = false;

	LinearLayout hold_button;
	LinearLayout mute_button;
	LinearLayout dtmf_button;
	LinearLayout addcall_button;

	LinearLayout swap_button;

	/** Is the screen returned from the video call screen */
	boolean returnedFromVV = false;

	LinearLayout chatButtonLL, psVideoCallLL;

	/** Views **/
	View sendShareContactLL = null;

	View recvShareContactLL = null;

	View activecallLL = null;

	View confViewLL = null;

	View inactivecallLL = null;

	TextView nameField = null;

	TextView callStatus = null;

	TextView counter = null;

	/**
	 * Set the index of active call to 0 and inactive calls index to 1
	 */
	void updateSegmentIndex() {
		// With more than one call, only slots 0 and 1 are handled. The slot that is not current
		// becomes segment 1 and the current one becomes segment 0. If the current index is not 0,
		// slot 1 is always taken as current.
		if (ApiUtils.getPresentCalls() > 1) {
			GlobalData.curSegCallIDIndex = GlobalData.getCurrentCallIdIndex();
			if (GlobalData.curSegCallIDIndex == 0) {
				ApiUtils.callinfo[1].segment_index = 1;
				updateInactiveCallDetails(1);
			} else {
				ApiUtils.callinfo[0].segment_index = 1;
				updateInactiveCallDetails(0);
				GlobalData.curSegCallIDIndex = 1;
			}
			ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
		} else {
			// With a single call, an invalid index finishes the screen and returns before callinfo
			// is indexed.
			GlobalData.curSegCallIDIndex = GlobalData.getCurrentCallIdIndex();
			if (!ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
				Log.i(TAG, "GlobalData.curSegCallIDIndex is not valid hence returing :::::::::::");
				InCallScreen.this.finish();
				return;
			}
			ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
		}
	} // end updateSegmentIndex

	/**
	 * Check whether the given number is voice mail
	 * @param number is the number to be checked
	 * return true/ false
	 */
	private boolean isVoiceMailNumber(String number) {
		Log.d(TAG, "Number for vicemail checking:" + number);
		String voicemg = null;
		// A RemoteException leaves voicemg null, and a null voicemail number never matches, so the
		// check returns false.
		try {
			voicemg = CallbackHandler.settings.getVoiceMailNumber();
		} catch (RemoteException exception) {
			exception.printStackTrace();
		}
		Log.d(TAG, "VoiceMail Number:" + voicemg);
		if (voicemg != null && voicemg.equals(number)) {
			return true;
		} else
			return false;
	}

	/**
	 * Manage the button state based on call state.
	 * @param : callsState integer value of state.
	 * (1)SINGLE;(2)TWO;(3)CONFCALL.
	 */
	private void updateViewsBasedOnCallsState(int callsState) {
		// callsState 1 is a single call, 2 is two separate calls and 3 is a conference. Any other
		// value changes nothing.
		View v;
		TextView tv;
		if (callsState == 1) {
			v = (View) findViewById(R.id.incall_addcall);
			if (isAudioConference) {
				v.setEnabled(false);
				// Alpha 0.2 marks a button as disabled and 1.0 as active. This pairing is kept for
				// every button on this screen.
				updateAlpha(v, 0.2F, 0.2F);
			}
			v.setVisibility(View.VISIBLE);
			v = (View) findViewById(R.id.incall_merge);
			v.setVisibility(View.GONE);
			v = (View) findViewById(R.id.incall_split);
			v.setVisibility(View.GONE);
			tv = (TextView) findViewById(R.id.incall_add_text);
			tv.setText(getString(R.string.ic_add_call));
			counter.setVisibility(View.VISIBLE);
			callStatus.setVisibility(View.VISIBLE);
			nameField.setVisibility(View.VISIBLE);
			swap_button.setEnabled(false);
			updateAlpha(swap_button, 0.2F, 0.2F);
			swap_button.setOnClickListener(null);
			/* Video call & chat buttons */
			if (isAudioConference) {
				/* Video call button */
				psVideoCallLL.setEnabled(false);
				updateAlpha(psVideoCallLL, 0.2F,
						0.2F);
				psVideoCallLL.setOnClickListener(null);
				chatButtonLL.setEnabled(true);
				updateAlpha(chatButtonLL, 1.0F,
						1.0F);
				chatButtonLL.setOnClickListener(this);
			} else {
				psVideoCallLL.setEnabled(true);
				updateAlpha(psVideoCallLL, 1.0F,
						1.0F);
				psVideoCallLL.setOnClickListener(this);
				chatButtonLL.setEnabled(true);
				updateAlpha(chatButtonLL, 1.0F,
						1.0F);
				chatButtonLL.setOnClickListener(this);
			}
		} else if (callsState == 2) { // Merge
			View mergeV = (View) findViewById(R.id.incall_addcall);
			mergeV.setVisibility(View.GONE);
			mergeV = (View) findViewById(R.id.incall_merge);
			mergeV.setVisibility(View.VISIBLE);
			((View) findViewById(R.id.incall_split)).setVisibility(View.GONE);
			tv = (TextView) findViewById(R.id.incall_add_text);
			tv.setText(getString(R.string.inc_merge));
			counter.setVisibility(View.GONE);
			callStatus.setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);

			// Disable merge if a 3-way conference can not be created
			if (!isAbleToCreate3WayConference()) {
				mergeV.setEnabled(false);
				updateAlpha(mergeV, 0.2F, 0.2F);
				mergeV.setOnClickListener(null);
			} else {
				updateAlpha(mergeV, 1.0F, 1.0F);
				mergeV.setEnabled(true);
				mergeV.setOnClickListener(this);
			}

			updateAlpha(swap_button, 1.0F, 1.0F);
			swap_button.setEnabled(true);
			swap_button.setOnClickListener(this);

			/* Video call & chat buttons */
			{
				/* Video call button */
				psVideoCallLL.setEnabled(false);
				updateAlpha(psVideoCallLL, 0.2F,
						0.2F);
				psVideoCallLL.setOnClickListener(null);
				chatButtonLL.setEnabled(true);
				updateAlpha(chatButtonLL, 1.0F,
						1.0F);
				chatButtonLL.setOnClickListener(this);
			}
		} else if (callsState == 3) {
			View detailsV = (View) findViewById(R.id.incall_addcall);
			detailsV.setVisibility(View.GONE);
			detailsV = (View) findViewById(R.id.incall_merge);
			detailsV.setVisibility(View.GONE);
			detailsV = (View) findViewById(R.id.incall_split);
			detailsV.setVisibility(View.VISIBLE);
			updateAlpha(detailsV, 1.0F, 1.0F);
			detailsV.setOnClickListener(this);
			tv = (TextView) findViewById(R.id.incall_add_text);
			tv.setText(getString(R.string.inc_split));
			swap_button.setEnabled(false);
			updateAlpha(swap_button, 0.2F, 0.2F);
			swap_button.setOnClickListener(null);
			/* Video call & chat buttons */
			{
				/* Video call button */
				psVideoCallLL.setEnabled(false);
				updateAlpha(psVideoCallLL, 0.2F,
						0.2F);
				psVideoCallLL.setOnClickListener(null);
				chatButtonLL.setEnabled(false);
				updateAlpha(chatButtonLL, 0.2F,
						0.2F);
				chatButtonLL.setOnClickListener(null);
			}
			counter.setVisibility(View.VISIBLE);
			callStatus.setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);
			ImageView im = (ImageView) findViewById(R.id.incallImage);
			// Resource 0 clears the caller image, because a conference has no single remote party.
			im.setImageResource(0);
		}
	}

	/**
	 * Called on pressing back key!
	 */
	@Override
	public void onBackPressed() {
		// An invalid index, or a missing session, finishes the screen instead of backgrounding it.
		if (ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
			long callId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
			Log.i(TAG, "GlobalData.curSegCallIDIndex ::::::::::::::::::"
					+ GlobalData.curSegCallIDIndex);
			Log.i(TAG, "CallID ::::::::::::::::::" + callId);
			CallSession sessionObject = null;
			if (CallbackHandler.call != null)
				sessionObject = CallbackHandler.call.getSessionById(callId);
			if (sessionObject == null) {
				Log.i(TAG, "session object is null hence returing :::::::::::::::");
				InCallScreen.this.finish();
				return;
			} else {
				// With more than one call, back does nothing while the current session is in a
				// conference. The screen stays in front.
				if (ApiUtils.getPresentCalls() > 1) {
					Log.i(TAG, "multicall ::::::::::::::::::");
					if (sessionObject.inConference())
						return;
				}
				// Only the task moves back, and the activity is not finished, so the call screen
				// is still there when the user returns.
				moveTaskToBack(true);
			}
		} else {
			Log.i(TAG, "Not an valid index returing :::::::::::::::");
			InCallScreen.this.finish();
		}
	}

	/**
	 * update the screen with current call informations.
	 */
	private void updateData() {
		Log.i(TAG, "Enter updateData ::::::::::::::::::");
		// Indexes callinfo without a validity check, so curSegCallIDIndex must already be valid,
		// as set by updateSegmentIndex, handleSwapCalls or handleNewCall.
		long callId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
		Log.i(TAG, "GlobalData.curSegCallIDIndex ::::::::::::::::::"
				+ GlobalData.curSegCallIDIndex);
		Log.i(TAG, "CallID ::::::::::::::::::" + callId);
		CallSession sessionObject = null;
		if (CallbackHandler.call != null)
			sessionObject = CallbackHandler.call.getSessionById(callId);
		// A call id with no live session, or no call service, ends the screen. Nothing below runs.
		if (sessionObject == null) {
			Log.i(TAG, "session object is null hence returing :::::::::::::::");
			InCallScreen.this.finish();
			return;
		}

		Log.i(TAG, "session.getHeldState() ::::::::::::::::::"
				+ sessionObject.getHeldState());
		CallSession.eCallMode callMode = sessionObject.getCallMode();
		final View incallVideoV = (View) findViewById(R.id.incall_video_enable);
		final TextView incallVideoTV = (TextView) findViewById(R.id.incall_video_enable_text);
		final View incallVideoShareV = (View) findViewById(R.id.incall_videoshare_enable);
		final View incallVideoShareButton = (View) findViewById(R.id.incall_video_share);
		final View imageShareButton = (View) findViewById(R.id.incall_image_share);
		final View incallAddV = (View) findViewById(R.id.incall_addcall);

		if (isAudioConference) {
			// The add-call view is disabled for an audio conference and enabled otherwise, before
			// the state-specific handling below.
			incallAddV.setEnabled(false);
		} else {
			incallAddV.setEnabled(true);
		}

		if (ApiUtils.getPresentCalls() > 1) {
			Log.i(TAG, "multicall ::::::::::::::::::");
			if (sessionObject.inConference()) {
				Log.i(TAG, "inConference = true ::::::::::::::::::");
				handleMergeConference();
				// In a locally held conference, split is shown dimmed with no listener, so it
				// cannot be used until the hold ends.
				if (sessionObject.getHeldState() == CallSession.eHeldState.HELD_LOCAL) {
					final View incallSplitV = (View) findViewById(R.id.incall_split);
					incallSplitV.setVisibility(View.VISIBLE);
					updateAlpha(incallSplitV, 0.2F,
							0.2F);
					incallSplitV.setOnClickListener(null);
				}
			} else {
				/* Initial call screen */
				if (CallSession.eCallMode.CALL_MODE_VIDEO_SENDRECV == callMode) {// video
																					// call
					if ((sessionObject.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED)
							&& (sessionObject.getHeldState() == CallSession.eHeldState.HELD_NONE)) {
						incallVideoV.setEnabled(true);
						Log.i(TAG,
								"eCallMode.CALL_MODE_VIDEO_SENDRECV == session.getCallMode ::::::::::::::::::");
						if (returnedFromVV == false) {
							Intent intent = new Intent(this,
									VideoCallScreen.class);
							startActivity(intent);
							// A video call in multi-call mode switches the default audio to the
							// speaker only when the video screen is started.
							CallbackHandler.audiomgr
									.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.SPEAKER);
						}
						activecallLL.setVisibility(View.VISIBLE);
						inactivecallLL.setVisibility(View.VISIBLE);
						confViewLL.setVisibility(View.GONE);
						updateActiveCallDetails(GlobalData.curSegCallIDIndex);
						updateInactiveCallDetails(ApiUtils
								.getOtherIndex(GlobalData.curSegCallIDIndex));
					} else {
						incallVideoV.setVisibility(View.GONE);
						activecallLL.setVisibility(View.VISIBLE);
						inactivecallLL.setVisibility(View.VISIBLE);
						confViewLL.setVisibility(View.GONE);
						updateActiveCallDetails(GlobalData.curSegCallIDIndex);
						updateInactiveCallDetails(ApiUtils
								.getOtherIndex(GlobalData.curSegCallIDIndex));
					}
				} else {
					incallVideoV.setVisibility(View.GONE);
					activecallLL.setVisibility(View.VISIBLE);
					inactivecallLL.setVisibility(View.VISIBLE);
					confViewLL.setVisibility(View.GONE);
					updateViewsBasedOnCallsState(2);
					updateActiveCallDetails(GlobalData.curSegCallIDIndex);
					updateInactiveCallDetails(ApiUtils
							.getOtherIndex(GlobalData.curSegCallIDIndex));
					/* setDefaultAudio as HANDSET */
					CallbackHandler.audiomgr
							.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
				}
			}
		} else {
			Log.i(TAG, "single call ::::::::::::::::::");
			if (CallSession.eCallMode.CALL_MODE_AUDIO == callMode) {
				incallVideoV.setVisibility(View.GONE);
				Log.i(TAG,
						"eCallMode.CALL_MODE_AUDIO == session.getCallMode ::::::::::::::::::");
				if (isAudioConference) {
					hold_button.setEnabled(false);
				} else {
					hold_button.setEnabled(true);
				}
				updateViewsBasedOnCallsState(1);
				activecallLL.setVisibility(View.VISIBLE);
				inactivecallLL.setVisibility(View.GONE);
				confViewLL.setVisibility(View.GONE);
				updateActiveCallDetails(GlobalData.curSegCallIDIndex);
				/* Save AudioMode settings */
				CallbackHandler.audiomgr
						.setUserSelectedAudioDeviceMode(
								CallbackHandler.audiomgr
										.getCurrentAudioDeviceMode(),
								CallbackHandler.audiomgr.getDefaultAudioMode());
			} else if (CallSession.eCallMode.CALL_MODE_VIDEO_SENDRECV == callMode
					|| CallSession.eCallMode.CALL_MODE_VIDEO_SENDONLY == callMode
					|| CallSession.eCallMode.CALL_MODE_VIDEO_RECVONLY == callMode) {
				if ((sessionObject.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED)
						&& (sessionObject.getHeldState() == CallSession.eHeldState.HELD_NONE)) {
					Log.i(
							TAG,
							"eCallMode.CALL_MODE_VIDEO_SENDRECV == session.getCallMode :::  HELD NONE case:::::::::::::::");
					if (returnedFromVV == false) {
						Intent intent = new Intent(this, VideoCallScreen.class);
						startActivity(intent);
					}
					activecallLL.setVisibility(View.VISIBLE);
					inactivecallLL.setVisibility(View.GONE);
					confViewLL.setVisibility(View.GONE);
					updateActiveCallDetails(GlobalData.curSegCallIDIndex);
				} else {
					/* Video call is not connected or is held: show the held state UI */
					Log.i(
							TAG,
							"eCallMode.CALL_MODE_VIDEO_SENDRECV == session.getCallMode ::VIDEO call held case :::::::::::");
					incallVideoV.setVisibility(View.GONE);
					activecallLL.setVisibility(View.VISIBLE);
					inactivecallLL.setVisibility(View.GONE);
					confViewLL.setVisibility(View.GONE);
					updateActiveCallDetails(GlobalData.curSegCallIDIndex);
				}
				CallbackHandler.audiomgr
						.setUserSelectedAudioDeviceMode(
								CallbackHandler.audiomgr
										.getCurrentAudioDeviceMode(),
								CallbackHandler.audiomgr.getDefaultAudioMode());
			}
		}

		Log.d(TAG, "returnedFromVV:" + returnedFromVV);
		if (sessionObject.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			// VideoCallScreen is started only while returnedFromVV is false. Setting it here, once
			// the call has left early media, keeps later refreshes from starting the video screen
			// again.
			returnedFromVV = true;
		}
		// If reading the mode fails, it stays 0. The value is only logged.
		int sp = 0;
		try {
			sp = ImgSettings.getInstance(this).getAudioMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "Speaker mode :" + sp);
		// Only in-call image-share entries whose URI matches this session show a panel: received
		// for INCOMING, sent otherwise. The panels are never hidden here.
		if (GlobalData.IsMap.size() > 0) {
			for (Map.Entry<Long, IsParam> isMap : GlobalData.IsMap.entrySet()) {
				IsParam isParam = isMap.getValue();
				if (isParam != null
						&& true == isParam.isInCall
						&& isParam.isUri == sessionObject.getremoteUri()) {
					if (isParam.isType == GlobalData.INCOMING) {
						recvShareContactLL.setVisibility(View.VISIBLE);
					} else {
						sendShareContactLL.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		updateAudioButton(speaker_image);

		/* Enable or disable buttons based on the session state */
		if (sessionObject.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			Log.d(TAG, "Cureent state is CALL_STATE_EARLY_MEDIA");
			hold_button.setEnabled(false);
			updateAlpha(hold_button, 0.2F, 0.2F);
			hold_button.setOnClickListener(null);
			mute_button.setEnabled(false);
			updateAlpha(mute_button, 0.2F, 0.2F);
			mute_button.setOnClickListener(null);
			psVideoCallLL.setEnabled(false);
			psVideoCallLL.setOnClickListener(null);
			updateAlpha(psVideoCallLL, 0.2F, 0.2F);
			// add Call
			counter.setVisibility(View.GONE);
			addcall_button.setEnabled(false);
			updateAlpha(addcall_button, 0.2F, 0.2F);
			addcall_button.setOnClickListener(null);
			swap_button.setEnabled(false);
			updateAlpha(swap_button, 0.2F, 0.2F);
			swap_button.setOnClickListener(null);
			if (isAudioConference) {
				dtmf_button.setEnabled(false);
				updateAlpha(dtmf_button, 0.2F,
						0.2F);
				dtmf_button.setOnClickListener(null);

				/* Disable Chat button as well */
				chatButtonLL.setEnabled(false);
				updateAlpha(chatButtonLL, 0.2F,
						0.2F);
				chatButtonLL.setOnClickListener(null);
				callStatus.setText(AppMain.mContext
						.getString(R.string.bconf_incall_connecting));
			} else
				callStatus.setText(AppMain.mContext
						.getString(R.string.incall_connecting));
		} else if (sessionObject.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {
			Log.d(TAG, "Cureent state is session.getCurrentState() ::"
					+ sessionObject.getCurrentState());
			if (isAudioConference) {
				// Disable Hold, Add, and keypad for audio conference.
				hold_button.setEnabled(false);
				updateAlpha(hold_button, 0.2F, 0.2F);
				hold_button.setOnClickListener(null); // Disable hold button
				addcall_button.setEnabled(false);
				updateAlpha(addcall_button, 0.2F,
						0.2F);
				addcall_button.setOnClickListener(null);
				dtmf_button.setEnabled(false);
				updateAlpha(dtmf_button, 0.2F,
						0.2F);
				dtmf_button.setOnClickListener(null);
				callStatus
						.setText(AppMain.mContext.getString(R.string.bconf_connected));
			} else {
				callStatus.setText(AppMain.mContext
						.getString(R.string.connected));
				/* Hold button */
				hold_button.setEnabled(true);
				updateAlpha(hold_button, 1.0F,
						1.0F);
				// A listener is attached only when the button is enabled. Disabled buttons get a
				// null listener, so taps do nothing even if the enabled flag is changed elsewhere.
				hold_button.setOnClickListener(this);
				// Mute
				mute_button.setEnabled(true);
				updateAlpha(mute_button, 1.0F,
						1.0F);
				mute_button.setOnClickListener(this);
				// add Call
				addcall_button.setEnabled(true);
				updateAlpha(addcall_button, 1.0F,
						1.0F);
				addcall_button.setOnClickListener(this);
				// DTMF
				dtmf_button.setEnabled(true);
				updateAlpha(dtmf_button, 1.0F,
						1.0F);
				dtmf_button.setOnClickListener(this);
			}
			/* Reset the hold button for a conference */
			if (sessionObject.inConference()) {
				hold_button.setSelected(false);
				AppUtils.showImage(hold_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold)));
			}
			/* Multicall stuff */
			if (ApiUtils.getPresentCalls() > 1) {
				if (!sessionObject.inConference()) {
					updateViewsBasedOnCallsState(2);
				} else {
					/* Merged/ Split (3 case) */
					updateViewsBasedOnCallsState(3);
				}
			} else {
				/* Single call here */
				updateViewsBasedOnCallsState(1);
			}
		}
		updateCapability();
		// The voicemail check runs last, so it overrides the connected-state enabling above. It
		// disables hold, mute, add and swap, whatever the call state.
		if (isVoiceMailNumber(sessionObject.getremoteUri())) {
			// Disable Hold,Mute,Add, and keypad for voice mail.
			hold_button.setEnabled(false);
			updateAlpha(hold_button, 0.2F, 0.2F);
			hold_button.setOnClickListener(null); // Disable hold button
			mute_button.setEnabled(false);
			updateAlpha(mute_button, 0.2F, 0.2F);
			mute_button.setOnClickListener(null);

			counter.setVisibility(View.GONE);
			addcall_button.setEnabled(false);
			updateAlpha(addcall_button, 0.2F, 0.2F);
			addcall_button.setOnClickListener(null);
			swap_button.setEnabled(false);
			updateAlpha(swap_button, 0.2F, 0.2F);
			swap_button.setOnClickListener(null);
		}

		Log.i(TAG, "Exit updateData ::::::::::::::::::");
	}

	/**
	 * Handle video share action
	 * @param uri is the remote party uri
	 */
	private void handleVideoShare(final String uri) {
		Log.i(TAG, "Inside handleVideoShare ");
		Log.i(TAG, "Inside handleVideoShare 111");
		Intent myIntent = new Intent(this, SendVideoShare.class);
		Bundle myData = new Bundle();
		myData.putInt("VSP", GlobalData.OUTGOING);
		myData.putString("DATA", uri);
		myIntent.putExtras(myData);
		startActivity(myIntent);
		// The in-call video-share flag is set right after the share screen is started.
		GlobalData.VSInCall = true;
	}

	/**
	 * Handle image share action
	 * @param uri is the remote party uri
	 */
	private void handleImageShare(final String uri) {
		Log.i(TAG, "Inside handleImageShare ");
		Intent myIntent = new Intent(this, SendIs.class);
		Bundle myData = new Bundle();
		myData.putString("URI", uri);
		// The launch mode is passed as an enum ordinal. The receiver must map it back with the
		// same enum order, so reordering LaunchMode changes its meaning.
		myData.putInt("LAUNCH_MODE", GlobalData.LaunchMode.FILE_SELECTION.ordinal());
		myIntent.putExtras(myData);
		startActivity(myIntent);
	}

	/**
	 * Handle new call action
	 */
	void handleNewCall() {
		Log.i(TAG, "Enter Newcall::::::::::::::");
		// Picks the slot not shown as segment 0. If segment 0 holds slot 0, the new call is slot
		// 1; otherwise it is slot 0. Only slots 0 and 1 are considered.
		int newIndex = 0;
		if (ApiUtils.getCallidIndexBySegIndex(0) == 0)
			newIndex = 1;

		// The new call's slot must be marked as segment 1 before the swap, so that
		// getCallidIndexBySegIndex(1) inside handleSwapCalls finds it and moves it to segment 0
		// while the previous active call drops to segment 1.
		ApiUtils.callinfo[newIndex].segment_index = 1;
		handleSwapCalls();
		GlobalData.curSegCallIDIndex = newIndex;
		updateData();
		Log.i(TAG,
				"before calling show notification in call progress in call connected state...");
		CallbackHandler.call
				.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
		NotificationMgr.getInstance(AppMain.mContext).showCallNotification(
				CallbackHandler.NotificationStates.CALL_PROGRESS,
				ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
		Log.i(TAG, "Exit Newcall::::::::::::::");
	}

	/**
	 * Handle swap call action
	 */
	void handleSwapCalls() {
		Log.i(TAG, "Enter handleSwapCalls::::::::::::::");
		// Both segment lookups must resolve to valid slots. The two calls trade segment 0 and 1,
		// and the inactive row is refreshed before the active one.
		int aindex = ApiUtils.getCallidIndexBySegIndex(0);
		int inindex = ApiUtils.getCallidIndexBySegIndex(1);
		Log.i(TAG, " active index is ::::::::::" + aindex);
		Log.i(TAG, "In active index is ::::::::::" + inindex);
		ApiUtils.callinfo[aindex].segment_index = 1;
		ApiUtils.callinfo[inindex].segment_index = 0;
		// The newly active slot becomes the current one, so later updateData calls read this call.
		GlobalData.curSegCallIDIndex = inindex;
		updateInactiveCallDetails(aindex);
		updateActiveCallDetails(inindex);
		Log.i(TAG, "Exit handleSwapCalls::::::::::::::");
	}
}
