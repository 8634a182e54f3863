/*
 * Opens a screen that only inflates the activity_video_streaming_launch layout, with no further
 * setup or logic.
 */
package com.calmetix.imgtec.apps.im;

import android.app.Activity;
import android.os.Bundle;

import com.calmetix.imgtec.R;

public class VideoStreamingLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming_launch);
    }
}
