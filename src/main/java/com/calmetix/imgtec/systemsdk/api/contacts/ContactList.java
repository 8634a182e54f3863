/*
 * Holds a collection of ContactGroup entries. getContacts returns the field itself, so callers
 * change the stored list through it.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import java.util.ArrayList;
import java.util.Collection;

public class ContactList {

	private Collection<ContactGroup> contacts = new ArrayList<ContactGroup>();

	public Collection<ContactGroup> getContacts() {
		return contacts;
	}
}
