/*
 * Holds a user's profile fields, image and thumbnail paths, image download and upload URLs and a
 * change id; FlowChat.updateProfileDetails passes it to the producer.
 */
package com.calmetix.imgtec.sdk.chat;

public class ProfileInfo 
{
	public String displayName=null;
	public String gender=null;
	public String statusMsg=null;
	public String profileImagePath=null;
	public String thumbnailPath=null;
	public String phoneNumber=null;
	public String dob=null;
	public String changeID=null;
	public String downloadImageUrl=null;
	public String uploadImageUrl=null;
}
