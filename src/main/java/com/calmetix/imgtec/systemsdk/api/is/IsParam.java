/*
 * Mutable holder for one transfer's state, with its identifiers, paths and status flags; -1 marks
 * an unset offset or type.
 */
package com.calmetix.imgtec.systemsdk.api.is;

public class IsParam {

	public int isSize = 0;
	public String isName = null;
	public String isUri = null;

	public long isSessionID = 0;
	public long isIndicationType = 0;
	public int isOffset = -1;
	public String isFilePath = null;

	public boolean isInCall = false;
	public int isType = -1;
	public boolean isInProgress = false;
	public boolean isSuccess = false;
	public String thumbnailFilePath = null;
}
