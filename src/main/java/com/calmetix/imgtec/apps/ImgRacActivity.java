/*
 * Declares an activity with no members of its own, so every behaviour comes from Activity.
 */
package com.calmetix.imgtec.apps;

import android.app.Activity;

public class ImgRacActivity extends Activity {

}
