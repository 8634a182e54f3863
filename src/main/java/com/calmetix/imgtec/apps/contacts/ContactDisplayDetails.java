/*
 * Shows one phone contact's numbers and, for a tapped number, offers call, video call, message or
 * chat. The numbers come from FetchPhoneNumbersForContact using the URI, DISPLAYNAME and CONTACTID
 * extras. The rows are built in the same order as that list, so a row position picks its number
 * directly.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.im.Chat;
import com.calmetix.imgtec.apps.messaging.MessageCompose;
import com.calmetix.imgtec.core.AppUtils;

import java.util.ArrayList;

/**
 * Details of a phone (ContactsContract) contact, opened with the extras URI, DISPLAYNAME and
 * CONTACTID. Lists the contact's numbers; a tapped number offers call, video call, message and chat.
 */
public class ContactDisplayDetails extends Activity {

	/**
	 * Kept as a field so the click listener can map a row position back to its number.
	 */
	private ArrayList<PhoneDetailsClass> numbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_display_details);
		Bundle extras = getIntent().getExtras();
		String name = extras.getString("DISPLAYNAME");
		numbers = new FetchPhoneNumbersForContact(this, Uri.parse(extras.getString("URI")), name,
				extras.getLong("CONTACTID")).fetchPhoneNumbers();
		((TextView) findViewById(R.id.cdd_name)).setText(name);
		ArrayList<String> rows = new ArrayList<String>();
		for (PhoneDetailsClass p : numbers) {
			// A number with type "Home" is shown as the number, two spaces, then Home; a null type
			// shows the number alone.
			rows.add(p.phoneNumber + (p.type != null ? "  " + p.type : ""));
		}
		ListView list = (ListView) findViewById(R.id.cdd_numbers);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showActions(numbers.get(position).phoneNumber);
			}
		});
	}

	private void showActions(final String number) {
		new AlertDialog.Builder(this).setTitle(number)
				.setItems(R.array.contact_display_actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped row in R.array.contact_display_actions,
						// so this order must match that array. 0 places a call through
						// actionCSCall, 1 opens the outgoing call screen with mode 1, and 2 opens
						// message compose with the number in NUM. Any other index opens chat with
						// the number in country-code form.
						switch (which) {
						case 0:
							AppUtils.actionCSCall(ContactDisplayDetails.this, number);
							break;
						case 1:
							AppUtils.openOutgoingCallScreen(ContactDisplayDetails.this, 1, number);
							break;
						case 2:
							startActivity(new Intent(ContactDisplayDetails.this, MessageCompose.class).putExtra("NUM", number));
							break;
						default:
							startActivity(new Intent(ContactDisplayDetails.this, Chat.class)
									.putExtra("URI", AppUtils.getNumberWithCountryCode(number)));
							break;
						}
					}
				}).show();
	}
}
