/*
 * Shows a strip of share buttons across the top of the screen while the service runs, and launches
 * video-share or image-share screens for the number that arrives with the start intent. Window
 * requests go through mMessenger: onCreate posts a show request to itself, IncomingHandler then
 * builds the overlay or removes it, and bound clients can post the same two codes. Capability
 * results arrive on the handler stored in AppUtils.inCallOverlayHandler and set the buttons'
 * enabled look. The static showHideButton works only after createOverlay has filled the static
 * view fields, which onDestroy clears again.
 */
package com.calmetix.imgtec.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.call.SendVideoShare;
import com.calmetix.imgtec.apps.is.SendIs;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.TimerTask;

public class OverlayService extends Service {

	private static final String TAG = "OverlayService";
	public static final int MSG_SHOW_WINDOW = 1;
	public static final int MSG_HIDE_WINDOW = 2;

	private RelativeLayout mOverlay;
	private Context mContext;
	/**
	 * Static so that the static showHideButton can reach it; set in createOverlay and nulled in
	 * onDestroy.
	 */
	private static RelativeLayout mOverlayView;
	/**
	 * Its Handler is created while the service is constructed on the main thread, so every
	 * message, including those from bound clients, is handled on the main looper.
	 */
	final Messenger mMessenger = new Messenger(new IncomingHandler());
	public TextView discoverCapText = null;
	public Button btVs = null;
	public Button btAttach = null;
	public static Button btHide;
	/**
	 * Stays null until onStart receives an intent carrying the "NUMBER" extra; both share buttons
	 * pass it on as is.
	 */
	private String csCallNumber = null;

	/**
	 * Needs createOverlay to have run first, because both static fields are null before it and
	 * after onDestroy. Hiding sets the "rcs hide" label aside, and showing resets it so the next
	 * tap of the hide button collapses the row.
	 */
	public static void showHideButton(boolean showbutton) {
		if (showbutton) {
			mOverlayView.findViewById(R.id.rrLayout)
					.setVisibility(View.VISIBLE);
			btHide.setText("rcs hide");
			btHide.setVisibility(View.VISIBLE);
		} else {
			mOverlayView.findViewById(R.id.rrLayout).setVisibility(View.GONE);
			btHide.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mMessenger.getBinder();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "onStart");
		if (intent != null) {
			Log.d(TAG,"Number is ######################### :::" + intent.getStringExtra("NUMBER"));
			csCallNumber = intent.getStringExtra("NUMBER");
		}
	}

	/**
	 * The raw capability value is decoded by ApiUtils; each share button is then fully opaque and
	 * clickable or dimmed to half alpha and unclickable, and the discovery text is cleared once
	 * any answer has arrived.
	 */
	public void updateCapbilities(int result) {
		ApiUtils.CapabilityStatus capabilities = ApiUtils.CapabilityStatus.getCapabilitiesByValue(getApplicationContext(), result);
		if (capabilities.incallVideoShare) {
			btVs.setAlpha(1);
			btVs.setClickable(true);
		} else {
			btVs.setAlpha((float) 0.5);
			btVs.setClickable(false);
		}
		if (capabilities.imageShare) {
			btAttach.setAlpha(1);
			btAttach.setClickable(true);
		} else {
			btAttach.setAlpha((float) 0.5);
			btAttach.setClickable(false);
		}

		discoverCapText.setText("");
	}
	
	public void onCreate(){
		super.onCreate();
		mContext = getApplicationContext();
		Log.d(TAG, "Service has started");
		// The show request goes through the Messenger, so the window is added only after onCreate
		// returns, when the main looper reaches the message.
		Message msg = Message.obtain();
		msg.what = MSG_SHOW_WINDOW;
		try {
			mMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// Other code posts capability responses to this handler; it lives in a shared static and
		// is replaced each time the service is created.
		AppUtils.inCallOverlayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// capability info response
				case 203:
					int result=msg.arg1;
					updateCapbilities(result);
				}
			};
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Serice destroyed");
		Log.i(TAG, "Overlay Destroy: " + mOverlay);
		// mOverlay is non-null only while the overlay window is added.
		if (mOverlay != null) {
			Log.i(TAG, "On Destroy Service:::");
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			wm.removeView(mOverlay);
		}
		// Clears the statics so that later showHideButton calls cannot touch views of a removed
		// window.
		mOverlay = null;
		mOverlayView = null;
		btHide = null;
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_WINDOW:
				createOverlay();
				break;
			case MSG_HIDE_WINDOW:
				hideOverlay();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	}

	/**
	 * Nulling mOverlay re-opens the guard in createOverlay, so a later show request adds a fresh
	 * window.
	 */
	private void hideOverlay() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		wm.removeView(mOverlay);
		mOverlay = null;
	}
	
	private void handleImageShare(String number) {
		Log.i(TAG,"Inside handleImageShare ");

		Intent isIntent = new Intent(this, SendIs.class);
		// A service has no activity task, so NEW_TASK is needed to start an activity from it.
		isIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		Bundle extras = new Bundle();
		extras.putString("URI", number);
		// The receiving activity gets the enum ordinal, not the enum itself.
		extras.putInt("LAUNCH_MODE",GlobalData.LaunchMode.FILE_SELECTION.ordinal());
		isIntent.putExtras(extras);
		startActivity(isIntent);
		// Starting a share collapses the button row and hides the toggle.
		OverlayService.showHideButton(false);
	}

	private void handleVideoShare(String number) {
		Log.i(TAG,"Inside handleVideoShare ");
		Log.i(TAG, "Inside handleVideoShare 111");
		Intent vsIntent = new Intent(this, SendVideoShare.class);
		vsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		Bundle extras = new Bundle();
		// Marks the session as outgoing; the call number travels under "DATA".
		extras.putInt("VSP", GlobalData.OUTGOING);
		extras.putString("DATA", number);
		vsIntent.putExtras(extras);
		startActivity(vsIntent);
		OverlayService.showHideButton(false);
	}

	/**
	 * Both branches only queue a message, so the window change happens later on the main looper,
	 * not within this call.
	 */
	public void showHideOverlayScreen(boolean show) {
		if (show) {
			Message msg = Message.obtain();
			msg.what = MSG_SHOW_WINDOW;
			try {
				mMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Message msg = Message.obtain();
			msg.what = MSG_HIDE_WINDOW;
			try {
				mMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void createOverlay() {
		// Guards against a second window when show requests repeat, for example onCreate's and a
		// client's.
		if (mOverlay != null) {
			return;
		}
		int i = 40;
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int width = 0;
		int height = 0;
		Point size = new Point();

		display.getSize(size);
		width = size.x;
		height = size.y;

		Log.d(TAG,"Display width::::"+ width);
		Log.d(TAG,"Display width::::"+ height);
		// The strip is 13% of the screen height, rounded: a 1920-pixel-high display gives 0.13 ×
		// 1920 = 249.6, so the strip is 250 pixels high and as wide as the display.
		int mheight = (int) Math.round(0.13 * height);
		final LayoutParams params = new LayoutParams(width, mheight,
				LayoutParams.TYPE_SYSTEM_ALERT, i, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mOverlay = (RelativeLayout) layoutInflater.inflate(R.layout.nativeoverlay, null);
		mOverlayView = (RelativeLayout) mOverlay.findViewById(R.id.rlLayout);
		discoverCapText = (TextView) mOverlay.findViewById(R.id.discoverCapText);
		btVs = (Button) mOverlayView.findViewById(R.id.overlay_vs);
		btVs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.d(TAG,"Inside CLICK##############VIDEO SHARE######################");
				handleVideoShare(csCallNumber);
				
			}
		});

		btAttach = (Button) mOverlayView.findViewById(R.id.overlay_attach);
		btAttach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Inside CLICK################IMAGE SHARE####################");
				handleImageShare(csCallNumber);
			}
		});

		btHide = (Button) mOverlayView.findViewById(R.id.overlay_hide);
		btHide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG,"Inside CLICK################ HIDE ####################");
				// The label doubles as the toggle state: "rcs show" expands the row and relabels
				// the button "rcs hide", and any other text collapses it.
				String text = (String) btHide.getText();
				if (text != null) {
					if (text.equals("rcs show")) {
						mOverlayView.findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
						btHide.setText("rcs hide");

					} else {
						mOverlayView.findViewById(R.id.rrLayout).setVisibility(View.GONE);
						btHide.setText("rcs show");
					}
				}
			}
		});
		// Both buttons start dimmed and unclickable until a capability response enables them.
		btAttach.setAlpha((float) 0.5);
		btVs.setAlpha((float) 0.5);
		btAttach.setClickable(false);
		btVs.setClickable(false);
		wm.addView(mOverlay, params);
	}

	/**
	 * Each run asks CallbackHandler for the remote capabilities of the stored number under the
	 * active AOR; it does not touch the overlay itself.
	 */
	public static class CapabilityRefreshTask extends TimerTask {
		String number = null;

		public CapabilityRefreshTask(String am) {
			number = am;
		}

		public void run() {
			IdentityInfoStruct info = new IdentityInfoStruct();
			info.uri = number;
			CallbackHandler.capability.getRemoteCapabilities(false,ApiUtils.activeAOR, info, true);
		}
	}

}
