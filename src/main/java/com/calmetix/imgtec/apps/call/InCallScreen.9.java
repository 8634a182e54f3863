package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.ft.SendFT;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;

import java.io.File;
import java.util.Map;

public class InCallScreen extends Activity implements View.OnClickListener {
	public static final String TAG;

	LinearLayout mute_button;
	LinearLayout speaker_button;
	LinearLayout hold_button;
	LinearLayout dtmf_button;
	LinearLayout video_button;
	LinearLayout merge_button;
	LinearLayout split_button;
	LinearLayout swap_button;
	
	
	long startTime = 0;
	LinearLayout chatButtonLL;
	View sendShareContactLL = null;
	View recvShareContactLL = null;
	ImageView sendShareContactImage = null;
	ImageView recvShareContactImage = null;
	TextView isSendFileName = null;
	TextView isRecvFileName = null;

	Dialog alertDialogIncomingVideoRequest = null;
	
	private String deviceName = null;	

	private InCallProximityService boundService = null;
	 private MediaPlayer mp;

	 
	 
	// Change with Theme Color
		private void updateUiWithSelectedThemeColor() {
			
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
            
            // circleButtonDrawable is only tinted here and is not set on any view in this method.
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
            
            int themeColor= AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
            
  
			// Apply theme color to backgrounds and icons
			switch (AppUtils.getSelectedThemeColor(AppMain.mContext)) {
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
				// themeColor must match the filter color above so that the labels match the tinted
				// buttons.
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
		speakerTextView.setTextColor(themeColor);
		holdTextView.setTextColor(themeColor);
		videoTextView.setTextColor(themeColor);
		addTextView.setTextColor(themeColor);
		transferTextView.setTextColor(themeColor);

	}
		

	// Apply new Theme Color to Drawables 
	private Drawable getDrawableAfterApplyThemeToDrawable(Drawable drawableToChange){
		
		int colorFilter=AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
		
		// Unlike the switch in updateUiWithSelectedThemeColor, a theme index outside 0..9 still
		// tints here, using the c1 default.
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

		// LightingColorFilter multiplies each channel by the color and then adds it, capped at
		// 255. With a channel value of 128, a source of 0 becomes 128 and a source of 255 becomes
		// 255, so dark pixels take the theme color and light pixels stay near white. Alpha is left
		// alone.
		drawableToChange.setColorFilter(new LightingColorFilter(	colorFilter,colorFilter ));
		return drawableToChange;
	}
	
	// Change with selected theme color	icons
	private void applyThemeColorToIcons(Drawable muteDrawable,Drawable speakerDrawable,Drawable holdDrawable,Drawable dtmfDrawable,Drawable addCallDrawable,Drawable mergeDrawable,Drawable splitDrawable,Drawable swapDrawable,Drawable transferDrawable,Drawable vidOnOffDrawable,Drawable chatOnOffDrawable,int colorFilter){
		// Same filter as the backgrounds, but for the icon drawables, so both layers end up in one
		// color.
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
		
		// One filter instance is shared by all twelve drawables, since they all get the same
		// color.
		LightingColorFilter filter= new LightingColorFilter(colorFilter,colorFilter );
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
	
	
	
	
	 

	void lockAcquire() {
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Keeps the screen on, ignores cheek touches, and shows this screen over the lock screen
		// and dismisses it during the call.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "Inside onPause");
		
		//By default callIDindex shall be zero
		GlobalData.curSegCallIDIndex = ApiUtils.getCallidIndexBySegIndex(0);
		
	}

	@Override
	public void onStart() {
		super.onStart();

		deviceName = AppUtils.getDeviceName();
        Log.d(TAG, "Getdevice Name:" + deviceName);

        // Proximity handling is turned on only when the device name is null or does not contain
        // "Samsung". onStop uses the same test, so the two stay paired.
        if(deviceName==null || !deviceName.contains("Samsung"))
       AppUtils.toggleService(AppMain.mContext, true);// Enable proximity
		
        // This reads call slot 0, so callinfo must hold at least one entry. A callId of 0 or less
        // starts no timer.
        startAudioQualityTimer(ApiUtils.callinfo[0].callId);
	}

    @Override
    protected void onStop() {
        super.onStop();
        stopAudioQualityTimer();
 

        // A pending incoming-video dialog is closed when the screen stops, and its busy tone is
        // stopped with it. Clearing the reference keeps a second onStop from doing this again.
        if (alertDialogIncomingVideoRequest != null
                && alertDialogIncomingVideoRequest.isShowing()) {
            alertDialogIncomingVideoRequest.dismiss();
            ApiUtils.stopBusyTone();
            alertDialogIncomingVideoRequest = null;
        }
        
		if(deviceName==null || !deviceName.contains("Samsung"))
        	AppUtils.toggleService(AppMain.mContext, false);// Disable proximity
		// Cleared so that the next onStart reads the device name again before deciding on
		// proximity.
		deviceName = null;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "Inside onDestroy");
		
		// Unlike onStop, this turns proximity off on every device, whatever the device name.
		AppUtils.toggleService(AppMain.mContext, false);// Disable proximity
		// Pending UPDATE_TIMER messages are dropped, so the handler does not touch this screen
		// after it is destroyed.
		mHandler.removeMessages(TimerModes.UPDATE_TIMER.ordinal());
		AppUtils.incallhandler=null;
		// The player is stopped and reset only when it is still playing.
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
				mp.reset();
			}
		}
        stopAudioQualityTimer();
       
	}

	/**
	 * The ordinals are used as message codes, so reordering these values changes which messages
	 * get removed.
	 */
	public enum TimerModes {
		START_TIMER, UPDATE_TIMER, STOP_TIMER
	}



	/**
	 * Shows the share entry for an in-call session with this uri. An INCOMING entry fills the
	 * receive row, and any other type fills the send row.
	 */
	public void UpdateIsView(String uri) {
		if (GlobalData.IsMap.size() > 0) {
			// When several entries match the same direction, the last one iterated wins, because
			// each overwrites the row.
			for (Map.Entry<Long, IsParam> entry : GlobalData.IsMap.entrySet()) {
				IsParam isp = entry.getValue();
				if (isp != null) {

					// Any entry with isInCall set must have a non-null isUri, or equals() throws
					// here.
					if (true == isp.isInCall
							&& isp.isUri.equals(uri)) {

						if (isp.isType == GlobalData.INCOMING) {
							if (isp.thumbnailFilePath != null) {
								File imgFile = new File(isp.thumbnailFilePath);
								if (imgFile.exists()) {
									// decodeFile returns null for a file it cannot decode, and in
									// that case the image ends up empty instead of showing the
									// mime icon.
									Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
											.getAbsolutePath());
									// The old drawable is cleared before the new bitmap is set.
									recvShareContactImage.setImageDrawable(null);
									recvShareContactImage.setImageBitmap(myBitmap);
								} else {
									// A thumbnail path whose file is gone falls back to the
									// generic mime icon, the same as having no path.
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

	public void startTimer() {
		// nanoTime is monotonic and only useful for measuring elapsed time from here, not for
		// clock time.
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
	 * Opens SendFT to pick a file for a single uri.
	 */
	private void handleFileTransfer(String fsSendUri, GlobalData.LaunchMode launchModeType) {
		Log.i(TAG, "Inside handleFileTransfer ");
		Intent ft = new Intent(InCallScreen.this, SendFT.class);
		Bundle bFT = new Bundle();
		// Enum values are passed as ordinals, so the reader must decode them with the same enum
		// order. Reordering FtSendType or LaunchMode would break this.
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



	private class ServiceConn implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			boundService = ((InCallProximityService.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Cleared when the service drops, so boundService is null whenever no connection is
			// live.
			boundService = null;
		}
	}
	

   
	public void startAudioQualityTimer(long callID) {
		// Non-positive ids are taken to mean no valid call, and nothing is started for them.
		if(callID <= 0) return;
		

		
	}
	
	public void stopAudioQualityTimer() {

	}


}
