/*
 * Pairs a sub-session type with an id; both start null.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class ImTypeStruct {
	
 public SubSessionType imType = null;
 public String id = null;
}
