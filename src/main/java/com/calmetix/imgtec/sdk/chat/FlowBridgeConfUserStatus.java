/*
 * One participant's mute, hold and join states, passed in arrays to onBridgeConfGetDetais.
 */
package com.calmetix.imgtec.sdk.chat;

public class FlowBridgeConfUserStatus {
	
	public String phoneNumber	= null;
	public int muteStatus		= 0;
	public int holdStatus		= 0;
	public int joinStatus		= 0;
	
	public FlowBridgeConfUserStatus() {
	}

}
