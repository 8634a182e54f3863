/*
 * Shows one favourite contact as a tile with its name and either a thumbnail photo or a text badge
 * on a colour. bind shows the photo when ContactsPages.photoContactsList holds an entry whose
 * number equals the contact's. Otherwise it shows AppUtils.getTextDisplayString of the name on a
 * colour from AppUtils.colors_array, remembered for each contact id through AppMain. Tapping a
 * bound tile opens ContactDisplayDetails with the contact's lookup URI, name and id, and
 * loadBitmap separately downloads and decodes an image from a URL.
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
import android.widget.FrameLayout;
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

public class FavContactViewHolder extends RecyclerView.ViewHolder {


    /**
     * Set by bind and read by the click listener, so a recycled holder opens the contact it
     * currently shows.
     */
    private Contact mBoundContact;

    private TextView mLabel;
    private TextView mImage;
    private ImageView mProfileImg;
    /**
     * Static, so every holder decodes thumbnails to the same target size.
     */
    static int photoHeight;
    static int photoWidth;
    private FrameLayout mParentlayout;

    public FavContactViewHolder(final View itemView) {
        super(itemView);
        mImage = (TextView) itemView.findViewById(R.id.rounded_Tv_profile);
        mProfileImg = (ImageView) itemView.findViewById(R.id.rounded_iv_profile);
        mLabel = (TextView) itemView.findViewById(R.id.tv_label);
        mParentlayout= (FrameLayout) itemView.findViewById(R.id.cntMain);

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
        // Text for the round badge; when it is null, the default background image is shown
        // instead.
        String name = AppUtils.getTextDisplayString(contact.name);
        // With no photo list, or an empty one, every tile uses the text badge.
        if(ContactsPages.photoContactsList==null || ContactsPages.photoContactsList.isEmpty()) {
            mImage.setVisibility(View.VISIBLE);
            mProfileImg.setVisibility(View.GONE);
            // A stored colour index keeps each contact on the same colour across binds; the first
            // bind picks a random index from 0 to colors_array.length - 1 and saves it.
            Integer select_from_color_array = AppMain.getContactColor((int) contact.contactID);
            if (select_from_color_array == null) {
                Random ran = new Random();
                select_from_color_array = ran.nextInt(AppUtils.colors_array.length);
                AppMain.setContactColor((int) contact.contactID, select_from_color_array);
            }
            if (name != null) {
                Drawable tmpImageDr = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.audio_circle);
                tmpImageDr.setColorFilter(new PorterDuffColorFilter(AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[select_from_color_array]), PorterDuff.Mode.SRC_IN));
                mImage.setText(name);
                mImage.setBackgroundResource(0);
                mParentlayout.setBackgroundResource(AppUtils.colors_array[select_from_color_array]);
            } else {
                mImage.setText("");
                mImage.setBackgroundResource(R.drawable.ic_default_bg);
                mParentlayout.setBackgroundResource(AppUtils.colors_array[select_from_color_array]);
            }
        }else{
            // Each entry that does not match resets the tile to the text badge, and a later match
            // overrides it with the photo and ends the loop. So the photo wins if any entry
            // matches, and the badge remains otherwise.
            for(int i=0;i<ContactsPages.photoContactsList.size();i++)
            {
                FlowPhotoContactsComposer photoAndFlowCont = ContactsPages.photoContactsList.get(i);
                if(photoAndFlowCont!=null && photoAndFlowCont.number.equals(contact.number))
                {
                    // Decoded to the shared photoHeight by photoWidth size.
                    Bitmap photo = AppUtils.loadFileToBitmap(itemView.getContext(),
                            photoAndFlowCont.thumbnailUri, photoHeight, photoWidth);
                    mImage.setVisibility(View.GONE);
                    mProfileImg.setVisibility(View.VISIBLE);
                    mProfileImg.setImageBitmap(photo);
                    break;
                }

                mImage.setVisibility(View.VISIBLE);
                mProfileImg.setVisibility(View.GONE);
                Integer select_from_color_array = AppMain.getContactColor((int) contact.contactID);
                if (select_from_color_array == null) {
                    Random ran = new Random();
                    select_from_color_array = ran.nextInt(AppUtils.colors_array.length);
                    AppMain.setContactColor((int) contact.contactID, select_from_color_array);
                }
                if (name != null) {
                    Drawable tmpImageDr = AppMain.rcsAppMain.getDrawableFromResourceId(R.drawable.audio_circle);
                    tmpImageDr.setColorFilter(new PorterDuffColorFilter(AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[select_from_color_array]), PorterDuff.Mode.SRC_IN));
                    mImage.setText(name);
                    mImage.setBackgroundResource(0);
                    mParentlayout.setBackgroundResource(AppUtils.colors_array[select_from_color_array]);
                } else {
                    mImage.setText("");
                    mParentlayout.setBackgroundResource(AppUtils.colors_array[select_from_color_array]);
                    mImage.setBackgroundResource(R.drawable.ic_default_bg);

                }
            }
        }
        // Replaces the listener set in the constructor, so clicks run the code below once the
        // holder has been bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBoundContact == null)
                    return;
                if (mBoundContact == null) {
                    return;
                }

                long contactID = mBoundContact.contactID;
                Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                        String.valueOf(contactID));
                String displayName = mBoundContact.name;

                Intent newIntent = new Intent(MainTabActivity.getMainTabActivity(), ContactDisplayDetails.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("URI", lookupUri + "");
                mBundle.putString("DISPLAYNAME", displayName);
                mBundle.putLong("CONTACTID", contactID);
                newIntent.putExtras(mBundle);

                // Started from the main tab activity rather than from the view's context.
                MainTabActivity.getMainTabActivity().startActivity(newIntent);
            }
        });
    }


    /**
     * Returns null if connecting, reading or decoding fails; the exception is only printed.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream out = null;

        try {
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            in = connection.getInputStream();
            // An 8192-byte buffer sits between the connection stream and the decoder.
            out = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(out);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (out != null) {
                try {
                    out.close();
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
