package com.calmetix.imgtec.apps.call;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.core.OverlayService;
import com.calmetix.imgtec.systemsdk.api.ApiRetParamStruct;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareIndStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VideoShareParamsStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;
import com.hs.videosdk.HsVideoSdkActivity;

import java.util.Map;

public class SendVideoShare extends HsVideoSdkActivity implements
		View.OnClickListener {
	/**
	 * Camera line used for every camera-view and camera-id call; onCreate sets it to 10 before
	 * super.onCreate, which needs it.
	 */
	public static int mLineId;
	public static final String TAG = SendVideoShare.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static SendVideoShare sendvideoShareActivity = null;
	public SurfaceHolder RemoteHolder = null;
	View optionsLL = null;
	View optionsLL_down = null;
	View reqPendingLL = null;
	ImageView picture = null;
	View remoteLL = null;
	/**
	 * True after toggleOptions has hidden the option bars and gone fullscreen, false while they
	 * are shown.
	 */
	boolean isOptionsVisible = false;
	TextureView preview = null;
	/**
	 * Session id of this outgoing share: the "VSID" extra (0 when absent), replaced by the id
	 * returned from videoShareStart when that extra is 0 or less; it is also the VsMap key used by
	 * the handler and updateUI.
	 */
	private long vsid = -1;
	/**
	 * Id of the incoming share found by conditioncheck, passed to ReceiveVideoShare when the
	 * toggle button is pressed.
	 */
	private long vsid1 = -1;
	private int vsp = -1;
	/**
	 * Static guard set by the first stop press so that later presses only show a "please wait"
	 * toast; onDestroy resets it for the next screen.
	 */
	static boolean Operationperformed = false;
	public static OrientationEventListener olistener = null;
	static int MODE;
	static String data = null;
	static final int PORTRAIT_MODE = 0;
	static final int LANDSCAPE_MODE = 1;
	static boolean videomaximimize = false;

	long ret;
	VideoShareParamsStruct video_settings;
	LinearLayout speaker_button;
	ImageView speaker_image;
	IdentityInfoStruct infoObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mLineId = 10;
		// mLineId must be set before this call because the base activity is created for that line.
		super.onCreate(savedInstanceState, mLineId);
		setContentView(R.layout.videoshare);
		sendvideoShareActivity = this;
		CallbackHandler.call.setContext(this.getApplicationContext());
		TextView videotitle_txt = (TextView) findViewById(R.id.vshare_title_text);
		videotitle_txt.setText(getString(R.string.send_video_share));
		remoteLL = findViewById(R.id.vcall_share_layout);

		// The preview must be registered before initVideoOptions starts a share so that the camera
		// has a surface.
		AddVideoCameraView(mLineId);

		picture = (ImageView) findViewById(R.id.vcall_share_photo);

		// get the parameters from the launch activity
		vsid = getIntent().getLongExtra("VSID", 0);
		vsp = getIntent().getIntExtra("VSP", 0);
		data = getIntent().getStringExtra("DATA");
		// Picture choice: with a matching contact and presence off, its photo bytes are used; with
		// presence on and presence info, the portrait icon; in every other case, including a
		// missing uri or contact, default_cnt.
		if (data != null) {
			/* Get the contact information from uri */
			ContactInfo con = CallbackHandler.contact.getContactByUri(data);

			if (con != null) {
				if (!GlobalData.getIsPresence()) {
					AppUtils.setContactImageBytesToView(picture,
							con.contactPhotoBytes);
				} else if (con.presence != null) {
					AppUtils.setImageOfView(picture,
							con.presence.portraitIcon);
				} else {
					picture.setBackgroundResource(R.drawable.default_cnt);
				}
			} else {
				picture.setBackgroundResource(R.drawable.default_cnt);
			}

		} else {
			picture.setBackgroundResource(R.drawable.default_cnt);
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) remoteLL
				.getLayoutParams();

		// overlay button
		if (ApiUtils.getNumberOfPresentCsCalls() == 1
				&& AppUtils.inCallOverlayHandler != null) {
			OverlayService.showHideButton(false);
		}

		Log.e("TAG", "data " + data);
		Log.e("TAG", "vsp " + vsp);

		// Marks the share as running alongside a call; onDestroy and the stop button clear this
		// only when one share is left in VsMap.
		if (ApiUtils.getPresentCalls() > 0
				|| ApiUtils.getNumberOfPresentCsCalls() > 0) {
			GlobalData.VSInCall = true;
		}

		// Runs after the extras are read because it tests vsid and uses data as the target uri,
		// and it may replace vsid with a new session id.
		initVideoOptions();

		VideoShareIndStruct vidStr = new VideoShareIndStruct();
		vidStr.video_share_id = vsid;
		vidStr.caller_uri = data;

		// msg.what indexes eAppServiceState.values(), so senders must put the state's ordinal in
		// what; any other value throws.
		AppUtils.sendVideoshareHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (CallbackHandler.eAppServiceState.values()[msg.what]) {
				case START_VIDEO_SUCCESS:
					Log.e("TAG", "Start Video Success");
					// The entry may be missing, so the notification below falls back to this
					// screen's vsid and uri.
					VsParam param = GlobalData.VsMap.get(vsid);
					if (param != null) {
						param.vsReqPending = false;
					}
					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.vs_accepted),
							Toast.LENGTH_SHORT).show();
					VideoShareIndStruct struct = new VideoShareIndStruct();
					struct.video_share_id = (param != null) ? param.vsId : vsid;
					struct.caller_uri = (param != null) ? param.vsUri : data;
					struct.ind_type = GlobalData.OUTGOING;
					updateUI();
					conditioncheck();
					// The request notification is removed before the in-progress one, built from
					// the map entry (or this screen's session when absent) and marked outgoing, is shown.
					NotificationMgr.getInstance(SendVideoShare.this)
							.removeNotification(
									CallbackHandler.NotificationStates.OUTGOING_VS.ordinal());
					NotificationMgr.getInstance(SendVideoShare.this)
							.showVSInProgNotification(
									CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS
											.ordinal(), struct);
					break;

				case PAUSE_VIDEO_SUCCESS:
					Log.e("TAG", " pause Video Sucess in Video Shareeeeeeeeee ");

					break;

				// Pauses before stopping, then removes both outgoing notifications and closes the
				// screen.
				case BATTERY_DOWN:
					Log.e("TAG", "Battery Down in Video Shareeeeeeeeee ");
					CallbackHandler.vs.videoSharePause(vsid);
					CallbackHandler.vs.videoShareStop(vsid, 0,
							getApplicationContext().getString(R.string.stopped));
					removeOutgoingVsNotifications();
					finish();

					break;

				case DISCARD_SCREEN:
					finish();
					break;

				case REFRESH_VIDEO_SHARE_SCREEN:
					conditioncheck();
					break;

				default:
					break;
				}
			}
		};
		// Stop the received video share
		if (AppUtils.receiveVideoshareHandler != null) {
			// Sends DISCARD_SCREEN to the receiving screen's handler when one is registered,
			// asking it to close while this screen takes over.
			Message message = AppUtils.receiveVideoshareHandler.obtainMessage();
			if (message != null) {
				message.what = CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal();
				AppUtils.receiveVideoshareHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Clears both the request notification and the in-progress notification, whichever is showing.
	 */
	private void removeOutgoingVsNotifications() {
		NotificationMgr.getInstance(this).removeNotification(
				CallbackHandler.NotificationStates.OUTGOING_VS.ordinal());
		NotificationMgr.getInstance(this).removeNotification(
				CallbackHandler.NotificationStates.OUTGOING_VS_PROGRESS.ordinal());
	}

	/**
	 * Runs on START_VIDEO_SUCCESS: makes the camera switch clickable, which initVideoOptions left
	 * dimmed with no listener, and hides the "request pending" text once the VsMap entry reports
	 * vsReqPending false; it leaves that text alone when there is no entry.
	 */
	public void updateUI() {
		Log.e("TAG", "updateUI");
		View buttonCamSwitch = findViewById(R.id.videoshare_camera_switch);

		Log.e("TAG", "Outgoingggggggggggggggg");
		buttonCamSwitch.setVisibility(View.VISIBLE);
		buttonCamSwitch.invalidate();
		buttonCamSwitch.setOnClickListener(this);

		VsParam param = GlobalData.VsMap.get(vsid);
		if (param != null) {
			if (!param.vsReqPending)
				reqPendingLL.setVisibility(View.GONE);
			else
				reqPendingLL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Wires the stop and speaker buttons, shows the camera switch at half alpha with no listener
	 * until the peer accepts, and starts a new share when no session was passed in.
	 */
	public void initVideoOptions() {
		View buttonSwitchVs = findViewById(R.id.vshare_stop);
		buttonSwitchVs.setOnClickListener(this);

		optionsLL = findViewById(R.id.vshareLL);
		optionsLL_down = findViewById(R.id.video_share_options_layout);

		// Restores the camera last chosen through cameraSwitch from GlobalData.
		super.SetCameraId(mLineId, GlobalData.getVideoShareCameraId());

		View buttonCamSwitch = findViewById(R.id.videoshare_camera_switch);
		CallbackHandler.updateAlpha(buttonCamSwitch, 0.5, 0.5);
		buttonCamSwitch.setVisibility(View.VISIBLE);
		buttonCamSwitch.setOnClickListener(null);

		CallbackHandler.updateAlpha(buttonSwitchVs, 1.0, 1.0);
		buttonSwitchVs.setVisibility(View.VISIBLE);
		buttonSwitchVs.invalidate();
		buttonSwitchVs.setOnClickListener(this);

		reqPendingLL = findViewById(R.id.vs_req_text_layout);
		reqPendingLL.setVisibility(View.VISIBLE);

		speaker_button = (LinearLayout) findViewById(R.id.vshare_speaker);
		speaker_image = (ImageView) findViewById(R.id.vshare_speaker_image);
		speaker_button.setOnClickListener(this);

		// vsid is 0 or less when the launcher passed no session, so a share is started toward the
		// "DATA" uri with codec -1 and record flag 1.
		if (vsid <= 0) {
			video_settings = new VideoShareParamsStruct();
			infoObj = new IdentityInfoStruct();
			infoObj.uri = data;
			infoObj.displayname = data;
			video_settings.codec = -1;
			video_settings.record_flag = 1;
			video_settings.rmt_dispinfo = null;
			try {
				Log.e("TAG", "Video share start   ");
				video_settings.local_dispinfo = null;
				video_settings.rmt_dispinfo = null;
				ApiRetParamStruct vsRet = CallbackHandler.vs.videoShareStart(
						ApiUtils.activeAOR, infoObj, 1, null, video_settings);
				Log.e("TAG", "Video share start  vsid  " + vsid);
				// On failure the screen is finished, but only this method returns; onCreate still
				// goes on to install the handler.
				if (vsRet.ret != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
					finish();
					// close screen
					return;
				}
				// The new session id replaces vsid and is stored as an outgoing, in-progress VsMap
				// entry, which the START_VIDEO_SUCCESS case later reads.
				vsid = vsRet.sessionId;
				VsParam param = new VsParam();
				param.vsUri = data;
				param.vsId = vsid;
				param.vsType = GlobalData.OUTGOING;
				param.vsProgressOut = true;
				GlobalData.VsMap.put(vsid, param);
				NotificationMgr.getInstance(this).showVSOutGoingNotification(
						CallbackHandler.NotificationStates.OUTGOING_VS.ordinal(), param);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the preview surface shows or hides the option bars.
		case R.id.share_remote_surface:
			toggleOptions();
			break;
		case R.id.videoshare_camera_switch:
			Log.i(TAG, "In camrea switchhhhhh");
			cameraSwitch();
			break;
		case R.id.vshare_speaker:
			switchAudioModes();
			break;
		case R.id.toggle_vs: /* Show the in-coming video share */
			// Opens the receiving screen on the incoming session vsid1 that conditioncheck found,
			// then closes this screen.
			Intent i = new Intent(this, ReceiveVideoShare.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("VSP", GlobalData.INCOMING);
			bundle.putLong("VSID", vsid1);
			bundle.putString("DATA", data);
			i.putExtras(bundle);
			startActivity(i);
			finish();
			break;
		case R.id.vshare_stop:
			Log.i(TAG, "In stopsssssssss");
			// The share is stopped only for a known session; the notifications are removed and the
			// screen closes either way.
			if (vsid != -1) {
				CallbackHandler.vsStopInitiated = true;
				// If this is the only share in VsMap, no share remains in the call after it stops.
				if (GlobalData.VsMap.size() == 1) {
					GlobalData.VSInCall = false;
				}
				if (true == Operationperformed) {
					Toast.makeText(this,
							getString(R.string.processing_pls_wait),
							Toast.LENGTH_SHORT).show();
					return;
				}
				Operationperformed = true;
				Log.d(TAG, "Before pause vsid:::::::" + vsid);
				CallbackHandler.vs.videoSharePause(vsid);
				CallbackHandler.vs.videoShareStop(vsid, 0, getApplicationContext().getString(R.string.stopped));
			}
			removeOutgoingVsNotifications();
			finish();
			return;

		default:
			break;

		}
	}

	/**
	 * Chooses the speaker icon from the current audio mode: with a Bluetooth headset connected,
	 * the Bluetooth background plus a headset, speaker, bluetooth or handset image; without one,
	 * no background and inc_speaker_off in SPEAKER mode, otherwise inc_speaker_on.
	 */
	void updateAudioButton() {
		ImgSettings.eAudioType currentAudioMode = CallbackHandler.audiomgr
				.getCurrentAudioDeviceMode();
		if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
			speaker_image
					.setBackgroundResource(R.drawable.icon_bt_bg);
			if (currentAudioMode == ImgSettings.eAudioType.HEADSET)
				speaker_image
						.setImageResource(R.drawable.inc_headset);
			else if (currentAudioMode == ImgSettings.eAudioType.SPEAKER)
				speaker_image
						.setImageResource(R.drawable.inc_speaker_on);
			else if (currentAudioMode == ImgSettings.eAudioType.BT_HEADSET)
				speaker_image
						.setImageResource(R.drawable.inc_bluetooth);
			else
				speaker_image
						.setImageResource(R.drawable.inc_handset);
		} else {
			speaker_image.setBackgroundResource(0);
			if (currentAudioMode == ImgSettings.eAudioType.SPEAKER)
				speaker_image
						.setImageResource(R.drawable.inc_speaker_off);
			else
				speaker_image
						.setImageResource(R.drawable.inc_speaker_on);
		}

	}

	/**
	 * With Bluetooth connected, it offers a three-item dialog whose second item reads Headset or
	 * Handset depending on the wired plug; without Bluetooth, it toggles SPEAKER against HEADSET
	 * or HANDSET directly. Either way the icon is refreshed afterwards.
	 */
	void switchAudioModes() {
		if (CallbackHandler.audiomgr.isBluetoothHeadsetConnected()) {
			CharSequence[] wiredItems = new CharSequence[] { "Speaker",
					"Headset", "Bluetooth" };
			CharSequence[] handsetItems = new CharSequence[] { "Speaker",
					"Handset", "Bluetooth" };
			CharSequence[] items = handsetItems;
			if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
				items = wiredItems;

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Item indexes follow the order of the arrays above: 0 speaker, 1 headset or
					// handset, 2 Bluetooth.
					if (item == 0)
						CallbackHandler.audiomgr
								.setUserSelectedAudioDeviceMode(
										ImgSettings.eAudioType.SPEAKER, CallbackHandler.audiomgr
												.getDefaultAudioMode());
					else if (item == 1)
						if (CallbackHandler.audiomgr
								.isWiredHeadsetPluggedIn())
							CallbackHandler.audiomgr
									.setUserSelectedAudioDeviceMode(
											ImgSettings.eAudioType.HEADSET, CallbackHandler.audiomgr
													.getDefaultAudioMode());
						else
							CallbackHandler.audiomgr
									.setUserSelectedAudioDeviceMode(
											ImgSettings.eAudioType.HANDSET, CallbackHandler.audiomgr
													.getDefaultAudioMode());
					else if (item == 2)
						CallbackHandler.audiomgr
								.setUserSelectedAudioDeviceMode(
										ImgSettings.eAudioType.BT_HEADSET, CallbackHandler.audiomgr
												.getDefaultAudioMode());
					updateAudioButton();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			if (CallbackHandler.audiomgr.getCurrentAudioDeviceMode() == ImgSettings.eAudioType.SPEAKER) {
				if (CallbackHandler.audiomgr.isWiredHeadsetPluggedIn())
					CallbackHandler.audiomgr
							.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET,
									CallbackHandler.audiomgr.getDefaultAudioMode());
				else
					CallbackHandler.audiomgr
							.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET,
									CallbackHandler.audiomgr.getDefaultAudioMode());
			} else {
				CallbackHandler.audiomgr
						.setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.SPEAKER,
								CallbackHandler.audiomgr.getDefaultAudioMode());
			}
			updateAudioButton();
		}
	}

	/**
	 * Flips between camera 0 and 1, and stores the choice in GlobalData so that initVideoOptions
	 * restores it next time; any stored id other than 0 switches to 0.
	 */
	public void cameraSwitch() {

		if (GlobalData.getVideoShareCameraId() == 0) {
			Log.i(TAG, "In camera switchhhhhh 00000000000000000");
			super.SetCameraId(mLineId, 1);
			GlobalData.setVideoShareCameraId(1);
		} else {
			Log.i(TAG, "In camera switchhhhhh 1111111111111111111");
			super.SetCameraId(mLineId, 0);
			GlobalData.setVideoShareCameraId(0);
		}
	}

	/**
	 * From the hidden state it shows both bars and leaves fullscreen; otherwise it hides them and
	 * goes fullscreen.
	 */
	public void toggleOptions() {
		Log.i(TAG, "In toggleOptionsssssssssssssssssssssssssssssssssss");
		if (true == isOptionsVisible) {
			Log.i(TAG, "In toggleOptionss 11111");
			isOptionsVisible = false;
			optionsLL.setVisibility(View.VISIBLE);
			optionsLL_down.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			Log.i(TAG, "In toggleOptionss 22222");
			isOptionsVisible = true;
			optionsLL.setVisibility(View.INVISIBLE);
			optionsLL_down.setVisibility(View.INVISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		optionsLL.invalidate();
		optionsLL_down.invalidate();
		// Brought to front so the bars stay drawn above the preview TextureView.
		optionsLL.bringToFront();
		optionsLL_down.bringToFront();
	}

	/**
	 * With more than one share in VsMap, each incoming entry that is in progress enables the
	 * toggle button and sets vsid1, so the last match in map order wins; for example, with {5:
	 * outgoing, 9: incoming in progress}, vsid1 becomes 9. With one share or none, the toggle is
	 * shown with no listener.
	 */
	public void conditioncheck() {
		/* Loop to check for incoming video share */
		if (GlobalData.VsMap.size() > 1) {
			for (Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()) {
				VsParam val = entry.getValue();
				if (val != null && val.vsProgressIn
						&& val.vsType == GlobalData.INCOMING) {
					vsid1 = val.vsId;
					View toggleVs = findViewById(R.id.toggle_vs);
					CallbackHandler.updateAlpha(toggleVs, 1.0, 1.0);
					toggleVs.setVisibility(View.VISIBLE);
					toggleVs.invalidate();
					toggleVs.setOnClickListener(this);
				}
			}
		} else {
			View toggleVs = findViewById(R.id.toggle_vs);
			CallbackHandler.updateAlpha(toggleVs, 1.0, 1.0);
			toggleVs.setVisibility(View.VISIBLE);
			toggleVs.invalidate();
			toggleVs.setOnClickListener(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys go to the app's audio manager and are consumed, so the base activity never
		// sees them.
		if ((KeyEvent.KEYCODE_VOLUME_UP == keyCode)
				|| (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)) {
			CallbackHandler.audiomgr.handleVolumeChange(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		Log.i(TAG, "Inside onResume vsp ");
		if (ApiUtils.getPresentCalls() > 0
				|| ApiUtils.getNumberOfPresentCsCalls() > 0) {
			GlobalData.VSInCall = true;
		}
		// Marks the app as having a screen in the foreground; onDestroy sets this value back to 0.
		CallbackHandler.call.setBackGroundModeValue(1);
		conditioncheck();

		// overlay button
		if (GlobalData.VsMap.size() > 1) {
			AppUtils.checkAndShowOverlayScreen();
		}
		// Re-adds the camera view that onPause removed, before the base activity resumes.
		AddVideoCameraView(mLineId);
		super.onResume();
		// Runs after super.onResume so the bars stay above the re-added preview.
		optionsLL.bringToFront();
		optionsLL_down.bringToFront();
	}

	@Override
	public void onPause() {
		Log.i(TAG, "Inside onPause");
		if (olistener != null)
			olistener.disable();
		if (CallbackHandler.vs != null)
			CallbackHandler.vs.videoSharePause(vsid);
		if (CallbackHandler.call != null) {
			CallbackHandler.call.SetBackgroundMode(1);
		}
		RemoveVideoCameraView(mLineId);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (GlobalData.VsMap.size() == 1) {
			GlobalData.VSInCall = false;
		}
		// Clearing the published handler stops state messages reaching this closing screen.
		AppUtils.sendVideoshareHandler = null;
		Operationperformed = false;
		sendvideoShareActivity = null;
		if (CallbackHandler.call != null) {
			CallbackHandler.call.setBackGroundModeValue(0);
		}
		AppUtils.checkAndShowOverlayScreen();
		RemoveVideoCameraView(mLineId);
		super.onDestroy();
	}

	/**
	 * Removes the camera view of the given line.
	 *
	 * @param mLineId
	 *            line id
	 */
	public void RemoveVideoCameraView(int mLineId) {
		super.onRemoveCameraView(mLineId, preview);
		preview = null;
	}

	/**
	 * Adds the camera view of the given line.
	 *
	 * @param mLineId
	 *            line id
	 */
	public void AddVideoCameraView(int mLineId) {
		preview = (TextureView) findViewById(R.id.share_remote_surface);
		Log.i("TAG", "***********   In AddVideoCameraView:  VS preview *******"
				+ preview);
		if (preview != null) {
			super.onAddCameraView(mLineId, preview);
			Log.i("TAG", "***********   In AddVideoCameraView:  VS preview created *******");
		} else {
			Log.e("TAG", "***********   In AddVideoCameraView: VS Preview already created *******");
		}

		preview.setOnClickListener(this);
	}

}
