/*
 * Shows one message passed in by intent extras (NUM, MSG, DATE, MSGID) in three text views, and
 * offers an options menu to act on it. Delete asks CallbackHandler.db to remove the message by id
 * and date, raises GlobalData.delete_flag and closes the screen. Reply and forward start
 * MessageCompose prefilled with the sender or the body. A fourth item starts MainTabActivity. The
 * fields filled in onCreate are the state that every menu action later reads.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

public class MessageRead extends Activity 
{
	public static final String LOG_TAG = MessageRead.class.getSimpleName();
	/**
	 * Copied from the launching intent in onCreate and reused by the menu handlers; each stays
	 * null when its extra is absent.
	 */
	String caller = null;
	String message = null;
	String Date = null;
	TextView text_view,date_view;
	TextView to_text_view;
	/**
	 * Falls back to 0 when MSGID is missing, and that 0 is still passed to the delete call.
	 */
	long msg_id = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readmessage);
		
		caller = getIntent().getStringExtra("NUM");	

		message = getIntent().getStringExtra("MSG");
		Date = getIntent().getStringExtra("DATE");
		msg_id = getIntent().getLongExtra("MSGID", 0);
		
		text_view = (TextView) findViewById(R.id.receive_textview);
		// The null checks keep the layout's default text in a view whose extra was not supplied.
		if(message != null) {
			text_view.setText(message);

		}
		to_text_view = (TextView) findViewById(R.id.read_textview);
		if(caller != null)
		{
			to_text_view.setText(caller);
		}

		date_view = (TextView) findViewById(R.id.receive_dateview);
		if(Date != null)
		{
			date_view.setText(Date);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.message_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		case R.id.mdelete:
		{
			// With no database nothing is deleted and the screen stays open. Otherwise delete_flag
			// records the deletion in shared GlobalData state before finish closes this screen.
			if(CallbackHandler.db != null)
			{
					CallbackHandler.db.deleteFromMessageList(msg_id,Date);
					GlobalData.delete_flag = true;
					finish();
			}
			break;
		}
		case R.id.mforward:
		{
			// 1 selects forward, which passes the message body rather than the sender.
			openComposeScreen(1);
		}
		break;
		case R.id.mreply:
		{
			openComposeScreen(0);
		}
		break;
		case R.id.mmactive:
		{
			// Opens the main tab screen unless the AppUtils client check returns true, in which
			// case this item does nothing.
			if(!AppUtils.getIsUsaRelianceClient())
				startActivity(new Intent(getApplicationContext(),MainTabActivity.class));
		}
		break;
		}
		Log.i(LOG_TAG, "***********   In onOptionsItemSelected *******************   "+item.getItemId());
		// Returns true for every item, including IDs not matched above, so each selection is
		// reported as handled.
		return true;
	}
	/**
	 * val 0 (reply) attaches NUM only when caller is non-null. val 1 (forward) always attaches the
	 * bundle, with MSG only if message is non-null. Any other value starts MessageCompose with no
	 * extras.
	 */
	private void openComposeScreen(int val) 
	{
		Intent mComposeIntent = new Intent(MessageRead.this, MessageCompose.class);
		Bundle mBundle = new Bundle();
		if(val == 0) {
			if(caller != null)
			{
				mBundle.putString("NUM", caller);
				mComposeIntent.putExtras(mBundle);
			}
		}
		else if(val == 1)
		{
			if(message != null)
			{
				mBundle.putString("MSG", message);
			}
			mComposeIntent.putExtras(mBundle);
		}
		startActivity(mComposeIntent);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();


	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
