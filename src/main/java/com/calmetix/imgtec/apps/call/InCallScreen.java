/*
 * Runs the in-call screen for up to two calls held in the shared ApiUtils.callinfo slots. In those
 * slots segment_index 0 marks the call on show, and GlobalData.curSegCallIDIndex names that call's
 * slot. Call-service events arrive as messages on the static AppUtils.incallhandler set up in
 * onCreate, with an eAppServiceState ordinal in msg.what. They are routed to process* methods that
 * change the shared slot state and then rebuild the views through updateData and
 * updateActiveCallDetails. Button clicks go through onClick, which fetches the segment-0 session
 * before acting. A private Handler drives the elapsed-time counters, and onCreate finishes the
 * activity when no call service or session exists.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import java.io.File;
import java.io.IOException;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import android.view.KeyEvent;
import android.os.RemoteException;
import com.calmetix.imgtec.apps.is.SendIs;
import java.util.Map;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.calmetix.imgtec.apps.contacts.ContactsList;
import java.io.FileNotFoundException;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.view.ViewGroup;
import android.widget.EditText;
import com.calmetix.imgtec.apps.im.Chat;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.os.IBinder;
import android.view.WindowManager;
import com.calmetix.imgtec.apps.ft.SendFT;

/**
 * In-call activity that reacts to call, video and image-share messages and keeps the mute,
 * speaker, status and share views in step with the active call segment.
 *
 * Class for managing outgoing/incoming calls.
 *
 * Renders the in-call controls for the active and inactive call slots and handles the conference
 * and transfer menu actions. Calls are identified by indexes into ApiUtils.callinfo.
 *
 * In-call controls. Every button acts on the call in segment 0, looked up again on each click.
 */
public class InCallScreen extends Activity implements View.OnClickListener {

	/**
	 * Debug string
	 */
	public static final String TAG = "InCallScreen";

	public boolean isFar = false;
	/**
	 * is conference
	 */
	public boolean isAudioConference = false;
	/**
	 * Set by the audio and video conference menu items just before they hold the current call.
	 * processCallStateHeld reads it on the next held-state event, creates the bridge conference
	 * from the held call and clears it, so a later unrelated hold does not start another
	 * conference.
	 */
	public boolean doConference = false;

	/**
	 * Card that lists the remote side's network, audio, media quality and motion values. Taps on
	 * the active-call area toggle it, and the tap listener looks it up again if this field is
	 * still null.
	 */
	CardView mRemoteInfoParentLayout;
	/**
	 * These text views are filled from the r* string fields. The fields keep the last value
	 * received, so reopening the card shows the same data without a new event.
	 */
	TextView mNetworkTypeText, mMediaQulityText, mDrivingModeText,
			mAudioModeText;
	/**
	 * inCallCallStates is hidden while the remote-info card is open on screens no taller than
	 * MEDIUM_SIZE_SCREEN pixels, and shown again when the card closes.
	 */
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

	/**
	 * Named counts for one call, two calls and a three-way conference. They match the literal
	 * states 1, 2 and 3 that updateViewsBasedOnCallsState takes.
	 */
	private static final int THREE_WAY_CONF = 3;
	private static final int TWO_CALLS = 2;
	private static final int SINGLE_CALL = 1;

	/**
	 * Player for the remote-hold tone. It is created in the HELD_REMOTE branch of
	 * processCallStateHeld and stopped on connect, on local hold and in onDestroy, in each case
	 * only while it is playing.
	 */
	private MediaPlayer mp;
	/**
	 * Delay in milliseconds between UPDATE_TIMER messages, so the three counters are redrawn ten
	 * times a second while the loop runs.
	 */
	public static final int REFRESH_RATE = 100;

	/**
	 * Start of the shown call in System.nanoTime() units. It is either stamped by startTimer or
	 * copied from the slot's saved timer_value. Zero means no timer has started yet, which makes
	 * updateCallTime send START_TIMER instead of UPDATE_TIMER.
	 */
	long startTime = 0;
	/**
	 * Is the screen returned from the video call screen
	 */
	boolean returnedFromVV = false;
	/**
	 * Set by onCreate, and by onNewIntent for an audio conference, right after updateData has run.
	 * The next onResume then skips its own updateUI call once and clears the flag.
	 */
	boolean fromStart = false;
	static int swap_call;
	/**
	 * Views
	 */
	View sendShareContactLL = null;
	View recvShareContactLL = null;
	ImageView sendShareContactImage = null;
	ImageView recvShareContactImage = null;
	TextView isSendFileName = null;
	TextView isRecvFileName = null;
	View activecallLL = null;
	View confViewLL = null;
	View inactivecallLL = null;
	// in-call buttons and their icons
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
	/**
	 * Speaker image
	 */
	ImageView speaker_image;
	ImageView mute_image;
	TextView mute_text;
	RelativeLayout nonDTMF;
	LinearLayout dtmf_button;
	TextView dtmf_nameField = null;
	// displays in call screen "On Mute/Connected" indications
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
	/**
	 * True while the keypad panel replaces the main controls. The keypad button toggles it, and
	 * the hide button, the end button and a held-state event clear it.
	 */
	boolean isDTMF = false;
	String IsFilePath = null;
	/**
	 * True once a received image's path is stored in GlobalData.IsFilePath. That file is deleted
	 * before the next receive is recorded and when the call goes on hold.
	 */
	Boolean isImgPresent = false;
	/**
	 * Static, so the dialog reference outlives a single screen instance. showProgressBar reuses a
	 * dialog that is still showing, and stopProgressBar dismisses it and sets this back to null.
	 */
	static ProgressDialog progressDialog;
	boolean isfullscreen = false;
	boolean isImgShareSuccess = false;
	/**
	 * Key in GlobalData.IsMap of the outgoing image share shown in the send strip. It is replaced
	 * by each IN_CALL_IMAGE_SHARE_SEND event.
	 */
	long sendIsId = 0;
	/**
	 * Hold image
	 */
	ImageView hold_image;
	TextView hold_text;
	Timer audioQualityTimer = null;
	/**
	 * The ordinals of these modes are sent as message codes to mHandler.
	 *
	 * mHandler receives these as ordinal() message codes, so reordering the constants changes the
	 * code sent for each mode.
	 *
	 * The ordinals are used as message codes, so reordering these values changes which messages
	 * get removed.
	 */
	public enum TimerModes {
		START_TIMER, UPDATE_TIMER, STOP_TIMER
	}

	/**
	 * Opens the app's contact details screen with the contact's URI and display name, and does
	 * nothing when presence is off. FLAG_ACTIVITY_NEW_TASK is set because the activity is started
	 * from the application context, not from an activity.
	 */
	public static void openContactDetails(final ContactInfo contactInfo) {

		if (!GlobalData.getIsPresence()) {
			return;
		}

		// The details screen reads the extras under the keys URI and NAME.
		Intent intent = new Intent(AppMain.mContext, ContactDetails.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle b = new Bundle();
		b.putString("URI", contactInfo.uri);
		b.putString("NAME", contactInfo.displayName);
		intent.putExtras(b);
		AppMain.mContext.startActivity(intent);
	}

	/**
	 * Opens the message composer with the number under the key NUM. The incall_msg button calls
	 * this with the remote URI of the segment-0 call.
	 */
	private static void handleSms(String num) {
		Intent intent = new Intent(AppMain.mContext, MessageCompose.class);
		Bundle b = new Bundle();
		b.putString("NUM", num);
		intent.putExtras(b);
		AppMain.mContext.startActivity(intent);
		Log.i(TAG, "Inside handleSms ");
	}

	/**
	 * Drives the elapsed-time display. START_TIMER stamps startTime, saves it into the current
	 * slot's timer_value and starts the loop. Each UPDATE_TIMER redraws the three counters and
	 * posts itself again after REFRESH_RATE ms. STOP_TIMER removes the queued UPDATE_TIMER, which
	 * ends the loop.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what must be a TimerModes ordinal from 0 to 2. Any larger value throws
			// ArrayIndexOutOfBoundsException here, before the switch is reached.
			TimerModes mode = TimerModes.values()[msg.what];

			switch (mode) {
			case START_TIMER:
				startTimer();
				mHandler.sendEmptyMessage(TimerModes.UPDATE_TIMER.ordinal());
				// Saved per slot so that a later updateActiveCallDetails for this slot resumes
				// from the same start. For example, after swapping away and back, the counter
				// still shows this call's own duration.
				ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value = startTime;
				break;

			case UPDATE_TIMER:
				// All three counters show the same elapsed text: the single-call view, the
				// two-call row and the keypad view.
				counter.setText(ApiUtils.getElapsedTime(startTime));
				twoCallCounter.setText(ApiUtils.getElapsedTime(startTime));
				dtmf_counter.setText(ApiUtils.getElapsedTime(startTime));
				mHandler.sendEmptyMessageDelayed(
						TimerModes.UPDATE_TIMER.ordinal(), REFRESH_RATE);
				break;

			case STOP_TIMER:
				// Only the pending delayed message is removed and startTime is kept. A later
				// UPDATE_TIMER therefore carries on counting from the same start.
				mHandler.removeMessages(TimerModes.UPDATE_TIMER.ordinal());
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Display height in pixels, read at the end of onCreate. The remote-info toggle compares it
	 * with MEDIUM_SIZE_SCREEN.
	 */
	double screenSize = 0;
	/**
	 * Returns heightPixels from the default display's metrics. For example, a 1080x1920 portrait
	 * screen returns 1920, and the same device in landscape returns 1080.
	 */
	private double getScreenSizeHight() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * Dialog asking to accept or reject an upgrade of this call to video. Only one is kept: a new
	 * request dismisses the old one, and video success or failure, onResume and onStop dismiss it.
	 */
	Dialog alertDialogIncomingVideoRequest = null;
	/**
	 * Height threshold in pixels. At or below it, the call-state row and the remote-info card are
	 * not shown together.
	 */
	private static final double MEDIUM_SIZE_SCREEN = 900;
	/**
	 * Last remote values received through UPDATE_REMOTE_INFO. rAudioType starts as "Handset", and
	 * the other three stay null until their first event arrives.
	 */
	private String rNetworkType, rAudioType = "Handset", rMediaType = null,
			rDrivingType = null;
	// Audio device mode in use before the video started; restored when the video stops.
	private ImgSettings.eAudioType mAudioType = null;
	private boolean isIncomingVideoRequest = false;
	private String deviceName = null;
	/**
	 * Filled and cleared by ServiceConn when the proximity service binds or unbinds.
	 */
	private InCallProximityService boundService = null;
	/**
	 * Counts headset-button key-downs since the last key-up. One press and release toggles mute. A
	 * held button, whose repeated key-down events push the count to 2, releases the call.
	 */
	private int keyDownCount = 0;

	/**
	 * Builds the screen only when the call service and a session for the current slot exist, and
	 * finishes the activity otherwise. initOptions must run first because the later steps write to
	 * the views it binds. updateSegmentIndex picks the current slot before the session lookup. The
	 * incallhandler is installed before updateData, so events posted from then on reach views that
	 * are already set up.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// No window feature is requested: the theme's action bar is where the options menu opens.
		super.onCreate(icicle);

		// Without the call service there is no session to show, so the activity closes before the
		// layout is inflated.
		if (CallbackHandler.call == null) {
			finish();
			return;
		}
		setContentView(R.layout.incallscreen);

		psVideoCallLL = (LinearLayout) findViewById(R.id.incall_video);
		initOptions();
		initRemoteInfo();
		// Sets curSegCallIDIndex and the slots' segment indexes. If it finishes the activity for a
		// bad index, onCreate still continues, and the null-session check below then returns.
		updateSegmentIndex();

		CallSession session = null;

		// Only a valid slot is looked up. An invalid index leaves session null, which the next
		// check turns into finish().
		if (true == ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
			if (CallbackHandler.call != null)
				session = CallbackHandler.call
						.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
			else
				finish();
		}

		if (session == null) {
			Log.i(TAG, "Session is null hence returning");
			finish();
			return;
		}
		// AUDIO_CONF marks an audio bridge conference. That flag later disables add call, hold,
		// keypad and video across the screen.
		final Intent intent = getIntent();
		if (intent.getExtras() != null) {
			isAudioConference = intent.getBooleanExtra(
					"AUDIO_CONF", false);
			isIncomingVideoRequest = intent.getBooleanExtra(
					"INCOMING_VIDEO_REQ", false);
		}

		// The first onResume after this skips updateUI, because updateData runs at the end of
		// onCreate.
		fromStart = true;

		// Restores the send and receive strips for any in-call image shares already recorded in
		// GlobalData.IsMap against this remote URI.
		UpdateIsView(session.getremoteUri());
		// Tapping the send thumbnail opens ImageScreen in LAUNCH_SEND_IS mode. The receive
		// thumbnail below uses LAUNCH_RECV_IS and adds IS_RECV true.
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

		// Static entry point through which the call layer posts events to this screen. msg.what is
		// an eAppServiceState ordinal. Codes not matched here fall to processCallIndications,
		// which expects a CallSessionObject in obj and a slot index in arg1. onDestroy sets this
		// handler back to null.
		AppUtils.incallhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "in handler " + msg.arg1);
				// DISCARD_SCREEN is checked first and returns right after finishing, so no other
				// branch runs for it.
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
					// The speaker image is redrawn from the current audio device, for example
					// after a headset is plugged in or removed.
					updateAudioButton(speaker_image);
				} else if (eAppServiceState.UPDATE_AUDIO_PACKET_LOSS.ordinal() == msg
						.what) {
					// arg1 carries the packet-loss figure, which is mapped to excellent, average
					// or poor.
					updateAudioPacketLossIndicator(msg.arg1);
				} else if (eAppServiceState.START_VIDEO_DENY.ordinal() == msg.what) {
					// A denied video start closes the request dialog if it is open and reapplies
					// capabilities, so the video-call button is set up again for a new request.
					if (alertDialogIncomingVideoRequest != null
							&& alertDialogIncomingVideoRequest.isShowing()) {
						alertDialogIncomingVideoRequest.dismiss();
					}
					updateCapability();
				} else if (eAppServiceState.INCOMING_VIDEO_REQ.ordinal() == msg.what) {
					// obj carries the CallSessionObject, and only its sessionId is used to build
					// the dialog.
					final CallSessionObject sessObj = (CallSessionObject) msg.obj;
					showIncomingVideoRequestDialog(sessObj.sessionId);
				} else if (eAppServiceState.END_CALL_WITH_ALEXA.ordinal() == msg.what) {
					try {
						// Releases the call shown in segment 0 with the same arguments as the
						// end-call button, including the fixed values 0 and 4096. The screen
						// closes here only for a transfer call that is the last one present.
						int reqCallIndex = ApiUtils.getCallidIndexBySegIndex(0);
						if (true == ApiUtils.isValidIndex(reqCallIndex)) {
							CallSession activecall = CallbackHandler.call
									.getSessionById(ApiUtils.callinfo[reqCallIndex].callId);
							if(activecall == null)
							{
								Log.i(TAG, "the session onject is null hence returing ::::: ");
								return;
							}

							// The release is only requested here. The screen is rebuilt or closed
							// later by the ENDCALL event handled in processCallIndications.
							CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
									ApiUtils.callinfo[reqCallIndex].callId,
									false, 0, 4096);

							// Only a transfer call that leaves one call present finishes the
							// screen directly from this branch.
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
						// Same release of the segment-0 call as the branch above, done for the
						// ENDCALL_BCONF_MT event.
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
					// Shows the PSTN rate for the segment-0 call. For example, a stored rate of
					// "5" is shown as the cent_sign string, then 5, "/" and the min string.
					int reqCallIndex = ApiUtils.getCallidIndexBySegIndex(0);
					if (true == ApiUtils.isValidIndex(reqCallIndex)) {
						CallSession activecall = CallbackHandler.call
								.getSessionById(ApiUtils.callinfo[reqCallIndex].callId);
						if(activecall == null)
						{
							Log.i(TAG, "the session onject is null hence returing ::::: ");
							return;
						}

						// No cost is shown while the call is still being answered. The rate stays
						// stored, so onResume can show it later.
						if(activecall.getCurrentState() == CallSession.eCallState.CALL_STATE_ANSWERING)
							return;

						if(AppUtils.getInstance().getCallRate() != null) {
							callCostText.setVisibility(View.VISIBLE);
							// The rate is shown once and then cleared, and the remote-info tap is
							// turned off while the cost line is visible.
							callCostText.setText(getString(R.string.cent_sign) + AppUtils.getInstance().getCallRate() + "/" + getString(R.string.min));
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

		if (ApiUtils.systemCheck()) {
			getRemoteCapabilities(session.getremoteUri(),
					session.getremoteDisplayName());
		}
		updateAudioButton(speaker_image);
		// Hides the control rows that the current client mode does not offer, before updateData
		// sets the states of the remaining buttons.
		updateCapabilityBasedOnClientMode();

		updateData();

		// Read last, and used only when the remote-info card is toggled.
		screenSize = getScreenSizeHight();
	}
	/**
	 * arg1 holds the eAppServiceState of the remote attribute, and arg2 holds the ordinal of its
	 * IcmConstants value. The enum name is stored in an r* field for the card and also written to
	 * the view at once. An arg2 outside the enum's range throws ArrayIndexOutOfBoundsException.
	 */
	private void processRemoteInformation(Message msg) {
		eAppServiceState event = eAppServiceState.values()[msg.arg1];
		int data = msg.arg2;

		switch (event) {
			case REMOTE_NETWORK_TYPE:

				// The stored text is the enum constant's name, so the card shows that name as it
				// is.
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
				// The motion row starts hidden and becomes visible on the first driving-type
				// value. After that it stays visible.
				if (mDrivingModeContainer.getVisibility() != View.VISIBLE) {
					mDrivingModeContainer.setVisibility(View.VISIBLE);
				}
				mDrivingModeText.setText(rDrivingType);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns a listener that opens or closes the remote-info card when the active-call area is
	 * tapped. Opening the card refreshes its fields from the stored r* values. onResume and the
	 * PSTN cost event replace this listener with null while a call cost or a second session is
	 * shown.
	 */
	private View.OnClickListener setInCallActiveLayoutListener() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The card is looked up again only if the field is still null. initRemoteInfo
				// normally sets it in onCreate.
				if(mRemoteInfoParentLayout == null)
					mRemoteInfoParentLayout = (CardView) findViewById(R.id.incall_remote_info_layout);
				if(mRemoteInfoParentLayout.getVisibility() == View.VISIBLE){
					mRemoteInfoParentLayout.setVisibility(View.GONE);
					// On short screens the call-state row and the card swap places. For example, a
					// 1280-pixel-high screen keeps the row visible, while an 854-pixel one hides
					// it while the card is open.
					if(screenSize <= MEDIUM_SIZE_SCREEN){
						inCallCallStates.setVisibility(View.VISIBLE);
					}
				}else {
					if(screenSize <= MEDIUM_SIZE_SCREEN){
						inCallCallStates.setVisibility(View.GONE);
					}
					mRemoteInfoParentLayout.setVisibility(View.VISIBLE);
					// The fields are copied in again on each opening, so values received while the
					// card was closed appear.
					updateRemoteInfoData();
				}
			}
		};
	}

	/**
	 * Copies the stored remote values to the card. The driving-mode row is shown only once a value
	 * exists, because it starts hidden.
	 */
	private void updateRemoteInfoData() {
		Log.d(TAG, "rNetworkType :"+rNetworkType+" rAudioType  :"+rAudioType);
		mNetworkTypeText.setText(rNetworkType);
		mAudioModeText.setText(rAudioType);
		mMediaQulityText.setText(rMediaType);
		// A null rDrivingType leaves the motion row as it was, which is hidden until the first
		// value arrives.
		if (rDrivingType != null) {
			if (mDrivingModeContainer.getVisibility() != View.VISIBLE) {
				mDrivingModeContainer.setVisibility(View.VISIBLE);
			}
			mDrivingModeText.setText(rDrivingType);
		}

	}
	/**
	 * Binds the remote-info views. It must run after setContentView, because findViewById returns
	 * null before the layout is set.
	 */
	private void initRemoteInfo() {
		mRemoteInfoParentLayout = (CardView) findViewById(R.id.incall_remote_info_layout);

		mNetworkTypeText = (TextView) findViewById(R.id.network_type_filed);
		mMediaQulityText = (TextView) findViewById(R.id.media_qut_filed);
		mDrivingModeContainer = (LinearLayout) findViewById(R.id.driving_mode_container);
		mDrivingModeText = (TextView) findViewById(R.id.driving_mode_filed);
		mAudioModeText = (TextView) findViewById(R.id.audio_mode_filed);
		inCallCallStates = (LinearLayout) findViewById(R.id.incall_call_states);
	}


	/**
	 * Ties the proximity service to window focus on devices whose name contains the checked
	 * string. onStart and onStop skip those same devices, so this method is where they get the
	 * toggle.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(TAG, "Inside onWindowFocusChanged hasFocus:" + hasFocus);

		// Every other device, or a null deviceName after onStop, leaves the toggle to onStart and
		// onStop.
		if (deviceName != null && deviceName.contains("Samsung")) {
			if (!hasFocus) {
				AppUtils.toggleService(AppMain.mContext, false);
			} else {
				AppUtils.toggleService(AppMain.mContext, true);
			}
		}
	}


	/**
	 * Shows a non-cancelable dialog for a video request on sessionId, replacing any dialog already
	 * showing. It wakes the screen, plays the busy tone, fills in the caller's name and photo, and
	 * answers through startVideoResponse. Accept sends 518 and reject sends 519, each with 3. Both
	 * clear IS_VIDEOREQUEST_PENDING, stop the tone and dismiss the dialog.
	 */
	private void showIncomingVideoRequestDialog(final long sessionId) {

		Log.d(TAG,"Inside showIncomingVideoRequestDialog");

		// Only one request dialog is kept. An older one is closed before the new one is built.
		if (alertDialogIncomingVideoRequest != null && (alertDialogIncomingVideoRequest.isShowing())) {
			alertDialogIncomingVideoRequest.dismiss();
			alertDialogIncomingVideoRequest = null;
		}

		// Acquires a wake lock if the screen is off, so the request can be seen.
		if (false == GlobalData.powerManager.ScreenOn(AppMain.mContext))
			GlobalData.powerManager.acquireWakeLock(AppMain.mContext);

		ApiUtils.playBusyTone(AppMain.mContext);
		alertDialogIncomingVideoRequest = new Dialog(InCallScreen.this);
		alertDialogIncomingVideoRequest.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialogIncomingVideoRequest.setContentView(R.layout.incoming_video_request);
		// The user must answer through the two buttons. Touching outside the dialog or pressing
		// back does not close it.
		alertDialogIncomingVideoRequest.setCanceledOnTouchOutside(false);
		alertDialogIncomingVideoRequest.setCancelable(false);

		// A missing call service or session finishes the screen, and the dialog is not shown.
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

		// For a known contact the name comes from the contact. With presence off the photo comes
		// from the stored bytes or the default image. With presence on it comes from the portrait
		// icon, if there is one.
		ContactInfo contact = CallbackHandler.contact.getContactByUri(csObject.getremoteUri());
		if (null != contact) {

			nameView.setText(contact.displayName);
			// The photo source depends on whether presence is enabled. Each branch reads a
			// different field of ContactInfo.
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
			// An unknown caller shows the remote display name, or the profile name derived from
			// the URI when that display name is null or empty.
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
						// Accept and reject send the same session id with 518 and 519
						// respectively, passed together with 3 to startVideoResponse.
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
	
	/**
	 * Records where a received image is stored. It deletes the file of any earlier receive, looks
	 * up msg.obj as a Long key in GlobalData.IsMap, and stores /sdcard/Pictures/ plus that entry's
	 * isName in GlobalData.IsFilePath. A null name, or a name that resolves outside that folder,
	 * leaves nothing stored.
	 */
	private void processImageShareReceive(Message msg) {
		Log.i(TAG,"Inside processImageShareReceive");

		// The earlier image is deleted before the new one is recorded, so GlobalData.IsFilePath
		// names at most the latest receive.
		if (isImgPresent) {

			if (null != GlobalData.IsFilePath) {
				File file = new File(GlobalData.IsFilePath);
				file.delete();
				isImgPresent = false;
				GlobalData.IsFilePath = null;
			}
		}
		// msg.obj must be a Long. A null obj makes this unboxing throw NullPointerException.
		long isId = (Long) msg.obj;
		IsParam isParam = GlobalData.IsMap.get(isId);
		if (null != isParam) {
			if (null == isParam.isName) {
				Log.i(TAG,"Returning as Name is null");
				return;
			}

			// Names that resolve outside the folder are rejected. For example, "../data/x"
			// resolves to /sdcard/data/x, which does not start with the /sdcard/Pictures/ prefix.
			if (!isInsideFolder(new File("/sdcard/Pictures/"), new File("/sdcard/Pictures/" + isParam.isName))) {
				Log.i(TAG,"Returning as Name is not a file name");
				return;
			}

			// The stored path is built from the same name that was just checked, so it stays
			// inside the Pictures folder.
			GlobalData.IsFilePath = "/sdcard/Pictures/" + isParam.isName;
			isImgPresent = true;
		} else {
			Log.i(TAG,"Map get Returned NULL");
		}
	}

	/**
	 * Returns true only when the target's canonical path starts with the base's canonical path
	 * plus a separator. The folder itself fails, and so do siblings such as /sdcard/PicturesOld/a.
	 * An IOException while resolving either path counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			// The separator is appended so that a path that merely shares the prefix, such as
			// /sdcard/Pictures2, does not match.
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Function to handle image share send
	private void processImageShareSend(Message msg) {
		// Switches the send strip to a new outgoing share. It drops the previous send entry from
		// GlobalData.IsMap, records msg.obj as the new id in both sendIsId and
		// GlobalData.isSendSessionId, then shows the thumbnail and name. When the thumbnail path
		// is null or the file is missing, the generic mime icon is shown instead.
		Log.i(TAG,"Inside processImageShareSend");

		// The old entry is removed before isSendSessionId is overwritten. The key of the previous
		// outgoing share is lost after that point.
		GlobalData.IsMap.remove(GlobalData.isSendSessionId);
		sendIsId = 0;

		// msg.obj must be a non-null Long, because it is unboxed here.
		sendIsId = (Long) msg.obj;
		GlobalData.isSendSessionId = sendIsId;

		IsParam param = GlobalData.IsMap.get(sendIsId);

		if (null != param) {

			// Decoding happens only when a thumbnail file exists. Otherwise the mime icon is
			// shown.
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
	
	/**
	 * Handles call-state events that carry a CallSessionObject in obj and a slot index in arg1. It
	 * returns early for a null object, an index outside the call slots, or REMOVE_DIALOGS, and
	 * then dispatches on msg.what.
	 */
	private void processCallIndications(Message msg) {

		Log.i(TAG,"Inside processCallIndications");

		CallSessionObject sessionObject = (CallSessionObject) msg.obj;
		if (null == sessionObject) {
			Log.i(TAG," Session object is null hence returning ");
			return;
		}

		// arg1 is the slot index in ApiUtils.callinfo that the event refers to. Several handlers
		// compare it with curSegCallIDIndex to decide whether the visible call is affected.
		final int curindex = msg.arg1;

		if (!ApiUtils.isValidIndex(curindex)) {
			Log.i(TAG," Invalid index hence returing ::::::::::: ");
			return;
		}

		// REMOVE_DIALOGS is accepted but needs no action on this screen.
		if (CallbackHandler.eAppServiceState.REMOVE_DIALOGS.ordinal() == msg.what)
		{
			return;
		}

		// msg.what indexes the enum's values(), so the event codes must be eAppServiceState
		// ordinals.
		final CallbackHandler.eAppServiceState[] states = CallbackHandler.eAppServiceState.values();
		Log.i(TAG,"current index ::::::::::::;curindex "+ curindex);
		Log.i(TAG,"::::::::::::;GlobalData.curSegCallIDIndex "+ GlobalData.curSegCallIDIndex);

		// Event codes other than the cases below leave the screen unchanged.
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
		// STOP_VIDEO falls through into STOP_VIDEO_SUCCESS, and START_VIDEO_ALLOW into
		// START_VIDEO_SUCCESS, so each pair shares one handler.
		case STOP_VIDEO:
			// Process stop video response
		case STOP_VIDEO_SUCCESS:
			processStopVideoSuccess();
			break;
		case START_VIDEO_ALLOW:
			// Process start video accept
		case START_VIDEO_SUCCESS:
			processStartVideoSuccess();
			break;
		case START_VIDEO_FAILED:
			processStartVideoFailed();
			break;
		// DISCARD_SCREEN falls through into default, which adds nothing.
		case DISCARD_SCREEN:
			discardScreen();
		default:
			break;
		}
	}
	
	/**
	 * Shows the incoming share strip with the file name and thumbnail from the IsMap entry keyed
	 * by msg.obj. When no thumbnail file exists, the mime icon is shown. A missing entry changes
	 * nothing.
	 */
	private void processReceiveImageShareInProgress(Message msg) {

		Log.i(TAG,"Inside processReceiveImageShareInProgress");
		// msg.obj must be a non-null Long key into GlobalData.IsMap.
		long isId = (Long) msg.obj;
		IsParam param = GlobalData.IsMap.get(isId);

		if (null == param) {
			Log.i(TAG,"Map get Returned NULL");
			return;
		}
		isRecvFileName.setText(param.isName);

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
	
	/**
	 * Handles the end of a bridge conference. For an audio conference with a session object, it
	 * first sends an end request for the remote URI with a fresh group id and the current server
	 * time. It then stops the timer, zeroes the call count, completes release, resets the shared
	 * call globals and slot msg.arg1, removes the call notification and finishes the screen.
	 */
	private void processBridgeConferenceEnd(Message msg) {

		Log.i(TAG,"Inside processBridgeConferenceEnd");

		// The current server UTC time is passed as the conference id of the end request.
		long conferenceId = AppMain.getServerUtcTimeNow();
		
		CallSessionObject sessionObject = (CallSessionObject) msg.obj;
		
		// Only an audio conference sends the end request, and it needs the session object for the
		// remote URI.
		if (isAudioConference == true && sessionObject != null) {
			Log.i(TAG,"Inside processBridgeConferenceEnd isAudioConference sessionObject.remoteUri"+sessionObject.remoteUri);
            // A new group id is taken for each request and passed as the source message
            // correlator.
            String	sourceMessageCorrelator = ChatUtils.getGroupId();
            
			FlowChat.getInstance().sendBridgeConferenceEndRequest(null, sourceMessageCorrelator, sessionObject.remoteUri, 1, conferenceId);
		}
		
		// The counter stops before the slot is reset, so no UPDATE_TIMER redraws after the call is
		// gone.
		mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
		ApiUtils.setPresentCalls(0);
		stopProgressBar();
		if (sessionObject != null) {
			// Release completes with false here. A null session object skips this step but still
			// runs the reset below.
			CallbackHandler.call.releaseComplete(sessionObject.sessionId, false);
		}

		// Sets the same values used when the last call ends: no coordinator, current call id -1,
		// and slot 0 as the default current segment.
		GlobalData.VCCoordinator = -1;
		GlobalData.setCurrentCallid(-1L);
		GlobalData.curSegCallIDIndex = 0;

		// msg.arg1 names the slot cleared here.
		ApiUtils.resetCallInfo(msg.arg1);

		NotificationMgr.getInstance(InCallScreen.this).removeNotification(
				CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal());
		finish();
	}

	/**
	 * Ends one call. It hides the PSTN cost, stops any video and image share with the remote URI,
	 * and rearranges the slots through handleRemoveCall. It then completes release with false only
	 * when the session went from RELEASING to IDLE, and with true otherwise. If calls remain, the
	 * other slot is resumed when it was held locally or by both sides. If none remain and the call
	 * is IDLE, the screen finishes.
	 */
	private void processEndCall(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processEndCall");

		long sessionId = sessionObject.sessionId;
		// The cost line is hidden and the stored rate cleared, so the next call does not show this
		// call's rate.
		if (sessionObject.isPSTNCall && callCostText.getVisibility() == View.VISIBLE) {
			callCostText.setVisibility(View.GONE);
			AppUtils.getInstance().setCallRate(null);
		}

		CallSession.eCallState currState = sessionObject.currState;
		CallSession.eCallState prevState = sessionObject.prevState;

		// Shares tied to this remote URI are stopped before the slot is cleared, while the URI is
		// still known.
		CallbackHandler.stopVSInCall(sessionObject.remoteUri);
		CallbackHandler.stopISInCall(sessionObject.remoteUri);

		if (audioQualityTimer != null) {
			stopAudioQualityTimer();
		}

		// Moves the other call into segment 0. If this was the last call, it finishes the screen
		// instead.
		handleRemoveCall(sessionId);

		// RELEASING followed by IDLE selects false. Any other pair of states selects true.
		if (prevState == CallSession.eCallState.CALL_STATE_RELEASING
				&& currState == CallSession.eCallState.CALL_STATE_IDLE) {
			Log.i(TAG,"Calling Release  false ::::::::::::;" + sessionId);
			CallbackHandler.call.releaseComplete(sessionId, false);
		} else {
			Log.i(TAG,"Calling Release  true::::::::::::;" + sessionId);
			CallbackHandler.call.releaseComplete(sessionId, true);
		}

		// The call count is read after handleRemoveCall, so a positive count means another call is
		// still present.
		if (ApiUtils.getPresentCalls() > 0) {
			// resume the remaining call if it is on hold
			int otherIndex = ApiUtils.getOtherIndex(curindex);
			// Only a call held on this side, local or both, is resumed. A hold placed only by the
			// far end is left as it is.
			CallSession otherSession = CallbackHandler.call.getSessionById(ApiUtils.callinfo[otherIndex].callId);
			if (CallSession.eHeldState.HELD_BOTH == otherSession.getHeldState()
					|| CallSession.eHeldState.HELD_LOCAL == otherSession.getHeldState()) {
				CallbackHandler.call.unholdCall(ApiUtils.callinfo[otherIndex].callId);
			}
		} else if (currState == CallSession.eCallState.CALL_STATE_IDLE) {
			// With no call left and the session IDLE, the screen closes. Any other state is only
			// logged.
			finish();
		} else {
			Log.e(TAG,"Inside processEndCall currentState:" + currState);
		}
	}

	/**
	 * Handles a call becoming connected. It sets the mute icon from muteStatus, enables the keypad
	 * and stops the remote-hold tone. While the count is within MAX_CALLS, it starts audio in
	 * handset mode and moves the slot that is not at segment 0 into view through handleNewCall.
	 * Finally it redraws the audio button.
	 */
	private void processCallConnected(CallSessionObject sessionObject) {

		Log.i(TAG,"Inside processCallConnected");

		// Both branches enable mute. They differ only in the icon, which follows the session's
		// muteStatus.
		if (false == sessionObject.muteStatus) {
			AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
			mute_button.setEnabled(true);
		} else {
			AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
			mute_button.setEnabled(true);
		}

		updateAlpha(dtmf_button, 1.0f, 1.0f);
		dtmf_button.setEnabled(true);

		// A remote-hold tone still playing from an earlier hold is stopped once the call connects.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			mp.reset();
		}

		// Audio starts in handset mode before handleNewCall reruns updateData, which saves the
		// current device as the user's choice.
		if (ApiUtils.getPresentCalls() <= GlobalData.MAX_CALLS) {
			Log.i(TAG,"CALL_CONNECTED ::::::::::::;");
			CallbackHandler.audiomgr.startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
			handleNewCall();
		}

		// The quality timer is keyed on slot 0's call id, whichever call just connected.
		if (audioQualityTimer == null) {
			startAudioQualityTimer(ApiUtils.callinfo[0].callId);
		}
		updateAudioButton(speaker_image);
	}

	/**
	 * Redraws the active-call details only when the switched slot is the one on show.
	 */
	private void processSwitchCallsSuccess(int curindex) {

		Log.i(TAG,"Inside processSwitchCallsSuccess");

		if (curindex == GlobalData.curSegCallIDIndex) {
			updateActiveCallDetails(curindex);
		}
	}

	/**
	 * After an unmute, the status line shows the held state if there is one, checking both, then
	 * local, then remote. Otherwise it shows "In Conference" or connected. Events for a slot that
	 * is not on show are ignored.
	 */
	private void processUnMuteSuccess(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processUnMuteSuccess");

		if (curindex == GlobalData.curSegCallIDIndex) {
			// Held states take priority over the conference text, so a held conference shows its
			// hold state.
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

	/**
	 * Shows the on-mute status only when the muted slot is the one on show.
	 */
	private void processMuteSuccess(int curindex) {

		Log.i(TAG,"Inside processMuteSuccess");

		if (curindex == GlobalData.curSegCallIDIndex) {
			callStatus.setText(AppMain.mContext.getString(R.string.on_mute));
		}
	}

	/**
	 * Handles a connected-UI event. For a connected session it starts or resumes the counter and
	 * hides the cost line. It stops the hold tone, dims the mute button when muted while keeping
	 * it enabled, reruns updateData for the slot on show, and starts the quality timer on slot 0.
	 */
	private void processCallConnectedUI(CallSessionObject sessionObject, int curindex) {

		Log.i(TAG,"Inside processCallConnectedUI");

		// The counter runs only for CONNECTED. Other states keep the connecting status set
		// elsewhere.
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

		// Muted shows the button at 0.2 alpha and unmuted at full alpha. The button stays
		// clickable in both cases, so the user can toggle it back.
		if (false == sessionObject.muteStatus) {
			updateAlpha(mute_button, 1.0f, 1.0f);
			mute_button.setEnabled(true);
		} else {
			updateAlpha(mute_button, 0.2f, 0.2f);
			mute_button.setEnabled(true);
		}

		// updateData rebuilds every control, so it runs only when the event concerns the call on
		// show.
		if (curindex == GlobalData.curSegCallIDIndex) {
			updateData();
		}

		// The quality timer is started only if none is set yet.
		if (audioQualityTimer == null) {
			startAudioQualityTimer(ApiUtils.callinfo[0].callId);
		}
	}

	/**
	 * Handles a held-state change for slot index. It stops image share with the remote URI,
	 * refreshes the options menu, deletes any received image and hides both share strips. For the
	 * slot on show it also ends video share, closes the keypad, and sets buttons and status by
	 * held state: both, local, remote (which plays the hold tone) or none. If the menu set
	 * doConference, it then creates a bridge conference from the current call.
	 */
	private void processCallStateHeld(CallSessionObject cObj , int index) {
		Log.i(TAG, "Inside processCallStateHeld");
		String remoteUri = cObj.remoteUri;
		// Image share is stopped on any held-state change, before the slot check, so a hold on
		// either call ends it.
		CallbackHandler.stopISInCall(remoteUri);
		// The menu items depend on held state and call count, so onPrepareOptionsMenu runs again.
		invalidateOptionsMenu();
		if (null != audioQualityTimer) {
			stopAudioQualityTimer();
		}

		// The received image file is removed along with its strip, and the flag and path are
		// cleared so nothing points at the deleted file.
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

		// The button and status changes below apply only when the event's slot is the one on show.
		if (index == GlobalData.curSegCallIDIndex) {
			// Ongoing video share is stopped and both video-share screens are closed through their
			// static instances, then VSInCall is cleared.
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

			// The keypad is closed because it is disabled while held. Its arrow icon is turned
			// back from 180 degrees if it was flipped.
			if (isDTMF == true)
			{
				isDTMF = false;
				if (dtmf_icon.getRotation() == 180) {
					dtmf_icon.setRotation(0);
				}
				dtmfViewLL.setVisibility(View.GONE);
				dtmfViewLL.invalidate();
				nonDTMF.setVisibility(View.VISIBLE);
				audioQualityRL.setVisibility(View.VISIBLE);
			}

			// The video-enable shortcut is hidden whatever the held state turns out to be.
			View incallVideoEnableView = findViewById(R.id.incall_video_enable);
			TextView incallVideoEnableText = (TextView) findViewById(R.id.incall_video_enable_text);
			incallVideoEnableView.setVisibility(View.GONE);
			incallVideoEnableView.setEnabled(false);
			View incallVideoShareEnableView = findViewById(R.id.incall_videoshare_enable);

			// Hold by both sides dims and disables mute, video and keypad, and marks hold
			// selected.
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
				// Video is turned off for as long as either side holds the call.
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

				// A local hold stops any remote-hold tone that is still playing.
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
				// A local hold also disables the keypad, and with two calls it dims split (in a
				// conference) or swap (otherwise).
				hold_button.setSelected(true);
				
				AppUtils.showImage(hold_image, AppMain.rcsAppMain
						.getDrawableFromResourceId(R.drawable.ic_hold_sel));
				
				updateAlpha(dtmf_button, 0.2f, 0.2f);
				dtmf_button.setEnabled(false);
				// With two calls in a conference, the split button is shown but dimmed and has no
				// listener. Without a conference, the swap button is dimmed instead.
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
				// A local hold on a video call asks the service to stop video, but only while
				// AppUtils.incallvideohandler is null.
				if (cObj.videoState != CallSession.eVideoState.VIDEO_NONE)
				{
					if (null == AppUtils.incallvideohandler)
					{
						CallbackHandler.call.stopVideoRequest(cObj.sessionId);
					}
				}
			} else if (cObj.heldState == CallSession.eHeldState.HELD_REMOTE) {
				// Plays the hold.mp3 asset on the system stream. The completion listener restarts
				// it once and then stops playback, so the tone plays twice. For example, the first
				// completion sets n to 1 and restarts, and the second sees n == 1 and stops.
				mp = new MediaPlayer();
				try {
					AssetFileDescriptor afd = getAssets().openFd("hold.mp3");
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					mp.setAudioStreamType(AudioManager.STREAM_SYSTEM);
					mp.prepare();
					// n counts restarts within this listener only. A new hold creates a new player
					// and a new listener with n at 0.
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
					// Playback is resumed through AudioMgr before the tone starts. The second
					// completion stops it again.
					AudioMgr.resumeAudioPlayback();
					mp.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A remote hold also dims and disables mute, keypad and video, but leaves hold
				// unselected because this side did not hold.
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
				// Not held: a conference shows its status. Otherwise hold is reset, mute is shown
				// at full alpha and the status reads connected.
				if (cObj.conferenceStatus){
					callStatus.setText(AppMain.mContext.getString(R.string.in_conference));
				}
				else{
					// The hold icon gets the theme tint again, since the plain drawable would lose
					// the theme colour.
					hold_button.setSelected(false);
					
					AppUtils.showImage(hold_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain
							.getDrawableFromResourceId(R.drawable.ic_hold)));
					
					updateAlpha(mute_button, 1.0f, 1.0f);
					callStatus.setText(AppMain.mContext.getString(R.string.connected));
				}
			}
			// With two separate calls, the merge button is shown. It is enabled only when
			// isAbleToCreate3WayConference finds one of the two calls connected.
			if (ApiUtils.getPresentCalls() > 1
					&& !cObj.conferenceStatus) {
				View mergeView = findViewById(R.id.incall_merge);
				mergeView.setVisibility(View.VISIBLE);
				// Merge needs at least one leg connected, and a dimmed merge button has no
				// listener.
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
		// This held event is where the conference requested from the menu is created. The flag is
		// cleared before the create call, so a later hold does not start another conference.
		if (doConference) {
			Log.i(TAG, "Start Conference:: ");
			doConference = false;
			// Both branches build an empty target identity and one participant from the current
			// session. They differ only in the boolean passed to createBridgeConference: false for
			// an audio call and true otherwise.
			if (cObj.callMode == CallSession.eCallMode.CALL_MODE_AUDIO) {
				IdentityInfoStruct to = new IdentityInfoStruct();
				{
					to.uri = null;
					to.displayname = null;
				}

				// The session is taken from the current slot, not from cObj, so the conference
				// uses the call on show.
				long cid = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
				CallSession session = CallbackHandler.call.getSessionById(cid);
	
				Log.i(TAG, "Audio Conference..... callid :: " + cid);
	
				IdentityInfoStruct contacts[] = { new IdentityInfoStruct() };
				{
					contacts[0].displayname = session.getremoteDisplayName();
					contacts[0].uri = session.getremoteUri();
				}
				
				Log.i(TAG, "Start Audio Conference.....");
				
				// The current call id is passed alongside the participant list, with the
				// initiaterBconfFlag copied from the event.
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
				
				// The video variant passes true where the audio variant passes false. The other
				// arguments are the same.
				CallbackHandler.call.createBridgeConference(ApiUtils.activeAOR, to,
						contacts, cid, true, null, cObj.initiaterBconfFlag);
			}
		}
	}

	
	/**
	 * Handles the end of video. It rebuilds the UI, hides the video-enable shortcut, restores the
	 * audio device saved by processStartVideoSuccess (or handset as the default if none was
	 * saved), and turns the proximity service back on.
	 */
	private void processStopVideoSuccess() {
		Log.i(TAG, "Inside processStopVideoSuccess");
		updateUI();
		View incallVideoEnableView = findViewById(R.id.incall_video_enable);
		TextView incallVideoEnableText = (TextView) findViewById(R.id.incall_video_enable_text);
		incallVideoEnableView.setVisibility(View.GONE);
		incallVideoEnableView.setEnabled(false);

		// The saved device is used once and then cleared, so a later stop without a start falls
		// back to handset.
		if (null != mAudioType) {
			CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(mAudioType, ImgSettings.eDefaultAudioMode.HANDSET);
			mAudioType = null;	
		} else {
				CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
		}

		// Proximity is enabled again once the call is audio-only.
		AppUtils.toggleService(AppMain.mContext, true);
	}

	/**
	 * Handles the start of video. It saves the current audio device for processStopVideoSuccess,
	 * runs switchAudioModes unless a wired or Bluetooth headset is in use, hides the progress
	 * dialog and closes any request dialog.
	 */
	private void processStartVideoSuccess() {
		Log.i(TAG, "Inside processStartVideoSuccess");

		// store the previous audiotype
		mAudioType = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();

		// With a headset in use, audio is left where it is. Otherwise switchAudioModes changes the
		// device; without Bluetooth during video it forces the speaker.
		if (!((mAudioType == ImgSettings.eAudioType.BT_HEADSET) || (mAudioType == ImgSettings.eAudioType.HEADSET))) {
			switchAudioModes();
		}
		
		stopProgressBar();

		// An accepted incoming request also lands here, so its dialog is closed.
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
	 * Handles a failed video start. It clears the pending-request progress, the tone and the
	 * dialog, then rebuilds the controls with updateData so video can be asked again.
	 */
	private void processStartVideoFailed() {
		Log.i(TAG, "Inside processStartVideoFailed");
		stopProgressBar();
		ApiUtils.stopBusyTone();
		
		if ( (null != alertDialogIncomingVideoRequest) && (alertDialogIncomingVideoRequest.isShowing()) ) {
			
			alertDialogIncomingVideoRequest.dismiss();
		}
		// updateData reapplies capabilities, which resets the video-call button from the remote's
		// capabilities.
		updateData();
		
	}

	
	/**
	 * Hides controls by client mode. VVOIP hides the second row and chat, and VOIP hides both
	 * rows. RCSSMSCLIENT hides the message, second row and CS message while showing chat, and
	 * FLOWCLIENT hides the second row. RCSCLIENT and any other mode change nothing. Contact
	 * details are made visible first in all modes.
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

		 // The mode is compared by enum ordinal, so the stored value must match
		 // ImgDefaultClientMode order.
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
	 * In RCSCLIENT mode only, asks the capability service for the remote's capabilities on a new
	 * background thread. The REMOTE_CAPABILITIES branch of the handler calls updateCapability.
	 * Exceptions on that thread are caught and dropped.
	 */
	public void getRemoteCapabilities(final String uri, final String name) {
		// Other client modes skip the query, so updateCapability works with whatever capabilities
		// are already stored.
		int default_mode = ApiUtils.getDefaultClientMode(getApplicationContext());
		if (default_mode == ImgCommonInterface.ImgDefaultClientMode.RCSCLIENT.ordinal())
		{ 
			// The request runs off the main thread. The identity is built from the uri and name
			// captured as final parameters.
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
	 * Sets each capability button from the current slot's remote capabilities. Message, video
	 * call, video share, file transfer, image share and chat are either enabled with this as their
	 * listener, or dimmed to 0.2 without one. For a flow client, audio conferences and non-flow
	 * numbers lose chat and video. A number that cannot be normalised shows a toast and stops
	 * before the buttons are set.
	 */
	public void updateCapability() {
		Log.i(TAG, "Enter updateCapability ::::::::::::::::::");
		// An invalid slot returns before any view changes.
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
		// The plain audio-call button is dimmed through an animation on the view itself, not
		// through updateAlpha on its children.
		View audioView = findViewById(R.id.incall_audio);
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
				// The contact's capability index is turned into a set of flags. The flow-client
				// rules below can clear im and videoCall on that set.
				ApiUtils.CapabilityStatus mCaps_ = ApiUtils.CapabilityStatus.getCapabilitiesByValue(getApplicationContext(), contactIndex);
				// The flow-client check happens before any button is set, so the cleared flags
				// apply to chat and video below.
				if (AppUtils.isFlowClient()) {
					if (isAudioConference) {
						mCaps_.im = false;
						mCaps_.videoCall = false;
					} else {
						// The display name is turned into a number with country code. A null
						// result stops the method after a toast.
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

				// The message button keeps its background in both cases. Only its alpha, listener
				// and enabled state change.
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

				// Video calling also needs battery above 18. The button is enabled when no video
				// is ringing or connected, the call is neither early media nor held, and it is not
				// in a conference. In a conference it is left as it was.
				if (true == (mCaps_.videoCall)
						&& (GlobalData.getBatterylevel() > 18)) {
					if ( (session.getVideoState() != CallSession.eVideoState.VIDEO_RINGING) &&
							(session.getVideoState() != CallSession.eVideoState.VIDEO_CONNECTED) ) {
						if ( (session.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) &&
								(session.getCurrentState() != CallSession.eCallState.CALL_STATE_HELD) ) {
							// Only this path enables video. A conference on an otherwise eligible
							// call leaves the button unchanged.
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
				// systemCheck runs for audio-capable remotes. Its result is not used here.
				if (mCaps_.audioCall) {
					ApiUtils.systemCheck();
				}

				// Contact details open the app's details screen when presence is on, or the system
				// contact by id when it is off. An unknown contact does nothing, and a negative id
				// shows a toast.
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

			// Video share needs either share capability, battery above 18 and the AppUtils setting
			// that allows it.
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
			// File transfer follows its capability flag alone.
			if (true == (mCaps_.fileTransfer)) {
				ftView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(ftView, 1.0f, 1.0f);
				ftView.setOnClickListener(this);
			} else {
				
				updateAlpha(ftView, 0.2f, 0.2f);
				ftView.setOnClickListener(null);
			}
			// Image share also needs the AppUtils setting that allows it.
			if(true == mCaps_.imageShare && true == AppUtils.isISCapabilityTobeShown()) {
				imageShareView.setBackgroundResource(R.drawable.cap_fing);
				updateAlpha(imageShareView, 1.0f, 1.0f);
				imageShareView.setOnClickListener(this);
			} else {
				
				updateAlpha(imageShareView, 0.2f, 0.2f);
				imageShareView.setOnClickListener(null);
			}
			// Chat follows the im flag, which the flow-client rules may have cleared above.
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
	
    /**
     * Maps packet loss to a rating: 5 or less is excellent, up to 20 is average, and above that is
     * poor, each with its own colour. For example, 12 shows average and 21 shows poor. Nothing
     * happens before the view is bound.
     */
    public void updateAudioPacketLossIndicator(int packetLoss)
    {
       if(packetLossTv != null)
       {
    	   // The boundaries are inclusive: exactly 5 counts as excellent and exactly 20 as
    	   // average.
    	   if(packetLoss <= 5)
    	   {
    		   packetLossTv.setText(AppMain.mContext.getString(R.string.excellent));
    		   packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c11));
    	   }
    	   else if(packetLoss <= 20)
    	   {
    		   packetLossTv.setText(AppMain.mContext.getString(R.string.average));
    		   packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c10));
	       }
    	   else
    	   {
	           packetLossTv.setText(AppMain.mContext.getString(R.string.poor));
	           packetLossTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c9));
    	   }
       }
    }
	
	/**
	 * Handles the headset hook and BUTTON_2. A single press and release toggles mute on the
	 * segment-0 call, while two or more counted key-downs release the call. The count is reset and
	 * the key consumed either way. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_BUTTON_2:
		{
			int segIndex = 0;
			// The key always acts on the call in segment 0, and an invalid slot only logs.
			int id = ApiUtils.getCallidIndexBySegIndex(segIndex);
			
			if(!ApiUtils.isValidIndex(id))
			{
                Log.i(TAG,"the index is invalid hence returing : " + id);
			}
			else
			{
			    CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id].callId);
			    // A count below 2 means a single press, so mute is toggled and the icon and
			    // selection are updated at once.
			    if(keyDownCount < 2)
			    {
			        if(true == session.isMuted())
			        {
			            // Un Mute	
			            AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
			            mute_button.setSelected(false);
						CallbackHandler.call.unmuteCall(ApiUtils.callinfo[id].callId);
			        }
			        else
			        {
			            AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
						mute_button.setSelected(true);
			            CallbackHandler.call.muteCall(ApiUtils.callinfo[id].callId);
			        }
			    }
			    else if(keyDownCount >= 2)
			    {
					// Disconnect the call
                    CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[id].callId, false, 0, 4096);
			    }
			}
			
			// Reset on each release, so the next press starts counting from zero.
			keyDownCount = 0;
			return true;
		}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Counts headset-button downs. The second one, whether a repeat while held or a second press
	 * before release, releases the segment-0 call at once. Volume keys are passed to the audio
	 * manager and consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_BUTTON_2:
		{
			// The count is cleared only in onKeyUp, so it keeps growing while the button is held
			// down.
			keyDownCount++;
			
			// From the second counted down onward, each down releases the call again. onKeyUp also
			// releases when the count is 2 or more.
			if(keyDownCount >= 2)
			{
				// Disconnect the call
				int segIndex = 0;
				
				int id = ApiUtils.getCallidIndexBySegIndex(segIndex);
				if(!ApiUtils.isValidIndex(id))
				{
                    Log.i(TAG,"the index is invalid hence returing : " + id);
				}
				else
				{
				    CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[id].callId, false, 0, 4096);
				}
			}
			
			return true;
		}
		// Volume keys are consumed here, so the default volume handling does not run.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		{
			CallbackHandler.audiomgr.handleVolumeChange(keyCode);
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Chooses the current call after a conference split: segment 1's slot if its session is
	 * connected, otherwise segment 0's. It then swaps the two segments and redraws.
	 */
	void handleSplitConference()
	{
		Log.d(TAG, "Inside handleSplitConference");
		// Decide which of the two calls becomes the current one
		int id = ApiUtils.getCallidIndexBySegIndex(0);
		int id1 = ApiUtils.getCallidIndexBySegIndex(1);
		CallbackHandler.call.getSessionById(ApiUtils.callinfo[id].callId);
		CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id1].callId);
		
		// Only the second leg's state is checked. The first leg's session is looked up but not
		// compared.
		if(session2.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED)
		{
			Log.d(TAG, "Inide CONNECTED state of session1");
			GlobalData.setCurrentCallid(ApiUtils.callinfo[id1].callId);
			GlobalData.curSegCallIDIndex = id1;
		}
		else
		{
			GlobalData.setCurrentCallid(ApiUtils.callinfo[id].callId);
			GlobalData.curSegCallIDIndex = id;
		}
		// Calls swap
		handleSwapCalls();
		updateData();
	}
	
	/**
	 * Switches to the conference layout. It applies state-3 buttons, hides the share strips and
	 * the two-call row, shows the conference panel with one name per leg, and dims the video-call
	 * button.
	 */
	void handleMergeConference()
	{
	    // State 3 shows split, hides add and merge, and turns off swap and chat.
	    updateViewsBasedOnCallsState(3);      
	    
	    sendShareContactLL.setVisibility(View.GONE);
	    recvShareContactLL.setVisibility(View.GONE);
	    activecallLL.setVisibility(View.VISIBLE);
	    inactivecallLL.setVisibility(View.GONE);
	    confViewLL.setVisibility(View.VISIBLE);
	    sendShareContactLL.invalidate();
	    recvShareContactLL.invalidate();
	    activecallLL.invalidate();
	    inactivecallLL.invalidate();
	    confViewLL.invalidate();
	    
        // The two legs are the slots at segments 0 and 1. Both must have sessions, because they
        // are used without a null check.
        int id1 = ApiUtils.getCallidIndexBySegIndex(0);
        int id2 = ApiUtils.getCallidIndexBySegIndex(1);
        CallSession session1 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id1].callId);
        CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[id2].callId);
        TextView ConferenceUser1 = (TextView) findViewById(R.id.conference_user1);
        TextView ConferenceUser2 = (TextView) findViewById(R.id.conference_user2);
        
        // Each name is the contact's display name. When there is no contact, or its name is empty,
        // the truncated profile name from the URI is used instead.
        ContactInfo ci = CallbackHandler.contact.getContactByUri(session1.getremoteUri());
        if (ci != null)
        {
        	if(ApiUtils.isNotNull(ci.displayName)) 
        	{
        		String displayName = ci.displayName;
                Log.i(TAG, " displayName0 ::::::::::::; " +displayName);
                ConferenceUser1.setText(displayName);
            }
        	else
        	{
                String displayName0 = AppMain.mContext.getString(R.string.no_name);
                Log.i(TAG, " displayName0 222244::" + displayName0);
                String displayName = ApiUtils.getTruncatedProfileName(session1.getremoteUri());
                ConferenceUser1.setText(displayName);
                Log.i(TAG, " displayName0 00000:::" + displayName);
            }
        }
        else
        {
        	String displayName = ApiUtils.getTruncatedProfileName(session1.getremoteUri());
        	ConferenceUser1.setText(displayName);
        }
        
        ci = CallbackHandler.contact.getContactByUri(session2.getremoteUri());
        if (ci != null)
        {
        	if(ApiUtils.isNotNull(ci.displayName)) 
        	{
        		String displayName = ci.displayName;
        		ConferenceUser2.setText(displayName);
                Log.i(TAG, " displayName1 ::::::::::::; " +displayName);
            }
        	else
        	{
                String displayName1 = AppMain.mContext.getString(R.string.no_name);
                Log.i(TAG, " displayName1 222244:::" + displayName1);
                String displayName2 = ApiUtils.getTruncatedProfileName(session2.getremoteUri());
                Log.i(TAG, " displayName1 00000::"+ displayName2);
                ConferenceUser2.setText(displayName2);
            }
        }
        else
        {
        	String displayName = ApiUtils.getTruncatedProfileName(session2.getremoteUri());
        	ConferenceUser2.setText(displayName);
        }
	
        // Video stays off for the whole conference.
        psVideoCallLL.setEnabled(false);
        updateAlpha(psVideoCallLL, 0.2F, 0.2F);
	}
	
	/**
	 * Ends both legs at once. It stops the timer, zeroes the count, completes release of slots 0
	 * and 1, resets both slots and the current call, then finishes. The id is only logged.
	 */
	void handleEndConference(long id)
	{
		Log.i(TAG, " Enter handleEndConference:::");
		Log.i(TAG, " getCurrentCallid " + id);
		Log.i(TAG, " getPresentCalls " + ApiUtils.getPresentCalls());
		mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
		ApiUtils.setPresentCalls(0);
		stopProgressBar();
		//Handle Call Stop
		Log.i(TAG, "Calling Release  false ::::::::::::;" + id);
		// Both slots are released with false, whatever state each session is in.
		CallbackHandler.call.releaseComplete(ApiUtils.callinfo[0].callId, false);
		CallbackHandler.call.releaseComplete(ApiUtils.callinfo[1].callId, false);
		GlobalData.setCurrentCallid(-1);
		GlobalData.curSegCallIDIndex = 0;
		ApiUtils.resetCallInfo(0);
		ApiUtils.resetCallInfo(1);
		
		Log.i(TAG, " Exit handleEndConference:::");
		finish();
	}
	
	/**
	 * Rearranges the slots when call curId ends. With two calls, the other call takes segment 0
	 * and becomes current if the ended one was in a conference or on show. With one call on show,
	 * segment 1's slot is promoted. Otherwise audio goes back to handset, release completes and
	 * the screen finishes. In the first two cases the ended slot is reset at the end.
	 */
	void handleRemoveCall(long curId)
	{
		Log.i(TAG, " In handleRemoveCall:::");
		//Get the 2 calls. One will be in Active state and one will be Inactive one.
		//If One the req is to end call of the active one. Then Inactive call id will be moved to active one id.
		long id = curId;
		Log.i(TAG, " getCurrentCallid " + id);
		Log.i(TAG, " getPresentCalls " + ApiUtils.getPresentCalls());
		
		// Maps the call id to its slot, 0 or 1.
		int curSegIndex = GlobalData.getCallIdIndex(id);
		
		// Only slots 0 and 1 exist. Any other result returns with nothing changed.
		if((curSegIndex < 0) ||(curSegIndex > 1))
		{
            Log.i(TAG," invalid index hence returning ::: " + curSegIndex);
			return;
		}
		
		// A call with no session returns before any slot is touched.
		CallSession session = CallbackHandler.call.getSessionById(id);
		if(session == null)
		{
            Log.i(TAG, "Call Session is null");
			return;
		}
		
        // Both states are read now, because the last-call branch uses them after other changes.
        CallSession.eCallState currentState = session.getCurrentState();
        CallSession.eCallState previousState = session.getPreviousState();
		
		// check if call is already stopped
		if(-1 == ApiUtils.callinfo[curSegIndex].callId)
		{
			return;
		}
		// Check if we have 2 calls
		if(GlobalData.MAX_CALLS == ApiUtils.getPresentCalls())
		{
			// The add-call button is redrawn because it may come back once only one call is left.
			findViewById(R.id.incall_addcall).invalidate();

			//If this call is in conference, the other call becomes the active one.
			if(true == session.inConference())
			{
				// In conference
                Log.i(TAG, " In Conference:::");
                // In a conference, the other slot is promoted whichever leg was on show.
                int id1 = ApiUtils.getOtherIndex(curSegIndex);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
			}
			/* If the removed call is the active one, the call at segment index 1 becomes active */
			else if(GlobalData.curSegCallIDIndex == curSegIndex)
			{
				// Not In conference
                Log.i(TAG, " Not In Conference:::");
                // The slot at segment 1 moves to segment 0 and becomes the call on show.
                int id1 = ApiUtils.getCallidIndexBySegIndex(1);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
			}
	          
	        // updateData redraws from the promoted slot before the current call id is set from it.
	        updateData();
	        
	        // at this point we have only 1 active call. Set this as current call id.
	        GlobalData.setCurrentCallid(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }
        else if(1 == ApiUtils.getPresentCalls())
        {
        	// With one call counted, the segment-1 slot is promoted only when the ended call was
        	// the one on show.
        	int curSegIndex1 = GlobalData.curSegCallIDIndex;
            if(curSegIndex1 == curSegIndex)
            {
            	// Not In conference
                Log.i(TAG, " Not In Conference:::");
                int id1 = ApiUtils.getCallidIndexBySegIndex(1);
                ApiUtils.callinfo[id1].segment_index = 0;
                GlobalData.curSegCallIDIndex = id1;
                updateActiveCallDetails(id1);
            }
	          
            // Same redraw and current-id update as the two-call branch.
            updateData();
	        
            // at this point we have only 1 active call. Set this as current call id.
            GlobalData.setCurrentCallid(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }
	    else
	    {
	        // route audio back to the handset for the last call
	        CallbackHandler.audiomgr.setDefaultAudioMode(ImgSettings.eDefaultAudioMode.HANDSET);
			// No other calls. All calls are finished. Here we have to finish this Activity.
			mHandler.sendEmptyMessage(TimerModes.STOP_TIMER.ordinal());
			// The progress dialog is closed before release, because the screen is about to finish.
			stopProgressBar();
			//Handle Call Stop
            if((previousState == CallSession.eCallState.CALL_STATE_RELEASING) && (currentState == CallSession.eCallState.CALL_STATE_IDLE))
            {
    			// Release completes with false only after a RELEASING-to-IDLE transition, the same
    			// rule processEndCall uses.
    			Log.i(TAG, "Calling Release  false ::::::::::::;" + id);
    			CallbackHandler.call.releaseComplete(id, false);
            }
            else
            {
    			Log.i(TAG, "Calling Release  true ::::::::::::;" + id);
    			CallbackHandler.call.releaseComplete(id, true);
            }
			  
            // Clears the current call and slot and removes the notification before finishing, so
            // no later event finds a stale call.
            GlobalData.setCurrentCallid(-1);
            GlobalData.curSegCallIDIndex = 0;
            ApiUtils.resetCallInfo(curSegIndex);
            NotificationMgr.getInstance(this).removeNotification(CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal());
			finish();
			return;
		}

		// The ended call's slot is cleared last, after the surviving call has taken segment 0.
		ApiUtils.resetCallInfo(curSegIndex);
	}

	void handleAttendedTransfer()
	{
		Log.i(TAG, "********* In handleAttendeTransfer ");
		long currentId = GlobalData.getCurrentCallid();
        int tocallid = 0;
        if(0 == currentId)
        {
            tocallid = 1;
        }
        
        if(AppUtils.serviceHandler == null)
        {
            Log.i(TAG,"serviceHandler is NULL hence returning");
            return;
        }
		
        Log.i(TAG,"currentid : " + currentId + " tocallid : " + tocallid);
	}

	void handleBlindTransfer(String number)
	{
		Log.i(TAG, "********* In handleBlindTransfer ");
		if(AppUtils.serviceHandler == null)
		{
            Log.i(TAG,"serviceHandler is NULL hence returning");
            return;
		}
    }
	
	/**
	 * Starts the counter when startTime is 0, and otherwise resumes redrawing from the existing
	 * startTime. For example, after a swap, startTime holds the swapped-in slot's timer_value, so
	 * its duration continues from that call's own start.
	 */
	void updateCallTime()
	{
		// Zero is taken to mean this slot never started its counter.
		if(0 == startTime)
		{
			mHandler.sendEmptyMessage(TimerModes.START_TIMER.ordinal());
		}
		else
		{
		    mHandler.sendEmptyMessage(TimerModes.UPDATE_TIMER.ordinal());
		}
	}
	
	/**
	 * Binds the in-call controls, registers this activity as their click listener, sets the
	 * default icons and circle backgrounds, and clears any stored received-image path. It must run
	 * right after setContentView, because the rest of the class reads these fields without null
	 * checks.
	 */
	void initOptions()
	{
	    // The chat button is enabled with this as listener. updateViewsBasedOnCallsState changes
	    // it per call state later.
	    chatButtonLL = (LinearLayout) findViewById(R.id.incall_chat_latest);
	    chatButtonLL.setOnClickListener(this);
       
        // END Button
        findViewById(R.id.incall_merge).setOnClickListener(this);
        findViewById(R.id.incall_endCall_iv).setOnClickListener(this);
        findViewById(R.id.dtmf_end).setOnClickListener(this);
        
        // ADD Call Button
        addcall_button = (LinearLayout) findViewById(R.id.incall_addcall);
        addcall_button.setOnClickListener(this);
        
        video_button = (LinearLayout) findViewById(R.id.incall_video);
        video_button.setOnClickListener(this);
        
        incall_chat_iv = (ImageView) findViewById(R.id.incall_chat_iv);
        incall_chat_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat));
        
        incall_video_iv = (ImageView) findViewById(R.id.incall_video_iv);
        incall_video_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video));
        
        findViewById(R.id.incall_split).setOnClickListener(this);
        findViewById(R.id.incall_video_enable).setOnClickListener(this);
       
        findViewById(R.id.incall_videoshare_enable).setOnClickListener(this);
       
        // Swap Button
        swap_button = (LinearLayout) findViewById(R.id.incall_swap);
        // Each round button gets the circle background here. updateUiWithSelectedThemeColor tints
        // those backgrounds in onResume.
        AppMain.rcsAppMain.setBackGroundToView(swap_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        swap_button.setOnClickListener(this);
        
        incall_swap_iv = (ImageView) findViewById(R.id.incall_swap_image);
        incall_swap_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_swap));
        
        // This is for mute button.
        mute_button = (LinearLayout) findViewById(R.id.incall_mute);
        AppMain.rcsAppMain.setBackGroundToView(mute_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        mute_image = (ImageView) findViewById(R.id.incall_mute_image);
        mute_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
        mute_button.setOnClickListener(this);
        
        // This is for dtmf button.
        dtmf_button = (LinearLayout) findViewById(R.id.incall_dtmf);
        AppMain.rcsAppMain.setBackGroundToView(dtmf_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        dtmf_button.setOnClickListener(this);
        nonDTMF = (RelativeLayout) findViewById(R.id.incall_nonDtmlRL);
        
        // This is for hold button.
        hold_button = (LinearLayout) findViewById(R.id.incall_hold);
        AppMain.rcsAppMain.setBackGroundToView(hold_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        hold_image = (ImageView) findViewById(R.id.incall_hold_image);
        hold_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
        hold_button.setOnClickListener(this);
	
        // This is for speaker button.
        speaker_button = (LinearLayout) findViewById(R.id.incall_speaker);
        AppMain.rcsAppMain.setBackGroundToView(speaker_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        speaker_image = (ImageView) findViewById(R.id.incall_speaker_image);
        speaker_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker));
        speaker_button.setOnClickListener(this);
         
        // Merge button
        merge_button = (LinearLayout) findViewById(R.id.incall_merge);
        AppMain.rcsAppMain.setBackGroundToView(merge_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        
        // Split button
		split_button = (LinearLayout) findViewById(R.id.incall_split);
        AppMain.rcsAppMain.setBackGroundToView(split_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
        
        // Add call button
        incall_addcall_iv = (ImageView) findViewById(R.id.incall_addcall_icon);
        incall_addcall_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_add_call));
        
        // Split button
        incall_split_iv = (ImageView) findViewById(R.id.incall_split_icon);
        incall_split_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_split));
        split_button.setOnClickListener(this);

        // Merge button
        incall_merge_iv = (ImageView) findViewById(R.id.incall_merge_icon);
        incall_merge_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_merge));
        merge_button.setOnClickListener(this);

        // Transfer Button
        incall_transfer_iv = (ImageView) findViewById(R.id.incall_transfer_image);
        incall_transfer_iv.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_transfer));
        findViewById(R.id.incall_transfer).setOnClickListener(this);
        
        // DTMF KEYS
        findViewById(R.id.dtmf_hide).setOnClickListener(this);
        findViewById(R.id.dtmfzero).setOnClickListener(this);
        findViewById(R.id.dtmfone).setOnClickListener(this);
        findViewById(R.id.dtmftwo).setOnClickListener(this);
        findViewById(R.id.dtmfthree).setOnClickListener(this);
        findViewById(R.id.dtmffour).setOnClickListener(this);
        findViewById(R.id.dtmffive).setOnClickListener(this);
        findViewById(R.id.dtmfsix).setOnClickListener(this);
        findViewById(R.id.dtmfseven).setOnClickListener(this);
        findViewById(R.id.dtmfeight).setOnClickListener(this);
        findViewById(R.id.dtmfnine).setOnClickListener(this);
        findViewById(R.id.dtmfstar).setOnClickListener(this);
        findViewById(R.id.dtmfhash).setOnClickListener(this);
        // The keypad panel starts as laid out. The keypad button and isDTMF control its
        // visibility.
        dtmfViewLL = findViewById(R.id.incall_dtmfLL);
        dtmf_icon = (ImageView) findViewById(R.id.incall_dtmf_icon);
        dtmf_icon.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad));
        
        // Name and Counter fields
		callStatus = (TextView) findViewById(R.id.incall_statetv);
		callCostText = (TextView) findViewById(R.id.call_cost);
		nameField = (TextView) findViewById(R.id.nameField);
		dtmf_nameField = (TextView) findViewById(R.id.dtmfNameField);
		counter = (TextView) findViewById(R.id.elapsedTime);
		twoCallCounter = (TextView) findViewById(R.id.twoCallElapsedTime);
		dtmf_counter = (TextView) findViewById(R.id.dtmfElapsedTime);
      
		// The active-call area toggles the remote-info card. onResume may remove that listener.
		activecallLL = findViewById(R.id.incall_active_layout);
		// A fresh listener instance is set. The same factory is used again in onResume.
		activecallLL.setOnClickListener(setInCallActiveLayoutListener());
     
        confViewLL = findViewById(R.id.incall_conference_layout);
        inactivecallLL = findViewById(R.id.incall_twocall_layout);
        
        //File Share Options
        sendShareContactLL = findViewById(R.id.incall_share_send_contactlayout);
        recvShareContactLL = findViewById(R.id.incall_share_recv_contactlayout);
        sendShareContactImage = (ImageView) findViewById(R.id.incall_share_send_contactphoto);
        recvShareContactImage = (ImageView) findViewById(R.id.incall_share_recv_contactphoto);
        isRecvFileName = (TextView) findViewById(R.id.incall_is_recv_name);
        isSendFileName = (TextView) findViewById(R.id.incall_is_send_name);
        
       packetLossTv = (TextView)findViewById(R.id.incall_nqTV);
       audioQualityRL = (LinearLayout) findViewById(R.id.incall_nqRL);
       
       // A new screen starts with no received image on record.
       GlobalData.IsFilePath = null;
       isImgPresent = false;
	}

	/**
	 * Set the index of active call to 0 and inactive calls index to 1
	 */
	void updateSegmentIndex() {
		// Gives the current call segment 0. With two calls, the other slot gets segment 1 and its
		// name fills the inactive row; any nonzero current index is treated as slot 1. For
		// example, current slot 1 gives callinfo[1].segment_index 0 and callinfo[0].segment_index
		// 1. With one call, an invalid current index finishes the screen.
		if (ApiUtils.getPresentCalls() > 1) {
			// The current slot comes from GlobalData's current call id.
			GlobalData.curSegCallIDIndex = GlobalData.getCurrentCallIdIndex();
			if (GlobalData.curSegCallIDIndex == 0) {
				ApiUtils.callinfo[1].segment_index = 1;
				updateInactiveCallDetails(1);
			} else {
				ApiUtils.callinfo[0].segment_index = 1;
				updateInactiveCallDetails(0);
				GlobalData.curSegCallIDIndex = 1;
			}
			// Set after the branch, which may have changed curSegCallIDIndex to 1.
			ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
		} else {
			// The single-call path checks the slot before writing to it. The two-call path does
			// not.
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
		// Compares number exactly with the stored voicemail number. A RemoteException, or no
		// stored number, gives false.
		Log.d(TAG, "Number for vicemail checking:" + number);
		String voicemg = null;
		try {
			// Read from the settings service on each call, so a change in settings is seen at
			// once.
			voicemg = CallbackHandler.settings.getVoiceMailNumber();
		} catch (RemoteException exception) {
			exception.printStackTrace();
		}
		Log.d(TAG, "VoiceMail Number:" + voicemg);
		// equals is exact: "+15551234" and "15551234" do not match.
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
		// State 1 is a single call: add is visible (disabled in an audio conference), merge and
		// split are hidden, and swap is off. State 2 is two separate calls: merge replaces add,
		// the name, status and counter are hidden, and swap is on. State 3 is a conference: split
		// is shown, swap and chat are off and the photo is cleared. Video is off in states 2 and 3
		// and in audio conferences. Other values change nothing.
		View v;
		TextView tv;
		if (callsState == 1) {
			v = findViewById(R.id.incall_addcall);
			// In an audio conference, add call stays visible but is disabled and dimmed.
			if (isAudioConference) {
				v.setEnabled(false);
				updateAlpha(v, 0.2F, 0.2F);
			}
			v.setVisibility(View.VISIBLE);
			v = findViewById(R.id.incall_merge);
			v.setVisibility(View.GONE);
			v = findViewById(R.id.incall_split);
			v.setVisibility(View.GONE);
			tv = (TextView) findViewById(R.id.incall_add_text);
			tv.setText(getString(R.string.ic_add_call));
			counter.setVisibility(View.VISIBLE);
			callStatus.setVisibility(View.VISIBLE);
			nameField.setVisibility(View.VISIBLE);
			// Swap needs two calls, so it is turned off here.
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
			// Add call gives way to merge in the same spot, and the shared label changes to the
			// merge text.
			View mergeV = findViewById(R.id.incall_addcall);
			mergeV.setVisibility(View.GONE);
			mergeV = findViewById(R.id.incall_merge);
			mergeV.setVisibility(View.VISIBLE);
			findViewById(R.id.incall_split).setVisibility(View.GONE);
			tv = (TextView) findViewById(R.id.incall_add_text);
			tv.setText(getString(R.string.inc_merge));
			counter.setVisibility(View.GONE);
			callStatus.setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);

			// Disable merge if a 3-way conference can not be created
			if (!isAbleToCreate3WayConference()) {
				// Merge is enabled only when one of the two calls is connected.
				mergeV.setEnabled(false);
				updateAlpha(mergeV, 0.2F, 0.2F);
				mergeV.setOnClickListener(null);
			} else {
				updateAlpha(mergeV, 1.0F, 1.0F);
				mergeV.setEnabled(true);
				mergeV.setOnClickListener(this);
			}

			// Swap is enabled so the user can move between the two calls.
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
			// In a conference, split takes the place of add and merge, and the shared label shows
			// the split text.
			View detailsV = findViewById(R.id.incall_addcall);
			detailsV.setVisibility(View.GONE);
			detailsV = findViewById(R.id.incall_merge);
			detailsV.setVisibility(View.GONE);
			detailsV = findViewById(R.id.incall_split);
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
			// The large photo is cleared, since the conference panel lists both names instead.
			ImageView im = (ImageView) findViewById(R.id.incallImage);
			im.setImageResource(0);
		}
	}

	/**
	 * Called on pressing back key!
	 */
	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of ending the call. With several calls in
		// a conference it is ignored. Without a valid slot or session, it finishes the screen.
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
				// With more than one call in a conference, back is ignored entirely.
				if (ApiUtils.getPresentCalls() > 1) {
					Log.i(TAG, "multicall ::::::::::::::::::");
					if (sessionObject.inConference())
						return;
				}
				// The call keeps running while the task is in the background.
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
		// Rebuilds the screen from the session in the current slot. It picks the single, two-call
		// or conference layout and the video handling by call count and mode, and restores the
		// share strips. It then sets buttons by state (early media or connected), and finally
		// applies capabilities and the voicemail limits. A missing session finishes the screen.
		Log.i(TAG, "Enter updateData ::::::::::::::::::");
		// curSegCallIDIndex must be a valid slot before this call, because it indexes callinfo
		// directly.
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
		}

		Log.i(TAG, "session.getHeldState() ::::::::::::::::::"
				+ sessionObject.getHeldState());
		CallSession.eCallMode callMode = sessionObject.getCallMode();
		final View incallVideoV = findViewById(R.id.incall_video_enable);
		final TextView incallVideoTV = (TextView) findViewById(R.id.incall_video_enable_text);
		final View incallVideoShareV = findViewById(R.id.incall_videoshare_enable);
		final View incallVideoShareButton = findViewById(R.id.incall_video_share);
		final View imageShareButton = findViewById(R.id.incall_image_share);
		final View incallAddV = findViewById(R.id.incall_addcall);

		// Add call is enabled unless this is an audio conference. Later branches may dim it
		// further.
		if (isAudioConference) {
			incallAddV.setEnabled(false);
		} else {
			incallAddV.setEnabled(true);
		}

		// With two calls, a conference uses the merged layout. Otherwise the layout depends on
		// whether the shown call is video or audio.
		if (ApiUtils.getPresentCalls() > 1) {
			Log.i(TAG, "multicall ::::::::::::::::::");
			// handleMergeConference draws the conference panel. A local hold then shows split
			// dimmed and without a listener.
			if (sessionObject.inConference()) {
				Log.i(TAG, "inConference = true ::::::::::::::::::");
				handleMergeConference();
				// On a locally held conference, split stays visible but cannot be pressed.
				if (sessionObject.getHeldState() == CallSession.eHeldState.HELD_LOCAL) {
					final View incallSplitV = findViewById(R.id.incall_split);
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
						// A connected, unheld video call opens the video screen once.
						// returnedFromVV stays false only until a pass outside early media sets
						// it.
						incallVideoV.setEnabled(true);
						Log.i(TAG,
								"eCallMode.CALL_MODE_VIDEO_SENDRECV == session.getCallMode ::::::::::::::::::");
						// returnedFromVV prevents reopening the video screen each time updateData
						// runs.
						if (returnedFromVV == false) {
							Intent intent = new Intent(this,
									VideoCallScreen.class);
							startActivity(intent);
							// Opening video in the two-call view also switches the default audio
							// to the speaker.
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
					// A second call that is audio uses state 2 and sets the default audio to
					// handset.
					incallVideoV.setVisibility(View.GONE);
					activecallLL.setVisibility(View.VISIBLE);
					inactivecallLL.setVisibility(View.VISIBLE);
					confViewLL.setVisibility(View.GONE);
					// The call-count layout is applied before the active and inactive details are
					// drawn.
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
			// A single audio call uses state 1, and hold is disabled for an audio conference.
			if (CallSession.eCallMode.CALL_MODE_AUDIO == callMode) {
				incallVideoV.setVisibility(View.GONE);
				Log.i(TAG,
						"eCallMode.CALL_MODE_AUDIO == session.getCallMode ::::::::::::::::::");
				// An audio conference cannot be held from this screen.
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
				// Any of the three video modes counts as a video call. The video screen opens only
				// when video is connected and the call is not held.
				if ((sessionObject.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED)
						&& (sessionObject.getHeldState() == CallSession.eHeldState.HELD_NONE)) {
					Log.i(
							TAG,
							"eCallMode.CALL_MODE_VIDEO_SENDRECV == session.getCallMode :::  HELD NONE case:::::::::::::::");
					// This guard opens the video screen only on the first qualifying pass.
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
				// The current device is saved as the user's choice, paired with the current
				// default mode.
				CallbackHandler.audiomgr
						.setUserSelectedAudioDeviceMode(
								CallbackHandler.audiomgr
										.getCurrentAudioDeviceMode(),
								CallbackHandler.audiomgr.getDefaultAudioMode());
			}
		}

		Log.d(TAG, "returnedFromVV:" + returnedFromVV);
		// Leaving early media marks the first pass done, so later passes do not open the video
		// screen again.
		if (sessionObject.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			returnedFromVV = true;
		}
		// The audio mode is read and logged only. A RemoteException leaves it at 0.
		int sp = 0;
		try {
			sp = ImgSettings.getInstance(this).getAudioMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "Speaker mode :" + sp);
		// Shows the receive or send strip for each in-call image share recorded against this
		// remote.
		if (GlobalData.IsMap.size() > 0) {
			for (Map.Entry<Long, IsParam> isMap : GlobalData.IsMap.entrySet()) {
				IsParam isParam = isMap.getValue();
				if (isParam != null
						&& true == isParam.isInCall
						&& isParam.isUri == sessionObject.getremoteUri()) {
					// isType picks the strip: INCOMING uses the receive strip, and any other type
					// uses the send strip.
					if (isParam.isType == GlobalData.INCOMING) {
						recvShareContactLL.setVisibility(View.VISIBLE);
					} else {
						sendShareContactLL.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// The audio button is redrawn here because the steps above may have changed the audio
		// device.
		updateAudioButton(speaker_image);

		/* Enable or disable buttons based on the session state */
		if (sessionObject.getCurrentState() == CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
			// While still in early media, hold, mute, video, add, swap and the counter are all
			// off. An audio conference also loses the keypad and chat, and shows its own
			// connecting text.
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
			// The audio conference uses the bconf connecting string. Other calls use
			// incall_connecting.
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
			// Connected: an audio conference keeps hold, add and keypad off. Other calls get hold,
			// mute, add and keypad enabled, with this as their listener.
			Log.d(TAG, "Cureent state is session.getCurrentState() ::"
					+ sessionObject.getCurrentState());
			// In an audio conference, mute is left as the earlier steps set it.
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
				// A conference shows hold as not selected, with the themed icon.
				hold_button.setSelected(false);
				AppUtils.showImage(hold_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold)));
			}
			/* Multicall stuff */
			if (ApiUtils.getPresentCalls() > 1) {
				// The call-count layout is applied after the generic button states, so its
				// settings win. For example, two unmerged calls use state 2, which shows merge and
				// enables swap.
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
		// Capabilities are applied after the state logic and set the video-call, share, chat and
		// message buttons again from the remote's capabilities.
		updateCapability();
		// A voicemail call cannot be held, muted, added to or swapped, and its counter is hidden.
		// This check runs last, after capabilities.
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
		// Opens the send screen for an outgoing video share to uri, with VSP set to OUTGOING. It
		// also marks GlobalData.VSInCall, so a later hold on this call stops the share.
		Log.i(TAG, "Inside handleVideoShare ");
		Log.i(TAG, "Inside handleVideoShare 111");
		Intent myIntent = new Intent(this, SendVideoShare.class);
		Bundle myData = new Bundle();
		myData.putInt("VSP", GlobalData.OUTGOING);
		myData.putString("DATA", uri);
		myIntent.putExtras(myData);
		startActivity(myIntent);
		// The flag is set right after the send screen starts.
		GlobalData.VSInCall = true;
	}

	/**
	 * Handle image share action
	 * @param uri is the remote party uri
	 */
	private void handleImageShare(final String uri) {
		// Opens the image-share sender for uri in file-selection mode. The mode is passed as its
		// ordinal.
		Log.i(TAG, "Inside handleImageShare ");
		Intent myIntent = new Intent(this, SendIs.class);
		Bundle myData = new Bundle();
		myData.putString("URI", uri);
		// The receiver reads LAUNCH_MODE as an ordinal of GlobalData.LaunchMode.
		myData.putInt("LAUNCH_MODE", GlobalData.LaunchMode.FILE_SELECTION.ordinal());
		myIntent.putExtras(myData);
		startActivity(myIntent);
	}

	/**
	 * Handle new call action
	 */
	void handleNewCall() {
		// Moves the slot that is not at segment 0 into view. It sets that slot to segment 1, swaps
		// it into segment 0, makes it current, redraws, and shows the call-progress notification
		// for it. For example, with slot 0 at segment 0, slot 1 ends up at segment 0 and slot 0 at
		// segment 1.
		Log.i(TAG, "Enter Newcall::::::::::::::");
		// The new slot is whichever of 0 and 1 is not currently at segment 0.
		int newIndex = 0;
		if (ApiUtils.getCallidIndexBySegIndex(0) == 0)
			newIndex = 1;

		ApiUtils.callinfo[newIndex].segment_index = 1;
		handleSwapCalls();
		GlobalData.curSegCallIDIndex = newIndex;
		updateData();
		Log.i(TAG,
				"before calling show notification in call progress in call connected state...");
		CallbackHandler.call
				.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
		// The notification is tied to the call id of the slot now on show.
		NotificationMgr.getInstance(AppMain.mContext).showCallNotification(
				CallbackHandler.NotificationStates.CALL_PROGRESS,
				ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
		Log.i(TAG, "Exit Newcall::::::::::::::");
	}

	/**
	 * Handle swap call action
	 */
	void handleSwapCalls() {
		// Exchanges segments 0 and 1 between the two slots, makes the former segment-1 slot
		// current and redraws both rows. For example, slots 0 and 1 at segments 0 and 1 end up at
		// segments 1 and 0. Only the screen's slots change; onClick's swap case asks the service
		// to switch calls afterwards.
		Log.i(TAG, "Enter handleSwapCalls::::::::::::::");
		int aindex = ApiUtils.getCallidIndexBySegIndex(0);
		int inindex = ApiUtils.getCallidIndexBySegIndex(1);
		Log.i(TAG, " active index is ::::::::::" + aindex);
		Log.i(TAG, "In active index is ::::::::::" + inindex);
		// Both slots must be valid: the indexes from getCallidIndexBySegIndex are used on callinfo
		// without checks.
		ApiUtils.callinfo[aindex].segment_index = 1;
		ApiUtils.callinfo[inindex].segment_index = 0;
		GlobalData.curSegCallIDIndex = inindex;
		updateInactiveCallDetails(aindex);
		updateActiveCallDetails(inindex);
		Log.i(TAG, "Exit handleSwapCalls::::::::::::::");
	}


	void updateInactiveCallDetails(int index) {

		// Fills the inactive row's name from the contact, or from the truncated profile name of
		// the URI. The rest of the method only logs.
		Log.i(TAG,"Enter updateInactiveCallDetails" + index);

		TextView nameField = (TextView) this  
		.findViewById(R.id.incall_inactive_call_nameTv);

		Log.i(TAG, "the index is ::: " + index);

		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);

		if(null == session) {
			return;
		}


		// Looked up by remote URI, so two calls to the same URI show the same name.
		ContactInfo contact = CallbackHandler.contact.getContactByUri(session.getremoteUri());

		if(null != contact) {
			nameField.setText(contact.displayName);
		} else {
			nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
		}

		
		Log.i(TAG, "Call is Muted :" + session.isMuted());
		
		Log.i(TAG, "Call is in Conference :" + session.inConference());
		
				Log.i(TAG, "Call is in Held State:" + session.getHeldState());
		
		Log.i(TAG, "Call Current State :" + session.getCurrentState());
		
		Log.i(TAG,"Exit updateInactiveCallDetails" + index);

	}


	void updateActiveCallDetails (int index) {

		// Draws the call in slot index: name and photo, then the mute icon. For a call that is not
		// connected it sets the held-state buttons and status. For a connected call it resets hold
		// and shows connected or mute. It finally resumes the counter from the slot's saved
		// timer_value once the state is CONNECTED or later.
		Log.i(TAG,"Enter updateActiveCallDetails:::"+index);
		String callStatusText = "";

		ImageView imageSrc = (ImageView) this.findViewById(R.id.incallImage);
		
		
		// With two calls the large name is hidden, and the name goes into the active row instead.
		if(ApiUtils.getPresentCalls() == 2)	{
			nameField.setVisibility(View.GONE);
		} else {
			nameField.setVisibility(View.VISIBLE);
		}


		// A missing session returns after the name visibility change, leaving the rest as before.
		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);
		Log.i(TAG, "ImgracAppUtils.callinfo[index].callId ::::: " + ApiUtils.callinfo[index].callId);

		if(null == session) {
			Log.i(TAG, "session object is null , hence returing");
			return;
		}


		session.getCallMode();



		// A known contact fills both the main and the keypad name fields.
		ContactInfo contact = CallbackHandler.contact.getContactByUri(session.getremoteUri());

		if(null != contact) {
			nameField.setText(contact.displayName);
			dtmf_nameField.setText(contact.displayName);

			if(ApiUtils.getPresentCalls() == 2)	{
				nameField.setVisibility(View.GONE);
				TextView nameField1 = (TextView) this.findViewById(R.id.incall_active_call_nameTv);
				nameField1.setText(contact.displayName);
			} else {
				nameField.setVisibility(View.VISIBLE);
			}

			// With presence on, the photo is drawn only when the contact has a portrait icon.
			if(GlobalData.getIsPresence()) {

				if (null != contact.presence && null != contact.presence.portraitIcon) {
					Display display     = getWindowManager().getDefaultDisplay();   
					Point size          = new Point();                               
					display.getSize (size);                                         
					int width           = size.x;
					// The photo is fitted to the display size minus 40 pixels of height here, and
					// minus 20 in the non-presence branch. For example, a 1080x1920 display gives
					// 1080x1880 here.
					int height          = size.y-40;

					byte[] rawData = AppUtils.contactPhotoBytes(AppMain.mContext, contact);
					try {
						AppUtils.setContactImageincallscreen(imageSrc, rawData, width, height);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}

			} else {

				// With presence off, a null photo_id clears the image, and any id draws the stored
				// photo.
				if (contact.photo_id == null) {
					// no photo.
					imageSrc.setImageResource(0);
				} else {
					// got pic.
					Display display     = getWindowManager().getDefaultDisplay();   
					Point size          = new Point();                               
					display.getSize (size);                                         
					int width           = size.x;
					int height          = size.y-20;

					byte[] rawData = AppUtils.contactPhotoBytes(AppMain.mContext, contact);
					try {
						AppUtils.setContactImageincallscreen(imageSrc, rawData, width, height);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

				}
			}

		} else {

			// An unknown caller is named from the session rather than from a contact.
			String profile_name = session.getremoteDisplayName();

			Log.i(TAG, "the nameField is 1111:" + profile_name);

			// Bridge conferences show the remote display name. Other unknown callers show the
			// truncated name from the URI in both name fields.
			if( isAudioConference || session.getBconfMtFlag() ) {
				nameField.setText(session.getremoteDisplayName());
			} else {
				nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
				dtmf_nameField.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
			}
			
			// With two calls, the active row gets the truncated URI name.
			if(ApiUtils.getPresentCalls() == 2)	{
				nameField.setVisibility(View.GONE);
				TextView nameField1 = (TextView) this.findViewById(R.id.incall_active_call_nameTv);
				nameField1.setText(ApiUtils.getTruncatedProfileName(session.getremoteUri()));
			} else {
				nameField.setVisibility(View.VISIBLE);
			}				
		}
		
		
		Log.i(TAG, "Call is Muted :" + session.isMuted());
		
		Log.i(TAG, "Call is in Conference :" + session.inConference());
		
		Log.i(TAG, "Call is in Held State:" + session.getHeldState());
		
		Log.i(TAG, "Call Current State :" + session.getCurrentState());
		
		// The status text starts as on-mute or empty, then the held-state branches below overwrite
		// it.
		if(session.isMuted()) {
			callStatusText =  AppMain.mContext.getString(R.string.on_mute);
			updateAlpha((View) mute_button,  1.0f ,   1.0f );
			
			Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel);
    		AppUtils.showImage(mute_image, drawable);

			mute_button.setSelected(true);
			mute_button.setEnabled(true);
		} else {
			Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute);
    		AppUtils.showImage(mute_image, drawable);
			
			updateAlpha((View) mute_button,  1.0f ,   1.0f );
			mute_button.setSelected(false);
			mute_button.setEnabled(true);
		}

		// The keypad is enabled first, and held states disable it again below.
		updateAlpha((View) dtmf_button,  1.0f ,   1.0f );
		dtmf_button.setEnabled(true);

			// An empty status is written when not muted. The branches below replace it.
			callStatus.setText((CharSequence)callStatusText);

		// Any state other than CONNECTED, held states included, takes this branch.
		if(session.getCurrentState() !=CallSession.eCallState.CALL_STATE_CONNECTED) {

			// Hold by both sides marks hold selected and disables mute, video and keypad.
			if(session.getHeldState() == CallSession.eHeldState.HELD_BOTH){
				
				if (!session.isMuted()){
					Log.i(TAG, "Mute is False");
					
					updateAlpha((View) mute_button, 0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}else {
					Log.i(TAG, "Mute is True");
					updateAlpha((View) mute_button,  0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}
				
				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				
                updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);
				hold_button.setSelected(true);				
				Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel);
	    		AppUtils.showImage(hold_image, drawable);
				callStatus.setText(AppMain.mContext.getString(R.string.held_both));

			} else if(session.getHeldState() == CallSession.eHeldState.HELD_LOCAL) {
				// A local hold dims and disables mute, video and keypad. With two separate calls
				// it also dims swap and removes its listener.
				updateAlpha((View) mute_button, 0.2f, 0.2f ); 
				mute_button.setEnabled(false);
				Log.i(TAG, "psVideoCallLL is local hold"+psVideoCallLL);
				
				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);

				hold_button.setSelected(true);
				Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel);
	    		AppUtils.showImage(hold_image, drawable);
				// Swap is blocked while the shown call is held locally and another call exists.
				if(ApiUtils.getPresentCalls() > 1 && (!session.inConference()))
				{	
					updateAlpha((View) swap_button,  0.2f, 0.2f ); 
					//disable button click
					swap_button.setOnClickListener(null);
				}

				callStatus.setText(AppMain.mContext.getString(R.string.local_hold));
			} else if (session.getHeldState() == CallSession.eHeldState.HELD_REMOTE) {
				if (!session.isMuted()){
					Log.i(TAG, "Mute is False");
					updateAlpha((View) mute_button, 0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}else {
					Log.i(TAG, "Mute is True");
					updateAlpha((View) mute_button,  0.2f, 0.2f ); 
					mute_button.setEnabled(false);
				}

				// A remote hold disables mute, video and keypad but leaves hold unselected.
				psVideoCallLL.setEnabled(false);
                psVideoCallLL.setSelected(false);
                updateAlpha(psVideoCallLL,  0.2f, 0.2f );
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				dtmf_button.setEnabled(false);
				// The hold icon gets the theme tint because this side has not held the call.
				hold_button.setSelected(false);
				Drawable drawable = getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
	    		AppUtils.showImage(hold_image, drawable);

				callStatus.setText(AppMain.mContext.getString(R.string.remote_hold));
			} else {
				// Not held and not connected: a conference shows its status, and otherwise video
				// is re-enabled and the status reads connected.
				if(true == session.inConference())
				{
					callStatus.setText(AppMain.mContext.getString(R.string.in_conference));

				}else {
					psVideoCallLL.setEnabled(true);
	                psVideoCallLL.setSelected(false);
	                updateAlpha(psVideoCallLL,  1.0f, 1.0f );
					callStatus.setText(AppMain.mContext.getString(R.string.connected));
				}

			}
		} else {

			// A connected call shows hold unselected with the themed icon.
			hold_button.setSelected(false);
			Drawable drawable = getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold));
    		AppUtils.showImage(hold_image, drawable);

			// An audio conference keeps hold and keypad off, and enables chat with this as its
			// listener.
			if(isAudioConference) {
				hold_button.setEnabled(false);
				updateAlpha((View) hold_button, 0.2f, 0.2f );
				
				updateAlpha((View) dtmf_button,  0.2f, 0.2f ); 
				//disable button click
				dtmf_button.setEnabled(false);
				
				updateAlpha((View) chatButtonLL,  1.0f, 1.0f ); 
				chatButtonLL.setEnabled(true);
				chatButtonLL.setOnClickListener(this);
			}
			
			// A connected call's status shows mute when muted, otherwise connected.
			if(session.isMuted()) {
				callStatus.setText(AppMain.mContext.getString(R.string.on_mute));
			} else {
				callStatus.setText(AppMain.mContext.getString(R.string.connected));
			}

			// The options menu depends on the call state, so it is prepared again.
			invalidateOptionsMenu();
		} 
		// The keypad counter is rebound before the timer resumes.
		dtmf_counter = (TextView) this.findViewById(R.id.dtmfElapsedTime);

		// Relies on the order of eCallState: CONNECTED and every constant after it count as
		// started, and earlier ones show connecting.
		if(session.getCurrentState().ordinal() >= CallSession.eCallState.CALL_STATE_CONNECTED.ordinal()) {
			// Counting resumes from this slot's own start. For example, after a swap, the counter
			// shows the swapped-in call's duration.
			startTime = ApiUtils.callinfo[index].timer_value;
			updateCallTime();
		} else {
			callStatus.setText(AppMain.mContext.getString(R.string.incall_connecting));
		}

		Log.i(TAG,"Exit updateActiveCallDetails");
	}
    
	
	@Override
	public boolean onCreateOptionsMenu(Menu options) {
		// Inflates the in-call menu. onPrepareOptionsMenu picks which items are visible each time
		// the menu opens.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.incall_menu, options);

		Log.i(TAG, "AudioConference Flag is " + isAudioConference);

		return true;
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Relies on the menu's item order, items 0 to 6. All are hidden first, then only item 1 is
		// shown, when two calls exist and the current one is not in a conference.
		menu.getItem(3).setVisible(false);
		menu.getItem(4).setVisible(false);
		menu.getItem(5).setVisible(false);
		menu.getItem(6).setVisible(false);
		
		menu.getItem(0).setVisible(false);
		menu.getItem(1).setVisible(false);
		menu.getItem(2).setVisible(false);
		
		// A held current call keeps item 0 hidden when the far end or both sides hold it. Item 0
		// was already hidden above.
		if(true == ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex))
		{
			CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);

			// This block applies only when the current call is in the HELD state.
			if(session != null && session.getCurrentState() == 
				  CallSession.eCallState.CALL_STATE_HELD) {
	
				
				//if session is remoteheld state then dont allow to do conference
					if(session.getHeldState() ==CallSession.eHeldState.HELD_REMOTE || 
					    session.getHeldState() ==CallSession.eHeldState.HELD_BOTH) {
				
				    menu.getItem(0).setVisible(false);
				}
			}
		}
			
		// Item 1 depends on there being two calls, with the current session not in a conference.
		if(ApiUtils.getPresentCalls() > 1) {
			CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
			if(session != null){
				if((session.inConference() == false)){
				menu.getItem(1).setVisible(true);
				}
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The conference items set doConference and hold the current call, and
		// processCallStateHeld completes the conference on the held event. The participant items
		// open the contact list for a result. Attended transfer joins the calls at segments 0 and
		// 1. Blind transfer opens the transfer screen with segment 0's call id.
		Intent contactIntent;

		switch (item.getItemId()) {

		// Audio Conference: hold the current call before conferencing
		case R.id.maudioConference:
			// The flag is set before holding, so the held event that follows sees it.
			doConference = true;

			long callId =  ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
			CallbackHandler.call.holdCall(callId);

			break;

		// Opens the contact list in ADD_PARTICIPANT mode, with the mode's ordinal as both the
		// DIVISOR extra and the request code.
		case R.id.maddparticipant:
			Log.i(TAG, "Add Participant 12345");
			contactIntent = (new Intent(this, ContactsList.class))
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			contactIntent.putExtra("DIVISOR", GlobalData.ContactsLaunchModeStates.ADD_PARTICIPANT.ordinal());
			startActivityForResult(contactIntent,GlobalData.ContactsLaunchModeStates.ADD_PARTICIPANT.ordinal());
			Log.i(TAG, "Add Participant .................. 12345 ");

			break;

		// Opens the contact list in REMOVE_PARTICIPANT mode, using the same ordinal scheme as add.
		case R.id.mremoveparticipant:
			contactIntent = (new Intent(this, ContactsList.class));  
			contactIntent.putExtra("DIVISOR", GlobalData.ContactsLaunchModeStates.REMOVE_PARTICIPANT.ordinal());
			startActivityForResult(contactIntent,
					GlobalData.ContactsLaunchModeStates.REMOVE_PARTICIPANT.ordinal());
			break;

		case R.id.mattendedTransfer:
			// Records ATTENDED_TRANSFER and segment 0's call id in GlobalData before asking for
			// the transfer.
			int toIndex = ApiUtils.getCallidIndexBySegIndex(0);

			GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.ATTENDED_TRANSFER.ordinal();
			GlobalData.MakeCallCallModeCid = ApiUtils.callinfo[toIndex].callId;

			int fromIndex = ApiUtils.getCallidIndexBySegIndex(1);

			Log.i(TAG, "mattendedTransfer :::::::: activeIndex  : " + toIndex + ":::::: inactiveIndex : " + fromIndex);

			// The transfer runs only when both segment slots are valid, and an invalid one is only
			// logged.
			if(true == ApiUtils.isValidIndex(toIndex) && (true == ApiUtils.isValidIndex(fromIndex)) )
			{	
				CallbackHandler.call.attendedTransferCall(ApiUtils.callinfo[toIndex].callId, 
						ApiUtils.callinfo[fromIndex].callId);
			} else {
				Log.i(TAG, "Invalid index");
			}
			break;

		case R.id.mblindTransfer:

			// The transfer screen receives segment 0's call id under CALL_ID.
			int index = ApiUtils.getCallidIndexBySegIndex(0);
			Intent intent = new Intent(this, CallTransferView.class);
			Bundle bundle = new Bundle();
			bundle.putLong("CALL_ID", ApiUtils.callinfo[index].callId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.mvideoconference:


			// Same as the audio conference item: flag set, then hold. processCallStateHeld picks
			// the video variant from the call mode.
			doConference = true;

			long CallId = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId;
			CallbackHandler.call.holdCall(CallId);

			break;

		default:
			return super.onOptionsItemSelected(item); 
		} // switch ends  
		return true;
	}


	/**
	 * Returns true when both slots have sessions and at least one of them is CONNECTED. An invalid
	 * index or a missing session gives false.
	 */
	private boolean isAbleToCreate3WayConference() {
		boolean status = false;

		// The check starts from the slot at segment 0 and its other slot.
		int index = ApiUtils.getCallidIndexBySegIndex(0);

		if(false == ApiUtils.isValidIndex(index)) {
			Log.i(TAG, "the index is invalid hence returing : " + index);
			return false;
		}

		int otherIndex = ApiUtils.getOtherIndex(index);

		if(false == ApiUtils.isValidIndex(otherIndex)) {
			Log.i(TAG, "the otherindex is invalid hence returing : " + otherIndex);
			return false;
		}

		CallSession session1 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[index].callId);

		if(null == session1) {
			Log.i(TAG, "the session onject is null hence returing ::::: "); 
			return false;
		}

		CallSession session2 = CallbackHandler.call.getSessionById(ApiUtils.callinfo[otherIndex].callId);

		if(null == session2) {
			Log.i(TAG, "the session2 onject is null hence returing ::::: ");  
			return false;
		}

		// One connected leg is enough. For example, one held call and one connected call gives
		// true.
		if((session1.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) || 
				(session2.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED)) {
			status = true;
		}

		return status;
	}

	@Override
	public void onClick(final View v) {

		// The active slot is captured once. The swap case below uses this value from before the
		// swap.
		final int activeIndex = ApiUtils.getCallidIndexBySegIndex(0);
		if (ApiUtils.isValidIndex(activeIndex) == false) {

			Log.i(TAG, "the index is invalid hence returing : " + activeIndex);
			return;
		}

		// Retrieve an instance to the callsession
		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[activeIndex].callId);

		if (session == null) {

			Log.i(TAG, "the session onject is null hence returing ::::: ");
			return;
		}
		Log.i(TAG, "the callid is :::::::::::::::::; " + ApiUtils.callinfo[activeIndex].callId);
		Log.i(TAG, "the is muted state is :" + session.isMuted());
		Log.i(TAG, "the is conference state is :" + session.inConference());
		Log.i(TAG, "the is held state is :" + session.getHeldState());
		Log.i(TAG, "the is current state is :" + session.getCurrentState());

		// Dispatches on the id of the tapped view. Views without a case are ignored.
		switch (v.getId()) {

		case R.id.incall_speaker:

			// If there is Cs call on going, then do not allow to change audio
			// mode
			if (ApiUtils.getNumberOfPresentCsCalls() > 0) {

				// Audio routing is locked while a CS call is present.
				Toast.makeText(getApplicationContext(),
						getString(R.string.cs_call_inprogress_str), Toast.LENGTH_SHORT).show();
				return;
			}

			// switchAudioModes either shows a device picker or toggles the device directly,
			// depending on what is connected.
			switchAudioModes();

			break;
		case R.id.incall_video_share:

			{

				// Video share is refused on a held call, in a conference, or while a video call is
				// ringing or connected.
				if (session.getHeldState() != CallSession.eHeldState.HELD_NONE) {

					Toast.makeText(this, getString(R.string.vs_cant_start_while_hold),
							Toast.LENGTH_LONG).show();
					break;
				}

				Log.i(TAG,
						"session.getHeldState() == eHeldState.HELD_NONE :::::::::::::::");

				// A conference shows its own refusal message.
				if (session.inConference())
				{

					Toast.makeText(this, getString(R.string.vs_cant_start_while_conference),
							Toast.LENGTH_LONG).show();

					break;
				}

				// A ringing or connected video call blocks video share.
				if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
						|| session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {

					Toast.makeText(this, getString(R.string.vs_cant_start_while_video_call),
							Toast.LENGTH_LONG).show();

					break;

				}
				// Two existing video shares dim the button and return. Otherwise, handleVideoShare
				// is called once for each incoming entry that is not sending out, and only for a
				// known contact.
				if (GlobalData.VsMap.size() > 0) {
					// Two is the most video shares allowed. At that count the button loses its
					// listener.
					if (GlobalData.VsMap.size() == 2) {

						View view = findViewById(R.id.incall_video_share);

						updateAlpha(view, (float) 0.2,(float) 0.2);
						view.setOnClickListener(null);

						return;

					}

					// Each qualifying entry starts a send screen. For example, two incoming
					// entries not sending out start two screens.
					for (Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()) {

						{

							VsParam vsParam = entry.getValue();
							if (vsParam != null) {

								// Only incoming shares that are not yet sending out lead to a new
								// outgoing share.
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
					// With no video shares, a share starts directly, provided the remote is a
					// known contact.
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

				// Image share is refused on a held call, in a conference, or while a video call is
				// ringing or connected.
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
				// Image share is also refused while any video share exists.
				if (GlobalData.VsMap.size() > 0) {

					Toast.makeText(this, getString(R.string.is_cant_start_while_vs),
							Toast.LENGTH_LONG).show();

					break;

				}

				// All checks passed, so the sender opens for the remote URI.
				final String addr = session.getremoteUri();
				handleImageShare(addr);

			}

			break;
		// Reopens the video screen from the shortcut, with no state checks.
		case R.id.incall_video_enable:
			Log.i(TAG, "incall_video_enable");
			startActivity(new Intent(this, VideoCallScreen.class));
			break;
		case R.id.incall_video:

			{

				// A held call refuses video. For local, both or remote holds the button is also
				// disabled and dimmed.
				if (session.getHeldState() != CallSession.eHeldState.HELD_NONE) {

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

				// A conference refuses video and disables the button.
				if (session.inConference())
				{

					Toast.makeText(this, getString(R.string.video_cant_start_while_conference),
							Toast.LENGTH_LONG).show();

					psVideoCallLL.setEnabled(false);
					psVideoCallLL.setSelected(false);

					updateAlpha( psVideoCallLL,(float) 0.2,(float) 0.2);

					break;
				}

				// A ringing or connected video call is stopped instead, so this button acts as a
				// toggle.
				if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING
						|| session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
					Log.i(TAG, " Stopping Video ::::: ");

					CallbackHandler.call.stopVideoRequest(ApiUtils.callinfo[activeIndex].callId);

					// The button stays selected at full alpha while the stop is pending.
					updateAlpha( psVideoCallLL,(float) 1.0,(float) 1.0);

					psVideoCallLL.setSelected(true);

					break;

				}

				// A running video share also refuses video. The toast reuses the conference
				// message.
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

				// The progress dialog stays up until START_VIDEO_SUCCESS, START_VIDEO_FAILED or
				// onResume calls stopProgressBar.
				showProgressBar(getString(R.string.video_req_pending));

				CallbackHandler.call.startVideoRequest(ApiUtils.callinfo[activeIndex].callId);

			}

		break;
		// The keypad's end button closes the keypad, then falls through to the end-call case
		// below.
		case R.id.dtmf_end:
			isDTMF = false;
			dtmfViewLL.setVisibility(View.GONE);
			dtmfViewLL.invalidate();
			nonDTMF.setVisibility(View.VISIBLE);
			// the end button of the dialpad also ends the call
		case R.id.incall_endCall_iv:
			// Ends the call by its role. An MO bridge conference is stopped as a whole, and a
			// normal conference through stopConference. An MT bridge leg is released and left in
			// its chat group. A plain call is released.
			Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL1");

			// Stopping the bridge conference returns at once and skips the common break.
			if (session.getBconfMoFlag()) {

				Log.i(TAG, "BCONF ENDCALLLLLLLLLLLLLLL");

				// Hangup the Bridge Conference
				CallbackHandler.call.stopBridgeConference(session.getSessionId());
				return;

			} else if (session.inConference()) {
				Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL2");

				// stopConference ends the conference led by the active slot.
				CallbackHandler.call.stopConference(ApiUtils.callinfo[activeIndex].callId);
			} else {
				Log.i(TAG, "ENDCALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL3");

				// An MT bridge leg is released, and the group is left with the bridge number and
				// the current server time.
				if (session.getBconfMtFlag()) {

					CallbackHandler.call
							.releaseCall(
									ApiUtils.activeAOR,
									ApiUtils.callinfo[activeIndex].callId,
									false,
									0,
									4096);

					// The leave request carries the server UTC time at the moment of leaving.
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

					// A transfer call that leaves one call present finishes the screen right away.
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

			// While a CS call is present, hold cannot change. The icon is only marked selected
			// again if this call is already held.
			if (ApiUtils.getNumberOfPresentCsCalls() > 0) {

				Toast.makeText(getApplicationContext(),
						getString(R.string.cs_call_inprogress_str), Toast.LENGTH_SHORT).show();

				// This keeps the icon in step after the toast, without sending any request.
				if ((session.getHeldState() == CallSession.eHeldState.HELD_LOCAL || session
						.getHeldState() == CallSession.eHeldState.HELD_BOTH)) {

					hold_button.setSelected(true);
					AppUtils.showImage(hold_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel));
				}
				return;
			}

			// A local or both-sides hold is released with unhold, and the icon is reset to the
			// themed one.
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

				// A call that is neither connected nor held by the remote is not put on hold. A
				// remote-held or connected call is.
				Log.d(TAG, "Not sending the hold event to sdk..Current Call State:" + session.getCurrentState());

			} else {

				// Now send the hold signal to NATIVE sdk that if
				// the current state of the call is ALIVE/ESTABLISHED
				// then place this call on hold

				hold_button.setSelected(true);
				// The icon is marked selected before the request is sent. The held-state event
				// then sets the final state.
				AppUtils.showImage(hold_image,AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold_sel));

				Log.i(TAG,"Hold Call with callid :::::::::::: "+ ApiUtils.callinfo[activeIndex].callId);

				// Video shares get only a warning toast here. The held-state handler is what stops
				// them.
				if (GlobalData.VsMap.size() > 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.vs_stopped_as_call_hold), Toast.LENGTH_SHORT).show();
				}

				// The hold request goes to the active slot's call id.
				CallbackHandler.call.holdCall(ApiUtils.callinfo[activeIndex].callId);

			}
			break;
		case R.id.incall_mute:
			// Mute toggles from the session's current state.
			Log.i(TAG, "the mute state is :::::::::::: " + session.isMuted());

			// The icon and selection change at once. The status text follows on MUTE_SUCCESS or
			// UNMUTE_SUCCESS.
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

				// With more than one call, transfer joins the two calls as an attended transfer.
				// With one call, it opens the add/transfer screen with BLIND_TRANSFER recorded,
				// unless the call is in a conference.
				int activeCallId = ApiUtils.getCallidIndexBySegIndex(0);

				GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.ATTENDED_TRANSFER.ordinal();
				GlobalData.MakeCallCallModeCid = ApiUtils.callinfo[activeCallId].callId;

				// perform the attended transfer

				int inactiveIndex = ApiUtils.getCallidIndexBySegIndex(1);

				Log.i(TAG,"mattendedTransfer :::::::: activeIndex  : "+ activeCallId + ":::::: inactiveIndex : "
								+ inactiveIndex);

				if (true == ApiUtils.isValidIndex(activeCallId)&& true == ApiUtils.isValidIndex(inactiveIndex)) {

					CallbackHandler.call.attendedTransferCall(ApiUtils.callinfo[activeCallId].callId,ApiUtils.callinfo[inactiveIndex].callId);

			}else {
					Log.i(TAG,"Invalid index");
				}


			} else {
				// With one call, a conference or a full call count shows the cannot-add toast
				// instead.
				if (session.inConference()
						|| ApiUtils.getPresentCalls() >= GlobalData.MAX_CALLS) {

					Toast.makeText(this, AppMain.mContext.getString(R.string.cant_add_new_call),

					Toast.LENGTH_LONG).show();
				} else {
					// The number dialled in the transfer screen is a blind transfer of this call.
					GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.BLIND_TRANSFER.ordinal();
					// The blind-transfer target call is recorded before the tabbed screen opens on
					// tab 0.
					GlobalData.MakeCallCallModeCid = ApiUtils.callinfo[ApiUtils.getCallidIndexBySegIndex(0)].callId;
					Intent intent = new Intent(this, AddorTransferCallTabsActivity.class);
					intent.putExtra("CURRENT_TAB",0);
					startActivity(intent);
				}

			}
			break;
		}

		case R.id.incall_swap:
		{
			// Segments are swapped first, so segment 0 now holds the target call.
			handleSwapCalls();
			final int from_seg_index = 0;
			// After the swap, segment 0 resolves to the target slot.
			final int to_seg_index = ApiUtils.getCallidIndexBySegIndex(from_seg_index);
			Log.i(TAG, "from segment index" + activeIndex);
			Log.i(TAG, "To segment index" + to_seg_index);
			CallSession session_to_seg_index = CallbackHandler.call
					.getSessionById(ApiUtils.callinfo[to_seg_index].callId);
			// If audio call currently set videoRoute to false and call Audio
			// Call
			if (session_to_seg_index.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) {
				// switchCall goes from activeIndex, captured before the swap, to the target. Video
				// routing is on unless the target is audio-only.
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
			// Add call opens contact selection with CHATTYPE 116, unless the call is in a
			// conference or MAX_CALLS are already present.
			if (session.inConference()
					|| ApiUtils.getPresentCalls() >= GlobalData.MAX_CALLS) {

				Toast.makeText(this, AppMain.mContext.getString(R.string.cant_add_new_call),

				Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this,ChatContactsSelectionActivity.class);
				// The selection screen reads CHATTYPE 116 as passed here.
				intent.putExtra("CHATTYPE", 116);
				startActivity(intent);
			}

			break;
		case R.id.incall_chat:
		case R.id.incall_chat_latest:
		{

			// Chat is refused for a call in a conference.
			if (true == session.inConference()) {
				Toast.makeText(this,
						getString(R.string.chat_cant_start_while_conference),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Chat targets the remote URI. Audio conferences and MT bridge legs use the
			// conference's group id instead.
			String tmpUriToStartChat = session.getremoteUri();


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

				// setActiveCallIndex records which slot leads the conference, and the split case
				// reads it back. The connected leg leads, and if neither is connected a toast is
				// shown.
				CallbackHandler.call.startConference(ApiUtils.callinfo[activeIndex].callId, ApiUtils.callinfo[otherIndex].callId);

			} else if (CallbackHandler.call
					.getSessionById(ApiUtils.callinfo[otherIndex].callId)
					.getCurrentState() == CallSession.eCallState.CALL_STATE_CONNECTED) {

				// other call is in connected state, so set it as the primary
				// call and start conference with it

				// Shift the incall screen to this call

				AppUtils.setActiveCallIndex(otherIndex);

				// The other slot leads when only it is connected. startConference takes the
				// leading call id first.
				CallbackHandler.call.startConference(ApiUtils.callinfo[otherIndex].callId, ApiUtils.callinfo[activeIndex].callId);

			} else {

				// none of the calls is in connected state, notify the user

				Toast.makeText(this, getString(R.string.conf_cant_initiate),

				Toast.LENGTH_LONG).show();

			}

			break;
		}
		case R.id.incall_split:
			// Split swaps the slots' segments before asking the service to split. The leg that was
			// not leading ends up on show.
			if (session.inConference()) {
				// Reads the leader recorded when the conference was merged.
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
			// Hides the keypad and restores the main controls.
			isDTMF = false;
			dtmfViewLL.setVisibility(View.GONE);
			dtmfViewLL.invalidate();
			nonDTMF.setVisibility(View.VISIBLE);
			break;
		case R.id.incall_dtmf:

			// A second tap closes the keypad. It opens only on an unheld call.
			if (true == isDTMF) {
				isDTMF = false;
				dtmfViewLL.setVisibility(View.GONE);
				nonDTMF.setVisibility(View.VISIBLE);
				dtmfViewLL.invalidate();

				break;
			}
			// Held calls leave the keypad closed, because DTMF needs an active call.
			if (session.getHeldState() == CallSession.eHeldState.HELD_NONE) {
				isDTMF = true;
				nonDTMF.setVisibility(View.GONE);
				dtmfViewLL.setVisibility(View.VISIBLE);
				dtmfViewLL.invalidate();

			}
			break;
		case R.id.dtmftwo:
			// Each key plays its tone, sends the digit to the segment-0 call and appends it to the
			// keypad field. Digits use tones 0 to 9.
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
		case R.id.dtmfstar:
			setData("*");
			// Star and hash use tones 10 and 11.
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
		Log.i(TAG, "theSDFGSGFGSDGSD is current state is :" + session.getCurrentState());
	}
    /**
     * Shows the current audio device on the speaker button. Headset, speaker, Bluetooth and
     * handset each get their own icon and label, and every device except handset marks the button
     * selected. A connected Bluetooth headset first sets the Bluetooth-background icon, which a
     * matched device branch then replaces.
     */
    void updateAudioButton(ImageView audioButton) {
        ImgSettings.eAudioType umode = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();
        // The background is cleared so that only the device icon shows.
        audioButton.setActivated(true);
        speaker_text = (TextView) findViewById(R.id.incall_speaker_text);
        audioButton.setBackgroundResource(0);
        // Set first so that a device mode outside the four cases keeps the Bluetooth icon.
        if(CallbackHandler.audiomgr.isBluetoothHeadsetConnected()){
            audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.icon_bt_bg));
        }
        // Handset shares the speaker label but uses the unselected, theme-tinted icon.
        if (umode == ImgSettings.eAudioType.HEADSET) {
                audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_headset));
               speaker_text.setText(R.string.inc_headset);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.SPEAKER) {
                audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker_sel));
               speaker_text.setText(R.string.inc_speaker);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.BT_HEADSET) {
            audioButton.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_bluetooth));
                 speaker_text.setText(R.string.inc_bluetooth);
            speaker_button.setSelected(true);
        } else if (umode == ImgSettings.eAudioType.HANDSET) {
            audioButton.setImageDrawable(getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker)));
              speaker_text.setText(R.string.inc_speaker);
            speaker_button.setSelected(false);
       }
    }

    /**
     * Changes the audio device. With Bluetooth connected, and either a wired headset or no video
     * call, it shows a picker of speaker, handset or headset, and Bluetooth. With Bluetooth during
     * video, it toggles between speaker and Bluetooth. Without Bluetooth, it toggles speaker and
     * headset, or speaker and handset, or forces the speaker during video or on tablets.
     */
    void switchAudioModes() {
        if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
            // The picker appears when a wired headset is plugged in or no video call is running.
            if ((CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) || (!CallbackHandler.isVideoCallInProgress())) {
                final CharSequence[] items_H;
                final CharSequence[] items_N = {"Speaker", "Handset", "Bluetooth"};
                final CharSequence[] items_T = {"Speaker", "Headset", "Bluetooth"};
                // The second label reads Headset when one is plugged in or on a tablet, and
                // Handset otherwise.
                if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn() || (AppUtils.isTablet(getApplicationContext())))
                    items_H = items_T;
                else
                    items_H = items_N;
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setItems(items_H, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // Item 0 selects speaker and item 2 selects Bluetooth. Item 1 is resolved
                        // below from what is connected.
                        if (item == 0) {
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                        } else if (item == 1) {
                            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                            else if (AppUtils.isTablet(getApplicationContext()))
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode()); // this is to set for video call on tab
                            else
                                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                        } else if (item == 2) {
                            // The choice is saved as the user's device together with the current
                            // default mode.
                            CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                        }
                        // The button is redrawn after the choice is applied.
                        updateAudioButton(speaker_image);

                    }

                }

                );
                AlertDialog alert = b.create();
                alert.show();
            } else if (CallbackHandler.isVideoCallInProgress() || AppUtils.isTablet(getApplicationContext())) {
                //switch between spk and bluetooth
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    // During video with Bluetooth connected, the device toggles between speaker
                    // and Bluetooth. For example, on speaker it goes to Bluetooth, and from any
                    // other device it goes to speaker.
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            }

        } else {
            // With a wired headset and no Bluetooth, the device toggles between speaker and
            // headset.
            if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) {
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            } else if (!CallbackHandler.isVideoCallInProgress() && !AppUtils.isTablet(getApplicationContext())) {
                //switch between spk and handset
                if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
                    // On a phone without video, the device toggles between speaker and handset.
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
                } else
                    CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            } else {
                // During video or on a tablet without a headset, the speaker is forced.
                CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
                updateAudioButton(speaker_image);
            }
        }
    }

    /**
     * Gives the call five seconds. Each one-second tick cancels the countdown if the slot is
     * invalid or the session is gone. On finish, it removes the call from the screen, completes
     * release with true and lowers the call count by one.
     */
    void startTimerForErrorCases(final int index_p, final long callId_p) {
        // 5000 ms in total with a tick every 1000 ms, so about five ticks before onFinish.
        CountDownTimer thread = new CountDownTimer(5000, 1000) {
            //kill the call :
            private int index_t = index_p;
            private long callId_t = callId_p;

            // A tick that finds the call already gone cancels the countdown, so onFinish does not
            // run.
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "intervals::" + millisUntilFinished);
                if (!ApiUtils.isValidIndex(index_t)) {
                    Log.i(TAG, "the index is invalid hence returing : " + index_t);
                    cancel();
                    return;
                }
                CallSession session = CallbackHandler.call.getSessionById(callId_t);
                if (session == null) {
                    Log.i(TAG, "the session onject is null hence returing ::::: ");
                    cancel();
                    return;
                }
            }

            // The same checks are repeated at the end, because the call may end between ticks.
            public void onFinish() {
                Log.d(TAG, "Finish fired after 5 secs::::::::::::::::::::::::");

                if (!ApiUtils.isValidIndex(index_t)) {
                    Log.i(TAG, "the index is invalid hence returing : " + index_t);
                    return;
                }

                CallSession session = CallbackHandler.call.getSessionById(callId_t);
                if (session == null) {
                    Log.i(TAG, "the session onject is null hence returing ::::: ");
                    return;
                }
                // handleRemoveCall runs before releaseComplete and the count change.
                handleRemoveCall(session.getSessionId());
                CallbackHandler.call.releaseComplete(session.getSessionId(), true);
                // The count drops by one here, on top of whatever handleRemoveCall did to the
                // slots.
                ApiUtils.setPresentCalls(ApiUtils.getPresentCalls() - 1);
            }
        };
        thread.start();

    }
    /**
     * Creates a new indeterminate, non-cancelable dialog only when none is showing. A dialog
     * already showing is shown again with its old message.
     */
    public void showProgressBar(String message) {
        // The new message applies only when a new dialog is built.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Dismisses and forgets the dialog. If none is showing, it does nothing.
     */
    private void stopProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Set to null so the next showProgressBar builds a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Fades the view's children from alpha a to b with a zero-length, fill-after animation, so 0.2
     * and 0.2 leave them at 20% opacity. The view itself is not faded. It must be a ViewGroup, or
     * the cast throws ClassCastException.
     */
    private void updateAlpha(View view, float a, float b) {

        AlphaAnimation alphaUp = new AlphaAnimation(a, b);
        alphaUp.setDuration(0);
        alphaUp.setFillAfter(true);
        // Only direct children are animated. Deeper descendants are faded through their parents.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
            View child = ((ViewGroup) view).getChildAt(i);
            child.startAnimation(alphaUp);
        }
        view.invalidate();
    }

    /**
     * Appends a key to the keypad field and moves the cursor to the end. For example, "12" plus
     * "3" shows "123" with the caret after the 3.
     */
    private void setData(String data) {

        EditText editText = (EditText) findViewById(R.id.dtmf_textview);
        String prv = editText.getText().toString();

        // getText().toString() does not return null, so the append branch is the one that runs.
        if (prv != null)
            editText.setText(prv + data);
        else
            editText.setText(data);
        Editable etext = editText.getText();
        // The selection is set at the end so the latest digit stays in view.
        Selection.setSelection(etext, etext.length());
    }

    /**
     * Only the ADDCALL and BLIND_TRANSFER request codes are handled. Each shows the chosen
     * contacts from Selected_data in a toast when the result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request codes are ContactsLaunchModeStates ordinals, matching the codes used when the
        // list was started.
        if (requestCode == GlobalData.ContactsLaunchModeStates.ADDCALL.ordinal()) {
            if (resultCode == RESULT_OK) {

                String selectedContacts = data.getStringExtra("Selected_data");
                Toast.makeText(this, getString(R.string.chosen_uri) + " " + selectedContacts, Toast.LENGTH_LONG).show();

            }
        } else if (requestCode == GlobalData.ContactsLaunchModeStates.BLIND_TRANSFER.ordinal()) {
            if (resultCode == RESULT_OK) {
                String selectedContacts = data.getStringExtra("Selected_data");
                Toast.makeText(this, getString(R.string.chosen_uri) + " " + selectedContacts, Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Opens the video call screen.
     */
    void handleMaximize() {

        Intent in = new Intent(this, VideoCallScreen.class);
        startActivity(in);

    }
    void handleVideoCall() {
        Intent intent = new Intent(this, VideoCallScreen.class);
        startActivity(intent);
    }

    /**
     * Opens chat for uriStr with INCALLSCREEN set to true, using the slide transition.
     */
    void handleChat(String uriStr) {
        Intent in = new Intent(this, Chat.class);
        Bundle b = new Bundle();
        b.putString("URI", uriStr);
        // The chat screen receives the target under URI and the in-call marker under INCALLSCREEN.
        b.putBoolean("INCALLSCREEN", true);
        in.putExtras(b);
        startActivity(in);
        // Must follow startActivity to apply to this transition.
        overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
    }

    /**
     * Refreshes the conference and video-request flags from the new intent. A video request shows
     * the dialog for the current call. An audio-conference intent picks the segments again, checks
     * the session, redraws and resumes the counter.
     */
    @Override
    public void onNewIntent(Intent intent) {

        Log.i(TAG, "OnNewIntent: action " + intent.getAction());

        // Both flags are read only when the intent has extras, and keep their old values
        // otherwise.
        if (intent.getExtras() != null) {
            isAudioConference = intent.getBooleanExtra("AUDIO_CONF", false);
            isIncomingVideoRequest = intent.getBooleanExtra("INCOMING_VIDEO_REQ", false);
        }
        // A request reaching the screen while it is resumed gets no onResume, so it is prompted here.
        if (intent.getBooleanExtra("INCOMING_VIDEO_REQ", false)) {
            // The dialog uses the call id of the current slot.
            showIncomingVideoRequestDialog(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }
        // An audio conference rebuilds the screen as onCreate does, with fromStart set so the next
        // onResume skips updateUI.
        if (isAudioConference) {
            updateSegmentIndex();
            if (CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId) == null) {
                Log.i(TAG, "Session is null hence returning");
                finish();
                return;
            }
            fromStart = true;
            updateData();
            startTime = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value;
            updateCallTime();
        }
        // The base call comes last, after the screen has been updated.
        super.onNewIntent(intent);
    }

    /**
     * Takes the current slot from segment 0 and puts the other slot back at segment 1. It rebuilds
     * with updateData, resets the video-call label unless video is ringing or connected, sets
     * video share from VsMap, and resumes the counter.
     */
    void updateUI() {
        Log.d(TAG, "Inside UpdateUi......");
        int present_calls = ApiUtils.getPresentCalls();
        // The slot on show is taken from segment 0, which overrides any earlier value.
        GlobalData.curSegCallIDIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
            return;
        }
        // With two calls the non-current slot is set to segment 1. A nonzero current slot means
        // slot 0 takes segment 1.
        if (present_calls > 1) {
            if (GlobalData.curSegCallIDIndex == 0) {
                ApiUtils.callinfo[1].segment_index = 1;
            } else
                ApiUtils.callinfo[0].segment_index = 1;
            ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
        } else {
            ApiUtils.callinfo[GlobalData.curSegCallIDIndex].segment_index = 0;
        }
        // updateData runs with the segments just set.
        updateData();
        int callIndex = ApiUtils.getCallidIndexBySegIndex(0);
        if (!ApiUtils.isValidIndex(callIndex)) {
            Log.i(TAG, "the index is invalid hence returing : " + callIndex);
            return;
        }
        CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[callIndex].callId);
        if (session == null) {
            Log.i(TAG, "the session onject is null hence returing ::::: ");
            return;
        }

        TextView v_call_text = (TextView) findViewById(R.id.incall_video_text);
        // While video is ringing or connected, the label is left unchanged.
        if (session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING || session.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
            Log.i(TAG, " icon changed to Stopping Video ::::: ");
        } else {
            v_call_text.setText(R.string.inc_video_call);
        }
        View videoShareView = findViewById(R.id.incall_video_share);
        // Two video shares dim the button. Otherwise a share to this remote that is still sending
        // out dims it. With several entries, the last one in map order decides.
        if (GlobalData.VsMap.size() == 2) {
            updateAlpha(videoShareView, 0.2f, 0.2f);
            videoShareView.setOnClickListener(null);
        } else {
            if (GlobalData.VsMap.size() > 0) {
                // Each entry overwrites the button state. For example, an outgoing entry followed
                // by an unrelated one leaves the button enabled.
                for (Map.Entry<Long, VsParam> e : GlobalData.VsMap.entrySet()) {
                    VsParam vs = e.getValue();
                    if (vs != null) {
                        if (session.getremoteUri().equals(vs.vsUri) && vs.vsProgressOut == true) {
                            updateAlpha(videoShareView, 0.2f, 0.2f);
                            videoShareView.setOnClickListener(null);
                        } else {
                            videoShareView.setBackgroundResource(R.drawable.cap_fing);
                            videoShareView.setOnClickListener(this);
                        }
                    }
                }
            } else {
                videoShareView.setBackgroundResource(R.drawable.cap_fing);
                videoShareView.setOnClickListener(this);
            }
        }
        // The counter resumes from the slot on show.
        startTime = ApiUtils.callinfo[GlobalData.curSegCallIDIndex].timer_value;
        updateCallTime();
    }

    /**
     * Applies theme colours and sets returnedFromVV unless the call is still in early media. It
     * reruns updateUI except right after onCreate, hides progress, reapplies capabilities and the
     * audio button, keeps the screen on over the lock screen, and shows or dismisses the video
     * request dialog by video state. Finally it chooses whether taps on the active area open the
     * remote-info card.
     */
    @Override
    protected void onResume() {

        super.onResume();

        Log.i(TAG, "Inside onResume");
        // The theme is applied first, so the redraws below use tinted drawables.
        updateUiWithSelectedThemeColor();
        CallSession session = null;
        if (ApiUtils.isValidIndex(GlobalData.curSegCallIDIndex)) {
            session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
        }

        // Returning to this screen in any state other than early media counts as having seen the
        // video screen.
        if (session != null) {
            if (session.getCurrentState() != CallSession.eCallState.CALL_STATE_EARLY_MEDIA) {
                returnedFromVV = true;
            } else {
                callStatus.setText(AppMain.mContext.getString(R.string.incall_connecting));
            }
        } else {
            returnedFromVV = true;
        }
        // Skipped once after onCreate or onNewIntent, which have just run updateData.
        if (!fromStart)
            updateUI();
        else
            fromStart = false;
        stopProgressBar();
        updateCapability();
        updateAudioButton(speaker_image);
        // Window flags are added on each resume.
        lockAcquire();
        Log.d(TAG, "session.getVideoState():" + (session != null ? session.getVideoState() : null));
        // A video call still ringing shows the request dialog again. Otherwise any open dialog is
        // closed.
        if (session != null  && session.getVideoState() == CallSession.eVideoState.VIDEO_RINGING)
        {
            showIncomingVideoRequestDialog(session.getSessionId());
        } else
        {
            if(alertDialogIncomingVideoRequest != null && alertDialogIncomingVideoRequest.isShowing())
            {
                alertDialogIncomingVideoRequest.dismiss();
                alertDialogIncomingVideoRequest = null;
            }

        }
        // The cost line and the remote-info card are not shown together. With more than one
        // session, the card is also turned off.
        if((session != null && session.isPSTNCall() ) && AppUtils.getInstance().getCallRate() != null){
            callCostText.setVisibility(View.VISIBLE);
            callCostText.setText(getString(R.string.cent_sign)+ AppUtils.getInstance().getCallRate()+"/"+getString(R.string.min));
            if(mRemoteInfoParentLayout!=null && mRemoteInfoParentLayout.getVisibility()==View.VISIBLE) {
                mRemoteInfoParentLayout.setVisibility(View.GONE);
            }
            activecallLL.setOnClickListener(null);
        }
        else if(CallbackHandler.call.mCallSessionList.size() > 1){
            // More than one session in the service list closes the card and removes its tap.
            if(mRemoteInfoParentLayout!=null && mRemoteInfoParentLayout.getVisibility()==View.VISIBLE) {
                mRemoteInfoParentLayout.setVisibility(View.GONE);
            }
            activecallLL.setOnClickListener(null);
        }
        else {
            // A single call without a cost gets the card toggle back.
            activecallLL.setOnClickListener(setInCallActiveLayoutListener());
        }
    }

	 
	 
	// Change with Theme Color
		private void updateUiWithSelectedThemeColor() {
			
			// Tints each button background and icon with the selected theme colour (0 to 9), along
			// with the labels. An unknown theme index leaves the drawables untinted and the labels
			// in colour c1.
			TextView muteTextView = (TextView) findViewById(R.id.incall_mute_text); 
			TextView speakerTextView = (TextView) findViewById(R.id.incall_speaker_text);
			TextView holdTextView = (TextView) findViewById(R.id.incall_hold_text);
			TextView videoTextView = (TextView) findViewById(R.id.incall_video_text);
			TextView addTextView = (TextView) findViewById(R.id.incall_add_text); 
			TextView transferTextView = (TextView) findViewById(R.id.incall_transfer_text);
		LinearLayout addCallLL = (LinearLayout) findViewById(R.id.incall_addcall);
		LinearLayout transferLL = (LinearLayout) findViewById(R.id.incall_transfer);
		
			 
			
			// Get All Drawables
            Drawable muteDrawable = mute_button.getBackground();
            Drawable speakerDrawable = speaker_button.getBackground();
            Drawable holdDrawable = hold_button.getBackground();
            Drawable dtmfDrawable = dtmf_button.getBackground();
            Drawable addCallDrawable = addCallLL.getBackground();
            Drawable mergeDrawable = merge_button.getBackground();
            Drawable splitDrawable = split_button.getBackground();
            Drawable swapDrawable = swap_button.getBackground();
            Drawable transferDrawable = transferLL.getBackground();
            Drawable vidOnOffDrawable = video_button.getBackground();
            Drawable chatOnOffDrawable = chatButtonLL.getBackground();
            
            // circle_button is tinted along with the button backgrounds.
            Drawable circleButtonDrawable= AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button);
            Drawable muteIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute);
            Drawable speakerIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_speaker);
            Drawable holdIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_hold);
            Drawable keypadIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_keypad);
            Drawable addCallIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_add_call);
            Drawable mergeIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_merge);
            Drawable swapIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_swap);
            Drawable splitIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_split);
            Drawable transferIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_transfer);
            Drawable vidOnOffIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video);
            Drawable chatOnOffIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_chat);
            
            // Default label colour, used when the theme index matches no case.
            int themeColor= AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
            
  
			// Apply theme color to backgrounds and icons
			switch (AppUtils.getSelectedThemeColor(AppMain.mContext)) {
			// Each case uses one theme colour for backgrounds, icons and labels.
			case 0:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_purple));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
				break;
			case 1:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_orange));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
				break;
			case 2:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_green));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
				break;

			case 3:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_pink));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
				
				break;

			case 4:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_sky_blue));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_sky_blue));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
				break;
			case 5:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
				break;
			case 6:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_brown));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_brown));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
				break;
			case 7:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_slate_gray));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain
								.getColorWithCompact(R.color.t_slate_gray));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
				break;
			case 8:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
				break;

			case 9:
				applyThemeColorToDrawable(muteDrawable, speakerDrawable,
						holdDrawable, dtmfDrawable, addCallDrawable,
						mergeDrawable, splitDrawable, swapDrawable,
						transferDrawable, vidOnOffDrawable, chatOnOffDrawable,
						circleButtonDrawable,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));

				applyThemeColorToIcons(muteIcon, speakerIcon, holdIcon,
						keypadIcon, addCallIcon, mergeIcon, swapIcon,
						splitIcon, transferIcon, vidOnOffIcon, chatOnOffIcon,
						AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
				themeColor=AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
				break;

			}
            
			// Set Drawables To Views				
		AppMain.rcsAppMain.setBackGroundToView(mute_button, muteDrawable);
		// The tinted backgrounds are set back on their buttons.
		AppMain.rcsAppMain.setBackGroundToView(speaker_button, speakerDrawable);
		AppMain.rcsAppMain.setBackGroundToView(hold_button, holdDrawable);
		AppMain.rcsAppMain.setBackGroundToView(dtmf_button, dtmfDrawable);
		AppMain.rcsAppMain.setBackGroundToView(addCallLL, addCallDrawable);
		AppMain.rcsAppMain.setBackGroundToView(transferLL, transferDrawable);
		AppMain.rcsAppMain.setBackGroundToView(video_button, vidOnOffDrawable);
		AppMain.rcsAppMain.setBackGroundToView(chatButtonLL, chatOnOffDrawable);			
		AppMain.rcsAppMain.setBackGroundToView(merge_button, mergeDrawable);
		AppMain.rcsAppMain.setBackGroundToView(split_button, splitDrawable);
		AppMain.rcsAppMain.setBackGroundToView(swap_button, swapDrawable);
		
			// Set New color to texts
		muteTextView.setTextColor(themeColor);							
		// All label texts take the same theme colour.
		speakerTextView.setTextColor(themeColor);
		holdTextView.setTextColor(themeColor);
		videoTextView.setTextColor(themeColor);
		addTextView.setTextColor(themeColor);
		transferTextView.setTextColor(themeColor);

	}
		

	// Apply new Theme Color to Drawables 
	private Drawable getDrawableAfterApplyThemeToDrawable(Drawable drawableToChange){
		
		// Tints the given drawable in place with a LightingColorFilter that uses the theme colour
		// as both multiply and add, and returns the same object. c1 is used for an unknown theme
		// index. For example, with colour (128,0,128) a black pixel becomes (128,0,128) and a
		// white one becomes (255,0,255) after clamping.
		int colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
		
		// Theme indexes 0 to 9 map to the named colours in the same order as
		// updateUiWithSelectedThemeColor.
		switch (AppUtils.getSelectedThemeColor(AppMain.mContext)) {
		case 0:

			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
			break;
		case 1:

			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
			break;	
		case 2:

			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
			break;	
		case 3:

			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
			break;
		case 4:

			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
			break;	

		case 5:
	
			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
			break;	
		case 6:
			
			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
			break;	
		case 7:
			
			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
			break;	
			case 8:
			
			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
			break;	
			case 9:
			
			colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
			break;
		}

		// Multiply and add use the same colour, so dark areas take the theme colour and light
		// areas are pushed towards full channels.
		drawableToChange.setColorFilter(new LightingColorFilter(	colorFilter,colorFilter ));
		return drawableToChange;
	}
	
	// Change with selected theme color	icons
	private void applyThemeColorToIcons(Drawable muteDrawable,Drawable speakerDrawable,Drawable holdDrawable,Drawable dtmfDrawable,Drawable addCallDrawable,Drawable mergeDrawable,Drawable splitDrawable,Drawable swapDrawable,Drawable transferDrawable,Drawable vidOnOffDrawable,Drawable chatOnOffDrawable,int colorFilter){
		// Applies one shared filter to the eleven icon drawables passed in, which are changed in
		// place.
		LightingColorFilter filter= new LightingColorFilter(colorFilter,colorFilter );
		
		muteDrawable.setColorFilter(filter);
		speakerDrawable.setColorFilter(filter);
		holdDrawable.setColorFilter(filter);
		dtmfDrawable.setColorFilter(filter);
		addCallDrawable.setColorFilter(filter);
		mergeDrawable.setColorFilter(filter);
		splitDrawable.setColorFilter(filter);
		swapDrawable.setColorFilter(filter);
		transferDrawable.setColorFilter(filter);
		vidOnOffDrawable.setColorFilter(filter);
		chatOnOffDrawable.setColorFilter(filter);
		
	}
	
	// Change with selected theme drawables	
	private void applyThemeColorToDrawable(Drawable muteBg,Drawable speakerBg,Drawable holdBg,Drawable dtmfBg,Drawable addcallBg,Drawable mergeBg,Drawable splitBg,Drawable SwapBg,Drawable transferBg,Drawable vidOnOffBg,Drawable chatOnOffBg,Drawable circledrawableBg,int colorFilter){
		
		// Applies one shared filter to the twelve background drawables, including circle_button,
		// which are changed in place.
		LightingColorFilter filter= new LightingColorFilter(colorFilter,colorFilter );
		// circle_button is tinted with the rest.
		circledrawableBg.setColorFilter(filter);
		muteBg.setColorFilter(filter);
		speakerBg.setColorFilter(filter);
		holdBg.setColorFilter(filter);
		dtmfBg.setColorFilter(filter);
		addcallBg.setColorFilter(filter);
		transferBg.setColorFilter(filter);
		mergeBg.setColorFilter(filter);
		splitBg.setColorFilter(filter);
		SwapBg.setColorFilter(filter);
		vidOnOffBg.setColorFilter(filter);
		chatOnOffBg.setColorFilter(filter);
		
	}
	
	
	
	
	 

	/**
	 * Keeps the screen on, ignores cheek presses, and shows over and dismisses the keyguard while
	 * this window is visible.
	 */
	void lockAcquire() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The flags are added to this activity's window only and stay set until removed or the
		// activity ends.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	
	/**
	 * Sets the current slot back to segment 0's, so the next onResume looks up the call that is on
	 * show.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "Inside onPause");
		
		//By default callIDindex shall be zero
		GlobalData.curSegCallIDIndex = ApiUtils.getCallidIndexBySegIndex(0);
		
	}

	/**
	 * Turns the proximity service on unless the device name matches the checked string, since
	 * onWindowFocusChanged handles those devices. It then passes slot 0's call id to
	 * startAudioQualityTimer.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// deviceName is read on each start and cleared in onStop.
		deviceName = AppUtils.getDeviceName();
        Log.d(TAG, "Getdevice Name:" + deviceName);

        // A null name counts as not matching, so the service is turned on.
        if(deviceName==null || !deviceName.contains("Samsung"))
       AppUtils.toggleService(AppMain.mContext, true);// Enable proximity
		
        startAudioQualityTimer(ApiUtils.callinfo[0].callId);
	}

    /**
     * Dismisses a pending video-request dialog and stops its tone. It turns proximity off for
     * devices other than the matched ones, and clears deviceName so focus changes stop toggling
     * until the next onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopAudioQualityTimer();
 

        // The tone is stopped only when a dialog was showing.
        if (alertDialogIncomingVideoRequest != null
                && alertDialogIncomingVideoRequest.isShowing()) {
            alertDialogIncomingVideoRequest.dismiss();
            ApiUtils.stopBusyTone();
            alertDialogIncomingVideoRequest = null;
        }
        
		// Mirrors onStart: the matched devices are left to onWindowFocusChanged.
		if(deviceName==null || !deviceName.contains("Samsung"))
        	AppUtils.toggleService(AppMain.mContext, false);// Disable proximity
		// With deviceName null, onWindowFocusChanged does nothing until the next onStart.
		deviceName = null;
    }

	/**
	 * Turns proximity off for every device, stops the counter loop and clears the static
	 * incallhandler, so call events stop reaching this instance. It also stops the hold tone if it
	 * is playing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Inside onDestroy");
		
		AppUtils.toggleService(AppMain.mContext, false);// Disable proximity
		// Removes the queued UPDATE_TIMER, which ends the redraw loop.
		mHandler.removeMessages(TimerModes.UPDATE_TIMER.ordinal());
		// After this, events posted to incallhandler find null.
		AppUtils.incallhandler=null;
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
				mp.reset();
			}
		}
        stopAudioQualityTimer();
       
	}



	/**
	 * For each in-call share recorded against this remote URI, fills the receive or send strip
	 * with its thumbnail (the mime icon if missing) and name, and shows it.
	 */
	public void UpdateIsView(String uri) {
		// An empty map leaves both strips as laid out.
		if (GlobalData.IsMap.size() > 0) {
			for (Map.Entry<Long, IsParam> entry : GlobalData.IsMap.entrySet()) {
				IsParam isp = entry.getValue();
				if (isp != null) {

					// isUri is compared with equals, so a share matches when its URI text equals
					// the given uri.
					if (true == isp.isInCall
							&& isp.isUri.equals(uri)) {

						// isType picks the strip: INCOMING uses the receive strip, and any other
						// type uses the send strip.
						if (isp.isType == GlobalData.INCOMING) {
							if (isp.thumbnailFilePath != null) {
								File imgFile = new File(isp.thumbnailFilePath);
								if (imgFile.exists()) {
									Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
											.getAbsolutePath());
									recvShareContactImage.setImageDrawable(null);
									recvShareContactImage.setImageBitmap(myBitmap);
								} else {
									recvShareContactImage
											.setImageResource(R.drawable.mime);
								}
							} else {
								recvShareContactImage.setImageResource(R.drawable.mime);
							}
							isRecvFileName.setText(isp.isName);
							recvShareContactLL.setVisibility(View.VISIBLE);
							recvShareContactLL.invalidate();
						} else {
							if (isp.thumbnailFilePath != null) {
								File imgFile = new File(isp.thumbnailFilePath);
								if (imgFile.exists()) {
									Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
											.getAbsolutePath());
									sendShareContactImage.setImageDrawable(null);
									sendShareContactImage.setImageBitmap(myBitmap);
								} else {
									sendShareContactImage
											.setImageResource(R.drawable.mime);
								}
							} else {
								sendShareContactImage.setImageResource(R.drawable.mime);
							}

							isSendFileName.setText(isp.isName);
							sendShareContactLL.setVisibility(View.VISIBLE);
							sendShareContactLL.invalidate();
						}
					}
				}
			}
		}

	}

	/**
	 * nanoTime is monotonic, so changes to the wall clock do not affect the counter.
	 * getElapsedTime is given this value.
	 */
	public void startTimer() {
		startTime = System.nanoTime();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "on Orientation" + newConfig.orientation);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

		}
	}

	

	/**
	 * Opens the file sender for a single URI with file selection. The type and launch mode are
	 * passed as ordinals.
	 */
	private void handleFileTransfer(String fsSendUri, GlobalData.LaunchMode launchModeType) {
		Log.i(TAG, "Inside handleFileTransfer ");
		Intent ft = new Intent(InCallScreen.this, SendFT.class);
		Bundle bFT = new Bundle();
		// FT_TYPE is the ordinal of ONEURI_FILESELECTION.
		bFT.putInt("FT_TYPE", GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal());
		bFT.putString("FT_URI", fsSendUri);
		bFT.putInt("FT_LAUNCH_MODE", launchModeType.ordinal());
		ft.putExtras(bFT);
		startActivity(ft);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	    super.onSaveInstanceState(outState);
	}



	/**
	 * Stores the proximity service from its local binder on connect, and clears it on disconnect.
	 */
	private class ServiceConn implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The binder must be the service's LocalBinder, or the cast throws ClassCastException.
			boundService = ((InCallProximityService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			boundService = null;
		}
	}
	

   
	public void startAudioQualityTimer(long callID) {
		if(callID <= 0) return;
		

		
	}
	
	public void stopAudioQualityTimer() {

	}

}
