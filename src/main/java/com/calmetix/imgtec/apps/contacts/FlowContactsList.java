/*
 * Lists the device contacts found in the app's flow client table, with name search, swipe refresh
 * and a tap that opens contact details. populateData builds flowContactsList from that table in
 * name order. The adapter draws each row, taking photo, name and status from
 * ContactsPages.photoContactsList when a number matches. performSearch filters into searchResults
 * and installs an adapter over them. Clicks index searchResults when it has entries and
 * flowContactsList otherwise, so the list behind the adapter on screen must be the one clicks
 * read. A handler message 999 repopulates and reapplies the last search.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 *         This is the List of Flow Contacts in the device, which are Native
 *         Contact list ( with Native Flow) and all Url of Flow
 */
public class FlowContactsList extends BaseFragment implements BaseFragmentLifecycle {
	public static final String LOG_TAG = "FlowContactsList";
	/**
	 * Root view inflated in onCreateView and returned to the framework.
	 */
	View lv = null;
	/**
	 * All listed contacts, sorted by name. It is created on the first populateData and only
	 * emptied on later calls, so the same list object is refilled.
	 */
	private ArrayList<FlowContactsComposer> flowContactsList = null;
	private ListView flowContactsListView = null;
	private Activity mContext = null;
	private TextView empty = null;
	/**
	 * Icon size in pixels, read from the first bound row's icon layout params and then used as the
	 * target size when decoding photo thumbnails; zero until a row is drawn.
	 */
	private int photoWidth = 0;
	private int photoHeight = 0;
	private FlowContactsAdapter flowContactsAdapter = null;
	/**
	 * Rows matched by the last performSearch. Whether it is empty decides which list a click
	 * position indexes, and the update handler reapplies the search only while it holds entries.
	 */
	private ArrayList<FlowContactsComposer> searchResults = new ArrayList<FlowContactsComposer>();
	/**
	 * First visible row, saved in onPauseFragment and restored by scrollToCurrentPosition after
	 * each search.
	 */
	private int scrollPositoin = 0;
	/**
	 * Trimmed text of the last search, reused when a contact update repopulates the list.
	 */
	private String searchStr = null;

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class FlowContactsViewHolder {

		ImageView hIcon;
		TextView hName;
		TextView status_message;
		ImageView hPresence;
		LinearLayout capabilitiesLayout, psAudioCallLL, psVideoCallLL, chatLL, detailsLL, secondRowLL;

		ImageView detailsIcon;
		RelativeLayout hccRL;
	}

	/**
	 * One list entry: uri is a key of the flow client table and flowAor its value, number is a
	 * copy of uri, and name and contactId come from the matching ContactInfo.
	 */
	private class FlowContactsComposer {
		public String flowAor = null;
		public String uri = null;
		public String number = null;
		public String name = null;
		public long contactId = 0;
		public int counter = -1;
	}

	/**
	 * Adapter over whichever composer list it is given; it keeps that reference, so changes to the
	 * list show on the next notifyDataSetChanged.
	 */
	private class FlowContactsAdapter extends BaseAdapter {

		Context context;
		ArrayList<FlowContactsComposer> items;
		LayoutInflater mInflater;

		@Override
		public int getCount() {
			// The context-only constructor leaves items null, and that case reports no rows.
			if (items != null) {
				return items.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Appends to the list passed to the constructor, which is the fragment's own list object.
		 */
		public void addFlowContactsAdapter(FlowContactsComposer composer) {
			items.add(composer);
		}

		/**
		 * Sets only the inflater; items and context stay null.
		 */
		public FlowContactsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public FlowContactsAdapter(Context context, ArrayList<FlowContactsComposer> items) {
			this.context = context;
			this.items = items;

		}

		@Override
		public View getView(int position, View covertView, ViewGroup parent) {
			Log.i(LOG_TAG, "Inside getView position:" + position);
			FlowContactsViewHolder holder;
			FlowContactsComposer composer = items.get(position);
			// Inflates a new row and caches its views. The capability rows are hidden only here,
			// and recycled rows keep that state.
			if (covertView == null) {
				covertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_row, null);
				holder = new FlowContactsViewHolder();
				holder.hIcon = (ImageView) covertView.findViewById(R.id.crIcon);
				holder.hPresence = (ImageView) covertView.findViewById(R.id.crStatIcon);
				holder.status_message = (TextView) covertView.findViewById(R.id.crStatText);
				holder.hName = (TextView) covertView.findViewById(R.id.crName);
				holder.hName.setTypeface(FontCache.getFont(context, FontCache.setFont("Regular")));
				holder.capabilitiesLayout = (LinearLayout) covertView.findViewById(R.id.crCapLL);
				holder.capabilitiesLayout.setVisibility(View.GONE);
				holder.hccRL = (RelativeLayout) covertView.findViewById(R.id.hccRL);
				holder.psAudioCallLL = (LinearLayout) covertView.findViewById(R.id.cntCap_audio);
				holder.psVideoCallLL = (LinearLayout) covertView.findViewById(R.id.cntCap_video);
				holder.chatLL = (LinearLayout) covertView.findViewById(R.id.cntCap_chat);
				holder.detailsLL = (LinearLayout) covertView.findViewById(R.id.cntCap_Arw2);
				holder.detailsIcon = (ImageView) covertView.findViewById(R.id.cntCapDetails);
				holder.secondRowLL = (LinearLayout) covertView.findViewById(R.id.second_row_capa_ll);
				holder.secondRowLL.setVisibility(View.GONE);
				covertView.setTag(holder);
			} else {
				holder = (FlowContactsViewHolder) covertView.getTag();
			}

			// The first bound row fixes the decode size for all later thumbnails.
			if (photoWidth <= 0) {
				ViewGroup.LayoutParams params = holder.hIcon.getLayoutParams();
				photoHeight = params.height;
				photoWidth = params.width;
			}

			// Looks up the contact on every bind, so name changes in the contact store show
			// without repopulating.
			ContactInfo cInfo = CallbackHandler.contact.getContactByUri(composer.uri);
			if (cInfo != null) {

				TextShapeDrawable textDrawable = null;

				// Text for the lettered round icon, used when an entry in the photo list does not
				// match this row.
				String textDisplayName = AppUtils.getTextDisplayString(cInfo.displayName);
				if (cInfo.displayName != null) {
					holder.hName.setText(cInfo.displayName);
				} else {
					holder.hName.setText(composer.number);
				}
				// Clears status and icon first because a recycled row may still show the previous
				// contact's photo or status.
				holder.status_message.setText("");
				holder.hIcon.setImageDrawable(null);
				holder.hIcon.invalidate();

				/**
				 * Takes photo, name and status message from the photo contacts list
				 */
				if (ContactsPages.photoContactsList != null) {

					// Scans the photo list by number. Each entry before a match draws the lettered
					// colour icon; a match then loads the thumbnail over it and stops the scan.
					// With no match the row keeps the lettered icon, and with an empty photo list
					// the icon stays blank.
					for (int i = 0; i < ContactsPages.photoContactsList.size(); i++) {
						FlowPhotoContactsComposer flowphotocomposer = ContactsPages.photoContactsList.get(i);
						// Matching calls equals on the photo entry's number, so that number must
						// be non-null.
						if (flowphotocomposer != null && flowphotocomposer.number.equals(composer.number)) {
							Bitmap bitmap = AppUtils.loadFileToBitmap(context, flowphotocomposer.thumbnailUri, photoHeight, photoWidth);
							if (bitmap != null) {
								holder.hIcon.setImageBitmap(bitmap);
							}
							// A photo-list name overrides the contact's display name; the click
							// handler passes this shown text on as the display name.
							if (flowphotocomposer.name != null) {
								holder.hName.setText(flowphotocomposer.name);
							}

							// Adding the status message to the list

							if (flowphotocomposer.statusmag != null) {
								Log.i(LOG_TAG, "status message ::::" + flowphotocomposer.statusmag);
								holder.status_message.setText(flowphotocomposer.statusmag);
							} else {
								holder.status_message.setText("");
							}
							break;

						} else {
							// Picks the contact's color from the color array
							Integer mDefaultColor = AppMain.getContactColor(cInfo.contactId);
							if (mDefaultColor == null) {
								// The index is in the range 0 to colors_array.length - 1, and the
								// same index selects from colors_array_drawbles.
								mDefaultColor = new Random().nextInt(AppUtils.colors_array.length);
								AppMain.setContactColor(cInfo.contactId, mDefaultColor);
							}
							if (textDisplayName != null) {
								textDrawable = TextShapeDrawable.builder().buildRound(textDisplayName, AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[mDefaultColor]));
								holder.hIcon.setImageDrawable(textDrawable);
							} else
							{
								holder.hIcon.setImageResource(R.drawable.ic_default_bg);
								holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[mDefaultColor]);
							}
						}

					}
				}
			} else {
				// With no ContactInfo for the uri, the row shows the number and a blank status.
				holder.hName.setText(composer.number);
				holder.status_message.setText("");
			}

			// Every row shows the app's small icon as its presence mark.
			holder.hPresence.setVisibility(View.VISIBLE);

			holder.hPresence.setImageResource(R.drawable.ic_app_small);

			covertView.invalidate();
			return covertView;
		}
	}

	/**
	 * Inserts the composer in name order, unless a composer with the same
	 * contact id is already in the list.
	 * 
	 * @param composer
	 */
	private void sortAndAdd(FlowContactsComposer composer) {
		if (flowContactsList == null || composer == null) {
			return;
		}
		// The scan stops at the first item that has the same contact id, which drops the new
		// composer, or whose name sorts after it ignoring case, where the new composer is
		// inserted. Items with a null name are passed over. Example: with alice, carol, adding Bob
		// passes alice, finds carol after it, and inserts at index 1.
		int length = flowContactsList.size();
		for (int i = 0; i < length; i++) {
			FlowContactsComposer above = flowContactsList.get(i);
			if (above != null) {
				if (above.contactId == composer.contactId) {
					return;
				}
				if (above.name != null && composer.name != null) {
					if (above.name.compareToIgnoreCase(composer.name) > 0) {
						flowContactsList.add(i, composer);
						return;
					}
				}
			}
		}
		// When no later name is found, the composer is appended; this also places null-named
		// composers at the end.
		flowContactsList.add(composer);
	}

	/**
	 * Populates List from Hashtable
	 */

	void populateData() {
		FlowContactsComposer composer;
		if (flowContactsList == null) {
			flowContactsList = new ArrayList<FlowContactsComposer>();
		} else {
			// removeAll with the list itself empties it while keeping the same object.
			flowContactsList.removeAll(flowContactsList);
		}
		Hashtable<String, String> flowClientHashTable = AppMain.rcsAppMain.getFlowClientList();
		// Hashtable key order is unspecified, so sortAndAdd supplies the display order.
		Enumeration<String> enumeration = flowClientHashTable.keys();
		while (enumeration.hasMoreElements()) {
			composer = new FlowContactsComposer();
			composer.uri = enumeration.nextElement();
			composer.flowAor = flowClientHashTable.get(composer.uri);
			// The table key serves as both uri and number; rows match number against the photo
			// list.
			composer.number = composer.uri;
			ContactInfo cInfo = CallbackHandler.contact.getContactByUri(composer.uri);
			// Keys with no matching ContactInfo are left out of the list.
			if (cInfo != null) {
				if (cInfo.displayName != null) {
					composer.name = cInfo.displayName;
				} else {
					// Without a display name, the contact's uri becomes the name used for sorting
					// and search.
					composer.name = cInfo.uri;
				}
				composer.contactId = cInfo.contactId;
				sortAndAdd(composer);
			}
		}
		
		Log.d(LOG_TAG, "flowContactsList size:" + flowContactsList.size());
		// A fresh adapter over flowContactsList replaces any search adapter, so the full list
		// shows until a search runs again.
		flowContactsAdapter = new FlowContactsAdapter(mContext, flowContactsList);
		if (flowContactsListView != null) {
			flowContactsListView.setAdapter(flowContactsAdapter);
			flowContactsAdapter.notifyDataSetChanged();
			flowContactsListView.invalidate();
		} else {
			Log.d(LOG_TAG, "flowContactsListView is null");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		setHasOptionsMenu(true);
		lv = inflater.inflate(R.layout.flow_contacts_item, container, false);

		// Initialize ListView object.
		flowContactsListView = (ListView) lv.findViewById(R.id.history_list);
		flowContactsListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);

		empty = (TextView) lv.findViewById(R.id.empty_history);
		empty.setVisibility(View.GONE);

		// Refresh On Swipe
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) lv.findViewById(R.id.flow_contacts_swipe_refresh_layout);
		Log.i(LOG_TAG, "on onCreateView");

		// Refresh asks CallbackHandler to recheck all contacts and hides the spinner at once. The
		// list itself is rebuilt only when the handler below gets message 999.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d(LOG_TAG, "Start Refresh CallbackHandler.isFlowCheckInProgress:" + CallbackHandler.isFlowCheckInProgress);
				CallbackHandler.getAorOfAllContacts(true);
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		// setListClickListener needs flowContactsListView, which is found above.
		setListClickListener();
		populateData();

		// Receives native contact update callbacks
		AppUtils.flowContactsHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 999) {
					Log.d(LOG_TAG, "Native Contact Update Received.....");
					populateData();
					// Repopulating installs the full-list adapter, so a non-empty search is run
					// again with the saved text to keep the filter on screen.
					if (!searchResults.isEmpty()) {
						String text = searchStr;
						performSearch(text);
					}
				}
			}
		};

		return lv;
	}

	/**
	 * Restores scrollPositoin, keeping the current top child's pixel offset, or zero when the list
	 * has no children.
	 */
	private void scrollToCurrentPosition() {
		Log.d(LOG_TAG, "scrollToCurrentPosition:" + scrollPositoin);
		View v = flowContactsListView.getChildAt(0);
		int offset = (v == null) ? 0 : v.getTop();
		flowContactsListView.setSelectionFromTop(scrollPositoin, offset);
	}

	/**
	 * Rebuilds searchResults and the adapter from flowContactsList. The text is trimmed and
	 * matched case-insensitively, first against name and then against uri; counted keeps an entry
	 * from being added twice. An empty string matches every entry with a name or uri, which is how
	 * onResumeFragment restores the full list. The argument must not be null. Example: "ann"
	 * matches the name Joanne.
	 */
	public void performSearch(String searchString) {

		// Nothing is done while the fragment is not attached to its activity.
		if (!isAdded()) {
			Log.d(LOG_TAG, "Fragment is not added to ViewPager");
			return;
		}
		FlowContactsComposer composer;
		Log.d(LOG_TAG, "Inside performSearch");

		searchStr = searchString.toString().trim();
		String text = searchStr;
		int textLength = text.length();

		searchResults.clear();
		if (flowContactsList != null) {
			for (int i = 0; i < flowContactsList.size(); i++) {
				boolean counted = false;

				composer = flowContactsList.get(i);
				if (composer != null) {
					if (composer.name != null && text != null) {
						if (composer.name.toLowerCase().contains(text.toLowerCase())) {
							searchResults.add(flowContactsList.get(i));
							counted = true;
						}
					}
					if (!counted) {
						if (composer.uri != null && text != null) {
							if (composer.uri.toLowerCase().contains(text.toLowerCase())) {
								searchResults.add(flowContactsList.get(i));
								counted = true;
							}
						}
					}
				}

			}
			// searchResults is cleared and reused on each search, so this adapter always reads the
			// latest matches.
			flowContactsAdapter = new FlowContactsAdapter(mContext, searchResults);
			if (flowContactsListView != null) {
				flowContactsListView.setAdapter(flowContactsAdapter);
			} else {
				Log.d(LOG_TAG, "Inside Perform Search FlowContactsListView is null");
			}
			flowContactsAdapter.notifyDataSetChanged();
			// Returns to the row saved on pause after every search.
			scrollToCurrentPosition();
		}
	}

	public void onFlowContactsResume() {

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void showFlowContactsView() {

	}

	/**
	 * Sets the row tap handler; flowContactsListView must already be set.
	 */
	public void setListClickListener() {

		flowContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactInfo info;
				long contactId;
				// The tag holds the row's view holder, used below to read the name as it is
				// displayed.
				FlowContactsViewHolder holder = (FlowContactsViewHolder) view.getTag();
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				// Hides the soft keyboard only when a view in the window has focus, since the
				// window token comes from that view.
				if (getActivity().getWindow().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				Log.d(LOG_TAG, "searchResults:" + searchResults.isEmpty());
				Log.d(LOG_TAG, "position:" + position);
				Log.d(LOG_TAG, "flowContactsList size:" + flowContactsList.size());
				// Position indexes searchResults whenever it has entries, because the adapter on
				// screen was then built from it; otherwise it indexes the full list.
				if (searchResults.isEmpty()) {
					FlowContactsComposer inComposer = flowContactsList.get(position);

					info = CallbackHandler.contact.getContactByUri(inComposer.uri);
					contactId = inComposer.contactId;
				} else
				{
					FlowContactsComposer inComposer = searchResults.get(position);

					info = CallbackHandler.contact.getContactByUri(inComposer.uri);
					contactId = inComposer.contactId;
				}

				// No contact for the uri means the tap does nothing.
				if (info == null) {
					return;
				}

				// Appends the stored contact id to the Contacts content URI; for example, id 42
				// gives that URI followed by /42.
				Uri mContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));

				String displayName = null;
				if (holder != null) {
					// The shown name may come from the photo list, the contact or the number, so
					// the details screen gets the same text the user saw.
					displayName = holder.hName.getText().toString();
				}

				Log.i(LOG_TAG, "displayname ::::" + displayName);

				Intent intention = new Intent(mContext, ContactDisplayDetails.class);

				Bundle bundle = new Bundle();
				bundle.putString("URI", "" + mContactUri);
				bundle.putString("DISPLAYNAME", displayName);
				bundle.putLong("CONTACTID", contactId);
				intention.putExtras(bundle);

				mContext.startActivity(intention);
				// Custom slide animations replace the default activity transition.
				mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
				view.invalidate();
				flowContactsAdapter.notifyDataSetChanged();
				flowContactsListView.smoothScrollToPosition(position);
			}

		});

	}

	@Override
	public void onPauseFragment() {
		// Saves the first visible row so the search on resume can scroll back to it.
		scrollPositoin = flowContactsListView.getFirstVisiblePosition();
	}

	@Override
	public void onResumeFragment() {
		// An empty search selects every entry, fills searchResults and restores the saved scroll
		// position.
		performSearch("");
	}

}
