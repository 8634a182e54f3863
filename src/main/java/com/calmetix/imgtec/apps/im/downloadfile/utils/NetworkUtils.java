/*
 * Two static helpers: a check that the active network is connected, and a cut of a URL down to its
 * file name.
 */
package com.calmetix.imgtec.apps.im.downloadfile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The last path segment of a URL, without its query. */
	public static String getFileNameFromUrl(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		return q >= 0 ? name.substring(0, q) : name;
	}
}
