/*
 * Plain mutable record of one contact row, filled by ContactsAdapter and read by
 * ContactViewHolder.bind.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.net.Uri;

public class Contact {

    public Contact() {
        super();
    }

    public String name;
    public String number;
    public Uri profilePic;
    public long contactID;
    public boolean isFlowContact;
}
