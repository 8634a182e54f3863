/*
 * Plain holder for termination details; -1 marks an unset session id and reason code.
 */
package com.calmetix.imgtec.systemsdk.api.is;

public class IsTerminatedStruct {

	public long isSessionId = -1;
	public String reasonPhrase = null;
	public int reasonCode = -1;
	public String remoteAor = null;
}
