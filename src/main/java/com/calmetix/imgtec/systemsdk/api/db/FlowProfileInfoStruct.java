/*
 * Plain holder of one profile's id, name, gender, birth date, image paths and status message;
 * every field starts null and nothing checks them.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class FlowProfileInfoStruct {
	public String uniqueId =null ;
	public String profileId = null;
	public String profileName = null;
	public String profileGender = null;
	public String profileDob = null;
	public String getUrlFilePath = null;
	public String localFilePath = null;
	public String thumbNailFilepath = null;
	public String statusMsg = null;

}
