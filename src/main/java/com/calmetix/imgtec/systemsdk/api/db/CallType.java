/*
 * Distinguishes audio from video calls; UnifiedHistory defaults to AUDIO_CALL.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public enum CallType {
	AUDIO_CALL,
	VIDEO_CALL
}
