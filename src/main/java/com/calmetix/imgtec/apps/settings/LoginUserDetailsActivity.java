/*
 * Collects the user's name, email address and profile picture after sign-in and saves them before
 * opening the main tabs. Tapping the picture writes the current image to a private file and opens
 * CropImageActivity for a result; a returned "photoPath" is shown in the picture view and marks a
 * new image. Tapping login saves the profile to FlowChat and the local profile table, pushes the
 * email address on a background thread, then starts MainTabActivity and finishes. The fields
 * holding the chosen image and its saved file name connect these two steps.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.contacts.CropImageActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.ProfileInfo;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;
import com.imgtec.flow.Provisioning;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class takes user details(profile pic,email id,name).
 */
public class LoginUserDetailsActivity extends Activity implements
		View.OnClickListener {

	private ScrollView parentScroll;
	private Button login;
	private EditText name;
	private EditText emailId;
	private ImageView profilePic;	

	/**
	 * Set only in onActivityResult; it decides whether storeValuesInProfileDbTable writes a new
	 * image file to disk.
	 */
	private boolean isNewProfileImageCaptured;
	/**
	 * Written by saveProfileImageToAppPrivateFolder and then read by storeValuesInProfileDbTable
	 * as the image path.
	 */
	private String fileName;
	
	/**
	 * Starts as an empty string, so the delete step skips it because of its length check.
	 */
	private String userProfilePicNameSavedLocally = "";
	private String userProfileThumPicNameSavedLocally = "";
	private Context actContext;

	private final String LOG_TAG = LoginUserDetailsActivity.class
			.getSimpleName();

	public LoginUserDetailsActivity() {
		Log.v(LOG_TAG, "Inside LoginUserDetailsActivity()");
		isNewProfileImageCaptured = false;
		// Kept for code that needs a Context; it points to the activity itself.
		actContext = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "Inside OnCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_profile_flow);		
		initUI();
		
	}

	private void initUI() {

		// Set the ids with interface components
		name = (EditText) findViewById(R.id.full_name_txt);
		emailId = (EditText) findViewById(R.id.email_txt);
		login = (Button) findViewById(R.id.login_btn);
		profilePic = (ImageView) findViewById(R.id.profile_pic);
		parentScroll = (ScrollView) findViewById(R.id.scroll_parent_user);
		// The scroll view shows no bar and no overscroll glow.
		parentScroll.setVerticalScrollBarEnabled(false);
		parentScroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

		profilePic.setOnClickListener(this);
		login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Log.d(LOG_TAG, "Inside Click listeners");
		switch (v.getId()) {
		case R.id.profile_pic:
			Log.d(LOG_TAG, "Profile Pic clicked");
			hideVKB();
			showCropImageScreenWithOptions();
			break;

		case R.id.login_btn:
			Log.d(LOG_TAG, "Login btn clicked");
			// The profile is saved before navigating, because landOnMainTabActivity finishes this
			// activity.
			checksBeforeMovingToMainTabActivity();
			storeValuesInProfileDbTable();
			landOnMainTabActivity();
			break;

		default:
			break;
		}

	}

	private void landOnMainTabActivity() {
		Intent homeIntent = new Intent(getApplicationContext(), MainTabActivity.class);
		startActivity(homeIntent);
		// Finishing removes this screen from the back stack, so Back from the main tabs does not
		// come back here.
		finish();

	}

	/**
	 * This method is used to hide virtual keyboard.
	 */
	public void hideVKB() {
		Log.d(LOG_TAG, "Hiding keyboard");
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to pass, so the keyboard is left as it is.
		if (getWindow().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	/**
	 * This method is used to navigate to the image cropping screen.
	 */
	private void showCropImageScreenWithOptions() {

		Log.d(LOG_TAG, "Inside showCropImageScreenWithOptions");
		Intent cropImageIntent = new Intent(getApplicationContext(),
				CropImageActivity.class);
		// openFileOutput in MODE_PRIVATE replaces any earlier groupIMG.jpeg, so the cropper always
		// gets the latest picture.
		FileOutputStream imageStream = null;
		try {
			imageStream = getApplication().openFileOutput("groupIMG.jpeg",
					MODE_PRIVATE);
			BitmapDrawable drawable = (BitmapDrawable) profilePic
					.getDrawable();
			// If the view has no drawable, nothing is written and the cropper receives an empty
			// file.
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Quality 50 trades image detail for a smaller file handed to the cropper.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				imageStream.write(stream.toByteArray());
			}
			imageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only the file name is passed, and 200 is the request code; onActivityResult does not
		// check it.
		cropImageIntent.putExtra("groupImg", "groupIMG.jpeg");
		this.startActivityForResult(cropImageIntent, 200);
	}

	
	/**
	 * This method is used to Show profile pic in UI profile picture is was captured or selected.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any returned result carrying "photoPath" is accepted, whatever the request or result
		// code.
		if (data != null && data.hasExtra("photoPath")) {

			isNewProfileImageCaptured = true;
			String thumbPath = data.getExtras().getString("photoPath");
			// The path is resolved inside the app's private files directory.
			File file = getApplicationContext().getFileStreamPath(thumbPath);

			// Clearing first makes the ImageView load again even when the cropper returns the same
			// URI as before.
			profilePic.setImageDrawable(null);

			profilePic.setImageURI(Uri.fromFile(file));
		}
	}


	private void storeValuesInProfileDbTable() {

		Log.d(LOG_TAG, "Inside storeValuesInProfileDbTable()");

		FlowProfileInfoStruct profileStructObj;
		// Set to true when no stored profile is found; later, true chooses addProfileInfo and
		// false chooses updateProfileInfo.
		boolean isProfileRecordPresntInDb = false;
		String uniqueId = AppUtils.getFlowUserId(AppMain.mContext);
		Log.d(LOG_TAG, "uniqueId:" + uniqueId);

		profileStructObj = CallbackHandler.db.getProfileWithUniqueId(uniqueId);

		if (profileStructObj == null) {
			Log.d(LOG_TAG, "Inside storeValuesInProfileDbTable(): if case");
			profileStructObj = new FlowProfileInfoStruct();
			isProfileRecordPresntInDb = true;

		} else {
			Log.d(LOG_TAG, "Inside storeValuesInProfileDbTable(): else case");
			isProfileRecordPresntInDb = false;

		}
		// An empty name field is saved as an empty string, not null.
		if (name.getText().length() > 0) {

			profileStructObj.profileName = name.getText().toString();
		} else {
			profileStructObj.profileName = "";
		}

		Log.d(LOG_TAG, "Inside storeValuesInProfileDbTable(): if case");

		// The email address and display name are stored only when an email was typed; with an
		// empty email neither is saved.
		if (emailId.getText().length() > 0) {

			AppUtils.setFlowEmailId(AppMain.mContext, emailId.getText()
					.toString());
			AppUtils.setFlowDisplayName(AppMain.mContext,
					profileStructObj.profileName);

			// The Provisioning call runs on its own thread so the click handler does not wait for
			// it; its return value is only logged.
			Thread updateEmailThread = new Thread() {

				@Override
				public void run() {
					super.run();
					int retVal = Provisioning.getInstance()
							.updateEmailAndDisplayName(
									AppUtils.getFlowEmailId(AppMain.mContext),
									AppUtils.getFlowFirstName(AppMain.mContext));
					com.calmetix.imgtec.core.Log.d(LOG_TAG, "retVal of updateEmailAndDisplayName:"
							+ retVal);

				};
			};

			updateEmailThread.start();

		}

		// Create a File Object & convert the image view to bitmap format and
		// save it in local storage

		if (userProfilePicNameSavedLocally == null) {
			Log.d(LOG_TAG, "No image saved locally");
			if (isNewProfileImageCaptured) {
				Log.d(LOG_TAG, "No image saved locally: if case");
				saveProfileImageToAppPrivateFolder();

				// fileName holds the full path written by saveProfileImageToAppPrivateFolder just
				// before.
				profileStructObj.localFilePath = fileName;
				profileStructObj.thumbNailFilepath = AppUtils
						.saveImageThumnailInAppPrivateDir(fileName,
								String.valueOf(AppMain.rcsAppMain.getTime())
										+ ".jpg");

			}
		} else if (userProfilePicNameSavedLocally != null) {
			Log.d(LOG_TAG, "Profile image saved locally");
			if (isNewProfileImageCaptured) {
				Log.d(LOG_TAG, "Profile image saved locally:else if case");
				// Old image files are removed before the new one is written, so a replaced picture
				// leaves no files behind.
				deleteAlreadyExistingFileInLocalStorage();
				saveProfileImageToAppPrivateFolder();
				profileStructObj.localFilePath = fileName;
				profileStructObj.thumbNailFilepath = AppUtils
						.saveImageThumnailInAppPrivateDir(fileName,
								String.valueOf(AppMain.rcsAppMain.getTime())
										+ ".jpg");

			} else {
				Log.d(LOG_TAG, "Profile image saved locally:else case");
				// For a newly created record, the stored file names are copied into it; an
				// existing record keeps the paths it already has.
				if (isProfileRecordPresntInDb) {
					profileStructObj.localFilePath = userProfilePicNameSavedLocally;
					profileStructObj.thumbNailFilepath = userProfileThumPicNameSavedLocally;
				}
			}
		}
		profileStructObj.uniqueId = uniqueId;
		ProfileInfo profileInfo = new ProfileInfo();
		profileInfo.displayName = profileStructObj.profileName;
		if (profileStructObj.localFilePath != null) {
			profileInfo.profileImagePath = profileStructObj.localFilePath;
		}
		if (profileStructObj.thumbNailFilepath != null) {
			profileInfo.thumbnailPath = profileStructObj.thumbNailFilepath;
		}
		profileInfo.statusMsg = profileStructObj.statusMsg;
		profileInfo.dob = profileStructObj.profileDob;
		profileInfo.gender = profileStructObj.profileGender;
		// The user's unique id is sent as the phone number.
		profileInfo.phoneNumber = profileStructObj.uniqueId;

		// Save or update edited details to RCS database
		if (FlowChat.getInstance().updateProfileDetails(profileInfo) == 0) {
			if (isProfileRecordPresntInDb) {
				CallbackHandler.db.addProfileInfo(profileStructObj);
			} else {
				CallbackHandler.db.updateProfileInfo(profileStructObj);
			}

		} else {
			Log.d(LOG_TAG, "Profile details not saved ");
		}
	}

	/**
	 * This method is used to Store the profile picture of logged in user.
	 */
	private void saveProfileImageToAppPrivateFolder() {
		Log.d(LOG_TAG, "Inside saveProfileImageToAppPrivateFolder ");
		// The file name is built from the typed name and the time in seconds; for example, "Ann"
		// at 1700000000123 ms gives "Ann_1700000000".
		String imagename = name.getText().toString();

		long image_time = System.currentTimeMillis() / 1000;
		fileName = imagename + "_" + String.valueOf(image_time);

		try {
			AppUtils.saveImageToSDCard(profilePic, fileName + ".jpg",
					AppUtils.getProfileImageDirPath());
			// On success fileName becomes the full path, such as "<profile
			// dir>/Ann_1700000000.jpg"; if saving throws, it keeps the bare name without a folder
			// or extension.
			fileName = AppUtils.getProfileImageDirPath() + "/" + fileName
					+ ".jpg";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is used to Remove already saved image in memory card.
	 */
	private void deleteAlreadyExistingFileInLocalStorage() {

		// Null and empty names are skipped, so no File is built from an empty path.
		if (userProfilePicNameSavedLocally != null
				&& userProfilePicNameSavedLocally.length() > 0) {
			File file = new File(userProfilePicNameSavedLocally);
			file.delete();
		}
		if (userProfileThumPicNameSavedLocally != null
				&& userProfileThumPicNameSavedLocally.length() > 0) {
			File thumb = new File(userProfileThumPicNameSavedLocally);
			thumb.delete();
		}
	}

	private void checksBeforeMovingToMainTabActivity() {
	}

}
