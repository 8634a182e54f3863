/*
 * Reads every phone number stored for one Android contact id from the contacts provider, dropping
 * rows that repeat a number with the same type or label. For flow clients it then records in
 * CallbackHandler whether any of those numbers belongs to a flow user. Build it with a context and
 * the contact id, then call fetchPhoneNumbers.
 */
package com.calmetix.imgtec.apps.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.core.AppUtils;

import java.util.ArrayList;

public class FetchPhoneNumbersForContact {
	Context mContext = null;
	private Uri mContactUri = null;
	private String displayName = null;
	private long contactId;
	
	public FetchPhoneNumbersForContact(Context context, Uri mContactUri, String displayName, long contactId) {
		this.mContext = context;
		this.displayName = displayName;
		this.mContactUri = mContactUri;
		this.contactId = contactId;
	}
	
	/**
	 * Returns true when an earlier entry has the same number and either the same type or the same
	 * non-null label. The caller only passes a non-empty list; on an empty one the method would
	 * return true.
	 */
	private boolean isContactInList(ArrayList<PhoneDetailsClass> phoneArrayList, PhoneDetailsClass pdc) {
		boolean retVal = true;
		for (int i = 0; i < phoneArrayList.size(); i++) {
			PhoneDetailsClass temp = phoneArrayList.get(i);
			if (temp.phoneNumber.equals(pdc.phoneNumber)) {
				if (temp.type == pdc.type || (temp.label != null && temp.label.equals(pdc.label))) {
					retVal = true;
					break;
				}
			}
			retVal = false;
		}
		return retVal;
	}

	public ArrayList<PhoneDetailsClass> fetchPhoneNumbers() {
		ArrayList<PhoneDetailsClass> phoneArrayList = new ArrayList<PhoneDetailsClass>();
		// Queries phone rows for this contact_id; data1, data2 and data3 are the number, the type
		// code and the custom label of each row.
		Cursor phoneNumbersCursor = mContext
				.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						"contact_id = ?",
						new String[] { contactId +""},
						null);

		if (phoneNumbersCursor != null) {
			int starredValue = -1;
			while (phoneNumbersCursor.moveToNext()) {
				PhoneDetailsClass phoneDetails = new PhoneDetailsClass();
				String phoneNumberStr = phoneNumbersCursor.getString(
						phoneNumbersCursor.getColumnIndex("data1"));
				int typeInt = phoneNumbersCursor.getInt(phoneNumbersCursor.getColumnIndex(
						"data2"));
				phoneDetails.label = phoneNumbersCursor.getString(phoneNumbersCursor.getColumnIndex(
								"data3"));
				// Formatting is removed before the duplicate check, so "555-123 4567" and
				// "5551234567" count as one number.
				phoneDetails.phoneNumber = PhoneNumberUtils. stripSeparators(phoneNumberStr);
				
				// Type code 0 is the provider's custom type, so its label serves as the type text.
				if (typeInt != 0) {
					phoneDetails.type = AppUtils.convertIntPhoneType(typeInt);
				} else {
					phoneDetails.type = phoneDetails.label;
				}
				// Overwritten on each row, so the field ends with the last row's display name.
				displayName = phoneNumbersCursor.getString(
						phoneNumbersCursor.getColumnIndex(
								"display_name"));
				// Read from the first row only; -1 marks that it has not been read yet.
				if (starredValue == -1) {
					starredValue = phoneNumbersCursor.getInt(
							phoneNumbersCursor.getColumnIndex(
									"starred"));
				}
				
				if (phoneArrayList.size() > 0) {
					if (!isContactInList(phoneArrayList, phoneDetails)) {
						phoneArrayList.add(phoneDetails);
					}
				} else {
					phoneArrayList.add(phoneDetails);
				}
			}
			
			phoneNumbersCursor.close();
		}
		
		// Numbers are checked in list order. Each number not found in the flow map writes 0, and
		// the first one found writes 1 and returns. For example, numbers A (not flow) and then B
		// (flow) write 0 and then 1.
		if(AppUtils.isFlowClient()){
			if(phoneArrayList != null){
				if(phoneArrayList.size() > 0) {
					for(int i = 0; i < phoneArrayList.size(); i++){
						String numCheckStr = AppUtils.getNumberWithCountryCode(PhoneNumberUtils.stripSeparators(phoneArrayList.get(i).phoneNumber));
						if(CallbackHandler.checkIsFlowUserFromMap(numCheckStr)){
							CallbackHandler.updateIsFlowContactIdInMap( (int)contactId, 1);
							return phoneArrayList;
						}else{
							CallbackHandler.updateIsFlowContactIdInMap( (int)contactId, 0);
						}
					}
					
				}
			}
		}
		return phoneArrayList;
	}
}
