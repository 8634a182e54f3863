/*
 * Receives presence callbacks from the bound service on a Binder thread and hands each one to
 * ApiUtils.mHandler as a Message whose what is PRESENCE_CALL_BACK, so delivery continues on that
 * handler's thread. ImgPresence shares one instance of this stub and registers it with the service
 * while it has listeners. Before posting, the remote-presence callback also stores the contact's
 * presence through ImgContacts.
 */
package com.calmetix.imgtec.systemsdk.api.presence;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;

public class PresenceEventListener extends IPresenceEventListener.Stub {
    private static final String TAG = "PresenceEventListener";
    
    @Override
    public void onAddDeleteUpdatePresenceEventReceived(int auid,
            int eventType) throws RemoteException {
        // obtainMessage takes a Message from the pool; here arg1 carries auid and arg2 the event
        // type, while the other callbacks put the event type in arg1.
        Message msg = ApiUtils.mHandler.obtainMessage();
        if (msg != null) {
            msg.what = ApiUtils.PRESENCE_CALL_BACK;
            msg.arg1 = auid;
            msg.arg2 = eventType;
            ApiUtils.mHandler.sendMessage(msg);
        }  
    }

    @Override
    public void onRemotePresenceEventReceived(int eventType,
            String remoteID, String[] notes,
            PresenceTupleStruct[] tupleStructs, PersonInfo personInfo) throws RemoteException {
    	if(ImgContacts.getInstance() != null) {
	    	String note = null;
	    	// Only the first note and the first tuple are used; with no tuples the contact is
	    	// still updated, passing a null tuple.
	    	if(notes != null && notes.length > 0) {
	    		note = notes[0];
	    	}
	    	if(tupleStructs != null && tupleStructs.length != 0) {
	    		ImgContacts.getInstance().setPresenceOfContact(remoteID, tupleStructs[0], note, personInfo);
	    	} 
	    	else {
	    		ImgContacts.getInstance().setPresenceOfContact(remoteID, null, note, personInfo);
	    	}
    	}
        Message msg = ApiUtils.mHandler.obtainMessage();
        if (msg != null) {
            msg.what = ApiUtils.PRESENCE_CALL_BACK;
            msg.arg1 = eventType;
            msg.obj = personInfo;
            // The remote URI travels in the bundle under "URI", and the PersonInfo travels in obj.
            Bundle bundle = new Bundle();
            bundle.putString("URI", remoteID);
            msg.setData(bundle);
            ApiUtils.mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRemotePresenceRuleEventReceived(int eventType,
            String remoteID, PresenceRuleStruct[] presenceRuleStruct)
            throws RemoteException {
        Message msg = ApiUtils.mHandler.obtainMessage();
        if (msg != null) {
            msg.what = ApiUtils.PRESENCE_CALL_BACK;
            msg.arg1 = eventType;
            // The rule array is sent twice, once in obj and once in the bundle under "PRULEARRAY".
            msg.obj = presenceRuleStruct;
            Bundle bundle = new Bundle();
            bundle.putString("URI", remoteID);
            bundle.putParcelableArray("PRULEARRAY", presenceRuleStruct);
            msg.setData(bundle);
            ApiUtils.mHandler.sendMessage(msg);
        } 

    }

    @Override
    public void onPresenceWatcherEventReceived(int eventType,
            String remoteID, PresenceWatcherStruct[] presenceWatcherStruct)
            throws RemoteException {
        Message msg = ApiUtils.mHandler.obtainMessage();
        if (msg != null) {
            msg.what = ApiUtils.PRESENCE_CALL_BACK;
            msg.arg1 = eventType;
            // As with rules, the watcher array goes both in obj and in the bundle under
            // "WATCHERARRAY".
            msg.obj = presenceWatcherStruct;
            Bundle bundle = new Bundle();
            bundle.putString("URI", remoteID); 
            bundle.putParcelableArray("WATCHERARRAY", presenceWatcherStruct);
            msg.setData(bundle);
            ApiUtils.mHandler.sendMessage(msg);
        }

    }
    
    

}
