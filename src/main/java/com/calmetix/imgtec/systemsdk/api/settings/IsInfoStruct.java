/*
 * Holds a maximum size, default 0x3200000, and an auto-accept flag, default off.
 */
package com.calmetix.imgtec.systemsdk.api.settings;

public class IsInfoStruct {
	
	public int maxSize;
	public boolean autoAccept;
	
	public IsInfoStruct(){
		maxSize = 0x3200000;
		autoAccept = false;
	}

}
