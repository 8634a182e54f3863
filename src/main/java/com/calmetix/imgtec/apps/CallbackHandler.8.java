package com.calmetix.imgtec.apps;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.call.CallSession;
import com.calmetix.imgtec.systemsdk.api.call.ImgCall;
import com.calmetix.imgtec.systemsdk.api.capability.CapabilityResEventStruct;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.imgtec.flow.Provisioning;
import java.util.ArrayList;
import java.util.Hashtable;

public class CallbackHandler
{
	public static ImgCall call;
	public static ImgContacts contact;
	public static DBInterface db;
	public static boolean isGetAorsThroughChatConnection;
	public static boolean isGetAorsThroughRefresh;
	public static String dialingNumber;
	static ArrayList<FtQueue> filesToBeSentQueue;
	Intent intent;

	/**
	 * This method releases the device CPU wake lock so that it can go to sleep,
	 * unless a video session is ringing or connected.
	 */
	public static void handleReleaseLock()
	{
		boolean isRelease = true;
		final int channel = ApiUtils.getPresentCalls();
		int i = 0;

		// Any entry in VsMap keeps the wake lock. The call slots are scanned only when VsMap is
		// empty and at least one call is present; with no calls the lock is released without a
		// scan.
		if(GlobalData.VsMap.size() > 0)
		{
			Log.d("CallbackHandler","VsMap Size is "+GlobalData.VsMap.size());
			isRelease = false;
		}
		else
		{
			if(channel > 0)
			{
				while(i < GlobalData.MAX_CALLS)
				{
					CallSession tempSess = null;

					tempSess	= call.getSessionById(ApiUtils.callinfo[i].callId);

					if(tempSess != null)
					{
						// One video session that is ringing or connected in any of the MAX_CALLS
						// slots is enough to keep the lock.
						if(tempSess.getVideoState() == CallSession.eVideoState.VIDEO_RINGING || tempSess.getVideoState() == CallSession.eVideoState.VIDEO_CONNECTED)
						{
							isRelease = false;
							break;
						}
					}
					i++;
				}
			}
		}

		if(isRelease)
		{
			GlobalData.powerManager.releaseWakeLock(AppMain.mContext);
		}
	}

	/**
	 * This method handles the capability call back.
	 */
	public static void handleCapabilityCallBack(Message msg)
	{
		CapabilityResEventStruct  event					= null;
		int present_calls								= 0;

		event = (CapabilityResEventStruct)msg.obj;
		int RemoteCapabilities = msg.arg1;
		int flag_IsRcsClient = msg.arg2;

		// Capabilities and the RCS flag are stored before any handler is notified, so a handler
		// that reads them back sees the new values.
		contact.setCapabilitiesOfContact(RemoteCapabilities, event.aor_uri);
		contact.setIsRcsClientOfContact(event.aor_uri, flag_IsRcsClient);

		if (AppUtils.incallhandler != null)
		{
			present_calls = ApiUtils.getPresentCalls();

			if(present_calls > 0)
			{
				// Only the call at curSegCallIDIndex is considered. The in-call screen is told
				// only when the event's AOR equals that call's remote URI.
				CallSession sess = call.getSessionById(ApiUtils.callinfo[GlobalData.curSegCallIDIndex].callId);
				String remoteNum = null;

				if(sess != null)
				{
					remoteNum = sess.getremoteUri();

					if(event.aor_uri.equals(remoteNum))
					{
						Message message = AppUtils.incallhandler.obtainMessage();

						if (message != null)
						{
							// The in-call handler gets just the AOR string as obj, while the
							// contact list and capability box handlers below get the whole event.
							message.what	= eAppServiceState.REMOTE_CAPABILITIES.ordinal();
							message.arg1	= RemoteCapabilities;
							message.arg2	= flag_IsRcsClient;
							message.obj		= event.aor_uri;
							AppUtils.incallhandler.sendMessageAtFrontOfQueue(message);
						}
					}
				}
			}
		}

		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what	= 203;
				message.arg1	= RemoteCapabilities;
				message.arg2	= flag_IsRcsClient;
				message.obj		= event;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.capabilityBoxhandler != null)
		{
			Message message = AppUtils.capabilityBoxhandler.obtainMessage();

			if (message != null)
			{
				message.what	= 203;
				message.arg1	= RemoteCapabilities;
				message.arg2	= flag_IsRcsClient;
				message.obj		= event;
				AppUtils.capabilityBoxhandler.sendMessageAtFrontOfQueue(message);
			}
		}


		if (dialingNumber != null && dialingNumber.equals(event.aor_uri))
		{
			if(AppUtils.inCallOverlayHandler != null)
			{
				Message message = AppUtils.inCallOverlayHandler.obtainMessage();

				if (message != null)
				{
					message.what	= 203;
					// The overlay gets serv_tags in arg1, not the RemoteCapabilities value the
					// other handlers get, and no arg2.
					message.arg1	= event.serv_tags;
					message.obj		= event.aor_uri;
					AppUtils.inCallOverlayHandler.sendMessageAtFrontOfQueue(message);
				}
			}
		}

		// Only the head of the send queue is checked. Queued files move on only when this event's
		// transaction id matches the first entry's.
		if(filesToBeSentQueue!=null && filesToBeSentQueue.size()>0 && filesToBeSentQueue.get(0).ftTransactionId == event.xact_id)
		{
			handleFilesToBeSentInQueue(RemoteCapabilities, event.xact_id, false, false, -1);
		}
	}


	/**
	 * Get the Aor of a contact.
	 */
	public static void getAorOfUserOfAddedContact(final String uri, final int contactId)
	{
		// URIs of 9 characters or fewer after trimming are ignored and no thread is started, so
		// "+12345678" is skipped.
		if(uri != null && uri.trim().length() > 9)
		{
			final Runnable r = new Runnable()
			{
				public void run()
				{
					Log.d("CallbackHandler", "Running the Thread....");

					try
					{
						final String number 		= AppUtils.getNumberWithCountryCode(uri);
						final String aor			= new String(Provisioning.getInstance().getFlowUserAorWithUserId(number));
						updateAorInMap(number, aor);

						if (aor != null)
						{
							updateAorInMap(number, aor);
						}
						runGetAorContactIdOfAddedContact(contactId);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				private void runGetAorContactIdOfAddedContact(final int contactId)
				{
					final ContentResolver cr 		= AppMain.mContext.getContentResolver();
					final Cursor phones 			= cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId+""}, null);
					boolean isFlowContact			= false;

					// The contact is marked 1 as soon as any one of its numbers maps to a
					// non-blank AOR. Otherwise it is marked 0.
					if (phones.moveToFirst())
					{
						do
						{
							// Separators are stripped and the country code is added so the number
							// has the same form as the keys stored by updateAorInMap above.
							final String number 		= AppUtils.getNumberWithCountryCode(PhoneNumberUtils.stripSeparators(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))));

							isFlowContact				= checkIsFlowUserFromMap(number);

							if(isFlowContact)
							{
								break;
							}
						}
						while (phones.moveToNext());
					}

					if(isFlowContact)
					{
						updateIsFlowContactIdInMap(contactId, 1);
					}
					else
					{
						updateIsFlowContactIdInMap(contactId, 0);
					}

					if (phones != null)
					{
						phones.close();
					}
				}
			};

			// The provisioning lookup and the contacts query run on a new thread, off the caller's
			// thread. Each call starts its own thread.
			new Thread(r).start();
		}
	}


	/**
	 * Handles a contact update and refreshes the contact, chat and history lists.
	 */
	public static void showNativeContactsScreen(final int type, final ContactInfo contactInfoNew)
	{
		Log.d("CallbackHandler", "Inside showNativeContactsScreen : updateStatus:"+type);

		// A change to all contacts triggers a full AOR refresh. A single added, changed or deleted
		// contact only re-resolves that contact.
		if(type == ImgContacts.ContactUpdateStatus.CONTACT_ALL_CHANGE.ordinal())
		{
			if(!AppUtils.getIsUsaRelianceClient())
			{
				if(AppUtils.isFlowClient())
				{
					getAorOfAllContacts(true);
				}
			}
		}
		else if(type == ImgContacts.ContactUpdateStatus.CONTACT_ADDED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_NUMBER_CHANGED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_DELETED.ordinal()
				|| type == ImgContacts.ContactUpdateStatus.CONTACT_NAME_CHANGED.ordinal())
		{
			if(contactInfoNew!=null && AppUtils.isFlowClient())
			{
				getAorOfUserOfAddedContact(contactInfoNew.uri, contactInfoNew.contactId);
			}
		}

		// Only when type is 0 do history and chat list also get CALL_HISTORY_UI_UPDATE. Because
		// every post goes to the front of the queue, the 999 posted later is handled before it.
		if(type == 0)
		{
			if(AppUtils.historyhandler != null)
			{
				Message message = AppUtils.historyhandler.obtainMessage();

				if (message != null)
				{
					message.what = eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.historyhandler.sendMessageAtFrontOfQueue(message);
				}
			}
			if(AppUtils.chatListHandler!=null)
			{
				Message message = AppUtils.chatListHandler.obtainMessage();

				if (message != null)
				{
					message.what = eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.chatListHandler.sendMessageAtFrontOfQueue(message);
				}
			}
		}

		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.expandableFlowContactslisthandler != null)
		{
			Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
			}
		}


		if (AppUtils.contactsTabsHandler != null)
		{
			Message message = AppUtils.contactsTabsHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.chathandler != null)
		{
			Message message = AppUtils.chathandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				message.obj = contactInfoNew;
				AppUtils.chathandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.chatListHandler != null)
		{
			Message message = AppUtils.chatListHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.chatListHandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if(AppUtils.historyhandler != null)
		{
			Message message = AppUtils.historyhandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.historyhandler.sendMessageAtFrontOfQueue(message);
			}
		}
	}

	/**
	 * Show the Flow Contacts tab.
	 */
	public static void showContactsScreen()
	{
		if(!AppUtils.getIsUsaRelianceClient())
		{
			final Intent intent = new Intent(AppMain.mContext, MainTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppMain.mContext.startActivity(intent);
		}
	}


	/**
	 * Starts the service that fetches the Aor of all contacts.
	 */
	public static void getAorOfAllContacts(final boolean isFlowUser)
	{
		// The refresh flag is never cleared here. Once it is set, later calls start the service
		// even when isFlowUser is false.
		if(isFlowUser)
		{
			isGetAorsThroughRefresh = true;
		}

		// The service starts if the main tab activity exists and the chat connection flag is set,
		// or if the refresh flag is set.
		if((MainTabActivity.getMainTabActivity()!=null && isGetAorsThroughChatConnection) || (isGetAorsThroughRefresh))
		{
			Log.d("CallbackHandler", "Trigger GetAorsOfAllContactsService");
			final Intent intent = new Intent(AppMain.mContext, GetAorsOfAllContactsService.class);
			intent.putExtra("TO_BE_LOADED",0);
			AppMain.mContext.startService(intent);
		}
		else
		{
			Log.e("CallbackHandler", "Failed to trigger GetAorsOfAllContactsService");
		}
	}

	/**
	 * Get the phone Number of a contact using its Aor.
	 */
	public static synchronized String getPhoneNumberFromMapByAor(final String aor)
	{
		if(aor == null)
		{
			return null;
		}

		// This is a reverse lookup from AOR to number by a linear scan. If nothing matches, or the
		// map is null or empty, the AOR itself is returned. If two numbers share an AOR, whichever
		// key the scan meets first wins.
		Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList == null)
		{
			return aor;
		}
		else if(contactList.isEmpty())
		{
			return aor;
		}
		else
		{
			synchronized (contactList)
			{
				// Iterating while holding the table's monitor blocks other threads' Hashtable puts
				// and removes for the whole scan.
				for(final String key : contactList.keySet())
				{
					final String thisAor = contactList.get(key);

					if(thisAor.equals(aor))
					{
						return key;
					}
				}

				return aor;
			}
		}
	}

	/**
	 * Checks whether the number belongs to a Flow user.
	 */
	public static synchronized boolean checkIsFlowUserFromMap(String number)
	{
		if(number == null)
		{
			return false;
		}

		Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(!contactList.isEmpty())
					{
			   			final String thisAor = contactList.get(number);

		            	// An AOR that is blank or all whitespace counts as not a Flow user.
		            	if(thisAor != null)
		            	{
			            	if(thisAor.trim().length()>0)
		            		{
		            			return true;
		            		}
		            		else
		            		{
		            			return false;
		            		}
		            	}
					}
		   		}
			}
		}

		return false;
	}

	/**
	 * Get the Aor of a contact using its phone number.
	 */
	public static synchronized String getAorFromMap(String number)
	{
		if(number == null)
		{
			return null;
		}

		final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(!contactList.isEmpty())
					{
			   			final String thisAor = contactList.get(number);
			   			Log.i("CallbackHandler","aor:::"+thisAor);
		            	// A missing or blank AOR falls back to returning the number itself, so
		            	// callers cannot tell a found AOR from a miss.
		            	if(thisAor != null)
		            	{
			            	if(thisAor.trim().length()>0)
		            		{
		            			return thisAor;
		            		}
		            	}
					}
		   		}
			}
		}

		return number;
	}

	/**
	 * Get whether the contact is a Flow user or not using its Contact Id.
	 */
	public static synchronized int getIsFlowFromMap(int contactId)
	{
		if(contactId < 0)
		{
			return -1;
		}

		final Hashtable<Integer,Integer> contactIdList  = AppMain.rcsAppMain.getFlowContactIdList();

		if(contactIdList != null)
		{
			synchronized (contactIdList)
			{
		   		if(contactIdList != null)
		   		{
		   			// This returns -1 for a negative id or a null or empty map, and 0 for an id
		   			// absent from a non-empty map. Otherwise it returns the stored value.
		   			if(!contactIdList.isEmpty())
					{
			   			final Integer thisContactId =contactIdList.get(contactId);
		            	return thisContactId!=null?thisContactId:0;
					}
		   		}
			}
		}

		return -1;
	}

	/**
	 * Removes a Key from the Flow Clients Map, given its phone number.
	 */
	public static synchronized void removeKeyFromMap(String key)
	{
		final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();

		if(contactList != null)
		{
			synchronized (contactList)
			{
		   		if(contactList != null)
		   		{
		   			if(contactList.containsKey(key))
		   			{
		   				Log.d("CallbackHandler", "The Key is contained in Map:"+key);
		   				contactList.remove(key);
		   			}
		   		}
			}
		}
	}

	/**
	 * Removes a Key from the Flow Contact Id Map, given its Contact Id.
	 */
	public static synchronized void removeContactIdKeyFromMap(int key)
	{
		final Hashtable<Integer,Integer> contactIdList = AppMain.rcsAppMain.getFlowContactIdList();

		if(contactIdList != null)
		{
			synchronized (contactIdList)
			{
		   		if(contactIdList != null)
		   		{
		   			if(contactIdList.containsKey(key))
		   			{
		   				Log.d("CallbackHandler", "The Key is contained in Map:"+key);
		   				contactIdList.remove(key);
		   			}
		   		}
			}
		}
	}

	/**
	 * Updates the Flow Contact Id Map, given its Contact Id and whether the
	 * contact is a Flow user or not.
	 */
	public static synchronized void updateIsFlowContactIdInMap(final int contactId, final int isFlow)
	{
		// A negative isFlow removes the entry instead of storing it.
		if(isFlow<0)
		{
			removeContactIdKeyFromMap(contactId);
		}
		else
		{
			final Hashtable<Integer,Integer> contactIdList 	= AppMain.rcsAppMain.getFlowContactIdList();

			if(contactIdList != null)
			{
				synchronized (contactIdList)
				{
			   		if(contactIdList != null)
			   		{
			   			// A missing entry counts as 0, so writing 0 for an unknown id leaves the
			   			// map unchanged. getIsFlowFromMap still returns 0 for it while the map is
			   			// non-empty.
			   			final int thisIsFlow = contactIdList.get(contactId)!=null?contactIdList.get(contactId):0;

				   		if(thisIsFlow < 0)
				   		{
				   			contactIdList.put(contactId, isFlow);
				   		}
				   		else
				   		{
					   		if(thisIsFlow!=isFlow)
					   		{
					   			contactIdList.put(contactId, isFlow);
					   		}
				   		}
			   		}
				}
			}
		}

		// The list screens are refreshed on every call, even when the map did not change.
		if (AppUtils.contactlisthandler != null)
		{
			Message message = AppUtils.contactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.expandableFlowContactslisthandler != null)
		{
			Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.transferaddcontactlisthandler != null)
		{
			Message message = AppUtils.transferaddcontactlisthandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(message);
			}
		}

		if (AppUtils.flowContactsHandler != null)
		{
			Message message = AppUtils.flowContactsHandler.obtainMessage();

			if (message != null)
			{
				message.what = 999;
				AppUtils.flowContactsHandler.sendMessageAtFrontOfQueue(message);
			}
		}
	}

	/**
	 * Updates the Flow Clients Map, given its Phone Number(String) and AOR.
	 */
	public static synchronized void updateAorInMap(final String number, final String aor)
	{
		if(number != null && number.length()>0 && aor != null && aor.length()>0)
		{
			boolean isSame = false;
			final Hashtable<String,String> contactList = AppMain.rcsAppMain.getFlowClientList();
			if(contactList != null)
			{
				// Holding the table's monitor makes this get-then-put a single step for other code
				// that locks the same table. The class lock is taken first, then the map lock.
				synchronized (contactList)
				{
			   		if(contactList != null)
			   		{
			   			final String thisAor = contactList.get(number);
			   			if(thisAor != null && thisAor.equals(aor))
			   			{
			   				isSame = true;
			   			}
			   			else
			   			{
				   			contactList.put(number, aor);
			   			}
			   		}
				}
			}

			// The lists are refreshed and the database is written only when the stored AOR
			// changed. If the map is unavailable, isSame stays false, so both still happen.
			if(!isSame)
			{
				if (AppUtils.contactlisthandler != null)
				{
					Message message = AppUtils.contactlisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.contactlisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.expandableFlowContactslisthandler != null)
				{
					Message message = AppUtils.expandableFlowContactslisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.expandableFlowContactslisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.transferaddcontactlisthandler != null)
				{
					Message message = AppUtils.transferaddcontactlisthandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.transferaddcontactlisthandler.sendMessageAtFrontOfQueue(message);
					}
				}

				if (AppUtils.contactsTabsHandler != null)
				{
					Message message = AppUtils.contactsTabsHandler.obtainMessage();

					if (message != null)
					{
						message.what = 999;
						AppUtils.contactsTabsHandler.sendMessageAtFrontOfQueue(message);
					}
				}

				try 
				{
					// A database failure is only logged, and the map keeps the new AOR.
					db.addFlowAor(number, aor);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			// An empty number or AOR removes the number's entry instead of storing it.
			removeKeyFromMap(number);
		}
	}
}
