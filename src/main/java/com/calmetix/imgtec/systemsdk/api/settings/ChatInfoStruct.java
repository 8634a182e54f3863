package com.calmetix.imgtec.systemsdk.api.settings;

/**
 * Plain settings holder, not Parcelable. The constructor supplies every default.
 */
public class ChatInfoStruct {
	public int sessionStart; /** IM Session Start */
	public String groupChatServeruri;  /** GR Chat Uri */
	public String storeAndForwardUri; /** Store and Forward Uri */
	public int imSessionTimer;  /** IM Session Timer */
	public int maxSessions; /** Max Number of IM Sessions */
	public boolean displayNotification; /** Display Notification */
	public boolean deliveryNotification; /** Delivery Notification */
	public boolean chatAutoAccept; /** Auto Accept 1:1 Incoming Chat Sessions */
	public boolean groupChatAutoAccept; /** Auto Accept GR Chat Sessions */
	public boolean imWarnSf;
	public boolean firstMsgInvite;
	public boolean isTyping;
	public int imMaxMsgSize; /** IM Max Msg Size */
	public int gcMaxMsgSize; /** GR IM Max Msg Size */
	
	
	public ChatInfoStruct(){
		sessionStart = 0;
		groupChatServeruri = null;
		storeAndForwardUri = null;
		// 0x03E8 is 1000; the unit is not given here.
		imSessionTimer = 0x03E8;
		// 0x0005 allows five sessions by default.
		maxSessions = 0x0005;
		displayNotification = true;
		deliveryNotification = true;
		chatAutoAccept = true;
		groupChatAutoAccept = false;
		imWarnSf = false;
		firstMsgInvite = true;
		isTyping = true;
		// Both message size limits default to 0.
		imMaxMsgSize = 0;
		gcMaxMsgSize = 0;
		
	}
}
