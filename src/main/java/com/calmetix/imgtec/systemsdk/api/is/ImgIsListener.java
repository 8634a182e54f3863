/*
 * Declares integer codes for transfer events and for termination reasons, plus a callback
 * interface with one method per kind of event. Every callback gets the event code and a session
 * id. An incoming event also carries an IsReceivedStruct, a progress event an int progress value,
 * and a terminated event a reason code with a free-text phrase. Because event_type is a plain int,
 * receivers tell events apart by comparing it against the constants below.
 */
package com.calmetix.imgtec.systemsdk.api.is;

public interface ImgIsListener {

	/* Event types */
	public static final int IMG_IS_INCOMING_IND = 2;
	public static final int IMG_IS_SEND_IN_PROG = 0;
	public static final int IMG_IS_SEND_COMPLETE = 1;
	public static final int IMG_IS_RECV_IN_PROG = 3;
	public static final int IMG_IS_RECV_COMPLETE = 4;
	public static final int IMG_IS_TERMINATED = 5;

	/* Reason values for IMG_IS_TERMINATED */
	public static final int IMG_IS_REASON_ERROR = -1;
	public static final int IMG_IS_REASON_NORMAL = 0;
	public static final int IMG_IS_REASON_INVALID_ID = 1;
	public static final int IMG_IS_REASON_USER_CANCEL = 2;
	public static final int IMG_IS_REASON_USER_NOT_FOUND = 3;
	public static final int IMG_IS_REASON_USER_NOT_AVAILABLE = 4;
	public static final int IMG_IS_REASON_USER_BUSY = 5;
	public static final int IMG_IS_REASON_USER_DECLINE = 6;
	public static final int IMG_IS_REASON_TIMEOUT = 7;
	public static final int IMG_IS_REASON_TYPE_NOT_SUPPORTED = 8;
	public static final int IMG_IS_REASON_NWK_DOWN = 9;
	public static final int IMG_IS_REASON_INTERNAL = 10;
	public static final int IMG_IS_REASON_NOT_IMPLEMENTED = 11;
	public static final int IMG_IS_REASON_SERVICE_UNAVAILABLE = 12;
	public static final int IMG_IS_REASON_XPORT_ERROR = 13;
	public static final int IMG_IS_REASON_FILE_OPEN_ERROR = 14;
	public static final int IMG_IS_REASON_THMB_OPEN_ERROR = 15;
	public static final int IMG_IS_REASON_IO_ERROR = 16;
	public static final int IMG_IS_REASON_SIZE_TOO_BIG = 17;
	public static final int IMG_IS_REASON_THMB_SIZE_TOO_BIG = 18;
	public static final int IMG_IS_REASON_SIZE_TOO_SMALL = 19;
	public static final int IMG_IS_REASON_THMB_SIZE_TOO_SMALL = 20;
	public static final int IMG_IS_REASON_INVALID_ARG = 21;
	public static final int IMG_IS_REASON_SERV_DISABLED = 22;
	public static final int IMG_IS_REASON_THMB_SUPPORT_DISABLED = 23;
	public static final int IMG_IS_REASON_SSN_IDLE = 24;
	public static final int IMG_IS_REASON_SEND_TIMEOUT = 25;
	public static final int IMG_IS_REASON_CONN_EST_TIMEOUT = 26;
	public static final int IMG_IS_REASON_DATA_UNDERFLOW = 27;
	public static final int IMG_IS_REASON_DATA_OVERFLOW = 28;
	public static final int IMG_IS_REASON_HOFF = 29;

	/**
	 * This is the only callback with a structured payload: is_arg holds the parties' addresses and
	 * the item's details.
	 */
	public void onIsIncomingEventRecevied(int event_type, long session_id,
			IsReceivedStruct is_arg);

	/**
	 * This interface does not fix a unit or range for progress; it is passed through as a bare
	 * int.
	 */
	public void onIsInProgressEventRecevied(int event_type, long session_id,
			int progress);

	public void onIsCompleteEventRecevied(int event_type, long session_id);

	/**
	 * reason_code is meant to be compared against the IMG_IS_REASON_* values; reason_phrase
	 * travels alongside it unchanged.
	 */
	public void onIsTerminatedEventRecevied(int event_type, long session_id,
			int reason_code, String reason_phrase);
}
