package com.calmetix.imgtec.apps.messaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.systemsdk.api.db.MessageList;

import java.util.ArrayList;

/**
 * Adapter over a shared list of MessageList rows. A null list shows as an empty inbox.
 */
public class InboxAdapter extends BaseAdapter{

	public static final String TAG = "InboxAdapter";
    private Context context;
	private ArrayList<MessageList> inboxlist = null;
	public InboxAdapter(Context context, ArrayList<MessageList> inboxlist)
	{
		this.context = context;
		this.inboxlist = inboxlist;
	}

	@Override
	public int getCount() {
		if(this.inboxlist != null)
			return this.inboxlist.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if(this.inboxlist != null)
			return this.inboxlist.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(this.inboxlist != null && this.inboxlist.get(position) != null)
		{
			MessageList entry = this.inboxlist.get(position);
			
			
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.inbox_row, null);
			}
			TextView sender = (TextView) convertView.findViewById(R.id.smsContact);
			// A null or empty caller leaves the sender text as the inflated or recycled row had
			// it.
			if(entry.caller != null && entry.caller.length() > 0)
				sender.setText(entry.caller);
			TextView message = (TextView) convertView.findViewById(R.id.smsMsg);
			if(entry.msg != null && entry.msg.length() > 0)
			{
				// Bodies longer than 20 characters are cut to the first 16 plus "...". A
				// 25-character body shows as 19 characters, while bodies of 17 to 20 characters
				// show whole.
				if(entry.msg.length() > 20) {
					String textmsg = entry.msg.substring(0, 16);
					textmsg = textmsg+ String.format("...");
					message.setText(textmsg);
				}
				else {
					message.setText(entry.msg);
				}
			}
			
			ImageView img = (ImageView) convertView.findViewById(R.id.smsType);
			// Every type other than SMS gets the MMS icons. Read state then picks between the two
			// icons of each pair.
			if(entry.msgType == MessageList.eMessageType.SMS)
			{
				if(!entry.read) {
					img.setImageResource(R.drawable.unread_inbox_icon);
				}
				else
				{
					img.setImageResource(R.drawable.read_inbox);
				}
			}
			else
			{
				if(!entry.read) {
					img.setImageResource(R.drawable.mms_inbox_icon);
				}
				else {
					img.setImageResource(R.drawable.read_mms_inbox);
				}
			}
		}
		return convertView;
	}

}
