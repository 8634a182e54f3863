package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;

public class SQLiteAdapter
{
    public static final String LOG_TAG;

    private Context context;
    private SQLiteDatabase sqLiteDatabase;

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
		  	// msgid is also written into the row, so the row can end up under a different id than
		  	// the one it was found by.
		  	cv.put("msgid",MsgObj.msgId);
		  	// msgid is not a key in this table, so every row with this id is updated. True means
		  	// at least one row matched.
		  	int affected_rows = sqLiteDatabase.update("_MY_TABLE_SAMPLE_IMG1_MESSAGE",cv,where,null);
		     if (affected_rows<=0)
		     {
		    	 return false;
		     }
		     return true;

      }

    public boolean updateDraftMessageList(long messageId)
    {
        String where = "msgid="+Long.toString(messageId);
           ContentValues cv = new ContentValues();
           // Sets list_type to 2 on every row with this msgid and leaves the other columns alone.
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
        boolean status = false;

        try
        {
            ContentValues cv = new ContentValues();
   	        cv.put("group_name", groupName);


            // contribution_id repeats on every participant row of a group, so this renames all
            // rows for the group. String.valueOf of a null id yields the text "null", which
            // matches no real id rather than throwing.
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

  public boolean updateGroupImageFromGroupId(String filePath, String contributionId)
  {
      boolean status = false;
      try
      {
	      ContentValues cv = new ContentValues();
	      cv.put("conf_uri", filePath);

	      // Like the group name, the image path is written to every participant row of the group.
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
      int pendingImsLeft = -1;
      Log.d(LOG_TAG, "Inside updateDeliveryStatusOfIm");

      try
      {
          // displayStatus is spliced in as quoted text; the column's integer affinity stores '4'
          // as the integer 4, which the readers below compare and index with.
          String query = "UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 SET im_delivery_display_status = '"+displayStatus+"' WHERE trans_id = ?";
	      sqLiteDatabase.execSQL(query, new Object[]{String.valueOf(transactionId)});
	      // 1 means the statement ran, even if no row had this trans_id. -1 means it raised an
	      // SQLiteException.
	      pendingImsLeft = 1;
      }
      catch(SQLiteException e)
      {
          e.printStackTrace();
      }
      return pendingImsLeft;
  }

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
		    // The stored status is read as a DeliveryStatus ordinal. Values below
		    // DLVRY_STAT_SENDING leave deliveryDisplayStatus unset, and a value of values().length
		    // or more throws outside the SQLiteException catch.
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
	// Never null. Empty when no row matches or the query fails.
	return resultLt;
  }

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
                  // Same ordinal rule as in getGroupParticipantListWithParticularMsgID: below
                  // DLVRY_STAT_SENDING stays unset, past the last constant throws.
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
      // Null, not an empty list, when no row matches or the query fails, unlike
      // getGroupParticipantListWithParticularMsgID.
      return null;
  }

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
    	        	// Null and blank URIs are dropped, so the list can come back empty even though
    	        	// rows matched.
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
        		// Null when the group has no rows, while a group with only blank URIs gives an
        		// empty list.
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

  public String getTimeStampFromImHistoryForGivenMessageId(String messageId)
  {
      Log.d(LOG_TAG, "Inside getTimeStampFromImHistoryForGivenMessageId:"+messageId);

      try
      {
          // trans_id is the primary key of the IM table, so at most one row comes back.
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
        // Null when the message is missing or the query fails.
        return null;
  }

  public boolean deleteChatMsgReport(String transactionId)
  {
	if(transactionId!=null)
	{
	    try
	    {
		    String query = "DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_DELIVERY_DISPLAY_105 WHERE trans_id = ?";
		    sqLiteDatabase.execSQL(query, new Object[]{transactionId});
		    // True even when no row had this trans_id. False only for a null id or an
		    // SQLiteException.
		    return true;
		} catch(SQLiteException e) {
		    e.printStackTrace();
		}
	}
    return false;
  }




    /**
     * Inner, not static, so it needs an enclosing SQLiteAdapter and logs under that class's
     * LOG_TAG.
     */
    public class SQLiteHelper extends SQLiteOpenHelper
    {

        public SQLiteHelper(Context context_Name, String database_Name, SQLiteDatabase.CursorFactory factory, int version_Number)
        {
            super(context_Name, database_Name, factory, version_Number);

        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            Log.i(LOG_TAG, "we are in Oncreate of SQLiteHelper");

            // All tables share one try, so a failing statement skips every table after it. "if not
            // exists" lets the statements run against a file that already has some tables.
            try
            {
                // The DATE defaults store local time as text in the form "YYYY-MM-DD
                // HH:MM:SS.SSS", with milliseconds.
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
                // Both timestamps default to the insert time until they are explicitly written.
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

        /**
         * Whatever the old and new versions, only the BCONF table is created here. Column or table
         * changes made in onCreate never reach a database that already exists.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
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
