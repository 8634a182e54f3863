/*
 * Turns Bluetooth headset broadcasts into calls to setBluetoothHeadsetConnected on the shared
 * CallbackHandler.audiomgr, which then re-routes call audio. Headset state-change, force-on and
 * force-off actions and ACL connects update the flag, while ACL disconnects are only logged.
 */
package com.calmetix.imgtec.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calmetix.imgtec.apps.CallbackHandler;

public class BluetoothReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothReceiver AUDIO_ROUTING";

    private AudioManager localAudioManager;
    /**
     * These actions and the extra key are compared as plain strings against the incoming intent.
     */
    private static final String ACTION_BT_HEADSET_FORCE_OFF = "android.bluetooth.headset.action.FORCE_OFF";
    private static final String ACTION_BT_HEADSET_FORCE_ON = "android.bluetooth.headset.action.FORCE_ON";
    private static final String ACTION_BT_HEADSET_STATE_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
    private static final String EXTRA_STATE="android.bluetooth.headset.extra.STATE";
    private static final int STATE_DISCONNECTED  = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG,"onReceive - BluetoothBroadcast");
        // This AudioManager serves only the log lines about mode, A2DP and SCO.
        localAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        final String action = intent.getAction();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (action.equals(ACTION_BT_HEADSET_STATE_CHANGED)) {
            // A missing state extra defaults to STATE_DISCONNECTED and counts as a disconnect; any
            // other value counts as connected.
            if (intent.getIntExtra(EXTRA_STATE, STATE_DISCONNECTED)==STATE_DISCONNECTED) {
                CallbackHandler.audiomgr.setBluetoothHeadsetConnected(false);
                Log.d(TAG,"Bluetooth Headset Off " + localAudioManager.getMode());
                Log.d(TAG,"A2DP: " + localAudioManager.isBluetoothA2dpOn() + ". SCO: " + localAudioManager.isBluetoothScoAvailableOffCall());
            } else {
                CallbackHandler.audiomgr.setBluetoothHeadsetConnected(true);
                Log.d(TAG,"Bluetooth Headset On " + localAudioManager.getMode());
                Log.d(TAG,"A2DP: " + localAudioManager.isBluetoothA2dpOn() + ". SCO: " + localAudioManager.isBluetoothScoAvailableOffCall());
            }
        }

        if (action.equals(ACTION_BT_HEADSET_FORCE_ON))
        {
            CallbackHandler.audiomgr.setBluetoothHeadsetConnected(true);
            Log.d(TAG,"Bluetooth Headset On " + localAudioManager.getMode());
            Log.d(TAG,"A2DP: " + localAudioManager.isBluetoothA2dpOn() + ". SCO: " + localAudioManager.isBluetoothScoAvailableOffCall());
        }

        if (action.equals(ACTION_BT_HEADSET_FORCE_OFF)) {
            CallbackHandler.audiomgr.setBluetoothHeadsetConnected(false);
            Log.d(TAG,"Bluetooth Headset Off " + localAudioManager.getMode());
            Log.d(TAG,"A2DP: " + localAudioManager.isBluetoothA2dpOn() + ". SCO: " + localAudioManager.isBluetoothScoAvailableOffCall());
        }

        // An ACL link to any device marks the headset as connected, whatever kind of device it is;
        // a disconnect changes no state, so the flag stays set until a headset-state or force-off
        // broadcast clears it.
        if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
            Log.d(TAG,"ACL connected");
            CallbackHandler.audiomgr.setBluetoothHeadsetConnected(true);
        }else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            Log.d(TAG,"ACL Disconnected");
        }

        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
                ;
                break;
            case BluetoothAdapter.STATE_ON:
                break;
            case BluetoothAdapter.STATE_CONNECTING:
            case BluetoothAdapter.STATE_DISCONNECTING:
            case BluetoothAdapter.STATE_TURNING_ON:

                ;
                break;
        }

    }
}
