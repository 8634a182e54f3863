/*
 * Gathers logs on a background thread and reports the result in a toast. doInBackground dumps the
 * app log, has the native stack copy its logs when a phone object exists, zips the config folder
 * in the files dir and builds the path to report. onPostExecute runs on the UI thread and shows
 * that path or a failure message.
 */
package com.calmetix.imgtec.apps;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.settings.Compress;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.io.File;

/**
 * Feedback logs: dumps the app log, asks the native stack to copy its logs, zips the config
 * folder that holds them and tells the user where the zip is.
 */
public class CopyLogger extends AsyncTask<Activity, Void, String> {

	private static final String TAG = "CopyLogger";
	private Activity mActivity;

	public CopyLogger(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected String doInBackground(Activity... params) {
		// Any exception in these steps returns null, and onPostExecute then shows the failure
		// string.
		try {
			AppMain.rcsAppMain.getLogCatDetails();
			if (CallbackHandler.phone != null) {
				CallbackHandler.copyLogsToSdCard();
			}
			new Compress().zip(new File(mActivity.getFilesDir(), "config"));
			// The reported folder is the external storage root when it is mounted, and the files
			// dir otherwise.
			File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					? Environment.getExternalStorageDirectory() : mActivity.getFilesDir();
			return new File(dir, AppUtils.getFtpLogFileName()).getAbsolutePath();
		} catch (Exception e) {
			Log.e(TAG, "log copy failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		Toast.makeText(mActivity, path != null ? mActivity.getString(R.string.logs_copied, path)
				: mActivity.getString(R.string.logs_copy_failed), Toast.LENGTH_LONG).show();
	}
}
