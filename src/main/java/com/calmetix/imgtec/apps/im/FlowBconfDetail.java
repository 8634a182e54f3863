/*
 * Holds a bridge conference number, its group id and per-user status entries.
 */
package com.calmetix.imgtec.apps.im;

import com.calmetix.imgtec.sdk.chat.FlowBridgeConfUserStatus;

public class FlowBconfDetail {
	public String confNumber;
	public String groupId;
	FlowBridgeConfUserStatus flowBridgeConfUserStatusList[];
}
