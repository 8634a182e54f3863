package com.calmetix.imgtec.core;

import android.content.Context;
import android.os.PowerManager;

import java.lang.reflect.Method;

/**
 * Used for Power management, currently supports WakeLock functionality which
 * would be requested by different controllers using this PowerMgr;
 */
public class PowerMgr {
	/**
	 * Power manager reference
	 */
	PowerManager pm = null;

	/**
	 * Android Context
	 */
	Context mcontext = null;

	private PowerManager.WakeLock mProximityWakeLock;

	private PowerManager.WakeLock mKeepWakeLock;

	private PowerManager.WakeLock mWakeUpLock;
	
	private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 32;
	
	private final String LOG_TAG = "PowerMgr";
	
	/**
	 * @param state
	 * state = true to set the PowerMap to Keep_wake state
	 * state = false to unset wake lock
	 */
	public void requestWakeUpState(Context context, boolean state) {
		Log.d(LOG_TAG,"requestWakeState("+state+")...");

		pm = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));

		// a held lock is kept so that it can be released later
		if(mWakeUpLock == null || !mWakeUpLock.isHeld()) {
			mWakeUpLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, LOG_TAG);
		}

		// Guards on isHeld keep repeated calls harmless: wake locks are reference-counted by
		// default, so an unguarded second acquire would need two releases.
		if(true == state) {
			if(false == mWakeUpLock.isHeld() ) {
				mWakeUpLock.acquire();
			}
		}else {
			if(true == mWakeUpLock.isHeld()) {
				mWakeUpLock.release();
			}
		}
	}

	/**
	 * @param state
	 * state = true to set the PowerMap to Keep_wake state
	 * state = false to unset wake lock
	 */
	void requestKeepWakeState(Context context, boolean state) {
		Log.d(LOG_TAG,"requestKeepWakeState("+state+")...");

		pm = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));

		if(mWakeUpLock == null || !mWakeUpLock.isHeld()) {
			mWakeUpLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, LOG_TAG);
		}
		if(mKeepWakeLock == null || !mKeepWakeLock.isHeld()) {
			mKeepWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, LOG_TAG);
		}

		try {
			int flags = 0;
			// getSupportedWakeLockFlags is invoked via reflection
			Method m = pm.getClass().getMethod("getSupportedWakeLockFlags");
			flags = (Integer) m.invoke(pm);
			// The proximity lock is created here only when the platform reports support; it is
			// acquired later through updateProximitySensorMode.
			if ((flags & PROXIMITY_SCREEN_OFF_WAKE_LOCK) != 0) {
				if (mProximityWakeLock == null || !mProximityWakeLock.isHeld()) {
					mProximityWakeLock = pm.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, LOG_TAG);
				}
			} else {
				Log.d(LOG_TAG, "No support for proximity from Powermanager");
			}
		} catch (Exception ex) {
			// IllegalAccessException, InvocationTargetException, NoSuchMethodException
			Log.d(LOG_TAG, "Invalid method identifier from Powermanager");
		}

		// Reached even if the reflection call failed; only the proximity lock is skipped then.
		if(true == state) {
			if(false == mKeepWakeLock.isHeld() ) {
				mKeepWakeLock.acquire();
			}
		}else {
			if(true == mKeepWakeLock.isHeld()) {
				mKeepWakeLock.release();
			}
		}

	}

	/**
	 * @param state
	 * state = true to set the proximity sensor to listen for device close events
	 * state = false to unset listening for events.
	 */
	 public void updateProximitySensorMode(boolean state) {
		 Log.d(LOG_TAG, "updateProximitySensorMode: state = " + state);

		 // Does nothing if requestKeepWakeState never created the proximity lock, for example when
		 // the platform lacks support.
		 if (mProximityWakeLock != null) {
			 synchronized (mProximityWakeLock) {

				 if (state) {
					 if (!mProximityWakeLock.isHeld()) {
						 Log.d(LOG_TAG, "updateProximitySensorMode: acquiring...");
						 mProximityWakeLock.acquire();
					 } else {
						 Log.d(LOG_TAG, "updateProximitySensorMode: lock already held.");
					 }
				 } else {
					 if (mProximityWakeLock.isHeld()) {
						 Log.d(LOG_TAG, "updateProximitySensorMode: releasing...");
						 mProximityWakeLock.release();
					 } else {
						 Log.d(LOG_TAG, "updateProximitySensorMode: lock already released.");
					 }
				 }
			 }
		 }
	 }
	 
	 public boolean ScreenOn(Context context) {

		 pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		 return pm.isScreenOn();  
	 }
	 
	 public void acquireWakeLock(Context context) {

		 pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		 if(mKeepWakeLock == null || !mKeepWakeLock.isHeld()) {
				// Shares mKeepWakeLock with requestKeepWakeState but builds it with full-wake
				// flags, so releaseWakeLock and requestKeepWakeState(false) release whichever kind
				// is current.
				mKeepWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, LOG_TAG);
		 }
		 Log.d(LOG_TAG, "Inside Acquire Lock1111.....");

		 if (!mKeepWakeLock.isHeld()) {
			 Log.d(LOG_TAG, "Inside Acquire Lock2222.....");
			 mKeepWakeLock.acquire();
		 } else {
			 Log.d(LOG_TAG, "Lock is already acquired..");
		 }
	 }

	 public void releaseWakeLock(Context context) {
		 Log.d(LOG_TAG, "Inside Release Lock1111 .....");

		 // Does nothing if no keep-awake lock was ever created.
		 if (mKeepWakeLock != null) {

			 if (true == mKeepWakeLock.isHeld()) {
				 Log.d(LOG_TAG, "Inside Release Lock .....");
				 mKeepWakeLock.release();
			 } else {
				 Log.d(LOG_TAG, "Lock is already released...");
			 }
		 }
	 }
}
