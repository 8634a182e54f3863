package com.calmetix.imgtec.systemsdk.api.settings;

public class VsInfoStruct {
	
	/** VS Max Call Duration */
	public long maxduration;
	public boolean autoAccept;
	
	/**
	 * maxduration defaults to 0x0064, which is 100, and auto accept starts off.
	 */
	public VsInfoStruct(){
		//default
		maxduration = 0x0064;
		autoAccept = false;	
	}

}
