package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.CallbackHandler.eAppServiceState;
import com.calmetix.imgtec.apps.contacts.ContactDetails;
import com.calmetix.imgtec.apps.is.ImageScreen;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import java.util.Timer;

public class InCallScreen extends Activity implements View.OnClickListener {

	public static final String TAG = "InCallScreen";

	public boolean isFar = false;
	public boolean isAudioConference = false;
	public boolean doConference = false;

	CardView mRemoteInfoParentLayout;
	TextView mNetworkTypeText, mMediaQulityText, mDrivingModeText,
			mAudioModeText;
	LinearLayout mDrivingModeContainer, inCallCallStates;

	private ImageView incall_swap_iv;
	private ImageView incall_split_iv;
	private ImageView incall_merge_iv;
	private ImageView incall_addcall_iv;
	private ImageView incall_chat_iv;
	private ImageView incall_video_iv;
	private ImageView incall_transfer_iv;

	LinearLayout psVideoCallLL;
	LinearLayout chatButtonLL;

	private static final int THREE_WAY_CONF = 3;
	private static final int TWO_CALLS = 2;
	private static final int SINGLE_CALL = 1;

	private MediaPlayer mp;
	public static final int REFRESH_RATE = 100;

	long startTime = 0;
	boolean returnedFromVV = false;
	boolean fromStart = false;
	static int swap_call;
	View sendShareContactLL = null;
	View recvShareContactLL = null;
	ImageView sendShareContactImage = null;
	ImageView recvShareContactImage = null;
	TextView isSendFileName = null;
	TextView isRecvFileName = null;
	View activecallLL = null;
	View confViewLL = null;
	View inactivecallLL = null;
	LinearLayout swap_button;
	LinearLayout mute_button;
	LinearLayout speaker_button;
	LinearLayout hold_button;
	LinearLayout merge_button;
	LinearLayout split_button;
	LinearLayout addcall_button;
	LinearLayout video_button;
	View dtmfViewLL = null;
	View addCallLL = null;
	View dtmfLL = null;
	TextView nameField = null;
	TextView callCostText = null;
	TextView speaker_text = null;
	ImageView speaker_image;
	ImageView mute_image;
	TextView mute_text;
	RelativeLayout nonDTMF;
	LinearLayout dtmf_button;
	TextView dtmf_nameField = null;
	TextView callStatus = null;
	ImageView dtmf_icon;
	LinearLayout dtmf_one;
	LinearLayout dtmf_two;
	LinearLayout dtmf_three;
	LinearLayout dtmf_four;
	LinearLayout dtmf_five;
	LinearLayout dtmf_six;
	LinearLayout dtmf_seven;
	LinearLayout dtmf_eight;
	LinearLayout dtmf_nine;
	LinearLayout dtmf_zero;
	LinearLayout dtmf_star;
	LinearLayout dtmf_hash;
	String uri = null;
	TextView counter = null;
	TextView twoCallCounter = null;
	TextView dtmf_counter = null;
	ImageButton audioQualityIB = null;
	LinearLayout audioQualityRL = null;
	TextView packetLossTv = null;
	boolean isDTMF = false;
	String IsFilePath = null;
	Boolean isImgPresent = false;
	static ProgressDialog progressDialog;
	boolean isfullscreen = false;
	boolean isImgShareSuccess = false;
	long sendIsId = 0;
	ImageView hold_image;
	TextView hold_text;
	Timer audioQualityTimer = null;
	public enum TimerModes {
		START_TIMER, UPDATE_TIMER, STOP_TIMER
	}

	public static void openContactDetails(final ContactInfo contactInfo) {

		// Contact details open only when presence is enabled. Otherwise the call does nothing.
		if (!GlobalData.getIsPresence()) {
			return;
		}

		Intent intent = new Intent(AppMain.mContext, ContactDetails.class);
		Bundle b = new Bundle();
		b.putString("URI", contactInfo.uri);
		b.putString("NAME", contactInfo.displayName);
		intent.putExtras(b);
		AppMain.mContext.startActivity(intent);
	}

	private static void handleSms(String num) {
		Intent intent = new Intent(AppMain.mContext, MessageCompose.class);
		Bundle b = new Bundle();
		b.putString("NUM", num);
		intent.putExtras(b);
		AppMain.mContext.startActivity(intent);
		Log.i(TAG, "Inside handleSms ");
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what must be a TimerModes ordinal (0 to 2). Any other value throws
			// ArrayIndexOutOfBoundsException before the switch is reached.
			TimerModes mode = TimerModes.values()[msg.what];

			switch (mode) {
			case START_TIMER:
				startTimer();
				mHandler.sendEmptyMessage(TimerModes.UPDATE_TIMER.ordinal());
				// Stores the start time in the callinfo entry of the current segment, so
				// curSegCallIDIndex must be a valid index when START_TIMER arrives.
				ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value = startTime;
				break;

			case UPDATE_TIMER:
				counter.setText(ApiUtils.getElapsedTime(startTime));
				twoCallCounter.setText(ApiUtils.getElapsedTime(startTime));
				dtmf_counter.setText(ApiUtils.getElapsedTime(startTime));
				// UPDATE_TIMER re-posts itself every REFRESH_RATE ms (10 refreshes a second) and
				// keeps running until STOP_TIMER clears the queued copy.
				mHandler.sendEmptyMessageDelayed(
						TimerModes.UPDATE_TIMER.ordinal(), REFRESH_RATE);
				break;

			case STOP_TIMER:
				// This removes only updates that are still queued. Any later UPDATE_TIMER or
				// START_TIMER restarts the loop.
				mHandler.removeMessages(TimerModes.UPDATE_TIMER.ordinal());
				break;

			default:
				break;
			}
		}
	};
	double screenSize = 0;
	/**
	 * Returns the display height in pixels, not a physical size. It is compared with
	 * MEDIUM_SIZE_SCREEN (900).
	 */
	private double getScreenSizeHight() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int h = outMetrics.heightPixels;
		return h;
	}

	Dialog alertDialogIncomingVideoRequest = null;
	private static final double MEDIUM_SIZE_SCREEN = 900;
	/**
	 * rAudioType reads "Handset" until the remote side reports an audio type. The other values
	 * stay null until reported.
	 */
	private String rNetworkType, rAudioType = "Handset", rMediaType = null,
			rDrivingType = null;
	private ImgSettings.eAudioType mAudioType = null;
	private boolean isIncomingVideoRequest = false;
	private String deviceName = null;
	private InCallProximityService boundService = null;
	private int keyDownCount = 0;

	@Override
	public void onCreate(Bundle icicle) {
		// Android requires window features to be requested before setContentView. Requesting one
		// later throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);

		// With no call object there is nothing to show, so the activity ends before any layout is
		// inflated.
		if (CallbackHandler.call == null) {
			finish();
			return;
		}
		setContentView(R.layout.incallscreen);

		psVideoCallLL = (LinearLayout) findViewById(R.id.incall_video);
		initOptions();
		initRemoteInfo();
		updateSegmentIndex();

		CallSession session = null;

		// If the segment index is invalid, session stays null and the check below finishes the
		// activity.
		if (true == ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
			if (CallbackHandler.call != null)
				session = CallbackHandler.call
						.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
			else
				finish();
		}

		// This also covers the branch above that calls finish() without returning.
		if (session == null) {
			Log.i(TAG, "Session is null hence returning");
			finish();
			return;
		}
		final Intent intent = getIntent();
		// Both flags keep their false defaults when the intent has no extras.
		if (intent.getExtras() != null) {
			isAudioConference = intent.getBooleanExtra(
					"AUDIO_CONF", false);
			isIncomingVideoRequest = intent.getBooleanExtra(
					"INCOMING_VIDEO_REQ", false);
		}

		fromStart = true;

		// sendShareContactImage and recvShareContactImage start out null. They must be assigned
		// before the listeners below are set, or setOnClickListener throws NullPointerException.
		UpdateIsView(session.getremoteUri());
		sendShareContactImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppMain.mContext, ImageScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				b.putInt("LAUNCH", GlobalData.LAUNCH_SEND_IS);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		recvShareContactImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AppMain.mContext, ImageScreen.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle b = new Bundle();
				b.putInt("LAUNCH", GlobalData.LAUNCH_RECV_IS);
				b.putBoolean("IS_RECV", true);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		// This replaces whatever handler AppUtils.incallhandler held before. Messages are matched
		// on eAppServiceState ordinals in msg.what, and anything not matched falls through to
		// processCallIndications.
		AppUtils.incallhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "in handler " + msg.arg1);
				if (msg.what == eAppServiceState.DISCARD_SCREEN.ordinal()) {
					discardScreen();
					return;
				} else if (eAppServiceState.IN_CALL_IMAGE_SHARE_SEND.ordinal() == msg.what) {
					processImageShareSend(msg);
				} else if (eAppServiceState.UPDATE_INCALL_UI.ordinal() == msg.what){
					Log.i(TAG, "Inside UPDATE_INCALL_UI ::::::::::::::::::");
					updateUI();
				} else if (eAppServiceState.IN_CALL_IMAGE_SHARE_RECV.ordinal() == msg.what) {
					processImageShareReceive(msg);
				} else if (eAppServiceState.IN_CALL_IS_RECV_STOP.ordinal() == msg.what){
					Log.i(TAG, "In IN_CALL_IS_RECV_STOP... ");

					recvShareContactLL.setVisibility(View.GONE);
					recvShareContactLL.invalidate();
				} else if (eAppServiceState.IN_CALL_IS_SEND_STOP.ordinal() == msg.what){
					Log.i(TAG, "In IN_CALL_IS_SEND_STOP... ");
					sendShareContactLL.setVisibility(View.GONE);
					sendShareContactLL.invalidate();

				} else if (eAppServiceState.IN_CALL_IMAGE_SHARE_SEND_COMPLETE.ordinal() == msg.what){
					// Nothing to do when sending an image share completes
				} else if (eAppServiceState.IN_CALL_IMAGE_SHARE_RECV_IN_PROG
						.ordinal() == msg.what) {
					processReceiveImageShareInProgress(msg);
				} else if (eAppServiceState.REMOTE_CAPABILITIES.ordinal() == msg.what) {
					updateCapability();
				} else if (eAppServiceState.BRIDGE_CONF_END.ordinal() == msg.what) {
					Log.i(TAG, "Inside BRIDGE_CONF_END");
					processBridgeConferenceEnd(msg);
				} else if (eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal() == msg
						.what) {
					Log.i(TAG, "Update Audio Button Received");
					updateAudioButton(speaker_image);
				} else if (eAppServiceState.UPDATE_AUDIO_PACKET_LOSS.ordinal() == msg
						.what) {
					updateAudioPacketLossIndicator(msg.arg1);
				} else if (eAppServiceState.START_VIDEO_DENY.ordinal() == msg.what) {
					if (alertDialogIncomingVideoRequest != null
							&& alertDialogIncomingVideoRequest.isShowing()) {
						alertDialogIncomingVideoRequest.dismiss();
					}
					updateCapability();
				} else if (eAppServiceState.INCOMING_VIDEO_REQ.ordinal() == msg.what) {
					final CallSessionObject sessObj = (CallSessionObject) msg.obj;
					showIncomingVideoRequestDialog(sessObj.sessionId);
				} else if (eAppServiceState.END_CALL_WITH_ALEXA.ordinal() == msg.what) {
					try {
						// Only the call at segment index 0 is released.
						int reqCallIndex = ApiUtils.getCallidIndexBySegIndex(0);
						if (true == ApiUtils.isValidIndex(reqCallIndex)) {
							CallSession activecall = CallbackHandler.call
									.getSessionById(ApiUtils.callinfo[reqCallIndex].callId);
							if(activecall == null)
							{
								Log.i(TAG, "the session onject is null hence returing ::::: ");
								return;
							}

							CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
									ApiUtils.callinfo[reqCallIndex].callId,
									false, 0, 4096);

							// The screen closes here only when the released call was a transfer
							// and exactly one call is still counted as present.
							if (activecall.getIsTransferCall()
									&& ApiUtils.getPresentCalls() == 1) {
								finish();
							}
						} else {
							Log.i(TAG, "the index is invalid hence returing : "
									+ reqCallIndex);
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				} else if (eAppServiceState.ENDCALL_BCONF_MT.ordinal()==msg.what )
				{
					try {
						int reqCallIndex = ApiUtils.getCallidIndexBySegIndex(0);
						if (true == ApiUtils.isValidIndex(reqCallIndex)) {
							CallSession activecall = CallbackHandler.call
									.getSessionById(ApiUtils.callinfo[reqCallIndex].callId);
							if(activecall == null)
							{
								Log.i(TAG, "the session onject is null hence returing ::::: ");
								return;
							}

							CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
									ApiUtils.callinfo[reqCallIndex].callId,
									false, 0, 4096);

							if (activecall.getIsTransferCall()
									&& ApiUtils.getPresentCalls() == 1) {
								finish();
							}
						} else {
							Log.i(TAG, "the index is invalid hence returing : "
									+ reqCallIndex);
						}
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				} else if (msg.what == eAppServiceState.UPDATE_PSTN_CALL_COST.ordinal()) {
					int reqCallIndex = ApiUtils.getCallidIndexBySegIndex(0);
					if (true == ApiUtils.isValidIndex(reqCallIndex)) {
						CallSession activecall = CallbackHandler.call
								.getSessionById(ApiUtils.callinfo[reqCallIndex].callId);
						if(activecall == null)
						{
							Log.i(TAG, "the session onject is null hence returing ::::: ");
							return;
						}

						// No cost is shown while the call is still answering.
						if(activecall.getCurrentState() == CallSession.eCallState.CALL_STATE_ANSWERING)
							return;

						if(AppUtils.getInstance().getCallRate() != null) {
							callCostText.setVisibility(View.VISIBLE);
							// For a rate of "5" this shows the cent sign, then "5/", then the
							// minute string.
							callCostText.setText(getString(R.string.cent_sign) + AppUtils.getInstance().getCallRate() + "/" + getString(R.string.min));
							// Clearing the rate after display means a repeated
							// UPDATE_PSTN_CALL_COST does nothing until a new rate is set. This
							// also drops any click handler on the active call view.
							AppUtils.getInstance().setCallRate(null);
							activecallLL.setOnClickListener(null);
						}
					} else {
						Log.i(TAG, "the index is invalid hence returing : " + reqCallIndex);
					}
				} else if (eAppServiceState.UPDATE_REMOTE_INFO.ordinal() == msg.what) {
					processRemoteInformation(msg);
				} else {
					processCallIndications(msg);
				}
			}
		};

		// Remote capabilities are requested only when ApiUtils.systemCheck() passes.
		if (ApiUtils.systemCheck()) {
			getRemoteCapabilities(session.getremoteUri(),
					session.getremoteDisplayName());
		}
		updateAudioButton(speaker_image);
		updateCapabilityBasedOnClientMode();

		updateData();

		// Until this line runs, screenSize is 0, so the small-screen branches in the click
		// listener would apply.
		screenSize = getScreenSizeHight();
	}
	private void processRemoteInformation(Message msg) {
		// arg1 must be an eAppServiceState ordinal, and arg2 an ordinal of the IcmConstants enum
		// that matches the event. An out-of-range value throws.
		eAppServiceState event = eAppServiceState.values()[msg.arg1];
		int data = msg.arg2;

		switch (event) {
			case REMOTE_NETWORK_TYPE:

				rNetworkType = IcmConstants.NetworkAdapterType.values()[data].toString();

				mNetworkTypeText.setText(rNetworkType);
				break;
			case REMOTE_AUDIO_TYPE:
				rAudioType = IcmConstants.AudioType.values()[data].toString();
				mAudioModeText.setText(rAudioType);
				break;

			case REMOTE_MEDIA_QUALITY_TYPE:
				rMediaType = IcmConstants.MediaQuality.values()[msg.arg2].toString();
				mMediaQulityText.setText(rMediaType);

				break;
			case REMOTE_DRIVING_TYPE:
				rDrivingType = IcmConstants.DeviceMotion.values()[msg.arg2].toString();
				// Once a driving type arrives the container is made visible, and nothing in this
				// class hides it again.
				if (mDrivingModeContainer.getVisibility() != View.VISIBLE) {
					mDrivingModeContainer.setVisibility(View.VISIBLE);
				}
				mDrivingModeText.setText(rDrivingType);
				break;

			default:
				break;
		}
	}

	private View.OnClickListener setInCallActiveLayoutListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The layout is looked up again only if the field is still null.
				if(mRemoteInfoParentLayout == null)
					mRemoteInfoParentLayout = (CardView) findViewById(R.id.incall_remote_info_layout);
				if(mRemoteInfoParentLayout.getVisibility() == View.VISIBLE){
					mRemoteInfoParentLayout.setVisibility(View.GONE);
					// On screens no taller than 900 px, the remote info card and the call-state
					// row take turns: showing one hides the other.
					if(screenSize <= MEDIUM_SIZE_SCREEN){
						inCallCallStates.setVisibility(View.VISIBLE);
					}
				}else {
					if(screenSize <= MEDIUM_SIZE_SCREEN){
						inCallCallStates.setVisibility(View.GONE);
					}
					mRemoteInfoParentLayout.setVisibility(View.VISIBLE);
					// The card is refilled from the cached r* values each time it is shown. Values
					// that are still null display as empty text.
					updateRemoteInfoData();
				}
			}
		};
	}

	private void updateRemoteInfoData() {
		Log.d(TAG, "rNetworkType :"+rNetworkType+" rAudioType  :"+rAudioType);
		mNetworkTypeText.setText(rNetworkType);
		mAudioModeText.setText(rAudioType);
		mMediaQulityText.setText(rMediaType);
		// The driving row is filled only once a driving type has been received.
		if (rDrivingType != null) {
			if (mDrivingModeContainer.getVisibility() != View.VISIBLE) {
				mDrivingModeContainer.setVisibility(View.VISIBLE);
			}
			mDrivingModeText.setText(rDrivingType);
		}

	}
	private void initRemoteInfo() {
		mRemoteInfoParentLayout = (CardView) findViewById(R.id.incall_remote_info_layout);

		mNetworkTypeText = (TextView) findViewById(R.id.network_type_filed);
		mMediaQulityText = (TextView) findViewById(R.id.media_qut_filed);
		mDrivingModeContainer = (LinearLayout) findViewById(R.id.driving_mode_container);
		mDrivingModeText = (TextView) findViewById(R.id.driving_mode_filed);
		mAudioModeText = (TextView) findViewById(R.id.audio_mode_filed);
		inCallCallStates = (LinearLayout) findViewById(R.id.incall_call_states);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(TAG, "Inside onWindowFocusChanged hasFocus:" + hasFocus);

		// The service is toggled on focus changes only when deviceName contains "Samsung". A null
		// deviceName leaves the service untouched.
		if (deviceName != null && deviceName.contains("Samsung")) {
			if (!hasFocus) {
				AppUtils.toggleService(AppMain.mContext, false);
			} else {
				AppUtils.toggleService(AppMain.mContext, true);
			}
		}
	}

}
