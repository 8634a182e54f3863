/*
 * One static helper that turns a null string into the empty string and returns any other value
 * unchanged.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

/**
 * Helpers for values read from the phone's contacts.
 */
public class ImgNativeContactUtility {

	/** An absent value reads as the empty string. */
	public static String replaceNull(String value) {
		return (value == null) ? "" : value;
	}
}
