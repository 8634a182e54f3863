/*
 * Account record whose fields and constructor are visible only within this package.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class AccountInfo {

	 long accountID = 0;
	 String accountName = null;
	 String details = null;
	 int status = 0;
	
	
	 AccountInfo() {
		super();
	}
	

}
