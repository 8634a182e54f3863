/*
 * Reaction record for a live stream: like and dislike counts, comment and phone number.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class LiveStreamStatusStruct {

 public String streamID = null;
 public int likeCount = 0;
 public int dislikeCount = 0;
 public String uniqueId =null;
 public String comment =null;
 public String phoneNumber =null;
}
