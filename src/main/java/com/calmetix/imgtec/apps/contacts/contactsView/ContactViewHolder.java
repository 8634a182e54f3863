/*
 * Holds the views of one contact row and fills them from a Contact in bind. bind first draws a
 * tinted circle with the name's display text, or a default image when that text is null, using a
 * colour index stored per contact ID in AppMain so a contact keeps one colour across binds. It
 * then overrides the picture and status with data from the static
 * ContactsFragment.photoContactsList when an entry with the same contact ID exists. Last, it sets
 * a click listener that opens ContactDisplayDetails for the bound contact. loadBitmap separately
 * downloads and decodes an image from a URL.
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
import com.calmetix.imgtec.apps.contacts.FlowPhotoContactsComposer;
import com.calmetix.imgtec.core.AppUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    private ImageView mProfileImg,mPresence;
    private TextView mLabel, mImage,mStatus;
    /**
     * Latest contact given to bind; the click listener reads it when clicked, not when it was set.
     */
    private Contact mBoundContact;
    /**
     * Target height and width handed to AppUtils.loadFileToBitmap for thumbnails; static, so every
     * holder shares the same values.
     */
    static int photoWidth;
    static int photoHeight;
    public ContactViewHolder(View itemView){
        super(itemView);

        mImage    = (TextView)itemView.findViewById(R.id.rounded_Tv_profile);
        mProfileImg = (ImageView) itemView.findViewById(R.id.rounded_iv_profile);
        mLabel = (TextView) itemView.findViewById(R.id.tv_label);
        mStatus = (TextView) itemView.findViewById(R.id.tv_status);
        mPresence = (ImageView) itemView.findViewById(R.id.crStatIcon);
    }

    /**
     * Each view's visibility is reset first because a recycled holder still shows the previous
     * contact's picture, status and icon; the later photo and status steps only switch views on,
     * so this order matters.
     */
    public void bind(Contact contact) {
        mBoundContact = contact;
        mLabel.setText(contact.name);
        mLabel.setTypeface(FontCache.getFont(AppMain.mContext,FontCache.setFont("Regular")));
        String first_character = AppUtils.getTextDisplayString(contact.name);

        mImage.setVisibility(View.VISIBLE);
        mProfileImg.setVisibility(View.GONE);
        mStatus.setVisibility(View.GONE);

        // The ID is cast to int, which keeps only its low 32 bits, so two IDs that differ only
        // above that share one cached colour.
        Integer colorIndex = AppMain.getContactColor((int) contact.contactID);

        // First sight of a contact picks a random index and stores it, e.g. with 10 colours
        // nextInt(10) gives 0 to 9, and every later bind of that ID reuses the stored value.
        if (colorIndex == null) {
            colorIndex = new Random().nextInt(AppUtils.colors_array.length);
            AppMain.setContactColor((int) contact.contactID, colorIndex);
        }

        // Both branches index with the same colorIndex, which is drawn from colors_array.length,
        // so colors_array_drawbles must have at least as many entries as colors_array.
        if (first_character != null) {
            Drawable drawable = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.audio_circle);

            // SRC_IN keeps the circle's shape and alpha but replaces its pixels with the chosen
            // colour.
            drawable.setColorFilter(new PorterDuffColorFilter(AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[colorIndex]), PorterDuff.Mode.SRC_IN));

            mImage.setText(first_character);
            AppMain.rcsAppMain.setBackGroundToView(mImage, drawable);
        } else {
            mImage.setVisibility(View.GONE);
            mProfileImg.setVisibility(View.VISIBLE);
            mProfileImg.setImageResource(R.drawable.ic_default_bg);
            mProfileImg.setBackgroundResource(AppUtils.colors_array_drawbles[colorIndex]);
        }

        if (contact.isFlowContact) {
            mPresence.setVisibility(View.VISIBLE);
            mPresence.setImageResource(R.drawable.ic_app_small);
        }else{
            mPresence.setVisibility(View.GONE);
        }

        // Linear scan over every photo entry; the first entry whose contact ID equals this row's
        // wins, so later entries for the same contact are never shown.
        if(ContactsFragment.photoContactsList != null) {
            for (int i = 0; i < ContactsFragment.photoContactsList.size(); i++) {
                FlowPhotoContactsComposer photoContact = ContactsFragment.photoContactsList.get(i);
                if (photoContact != null) {
                    if (photoContact.contactId == contact.contactID) {
                        if(photoContact.contactId == contact.contactID) {
                            Bitmap bitmap = AppUtils.loadFileToBitmap(itemView.getContext() ,photoContact.thumbnailUri,photoHeight, photoWidth);
                            // A null bitmap leaves the circle or default image from above in
                            // place, while the status text below is still applied.
                            if (bitmap != null) {
                                mImage.setVisibility(View.GONE);
                                mProfileImg.setVisibility(View.VISIBLE);
                                mProfileImg.setImageBitmap(bitmap);
                            }
                            if(photoContact.statusmag != null) {
                                mStatus.setVisibility(View.VISIBLE);
                                mStatus.setText(photoContact.statusmag);
                            }
                            break;
                        }
                    }
                }
            }
            if (contact.isFlowContact) {
                mPresence.setVisibility(View.VISIBLE);
                mPresence.setImageResource(R.drawable.ic_app_small);
            }else{
                mPresence.setVisibility(View.GONE);
            }
        }
            // A new listener replaces the old one on every bind, and because it reads
            // mBoundContact at click time it always opens the contact most recently bound to this
            // holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mBoundContact != null) {
                        if (mBoundContact == null)
                            return;
                        long id = mBoundContact.contactID;
                        // Builds the provider URI for this ID, e.g. ID 42 gives CONTENT_URI
                        // followed by "/42", and sends it as a string with the name and ID under
                        // the keys URI, DISPLAYNAME and CONTACTID.
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));

                        String displayName = mBoundContact.name;
                        Intent intent = new Intent(MainTabActivity.getMainTabActivity(), ContactDisplayDetails.class);
                        Bundle bb = new Bundle();
                        bb.putString("URI", "" + uri);
                        bb.putString("DISPLAYNAME", displayName);//user's name, label
                        bb.putLong("CONTACTID", id);
                        intent.putExtras(bb);
                        // Starts the activity through MainTabActivity's static accessor rather
                        // than the row view's context.
                        MainTabActivity.getMainTabActivity().startActivity(intent);
                    }
                }
            });
        }

    /**
     * Opens the URL, wraps the stream in an 8192-byte buffer and decodes it on the calling thread,
     * blocking until the download ends; any exception is printed and yields null, and data
     * BitmapFactory cannot decode also yields null.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try
        {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing one does not skip closing
            // the other.
            if (bis != null)
            {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null)
            {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }
}
