/*
 * Shows the profile stored for the current flow user id on a collapsing-toolbar screen, and lets
 * the user open the profile editor or a full view of the picture. onCreate only binds views,
 * fonts, colours and click listeners. The data arrives later: onStart calls fetchProfileData,
 * which reads the profile from CallbackHandler.db on a pool thread and fills the views in
 * onPostExecute. loadProfileImage, called from there, decodes the picture file, shows a centred
 * square crop and colours the toolbar scrim from a Palette. onStop cancels a running lookup and
 * drops the task, so each onStart runs a fresh one, and onClick hands the saved picture path to
 * the image viewer.
 */
package com.calmetix.imgtec.apps.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.im.EditUserProfileActivity;
import com.calmetix.imgtec.apps.themes.Utils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.db.FlowProfileInfoStruct;

import java.io.File;

public class ProfileSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private Toolbar toolbar;
    private AppBarLayout mAppBarLayout;
    private FloatingActionButton fab;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView nameTv, phNumtv, emailTv, genderTv, dobTv, statusTv;
    private ImageView unameIV, phoneIV, emailIV, genderIV, dobIV, imageView;
    /**
     * Holds the localFilePath of the last fetched profile; onPostExecute uses it only to decide
     * whether loadProfileImage runs.
     */
    private String filepath;
    private Menu menu;
    private MenuItem  mEditContactMenuItem;
    int mutedColor = R.attr.colorPrimary;
    /**
     * Starts empty and is overwritten with the full picture path by loadProfileImage; onClick
     * passes whatever it holds to ViewProfileImageActivity.
     */
    private String userProfilePicNameSavedLocally = "";
    private String userProfileThumPicNameSavedLocally = "";

    /**
     * Non-null from fetchProfileData until onStop, which resets it so the next fetchProfileData
     * builds a new task instead of reusing a finished one.
     */
    private AsyncTask<Void, Void, FlowProfileInfoStruct> profileDataAsyncTask = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);


        // Kept for the font lookups here and for the intents built later in onClick.
        context = this;

        imageView = (ImageView) findViewById(R.id.backdrop);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setIcon(new ColorDrawable(AppMain.rcsAppMain.getColorWithCompact(android.R.color.transparent)));
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setTitleTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c0));
        }
        // The navigation arrow simply closes the activity, and onPause then applies the return
        // slide.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        fab = (FloatingActionButton) findViewById(R.id.profile_fab);
        // The edit button is tinted with a fixed colour resource, unlike the field icons below,
        // which follow the selected theme.
        fab.setBackgroundTintList(ColorStateList.valueOf(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange)));
        nameTv = (TextView) findViewById(R.id.profile_user_name);
        emailTv = (TextView) findViewById(R.id.profile_user_email);
        genderTv = (TextView) findViewById(R.id.profile_user_gender);
        dobTv = (TextView) findViewById(R.id.profile_user_birthday);
        phNumtv = (TextView) findViewById(R.id.profile_user_phnum);
        // Shows the flow user id itself, the same id that fetchProfileData later uses as the
        // database key, so this field is filled before and regardless of the profile lookup.
        phNumtv.setText(AppUtils.getFlowUserId(AppMain.mContext));
        phNumtv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));

        statusTv = (TextView) findViewById(R.id.profile_user_status);


        // Each text view takes the cached "Regular" typeface from FontCache, so repeated screens
        // do not reload the font file.
        nameTv.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));

        genderTv.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
        phNumtv.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
        dobTv.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
        statusTv.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));

        unameIV = (ImageView) findViewById(R.id.viewProfileUnameIV);
        phoneIV = (ImageView) findViewById(R.id.viewProfilePhoneIV);
        emailIV = (ImageView) findViewById(R.id.viewProfileEmailIV);
        genderIV = (ImageView) findViewById(R.id.viewProfileGenderIV);
        dobIV = (ImageView) findViewById(R.id.viewProfileDobIV);

        int selectedThemeColor = Utils.getSelectedThemeColor(getApplicationContext());
        // The theme colour is both the multiply and the add colour of the filter, which pulls each
        // of the five field icons toward that colour.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(selectedThemeColor, selectedThemeColor);

        unameIV.setColorFilter(lightingColorFilter);
        phoneIV.setColorFilter(lightingColorFilter);
        emailIV.setColorFilter(lightingColorFilter);
        genderIV.setColorFilter(lightingColorFilter);
        dobIV.setColorFilter(lightingColorFilter);

        // The edit button and the header image share one listener; onClick tells them apart by
        // view id.
        fab.setOnClickListener(this);
        imageView.setOnClickListener(this);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            }
        });

    }

    /**
     * Creates the lookup task only when none exists and runs it on THREAD_POOL_EXECUTOR, so it
     * does not queue behind other AsyncTasks on the serial executor. onPostExecute runs on the UI
     * thread and writes every text field, using colour c5_70 for real values and c5_30 with a
     * placeholder label when a value is null or empty or no profile was found.
     */
    private void fetchProfileData() {
        if (profileDataAsyncTask == null) {
            profileDataAsyncTask = new AsyncTask<Void, Void, FlowProfileInfoStruct>() {

                @Override
                protected FlowProfileInfoStruct doInBackground(Void... params) {
                    // Runs on the pool thread; the database may return null, which onPostExecute
                    // handles with placeholders.
                    String flowUserId = AppUtils.getFlowUserId(AppMain.mContext);
                    return CallbackHandler.db.getProfileWithUniqueId(flowUserId);
                }

                @Override
                protected void onPostExecute(final FlowProfileInfoStruct struct) {
                    super.onPostExecute(struct);
                    if (struct != null) {
                        filepath = struct.localFilePath;
                        // A non-null path is enough to try loading; loadProfileImage still skips
                        // empty paths and missing files.
                        if (filepath != null)
                            loadProfileImage(struct);
                        if (struct.profileName != null && struct.profileName.length() > 0) {
                            nameTv.setText(struct.profileName);
                            nameTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));
                            collapsingToolbar.setTitle(struct.profileName);
                        } else {
                            nameTv.setText("Username");
                            nameTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
                            collapsingToolbar.setTitle("");
                        }
                        String gender = struct.profileGender;
                        if (gender != null && gender.length() > 0) {
                            genderTv.setText(gender);
                            genderTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));
                        } else {
                            genderTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
                            genderTv.setText("Gender");
                        }

                        String statusMsg = struct.statusMsg;
                        if (statusMsg != null && statusMsg.length() > 0) {
                            statusTv.setText(statusMsg);
                            statusTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));
                        } else {
                            statusTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
                            statusTv.setText("Status Message");
                        }

                        String dob = struct.profileDob;
                        if (dob != null && dob.length() > 0) {
                            dobTv.setText(dob);
                            dobTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));
                        } else {
                            dobTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
                            dobTv.setText("Date of Birth");
                        }


                    } else {
                        // With no profile record every field shows its placeholder; the toolbar
                        // title and header picture are left unchanged.
                        nameTv.setText("Username");
                        nameTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));

                        genderTv.setText("Gender");
                        genderTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));

                        statusTv.setText("Status Message");
                        statusTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));

                        dobTv.setText("Date of Birth");
                        dobTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));

                    }
                    // The email comes from AppUtils rather than the profile record, so it is
                    // filled in both branches, even when the lookup returned null.
                    String emailID = AppUtils.getFlowEmailId(AppMain.mContext);
                    if (emailID != null && emailID.length() > 0) {
                        emailTv.setText(emailID);
                        emailTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_70));
                    } else {
                        emailTv.setTextColor(AppMain.rcsAppMain.getColorWithCompact(R.color.c5_30));
                        emailTv.setText("Email ID");
                    }
                }
            };
        }
        // An AsyncTask instance can be executed only once, which is why onStop clears the field
        // and a later call builds a new task.
        profileDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything means the activity adds no menu items of its
        // own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records both the full and thumbnail paths, then decodes the full picture as ARGB_8888 only
     * when the path is non-empty and the file exists. A null decode result ends the method with no
     * image shown.
     */
    private void loadProfileImage(FlowProfileInfoStruct profileInfoStruct) {
        userProfilePicNameSavedLocally = profileInfoStruct.localFilePath;
        userProfileThumPicNameSavedLocally = profileInfoStruct.thumbNailFilepath;
        if (userProfilePicNameSavedLocally != null && userProfilePicNameSavedLocally.length() > 0) {
            File imgFile = new File(userProfilePicNameSavedLocally);
            try {
                if (imgFile.exists()) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    final Bitmap myBitmap = BitmapFactory.decodeFile(
                            userProfilePicNameSavedLocally, options);
                    if (myBitmap == null) {
                        return;
                    }
                    Bitmap bitmapImage;
                    // Crop the picture to a centred square
                    if (myBitmap.getWidth() >= myBitmap.getHeight()) {

                        // For a landscape 400x300 picture the side is the height 300 and x starts
                        // at 400/2 - 300/2 = 50, so columns 50 to 349 are kept; a square picture
                        // starts at 0.
                        bitmapImage = Bitmap.createBitmap(
                                myBitmap,
                                myBitmap.getWidth() / 2 - myBitmap.getHeight() / 2,
                                0,
                                myBitmap.getHeight(),
                                myBitmap.getHeight()
                        );

                    } else {

                        // For a portrait 300x400 picture the side is the width 300 and y starts at
                        // 400/2 - 300/2 = 50, keeping rows 50 to 349.
                        bitmapImage = Bitmap.createBitmap(
                                myBitmap,
                                0,
                                myBitmap.getHeight() / 2 - myBitmap.getWidth() / 2,
                                myBitmap.getWidth(),
                                myBitmap.getWidth()
                        );
                    }


                    imageView.setImageBitmap(bitmapImage);
                    // The Palette is built asynchronously from the uncropped bitmap; when a
                    // vibrant swatch exists, its RGB becomes the scrim colour shown once the
                    // toolbar collapses.
                    Palette.from(myBitmap).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            mutedColor = palette.getMutedColor(R.color.primary_500);
                            Palette.Swatch vibrant = palette.getVibrantSwatch();
                            if (vibrant != null) {
                                collapsingToolbar.setContentScrimColor(vibrant.getRgb());
                            }
                        }
                    });
                }

            } catch (IllegalArgumentException e) {
                // createBitmap throws IllegalArgumentException for an invalid region; the
                // exception is only printed, and the header keeps whatever image it had.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_fab:
                // Opening the editor stops this activity, so returning from it passes through
                // onStart again and reloads the profile with any edits.
                startActivity(new Intent(context, EditUserProfileActivity.class));
                overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
                break;
            case R.id.backdrop:
                Intent viewProfileIntent = new Intent(context, ViewProfileImageActivity.class);
                // Before any picture has loaded, the field still holds its empty initial value,
                // which is passed on as is.
                if (userProfilePicNameSavedLocally != null) {
                    viewProfileIntent.putExtra("USER_PROFILE_SAVED_LOCALLY", userProfilePicNameSavedLocally);
                }
                // From Lollipop on, the header image is shared with the viewer through the
                // transition name in R.string.viewProfileImgTransition; older versions fall back
                // to the slide animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            imageView,
                            getString(R.string.viewProfileImgTransition));

                    startActivity(viewProfileIntent, options.toBundle());
                } else {
                    startActivity(viewProfileIntent);
                    overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
                }
                break;

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (profileDataAsyncTask != null) {
            // Only a RUNNING task is cancelled with interruption; a cancelled AsyncTask skips
            // onPostExecute, so the views are not written after the activity has stopped.
            if (profileDataAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                profileDataAsyncTask.cancel(true);
            }
            // Dropping the reference lets the next onStart build a new task, since a task that has
            // run cannot be executed again.
            profileDataAsyncTask = null;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetching on every start keeps the screen current after the user returns from the editor
        // or the image viewer.
        fetchProfileData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Called before super.onPause so the reverse slide pair applies to the transition that
        // takes this screen away.
        overridePendingTransition(R.anim.slide_out_to_right, R.anim.slide_in_from_left);
        super.onPause();
    }
}
