/*
 * Callback contract the app implements. Server-side contact changes and events arrive as raw ints,
 * while native-contact updates come with a typed status and the ContactInfo.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

/**
 * The app's listener for server contact-list events and for changes of the phone's own contacts.
 */
public interface ImgContactsListener {

	/** Sent to the stack as ContactGroupInfoStruct.groupType, by ordinal. */
	enum ContactGroupType {
		/**
		 * NONE goes as ordinal 0 and VIP as 1, so reordering the constants changes what the stack
		 * receives.
		 */
		HS_GLM_GROUP_TYPE_NONE,
		HS_GLM_GROUP_TYPE_VIP
	}

	void onContactsChanged(int type);

	void onContactsEventReceived(int type, long contactId, int status);

	void onNativeContactsUpdateEventReceived(ImgContacts.ContactUpdateStatus status, ContactInfo contactInfo);
}
