package com.calmetix.imgtec.systemsdk.api.messaging;

import android.os.Bundle;
import android.os.Message;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

/**
 * Remote callbacks arrive on a binder thread, so each one is re-posted to ApiUtils.mHandler at the
 * front of its queue and handled on that handler's thread ahead of pending messages.
 */
public class MessageEventListener extends IMessageEventListener.Stub {
    
/**@brief This callback api is used propagate the Messaging 
 * events to the application.
 *
 */
    public void onMessageEventReceived(MessageInfoStruct msginfo) {
        // No message is posted if the handler gives back null.
        Message msg = ApiUtils.mHandler.obtainMessage();
        if(msg!= null) {
            msg.what = ApiUtils.MESSAGE_CALLBACK;
            msg.obj = msginfo;
            ApiUtils.mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
    
    /**@brief This callback api is used propagate the MMS send and receive 
     * events to the application.
     *
     */
    public void onMmsReceivedEventReceived(int messageevent,MmsReceivedStruct mmsinfo) {
        Message msg = ApiUtils.mHandler.obtainMessage();
        if(msg!= null) {
            // This shares its what code with onMmsEventReceived; the two are told apart by obj
            // being set here and Bundle data being set there.
            msg.what = ApiUtils.MMS_CALL_BACK;
            msg.obj = mmsinfo;
            msg.arg1 = messageevent;
            ApiUtils.mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
    
    /**@brief This callback api is used propagate the MMS send and receive 
     * events to the application.
     *
     */
    public void onMmsEventReceived(int messageevent,long mmsid,int reasoncode,String reason) {
        Message msg = ApiUtils.mHandler.obtainMessage();
        if(msg!= null) {
            msg.what = ApiUtils.MMS_CALL_BACK;
            
            msg.arg1 = messageevent;
            Bundle paramBundle = new Bundle();
            // The Bundle keys SESSIONID, RCODE and RPHRASE are the names the receiving side must
            // read.
            paramBundle.putLong("SESSIONID", mmsid);
            paramBundle.putInt("RCODE", reasoncode);
            paramBundle.putString("RPHRASE", reason);
            msg.setData(paramBundle);
            ApiUtils.mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }
}
