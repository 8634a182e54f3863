/*
 * Shows the contacts held in ContactsTabLayout.flowContactsList in a RecyclerView, with a text
 * view shown instead when there are none. populateData copies that shared list into a local
 * snapshot and binds a fresh adapter. performSearch rebuilds the snapshot and binds an adapter
 * over only the matching contacts. A Handler stored in AppUtils.flowContactsHandler reloads the
 * list when it receives message 999, and reruns the last search if that search had results.
 * Swipe-to-refresh asks CallbackHandler to query all contacts, and the scroll position is saved in
 * onPause and restored in onResume.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.util.ArrayList;

public class FlowContactsFragment extends Fragment {
    private static final String TAG = "FlowContactsFragment";

    /**To implement search functionality. */
    private String mSearchTerm = null;
    /**
     * Contacts matched by the latest performSearch; the update handler treats a non-empty list as
     * an active search to reapply.
     */
    private ArrayList<ContactsComposer> searchResults = new ArrayList<ContactsComposer>();
    /**
     * Last trimmed search term, static so it is shared by every instance of this fragment; the
     * update handler passes it back to performSearch.
     */
    private static String searchStr = null;

    private TextView mNoContactsFoundTv = null;
    private RecyclerView mContactListView = null;
    /** Records the position of last visible entry, used when the recreating the view */
    private int lastFirstVisiblePosition;
    /** Adapter for displaying the contacts value. 
     */
    private FlowContactsAdapter flowContactsAdapter = null;

    private Context mContext = null;
    /**
     * Local snapshot of ContactsTabLayout.flowContactsList, refilled by each populate or search
     * rather than kept in step with the shared list.
     */
    private ArrayList<ContactsComposer> mflowContactsList = new ArrayList();

    static int scrollPositoin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "Inside onCreateView");

        View v = inflater.inflate(R.layout.contacts_view_list, container, false);

        mContactListView = (RecyclerView) v.findViewById(R.id.rv_contact_list);  
        mNoContactsFoundTv = (TextView)v.findViewById(R.id.no_contacts_found_tv);
        mContext = getActivity();
        mContactListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContactListView.setItemAnimator(new DefaultItemAnimator());
        //Swipe to refresh
        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.rv_contacts_swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Log.d(TAG, "Start Refresh CallbackHandler.isFlowCheckInProgress:"+CallbackHandler.isFlowCheckInProgress);
                        //call flowcheck AOR here
                        CallbackHandler.getAorOfAllContacts(true);
                        // The spinner is stopped right after the request is made, without waiting
                        // for any result.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        populateData();
        // Each new view replaces the shared handler, so only the most recently created view of
        // this fragment receives these messages.
        AppUtils.flowContactsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if(msg.what == 999) {
                    Log.d(TAG, "Native Contact Update Received.....");
                    populateData();
                    // populateData has just bound the full list, so the previous search is rerun
                    // to filter it again when it had results.
                    if (!searchResults.isEmpty()) {
                        performSearch(searchStr);
                    }
                }
            }
        };

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mContactListView.getLayoutManager().scrollToPosition(lastFirstVisiblePosition);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved here and read in onResume; if no item is completely visible, LinearLayoutManager
        // returns RecyclerView.NO_POSITION (-1).
        lastFirstVisiblePosition = ((LinearLayoutManager) mContactListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    public void performSearch(String arg){
        if(!isAdded()) {
            return;
        }
        String str1 = arg;
        // After trimming, a term of only spaces becomes empty, and since every string contains the
        // empty string, every contact with a name or URI then matches.
        if(isAdded() && str1 != null) {
            str1 = str1.toString().trim();
            searchStr = str1;
        }

        int len = str1.length();
        searchResults.clear();
        mflowContactsList.clear();

        if (ContactsTabLayout.flowContactsList != null && !ContactsTabLayout.flowContactsList.isEmpty()) {
            mflowContactsList.addAll(ContactsTabLayout.flowContactsList);
        }

        // With no contacts at all, show the empty message and skip matching.
        if (mflowContactsList == null || mflowContactsList.isEmpty()) {
            mContactListView.setVisibility(View.GONE);
            mNoContactsFoundTv.setVisibility(View.VISIBLE);
            return;
        }

        mContactListView.setVisibility(View.VISIBLE);
        mNoContactsFoundTv.setVisibility(View.GONE);

        for (int i=0; i<mflowContactsList.size(); i++) {
            ContactsComposer contact = mflowContactsList.get(i);

            if (contact == null)
                continue;

            // The flag keeps a contact that matches on both name and URI from being added twice;
            // for example term "an" adds a contact named "Dana" by name, and one named "Bob" only
            // if its URI contains "an".
            boolean isSearchStringFoundInName = false;
            //Compare with contact name, ignoring case
            if (contact.name != null && str1 != null) {
                if (contact.name.toLowerCase().contains(str1.toLowerCase())) {
                    searchResults.add(mflowContactsList.get(i));
                    isSearchStringFoundInName = true;
                }
            }

            //Compare with URI
            if (!isSearchStringFoundInName &&
                    contact.uri != null && str1 != null && contact.uri.toLowerCase().contains(str1.toLowerCase())) {
                searchResults.add(mflowContactsList.get(i));
            }
        }

        // A new adapter is built over searchResults each time rather than updating the one already
        // attached.
        flowContactsAdapter = new FlowContactsAdapter(mContext,searchResults);

        if (mContactListView != null) {
            // An empty result hides the list and shows the no-contacts message, leaving the
            // previous adapter attached but hidden.
            if (searchResults.size() > 0) {
                mContactListView.setVisibility(View.VISIBLE);
                mNoContactsFoundTv.setVisibility(View.GONE);
                mContactListView.setAdapter(flowContactsAdapter);
            } else {
                mContactListView.setVisibility(View.GONE);
                mNoContactsFoundTv.setVisibility(View.VISIBLE);
            }
        } else {
            mContactListView.setVisibility(View.GONE);
            mNoContactsFoundTv.setVisibility(View.VISIBLE);
            flowContactsAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Scrolls the list to the item index held in the static scrollPositoin field.
     */
    private void scrollToCurrentPosition() {
        View convertView = mContactListView.getChildAt(0);
        int currentLocalPosition = convertView == null ? 0 : convertView.getTop();
        mContactListView.scrollToPosition(scrollPositoin);
    }

    /**
     * Synchronized on the fragment instance so two populates cannot interleave their clearing and
     * refilling of the snapshot.
     */
    private synchronized void populateData() {
        Log.d(TAG, "Inside populateData");
        mflowContactsList.clear();
        if(ContactsTabLayout.flowContactsList != null && !ContactsTabLayout.flowContactsList.isEmpty()) {
            mflowContactsList.addAll(ContactsTabLayout.flowContactsList);
            mContactListView.setVisibility(View.VISIBLE);
            mNoContactsFoundTv.setVisibility(View.GONE);

            // The adapter wraps mflowContactsList itself, so later clear and addAll calls in
            // performSearch change the data this adapter sees.
            FlowContactsAdapter adapter = new FlowContactsAdapter(getContext(),mflowContactsList);

            if (mContactListView != null) {
                mContactListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                mContactListView.invalidate();
            } else {
                mContactListView.setVisibility(View.GONE);
                mNoContactsFoundTv.setVisibility(View.VISIBLE);
            }
        } else {
            mContactListView.setVisibility(View.GONE);
            mNoContactsFoundTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainTabActivity mainTabActivity = MainTabActivity.getMainTabActivity();
        // When the permission check with request code 4 returns true, the fragment manager's back
        // stack is popped and setup stops here.
        if (AppMain.rcsAppMain.checkRuntimePermission(mainTabActivity, 
                4, false)) {
            getActivity().getFragmentManager().popBackStack();
            return;
        }
        
    }
    
}
