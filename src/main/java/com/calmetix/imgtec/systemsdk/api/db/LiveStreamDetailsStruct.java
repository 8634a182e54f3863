/*
 * Describes one live stream by its id, stream and record URLs, download and forward flags as ints,
 * and its thumbnail, timestamp, group, location, duration and title.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class LiveStreamDetailsStruct {

	public String streamID = null;
	public String streamUrl =null;
	public String recordUrl = null;
	public int allowDownload= 0;
	public int allowForward = 0;
	public String phoneNumber=null;
	public String thumbnailPath =null;
    public String timeStamp = null;
    public String groupID = null;
    public String location =null;
    public String duration = null;
	public String streamTitle = null;
 
}
