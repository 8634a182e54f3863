/*
 * Receives a single shared file, resolves it to a file path, optionally builds a thumbnail, and
 * forwards everything to RcsContactsList so that recipients can be chosen. The path comes from
 * ApiUtils.getFilePathfromUri, falling back to the URI's own path. If the stream URI is missing or
 * neither path source works, a toast is shown and the activity ends. Results are sent as
 * one-element lists under the same keys MultiFT uses, so the contact list receives single and
 * multiple shares in one form.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.conference.RcsContactsList;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.util.ArrayList;

public class LaunchAppGallery extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("LaunchAppGallery", "onCreate LaunchAppGallery");

		Uri selectedImageUri = (Uri)getIntent().getExtras().getParcelable(Intent.EXTRA_STREAM); 
		if(selectedImageUri==null){
			Toast.makeText(this, getString(R.string.ft_cant_initiate), Toast.LENGTH_LONG).show();
			Log.i("LaunchAppGallery", "getData Failed, selectedImageUri = null");
			finish();
			return;
		}

		String selectedImagePath= ApiUtils.getFilePathfromUri(selectedImageUri, this);
		Log.i("LaunchAppGallery", "File Path is sssssssssssssssssssssssssssss"+selectedImagePath);
		if(selectedImagePath==null){
			selectedImagePath = selectedImageUri.getPath();
			Log.i("LaunchAppGallery", "File Path is after fail"+selectedImagePath);
			if(selectedImagePath==null){
				//Uri not resolved, so return from here
				Toast.makeText(this, getString(R.string.ft_cant_initiate), Toast.LENGTH_LONG).show();
				Log.i("LaunchAppGallery", "getString Failed, selectedImagePath = null");
				finish();
				return;
			}
		}
		ArrayList<String> fileDetails = ApiUtils.getFileContentTypeAndExtension(selectedImageUri, this);
		String thumbnail_file_path=null;
		boolean thumbNailStatus = ApiUtils.isFtThumbNailEnabled(this);
		// A thumbnail is made only when the setting is on and the content type is known; any type
		// other than video or image gets none, leaving thumbnail_file_path null.
		if(fileDetails !=null  &&true == thumbNailStatus ){
			if(fileDetails.get(0).equals("video")){
				Bitmap thumbnail = ApiUtils.getVideoThumbnail(selectedImagePath, this);
				if(thumbnail !=null){
					thumbnail_file_path = ApiUtils.getThumbNailFilePath(thumbnail);
				}

			}
			else if(fileDetails.get(0).equals("image")){
				Log.i("LaunchAppGallery", "fileDetails in launchappgallery inside if"+fileDetails.get(0).toString());
				Bitmap thumbnail = ApiUtils.getImageThumbNail(selectedImagePath);
				if(thumbnail !=null){
					thumbnail_file_path = ApiUtils.getThumbNailFilePath(thumbnail);
				}
			}
		}
		ArrayList<String> filePaths = new ArrayList<String>();
		filePaths.add(selectedImagePath);
		ArrayList<String> thumbNail =new ArrayList<String>();
		Log.i("LaunchAppGallery", "thumbnail file path is "+thumbnail_file_path);
		// A null entry is still added, so THUMBNAIL keeps one element matching the single
		// GALLERY_PATH entry.
		thumbNail.add(thumbnail_file_path);
		ArrayList<String> multipleFileType =null;
		ArrayList<String> fileExtension = null;
		// Index 0 of fileDetails is the content type and index 1 the extension. When the lookup
		// fails, both extras are sent as null lists rather than lists holding nulls.
		if(fileDetails !=null){
			multipleFileType = new ArrayList<String>();
			multipleFileType.add(fileDetails.get(0));
			 fileExtension = new ArrayList<String>();
			fileExtension.add(fileDetails.get(1));
		}

		// With SINGLE_TOP, an RcsContactsList already at the top of the stack receives the Intent
		// instead of a new instance being created; launchMode 1 is passed along for it to read.
		Intent intent = new  Intent(getApplicationContext(), RcsContactsList.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("GALLERY_PATH", filePaths);	
		bundle.putStringArrayList("THUMBNAIL", thumbNail);
		bundle.putStringArrayList("CONTENT_TYPE", multipleFileType);
		bundle.putStringArrayList("FILE_EXTENSION", fileExtension);
		bundle.putInt("launchMode", 1);
		intent.putExtras(bundle);
		startActivity(intent);	
		finish();
	}
}
