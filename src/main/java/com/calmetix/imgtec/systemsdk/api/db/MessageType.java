package com.calmetix.imgtec.systemsdk.api.db;

/**
 * MessageType - can have the value  - IN or OUT
 * IN - Represents incoming IM
 * OUT - Represents outgoing IM
 */
public enum MessageType {
	/**
	 * ImHistory starts msg_typ at IN until a caller sets it.
	 */
	IN,
	OUT
}
