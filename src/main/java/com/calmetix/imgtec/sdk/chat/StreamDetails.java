package com.calmetix.imgtec.sdk.chat;

/**
 * A live stream description passed to sendLiveStream. allowDownload and allowForward are 0/1 flags
 * and default to 0, so both start disallowed.
 */
public class StreamDetails 
{
	public String streamID=null;
	public String streamUrl=null;
	public String recordUrl=null;
	public int allowDownload=0; //0- download is not allowed, 1-download is allowed
	public int allowForward=0; //0- forward is not allowed, 1-forward is allowed
	public String phoneNumber=null;
	public String thumbnailPath=null;
	public String timeStamp=null;
	public String groupID=null;
	public String location=null;
	public String duration=null;
	public String streamTitle=null;
}
