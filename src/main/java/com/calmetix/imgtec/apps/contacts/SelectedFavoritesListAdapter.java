/*
 * Binds the favourites held by SelectedFavoriteContacts to RecyclerView rows. Each entry is
 * cleaned, looked up as a contact, and drawn in one of three ways. It uses a thumbnail from the
 * ContactsPages.photoContactsList entry whose number matches, a coloured letter badge from
 * showLetterBadge, or the raw number when no contact matches. The matched ContactInfo is kept as
 * the image view's tag, and tapping the image opens ContactDisplayDetails for that contact.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.themes.TextShapeDrawable;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Random;

public class SelectedFavoritesListAdapter extends RecyclerView.Adapter<SelectedFavoritesListAdapter.ViewHolder> 
{

	private static final String TAG = "SelectedFavoritesListAdapter";

	private SelectedFavoriteContacts selectedContacts = null;
	private ArrayList<String> selectedContactList = null;

	private Activity context = null;
	private ItemClickListener itemClickListener = null;
	
	RecyclerView mSelctedRecylerView = null;
	public SelectedFavoritesListAdapter(Activity context,
			SelectedFavoriteContacts selectedContacts, RecyclerView mSelctedRecylerView,ItemClickListener itemClickListener) {
		this.context = context;
		this.selectedContacts = selectedContacts;
		Log.d(TAG,"Inside SelectedContactsListAdapter Constructor");
		selectedContactList = selectedContacts.getSelectedContacts();
		this.itemClickListener = itemClickListener;
		this.mSelctedRecylerView = mSelctedRecylerView;
	}

	@Override
	public SelectedFavoritesListAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.selected_favorite_row_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,final  int position) {

		selectedContactList = selectedContacts.getSelectedContacts();
		String number = selectedContactList.get(position);
		
		// Strip brackets, dashes and whitespace before the lookup
		if (number != null) {
			// For example, "(555) 123-4567" becomes "5551234567"; this cleaned value is also
			// compared against photoContactsList numbers.
			number = number.replaceAll("[()\\-\\s]", "");
			if (AppUtils.isFlowClient()) {
				number = AppUtils.getNumberWithCountryCode(number);
			}

		}
		ContactInfo contactInfo = CallbackHandler.contact.getContactByUri(number);
		int contactId = 0;
		if(contactInfo != null)
			contactId = contactInfo.contactId;
		
		// The click handler reads the contact back from the tag, so it uses whatever contact was
		// bound to this view.
		holder.contactImg.setTag(contactInfo);
		
		// Runs only while photoWidth is zero or less, so later binds reuse the first image size
		// read.
		if(photoWidth<=0){
		ViewGroup.LayoutParams layoutPar = holder.contactImg.getLayoutParams();
		photoHeight = layoutPar.height;
		photoWidth =layoutPar.width;
		}
		holder.contactImg.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Log.d(TAG,"Inside OnClick Of Item Position:"+position);
				

				String number = selectedContactList.get(position);
				
				Log.d(TAG,"contactNumber = "+number);
				
				ContactInfo contactInfo = (ContactInfo)v.getTag();
				
				// An entry with no matching contact opens nothing.
				if(contactInfo!=null){
				
					Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,String.valueOf(contactInfo.contactId));
					String displayName = contactInfo.displayName;
					
					// The footer text is used because it may hold the name from photoContactsList
					// rather than contactInfo.displayName.
					if(holder!=null){
						displayName = holder.txtFooter.getText().toString();
					}
					Log.d(TAG, "contactInfo.uri = "+uri);
					Log.d(TAG, "contactInfo.displayName = "+contactInfo.displayName);
					Log.d(TAG, "contactInfo.contactId = "+contactInfo.contactId);
					Intent intent = new Intent(context,ContactDisplayDetails.class);
		            Bundle extras = new Bundle();
		            extras.putString("URI",uri+"");
		            extras.putString("DISPLAYNAME", displayName);
		            extras.putLong("CONTACTID", contactInfo.contactId);
		            intent.putExtras(extras);
		            context.startActivity(intent);
		            context.overridePendingTransition(R.anim.slide_out_from_right, R.anim.slide_in_to_left);
				}
			}


		});
		
		if (contactInfo != null) {
				// With no photo list, or an empty one, the badge is the only image drawn.
				if(ContactsPages.photoContactsList==null || ContactsPages.photoContactsList.isEmpty()){
					showLetterBadge(holder, contactInfo, contactId);
				}
				if(ContactsPages.photoContactsList!=null){
					// Scans for the entry whose number equals the cleaned number. Each
					// non-matching entry before it redraws the badge, so a row with no match ends
					// up showing the badge.
					for(int i=0;i<ContactsPages.photoContactsList.size();i++){
						FlowPhotoContactsComposer contactData = ContactsPages.photoContactsList.get(i);
						if(contactData != null && contactData.number.equals(number)){
							Bitmap bitmap = AppUtils.loadFileToBitmap(context, contactData.thumbnailUri,photoHeight,photoWidth);
							// If the thumbnail can't be loaded, the image already on the view is
							// kept.
							if(bitmap != null){
								holder.contactImg.setImageBitmap(bitmap);
								
							}
							holder.txtFooter.setText(contactInfo.displayName);
							if(contactInfo.starred == 1){
								holder.favContactIcon.setVisibility(View.VISIBLE);
							}
							else
								holder.favContactIcon.setVisibility(View.GONE);
							// A name in the photo entry replaces the contact's display name in the
							// footer.
							if(contactData.name != null){
								holder.txtFooter.setText(contactData.name);
								
							}
							break;
						}
						else{
						showLetterBadge(holder, contactInfo, contactId);
						}}
				}
		} else {

			// No contact matched, so the cleaned number is shown over the last colour drawable and
			// the favourite icon is hidden.
			holder.contactImg.setImageResource(R.drawable.ic_default_bg);
			holder.contactImg
					.setBackgroundResource(AppUtils.colors_array_drawbles[AppUtils.colors_array.length - 1]);
			holder.txtFooter.setText(number);
			holder.favContactIcon.setVisibility(View.GONE);
			
		}

	}

	@Override
	public int getItemCount() {
		// Reads the list fresh so that a list swapped in by addListOfContacts is counted.
		selectedContactList = selectedContacts.getSelectedContacts();
		return selectedContactList.size();
	}

	public void add(int i, String list) {

	}

	public void remove(String list) {

	}

	/**
	 * Draws a round letter drawable in the contact's colour. The first time a contact has no
	 * colour, it picks a random index (0 to 7 with eight colours) and stores it. With no display
	 * letters, the image stays ic_default_bg and the background takes that colour. It also sets
	 * the footer name and shows the favourite icon only when starred is 1.
	 */
	private void showLetterBadge(ViewHolder holder, ContactInfo contactInfo, int contactId) {
		colorDrawable = AppMain.getContactColor(contactId);
		if (colorDrawable == null) {
			colorDrawable = new Random().nextInt(AppUtils.colors_array.length);
			AppMain.setContactColor(contactInfo.contactId, colorDrawable);
		}
		holder.contactImg.setImageResource(R.drawable.ic_default_bg);
		String displayNameLetter = AppUtils.getTextDisplayString(contactInfo.displayName);
		if (displayNameLetter != null) {
			TextShapeDrawable letterTextDrawable = TextShapeDrawable.builder().buildRound(
					displayNameLetter,
					AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorDrawable]));
			holder.contactImg.setImageDrawable(letterTextDrawable);
		} else {
			holder.contactImg.setBackgroundResource(AppUtils.colors_array_drawbles[colorDrawable]);
		}
		holder.txtFooter.setText(contactInfo.displayName);
		holder.favContactIcon.setVisibility(contactInfo.starred == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shared by all adapter instances; zero until the first bind copies the image's layout size.
	 */
	static int photoWidth;
	static int photoHeight;
	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView txtHeader;
		public TextView txtFooter;
		public ImageView contactImg;
		public ImageView favContactIcon;

		public ViewHolder(View v) {
			super(v);

			txtHeader = (TextView) v.findViewById(R.id.firstLine);
			txtFooter = (TextView) v.findViewById(R.id.secondLine);

			contactImg = (ImageView) v.findViewById(R.id.icon);
			favContactIcon = (ImageView) v.findViewById(R.id.favoriteElement);

		}
	}
	/**
	 * Index into AppUtils.colors_array and colors_array_drawbles; null means AppMain has no colour
	 * stored for the contact.
	 */
	private Integer colorDrawable;

}
