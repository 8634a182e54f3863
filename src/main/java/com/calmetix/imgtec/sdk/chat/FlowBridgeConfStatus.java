/*
 * Per-group conference status passed to onBridgeConfIsPresent and onBridgeConfGetList.
 */
package com.calmetix.imgtec.sdk.chat;

public class FlowBridgeConfStatus {
	
	public int bconfStatus				= 0;
	public String groupId				= null;
	public String confNumber			= null;
	
	public FlowBridgeConfStatus() {
	}

}
