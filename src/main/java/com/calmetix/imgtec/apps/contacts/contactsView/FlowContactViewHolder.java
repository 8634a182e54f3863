/*
 * Binds one Contact to a grid cell: it shows the name, then either an initials badge or a default
 * image, and swaps in a thumbnail when the shared photo list holds an entry with the same phone
 * number. The badge color index comes from AppMain's per-contact store; on a contact's first bind
 * it is picked at random and saved, so later binds reuse it. bind() also installs the click
 * listener that opens the contact details activity with the contact's URI, display name and id.
 * loadBitmap separately fetches an image from a URL and decodes it into a Bitmap.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.MainTabActivity;
import com.calmetix.imgtec.apps.Utils.FontCache;
import com.calmetix.imgtec.apps.contacts.ContactDisplayDetails;
import com.calmetix.imgtec.apps.contacts.ContactsPages;
import com.calmetix.imgtec.apps.contacts.FlowPhotoContactsComposer;
import com.calmetix.imgtec.core.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class FlowContactViewHolder extends RecyclerView.ViewHolder {

    private ImageView mProfileImg;
    private TextView mImage;
    private TextView mLabel;
	private TextView mStatus;
	private ImageView mPresence;

	/**
	 * The contact from the latest bind call; the click listener reads it at click time, so a
	 * recycled holder opens whichever contact it currently shows.
	 */
	private Contact mBoundContact;

	/**
	 * Passed to loadFileToBitmap as the decode size for thumbnails; being static, the value is
	 * shared by every holder.
	 */
	static int photoWidth;
	static int photoHeight;
	
    public FlowContactViewHolder(View itemView) {
        super(itemView);
        mImage = (TextView) itemView.findViewById(R.id.rounded_Tv_profile);
        mProfileImg = (ImageView) itemView.findViewById(R.id.rounded_iv_profile);
        mPresence = (ImageView)itemView.findViewById(R.id.crStatIcon);
        mStatus = (TextView)itemView.findViewById(R.id.tv_status);
        mLabel = (TextView) itemView.findViewById(R.id.tv_label);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Contact contact = mBoundContact;
            }
        });
    }
    public void bind(Contact contact) {
        mBoundContact = contact;

        mLabel.setText(contact.name);
        mLabel.setTypeface(FontCache.getFont(AppMain.mContext, FontCache.setFont("Regular")));
        
        // When this is null the cell falls back to the default image on a colored background
        // instead of an initials badge.
        String letters = AppUtils.getTextDisplayString(contact.name);
        // Cleared on each bind so a recycled holder never keeps a previous contact's status; only
        // a photo match below fills it.
        mStatus.setText("");
		mImage.setVisibility(View.VISIBLE);
		mProfileImg.setVisibility(View.GONE);
		// Keyed by the contact id cast to int; nextInt(length) yields 0 to length-1, so the stored
		// value is a valid index into colors_array.
		Integer color = AppMain.getContactColor((int)contact.contactID);
		if(color == null){
			color = new Random().nextInt(AppUtils.colors_array.length);
			AppMain.setContactColor((int)contact.contactID, color);		
		}	
		if(letters != null){
			// SRC_IN tinting keeps the circle's shape and replaces its pixels with the chosen
			// color.
			Drawable bgDraw = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.audio_circle);									
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[color]), PorterDuff.Mode.SRC_IN);
			bgDraw.setColorFilter(colorFilter);
			mImage.setText(letters);
			AppMain.rcsAppMain.setBackGroundToView(mImage, bgDraw);
		
		}else{
			mImage.setVisibility(View.GONE);
			mProfileImg.setVisibility(View.VISIBLE);
			mProfileImg.setImageResource(R.drawable.ic_default_bg);
			mProfileImg.setBackgroundResource(AppUtils.colors_array_drawbles[color]);        	
		}
		// Linear search by phone number: the first match shows its thumbnail and status and ends
		// the loop. Each non-matching entry reapplies the same fallback as above, so with no match
		// the cell ends as the fallback left it.
		if(ContactsPages.photoContactsList !=null){
			
			for (int i=0; i < ContactsPages.photoContactsList.size(); i++) {
				
				FlowPhotoContactsComposer composer = ContactsPages.photoContactsList.get(i);
				if(composer!=null && composer.number.equals(contact.number)){
					Bitmap thumbnailUri = AppUtils.loadFileToBitmap(itemView.getContext(), composer.thumbnailUri, photoHeight, photoWidth);
					mImage.setVisibility(View.GONE);
					mProfileImg.setVisibility(View.VISIBLE);
					mProfileImg.setImageBitmap(thumbnailUri);
					mStatus.setVisibility(View.VISIBLE);
					if(composer.statusmag != null){
						mStatus.setText(composer.statusmag);
					}
					break;
				}else{
					mImage.setVisibility(View.VISIBLE);
					mProfileImg.setVisibility(View.GONE);
					Integer itemColor = AppMain.getContactColor((int)contact.contactID);
					if(itemColor == null){
						itemColor = new Random().nextInt(AppUtils.colors_array.length);
						AppMain.setContactColor((int)contact.contactID, itemColor);		
					}	
					if(letters != null){
						Drawable bgDraw = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.audio_circle);									
						PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[itemColor]), PorterDuff.Mode.SRC_IN);
						bgDraw.setColorFilter(colorFilter);
						mImage.setText(letters);
						AppMain.rcsAppMain.setBackGroundToView(mImage, bgDraw);
					
					}else{
						mImage.setVisibility(View.GONE);
						mProfileImg.setVisibility(View.VISIBLE);
						mProfileImg.setImageResource(R.drawable.ic_default_bg);
						mProfileImg.setBackgroundResource(AppUtils.colors_array_drawbles[itemColor]);        	
					}
				}
			}
			
		}
		   // Shown for every contact with the same icon, independent of the photo match.
		   mPresence.setVisibility(View.VISIBLE);
		   mPresence.setImageResource(R.drawable.ic_app_small);
		   // A View holds one click listener, so this replaces the one set in the constructor.
		   itemView.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View itemView) {
		        	if(mBoundContact==null){
		        		return;
		        	}
		        	if (mBoundContact == null) { 
		        		return;
		        	}
		            long contactId = mBoundContact.contactID;
		            // The id is appended as a path segment, e.g. id 42 gives the Contacts content
		            // URI followed by /42.
		            Uri contactUri = Uri.withAppendedPath(
		                    ContactsContract.Contacts.CONTENT_URI,String.valueOf(contactId));
		            
		            String name = mBoundContact.name;

		            // Start the contact details page, passing the contact's Uri, display name and id.
		            Intent quickContactIntent = new Intent(
		            		MainTabActivity.getMainTabActivity(),(Class<?>) ContactDisplayDetails.class);

		            // The URI travels as a string; the activity reading these extras must use the
		            // same three key names.
		            Bundle uriBts = new Bundle();
		            uriBts.putString("URI", ""+contactUri);
		            uriBts.putString("DISPLAYNAME", name);
		            uriBts.putLong("CONTACTID", contactId);
		            quickContactIntent.putExtras(uriBts);

		            // Started from the main tab activity rather than from the item view's context.
		            MainTabActivity.getMainTabActivity().startActivity(quickContactIntent);
		        }
		    });
    }
    
    /**
     * Returns null if opening, reading or decoding fails; exceptions are printed and not rethrown,
     * and decodeStream also returns null for data it cannot decode.
     */
    public Bitmap loadBitmap(String URL) {
        Bitmap bitmap = null;

        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URLConnection connection = new URL(URL).openConnection();
            connection.connect();
            in = connection.getInputStream();
            buf = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(buf);  
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Each close sits in its own try so a failure closing one stream still lets the other
            // be closed.
            if (buf != null) { 
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();  
                }
            }
            if (in != null) {
                try { 
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
