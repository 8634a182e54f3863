/*
 * Shows a prompt for an incoming file offer and lets the user accept or reject it. onCreate reads
 * the session id, sender URI, file name, size and thumbnail path from the launching Intent. It
 * then asks AppUtils which action applies to that session, and the answer decides which option
 * rows stay visible. Accept and reject hand the session id to AppUtils and close the screen, while
 * the two checkboxes write auto-accept flags back into the stored file-transfer parameters. While
 * the screen lives, AppUtils.filetransferhandler points at a handler that can close it, and
 * onDestroy clears that reference.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;

import java.io.File;

public class IncomingFT extends Activity{

	public static final String TAG = "IncomingFT";

	/**
	 * Defaults to 0 when the extra is absent; it is the key used for the action lookup, accept and
	 * reject.
	 */
	long ftSessionID = 0;
	String remoteUri = null;
	String remoteName = null;
	String fileName = null;
	/**
	 * Defaults to 0 when the extra is absent; it is only displayed, through
	 * ApiUtils.getFileSizeWithUnits.
	 */
	int fileSize = 0;
	/**
	 * Null when the extra is absent, in which case the generic image icon is shown instead of a
	 * thumbnail.
	 */
	String thumbNailPath=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "Inside On Create..............");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incoming_imageshare);

		ftSessionID = getIntent().getLongExtra("FT_SESSIONID", 0);
		remoteName = getIntent().getStringExtra("DISPLAY_NAME");
		remoteUri = getIntent().getStringExtra("URI");
		fileName = getIntent().getStringExtra("FILE_NAME");
		fileSize = getIntent().getIntExtra("FILE_SIZE", 0);
		thumbNailPath=getIntent().getStringExtra("THUMBNAIL_PATH");
		
		String fileData = "File name: " + fileName + ", Size: " + fileSize;
		Log.i(TAG, "Inside On filedata ::::::::::::;" + fileData);
		
		ImageView is_incoming_thumbnail = (ImageView) findViewById(R.id.is_incoming_image);
		ImageView is_incoming_contact = (ImageView) findViewById(R.id.is_incoming_contact);
		TextView is_incoming_name = (TextView) findViewById(R.id.is_incoming_filename);
		TextView messageText = (TextView) findViewById(R.id.is_incoming_text);
		TextView is_incoming_heading = (TextView) findViewById(R.id.incoming_is_heading);

		View accept=findViewById(R.id.iisaccept);
		View reject=findViewById(R.id.iisreject);

		RelativeLayout isFtOpt = (RelativeLayout)findViewById(R.id.isFtOpt); 
		CheckBox isftRoamingChk = (CheckBox)findViewById(R.id.isftRoamingChk);
		TextView  isftRoaming   = (TextView)findViewById(R.id.isftRoaming);
		TextView  isftWarning   = (TextView)findViewById(R.id.isftWarning);
		TextView  isftWarningChk= (TextView)findViewById(R.id.isftWarningChk);
		CheckBox  isftAlwaysChk = (CheckBox)findViewById(R.id.isftAlwaysChk);
		TextView  isftAlways    = (TextView)findViewById(R.id.isftAlways);
		
		// The option area is shown first, and each branch below then hides the rows that do not
		// apply; an action matching none of the four branches leaves every row visible.
		isFtOpt.setVisibility(View.VISIBLE);
		AppUtils.FtActionToBeTaken actionCode = AppUtils.getFtActionToBeTaken(ftSessionID);
		// Over the size limit, accept is dimmed to 10% alpha and disabled so that only reject can
		// be pressed, and the warning row shows a fixed text.
		if(actionCode == AppUtils.FtActionToBeTaken.REJECT_FT_MORE_THAN_MAX_SIZE){
			isftRoamingChk.setVisibility(View.GONE);
			isftRoaming.setVisibility(View.GONE);
			isftAlwaysChk.setVisibility(View.GONE);
			isftAlways.setVisibility(View.GONE);
			accept.setAlpha(0.1f);
			accept.setEnabled(false);
			isftWarning.setText("Max size reached");
		} else if(actionCode == AppUtils.FtActionToBeTaken.SHOW_ACCEPT_REJECT) {
			isftRoamingChk.setVisibility(View.GONE);
			isftRoaming.setVisibility(View.GONE);
			isftWarning.setVisibility(View.GONE);
			isftWarningChk.setVisibility(View.GONE);
		} else if(actionCode == AppUtils.FtActionToBeTaken.SHOW_ROAMING_FT_AUTO_ACCEPT_PROMPT) {
			isftWarning.setVisibility(View.GONE);
			isftWarningChk.setVisibility(View.GONE);
			isftAlwaysChk.setVisibility(View.GONE);
			isftAlways.setVisibility(View.GONE);
		} else if(actionCode == AppUtils.FtActionToBeTaken.SHOW_WARNING_MESSAGE) {
			isftRoamingChk.setVisibility(View.GONE);
			isftRoaming.setVisibility(View.GONE);
			isftAlwaysChk.setVisibility(View.GONE);
			isftAlways.setVisibility(View.GONE);
		}

		is_incoming_heading.setText("File Transfer");
		
		is_incoming_name.setText(fileName);
		TextView file_SizeTv = (TextView) findViewById(R.id.is_incoming_fileSize);
		file_SizeTv.setText(ApiUtils.getFileSizeWithUnits(fileSize));
		// A null result, meaning no matching contact for the URI, falls through to the "Unknown"
		// text and the default picture.
		ContactInfo info=CallbackHandler.contact.getContactByUri(remoteUri);
		if(info!=null){
			messageText.setText(info.displayName+" wants to share picture");
			// A null photo_id means the contact has no picture, so the default drawable is used
			// instead of the stored photo bytes.
			if(info.photo_id ==null){
				Log.i(TAG, "Photo ID is either default_cnt or 0");
				is_incoming_contact.setBackgroundResource(R.drawable.default_cnt);
			}else{
				Log.i(TAG, "Photo ID is valid");
				AppUtils.setContactImageBytesToView(is_incoming_contact, info.contactPhotoBytes);
			}
		}
		else{
			messageText.setText("Picture share from Unknown");
			is_incoming_contact.setBackgroundResource(R.drawable.default_cnt);
		}
		// There are three thumbnail cases: no path or a missing file show the generic image icon,
		// otherwise the file is decoded. If decoding fails, BitmapFactory returns null and the
		// view is left empty.
		if(thumbNailPath!=null){			
			File file=new File(thumbNailPath);
			if(file.exists()){
			
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				// Clears any drawable set by the layout before the decoded bitmap is applied.
				is_incoming_thumbnail.setImageDrawable(null);
				is_incoming_thumbnail.setImageBitmap(bitmap);
			}
			else{
				Log.i(TAG, "Thumbnail File Doesn't Exists with FilePath "+thumbNailPath);
				is_incoming_thumbnail.setImageResource(R.drawable.image_mime);
			}
		}
		else{
			Log.i(TAG, " FilePath is NULL");
			is_incoming_thumbnail.setImageResource(R.drawable.image_mime);
		}
		// Each button passes the decision to AppUtils first and only then finishes, so the session
		// is answered before the screen closes.
		accept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.i(TAG,"acccept :::: ");
				AppUtils.acceptFT(ftSessionID);
				finish();
			}
		});
		reject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Log.i(TAG,"The reject clicked :::: ");
				AppUtils.rejectFT(ftSessionID);
				finish();
			}
		});
		// Each toggle reads the whole stored parameter set, changes one flag and writes the set
		// back, so the other fields are saved exactly as they were read.
		isftRoamingChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FtInfoStruct params = ApiUtils.getFtParams(getApplicationContext());
				params.autoAcceptRoaming = isChecked;
				ApiUtils.setFtParams(getApplicationContext(), params);
			}
		});
		isftAlwaysChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				FtInfoStruct params = ApiUtils.getFtParams(getApplicationContext());
				params.autoAccept = isChecked;
				ApiUtils.setFtParams(getApplicationContext(), params);
			}
		});

		// This static handler lets other code close the screen by message. Only DISCARD_SCREEN
		// finishes it.
		AppUtils.filetransferhandler=new Handler() {
			@Override
			public void handleMessage(Message sms_msg) {
				super.handleMessage(sms_msg);
				Log.i(TAG,"In handler ");	
				if (sms_msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					finish();
				}
			}
		};
		Log.i(TAG, "Exit On Create ........................");
	}
	/**
	 * Dropping the static reference stops other code from posting to this finished screen, and
	 * stops the static field from holding a handler that refers to it.
	 */
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");

		AppUtils.filetransferhandler = null;
		super.onDestroy();
	}
	protected void onResume() {
		Log.i(TAG, "Inside onResume");
		super.onResume();

	}
}
