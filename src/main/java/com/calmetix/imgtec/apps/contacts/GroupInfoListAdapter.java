/*
 * A RecyclerView adapter over a list of member URIs. Each row shows the contact's name, or else
 * the URI, with the URI below it. The photo is shown when one is stored; otherwise a round badge
 * with initials is drawn. Tapping the remove icon passes the row's current position to the
 * listener, which is expected to change the list and notify this adapter.
 */
package com.calmetix.imgtec.apps.contacts;

import android.content.Context;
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
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lists the selected group or conference members (uris) with a remove control; removal is handed
 * to the listener with the row position.
 */
public class GroupInfoListAdapter extends RecyclerView.Adapter<GroupInfoListAdapter.ViewHolder> {

	private final Context context;
	/**
	 * The caller's list is stored by reference, so changes to it show up here only after the
	 * adapter is notified.
	 */
	private final ArrayList<String> selected;
	private final RecyclerViewClickListener listener;

	public GroupInfoListAdapter(Context context, ArrayList<String> selected, RecyclerViewClickListener listener) {
		this.context = context;
		this.selected = selected;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_contact_row_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		String number = selected.get(position);
		// The contact is looked up again on every bind.
		ContactInfo info = CallbackHandler.contact.getContactByUri(number);
		holder.txtHeader.setText(info != null && info.displayName != null ? info.displayName : number);
		holder.txtFooter.setText(number);
		if (info != null && info.contactPhotoBytes != null) {
			AppUtils.setContactImageBytesToView(holder.contactImg, info.contactPhotoBytes);
		} else {
			// A known contact gets its color from AppMain.getContactColor. When there is none, a
			// random index into colors_array is drawn, so such a row can change color each time it
			// is rebound.
			Integer color = info != null ? AppMain.getContactColor(info.contactId) : null;
			if (color == null) {
				color = new Random().nextInt(AppUtils.colors_array.length);
			}
			// Initials come from the display name, or from the number when the contact is unknown.
			String letter = AppUtils.getTextDisplayString(info != null ? info.displayName : number);
			holder.contactImg.setImageDrawable(TextShapeDrawable.builder().buildRound(letter,
					AppMain.rcsAppMain.getColorWithCompact(AppUtils.colors_array[color])));
		}
		holder.removeContactIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition is read at click time, so the position stays right after
				// other rows are inserted or removed; during a removal it can be NO_POSITION (-1).
				listener.recyclerViewListClicked(v, holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return selected.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView txtHeader, txtFooter;
		ImageView contactImg, removeContactIcon;

		/**
		 * The row's views are found once here and reused on every bind.
		 */
		public ViewHolder(View v) {
			super(v);
			txtHeader = (TextView) v.findViewById(R.id.firstLine);
			txtFooter = (TextView) v.findViewById(R.id.secondLine);
			contactImg = (ImageView) v.findViewById(R.id.icon);
			removeContactIcon = (ImageView) v.findViewById(R.id.removeElement);
		}
	}
}
