package com.calmetix.imgtec.systemsdk.api.db;

/**
 * UnifiedHistory starts inoutType at INCOMING; reordering constants changes their ordinal().
 */
public enum InOutType {
	INCOMING,
	OUTGOING,
	MISSED,
	// list of all in out types
	ALL,
	
	BCONF_IN,
	
	BCONF_OUT,
}
