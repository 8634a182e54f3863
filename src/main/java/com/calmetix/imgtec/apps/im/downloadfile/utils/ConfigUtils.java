/*
 * URLs are stored in the private download_config preferences under "url" followed by the slot
 * index, so slot 3 uses the key "url3".
 */
package com.calmetix.imgtec.apps.im.downloadfile.utils;

import android.content.Context;

/**
 * Download slots kept across restarts, one URL per slot index.
 */
public class ConfigUtils {

	private static final String PREFS = "download_config";
	private static final String KEY_URL = "url";

	public static void clearURL(Context context, int index) {
		// apply() writes in the background and reports no result.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_URL + index).apply();
	}
}
