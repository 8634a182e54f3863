/*
 * Binds the conference selection held by SelectedContactsForConferenceCall to RecyclerView rows.
 * Each row looks up its entry with CallbackHandler.contact.getContactByUri. It then shows the
 * contact's photo, a coloured letter badge whose colour index AppMain remembers for that contact,
 * or the raw entry when no contact matches. Tapping a row's image removes that entry from the
 * shared selection and redraws the list, and the ItemClickListener is told once the selection is
 * empty.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Random;

public class SelectedContactsListAdapter extends RecyclerView.Adapter<SelectedContactsListAdapter.ViewHolder> 
{

	private static final String TAG = "SelectedContactsListAdapter";

	private SelectedContactsForConferenceCall selectedContacts = null;
	private ArrayList<String> selectedContactList = null;

	private Activity context = null;
	private ItemClickListener itemClickListener = null;
	
	RecyclerView mSelctedRecylerView = null;
	private ContactInfo contactInfo = null;


	public SelectedContactsListAdapter(Activity context,
			SelectedContactsForConferenceCall selectedContacts, RecyclerView mSelctedRecylerView,ItemClickListener itemClickListener) {
		this.context = context;
		this.selectedContacts = selectedContacts;
		Log.d(TAG,"Inside SelectedContactsListAdapter Constructor");
		selectedContactList = selectedContacts.getSelectedContacts();
		this.itemClickListener = itemClickListener;
		this.mSelctedRecylerView = mSelctedRecylerView;

		contactInfo = new ContactInfo();
	}

	@Override
	public SelectedContactsListAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.selected_contact_row_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,final  int position) {

		// Read again on every bind because addListOfContacts can replace the list object the
		// constructor saw.
		selectedContactList = selectedContacts.getSelectedContacts();
		final String number = selectedContactList.get(position);

		contactInfo = CallbackHandler.contact.getContactByUri(number);
		int contactId = 0;
		if(contactInfo != null){
			contactId = contactInfo.contactId;
		}
		// Removal is triggered by tapping contactImg and uses the position captured when this row
		// was bound.
		holder.contactImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Log.d(TAG,"Inside OnClick Of Item Position:"+position);
				
				selectedContacts.deleteContact(position);
				
				// A full refresh rebinds every row, which gives each listener its new position
				// after the later entries shift down by one.
				SelectedContactsListAdapter.this.notifyDataSetChanged();
				
				// Reports true only after the last entry has been removed.
				if(selectedContacts.listItemCount()==0){
					itemClickListener.onItemClick(true);
				}
			}


		});

		if (contactInfo != null) {
			Log.v("Special Tag", "++1");

			if (contactInfo.contactPhotoBytes != null) {
				Log.v("Special Tag", "++2");

				AppUtils.setContactImageBytesToView(holder.contactImg,
						contactInfo.contactPhotoBytes);
				holder.txtFooter.setText(contactInfo.displayName);

			} else {
				Log.v("Special Tag", "++3");

				// The result is an index into AppUtils.colors_array and colors_array_drawbles;
				// null means no colour is stored for this contact yet.
				colorDrawable = AppMain
						.getContactColor(contactId);

				if (colorDrawable == null) {
					// Picks an index from 0 to length minus one, for example 0 to 7 with eight
					// colours, and stores it so the contact keeps that colour on later binds.
					colorDrawable = new Random().nextInt(
							AppUtils.colors_array.length);
					AppMain.setContactColor(
							contactInfo.contactId, colorDrawable);
				}
				holder.contactImg
				.setImageResource(R.drawable.ic_default_bg);

				String displayNameLetter = AppUtils
						.getTextDisplayString(contactInfo.displayName);

				if (displayNameLetter != null) {
					Log.i(TAG, "displayLetterStr:" + displayNameLetter
							+ "Color value: " + colorDrawable);
					TextShapeDrawable letterTextDrawable = TextShapeDrawable
							.builder().buildRound(
									displayNameLetter,
									AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorDrawable]));

					holder.contactImg.setImageDrawable(letterTextDrawable);
				} else {

					// With no display letters, the image stays ic_default_bg and only the
					// background takes the contact's colour.
					holder.contactImg
					.setBackgroundResource(AppUtils.colors_array_drawbles[colorDrawable]);
				}

				holder.txtFooter.setText(contactInfo.displayName);

			}

		} else {
			Log.v("Special Tag", "++4");

			// No contact matched, so the raw entry is shown over the background at the last colour
			// index.
			holder.contactImg.setImageResource(R.drawable.ic_default_bg);
			holder.contactImg
					.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);
			holder.txtFooter.setText(number);

		}

	}

	@Override
	public int getItemCount() {
		return selectedContacts.getSelectedContacts().size();
	}

	public void add(int i, String list) {

	}

	public void remove(String list) {

	}

	static int photoWidth;
	static int photoHeight;
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtHeader;
		public TextView txtFooter;
		public ImageView contactImg;
		public ImageView removeContactIcon;

		public ViewHolder(View v) {
			super(v);

			txtHeader = (TextView) v.findViewById(R.id.firstLine);
			txtFooter = (TextView) v.findViewById(R.id.secondLine);
			txtHeader.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));
			txtFooter.setTypeface(FontCache.getFont(context,FontCache.setFont("Regular")));


			contactImg = (ImageView) v.findViewById(R.id.icon);
			removeContactIcon = (ImageView) v.findViewById(R.id.removeElement);

		}
	}
	/**
	 * Boxed so that null can mean no stored colour; each bind that draws a badge overwrites it.
	 */
	private Integer colorDrawable;
	
}
