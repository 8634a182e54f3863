// Stand-in for com.google.android.gms.common.GoogleApiAvailability of Google Play services (base).
// The Play services stand-ins here run on the platform's location service, so they are available
// wherever that service is.
package com.google.android.gms.common;

import android.content.Context;
import android.util.Log;

public class GoogleApiAvailability {

	private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return sInstance;
	}

	public int isGooglePlayServicesAvailable(Context context) {
		return context.getSystemService(Context.LOCATION_SERVICE) != null
				? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
	}

	/** A missing platform service is nothing the user can install. */
	public boolean isUserResolvableError(int errorCode) {
		return false;
	}

	public void showErrorNotification(Context context, int errorCode) {
		Log.d("GoogleApiAvailability", "Play services stand-in unavailable: " + errorCode);
	}
}
