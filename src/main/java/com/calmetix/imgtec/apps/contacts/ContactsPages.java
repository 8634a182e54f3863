/*
 * Hosts a three-page ViewPager of contact lists (all, flow, favorites) with one tab button per
 * page, a search box whose trimmed text is sent to whichever page is current, and a horizontal
 * strip of favorite contacts loaded off the UI thread. onCreateView builds the views and installs
 * two Handlers in AppUtils static fields. onActivityCreated binds the strip and the
 * SelectedFavoriteContacts singleton, and onResume starts the favorites load, so the click
 * handlers and populateFavourite rely on those steps having run first. The background fill and
 * populateFavourite's clear both lock on that singleton. Page fragments are created once and
 * cached in fields, so the search and refresh methods reach the same instances the pager shows.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.BaseFragmentLifecycle;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.util.ArrayList;

public class ContactsPages extends BaseFragment implements  ViewPager.OnPageChangeListener, ItemClickListener 
{
			
		public static final String TAG = "ContactsPages";
		/**
		 * Root view inflated in onCreateView; onActivityCreated and the favorites task look up
		 * further views in it, so it must be set before they run.
		 */
		View lv = null;
		
		Button allContactBtn = null;
		Button flowContactBtn = null;
		Button favContactBtn = null;
		
		private LinearLayout multiSelecionContainer;

		private MainTabActivity mainTabActivity;
		
		MyPagerAdapter pageAdapter = null;
		Activity context = null;
		
		/**
		 * Page index that onPageSelected last resumed; it starts at 0 to match the pager's first
		 * page, so the first page change pauses page 0.
		 */
		int currentPosition = 0;
		
		private Fragment allContactFragment = null;
		private Fragment flowContactFragment = null;
		private Fragment favContactFragment = null;
		
		/**
		 * Static so that code outside this instance can reach the search views; each onCreateView
		 * overwrites them with the newest inflated views.
		 */
		public static ImageView searchClrButton;
		
		public static EditText searchEntry;
		private String mSearchTerm = null;
		private ViewPager pager = null;
		
		private SelectedFavoriteContacts mSelectedContact;

		private ContactsPagesFavAsyncTask favAsyncTask = null;
		
		private RecyclerView recyclerView;
		private SelectedFavoritesListAdapter mSelectedContactsAdapter;
		
		/**
		 * Static list of flow contact profiles filled by contactPhotohandler; it is created only
		 * when null, so entries persist when this fragment's view is rebuilt.
		 */
		public static  ArrayList<FlowPhotoContactsComposer> photoContactsList;
		
		/**
		 * Hides the soft keyboard using the window token of whichever view has focus; with no
		 * focused view it does nothing.
		 */
		public void hideKeyboard()
		{
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			lv = inflater.inflate(R.layout.contacts_page_view, container, false);	
			
			Log.d(TAG, "onCreateView");
			
			mainTabActivity = (MainTabActivity) this.getActivity();
			
			pager = (ViewPager) lv.findViewById(R.id.cpViewPager);			
			// The child fragment manager makes the three pages nested fragments of this one, so
			// they follow its lifecycle.
			pageAdapter = new MyPagerAdapter(getChildFragmentManager());
			pager.setAdapter(pageAdapter);
			
			allContactBtn = (Button) lv.findViewById(R.id.cpAllBtn);
			allContactBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						if(mSelectedContact.listItemCount() == 0)
						{
							multiSelecionContainer.setVisibility(View.GONE);
							favContactBtn.setVisibility(View.VISIBLE);
						}
						else
						{
							multiSelecionContainer.setVisibility(View.VISIBLE);
							favContactBtn.setVisibility(View.GONE);
						}

						pager.setCurrentItem(0);
						
						// If the toolbar search has focus, reset it and close the keyboard so the
						// typed search does not carry over to the new page.
						if (mainTabActivity.isSearchBoxHasFocus()) 
						{
							mainTabActivity.resetToolbar();	
							hideKeyboard();
						}
					}
			  }
			);
			
			flowContactBtn = (Button) lv.findViewById(R.id.cpFlowBtn);
			flowContactBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(mSelectedContact.listItemCount() == 0)
					{
						multiSelecionContainer.setVisibility(View.GONE);
						favContactBtn.setVisibility(View.VISIBLE);
					}
					else
					{
						multiSelecionContainer.setVisibility(View.VISIBLE);
						favContactBtn.setVisibility(View.GONE);
					}

					pager.setCurrentItem(1);
					
					if (mainTabActivity.isSearchBoxHasFocus()) 
					{
						mainTabActivity.resetToolbar();	
						hideKeyboard();
					}
				}
		  }
		);
			
			favContactBtn = (Button) lv.findViewById(R.id.cpFavBtn);
			favContactBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					multiSelecionContainer.setVisibility(View.GONE);
					favContactBtn.setVisibility(View.VISIBLE);
					pager.setCurrentItem(2);
					
					if (mainTabActivity.isSearchBoxHasFocus()) 
					{
						mainTabActivity.resetToolbar();	
						hideKeyboard();
					}
				}
			  }
			);
			
			LinearLayout more_details_btn = (LinearLayout)lv.findViewById(R.id.more_details_btn);
			more_details_btn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					Log.d(TAG, "favorite more btn clicked ..."); 
					multiSelecionContainer.setVisibility(View.GONE);
					favContactBtn.setVisibility(View.VISIBLE);
					pager.setCurrentItem(2);
					
					if (mainTabActivity.isSearchBoxHasFocus()) 
					{
						mainTabActivity.resetToolbar();	
						hideKeyboard();
					}
				}
			});
			searchEntry = (EditText) lv.findViewById(R.id.cpSearchEntry);
			searchClrButton = (ImageView) lv.findViewById(R.id.cpSearchClr);
			/*
				 Initial Clear is disabled and will be enabled upon texts entered
			*/
			searchClrButton.setVisibility(View.GONE);	
			
			searchEntry.addTextChangedListener(new TextWatcher() 
			{
	  	           
	           public void afterTextChanged(Editable s) {
	           }

	           public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	           }

	           // Runs on every edit. The clear button appears only when the trimmed text reaches
	           // exactly one character while the button is hidden, and hides again at zero; longer
	           // text leaves its state unchanged.
	           public void  onTextChanged (CharSequence s , int start , int before, int count)
	           {
        		   String filterChar = searchEntry.getText().toString().trim();
        		   int len = filterChar.length();

        		   if((len == 1) && (searchClrButton.getVisibility() == View.GONE) )
	        	   {
        			   // Start typing, open clear button
        			   searchClrButton.setVisibility(View.VISIBLE);
        			   searchEntry.setCursorVisible(true);
	        	   }
        		   else if (len == 0)
        		   {
        			   // No char lets disable the clear btn
        			   searchClrButton.setVisibility(View.GONE);
        		   }
        		   
        		   // Perform search filter
        		   if(filterChar != null && (filterChar.length() > 0)) 
        		   {
        			   mSearchTerm = filterChar;
        		   } 
					else 
					{
						mSearchTerm = null;
					}
        		   
        		   /*
        		   	   Perform search
        		   */
        		   performSearch();
	           }
	   });
			searchClrButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Setting empty text fires onTextChanged, which hides this button and reruns
					// the search with an empty term.
					searchEntry.setText("");
					searchEntry.setCursorVisible(false);
				}
			});
			
			context = getActivity();
			// Registered after the adapter is set so that page changes drive onPageSelected; the
			// next call marks the button for the pager's current page.
			pager.addOnPageChangeListener(this);
			highlightCurrentStrip();
			
			// Reloads the favourites when the call history changes
			AppUtils.favRefreshHandler = new Handler() 
			{
		    	// Created on the thread running onCreateView, the UI thread, so handleMessage can
		    	// touch views; each new view replaces the previous handler in the static field.
		    	@Override
		        public void handleMessage(Message msg) 
		        {
		        	super.handleMessage(msg);
		        	int command = msg.what;				    	
					// Messages are matched by comparing what with the enum constant's ordinal, so
					// any sender must post that ordinal.
					if(command == CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal())
					{
						Log.d(TAG,"CALL_HISTORY_UI_UPDATE  ... ....");
						populateFavourite();
					}
		        }
			};
			
			
			if(photoContactsList == null)
			{
				photoContactsList =  new ArrayList<FlowPhotoContactsComposer>(); 
			}
			
			// Collects received flow contact profile details and refreshes the lists
			AppUtils.contactPhotohandler = new Handler() 
			{
		    	@Override
		        public void handleMessage(Message msg) 
		        {
		        	super.handleMessage(msg);
		        	int command = msg.what;
		        	
					// Only messages with what equal to 206 are handled; the code expects their
					// Bundle to carry NAME, NUMBER, PHOTOPATH, THUMBNAILPATH and STATUSMSG
					// strings.
					if(command == 206)
					{
						FlowPhotoContactsComposer flowPhotoContactMapper = new FlowPhotoContactsComposer();
						
						Bundle flowContactProfileInfo = msg.getData();
						Log.i(TAG, "NAME ::::" +flowContactProfileInfo.getString("NAME"));
						Log.i(TAG, "NUMBER ::::" +flowContactProfileInfo.getString("NUMBER"));
						Log.i(TAG, "PHOTOPATH ::::" +flowContactProfileInfo.getString("PHOTOPATH"));
						Log.i(TAG, "THUMBNAILPATH ::::" +flowContactProfileInfo.getString("THUMBNAILPATH"));
						Log.i(TAG, "STATUSMSG :::::" +flowContactProfileInfo.getString("STATUSMSG"));
						
						flowPhotoContactMapper.name = flowContactProfileInfo.getString("NAME");
						flowPhotoContactMapper.number = flowContactProfileInfo.getString("NUMBER");
						flowPhotoContactMapper.photoUri = flowContactProfileInfo.getString("PHOTOPATH");
						flowPhotoContactMapper.thumbnailUri = flowContactProfileInfo.getString("THUMBNAILPATH");
						flowPhotoContactMapper.statusmag = flowContactProfileInfo.getString("STATUSMSG");
						
						// Entries are appended without checking for duplicates, so the same
						// profile sent twice is stored twice.
						photoContactsList.add(flowPhotoContactMapper);
						
						if(pageAdapter != null)
						{
							// Because getItemPosition returns POSITION_NONE, this makes the pager
							// drop and re-instantiate every page so their views are rebuilt with
							// the new profile.
							pageAdapter.notifyDataSetChanged();
						}
						
						if(mSelectedContactsAdapter != null)
						{
							mSelectedContactsAdapter.notifyDataSetChanged();
						}
						
					}
				}
			};

			
			return lv;
		 
		}

		/**
		 * Runs on the task's worker thread. It copies the stored favorite ids into the shared
		 * selection one at a time, taking the lock per id so the UI thread's clear in
		 * populateFavourite can get in between adds instead of waiting for the whole list.
		 */
		private void fillFavoriteContacts()
		{
			ArrayList<String> contactIds = AppUtils.getFavoriteContacts(getActivity());
			
			if(contactIds.size()>0 && contactIds!=null)
			{
				for(int i=0;i<contactIds.size();i++)
				{
					synchronized (mSelectedContact)
					{
						// A cancelled fill stops here so it cannot add ids alongside the next fill.
						if (Thread.currentThread().isInterrupted())
						{
							return;
						}
						mSelectedContact.addContact(contactIds.get(i));
					}
				}
			}
		}

		@Override
		public void onResume() 
		{
			// Each resume empties the selection and reloads it, which pairs with onPause clearing
			// it.
			super.onResume();
			Log.d(TAG, "On Resume ....");
			populateFavourite();
			
			// Reapplies the theme colour on every resume so a theme chosen elsewhere shows when
			// the user returns.
			updateThemeforBg();
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) 
		{
			super.onActivityCreated(savedInstanceState);
			
			recyclerView = (RecyclerView) lv.findViewById(R.id.recyclerView);
			
			// Horizontal, not reversed, so the favorites strip scrolls left to right and
			// onPostExecute can scroll to the last item at the right end.
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

			recyclerView.setHasFixedSize(true);

			recyclerView.setLayoutManager(mLayoutManager);
			
			multiSelecionContainer = (LinearLayout) lv.findViewById(R.id.multiSelecionContainer);
			
			// The click handlers, onPageSelected and onPause all use this field, so they assume
			// onActivityCreated has run.
			mSelectedContact = SelectedFavoriteContacts.getInstance();
		}

		
		
		/**
		 * Clears the selection, then makes sure exactly one fill task runs. If there is no task it
		 * starts a new one; a PENDING task is started; a RUNNING task is cancelled with
		 * interruption, dropped and replaced by a recursive call that takes the null branch; a
		 * FINISHED task is replaced because an AsyncTask can execute only once.
		 */
		private void populateFavourite() 
		{
				
			Log.d(TAG, "populateFavourite .....");
			if(mSelectedContact != null)
			{
				// Locked so the clear cannot interleave with a fill that is adding an id on the
				// worker thread.
				synchronized (mSelectedContact)
				{
					mSelectedContact.clearContactIds();
				}
			}

			if(favAsyncTask == null)
			{
				favAsyncTask = new ContactsPagesFavAsyncTask();
				favAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
				// A freshly started task is already running; don't cancel and restart it
				return;
			}

			Log.d(TAG, "favAsyncTask.getStatus():::" + favAsyncTask.getStatus());

			if (favAsyncTask.getStatus() == AsyncTask.Status.PENDING)
			{
				favAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
			else if (favAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				// cancel(true) interrupts the worker thread, which fillFavoriteContacts checks
				// before each add; a cancelled AsyncTask gets onCancelled rather than
				// onPostExecute, so it never rebuilds the strip.
				favAsyncTask.cancel(true);
				favAsyncTask = null;
				populateFavourite();
			}
			else if (favAsyncTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				favAsyncTask = new ContactsPagesFavAsyncTask();
				favAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
		}
		
		/**
		 * Fills the shared favorite selection on a pool thread, showing a progress layout while it
		 * runs, then rebuilds the strip adapter on the UI thread.
		 */
		private class ContactsPagesFavAsyncTask extends AsyncTask<Void, Void, Void> 
		{

			/**
			 * Looked up when the task is constructed, so lv must already be inflated;
			 * populateFavourite is reached from onResume and the refresh handler, both after
			 * onCreateView.
			 */
			final LinearLayout pbFavlayout = (LinearLayout) lv.findViewById(R.id.pbFavlyt);

			protected void onPreExecute() 
			{
				pbFavlayout.setVisibility(View.VISIBLE);
			}

			protected Void doInBackground(Void... params) 
			{
				fillFavoriteContacts();
				return null;
			}

			protected void onPostExecute(Void result) 
			{
				if (mSelectedContact.listItemCount() == 0)
				{
					multiSelecionContainer.setVisibility(View.GONE);
				}
				else
				{
					multiSelecionContainer.setVisibility(View.VISIBLE);
				}

				// A new adapter is made on every completed load; it wraps the singleton selection
				// and receives this fragment as its item click listener.
				mSelectedContactsAdapter = new SelectedFavoritesListAdapter(getActivity(), mSelectedContact,
						recyclerView, ContactsPages.this);
				
				recyclerView.setAdapter(mSelectedContactsAdapter);

				// Scrolls so the last favorite, at the right end of the strip, is visible.
				recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
				pbFavlayout.setVisibility(View.GONE);
			}
		}

	/**
	 * Tints the tab bar drawable and the three button backgrounds with the colour for the saved
	 * theme index 0 to 9, then sets the button backgrounds again. For any other index no filter is
	 * applied and the backgrounds are set unchanged.
	 */
	private void updateThemeforBg() 
	{
		Drawable tabBarMaterial = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.tab_indicator_ab_purple);
		Drawable allBtnBgMaterial = allContactBtn.getBackground();
		Drawable flowBtnBgMaterial = flowContactBtn.getBackground();
		Drawable favBtnBgMaterial = favContactBtn.getBackground();
		int themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);

		switch (AppUtils.getSelectedThemeColor(context)) 
		{
			case 0:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_purple);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 1:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_orange);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 2:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_green);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 3:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_pink);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 4:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_sky_blue);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 5:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_red);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 6:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_brown);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 7:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_slate_gray);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 8:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_teal);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
			case 9:
				themeColorResourceID = AppMain.rcsAppMain.getColorWithCompact(R.color.t_blue);
				applySelectedColorToDrawable(tabBarMaterial, allBtnBgMaterial, flowBtnBgMaterial,
						favBtnBgMaterial, themeColorResourceID);
				break;
		}
		
		AppMain.rcsAppMain.setBackGroundToView(allContactBtn, allBtnBgMaterial);
		AppMain.rcsAppMain.setBackGroundToView(flowContactBtn, flowBtnBgMaterial);
		AppMain.rcsAppMain.setBackGroundToView(favContactBtn, favBtnBgMaterial);
	}

	/**
	 * Apply the selected theme color to the given drawables
	 */
	private void applySelectedColorToDrawable(Drawable tabBarMaterial, Drawable allBtnBgMaterial, Drawable flowBtnBgMaterial,
			Drawable favBtnBgMaterial, int themeColorResourceID) 
	{
		// The same colour is used to multiply and to add, per channel c becoming min(255, c*k/255
		// + k). With k = 128, a white channel gives 128 + 128 = 255 and a black one gives 128, so
		// darker areas move toward the theme colour while light areas stay light.
		LightingColorFilter myRedMultiplyFilter = new LightingColorFilter(themeColorResourceID, themeColorResourceID);
		tabBarMaterial.setColorFilter(myRedMultiplyFilter);
		allBtnBgMaterial.setColorFilter(myRedMultiplyFilter);
		flowBtnBgMaterial.setColorFilter(myRedMultiplyFilter);
		favBtnBgMaterial.setColorFilter(myRedMultiplyFilter);
	}

		/**
		 * Refresh Contacts tabs
		 * 
		 */
		public void refresehContactsTabs()
		{
			Log.d(TAG, "Inside refresehContactsTabs");
			if (pager == null)
				return;

			if (mSearchTerm == null) {
				mSearchTerm = "";
			}

			int currentSelectedTabIndex = pager.getCurrentItem();

			if (0 == currentSelectedTabIndex) {
				if (allContactFragment != null)
					((ContactsList) allContactFragment).performSearch(mSearchTerm);
			} else 
				if (1 == currentSelectedTabIndex) 
			{
				if (flowContactFragment != null)
					((FlowContactsList) flowContactFragment).showFlowContactsView();
			} else if (2 == currentSelectedTabIndex) {
				if (favContactFragment != null)
					((FavoriteList) favContactFragment).performSearch(mSearchTerm);
			}
		}
		
		/**
		 * Perform the search inside page.
		 * 
		 */
		private void performSearch()
		{
			if (pager == null)
				return;

			if (mSearchTerm == null) {
				mSearchTerm = "";
			}

			int currentSelectedTabIndex = pager.getCurrentItem();

			if (0 == currentSelectedTabIndex) {
				if (allContactFragment != null)
					((ContactsList) allContactFragment).performSearch(mSearchTerm);
			} else 
				if (1 == currentSelectedTabIndex) 
			{
				if (flowContactFragment != null)
					((FlowContactsList) flowContactFragment).performSearch(mSearchTerm);
			} else if (2 == currentSelectedTabIndex) {
				if (favContactFragment != null)
					((FavoriteList) favContactFragment).performSearch(mSearchTerm);
			}
		}
		
		public ViewPager getContactsPagesViewPager() 
		{
			return pager;
		}
		
		/**
		 * Stop tracking page change
		 * 
		 */
		public void removeOnPageChangeListener()
		{
			pager.removeOnPageChangeListener(this);
		}
		
		/**
		 * Clears the stored term and reruns an unfiltered search on the other list: current page 1
		 * refreshes All, current page 0 refreshes Flow, and page 2 refreshes Favorites itself.
		 */
		public void refreshPreviousTab() 
		{
			Log.d(TAG, "Inside refreshPreviousTab");
			if (pager == null)
				return;
			mSearchTerm = "";
			int currentSelectedTabIndex = pager.getCurrentItem();

			if (1 == currentSelectedTabIndex)
			{
				if (allContactFragment != null)
					((ContactsList) allContactFragment).performSearch(mSearchTerm);
			} else if (0 == currentSelectedTabIndex) {
				if (flowContactFragment != null)
					((FlowContactsList) flowContactFragment).performSearch(mSearchTerm);
			} else if (2 == currentSelectedTabIndex) {
				if (favContactFragment != null)
					((FavoriteList) favContactFragment).performSearch(mSearchTerm);
			}
		}
		
		
		/**
		 * Entry point for a search typed outside this fragment; the term is stored, and a null one
		 * is searched as empty.
		 */
		public void setSearchString(String searchStr)
		{
			mSearchTerm = searchStr;
			performSearch();
		}
		/**
		 * Highlight current strip
		 */
		public void highlightCurrentStrip()
		{
			if (pager == null)
				return;

			int currentSelectedBtn = pager.getCurrentItem();

			if (0 == currentSelectedBtn)
			{
				allContactBtn.setSelected(true);
				flowContactBtn.setSelected(false);
				favContactBtn.setSelected(false);
			} else if (2 == currentSelectedBtn) {
				allContactBtn.setSelected(false);
				flowContactBtn.setSelected(false);
				favContactBtn.setSelected(true);
			} else {
				flowContactBtn.setSelected(true);
				allContactBtn.setSelected(false);
				favContactBtn.setSelected(false);
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
		/**
		 * Called on each page change. It sets the strip and favorites button visibility for the
		 * new page, clears the search term and box, hides the keyboard, updates the tab highlight,
		 * then pauses the previous page and resumes the new one.
		 */
		@Override
		public void onPageSelected(int selectedPos) 
		{
			Log.d(TAG, "Inside onPageSelected" + selectedPos);
			
			// searchEntry is null until onCreateView runs, so the search and visibility reset is
			// skipped before then.
			if (null != searchEntry) 
			{
				if(selectedPos == 0)
				{
					( (BaseFragmentLifecycle) pageAdapter.getItem(1)).onResumeFragment();
					
					if(mSelectedContact.listItemCount() == 0)
					{
						multiSelecionContainer.setVisibility(View.GONE);
					}
					else
					{
						multiSelecionContainer.setVisibility(View.VISIBLE);
					}
					
					favContactBtn.setVisibility(View.GONE);
				} else if (selectedPos == 2) 
				{
					multiSelecionContainer.setVisibility(View.GONE);
					favContactBtn.setVisibility(View.VISIBLE);
				} else {
					( (BaseFragmentLifecycle) pageAdapter.getItem(0)).onResumeFragment();
					
					if (mSelectedContact.listItemCount() == 0)
					{
						multiSelecionContainer.setVisibility(View.GONE);
					} else {
						multiSelecionContainer.setVisibility(View.VISIBLE);
					}
					
					favContactBtn.setVisibility(View.GONE);
				}
				 
				// Clearing the term here means a search typed on one page does not follow the user
				// to the next page.
				mSearchTerm = null;
				searchEntry.getText().clear();
				searchEntry.setCursorVisible(false);
				
				Activity act = getActivity();
				if(act != null)
				{
					InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) 
					{
						// Each link in the chain is checked because the activity may have no
						// window, no focused view or no token at this point.
						if (act.getWindow() != null 
								&& act.getWindow().getCurrentFocus() != null 
								&& act.getWindow().getCurrentFocus().getWindowToken() != null) 
							{
							imm.hideSoftInputFromWindow(act.getWindow().getCurrentFocus().getWindowToken(), 0);
						}
					}
				}
			}
			 
			highlightCurrentStrip();
			
			((BaseFragmentLifecycle) pageAdapter.getItem(currentPosition)).onPauseFragment();
			((BaseFragmentLifecycle) pageAdapter.getItem(selectedPos)).onResumeFragment();
			
			// Recorded only after the pause and resume calls, so the next change pauses the page
			// resumed here.
			currentPosition = selectedPos;
		}
	
		/**
		 * Fixed three-page adapter whose getItem hands back the fragments cached in the outer
		 * fields, creating each on first use.
		 */
		private class MyPagerAdapter extends FragmentPagerAdapter
		{
			public MyPagerAdapter(FragmentManager fm) 
			{
				super(fm);			
			}
			
			public int getCount()
			{
				return 3;
			}

			/**
			 * Any position other than 0, 1 or 2 returns null.
			 */
			public Fragment getItem(int position)
			{
				Fragment tempFragment = null;

				switch (position) {
				case 0:
					if (allContactFragment == null) {
						allContactFragment = new ContactsList();
					}
					tempFragment = allContactFragment;
					break;

				case 1:
					if (flowContactFragment == null) {
						flowContactFragment = new FlowContactsList();
					}
					tempFragment = flowContactFragment;
					break;

				case 2:
					if (favContactFragment == null) {
						favContactFragment = new FavoriteList();
					}
					tempFragment = favContactFragment;
					break;
				}

				return tempFragment;
			}
			
			/**
			 * The parent implementation reuses a fragment the manager already holds for this
			 * position and calls getItem only when it has none.
			 */
			public Object instantiateItem(ViewGroup container, int position)
			{
				Log.d(TAG, "Inside instantiateItem position:" + position);
				Object obj = super.instantiateItem(container, position);
				if (null == obj) {
					Log.d(TAG, "Inside instantiateItem obj is null at position:" + position);
				}
				return obj;
			}
		
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				 
				super.destroyItem(container, position, object);
			}
		
			
			/**
			 * Labels follow page order: 0 is All, 2 is Favorites, and any other position is Flow.
			 */
			@Override
			public CharSequence getPageTitle(int position)
			{
				if(position == 0)
					return "All";
				
				if(position == 2)
					return "Favorites";	
				
				return "Flow";
			}
			
			/**
			 * Reporting every item as gone makes notifyDataSetChanged remove and re-add all pages,
			 * which is what rebuilds the page views when flow profiles arrive.
			 */
			@Override
			public int getItemPosition(Object object)
			{
				return POSITION_NONE;
			}
		}
		
		@Override
		public void onPause() 
		{
			super.onPause();
			
			// Empties the shared selection when the fragment pauses; onResume fills it again
			// through populateFavourite.
			mSelectedContact.clearContactIds();
		}
		
		public static void onContactsPagesResume()
		{
		}

		/**
		 * Required by ItemClickListener; clicks passed up from the favorites strip adapter cause
		 * no action here.
		 */
		@Override
		public void onItemClick(boolean isAdded) {
		}
}
