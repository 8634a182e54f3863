/*
 * Switches the inherited level between ALL and NONE; SDK_TAG_VERSION is a public static that
 * callers set.
 */
package com.calmetix.imgtec.systemsdk.api;

/**
 * The SDK's name for the service-side Log: same levels and methods, plus the switch the app flips.
 */
public class Log extends com.calmetix.imgtec.systemsdk.service.Log {

	public static String SDK_TAG_VERSION;

	public static void setLogEnabledDisabled(boolean enabled) {
		level = enabled ? ALL : NONE;
	}
}
