// Stand-in for io.fabric.sdk.android.Fabric of the Fabric crash-reporting SDK. Crash reporting is not
// available here: with() starts nothing and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	private static final Fabric sInstance = new Fabric();

	public static Fabric with(Context context, Kit... kits) {
		return sInstance;
	}
}
