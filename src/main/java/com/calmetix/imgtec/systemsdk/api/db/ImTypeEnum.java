package com.calmetix.imgtec.systemsdk.api.db;

/**@hide
 * Enumeration to identify the IM type(Single, Group ,Broadcast)
 * for get,update and delete operations.
 * SINGLE_IM-Single IM, GROUP_IM- Group IM
 * , BROAD_CAST_IM - Broadcast IM
 */

public enum ImTypeEnum {
	/**
	 * ImHistory starts imTypeEnum at SINGLE_IM until a caller sets it.
	 */
	SINGLE_IM,
	GROUP_IM,
	BROAD_CAST_IM,
}
