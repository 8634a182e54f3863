/*
 * Lets the signed-in user view and edit their own profile: name, status, email, birthday, gender
 * and picture. onCreate looks up the views and starts a background load of the profile record,
 * keyed by the user id. That load fills the fields and, through loadProfileImage, remembers the
 * existing image and thumbnail paths. Tapping the picture goes through a runtime permission check
 * to CropImageActivity, whose result replaces the shown image and marks it as new. The done action
 * builds a profile record from the form, saves a new image and thumbnail when one was picked, and
 * sends the details to the chat service. The local database is written only when that call returns
 * 0, and the screen then closes unless the email is empty.
 */
package com.calmetix.imgtec.apps.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.animation.CustomEditTextProfile;
import com.calmetix.imgtec.apps.animation.DrawableClickListener;
import com.calmetix.imgtec.apps.contacts.CropImageActivity;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.ProfileInfo;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;
import com.imgtec.flow.Provisioning;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * State is split between view references looked up in initUi and a few fields that carry the
 * loaded image paths and the new-image flag from the load step and the crop result into the save
 * step.
 */
public class EditUserProfileActivity extends AppCompatActivity {
    private static final String TAG = EditUserProfileActivity.class.getSimpleName();

    /**
     * Set to the activity itself in onCreate; the picture click handler casts it back to Activity
     * for the permission check.
     */
    private Context mContext;

    private Toolbar toolbar;
    private LinearLayout toolbar_navIcon;
    private LinearLayout toolbar_doneIcon;
    private TextView editProfileTitle;


    private ImageView profileImage;
    private ImageView editProfileImage;

    private EditText editNameEt;
    private EditText editStatusEt;
    private EditText editEmailEt;
    private CustomEditTextProfile editBirthdayEt;
    private EditText editProfileEt;

    private Spinner spinner;

    /**
     * Shows the signed-in user id, set once in initUi.
     */
    private TextView toolbar_phNumTv;

    /**
     * Receives the record's localFilePath when the background load finishes; loadProfileImage is
     * reached only when it is non-null.
     */
    private String filepath;

    /**
     * Starts as an empty string and is replaced only in loadProfileImage, with the stored image
     * path; the save step uses it to decide whether to reuse or delete the old files.
     */
    private String userProfilePicNameSavedLocally = "";
    /**
     * Thumbnail counterpart of the field above, copied from the record's thumbNailFilepath in
     * loadProfileImage and reused on save when no new image was picked.
     */
    private String userProfileThumPicNameSavedLocally = "";

    private ImageView unameIV;
    private ImageView statusIV;
    private ImageView emailIV;
    private ImageView genderIV;
    private ImageView dobIV;

    /**
     * Output of saveProfileImageToAppPrivateFolder: the full path of the saved JPEG on success, or
     * only the base name when saving threw FileNotFoundException.
     */
    private String fileName;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        mContext = this;

        // initUi must run first, because the background load writes into the views it looks up.
        initUi();
        fillProfileData();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled, with interruption; AsyncTask then skips
        // onPostExecute, so the fields of a destroyed screen are not filled.
        if (profileDataAsyncTask != null) {
            if (profileDataAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                profileDataAsyncTask.cancel(true);
            }

            profileDataAsyncTask = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Loads the stored profile off the main thread; fillProfileData creates and starts it, and
     * onDestroy cancels it.
     */
    private AsyncTask<Void, Void, FlowProfileInfoStruct> profileDataAsyncTask = null;

    /**
     * Set true only in onActivityResult when the crop screen returns a photo path, and nothing in
     * this class sets it back, so once a picture has been picked every save writes a new image
     * file.
     */
    private boolean isNewProfileImageCaptured = false;

    private void initUi() {
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        toolbar_navIcon = (LinearLayout) findViewById(R.id.nav_layout);
        toolbar_phNumTv = (TextView) findViewById(R.id.toolbar_edit_profile_phnumtv);
        // The toolbar subtitle shows the same user id that keys the profile record.
        toolbar_phNumTv.setText(AppUtils.getFlowUserId(AppMain.mContext));
        toolbar_doneIcon = (LinearLayout) findViewById(R.id.edit_profile_done_LL);
        toolbar_navIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without saving anything.
                finish();
            }
        });
        toolbar_doneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is saved synchronously on the main thread, including the chat
                // service call, before the email is checked; with an empty email the data is still
                // written and the screen only stays open showing the error.
                storeValuesInProfileDbTable();

                if (editEmailEt.getText().length() == 0) {
                    editEmailEt.setError(getResources().getString(R.string.profile_email_validation));
                } else {
                    redirectToSettingsPage();
                }
            }
        });

        editProfileTitle = (TextView) findViewById(R.id.toolbar_edit_profile_title);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        editProfileImage = (ImageView) findViewById(R.id.profile_edit_image);
        editNameEt = (EditText) findViewById(R.id.profile_edit_username);
        editStatusEt = (EditText) findViewById(R.id.profile_edit_status);
        editEmailEt = (EditText) findViewById(R.id.profile_edit_email);
        // editProfileEt and editBirthdayEt are looked up by the same id, so both names refer to
        // one view.
        editProfileEt = (EditText) findViewById(R.id.profile_edit_birthday);
        editBirthdayEt = (CustomEditTextProfile) findViewById(R.id.profile_edit_birthday);
        spinner = (Spinner) findViewById(R.id.profile_gender_select);


        // Each text view and field gets the Regular face from FontCache, the birthday view twice
        // through its two references.
        editProfileTitle.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        toolbar_phNumTv.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        editNameEt.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        editStatusEt.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        editProfileEt.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        editEmailEt.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));
        editBirthdayEt.setTypeface(FontCache.getFont(this, FontCache.setFont("Regular")));

        editProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext holds this activity, so the cast yields the activity itself.
                Activity activity = (Activity)mContext;


             // Request code 48 is the one onRequestPermissionsResult handles; when the check
             // returns true the click ends here, and the crop screen opens only on the false path
             // or later from the permission result.
             boolean isPermissionGranted = AppMain.rcsAppMain.checkRuntimePermission(activity, 48, true);
            if (isPermissionGranted) {
                return;
            }
                hideVKB();
                showCropImageScreenWithOptions();
            }
        });

        // Only a tap on the right-hand drawable of the birthday field opens the date picker; taps
        // at other positions are ignored.
        editBirthdayEt.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        selectDate();
                        break;

                    default:
                        break;
                }

            }

        });

        // Both overrides set the same Regular font on each row view, for the closed spinner and
        // for its drop-down list.
        ArrayAdapter adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.gender_array)) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setTypeface(FontCache.getFont(getContext(), FontCache.setFont("Regular")));
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setTypeface(FontCache.getFont(getContext(), FontCache.setFont("Regular")));
                return view;
            }
        };
        spinner.setAdapter(adapter);

        // Icons //
        unameIV = (ImageView) findViewById(R.id.editProfileUnameIV);
        statusIV = (ImageView) findViewById(R.id.editProfileStatusIV);
        emailIV = (ImageView) findViewById(R.id.editProfileEmailIV);
        genderIV = (ImageView) findViewById(R.id.editProfileGenderIV);
        dobIV = (ImageView) findViewById(R.id.editProfileDobIV);

        // LightingColorFilter multiplies each colour channel by the theme colour and then adds it,
        // clamping at 255, so the five field icons are pushed toward the theme colour.
        int zColor = Utils.getSelectedThemeColor(getApplicationContext());
        LightingColorFilter filter = new LightingColorFilter(zColor, zColor);
        unameIV.setColorFilter(filter);
        statusIV.setColorFilter(filter);
        emailIV.setColorFilter(filter);
        genderIV.setColorFilter(filter);
        dobIV.setColorFilter(filter);
    }

    /**
     * Date picker dialog for the birthday field; it writes the chosen date back through the
     * activity that hosts it.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on the birthday already in the field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Show the chosen date in the birthday field
            if (getActivity() != null) {
                // The cast assumes the fragment is shown only by this activity, as selectDate
                // does.
                EditUserProfileActivity euPb = (EditUserProfileActivity) getActivity();
                // DatePicker months are zero-based, so 1 is added: index 0 reaches populateSetDate
                // as 1 and is written as the first part of month/day/year.
                euPb.populateSetDate(year, month + 1, day);
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 48: {
                // The crop screen opens only when the first two requested permissions are both
                // granted; any denial leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    hideVKB();
                    showCropImageScreenWithOptions();
                    // After the crop screen is opened, the same code 48 is passed to
                    // AppUtils.setPermissionState.
                    AppUtils.setPermissionState(48);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on each resume, so a theme chosen elsewhere while this screen was in the
        // background shows when it returns.
        updateUiWithSelectedThemeColor();
    }

    private void updateUiWithSelectedThemeColor() {
        // Theme codes 1 to 9 pick a named colour; any other code, including 0, falls back to
        // purple.
        switch (AppUtils.getSelectedThemeColor(this)) {
            case 1:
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
                break;
        }
    }

    public void setThemecolor(int themecolor) {
        // Only the toolbar background follows this colour; the field icons get their tint once, in
        // initUi.
        toolbar.setBackgroundColor(themecolor);
    }

    private void redirectToSettingsPage() {
        // No settings screen is started here; finishing returns to whichever screen opened this
        // one.
        finish();
    }



    public void hideVKB() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token from a view, so nothing is done when no
        // view has focus.
        if (getWindow().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Hands the picture currently shown to the crop screen through a file rather than the intent:
     * it is written as JPEG at quality 50 to the app-private file groupIMG.jpeg, and only that
     * file name travels as the groupImg extra.
     */
    private void showCropImageScreenWithOptions() {
        Intent intent = new Intent(getApplicationContext(),
                CropImageActivity.class);
        try {
            // MODE_PRIVATE replaces any earlier groupIMG.jpeg, so each call starts from the
            // current picture.
            FileOutputStream out = getApplication().openFileOutput(
                    "groupIMG" + ".jpeg", Context.MODE_PRIVATE);
            BitmapDrawable bitmapDrawable = (BitmapDrawable) profileImage
                    .getDrawable();
            Bitmap bitmap = null;
            // With no drawable the file is still opened and closed, which leaves it empty.
            if (bitmapDrawable != null) {
                bitmap = bitmapDrawable.getBitmap();

                try {
                    ByteArrayOutputStream fos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    out.write(fos.toByteArray());
                } catch (NullPointerException e) {
                    e.printStackTrace();

                }

            }
            // If an IOException is thrown, it is printed and the crop screen is still started with
            // the same file name.
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra("groupImg", "groupIMG" + ".jpeg");
        // Request code 200 is set here, but onActivityResult checks neither codes nor result; any
        // result with a photoPath extra is taken as the new picture.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra("photoPath")) {
            isNewProfileImageCaptured = true;
            Bundle extras = data.getExtras();
            String toDecodePath = extras.getString("photoPath");
            // photoPath is a bare name, resolved inside the app's files directory by
            // getFileStreamPath.
            File imagefile = getApplicationContext().getFileStreamPath(toDecodePath);
            // Clearing the drawable first drops the URI the ImageView remembers, so a crop written
            // to the same path as last time is decoded again instead of being skipped.
            profileImage.setImageDrawable(null);
            profileImage.setImageURI(Uri.fromFile(imagefile));
        }

    }

    private void selectDate() {
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    private void populateSetDate(int year, int month, int day) {
        // No zero padding is added, so single-digit months and days stay one character in the
        // month/day/year text.
        editBirthdayEt.setText(month + "/" + day + "/" + year);
    }

    /**
     * Builds the load task once and runs it on the shared thread pool so the database read does
     * not block the UI; the task fills the views in onPostExecute, on the main thread.
     */
    private void fillProfileData() {
        if (profileDataAsyncTask == null) {
            // this will run only when activity is opened for the first time. It will set all the fields with corresponding values from database.
            profileDataAsyncTask = new AsyncTask<Void, Void, FlowProfileInfoStruct>() {

                @Override
                protected FlowProfileInfoStruct doInBackground(Void... params) {
                    String userId = AppUtils.getFlowUserId(AppMain.mContext);
                    // The record is keyed by the user id shown in the toolbar; null means no
                    // profile has been saved for this user yet.
                    return CallbackHandler.db.getProfileWithUniqueId(userId);
                }

                @Override
                protected void onPostExecute(FlowProfileInfoStruct flowProfileInfoStruct) {
                    super.onPostExecute(flowProfileInfoStruct);
                    // With no record, each field keeps its layout default, including email, which
                    // is read only inside this block.
                    if (flowProfileInfoStruct != null) {
                        filepath = flowProfileInfoStruct.localFilePath;
                        if (filepath != null) {
                            // loadProfileImage also records the existing image and thumbnail
                            // paths, which the save step reuses or deletes.
                            loadProfileImage(flowProfileInfoStruct);
                        }

                        if (flowProfileInfoStruct.profileName != null && flowProfileInfoStruct.profileName.length()>0) {
                            editNameEt.setText(flowProfileInfoStruct.profileName);
                            // Moves the cursor to the end of the loaded name.
                            editNameEt.setSelection(flowProfileInfoStruct.profileName.length());
                        }

                        String profileGenderStr = flowProfileInfoStruct.profileGender;
                        if(profileGenderStr!=null && profileGenderStr.length()>0){
                            // Matching ignores case, so "male" or "MALE" selects position 1 of the
                            // gender array; any other non-empty value selects position 0, and an
                            // empty value leaves the spinner's default.
                            if(profileGenderStr.equalsIgnoreCase("Male")){
                                spinner.setSelection(1);
                            }else{
                                spinner.setSelection(0);
                            }
                        }

                        if (flowProfileInfoStruct.statusMsg != null && flowProfileInfoStruct.statusMsg.length() > 0)
                            editStatusEt.setText(flowProfileInfoStruct.statusMsg);

                        if(flowProfileInfoStruct.profileDob!=null && flowProfileInfoStruct.profileDob.length()>0){
                            editBirthdayEt.setText(flowProfileInfoStruct.profileDob);
                        }

                        // Email comes from AppUtils storage rather than from the profile record,
                        // because the save step stores it there and not in the record.
                        String emailId = AppUtils.getFlowEmailId(AppMain.mContext);
                        if(emailId!=null && emailId.length()>0){
                            editEmailEt.setText(emailId);
                        }
                    }
                }
            };
        }
        // An AsyncTask can execute only once, so this depends on fillProfileData being called once
        // per task instance, as onCreate does.
        profileDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the profile record from the form and pushes it to the chat service, writing the local
     * database only on success. It runs on the calling thread and re-reads the record instead of
     * reusing the one loaded at start, so fields not assigned here keep their stored values.
     */
    private void storeValuesInProfileDbTable() {
        String userId = AppUtils.getFlowUserId(AppMain.mContext);
        FlowProfileInfoStruct flowProfileInfoStruct = CallbackHandler.db.getProfileWithUniqueId(userId);
        // Chooses addProfileInfo over updateProfileInfo later on, since no row exists yet for this
        // user.
        boolean databaseOperationRequiredForAdding = false;
        if (flowProfileInfoStruct == null) {
            flowProfileInfoStruct = new FlowProfileInfoStruct();
            databaseOperationRequiredForAdding = true;
        }

        // Empty fields are stored as empty strings, not null, so clearing a field clears it in the
        // record too.
        if (editNameEt.getText().length() > 0) {
            flowProfileInfoStruct.profileName = editNameEt.getText().toString();
        } else {
            flowProfileInfoStruct.profileName = "";
        }

        if (editBirthdayEt.getText().length() > 0) {
            flowProfileInfoStruct.profileDob = editBirthdayEt.getText().toString();
        } else {
            flowProfileInfoStruct.profileDob = "";
        }

        if (editStatusEt.getText().length() > 0) {
            flowProfileInfoStruct.statusMsg = editStatusEt.getText().toString();
        } else {
            flowProfileInfoStruct.statusMsg = "";
        }

        // Email and display name go to AppUtils storage, not into the profile record, and only
        // when an email was entered; an empty email skips this and keeps the stored one.
        if (editEmailEt.getText().length() > 0) {
            AppUtils.setFlowEmailId(AppMain.mContext, editEmailEt.getText().toString());
            AppUtils.setFlowDisplayName(AppMain.mContext,flowProfileInfoStruct.profileName);
            // The provisioning update runs on its own thread and its result is only logged, so it
            // neither blocks nor changes the outcome of the profile save below.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    String email = AppUtils.getFlowEmailId(AppMain.mContext);
                    String displayName = AppUtils.getFlowFirstName(AppMain.mContext);
                    int retVal = Provisioning.getInstance().updateEmailAndDisplayName(email, displayName);
                    Log.d(TAG, "retVal of updateEmailAndDisplayName:" + retVal);
                }
            }.start();
        }

        // The text of the selected spinner entry is stored as the gender; the load step maps it
        // back by comparing with "Male".
        if (spinner.getSelectedItem() != null) {
            flowProfileInfoStruct.profileGender = spinner.getSelectedItem().toString();
        } else {
            flowProfileInfoStruct.profileGender = "";
        }

        if (userProfilePicNameSavedLocally == null) {
            if (isNewProfileImageCaptured) {
                // saveProfileImageToAppPrivateFolder writes the shown picture and sets fileName,
                // which becomes the stored image path; the thumbnail is made from that file under
                // a name built from AppMain.rcsAppMain.getTime() plus .jpg.
                saveProfileImageToAppPrivateFolder();
                flowProfileInfoStruct.localFilePath = fileName;
                String timestamp = String.valueOf(AppMain.rcsAppMain.getTime());
                flowProfileInfoStruct.thumbNailFilepath = AppUtils.saveImageThumnailInAppPrivateDir(fileName, timestamp + ".jpg");
            } // user image has not been set by user earlier nor current user has selected from gallery or camera. Hence no image file needs to be saved.
        } else if (userProfilePicNameSavedLocally != null) {
            // A new image replaces the old files. The old files are deleted only after the update
            // succeeds, and only when the new name differs: the name has one-second resolution,
            // so saving twice with the same name in the same second yields the same path.
            if (isNewProfileImageCaptured) {
                // new image should be saved in the app private folder for access later
                saveProfileImageToAppPrivateFolder();
                flowProfileInfoStruct.localFilePath = fileName;
                String timestamp = String.valueOf(AppMain.rcsAppMain.getTime());
                flowProfileInfoStruct.thumbNailFilepath = AppUtils.saveImageThumnailInAppPrivateDir(fileName, timestamp + ".jpg");
            } else { // new image has not been taken by the user. Hence user has not selected for updation of thumbnail nor profile pic.
                // Keeps the paths read by loadProfileImage; when no image was loaded, these are
                // the initial empty strings.
                flowProfileInfoStruct.localFilePath = userProfilePicNameSavedLocally;
                flowProfileInfoStruct.thumbNailFilepath = userProfileThumPicNameSavedLocally;
            }
        }

        // Sets the record key to the current user, which a newly created record needs.
        flowProfileInfoStruct.uniqueId = userId;

        boolean mSuccess = false;
        final ProfileInfo pInfo = new ProfileInfo();
        pInfo.displayName = flowProfileInfoStruct.profileName;
        // Paths are copied only when set, so a null path leaves ProfileInfo's own default in
        // place.
        if (flowProfileInfoStruct.localFilePath != null)
            pInfo.profileImagePath = flowProfileInfoStruct.localFilePath;
        if (flowProfileInfoStruct.thumbNailFilepath != null)
            pInfo.thumbnailPath = flowProfileInfoStruct.thumbNailFilepath;
        pInfo.statusMsg = flowProfileInfoStruct.statusMsg;
        pInfo.dob = flowProfileInfoStruct.profileDob;
        pInfo.gender = flowProfileInfoStruct.profileGender;
        // The user id is sent as the phone number.
        pInfo.phoneNumber = flowProfileInfoStruct.uniqueId;

        // The local record is written only when this returns 0. On any other value, the new
        // image files above have already been saved, but the database keeps its previous paths
        // and the old files are kept.
        int retVal = FlowChat.getInstance().updateProfileDetails(pInfo);
        if (retVal == 0) {
            // Update the database if we have successfully updated the server.
            mSuccess = true;
        }

        if (mSuccess) {
            if (databaseOperationRequiredForAdding) {
                CallbackHandler.db.addProfileInfo(flowProfileInfoStruct);
            } else {
                CallbackHandler.db.updateProfileInfo(flowProfileInfoStruct);
            }
            // old image is deleted from private directory once the new paths are stored.
            if (isNewProfileImageCaptured && userProfilePicNameSavedLocally != null
                    && !userProfilePicNameSavedLocally.equals(flowProfileInfoStruct.localFilePath)) {
                deleteAlreadyExistingFileInLocalStorage();
            }
        }
    }

    /**
     * Deletes the old image and thumbnail recorded at load; empty or null paths are skipped, and
     * the result of delete is not checked, so a file that is already gone is ignored.
     */
    private void deleteAlreadyExistingFileInLocalStorage() {
        if (userProfilePicNameSavedLocally != null && userProfilePicNameSavedLocally.length() > 0) {
            File fileToBeDeleted = new File(userProfilePicNameSavedLocally);
            fileToBeDeleted.delete();
        }
        if (userProfileThumPicNameSavedLocally != null && userProfileThumPicNameSavedLocally.length() > 0) {
            File fileToBeDeleted = new File(userProfileThumPicNameSavedLocally);
            fileToBeDeleted.delete();
        }
    }

    private void saveProfileImageToAppPrivateFolder() {
        // The name is the current name text, an underscore and the Unix time in whole seconds:
        // name Ann at 1234567 ms gives Ann_1234 and then <dir>/Ann_1234.jpg, while an empty name
        // gives _1234.
        fileName = editNameEt.getText().toString() + "_" + String.valueOf(System.currentTimeMillis() / 1000);
        try {
            AppUtils.saveImageToSDCard(profileImage, fileName + ".jpg", AppUtils.getProfileImageDirPath());
            // fileName gains the directory and extension only after saving succeeds; on
            // FileNotFoundException it stays the bare base name.
            fileName = AppUtils.getProfileImageDirPath() + "/" + fileName + ".jpg";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background form of storeValuesInProfileDbTable: onPreExecute copies the form on the main
     * thread, where views may be read, and doInBackground does the database and network work.
     */
    private class UploadProfileImageAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Snapshots of the form taken in onPreExecute; they are not null afterwards, because empty
         * fields become empty strings.
         */
        private String profileName = null;
        private String profileDob = null;
        private String statusMsg = null;
        private String emailId = null;
        private String profileGender = null;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (editNameEt.getText().length() > 0) {
                profileName = editNameEt.getText().toString();
            } else {
                profileName = "";
            }

            if (editBirthdayEt.getText().length() > 0) {
                profileDob = editBirthdayEt.getText().toString();
            } else {
                profileDob = "";
            }

            if (editStatusEt.getText().length() > 0) {
                statusMsg = editStatusEt.getText().toString();
            } else {
                statusMsg = "";
            }

            if (editEmailEt.getText().length() > 0) {
                emailId = editEmailEt.getText().toString();
            } else {
                emailId = "";
            }

            if (spinner.getSelectedItem() != null) {
                profileGender = spinner.getSelectedItem().toString();
            } else {
                profileGender = "";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            String userId = AppUtils.getFlowUserId(AppMain.mContext);
            FlowProfileInfoStruct flowProfileInfoStruct = CallbackHandler.db.getProfileWithUniqueId(userId);
            boolean databaseOperationRequiredForAdding = false;
            if (flowProfileInfoStruct == null) {
                flowProfileInfoStruct = new FlowProfileInfoStruct();
                databaseOperationRequiredForAdding = true;
            }

            flowProfileInfoStruct.profileName = profileName;
            flowProfileInfoStruct.profileDob = profileDob;
            flowProfileInfoStruct.statusMsg = statusMsg;
            // Unlike the main save, the provisioning call runs inline on this worker thread,
            // before the profile update.
            if (emailId.length() > 0) {
                AppUtils.setFlowEmailId(AppMain.mContext, emailId);
                AppUtils.setFlowDisplayName(AppMain.mContext,flowProfileInfoStruct.profileName);
                String email = AppUtils.getFlowEmailId(AppMain.mContext);
                String displayName = AppUtils.getFlowFirstName(AppMain.mContext);
                int retVal = Provisioning.getInstance().updateEmailAndDisplayName(email, displayName);
                Log.d(TAG, "retVal of updateEmailAndDisplayName:" + retVal);
            }
            flowProfileInfoStruct.profileGender = profileGender;

            if (userProfilePicNameSavedLocally == null) {
                if (isNewProfileImageCaptured) {
                    saveProfileImageToAppPrivateFolder();
                    flowProfileInfoStruct.localFilePath = fileName;
                    long time = System.nanoTime();
                    String timestamp = Long.toString(time);
                    String timeValue =String.valueOf(AppMain.rcsAppMain.getTime());
                    flowProfileInfoStruct.thumbNailFilepath = AppUtils.saveImageThumnailInAppPrivateDir(fileName, timeValue + ".jpg");
                } // user image has not been set by user earlier nor current user has selected from gallery or camera. Hence no image file needs to be saved.
            } else if (userProfilePicNameSavedLocally != null) {
                if (isNewProfileImageCaptured) {
                    // old image will be deleted in this case from private directory.
                    deleteAlreadyExistingFileInLocalStorage();

                    // new image should be saved in the app private folder for access later
                    saveProfileImageToAppPrivateFolder();
                    flowProfileInfoStruct.localFilePath = fileName;
                    long time = System.nanoTime();
                    String timestamp = Long.toString(time);
                    flowProfileInfoStruct.thumbNailFilepath = AppUtils.saveImageThumnailInAppPrivateDir(fileName, String.valueOf(AppMain.rcsAppMain.getTime()) + ".jpg");
                } else { // new image has not been taken by the user. Hence user has not selected for updation of thumbnail nor profile pic.
                    flowProfileInfoStruct.localFilePath = userProfilePicNameSavedLocally;
                    flowProfileInfoStruct.thumbNailFilepath = userProfileThumPicNameSavedLocally;
                }
            }

            flowProfileInfoStruct.uniqueId = userId;

            boolean mSuccess = false;
            final ProfileInfo pInfo = new ProfileInfo();
            pInfo.displayName = flowProfileInfoStruct.profileName;
            if (flowProfileInfoStruct.localFilePath != null)
                pInfo.profileImagePath = flowProfileInfoStruct.localFilePath;
            if (flowProfileInfoStruct.thumbNailFilepath != null)
                pInfo.thumbnailPath = flowProfileInfoStruct.thumbNailFilepath;
            pInfo.statusMsg = flowProfileInfoStruct.statusMsg;
            pInfo.dob = flowProfileInfoStruct.profileDob;
            pInfo.gender = flowProfileInfoStruct.profileGender;
            pInfo.phoneNumber = flowProfileInfoStruct.uniqueId;

            // Same rule as the main save: only a return value of 0 writes the record.
            int retVal = FlowChat.getInstance().updateProfileDetails(pInfo);
            if (retVal == 0) {
                // Update the database if we have successfully updated the server.
                mSuccess = true;
            }

            if (mSuccess) {
                if (databaseOperationRequiredForAdding) {
                    CallbackHandler.db.addProfileInfo(flowProfileInfoStruct);
                } else {
                    CallbackHandler.db.updateProfileInfo(flowProfileInfoStruct);
                }
            }
            return null;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates this screen's menu; returning true shows it.
        getMenuInflater().inflate(R.menu.menu_edit_user_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no other action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Sets the slide animations for the transition away from this screen, before super.onPause
        // runs.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }

    /**
     * Records the stored image and thumbnail paths even when the file is missing, then shows the
     * image only if the path is non-empty and the file exists; otherwise the layout's picture
     * stays.
     */
    private void loadProfileImage(FlowProfileInfoStruct flowProfileInfoStruct) {
        userProfilePicNameSavedLocally = flowProfileInfoStruct.localFilePath;
        userProfileThumPicNameSavedLocally = flowProfileInfoStruct.thumbNailFilepath;

        if (userProfilePicNameSavedLocally != null && userProfilePicNameSavedLocally.length() > 0) {
            if (new File(userProfilePicNameSavedLocally).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 keeps full colour and alpha at four bytes per pixel, and the file is
                // decoded at full size.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null for a file it cannot decode, and that null clears the
                // ImageView.
                Bitmap bitmap = BitmapFactory.decodeFile(userProfilePicNameSavedLocally, options);
                profileImage.setImageBitmap(bitmap);
            }
        }
    }

}
