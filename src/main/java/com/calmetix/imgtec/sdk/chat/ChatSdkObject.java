/*
 * Payload for onSCMsgListener; contentType defaults to FCUtils.CONTENT_TYPE_TEXT and every other
 * field starts null.
 */
package com.calmetix.imgtec.sdk.chat;

public class ChatSdkObject {
	public String msgID			= null;	
	public String contentType	= FCUtils.CONTENT_TYPE_TEXT;
	public String data			= null;
	public String timeStamp		= null;
	public String phoneNumber	= null;
	public String remoteNumber	= null;
	
    public ChatSdkObject() {
	}
}
