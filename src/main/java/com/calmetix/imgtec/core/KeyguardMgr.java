/*
 * Turns the lock screen off and on through one KeyguardLock that is created on first disable and
 * shared by all instances. enableKeyguard does nothing until disableKeyguard has created the lock.
 */
package com.calmetix.imgtec.core;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardMgr
{
	private static KeyguardManager mKeyguardManager = null;
	private final String LOG_TAG = "KeyguardMgr";
	/**
	 * The lock through which we can disable/enable keyguard.
	 */
	private static KeyguardManager.KeyguardLock mKeyguardLock = null;
	Context mcontext;


	public synchronized void disableKeyguard(Context context)
	{
		Log.d(LOG_TAG, "disable keyguard");
		this.mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		if (null == mKeyguardLock){
			Log.d(LOG_TAG, "Creating Keyguard Lock");
			mKeyguardLock = this.mKeyguardManager.newKeyguardLock(LOG_TAG);
		}
		// Re-enabling before disabling leaves the lock in the disabled state whatever it was in
		// before.
		mKeyguardLock.reenableKeyguard();
		mKeyguardLock.disableKeyguard();
		return;
	}

	public synchronized void enableKeyguard(Context context)
	{
		this.mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		Log.d(LOG_TAG, "re-enable keyguard");
		if (null != mKeyguardLock){			
			mKeyguardLock.reenableKeyguard();
		}

		return;
	}

}
