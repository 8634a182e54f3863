/*
 * Lets the user send one or more files to one or more contacts, taking files from the camera, the
 * video camera or a content chooser, or from paths in the launching intent, and handing each file
 * and contact pair to CallbackHandler.putFileToBeSentInQueue. onCreate dispatches on the FT_TYPE
 * extra. Picker results come back in onActivityResult, which resolves the path, the content type
 * and an optional thumbnail before calling one of the ftInitiate methods. Every pair passes a
 * maximum size check, an optional image compression step set by the resize preference, and a
 * warning-size confirmation. The fields ftUrisCount and ftFilePathsCount are shared by all these
 * steps, including dialog callbacks, and the activity finishes once both reach zero.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.videoshare.VsParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class SendFT extends Activity {
	public static final String TAG = SendFT.class.getSimpleName();
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * picker returned.
	 */
	public static final int SELECT_PHOTO = 100;
	public static final int OPEN_CAMERA = 200;
	public static final int OPEN_VIDEO_CAMERA = 300;
	
	public enum eFtStatus{
		FT_SEND_COMPLETE,
		FT_CANCEL,
		FT_REJECT,
		FT_TERMINATE
	}
	
	/**
	 * Single target contact; when set, onActivityResult sends to it and ignores uriList.
	 */
	String selectedContactUri = null;
	/**
	 * Target contacts for the one-file-to-many send; entries with no known contact are removed in
	 * ftInitiateOneFileToMultipleUri.
	 */
	ArrayList<String> uriList = null;
	
	String capturedImageFilePath = null;
	/**
	 * MediaStore row the camera writes into; kept across recreation through onSaveInstanceState so
	 * the OPEN_CAMERA result can still find it.
	 */
	Uri imageUri = null;
	
	/**
	 * File paths for the many-to-many send; thumbNail, contentType and fileExtension are read at
	 * the same index, so removeFilePathFromList drops an entry from all of them together.
	 */
	ArrayList<String> multiContactImagePath = null;
	ArrayList<String> ftSelectedUris = null;
	
	ArrayList<String> thumbNail;
	ArrayList<String> contentType;
	ArrayList<String> fileExtension;
	
	int ftType = -1;
	
	AlertDialog alertDialog = null;
	
	String thumbnailFilePath = null;
	boolean thumbNailStatus = false;
	
	String ftFilePath = null;
	String reSendUri = null;
	
	AlertDialog.Builder alertbox = null;
	AlertDialog.Builder reSizeAlertBox = null;
	
	/**
	 * One MultiFtStruct per contact, each holding that contact's pending files; drained front
	 * first by ftInitiateMultipleFilesToMultipleUris, then set to null.
	 */
	ArrayList<MultiFtStruct> mMultiFtList = null;
	/**
	 * ftUrisCount counts contacts whose sends have not been started yet, and ftFilePathsCount
	 * counts sends not yet queued or declined. Each queue or decline decrements ftFilePathsCount
	 * and finishes the activity when both are zero, so a pending confirmation dialog keeps the
	 * screen open.
	 */
	private int ftUrisCount = 0;
	private int ftFilePathsCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"On create sendft");
		super.onCreate(savedInstanceState);
		alertbox = new AlertDialog.Builder(this);
		reSizeAlertBox = new AlertDialog.Builder(this);

		// Thumbnail generation follows this setting; it is re-read in onResume.
		thumbNailStatus = ApiUtils.isFtThumbNailEnabled(SendFT.this);

		// FT_TYPE holds the ordinal of a GlobalData.FtSendType; a missing extra gives -1, which
		// reaches the final else and finishes.
		ftType = getIntent().getIntExtra("FT_TYPE", -1);

		if ((ftType == GlobalData.FtSendType.ONEURI_FILESELECTION.ordinal()) 
				|| (ftType == GlobalData.FtSendType.MULTIURI_FILESELECTION.ordinal())) {
			selectedContactUri = getIntent().getStringExtra("FT_URI");
			uriList = getIntent().getStringArrayListExtra("FT_URI_LIST");

			// A contact URI that the contact store does not know ends the activity before any
			// picker opens; with only FT_URI_LIST set this check is skipped.
			if(selectedContactUri != null) {
				ContactInfo con = CallbackHandler.contact.getContactByUri(selectedContactUri);
				if(con == null) {
					finish();
					return;
				}
			}

			// Launch modes CAMERA, VIDEO and GALLERY open their picker straight away;
			// FILE_SELECTION shows a layout with one entry per source and lets the user choose.
			int launchMode = getIntent().getIntExtra("FT_LAUNCH_MODE", -1);
			Log.i(TAG, "ONEURI_FILESELECTION Uri:"+selectedContactUri+"; launchMode: "+launchMode);

			if (launchMode == GlobalData.LaunchMode.CAMERA.ordinal()) {
				openCameraForFT();
			}
			else if (launchMode == GlobalData.LaunchMode.VIDEO.ordinal()) {
				openVideoCameraForFT();
			}
			else if (launchMode == GlobalData.LaunchMode.GALLERY.ordinal()) {
				openGalleryForFT();
			}
			else if(launchMode == GlobalData.LaunchMode.FILE_SELECTION.ordinal()){
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.ftoptions);
				RelativeLayout cameraLayout;
				RelativeLayout galleryLayout;
				RelativeLayout videocameraLayout;

				cameraLayout = (RelativeLayout)findViewById(R.id.cameralayout);
				galleryLayout = (RelativeLayout)findViewById(R.id.gallerylayout);
				videocameraLayout = (RelativeLayout)findViewById(R.id.videocameralayout);

				// Walks every call slot: a session with video ringing or connected hides both
				// camera entries, while any other live session hides only the video camera entry.
				// Hiding is never undone, so one video session among several still hides both.
				if(0 < ApiUtils.getPresentCalls()) {
					for(int x = 0; x < GlobalData.MAX_CALLS; x++){
						if (CallbackHandler.call != null) {
							CallSession s = CallbackHandler.call.getSessionById(ApiUtils.callinfo[x].callId);
							if(s!=null){
								if(s.getVideoState() == CallSession.eVideoState.VIDEO_RINGING || s.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED) {
									cameraLayout.setVisibility(View.GONE);
									videocameraLayout.setVisibility(View.GONE);
								}
								else {
									videocameraLayout.setVisibility(View.GONE);
								}
							}
						}
					}
				}

				// When the first non-null video share is outgoing, both camera entries are hidden,
				// as during a video call.
				if(GlobalData.VsMap.size() >0){
					Log.i(TAG, "vs map size is > 0 in upadate ft ui");
					// only the first non-null video share entry is considered
					  for(Map.Entry<Long, VsParam> entry : GlobalData.VsMap.entrySet()){
							VsParam s = entry.getValue(); 
							if( null != s){
								 if(s.vsType == GlobalData.OUTGOING ) {
									 cameraLayout.setVisibility(View.GONE);
									 videocameraLayout.setVisibility(View.GONE);
								 }
								 break;
							}
					  }
				}
				
				// Any call counted by getNumberOfPresentCsCalls hides the video camera entry,
				// whatever the checks above decided.
				if(0 < ApiUtils.getNumberOfPresentCsCalls()) {
					videocameraLayout.setVisibility(View.GONE);
				}

				// Each entry starts its picker; the result arrives in onActivityResult, which does
				// the sending.
				cameraLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						openCameraForFT();
					}
				});
				videocameraLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						openVideoCameraForFT();
					}
				});
				galleryLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						openGalleryForFT();
					}
				});
			}
		}
		else if (ftType == GlobalData.FtSendType.ONEURI_ONEFILE_RESEND.ordinal()) {//ft re-send
			// Resend: FT_FILEPATH is parsed as a Uri and sent again to FT_URI without opening any
			// picker.
			selectedContactUri = getIntent().getStringExtra("FT_URI");

			if(selectedContactUri != null) {
				ContactInfo con = CallbackHandler.contact.getContactByUri(selectedContactUri);
				if(con == null) {
					finish();
					return;
				}
			}

			ftFilePath = getIntent().getStringExtra("FT_FILEPATH");

			if (ftFilePath != null) {
				removeSendFTScreen();
				// When getFilePathfromUri returns null the code falls back to Uri.getPath; a plain
				// string such as "/sdcard/a.jpg" parses to a Uri whose getPath returns that same
				// string.
				Uri data = Uri.parse(ftFilePath);
				String selectedImagePath = ApiUtils.getFilePathfromUri(data, SendFT.this);

				Log.i(TAG, "selected image path ............... " + selectedImagePath);

				if (selectedImagePath == null) {
					selectedImagePath = data.getPath();
					Log.i(TAG, "selected image path ............... " + selectedImagePath);
					if (selectedImagePath == null) {
						Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate_path_null), Toast.LENGTH_LONG).show();
						Log.i(TAG, "getString Failed, selectedImagePath = null");
						finish();
						return;
					}
				}

				// The list holds the content type at index 0 and the file extension at index 1; a
				// null list sends with both unknown and no thumbnail.
				ArrayList<String> thisFileContentTypeAndExtension  =  null;
				thisFileContentTypeAndExtension = ApiUtils.getFileContentTypeAndExtension(data,SendFT.this);

				thumbnailFilePath = null;
				if(thisFileContentTypeAndExtension != null){
					// A thumbnail is built only when enabled and the type is exactly "video" or
					// "image"; getThumbNailFilePath turns the bitmap into a path that travels with
					// the send.
					if(thumbNailStatus) {
						if(thisFileContentTypeAndExtension.get(0).equals("video")) {
							Bitmap thumbimg = ApiUtils.getVideoThumbnail(selectedImagePath, SendFT.this);
							if(thumbimg != null)
								thumbnailFilePath = ApiUtils.getThumbNailFilePath(thumbimg);
						}
						else if(thisFileContentTypeAndExtension.get(0).equals("image")) {
							Bitmap thumbNail = ApiUtils.getImageThumbNail(selectedImagePath);
							if(thumbNail != null)
								thumbnailFilePath = ApiUtils.getThumbNailFilePath(thumbNail);
						}
					}
					ftInitiateOneFileToOneUri(selectedContactUri, selectedImagePath, thumbnailFilePath, thisFileContentTypeAndExtension.get(0), thisFileContentTypeAndExtension.get(1));
				}
				else {
					ftInitiateOneFileToOneUri(selectedContactUri, selectedImagePath, thumbnailFilePath, null, null);
				}
				// Finishes at once when nothing is pending; an open confirmation dialog leaves
				// ftFilePathsCount at one, so the dialog's button does the finishing instead.
				if ((ftUrisCount == 0) && (ftFilePathsCount == 0))
					finish();
			}
		}
		else if (ftType == GlobalData.FtSendType.MULTIURI_MULTIFILE.ordinal()) {//m_m
			// Both lists are required before anything is sent; the metadata lists read below are
			// optional and indexed like FT_FILES_PATH.
			multiContactImagePath = getIntent().getStringArrayListExtra("FT_FILES_PATH");
			ftSelectedUris = getIntent().getStringArrayListExtra("FT_SELECTED_URIS");

			if( (ftSelectedUris != null) && (multiContactImagePath != null) ) {
				// With thumbnails disabled, thumbNail stays null and each file is sent without
				// one.
				if(thumbNailStatus)
					thumbNail = getIntent().getStringArrayListExtra("FT_SELECTED_URIS_THUMB_NAIL");

				contentType = getIntent().getStringArrayListExtra("FT_SELECTED_URIS_CONTENT_TYPE");
				fileExtension = getIntent().getStringArrayListExtra("FT_SELECTED_URIS_FILE_EXTENSIONS");

				ftInitiateMultipleFilesToMultipleUris(ftSelectedUris, multiContactImagePath);
				if ((ftUrisCount == 0) && (ftFilePathsCount == 0))
					finish();
			}
		}
		else if (ftType == GlobalData.FtSendType.ONEURI_ONEFILE.ordinal()) {
		}
		else if (ftType == GlobalData.FtSendType.ONEURI_MULTIFILE.ordinal()) {
			
		}
		else if (ftType == GlobalData.FtSendType.MULTIURI_ONEFILE.ordinal()) {
			
		}
		else {
			finish();
		}
	}

	private void openCameraForFT() {
		// A MediaStore row is created first and passed as EXTRA_OUTPUT, so the camera stores the
		// full picture there and onActivityResult reads the result from imageUri rather than from
		// the returned intent.
		String filename = "ImgRAC"+System.currentTimeMillis();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, OPEN_CAMERA);
	}
	
	private void openVideoCameraForFT() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Video quality 0 asks the recorder for low quality; the recording's URI comes back
		// through data.getData in onActivityResult.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
		intent.putExtra( "return-data", true);
	    startActivityForResult(intent,OPEN_VIDEO_CAMERA );
	}
	
	private void openGalleryForFT() {
		// Any MIME type is accepted; the chooser lets the user pick which app supplies the file.
		Intent pictureActionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pictureActionIntent.setType("*/*");									
		startActivityForResult(Intent.createChooser(pictureActionIntent,"Select File"), SELECT_PHOTO);
	}
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        Log.d(TAG, "on Orientation"+ newConfig.orientation);
     }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "Inside onSaveInstanceState");  
		super.onSaveInstanceState(outState);
		// Keeps the camera output URI if the activity is destroyed while the camera app is in
		// front; onRestoreInstanceState reads it back under the same key.
		if(imageUri != null) {
		    outState.putString("cameraImageUri3", imageUri.toString());
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(TAG, "Inside onRestoreInstanceState");	  
		super.onRestoreInstanceState(savedInstanceState);
    	
    	if (savedInstanceState.containsKey("cameraImageUri3")){
    		imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri3"));
    	}
	}
	
    @Override
	protected void onPause() {
	    Log.i(TAG, "Inside onPause");
		// Closes any dialog held in alertDialog before the activity leaves the foreground.
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	    super.onPause();
	}

    @Override
	protected void onStop() {  
		Log.i(TAG,"Inside onStop");
		super.onStop();
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
    @Override
	protected void onResume() {  
		Log.i(TAG,"Inside onResume");
		// Re-read each time the activity comes back, so a changed thumbnail setting is picked up.
		thumbNailStatus = ApiUtils.isFtThumbNailEnabled(SendFT.this);
		super.onResume();
	}
	
    @Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy.....");
		super.onDestroy();
		if(alertDialog != null){
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "Inside onActivityResult.....");
		Log.i(TAG, "RESULT CODE IS "+requestCode);
		
		Uri selectedImageUri = null;
		// Gallery and video results carry the chosen file's URI in the returned intent; a missing
		// intent or a non-OK result ends the activity with a toast.
		if (requestCode == SELECT_PHOTO || requestCode == OPEN_VIDEO_CAMERA) {
			if(resultCode == RESULT_OK){	
				if ( data == null) {
					Log.i(TAG, "Select Photo/Open Video Camera - did not return any file");
					Toast.makeText(SendFT.this, getString(R.string.no_file_selected), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
				selectedImageUri = data.getData();
			}
			else {
				//FT Failed
		      	Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate), Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		else if (requestCode == OPEN_CAMERA) {
			// The camera result is read from imageUri, set by openCameraForFT or restored from
			// saved state.
			if(resultCode == RESULT_OK){
				if(getContentResolver() != null)
					selectedImageUri = imageUri;	
				if(selectedImageUri == null) {
					Log.i(TAG, "Open Camera - gettomg picture path failed");
					Toast.makeText(SendFT.this, getString(R.string.no_file_returned_from_camera), Toast.LENGTH_LONG).show();
					finish();
					return;
				}
	       }
	       else {
	   		//Cancelled ft
	       	Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate), Toast.LENGTH_LONG).show();
	       	finish();
	       	return;
	       	
	       }
		}
		else {
			// Unknown request codes end the activity.
			Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		Log.i(TAG, "selected image URI ............ " + selectedImageUri.toString());

		// Same path fallback as the resend branch: getFilePathfromUri first, then Uri.getPath.
		capturedImageFilePath = ApiUtils.getFilePathfromUri(selectedImageUri, SendFT.this);

		if (capturedImageFilePath == null) {
		    capturedImageFilePath = selectedImageUri.getPath();
		    Log.i(TAG, "selected image path ............... " + capturedImageFilePath);
		    if (capturedImageFilePath == null) {
		    	Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate_path_null), Toast.LENGTH_LONG).show();
		    	Log.i(TAG, "getString Failed, selectedImagePath = null");
		      	finish();
		    	return;
		    }
		}
		
		String fileContentType = null;
		String fileExtension = null;
		
		ArrayList<String> thisFileContentTypeAndExtension = null; 
		thisFileContentTypeAndExtension = ApiUtils.getFileContentTypeAndExtension(selectedImageUri,SendFT.this);

		thumbnailFilePath = null;
		if(thisFileContentTypeAndExtension != null){
			if(thumbNailStatus){
				if(thisFileContentTypeAndExtension.get(0).equals("video")){
					Bitmap thumbimg = ApiUtils.getVideoThumbnail(capturedImageFilePath, SendFT.this);
					if(thumbimg != null)
						thumbnailFilePath = ApiUtils.getThumbNailFilePath(thumbimg);
				}
				else if(thisFileContentTypeAndExtension.get(0).equals("image")) {
					Bitmap thumbNail = ApiUtils.getImageThumbNail(capturedImageFilePath);
					if(thumbNail != null)
						thumbnailFilePath = ApiUtils.getThumbNailFilePath(thumbNail);
				}
			}

			// "gif image" is reported as "image", so GIFs go through the image resize step in
			// sendFileAfterResizeAndMaximumWarningCheck; all other types pass unchanged.
			if(thisFileContentTypeAndExtension.get(0).equals("gif image")){
				fileContentType = "image";
			}
			else{
				fileContentType = thisFileContentTypeAndExtension.get(0);
			}
			fileExtension = thisFileContentTypeAndExtension.get(1);
		}
		
		// FT_URI wins over FT_URI_LIST when both were supplied; with neither, nothing is sent and
		// the counters stay zero, so the check below finishes.
		if (selectedContactUri != null) {
			ftInitiateOneFileToOneUri(selectedContactUri, capturedImageFilePath, thumbnailFilePath, fileContentType, fileExtension);
		}
		else if (uriList != null){
			ftInitiateOneFileToMultipleUri(capturedImageFilePath, thumbnailFilePath, fileContentType,fileExtension);
		}
		if ((ftUrisCount == 0) && (ftFilePathsCount == 0))
			finish();
		return;
	}
  
    /**
     * Hides the title and the three source entries; each view is null-checked because the
     * ftoptions layout is set only in FILE_SELECTION mode.
     */
    public void removeSendFTScreen(){
        RelativeLayout cameraLayout;
        RelativeLayout galleryLayout;
        RelativeLayout videocameraLayout;
        TextView tv;
        
        tv = (TextView)findViewById(R.id.ivrTitle);
        if(tv != null)
			tv.setVisibility(View.GONE);
        
    	cameraLayout = (RelativeLayout)findViewById(R.id.cameralayout);
		galleryLayout = (RelativeLayout)findViewById(R.id.gallerylayout);
		videocameraLayout = (RelativeLayout)findViewById(R.id.videocameralayout);
		
		if(cameraLayout != null)
			cameraLayout.setVisibility(View.GONE);
		if(galleryLayout != null)
			galleryLayout.setVisibility(View.GONE);
		if(videocameraLayout != null)
			videocameraLayout.setVisibility(View.GONE);
    }

	/**
	 * Sends one file to one contact: a file at or above the maximum size only gets the rejection
	 * dialog; otherwise the counters are set to one pending send and the file moves on to the
	 * resize and warning checks.
	 */
	void ftInitiateOneFileToOneUri(String uri, String filePath, String thumbNailFile, String fileContentType, String fileExtension){
		int fileSize = 0;
		Log.d(TAG, "############Inside ftInitiateOneFileToOneUri#################");
		removeSendFTScreen();

		File file = null;
		try{
			// new File throws only for a null path, which the catch turns into finish; a path to a
			// missing file gives length 0 and passes on with size zero.
			file = new File(filePath);
			long length = file.length();
			// The cast keeps only the low 32 bits, so a length above 2147483647 bytes becomes a
			// different, possibly negative, int.
			fileSize = (int)length;
		}
		catch(Exception e){
			Log.d(TAG, "Creating the file "+filePath+"Failed with error message "+e.getMessage());
			finish();
			return;
		}

		Log.i(TAG, "::: File Size is "+fileSize);

		if(true == isFileSizeMoreThanMaximumAllowedSize(fileSize)){
			Log.i(TAG, "is ft max is true.....................");
			showMaxSizeAlertbox(filePath, true);
		}
		else {
			ftUrisCount = 0;
			ftFilePathsCount = 1;
			ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);

			if(contactInfo != null){
				sendFileAfterResizeAndMaximumWarningCheck(fileSize, uri, file, filePath,
						contactInfo.displayName, thumbNailFile, fileContentType, fileExtension);
			}
			else {
				// An unknown contact finishes the activity at once.
				finish();
			}
		}
	}
	
	/**
	 * Sends every file to every contact. The first pass drops files over the maximum size;
	 * filePaths is the same list as multiContactImagePath, which removeFilePathFromList edits, so
	 * ftFilePathsCount is re-read from filePaths.size(). The second pass drains mMultiFtList,
	 * sending the first file of the first contact until that contact's queue is empty, then moving
	 * to the next contact.
	 */
	void ftInitiateMultipleFilesToMultipleUris(ArrayList<String> contactUris, ArrayList<String> filePaths){
		int fileSize = 0;
		Log.d(TAG, "############Inside ftInitiateMultipleFilesToMultipleUris#################");
		removeSendFTScreen();

		File file = null;

		if(mMultiFtList == null)
			mMultiFtList = new ArrayList<MultiFtStruct>();

		// One MultiFtStruct per contact URI, each later given every file that passes the size
		// check.
		ftUrisCount = contactUris.size();
		for(int mapSize = 0; mapSize < ftUrisCount; mapSize++){
			MultiFtStruct struct = new MultiFtStruct();
			struct.setContactUri(contactUris.get(mapSize));
			mMultiFtList.add(struct);
		}

		ftFilePathsCount = filePaths.size();
		int pathSize = 0;
		// the index only advances when the file was kept; removed entries shift the list
		while(pathSize < ftFilePathsCount){
			String filePath = filePaths.get(pathSize);
			try{
				file = new File(filePath);
				long length = file.length();
				fileSize = (int)length;

				Log.i(TAG, "::: File Size is "+fileSize);

				if(true == isFileSizeMoreThanMaximumAllowedSize(fileSize)){
					removeFilePathFromList(pathSize);
					ftFilePathsCount = filePaths.size();
					continue;
				}

				// Each kept file is added to every contact's queue; with 2 contacts and 3 kept
				// files each struct holds 3 entries.
				for(int mapSize = 0; mapSize < mMultiFtList.size(); mapSize++){
					MultiFtStruct struct = mMultiFtList.get(mapSize);
					struct.addToFtList(filePath, file, -1L);
				}
				pathSize++;
			}
			catch(Exception e){
				Log.d(TAG, "Creating the file "+filePath+"Failed with error message "+e.getMessage());
				removeFilePathFromList(pathSize);
				ftFilePathsCount = filePaths.size();
			}
		}

		ftUrisCount = contactUris.size();
		Log.d(TAG, "ftUrisCount: "+Integer.toString(ftUrisCount));
		// Every contact is started in the loop below, so one file remains for each contact and file pair.
		ftFilePathsCount = ftUrisCount * filePaths.size();
		// For example, 2 contacts and 3 kept files give ftFilePathsCount 6; ftUrisCount is then
		// zeroed, so the sixth queued or declined send finishes the activity.
		if(ftUrisCount > 0){//MultiURI
			ftUrisCount = 0;
			while(mMultiFtList != null){
				String filePath = null, uri = null;
				File fileToBeSend = null;
				// Reads the head file of the head contact under the list's lock; the lock is taken
				// again below to pop it.
				synchronized(mMultiFtList){
					if(mMultiFtList.size() == 0){
						mMultiFtList = null;
						Log.d(TAG, "M-M FT: All Contacts are over");
						return;
					}
					filePath = mMultiFtList.get(0).getFirstNodeFilePath();
					uri = mMultiFtList.get(0).getContactUri();
					fileToBeSend = mMultiFtList.get(0).getFileObjectOfFirstNode();
					Log.d(TAG, "File Path: "+filePath+"contactUri: "+uri);
				}

				if(filePath != null){
					// Metadata is looked up by the file's position in filePaths; indexOf returns
					// the first match, so a duplicated path uses the first entry's thumbnail, type
					// and extension.
					int fileIndex = filePaths.indexOf(filePath);
					String thumbNailFile = null, fileContentType = null, fileExtension = null;
					ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
					
					fileSize = (int) fileToBeSend.length();
					
					if(thumbNail != null)
						thumbNailFile = thumbNail.get(fileIndex);
					if(contentType != null)
						fileContentType = contentType.get(fileIndex);
					if(this.fileExtension != null)
						fileExtension = this.fileExtension.get(fileIndex);
					
					// An unknown contact still counts its send down through
					// commonDeleteThumbnailFile, so the finish check stays in step.
					if(contactInfo != null)
						sendFileAfterResizeAndMaximumWarningCheck(fileSize, uri, fileToBeSend, filePaths.get(fileIndex),
								contactInfo.displayName, thumbNailFile, fileContentType, fileExtension);
					else
						commonDeleteThumbnailFile(thumbNailFile);
				}
				// Pops the file just handled; a contact with an empty queue is removed, and once
				// none remain the next pass sets mMultiFtList to null and returns.
				synchronized(mMultiFtList){
					mMultiFtList.get(0).removeFirstNodeInFilePath();
					if(mMultiFtList.get(0).getFtListSize() == 0)
						mMultiFtList.remove(0);
				}
			}
		}

		return;
	}

	/**
	 * Removes the entry at filePathsIndex from multiContactImagePath and from each parallel list
	 * that holds a non-null entry there, so later indices stay aligned across them.
	 */
	void removeFilePathFromList(int filePathsIndex){
		if( (multiContactImagePath != null) && (multiContactImagePath.get(filePathsIndex) != null) )
			multiContactImagePath.remove(filePathsIndex);

		if( (thumbNail != null) && (thumbNail.get(filePathsIndex) != null) )
			thumbNail.remove(filePathsIndex);

		if( (contentType != null) && (contentType.get(filePathsIndex) != null) )
			contentType.remove(filePathsIndex);

		if( (fileExtension != null) && (fileExtension.get(filePathsIndex) != null) )
			fileExtension.remove(filePathsIndex);

		// In the many-to-many path the caller overwrites this count with filePaths.size() right
		// after.
		ftFilePathsCount--;
	}

	/**
	 * Sends one file to every contact in uriList: contacts unknown to the contact store are
	 * removed first, the size is checked once for the file, and each remaining contact then gets
	 * its own resize and warning check.
	 */
	void ftInitiateOneFileToMultipleUri(String filePath, String thumbNail, String fileContentType, String fileExtension){

		int fileSize = 0;

		Log.d(TAG, "############Inside ftInitiateOneFileToMultipleUri#################");
		
		removeSendFTScreen();

		File file = null;
		try{
			file = new File(filePath);
		}

		catch(Exception e){
			Log.d(TAG, "Creating the file "+filePath+"Failed with error message "+e.getMessage());
			finish();
			return;
		}
		fileSize = (int)file.length();

		Log.i(TAG, "::: File Size is "+fileSize);

		Log.i(TAG, "file path is for multi ft " +filePath);
		
		ftUrisCount = uriList.size();
		// Decrementing l after a removal re-checks the element that shifted into that slot;
		// removing index 1 of [a, b, c] leaves c at index 1, which is checked next.
		for(int l = 0; l < uriList.size(); l++) {
			ContactInfo con = CallbackHandler.contact.getContactByUri(uriList.get(l));
			if(con == null) {
				uriList.remove(l);
				l--;
				ftUrisCount--;
			}
		}
		ftUrisCount = uriList.size();
		if(ftUrisCount == 0) {
			finish();
		}
		// An oversized file shows one rejection dialog for all contacts and sends nothing.
		if(true == isFileSizeMoreThanMaximumAllowedSize(fileSize)){

			showMaxSizeAlertbox(filePath, true);
		}
		else {
			for(int uris = 0; uris < uriList.size(); uris++) {
				String uri = uriList.get(uris);
				
				Log.i(TAG, "file path is for multi ft uri "+uri);
				ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(uri);
				
				// For each contact, ftFilePathsCount rises by one and ftUrisCount drops by one.
				// With 3 contacts, ftUrisCount goes 2, 1, 0, so only the last queued or declined
				// file brings both counters to zero and finishes.
				ftFilePathsCount++;
				ftUrisCount--;
				
				sendFileAfterResizeAndMaximumWarningCheck(fileSize, uri, file, filePath,
						contactInfo.displayName, thumbNail, fileContentType, fileExtension);
			}
		}
	}

	/**
	 * Applies the image resize preference, then hands over to the warning-size step. ALWAYS_ASK
	 * asks yes or no for content type "image" only; ALWAYS_RESIZE compresses every "image" without
	 * asking; any other setting or type goes straight on. Each branch ends in one call to
	 * showFileMaximumWarnSizeAlertAndPutFileInSendQueue, so each pair decrements ftFilePathsCount
	 * once.
	 */
	public void sendFileAfterResizeAndMaximumWarningCheck(final int fileSize, 
			final String contactUri, final File fileToBeSend, final String filePath, final String contactName, 
			final String thumbNailFilePath, final String fileContentType, final String fileExtension){

		Log.i(TAG, "Inside sendFileAfterResizeAndMaximumWarningCheck................."+fileSize+"file path "+filePath+"contactName "+contactName+"contetntype = "+fileContentType);

		if(ApiUtils.getFtImageResize(SendFT.this) == GlobalData.FtImageResize.ALWAYS_ASK.ordinal()){
			Log.i(TAG, "case111111111111111111111");
			if(fileContentType != null){
				if(fileContentType.equals("image")){
					Log.i(TAG, "case22222222222222222222");
					// reSizeAlertBox is one shared builder; each call replaces its message and
					// buttons before create, so every shown dialog keeps the listeners of the pair
					// it was built for.
					reSizeAlertBox.setMessage(getString(R.string.resize_confirmation));
					reSizeAlertBox.setPositiveButton(getString(R.string.yes), new
							DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Log.i(TAG, "file size before image compression"+fileSize);
							File file = null;
							// When compression returns a file, its size and absolute path replace
							// the original's for the rest of the send; when it returns null the
							// original file goes on unchanged.
							file = AppUtils.doImageCompress(filePath);

							if (file != null) {
								Log.i(TAG, "case101010101010101010101");
								int filesize = (int) file.length();
								showFileMaximumWarnSizeAlertAndPutFileInSendQueue(filesize, file, contactUri, file.getAbsolutePath(), 
										thumbNailFilePath, fileContentType, fileExtension);
							}
							else {
								Log.i(TAG, "case121212121212121212121212121212");
								showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
										filePath, thumbNailFilePath, fileContentType, fileExtension);
							}
							dialog.dismiss();
						}
					});

					reSizeAlertBox.setNegativeButton(getString(R.string.no), new 
							DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
									filePath, thumbNailFilePath, fileContentType, fileExtension);
							dialog.dismiss();
						}
					});
					// Not cancelable, so the only way out is a button, and each button continues
					// the send and decrements the counters.
					reSizeAlertBox.setCancelable(false);
					reSizeAlertBox.create().show();
				}
				else {
					Log.i(TAG, "case3333333333333333333333");
					showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
							filePath, thumbNailFilePath, fileContentType, fileExtension);
				}
			}
			else {
				Log.i(TAG, "case44444444444444444444444");
				showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
						filePath, thumbNailFilePath, fileContentType, fileExtension);
			}
		}
		else if(ApiUtils.getFtImageResize(SendFT.this) == GlobalData.FtImageResize.ALWAYS_RESIZE.ordinal()){
			if(fileContentType != null){
				if(fileContentType.equals("image")){

					Log.i(TAG, "file size before image compression"+fileSize);
					File file = AppUtils.doImageCompress(filePath);
					if (file != null) {
						Log.i(TAG, "case55555555555555555555555555555");
						
						int filesize = (int) file.length();
						showFileMaximumWarnSizeAlertAndPutFileInSendQueue(filesize, file, contactUri, file.getAbsolutePath(), 
								thumbNailFilePath, fileContentType, fileExtension);
					}
					else {
						Log.i(TAG, "case66666666666666666666666666");
						showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
								filePath, thumbNailFilePath, fileContentType, fileExtension);
					}
				}
				else {
					Log.i(TAG, "case777777777777777777");
					showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
							filePath, thumbNailFilePath, fileContentType, fileExtension);
				}
			}
			else {
				Log.i(TAG, "case8888888888888888888");
				showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
						filePath, thumbNailFilePath, fileContentType, fileExtension);
			}
		}
		else {
			Log.i(TAG, "case9999999999999999999999999");
			showFileMaximumWarnSizeAlertAndPutFileInSendQueue(fileSize, fileToBeSend, contactUri, 
					filePath, thumbNailFilePath, fileContentType, fileExtension);
		}
	}

	void commonDeleteThumbnailFile(String thumbNailFilePath){
		ftFilePathsCount--;
        if( (ftUrisCount == 0) && (ftFilePathsCount == 0) ){
        	finish();
        }
	}

	public void showFileMaximumWarnSizeAlertAndPutFileInSendQueue(final int fileSize, final File fileToBeSend, 
			final String contactUri, final String filePath, final String thumbNailFilePath, 
			final String fileContentType, final String fileExtension){

		FtInfoStruct params = ApiUtils.getFtParams(SendFT.this);

		Log.i(TAG, "Inside showFileMaximumWarnSizeAlertAndPutFileInSendQueue  maxWarn size is ......"+params.maxWarnSize+"KB");
		// The threshold is inclusive and in KB: maxWarnSize 500 gives 512000 bytes, so a
		// 512000-byte file already asks for confirmation.
		if(fileSize >= (params.maxWarnSize)*1024){
			
			Log.i(TAG, "before calling handleSendFile File size execeeds cofigured maxftwarn size.....");
			// alertbox is a shared builder as well; the captured final parameters keep each dialog
			// tied to its own file and contact.
			alertbox.setMessage(getString(R.string.file_big_continue_confirmation));
			alertbox.setPositiveButton(getString(R.string.continue_txt), new 
					DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					CallbackHandler.putFileToBeSentInQueue(contactUri, filePath, fileToBeSend, fileSize,
							thumbNailFilePath, fileContentType, fileExtension);
					
					ftFilePathsCount--;
		            if( (ftUrisCount == 0) && (ftFilePathsCount == 0) )	{
		            	dialog.dismiss();
		            	finish();
		            }
				}
			});

			alertbox.setNegativeButton(getString(R.string.no), new 
					DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(contactUri);
					// Declining only shows a toast naming the contact; nothing is queued.
					Toast.makeText(SendFT.this, getString(R.string.ft_cant_initiate)+contactInfo.displayName, Toast.LENGTH_LONG).show();
					
					ftFilePathsCount--;
		            if( (ftUrisCount == 0) && (ftFilePathsCount == 0) ){
		            	dialog.dismiss();
		            	finish();
		            }
				}
			});
			alertbox.setCancelable(false);
			alertbox.create().show();
			Log.i(TAG, "after showing dialog................");
		}
		else {
			Log.i(TAG, "before calling handleSendFile.................");
			CallbackHandler.putFileToBeSentInQueue(contactUri, filePath, fileToBeSend, fileSize,
					thumbNailFilePath, fileContentType, fileExtension);
			
			// The direct path counts down exactly like the dialog buttons, so mixed small and
			// large files finish on whichever send comes last.
			ftFilePathsCount--;
            if((ftUrisCount == 0) && (ftFilePathsCount == 0) ){
            	finish();
            }
		}
	}

	/**
	 * Deletes the file at the given path when it is non-null and logs whether File.delete
	 * succeeded.
	 */
	public void deleteThumbnailFile(String thumbNailFilePath) {

		if(thumbNailFilePath != null) {
			File f = new File(thumbNailFilePath);
			if(f != null) {
				boolean deleted = f.delete();
				if (deleted) {
					Log.i(TAG, "###################thumbnail file is deleted ###################");
				} else {
					Log.i(TAG, "###################thumbnail file is not deleted ###################");
				}
			}
		}
	}

	/**
	 * Inclusive bound in KB: with maxSize 1024 the limit is 1048576 bytes, and a file of exactly
	 * that size counts as too large.
	 */
	boolean isFileSizeMoreThanMaximumAllowedSize(int fileSize){
		Log.i(TAG, "Inside isFileSizeMoreThanMaximumAllowedSize");
		FtInfoStruct params = ApiUtils.getFtParams(SendFT.this);

		if(fileSize >= (params.maxSize)*1024){
			Log.i(TAG, "File size is more than max allowed");
			return true;
		}
		else
			return false;
	}

	/**
	 * Shows a rejection dialog naming the file by its last path segment, so "/sdcard/DCIM/a.jpg"
	 * shows "a.jpg". It uses a local builder rather than the shared alertbox field; its button and
	 * a cancel both finish the activity when isFinish is true, which both callers pass.
	 */
	public void showMaxSizeAlertbox(String uri, final boolean isFinish){
		FtInfoStruct params = ApiUtils.getFtParams(SendFT.this);

		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
		Log.i(TAG, "Inside showMaxSizeAlertbox");

		int indexOf = uri.lastIndexOf("/");
		if(indexOf >= 0){
			uri = uri.substring(indexOf+1);
		}

		alertbox.setMessage(getString(R.string.selected_file)+" \""+uri+"\""+getString(R.string.is_more_than_size) +
				Integer.toString(params.maxSize)+"KB."+getString(R.string.pls_choose_another));

		alertbox.setPositiveButton(getString(R.string.cancel_config), new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, "OK - File size is more than max allowed");
				if(isFinish)
					finish();
			}
		});

		alertbox.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				Log.i(TAG, "On Cancel Dialog");
				if(isFinish)
					finish();
			}
		});

		alertbox.show();
		return;
	}
}
