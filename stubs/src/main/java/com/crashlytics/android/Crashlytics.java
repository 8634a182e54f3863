// Stand-in for com.crashlytics.android.Crashlytics, the crash-reporting kit given to Fabric.with.
// Crash reporting is not available here; the kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
