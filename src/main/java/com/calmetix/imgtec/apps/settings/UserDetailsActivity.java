/*
 * Edits the logged-in user's profile: name, gender, status message, date of birth and picture.
 * onCreate looks up and wires the views, then fills them from the local profile row stored under
 * the current user id. A new picture goes through the crop screen, and its result marks the
 * picture as changed. The done button sends the form to FlowChat; only if that returns 0 is the
 * local row written and the old picture files deleted. The picture button is hidden while a text
 * field is touched and shown again on keys, back, image taps and resume.
 */
package com.calmetix.imgtec.apps.settings;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.CropImageActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.ProfileInfo;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * class is used WRT User profile design
 * 
 */
public class UserDetailsActivity extends AppCompatActivity implements View.OnClickListener,View.OnTouchListener,View.OnKeyListener {
	
	public static final String USER_INFO_PREFERENCES = "UserInfoPreferences";
	
	/**
	 * Picture button; onTouch hides it for the name and status fields, and back, key, enter,
	 * image-tap and resume handlers show it again.
	 */
	private FloatingActionButton fab;
	private CoordinatorLayout userDetailsParentLayout = null;
	private LinearLayout backNavBtn = null;
	private ImageView pickImage = null;
	private TextView nextBtn =null,titleText=null,mText;
	private CustomEditText userName=null,userStatus=null;
	private RadioButton maleRB,femaleRB;
	private RadioGroup genderRadioGroup;
	private RadioButton selectedRadioBtn=null;
	private Context actContext = null;
	/**
	 * Holds the bare name while a picture is being saved and becomes the full path under the
	 * profile image directory once the save returns; only meaningful after
	 * saveProfileImageToAppPrivateFolder runs.
	 */
	private String fileName;
	/**
	 * Starts empty and is replaced by the stored path in fillProfileData, which may set it to null
	 * when a stored row has no path.
	 */
	private String userProfilePicNameSavedLocally = "";
	private String userProfileThumPicNameSavedLocally = "";
	private final String LOG_TAG = UserDetailsActivity.class.getSimpleName();
	private Toolbar toolbar;
	/**
	 * Set only by onActivityResult when the crop screen returns a photo; it decides whether saving
	 * writes new image files and deletes the previous ones.
	 */
	private boolean isNewProfileImageCaptured = false;

	public UserDetailsActivity(){
		Log.v(LOG_TAG, "Inside UserDetailsActivity()");
		actContext = UserDetailsActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_details);
		initUI();
		// Must follow initUI, because filling writes into the views that initUI looks up.
		fillProfileData();
	}
	
	/**
	 * Reads the row for the current user id from the local database and copies each non-empty
	 * field into the form; with no stored row the form keeps its layout defaults and both
	 * stored-path fields stay empty.
	 */
	private void fillProfileData() {
		String loggedInUserUniqID =	AppUtils.getFlowUserId(AppMain.mContext);
		FlowProfileInfoStruct ret_prof_struct = CallbackHandler.db.getProfileWithUniqueId(loggedInUserUniqID);
		
		if(ret_prof_struct != null){
			
			if(ret_prof_struct.profileName != null && ret_prof_struct.profileName.length() > 0){
				userName.setText(ret_prof_struct.profileName);
				userName.setSelection(ret_prof_struct.profileName.length());
			}
			
			String selectedGender = ret_prof_struct.profileGender;
			if(selectedGender != null && selectedGender.length() > 0){
				// Any other non-empty value, in any case, checks the female button; the stored
				// value is the radio label text written by storeValuesInProfileDbTable.
				if(selectedGender.equalsIgnoreCase("Male")){
					Log.v(LOG_TAG, "gender 1:"+selectedGender);
					maleRB.setChecked(true);
				}else{
					Log.v(LOG_TAG, "gender 2:"+selectedGender);
					femaleRB.setChecked(true);
				}
			}
			
			String statusMessage = ret_prof_struct.statusMsg;
			if(statusMessage != null && statusMessage.length()>0){
				userStatus.setText(statusMessage);
			}
			
			String dobVal = ret_prof_struct.profileDob;
			if(dobVal != null && dobVal.length()>0){
				mText.setText(dobVal);
			}
			
			// These are kept so a save without a new picture reuses these paths, and a save with
			// one deletes these files once the new profile is stored locally.
			userProfilePicNameSavedLocally = ret_prof_struct.localFilePath;
			userProfileThumPicNameSavedLocally = ret_prof_struct.thumbNailFilepath;
			
			if(userProfilePicNameSavedLocally != null && userProfilePicNameSavedLocally.length()>0){

				Log.v(LOG_TAG, "Inside validation for profile pic()");
				Log.v(LOG_TAG, "6===>"+userProfilePicNameSavedLocally);

				File profileImage = new File(userProfilePicNameSavedLocally);

				// A stored path whose file is gone leaves the layout's default picture in place.
				if(profileImage.exists()){
					Log.v(LOG_TAG, ":file exists:");
					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// decodeFile returns null for a file it cannot read, which leaves the image
					// view empty.
					Bitmap decodedImage = BitmapFactory.decodeFile(userProfilePicNameSavedLocally, bmpFactoryOptions);
					pickImage.setImageBitmap(decodedImage);    
				}
			}
		}		
	}
	
	/**
	 * Looks up every view and wires this activity as click, touch and key listener; it must run
	 * before fillProfileData and before any handler here touches a view field.
	 */
	private void initUI() {
		userDetailsParentLayout  = (CoordinatorLayout) findViewById(R.id.user_details_parent_layout);
		userDetailsParentLayout.setOnTouchListener(this);

		toolbar = (Toolbar) findViewById(R.id.app_toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
			// A transparent drawable as icon leaves the icon space blank next to the title.
			getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain.getColorWithCompact(android.R.color.transparent)));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}

		fab = (FloatingActionButton) findViewById(R.id.profile_pic_fab);
		fab.setOnClickListener(this);
		fab.setOnTouchListener(this);

		genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_grp);
		genderRadioGroup.setOnTouchListener(this);

		nextBtn = (TextView ) findViewById(R.id.done_btn);
		nextBtn.setOnClickListener(this);
		nextBtn.setOnTouchListener(this);

		backNavBtn = (LinearLayout) findViewById(R.id.onSelect_nav_layout);
		backNavBtn.setOnClickListener(this);
		backNavBtn.setOnTouchListener(this);

		pickImage = (ImageView) findViewById(R.id.capture_pic);
		pickImage.setOnClickListener(this);
		pickImage.setOnTouchListener(this);

		titleText = (TextView) findViewById(R.id.title_select_contacts);
		titleText.setText(getString(R.string.user_details_heading_str));
		titleText.setOnTouchListener(this);

		mText = (TextView) findViewById(R.id.textView1);
		mText.setOnClickListener(this);
		mText.setOnTouchListener(this);

		maleRB = (RadioButton) findViewById(R.id.m_radio);
		maleRB.setOnClickListener(this);
		maleRB.setOnTouchListener(this);

		femaleRB = (RadioButton) findViewById(R.id.f_radio);
		femaleRB.setOnClickListener(this);
		femaleRB.setOnTouchListener(this);

		userName = (CustomEditText) findViewById(R.id.username_text);
		userName.setOnClickListener(this);
		userName.setOnTouchListener(this);
		// The custom field reports the back key that closes the keyboard, so the button hidden in
		// onTouch reappears.
		userName.setOnBackButtonListener(new CustomEditText.IOnBackButtonListener() {
			
			@Override
			public boolean OnEditTextBackButton() {
				fab.show();
				return true;
			}
		});

		userStatus = (CustomEditText) findViewById(R.id.status_msg_et);
		userStatus.setOnBackButtonListener(new CustomEditText.IOnBackButtonListener() {
			
			@Override
			public boolean OnEditTextBackButton() {
				fab.show();
				return true;
			}
		});
		userStatus.setOnClickListener(this);
		userStatus.setOnTouchListener(this);
		userStatus.setOnKeyListener(this);

		// Shows the user id, which is also sent as phoneNumber when the profile is saved.
		TextView yourPhoneNumberTV = (TextView) UserDetailsActivity.this.findViewById(R.id.phone_tv);
		yourPhoneNumberTV.setText(AppUtils.getFlowUserId(AppMain.mContext));

	}

	public void selectDate(){
		// The picker opens as a dialog fragment; the chosen date comes back through
		// populateSetDate.
		SelectDateFragment mDatePicker = new SelectDateFragment();
		mDatePicker.show(getSupportFragmentManager(),"DatePicker");
	}

	// This method is invoked when user sets a date 
	public void populateSetDate(int year,int month,int day) {
		// Expects a 1-based month, as onDateSet adds one to the picker's 0-based month, so the
		// first day of the first month of year Y shows as 1/1/Y; this M/D/Y text is what gets
		// stored as the date of birth.
		mText.setText(month+"/"+day+"/"+year);
	}
	@Override
	public void onClick(View v) {

		// Dispatches on view id; the radio buttons only hide the keyboard, as the group records
		// the checked choice itself.
		switch (v.getId()) {
		case R.id.profile_pic_fab:
			hideVKB();
			showCropImageScreenWithOptions();
			break;
		case R.id.done_btn:
			Log.d(LOG_TAG, "Inside Done button");
				// The screen closes whether or not the update call succeeded; when it fails the
				// local row stays unchanged and no message is shown.
				storeValuesInProfileDbTable();
				redirectToSettingsPage();
			break;
		case R.id.onSelect_nav_layout:
			finish();
			break;
		case R.id.m_radio:
			hideVKB();
			break;
		case R.id.f_radio:
			hideVKB();
			break;
		case R.id.textView1:
			selectDate();
			break;
		case R.id.capture_pic:
			fab.show();
			break;
		}       
	}
	
	private void redirectToSettingsPage() {
		finish();
	}
	
	/**
	 * Writes whatever pickImage currently shows through AppUtils; the name is the typed user name
	 * plus seconds since the epoch, so name U saved at 1500000000 seconds gives U_1500000000.jpg.
	 */
	private void saveProfileImageToAppPrivateFolder(){
		Log.v(LOG_TAG, "Inside saveProfileImageToAppPrivateFolder()");
		fileName = userName.getText().toString()+"_"+String.valueOf(System.currentTimeMillis()/1000 );
		Log.v(LOG_TAG, "file name:"+fileName);
		
		try {
			AppUtils.saveImageToSDCard(pickImage,fileName+".jpg",AppUtils.getProfileImageDirPath());
            // Only reached when the save did not throw; on FileNotFoundException fileName keeps
            // the bare name without directory or extension.
            fileName = AppUtils.getProfileImageDirPath()+"/"+fileName+".jpg";
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private boolean mandatoryInfoIsProvided() {
	
		if((userName.getText().length() > 0 && 
			genderRadioGroup.getCheckedRadioButtonId() != -1 && 
			userStatus.getText().length() > 0)){
			return true;
		}
		else if(userName.getText().length() == 0 && 
				genderRadioGroup.getCheckedRadioButtonId() == -1 &&
				userStatus.getText().length() == 0){
			Toast.makeText(this, "Username,gender & status are mandatory", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() == 0 && 
				genderRadioGroup.getCheckedRadioButtonId() != -1 &&
				userStatus.getText().length() > 0){
			Toast.makeText(this, "Please fill-in User name", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() > 0 && 
				genderRadioGroup.getCheckedRadioButtonId() == -1 &&
				userStatus.getText().length() > 0){
			Toast.makeText(this, "Please select User gender", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() > 0 && 
				genderRadioGroup.getCheckedRadioButtonId() != -1 &&
				userStatus.getText().length() == 0){
			Toast.makeText(this, "Please fill-in status message", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() == 0 && 
				genderRadioGroup.getCheckedRadioButtonId() == -1 &&
				userStatus.getText().length() > 0){
			Toast.makeText(this, "User name & gender is mandatory", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() == 0 && 
				genderRadioGroup.getCheckedRadioButtonId() != -1 &&
				userStatus.getText().length() == 0){
			Toast.makeText(this, "User name & status is mandatory", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else if(userName.getText().length() > 0 && 
				genderRadioGroup.getCheckedRadioButtonId() == -1 &&
				userStatus.getText().length() == 0){
			Toast.makeText(this, "Gender & status is mandatory", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		else{ return false; }
		
		
	}

	/**
	 * Builds the profile from the form on top of the stored row, or a new one, sends it to
	 * FlowChat, and only on a 0 return writes the local table and removes the previous picture
	 * files.
	 */
	private void storeValuesInProfileDbTable() {
		String loggedInUserUniqID =	AppUtils.getFlowUserId(AppMain.mContext);
		FlowProfileInfoStruct ret_prof_struct = CallbackHandler.db.getProfileWithUniqueId(loggedInUserUniqID);

		boolean isNewEntry = false;
		if(ret_prof_struct == null){
			Log.d(LOG_TAG, "Is New Entry");
			ret_prof_struct = new FlowProfileInfoStruct();
			isNewEntry = true;
		}
		
		// Empty fields are stored as empty strings, never null, so fillProfileData's length checks
		// skip them on the next load.
		if(userName.getText().length() > 0){
			ret_prof_struct.profileName = userName.getText().toString();	
		}else{
			ret_prof_struct.profileName = "";
		}

		if(mText.getText().length() > 0){
			ret_prof_struct.profileDob = mText.getText().toString();	
		}else{
			ret_prof_struct.profileDob = "";
		}

		if(userStatus.getText().length() > 0){
			ret_prof_struct.statusMsg = userStatus.getText().toString();
		}else{
			ret_prof_struct.statusMsg = "";	
		}

		if(genderRadioGroup.getCheckedRadioButtonId() != -1){
			// Gender is saved as the checked button's label text, not its id, so the stored value
			// follows the displayed strings and fillProfileData matches it against Male.
			selectedRadioBtn = (RadioButton) findViewById(genderRadioGroup.getCheckedRadioButtonId());
			ret_prof_struct.profileGender = selectedRadioBtn.getText().toString();
		}else{
			ret_prof_struct.profileGender = "";
		}

		// Null only when a stored row had no path; with no stored row the field is the empty
		// string and the second branch runs instead.
		if(userProfilePicNameSavedLocally == null){
			//No image is stored yet, so only a newly captured image is saved
			if(isNewProfileImageCaptured){
				
				// Both the full image and a thumbnail, named from getTime, are written before
				// FlowChat is called.
				saveProfileImageToAppPrivateFolder();
				ret_prof_struct.localFilePath = fileName;
				ret_prof_struct.thumbNailFilepath = 
						AppUtils.saveImageThumnailInAppPrivateDir(fileName, AppMain.rcsAppMain.getTime()+".jpg"); //generate or save thumbnail pic in private dir
			}
		}else if(userProfilePicNameSavedLocally != null){
			// Old files are deleted only after the local profile table is written. The new name
			// carries a seconds timestamp, so it normally differs from the old path.
			if(isNewProfileImageCaptured){
				
				//save captured image
				saveProfileImageToAppPrivateFolder();
				ret_prof_struct.localFilePath = fileName;
				ret_prof_struct.thumbNailFilepath = 
						AppUtils.saveImageThumnailInAppPrivateDir(fileName, AppMain.rcsAppMain.getTime()+".jpg"); //generate or save thumbnail pic in private dir
			}else{
				// Without a new picture the previous paths are reused; for a user with no stored
				// row these are the empty strings.
				ret_prof_struct.localFilePath = userProfilePicNameSavedLocally;
				ret_prof_struct.thumbNailFilepath = userProfileThumPicNameSavedLocally;
			}
		}

		// The user id is both the key of the local row and the phone number in the outgoing
		// profile.
		ret_prof_struct.uniqueId = loggedInUserUniqID;
		
		ProfileInfo rtmpProfStruct = new ProfileInfo();
		rtmpProfStruct.displayName 		= ret_prof_struct.profileName;
		// Null paths are not copied, leaving those ProfileInfo fields as constructed.
		if(ret_prof_struct.localFilePath != null)
		  rtmpProfStruct.profileImagePath	= ret_prof_struct.localFilePath;
		if(ret_prof_struct.thumbNailFilepath != null)
		  rtmpProfStruct.thumbnailPath 		= ret_prof_struct.thumbNailFilepath;
		rtmpProfStruct.statusMsg 		= ret_prof_struct.statusMsg;
		rtmpProfStruct.dob 				= ret_prof_struct.profileDob;
		rtmpProfStruct.gender 			= ret_prof_struct.profileGender;
		rtmpProfStruct.phoneNumber 		= ret_prof_struct.uniqueId;
		
		// The local profile table is written only when this returns 0. Image files have already
		// been written before this call, whatever it returns; old ones are deleted only after the
		// table is written.
		int retValue = FlowChat.getInstance().updateProfileDetails(rtmpProfStruct);
		Log.d(LOG_TAG, "Ret value of updateProfileDetails:"+retValue);
		// On a non-zero return the new picture files stay on disk while the row and the old files
		// are left as they were.
		if(retValue == 0){
			//save values in flowprofileinfo DB
			if(isNewEntry){
				CallbackHandler.db.addProfileInfo(ret_prof_struct);
			}else{
				CallbackHandler.db.updateProfileInfo(ret_prof_struct);
			}
			// fileName is set only when a picture was saved, so the captured flag is tested first;
			// the path check keeps a same-named new file from being deleted.
			if(isNewProfileImageCaptured && !fileName.equals(userProfilePicNameSavedLocally)){
				//delete existing file in local storage
				deleteAlreadyExistingFileInLocalStorage();
			}
		}
	}
	
	/**
	 * Deletes the previous main and thumbnail files by the paths loaded in fillProfileData; null
	 * or empty paths are skipped and a failed delete is only logged.
	 */
	private void deleteAlreadyExistingFileInLocalStorage() {
		//Handle deletion of main profile image
		String existingMainImageFilePath = userProfilePicNameSavedLocally;
		if(existingMainImageFilePath != null && existingMainImageFilePath.length() > 0){
			File existingMainImageFile = new File(existingMainImageFilePath);
			boolean isDeleted = existingMainImageFile.delete();
			Log.v(LOG_TAG, " isDeletedFilePath::"+existingMainImageFilePath);
			Log.v(LOG_TAG, " isDeleted::"+isDeleted);
		}
		
		//Handle deletion of thumb profile image
		String existingThumbImageFilePath = userProfileThumPicNameSavedLocally;
		if(existingThumbImageFilePath != null && existingThumbImageFilePath.length() > 0){
			File existingThumbImageFile = new File(existingThumbImageFilePath);
			boolean isDeleted = existingThumbImageFile.delete();
			Log.v(LOG_TAG, " isDeletedThumbFilePath::"+existingThumbImageFilePath);
			Log.v(LOG_TAG, " isDeletedThumb::"+isDeleted);
		}
	}

	/**
	 * Uses the focused view's window token; with nothing focused there is nothing to hide and the
	 * call is skipped.
	 */
	public void hideVKB() {
		InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		if(UserDetailsActivity.this.getWindow().getCurrentFocus() != null){
			//hide only if any VKB is open
			imm.hideSoftInputFromWindow(UserDetailsActivity.this.getWindow().getCurrentFocus().getWindowToken(), 0);
		}	
	}

	/**
	 * Writes the current picture as JPEG at quality 50 into the app-private file groupIMG.jpeg and
	 * passes that name to the crop screen under groupImg with request code 200; the crop result
	 * arrives in onActivityResult. If writing fails, the crop screen still starts with whatever
	 * file already exists.
	 */
	private void showCropImageScreenWithOptions() {
		Intent cropInt = new Intent(getApplicationContext(),CropImageActivity.class);
		try
		{
			// MODE_PRIVATE replaces any earlier groupIMG.jpeg rather than appending to it.
			FileOutputStream fos = getApplication().openFileOutput("groupIMG.jpeg", Context.MODE_PRIVATE);
			Bitmap bmp = ((BitmapDrawable) pickImage.getDrawable()).getBitmap();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			fos.write(bos.toByteArray());
			fos.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		cropInt.putExtra("groupImg","groupIMG.jpeg");
		startActivityForResult(cropInt, 200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(LOG_TAG, "Inside onActivityResult");
		if (data!=null && data.hasExtra("photoPath")) {
			isNewProfileImageCaptured = true;		
		
          Log.v(LOG_TAG, "Data is not null");
          String filePath=data.getExtras().getString("photoPath");
          File file = getApplicationContext().getFileStreamPath(filePath);
          // Clearing first makes the view reload even when the same file URI comes back, since
          // ImageView ignores a repeated URI.
          pickImage.setImageDrawable(null);
          pickImage.setImageURI(Uri.fromFile(file));
		}	
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.status_msg_et:
			fab.hide();
			break;
		case R.id.username_text:
			fab.hide();
			break;
		}
		return false;
	}

	/**
	 * The class is static so the system can recreate it; onDateSet reaches populateSetDate
	 * through the hosting activity. The lint check for this fragment shape is suppressed.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Opens on today's date each time, not on the date already shown.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * DatePicker months run 0 to 11, and the callback adds one before passing a month on; the
		 * cast assumes this activity hosts the fragment.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			((UserDetailsActivity) getActivity()).populateSetDate(year, month+1, day);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v(LOG_TAG, "Insie onKeyDown()");
		fab.show();
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();
		Log.v(LOG_TAG, "Insie onBackPressed()");
		fab.show();
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		Log.v(LOG_TAG, "Insie onKey()");
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
				fab.show();
		}

		if (event.getAction() == KeyEvent.ACTION_UP){
			fab.show();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		hideVKB();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateUiWithSelectedThemeColor();
		
		fab.show();
	}
	
	private void updateUiWithSelectedThemeColor() {
		// Stored values 1 to 9 pick a color; any other value, including 0 or a negative, falls to
		// purple.
		int selectedThemeColor = AppUtils.getSelectedThemeColor(this);
		
		switch(selectedThemeColor){  
			case 1 :
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
				break;
			case 2: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
				break;
			case 3: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
				break;
			case 4: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
				break;
			case 5: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
				break;
			case 6: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
				break;
			case 7: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
				break;
			case 8: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
				break;
			case 9: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
				break;					
			default: 
				setThemecolor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
		}
	}
	
	/**
	 * Only the toolbar background takes the color.
	 */
	public void setThemecolor(int colorValue){
		final int color = colorValue;
		new LightingColorFilter(color, color);
		toolbar.setBackgroundColor(color);
	}	
}
