/*
 * Shows the user's favorite contacts as a list that can be filtered by search text, loading the
 * list off the main thread. populateData runs a FavAsyncTask that resolves each favorite number to
 * a ContactInfo in the background, then on the UI thread swaps the result into favContactsList and
 * binds a new FavContactsAdapter to it. performSearch rebuilds searchResults from favContactsList
 * and binds an adapter over that list instead. The click listener and the update handler treat a
 * non-empty searchResults as meaning the filtered list is on screen. onCreateView must run first,
 * since it sets the list view, the context and the handler that AppUtils uses to deliver
 * contact-update messages (what 999), which reload the list.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.Random;

public class FavoriteList extends BaseFragment implements
		BaseFragmentLifecycle {

	/**
	 * Full favorites list from the last finished load, replaced as a whole in onPostExecute; it
	 * stays null until the first load ends, and performSearch does nothing until then.
	 */
	private ArrayList<FavContactsComposer> favContactsList = null;
	private ListView favContactsListView = null;
	public static final String LOG_TAG = "FavContactsList";
	private Activity mContext = null;
	private TextView empty = null;
	private int photoWidth = 0;
	private int photoHeight = 0;
	private FavContactsAdapter favContactsAdapter = null;
	/**
	 * Filtered subset shared by performSearch, onPostExecute, the click listener and the update
	 * handler. When it is empty, whether because nothing was searched or because a search matched
	 * nothing, clicks index favContactsList.
	 */
	private ArrayList<FavContactsComposer> searchResults = new ArrayList<FavoriteList.FavContactsComposer>();
	/**
	 * First visible row, saved in onPauseFragment and restored by scrollToCurrentPosition at the
	 * end of each search.
	 */
	private int scrollPositoin = 0;
	/**
	 * Last trimmed search text, applied again when a native contact update arrives.
	 */
	private String searchStr = null;
	private View lv = null;
	/**
	 * Current or last load task; populateData reuses or replaces it depending on its status.
	 */
	private FavAsyncTask favAsyncTask = null;

	@Override
	public void onResumeFragment() {
		// An empty filter matches every entry, because contains("") is true, so resuming fills
		// searchResults with the whole list and restores the saved scroll row.
		performSearch("");
	}

	@Override
	public void onPauseFragment() {
		scrollPositoin = favContactsListView.getFirstVisiblePosition();
	}

	/**
	 * An AsyncTask instance can be executed only once. For that reason a FINISHED task is
	 * replaced. A RUNNING task is cancelled and dropped, and the recursive call then finds null
	 * and starts a fresh one. Only a PENDING task is executed as is. The thread pool executor lets
	 * the load run beside other AsyncTasks instead of queueing behind them on the serial executor.
	 */
	private void populateData() {
		if (favAsyncTask == null) {
			favAsyncTask = new FavAsyncTask();
			favAsyncTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							(Void) null);
			return;
		}
		Log.d(LOG_TAG,
				"favAsyncTask.getStatus():::" + favAsyncTask.getStatus());
		if (favAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
			favAsyncTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							(Void) null);
		} else if (favAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the stale load
			// never overwrites favContactsList.
			favAsyncTask.cancel(true);
			favAsyncTask = null;
			populateData();
		} else if (favAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			favAsyncTask = new FavAsyncTask();
			favAsyncTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							(Void) null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Held for the adapter, the load task and the details intent; it must be set before
		// populateData below starts the task.
		mContext = getActivity();
		setHasOptionsMenu(true);
		lv = inflater.inflate(R.layout.fav_contacts_item, container, false);
		favContactsListView = (ListView) lv.findViewById(R.id.history_list);
		favContactsListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		empty = (TextView) lv.findViewById(R.id.empty_fav);
		empty.setVisibility(View.GONE);
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)lv.findViewById(R.id.fav_contacts_swipe_refresh_layout);
		Log.i(LOG_TAG, "on onCreateView");
		// Refresh only asks CallbackHandler to fetch contacts again. The spinner is hidden at once
		// rather than when that fetch ends, and the list is not reloaded here.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {  
            @Override
            public void onRefresh() {
            	
            	Log.d(LOG_TAG, "Start Refresh CallbackHandler.isFlowCheckInProgress:"+CallbackHandler.isFlowCheckInProgress);
            	CallbackHandler.getAorOfAllContacts(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
		});
		// Needs favContactsListView, which is assigned above.
		setListClickListener();
		populateData();

		// A Handler built with no arguments binds to the current thread's looper, so handleMessage
		// runs on the UI thread. Assigning the static field replaces any handler from an earlier
		// view.
		AppUtils.flowContactsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 999) {
					Log.d(LOG_TAG,
							"Native Contact Update Received.....");
					populateData();
					// The reload is asynchronous, so this search filters the list already held.
					// When the load ends, onPostExecute clears searchResults and binds the full
					// new list.
					if (!searchResults.isEmpty()) {
						performSearch(searchStr);
					}
				}
			}
		};
		return lv;
	}

	public void showFlowContactsView() {
	}

	public void onFlowContactsResume() {
	}

	/**
	 * Stored in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	private class FavContactsViewHolder {
		ImageView hIcon;
		ImageView hPresence;
		TextView status_message;
		TextView hName;

		LinearLayout capabilitiesLayout;
		RelativeLayout hccRL;

		LinearLayout psAudioCallLL;
		LinearLayout psVideoCallLL;
		LinearLayout chatLL;

		LinearLayout detailsLL;
		ImageView detailsIcon;
		LinearLayout secondRowLL;
	}

	/**
	 * One favorite entry. The uri is resolved again through CallbackHandler at bind time and at
	 * click time; number is the raw favorite number, and name and uri are what the search matches.
	 */
	private class FavContactsComposer {
		public String uri;
		public String number;
		public String flowAor;
		public String name;
		public long contactId;
		public int counter = -1;

		public FavContactsComposer() {
			flowAor = null;
			uri = null;
			number = null;
			name = null;
			contactId = 0;
		}
	}

	/**
	 * Holds the list reference it is given, not a copy, so clearing or refilling searchResults
	 * changes what an adapter built over it reports.
	 */
	private class FavContactsAdapter extends BaseAdapter {
		Context context;
		private ArrayList<FavContactsComposer> items;
		LayoutInflater mInflater;

		/**
		 * Leaves items and context null, so getCount reports 0. The shown code only builds
		 * adapters with the two-argument form.
		 */
		public FavContactsAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public FavContactsAdapter(Context c,
				ArrayList<FavContactsComposer> aItems) {
			this.context = c;
			items = aItems;
		}

		public void addFlowContactsAdapter(FavContactsComposer composer) {
			items.add(composer);
		}

		public int getCount() {
			if (items != null) {
				return (items.size());
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return (items.get(position));
		}

		public long getItemId(int position) {
			return (position);
		}

		/**
		 * Recycled rows keep their holder, so every field shown here is reset or set for the
		 * current contact. The photo lookup compares the favorite number, stripped of parentheses,
		 * hyphens and spaces (and given a country code for flow clients), with each number in
		 * ContactsPages.photoContactsList. On a match it uses that entry's photo, name and status,
		 * then stops. Each non-matching entry before it sets the colored initials icon. If
		 * photoContactsList is null or empty, the icon is left cleared.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(LOG_TAG, "Inside getView position:" + position);
			View row = convertView;
			FavContactsComposer composer = items.get(position);
			FavContactsViewHolder holder = null;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				row = inflater.inflate(R.layout.contacts_row, null);
				holder = new FavContactsViewHolder();
				holder.hIcon = (ImageView) row.findViewById(R.id.crIcon);
				holder.hPresence = (ImageView) row.findViewById(R.id.crStatIcon);
				holder.status_message = (TextView) row.findViewById(R.id.crStatText);

				holder.hName = (TextView) row.findViewById(R.id.crName);
				String fontName = FontCache.setFont("Regular");
				Typeface face = FontCache.getFont(context, fontName);
				holder.hName.setTypeface(face);

				holder.capabilitiesLayout = (LinearLayout) row
						.findViewById(R.id.crCapLL);
				holder.capabilitiesLayout.setVisibility(View.GONE);

				holder.hccRL = (RelativeLayout) row.findViewById(R.id.hccRL);

				holder.psAudioCallLL = (LinearLayout) row
						.findViewById(R.id.cntCap_audio);
				holder.psVideoCallLL = (LinearLayout) row
						.findViewById(R.id.cntCap_video);
				holder.chatLL = (LinearLayout) row
						.findViewById(R.id.cntCap_chat);
				holder.detailsLL = (LinearLayout) row
						.findViewById(R.id.cntCap_Arw2);
				holder.detailsIcon = (ImageView) row
						.findViewById(R.id.cntCapDetails);
				holder.secondRowLL = (LinearLayout) row
						.findViewById(R.id.second_row_capa_ll);
				holder.secondRowLL.setVisibility(View.GONE);
				row.setTag(holder);
			} else {
				holder = (FavContactsViewHolder) row.getTag();
			}

			// The decode size is taken once from the first bound row's layout params. A width that
			// is not positive, such as a MATCH_PARENT or WRAP_CONTENT constant, is read again on
			// the next bind.
			if (photoWidth <= 0) {
				ViewGroup.LayoutParams lp = holder.hIcon.getLayoutParams();
				photoHeight = lp.height;
				photoWidth = lp.width;
			}

			ContactInfo contactInfo = CallbackHandler.contact
					.getContactByUri(composer.uri);

			if (contactInfo != null) {
				String userDisplayText = AppUtils.getTextDisplayString(contactInfo.displayName);
				
				if (contactInfo.displayName != null) {
					holder.hName.setText(contactInfo.displayName);
				} else {
					holder.hName.setText(composer.number);
				}

				String user = null;
				
				if (composer.number != null) {
					// For example, "(555) 123-4567" becomes "5551234567".
					user = composer.number.replaceAll("[()\\-\\s]", "");
					
					if (AppUtils.isFlowClient()) {
						user = AppUtils.getNumberWithCountryCode(user);
					}
				} 
				// Cleared first because a recycled row may still show another contact's status and
				// photo.
				holder.status_message.setText("");
				holder.hIcon.setImageDrawable(null);
				holder.hIcon.invalidate();
				
				if(ContactsPages.photoContactsList != null){
					for (int i = 0; i < ContactsPages.photoContactsList.size(); i++) {
						FlowPhotoContactsComposer photoComp = ContactsPages.photoContactsList
								.get(i);

						if (photoComp != null && photoComp.number.equals(user)) {
							Bitmap bmp = AppUtils.loadFileToBitmap(context,
									photoComp.thumbnailUri, photoHeight,
									photoWidth);
							if (bmp != null) {
								holder.hIcon.setImageBitmap(bmp);
							} 
							if (photoComp.name != null) {
								holder.hName.setText(photoComp.name);
							}
							if(photoComp.statusmag != null){
								Log.i(LOG_TAG, "status message ::::"+photoComp.statusmag);
								holder.status_message.setText(photoComp.statusmag);
							}else {
								holder.status_message.setText("");
							}
							break;
						} else {
							
							// The color index is stored per contactId in AppMain, chosen at random
							// from 0 to colors_array.length - 1 on first use, so a contact keeps
							// the same color on every bind.
							Integer iCol = AppMain
									.getContactColor(contactInfo.contactId);
							
							if (iCol == null) {
								Random rand = new Random();
								iCol = rand
										.nextInt(AppUtils.colors_array.length);
								AppMain.setContactColor(
										contactInfo.contactId, iCol);
							}

							if(userDisplayText!=null){

								TextShapeDrawable drawable = TextShapeDrawable
										.builder()
										.buildRound(
												userDisplayText,
												AppMain.rcsAppMain.getColorWithCompact(
														AppUtils.colors_array[iCol]));
								holder.hIcon.setImageDrawable(drawable);

							}else{

								holder.hIcon.setBackgroundResource(AppUtils.colors_array_drawbles[iCol]);

							}
						}
					}
					
				}
				
				// Only a starred value of 1 shows the favorite marker; any other value hides it.
				if (contactInfo.starred == 1) {
					holder.hPresence.setVisibility(View.VISIBLE);
					holder.hPresence.setImageResource(R.drawable.ic_fav_r);
				} else {
					holder.hPresence.setVisibility(View.GONE);
					holder.hPresence.setBackgroundColor(0x00000000);
				}

			} else {
				// A uri that CallbackHandler no longer knows gets the bare number and no marker.
				holder.hPresence.setVisibility(View.GONE);
				holder.hName.setText(composer.number);

				holder.status_message.setText("");
			}

			row.invalidate();
			return (row);
		}
	}

	/**
	 * Returns 0 when no favorite resolves to a contact and null when at least one does;
	 * onPostExecute treats only 0 as empty.
	 */
	private class FavAsyncTask extends AsyncTask<Void, Void, Integer> {
		private static final int NO_CONTACTS_AVAILABLE = 0;
		private final ArrayList<FavContactsComposer> loadedList = new ArrayList<FavoriteList.FavContactsComposer>();

		protected Integer doInBackground(Void... params) {
			// Each run fills its own list, which replaces favContactsList in onPostExecute.
			ArrayList<String> primaryNumberList = new ArrayList<String>();
			primaryNumberList = AppUtils.getFavoriteContacts(mContext);
			if ( primaryNumberList.size() > 0 || primaryNumberList != null) {
				for (int i = 0; i < primaryNumberList.size(); i++) {
					FavContactsComposer composer = new FavContactsComposer();
					ContactInfo contactInfo = CallbackHandler.contact
							.getContactByUri(primaryNumberList.get(i));

					// Favorites that do not resolve are skipped, so loadedList can be shorter than
					// the number list. For example, three numbers of which one is unknown give two
					// rows.
					if (contactInfo != null) {
						composer.uri = contactInfo.uri;
						composer.number = primaryNumberList.get(i);
						if (contactInfo != null) {
							if (contactInfo.displayName != null) {
								composer.name = contactInfo.displayName;
							} else {
								composer.name = contactInfo.uri;
							}
							composer.contactId = contactInfo.contactId;
							loadedList.add(composer);
						}
					}
				}
				Log.d(LOG_TAG, "favContactsList size:"
						+ loadedList.size());
			} else {
				return NO_CONTACTS_AVAILABLE;
			}
			if (loadedList.size() == 0) {
				return NO_CONTACTS_AVAILABLE;
			} else {
				return null;
			}
		}

		protected void onPostExecute(Integer errorNumber) {
			// Assigned even when empty, so a later search over it finds nothing.
			favContactsList = loadedList;

			if (errorNumber != null && errorNumber.intValue() == NO_CONTACTS_AVAILABLE) {
				empty.setVisibility(View.VISIBLE);
				empty.setText(mContext.getResources().getString(
						R.string.empty_fav));
			} else {
				// Clearing here makes clicks index favContactsList, matching the adapter bound
				// just below.
				searchResults.clear();
				favContactsAdapter = new FavContactsAdapter(mContext,
						favContactsList);
				if (favContactsListView != null) {
					favContactsListView.setAdapter(favContactsAdapter);
					favContactsAdapter.notifyDataSetChanged();
					favContactsListView.invalidate();
				} else {
					Log.d(LOG_TAG, "favContactsListView is null");
				}
			}
		}
	}

	/**
	 * Restores the saved row index, using as the pixel offset the top of whichever row is
	 * currently first on screen (0 when the list has no children).
	 */
	private void scrollToCurrentPosition() {
		Log.d(LOG_TAG, "scrollToCurrentPosition:" + scrollPositoin);
		View v = favContactsListView.getChildAt(0);
		int offset = (v == null) ? 0 : v.getTop();
		favContactsListView.setSelectionFromTop(scrollPositoin, offset);
	}

	/**
	 * Matching is a case-insensitive substring test, on name first and then on uri, and the flag
	 * keeps an entry from being added twice. For example, "an" matches the name "Anna". The method
	 * returns early if the fragment is not attached, and does nothing before the first load has
	 * set favContactsList.
	 */
	public void performSearch(String enteredSearchText) {
		if (!isAdded()) {
			Log.d(LOG_TAG, "Fragment is not added to ViewPager");
			return;
		}

		Log.d(LOG_TAG, "Inside performSearch");
		// Trimmed, so "  ann " searches for "ann"; the trimmed text is also what the update
		// handler applies again.
		String filterString = enteredSearchText.toString().trim();
		searchStr = filterString;
		int strLength = filterString.length();
		searchResults.clear();
		if (favContactsList != null) {
			for (int i = 0; i < favContactsList.size(); i++) {
				boolean matchFound = false;
				FavContactsComposer hcComposer = favContactsList
						.get(i);

				if (hcComposer != null) {
					if (hcComposer.name != null && filterString != null
							&& hcComposer.name.toLowerCase().contains(
									filterString.toLowerCase())) {
						searchResults.add(favContactsList.get(i));
						matchFound = true;
					}
					if (matchFound == false && hcComposer.uri != null
							&& filterString != null
							&& hcComposer.uri.toLowerCase().contains(
									filterString.toLowerCase())) {
						searchResults.add(favContactsList.get(i));
					}
				}

			}

			favContactsAdapter = new FavContactsAdapter(mContext, searchResults);
			if (favContactsListView != null) {
				favContactsListView.setAdapter(favContactsAdapter);
			} else {
				Log.d(LOG_TAG,
						"Inside Perform Search FavContactsListView is null");
			}

			favContactsAdapter.notifyDataSetChanged();
			scrollToCurrentPosition();
		}
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Position indexes whichever list is on screen. The handler closes the soft keyboard and opens
	 * ContactDisplayDetails with the contact URI, the name shown in the row and the contactId.
	 */
	private void setListClickListener() {
		favContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				FavContactsViewHolder viewHolderTag = (FavContactsViewHolder) view.getTag();
				InputMethodManager inputManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getActivity().getWindow().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getActivity()
							.getWindow().getCurrentFocus().getWindowToken(), 0);
				}
				long contactId;
				ContactInfo mContactInfo = null;
				Log.d(LOG_TAG,
						"searchResults:"
								+ searchResults.isEmpty());
				Log.d(LOG_TAG, "position:" + position);
				Log.d(LOG_TAG,
						"favContactsList size:"
								+ favContactsList.size());
				// An empty searchResults means the full list is bound; see the note on that field.
				if (searchResults.isEmpty()) {

						FavContactsComposer composer = favContactsList.get(position);
						mContactInfo = CallbackHandler.contact
								.getContactByUri(composer.uri);
						contactId = composer.contactId;

				} else {

						FavContactsComposer composer = searchResults.get(position);
						mContactInfo = CallbackHandler.contact
								.getContactByUri(composer.uri);
						contactId = composer.contactId;

				}

				// Entries no longer known to CallbackHandler open nothing.
				if (mContactInfo == null)
					return;

				Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
						String.valueOf(contactId));
				String displayName = null;
				if (viewHolderTag != null) {
					// Taken from the row text, which may be the photo entry's name rather than the
					// contact's display name.
					displayName = viewHolderTag.hName.getText().toString();
				}
				Log.i(LOG_TAG, "displayname ::::"+displayName);
				Intent intent = new Intent(mContext, ContactDisplayDetails.class);
				Bundle bun = new Bundle();
				bun.putString("URI", "" + contactUri);
				bun.putString("DISPLAYNAME", displayName);
				bun.putLong("CONTACTID", contactId);
				intent.putExtras(bun);
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
				view.invalidate();
				favContactsAdapter.notifyDataSetChanged();
				favContactsListView.smoothScrollToPosition(position);
			}
		});
	}
}
