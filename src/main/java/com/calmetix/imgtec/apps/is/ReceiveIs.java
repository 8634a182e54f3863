/*
 * Shows an incoming image-share request and lets the user accept or reject it. onCreate reads the
 * session id, sender uri, file name, size and thumbnail path from the launching intent. It fills
 * in the sender's name and picture from the contact store and shows the thumbnail or a generic
 * icon. Accepting sends an accept response naming a Pictures folder, or a reject when no folder
 * can be found; rejecting sends a reject response and clears the pending-request state in
 * GlobalData. Either button, any message on the shared AppUtils.imagesharehandler, or destruction
 * stops the ringing tone: the busy tone while calls are present, otherwise the notification tone.
 */
package com.calmetix.imgtec.apps.is;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.is.IsReceivedStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;

import java.io.File;

/**
 * 
 * This Activity manages the Incoming Image sharing request
 */
public class ReceiveIs extends Activity {
	
	public static final String TAG = ReceiveIs.class.getSimpleName();
	/**
	 * Session id of the incoming share, taken from the CALLID extra (0 when absent); the accept
	 * and reject responses and the IsMap removal are all keyed by it.
	 */
	long isSessionId = 0;
	Ringtone ringtone = null;
	int file_size = 0;
	
	String file_name = null;
	String IsUri = null;
	String thumbnailFilePath = null;
	/**
	 * Built in onCreate from the intent extras and set back to null by either button or the close
	 * handler.
	 */
	IsReceivedStruct isParam = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Inside On Create ::::::::::::;");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incoming_imageshare);
		
		isSessionId = getIntent().getLongExtra("CALLID", 0);
		String DisplayName = getIntent().getStringExtra("DISPLAY_NAME");
		IsUri = getIntent().getStringExtra("URI");
		file_name = getIntent().getStringExtra("FILE_NAME");
		file_size = getIntent().getIntExtra("FILE_SIZE", 0);
		thumbnailFilePath = getIntent().getStringExtra("THUMBNAIL_PATH");
		String filedata = "File name: " + file_name + ", Size: " + file_size;
		
		Log.i(TAG, "Inside On filedata ::::::::::::;" + filedata);
		
		// The thumbnail struct is attached only when a thumbnail path arrived, so
		// isParam.thumbnail stays null otherwise.
		isParam = new IsReceivedStruct();
		isParam.remote_aor_displayname = DisplayName;
		isParam.remote_aor_uri = IsUri;
		isParam.session_id = isSessionId;
		isParam.size = file_size;
		isParam.name = file_name;
		if(thumbnailFilePath != null)
		{
			isParam.thumbnail = new ThumbnailStruct();
			isParam.thumbnail.file_path = thumbnailFilePath;
		}
		
		ImageView mIsImage = (ImageView) findViewById(R.id.is_incoming_image);
		ImageView mIsContactImage = (ImageView) findViewById(R.id.is_incoming_contact);
		TextView mIsFileName = (TextView) findViewById(R.id.is_incoming_filename);
		TextView mIsFileType = (TextView) findViewById(R.id.is_incoming_text);
		TextView mMaxSizeText  = (TextView) findViewById(R.id.is_maxsize_text);

		mIsFileName.setText(file_name);
		TextView mIsFileSize = (TextView) findViewById(R.id.is_incoming_fileSize);
		mIsFileSize.setText(ApiUtils.getFileSizeWithUnits(file_size));
		// A null result means the sender's uri matches no stored contact, which selects the
		// "Unknown" text and the default picture below.
		ContactInfo cinfo = CallbackHandler.contact.getContactByUri(IsUri);
	
		if(cinfo != null) {
			mIsFileType.setText(cinfo.displayName + " wants to share picture");
			// With presence enabled, the picture comes from the presence portrait icon; otherwise
			// it comes from the stored contact photo bytes, and a null photo_id falls back to the
			// default image.
			if(GlobalData.getIsPresence()) {
				if(cinfo.presence != null) {
					AppUtils.setImageOfView(mIsContactImage, cinfo.presence.portraitIcon);
				} else {
					mIsContactImage.setBackgroundResource(R.drawable.default_cnt);
				}
			} else {
				if(cinfo.photo_id == null) {
					Log.i(TAG, "Photo ID is either unknown_contact or 0");
					mIsContactImage.setBackgroundResource(R.drawable.default_cnt);
				} else {
					Log.i(TAG, "Photo ID is valid");
					AppUtils.setContactImageBytesToView(mIsContactImage, cinfo.contactPhotoBytes);
				}
			}
		} else {
			mIsFileType.setText("Picture share from Unknown");
			mIsContactImage.setBackgroundResource(R.drawable.default_cnt);
		}
		
		// A thumbnail is shown only when a path was given and the file exists on disk; in both
		// other cases the generic mime icon is shown instead.
		if(thumbnailFilePath != null)
			{
				File imgFile = new File(thumbnailFilePath);
				 
				    if(imgFile.exists()){
					 
					    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					    mIsImage.setImageDrawable(null);
					    mIsImage.setImageBitmap(myBitmap);
					    
					}
				    else{
				    	Log.i(TAG, "Thumbnail File Doesn't Exists with FilePath "+thumbnailFilePath);
				    	 mIsImage.setImageResource(R.drawable.mime);
				    }

			}
			else
			{
				Log.i(TAG, " FilePath is NULL");
				mIsImage.setImageResource(R.drawable.mime);
			}
		
		// Read here so that the size check further down can compare file_size with the configured
		// maximum.
		IsInfoStruct isInfoParam = ApiUtils.getIsParams(getApplicationContext());
		View acceptButton = findViewById(R.id.iisaccept);
		acceptButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG,"acccept :::: ");
					isParam =  null;
				// The incoming notification is removed and the tone stopped before the folder
				// lookup, so both happen even if no save folder is found.
				NotificationMgr.getInstance(ReceiveIs.this).removeNotification(CallbackHandler.NotificationStates.INCOMING_IS.ordinal());
				if(ApiUtils.getPresentCalls()<=0)
					ApiUtils.stopNotificationTone();
				else
					ApiUtils.stopBusyTone();
					
				File mydir;
				String FilePath=null;
				// The public Pictures directory is used when it already exists; otherwise
				// "/sdcard/Pictures/" is created. mkdirs returns false when that folder cannot be
				// made and also when it already exists, and both cases leave FilePath null.
				mydir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				if(mydir.exists() && mydir.isDirectory())
				{
					FilePath = mydir.getAbsolutePath();
					Log.i(TAG,"Strorage file path :::: "+FilePath);
				}
				else
				{
					mydir = new File("/sdcard/Pictures/");	
					if(mydir.mkdirs()) {
					FilePath = mydir.getAbsolutePath();
					Log.i(TAG,"Strorage file path :::: "+FilePath);
					}
				}
					// With a folder found, only the accept response is sent and the GlobalData
					// entries are left in place; with no folder, the request is rejected with the
					// same code 6 as the reject button, and the pending flag and map entry are
					// cleared.
					if(FilePath != null){	
						
							try {
								CallbackHandler.is.sendAcceptResponse(isSessionId, FilePath);
							} catch (RemoteException e) {
								e.printStackTrace();	
							}
						}
					else
					{
						try {
							CallbackHandler.is.sendRejectResponse(isSessionId, 6, null);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.is_rejected_file_path_null), Toast.LENGTH_SHORT).show();
						GlobalData.IS_ISREQUEST_PENDING = 0;
						GlobalData.IsMap.remove(isSessionId);
					}
					// Runs on both branches, so the screen always closes after accept is pressed.
					finish();
				}
			
		});
		View rejectButton = findViewById(R.id.iisreject);
		rejectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isParam =  null;
				Log.i(TAG, "The reject clicked :::: ");
				// Clears the same INCOMING_IS notification as accept, but through AppMain.mContext
				// rather than this activity.
				NotificationMgr.getInstance(AppMain.mContext).removeNotification(CallbackHandler.NotificationStates.INCOMING_IS.ordinal());
				if(ApiUtils.getPresentCalls()<=0)
					ApiUtils.stopNotificationTone();
				else
					ApiUtils.stopBusyTone();
				try {
					CallbackHandler.is.sendRejectResponse(isSessionId, 6, null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.is_rejected), Toast.LENGTH_SHORT).show();
				// Clearing the pending flag and removing the session from IsMap happen only after
				// the reject response has been attempted, even if it threw a RemoteException.
				GlobalData.IS_ISREQUEST_PENDING = 0;
				GlobalData.IsMap.remove(isSessionId);
				finish();
			}
			
		});
		
		// Hides accept when the offer is too large, leaving only reject. Example: file_size
		// 3000000 with maxSize 2000000 hides accept and shows the limit in readable units.
		if(file_size > isInfoParam.maxSize) {
			acceptButton.setVisibility(View.GONE);
			mMaxSizeText.setText("Image Size is more than Max Size(" +  ApiUtils.getFileSizeWithUnits(isInfoParam.maxSize) + ")");
			mMaxSizeText.setVisibility(View.VISIBLE);
		}
		
		// A static handler that other code can post to; any message, whatever its content, stops
		// the tone and closes this screen.
		AppUtils.imagesharehandler = new Handler()
		{
            @Override
            public void handleMessage(Message msg) 
            {
                    super.handleMessage(msg);
                    Log.i(TAG, "In handler ");
                    if(ApiUtils.getPresentCalls()<=0)
						ApiUtils.stopNotificationTone();
					else
						ApiUtils.stopBusyTone();
                    isParam =  null;

                    finish();
            }		
			
		};
	
		Log.i(TAG, "Exit On Create ::::::::::::;");
	}
	

@Override
	protected void onDestroy() 
	{
		
		// Detaches the shared handler from this activity. The tone is stopped again here, so
		// leaving by any route other than the buttons still silences it.
		AppUtils.imagesharehandler = null;
		if(ApiUtils.getPresentCalls()<=0)
			ApiUtils.stopNotificationTone();
		else
			ApiUtils.stopBusyTone();
		super.onDestroy();
	}
	
}
