/*
 * Plain holder of one contact's id, number, name, photo and thumbnail URIs and a status text.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

class PhotoContactsComposer
{
    public long contactId = 0;
    public String number = null;
    public String name= null;
    public String photoUri= null;
    public String thumbnailUri= null;
    public String statusmag= null;

    /** Empty constructor */
    public PhotoContactsComposer() {
    }
}
