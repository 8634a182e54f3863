/*
 * Defines the callback contract for IM events, together with the integer event and status codes
 * and the enums that these events and ImgIm use. Event codes run from 0 to 18 without gaps across
 * three groups: page-mode IM (0 to 3), session IM (4 to 8) and conference (9 to 18). Each callback
 * receives its code as evtType. ImRespCode travels to the service as an ordinal in ImgIm's stop
 * calls, so the order of its constants fixes the numbers sent.
 */
package com.calmetix.imgtec.systemsdk.api.im;

/**
 * it is a listener to Im event,
 *
 * an interface
 */
public interface ImgImListener {

    /**
     * Interface fields are implicitly public, static and final, so these constants behave the same
     * whether or not the modifiers are written.
     */
    static final int IMG_SEND_IM_RESP = 0;
    static final int IMG_RECVD_IM = 1;
    static final int IMG_RECVD_IM_STATUS = 2;
    static final int IMG_IM_DEL_REPORT = 3;

    // HS_IM: IM session messages
    static final int HS_RECVD_SESSIM_SETUP_REQ  = 4;
    static final int HS_RECVD_SESSIM_CONNECT    = 5;
    static final int HS_RECVD_SESSIM_RELEASE    = 6;
    static final int HS_RECVD_SESSIM_MSG        = 7;
    static final int HS_SESSIM_SENT_MSG_RESP    = 8;

    //IMG CONF related events
    public final static int IMG_CONF_REQ = 9;
    public final static int IMG_CONF_CONNECT = 10;
    public final static int IMG_CONF_RECV_MSG = 11;
    public final static int IMG_CONF_PCPT_ADDED = 12;
    public final static int IMG_CONF_PCPT_DELETED = 13;
    public final static int IMG_CONF_PCPT_MODIFIED = 14;
    public final static int IMG_CONF_RELEASE = 15;
    public final static int IMG_CONF_ADD_PCPT_RESP = 16;
    public final static int IMG_CONF_DEL_PCPT_RESP = 17;
    public final static int IMG_CONF_RESP = 18;

    /**
     * These status values reuse 0 to 2, which are also event codes, so a number alone does not
     * show which set it belongs to.
     */
    public static final int IMG_IM_STATUS_INVALID = 0;
    public static final int IMG_IM_STATUS_IDLE    = 1;
    public static final int IMG_IM_STATUS_ACTIVE  = 2;


    /**
     * IM types
     */
    public enum ImType {
        /**
         * The invalid constant comes first and so has ordinal 0.
         */
        IMG_IM_TYPE_INVALID,
        IMG_IM_TYPE_PAGEMODE,
        IMG_IM_TYPE_SESSMODE,
        IMG_IM_TYPE_CONF,
        IMG_IM_TYPE_STATUS,
        IMG_IM_TYPE_REPORT,
        IMG_IM_TYPE_APPMSG,
        IMG_IM_TYPE_RESP,
    };


    public enum ImPtcptDisconnectMethod {
        /**
         * The invalid constant comes first here too and so has ordinal 0.
         */
        IMG_IM_PTCPT_INVALID,
        IMG_IM_PTCPT_DEPARTED,
        IMG_IM_PTCPT_BOOTED,
        IMG_IM_PTCPT_FAILED,
        IMG_IM_PTCPT_BUSY,
        IMG_IM_PTCPT_UNKNOWN,
    };


    /**
     * IM response codes
     */
    public enum ImRespCode {
        /**
         * stopImSession and stopImConference send ordinal(). Inserting or reordering constants
         * changes the number sent; for example, IMG_IM_RESP_UNKNOWN is currently 13.
         */
        IMG_IM_RESP_SUCCESS,
        IMG_IM_RESP_ACCEPTED,
        IMG_IM_RESP_FORBIDDEN,
        IMG_IM_RESP_USER_NOTFOUND,
        IMG_IM_RESP_REQPENDING,
        IMG_IM_RESP_REQ_TIMEOUT,
        IMG_IM_RESP_USERBUSY,
        IMG_IM_RESP_USER_DECLINED,
        IMG_IM_RESP_USER_NOTAVAILABLE,
        IMG_IM_RESP_IDLE_TIME_OUT,
        IMG_IM_RESP_MAX_PTCPTS_REACHED,
        IMG_IM_RESP_NETWORK_ERROR,
        IMG_IM_RESP_PEER_ERROR,
        IMG_IM_RESP_UNKNOWN,
    };



    public enum ImReportType {
        /**
         * HS_IMS_IM_REPORT_TYPE_NONE comes first and has ordinal 0; the delivery, process and
         * display results follow in groups.
         */
        HS_IMS_IM_REPORT_TYPE_NONE,
        HS_IMS_IM_DELIVERY_SUCCESS,
        HS_IMS_IM_DELIVERY_FAILED,
        HS_IMS_IM_DELIVERY_FORBIDDEN,
        HS_IMS_IM_DELIVERY_ERROR,
        HS_IMS_IM_PROCESS_SUCCESS,
        HS_IMS_IM_PROCESS_STORED,
        HS_IMS_IM_PROCESS_FORBIDDEN,
        HS_IMS_IM_PROCESS_ERROR,
        HS_IMS_IM_DISPLAY_SUCCESS,
        HS_IMS_IM_DISPLAY_FORBIDDEN,
        HS_IMS_IM_DISPLAY_ERROR
    }

    /**
     * callback
     * @param evtType IMG_SEND_IM_RESP
     */
    void onImSendResponseEventRecevied(int evtType, ImSendResponseStruct recvMsg);

    /**
     * callback
     * @param evtType IMG_RECVD_IM
     */
    void onImReceivedEventRecevied(int evtType, ImReceivedStruct recvMsg);


    /**
     * callback
     * @param evtType IMG_RECVD_IM_STATUS
     */
    void onImSendReceivedEventRecevied(int evtType, ImSendReceivedStatusStruct evt);

    /**
     * callback
     * @param evtType IMG_IM_DEL_REPORT
     */
    void onImDeliveryReportEventRecevied(int evtType, ImReportStruct evt);


    /**
     * callback
     * @param evtType event type
     */
    void onSessionImConnectEventReceived(int evtType, long mSessionHandle, long mConnectionId);

    /**
     * callback
     * @param evtType event type
     */
    void onSessionImReceivedEventReceived(int evtType, ImReceivedStruct evt);


    /**
     * callback
     * @param evtType event type
     */
    void onSessionImConfReleasseEventReceived(int evtType, long mSessionHandle, long mConnectionId, int relCause);


    /**
     * callback
     * @param evtType event type
     */
    void onImConfInvEventRecevied(int evtType, ImConfInvStruct evt);


    /**
     * callback
     * @param evtType event type
     */
    void onImConfStatusEventRecevied(int evtType, ImConfStatusStruct evt);


    /**
     * callback
     * @param evtType event type
     */
    void onImConfRecvEventRecevied(int evtType, ImConfRecvMsgStruct evt);



}
