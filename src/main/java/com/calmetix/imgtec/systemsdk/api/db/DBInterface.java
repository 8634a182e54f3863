/*
 * Acts as one shared facade over SQLiteAdapter for call, chat, file-transfer, live-stream,
 * profile, group, SIM and SMS/MMS message-list storage. getInstance creates the single instance
 * and the bridge-conference map, and dbInit must then run once before any method that touches the
 * database, because mySQLiteAdapter stays null until it does. Most methods reject null or
 * out-of-range arguments with a sentinel value (false, -1, 0 or null) and otherwise forward to the
 * adapter, turning enums into their ordinals on the way in. Readers that receive a Cursor walk it
 * into UnifiedHistory, ImHistory or MessageList objects, map stored ints back to enums, reformat
 * stored times for display and close the cursor. Bridge-conference state is never written to the
 * database; it lives only in a static Hashtable keyed by call id.
 */
package com.calmetix.imgtec.systemsdk.api.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class DBInterface
{
	/**
	 * Context handed to the first getInstance call and later passed to the SQLiteAdapter in
	 * dbInit; a different Context given to a later getInstance call is ignored, because the
	 * instance already exists.
	 */
	Context context ;

		public static final String LOG_TAG = "DBInterface";
		/**
		 * Created by dbInit and null before it; nearly every method below dereferences it without
		 * a check, so calling them before dbInit throws a NullPointerException.
		 */
		public SQLiteAdapter    mySQLiteAdapter ;
		/**
		 * Row cap for the unified history table; addHistory deletes the first row once the count
		 * reaches this value before it inserts.
		 */
		public static final int MAX_ROWS = 200;

		/**
		 * Bridge-conference entries keyed by call id, kept only in memory and gone when the
		 * process ends. Being a Hashtable, it rejects null keys, so every lookup or put below
		 * needs a non-null callId once the table is non-empty.
		 */
		private static Hashtable<String, GCBridgeConfStruct> bridgeConfStructHashtable;

		/** Singleton instance */
		static DBInterface     		sMe; 

		private DBInterface(Context ctx)
		{
			context= ctx;
		}

		public static DBInterface getInstance(Context context)
		{
			// The instance and the bridge map are created together on the first call only, so
			// every later call returns the same object and the same map. Two threads making the
			// first call at the same moment are not serialised here.
			if (null == sMe)
			{
				sMe = new DBInterface(context);
				bridgeConfStructHashtable = new Hashtable<String, GCBridgeConfStruct>();
			}

			return sMe;
		}

		/**
		 * Builds a fresh adapter each time it is called, replacing any earlier one; the result is
		 * true whenever the new reference is non-null.
		 */
		public boolean dbInit()
		{

			mySQLiteAdapter = new SQLiteAdapter(context);

			if(null != mySQLiteAdapter)
				return true;
			else
				return false;
		}

	/**
	 * Returns the adapter's own deleteAll result, with no check of its own.
	 */
	public boolean clearHistory()
	{
		boolean msg ;
		msg = mySQLiteAdapter.deleteAll();

		return msg;

	}

	/**
	 * Same as clearHistory but the delete is limited to rows for the given uri.
	 */
	public boolean clearHistory(String uri)
	{
		boolean msg ;
		msg = mySQLiteAdapter.deleteAll(uri);

		return msg;

	}

	public boolean clearFlowContactsAorTables()
	{
		return mySQLiteAdapter.clearFlowContactsAorTables();
	}

	public boolean clearAllFlowHistory()
	{
		boolean msg ;
		msg = mySQLiteAdapter.deleteAllFlowHistory();

		return msg;

	}

    /**
     * Negative serial numbers are refused with false and never reach the adapter; for any other
     * value the delete is issued and true is returned whether or not a row matched.
     */
    public boolean deleteFromHistoryBySerialNumber(long number)
		{
			if(number >= 0)
			{
				Log.i(LOG_TAG, "Serial number::" +number);
				mySQLiteAdapter.deleteFromHistoryBySerialNumber(number);
				return true;
			}
			return false;
		}
		/**
		 * Enums are stored by ordinal throughout this class, so reordering or inserting constants
		 * in HistoryType, DeliveryStatus, InOutType and the other stored enums would change the
		 * meaning of rows already on disk. Here a null uri, a null time or a type ordinal above 7
		 * is refused before the delete; otherwise true means the delete was issued, not that a row
		 * was removed.
		 */
		public boolean deleteFromHistory(String uri, HistoryType type, String time, String accountId, long session)
		{
			if(uri==null || type.ordinal()>7 || (time ==null))
			{
				return false;
			}
			Log.i(LOG_TAG, "uri, history type and time"+uri+type.ordinal()+time);
			mySQLiteAdapter.deleteUri(uri, type.ordinal(), time, accountId, session);

			return true;
		}

	    public ArrayList<ChatBlockMuteInfo> getAllBlockedMutedContacts(){
			return mySQLiteAdapter.getAllMuteBlockContacts();
		}

		public boolean addBlockedValueByContactUri(String uri, int value)
		{
            return mySQLiteAdapter.addBlockedValueByContactUri(uri, value);
		}

		public boolean addMuteValueByContactUri(String uri, int value)
		{
			return mySQLiteAdapter.addMuteValueByContactUri(uri, value);
		}

		public boolean removeBlockedValueByContactUri(String uri)
		{
			return mySQLiteAdapter.removeBlockedValueByContactUri(uri);
		}

		public int getBlockedValueByContactUri(String uri){
			return mySQLiteAdapter.getBlockedValueByContactUri(uri);
		}

		public int getMuteValueByContactUri(String uri){
			return mySQLiteAdapter.getMuteValueByContactUri(uri);
		}


	/**
	 * IM history is removed from two places: the history table through removeByService and the IM
	 * store through removeByServiceIM; every other type touches the history table only. Returns
	 * false on every path, so the result does not report success.
	 */
	public boolean deleteByService(int type, String accountID)
		{
			if(HistoryType.IM_HISTORY.ordinal() == type)
			{
				mySQLiteAdapter.removeByService(type, accountID);
				mySQLiteAdapter.removeByServiceIM(accountID);
			}
			else
			{
			mySQLiteAdapter.removeByService(type, accountID);
			}
			return false;
		}

		/**
		 * Returns false on every path, whatever the adapter removed.
		 */
		public boolean deleteByContactUri(String uri, String accountID)
		{
			mySQLiteAdapter.removeByContactUri(uri, accountID);
			return false;
		}

	/**
	 * Returns true as soon as the adapter call returns; it does not report whether a row matched.
	 */
	public boolean deleteChatMessage(long id ,String uri)
		{
			mySQLiteAdapter.deleteChatMessage(id ,uri);
			return true;
		}

	public ArrayList<MessageInfoStatus> getPendingDeliveryDisplayMessageList(String uniqueId)
	{
		return mySQLiteAdapter.getPendingDeliveryDisplayMessageList(uniqueId);
	}

	public ArrayList<ImHistory> getReportPendingImHistory(String uniqueId, int historyType)
	{
		return mySQLiteAdapter.getReportPendingImHistory(uniqueId, historyType);
	}

	/**
	 * The DeliveryStatus is passed as its ordinal so the adapter can compare it with the stored
	 * status column.
	 */
	public ArrayList<ImHistory> getOutgoingImHistoryByUriAndStatus(String uri, DeliveryStatus status, int historyType)
	{
		return mySQLiteAdapter.getOutgoingImHistoryByUriAndStatus(uri, status.ordinal(), historyType);
	}

	public ArrayList<ImHistory> getOutgoingImFtHistoryByUriAndStatus(String uri, DeliveryStatus status, int historyType)
	{
		return mySQLiteAdapter.getOutgoingImFtHistoryByUriAndStatus(uri, status.ordinal(), historyType);
	}

	public ImHistory getImHistoryByUriAndMessageId(String uri, String messageId)
	{
		return mySQLiteAdapter.getImHistoryByUriAndMessageId(uri, messageId);
	}

	/**
	 * The message source depends on ApiUtils.isUsingRabbitMQ: group-id lookup in that mode,
	 * otherwise the session-based contribution-id lookup. The result keeps only messages whose
	 * deliveryStatus equals status. Example: five messages, two of them with the wanted status,
	 * give a list of two. A null contribId or no messages at all gives null, while messages with
	 * no match give an empty list.
	 */
	public ArrayList<ImHistory> getImHistoryByContribIDAndStatus(String contribId, DeliveryStatus status)
	{
		ArrayList<ImHistory> imHistoryList1;
		ArrayList<ImHistory> imHistoryList2 ;
		if(contribId == null)
		{
			return null;
		}
		// Both branches return lists in the same ImHistory shape, so the filter below does not
		// care which one was used.
		if(ApiUtils.isUsingRabbitMQ())
		{
			imHistoryList1 = getIMHistoryByGroupId(contribId);
		}
		else
		{
			imHistoryList1 = getIMHistoryByContribId(contribId);
		}
		if(imHistoryList1 != null && imHistoryList1.size() > 0)
		{
			int imHistoryCount = imHistoryList1.size();
			imHistoryList2 = new ArrayList<ImHistory>();
			for(int i=0; i<imHistoryCount; i++)
			{
				ImHistory imHistory = imHistoryList1.get(i);
				if(imHistory.deliveryStatus == status)
				{
					imHistoryList2.add(imHistory);
				}
			}
		}
		else
		{
			imHistoryList2 = null;
		}
		return imHistoryList2;
	}

	public int getChatUnreadCountByUri(String uri)
	{
		return mySQLiteAdapter.getChatUnreadCountByUri(uri);
	}

	public int getChatUnreadCountByGroupId(String groupId)
	{
		return mySQLiteAdapter.getChatUnreadCountByGroupId(groupId);
	}

	public Hashtable<String, String> getUnreadChatMessagesWithMsgIdByUri(String uri)
	{
		return mySQLiteAdapter.getUnreadChatMessagesWithMsgIdByUri(uri);
	}

	public Hashtable<String, String> getUnreadChatMessagesWithMsgIdByGroupId(String groupId)
	{
		return mySQLiteAdapter.getUnreadChatMessagesWithMsgIdByGroupId(groupId);
	}

	public ArrayList<String> getUnreadChatMessagesByUri(String uri)
	{
		return mySQLiteAdapter.getUnreadChatMessagesByUri(uri);
	}

	public ArrayList<String> getUnreadChatMessagesByGroupId(String groupId)
	{
		return mySQLiteAdapter.getUnreadChatMessagesByGroupId(groupId);
	}

	public int getChatCountByUri(String uri)
	{
		return mySQLiteAdapter.getChatCountByUri(uri);
	}

	public boolean deleteImMessageHistory( String uri,String msgIds, String contribId)
	{
		mySQLiteAdapter.deleteImMessage( uri, msgIds, contribId);
		return true;
	}

	// History Queries
	public boolean updateFtHistory(Uri filePath , int ftStatus, long id)
		{
			boolean isInserted =false;
			String filePathStr = null;

			if(null != filePath)
			{
				Log.i(LOG_TAG, "file path is not null in addhistory..." );
				filePathStr = filePath.toString();

			}
			else
			{
				Log.i(LOG_TAG, "file path is null in addhistory.........." );
			}
			return isInserted = mySQLiteAdapter.updateFtHistory(filePathStr, ftStatus, id);

		}



	/**
	 * The history type goes to the adapter as its ordinal, matching how addHistory stores it.
	 */
	public ArrayList<Long> getLatestSessionIdsByUri(String uri,HistoryType type,int chatStatus)
		{
			return mySQLiteAdapter.getLatestSessionIdsByUri(uri,type.ordinal(),chatStatus);
		}

	public ArrayList<Long> getNonProgressFTSessionIdsByUri(String uri,int chatStatus)
	{
		return mySQLiteAdapter.getNonProgressFTSessionIdsByUri(uri,chatStatus);
	}

	public ImHistory getImHistoryByGroupIdAndMessageId(String groupId, String messageId)
	{
		return mySQLiteAdapter.getImHistoryByGroupIdAndMessageId(groupId, messageId);
	}

	public ImHistory getImHistoryBySessionIdAndSubSessId(long sessionId, long subSessId)
	{
		return mySQLiteAdapter.getImHistoryBySessionIdAndSubSessId(sessionId, subSessId);
	}

	public ArrayList<UnifiedHistory> getDistinctSpammedUris()
	{
		return mySQLiteAdapter.getDistinctSpammedUris();
	}

	public ArrayList<ImHistory> getSpammedMessagesBySessionId(long sessionId)
	{
		Log.i(LOG_TAG, "in getSpammedMessagesBySessionId");
		return mySQLiteAdapter.getSpammedMessagesBySessionId(sessionId);
	}

	public UnifiedHistory getFtDetailsBySessionId(long sessSionId)
	{
		return mySQLiteAdapter.getFtDetailsBySessionId(sessSionId);
	}

	/**
	 * Gives the adapter's row id for the message id as is, with no null check here.
	 */
	public long  getRowIdofMessageId(String messageId) {
		return mySQLiteAdapter.getRowIdofMessageId(messageId);

	}

	public boolean updateCallDurationWithSessionId(String duration, long sessionId) {
		Log.d(LOG_TAG,"Inside updateCallDurationWithSessionId:"+sessionId);
		return mySQLiteAdapter.updateCallDurationWithSessionId(duration, sessionId);

	}

	/**
	 * Writes one row into the capped history table. Enum fields historyType, inoutType, callType
	 * and ftStatus must be non-null. filePath may be null.
	 */
	public boolean addHistory(UnifiedHistory unifiedHistory)
		{
			boolean isInserted =false;
			String filePathStr = null;

			if(null != unifiedHistory.filePath)
			{
				Log.i(LOG_TAG, "file path is not null in addhistory..." );
				filePathStr = unifiedHistory.filePath.toString();
			}
			else
			{
				Log.i(LOG_TAG, "file path is null in addhistory..." );
			}
			// Clearing time here means the adapter always receives null for the time, whatever the
			// caller set, and the caller's object is left with time null after the call.
			unifiedHistory.time = null;

			String uri = unifiedHistory.uri ;
			int actionType = unifiedHistory.historyType.ordinal() ;

			// Only the five history types below keep the caller's session id; every other type is
			// stored with -1.
			long sessionId  = -1;

			if((actionType == HistoryType.IM_HISTORY.ordinal())
					|| (actionType == HistoryType.FILE_TRANSFER.ordinal())
					||(actionType == HistoryType.IS_HISTORY.ordinal()) || (actionType == HistoryType.VS_HISTORY.ordinal())
					|| (actionType == HistoryType.CALL_HISTORY.ordinal()) )
			{
				sessionId = unifiedHistory.sessionID;
			}
			actionType = unifiedHistory.historyType.ordinal() ;
			int inOutType = unifiedHistory.inoutType.ordinal();
			Log.i(LOG_TAG, "sessionIdin addHistory..."+unifiedHistory.sessionID);
			Log.i(LOG_TAG, "inOutType in addHistory..."+inOutType);
			int count;
			// The cap is enforced one row per insert. Example: at 200 rows one row is deleted and
			// one inserted, so the table stays at 200; if it already held 205, it would still hold
			// 205 afterwards, because only one row is removed per insert.
			count = mySQLiteAdapter.countTotalRows();
			Log.d(LOG_TAG, "Total Row Count of History:"+count);
			if(count >= MAX_ROWS)
			{
				mySQLiteAdapter.deleteFirstRow();
			}
			Log.i(LOG_TAG, "session id in addHistory........." + sessionId);

			// The call type is stored as the sub type. -1 from the adapter means the insert failed.
			if(mySQLiteAdapter.insert(actionType, inOutType, unifiedHistory.callType.ordinal(), uri, filePathStr, sessionId,
					unifiedHistory.time, unifiedHistory.accountId, unifiedHistory.ftStatus.ordinal(),unifiedHistory.thumbNail,unifiedHistory.duration)  == -1)
			{
				Log.i(LOG_TAG, "error");
			}
			else
			{
				isInserted = true;
			}

			return isInserted;

		}
		/**
		 * Counts the table on every call; nothing is cached.
		 */
		public int getTotalRowCount()
		{
			return mySQLiteAdapter.countTotalRows();

		}
		/**
		 * Returns null, not an empty list, when the cursor is null or has no rows; the cursor is
		 * closed whenever it is non-null.
		 */
		public ArrayList<String> getDistinctURI()
		{
			ArrayList<String> uriList = null;
			Cursor cursor = mySQLiteAdapter.selectDistinctURI();

			if(null != cursor)
			{
				if(cursor.getCount() > 0)
				{
					uriList = new ArrayList<String>();
					cursor.moveToFirst();
					do
					{
						String uri = cursor.getString(cursor.getColumnIndex("uri"));
						uriList.add(uri);
					}while(cursor.moveToNext());
				}
				cursor.close();
			}

			return uriList;
		}
		/**
		 * Note the argument order: the adapter receives inOutType before historyType. Duplicate
		 * uris are dropped while keeping first-seen order, so rows a, b, a give [a, b]; contains
		 * is a linear scan, so the cost grows with the square of the row count.
		 */
		public ArrayList<String> getUnifiedHistoryUriList(int hitoryType, int inOutType, String number)
		{
			ArrayList<String> arrList = null;
			Cursor cursor = mySQLiteAdapter.getUnifiedHistoryUriList(inOutType, hitoryType, number);

			if(null != cursor && cursor.getCount() > 0)
			{
				Log.i(LOG_TAG, "no of rows in cursor "+cursor.getCount());
				arrList = new ArrayList<String>();
				cursor.moveToFirst();
				do
				{
					String uri = cursor.getString(cursor.getColumnIndex("uri"));
					if(!arrList.contains(uri))
						arrList.add(uri);
				}while(cursor.moveToNext());
				cursor.close();
			}

			return arrList;

		}

		/**
		 * Only the first matching row is read, and historyType is set to CALL_HISTORY directly
		 * because the query already filters on that ordinal. Returns null when the cursor is null
		 * or empty.
		 */
		public UnifiedHistory getCallHistoryWithSessionId(long sessionId){
			UnifiedHistory uh = null;
			String strTime ;
			Cursor cursor = mySQLiteAdapter.getCallHistoryWithSessionId(sessionId, HistoryType.CALL_HISTORY.ordinal());

			if(null != cursor && (cursor.getCount() > 0))
			{
				cursor.moveToFirst() ;
				uh = new UnifiedHistory();
				uh.uri = cursor.getString(cursor.getColumnIndex("uri"));
				uh.accountId = cursor.getString(cursor.getColumnIndex("account_id"));
				// the stored date is reformatted for display in the history lists
				strTime = cursor.getString(cursor.getColumnIndex("history_date"));
				if(null != strTime)
				{
					// The stored text is parsed as "yyyy-MM-dd HH:mm:ss" and rewritten with a day
					// name and short month name; SimpleDateFormat takes those names from the
					// device's default locale, so the displayed string changes with the language
					// setting.
					DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						DateFormat dfDest = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
						Date d1 = df1.parse(strTime);
						if(null != d1){
							uh.time = dfDest.format(d1);
						}else
						{
							uh.time = strTime;
						}
					}catch(Exception e){
						// unparsable date: time stays unset
					}
				}
				uh.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
				uh.duration = cursor.getString(cursor.getColumnIndex("history_call_duration"));
				uh.sno = cursor.getLong(cursor.getColumnIndex("s_no"));
				uh.historyType = HistoryType.CALL_HISTORY;

				// The in_out_type column holds the InOutType ordinal; any value outside 0 to 5
				// leaves inoutType unset.
				switch(cursor.getInt(cursor.getColumnIndex("in_out_type")))
				{
					case 0:
						uh.inoutType = InOutType.INCOMING;
						break;

					case 1:
						uh.inoutType = InOutType.OUTGOING;
						break;

					case 2:
						uh.inoutType = InOutType.MISSED;
						break;

					case 3:
						uh.inoutType = InOutType.ALL;
						break;

					case 4:
						uh.inoutType = InOutType.BCONF_IN;
						break;

					case 5:
						uh.inoutType = InOutType.BCONF_OUT;
						break;

					default:
						break;
				}
				// Only sub type 0 means audio; every other stored value, including ones no writer
				// here produces, is read back as video.
				int historySubType = cursor.getInt(cursor.getColumnIndex("history_sub_type"));
				if(historySubType == 0 )
				{
					uh.callType = CallType.AUDIO_CALL;
				}
				else
				{
					uh.callType = CallType.VIDEO_CALL ;
				}

				cursor.close();
				return uh;
			}
			return null;
		}

		/**
		 * Note that the adapter takes offset before max, the reverse of this method's parameters.
		 * Every stored int read through values()[...] must be a valid ordinal: an out-of-range
		 * value throws ArrayIndexOutOfBoundsException, which the IllegalStateException handler
		 * below does not catch. Returns null for no rows or for a cursor error.
		 */
		public ArrayList<UnifiedHistory> getUnifiedHistory(HistoryType hitoryType, InOutType inOutType, String uri, int max,int offset,String accountId)
		{
			ArrayList<UnifiedHistory> arrList = null;
			Cursor cursor = mySQLiteAdapter.getqueue(hitoryType.ordinal(), inOutType.ordinal(), uri, offset,max,accountId);
			String strTime ;
			if(null != cursor && cursor.getCount() > 0)
			{
				Log.i(LOG_TAG, "Inside getUnifiedHistory no of rows in cursor "+cursor.getCount());
				arrList = new ArrayList<UnifiedHistory>();
				cursor.moveToFirst();
				try {
					do
					{
						UnifiedHistory uh = new UnifiedHistory();
						// The raw type int is kept because it drives both the enum switch below
						// and the per-type switch further down.
						int type = cursor.getInt(cursor.getColumnIndex("history_type"));
						uh.uri = cursor.getString(cursor.getColumnIndex("uri"));
						uh.accountId = cursor.getString(cursor.getColumnIndex("account_id"));
						// the stored date is reformatted for display in the history lists
						strTime = cursor.getString(cursor.getColumnIndex("history_date"));
						if(null != strTime)
						{
							DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								DateFormat dfDest = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
								Date d1 = df1.parse(strTime);
								if(null != d1){
									uh.time = dfDest.format(d1);
								}else
								{
									uh.time = strTime;
								}
							}catch(Exception e){
								// unparsable date: time stays unset
							}
						}
						uh.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
						uh.duration = cursor.getString(cursor.getColumnIndex("history_call_duration"));
						uh.sno = cursor.getLong(cursor.getColumnIndex("s_no"));
						// Types not listed leave historyType null; any type must still be a valid
						// HistoryType ordinal, or the array index throws before the switch runs.
						switch(HistoryType.values()[type])
						{
							case CALL_HISTORY:
								uh.historyType = HistoryType.CALL_HISTORY;
								break;

							case VS_HISTORY:
								uh.historyType = HistoryType.VS_HISTORY;
								break;

							case IM_HISTORY:
								uh.historyType = HistoryType.IM_HISTORY;
								break;

							case FILE_TRANSFER:
								uh.historyType = HistoryType.FILE_TRANSFER;
								break;

							case ALL_HISTORY:
								uh.historyType = HistoryType.ALL_HISTORY;
								break;

							case IS_HISTORY:
								uh.historyType = HistoryType.IS_HISTORY;
								break;

							default:
								break;
						}

						// Only FT_SUCCESS and FT_CANCELED survive as stored; every other valid
						// ordinal, including rows that never were transfers, becomes FT_FAILED.
						switch(FtStatus.values()[cursor.getInt(cursor.getColumnIndex("ft_status"))])
						{
							case FT_SUCCESS:
								uh.ftStatus = FtStatus.FT_SUCCESS;
								break;

							case FT_CANCELED:
								uh.ftStatus = FtStatus.FT_CANCELED;
								break;

							default:
								uh.ftStatus = FtStatus.FT_FAILED;
								break;
						}

						// The thumbnail blob is copied for every row, whatever its type.
						uh.thumbNail= cursor.getBlob(cursor.getColumnIndex("ft_thumb_nail"));

						switch(InOutType.values()[cursor.getInt(cursor.getColumnIndex("in_out_type"))])
						{
							case INCOMING:
								uh.inoutType = InOutType.INCOMING;
								break;

							case OUTGOING:
								uh.inoutType = InOutType.OUTGOING;
								break;

							case MISSED:
								uh.inoutType = InOutType.MISSED;
								break;

							case ALL:
								uh.inoutType = InOutType.ALL;
								break;

							case BCONF_IN:
								uh.inoutType = InOutType.BCONF_IN;
								break;

							case BCONF_OUT:
								uh.inoutType = InOutType.BCONF_OUT;
								break;

							default:
								break;
						}
						// Type-specific columns are read by raw ordinal: 0 takes the audio/video
						// call type from history_sub_type, 1 turns a non-null file_path into a
						// Uri, 2 reads session_id again, and 5 reads a path only for outgoing
						// rows.
						switch(type)
						{
							case 0:
								int historySubType = cursor.getInt(cursor.getColumnIndex("history_sub_type"));
								if(historySubType == 0 )
								{
									uh.callType = CallType.AUDIO_CALL;
								}
								else
								{
									uh.callType = CallType.VIDEO_CALL ;
								}
								break;

							case 1:
								// A null path leaves filePath null.
								String ftPath = cursor.getString(cursor.getColumnIndex("file_path"));
								if(null != ftPath)
								{
									uh.filePath = Uri.parse(ftPath);
								}
								break;

							case 2:
								uh.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));

								break;

							case 5:

								// A null file_path makes Uri.parse throw NullPointerException,
								// which is logged here and leaves filePath null.
								if(uh.inoutType ==  InOutType.OUTGOING)
								{
									String path = cursor.getString(cursor.getColumnIndex("file_path"));
									try
									{
										uh.filePath = Uri.parse(path);
									}
									catch (java.lang.NullPointerException e)
									{
										Log.i(LOG_TAG, "file Path is nullllllllllllllll for IS in history..........");
									}
								}
								break;

							default:
								break;
						}

						arrList.add(uh);
					}while(cursor.moveToNext());
					cursor.close();
					return arrList;
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}

			// The success path has already closed and returned, so this close only matters for an
			// empty cursor or one left open after an IllegalStateException.
			if(null != cursor && (false == cursor.isClosed()))
			{
				cursor.close();
			}

			return null;

		}
		public byte[] getThumbnailBySessionId(long sessSionId)
		{
			return mySQLiteAdapter.getThumbnailBySessionId(sessSionId);
		}
		public boolean updateThumbnail(long sessionId, byte[] thumbNail)
		{
			mySQLiteAdapter.updateThumbnail(sessionId,thumbNail);
			return true;
		}

		public String getFilePathBySessionId(long sessionId)
		{
			return mySQLiteAdapter.getFilePathFromTable(sessionId);
		}

		/**
		 * The default of 2 is also returned when the cursor itself is null; only the first row's
		 * status column is read.
		 */
		public int getIMStatus(String uri, long SessionId)
		{
			Cursor cursor = null;
			// returned when no status row is found
			int status = 2;


			cursor = mySQLiteAdapter.getImStatusQueue(uri, SessionId);
			if(null != cursor)
			{
				if(cursor.getCount()!=0)
				{
					cursor.moveToFirst();
					status = cursor.getInt(cursor.getColumnIndex("status"));

				}
				cursor.close();
			}
			else
				Log.i(LOG_TAG, "cusror is null in  getIMStatus");
			return status;
		}

        public boolean deleteFtItemWithFileId(String trans)
		{
			mySQLiteAdapter.deleteFtItemWithFileId(trans);
			return true;
		}

		public boolean deleteChatMsgReport(String uniqueId)
		{
			return mySQLiteAdapter.deleteChatMsgReport(uniqueId);
		}

		// LiveStream Queries

		public String getLiveStreamRecordedUrlWithStreamId(String streamID) {
			Log.d(LOG_TAG, "Inside getLiveStreamRecordedUrlWithStreamId");
			if(streamID == null)
			{
				return null;
			}
			return mySQLiteAdapter.getLiveStreamRecordedUrlWithStreamId(streamID);
		}

		public LiveStreamDetailsStruct getLiveStreamWithStreamId(String streamID) {
			Log.d(LOG_TAG, "Inside getLiveStreamWithStreamId");
			if(streamID == null)
			{
				return null;
			}
			return mySQLiteAdapter.getLiveStreamWithStreamId(streamID);
		}

		public LiveStreamDetailsStruct getLiveStreamWithStreamIdAndUniqueId(String streamID, String uniqueId) {
			Log.d(LOG_TAG, "Inside getLiveStreamWithStreamIdAndUniqueId");
			if(streamID == null || uniqueId == null)
			{
				return null;
			}
			return mySQLiteAdapter.getLiveStreamWithStreamIdAndUniqueId(streamID,uniqueId);
		}

		/**
		 * allowForward goes to the adapter without any range check.
		 */
		public int updateLiveStreamForwardWithStreamId(int allowForward, String streamID) {
			Log.d(LOG_TAG, "Inside updateLiveStreamForwardWithStreamId");
			if(streamID == null)
			{
				return -1;
			}
			return mySQLiteAdapter.updateLiveStreamForwardWithStreamId(allowForward,streamID);
		}

		public int getLiveStreamAllowForwardWithStreamId(String streamID) {
			Log.d(LOG_TAG, "Inside getLiveStreamAllowForwardWithStreamId");
			if(streamID == null)
			{
				return -1;
			}
			return mySQLiteAdapter.getLiveStreamAllowForwardWithStreamId(streamID);

		}

		/**
		 * Both a null struct and a null streamID give -1 before any insert.
		 */
		public long addLiveStream(LiveStreamDetailsStruct liveStreamDetailsStruct)
		{
			Log.d(LOG_TAG, "Inside addLiveStream");
			if(liveStreamDetailsStruct == null)
			{
				return -1;
			}
			if(liveStreamDetailsStruct.streamID == null)
			{
				return -1;
			}
			return  mySQLiteAdapter.insertLiveStream(liveStreamDetailsStruct);
		}

		public ArrayList<LiveStreamStatusStruct> getLiveStreamCommentsWithStreamId(String streamID) {
			Log.d(LOG_TAG, "Inside getLiveStreamCommentsWithStreamId");
			if(streamID == null)
			{
				return null;
			}
			return mySQLiteAdapter.getLiveStreamCommentsWithStreamId(streamID);

		}

		public long addLiveStreamStatus(LiveStreamStatusStruct liveStreamStatusStruct)
		{
			Log.d(LOG_TAG, "Inside insertLiveStreamStatus");
			if(liveStreamStatusStruct == null)
			{
				return -1;
			}
			if(liveStreamStatusStruct.streamID == null)
			{
				return -1;
			}

			return  mySQLiteAdapter.insertLiveStreamStatus(liveStreamStatusStruct);
		}


		/**
		 * A negative count is refused with -1 before the database is touched, the same as a null
		 * streamID; zero is accepted.
		 */
		public int updateLiveStreamDisLikeCountWithStreamId(int likesCount, String streamID) {
			if(streamID == null)
			{
				return -1;
			}
			if(likesCount < 0)
			{
				return -1;
			}

			return mySQLiteAdapter.updateLiveStreamDisLikeCountWithStreamId(likesCount,streamID);

		}

		public int updateLiveStreamThumbnailWithStreamId(String streamID, String thumbnailUrl) {
			if(thumbnailUrl == null || streamID == null)
			{
				return -1;
			}
			return mySQLiteAdapter.updateLiveStreamThumbnailWithStreamId(streamID,thumbnailUrl);

		}

		/**
		 * 0 stands in for a null streamID without a query being made.
		 */
		public int getSelfLikeStatusWithStreamId(String streamID) {
			if(streamID == null)
			{
				return 0;
			}
			return mySQLiteAdapter.getSelfLikeStatusWithStreamId(streamID);

		}

		public int getSelfDisLikeStatusWithStreamId(String streamID) {
			if(streamID == null)
			{
				return 0;
			}

			return mySQLiteAdapter.getSelfDisLikeStatusWithStreamId(streamID);
		}

		/**
		 * A null streamID gives 0 here, unlike the count updates, which give -1.
		 */
		public int updateLiveStreamSelfLikeStatusWithStreamId(int likeStatus, String streamID) {
			if(streamID == null)
			{
				return 0;
			}

			return mySQLiteAdapter.updateLiveStreamSelfLikeStatusWithStreamId(likeStatus,streamID);
		}

		public int updateLiveStreamSelfDisLikeStatusWithStreamId(int disLikeStatus, String streamID) {
			if(streamID == null)
			{
				return 0;
			}

			return mySQLiteAdapter.updateLiveStreamSelfDisLikeStatusWithStreamId(disLikeStatus,streamID);
		}

		public int updateLiveStreamLikeCountWithStreamId(int likesCount, String streamID) {
			if(streamID == null)
			{
				return -1;
			}
			if(likesCount < 0)
			{
				return -1;
			}
			return mySQLiteAdapter.updateLiveStreamLikeCountWithStreamId(likesCount,streamID);

		}

		public int getLiveStreamLikeCountWithStreamId(String streamID) {
			if(streamID == null)
			{
				return 0;
			}
			return mySQLiteAdapter.getLiveStreamLikeCountWithStreamId(streamID);
		}

		public int getLiveStreamCommentsCountWithStreamId(String streamID) {
			if(streamID == null)
			{
				return 0;
			}
			return mySQLiteAdapter.getLiveStreamCommentsCountWithStreamId(streamID);
		}

		public int getLiveStreamDisLikeCountWithStreamId(String streamID) {
			if(streamID == null)
			{
				return 0;
			}
			return mySQLiteAdapter.getLiveStreamDisLikeCountWithStreamId(streamID);
		}

		/**
		 * Same guards as addLiveStreamStatus: a null struct or a null streamID gives -1.
		 */
		public long updateLiveStreamComments(LiveStreamStatusStruct liveStreamStatusStruct) {

			Log.d(LOG_TAG, "Inside updateLiveStreamComments");
			if(liveStreamStatusStruct == null)
			{
				return -1;
			}
			if(liveStreamStatusStruct.streamID == null)
			{
				return -1;
			}

			return mySQLiteAdapter.updateLiveStreamComments(liveStreamStatusStruct);

		}

		/*** Profile Information Function Start */

		public long addProfileInfo(FlowProfileInfoStruct flowProfileStruct) {
			Log.d(LOG_TAG, "Inside addProfileInfo");
			if(flowProfileStruct == null)
			{
				return -1;
			}
			if(flowProfileStruct.uniqueId == null)
			{
				return -1;
			}

			return mySQLiteAdapter.insertProfile(flowProfileStruct);

		}
		public int updateProfileInfo(FlowProfileInfoStruct flowProfileStruct) {
			Log.d(LOG_TAG, "Inside updateProfileInfo");
			if(flowProfileStruct == null)
			{
				return -1;
			}
			if(flowProfileStruct.uniqueId == null)
			{
				return -1;
			}

			return mySQLiteAdapter.updateProfileInfo(flowProfileStruct);

		}
		public FlowProfileInfoStruct getProfileWithUniqueId(String uniqueId) {

			Log.d(LOG_TAG, "Inside getProfileWithUniqueId");
			if(uniqueId == null)
			{
				return null;
			}

			return mySQLiteAdapter.getProfileWithUniqueId(uniqueId);
		}

		/**
		 * Unlike the profile methods above, these field updates pass their arguments to the
		 * adapter without null checks.
		 */
		public boolean updateProfileDobWithUniqueId(String uniqueId, String dob) {

			return mySQLiteAdapter.updateProfileDobWithUniqueId(uniqueId, dob);

		}

		public boolean updateProfileStatusMsgWithUniqueId(String uniqueId, String statusMessage) {

			return mySQLiteAdapter.updateProfileStatusMsgWithUniqueId(uniqueId, statusMessage);

		}
		public boolean updateProfileNameWithUniqueId(String uniqueId, String name) {

			return mySQLiteAdapter.updateProfileNameWithUniqueId(uniqueId, name);

		}

		/*** Profile Information Function End */

		public long addFtHistory(FtHistory ftHistory)
		{
			// Only the struct itself is checked; any of its fields, fileId included, may reach
			// insertFt as null.
			Log.d(LOG_TAG, "Inside addFtHistory");
			if(ftHistory == null)
			{
				return -1;
			}

			return mySQLiteAdapter.insertFt(ftHistory.localFilePath,ftHistory.getUrlFilePath,ftHistory.fileId,ftHistory.thumnailFilePath,
			ftHistory.fileStatus,ftHistory.contentType,ftHistory.uniqueId,ftHistory.fileDuration,ftHistory.fileSize);
		}

		/**
		 * Both ids are needed to rename a file id; if either is null, false is returned with no
		 * update.
		 */
		public boolean updateFileIdWithOldFileId(String oldFileId, String newFileId)
		{
			Log.d(LOG_TAG, "Inside updateFileIdWithOldFileId oldFileId:"+oldFileId + "\n newFileId:"+newFileId);

			if(oldFileId == null || newFileId == null)
			{
				return false;
			}

			return mySQLiteAdapter.updateFileIdWithOldFileId(oldFileId,newFileId);
		}

		/**
		 * The file status int goes to the adapter unchecked; only a null fileId is refused.
		 */
		public boolean updateFileStatusWithFileId(int fileStatus,String fileId)
		{
			Log.d(LOG_TAG, "Inside updateFileStatusWithFileId ftStatus:"+fileStatus + "\n FileId:"+fileId);

			if(fileId == null)
			{
				return false;
			}

			return mySQLiteAdapter.updateFileStatusWithFileId(fileStatus,fileId);
		}

		public boolean updateGetFileUrlWithFileId(String fileId, String getUrlPath)
		{
			Log.d(LOG_TAG, "Inside updateGetFileUrlWithFileId fileId:"+fileId + "\n getUrlPath:"+getUrlPath);

			if(fileId == null)
			{
				return false;
			}

			return mySQLiteAdapter.updateGetFileUrlWithFileId(fileId,getUrlPath);
		}

		public boolean updateLocalFileUrlWithFileId(String fileId, String localUrlPath)
		{
			Log.d(LOG_TAG, "Inside updateLocalFileUrlWithFileId fileId:"+fileId + "\n localUrlPath:"+localUrlPath);

			if(fileId == null)
			{
				return false;
			}

			return mySQLiteAdapter.updateLocalFileUrlWithFileId(fileId,localUrlPath);
		}

		public boolean updateThumnailPathWithFileId(String fileId, String getUrlPath)
		{
			Log.d(LOG_TAG, "Inside updateThumnailPathWithFileId fileId:"+fileId + "\n getUrlPath:"+getUrlPath);

			if(fileId == null)
			{
				return false;
			}

			return mySQLiteAdapter.updateThumnailPathWithFileId(fileId,getUrlPath);
		}


		/**
		 * A null uniqueId gives null with no query; otherwise the adapter's list is returned as
		 * is.
		 */
		public ArrayList<FtHistory> getAllFtHistoryWithUniqueId(String uniqueId)
		{

			Log.d(LOG_TAG, "Inside getAllFtHistoryWithUniqueId:"+uniqueId);

			if(uniqueId == null)
			{
				return null;
			}

			return mySQLiteAdapter.getAllFtHistoryWithUniqueId(uniqueId);

		}

		public ArrayList<String> getAllFtHistoryFileIdsWithUniqueId(String uniqueId)
		{

			Log.d(LOG_TAG, "Inside getAllFtHistoryFileIdsWithUniqueId:"+uniqueId);

			if(uniqueId == null)
			{
				return null;
			}

			return mySQLiteAdapter.getAllFtHistoryFileIdsWithUniqueId(uniqueId);

		}


		public FtHistory getFtHistoryWithFileId(String fileId)
		{

			Log.d(LOG_TAG, "Inside getFtHistoryWithFileId:"+fileId);

			if(fileId == null)
			{
				return null;
			}

			return mySQLiteAdapter.getFtHistoryWithFileId(fileId);
		}

		/**
		 * The enum fields msg_typ, subSessType, deliveryStatus, editStatus and imTypeEnum must be
		 * non-null, since ordinal() is called on each. Returns -1 for a null argument, otherwise
		 * the adapter's insert result.
		 */
		public long addImHistory(ImHistory ih)
		{
			if(ih == null)
			{
				return -1;
			}

			int msg_type = ih.msg_typ.ordinal();
			long sessionID = -1;


			// A missing time is filled with the current local time, milliseconds included, and
			// written back into the caller's object. The readers below parse with a seconds-only
			// pattern; DateFormat.parse(String) reads from the start and need not consume the
			// rest, so the milliseconds are dropped from the displayed time.
			if(ih.time == null)
			{
				Calendar c;
				//Get the Milliseconds from the system and format it.
				c = Calendar.getInstance();
				SimpleDateFormat s;
				s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				ih.time = s.format(c.getTime());
				Log.i(LOG_TAG, "Time Stamp no time from app ih.time in addImHistory....."+ih.time );

			}
			else
			{
				Log.i(LOG_TAG, "Time Stamp ih.time in addImHistory....."+ih.time );
			}

			String uri = ih.uri ;
			String messageID = ih.messageID ;
			String uniqueID = ih.uniqueId;
			String msg = ih.message;
			sessionID = ih.sessionID;
			Log.i(LOG_TAG, "im_grpId in addImHistory....." +uniqueID );
			Log.i(LOG_TAG, "im_msg_id in addImHistory....." +messageID );
			long subSessID = ih.subSessID;
			int subSessType = ih.subSessType.ordinal();
			String uniqueIdec = ih.uniqueId;
			int spam = ih.spam;
			int sync = ih.sync;
			int deliveryStatus = ih.deliveryStatus.ordinal();
			ih.editStatus.ordinal();
			int msgEditStatus=ih.editStatus.ordinal();
			long returnVal=-1;

				returnVal=mySQLiteAdapter.insertIm(uri, messageID, uniqueIdec, msg, sessionID,
						msg_type, ih.time, subSessID, subSessType, spam, sync, deliveryStatus, 0,ih.accountID,msgEditStatus, ih.imTypeEnum.ordinal());

			Log.i(LOG_TAG, "returnValin addImHistory....."+returnVal);
			return returnVal;
		}
		
		public String getGroupNameFromGroupId(String groupId)
		{
			return mySQLiteAdapter.getGroupNameFromGroupId(groupId);
		}

		public boolean updateGroupNameFromGroupId(String contribId, String groupName)
		{
			return mySQLiteAdapter.updateGroupNameUsingGroupId(contribId, groupName);
		}
		
		public boolean updateGroupImageFromGroupId(String contribId, String groupImage)
		{
			return mySQLiteAdapter.updateGroupImageFromGroupId(contribId, groupImage);
		}
		
		public String getGroupNameFromSessionId(long sessionId)
		{
			return mySQLiteAdapter.getGroupNameFromSessionId(sessionId);
		}
		
		public String getNextDefaultGroupName()
		{
			return mySQLiteAdapter.getNextDefaultGroupName();
		}

		/**
		 * Returns -1 without calling the adapter when any of uri, uniqueId or messageID is null;
		 * otherwise it returns the adapter's result.
		 */
		public int updateRevokeStatusOfIm(String uri, String uniqueId, String messageID, int revokeStatus)
		{
			int revokeIdFromMsgId = -1;

			if(null == uri || null == messageID ||
					null == uniqueId)
			{
				return revokeIdFromMsgId;
			}

			revokeIdFromMsgId = mySQLiteAdapter.updateRevokeStatusOfIm(uri,  uniqueId,  messageID,revokeStatus);

			return revokeIdFromMsgId;

		}

		public int updateEditStatusOfIm(String uri, String uniqueId, String messageID, int editStatus)
		{
			int editIdFromMsgId = -1;

			if(null == uri || null == messageID ||
					null == uniqueId)
			{
				return editIdFromMsgId;
			}

			editIdFromMsgId = mySQLiteAdapter.updateEditStatusOfIm(uri,  uniqueId,  messageID,editStatus);

			return editIdFromMsgId;

		}

	/**
	 * Only a null messageId is refused; a null time is passed on.
	 */
	public int updateImHistoryTimeUsingMsgId(String messageId, String time){

		if(messageId == null){
			return -1;
		}
			return mySQLiteAdapter.updateImHistoryTimeUsingMsgId(messageId, time);
	}

	/**
	 * The status picks the column set: delivered or delivery-report-pending goes to the delivery
	 * update, and displayed or display-report-pending goes to the display update. Any other
	 * status, DLVRY_STAT_SENDING for example, matches neither branch and returns -1 with no write,
	 * as does any null identifier.
	 */
	public int updateDeliveryStatusOfIm(String uri, String uniqueId, String messageID, int status, String time, boolean isBatchUpdate){

		int deliveryStatusFromMsgId = -1;

		if(null == uri ||
				null == messageID ||
				null == uniqueId)
		{
			return deliveryStatusFromMsgId;
		}
		if(status == DeliveryStatus.DLVRY_STAT_DELIVERED.ordinal() ||
				status == DeliveryStatus.DLVRY_STAT_DLVRY_REPORT_PENDING.ordinal()){
			deliveryStatusFromMsgId = mySQLiteAdapter.updateDeliveryStatusOfIm(uri,  uniqueId,  messageID,status, time, isBatchUpdate);
		}
		else if(status == DeliveryStatus.DLVRY_STAT_DISPLAYED.ordinal() ||
				status == DeliveryStatus.DLVRY_STAT_DISP_REPORT_PENDING.ordinal()){
			deliveryStatusFromMsgId = mySQLiteAdapter.updateDisPlayStatusOfIm(uri,  uniqueId,  messageID,status, time, isBatchUpdate);
		}

		return deliveryStatusFromMsgId;

	}

	public ArrayList<MessageInfoStatus> getGroupParticipantListWithParticularMsgID(String groupId)
	{
		return mySQLiteAdapter.getGroupParticipantListWithParticularMsgID(groupId);
	}

		public int updateDeliveryDisplayStatusOfIm(String uniqueId, int deliveryStatus)
		{
			return mySQLiteAdapter.updateDeliveryDisplayStatusOfIm(uniqueId,deliveryStatus);
		}

		/**
		 * These lookups return null without a query when either id is null.
		 */
		public MessageType getMessageTypeWithMessageIdAndUniqueId(String uniqueId, String messageId)
		{
			if(null != uniqueId && null != messageId)
			{
				return mySQLiteAdapter.getMessageTypeWithMessageIdAndUniqueId(uniqueId,messageId);
			}
			return null;
		}

		public MsgEditStatus getMessageEditStatusFromMessageInfo(String uniqueId, String messageId)
		{
			if(null != uniqueId && null != messageId)
			{
				return mySQLiteAdapter.getMessageEditStatusFromMessageInfo(uniqueId,messageId);
			}
			return null;
		}

		public DeliveryStatus getMessageDeliveryDisplayStatusOfPatUri(String uri, String uniqueId, String messageId)
		{
			if(null != uri && null != uniqueId && null != messageId)
			{
				return mySQLiteAdapter.getMessageDeliveryDisplayStatusOfPatUri(uri, uniqueId,messageId);
			}
			return null;
		}

	public DeliveryStatus finalDeliveryDisplayStatusOfGroupMessage(String uniqueId, String messageId)
	{
		if(null != uniqueId && null != messageId)
		{
			return mySQLiteAdapter.finalDeliveryDisplayStatusOfGroupMessage(uniqueId,messageId);
		}
		return null;

	}

	public ArrayList<MessageInfoStatus> getDeliveryDisplayMessageInfo(String uniqueId, String messageId)
	{
		if(null != uniqueId && null != messageId)
		{
			return mySQLiteAdapter.getMessageInfoStatus(uniqueId,messageId);
		}
		return null;
	}

	/**
	 * Writes one delivery/display row per participant, all with the same times and statuses.
	 * Returns -1 only for a null messageId and 1 otherwise, even for a null or empty participant
	 * list or failed inserts. The status enums are only dereferenced inside the loop, so nulls
	 * there fail only when there is at least one participant.
	 */
	public int addDeliveryDisplayOfIm(String uri, String messageId, ArrayList<String> participent,
			String deliveryTime, String displayTime, DeliveryStatus deliveryStatus, DeliveryStatus displayStatus, MsgEditStatus editStatus)
	{
		Log.d(LOG_TAG,"Inside DBInterface addDeliveryDisplayOfIm");
		Log.d(LOG_TAG,"Inside deliveryTime:"+deliveryTime);
		Log.d(LOG_TAG,"Inside displayTime:"+displayTime);

		if(null == messageId)
		{
			return -1;
		}

		if(null != participent && participent.size() > 0)
		{
			for(int i=0; i< participent.size(); i++)
			{
				mySQLiteAdapter.insertDeliveryDisplay(uri,messageId,participent.get(i),deliveryTime,displayTime,deliveryStatus.ordinal(), displayStatus.ordinal(),editStatus.ordinal());
			}
		}

		return 1;

	}

	/**
	 * Either key null gives false with no update.
	 */
	public boolean updateGroupChatPaticipantAdminStatusWithGroupId(String groupId, String phoneNumber, int admin)
	{
		if((null == groupId) || (null == phoneNumber))
		{
			return false;
		}
		return mySQLiteAdapter.updateGroupChatPaticipantAdminStatusWithGroupId(groupId,phoneNumber,admin);
	}

	/**
	 * Replaces the stored member list outright: every current participant of contribId is removed
	 * first, then each given member is added with the group's conference uri, name, status and
	 * subject plus that member's own coordinator flag. Example: stored [a, b] and incoming [b, c]
	 * remove a and b, then add b and c, giving 2 if both inserts succeed. Returns -1 for any null
	 * argument.
	 */
	public int addGroupChatParticipantsWithGroupIdInSelfNumberAdded(String contribId, ArrayList<GroupMemberList> participent, GroupInfo info)
	{
		Log.d(LOG_TAG,"Inside addGroupChatParticipantsWithGroupIdInSelfNumberAdded");

		if(null == participent || null == info || null == contribId)
		{
			return -1;
		}

		ArrayList<GroupMemberList> participants = getParticipantsByContributionId(contribId);
		if(null != participants)
		{
			int participantListSize = participants.size();
			for(int z=0; z < participantListSize; z++)
			{
				mySQLiteAdapter.removeParticipantFromGroupChatWithGroupId(contribId,participants.get(z).groupMember);
			}
		}

		int count = 0;
		for(int i=0; i< participent.size(); i++)
		{
			boolean returnValue = mySQLiteAdapter.addGroupChatParicipantWithGroupId(contribId,participent.get(i).groupMember,info.confUri,info.groupName,info.status.ordinal(),
					info.subject, info.contribId, participent.get(i).isCordinator);
			if(true == returnValue)
			{
				count++;
			}
		}

		return count;

	}

	/**
	 * Merges instead of replacing: a member already stored only has its coordinator flag updated
	 * when it differs, and only new members are inserted and counted. The stored list is re-read
	 * for every incoming member, so a duplicate later in the input sees the earlier insert.
	 * Example: stored [a as admin], incoming [a as non-admin, c, c] updates a, adds c once and
	 * returns 1.
	 */
	public int addGroupChatParticipantsWithGroupId(String contribId, ArrayList<GroupMemberList> participent, GroupInfo info)
	{
		Log.d(LOG_TAG,"Inside addGroupChatParticipantsWithGroupId");

		if(null == participent || null == info || null == contribId)
		{
			return -1;
		}

		int count = 0;
		for(int i=0; i< participent.size(); i++)
		{
			boolean participantExists = false;
			ArrayList<GroupMemberList> participants = getParticipantsByContributionId(contribId);
			if(null != participants)
			{
				int participantListSize = participants.size();
				for(int z=0; z < participantListSize; z++)
				{
					if(participent.get(i).groupMember.equals(participants.get(z).groupMember))
					{
						Log.i(LOG_TAG, "DB EXISTING PARTCIPANTTTTTTT "+ participants.get(z).groupMember);
						participantExists = true;
						if(participent.get(i).isCordinator != participants.get(z).isCordinator)
						{
							boolean ret = mySQLiteAdapter.updateGroupChatPaticipantAdminStatusWithGroupId(contribId,participent.get(i).groupMember,participent.get(i).isCordinator);
							Log.d(LOG_TAG,"After update admin of phonenumber:"+ret);
						}
						break;
					}
				}
			}
			if(participantExists == false)
			{
				boolean returnValue = mySQLiteAdapter.addGroupChatParicipantWithGroupId(contribId,participent.get(i).groupMember,info.confUri,info.groupName,info.status.ordinal(),
						info.subject, info.contribId,participent.get(i).isCordinator);
				if(true == returnValue)
				{
					count++;
				}
			}
		}

		return count;

	}

	/**
	 * Session-keyed form of the merge above: existing members are skipped with no admin update,
	 * and every new member gets the group-wide isCoordinator from info. A null list, a null info
	 * or a sessionId of zero or below gives -1.
	 */
	public int addGroupChatParticipants(long sessionId, ArrayList<String> participent, GroupInfo info)
	{
		boolean returnValue ;

		if(null == participent || null == info || sessionId <= 0)
		{
			return -1;
		}

		int count = 0;
		for(int i=0; i< participent.size(); i++)
		{
			boolean participantExists = false;
			ArrayList<String> participants = getParticipantsBySessionID(sessionId);
			if(null != participants)
			{
				int participantListSize = participants.size();
				for(int z=0; z < participantListSize; z++)
				{
					if(participent.get(i).equals(participants.get(z)))
					{
						Log.i(LOG_TAG, "DB EXISTING PARTCIPANTTTTTTT "+ participants.get(z));
						participantExists = true;
						break;
					}
				}
			}
			if(participantExists == false)
			{
				returnValue = mySQLiteAdapter.addGroupChatParicipant(sessionId,participent.get(i),info.confUri,info.groupName,info.status.ordinal(),
						info.subject, info.contribId,info.isCoordinator);
				if(true == returnValue)
				{
					count++;
				}
			}
		}

		return count;

	}
	/**
	 * The adapter receives null for its second argument; groupInfo must be non-null, since its
	 * fields are read directly.
	 */
	public boolean updateGroupInfo(GroupInfo groupInfo, String uniqueId)
	{
		boolean isGroupInfoUpdated = false;
		Log.d(LOG_TAG,"Inside updateGroupInfo");
		isGroupInfoUpdated = mySQLiteAdapter.updateGroupInfo(groupInfo.contribId,null,groupInfo.confUri,groupInfo.groupName,groupInfo.status.ordinal(),
					groupInfo.subject, groupInfo.isCoordinator, uniqueId);
		return isGroupInfoUpdated;
	}

	/**
	 * Group-level row: session id -1 and a null participant are passed, so this row carries the
	 * group's details with no member attached.
	 */
	public boolean addGroupInfo(GroupInfo groupInfo)
	{
		boolean isGroupInfoAdded = false;

		isGroupInfoAdded = mySQLiteAdapter.addGroupChatParicipant(-1,null,groupInfo.confUri,groupInfo.groupName,
				groupInfo.status.ordinal(),groupInfo.subject,
				groupInfo.contribId,groupInfo.isCoordinator);
		return isGroupInfoAdded;
	}

	/**
	 * Only a null member is refused; groupId goes through unchecked, and 0 is returned once the
	 * adapter call returns.
	 */
	public int removeParticipantFromGroupChatWithGroupId(String groupId,String member)
	{
		if(null == member)
		{
			return -1;
		}

		mySQLiteAdapter.removeParticipantFromGroupChatWithGroupId(groupId,member);

		return 0;

	}

	public int removeParticipantFromGroupChat(long sessionId,String member)
	{
		if(null == member)
		{
			return -1;
		}

		mySQLiteAdapter.removeParticipantFromGroupChat(sessionId,member);

		return 0;

	}

	public boolean deleteChatBySession(long id)
		{
			boolean returnValue = true;
			returnValue = mySQLiteAdapter.removeChatBySession(id, true);
			return returnValue;

		}
		public boolean deleteChatByUri(String uri, boolean flag)
		{
			Log.d(LOG_TAG,"Inside deleteChatByUri:"+uri);
			boolean isChatDeleted = true;
			isChatDeleted = mySQLiteAdapter.removeChatByUri(uri, flag);
			return isChatDeleted;

		}

		/**
		 * Leaving a group does not delete anything; the group's status is set to
		 * SESS_STAT_LEFT_SELF.
		 */
		public void exitGroupChatByContribId(String contribId)
		{
			Log.d(LOG_TAG,"Inside exitGroupChatByContribId:"+contribId);
			mySQLiteAdapter.updateGroupChatStausWithGroupId(contribId,SessionStatus.SESS_STAT_LEFT_SELF.ordinal());
		}

		public void updateGroupChatStatusByContribId(String contribId,int status)
		{
			Log.d(LOG_TAG,"Inside updateGroupChatStatusByContribId:"+contribId);
			mySQLiteAdapter.updateGroupChatStausWithGroupId(contribId,status);
		}

		public int getGroupChatStatusByContribId(String contribId)
		{
			Log.d(LOG_TAG,"Inside getGroupChatStatusByContribId:"+contribId);
			int returnValue = -1;
			returnValue = mySQLiteAdapter.getGroupChatStatusByContribId(contribId);
			return returnValue;
		}

		public boolean deleteGroupChatByContribId(String contribId, boolean clearAll, boolean flag)
		{
			Log.d(LOG_TAG,"Inside deleteGroupChatByContribId:"+contribId);
			boolean returnValue = true;
			returnValue =  mySQLiteAdapter.removeGroupChatByContribId(contribId,clearAll);


			return returnValue;
		}

		/**
		 * Group messages are cleared first and file-transfer rows for the same id second; only the
		 * second call's result is returned.
		 */
		public boolean cleanGroupChatHistoryByGroupId(String contribId)
		{
			Log.d(LOG_TAG,"Inside cleanGroupChatHistoryByGroupId:"+contribId);
			mySQLiteAdapter.cleanGroupChatHistoryByGroupId(contribId);
			return mySQLiteAdapter.cleanFtHistoryByUniqueId(contribId);
		}

		public ImHistory getImHistoryWithMessageId(String messageId)
		{
			Log.d(LOG_TAG,"Inside getImHistoryWithMessageId:"+messageId);

			return mySQLiteAdapter.getImHistoryWithMessageId(messageId);
		}

		/**
		 * Gives the stored timestamp text for the message id as the adapter returns it.
		 */
		public String getFtTimeStampUsingMsgId(String messageId)
		{
			Log.d(LOG_TAG,"Inside getFtTimeStampUsingMessageId:"+messageId);

			return mySQLiteAdapter.getTimeStampFromImHistoryForGivenMessageId(messageId);
		}

		/**
		 * For each conversation uri of the given list type, the entry at index 0 of
		 * getImHistoryByUri(uri, 1, 0) decides both the id and the kind. The sub-session type is
		 * checked first: group, status and bridge-conference types count as group, SUB_SESS_IM as
		 * single. Only then is imTypeEnum used. Example: a file-transfer entry with imTypeEnum
		 * GROUP_IM is listed as group. Uris with no messages are skipped; a null uri list gives
		 * null.
		 */
		public ArrayList<ImTypeStruct> getLatestChatList(int listType)
		{
			Log.d(LOG_TAG, "Inside getLatestChatList");

			ArrayList<ImTypeStruct> imHistoryList = null;
			ArrayList<String> uriList = mySQLiteAdapter.getImUrisFromImTable(listType);
			ImTypeStruct imTypeStruct = null;
			if(null != uriList)
			{
				imHistoryList = new ArrayList<ImTypeStruct>();
				int uriListSize = uriList.size();
				for(int i=0; i<uriListSize; i++)
				{
					ArrayList<ImHistory> imHistoryList1 = getImHistoryByUri(uriList.get(i),1, 0);
					imTypeStruct = new ImTypeStruct();
					if(null != imHistoryList1 && imHistoryList1.size() > 0)
					{
						imTypeStruct.id = imHistoryList1.get(0).uniqueId;
						//update the status of the last uniqueId when loading list for ft in progress
						mySQLiteAdapter.updateUploadInProgressFileStatusWhileLoadingWithUniqueId(imTypeStruct.id);
						// If no branch matches, imType keeps whatever default ImTypeStruct gives
						// it, but the entry is still added.
						if((SubSessionType.SUB_SESS_GRP_IM == imHistoryList1.get(0).subSessType) ||
								(SubSessionType.SUB_SESS_STATUS == imHistoryList1.get(0).subSessType) ||
								(SubSessionType.SUB_BRIDGE_CONF_END == imHistoryList1.get(0).subSessType) ||
								(SubSessionType.SUB_BRIDGE_CONF_INVITE == imHistoryList1.get(0).subSessType))
						{
							imTypeStruct.imType = SubSessionType.SUB_SESS_GRP_IM;
						}
						else if (SubSessionType.SUB_SESS_IM == imHistoryList1.get(0).subSessType)
						{
							imTypeStruct.imType = SubSessionType.SUB_SESS_IM;
						}
						else if (imHistoryList1.get(0).imTypeEnum == ImTypeEnum.GROUP_IM)
						{
							imTypeStruct.imType = SubSessionType.SUB_SESS_GRP_IM;
						}
						else if (imHistoryList1.get(0).imTypeEnum == ImTypeEnum.SINGLE_IM)
						{
							imTypeStruct.imType = SubSessionType.SUB_SESS_IM;
						}
						imHistoryList.add(imTypeStruct);

							imTypeStruct = null;

					}
				}
			}

			return imHistoryList;
		}

		/**
		 * Scans every entry of each conversation, not just the first. Group and status entries are
		 * resolved to a GroupInfo either by contribution id or by session id, depending on
		 * isNewVersion, and are listed once per contribId; other entries are listed once per uri.
		 * Duplicates are found by a linear scan of the list built so far.
		 */
		public ArrayList<ImTypeStruct> getLatestChatListOld(int listType, boolean isNewVersion)
		{
				Log.d(LOG_TAG, "Inside getLatestChatList");
				ArrayList<ImHistory> imHistoryList1;
				ArrayList<ImTypeStruct> imHistoryList = null;
				ArrayList<String> uriList = mySQLiteAdapter.getImUrisFromImTable(listType);
				ImTypeStruct imTypeStruct ;
				GroupInfo gi = null;
				if(null != uriList)
				{
					imHistoryList = new ArrayList<ImTypeStruct>();
					int uriListSize = uriList.size();
					for(int i=0; i<uriListSize; i++)
					{
						imHistoryList1 = getImHistoryByUri(uriList.get(i),1, 0);
						 imTypeStruct = new ImTypeStruct();
						if(null != imHistoryList1 && imHistoryList1.size() > 0)
						{
							for(int k=0; k<imHistoryList1.size();k++)
							{
								if((SubSessionType.SUB_SESS_GRP_IM == imHistoryList1.get(k).subSessType) ||
									(SubSessionType.SUB_SESS_STATUS == imHistoryList1.get(k).subSessType))
								{
									Log.d(LOG_TAG, "imHistoryList.get(0).groupId:"+imHistoryList1.get(k).uniqueId);
									if(true == isNewVersion)
									{
										gi = getGroupChatDetailsByContribId(imHistoryList1.get(k).uniqueId);
									}
									else
									{
										// getInstance returns this same singleton, so this is the
										// same lookup as calling getGroupChatDetails directly.
										gi = DBInterface.getInstance(context).getGroupChatDetails(imHistoryList1.get(k).sessionID);
									}
									if(null != gi)
									{
										boolean groupFound = false;
										for(int m=0;m<imHistoryList.size();m++)
										{
											if(gi.contribId.equals(imHistoryList.get(m).id))
											{
												groupFound = true;
												break;
											}
										}
										if(false == groupFound)
										{
											imTypeStruct.id = gi.contribId;
											imTypeStruct.imType = SubSessionType.SUB_SESS_GRP_IM;
											imHistoryList.add(imTypeStruct);
										}
									}
								}
								else
								{
									boolean uriFound = false;
									for(int m=0;m<imHistoryList.size();m++)
									{
										if(imHistoryList1.get(k).uri.equals(imHistoryList.get(m).id))
										{
											uriFound = true;
											break;
										}
									}
									if(false == uriFound)
									{
										imTypeStruct.id = imHistoryList1.get(0).uri;
										imTypeStruct.imType = SubSessionType.SUB_SESS_IM;
										imHistoryList.add(imTypeStruct);
									}
								}
							}
						}
					}
				}
				return imHistoryList;
		}


		/**
		 * Rows whose participant_uri is null are skipped; a null or empty cursor gives null, not
		 * an empty list.
		 */
		public ArrayList<String> getContactsFromGroupChat(long sessionId)
			{

				ArrayList<String> participantsList = null;
				Cursor cursor = mySQLiteAdapter.getContactsFromGroupChat(sessionId);
				if(null != cursor)
				{
					if(cursor.getCount() > 0)
					{
						participantsList = new ArrayList<String>();
						cursor.moveToFirst();
						do
						{
							String uri = cursor.getString(cursor.getColumnIndex("participant_uri"));
							if(null != uri)
							{
							participantsList.add(uri);
							}
						}while(cursor.moveToNext());
					}
					cursor.close();
				}
				return participantsList;
			}

		public GroupInfo getGroupChatDetails(long sessionId)
	    {
			return mySQLiteAdapter.getGroupChatDetails(sessionId);

	    }

		public GroupInfo getGroupChatDetailsByConfUri(String confUri){
			return mySQLiteAdapter.getGroupChatDetailsByConfUri(confUri);
		}

	    public ArrayList<GroupInfo> getAdminsGroupsInfo(){

	    	return mySQLiteAdapter.getAllGroupsInfo();
	    }

		public GroupInfo getGroupChatDetailsByContribId(String contribId)
		{
			return mySQLiteAdapter.getGroupChatDetailsByContribId(contribId);
		}

		public ArrayList<GroupMemberList> getParticipantsByContributionId(String contribId){

			return mySQLiteAdapter.getParticipantsByContribId(contribId);
		}
		public ArrayList<String> getParticipantsListByContibutionId(String messageId){
			return  mySQLiteAdapter.getParticipantsListByContibutionId(messageId);
		}

		public  ArrayList<MessageInfoStatus> getReadParticipantsByContributionId(String messageId, String flowUri, int msgReadStatus){

			return  mySQLiteAdapter.getReadParticipantsByContribId(messageId, flowUri, msgReadStatus);

		}

		public ArrayList<String> getParticipantsBySessionID(long sessionId)
	    {
			return mySQLiteAdapter.getParticipantsBySessionId(sessionId);
	    }

	    /**
	     * The contribId argument selects the row, while groupInfo.contribId is written as a field,
	     * so the two may differ.
	     */
	    public boolean setGroupInfoByContribId(String contribId, GroupInfo groupInfo)
	    {
			return mySQLiteAdapter.setGroupInfoByContribId(contribId,groupInfo.groupName,groupInfo.subject,groupInfo.status,groupInfo.confUri,groupInfo.contribId,groupInfo.isCoordinator);
	    }

	    /**
	     * Returns 0 after the update whatever the adapter did.
	     */
	    public int setGroupChatSessionStaus(long sessionId, SessionStatus status)
	    {
			mySQLiteAdapter.updateGroupChatSessionStaus(sessionId,status.ordinal());
	    	return 0;
	    }

	public ArrayList<Long> getSubSessions(long sessionId, SubSessionType type)
	{
		return mySQLiteAdapter.getSubSessions(sessionId,type.ordinal());
	}


	/**
	 * Both ids must be non-null; true only means the replace was issued.
	 */
	public boolean replaceChatMessageId(String oldUniqueId, String newUniqueId)
	{
		Log.d(LOG_TAG, "oldMessageId:"+ oldUniqueId);
		Log.d(LOG_TAG, "newMessageId:"+ newUniqueId);

		if(null != oldUniqueId && null != newUniqueId)
		{
			mySQLiteAdapter.replaceChatMessageId(oldUniqueId,newUniqueId);
			return true;
		}
		return false;
	}

	public boolean updateGroupIdWithMessageId(String groupId, String uniqueId)
    {
		if(null != groupId && null != uniqueId)
		{
			mySQLiteAdapter.updateGroupIdWithMessageId(groupId,uniqueId);
			return true;
		}
		return false;
	}
	
	public int updateMessageandDeliveryStatus(String uniqueId, String messageId, DeliveryStatus status)
	{
		Log.d(LOG_TAG, "updateMessageandDeliveryStatus:"+ messageId);
		return mySQLiteAdapter.updateMessageandDeliveryStatus(uniqueId, messageId,status.ordinal());
	}

	public int updateMessageEditStatusWithMessageId(String messageId, MsgEditStatus editStatus)
	{
		Log.d(LOG_TAG, "updateMessageEditStatusWithMessageId:"+ messageId);
		return mySQLiteAdapter.updateMessageEditStatusWithMessageId(messageId, editStatus.ordinal());
	}

	public int updateMessageAndSubsessionTypeWithMessageId(String uniqueId, String messageId, SubSessionType subsessionType)
	{
		Log.d(LOG_TAG, "updateMessageAndSubsessionTypeWithMessageId:"+ messageId);
		return mySQLiteAdapter.updateMessageAndSubsessionTypeWithMessageId(uniqueId, messageId, subsessionType.ordinal());
	}

	public int updateDeliveryStatus(long id, String uri, DeliveryStatus status)
	{
		return mySQLiteAdapter.updateDeliveryStatus(id, uri,status.ordinal());
	}

	/**
	 * Returns 1 unconditionally once the adapter call returns.
	 */
	public int updateSmsDeliveryStatus(long id,String uri, DeliveryStatus status)
	{
		mySQLiteAdapter.updateSmsDeliveryStatus(id,uri,status.ordinal());
		return 1;
	}

	public long getLastSmsId(){
		return mySQLiteAdapter.getLastSmsId();
	}

	/**
	 * Package-private helper that passes the sub-session int straight through.
	 */
	ArrayList<Long> getChatSessionOfUri(String uri,int chatSubSession)
	 {
		return mySQLiteAdapter.getChatSessionOfUri(uri,chatSubSession);
	 }

	/**
	 * contactStr must be non-null; its fields go to the adapter unchecked.
	 */
	public long addContact(ContactStructure contactStr)
	{
		return mySQLiteAdapter.addContact(contactStr.contactName,contactStr.contactUri, contactStr.rcs_flag);

	}

	public ContactStructure getContactDetailsByUri(String contactUri)
	{
		return mySQLiteAdapter.getContactDetailsByUri(contactUri);

	}

	public ArrayList<ContactStructure> getContactDetails()
	{
		return mySQLiteAdapter.getContactDetails();
	}


	public boolean setContact(String contactUri, String name)
	{
		mySQLiteAdapter.setContactNameByUri(contactUri, name);
		return true;

	}


	/**
	 * Returns -1 for a null imsi or a formatting failure. The time is fixed-width 24-hour text, so
	 * ordering it as text orders it by time.
	 */
	public long addIMSI(String imsi)
	{
		Log.i(LOG_TAG, "IMSI in AddIMSI.............." +imsi);
		if(null != imsi)
		{
			Calendar c;
			String nowTime;
			// Calendar.getInstance uses the default time zone, so the stored time is device-local.
			c = Calendar.getInstance();
			Log.i(LOG_TAG, "Current time => in addIMSI"+ c.getTime());
			SimpleDateFormat s;
			s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try{
			nowTime = s.format(c.getTime());
			} catch (Exception e) {
				return -1;
			}
			return mySQLiteAdapter.addIMSI(imsi, nowTime);
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Returns the sim_time text of the first matching row, or null when imsi is null or no row
	 * matches; the cursor is closed on both non-null paths.
	 */
	public String getSIMdetails(String imsi)
	{
		Cursor cursor;
		String nowTime = null;
		if(null != imsi)
		{
			cursor = mySQLiteAdapter.getSIMdetails(imsi);
			if(null != cursor && (cursor.getCount() > 0))
			{
				cursor.moveToFirst();
				nowTime = cursor.getString(cursor.getColumnIndex("sim_time"));
				cursor.close();
				return nowTime;
			}
			else
			{
				if(null != cursor)
				{
					cursor.close();
				}
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * 1 and 0 are the two orderings understood by getSimDetailsByTime; only the first row of the
	 * chosen ordering is used.
	 */
	public String getLatestSimDetails()
	{
		return getSimDetailsByTime(1);

	}

	public String getOldestSimDetails()
	{
		return getSimDetailsByTime(0);
	}

	/**
	 * Reads imsi_no from the first row the adapter returns for this ordering value; null when
	 * there are no rows.
	 */
	public String getSimDetailsByTime(int value)
	{

		String imsiNo = null;
		Cursor cursor = mySQLiteAdapter.getAllSimDetails(value);

		if(null != cursor && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			imsiNo = cursor.getString(cursor.getColumnIndex("imsi_no"));
			cursor.close();
			return imsiNo;
		}
		else
		{
			if(null != cursor)
			{
				cursor.close();
			}
			return null;
		}

	}

	/**
	 * -1 stands in for a null imsi without a query.
	 */
	public int getSimIndex(String imsi)
	{
		if(null != imsi)
		{
			return mySQLiteAdapter.getSimIndex(imsi);
		}
		else
		{
			return -1;
		}
	}

	public int getNoOfIMSIsINDB()
	{
		return mySQLiteAdapter.getNoOfIMSIsINDB();
	}

	/**
	 * -1 is returned for a null flag name without reading anything.
	 */
	public int getSettingsDirtyFlag(String flag)
	{
		int dirtyFlag = -1;
		if(null != flag)
		{
			dirtyFlag = mySQLiteAdapter.getSettingsDirtyFlag(flag);
		}
		return dirtyFlag;
	}

	public int getHistoryDirtyFlag(String flag)
	{
		int dirtyFlag = -1;
		if(null != flag)
		{
			dirtyFlag = mySQLiteAdapter.getHistoryDirtyFlag(flag);
		}
		return dirtyFlag;
	}


	/**
	 * A null flag name is silently ignored.
	 */
	public void updateSettingsDirtyFlag(String flag, int bit)
	{
		if(null != flag)
		{
			mySQLiteAdapter.updateSettingsDirtyFlag(flag, bit);
		}
	}

	public void updateHistoryDirtyFlag(String flag, int bit)
	{
		if(null != flag)
		{
			mySQLiteAdapter.updateHistoryDirtyFlag(flag, bit);
		}
	}

	/**
	 * Builds ImHistory objects for every message of a group; uniqueId is set to the groupId
	 * argument rather than read from the row. Returns null for a null or empty cursor.
	 */
	public ArrayList<ImHistory> getIMHistoryByGroupId(String groupId)
	{
		Cursor cursor = null;
		ArrayList<ImHistory> imList = null;
		ImHistory im = null;
		cursor = mySQLiteAdapter.getImQueueWithGroupId(groupId);
		imList = null;
		String strTime;
		if(null != cursor && cursor.getCount() > 0)
		{

			imList = new ArrayList<ImHistory>();

			cursor.moveToFirst();
			do
			{
				im = new ImHistory();
				strTime = cursor.getString(cursor.getColumnIndex("im_time"));
				if(null != strTime)
				{
					DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						DateFormat dfDest = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
						Date d1 = df1.parse(strTime);
						if(null != d1){
							im.time = dfDest.format(d1);
						}else
						{
							im.time = strTime;
						}
					}catch(Exception e){
						// unparsable date: time stays unset
					}
				}
				im.accountID = cursor.getString(cursor.getColumnIndex("acct_id"));
				im.uri = cursor.getString(cursor.getColumnIndex("im_uri"));
				im.uniqueId = groupId;
				im.messageID = cursor.getString(cursor.getColumnIndex("trans_id"));
				im.message = cursor.getString(cursor.getColumnIndex("msg"));
				im.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
				int subSessionIndex = cursor.getInt(cursor.getColumnIndex("im_sub_session_type"));
				// The stored int must be a valid SubSessionType ordinal, or the values()[...]
				// index throws; the switch itself copies the same constant back.
				switch(SubSessionType.values()[subSessionIndex])
				{

					case SUB_SESS_IM:
						im.subSessType = SubSessionType.SUB_SESS_IM;
						break;

					case SUB_SESS_GRP_IM:
						im.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;

					case SUB_SESS_FT:
						im.subSessType = SubSessionType.SUB_SESS_FT;
						break;

					case SUB_SESS_VS:
						im.subSessType = SubSessionType.SUB_SESS_VS;
						break;

					case SUB_SESS_IS:
						im.subSessType = SubSessionType.SUB_SESS_IS;

						break;
					case SUB_SESS_GL:
						im.subSessType = SubSessionType.SUB_SESS_GL;
						break;

					case SUB_SESS_SMS:
						im.subSessType = SubSessionType.SUB_SESS_SMS;
						break;

					case SUB_SESS_MMS:
						im.subSessType = SubSessionType.SUB_SESS_MMS;
						break;

					case SUB_SESS_STATUS:
						im.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;

					case SUB_SESS_LIVE_STREAM:
						im.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;
						
					case SUB_BRIDGE_CONF_INVITE:
						im.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;

					case SUB_BRIDGE_CONF_END:
						im.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					case SUB_SESS_DUMMY:
						im.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG, "Its Dummy Message");
						break;

					default:
						break;
				}
				im.spam = cursor.getInt(cursor.getColumnIndex("im_msg_spam"));
				im.sync = cursor.getInt(cursor.getColumnIndex("msg_sync_status"));
				// msg_typ 0 means incoming; every other stored value is read as outgoing.
				if(cursor.getInt(cursor.getColumnIndex("msg_typ"))==0)
				{
					im.msg_typ = MessageType.IN;
				}
				else
				{
					im.msg_typ = MessageType.OUT;
				}
				int imTypeEnum = cursor.getInt(cursor.getColumnIndex("im_type"));
				switch(ImTypeEnum.values()[imTypeEnum])
				{
					case SINGLE_IM:
						im.imTypeEnum = ImTypeEnum.SINGLE_IM;
						break;

					case GROUP_IM:
						im.imTypeEnum = ImTypeEnum.GROUP_IM;
						break;

					case BROAD_CAST_IM:
						im.imTypeEnum = ImTypeEnum.BROAD_CAST_IM;
						break;

					default:
						break;
				}
				im.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));

				int deliveryStatus = cursor.getInt(cursor.getColumnIndex("status"));
				// Values below the DLVRY_STAT_SENDING ordinal leave deliveryStatus at ImHistory's
				// default; values above the last constant would throw from the array index.
				if(deliveryStatus >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()){
					im.deliveryStatus = DeliveryStatus.values()[deliveryStatus];
				}

				int msgEditStatus= cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));
				// Negative edit-status values leave editStatus at its default.
				if(msgEditStatus >= MsgEditStatus.MSG_EDIT_NONE.ordinal()){
					im.editStatus = MsgEditStatus.values()[msgEditStatus];
				}
				imList.add(im);
			}while(cursor.moveToNext());
			cursor.close();

			return imList;
		}
		else
		{
			Log.i(LOG_TAG, "we are in else..................");
			if(null != cursor)
			{
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * Session-keyed reader; unlike the group reader it takes uniqueId from the unique_im_id
	 * column.
	 */
	public ArrayList<ImHistory> getImHistory(long sessionId)
	{
		ArrayList<ImHistory> imList ;
		ImHistory im ;
		Cursor cursor  = mySQLiteAdapter.getImQueue(sessionId);
		String strTime;
		if(null != cursor && cursor.getCount() > 0)
		{

			imList = new ArrayList<ImHistory>();

			cursor.moveToFirst();
			do
			{
				im = new ImHistory();
				strTime = cursor.getString(cursor.getColumnIndex("im_time"));
				if(null != strTime)
				{
					DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						DateFormat dfDest = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
						Date d1 = df1.parse(strTime);
						if(null != d1){
							im.time = dfDest.format(d1);
						}else
						{
							im.time = strTime;
						}
					}catch(Exception e){
						// unparsable date: time stays unset
					}
				}
				im.accountID = cursor.getString(cursor.getColumnIndex("acct_id"));
				im.uri = cursor.getString(cursor.getColumnIndex("im_uri"));
				im.uniqueId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
				im.messageID = cursor.getString(cursor.getColumnIndex("trans_id"));
				im.message = cursor.getString(cursor.getColumnIndex("msg"));
				im.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));

				int imTypeEnum = cursor.getInt(cursor.getColumnIndex("im_type"));
				switch(ImTypeEnum.values()[imTypeEnum])
				{
					case SINGLE_IM:
						im.imTypeEnum = ImTypeEnum.SINGLE_IM;
						break;

					case GROUP_IM:
						im.imTypeEnum = ImTypeEnum.GROUP_IM;
						break;

					case BROAD_CAST_IM:
						im.imTypeEnum = ImTypeEnum.BROAD_CAST_IM;
						break;

					default:
						break;
				}
				int subSessionIndex = cursor.getInt(cursor.getColumnIndex("im_sub_session_type"));
				switch(SubSessionType.values()[subSessionIndex])
				{
					case SUB_SESS_IM:
						im.subSessType = SubSessionType.SUB_SESS_IM;
						break;

					case SUB_SESS_GRP_IM:
						im.subSessType = SubSessionType.SUB_SESS_GRP_IM;
						break;

					case SUB_SESS_FT:
						im.subSessType = SubSessionType.SUB_SESS_FT;
						break;

					case SUB_SESS_VS:
						im.subSessType = SubSessionType.SUB_SESS_VS;
						break;

					case SUB_SESS_IS:
						im.subSessType = SubSessionType.SUB_SESS_IS;
						break;
					case SUB_SESS_GL:
						im.subSessType = SubSessionType.SUB_SESS_GL;
						break;

					case SUB_SESS_SMS:
						im.subSessType = SubSessionType.SUB_SESS_SMS;
						break;

					case SUB_SESS_MMS:
						im.subSessType = SubSessionType.SUB_SESS_MMS;
						break;

					case SUB_SESS_STATUS:
						im.subSessType = SubSessionType.SUB_SESS_STATUS;
						break;

					case SUB_SESS_LIVE_STREAM:
						im.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
						break;

					case SUB_BRIDGE_CONF_INVITE:
						im.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
						break;

					case SUB_BRIDGE_CONF_END:
						im.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
						break;
					case SUB_SESS_DUMMY:
						im.subSessType = SubSessionType.SUB_SESS_DUMMY;
						Log.d(LOG_TAG, "Its Dummy Message");
						break;

					default:
						break;
				}
				im.spam = cursor.getInt(cursor.getColumnIndex("im_msg_spam"));
				im.sync = cursor.getInt(cursor.getColumnIndex("msg_sync_status"));
				if(cursor.getInt(cursor.getColumnIndex("msg_typ"))==0)
				{
					im.msg_typ = MessageType.IN;
				}
				else
				{
					im.msg_typ = MessageType.OUT;
				}
				im.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));

				int deliveryStatus = cursor.getInt(cursor.getColumnIndex("status"));
				if(deliveryStatus >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()){
					im.deliveryStatus = DeliveryStatus.values()[deliveryStatus];
				}

				int msgEditStatus= cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));
				// Here the edit status is mapped through values()[...] with no lower-bound check,
				// so a negative stored value throws instead of being skipped.
				switch(MsgEditStatus.values()[msgEditStatus])
				{
					case MSG_EDIT_NONE:
						im.editStatus = MsgEditStatus.MSG_EDIT_NONE;
						break;

					case MSG_EDIT_IN_PROGRESS:
						im.editStatus = MsgEditStatus.MSG_EDIT_IN_PROGRESS;
						break;

					case MSG_EDIT_DONE:
						im.editStatus = MsgEditStatus.MSG_EDIT_DONE;
						break;

					default:
						break;
				}
				imList.add(im);

			}while(cursor.moveToNext());
			cursor.close();

			return imList;
		}
		else
		{
			Log.i(LOG_TAG, "we are in else..................");
			if(null != cursor)
			{
				cursor.close();
			}
			return null;
		}
	}

	ArrayList<Long> getSessionIdsByContribId(String contribId)
		{
			return mySQLiteAdapter.getSessionIdsByContribId(contribId);
		}

	/**
	 * Concatenates each session's messages in the order of the session ids. Example: sessions [s1,
	 * s2] holding 3 and 0 messages give a list of 3. Returns null when the session list is null,
	 * empty, or every session is empty.
	 */
	public ArrayList<ImHistory> getIMHistoryByContribId(String contribId)
	{
		Log.d(LOG_TAG,"Inside getIMHistoryByContribId:"+contribId);
		ArrayList<ImHistory> imList = null;
		ArrayList<ImHistory> imHis = null;
		boolean imListFilled = false;
		ArrayList<Long> sessionIds = getSessionIdsByContribId(contribId);
		if(null == sessionIds)
		{
			return null;
		}
		int n = sessionIds.size();
		for(int i=0;i<n;i++)
		{
			imHis = getImHistory(sessionIds.get(i));
			if(null != imHis)
			{
				if(false == imListFilled)
				{
					imList = new ArrayList<ImHistory>();
					imListFilled = true;
				}
				int m = imHis.size();
				for(int j=0;j<m;j++)
				{
					imList.add(imHis.get(j));
				}
			}
		}
		return imList;
	}

	/**
	 * A null id gives null without a query.
	 */
	public String getFirstMessageTimeStampWithUniqueId(String contribId)
	{
		Log.d(LOG_TAG,"Inside getFirstMessageTimeStampWithUniqueId :"+contribId);

		if(null == contribId)
		{
			return null;
		}

		return mySQLiteAdapter.getFirstMessageTimeStampWithUniqueId(contribId);
	}

	public String getFirstMessageWithUniqueId(String uniqueId)
	{
		Log.d(LOG_TAG,"Inside getFirstMessageWithUniqueId :"+uniqueId);

		if(null == uniqueId)
		{
			return null;
		}

		return mySQLiteAdapter.getFirstMessageWithUniqueId(uniqueId);
	}

		/**
		 * Unlike the readers above, the type columns are mapped with literal int cases, so an
		 * unknown stored value leaves the field unset instead of throwing. An unparsable time also
		 * keeps the raw stored string here rather than leaving it unset.
		 */
		public ArrayList<ImHistory> getImHistoryByUri(String uri, int chatStatus, int start)
		{
			Cursor cursor;
			ArrayList<ImHistory> imList;
			ImHistory im;

			cursor = mySQLiteAdapter.getImQueueByUri(uri,chatStatus, start);
			if(null != cursor)
			{
				if(cursor.getCount() > 0)
				{
					Log.d(LOG_TAG, "Inside getImHistoryByUri cursor.getCount():"+cursor.getCount());
					imList = new ArrayList<ImHistory>();

					cursor.moveToFirst();
					String strTime;
					do
					{
						im = new ImHistory();
						strTime = cursor.getString(cursor.getColumnIndex("im_time"));
						Log.d(LOG_TAG, "Time Stamp:" + strTime);
						Log.d(LOG_TAG, "Time Stamp; im.time = dfDest.format(d1): " + im.time);
						if(null != strTime)
						{
							DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								DateFormat dfDest = new SimpleDateFormat("E, MMM dd yyyy HH:mm:ss");
								Date d1 = df1.parse(strTime);
								if(null != d1){
									im.time = dfDest.format(d1);
									Log.d(LOG_TAG, "Time Stamp; im.time = dfDest.format(d1): " + im.time);
								}else
								{
									im.time = strTime;
									Log.d(LOG_TAG, "Time Stamp; im.time = str1: " + im.time);
								}
							}catch(Exception e){
								// unparsable date: keep the stored value
								im.time = strTime;
								Log.d(LOG_TAG, "Time Stamp; exception " + im.time);
							}
						}
						Log.d(LOG_TAG, "Time Stamp im.time:" + im.time);
						im.uri = cursor.getString(cursor.getColumnIndex("im_uri"));
						Log.d(LOG_TAG,"Inside getImHistoryByUri im.uri:"+im.uri);
						String msg = cursor.getString(cursor.getColumnIndex("msg"));
						Log.d(LOG_TAG,"Inside getImHistoryByUri msg:"+msg);
						im.accountID = cursor.getString(cursor.getColumnIndex("acct_id"));
						im.sessionID = cursor.getLong(cursor.getColumnIndex("session_id"));
						im.message = msg;
						im.messageID = cursor.getString(cursor.getColumnIndex("trans_id"));
						if(cursor.getInt(cursor.getColumnIndex("msg_typ"))==0)
						{
							im.msg_typ = MessageType.IN;
						}
						else
						{
							im.msg_typ = MessageType.OUT;
						}
						int deliveryStatus = cursor.getInt(cursor.getColumnIndex("status"));
						if(deliveryStatus >= DeliveryStatus.DLVRY_STAT_SENDING.ordinal()){
							im.deliveryStatus = DeliveryStatus.values()[deliveryStatus];
						}

						int msgEditStatus= cursor.getInt(cursor.getColumnIndex("im_msg_edit_status"));
						if(msgEditStatus >= MsgEditStatus.MSG_EDIT_NONE.ordinal()){
							im.editStatus = MsgEditStatus.values()[msgEditStatus];
						}
						int imTypeEnum = cursor.getInt(cursor.getColumnIndex("im_type"));
						// The literal cases 0 to 2 line up with the ImTypeEnum ordinals used by
						// the values()[...] readers above.
						switch(imTypeEnum)
						{
							case 0:
								im.imTypeEnum = ImTypeEnum.SINGLE_IM;
								break;

							case 1:
								im.imTypeEnum = ImTypeEnum.GROUP_IM;
								break;

							case 2:
								im.imTypeEnum = ImTypeEnum.BROAD_CAST_IM;
								break;

							default:
								break;
						}
						im.spam = cursor.getInt(cursor.getColumnIndex("im_msg_spam"));
						im.sync = cursor.getInt(cursor.getColumnIndex("msg_sync_status"));
						im.uniqueId = cursor.getString(cursor.getColumnIndex("unique_im_id"));
						int subSessionIndex = cursor.getInt(cursor.getColumnIndex("im_sub_session_type"));
						// Cases 0 to 12 follow the SubSessionType constants in the same order the
						// other readers map them.
						switch(subSessionIndex)
						{

							case 0:
								im.subSessType = SubSessionType.SUB_SESS_IM;
								break;

							case 1:
								im.subSessType = SubSessionType.SUB_SESS_GRP_IM;
								break;

							case 2:
								im.subSessType = SubSessionType.SUB_SESS_FT;
								break;

							case 3:
								im.subSessType = SubSessionType.SUB_SESS_VS;
								break;

							case 4:
								im.subSessType = SubSessionType.SUB_SESS_IS;

								break;
							case 5:
								im.subSessType = SubSessionType.SUB_SESS_GL;
								break;

							case 6:
								im.subSessType = SubSessionType.SUB_SESS_SMS;
								break;

							case 7:
								im.subSessType = SubSessionType.SUB_SESS_MMS;
								break;

							case 8:
								im.subSessType = SubSessionType.SUB_SESS_STATUS;
								break;

							case 9:
								im.subSessType = SubSessionType.SUB_SESS_LIVE_STREAM;
								break;

							case 10:
								im.subSessType = SubSessionType.SUB_BRIDGE_CONF_INVITE;
								break;

							case 11:
								im.subSessType = SubSessionType.SUB_BRIDGE_CONF_END;
								break;
							case 12:
								im.subSessType = SubSessionType.SUB_SESS_DUMMY;
								Log.d(LOG_TAG, "Its Dummy Message");
								break;

							default:
								break;
						}
						im.subSessID = cursor.getLong(cursor.getColumnIndex("im_sub_session_id"));
						Log.d(LOG_TAG,"Inside getImHistoryByUri im.uniqueId:"+im.uniqueId);
						imList.add(im);

					}while(cursor.moveToNext());
					cursor.close();

					return imList;
				}
				else
				{
					cursor.close();
					return null;
				}
			}
			else
			{
				Log.i(LOG_TAG, "cursor is null in getImHistoryByUri.............");
				return null;
			}

		}

		/**
		 * Only a null caller is refused; true means the delete was issued.
		 */
		public boolean deleteFromMessageList(long msgId, String caller)
		{
			if(caller == null )
				{
				return false;
				}
			else
				{
				mySQLiteAdapter.deleteMessage(msgId, caller);
				return true;
				}

		}

		/**
		 * Only the inbox, drafts and sent-items list types are accepted; any other value returns
		 * false with no delete.
		 */
		public boolean deleteAllFromMessageList(int type)
		{
			if((type == MessageList.eMsgListType.INBOX.ordinal()) || (type == MessageList.eMsgListType.DRAFTS.ordinal()) || (type == MessageList.eMsgListType.SENTITEMS.ordinal()))
			{
				mySQLiteAdapter.deleteMessages(type);
				return true;
			}

			return false;
		}

		/**
		 * A null message gives false; otherwise the adapter's result is returned.
		 */
		public boolean updateDraftMessage(long id, MessageList ms)
		{
			if(null != ms)
			{
				return mySQLiteAdapter.updateDraftMsg(id, ms);
			}
			else
			{
				return false;
			}
		}
		public boolean inboxReadStatus(long msgId, String caller)
		{
			if(caller == null)
		       {
			    return false;
		       }
			else
			   {
			    mySQLiteAdapter.changeStatus(msgId, caller);
			    return true;
			   }

		}
		/**
		 * Counts unread inbox rows by scanning the whole message list in Java: list_type 0 with
		 * msg_read 0. Example: rows (0,0), (0,1), (1,0) give 1. A null cursor gives 0.
		 */
		public int inboxReadMessageCount()
		{
			Cursor cursor;
			int startIndex =0;

			cursor = mySQLiteAdapter.getMsgList();
			if(null != cursor)
			{
				if(cursor.getCount() == 0)
					Log.i(LOG_TAG, "inboxReadMessageCount::zero");
				else
				{
					cursor.moveToFirst();
					do {

						if (cursor.getInt(cursor.getColumnIndex("list_type")) == 0 &&
							cursor.getInt(cursor.getColumnIndex("msg_read")) == 0)
							startIndex++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}

			return startIndex;
		}

		/**
		 * msg_type 1 is MMS and anything else is SMS; the attachment list is read only for MMS,
		 * and only msg_read 1 counts as read. Returns null when no row matches.
		 */
		public MessageList getMessageFromList(int msgId, String caller)
		{
			Cursor cursor;
			MessageList ms  = new MessageList();
			cursor = mySQLiteAdapter.getMessage(msgId, caller);

			if(null != cursor)
			{
				if(cursor.getCount() != 0)
				{
					cursor.moveToFirst();
					int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
					if(msgType == 1)
					{
                          ms.msgType = MessageList.eMessageType.MMS;

					}
					else
					{
						ms.msgType = MessageList.eMessageType.SMS;
					}

					int read = cursor.getInt(cursor.getColumnIndex("msg_read"));
					ms.msgId = cursor.getLong(cursor.getColumnIndex("msgid"));
					ms.msg = cursor.getString(cursor.getColumnIndex("msg_data"));
					ms.sub = cursor.getString(cursor.getColumnIndex("msg_subject"));
					ms.time= cursor.getString(cursor.getColumnIndex("time"));
					ms.caller = cursor.getString(cursor.getColumnIndex("caller"));

					if(ms.msgType == MessageList.eMessageType.MMS)
					{
						ms.pathlist = cursor.getString(cursor.getColumnIndex("attach"));

					}
					if(read == 1)
					{
						ms.read = true;
					}
					else
					{
						ms.read = false;
					}

					cursor.close();

					return ms;

				}
				else
				{
					Log.i(LOG_TAG,"cursor count" + cursor.getCount());
					cursor.close();
				}
			}
			return null;
		}

		public String getFlowAorOfPhoneNumber(String number)
		{
			return mySQLiteAdapter.getFlowAorOfPhoneNumber(number);
		}

		public String getPhoneNumberOfFlowAor(String flowAor)
		{
			return mySQLiteAdapter.getPhoneNumberOfFlowAor(flowAor);
		}

		public boolean isFlowUser(String uri)
		{
			return mySQLiteAdapter.isFlowUser(uri);
		}

		public int addFlowAor(String uri, String flowAor)
		{
			return mySQLiteAdapter.addFlowAor(uri,flowAor);
		}

		public boolean isFlowContactId(int contactId)
		{
			return mySQLiteAdapter.isFlowContactId(contactId);
		}

		public int addFlowContactIdValue(int contactId,int contactType)
		{
			return mySQLiteAdapter.addFlowContactIdValue(contactId,contactType);
		}

		public Hashtable<Integer, Integer> getFlowContactIdList()
		{
			return mySQLiteAdapter.getFlowContactIdList();
		}

		public Hashtable<String, String> getFlowAorList()
		{
			return mySQLiteAdapter.getFlowAorList();
		}

		/**
		 * ml and its msgType and ltype must be non-null. The attachment list is sent only for MMS,
		 * with null otherwise, and true is returned regardless of the insert's outcome.
		 */
		public boolean addMessageList(MessageList ml)
		{
			long id		=	ml.msgId;
			String caller	=	ml.caller;
			Log.i(LOG_TAG, "message is::" +ml.msg);
			String msg		=	ml.msg;
			String sub		=	ml.sub;
	        int msgType		=	ml.msgType.ordinal();

			String pathlist = null;

	        if(ml.msgType == MessageList.eMessageType.MMS)
		     {
		        pathlist = ml.pathlist;

		     }

		    int listType = ml.ltype.ordinal();
		    System.out.println("msglisttype is"+listType);


			mySQLiteAdapter.insertMessage( msgType, listType ,0, id , caller,sub, msg,null, pathlist);

			return true;

		}




		/**
		 * Fetches every message and keeps those whose list_type equals type. Returns null rather
		 * than an empty list when nothing matches. Example: two drafts and one inbox row with the
		 * drafts type asked for give a list of two.
		 */
		public ArrayList<MessageList> getMessageList(int type)
		{
			Cursor cursor;
			ArrayList<MessageList> al = new ArrayList<MessageList>();
			int startIndex = 0;
			cursor = mySQLiteAdapter.getMsgList();
			if(null != cursor)
			{
				if(cursor.getCount() != 0)
				{
					cursor.moveToFirst();

					do {

						if (cursor.getInt(cursor.getColumnIndex("list_type")) == type) {
							MessageList ms = new MessageList();
							startIndex = startIndex + 1;
							int msgType = cursor.getInt(cursor.getColumnIndex("msg_type"));
							if (msgType == 1) {
								ms.msgType = MessageList.eMessageType.MMS;

							} else {
								ms.msgType = MessageList.eMessageType.SMS;
							}

							int read = cursor.getInt(cursor.getColumnIndex("msg_read"));
							if (read == 1) {
								ms.read = true;
							} else {
								ms.read = false;
							}
							ms.msgId = cursor.getLong(cursor.getColumnIndex("msgid"));
							ms.msg = cursor.getString(cursor.getColumnIndex("msg_data"));
							ms.sub = cursor.getString(cursor.getColumnIndex("msg_subject"));
							ms.time = cursor.getString(cursor.getColumnIndex("time"));
							ms.caller = cursor.getString(cursor.getColumnIndex("caller"));
							if (ms.msgType == MessageList.eMessageType.MMS) {
								ms.pathlist = cursor.getString(cursor.getColumnIndex("attach"));

							}
							al.add(ms);

						}

					} while (cursor.moveToNext());

					cursor.close();
					if (startIndex > 0) {
						return al;
					}
				}
				else {
					Log.i(LOG_TAG, "cursor count" + cursor.getCount());
					cursor.close();
				}
			}
			return  null;
		}

		/**
		 * Counts rows of one list type by scanning all messages; a null or empty cursor gives 0.
		 */
		public int getMessagecount(int type)
		{
			Cursor cursor;
			int startIndex = 0;
			cursor = mySQLiteAdapter.getMsgList();
			if(null != cursor)
			{
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();

					do {
						if (cursor.getInt(cursor.getColumnIndex("list_type")) == type) {
							startIndex = startIndex + 1;
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			return startIndex;

		}

		/**
		 * Passes the id to the adapter and returns its result unchanged.
		 */
		public boolean movetoDrafttoSentItems(long id)
		{
			return mySQLiteAdapter.updateDraftMessageList(id);

		}


		// GC bridge conference info, kept in memory by conference number
	public String getGroupBconfSubjectFromConfNumber(String callId)
		{
			GCBridgeConfStruct gCBridgeConfStruct;
			// The isEmpty check means a null callId on an empty table returns null, while on a
			// non-empty table Hashtable.get(null) throws.
			if(!bridgeConfStructHashtable.isEmpty())
			{
				gCBridgeConfStruct = bridgeConfStructHashtable.get(callId);
				if(null != gCBridgeConfStruct)
				{
					return gCBridgeConfStruct.getGroupBconfSubjectFromConfNumber(callId);
				}
			}
			return null;
		}

	/**
	 * A bridgeStatus of 2 counts as active; the scan stops at the first such entry.
	 */
	public boolean anyOneBridgeConferenceIsActive()
		{
			boolean isBconfActive = false;
			GCBridgeConfStruct gBconf;
			if(!bridgeConfStructHashtable.isEmpty())
			{
				for (GCBridgeConfStruct aValue : bridgeConfStructHashtable.values()) {
				    gBconf = aValue;
				    if(null != gBconf)
				    {
				    	if(gBconf.bridgeStatus == 2)
				    	{
				    		isBconfActive = true;
				    		break;
				    	}
				    }
				}
			}

			return isBconfActive;
		}

	/**
	 * Linear scan over all entries comparing groupId; the first match's number is returned. Each
	 * stored entry needs a non-null groupId for equals to be called on it.
	 */
	public String getGroupBconfNumberFromGroupId(String groupId)
		{
			GCBridgeConfStruct gCBridgeConfStruct;

			if(!bridgeConfStructHashtable.isEmpty())
			{
				for (GCBridgeConfStruct aValue : bridgeConfStructHashtable.values()) {

				    gCBridgeConfStruct = aValue;
				    if(null != gCBridgeConfStruct)
				    {
				    	if(gCBridgeConfStruct.groupId.equals(groupId))
				    	{
				    		return gCBridgeConfStruct.getGroupBconfNumberFromGroupId(groupId);
				    	}
				    }
				}
			}
			return null;
		}

	/**
	 * 0 is returned when the table is empty or has no entry for callId.
	 */
	public int getGroupBconfStatusFromConfNumber(String callId)
		{
			GCBridgeConfStruct gCBridgeConfStruct;
			if(!bridgeConfStructHashtable.isEmpty())
			{
				gCBridgeConfStruct = bridgeConfStructHashtable.get(callId);
				if(null != gCBridgeConfStruct)
				{
					return gCBridgeConfStruct.getGroupBconfStatusFromConfNumber(callId);
				}
			}
			return 0;
		}

	public int getGroupBconfAdminStatusFromConfNumber(String callId)
		{
			GCBridgeConfStruct gCBridgeConfStruct;
			if(!bridgeConfStructHashtable.isEmpty())
			{
				gCBridgeConfStruct = bridgeConfStructHashtable.get(callId);
				if(null != gCBridgeConfStruct)
				{
					return gCBridgeConfStruct.getGroupBconfAdminStatusFromConfNumber(callId);
				}
			}
			return 0;
		}


	/**
	 * Replaces any existing entry for the same callId. Note that addBridgeConfInfo receives
	 * bridgeStatus before adminStatus, the reverse of this method's parameters. Returns true on
	 * every path.
	 */
	public boolean addGroupBconfInfo(String groupId, String callId, String groupName, int adminStatus, int bridgeStatus)
		{
			GCBridgeConfStruct gCBridgeConfStruct = new GCBridgeConfStruct();
			gCBridgeConfStruct.addBridgeConfInfo(groupId,callId,groupName,bridgeStatus,adminStatus);
			bridgeConfStructHashtable.put(callId, gCBridgeConfStruct);


			return true;
		}

	 /**
	  * The entry is changed in place, so the put only stores the same object again; false when
	  * there is no entry for callId.
	  */
	 public boolean updateGroupBconfStatus(String callId, int sessionStatus)
		{
			GCBridgeConfStruct gCBridgeConfStruct;
			if(!bridgeConfStructHashtable.isEmpty())
			{
				gCBridgeConfStruct = bridgeConfStructHashtable.get(callId);
				if(null != gCBridgeConfStruct)
				{
					gCBridgeConfStruct.bridgeStatus = sessionStatus;
					bridgeConfStructHashtable.put(callId, gCBridgeConfStruct);
					return true;
				}
			}

			return false;
		}

	/**
	 * Removes by callId alone; groupId plays no part. Returns true whenever the table was
	 * non-empty, even if callId was not in it.
	 */
	public boolean deleteConfRowWithGroupIdAndConfNumber(String groupId, String callId)
		{
			if(!bridgeConfStructHashtable.isEmpty())
			{
				bridgeConfStructHashtable.remove(callId);
				return true;
		    }
			return false;
		}

}
