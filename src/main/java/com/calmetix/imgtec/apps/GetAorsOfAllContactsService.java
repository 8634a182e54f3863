/*
 * Sends the cached contacts' numbers to FlowChat in blocks of 100, one block per handled intent.
 * Progress is kept in AppMain.currentChunk, where -1 means no pass is running, and in static
 * fields that last across intents. A TO_BE_LOADED value of 1 moves on to the next block. A
 * recorded failure makes the next intent resend the current block. When the block index passes the
 * end of the list, the pass resets the shared flags and the list. On the first load it also starts
 * GetAorOfEachContactIntentService.
 */
package com.calmetix.imgtec.apps;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;

import java.util.ArrayList;
import java.util.List;

public class GetAorsOfAllContactsService extends IntentService{
	

	/**
	 * Built when a pass starts at chunk 0 and set back to null when the pass ends, so each pass
	 * sees the contacts as they were when it began.
	 */
	private static ArrayList<String> wholeContactsList = null;
	private static int maxBlockSize = 100;
	/**
	 * Read from the TO_BE_LOADED extra on each intent. 1 advances to the next chunk; 0 keeps the
	 * current one.
	 */
	private static int statusOfLastSentPacket = 0;
	/**
	 * When true, the next intent resends the current chunk even without TO_BE_LOADED.
	 */
	private static boolean previousApiCallFailure = false;
	private static final String TAG = GetAorsOfAllContactsService.class.getSimpleName();

	public GetAorsOfAllContactsService() {
		super("GetAorsOfAllContactsService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.d(TAG, "Inside onHandleIntent");
		int retval = -3;
		if(intent==null) {

			return;
		}

		Bundle data = intent.getExtras();
		statusOfLastSentPacket = 0;
		if(data != null) {

			statusOfLastSentPacket = data.getInt("TO_BE_LOADED", 0);

		}

		// An intent that arrives mid-pass with TO_BE_LOADED 0 and no recorded failure does
		// nothing. For example, with chunk 2 in progress it returns here, so the block is not sent
		// a second time.
		if((AppMain.currentChunk != -1) 
				&& (statusOfLastSentPacket == 0)
				&& (previousApiCallFailure == false)) {

			return;
		}

		// Moving from -1 to 0 starts a new pass, which builds the list just below.
		if(AppMain.currentChunk == -1) {

			AppMain.currentChunk++;
			//reset the value

		}

		if(AppMain.currentChunk == 0 && wholeContactsList == null) {

			wholeContactsList = formListOfAllContacts();
		}

		if(statusOfLastSentPacket == 1) {

			AppMain.currentChunk++;
		}


		// With 250 numbers, chunks 0, 1 and 2 send indexes 0–99, 100–199 and 200–249. At chunk 3,
		// 300 is not below 250, so the pass ends in the else branch.
		if((AppMain.currentChunk*maxBlockSize) < wholeContactsList.size()) {

			int startIndex = AppMain.currentChunk*maxBlockSize;
			int endIndex = startIndex + maxBlockSize;
			int originalListSize = 0;
			originalListSize = wholeContactsList.size();

			ArrayList<String> localContactsList = new ArrayList<String>();

			if(originalListSize != 0) {
				Log.d(TAG, "originalListSize:" + originalListSize);

				int iterator = startIndex;

				for(; ((iterator < endIndex) && (iterator < originalListSize)); iterator++) {

					localContactsList.add(wholeContactsList.get(iterator));
				}

				Log.d(TAG, "localListSize:" + localContactsList.size());
			}

			// The test numberOfTries-- >= 0 passes for 6 down to 0, which allows up to seven
			// calls. Each result other than 0 or -1 is followed by a 2-second sleep.
			int numberOfTries = 6;
			try {

				previousApiCallFailure = false;

				while(numberOfTries-- >= 0) {

					//call API method
					retval = FlowChat.getInstance().getListOfAorsFromUsers(localContactsList);

					// 0 ends the retries. -1 marks the failure so the next intent resends this
					// chunk even without TO_BE_LOADED. Any other value is retried, and is marked as a
					// failure once the tries run out.
					if(retval == 0) {

						//success
						break;

					} else if (retval == -1) {

						//failure
						previousApiCallFailure = true;
						break;
					}

					Thread.sleep(2*1000L);
				}

				// This catches both an explicit -1 and a run of seven other results that ended
				// without a 0.
				if(retval != 0) {

					previousApiCallFailure = true;
				}

				Log.d(TAG, "Ret val getListOfAorsFromUsers :" + retval);

			} catch (Exception e) {

				// An exception is only logged here. previousApiCallFailure keeps the value it had
				// when the exception was thrown.
				Log.d(TAG, "Ret val getListOfAorsFromUsers ex.getMessage() :" + e.getMessage());
			}

		} else {

			AppMain.currentChunk = -1; 
			//reset the value

			if(CallbackHandler.isFirstLoadingOfContacts && !wholeContactsList.isEmpty()) {

				// The per-contact Flow check starts only after the first full pass over loaded
				// contacts; a pass that found none leaves it to the next pass.
				Log.d(TAG, "First loading of runGetAorContactsTask");

				CallbackHandler.isFirstLoadingOfContacts = false;

				GetAorOfEachContactIntentService.startGetAorOfEachContactIntentService(AppMain.mContext);				
			}

			CallbackHandler.isGetAorsThroughChatConnection = false;
			CallbackHandler.isGetAorsThroughRefresh = false;
			// the next pass reads the contacts afresh
			wholeContactsList = null;
		}		

	}

	/**
	 * Skips null contacts and any uri shorter than 10 characters after trimming, so "12345" is
	 * dropped. Each remaining number is added to the list once, in trimmed form. A null cache
	 * returns an empty list and also clears the first-load flag.
	 */
	public static ArrayList<String> formListOfAllContacts() {

		ImgContacts imgContacts = ImgContacts.getInstance();
		ArrayList<String> numbersList = new ArrayList<String>();
		ArrayList<Integer> localContactsIdList = new ArrayList<Integer>();
			

		if(imgContacts.getCachedContacts() != null) {

			List<ContactInfo> localContactsList = imgContacts.getCachedContacts(); 
			if(localContactsList == null) {

				return null;
			}

			int numberOfContacts = localContactsList.size();

			ContactInfo contactInfo = null;

			for(int iterator = 0; iterator < numberOfContacts; iterator++) {

				contactInfo = localContactsList.get(iterator);	

				if(contactInfo == null || contactInfo.uri == null || contactInfo.uri.trim().length() < 10) {

					continue;
				}

				String phNumber = contactInfo.uri;

				if(phNumber != null && phNumber.trim().length() > 0) {

					if(!numbersList.contains(phNumber)) {						

						numbersList.add(phNumber.trim().toString());	
					}				

					localContactsIdList.add(contactInfo.contactId);
				}				

			}

		} else {

			// Clearing the flag here means that, on a null cache, the end of the pass will not
			// start the per-contact Flow check.
			CallbackHandler.isFirstLoadingOfContacts = false;
			Log.d(TAG, "Contacts List Nullll");
		}	

		return numbersList;

	}
}
