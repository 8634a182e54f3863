/*
 * Builds a three-page contacts pager (favourites, all, flow) and sends search text to whichever
 * page is showing. onCreateView inflates the layout and fills the adapter. It then posts a task
 * that binds the tabs to the pager, starts a background rebuild of the shared flowContactsList and
 * selects the all-contacts page. The rebuild runs again each time AppUtils.contactsTabsHandler
 * receives message 999, and when it finishes it sends 999 to AppUtils.flowContactsHandler. The
 * adapter caches the page fragments in fields so performSearch can call the visible page directly;
 * the SearchView callbacks deliver the text through setSearchString.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Hosts the favourite, all and flow contact tabs and forwards search queries to the visible tab.
 */
public class ContactsTabLayout extends Fragment implements SearchView.OnQueryTextListener {

    public static String TAG = "ContactsTabLayout";
    private View view;
    private Adapter adapter;

    private Fragment allContactFragment = null;
    private Fragment flowContactFragment = null;
    private Fragment favContactFragment = null;

    /**
     * Last query from the SearchView; null until the first callback, and performSearch turns null
     * into an empty string before using it.
     */
    private String mSearchTerm = null;

    /**
     * Static and shared across instances: rebuilt by FillFlowDataRunnable on a worker thread, kept
     * in ascending name order with at most one entry per contact id.
     */
    public static ArrayList<ContactsComposer> flowContactsList;

    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;

    /**
     * One instance is reused for every rebuild, so its synchronized run makes overlapping threads
     * started from the posted task and the handler wait for each other.
     */
    private FillFlowDataRunnable fillFlowDataRunnable = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView ::::");
        super.onCreate(savedInstanceState);

        view = inflater.inflate(R.layout.contacts_tab_layout,
                container,
                false);

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Must run before the posted setupWithViewPager, because the tabs are created from the
        // adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

        // Tabs are bound to the pager once the tab layout has been laid out
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                if (fillFlowDataRunnable == null)
                    fillFlowDataRunnable = new FillFlowDataRunnable();
                // A new thread for each refresh; the shared runnable's lock keeps rebuilds from
                // running at the same time.
                new Thread(fillFlowDataRunnable).start();
                // Only direct children of the tab layout that are TextViews get the regular font.
                int tabsCount = tabLayout.getChildCount();

                for (int j = 0; j < tabsCount; j++) {
                    View tabChildView = tabLayout.getChildAt(j);

                    if (tabChildView instanceof TextView) {
                        ((TextView) tabChildView).setTypeface(FontCache.getFont(getContext(), FontCache.setFont("Regular")), 0);
                    }
                }
                // Opens on the all-contacts page; index 1 exists because setupViewPager always
                // adds three pages.
                tabLayout.getTabAt(1).select();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // While a query is set, any change of scroll state asks the activity to reset its
                // search.
                if (mSearchTerm == null)
                    return;

                MainTabActivity.getMainTabActivity().resetSearch();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Created here on the UI thread, so handleMessage runs there; message 999 marks a native
        // contact update and starts a fresh flow-list rebuild.
        AppUtils.contactsTabsHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 999) {
                    Log.d(TAG, "Native Contact Update Received.....");
                    if (fillFlowDataRunnable == null)
                        fillFlowDataRunnable = new FillFlowDataRunnable();
                    Thread thread = new Thread(fillFlowDataRunnable);
                    thread.start();
                }
            }
        };
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so a changed theme setting shows without recreating the view.
        updateUiWithSelectedThemeColor();
    }
    /**
     * Maps the stored theme index to the tab background: 1 orange, 2 green, 3 pink, 4 sky blue, 5
     * red, 6 brown, 7 slate gray, 8 teal, 9 blue; any other value falls back to purple.
     */
    private void updateUiWithSelectedThemeColor(){
        switch(AppUtils.getSelectedThemeColor(getActivity())) {
            case 1:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange));
                break;

            case 2:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_green));
                break;

            case 3:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink));
                break;

            case 4:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue));
                break;

            case 5:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_red));
                break;

            case 6:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown));
                break;

            case 7:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray));
                break;

            case 8:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal));
                break;

            case 9:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue));
                break;
            default:
                tabLayout.setBackgroundColor(AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple));
                break;
        }
    }

    /**
     * The order of these calls fixes the position mapping used by getItem, instantiateItem and
     * performSearch: 0 favourites, 1 all, 2 flow.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new Adapter(getChildFragmentManager());
        adapter.addFragment(new FavContactsFragment(), getString(R.string.tab_fav));
        adapter.addFragment(new ContactsFragment(), getString(R.string.tab_all));
        adapter.addFragment(new FlowContactsFragment(), getString(R.string.tab_flow));

        viewPager.setAdapter(adapter);
    }

    /**
     * For positions 0 to 2, getItem returns the fragment cached in the outer field and creates it
     * if the field is null. The instances passed to addFragment supply the count and titles, and
     * getItem returns one of them only for a position above 2.
     */
    private class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    if (favContactFragment == null)
                        favContactFragment = new FavContactsFragment();
                    return favContactFragment;
                }

                case 1: {
                    if (allContactFragment == null)
                        allContactFragment = new ContactsFragment();
                    return allContactFragment;
                }

                case 2: {
                    if (flowContactFragment == null)
                        flowContactFragment = new FlowContactsFragment();
                    return flowContactFragment;
                }
            }
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Three after setupViewPager.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }

        /**
         * FragmentPagerAdapter reattaches a fragment that the FragmentManager already holds
         * without calling getItem. In that case the cached field is set here from the reattached
         * fragment, so performSearch still reaches that page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.d(TAG, "Inside instantiateItem position:" + position);
            Object obj = super.instantiateItem(container, position);
            if (obj == null) {
                Log.d(TAG, "Inside instantiateItem obj is null at position:" + position);
            }
            if (position == 0)
                favContactFragment = (Fragment) obj;
            else if (position == 1)
                allContactFragment = (Fragment) obj;
            else if (position == 2)
                flowContactFragment = (Fragment) obj;

            return obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Stores the term and searches at once; onQueryTextChange calls this on every change of the
     * query text.
     */
    public void setSearchString(String searchTerm) {
        mSearchTerm = searchTerm;
        Log.i(TAG, "setSearchString ::::" + mSearchTerm);
        performSearch();
    }

    /**
     * Searches only the page at the pager's current position; if that page's fragment field is
     * still null, nothing is searched.
     */
    private void performSearch() {
        // Covers calls that arrive before onCreateView has set the pager.
        if (viewPager == null)
            return;
        if (mSearchTerm == null)
            mSearchTerm = "";
        int currentPosition = viewPager.getCurrentItem();
        if (0 == currentPosition) {
            if (favContactFragment != null) {
                Log.i(TAG, "performSearch() :::: favContactFragment");
                if (mSearchTerm != null)
                    ((FavContactsFragment) favContactFragment).performSearch(mSearchTerm);
            }
        } else if (1 == currentPosition) {
            if (allContactFragment != null) {
                Log.i(TAG, "performSearch() :::: allContactFragment");
                if (mSearchTerm != null)
                    ((ContactsFragment) allContactFragment).performSearch(mSearchTerm);
            }

        } else if (2 == currentPosition) {
            if (flowContactFragment != null) {
                Log.i(TAG, "performSearch() :::: flowContactFragment");
                if (mSearchTerm != null)
                    ((FlowContactsFragment) flowContactFragment).performSearch(mSearchTerm);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        Log.i(TAG, "onQueryTextSubmit :::::" + s);
        setSearchString(s);
        // Returning false leaves SearchView's default handling of the query in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        Log.i(TAG, "onQueryTextChange :::::" + s);
        setSearchString(s);
        return false;
    }

    /**
     * Rebuilds flowContactsList from the flow client table, resolving each uri to a device contact
     * and inserting it in name order.
     */
    private class FillFlowDataRunnable implements Runnable {

        @Override
        public synchronized void run() {
            // The list is emptied in place rather than replaced, so any code holding the existing
            // reference sees the new contents.
            if (flowContactsList == null) {
                flowContactsList = new ArrayList<ContactsComposer>();
            } else {
                flowContactsList.removeAll(flowContactsList);
            }
            //add flow contacts
            Hashtable<String, String> flowList = AppMain.rcsAppMain.getFlowClientList();
            Enumeration<String> keyList = flowList.keys();
            while (keyList.hasMoreElements() == true) {
                ContactsComposer fcc = new ContactsComposer();
                fcc.uri = keyList.nextElement();
                fcc.flowAor = flowList.get(fcc.uri);
                fcc.number = fcc.uri;
                fcc.name = fcc.uri;
                ContactInfo contactInfo = CallbackHandler.contact.getDisplayNameAndContactIdByUri(fcc.uri);
                // A uri with no matching contact is dropped.
                if (contactInfo == null) {
                    continue;
                }

                // The display name is preferred; without one, the contact's uri is shown as the
                // name.
                if (contactInfo.displayName != null) {
                    fcc.name = contactInfo.displayName;
                } else {
                    fcc.name = contactInfo.uri;
                }
                fcc.contactId = contactInfo.contactId;
                sortAndAdd(fcc);
            }
            Log.d(TAG, "flowContactsList size:" + flowContactsList.size());
            // Tells the flow page, ahead of its other queued messages, that the list is ready;
            // skipped when no handler is registered.
            if (AppUtils.flowContactsHandler != null) {
                Message msgObj = AppUtils.flowContactsHandler.obtainMessage();
                if (msgObj != null) {
                    msgObj.what = 999;
                    AppUtils.flowContactsHandler.sendMessageAtFrontOfQueue(msgObj);
                }

            }
        }

        /**
         * Inserts before the first entry whose name sorts after fcc's name, ignoring case, so the
         * list stays ascending. For example, with [Anna, Carl], adding bob compares Anna
         * (negative, go on), then Carl (positive), and inserts at index 1 to give [Anna, bob,
         * Carl].
         */
        private void sortAndAdd(ContactsComposer fcc) {
            if (flowContactsList == null)
                return;
            if (fcc == null)
                return;
            ContactsComposer fccInlist = null;
            boolean isAdded = false;
            int sizeOfTheList = flowContactsList.size();
            for (int j = 0; j < sizeOfTheList; j++) {
                fccInlist = flowContactsList.get(j);
                // An entry with the same contactId ends the insert, so each contact appears at
                // most once.
                if (fccInlist != null) {
                    if (fccInlist.contactId == fcc.contactId)
                        return;
                }
                if (fccInlist != null && fccInlist.name != null
                        && fcc.name != null && fcc.number != null) {
                    if (fccInlist.name.compareToIgnoreCase(fcc.name) > 0) {
                        flowContactsList.add(j, fcc);
                        isAdded = true;
                        break;
                    }
                } else {
                    // When the entry or one of the names or numbers is null, no order can be
                    // decided: scanning goes on if fcc has a number and a positive id, otherwise
                    // it stops without inserting.
                    if (fcc.number != null && fcc.contactId > 0) {
                        continue;
                    }
                    break;
                }
            }
            // Reached when no entry sorts after fcc, including with an empty list; the contact is
            // appended only if it has a number and a positive id.
            if (!isAdded && fcc.number != null && fcc.contactId > 0) {
                flowContactsList.add(fcc);
            }
        }

    }
}
