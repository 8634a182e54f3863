/*
 * Carries one group-management record: group id, name, image path, numbers, member list and
 * message; transID defaults to -1.
 */
package com.calmetix.imgtec.sdk.chat;

public class GCMgmtObject 
{
	public String timeStamp=null;
	public String phoneNumber=null;
	public String groupID=null;	
	public String groupName=null;
	public long transID=-1;
	public String selectedNumber=null;
	public GroupMember[] membersList=null;
	public String groupImagePath=null;
	public String message=null;
}
