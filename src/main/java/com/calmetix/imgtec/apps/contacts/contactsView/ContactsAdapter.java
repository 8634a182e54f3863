/*
 * Adapts a contacts Cursor to RecyclerView rows. Each bind moves the cursor to the row, copies the
 * name and ID into a new Contact, marks it as a flow contact when its ID appears in the supplied
 * ContactsComposer list, and hands it to ContactViewHolder.bind. A DataSetObserver on the current
 * cursor toggles mDataValid and refreshes the list when the cursor's data changes or is
 * invalidated. swapCursor moves that observer to a replacement cursor and returns the old one;
 * changeCursor also closes it.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmetix.imgtec.R;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {

    /**
     * Column indices are resolved once from the constructor's cursor and reused for any later
     * cursor, so a swapped-in cursor must have the same columns in the same order.
     */
    final private int mNameColIdx, mIdColIdx;
    private Cursor mCursor;
    private boolean mDataValid;
    private DataSetObserver mDataSetObserver;
    /**
     * Set only by swapCursor, to the _id column or to -1 for a null cursor, and read by getItemId.
     */
    private int mRowIdColumn;
    /**
     * Held by reference, not copied; changes the caller makes to the list show up on the next
     * bind.
     */
    private ArrayList<ContactsComposer> mFlowContactsList;
    /**
     * mDataValid starts true only for a non-null cursor, and the observer is registered here so
     * changes to the first cursor also refresh the list.
     */
    public ContactsAdapter(Cursor cursor, ArrayList<ContactsComposer> flowContactsList) {
        mCursor = cursor;
        mDataValid = (cursor != null);

        mNameColIdx = mCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_PRIMARY);
        mIdColIdx = mCursor.getColumnIndex(ContactsContract.Contacts._ID);
        mFlowContactsList = flowContactsList;
        mDataSetObserver = new NotifyingDataSetObserver();
        if (mCursor != null)
            mCursor.registerDataSetObserver(mDataSetObserver);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View v = inflater.inflate(R.layout.contacts_view_list_item, parent, false);

        return new ContactViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // position comes from RecyclerView in the range 0 to getItemCount()-1, which matches the
        // cursor's row count while mDataValid holds.
        mCursor.moveToPosition(position);
        String displayName = mCursor.getString(mNameColIdx);
        long id = mCursor.getLong(mIdColIdx);
        Contact contact = new Contact();
        contact.name = displayName;
        contact.profilePic = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        contact.contactID = id;
        // Stops at the first ID match; an empty list or no match leaves isFlowContact false.
        for(int i = 0; i < mFlowContactsList.size(); i++)
        {
            if(contact.contactID == mFlowContactsList.get(i).contactId)
            {
                contact.isFlowContact = true;
                break;
            } else {
                contact.isFlowContact = false;
            }
        }
        holder.bind(contact);
    }

    @Override
    public int getItemCount() {
        // Zero rows while the cursor is missing or invalidated, so RecyclerView asks for no binds
        // from it.
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 both when the cursor is unusable and when it cannot reach the position.
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // The argument is ignored; stable IDs are always switched on.
        super.setHasStableIds(true);
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public void changeCursor(Cursor cursor) {
        // swapCursor returns null when the same cursor is passed again, so the cursor still in use
        // is never closed here.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    public Cursor swapCursor(Cursor newCursor) {
        // Same cursor: observers and notifications are left untouched.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null && mDataSetObserver != null) {
            oldCursor.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (mCursor != null) {
            if (mDataSetObserver != null) {
                mCursor.registerDataSetObserver(mDataSetObserver);
            }
            // Throws IllegalArgumentException when the new cursor lacks an _id column, after
            // mCursor already points at it and the observer is registered.
            mRowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetChanged();
        }
        return oldCursor;
    }

    /**
     * Keeps mDataValid in step with the cursor: onChanged marks it valid and onInvalidated marks
     * it invalid, and both redraw the whole list.
     */
    private class NotifyingDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            mDataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            mDataValid = false;
            notifyDataSetChanged();
        }

    }
}
