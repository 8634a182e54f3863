package com.calmetix.imgtec.apps.im;

/**
 * Bridge conference states of a group chat: idle, joining, in conference.
 */
public enum GroupChatBridgeConfStates 
{
	GC_BCONF_IDLE ,
	GC_BCONF_JOIN ,
	GC_BCONF_IN_CONF
}
