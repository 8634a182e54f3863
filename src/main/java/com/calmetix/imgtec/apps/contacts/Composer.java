/*
 * Plain mutable record for one contact entry in a selectable list. It carries display fields,
 * contact ids, a photo id, a selection flag and a never-null list of raw contacts gathered under
 * the entry.
 */
package com.calmetix.imgtec.apps.contacts;

import java.util.ArrayList;

public class Composer {

	public String name;
	public String data;
	public String uri;
	public String def_photo;
	public int status;
	public int contactId;
	public int rawContactId;
	public boolean selected;
	public String phoneNumber;
	public long photoId;
	public ArrayList<RawContactInfo> raw_contacts_list = new ArrayList<RawContactInfo>();
	public boolean isRcsClient;

	public Composer() {
		name = null;
		data = null;
		uri = null;
		def_photo = null;
		status = 0;
		// The default constructor uses -1 for no contact id and no raw contact id. The argument
		// constructors never set rawContactId, leaving it 0, and the six-argument one also leaves
		// contactId 0.
		contactId = -1;
		rawContactId = -1;
		selected = false;
		phoneNumber = null;
	}

	public Composer(String uri, String name, String data, String def_photo, int status, String phoneNumber, int contactId, long photoId ,boolean isRcsClient) {
		this.def_photo = def_photo;	
		this.name = name;
		this.data = data;
		this.status = status;
		this.uri = uri;
		this.phoneNumber = phoneNumber;
		this.contactId = contactId;
		this.photoId = photoId;
		this.isRcsClient = isRcsClient;
	}

	public Composer(String uri, String name, String data, String def_photo, int status,boolean isRcsClient) {
		this.def_photo = def_photo;	
		this.name = name;
		this.data = data;
		this.status = status;
		this.uri = uri;
		this.isRcsClient = isRcsClient;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
