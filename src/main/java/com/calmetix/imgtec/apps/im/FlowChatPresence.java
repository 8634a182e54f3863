/*
 * Presence status, timestamp and phone number; the constructor starts status at -1.
 */
package com.calmetix.imgtec.apps.im;

public class FlowChatPresence{ 

	public int presenceStatus;
	public String timeStamp;
	public String phoneNumber;
	public FlowChatPresence()
	{
		presenceStatus=-1;
		timeStamp=null;
		phoneNumber=null;
	}

}
