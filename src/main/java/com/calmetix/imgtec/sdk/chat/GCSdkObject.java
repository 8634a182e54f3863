/*
 * Holds one message's id, root message id, data, time, sender number and group id; contentType
 * defaults to Text.
 */
package com.calmetix.imgtec.sdk.chat;

public class GCSdkObject 
{
	public String msgID=null;
	public String contentType="Text";
	public String data=null;
	public String timeStamp=null;
	public String phoneNumber=null;
	public String groupID=null;	
	public String rootMsgID=null;
}
