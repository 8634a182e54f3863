// Stand-in for com.crashlytics.android.core.CrashlyticsCore of the crash-reporting SDK. Crash
// reporting is not available here: the user details are not sent anywhere.
package com.crashlytics.android.core;

public class CrashlyticsCore {

	private static final CrashlyticsCore sInstance = new CrashlyticsCore();

	public static CrashlyticsCore getInstance() {
		return sInstance;
	}

	public void setUserIdentifier(String identifier) {
	}

	public void setUserName(String name) {
	}

	public void setUserEmail(String email) {
	}
}
