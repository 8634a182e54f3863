/*
 * Holds one phone number with its type and label as strings.
 */
package com.calmetix.imgtec.apps.contacts;

public class PhoneDetailsClass {
	public String phoneNumber;
	public String type;
	public String label;
}
