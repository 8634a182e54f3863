/*
 * Plain record of a contact's number, name, photo and thumbnail locations, and status text.
 */
package com.calmetix.imgtec.apps.contacts;

public class FlowPhotoContactsComposer {
	public long contactId = 0;
	public String number = null;
	public String name = null;
	public String photoUri = null;
	public String thumbnailUri = null;
	public String statusmag = null;

}
