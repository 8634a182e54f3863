/*
 * Feeds favourite contacts from a contacts cursor into FavContactViewHolder tiles. Each bind moves
 * the cursor to the row and builds a Contact with the name, the id, a Contacts URI and a
 * normalised phone number. It then hands that Contact to the holder.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.core.AppUtils;

public class FavContactsAdapter extends RecyclerView.Adapter<FavContactViewHolder> {


    /**
     * Plain data holder with public fields; counter starts at -1 and contactId at 0.
     */
    public static class FlowContactsComposer {
        public String flowAor = null;
        public String uri = null;
        public String number = null;
        public String name = null;
        public long contactId = 0;
        public int counter = -1;
    }

    /**
     * We get a Cursor directly into our Adapter.
     */
    private Cursor mCursor;
    /**
     * Resolved once in the constructor; getColumnIndex gives -1 if the cursor lacks the column.
     */
    private final int mNameColIdx;
    private final int mIdColIdx;

    public FavContactsAdapter(Cursor cursor) {
        mCursor = cursor;
        // Column indices are looked up once here instead of in onBindViewHolder
        mNameColIdx = mCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
        mIdColIdx = mCursor.getColumnIndex(ContactsContract.Data._ID);
    }

    @Override
    public FavContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_contacts_list_item, parent, false);
        return new FavContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FavContactViewHolder holder, int position) {
        // Adapter positions map one to one onto cursor rows.
        mCursor.moveToPosition(position);
        String name = mCursor.getString(mNameColIdx);
        long id = mCursor.getLong(mIdColIdx);
        Contact contact = new Contact();
        contact.name = name;
        contact.profilePic = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        contact.contactID = id;
        // Normalized as ContactsList does, so it matches the numbers in the photo list.
        String number = AppUtils.retrieveContactNumber((int) id);
        // Parentheses, hyphens and whitespace are stripped, so "(555) 123-4567" becomes
        // "5551234567"; flow clients then get the country code added.
        if (number != null) {
            number = number.replaceAll("[()\\-\\s]", "");
            if (AppUtils.isFlowClient()) {
                number = AppUtils.getNumberWithCountryCode(number);
            }
        }
        contact.number = number;
        holder.bind(contact);
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as no rows instead of being queried.
        if (!mCursor.isClosed()) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }


}
