/*
 * Keeps the screen dark while the phone is held to the ear during a call. onCreate takes a
 * proximity wake lock when the device supports that level, and onDestroy releases it if it is
 * held. The binder hands the service instance to clients in the same process.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.calmetix.imgtec.core.Log;

/**
 * Runs while a call screen is shown (AppUtils.toggleService): it holds the proximity wake lock,
 * so the screen goes dark when the phone is held to the ear.
 */
public class InCallProximityService extends Service {

	private static final String TAG = "InCallProximityService";
	private final IBinder binder = new LocalBinder();
	private PowerManager.WakeLock proximityLock;

	public class LocalBinder extends Binder {
		public InCallProximityService getService() {
			return InCallProximityService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// On devices without this level the lock stays null, so nothing dims; the log line records
		// which case happened.
		if (pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
			proximityLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
			proximityLock.acquire();
		}
		Log.i(TAG, "proximity lock " + (proximityLock != null));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Releasing only a held lock keeps destroy from throwing when no lock was made or it was
		// already let go.
		if (proximityLock != null && proximityLock.isHeld()) {
			proximityLock.release();
		}
		super.onDestroy();
	}
}
