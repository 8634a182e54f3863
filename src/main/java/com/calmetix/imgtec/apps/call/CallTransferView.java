/*
 * Shows the cached contacts in a list and lets the user pick one, or type a URI into the search
 * box, as the target of a blind transfer for the call whose id arrives in the intent. Contacts
 * come from getData, which drops entries without a URI or equal to the active AOR. The search
 * watcher filters that list into the shared searchResults and swaps in a new adapter. Static
 * fields (selectedPosition, adapter, ctListView, context) are shared between the activity, its
 * listeners and ctListAdapter.getView, which uses selectedPosition to highlight a row. Tapping
 * transfer requests the transfer and closes the activity.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves Call Transfer functionality.
 */
public class CallTransferView extends Activity {

	public static final String TAG = "CallTransferView::";
	/**
	 * Index of the highlighted row in whichever adapter is currently set, or -1 for none. It is
	 * static, so it outlives an instance; onDestroy resets it so the next opening starts with
	 * nothing selected.
	 */
	public static int selectedPosition = -1;
	public LinearLayout ctTransferButtonLL = null;
	public TextView ctTransferButtonTv = null;
	public TextView ctEmptyTv = null;
	public static Button ctSearchClrButton;
	/**
	 * Call to transfer, read from the "CALL_ID" extra. The default of 0 marks a missing id, and
	 * the transfer button refuses any value <= 0.
	 */
	public long presentCallId = 0;
	public static EditText ctSearchEntry;

	static ListView ctListView;
	static ctListAdapter adapter;
	static Context context;
	static ctContactsComposer selectedContact;
	/**
	 * Reused filter output: each text change clears it in place and refills it, and the adapter
	 * built on it holds the same list object.
	 */
	static ArrayList<ctContactsComposer> searchResults = new ArrayList<CallTransferView.ctContactsComposer>();

	/**
	 * Full contact list from getData, and the source that every search filters.
	 */
	ArrayList<ctContactsComposer> listitems = null;

	/**
	 * Listener function for OnCreate. Populates the call transfer list from
	 * Address book cache.Listens to click of transfer icon and proceeds with
	 * call transfer /refer.Listens to text change in search edit text and
	 * proceeds to filter the contact list
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);
		ctListView = (ListView) findViewById(android.R.id.list);
		ctSearchEntry = (EditText) findViewById(R.id.searchEntry);
		ctSearchClrButton = (Button) findViewById(R.id.searchClr);
		ctTransferButtonLL = (LinearLayout) findViewById(R.id.clTransBtnLL);
		ctTransferButtonLL.setVisibility(View.VISIBLE);
		ctTransferButtonTv = (TextView) findViewById(R.id.clTransBtnView);
		ctEmptyTv = (TextView) findViewById(R.id.clEmptyText);

		// The clear button stays hidden until the search box has text; onTextChanged toggles it.
		ctSearchClrButton.setVisibility(View.GONE);

		Intent intent = getIntent();
		presentCallId = intent.getLongExtra("CALL_ID", 0);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Kept static so adapters created later inside the text listener are bound to this
		// activity.
		context = this;

		ctTransferButtonTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presentCallId <= 0) {
					Log.i(TAG, "Invalid Call id!!");
					return;
				}
				String call_transfer_to_uri = null;
				/**
				 * If entry selected from the list is picked then
				 * selectedPosition>=0 , else get the uri from search
				 * edit box
				 */
				if (selectedPosition >= 0) {
					// The position indexes the adapter currently shown, which may be the filtered
					// searchResults adapter rather than the full listitems.
					selectedContact = (ctContactsComposer) adapter
							.getItem(selectedPosition);
					if (selectedContact != null)
						call_transfer_to_uri = selectedContact.uri;
				} else {
					// The typed text is trimmed, so input of only spaces gives an empty target and
					// no transfer.
					call_transfer_to_uri = ctSearchEntry.getText().toString()
							.trim();
				}

				// With no target the click does nothing and the activity stays open.
				if (null != call_transfer_to_uri
						&& call_transfer_to_uri.length() > 0) {
					IdentityInfoStruct xfer_to = new IdentityInfoStruct();
					xfer_to.uri = call_transfer_to_uri;
					Log.i(TAG, "Call transferring to " + call_transfer_to_uri);
					// Blind-transfer mode and the source call id are written to GlobalData before
					// the transfer request is made.
					GlobalData.MakeCallCallMode = GlobalData.eMakeCallMode.BLIND_TRANSFER
							.ordinal();
					GlobalData.MakeCallCallModeCid = presentCallId;
					CallbackHandler.call.blindTransferCall(
							presentCallId, xfer_to);
					finish();
				}
			}
		});

		populateData();

		// Toggles the selection of the tapped contact and highlights it
		ctListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Tapping the selected row again deselects it. Tap row 2 and selectedPosition
				// becomes 2; tap row 2 again and it is -1, so the transfer falls back to the
				// search text.
				if (selectedPosition == position) {
					selectedPosition = -1;
				} else {
					selectedPosition = position;
				}
				v.invalidate();
				// Rebinding every row lets getView move the highlight off the old row and onto the
				// new one.
				adapter.notifyDataSetChanged();
				ctListView.smoothScrollToPosition(position);
			}
		});

		ctSearchEntry.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable search_key) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = ctSearchEntry.getText().toString().trim();
				int key_len = key.length();
				// The first typed character reloads listitems from the contact cache through
				// populateData. Longer keys only filter the list already held: typing "a" reloads,
				// and "al" filters that same list.
				if (key_len == 1) {
					ctSearchClrButton.setVisibility(View.VISIBLE);
					selectedPosition = -1;
					populateData();
				} else if (key_len == 0) {
					ctSearchClrButton.setVisibility(View.GONE);
				}
				// Selection is dropped on every change because old positions pointed into the
				// previous filtered list. An empty key matches every item with a non-null name or
				// URI, because contains("") is true, so clearing the box shows the full list
				// again.
				searchResults.clear();
				selectedPosition = -1;
				if (listitems != null) {
					for (int i = 0; i < listitems.size(); i++) {
						ctContactsComposer item = listitems.get(i);
						if (null != item) {
							// The name is checked first, and found stops the URI check from adding
							// the same item a second time when both the name and the URI contain
							// the key.
							boolean found = false;
							if (null != item.name) {
								if (null != key) {
									if (item.name
											.toLowerCase()
											.contains(key.toLowerCase())) {
										searchResults.add(listitems.get(i));
										found = true;
									}
								}
							}

							if (!found) {
								if (null != item.uri) {
									if (null != key) {
										if (item.uri
												.toLowerCase()
												.contains(key.toLowerCase())) {
											searchResults.add(listitems.get(i));
										}
									}
								}
							}
						}
					}
					int added_count = searchResults.size();
					// A fresh adapter is built on the refilled searchResults on every keystroke.
					adapter = new ctListAdapter(
							context, searchResults);
					ctListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					// The empty-state text appears only when nothing matched, and only when
					// listitems exists.
					if (added_count > 0) {
						ctEmptyTv.setVisibility(View.GONE);
					} else {
						ctEmptyTv.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		/**
		 * Clear the text from search edittext box
		 */
		ctSearchClrButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Clearing the text fires onTextChanged with length 0, which hides this button and
				// refills the list with all items.
				ctSearchEntry.getText().clear();
				ctEmptyTv.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "Inside onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "***********   In onResume *************");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "Inside onDestroy");
		super.onDestroy();
		// Drops the handler reference held in AppUtils and resets the static selection.
		AppUtils.callTransferHandler = null;
		selectedPosition = -1;
	}

	/**
	 * Populates the call transfer list from Address book cache.
	 */
	void populateData() {
		if (null != listitems) {
			// Empties the previous list in place before getData supplies a new one.
			listitems.removeAll(listitems); // clear all items...
		}

		if (null != adapter) {
			adapter = null;
		}

		// Null when contacts are unavailable; the adapter then stays null and the list view keeps
		// its earlier adapter.
		listitems = getData();

		if (null != listitems) {
			adapter = new ctListAdapter(context, listitems);
			ctListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		// Transcript mode is turned off here, and ctListAdapter.getView switches it back to NORMAL
		// whenever it binds a row.
		ctListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
	}

	/**
	 * Stores contact data called from ImgContacts cache.
	 * 
	 * @return the contacts to show, or null if none are cached
	 */
	ArrayList<ctContactsComposer> getData() {
		ImgContacts img_contacts = ImgContacts.getInstance();
		// Without the contacts singleton there is nothing to show, and null is returned.
		if (img_contacts == null) {
			Log.i(TAG, "******Contacts is null hence returing ****");
			return null;
		}

		ArrayList<ctContactsComposer> results = new ArrayList<ctContactsComposer>();
		List<ContactInfo> contactList = new ArrayList<ContactInfo>();
		contactList = img_contacts.getCachedContacts();
		if (contactList != null) {
			for (int i = 0, len = contactList.size(); i < len; i++) {
				// Contacts with no URI are skipped, since the URI is the transfer target.
				if (img_contacts.getCachedContacts().get(i).uri == null)
					continue;
				/**
				 * filter out contacts having same uri as activeAOR
				 */
				if (ApiUtils.activeAOR.uri.equals(contactList.get(i).uri))
					continue;
				// Maps the contact's presence status to an availability image value through
				// AppUtils.
				int avialability = AppUtils
						.getAvailabilityStatusImage(contactList
								.get(i).presence.presenceStatus);
				String personal_note = contactList.get(i).presence.personalNote;
				// The arguments follow the constructor's order: uri, name, then the personal note
				// as status, the portrait icon, and the availability value.
				results.add(new ctContactsComposer(
						contactList.get(i).uri,
						contactList.get(i).displayName, personal_note,
						contactList.get(i).presence.portraitIcon, avialability));
			}
			// An empty list is returned when every contact was filtered out, which is different
			// from the null returned on cache failure.
			return results;
		} else {
			Log.i(TAG, "******Contacts list is null hence returing ****");
			return null;
		}
	}

	/**
	 * Holder the data of Contack object with all the required information which
	 * is intially read from AddressBook cache.
	 */
	public class ctContactsComposer {
		public String def_photo;
		public String status;
		public String name;
		public int presence;
		public boolean selected;
		public String uri;

		public String getObjectName() {
			return name;
		}

		public String getObjectStatus() {
			return status;
		}

		public String getObjectIcon() {
			return def_photo;
		}

		public int getObjectPresence() {
			return presence;
		}

		public String getObjectUri() {
			return uri;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Constructor the composer object with required contact details
		 * 
		 * @param uri
		 * @param name
		 * @param status
		 * @param def_photo
		 * @param presence
		 */
		public ctContactsComposer(String uri, String name, String status,
				String def_photo, int presence) {
			super();
			this.def_photo = def_photo;
			this.name = name;
			this.status = status;
			this.presence = presence;
			this.uri = uri;
		}
	}

	/**
	 * Holds/views the single contact detail with required UI information
	 */
	public static class ctListAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		ArrayList<ctContactsComposer> items = null;
		/**
		 * Static, so each two-argument construction overwrites it for all instances.
		 */
		static Context context;

		/**
		 * Leaves items null, so getCount returns 0 until addContactObjectToAdapter creates the
		 * list lazily.
		 */
		public ctListAdapter(Context context) {
			items = null;
		}

		public ctListAdapter(Context context,
				ArrayList<ctContactsComposer> items) {
			this.items = null;
			ctListAdapter.context = context;
			this.items = items;
		}

		/**
		 * Adds the contact object to the List
		 * 
		 * @param item
		 */
		public void addContactObjectToAdapter(ctContactsComposer item) {
			if (items == null)
				items = new ArrayList<ctContactsComposer>();
			items.add(item);
		}

		public int getCount() {
			if (items != null)
				return items.size();
			return 0;
		}

		/**
		 * ArrayList.get throws for a position outside 0..size-1.
		 */
		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Row ids are just positions, so they change whenever the list is refiltered.
		 */
		public long getItemId(int position) {
			return position;
		}

		public void removeItem(int pos) {
			items.remove(pos);
		}

		/**
		 * Views the contact details with required colours. Displays entire
		 * detail of a contact.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ctContactsComposer item = items.get(position);
			LayoutInflater vi;
			ctListView
					.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

			ViewHolder holder;
			// Inflates a row once and caches its views in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				vi = LayoutInflater.from(parent.getContext());
				convertView = vi.inflate(R.layout.call_transfer_row, null);

				holder = new ViewHolder();

				holder.contactName = (TextView) convertView
						.findViewById(R.id.ctContactName);
				holder.ctRL = (RelativeLayout) convertView
						.findViewById(R.id.ctRL);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (null != item) {
				holder.contactName.setText(item.name);
			}

			// The selected row gets the c6 colour. Other rows have their background cleared, so a
			// recycled view does not keep an old highlight.
			if (selectedPosition == position) {
				holder.ctRL.setBackgroundColor(AppMain.rcsAppMain
						.getColorWithCompact(R.color.c6));
			} else {
				holder.ctRL.setBackgroundResource(0);
			}

			return convertView;
		}

		static class ViewHolder {
			TextView contactName;
			RelativeLayout ctRL;
		}
	}
}
