/*
 * Builds the messaging home panel with five tappable rows that start compose, inbox, sent items,
 * drafts and settings screens. It also installs a Handler in AppUtils.messaginghandler that
 * redraws the folder counters whenever other code posts to it, except for DISCARD_SCREEN messages.
 * The counters come from CallbackHandler.db through updateScreen. The handler is replaced each
 * time the view is created and cleared when the fragment is destroyed.
 */
package com.calmetix.imgtec.apps.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.BaseFragment;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

public class Messaging extends BaseFragment implements View.OnClickListener
{
	
	public static final String TAG = Messaging.class.getSimpleName(); 
	TextView inb,dra,sentTv;
	/**
	 * Scratch value reused for each of the three folder counts in updateScreen.
	 */
	int count;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.messaging, container,false);
		
		view.findViewById(R.id.new_linearLayout).setOnClickListener(this);
		view.findViewById(R.id.in_linearLayout).setOnClickListener(this);
		view.findViewById(R.id.sent_linearLayout).setOnClickListener(this);
		view.findViewById(R.id.dra_linearLayout).setOnClickListener(this);
		view.findViewById(R.id.sett_linearLayout).setOnClickListener(this);
		
			inb = (TextView) view.findViewById(R.id.inboxt);
			dra = (TextView) view.findViewById(R.id.draf);
			sentTv = (TextView) view.findViewById(R.id.senti);

		// Publishing the handler in a static field lets other code trigger a counter refresh on
		// this fragment.
		AppUtils.messaginghandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);           
				Log.i(TAG, "in handler ");
				// Messages whose what equals DISCARD_SCREEN's ordinal are ignored; any other code
				// refreshes the counters.
				if(msg.what == CallbackHandler.eAppServiceState.DISCARD_SCREEN.ordinal()) {
					return;
				} 
				updateScreen(); 
			}
		}; 
		
		return view;
	}
	
	
	@Override
	public void onDestroy() {
		// Cleared so no refresh reaches this fragment after it is gone.
		AppUtils.messaginghandler = null;
		super.onDestroy();
	}
	
	public void updateScreen() {
		// With no database the labels keep whatever text they had.
		if(CallbackHandler.db != null) {	
			count = CallbackHandler.db.getMessagecount(0);
			// Shows inbox read count over total; for example, 3 read of 10 gives "Inbox(3/10)".
			String inbox = "Inbox(" + CallbackHandler.db.inboxReadMessageCount() + "/"+ count;
			inbox+=")";
			inb.setText(inbox);

			// Type 1 feeds the drafts label and type 2 the sent label, each as "Name(n)".
			count = CallbackHandler.db.getMessagecount(1);
			String drafs = "Drafts(" + count;
			drafs+= ")";
			dra.setText(drafs);	
			
			count = CallbackHandler.db.getMessagecount(2);
			String sentitem = "Sent items(" + count;
			sentitem+=")";
			sentTv.setText(sentitem);		
			
		}
	}
	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		
		
		case R.id.new_linearLayout:
			startActivity(new Intent(getActivity(), MessageCompose.class));
			break;
		
		case R.id.in_linearLayout:
			startActivity(new Intent(getActivity(), Inbox.class));
			break;
		case R.id.sent_linearLayout:
			startActivity(new Intent(getActivity(), SentItems.class));
			break;
			
		case R.id.dra_linearLayout:
			startActivity(new Intent(getActivity(), Drafts.class));
			break;
			
		case R.id.sett_linearLayout:
			startActivity(new Intent(getActivity(), MessageSettings.class));
			break;

		// Clicks from any other view are ignored.
		default:
			break;
		}
		
	}

}
