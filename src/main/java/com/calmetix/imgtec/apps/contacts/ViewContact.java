/*
 * Declares ViewContact, an empty class with no fields or methods.
 */
package com.calmetix.imgtec.apps.contacts;

public class ViewContact {
}
