/*
 * Shows a cancelable alert about a failed image share and closes once OK is pressed; the
 * MAX_SIZE_REJECT extra selects the over-size message, and without it the aborted message is
 * shown.
 */
package com.calmetix.imgtec.apps.is;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.calmetix.imgtec.R;

public class RejectIS extends Activity{

	public static final String LOG_TAG = "RejectIS";
	
	public boolean maxSizeReject = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// getBooleanExtra already falls back to false; this check only skips the lookup when the
		// intent carries no extras.
		if(intent.getExtras() != null)
		{
			maxSizeReject = intent.getBooleanExtra("MAX_SIZE_REJECT",false);
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		if(maxSizeReject)
			alertDialog.setMessage(getString(R.string.is_rejected_max_size));
		else
			alertDialog.setMessage(getString(R.string.is_aborted));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_cap), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					finish();
					
			}
		});
		alertDialog.show();
	}
	
}
