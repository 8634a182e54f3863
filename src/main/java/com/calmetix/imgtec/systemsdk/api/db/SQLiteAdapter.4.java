package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Database helpers for flow contacts and AORs, messages, call history,
 * contacts, SIM records and group chat data.
 */
public class SQLiteAdapter {

	public static final String LOG_TAG;

	private Context context;
	private SQLiteDatabase sqLiteDatabase;

	public int addFlowAor(String flowContactNumber, String flowContactAor)
	{
		try
		{
			// Null or empty number or AOR is rejected with -1.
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
				
					// If a row exists for the number, the AOR is rewritten only when it differs.
					// Either way the result is 0.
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
			// The insert result is not checked, so 0 is returned even if the insert fails without
			// throwing.
			sqLiteDatabase.insert("_MY_TABLE_SAMPLE_EXAMPLE_FLOW_AOR_TABLE_105", null, values);
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return(-1);
		}
		return(0);
	}
	public long insertMessage (int msgType,int listType,int msgRead, long msgId, String caller, String msgSubject, String msgData, String time, String attachment)
	{
		ContentValues values = new ContentValues();
		values.put("msg_type", msgType);
		values.put("list_type", listType);
		values.put("msg_read", msgRead);
		values.put("msgid", msgId);
		// Null strings are left out of the row, so those columns take their table default.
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
		// Row id of the new message, or -1 on failure.
		return insertedRow;
	}
	
	/**
	 * This method will return the rowId of a particular entry in im message table, based on messageId passed
	 * @param messageTransId: Transaction id of the message on which rowId should be found
	 * @return rowId of the message, returns -1 if not found or on error
	 */
	public long getRowIdofMessageId(String messageTransId)
	{
		Cursor cursor = null;
		long messageRowId = -1;
		
		if(null != messageTransId && 0 < messageTransId.length())
		{
			try
			{
				// Only the first matching row is used; -1 means no match, empty id or an
				// SQLiteException.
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
	
	public boolean updateCallDurationWithSessionId(String callDuration, long sessionId)
	{
		try
		{
			// Returns false only on an SQLiteException. An update that matches no session still
			// returns true.
			sqLiteDatabase.execSQL("UPDATE _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 SET history_call_duration = ? WHERE session_id = "+sessionId, new Object[]{String.valueOf(callDuration)});
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public long insert(int historyType, int inOutType, int historySubType, String uri, String filePath, long sessionId, String time,String contributionId,int status,byte status_data[], String callDuration)
	{
		ContentValues values = new ContentValues();
		values.put("uri", uri);
		values.put("history_type", historyType);
		if(null != time)
		{
			values.put("history_date", time);
		}
		
		// Put even when null, which stores NULL. deleteAll(String) with a null uri matches such
		// rows.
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
		// -1 for historySubType, sessionId or inOutType means the column is left unset.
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
				Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105 WHERE contact_uri = ?", new String[]{contactUri});
				if(null != cursor)
				{
					if(0 < cursor.getCount())
					{
						// Only the first row with this uri is returned. null means no match, a
						// null uri or an SQLiteException.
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
			Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM _MY_TABLE_SAMPLE_EXAMPLE_CONTACT_105",null);
			if(null != cursor)
			{
				// An empty table gives null, not an empty list.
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
			// True even when no contact has this uri.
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
				// The oldest entry is recycled in this order. First, everything stored under its
				// IMSI as account id is removed. Then the row is renamed to the new IMSI and given
				// the new time. The dirty flags are set last because they match on imsi_no, which
				// now holds the new IMSI. Moving them earlier would hit no row.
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
			// True if at least one row has this IMSI.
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
			// The caller owns and must close this cursor, which may be empty.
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
			// flagValue is written into the SQL as an int, and the IMSI is bound as an argument.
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
			// The count comes from fetching every row. -1 means an SQLiteException.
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
		// Same text form that addIMSI callers pass as inserted_time. getAllSimDetails orders on
		// this column as text.
		SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		String insertedTime = null;

		try
		{
			insertedTime = dfm.format(cal.getTime());
		}
		catch(Exception e)
		{
			// If formatting fails, sim_time is left unchanged.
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
			// sim_time has to be written while the row is still keyed by oldImsi. After the rename
			// on the next line, this WHERE would match nothing.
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
			// -1 selects the unsorted query.
			Cursor cursor = getAllSimDetails(-1);
			if(null != cursor)
			{
				if(0 < cursor.getCount())
				{
					cursor.moveToFirst();
					do
					{
						// simNo must not be null: equals is called on it, and only SQLiteException
						// is caught.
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
			// With "1" as the where clause, SQLiteDatabase.delete removes every row and returns
			// the number removed. The counts are never negative, so status is true whenever no
			// SQLiteException is thrown.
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
			// These first two deletes are the same ones clearFlowContactsAorTables performs. The
			// history, IM, file transfer, delivery and group chat tables follow.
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
		// A null uri deletes the rows whose account column IS NULL. It does not delete all rows.
		// This method catches nothing, so an SQLiteException reaches the caller, and otherwise it
		// always returns true.
		if(null != myUri)
		{
			sqLiteDatabase.execSQL("DELETE FROM _MY_TABLE_SAMPLE_EXAMPLE_HIST_105 WHERE account_id = ?", new Object[]{myUri});
			// With RabbitMQ in use, only call history is deleted here. IM and group chat rows are
			// left as they are.
			if(ApiUtils.isUsingRabbitMQ())
			{
				Log.d(LOG_TAG, "&&&&&&&&&&&&&&& Implementation not done &&&&&&&&&&&&&&");
			}
			else
			{
				// The group session ids are fetched before the IM rows of this account are
				// deleted. Keep this order if the lookup depends on those rows.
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
		// The group getters catch nothing, so an SQLiteException reaches the caller.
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
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT group_status FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ?", new String[]{String.valueOf(groupNumber)});
		// 0 is returned when no row matches, which cannot be told apart from a stored 0.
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
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT is_coordinator FROM _MY_TABLE_SAMPLE_EXAMPLE5_GROUPCHAT_BCONF_105 WHERE conf_uri = ?", new String[]{String.valueOf(groupNumber)});
		// 0 is returned when no row matches, which cannot be told apart from a stored 0.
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
	
}
