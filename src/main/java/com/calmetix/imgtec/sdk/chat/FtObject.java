/*
 * Holds one file transfer's fields for FlowChat.sendFtMessage: ids, local paths, content type,
 * size, duration, caption and the related numbers.
 */
package com.calmetix.imgtec.sdk.chat;

public class FtObject 
{
	public String timeStamp=null;
	public String phoneNumber=null;
	public String groupID=null;	
	public String fileID;
	public String thumbPath=null;
	public String filePath=null;
	public String contentType=null;
	public long fileSize=0;
	public String duration=null;
	public String captionMsg=null;
	public String nameOfFile=null;
	public String remoteNumber=null;
}
