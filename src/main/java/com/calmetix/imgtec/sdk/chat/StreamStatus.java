/*
 * Holds one stream's id, like and dislike counts, comments and phone number.
 */
package com.calmetix.imgtec.sdk.chat;

public class StreamStatus 
{
	public String streamID=null;
	public int likeCount=0;
	public int dislikeCount=0;
	public String[] commentsList=null;
	public String phoneNumber=null;
}
