/*
 * Kinds of sub-session, from IM and file transfer through SMS, MMS, status, live stream and bridge
 * conference events.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public enum SubSessionType {
	
	SUB_SESS_IM,
	SUB_SESS_GRP_IM,
	SUB_SESS_FT,
	SUB_SESS_VS,
	SUB_SESS_IS,
	SUB_SESS_GL,
	SUB_SESS_SMS,
	SUB_SESS_MMS,
	SUB_SESS_STATUS,
	SUB_SESS_LIVE_STREAM,
	SUB_BRIDGE_CONF_INVITE,
	SUB_BRIDGE_CONF_END,
	SUB_SESS_DUMMY
	
}
