package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * SQLiteAdapter Class This will do the access to sqlite table in sdk
 * 
 */

public class SQLiteAdapter {

	public static final String LOG_TAG;

	private SQLiteDatabase sqLiteDatabase;

	public boolean addGroupBconfInfo(String groupId, String confUri, String subject, int groupStatus, int isCoordinator) {

		Log.d(LOG_TAG, "Inside addGroupBconfInfo");
		ContentValues contentValues = new ContentValues();
		contentValues.put("contribution_id", groupId);
		contentValues.put("conf_uri", confUri);
		contentValues.put("subject", subject);
		contentValues.put("group_status", groupStatus);
		contentValues.put("is_coordinator", isCoordinator);
		// insert reports failure as -1 rather than throwing, so this maps it to false.
		return (-1 != sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105", null, contentValues));

	}

	public boolean updateGroupBconfStatus(String confUri, int groupStatus) {

		Log.d(LOG_TAG, "Inside updateGroupBconfStatus");
		ContentValues contentValues = new ContentValues();
		contentValues.put("group_status", groupStatus);

		// String.valueOf turns a null URI into the text "null", so a null argument matches no NULL
		// column. Returns true only if at least one row changed.
		return (sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105", contentValues, "conf_uri= ?",
				new String[] { String.valueOf(confUri) }) > 0);
	}

	public boolean deleteConfRowWithGroupIdAndConfNumber(String groupId, String conferenceURI) {
		try {
			// execSQL gives no row count, so this returns true even when no row matched; false
			// only on SQLiteException.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ? AND contribution_id= ?",
					new Object[] { String.valueOf(conferenceURI), String.valueOf(groupId) });
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Return Group Name of {@link GroupInfo} Class
	 */
	public String getGroupNameFromSessionId(long sessionId) {

		// Only the first matching row is read; null when the session has no rows.
		String query = "SELECT group_name FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = " + sessionId;
		Cursor cursor = sqLiteDatabase.rawQuery(query, null);
		if (null != cursor && 0 < cursor.getCount()) {
			cursor.moveToFirst();
			String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
			cursor.close();
			return groupName;
		} else {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Update Group Info (like group name, group status, conf uri, contribution id etc.) of the rows with the old contribution id.
	 * 
	 * @param confUri
	 *            new conference Uri
	 * @param contributionId
	 *            new conference contribution Id
	 * @param oldContributionId
	 *            old conference contribution Id
	 */

	public boolean updateGroupInfo(String contributionId, String participantUri, String confUri, String groupName, int status, String subject,
			boolean isCoordinator, String oldContributionId) {
		Log.d(LOG_TAG, "Inside updateGroupInfo");
		ContentValues contentValues = new ContentValues();
		contentValues.put("contribution_id", contributionId);
		contentValues.put("group_name", groupName);
		contentValues.put("participant_uri", participantUri);
		contentValues.put("conf_uri", confUri);
		contentValues.put("subject", subject);
		contentValues.put("group_status", status);
		if (isCoordinator)
			contentValues.put("is_coordinator", 1);
		else
			contentValues.put("is_coordinator", 0);
		// Rewrites every row that carries the old contribution id, including the id itself, so
		// later lookups must use contributionId.
		return (sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", contentValues, "contribution_id= ?",
				new String[] { String.valueOf(oldContributionId) }) > 0);
	}

	/**
	 * Function updates the admin status of participant, is_coordinator means whether the participant is admin or not.
	 */

	public boolean updateGroupChatPaticipantAdminStatusWithGroupId(String groupId, String partiUri, int isCoord) {

		Log.d(LOG_TAG, "Inside updateGroupChatPaticipantAdminStatusWithGroupId");
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_coordinator", isCoord);
		return (sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", contentValues,
				"participant_uri = ? AND contribution_id= ?", new String[] { String.valueOf(partiUri), String.valueOf(groupId) }) > 0);
	}

	/**
	 * Add Groupchat participant of the contact uri along with group status, conf uri, group name, contribution id etc. to database.
	 */

	public boolean addGroupChatParicipantWithGroupId(String groupId, String partiUri, String confUri, String groupName, int groupStatus, String subject,
			String confNumber, int isCoordinator) {

		Log.d(LOG_TAG, "Inside addGroupChatParicipantWithGroupId");
		ContentValues contentValues = new ContentValues();
		Calendar cCalendar = Calendar.getInstance();
		Log.i(LOG_TAG, "Current time => " + cCalendar.getTime());
		// group_im_time is stored as this text, and the lookups below order rows by comparing it
		// as a string.
		SimpleDateFormat dfDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String formattedDate;
		try {
			formattedDate = dfDateFormat.format(cCalendar.getTime());
		} catch (Exception ex) {
			return false;
		}
		contentValues.put("contribution_id", groupId);
		contentValues.put("group_name", groupName);
		contentValues.put("participant_uri", partiUri);
		contentValues.put("conf_uri", confUri);
		contentValues.put("subject", subject);
		contentValues.put("group_status", groupStatus);
		contentValues.put("group_im_time", formattedDate);
		contentValues.put("is_coordinator", isCoordinator);
		return (-1 != sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", null, contentValues));
	}

	public boolean addGroupChatParicipant(long groupSessionId, String partiUri, String confUri, String groupName, int groupStatus, String subject,
			String confNumber, boolean isCoord) {

		ContentValues contentValues = new ContentValues();
		Calendar cCalendar = Calendar.getInstance();
		Log.i(LOG_TAG, "Current time => " + cCalendar.getTime());
		SimpleDateFormat dfDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String formattedDate;
		try {
			formattedDate = dfDateFormat.format(cCalendar.getTime());
		} catch (Exception ex) {
			return false;
		}
		contentValues.put("group_session_id", groupSessionId);
		contentValues.put("group_name", groupName);
		contentValues.put("participant_uri", partiUri);
		contentValues.put("conf_uri", confUri);
		// In this variant confNumber, not a group id, fills contribution_id, and the row is also
		// tied to groupSessionId.
		contentValues.put("contribution_id", confNumber);
		contentValues.put("subject", subject);
		contentValues.put("group_status", groupStatus);
		contentValues.put("group_im_time", formattedDate);
		if (isCoord)
			contentValues.put("is_coordinator", 1);
		else
			contentValues.put("is_coordinator", 0);
		return (-1 != sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", null, contentValues));

	}

	public boolean removeParticipantFromGroupChatWithGroupId(String groupId, String partiuri) {
		try {
			// Returns true even if no row matched; false only when SQLite throws.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE participant_uri = ? AND contribution_id= ?",
					new Object[] { String.valueOf(partiuri), String.valueOf(groupId) });
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean removeParticipantFromGroupChat(long groupSessionId, String partiuri) {
		try {
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE participant_uri = ? AND group_session_id= " + groupSessionId,
					new Object[] { String.valueOf(partiuri) });
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Hands back the open cursor, which the caller must close. Returns null when no row matches or
	 * on error.
	 */
	public Cursor getContactsFromGroupChat(long groupSessionId) {
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = " + groupSessionId;
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					return cursor;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Returns a {@link GroupInfo} object */
	public GroupInfo getGroupChatDetails(long groupSessionId) {
		// Several rows share a session id, one per participant; this takes only the one with the
		// greatest group_im_time text.
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = " + groupSessionId
				+ " ORDER BY group_im_time DESC LIMIT  1";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);
			if (null != cursor && 0 < cursor.getCount()) {
				GroupInfo groupChatDetails = new GroupInfo();
				cursor.moveToFirst();
				groupChatDetails.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
				groupChatDetails.subject = cursor.getString(cursor.getColumnIndex("subject"));
				int status = cursor.getInt(cursor.getColumnIndex("group_status"));
				// group_status holds a SessionStatus ordinal, so reordering the enum changes the
				// meaning of stored rows. A value outside the enum's range throws
				// ArrayIndexOutOfBoundsException, which the SQLiteException handler does not
				// catch.
				groupChatDetails.status = SessionStatus.values()[status];
				groupChatDetails.confUri = cursor.getString(cursor.getColumnIndex("conf_uri"));
				groupChatDetails.contribId = cursor.getString(cursor.getColumnIndex("contribution_id"));
				// Any stored value other than 1 reads as not coordinator.
				if (1 == cursor.getInt(cursor.getColumnIndex("is_coordinator"))) {
					groupChatDetails.isCoordinator = true;
				} else {
					groupChatDetails.isCoordinator = false;
				}

				cursor.close();
				return groupChatDetails;
			} else {
				if (null != cursor) {
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Returns a {@link GroupInfo} object. */
	public GroupInfo getGroupChatDetailsByConfUri(String confUri) {
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE conf_uri = ?  ORDER BY group_im_time DESC LIMIT 1";

		try {

			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(confUri) });
			if (null != cursor && 0 < cursor.getCount()) {
				GroupInfo groupChatDetails = new GroupInfo();
				cursor.moveToFirst();
				groupChatDetails.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
				groupChatDetails.subject = cursor.getString(cursor.getColumnIndex("subject"));
				int status = cursor.getInt(cursor.getColumnIndex("group_status"));
				groupChatDetails.status = SessionStatus.values()[status];
				groupChatDetails.confUri = cursor.getString(cursor.getColumnIndex("conf_uri"));
				groupChatDetails.contribId = cursor.getString(cursor.getColumnIndex("contribution_id"));
				if (1 == cursor.getInt(cursor.getColumnIndex("is_coordinator"))) {
					groupChatDetails.isCoordinator = true;
				} else {
					groupChatDetails.isCoordinator = false;
				}
				cursor.close();
				return groupChatDetails;
			} else {
				if (null != cursor) {
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	ArrayList<Long> getSessionIdsByContribId(String contribId) {

		String query = "SELECT DISTINCT group_session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";

		ArrayList<Long> arrayList = null;
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor && 0 < cursor.getCount()) {
				arrayList = new ArrayList<Long>();
				cursor.moveToFirst();
				// Safe to start without a bounds check because the count was checked above; isLast
				// ends the loop after the final row.
				while (true) {
					long sessionId = cursor.getLong(cursor.getColumnIndex("group_session_id"));
					// A stored -1 marks a row with no session and is skipped. That can leave the
					// list empty, while no rows or an error give null.
					if (-1 != sessionId) {
						arrayList.add(sessionId);
					}

					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				if (null != cursor) {
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
		return arrayList;
	}

	/** Returns a ArrayList of GroupInfo object */
	public ArrayList<GroupInfo> getAllGroupsInfo() {
		ArrayList<GroupInfo> groupChatAllDetails = null;
		// LIMIT 1 keeps this list to at most one entry. It stays null when the table is empty or
		// the query fails.
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 ORDER BY group_im_time DESC LIMIT 1";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					groupChatAllDetails = new ArrayList<GroupInfo>();
					cursor.moveToFirst();
					while (true) {

						GroupInfo groupChatDetails = new GroupInfo();
						groupChatDetails.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
						groupChatDetails.subject = cursor.getString(cursor.getColumnIndex("subject"));
						int status = cursor.getInt(cursor.getColumnIndex("group_status"));
						groupChatDetails.status = SessionStatus.values()[status];
						groupChatDetails.contribId = cursor.getString(cursor.getColumnIndex("contribution_id"));
						if (1 == cursor.getInt(cursor.getColumnIndex("is_coordinator"))) {
							groupChatDetails.isCoordinator = true;
						} else {
							groupChatDetails.isCoordinator = false;
						}
						groupChatAllDetails.add(groupChatDetails);
						if (cursor.isLast()) {
							break;
						}
						cursor.moveToNext();
					}

				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return groupChatAllDetails;
	}

	/**
	 * Returns GroupInfo of specific Contribution.
	 */

	public GroupInfo getGroupChatDetailsByContribId(String contribId) {
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?  ORDER BY group_im_time DESC LIMIT 1";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor && 0 < cursor.getCount()) {
				GroupInfo groupChatDetails = new GroupInfo();
				cursor.moveToFirst();
				groupChatDetails.groupName = cursor.getString(cursor.getColumnIndex("group_name"));
				groupChatDetails.subject = cursor.getString(cursor.getColumnIndex("subject"));
				int status = cursor.getInt(cursor.getColumnIndex("group_status"));
				groupChatDetails.status = SessionStatus.values()[status];
				groupChatDetails.confUri = cursor.getString(cursor.getColumnIndex("conf_uri"));
				groupChatDetails.contribId = cursor.getString(cursor.getColumnIndex("contribution_id"));
				if (1 == cursor.getInt(cursor.getColumnIndex("is_coordinator"))) {
					groupChatDetails.isCoordinator = true;
				} else {
					groupChatDetails.isCoordinator = false;
				}
				cursor.close();
				return groupChatDetails;
			} else {
				if (null != cursor) {
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Returns Cursor to get Group Chat Contacts Detail. */
	public Cursor getContactsFromGroupChatWithGroupId(String contribId) {
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					return cursor;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	ArrayList<GroupMemberList> getParticipantsByContribId(String contribId) {

		String query = "SELECT participant_uri,is_coordinator FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					ArrayList<GroupMemberList> partiList = new ArrayList<GroupMemberList>();
					cursor.moveToFirst();
					while (true) {
						String participant = cursor.getString(cursor.getColumnIndex("participant_uri"));
						// Rows with a null or blank participant URI are skipped, so an empty list
						// can come back even though rows matched.
						if (null != participant && participant.trim().length() > 0) {
							GroupMemberList list = new GroupMemberList();
							list.groupMember = participant;
							list.isCordinator = cursor.getInt(cursor.getColumnIndex("is_coordinator"));
							partiList.add(list);
						}
						if (cursor.isLast()) {
							break;
						}
						cursor.moveToNext();
					}
					cursor.close();
					return partiList;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Returns the delivery/display records of a message that have the given status. */
	ArrayList<MessageInfoStatus> getReadParticipantsByContribId(String messageId, String sessionId, int isDisplayed) {

		// Unlike the other lookups, this returns an empty list, never null, when nothing matches
		// or the query fails.
		ArrayList<MessageInfoStatus> partiStatusList = new ArrayList<MessageInfoStatus>();
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id= ? AND im_delivery_display_status = "
				+ isDisplayed;

		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(messageId), String.valueOf(sessionId) });
			if (null != cursor && 0 < cursor.getCount()) {
				cursor.moveToFirst();
				while (true) {
					MessageInfoStatus partiStatus = new MessageInfoStatus();
					partiStatus.deliveryTime = cursor.getString(cursor.getColumnIndex("time_delivery"));
					partiStatus.displayTime = cursor.getString(cursor.getColumnIndex("time_display"));
					partiStatus.patUri = cursor.getString(cursor.getColumnIndex("im_uri"));
					partiStatus.uniqueImId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
					partiStatus.messageId = cursor.getString(cursor.getColumnIndex("trans_id"));
					partiStatusList.add(partiStatus);
					if (cursor.isLast()) {
						break;
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return partiStatusList;
	}

	/** Returns the first default group name ("GroupChat" plus a number) not used yet. */
	String getNextDefaultGroupName() {
		ArrayList<String> groupNameList = null;
		// SQLite LIKE ignores ASCII case, so "groupchat7" is fetched too. The equals test below is
		// case-sensitive, though, so such a name never blocks "GroupChat7".
		String query = "SELECT DISTINCT group_name FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_name LIKE 'GroupChat%'";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					groupNameList = new ArrayList<String>();
					cursor.moveToFirst();
					while (true) {
						String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
						if (null != groupName) {
							groupNameList.add(groupName);
						}
						if (cursor.isLast()) {
							break;
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		if (null != groupNameList) {
			int listSize = groupNameList.size();
			if (0 < listSize) {
				// Picks the lowest free number: with GroupChat1, GroupChat2 and GroupChat4 stored,
				// this returns GroupChat3. If 1 to 999 are all taken, the loop ends and GroupChat1
				// is returned.
				for (int i = 1; i <= 999; i++) {
					String defaultName = "GroupChat" + i;
					boolean matchFlag = false;
					for (int j = 0; j < listSize; j++) {
						String groupName = groupNameList.get(j);
						if (null != groupName && groupName.equals(defaultName)) {
							matchFlag = true;
							break;
						}
					}
					if (!matchFlag) {
						return defaultName;
					}
				}
			}
		}
		// Also reached when the table has no GroupChat names or the query failed.
		return "GroupChat1";
	}

	/**
	 * Returns the distinct participant URIs of a group session.
	 */
	ArrayList<String> getParticipantsBySessionId(long sessionId) {

		String query = "SELECT DISTINCT participant_uri FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = " + sessionId;
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					ArrayList<String> arrayList = new ArrayList<String>();
					cursor.moveToFirst();
					while (true) {
						String partiUri = cursor.getString(cursor.getColumnIndex("participant_uri"));
						if (null != partiUri) {
							arrayList.add(partiUri);
						}
						if (cursor.isLast()) {
							break;
						}
						cursor.moveToNext();
					}
					cursor.close();
					return arrayList;
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Updates name, subject, conference URI, coordinator flag and status of a group, then replaces its contribution id. */
	public boolean setGroupInfoByContribId(String contribId, String groupName, String subject, SessionStatus sessionStatus, String confUri,
			String newContribId, boolean isCoordinator) {
		// The updates run one by one with no transaction, so an exception partway through leaves
		// the earlier ones applied while the method still returns false.
		try {

			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_name = ? WHERE contribution_id = ?",
					new Object[] { String.valueOf(groupName), String.valueOf(contribId) });
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET subject = ? WHERE contribution_id = ?",
					new Object[] { String.valueOf(subject), String.valueOf(contribId) });
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET conf_uri = ? WHERE contribution_id = ?",
					new Object[] { String.valueOf(confUri), String.valueOf(contribId) });
			if (isCoordinator) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET is_coordinator = 1 WHERE contribution_id = ?",
						new Object[] { String.valueOf(contribId) });
			} else {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET is_coordinator = 0 WHERE contribution_id = ?",
						new Object[] { String.valueOf(contribId) });
			}
			// Only CLOSED, CONNECTED, LEFT_SELF and GC_NO_NW change group_status; any other status
			// leaves the stored value as it was. The column holds the enum ordinal.
			if (SessionStatus.SESS_STAT_CLOSED == sessionStatus) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = "
						+ SessionStatus.SESS_STAT_CLOSED.ordinal() + " WHERE contribution_id = ?", new Object[] { String.valueOf(contribId) });
			} else if (SessionStatus.SESS_STAT_CONNECTED == sessionStatus) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = "
						+ SessionStatus.SESS_STAT_CONNECTED.ordinal() + " WHERE contribution_id = ?", new Object[] { String.valueOf(contribId) });
			} else if (SessionStatus.SESS_STAT_CONNECTED == sessionStatus) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = "
						+ SessionStatus.SESS_STAT_STARTED.ordinal() + " WHERE contribution_id = ?", new Object[] { String.valueOf(contribId) });
			} else if (SessionStatus.SESS_STAT_LEFT_SELF == sessionStatus) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = "
						+ SessionStatus.SESS_STAT_LEFT_SELF.ordinal() + " WHERE contribution_id = ?", new Object[] { String.valueOf(contribId) });
			} else if (SessionStatus.SESS_STAT_GC_NO_NW == sessionStatus) {
				sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = "
						+ SessionStatus.SESS_STAT_GC_NO_NW.ordinal() + " WHERE contribution_id = ?", new Object[] { String.valueOf(contribId) });
			}
			// This rename must stay last: every update above selects rows by the old contribution
			// id, so running it earlier would make the later updates match nothing.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET contribution_id = ? WHERE contribution_id = ?",
					new Object[] { String.valueOf(newContribId), String.valueOf(contribId) });

		} catch (Exception e) {
			Log.i(LOG_TAG, "unable update group chat table in setGroupInfoByContribId");
			return false;
		}

		return true;
	}

	/** Updates the group chat status of a group session. */
	public void updateGroupChatSessionStaus(long sessionId, int groupStatus) {
		try {
			// Failures are only printed; the caller gets no result either way.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = " + groupStatus
					+ " WHERE group_session_id = " + sessionId);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
}
