/*
 * Routes call audio between handset, loudspeaker, wired headset and Bluetooth SCO headset, and
 * reports each routing decision to the call screens, the stored settings and the ICM server. The
 * connection setters and the mode-selection methods pick a target type, store it in
 * mCurrentAudioMode and call handleAudioRouting. That method drives AudioManager and may still
 * override the choice, for example by forcing the loudspeaker on tablets. getInstance keeps one
 * shared instance, but the context, the AudioManager and the last routed ordinal are static, so
 * each construction replaces them and the static helpers need an instance to have been built
 * first.
 */
package com.calmetix.imgtec.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.Set;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;

public class AudioMgr {
    private static final String TAG = AudioMgr.class.getSimpleName()+" AUDIO_ROUTING";

    private static Context mContext;
    private static AudioManager mAudioManager;
    private static AudioMgr instance;
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * The device the last routing decision settled on; handleAudioRouting may replace the
     * requested value with SPEAKER or HEADSET.
     */
    private ImgSettings.eAudioType mCurrentAudioMode = ImgSettings.eAudioType.HANDSET;
    private boolean mHeadsetPluggedIn = false;
    private boolean mBluetoothHeadsetConnected = false;

    /**
     * Preferred mode when no headset is in use; a SPEAKER value turns a HANDSET request into
     * SPEAKER routing.
     */
    private ImgSettings.eDefaultAudioMode mDefaultAudioMode = ImgSettings.eDefaultAudioMode.HANDSET;

    /**
     * Ordinal of the last routed type, written by handleAudioRouting just before
     * sendAudioModeToIcmServer reads it.
     */
    private static int audioMode;

    public AudioMgr(Context ctx) {
        mContext = ctx;

        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mBluetoothAdapter = null;
        mCurrentAudioMode = ImgSettings.eAudioType.HANDSET;
        mHeadsetPluggedIn = false;
        // Needs mAudioManager from the lines above, because the bonded-device scan asks it whether
        // SCO is available off call.
        mBluetoothHeadsetConnected = isBluetoothHeadsetConnectedAtInit();
        Log.d(TAG,"mBluetoothHeadsetConnected = "+mBluetoothHeadsetConnected);
        mDefaultAudioMode = ImgSettings.eDefaultAudioMode.HANDSET;
    }

    /**
     * Creates the shared instance on the first call only, so the context passed to any later call
     * is ignored; synchronized so two first calls cannot build two managers.
     */
    public synchronized static AudioMgr getInstance(Context ctx) {
        if (instance == null) {
            instance = new AudioMgr(ctx);
        }
        return instance;
    }


    /**
     * Posts UPDATE_SPEAKER_BUTTON, with the type's ordinal in arg1, to the incoming-call and
     * in-call handlers and skips any handler that is null, so the on-screen speaker button follows
     * the routing.
     */
    private static void sendAudioDevicesStateChangeToOnGoingScreens(ImgSettings.eAudioType audioType){
        Log.d(TAG, "sendAudioDevicesStateChangeToOnGoingScreens - eAudioType: "+audioType.ordinal());

        Message msg;
        if (AppUtils.incominghandler != null) {
            msg = AppUtils.incominghandler.obtainMessage();
            if(msg != null) {
                msg.what = CallbackHandler.eAppServiceState.UPDATE_SPEAKER_BUTTON.ordinal();
                msg.arg1 = audioType.ordinal();
                AppUtils.incominghandler.sendMessage(msg);
            }
        }

        if (AppUtils.incallhandler != null) {
            msg = AppUtils.incallhandler.obtainMessage();
            if(msg != null) {
                msg.what = CallbackHandler.eAppServiceState.UPDATE_SPEAKER_BUTTON.ordinal();
                msg.arg1 = audioType.ordinal();
                AppUtils.incallhandler.sendMessage(msg);
            }
        }
    }

    public static boolean isTabletDevice(Context context) {
        // A device with no telephony radio (PHONE_TYPE_NONE) counts as a tablet.
        if (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
        	Log.d(TAG, "isTabletDevice: TABLET");
            return true;
        }
    	Log.d(TAG, "isTabletDevice: MOBILE");
        return false;
    }

	/**
	 * The AppMain audio-focus flag makes this run only on a false-to-true change, so each solo of
	 * the voice stream stays paired with one unsolo in resumeAudioPlayback.
	 */
	public static void stopAudioPlayback() {
		if (AppMain.rcsAppMain.getIsAudioFocus() == false) {
			AppMain.rcsAppMain.setIsAudioFocus(true);
			Log.d(TAG, "Inside stopAudioPlayback");
			mAudioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, true);
		}
	}

	/**
	 * Unsolos the voice stream only when the focus flag is set, and clears the flag.
	 */
	public static void resumeAudioPlayback() {
		if (AppMain.rcsAppMain.getIsAudioFocus() == true) {
			AppMain.rcsAppMain.setIsAudioFocus(false);
			mAudioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, false);
			Log.d(TAG, "Inside resumeAudioPlayback");
		}

	}

    /**
     * Raises or lowers the voice-call stream by one step with the system volume UI shown and
     * returns true; any other key returns false and leaves the volume alone.
     */
    public boolean handleVolumeChange(int keyCode) {
        boolean retValue = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            default:
                retValue = false;
        }
        return retValue;
    }

    public void setDefaultAudioMode(ImgSettings.eDefaultAudioMode piDefaultAudioMode) {
        mDefaultAudioMode = piDefaultAudioMode;
    }

    public ImgSettings.eDefaultAudioMode getDefaultAudioMode() {
        return mDefaultAudioMode;
    }

    public ImgSettings.eAudioType getCurrentAudioDeviceMode() {
        return mCurrentAudioMode;
    }

    /**
     * Routes once as HEADSET, then again by priority: wired headset, Bluetooth headset, handset.
     * Each pass runs handleAudioRouting, so the screens and the server get two updates per call.
     */
    public void setWiredHeadsetPluggedIn(boolean iHeadsetPluggedIn) {
        mHeadsetPluggedIn = iHeadsetPluggedIn;

        setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, getDefaultAudioMode());


        if (mHeadsetPluggedIn) {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, getDefaultAudioMode());
        } else if (isBluetoothHeadsetConnected()) {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, getDefaultAudioMode());
        }else {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, getDefaultAudioMode());
        }
    }

    public boolean isWiredHeadsetPluggedIn() {
        return mHeadsetPluggedIn;
    }

    /**
     * Priority here is Bluetooth, then wired headset, then handset; with a SPEAKER default the
     * handset choice becomes SPEAKER inside setUserSelectedAudioDeviceMode.
     */
    public void setBluetoothHeadsetConnected(boolean iBluetoothHeadsetConnected) {
        mBluetoothHeadsetConnected = iBluetoothHeadsetConnected;

        if (mBluetoothHeadsetConnected) {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.BT_HEADSET, getDefaultAudioMode());
        } else if (isWiredHeadsetPluggedIn()) {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HEADSET, getDefaultAudioMode());
        } else {
            setUserSelectedAudioDeviceMode(ImgSettings.eAudioType.HANDSET, getDefaultAudioMode());
        }
    }

    public boolean isBluetoothHeadsetConnected() {
        return mBluetoothHeadsetConnected;
    }

    /**
     * Also stores the given default mode. Example: HANDSET with a SPEAKER default routes as
     * SPEAKER, while HEADSET with a SPEAKER default stays HEADSET. Returns false only when
     * handleAudioRouting throws.
     */
    public boolean setUserSelectedAudioDeviceMode(ImgSettings.eAudioType iAudioType, ImgSettings.eDefaultAudioMode iDefaultAudioMode) {
        Log.d(TAG,"setUserSelectedAudioDeviceMode: Entered");
        mDefaultAudioMode = iDefaultAudioMode;
        if(iAudioType==ImgSettings.eAudioType.HANDSET && iDefaultAudioMode==ImgSettings.eDefaultAudioMode.SPEAKER){
            mCurrentAudioMode = ImgSettings.eAudioType.SPEAKER;
        } else {
            mCurrentAudioMode = iAudioType;
        }
        boolean status = true;
        try {
            handleAudioRouting();
        } catch (Exception e) {
            Log.d(TAG,"Exception in startWithDefaultAudioMode - " + e.getMessage());
            status = false;
        }
        return status;
    }

    /**
     * Picks the starting route by priority: Bluetooth, wired headset, SPEAKER default, handset.
     * Routing exceptions are logged and dropped, so the caller gets no failure signal.
     */
    public void startWithDefaultAudioMode(ImgSettings.eDefaultAudioMode iDefaultAudioMode) {
    	Log.d(TAG,"startWithDefaultAudioMode" + "Default Audio Mode: " + iDefaultAudioMode.ordinal());
        mDefaultAudioMode = iDefaultAudioMode;

        if (isBluetoothHeadsetConnected()) {
            mCurrentAudioMode = ImgSettings.eAudioType.BT_HEADSET;
        } else if (isWiredHeadsetPluggedIn()) {
            mCurrentAudioMode = ImgSettings.eAudioType.HEADSET;
        } else if(iDefaultAudioMode==ImgSettings.eDefaultAudioMode.SPEAKER){
        	mCurrentAudioMode = ImgSettings.eAudioType.SPEAKER;
        } else {
            mCurrentAudioMode = ImgSettings.eAudioType.HANDSET;
        }
        try {
            handleAudioRouting();
        } catch (Exception e) {
            Log.d(TAG,"Exception in startWithDefaultAudioMode - " + e.getMessage());
        }
    }

    /**
     * Sets up Bluetooth routing only when enable is true and a Bluetooth headset is recorded as
     * connected; in every other case it tears the routing down.
     */
    public void InitialiseAudioRoutingToBluetoothHeadset(boolean enable) {
        mContext.getApplicationContext();
        AudioManager localAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Log.d(TAG, "InitialiseAudioRoutingToBluetoothHeadset ... Entered");
        if (enable && mBluetoothHeadsetConnected) {
            Log.d(TAG, "Initiating routing to Bluetooth Headset ...");
            try {
                localAudioManager.setMode(AudioManager.MODE_NORMAL);
                
                if(localAudioManager.isSpeakerphoneOn()){
                	localAudioManager.setSpeakerphoneOn(false);
                }
                if (!localAudioManager.isBluetoothScoOn()) {
                    localAudioManager.setBluetoothScoOn(true);
                }
                localAudioManager.startBluetoothSco();
            } catch(Exception e) {
                Log.e(TAG,"Exception for startBluetoothSco .................." + e.getMessage());
            }


        } else {
            Log.d(TAG, "De-initiating routing to Bluetooth Headset ...");
            try {
                localAudioManager.setMode(AudioManager.MODE_NORMAL);
                // SCO is stopped only when it is on, but the loudspeaker is turned off in every
                // case; handleAudioRouting may turn it back on right afterwards.
                if (localAudioManager.isBluetoothScoOn()) {
                    localAudioManager.stopBluetoothSco();
                    localAudioManager.setBluetoothScoOn(false);
                }
                localAudioManager.setSpeakerphoneOn(false);
            } catch(Exception e) {
                Log.e(TAG,"Exception for stopBluetoothSco ..................");
            }
        }
    }

    /**
     * Applies mCurrentAudioMode to the audio hardware, then publishes the result; synchronized so
     * that concurrent setters cannot interleave their AudioManager calls.
     */
    private synchronized void handleAudioRouting() throws RemoteException {
        ImgSettings.eAudioType mCurrentAudioType = getCurrentAudioDeviceMode();
        Log.d(TAG, "handleAudioRouting : audioType ="+mCurrentAudioType);
        
        // Refreshes the shared static AudioManager from the current static context.
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        if (mCurrentAudioType==ImgSettings.eAudioType.BT_HEADSET) {
            // Goes through the shared CallbackHandler.audiomgr reference rather than through this
            // object.
            CallbackHandler.audiomgr.InitialiseAudioRoutingToBluetoothHeadset(true);
        } else {
            // Every non-Bluetooth route first tears down SCO.
            CallbackHandler.audiomgr.InitialiseAudioRoutingToBluetoothHeadset(false);

            // A HEADSET request with no wired headset falls through: with a SPEAKER default it
            // becomes SPEAKER; otherwise no branch matches and the speaker state is left as it is.
            if ( (mCurrentAudioType==ImgSettings.eAudioType.HEADSET) &&
                 (isWiredHeadsetPluggedIn()) ) {
                    if ( mAudioManager.isSpeakerphoneOn() ){
                        mAudioManager.setSpeakerphoneOn(false);
                    }
            } else if (mCurrentAudioType==ImgSettings.eAudioType.SPEAKER){
                if(!mAudioManager.isSpeakerphoneOn()){
                    mAudioManager.setSpeakerphoneOn(true);
                }
            } else if (mDefaultAudioMode == ImgSettings.eDefaultAudioMode.SPEAKER) {
                if ( !mAudioManager.isSpeakerphoneOn() ) {
                    mAudioManager.setSpeakerphoneOn(true);
                }
                mCurrentAudioType = ImgSettings.eAudioType.SPEAKER;
                mCurrentAudioMode = mCurrentAudioType;
            } else if( mCurrentAudioType==ImgSettings.eAudioType.HANDSET){
                // On tablets the handset route is replaced by the loudspeaker and the default mode
                // is switched to SPEAKER, so later handset requests also become SPEAKER.
                if(AppUtils.isTablet(mContext)){
                	if ( !mAudioManager.isSpeakerphoneOn() ) {
                        mAudioManager.setSpeakerphoneOn(true);                
                    }
                	mDefaultAudioMode = ImgSettings.eDefaultAudioMode.SPEAKER;
                    mCurrentAudioType = ImgSettings.eAudioType.SPEAKER;
                    mCurrentAudioMode = mCurrentAudioType;
                }else{
                	// Phones use communication mode with the speaker off; if a wired headset turns
                	// out to be plugged in, the route is reported as HEADSET and the mode goes
                	// back to normal.
                	mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                	if ( mAudioManager.isSpeakerphoneOn() ) {
                        mAudioManager.setSpeakerphoneOn(false);
                    }
                	if ( isWiredHeadsetPluggedIn() ){
                        mCurrentAudioType = ImgSettings.eAudioType.HEADSET;
                        mCurrentAudioMode = ImgSettings.eAudioType.HEADSET;
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                	}
                }
            }
        }

        Log.d(TAG,"handleAudioRouting; mCurrentAudioMode: " + mCurrentAudioMode.ordinal());

        // Reports the local type, not the requested one, so the overrides above reach the screens,
        // the settings and the server.
        sendAudioDevicesStateChangeToOnGoingScreens(mCurrentAudioType);

        ImgSettings.getInstance(mContext).setAudioMode(mCurrentAudioType.ordinal());
        // Must be set before the next call, which reads this static value.
        audioMode = mCurrentAudioType.ordinal();
        this.sendAudioModeToIcmServer();
    }

    /**
     * Returns true when Bluetooth is enabled, some bonded device looks like an audio device
     * (render service, or a headset, hands-free or car-audio class), the headset profile is
     * connected and SCO is available off call. The profile check covers the whole adapter and is
     * not tied to the matching device. A missing adapter, Bluetooth being off or a runtime
     * exception gives false.
     */
    public boolean isBluetoothHeadsetConnectedAtInit(){
        boolean retValue = false;



            try{
                // Also caches the adapter in the instance field.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (mBluetoothAdapter == null)
                    return false;

                if (mBluetoothAdapter.isEnabled()) {
                    Set< BluetoothDevice > pairedDevices = mBluetoothAdapter.getBondedDevices();
                    for (BluetoothDevice device: pairedDevices) {
                        BluetoothClass bluetoothClass = device.getBluetoothClass();
                        if (bluetoothClass != null) {
                            int deviceClass = bluetoothClass.getDeviceClass();
                            if (bluetoothClass.hasService(BluetoothClass.Service.RENDER)
                                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE
                                    || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO) {
                                if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                                        && mAudioManager.isBluetoothScoAvailableOffCall()) {
                                    retValue = true;
                                    break;
                                }
                            }
                        }
                    }
                }

                Log.d(TAG,"isBluetoothHeadsetConnectedAtInit: " + retValue);
            }
                catch(RuntimeException e){
                Log.d(TAG,"isBluetoothHeadsetConnectedAtInit - Exception" + e.getMessage());
            }

        return retValue;
    }

    public void sendAudioModeToIcmServer() {
        // Does nothing unless AppMain.AUDIO_MODE_INDICATION is 0.
        if (AppMain.AUDIO_MODE_INDICATION == 0) {
            // When no server time is known yet, starts the fetch thread and waits one second; the
            // thread is not joined, so the time read next may still be the old value.
            if (AppMain.serverTimeInMills == 0) {
                new Thread(AppMain.rcsAppMain.getFlowServerTimeRun()).start();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The server time divided by 1000 and narrowed to int; for example 1,234,567,890,123
            // becomes 1,234,567,890.
            int utcTime = (int) (AppMain.getServerUtcTimeNow() / 1000);
            Log.d(TAG,":"+audioMode);

            // Ordinals 0, 1, 2 and 3 are sent as codes 3, 2, 1 and 4, and any other ordinal is
            // sent as 0; for example ordinal 2 sends code 1.
            if (audioMode == 0) {
                Log.d(TAG,":HEADSET:");
                ImgIcm.getInstance(mContext).updateAudioMode(utcTime, 3);
            } else if (audioMode == 1) {
                Log.d(TAG,":SPEAKER:");
                ImgIcm.getInstance(mContext).updateAudioMode(utcTime, 2);
            } else if (audioMode == 2) {
                Log.d(TAG,":HANDSET:");
                ImgIcm.getInstance(mContext).updateAudioMode(utcTime, 1);
            } else if (audioMode == 3) {
                Log.d(TAG,":BT_HEADSET:");
                ImgIcm.getInstance(mContext).updateAudioMode(utcTime, 4);
            } else {
                Log.d(TAG,":UNKNOWN:");
                ImgIcm.getInstance(mContext).updateAudioMode(utcTime, 0);
            }
        }
    }
}
