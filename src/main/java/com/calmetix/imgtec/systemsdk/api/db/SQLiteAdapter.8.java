package com.calmetix.imgtec.systemsdk.api.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;

/*
 * SQLite adapter: queries that read, count, delete and update chat history,
 * mute and block records, and file transfer thumbnails.
 */
public class SQLiteAdapter {
	
	
	public static final String LOG_TAG;

   	private SQLiteDatabase  sqLiteDatabase ;
   	
   	
   	
   	   	
	public ArrayList<ChatBlockMuteInfo> getAllMuteBlockContacts() {
		try {
			 // Rows come newest first, by descending ROWID.
			 Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_BLOCKED_105 ORDER BY  ROWID  DESC"  , null);
		     if (cursor != null ) {
		    	 Log.i(LOG_TAG, "getAllMuteBlockContacts cursor count::"+cursor.getCount());
		           if  (cursor.getCount() > 0) {
		        	   
		        	   ArrayList<ChatBlockMuteInfo> muteBlockList=new ArrayList<ChatBlockMuteInfo>();
		        	   cursor.moveToFirst();
		        	   // Checking isLast before moveToNext reads every row exactly once and stops
		        	   // on the last one.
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
		
		// Null covers both an empty table and an SQLiteException; callers get no empty list.
		return null;

	}
	
	public int getMuteValueByContactUri(String contactUri) {
		Log.i(LOG_TAG, "URI:"+contactUri);
		// Stays -1 when no row matches the uri or the query throws; with duplicate uris the first
		// row's value wins.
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
		// -1 means no matching row or a failed query; otherwise it is the first matching row's
		// blocked_value.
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
			// getFirstRow's query has no ORDER BY, so which row counts as first is left to SQLite,
			// not to insertion time.
			Cursor cursor = getFirstRow();
			    if (cursor != null ) {
			        if  (cursor.getCount() > 0) {
			        	 cursor.moveToFirst();
			        	 // Every key passed to deleteUri is read from that same row. True is
			        	 // returned once deleteUri has been called, whatever it did.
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
    	// The cursor is returned open and positioned before the first row; the caller must move it
    	// and close it. Null means the table is empty or the query threw.
    	try {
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
   		    Cursor cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*) FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105" , null);
            if (cursor != null ) {
                  // COUNT(*) always returns one row, so the -1 below is reached only when the
                  // query throws.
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
    	// -1 marks a failed count, as distinct from an empty table, which returns 0.
    	return -1;
    	
    }
 	
    
	 public ImHistory getImHistoryWithMessageId(String msgId) {
		Log.d(LOG_TAG, "Inside getImHistoryWithMessageId msgId:"+ msgId);

		Cursor cursor;

		try {

			String sqlQuery = "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105"
					+ " WHERE trans_id = ?";

			cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {String.valueOf(msgId)});
			if (cursor != null) {

				if (cursor.getCount() > 0) {

					// When several rows share a trans_id, only the first returned is used.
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
					// Only 0 means incoming; every other stored value, including unexpected ones,
					// is treated as outgoing.
					if (msgType == 0)
						imHistroy.msg_typ = MessageType.IN;
					else
						imHistroy.msg_typ = MessageType.OUT;

					imHistroy.subSessID = cursor
							.getLong(cursor
									.getColumnIndex("im_sub_session_id"));

					int delivery_status = cursor.getInt((cursor
							.getColumnIndex("status")));

					// Only codes at or above the SENDING ordinal are mapped, by position in
					// DeliveryStatus.values(). Lower codes leave deliveryStatus as it was on the
					// new object. Reordering that enum changes what stored codes mean.
					if (delivery_status >= DeliveryStatus.DLVRY_STAT_SENDING
							.ordinal()) {
						imHistroy.deliveryStatus = DeliveryStatus.values()[delivery_status];

					}

					int msg_edit_status = cursor.getInt((cursor
							.getColumnIndex("im_msg_edit_status")));

					// Stored edit codes are indexes into MsgEditStatus.values(). Codes below
					// MSG_EDIT_NONE's ordinal leave editStatus unset.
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

					// Codes 0 to 12 map to fixed sub-session types. Any other code leaves
					// subSessType unset, so these numbers must stay in step with whatever writes
					// im_sub_session_type.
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

						// Rows must match both the group id and the message id; when several do,
						// only the first is read.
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
						// uniqueId comes from the argument rather than the column; the WHERE
						// clause makes the two equal for this row.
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

			// The offset is one less than the count from getChatCountByUri. Under descending ROWID
			// order, skipping that many rows lands on the last row, which is the lowest ROWID when
			// the count equals the rows stored under uniqueId. For example, a count of 5 gives
			// OFFSET 4, the fifth row from the newest. A count of 0 gives -1 and returns null
			// before any query runs.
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

			// Same offset rule as getFirstMessageWithUniqueId: a count of 5 gives OFFSET 4 and
			// reads the row with the lowest ROWID. A count of 0 or less returns null without
			// querying.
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
			// Both ids are longs joined straight into the SQL text, so only numeric values can
			// appear there.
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
					// sessionID is filled from the argument, which the WHERE clause requires the
					// row to equal.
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
			
			// A negative limit returns every row for the uri, newest first. Otherwise LIMIT and
			// OFFSET page from the newest: limit 20 with offset 40 gives the 41st to 60th newest
			// rows.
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

		// The cursor is handed back open and must be closed by the caller. It is null only if the
		// query threw.
		return cursor;
	}
	
	public Cursor getImQueue(long sessionId) {
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
		                                            "session_id = " +sessionId +" LIMIT 0", null);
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
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
                                                     "unique_im_id = ?" +" ORDER BY  ROWID  DESC", new String[] {String.valueOf(groupId)});
		}
		catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		// The open cursor belongs to the caller, who must close it; it is null if the query threw.
		return cursor;
	}
		  
              
	public Cursor getImStatusQueue(String uniquId,long msgId) {
		Cursor cursor = null;
		try {
			// unique_im_id is bound as a parameter while msgId, a long, is compared to trans_id as
			// a numeric literal.
			cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE5_IM_105 WHERE "+
		                                            "unique_im_id = ?"+" AND trans_id = "+msgId, new String[] {String.valueOf(uniquId)});
		}catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		return cursor;
	}
	
    
	/**
	 * True when at least one history row has this uri and session id. No row and a failed query
	 * both give false.
	 */
	public boolean getEntryBySessionId(String uri,long sessionId) {
		try {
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
			// The cursor is returned open only when it has rows; an empty table returns null, not
			// an empty cursor.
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
		   String sqlQuery= "SELECT ft_thumb_nail FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = "+sessionId;
			 		
		   cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
		   
		   // Only the first row for the session is read. The blob may be null when the column
		   // holds NULL.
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
	 
	 
	 public String getFilePathFromTable(long sessionId)
	 {
		 Log.i(LOG_TAG,"sessionId in getFilePathFromTable................."+sessionId);
		 String filePath;
		 Cursor cursor;
		 try {
				    
			   String sqlQuery= "SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE session_id = " +sessionId  ;
			   cursor = sqLiteDatabase.rawQuery(sqlQuery, null);
			   
			   if (cursor!= null){
				   // Null is returned both when no row has this session id and when the query
				   // throws.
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
   	
   	 

}
