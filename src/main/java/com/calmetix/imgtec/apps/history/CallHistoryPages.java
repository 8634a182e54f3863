/*
 * Shows call history in three swipeable pages (all, received and missed calls) in a ViewPager tied
 * to a TabLayout. The pager and the three page fragments sit in static fields, so static methods
 * can pause the pages or delete the history of the visible tab without holding this fragment. The
 * adapter's getItem creates each page on first request and caches it in those fields. onCreateView
 * installs a Handler in AppUtils.historyhandler that passes filter, name refresh and UI update
 * messages on to every page created so far. Opening the screen also clears the missed call counter
 * and removes the missed call notification.
 */
package com.calmetix.imgtec.apps.history;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryPages  extends BaseFragment
{
	public static final String TAG = "CallHistoryPages";
	/**
	 * These indexes match the order of addFragment calls in setupViewPager and the cases in
	 * getItem.
	 */
	private static final int ALL_CALLS_TAB = 0;
	private static final int RECEIVED_CALLS_TAB = 1;
	private static final int MISSED_CALLS_TAB = 2; 
	/**
	 * Set by HISTORY_FILTER messages: arg1 of 1 makes it true, any other value makes it false.
	 */
	public static boolean historyFilterByUri = false;

	/**
	 * Static so the static methods can reach it; it is null until the first onCreateView, and
	 * those methods return early while it is null.
	 */
	private static ViewPager viewPager;
	private TabLayout tabLayout = null;
	TabsPagerAdapter mAdapter;
	/**
	 * Filled by getItem on first request and reset to null in setupViewPager; the helpers cast
	 * each one to its concrete list type.
	 */
	static Fragment allCallHistoryFragment;
	static Fragment receivedCallHistoryFragment;
	static Fragment missedCallHistoryFragment;
	Activity context = null;
	View lv; 

	public static void onCallHistoryPagesPause()
	{
		if(viewPager == null)
			return;

		if(allCallHistoryFragment != null)
			((HistoryList)allCallHistoryFragment).onHistoryListPause();

		if(receivedCallHistoryFragment != null)
			((ReceivedCallsList)receivedCallHistoryFragment).onHistoryListPause();

		if(missedCallHistoryFragment != null)
			((MissedCallsList)missedCallHistoryFragment).onHistoryListPause();
	}

	/**
	 * Deletes only the list of the visible tab, then posts CALL_HISTORY_UPDATE to the main tab
	 * handler at the front of its queue, so it runs before any messages already waiting.
	 */
	public static void deleteHistoryBasedOnCurrentTab()
	{
		if(viewPager == null)
			return;

		switch (viewPager.getCurrentItem()) {
		case ALL_CALLS_TAB:
			if(allCallHistoryFragment != null)
			{
				((HistoryList)allCallHistoryFragment).deleteAllHistory();
			}
			break;
		case RECEIVED_CALLS_TAB:
			if(receivedCallHistoryFragment != null)
			{
				((ReceivedCallsList)receivedCallHistoryFragment).deleteReceivedCallHistory();
			}
			break;
		case MISSED_CALLS_TAB:
			if(missedCallHistoryFragment != null)
			{
				((MissedCallsList)missedCallHistoryFragment).deleteMissedCallHistory();
			}
			break;
		default:
			break;
		}
		
		if(AppUtils.mainTabHandler != null)
		{
			Message msg = AppUtils.mainTabHandler.obtainMessage();
			
			if(msg != null)
			{
				msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UPDATE.ordinal();
				AppUtils.mainTabHandler.sendMessageAtFrontOfQueue(msg);
			}	
		}
	}

	/**
	 * viewPager is read without a null check, so this needs onCreateView to have run first.
	 */
	public static int getCurrentPage()
	{
		return viewPager.getCurrentItem();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		lv = inflater.inflate(R.layout.call_history_page_viewer, container, false);		 
		super.onCreate(savedInstanceState);
		// setupViewPager runs before the tabs are linked, so the adapter already holds its titles
		// when setupWithViewPager reads them.
		viewPager = (ViewPager)lv.findViewById(R.id.chpViewPager);
		setupViewPager(viewPager);

		tabLayout =  (TabLayout) lv.findViewById(R.id.call_history_tabs);
		context = getActivity(); 
		tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

		// Clear missed call counter
		AppUtils.missedCallCounter = 0;
		NotificationMgr.getInstance(AppMain.mContext).removeNotification(CallbackHandler.NotificationStates.CALL_MISSED.ordinal());

		AppUtils.setScreenLocked(AppMain.mContext);

		// Setup tab layout
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				tabLayout.setupWithViewPager(viewPager);

				final int tabCount = tabLayout.getChildCount();

				for ( int j = 0; j < tabCount; j++ ) 
				{
					final View tabViewChild = tabLayout.getChildAt(j);

					if ( tabViewChild instanceof TextView ) 
					{
						((TextView) tabViewChild).setTypeface(FontCache.getFont(getContext(),FontCache.setFont("Regular")), Typeface.NORMAL); 
					}
				}

				// Every new view starts on tab 0, the all calls page.
				tabLayout.getTabAt(0).select();
			}
		});		

		// This listener and the tab listener below keep the two in step: a swipe selects the
		// matching tab, and a tap on a tab moves the pager.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// Replaces any handler left by an earlier view; the no-argument Handler binds to the
		// looper of the thread running onCreateView.
		AppUtils.historyhandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					// Ignored on this screen
				}
				else if (msg.what == CallbackHandler.eAppServiceState.HISTORY_FILTER.ordinal()){
					// For example, arg1 of 0 or 2 turns the filter off; in either case every
					// created page then reloads.
					if(msg.arg1 == 1)
						historyFilterByUri = true;
					else
						historyFilterByUri = false;

					onCallHistoryPagesResume();
				}
				else if(msg.what == 999)
					updateContactNames();
				else if(msg.what == CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal())
					onCallHistoryPagesResume();
			}

		};

		return lv;
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    updateUiWithSelectedThemeColor();
	}

	/**
	 * Maps the saved theme index to a tab bar color: 4 gives sky blue, while 0, negatives and
	 * anything above 9 fall through to purple.
	 */
	private void updateUiWithSelectedThemeColor() {
		int selectedThemeColor = AppUtils.getSelectedThemeColor(getActivity());
		switch (selectedThemeColor) {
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
	 * Clearing the static references first makes getItem create fresh pages for this adapter. The
	 * three added fragments give the page count of 3 and the titles. An offscreen limit of 3 keeps
	 * every page alive once it is created, so the static references stay usable.
	 */
	private void setupViewPager(ViewPager viewPager) {
		allCallHistoryFragment = null;
		receivedCallHistoryFragment = null;
		missedCallHistoryFragment = null;
		mAdapter = new TabsPagerAdapter(getChildFragmentManager());
		mAdapter.addFragment(new HistoryList(), getString(R.string.tab_all));
		mAdapter.addFragment(new ReceivedCallsList(), getString(R.string.tab_received));
		mAdapter.addFragment(new MissedCallsList(), getString(R.string.tab_missed));

		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(mAdapter);
	}

	/**
	 * Runs when the history handler receives message 999.
	 */
	void updateContactNames()
	{
		if(viewPager == null)
			return;

		if(allCallHistoryFragment != null)
			((HistoryList)allCallHistoryFragment).updateContactNames();

		if(receivedCallHistoryFragment != null)
			((ReceivedCallsList)receivedCallHistoryFragment).updateContactNames();

		if(missedCallHistoryFragment != null)
			((MissedCallsList)missedCallHistoryFragment).updateContactNames();
	}
	
	/**
	 * Reloads each page created so far; the filter change and UI update messages call it.
	 */
	private void onCallHistoryPagesResume()
	{
		if(viewPager == null)
		{
			return; 
		}

		if(allCallHistoryFragment != null)
			((HistoryList)allCallHistoryFragment).onHistoryListResume();

		if(receivedCallHistoryFragment != null)
			((ReceivedCallsList)receivedCallHistoryFragment).onHistoryListResume();

		if(missedCallHistoryFragment != null)
			((MissedCallsList)missedCallHistoryFragment).onHistoryListResume();
	}

	private class TabsPagerAdapter extends FragmentPagerAdapter
	{  
		private final List<Fragment> mFragments = new ArrayList<Fragment>();
		private final List<String> mFragmentTitles = new ArrayList<String>();

		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The order of the calls sets each page's position and title.
		 */
		public void addFragment(Fragment fragment, String title) {
			mFragments.add(fragment);
			mFragmentTitles.add(title);
		}

		@Override
		public Fragment getItem(int position) {
			// The three tab fragments are created lazily and shared statically

			switch (position) {
			case 0: // Fragment # 0
				if(allCallHistoryFragment == null)
					allCallHistoryFragment = new HistoryList();
				return allCallHistoryFragment;
			case 1: // Fragment # 1
				if(receivedCallHistoryFragment == null)
					receivedCallHistoryFragment = new ReceivedCallsList();
				return receivedCallHistoryFragment;
			case 2: // Fragment # 2
				if(missedCallHistoryFragment == null)
					missedCallHistoryFragment = new MissedCallsList();
				return missedCallHistoryFragment;
			// Reached only for positions above 2; those fall back to the fragments stored by
			// addFragment.
			default:
				return mFragments.get(position);
			}
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitles.get(position);
		}

		/**
		 * Logs when the base class returns null and passes the result through unchanged.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);    			

			if (obj == null) {
				Log.d(TAG, "Inside instantiateItem obj is null at position:" + position);
			}

			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { 
			super.destroyItem(container, position, object);
		}

		/**
		 * POSITION_NONE makes the pager destroy and recreate every page whenever
		 * notifyDataSetChanged is called.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
