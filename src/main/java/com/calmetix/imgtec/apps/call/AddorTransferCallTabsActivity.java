/*
 * Hosts the add-call and transfer-call picker as three tabs (contacts, dial pad, history) inside a
 * TabHost, each tab backed by its own stack of fragments. The tab host, current tab tag and tab
 * indicator views are static, so static callers such as updateDialTab and getCurrentTab can reach
 * the live screen, and they fall back to defaults once onDestroy has cleared the host. On each tab
 * change the listener records the new tab, refreshes the menu and icons, and either builds the
 * tab's first fragment or re-shows the one on top of its stack. A handler stored in AppUtils lets
 * other code close the screen by sending DISCARD_SCREEN.
 */
package com.calmetix.imgtec.apps.call;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.contacts.ContactsList;
import com.calmetix.imgtec.apps.contacts.ContactsListforAddorTransferCall;
import com.calmetix.imgtec.apps.history.CallHistoryPages;
import com.calmetix.imgtec.apps.history.HistoryList;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;

import java.util.HashMap;
import java.util.Stack;

public class AddorTransferCallTabsActivity extends FragmentActivity {
	private static final String LOG_TAG = "AddorTransferCallTabsActivity";
	public static final int TAB_CONTACTS = 0;
	public static final int TAB_DIAL = 1;
	public static final int TAB_HISTORY = 2;
	/**
	 * Each tab's tag is its index as a string ("0", "1", "2"), and tabs are added in that order,
	 * so the tag, the TabHost index and the TAB_ constants all agree.
	 */
	private static TabHost mTabHost;
	private static String mCurrentTab;
	private String mPreviousTab;
	static ProgressDialog progressDialog;
	/**
	 * Keyed by tab tag; only the top fragment of each stack is ever shown or sent activity
	 * results.
	 */
	private static HashMap<String, Stack<Fragment>> mStacks;
	public static boolean isSearchFocus;
	/**
	 * Badge count kept while no tab host exists, then applied by onCreate.
	 */
	public static int dialTabPending = 0;
	static View contactTabView, dialTabView, historyTabView, activeTabView;
	static int defaultClientMode;
	public static SearchView searchView;
	public static MenuItem searchItem;
	int currentTab=TAB_DIAL;/* dial pad tab selected by default */
	static Activity activity;
	
	static int getCurrentTab()
	{
		// With no live host (before onCreate or after onDestroy) the dial tab is reported.
		if (AddorTransferCallTabsActivity.mTabHost == null) return (TAB_DIAL);
		return (Integer.parseInt(AddorTransferCallTabsActivity.mCurrentTab));
	}
	public void setCurrentTab(int tab)
	{
		if (AddorTransferCallTabsActivity.mTabHost == null) return;
		AddorTransferCallTabsActivity.mTabHost.setCurrentTab(tab);
	}

	// Update Dail tab for the pending flag
	public static void updateDialTab(boolean bPending, int num) {
		// Without a host the count is only stored, so a later onCreate can redraw the badge.
		if ( AddorTransferCallTabsActivity.mTabHost == null)
		{
			AddorTransferCallTabsActivity.dialTabPending = num;
			return;
		}

		int currentTab = Integer.parseInt(AddorTransferCallTabsActivity.mCurrentTab);
		ImageView imgView = (ImageView) dialTabView.findViewById(R.id.tab_icon);

		TextView text = (TextView) dialTabView.findViewById(R.id.tabPending);
		// The badge only appears when the dial tab is not in view; for example num 3 while
		// contacts is shown displays "3" on the dial tab.
		if (bPending && currentTab != TAB_DIAL) {
			text.setVisibility(View.VISIBLE);
			text.setText(num + "");

			imgView
					.setImageResource( R.drawable.ic_keypad_tab);
			Log.d(	LOG_TAG,"inside update dial tab if ...");		
		} else {
			text.setVisibility(View.GONE);
			Log.d(LOG_TAG,"inside update dial tab if else...");
			imgView.setImageResource(R.drawable.ic_keypad_tab);
		}

		// Runs after either branch so the dial tab keeps its selected icon whenever it is current.
		if (currentTab == TAB_DIAL) {
			imgView.setImageResource(R.drawable.ic_keypad_tab_sel);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcall_or_transfercall_tab_activity);

		defaultClientMode = ApiUtils.getDefaultClientMode(getApplicationContext());
		// Stacks must exist before tabs are added, because adding the first tab already fires the
		// change listener, which reads them.
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put("" + TAB_DIAL, new Stack<Fragment>());
		mStacks.put("" + TAB_CONTACTS, new Stack<Fragment>());
		mStacks.put("" + TAB_HISTORY, new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(listener);
		// Listener is set before the tabs are added; TabHost makes the first added tab current, so
		// the contacts fragment is created before initializeTabs switches to the dial tab.
		mTabHost.setup();
		initializeTabs();

		Intent aIntent = getIntent();
		if (aIntent != null) {
			// Forces the dial tab; since initializeTabs already selected it, onLaunch finds it
			// already shown and changes nothing.
			aIntent.putExtra("CURRENT_TAB", TAB_DIAL);
			onLaunch(aIntent);
		}

		if (AddorTransferCallTabsActivity.dialTabPending > 0)
			updateDialTab(true, AddorTransferCallTabsActivity.dialTabPending);
		activity = this;
		// Shared static handler, so a DISCARD_SCREEN message from elsewhere ends this screen.
		AppUtils.callTransferHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				Log.i(LOG_TAG,	"in call transfer handler " + msg.arg1);

				if (msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					finish();
				}
			}
		};
	}
	public void onLaunch(Intent aIntent) {
		// A missing extra gives -1 and leaves the shown tab unchanged.
		currentTab = aIntent.getIntExtra("CURRENT_TAB", -1);
		if (currentTab == -1) {
			return;
		}
		if (AddorTransferCallTabsActivity.mTabHost == null) {
			return;
		}
		int shownTab = Integer.parseInt(AddorTransferCallTabsActivity.mCurrentTab);
		if (currentTab == shownTab) {
			return;
		}

		mTabHost.setCurrentTab(currentTab);

		// Dont need it now, remove the extra, should not come again and
		// again
		getIntent().removeExtra("CURRENT_TAB");
	}

	void resumeCurrentTab() {
		if (mTabHost == null) {
			Log.e(LOG_TAG,"TabHost is nulll");			
			return;
		}
		// Switches on the tag of the tab now shown, so each tab's own resume hook refreshes it.
		switch (Integer.parseInt(mCurrentTab)) {
		case TAB_CONTACTS:
			ContactsList.onContactsListResume();
			break;
		case TAB_DIAL:
			Phone.onDialResume(true,activity);
			break;
		case TAB_HISTORY:
			invalidateOptionsMenu();
			break;
		}
	}

	public void pausePreviousTab() {
		if (mPreviousTab == null) {
			return;
		}
		// Only the history tab has pause work; other tabs need nothing when left.
		switch (Integer.parseInt(mPreviousTab)) {
		case TAB_HISTORY:
			CallHistoryPages.onCallHistoryPagesPause();
			break;
		default:
			break;
		}
	}

	/**
	 * Gives the newly current tab its selected icon and returns the tab being left to its plain
	 * icon.
	 */
	private void changeTabIcons() {
		View tabView;

		switch (Integer.parseInt(mCurrentTab)) {
		case TAB_CONTACTS:
			tabView = contactTabView;

			changeTabIcon(tabView, R.drawable.ic_contact_tab_sel);

			break;

		case TAB_DIAL:
			tabView = dialTabView;
			changeTabIcon(tabView,  R.drawable.ic_keypad_tab_sel);
			break;

		case TAB_HISTORY:
			tabView = historyTabView;
			changeTabIcon(tabView,  R.drawable.ic_history_tab_sel);
			break;
		}

		// No previous tab exists on the very first change, so only the current icon is set then.
		if (mPreviousTab != null) {
			switch (Integer.parseInt(mPreviousTab)) {
			case TAB_CONTACTS:
				tabView = contactTabView;

				changeTabIcon(tabView, R.drawable.ic_contact_tab);
				break;
			case TAB_DIAL:
				tabView = dialTabView;

				changeTabIcon(tabView, R.drawable.ic_keypad_tab);
				break;
			case TAB_HISTORY:
				tabView = historyTabView;

				changeTabIcon(tabView,  R.drawable.ic_history_tab);
				break;
			}
		}

	}

	private void changeTabIcon(View tabView, int drawable) {
		Log.i(LOG_TAG,"inside change tab icon ....");
		ImageView imgView;

		imgView = (ImageView) tabView.findViewById(R.id.tab_icon);
		imgView.setImageDrawable( AppMain.rcsAppMain.getDrawableFromResourceId(drawable));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(LOG_TAG,"OnPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(LOG_TAG,"Inside OnResume"+" Current ImgPhone State:"
				+ ApiUtils.getCurrentImgPhoneState());

		resumeCurrentTab();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(LOG_TAG,"onDestroy");
		mTabHost = null;
	}

	@Override
	public void onNewIntent(Intent aIntent) {
		Log.d(LOG_TAG,"Inside onNewIntent");
		Log.d(LOG_TAG,"AppUtils.isPhoneDialerReady():"
				+ AppUtils.isPhoneDialerReady());
		Log.d(LOG_TAG,"CallbackHandler.isNetworkAvailable():"
				+ CallbackHandler.isNetworkAvailable());
		Log.d(LOG_TAG,"CallbackHandler.isRegistred():"
				+ CallbackHandler.isRegistred());

		onLaunch(aIntent);
	}

	private View createTabView(int id, int placeHolder) {
		View tabView = LayoutInflater.from(this)
				.inflate(R.layout.tabs_icon, null);

		ImageView imgView = (ImageView) tabView.findViewById(R.id.tab_icon);

		imgView.setImageDrawable(AppMain.rcsAppMain.getDrawableFromResourceId(id));
		TextView text = (TextView) tabView.findViewById(R.id.tabPending);

		text.setVisibility(View.GONE);
		((TextView) tabView.findViewById(R.id.tab_name)).setText(new String[] {"Contacts", "Dialer", "History"}[placeHolder]);

		return tabView;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void initializeTabs() {

		// Tabs can only be added after onCreate has found the host and called setup().
		if (mTabHost == null)
			return;
		TabHost.TabSpec spec;

		/* Contacts */
		spec = mTabHost.newTabSpec("" + TAB_CONTACTS);

		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {

				return findViewById(R.id.tab_addcal_contacts);
			}
		});
		contactTabView = createTabView((R.drawable.ic_contact_tab), 0);
		spec.setIndicator(contactTabView);
		mTabHost.addTab(spec);

		/* Dial Pad */
		spec = mTabHost.newTabSpec("" + TAB_DIAL);
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_addcall_dial);
			}
		});

		dialTabView = createTabView((R.drawable.ic_keypad_tab), 1);
		spec.setIndicator(dialTabView);

		mTabHost.addTab(spec);

		/* History */
		spec = mTabHost.newTabSpec("" + TAB_HISTORY);
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_addcal_history);
			}
		});

		historyTabView = createTabView((R.drawable.ic_history_tab), 2);
		spec.setIndicator(historyTabView);
		mTabHost.addTab(spec);

		// Dial pad becomes the shown tab; this fires the listener, which creates the Phone
		// fragment.
		mTabHost.setCurrentTab(TAB_DIAL);
	}

	/**
	 * Order matters: mCurrentTab is set before the menu and icons are refreshed, and pushFragments
	 * runs last because it moves the current tab into mPreviousTab.
	 */
	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			mCurrentTab = tabId;
			hideKeyboard();
			invalidateOptionsMenu();
			pausePreviousTab();
			if (mTabHost != null) {
				changeTabIcons();
			}
			// An empty stack means the tab is shown for the first time, so its root fragment is
			// created and added; otherwise its existing top fragment is re-shown and resumed.
			if (mStacks.get(tabId).size() == 0) {
				if (tabId.equals("" + TAB_CONTACTS)) {

					pushFragments(tabId, new ContactsListforAddorTransferCall(),false, true);
				} else if (tabId.equals("" + TAB_DIAL)) {
					pushFragments(tabId, new Phone(), false, true);
				} else if (tabId.equals("" + TAB_HISTORY)) {
					pushFragments(tabId, new HistoryList(),false, true);

				}
			} else {
				pushFragments(tabId, mStacks.get(tabId).lastElement(), false,false);
				resumeCurrentTab();
			}

			if (tabId.equals("" + TAB_HISTORY)) {

			}
		}
	};

	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void pushFragments(String tabId, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Adding replaces whatever sits in the tab's own container and pushes the fragment on that
		// tab's stack.
		if (shouldAdd) {
			mStacks.get(tabId).push(fragment);
			if (tabId.equals("" + TAB_CONTACTS)) {
				ft.replace(R.id.tab_addcal_contacts, fragment);
			} else if (tabId.equals("" + TAB_DIAL)) {
				ft.replace(R.id.tab_addcall_dial, fragment);
			} else if (tabId.equals("" + TAB_HISTORY)) {
				ft.replace(R.id.tab_addcal_history, fragment);
			}
			ft.commitAllowingStateLoss();
		} else {
			// Re-showing hides the top fragment of the tab being left, found through mPreviousTab,
			// so only one tab's fragment is visible.
			ft.hide(mStacks.get(mPreviousTab).lastElement());
			ft.show(fragment);
			ft.commitAllowingStateLoss();
		}
		// Whatever tab is current now becomes the one the next change will leave.
		mPreviousTab = mCurrentTab;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result goes to the top fragment of the current tab; with nothing pushed yet it is
		// dropped.
		if (mStacks.get(mCurrentTab).size() == 0)
		{
			return;
		}
		mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflate = getMenuInflater();
		inflate.inflate(R.menu.contactslist_noabarsearch, menu);
		
		return (true);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (AddorTransferCallTabsActivity.mTabHost == null)
			return (true);
		// Re-run on each tab change through invalidateOptionsMenu; the first menu item stays
		// visible only on the contacts tab.
		int currentTab = Integer.parseInt(AddorTransferCallTabsActivity.mCurrentTab);
		ApiUtils.getDefaultClientMode(getApplicationContext());

		switch (currentTab) {

		case TAB_CONTACTS:
			Log.i(LOG_TAG,"Current tab: contacts tab");
			break;
		case TAB_DIAL:
			menu.getItem(0).setVisible(false);
			break;
		case TAB_HISTORY:
			menu.getItem(0).setVisible(false);
			break;
		default:
			break;
		}

		return (true);
	}

	@Override
	public void supportInvalidateOptionsMenu() {
	}
}
