/*
 * Binds a list of MessageList records to inbox_row views, showing the contact, the message text
 * and a type icon for each row. The icon depends on both the message type (SMS or not) and
 * GlobalData.draft_flag, which Drafts sets while it is alive. A null list is treated as empty.
 */
package com.calmetix.imgtec.apps.messaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;

import java.util.ArrayList;

public class DraftSentAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<MessageList> draftsentlist;

	public DraftSentAdapter(Context context, ArrayList<MessageList> contactlist) {
		this.context = context;
		// Only the reference is kept; Drafts builds a new adapter each time it reloads its list.
		this.draftsentlist = contactlist;
	}

	@Override
	public int getCount() {
		if (draftsentlist != null)
			return draftsentlist.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (draftsentlist != null)
			return draftsentlist.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * adding values to the draft and sent when refresing the listviews using BaseApadpter
	 */
	
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View view = convertview;
		if (draftsentlist != null) {
			MessageList messList = draftsentlist.get(position);

			// A row view is inflated only when there is no recycled view to reuse.
			if (convertview == null) {

				LayoutInflater inflator = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				view = inflator.inflate(R.layout.inbox_row, null);

			}

			TextView contact = (TextView) view.findViewById(R.id.smsContact);

			// Both text fields are always set, with an empty string when the value is null or
			// empty, so a recycled row never keeps text from an earlier message.
			if (messList.caller != null && messList.caller.length() > 0)
				contact.setText(messList.caller);
			else
				contact.setText("");

			TextView msg = (TextView) view.findViewById(R.id.smsMsg);

			if (messList.msg != null && messList.msg.length() > 0)
				msg.setText(messList.msg);
			else
				msg.setText("");

			ImageView iview = (ImageView) view.findViewById(R.id.smsType);
			// SMS rows get the SMS icon and every other type gets the MMS icon. Each of these
			// comes in an outbox form when draft_flag is true and a sent-box form otherwise.
			if (messList.msgType == MessageList.eMessageType.SMS) {
				if (true == GlobalData.draft_flag)
					iview.setImageResource(R.drawable.outbox_sms);
				else
					iview.setImageResource(R.drawable.sentbox_inner_sms);
			} else {
				if (true == GlobalData.draft_flag)
					iview.setImageResource(R.drawable.outbox_mms);
				else
					iview.setImageResource(R.drawable.sent_inner_mms);
			}

		}

		return view;
	}

}
