package com.calmetix.imgtec.systemsdk.api.im;

/*
 * This class is used by IMCallBacks
 */
public class ImCBStruct{

	/**
	 * Not Parcelable, so it cannot be passed through IImEventListener.
	 */
	public long 					sessionID = 0L;
	public int 						responseCode = 0;
	public long 					xactID = 0L;
	public String 					srcAor = null;
	public String 					destSAor = null;
	public String			 		msgData = null;
}
