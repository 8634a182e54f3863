/*
 * Maps a native on/off value onto the inherited log level.
 */
package com.hs.videosdk;

/**
 * The video SDK's name for the service-side Log; the native side switches it with event 1247004.
 */
public class Log extends com.calmetix.imgtec.systemsdk.service.Log {

	public static void setLogEnabledDisabled(int type, int value) {
		// Any nonzero value enables every level, and the type argument is ignored.
		level = (value != 0) ? ALL : NONE;
	}
}
