/*
 * Payload for onChatStatusListener; respCode starts at -1, so an unset code never equals
 * RESP_SUCCESS or RESP_FAILED.
 */
package com.calmetix.imgtec.sdk.chat;

public class ChatStatusObject {

    public String msgID			= null;
    public int status			= 0;
    public int respCode			= -1;
    public String timeStamp		= null;
    public String phoneNumber	= null;
    public String groupID		= null;
    public int typeOfMessage	= 0;
    public String confNumber	= null;
    public int isContinue	= 0;

    public ChatStatusObject() {

    }
}
