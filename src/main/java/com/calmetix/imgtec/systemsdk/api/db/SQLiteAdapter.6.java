package com.calmetix.imgtec.systemsdk.api.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reads and writes chat, group chat, file transfer and history rows on one SQLiteDatabase. Most
 * methods catch SQLiteException, print it, and return a fallback: -1, 0, false or null.
 */
public class SQLiteAdapter {

	public static final String LOG_TAG;

	private SQLiteDatabase sqLiteDatabase;

	public int getGroupChatStatusByContribId(String contribId) {

		// -1 means no matching row or a failed query.
		int status = -1;

		try {
			String query = "SELECT group_status FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";

			// String.valueOf turns a null id into the text "null", which is bound as a value
			// rather than as SQL NULL.
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					status = cursor.getInt(cursor.getColumnIndex("group_status"));
				}

				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return status;
	}

	public void updateGroupChatStausWithGroupId(String contribId, int status) {
		try { 
			// status is an int, so it is inlined as a numeric literal. String arguments are always
			// bound with ? instead.
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = " + status
					+ " WHERE contribution_id = ?";

			sqLiteDatabase.execSQL(query, new Object[] { contribId });
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

	}

	public boolean updateGroupIdWithMessageId(String messageId, String newGroupId) {

		try { 
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET unique_im_id = ? WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { newGroupId, messageId });
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean replaceChatMessageId(String oldMessageId, String newMessageId) {

		try { 
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET trans_id = ? WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { newMessageId, oldMessageId });
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public int updateMessageEditStatusWithMessageId(String messageId, int status) {
		int val = 0;
		try {
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET im_msg_edit_status = " + status
					+ " WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { messageId });
			val = 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			val = 0;
		}
		return val;
	}
	public int updateMessageAndSubsessionTypeWithMessageId(String newMessage, String messageId, int subsession_type) {

		int val = 0;
		try {
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET msg = ?, im_sub_session_type = "
					+ subsession_type + " WHERE trans_id = ?";

			sqLiteDatabase.execSQL(query, new Object[] { newMessage, messageId });

			val = 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			val = 0;
		}
		return val;
	}
	public int updateMessageandDeliveryStatus(String MessageId, String shardFileUrl, int status) {

		int val = 0;
		try {
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { MessageId });

			// The two UPDATEs are separate statements with no transaction. If the second one
			// throws, the new status stays stored and 0 is returned.
			query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET msg= ? WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { shardFileUrl, MessageId });

			val = 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			val = 0;
		}
		return val;
	}
	public int updateDeliveryStatus(long sessionId, String messageId, int status) {

		int val = 0;
		// Statuses are stored as DeliveryStatus ordinals. Reordering that enum changes the meaning
		// of rows already in the database.
		int displayedStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();

		try {

			// Without a session id, a SENDING status always overwrites, so a message can be reset
			// for resend. Any other status is written only if it is higher than the stored one, so
			// a late lower report cannot move a message backwards. This relies on DeliveryStatus
			// ordinals being in delivery order.
			if (sessionId <= 0) {
				String query = "";
				if(status == DeliveryStatus.DLVRY_STAT_SENDING.ordinal()){
					query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE trans_id = ?";
				} else {
					query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE trans_id = ? AND status < " + status;
				}

				Log.d("FLOWTALKSDK", "query:" + query);

				sqLiteDatabase.execSQL(query, new Object[] { messageId });
			} else {

				// With a session id, the row is updated only while it is not yet DISPLAYED.
				// DISPLAYED is final here, but any other status can still go down.
				String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE session_id = "
						+ sessionId + " AND trans_id = ? AND status!= " + displayedStatus;

				sqLiteDatabase.execSQL(query, new Object[] { messageId });
			}

			val = 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			val = 0;
		}
		return val;
	}

	public int updateSmsDeliveryStatus(long subSessionId, String messageId, int status) {

		int val = 0;

		try {
			// Updates every row in the sub-session with msg_typ 1 and sub-session type 6, not a
			// single message.
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE im_sub_session_id = "
					+ subSessionId + " AND msg_typ = 1  AND im_sub_session_type = 6";
			sqLiteDatabase.execSQL(query);
			val = 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			val = 0;
		}
		return val;
	}

	public long getLastSmsId() {

		long subSessionId = -1;

		try {
			// Returns im_sub_session_id from the first row SQLite yields. With no ORDER BY, that
			// row is whichever one comes first in scan order. -1 if no row matches.
			String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE msg_typ =  1 AND im_sub_session_type = 6";
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					subSessionId = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
				}

				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return subSessionId;
	}

	public ArrayList<Long> getSubSessions(long sessionId, int subSessionType) {

		try {
			String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId
					+ " AND im_sub_session_type = " + subSessionType;
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// The loop needs at least one row, because it reads before checking isLast.
					// Returns null, not an empty list, when nothing matches or the query fails.
					ArrayList<Long> subSessions = new ArrayList<Long>();
					cursor.moveToFirst();
					while (true) {

						long subSessionId = -1;
						subSessionId = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
						subSessions.add(subSessionId);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
					cursor.close();
					return subSessions;
				}

				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public ArrayList<Long> getChatSessionOfUri(String uri, int limit) {

		try {

			Cursor cursor = null;

			// A limit of 0 means no LIMIT. A negative limit is still passed through, and SQLite
			// treats a negative LIMIT as no upper bound.
			if (limit == 0) {
				cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE im_uri = ?", new String[] { String.valueOf(uri) });
			} else {
				cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE im_uri = ? LIMIT " + limit, new String[] { String.valueOf(uri) });
			}

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					ArrayList<Long> chatSession = new ArrayList<Long>();
					cursor.moveToFirst();
					while (true) {

						long sessionId = -1;
						sessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
						chatSession.add(sessionId);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
					cursor.close();
					return chatSession;
				}

				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public boolean deleteChatMessage(long sessionId, String messageId) {

		try {

			if (sessionId <= 0) {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE trans_id = ?",
						new Object[] { messageId });
			} else {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId
						+ " AND trans_id = ?", new Object[] { messageId });
				
				// After deleting the message, the history row for this session is also deleted
				// once no messages are left in the session.
				Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId, null);
				
				if (cursor != null) {
					if (cursor.getCount() <= 0) {
						sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = " + sessionId);
					}
					cursor.close();
				}
			}

			return true;

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean removeChatBySession(long sessionId, boolean isAlsoRemoveFromHistoryTable) {

		try {

			// Messages are deleted before history. If the history delete throws, the messages are
			// already gone and false is returned.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId);

			if (true == isAlsoRemoveFromHistoryTable) {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = " + sessionId);
			}
			
			return true;

		}catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}
	public boolean removeChatByGroupIdFromChatTable(String groupId,boolean isAlsoRemoveFromHistoryTable) {

		try {

			// Rows are matched on unique_im_id, and delivery/display history rows for the same id
			// are removed too.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?",
					new Object[] { groupId });
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ?",
					new Object[] { groupId });

			return true;

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean removeChatByUri(String uri, boolean isAlsoRemoveFromHistoryTable) {

		Log.d(LOG_TAG, "Inside removeChatByUri:" + uri);

		try {

			// The uri is matched against unique_im_id, the same column used for group ids.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?",
					new Object[] { uri });
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ?",
					new Object[] { uri });

			return true;

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean cleanGroupChatHistoryByGroupId(String groupId) {
		try {
			
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?", new Object[] { groupId });
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ?", new Object[] { groupId });
			
			return true;

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean cleanFtHistoryByUniqueId(String uniqueId) {
		try {
			
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE unique_im_id = ?", new Object[] { uniqueId });
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}


	public boolean removeGroupChatByContribId(String contribId, boolean hasToRemoveFromHistoryTable) {

		try {

			// Under RabbitMQ, chats are removed by unique_im_id; otherwise they are removed
			// session by session. The helpers catch their own SQLiteException, so their failures
			// never reach the catch below.
			if (ApiUtils.isUsingRabbitMQ()) {
				removeChatByGroupIdFromChatTable(contribId,hasToRemoveFromHistoryTable);
				cleanFtHistoryByUniqueId(contribId);
			} else {
				ArrayList<Long> sessionIds = getSessionIdsByContribId(contribId);
				if (sessionIds != null) {

					int count = sessionIds.size();
					for (int i = 0; i < count; i++) {
						long sessionId = sessionIds.get(i);
						removeChatBySession(sessionId, hasToRemoveFromHistoryTable);
					}
				}
			}

			Log.d(LOG_TAG, "Inside removeGroupChatByContribId:" + contribId);

			// The group chat row itself goes only when history removal is requested, and only
			// after the messages are deleted.
			if (true == hasToRemoveFromHistoryTable) {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE"
						+ " contribution_id = ?", new Object[] { contribId });
			}
			return true;

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public ArrayList<String> getImUrisFromImTable(int limit) {

		try {

			Cursor cursor = null;

			// Most recently inserted rows first
			if (limit > 0) {
				cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT unique_im_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " ORDER BY  ROWID  DESC LIMIT " + limit, null);
			} else {
				cursor = sqLiteDatabase.rawQuery("SELECT DISTINCT unique_im_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " ORDER BY  ROWID  DESC", null);
			}

			if (cursor != null) {
				Log.i(LOG_TAG, "getImUrisFromImTable cursor count::" + cursor.getCount());
				if (cursor.getCount() > 0) {

					ArrayList<String> uris = new ArrayList<String>();

					cursor.moveToFirst();
					while (true) {

						Log.i(LOG_TAG, "getImUrisFromImTable cursor count::" + cursor.getCount());

						String uri = null;
						uri = cursor.getString(cursor.getColumnIndex("unique_im_id"));
						uris.add(uri);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
					cursor.close();
					return uris;
				}

				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public ArrayList<String> getImUrisFromMainTable(int limit) {

		try {

			Cursor cursor = null;

			// Latest ones first
			if (limit > 0) {
				cursor = sqLiteDatabase.rawQuery(
						"SELECT DISTINCT uri FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type = "
								+ HistoryType.IM_HISTORY.ordinal() + " OR history_type = " + HistoryType.FILE_TRANSFER.ordinal()
								+ " ORDER BY history_date DESC LIMIT " + limit, null);
			} else {
				cursor = sqLiteDatabase.rawQuery(
						"SELECT DISTINCT uri FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type = "
								+ HistoryType.IM_HISTORY.ordinal() + " OR history_type = " + HistoryType.FILE_TRANSFER.ordinal()
								+ " ORDER BY history_date DESC", null);

			}

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					ArrayList<String> uris = new ArrayList<String>();

					cursor.moveToFirst();
					while (true) {

						String uri = null;
						uri = cursor.getString(cursor.getColumnIndex("uri"));
						uris.add(uri);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
					cursor.close();
					return uris;
				}
				cursor.close();
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public void deleteFromHistoryBySerialNumber(long chatSNO) {

		// There is no catch here, so an SQLiteException reaches the caller, unlike the other
		// methods.
		sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE s_no = " + chatSNO);
	}

	public void deleteUri(String uri, int type, String time, String id, long sno) {
		Log.i(LOG_TAG, "we are in deleteUri method........");
		String delid = Integer.toString(type);
		try {
			// With a null id, rows match regardless of account_id.
			if (id != null) {

				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ? AND "
						+ "history_type = " + delid + " AND history_date = ? AND account_id = ?",
						new Object[] { uri, time, id });
			}else{
				Log.i(LOG_TAG, "we are in deleteUri method..In else case.....");
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ? AND "
						+ "history_type = " + delid + " AND history_date = ?", new Object[] { uri, time });
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

	}

	public int getChatUnreadCountByGroupId(String groupId) {

		Log.d(LOG_TAG, "Inside getChatUnreadCountByGroupId:" + groupId);

		int count = 0;

		try {

			// A row counts as unread when msg_typ is 0 and its status is not the DISPLAYED
			// ordinal. The same rule is used by all the unread queries below.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
					+ "unique_im_id = ? AND msg_typ = 0 AND "
					+ "status != " + DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(groupId) });

			if (cursor != null) {
				// COUNT(*) always yields exactly one row. count stays 0 only if the query throws.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	public int getChatUnreadCountByUri(String uri) {

		Log.d(LOG_TAG, "Inside getChatUnreadCountByUri:" + uri);

		int count = 0;

		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id"
					+ " = ? AND msg_typ = 0 AND status != "
					+ DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(uri) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
				
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	public int getChatCountByUri(String uri) {

		int count = 0;

		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id"
					+ " = ?", new String[] { String.valueOf(uri) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					count = cursor.getInt(0);
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

		return count;
	}

	public ArrayList<String> getUnreadChatMessagesByGroupId(String groupId) {
		// Always returns a list, empty when nothing is unread or the query fails, unlike the URI
		// lookups above, which return null.
		ArrayList<String> messages = new ArrayList<String>();
		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id"
					+ " = ? AND msg_typ = 0 AND status"
					+ " != " + DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(groupId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					while (true) {
						String msg;
						msg = cursor.getString(cursor.getColumnIndex("msg"));
						messages.add(msg);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return messages;

	}

	public Hashtable<String, String> getUnreadChatMessagesWithMsgIdByGroupId(String groupId) {
		Hashtable<String, String> unreadMsgMap = new Hashtable<String, String>();

		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT trans_id,msg"
					+ " FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?"
					+ " AND msg_typ = 0 AND status != "
					+ DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(groupId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					while (true) {
						String msg, id;
						msg = cursor.getString(cursor.getColumnIndex("msg"));
						id = cursor.getString(cursor.getColumnIndex("trans_id"));
						// Hashtable rejects null keys and values, so rows with a null trans_id or
						// msg are skipped. If a trans_id appears twice, the later row wins.
						if (id != null && msg != null) {
							unreadMsgMap.put(id, msg);
						}

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return unreadMsgMap;

	}

	public Hashtable<String, String> getUnreadChatMessagesWithMsgIdByUri(String uri) {
		Hashtable<String, String> unreadMsgMap = new Hashtable<String, String>();

		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT trans_id,msg"
					+ " FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id = ?"
					+ " AND msg_typ = 0 AND status != "
					+ DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(uri) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					while (true) {
						String msg, id;
						msg = cursor.getString(cursor.getColumnIndex("msg"));
						id = cursor.getString(cursor.getColumnIndex("trans_id"));
						if (id != null && msg != null) {
							unreadMsgMap.put(id, msg);
						}

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return unreadMsgMap;

	}

	public ArrayList<String> getUnreadChatMessagesByUri(String uri) {
		ArrayList<String> messages = new ArrayList<String>();

		try {

			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE unique_im_id"
					+ " = ? AND msg_typ = 0 AND status"
					+ " != " + DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(uri) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					while (true) {
						String msg;

						msg = cursor.getString(cursor.getColumnIndex("msg"));

						messages.add(msg);

						if (cursor.isLast()) {
							break;
						}

						cursor.moveToNext();
					}
				}
				cursor.close();
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return messages;

	}
}
