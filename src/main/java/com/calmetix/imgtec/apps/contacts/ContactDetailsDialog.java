/*
 * Shows a contact's phone numbers in a dialog titled with the contact's display name, and places
 * an audio call to the number the user taps. The list and name come in through the two-argument
 * constructor. onCreateView sets the title, and onActivityCreated binds the list through
 * PhoneNumAdapter and stores the host activity in a static field that the static call helper
 * reads. A tap passes the number to handleAudioCall, then dismisses the dialog and finishes the
 * host activity.
 */
package com.calmetix.imgtec.apps.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ContactDetailsDialog extends DialogFragment implements OnItemClickListener {
	ArrayList<PhoneDetailsClass> phoneNums;
	ListView mylist;
	private TextView dialogTitleTv;
	String displayUserName;
	/**
	 * Static so the static handleAudioCall can show toasts and start calls. It is set in
	 * onActivityCreated and cleared in onDetach.
	 */
	static Activity mContext;

	public ContactDetailsDialog() {
	}

	/**
	 * Keeps the given list reference as is, so the adapter and onItemClick index the same entries.
	 * The no-argument constructor leaves it null.
	 */
	public ContactDetailsDialog(ArrayList<PhoneDetailsClass> mArray,String displayUserMName) {
		phoneNums = mArray;
		displayUserName = displayUserMName;
	}

	/**
	 * When ApiUtils.getPresentCalls returns 2, a toast is shown and no call is placed. Otherwise a
	 * getCellNetwork value of 0 routes through actionCSCall, and any other value opens the
	 * outgoing call screen with 0 and the digits.
	 */
	private static void handleAudioCall(String digits) {
		if (digits == null) {
			return;
		}
		int serverType = ApiUtils.getPresentCalls();
		if (serverType == 2) {
			Toast.makeText(mContext, mContext.getString(R.string.max_calls_reached),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (AppUtils.getCellNetwork() == 0) {
			if (!GlobalData.getIsPresence()) {
				AppUtils.actionCSCall(mContext, digits);
			} else {
				AppUtils.actionCSCall(mContext, digits);
			}
		} else {
			AppUtils.openOutgoingCallScreen(mContext, 0, digits);
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for the fragment
		View view = inflater.inflate(R.layout.contactdetails_dialogfragment, null, false);
		// Pick up the title TextView and the list in the layout
		dialogTitleTv = (TextView) view.findViewById(R.id.contact_details_dialog_title);
		mylist = (ListView) view.findViewById(R.id.list);
		// Hides the default dialog title so only the layout's title view shows the name.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogTitleTv.setText(displayUserName);
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a list there is nothing to show or dial, so the dialog closes before an adapter
		// is built.
		if (phoneNums == null) {
			dismiss();
			return;
		}
		PhoneNumAdapter boxadapter = new PhoneNumAdapter(getActivity(), phoneNums);
		mylist.setAdapter(boxadapter);
		mylist.setOnItemClickListener(this);
		mContext = getActivity();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the field only while it still holds this fragment's activity, so a value stored
		// by another instance is kept.
		if (mContext == getActivity()) {
			mContext = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
		// Position maps straight into phoneNums because the adapter is backed by that same list.
		handleAudioCall(phoneNums.get(position).phoneNumber);
		dismiss();
		mContext.finish();
	}

	public static class ViewHolderItem {
		TextView textViewItem;
		TextView textViewItemType;
	}

	public class PhoneNumAdapter extends ArrayAdapter<PhoneDetailsClass> {
		public PhoneNumAdapter(FragmentActivity activity, ArrayList<PhoneDetailsClass> phoneDetailsArrayList) {
			super(activity, 0, phoneDetailsArrayList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderItem viewHolderItem;
			// New rows are inflated once and cache their two TextViews in the tag. Recycled rows
			// reuse the cached views instead of looking them up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.phone_num_list_item_dialog,
						parent, false);
				viewHolderItem = new ViewHolderItem();
				viewHolderItem.textViewItem = (TextView) convertView.findViewById(R.id.ItemView);
				viewHolderItem.textViewItemType = (TextView) convertView.findViewById(R.id.ItemViewType);
				convertView.setTag(viewHolderItem);
			} else {
				viewHolderItem = (ViewHolderItem) convertView.getTag();
			}
			PhoneDetailsClass phoneObj = getItem(position);
			// For a null entry the row keeps whatever text its recycled view already had.
			if (phoneObj != null) {
				viewHolderItem.textViewItem.setText(String.format("%s",
						phoneObj.phoneNumber));
				viewHolderItem.textViewItemType.setText(String.format("%s",
						phoneObj.type));
			}
			return convertView;
		}
	}
}
