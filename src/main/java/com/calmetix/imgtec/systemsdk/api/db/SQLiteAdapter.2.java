package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;

// Database queries and updates for message delivery, display and edit status, and for
// live stream records, their comments and their like counts.
public class SQLiteAdapter {

	public static final String LOG_TAG;

	/**
	 * Every method goes through this handle. If it is null, the resulting NullPointerException is
	 * not caught by the SQLiteException handlers below.
	 */
	private SQLiteDatabase sqLiteDatabase;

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

		// MSG_EDIT_NONE is returned when no row matches, when the stored value is below its
		// ordinal, and on SQLiteException. Only the first matching row is read.
		MsgEditStatus msgRevokeStatus = MsgEditStatus.MSG_EDIT_NONE;

		Cursor cursor = null;

		try {

			// String.valueOf turns a null id into the text "null". A null argument therefore
			// matches rows storing that text, not SQL NULL. This holds for every bound argument in
			// this class.
			cursor = sqLiteDatabase.rawQuery("SELECT im_msg_edit_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				int ordinalValue = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));

				if (ordinalValue >= MsgEditStatus.MSG_EDIT_NONE.ordinal()) {
					msgRevokeStatus = MsgEditStatus.values()[ordinalValue];
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			// Errors are printed and swallowed, so a failed query returns the same default as a
			// missing row. The other handlers in this class follow the same rule.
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

		// DLVRY_STAT_DISPLAYED is also returned when the query throws, so an error looks the same
		// as a fully displayed message.
		DeliveryStatus msgDeliveryStatus = DeliveryStatus.DLVRY_STAT_DISPLAYED;

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT im_delivery_display_status FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				// Rows are scanned in cursor order, and the first row whose stored ordinal is at
				// least DLVRY_STAT_SENDING's decides the result. Rows below it are skipped. If
				// every row is below it, or there are no rows, the result stays
				// DLVRY_STAT_DISPLAYED.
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

		// DLVRY_STAT_FAILED is the result in three cases: no row matches this uniqueId, messageId
		// and patUri; the stored value is below DLVRY_STAT_SENDING's ordinal; or the query throws.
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

		// The list is empty, never null, when no rows match or the query throws. Otherwise it
		// holds one entry per recipient row, in cursor order.
		ArrayList<MessageInfoStatus> messageInfoStatusList = new ArrayList<MessageInfoStatus>();

		Cursor cursor = null;

		try {

			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE unique_im_id = ? AND trans_id = ?", new String[] { String.valueOf(uniqueId), String.valueOf(messageId) });

			if (cursor != null && cursor.getCount() > 0) {

				cursor.moveToFirst();

				// The getCount check above guarantees moveToFirst lands on a row, and isLast ends
				// the loop after the final row.
				while (true) {
					MessageInfoStatus messageInfoStatus = new MessageInfoStatus();

					messageInfoStatus.deliveryTime = cursor.getString(cursor.getColumnIndex("time_delivery"));
					messageInfoStatus.displayTime = cursor.getString(cursor.getColumnIndex("time_display"));
					messageInfoStatus.patUri = cursor.getString(cursor.getColumnIndex("im_uri"));
					messageInfoStatus.uniqueImId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
					messageInfoStatus.messageId = cursor.getString(cursor.getColumnIndex("trans_id"));
					messageInfoStatus.msgRevokeStatus = cursor.getInt(cursor.getColumnIndex("im_revoked"));

					int editOrdinalValue = cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));

					// A stored ordinal below the threshold leaves msgEditStatus as the new
					// MessageInfoStatus holds it. The same applies to deliveryDisplayStatus below.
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
		// so the column's own default applies.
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
			// insert returns the new row id, or -1 if the row could not be written. -1 is also
			// returned when SQLiteException is thrown here.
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

			// The result is null when no row matches or on error. A stored null recordUrl also
			// gives null, so callers cannot tell these cases apart.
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
		// This stays null when no row matches or the query throws. When several rows share the
		// streamId, only the first is read.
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

			// Arguments are bound in placeholder order with uniqueId first, which is the reverse
			// of the parameter order.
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

		// Optional fields are put only when non-null, so table defaults apply to the rest.
		// streamId and the two allow flags are always written, and a null streamID stores SQL
		// NULL.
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

			// execSQL reports no row count, so 1 only means no exception, even if no row has this
			// streamId. A null thumbnailPath is stored as the text "null".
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
		// 0 is returned for no row and for errors, the same as a stored 0.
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

			// The int is spliced into the SQL text as a numeric literal, and only streamId is
			// bound. For example, 1 gives "SET allowForward = 1 WHERE streamId = ?". A return of 1
			// means the statement ran, not that a row changed.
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
		// Unlike getMessageInfoStatus, this returns null rather than an empty list when the stream
		// has no comments or the query throws, so callers must check for null.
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

		// selfLikeStatus and selfDisLikeStatus are not set here, so a new row takes their column
		// defaults. Both counts are always written.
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
			// This only inserts, so each call adds one more comment row for the stream and never
			// changes an existing row. getLiveStreamCommentsCountWithStreamId counts these rows.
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

			// When a stream has several status rows, only the first row's count is read. 0 means
			// no row, an error, or a stored 0.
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
				// The result is the number of comment rows, not a stored total. For example, three
				// rows for the stream give 3.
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

			// 0 is returned both for a stored 0 and when the stream has no status row.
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

			// Same pattern as the allowForward update: the int becomes part of the SQL text, and 1
			// only means no exception.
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

			// Every status row with this streamId receives the value, not just the first one read
			// by getSelfDisLikeStatusWithStreamId.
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
			// The caller passes the full new count, which replaces the stored value rather than
			// adding to it. For example, 5 gives "SET likeCount = 5".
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

			// As with likeCount, the stored dislike count is replaced outright. Any increment must
			// be computed by the caller from getLiveStreamDisLikeCountWithStreamId.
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

		// unique_im_id is written with the same value used in the WHERE clause, so the key does
		// not change. The other columns are overwritten only when their field is non-null.
		contentvalue.put("unique_im_id", profileInfoStruct.uniqueId);

		if (profileInfoStruct.profileGender != null)
			contentvalue.put("profile_gender", profileInfoStruct.profileGender);

		if (profileInfoStruct.profileName != null)
			contentvalue.put("profile_name", profileInfoStruct.profileName);

		try {
			// update returns the number of rows changed, which is 0 when no profile has this
			// uniqueId. -1 means SQLiteException.
			return sqLiteDatabase.update("_MY_TABLE_SAMPLE_EXAMPLE5_FLOW_USERS_PROFILE_105", contentvalue, "unique_im_id = ?", new String[] { String.valueOf(profileInfoStruct.uniqueId) });
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
