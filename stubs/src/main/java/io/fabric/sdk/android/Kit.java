// Stand-in for io.fabric.sdk.android.Kit of the Fabric crash-reporting SDK: the base of the kits
// given to Fabric.with. Crash reporting is not available here, so a kit does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
