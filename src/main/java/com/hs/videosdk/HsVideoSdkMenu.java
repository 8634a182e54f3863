/*
 * Builds an on-screen control menu and a live statistics readout for one video line. A long click
 * on the camera or remote TextureView shows or hides a TabHost whose tabs come from a menu-info
 * array read through the AIDL client. A Handler-driven Runnable refreshes the stats TextView every
 * second. The constructor starts that loop and creates the client, and OnServiceConnected runs
 * either at once or when the client's callback reports command 10001. Each tab type is a TabAction
 * whose add/show/hide/remove hooks find widgets by resource name and connect them to
 * GetData/SetData commands. All state sits in shared fields, including the one-slot param1/param2
 * arrays that every call reuses, so each call's result must be read before the next call
 * overwrites it.
 */
package com.hs.videosdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

/**
 * One instance serves one Activity. The Activity hands its TextureViews over through
 * OnAddCameraView/OnAddRemoteView so long clicks can toggle the menu, and it stops the one-second
 * polling by calling OnDeinitMenu.
 */
public class HsVideoSdkMenu {
	/**
	 * Passed as the line argument of every GetData/SetData call and of the stats queries.
	 * ShowVideoMenu can replace it.
	 */
	int mLineId = 0;
	Activity mActivity = null;
	/**
	 * Array returned by GetData command 100001. Index 1 is the stats type, index 2 the menu-enable
	 * flag, and indexes 3 onward list the tab types that OnInitTabs adds.
	 */
	int[] mUiMenuInfo = null;

	// Click handling settings
	int mCameraViewClickSetting = 0;
	/**
	 * Only a value above 0 makes OnAddCameraView register a click listener. This class never
	 * assigns these settings, so by default only long clicks are wired.
	 */
	int mCameraViewLongClickSetting = 0;

	int mRemoteViewClickSetting = 0;
	int mRemoteViewLongClickSetting = 0;

	// Menu application variables
	int mCameraViewClicked = 0;
	/**
	 * Flags that each matching listener flips between 0 and 1 on every click or long click.
	 */
	int mCameraViewLongClicked = 0;
	int mRemoteViewClicked = 0;
	int mRemoteViewLongClicked = 0;
	/**
	 * Copied from mUiMenuInfo[2]. Long clicks and ShowVideoMenu/HideVideoMenu change the menu only
	 * while it is 1.
	 */
	int mMenuEnable = 0;
	/**
	 * 1 while the tab host is shown by this class, 0 after it is hidden. It decides whether a long
	 * click shows or hides.
	 */
	int mMenuDisplayed = 0;
	/**
	 * 0 hides the stats text. 1 and 2 select the compact and detailed formats in
	 * HandleTxStats/HandleRxStats, and the value also equals the position in option_list.
	 */
	int mStatsType = 0;
	/**
	 * When MenuOrientation runs before mVideoMenuLayout exists, it stores the orientation here and
	 * sets first_time to 1. The next menu show applies it once and resets first_time.
	 */
	int initial_orientation = 0;
	int first_time = 0;
	/**
	 * Set to 1 when GetData 114001 leaves 2 in param1[0], else 0. It decides whether the block
	 * encoder/decoder checkboxes are enabled.
	 */
	int mVideoActive = 0;
	int mSimdEnabled = 0;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the menu; it
	 * runs r every 1000 ms.
	 */
	Handler mThreadhandler = null;
	// Local data
	TextureView mCameraTextureView = null;
	TextureView mRemoteTextureView = null;
	TextView mCameraTextView = null;
	TextView mRemoteTextView = null;
	/**
	 * Set to 1 by callback command 10001 and to 0 by 10002.
	 */
	int mServiceConnected = 0;
	/**
	 * Number of tab types read from the config. Zero leaves the tab host hidden and makes
	 * OnInitTabs skip calling show().
	 */
	int mTotalTabs = 0;
	/**
	 * Stays null until the first OnInitTabs finds tabhost_video. After that, a non-null value
	 * marks the tabs as built and lets r poll the video state.
	 */
	TabHost mTabHost = null;
	HorizontalScrollView mTabsHorizontalScrollView = null;
	TextView mStatsText = null;
	LinearLayout mVideoMenuLayout = null;
	LinearLayout mTabViewUser1 = null;
	LinearLayout mTabViewDvqm = null;
	LinearLayout mTabViewImageEffects = null;
	LinearLayout mTabViewCameraSettings = null;
	LinearLayout mTabViewGpuOutputRead = null;
	LinearLayout mTabViewSplitView = null;
	// Used for orientation on vertical/horizontal tabs
	public static MyOrientationEventListener mMenuListener = null;
	/**
	 * Static application context from OnServiceConnected. The orientation listener does nothing
	 * while it is null.
	 */
	public static Context appcxt = null;

	/**
	 * One TabSpec per tab type, filled by that type's add() hook.
	 */
	TabHost.TabSpec spec1;
	TabHost.TabSpec spec2;
	TabHost.TabSpec spec3;
	TabHost.TabSpec spec4;
	TabHost.TabSpec spec5;
	TabHost.TabSpec spec6;
	
	/**
	 * Turns display rotation changes into horizontal or vertical layouts of the menu container
	 * through MenuOrientation.
	 */
	private class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public synchronized void onOrientationChanged(int orientation) {
        	int rotation ;
        	if(appcxt == null) return;
            rotation = ((WindowManager) appcxt.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
            // 1 selects a vertical menu layout, 0 a horizontal one
            switch (rotation) {
			    // ROTATION_0 and ROTATION_180 give 1. ROTATION_90 and every other value, including
			    // ROTATION_270 through the default branch, give 0.
			    case Surface.ROTATION_0:
			        MenuOrientation(1);
			        break;
			    case Surface.ROTATION_90:
			        MenuOrientation(0);
			        break;
			    case Surface.ROTATION_180:
			    	MenuOrientation(1);
			        break;
			    default:
			    	MenuOrientation(0);
			        break;
            }
        }
    }

	/**
	 * The Handler and the polling Runnable are started before the client exists, but the first run
	 * is 1000 ms away, so mConnectionMethods is set by then.
	 */
	public HsVideoSdkMenu(Activity activity, int line_id) {
		mLineId = line_id;
		mActivity = activity;
		mThreadhandler = new Handler();
		mThreadhandler.postDelayed(r, 1000);
		// One-element in/out buffers shared by every GetData/SetData call in this class. Callers
		// write the argument into slot 0 and read the reply from the same slot.
		param1 = new int[1];
		param2 = new int[1];
		// Registers mHsMenuCb with the client; OnDeinitMenu unregisters it.
		mConnectionMethods = new HsVideoSdkAidlClient(mActivity, 0, mHsMenuCb);
		// When the client already reports a connected service, setup runs now. Otherwise it waits
		// for the callback's command 10001.
		if (HsVideoSdkAidlClient.mServiceConnected == 1) {
			OnServiceConnected();
		}
	}

	// Application callbacks for wrapper messages
	private void OnServiceConnected() {
		// Starts the orientation listener, reads the menu info, and shows the stats view when the
		// configured stats type is positive.
		appcxt = HsVideoSdkAndroidHelper.getApplicationContext();
		if(appcxt != null) {
		    mMenuListener = new MyOrientationEventListener(appcxt);
		    mMenuListener.enable();
		}
		//Get Menu info
		mUiMenuInfo = mConnectionMethods.GetData(mLineId,
				100001, param1, param2);

		// A null or empty reply leaves mStatsType and mMenuEnable at their earlier values.
		if ((mUiMenuInfo != null) && (mUiMenuInfo.length > 0)){
			mStatsType = mUiMenuInfo[1]; // Demo stats type
			mMenuEnable = mUiMenuInfo[2];
		}

		// ShowVideoStats fetches the menu info again and makes the stats text visible.
		if(mStatsType > 0) {
			ShowVideoStats();
		}

	}

	/**
	 * Callback handed to the client. It answers GetData requests with 0 and handles only the
	 * connect (10001) and disconnect (10002) commands of SetData.
	 */
	public final HsVideoSdkAidlClient.MyCallback mHsMenuCb = new HsVideoSdkAidlClient.MyCallback() {

		@Override
		public int NativeCallbackGetData(int handle, int event, int[] params,
				int[] buffer, int[] tx_stats) {
			// Nothing in Menu to return for GetData
			return 0;
		}

		@Override
		public int NativeCallbackSetData(int handle, int sys_cmd,
				int set_data0, int set_data1, int[] set_buffer) {
			if (sys_cmd == 10001) {
				mServiceConnected = 1;
				OnServiceConnected();
			}
			else if(sys_cmd == 10002) {
                // On disconnect the listener is only disabled, not cleared, so OnDeinitMenu can
                // still reach it. Any other sys_cmd is ignored and 0 is returned.
                if (mMenuListener != null) {
                    mMenuListener.disable();
                }
				mServiceConnected = 0;
			}
			return 0;
		}
	};

	/**
	 * Registered only when mCameraViewClickSetting is positive.
	 */
	final OnClickListener mCameraView_OnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mCameraViewClicked == 1) {
				mCameraViewClicked = 0;
			} else {
				mCameraViewClicked = 1;
			}
		}
	};

	/**
	 * Toggles the tab menu when the menu is enabled. Returning true marks the long click as
	 * handled, so Android does not also deliver a normal click for the same press.
	 */
	final OnLongClickListener mCameraView_OnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// With mMenuEnable not 1, neither branch runs, but mCameraViewLongClicked is still
			// flipped below.
			if (mMenuEnable == 1 && mMenuDisplayed == 1) {
				Log.d("VCLIENT", "MENU: Camera longclick !!!!!!!!!!!!Deiniting tabs");
				mMenuDisplayed = 0;
				OnDeinitTabs();
			} else if (mMenuEnable == 1 && mMenuDisplayed == 0) {
				Log.d("VCLIENT", "MENU: Camera longclick !!!!!!!!!!!!Initing tabs");
				mMenuDisplayed = 1;
				OnInitTabs();
			}
			if (mCameraViewLongClicked == 1) {
				mCameraViewLongClicked = 0;
			} else {
				mCameraViewLongClicked = 1;
			}
			return true;
		}
	};

	final OnClickListener mRemoteView_OnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mRemoteViewClicked == 1) {
				mRemoteViewClicked = 0;
			} else {
				mRemoteViewClicked = 1;
			}
		}
	};

	/**
	 * Same show/hide toggle as the camera view. It also applies an orientation that was stored
	 * before the menu layout existed.
	 */
	final OnLongClickListener mRemoteView_OnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (mMenuEnable == 1 && mMenuDisplayed == 1) {
				Log.d("VCLIENT", "MENU: Remote longclick !!!!!!!!!!!!Deiniting tabs");
				mMenuDisplayed = 0;
				OnDeinitTabs();
			} else if (mMenuEnable == 1 && mMenuDisplayed == 0) {
				Log.d("VCLIENT", "MENU: Remote longclick !!!!!!!!!!!!Initing tabs");
				mMenuDisplayed = 1;
				OnInitTabs();
				// OnInitTabs has just looked up mVideoMenuLayout, so the orientation saved earlier
				// by MenuOrientation can now be applied instead of being stored again.
				if (first_time == 1) {
					Log.d("VCLIENT", "MENU: ShowVideoMenu: initial_orientation " + initial_orientation);
					MenuOrientation(initial_orientation);
					first_time = 0;
				}
			}
			if (mRemoteViewLongClicked == 1) {
				mRemoteViewLongClicked = 0;
			} else {
				mRemoteViewLongClicked = 1;
			}
			return true;
		}
	};

	/**
	 * Stops the three things this class started: the client registration, the static orientation
	 * listener and the one-second Runnable. It does not hide the tab host.
	 */
	public void OnDeinitMenu() {
		mConnectionMethods.UnregisterObserver(mHsMenuCb);
		if (mMenuListener != null) {
			mMenuListener.disable();
			mMenuListener = null;
		}
		// Cancel handler
		mThreadhandler.removeCallbacks(r);
	}

	// Video Menu/Stats UI API calls
	public void ShowVideoMenu(int line_id) {
		// Fetches the menu info on every call, so a changed stats type or enable flag takes effect
		// before the tabs are built or shown.
		mLineId = line_id;
		mUiMenuInfo = mConnectionMethods.GetData(mLineId,
				100001, param1, param2);

		// Like OnServiceConnected, this reads indexes 1 and 2 only when the result holds them.
		if ((mUiMenuInfo == null) || (mUiMenuInfo.length < 3)) {
			return;
		}
		mStatsType = mUiMenuInfo[1]; // Demo stats type
		mMenuEnable = mUiMenuInfo[2];
		// Builds or re-shows the tabs only when they are not already displayed, so repeated calls
		// do not run show() again.
		if (mMenuEnable == 1 && mMenuDisplayed == 0) {
			mMenuDisplayed = 1;
			OnInitTabs();
		}
		if(first_time == 1) {
		   Log.d("VCLIENT", "MENU: ShowVideoMenu: initial_orientation "+ initial_orientation);
		   MenuOrientation(initial_orientation);	
           first_time = 0;
		}

	}

	/**
	 * Hides the tab host without tearing it down; the next show takes the early path in OnInitTabs
	 * and reuses the built tabs.
	 */
	public void HideVideoMenu() {
		if (mMenuEnable == 1 && mMenuDisplayed == 1) {
			mMenuDisplayed = 0;
			OnDeinitTabs();
		}
	}

	/**
	 * Only makes the stats text visible; hiding for stats type 0 is left to r, which checks the
	 * type on every tick.
	 */
	public void ShowVideoStats() {

		// Show stats relevant to cam/remote view
		mUiMenuInfo = mConnectionMethods.GetData(mLineId,
				100001, param1, param2);
		mStatsType = mUiMenuInfo[1]; // Demo stats type
		mMenuEnable = mUiMenuInfo[2];
		// The view is found by resource name, so the Activity's layout must contain an id named
		// stats_text; otherwise findViewById returns null and nothing is shown.
		if (mStatsText == null) {
			layoutID = mActivity.getResources().getIdentifier("stats_text",
				"id", mActivity.getPackageName());
			mStatsText = (TextView) mActivity.findViewById(layoutID);
		}
		if ((mStatsText != null) && (mStatsType > 0)) {
			mStatsText.setVisibility(View.VISIBLE);
		}
	}

	public void HideVideoStats() {
		if (mStatsText != null) {
			mStatsText.setVisibility(View.GONE);
		}
	}

	public void OnAddCameraView(TextureView mCameraTextureView) {
		// The parameter shadows the field, hence the explicit this.
		this.mCameraTextureView = mCameraTextureView;
		if(mCameraViewClickSetting > 0) {
		    this.mCameraTextureView.setClickable(true);
		    this.mCameraTextureView.setOnClickListener(mCameraView_OnClickListener);
	    }
		// Long clicks are wired regardless of mCameraViewClickSetting, since they drive the menu.
		this.mCameraTextureView.setLongClickable(true);
		this.mCameraTextureView.setOnLongClickListener(mCameraView_OnLongClickListener);
	}

	public void OnAddRemoteView(TextureView mRemoteTextureView) {
		this.mRemoteTextureView = mRemoteTextureView;
		if(mRemoteViewClickSetting > 0) {
		    this.mRemoteTextureView.setClickable(true);
		    this.mRemoteTextureView.setOnClickListener(mRemoteView_OnClickListener);
	    }			
		this.mRemoteTextureView.setLongClickable(true);
		this.mRemoteTextureView.setOnLongClickListener(mRemoteView_OnLongClickListener);
		// The stats view is looked up again each time a remote view is attached, replacing any
		// earlier reference.
		layoutID = mActivity.getResources().getIdentifier("stats_text", "id",
				mActivity.getPackageName());
		mStatsText = (TextView) mActivity.findViewById(layoutID);
		if ((mStatsText != null) && (mStatsType > 0)) {
			mStatsText.setVisibility(View.VISIBLE);
		}

	}

	public void OnRemoveCameraView() {
		// Only drops the reference. Listeners already set on the view stay attached to it.
		mCameraTextureView = null;
	}

	public void OnRemoveRemoteView() {
		mRemoteTextureView = null;
	}

	/**
	 * Builds the TX part as HTML lines with tab padding from stats indexes 2 to 13. Type 2 adds
	 * encoder bandwidth and remote jitter to the type 1 lines. Any other type returns null.
	 */
	private String HandleTxStats1(int lineId, int StatsType) {
		int[] stats = mConnectionMethods.videoGetRxStats(mLineId,
				StatsType);
		String textToPrint = null;
		// Returning before the switch means no index is read from an empty or missing array.
		if (stats == null || stats.length == 0) return null;
		switch (StatsType) {
		case 1:
			textToPrint = "Cam W/H/FPS\t\t: " + stats[2] + "/" + stats[3] + "/"
					+ stats[4] + "<br />" + "Pre W/H/FPS\t\t\t: " + stats[5]
					+ "/" + stats[6] + "/" + stats[7] + "<br />"
					+ "BandWidth\t\t\t\t\t: " + stats[8] + " (kbps)<br />"
					+ "Pkt Rate\t\t\t\t\t\t: " + stats[10] + "<br />"
					+ "Remote loss\t\t\t\t: " + stats[11] + " %<br />"
					+ "Round trip time\t\t: " + stats[13] + " (ms)<br />";
			break;
		case 2:
			textToPrint = "Cam W/H/FPS\t\t: " + stats[2] + "/" + stats[3] + "/"
					+ stats[4] + "<br />" + "Pre W/H/FPS\t\t\t: " + stats[5]
					+ "/" + stats[6] + "/" + stats[7] + "<br />"
					+ "BandWidth\t\t\t\t\t: " + stats[8] + " (kbps)<br />"
					+ "Encoder BW\t\t\t\t: " + stats[9] + " (kbps)<br />"
					+ "Pkt Rate\t\t\t\t\t\t: " + stats[10] + "<br />"
					+ "Remote loss\t\t\t\t: " + stats[11] + " %<br />"
					+ "Remote jitter\t\t\t: " + stats[12] + " (ms)<br />"
					+ "Round trip time\t\t: " + stats[13] + " (ms)<br />";
			break;

		default:
			break;
		}
		return textToPrint;
	}

	/**
	 * RX counterpart reading stats indexes 14 to 23. Type 2 adds a jitter line from stats[20];
	 * other types return null.
	 */
	private String HandleRxStats1(int lineId, int StatsType) {
		int[] stats = mConnectionMethods.videoGetRxStats(mLineId,
				StatsType);
		String textToPrint = null;
		if (stats == null || stats.length == 0) return null;
		switch (StatsType) {
		case 1:
			textToPrint = "W/H/FPS\t\t\t\t\t: " + stats[14] + "/" + stats[15]
					+ "/" + stats[16] + "<br />"
					+ "BandWidth\t\t\t\t: " + stats[17] + " (kbps)<br />"
					+ "Pktrate\t\t\t\t\t\t: " + stats[18] + "<br />"
					+ "Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />"
					+ "Audio/Video PD\t\t\t\t: " + stats[21] + "/" + stats[22]
					+ " ms<br />" + "LipsyncCorr\t\t\t\t: " + stats[23]
					+ " ms<br />";
			break;
		case 2:
			textToPrint = "W/H/FPS\t\t\t\t\t: " + stats[14] + "/" + stats[15]
					+ "/" + stats[16] + "<br />"
					+ "BandWidth\t\t\t\t: " + stats[17] + " (kbps)<br />"
					+ "Pktrate\t\t\t\t\t\t: " + stats[18] + "<br />"
					+ "Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />"
					+ "Jitter\t\t\t\t\t\t\t: "
					+ stats[20]
					+ " (ms)<br />"
					+ "Audio/Video PD\t\t\t\t: " + stats[21] + "/" + stats[22]
					+ " ms<br />" + "LipsyncCorr\t\t\t\t: " + stats[23]
					+ " ms<br />";
			break;

		default:
			break;
		}
		return textToPrint;
	}

	/**
	 * The TX text r shows. Type 1 uses space padding and type 2 adds encoder bandwidth, packet
	 * rate and jitter. Both read indexes up to 33, so the stats array must hold at least 34
	 * entries or indexing throws.
	 */
	private String HandleTxStats(int lineId, int StatsType) {
		int[] stats = mConnectionMethods.videoGetRxStats(mLineId,
				StatsType);
		String textToPrint = null;
		if (stats == null || stats.length == 0) return null;
		
		switch (StatsType) {
		case 1:
			textToPrint = "Cam W/H/FPS    : " + stats[2] + "/" + stats[3] + "/"
					+ stats[4] + "<br />" + "Pre W/H/FPS      : " + stats[5]
					+ "/" + stats[6] + "/" + stats[7] + "<br />"
					+ "A/V Bw   \t : " + stats[31] + "/" + stats[8] + " (kbps)"
					+ "<br />" + "Remote loss  \t    : " + stats[11] + " %<br />"
					+ "Round trip time : " + stats[13] + " (ms)<br />"
					+ "Act/Reac FTT : " + stats[32] + "/" + stats[33] + " (ms)<br />";
			break;
		case 2:
			textToPrint = "Cam W/H/FPS\t\t: " + stats[2] + "/" + stats[3] + "/"
					+ stats[4] + "<br />" + "Pre W/H/FPS\t\t\t: " + stats[5]
					+ "/" + stats[6] + "/" + stats[7] + "<br />"
					+ "A/V Bw            : " + stats[31] + "/" + stats[8] + " (kbps)"
					+ "<br />" +
					"VEncoder BW\t\t\t\t: " + stats[9] + " (kbps)<br />"
					+ "Pkt Rate\t\t\t\t\t\t: " + stats[10] + "<br />"
					+ "Remote loss\t\t\t\t: " + stats[11] + " %<br />"
					+ "Remote jitter\t\t\t: " + stats[12] + " (ms)<br />"
					+ "Round trip time\t\t: " + stats[13] + " (ms)<br />"
					+ "Act/Reac FTT : " + stats[32] + "/" + stats[33] + " (ms)<br />";
			break;

		default:
			break;
		}
		return textToPrint;
	}

	/**
	 * The RX text r shows. When stats[21] is 1, both types print loss plus A/V pairs read from
	 * stats[22] to stats[30]. Otherwise they print packet rate and loss, and type 2 adds jitter.
	 */
	private String HandleRxStats(int lineId, int StatsType) {
		String textToPrint = null;
		int[] stats = mConnectionMethods.videoGetRxStats(mLineId,
				StatsType);

		if (stats == null || stats.length == 0) return null;
		switch (StatsType) {
		case 1:
			textToPrint = "W/H/FPS\t\t\t\t\t: " + stats[14] + "/" + stats[15]
					+ "/" + stats[16] + "<br />"
					+ "BandWidth\t\t\t\t: " + stats[17] + " (kbps)<br />";
			// Example: type 1 with stats[21] = 0 gives three lines, W/H/FPS, BandWidth, then
			// Pktrate and Loss.
			if(stats[21] == 1) {
				textToPrint +=
				"Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />"
				+ "A/V PD\t\t\t\t: " + stats[22] + "/" + stats[23]
				+ " (ms)<br />" + "A/V JB\t\t\t\t: " + stats[25] + "/" + stats[26]
				+ " (ms)<br />" + "A/V Budget\t\t\t: " + stats[27] + "/" + stats[28]
				+ " (ms)<br />" + "A/V valid\t\t\t: " + stats[29] + "/" + stats[30]
				+ " (ms)<br />" + "LipsyncCorr\t\t\t: " + stats[24] + " (ms)<br />";
			}
			else {
			  textToPrint += "Pktrate\t\t\t\t\t\t: " + stats[18] + "<br />"
					+ "Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />";
			}
			break;
		case 2:
			// Type 2 differs from type 1 only in the else branch, which adds a Jitter line from
			// stats[20].
			textToPrint = "W/H/FPS\t\t\t\t\t: " + stats[14] + "/" + stats[15]
					+ "/" + stats[16] + "<br />"
					+ "BandWidth\t\t\t\t: " + stats[17] + " (kbps)<br />";
			if(stats[21] == 1) {
				textToPrint +=
				"Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />"
				+ "A/V PD\t\t\t\t: " + stats[22] + "/" + stats[23]
				+ " (ms)<br />" + "A/V JB\t\t\t\t: " + stats[25] + "/" + stats[26]
				+ " (ms)<br />" + "A/V Budget\t\t\t: " + stats[27] + "/" + stats[28]
				+ " (ms)<br />" + "A/V valid\t\t\t: " + stats[29] + "/" + stats[30]
				+ " (ms)<br />" + "LipsyncCorr\t\t\t\t: " + stats[24] + " (ms)<br />";
			}
			else {
			   textToPrint += "Pktrate\t\t\t\t\t\t: " + stats[18] + "<br />"
					+ "Loss\t\t\t\t\t\t\t: " + stats[19] + " %<br />"
					+ "Jitter\t\t\t\t\t\t\t: "
					+ stats[20]
					+ " (ms)<br />";
			}
			break;

		default:
			break;
		}
		return textToPrint;
	}

	// Periodic refresh of video state and stats text
	final Runnable r = new Runnable() {
		public void run() {
			// Repeat Handler after delay of 1000ms
			mThreadhandler.postDelayed(this, 1000);

			// Poll video state while the menu exists
			if (mTabHost != null) {
				// Command 114001 leaves the video state in param1[0]; 2 counts as active.
				mConnectionMethods.GetData(mLineId,
						114001,
						param1, param2);
				if (param1[0] == 2) {
					mVideoActive = 1;
				} else {
					mVideoActive = 0;
				}
			}

			TextView text1 = mCameraTextView;

			if (mStatsText != null) {
				// Setting the stats type to 0, for example from the USER1 spinner, hides the text
				// within one tick.
				if (mStatsType == 0) {
					mStatsText.setVisibility(View.GONE);
				} else {
					mStatsText.setVisibility(View.VISIBLE);
					String text_to_print = HandleTxStats(mLineId,
							mStatsType);
					String text_to_print1 = HandleRxStats(mLineId,
							mStatsType);
					// Only the RX text is checked. When it is null (no stats array, or a type
					// other than 1 or 2), the plain fallback message is shown.
					if (text_to_print1 != null) {
						// Html.fromHtml turns the font color tags and <br /> breaks into styled
						// text for the TextView.
						mStatsText.setText(Html
								.fromHtml("<font color='#33b5e5'>TX Stats: </font><br />"
										+ text_to_print
										+ "<br />"
										+ "<font color='#33b5e5'>RX Stats: </font><br />"
										+ text_to_print1));
					} else
						mStatsText.setText("Stats Not Available");
				}
			}
		}
	};

	/**
	 * Tab type ids. The values in mUiMenuInfo[3..] use them, and they index mTabTypeActionArr.
	 */
	final int UiTabNone = 0;
	final int UiTabUser1 = 1;
	final int UiTabDvqm = 2;
	final int UiTabImageEffects = 3;
	final int UiTabGpuOutputRead = 4;
	final int UiTabSplitView = 5;
	final int UiTabCamSettings = 6;
	/**
	 * No-op action stored at type 0 and at slot MAX_TABS-1, so lookups for those slots hit an
	 * object rather than null.
	 */
	TabAction mTabEntryNull = new TabAction() {
		@Override
		public void hide() {}

		@Override
		public void show() {}

		@Override
		public void add() {}

		@Override
		public void remove() {}
	};
	/**
	 * USER1 tab. add() attaches the tab_user1 layout and show() rebuilds the stats-option spinner
	 * each time the tab becomes current.
	 */
	TabAction mTabEntryUser1 = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabUser1();
		}

		@Override
		public void show() {
			OnInitTabUser1();
		}

		// A missing tab_user1 view skips the tab. The content factory returns the existing layout
		// view instead of inflating a new one.
		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier("tab_user1", "id",
				mActivity.getPackageName());
			mTabViewUser1 = (LinearLayout) mActivity.findViewById(layoutID);
			if(mTabViewUser1 != null) {
			    spec1 = mTabHost.newTabSpec("USER1");
			    spec1.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewUser1;
				    }
			    });
			    spec1.setIndicator("USER1");
			    mTabHost.addTab(spec1);
			}
		}

		@Override
		public void remove() {
			OnDeinitTabUser1();
			mTabViewUser1 = null;
		}
	};
	/**
	 * DVQM tab on layout tab_dvqm, following the USER1 pattern; its show and hide hooks have empty
	 * bodies.
	 */
	TabAction mTabEntryDvqm = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabDvqm();
		}

		@Override
		public void show() {
			OnInitTabDvqm();
		}

		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier("tab_dvqm", "id",
				mActivity.getPackageName());
			mTabViewDvqm = (LinearLayout) mActivity.findViewById(layoutID);
			if(mTabViewDvqm != null) {
			    spec2 = mTabHost.newTabSpec("DVQM");
			    spec2.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewDvqm;
				    }
			    });
			    spec2.setIndicator("DVQM");
			    mTabHost.addTab(spec2);
			}
		}

		@Override
		public void remove() {
			OnDeinitTabDvqm();
			mTabViewDvqm = null;
		}
	};
	/**
	 * EFFECTS tab on layout tab_camera_adjust. show() runs OnInitTabImageEffects, which reads
	 * every control's value and rewires it.
	 */
	TabAction mTabEntryImageEffects = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabImageEffects();
		}

		@Override
		public void show() {
			OnInitTabImageEffects();
		}

		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier("tab_camera_adjust",
				"id", mActivity.getPackageName());
			mTabViewImageEffects = (LinearLayout) mActivity
				.findViewById(layoutID);
			if(mTabViewImageEffects != null) {
			    spec3 = mTabHost.newTabSpec("EFFECTS");
			    spec3.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewImageEffects;
				    }
			    });
			    spec3.setIndicator("EFFECTS");
			    mTabHost.addTab(spec3);
			}
		}

		@Override
		public void remove() {
			OnDeinitTabImageEffects();
			mTabViewImageEffects = null;
		}
	};
	/**
	 * READ tab on layout tab_test_gpucomputeoutputmodes. show() runs OnInitTabGpuOutputRead.
	 */
	TabAction mTabEntryGpuOutputRead = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabGpuOutputRead();
		}

		@Override
		public void show() {
			OnInitTabGpuOutputRead();
		}

		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier(
				"tab_test_gpucomputeoutputmodes", "id",
				mActivity.getPackageName());
			mTabViewGpuOutputRead = (LinearLayout) mActivity
				.findViewById(layoutID);
			if(mTabViewGpuOutputRead != null) {
			    spec4 = mTabHost.newTabSpec("READ");
			    spec4.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewGpuOutputRead;
				    }
			    });
			    spec4.setIndicator("READ");
			    mTabHost.addTab(spec4);
				Log.i("HsVideoMenu", "MENU tab_test_gpucomputeoutputmodes: addingggg ");
			}
		}

		@Override
		public void remove() {
			OnDeinitTabGpuOutputRead();
			mTabViewGpuOutputRead = null;
		}
	};
	/**
	 * SPLIT tab on layout tab_splitview. show() reloads the stage list and the spinners through
	 * OnInitTabSplitView.
	 */
	TabAction mTabEntrySplitView = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabSplitView();
		}

		@Override
		public void show() {
			OnInitTabSplitView();
		}

		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier("tab_splitview", "id",
				mActivity.getPackageName());
			mTabViewSplitView = (LinearLayout) mActivity
				.findViewById(layoutID);
			if(mTabViewSplitView != null) {
			    spec5 = mTabHost.newTabSpec("SPLIT");
			    spec5.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewSplitView;
				    }
			    });
			    spec5.setIndicator("SPLIT");
			    mTabHost.addTab(spec5);
				Log.i("HsVideoMenu", "MENU tab_splitview: addinggg..  ");
			}
		}

		@Override
		public void remove() {
			OnDeinitTabSplitView();
			mTabViewSplitView = null;
		}
	};

	/**
	 * CAM tab on layout tab_camera_properties. Its show and hide hooks have empty bodies.
	 */
	TabAction mTabEntryCameraSettings = new TabAction() {
		@Override
		public void hide() {
			OnDeinitTabCameraSettings();
		}

		@Override
		public void show() {
			OnInitTabCameraSettings();
		}

		@Override
		public void add() {
			layoutID = mActivity.getResources().getIdentifier(
				"tab_camera_properties", "id", mActivity.getPackageName());
			mTabViewCameraSettings = (LinearLayout) mActivity
				.findViewById(layoutID);
			if(mTabViewCameraSettings != null) {
			    spec6 = mTabHost.newTabSpec("CAM");
			    spec6.setContent(new TabContentFactory() {
				    @Override
				    public View createTabContent(String tag) {
					   return mTabViewCameraSettings;
				    }
			    });
			    spec6.setIndicator("CAM");
			    mTabHost.addTab(spec6);
			}
		}

		@Override
		public void remove() {
			OnDeinitTabCameraSettings();
			mTabViewCameraSettings = null;
		}
	};

	// Actions of one tab type
	public interface TabAction {

		public void hide();

		public void show();

		public void add();

		public void remove();
	};

	/**
	 * Sizes the three tab arrays and the number of config entries scanned, so mUiMenuInfo must
	 * hold at least 3 + MAX_TABS entries and every tab type must be below MAX_TABS.
	 */
	final int MAX_TABS = 8;
	/**
	 * mTabIndex2Type maps a tab position to its type, and mTabType2Index maps back. mCurrTabIndx
	 * is the position of the current tab and survives hide/show cycles.
	 */
	int[] mTabIndex2Type;
	int[] mTabType2Index;
	TabAction[] mTabTypeActionArr;
	int mCurrTabIndx = 0;

	/**
	 * The first call builds the tab host from the config. Later calls only make it visible again
	 * and run the current tab's show().
	 */
	private void OnInitTabs() {
		if (mTabHost != null) {
			if (mTotalTabs > 0) {
				mTabHost.setVisibility(View.VISIBLE);
				mTabTypeActionArr[mTabIndex2Type[mCurrTabIndx]].show();
			}
			return;
		}

		layoutID = mActivity.getResources().getIdentifier("tabhost_video", "id",
			mActivity.getPackageName());
		mTabHost = (TabHost) mActivity.findViewById(layoutID);
		if (mTabHost == null)
			return;

		int i;
		// Arrays are created fresh here, so the early return above is only safe once this build
		// path has run.
		mTabIndex2Type = new int[MAX_TABS];
		mTabType2Index = new int[MAX_TABS];
		mTabTypeActionArr = new TabAction[MAX_TABS];
		mTabTypeActionArr[0] = mTabEntryNull;
		mTabTypeActionArr[UiTabUser1] = mTabEntryUser1;
		mTabTypeActionArr[UiTabDvqm] = mTabEntryDvqm;
		mTabTypeActionArr[UiTabImageEffects] = mTabEntryImageEffects;
		mTabTypeActionArr[UiTabGpuOutputRead] = mTabEntryGpuOutputRead;
		mTabTypeActionArr[UiTabSplitView] = mTabEntrySplitView;
		mTabTypeActionArr[UiTabCamSettings] = mTabEntryCameraSettings;
		mTabTypeActionArr[MAX_TABS-1] = mTabEntryNull;
		
		layoutID = mActivity.getResources().getIdentifier("videomenu_layout", "id",
				mActivity.getPackageName());
		mVideoMenuLayout = (LinearLayout) mActivity.findViewById(layoutID);

		// setup() must run before addTab when the TabHost comes from findViewById rather than a
		// TabActivity.
		mTabHost.setup();

		// Add tabs based on configs
		mTotalTabs = 0;
		// Example: config entries {1, 0, 3, 0, 0, 0, 0, 0} give mTabIndex2Type {1, 3},
		// mTabType2Index[1] = 0 and [3] = 1, and mTotalTabs = 2. USER1 is added first, then
		// EFFECTS.
		for (i = 0; i < MAX_TABS; i++) {
			if (mUiMenuInfo[3 + i] > 0) {
				mTabIndex2Type[mTotalTabs] = mUiMenuInfo[3 + i];
				mTabType2Index[mUiMenuInfo[3 + i]] = mTotalTabs;
				mTabTypeActionArr[mUiMenuInfo[3 + i]].add();
				mTotalTabs++;
			}
		}
		if (mTotalTabs == 0) {
			mTabHost.setVisibility(View.GONE);
			return;
		}

		// Every tab indicator is forced to a width of 200 pixels with white title text.
		for (i = 0; i < mTabHost.getTabWidget().getTabCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().width = 200;
			((TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title))
					.setTextColor(Color.parseColor("#FFFFFF"));
		}

		layoutID = mActivity.getResources().getIdentifier("tab_scroll", "id",
				mActivity.getPackageName());
		mTabsHorizontalScrollView = (HorizontalScrollView) mActivity.findViewById(layoutID);

		// Tab Change Listeners
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Disable old tab
				mTabTypeActionArr[mTabIndex2Type[mCurrTabIndx]].hide();

				mCurrTabIndx = mTabHost.getCurrentTab();

				// Enable new tab
				mTabTypeActionArr[mTabIndex2Type[mCurrTabIndx]].show();

				Log.i("HsVideoMenu", "OnTabChangedTabID:" + tabId
						+ ",TabIndx:" + mCurrTabIndx);
			}
		});

		// Returning true consumes the touch events that reach the tab host's own listener, so they
		// do not pass to views behind it.
		mTabHost.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Consume all touches on the tab host
				return true;
			}
		});

		mTabHost.setVisibility(View.VISIBLE);
		// Restores the previous position. The explicit show() covers the case where the tab does
		// not change and the change listener does not fire.
		mTabHost.setCurrentTab(mCurrTabIndx);
		mTabTypeActionArr[mTabIndex2Type[mCurrTabIndx]].show();
	}

	/**
	 * Scratch value for resource-name lookups, overwritten by every getIdentifier call.
	 */
	int layoutID;
	int param1[];
	int param2[];
	/**
	 * AIDL client created in the constructor; all service traffic goes through it.
	 */
	HsVideoSdkAidlClient mConnectionMethods;

	// Spinner - Statistic options
	Spinner mStatOptionSpinner = null;
	ArrayAdapter<String> mStatOptionSpinnerAdapter = null;

	/**
	 * A spinner position equals the stats type: 0 hides the stats, 1 and 2 pick the two formats.
	 */
	static final String option_list[] = { "No Stats", "Demo Stats",
			"Detailed Stats" };
	/**
	 * The spinner position is sent as the effect id. Positions 0 and 4 show slider controls, and 1
	 * to 3 hide them.
	 */
	static final String effect_list[] = { "BCSS", "Sepia", "Gaussian", "Sobel", "Bilateral" };

	/**
	 * Before mVideoMenuLayout is found, the orientation is only stored for the next menu show. 0
	 * lays the menu out horizontally and any other value vertically.
	 */
	public void MenuOrientation(int orientation) {
		if (mVideoMenuLayout != null) {
			if (orientation == 0) {
				  mVideoMenuLayout.setOrientation (LinearLayout.HORIZONTAL);
			}
			else {
				mVideoMenuLayout.setOrientation (LinearLayout.VERTICAL);
			}
		}
		else {
			initial_orientation = orientation;
			first_time = 1;
		}
	}

	/**
	 * Only hides the host. The current tab's hide() is not called, and the tabs stay built for the
	 * next show.
	 */
	private void OnDeinitTabs() {
		if (mTabHost == null)
			return;

		mTabHost.setVisibility(View.GONE);
		return;
	}

	/**
	 * Rebuilds the stats-option spinner on every show. It reads the service's current stats type
	 * with 104007, selects it, and sends later choices with 107003.
	 */
	private void OnInitTabUser1() {
		layoutID = mActivity.getResources().getIdentifier("stats_option_spinner",
				"id", mActivity.getPackageName());
		mStatOptionSpinner = (Spinner) mActivity.findViewById(layoutID);
		// One layout resource, hs_spinner_item, serves both the closed spinner and its drop-down
		// rows.
		layoutID = mActivity.getResources().getIdentifier("hs_spinner_item",
				"layout", mActivity.getPackageName());
		mStatOptionSpinnerAdapter = new ArrayAdapter<String>(mActivity,
				layoutID, option_list);
		mStatOptionSpinnerAdapter.setDropDownViewResource(layoutID);
		mStatOptionSpinner.setAdapter(mStatOptionSpinnerAdapter);

		mConnectionMethods.GetData(mLineId, 104007, param1, param2);
		mStatsType = param1[0];
		Log.d("VCLIENT", "MENU: OnInitTabUserStatOptions: mStatsType: " + mStatsType);
		mStatOptionSpinner.setSelection(mStatsType);
		mStatOptionSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int selectedIndx, long id) {
						Log.d("VCLIENT", "MENU: OnInitTabUserStatOptions: onItemSelected: Pos= " + id);
						// Choosing an item updates the local type at once so r switches format on
						// its next tick. Nonzero types also make the stats view visible now.
						mStatsType = selectedIndx;
						param1[0] = mStatsType;
						mConnectionMethods.SetData(mLineId, 107003,
								param1, param2);
						if (mStatsType != 0) {
							Log.d("VCLIENT", "MENU: OnInitTabUserStatOptions:  mStatsText: " + mStatsText);
							ShowVideoStats();
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void OnDeinitTabUser1() {
	}

	/**
	 * Fills the EFFECTS tab. Each listener is detached while values from the service set the
	 * radios and sliders, then reattached, so this setup does not send those values back through
	 * SetData.
	 */
	private void OnInitTabImageEffects() {
		Log.d("VCLIENT", "MENU: OnInitImageEffectsTab");

		mConnectionMethods.GetData(mLineId,
				104001,
				param1, param2);
		mGl2Availability = param1[0];
		Log.d("VCLIENT", "MENU:  GL2availability" + mGl2Availability);
		mConnectionMethods.GetData(mLineId,
				104003,
				param1, param2);
		mClAvailability = param1[0];
		Log.d("VCLIENT", "MENU:  CLavailability" + mClAvailability);

		layoutID = mActivity.getResources().getIdentifier("impl_gl2", "id",
				mActivity.getPackageName());
		mGl2Radio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("impl_cl", "id",
				mActivity.getPackageName());
		mClRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("impl_simd", "id",
				mActivity.getPackageName());
		mSimdRadio = (RadioButton) mActivity.findViewById(layoutID);

		// Disable the listener, Set the radio button/spinner values and
		// reenable the listener
		mGl2Radio.setOnCheckedChangeListener(null);
		mClRadio.setOnCheckedChangeListener(null);
		mSimdRadio.setOnCheckedChangeListener(null);

		// A zero availability from 104001 or 104003 disables the matching radio.
		if (mGl2Availability == 0) {
			mGl2Radio.setEnabled(false);
		}
		if (mClAvailability == 0) {
			mClRadio.setEnabled(false);
		}

		mConnectionMethods.GetData(mLineId,
				284008,
				param1, param2);
		// Command 284008 decides the checked radio: 65536 checks GL2 and 131072 checks CL. Any
		// other value leaves both alone, and the SIMD radio is decided by 224004 below.
		if (param1[0] == 65536) {
			mGl2Radio.setChecked(true);
		} else if (param1[0] == 131072) {
			mClRadio.setChecked(true);
		}
		// else do nothing // SIMD

		// Init
		{
			mConnectionMethods.GetData(mLineId,
					224004,
					param1, param2);

			if (param1[0] == 0) {
				mSimdEnabled = 1;
				mSimdRadio.setChecked(true);
			} else {
				mSimdEnabled = 0;
			}
		}
		mGl2Radio.setOnCheckedChangeListener(mCamAdjustCheckChangedListener);
		mClRadio.setOnCheckedChangeListener(mCamAdjustCheckChangedListener);
		mSimdRadio.setOnCheckedChangeListener(mCamAdjustCheckChangedListener);

		// Get SIMD/MC status
		param1[0] = -1;
		mConnectionMethods.GetData(mLineId,
				284015,
				param1, param2);
		Log.d("VCLIENT", "MENU:  cmdGetGPUComputePreprocMediaCodecStatus: "
				+ param1[0]);
		if (param1[0] == 1) {
			mSimdRadio.setEnabled(false);
		} else {
			mSimdRadio.setEnabled(true);
		}

		layoutID = mActivity.getResources().getIdentifier(
				"image_effects_spinner", "id", mActivity.getPackageName());
		mImageEffectSpinner = (Spinner) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("hs_spinner_item",
				"layout", mActivity.getPackageName());
		mImageEffectSpinnerAdapter = new ArrayAdapter<String>(mActivity,
				layoutID, effect_list);
		mImageEffectSpinnerAdapter.setDropDownViewResource(layoutID);
		mImageEffectSpinner.setAdapter(mImageEffectSpinnerAdapter);

		mConnectionMethods.GetData(mLineId,
				284002,
				param1, param2);
		// The position comes straight from command 284002, so it must lie within the five entries
		// of effect_list.
		mImageEffectSpinner.setSelection(param1[0]);
		mImageEffectSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int selectedIndx, long id) {
						// For an ArrayAdapter the id equals the position, so the effect index sent
						// to 287005 is the chosen list position.
						param1[0] = (int) id;
						// The slider and label fields used here are assigned further down in this
						// method. Position 4 shows only the first two sliders, relabeled
						// FSIGMAD/FSIGMAR. Position 0 shows all four with their usual labels, and
						// the reset button appears only on that path.
						if(param1[0] == 0 || param1[0] == 4) {
							if(param1[0] == 4) {
					            mBrightnessText.setVisibility(View.VISIBLE);
					            mSaturationText.setVisibility(View.VISIBLE);
					            mBrightnessSlider.setVisibility(View.VISIBLE);
					            mSaturationSlider.setVisibility(View.VISIBLE);
					            mBrightnessLabel.setVisibility(View.VISIBLE);
					            mSaturationLabel.setVisibility(View.VISIBLE);
					            mContrastText.setVisibility(View.GONE);
					            mSharpenText.setVisibility(View.GONE);
					            mContrastSlider.setVisibility(View.GONE);
					            mSharpenSlider.setVisibility(View.GONE);
					            mContrastLabel.setVisibility(View.GONE);
					            mSharpenLabel.setVisibility(View.GONE);
					            mBrightnessLabel.setText("FSIGMAD");
					            mSaturationLabel.setText("FSIGMAR");
							}
							else {
					            mBrightnessText.setVisibility(View.VISIBLE);
					            mSaturationText.setVisibility(View.VISIBLE);
					            mContrastText.setVisibility(View.VISIBLE);
					            mSharpenText.setVisibility(View.VISIBLE);
					            mBrightnessSlider.setVisibility(View.VISIBLE);
					            mSaturationSlider.setVisibility(View.VISIBLE);
					            mContrastSlider.setVisibility(View.VISIBLE);
					            mSharpenSlider.setVisibility(View.VISIBLE);
					            mBrightnessLabel.setVisibility(View.VISIBLE);
					            mSaturationLabel.setVisibility(View.VISIBLE);
					            mContrastLabel.setVisibility(View.VISIBLE);
					            mSharpenLabel.setVisibility(View.VISIBLE);
					            mResetButton.setVisibility(View.VISIBLE);
					            mBrightnessLabel.setText("BRIGHTNESS");
					            mSaturationLabel.setText("SATURATION");
							}
				        }
				        else {
			    		    mBrightnessText.setVisibility(View.GONE);
			    		    mSaturationText.setVisibility(View.GONE);
			    		    mContrastText.setVisibility(View.GONE);
			    		    mSharpenText.setVisibility(View.GONE);
			    		    mBrightnessSlider.setVisibility(View.GONE);
			    		    mSaturationSlider.setVisibility(View.GONE);
			    		    mContrastSlider.setVisibility(View.GONE);
			    		    mSharpenSlider.setVisibility(View.GONE);
				            mBrightnessLabel.setVisibility(View.GONE);
				            mSaturationLabel.setVisibility(View.GONE);
				            mContrastLabel.setVisibility(View.GONE);
				            mSharpenLabel.setVisibility(View.GONE);
			                mResetButton.setVisibility(View.GONE);
						}
						mConnectionMethods.SetData(mLineId,
								287005,
								param1, param2);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		// Seek bar setup
		layoutID = mActivity.getResources().getIdentifier("brightness_slider",
				"id", mActivity.getPackageName());
		// Each slider follows the same steps: attach the shared listener, find its text and label,
		// read the value from the service, snap it to a multiple of 5, and send the snapped value
		// back so service and UI agree.
		mBrightnessSlider = (SeekBar) mActivity.findViewById(layoutID);
		mBrightnessSlider.setOnSeekBarChangeListener(mImageEffectsSeekBarListener);
		layoutID = mActivity.getResources().getIdentifier("brightness_text",
				"id", mActivity.getPackageName());
		mBrightnessText = (TextView) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("brightness_label",
				"id", mActivity.getPackageName());
		mBrightnessLabel = (TextView) mActivity.findViewById(layoutID);
		// Initialization
		mConnectionMethods.GetData(mLineId,
				284003,
				param1, param2);
		mBrightnessValue = param1[0];
		// Example: 47 from 284003 becomes 45, and 45 is what 287006 sends.
		mBrightnessValue = SetSliderState(mBrightnessSlider, mBrightnessValue, 5,
				mBrightnessText);
		param1[0] = mBrightnessValue;
		mConnectionMethods.SetData(mLineId,
				287006,
				param1, param2);

		layoutID = mActivity.getResources().getIdentifier("saturation_slider",
				"id", mActivity.getPackageName());
		mSaturationSlider = (SeekBar) mActivity.findViewById(layoutID);
		mSaturationSlider.setOnSeekBarChangeListener(mImageEffectsSeekBarListener);
		layoutID = mActivity.getResources().getIdentifier("saturation_text",
				"id", mActivity.getPackageName());
		mSaturationText = (TextView) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("saturation_label",
				"id", mActivity.getPackageName());
		mSaturationLabel = (TextView) mActivity.findViewById(layoutID);
		// Initialization
		mConnectionMethods.GetData(mLineId,
				284005,
				param1, param2);
		mSaturationValue = param1[0];
		mSaturationValue = SetSliderState(mSaturationSlider, mSaturationValue, 5,
				mSaturationText);
		param1[0] = mSaturationValue;
		mConnectionMethods.SetData(mLineId,
				287008,
				param1, param2);

		layoutID = mActivity.getResources().getIdentifier("contrast_slider",
				"id", mActivity.getPackageName());
		mContrastSlider = (SeekBar) mActivity.findViewById(layoutID);
		mContrastSlider
				.setOnSeekBarChangeListener(mImageEffectsSeekBarListener);
		layoutID = mActivity.getResources().getIdentifier("contrast_text",
				"id", mActivity.getPackageName());
		mContrastText = (TextView) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("contrast_label",
				"id", mActivity.getPackageName());
		mContrastLabel = (TextView) mActivity.findViewById(layoutID);
		// Initialization
		mConnectionMethods.GetData(mLineId,
				284004,
				param1, param2);
		mContrastValue = param1[0];
		mContrastValue = SetSliderState(mContrastSlider, mContrastValue, 5,
				mContrastText);
		param1[0] = mContrastValue;
		mConnectionMethods.SetData(mLineId,
				287007,
				param1, param2);

		layoutID = mActivity.getResources().getIdentifier("sharpen_slider",
				"id", mActivity.getPackageName());
		mSharpenSlider = (SeekBar) mActivity.findViewById(layoutID);
		mSharpenSlider.setOnSeekBarChangeListener(mImageEffectsSeekBarListener);
		layoutID = mActivity.getResources().getIdentifier("sharpen_text",
				"id", mActivity.getPackageName());
		mSharpenText = (TextView) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("sharpen_label",
				"id", mActivity.getPackageName());
		mSharpenLabel = (TextView) mActivity.findViewById(layoutID);
		// Initialization
		mConnectionMethods.GetData(mLineId,
				284006,
				param1, param2);
		mSharpenValue = param1[0];
		mSharpenValue = SetSliderState(mSharpenSlider, mSharpenValue, 5,
				mSharpenText);
		param1[0] = mSharpenValue;
		mConnectionMethods.SetData(mLineId,
				287009,
				param1, param2);
		
		// Sliders have zero width before their first layout, so their states are applied again
		// afterwards. The listener removes itself so later layout passes keep the user's values.
		mTabViewImageEffects.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			   @Override  
		    public void onLayoutChange(View v, int left, int top, int right,  
		      int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {  
		     // Re-apply slider states once, after the first layout
			   mTabViewImageEffects.removeOnLayoutChangeListener(this);
		   Log.d("VCLIENT", "MENU: OnLayoutChanged");
		     mBrightnessValue = SetSliderState(mBrightnessSlider, mBrightnessValue, 5,
						mBrightnessText);
		     mSaturationValue = SetSliderState(mSaturationSlider, mSaturationValue, 5,
						mSaturationText);
		     mContrastValue = SetSliderState(mContrastSlider, mContrastValue, 5,
						mContrastText);
		     mSharpenValue = SetSliderState(mSharpenSlider, mSharpenValue, 5,
						mSharpenText);

		  }  
		    });
		    
		layoutID = mActivity.getResources().getIdentifier(
				"reset_imageeffects", "id", mActivity.getPackageName());
		mResetButton = (Button) mActivity.findViewById(layoutID);

		// Set the listener and its action
		mResetButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reset all the settings -> for all function
				// 287005 - Image effect id
				param1[0] = 287005;
				mConnectionMethods.SetData(mLineId,
						107001, param1,
						param2);
				// Get new values and Update slider settings
				mConnectionMethods.GetData(mLineId,
						284002,
						param1, param2);
				mImageEffectSpinner.setSelection(param1[0]);

				param1[0] = 287006;
				mConnectionMethods.SetData(mLineId,
						107001, param1,
						param2);
				// Get new values and Update slider settings
				mConnectionMethods.GetData(mLineId,
						284003,
						param1, param2);
				// setProgress re-enters mImageEffectsSeekBarListener. That listener sends SetData
				// only when the snapped value differs from this field, which at that moment holds
				// the unsnapped service value.
				mBrightnessValue = param1[0];
				mBrightnessValue = SetSliderState(mBrightnessSlider,
						mBrightnessValue, 5, mBrightnessText);

				param1[0] = 287008;
				mConnectionMethods.SetData(mLineId,
						107001, param1,
						param2);
				// Get new values and Update slider settings
				mConnectionMethods.GetData(mLineId,
						284005,
						param1, param2);
				mSaturationValue = param1[0];
				mSaturationValue = SetSliderState(mSaturationSlider,
						mSaturationValue, 5, mSaturationText);

				param1[0] = 287007;
				mConnectionMethods.SetData(mLineId,
						107001, param1,
						param2);
				// Get new values and Update slider settings
				mConnectionMethods.GetData(mLineId,
						284004,
						param1, param2);
				mContrastValue = param1[0];
				mContrastValue = SetSliderState(mContrastSlider,
						mContrastValue, 5, mContrastText);

				param1[0] = 287009;
				mConnectionMethods.SetData(mLineId,
						107001, param1,
						param2);
				// Get new values and Update slider settings
				mConnectionMethods.GetData(mLineId,
						284006,
						param1, param2);
				mSharpenValue = param1[0];
				mSharpenValue = SetSliderState(mSharpenSlider, mSharpenValue,
						5, mSharpenText);
			}
		});

		if(mSimdEnabled == 1) {
		    ImageEffectsSettingsOnOff(false);
		}
	}

	/**
	 * Returns early when camera_adjust_text is missing. Otherwise it sets the heading and enables
	 * the effect spinner, sliders, reset button, SIMD and GL2 radios, and the CL radio only when
	 * mClAvailability is 1.
	 */
	private void ImageEffectsSettingsOnOff(boolean onOff) {

		layoutID = mActivity.getResources().getIdentifier("camera_adjust_text",
				"id", mActivity.getPackageName());
		mImageEffectsTextView = (TextView) mActivity.findViewById(layoutID);
		if(mImageEffectsTextView == null)
			return;
				mImageEffectsTextView.setText("CAMERA ADJUSTMENU MENU");
		mImageEffectSpinner.setEnabled(true);
		mBrightnessSlider.setEnabled(true);
		mContrastSlider.setEnabled(true);
		mSaturationSlider.setEnabled(true);
		mSharpenSlider.setEnabled(true);
		mResetButton.setEnabled(true);
		mSimdRadio.setEnabled(true);

		mGl2Radio.setEnabled(true);
		if (mClAvailability == 1) {
			mClRadio.setEnabled(true);
		}
	}

	// SeekbarListeners
	private int SetSliderState(SeekBar slider, int value, int step,
			TextView text) {
		if (step > 0) {
			value = Math.round(value / step) * step;
		}
		// SeekBar clamps progress to its own range, but the unclamped value is what gets returned.
		slider.setProgress(value);

		int pos = (slider.getWidth() - 2 * slider.getThumbOffset()) * value
				/ slider.getMax();
		Log.d("VCLIENT","MENU: Seekbar:Width"+slider.getWidth()+",thumbOffset:"+slider.getThumbOffset());

		// Update text
		if (text != null)
			text.setText("" + value);
		return value;
	}

	private void OnDeinitTabImageEffects() {
	}

	/**
	 * Fills the READ tab. It finds the read-path radios, output-format radios and block checkboxes
	 * by name, disables controls whose GL2/GL3/CL availability is 0, then sets values from the
	 * service with the listeners detached.
	 */
	private void OnInitTabGpuOutputRead() {

		// Setup
		layoutID = mActivity.getResources().getIdentifier("read_gl_group", "id",
				mActivity.getPackageName());
		mGlReadGroup = (RadioGroup) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("read_cl_group", "id",
				mActivity.getPackageName());
		mClReadGroup = (RadioGroup) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("read_simd", "id",
				mActivity.getPackageName());
		mSimdReadRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("read_gl", "id",
				mActivity.getPackageName());
		mGlReadRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("read_cl", "id",
				mActivity.getPackageName());
		mClReadRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("dual_fbo_checkbox",
				"id", mActivity.getPackageName());
		mDualFboCheckBox = (CheckBox) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("graphicbuffer_radio",
				"id", mActivity.getPackageName());
		mGraphicBufferRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("gl3_pbo_radio", "id",
				mActivity.getPackageName());
		mPboRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("renderbuffer_radio",
				"id", mActivity.getPackageName());
		mRenderBufferRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("texture_radio", "id",
				mActivity.getPackageName());
		mTextureRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("cl_image_radio", "id",
				mActivity.getPackageName());
		mClImageRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("cl_buffer_radio",
				"id", mActivity.getPackageName());
		mClBufferRadio = (RadioButton) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("block_encoder_checkbox",
				"id", mActivity.getPackageName());
		mBlockEncoderCheckBox = (CheckBox) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("block_decoder_checkbox",
				"id", mActivity.getPackageName());
		mBlockDecoderCheckBox = (CheckBox) mActivity.findViewById(layoutID);

		// Initial values
		mConnectionMethods.GetData(mLineId,
				104001,
				param1, param2);
		mGl2Availability = param1[0];
		Log.d("VCLIENT", "MENU:  GL2availability" + mGl2Availability);

		mConnectionMethods.GetData(mLineId,
				104002, param1, param2);
		mGl3Availability = param1[0];
		Log.d("VCLIENT", "MENU:  GL3availability" + mGl3Availability);

		mConnectionMethods.GetData(mLineId,
				104003,
				param1, param2);
		mClAvailability = param1[0];
		Log.d("VCLIENT", "MENU:  CLavailability" + mClAvailability);

		// Stop listeners
		mSimdReadRadio.setOnCheckedChangeListener(null);
		mGlReadRadio.setOnCheckedChangeListener(null);
		mClReadRadio.setOnCheckedChangeListener(null);
		mDualFboCheckBox.setOnCheckedChangeListener(null);
		mGraphicBufferRadio.setOnCheckedChangeListener(null);
		mPboRadio.setOnCheckedChangeListener(null);
		mRenderBufferRadio.setOnCheckedChangeListener(null);
		mTextureRadio.setOnCheckedChangeListener(null);
		mClImageRadio.setOnCheckedChangeListener(null);
		mClBufferRadio.setOnCheckedChangeListener(null);
		mBlockEncoderCheckBox.setOnCheckedChangeListener(null);
		mBlockDecoderCheckBox.setOnCheckedChangeListener(null);

		if (mGl2Availability == 0) {
			mGlReadGroup.setEnabled(false);
			mGlReadRadio.setEnabled(false);
			mDualFboCheckBox.setEnabled(false);
			mGraphicBufferRadio.setEnabled(false);
			mRenderBufferRadio.setEnabled(false);
			mTextureRadio.setEnabled(false);
		}
		if (mGl3Availability == 0) {
			mPboRadio.setEnabled(false);
		}

		if (mClAvailability == 0) {
			mClReadGroup.setEnabled(false);
			mClReadRadio.setEnabled(false);
			mClImageRadio.setEnabled(false);
			mClBufferRadio.setEnabled(false);
		}

		mConnectionMethods.GetData(mLineId,
				114001,
				param1, param2);
		if (param1[0] == 2) {
			mVideoActive = 1;
		} else {
			mVideoActive = 0;
		}
		// The block encoder/decoder checkboxes can only be changed while the video state from
		// 114001 is active.
		if (mVideoActive == 1) {
			mBlockEncoderCheckBox.setEnabled(true);
			mBlockDecoderCheckBox.setEnabled(true);
		} else {
			mBlockEncoderCheckBox.setEnabled(false);
			mBlockDecoderCheckBox.setEnabled(false);
		}

		mConnectionMethods.GetData(mLineId,
				114018,
				param1, param2);
		if (param1[0] == 0) {
			mBlockEncoderCheckBox.setChecked(false);
		} else {
			mBlockEncoderCheckBox.setChecked(true);
		}

		mConnectionMethods.GetData(mLineId,
				114019,
				param1, param2);
		if (param1[0] == 0) {
			mBlockDecoderCheckBox.setChecked(false);
		} else {
			mBlockDecoderCheckBox.setChecked(true);
		}

		// Read
		mConnectionMethods.GetData(mLineId,
				284007,
				param1, param2);
		// 284007 uses the same encoding as the EFFECTS tab: 65536 checks the GL read radio and
		// 131072 the CL one. SIMD again follows 224004.
		if (param1[0] == 65536) {
			mGlReadRadio.setChecked(true);
		} else if (param1[0] == 131072) {
			mClReadRadio.setChecked(true);
		}

		// Init
		{
			mConnectionMethods.GetData(mLineId,
					224004,
					param1, param2);

			if (param1[0] == 0) {
				mSimdReadEnabled = 1;
				mSimdReadRadio.setChecked(true);
			} else {
				mSimdReadEnabled = 0;
			}
		}
		mSimdReadRadio.setOnCheckedChangeListener(mReadCheckChangedListener);
		mGlReadRadio.setOnCheckedChangeListener(mReadCheckChangedListener);
		mClReadRadio.setOnCheckedChangeListener(mReadCheckChangedListener);

		// These output listeners are attached before the dual-FBO and output radios are set below,
		// so each setChecked that changes state sends the value just read back through SetData.
		mDualFboCheckBox.setOnCheckedChangeListener(mOutputDualFboCheckChangedListener);
		mGraphicBufferRadio.setOnCheckedChangeListener(mOutputGLCheckChangedListener);
		mPboRadio.setOnCheckedChangeListener(mOutputGLCheckChangedListener);
		mRenderBufferRadio.setOnCheckedChangeListener(mOutputGLCheckChangedListener);
		mTextureRadio.setOnCheckedChangeListener(mOutputGLCheckChangedListener);
		mClImageRadio.setOnCheckedChangeListener(mOutputCLCheckChangedListener);
		mClBufferRadio.setOnCheckedChangeListener(mOutputCLCheckChangedListener);
		mBlockEncoderCheckBox
				.setOnCheckedChangeListener(mBlockEncoderCheckChangedListener);
		mBlockDecoderCheckBox
				.setOnCheckedChangeListener(mBlockDecoderCheckChangedListener);

		mConnectionMethods.GetData(mLineId,
				284009, param1, param2);
		if (param1[0] == 0) {
			mDualFboCheckBox.setChecked(false);
		} else {
			mDualFboCheckBox.setChecked(true);
		}

		mConnectionMethods.GetData(mLineId,
				284010,
				param1, param2);
		// 284010 values 0 to 3 select GraphicBuffer, PBO, RenderBuffer or Texture; 284011 values 0
		// and 1 select CL image or CL buffer.
		if (param1[0] == 0) {
			mGraphicBufferRadio.setChecked(true);
		} else if (param1[0] == 1) {
			mPboRadio.setChecked(true);
		} else if (param1[0] == 2) {
			mRenderBufferRadio.setChecked(true);
		} else if (param1[0] == 3) {
			mTextureRadio.setChecked(true);
		}

		mConnectionMethods.GetData(mLineId,
				284011,
				param1, param2);
		if (param1[0] == 0) {
			mClImageRadio.setChecked(true);
		} else if (param1[0] == 1) {
			mClBufferRadio.setChecked(true);
		}

		// Whatever was read, the GraphicBuffer radio ends up disabled.
		mGraphicBufferRadio.setEnabled(false);
	}

	/**
	 * Returns early when read_simd is missing. With video active, it enables only the block
	 * checkboxes. Otherwise it enables the read radios, CL only when available, and disables the
	 * block checkboxes.
	 */
	private void ReadbackSettingsOnOff(boolean onOff) {

		layoutID = mActivity.getResources().getIdentifier("read_simd", "id",
				mActivity.getPackageName());
		mSimdReadRadio = (RadioButton) mActivity.findViewById(layoutID);
		if (mSimdReadRadio == null)
			return;
		if (mVideoActive == 1) {
			mBlockEncoderCheckBox.setEnabled(true);
			mBlockDecoderCheckBox.setEnabled(true);
		} else {
			mGlReadGroup.setEnabled(true);
			mSimdReadRadio.setEnabled(true);
			mGlReadRadio.setEnabled(true);
			if (mClAvailability == 1) {
				mClReadGroup.setEnabled(true);
				mClReadRadio.setEnabled(true);
			}
			mBlockEncoderCheckBox.setEnabled(false);
			mBlockDecoderCheckBox.setEnabled(false);
		}
	}

	private void OnDeinitTabGpuOutputRead() {
	}

	// Camera Settings tab
	private void OnInitTabCameraSettings() {
	}

	private void OnDeinitTabCameraSettings() {
	}

	// DVQM tab
	private void OnInitTabDvqm() {
	}

	private void OnDeinitTabDvqm() {
	}

	// Split view tab
	private void OnInitTabSplitView() {
		// Loads the pipeline stages into four spinners that pick inputs for the render stage.
		// Command 284012 gives the stage count in param1 and the per-stage info size in param2.
		int adapter_layout = mActivity.getResources().getIdentifier(
				"hs_spinner_item", "layout", mActivity.getPackageName());

		int k = 0;

		// Init
		mStageTypeSpinner = new Spinner[MAX_VIEWS];
		mSplitCurrIndx = new int[MAX_VIEWS];

		mConnectionMethods.GetData(mLineId,
				284012,
				param1, param2);
		mTotalStages = param1[0];
		mStageInfoSize = param2[0];
		// Fixed at 16 by 16, so a stage's level and stage numbers must both be below 16.
		mLevelStageIndx = new int[16][16];
		mStageInfo = new int[mTotalStages + 1][mStageInfoSize];
		mStageNames = new String[mTotalStages + 1];
		Log.d("VCLIENT", "MENU: SplitView TotalStages:" + mTotalStages);
		// Slot 0 is the OFF entry, so spinner position 0 means no stage connected.
		mStageNames[0] = "OFF";
		mStageInfo[0] = new int[mStageInfoSize];
		// Only stages that return info take a slot
		int idx = 1;
		for (k = 0; k < mTotalStages; k++) {
			param1[0] = k;
			// Command 280003 takes the stage number k in param1. The reply's index 2 is the level,
			// 3 the stage number and 4 the type index into lut, so a level 0 stage 2 of type 5 is
			// named 0:2::Render.
			mStageInfo1 = mConnectionMethods.GetData(mLineId,
					280003,
					param1, param2);
			if (mStageInfo1 != null) {
				// Load Lut here
				int lvl = mStageInfo1[2];
				int stg = mStageInfo1[3];
				mStageInfo[idx] = mStageInfo1;
				mLevelStageIndx[lvl][stg] = idx;

				mStageNames[idx] = "" + lvl + ":" + stg + "::"
						+ lut[mStageInfo1[4]];
				Log.d("VCLIENT", "MENU: SplitView Stages i:" + k
						+ ",Name:" + mStageNames[idx]);

				// One-time processing
				if ((lut[mStageInfo1[4]] == "Render" || lut[mStageInfo1[4]] == "MRender")
						&& mStageInfo1[2] == 0) {
					// Store render stage id
					mRenderStageIndx = idx;
					Log.d("VCLIENT", "MENU: SplitView RenderStages indx:"
							+ idx);
				}
				idx++;
			} else {
				Log.d("VCLIENT", "MENU: SplitView Stages NULL info");
			}
		}

		// Each of split_spinner0 to split_spinner3 gets its own adapter over the same names and
		// starts at OFF before the shared listener is attached.
		for (k = 0; k < MAX_VIEWS; k++) {
			layoutID = mActivity.getResources().getIdentifier("split_spinner" + k,
					"id", mActivity.getPackageName());
			mStageTypeSpinner[k] = (Spinner) mActivity.findViewById(layoutID);
			mStageTypeSpinnerAdapter = new ArrayAdapter<String>(mActivity,
					adapter_layout, mStageNames);
			mStageTypeSpinnerAdapter.setDropDownViewResource(adapter_layout);

			mStageTypeSpinner[k].setAdapter(mStageTypeSpinnerAdapter);
			mSplitCurrIndx[k] = 0;
			mStageTypeSpinner[k].setSelection(mSplitCurrIndx[k]);
			mStageTypeSpinner[k].setOnItemSelectedListener(mSplitViewSpinnerListener);
		}

		// The render stage's info gives its input count at index 7, the levels from index 8 and
		// the stage numbers eight places later, so input k is (info[8+k], info[16+k]).
		if (mRenderStageIndx >= 0) {
			Log.d("VCLIENT", "MENU: SplitView RenderStages num_inputs:"
					+ mStageInfo[mRenderStageIndx][7]);
			for (k = 0; k < mStageInfo[mRenderStageIndx][7]; k++) {
				int lvl = mStageInfo[mRenderStageIndx][8 + k];
				int stg = mStageInfo[mRenderStageIndx][8 + k + 8];
				Log.d("VCLIENT", "MENU: SplitView:Input:" + k + ",Level:"
						+ lvl + ",Stage:" + stg);
				// Load/report prev/connected stages/ levels to this spinner
				mSplitCurrIndx[k] = mLevelStageIndx[lvl][stg];
				mStageTypeSpinner[k].setSelection(mSplitCurrIndx[k]);
			}
		}

		// Buttons here
		layoutID = mActivity.getResources().getIdentifier(
				"split_maximize_preview", "id", mActivity.getPackageName());
		mSplitMaximizePreviewButton = (Button) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("split_hide_remote", "id",
				mActivity.getPackageName());
		mSplitHideRemoteButton = (Button) mActivity.findViewById(layoutID);
		layoutID = mActivity.getResources().getIdentifier("split_reset_view", "id",
				mActivity.getPackageName());
		mSplitResetViewButton = (Button) mActivity.findViewById(layoutID);
		// One listener serves all three buttons and tells them apart by view identity.
		mSplitMaximizePreviewButton
				.setOnClickListener(mSplitViewButtonClickListener);
		mSplitHideRemoteButton
				.setOnClickListener(mSplitViewButtonClickListener);
		mSplitResetViewButton.setOnClickListener(mSplitViewButtonClickListener);

		Log.d("VCLIENT", "MENU: SplitView InitDone");
	}

	private void OnDeinitTabSplitView() {
	}

	// Spinner - Image effect options
	Spinner mImageEffectSpinner = null;
	ArrayAdapter<String> mImageEffectSpinnerAdapter = null;
	TextView mImageEffectsTextView = null;
	TextView mBrightnessText = null;
	TextView mBrightnessLabel = null;
	SeekBar mBrightnessSlider, mSaturationSlider, mContrastSlider,
			mSharpenSlider;
	TextView mSaturationText = null;
	TextView mSaturationLabel = null;
	TextView mContrastText = null;
	TextView mContrastLabel = null;
	TextView mSharpenText = null;
	TextView mSharpenLabel = null;
	/**
	 * Defaults used only until OnInitTabImageEffects replaces them with values from the service.
	 */
	int mBrightnessValue = 50, mSaturationValue = 20, mContrastValue = 30,
			mSharpenValue = 30;
	Button mResetButton = null;
	int mClAvailability = 0;
	int mGl2Availability = 0;
	int mGl2Enabled = 0;
	int mClEnabled = 0;
	RadioGroup mImplRadioGroup = null;
	RadioButton mGl2Radio = null, mClRadio = null, mSimdRadio = null;

	// Image effects implementation selection
	final OnCheckedChangeListener mCamAdjustCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check each radio button if it is ON/OFF

			// Do simd
			if (mSimdRadio.isChecked() == true) {
				mSimdEnabled = 1;
				ImageEffectsSettingsOnOff(false);
				param1[0] = 0;
				param2[0] = 1;
				mConnectionMethods.SetData(mLineId,
						287018,
						param1, param2);
				param1[0] = 0;
				param2[0] = 3;
				mConnectionMethods.SetData(mLineId,
						287018,
						param1, param2);
				param1[0] = 0;
			} else {
				mSimdEnabled = 0;
				param1[0] = 1;
				ImageEffectsSettingsOnOff(true);
			}

			// 227006 is sent on every change, with 0 when SIMD is checked and 1 otherwise.
			mConnectionMethods.SetData(mLineId,
					227006,
					param1, param2);

			// GL
			if (mGl2Radio.isChecked() == true) {
				ImageEffectsSettingsOnOff(true);
				param1[0] = 65536;
				mConnectionMethods.SetData(mLineId,
						287011,
						param1, param2);

				param1[0] = 0;
				param2[0] = 1;
				mConnectionMethods.SetData(mLineId,
						287017,
						param1, param2);
				param1[0] = 0;
				param2[0] = 3;
				mConnectionMethods.SetData(mLineId,
						287017,
						param1, param2);
			}
			// CL
			if (mClRadio.isChecked() == true) {
				ImageEffectsSettingsOnOff(true);
				param1[0] = 131072;
				mConnectionMethods.SetData(mLineId,
						287011,
						param1, param2);

				param1[0] = 0;
				param2[0] = 1;
				mConnectionMethods.SetData(mLineId,
						287017,
						param1, param2);
				param1[0] = 0;
				param2[0] = 3;
				mConnectionMethods.SetData(mLineId,
						287017,
						param1, param2);
			}
		}
	};

	/**
	 * Shared by all four sliders, which it identifies by resource-id lookup. Example: dragging
	 * brightness to 52 snaps it to 50. If mBrightnessValue was 45, 287006 sends 50; the nested
	 * setProgress(50) call then matches the field and sends nothing.
	 */
	public final OnSeekBarChangeListener mImageEffectsSeekBarListener = new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			Log.d("VCLIENT", "MENU: On Progress changed");

			if (seekBar.getId() == mActivity.getResources().getIdentifier(
				"brightness_slider", "id", mActivity.getPackageName())) {
				int maybe_list = SetSliderState(seekBar, progress, 5,
						mBrightnessText);
				if (mBrightnessValue != maybe_list) {
					mBrightnessValue = maybe_list;
					param1[0] = mBrightnessValue;
					mConnectionMethods.SetData(mLineId,
							287006,
							param1, param2);
				}
			}
			if (seekBar.getId() == mActivity.getResources().getIdentifier(
				"saturation_slider", "id", mActivity.getPackageName())) {
				// Update the textview
				int maybe_list = SetSliderState(seekBar, progress, 5,
						mSaturationText);
				if (mSaturationValue != maybe_list) {
					mSaturationValue = maybe_list;
					param1[0] = mSaturationValue;
					mConnectionMethods.SetData(mLineId,
							287008,
							param1, param2);
				}
			}
			if (seekBar.getId() == mActivity.getResources().getIdentifier(
				"contrast_slider", "id", mActivity.getPackageName())) {
				// Update the textview
				int maybe_list = SetSliderState(seekBar, progress, 5,
						mContrastText);
				if (mContrastValue != maybe_list) {
					mContrastValue = maybe_list;
					param1[0] = mContrastValue;
					mConnectionMethods.SetData(mLineId,
							287007,
							param1, param2);
				}
			}
			if (seekBar.getId() == mActivity.getResources().getIdentifier(
				"sharpen_slider", "id", mActivity.getPackageName())) {
				// Update the textview
				int maybe_list = SetSliderState(seekBar, progress, 5,
						mSharpenText);
				if (mSharpenValue != maybe_list) {
					mSharpenValue = maybe_list;
					param1[0] = mSharpenValue;
					mConnectionMethods.SetData(mLineId,
							287009,
							param1, param2);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	// Add GPU Output read tab
	int mGl3Availability = 0;
	int mSimdReadEnabled = 0;
	RadioGroup mGlReadGroup = null;
	RadioGroup mClReadGroup = null;
	CheckBox mDualFboCheckBox = null;
	RadioButton mPboRadio = null;
	RadioButton mGraphicBufferRadio = null;
	RadioButton mTextureRadio = null;
	RadioButton mRenderBufferRadio = null;
	RadioButton mClImageRadio = null;
	RadioButton mClBufferRadio = null;
	RadioButton mGlReadRadio = null, mClReadRadio = null,
			mSimdReadRadio = null;
	CheckBox mBlockEncoderCheckBox = null;
	CheckBox mBlockDecoderCheckBox = null;

	// Readback
	final OnCheckedChangeListener mBlockEncoderCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check if it is ON/OFF
			if (mBlockEncoderCheckBox.isChecked() == true) {
				param1[0] = 1;
			} else {
				param1[0] = 0;
			}
			mConnectionMethods.SetData(mLineId,
					117019,
					param1, param2);
		}
	};

	final OnCheckedChangeListener mBlockDecoderCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check if it is ON/OFF
			if (mBlockDecoderCheckBox.isChecked() == true) {
				param1[0] = 1;
			} else {
				param1[0] = 0;
			}
			mConnectionMethods.SetData(mLineId,
					117020,
					param1, param2);
		}
	};

	/**
	 * Sends the dual-FBO state as 1 or 0 with 287012.
	 */
	final OnCheckedChangeListener mOutputDualFboCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (mDualFboCheckBox.isChecked() == true) {
				param1[0] = 1;
			} else {
				param1[0] = 0;
			}

			mConnectionMethods.SetData(mLineId,
					287012, param1, param2);
		}
	};

	/**
	 * Maps the checked output radio to 0 to 3 for 287013. If none is checked, param1[0] still
	 * holds whatever the previous call left there.
	 */
	final OnCheckedChangeListener mOutputGLCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check each radio button if it isChecked

			if (mGraphicBufferRadio.isChecked() == true) {
				param1[0] = 0;
			}
			if (mPboRadio.isChecked() == true) {
				param1[0] = 1;
			}
			if (mRenderBufferRadio.isChecked() == true) {
				param1[0] = 2;
			}
			if (mTextureRadio.isChecked() == true) {
				param1[0] = 3;
			}
			mConnectionMethods.SetData(mLineId,
					287013,
					param1, param2);

		}
	};

	/**
	 * Sends 0 for CL image or 1 for CL buffer with 287014.
	 */
	final OnCheckedChangeListener mOutputCLCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check each radio button if it isChecked
			if (mClImageRadio.isChecked() == true) {
				param1[0] = 0;
			}
			if (mClBufferRadio.isChecked() == true) {
				param1[0] = 1;
			}

			mConnectionMethods.SetData(mLineId,
					287014,
					param1, param2);
		}
	};

	/**
	 * Sends 227006 with 0 for SIMD and 1 otherwise, then 287010 with 65536 for GL or 131072 for CL
	 * when one of them is checked.
	 */
	final OnCheckedChangeListener mReadCheckChangedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check each radio button if it is ON/OFF
			if (mSimdReadRadio.isChecked() == true) {
				mSimdReadEnabled = 1;
				param1[0] = 0;
				ReadbackSettingsOnOff(false);
			} else {
				mSimdReadEnabled = 0;
				param1[0] = 1;
				ReadbackSettingsOnOff(true);
			}
			mConnectionMethods.SetData(mLineId,
					227006,
					param1, param2);

			// GL
			if (mGlReadRadio.isChecked() == true) {
				ReadbackSettingsOnOff(true);
				param1[0] = 65536;
				mConnectionMethods.SetData(mLineId,
						287010,
						param1, param2);
			}
			// CL
			if (mClReadRadio.isChecked() == true) {
				ReadbackSettingsOnOff(true);
				param1[0] = 131072;
				mConnectionMethods.SetData(mLineId,
						287010,
						param1, param2);
			}
		}
	};

	/**
	 * Number of split spinners and of render inputs the split tab can preset.
	 */
	int MAX_VIEWS = 4;
	Spinner mStageTypeSpinner[];
	ArrayAdapter<String> mStageTypeSpinnerAdapter;
	Button mSplitMaximizePreviewButton = null;
	Button mSplitHideRemoteButton = null;
	Button mSplitResetViewButton = null;
	/**
	 * Sizes are recorded by the maximize button only while still 0, so the first captured size is
	 * kept.
	 */
	int mCameraViewWidth = 0;
	int mCameraViewHeight = 0;
	int mRemoteViewWidth = 0;
	int mRemoteViewHeight = 0;
	String mStageNames[];
	int mSplitCurrIndx[];
	int mStageInfo[][];
	int mStageInfo1[];
	int mStageInfoSize = 0;
	int mLevelStageIndx[][];

	/**
	 * Stage type names, indexed by entry 4 of each stage's info; a type outside 0 to 11 would
	 * index past the end.
	 */
	static final String lut[] = { "Disabled", "InpBuf", "InpExtTex", "OutBuf", "OutExtTex",
			"Render", "MRender", "PassThru", "Effects", "Triangle", "TexScalar",
			"BufScalar" };
	int mTotalStages = 0;
	/**
	 * -1 means no level-0 render stage was found, which skips presetting the spinners from its
	 * inputs.
	 */
	int mRenderStageIndx = -1;

	final OnClickListener mSplitViewButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View V) {
			// make it invisible or visible based on the click action
			if (V == mSplitMaximizePreviewButton) {
				if (mRemoteTextureView != null) {
					Log.d("VCLIENT", "MENU: Maximize Preview Button Pressed-Remote W/H:"
							+ mRemoteTextureView.getWidth() + "/"
							+ mRemoteTextureView.getHeight());

					if (mRemoteViewWidth == 0) {
						mRemoteViewWidth = mRemoteTextureView.getWidth();
						mRemoteViewHeight = mRemoteTextureView.getHeight();
					}
				}
				if (mCameraTextureView != null) {
					Log.d("VCLIENT", "MENU: Maximize Preview Button Pressed-Camera W/H:"
							+ mCameraTextureView.getWidth() + "/"
							+ mCameraTextureView.getHeight());

					if (mCameraViewWidth == 0) {
						mCameraViewWidth = mCameraTextureView.getWidth();
						mCameraViewHeight = mCameraTextureView.getHeight();
					}
				}
			} else if (V == mSplitHideRemoteButton) {
				// Hide remote view
				if (mRemoteTextureView != null) {
					mRemoteTextureView.setVisibility(View.GONE);
				}
				Log.d("VCLIENT", "MENU: Hide Remote Button Pressed");
			} else if (V == mSplitResetViewButton) {
				// Show remote view again
				if (mRemoteTextureView != null) {
					mRemoteTextureView.setVisibility(View.VISIBLE);
				}
				Log.d("VCLIENT", "MENU: Reset Button Pressed");

			} else {
				Log.d("VCLIENT", "MENU: Button Pressed- None matched");
			}
			return;
		}
	};

	/**
	 * Finds which split spinner changed, disconnects its previous stage with 287016, and connects
	 * the new one with 287015; each call passes the stage's level and number.
	 */
	final OnItemSelectedListener mSplitViewSpinnerListener = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,
				int selectedIndx, long id) {
			int i;
			Log.d("VCLIENT", "MENU: SplitViewonItemSelected: Pos:" + selectedIndx + ", Id:" + id);
			for (i = 0; i < MAX_VIEWS; i++) {

				if (mStageTypeSpinner[i] == (Spinner) parent) {
					Log.d("VCLIENT", "MENU: SplitViewonItemSelected: Pos= " + id + ",i:"
							+ i);

					// Note: selectedIndx == id in this case
					if (mSplitCurrIndx[i] == selectedIndx) {
						Log.d("VCLIENT", "MENU: SplitViewonItemSelected:Dummy Select-do nothing");
						continue;
					}

					// Disconnect earlier selection from Render stage input
					if (mSplitCurrIndx[i] > 0) {
						Log.d("VCLIENT", "MENU: SplitViewonItemSelected:Removing Stage:"
								+ mStageNames[mSplitCurrIndx[i]]);
						param1[0] = mStageInfo[mSplitCurrIndx[i]][2]; // Level
						param2[0] = mStageInfo[mSplitCurrIndx[i]][3]; // Stage
						mConnectionMethods.SetData(mLineId,
								287016,
								param1, param2);
					}

					mSplitCurrIndx[i] = selectedIndx;

					// Connect selected stage to Render stage input
					if (mSplitCurrIndx[i] > 0) {
						Log.d("VCLIENT", "MENU: SplitViewonItemSelected:Adding Stage:"
								+ mStageNames[mSplitCurrIndx[i]]);
						param1[0] = mStageInfo[mSplitCurrIndx[i]][2]; // Level
						param2[0] = mStageInfo[mSplitCurrIndx[i]][3]; // Stage
						mConnectionMethods.SetData(mLineId,
								287015,
								param1, param2);
					}
				}

			}

			return;
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
		}
	};
}
