/*
 * Help screen with two buttons. One opens the About activity, and the other runs CopyLogger on the
 * shared thread-pool executor, handing it this activity.
 */
package com.calmetix.imgtec.apps.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.About;
import com.calmetix.imgtec.apps.CopyLogger;

public class HelpSettings extends Activity{

	private Button aboutBt;
	private Button feedbackBt;
	/**
	 * Keeps the activity reference for the click listener, where this refers to the listener
	 * object.
	 */
	private Activity sMe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sMe = this;
		setContentView(R.layout.help);
		aboutBt = (Button) findViewById(R.id.about_help_settings_bt);
		aboutBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent aboutFrgIntent = new Intent(getApplicationContext(), About.class);
				startActivity(aboutFrgIntent);
			}
		});
		feedbackBt = (Button) findViewById(R.id.feedback_help_settings_bt);
		feedbackBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thread-pool executor lets this task run alongside other AsyncTasks instead
				// of waiting on the default serial executor.
				new CopyLogger(sMe).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,HelpSettings.this);
			}
		});
	}
  
}
