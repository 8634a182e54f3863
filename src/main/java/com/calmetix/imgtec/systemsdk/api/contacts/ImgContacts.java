/*
 * Keeps a singleton, in-memory cache of phone contacts with their presence and RCS state, filled
 * from two sources: rows read from the Android contacts provider on a background AsyncTask, and
 * contact lists pushed by a bound remote contacts service through addContactsList. A content
 * observer starts the reload. onPostExecute then diffs the fresh rows against the cache with
 * compareWithExistingContacts, and a main-thread Handler passes the change it found to the first
 * registered listener. Uri lookups check a separate cache of provider search results before
 * querying the provider, and the presence and capability setters edit the cached ContactInfo
 * objects in place. Remote fetch, add, update and delete calls go through the service proxy set in
 * onServiceConnected, while startPolling walks the cache requesting capabilities and reschedules
 * itself on a Timer.
 */
package com.calmetix.imgtec.systemsdk.api.contacts;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;

import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.ImgPhoneContext;
import com.calmetix.imgtec.systemsdk.api.ImgService;
import com.calmetix.imgtec.systemsdk.api.Log;
import com.calmetix.imgtec.systemsdk.api.account.ImgAccount;
import com.calmetix.imgtec.systemsdk.api.capability.ImgCapability;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.presence.PersonInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceInfo;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceRuleStruct;
import com.calmetix.imgtec.systemsdk.api.presence.PresenceTupleStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.SessionInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Instances are created only through getInstance, so every caller shares the caches, the update
 * status and the handler. The private constructor runs new Handler(), and so does the observer
 * field initializer. Both bind to the Looper of whichever thread first calls getInstance, so that
 * thread must have one.
 */
public class ImgContacts extends ImgService {

	private static final String TAG = "ImgContacts";
	private static ImgContacts mInstance;
	/**
	 * Proxy to the remote contacts service. It is null until onServiceConnected and again after
	 * onServiceDisconnected, so each remote call checks it and keeps its result at -1 when it is
	 * null.
	 */
	private IImgRacContacts mImgRacContacts;
	/**
	 * Maps each uri to an RCS state, with -1 meaning not yet known. populateContactList keeps its
	 * keys in step with ApiUtils.mainCapabilityList and passes the stored values to
	 * setIsRcsClientOfContact.
	 */
	public Hashtable<String, Integer> capabilityList = null;
	/**
	 * Kind of change found by the latest reload, written by compareWithExistingContacts and
	 * onPostExecute.
	 */
	public ContactUpdateStatus contactsUpdateStatus = ContactUpdateStatus.CONTACT_NO_CHANGE;
	public Handler mHandler = null;
	/**
	 * Schedules PollingTimerTask for startPolling. stopPollingTimer replaces it, because a
	 * cancelled Timer cannot schedule again.
	 */
	public Timer pollingTimer = null;
	
	/**
	 * Context used by the number and id lookups and by PhoneNumberUtils.compare on API 21 and
	 * above. It stays null until setApplicationContext runs, and getContactNameOfNumber returns
	 * null while it is.
	 */
	Context mAppContext = null;
	
	/**
	 * Result of comparing a reload with the cache. CONTACT_ALL_CHANGE means the cache is replaced
	 * wholesale; each other change value describes a single entry that compareWithExistingContacts
	 * has already patched.
	 */
	public enum ContactUpdateStatus
	{
	    CONTACT_NO_CHANGE,
	    CONTACT_ADDED,
	    CONTACT_DELETED,
	    CONTACT_NAME_CHANGED,
	    CONTACT_NUMBER_CHANGED,
	    CONTACT_ALL_CHANGE
	}
	
	/**
	 * Holds the last reload task so getPhoneNativeContacts can tell whether one is queued, running
	 * or done, since an AsyncTask instance can run only once.
	 */
	NativeContactsTask task = null;
	
	/**
	 * Rebuilds ApiUtils.mainContactsList and ApiUtils.mainCapabilityList from the contacts
	 * provider off the main thread, then reconciles the cache with them on the main thread.
	 */
	public class NativeContactsTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			// Marks a reload in progress; onPostExecute and both service callbacks set it back to
			// false.
			isContactsLoading = true;
			try
			{
				// Master sync stays off while the rows are read. It is switched back on in
				// onPostExecute once the reload ends.
				ContentResolver.setMasterSyncAutomatically(false);
				// The provider search cache is emptied too, so uri lookups after a reload query
				// the provider again instead of returning entries found before.
				if(searchedContactsList != null)
					searchedContactsList.removeAll(searchedContactsList);
				
				if(ApiUtils.mainContactsList != null)
					ApiUtils.mainContactsList.removeAll(ApiUtils.mainContactsList);
				
				if(ApiUtils.mainCapabilityList != null)
					ApiUtils.mainCapabilityList.clear();
				
				// The query yields one row per phone number, not per contact, sorted by
				// CONTACT_ID. compareWithExistingContacts relies on this order because it matches
				// entries by index.
				Cursor cur = ImgPhone.getSystemContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null, 
								null, 
								null, 
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
				
				// A null or empty cursor skips the loop and leaves the shared lists empty;
				// onPostExecute then only logs and resets the flags.
				if (((cur != null) && (cur.getCount() > 0)) && cur.moveToFirst()) {
					while (!cur.isAfterLast()) {
						try
						{
						int id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
						
						ContactInfo objContact = new ContactInfo();
						objContact.presence = new PresenceInfo();
						objContact.contactId = id;
						objContact.displayName = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
						
						String strNo = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						
						int type = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	                    
	                    // Rows with a null or blank number are skipped. The kept number is
	                    // stripped of separators and also serves as the uri, so "555-1234" becomes
	                    // "5551234".
	                    if(strNo != null && strNo.trim().length() > 0)
	                    {	                        
	                        objContact.telNo = PhoneNumberUtils.stripSeparators(strNo);
	                        objContact.telNoType = type;
	                        objContact.uri = objContact.telNo;
	                        
	                        // Every native uri starts at -1, the unknown state that
	                        // populateContactList copies into capabilityList.
	                        ApiUtils.mainCapabilityList.put(objContact.uri, -1);
	                        
	                        ApiUtils.mainContactsList.add(objContact);
	                    }
					
	                    // The cursor is advanced by hand and the loop stops on the last row, so
	                    // each catch below can skip just the failing row and carry on with the
	                    // next.
	                    if(cur.isLast())
	                    	break;
	                    else
					       cur.moveToNext();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						
						if(cur.isLast())
	                    	break;
	                    else
					       cur.moveToNext();
					} catch (Exception e) {
						e.printStackTrace();
						
						if(cur.isLast())
	                    	break;
	                    else
					       cur.moveToNext();
					}
                   }
					cur.close();
				}
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// Failures in the query or the cursor setup are only logged. onPostExecute still runs,
			// using whatever rows were added before the failure.
			return null;
		}
		
		/**
		 * Runs on the main thread. An empty cache takes the full reload. Otherwise only the first
		 * difference found by compareWithExistingContacts is applied, and the changed entry
		 * travels in the message.
		 */
		@Override
		protected void onPostExecute(Void result) {
			Log.d(TAG, "Completed post execution of native contacts:"+ApiUtils.mainContactsList.size());
			//Checking added contact or deleted contact or edited contact
			if(ApiUtils.mainContactsList != null && ApiUtils.mainContactsList.size() > 0){
				ContactInfo objOfContact = null;
				
				if(contactsList.size() <= 0)
					contactsUpdateStatus = ContactUpdateStatus.CONTACT_ALL_CHANGE;
				else
					objOfContact = compareWithExistingContacts();
				
				// Flags the change so populateContactList later brings capabilityList in line with
				// it.
				if(contactsUpdateStatus != ContactUpdateStatus.CONTACT_NO_CHANGE)
					ApiUtils.setChangeInContacts(true);
				
				// The cache is refilled with the same ContactInfo objects as the shared list. The
				// next reload empties that list and creates new objects, so the cache keeps these
				// until its own next change.
				if(contactsUpdateStatus == ContactUpdateStatus.CONTACT_ALL_CHANGE){
					contactsList.removeAll(contactsList);
					contactsList.addAll(ApiUtils.mainContactsList);
				}
				
				// The message goes to the front of the queue so listeners hear of the change
				// before other pending messages. msg.obj is null for a full change.
				if(mHandler != null){
					Message msg = mHandler.obtainMessage();
					if(msg != null){
						msg.obj = objOfContact;
						mHandler.sendMessageAtFrontOfQueue(msg);
					}
				}
				
				isContactsLoading = false;
				// Sync is switched back on in both branches because doInBackground turned it off.
				ContentResolver.setMasterSyncAutomatically(true);
			}
			else{
				Log.i("ImgContacts","Received contacts are null");
				isContactsLoading = false;
				ContentResolver.setMasterSyncAutomatically(true);
			}
		}
	}
	
	/**
	 * Reloads native contacts when the Phone table changes, at most once per threshold_time of
	 * 10,000 ms.
	 */
	private final ContentObserver contactsObserver = new ContentObserver(new Handler()) {
		

		/**
		 * Timer to check if last time Contacts modification notification was
		 * received before 10 sec from now.
		 */
		long lastTimeofCall = 0;
		long lastTimeofUpdate = 0;
		long threshold_time = 10000;
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange);
			Log.i(TAG, "Change Happned in Contacts: "+selfChange);
			Log.i(TAG, "Change Happned in Contacts uri: "+uri);
			
			lastTimeofCall = System.currentTimeMillis();
			// Example: a reload at 100,000 ms sets lastTimeofUpdate. A change at 104,000 ms gives
			// 4,000, not over 10,000, so nothing reloads and nothing is queued for later. A change
			// at 111,000 ms gives 11,000 and reloads. The first change always reloads because
			// lastTimeofUpdate starts at 0.
			if (lastTimeofCall - lastTimeofUpdate  > threshold_time) {
				getPhoneNativeContacts();
				lastTimeofUpdate = System.currentTimeMillis();
			}
		}
	};

	/**
	 * One callback object is registered with the remote service, however many local listeners
	 * exist.
	 */
	private IContactEventListener contactListener = new ContactEventListener();
	/** The listeners object. **/
	private Vector<ImgContactsListener> listeners = new Vector<ImgContactsListener>();
	private ImgContacts sMe;
	private boolean isContactsLoading = false;
	/**
	 * The main cache. addContactsList and the lookups also use it as their lock. It is assigned
	 * only in the constructor, then cleared and refilled.
	 */
	private List<ContactInfo> contactsList = null;
	/**
	 * Contacts found by getContactByUri through the provider, kept so repeated lookups of a number
	 * avoid a query. It is emptied on each reload and on each service connect.
	 */
	private List<ContactInfo> searchedContactsList = null;

	/**
	 * Creates the singleton lazily, with double-checked locking on the class.
	 */
	public static ImgContacts getInstance() {
		if (mInstance == null) {
			synchronized (ImgContacts.class) {
				if (mInstance == null) {
					mInstance = new ImgContacts();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Must run before the lookups that read mAppContext.
	 */
	public void setApplicationContext(Context mContext)
	{
		mAppContext = mContext;
	}
	
	private ImgContacts() {
		sMe = this;
		contactsList = new ArrayList<ContactInfo>();
		searchedContactsList = new ArrayList<ContactInfo>();
		capabilityList = new Hashtable<String, Integer>();
		pollingTimer = new Timer();
		
		//Adding handler to populate user interface
		mHandler = new Handler(){
			// A reload result is delivered only while the phone is signed in and a listener
			// exists, and only to the listener at index 0. contactsUpdateStatus is read here when
			// the message runs, not when it was sent.
			@Override
			public synchronized void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(ImgContacts.getInstance().getListeners() != null && 
						ImgContacts.getInstance().getListeners().size() > 0 && 
				ImgPhoneContext.getImgPhoneState() == ImgCommonInterface.ImgPhoneState.IMG_PHONE_SIGNED_IN)
				{
					ContactInfo objContact = (ContactInfo) msg.obj;
					ImgContactsListener listener = ImgContacts.getInstance().getListeners().get(0);
					listener.onNativeContactsUpdateEventReceived(contactsUpdateStatus,objContact);
				}
				}
		};
		
	}
	
	
	/**
	 * Binds to the remote contacts service, addressed by the IImgRacContacts class name within
	 * this app's package. If the proxy already exists, it only rebroadcasts a true
	 * CONTACTS_SERVICE_STATUS, so a caller that initialises again still gets the connected signal.
	 */
	@Override
	public void initService() {

		if (ImgPhone.getSystemContext() != null) {
			if (mImgRacContacts == null) {
				Intent intent = new Intent(IImgRacContacts.class.getName());
				intent.setPackage(ImgPhone.getSystemContext().getPackageName());
				ImgPhone.getSystemContext().bindService(intent,
						contactsConnection, Context.BIND_AUTO_CREATE);
			} else {
				Intent contactsServiceStatus = new Intent();
				contactsServiceStatus
						.setAction("com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS");
				contactsServiceStatus.putExtra("status", true);
				if (ImgPhone.getSystemContext() != null) {
					LocalBroadcastManager.getInstance(
							ImgPhone.getSystemContext()).sendBroadcast(
							contactsServiceStatus);
				}
			}
		}
	}
	
	/**
	 * An unbind does not trigger onServiceDisconnected, so mImgRacContacts and the caches keep
	 * their values after this call.
	 */
	@Override
	public void releaseService() {
		if (ImgPhone.getSystemContext() != null) {
			ImgPhone.getSystemContext().unbindService(contactsConnection);
		} 
		
	}

	/**
	 * Starts a reload unless one is already running. A PENDING task is started, a RUNNING one
	 * absorbs the request, and a FINISHED one is replaced because an AsyncTask cannot be executed
	 * twice. The thread pool executor lets the reload run alongside other AsyncTasks.
	 */
	public void getPhoneNativeContacts() {
		Log.d(TAG, "Inside loadContactsIntoContactsList");
		
		if(task != null){
	        if(task.getStatus() == AsyncTask.Status.PENDING){
	        	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
	        }
	        else if (task.getStatus() == AsyncTask.Status.RUNNING) {
	        	
	        }
	        else if (task.getStatus() == AsyncTask.Status.FINISHED) {
	        	task = new NativeContactsTask();
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
			}
		}
		else{
			task = new NativeContactsTask();
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,(Void[])null);
		}		
	}
	
	/**
	 * Finds the first difference between the cache and the fresh native list, sets
	 * contactsUpdateStatus, patches the cache for that one entry and returns it. Both lists are in
	 * CONTACT_ID order, so entries are compared by index.
	 */
	public ContactInfo compareWithExistingContacts()
	{
		ContactInfo contactObj = null;
		ContactInfo objCheckContact = null;
		ContactInfo changedContact = null;
		int size = contactsList.size();
		int mainCount = ApiUtils.mainContactsList.size();
		int i = 0;
		contactsUpdateStatus = ContactUpdateStatus.CONTACT_NO_CHANGE;
		
		// A count gap above one is treated as a full change, and the caller rebuilds the cache.
		// For example, 10 cached and 12 native entries return null with CONTACT_ALL_CHANGE.
		if(mainCount > size)
		{
		    if((mainCount - size) > 1)
		    {
		        contactsUpdateStatus = ContactUpdateStatus.CONTACT_ALL_CHANGE;
		        return null;
		    }
		    else
		        contactsUpdateStatus = ContactUpdateStatus.CONTACT_ADDED;
		}
		else if(mainCount < size)
		{
		    if(size - mainCount > 1)
		    {
		        contactsUpdateStatus = ContactUpdateStatus.CONTACT_ALL_CHANGE;
		        return null;
		    }
		    else
		        contactsUpdateStatus = ContactUpdateStatus.CONTACT_DELETED;
		    
		    // Only the shorter native length is walked, so get(i) on the native list stays in
		    // range.
		    size = mainCount;
		}
		
		// The walk stops at the first index whose contactId differs, which keeps the count-based
		// status. It also stops at the first differing uri or name, which overrides that status.
		// With equal counts and a contactId mismatch, the status stays CONTACT_NO_CHANGE and null
		// is returned.
		for(i = 0 ; i < size; i++)
		{
			contactObj = contactsList.get(i);
			objCheckContact = ApiUtils.mainContactsList.get(i);
			if(contactObj.contactId != objCheckContact.contactId)
			{
			    break;
			}
			if(!contactObj.uri.equals(objCheckContact.uri))
			{
			    contactsUpdateStatus = ContactUpdateStatus.CONTACT_NUMBER_CHANGED;
			    break;
			}
			if(!contactObj.displayName.equals(objCheckContact.displayName))
            {
                contactsUpdateStatus = ContactUpdateStatus.CONTACT_NAME_CHANGED;
                break;
            }
		}
		
		// Example: cached ids [3,5] against native [3,4,5] stop at i = 1 because 5 and 4 differ,
		// so native entry 4 is inserted at index 1. With cached [3,4] the loop ends at i = 2, and
		// native index 2 is appended.
		if(contactsUpdateStatus == ContactUpdateStatus.CONTACT_ADDED)
		{
            if(i >= size)
            {
                // the new contact is at the end of the native list
                changedContact = ApiUtils.mainContactsList.get(i);
                if(changedContact != null)
                    contactsList.add(changedContact);
            }
            else
            {
                contactsList.add(i, objCheckContact);
                changedContact = objCheckContact;
            }
		}
		else if(contactsUpdateStatus == ContactUpdateStatus.CONTACT_DELETED)
		{
		    // Here size was lowered to the native count. If no mismatch was found, the surplus
		    // cached entry is the tail at index size. Example: 5
		    // cached, size 4, i = 4 removes index 4. Otherwise the cached entry at the mismatch
		    // index is dropped.
		    if(i >= size)   
		        changedContact = contactsList.remove(size);
	        else
	            changedContact = contactsList.remove(i);
		}
		else if(contactsUpdateStatus == ContactUpdateStatus.CONTACT_NAME_CHANGED)
		{
		    // Name and number changes edit the cached object in place, so every holder of that
		    // ContactInfo sees the new value.
		    contactObj.displayName = objCheckContact.displayName;
		    changedContact = contactObj;
		}
		else if(contactsUpdateStatus == ContactUpdateStatus.CONTACT_NUMBER_CHANGED)
		{
		    contactObj.uri = objCheckContact.uri;
		    changedContact = contactObj;
		}
		return changedContact;
	}

	/**
	 * Gets the listeners.
	 * 
	 * @return the listeners
	 */
	public Vector<ImgContactsListener> getListeners() {
		return listeners;
	}

	public void clearContactsList() {
		contactsList.clear();
	}

	/**
	 * The shared remote callback is unregistered on every removal of an ImgContactsListener, even
	 * when other local listeners remain. Arguments of any other type are ignored.
	 */
	@Override
	public void removeListener(Object listener) {
		try
		{

			if (listener instanceof ImgContactsListener) {
				if (mImgRacContacts != null) 
				{
				    mImgRacContacts.removeContactsSessionListener(contactListener);
				}
				if (!listeners.isEmpty()) {
					listeners.removeElement(listener);
				}
		}
		} catch (RemoteException e) 
        {
            e.printStackTrace();
        }
	}

	/**
	 * Duplicates are ignored. The shared callback is registered remotely only while the service is
	 * bound, so a listener added earlier is kept locally only. A RemoteException also skips adding
	 * the local listener.
	 */
	@Override
	public void addListener(Object listener) {
		try
		{
			if (listener instanceof ImgContactsListener) {
				if (!listeners.contains(listener)) {

					if (mImgRacContacts != null) {
						mImgRacContacts
								.addContactsSessionListener(contactListener);
					}
					listeners.addElement((ImgContactsListener) listener);
				}
			}
		} catch (RemoteException e) 
        {
            e.printStackTrace();
        }

	}

	public String getProfileNameFromUri(String uri) {
		if (uri != null && uri.length() > 0 && 
				(uri.startsWith("sip:") || uri.startsWith("tel:"))) {
			String profileName = uri.substring(4);
			String[] subStringArr = null;
			if (profileName != null && profileName.length() > 0)
				subStringArr = profileName.split("@", 2);

			if (subStringArr != null && subStringArr.length > 0) {
				profileName = subStringArr[0];
				return profileName;
			} else {
				return null;
			}
		} else
			return uri;
	}
	
	/**
	 * True only for a non-empty string made entirely of digits: "0123" passes, while "+123" and ""
	 * fail. Character.isDigit also accepts non-ASCII digits.
	 */
	private boolean containsOnlyNumbers(String str) {
        // It can't contain only numbers if it's null or empty...
        if (str == null || str.length() == 0)
            return false;

        for (int i = 0; i < str.length(); i++) {

            // If we find a non-digit character we return false.
            if (!Character.isDigit(str.charAt(i)))
                return false;
        }

        return true;
    }

	/**
	 * Returns the contacts retrieved from watcher.
	 * 
	 * @return the contacts retrieved from watcher.
	 */
	public List<ContactInfo> getCachedContacts() {
		// Returns the live cache, not a copy; startPolling copies it before iterating.
		return contactsList;
	}

	/**
	 * Adds the to contacts list.
	 * 
	 * @param contacts
	 *            the contacts
	 */
	protected void addContactsList(List<ContactInfoStruct> contacts)
	{
		Log.d("ImgContacts", "Inside add the contacts to contacts list");
		// Only entries with contacttype 2 are merged; type 1 marks a group, as addDefaultGroup
		// sends. The branch taken depends only on cache size against the filtered list. An empty
		// cache is built from it, and equal sizes update matching uris. A larger cache drops
		// unknown uris, while a smaller one appends new ones.
		List<ContactInfoStruct> list = new ArrayList<ContactInfoStruct>();

		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).contacttype == 2) {
				list.add(contacts.get(i));
			}
		}
		
		// Holding the cache's own lock makes the lookups that synchronize on it wait until the
		// merge ends.
		synchronized (contactsList) {
			
			if (contactsList == null || list == null)
			{
				
			}
			else
			{
				Log.d("ImgContacts", "Inside list sizes.. list.size..::"+list.size()+"::...contactsList.size::"+contactsList.size());
				
				// Initial build: each entry becomes a new ContactInfo with a fresh PresenceInfo.
				if (contactsList.size() == 0) {
					contactsList.clear();
					Log.d("ImgContacts", "Inside Initial loading Case....");
					for (int i = 0; i < list.size(); i++) {
						Log.i("ImgContacts", "Contact Info  URI  " + list.get(i).uri
								+ "Display Name " +list.get(i).displayname+ " Contact type" + list.get(i).contacttype );
						ContactInfo contact = new ContactInfo();
						if (list.get(i).contacttype == 2) {
							contact.uri = list.get(i).uri;
							
							
							String strName = list.get(i).displayname;
							
							// An empty display name falls back to the user part of the uri, so
							// "sip:bob@host" shows as "bob".
							if(strName != null && strName.length() >0){
								contact.displayName = strName;
							}else{
								contact.displayName = getProfileNameFromUri(contact.uri);
							}
							// Only the first phone number and the first email are kept.
							if (list.get(i).tele != null && list.get(i).tele.length > 0) {
								Log.d(TAG, "list.get(i).tele.length::::"+list.get(i).tele.length );
								// get the first phone.
								contact.telNo = list.get(i).tele[0].number;
								contact.telNoType = list.get(i).contacttype;
								Log.d("ImgContacts", "info.telNo:::::"+contact.telNo);
							}

							if (list.get(i).email != null && list.get(i).email.length > 0)
								// get the first email.
								contact.email = list.get(i).email[0].address;
							Log.d("ImgContacts", "info.email:::::"+contact.email);
							
							if (list.get(i).groupName != null){
								int groupCount = list.get(i).groupName.length;
								contact.groupList = new ContactGroupInfoStruct[groupCount];
								for (int j = 0; j < groupCount; j++) {
									contact.groupList[j] = new ContactGroupInfoStruct();
									contact.groupList[j].groupType = list.get(i).groupName[j].groupType;
									contact.groupList[j].uri = list.get(i).groupName[j].uri;
								}
							}
							
							contact.presence = new PresenceInfo();
							if(list.get(i).presenceInfo != null)
							{
								if (list.get(i).tupleList != null && list.get(i).tupleList.length > 0) {
									// The presence mapping repeated below: availability 0 gives
									// status 0. Otherwise activity 0 or 1 gives 1, 2 to 4 keep
									// their value, and anything else gives 5. Capabilities are
									// copied only when the tuple is available.
									if(list.get(i).tupleList[0].availability == 0)
										contact.presence.status = 0;//offline
									else{
										switch(list.get(i).tupleList[0].activity)
										{
											
											case 0:
												contact.presence.status = 1;
												break;
											case 1:
												contact.presence.status = 1;
												break;
											case 2:
												contact.presence.status = 2;
												break;
											case 3:
												contact.presence.status = 3;
												break;
											case 4:
												contact.presence.status = 4;
												break;
											default:
												contact.presence.status = 5;
												break;
										}
										contact.presence.capabilities = list.get(i).tupleList[0].capabilities;
									}
								}
								
								contact.presence.portraitIcon = list.get(i).presenceInfo.pstatus_icon;
								contact.presence.iconStatus = list.get(i).presenceInfo.status;
								contact.presence.personalNote = list.get(i).presenceInfo.note;
								
								// overridingWillingness is an int compared with BasicWilling
								// ordinals; any value matching neither CLOSED nor OPEN becomes
								// UNKNOWN.
								if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == list.get(i).presenceInfo.overridingWillingness){
									contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
								}else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == list.get(i).presenceInfo.overridingWillingness){
									contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
								}else{
									contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;
								}

								Log.i(TAG, "Person presence status::: " + contact.presence.presenceStatus);
								Log.i(TAG, "Person personal note::: " + contact.presence.personalNote);
								Log.i(TAG, "Person Icon is " + contact.presence.portraitIcon);
								Log.i(TAG, "Person Icon Status is " + contact.presence.iconStatus);
							}
							
							if(contactsList != null)
							contactsList.add(contact);

						}
					}
				} else if (contactsList.size() == list.size()) {
					// Equal sizes: each incoming entry updates, in place, the cached entry with
					// the same uri, reusing its existing PresenceInfo. Incoming entries with no
					// uri match change nothing.
					Log.d("ImgContacts", "Inside Updated Case....");
					for (int i = 0; i < list.size(); i++) {
						Log.i("ImgContacts", "Contact Info  URI  " + list.get(i).uri
								+ "Display Name " +list.get(i).displayname+ " Contact type" + list.get(i).contacttype );
						ContactInfo contact = null;
						for (int j = 0; j < contactsList.size(); j++) {
							contact = contactsList.get(j);
							if (list.get(i).contacttype == 2) {
								boolean isContains = contact.uri
										.equals(list.get(i).uri);
								if (isContains) {
									
									String strName = list.get(i).displayname;
									
									if(strName != null && strName.length() >0){
										contact.displayName = strName;
									}else{
										contact.displayName = getProfileNameFromUri(contact.uri);
									}
									if (list.get(i).tele != null && list.get(i).tele.length > 0) {
										// get the first phone.
										Log.d(TAG, "list.get(i).tele.length::::"+list.get(i).tele.length );
										contact.telNo = list.get(i).tele[0].number;
										contact.telNoType = list.get(i).contacttype;
										Log.d("ImgContacts", "info.telNo:::::"+contact.telNo);
									}

									if (list.get(i).email != null && list.get(i).email.length > 0)
										// get the first email.
										contact.email = list.get(i).email[0].address;
									Log.d("ImgContacts", "info.email:::::"+contact.email);
									
									if (list.get(i).groupName != null){
										int groupCount = list.get(i).groupName.length;
										contact.groupList = new ContactGroupInfoStruct[groupCount];
										for (int z = 0; z < groupCount; z++) {
											contact.groupList[z] = new ContactGroupInfoStruct();
											contact.groupList[z].groupType = list.get(i).groupName[z].groupType;
											contact.groupList[z].uri = list.get(i).groupName[z].uri;
										}
									}
									
									if(list.get(i).presenceInfo != null)
									{
										if (list.get(i).tupleList != null && list.get(i).tupleList.length > 0) {
											if(list.get(i).tupleList[0].availability == 0)
												contact.presence.status = 0;//offline
											else{
												switch(list.get(i).tupleList[0].activity)
												{
													
													case 0:
														contact.presence.status = 1;
														break;
													case 1:
														contact.presence.status = 1;
														break;
													case 2:
														contact.presence.status = 2;
														break;
													case 3:
														contact.presence.status = 3;
														break;
													case 4:
														contact.presence.status = 4;
														break;
													default:
														contact.presence.status = 5;
														break;
												}
												contact.presence.capabilities = list.get(i).tupleList[0].capabilities;
											}
										}
										
										contact.presence.portraitIcon = list.get(i).presenceInfo.pstatus_icon;
										contact.presence.iconStatus = list.get(i).presenceInfo.status;
										contact.presence.personalNote = list.get(i).presenceInfo.note;
										
										if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == list.get(i).presenceInfo.overridingWillingness)
											contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
										else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == list.get(i).presenceInfo.overridingWillingness)
											contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
										else
											contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;

										Log.i(TAG, "Person presence status::: " + contact.presence.presenceStatus);
										Log.i(TAG, "Person personal note::: " + contact.presence.personalNote);
										Log.i(TAG, "Person Icon is " + contact.presence.portraitIcon);
										Log.i(TAG, "Person Icon Status is " + contact.presence.iconStatus);
									}
									
									break;
								}
							}
						}
					}
				}
				else if (contactsList.size() > list.size()) {
					// compare uri with contacts list using uri and remove the
					// contact list
					Log.d("ImgContacts", "Inside Deleted Case....");
					// Example: cache [a,b,c] against list [a,c] removes b, and the loop then ends
					// because the sizes are equal, so any later cached entries go unchecked.
					for (int i = 0; i < contactsList.size(); i++) {
						Log.i("ImgContacts", "Contact Info  URI  " + contactsList.get(i).uri);
						boolean isContains = false;
						for (int j = 0; j < list.size(); j++) {
							if (list.get(j).contacttype == 2) {
								isContains = list.get(j).uri.equals(contactsList.get(i).uri);
								if (isContains) {
									isContains = true;
									break;
								}
							}
						}
						if (!isContains) {
							
							Log.d("ImgContacts", "Remolve the node::"+contactsList.get(i).uri);
							contactsList.remove(i);
							// the next contact has moved to index i
							i--;
						}
						if (contactsList.size() == list.size()) {
							break;
						}
					}
				}
				else if (contactsList.size() < list.size()) {
					// compare uri with contacts list and add the missing
					// contacts
					Log.d("ImgContacts", "Inside Added Case....");
				
					// The label lets the append stop as soon as the cache reaches the list's size.
					// Example: cache [a,x] against list [a,b,c] appends b, reaches size 3 and
					// stops before looking at c.
					exit_loop:
					
					for (int j = 0; j < list.size(); j++) {
						Log.i("ImgContacts", "Contact Info  URI  " + list.get(j).uri
								+ "Display Name " +list.get(j).displayname+ " Contact type" + list.get(j).contacttype );
						if (list.get(j).contacttype == 2) {
							boolean isContains = false;
							for (int i = 0; i < contactsList.size(); i++) {
								String strUri = contactsList.get(i).uri;
								isContains = strUri.equals(list.get(j).uri);
								if (isContains) {
									 isContains = true;
									 break;
								}
							}
							if (!isContains) {
								Log.i("ImgContacts", "Contact Info  URI  " + list.get(j).uri
										+ "Display Name " +list.get(j).displayname+ " Contact type" + list.get(j).contacttype );
								ContactInfo contact = new ContactInfo();
								
								contact.uri = list.get(j).uri;
									
								String strName = list.get(j).displayname;
								
								if(strName != null && strName.length() >0){
									contact.displayName = strName;
								}else{
									contact.displayName = getProfileNameFromUri(contact.uri);
								}
								if (list.get(j).tele != null && list.get(j).tele.length > 0) {
									// get the first phone.
									Log.d(TAG, "list.get(i).tele.length::::"+list.get(j).tele.length );
									contact.telNo = list.get(j).tele[0].number;
									contact.telNoType = list.get(j).contacttype;
									Log.d("ImgContacts", "info.telNo:::::"+contact.telNo);
								}

								if (list.get(j).email != null && list.get(j).email.length > 0)
									// get the first email.
									contact.email = list.get(j).email[0].address;
								Log.d("ImgContacts", "info.email:::::"+contact.email);
								
								if (list.get(j).groupName != null){
									int groupCount = list.get(j).groupName.length;
									contact.groupList = new ContactGroupInfoStruct[groupCount];
									for(int z = 0; z < groupCount; z++){
										contact.groupList[z] = new ContactGroupInfoStruct();
										contact.groupList[z].groupType = list.get(j).groupName[z].groupType;
										contact.groupList[z].uri = list.get(j).groupName[z].uri;
									}
								}
								
								contact.presence = new PresenceInfo();
								if(list.get(j).presenceInfo != null)
								{
									if (list.get(j).tupleList != null && list.get(j).tupleList.length > 0) {
										if(list.get(j).tupleList[0].availability == 0)
											contact.presence.status = 0;//offline
										else{
											switch(list.get(j).tupleList[0].activity)
											{
												
												case 0:
													contact.presence.status = 1;
													break;
												case 1:
													contact.presence.status = 1;
													break;
												case 2:
													contact.presence.status = 2;
													break;
												case 3:
													contact.presence.status = 3;
													break;
												case 4:
													contact.presence.status = 4;
													break;
												default:
													contact.presence.status = 5;
													break;
											}
											contact.presence.capabilities = list.get(j).tupleList[0].capabilities;
										}
									}
									
									contact.presence.portraitIcon = list.get(j).presenceInfo.pstatus_icon;
									contact.presence.iconStatus = list.get(j).presenceInfo.status;
									contact.presence.personalNote = list.get(j).presenceInfo.note;
									
									if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == list.get(j).presenceInfo.overridingWillingness)
										contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
									else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == list.get(j).presenceInfo.overridingWillingness)
										contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
									else
										contact.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;
									
									Log.i(TAG, "Person presence status::: " + contact.presence.presenceStatus);
									Log.i(TAG, "Person personal note::: " + contact.presence.personalNote);
									Log.i(TAG, "Person Icon is " + contact.presence.portraitIcon);
									Log.i(TAG, "Person Icon Status is " + contact.presence.iconStatus);
								}
								
								if(contactsList != null)
								contactsList.add(contact);
								if (contactsList.size() == list.size()) {
									break exit_loop;
								}
							} 
						} 
					}
				}
			}
		}
	}

	/**
	 * Works only in presence mode; otherwise it returns the first ApiReturnType constant without
	 * any remote call.
	 */
	public ImgCommonInterface.ApiReturnType getContacts(IdentityInfoStruct appIdentity, boolean reloadAll, int groupType) {
		ImgCommonInterface.ApiReturnType ret;
		long result = -1;
		if(GlobalData.getIsPresence())
		{	
		try
		{
			if (mImgRacContacts != null) {
                  result = mImgRacContacts.getContacts(ImgAccount.getInstance()
					.getAppID(), appIdentity, reloadAll,groupType);
				}
		} catch (RemoteException e) 
        {
            e.printStackTrace();
        }

		long value = result;
		// The remote long is shifted up by one into the enum. -1, which is also the value when the
		// service is unbound or throws, maps to index 0, and 0 maps to index 1. Any code above the
		// IMG_API_INTERNAL_ERR ordinal maps to index 1.
		if (value > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			ret = ImgCommonInterface.ApiReturnType.values()[1];

		} else {
			ret = ImgCommonInterface.ApiReturnType.values()[(int) (value + 1)];
		}

		return ret;
	

	} else {
			return ImgCommonInterface.ApiReturnType.values()[0];
		}
	}

	/**
	 * Reads the PHOTO blob from the row at the given content uri string. It returns null when the
	 * id is null, no row exists or the query fails.
	 */
	private byte[] loadContactPhotoThumbnail(String photo_id) 
	{
		byte [] data = null;
		Cursor cursor = null;
		
		if(photo_id == null)
			return data;
		
        try 
        {
	        Uri photouri = Uri.parse(photo_id);
			try
			{
				cursor = ImgPhone.getSystemContext().getContentResolver().query(
						photouri,
				    		new String[]{ ContactsContract.CommonDataKinds.Photo.PHOTO }, 
				    		null, 
				    		null,
				    		null);
				
				if(cursor.moveToFirst())
					data = cursor.getBlob(0);
			}
			catch (SQLiteException e) 
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if(cursor != null)
					cursor.close();
			}
		
        } catch (Exception e) 
        {
            // no thumbnail file for contact
            e.printStackTrace();
        } 
        
        return data;
    }
	
	/**
	 * Linear scan of the cache. The native reload makes one entry per phone number, so a contact
	 * with several numbers returns its first entry.
	 */
	public ContactInfo getContactByContactId(int contactId)
	{
		synchronized (contactsList) {
			if (contactsList != null) {
				for (int i = 0; i < contactsList.size(); i++) {
					ContactInfo contactInfo = contactsList.get(i);
					if (contactInfo != null && contactInfo.contactId == contactId) {
						return contactInfo;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Looks the number up through PhoneLookup's filter uri, which matches by phone-number rules
	 * rather than exact text, and returns the first row's display name. Returns null for null or
	 * empty input, no match, an unset mAppContext or a query failure.
	 */
	public String getContactNameOfNumber(String number) {
		String contactName = null;
		if (number != null && number.length() > 0 && mAppContext != null) {
			try {
				Uri phoneUri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number));
				Cursor cur = mAppContext.getContentResolver().query(
						phoneUri,
						new String[] { ContactsContract.Contacts.DISPLAY_NAME },
						null,
						null,
						null);
				try {
					if (cur != null) {
						if (cur.getCount() > 0) {
							cur.moveToNext();
							contactName = cur
									.getString(cur
											.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					
					if (cur != null) {
						cur.close();
					}
				}
			}
			catch (SQLiteException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return contactName;
		
	}
	
    /**
     * Queries the contact whose _ID equals contactID and returns its display name. Returns null
     * when none exists or anything throws, including a null mAppContext, which the outer catch
     * absorbs.
     */
    public String getContactNameUsingContactID(String contactID) {
	
	String contactName = null;
	
	try 
	{
		Cursor cursor = mAppContext.getContentResolver().query(
            ContactsContract.Contacts.CONTENT_URI,
            new String[] { ContactsContract.Contacts.DISPLAY_NAME },
            ContactsContract.Contacts._ID + " = ?",
            new String[] { contactID},
            null);
		try 
		{
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToNext();
					contactName = cursor
							.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				}
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (cursor != null) {
				cursor.close();
			}
		}
}
catch (Exception e) {
	e.printStackTrace();
}
    return contactName;
}
	
	/**
	 * Returns the _ID of the first PhoneLookup match for the number as a String, or null.
	 * getContactByUri stops early when this gives null.
	 */
	public String isNumberCompletelyMatched(String number) {
		String strUniqueID = null;
		Cursor cur = null;
		if (number != null && number.length() > 0) {
			try {
				Uri phoneUri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(number));
				 cur = mAppContext.getContentResolver().query(
						phoneUri,
						new String[] { ContactsContract.Contacts._ID },
						null,
						null,
						null);
				try {
					if (cur != null && cur.getCount() > 0) {
						cur.moveToNext();
						strUniqueID = cur.getString(cur
								.getColumnIndex(ContactsContract.Contacts._ID));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cur != null)
						cur.close();
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strUniqueID;
	}
	
	/**
	 * Cache-only lookup: the provider search cache first, then the main cache; the provider is
	 * never queried.
	 */
	public ContactInfo getDisplayNameAndContactIdByUri(String uri) {
		if (uri != null && uri.length() > 0) {
			try {

					ContactInfo contactInfo = getSearchCacheContactByUri(uri);
					if (contactInfo != null) {
						return contactInfo;
					}
					return getSearchContactByUri(uri);
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Resolves a uri in three steps: the search cache, a PhoneLookup existence check, then a query
	 * for id, name, photo, type, label and starred. A hit is added to searchedContactsList, so
	 * later calls, including those from the presence and capability setters, return and edit that
	 * same cached object.
	 */
	public ContactInfo getContactByUri(String uri)
	{
		ContactInfo contactInfo = null;
		if (uri != null && uri.length() > 0) {
			{
				contactInfo = getSearchCacheContactByUri(uri);
				if (contactInfo != null)
					return contactInfo;
				
				if (isNumberCompletelyMatched(uri) == null) {
					return null;
				}
            
				try 
				{
					Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(uri));
					Cursor cursor = mAppContext.getContentResolver().query(
						phoneUri,
                        new String[] { ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI,
                        ContactsContract.PhoneLookup.TYPE,
                        ContactsContract.PhoneLookup.LABEL,
                        ContactsContract.PhoneLookup.STARRED},
                        null, null, null);
					
					
					if (cursor != null && cursor.getCount() > 0) 
					{
						cursor.moveToFirst();
						String strName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
						
						int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						// Only a positive contact id builds an entry; otherwise null is returned.
						if (contactId > 0) {
							String photo_id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI));
							
							contactInfo = new ContactInfo();
							contactInfo.contactId = contactId;
							contactInfo.uri = uri;
							contactInfo.displayName = strName;
							contactInfo.presence = new PresenceInfo();
							contactInfo.photo_id = photo_id;
							contactInfo.starred = cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.STARRED));
							
							contactInfo.telNoType = cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE));
                            // A custom phone type carries its label in a separate column.
                            if (contactInfo.telNoType == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM){
                                contactInfo.customTelNumName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL));
                            }
                            
							// The cursor is closed before the photo load, which opens a cursor of
							// its own.
							if (cursor != null && !cursor.isClosed()) 
								cursor.close();
							contactInfo.contactPhotoBytes = loadContactPhotoThumbnail(contactInfo.photo_id);
							if (contactInfo != null) {
								searchedContactsList.add(contactInfo);
                            }
                        }
                        else {
                            cursor.close();
                            return null;
                        }
                    }

                }
                catch (SQLiteException e) 
                {
                    e.printStackTrace();
                }
				catch (Exception e) 
        		{
        		e.printStackTrace();
        		}
            }
        }
		
		return contactInfo;
	}
	
	/**
	 * Searches the main cache. Without presence, numbers are matched with
	 * PhoneNumberUtils.compare, so different formattings of one number match, using the Context
	 * overload from API 21. With presence, uris must be equal strings. The loop stops at the first
	 * null entry.
	 */
	private ContactInfo getSearchContactByUri(String uri) {

		if (uri == null) {
			return null;
		}

		synchronized (contactsList) {
			try {
				if (uri != null && contactsList != null) {
					for (int i = 0; i < contactsList.size() && contactsList.get(i) != null; i++) 
					{
						if(!GlobalData.getIsPresence())
						{
							if (Build.VERSION.SDK_INT < 21) {
								if(PhoneNumberUtils.compare(contactsList.get(i).uri, uri))
								{
									return contactsList.get(i);
								}
							} else {
								if(PhoneNumberUtils.compare(mAppContext, contactsList.get(i).uri, uri))
								{
									return contactsList.get(i);
								}
							}
						}
						else
						{
							if(contactsList.get(i).uri.equals(uri))
							{
								return contactsList.get(i);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Applies the same matching rules as getSearchContactByUri, but to the provider search cache.
	 */
	private ContactInfo getSearchCacheContactByUri(String uri) {
		if (uri == null) {
			return null;
		}

		synchronized (searchedContactsList) {

			if (uri != null && searchedContactsList != null && searchedContactsList.size() > 0) {
				for (int i = 0; i < searchedContactsList.size(); i++) {
					if (!GlobalData.getIsPresence()) {
						if (Build.VERSION.SDK_INT < 21) {
							if (PhoneNumberUtils.compare(searchedContactsList.get(i).uri, uri)) {
								return searchedContactsList.get(i);
							}
						} else {
							if (PhoneNumberUtils.compare(mAppContext, searchedContactsList.get(i).uri,
									uri)) {
								return searchedContactsList.get(i);
							}
						}
					} else {
						if (searchedContactsList.get(i).uri.equals(uri)) {
							return searchedContactsList.get(i);
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the basic status on the entry for the user's own active AOR uri, when that uri resolves
	 * through getContactByUri.
	 */
	public void setSelfPresenceStatusOfContact(ImgPresenceListener.BasicWilling basicStatus)
	{
		ContactInfo contactInfo = null;
		contactInfo = getContactByUri(ApiUtils.activeAOR.uri);
		
		if(contactInfo != null && contactInfo.presence != null){
			contactInfo.presence.presenceStatus = basicStatus;
		}
		
	}
	
	
	/**
	 * Applies a presence update to the contact the uri resolves to. Returns IMG_API_INVALID_ARGS
	 * for a null uri and IMG_API_FAILURE when no contact with presence is found.
	 */
	public ImgCommonInterface.ApiReturnType setPresenceOfContact(String uri, PresenceTupleStruct presenceTuple,
			String presentity, PersonInfo personPresence) 
			
	{
		Log.d(TAG, "Inside setPresenceOfContact which is called from remote presence callback");
		if (uri == null)
			return ImgCommonInterface.ApiReturnType.IMG_API_INVALID_ARGS;
		
		ContactInfo contactInfo = null;
		
			contactInfo = getContactByUri(uri);
			if (contactInfo == null || contactInfo.presence == null) {
				return ImgCommonInterface.ApiReturnType.IMG_API_FAILURE;
			}
		
		
		if(presenceTuple != null)
		{
			//Presence capability values
			if(presenceTuple.availability == 0)
				contactInfo.presence.status = 0;//offline
			else{
				switch(presenceTuple.activity)
				{
					
					case 0:
						contactInfo.presence.status = 1;
						break;
					case 1:
						contactInfo.presence.status = 1;
						break;
					case 2:
						contactInfo.presence.status = 2;
						break;
					case 3:
						contactInfo.presence.status = 3;
						break;
					case 4:
						contactInfo.presence.status = 4;
						break;
					default:
						contactInfo.presence.status = 5;
						break;
				}
			}
			// Unlike in addContactsList, capabilities are copied here even when availability is 0.
			contactInfo.presence.capabilities = presenceTuple.capabilities;

		}
		
		if(personPresence != null)
		{
			contactInfo.presence.portraitIcon = personPresence.pstatus_icon;
			contactInfo.presence.iconStatus = personPresence.status;
			contactInfo.presence.personalNote = personPresence.note;
			
			if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED.ordinal() == personPresence.overridingWillingness)
				contactInfo.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_CLOSED;
			else if(ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal() == personPresence.overridingWillingness)
				contactInfo.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN;
			else
				contactInfo.presence.presenceStatus = ImgPresenceListener.BasicWilling.HS_GLM_BASIC_UNKNOWN;

			Log.i(TAG, "Person presence status::: " + contactInfo.presence.presenceStatus);
			Log.i(TAG, "Person personal note::: " + contactInfo.presence.personalNote);
			Log.i(TAG, "Person Icon is " + contactInfo.presence.portraitIcon);
			Log.i(TAG, "Person Icon Status is " + contactInfo.presence.iconStatus);
		}
		
			return ImgCommonInterface.ApiReturnType.IMG_API_SUCCESS;
		}

	/**
	 * Returns a new PresenceInfo filled from the cached one, so field changes by the caller do not
	 * reach the cache. The note is copied only when set, and the icon status only together with a
	 * non-null icon. Other fields stay as a new PresenceInfo has them.
	 */
	public PresenceInfo getPresenceOfContact(String uri) {
		ContactInfo contactInfo = null;

		if (uri == null) {
            return null;
        }

		contactInfo = getContactByUri(uri);
			if (contactInfo == null || contactInfo.presence == null) {
				return null;
            }
		
		PresenceInfo presenceInfo = new PresenceInfo();
		presenceInfo.status = contactInfo.presence.status;
		presenceInfo.capabilities = contactInfo.presence.capabilities;
		
		presenceInfo.presenceStatus = contactInfo.presence.presenceStatus;
		
		if(contactInfo.presence.personalNote != null)
			presenceInfo.personalNote = contactInfo.presence.personalNote;
		
		if(contactInfo.presence.portraitIcon != null)
		{
			presenceInfo.portraitIcon = contactInfo.presence.portraitIcon;
			presenceInfo.iconStatus = contactInfo.presence.iconStatus;
		}
		
		return presenceInfo;
	}

	/**
	 * Returns 0 after storing the capabilities, or -1 when the uri is null or does not resolve to
	 * a contact with presence.
	 */
	public int setCapabilitiesOfContact(int capabilities, String uri) {
		ContactInfo contactInfo = null;
		{
			if (uri == null)
				return -1;
			contactInfo = getContactByUri(uri);
			if (contactInfo == null) {
				return -1;
            }
			else if (contactInfo.presence == null) {
				return -1;
            }
			contactInfo.presence.capabilities = capabilities;
			return 0;
		}
	}

	/**
	 * Returns 0 on success, or -1 when the uri is null or does not resolve to a contact with
	 * presence.
	 */
	public int setIsRcsClientOfContact(String uri, int isRcsClient) 
	{
		ContactInfo contactInfo = null;

		if (uri == null) {
            return -1;
        }

		contactInfo = getContactByUri(uri);
		
		if (contactInfo == null)
			return -1;
		else if (contactInfo.presence == null) {
			return -1;
        }
		if(!GlobalData.getIsPresence())
		{
			// 2 leaves the current RCS state unchanged
			if(isRcsClient==2){
				return 0;
			}else if(isRcsClient==1){
				contactInfo.presence.isRcsClient = true;
			}else{
				contactInfo.presence.isRcsClient = false;
			}
		}
		else
		{
			// In presence mode only 1 means an RCS client; 0, 2 and -1 all set false.
			if(isRcsClient==1)
			{
				contactInfo.presence.isRcsClient = true;
			}
			else
				contactInfo.presence.isRcsClient = false;
				
		}
		return 0;
	}
	
	/**
	 * Uses the same lookup and -1 failure codes as the setters above, then stores the offline RCS
	 * flag.
	 */
	public int setOfflineRcsClientOfContact(String uri,boolean status){
		ContactInfo contactInfo = null;

		if (uri == null) {
            return -1;
        }

		contactInfo = getContactByUri(uri);
		
		if (contactInfo == null)
			return -1;
		else if (contactInfo.presence == null) {
			return -1;
        }
		
		contactInfo.presence.offlineRcsContact = status;
		
		return 0;
		
	}

	/**
	 * Returns 0 for a null or unknown uri, which a caller cannot tell apart from a contact with no
	 * capabilities.
	 */
	public int getCapabilitiesOfContact(String uri) {
		ContactInfo contactInfo = null;

		if (uri == null) {
            return 0;
        }

		contactInfo = getContactByUri(uri);
		
		if (contactInfo == null)
			return 0;
		else if (contactInfo.presence == null) {
			return 0;
        }
		return contactInfo.presence.capabilities;
	}

	/**
	 * Sends a group entry named "Friends" to the remote service through the ordinary addContact
	 * call, and maps the result into ApiReturnType as getContacts does.
	 */
	public ImgCommonInterface.ApiReturnType addDefaultGroup(IdentityInfoStruct appIdentity, PresenceRuleStruct[] ruleList) 
	{
		ContactInfoStruct obj = new ContactInfoStruct();
		obj.groupName = null;
		obj.uri = "Friends";
		obj.contacttype = 1; // here for group

		Log.i("ImgContacts", "Add Group");
		long result = -1;

		try 
		{
			Log.i("ImgContacts", "obj.uri::::::::::: " + obj.uri);
			if (mImgRacContacts != null) {
				result = mImgRacContacts.addContact(ImgAccount.getInstance().getAppID(), appIdentity, obj, ruleList);
			}
			Log.i("ImgContacts", "IN ADD GROUP RET VALUE ISSSSSSSSSSSSSSSSSSSSSSSSSS " + result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		if (result > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			return ImgCommonInterface.ApiReturnType.values()[1];
		} else {
			return ImgCommonInterface.ApiReturnType.values()[(int) (result + 1)];
		}
	}
	
	/**
	 * A null obj or uri is rejected before any remote call; an unbound service leaves result at
	 * -1.
	 */
	public ImgCommonInterface.ApiReturnType addContact(IdentityInfoStruct appIdentity, ContactInfoStruct obj, PresenceRuleStruct[] ruleList) {
		
		if(obj == null || obj.uri == null)
			return ImgCommonInterface.ApiReturnType.IMG_API_INVALID_ARGS;
		
		Log.i("ImgContacts", "Add Contact");
		long result = -1;
		try 
		{
			if (mImgRacContacts != null) {
				result = mImgRacContacts.addContact(ImgAccount.getInstance().getAppID(), appIdentity, obj, ruleList);
			}
			Log.i("ImgContacts", "RETURN VALUEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE    " + result);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		ImgCommonInterface.ApiReturnType ret;
		if (result > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			ret = ImgCommonInterface.ApiReturnType.values()[1];
			Log.i("ImgContacts", "RETURN VALUEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE2    " + result);
		} else {
			ret = ImgCommonInterface.ApiReturnType.values()[(int) (result + 1)];
			Log.i("ImgContacts", "RETURN VALUEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE3    " + result);
		}
		return ret;
	}
	
	/**
	 * Applies the same validation and result mapping as addContact.
	 */
	public ImgCommonInterface.ApiReturnType updateContact(IdentityInfoStruct appIdentity, ContactInfoStruct obj) 
	{
        if(obj == null || obj.uri == null)
            return ImgCommonInterface.ApiReturnType.IMG_API_INVALID_ARGS;

        Log.i("ImgContacts", "Update Contact");
        long result = -1;
        try {
            if (mImgRacContacts != null) {
                result = mImgRacContacts.updateContact(ImgAccount.getInstance().getAppID(), appIdentity, obj);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

		if (result > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			return ImgCommonInterface.ApiReturnType.values()[1];
		} else {
			return ImgCommonInterface.ApiReturnType.values()[(int) (result + 1)];
		}
	}

	/**
	 * contactType is passed through unchanged, and the result is mapped as in getContacts.
	 */
	public ImgCommonInterface.ApiReturnType deleteContact(
			IdentityInfoStruct appIdentity, String uri, int contactType) {
		if(uri == null)
			return ImgCommonInterface.ApiReturnType.IMG_API_INVALID_ARGS;
		
		long result = -1;
		try 
		{
			if (mImgRacContacts != null) 
			{
					result = mImgRacContacts.deleteContact(ImgAccount
					.getInstance().getAppID(), appIdentity, uri, contactType);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (result > ImgCommonInterface.ApiReturnType.IMG_API_INTERNAL_ERR.ordinal()) {
			return ImgCommonInterface.ApiReturnType.values()[1];
		} else {
			return ImgCommonInterface.ApiReturnType.values()[(int) (result + 1)];
		}
	}
	
	/**
	 * Tracks the binding made in initService and announces it with a local CONTACTS_SERVICE_STATUS
	 * broadcast, whose "status" extra is true on connect and false on disconnect.
	 */
	private ServiceConnection contactsConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			// The search cache is dropped on every connect, so lookups start fresh against the new
			// service.
			mImgRacContacts = IImgRacContacts.Stub.asInterface(service);
			if(searchedContactsList != null)
				searchedContactsList.removeAll(searchedContactsList);
			
			Intent contactsServiceStatus = new Intent();
			contactsServiceStatus
					.setAction("com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS");
			contactsServiceStatus.putExtra("status", true);
			if (ImgPhone.getSystemContext() != null) {
				LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
						.sendBroadcast(contactsServiceStatus);
			}
			isContactsLoading = false;
			Log.d(TAG, "Connected");
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
           
			try {
				Log.d(TAG, "DisConnected");
				Intent contactsServiceStatus = new Intent();
				contactsServiceStatus
						.setAction("com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS");
				contactsServiceStatus.putExtra("status", false);

				// Outside presence mode the observer is unregistered and the false status is
				// broadcast; in presence mode neither happens.
				if(!GlobalData.getIsPresence())
				{
					if(ImgPhone.getSystemContext() != null)
						ImgPhone.getSystemContext().getContentResolver().unregisterContentObserver(contactsObserver);
					if (ImgPhone.getSystemContext() != null) {
						LocalBroadcastManager.getInstance(ImgPhone.getSystemContext())
								.sendBroadcast(contactsServiceStatus);
					}
				}
				// Both modes clear local listeners, the cache and the proxy, so listeners must be
				// added again after a reconnect.
				listeners.clear();
				contactsList.clear();
				mImgRacContacts = null;
				isContactsLoading = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * True only when the uri resolves and its presence marks it as an RCS client.
	 */
	public boolean isTheContactRcsEnabled(String uri){
		ContactInfo contactInfo;
		if(uri != null)
		{
			contactInfo = getContactByUri(uri);
			if(contactInfo != null){
				
				if(contactInfo.presence.isRcsClient){
					return true;
				}else
					return false;
			}else
				return false;
		}else
			return false;
	}
	
	/**
	 * A cancelled Timer cannot take new tasks, so a fresh one replaces it for the next
	 * startPolling run.
	 */
	public void stopPollingTimer()
	{
		Log.d(TAG, "Inside stopPollingTimer");
		pollingTimer.cancel();
		pollingTimer = null;
		pollingTimer = new Timer();
	}
	
	/**
	 * Runs on the Timer's thread and starts the next polling pass.
	 */
	public class PollingTimerTask extends TimerTask
	{
		@Override
		public void run() {
			Log.i("TAG", "Inside PollingTimerTask run");
			startPolling();
		}
	}
	
/**
 * In presence mode, requests remote capabilities for each cached contact in turn, resuming at
 * GlobalData.pollingIndex, which persists across runs. A cleared polling flag stops the pass and
 * marks it interrupted. The index then rests on the contact not yet asked, so the next call starts
 * there. A completed pass resets the index and schedules itself again after pollingPeriod seconds.
 */
public void startPolling(){
		
	if(!GlobalData.getIsPresence())
		return;
			// Iterates a copy, so reloads that change the cache mid-pass do not shift the entries
			// being walked.
			List<ContactInfo> contactsList = getCachedContacts();
			List<ContactInfo> contactListTemp = new ArrayList<ContactInfo>();
			
			if(contactsList != null)
			{
					contactListTemp.addAll(contactsList);
			}
			
			if(contactListTemp != null && contactListTemp.size() > 0)
			{
				while(GlobalData.pollingIndex < contactListTemp.size())
				{
					synchronized(GlobalData.pollingFlagLock){
						if(!ApiUtils.getPollingFlag())
						{
							Log.i("TAG", "StartPolling: Index Break;;;"+ GlobalData.pollingIndex);
							synchronized (GlobalData.pollingFlagLock) {
								GlobalData.pollingInterrupted = true;
							}
							break;
						}
						
						Log.i("TAG", "StartPolling: Index "+ GlobalData.pollingIndex);
					
						
							try
							{
								if(ApiUtils.systemCheck())
								{
										IdentityInfoStruct obj = new IdentityInfoStruct();
										obj.uri = contactListTemp.get(GlobalData.pollingIndex).uri;
										obj.displayname = contactListTemp.get(GlobalData.pollingIndex).displayName;
										
										long returnVal = ImgCapability.getInstance().getRemoteCapabilities(false,ApiUtils.activeAOR,obj, true);
										// Positive return values are kept as transaction ids;
										// other values are dropped.
										if(returnVal > 0)
										{
											Long transIdobj = new Long(returnVal); 
											GlobalData.pollingTransactionIdList.add(transIdobj);
										}
								}else
								{
									Log.d(TAG, "systemCheck is failed..So Just ignoring the CE");
								}
							}
							catch (Exception e) 
							{
							}
					}
					
					GlobalData.pollingIndex++;
				}
			}
				
				
			// Example: after 3 contacts the index is 3, equal to the size, so it resets to 0, and
			// with pollingPeriod 60 the next pass runs after 60,000 ms. An empty cache also
			// matches, since 0 equals 0, and schedules a pass. A pollingPeriod of 0 ends polling
			// after this pass.
			if(GlobalData.pollingIndex == contactListTemp.size())
			{
				SessionInfoStruct  value = ApiUtils.getSessionParams(mAppContext);
				Log.i("TAG", "Start Timer for Polling " + (value != null ? String.valueOf(value.pollingPeriod) : "null"));
				GlobalData.pollingIndex = 0;
				if(value != null && 0 != value.pollingPeriod)
				{
					Log.i("TAG", "Start Polling Thread " + value.pollingPeriod);
					PollingTimerTask obj = new PollingTimerTask();
					if(pollingTimer != null)
					pollingTimer.schedule(obj, (value.pollingPeriod * 1000L));
				}
			}
	}

	@Override
	public void getSessionList() {
		
	}
	
	/**
	 * Watches only the Phone table itself, not descendant uris, and feeds its changes to the
	 * throttled observer.
	 */
	public void registerContactsContentObserver() {
			try {
				if (ImgPhone.getSystemContext() != null) {
					ImgPhone.getSystemContext().getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactsObserver);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
    
	/**
	 * Runs only when a reload has flagged a change, and clears that flag first. It brings
	 * capabilityList's keys in line with ApiUtils.mainCapabilityList, adding missing keys as -1
	 * and removing extra ones. For keys already present it passes the stored value to
	 * setIsRcsClientOfContact, where -1 means not an RCS client.
	 */
	private void populateContactList()
	 {
		 Log.d(TAG, "Inside populateContactList");
		 try
		 {
		 List<ContactInfo> mainContactsList = new ArrayList<ContactInfo>();
		 List<ContactInfo> checkContactList = getCachedContacts();
		 if(checkContactList != null){
			if(ApiUtils.getChangeInContacts()){
					ApiUtils.setChangeInContacts(false);
					// A larger capabilityList only has keys removed. A smaller one only has keys
					// added and values applied. Equal sizes do both, since the same size can still
					// hide different keys.
					if(capabilityList.size() != ApiUtils.mainCapabilityList.size())
					{
						if(capabilityList.size() > ApiUtils.mainCapabilityList.size())
						{
							Enumeration<String> e = capabilityList.keys();
							
							while(e.hasMoreElements())
							{	
								String uri = e.nextElement();
								
								if(!ApiUtils.mainCapabilityList.containsKey(uri))
								{
									capabilityList.remove(uri);
								}
									
							}
						}
						else if(capabilityList.size() < ApiUtils.mainCapabilityList.size())
						{
							Enumeration<String> e = ApiUtils.mainCapabilityList.keys();
							
							while(e.hasMoreElements())
							{	
								String uri = e.nextElement();
								if(!capabilityList.containsKey(uri)){
									capabilityList.put(uri, -1);
								}
								else
									setIsRcsClientOfContact(uri, capabilityList.get(uri));
							}
							
						}
					}
					else
					{
					
						Enumeration<String> e = ApiUtils.mainCapabilityList.keys();
						
						while(e.hasMoreElements())
						{	
							String uri = e.nextElement();
							if(!capabilityList.containsKey(uri)){
								capabilityList.put(uri, -1);
							}
							else{
								setIsRcsClientOfContact(uri, capabilityList.get(uri));
							}
						}
						
					
					
					Enumeration<String> r = capabilityList.keys();
					
					while(r.hasMoreElements())
					{	
						String uri = r.nextElement();
						
						if(!ApiUtils.mainCapabilityList.containsKey(uri))
						{
							capabilityList.remove(uri);
						}
							
					}
		
					}
			}
		}
		 }
		 catch (Exception e) {
			 e.printStackTrace();
		}
		 	 
		 
	 }
}
