/*
 * Bridge-conference event payload for onBridgeConferenceInviteListener; command starts at -1,
 * which matches none of ChatSdkListener's non-negative codes.
 */
package com.calmetix.imgtec.sdk.chat;

public class FlowBridgeConfEvent {

	public String groupId				= null;
	public String confNumber			= null;
	public String createdBy 			= null;
	public String subject				= null;
	public String message 				= null;
	public String messageId 			= null;
	public String timeStamp 			= null;
	public int command 					= -1;
	
    public FlowBridgeConfEvent() {	
	}

}
