/*
 * Keeps a separate shared list of numbers picked as favourites, created on the first getInstance
 * call. It follows the same rules as the conference selection: blanks and duplicates are refused,
 * and addListOfContacts empties the old list before taking the caller's list.
 */
package com.calmetix.imgtec.apps.contacts;

import java.util.ArrayList;

public class SelectedFavoriteContacts {
	private ArrayList<String> mSelectedContactId = null;
	private static SelectedFavoriteContacts instance = null;
	private SelectedContactConference selcontact = null;

	private SelectedFavoriteContacts() {
		this.mSelectedContactId = new ArrayList<String>();
	}

	public static SelectedFavoriteContacts getInstance() {
		if (instance == null) {
			instance = new SelectedFavoriteContacts();
		}
		return instance;
	}

	public ArrayList<String> getSelectedContacts() {
		return mSelectedContactId;
	}
	
	public int listItemCount()
	{
		// Counts the current list, so it reflects any list swapped in by addListOfContacts.
		return this.mSelectedContactId.size();
	}

	/**
	 * The number is stored as given; trimming only decides whether it is blank. A null number is
	 * never added.
	 */
	public void addContact(String number) {
		
		if (mSelectedContactId.size() == 0 || mSelectedContactId.isEmpty()) {
			if (number != null && number.trim().length() > 0)
				mSelectedContactId.add(number);
		} else {
			boolean contactStatus = false;
			for (int i = 0; i < mSelectedContactId.size(); i++) {
				String contactinfo = mSelectedContactId.get(i);

				if (contactinfo != null && contactinfo.equals(number)) {
					contactStatus = true;
					break;
				}
			}
			/*
			 * Contact info should not be exist in Array
			 */
			if (false == contactStatus) {
				if (number != null && number.trim().length() > 0) {
					mSelectedContactId.add(number);
				}
			}
		}
	}

	public void addListOfContacts(ArrayList<String> selectedContactList) {
		if (mSelectedContactId != null)
			clearContactIds();
		mSelectedContactId = selectedContactList;
	}

	public void deleteContact(int position) {
	}

	public void clearContactIds() {
		if (mSelectedContactId != null && !mSelectedContactId.isEmpty()) {
			mSelectedContactId.clear();
		}
	}
}
