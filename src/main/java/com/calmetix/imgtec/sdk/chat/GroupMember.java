/*
 * Pairs a member's phone number with an integer admin status that defaults to 0.
 */
package com.calmetix.imgtec.sdk.chat;

public class GroupMember 
{
	public String phoneNumber=null;
	public int adminStatus=0;
}
