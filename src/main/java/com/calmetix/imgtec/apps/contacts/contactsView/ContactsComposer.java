/*
 * Mutable record of one flow contact; ContactsAdapter compares its contactId with each row's ID,
 * and the constructor sets counter to -1.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

class ContactsComposer{
       public String flowAor;
       public String uri;
       public String number;
       public String name;
       public long contactId;
       public int counter;
        public ContactsComposer()
        {
            flowAor = null;
            uri = null;
            number = null;
            name = null;
            contactId = 0;
            counter = -1;
        }

}
