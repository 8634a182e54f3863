/*
 * Plain holder for a reason phrase, reason code and session id, starting null or zero.
 */
package com.calmetix.imgtec.apps.ft;

public class FtTerminatedStruct {
	public String reason_phrase;
	public int reason_code;
	public long session_id;

	public FtTerminatedStruct() {
		reason_phrase = null;
		reason_code = 0;
		session_id = 0;
	}
}
