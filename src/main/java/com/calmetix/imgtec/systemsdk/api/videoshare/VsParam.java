/*
 * Plain mutable holder for one video-share state: -1, 0 or null defaults mark values not yet set,
 * and vsReqPending starts true.
 */
package com.calmetix.imgtec.systemsdk.api.videoshare;

public class VsParam {
	public boolean vsInCall = false;
	public long vsId = 0;
	public long vsIndicationType = -1;
	public String vsUri = null;
	public int vsType = -1;
	public boolean vsProgressOut = false;
	public boolean vsProgressIn = false;
	public boolean vsReqPending = true;
	
	
}
