// Stand-in for com.google.android.gms.internal.zzagz, an obfuscated helper class of one Google Play
// services version; only its runOnUiThread is used: runs the task on the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzagz {

	public static void runOnUiThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
