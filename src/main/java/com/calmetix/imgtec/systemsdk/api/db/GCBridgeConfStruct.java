/*
 * Holds at most one bridge conference for a group in its fields. addBridgeConfInfo overwrites all
 * five fields, and deleteBridgeConfInfo restores the defaults. Each lookup answers only when its
 * argument equals the stored conference number or group id, returning null or -1 otherwise.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class GCBridgeConfStruct {
	public String groupId= null;
	public String confNumber = null;
	public int bridgeStatus = -1;
	public int isAdmin = 0 ;
	public String subject = null;
	
	private static GCBridgeConfStruct sMe= null;
    
    /**
     * A second call replaces the earlier group, since only one entry is kept.
     */
    public void addBridgeConfInfo(String grpId,String confNo,String grpSubject,int grpAdminStatus,int grpBconfStatus) {
    	this.groupId = grpId;
    	this.confNumber = confNo;
    	this.subject = grpSubject;
    	this.isAdmin = grpAdminStatus;
    	this.bridgeStatus = grpBconfStatus;
    }
    /**
     * Resets bridgeStatus to -1, so status lookups return -1 whether or not the number matches.
     */
    public void deleteBridgeConfInfo() {
    	this.groupId = null;
    	this.confNumber = null;
    	this.bridgeStatus = -1;
    	this.isAdmin = 0;
    	this.subject = null;
    }
    
    /**
     * A null argument or any other number yields null, as does a match made before
     * addBridgeConfInfo sets a subject.
     */
    public String getGroupBconfSubjectFromConfNumber(String cnumber) {
    	if(cnumber != null && cnumber.equals(confNumber)) {
    		return subject;
    	}
    	return null;
    }
    public String getGroupBconfNumberFromGroupId(String groupId) {
    	if(groupId != null && groupId.equals(this.groupId)) {
    		return confNumber;
    	}
    	return null;
    }
    /**
     * A nonmatching or null number is ignored, leaving the stored status unchanged.
     */
    public void updateGroupBconfStatus(String confno,int status) {
    	if(confno != null && confno.equals(this.confNumber)) {
    		this.bridgeStatus = status;
    	}
    }
    /**
     * Returns -1 on mismatch, which is not the default admin value 0.
     */
    public int getGroupBconfAdminStatusFromConfNumber(String cnumber) {
    	if(cnumber != null && cnumber.equals(confNumber)) {
    		return isAdmin;
    	}
		return -1;
    	}
    
    public int getGroupBconfStatusFromConfNumber(String cnumber) {
    	if(cnumber != null && cnumber.equals(confNumber)) {
    		return bridgeStatus;
    	}
    	return -1;
    }
    
}
