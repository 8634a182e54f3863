/*
 * Holds a message's folder, SMS or MMS kind, read flag, id, party, text, subject, time and path
 * list, with two nested enums for the folder and the kind.
 */
package com.calmetix.imgtec.systemsdk.api.db;

// Entry of an SMS/MMS message list
public class MessageList {
	public eMsgListType ltype;
	public eMessageType msgType;
	public boolean read;
	public long msgId;
	public String caller; //Tocall in case of Drafts.
	public String msg;
	public String sub;
	public String time;
	public String pathlist;

	/**
	 * Defaults describe an unread draft SMS with id 0 and no text, subject, time or paths.
	 */
	public MessageList() {
		ltype = eMsgListType.DRAFTS;
		msgType = eMessageType.SMS;
		read = false;
		msgId = 0l;
		caller = null;
		msg = null;
		sub = null;
		time = null;
		pathlist = null;
	};
	public enum eMsgListType{
		INBOX,
		DRAFTS,
		SENTITEMS
	};
	public enum eMessageType{
		SMS,
		MMS
	};


}
