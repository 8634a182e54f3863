package com.calmetix.imgtec.systemsdk.api.settings;

/**
 * Both size limits default to 0x5000, which is 20480; the unit is not given here.
 */
public class FtInfoStruct {
	
	/** FT Max Size */
	public int maxSize = 0x5000;
	/** FT Warning Max Size */
	public int maxWarnSize = 0x5000;
	public boolean autoAccept = false;  /** Auto Accept */
	public boolean enableThumbnail = false;  /** Enable thumbnail for the file transfer content */
	public boolean autoAcceptRoaming = false; /** Auto Accept FT when in Roaming */
	
	public FtInfoStruct(){
		
	}
}
