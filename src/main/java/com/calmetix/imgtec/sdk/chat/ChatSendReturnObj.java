/*
 * Pairs a message ID with retVal, which stays -1 until set.
 */
package com.calmetix.imgtec.sdk.chat;

public class ChatSendReturnObj {
    public String msgID	= null;
    public int retVal = -1;

    public ChatSendReturnObj() {

    }
}
