/*
 * Handles a multi-file share. For each streamed URI it resolves a file path, then records the
 * content type, the extension and an optional thumbnail path, and finally hands the four lists to
 * RcsContactsList and finishes. Each URI that is kept adds exactly one entry to every list, so
 * index i of GALLERY_PATH, CONTENT_TYPE, FILE_EXTENSION and THUMBNAIL describes the same file.
 * URIs whose path cannot be resolved are skipped before anything is added. Intents that are not
 * ACTION_SEND_MULTIPLE with a stream extra leave the activity open with no content.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.calmetix.imgtec.apps.conference.RcsContactsList;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.util.ArrayList;

public class MultiFT extends Activity{
	
	public static final String TAG="MultiFT";
	public ArrayList<String> selectedPictures=new ArrayList<String>();
	String thumbnail_file_path=null;
	ArrayList<String> thumbNail=null;
	ArrayList<String> contentType=null;
	ArrayList<String> fileExtension=null;
	String selectedImagePath=null;
	boolean thumbNailStatus = false;
	int index=0;
	
	public void onCreate(Bundle b) {
		super.onCreate(b);
	    if (Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction()) && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
	    	ArrayList<Parcelable> pictures = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
	    	contentType=new ArrayList<String>();
    		fileExtension=new ArrayList<String>();
    		// The field starts null, so this creates the list that the loop appends to.
    		if(thumbNail==null)
    			thumbNail = new ArrayList<String>();
    		for (Parcelable uri : pictures) {
    			
    			Log.i(TAG, "paths are(URI)::::::::::"+(Uri) uri);
    			// Falls back to the URI's own path. The continue below comes before any list is
    			// touched, so a skipped URI leaves the lists aligned.
    			selectedImagePath= ApiUtils.getFilePathfromUri((Uri) uri, this);
    			if(selectedImagePath==null){
    				selectedImagePath = ((Uri) uri).getPath();
    				Log.i(TAG, "paths are(STRINGS)::::::::::"+selectedImagePath);
    				if(selectedImagePath==null){
    					continue;
    				}
    			}	    				
    			selectedPictures.add(selectedImagePath);
    			ArrayList<String> fileDetails = ApiUtils.getFileContentTypeAndExtension((Uri) uri, this);
    			// Reset for each URI so that a file whose thumbnail is not made cannot inherit the
    			// previous file's path.
    			thumbnail_file_path=null;
    			if(fileDetails!=null){
    				contentType.add(fileDetails.get(0));
    	    		fileExtension.add(fileDetails.get(1));	
    			}				    			
    			else{
    				contentType.add(null);
    				String fileExt=null;
    				if(selectedImagePath.endsWith(".doc")){
    					fileExt="doc";
    				}
    				if(selectedImagePath.endsWith(".docx")){
    					fileExt="docx";
    				}
    				else if(selectedImagePath.endsWith(".xls")){
    					fileExt="xls";
    				}
    				else if(selectedImagePath.endsWith(".xlsx")){
    					fileExt="xlsx";
    				}
    				else if(selectedImagePath.endsWith(".puff")){
    					fileExt="puff";
    				}
    				else if(selectedImagePath.endsWith(".ppt")){
    					fileExt="ppt";
    				}
    				else if(selectedImagePath.endsWith(".pptx")){
    					fileExt="pptx";
    				}
    				else if(selectedImagePath.endsWith(".rar")){
    					fileExt="rar";
    				}
    				else if(selectedImagePath.endsWith(".zip")){
    					fileExt="zip";
    				}
    				else if(selectedImagePath.endsWith(".pdf")){
    					fileExt="pdf";
    				}
    				fileExtension.add(fileExt);
    			}
    			// The setting is read again for every file, and each branch below appends exactly
    			// one thumbnail entry, null when none is made.
    			thumbNailStatus = ApiUtils.isFtThumbNailEnabled(this);
    			if(true == thumbNailStatus ){
    				if(fileDetails!=null){
    					if(fileDetails.get(0).equals("video")){
    						Bitmap thumbnail = ApiUtils.getVideoThumbnail(selectedImagePath, this);
    						if(thumbnail !=null)
    							thumbnail_file_path = ApiUtils.getThumbNailFilePath(thumbnail);
    						thumbNail.add(thumbnail_file_path);
    					}
    					else if(fileDetails.get(0).equals("image")){
    						Bitmap thumbnail = ApiUtils.getImageThumbNail(selectedImagePath);
    						if(thumbnail !=null)
    							thumbnail_file_path=ApiUtils.getThumbNailFilePath(thumbnail);
    						if(thumbNail==null){
    							thumbNail= new ArrayList<String>();
    						}
    						thumbNail.add(thumbnail_file_path);
    					}
    					else{
    						thumbNail.add(null);
    					}
    				}
    				else{
    					thumbNail.add(null);
    				}
    			}
    			else{
    				thumbNail.add(null);
    			}
    		}
	    	
	    	// The keys and launchMode match LaunchAppGallery, so the contact list reads single and
	    	// multiple shares the same way.
	    	Intent i = new Intent(this, RcsContactsList.class);
	    	Bundle extras = new Bundle();
	    	extras.putStringArrayList("GALLERY_PATH", selectedPictures);	
	    	extras.putStringArrayList("THUMBNAIL", thumbNail);
	    	extras.putStringArrayList("CONTENT_TYPE", contentType);
	    	extras.putStringArrayList("FILE_EXTENSION", fileExtension);
	    	extras.putInt("launchMode", 1);
	    	i.putExtras(extras);
	    	startActivity(i);
			finish();
	    }	    
	}
	protected void onDestroy() {
		Log.i("MultiFT", "on destroy...");
		super.onDestroy();
	}
}
