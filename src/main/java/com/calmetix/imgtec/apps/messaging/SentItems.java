/*
 * Shows the messages stored under list type 2 in a ListView, in the reverse of the order the
 * database returns them. Tapping an SMS opens MessageRead. Tapping an MMS adds one entry per
 * attachment path to the static mlist and then opens ReceivedList. A long press records the row in
 * list_position, which the context-menu actions then read, so both callbacks must run in that
 * order. AppUtils.sentitemhandler is set while the activity lives so that other code can post to
 * it, and GlobalData flags checked in onStart decide when mlist is reset and the list reloaded.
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

public class SentItems extends Activity 
{
	ListView listview;
	public static final String LOG_TAG = "SentItems";
	ArrayList<MessageList> list = null;
	DraftSentAdapter adapter;
	int list_position = 0;
	LinearLayout lay;
	TextView tview;
	/**
	 * Static, so it outlives this instance. onCreate replaces it, showMMSList appends to it, and
	 * onStart replaces it when a GlobalData flag asks for a reset.
	 */
	public static ArrayList<MmsComposeList> mlist;
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sentitems);

		GlobalData.draft_flag = false;
		mlist = new ArrayList<MmsComposeList>();	
		listview = (ListView) findViewById(R.id.ListView01);
		listview.setClickable(true);
		// 2 is the list type this screen uses for every fetch, reload and bulk delete.
		updatelist(2);
		listview.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> av, View v, int position, long id) {
						// The adapter is built from the same list object, so a row position
						// indexes list directly.
						openToReadMessage(list.get(position));
					}
				});
		// Both branches finish the activity; any message other than DISCARD_SCREEN reloads the
		// list first.
		AppUtils.sentitemhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) { 
				super.handleMessage(msg);
				if(msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					finish();
				} else {
					updatelist(2);
					finish();
				}
			}
		};
		registerForContextMenu(listview);		
	}

	private void openReadForm(String num, String mes, String date, long msgId) {
		Intent i = new Intent(this, MessageRead.class);
		Bundle b = new Bundle();

		if (mes != null)
			b.putString("MSG", mes);
		if (num != null)
			b.putString("NUM", num);
		if (date != null)
			b.putString("DATE", date);
		b.putLong("MSGID", msgId);
		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * If the database is null, list keeps its previous contents. The adapter is rebuilt from list
	 * on every call, even when list is null.
	 */
	public void updatelist(int lType) {

		if ((CallbackHandler.db) != null) {
			list = CallbackHandler.db.getMessageList(lType);
		}

		if (list ==  null) {
			Log.i(LOG_TAG,  "sentitems list is null");
			lay = (LinearLayout)findViewById(R.id.listview2);
			ViewGroup.LayoutParams mParam = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			tview = new TextView(SentItems.this);
			tview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			tview.setGravity(Gravity.CENTER);
			tview.setTextColor(0x2b2b2b);
			tview.setTextSize(16);
			// A hint rather than text, so it shows while the TextView is empty.
			tview.setHint("No messages");
			tview.setLayoutParams(mParam);
			lay.addView(tview);		
		} else {
			// Reverses in place; for example [a, b, c] becomes [c, b, a]. Lists of zero or one
			// entry are left as they are.
			if(list.size() > 1){
				Collections.reverse(list);
			}
		} 
		adapter = new DraftSentAdapter(SentItems.this,list);   
		Log.i(LOG_TAG, "update list");
		listview.setAdapter(adapter);
	}

	/**
	 * Index 0 passes the saved row's number as NUM and index 1 its text as MSG. If that field is
	 * null, no extras are added and compose opens empty.
	 */
	private void openComposeScreen(int index) {
		Intent resendSms = new Intent(SentItems.this, MessageCompose.class);
		Bundle b = new Bundle();
		if(index == 0 && list.get(list_position).caller != null) {
			b.putString("NUM", list.get(list_position).caller);
			resendSms.putExtras(b);
		} else if (index == 1 && list.get(list_position).msg != null) {
			b.putString("MSG", list.get(list_position).msg);
			resendSms.putExtras(b);
		}
		startActivity(resendSms);
	}

	private void openToReadMessage(MessageList list) {
		if (list.msgType == MessageList.eMessageType.SMS) {
			openReadForm(list.caller, list.msg, list.time, list.msgId);
		} else {
			// An MMS with a null pathlist opens nothing.
			if (list.pathlist != null) {
				showMMSList(list.pathlist, list.caller, list.time, list.msgId);
				GlobalData.sentitems_flag = true;	
			}
		}		
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v.getId() == R.id.ListView01) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			menu.setHeaderTitle("Menu");
			String[] menuItems = getResources().getStringArray(R.array.inbox_popmenu);
			// Saved here because onContextItemSelected reads the row from this field, not from its
			// own menu info.
			list_position = info.position;
			for (int i = 0; i<menuItems.length; i++) {
				// Each item id equals its array index, which is how onContextItemSelected maps 0,
				// 1 and 2 to its actions. Any higher id does nothing.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		int menuItemIndex = item.getItemId();
		if(menuItemIndex == 0) {
			openComposeScreen(0);
		} else if(menuItemIndex == 1) {
			openComposeScreen(1);
		} else if (menuItemIndex == 2) {
			if ((CallbackHandler.db) != null) {
				// Deletes by both msgId and time, then reloads so the positions match the new
				// list.
				CallbackHandler.db.deleteFromMessageList(list.get(list_position).msgId, list.get(list_position).time);
				updatelist(2);
			}
		}
		return true;
	}

	protected void onPause() {
		super.onPause();
	} 

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		// Each flag is cleared once it has been handled, so the reset happens once per setting.
		// delete_flag also reloads the list.
		if((true == GlobalData.list_flag)) {
			GlobalData.list_flag = false;
			mlist = null;
			mlist = new ArrayList<MmsComposeList>();
		}

		if(true == GlobalData.delete_flag) {
			GlobalData.delete_flag = false;

			mlist = null;
			mlist = new ArrayList<MmsComposeList>();

			updatelist(2);
		}
		super.onStart();
	}

	public void onDestroy() {
		AppUtils.sentitemhandler = null;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.inbox_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The first options item is enabled only while a list has been loaded.
		if(list == null) {
			menu.getItem(0).setEnabled(false);
		} else {
			menu.getItem(0).setEnabled(true);
		}	                
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case R.id.mdeleteall:
			// Deletes every entry of type 2, then reloads.
			CallbackHandler.db.deleteAllFromMessageList(2);
			updatelist(2);
			break;
		}
		return true;
	}

	/**
	 * Appends to mlist without clearing it first, so clearing is left to onCreate and onStart.
	 */
	private void showMMSList(String pathlist, String caller, String date, long msgId) {

		String fpath[] = ApiUtils.convertStringToArray(pathlist);

		String fileName = null;
		if (null != fpath) {
			int srt_pos=0;
			int strlen = fpath.length;
			Log.i(LOG_TAG, "string array length::"+strlen);

			// stops at the first empty slot of the path array
			for (int z = srt_pos; z< strlen && null != fpath[z]; z++) {
				try { 
					fileName = fpath[z];

					File f = new File(fileName);

					// Integer division truncates, so a 2500-byte file gives 2 KB. A missing file
					// has length 0.
					long check = f.length()/1024;

					Log.i(LOG_TAG, "File length : "+ check +" KB");

					MmsComposeList valueObj = new MmsComposeList();
					// The MIME type is guessed from the file name only. Names ending in .3ga get a
					// fixed audio type when the guess fails, and any other unknown name leaves
					// type unset.
					String fMime = URLConnection.guessContentTypeFromName(fileName);

					valueObj.path = fileName;

					if (null != fMime) {
						valueObj.type = fMime;
					} else if (true == fileName.endsWith(".3ga")) {
						valueObj.type = "audio/.3ga";
					}

					// Ids are 1-based, taken from the array slot.
					valueObj.id=z+1;
					valueObj.size = check;
					mlist.add(valueObj);
				}  catch (Exception e) {
					// A failing path is logged and skipped, and the loop goes on to the next one.
					Log.i(LOG_TAG, "File not found : " + e.getMessage() + e);
				}
			}
		}

		// ReceivedList is started even when no attachments were added, and it receives the raw
		// path string as PATH.
		Intent i = new Intent(this, ReceivedList.class);
		Bundle b = new Bundle();
		if (caller != null)
			b.putString("NUM", caller);
		if (date != null)
			b.putString("DATE", date);
		if(pathlist != null) { 
			b.putString("PATH", pathlist);
		}
		b.putLong("MSGID",msgId);
		i.putExtras(b);
		startActivity(i);
	}

}
