package com.calmetix.imgtec.systemsdk.api.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.calmetix.imgtec.systemsdk.api.Log;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Data access for the profile, file-transfer, IM, contact-id and AOR tables through
 * sqLiteDatabase. Most methods catch SQLiteException, print it, and report failure as -1, false,
 * null or 0 rather than throwing.
 */
public class SQLiteAdapter
{
  public static final String LOG_TAG;

  private SQLiteDatabase sqLiteDatabase;

  private SQLiteHelper sqLiteHelper;

  /**
   * Fields that are null are left out of the ContentValues, so those columns take the table
   * default. unique_im_id is always put, even when null. Returns the new row id, or -1 on failure.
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
   * Reads only the first matching row. Returns null when there is no match or on SQLiteException.
   * String.valueOf turns a null uniqueId into the text "null", which matches only rows storing
   * that text.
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
   * Returns true whenever the UPDATE runs, whether or not any row matched, because execSQL reports
   * no row count. Returns false for a null dob or a SQLiteException.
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
   * Returns true whenever the UPDATE runs, even if no row has this uniqueId. Returns false for a
   * null statusMsg or a SQLiteException.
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
   * Returns true whenever the UPDATE runs, even if no row has this uniqueId. Returns false for a
   * null name or a SQLiteException.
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
   * Every row carrying oldFileId is moved to newFileId. A null on either side becomes the text
   * "null" through String.valueOf.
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
   * Returns true whenever the statement runs, even if no row has this trans_id.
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
   * Returns false without touching the database when fileUrl is null. Otherwise returns true even
   * if no row matched.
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
   * Returns false without touching the database when fileUrl is null. Otherwise returns true even
   * if no row matched.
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
   * Returns false without touching the database when thumnailurl is null. Otherwise returns true
   * even if no row matched.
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
   * Checks run in this order with contains(), so "image/png" gives 0 and "application/video" gives
   * 1. A type containing both "image" and "video" gives 0. Any other non-null type gives 5, and
   * null gives -1.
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
   * Returns null when no row has this uniqueId or on SQLiteException. Returns an empty list when
   * rows exist but none pass the filter.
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

          // Ends on isLast() rather than the result of moveToNext(). This is sound only because
          // getCount() > 0 made moveToFirst() land on a row.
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
   * Unlike getAllFtHistoryFileIdsWithUniqueId, every matching row is returned with no type, path
   * or status filter. Returns null for no rows or on error.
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
   * Reads only the first row with this trans_id. Returns null when none exists or on
   * SQLiteException.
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
   * A null fileId returns false without a query. Otherwise returns true even when no row was
   * deleted.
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
   * trans_id, ft_status, unique_im_id, file_duration and file_size are always written, nulls
   * included. Path and content-type columns are left out when null.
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
   * Only im_time and msg are left out when null. Every other column is written as given.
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

  /**
   * Unlike the other methods, a SQLiteException here is not caught and reaches the caller.
   * sqlite_master gives the owning table's name as tbl_name for indexes and triggers too, so
   * DISTINCT keeps the result to at most one row per name.
   */
  public boolean checkTableExist( String tableName )
  {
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
   * Returns true when checkTableExist finds no table of that name, and false when one exists.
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
    sqLiteHelper.close( );
  }

  /**
   * A negative id returns 0 without a query. A missing row also gives 0, so a caller cannot tell
   * it apart from a stored 0.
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
   * Falls back to returning phoneNumber itself when no row exists, the aor is empty, or a
   * SQLiteException occurs. Returns null only for null or empty input.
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
   * Mirror of getFlowAorOfPhoneNumber. Returns aor itself when no non-empty number is found or on
   * error, and null only for null or empty input.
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
    // Negative ids are never contacts and are rejected without a query. Only a stored value of
    // exactly 1 yields true.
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
    // Only the first matching row is checked. A SQLiteException yields false.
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
   * Only ids >= 0 whose stored value is exactly 1 are included, so every value in the map is 1.
   * Returns null for an empty table or on SQLiteException, and an empty Hashtable when no row
   * qualifies.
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
   * Returns null when the table is empty or a SQLiteException occurs. Returns an empty Hashtable
   * when rows exist but all are skipped. If a number appears on several rows, the last row read
   * wins.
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

            // Hashtable throws NullPointerException on a null key or value, so rows with either
            // column null are left out. An empty aor is still kept here, unlike in isFlowUser.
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
   * Works as an upsert keyed on flow_contact_id. An existing row is updated and a missing one is
   * inserted. Returns 0 on either path, and -1 for a negative id or a SQLiteException. The row id
   * from insert is not checked, so 0 comes back even when insert reports -1.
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

          // The UPDATE runs only when the stored value differs, so an unchanged value costs no
          // write.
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
}
