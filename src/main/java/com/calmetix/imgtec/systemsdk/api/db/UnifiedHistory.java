/*
 * One row of combined history: category, direction, call type and transfer status, plus thumbnail
 * bytes, file Uri, account, URI, time and duration.
 */
package com.calmetix.imgtec.systemsdk.api.db;

import android.net.Uri;

public class UnifiedHistory {
public HistoryType historyType = HistoryType.CALL_HISTORY;
public InOutType inoutType = InOutType.INCOMING;
public CallType callType = CallType.AUDIO_CALL;
public FtStatus ftStatus = FtStatus.FT_FAILED;
public byte[] thumbNail = null;
public Uri filePath = null;
public String accountId = null;
public String uri = null;
public String time = null;	
/**
 * Starts at -1, while ImHistory's sessionID starts at 0.
 */
public long sessionID = -1L;
public long sno = 0;
public String duration = null;
}
