/*
 * Lists saved draft messages (message list type 1 from CallbackHandler.db) and lets the user
 * reopen, delete or clear them. updatelist reloads from the database and rebuilds a
 * DraftSentAdapter; most actions call it afterwards. While this screen exists,
 * GlobalData.draft_flag is true so the adapter draws outbox icons. onDestroy clears the flag, and
 * onStart reloads whenever it finds the flag cleared. A Handler placed in AppUtils.drafthandler
 * lets other code close the screen from outside.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;

import java.util.ArrayList;

public class Drafts extends Activity {

	public static final String LOG_TAG = "Drafts";
	/**
	 * Listview instance for message draft 
	 */ 
	ListView listview;
	/**
	 * Array list to add messages for draft and sent 
	 */
	ArrayList<MessageList> list = null;

	DraftSentAdapter sadapter;

	TextView tview;

	LinearLayout lay;

	/**
	 * Row index captured when the context menu opens and read when its item is chosen.
	 */
	int list_position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.draft);

		listview = (ListView) findViewById(R.id.ListView01);
		listview.setClickable(true);
		// Set before the first load so the adapter draws outbox icons from the start.
		GlobalData.draft_flag = true;
		updatelist(1);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped position indexes list directly because the adapter shows list in the
				// same order.
				MessageList messList = list.get(position);

				openReadForm(messList);
			}
		});

		// Any message closes the screen. A DISCARD_SCREEN message closes it at once, and any other
		// message reloads the list first.
		AppUtils.drafthandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					/* Discard Current Screen */
					finish();
				} else {
					updatelist(1);
					finish();
				}
			}
		};
		registerForContextMenu(listview);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.ListView01) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Resources res = getResources();
			String text = res.getString(R.string.menu_delete);
			// The menu item only carries id 0, so the row index has to be saved here for
			// onContextItemSelected.
			list_position = info.position;
			menu.add(0, 0, 0, text);
		}
	}

	/**
	 * Implementation for Context menu
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// The record is deleted by id and time, and the list is then reloaded so the removed
			// row disappears. Nothing happens when no database is set.
			if (null != CallbackHandler.db) {
				CallbackHandler.db.deleteFromMessageList(
						list.get(list_position).msgId,
						list.get(list_position).time);
				updatelist(1);
			}
			break;

		}
		return true;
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
		Log.i(LOG_TAG, "onstart");
		// The list is reloaded and the flag set again only when draft_flag was cleared since this
		// screen last set it.
		if (false == GlobalData.draft_flag) {
			updatelist(1);
			GlobalData.draft_flag = true;
		}
		super.onStart();

	}

	@Override
	public void onDestroy() {
		// Clearing the flag makes the adapter draw sent-box icons on later screens.
		GlobalData.draft_flag = false;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.inbox_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Item 0 of inbox_menu is disabled when there is nothing loaded.
		if (list == null)
			menu.getItem(0).setEnabled(false);
		else
			menu.getItem(0).setEnabled(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Clears every type-1 record, then reloads so the screen shows the empty state.
		if (item.getItemId() == R.id.mdeleteall) {
			CallbackHandler.db
					.deleteAllFromMessageList(1);
			updatelist(1);
		}
		return true;
	}

 /**
  * Method to get the message for appropreate message selected for edit the message in the Draft screen
  * 
  */
   private void openReadForm(MessageList messList) {
		
		
		Intent intent = new Intent(this, MessageCompose.class);

		Bundle bundle = new Bundle();

		// Null fields are simply left out of the bundle; ID is always sent, and TIME, SUB and PATH
		// travel along so MessageCompose can restore the draft.
		if (messList.msg != null)
			bundle.putString("MSG", messList.msg);
		if (messList.caller != null)
			bundle.putString("NUM", messList.caller);
		if (messList.pathlist != null)
			bundle.putString("PATH", messList.pathlist);
		if (messList.sub != null)
			bundle.putString("SUB", messList.sub);
		if (messList.time != null)
			bundle.putString("TIME", messList.time);
		bundle.putLong("ID", messList.msgId);

		intent.putExtras(bundle);
		
        startActivity(intent);
		  
	}
	   /**
	    * Method to Update the message list
	    * @param type
	    */
	public void updatelist(int type) {

		// When no database is set, list keeps whatever it held before.
		if (null != CallbackHandler.db)
			list = CallbackHandler.db.getMessageList(type);
		// A null result adds a centered "No messages" hint view to the listview1 layout; the
		// adapter below is still set and reports zero rows.
		if (list == null) {
			Log.i(LOG_TAG, "draft list is null");
			lay = (LinearLayout) findViewById(R.id.listview1);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);

			tview = new TextView(this);
			tview.setLayoutParams(new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			tview.setGravity(Gravity.CENTER);
			tview.setTextColor(0x2B2B2B);
			tview.setTextSize(16);
			tview.setHint("No messages");
			tview.setLayoutParams(params);

			lay.addView(tview);

		}

		// A new adapter is built on each call instead of notifying the old one, since list may now
		// be a different object.
		sadapter = new DraftSentAdapter(this, list);
		Log.i(LOG_TAG, "update list");
		listview.setAdapter(sadapter);

	}

}
