package com.calmetix.imgtec.systemsdk.api.db;

/**
 * Session status values. Applicable only for group session
 */
public enum SessionStatus {
  /**
   * GroupInfo starts at SESS_STAT_CONNECTED, not this first constant.
   */
  SESS_STAT_CLOSED,
  SESS_STAT_STARTED,
  SESS_STAT_CONNECTED,
  SESS_STAT_LEFT_SELF,
  SESS_STAT_GC_NO_NW
}
