/*
 * Package-private record of one published message: its ids, time, type, chat kind, conference
 * fields and its own Timer.
 */
package com.calmetix.imgtec.sdk.chat;

import java.util.Timer;

class PublishObject 
{
	String msgID=null;
	String time=null;
	boolean isGroupChat=false;
	String uniqueID=null;
	int type=0;
	Timer timer=null;
	String confNumber=null;
	int respInd=1; //Response Indication = True(1)/False(0)
	
	int typeOfMessage=0;
	String phoneNumber=null;
	int conferenceIsContinue=0;
}
