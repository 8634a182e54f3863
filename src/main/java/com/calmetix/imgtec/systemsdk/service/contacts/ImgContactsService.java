/*
 * Serves contact-list requests over Binder and relays native contact events to registered clients.
 * getContacts, addContact, updateContact and deleteContact each log, hand their arguments
 * unchanged to the native bridge and return its long result directly. Results arrive later through
 * the bridge's static callbacks, which call notifyOnContactsChanged or
 * notifyOnContactsEventReceived. Both broadcast to every listener added with
 * addContactsSessionListener, but drop the event while the RCS application state is
 * RCS_APPLICATION_NONE.
 */
package com.calmetix.imgtec.systemsdk.service.contacts;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.IContactEventListener;
import com.calmetix.imgtec.systemsdk.api.contacts.IImgRacContacts;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.util.List;

public class ImgContactsService extends IImgRacContacts.Stub {
	private static final String TAG = "ImgContactsService";
	private ImgRacContactsNative contactNative = null;
	/**
	 * Client listeners are keyed by their binder, and RemoteCallbackList removes entries whose
	 * client process has died.
	 */
	private RemoteCallbackList<IContactEventListener> listeners = null;
	
	/**
	 * @ Constructor
	 */
	
	public ImgContactsService(){
		// getInstance stores this service as the event target only if no bridge exists yet, so a
		// second service instance shares the bridge but receives no callbacks.
		this.contactNative = ImgRacContactsNative.getInstance(this);
		listeners = new RemoteCallbackList<IContactEventListener>();
	}

	public void close() {
	}

	@Override
	public void addContactsSessionListener(IContactEventListener listener)
			throws RemoteException {
		listeners.register(listener);
	}

	@Override
	public void removeContactsSessionListener(IContactEventListener listener)
			throws RemoteException {
		listeners.unregister(listener);
	}
	
	@Override
	public long getContacts(long contactListHandle, IdentityInfoStruct identityInfo,
			boolean isSuppressed, int contactLocation) throws RemoteException{
		Log.i(TAG, "getContacts");
		
		// The returned long comes straight from native code, with no validation or conversion
		// here.
		return contactNative.contactsGetContactList(contactListHandle, identityInfo, isSuppressed, contactLocation);
	}

	@Override
	public long addContact(long contactListHandle, IdentityInfoStruct identityInfo,
			ContactInfoStruct contact, PresenceRuleStruct[] presenceRule)
			throws RemoteException{
		Log.i(TAG, "addContacts");
		// Reading contact.uri here means a null contact throws NullPointerException before the
		// native call is made.
		Log.d(TAG, "Inside service:::::obj.uri:::::"+contact.uri);
		return contactNative.contactsAddContact(contactListHandle, identityInfo, contact, presenceRule);
	}

	@Override
	public long updateContact(long contactListHandle, IdentityInfoStruct identityInfo,
			ContactInfoStruct updContact) throws RemoteException{
		Log.i(TAG, "getContacts");
		return contactNative.contactsUpdateContact(contactListHandle, identityInfo, updContact);
	}
	
	@Override
	public long deleteContact(long contactListHandle, IdentityInfoStruct identityInfo,
			String contactUri, int contactType) throws RemoteException{
		Log.i(TAG, "getContacts");
		return contactNative.contactsDeleteContact(contactListHandle, identityInfo, contactUri, contactType);
	}
	
	/**
	 * Passes the changed list of contacts on to all registered listeners.
	 * 
	 * @param contact_info_Array
	 *            list of all the contact info structs.
	 */
	public void notifyOnContactsChanged(int cmd_code, List<ContactInfoStruct> contact_info_Array)
			throws RemoteException {

		// With no RCS application active, the change list is discarded and no listener is called.
		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		// beginBroadcast must be paired with finishBroadcast, which is why the finally block is
		// there; indices run from N-1 down to 0, so with N = 2 listener 1 is called before
		// listener 0, and a RemoteException from one listener stops the rest.
		final int N = listeners.beginBroadcast();
		try {
			for (int i = N; i > 0; --i) {
				listeners.getBroadcastItem(i - 1).onContactsChanged(cmd_code,
						contact_info_Array);
			}
		} finally {
			listeners.finishBroadcast();
		}
	}

	public void notifyOnContactsEventReceived(int cmd_code, long resultCode, int rcode)
			throws RemoteException {

		if (ImgRacServerContext.getRcsApplicationState() == ImgRacServerContext.RcsApplicationState.RCS_APPLICATION_NONE) {
			return;
		}
		final int N = listeners.beginBroadcast();
		try {
			for (int i = N; i > 0; --i) {
				// resultCode carries the bridge's index argument, while cmd_code and rcode pass
				// through unchanged.
				listeners.getBroadcastItem(i - 1).onContactsEventReceived(cmd_code,
						resultCode, rcode);
			}
		} finally {
			listeners.finishBroadcast();
		}
	}

}
