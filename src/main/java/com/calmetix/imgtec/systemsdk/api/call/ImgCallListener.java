package com.calmetix.imgtec.systemsdk.api.call;

/**
 * This interface returns callbacks on call state changes, incoming calls,
 * missed calls, message waiting indications and call statistics.
 */
public interface ImgCallListener {
    // all the call event types
    enum eCallEvent {
        /**
         * Declaration order fixes each constant's ordinal. Any conversion between these constants
         * and integers by position depends on it, so new events belong at the end.
         */
        CALL_EVENT_STATE_CHANGE,
        CALL_EVENT_INCOMING_CALL,
        CALL_EVENT_CALL_FAILED,
        CALL_EVENT_TRANSFER,
        CALL_EVENT_TRANSFER_RESP,
        CALL_EVENT_CONF_START,
        CALL_EVENT_CONF_END,
        CALL_EVENT_CONF_PARTY_EXIT,
        CALL_EVENT_CONF_FAIL,
        CALL_EVENT_SWITCH_SUCCESS,
        CALL_EVENT_SWITCH_FAILED,
        CALL_EVENT_REDIRECTED,
        CALL_EVENT_FORWARDED,
        CALL_EVENT_MUTE_SUCCESS,
        CALL_EVENT_MUTE_FAILED,
        CALL_EVENT_UNMUTE_SUCCESS,
        CALL_EVENT_UNMUTE_FAILED,
        CALL_EVENT_START_VIDEO_REQUEST,
        CALL_EVENT_STOP_VIDEO,
        CALL_EVENT_START_VIDEO_ALLOW,
        CALL_EVENT_START_VIDEO_DENY,
        CALL_EVENT_START_VIDEO_SUCCESS,
        CALL_EVENT_START_VIDEO_FAILED,
        CALL_EVENT_STOP_VIDEO_SUCCESS,
        CALL_EVENT_STOP_VIDEO_FAILED,
        CALL_EVENT_BCONF_INIT_SUCCESS,
        CALL_EVENT_BCONF_CREATED_SUCCESS,
        CALL_EVENT_BCONF_CREATED_FAILED,
        CALL_EVENT_BCONF_END,
        CALL_EVENT_BCONF_ADD_PARTY_SUCCESS,
        CALL_EVENT_BCONF_REMOVE_PARTY_SUCCESS,
        CALL_EVENT_BCONF_ADD_PARTY_FAILURE,
        CALL_EVENT_BCONF_REMOVE_PARTY_FAILURE,
        CALL_EVENT_BCONF_MEGRE_IND,
        CALL_EVENT_PAUSE_VIDEO_SUCCESS,
        CALL_EVENT_PAUSE_VIDEO_FAILED,
        CALL_EVENT_RESUME_VIDEO_SUCCESS,
        CALL_EVENT_RESUME_VIDEO_FAILED
    }

    /**
     * HS_CELL_INVALID_REQ_IND comes first and so has ordinal 0. Adding new indications at the end
     * keeps the existing ordinals unchanged.
     */
    enum CsCallIndication {
        // CS call Netowrk indications

        HS_CELL_INVALID_REQ_IND,        //!< CS Base Event
        HS_CELL_INCOMING_CALL_IND,      //!< CS Incoming call
        HS_CELL_MAKE_CALL_FAILED_IND,   //!< CS make call failed
        HS_CELL_CALL_INITIATED_IND,     //!< CS Initiated
        HS_CELL_CALL_PROCEEDING_IND,    //!< CS Proceeding
        HS_CELL_RINGING_IND,            //!< CS Ringing
        HS_CELL_ANSWER_IND,             //!< CS Answered
        HS_CELL_ANSWER_CALL_FAILED_IND, //!< Answer call failed
        HS_CELL_ANSWER_ACK_IND,         //!< Answer Ack
        HS_CELL_RELEASE_CALL_IND,       //!< Call is released
        HS_CELL_REL_CALL_FAILED_IND,    //!< Call release failed
        /**
         * Shares its description with HS_CELL_RELEASE_CALL_IND, but it is a separate constant with
         * its own ordinal.
         */
        HS_CELL_RELEASE_COMP_IND,       //!< Call is released
        HS_CELL_HOLD_CALL_IND,          //!< HoldCall Initiated
        HS_CELL_UNHOLD_CALL_IND,        //!< UnHold Call Initiated
        HS_CELL_HOLD_CALL_FAILED_IND,   //!< HoldCall Failed
        HS_CELL_HOLD_CALL_RESP_IND,     //!< Call is in Hold state
        HS_CELL_UNHOLD_CALL_FAILED_IND, //!< UnHold Call Failed
        HS_CELL_UNHOLD_CALL_RESP_IND,   //!< Call is in Active state
        HS_CELL_CALL_MUTE_FAILED_IND,   //!< Call Mute Failed
        HS_CELL_CALL_MUTE_SUCCESS_IND,  //!< Call Mute Success
        HS_CELL_CALL_UNMUTE_FAILED_IND, //!< Call unMute Failed
        HS_CELL_CALL_UNMUTE_SUCCESS_IND,//!< Call unMute Success
        HS_CELL_SWITCH_CALL_FAILED_IND, //!< Call switch Failed
        HS_CELL_SWITCH_CALL_IND,        //!< Call swithed Success
        HS_CELL_CONF_NOT_POSSIBLE_IND,  //!< Conference call Failed
        HS_CELL_CONF_NOT_STARTED_IND,   //!< Conference to be still started
        HS_CELL_CONF_STARTED_IND,       //!< Conference Started successfully
        HS_CELL_CONF_FAILED_IND,        //!< Conference Failed
        HS_CELL_CALL_EXIT_CONF_IND,     //!< Party exited conf Successful
        HS_CELL_SPLIT_CONF_RESP_IND,    //!< Conference is Spilted
        HS_CELL_SPLIT_CONF_FAILED_IND,  //!< Conference is not Spilted
        HS_CELL_STOP_CONF_FAILED_IND    //!< Conference is not Stopped
    }

    /**
     * This method is callback to get call states which have changed
     *
     * @param callSession CallSession is object which provides
     *                    details of a call
     */
    void onCallStateChanged(CallSessionObject callSession);

    /**
     * This event provides details about Incoming call
     *
     * @param callSessionID is a unique id given to call
     */
    void onIncomingCallReceived(long callSessionID);

    /**
     * This event provides details about Missed call
     *
     * @param callSession provides call details
     */
    void onMissedCallReceived(CallSessionObject callSession);
    /*
     * This event provides message waiting indication details
     */
    void onMsgWaitIndication(MsgWaitStruct msgwaitInfo);
    // rtp stats
    void onCallStatsIndication(CallStatsStruct callStatsInfo);
}
