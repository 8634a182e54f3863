/*
 * Runs the screen for an active video call on top of HsVideoSdkActivity. onCreate picks an entry
 * of ApiUtils.callinfo (vindex) and wires the mute, speaker, camera-switch, DTMF, stop-video and
 * end-call controls to CallbackHandler.call. Camera preview and remote video are attached to
 * TextureViews through the superclass, always passing line mLineId. Call events arrive on the
 * handler stored in AppUtils.incallvideohandler: each Message carries an eAppServiceState ordinal
 * in what, a callinfo index in arg1 and a CallSessionObject in obj, and several events remove the
 * views and finish. onPause detaches video and puts the SDK in background mode unless
 * isPauseHandled says the screen is finishing itself, and onResume reattaches it through
 * initVideo. A second handler, mHandler, refreshes the elapsed-time counter every REFRESH_RATE
 * milliseconds.
 */
package com.calmetix.imgtec.apps.call;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.hs.videosdk.HsVideoSdkActivity;
import com.hs.videosdk.HsVideoSdkAidlClient;
import com.hs.videosdk.HsVideoSdkMenu;

public class VideoCallScreen extends HsVideoSdkActivity implements View.OnClickListener {
	public static final String TAG = VideoCallScreen.class.getSimpleName();
	/**
	 * Values stored in MODE by getInitialOrientation and by the orientation listener set up in
	 * onCreate.
	 */
	static final int PORTRAIT_MODE = 0;
	static final int LANDSCAPE_MODE = 1;
	static int MODE;
	/**
	 * Static, so the value is shared by every instance of the screen. It records the action in
	 * progress, and handleVideoState reads it when a PAUSE_VIDEO_SUCCESS event arrives to decide
	 * whether to stop video, release the call or finish.
	 */
	public static eVideoCallState eVscallState;
	/**
	 * Camera id last given to SetCameraId. The camera-switch button toggles it between 0 and 1.
	 */
	static int id = 1;
	ImageView dtmf_icon;
	LinearLayout mute_button, speaker_button;
	ImageView mute_image, speaker_image, videoStop_image;
	/**
	 * Either 0 or 1, flipped by the incall_min button. It is static, so the last choice carries
	 * over into the next instance of the screen.
	 */
	static int maximize;
	static int mute;
	/**
	 * Set to 10 in onCreate before super.onCreate, which receives it. Every add, remove and camera
	 * call to the superclass passes this same line id.
	 */
	public static int mLineId;
	LinearLayout video_stop_button;
	
	static LinearLayout csCallLL;
	static LinearLayout csMessagingLL;
	static LinearLayout psAudioCallLL;
	static LinearLayout psMessagingLL;
	static LinearLayout psVideoCallLL;
	static LinearLayout videoShareLL;
	static LinearLayout imageShareLL;
	static LinearLayout fileTransferLL;
	static LinearLayout chatLL;
	static LinearLayout detailsLL;
	
	/**
	 * Delay in milliseconds between successive UPDATE_TIMER messages, so the counter text is
	 * rewritten ten times a second.
	 */
	final int REFRESH_RATE = 100;
	public Surface RemoteSurface = null;
	public Surface PreviewSurface = null;
	public SurfaceHolder RemoteHolder = null;
	public SurfaceHolder PreviewHolder = null;
	View dtmfViewLL = null;
	FrameLayout remoteLL = null;
	FrameLayout previewLL = null;
	SurfaceView remoteSurfaceView = null;
	SurfaceView previewSurfaceView = null;
	TextureView remote = null;
	TextureView preview = null;
	
	public static OrientationEventListener olistener;
	/**
	 * Set by firstVideoFrameDisplayed. initVideo consumes it and resets it to 0 after switching to
	 * the two-view layout.
	 */
	static int firstframe_displayed;
	private static Context context;
	TextView counter = null;
	View optionsLL = null;// Bottom RL in the call screen
	View capLL = null;// Top Capability LL in the call screen
	/**
	 * Index into ApiUtils.callinfo. It is -1 until onCreate resolves it, and every click, key and
	 * video path first checks it with ApiUtils.isValidIndex.
	 */
	int vindex = -1;
	boolean isDTMF = false;
	/**
	 * When true the options bar is INVISIBLE and the window is fullscreen; toggleOptions flips it.
	 * It starts false, so the first toggleOptions call in onCreate hides the bar.
	 */
	boolean isOptionsVisible = false;
	/**
	 * Set true just before this screen finishes itself, so the following onPause skips the pause
	 * teardown. onPause always clears it again.
	 */
	boolean isPauseHandled = false;
	/**
	 * Base value handed to ApiUtils.getElapsedTime. It is taken from the call's timer_value in
	 * initOptions, or from System.nanoTime when a fresh timer starts.
	 */
	long startTime = 0;
	/**
	 * Blocks repeated stop-video taps while a request is pending. STOP_VIDEO_FAILED and onDestroy
	 * clear it.
	 */
	boolean Operationperformed = false;
	int mStatsType = 0;
	int mMenuEnable = 0;
	HsVideoSdkMenu mHsMenu = null;
	HsVideoSdkAidlClient mConnectionMethods = null;
	/**
	 * Set to 1 by onPause after it removes both views. initVideo then re-adds the camera and
	 * remote views directly and clears it.
	 */
	int onPauseCalled = 0;
	/**
	 * These four fields hold the last type passed to the pause/resume callbacks. The posted
	 * runnables read the field when they run, not the argument.
	 */
	static int remotePauseType;
	static int sendPauseType;
	static int remoteResumeType;
	static int sendResumeType;
	/**
	 * Call mode recorded by initVideo. CALL_MODE_VIDEO_RECVONLY makes firstVideoFrameDisplayed and
	 * displayVideoCallScreen skip the local preview.
	 */
	public CallSession.eCallMode videoCallMode;
	/**
	 * Cancelled, if non-null, when START_VIDEO_FAILED arrives.
	 */
	Dialog videoRequest;

	/**
	 * Maps the default display's rotation onto MODE: ROTATION_0 and ROTATION_180 give
	 * PORTRAIT_MODE, and ROTATION_90 and ROTATION_270 give LANDSCAPE_MODE.
	 */
	public static void getInitialOrientation(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		switch (display.getRotation()) {
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
				MODE = PORTRAIT_MODE;
				Log.e("TAG", "**********getInitialOrientation *******ORIENTATION_PORTRAIT_NORMAL***********");
				break;
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				MODE = LANDSCAPE_MODE;
				Log.e("TAG", "**********getInitialOrientation*******ORIENTATION_LANDSCAPE_NORMAL***********");
				break;
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView. Doing it first also keeps it
		// ahead of any content set by the superclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLineId = 10;
		super.onCreate(savedInstanceState, mLineId);
		// Without the call service there is no session to display, so the screen closes before
		// inflating its layout.
		if (null == CallbackHandler.call) {
			finish();
			return;
		}
		setContentView(R.layout.incallvideoscreen);
		
		mute_button = (LinearLayout) findViewById(R.id.incall_video_mute);
		AppMain.rcsAppMain.setBackGroundToView(mute_button, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.circle_button));
		video_stop_button = (LinearLayout) findViewById(R.id.incall_video_stop);
		
		mute_image = (ImageView) findViewById(R.id.incall_mute_image);
		videoStop_image = (ImageView) findViewById(R.id.incall_hold_image);
		context = this;
		Log.i(TAG, "ENTER ON CREATE .........................");
		if (null != CallbackHandler.call) {
			CallbackHandler.call.setContext(getApplicationContext());
			
			// Starts from the globally current call index. The index is validated before callinfo
			// is indexed with it.
			vindex = GlobalData.getCurrentCallIdIndex();
			if (!ApiUtils.isValidIndex(vindex)) {
				Log.i(TAG, "the index is invalid hence returing : " + vindex);
				finish();
				return;
			}
			CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[vindex].callId);
			if (null == session) {
				Log.i(TAG, "Session is null hence returning");
				finish();
				return;
			}
			// With two calls present, the current call is swapped for the other slot when it has
			// no video or is held. For example, vindex 0 with VIDEO_NONE becomes 1, and 1 becomes
			// 0. The new index and its session are then validated again.
			int pCalls = ApiUtils.getPresentCalls();
			if (pCalls > 1) {
				Log.i(TAG, "session.getVideoState()" + session.getVideoState());
				if (session.getVideoState() == CallSession.eVideoState.VIDEO_NONE || session.getCurrentState() == CallSession.eCallState.CALL_STATE_HELD) {
					if (0 == vindex)
						vindex = 1;
					else
						vindex = 0;
				}
				if (!ApiUtils.isValidIndex(vindex)) {
					Log.i(TAG, "the index is invalid hence returing : " + vindex);
					finish();
					return;
				}
				
				session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[vindex].callId);
				if (null == session) {
					Log.i(TAG, "Session is null hence returning");
					finish();
					return;
				}
			} else if (pCalls == 0) {
				Log.i(TAG, "No Calls are present");
				finish();
				return;
			}
			showVideoPreviewFullScreen(mLineId, 1);
			getInitialOrientation(getApplicationContext());
			// Needs setContentView to have run, because it looks up every control. It also starts
			// or continues the call timer for this index.
			initOptions(vindex);
			// Restores the mute button to match a call that was already muted before this screen
			// opened.
			if (true == session.isMuted()) {
				mute_button.setSelected(true);
				AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
			}
			// Degrees from 45 to 134 and from 225 to 314 count as landscape; everything else
			// counts as portrait. For example, 90 gives landscape while 10 and 180 give portrait.
			// The ORIENTATION_UNKNOWN value of -1, reported when the device lies flat, falls into
			// the portrait branch.
			olistener = new OrientationEventListener(getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
				@Override
				public void onOrientationChanged(int degree) {
					if ((degree < 315 && degree >= 45) && !(degree < 225 && degree >= 135)) {
						if (LANDSCAPE_MODE != MODE) {
							Log.i("TAG", "**********LANDSCAPE MODE ***444444*******" + degree);
						}
						MODE = LANDSCAPE_MODE;
					} else {
						if (MODE != PORTRAIT_MODE) {
							Log.i("TAG", "**********PORTRAIT MODE ***444444*******" + degree);
						}
						MODE = PORTRAIT_MODE;
					}
				}
			};
			olistener.enable();
			
			// Registered globally so the call layer can post events to this screen; onDestroy
			// clears it. UPDATE_AUDIO_BUTTON is handled first because it needs no session object.
			AppUtils.incallvideohandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == CallbackHandler.eAppServiceState.UPDATE_AUDIO_BUTTON.ordinal()) {
						updateAudioButton(speaker_image);
						return;
					}
					
					CallSessionObject session = new CallSessionObject();
					session = (CallSessionObject) msg.obj;
					if (null == session) {
						Log.i(TAG, " Session object is null hence returning ");
						return;
					} else {
						Log.i(TAG, "in handler " + msg.arg1);
					}
					// arg1 is only validated here. The call ids used in the switch below come from
					// vindex.
					int curindex = msg.arg1;
					
					long CallID;
					if (!ApiUtils.isValidIndex(curindex)) {
						Log.i(TAG, " Invalid index hence returing ::::::::::: ");
						return;
					}
					CallID = session.sessionId;
					// msg.what must be a valid eAppServiceState ordinal; any other value makes
					// this array lookup throw.
					CallbackHandler.eAppServiceState eState = CallbackHandler.eAppServiceState.values()[msg.what];
					Log.i(TAG, "current index ::::::::::::;curindex " + curindex);
					Log.i(TAG, "call id index ::::::::::::;CallID " + CallID);
					Log.i(TAG, "::::::::::::;GlobalData.curSegCallIDIndex " + GlobalData.curSegCallIDIndex);
					Log.i(TAG, "serviceState[msg.what] is :::::::::::::::::: " + eState);
					switch (eState) {
						// Completes the release only when no audio in-call handler is registered,
						// then removes both views. isPauseHandled is set before finish so onPause
						// does not put the SDK into background mode.
						case ENDCALL:
							Log.i(TAG, "ENDCALL ::::::::::::;");
							if (null == AppUtils.incallhandler)
								CallbackHandler.call.releaseComplete(ApiUtils.callinfo[vindex].callId, true);
							Log.i(TAG, "ENDCALL Removing CAmera and remote views");
							RemoveVideoCameraView(mLineId, preview);
							RemoveVideoRemoteView(mLineId, remote);
							isPauseHandled = true;
							finish();
							break;
						
						case CONF_START:
							Log.i(TAG, "CONF_START ::::::::::::;");
							break;
						case CONF_SPLIT:
							Log.i(TAG, "CONF_END ::::::::::::;");
							break;
						case UNMUTE_SUCCESS:
							Log.i(TAG, "UNMUTE_SUCCESS ::::::::::::;");
							AppUtils.showImage(mute_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute)));
							
							break;
						case SWITCH_SUCCESS:
							Log.i(TAG, "SWITCH_SUCCESS ::::::::::::;");
							break;
						case MUTE_SUCCESS:
							Log.i(TAG, "MUTE_SUCCESS ::::::::::::;");
							AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
							break;
						case UPDATE_CALL_CONNECTED_UI:
							Log.i(TAG, "UPDATE_CALL_CONNECTED_UI ::::::::::::;");
							break;
						// Hides an open keypad and detaches the video. It also records STATE_HELD,
						// so a later PAUSE_VIDEO_SUCCESS makes handleVideoState finish the screen.
						case STATE_HELD:
							Log.i(TAG, "STATE_HELD ::::::::::::;");
							eVscallState = eVideoCallState.STATE_HELD;
							if (true == isDTMF) {
								isDTMF = false;
								dtmfViewLL.setVisibility(View.GONE);
								dtmfViewLL.invalidate();
							}
							RemoveVideoCameraView(mLineId, preview);
							RemoveVideoRemoteView(mLineId, remote);
							break;
						
						case START_VIDEO_REQUEST:
							Log.i(TAG, "START_VIDEO_REQUEST ::::::::::::;");
							break;
						case START_VIDEO_FAILED:
							if (null != videoRequest)
								videoRequest.cancel();
							break;
						// Re-enables the stop-video button after a failed request.
						case STOP_VIDEO_FAILED:
							Operationperformed = false;
							break;
						case START_VIDEO_SUCCESS:
							Log.i(TAG, "START_VIDEO_SUCCESS ::::::::::::;");
							break;
						// Video has ended on this call, so the notification returns to the
						// CALL_PROGRESS form for the session and the screen closes.
						case STOP_VIDEO:
						case STOP_VIDEO_SUCCESS:
							Log.i(TAG, "STOP_VIDEO ::::::::::::;");
							RemoveVideoCameraView(mLineId, preview);
							RemoveVideoRemoteView(mLineId, remote);
							Log.i(TAG, "on Stop Press 2222");
							eVscallState = eVideoCallState.NONE;
							NotificationMgr.getInstance(getApplicationContext()).showCallNotification(CallbackHandler.NotificationStates.CALL_PROGRESS, session.sessionId);
							isPauseHandled = true;
							finish();
							break;
						// Marks STOP_VIDEO and detaches the views. The next PAUSE_VIDEO_SUCCESS
						// then sends stopVideoRequest and finishes through handleVideoState.
						case BATTERY_DOWN:
							Log.i(TAG, "BATTERY_DOWN...");
							eVscallState = eVideoCallState.STOP_VIDEO;
							RemoveVideoCameraView(mLineId, preview);
							RemoveVideoRemoteView(mLineId, remote);
							break;
						case PAUSE_VIDEO_SUCCESS:
							Log.i(TAG, "PAUSE_VIDEO_SUCCESS...");
							handleVideoState(session);
							break;
						case DISCARD_SCREEN:
							Log.i(TAG, "DISCARD_SCREEN...");
							isPauseHandled = true;
							finish();
							break;
					}
				}
			};
			
			// The wake lock uses the flag value held in field. The keyguard lock, tagged with TAG,
			// is later toggled by enableDiableKeyGuard.
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(field, getLocalClassName());
			lock = ((KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock(TAG);
			super.SetCameraId(mLineId, 0);
			super.showVideoFullScreen(mLineId, 1);
			// isOptionsVisible starts false, so this first call hides the options bar and switches
			// the window to fullscreen.
			toggleOptions();
			updateAudioButton(speaker_image);
			NotificationMgr.getInstance(getApplicationContext()).showCallNotification(CallbackHandler.NotificationStates.CALL_PROGRESS, session.getSessionId());
			Log.i(TAG, "EXIT ON CREATE .........................");
		} else {
			finish();
		}
	}
	
	@Override protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Sets this activity as the click listener for the keypad and the call controls, caches the
	 * capability layouts in static fields, and then starts the call timer. cindex must already be
	 * a valid callinfo index.
	 */
	void initOptions(int cindex) {
		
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
		
		findViewById(R.id.incall_video_mute).setOnClickListener(this);
		findViewById(R.id.incall_min).setOnClickListener(this);
		findViewById(R.id.incall_video_stop).setOnClickListener(this);
		findViewById(R.id.incall_video_end).setOnClickListener(this);
		findViewById(R.id.incall_video_dtmf).setOnClickListener(this);
		findViewById(R.id.remote_surface).setOnClickListener(this);
		findViewById(R.id.dtmf_end).setOnClickListener(this);
		findViewById(R.id.incall_camera_switch).setOnClickListener(this);
		mute_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
		
		videoStop_image.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video_stop));
		speaker_button = (LinearLayout) findViewById(R.id.incall_video_speaker);
		speaker_image = (ImageView) findViewById(R.id.incall_speaker_image);
		speaker_button.setOnClickListener(this);
		dtmfViewLL = findViewById(R.id.incallv_dtmfLL);
		dtmf_icon = (ImageView) findViewById(R.id.incall_video_dtmf_icon);
		
		optionsLL = findViewById(R.id.incall_video_options_layout);
		optionsLL.setOnClickListener(this);
		
		capLL = findViewById(R.id.cntCap_layout);
		csCallLL = (LinearLayout) findViewById(R.id.cntCap_csCall);
		csMessagingLL = (LinearLayout) findViewById(R.id.cntCap_csSms);
		psAudioCallLL = (LinearLayout) findViewById(R.id.cntCap_audio);
		psMessagingLL = (LinearLayout) findViewById(R.id.cntCap_msg);
		psVideoCallLL = (LinearLayout) findViewById(R.id.cntCap_video);
		videoShareLL = (LinearLayout) findViewById(R.id.cntCap_vs);
		imageShareLL = (LinearLayout) findViewById(R.id.cntCap_is);
		fileTransferLL = (LinearLayout) findViewById(R.id.cntCap_ft);
		chatLL = (LinearLayout) findViewById(R.id.cntCap_chat);
		detailsLL = (LinearLayout) findViewById(R.id.cntCap_Arw2);
		counter = (TextView) findViewById(R.id.videoelapsedTime);
		// A timer_value of 0 makes updateCallTime start a new timer. Any other value is reused as
		// the base, so the counter continues from it.
		startTime = ApiUtils.callinfo[cindex].timer_value;
		updateCallTime();
	}
	
	/**
	 * START_TIMER makes mHandler reset startTime to System.nanoTime before it begins ticking.
	 * UPDATE_TIMER keeps the stored base.
	 */
	void updateCallTime() {
		if (startTime == 0)
			mHandler.sendEmptyMessage(InCallScreen.TimerModes.START_TIMER.ordinal());
		else
			mHandler.sendEmptyMessage(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
	}
	
	Dialog incomingCallDialog;
	
	/**
	 * Builds a dialog for another incoming call with video, audio and reject actions. A missing
	 * session simply skips the dialog.
	 */
	void showIncomingCallDialog(final long CallID) {
		CallSession session = CallbackHandler.call.getSessionById(CallID);
		if (null == session) {
			return;
		}
		incomingCallDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		incomingCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		incomingCallDialog.setContentView(R.layout.incoming_call_dialog);
		incomingCallDialog.setCancelable(true);
		Log.i(TAG, "222");
		View pic = incomingCallDialog.findViewById(R.id.icdphoto);
		TextView nameView = (TextView) incomingCallDialog.findViewById(R.id.icdprof_name);
		
		ContactInfo contInfo = CallbackHandler.contact.getContactByUri(session.getremoteUri());
		if (null != contInfo) {
			nameView.setText(contInfo.displayName);
			// Without presence the photo comes from the stored contact bytes. With presence it
			// comes from the presence portrait, or the default image when no presence data exists.
			if (!GlobalData.getIsPresence())
				AppUtils.setContactImageBytesToView(pic, contInfo.contactPhotoBytes);
			else {
				if (contInfo.presence != null)
					AppUtils.setImageOfView(pic, contInfo.presence.portraitIcon);
				else
					pic.setBackgroundResource(R.drawable.default_cnt);
			}
		} else {
			nameView.setText(session.getremoteDisplayName());
			pic.setBackgroundResource(R.drawable.default_cnt);
		}
		
		// 0 for audio-only calls and 1 otherwise. The video answer button is wired only when the
		// value is 1.
		final int videoFlag = (session.getCallMode() == CallSession.eCallMode.CALL_MODE_AUDIO) ? 0 : 1;
		
		ImageView call_video = (ImageView) incomingCallDialog.findViewById(R.id.icdvideo);
		if (1 == videoFlag) {
			
			call_video.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Log.i(TAG, "The audio_call clicked :::: ");
					
					int index1 = GlobalData.getCallIdIndex(CallID);
					Log.i(TAG, "The audio_call clicked index :::: " + index1);
					long callid2 = 0;
					if (0 == index1)
						callid2 = ApiUtils.callinfo[1].callId;
					else
						callid2 = ApiUtils.callinfo[0].callId;
					
					Log.i(TAG, "The callid2  :::: " + callid2);
					Log.i(TAG, "The CallID  :::: " + CallID);
					if (session.getHeldState() == CallSession.eHeldState.HELD_NONE || session.getHeldState() == CallSession.eHeldState.HELD_REMOTE)
						CallbackHandler.call.answerCall(CallID, true, 3); // video call
					else
						CallbackHandler.call.answerCall(CallID, true, 3); // video call
					incomingCallDialog.dismiss();
				}
			});
			call_video.setBackgroundResource(R.drawable.incoming_dfvcall);
		}
		View call = incomingCallDialog.findViewById(R.id.icdaudio);
		call.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Log.i(TAG, "The audio_call clicked :::: ");
				
				int index1 = GlobalData.getCallIdIndex(CallID);
				Log.i(TAG, "The audio_call clicked index :::: " + index1);
				long callid2 = 0;
				if (0 == index1)
					callid2 = ApiUtils.callinfo[1].callId;
				else
					callid2 = ApiUtils.callinfo[0].callId;
				
				Log.i(TAG, "The callid2  :::: " + callid2);
				Log.i(TAG, "The CallID  :::: " + CallID);
				if (session.getHeldState() == CallSession.eHeldState.HELD_NONE || session.getHeldState() == CallSession.eHeldState.HELD_REMOTE)
					CallbackHandler.call.answerCall(CallID, false, CallSession.eCallMode.CALL_MODE_AUDIO.ordinal());
				else
					CallbackHandler.call.answerCall(CallID, false, CallSession.eCallMode.CALL_MODE_AUDIO.ordinal());
				incomingCallDialog.dismiss();
			}
		});
		
		View reject = incomingCallDialog.findViewById(R.id.icdreject);
		reject.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Log.i(TAG, "The audio_call clicked :::: ");
				// Rejects the incoming call through releaseCall, with its third argument true
				// where the end-call buttons pass false.
				CallbackHandler.call.releaseCall(ApiUtils.activeAOR, CallID, true, 0, 4096);
				incomingCallDialog.dismiss();
			}
		});
		incomingCallDialog.show();
	}
	
	Dialog videoshareRequest;
	
	/**
	 * Unlike showIncomingCallDialog, a missing session here finishes the whole screen. Accept and
	 * reject send startVideoResponse with different codes, 518 and 519.
	 */
	void showVideoShareRequestDialog(final long CallID) {
		CallSession session = CallbackHandler.call.getSessionById(CallID);
		if (null == session) {
			finish();
			return;
		}
		videoshareRequest = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		videoshareRequest.requestWindowFeature(Window.FEATURE_NO_TITLE);
		videoshareRequest.setContentView(R.layout.incoming_video_request);
		videoshareRequest.setCancelable(true);
		Log.i(TAG, "222");
		TextView title = (TextView) videoshareRequest.findViewById(R.id.ivrTitle);
		title.setText(getString(R.string.incoming_video_request));
		TextView nameView = (TextView) videoshareRequest.findViewById(R.id.ivrprof_name);
		nameView.setText(session.getremoteDisplayName());
		
		View accept = videoshareRequest.findViewById(R.id.ivraccept);
		accept.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Log.i(TAG, "The audio_call clicked :::: ");
				CallbackHandler.call.startVideoResponse(CallID, 518, 3);
				videoshareRequest.dismiss();
			}
		});
		
		View reject = videoshareRequest.findViewById(R.id.ivrreject);
		reject.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Log.i(TAG, "The audio_call clicked :::: ");
				CallbackHandler.call.startVideoResponse(CallID, 519, 3);
				videoshareRequest.dismiss();
			}
		});
		videoshareRequest.show();
	}
	
	@Override public void onClick(View view) {
		// Every click first re-resolves the session. With an invalid index or missing session
		// nothing happens, including for the end-call buttons.
		if (!ApiUtils.isValidIndex(vindex)) {
			Log.i(TAG, "the index is invalid hence returing : " + vindex);
			return;
		}
		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[vindex].callId);
		if (null == session) {
			Log.i(TAG, "the session object is null hence returing ::::: ");
			return;
		}
		Log.i(TAG, "the callid is :::::::::::::::::; " + ApiUtils.callinfo[vindex].callId);
		
		switch (view.getId()) {
			// The icon and selection state change before the mute request is sent. MUTE_SUCCESS
			// and UNMUTE_SUCCESS repaint the icon again when the result arrives.
			case R.id.incall_video_mute:
				Log.i(TAG, "the mute state is :::::::::::: " + session.isMuted());
				if (true == session.isMuted()) {
					AppUtils.showImage(mute_image, getDrawableAfterApplyThemeToDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute)));
					mute_button.setSelected(false);
					CallbackHandler.call.unmuteCall(ApiUtils.callinfo[vindex].callId);
				} else {
					AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
					mute_button.setSelected(true);
					CallbackHandler.call.muteCall(ApiUtils.callinfo[vindex].callId);
				}
				break;
			case R.id.remote_surface:
				toggleOptions();
				break;
			case R.id.incall_min:
				Log.i(TAG, "the max :::::::::::: ");
				// When maximize is 0 the full-screen flag 1 is sent and maximize becomes 1. The
				// next tap sends 0 and resets maximize to 0.
				if (0 == maximize) {
					((ImageView) view).setImageResource(R.drawable.icon_min);
					super.showVideoFullScreen(mLineId, 1);
					maximize = 1;
				} else {
					((ImageView) view).setImageResource(R.drawable.icon_max);
					super.showVideoFullScreen(mLineId, 0);
					maximize = 0;
				}
				break;
			// Both views are detached before releaseCall so the SDK stops rendering into them. The
			// same sequence serves the keypad's end button.
			case R.id.incall_video_end:
				eVscallState = eVideoCallState.RELEASE_CALL;
				RemoveVideoCameraView(mLineId, preview);
				RemoveVideoRemoteView(mLineId, remote);
				eVscallState = eVideoCallState.NONE;
				CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[vindex].callId, false, 0, 4096);
				finish();
				
				break;
			case R.id.incall_camera_switch:
				// Do camera switch
				Log.i(TAG, "In camrea switchhhhhh");
				// Reads the active camera from the superclass. The value 0 switches to 1, and any
				// other value switches back to 0.
				id = super.GetCameraId(mLineId);
				if (id == 0) {
					Log.i(TAG, "In camrea switchhhhhh 00000000000000000");
					id = 1;
					super.SetCameraId(mLineId, id);
				} else {
					id = 0;
					Log.i(TAG, "In camrea switchhhhhh 1111111111111111111");
					super.SetCameraId(mLineId, id);
				}
				break;
			case R.id.incall_video_speaker:
				switchAudioModes();
				break;
			// Closing the keypad is always allowed, but opening it requires a call that is not
			// held. The icon is rotated 180 degrees while the keypad is open.
			case R.id.incall_video_dtmf:
				if (true == isDTMF) {
					isDTMF = false;
					dtmf_icon.setRotation(0);
					dtmfViewLL.setVisibility(View.GONE);
					dtmfViewLL.invalidate();
				} else {
					if (session.getHeldState() == CallSession.eHeldState.HELD_NONE) {
						isDTMF = true;
						dtmf_icon.setRotation(180);
						dtmfViewLL.setVisibility(View.VISIBLE);
						dtmfViewLL.invalidate();
					}
				}
				break;
			case R.id.dtmf_hide:
				isDTMF = false;
				dtmfViewLL.setVisibility(View.GONE);
				dtmfViewLL.invalidate();
				break;
			case R.id.incall_video_stop:
				// A pending stop request shows a toast instead of sending again. On success the
				// STOP_VIDEO_SUCCESS event finishes the screen.
				if (true == Operationperformed) {
					Toast.makeText(this, getString(R.string.processing_pls_wait), Toast.LENGTH_SHORT).show();
					return;
				}
				Operationperformed = true;
				Log.i(TAG, "on Stop Press 1111");
				CallbackHandler.call.stopVideoRequest(ApiUtils.callinfo[vindex].callId);
				break;
			// Each key appends its character to the keypad field, plays a local tone and sends the
			// DTMF event. Digits use their own value as the tone index, while '*' uses 10 and '#'
			// uses 11.
			case R.id.dtmfone:
				setData("1");
				AppMain.mToneGenerator.playTone(1);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '1');
				break;
			case R.id.dtmftwo:
				AppMain.mToneGenerator.playTone(2);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '2');
				setData("2");
				break;
			case R.id.dtmfthree:
				setData("3");
				AppMain.mToneGenerator.playTone(3);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '3');
				break;
			case R.id.dtmffour:
				setData("4");
				AppMain.mToneGenerator.playTone(4);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '4');
				break;
			case R.id.dtmffive:
				setData("5");
				AppMain.mToneGenerator.playTone(5);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '5');
				break;
			case R.id.dtmfsix:
				setData("6");
				AppMain.mToneGenerator.playTone(6);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '6');
				break;
			case R.id.dtmfseven:
				setData("7");
				AppMain.mToneGenerator.playTone(7);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '7');
				break;
			case R.id.dtmfeight:
				setData("8");
				AppMain.mToneGenerator.playTone(8);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '8');
				break;
			case R.id.dtmfnine:
				setData("9");
				AppMain.mToneGenerator.playTone(9);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '9');
				break;
			case R.id.dtmfzero:
				setData("0");
				AppMain.mToneGenerator.playTone(0);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '0');
				break;
			case R.id.dtmfstar:
				setData("*");
				AppMain.mToneGenerator.playTone(10);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '*');
				break;
			case R.id.dtmfhash:
				setData("#");
				AppMain.mToneGenerator.playTone(11);
				CallbackHandler.call.sendDtmfEvent(ApiUtils.callinfo[vindex].callId, '#');
				break;
			case R.id.dtmf_end:
				eVscallState = eVideoCallState.RELEASE_CALL;
				RemoveVideoCameraView(mLineId, preview);
				RemoveVideoRemoteView(mLineId, remote);
				eVscallState = eVideoCallState.NONE;
				CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[vindex].callId, false, 0, 4096);
				finish();
				break;
		}
	}
	
	/**
	 * The background is always set to icon_bt_bg. A device mode other than the four checked leaves
	 * the previous icon image in place.
	 */
	void updateAudioButton(ImageView audio_image) {
		ImgSettings.eAudioType state = CallbackHandler.audiomgr.getCurrentAudioDeviceMode();
		audio_image.setActivated(true);
		audio_image.setBackgroundResource(R.drawable.icon_bt_bg);
		if (state == ImgSettings.eAudioType.HEADSET)
			audio_image.setImageResource(R.drawable.inc_headset);
		else if (state == ImgSettings.eAudioType.SPEAKER)
			audio_image.setImageResource(R.drawable.inc_speaker_on);
		else if (state == ImgSettings.eAudioType.BT_HEADSET)
			audio_image.setImageResource(R.drawable.inc_bluetooth);
		else if (state == ImgSettings.eAudioType.HANDSET)
			audio_image.setImageResource(R.drawable.inc_handset);
	}
	
	/**
	 * Bluetooth connected with no wired headset during a video call toggles between speaker and
	 * Bluetooth; for example SPEAKER becomes BT_HEADSET, and BT_HEADSET or HANDSET becomes
	 * SPEAKER. Bluetooth with a wired headset, or with no video call, opens a picker. Without
	 * Bluetooth, a wired headset toggles speaker and headset. With neither, a video call forces
	 * the speaker, while other calls toggle speaker and handset.
	 */
	void switchAudioModes() {
		// Check if BT_Device is connected
		if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
			if (!CallbackHandler.audiomgr.isWiredHeadsetPluggedIn() && CallbackHandler.isVideoCallInProgress()) {
				if (CallbackHandler.isVideoCallInProgress()) {
					// While video call in progress only toggling bt / speaker
					// needed
					if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER)
						CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
					else
						CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
					updateAudioButton(speaker_image);
				}
			} else {
				// Let the user pick the audio device
				CharSequence lstAudioModes[] = new CharSequence[] { "Speaker", "Headset", "Bluetooth" };
				CharSequence lstAudioModes2[] = new CharSequence[] { "Speaker", "Handset", "Bluetooth" };
				
				// The second entry reads Headset when a wired headset is plugged in and Handset
				// otherwise. The click handler re-checks the headset so the chosen mode matches
				// the label.
				CharSequence itemsList[] = lstAudioModes;
				if (!CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
					itemsList = lstAudioModes2;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(itemsList, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int item) {
						// The item index follows the list order: 0 is speaker, 1 is headset or
						// handset, and 2 is Bluetooth.
						if (item == 0) // Speaker
							CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
						else if (item == 1) // Headset or Handset
						{
							if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
								CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
							else
								CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
						} else if (item == 2) // Bluetooth
							CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
						
						updateAudioButton(speaker_image);
					}
				});
				builder.create().show();
			}
		} else if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn()) {
			if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER)
				CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr.getDefaultAudioMode());
			else
				CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
			updateAudioButton(speaker_image);
		} else {
			if (CallbackHandler.isVideoCallInProgress()) {
				// During a video call the audio goes to the speaker
				CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
				updateAudioButton(speaker_image);
			} else {
				if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER)
					CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr.getDefaultAudioMode());
				else
					CallbackHandler.audiomgr.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr.getDefaultAudioMode());
				updateAudioButton(speaker_image);
			}
		}
	}
	
	/**
	 * Appends one keypad character and moves the cursor to the end, so the newest digit stays in
	 * view.
	 */
	private void setData(String data) {
		final EditText text = (EditText) findViewById(R.id.dtmf_textview);
		final String prevData = text.getText().toString();
		if (prevData != null)
			text.setText(prevData + data);
		else
			text.setText(data);
		Editable etext = text.getText();
		Selection.setSelection(etext, etext.length());
	}
	
	/**
	 * Alternates the options bar between VISIBLE and INVISIBLE and swaps the fullscreen window
	 * flags to match. The capability layout stays GONE in both states.
	 */
	public void toggleOptions() {
		Log.i(TAG, "In toggleOptionsssssssssssssssssssssssssssssssssss");
		if (true == isOptionsVisible) {
			isOptionsVisible = false;
			optionsLL.setVisibility(View.VISIBLE);
			capLL.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			isOptionsVisible = true;
			optionsLL.setVisibility(View.INVISIBLE);
			capLL.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		optionsLL.invalidate();
		capLL.invalidate();
	}
	
	/**
	 * Counts key-down events for the headset button during one press, including auto-repeats.
	 * onKeyUp resets it.
	 */
	int keyDownCount = 0;
	
	/**
	 * Key code 189 is handled the same way as the headset hook. With fewer than 2 key-down events,
	 * a short press, the release toggles mute. With 2 or more, a long press, it releases the call.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case 189: {
				
				if (!ApiUtils.isValidIndex(vindex)) {
					Log.i(TAG, "the index is invalid hence returing : " + vindex);
					keyDownCount = 0;
					return true;
				}
				CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[vindex].callId);
				if (keyDownCount < 2) {
					// Without a session there is nothing to mute, as in onClick.
					if (null == session) {
						Log.i(TAG, "the session object is null hence returing ::::: ");
					} else if (true == session.isMuted()) {
						AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute));
						mute_button.setSelected(false);
						CallbackHandler.call.unmuteCall(ApiUtils.callinfo[vindex].callId);
					} else {
						AppUtils.showImage(mute_image, AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute_sel));
						mute_button.setSelected(true);
						CallbackHandler.call.muteCall(ApiUtils.callinfo[vindex].callId);
					}
				} else if (keyDownCount >= 2) {
					CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[vindex].callId, false, 0, 4096);
				}
				keyDownCount = 0;
				return true;
			}
			
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * From the second key-down of one press, each repeat calls releaseCall. For example, a press
	 * that repeats twice reaches counts 1, 2 and 3, releasing at 2 and 3 and again on key-up.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case 189: {
				keyDownCount++;
				if (keyDownCount >= 2) {
					if (!ApiUtils.isValidIndex(vindex)) {
						Log.i(TAG, "the index is invalid hence returing : " + vindex);
						return true;
					}
					CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[vindex].callId, false, 0, 4096);
				}
				return true;
			}
			// Volume keys go to the app's audio manager and return true, so the default volume
			// handling does not run.
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				CallbackHandler.audiomgr.handleVolumeChange(keyCode);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Acquires the wake lock only when the screen is off.
	 */
	private void acquireScreenLock() {
		if (!powerManager.isScreenOn()) {
			wakeLock.acquire();
		}
	}
	
	/**
	 * Left empty without calling super, so the back key does not finish the screen.
	 */
	@Override public void onBackPressed() {
	}
	
	/**
	 * Releasing a wake lock that is not held would throw, hence the isHeld check.
	 */
	private void releaseLock() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	/**
	 * When the pause does not come from this screen finishing itself, it marks PAUSE_VIDEO,
	 * detaches both views, switches the SDK to background mode and sets onPauseCalled so onResume
	 * re-adds the views. The keyguard is re-enabled and the wake lock released on every pause.
	 */
	@Override public void onPause() {
		Log.i(TAG, "Inside onPause");
		olistener.disable();
		if (!isPauseHandled) {
			Log.i(TAG, "isPauseHandled is false....");
			eVscallState = eVideoCallState.PAUSE_VIDEO;
			RemoveVideoCameraView(mLineId, preview);
			RemoveVideoRemoteView(mLineId, remote);
			CallbackHandler.call.SetBackgroundMode(1);
			onPauseCalled = 1;
		}
		isPauseHandled = false;
		enableDiableKeyGuard(false);
		releaseLock();
		super.onPause();
	}
	
	/**
	 * Window lock flags and theme colours are applied before the call check. Video is re-attached
	 * before the SDK leaves background mode, and the keypad is hidden on every resume.
	 */
	@Override public void onResume() {
		super.onResume();
		lockAcquire();
		updateThemeforBg();
		mute_image.invalidate();
		videoStop_image.invalidate();
		Log.i(TAG, "***********   In onResume *************");
		if (ApiUtils.getPresentCalls() == 0) {
			Log.i(TAG, "Inside OnResume No Calls are present");
			finish();
			return;
		}
		initVideo();
		CallbackHandler.call.SetBackgroundMode(0);
		isDTMF = false;
		dtmfViewLL.setVisibility(View.GONE);
	}
	
	@Override protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Theme indices 0 to 9 pick a colour; any other index keeps R.color.c1. The filter passes the
	 * drawable in and returns that same object.
	 */
	private Drawable getDrawableAfterApplyThemeToDrawable(Drawable imgToapply) {
		int selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
		
		switch (AppUtils.getSelectedThemeColor(getApplicationContext())) {
			case 0:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
				break;
			case 1:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
				break;
			case 2:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
				break;
			case 3:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
				break;
			case 4:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
				break;
			case 5:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
				break;
			case 6:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
				break;
			case 7:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
				break;
			case 8:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
				break;
			case 9:
				selectedColorTheme = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
				break;
		}
		
		// A LightingColorFilter computes each channel as source times mul divided by 255, plus
		// add, capped at 255. With mul and add both set to a component of 128, a source of 255
		// gives 255 and a source of 0 gives 128.
		imgToapply.setColorFilter(new LightingColorFilter(selectedColorTheme, selectedColorTheme));
		
		return imgToapply;
	}
	
	/**
	 * Tints the mute and stop-video button backgrounds and three icon drawables with the theme
	 * colour. A theme index outside 0 to 9 leaves them untinted.
	 */
	private void updateThemeforBg() {
		
		Drawable mutedrawable = mute_button.getBackground();
		Drawable videoOff = video_stop_button.getBackground();
		Drawable muteIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_mute);
		Drawable speakerIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.inc_speaker_on);
		Drawable videoStopIcon = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.ic_video_stop);
		
		int selectedTheme = AppUtils.getSelectedThemeColor(this);
		switch (selectedTheme) {
			case 0:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 1:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 2:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 3:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 4:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 5:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 6:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 7:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 8:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal), muteIcon, speakerIcon, videoStopIcon);
				break;
			case 9:
				applySelectedColorToDrawable(mutedrawable, videoOff, AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
				applySelectedColorToIcons(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue), muteIcon, speakerIcon, videoStopIcon);
				break;
		}
	}
	
	private void applySelectedColorToIcons(int color, Drawable iconImage1, Drawable iconImage2, Drawable iconImage3) {
		
		LightingColorFilter lightingColorFilter = new LightingColorFilter(color, color);
		iconImage1.setColorFilter(lightingColorFilter);
		iconImage2.setColorFilter(lightingColorFilter);
		iconImage3.setColorFilter(lightingColorFilter);
	}
	
	private void applySelectedColorToDrawable(Drawable drawable, Drawable drawable2, int color) {
		LightingColorFilter lightingColorFilter = new LightingColorFilter(color, color);
		drawable.setColorFilter(lightingColorFilter);
		drawable2.setColorFilter(lightingColorFilter);
	}
	
	/**
	 * The window flags let the call show over the lock screen, turn the screen on, keep it on and
	 * ignore cheek presses. The keyguard lock is then disabled as well.
	 */
	void lockAcquire() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		enableDiableKeyGuard(true);
	}
	
	@Override public void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// Removing the pending UPDATE_TIMER message ends mHandler's self-rescheduling loop, which
		// would otherwise keep writing to the counter after destroy.
		mHandler.removeMessages(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
		Operationperformed = false;
		isPauseHandled = false;
		// Clears the global event handler so the call layer stops posting to this destroyed
		// screen.
		AppUtils.incallvideohandler = null;
		GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
		super.onDestroy();
	}
	
	/**
	 * Posts to the UI thread because the SDK may call this from another thread. Type 1 shows the
	 * progress bar and paused text, type 2 shows the bad-network text, and other values change
	 * nothing.
	 */
	@Override public void AnimateRemoteVideoView(final int pause_type) {
		remotePauseType = pause_type;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.video_pause_progress);
				TextView mPauseText = (TextView) findViewById(R.id.video_pause_text);
				TextView mAddText = (TextView) findViewById(R.id.video_add_text);
				if (remotePauseType == 1) {
					Log.i(TAG, " Remote Video Pause");
					mProgressBar.setVisibility(View.VISIBLE);
					mPauseText.setVisibility(View.VISIBLE);
					mPauseText.setText(R.string.video_paused_str);
				} else if (remotePauseType == 2) {
					Log.i(TAG, " Remote Video Pause: case 2 ");
					mAddText.setVisibility(View.VISIBLE);
					mAddText.setText(R.string.bad_network_str);
				}
			}
		});
	}
	
	@Override public void AnimateSendVideoView(final int pause_type) {
		sendPauseType = pause_type;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.video_pause_progress);
				TextView mPauseText = (TextView) findViewById(R.id.video_pause_text);
				TextView mAddText = (TextView) findViewById(R.id.video_add_text);
				if (sendPauseType == 1) {
					Log.i(TAG, " Send Video Pause");
					mProgressBar.setVisibility(View.VISIBLE);
					mPauseText.setVisibility(View.VISIBLE);
					mPauseText.setText(R.string.video_paused_str);
				} else if (sendPauseType == 2) {
					Log.i(TAG, " Send Video Pause: case 2 ");
					mAddText.setVisibility(View.VISIBLE);
					mAddText.setText(R.string.bad_network_str);
				}
			}
		});
	}
	
	/**
	 * Undoes AnimateRemoteVideoView on the UI thread: type 1 hides the progress bar and paused
	 * text, and type 2 hides the extra text. The send-side pair below works the same way.
	 */
	@Override public void ResumeRemoteVideoView(final int resume_type) {
		remoteResumeType = resume_type;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.video_pause_progress);
				TextView mPauseText = (TextView) findViewById(R.id.video_pause_text);
				TextView mAddText = (TextView) findViewById(R.id.video_add_text);
				if (remoteResumeType == 1) {
					Log.i(TAG, " Remote Video Resume");
					mProgressBar.setVisibility(View.GONE);
					mPauseText.setVisibility(View.GONE);
				} else if (remoteResumeType == 2) {
					Log.i(TAG, " Remote Video Resume: case 2 ");
					mAddText.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override public void ResumeSendVideoView(final int resume_type) {
		sendResumeType = resume_type;
		runOnUiThread(new Runnable() {
			@Override public void run() {
				ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.video_pause_progress);
				TextView mPauseText = (TextView) findViewById(R.id.video_pause_text);
				TextView mAddText = (TextView) findViewById(R.id.video_add_text);
				if (sendResumeType == 1) {
					Log.i(TAG, " Send Video Resume");
					mProgressBar.setVisibility(View.GONE);
					mPauseText.setVisibility(View.GONE);
				} else if (sendResumeType == 2) {
					Log.i(TAG, " Send Video Resume: case 2 ");
					mAddText.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Runs on the UI thread. It detaches both views and asks the call layer to stop video;
	 * eVscallState goes through STOP_VIDEO and ends at NONE.
	 */
	@Override public void DisconnectVideoCall() {
		runOnUiThread(new Runnable() {
			@Override public void run() {
				Toast.makeText(getApplicationContext(), "Video cant be recovered..\n Switching to audio call...", Toast.LENGTH_SHORT).show();
				eVscallState = eVideoCallState.STOP_VIDEO;
				RemoveVideoCameraView(mLineId, preview);
				RemoveVideoRemoteView(mLineId, remote);
				Log.i(TAG, "Video Loss- End Video Call");
				eVscallState = eVideoCallState.NONE;
				CallbackHandler.call.stopVideoRequest(ApiUtils.callinfo[vindex].callId);
			}
		});
	}
	
	/*******************************************************************************************
	 * INITVIDEO
	 ******************************************************************************************/
	void initVideo() {
		
		// Called from onResume; an invalid index or missing session closes the screen.
		if (!ApiUtils.isValidIndex(vindex)) {
			Log.i(TAG, "The Video Call index is invalid hence returing : " + vindex);
			finish();
			return;
		}
		CallSession session = CallbackHandler.call.getSessionById(ApiUtils.callinfo[vindex].callId);
		if (null == session) {
			Log.i(TAG, "The Video Call Session is Null");
			finish();
			return;
		}
		ImageView callSwitch = (ImageView) findViewById(R.id.incall_camera_switch);
		int count = super.GetNumCameras(mLineId);
		// A device with one camera or none cannot switch, so the button is hidden.
		if (count <= 1) {
			callSwitch.setVisibility(View.GONE);
		}
		
		CallSession.eCallMode callMode = session.getCallMode();
		Log.e("TAG", "video callMode: " + callMode);
		videoCallMode = callMode;
		// Receive-only video shows just the remote view. The preview layout and camera switch are
		// hidden.
		if (callMode == CallSession.eCallMode.CALL_MODE_VIDEO_RECVONLY) {
			remote = (TextureView) findViewById(R.id.remote_surface);
			FrameLayout previewlayout = (FrameLayout) findViewById(R.id.incall_video_previewlayout);
			previewlayout.setVisibility(View.GONE);
			callSwitch.setVisibility(View.GONE);
			AddVideoRemoteView(mLineId, remote);
		} else if (callMode == CallSession.eCallMode.CALL_MODE_VIDEO_SENDONLY || callMode == CallSession.eCallMode.CALL_MODE_VIDEO_SENDRECV) {
			// There are three sending cases. After onPause both views are re-added at once. After
			// a first remote frame, the camera preview is shown and then the two-view layout.
			// Otherwise only the camera is shown, in the main surface, until the first frame
			// arrives.
			if (onPauseCalled == 1) {
				Log.e("TAG", "onPauseCalled " + onPauseCalled);
				preview = (TextureView) findViewById(R.id.preview_surface);
				remote = (TextureView) findViewById(R.id.remote_surface);
				AddVideoCameraView(mLineId, preview);
				AddVideoRemoteView(mLineId, remote);
				onPauseCalled = 0;
			} else if (firstframe_displayed == 1) {
				displayPreview();
				displayVideoCallScreen();
				firstframe_displayed = 0;
			} else {
				displayPreview();
			}
		} else {
			Log.e("TAG", "No video views opened as callMode: " + callMode);
		}
	}
	
	/**
	 * Resets the timer base to the current System.nanoTime value.
	 */
	public void startTimer() {
		startTime = System.nanoTime();
	}
	
	/**
	 * Created with the activity, so it is bound to the main looper. UPDATE_TIMER rewrites the
	 * counter and re-posts itself every REFRESH_RATE milliseconds until STOP_TIMER or onDestroy
	 * removes it.
	 */
	Handler mHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InCallScreen.TimerModes[] tModes = InCallScreen.TimerModes.values();
			// msg.what must be a TimerModes ordinal, or this lookup throws.
			switch (tModes[msg.what]) {
				case START_TIMER:
					startTimer();
					mHandler.sendEmptyMessage(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
					break;
				
				case STOP_TIMER:
					mHandler.removeMessages(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
					break;
				
				case UPDATE_TIMER:
					counter.setText(ApiUtils.getElapsedTime(startTime));
					mHandler.sendEmptyMessageDelayed(InCallScreen.TimerModes.UPDATE_TIMER.ordinal(), REFRESH_RATE);
					break;
			}
		}
	};
	
	public enum eVideoCallState {
		NONE, RELEASE_CALL, DISCARD_SCREEN, STOP_VIDEO, RELEASE_COMPLETE, STATE_HELD, PAUSE_VIDEO, RESUME_VIDEO, STOP_VIDEO_CONF
	}
	
	// private callbacks for displaying the surfaceviews.
	
	SurfaceHolder.Callback RemoteSurfaceCallback = new SurfaceHolder.Callback() {
		// Hands a new surface to the call layer for the vindex call's remote video. On a change
		// the SDK is told to re-read it, and a RemoteException is only printed.
		@Override public void surfaceCreated(SurfaceHolder holder) {
			Log.e("TAG", "RemotesurfaceCreated");
			RemoteSurface = holder.getSurface();
			CallbackHandler.call.remoteVideoDisplay(ApiUtils.callinfo[vindex].callId, true, RemoteSurface);
			
		}
		
		@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.e("TAG", "RemotesurfaceChanged");
			RemoteSurface = holder.getSurface();
			try {
				CallbackHandler.call.sdkRemoteSurfaceChangedUpdate();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		@Override public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("TAG", "RemotesurfaceDestroyed");
		}
	};
	
	SurfaceHolder.Callback PreviewSurfaceCallback = new SurfaceHolder.Callback() {
		// A new preview surface only stores the holder. When the surface changes, the preview is
		// reattached and local display is turned on for the vindex call.
		@Override public void surfaceCreated(SurfaceHolder holder) {
			Log.e("TAG", "PreviewsurfaceCreated");
			CallbackHandler.call.setPreviewHolder(holder);
			PreviewSurface = holder.getSurface();
		}
		
		@Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			PreviewSurface = holder.getSurface();
			Log.e("TAG", "PreviewsurfaceChanged");
			CallbackHandler.call.setPreviewHolder(holder);
			CallbackHandler.call.ReattachPreview();
			CallbackHandler.call.localVideoDisplay(ApiUtils.callinfo[vindex].callId, true, PreviewSurface);
		}
		
		@Override public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("TAG", "PreviewSurfaceDestroyed");
		}
	};
	
	/**
	 * The first check stands alone: PAUSE_VIDEO with pause_flag set clears the state and finishes.
	 * Because that sets NONE, the chain below cannot act on the same message. For example, after
	 * BATTERY_DOWN the state is STOP_VIDEO, so the next call sends stopVideoRequest and finishes.
	 * DISCARD_SCREEN and NONE leave the screen open.
	 */
	public void handleVideoState(CallSessionObject csession) {
		Log.e("TAG", "handleVideoState......");
		if (eVscallState == eVideoCallState.PAUSE_VIDEO && (csession.pause_flag == true)) {
			Log.e("TAG", "handleVideoState... remote pauseeeeeeee...");
			eVscallState = eVideoCallState.NONE;
			isPauseHandled = true;
			finish();
		}
		if (eVscallState == eVideoCallState.STOP_VIDEO) {
			Log.e("TAG", "handleVideoState...... STOP_VIDEO");
			eVscallState = eVideoCallState.NONE;
			CallbackHandler.call.stopVideoRequest(ApiUtils.callinfo[vindex].callId);
			isPauseHandled = true;
			finish();
		} else if (eVscallState == eVideoCallState.RELEASE_CALL) {
			Log.e("TAG", "handleVideoState...... RELEASE_CALL");
			eVscallState = eVideoCallState.NONE;
			CallbackHandler.call.releaseCall(ApiUtils.activeAOR, ApiUtils.callinfo[vindex].callId, false, 0, 4096);
			isPauseHandled = true;
			finish();
		} else if (eVscallState == eVideoCallState.RELEASE_COMPLETE) {
			Log.e("TAG", "handleVideoState...... RELEASE_COMPLETE");
			eVscallState = eVideoCallState.NONE;
			if (null == AppUtils.incallhandler)
				CallbackHandler.call.releaseComplete(ApiUtils.callinfo[vindex].callId, true);
			isPauseHandled = true;
			finish();
		} else if (eVscallState == eVideoCallState.STATE_HELD) {
			eVscallState = eVideoCallState.NONE;
			Log.e("TAG", "handleVideoState...... STATE_HELD");
			isPauseHandled = true;
			finish();
		} else if (eVscallState == eVideoCallState.DISCARD_SCREEN) {
			
		}
	}
	
	public void RemoveVideoCameraView(int lineId, TextureView preview) {
		super.onRemoveCameraView(lineId, preview);
	}
	
	public void RemoveVideoRemoteView(int lineId, TextureView remote) {
		super.onRemoveRemoteView(lineId, remote);
	}
	
	/**
	 * Registers this activity as the view's click listener, so tapping remote video toggles the
	 * options bar through the remote_surface case.
	 */
	public void AddVideoRemoteView(int lineId, TextureView remote) {
		Log.i("TAG", "AddVideoRemoteView:  remote " + remote);
		super.onAddRemoteView(lineId, remote);
		remote.setOnClickListener(this);
		Log.i("TAG", "AddVideoRemoteView:  remote view Created  ");
	}
	
	/**
	 * A null preview is only logged; nothing is added to the superclass.
	 */
	public void AddVideoCameraView(int lineId, TextureView preview) {
		Log.i("TAG", "AddVideoCameraView:  preview " + preview);
		if (preview != null) {
			super.onAddCameraView(lineId, preview);
			Log.i("TAG", "AddVideoCameraView:  preview view created ");
		} else {
			Log.e("TAG", "AddVideoCameraView: Preview created already");
		}
	}
	
	/**
	 * Ignored for receive-only calls. Otherwise the status is stored for initVideo and the
	 * two-view layout is shown at once.
	 */
	@Override public void firstVideoFrameDisplayed(int status) {
		Log.e("HsVideoSdkActivity", " firstVideoFrameDisplayed: " + status);
		if (videoCallMode == CallSession.eCallMode.CALL_MODE_VIDEO_RECVONLY)
			return;
		
		firstframe_displayed = status;
		displayVideoCallScreen();
	}
	
	/**
	 * Starts a FlipAnimation on the outer call layout. It is posted to the UI thread because it
	 * can be reached from SDK callbacks.
	 */
	private void flipView() {
		Log.e("HsVideoSdkActivity", "FLIP VIEW ");
		runOnUiThread(new Runnable() {
			
			@Override public void run() {
				final View remoteView = findViewById(R.id.vcall_outerlayout);
				View localView = findViewById(R.id.vcall_outerlayout);
				
				remoteView.startAnimation(new FlipAnimation(localView, localView));
			}
		});
	}
	
	/**
	 * The removals run on the caller's thread, and the re-add is posted to the UI thread. The
	 * camera is placed in the large remote_surface while the small preview layout is hidden, so
	 * before remote video arrives the user sees themselves full size.
	 */
	public void displayPreview() {
		if (null != remote) {
			RemoveVideoRemoteView(mLineId, remote);
		}
		if (null != preview) {
			RemoveVideoCameraView(mLineId, preview);
		}
		
		runOnUiThread(new Runnable() {
			@Override public void run() {
				FrameLayout remotelayout = (FrameLayout) findViewById(R.id.incall_video_previewlayout);
				remotelayout.setVisibility(View.GONE);
				
				remote = (TextureView) findViewById(R.id.remote_surface);
				AddVideoCameraView(mLineId, remote);
			}
		});
	}
	
	/**
	 * Reverses displayPreview. The camera is removed from remote_surface, remote video is attached
	 * there, and for sending modes the camera moves into preview_surface with its layout shown.
	 */
	public void displayVideoCallScreen() {
		runOnUiThread(new Runnable() {
			
			@Override public void run() {
				
				flipView();
				
				if (null != remote) {
					RemoveVideoCameraView(mLineId, remote);
				}
				remote = (TextureView) findViewById(R.id.remote_surface);
				AddVideoRemoteView(mLineId, remote);
				FrameLayout remotelayout = (FrameLayout) findViewById(R.id.incall_video_remotelayout);
				remotelayout.setVisibility(View.VISIBLE);
				if (videoCallMode == CallSession.eCallMode.CALL_MODE_VIDEO_RECVONLY)
					return;
				
				preview = (TextureView) findViewById(R.id.preview_surface);
				AddVideoCameraView(mLineId, preview);
				FrameLayout previewlayout = (FrameLayout) findViewById(R.id.incall_video_previewlayout);
				previewlayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Acts only on devices whose phone type is not NONE. Requires lock, which onCreate creates.
	 */
	private void enableDiableKeyGuard(boolean enable) {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
			if (enable) {
				lock.disableKeyguard();
			} else {
				lock.reenableKeyguard();
			}
		}
	}
	
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Flag value passed to newWakeLock in onCreate.
	 */
	private int field = 0x00000020;
	/**
	 * Null until onCreate creates it.
	 */
	private KeyguardManager.KeyguardLock lock = null;
}
