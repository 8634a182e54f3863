/*
 * Bridges native contact code and ImgContactsService in both directions. The service calls the
 * four native methods to read, add, update or delete contacts. Native code reports back through
 * the two static callbacks, which build Java-side copies of the received structures and hand them
 * to the notify methods of the service stored by getInstance. Both the bridge instance and that
 * service reference are static and shared by every caller, so getInstance must have run before any
 * callback can reach a listener.
 */
package com.calmetix.imgtec.systemsdk.service.contacts;

import android.os.RemoteException;

import com.calmetix.imgtec.systemsdk.api.contacts.ContactGroupInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.EmailInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.TeleInfoStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * ImgRacContactsNative bridges the native contact APIs and the contacts
 * service, which passes native events on to its listeners.
 */
public class ImgRacContactsNative {
	private static final String TAG = "ImgRacContactNative";
	

	/**
	 * This is the event target for both static callbacks; it is set once, by the first getInstance
	 * call, and never replaced.
	 */
	private static ImgContactsService serviceObject = null;
	
	private static ImgRacContactsNative contactNativeInterface = null;
	
	private ImgRacContactsNative(){
		
	}
	
	/**
	 * Creates the bridge lazily on the first call; later calls ignore obj and return the existing
	 * instance.
	 */
	public static ImgRacContactsNative getInstance(ImgContactsService obj){
		if(contactNativeInterface == null){
			contactNativeInterface = new ImgRacContactsNative();
			serviceObject = obj;
		}
	return contactNativeInterface; 
	}
	/**
	 * Called from native code with the list of contacts; copies them and
	 * forwards them to the service.
	 * 
	 * @param contact_info_Array
	 *            all the contact info structs.
	 */
	public static void onContactsChanged(int cmd_code,
			ContactInfoStruct[] contact_info_Array) throws RemoteException {

		Log.d(TAG, "Inside onContactEventRecevied:"
				+ "info_struct.call_event:");

		// Copies are collected in input order. A null contact_info_Array throws
		// NullPointerException at the length read, while an empty one yields an empty list that is
		// still forwarded.
		List<ContactInfoStruct> arr = new ArrayList<ContactInfoStruct>();
		int j = contact_info_Array.length;
		Log.d(TAG, "Inside onContactEventRecevied:"
				+ "info_struct.call_event:"+j);
		for (int i = 0; i < j; i++) {
			ContactInfoStruct obj = new ContactInfoStruct();

			// An empty uri is turned into null, so listeners see null for both missing and empty
			// URIs; for example, a uri of length 0 becomes null and any longer one is copied as
			// is.
			if (contact_info_Array[i].uri == null
					|| contact_info_Array[i].uri.length() <= 0) {
				obj.uri = null;
			} else {
				obj.uri = contact_info_Array[i].uri;
			}

			// Presence notes and the tuple list are copied only inside the non-null branch, so a
			// contact without presenceInfo gets neither, even if the source carries them.
			if (contact_info_Array[i].presenceInfo == null) {
				Log.d(TAG, "Presence of contact nulllllll");
				obj.presenceInfo = null;
			} else {
				// Listeners receive a separate PersonInfo object with its eight fields assigned
				// one by one, rather than the object handed in by native code.
				obj.presenceInfo = new PersonInfo();
				obj.presenceInfo.link = contact_info_Array[i].presenceInfo.link;
				obj.presenceInfo.linkLabel = contact_info_Array[i].presenceInfo.linkLabel;
				obj.presenceInfo.note = contact_info_Array[i].presenceInfo.note;
				obj.presenceInfo.overridingWillingness = contact_info_Array[i].presenceInfo.overridingWillingness;
				obj.presenceInfo.priorityDecimal = contact_info_Array[i].presenceInfo.priorityDecimal;
				obj.presenceInfo.priorityIntegral = contact_info_Array[i].presenceInfo.priorityIntegral;
				obj.presenceInfo.pstatus_icon = contact_info_Array[i].presenceInfo.pstatus_icon;
				obj.presenceInfo.status = contact_info_Array[i].presenceInfo.status;

				// A null or empty presNotes array leaves obj.presNotes at whatever new
				// ContactInfoStruct sets; otherwise each note is copied into a new array of the
				// same length.
				if (contact_info_Array[i].presNotes != null
						&& contact_info_Array[i].presNotes.length > 0)

				{
					obj.presNotes = new String[contact_info_Array[i].presNotes.length];
					for (int st = 0; st < contact_info_Array[i].presNotes.length; st++) {
						obj.presNotes[st] = new String();
						obj.presNotes[st] = contact_info_Array[i].presNotes[st];

					}
				}

				if (contact_info_Array[i].tupleList != null
						&& contact_info_Array[i].tupleList.length > 0)

				{
					// Each tuple gets its own new PresenceTupleStruct, and all twelve of its
					// fields are assigned individually from the source tuple at the same index.
					obj.tupleList = new PresenceTupleStruct[contact_info_Array[i].tupleList.length];
					for (int st = 0; st < contact_info_Array[i].tupleList.length; st++) {
						obj.tupleList[st] = new PresenceTupleStruct();

						obj.tupleList[st].activity = contact_info_Array[i].tupleList[st].activity;
						obj.tupleList[st].availability = contact_info_Array[i].tupleList[st].availability;
						obj.tupleList[st].capabilities = contact_info_Array[i].tupleList[st].capabilities;
						obj.tupleList[st].emotic_icon = contact_info_Array[i].tupleList[st].emotic_icon;
						obj.tupleList[st].fav_links = contact_info_Array[i].tupleList[st].fav_links;
						obj.tupleList[st].location = contact_info_Array[i].tupleList[st].location;
						obj.tupleList[st].personal_note = contact_info_Array[i].tupleList[st].personal_note;
						obj.tupleList[st].potrait_icon = contact_info_Array[i].tupleList[st].potrait_icon;
						obj.tupleList[st].privacy = contact_info_Array[i].tupleList[st].privacy;
						obj.tupleList[st].sphere = contact_info_Array[i].tupleList[st].sphere;
						obj.tupleList[st].timestamp = contact_info_Array[i].tupleList[st].timestamp;
						obj.tupleList[st].tuple_id = contact_info_Array[i].tupleList[st].tuple_id;

					}
				}
			}

			if (contact_info_Array[i].displayname == null) {
				Log.d(TAG, "Display nameeeeeeeeeeeee nulllllll");
				obj.displayname = null;
			} else {
				obj.displayname = contact_info_Array[i].displayname;
			}

			obj.contacttype = contact_info_Array[i].contacttype;

			int k = 0;
			if (contact_info_Array[i].groupName != null) {
				k = contact_info_Array[i].groupName.length;
				obj.groupName = new ContactGroupInfoStruct[k];
				for (int l = 0; l < k; l++) {
					obj.groupName[l] = new ContactGroupInfoStruct();
					obj.groupName[l].groupType = contact_info_Array[i].groupName[l].groupType;
					obj.groupName[l].uri = contact_info_Array[i].groupName[l].uri;

				}
			}

			obj.groupName = contact_info_Array[i].groupName;

			// Telephone entries, and the email entries below, are rebuilt element by element when
			// the source array is non-null, reusing k as the length; a null source leaves the
			// field at its default.
			if (contact_info_Array[i].tele != null) {
				k = contact_info_Array[i].tele.length;
				obj.tele = new TeleInfoStruct[k];
				for (int l = 0; l < k; l++) {
					obj.tele[l] = new TeleInfoStruct();
					obj.tele[l].addrloctype = contact_info_Array[i].tele[l].addrloctype;
					obj.tele[l].number = contact_info_Array[i].tele[l].number;
					obj.tele[l].type = contact_info_Array[i].tele[l].type;
				}
			}
			if (contact_info_Array[i].email != null) {
				k = contact_info_Array[i].email.length;
				obj.email = new EmailInfoStruct[k];
				for (int l = 0; l < k; l++) {
					obj.email[l] = new EmailInfoStruct();
					obj.email[l].address = contact_info_Array[i].email[l].address;
					obj.email[l].location = contact_info_Array[i].email[l].location;

				}
			}

			arr.add(obj);
		}
		// Without a registered service, the copied list is built and then discarded.
		if(serviceObject != null){
			serviceObject.notifyOnContactsChanged(cmd_code, arr);
		}
	}

	/**
	 * Called from native code with a contact event; forwards it to the
	 * service.
	 * 
	 * @param rcode
	 *            the status code.
	 */
	public static void onContactsEventReceived(int cmd_code, long index,
			int rcode) throws RemoteException {

			
		Log.d(TAG, "Inside onContactEventRecevied:"
				+ "ind_type.status_code:" + rcode);
			
		// index reaches listeners as resultCode, and cmd_code and rcode are passed on unchanged.
		serviceObject.notifyOnContactsEventReceived(cmd_code,
					index, rcode);
		}

	
	/**
	 * Method to get a contact list based on the parameters passed.
	 */
	public native long contactsGetContactList(long contactListHandle, IdentityInfoStruct identityInfo, boolean isSuppressed, int contactLocation);
	
	/**
	 * Method to add contact details to a contact list.
	 */
	public native long contactsAddContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct contactToBeAdded, PresenceRuleStruct[] presenceSettingsOfContact);
	
	/**
	 * Method to update contact details of a contact list.
	 */
	public native long contactsUpdateContact(long contactListHandle, IdentityInfoStruct identityInfo, ContactInfoStruct updatedContact);	
	
	/**
	 * Method to delete contact from a contact list based on the parameters passed.
	 */
	public native long contactsDeleteContact(long contactListHandle, IdentityInfoStruct identityInfo, String contactUri, int contactType);

}
