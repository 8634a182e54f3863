package com.calmetix.imgtec.systemsdk.api.db;

public class ImHistory {
	public String uri = null;
	public String time = null;
	public String message = null;
	/**
	 * Defaults describe an incoming SINGLE_IM with DLVRY_STAT_SENDING and MSG_EDIT_NONE; callers
	 * must set every field that differs.
	 */
	public MessageType msg_typ = MessageType.IN;
	public long sessionID = 0L;
	public String accountID = null;
	public String messageID = null;
	public String uniqueId = null;
	/**
	 * to identify which type of sub session
	 */
	public SubSessionType subSessType = SubSessionType.SUB_SESS_IM;
	/**
	 * Sub session id
	 */
	public long subSessID = 0L; 
	/**
	 * delivery status
	 */
	public DeliveryStatus deliveryStatus = DeliveryStatus.DLVRY_STAT_SENDING; 
	/** spam value */
	public int spam = 0;
	/** sync value */
	public int sync = 0;
	/** MsgEditStatus value */
	public MsgEditStatus editStatus = MsgEditStatus.MSG_EDIT_NONE;
	public ImTypeEnum imTypeEnum = ImTypeEnum.SINGLE_IM;
}
