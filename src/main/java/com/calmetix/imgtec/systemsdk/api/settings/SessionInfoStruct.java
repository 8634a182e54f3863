package com.calmetix.imgtec.systemsdk.api.settings;

public class SessionInfoStruct {
	
	/**On -> True Off -> False*/
	public boolean autoStart; 
	/* Polling Period */
	public long pollingPeriod;
	
	/**
	 * Auto start is off by default, and the polling period starts at 300; the unit is not stated.
	 */
	public SessionInfoStruct(){
		autoStart =false;
		pollingPeriod = 300;
	}
	
}
