package com.calmetix.imgtec.systemsdk.api.contacts;

/**
 * A group of contacts in a ContactList.
 */
public class ContactGroup {
}
