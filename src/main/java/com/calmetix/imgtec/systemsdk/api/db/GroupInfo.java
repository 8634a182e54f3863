package com.calmetix.imgtec.systemsdk.api.db;

/** @hide
 * Structure which has the info about the group.
 */
public class GroupInfo {
  public String groupName = null;
  public String subject = null;
  /**
   * A new group starts as SESS_STAT_CONNECTED, not CLOSED.
   */
  public SessionStatus status = SessionStatus.SESS_STAT_CONNECTED;
  public String confUri = null;
  public String contribId = null;
  public boolean isCoordinator = false;
}
