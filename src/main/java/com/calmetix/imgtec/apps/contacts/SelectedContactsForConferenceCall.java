/*
 * Keeps one shared, ordered list of contact ids chosen for a conference call, created on the first
 * getInstance call and reused afterwards. Callers add ids without duplicates or blanks, remove
 * them by position, or swap in a whole list. getSelectedContacts hands out the live list, so
 * adapters see every change.
 */
package com.calmetix.imgtec.apps.contacts;

import java.util.ArrayList;

public class SelectedContactsForConferenceCall {
	private ArrayList<String> mSelectedContactId = null;
	private static SelectedContactsForConferenceCall instance = null;
	private SelectedContactConference selcontact = null;

	
	private SelectedContactsForConferenceCall() {
		this.mSelectedContactId = new ArrayList<String>();
	}

	public static SelectedContactsForConferenceCall getInstance() {
		if (instance == null) {
			instance = new SelectedContactsForConferenceCall();
		}
		return instance;
	}

	
	public ArrayList<String> getSelectedContacts()
	{
		return mSelectedContactId;
	}
	
	public int listItemCount()
	{
		return this.mSelectedContactId.size();
	}

	@SuppressWarnings("unused")
	public void addContact(String contactId) {
		// Both checks test for emptiness, and this branch only skips the duplicate scan. Null or
		// whitespace-only ids such as " " are never stored.
		if (mSelectedContactId.size() == 0 || mSelectedContactId.isEmpty())
		{
			if(contactId!=null && contactId.trim().length()>0)
				mSelectedContactId.add(contactId);
		}else{
			boolean contactStatus = false;
			for (int i = 0; i < mSelectedContactId.size(); i++) {
				String contactinfo = mSelectedContactId.get(i);

				// Duplicates are found with equals, so adding "42" twice keeps one entry.
				if (contactinfo != null && contactinfo.equals(contactId)) {
					contactStatus = true;
					break;
				}
			}
			/*
			 * Contact info should not be exist in Array
			 */
			if (false == contactStatus) {
				if(contactId!=null && contactId.trim().length()>0)
				{
					mSelectedContactId.add(contactId);
				}
			}
		}
	}
	
	
	public void addListOfContacts(ArrayList<String> selectedContactList)
	{
		// The old list is emptied before the reference is replaced, so anyone still holding it
		// sees no entries.
		if(mSelectedContactId!=null)
			clearContactIds();
		mSelectedContactId = selectedContactList;
	}
	
	public void deleteContact(int position){
		
		// A position at or past the end is ignored; a negative one makes ArrayList.remove throw
		// IndexOutOfBoundsException.
		if(mSelectedContactId!=null && mSelectedContactId.size()>position)
		{
			mSelectedContactId.remove(position);
		}
	}
	
	public void clearContactIds(){
		if(mSelectedContactId!=null && !mSelectedContactId.isEmpty()){
			mSelectedContactId.clear();
		}
	}
}
