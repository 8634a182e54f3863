package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class InCallScreen extends Activity implements View.OnClickListener {

	public static final String TAG;

	ImageView dtmf_icon;
	ImageView hold_image;

	RelativeLayout nonDTMF;

	LinearLayout dtmf_button;
	LinearLayout mute_button;
	LinearLayout hold_button;
	LinearLayout psVideoCallLL;
	LinearLayout swap_button;
	private MediaPlayer mp;

	public boolean isAudioConference = false;
	public boolean doConference = false;

	View sendShareContactLL = null;
	View recvShareContactLL = null;
	View dtmfViewLL = null;
	TextView callStatus = null;
	String uri = null;
	LinearLayout audioQualityRL = null;

	boolean isDTMF = false;
	String IsFilePath = null;
	Boolean isImgPresent = false;
	Timer audioQualityTimer = null;
	Dialog alertDialogIncomingVideoRequest = null;

	// Audio device mode in use before the video started; restored when the video stops.
	private ImgSettings.eAudioType mAudioType = null;

	private void processCallStateHeld(CallSessionObject cObj , int index) {
		Log.i(TAG, "Inside processCallStateHeld");
		String remoteUri = cObj.remoteUri;
		CallbackHandler.stopISInCall(remoteUri);
		invalidateOptionsMenu();
		if (null != audioQualityTimer) {
			stopAudioQualityTimer();
		}

		// The shared image file is deleted only when both the flag and the global path are set.
		// Clearing both stops a second held event from deleting it again.
		if (isImgPresent &&  ( null != GlobalData.IsFilePath)) {
			File fileToDelete = new File(GlobalData.IsFilePath);
			fileToDelete.delete();
			isImgPresent = false;
			GlobalData.IsFilePath = null;
		}
		sendShareContactLL.setVisibility(View.GONE);
		sendShareContactLL.invalidate();
		recvShareContactLL.setVisibility(View.GONE);
		recvShareContactLL.invalidate();

		// Buttons and status text change only when the event is for the call on screen. Share
		// panels and the shared image are cleared above for every call.
		if (index == GlobalData.curSegCallIDIndex) {
			if (GlobalData.VSInCall) {
				CallbackHandler.stopVSInCall(remoteUri);
				if (null != ReceiveVideoShare.receivevideoShareActivity) {
					ReceiveVideoShare.receivevideoShareActivity.finish();
				}
				if(null != SendVideoShare.sendvideoShareActivity) {
					SendVideoShare.sendvideoShareActivity.finish();
				}
				GlobalData.VSInCall = false;
			}

			if (isDTMF == true)
			{
				isDTMF = false;
				// Leaving DTMF mode puts the toggle icon back from 180 to 0 degrees and shows the
				// normal controls again.
				if (dtmf_icon.getRotation() == 180) {
					dtmf_icon.setRotation(0);
				}
				dtmfViewLL.setVisibility(View.GONE);
				dtmfViewLL.invalidate();
				nonDTMF.setVisibility(View.VISIBLE);
				audioQualityRL.setVisibility(View.VISIBLE);
			}

			View incallVideoEnableView = findViewById(R.id.incall_video_enable);
			TextView incallVideoEnableText = (TextView) findViewById(R.id.incall_video_enable_text);
			incallVideoEnableView.setVisibility(View.GONE);
			incallVideoEnableView.setEnabled(false);
			View incallVideoShareEnableView = findViewById(R.id.incall_videoshare_enable);

			// When held on both ends, mute is dimmed and disabled whatever its current state.
			if(cObj.heldState == CallSession.eHeldState.HELD_BOTH){
				if (cObj.muteStatus == false) {
					Log.i(TAG, "Mute is False");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				} else {
					Log.i(TAG, "Mute is True");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				}
				psVideoCallLL.setEnabled(false);
				psVideoCallLL.setSelected(false);
				updateAlpha(psVideoCallLL, 0.2f, 0.2f);
				updateAlpha(dtmf_button, 0.2f, 0.2f);
				dtmf_button.setEnabled(false);
				hold_button.setSelected(true);
				
				AppUtils.showImage(hold_image, AppMain.rcsAppMain
						.getDrawableFromResourceId(R.drawable.ic_hold_sel));
				
				callStatus.setText(AppMain.mContext.getString(R.string.held_both));
			
			} else if (cObj.heldState == CallSession.eHeldState.HELD_LOCAL) {

				// Stops a hold tone still playing from an earlier remote hold. After reset the
				// player is idle and cannot be started again without a new data source.
				if (mp != null && mp.isPlaying()) {
					mp.stop();
					mp.reset();
				}
	
				if (cObj.muteStatus == false) {
					Log.i(TAG, "Mute is False");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				} else {
					Log.i(TAG, "Mute is True");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				}
				hold_button.setSelected(true);
				
				AppUtils.showImage(hold_image, AppMain.rcsAppMain
						.getDrawableFromResourceId(R.drawable.ic_hold_sel));
				
				updateAlpha(dtmf_button, 0.2f, 0.2f);
				dtmf_button.setEnabled(false);
				// With more than one call, a conference shows a dimmed split with no click
				// handler. A plain call gets a dimmed swap instead.
				if (ApiUtils.getPresentCalls() > 1
						&& cObj.conferenceStatus) {
					View splitView = findViewById(R.id.incall_split);
					splitView.setVisibility(View.VISIBLE);
					splitView.setOnClickListener(null);
					updateAlpha(splitView, 0.2f, 0.2f);
				}
				if (ApiUtils.getPresentCalls() > 1
						&& !cObj.conferenceStatus) {
					updateAlpha(swap_button, 0.2f, 0.2f);
					swap_button.setOnClickListener(null);
				}

				updateAlpha(psVideoCallLL, 0.2f, 0.2f);
				psVideoCallLL.setOnClickListener(null);
				psVideoCallLL.setEnabled(false);
				
				callStatus.setText(AppMain.mContext.getString(R.string.local_hold));
				// A pending or active video is stopped only when no in-call video handler exists.
				if (cObj.videoState != CallSession.eVideoState.VIDEO_NONE)
				{
					if (null == AppUtils.incallvideohandler)
					{
						CallbackHandler.call.stopVideoRequest(cObj.sessionId);
					}
				}
			} else if (cObj.heldState == CallSession.eHeldState.HELD_REMOTE) {
				// Each remote-hold event creates a new player. A later local hold (see HELD_LOCAL)
				// stops and resets whichever player is current.
				mp = new MediaPlayer();
				try {
					AssetFileDescriptor afd = getAssets().openFd("hold.mp3");
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					mp.setAudioStreamType(AudioManager.STREAM_SYSTEM);
					mp.prepare();
					// The listener counts completions: on the first (n = 0) it bumps n to 1 and
					// restarts the tone; on the second (n == 1) it stops. So the remote-hold tone
					// plays exactly twice.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						int n = 0;

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							Log.i(TAG,
									"Playing Remote Hold RingTone");
							if (n == 1) {
								AudioMgr.stopAudioPlayback();
								mediaPlayer.stop();
							} else {
								n++;
								mediaPlayer.start();
							}
						}
					});
					// Audio playback is resumed just before the tone starts and stopped again on
					// its second completion. If opening or preparing the asset throws, neither the
					// resume nor the start runs.
					AudioMgr.resumeAudioPlayback();
					mp.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (cObj.muteStatus == false) {
					Log.i(TAG, "Mute is False");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				} else {
					Log.i(TAG, "Mute is True");
					updateAlpha(mute_button, 0.2f, 0.2f);
					mute_button.invalidate();
					mute_button.setEnabled(false);
				}
				updateAlpha(dtmf_button, 0.2f, 0.2f);
				dtmf_button.setEnabled(false);
				psVideoCallLL.setEnabled(false);
				psVideoCallLL.setSelected(false);
				updateAlpha(psVideoCallLL, 0.2f, 0.2f);
				callStatus.setText(AppMain.mContext.getString(R.string.remote_hold));
			} else {
				if (cObj.conferenceStatus){
					callStatus.setText(AppMain.mContext.getString(R.string.in_conference));
				}
				else{
					hold_button.setSelected(false);
					
					AppUtils.showImage(hold_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain
							.getDrawableFromResourceId(R.drawable.ic_hold)));
					
					updateAlpha(mute_button, 1.0f, 1.0f);
					callStatus.setText(AppMain.mContext.getString(R.string.connected));
				}
			}
			// Merge appears whenever more than one call exists and this one is not a conference.
			// It is clickable only when a three-way conference can be created.
			if (ApiUtils.getPresentCalls() > 1
					&& !cObj.conferenceStatus) {
				View mergeView = findViewById(R.id.incall_merge);
				mergeView.setVisibility(View.VISIBLE);
				if (!isAbleToCreate3WayConference()) {
					mergeView.setEnabled(false);
					updateAlpha(mergeView, 0.2f, 0.2f);
					mergeView.setOnClickListener(null);
				} else {
					updateAlpha(mergeView, 1.0f, 1.0f);
					mergeView.setEnabled(true);
					mergeView.setOnClickListener(this);
				}
			}
		}
		// doConference is one-shot. It is cleared before the bridge request so a later held event
		// does not start a second conference. This block runs for any index, not only the
		// displayed call.
		if (doConference) {
			Log.i(TAG, "Start Conference:: ");
			doConference = false;
			if (cObj.callMode == CallSession.eCallMode.CALL_MODE_AUDIO) {
				IdentityInfoStruct to = new IdentityInfoStruct();
				{
					to.uri = null;
					to.displayname = null;
				}

				// The conference is built from the currently displayed call, not from the index
				// passed in.
				long cid = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
				CallSession session = CallbackHandler.call.getSessionById(cid);
	
				Log.i(TAG, "Audio Conference..... callid :: " + cid);
	
				IdentityInfoStruct contacts[] = { new IdentityInfoStruct() };
				{
					contacts[0].displayname = session.getremoteDisplayName();
					contacts[0].uri = session.getremoteUri();
				}
				
				Log.i(TAG, "Start Audio Conference.....");
				
				// false requests an audio-only bridge; the else branch passes true for the other
				// call modes.
				CallbackHandler.call.createBridgeConference(ApiUtils.activeAOR, to,
						contacts, cid, false, null, cObj.initiaterBconfFlag);
			} else {
				IdentityInfoStruct to = new IdentityInfoStruct();
				{
					to.uri = null;
					to.displayname = null;
				}
	
				long cid = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
				CallSession session = CallbackHandler.call.getSessionById(cid);
	
				IdentityInfoStruct contacts[] = { new IdentityInfoStruct() };
				{
					contacts[0].displayname = session.getremoteDisplayName();
					contacts[0].uri = session.getremoteUri();
				}
				Long[] callids = { new Long(cid) };
				
				CallbackHandler.call.createBridgeConference(ApiUtils.activeAOR, to,
						contacts, cid, true, null, cObj.initiaterBconfFlag);
			}
		}
	}

	
	private void processStopVideoSuccess() {
		Log.i(TAG, "Inside processStopVideoSuccess");
		updateUI();
		View incallVideoEnableView = findViewById(R.id.incall_video_enable);
		TextView incallVideoEnableText = (TextView) findViewById(R.id.incall_video_enable_text);
		incallVideoEnableView.setVisibility(View.GONE);
		incallVideoEnableView.setEnabled(false);

		// The mode saved at video start is restored once and then cleared. A stop without a
		// matching start falls back to the handset default.
		if (null != mAudioType) {
			CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(mAudioType, ImgSettings.eDefaultAudioMode.HANDSET);
			mAudioType = null;	
		} else {
				CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
		}

		AppUtils.toggleService(AppMain.mContext, true);
	}

	private void processStartVideoSuccess() {
		Log.i(TAG, "Inside processStartVideoSuccess");

		// store the previous audiotype
		mAudioType = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();

		// On a wired or Bluetooth headset the audio mode is left unchanged; otherwise it is
		// switched for video.
		if (!((mAudioType == ImgSettings.eAudioType.BT_HEADSET) || (mAudioType == ImgSettings.eAudioType.HEADSET))) {
			switchAudioModes();
		}
		
		stopProgressBar();

		// The video is now running, so a still-open incoming video request dialog is no longer
		// needed.
		if ((null != alertDialogIncomingVideoRequest) &&
				alertDialogIncomingVideoRequest.isShowing()) {		
			alertDialogIncomingVideoRequest.dismiss();
		}
	}
	
	//Use this to finish this activity for any in call event
	private void discardScreen(){
		Log.i(TAG, "Inside discardScreen");
		finish();
	}
	
	/**
	 * On failure: stop the busy tone, close any pending video request dialog, then refresh the
	 * screen data.
	 */
	private void processStartVideoFailed() {
		Log.i(TAG, "Inside processStartVideoFailed");
		stopProgressBar();
		ApiUtils.stopBusyTone();
		
		if ( (null != alertDialogIncomingVideoRequest) && (alertDialogIncomingVideoRequest.isShowing()) ) {
			
			alertDialogIncomingVideoRequest.dismiss();
		}
		updateData();
		
	}

	
	/**
	 * Hides in-call rows according to the default client mode. Modes are compared by enum ordinal,
	 * so reordering ImgDefaultClientMode changes which rows are hidden. Contact details is always
	 * made visible; RCSCLIENT keeps every row.
	 */
	private void updateCapabilityBasedOnClientMode() {
		 Log.i(TAG, "Inside updateCapabilityBasedOnClientMode"); 
		 LinearLayout LLicsMessage = (LinearLayout) findViewById(R.id.csMessage_incall); 
		 LinearLayout LLIncallMsg = (LinearLayout) findViewById(R.id.incall_msg);
		 LinearLayout LLIncallChat = (LinearLayout) findViewById(R.id.incall_chat);
		 LinearLayout LLIncallCntDet = (LinearLayout) findViewById(R.id.incall_cnt_details); 
		 LLIncallCntDet.setVisibility(View.VISIBLE); 

		 LinearLayout LLIncallSecondRow = (LinearLayout) findViewById(R.id.second_row_incall_ll); 
		 LinearLayout LLIncallFirstRow = (LinearLayout) findViewById(R.id.first_row_incall_ll);

		 int default_mode = ApiUtils.getDefaultClientMode(getApplicationContext());
		 if (default_mode == ImgCommonInterface.ImgDefaultClientMode.VVOIP.ordinal()) {
			 LLIncallSecondRow.setVisibility(View.GONE); 
			 LLIncallChat.setVisibility(View.GONE); 
		 } else if (default_mode == ImgCommonInterface.ImgDefaultClientMode.VOIP.ordinal()) { 
			 LLIncallSecondRow.setVisibility(View.GONE); 
			 LLIncallFirstRow.setVisibility(View.GONE); 
		 } else if (default_mode == ImgCommonInterface.ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) { 
			 LLIncallMsg.setVisibility(View.GONE); 
			 LLIncallSecondRow.setVisibility(View.GONE); 
			 LLIncallChat.setVisibility(View.VISIBLE); 
			 LLicsMessage.setVisibility(View.GONE);  
		 } else if (default_mode == ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal()) { 
			 LLIncallSecondRow.setVisibility(View.GONE); 
		 } else if (default_mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal()) {
			 //nothing is removed
		 } 
	}
	
	/**
	 * Only RCSCLIENT mode queries remote capabilities. The query runs on its own thread so the UI
	 * thread is not held, and any exception there is dropped.
	 */
	public void getRemoteCapabilities(final String uri, final String name) {
		int default_mode = ApiUtils.getDefaultClientMode(getApplicationContext());
		if (default_mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
		{ 
			final Thread t = new Thread() {
				@Override
				public void run() {
					try { 
						IdentityInfoStruct contacts = new IdentityInfoStruct();
						{
							contacts.uri = uri;
							contacts.displayname = name;
						}
						CallbackHandler.capability.getRemoteCapabilities(false, ApiUtils.activeAOR, contacts, true);
					} catch (Exception e) { 
						// Thread error 
					}
				}
			};
			t.start();
		}
	}

	/**
	 * Sets each in-call capability button to enabled at full alpha or dimmed at 0.2 with no click
	 * handler. It returns without changes when the call index is invalid or no session exists.
	 */
	public void updateCapability() {
		Log.i(TAG, "Enter updateCapability ::::::::::::::::::");
		if(!ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
		{
			Log.i(TAG, "Not an valid index:" + GlobalData.curSegCallIDIndex);
			return;
		}
		long cid = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
		Log.i(TAG, "GlobalData.curSegCallIDIndex ::::::::::::::::::" + GlobalData.curSegCallIDIndex);
		Log.i(TAG, "CallID ::::::::::::::::::" + cid);
		final CallSession session = CallbackHandler.call.getSessionById(cid);

		if(session == null)
		{
			Log.i(TAG, "session object is null hence returing :::::::::::::::");
			return;
		}
		View audioView = findViewById(R.id.incall_audio);
		// A zero-length animation with fill-after keeps the audio view dimmed at 0.2 from now on.
		AlphaAnimation alphaUp = new AlphaAnimation(0.2f, 0.2f);
		alphaUp.setDuration(0);
		alphaUp.setFillAfter(true);
		audioView.startAnimation(alphaUp);

		View videoShareView = findViewById(R.id.incall_video_share);
		View imageShareView = findViewById(R.id.incall_image_share);
		View chatView = findViewById(R.id.incall_chat);
		View ftView = findViewById(R.id.incall_ft);
		View cntDetailsView = findViewById(R.id.incall_cnt_details);
		View msgView = findViewById(R.id.incall_msg);
		TextView videoShareText = (TextView) findViewById(R.id.incall_video_text);

		if (null != session) {
			Log.i(TAG, "null != contactinfo0 :::::::::::::::");
				int contactIndex = CallbackHandler.contact
						.getCapabilitiesOfContact(session.getremoteUri());
				ApiUtils.CapabilityStatus mCaps_ = ApiUtils.CapabilityStatus.getCapabilitiesByValue(getApplicationContext(), contactIndex);
				// For the flow client, chat and video call are turned off during an audio
				// conference or when the remote number is not a flow user. If no number can be
				// derived, a toast is shown and every button is left as it was.
				if (AppUtils.isFlowClient()) {
					if (isAudioConference) {
						mCaps_.im = false;
						mCaps_.videoCall = false;
					} else {
						String localNumber = AppUtils.getNumberWithCountryCode(session.getremoteDisplayName());
						
						if (localNumber != null) {
							if (!CallbackHandler.checkIsFlowUserFromMap(localNumber)) {
								mCaps_.im = false;
								mCaps_.videoCall = false;
							}
						} else {
							Toast.makeText(AppMain.mContext, AppMain.mContext.getString(R.string.use_valid_number), Toast.LENGTH_LONG).show();
							return;
						}
					}
				}

				Log.i(TAG, "sms  " + mCaps_.sms);
				Log.i(TAG, "im  " + mCaps_.im);
				Log.i(TAG, "fileTransfer  " + mCaps_.fileTransfer);
				Log.i(TAG, "imageShare  " + mCaps_.imageShare);
				Log.i(TAG, "incallVideoShare  " + mCaps_.incallVideoShare);
				Log.i(TAG, "videoShare  " + mCaps_.videoShare);
				Log.i(TAG, "presence  " + mCaps_.presence);
				Log.i(TAG, "audioCall " + mCaps_.audioCall);
				Log.i(TAG, "videoCall " + mCaps_.videoCall);

				if (true == mCaps_.sms) {
					msgView.setOnClickListener(this);
					msgView.setEnabled(true);
					msgView.setBackgroundResource(R.drawable.cap_fing);
					updateAlpha(msgView, 1.0f, 1.0f);
					
				} else {
					msgView.setOnClickListener(null);
					msgView.setEnabled(false);
					msgView.setBackgroundResource(R.drawable.cap_fing);
					updateAlpha(msgView, 0.2f, 0.2f);
				}

				// Video call needs a battery level above 18, so 18 or below disables it. It is
				// enabled only when no video is ringing or connected, the call is neither early
				// media nor held, and the call is not in a conference.
				if (true == (mCaps_.videoCall)
						&& (GlobalData.getBatterylevel() > 18)) {
					if ( (session.getVideoState() != CallSession.eVideoState.VIDEO_RINGING) &&
							(session.getVideoState() != CallSession.eVideoState.VIDEO_CONNECTED) ) {
						if ( (session.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) &&
								(session.getCurrentState() != CallSession.eCallState.CALL_STATE_HELD) ) {
							if (!session.inConference()) {
								updateAlpha(psVideoCallLL, 1.0f, 1.0f);
								videoShareText.setText(R.string.inc_video_call);
								psVideoCallLL.setOnClickListener(this);
								psVideoCallLL.setEnabled(true);
							}
						} else {
							updateAlpha(psVideoCallLL, 0.2f, 0.2f);
							psVideoCallLL.setOnClickListener(null);
							psVideoCallLL.setEnabled(false);
						}
					} else {
						updateAlpha(psVideoCallLL, 0.2f, 0.2f);
						videoShareText.setText(R.string.inc_video_call);
						psVideoCallLL.setOnClickListener(null);
						psVideoCallLL.setEnabled(false);
					}
				} else {
					updateAlpha(psVideoCallLL, 0.2f, 0.2f);
					psVideoCallLL.setOnClickListener(null);
				}
				if (mCaps_.audioCall) {
					ApiUtils.systemCheck();
				}

				// The contact is looked up when tapped, not now. With presence on, the app's own
				// detail screen opens. Otherwise a non-negative contactId opens the system contact
				// entry, and a negative one shows a "not present" toast.
				cntDetailsView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContactInfo contactinfo = CallbackHandler.contact.
								getContactByUri(session.getremoteUri());
						if (contactinfo == null) {
							return;
						}

						if (GlobalData.getIsPresence()) {
							openContactDetails(contactinfo);
						} else {
							if (contactinfo.contactId >= 0) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								Uri uri = Uri.withAppendedPath(
										ContactsContract.Contacts.CONTENT_URI, contactinfo.contactId + "");
								intent.setData(uri);
								startActivity(intent);
							} else {
								Toast.makeText(AppMain.mContext, AppMain
										.mContext
										.getString(R.string.contact_not_present),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

			// Video share needs either share capability, a battery level above 18, and the
			// app-level display check.
			if ((true == (mCaps_.videoShare) || 
					true == (mCaps_.incallVideoShare))
					&& (GlobalData.getBatterylevel() > 18) &&
					AppUtils.isVSCapabilityTobeShown()) {

				videoShareView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(videoShareView, 1.0f, 1.0f);
				videoShareView.setOnClickListener(this);
			} else {
				
				updateAlpha(videoShareView, 0.2f, 0.2f);
				videoShareView.setOnClickListener(null);
			}
			if (true == (mCaps_.fileTransfer)) {
				ftView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(ftView, 1.0f, 1.0f);
				ftView.setOnClickListener(this);
			} else {
				
				updateAlpha(ftView, 0.2f, 0.2f);
				ftView.setOnClickListener(null);
			}
			if(true == mCaps_.imageShare && true == AppUtils.isISCapabilityTobeShown()) {
				imageShareView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(imageShareView, 1.0f, 1.0f);
				imageShareView.setOnClickListener(this);
			} else {
				
				updateAlpha(imageShareView, 0.2f, 0.2f);
				imageShareView.setOnClickListener(null);
			}
			if (true == (mCaps_.im)) {
				chatView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(chatView, 1.0f, 1.0f);
				chatView.setOnClickListener(this);
			} else {
				
				updateAlpha(chatView, 0.2f, 0.2f);
				chatView.setOnClickListener(null);
			}
		}
		Log.i(TAG, "Exit updateCapability ::::::::::::::::::");  
	} 
}
