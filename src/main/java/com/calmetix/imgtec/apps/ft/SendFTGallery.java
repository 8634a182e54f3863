/*
 * Declares an activity subclass that adds no fields, methods or behavior.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;

public class SendFTGallery  extends Activity
{
}
