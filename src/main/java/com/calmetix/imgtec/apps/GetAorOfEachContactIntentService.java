/*
 * Runs on the IntentService worker thread, one queued request at a time. The first pass collects
 * the id of each cached contact whose uri is non-empty after stripping separators and adding a
 * country code. The second pass queries the Contacts provider for each id's phone rows, normalises
 * every number the same way, and stops at the first one CallbackHandler reports as a Flow user.
 * The result is written as 1 or 0 into the shared flowContactIdList table. Afterwards, even if an
 * exception occurred, every registered list handler gets a message put at the front of its queue.
 */
package com.calmetix.imgtec.apps;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Marks each cached contact as a Flow contact or not, depending on whether any of
 * its phone numbers belongs to a Flow user, and then notifies the UI handlers.
 */

public class GetAorOfEachContactIntentService extends IntentService {

	private String TAG = GetAorOfEachContactIntentService.class.getSimpleName();

	public GetAorOfEachContactIntentService() {
		super("GetAorOfEachContactIntentService");
	}

	/**
	 * Starts this service. If the service is already performing a task
	 * this request will be queued.
	 *
	 * @see IntentService
	 */
	public static void startGetAorOfEachContactIntentService(Context context) {
		Intent intent = new Intent(context, GetAorOfEachContactIntentService.class);		
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d(TAG, "GetAorOfEachContactIntentService Starting isRunningOnMainThread: " 
				+ AppUtils.isRunningOnMainThread());

		try {		

			ImgContacts imgContacts = ImgContacts.getInstance();	

			ContactInfo localContact;

			// A null cache skips both passes, but the handlers below are still notified.
			if(imgContacts.getCachedContacts() != null) {

				ArrayList<Integer> localContactsIdList = new ArrayList<Integer>();

				for(int iterator = 0; iterator < imgContacts.getCachedContacts().size(); iterator++) {

					localContact = imgContacts.getCachedContacts().get(iterator);

					if(localContact == null) {
						continue;
					}

					// The same normalisation is used for the provider numbers below, so both sides
					// are compared in the same form. Duplicate ids are not filtered, so a contact
					// listed twice in the cache is queried twice.
					String contactNumber = PhoneNumberUtils.stripSeparators(localContact.uri);

					contactNumber = AppUtils.getNumberWithCountryCode(contactNumber);

					if(contactNumber != null && contactNumber.trim().length() > 0) {					


						localContactsIdList.add(localContact.contactId);

					}

				}		

				if(localContactsIdList!=null) {
					
					long startTime = System.nanoTime();
					
					Log.i(TAG, "########## localContactsIdList.size() ##########" + localContactsIdList.size());
					
					Cursor phones;

					for (int iterator = 0; iterator < localContactsIdList.size(); iterator++) {

						int key = localContactsIdList.get(iterator);//key number

						boolean isFlowNumber = false;

						// The id goes in as a selection argument, matching the "= ?" placeholder
						// in the query.
						String id = "" + key;
						
						id = id.trim();

						//Code To get all the phone numbers of the contact
						phones = AppMain.mContext.getContentResolver().
								query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
										null, 
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", 
										new String[] { id }, 
										null);	

						//check whether any of the contact's numbers belongs to a Flow user
						if (phones.moveToFirst()) {

							// A contact whose query returns no rows keeps isFlowNumber false and
							// is stored as 0.
							do {

								String contactNumber = phones.
										getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));


								contactNumber = PhoneNumberUtils.stripSeparators(contactNumber);

								contactNumber = AppUtils.getNumberWithCountryCode(contactNumber);


								if (CallbackHandler.checkIsFlowUserFromMap(contactNumber)) {

									isFlowNumber = true;
									break;

								}

							} while (phones.moveToNext());

						}				

						// Every checked contact gets a value written, so a contact that no longer
						// has a Flow number drops from 1 back to 0.
						if(isFlowNumber) {

							updateIsFlowContactIdInMap(key, 1);


						}
						else {

							updateIsFlowContactIdInMap(key, 0);

						}

						// Each cursor is closed before the next contact's query opens a new one.
						if (phones != null) {
							phones.close();
						}
					}					

					// The elapsed time is in nanoseconds, since it comes from System.nanoTime.
					long elapsedTime = System.nanoTime() - startTime;
					
					Log.i(TAG, "########## startTime ##########" + startTime);
					
					Log.i(TAG, "########## elapsedtime ##########" + elapsedTime);

				}

			}	
			else {

				Log.d(TAG, "Contacts List Nullll");
			}	


			Log.d(TAG, "GetAorOfEachContactIntentService After Completion Fininshed");

		} catch(NullPointerException ex) {

			ex.printStackTrace();
			Log.d(TAG, "NullPointerException message:" + ex.getMessage());

		} catch(Exception ex) {

			ex.printStackTrace();
			Log.d(TAG, "Exception message:" + ex.getMessage());

		}

		//UIHandler Calling

		if(AppUtils.contactlisthandler!=null) {

			// Because sendMessageAtFrontOfQueue is used, these refresh messages run ahead of
			// anything already pending. Code 201 goes to the three contact-list handlers and 999
			// to the tabs handler.
			Message msg = AppUtils.contactlisthandler.obtainMessage();				

			if(msg!=null) {

				msg.what=201;											
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(msg);

			}

		}

		if(AppUtils.expandableFlowContactslisthandler!=null) {

			Message msg = AppUtils.expandableFlowContactslisthandler.obtainMessage();				

			if(msg!=null) {

				msg.what=201;											
				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(msg);

			}

		}

		if(AppUtils.transferaddcontactlisthandler!=null) {

			Message msg = AppUtils.transferaddcontactlisthandler.obtainMessage();				

			if(msg!=null) {

				msg.what=201;											
				AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(msg);

			}

		}

		if(AppUtils.contactsTabsHandler!=null) {

			Message msg = AppUtils.contactsTabsHandler.obtainMessage();				

			if(msg!=null) {

				msg.what=999;											
				AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(msg);

			}

		}

	}

	/**
	 * A negative isFlow removes the key through CallbackHandler. Any other value is written only
	 * if it differs from the stored one, with a missing key read as 0. For example, key absent and
	 * isFlow 0 leaves the table unchanged; stored -1 and isFlow 1 writes 1.
	 */
	private void updateIsFlowContactIdInMap(int key, int isFlow) {

		if(isFlow < 0) {
			//removeContactIdKeyFromMap
			CallbackHandler.removeContactIdKeyFromMap(key);

		}
		else {

			Hashtable<Integer, Integer> flowContactIdList =  AppMain.rcsAppMain.getFlowContactIdList();

			if(flowContactIdList!=null) {


				// Locking the table itself makes the get and the put one step for any code that
				// locks the same object. Hashtable only synchronises each call on its own.
				synchronized(flowContactIdList) {

					if(flowContactIdList !=null) {

						Integer isFlowNumber = flowContactIdList.get(key);//value

						if(isFlowNumber==null) {
							isFlowNumber = 0;
						}

						if(isFlowNumber < 0 || isFlowNumber != isFlow) {

							flowContactIdList.put(key, isFlow);	

						}								

					}

				}
			}
		}
	}

}
