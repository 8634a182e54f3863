package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;

public class SQLiteAdapter {
	
	public final static String LOG_TAG;
	
	private SQLiteDatabase sqLiteDatabase;


	/**
	 * Returns the first row matching the message ID, or null when no row matches or the query
	 * throws SQLiteException. With a null uri the match is on trans_id alone, across every
	 * conversation.
	 */
	public ImHistory getImHistoryByUriAndMessageId(String uri, String messageId) {
		ImHistory imHistory = null;
		Cursor cursor;

		try {

			// String.valueOf on a null messageId yields the text "null", so a null ID matches only
			// rows whose trans_id holds that literal text.
			if (null != uri) {
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND trans_id = ?",
						new String[] { uri, String.valueOf(messageId) });
			} else {
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE trans_id = ?",
						new String[] { String.valueOf(messageId) });
			}

			// Only the first row is read. If several rows share the same keys, the rest are
			// ignored and their order is whatever SQLite returns.
			if ((null != cursor) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();

				imHistory = new ImHistory();

				imHistory.time = cursor.getString(cursor
						.getColumnIndex("im_time"));
				imHistory.accountID = cursor.getString(cursor
						.getColumnIndex("acct_id"));
				imHistory.uri = cursor.getString(cursor
						.getColumnIndex("im_uri"));
				imHistory.uniqueId = cursor.getString(cursor
						.getColumnIndex("unique_im_id"));
				imHistory.messageID = cursor.getString(cursor
						.getColumnIndex("trans_id"));
				imHistory.message = cursor.getString(cursor
						.getColumnIndex("msg"));
				imHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
				// Stored codes 0 to 12 map to sub-session types in this fixed order. Any other
				// code leaves subSessType at its default. The SQL filters below compare this
				// column with SubSessionType.SUB_SESS_FT.ordinal(), so the enum's declaration
				// order must keep FT at 2 to match case 2 here.
				switch(cursor.getInt(cursor.getColumnIndex("im_sub_session_type"))){
				case 0:
					imHistory.subSessType = SubSessionType.SUB_SESS_IM;
					break;
				case 1:
					imHistory.subSessType = SubSessionType.SUB_SESS_GRP_IM;
					break;
				case 2:
					imHistory.subSessType = SubSessionType.SUB_SESS_FT;
					break;
				case 3:
					imHistory.subSessType = SubSessionType.SUB_SESS_VS;
					break;
				case 4:
					imHistory.subSessType = SubSessionType.SUB_SESS_IS;
					break;
				case 5:
					imHistory.subSessType = SubSessionType.SUB_SESS_GL;
					break;
				case 6:
					imHistory.subSessType = SubSessionType.SUB_SESS_SMS;
					break;
				case 7:
					imHistory.subSessType = SubSessionType.SUB_SESS_MMS;
					break;
				case 8:
					imHistory.subSessType = SubSessionType.SUB_SESS_STATUS;
					break;
				case 9:
					imHistory.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
					break;
				case 10:
					imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
					break;
				case 11:
					imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
					break;
				case 12:
					//dummy sub session type
					imHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
					Log.d(LOG_TAG,"Its Dummy Message");
					break;
				}
				imHistory.spam = cursor.getInt(cursor
						.getColumnIndex("im_msg_spam"));
				
				imHistory.sync = cursor
						.getInt(cursor
								.getColumnIndex("msg_sync_status"));
				
				if(cursor.getInt(cursor.getColumnIndex("msg_typ")) == 0){
					imHistory.msg_typ = MessageType.IN;
				}
				else{
					imHistory.msg_typ = MessageType.OUT;
				}
				
				
				imHistory.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
				
				int deliveryStatusValue = cursor.getInt(cursor
						.getColumnIndex("status"));
				// status holds a DeliveryStatus ordinal and is used as an index into values().
				// Values below DLVRY_STAT_SENDING leave deliveryStatus unset. Values past the last
				// constant throw ArrayIndexOutOfBoundsException, which the SQLiteException handler
				// does not catch. Reordering or inserting DeliveryStatus constants changes the
				// meaning of rows already stored.
				if (deliveryStatusValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
					imHistory.deliveryStatus = DeliveryStatus.values()[deliveryStatusValue];
				}

				int editStatusValue = cursor
						.getInt(cursor
								.getColumnIndex("im_msg_edit_status"));
				// im_msg_edit_status follows the same ordinal-as-index rule as status, with
				// MsgEditStatus.
				if (editStatusValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
					imHistory.editStatus = MsgEditStatus.values()[editStatusValue];
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		// Null here covers both "no such message" and a failed query; callers cannot tell them
		// apart.
		return imHistory;
	}
	
	
	
	/**
	 * Method to get the incoming messages that still wait for a delivery or
	 * display report
	 * 
	 * @param uniqueID
	 * @param rows
	 *            maximum number of rows, 0 or less for all
	 * 
	 * @return ArrayList<ImHistory>, or null if there is none
	 */

	public ArrayList<ImHistory> getReportPendingImHistory(String uniqueID,
			int rows) {

		ArrayList<ImHistory> imHistoryList;
		try {
			Cursor cursor = null;

			// rows <= 0 drops the LIMIT clause. For example, rows = 20 appends " LIMIT 20" and
			// caps the list at twenty entries.
			if (rows <= 0) {

				// msg_typ = 0 selects incoming rows, matching the 0 -> IN mapping below. The two
				// pending statuses are written into the SQL as ordinals, so they track the
				// DeliveryStatus declaration order.
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND msg_typ = 0 AND ( status = "
						+ DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING.ordinal()
						+ " OR status = "
						+ DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING.ordinal()
						+ " )", new String[] { String.valueOf(uniqueID) });
			} else {

				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND msg_typ = 0 AND ( status = "
						+ DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING.ordinal()
						+ " OR status = "
						+ DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING.ordinal()
						+ " ) " + " LIMIT  " + rows, new String[] { String.valueOf(uniqueID) });
			}

			if ((null != cursor) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();

				imHistoryList = new ArrayList<ImHistory>();

				// getCount() > 0 and moveToFirst() guarantee the cursor is on a row. The loop
				// stops after the row for which isLast() is true.
				for (;;) {

					ImHistory imHistory = new ImHistory();

					imHistory.time = cursor.getString(cursor
							.getColumnIndex("im_time"));
					imHistory.accountID = cursor.getString(cursor
									.getColumnIndex("acct_id"));
					imHistory.uri = cursor.getString(cursor
							.getColumnIndex("im_uri"));
					imHistory.uniqueId = cursor.getString(cursor
							.getColumnIndex("unique_im_id"));
					imHistory.messageID = cursor.getString(cursor
							.getColumnIndex("trans_id"));
					imHistory.message = cursor.getString(cursor
							.getColumnIndex("msg"));
					imHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
					switch(cursor.getInt(cursor.getColumnIndex("im_sub_session_type"))){
					case 0:
						imHistory.subSessType = SubSessionType.SUB_SESS_IM;
						break;
					case 1:
						imHistory.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;
					case 2:
						imHistory.subSessType = SubSessionType.SUB_SESS_FT;
						break;
					case 3:
						imHistory.subSessType = SubSessionType.SUB_SESS_VS;
						break;
					case 4:
						imHistory.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					case 5:
						imHistory.subSessType = SubSessionType.SUB_SESS_GL;
						break;
					case 6:
						imHistory.subSessType = SubSessionType.SUB_SESS_SMS;
						break;
					case 7:
						imHistory.subSessType = SubSessionType.SUB_SESS_MMS;
						break;
					case 8:
						imHistory.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;
					case 9:
						imHistory.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
					case 10:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;
					case 11:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					case 12:
						//dummy sub session type
						imHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG,"Its Dummy Message");
						break;
					}
					imHistory.spam = cursor.getInt(cursor
							.getColumnIndex("im_msg_spam"));
					imHistory.sync = cursor
									.getInt(cursor
											.getColumnIndex("msg_sync_status"));
					if(cursor.getInt(cursor.getColumnIndex("msg_typ")) == 0){
						imHistory.msg_typ = MessageType.IN;
					}
					else{
						imHistory.msg_typ = MessageType.OUT;
					}
					
					
					imHistory.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
					
					int deliveryStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("status"));
					if (deliveryStatusValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
						imHistory.deliveryStatus = DeliveryStatus.values()[deliveryStatusValue];
					}

					int editStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("im_msg_edit_status"));
					if (editStatusValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
						imHistory.editStatus = MsgEditStatus.values()[editStatusValue];
					}
					imHistoryList.add(imHistory);

					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}
				cursor.close();
				return imHistoryList;
			}
			Log.i(LOG_TAG, "we are in else..................");

			if (null != cursor)
				cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Outgoing (msg_typ = 1) file-transfer rows for one conversation, filtered by a DeliveryStatus
	 * ordinal. rows <= 0 means no limit. Returns null, not an empty list, when nothing matches or
	 * the query fails.
	 */
	public ArrayList<ImHistory> getOutgoingImFtHistoryByUriAndStatus(
			String uniqueID, int status, int rows) {

		ArrayList<ImHistory> imHistoryList;
		try {
			Cursor cursor = null;

			if (rows <= 0) {

				// Only msg_typ = 1 is matched, although the reader maps any non-zero msg_typ to
				// OUT.
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND status = "
						+ status + " AND msg_typ"
						+ " = 1 AND im_sub_session_type"
						+ " = " + SubSessionType.SUB_SESS_FT.ordinal(),
						new String[] { String.valueOf(uniqueID) });
			} else {

				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND status = "
						+ status + " AND msg_typ"
						+ " = 1 AND im_sub_session_type"
						+ " = " + SubSessionType.SUB_SESS_FT.ordinal() +  "  LIMIT  " + rows,
						new String[] { String.valueOf(uniqueID) });
			}

			if ((null != cursor) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();

				imHistoryList = new ArrayList<ImHistory>();

				for (;;) {

					ImHistory imHistory = new ImHistory();

					imHistory.time = cursor.getString(cursor
							.getColumnIndex("im_time"));
					imHistory.accountID = cursor.getString(cursor
									.getColumnIndex("acct_id"));
					imHistory.uri = cursor.getString(cursor
							.getColumnIndex("im_uri"));
					imHistory.uniqueId = cursor.getString(cursor
							.getColumnIndex("unique_im_id"));
					imHistory.messageID = cursor.getString(cursor
							.getColumnIndex("trans_id"));
					imHistory.message = cursor.getString(cursor
							.getColumnIndex("msg"));
					imHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
					switch(cursor.getInt(cursor.getColumnIndex("im_sub_session_type"))){
					case 0:
						imHistory.subSessType = SubSessionType.SUB_SESS_IM;
						break;
					case 1:
						imHistory.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;
					case 2:
						imHistory.subSessType = SubSessionType.SUB_SESS_FT;
						break;
					case 3:
						imHistory.subSessType = SubSessionType.SUB_SESS_VS;
						break;
					case 4:
						imHistory.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					case 5:
						imHistory.subSessType = SubSessionType.SUB_SESS_GL;
						break;
					case 6:
						imHistory.subSessType = SubSessionType.SUB_SESS_SMS;
						break;
					case 7:
						imHistory.subSessType = SubSessionType.SUB_SESS_MMS;
						break;
					case 8:
						imHistory.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;
					case 9:
						imHistory.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
					case 10:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;
					case 11:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					case 12:
						//dummy sub session type
						imHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG,"Its Dummy Message");
						break;
					}
					imHistory.spam = cursor.getInt(cursor
							.getColumnIndex("im_msg_spam"));
					imHistory.sync = cursor
									.getInt(cursor
											.getColumnIndex("msg_sync_status"));
					if(cursor.getInt(cursor.getColumnIndex("msg_typ")) == 0){
						imHistory.msg_typ = MessageType.IN;
					}
					else{
						imHistory.msg_typ = MessageType.OUT;
					}
					
					
					imHistory.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
					

					int deliveryStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("status"));
					if (deliveryStatusValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
						imHistory.deliveryStatus = DeliveryStatus.values()[deliveryStatusValue];
					}

					int editStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("im_msg_edit_status"));
					if (editStatusValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
						imHistory.editStatus = MsgEditStatus.values()[editStatusValue];
					}

					// im_type is read only by the two outgoing queries. The other readers leave
					// imTypeEnum at its default. Codes outside 0 to 2 also leave it unset.
					switch (cursor.getInt(cursor
							.getColumnIndex("im_type"))) {

					case 0:
						imHistory.imTypeEnum = ImTypeEnum.SINGLE_IM;
						break;

					case 1:
						imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;
						break;

					case 2:
						imHistory.imTypeEnum = ImTypeEnum.BROAD_CAST_IM;
						break;
					}

					

					imHistoryList.add(imHistory);

					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}
				cursor.close();
				return imHistoryList;
			}
			Log.i(LOG_TAG, "we are in else..................");

			if (null != cursor)
				cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The complement of getOutgoingImFtHistoryByUriAndStatus: outgoing rows whose sub-session type
	 * is anything but file transfer. It uses the same status, limit and null-return rules.
	 */
	public ArrayList<ImHistory> getOutgoingImHistoryByUriAndStatus(
			String uniqueID, int status, int rows) {

		ArrayList<ImHistory> imHistoryList;
		try {
			Cursor cursor = null;

			if (rows <= 0) {

				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND status = "
						+ status + " AND msg_typ"
						+ " = 1 AND im_sub_session_type"
						+ " != " + SubSessionType.SUB_SESS_FT.ordinal(),
						new String[] { String.valueOf(uniqueID) });
			} else {

				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND status = "
						+ status + " AND msg_typ"
						+ " = 1 AND im_sub_session_type"
						+ " != " + SubSessionType.SUB_SESS_FT.ordinal() + "  LIMIT  " + rows,
						new String[] { String.valueOf(uniqueID) });
			}

			if ((null != cursor) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();

				imHistoryList = new ArrayList<ImHistory>();

				for (;;) {

					ImHistory imHistory = new ImHistory();

					imHistory.time = cursor.getString(cursor
							.getColumnIndex("im_time"));
					imHistory.accountID = cursor.getString(cursor
									.getColumnIndex("acct_id"));
					imHistory.uri = cursor.getString(cursor
							.getColumnIndex("im_uri"));
					imHistory.uniqueId = cursor.getString(cursor
							.getColumnIndex("unique_im_id"));
					imHistory.messageID = cursor.getString(cursor
							.getColumnIndex("trans_id"));
					
					imHistory.message = cursor.getString(cursor
							.getColumnIndex("msg"));
					imHistory.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
					switch(cursor.getInt(cursor.getColumnIndex("im_sub_session_type"))){
					case 0:
						imHistory.subSessType = SubSessionType.SUB_SESS_IM;
						break;
					case 1:
						imHistory.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;
					case 2:
						imHistory.subSessType = SubSessionType.SUB_SESS_FT;
						break;
					case 3:
						imHistory.subSessType = SubSessionType.SUB_SESS_VS;
						break;
					case 4:
						imHistory.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					case 5:
						imHistory.subSessType = SubSessionType.SUB_SESS_GL;
						break;
					case 6:
						imHistory.subSessType = SubSessionType.SUB_SESS_SMS;
						break;
					case 7:
						imHistory.subSessType = SubSessionType.SUB_SESS_MMS;
						break;
					case 8:
						imHistory.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;
					case 9:
						imHistory.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
					case 10:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;
					case 11:
						imHistory.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					case 12:
						//dummy sub session type
						imHistory.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG,"Its Dummy Message");
						break;
					}

					imHistory.spam = cursor.getInt(cursor
							.getColumnIndex("im_msg_spam"));
					imHistory.sync = cursor
									.getInt(cursor
											.getColumnIndex("msg_sync_status"));
					if(cursor.getInt(cursor.getColumnIndex("msg_typ")) == 0){
						imHistory.msg_typ = MessageType.IN;
					}
					else{
						imHistory.msg_typ = MessageType.OUT;
					}
					
					imHistory.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));


					int deliveryStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("status"));
					if (deliveryStatusValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
						imHistory.deliveryStatus = DeliveryStatus.values()[deliveryStatusValue];
					}

					int editStatusValue = cursor
							.getInt(cursor
									.getColumnIndex("im_msg_edit_status"));
					if (editStatusValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
						imHistory.editStatus = MsgEditStatus.values()[editStatusValue];
					}

					switch (cursor.getInt(cursor
							.getColumnIndex("im_type"))) {

					case 0:
						imHistory.imTypeEnum = ImTypeEnum.SINGLE_IM;
						break;

					case 1:
						imHistory.imTypeEnum = ImTypeEnum.GROUP_IM;
						break;

					case 2:
						imHistory.imTypeEnum = ImTypeEnum.BROAD_CAST_IM;
						break;
					}

					
					imHistoryList.add(imHistory);

					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}
				cursor.close();
				return imHistoryList;
			}
			Log.i(LOG_TAG, "we are in else..................");

			if (null != cursor)
				cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes every row whose conversation, time and text all match, so identical messages sent at
	 * the same time are removed together. Null arguments become the text "null" and match only
	 * that literal. Errors are printed and swallowed.
	 */
	public void deleteImMessage(String uniqueID, String msg, String timeStamp) {

		try {
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
					+ " WHERE unique_im_id = ? AND im_time = ? AND msg= ?",
					new Object[] { String.valueOf(uniqueID), String.valueOf(timeStamp), String.valueOf(msg) });
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}
	
	



	/**
	 * Sample Section 
	 * To update value of MUTE VALUE by contactURI.
	 */
	
	public boolean addMuteValueByContactUri(String contactUri, int muteValue) {
		Log.i(LOG_TAG, "Inside addMuteValueByContactUri:" + contactUri);
		try {

			// A result of -1 is taken to mean the URI has no row yet, so the method inserts a new
			// row. Any other value updates the existing row.
			int status = getMuteValueByContactUri(contactUri);
			Log.i(LOG_TAG, "muteValue:" + muteValue);

			if (-1 == status) {

				// The new row sets only blocked_uri and mute_value. blocked_value takes the
				// column's default.
				ContentValues initialValues = new ContentValues();

				initialValues.put(
						"blocked_uri",
						contactUri);

				initialValues
				.put("mute_value",
						muteValue);


				long result = sqLiteDatabase.insert(
						"_MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105",
						null, initialValues);

				// SQLiteDatabase.insert returns -1 when the row could not be written.
				if (-1 != result) {
					return true;
				} else {
					return false;
				}
			} else {

				// Returns true even if no row matched the URI, because execSQL reports no row
				// count.
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105"
						+ " SET mute_value"
						+ " = " + muteValue + " WHERE blocked_uri"
						+ " = ?", new Object[] { String.valueOf(contactUri) });

				return true;
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

 
	/**
	 * Sample Section 
	 * To update value of BLOCK VALUE by contactURI.
	 */
	public boolean addBlockedValueByContactUri(String contactUri,
			int blockedValue) {

		try {

			// Same insert-or-update pattern as addMuteValueByContactUri, on the same table. An
			// update changes only blocked_value and leaves mute_value as stored.
			int status = getBlockedValueByContactUri(contactUri);

			Log.i(LOG_TAG,"blockedValue ISSSSSSSSSSSSSSSSSSSSSSSSSSSS"+blockedValue);
			Log.i(LOG_TAG,"uri ISSSSSSSSSSSSSSSSSSSSSSSSSSSS addBlockedValueByContactUri"+contactUri);
		
			if (-1 == status) {

				ContentValues initialValues = new ContentValues();

				initialValues.put(
						"blocked_uri",
						contactUri);

				initialValues.put(
						"blocked_value",
						blockedValue);

				long result = sqLiteDatabase.insert(
						"_MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105", null, initialValues);

				if (-1 != result) {
					return true;
				} else {
					return false;
				}
			} else {

				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105"
						+ " SET blocked_value"
						+ " = " + blockedValue + " WHERE blocked_uri"
						+ " = ?", new Object[] { String.valueOf(contactUri) });
				return true;
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Deletes the URI's row only when its mute_value is 0, so a contact that is still muted keeps
	 * its row and its blocked_value. Returns true whether or not a row was removed. Returns false
	 * only on SQLiteException.
	 */
	public boolean removeBlockedValueByContactUri(String contactUri) {

		try {

			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105"
					+ " WHERE blocked_uri"
					+ " = ? AND mute_value"
					+ " = 0 ", new Object[] { String.valueOf(contactUri) });

			return true;

		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
	}	
	
}
