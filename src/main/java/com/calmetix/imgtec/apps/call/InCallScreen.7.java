package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import java.util.Map;

/**
 * In-call controls. Every button acts on the call in segment 0, looked up again on each click.
 */
public class InCallScreen extends Activity implements View.OnClickListener {
	public static final String TAG;
	public boolean isAudioConference = false;
	View dtmfViewLL = null;
	LinearLayout hold_button;
	LinearLayout mute_button;
	ImageView hold_image;
	ImageView mute_image;
	boolean isDTMF = false;
	RelativeLayout nonDTMF;
	LinearLayout psVideoCallLL;

	@Override
	public void onClick(final View v) {

		// Segment 0 holds the call the screen shows. With no valid index no button does anything,
		// the dialpad buttons included.
		final int activeIndex = ApiUtils.getCallidIndexBySegIndex(0);
		if (ApiUtils.isValidIndex(activeIndex) == false) {

			Log.i(TAG, "the index is invalid hence returing : " + activeIndex);
			return;
		}

		// Retrieve an instance to the callsession
		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[activeIndex].callId);

		// A missing session also stops every action, so the dialpad cannot be hidden without a
		// live session.
		if (session == null) {

			Log.i(TAG, "the session onject is null hence returing ::::: ");
			return;
		}
		Log.i(TAG, "the callid is :::::::::::::::::; " + ApiUtils.callinfo[activeIndex].callId);
		Log.i(TAG, "the is muted state is :" + session.isMuted());
		Log.i(TAG, "the is conference state is :" + session.inConference());
		Log.i(TAG, "the is held state is :" + session.getHeldState());
		Log.i(TAG, "the is current state is :" + session.getCurrentState());

		switch (v.getId()) {

		case R.id.incall_speaker:

			// If there is Cs call on going, then do not allow to change audio
			// mode
			if (ApiUtils.getNumberOfPresentCsCalls() > 0) {

				Toast.makeText(getApplicationContext(),
						getString(R.string.cs_call_inprogress_str), Toast.LENGTH_SHORT).show();
				return;
			}

			switchAudioModes();

			break;
		case R.id.incall_video_share:

			{

				if (session.getHeldState() != CallSession.eHeldState.HELD_NONE) {

					Toast.makeText(this, getString(R.string.vs_cant_start_while_hold),
							Toast.LENGTH_LONG).show();
					break;
				}

				Log.i(TAG,
						"session.getHeldState() == eHeldState.HELD_NONE :::::::::::::::");

				if (session.inConference())
				{

					Toast.makeText(this, getString(R.string.vs_cant_start_while_conference),
							Toast.LENGTH_LONG).show();

					break;
				}

				if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
						|| session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {

					Toast.makeText(this, getString(R.string.vs_cant_start_while_video_call),
							Toast.LENGTH_LONG).show();

					break;

				}
				// With two shares present the button is dimmed to 0.2 and loses its listener.
				// Nothing here restores either.
				if (GlobalData.VsMap.size() > 0) {
					if (GlobalData.VsMap.size() == 2) {

						View view = findViewById(R.id.incall_video_share);

						updateAlpha(view, (float) 0.2,(float) 0.2);
						view.setOnClickListener(null);

						return;

					}

					// Reached with one entry, or with more than two. A share is offered back once
					// for each incoming entry that is not yet sending out.
					for (Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()) {

						{

							VsParam vsParam = entry.getValue();
							if (vsParam != null) {

								if (vsParam.vsProgressOut == false && vsParam.vsType == GlobalData.INCOMING) {
									final String addr = session.getremoteUri();

									if (CallbackHandler.contact.getContactByUri(addr) != null) {

										handleVideoShare(addr);
									} else {
										Toast.makeText(this, getString(R.string.vs_cant_initiate),
												Toast.LENGTH_SHORT).show();
									}

								}
							}
						}
					}
					break;

				} else {
					final String addr = session.getremoteUri();

					if (CallbackHandler.contact.getContactByUri(addr) != null) {

						handleVideoShare(addr);
					} else {
						Toast.makeText(this, getString(R.string.vs_cant_initiate),
								Toast.LENGTH_SHORT).show();
					}
				}

			}

			break;
		case R.id.incall_image_share:

			{

				if (session.getHeldState() != CallSession.eHeldState.HELD_NONE) {

					Toast.makeText(this, getString(R.string.is_cant_start_while_hold),
							Toast.LENGTH_LONG).show();
					break;
				}

				Log.i(TAG,
						"session.getHeldState() == eHeldState.HELD_NONE :::::::::::::::");

				if (session.inConference())
				{

					Toast.makeText(this, getString(R.string.is_cant_start_while_conference),
							Toast.LENGTH_LONG).show();

					break;
				}

				if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
						|| session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {

					Toast.makeText(this, getString(R.string.is_cant_start_while_video_call),
							Toast.LENGTH_LONG).show();

					break;

				}
				if (GlobalData.VsMap.size() > 0) {

					Toast.makeText(this, getString(R.string.is_cant_start_while_vs),
							Toast.LENGTH_LONG).show();

					break;

				}

				final String addr = session.getremoteUri();
				handleImageShare(addr);

			}

			break;
		case R.id.incall_video_enable:
			Log.i(TAG, "incall_video_enable");
			startActivity(new Intent(this, VideoCallScreen.class));
			break;
		case R.id.incall_video:

			{

				if (session.getHeldState() != CallSession.eHeldState.HELD_NONE) {

					// Only local, remote or both-held states also dim and deselect the video
					// button. Any other held state only shows the toast.
					if(session.getHeldState() == CallSession.eHeldState.HELD_LOCAL
							|| session.getHeldState() == CallSession.eHeldState.HELD_BOTH
							|| session.getHeldState() == CallSession.eHeldState.HELD_REMOTE){

						Toast.makeText(this, getString(R.string.video_cant_start_while_hold),
								Toast.LENGTH_LONG).show();

						psVideoCallLL.setEnabled(false);
						psVideoCallLL.setSelected(false);

						updateAlpha( psVideoCallLL,(float) 0.2,(float) 0.2);


					}else{

						Toast.makeText(this, getString(R.string.video_cant_start_while_hold),
								Toast.LENGTH_LONG).show();

					}

					break;
				}

				Log.i(TAG,
						"session.getHeldState() == eHeldState.HELD_NONE :::::::::::::::");

				if (session.inConference())
				{

					Toast.makeText(this, getString(R.string.video_cant_start_while_conference),
							Toast.LENGTH_LONG).show();

					psVideoCallLL.setEnabled(false);
					psVideoCallLL.setSelected(false);

					updateAlpha( psVideoCallLL,(float) 0.2,(float) 0.2);

					break;
				}

				// While video is ringing or connected the same button stops video. It then goes
				// back to full alpha and is marked selected.
				if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
						|| session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
					Log.i(TAG, " Stopping Video ::::: ");

					CallbackHandler.call.stopVideoRequest(ApiUtils.callinfo[activeIndex].callId);

					updateAlpha( psVideoCallLL,(float) 1.0,(float) 1.0);

					psVideoCallLL.setSelected(true);

					break;

				}

				// Any video share blocks a video upgrade and dims the button the same way as
				// conference and hold.
				if (GlobalData.VsMap.size() > 0) {

					{

						Toast.makeText(this, getString(R.string.video_cant_start_while_conference),
								Toast.LENGTH_LONG).show();

						psVideoCallLL.setEnabled(false);
						psVideoCallLL.setSelected(false);

						updateAlpha( psVideoCallLL,(float) 0.2,(float) 0.2);
					}

					break;

				}

				// The pending-request progress bar is shown before the request is sent.
				showProgressBar(getString(R.string.video_req_pending));

				CallbackHandler.call.startVideoRequest(ApiUtils.callinfo[activeIndex].callId);

			}

		break;
		case R.id.dtmf_end:
			// The dialpad is closed first, then control falls through so the same click also ends
			// the call.
			isDTMF = false;
			dtmfViewLL.setVisibility(View.GONE);
			dtmfViewLL.invalidate();
			nonDTMF.setVisibility(View.VISIBLE);
			// the end button of the dialpad also ends the call
		case R.id.incall_endCall_iv:
			Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL1");

			// The bridge originator case is checked before the plain conference case. It returns,
			// so the closing log does not run.
			if (session.getBconfMoFlag()) {

				Log.i(TAG, "BCONF ENDCALLLLLLLLLLLLLLL");

				// Hangup the Bridge Conference
				CallbackHandler.call.stopBridgeConference(session.getSessionId());
				return;

			} else if (session.inConference()) {
				Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL2");

				CallbackHandler.call.stopConference(ApiUtils.callinfo[activeIndex].callId);
			} else {
				Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL3");

				// A bridge conference joined from the receiving side is released like a normal
				// call, then the group is left with the current server UTC time.
				if (session.getBconfMtFlag()) {

					CallbackHandler.call
							.releaseCall(
									ApiUtils.activeAOR,
									ApiUtils.callinfo[activeIndex].callId,
									false,
									0,
									4096);

					final long utc_time = AppMain.getServerUtcTimeNow();
					FlowChat.getInstance().leaveFromBridgeConf(session.getGroupIdOfBconf(), session.getBconfNumberTobeDial(),utc_time);

				} else {

					CallbackHandler.call
							.releaseCall(
									ApiUtils.activeAOR,
									ApiUtils.callinfo[activeIndex].callId,
									false,
									0,
									4096);

					// The screen closes itself only for a transfer call when exactly one call is
					// counted after the release.
					if (session.getIsTransferCall()
							&& ApiUtils.getPresentCalls() == 1) {
						finish();
					}
				}
			}

			break;

		case R.id.incall_hold:
			// check the hold value and accordingly set the HoldOrUnhold method
			Log.i(TAG, "session.getHeldState() :::::::::::: "
					+ session.getHeldState());

			// Hold and unhold are refused during a circuit-switched call. A call already held
			// locally keeps its selected hold icon so the button still matches the state.
			if (ApiUtils.getNumberOfPresentCsCalls() > 0) {

				Toast.makeText(getApplicationContext(),
						getString(R.string.cs_call_inprogress_str), Toast.LENGTH_SHORT).show();

				if ((session.getHeldState() == CallSession.eHeldState.HELD_LOCAL || session
						.getHeldState() == CallSession.eHeldState.HELD_BOTH)) {

					hold_button.setSelected(true);
					AppUtils.showImage(hold_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel));
				}
				return;
			}

			// Held locally or by both sides means this click unholds. The icon is reset before the
			// request.
			if (session.getHeldState() == CallSession.eHeldState.HELD_LOCAL
					|| session.getHeldState() == CallSession.eHeldState.HELD_BOTH) {

				hold_button.setSelected(false);
				AppUtils.showImage(hold_image,getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold)));

				Log.i(TAG,"Unhold Call with callid :::::::::::: " + ApiUtils.callinfo[activeIndex].callId);

				if (ApiUtils.getNumberOfPresentCsCalls() > 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.cant_unhold_while_cs_progress), Toast.LENGTH_SHORT).show();

					return;
				}

				CallbackHandler.call.unholdCall(ApiUtils.callinfo[activeIndex].callId);

			} else if (session.getHeldState() != CallSession.eHeldState.HELD_REMOTE
					&& session.getCurrentState() != CallSession.eCallState.CALL_STATE_CONNECTED) {

				Log.d(TAG, "Not sending the hold event to sdk..Current Call State:" + session.getCurrentState());

			} else {

				// Now send the hold signal to NATIVE sdk that if
				// the current state of the call is ALIVE/ESTABLISHED
				// then place this call on hold

				hold_button.setSelected(true);
				AppUtils.showImage(hold_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel));

				Log.i(TAG,"Hold Call with callid :::::::::::: "+ ApiUtils.callinfo[activeIndex].callId);

				// The toast only warns that holding ends a running video share. The hold request
				// is the same either way.
				if (GlobalData.VsMap.size() > 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.vs_stopped_as_call_hold), Toast.LENGTH_SHORT).show();
				}

				CallbackHandler.call.holdCall(ApiUtils.callinfo[activeIndex].callId);

			}
			break;
		case R.id.incall_mute:
			Log.i(TAG, "the mute state is :::::::::::: " + session.isMuted());

			// Mute toggles from the session's own state, not the button's. The icon and selection
			// change before the request.
			if (true == session.isMuted()) {
				AppUtils.showImage(mute_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
				mute_button.setSelected(false);
				CallbackHandler.call.unmuteCall(ApiUtils.callinfo[activeIndex].callId);
			} else {
				AppUtils.showImage(mute_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
				mute_button.setSelected(true);
				CallbackHandler.call.muteCall(ApiUtils.callinfo[activeIndex].callId);
			}
			break;
		case R.id.incall_transfer:
		{

			// have two options

			if (ApiUtils.getPresentCalls() != 1) {

				int activeCallId = ApiUtils.getCallidIndexBySegIndex(0);

				GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.ATTENDED_TRANSFER.ordinal();
				GlobalData.MakeCallCallModeCid = ApiUtils.callinfo[activeCallId].callId;

				// perform the attended transfer

				int inactiveIndex = ApiUtils.getCallidIndexBySegIndex(1);

				Log.i(TAG,"mattendedTransfer :::::::: activeIndex  : "+ activeCallId + ":::::: inactiveIndex : "
								+ inactiveIndex);

				// activeCallId comes from the same lookup already checked at the top. Only the
				// segment 1 index is new here.
				if (true == ApiUtils.isValidIndex(activeCallId)&& true == ApiUtils.isValidIndex(inactiveIndex)) {

					CallbackHandler.call.attendedTransferCall(ApiUtils.callinfo[activeCallId].callId,ApiUtils.callinfo[inactiveIndex].callId);

			}else {
					Log.i(TAG,"Invalid index");
				}


			} else {
				// With exactly one call, the transfer screen opens on tab 0 unless the call is a
				// conference or MAX_CALLS is reached.
				if (session.inConference()
						|| ApiUtils.getPresentCalls() >= GlobalData.MAX_CALLS) {

					Toast.makeText(this, AppMain.mContext.getString(R.string.cant_add_new_call),

					Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(this, AddorTransferCallTabsActivity.class);
					intent.putExtra("CURRENT_TAB",0);
					startActivity(intent);
				}

			}
			break;
		}

		case R.id.incall_swap:
		{
			// The swap runs before segment 0 is read again. to_seg_index is then the call now in
			// segment 0, while activeIndex is still the call that was there before.
			handleSwapCalls();
			final int from_seg_index = 0;
			final int to_seg_index = ApiUtils.getCallidIndexBySegIndex(from_seg_index);
			Log.i(TAG, "from segment index" + activeIndex);
			Log.i(TAG, "To segment index" + to_seg_index);
			CallSession session_to_seg_index = CallbackHandler.call
					.getSessionById(ApiUtils.callinfo[to_seg_index].callId);
			// If audio call currently set videoRoute to false and call Audio
			// Call
			if (session_to_seg_index.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
				CallbackHandler.call.switchCall(ApiUtils.callinfo[activeIndex].callId,
						ApiUtils.callinfo[to_seg_index].callId, false,
						CallSession.eCallMode.CALL_MODE_AUDIO.ordinal());
			} else {
				CallbackHandler.call.switchCall(ApiUtils.callinfo[activeIndex].callId,
						ApiUtils.callinfo[to_seg_index].callId, true,
						CallSession.eCallMode.CALL_MODE_VIDEO_SENDRECV.ordinal());
			}

			break;
		}

		// Add Call
		case R.id.incall_addcall:
			// Same limits as the one-call transfer path: no new call from a conference or at
			// MAX_CALLS.
			if (session.inConference()
					|| ApiUtils.getPresentCalls() >= GlobalData.MAX_CALLS) {

				Toast.makeText(this, AppMain.mContext.getString(R.string.cant_add_new_call),

				Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this,ChatContactsSelectionActivity.class);
				intent.putExtra("CHATTYPE", 116);
				startActivity(intent);
			}

			break;
		case R.id.incall_chat:
		case R.id.incall_chat_latest:
		{

			if (true == session.inConference()) {
				Toast.makeText(this,
						getString(R.string.chat_cant_start_while_conference),
						Toast.LENGTH_SHORT).show();
				return;
			}

			String tmpUriToStartChat = session.getremoteUri();


			// Chat in an audio conference, or in a bridge conference joined from the receiving
			// side, goes to the bridge group id, not the remote URI.
			if (isAudioConference
					|| session.getBconfMtFlag()) {
				// for audio conference and BConf MT case take the group id of the bridge conference
				tmpUriToStartChat = session.getGroupIdOfBconf();
			}

			handleChat(tmpUriToStartChat);

			break;
		}
		case R.id.incall_msg:

			handleSms(session.getremoteUri());
			break;

		case R.id.incall_ft:
			handleFileTransfer(session.getremoteUri(), GlobalData.LaunchMode.FILE_SELECTION);
			break;
		case R.id.incall_merge:
		{

			// merge call

			// get the other index
			int otherIndex = ApiUtils.getOtherIndex(activeIndex);

			// Check the state of the current active call

			// If active call is in connected state, start conference with this call
			if (session.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {

				// Shift the incall screen to this call

				AppUtils.setActiveCallIndex(activeIndex);

				CallbackHandler.call.startConference(ApiUtils.callinfo[activeIndex].callId, ApiUtils.callinfo[otherIndex].callId);

			} else if (CallbackHandler.call
					.getSessionById(ApiUtils.callinfo[otherIndex].callId)
					.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {

				// other call is in connected state, so set it as the primary
				// call and start conference with it

				// Shift the incall screen to this call

				AppUtils.setActiveCallIndex(otherIndex);

				CallbackHandler.call.startConference(ApiUtils.callinfo[otherIndex].callId, ApiUtils.callinfo[activeIndex].callId);

			} else {

				// none of the calls is in connected state, notify the user

				Toast.makeText(this, getString(R.string.conf_cant_initiate),

				Toast.LENGTH_LONG).show();

			}

			break;
		}
		case R.id.incall_split:
			if (session.inConference()) {
				// Split uses the stored active call index, not the segment 0 index read at the
				// top.
				int activeCallIndex = AppUtils.getActiveCallIndex();
				int otherIndex = ApiUtils.getOtherIndex(activeCallIndex);
				// the active call moves to the second segment, the other one to the first
				ApiUtils.callinfo[activeCallIndex].segment_index = 1;
				ApiUtils.callinfo[otherIndex].segment_index = 0;
				CallbackHandler.call.splitConference(ApiUtils.callinfo[activeCallIndex].callId,
						ApiUtils.callinfo[otherIndex].callId);
			}
			break;
		/*
		 * Dialpad related commands
		 */

		case R.id.dtmf_hide:
			isDTMF = false;
			dtmfViewLL.setVisibility(View.GONE);
			dtmfViewLL.invalidate();
			nonDTMF.setVisibility(View.VISIBLE);
			break;
		case R.id.incall_dtmf:

			// The dialpad button toggles. It opens only while the call is not held, so a held call
			// leaves the control layout showing.
			if (true == isDTMF) {
				isDTMF = false;
				dtmfViewLL.setVisibility(View.GONE);
				nonDTMF.setVisibility(View.VISIBLE);
				dtmfViewLL.invalidate();

				break;
			}
			if (session.getHeldState() == CallSession.eHeldState.HELD_NONE) {
				isDTMF = true;
				nonDTMF.setVisibility(View.GONE);
				dtmfViewLL.setVisibility(View.VISIBLE);
				dtmfViewLL.invalidate();

			}
			break;
		// Each key appends its digit to the display, plays a local tone and sends the DTMF digit
		// on the segment 0 call.
		case R.id.dtmftwo:
			AppMain.mToneGenerator.playTone(2);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'2');
			setData("2");
			break;
		case R.id.dtmfthree:
			setData("3");
			AppMain.mToneGenerator.playTone(3);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'3');

			break;
		case R.id.dtmffour:
			setData("4");
			AppMain.mToneGenerator.playTone(4);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'4');
			break;
		case R.id.dtmffive:
			setData("5");
			AppMain.mToneGenerator.playTone(5);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'5');
			break;
		case R.id.dtmfsix:
			setData("6");
			AppMain.mToneGenerator.playTone(6);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'6');
			break;
		case R.id.dtmfseven:
			setData("7");
			AppMain.mToneGenerator.playTone(7);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'7');
			break;
		case R.id.dtmfeight:
			setData("8");
			AppMain.mToneGenerator.playTone(8);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'8');
			break;
		case R.id.dtmfnine:
			setData("9");
			AppMain.mToneGenerator.playTone(9);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'9');
			break;
		case R.id.dtmfone:
			setData("1");
			AppMain.mToneGenerator.playTone(1);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'1');
			break;
		case R.id.dtmfzero:
			setData("0");
			AppMain.mToneGenerator.playTone(0);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'0');
			break;
		// Star and hash use tones 10 and 11, after the digit tones 0 to 9.
		case R.id.dtmfstar:
			setData("*");
			AppMain.mToneGenerator.playTone(10);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'*');
			break;
		case R.id.dtmfhash:
			setData("#");
			AppMain.mToneGenerator.playTone(11);
			CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[activeIndex].callId,'#');
			break;

		default:
			break;
		}
		// Runs only for actions that break, not for those that return early.
		Log.i(TAG, "theSDFGSGFGSDGSD is current state is :" + session.getCurrentState());
	}
}
