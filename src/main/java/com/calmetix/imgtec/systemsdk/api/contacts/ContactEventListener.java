/*
 * Takes contact notifications arriving through the Stub and hands them to the shared ApiUtils
 * handler. A change of contacts is first stored with ImgContacts.getInstance().addContactsList and
 * then announced as a GLM_CALL_BACK message carrying the change type. A contact event becomes a
 * GLM_EVENT_CALL_BACK message.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.os.Message;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.util.List;

public class ContactEventListener extends IContactEventListener.Stub {
	@Override
	public void onContactsChanged(int type, List<ContactInfoStruct> contactInfoArray) throws RemoteException {
		// Contacts are stored before the message is posted, so code handling the message can
		// already read the new list.
		ImgContacts.getInstance().addContactsList(contactInfoArray);
		// forward the change to the api handler as message 503
		Message msgContactsInfo = ApiUtils.mHandler.obtainMessage();
		if(msgContactsInfo != null) {
			msgContactsInfo.what = ApiUtils.GLM_CALL_BACK;
			msgContactsInfo.arg1 = type;
			msgContactsInfo.arg2 = 5;
			ApiUtils.mHandler.sendMessage(msgContactsInfo);
		}
	}

	@Override
	public void onContactsEventReceived(int eventid, long statuscode, int examstr) throws RemoteException {		
		Message msg = ApiUtils.mHandler.obtainMessage();
		if (msg != null) {
			msg.what = ApiUtils.GLM_EVENT_CALL_BACK;
			msg.arg1 = eventid;
			msg.arg2 = examstr;
			// The long status code is boxed into obj because arg1 and arg2 hold only ints.
			msg.obj = statuscode;
			ApiUtils.mHandler.sendMessage(msg);
		}
	}
}
