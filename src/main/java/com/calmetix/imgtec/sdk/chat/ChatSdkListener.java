/*
 * Callback interface through which chat events and request results reach the app. Each callback
 * takes an int first, usually a command code from the constants below, plus a payload object or
 * array built from the sibling classes. The codes are grouped in ranges: presence, one-to-one
 * chat, group chat, connection, presence status, file transfer, profile, live stream, device and
 * self requests, result codes and bridge conferences. Because the methods are implicitly abstract,
 * an implementing class has to supply all eighteen callbacks, even those it ignores.
 */
package com.calmetix.imgtec.sdk.chat;

import java.util.HashMap;

public interface ChatSdkListener {
    /**
     * These three values, 0 to 2, reuse numbers that appear again below, so read them only where a
     * presence value is expected.
     */
    public static final int PRESENCE_OFFLINE		= 0;
    public static final int PRESENCE_ONLINE			= 1;
    public static final int PRESENCE_INVISIBLE		= 2;
	
	/**
	 * CHAT_SEND_RESP is a command code, while MSG_SEND_RESP to LIVESTREAM_SEND_RESP reuse 1 to 4;
	 * 2 and 3 also equal CHAT_STATUS_DELIVERED and CHAT_STATUS_DISPLAYED, so compare these values
	 * only within the field that carries them.
	 */
	public static final int CHAT_SEND_RESP 			= 10;
	public static final int MSG_SEND_RESP 			= 1;
	public static final int DELIVERY_SEND_RESP 		= 2;
	public static final int DISPLAY_SEND_RESP 		= 3;
	public static final int LIVESTREAM_SEND_RESP 	= 4;
	public static final int CHAT_MESSAGE 			= 11;
	public static final int CHAT_DELIVERY_STATUS 	= 12;
	public static final int CHAT_STATUS_DELIVERED 	= 2;
	public static final int CHAT_STATUS_DISPLAYED 	= 3;
	public static final int CHAT_TYPING_STATUS 		= 13;
	public static final int CHAT_MSG_EDIT 			= 14;
	public static final int CHAT_MSG_REVOKE 		= 15;
	
	/**
	 * Group codes 20 to 25 are the one-to-one codes plus ten: CHAT_MESSAGE is 11 and GC_MESSAGE is
	 * 21, CHAT_MSG_REVOKE is 15 and GC_MSG_REVOKE is 25. GC_MSG_REPLY (26) has no one-to-one
	 * counterpart, and 27 to 37 are group management codes.
	 */
	public static final int GC_SEND_RESP 			= 20;
	public static final int GC_MESSAGE 				= 21;
	public static final int GC_DELIVERY_STATUS 		= 22;
	public static final int GC_TYPING_STATUS 		= 23;
	public static final int GC_MSG_EDIT 			= 24;
	public static final int GC_MSG_REVOKE 			= 25;
	public static final int GC_MSG_REPLY 			= 26;
	public static final int GC_GROUP_CREATED		= 27;
	public static final int GC_ADDED_TO_GROUP		= 28;
	public static final int GC_REMOVED_FROM_GROUP	= 29;
	public static final int GC_EXITED_FROM_GROUP	= 30;
	public static final int GC_MADE_ADMIN			= 31;
	public static final int GC_GET_GROUPS			= 32;
	public static final int GC_GROUP_DETAILS		= 33;
	public static final int GC_NAME_UPDATE			= 34;
	public static final int GC_IMAGE_UPDATE			= 35;
	public static final int GC_GET_IMAGE			= 36;
	public static final int GC_GET_ALL_IMAGES		= 37;
	
	/**
	 * Device and self requests sit at 900 and above; 902 is defined in FCUtils as
	 * GET_FILE_UPLOAD_URLS, so check both files before adding a code in this range.
	 */
	public static final int UPDATE_DEVICE_TOKEN 	= 900;
	public static final int UPDATE_SELF_PRESENCE 	= 901;
	public static final int GET_SELF_PROFILE_IMAGE_UPDOWN_LOAD_URLS = 903;
	public static final int UPDATE_DEVICE_ID 		= 904;
	public static final int GET_DEVICE_ID 		    = 905;
	
	public static final int PROFILE_UPDATE_DETAILS 	= 70;
	public static final int PROFILE_NAME_UPDATE 	= 71;
	public static final int PROFILE_IMAGE_UPDATE 	= 72;
	public static final int PROFILE_STATUS_UPDATE 	= 73;
	public static final int PROFILE_DOB_UPDATE 	    = 74;
	public static final int PROFILE_GENDER_UPDATE 	= 75;
	public static final int PROFILE_DETAILS 		= 76;
	public static final int PROFILE_REMOTE_DETAILS 	= 77;
	public static final int PROFILE_IMAGE 	        = 78;
	public static final int PROFILE_REMOTE_IMAGE 	= 79;
    
    /**
     * Requests run from 2000 to 2013 and responses from 2014 to 2027, but the pairing is not a
     * fixed offset. JOIN (2004) to ADD_PAT (2010) add ten, giving 2014 to 2020. CREATED is 2002
     * but its response is 2027, and 2002 plus ten would give 2012, which is
     * GROUP_BRIDGE_CONF_IS_PRESENT. Always look the response up by name.
     */
    public static final int CREATED_GROUP_BRIDGE_CONF       = 2002;
    public static final int CREATED_GROUP_BRIDGE_CONF_RESP  = 2027;
    public static final int DELETED_GROUP_BRIDGE_CONF       = 2003;
    public static final int DELETED_GROUP_BRIDGE_CONF_RESP  = 2022;
    public static final int GROUP_BRIDGE_CONF_JOIN          = 2004;
    public static final int GROUP_BRIDGE_CONF_LEFT          = 2005;
    public static final int GROUP_BRIDGE_CONF_HOLD          = 2006;
    public static final int GROUP_BRIDGE_CONF_UNHOLD        = 2007;
    public static final int GROUP_BRIDGE_CONF_MUTE          = 2008;
    public static final int GROUP_BRIDGE_CONF_UNMUTE        = 2009;
    public static final int GROUP_BRIDGE_CONF_ADD_PAT       = 2010;
    public static final int GROUP_BRIDGE_CONF_GET_DET       = 2011;
    public static final int GROUP_BRIDGE_CONF_IS_PRESENT    = 2012;
    public static final int GROUP_BRIDGE_CONF_GET_LIST      = 2013;
    public static final int GROUP_BRIDGE_CONF_JOIN_RESP             = 2014;
    public static final int GROUP_BRIDGE_CONF_LEFT_RESP             = 2015;
    public static final int GROUP_BRIDGE_CONF_HOLD_RESP             = 2016;
    public static final int GROUP_BRIDGE_CONF_UNHOLD_RESP           = 2017;
    public static final int GROUP_BRIDGE_CONF_MUTE_RESP             = 2018;
    public static final int GROUP_BRIDGE_CONF_UNMUTE_RESP           = 2019;
    public static final int GROUP_BRIDGE_CONF_ADD_PAT_RESP		    = 2020;
    public static final int SEND_BRIDGE_CONF_END_RESP               = 2021;
    public static final int GROUP_BRIDGE_CONF_GET_DET_RESP          = 2024;
    public static final int GROUP_BRIDGE_CONF_IS_PRESENT_RESP       = 2025;
    public static final int GROUP_BRIDGE_CONF_GET_LIST_RESP         = 2026;
	public static final int SEND_BRIDGE_CONF_END                    = 2001;
	public static final int SEND_BRIDGE_CONF_INVITE                 = 2000;
	public static final int SEND_BRIDGE_CONF_INVITE_RESP            = 2023;
    public static final int CHAT_STATE_CONNECTED					= 40;
    public static final int CHAT_STATE_DISCONNECTED					= 41;
    public static final int PRESENCE_STATUS                         = 50;
    public static final int FILE_TRANSFER                           = 60;
    public static final int GC_FILE_TRANSFER                        = 61;

    /**
     * None of the command codes uses 200, 400 or 408, so a result code cannot be mistaken for a
     * command.
     */
    public static final int RESP_SUCCESS                            = 200;
    public static final int RESP_FAILED                             = 400;

    public static final int RESP_TIME_OUT                           = 408;
	
    /**
     * The group live-stream codes are interleaved (92, 97, 98) instead of following a fixed offset
     * from the one-to-one codes.
     */
    public static final int LIVE_STREAM_URLS    = 90;
    public static final int LIVE_STREAM         = 91;
    public static final int GC_LIVE_STREAM      = 92;
    public static final int LIVE_STREAM_LIKE    = 93;
    public static final int LIVE_STREAM_DISLIKE = 94;
    public static final int LIVE_STREAM_COMMENT = 95;
    public static final int LIVE_STREAM_STOP        = 96;
    public static final int GC_LIVE_STREAM_STOP     = 97;
    public static final int GC_LIVE_STREAM_URLS     = 98;
	
	public static final int GET_AORS_LIST_OF_USERS 			= 1110;	
	

	/**
	 * The first argument is a command code in most callbacks. onGCManagementGroupsList takes
	 * isContinue, onFTListener takes presenceStatus, and the three onBridgeConf getters take a
	 * success value.
	 */
	public void onChatStatusListener(int command, ChatStatusObject statusObject);
	public void onSCMsgListener(int command, ChatSdkObject msgObject);
    public void onGCMsgListener(int command, GCSdkObject msgObject);
    public void onContactsAorListener(int command, HashMap<String, String> chatContactAors);
    public void onGCManagementListener(int command, GCMgmtObject gcMgmtObject);
	/**
	 * The transaction ID is an int here but a long in onGetFileUrlListener, so code that matches
	 * IDs across the two must widen the int.
	 */
	public void onGCManagementGetGroupImage(int transactionID, GCMgmtObject[] gcMgmtObject);
	public void onGCManagementGroupsList(int isContinue,GCMgmtObject[] gcMgmtObject);
	public void onGetFileUrlListener(long transactionID, String downloadUrl,String thumbnail);
    public void onFTListener(int presenceStatus,FtObject fileObj);
	
	public void onProfileInfoListener(int command,ProfileInfo profileInfo);
	public void onBridgeConfGcMgmtListener(int command, GcBridgeConfMgmtObject bridgeMgmtObject);
	public void onBridgeConferenceInviteListener(int command, FlowBridgeConfEvent bconfObject);
	public void onBridgeConfGroupCreatedListener(int command, GCMgmtObject gcMgmtObject);
	public void onBridgeConfGetDetais(int success, String groupId, String confNumber, FlowBridgeConfUserStatus[] userDetails); 
	public void onBridgeConfIsPresent(int success, FlowBridgeConfStatus bdridgeConfStatus);
	public void onBridgeConfGetList(int success, FlowBridgeConfStatus[] bridgeConfStatus);

    public void onStreamDetailsListener(int command, StreamDetails streamDetails);
    public void onStreamStatusListener(int command, StreamStatus streamStatus);
}
