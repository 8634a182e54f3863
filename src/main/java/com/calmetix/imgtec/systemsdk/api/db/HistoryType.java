/*
 * Categories of history records; UnifiedHistory defaults to CALL_HISTORY.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public  enum HistoryType {
	CALL_HISTORY,
	VS_HISTORY,
	IM_HISTORY,
	FILE_TRANSFER,
	ALL_HISTORY,
	IS_HISTORY,
	GROUP_IM_HISTORY
}
