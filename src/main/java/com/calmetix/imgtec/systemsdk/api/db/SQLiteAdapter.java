package com.calmetix.imgtec.systemsdk.api.db;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;

/**
* SQLite database adapter.
*/
public class SQLiteAdapter
{

	public static final String LOG_TAG = "SQLiteAdapter";

	/**
	 * Column of the IMSI table; it defaults to the row's insert time.
	 */
	public static final String KEY_SIM_TIME = "sim_time";

	// database details
	public static final String MYDATABASE_NAME = "_MY_DATABASE_SAMPLE_EXAMPLE_HIST_IM_105.db";
	/**
	 * The call history table. Its s_no is an autoincrement key, so row numbers are never reused
	 * after deletion.
	 */
	public static final String MYDATABASE_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_HIST_105";
	public static final String MYDATABASE_IMSI_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105";
	public static final String MYDATABASE_CONTACT_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105";
	public static final String MYDATABASE_TABLE_GROUPCHAT = "_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105";
	public static final String MYDATABASE_TABLE_GROUPCHAT_BCONF = "_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105";
	public static final String MYDATABASE_BLOCKED_MUTE_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105";
	public static final String MYDATABASE_DELIVERY_DISPLAY_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105";
	public static final String MYDATABASE_TABLE_IM = "_MY_TABLE_SAMPLE_EXAMPLE5_IM_105";
	public static final String MYDATABASE_FLOW_AOR_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105";
	public static final String MYDATABASE_FLOW_CONTACTS_ID_TABLE = "_MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105";
	public static final String MYDATABASE_TABLE_FLOW_FT = "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105";
	public static final String MYDATABASE_TABLE_FLOW_USERS_PROFILE = "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105";
	public static final String MYDATABASE_TABLE_FLOW_LIVE_STREAM = "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105";
	public static final String MYDATABASE_TABLE_FLOW_LIVE_STREAM_COMMENTS = "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_COMMENTS_105";
	public static final String MYDATABASE_TABLE_FLOW_LIVE_STREAM_STATUS = "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105";
	public static final String MYDATABASE_TABLE_MESSAGING = "_MY_TABLE_SAMPLE_IMG1_MESSAGE";
	/**
	 * Passed to SQLiteHelper when opening. Raising it makes SQLiteOpenHelper run its upgrade path
	 * on existing databases.
	 */
	public static final int MYDATABASE_VERSION = 5;
	public static final String KEY_MSG_ID = "msgid";
	public static final String KEY_MSG_TYPE = "msg_type";
	public static final String KEY_READ = "msg_read";
	public static final String KEY_MSG = "msg";
	public static final String KEY_MSG_CALLER = "caller";
	public static final String KEY_MSG_SUB = "msg_subject";
	public static final String KEY_MSG_DATA = "msg_data";
	public static final String KEY_MSG_ATTACH = "attach";
	public static final String KEY_MSG_LIST_TYPE = "list_type";
	public static final String KEY_MSG_TYP = "msg_typ";
	public static final String KEY_TIME = "time";
	public static final String KEY_IM_ORDER_TIME = "im_order_time";

	public static final String KEY_SNO = "s_no";
	public static final String KEY_URI = "uri";
	public static final String KEY_DATE = "history_date";
	public static final String KEY_TYPE = "history_type";
	public static final String KEY_SUB_TYPE = "history_sub_type";
	public static final String KEY_ALLOW_FORWARD = "allowForward";
	public static final String KEY_ALLOW_DOWNLOAD = "allowDownload";
	public static final String KEY_TIME_STAMP = "timeStamp";
	public static final String KEY_LOCATION = "location";
	public static final String KEY_PHONE_NUMBER = "phoneNumber";
	public static final String KEY_RECORD_URL = "recordUrl";
	public static final String KEY_SELF_LIKE_STATUS = "selfLikeStatus";
	public static final String KEY_SELF_DISLIKE_STATUS = "selfDisLikeStatus";
	public static final String KEY_LIKE_COUNT = "likeCount";
	public static final String KEY_DIS_LIKE_COUNT = "dislikeCount";
	public static final String KEY_COMMENTS_LIST = "commentsList";
	public static final String KEY_STREAM_TITLE = "streamTitle";
	public static final String KEY_STREAM_URL = "streamUrl";
	public static final String KEY_STREAM_ID = "streamId";
	public static final String KEY_PARTICIPANT_URI = "participant_uri";
	public static final String KEY_PAT_URI = "blocked_pat_uri";
	public static final String KEY_IMSI_NO = "imsi_no";
	public static final String KEY_SETTINGS_DIRTY_FLAG = "settings_dirty_flag";
	public static final String KEY_HISTORY_DIRTY_FLAG = "history_dirty_flag";
	public static final String KEY_MUTE_VALUE = "mute_value";
	public static final String KEY_BLOCKED_VALUE = "blocked_value";
	public static final String KEY_TIME_IM = "im_time";
	public static final String KEY_URI_IM = "im_uri";
	public static final String KEY_IM_MSG_ID = "trans_id";
	public static final String KEY_UNIQUE_IM_ID = "unique_im_id";
	public static final String KEY_FILE_DURATION = "file_duration";
	public static final String KEY_FILE_SIZE = "file_size";
	public static final String KEY_GET_URL_FILE_PATH = "get_url_file_path";
	public static final String KEY_FILE_PATH = "file_path";
	public static final String KEY_CONTENT_TYPE = "file_content_type";
	public static final String KEY_FT_THUMB_NAIL = "ft_thumb_nail";
	public static final String KEY_THUMB_NAIL_FILE_PATH = "thumb_nail_file_path";
	public static final String KEY_SUB_SESSION_ID_IM = "im_sub_session_id";
	public static final String KEY_SUB_SESSION_TYPE_IN_OUT = "im_sub_session_type_inout";
	public static final String KEY_IM_MSG_SPAM = "im_msg_spam";
	public static final String KEY_SUB_SESSION_TYPE = "im_sub_session_type";
	public static final String KEY_FT_STATUS = "ft_status";
	public static final String KEY_GROUP_STATUS = "group_status";
	public static final String KEY_PROFILE_ID = "profile_id";
	public static final String KEY_PROFILE_STATUS_MSG = "profile_status_msg";
	public static final String KEY_PROFILE_DOB = "profile_dob";
	public static final String KEY_PROFILE_GENDER = "profile_gender";
	public static final String KEY_PROFILE_NAME = "profile_name";
	public static final String KEY_IM_TYPE = "im_type";
	public static final String KEY_GROUP_SESSION_ID = "group_session_id";
	public static final String KEY_GROUP_NAME = "group_name";
	public static final String KEY_CONF_URI = "conf_uri";
	public static final String KEY_CONTRIBUTION_ID = "contribution_id";
	public static final String KEY_IS_COORDINATOR = "is_coordinator";
	public static final String KEY_GROUP_SUBJECT = "subject";
	public static final String KEY_GROUP_TIME_IM = "group_im_time";
	public static final String KEY_CONTACT_URI = "contact_uri";
	public static final String KEY_CALL_DURATION = "history_call_duration";
	public static final String KEY_MSG_SYNC_STATUS = "msg_sync_status";
	public static final String KEY_ACCOUNT_ID = "acct_id";
	public static final String KEY_ACCOUNT_ID_IN_UH = "account_id";
	public static final String KEY_CONTACT_NAME = "contact_name";
	public static final String KEY_CONTACT_RCS_FLAG = "contact_rcs_flag";
	public static final String KEY_BLOCKED_MUTE_UNIQUE_URI = "blocked_uri";
	public static final String KEY_TIME_DELIVERY = "time_delivery";
	public static final String KEY_TIME_DISPLAY = "time_display";
	public static final String KEY_IM_REVOKED = "im_revoked";
	public static final String KEY_IM_MSG_EDIT = "im_msg_edit_status";
	public static final String KEY_FLOW_NUMBER = "flow_contact_number";
	public static final String KEY_FLOW_AOR = "flow_contact_aor";
	public static final String KEY_FLOW_CONTACT_ID = "flow_contact_id";
	public static final String KEY_FLOW_CONTACT_ID_VALUE = "flow_contact_id_value";
	public static final int MAX_NO_OF_SIMS = 3;

	/** The Constant KEY_IN_OUT_TYPE. */
	public static final String KEY_IN_OUT_TYPE = "in_out_type";

	/** The Constant KEY_DELIVERY_STATUS_IM. */
	public static final String KEY_DELIVERY_STATUS_IM = "status";

	/** The Constant KEY_DELIVERY_DISPLAY_STATUS. */
	public static final String KEY_DELIVERY_DISPLAY_STATUS = "im_delivery_display_status";

	/** The Constant KEY_SESSION_ID_IM. */
	public static final String KEY_SESSION_ID_IM = "session_id";
	/**
	 * This has the same column name as KEY_SESSION_ID_IM, so the two constants are
	 * interchangeable.
	 */
	public static final String KEY_SESSION_ID = "session_id";

	public final String PIC = null;

	/** The context. */
	private Context context;

	/** The sq lite helper. */
	private SQLiteHelper sqLiteHelper;

	/** The sq lite database. */
	private SQLiteDatabase sqLiteDatabase;

	/** The Constant SCRIPT_CREATE_DATABASE. */
	private static final String SCRIPT_CREATE_DATABASE = "create table if not exists "
			+ MYDATABASE_TABLE + " (account_id text, s_no integer primary key autoincrement, "
			+ "uri text, " + "history_call_duration text, " + "history_type integer, " + "ft_status integer, "
			+ "file_path text, " + "history_sub_type integer, ft_thumb_nail BLOB, "
			+ "history_date date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')), "
			+ "in_out_type integer, " + "session_id integer);";

	/**
	 * trans_id is the primary key, so inserting a second message with the same trans_id fails.
	 * unique_im_id carries no such constraint.
	 */
	private static final String SCRIPT_CREATE_DATABASE_IM = "create table if not exists "
			+ MYDATABASE_TABLE_IM + " (acct_id text, im_uri text, trans_id text PRIMARY KEY,"
			+ " unique_im_id text, msg text, msg_typ integer, im_type integer,"
			+ " status integer, im_time  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'))," +
			"im_sub_session_id integer, im_sub_session_type integer, im_msg_spam integer,"
			+ " im_sub_session_type_inout integer, msg_sync_status integer, session_id integer,"
			+ " im_msg_edit_status integer);";

	/**
	 * blocked_uri must be non-null but is not a key, so one uri can have several rows.
	 */
	private static final String SCRIPT_CREATE_BLOCKED_MUTE_TABLE = "create table if not exists "
			+ MYDATABASE_BLOCKED_MUTE_TABLE + " (blocked_uri text not null, blocked_pat_uri text,"
			+ " mute_value integer, blocked_value integer);";

	/**
	 * contact_uri is the primary key, so each contact uri appears at most once.
	 */
	private static final String SCRIPT_CREATE_CONTACT_TABLE = "create table if not exists "
			+ MYDATABASE_CONTACT_TABLE + " (contact_uri text PRIMARY KEY, contact_name text,"
			+ " contact_rcs_flag integer);";

	private static final String SCRIPT_CREATE_DATABASE_FLOW_FT = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_FT + " (trans_id text, unique_im_id text, file_duration text,"
			+ " file_size text, get_url_file_path text, thumb_nail_file_path text, file_path text,"
			+ " file_content_type text, ft_status integer );";

	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM + " (streamId text, unique_im_id text, file_duration text,"
			+ " file_size text, streamUrl text, thumb_nail_file_path text, streamTitle text,"
			+ " recordUrl text, timeStamp text, phoneNumber text, location text,"
			+ " allowForward integer, allowDownload integer );";

	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM_COMMENTS = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM_COMMENTS + " (streamId text, unique_im_id text,"
			+ " phoneNumber text, commentsList text );";

	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM_STATUS = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM_STATUS + " (streamId text, unique_im_id text,"
			+ " phoneNumber text, selfLikeStatus integer, selfDisLikeStatus integer,"
			+ " likeCount integer, dislikeCount integer );";

	private static final String SCRIPT_CREATE_DATABASE_FLOW_USERS_PROFILE = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_USERS_PROFILE + " (profile_id text, unique_im_id text,"
			+ " get_url_file_path text, thumb_nail_file_path text, file_path text,"
			+ " profile_status_msg text, profile_dob text, profile_gender text, profile_name text );";

	/**
	 * This table has no key, so one group_session_id can have many rows, for example one per
	 * participant_uri. The BCONF table below keeps one row per conf_uri.
	 */
	private static final String SCRIPT_CREATE_DATABASE_GROUP_CHAT = "create table if not exists "
			+ MYDATABASE_TABLE_GROUPCHAT + " (group_session_id integer, group_name text, conf_uri text,"
			+ " contribution_id text, group_status integer, is_coordinator integer,"
			+ " participant_uri text, subject text,"
			+ " group_im_time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));";

	/**
	 * conf_uri is the primary key here, unlike the group chat table, so a conference has at most
	 * one row.
	 */
	private static final String SCRIPT_CREATE_DATABASE_GROUP_CHAT_BCONF = "create table if not exists "
			+ MYDATABASE_TABLE_GROUPCHAT_BCONF + " (conf_uri text PRIMARY KEY, contribution_id text,"
			+ " group_status integer, is_coordinator integer, subject text); ";

	/**
	 * Both time columns default to the insert time, so a row has delivery and display times before
	 * any update sets them. The strftime format is local time with milliseconds, e.g. "YYYY-MM-DD
	 * HH:MM:SS.SSS". Because it is fixed-width text, sorting it as text also sorts it by time.
	 */
	private static final String SCRIPT_CREATE_DATABASE_IM_DELIVERY_DISPLAY = "create table if not exists "
			+ MYDATABASE_DELIVERY_DISPLAY_TABLE + " (im_uri text, trans_id text, unique_im_id text,"
			+ " im_delivery_display_status integer,"
			+ " time_delivery  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),"
			+ "time_display  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),"
			+ "im_revoked integer, im_msg_edit_status integer);";

	/**
	 * "if not exists" makes each script safe to rerun. It also means columns added to a script
	 * never reach a table that already exists.
	 */
	private static final String SCRIPT_CREATE_DATABASE_MESSAGING = "create table if not exists "
			+ MYDATABASE_TABLE_MESSAGING + " (msg_type integer, list_type integer, msg_read integer,"
			+ " msgid integer, caller text, msg_subject text, msg_data text, attach text,"
			+ " time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));";

	private static final String SCRIPT_CREATE_FLOW_AOR_TABLE = "create table if not exists "
			+ MYDATABASE_FLOW_AOR_TABLE + " (flow_contact_number text PRIMARY KEY, flow_contact_aor text );";

	/**
	 * In SQLite an integer PRIMARY KEY column aliases the rowid, so flow_contact_id is assigned
	 * automatically when omitted.
	 */
	private static final String SCRIPT_CREATE_FLOW_CONTACTS_ID_TABLE = "create table if not exists "
			+ MYDATABASE_FLOW_CONTACTS_ID_TABLE + " (flow_contact_id integer PRIMARY KEY,"
			+ " flow_contact_id_value integer );";

	/**
	 * sim_time uses current_timestamp, which is UTC with whole seconds. The other tables store
	 * local time with milliseconds, so the two formats do not compare directly.
	 */
	private static final String SCRIPT_CREATE_IMSI_TABLE = "create table if not exists "
			+ MYDATABASE_IMSI_TABLE + " (imsi_no text not null, settings_dirty_flag integer,"
			+ " history_dirty_flag integer, sim_time date default current_timestamp);";

	/**
	 * Instantiates a new SQLite adapter.
	 *
	 * @param context the context
	 */
	public SQLiteAdapter(Context context) {
		this.context = context;
		// The constructor only builds the helper and never opens a database, so sqLiteDatabase
		// stays null until openToRead() or openToWrite() succeeds. Every query method needs one of
		// those first; otherwise it throws a NullPointerException, which their SQLiteException
		// handlers do not catch.
		sqLiteHelper = new SQLiteHelper(this.context,
				MYDATABASE_NAME, null, MYDATABASE_VERSION);
	}

	/**
	 * This method opens the database.
	 *
	 * @return the SQLite adapter
	 * @throws SQLException the sQL exception
	 */
	public SQLiteAdapter openToRead() throws SQLException {
		// Each open call builds a new helper and replaces both sqLiteHelper and sqLiteDatabase, so
		// the adapter holds only the most recently opened database.
		sqLiteHelper = new SQLiteHelper(context,
				MYDATABASE_NAME, null, MYDATABASE_VERSION);
		try {
			sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		} catch (SQLiteException ex) {
			Log.i(LOG_TAG, "unable to open databsase for reading");
			// An open failure is logged and reported as null rather than thrown, so callers must
			// check the result before chaining calls on it.
			return null;
		}
		return this;
	}

	/**
	 * This method opens the database.
	 *
	 * @return the SQLite adapter
	 * @throws SQLException the sQL exception
	 */
	public SQLiteAdapter openToWrite() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context,
				MYDATABASE_NAME, null, MYDATABASE_VERSION);
		try {
			sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.i(LOG_TAG, "unable to open databsase for writing:"+ex);
			// As in openToRead(), failure yields null instead of an exception, so check the result
			// before use.
			return null;
		}
		return this;
	}

	/**
	 * Update Revoke Status Of Im Using Message Id.
	 *
	 * @param uniqueId the unique id
	 * @param messageId the message id
	 * @param uri the uri
	 * @param isRevoked the is revoked
	 * @return the int
	 */
	public int updateRevokeStatusOfIm(String uniqueId, String messageId, String uri, int isRevoked) {
		Log.d(LOG_TAG, "Inside updateRevokeStatusOfIm");

		try {
			// String.valueOf turns a null id into the text "null", so a null argument matches rows
			// whose id is literally "null", not rows holding SQL NULL.
			sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
					" SET " +
					KEY_IM_REVOKED + " = ?" +
					" WHERE " +
					KEY_IM_MSG_ID + " = ?" +
					" AND " +
					KEY_UNIQUE_IM_ID + " = ?",
					new Object[] { isRevoked, String.valueOf(messageId), String.valueOf(uniqueId) });
			// execSQL does not report affected rows, so 1 means only that the statement ran. It is
			// also returned when no row matched.
			return 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Edit Im Using Message Id.
	 *
	 * @param uniqueId the unique id
	 * @param messageId the message id
	 * @param uri the uri
	 * @param isEdited the is edited
	 * @return the int
	 */
	public int updateEditStatusOfIm(String uniqueId, String messageId, String uri, int isEdited) {
		Log.d(LOG_TAG, "Inside updateEditStatusOfIm");

		try {
			sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
					" SET " +
					KEY_IM_MSG_EDIT + " = ?" +
					" WHERE " +
					KEY_IM_MSG_ID + " = ?" +
					" AND " +
					KEY_UNIQUE_IM_ID + " = ?",
					new Object[] { isEdited, String.valueOf(messageId), String.valueOf(uniqueId) });
			return 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Update delivery status of im.
	 *
	 * @param uniqueId the unique id
	 * @param messageId the message id
	 * @param uri the uri
	 * @param status the status
	 * @param time the time
	 * @param isOnlyTimeSet the is only time set
	 * @return the int
	 */
	public int updateDeliveryStatusOfIm(String uniqueId, String messageId, String uri,
			int status, String time, boolean isOnlyTimeSet) {
		Log.d(LOG_TAG, "Inside updateDeliveryStatusOfIm");

		try {
			// A null time updates only the status and ignores isOnlyTimeSet. A non-null time with
			// isOnlyTimeSet updates only time_delivery. Otherwise status and time are written
			// together.
			if (time != null) {
				if (isOnlyTimeSet) {
					sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
							" SET " +
							KEY_TIME_DELIVERY + " = ?" +
							" WHERE " +
							KEY_IM_MSG_ID + " = ?" +
							" AND " +
							KEY_URI_IM + " = ?" +
							" AND " +
							KEY_UNIQUE_IM_ID + " = ?",
							new Object[] { time, String.valueOf(messageId), String.valueOf(uri),
									String.valueOf(uniqueId) });
				} else {
					// The delivery table has no key, so every row sharing this trans_id, im_uri
					// and unique_im_id gets the same status and time.
					sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
							" SET " +
							KEY_DELIVERY_DISPLAY_STATUS + " = ? , " +
							KEY_TIME_DELIVERY + " = ?" +
							" WHERE " +
							KEY_IM_MSG_ID + " = ?" +
							" AND " +
							KEY_URI_IM + " = ?" +
							" AND " +
							KEY_UNIQUE_IM_ID + " = ?",
							new Object[] { status, time, String.valueOf(messageId), String.valueOf(uri),
									String.valueOf(uniqueId) });
				}
			} else {
				sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
						" SET " +
						KEY_DELIVERY_DISPLAY_STATUS + " = ?" +
						" WHERE " +
						KEY_IM_MSG_ID + " = ?" +
						" AND " +
						KEY_URI_IM + " = ?" +
						" AND " +
						KEY_UNIQUE_IM_ID + " = ?",
						new Object[] { status, String.valueOf(messageId), String.valueOf(uri),
								String.valueOf(uniqueId) });
			}
			// This is 1 even when zero rows matched, as with every execSQL-based update here.
			return 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Update Im time of already present column using message id time.
	 *
	 * @param messageId the message id
	 * @param time the time
	 * @return the int
	 */
	public int updateImHistoryTimeUsingMsgId(String messageId, String time) {
		Log.d(LOG_TAG, "Inside updateImHistoryTimeUsingMsgId");

		// A null messageId returns -1 without touching the database, so -1 can mean either no id
		// or an SQL error.
		if (messageId != null) {
			try {
				// String.valueOf(time) stores the text "null" for a null time, not SQL NULL.
				sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_TABLE_IM +
						" SET " +
						KEY_TIME_IM + " = ?" +
						" WHERE " +
						KEY_IM_MSG_ID + " = ?",
						new Object[] { String.valueOf(time), messageId });
			// trans_id is the IM table's primary key, so at most one row is changed. 1 is still
			// returned when none matched.
			return 1;
			} catch (SQLiteException ex) {
				ex.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Update display status of im.
	 *
	 * @param uniqueId the unique id
	 * @param messageId the message id
	 * @param uri the uri
	 * @param status the status
	 * @param time the time
	 * @param isOnlyTimeSet the is only time set
	 * @return the int
	 */
	public int updateDisPlayStatusOfIm(String uniqueId, String messageId, String uri, int status,
			String time, boolean isOnlyTimeSet) {
		Log.d(LOG_TAG, "Inside updateDisPlayStatusOfIm");

		try {
			// The branches work as in updateDeliveryStatusOfIm but write time_display. Both
			// methods share im_delivery_display_status, so whichever runs last sets the stored
			// status.
			if (time != null) {
				if (isOnlyTimeSet) {
					sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
							" SET " +
							KEY_TIME_DISPLAY + " = ?" +
							" WHERE " +
							KEY_IM_MSG_ID + " = ?" +
							" AND " +
							KEY_URI_IM + " = ?" +
							" AND " +
							KEY_UNIQUE_IM_ID + " = ?",
							new Object[] { time, String.valueOf(messageId), String.valueOf(uri),
									String.valueOf(uniqueId) });
				} else {
					sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
							" SET " +
							KEY_DELIVERY_DISPLAY_STATUS + " = ? , " +
							KEY_TIME_DISPLAY + " = ?" +
							" WHERE " +
							KEY_IM_MSG_ID + " = ?" +
							" AND " +
							KEY_URI_IM + " = ?" +
							" AND " +
							KEY_UNIQUE_IM_ID + " = ?",
							new Object[] { status, time, String.valueOf(messageId), String.valueOf(uri),
									String.valueOf(uniqueId) });
				}
			} else {
				sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
						" SET " +
						KEY_DELIVERY_DISPLAY_STATUS + " = ?" +
						" WHERE " +
						KEY_IM_MSG_ID + " = ?" +
						" AND " +
						KEY_URI_IM + " = ?" +
						" AND " +
						KEY_UNIQUE_IM_ID + " = ?",
						new Object[] { status, String.valueOf(messageId), String.valueOf(uri),
								String.valueOf(uniqueId) });
			}
			return 1;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return -1;
	}

	/**
	 * Gets the message type with message id and unique id.
	 *
	 * @param uniqueId the unique id
	 * @param messageId the message id
	 * @return the message type with message id and unique id
	 */
	public MessageType getMessageTypeWithMessageIdAndUniqueId(String uniqueId, String messageId) {
		MessageType msgType = null;
		try {
			// trans_id is unique in the IM table, so at most one row comes back and moveToFirst
			// reads it.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + KEY_MSG_TYP +
					" FROM " + MYDATABASE_TABLE_IM +
					" WHERE " + KEY_UNIQUE_IM_ID + " = ?" +
					" AND " + KEY_IM_MSG_ID + " = ?",
					new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// msg_typ 0 maps to IN and 1 maps to OUT. Any other value, no matching row, or an
				// SQL error all give null, so callers cannot tell these cases apart.
				switch (cursor.getInt(cursor.getColumnIndex(KEY_MSG_TYP))) {

				case 0:
					msgType = MessageType.IN;
					break;

				case 1:
					msgType = MessageType.OUT;
					break;

				default:
					break;
				}
				cursor.close();
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
		return msgType;
	}

}
