/*
 * Declares an Activity subclass that adds no fields, methods or overrides.
 */
package com.calmetix.imgtec.apps.ft;

import android.app.Activity;

public class FTRequestPending extends Activity {
}
