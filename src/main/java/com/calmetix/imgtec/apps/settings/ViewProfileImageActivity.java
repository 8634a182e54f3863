/*
 * Shows the user's own saved picture through the parent screen by copying one intent extra into
 * the one the parent reads.
 */
package com.calmetix.imgtec.apps.settings;

import android.os.Bundle;

import com.calmetix.imgtec.apps.im.ProfileImageDetailView;

/**
 * The user's own profile picture, full screen: the picture saved at the path in
 * USER_PROFILE_SAVED_LOCALLY, shown as ProfileImageDetailView shows a picture.
 */
public class ViewProfileImageActivity extends ProfileImageDetailView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so the extra is already in place when the parent's
        // onCreate runs.
        getIntent().putExtra("PROFILE_IMAGE", getIntent().getStringExtra("USER_PROFILE_SAVED_LOCALLY"));
        super.onCreate(savedInstanceState);
    }
}
