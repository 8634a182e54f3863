package com.calmetix.imgtec.systemsdk.api.db;

/**
 * ImHistory starts at DLVRY_STAT_SENDING, MessageInfoStatus at DLVRY_STAT_FAILED.
 */
public enum DeliveryStatus {
  DLVRY_STAT_SENDING,
  DLVRY_STAT_DIFERRED,//indicates failed to send (no n/w etc)
  DLVRY_STAT_FAILED,
  DLVRY_STAT_SENT,
  DLVRY_STAT_DLVRY_REPORT_PENDING,
  DLVRY_STAT_DELIVERED,
  DLVRY_STAT_DISP_REPORT_PENDING,//report is enabled and not received yet
  DLVRY_STAT_DISPLAYED,
  DLVRY_STAT_SPAM,
  DLVRY_STAT_OTHER_SERVICE,
  DLVRY_STAT_REVOKED,
  DLVRY_STAT_REVOKED_NONE
};
