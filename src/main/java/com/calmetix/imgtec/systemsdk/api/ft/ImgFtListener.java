/*
 * Callback contract for events on remote sessions. It defines consecutive state codes 0 to 5 and
 * reason codes from -1 to 29. Each of the four callbacks receives a session type and a session id
 * along with event-specific data. ImgFt registers a single remote callback object and keeps
 * implementations of this interface in its listener list.
 */
package com.calmetix.imgtec.systemsdk.api.ft;

public interface ImgFtListener {

    /**
     * The state codes run consecutively from 0 to 5: send progress, send complete, incoming,
     * receive progress, receive complete and terminated.
     */
    public final static int IMG_FT_SEND_IN_PROG     = 0;
    public final static int IMG_FT_SEND_COMPLETE    = 1;
    public final static int IMG_FT_INCOMING_IND     = 2;
    public final static int IMG_FT_RECV_IN_PROG     = 3;
    public final static int IMG_FT_RECV_COMPLETE    = 4;
    public final static int IMG_FT_TERMINATED       = 5;

    /**
     * The reason codes run consecutively from -1 to 29, with -1 for an error and 0 for a normal
     * end. They are plain ints, matching the reason parameter of onFtTerminatedEventRecevied.
     */
    public final static int IMG_FT_REASON_ERROR                 = -1;
    public final static int IMG_FT_REASON_NORMAL                = 0;
    public final static int IMG_FT_REASON_INVALID_ID            = 1;
    public final static int IMG_FT_REASON_USER_CANCEL           = 2;
    public final static int IMG_FT_REASON_USER_NOT_FOUND        = 3;
    public final static int IMG_FT_REASON_USER_NOT_AVAILABLE    = 4;
    public final static int IMG_FT_REASON_USER_BUSY             = 5;
    public final static int IMG_FT_REASON_USER_DECLINE          = 6;
    public final static int IMG_FT_REASON_TIMEOUT               = 7;
    public final static int IMG_FT_REASON_TYPE_NOT_SUPPORTED    = 8;
    public final static int IMG_FT_REASON_NWK_DOWN              = 9;
    public final static int IMG_FT_REASON_INTERNAL              = 10;
    public final static int IMG_FT_REASON_NOT_IMPLEMENTED       = 11;
    public final static int IMG_FT_REASON_SERVICE_UNAVAILABLE   = 12;
    public final static int IMG_FT_REASON_XPORT_ERROR           = 13;
    public final static int IMG_FT_REASON_FILE_OPEN_ERROR       = 14;
    public final static int IMG_FT_REASON_THMB_OPEN_ERROR       = 15;
    public final static int IMG_FT_REASON_IO_ERROR              = 16;
    public final static int IMG_FT_REASON_SIZE_TOO_BIG          = 17;
    public final static int IMG_FT_REASON_THMB_SIZE_TOO_BIG     = 18;
    public final static int IMG_FT_REASON_SIZE_TOO_SMALL        = 19;
    public final static int IMG_FT_REASON_THMB_SIZE_TOO_SMALL   = 20;
    public final static int IMG_FT_REASON_INVALID_ARG           = 21;
    public final static int IMG_FT_REASON_SERV_DISABLED         = 22;
    public final static int IMG_FT_REASON_THMB_SUPPORT_DISABLED = 23;
    public final static int IMG_FT_REASON_SSN_IDLE              = 24;
    public final static int IMG_FT_REASON_SEND_TIMEOUT          = 25;
    public final static int IMG_FT_REASON_CONN_EST_TIMEOUT      = 26;
    public final static int IMG_FT_REASON_DATA_UNDERFLOW        = 27;
    public final static int IMG_FT_REASON_DATA_OVERFLOW         = 28;
    public final static int IMG_FT_REASON_HOFF                  = 29;


    void onFtCompleteEventRecevied(int sessionType, long sessionId);

    /**
     * Also carries a FtReceivedStruct with the parameters of the incoming session.
     */
    void onFtIncomingEventRecevied(int sessionType, long sessionId,FtReceivedStruct sessionParm);

    /**
     * Carries an int reason code from the set above, plus a text form of it.
     */
    void onFtTerminatedEventRecevied(int sessionType, long sessionId, int reason, String reasonStr);

    /**
     * percentage reports the share of the session completed so far.
     */
    void onFtInProgressEventRecevied(int sessionType, long sessionId, int percentage);
}
