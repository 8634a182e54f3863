/*
 * Shows received messages (message list type 0 from CallbackHandler.db) newest-first and routes a
 * tap by message type. SMS opens MessageRead; other types first turn the stored path string into
 * MmsComposeList entries in the static mlist and then open ReceivedList. Opening an unread message
 * marks it read and reloads. GlobalData.list_flag and GlobalData.delete_flag, checked in onStart,
 * make the screen reset mlist, and delete_flag also reloads. A context menu leads to compose or
 * delete, and the options menu clears the whole inbox. AppUtils.inboxhandler lets other code close
 * the screen.
 */
package com.calmetix.imgtec.apps.messaging;

import android.app.Activity;
import android.content.Intent;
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
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

public class Inbox extends Activity {

	/**
	 * Arraylist for list of inbox messages
	 */
	ArrayList<MessageList> list = null;

	public static final String LOG_TAG = "Inbox";

	/**
	 * Tex view 
	 */
	TextView tview;

	/**
	 * Linear Layout instence
	 */
	LinearLayout lay;

	/**
	 * Stores the message position
	 */
	int list_position = 0;

	/**
	 * Adapter Instence for Inbox listview
	 */
	InboxAdapter adapter;

	/**
	 * Listvie instence for displaying Inbox messages
	 */
	ListView listview;

	/**
	 * Attachments of the opened MMS message
	 */
	
	public static ArrayList<MmsComposeList> mlist;

	boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(LOG_TAG, "on create");

		setContentView(R.layout.inbox);

		// mlist is static so the attachment screens can read the attachments gathered by
		// showMMSList.
		mlist = new ArrayList<MmsComposeList>();

		listview = (ListView) findViewById(R.id.ListView01);
		// Loads the list before the click listener is set; the listener reads list at tap time, so
		// later reloads are picked up.
		updatelist(0);

		listview.setClickable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MessageList message = list.get(position);
				openToReadMessage(message);
			}
		});

		// Any message closes the screen. DISCARD_SCREEN closes it at once, and any other message
		// reloads the list first.
		AppUtils.inboxhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					/* Discard Current screen */
					finish();
				} else {
					updatelist(0);
					finish();
				}
			}
		};

		registerForContextMenu(listview);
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

		// Set by AttachmentList when it closes; the attachment list is replaced with an empty one
		// so the next MMS starts from nothing.
		if (true == GlobalData.list_flag) {
			GlobalData.list_flag = false;
			mlist = null;
			mlist = new ArrayList<MmsComposeList>();
		}

		// Besides resetting the attachments, a delete elsewhere needs the message list reloaded to
		// drop the removed row.
		if (true == GlobalData.delete_flag) {
			GlobalData.delete_flag = false;
			mlist = null;
			mlist = new ArrayList<MmsComposeList>();
			updatelist(0);
		}

		super.onStart();
		Log.i(LOG_TAG, "on start");
	}

	private void openToReadMessage(MessageList message) {
		// Any type other than SMS is treated as MMS and goes through the attachment list screen.
		if (message.msgType == MessageList.eMessageType.SMS)
			openReadForm(message.caller, message.msg, message.time,
					message.msgId);
		else
			showMMSList(message.pathlist, message.caller, message.time,
					message.msgId);

		// The read mark is written after the target screen has been started. The reload rebuilds
		// the adapter so the row no longer shows as unread.
		if (message.read == false) {
			if (null != CallbackHandler.db) {
				CallbackHandler.db.inboxReadStatus(message.msgId,
						message.time);
			}
			updatelist(0);
		}
	}

	/**
	 * method is used to show the MMS list
	 * 
	 * @param path
	 * @param num
	 * @param time
	 * @param msgId
	 */
	private void showMMSList(String path, String num, String time, long msgId) {
		// The loop stops at the first null entry, so entries after a gap are ignored.
		String data[] = ApiUtils.convertStringToArray(path);
		if (data != null) {
			int len = data.length;
			Log.i(LOG_TAG, "string array length::" + len);
			for (int i = 0; i < len; i++) {
				if (data[i] == null)
					break;
				try {
					File file = new File(data[i]);

					// Integer division by 1024 rounds down: 2500 bytes gives 2, and any file under
					// 1024 bytes gives 0.
					long length_1 = file.length() / 1024;
					Log.i(LOG_TAG, "File length : " + length_1 + " KB");
					MmsComposeList mlist1 = new MmsComposeList();
					String content_type = URLConnection
							.guessContentTypeFromName(data[i]);
					mlist1.path = data[i];
					if (content_type != null)
						mlist1.type = content_type;
					else {
						// guessContentTypeFromName returns null for .3ga names, so those get an
						// audio type here. Other unknown extensions keep a null type, which
						// AttachmentList later turns into an empty string.
						if (true == data[i].endsWith(".3ga"))
							mlist1.type = "audio/.3ga";
					}
					// Ids are 1-based in the order the paths appear.
					mlist1.id = i + 1;
					mlist1.size = length_1;

					// Entries are appended to the shared list; it is only emptied in onCreate and
					// in onStart when one of the global flags is set.
					mlist.add(mlist1);

				} catch (Exception e) {
					Log.i(LOG_TAG, "File not found : " + e.getMessage() + e);
				}
			}
		}
		// ReceivedList gets the raw path string along with the number, date and id; the parsed
		// attachments are reached through the static mlist.
		Intent intent = new Intent(this, ReceivedList.class);
		Bundle bundle = new Bundle();
		if (num != null)
			bundle.putString("NUM", num);
		if (time != null)
			bundle.putString("DATE", time);
		if (path != null)
			bundle.putString("PATH", path);
		bundle.putLong("MSGID", msgId);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * method to open the read form with contact number, message text, time and
	 * msgId
	 * 
	 * @param num
	 * @param msg
	 * @param time
	 * @param id
	 */
	private void openReadForm(String num, String msg, String time, long id) {

		// MSGID is always sent; null number, text or date are left out of the bundle.
		Intent intent = new Intent(this, MessageRead.class);

		Bundle bundle = new Bundle();

		if (msg != null)
			bundle.putString("MSG", msg);
		if (num != null)
			bundle.putString("NUM", num);
		if (time != null)
			bundle.putString("DATE", time);
		bundle.putLong("MSGID", id);

		intent.putExtras(bundle);

		startActivity(intent);

	}

	/**
	 * Updata the inbox list
	 */
	public void updatelist(int type) {

		// When no database is set, list keeps whatever it held before.
		if (null != CallbackHandler.db)
			list = CallbackHandler.db.getMessageList(type);
		Log.i(LOG_TAG, "inbox new message");
		if (list == null) {
			Log.i(LOG_TAG, "inbox list is null");
			lay = (LinearLayout) findViewById(R.id.listview);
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

		} else {

			// Reverses the database order in place so the last stored message is shown first: [a,
			// b, c] becomes [c, b, a].
			if (list.size() > 1) {
				Collections.reverse(list);
			}

		}
		// A new adapter is built on each reload because list may now be a different object.
		adapter = new InboxAdapter(this, list);
		listview.setAdapter(adapter);
	}

	/**
	 * Opens the compose screen with the selected message's number (0) or
	 * with its text and attachments (1)
	 * 
	 * @param type
	 */
	private void openComposeScreen(int type) {
		Intent intent = new Intent(this, MessageCompose.class);

		Bundle bundle = new Bundle();

		// Type 0 passes only the sender's number; if that is null the compose screen starts with
		// no extras.
		if (type == 0) {
			if (list.get(list_position).caller != null) {
				bundle.putString("NUM", list.get(list_position).caller);

				intent.putExtras(bundle);
			}
		} else if (type == 1) {
			// Type 1 passes the text, and passes the path list only for MMS messages.
			if (list.get(list_position).msg != null)
				bundle.putString("MSG", list.get(list_position).msg);
			if (list.get(list_position).pathlist != null
					&& list.get(list_position).msgType == MessageList.eMessageType.MMS)
				bundle.putString("PATH", list.get(list_position).pathlist);

			intent.putExtras(bundle);

		}
		startActivity(intent);

		// The inbox closes after starting the compose screen.
		finish();
	}

	/**
	 * 
	 * Creating a context menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() == R.id.ListView01) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String[] menuItems = getResources().getStringArray(
					R.array.inbox_popmenu);
			// Saved here because each menu item id is just its index in the string array.
			list_position = info.position;
			for (int i = 0; i < menuItems.length; i++) {
				// Each item's id equals its index in inbox_popmenu, which onContextItemSelected
				// maps to an action.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	/**
	 * 
	 * Getting selected menu item and perform operation for that item using
	 * ContextMenu
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();
		// Ids 0 and 1 open the compose screen with the number or with the content; id 2 deletes
		// the record and reloads. Any other id does nothing.
		if (menuItemIndex == 0) {
			openComposeScreen(0);
		} else if (menuItemIndex == 1) {
			openComposeScreen(1);
		} else if (menuItemIndex == 2) {

			if (null != CallbackHandler.db) {
				CallbackHandler.db.deleteFromMessageList(
						list.get(list_position).msgId,
						list.get(list_position).time);
				updatelist(0);
			}

		}
		return true;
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
		if (item.getItemId() == R.id.mdeleteall) {
			CallbackHandler.db
					.deleteAllFromMessageList(0);
			updatelist(0);
		}
		return true;
	}

	@Override
	public void onDestroy() {

		Log.i(LOG_TAG, "on destroy");
		// Clearing the static handler and attachment list keeps other code from reaching this
		// finished screen through them.
		AppUtils.inboxhandler = null;
		mlist = null;
		super.onDestroy();
	}

}
