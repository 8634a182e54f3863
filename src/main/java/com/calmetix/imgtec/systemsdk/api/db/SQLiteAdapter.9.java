package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;

/**
 * Query and update helpers over one SQLiteDatabase covering history rows, IM message rows and
 * stored messages. Every method catches only SQLiteException, prints the stack trace, and then
 * returns null, false or nothing. List methods return null rather than an empty list when nothing
 * matches. Cursor methods hand the open cursor to the caller, who must close it.
 */
public class SQLiteAdapter
{

    public static final String LOG_TAG;
    
    private SQLiteDatabase sqLiteDatabase; 
    

    /**
     * @brief This method is use to update the file transfer history.
     * 
     * @param filePath This parameter is used to update the path of the transferred file
     * @param ftstatus This parameter is used to update the file transfer status
     * @param sessionId This parameter is used to set the session id of the file transfer
     */
    public boolean updateFtHistory(String filePath, int ftstatus, long sessionId)
    {      
        Log.i(LOG_TAG, "sessionId in updateFtHistory................." + sessionId);
        try {
            // ft_status is written first and unconditionally. The two statements are not in a
            // transaction, so if the file_path update throws, the status change stays and false is
            // returned.
            sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET ft_status = " + ftstatus
                                + " WHERE session_id = " + sessionId);
            // A null filePath leaves the stored path unchanged.
            if (null != filePath)
            {
                sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET file_path = ? WHERE session_id = "
                        + sessionId, new Object[] {filePath});
            }
            // execSQL reports no row count, so true is returned even when no row has this
            // session_id.
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }      
        
    }    

    /**
     * @brief This method is used to get the history entries whose sessions have messages marked as spam
     * 
     * @return array list of spam history entries
     * 
     */
    public ArrayList<UnifiedHistory> getDistinctSpammedUris()
    {
        try {
            // One entry is built per history row whose session has at least one message with
            // im_msg_spam = 1. A uri with several such sessions therefore appears several times.
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id IN"
                    + " (SELECT DISTINCT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE im_msg_spam = 1)", null);
            if (null != cursor && cursor.getCount() > 0) {
                ArrayList<UnifiedHistory> spammedList = new ArrayList<UnifiedHistory>();
                cursor.moveToFirst();
                do {
                    UnifiedHistory unifiedHistory = new UnifiedHistory();
                    unifiedHistory.uri = cursor.getString(cursor.getColumnIndex("uri"));
                    unifiedHistory.time = cursor.getString(cursor.getColumnIndex("history_date"));
                    unifiedHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
                    unifiedHistory.sno = cursor.getLong(cursor.getColumnIndex("s_no"));
                    // history_type values outside 0 to 5 leave historyType unset by this method.
                    switch (cursor.getInt(cursor.getColumnIndex("history_type"))) {
                    case 0:
                        unifiedHistory.historyType = HistoryType.CALL_HISTORY;
                        break;
                    case 1:
                        unifiedHistory.historyType = HistoryType.VS_HISTORY;
                        break;
                    case 2:
                        unifiedHistory.historyType = HistoryType.IM_HISTORY;
                        break;
                    case 3:
                        unifiedHistory.historyType = HistoryType.FILE_TRANSFER;
                        break;
                    case 4:
                        unifiedHistory.historyType = HistoryType.ALL_HISTORY;
                        break;
                    case 5:
                        unifiedHistory.historyType = HistoryType.IS_HISTORY;
                        break;
                    }

                    // ft_status 0 maps to success and 1 to canceled; every other stored value
                    // becomes FT_FAILED.
                    switch (cursor.getInt(cursor.getColumnIndex("ft_status"))) {
                    case 0:
                        unifiedHistory.ftStatus = FtStatus.FT_SUCCESS;
                        break;

                    case 1:
                        unifiedHistory.ftStatus = FtStatus.FT_CANCELED;
                        break;

                    default:
                        unifiedHistory.ftStatus = FtStatus.FT_FAILED;
                        break;
                    }

                    int inoutVal = cursor.getInt(cursor.getColumnIndex("in_out_type"));
                    // in_out_type values outside 0 to 5 leave inoutType unset by this method.
                    switch (inoutVal) {
                    case 0:
                        unifiedHistory.inoutType = InOutType.INCOMING;
                        break;
                    case 1:
                        unifiedHistory.inoutType = InOutType.OUTGOING;
                        break;
                    case 2:
                        unifiedHistory.inoutType = InOutType.MISSED;
                        break;
                    case 3:
                        unifiedHistory.inoutType = InOutType.ALL;
                        break;
                    case 4:
                        unifiedHistory.inoutType = InOutType.BCONF_IN;
                        break;
                    case 5:
                        unifiedHistory.inoutType = InOutType.BCONF_OUT;
                        break;
                    }
                    /**
                     * Type specific details: call type, file path or session id.
                     */
                    switch (cursor.getInt(cursor.getColumnIndex("history_type"))) {

                    case 0:
                        if (0 == cursor.getInt(cursor.getColumnIndex("history_sub_type"))) {
                            unifiedHistory.callType = CallType.AUDIO_CALL;
                        } else {
                            unifiedHistory.callType = CallType.VIDEO_CALL;
                        }

                        break;
                    case 1:
                        unifiedHistory.filePath = Uri.parse(cursor.getString(cursor.getColumnIndex("file_path")));
                        break;
                    case 2:
                        unifiedHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
                        break;
                    case 5:
                        // For history type 5 (IS_HISTORY in the first switch), only outgoing rows
                        // (in_out_type 1) read a file path. Uri.parse throws NullPointerException
                        // on a null path; it is caught and logged, so the row is still added
                        // without a filePath.
                        if (1 == inoutVal) {
                            String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                            try {
                                unifiedHistory.filePath = Uri.parse(filePath);
                            } catch (NullPointerException nex) {
                                Log.i(LOG_TAG, "file Path is nullllllllllllllll for IS in history..........");
                            }
                        }
                        break;
                    default:
                        break;
                    }
                    unifiedHistory.accountId = cursor.getString(cursor.getColumnIndex("account_id"));
                    spammedList.add(unifiedHistory);
                    
                    // The loop only ends here: once the last row has been added, the cursor is
                    // closed and the list is returned. The count check above keeps an empty result
                    // out of this loop.
                    if (cursor.isLast()) {
                            cursor.close();
                        return spammedList;
                    }
                    else {
                    cursor.moveToNext();
                }
                    
                } while (true);
            } else if (null != cursor) {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        // This is reached both for an empty result and after a SQLiteException, so callers get
        // null in both cases and must check for it.
        return null;
    }

    /**
     * @brief This method is used to get the messages of a session that are marked as spam
     * 
     * @param sessionId session id of the messages
     * @return array list of spam messages
     * 
     */
    ArrayList<ImHistory> getSpammedMessagesBySessionId(long sessionId)
    {
        Cursor cursor;
        Log.i(LOG_TAG, "in getSpammedMessagesBySessionId");
        try {
            // Highest ROWID comes first, so the most recently inserted spam messages lead the
            // list.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE im_msg_spam"
                    + " = 1 AND session_id = " + sessionId + " ORDER BY " + " ROWID "
                    + " DESC", null);
            if (null != cursor && cursor.getCount() > 0) {
                ArrayList<ImHistory> spammedList = new ArrayList<ImHistory>();
                cursor.moveToFirst();
                do {
                    ImHistory chatMessage = new ImHistory();
                    chatMessage.time = cursor.getString(cursor.getColumnIndex("im_time"));
                    chatMessage.accountID = cursor.getString(cursor.getColumnIndex("acct_id"));
                    chatMessage.uri = cursor.getString(cursor.getColumnIndex("im_uri"));
                    chatMessage.uniqueId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
                    chatMessage.messageID = cursor.getString(cursor.getColumnIndex("trans_id"));
                    chatMessage.message = cursor.getString(cursor.getColumnIndex("msg"));
                    chatMessage.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
                    int msgPos = cursor.getInt(cursor.getColumnIndex("msg_typ"));
                    // A msg_typ of 0 is incoming; any other value is treated as outgoing.
                    chatMessage.msg_typ = (msgPos == 0) ? MessageType.IN : MessageType.OUT;
                    int subType = cursor.getInt(cursor.getColumnIndex("im_sub_session_type"));
                    // Sub-session types 0 to 12 are mapped; any other value leaves subSessType
                    // unset.
                    switch (subType) {
                    case 0:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_IM;
                        break;
                    case 1:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_GRP_IM;
                        break;
                    case 2:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_FT;
                        break;
                    case 3:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_VS;
                        break;
                    case 4:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_IS;
                        break;
                    case 5:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_GL;
                        break;
                    case 6:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_SMS;
                        break;
                    case 7:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_MMS;
                        break;
                    case 8:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_STATUS;
                        break;
                    case 9:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
                        break;
                    case 10:
                        chatMessage.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
                        break;
                    case 11:
                        chatMessage.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
                        break;
                    case 12:
                        chatMessage.subSessType = SubSessionType.SUB_SESS_DUMMY;
                        Log.d(LOG_TAG, "Its Dummy Message");
                        break;
                    
                    }
                     chatMessage.spam = cursor.getInt(cursor.getColumnIndex("im_msg_spam"));
                     chatMessage.sync = cursor.getInt(cursor.getColumnIndex("msg_sync_status"));
                     chatMessage.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
                     
                    /**
                     * Delivery Status
                     */
                     int messageStatus = cursor.getInt(cursor.getColumnIndex(("status")));
                     // The stored status is used as an index into DeliveryStatus.values(), so it
                     // must be a valid ordinal. Values below DLVRY_STAT_SENDING's ordinal leave
                     // deliveryStatus unset. A value past the last constant throws
                     // ArrayIndexOutOfBoundsException, which the SQLiteException handler does not
                     // catch.
                     if(messageStatus >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal())
                     {
                         chatMessage.deliveryStatus = DeliveryStatus.values()[messageStatus];
                     }
                     
                     /**
                      * Message Edit status
                      */
                     int msgEditStatus = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));
                     // The same indexing rule applies to the edit status. Values below
                     // MSG_EDIT_NONE's ordinal leave editStatus unset, and a value past the last
                     // MsgEditStatus constant throws outside the handler.
                     if (msgEditStatus >= MsgEditStatus.MSG_EDIT_NONE.ordinal())
                     {
                     	 chatMessage.editStatus = MsgEditStatus.values()[msgEditStatus];
                     }
                     spammedList.add(chatMessage);
                     
                    if (cursor.isLast()) {
                     cursor.close();
                     return spammedList;
                     }
                     else {
                         cursor.moveToNext();
                 }
                } while (true);
            } else if (null != cursor) {
                cursor.close();
            }
            // This is logged both when the cursor was null and when it held no rows; the method
            // then returns null.
            Log.i(LOG_TAG, "cursor is null in getSpammedMessagesBySessionId");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * To get the Session ids of the latest Group Chat
     * @param accountId
     * @param maxCount
     *         Max no.of Group Chat Sessions to be returned
     * @return latest Group Chat Sessions
     */
    public ArrayList<Long> getLatestGroupChatSessionIds(String accountId, int maxCount) {
        try {
            final int GROUP_CHAT_TYPE = HistoryType.GROUP_IM_HISTORY.ordinal();
            final Cursor cursor;

            // A maxCount of zero or less drops the LIMIT and returns every matching row.
            if (maxCount > 0) {
                // One id is returned per matching message row, so a session id can repeat and
                // LIMIT counts message rows, not distinct sessions.
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
                        + "im_sub_session_type = " + GROUP_CHAT_TYPE + " LIMIT " + maxCount, null);
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
                        + "im_sub_session_type = " + GROUP_CHAT_TYPE, null);
            }

            if (null != cursor && cursor.getCount() > 0) {

                cursor.moveToFirst();

                ArrayList<Long> groupChatSessionIds = new ArrayList<Long>();
                do {
                    groupChatSessionIds.add(cursor.getLong(cursor.getColumnIndex("session_id")));
                    if (cursor.isLast()) {
                        cursor.close();
                        return groupChatSessionIds;
                    } else {
                        cursor.moveToNext();
                    }
                } while (true);
            } else if (null != cursor) {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    
    /**
     * To get the latest Session ids of a history type with Uri
     * @param uri
     * @param historyType
     * @param maxCount
     *         Max no.of Session Ids which will get returned
     * @return latest Session Ids
     */
    public ArrayList<Long> getLatestSessionIdsByUri(String uri, int historyType, int maxCount) {
        try {
            final Cursor cursor;

            // A maxCount of zero or less drops the LIMIT and returns every matching session id.
            if (maxCount > 0) {
                // String.valueOf turns a null uri into the text "null", so the bound argument is
                // never null and a null uri only matches rows storing that text. Results are
                // ordered newest history_date first, so the LIMIT keeps the most recent sessions.
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE "
                        + "uri = ? AND history_type = " + historyType + " ORDER BY history_date"
                        + " DESC LIMIT " + maxCount, new String[] {String.valueOf(uri)});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE "
                        + "uri = ? AND history_type = " + historyType + " ORDER BY history_date"
                        + " DESC", new String[] {String.valueOf(uri)});
            }

            if (null != cursor && cursor.getCount() > 0) {

                cursor.moveToFirst();

                ArrayList<Long> sessionIds = new ArrayList<Long>();
                do {
                    sessionIds.add(cursor.getLong(cursor.getColumnIndex("session_id")));
                    if (cursor.isLast()) {
                        cursor.close();
                        return sessionIds;
                    } else {
                        cursor.moveToNext();
                    }
                } while (true);
            } else if (null != cursor) {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /*
     * To get the Session ids with Uri whose file transfer is not in the initiated state
     * @param uri
     * @param maxCount
     *           Max no.of Session Ids which will get returned
     * @return latest Session Ids
     */
    public ArrayList<Long> getNonProgressFTSessionIdsByUri(String uri, int maxCount) {
        try {
            final Cursor cursor;
            final int FILE_TRANSFER_INITIATED = FtStatus.FT_INITIATED.ordinal();

            // A maxCount of zero or less drops the LIMIT and returns every matching session id.
            if (maxCount > 0) {
                // Rows whose ft_status is NULL are also left out, because "<>" compared with NULL
                // is never true in SQL. No history_type filter is applied, so any history row with
                // this uri and a status other than initiated counts.
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE "
                        + "uri = ? AND ft_status <> " + FILE_TRANSFER_INITIATED + " ORDER BY "
                        + "history_date DESC LIMIT " + maxCount, new String[] {String.valueOf(uri)});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE "
                        + "uri = ? AND ft_status <> " + FILE_TRANSFER_INITIATED + " ORDER BY "
                        + "history_date DESC", new String[] {String.valueOf(uri)});
            }

            if (null != cursor && cursor.getCount() > 0) {

                cursor.moveToFirst();

                ArrayList<Long> sessionIds = new ArrayList<Long>();
                do {
                    sessionIds.add(cursor.getLong(cursor.getColumnIndex("session_id")));
                    if (cursor.isLast()) {
                        cursor.close();
                        return sessionIds;
                    } else {
                        cursor.moveToNext();
                    }
                } while (true);
            } else if (null != cursor) {
                cursor.close();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    
    /**
     * 
     * @brief to get the details  of ft 
     * @return ft details in history view
     */
    public UnifiedHistory getFtDetailsBySessionId(long sessionId)
    {
        
        Cursor cursor;
        
        Log.i(LOG_TAG, "sessionId in getFtDetailsBySessionId................." + sessionId);
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = "
                    + sessionId, null);

            // If several rows share the session id, only the first is read.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();

                UnifiedHistory ftDetailsofSessionId = new UnifiedHistory();
                ftDetailsofSessionId.filePath = null;
                // A NULL file_path keeps filePath null, because Uri.parse would throw on null.
                if (cursor.getString(cursor.getColumnIndex("file_path")) != null) {
                    ftDetailsofSessionId.filePath = Uri.parse(cursor.getString(cursor.getColumnIndex("file_path")));
                }
                ftDetailsofSessionId.thumbNail = cursor.getBlob(cursor.getColumnIndex("ft_thumb_nail"));
                ftDetailsofSessionId.uri = cursor.getString(cursor.getColumnIndex("uri"));
                ftDetailsofSessionId.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
                ftDetailsofSessionId.sno = cursor.getLong(cursor.getColumnIndex("s_no"));
                Log.i(LOG_TAG, "sessoin id after storingg " + ftDetailsofSessionId.sessionID);
                switch (cursor.getInt(cursor.getColumnIndex("in_out_type"))) {
                case 0:
                    ftDetailsofSessionId.inoutType = InOutType.INCOMING;
                    break;
                case 1:
                    ftDetailsofSessionId.inoutType = InOutType.OUTGOING;
                    break;
                case 2:
                    ftDetailsofSessionId.inoutType = InOutType.MISSED;
                    break;
                case 3:
                    ftDetailsofSessionId.inoutType = InOutType.ALL;
                    break;
                case 4:
                    ftDetailsofSessionId.inoutType = InOutType.BCONF_IN;
                    break;
                case 5:
                    ftDetailsofSessionId.inoutType = InOutType.BCONF_OUT;
                    break;
                }
                // ft_status 0 maps to success and 1 to canceled; anything else maps to failed.
                switch (cursor.getInt(cursor.getColumnIndex("ft_status"))) {
                case 0:
                    ftDetailsofSessionId.ftStatus = FtStatus.FT_SUCCESS;
                    break;

                case 1:
                    ftDetailsofSessionId.ftStatus = FtStatus.FT_CANCELED;
                    break;
                default:
                    ftDetailsofSessionId.ftStatus = FtStatus.FT_FAILED;
                    break;
                }
                // historyType is set to FILE_TRANSFER whatever history_type the row stores.
                ftDetailsofSessionId.historyType = HistoryType.FILE_TRANSFER;
                ftDetailsofSessionId.time = cursor.getString(cursor.getColumnIndex("history_date"));
                ftDetailsofSessionId.accountId = cursor.getString(cursor.getColumnIndex("account_id"));
                cursor.close();
                return ftDetailsofSessionId;
            } else if (null != cursor) {
                cursor.close();
                
            }
            Log.i(LOG_TAG, "cusor is null or no of rows are 0");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Get the cursor pointing to uri, date infor about the each row. In history view, it display the recent uri conversion in
     * top.
     * 
     * @brief To get the list of recent uri from unified history
     * @return cursor pointing to uri list in history view
     */
    public Cursor getUnifiedHistoryUriList(int rowCount, int offset, String accountID)
    {
        Cursor cursor;
        String rowCountString = Integer.toString(rowCount);
        String offsetString = Integer.toString(offset);
        Log.i(LOG_TAG, "getUnifiedHistoryUriList");
        try {
            // A null accountID selects rows with a NULL account_id. "= NULL" never matches in SQL,
            // so IS NULL is needed.
            if (accountID != null) {
                // Pagination example: rowCount 20 with offset 40 returns rows 41 to 60 of the
                // newest-first list. In SQLite a negative LIMIT removes the limit.
                cursor = sqLiteDatabase.rawQuery("SELECT uri, history_date FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105"
                        + " WHERE account_id = ? ORDER BY history_date DESC LIMIT " + rowCountString
                        + " OFFSET " + offsetString, new String[] {accountID});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT uri, history_date FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105"
                        + " WHERE account_id IS NULL ORDER BY history_date DESC LIMIT " + rowCountString
                        + " OFFSET " + offsetString, null);
            }
            // The caller owns the returned cursor and must close it.
            return cursor;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * @brief to get the history of a history type with a session id
     * 
     * @return cursor pointing to the matching history rows.
     */
    public Cursor getCallHistoryWithSessionId(long sessionId, int historyType)
    {
        Cursor cursor;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type"
                    + " = " + historyType + " AND session_id = " + sessionId, null);

            // The caller owns the returned cursor and must close it; null is returned only when
            // the query threw.
            return cursor;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 
     * @brief This method is used to get the unified history list. based on the history value, it can fetches IM/IS/vs/call
     *        (Incoming/outgoing/Missed) list. it supports the pagination also
     * @param historyType indicates the type of history-IM/FT/IS/VS
     * @param inoutFilter indicates the filter in the view- Incoming , outgoing, (showall) means both
     * @param accID account id, not used in the query
     * @param rowCount indicate the number of rows to display in the history view based on the pagination calc in UI view.
     * @param offset parameter indicating next pagination page number
     * @param accId account id, not used in the query
     * @return cursor indicating list of history values matching the filters
     */
    public Cursor getqueue(int historyType, int inoutFilter, String accID, int rowCount, int offset, String accId)
    {
        Cursor cursor = null;
        String rowCountString = Integer.toString(rowCount);
        String offsetString = Integer.toString(offset);
        Log.i(LOG_TAG, "Enter getqueue");
        try {


            // With the ALL filter, only history_type restricts the rows. Any other filter selects
            // by in_out_type across every history type, and historyType is not part of that query.
            if (inoutFilter == InOutType.ALL.ordinal()) {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type"
                        + " = " + historyType + " ORDER BY history_date DESC LIMIT " + rowCountString + " OFFSET "
                        + offsetString, null);
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE in_out_type"
                        + " = " + inoutFilter + " ORDER BY history_date DESC LIMIT " + rowCountString + " OFFSET "
                        + offsetString, null);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // This is null if the query threw; otherwise the caller must close the cursor.
        return cursor;
    }  

    /**
     * @brief This method is called to remove history by historytype-(FT/VS//call)
     * @return void.
     */
    public void removeByService(int histType, String accId)
    {
        try {
           
            // A null accId deletes only rows whose account_id is NULL, not every row of the type.
            if (accId != null) {
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type = "
                        + histType + " AND account_id = ?", new Object[] {accId});
            } else {
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type = "
                        + histType + " AND account_id IS NULL");
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       

    }

    /**
     * @brief This method is called to remove IM histroy (all IM history type list)
     * @return void.
     */
    public void removeByServiceIM(String accId)
    {
        try {
            // A null accId removes only IM rows whose acct_id is NULL.
            if (accId != null) {
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE acct_id = ?",
                        new Object[] {accId});
            } else {

                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE acct_id"
                        + " IS NULL");
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       

    }

    /**
     * @brief This method is called to remove Contact history and messages by uri and account
     * @return void.
     */
    public void removeByContactUri(String uri, String accId)
    {
        try {
            if (accId != null) {
                // History rows are matched on uri, and IM rows on unique_im_id with the same
                // value. The two deletes run separately: if the first throws, the second is
                // skipped, and if the second throws, the first stays.
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ?"
                        + " AND account_id = ?", new Object[] {String.valueOf(uri), accId});
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?"
                        + " AND acct_id = ?", new Object[] {String.valueOf(uri), accId});
            } else {
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ?"
                        + " AND account_id IS NULL", new Object[] {String.valueOf(uri)});
                sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?"
                        + " AND acct_id IS NULL", new Object[] {String.valueOf(uri)});
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       

    }

    public void deleteMessage(long msgId, String time)
    {
        String msgIdString = Long.toString(msgId);
        Log.i(LOG_TAG, "hai we are in delete part2>>>>>>>>>>>>>>>>>>>>>>");
        try {
            // String.valueOf turns a null time into the text "null", so a null time only matches
            // rows storing that text.
            sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new Object[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       
    }

    public void deleteMessages(int lstType)
    {
        Log.d(LOG_TAG, "deleting all messages of type::" + lstType);        
        try {
            // list_type is compared as a quoted literal of the int value.
            sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE list_type = '" + lstType+ "'");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       
    }

    public Cursor getDraftMessage(long msgId)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            // This is null if the query threw; otherwise the caller must close the cursor.
            cursor = sqLiteDatabase
                    .rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString + "'", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        
        return cursor;
    }

    public Cursor getSentMessage(long msgId, String time)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            // This is null if the query threw; otherwise the caller must close the cursor. A null
            // time is bound as the text "null".
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new String[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        
        return cursor;
    }

    public Cursor getMsgList()
    {
        Cursor cursor = null;
        try {
            // Newest time first. This is null if the query threw; otherwise the caller must close
            // the cursor.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE ORDER BY time" + " DESC", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public Cursor getMessage(long msgId, String time)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            // This is null if the query threw; otherwise the caller must close the cursor. A null
            // time is bound as the text "null".
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new String[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public boolean changeStatus(long msgId, String time)
    {
        boolean rowCount = false;
        String msgIdString = Long.toString(msgId);

        try {
            ContentValues updatedValues = new ContentValues();
            updatedValues.put("msg_read", 1);
           // Every row with this msgid is marked read, whatever its time. The method returns true
           // only when at least one row changed, and false when none did or the update threw.
           int ret = sqLiteDatabase.update("_MY_TABLE_SAMPLE_IMG1_MESSAGE", updatedValues, "msgid=" + msgIdString, null);
            if (ret > 0) {
                rowCount = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
            return false;
        }
        
        return rowCount;
    }

}
