/*
 * Holds one bridge-conference management record: message, group and conference ids, names, numbers
 * and member list, with command and transID both -1 until set.
 */
package com.calmetix.imgtec.sdk.chat;

public class GcBridgeConfMgmtObject 
{
	public String timeStamp=null;
	public String phoneNumber=null;
	public String messageId=null;
	public String groupID=null;	
	public String confNumber=null;
	public String groupName;
	public long transID=-1;
	public int command=-1;
	public String message=null;
	public String selectedNumber=null;
	public GroupMember[] membersList=null;
}
