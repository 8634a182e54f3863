/*
 * Shows the device's contacts that have a display name and a phone number in a RecyclerView,
 * loaded through a CursorLoader on loader ID 0 and sorted by name ignoring case. onActivityCreated
 * starts the first load once AppMain.rcsAppMain.checkRuntimePermission returns false, and it
 * copies ContactsTabLayout.flowContactsList into the static flowContactsList before creating the
 * adapter. restartloader and performSearch rerun the query, the latter through the contacts filter
 * URI when a search term is given. onCreateView installs a Handler in AppUtils.contactPhotohandler
 * that appends entries to the static photoContactsList, which ContactViewHolder scans on every
 * bind. A null or empty result hides the list and shows the no-contacts text instead.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.contacts.FlowPhotoContactsComposer;
import com.calmetix.imgtec.apps.contacts.ImageLoader;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;

public class ContactsFragment extends Fragment {
    public String TAG = "ContactsFragment";

    /**
     * Current search text, or null for no filter; onCreateLoader reads it when the loader is
     * rebuilt, so it must be set before restartLoader is called.
     */
    private String mSearchTerm;

    // Defines the text expression
    private static final String SELECTION =
            ContactsContract.Contacts.DISPLAY_NAME_PRIMARY + "<>''" + " AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1";

    private RecyclerView mContactListView;
    private ContactsAdapter mAdapter;

    /**
     * Static, so both lists outlive this fragment and are shared with every ContactsAdapter and
     * ContactViewHolder; onCreateView creates them only while they are null.
     */
    public static ArrayList<ContactsComposer> flowContactsList;
    /**
     * Filled only by the photo Handler below and never cleared in this class, so it keeps growing
     * with each photo message.
     */
    public static ArrayList<FlowPhotoContactsComposer> photoContactsList;
    private ImageLoader mImageLoader;

    /*
     * Defines a array that contains column names to move from
     * the Cursor to the ListView.
     */
    private static final String[] PROJECTION = { ContactsContract.Contacts._ID,
            ContactsContract.Contacts.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY
    };

    /**
     * Passed to the loader wrapped in upper(...), so ordering ignores case, e.g. "alice" and
     * "Alice" both sort as ALICE, ahead of "bob".
     */
    static final String SORT_ORDER = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY ;

    private TextView mNoContactsFoundTv;
    private int lastFirstVisiblePosition ;
    private boolean refreshFlag = false;
    private Activity context = null;
    private int photoWidth = 0, photoHeight = 0;

    static final int QUERY_ID = 1;
    public ContactsFragment() {

    }



    /**
     * The view fields set here are used by every loader callback below, so loads must finish only
     * after this has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.i(TAG, "Inside onCreateView ::::");
        View rootView = inflater.inflate(R.layout.contacts_view_list, container, false);

        mContactListView = (RecyclerView) rootView.findViewById(R.id.rv_contact_list);
        mNoContactsFoundTv = (TextView) rootView.findViewById(R.id.no_contacts_found_tv);
        context = getActivity();

        mContactListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactListView.setItemAnimator(new DefaultItemAnimator());
        // Existing lists are kept, so their contents survive the fragment's view being recreated.
        if(photoContactsList == null) {
            photoContactsList = new ArrayList<FlowPhotoContactsComposer>();
        }
        if(flowContactsList == null) {
            flowContactsList = new ArrayList<ContactsComposer>();
        }
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.rv_contacts_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.d(TAG, "Start Refresh CallbackHandler.isFlowCheckInProgress:"+CallbackHandler.isFlowCheckInProgress);
                // Starts the refresh in CallbackHandler and hides the spinner straight away,
                // without waiting for any result.
                CallbackHandler.getAorOfAllContacts(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Handler() binds to the Looper of the thread that creates it, here the UI thread running
        // onCreateView, so handleMessage appends to the list and notifies the adapter on the same
        // thread that binds rows. Each new view replaces the previously installed handler.
        AppUtils.contactPhotohandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);

                // contact photo path event
                if(msg.what == 206)
                {
                    // Copies the bundle fields into a new photo entry; any key absent from the
                    // bundle leaves its field null.
                    FlowPhotoContactsComposer photoContacts = new FlowPhotoContactsComposer();
                    Bundle b = msg.getData();
                    photoContacts.name = b.getString("NAME");
                    photoContacts.number = b.getString("NUMBER");
                    photoContacts.photoUri = b.getString("PHOTOPATH");
                    photoContacts.thumbnailUri = b.getString("THUMBNAILPATH");
                    photoContacts.statusmag = b.getString("STATUSMSG");
                    // Resolves the contact ID from the number; when the lookup returns null the
                    // entry keeps the contactId it was built with and matches only a row with that
                    // ID.
                    ContactInfo info = CallbackHandler.contact.getContactByUri(photoContacts.number);
                    if(info != null)
                    {
                        photoContacts.contactId = info.contactId;
                    }

                    // Appended without removing older entries, and ContactViewHolder uses the
                    // first match, so a later message for the same contact does not change its
                    // shown photo.
                    photoContactsList.add(photoContacts);
                    // mAdapter refers only to the adapter built by onActivityCreated's loader;
                    // adapters set by restartloader and performSearch are not stored here, so this
                    // call refreshes only that first one.
                    if(mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        return rootView;
    }

    /**
     * Reruns the unfiltered query on loader 0 with new callbacks, building a fresh ContactsAdapter
     * for each non-empty result with flowContactsList as it stands.
     */
    public void restartloader()
    {
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // This is called when a new Loader needs to be created.

                Uri baseUri;

                // Queries the Contacts table for contacts with phone numbers
                baseUri = ContactsContract.Contacts.CONTENT_URI;
                // Starts the query
                return new CursorLoader(
                        getActivity(),
                        baseUri,
                        PROJECTION,
                        SELECTION,
                        null,
                        "upper(" + SORT_ORDER + ")"

                );
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
                Log.i(TAG, "onLoadFinished ::::");
                // Any exception while handling the result is printed and swallowed, leaving the
                // views as they were before it was thrown.
                try {
                    if (c != null)
                    {
                        // A cursor with no rows hides the list and shows the no-contacts text, the
                        // same as a null cursor.
                        if (c.getCount() == 0)
                        {
                            mContactListView.setVisibility(View.GONE);
                            mNoContactsFoundTv.setVisibility(View.VISIBLE);
                        } else {
                            mContactListView.setVisibility(View.VISIBLE);
                            mNoContactsFoundTv.setVisibility(View.GONE);

                            Log.i(TAG, "onLoadFinished :::: cursor not null");
                            // The cursor stays owned by the loader, which closes it when it
                            // delivers a newer one, so nothing here closes the old cursor.
                            mContactListView.setAdapter(new ContactsAdapter(c, flowContactsList));
                        }
                    } else {
                        mContactListView.setVisibility(View.GONE);
                        mNoContactsFoundTv.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * Returns early when the fragment is not attached, since the loader manager and views need an
     * attached fragment.
     */
    public void performSearch(String query) {
        if (!isAdded()) {
            return;
        }

        // A null or empty query clears the filter, e.g. "" reloads the full list while "a b"
        // queries CONTENT_FILTER_URI with "a%20b" appended.
        if (query != null && query.length() > 0) {
            mSearchTerm = query;
        } else {
            mSearchTerm = null;
        }
        Log.i(TAG, "performSearch ::::" + query);
        // Start the loader
        getLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // This is called when a new Loader needs to be created.

                Uri baseUri;
                // The filter URI narrows rows by the search text, and SELECTION still applies on
                // top, so matches without a phone number or name stay hidden.
                if (mSearchTerm != null) {
                    // If a search term is defined, filters the contacts by it
                    baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                            Uri.encode(mSearchTerm));
                } else {
                    // Queries the Contacts table for contacts with phone numbers
                    baseUri = ContactsContract.Contacts.CONTENT_URI;
                }
                // Starts the query
                return new CursorLoader(
                        getActivity(),
                        baseUri,
                        PROJECTION,
                        SELECTION,
                        null,
                        "upper(" + SORT_ORDER + ")"

                );
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                Log.i(TAG, "onLoadFinished ::::");
                try {
                    if (data != null) {
                        Log.i(TAG, "onLoadFinished :::: cursor not null");
                        // Zero matches swap the list for the no-contacts text, so a search with no
                        // hits looks the same as an empty address book.
                        if (data.getCount() != 0) {
                            mContactListView.setVisibility(View.VISIBLE);
                            mNoContactsFoundTv.setVisibility(View.GONE);
                            // The adapter built here is not kept in mAdapter, so photo messages do
                            // not notify it.
                            mContactListView.setAdapter(new ContactsAdapter(data, flowContactsList));
                        } else {
                            mContactListView.setVisibility(View.GONE);
                            mNoContactsFoundTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mContactListView.setVisibility(View.GONE);
                        mNoContactsFoundTv.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    /**
     * initLoader reuses loader 0 when it already exists and redelivers its last cursor, so
     * recreating the activity does not requery.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Check for the permission
        if (AppMain.rcsAppMain.checkRuntimePermission(MainTabActivity.getMainTabActivity(), 4,false))
        {
            getActivity().getFragmentManager().popBackStack();
        }
        else
        {

            getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // This is called when a new Loader needs to be created.

                    Uri baseUri;

                    // Queries the Contacts table for contacts with phone numbers
                    baseUri = ContactsContract.Contacts.CONTENT_URI;
                    // Starts the query
                    return new CursorLoader(
                            getActivity(),
                            baseUri,
                            PROJECTION,
                            SELECTION,
                            null,
                            "upper(" + SORT_ORDER + ")"

                    );
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    try {
                        if (cursor != null) {
                            if (cursor.getCount() == 0) {
                                mNoContactsFoundTv.setVisibility(View.VISIBLE);
                                mContactListView.setVisibility(View.GONE);
                            } else {
                                mContactListView.setVisibility(View.VISIBLE);
                                mNoContactsFoundTv.setVisibility(View.GONE);
                                // The list is refilled in place because adapters hold this same
                                // list object; the copy from ContactsTabLayout is taken anew on
                                // each load.
                                flowContactsList.clear();
                                flowContactsList.addAll(ContactsTabLayout.flowContactsList);
                                // Kept in mAdapter so the photo handler can refresh it when new
                                // photo entries arrive.
                                mAdapter = new ContactsAdapter(cursor, flowContactsList);
                                mContactListView.setAdapter(mAdapter);
                            }
                        } else {
                            mNoContactsFoundTv.setVisibility(View.VISIBLE);
                            mContactListView.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }

            });
        }
}}
