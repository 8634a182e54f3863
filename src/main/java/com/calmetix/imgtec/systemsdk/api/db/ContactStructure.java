/*
 * Pairs a contact's name and URI with an integer rcs_flag.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class ContactStructure {
		public String contactName= null;
		public String  contactUri= null;
		public int rcs_flag = 0;
}
