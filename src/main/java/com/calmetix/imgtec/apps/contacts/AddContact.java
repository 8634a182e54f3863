/*
 * Screen that creates one contact from a form. onCreate prefills the URI field from the launching
 * intent's "NAME" extra. When the update button is pressed, onClick copies the non-blank fields
 * into a ContactInfo and converts that into a ContactInfoStruct placed in the VIP group. It then
 * passes the struct, with one presence rule, to CallbackHandler.contact.addContact for
 * ApiUtils.activeAOR. The activity closes after every attempt and shows a short toast only when
 * the call does not return IMG_API_SUCCESS.
 */
package com.calmetix.imgtec.apps.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactGroupInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.EmailInfoStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContactsListener;
import com.calmetix.imgtec.systemsdk.api.contacts.TeleInfoStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;

public class AddContact extends Activity implements View.OnClickListener {

	public static final String TAG = AddContact.class.getSimpleName();
	/**
	 * URI field, kept as a member because onCreate prefills it and onClick reads it back.
	 */
	EditText url;
	String dial_num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdetails);
		Intent in = getIntent();
		dial_num = in.getStringExtra("NAME");
		System.out.println("add contacttttttttttttt" + dial_num);

		url = (EditText) findViewById(R.id.editTextUri2);

		// A null or whitespace-only extra leaves the URI field empty. Otherwise the text is set
		// and the cursor moved to its end, so a 5-character value puts the cursor at 5 and typing
		// appends.
		if ((dial_num == null) || (dial_num.trim().length() == 0)) {
		} else {
			url.setText(dial_num);
			Editable etext = url.getText();
			Selection.setSelection(etext, etext.length());
		}
		findViewById(R.id.update_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.update_button2) {
			EditText et_Name = (EditText) findViewById(R.id.editTextName2);
			EditText et_PhoneNo = (EditText) findViewById(R.id.editTextPhone2);
			EditText et_Email = (EditText) findViewById(R.id.editTextEmail2);

			String Name = et_Name.getText().toString();
			String MobileNo = et_PhoneNo.getText().toString();
			String Mail = et_Email.getText().toString();
			String uriNo = url.getText().toString();

			ContactInfo contactInfo = new ContactInfo();

			// Blank or whitespace-only inputs are skipped, so the matching ContactInfo field keeps
			// whatever value ContactInfo starts with rather than an empty string.
			if (Mail.trim().length() > 0)
				contactInfo.email = Mail;

			if (MobileNo.trim().length() > 0)
				contactInfo.telNo = MobileNo;

			if (Name.trim().length() > 0)
				contactInfo.displayName = Name;

			if (uriNo.trim().length() > 0)
				contactInfo.uri = uriNo;


			Log.i(TAG, "uri is:::"+contactInfo.uri);
			Log.i(TAG, "Name is:::"+contactInfo.displayName);
			Log.i(TAG, "mobile no is:::"+contactInfo.telNo);
			Log.i(TAG, "mail is :::"+contactInfo.email); 

			ContactInfoStruct c_addcontacts = new ContactInfoStruct();

			c_addcontacts.uri = contactInfo.uri;
			c_addcontacts.displayname = contactInfo.displayName;
			// One telephone entry and one email entry are always created, even when the number or
			// address was left unset above.
			c_addcontacts.tele = new TeleInfoStruct[] { new TeleInfoStruct() };
			c_addcontacts.tele[0].number = contactInfo.telNo;
			c_addcontacts.email = new EmailInfoStruct[] { new EmailInfoStruct() };
			c_addcontacts.email[0].address = contactInfo.email;

			c_addcontacts.groupName = new ContactGroupInfoStruct[1];
			c_addcontacts.groupName[0] = new ContactGroupInfoStruct();
			c_addcontacts.groupName[0].groupType = ImgContactsListener.ContactGroupType.HS_GLM_GROUP_TYPE_VIP
					.ordinal();

			PresenceRuleStruct[] presRule = new PresenceRuleStruct[1];
			presRule[0] = new PresenceRuleStruct();
			// Only a non-success return is reported. finish() below runs on success and failure
			// alike, so the entered data is not kept for a retry.
			ImgCommonInterface.ApiReturnType ret = CallbackHandler.contact.addContact(
					ApiUtils.activeAOR, c_addcontacts, presRule);
			if (ret != ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS) {
				Toast.makeText(this, getString(R.string.add_contact_failed),
						Toast.LENGTH_SHORT).show();
			}

			finish();
		}
	}
}
