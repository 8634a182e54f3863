// Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services (base). The
// Play services stand-ins here run on the platform's own location service; this is its result code.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int mStatusCode;

	public ConnectionResult(int statusCode) {
		mStatusCode = statusCode;
	}

	@Override
	public String toString() {
		// Every code other than 0 prints as SERVICE_MISSING here, unlike the real class, which
		// names each code.
		return "ConnectionResult{statusCode=" + (mStatusCode == SUCCESS ? "SUCCESS" : "SERVICE_MISSING") + "}";
	}
}
