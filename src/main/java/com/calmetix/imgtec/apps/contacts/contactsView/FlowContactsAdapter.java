/*
 * Adapts a list of ContactsComposer entries for a RecyclerView: each bind copies an entry's name,
 * id and number into a new Contact and passes it to FlowContactViewHolder.bind. The list field is
 * static, so every adapter instance shares it and the list constructor replaces it for all of
 * them. The cursor constructor only stores the cursor; binding and counting read the list, and the
 * count is 0 while it is null.
 */
package com.calmetix.imgtec.apps.contacts.contactsView;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmetix.imgtec.R;

import java.util.ArrayList;

public class FlowContactsAdapter extends RecyclerView.Adapter<FlowContactViewHolder> {
	LayoutInflater mInflater;
	private Context mContext;
	private Cursor mCursor;
	public FlowContactsAdapter(Cursor cursor){
		mCursor = cursor;
	}
	public FlowContactsAdapter(Context context,ArrayList<ContactsComposer> list) {
		mContext = context;
		items = list;
	}
	/**
	 * Appends to the shared static list, so a list must already have been set through the list
	 * constructor.
	 */
	public void addFlowContactsAdapter(ContactsComposer composer) {
		items.add(composer);
	}

	static ArrayList<ContactsComposer> items;
	

	@Override
	public FlowContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View itemView = inflater.inflate(R.layout.contacts_view_list_item, parent, false);
		return new FlowContactViewHolder(itemView);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever entries are inserted or
		// reordered.
		return position;
	}

	@Override
	public void onBindViewHolder(FlowContactViewHolder holder, int position) {
		// Get the current contact
        ContactsComposer contactInfo = items.get(position);
        String name = contactInfo.name;
        long id = contactInfo.contactId;
        // Rows with a non-positive id are bound without a profile picture.
        Contact c = new Contact();
		c.name = name;
		if(id > 0)
			c.profilePic = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		c.contactID = id;
		c.number = contactInfo.number;
		
        holder.bind(c);
	}

	@Override
	public int getItemCount() {
		if(items != null)
			return items.size();
		return 0;
	}
	
}
