/*
 * Holds file-picker settings as public mutable fields: selection mode and type, a root directory
 * defaulting to external storage, a fallback directory and extensions.
 */
package com.calmetix.imgtec.apps.im;

import android.os.Environment;

import java.io.File;

public class DialogProperties {

	public int selection_mode = 1;
	public int selection_type = 0;
	public File root = new File(Environment.getExternalStorageDirectory().getPath());
	public File error_dir = new File("/sdcard");
	public String[] extensions = null;

	public DialogProperties() {

	}
}
