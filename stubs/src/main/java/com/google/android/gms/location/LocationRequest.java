// Stand-in for com.google.android.gms.location.LocationRequest of Google Play services (location):
// how often and how precisely the stand-in fused provider asks the platform for fixes.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long mInterval = 3600000L;
	int mPriority = 102;

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	/** The platform provider delivers no faster than the interval, so this adds nothing. */
	public LocationRequest setFastestInterval(long millis) {
		return this;
	}

	/**
	 * Keeps any value; Play services throws on an unknown priority.
	 */
	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}
}
