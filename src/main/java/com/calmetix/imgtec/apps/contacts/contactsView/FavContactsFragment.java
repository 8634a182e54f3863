package com.calmetix.imgtec.apps.contacts.contactsView;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.MainTabActivity;

import java.util.ArrayList;

public class FavContactsFragment extends Fragment implements
		BaseFragmentLifecycle {
	public static ArrayList<FavContactsAdapter.FlowContactsComposer> flowContactsList;
	FavContactsAdapter favContactsAdapter;
	static Activity context;
	public static final String LOG_TAG = "FlowContactsList";
	static ArrayList<FavContactsAdapter.FlowContactsComposer> searchResults = new ArrayList<FavContactsAdapter.FlowContactsComposer>();
	private static final String[] PROJECTION = new String[] {
			ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME, };
	
	// The selection clause for the CursorLoader query. Restricts results to starred
    // contacts that have a non-empty name and at least one phone number.
    private static final String SELECTION =
            ContactsContract.Contacts.DISPLAY_NAME +"<>''" + " AND " +
                    ContactsContract.Contacts.STARRED + "=1" + " AND " +
            				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";

    // The search filter term
    private String mSearchTerm;
    
    private RecyclerView mContactListView;
	private TextView mNoContactsFoundTv;
	static final String SORT_ORDER = ContactsContract.Contacts.DISPLAY_NAME;

	private static String searchStr;



	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.contacts_view_list,
				container, false);
		// Stored in a static field, so it holds the activity that most recently created this view,
		// shared by every instance.
		context = getActivity();
		
		mContactListView = (RecyclerView) fragmentView.findViewById(R.id.rv_contact_list);
		mNoContactsFoundTv = (TextView) fragmentView.findViewById(R.id.no_contacts_found_tv);

		// Use three columns on large screens, two otherwise
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Pixels divided by dots per inch gives inches; heightPixels is an int but ydpi is a
		// float, so this is float division.
		float yInches= metrics.heightPixels/metrics.ydpi;
		float xInches= metrics.widthPixels/metrics.xdpi;
		// Example: 1080x1920 px at 480 dpi gives 2.25 by 4.0 inches and a diagonal of about 4.59,
		// so two columns.
		double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
		if (diagonalInches >= 6.5) {			
			mContactListView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		}else{
			mContactListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		}
		mContactListView.setItemAnimator(new DefaultItemAnimator());
		final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.rv_contacts_swipe_refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling to refresh only clears the spinner; no reload is started here.
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});
		return fragmentView;
	}

	/**
	 * This method will perform a search based upon the given search term. This will restart the
	 * CursorLoader, and no previous queries will be saved.
	 * @param searchTerm The term to search for.
	 */
	public void performSearch(final String searchTerm) {
		// getLoaderManager() and getActivity() need the fragment attached, so searches before
		// attach or after detach are dropped.
		if (!isAdded()) { return; }
		// Null and empty terms both fall back to the unfiltered starred-contacts query.
		if (searchTerm != null && searchTerm.length() > 0) {
			// Save the search term so that it can be used by the CursorLoader
			mSearchTerm = searchTerm;
		} else {
			// Empty searches should be treated as null
			mSearchTerm = null;
		}
		// Restart the loader (this will destroy any existing loaders and will init a new one)
		getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
		
			// Loader id 0 is shared with onActivityCreated, so these callbacks replace the initial
			// ones and each search discards the previous query.
			@Override
			public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		        // Only the filtered query is sorted, case-insensitively by upper-cased name; the
		        // unfiltered one passes no sort order.
		        if (mSearchTerm != null) {
		            // Filter the contacts by the search term
		            Uri CONTENT_FILTER_URI = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
		                    Uri.encode(mSearchTerm));
		            // Uri.encode keeps a term with spaces or slashes as a single path segment of
		            // the filter URI.
		            return new CursorLoader(getActivity(), CONTENT_FILTER_URI,
		                    PROJECTION,
		                    SELECTION,
		                    null,
		                    "upper(" + ContactsContract.Contacts.DISPLAY_NAME + ")");
		        }
		        // If no search term has been entered, query the top-level table
		        Uri CONTENT_FILTER_URI = ContactsContract.Contacts.CONTENT_URI;
		        return new CursorLoader(getActivity(), CONTENT_FILTER_URI,
		                PROJECTION,
		                SELECTION,
		                null,
		                null);
			}
	
			@Override
			public void onLoadFinished(Loader<Cursor> loader,Cursor cursor) {
				// A null cursor and an empty one both show the "no contacts" text and hide the
				// list.
				if (cursor != null) {
	                // Put the result Cursor in the adapter for the list
	                if (cursor.getCount() != 0) {		                	
	                	mContactListView.setVisibility(View.VISIBLE);
	                	mNoContactsFoundTv.setVisibility(View.GONE);
	                	
		                // A new adapter is built for each load result.
		                mContactListView.setAdapter(new FavContactsAdapter(cursor));
	                } else {
	                	mNoContactsFoundTv.setVisibility(View.VISIBLE);
	                	mContactListView.setVisibility(View.GONE);
	                }
                } else {
                	mNoContactsFoundTv.setVisibility(View.VISIBLE);
                	mContactListView.setVisibility(View.GONE);
                }
			}
	
			@Override
			public void onLoaderReset(Loader<Cursor> arg0) {
				
			}
		});
	}
	
	@Override
	public void onPauseFragment() {
	}

	@Override
	public void onResumeFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the check returns true, the activity's back stack is popped and no loader is
		// started.
		if(AppMain.rcsAppMain.checkRuntimePermission(MainTabActivity.getMainTabActivity(), 4, false)){
			getActivity().getFragmentManager().popBackStack();
		}else{
			// Id 0 is the same id performSearch restarts, so a later search replaces this loader.
			getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
				
				@Override
				public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
					// Defines the base URI for the contacts provider.
			        final Uri CONTENT_FILTER_URI = ContactsContract.Contacts.CONTENT_URI;
			        // Same filter as the class-level SELECTION: starred contacts with a non-empty
			        // name and a phone number.
			        final String SELECTION = ContactsContract.Contacts.DISPLAY_NAME +"<>''" + " AND " +
		                    ContactsContract.Contacts.STARRED + "=1"+ " AND " +
		            				ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";
			                    
			        // Starts the query
			        return new CursorLoader(getActivity(), CONTENT_FILTER_URI,
			                PROJECTION,
			                SELECTION,
			                null, null);
				}

				@Override
				public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
					if (cursor != null) {
		                // Put the result Cursor in the adapter for the list
		                if (cursor.getCount() != 0) {		                	
		                	mContactListView.setVisibility(View.VISIBLE);
		                	mNoContactsFoundTv.setVisibility(View.GONE);
		                	
			                mContactListView.setAdapter(new FavContactsAdapter(cursor));
		                }else {
		                	mNoContactsFoundTv.setVisibility(View.VISIBLE);
		                	mContactListView.setVisibility(View.GONE);
		                }
	                }else {
	                	mNoContactsFoundTv.setVisibility(View.VISIBLE);
	                	mContactListView.setVisibility(View.GONE);
	                }
				}

				@Override
				public void onLoaderReset(Loader<Cursor> arg0) {
					
				}
			});
		}
	}
}
