/*
 * Delivery, display and edit state of one message, keyed by message and unique ids; delivery
 * status starts as failed and revoke status as -1.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class MessageInfoStatus {

 public DeliveryStatus deliveryDisplayStatus = DeliveryStatus.DLVRY_STAT_FAILED;
	public String deliveryTime = null;
 public String displayTime = null;
 public String messageId = null;
 public String uniqueImId = null;
 public String patUri = null;
 public MsgEditStatus msgEditStatus = MsgEditStatus.MSG_EDIT_NONE;
 public int msgRevokeStatus = -1;

}
