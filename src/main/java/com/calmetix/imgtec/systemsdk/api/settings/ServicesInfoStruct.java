package com.calmetix.imgtec.systemsdk.api.settings;

/**
 * Plain settings holder, not Parcelable.
 */
public class ServicesInfoStruct {
	
	public boolean audioCall; /** Audio Call Enable */
	public boolean videoCall; /** Video Call Enable */
	public boolean chat;  /** Chat Enable */
	
	public boolean groupChat; /** Group Chat Enable */
	public boolean imageShare;  /** Image Share FT Enable */
	public boolean videoShare;  /** Video Share FT Enable */
	public boolean fileTransfer;  /** File Transfer Enable */
	public boolean rcsInRoaming;  /** RCS Enable in Roaming*/
	public boolean promptUser;  /** Prompt User on Call */
	public boolean smsService;  /** Text Messaging */
	public boolean mmsService;  /** File Messaging */
	
	/**
	 * Every service starts enabled except rcsInRoaming and promptUser, which start disabled.
	 */
	public ServicesInfoStruct(){
		audioCall = true;
		videoCall = true;
		chat = true;
		groupChat = true;
		imageShare = true;
		videoShare = true;
		fileTransfer = true;
		rcsInRoaming = false ;
		promptUser = false;
		smsService  = true;
		mmsService = true;
	}
	
}
