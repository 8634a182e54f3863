/*
 * Shows the contacts picked for a conference call, taken from SelectedContactsForConferenceCall,
 * in a recycler list under a theme-coloured toolbar. Tapping a row removes that contact from the
 * selection; when none remain, the list is hidden and the empty and done layouts appear. A copy of
 * the selection is taken into tempListData when the list is shown. Both the done button and the
 * navigation icon replace this fragment with ExpandableFlowContactsList, passing 114 or 115 under
 * groupInfoFlow. Only the navigation path hands the copy back to the selection first.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class GroupInfoList extends BaseFragment implements View.OnClickListener, RecyclerViewClickListener {

	private final String TAG = "GroupInfoList";
	private View view;
	private RecyclerView recyclerView;
	private GroupInfoListAdapter groupChatInfoListAdapter;
	/**
	 * Selection list as returned by getSelectedContacts; the adapter is built over this same
	 * reference.
	 */
	private ArrayList<String> listData;
	private Context mContext;
	private LinearLayout navDonelayout, navIcon_layout, noParticipantLayout;
	private TextView doneButton, title_text;
	private SelectedContactsForConferenceCall mSelectedContact;
	/**
	 * Copy of the selection taken in showListOfContacts and handed back to the selection on the
	 * navigation icon path.
	 */
	private ArrayList<String> tempListData = new ArrayList<String>();
	private Toolbar mToolbarLayout;
	private ExpandableFlowContactsList expFlowsListFragment;
	private ImageView navigationButton;

	/**
	 * Used for direct creation; the no-argument constructor lets the framework recreate the
	 * fragment, and onCreateView then falls back to the activity.
	 */
	public GroupInfoList(Context context) {
		this.mContext = context;
	}

	public GroupInfoList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (mContext == null) {
			mContext = getActivity();
		}
		view = inflater.inflate(R.layout.fragment_group_info_list, container, false);
		mSelectedContact = SelectedContactsForConferenceCall.getInstance();
		// initUI must run before showListOfContacts, which sets the adapter on the recycler view
		// that initUI finds.
		initUI(view);
		showListOfContacts();
		return view;
	}

	private void initUI(View view) {
		mToolbarLayout = (Toolbar) view.findViewById(R.id.app_toolbar);
		recyclerView = (RecyclerView) view.findViewById(R.id.contact_list_recycler);
		// Declares that adapter changes do not alter the recycler's own size, so it can skip a
		// full relayout.
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager llm = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(llm);
		navIcon_layout = (LinearLayout) view.findViewById(R.id.onSelect_nav_layout);
		navigationButton = (ImageView) view.findViewById(R.id.nav_icon);
		// This fragment handles clicks for both the navigation area and the done button, and
		// onClick tells them apart by view id.
		navIcon_layout.setOnClickListener(this);

		title_text = (TextView) view.findViewById(R.id.title_select_contacts);
		title_text.setTypeface(FontCache.getFont(getActivity(), FontCache.setFont("Medium")));

		doneButton = (TextView) view.findViewById(R.id.done_btn);
		doneButton.setOnClickListener(this);

		navDonelayout = (LinearLayout) view.findViewById(R.id.nav_layout_Done);
		noParticipantLayout = (LinearLayout) view.findViewById(R.id.no_participant_layout);
	}

	private void showListOfContacts() {
		listData = mSelectedContact.getSelectedContacts();
		
		// When tempListData starts empty, inserting at index i appends, so the copy keeps the
		// selection's order.
		for (int i = 0; i < listData.size(); i++) {
			tempListData.add(i, listData.get(i));
		}
		Log.v(TAG, "list size 1::"+tempListData.size());
		
		// The adapter is created only once; later calls keep the existing adapter.
		if (groupChatInfoListAdapter == null) {
			groupChatInfoListAdapter = new GroupInfoListAdapter(mContext, listData, this);
			recyclerView.setAdapter(groupChatInfoListAdapter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The toolbar is recoloured on every resume, not only on creation.
		updateToolbarWithSelectedThemeColor();
	}

	/**
	 * Colors the toolbar with the selected theme color.
	 */
	private void updateToolbarWithSelectedThemeColor() {
		// Theme indices 0 to 9 each pick a colour, and any other index keeps R.color.c1. For
		// example, index 3 selects t_pink.
		int selectedColorTheme = R.color.c1;
		int defaultColor = AppMain.rcsAppMain.getColorWithCompact(R.color.c1);
		switch (AppUtils.getSelectedThemeColor(mContext)) {
		case 0:
			selectedColorTheme = R.color.t_purple;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 1:
			selectedColorTheme = R.color.t_orange;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 2:
			selectedColorTheme = R.color.t_green;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 3:
			selectedColorTheme = R.color.t_pink;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 4:
			selectedColorTheme = R.color.t_sky_blue;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 5:
			selectedColorTheme = R.color.t_red;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 6:
			selectedColorTheme = R.color.t_brown;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 7:
			selectedColorTheme = R.color.t_slate_gray;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 8:
			selectedColorTheme = R.color.t_teal;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		case 9:
			selectedColorTheme = R.color.t_blue;
			defaultColor = AppMain.rcsAppMain.getColorWithCompact(selectedColorTheme);
			break;
		default:
			break;
		}

		mToolbarLayout.setBackgroundColor(defaultColor);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	public void onButtonPressed(Uri uri) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.done_btn:
			expFlowsListFragment = new ExpandableFlowContactsList();

			Bundle argsDone = new Bundle();
			// 114 marks the done path; the navigation path below passes 115 under the same key.
			argsDone.putInt("groupInfoFlow", 114);
			expFlowsListFragment.setArguments(argsDone);
			FragmentTransaction fragmentTransectionDone = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransectionDone.replace(R.id.fragment_container, expFlowsListFragment);
			// The new fragment's transaction is not added to the back stack.
			fragmentTransectionDone.disallowAddToBackStack();

			fragmentTransectionDone.commit();
			break;

		case R.id.onSelect_nav_layout:
			// Hands the copy taken when the list was shown back to the selection before leaving.
			mSelectedContact.addListOfContacts(tempListData);
			Log.v(TAG, "list size::"+tempListData.size());
			Log.v(TAG, "on click of nav icon");
			expFlowsListFragment = new ExpandableFlowContactsList();

			Bundle args = new Bundle();
			args.putInt("groupInfoFlow", 115);
			expFlowsListFragment.setArguments(args);
			FragmentTransaction fragmentTransection = getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransection.replace(R.id.fragment_container, expFlowsListFragment);
			fragmentTransection.disallowAddToBackStack();

			fragmentTransection.commit();
			break;
		}
	}

	@Override
	public void recyclerViewListClicked(View v, int position) {
		// Removes the tapped position from the selection. At zero items the list is hidden and the
		// done and empty layouts are shown; otherwise the adapter is notified to refresh over
		// listData.
		mSelectedContact.deleteContact(position);
		if (mSelectedContact.listItemCount() == 0) {
			navDonelayout.setVisibility(View.VISIBLE);
			noParticipantLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);

		} else {
			groupChatInfoListAdapter.notifyDataSetChanged();
		}
	}

}
