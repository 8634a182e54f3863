/*
 * Stores and reads the SDK's chat, group chat, file transfer, call history, SIM, contact, live
 * stream and profile records in one SQLite database file. The inner SQLiteHelper creates sixteen
 * tables the first time the file is opened. Callers build the adapter, call openToWrite or
 * openToRead to fill the shared sqLiteDatabase handle, run any number of the query and update
 * methods on it, and call close at the end. Most methods bind text values with ? placeholders,
 * splice numeric values straight into the SQL text, and turn stored integer codes back into enums
 * by using them as an index into the enum's values(). Some methods are built on others: addIMSI
 * relies on isInDb, getNoOfIMSIsINDB and deleteAll, and removeGroupChatByContribId relies on
 * getSessionIdsByContribId and removeChatBySession.
 */
package com.calmetix.imgtec.systemsdk.api.db;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;
import android.content.ContentValues;
import java.util.ArrayList;
import java.util.Hashtable;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.net.Uri;
import android.database.sqlite.SQLiteOpenHelper;

/**
* SQLite database adapter.
*
* Database queries and updates for message delivery, display and edit status, and for
* live stream records, their comments and their like counts.
*
* Data access for the profile, file-transfer, IM, contact-id and AOR tables through
* sqLiteDatabase. Most methods catch SQLiteException, print it, and report failure as -1, false,
* null or 0 rather than throwing.
*
* Database helpers for flow contacts and AORs, messages, call history,
* contacts, SIM records and group chat data.
*
* SQLiteAdapter Class This will do the access to sqlite table in sdk
*
* Reads and writes chat, group chat, file transfer and history rows on one SQLiteDatabase. Most
* methods catch SQLiteException, print it, and return a fallback: -1, 0, false or null.
*
* SQLite adapter: queries that read, count, delete and update chat history,
* mute and block records, and file transfer thumbnails.
*
* Query and update helpers over one SQLiteDatabase covering history rows, IM message rows and
* stored messages. Every method catches only SQLiteException, prints the stack trace, and then
* returns null, false or nothing. List methods return null rather than an empty list when nothing
* matches. Cursor methods hand the open cursor to the caller, who must close it.
*/
public class SQLiteAdapter
{

	public static final String LOG_TAG = "SQLiteAdapter";

	public static final String KEY_SIM_TIME = "sim_time";

	// database details
	public static final String MYDATABASE_NAME = "_MY_DATABASE_SAMPLE_EXAMPLE_HIST_IM_105.db";
	/**
	 * The table name constants are used only by the create scripts and by the delivery, display,
	 * revoke and edit updates near the top. Almost every other query writes the table name as a
	 * literal string, so renaming a table here alone leaves those statements pointing at the old
	 * name.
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
	 * This version is passed to SQLiteHelper. When it is higher than the version stored in an
	 * existing file, the platform calls onUpgrade, and onUpgrade only adds the group chat BCONF
	 * table. Columns added to other tables would not reach databases that already exist.
	 */
	public static final int MYDATABASE_VERSION = 5;
	/**
	 * The KEY_MSG_* names and KEY_READ, KEY_TIME and the list and attach keys match the columns of
	 * the messaging table that insertMessage, updateDraftMsg and the message cursor methods read
	 * and write.
	 */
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

	/**
	 * These keys name columns of the history table, whose s_no autoincrement key is the serial
	 * number deleteFromHistoryBySerialNumber deletes by, and of the live stream tables: timeStamp,
	 * location, phoneNumber, recordUrl, the like and dislike fields, commentsList, streamTitle,
	 * streamUrl and streamId.
	 */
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
	/**
	 * Maps to trans_id. That column is the message id in the IM and delivery/display tables and
	 * the file id in the file transfer table, so the FT update methods filter on the same column
	 * name that chat methods use for messages.
	 */
	public static final String KEY_IM_MSG_ID = "trans_id";
	/**
	 * Maps to unique_im_id. Most IM, delivery/display, file transfer, live stream and profile
	 * queries filter on it, using a group id or a uri passed in by the caller.
	 */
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
	/**
	 * This is the same count of three that addIMSI compares against getNoOfIMSIsINDB before it
	 * reuses the oldest SIM entry for a new IMSI.
	 */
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
	 * Both KEY_SESSION_ID_IM and this key hold the text session_id. The history table and the IM
	 * table both have a session_id column, so the same key works for either table.
	 */
	public static final String KEY_SESSION_ID = "session_id";

	public final String PIC = null;

	/** The context. */
	private Context context;

	/** The sq lite helper. */
	private SQLiteHelper sqLiteHelper;

	/**
	 * The sq lite database.
	 *
	 * Every method goes through this handle. If it is null, the resulting NullPointerException is
	 * not caught by the SQLiteException handlers below.
	 */
	private SQLiteDatabase sqLiteDatabase;

	/** The Constant SCRIPT_CREATE_DATABASE. */
	private static final String SCRIPT_CREATE_DATABASE = "create table if not exists "
			+ MYDATABASE_TABLE + " (account_id text, s_no integer primary key autoincrement, "
			+ "uri text, " + "history_call_duration text, " + "history_type integer, " + "ft_status integer, "
			+ "file_path text, " + "history_sub_type integer, ft_thumb_nail BLOB, "
			+ "history_date date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')), "
			+ "in_out_type integer, " + "session_id integer);";

	/**
	 * trans_id is the primary key of the IM table. A second insertIm with a message id that is
	 * already stored fails inside SQLiteDatabase.insert, which then returns -1 and adds no row.
	 * im_time falls back to the local time with milliseconds when no time is given.
	 */
	private static final String SCRIPT_CREATE_DATABASE_IM = "create table if not exists "
			+ MYDATABASE_TABLE_IM + " (acct_id text, im_uri text, trans_id text PRIMARY KEY,"
			+ " unique_im_id text, msg text, msg_typ integer, im_type integer,"
			+ " status integer, im_time  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'))," +
			"im_sub_session_id integer, im_sub_session_type integer, im_msg_spam integer,"
			+ " im_sub_session_type_inout integer, msg_sync_status integer, session_id integer,"
			+ " im_msg_edit_status integer);";

	/**
	 * The blocked/mute table has no key. addMuteValueByContactUri and addBlockedValueByContactUri
	 * look up the uri first and update the existing row, so that a uri normally has only one row.
	 */
	private static final String SCRIPT_CREATE_BLOCKED_MUTE_TABLE = "create table if not exists "
			+ MYDATABASE_BLOCKED_MUTE_TABLE + " (blocked_uri text not null, blocked_pat_uri text,"
			+ " mute_value integer, blocked_value integer);";

	/**
	 * contact_uri is the primary key, so addContact with a uri that is already stored gets -1 back
	 * from insert instead of a second row.
	 */
	private static final String SCRIPT_CREATE_CONTACT_TABLE = "create table if not exists "
			+ MYDATABASE_CONTACT_TABLE + " (contact_uri text PRIMARY KEY, contact_name text,"
			+ " contact_rcs_flag integer);";

	/**
	 * The file transfer table has no key, so insertFt can store two rows with the same trans_id.
	 * getFtHistoryWithFileId then returns whichever of them the query yields first.
	 */
	private static final String SCRIPT_CREATE_DATABASE_FLOW_FT = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_FT + " (trans_id text, unique_im_id text, file_duration text,"
			+ " file_size text, get_url_file_path text, thumb_nail_file_path text, file_path text,"
			+ " file_content_type text, ft_status integer );";

	/**
	 * The live stream table has one row per stream. The lookup methods filter on streamId, and one
	 * of them also filters on unique_im_id.
	 */
	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM + " (streamId text, unique_im_id text, file_duration text,"
			+ " file_size text, streamUrl text, thumb_nail_file_path text, streamTitle text,"
			+ " recordUrl text, timeStamp text, phoneNumber text, location text,"
			+ " allowForward integer, allowDownload integer );";

	/**
	 * Each comment is its own row. getLiveStreamCommentsCountWithStreamId counts the rows to get
	 * the number of comments for a stream.
	 */
	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM_COMMENTS = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM_COMMENTS + " (streamId text, unique_im_id text,"
			+ " phoneNumber text, commentsList text );";

	/**
	 * The like and dislike counts and the user's own like state are stored per stream. The update
	 * methods overwrite them with the values the caller passes and do not add to them.
	 */
	private static final String SCRIPT_CREATE_DATABASE_FLOW_LIVE_STREAM_STATUS = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_LIVE_STREAM_STATUS + " (streamId text, unique_im_id text,"
			+ " phoneNumber text, selfLikeStatus integer, selfDisLikeStatus integer,"
			+ " likeCount integer, dislikeCount integer );";

	/**
	 * The profile table is keyed in practice by unique_im_id. The update methods use it in their
	 * WHERE clauses, but the schema does not enforce it as unique.
	 */
	private static final String SCRIPT_CREATE_DATABASE_FLOW_USERS_PROFILE = "create table if not exists "
			+ MYDATABASE_TABLE_FLOW_USERS_PROFILE + " (profile_id text, unique_im_id text,"
			+ " get_url_file_path text, thumb_nail_file_path text, file_path text,"
			+ " profile_status_msg text, profile_dob text, profile_gender text, profile_name text );";

	/**
	 * Each participant of a group is a separate row. group_im_time defaults to the local time, and
	 * the add methods set it explicitly. The getGroupChatDetails methods order by it so that they
	 * return the newest row.
	 */
	private static final String SCRIPT_CREATE_DATABASE_GROUP_CHAT = "create table if not exists "
			+ MYDATABASE_TABLE_GROUPCHAT + " (group_session_id integer, group_name text, conf_uri text,"
			+ " contribution_id text, group_status integer, is_coordinator integer,"
			+ " participant_uri text, subject text,"
			+ " group_im_time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));";

	/**
	 * conf_uri is the primary key here, so addGroupBconfInfo returns false when the conference uri
	 * is already stored, because insert reports -1.
	 */
	private static final String SCRIPT_CREATE_DATABASE_GROUP_CHAT_BCONF = "create table if not exists "
			+ MYDATABASE_TABLE_GROUPCHAT_BCONF + " (conf_uri text PRIMARY KEY, contribution_id text,"
			+ " group_status integer, is_coordinator integer, subject text); ";

	/**
	 * Each recipient of a message has one row. time_delivery and time_display default to the local
	 * time when an insert leaves them out.
	 */
	private static final String SCRIPT_CREATE_DATABASE_IM_DELIVERY_DISPLAY = "create table if not exists "
			+ MYDATABASE_DELIVERY_DISPLAY_TABLE + " (im_uri text, trans_id text, unique_im_id text,"
			+ " im_delivery_display_status integer,"
			+ " time_delivery  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),"
			+ "time_display  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),"
			+ "im_revoked integer, im_msg_edit_status integer);";

	/**
	 * The messaging table has no key. Several rows can share a msgid, and the updates that filter
	 * on msgid change all of them.
	 */
	private static final String SCRIPT_CREATE_DATABASE_MESSAGING = "create table if not exists "
			+ MYDATABASE_TABLE_MESSAGING + " (msg_type integer, list_type integer, msg_read integer,"
			+ " msgid integer, caller text, msg_subject text, msg_data text, attach text,"
			+ " time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));";

	/**
	 * The phone number is the primary key. addFlowAor reads the row first and then updates it or
	 * inserts a new one, so it never tries to insert a duplicate.
	 */
	private static final String SCRIPT_CREATE_FLOW_AOR_TABLE = "create table if not exists "
			+ MYDATABASE_FLOW_AOR_TABLE + " (flow_contact_number text PRIMARY KEY, flow_contact_aor text );";

	/**
	 * The contact id is an integer primary key. addFlowContactIdValue updates an existing value or
	 * inserts a new row.
	 */
	private static final String SCRIPT_CREATE_FLOW_CONTACTS_ID_TABLE = "create table if not exists "
			+ MYDATABASE_FLOW_CONTACTS_ID_TABLE + " (flow_contact_id integer PRIMARY KEY,"
			+ " flow_contact_id_value integer );";

	/**
	 * sim_time defaults to CURRENT_TIMESTAMP, which is UTC. addIMSI and updateInsertedTime write
	 * the time explicitly, so this default applies only when an insert leaves the column out.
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
		// The constructor only builds the helper. No database is opened until openToRead or
		// openToWrite runs, so sqLiteDatabase stays null until then.
		this.context = context;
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
		// Each call builds a fresh helper. On failure it returns null instead of this, so a
		// chained call such as openToRead().someQuery() needs a null check first. On the platform,
		// a readable database is usually the same writable connection unless the disk cannot be
		// written.
		sqLiteHelper = new SQLiteHelper(context,
				MYDATABASE_NAME, null, MYDATABASE_VERSION);
		try {
			sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		} catch (SQLiteException ex) {
			Log.i(LOG_TAG, "unable to open databsase for reading");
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
		// This is the point where the platform may run SQLiteHelper.onCreate or onUpgrade, because
		// getWritableDatabase creates the file or upgrades its version. On failure the method logs
		// the exception and returns null.
		sqLiteHelper = new SQLiteHelper(context,
				MYDATABASE_NAME, null, MYDATABASE_VERSION);
		try {
			sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			Log.i(LOG_TAG, "unable to open databsase for writing:"+ex);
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

		// The uri argument is not part of the WHERE clause, so every recipient row with this
		// message id and unique id gets the revoke flag. The method returns 1 once the statement
		// has run, even if no row matched, because execSQL reports no row count.
		try {
			sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_DELIVERY_DISPLAY_TABLE +
					" SET " +
					KEY_IM_REVOKED + " = ?" +
					" WHERE " +
					KEY_IM_MSG_ID + " = ?" +
					" AND " +
					KEY_UNIQUE_IM_ID + " = ?",
					new Object[] { isRevoked, String.valueOf(messageId), String.valueOf(uniqueId) });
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

		// This works the same way as the revoke update: every recipient row of the message gets
		// the edit status, uri is not used, and 1 only means the statement ran without a
		// SQLiteException.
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

		// The values passed in select one of three statements. With a null time only the status is
		// set. With a time and isOnlyTimeSet only time_delivery is set. With a time and no
		// isOnlyTimeSet both are set. For example, (status 3, "12:00", false) sets both columns on
		// the row for this uri.
		try {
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

		// A null messageId returns -1 without touching the database. String.valueOf turns a null
		// time into the text "null", so that text would be stored in im_time.
		if (messageId != null) {
			try {
				sqLiteDatabase.execSQL("UPDATE " + MYDATABASE_TABLE_IM +
						" SET " +
						KEY_TIME_IM + " = ?" +
						" WHERE " +
						KEY_IM_MSG_ID + " = ?",
						new Object[] { String.valueOf(time), messageId });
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
			// The branches mirror updateDeliveryStatusOfIm but write time_display. Both methods
			// share the single im_delivery_display_status column, so whichever of them ran last
			// decides the stored status.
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
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + KEY_MSG_TYP +
					" FROM " + MYDATABASE_TABLE_IM +
					" WHERE " + KEY_UNIQUE_IM_ID + " = ?" +
					" AND " + KEY_IM_MSG_ID + " = ?",
					new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// msg_typ 0 maps to IN and 1 maps to OUT. Any other stored value, no matching row,
				// or a SQLiteException leaves the result null.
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

	/**
	 * This method is used to get the edit status of a message
	 * 
	 * @param uniqueId
	 *            Unique Id
	 * @param messageId
	 *            Unique messageId
	 * @return MsgEditStatus
	 */
	public MsgEditStatus getMessageEditStatusFromMessageInfo(String uniqueId, String messageId) {

		// MSG_EDIT_NONE is what the caller gets when no row exists for this unique id and message
		// id, or when the query fails.
		MsgEditStatus msgRevokeStatus = MsgEditStatus.MSG_EDIT_NONE;

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT im_msg_edit_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				int ordinalValue = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));

				// A stored value below MSG_EDIT_NONE's ordinal keeps the default. Any other value
				// is used directly as an index into MsgEditStatus.values().
				if (ordinalValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
					msgRevokeStatus = MsgEditStatus.values()[ordinalValue];
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return msgRevokeStatus;
	}

	/****
	 * This method is used to know the final group delivery status over 1-one delivery status
	 * 
	 * @param uniqueId
	 * @param messageId
	 * @return DeliveryStatus
	 */
	public DeliveryStatus finalDeliveryDisplayStatusOfGroupMessage(String uniqueId, String messageId) {

		Log.d(LOG_TAG, "Inside finalDeliveryDisplayStatusOfGroupMessage:" + messageId);

		// If no row qualifies, the caller gets DLVRY_STAT_DISPLAYED. That includes the case where
		// the message has no delivery/display rows at all.
		DeliveryStatus msgDeliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT im_delivery_display_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				// The loop goes through the recipient rows in query order and stops at the first
				// row whose stored status is at or above the SENDING ordinal. That row's status
				// becomes the result. Rows below the threshold are skipped. isLast ends the walk
				// at the final row.
				while (true) {

					int ordinalValue = cursor.getInt(cursor.getColumnIndex("im_delivery_display_status"));

					if (ordinalValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {// maps the stored ordinal to the enum value
						msgDeliveryStatus = DeliveryStatus.values()[ordinalValue];
						break;
					} else {

						if (cursor.isLast()) {
							break;
						} else {
							cursor.moveToNext();
						}
					}
				}

				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return msgDeliveryStatus;
	}

	/**
	 * This method is used to get final Delivery/Displayed status
	 * 
	 * @param uniqueId
	 *            Unique Id
	 * @param messageId
	 *            Unique messageId
	 * @param patUri
	 *            user uri
	 * @return DeliveryStatus
	 */
	public DeliveryStatus getMessageDeliveryDisplayStatusOfPatUri(String uniqueId, String messageId, String patUri) {

		// DLVRY_STAT_FAILED is the answer when this recipient has no row or the row's value is
		// below the SENDING ordinal. The query adds im_uri to the filter, so only that one
		// recipient's row is read.
		DeliveryStatus msgDeliveryStatus = DeliveryStatus.DLVRY_STAT_FAILED;

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT im_delivery_display_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ? AND im_uri = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId), String.valueOf(patUri) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				int ordinalValue = cursor.getInt(cursor.getColumnIndex("im_delivery_display_status"));

				if (ordinalValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {// maps the stored ordinal to the enum value
					msgDeliveryStatus = DeliveryStatus.values()[ordinalValue];
				}

				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return msgDeliveryStatus;
	}

	/**
	 * This method is used to get the delivery, display, revoke and edit status of a message for every recipient
	 * 
	 * @param uniqueId
	 *            Unique Id
	 * @param messageId
	 *            Unique messageId
	 * @return ArrayList<MessageInfoStatus>
	 */
	public ArrayList<MessageInfoStatus> getMessageInfoStatus(String uniqueId, String messageId) {

		// The list is created before the query, so callers get an empty list, never null, when
		// nothing matches or a SQLiteException occurs.
		ArrayList<MessageInfoStatus> messageInfoStatusList = new ArrayList<MessageInfoStatus>();

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				while (true) {
					MessageInfoStatus messageInfoStatus = new MessageInfoStatus();

					messageInfoStatus.deliveryTime = cursor.getString(cursor.getColumnIndex("time_delivery"));
					messageInfoStatus.displayTime = cursor.getString(cursor.getColumnIndex("time_display"));
					messageInfoStatus.patUri = cursor.getString(cursor.getColumnIndex("im_uri"));
					messageInfoStatus.uniqueImId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
					messageInfoStatus.messageId = cursor.getString(cursor.getColumnIndex("trans_id"));
					messageInfoStatus.msgRevokeStatus = cursor.getInt(cursor.getColumnIndex("im_revoked"));

					// Edit and delivery status are filled only when the stored value reaches the
					// threshold ordinal. Otherwise those fields keep whatever MessageInfoStatus
					// starts with. msgRevokeStatus is copied as a raw integer.
					int editOrdinalValue = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));

					if (editOrdinalValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
						messageInfoStatus.msgEditStatus = MsgEditStatus.values()[editOrdinalValue];
					}

					int deliveryOrdinalValue = cursor.getInt(cursor.getColumnIndex("im_delivery_display_status"));

					if (deliveryOrdinalValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
						messageInfoStatus.deliveryDisplayStatus = DeliveryStatus.values()[deliveryOrdinalValue];
					}

					messageInfoStatusList.add(messageInfoStatus);

					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}
				}

				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return messageInfoStatusList;
	}

	/**
	 * This method is used to insert the delivery/display status of a message for one recipient.
	 * 
	 * @param uniqueImId
	 *            Unique Id
	 * @param messageId
	 *            Unique messageId
	 * @param patUri
	 *            User selected
	 * @param timeDelivery
	 *            Message delivered time
	 * @param timeDisplay
	 *            Message diplayed time
	 * @param imDeliveryDiplayStatus
	 *            Messages final status
	 * @param msgRevokeStatus
	 *            Message revoke status
	 * @param msgEditSttaus
	 *            Message edit status
	 * @return long
	 */
	public long insertDeliveryDisplay(String uniqueImId, String messageId, String patUri, String timeDelivery, String timeDisplay, int imDeliveryDiplayStatus, int msgRevokeStatus, int msgEditSttaus) {

		Log.d(LOG_TAG, "Inside insertDeliveryDisplay");

		ContentValues contentValue = new ContentValues();

		// A missing display time is stored as the text "0". A missing delivery time is left out,
		// so the column default fills in the current local time. For example, (null, null) gives a
		// delivery time of now and a display time of "0".
		if (timeDisplay != null) {
			contentValue.put("time_display", timeDisplay);
		} else {

			contentValue.put("time_display", "0");
		}

		if (timeDelivery != null) {
			contentValue.put("time_delivery", timeDelivery);
		}

		contentValue.put("im_uri", patUri);

		contentValue.put("trans_id", messageId);

		contentValue.put("unique_im_id", uniqueImId);

		contentValue.put("im_delivery_display_status", imDeliveryDiplayStatus);

		contentValue.put("im_revoked", msgRevokeStatus);

		contentValue.put("im_msg_edit_status", msgEditSttaus);

		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. The catch
			// only covers a SQLiteException thrown on top of that.
			return sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105", null, contentValue);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * This metod is used to get the live stream related info for checking the recorded url
	 * 
	 * @param streamId
	 *            stream Id
	 * @return String
	 */
	public String getLiveStreamRecordedUrlWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// The first row with this streamId supplies the recordUrl. The cursor is closed on
			// both the match and no-match paths, and null means no row was found or the query
			// failed.
			cursor = sqLiteDatabase.rawQuery("SELECT recordUrl FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String recordUrl = cursor.getString(cursor.getColumnIndex("recordUrl"));
				cursor.close();
				return recordUrl;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This metod is used to get the live stream details with the stream id
	 * 
	 * @param streamId
	 *            stream Id
	 * @return LiveStreamDetailsStruct
	 */
	public LiveStreamDetailsStruct getLiveStreamWithStreamId(String streamId) {

		Cursor cursor = null;
		// The result stays null unless a row with this streamId exists. The first row's columns
		// are then copied field by field, and unique_im_id is read into groupID.
		LiveStreamDetailsStruct liveStreamDetailsStruct = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				liveStreamDetailsStruct = new LiveStreamDetailsStruct();

				liveStreamDetailsStruct.streamUrl = cursor.getString(cursor.getColumnIndex("streamUrl"));
				liveStreamDetailsStruct.recordUrl = cursor.getString(cursor.getColumnIndex("recordUrl"));
				liveStreamDetailsStruct.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumb_nail_file_path"));
				liveStreamDetailsStruct.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
				liveStreamDetailsStruct.streamTitle = cursor.getString(cursor.getColumnIndex("streamTitle"));
				liveStreamDetailsStruct.groupID = cursor.getString(cursor.getColumnIndex("unique_im_id"));
				liveStreamDetailsStruct.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
				liveStreamDetailsStruct.streamID = cursor.getString(cursor.getColumnIndex("streamId"));
				liveStreamDetailsStruct.location = cursor.getString(cursor.getColumnIndex("location"));
				liveStreamDetailsStruct.duration = cursor.getString(cursor.getColumnIndex("file_duration"));
				liveStreamDetailsStruct.allowDownload = cursor.getInt(cursor.getColumnIndex("allowDownload"));
				liveStreamDetailsStruct.allowForward = cursor.getInt(cursor.getColumnIndex("allowForward"));

				cursor.close();
			} else {
				if (cursor != null)
					cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return liveStreamDetailsStruct;
	}

	/**
	 * This metod is used to get the live stream details with the stream id and unique id
	 * 
	 * @param streamId
	 *            stream Id
	 * @param uniqueId
	 *            unique Id
	 * @return LiveStreamDetailsStruct
	 */
	public LiveStreamDetailsStruct getLiveStreamWithStreamIdAndUniqueId(String streamId, String uniqueId) {

		Cursor cursor = null;
		LiveStreamDetailsStruct liveStreamDetailsStruct = null;

		try {

			// This is the same mapping as getLiveStreamWithStreamId with a unique_im_id filter
			// added. A stream id stored under two groups is resolved to the row of the requested
			// group.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 WHERE unique_im_id = ? AND streamId = ?", new String[] { String.valueOf(uniqueId), String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				liveStreamDetailsStruct = new LiveStreamDetailsStruct();

				liveStreamDetailsStruct.streamUrl = cursor.getString(cursor.getColumnIndex("streamUrl"));
				liveStreamDetailsStruct.recordUrl = cursor.getString(cursor.getColumnIndex("recordUrl"));
				liveStreamDetailsStruct.thumbnailPath = cursor.getString(cursor.getColumnIndex("thumb_nail_file_path"));
				liveStreamDetailsStruct.timeStamp = cursor.getString(cursor.getColumnIndex("timeStamp"));
				liveStreamDetailsStruct.streamTitle = cursor.getString(cursor.getColumnIndex("streamTitle"));
				liveStreamDetailsStruct.groupID = cursor.getString(cursor.getColumnIndex("unique_im_id"));
				liveStreamDetailsStruct.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
				liveStreamDetailsStruct.streamID = cursor.getString(cursor.getColumnIndex("streamId"));
				liveStreamDetailsStruct.location = cursor.getString(cursor.getColumnIndex("location"));
				liveStreamDetailsStruct.duration = cursor.getString(cursor.getColumnIndex("file_duration"));
				liveStreamDetailsStruct.allowDownload = cursor.getInt(cursor.getColumnIndex("allowDownload"));
				liveStreamDetailsStruct.allowForward = cursor.getInt(cursor.getColumnIndex("allowForward"));

				cursor.close();
			} else {
				if (cursor != null)
					cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return liveStreamDetailsStruct;
	}

	/**
	 * This method is used to insert a live stream record.
	 * 
	 * @param liveStreamDetailsStruct
	 * @return long
	 */
	public long insertLiveStream(LiveStreamDetailsStruct liveStreamDetailsStruct) {

		// Null string fields are left out, so they are stored as NULL. streamId, allowDownload and
		// allowForward are always put. The struct itself must be non-null, because its fields are
		// read before the try block.
		ContentValues contentValues = new ContentValues();

		if (liveStreamDetailsStruct.streamUrl != null) {
			contentValues.put("streamUrl", liveStreamDetailsStruct.streamUrl);
		}

		if (liveStreamDetailsStruct.recordUrl != null) {
			contentValues.put("recordUrl", liveStreamDetailsStruct.recordUrl);
		}

		if (liveStreamDetailsStruct.thumbnailPath != null) {
			contentValues.put("thumb_nail_file_path", liveStreamDetailsStruct.thumbnailPath);
		}

		if (liveStreamDetailsStruct.timeStamp != null) {
			contentValues.put("timeStamp", liveStreamDetailsStruct.timeStamp);
		}

		if (liveStreamDetailsStruct.groupID != null) {
			contentValues.put("unique_im_id", liveStreamDetailsStruct.groupID);
		}

		if (liveStreamDetailsStruct.phoneNumber != null) {
			contentValues.put("phoneNumber", liveStreamDetailsStruct.phoneNumber);
		}

		contentValues.put("streamId", liveStreamDetailsStruct.streamID);

		contentValues.put("allowDownload", liveStreamDetailsStruct.allowDownload);

		contentValues.put("allowForward", liveStreamDetailsStruct.allowForward);

		if (liveStreamDetailsStruct.location != null) {
			contentValues.put("location", liveStreamDetailsStruct.location);
		}

		if (liveStreamDetailsStruct.streamTitle != null) {
			contentValues.put("streamTitle", liveStreamDetailsStruct.streamTitle);
		}

		if (liveStreamDetailsStruct.duration != null) {
			contentValues.put("file_duration", liveStreamDetailsStruct.duration);
		}

		try {
			return sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105", null, contentValues);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return -1;

	}

	/**
	 * This method is used to update new thumbnail path for live stream .
	 * 
	 * @param thumbnailPath
	 * @param streamId
	 * @return int
	 */
	public int updateLiveStreamThumbnailWithStreamId(String thumbnailPath, String streamId) {

		try {

			// Every row with this streamId gets the new thumbnail path. A null path is bound as
			// the text "null" because of String.valueOf.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 SET thumb_nail_file_path = ? WHERE streamId = ?", new Object[] { String.valueOf(thumbnailPath), String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();

		}
		return -1;

	}

	/**
	 * This metod is used to get the allow forward status with stream id.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getLiveStreamAllowForwardWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// 0 is returned both when the stream has no row and when the query fails, so callers
			// cannot tell those cases apart from a stored value of 0.
			cursor = sqLiteDatabase.rawQuery("SELECT allowForward FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int allowForward = cursor.getInt(cursor.getColumnIndex("allowForward"));
				cursor.close();
				return allowForward;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This method is used to update the allow forward flag of the live stream .
	 * 
	 * @param imForwardFlag
	 * @param streamId
	 * @return int
	 */
	public int updateLiveStreamForwardWithStreamId(int imForwardFlag, String streamId) {
		try {

			// The int flag is written into the SQL text as a number, and only streamId is bound.
			// All rows for the stream get the value.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 SET allowForward = " + imForwardFlag + " WHERE streamId = ?", new Object[] { String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();

		}
		return -1;
	}

	/**
	 * This metod is used to get the livestream comments with the stream id.
	 * 
	 * @param streamId
	 *            streamID
	 * @return ArrayList<LiveStreamStatusStruct>
	 */
	public ArrayList<LiveStreamStatusStruct> getLiveStreamCommentsWithStreamId(String streamId) {

		Cursor cursor = null;
		// The list stays null when no comment rows exist. Otherwise it gets one entry per row, in
		// query order, holding the comment, unique id, phone number and stream id.
		ArrayList<LiveStreamStatusStruct> mLiveStreamStatusStruct = null;

		try {
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_COMMENTS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				LiveStreamStatusStruct liveStreamStatusStruct;
				cursor.moveToFirst();
				mLiveStreamStatusStruct = new ArrayList<LiveStreamStatusStruct>();
				while (true) {
					liveStreamStatusStruct = new LiveStreamStatusStruct();

					liveStreamStatusStruct.comment = cursor.getString(cursor.getColumnIndex("commentsList"));
					liveStreamStatusStruct.uniqueId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
					liveStreamStatusStruct.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
					liveStreamStatusStruct.streamID = cursor.getString(cursor.getColumnIndex("streamId"));

					mLiveStreamStatusStruct.add(liveStreamStatusStruct);

					if (cursor.isLast()) {
						break;
					} else {
						cursor.moveToNext();
					}

				}
				cursor.close();
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return mLiveStreamStatusStruct;
	}

	/**
	 * This metod is used to insert the like/dislike status record of a live stream.
	 * 
	 * @param liveStreamStatusStruct
	 * @return long
	 */
	public long insertLiveStreamStatus(LiveStreamStatusStruct liveStreamStatusStruct) {

		// Only the counts, streamId, unique id and phone number are written. selfLikeStatus and
		// selfDisLikeStatus stay NULL in the new row until the self-status update methods set
		// them.
		ContentValues values = new ContentValues();

		if (liveStreamStatusStruct.uniqueId != null) {
			values.put("unique_im_id", liveStreamStatusStruct.uniqueId);
		}

		if (liveStreamStatusStruct.phoneNumber != null) {
			values.put("phoneNumber", liveStreamStatusStruct.phoneNumber);
		}

		values.put("streamId", liveStreamStatusStruct.streamID);

		values.put("likeCount", liveStreamStatusStruct.likeCount);

		values.put("dislikeCount", liveStreamStatusStruct.dislikeCount);

		try {
			return sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105", null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * This method is used to update live stream comments.
	 * 
	 * @param mLiveStreamStatusStruct
	 * @return long
	 */
	public long updateLiveStreamComments(LiveStreamStatusStruct mLiveStreamStatusStruct) {

		// Despite its name this method inserts a new comments row on every call rather than
		// changing an existing one. After n calls for a stream,
		// getLiveStreamCommentsCountWithStreamId returns n.
		ContentValues values = new ContentValues();

		if (mLiveStreamStatusStruct.comment != null) {
			values.put("commentsList", mLiveStreamStatusStruct.comment);
		}

		if (mLiveStreamStatusStruct.uniqueId != null) {
			values.put("unique_im_id", mLiveStreamStatusStruct.uniqueId);
		}

		if (mLiveStreamStatusStruct.phoneNumber != null) {
			values.put("phoneNumber", mLiveStreamStatusStruct.phoneNumber);
		}

		values.put("streamId", mLiveStreamStatusStruct.streamID);

		try {
			return sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_COMMENTS_105", null, values);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return -1;

	}

	/**
	 * This metod is used to get the live stream like count with stream id.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getLiveStreamLikeCountWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// The like count comes from the first status row for this streamId. 0 is returned for
			// no row or on error.
			cursor = sqLiteDatabase.rawQuery("SELECT likeCount FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int likecount = cursor.getInt(cursor.getColumnIndex("likeCount"));
				cursor.close();
				return likecount;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This metod is used to get the live stream comments count with stream id.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getLiveStreamCommentsCountWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT commentsList FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_COMMENTS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The comment count is the number of rows the query returns, not a stored number.
				// For example, three comment rows for a stream give 3.
				int cCount = cursor.getCount();
				cursor.close();
				return cCount;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * This metod is used to get the user self like status of the stream.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getSelfLikeStatusWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// This reads the first status row's selfLikeStatus. 0 covers no row, a query failure,
			// and a stored NULL as the platform cursor reads it.
			cursor = sqLiteDatabase.rawQuery("SELECT selfLikeStatus FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int likeStatus = cursor.getInt(cursor.getColumnIndex("selfLikeStatus"));
				cursor.close();
				return likeStatus;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * This metod is used to get the user self dislike status of the stream.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getSelfDisLikeStatusWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// The same pattern as getSelfLikeStatusWithStreamId, reading selfDisLikeStatus from
			// the first status row, with 0 as the fallback.
			cursor = sqLiteDatabase.rawQuery("SELECT selfDisLikeStatus FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int dislikeStatus = cursor.getInt(cursor.getColumnIndex("selfDisLikeStatus"));
				cursor.close();
				return dislikeStatus;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This metod is used to get the live stream dislike count with stream id.
	 * 
	 * @param streamId
	 *            stream Id
	 * @return int
	 */
	public int getLiveStreamDisLikeCountWithStreamId(String streamId) {

		Cursor cursor = null;

		try {

			// The dislike count comes from the first status row for this stream, with 0 as the
			// fallback.
			cursor = sqLiteDatabase.rawQuery("SELECT dislikeCount FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 WHERE streamId = ?", new String[] { String.valueOf(streamId) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				int dislikeCount = cursor.getInt(cursor.getColumnIndex("dislikeCount"));
				cursor.close();
				return dislikeCount;
			} else {
				if (cursor != null)
					cursor.close();

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * This method is used to update the self like status of the live stream
	 * 
	 * @param selfLikeStatus
	 *            self like status
	 * @param streamId
	 *            stream id of the live stream
	 * @return int
	 */
	public int updateLiveStreamSelfLikeStatusWithStreamId(int selfLikeStatus, String streamId) {
		try {

			// The new value is spliced into the SQL as a number and applied to every status row
			// with this streamId. 1 only means the statement ran.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 SET selfLikeStatus = " + selfLikeStatus + " WHERE streamId = ?", new Object[] { String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();

		}

		return -1;
	}

	/**
	 * This method is used to update the self dislike status of the live stream
	 * 
	 * @param selfDisLikeStatus
	 *            self dislike status
	 * @param streamId
	 *            stream id of the live stream
	 * @return int
	 */
	public int updateLiveStreamSelfDisLikeStatusWithStreamId(int selfDisLikeStatus, String streamId) {
		try {

			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 SET selfDisLikeStatus = " + selfDisLikeStatus + " WHERE streamId = ?", new Object[] { String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();

		}
		return -1;

	}

	/**
	 * This method is used to update live stream like count with the stream id .
	 * 
	 * @param mLikeCount
	 *            current count value
	 * @param streamId
	 *            stream Id of the live stream
	 * @return int
	 */
	public int updateLiveStreamLikeCountWithStreamId(int mLikeCount, String streamId) {

		try {
			// This overwrites likeCount with the value passed in rather than adding to it, so the
			// caller must send the new total. For example, if the stored value is 7, passing 8
			// stores 8.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 SET likeCount = " + mLikeCount + " WHERE streamId = ?", new Object[] { String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return -1;

	}

	/**
	 * This method is used to update dislike count with the stream id
	 * 
	 * @param dislikeCount
	 *            current count value
	 * @param streamId
	 *            stream id of the live stream
	 * @return int
	 */
	public int updateLiveStreamDisLikeCountWithStreamId(int dislikeCount, String streamId) {
		try {

			// Like the like count, the dislike count is replaced with the caller's value on all
			// status rows of the stream.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 SET dislikeCount = " + dislikeCount + " WHERE streamId = ?", new Object[] { String.valueOf(streamId) });

			return 1;
		} catch (SQLiteException e) {
			e.printStackTrace();

		}
		return -1;
	}

	/**
	 * This method is used to update the profile information.
	 * 
	 * @param profileInfoStruct
	 * @return int
	 */
	public int updateProfileInfo(FlowProfileInfoStruct profileInfoStruct) {

		// Null fields are left out of the update, so they keep their stored values. uniqueId is
		// always written and is also the WHERE key. The method returns the number of rows changed,
		// 0 when no profile row exists, or -1 on a SQLiteException.
		ContentValues contentvalue = new ContentValues();

		if (profileInfoStruct.getUrlFilePath != null)
			contentvalue.put("get_url_file_path", profileInfoStruct.getUrlFilePath);

		if (profileInfoStruct.thumbNailFilepath != null)
			contentvalue.put("thumb_nail_file_path", profileInfoStruct.thumbNailFilepath);

		if (profileInfoStruct.localFilePath != null)
			contentvalue.put("file_path", profileInfoStruct.localFilePath);

		if (profileInfoStruct.profileId != null)
			contentvalue.put("profile_id", profileInfoStruct.profileId);

		if (profileInfoStruct.statusMsg != null)
			contentvalue.put("profile_status_msg", profileInfoStruct.statusMsg);

		if (profileInfoStruct.profileDob != null)
			contentvalue.put("profile_dob", profileInfoStruct.profileDob);

		contentvalue.put("unique_im_id", profileInfoStruct.uniqueId);

		if (profileInfoStruct.profileGender != null)
			contentvalue.put("profile_gender", profileInfoStruct.profileGender);

		if (profileInfoStruct.profileName != null)
			contentvalue.put("profile_name", profileInfoStruct.profileName);

		try {
			return sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105", contentvalue, "unique_im_id = ?", new String[] { String.valueOf(profileInfoStruct.uniqueId) });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return -1;
	}

  /**
   * Every call inserts a new profile row, even when a row with this uniqueId already exists.
   * getProfileWithUniqueId then returns whichever row the query gives first. Null fields are left
   * out and stored as NULL.
   */
  public long insertProfile( FlowProfileInfoStruct flowProfileInfoStruct )
  {
    ContentValues cValues = new ContentValues();
    if( flowProfileInfoStruct.getUrlFilePath != null && flowProfileInfoStruct.getUrlFilePath != null )
    {
      cValues.put( "get_url_file_path", flowProfileInfoStruct.getUrlFilePath );
    }

    if( flowProfileInfoStruct.thumbNailFilepath != null && flowProfileInfoStruct.thumbNailFilepath != null )
    {
      cValues.put( "thumb_nail_file_path", flowProfileInfoStruct.thumbNailFilepath );
    }

    if( flowProfileInfoStruct.localFilePath != null && flowProfileInfoStruct.localFilePath != null )
    {
      cValues.put( "file_path", flowProfileInfoStruct.localFilePath );
    }

    if( flowProfileInfoStruct.profileId != null && flowProfileInfoStruct.profileId != null )
    {
      cValues.put( "profile_id", flowProfileInfoStruct.profileId );
    }

    if( flowProfileInfoStruct.statusMsg != null && flowProfileInfoStruct.statusMsg != null )
    {
      cValues.put( "profile_status_msg", flowProfileInfoStruct.statusMsg );
    }

    if( flowProfileInfoStruct.profileDob != null && flowProfileInfoStruct.profileDob != null )
    {
      cValues.put( "profile_dob", flowProfileInfoStruct.profileDob );
    }

    cValues.put( "unique_im_id", flowProfileInfoStruct.uniqueId );

    if( flowProfileInfoStruct.profileGender != null && flowProfileInfoStruct.profileGender != null )
    {
      cValues.put( "profile_gender", flowProfileInfoStruct.profileGender );
    }

    if( flowProfileInfoStruct.profileName != null && flowProfileInfoStruct.profileName != null )
    {
      cValues.put( "profile_name", flowProfileInfoStruct.profileName );
    }

    try
    {
      return sqLiteDatabase.insert( "_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105", null, cValues );
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * This returns a filled struct for the first row with this uniqueId. It returns null when there
   * is no row, and the struct is still null if a SQLiteException occurs.
   */
  public FlowProfileInfoStruct getProfileWithUniqueId( String uniqueId )
  {
    FlowProfileInfoStruct flowProfileInfoStruct = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105 WHERE unique_im_id = ?", new String[]{ String.valueOf( uniqueId ) } );

      if( c != null )
      {
        if( c.getCount( ) > 0 )
        {
          c.moveToFirst( );

          flowProfileInfoStruct = new FlowProfileInfoStruct( );

          flowProfileInfoStruct.getUrlFilePath  = c.getString( c.getColumnIndex( "get_url_file_path" ) );
          flowProfileInfoStruct.thumbNailFilepath  = c.getString( c.getColumnIndex( "thumb_nail_file_path" ) );
          flowProfileInfoStruct.localFilePath  = c.getString( c.getColumnIndex( "file_path" ) );
          flowProfileInfoStruct.profileId  = c.getString( c.getColumnIndex( "profile_id" ) );
          flowProfileInfoStruct.statusMsg  = c.getString( c.getColumnIndex( "profile_status_msg" ) );
          flowProfileInfoStruct.profileDob   = c.getString( c.getColumnIndex( "profile_dob" ) );
          flowProfileInfoStruct.uniqueId  = c.getString( c.getColumnIndex( "unique_im_id" ) );
          flowProfileInfoStruct.profileGender  = c.getString( c.getColumnIndex( "profile_gender" ) );
          flowProfileInfoStruct.profileName  = c.getString( c.getColumnIndex( "profile_name" ) );

          c.close();

          return flowProfileInfoStruct;
        }

        c.close();
        return null;
      }

      return null;
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return flowProfileInfoStruct;
  }

  /**
   * A null dob returns false before any SQL runs. true only means the UPDATE executed; it does not
   * show that a profile row with this uniqueId existed.
   */
  public boolean updateProfileDobWithUniqueId( String uniqueId, String dob )
  {
    if( dob != null && dob != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105 SET profile_dob = ? WHERE unique_im_id = ?", new Object[]{ dob, String.valueOf( uniqueId ) } );
        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace( );
      }
    }

    return false;
  }

  /**
   * This behaves like updateProfileDobWithUniqueId but writes profile_status_msg. A null message
   * returns false without a query.
   */
  public boolean updateProfileStatusMsgWithUniqueId( String uniqueId, String statusMsg )
  {
    if( statusMsg != null && statusMsg != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105 SET profile_status_msg = ? WHERE unique_im_id = ?", new Object[]{ statusMsg, String.valueOf( uniqueId ) } );
        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * This behaves like the other profile field updates but writes profile_name. A null name returns
   * false.
   */
  public boolean updateProfileNameWithUniqueId( String uniqueId, String name )
  {
    if( name != null && name != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105 SET profile_name = ? WHERE unique_im_id = ?", new Object[]{ name, String.valueOf( uniqueId ) } );
        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * Every file transfer row with the old id gets the new id. Because the FT table has no key, rows
   * that already carry the new id stay alongside the renamed ones.
   */
  public boolean updateFileIdWithOldFileId( String oldFileId, String newFileId )
  {
    try
    {
      sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET trans_id = ? WHERE trans_id = ?", new Object[]{ String.valueOf( newFileId ), String.valueOf( oldFileId ) } );

      return true;
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * The status is written in quotes. The column has integer affinity, so SQLite stores '3' as the
   * integer 3 and later equality checks such as ft_status = 3 still match.
   */
  public boolean updateFileStatusWithFileId( int fileStatus, String fileId )
  {
    try
    {
      sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET ft_status = '" + fileStatus + "' WHERE trans_id = ?", new Object[]{ String.valueOf( fileId ) } );

      return true;
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * A null url returns false with no query. Otherwise get_url_file_path is set on every row with
   * this file id.
   */
  public boolean updateGetFileUrlWithFileId( String fileId, String fileUrl )
  {
    if( fileUrl != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET get_url_file_path = ? WHERE trans_id = ?", new Object[]{ fileUrl, String.valueOf( fileId ) } );

        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * This sets file_path, the local path that getAllFtHistoryFileIdsWithUniqueId requires to be
   * non-empty. A null path returns false.
   */
  public boolean updateLocalFileUrlWithFileId( String fileId, String fileUrl )
  {
    if( fileUrl != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET file_path = ? WHERE trans_id = ?", new Object[]{ fileUrl, String.valueOf( fileId ) } );

        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * This sets thumb_nail_file_path for the file id. A null path returns false without a query.
   */
  public boolean updateThumnailPathWithFileId( String fileId, String thumnailurl )
  {
    if( thumnailurl != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET thumb_nail_file_path = ? WHERE trans_id = ?", new Object[]{ thumnailurl, String.valueOf( fileId ) } );

        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * The result comes from substring checks in this order: "image" gives 0, "video" gives 1,
   * "audio" gives 2, any other text gives 5 and null gives -1. For example, "video/mp4" gives 1
   * and "application/pdf" gives 5.
   */
  private int getTypeCodeOfFileFromMimeType( String mimeType )
  {
    if( mimeType != null )
    {
      if( mimeType.contains( "image" ) )
      {
        return 0;
      }
      else if( mimeType.contains( "video" ) )
      {
        return 1;
      }
      else if( mimeType.contains( "audio" ) )
      {
        return 2;
      }
      else
      {
        // some other file
        return 5;
      }
    }

    return -1;
  }

  /**
   * The result is null when the group has no FT rows, and an empty list when rows exist but none
   * pass the filter. For example, a row with path "/a.jpg", type "image/jpeg" and status 6 is
   * included, while the same row with status 4 is not.
   */
  public ArrayList<String> getAllFtHistoryFileIdsWithUniqueId( String uniqueId )
  {
    ArrayList<String> ids = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE unique_im_id = ?", new String[]{ String.valueOf( uniqueId ) } );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          ids = new ArrayList<String>( );

          c.moveToFirst( );

          while( true )
          {
            String fileId = new String();
            fileId = c.getString( c.getColumnIndex( "trans_id" ) );
            String filePath = c.getString( c.getColumnIndex( "file_path" ) );
            int contentType = getTypeCodeOfFileFromMimeType( c.getString( c.getColumnIndex( "file_content_type" ) ) );
            int fileStatus = c.getInt( c.getColumnIndex( "ft_status" ) );

            // Only image or video files with a local path and status 3 or 6
            if( ( filePath != null && filePath.length() > 0 ) && ( contentType == 0 || contentType == 1 ) && ( fileStatus == 3 || fileStatus == 6 ) )
            {
              ids.add( fileId );
            }

            if( c.isLast( ) )
            {
              break;
            }

            c.moveToNext( );
          }

          c.close();

          return ids;
        }

        c.close( );
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return ids;
  }

  // Resets file status 4 and 5 to 0 for the given unique id.
  public void updateUploadInProgressFileStatusWhileLoadingWithUniqueId( String uniqueId )
  {
    try
    {
      sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 SET ft_status = 0 WHERE unique_im_id = ? AND (ft_status = 5 OR ft_status = 4)", new Object[]{ String.valueOf( uniqueId ) } );
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }
  }

  /**
   * Every file transfer row for the unique id becomes one FtHistory in query order, with content
   * type kept as the raw stored text. The result is null when there are no rows or on error.
   */
  public ArrayList<FtHistory> getAllFtHistoryWithUniqueId( String uniqueId )
  {
    ArrayList<FtHistory> ftHistories = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE unique_im_id = ?", new String[]{ String.valueOf( uniqueId ) } );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          ftHistories = new ArrayList<FtHistory>( );

          c.moveToFirst( );

          while( true )
          {
            FtHistory ftHistory = new FtHistory();
            ftHistory.localFilePath = c.getString( c.getColumnIndex( "file_path" ) );
            ftHistory.thumnailFilePath  = c.getString( c.getColumnIndex( "thumb_nail_file_path" ) );
            ftHistory.getUrlFilePath = c.getString( c.getColumnIndex( "get_url_file_path" ) );
            ftHistory.fileId = c.getString( c.getColumnIndex( "trans_id" ) );
            ftHistory.contentType = c.getString( c.getColumnIndex( "file_content_type" ) );
            ftHistory.fileStatus = c.getInt( c.getColumnIndex( "ft_status" ) );
            ftHistory.uniqueId = c.getString( c.getColumnIndex( "unique_im_id" ) );
            ftHistory.fileDuration = c.getString( c.getColumnIndex( "file_duration" ) );
            ftHistory.fileSize = c.getString( c.getColumnIndex( "file_size" ) );

            ftHistories.add( ftHistory );

            if( c.isLast( ) )
            {
              break;
            }

            c.moveToNext( );
          }

          c.close();

          return ftHistories;
        }

        c.close( );
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return ftHistories;
  }

  /**
   * This returns the first FT row with this file id as an FtHistory, or null when none exists or
   * the query fails.
   */
  public FtHistory getFtHistoryWithFileId( String fileId )
  {
    FtHistory ftHistory = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE trans_id = ?", new String[]{ String.valueOf( fileId ) } );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          c.moveToFirst( );

          ftHistory = new FtHistory();
          ftHistory.localFilePath = c.getString( c.getColumnIndex( "file_path" ) );
          ftHistory.thumnailFilePath  = c.getString( c.getColumnIndex( "thumb_nail_file_path" ) );
          ftHistory.getUrlFilePath = c.getString( c.getColumnIndex( "get_url_file_path" ) );
          ftHistory.fileId = c.getString( c.getColumnIndex( "trans_id" ) );
          ftHistory.contentType = c.getString( c.getColumnIndex( "file_content_type" ) );
          ftHistory.fileStatus = c.getInt( c.getColumnIndex( "ft_status" ) );
          ftHistory.uniqueId = c.getString( c.getColumnIndex( "unique_im_id" ) );
          ftHistory.fileDuration = c.getString( c.getColumnIndex( "file_duration" ) );
          ftHistory.fileSize = c.getString( c.getColumnIndex( "file_size" ) );
          c.close();

          return ftHistory;
        }

        c.close( );
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return ftHistory;
  }

  /**
   * A null fileId returns false with no query. Otherwise every FT row with that id is deleted, and
   * true only means the statement ran.
   */
  public boolean deleteFtItemWithFileId( String fileId )
  {
    if( fileId != null )
    {
      try
      {
        sqLiteDatabase.execSQL( "DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE trans_id = ?", new Object[]{ fileId } );
        return true;
      }
      catch( SQLiteException e )
      {
        e.printStackTrace();
      }
    }

    return false;
  }

  /**
   * path, url, thumbnail and content type are left out when null. Duration and size are always
   * put, so a null is stored as NULL. The id, status and unique id are always written.
   */
  public long insertFt( String localFilePath, String getUrlFilePath, String fileId, String thumbNailFilePath, int status, String contentType, String uniqueId, String fDuration, String fSize)
  {
    ContentValues cValues = new ContentValues();
    if (getUrlFilePath != null && getUrlFilePath != null)
    {
      cValues.put("get_url_file_path", getUrlFilePath);
    }

    if (thumbNailFilePath != null && thumbNailFilePath != null)
    {
      cValues.put("thumb_nail_file_path", thumbNailFilePath);
    }

    if (localFilePath != null && localFilePath != null)
    {
      cValues.put("file_path" , localFilePath);
    }

    cValues.put("trans_id", fileId);
    cValues.put("ft_status", status);

    if (contentType != null && contentType != null)
    {
      cValues.put("file_content_type" , contentType);
    }

    cValues.put("unique_im_id" , uniqueId);

    cValues.put("file_duration", fDuration);
    cValues.put("file_size", fSize);

    try
    {
      return sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105", null, cValues);
    }
    catch (SQLiteException e)
    {
      e.printStackTrace();
      return -1;
    }
  }


  /**
   * The trans_id primary key makes a repeated message id fail, and insert then returns -1. When
   * imTime is null the column default stores the current local time with milliseconds.
   */
  public long insertIm( String imUri, String transId, String uniqueId, String imessage, long sessionId, int msgType, String imTime, long subSessionId, int subSessionType, int msgSpam, int msgSyncStatus, int status, int subSessionTypeIn, String acctId, int editMsgStatus, int imType )
  {
    ContentValues cValues = new ContentValues();
    if( imTime != null && imTime != null )
    {
      cValues.put( "im_time", imTime );
    }

    cValues.put( "acct_id", acctId );

    cValues.put( "im_uri", imUri );
    cValues.put( "im_sub_session_type", subSessionType );
    cValues.put( "im_msg_spam", msgSpam );

    cValues.put( "msg_sync_status", msgSyncStatus );

    cValues.put( "im_sub_session_id", subSessionId );

    cValues.put( "trans_id", transId );

    cValues.put( "unique_im_id", uniqueId );

    if( imessage != null && imessage != null )
    {
      cValues.put( "msg", imessage );
    }

    cValues.put( "msg_typ", msgType );

    cValues.put( "status", status );

    cValues.put( "session_id", sessionId );

    cValues.put( "im_sub_session_type_inout", subSessionTypeIn );

    cValues.put( "im_msg_edit_status", editMsgStatus );

    cValues.put( "im_type", imType );

    Log.i( LOG_TAG, "we are in db adapter" + sessionId );

    try
    {
      return sqLiteDatabase.insert( "_MY_TABLE_SAMPLE_EXAMPLE5_IM_105", null, cValues );
    }
    catch( SQLiteException e )
    {
      e.printStackTrace( );
      return -1;
    }
  }

  public boolean checkTableExist( String tableName )
  {
    // This query runs outside any try block, so a SQLiteException here reaches the caller. The
    // check matches any sqlite_master entry with this tbl_name, and DISTINCT reduces index entries
    // of the same table to a single row.
    Cursor cursor = sqLiteDatabase.rawQuery( "select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{ String.valueOf( tableName ) } );

    if( cursor != null )
    {
      Log.i( LOG_TAG, "in checkTableExist no of columns in cursor value is" + cursor.getColumnCount() );

      if( cursor.getCount() > 0 )
      {
        cursor.close();

        // table exist
        return true;
      }

      cursor.close();
    }

    // table does not exist
    return false;
  }

  /**
   * The result is the inverse of checkTableExist: true when no entry with that name exists, false
   * when it does.
   */
  public boolean createNewTable( String tableName )
  {
    if( !checkTableExist( tableName ) )
    {
      Log.i( LOG_TAG, "new table created " + tableName );

      return true;
    }

    return false;
  }

  public void close( )
  {
    // Closing the helper also closes the database it opened. openToRead and openToWrite build a
    // new helper, so the adapter can be opened again after this call.
    sqLiteHelper.close( );
  }

  /**
   * A negative id returns 0 without a query. The id is written in quotes, and the integer affinity
   * of flow_contact_id turns '5' back into 5 for the comparison. 0 is also what a missing row
   * gives.
   */
  public int getFlowValueOfContactId( int contactId )
  {
    int valueReturned = 0;

    if( contactId < 0 )
    {
      return valueReturned;
    }

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105 WHERE flow_contact_id = '" + contactId +"'", null );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          c.moveToFirst( );

          valueReturned = c.getInt( c.getColumnIndex( "flow_contact_id_value" ) );
        }

        c.close();
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return valueReturned;
  }

  /**
   * Null or empty input returns null. Otherwise the stored AOR is returned when it is non-empty,
   * and the phone number itself is returned as a fallback. For example, "123" with no row gives
   * "123".
   */
  public String getFlowAorOfPhoneNumber( String phoneNumber )
  {
    String valueReturned = null;

    if( phoneNumber != null && phoneNumber.length() > 0 )
    {
      try
      {
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 WHERE flow_contact_number = ?", new String[]{ phoneNumber });

        if (c != null)
        {
          if (c.getCount() > 0)
          {
            c.moveToFirst();

            valueReturned = c.getString(c.getColumnIndex("flow_contact_aor"));
          }

          c.close();
        }

        if (valueReturned != null && valueReturned.length() > 0)
        {
          return valueReturned;
        }
      } catch (SQLiteException e)
      {
        e.printStackTrace();
      }

      return phoneNumber;
    }

    return null;
  }

  /**
   * This is the reverse lookup of getFlowAorOfPhoneNumber. The stored number is returned when it
   * is non-empty, otherwise the AOR that was passed in, and null or empty input gives null.
   */
  public String getPhoneNumberOfFlowAor( String aor )
  {
    String valueReturned = null;

    if( aor != null && aor.length() > 0 )
    {
      try
      {
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 WHERE flow_contact_aor = ?", new String[]{ aor });

        if( c != null )
        {
          if (c.getCount() > 0)
          {
            c.moveToFirst();

            valueReturned = c.getString(c.getColumnIndex("flow_contact_number"));

            if (valueReturned != null && valueReturned.length() > 0)
            {
              c.close();

              return valueReturned;
            }
          }

          c.close();
        }
      } catch (SQLiteException e)
      {
        e.printStackTrace();
      }

      return aor;
    }

    return null;
  }

  // 1 - yes it is a contact
  // 0 - no it is not a contact
  public boolean isFlowContactId( int contactId )
  {
    // Only a stored value of exactly 1 counts. Any other value, a missing row, a negative id or a
    // SQLiteException gives false.
    if( contactId < 0 )
    {
      return false;
    }

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105 WHERE flow_contact_id = '" + contactId +"'", null );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          c.moveToFirst( );

          if( c.getInt( c.getColumnIndex( "flow_contact_id_value" ) ) == 1 )
          {
            c.close();

            return true;
          }
        }

        c.close();
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return false;
  }

  // A phone number is a flow user if it has a non-empty aor
  public boolean isFlowUser( String phoneNumber )
  {
    // A SQLiteException also gives false, the same as a missing row or an empty AOR. Null or empty
    // numbers never reach the database.
    if( phoneNumber != null && phoneNumber.length() > 0 )
    {
      try
      {
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 WHERE flow_contact_number = ?", new String[]{ phoneNumber });

        if (c != null)
        {
          if (c.getCount() > 0)
          {
            c.moveToFirst();

            String valueReturned = c.getString(c.getColumnIndex("flow_contact_aor"));

            if (valueReturned != null && valueReturned.length() > 0)
            {
              c.close();

              return true;
            }
          }

          c.close();
        }
      } catch (SQLiteException e)
      {
        e.printStackTrace();
      }

      return false;
    }

    return false;
  }

  /**
   * Only rows with a non-negative id and a value of 1 go into the map. The map is null when the
   * table is empty, and empty when rows exist but none qualify.
   */
  public Hashtable<Integer,Integer> getFlowContactIdList()
  {
    Hashtable<Integer,Integer> contactIdVSContactIdValueList = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105", null );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          contactIdVSContactIdValueList = new Hashtable<Integer,Integer>();

          c.moveToFirst();

          while (true)
          {
            int contactId = c.getInt(c.getColumnIndex("flow_contact_id"));
            int contactIdValue = c.getInt(c.getColumnIndex("flow_contact_id_value"));

            if (contactId >= 0 && contactIdValue == 1)
            {
              contactIdVSContactIdValueList.put(contactId, contactIdValue);
            }

            if (c.isLast())
            {
              break;
            }

            c.moveToNext();
          }
        }

        c.close();
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return contactIdVSContactIdValueList;
  }

  /**
   * Each number maps to its AOR, and rows where either value is null are skipped. The map is null
   * when the table has no rows.
   */
  public  Hashtable<String,String> getFlowAorList()
  {
    Hashtable<String,String> contactNoVSAorList = null;

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105", null );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          contactNoVSAorList = new Hashtable<String,String>();

          c.moveToFirst();

          while (true)
          {
            String contactNo = c.getString(c.getColumnIndex("flow_contact_number"));
            String aor = c.getString(c.getColumnIndex("flow_contact_aor"));

            if (contactNo != null && aor != null)
            {
              contactNoVSAorList.put(contactNo, aor);
            }

            if (c.isLast())
            {
              break;
            }

            c.moveToNext();
          }
        }

        c.close();
      }
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
    }

    return contactNoVSAorList;
  }

  /**
   * The method reads the row first. If it exists, its value is updated only when it differs. If it
   * does not exist, a new row is inserted. Both paths return 0, a negative id returns -1, and the
   * insert's own -1 result is not checked.
   */
  public int addFlowContactIdValue( int contactId, int value )
  {
    if( contactId < 0 )
    {
      return -1;
    }

    try
    {
      Cursor c =  sqLiteDatabase.rawQuery( "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105 WHERE flow_contact_id = '" + contactId +"'", null );

      if( c != null )
      {
        if( c.getCount() > 0 )
        {
          c.moveToFirst( );

          if( c.getInt( c.getColumnIndex( "flow_contact_id_value" ) ) != value )
          {
            sqLiteDatabase.execSQL( "UPDATE _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105 SET flow_contact_id_value = '" + value +"' WHERE flow_contact_id = '" + contactId +"'" );
          }

          c.close();

          return 0;
        }

        c.close();
      }

      ContentValues fields = new ContentValues();
      fields.put( "flow_contact_id", contactId );
      fields.put( "flow_contact_id_value", value );
      sqLiteDatabase.insert( "_MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105", null, fields);
      return 0;
    }
    catch( SQLiteException e )
    {
      e.printStackTrace();
      return -1;
    }
  }

	/**
	 * Null or empty arguments return -1. An existing number has its AOR updated only when the AOR
	 * differs; otherwise a new row is inserted. 0 is returned after either path, and -1 after a
	 * SQLiteException.
	 */
	public int addFlowAor(String flowContactNumber, String flowContactAor)
	{
		try
		{
			if(null == flowContactNumber || 0 >= flowContactNumber.length() || null == flowContactAor || 0 >= flowContactAor.length())
			{
				return -1;
			}
			
			Cursor cursor;
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 WHERE flow_contact_number = ?", new String[]{flowContactNumber});
			
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
				
					if(!flowContactAor.equals(cursor.getString(cursor.getColumnIndex("flow_contact_aor"))))
					{
						sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 SET flow_contact_aor = ? WHERE flow_contact_number = ?", new Object[]{flowContactAor, flowContactNumber});
					}
					cursor.close();
					return (0);
				}
				else
				{
					cursor.close();
				}
			}
			ContentValues values = new ContentValues();
			values.put("flow_contact_number", flowContactNumber);
			values.put("flow_contact_aor",flowContactAor);
			sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105", null, values);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return(-1);
		}
		return(0);
	}
	/**
	 * Null caller, subject, data, attachment or time are left out. A missing time makes the column
	 * default store the current local time. The return value is the new row id, or -1 on failure.
	 */
	public long insertMessage (int msgType,int listType,int msgRead, long msgId, String caller, String msgSubject, String msgData, String time, String attachment)
	{
		ContentValues values = new ContentValues();
		values.put("msg_type", msgType);
		values.put("list_type", listType);
		values.put("msg_read", msgRead);
		values.put("msgid", msgId);
		if(null != caller)
		{
			values.put("caller", caller);
		}
		if(null != msgSubject)
		{
			values.put("msg_subject", msgSubject);
		}
		if(null != msgData)
		{
			values.put("msg_data", msgData);
		}
		if(null != attachment)
		{
			values.put("attach", attachment);
		}
		if(null != time)
		{
			values.put("time", time);
		}
		long insertedRow=-1;
		try
		{
			insertedRow = sqLiteDatabase.insert("_MY_TABLE_SAMPLE_IMG1_MESSAGE", null, values);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return insertedRow;
	}
	
	/**
	 * This method will return the rowId of a particular entry in im message table, based on messageId passed
	 * @param messageTransId: Transaction id of the message on which rowId should be found
	 * @return rowId of the message, returns -1 if not found or on error
	 */
	public long getRowIdofMessageId(String messageTransId)
	{
		// This uses SQLite's implicit ROWID. -1 covers null or empty input, no match, and a
		// SQLiteException.
		Cursor cursor = null;
		long messageRowId = -1;
		
		if(null != messageTransId && 0 < messageTransId.length())
		{
			try
			{
				cursor = sqLiteDatabase.rawQuery("SELECT ROWID FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE trans_id = ?", new String[]{messageTransId});
				if(null != cursor && 0 < cursor.getCount())
				{
					cursor.moveToFirst();
					messageRowId = cursor.getLong(0);
					cursor.moveToNext();
				}
				cursor.close();
			}
			catch(SQLiteException e)
			{
				e.printStackTrace();
			}
		}
		return messageRowId;
	}
	
	/**
	 * The session id is spliced into the SQL as a number and the duration is bound. A null
	 * duration is stored as the text "null". false only follows a SQLiteException.
	 */
	public boolean updateCallDurationWithSessionId(String callDuration, long sessionId)
	{
		try
		{
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET history_call_duration = ? WHERE session_id = "+sessionId, new Object[]{String.valueOf(callDuration)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * A value of -1 marks historySubType, sessionId and inOutType as absent, so those columns stay
	 * NULL. The contributionId argument is stored as account_id. For example, inOutType -1 with
	 * sessionId 12 stores session_id 12 and no in_out_type.
	 */
	public long insert(int historyType, int inOutType, int historySubType, String uri, String filePath, long sessionId, String time,String contributionId,int status,byte status_data[], String callDuration)
	{
		ContentValues values = new ContentValues();
		values.put("uri", uri);
		values.put("history_type", historyType);
		if(null != time)
		{
			values.put("history_date", time);
		}
		
		values.put("account_id", contributionId);
		values.put("ft_status",status);
		if(null != status_data)
		{
			values.put("ft_thumb_nail",status_data);
		}
		if(null != filePath)
		{
			values.put("file_path", filePath);
		}
		if(-1 != historySubType)
		{
			values.put("history_sub_type", historySubType);
		}
		if(-1 != sessionId)
		{
			values.put("session_id", sessionId);
		}
		if(-1 != inOutType)
		{
			values.put("in_out_type", inOutType);
		}
		if(null != callDuration)
		{
			values.put("history_call_duration", callDuration);
		}
		long insertId = -1;
		try
		{
			Log.i(LOG_TAG, "END: insert");
			insertId = sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_HIST_105", null, values);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return insertId;
	}

	///////////////////////**************************Statements for Contact table********************************///////////////////////
	public long addContact(String contactName, String contactUri, int rcsFlag) 
	{
		
		// contact_uri is the primary key, so adding a uri that is already stored makes insert
		// return -1. A new row gives its row id.
		ContentValues values = new ContentValues();
		values.put("contact_name", contactName);
		values.put("contact_uri", contactUri);
		values.put("contact_rcs_flag", rcsFlag);
		long insertId = -1;
		try
		{
			insertId = sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105", null, values);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return insertId;
	}

	public ContactStructure getContactDetailsByUri(String contactUri) 
	{
		if(null != contactUri)
		{
			try
			{
				// The first contact row with this uri is returned as a ContactStructure. A null
				// uri skips the query, and null is also the result for no row or an error.
				Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105 WHERE contact_uri = ?", new String[]{contactUri});
				if(null != cursor)
				{
					if(0 < cursor.getCount())
					{
						cursor.moveToFirst();
						ContactStructure contactDetails= new ContactStructure();
						contactDetails.contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
						contactDetails.contactUri = cursor.getString(cursor.getColumnIndex("contact_uri"));
						contactDetails.rcs_flag = cursor.getInt(cursor.getColumnIndex("contact_rcs_flag"));
						cursor.close();
						return (contactDetails);
					}
					else
					{
						cursor.close();
					}
				}
			}
			catch(SQLiteException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public ArrayList<ContactStructure> getContactDetails() 
	{
		try
		{
			// The do-while stops when the cursor is on its last row, so the move never runs past
			// the end. An empty table or a query failure gives null, not an empty list.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105",null);
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
					ArrayList<ContactStructure> contactDetails = new ArrayList<ContactStructure>();
					do
					{
						ContactStructure contactStructure = new ContactStructure();
						contactStructure.contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
						contactStructure.contactUri = cursor.getString(cursor.getColumnIndex("contact_uri"));
						contactStructure.rcs_flag = cursor.getInt(cursor.getColumnIndex("contact_rcs_flag"));
						
						contactDetails.add(contactStructure);
					}while(false == cursor.isLast() && cursor.moveToNext() );
					cursor.close();
					return (contactDetails);
				}
				else
				{
					cursor.close();
				}
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public boolean setContactNameByUri(String contactName, String contactUri) 
	{
		try
		{
			// A null name is stored as the text "null" through String.valueOf. true is returned
			// whenever no SQLiteException occurs, even if no row had this uri.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105 SET contact_name = ? WHERE contact_uri = ?", new Object[]{String.valueOf(contactName), String.valueOf(contactUri)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//////////////////////////**************************Statements for SIM table*************************////////////////////////////////
	public long addIMSI(String imsiNumber, String inserted_time) 
	{
		// There are three outcomes. A known IMSI has both dirty flags cleared and its time
		// refreshed, and returns 1. With three IMSIs stored, the oldest entry's data is deleted,
		// the entry is renamed to the new IMSI with both flags set, and -1 is returned. Otherwise
		// a new row with both flags set is inserted and its row id is returned.
		try
		{
			/*If IMSI already registered in the DB,reset the dirty flags and update inserted 
			    time to current time*/
			if(true == isInDb(imsiNumber))
			{
				updateSettingsDirtyFlag(imsiNumber, 0);
				updateHistoryDirtyFlag(imsiNumber, 0);
				updateInsertedTime(imsiNumber);
				return 1;
			}
			/*If 3 IMSIs are already registered in DB, delete the data of the oldest entry and
         reuse that entry for the new IMSI*/
			if(3 == getNoOfIMSIsINDB())
			{
				// The oldest IMSI comes from DBInterface.getOldestSimDetails. deleteAll(String)
				// then removes history, IM and group rows for that value, and
				// updateSimDetailsByImsiNo reuses its row for the new IMSI instead of inserting
				// one.
				String oldImsi = DBInterface.getInstance(context).getOldestSimDetails();
				deleteAll(oldImsi);
				updateSimDetailsByImsiNo(oldImsi, imsiNumber, inserted_time);
				updateSettingsDirtyFlag(imsiNumber, 1);
				updateHistoryDirtyFlag(imsiNumber, 1);
				return -1;
			}
			else
			{ 
				/*Add the new imsi entry to the history table*/
				ContentValues values = new ContentValues();
				values.put("imsi_no", imsiNumber);
				values.put("sim_time", inserted_time);
				values.put("settings_dirty_flag", 1);
				values.put("history_dirty_flag", 1);
				long insertId = sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105",
						null, values);
				return (insertId);
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return -1;
	}

	//======================Method to check whether the IMSI is in DB==================================
	public boolean isInDb(String imsi) 
	{
		Cursor cursor;
		try
		{
			// The IMSI is bound as text and any number of matching rows counts as true. A query
			// failure counts as false.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105"+
					" WHERE imsi_no = ?", new String[]{String.valueOf(imsi)});
			if((null != cursor) && ( 0 < cursor.getCount())) 
			{
				cursor.close();
				return (true);
			}
			if(null != cursor)
				cursor.close();
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return (false);
	}
	//============================* Method to return sim details of specified imsi*********************************//////////////////////
	public Cursor getSIMdetails(String simNo)
	{
		Cursor cursor;
		try
		{
			// The open cursor goes to the caller, who must close it and move it to the first row
			// before reading. null means the query threw.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105"+
					" WHERE imsi_no = ?", new String[]{String.valueOf(simNo)});
			return (cursor);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	//============================================Update Setings Dirty Flag==================================

	public void updateSettingsDirtyFlag(String imsiNo, int flagValue) 
	{
		try
		{
			// The flag is spliced in as a number. addIMSI sets 0 for a SIM it already knows and 1
			// for a new or reused entry.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 SET settings_dirty_flag = "+flagValue+" WHERE imsi_no = ?", new Object[]{String.valueOf(imsiNo)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
	}

	//==========================================Update History Dirty Flag=====================================
	public void updateHistoryDirtyFlag(String imsiNo, int flagValue) 
	{
		try 
		{
			// This works the same way as updateSettingsDirtyFlag but on history_dirty_flag, with
			// the same 0 and 1 values from addIMSI.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 SET history_dirty_flag = "+flagValue+" WHERE imsi_no = ?", new Object[]{String.valueOf(imsiNo)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
	}
	//==========================*Method to find number of IMSIs in DB *===================================
	public int getNoOfIMSIsINDB() 
	{
		Cursor cursor ;
		try 
		{
			// The count is the number of rows in the whole IMSI table, and addIMSI compares it
			// with 3. -1 is returned only when the query fails.
			cursor= sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105",null);
			if(null != cursor)
			{
				int noOfIMSIs = cursor.getCount();
				cursor.close();
				return (noOfIMSIs);
			}
		} 
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return(-1);
	}
	//========================== * Method to fetch value of settings dirty flag of specified imsi* ================
	public int getSettingsDirtyFlag(String imsiNo)
	{
		Cursor cursor ;
		try
		{
			// This returns the first row's settings_dirty_flag, or -1 when the IMSI is not stored
			// or the query fails.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105"+
					" WHERE imsi_no = ?", new String[]{String.valueOf(imsiNo)});
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
					int settingsDirtyFlag = cursor.getInt(cursor.getColumnIndex("settings_dirty_flag")); 
					cursor.close();
					return (settingsDirtyFlag);
				}
				else
				{
					cursor.close();
				}
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return (-1);
	}
	//  =================================*Method to fetch value of History dirty flag of specified imsi*=======
	public int getHistoryDirtyFlag(String imsiNo)
	{
		Cursor cursor ;
		try
		{
			// This returns history_dirty_flag from the first row for the IMSI, or -1 when it is
			// absent or on error.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105"+
					" WHERE imsi_no = ?", new String[]{String.valueOf(imsiNo)});
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
					int historyDirtyFlag = cursor.getInt(cursor.getColumnIndex("history_dirty_flag")); 
					cursor.close();
					return (historyDirtyFlag);
				}
				else
				{
					cursor.close();
				}
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return (-1);
	}

	//================================*Method to update the inserted time of an sim*======================
	public void updateInsertedTime(String simNo)
	{
		//Get current time
		Calendar cal = Calendar.getInstance();

		Log.i(LOG_TAG, "Current time => "+cal.getTime());
		// Fixed-width 24-hour text. getAllSimDetails orders on this column as text, so this form
		// sorts by time.
		SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String insertedTime = null;

		// A formatting failure returns before the UPDATE, so the stored time stays as it was.
		try
		{
			insertedTime = dfm.format(cal.getTime());
		}
		catch(Exception e)
		{
			return;
		}
		try
		{
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 SET sim_time = ? WHERE imsi_no = ?", new Object[]{insertedTime, String.valueOf(simNo)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
	}
	//==========================================Method to update the inserted sim details==========================
	public void updateSimDetailsByImsiNo(String oldImsi,String newImsi, String inTime) 
	{
		try
		{
			// The time is updated before the rename because both statements filter on the old
			// IMSI. If the order were reversed, the first statement would no longer find the row
			// and the new SIM would keep the old time.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 SET sim_time = ? WHERE imsi_no = ?", new Object[]{String.valueOf(inTime), String.valueOf(oldImsi)});
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 SET imsi_no = ? WHERE imsi_no = ?", new Object[]{String.valueOf(newImsi), String.valueOf(oldImsi)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
	}
	//=========================** Method to return  details of all stored sims sorted based on arguments****************///////////////////////
	public Cursor getAllSimDetails(int sortBasedOn)// 1 for descending, 0 for ascending, any other value for unsorted
	{
		Cursor cursor;
		try
		{
			// Any value other than 0 or 1 runs the unordered query. A cursor with rows is handed
			// to the caller, who must close it. An empty table closes the cursor and returns null.
			if(1 == sortBasedOn)
			{
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 ORDER BY sim_time DESC",null);
			}
			else if(0 == sortBasedOn)
			{
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 ORDER BY sim_time ASC",null);
			}
			else
			{
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105",null);
			}
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					return (cursor);
				}
				else
				{
					cursor.close();
				}
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	//================================Method to check whether the specified SIM is stored: 1 if found, -1 otherwise=========////////////////
	public int getSimIndex(String simNo)
	{
		try
		{
			// This walks the unsorted cursor and compares each imsi_no with simNo, returning 1 on
			// the first match. simNo must not be null, because equals is called on it.
			Cursor cursor = getAllSimDetails(-1);
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
					do
					{
						if(simNo.equals(cursor.getString(cursor.getColumnIndex("imsi_no"))))
						{
							cursor.close();
							return (1);
						}
					}while(false == cursor.isLast() && cursor.moveToNext());
					cursor.close();
					return (-1);
				}
				else
				{
					cursor.close();
				}
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}
		return (-1);
	}
	//===========================* Method to delete IM, call history and group chat message tables *======
	public boolean deleteAll() 
	{
		boolean status = false;
		try
		{
			// The where clause "1" makes delete remove every row and report how many were deleted.
			// That count is never negative, so status is true whenever all three deletes run
			// without a SQLiteException.
			int delImStatus = sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_IM_105","1", null); 
			int delCallHistoryStatus = sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_HIST_105","1", null);
			int delGroupChatStatus = sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105","1", null);
			if((0 <= delImStatus) && (0 <= delCallHistoryStatus) && (0 <= delGroupChatStatus))
			{ 
				status = true;
			}
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		}

		return status;
	}
	//===========================* Method to delete all CalmeTix contacts and aor table *======
	public boolean clearFlowContactsAorTables() 
	{
		try
		{
			// Both contact tables are emptied. A failure in the first delete skips the second one
			// and returns false.
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105",null, null); 
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//===========================* Method to delete CalmeTix history tables *======
	public boolean deleteAllFlowHistory() 
	{
		try
		{
			// This empties eight tables in sequence. A SQLiteException stops at the failing table
			// and returns false, and the tables already emptied stay empty.
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105",null, null); 

			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_IM_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105",null, null);
			sqLiteDatabase.delete("_MY_TABLE_SAMPLE_EXAMPLE_HIST_105",null, null);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//===========================* Method to delete call history, IM and group chat messages of the specified account *======
	public boolean deleteAll(String myUri) 
	{
		// The group session ids are read before the IM rows are deleted, because
		// getLatestGroupChatSessionIds finds them in the IM table. There is no try block, so a
		// SQLiteException reaches the caller. A null uri matches rows whose account is NULL.
		if(null != myUri)
		{
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE account_id = ?", new Object[]{myUri});
			// When this ApiUtils check is true, only history rows are deleted. IM and group rows
			// are deleted only in the other mode.
			if(ApiUtils.isUsingRabbitMQ())
			{
				Log.d(LOG_TAG, "&&&&&&&&&&&&&&& Implementation not done &&&&&&&&&&&&&&");
			}
			else
			{
				ArrayList<Long> groupChatIdList = getLatestGroupChatSessionIds(myUri, -1);
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE acct_id = ?", new Object[]{myUri});
				if(null != groupChatIdList)
				{
					for(int index = 0; index<groupChatIdList.size(); index++)
					{
						sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = "+groupChatIdList.get(index));
					}
				}
			}
		}
		else
		{
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE account_id IS NULL");
			if(ApiUtils.isUsingRabbitMQ())
			{
				Log.d(LOG_TAG, "&&&&&&&&&&&&&&& Implementation not done &&&&&&&&&&&&&&");
			}
			else
			{
				ArrayList<Long> groupChatIdList = getLatestGroupChatSessionIds(myUri, -1);
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE acct_id IS NULL");
				if(null != groupChatIdList)
				{
					for(int index = 0; index<groupChatIdList.size(); index++)
					{
						sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE group_session_id = "+groupChatIdList.get(index));
					}
				}
			}
		}

		return true;
	}
	//---------------------------Method to get the group name from group id---------------------------
	public String getGroupNameFromGroupId(String groupId) 
	{
		// The group name comes from the first group chat row with this contribution id. The query
		// is outside any try block, so SQLite errors reach the caller.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT group_name FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?", new String[]{String.valueOf(groupId)});
		String groupName = null;
		if(null != cursor)
		{
			if(0 < cursor.getCount())
			{
				cursor.moveToFirst();
				groupName = cursor.getString(cursor.getColumnIndex("group_name"));
				cursor.close();
				return (groupName);
			}
			else
			{
				cursor.close();
			}
		}
		return null;
	}
	public String getGroupBconfSubjectFromConfNumber(String groupNumber) 
	{
		// This reads the subject of the BCONF row with this conference uri. conf_uri is that
		// table's key, so at most one row matches.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT subject FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ?", new String[]{String.valueOf(groupNumber)});
		String groupName = null;
		if(null != cursor)
		{
			if(0 < cursor.getCount())
			{
				cursor.moveToFirst();
				groupName = cursor.getString(cursor.getColumnIndex("subject"));
				cursor.close();
				return (groupName);
			}
			else
			{
				cursor.close();
			}
		}
		return null;
	}
	public String getGroupBconfNumberFromGroupId(String groupId) 
	{
		// This maps a group's contribution id to its conference uri through the BCONF table,
		// returning null when none is stored.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT conf_uri FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE contribution_id = ?", new String[]{String.valueOf(groupId)});
		String groupName = null;
		if(null != cursor)
		{
			if(0 < cursor.getCount())
			{
				cursor.moveToFirst();
				groupName = cursor.getString(cursor.getColumnIndex("conf_uri"));
				cursor.close();
				return (groupName);
			}
			else
			{
				cursor.close();
			}
		}
		return null;
	}
	public int getGroupBconfStatusFromConfNumber(String groupNumber) 
	{
		// 0 is returned both when no BCONF row exists and when the stored group status is 0.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT group_status FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ?", new String[]{String.valueOf(groupNumber)});
		int groupStatus = 0;
		if(null != cursor)
		{
			if(0 < cursor.getCount())
			{
				cursor.moveToFirst();
				groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));
				cursor.close();
				return (groupStatus);
			}
			else
			{
				cursor.close();
			}
		}
		return groupStatus;
	}
	public int getGroupBconfAdminStatusFromConfNumber(String groupNumber) 
	{
		// This reads is_coordinator for the conference uri, with 0 for a missing row.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT is_coordinator FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ?", new String[]{String.valueOf(groupNumber)});
		int groupAdminStatus = 0;
		if(null != cursor)
		{
			if(0 < cursor.getCount())
			{
				cursor.moveToFirst();
				groupAdminStatus = cursor.getInt(cursor.getColumnIndex("is_coordinator"));
				cursor.close();
				return (groupAdminStatus);
			}
			else
			{
				cursor.close();
			}
		}
		return groupAdminStatus;
	}

	/**
	 * A conference uri that is already stored fails the primary key, so false is returned. This
	 * insert has no try block, but insert itself turns SQL errors into -1.
	 */
	public boolean addGroupBconfInfo(String groupId, String confUri, String subject, int groupStatus, int isCoordinator) {

		Log.d(LOG_TAG, "Inside addGroupBconfInfo");
		ContentValues contentValues = new ContentValues();
		contentValues.put("contribution_id", groupId);
		contentValues.put("conf_uri", confUri);
		contentValues.put("subject", subject);
		contentValues.put("group_status", groupStatus);
		contentValues.put("is_coordinator", isCoordinator);
		return (-1 != sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105", null, contentValues));

	}

	/**
	 * true only when at least one BCONF row with this uri was changed.
	 */
	public boolean updateGroupBconfStatus(String confUri, int groupStatus) {

		Log.d(LOG_TAG, "Inside updateGroupBconfStatus");
		ContentValues contentValues = new ContentValues();
		contentValues.put("group_status", groupStatus);

		return (sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105", contentValues, "conf_uri= ?",
				new String[] { String.valueOf(confUri) }) > 0);
	}

	public boolean deleteConfRowWithGroupIdAndConfNumber(String groupId, String conferenceURI) {
		try {
			// Both the conference uri and the contribution id must match for a row to be deleted.
			// false only follows a SQLiteException.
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

		// The session id is spliced into the SQL as a number. The first participant row supplies
		// the group name, and errors are not caught here.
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
		// Every participant row with the old contribution id is rewritten, including
		// participant_uri, so all of them end up holding the same participant value. The boolean
		// maps to 1 or 0, and true means at least one row changed.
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
		return (sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", contentValues, "contribution_id= ?",
				new String[] { String.valueOf(oldContributionId) }) > 0);
	}

	/**
	 * Function updates the admin status of participant, is_coordinator means whether the participant is admin or not.
	 */

	public boolean updateGroupChatPaticipantAdminStatusWithGroupId(String groupId, String partiUri, int isCoord) {

		// Only the row of this participant in this group changes. true means a row was updated.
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

		// A new participant row is inserted with group_im_time set to the formatted current time.
		// A formatting exception returns false before anything is written.
		Log.d(LOG_TAG, "Inside addGroupChatParicipantWithGroupId");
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

	/**
	 * Here the confNumber argument is stored as contribution_id, and the boolean isCoord becomes 1
	 * or 0. The row is keyed by the numeric group session id.
	 */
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
			// This deletes the participant's row for one group. The uri and group id are bound,
			// and false only follows a SQLiteException.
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
			// The session id is spliced into the SQL as a number and the participant uri is bound.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE participant_uri = ? AND group_session_id= " + groupSessionId,
					new Object[] { String.valueOf(partiuri) });
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public Cursor getContactsFromGroupChat(long groupSessionId) {
		// A cursor with rows is handed to the caller to close. When there are no rows the cursor
		// is closed here and null is returned.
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
		// The newest row by group_im_time describes the group. The stored group_status is used
		// directly as an index into SessionStatus.values().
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

	/** Returns a {@link GroupInfo} object. */
	public GroupInfo getGroupChatDetailsByConfUri(String confUri) {
		// This is the same mapping as getGroupChatDetails, choosing the newest row for this
		// conference uri.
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

		// DISTINCT removes repeated session ids, and -1 values are skipped. The result is null for
		// no rows or on a SQLiteException.
		String query = "SELECT DISTINCT group_session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";

		ArrayList<Long> arrayList = null;
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor && 0 < cursor.getCount()) {
				arrayList = new ArrayList<Long>();
				cursor.moveToFirst();
				while (true) {
					long sessionId = cursor.getLong(cursor.getColumnIndex("group_session_id"));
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
		// The list stays null when the table is empty or the query fails.
		String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 ORDER BY group_im_time DESC";
		// Each participant row becomes one GroupInfo, newest first. A group with several
		// participants therefore shows up several times. confUri is not filled here.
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
		// The newest row for this contribution id becomes the GroupInfo, or null when the group
		// has no rows.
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
		// The open cursor over all rows of the group goes to the caller, or null when there are
		// none.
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

		// Rows with a null or blank participant uri are skipped. The list can therefore be empty,
		// while null means no rows at all.
		String query = "SELECT participant_uri,is_coordinator FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(contribId) });
			if (null != cursor) {
				if (0 < cursor.getCount()) {
					ArrayList<GroupMemberList> partiList = new ArrayList<GroupMemberList>();
					cursor.moveToFirst();
					while (true) {
						String participant = cursor.getString(cursor.getColumnIndex("participant_uri"));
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

		// The list is created first, so it is empty rather than null when nothing matches. Only
		// times, uri and ids are copied, not the status columns.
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
		// The method collects names that start with GroupChat and returns the lowest GroupChatN,
		// for N from 1 to 999, that is not taken. For example, {GroupChat1, GroupChat2,
		// GroupChat4} gives GroupChat3. With no such names it gives GroupChat1.
		ArrayList<String> groupNameList = null;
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
		return "GroupChat1";
	}

	/**
	 * Returns the distinct participant URIs of a group session.
	 */
	ArrayList<String> getParticipantsBySessionId(long sessionId) {

		// DISTINCT removes repeated participants and null uris are skipped. null is returned when
		// the session has no rows.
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
		// Each column is set by its own statement filtered on the old contribution id. The id
		// itself is replaced last because every earlier statement needs the old value to find the
		// rows. Any Exception, not only SQLite ones, returns false.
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
			// Both values are spliced into the SQL as numbers. Every participant row of the
			// session gets the status.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = " + groupStatus
					+ " WHERE group_session_id = " + sessionId);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	public int getGroupChatStatusByContribId(String contribId) {

		// -1 is returned when no row exists or the query fails. Otherwise the caller gets the
		// first row's status.
		int status = -1;

		try {
			String query = "SELECT group_status FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";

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
			// The status is spliced into the SQL and the contribution id is bound. All rows of the
			// group are changed.
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 SET group_status = " + status
					+ " WHERE contribution_id = ?";

			sqLiteDatabase.execSQL(query, new Object[] { contribId });
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}

	}

	public boolean updateGroupIdWithMessageId(String messageId, String newGroupId) {

		try { 
			// This moves one message to another group by rewriting its unique_im_id. The message
			// id is the IM table's key, so at most one row changes.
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
			// The new id must not already be stored, because trans_id is the primary key. A clash
			// raises a SQLiteException and the method returns false.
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
			// The status is spliced into the SQL as a number. 1 means the statement ran and 0
			// means a SQLiteException.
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
			// This sets both the text and the sub-session type in one statement, so they cannot
			// end up out of step.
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
			// These are two statements, so a failure in the second leaves the new status stored
			// with the old text. Either failure returns 0.
			String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 SET status = " + status + " WHERE trans_id = ?";
			sqLiteDatabase.execSQL(query, new Object[] { MessageId });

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
		int displayedStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal();

		try {

			// With a session id of 0 or less the update is keyed by message id only. SENDING is
			// always written; any other status only raises the value. For example, stored 3 and
			// new 5 gives 5, while stored 6 and new 5 stays 6. With a session id, any status is
			// written unless the row is already DISPLAYED.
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
			// Matching is by sub-session id, msg_typ 1 and im_sub_session_type 6. The messageId
			// argument is not part of the filter.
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
			// This takes im_sub_session_id from the first matching row in query order. There is no
			// ORDER BY, and -1 means none was found.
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
			// Both numbers are spliced into the SQL. The list has one entry per matching row, so
			// ids can repeat. null means no rows or an error.
			String query = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId
					+ " AND im_sub_session_type = " + subSessionType;
			Cursor cursor = sqLiteDatabase.rawQuery(query, null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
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

			// A limit of 0 means no limit. Any other value is written after LIMIT, so a negative
			// limit also returns all rows under SQLite's rules.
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

			// A session id of 0 or less deletes by message id alone. With a session id, the
			// history row of that session is also deleted once its last IM row is gone. For
			// example, deleting the only message of session 9 removes session 9's history entry.
			if (sessionId <= 0) {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE trans_id = ?",
						new Object[] { messageId });
			} else {
				sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE session_id = " + sessionId
						+ " AND trans_id = ?", new Object[] { messageId });
				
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

			// The IM rows of the session are always deleted. The history rows are deleted only
			// when the flag is true.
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

			// This deletes the group's IM rows and its delivery/display rows. The flag argument
			// does not change which statements run.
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

			// This takes the same path as the group removal, using the uri as the unique_im_id key
			// for both the IM and delivery/display deletes.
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
			
			// This clears the messages and their recipient status rows but keeps the group chat
			// rows.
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
			
			// This deletes every file transfer row stored under this unique id.
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 WHERE unique_im_id = ?", new Object[] { uniqueId });
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return false;
		}
	}


	public boolean removeGroupChatByContribId(String contribId, boolean hasToRemoveFromHistoryTable) {

		try {

			// In the first mode the method clears the chat, report and FT rows by group id. In the
			// other mode it removes chats by each session id of the group. The group chat rows are
			// deleted afterwards, and only when the flag is true.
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
				// A limit of 0 or less returns every distinct unique id, most recently inserted
				// first.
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
				// This lists the distinct uris that have IM or file transfer history, newest
				// history_date first. The two type ordinals are spliced in from HistoryType.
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

		// This statement is not wrapped in a try block, so a SQLiteException reaches the caller.
		sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE s_no = " + chatSNO);
	}

	public void deleteUri(String uri, int type, String time, String id, long sno) {
		Log.i(LOG_TAG, "we are in deleteUri method........");
		String delid = Integer.toString(type);
		// With an account id, uri, type, date and account must all match. Without one, any account
		// matches. The history type is spliced in as a number, and the sno argument does not
		// affect either statement.
		try {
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

			// The method counts incoming messages (msg_typ 0) of the group whose status is not the
			// DISPLAYED ordinal. COUNT(*) always yields one row, so the count is 0 when nothing
			// matches.
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
					+ "unique_im_id = ? AND msg_typ = 0 AND "
					+ "status != " + DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal(), new String[] { String.valueOf(groupId) });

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

	public int getChatUnreadCountByUri(String uri) {

		Log.d(LOG_TAG, "Inside getChatUnreadCountByUri:" + uri);

		int count = 0;

		try {

			// This is the same unread rule as getChatUnreadCountByGroupId, keyed by a uri stored
			// in unique_im_id.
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

			// This counts every IM row for the key, whatever its direction or status. The
			// getFirstMessage methods use it to compute their offset.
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
		// The texts of unread incoming messages are collected in query order. The list is empty,
		// not null, when none exist.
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
		// The map goes from message id to text for unread incoming messages. Rows with a null id
		// or text are skipped.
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
		// This is the same map as getUnreadChatMessagesWithMsgIdByGroupId, built for a uri key.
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
		// This lists unread incoming texts for a uri, including null texts, and never returns
		// null.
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


	public ImHistory getImHistoryByUriAndMessageId(String uri, String messageId) {
		ImHistory imHistory = null;
		Cursor cursor;

		try {

			// A null uri searches by message id alone. Otherwise both keys must match. The result
			// is null when no row exists.
			if (null != uri) {
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ? AND trans_id = ?",
						new String[] { uri, String.valueOf(messageId) });
			} else {
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE trans_id = ?",
						new String[] { String.valueOf(messageId) });
			}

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
				// Stored sub-session codes 0 to 12 map in order to the SubSessionType constants
				// listed. Any other code leaves subSessType unset.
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
				
				// Only 0 means IN. Every other stored msg_typ, including a NULL read as 0 or any
				// non-zero code, is treated as 0 or OUT respectively.
				if(cursor.getInt(cursor.getColumnIndex("msg_typ")) == 0){
					imHistory.msg_typ = MessageType.IN;
				}
				else{
					imHistory.msg_typ = MessageType.OUT;
				}
				
				
				imHistory.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
				
				int deliveryStatusValue = cursor.getInt(cursor
						.getColumnIndex("status"));
				// Status values at or above the SENDING ordinal index into
				// DeliveryStatus.values(). Lower values leave deliveryStatus unset, and the edit
				// status follows the same rule with MsgEditStatus.
				if (deliveryStatusValue >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()) {
					imHistory.deliveryStatus = DeliveryStatus.values()[deliveryStatusValue];
				}

				int editStatusValue = cursor
						.getInt(cursor
								.getColumnIndex("im_msg_edit_status"));
				if (editStatusValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
					imHistory.editStatus = MsgEditStatus.values()[editStatusValue];
				}
			}
			cursor.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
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

			// The query selects incoming messages of this conversation whose status is either
			// report-pending ordinal. A rows value of 0 or less returns all of them, and a
			// positive value is spliced in after LIMIT.
			if (rows <= 0) {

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

			// Each matching row becomes an ImHistory through the same mapping as
			// getImHistoryByUriAndMessageId. The list is returned only when at least one row
			// exists, otherwise null.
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
	
	public ArrayList<ImHistory> getOutgoingImFtHistoryByUriAndStatus(
			String uniqueID, int status, int rows) {

		ArrayList<ImHistory> imHistoryList;
		try {
			Cursor cursor = null;

			// This selects outgoing (msg_typ 1) file transfer messages with the given status. The
			// FT sub-session ordinal, the status and the limit are spliced into the SQL.
			if (rows <= 0) {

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

					// This mapping also fills imTypeEnum: 0 is SINGLE_IM, 1 is GROUP_IM and 2 is
					// BROAD_CAST_IM. Other values leave it unset.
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
	
	public ArrayList<ImHistory> getOutgoingImHistoryByUriAndStatus(
			String uniqueID, int status, int rows) {

		ArrayList<ImHistory> imHistoryList;
		try {
			Cursor cursor = null;

			// This mirrors the file transfer query but excludes the FT sub-session type, so it
			// covers the other outgoing message kinds with the given status.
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

	public void deleteImMessage(String uniqueID, String msg, String timeStamp) {

		try {
			// Conversation key, stored time text and message text must all match exactly. Two
			// identical messages stored with the same time are both deleted.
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

			// getMuteValueByContactUri returns -1 only when no row exists. In that case a row with
			// just the uri and mute value is inserted. Otherwise mute_value is updated in place,
			// and blocked_value is left as it was.
			int status = getMuteValueByContactUri(contactUri);
			Log.i(LOG_TAG, "muteValue:" + muteValue);

			if (-1 == status) {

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

				if (-1 != result) {
					return true;
				} else {
					return false;
				}
			} else {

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

			// The flow is the same as addMuteValueByContactUri. A new row gets only the uri and
			// blocked value, so its mute_value stays NULL.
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
	
	public boolean removeBlockedValueByContactUri(String contactUri) {

		try {

			// Only rows for this uri whose mute_value equals 0 are deleted. Rows with another mute
			// value, or NULL, are kept, and blocked_value is not part of the filter.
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
   	
   	
   	
   	   	
	public ArrayList<ChatBlockMuteInfo> getAllMuteBlockContacts() {
		try {
			 // All rows are listed, newest first by ROWID. null is returned when the table is
			 // empty or on error.
			 Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105 ORDER BY  ROWID  DESC"  , null);
		     if (cursor != null ) {
		    	 Log.i(LOG_TAG, "getAllMuteBlockContacts cursor count::"+cursor.getCount());
		           if  (cursor.getCount() > 0) {
		        	   
		        	   ArrayList<ChatBlockMuteInfo> muteBlockList=new ArrayList<ChatBlockMuteInfo>();
		        	   cursor.moveToFirst();
		        	   while (true) {
		        		    	ChatBlockMuteInfo info=new ChatBlockMuteInfo();
		        		    	info.uniqueUri = cursor.getString(cursor.getColumnIndex("blocked_uri"));
		        		    	info.patUri = cursor.getString(cursor.getColumnIndex("blocked_pat_uri"));
		        		    	info.muteValue = cursor.getInt(cursor.getColumnIndex("mute_value"));
		        		    	info.blockedValue = cursor.getInt(cursor.getColumnIndex("blocked_value"));
		        		    	muteBlockList.add(info);
		        		    	if (cursor.isLast()) {
		        		    		break;
		        		    	}
		        		    	cursor.moveToNext();
		        		    }
		        	   		
		        	     cursor.close();
		        	     return muteBlockList;
		         } else {
		        	 cursor.close();
		         }
		     }
		} catch (SQLiteException e) {
			  e.printStackTrace(); 	
		}	
		
		return null;

	}
	
	public int getMuteValueByContactUri(String contactUri) {
		Log.i(LOG_TAG, "URI:"+contactUri);
		// -1 means no row for the uri or a query failure. addMuteValueByContactUri relies on that
		// value to choose between insert and update.
		int muteValue=-1;
		try {
			 Cursor cursor = sqLiteDatabase.rawQuery
					 				  ("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105 WHERE blocked_uri = ?", new String[] {String.valueOf(contactUri)});
		     if (cursor != null ) {
		           if  (cursor.getCount() > 0) {
		        	   cursor.moveToFirst();
		        	   muteValue=cursor.getInt(cursor.getColumnIndex("mute_value"));
		         } 
		           cursor.close();
		     }
		} catch (SQLiteException e) {
			  e.printStackTrace(); 	
		}	
		
		return muteValue;
	}
	
	
	public int getBlockedValueByContactUri(String contactUri) {
		Log.i(LOG_TAG, "URI ISSSSSSSSSSSSSSSSSSSSSSSSSSS"+contactUri);
		// This reads blocked_value for the uri, with -1 meaning no row. A row created by the mute
		// path reads as the platform cursor's value for NULL.
		int blocked_value=-1;
		try {
			 Cursor cursor = sqLiteDatabase.rawQuery
					 				  ("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105 WHERE blocked_uri = ?", new String[] {String.valueOf(contactUri)});
		     if (cursor != null ) {
		           if  (cursor.getCount() > 0) {
		        	   cursor.moveToFirst();
		        	   blocked_value=cursor.getInt(cursor.getColumnIndex("blocked_value"));
		         } 
		           cursor.close();
		     }
		} catch (SQLiteException e) {
			  e.printStackTrace(); 	
		}	
		
		return blocked_value;
	}
	
	
	public boolean deleteFirstRow()
	{
		try {
			// The row chosen is the first one the unordered history query yields. Its uri, type
			// and date are passed to deleteUri with a null account, so matching rows of every
			// account are deleted.
			Cursor cursor = getFirstRow();
			    if (cursor != null ) {
			        if  (cursor.getCount() > 0) {
			        	 cursor.moveToFirst();
			        	 deleteUri(cursor.getString(cursor.getColumnIndex("uri")), cursor.getInt(cursor.getColumnIndex("history_type")),cursor.getString(cursor.getColumnIndex("history_date")),null,cursor.getLong(cursor.getColumnIndex("session_id")));
			        	 cursor.close();
			        	 return true;
			         } else {
			        	 cursor.close();
			        	 return false;
			         }
			     }
		} catch (SQLiteException e) {
			  e.printStackTrace();
			  return false;
		}	
		
		return false;
		
	}
	
    public Cursor getFirstRow()
    {
    	try {
    		 // The whole history table comes back as a cursor, with no ORDER BY. The caller closes
    		 // it, and an empty table gives null.
    		 Cursor cursor = sqLiteDatabase.rawQuery(  "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105" ,null);
    		  if (cursor != null ) {
    		        if  (cursor.getCount() > 0) {
    		        	return cursor;
    		        	}
    		          else{
    		        	cursor.close();
    		        	   }
    		        }
		} catch (SQLiteException e) {
			  e.printStackTrace();
		}
    	
		 return null;
    	
    }
	
    public int countTotalRows()
    {   
    	   	
    	try {
   		    // This counts history rows. -1 means the query failed.
   		    Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105" , null);
            if (cursor != null ) {
                  if  (cursor.getCount() > 0) {
                	  cursor.moveToFirst();
                	  int count=cursor.getInt(0);
                	  cursor.close();
                	  return count;
                 } 
          	 else {
          		cursor.close();
         	  }
             }
		} catch (SQLiteException e) {
			  e.printStackTrace();
		}
    	return -1;
    	
    }
 	
    
	 public ImHistory getImHistoryWithMessageId(String msgId) {
		Log.d(LOG_TAG, "Inside getImHistoryWithMessageId msgId:"+ msgId);

		Cursor cursor;

		try {

			String sqlQuery = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
					+ " WHERE trans_id = ?";

			// The first row with this message id is returned. sessionID is not filled by this
			// mapping. null means no row or an error.
			cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {String.valueOf(msgId)});
			if (cursor != null) {

				if (cursor.getCount() > 0) {

					cursor.moveToFirst();

					ImHistory imHistroy = new ImHistory();

					imHistroy.accountID = cursor.getString(cursor
							.getColumnIndex("acct_id"));
					imHistroy.uri = cursor.getString(cursor
							.getColumnIndex("im_uri"));
					imHistroy.messageID = cursor.getString(cursor
							.getColumnIndex("trans_id"));
					imHistroy.message = cursor.getString(cursor
							.getColumnIndex("msg"));
					imHistroy.uniqueId = cursor.getString(cursor
							.getColumnIndex("unique_im_id"));
					imHistroy.time = cursor.getString(cursor
							.getColumnIndex("im_time"));

					int msgType = cursor.getInt(cursor
							.getColumnIndex("msg_typ"));
					if (msgType == 0)
						imHistroy.msg_typ = MessageType.IN;
					else
						imHistroy.msg_typ = MessageType.OUT;

					imHistroy.subSessID = cursor
							.getLong(cursor
									.getColumnIndex("im_sub_session_id"));

					int delivery_status = cursor.getInt((cursor
							.getColumnIndex("status")));

					if (delivery_status >= DeliveryStatus.DLVRY_STAT_SENDING
							.ordinal()) {
						imHistroy.deliveryStatus = DeliveryStatus.values()[delivery_status];

					}

					int msg_edit_status = cursor.getInt((cursor
							.getColumnIndex("im_msg_edit_status")));

					if (msg_edit_status >= MsgEditStatus.MSG_EDIT_NONE
							.ordinal()) {
						imHistroy.editStatus = MsgEditStatus.values()[msg_edit_status];
					}

					imHistroy.spam = cursor.getInt(cursor
							.getColumnIndex("im_msg_spam"));

					imHistroy.sync = cursor
							.getInt(cursor
									.getColumnIndex("msg_sync_status"));

					int subSessionType = cursor
							.getInt(cursor
									.getColumnIndex("im_sub_session_type"));

					switch (subSessionType) {

					case 0: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_IM;
						break;
					}
					case 1: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;
					}
					case 2: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_FT;
						break;
					}
					case 3: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_VS;
						break;
					}
					case 4: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					}

					case 5: {

						imHistroy.subSessType = SubSessionType.SUB_SESS_GL;
						break;
					}
					case 6: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_SMS;
						break;
					}
					case 7: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_MMS;
						break;
					}
					case 8: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;
					}
					case 9: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
					}
					case 10: {

						imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;
					}
					case 11: {
						imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					}

					case 12: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG, "Its Dummy Message");
						break;
					}

					}

					cursor.close();

					return imHistroy;
				}

			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return null;

	}
	 
	 public ImHistory getImHistoryByGroupIdAndMessageId(String groupId,String msgId) {
			Log.d(LOG_TAG, "Inside getImHistoryByGroupIdAndMessageId groupId:"+groupId+":msgId:"+msgId);

			Cursor cursor;

			try {

				String sqlQuery = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ?"
						+ " AND trans_id = ?";

				cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {String.valueOf(groupId), String.valueOf(msgId)});
				if (cursor != null) {

					if (cursor.getCount() > 0) {

						cursor.moveToFirst();

						ImHistory imHistroy = new ImHistory();

						imHistroy.accountID = cursor.getString(cursor
								.getColumnIndex("acct_id"));
						imHistroy.uri = cursor.getString(cursor
								.getColumnIndex("im_uri"));
						imHistroy.messageID = cursor.getString(cursor
								.getColumnIndex("trans_id"));
						imHistroy.message = cursor.getString(cursor
								.getColumnIndex("msg"));
						// uniqueId is taken from the argument rather than the column. Both are
						// equal here, because the query filters on it.
						imHistroy.uniqueId = groupId;
						imHistroy.time = cursor.getString(cursor
								.getColumnIndex("im_time"));

						int msgType = cursor.getInt(cursor
								.getColumnIndex("msg_typ"));
						if (msgType == 0)
							imHistroy.msg_typ = MessageType.IN;
						else
							imHistroy.msg_typ = MessageType.OUT;

						imHistroy.subSessID = cursor
								.getLong(cursor
										.getColumnIndex("im_sub_session_id"));

						int delivery_status = cursor.getInt((cursor
								.getColumnIndex("status")));

						if (delivery_status >= DeliveryStatus.DLVRY_STAT_SENDING
								.ordinal()) {
							imHistroy.deliveryStatus = DeliveryStatus.values()[delivery_status];

						}

						int msg_edit_status = cursor.getInt((cursor
								.getColumnIndex("im_msg_edit_status")));

						if (msg_edit_status >= MsgEditStatus.MSG_EDIT_NONE
								.ordinal()) {
							imHistroy.editStatus = MsgEditStatus.values()[msg_edit_status];

						}

						imHistroy.spam = cursor.getInt(cursor
								.getColumnIndex("im_msg_spam"));

						imHistroy.sync = cursor
								.getInt(cursor
										.getColumnIndex("msg_sync_status"));

						int subSessionType = cursor
								.getInt(cursor
										.getColumnIndex("im_sub_session_type"));

						switch (subSessionType) {

						case 0: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_IM;
							break;
						}
						case 1: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_GRP_IM;
							break;
						}
						case 2: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_FT;
							break;
						}
						case 3: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_VS;
							break;
						}
						case 4: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_IS;
							break;
						}

						case 5: {

							imHistroy.subSessType = SubSessionType.SUB_SESS_GL;
							break;
						}
						case 6: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_SMS;
							break;
						}
						case 7: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_MMS;
							break;
						}
						case 8: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_STATUS;
							break;
						}
						case 9: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
							break;
						}
						case 10: {

							imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
							break;
						}
						case 11: {
							imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
							break;
						}

						case 12: {
							imHistroy.subSessType = SubSessionType.SUB_SESS_DUMMY;
							Log.d(LOG_TAG, "Its Dummy Message");
							break;

						}

						}

						cursor.close();

						return imHistroy;
					}

				}
				if (cursor != null) {
					cursor.close();
				}

			} catch (SQLiteException e) {
				e.printStackTrace();
			}

			return null;

		}

	public String getFirstMessageWithUniqueId(String uniqueId) {
		String firstMsg = null;
		try {

			// The first message is the row at offset count minus one in newest-first ROWID order,
			// which is the lowest ROWID. For example, five messages give offset 4, the oldest row.
			// An empty conversation returns null before any query runs.
			int offset = getChatCountByUri(uniqueId) - 1;
			if (offset < 0)
				return null;

			Cursor cursor = sqLiteDatabase
					.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
							+ " WHERE unique_im_id = ?"
							+ " ORDER BY  ROWID  DESC LIMIT 1 OFFSET " + offset, new String[] {String.valueOf(uniqueId)});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					firstMsg = cursor.getString(cursor.getColumnIndex("msg"));
					Log.d(LOG_TAG, "First Message:"+cursor.getString(cursor.getColumnIndex("msg")));
					cursor.close();					
				} else {
					cursor.close();
				}

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return firstMsg;
	}
	
	public String getFirstMessageTimeStampWithUniqueId(String uniqueId) {
		String timeStamp = null;
		try {

			// This uses the same offset as getFirstMessageWithUniqueId but returns im_time of the
			// oldest row instead of its text.
			int offset = getChatCountByUri(uniqueId) - 1;
			if (offset < 0)
				return null;

			Cursor cursor = sqLiteDatabase
					.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
							+ " WHERE unique_im_id = ?"
							+ " ORDER BY  ROWID  DESC LIMIT 1 OFFSET " + offset, new String[] {String.valueOf(uniqueId)});
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					timeStamp = cursor.getString(cursor.getColumnIndex("im_time"));
					Log.d(LOG_TAG, "First Message:"+cursor.getString(cursor.getColumnIndex("msg")));
					cursor.close();
				} else {
					cursor.close();
				}

			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return timeStamp;
	}
	
	public ImHistory getImHistoryBySessionIdAndSubSessId(long sessionId,
			long subSessId) {
		Cursor cursor;

		try {
			// Both ids are spliced into the SQL as numbers. sessionID is copied from the argument,
			// and null means no match.
			String sqlQuery = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
					+ " WHERE session_id = " + sessionId
					+ " AND im_sub_session_id = "
					+ subSessId;
			cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					ImHistory imHistroy = new ImHistory();

					imHistroy.accountID = cursor.getString(cursor
							.getColumnIndex("acct_id"));
					imHistroy.uri = cursor.getString(cursor
							.getColumnIndex("im_uri"));
					imHistroy.uniqueId = cursor.getString(cursor
							.getColumnIndex("unique_im_id"));
					imHistroy.messageID = cursor.getString(cursor
							.getColumnIndex("trans_id"));
					imHistroy.message = cursor.getString(cursor
							.getColumnIndex("msg"));
					imHistroy.sessionID = sessionId;
					imHistroy.time = cursor.getString(cursor
							.getColumnIndex("im_time"));
					int msgType = cursor.getInt(cursor
							.getColumnIndex("msg_typ"));
					if (msgType == 0)
						imHistroy.msg_typ = MessageType.IN;
					else
						imHistroy.msg_typ = MessageType.OUT;

					imHistroy.subSessID = cursor
							.getLong(cursor
									.getColumnIndex("im_sub_session_id"));
					int delivery_status = cursor.getInt((cursor
							.getColumnIndex("status")));

					if (delivery_status >= DeliveryStatus.DLVRY_STAT_SENDING
							.ordinal()) {
						imHistroy.deliveryStatus = DeliveryStatus.values()[delivery_status];

					}

					int msg_edit_status = cursor.getInt((cursor
							.getColumnIndex("im_msg_edit_status")));

					if (msg_edit_status >= MsgEditStatus.MSG_EDIT_NONE
							.ordinal())
						imHistroy.editStatus = MsgEditStatus.values()[msg_edit_status];

					imHistroy.spam = cursor.getInt(cursor
							.getColumnIndex("im_msg_spam"));
					imHistroy.sync = cursor
							.getInt(cursor
									.getColumnIndex("msg_sync_status"));
					int subSessionType = cursor
							.getInt(cursor
									.getColumnIndex("im_sub_session_type"));

					switch (subSessionType) {

					case 0: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_IM;
						break;
					}
					case 1: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;
					}
					case 2: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_FT;
						break;
					}
					case 3: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_VS;
						break;
					}
					case 4: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					}

					case 5: {

						imHistroy.subSessType = SubSessionType.SUB_SESS_GL;
						break;
					}
					case 6: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_SMS;
						break;
					}
					case 7: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_MMS;
						break;
					}
					case 8: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;
					}
					case 9: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
					}
					case 10: {

						imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;
					}
					case 11: {
						imHistroy.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					}

					case 12: {
						imHistroy.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG, "Its Dummy Message");
						break;
					}

					}

					cursor.close();

					return imHistroy;

				}

			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return null;
	}
 
     	
	public Cursor getImQueueByUri(String uri,int limit,int offset) {
		Log.d(LOG_TAG, "Inside getImQueueByUri:"+uri);
		Cursor cursor = null;
		try {
			
			// A negative limit returns every row newest first. Otherwise LIMIT and OFFSET page the
			// rows. For example, limit 20 and offset 40 give the 41st to 60th newest messages, and
			// limit 0 gives none.
			if (limit < 0) {
				cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
						+ " WHERE unique_im_id = ?"
						+ " ORDER BY  ROWID  DESC", new String[] {String.valueOf(uri)});
			} else {
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
					+ " WHERE unique_im_id = ?"
					+ " ORDER BY  ROWID  DESC LIMIT " + limit + " OFFSET " +offset , new String[] {String.valueOf(uri)});
           }

			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return cursor;
	}
	
	public Cursor getImQueue(long sessionId) {
		Cursor cursor = null;
		try {
			// This returns an open cursor over the session's IM rows in unspecified order. It is
			// null only when the query throws.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
		                                            "session_id = " +sessionId, null);
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return cursor;
	}
	
	public Cursor getImQueueWithGroupId(String groupId) {
		Log.d(LOG_TAG, "Inside getImQueueWithGroupId groupId:"+groupId);
		Cursor cursor = null;
		try {
			// All messages of the group are returned newest first by ROWID, as a cursor the caller
			// must close.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
                                                     "unique_im_id = ?" +" ORDER BY  ROWID  DESC", new String[] {String.valueOf(groupId)});
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return cursor;
	}
		  
              
	public Cursor getImStatusQueue(String uniquId,long msgId) {
		Cursor cursor = null;
		try {
			// msgId is spliced into the SQL as a number. trans_id has text affinity, so SQLite
			// compares it as text and 42 matches a stored "42".
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
		                                            "unique_im_id = ?"+" AND trans_id = "+msgId, new String[] {String.valueOf(uniquId)});
		}catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return cursor;
	}
	
    
	public boolean getEntryBySessionId(String uri,long sessionId) {
		try {
			 // true means at least one history row has this uri and session id. A query failure
			 // gives false.
			 Cursor cursor = sqLiteDatabase.rawQuery
					 				  ("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ?" +" AND session_id = "+sessionId, new String[] {String.valueOf(uri)});
		     if (cursor != null ) {
		           if  (cursor.getCount() > 0) {
		        	   cursor.close();
		        	   return true;
		         } else {
		        	 cursor.close();
		        	 return false;
		         }
		     }
		} catch (SQLiteException e) {
			  e.printStackTrace(); 	
		}	
		
		return false;
	}

	
	public Cursor selectDistinctURI()
	{
		
		try {
			// This lists the distinct uris of the whole history table. A cursor is returned only
			// when it has rows.
			Cursor cursor = sqLiteDatabase.rawQuery
					("SELECT DISTINCT uri FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105"  , null);
			if (cursor != null ) {
				if  (cursor.getCount() > 0) {
					return cursor;
				}
				else
				   cursor.close();
			}
		} catch (SQLiteException e) {
			  e.printStackTrace();
		}
		 return null;
	}
    
	 public byte[] getThumbnailBySessionId(long sessionId) {
	    	
		 Cursor cursor;
		 try {
		   // The thumbnail blob comes from the first history row of the session, or null when
		   // there is none.
		   String sqlQuery= "SELECT ft_thumb_nail FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = "+sessionId;
			 		
		   cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
		   
		   if (cursor!= null){
			   if (cursor.getCount() > 0) {
				   cursor.moveToFirst();
				   byte[] thumbnIl = cursor.getBlob(cursor.getColumnIndex("ft_thumb_nail"));
				   cursor.close();
				   return thumbnIl;
			   }
		   }
		  if (cursor != null) 
			  cursor.close();
		   
	   } catch (SQLiteException e) {
	             e.printStackTrace();
	   }
		   
		   return null;
	 }
	    
	 
	 public void updateThumbnail(long sessionId, byte[] thumbnIl){
		  
		 try {
			// the thumbnail is bound as a blob so that getThumbnailBySessionId can read it back
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET ft_thumb_nail = ?"+" WHERE session_id = "+sessionId, new Object[] {thumbnIl});
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	 
		 
	 }
	 
	 
	 /**
	  * This returns file_path of the first history row with this session id. null covers no row, a
	  * NULL path, and query failure.
	  */
	 public String getFilePathFromTable(long sessionId)
	 {
		 Log.i(LOG_TAG,"sessionId in getFilePathFromTable................."+sessionId);
		 String filePath;
		 Cursor cursor;
		 try {
				    
			   String sqlQuery= "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = " +sessionId  ;
			   cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
			   
			   if (cursor!= null){
				   if (cursor.getCount() > 0) {
					   cursor.moveToFirst();
					   filePath = cursor.getString(cursor.getColumnIndex("file_path"));
					   cursor.close();
					   return filePath;
				   }
			   }
			   
			   if (cursor!= null) 
				      cursor.close();
			   Log.i(LOG_TAG,"cusor is null or no of rows are 0");
			   
			   
		   }
		   catch (SQLiteException e) {
			   e.printStackTrace();
		   }
		   
		   return null;

	 } 
    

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
        // The status is set first, and file_path only when one is given, so a null path keeps the
        // stored one. false only follows a SQLiteException.
        try {
            sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET ft_status = " + ftstatus
                                + " WHERE session_id = " + sessionId);
            if (null != filePath)
            {
                sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET file_path = ? WHERE session_id = "
                        + sessionId, new Object[] {filePath});
            }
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
            // The subquery collects the session ids that have at least one IM row flagged as spam.
            // The outer query returns every history row in those sessions.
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

                    // ft_status 0 maps to FT_SUCCESS and 1 to FT_CANCELED. Any other value,
                    // including a NULL read as 0 aside, maps to FT_FAILED.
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
                        // For history type 5 the path is read only for in_out_type 1. Uri.parse
                        // throws NullPointerException on a null path, and this catch absorbs it.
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
            // This returns the spam-flagged messages of one session, newest first. The mapping is
            // the same as the other ImHistory readers, except that imTypeEnum is not filled.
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
                    chatMessage.msg_typ = (msgPos == 0) ? MessageType.IN : MessageType.OUT;
                    int subType = cursor.getInt(cursor.getColumnIndex("im_sub_session_type"));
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
                     if(messageStatus >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal())
                     {
                         chatMessage.deliveryStatus = DeliveryStatus.values()[messageStatus];
                     }
                     
                     /**
                      * Message Edit status
                      */
                     int msgEditStatus = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));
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
            final int GROUP_CHAT_TYPE = SubSessionType.SUB_SESS_GRP_IM.ordinal();
            // A null account id becomes an IS NULL clause with no bound arguments, so the argument
            // array and the placeholder always agree. The list holds one session id per matching
            // message, so ids can repeat.
            final String accountClause = (null != accountId) ? "acct_id = ? AND " : "acct_id IS NULL AND ";
            final String[] accountArgs = (null != accountId) ? new String[] {accountId} : null;
            final Cursor cursor;

            if (maxCount > 0) {
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
                        + accountClause + "im_sub_session_type = " + GROUP_CHAT_TYPE + " LIMIT " + maxCount, accountArgs);
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT session_id FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "
                        + accountClause + "im_sub_session_type = " + GROUP_CHAT_TYPE, accountArgs);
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

            // The history rows of this uri and type are returned newest first. A maxCount of 0 or
            // less means no limit.
            if (maxCount > 0) {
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
            // This keeps history rows of the uri whose ft_status differs from the FT_INITIATED
            // ordinal, newest first. Rows whose ft_status is NULL do not satisfy <> and are left
            // out.
            final int FILE_TRANSFER_INITIATED = FtStatus.FT_INITIATED.ordinal();

            if (maxCount > 0) {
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
            // The first history row of the session is returned as a file transfer entry.
            // historyType is always set to FILE_TRANSFER, whatever the row stores.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = "
                    + sessionId, null);

            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();

                UnifiedHistory ftDetailsofSessionId = new UnifiedHistory();
                ftDetailsofSessionId.filePath = null;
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
            // The row count and offset are spliced into the SQL text. A null account matches rows
            // whose account_id is NULL. The cursor is positioned before its first row.
            if (accountID != null) {
                cursor = sqLiteDatabase.rawQuery("SELECT uri, history_date FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105"
                        + " WHERE account_id = ? ORDER BY history_date DESC LIMIT " + rowCountString
                        + " OFFSET " + offsetString, new String[] {accountID});
            } else {
                cursor = sqLiteDatabase.rawQuery("SELECT uri, history_date FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105"
                        + " WHERE account_id IS NULL ORDER BY history_date DESC LIMIT " + rowCountString
                        + " OFFSET " + offsetString, null);
            }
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
            // Both numbers are spliced into the SQL. The open cursor goes to the caller, and null
            // means the query threw.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE history_type"
                    + " = " + historyType + " AND session_id = " + sessionId, null);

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
     * @param accID the contact uri; when given, only that contact's rows of every type and direction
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


            // With a uri, only the uri restricts the rows. With the ALL filter, only history_type
            // restricts the rows. Any other filter selects by in_out_type across every history type.
            if (accID != null) {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE uri = ?"
                        + " ORDER BY history_date DESC LIMIT ? OFFSET ?", new String[] {accID, rowCountString, offsetString});
            } else if (inoutFilter == InOutType.ALL.ordinal()) {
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
        return cursor;
    }  

    /**
     * @brief This method is called to remove history by historytype-(FT/VS//call)
     * @return void.
     */
    public void removeByService(int histType, String accId)
    {
        // History rows of one type are deleted, limited to the account, or to rows without an
        // account when accId is null.
        try {
           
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
        // This deletes all IM rows of the account, or the rows with no account when accId is null.
        try {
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
        // History rows with this uri and IM rows with it as unique_im_id are deleted for the given
        // account, or for NULL-account rows when accId is null.
        try {
            if (accId != null) {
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

    /**
     * The msgid is written in quotes, and the integer affinity of msgid converts it back for the
     * comparison. time is bound and must match the stored text exactly.
     */
    public void deleteMessage(long msgId, String time)
    {
        String msgIdString = Long.toString(msgId);
        Log.i(LOG_TAG, "hai we are in delete part2>>>>>>>>>>>>>>>>>>>>>>");
        try {
            sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new Object[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       
    }

    /**
     * Every stored message with this list type is deleted.
     */
    public void deleteMessages(int lstType)
    {
        Log.d(LOG_TAG, "deleting all messages of type::" + lstType);        
        try {
            sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE list_type = '" + lstType+ "'");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }       
    }

    /**
     * This returns an open cursor over every messaging row with this msgid, without checking
     * list_type.
     */
    public Cursor getDraftMessage(long msgId)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            cursor = sqLiteDatabase
                    .rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString + "'", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        
        return cursor;
    }

    /**
     * The cursor covers rows that match both the msgid and the exact stored time text. The caller
     * must close it.
     */
    public Cursor getSentMessage(long msgId, String time)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new String[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        
        return cursor;
    }

    /**
     * All stored messages are returned newest first by their time text.
     */
    public Cursor getMsgList()
    {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE ORDER BY time" + " DESC", null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * This runs the same query as getSentMessage and returns an open cursor or null.
     */
    public Cursor getMessage(long msgId, String time)
    {
        Cursor cursor = null;
        String msgIdString = Long.toString(msgId);

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_IMG1_MESSAGE WHERE msgid = '" + msgIdString
                    + "' AND time = ?", new String[] {String.valueOf(time)});
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Every row with this msgid is marked read (msg_read 1), whatever time is passed. true means
     * at least one row changed.
     */
    public boolean changeStatus(long msgId, String time)
    {
        boolean rowCount = false;
        String msgIdString = Long.toString(msgId);

        try {
            ContentValues updatedValues = new ContentValues();
            updatedValues.put("msg_read", 1);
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

	  /**
	   * msg_subject is always written, so a null subject clears it. A non-empty attachment list
	   * sets msg_type 1, otherwise 0. msgid is rewritten from MsgObj.msgId. The update has no try
	   * block.
	   */
	  public boolean updateDraftMsg(long messageId, MessageList MsgObj)
      {
		  	String where = "msgid="+Long.toString(messageId) ;
		  	ContentValues cv = new ContentValues();
		  	if (MsgObj.msg!=null)
		  	{
		  		cv.put("msg_data",MsgObj.msg);
		  	}
		  	if (MsgObj.caller!=null)
		  	{
		  		cv.put("caller",MsgObj.caller);
		  	}
		  	if (MsgObj.sub!=null)
		  	{
		  		cv.put("msg_subject",MsgObj.sub);
		  	}
		  	else
		  	{
		  		cv.put("msg_subject",MsgObj.sub);
		  	}

		  	// msg_type 1: message with attachment, 0: plain message
		  	if(MsgObj.pathlist!=null && MsgObj.pathlist.length()>0)
		  	{
		  		cv.put("msg_type",1);
		  		cv.put("attach",MsgObj.pathlist);

		  	}
		  	else
		  	{
		  		cv.put("msg_type",0);
		  		cv.put("attach",MsgObj.pathlist);
		  	}
		  	cv.put("msgid",MsgObj.msgId);
		  	int affected_rows = sqLiteDatabase.update("_MY_TABLE_SAMPLE_IMG1_MESSAGE",cv,where,null);
		     if (affected_rows<=0)
		     {
		    	 return false;
		     }
		     return true;

      }

    /**
     * list_type is set to 2 on every row with this msgid. false means no row matched.
     */
    public boolean updateDraftMessageList(long messageId)
    {
        String where = "msgid="+Long.toString(messageId);
           ContentValues cv = new ContentValues();
           cv.put("list_type", 2);
int affected_rows = sqLiteDatabase.update("_MY_TABLE_SAMPLE_IMG1_MESSAGE",cv, where, null);
if (affected_rows<=0)
{
return false;
}
return true;
    }

  //BEGIN GROUP CHAT API's

    public boolean updateGroupNameUsingGroupId(String groupName, String conributionId)
    {
        // This renames every row of the group. false means no row has this contribution id, or a
        // SQLiteException occurred.
        boolean status = false;

        try
        {
            ContentValues cv = new ContentValues();
   	        cv.put("group_name", groupName);


            int row = sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", cv, "contribution_id= ?", new String[]{String.valueOf(conributionId)});
            if(row > 0)
            {
                status = true;
            }

	    }
        catch (SQLiteException e)
        {
	        e.printStackTrace();
	    }
        return status;

    }

  /**
   * The file path is stored in conf_uri for every participant row of the group. true means at
   * least one row changed.
   */
  public boolean updateGroupImageFromGroupId(String filePath, String contributionId)
  {
      boolean status = false;
      try
      {
	      ContentValues cv = new ContentValues();
	      cv.put("conf_uri", filePath);

	      int row = sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105", cv, "contribution_id= ?", new String[]{String.valueOf(contributionId)});
	      if(row > 0)
	      {
	    	  status = true;
	      }

      }
      catch (SQLiteException e)
      {
	        e.printStackTrace();
		}
	    return status;
  }
  //END GROUP CHAT API's


  public int updateDeliveryDisplayStatusOfIm(String transactionId, int displayStatus)
  {
      // Every recipient row of the message gets this status, written in quotes and stored as an
      // integer by column affinity. The result is 1 when the statement ran and -1 on error.
      int pendingImsLeft = -1;
      Log.d(LOG_TAG, "Inside updateDeliveryStatusOfIm");

      try
      {
          String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 SET im_delivery_display_status = '"+displayStatus+"' WHERE trans_id = ?";
	      sqLiteDatabase.execSQL(query, new Object[]{String.valueOf(transactionId)});
	      pendingImsLeft = 1;
      }
      catch(SQLiteException e)
      {
          e.printStackTrace();
      }
      return pendingImsLeft;
  }

  /**
   * Each recipient row's uri and status become one entry. The status is set only at or above the
   * SENDING ordinal. The list is empty rather than null when nothing matches.
   */
  public ArrayList<MessageInfoStatus> getGroupParticipantListWithParticularMsgID(String msgId)
  {
  	ArrayList<MessageInfoStatus> resultLt = new ArrayList<MessageInfoStatus>();
  	String query ="SELECT im_uri,im_delivery_display_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE trans_id = ?";

	try
	{
		Cursor delDisCursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(msgId)});
		if(delDisCursor != null && delDisCursor.getCount()>0)
		{
		delDisCursor.moveToFirst();
		do
		{
		    MessageInfoStatus itemInfo = new MessageInfoStatus();
		    itemInfo.patUri = delDisCursor.getString(delDisCursor.getColumnIndex("im_uri"));
		    int eventPos = delDisCursor.getInt(delDisCursor.getColumnIndex("im_delivery_display_status"));
		    if(eventPos >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal())
		        itemInfo.deliveryDisplayStatus = DeliveryStatus.values()[eventPos];
		    resultLt.add(itemInfo);
		}
        while(delDisCursor.isLast() == false && delDisCursor.moveToNext());
        delDisCursor.close();
		return resultLt;
		}
		if(delDisCursor != null)
		{
		    delDisCursor.close();
		}
	}
	catch(SQLiteException e)
	{
		e.printStackTrace();
	}
	return resultLt;
  }

  /**
   * Only rows of this conversation whose stored status is 4 or 6 are returned. null means there
   * are none or the query failed.
   */
  public ArrayList<MessageInfoStatus> getPendingDeliveryDisplayMessageList(String uniqueImId)
  {
      Log.d(LOG_TAG, "Inside Db of getPendingDeliveryDisplayMessageList");
      Log.d(LOG_TAG, "getPendingDeliveryDisplayMessageList:chatTitleItemUri:"+uniqueImId);

      try
      {
          String query = "SELECT trans_id,time_delivery,time_display,im_delivery_display_status FROM "+
                          "_MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id=? AND ( im_delivery_display_status =4 OR im_delivery_display_status =6 )";
          Cursor delDisCursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(uniqueImId)});

          if(delDisCursor != null && delDisCursor.getCount()>0)
          {
              Log.d(LOG_TAG, "getPendingDeliveryDisplayMessageList: Cursor not null");
              delDisCursor.moveToFirst();
              ArrayList<MessageInfoStatus> resultLt = new ArrayList<MessageInfoStatus>();
              do
              {
                  MessageInfoStatus itemInfo = new MessageInfoStatus();

                  itemInfo.messageId = delDisCursor.getString(delDisCursor.getColumnIndex("trans_id"));
                  itemInfo.deliveryTime = delDisCursor.getString(delDisCursor.getColumnIndex("time_delivery"));
                  itemInfo.displayTime = delDisCursor.getString(delDisCursor.getColumnIndex("time_display"));
                  int eventPos = delDisCursor.getInt(delDisCursor.getColumnIndex("im_delivery_display_status"));
                  if(eventPos >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal())
              	    itemInfo.deliveryDisplayStatus = DeliveryStatus.values()[eventPos];
                  resultLt.add(itemInfo);
              }
              while(delDisCursor.isLast() == false && delDisCursor.moveToNext());
              delDisCursor.close();
              return resultLt;
          }
          else
          {
              Log.i(LOG_TAG,"Inside else block..................");
              if(delDisCursor != null)
              {
                  delDisCursor.close();
              }
          }
      }
      catch(SQLiteException e)
      {
          e.printStackTrace();
      }
      return null;
  }

  /**
   * Blank or null participant uris are skipped. null is returned when the group has no rows.
   */
  ArrayList<String> getParticipantsListByContibutionId(String contributionId)
  {
  	Log.d(LOG_TAG, "Inside getParticipantsListByContibutionId()");
	try{
        String que = "SELECT participant_uri FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 WHERE contribution_id = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(que, new String[]{String.valueOf(contributionId)});
        if(cursor != null)
        {
        	Log.d(LOG_TAG, "Cursor.getCount()::"+cursor.getCount());
        	if(cursor.getCount() > 0)
        	{
        	    Log.d(LOG_TAG, "Inside if()");
    	        ArrayList<String> participantList = new ArrayList<String>();
    	        cursor.moveToFirst();
    	        do
    	        {
    	        	String uri = cursor.getString(cursor.getColumnIndex("participant_uri"));
    	        	Log.d(LOG_TAG, "participant uri is:::"+uri);
    	        	if(uri!=null && uri.trim().length()>0)
    	        	{
    	        		participantList.add(uri);
    	        	}
    	        }
                while(cursor.isLast()==false && cursor.moveToNext());
    	        cursor.close();
                return participantList;
            }
        	else
    		{
        		cursor.close();
        		return null;
    		}
    	}
    }
	catch (SQLiteException e)
	{
	    e.printStackTrace();
    }
    return null;
  }

  /**
   * This returns im_time for the message id, or null when the message is not stored.
   */
  public String getTimeStampFromImHistoryForGivenMessageId(String messageId)
  {
      Log.d(LOG_TAG, "Inside getTimeStampFromImHistoryForGivenMessageId:"+messageId);

      try
      {
          String query = "SELECT im_time FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE trans_id = ?";
          Cursor delDisCursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(messageId)});

          if(delDisCursor != null && delDisCursor.getCount()>0)
          {
              delDisCursor.moveToFirst();
              String imTime = delDisCursor.getString(delDisCursor.getColumnIndex("im_time"));
              delDisCursor.close();
              return imTime;
	        }
            else
            {
              if(delDisCursor != null)
              {
                  delDisCursor.close();
              }
            }
        }
        catch(SQLiteException e)
        {
            e.printStackTrace();
        }
        return null;
  }

  /**
   * A null id returns false without a query. Otherwise all recipient rows of the message are
   * deleted.
   */
  public boolean deleteChatMsgReport(String transactionId)
  {
	if(transactionId!=null)
	{
	    try
	    {
		    String query = "DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE trans_id = ?";
		    sqLiteDatabase.execSQL(query, new Object[]{transactionId});
		    return true;
		} catch(SQLiteException e) {
		    e.printStackTrace();
		}
	}
    return false;
  }




    /**
     * The helper is an inner class, so each instance is bound to an adapter. The platform calls
     * onCreate for a new file and onUpgrade when MYDATABASE_VERSION rises.
     */
    public class SQLiteHelper extends SQLiteOpenHelper
    {

        /**
         * The arguments are passed straight to SQLiteOpenHelper. The file itself is only created
         * or opened on the first getReadableDatabase or getWritableDatabase call.
         */
        public SQLiteHelper(Context context_Name, String database_Name, SQLiteDatabase.CursorFactory factory, int version_Number)
        {
            super(context_Name, database_Name, factory, version_Number);

        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // All sixteen create statements run inside one try block. A failure stops the
            // remaining statements, so later tables would be missing until a later onUpgrade or a
            // new file.
            Log.i(LOG_TAG, "we are in Oncreate of SQLiteHelper");

            try
            {
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 (account_id text, s_no integer primary key autoincrement, uri text, history_call_duration text, history_type integer, ft_status integer, file_path text, history_sub_type integer, ft_thumb_nail BLOB, history_date date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')), in_out_type integer, session_id integer);");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 (acct_id text, im_uri text, trans_id text PRIMARY KEY, unique_im_id text, msg text, msg_typ integer, im_type integer, status integer, im_time  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),im_sub_session_id integer, im_sub_session_type integer, im_msg_spam integer, im_sub_session_type_inout integer, msg_sync_status integer, session_id integer, im_msg_edit_status integer);");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_IMG1_MESSAGE (msg_type integer, list_type integer, msg_read integer, msgid integer, caller text, msg_subject text, msg_data text, attach text, time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105 (blocked_uri text not null, blocked_pat_uri text, mute_value integer, blocked_value integer);");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_105 (group_session_id integer, group_name text, conf_uri text, contribution_id text, group_status integer, is_coordinator integer, participant_uri text, subject text, group_im_time date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')));");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 (conf_uri text PRIMARY KEY, contribution_id text, group_status integer, is_coordinator integer, subject text); ");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_FT_105 (trans_id text, unique_im_id text, file_duration text, file_size text, get_url_file_path text, thumb_nail_file_path text, file_path text, file_content_type text, ft_status integer );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_105 (streamId text, unique_im_id text, file_duration text, file_size text, streamUrl text, thumb_nail_file_path text, streamTitle text, recordUrl text, timeStamp text, phoneNumber text, location text, allowForward integer, allowDownload integer );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_STATUS_105 (streamId text, unique_im_id text, phoneNumber text, selfLikeStatus integer, selfDisLikeStatus integer, likeCount integer, dislikeCount integer );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_LIVE_STREAM_COMMENTS_105 (streamId text, unique_im_id text, phoneNumber text, commentsList text );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105 (profile_id text, unique_im_id text, get_url_file_path text, thumb_nail_file_path text, file_path text, profile_status_msg text, profile_dob text, profile_gender text, profile_name text );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_HIST_IMSI_105 (imsi_no text not null, settings_dirty_flag integer, history_dirty_flag integer, sim_time date default current_timestamp);");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105 (contact_uri text PRIMARY KEY, contact_name text, contact_rcs_flag integer);");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105 (flow_contact_number text PRIMARY KEY, flow_contact_aor text );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_FLOW_CONTACTS_ID_TABLE_105 (flow_contact_id integer PRIMARY KEY, flow_contact_id_value integer );");
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 (im_uri text, trans_id text, unique_im_id text, im_delivery_display_status integer, time_delivery  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),time_display  date DATE DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime')),im_revoked integer, im_msg_edit_status integer);");
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db)
        {
            Log.i(LOG_TAG, "we are in Onopen of SQLiteHelper");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // An upgrade only runs the BCONF create statement. Existing tables and their rows are
            // left as they are, and "if not exists" makes the statement safe to repeat.
            Log.i(LOG_TAG,"Inside onUpgrade Before Creating IM table");

            try
            {
                db.execSQL("create table if not exists _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 (conf_uri text PRIMARY KEY, contribution_id text, group_status integer, is_coordinator integer, subject text); ");
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }

            Log.i(LOG_TAG,"Inside onUpgrade After Creating IM Table");
        }
    }

}
