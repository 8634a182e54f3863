/*
 * Carries integer block and mute values for a chat identified by URIs.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class ChatBlockMuteInfo {
	 public int blockedValue = 0;
     public int muteValue = 0;
     public String patUri = null;
     public String uniqueUri = null;
}
