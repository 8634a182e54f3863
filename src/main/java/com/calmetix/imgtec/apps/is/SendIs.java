/*
 * Lets the user pick or capture an image and starts an outgoing image share to the contact uri
 * given in the URI extra. onCreate shows a camera/gallery choice or opens one of them directly,
 * depending on LAUNCH_MODE. onActivityResult resolves the chosen image to a file path and content
 * type, then calls startImageShare. startImageShare rejects files over the configured maximum with
 * an alert. Otherwise it opens a session through CallbackHandler.is.shareImage, records it in
 * GlobalData.IsMap, shows the outgoing notification, adds a history row and opens ImageScreen. The
 * camera output uri is kept in imageUri and saved across recreation, so the camera result can
 * still find the captured file.
 */
package com.calmetix.imgtec.apps.is;

import android.graphics.Bitmap;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;

import java.io.File;
import java.util.ArrayList;

/**
 * 
 * This Activity manages the outgoing Image sharing request
 * 
 * Param : Two intent extras URI(String), LAUNCH_MODE(int)
 * 
 * URI:  URI of the contact the image is shared with
 * 
 * LAUNCH_MODE:
 * This activity can opened in three different way. 
 * 	1. Option Screen. asks user whether photo has to be taken from Gallery or Camera
 *  2. Gallery mode: This directly open Gallery
 *  3. Camera mode: This directly open Camera
 */
public class SendIs extends Activity {
    
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int SELECT_PHOTO = 300;
    public static final int OPEN_CAMERA = 400; 
    public static final String TAG = SendIs.class.getSimpleName();
    String URI;
    /**
     * The MediaStore uri created by openCamera, where the camera writes the captured picture; the
     * camera branch of onActivityResult reads this field rather than the returned intent.
     */
    Uri imageUri = null;
    int launchMode = -1;
    boolean thumbNailStatus = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        thumbNailStatus = ApiUtils.isFtThumbNailEnabled(this);

        Intent data_intent  = getIntent();
        URI = data_intent.getStringExtra("URI");
        // -1 marks a missing extra and closes the activity. FILE_SELECTION shows the option
        // screen, CAMERA opens the camera, and any other value opens the gallery.
        launchMode = data_intent.getIntExtra("LAUNCH_MODE", -1);

        if(URI == null)
        {
            Log.i(TAG, "URI is null hence returning ....... ");
            finish();
            return;
        }

        if(launchMode == -1)
        {
            Log.i(TAG, "Error: Launch mode is -1");
            finish();
            return;
        }
        if(launchMode == GlobalData.LaunchMode.FILE_SELECTION.ordinal())
        {
            Log.i(TAG, "Inside File Selection lauchmode");
            setContentView(R.layout.isoptions);
            final RelativeLayout mIsCameraLayout = (RelativeLayout)findViewById(R.id.iscameralayout);
            final RelativeLayout mIsGalleryLayout = (RelativeLayout)findViewById(R.id.isgallerylayout);

            mIsCameraLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openCamera();
                }
            });
            mIsGalleryLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openGallery();
                }
            });
        }
        else
        {
            if(launchMode == GlobalData.LaunchMode.CAMERA.ordinal())
                openCamera();
            else
                openGallery();  
        }

    }

    public void openCamera()
    {
        Log.i(TAG, "Opening the camera");

        // Inserts a titled row into MediaStore before launching the camera, so the capture has a
        // content uri to write to via EXTRA_OUTPUT. Example: a call at 1700000000000 ms gets the
        // title "ImgRAC1700000000000".
        String timeStamp = "ImgRAC" +System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, timeStamp);
        values.put(MediaStore.Images.Media.DESCRIPTION,"Camera Capture");
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, OPEN_CAMERA);
    }

    public void openGallery()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "RESULT CODE IS "+requestCode);
        // Gallery branch: the picked uri must be present and resolve to a file path, or a toast is
        // shown and the activity closes.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) 
        {
            ArrayList<String> content_type_n_Ext = null;
            if(data == null)
            {
                Log.i(TAG, "intent is null hence returning");
                // The duration argument 1 equals Toast.LENGTH_LONG.
                Toast.makeText(SendIs.this, getString(R.string.is_cant_initiate), 1).show();
                finish();
                return;
            }
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) 
            {
                Toast.makeText(SendIs.this, getString(R.string.no_file_selected), 1).show();
                finish();
                Log.i(TAG, "getData Failed, selectedImageUri = null");
                return;
            } 
            String selectedImagePath = ApiUtils.getFilePathfromUri(selectedImageUri,this);
            Log.i(TAG, "Captured Image filepath"+selectedImagePath);
            if (selectedImagePath == null) 
            {
                Toast.makeText(SendIs.this, getString(R.string.no_file_selected), 1).show();
                finish();
                Log.i(TAG, "getString Failed, selectedImagePath = null");
                return;
            } 
            else 
            {
                // The returned list holds the content type at index 0 and the extension or subtype
                // at index 1. "image" gets a generated thumbnail file, while "gif image" is shared
                // with no thumbnail and with its media type passed as plain "image".
                content_type_n_Ext = ApiUtils.getFileContentTypeAndExtension(selectedImageUri,this);
                if(content_type_n_Ext != null) {
                if(content_type_n_Ext.get(0).equals("image"))
                {
                        Bitmap mViThumbNailPath = ApiUtils.getImageThumbNail(selectedImagePath);
                        String filePathfile = ApiUtils.getThumbNailFilePath(mViThumbNailPath);
                        startImageShare(selectedImagePath, filePathfile, content_type_n_Ext.get(0), content_type_n_Ext.get(1));
                }
                else if(content_type_n_Ext.get(0).equals("gif image"))
                {
                        startImageShare(selectedImagePath, null, "image", content_type_n_Ext.get(1));
                }
                }
                else
                 {
                Toast.makeText(SendIs.this, getString(R.string.error_in_image_extract), 1).show();
                finish();
                 }
            }
        }
        else if(requestCode == OPEN_CAMERA && resultCode == RESULT_OK)
        {
            ArrayList<String> content_type_n_Ext = null;
            ContentResolver resolver = getContentResolver();
            if(resolver == null)
            {
                Log.i(TAG, "No Image returned from Camera capture; can't initiate Image Share");
                Toast.makeText(SendIs.this, getString(R.string.no_file_selected), 1).show();
                finish();
                return;
            }
            if (imageUri == null) 
            {
                Toast.makeText(SendIs.this, getString(R.string.no_file_returned_from_camera), 1).show();
                finish();
                return;
            }
            Log.i(TAG, "selected image URI ............ "+imageUri.toString());

            String selectedImagePath = ApiUtils.getFilePathfromUri(imageUri, this);
            Log.i(TAG, "Captured Image filepath" +selectedImagePath);
            if (selectedImagePath != null) 
            {
                content_type_n_Ext = ApiUtils.getFileContentTypeAndExtension(imageUri,this);
                if(content_type_n_Ext != null) {
                // Unlike the gallery branch, a content type other than "image" or "gif image" here
                // shows the extract-error toast and closes the activity.
                if(content_type_n_Ext.get(0).equals("image"))
                {
                            Bitmap mViThumbNailPath = ApiUtils.getImageThumbNail(selectedImagePath);
                            String filePathfile = ApiUtils.getThumbNailFilePath(mViThumbNailPath);
                        startImageShare(selectedImagePath, filePathfile, content_type_n_Ext.get(0), content_type_n_Ext.get(1));
                }
                else if(content_type_n_Ext.get(0).equals("gif image"))
                {
                        startImageShare(selectedImagePath, null, "image", content_type_n_Ext.get(1));
                }
                else
                {
                Toast.makeText(SendIs.this, getString(R.string.error_in_image_extract), 1).show();
                finish();
                 }
               }
                else
                {
                Toast.makeText(SendIs.this, getString(R.string.error_in_image_extract), 1).show();
                finish();
                }
               }
        }
        else
        {
            Toast.makeText(SendIs.this, getString(R.string.unknown_error), 1).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
      
        AppUtils.checkAndShowOverlayScreen();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (imageUri != null)
        {
            // Stored as a string under "cameraImageUri3" and parsed back with Uri.parse on
            // restore.
            savedInstanceState.putString("cameraImageUri3", imageUri.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("cameraImageUri3"))
        {
            imageUri = Uri.parse(savedInstanceState.getString("cameraImageUri3"));
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the given uri; it returns null only
     * when the query itself returns no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) 
        {
            Log.i(TAG, "managedQuery Failed, cursor = null");
            return null;
        }
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        Log.i(TAG, "::: column_index is "+column_index);
        String path =  cursor.getString(column_index);
        cursor.close();
        return path;
    }

    public void startImageShare(String file_path, String ThumbNailPath, String media_type_p, String media_sub_type_p) 
    {
        File file = new File(file_path);
        // The file length is cast to int before it is compared with the configured maximum in
        // bytes.
        int size = ((int)file.length());
        Log.i(TAG,"\t"+size+"filePath: "+file_path);
        IsInfoStruct isParam = ApiUtils.getIsParams(getApplicationContext());
        if(size > isParam.maxSize) 
        {
            // Returns without reaching the finish() at the end; the alert's button or cancel
            // closes the activity instead.
            showMaxSizeAlertbox(file_path, true);
            return;
        }
        ContactInfo cntInfo = CallbackHandler.contact.getContactByUri(URI);
        // The share goes ahead only when the target uri matches a stored contact; otherwise
        // nothing is sent and the method just falls through to finish().
        if(cntInfo != null)
        {
            IdentityInfoStruct identity = new IdentityInfoStruct();
            identity.uri = URI;
            identity.displayname = cntInfo.displayName;
            ContentTypeStruct contType = new ContentTypeStruct();
            contType.media_type_p = media_type_p;
            contType.media_sub_type_p = media_sub_type_p;
            // The thumbnail struct sent with the request has all fields null; the computed
            // thumbnail path is kept only in the IsParam below.
            ThumbnailStruct isStruct = new ThumbnailStruct();
                 isStruct.type = new ContentTypeStruct();
                 isStruct.file_path = null;
                 isStruct.type.media_type_p = null;
                 isStruct.type.media_sub_type_p = null;
               
        // The session id returned here is the key for the IsMap entry and the history row, so that
        // later events for this session can find them.
        long sessionId = CallbackHandler.is.shareImage(ApiUtils.activeAOR, identity ,file_path ,contType, isStruct).sessionId;
        
        IsParam is_param = new IsParam();
        is_param.isSize = size;
        is_param.isUri = URI;
        is_param.isName = file.getName();
        is_param.isOffset = 0;
        is_param.isFilePath = file_path;
        is_param.isSessionID = sessionId;
        is_param.isType = GlobalData.OUTGOING;
        is_param.thumbnailFilePath = ThumbNailPath;
        // isInCall records whether any call was present when the share began.
        if(ApiUtils.getPresentCalls()>0)
            is_param.isInCall = true;
        NotificationMgr.getInstance(this).showISOutgoingNotification(CallbackHandler.NotificationStates.OUTGOING_IS.ordinal(), is_param);
        
        Log.i(TAG, "Session Received is : "+sessionId);
        GlobalData.IsMap.put(sessionId, is_param);
        UnifiedHistory mIsHistory = new UnifiedHistory();
        mIsHistory.inoutType = InOutType.OUTGOING;
        mIsHistory.uri = URI;
        mIsHistory.historyType = HistoryType.IS_HISTORY;
        mIsHistory.sessionID = sessionId;
        // The history row starts with FT_FAILED as its status.
        mIsHistory.ftStatus = FtStatus.FT_FAILED;
        mIsHistory.accountId = CoreSystem.getIMSI();
        CallbackHandler.db.addHistory(mIsHistory);
        
        Bundle b = new Bundle();
        // IS_NEW and LAUNCH_SEND_IS tell ImageScreen that it was opened for a share that has just
        // started.
        Intent callbackInit = new Intent(getApplicationContext(), ImageScreen.class);
        b.putBoolean("IS_NEW", true);
        b.putInt("LAUNCH", GlobalData.LAUNCH_SEND_IS);
        callbackInit.putExtras(b);
        startActivity(callbackInit);
     }
     // Runs whether or not a contact was found, so the activity always closes here except on the
     // over-size path.
     finish();
}
    
    public void showMaxSizeAlertbox(String isfilePath, final boolean finishActivity) 
    {
        String header = isfilePath;
        IsInfoStruct isParam = ApiUtils.getIsParams(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        Log.i(TAG, "Inside "+"showMaxSizeAlertbox");
        // Shows only the file name after the last "/". Example: "/sdcard/DCIM/a.jpg" has its last
        // slash at index 12, so header becomes "a.jpg"; a path with no slash is kept whole.
        int pos = header.lastIndexOf("/");
               if(pos>=0)
                header = header.substring(pos+1);
        // The maximum is shown as a raw integer, not converted to size units.
        String fileName = getString(R.string.selected_file)+" \""+header+"\" "+getString(R.string.is_more_than_size)+Integer.toString(isParam.maxSize)+getString(R.string.pls_choose_another);
        builder.setMessage(fileName);
        builder.setPositiveButton(getString(R.string.reject_req), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "OK - File size is more than max allowed");
                // Both the reject button and cancelling the dialog close the activity only when
                // finishActivity is true.
                if(finishActivity)
                finish();
                return;
                }
        });
        
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            Log.i(TAG, "On Cancel Dialog");
            if(finishActivity)
            finish();
                return;
            }
        
        });
        builder.show();
    }

}
