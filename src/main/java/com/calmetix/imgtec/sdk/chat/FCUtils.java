/*
 * Constants shared by the chat classes: one request code, the content-type labels a message can
 * carry, and the key strings that name message, group, conference, stream and profile fields.
 * ChatSdkObject takes its default contentType from CONTENT_TYPE_TEXT. As interface fields they are
 * implicitly static and final, so classes can reach them by qualified name or by implementing the
 * interface.
 */
package com.calmetix.imgtec.sdk.chat;

public interface FCUtils {

	//requests
	public static final int GET_FILE_UPLOAD_URLS = 902;

	/**
	 * Exact, case-sensitive labels, for example "Vcard" and not "VCard"; any other spelling
	 * matches none of these constants.
	 */
	public static final String CONTENT_TYPE_TEXT = "Text";
	public static final String CONTENT_TYPE_IMAGE = "Image";
	public static final String CONTENT_TYPE_VIDEO = "Video";
	public static final String CONTENT_TYPE_AUDIO = "Audio";
	public static final String CONTENT_TYPE_LOCATION = "Location";
	public static final String CONTENT_TYPE_VCARD = "Vcard";
	public static final String CONTENT_TYPE_OTHERS = "Others";


	/**
	 * The values are the literal key names and can differ from the Java field names: JS_MSG_ID is
	 * "messageID" while ChatSdkObject calls the field msgID, and JS_DATA is "chatData" for its
	 * data field.
	 */
	public static final String JS_HEADER 		= "header";
	public static final String JS_MSG_ID 		= "messageID";
	public static final String JS_TIME 			= "timeStamp";
	public static final String JS_PHONE_NUM 	= "phoneNumber";
	public static final String JS_REMOTE_NUM 	= "remoteNumber";
	public static final String JS_DATA			= "chatData";
	public static final String JS_CONTENT_TYPE 	= "contentType";
	public static final String JS_LOCATION
			= "location";
	public static final String JS_FILE_NAME 	= "fileName";
	public static final String JS_THUMBNAIL 	= "thumbnail";
	public static final String JS_STATUS 		= "status";
	public static final String JS_ROOT_MSG_ID 	= "rootMsgID";
	public static final String JS_MSG 			= "message";
	public static final String JS_GROUP_ID 		= "groupID";
	public static final String JS_MSG_STATUS 	= "msgStatus";
	public static final String JS_GROUP_NAME	= "groupName";
	public static final String JS_GROUP_IMAGE 	= "groupImage";
	public static final String JS_MEMBERS_LIST 	= "membersList";
	public static final String JS_IS_NEW_FROM_GROUP = "isNewFromGroup";
	public static final String JS_CHANGE_ID 	= "changeID";
	public static final String JS_ADMIN_STATUS 	= "adminStatus";
	public static final String JS_COMMAND 		= "command";
	public static final String JS_STATUS_MSG 	= "statusMsg";
	public static final String JS_TRANS_ID 		= "transactionID";
	public static final String JS_IS_CONTINUE 	= "isContinue";
	public static final String JS_OFFSET 		= "offset";
	public static final String JS_RECORD_URL 	= "recordUrl";
	public static final String JS_PROFILE_IMAGE = "profileImage";
	public static final String JS_DISPLAY_NAME 	= "displayName";
	public static final String JS_DEVICE_TOKEN 	= "deviceToken";

    
	/**
	 * "holdStatus", "muteStatus" and "joinStatus" spell the same as the FlowBridgeConfUserStatus
	 * fields, and "confNumber" matches the field of that name in the bridge classes.
	 */
	public static final String JS_CREATED_BY 	= "createdBy";
	public static final String JS_CONF_NUMBER 	= "confNumber";
	public static final String JS_CONTACTS_LIST = "contactsList";
	public static final String JS_HOLD_STATUS 	= "holdStatus";
	public static final String JS_MUTE_STATUS 	= "muteStatus";
	public static final String JS_JOIN_STATUS 	= "joinStatus";
	public static final String JS_SELECTED_NUM 	= "selectedNumber";
	public static final String JS_BCONF_DETAIL 	= "bconfDetails";
	public static final String JS_BCONF_LIST 	= "bconfList";
	
	public static final String JS_STREAM_URL = "streamUrl";
	public static final String JS_FILE_SIZE = "fileSize";
	public static final String JS_FILE_EXT = "fileExtension";
	public static final String JS_DURATION = "duration";
    public static final String JS_DOWNLOAD_URL = "downloadUrl";
    public static final String JS_STREAM_TITLE = "streamTitle";
    public static final String JS_STREAM_ID = "streamID";
    public static final String JS_ALLOW_FORWARD 	= "allowForward";
    public static final String JS_ALLOW_DOWNLOAD 	= "allowDownload";
    public static final String JS_ENABLE 	        = "enable";
    /**
     * Go by the values: the like and dislike counts use the keys "likeStatus" and "disLikeStatus",
     * the latter with a capital L.
     */
    public static final String JS_LIKE_COUNT        = "likeStatus";
    public static final String JS_DISLIKE_COUNT     = "disLikeStatus";
    public static final String JS_COMMENT           = "comment";
    public static final String JS_UPLOAD_URL 	    = "uploadUrl";


    public static final String JS_PRESENCE_STATUS 	= "presenceStatus";
    public static final String JS_DOB 	            = "dob";
    public static final String JS_GENDER 	        = "gender";

}
