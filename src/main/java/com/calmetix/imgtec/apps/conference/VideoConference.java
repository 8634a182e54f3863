/*
 * Runs the full-screen video conference screen: it shows the remote video and a small local camera
 * preview, and offers buttons to end the call, toggle video, maximize, switch camera and add or
 * remove participants. Surface callbacks hand the drawing surfaces to CallbackHandler.call once
 * they exist, and onPause/onResume detach and reattach them. Call-service events arrive through
 * the static AppUtils.vchandler installed in onCreate. The end and pause actions record a pending
 * eVcConfState, which handleVideoState later acts on. A second handler drives the elapsed-time
 * label, and an orientation listener resizes the preview when the device turns.
 */
package com.calmetix.imgtec.apps.conference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.InCallScreen;
import com.calmetix.imgtec.apps.call.VideoCallScreen;
import com.calmetix.imgtec.apps.contacts.ChatContactsSelectionActivity;
import com.calmetix.imgtec.apps.contacts.ContactsList;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.CallSessionObject;

public class VideoConference extends Activity implements View.OnClickListener {
	
	public static final String TAG = VideoConference.class.getSimpleName();
	/**
	 * Latest surfaces from the holder callbacks; onResume reattaches them, so they stay null until
	 * the first surfaceCreated/surfaceChanged.
	 */
	public Surface VCRemoteSurface = null;
	public Surface VCPreviewSurface = null;
	public SurfaceHolder VCRemoteHolder = null;
	public SurfaceHolder VCPreviewHolder = null;
	/**
	 * When true, the next onPause skips detaching video, for cases where the screen closes itself;
	 * onPause clears it again.
	 */
	public boolean isPauseHandled = false;
	SurfaceView VCRemoteSurfaceView = null, VCpreviewSurfaceView = null;
	FrameLayout remoteLL = null, previewLL = null;
	TextView counter = null;
	View optionsLL = null;
	static final int LANDSCAPE_MODE = 1, PORTRAIT_MODE = 0;
	/**
	 * Static, so these values carry over to the next instance of this screen. MODE is 0 or 1 to
	 * match the constants above, isEnabled 0 means video muted, and cam_id and maximize flip
	 * between 0 and 1.
	 */
	static int MODE, isEnabled, cam_id, maximize = 1;
	int vindex = -1;
	boolean isOptionsVisible = false;
	long startTime = 0;
	public static OrientationEventListener olistener;
	boolean Operationperformed = false;
	static long callid;
	/**
	 * Pending action recorded by the end button or onPause, acted on later in handleVideoState.
	 */
	VideoCallScreen.eVideoCallState eVcConfState;

	/**
	 * Seeds MODE from the current display rotation so the orientation listener only resizes the
	 * preview on a real change; e.g. ROTATION_90 gives MODE 1, so a later landscape reading leaves
	 * the layout alone.
	 */
	public static void getInitialOrientation(Context context) {
		WindowManager wMgr =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		switch (wMgr.getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_180:
			MODE=0;
			Log.e("TAG", "**********getInitialOrientation *******ORIENTATION_PORTRAIT_NORMAL***********");
			break;
		case Surface.ROTATION_90:
		case Surface.ROTATION_270:
			MODE=1;
			Log.e("TAG", "**********getInitialOrientation*******ORIENTATION_LANDSCAPE_NORMAL***********");
			break;
		default:
			break;
		}
	}

	/**
	 * Remote video is attached as soon as its surface is created; later size changes only refresh
	 * the stored Surface.
	 */
	SurfaceHolder.Callback VCRemoteSurfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("TAG", "RemotesurfaceDestroyed");
		}

		public void surfaceCreated(SurfaceHolder holder) {
			Log.e("TAG", "RemotesurfaceCreated");
			VCRemoteSurface = holder.getSurface();
			CallbackHandler.call.remoteVideoDisplay(callid, true, VCRemoteSurface);
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.e("TAG", "RemotesurfaceChanged");
			VCRemoteSurface = holder.getSurface();
		}
	};

	/**
	 * The preview holder goes to the call layer on creation, but local video display starts only
	 * in surfaceChanged, once the surface has a size.
	 */
	SurfaceHolder.Callback VCPreviewSurfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("TAG", "PreviewSurfaceDestroyed");
		}

		public void surfaceCreated(SurfaceHolder holder) {
			Log.e("TAG", "PreviewsurfaceCreated");
			CallbackHandler.call.setPreviewHolder(holder);
			VCPreviewSurface = holder.getSurface();
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			VCPreviewSurface = holder.getSurface();
			Log.e("TAG", "PreviewsurfaceChanged");
			CallbackHandler.call.setPreviewHolder(holder);
			CallbackHandler.call.localVideoDisplay(callid, true, VCPreviewSurface);
		}
	};

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setTitle(getString(R.string.videoconf));
		setContentView(R.layout.videoconference);
		CallbackHandler.call.setContext(getApplicationContext());
		// The index is stored both here and in GlobalData.curSegCallIDIndex; an invalid index ends
		// the screen before any view or listener is set up.
		vindex = GlobalData.curSegCallIDIndex = GlobalData.getCurrentCallIdIndex();
		if (ApiUtils.isValidIndex(vindex) == false) {
			Log.i(TAG, "the index is invalid hence returing : " + vindex);
			finish();
			return;
		}
		getInitialOrientation(getApplicationContext());
		Intent in = getIntent();
		// The call id comes from the launching intent and defaults to 0 when the extra is missing.
		callid = in.getLongExtra("CALLID", 0);
		// initOptions must run first: initVideo reads the surface views that initOptions looks up.
		initOptions();
		initVideo();
		// The conference starts with local video muted; the enable button and MUTE/UNMUTE events
		// change it later.
		CallbackHandler.call.muteCall(callid);
		olistener = new OrientationEventListener(getApplicationContext(),
				SensorManager.SENSOR_DELAY_NORMAL) {
			public void onOrientationChanged(int orientation) {
				// Angles 45 to 134 and 225 to 314 count as landscape; every other value, including
				// -1 for an unknown orientation, counts as portrait. E.g. 90 is landscape and 180
				// is portrait.
				if (((orientation < 315) && (orientation >= 45))
						&& ((orientation >= 225) || (orientation < 135))) {
					// The preview is resized only when the mode changes, to 240x180 in landscape
					// or 180x240 in portrait.
					if (LANDSCAPE_MODE != MODE) {
						Log.i("TAG","**********LANDSCAPE MODE ***444444*******" + orientation);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewLL.getLayoutParams();
						params.width = 240;
						params.height = 180;
						params.topMargin = 10;
						params.leftMargin = 10;
						params.gravity = Gravity.LEFT;
						previewLL.setLayoutParams(params);
					}
					MODE = LANDSCAPE_MODE;
				} else {
					if (MODE != PORTRAIT_MODE) {
						Log.i("TAG", "**********PORTRAIT MODE ***444444*******" + orientation);
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewLL.getLayoutParams();
						params.width = 180;
						params.height = 240;
						params.topMargin = 10;
						params.leftMargin = 10;
						params.gravity = Gravity.LEFT;
						previewLL.setLayoutParams(params);
					}
					MODE = PORTRAIT_MODE;
				}
			}
		};
		olistener.enable();
		AppUtils.vchandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i(TAG, "in handler " + msg.arg1);
				// msg.what must be an eAppServiceState ordinal, or the array lookup throws.
				CallbackHandler.eAppServiceState[] serviceState = CallbackHandler.eAppServiceState.values();
				Log.i(TAG, "serviceState[msg.what] is :::::::::::::::::: " + serviceState[msg.what]);
				switch (serviceState[msg.what]) {
				case DISCARD_SCREEN:
					// Set before finish so onPause does not send a second pause to the call layer.
					isPauseHandled = true;
					finish();
					break;
				case BRIDGE_CONF_END:
					Log.i(TAG, "BRIDGE_CONF_END ::::::::::::;");
					// The local call record is cleared before the release is confirmed, and
					// VCCoordinator is set to -1.
					handleRemoveCall(callid);
					CallbackHandler.call.releaseComplete(callid, false);
					GlobalData.VCCoordinator = -1;
					isPauseHandled = true;
					finish();
					break;
				case UNMUTE_SUCCESS:
					Log.i(TAG, "UNMUTE_SUCCESS ::::::::::::;");
					((ImageView) findViewById(R.id.vc_enable))
							.setImageResource(R.drawable.vcenable);
					isEnabled = 1;
					break;
				case MUTE_SUCCESS:
					Log.i(TAG, "MUTE_SUCCESS ::::::::::::;");
					((ImageView) findViewById(R.id.vc_enable))
							.setImageResource(R.drawable.vcdisable);
					isEnabled = 0;
					break;
				case PAUSE_VIDEO_SUCCESS:
					Log.i(TAG, "PAUSE_VIDEO_SUCCESS:: ");
					// msg.arg1 is used as the index into ApiUtils.callinfo.
					handleVideoState(msg.arg1);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "Inside onCreateOptionsMenu$$$$$$$$$$$$$$$$$$$$$$$$");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.vconf_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG,"Inside ###############onPrepareOptionsMenu$$$$$$$$$$$$$$$$$$$$$$$$");
		// The item at position 1 is shown only when videoConfList has more than one entry and this
		// side has VCCoordinator 0.
		if (GlobalData.videoConfList.size() > 1
				&& GlobalData.VCCoordinator == 0) {
			menu.getItem(1).setVisible(true);
		} else {
			menu.getItem(1).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.mVcAddParticipant:
			Intent addParticipant;
			Log.i(TAG, "Add Participant 12345");
			addParticipant = new Intent(VideoConference.this, ChatContactsSelectionActivity.class);
			addParticipant.putExtra("CHATTYPE", ChatContactsSelectionActivity.ADD_PARTICIPANT_CONFERENCE_MODE);
			// The request code is the ordinal of the contacts launch mode, so a result can be
			// matched to add or remove.
			startActivityForResult(addParticipant,GlobalData.ContactsLaunchModeStates.VC_ADD_PARTICIPANT.ordinal());
			Log.i(TAG, "Add Participant .................. 12345 ");
			return true;
		case R.id.mVcRemoveParticipant:
			Intent removeParticipants = new Intent(VideoConference.this,
					ContactsList.class);
			removeParticipants.putExtra("DIVISOR",
					GlobalData.ContactsLaunchModeStates.VC_REMOVE_PARTICIPANT.ordinal());
			startActivityForResult(removeParticipants,
					GlobalData.ContactsLaunchModeStates.VC_REMOVE_PARTICIPANT.ordinal());
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {

		// Once the end button has been pressed, all later clicks only show a wait message; the
		// flag is cleared only in onDestroy.
		if (true == Operationperformed) {
			Toast.makeText(this,
					getString(R.string.processing_pls_wait),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (ApiUtils.isValidIndex(vindex) == false) {
			Log.i(TAG, "the index is invalid hence returing : " + vindex);
			return;
		}
		switch (v.getId()) {
		case R.id.vc_options_layout:
			break;
		case R.id.vc_remote_surface:
			toggleOptions();
			break;
		case R.id.vc_end:
			// Ending first detaches both video surfaces. The stored state then decides what
			// handleVideoState does: coordinator 0 stops the bridge conference, anyone else
			// releases the call.
			CallbackHandler.call.localVideoDisplay(callid, true, null);
			CallbackHandler.call.remoteVideoDisplay(callid, true, null);
			if (GlobalData.VCCoordinator == 0) {
				eVcConfState = VideoCallScreen.eVideoCallState.STOP_VIDEO_CONF;
			} else {
				eVcConfState = VideoCallScreen.eVideoCallState.RELEASE_CALL;
			}
			Operationperformed = true;
			break;
		case R.id.vc_enable:
			// The icon and isEnabled change right away here; the MUTE_SUCCESS/UNMUTE_SUCCESS
			// events set them again when the call layer confirms.
			if (isEnabled == 0) {

				((ImageView) v).setImageResource(R.drawable.stop);
				CallbackHandler.call.unmuteCall(callid);
				isEnabled = 1;
			} else {
				((ImageView) v).setImageResource(R.drawable.ic_video_stop);
				isEnabled = 0;
				CallbackHandler.call.muteCall(callid);
			}
			v.invalidate();
			Log.i(TAG, "In vc_enable 00000000000");
			break;
		case R.id.vc_max:
			Log.i(TAG, "the max :::::::::::: ");
			if (maximize == 0) {
				// This uses the call id from ApiUtils.callinfo[vindex], not the intent's callid.
				// Only the branch that leaves full screen swaps the icon.
				CallbackHandler.call.setVideoFullScreen(
						ApiUtils.callinfo[vindex].callId, ApiUtils.activeAOR, 1);
				maximize = 1;
			} else {
				((ImageView) v).setImageResource(R.drawable.icon_max);
				CallbackHandler.call.setVideoFullScreen(
						ApiUtils.callinfo[vindex].callId, ApiUtils.activeAOR, 0);
				maximize = 0;
			}
			break;
		case R.id.vc_camera_switch:
			Log.i(TAG, "In camrea switchhhhhh");
			// Toggles between camera devices 1 and 0 and keeps the choice in the static cam_id.
			if (cam_id == 0) {
				Log.i(TAG, "In camrea switchhhhhh 00000000000000000");
				CallbackHandler.call.setCameraDevice(callid, ApiUtils.activeAOR, 1);
				cam_id = 1;
			} else {
				Log.i(TAG, "In camrea switchhhhhh 1111111111111111111");
				CallbackHandler.call.setCameraDevice(callid, ApiUtils.activeAOR, 0);
				cam_id = 0;
			}
			break;
		}
	}

	void initOptions() {
		findViewById(R.id.vc_max).setOnClickListener(this);
		findViewById(R.id.vc_enable).setOnClickListener(this);
		findViewById(R.id.vc_end).setOnClickListener(this);
		findViewById(R.id.vc_camera_switch).setOnClickListener(this);
		optionsLL = findViewById(R.id.vc_options_layout);
		optionsLL.setOnClickListener(this);
		previewLL = (FrameLayout) findViewById(R.id.vc_previewlayout);
		remoteLL = (FrameLayout) findViewById(R.id.vc_remotelayout);
		VCpreviewSurfaceView = (SurfaceView) findViewById(R.id.vc_preview_surface);
		VCpreviewSurfaceView.setOnClickListener(this);
		VCRemoteSurfaceView = (SurfaceView) findViewById(R.id.vc_remote_surface);
		VCRemoteSurfaceView.setOnClickListener(this);
		counter = (TextView) findViewById(R.id.vc_elapsedTime);
		// A timer_value of 0 means the call has no start time yet, so updateCallTime starts a new
		// timer instead of continuing the stored one.
		startTime = ApiUtils.callinfo[vindex].timer_value;
		updateCallTime();
	}
	
	/**
	 * Timer loop on the UI thread. START stamps startTime and falls into UPDATE, and UPDATE
	 * redraws the label and reposts itself every 100 ms. STOP removes any pending UPDATE, which
	 * ends the loop.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			InCallScreen.TimerModes modes[] = InCallScreen.TimerModes.values();
			// msg.what must be a TimerModes ordinal, or the lookup throws.
			switch (modes[msg.what]) {
			case START_TIMER:
				startTimer();
				mHandler.sendEmptyMessage(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
				break;
			case UPDATE_TIMER:
				counter.setText(ApiUtils.getElapsedTime(startTime));
				mHandler.sendEmptyMessageDelayed(
						InCallScreen.TimerModes.UPDATE_TIMER.ordinal(), 100);
				break;
			case STOP_TIMER:
				mHandler.removeMessages(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
				break;
			default:
				break;
			}
		}
	};


	void updateCallTime() {
		if (0 == startTime) {
			mHandler.sendEmptyMessage(InCallScreen.TimerModes.START_TIMER.ordinal());
		} else {
			mHandler.sendEmptyMessage(InCallScreen.TimerModes.UPDATE_TIMER.ordinal());
		}
	}

	/**
	 * The preview uses push buffers, and both holders get callbacks that attach video once the
	 * surfaces exist.
	 */
	void initVideo() {
		Log.i(TAG, "Enter initVideo 111111111111111111111111111111111");
		VCPreviewHolder = VCpreviewSurfaceView.getHolder();
		VCPreviewHolder.addCallback(VCPreviewSurfaceCallback);
		VCPreviewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		VCRemoteHolder = VCRemoteSurfaceView.getHolder();
		VCRemoteHolder.addCallback(VCRemoteSurfaceCallback);
		Log.i(TAG, "Exit initVideo 111111111111111111111111111111111 : "
				+ VCPreviewHolder + "remote" + VCRemoteHolder);
	}

	public void toggleOptions() {
		Log.i(TAG,"In toggleOptionsssssssssssssssssssssssssssssssssss");
		// isOptionsVisible is true while the bar is hidden. This branch shows the bar and leaves
		// full-screen mode; the other branch hides it and enters full screen.
		if (true == isOptionsVisible) {
			isOptionsVisible = false;
			optionsLL.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			isOptionsVisible = true;
			optionsLL.setVisibility(View.INVISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		optionsLL.invalidate();
	}

	protected void onPause() {
		Log.i(TAG, "Inside onPause");
		// Unless a close path already handled it, this records PAUSE_VIDEO, detaches both surfaces
		// and switches the call layer to background mode 1; the PAUSE_VIDEO_SUCCESS event then
		// finishes the screen.
		if(false == isPauseHandled){
			Log.i(TAG, "isPauseHandled is false....");
			eVcConfState = VideoCallScreen.eVideoCallState.PAUSE_VIDEO;
			CallbackHandler.call.localVideoDisplay(callid, true, null);
			CallbackHandler.call.remoteVideoDisplay(callid, true, null);
			CallbackHandler.call.SetBackgroundMode(1);
		}
		isPauseHandled = false;
		super.onPause();
	}

	protected void onResume() {
		Log.i(TAG, "***********   In onResume *************");
		// Reattaches whatever surfaces were last stored, which are null before the first surface
		// callback, and returns to foreground mode 0.
		CallbackHandler.call.localVideoDisplay(callid, true, VCPreviewSurface);
		CallbackHandler.call.remoteVideoDisplay(callid, true, VCRemoteSurface);
		CallbackHandler.call.SetBackgroundMode(0);
		super.onResume();
	}

	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		// The timer has to be stopped explicitly, since UPDATE keeps reposting itself, and the
		// static handler is cleared so later service events no longer reach this screen.
		mHandler.sendEmptyMessage(InCallScreen.TimerModes.STOP_TIMER.ordinal());
		if (olistener != null) {
			olistener.disable();
		}
		AppUtils.vchandler = null;
		Operationperformed = false;
		isPauseHandled = false;
		super.onDestroy();
	}
	
	void handleRemoveCall(long callId) {
		Log.i(TAG, " In handleRemoveCall:::");
		Log.i(TAG, " getCurrentCallid " + callId);
		Log.i(TAG, " getPresentCalls " + ApiUtils.getPresentCalls());
		int index = GlobalData.getCallIdIndex(callId);
		// Only call slots 0 and 1 are accepted, and a callId of -1 marks an empty slot, so both
		// cases return without changing anything.
		if (index < 0 || index > 1) {
			Log.i(TAG, " invalid index hence returning ::: " + index);
			return;
		}
		if (-1 == ApiUtils.callinfo[index].callId) {
			return;
		}
		// Clears the global call bookkeeping: timer stopped, no present calls, current call id -1,
		// segment index 0, slot reset and the call-progress notification removed.
		mHandler.sendEmptyMessage(InCallScreen.TimerModes.STOP_TIMER.ordinal());
		ApiUtils.setPresentCalls(0);
		GlobalData.setCurrentCallid(-1);
		GlobalData.curSegCallIDIndex = 0;
		ApiUtils.resetCallInfo(index);
		NotificationMgr.getInstance(this)
				.removeNotification(CallbackHandler.NotificationStates.CALL_PROGRESS.ordinal());
		ApiUtils.resetCallInfo(index);
	}

	/**
	 * Acts on the pending eVcConfState once a pause result arrives. PAUSE_VIDEO finishes only if
	 * the session's pause_flag is set, and it resets the state to NONE. STOP_VIDEO_CONF leaves the
	 * state unchanged, and RELEASE_CALL resets it to NONE and sets isPauseHandled without
	 * finishing. Index selects the callinfo slot whose session is checked.
	 */
	public void handleVideoState(int index) {
		Log.i(TAG, "handleVideoState......");
		long ncallid = ApiUtils.callinfo[index].callId;
		CallSession session = CallbackHandler.call.getSessionById(ncallid);
		CallSessionObject sessionObj = session.getCallSessionObject(session);
		if (eVcConfState == VideoCallScreen.eVideoCallState.PAUSE_VIDEO
				&& sessionObj.pause_flag) {
			Log.e("TAG", "handleVideoState... remote pauseeeeeeee...");
			eVcConfState = VideoCallScreen.eVideoCallState.NONE;
			isPauseHandled = true;
			finish();
		} else if (eVcConfState == VideoCallScreen.eVideoCallState.STOP_VIDEO_CONF) {
			CallbackHandler.call.stopBridgeConference(callid);
		} else if (eVcConfState == VideoCallScreen.eVideoCallState.RELEASE_CALL) {
			Log.e("TAG", "handleVideoState...... RELEASE_CALL");
			eVcConfState = VideoCallScreen.eVideoCallState.NONE;
			CallbackHandler.call.releaseCall(ApiUtils.activeAOR,
					callid, true, 0, 4096);
			isPauseHandled = true;

		} else if (eVcConfState == VideoCallScreen.eVideoCallState.DISCARD_SCREEN) {

		} else {
			Log.i(TAG, "handleVideoState:: Doesn't match any state::: ");
		}
	}
	
	public void startTimer(){
		// A nanoTime stamp, so startTime is in nanoseconds when the timer starts here rather than
		// from timer_value.
		startTime = System.nanoTime();
	}
}
