/*
 * Static helper hub for an Android SDK client: it starts and stops the ImgRacServer service,
 * formats call timers, validates and converts strings, samples, compresses and thumbnails images,
 * and maps between MediaStore URIs and file paths. It also keeps shared in-memory state: the
 * file-transfer and image-share maps in GlobalData, a fixed two-slot call table (callinfo), and a
 * FIFO of circuit-switched call records. Most of its remaining methods read, write and reset
 * SharedPreferences groups, many chosen per SIM slot from GlobalData.currentSimIndex at the moment
 * of the call, so a value written under one slot is not seen after the index changes. getInstance
 * must run before any call-table method, because it fills callinfo and creates activeAOR, which
 * checkIsSelfNumber, getUriFormat and cancelFtBySessionId read.
 */
package com.calmetix.imgtec.systemsdk.api;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgDefaultClientMode;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.ImgPhoneState;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface.NetworkState;
import com.calmetix.imgtec.systemsdk.api.contacts.ContactInfo;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.DBInterface;
import com.calmetix.imgtec.systemsdk.api.db.FtStatus;
import com.calmetix.imgtec.systemsdk.api.ft.FtParam;
import com.calmetix.imgtec.systemsdk.api.ft.ImgFt;
import com.calmetix.imgtec.systemsdk.api.is.IsParam;
import com.calmetix.imgtec.systemsdk.api.presence.ImgPresenceListener;
import com.calmetix.imgtec.systemsdk.api.settings.ChatInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.FtInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.IsInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ServicesInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.SessionInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.VsInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.ImgPhone;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class ApiUtils 
{
	/**
	 * Count of present calls, read and written only through getPresentCalls and setPresentCalls
	 * here; it is public, so other code can also change it directly without going through the
	 * logging setters.
	 */
	public static int presentCalls = 0;
	/**
	 * Callback codes; together with the block further down they cover every integer from 499 to
	 * 520, and no two constants share a value, so each code can name exactly one callback kind.
	 */
	public static final int FT_CALL_BACK = 509;
	public static final int IS_CALL_BACK = 512;
	public static final int INCOMING_CALL_BACK = 502;
	public static final int CALL_STATS_CALL_BACK = 519;
	public static final int MISSED_CALL_CALL_BACK = 520;
	/**
	 * Domain appended by getUriFormat when it turns a bare number into a sip: or sips: address.
	 */
	public static final String FLOW_DOMAIN_NAME = "sip.example";

	/* Message store and forward/Deferred messages
	 * true => Store messages and forward when online 
	 */
	private static boolean isStoreAndFwd  = true;

	// Whether RabbitMQ is used
	private static boolean isUsingRabbitMQ = true;

	/**
	 * Public registration flag; no method in this class reads or writes it.
	 */
	public static boolean isRegistered = false;

	/*
	 * Global variable flag to indicate whether the sipsession staus is on/off
	 */
	private static boolean isSipRegistration = false;

	/**
	 * Exit flag, read through getExit and set through setExit; not persisted, so it resets to
	 * false when the process restarts.
	 */
	private static boolean isExit = false;
	private static boolean isAccountDeleted = false;
	
	/**
	 * Only reported by getRoaming when SELECTED_DEFAULT_CLIENT_MODE is RCSCLIENT; with that
	 * constant set to FLOWCLIENT as it is below, getRoaming returns false whatever setRoaming
	 * stored.
	 */
	private static boolean isRoaming = false;

	/**
	 * In-memory network state, starting as connected until setNetworkStatus changes it.
	 */
	private static NetworkState nwk_status =  NetworkState.HS_VOIP_NWK_CONNECTED;

	/**
	 * Both polling flags start true; pollingFlag is changed only inside the
	 * GlobalData.pollingFlagLock blocks of enablePolling and disablePolling.
	 */
	private static boolean pollingInit=true;
	private static boolean pollingFlag=true;

	/**
	 * Written through a synchronized setter but read without locking by getChangeInContacts.
	 */
	private static boolean isChangeInContacts = false;

	/**
	 * Application event codes, numbered upward from 1000 and so apart from the callback codes
	 * above.
	 */
	public static final int APP_EVENT_LOGIN = 1000;
	public static final int APP_EVENT_LOGOUT = 1001;
	public static final int APP_EVENT_START_SYSTEM = 1002;
	public static final int APP_EVENT_AUTO_CONFIG_LOGIN = 1003;
	public enum ContactFilter{ALL,RCS}
	/**
	 * Current contact filter, ALL until setContactFilter is called; held only in memory.
	 */
	private static ContactFilter filter = ContactFilter.ALL;

	/**
	 * Call states stored in CsCallInfo records; getCsCallStatusAtIndex falls back to IDLE for an
	 * index with no record.
	 */
	public enum CsCallStatus{IDLE,RINGING,INCOMING_OFFHOOK,OUTGOING_OFFHOOK}
	// Used to invoke isImgRacServiceStarted API
	public static final String IMGRAC_SERVICE_NAME = "com.calmetix.imgtec.systemsdk.service.ImgRacServer";

	/**
	 * Remaining callback codes; see the note on FT_CALL_BACK for how the two blocks fit together.
	 */
	public static final int SYS_CALL_BACK = 500;
	public static final int REG_CALL_BACK = 499;
	public static final int CALL_CALL_BACK = 501;
	public static final int GLM_CALL_BACK = 503;
	public static final int IM_CALL_BACK = 504;
	public static final int PRESENCE_CALL_BACK = 505;
	public static final int NEW_WATCHER_REQUEST = 507;
	public static final int CAPABILITY_CALL_BACK = 508;
	public static final int VIDEOSHARE_CALL_BACK = 510;
	public static final int MESSAGE_CALLBACK = 511;
	public static final int PROVISIONING_CALL_BACK = 516;
	public static final int NW_CALL_BACK = 515;
	public static final int PHONE_SYSTEM_CALL_BACK = 514;
	public static final int MMS_CALL_BACK = 513;
	public static final int GLM_EVENT_CALL_BACK = 517;
	public static final int MWI_CALL_BACK = 518;
	public static final int REMOTE_PRESENCE_UPDATE = 506;

	/**
	 * Action broadcast by startImgRacServer, with a boolean extra "status" set to true, when the
	 * service is already running instead of being started.
	 */
	public static final String SERVER_STATUS = "com.calmetix.imgtec.systemsdk.service.SERVER_STATUS";

	public static final String CALL_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS";
	public static final String IM_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS";
	public static final String ALARM_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS";
	public static final String CONTACTS_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS";
	public static final String SETTINGS_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS";
	public static final String FT_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS";
	public static final String PHONE_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS";
	public static final String ACCOUNT_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS";
	public static final String PRESENCE_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS";	
	public static final String MESSAGING_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS";
	public static final String CAPABILITY_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS";
	public static final String PROVISIONING_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS";
	public static final String VS_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS";
	public static final String IS_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS";

	public static final String ICM_SERVICE_STATUS = "com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS";

	/**
	 * Fallback client mode returned by getDefaultClientMode when no mode has been stored, and the
	 * mode checked by getRoaming; it is the FLOWCLIENT ordinal.
	 */
	public static final int SELECTED_DEFAULT_CLIENT_MODE = ImgCommonInterface.ImgDefaultClientMode.FLOWCLIENT.ordinal();
	public static final boolean SELECTED_AUTO_PROVISION = true;

	/**
	 * Holds only 0 or 1: updateCSCallStatus sets it to 1 on any CS call and back to 0 otherwise,
	 * so it does not count several calls.
	 */
	private static int csCallsCount = 0;
	/**
	 * Ringtone kept so stopNotificationTone can stop the one playNotificationRingTone started;
	 * each play replaces it.
	 */
	static Ringtone r;
	private static String mTargetIpAddr;

	/**
	 * Created once by getInstance; it stays null until then.
	 */
	public static ApiCallbackHandler mHandler;
	private static ApiUtils globalUtil;


	/**
	 * Created empty by the first getInstance call; the list is not filled here.
	 */
	public static List<ContactInfo> mainContactsList;
	/**
	 * Hashtable, so it rejects null keys and null values with a NullPointerException.
	 */
	public static Hashtable<String, Integer> mainCapabilityList = new Hashtable<String, Integer>();
	/**
	 * Active identity, created empty by initActiveAOR; checkIsSelfNumber and getUriFormat read its
	 * uri and cancelFtBySessionId reads its displayname, so those need getInstance or
	 * initActiveAOR to have run first.
	 */
	public static IdentityInfoStruct activeAOR;

	/**
	 * Byte thresholds for getFileSizeWithUnits: 1024, 1024 squared and 1024 cubed; they are public
	 * and not final, so changing one changes how every later size is labelled.
	 */
	public  static double kb = 1024.0;
	public  static double mb = 1048576.0;
	public  static double gb = 1073741824.0;

	private static String LOG_TAG = "ApiUtils";
	/**
	 * Two call slots, each null until initCallInfo fills it; every loop over the table runs to
	 * GlobalData.MAX_CALLS, so that value must not exceed this length of 2.
	 */
	public static CallInfo []callinfo = new CallInfo[2];
	/**
	 * Set once by getInstance from GlobalData.getInstance().
	 */
	static GlobalData globalData;

	/*
	 * Callinfo to store callid and its segment index
	 */
	public static class CallInfo
	{
		/**
		 * callId -1 marks a free slot: getAvailableCallid looks for it and resetCallInfo restores
		 * it, together with the other defaults set here.
		 */
		public long callId = -1;
		public int segment_index = -1;
		/**
		 * Start time in System.nanoTime units for getElapsedTime; 0 means no timer, which formats
		 * as "00:00".
		 */
		public long timer_value = 0;
		public int call_transfer_flag = 0;
		public boolean inConference = false;

		/**
		 * Package-private, so slots are created only by code in this package, such as
		 * initCallInfo.
		 */
		CallInfo() {}
	};

	/**
	 * In-memory phone state, separate from the value that setSystemState persists in the
	 * "systemstate" preferences; changing one does not update the other.
	 */
	private static ImgCommonInterface.ImgPhoneState mImgPhoneState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE;

	/**
	 * Private constructor, so getInstance is the only way to obtain the object.
	 */
	private ApiUtils() {}

	/**
	 * Synchronized lazy initialisation: only the first call builds the handler, the empty contacts
	 * list, the call slots, the GlobalData reference and activeAOR, and every later call returns
	 * the same object without resetting any of that state.
	 */
	public static synchronized ApiUtils getInstance()
	{
		if(globalUtil == null)
		{
			globalUtil = new ApiUtils();
			mHandler = new ApiCallbackHandler();
			mainContactsList = new ArrayList<ContactInfo> ();
			globalUtil.initCallInfo();
			globalData = GlobalData.getInstance();
			initActiveAOR();   
		}
		return globalUtil;
	}
	
	/**
	 * Idempotent: an existing activeAOR is kept, so the identity fields already set on it survive
	 * repeated calls.
	 */
	public static void initActiveAOR()
	{
		if(activeAOR == null)
		{
			activeAOR = new IdentityInfoStruct();
		}
	}

	/**
	 * Scans all running services (Integer.MAX_VALUE asks for the whole list) for the ImgRacServer
	 * class name; the first match decides the answer, true when it has a process id and false when
	 * its pid is 0, and no match or a null context gives false.
	 */
	public static boolean isImgRacServiceStarted(Context context)
	{
		if(context == null)
			return false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
		for(int i=0;i<serviceList.size();i++){
			RunningServiceInfo serviceInfo = serviceList.get(i);
			if (serviceInfo.service.getClassName().equals(IMGRAC_SERVICE_NAME)){

				int pid = serviceInfo.pid;
				if (pid != 0){
					Log.d(LOG_TAG, "CalmeTixServer is found");
					return true;
				}else{
					Log.d(LOG_TAG, "CalmeTixServer is NOT found");
					return  false;
				}
			}
		}
		return false;
	}

	/**
	 * Starts the service only if isImgRacServiceStarted reports it is not running, passing the
	 * three resource ids as the extras ICON_ID, STR_ID and APP_NAME_ID; when it is already running
	 * it instead broadcasts SERVER_STATUS, so a caller gets a reply either way.
	 */
	public static void startImgRacServer(Context context,int notificationIconId,int pollingtextId,int appNameId) {
		if(context == null)
			return;
		if(!isImgRacServiceStarted(context))
		{
			Log.d(LOG_TAG, "Start CalmeTix Server");
			Intent intent = new Intent(context, ImgRacServer.class);
		
			intent.putExtra("ICON_ID", notificationIconId);
			intent.putExtra("STR_ID", pollingtextId);	
			intent.putExtra("APP_NAME_ID", appNameId);
			ComponentName cName;
			// From API level 26 a background start must use startForegroundService; the started
			// service then has to call startForeground soon, or the platform stops it.
			if (Build.VERSION.SDK_INT >= 26) {
				cName = context.startForegroundService(intent);
			} else{
				cName = context.startService(intent);
			}	
			// The start call returns null when the service does not exist; the result is only
			// logged, so the caller is not told of a failed start.
			if(cName==null){
				Log.d(LOG_TAG, "name NULLLlllllllllllllll");
			}
			else{
				Log.d(LOG_TAG, "name :"+cName );
			}
		}
		else
		{
			Intent intent = new Intent();
			intent.setAction(ApiUtils.SERVER_STATUS);
			intent.putExtra("status", true);
			// The already-running reply goes through the LocalBroadcastManager of
			// ImgPhone.getSystemContext(), not the context passed in, so receivers must register
			// with that same local manager to see it.
			LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ImgPhone.getSystemContext());
			lbm.sendBroadcast(intent);
		}

	}
	
	/**
	 * stopService returns true only when a running service was stopped; either way only a log line
	 * records the outcome.
	 */
	public static void stopImgRacServer(Context context)
	{
		if(context == null)
			return;
		Intent intent = new Intent(context, ImgRacServer.class);
		 if(context.stopService(intent)){
			 Log.d(LOG_TAG, "Stoped the Service............");
		 } else {
			 Log.d(LOG_TAG, "Server not stopped...........");
		 }
	}
	
	/*
	 * Formats the difference between current time to refTime in "hh:mm:ss" format.
	 */
	public static String getElapsedTime(long refTime){
		// refTime must come from System.nanoTime. Example: a difference of 3725 s gives min 62 and
		// hr 1, then sec 5 and min 2, so "01:02:05"; a difference of 125 s has hr 0 and gives
		// "02:05", without the hour field.
		String lapsedTime = "00:00";
		
		if(refTime == 0)	// If refTime is a zero, return 00:00 time string.
			return lapsedTime;		
		// Calculate the time here.
		int sec = (int) ((System.nanoTime() - refTime)/(1000*1000*1000));	// Difference between current time and refTime
		int min = sec / 60;
		int hr = min / 60;
		sec  = sec % 60;
		min  = min % 60;			// Get the normalized time after converting cur-ref nanosec to seconds.
		// Format the time string here.
		if(hr == 0)	
			lapsedTime = String.format("%02d:%02d", min, sec);
		else
			lapsedTime = String.format("%02d:%02d:%02d", hr, min, sec);
		
		return lapsedTime;
	}
	
	/*
	 * Parse GlobalData.IsMap table and return active IS call IS param object.
	 */

	public static IsParam getInCallISParamObj()
	{
		// Walks every image-share entry and stops at the first one marked in call; the order of
		// that walk is the map's own iteration order, which decides which entry wins if more than
		// one is in call.
		Set<Long> isKeys = GlobalData.IsMap.keySet();

		Iterator<Long> it = isKeys.iterator();

		IsParam isp = null;

		while(it.hasNext())
		{
			isp = GlobalData.IsMap.get(it.next());

			if(isp != null)
			{
				if(true == isp.isInCall)
				{
					break;
				}
			}
		}
		// Rechecked after the loop because it also ends when the last entry looked at is null or
		// not in call; in that case null is returned rather than that entry.
		return (isp != null && isp.isInCall) ? isp : null;
	}


	/*
	 * Mask the every character 
	 * Input - Password string e.g. secret
	 * Output - Password string e.g. ******
	 */
	public static String getPasswordString(String localPassword)
	{  
		// One asterisk per character, spaces included, so "ab c" gives "****"; null, empty or
		// whitespace-only input gives null rather than an empty string.
		if(true == isNotNull(localPassword))
		{
			String finalString = new String();

			if(localPassword != null)
			{
				int count = localPassword.length();
				for(int i = 0;i<count;i++)
					finalString = finalString + '*'; 
				return finalString;
			}
			else
				return null;
		}
		return null;
	}
	/**
	 * True only for a non-null string with at least one non-whitespace character, so "" and "   "
	 * both count as not set; other settings checks rely on this.
	 */
	public static boolean isNotNull(String variable)
	{

		if (variable != null)  
		{
			if(variable.trim().length() != 0)
				return true;
			else 
				return false;     
		}
		else
		{
			return false;
		}
	}
	/**
	 * Returns the port as an int, or -1 for any rejected input; strPort must not be null. More
	 * than five characters is rejected before any parsing.
	 */
	public static int isValidNumeric(String strPort)
	{
		// A 16 bit number string with more than 5 characters is not numeric
		if (strPort.length() > 5)
			return -1;

		double iPortNumber = 0;
		try{
			// Parsing as a double first lets range-check inputs in other forms: "1e3" parses to
			// 1000.0 and passes the range, then fails Integer.parseInt below and yields -1.
			iPortNumber = Double.parseDouble(strPort);
		}catch (NumberFormatException e) {
			Log.i(LOG_TAG,"NumberFormatException");
			return -1;
		}      

		// The accepted range is 0 to 65534: "65535" and "-1" both give -1, while "0" gives 0 and
		// "080" gives 80.
		if(iPortNumber > 65534 || iPortNumber < 0)
		{
			return -1;
		}
		else
		{
			try{
				iPortNumber = Integer.parseInt(strPort);
			}catch (NumberFormatException e) {
				Log.i(LOG_TAG,"NumberFormatException");
				return -1;
			}      
		}
		return (int) (iPortNumber);
	}
	
	/**
	 * Sorts the caller's array in place, then cuts the brackets off Arrays.toString and splits on
	 * ", ": [3, 1] becomes "[1, 3]", the split on brackets gives {"", "1, 3"}, and the result is
	 * {"1", "3"}. The array needs at least one element, because "[]" splits into no pieces and
	 * element 1 does not exist.
	 */
	public static String[] convertIntToString(int[] a){
		Arrays.sort(a);
		// To convert the integer array to string array
		String strArray = Arrays.toString(a);
		String[] strArray1 = strArray.split("[\\[\\]]")[1].split(", ");
		System.out.println(Arrays.toString(strArray1));
		return strArray1;
	}
	/**
	 * Converts the given string array to a string.
	 *
	 * @param strArray
	 * 				the array to convert
	 * @return the string
	 */
	public static String convertArrayToString(String[] strArray) {
		// Joins with commas and no spaces: {"a", "b"} gives "a,b", an empty array gives "", and a
		// null element appears as "null".
		String str = "";
		for (int i = 0;i<strArray.length; i++) {
			str = str+strArray[i];
			// Do not append comma at the end of last element
			if(i<strArray.length-1){
				str = str+",";
			}
		}
		return str;
	}
	/**
	 * Converts the given string to a string arrays.
	 *
	 * @param str
	 * 				the string to be converted
	 *
	 * @return the array of strings
	 */
	public static String[] convertStringToArray(String str){
		// String.split drops trailing empty pieces, so "a,b," gives {"a", "b"} and "" gives {""};
		// a round trip through convertArrayToString only restores the array when no element
		// contains a comma.
		return str.split(",");
	}

	public static boolean isFtMaxSize(int ftFileSize, Context context)
	{
		if(context == null)
			return false;

		Log.i(LOG_TAG, "Inside isFtMaxSize.................");
		// getFtParams does not read maxSize from preferences, so the limit is whatever
		// FtInfoStruct sets for it; a size equal to that limit is already treated as too big.
		FtInfoStruct ftParam = getFtParams(context);

		if(ftFileSize >= ftParam.maxSize)
		{
			// Toast.makeText needs a thread with a Looper, so this check has to run on the main
			// thread or another Looper thread.
			Toast toast = Toast.makeText(context, "File is too big to transmit so rejected...", Toast.LENGTH_LONG);
			toast.show();

			return true;
		}
		return false;
	}

	/*
	 * To stop the ringing while playing busy tone i.e remote party giving call waiting
	 */
	public static void stopNotificationTone()
	{
		// Nulling the reference after stopping makes a second call do nothing.
		if(r != null)
		{
			r.stop();
			r = null;
		}
	}
	/**
	 * Generator kept so stopBusyTone can stop it; each playBusyTone call replaces it, and
	 * stopBusyTone only stops the tone without clearing the field.
	 */
	static ToneGenerator tg;

	public static void playBusyTone(Context context)
	{
		if(context == null)
			return;

		// Set it to 30seconds
		Log.i(LOG_TAG, "In playBusyTone");
		// Plays the call-waiting tone on the notification stream at full volume for 30000 ms,
		// together with a 500 ms vibration.
		tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		tg.startTone(ToneGenerator.TONE_SUP_CALL_WAITING, 30000);


		if(context != null)
		{
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}
	}


	public static void stopBusyTone()
	{
		if(tg != null)
		{
			tg.stopTone();
		}
	}

	public static void playNotificationRingTone(Context context)
	{
		if(context == null)
			return;

		try
		{
			// The platform's default notification sound; getRingtone can return null, and the
			// NullPointerException that then follows is caught along with any other failure and
			// only logged.
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			r = RingtoneManager.getRingtone(context, notification);
			r.play();
		}catch (Exception e) {
			Log.i(LOG_TAG, "Unable to play ring tone");
		}
	}

	/**
	 * Reads the THUMBNAIL flag of the current SIM slot through getFtParams; it is false when never
	 * set.
	 */
	public static boolean isFtThumbNailEnabled(Context context)
	{
		if(context == null)
			return false;

		boolean retVal = false;
		Log.i(LOG_TAG, "Inside isFtThumbNailEnabled.................");

		FtInfoStruct ftParam = getFtParams(context);

		if(ftParam.enableThumbnail == true)
			retVal = true;

		return retVal;
	}
	

	/**
	 * Each unit is used only when the size is strictly above its threshold, with the value rounded
	 * to two decimals: 1536 gives "1.5KB", 2048 gives "2.0KB", 1024 exactly gives "1024Bytes", and
	 * 1572864 gives "1.5MB".
	 */
	public static String getFileSizeWithUnits(int fileSize)	
	{
		double size = (double) fileSize;
		double roundSize;
		if(size>gb)
		{
			roundSize =  Math.round(size/gb * 100.0) / 100.0;
			return roundSize+"GB";
		}
		else if(size>mb)	
		{
			roundSize =  Math.round(size/mb * 100.0) / 100.0;
			return roundSize+"MB";
		}
		else if(size>kb)	
		{
			roundSize =  Math.round(size/kb * 100.0) / 100.0;
			return roundSize+"KB";
		}
		else
			return fileSize + "Bytes";
	}

	/*
	 * 
	 * Method to calculate insample size used to compress a BitMap 
	 * 
	 */
	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		// options must carry outWidth and outHeight from a bounds-only decode. The smaller of the
		// two rounded ratios is returned: 4000x3000 against 800x600 gives 5 and 5, so 5; 1000x3000
		// against 500x500 gives height 6 and width 2, so 2; an image within the requested size
		// gives 1.
		final int width = options.outWidth;
		int inSampleSize = 1;

		if(height > reqHeight || width > reqWidth)
		{
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			//Choose the smallest ratio as inSampleSize value, this will guarantee a final image
			//with both dimensions larger than or equal to the  requested height and width
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/*
	 * To get thumb nail image as byte array
	 * param context
	 * params drawableId as int and context as Context...
	 */
	public static byte[] getByteArrayFromResId(long sessionId,
			int drawableId,
			Context context)
	{
		// Decodes the drawable and compresses it as JPEG at quality 10, so the bytes are small and
		// heavily degraded; sessionId plays no part in the result.
		if(context == null)
			return null;

		Bitmap imgBitmap = null;

		imgBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		imgBitmap.compress(CompressFormat.JPEG, 10, bos);
		byte[] data = bos.toByteArray();

		return data;		
	}
	/*
	 * Compresses the image at imgPath into a JPEG file under Pictures
	 * param imgPath as String
	 * return the compressed File, or null on failure
	 */

	public static File doImageCompress(String imgPath)
	{
		// A bounds-only decode runs first, then a fixed inSampleSize of 8 shrinks each side about
		// eightfold (4000x3000 decodes near 500x375) before the result is written as a JPEG at
		// quality 75 under the external Pictures folder.
		Log.i(LOG_TAG, "Inside doImageCompress"+imgPath);
		Bitmap myBitmap = null;
		String fileName;

		// step 1: Decode the image file into a Bitmap sized to fill the view
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		Log.e("optwidth", ""+options.outWidth);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 8 ;
		try
		{
			myBitmap = BitmapFactory.decodeFile(imgPath, options);
		}
		catch(Exception e){
			Log.i(LOG_TAG, "Exception in BitmapFactory.decodeFile:"+e.getMessage());	
		}
		// A null bitmap means the path was unreadable or not an image, and no file is created in
		// that case.
		if(myBitmap == null)
			return null;

		String finalPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";
		Log.i(LOG_TAG, "file path in doImageCompress"+finalPath);
		File fmkDir =  new File(finalPath);

		if(!fmkDir.exists())
			fmkDir.mkdirs();

		Calendar calendar = Calendar.getInstance();
		// The name carries time-of-day fields only, down to the second, so two calls within the
		// same second write the same path and the later file replaces the earlier one.
		String  t = new SimpleDateFormat("HH_mm_ss_sss").format(calendar.getTime()).toString();
		fileName = "Ft_compres_file"+t;

		Log.i(LOG_TAG, "File name of compressed file is => "+fileName);

		File f = new File(fmkDir,fileName+".jpg");
		FileOutputStream out;
		try 
		{
			out = new FileOutputStream(f);
			try
			{
				// A failure while writing is logged and the file is still returned, so the caller
				// may receive a partial or empty file.
				myBitmap.compress(CompressFormat.JPEG, 75, out);
				out.flush();
				out.close();
			}
			catch(Exception e)
			{
				Log.i(LOG_TAG, "Exception in BitmapFactory.createBitmap:"+e.getMessage());
			}

			Log.i(LOG_TAG, "compressed file size is "+f.length());
			return f;
		} 
		catch (Exception e)
		{
			Log.i(LOG_TAG, "catch in doImageCompress");
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 100, 90 and so on down to 20, nine attempts in all,
	 * deleting each file over 2048 bytes and retrying lower; it returns the path of the first file
	 * that fits, or null when even quality 20 is too big.
	 */
	public static String getThumbNailFilePath(Bitmap myBitmap)
	{
		String rootPath,fileName=null;
		int quality,iteration;
		quality=100;
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Pictures";
		Log.i(LOG_TAG, "file path in getThumbNailFilePath"+rootPath);
		File filePath =  new File(rootPath);

		File myFile = null;
		FileOutputStream out;

		if(!filePath.exists())
			filePath.mkdirs();

		Calendar calendar = Calendar.getInstance();
		// The calendar is read once before the loop, so every attempt reuses the same file name
		// and overwrites the attempt before it.
		SimpleDateFormat  formatter = new SimpleDateFormat("HH_mm_ss_sss");
		Log.i(LOG_TAG, "File name of thumbnail is => "+fileName);

		do
		{
			fileName = "ImgRac_Ft_Thumbnail_" +formatter.format(calendar.getTime()).toString();
			myFile = new File(filePath,fileName+".jpg");
			try 
			{
				out = new FileOutputStream(myFile);
				myBitmap.compress(CompressFormat.JPEG, quality, out);
				out.flush();
				out.close();		
			} 
			catch (Exception e) 
			{	
				e.printStackTrace();
			}
			// Quality drops before the loop test, so after the write at 20 it becomes 10, the test
			// fails and the loop ends.
			quality=quality-10;
			iteration= 0;

			Log.i(LOG_TAG, "absolute path of thumbnail file is.............."+myFile.getAbsolutePath());

			// Thumbnail file should not exceed 2048 bytes
			if(myFile.length()>2048)
			{
				// Too big: delete it and retry at a lower quality
				Log.i(LOG_TAG, "returning file absolute path file size is greaterthan 10kB hence compressing..."+"iteration" + iteration);
				Log.i(LOG_TAG, "file size is incase of graete than 10 kB...."+myFile.length());
				// delete the old file
				if(myFile.exists())
				{
					myFile.delete();
				}
			}
			else
			{
				// Generated thumbnail is small enough, return its absolute path
				Log.i(LOG_TAG, "returning file absolute path file size is lessthan 10kB"+myFile.length());
				return myFile.getAbsolutePath();
			}

		}while(quality > 10);

		return null;
	}

	/**
	 * Decodes the image near an 85-pixel box in two passes: bounds first, then pixels with a
	 * sample size taken from the larger side's ratio.
	 */
	public static Bitmap getImageThumbNail(String imgPath)
	{
		if(imgPath == null)
			return null;
		try
		{
			Log.i(LOG_TAG, "file path is" + imgPath);
			Bitmap myBitmap = null;
			try
			{
				// step 1: Decode the image file into a Bitmap sized to fill the view
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);
				Log.e("optwidth", ""+options.outWidth);
				options.inJustDecodeBounds = false;
				// Example: 1700x850 gives ratios 10 and 20, so 20 is used; the decoder rounds a
				// sample size down to a power of two, so it actually samples by 16 and returns
				// about 106x53.
				int sampleSizeHeight = (int) Math.ceil((float)options.outHeight/(float)85);
				int sampleSizeWidth = (int) Math.ceil((float)options.outWidth/(float)85);

				// An image 85 pixels or less on both sides keeps the default sample size and
				// decodes at full size; an unreadable file reports -1 sizes, which give ratios of
				// 0, and the second decode then returns null.
				if(sampleSizeHeight > 1 || sampleSizeWidth > 1)
				{
					if(sampleSizeHeight > sampleSizeWidth)
					{
						options.inSampleSize = sampleSizeHeight;
					}
					else
					{
						options.inSampleSize = sampleSizeWidth;
					}
				}

				myBitmap = BitmapFactory.decodeFile(imgPath, options);
				return myBitmap;
			}
			catch(Exception e)
			{
				Log.i(LOG_TAG, "exception caught in bitamp creation");
				return null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks the video path up in MediaStore, takes the _ID of the first matching row and fetches
	 * its MICRO_KIND thumbnail at half resolution; a null path, a missing cursor or no matching
	 * row gives null.
	 */
	public static Bitmap getVideoThumbnail(String path, Context context)
	{
		if(context == null)
			return null;

		Log.i(LOG_TAG, "In video thumbnail");

		if(path != null)
		{
			File uriFile = new File(path);
			String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
			String whereClause = MediaStore.Video.Media.DATA+"=?";
			String[] selectionArgs = {uriFile.getAbsolutePath()};
			String sortOrder = null;

			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, whereClause, selectionArgs, sortOrder);

			if(cursor != null)
			{
				if(cursor.getCount() > 0)
				{
					cursor.moveToFirst();
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					ContentResolver crThumb = context.getContentResolver();
					// Use give larger value as samplesize to get smaller image
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2;
					Bitmap bThumbnail=MediaStore.Video.Thumbnails.getThumbnail(crThumb, id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
					cursor.close();
					return bThumbnail;
				}
				else
				{
					cursor.close();
					return null;
				}

			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}
	
	/*
	 *  Returns the filecontenttype and extension when user is uploading or downloading files
	 *  Params - filePath (where file is stored)
	 *  Returns - fileType and extension
	 */
	public static ArrayList<String> getFileContentTypeAndExtension(Uri uri, Context context)
	{
		// Returns {type, extension}. It first tries to read a file path through the URI; if there
		// is none it rebuilds a media URI from uri.getPath(), which through getUriFromFilePath can
		// add a new MediaStore row for that file.
		if(context == null)
			return null;

		Uri selectedImageUri = null;

		String filePath = getFilePathfromUri(uri, context);

		Log.i(LOG_TAG, "Selected image path from URI ............... " + filePath);
		if(filePath == null)
		{
			String selectedPath = uri.getPath();

			Log.i(LOG_TAG, "Selected image path ............... " + selectedPath);

			if(selectedPath == null)
				return null;
			selectedImageUri = getUriFromFilePath(selectedPath, context);
		}
		else
		{
			selectedImageUri = uri;
		}

		if(selectedImageUri != null)
		{
			Log.i(LOG_TAG, "SelectedImageUri is..........."+selectedImageUri.toString());

			// The three fixed cases are case-sensitive and return their extension with a leading
			// dot (".gif", ".png", ".jpg"); ".JPG" and every other file fall through to the
			// MIME-type lookup below.
			if(getFilePathfromUri(selectedImageUri, context).endsWith(".gif"))
			{
				ArrayList<String> fileTypeAndExtension = new ArrayList<String>(2);
				fileTypeAndExtension.add("gif image");
				fileTypeAndExtension.add(".gif");

				return fileTypeAndExtension;
			}
			else if(getFilePathfromUri(selectedImageUri, context).endsWith(".png"))
			{
				ArrayList<String> fileTypeAndExtension = new ArrayList<String>(2);
				fileTypeAndExtension.add("image");
				fileTypeAndExtension.add(".png");

				return fileTypeAndExtension;
			}
			else if(getFilePathfromUri(selectedImageUri, context).endsWith(".jpg"))
			{
				ArrayList<String> fileTypeAndExtension = new ArrayList<String>(2);
				fileTypeAndExtension.add("image");
				fileTypeAndExtension.add(".jpg");

				return fileTypeAndExtension;
			}

			ContentResolver cR = context.getContentResolver();
			MimeTypeMap mime = MimeTypeMap.getSingleton();

			// The MIME type comes from the content resolver, and MimeTypeMap gives its extension
			// without a dot: "video/mp4" yields {"video", "mp4"}; if either part is missing the
			// result is null.
			String mimeType = cR.getType(selectedImageUri);
			String fileExtension = mime.getExtensionFromMimeType(mimeType);

			Log.i(LOG_TAG, "MimeType: "+ mimeType  );
			Log.i(LOG_TAG, "FileExtension: "+fileExtension);

			if(mimeType != null)
			{
				String[] mimeTypeSplited = mimeType.split("/");
				String fileType = mimeTypeSplited[0];

				Log.i(LOG_TAG, "mime type is..........." + mimeTypeSplited[0] + " extension is " + fileExtension);  
				if(fileType != null && fileExtension != null)
				{
					ArrayList<String> fileTypeAndExtension = new ArrayList<String>(2);
					fileTypeAndExtension.add(fileType);
					fileTypeAndExtension.add(fileExtension);

					return fileTypeAndExtension;
				}
				else
					return null;
			}
			else
				return null;
		}
		else
			return null;

	}

	/**
	 * Searches the MediaStore images table for the file's absolute path and builds a content URI
	 * from the row's _ID when it is found.
	 */
	public static Uri getUriFromFilePath(String filePath, Context context)
	{
		if(context == null)
			return null;

		File uriFile = new File(filePath);
		String cPath = uriFile.getAbsolutePath();

		String[] proj = {MediaStore.Images.Media._ID};  
		String whereClause = MediaStore.Images.Media.DATA +"=? ";  
		String[] selectionArgs = {cPath};      
		String sortOrder = null; 

		Cursor c1 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, whereClause, selectionArgs, sortOrder); 

		if(c1 != null)
		{
			if (c1.moveToFirst()) 
			{
				int id = c1.getInt(c1.getColumnIndex(MediaStore.Images.Media._ID));
				Uri base = Uri.parse("content://media/external/images/media");
				c1.close();
				return Uri.withAppendedPath(base, id+"");
			}
			else
			{
				c1.close();
			}
		}

		// With no row but an existing file, a new row holding only the path is inserted, so this
		// lookup can add the file to the media store; a missing file gives null.
		if (uriFile.exists())  
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, cPath);
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			return uri;
		}
		else
		{
			return null;
		}
	}

	/*
	 * Returns file path string from the given file URI.
	 */
	public static String getFilePathfromUri(Uri uri, Context context)
	{
		if(context == null)
			return null;

		// Reads the _data column of the first row. Returns null when the provider gives no cursor,
		// no row or no such column; the cursor is closed either way.
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		if(cursor != null)
		{
			try {
				if (!cursor.moveToFirst())
					return null;

				int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
				String filePath = cursor.getString(columnIndex);

				Log.i(LOG_TAG,"filePath in cursor is ......"+filePath);

				return filePath;
			} catch (IllegalArgumentException e) {
				Log.i(LOG_TAG, "DATA column not found");
				return null;
			} finally {
				cursor.close();
			}
		}
		else
			return null;
	}

	/*
	 * Returns file name from the given file URI.
	 */
	public static String getFileNameFromUri(Uri uri)
	{
		// Returns the last segment of the URI path, which for a content URI ending in
		// ".../media/42" is "42", not the display name.
		if(uri == null)
			return null;

		File imageFile = new File(uri.getPath());

		String fileName = imageFile.getName();

		return fileName;
	}

	/*
	 * 
	 * At successful transmission of all the file, remove this node from the Hashmap.
	 */
	public static void handleFtComplete(long sessionId)
	{
		// Removes the session from GlobalData.FtMap and then reports completion to ImgFt; the
		// report is sent even when the session was not in the map, and a RemoteException is only
		// printed.
		Log.i(LOG_TAG, "ENTER: Handle ft send/receive complete.................");
		// Remove the node here
		if(GlobalData.FtMap.containsKey(sessionId) == true)
		{
			GlobalData.FtMap.remove(sessionId);
		}
		try
		{
			ImgFt.getInstance().sendSessionCompleteResponse(sessionId);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	
	/*
	 * Retrieves the uri from map by session Id.
	 */
	public static String getFtUriBySessionId(long sessionId)
	{
		// Returns the remote contact URI of the transfer, or null when the session is not in the
		// map.
		String ftMessageUri = null;
		FtParam ftObj = GlobalData.FtMap.get(sessionId); 

		if(ftObj != null)
		{
			ftMessageUri = ftObj.remoteContactUri;
		}
		return ftMessageUri;
	}
	
	/*
	 * When user change the account, 
	 * Clear all the map, It contains or not.
	 */

	public static void clearAllFtDatastructures()
	{
		// Drops every transfer entry at once; ImgFt is not told about any of them.
		GlobalData.FtMap.clear();
	}	

	/*
	 * 
	 * At unsuccesful send/receive FT clear the given node.
	 */

	public static void clearFtDatastructures(long sessionId)
	{
		// Unlike handleFtComplete, this only removes the entry and sends nothing to ImgFt.
		if(GlobalData.FtMap.containsKey(sessionId) == true)
		{
			GlobalData.FtMap.remove(sessionId);
		}
	}

	/*
	 * Basic function to get the Ft param obj by SessionId.
	 */ 
	public static FtParam getFtParamBySessionId(long sessionId)
	{
		// Null when the session is unknown.
		return GlobalData.FtMap.get(sessionId);
	}

	/*
	 * Following function retrieves Ft sessionIds for given Uri.
	 */

	public static ArrayList<Long> getFtSessionIdsByUri(String uri)
	{
		// Collects the ids of all transfers whose remoteContactUri equals uri exactly, so "sip:x"
		// and "tel:x" do not match; the list is empty, never null, when nothing matches, and its
		// order follows the map's iteration order.
		ArrayList<Long> ftSessionIds = new ArrayList<Long>();
		Set< Entry<Long, FtParam > > set = GlobalData.FtMap.entrySet();

		Iterator<Entry<Long, FtParam>> ftIt = set.iterator();
		Entry<Long, FtParam> me;

		while(ftIt.hasNext()) 
		{
			me = ftIt.next();

			FtParam param = me.getValue();
			Log.i(LOG_TAG, "Uri issssssssssssssssssssssssssssssssss "+param.remoteContactUri);

			if(param.remoteContactUri != null && param.remoteContactUri.equals(uri))
			{
				ftSessionIds.add(param.ftSessionId);
			}	
		}

		return ftSessionIds;
	}

	/*
	 * This function is to return the latest sim details from DB
	 */
	public static String getLatestSimDetails(Context context)
	{
		// Returns DBInterface.getSimDetailsByTime(1); getOldestSimDetails differs only in passing
		// 0.
		if(context == null)
			return null;

		return DBInterface.getInstance(context).getSimDetailsByTime(1);
	}

	/*
	 * This function is to return the oldest sim details from DB
	 */
	public static String getOldestSimDetails(Context context)
	{
		if(context == null)
			return null;

		return DBInterface.getInstance(context).getSimDetailsByTime(0);
	}
	
	/*
	 * User can cancel the file transfer transmission.
	 * 
	 * Mark it canceled in the DB and remove this sessionId from the Map.
	 */
	public static boolean cancelFtBySessionId(Context context, long ftSessionId)
	{
		// Returns false for a null context, an unknown session, or a transfer whose offset already
		// equals its size; otherwise it marks the history row FT_CANCELED, removes the map entry
		// and sends a reject, and returns true even if that remote call fails.
		if(context == null)
			return false;

		boolean retVal = false;
		FtParam fp = GlobalData.FtMap.get(ftSessionId);
		
		if(fp != null)
		{
			if(fp.fileOffSet == fp.fileSize)
			{
				return false;
			}

			DBInterface.getInstance(context).updateFtHistory(null, FtStatus.FT_CANCELED.ordinal(), ftSessionId);
			if(GlobalData.FtMap.containsKey(ftSessionId)==true)
				GlobalData.FtMap.remove(ftSessionId);

			try
			{
				// The reject carries the code 2L and a text naming activeAOR.displayname, so
				// activeAOR must already exist.
				ImgFt.getInstance().sendRejectResponse(ftSessionId, 2L, "File Transfer Canceled by "+ApiUtils.activeAOR.displayname);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}

			retVal = true;
		}

		return retVal;
	}
	
	/**
	 * Replaces every slot with a fresh CallInfo, which discards any call state held before.
	 */
	public void initCallInfo()
	{
		for(int i=0;i<GlobalData.MAX_CALLS;i++)
		{
			callinfo[i] = new CallInfo();
		}
	}
	
	/**
	 * Sets the flag on every slot, free or in use, so isConferenceInProgress reports true after
	 * enabling even with no active call.
	 */
	public void updateConferenceFlag(boolean enable)
	{
		for(int i=0;i<GlobalData.MAX_CALLS;i++)
		{
			callinfo[i].inConference = enable;
		}		
	}
	/*
	 * Returns the elapsed timer value for the given call id
	 */

	public static String  getTimerValueWithSessionId(long sessionId)
	{
		// Uses the first slot whose callId matches; passing -1 matches a free slot, whose
		// timer_value of 0 formats as "00:00"; with no match the result is null.
		String timerValue;
		for(int i=0;i < GlobalData.MAX_CALLS;i++)
		{	if(callinfo[i].callId == sessionId)
		{
			Log.i(LOG_TAG,"i :"+i+"callinfo[i].segment_index"+callinfo[i].timer_value);
			timerValue=getElapsedTime(callinfo[i].timer_value);
			return timerValue;			
		}
		}
		return null;
	}
	
	/*
	 * This function is used to reset an entry in callinfo at particular index.
	 * Used to reset information when a call gets disconnected.
	 */
	public static void resetCallInfo(int index)
	{
		// Only index 0 or 1 is accepted; anything else is logged and ignored, leaving every slot
		// unchanged.
		Log.i(LOG_TAG,"****  In resetCallInfo  ****index "+index);
		
		if(index<0 || index>1 || callinfo.length<index)
		{
			Log.i(LOG_TAG,"****  Index out of Range ::::::: "+index);
			return;
		}
		
		// If this slot holds the call recorded for the special make-call mode, that mode goes back
		// to NORMAL and its call id to 0, so the mode does not outlive the call.
		if(GlobalData.MakeCallCallModeCid == callinfo[index].callId)
		{
			GlobalData.MakeCallCallMode    =  GlobalData.eMakeCallMode.NORMAL.ordinal();
			GlobalData.MakeCallCallModeCid =  0;
		}

		// These values match the CallInfo field defaults, which makes the slot free again for
		// getAvailableCallid.
		callinfo[index].callId = -1;
		callinfo[index].segment_index = -1;
		callinfo[index].timer_value = 0;
		callinfo[index].call_transfer_flag = 0;
		callinfo[index].inConference = false;
		Log.i(LOG_TAG,"****  Exit resetCallInfo  ****");
	}
	
	
	/*
	 * Returns the free call id
	 */
	public static int getAvailableCallid()
	{
		// Returns the index of the first free slot, not a call id; -1 means both slots are taken.
		for(int i=0;i < GlobalData.MAX_CALLS;i++)
		{
			if(callinfo[i].callId==-1)
			{
				Log.i(LOG_TAG,"i :"+i+"callinfo[i].callId "+callinfo[i].callId);
				return i;
			}
		}
		return -1;
	}
	
	/*
	 * Returns call Id index based on segmentIndex given.
	 */
	
	public static int getCallidIndexBySegIndex(int segment_index)
	{
		// Returns the slot index whose segment matches; passing -1 matches a free slot.
		Log.i(LOG_TAG,"getCallidBySegIndex segIndex"+segment_index);
		for(int i=0;i < GlobalData.MAX_CALLS;i++)
		{
			if(callinfo[i].segment_index == segment_index)
			{
				Log.i(LOG_TAG,"i :"+i+"callinfo[i].callId"+callinfo[i].callId);
				return i;
			}
		}
		return -1;
	}
	
	/*
	 * Returns segment index based on callId.
	 */
	
	public static int getSegIndexByCallid(long callid)
	{
		// Returns the segment index of the slot holding callid; -1 means the call was not found or
		// its slot has no segment yet.
		Log.i(LOG_TAG,"getSegIndexByCallid callid "+callid);
		for(int i=0;i < GlobalData.MAX_CALLS;i++)
		{
			if(callinfo[i].callId == callid)
			{
				Log.i(LOG_TAG,"i :"+i+"callinfo[i].segment_index"+callinfo[i].segment_index);
				return callinfo[i].segment_index;
			}
		}
		return -1;
	}
	
	
	/*
	 * Always reports a new call.
	 */
	public  static  boolean isNewCall(int state)
	{
		// The state argument does not affect the result, which is always true.
		Log.i(LOG_TAG,"***** IN isNewCall");
		return true;
	}
	
	public static int getPresentCalls() {
		Log.i(LOG_TAG,"getPresentCalls ::: "+presentCalls);
		return presentCalls;
	}
	
	public static void setPresentCalls(int presentCalls) {
		Log.i(LOG_TAG,"setPresentCalls ::: "+presentCalls);
		ApiUtils.presentCalls = presentCalls;
	}
	
	/**
	 * True when any slot has inConference set; see updateConferenceFlag for how it is set on all
	 * slots at once.
	 */
	public static boolean isConferenceInProgress()
	{
		for(int i=0; i<GlobalData.MAX_CALLS;i++)
		{
			if(callinfo[i].inConference)
			{
				return true;
			}
		}
		return false;
	}
	/*
	 * Compare Destination Number with User profile number.
	 * Compare number and strip domain name and compare for HyperTag functionality of Chat
	 */

	public static boolean checkIsSelfNumber(String remoteContact)
	{
		// Compares in stages, each step less strict than the one before: exact match; then both
		// sides without a "sip:" or "tel:" prefix; then without one leading '+'; then without
		// everything from the first '@'. "sips:" is not stripped. Example: "tel:+12345" against
		// "sip:12345@host" differ until the domain is cut, then match.
		Log.i(LOG_TAG,"In side checkIsSelfNumber Profile " +remoteContact);

		if(false == isNotNull(remoteContact))
			return false;

		// activeAOR must already exist; a blank profile URI never matches anything.
		if(false == isNotNull(activeAOR.uri))
			return false;
		//Profile startsWith sip:
		String strProfile = null;
		strProfile =  activeAOR.uri;

		if ( (remoteContact.equals(strProfile)) ) 
		{
			Log.d(LOG_TAG, "Given number is self number");
			return true;
		}

		String strRemote = remoteContact;

		if((true == strRemote.startsWith("sip:"))|| (true == strRemote.startsWith("tel:")))
		{
			strRemote = strRemote.substring(4);
		}

		String strLocal = strProfile;
		if((true == strLocal.startsWith("sip:"))|| (true == strLocal.startsWith("tel:")))
		{
			strLocal = strLocal.substring(4);
		}

		if(strLocal.equals(strRemote))
		{
			return true;
		}

		if ( (strLocal.charAt(0) == '+') || (strLocal.startsWith("+")))
		{
			strLocal = strLocal.substring(1);
		}
		if ( (strRemote.charAt(0) == '+') || (strRemote.startsWith("+")) ) 
		{
			strRemote = strRemote.substring(1);
		}
		if(strLocal.equals(strRemote))
		{
			return true;
		}
		/*
		 * check for @ and strip @  domain address 
		 */

		{
			int isPresent = 0;
			int isPresent1 = 0;

			char[] charArray = strLocal.toCharArray();
			String finalstrLocal = null;
			int i = 0;
			for(i=0;i<charArray.length;i++)
			{
				if (charArray[i] == '@')
				{
					isPresent = 1;
					break;
				}
			}

			if(1 == isPresent)
			{
				finalstrLocal = String.copyValueOf(charArray, 0 ,i);
				Log.i(LOG_TAG, "finalstrLocal:: "+finalstrLocal);
				strLocal = finalstrLocal;
			}

			charArray = strRemote.toCharArray();
			String finalstrRemote = null;

			int j =0;
			for(j=0;j<charArray.length;j++)
			{
				if (charArray[j] == '@')
				{
					isPresent1 = 1;
					break;
				}
			}

			if(1 == isPresent1)
			{
				finalstrRemote = String.copyValueOf(charArray, 0 ,j);
				Log.i(LOG_TAG, "finalstrRemote:: "+finalstrRemote);
				strRemote = finalstrRemote;
			}
		}
		// Stripping can leave an empty side, such as for "@host", and that case returns false.
		if((isNotNull(strLocal)) && (isNotNull(strRemote)))
		{
			if(true == strLocal.equals(strRemote))
			{
				return true;
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/*
	 * Strip the sip:/tel: prefix and the @ domain part from the profile.
	 */

	public static String getTruncatedProfileName(String strProfile)
	{
		// Input without a "sip:" or "tel:" prefix is returned unchanged, even with a domain:
		// "alice@host" stays as it is, while "sip:alice@host" becomes "alice" and "tel:123"
		// becomes "123"; blank input gives null.
		String strLocal = strProfile;

		Log.i(LOG_TAG,"Profile " +strLocal);

		if(false == isNotNull(strLocal))
			return null;

		if((false == strLocal.startsWith("sip:")) && (false == strLocal.startsWith("tel:")))
		{
			Log.i(LOG_TAG, "Profile::: "+strLocal);
			return strLocal;
		}

		String tempString = strLocal.substring(4);
		int isPresent = 0;

		char[] charArray = tempString.toCharArray();

		String finalstr = null;
		int i = 0;
		for(i = 0;i<charArray.length;i++)
		{
			if (charArray[i] == '@')
			{
				isPresent = 1;
				break;
			}
		}

		if(1 == isPresent)
		{
			finalstr = String.copyValueOf(charArray, 0 ,i);
			Log.i(LOG_TAG, "finalstr:: "+finalstr);
			return finalstr;
		}
		Log.i(LOG_TAG, "tempString:: "+tempString);
		return tempString;
	}

	/*
	 * Save Self presence to the  SharedPreference
	 */
	public static void setSelfPresenceToPreference(Context context,int presence)
	{
		// Mode 0 is MODE_PRIVATE, and commit writes to disk before returning, so a read right
		// after sees the new value.
		if(context == null)
			return;

		SharedPreferences presencePrefs = context.getSharedPreferences("selfpresence", 0);
		Editor selfEditor = presencePrefs.edit();
		selfEditor.putInt("SELF_PRESENCE", presence);
		selfEditor.commit();	
	}
	/*
	 * Get self presence from preference
	 */
	public static int getSelfPresenceFromPreference(Context context)
	{
		// Defaults to the HS_GLM_BASIC_OPEN ordinal when nothing was saved, the same value the
		// reset method writes; a null context gives 0.
		if(context == null)
			return 0;

		SharedPreferences presencePrefs = context.getSharedPreferences("selfpresence", 0);
		return presencePrefs.getInt("SELF_PRESENCE",
				ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal());
	}
	/*
	 * This function is used reset self presence to default 
	 * after sign-off/restart of stack/change of account etc...
	 */
	public static void resetSelfPresenceToPreference(Context context)
	{
		if(context == null)
			return;

		SharedPreferences presencePrefs = context.getSharedPreferences("selfpresence", 0);
		Editor prefEditor = presencePrefs.edit();
		prefEditor.putInt("SELF_PRESENCE", ImgPresenceListener.BasicWilling.HS_GLM_BASIC_OPEN.ordinal());
		prefEditor.commit();
	}

	/*
	 * Function to set the parameter for enabling or disabling automatic configuration of server,domain
	 * and profile parameters.
	 */
	public static void setEnableAutoConfigParam(Context context,boolean option)
	{
		// Global for the app, not per SIM slot; getEnableAutoConfigParam defaults to false.
		if(context == null)
			return;

		SharedPreferences enableAutoConfig = context.getSharedPreferences("configparameters", 0);
		Editor autoconfigEditor = enableAutoConfig.edit();
		autoconfigEditor.putBoolean("AUTO_CONFIGURATION", option);
		autoconfigEditor.commit();
	}
	/*
	 * Function to get the parameter for enabling or disabling automatic configuration of server,domain
	 * and profile parameters.
	 */
	public static boolean getEnableAutoConfigParam(Context context)
	{
		if(context == null)
			return false;

		SharedPreferences enableAutoConfig = context.getSharedPreferences("configparameters", 0);
		return enableAutoConfig.getBoolean("AUTO_CONFIGURATION",false);
	}
	/*
	 * set the session parameters to shared preference
	 * Stored per SIM slot.
	 */
	public static void setSessionParameters(Context context, SessionInfoStruct session_struct)
	{
		// The file is picked by GlobalData.currentSimIndex: 0 uses the base name, 1 and 2 use the
		// _sim1 and _sim2 files, and any other value, negative included, falls to _sim3. Every
		// per-SIM method below picks its file the same way.
		if(context == null)
			return;

		Editor sessionPrefsEditor ;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim1", 0);
				sessionPrefsEditor = sessionPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim2", 0);
				sessionPrefsEditor = sessionPrefs.edit();		
			}
			else {
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim3", 0);
				sessionPrefsEditor = sessionPrefs.edit();		
			}
		}else{
			SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters", 0);
			sessionPrefsEditor = sessionPrefs.edit();		
		}
		sessionPrefsEditor.putBoolean("AUTO_START", session_struct.autoStart);
		sessionPrefsEditor.putLong("POLLING_PERIOD", session_struct.pollingPeriod);

		sessionPrefsEditor.commit();
	}
	/*
	 * get session parameters from shared preference
	 * Stored per SIM slot.
	 */
	public static SessionInfoStruct getSessionParams(Context context)
	{
		// Defaults when unset: autoStart true and a polling period of 300.
		if(context == null)
			return null;

		SessionInfoStruct session_struct = new SessionInfoStruct();

		SharedPreferences sessionPrefs;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				sessionPrefs = context.getSharedPreferences("sessionparameters_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				sessionPrefs = context.getSharedPreferences("sessionparameters_sim2", 0);
			}else{
				sessionPrefs = context.getSharedPreferences("sessionparameters_sim3", 0);
			}
		}else{
			sessionPrefs = context.getSharedPreferences("sessionparameters", 0);
		}
		session_struct.autoStart = sessionPrefs.getBoolean("AUTO_START", true);
		session_struct.pollingPeriod = sessionPrefs.getLong("POLLING_PERIOD", 300);

		return session_struct;
	}
	/*
	 * reset session to default
	 * Stored per SIM slot.
	 */
	public static void resetSessionParams(Context context)
	{
		// Only POLLING_PERIOD is reset; AUTO_START keeps whatever was stored before.
		if(context == null)
			return;
		Editor sessionPrefsEditor;	
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim1", 0);
				sessionPrefsEditor = sessionPrefs.edit();		
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim2", 0);
				sessionPrefsEditor = sessionPrefs.edit();	
			}else{
				SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters_sim3", 0);
				sessionPrefsEditor = sessionPrefs.edit();		
			}
		}else{
			SharedPreferences sessionPrefs = context.getSharedPreferences("sessionparameters", 0);
			sessionPrefsEditor = sessionPrefs.edit();		
		}
		sessionPrefsEditor.putLong("POLLING_PERIOD", 300);
		sessionPrefsEditor.commit();
	}
	/*
	 * set the chat params to shared preference
	 * Stored per SIM slot.
	 */
	public static void setChatParams(Context context, ChatInfoStruct chat_struct)
	{
		// Writes all fourteen chat fields in one commit; putString with a null URI removes that
		// key, so it reads back as null.
		if(context == null)
			return;

		Editor chatPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences sessionPrefs = context.getSharedPreferences("chatparameters_sim1", 0);
				chatPrefsEditor = sessionPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences sessionPrefs = context.getSharedPreferences("chatparameters_sim2", 0);
				chatPrefsEditor = sessionPrefs.edit();		
			}
			else {
				SharedPreferences sessionPrefs = context.getSharedPreferences("chatparameters_sim3", 0);
				chatPrefsEditor = sessionPrefs.edit();	
			}
		}else{
			SharedPreferences chatPrefs = context.getSharedPreferences("chatparameters", 0);
			chatPrefsEditor = chatPrefs.edit();
		}	
		chatPrefsEditor.putInt("SESSION_START", chat_struct.sessionStart);
		chatPrefsEditor.putString("GROUP_CHAT_SERVER_URI", chat_struct.groupChatServeruri);
		chatPrefsEditor.putString("STORE_FORWARD_URI", chat_struct.storeAndForwardUri);
		chatPrefsEditor.putInt("IM_SESSION_TIMER", chat_struct.imSessionTimer);
		chatPrefsEditor.putInt("MAX_SESSIONS", chat_struct.maxSessions);
		chatPrefsEditor.putBoolean("DISPLAY_NOTIFICATION", chat_struct.displayNotification);
		chatPrefsEditor.putBoolean("DELIVERY_NOTIFICATION", chat_struct.deliveryNotification);
		chatPrefsEditor.putBoolean("CHAT_AUTO_ACCEPT", chat_struct.chatAutoAccept);
		chatPrefsEditor.putBoolean("GROUP_CHAT_AUTO_ACCEPT", chat_struct.groupChatAutoAccept);
		chatPrefsEditor.putBoolean("IM_WARN_SF", chat_struct.imWarnSf);
		chatPrefsEditor.putBoolean("FIRST_MSG_INVITE", chat_struct.firstMsgInvite);
		chatPrefsEditor.putBoolean("IS_TYPING", chat_struct.isTyping);
		chatPrefsEditor.putInt("IM_MAX_MSG_SIZE", chat_struct.imMaxMsgSize);

		chatPrefsEditor.putInt("GC_MAX_MSG_SIZE", chat_struct.gcMaxMsgSize);
		chatPrefsEditor.commit();
	}
	/*
	 * get Chat parameters from shared preference
	 * Stored per SIM slot.
	 */
	public static ChatInfoStruct getChatParams(Context context)
	{
		// The defaults here are the same as those resetChatParams writes, except FIRST_MSG_INVITE:
		// a slot never written reads true, but after a reset it reads false.
		if(context == null)
			return null;

		ChatInfoStruct chat_struct = new ChatInfoStruct();

		SharedPreferences chatPrefs;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				chatPrefs = context.getSharedPreferences("chatparameters_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				chatPrefs = context.getSharedPreferences("chatparameters_sim2", 0);
			}else{
				chatPrefs = context.getSharedPreferences("chatparameters_sim3", 0);
			}
		}else{
			chatPrefs = context.getSharedPreferences("chatparameters", 0);
		}
		chat_struct.sessionStart = chatPrefs.getInt("SESSION_START", 0);
		chat_struct.groupChatServeruri = chatPrefs.getString("GROUP_CHAT_SERVER_URI", null);
		chat_struct.storeAndForwardUri = chatPrefs.getString("STORE_FORWARD_URI", null);
		chat_struct.imSessionTimer = chatPrefs.getInt("IM_SESSION_TIMER", 1000);
		chat_struct.maxSessions = chatPrefs.getInt("MAX_SESSIONS", 5);
		chat_struct.displayNotification = chatPrefs.getBoolean("DISPLAY_NOTIFICATION", true);
		chat_struct.deliveryNotification = chatPrefs.getBoolean("DELIVERY_NOTIFICATION", true);
		chat_struct.chatAutoAccept = chatPrefs.getBoolean("CHAT_AUTO_ACCEPT", true);
		chat_struct.groupChatAutoAccept = chatPrefs.getBoolean("GROUP_CHAT_AUTO_ACCEPT", false);
		chat_struct.imWarnSf = chatPrefs.getBoolean("IM_WARN_SF", false);
		chat_struct.firstMsgInvite = chatPrefs.getBoolean("FIRST_MSG_INVITE", true);
		chat_struct.isTyping = chatPrefs.getBoolean("IS_TYPING", true);
		chat_struct.imMaxMsgSize = chatPrefs.getInt("IM_MAX_MSG_SIZE", 4096);

		chat_struct.gcMaxMsgSize = chatPrefs.getInt("GC_MAX_MSG_SIZE", 512);

		return chat_struct;
	}
	/*
	 * reset Chat parameters to default
	 * Stored per SIM slot.
	 */
	public static void resetChatParams(Context context)
	{
		// The two URI keys are removed by the null writes, so getChatParams returns null for them
		// afterwards.
		if(context == null)
			return;
		Editor chatPrefsEditor;

		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences chatPrefs = context.getSharedPreferences("chatparameters_sim1", 0);
				chatPrefsEditor = chatPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences chatPrefs = context.getSharedPreferences("chatparameters_sim2", 0);
				chatPrefsEditor = chatPrefs.edit();		
			}else{
				SharedPreferences chatPrefs = context.getSharedPreferences("chatparameters_sim3", 0);
				chatPrefsEditor = chatPrefs.edit();	
			}
		}else{
			SharedPreferences chatPrefs = context.getSharedPreferences("chatparameters", 0);
			chatPrefsEditor = chatPrefs.edit();	
		}		   

		chatPrefsEditor.putInt("SESSION_START", 0);
		chatPrefsEditor.putString("GROUP_CHAT_SERVER_URI", null);
		chatPrefsEditor.putString("STORE_FORWARD_URI", null);
		chatPrefsEditor.putInt("IM_SESSION_TIMER", 1000);
		chatPrefsEditor.putInt("MAX_SESSIONS", 5);
		chatPrefsEditor.putBoolean("DISPLAY_NOTIFICATION", true);
		chatPrefsEditor.putBoolean("DELIVERY_NOTIFICATION", true);
		chatPrefsEditor.putBoolean("CHAT_AUTO_ACCEPT", true);
		chatPrefsEditor.putBoolean("GROUP_CHAT_AUTO_ACCEPT", false);
		chatPrefsEditor.putBoolean("IM_WARN_SF", false);
		chatPrefsEditor.putBoolean("FIRST_MSG_INVITE", false);
		chatPrefsEditor.putBoolean("IS_TYPING", true);
		chatPrefsEditor.putInt("IM_MAX_MSG_SIZE", 4096);

		chatPrefsEditor.putInt("GC_MAX_MSG_SIZE", 512);

		chatPrefsEditor.commit();
	}

	/*
	 * Function to get the resize value of ft image
	 * Stored per SIM slot.
	 */

	public static int getFtImageResize(Context context)
	{
		// FT_RESIZE for the current SIM slot, 0 when unset or when context is null.
		if(context == null)
			return 0;
		SharedPreferences ftPrefs ;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				ftPrefs = context.getSharedPreferences("ftimageresize_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				ftPrefs = context.getSharedPreferences("ftimageresize_sim2", 0);				
			}else{
				ftPrefs = context.getSharedPreferences("ftimageresize_sim3", 0);	
			}
		}else{
			ftPrefs = context.getSharedPreferences("ftimageresize", 0);
		}
		return ftPrefs.getInt("FT_RESIZE",0);
	}

	/**
	 * Only the three auto-accept and thumbnail flags are stored; maxSize is not kept in
	 * preferences.
	 */
	public static void setFtParams(Context context,FtInfoStruct ftstruct)
	{
		if(context == null)
			return;
		Editor ftPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim1", 0);
				ftPrefsEditor = ftPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim2", 0);
				ftPrefsEditor = ftPrefs.edit();		
			}
			else {
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim3", 0);
				ftPrefsEditor = ftPrefs.edit();		
			}
		}else{
			SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters", 0);
			ftPrefsEditor = ftPrefs.edit();	
		}
		ftPrefsEditor.putBoolean("AUTO_ACCEPT", ftstruct.autoAccept);
		ftPrefsEditor.putBoolean("THUMBNAIL", ftstruct.enableThumbnail);
		ftPrefsEditor.putBoolean("AUTO_ACCEPT_ROAMING", ftstruct.autoAcceptRoaming);
		ftPrefsEditor.commit();
	}

	/**
	 * All three flags default to false; maxSize is left as FtInfoStruct sets it.
	 */
	public static FtInfoStruct getFtParams(Context context)
	{
		if(context == null)
			return null;
		FtInfoStruct ftstruct = new FtInfoStruct();

		SharedPreferences ftPrefs;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				ftPrefs = context.getSharedPreferences("ftparameters_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				ftPrefs = context.getSharedPreferences("ftparameters_sim2", 0);
			}else{
				ftPrefs = context.getSharedPreferences("ftparameters_sim3", 0);
			}
		}else{
			ftPrefs = context.getSharedPreferences("ftparameters", 0);
		}
		ftstruct.autoAccept = ftPrefs.getBoolean("AUTO_ACCEPT", false);
		ftstruct.enableThumbnail = ftPrefs.getBoolean("THUMBNAIL", false);
		ftstruct.autoAcceptRoaming = ftPrefs.getBoolean("AUTO_ACCEPT_ROAMING", false);

		return ftstruct;
	}
	public static void resetFtParams(Context context)
	{
		if(context == null)
			return;
		Editor ftPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim1", 0);
				ftPrefsEditor = ftPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim2", 0);
				ftPrefsEditor = ftPrefs.edit();		
			}
			else{
				SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters_sim3", 0);
				ftPrefsEditor = ftPrefs.edit();	
			}
		}else{
			SharedPreferences ftPrefs = context.getSharedPreferences("ftparameters", 0);
			ftPrefsEditor = ftPrefs.edit();	
		}
		ftPrefsEditor.putBoolean("AUTO_ACCEPT", false);
		ftPrefsEditor.putBoolean("THUMBNAIL", false);
		ftPrefsEditor.putBoolean("AUTO_ACCEPT_ROAMING", false);

		ftPrefsEditor.commit();}

	/**
	 * Image-share settings hold a single AUTO_ACCEPT flag per SIM slot, default false.
	 */
	public static void setIsParams(Context context,IsInfoStruct isstruct)
	{
		if(context == null)
			return;
		Editor isPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences isPrefs = context.getSharedPreferences("isparameters_sim1", 0);
				isPrefsEditor = isPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences isPrefs = context.getSharedPreferences("isparameters_sim2", 0);
				isPrefsEditor = isPrefs.edit();	
			}
			else{
				SharedPreferences isPrefs = context.getSharedPreferences("isparameters_sim3", 0);
				isPrefsEditor = isPrefs.edit();	
			}
		}else{
			SharedPreferences isPrefs = context.getSharedPreferences("isparameters", 0);
			isPrefsEditor = isPrefs.edit();

		}	
		isPrefsEditor.putBoolean("AUTO_ACCEPT", isstruct.autoAccept);
		isPrefsEditor.commit();
	}

	public static IsInfoStruct getIsParams(Context context)
	{
		if(context == null)
			return null;
		IsInfoStruct isstruct = new IsInfoStruct();
		SharedPreferences isPrefs;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				isPrefs = context.getSharedPreferences("isparameters_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				isPrefs = context.getSharedPreferences("isparameters_sim2", 0);
			}else{
				isPrefs = context.getSharedPreferences("isparameters_sim3", 0);
			}
		}else {
			isPrefs = context.getSharedPreferences("isparameters", 0);
		}
		isstruct.autoAccept = isPrefs.getBoolean("AUTO_ACCEPT", false);
		return isstruct;
	}
	public static void resetIsParams(Context context)
	{
		SharedPreferences isPrefs;
		Editor isPrefsEditor;
		if(context == null)
			return;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				isPrefs = context.getSharedPreferences("isparameters_sim1", 0);
				isPrefsEditor = isPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				isPrefs = context.getSharedPreferences("isparameters_sim2", 0);
				isPrefsEditor = isPrefs.edit();		
			}else{
				isPrefs = context.getSharedPreferences("isparameters_sim3", 0);
				isPrefsEditor = isPrefs.edit();		
			}	
		}else {
			isPrefs = context.getSharedPreferences("isparameters", 0);
			isPrefsEditor = isPrefs.edit();		
		}	
		isPrefsEditor.putBoolean("AUTO_ACCEPT", false);
		isPrefsEditor.commit();
	}

	/**
	 * Video-share settings hold MAX_DURATION, default 100, and AUTO_ACCEPT, default false, per SIM
	 * slot.
	 */
	public static void setVsParams(Context context,VsInfoStruct vsstruct)
	{
		if(context == null)
			return;
		SharedPreferences vsPrefs;
		Editor vsPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				vsPrefs = context.getSharedPreferences("vsparameters_sim1", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}
			else if(GlobalData.currentSimIndex==2){
				vsPrefs = context.getSharedPreferences("vsparameters_sim2", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}
			else{
				vsPrefs = context.getSharedPreferences("vsparameters_sim3", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}	
		}else{
			vsPrefs = context.getSharedPreferences("vsparameters", 0);
			vsPrefsEditor = vsPrefs.edit();			
		}
		vsPrefsEditor.putLong("MAX_DURATION", vsstruct.maxduration);
		vsPrefsEditor.putBoolean("AUTO_ACCEPT", vsstruct.autoAccept);
		vsPrefsEditor.commit();
	}

	public static VsInfoStruct getVsParams(Context context)
	{
		if(context == null)
			return null;
           SharedPreferences vsPrefs;
		VsInfoStruct vsstruct = new VsInfoStruct();
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				vsPrefs = context.getSharedPreferences("vsparameters_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				vsPrefs = context.getSharedPreferences("vsparameters_sim2", 0);
			}else{
				vsPrefs = context.getSharedPreferences("vsparameters_sim3", 0);
			}
		}else{
			vsPrefs = context.getSharedPreferences("vsparameters", 0);
		}
		vsstruct.maxduration = vsPrefs.getLong("MAX_DURATION", 100);
		vsstruct.autoAccept = vsPrefs.getBoolean("AUTO_ACCEPT", false);
		return vsstruct;
	}
	public static void resetVsParams(Context context)
	{
		if(context == null)
			return;
		SharedPreferences vsPrefs;
		Editor vsPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				vsPrefs = context.getSharedPreferences("vsparameters_sim1", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}
			else if(GlobalData.currentSimIndex==2){
				vsPrefs = context.getSharedPreferences("vsparameters_sim2", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}
			else{
				vsPrefs = context.getSharedPreferences("vsparameters_sim3", 0);
				vsPrefsEditor = vsPrefs.edit();		
			}
		}else{
			vsPrefs = context.getSharedPreferences("vsparameters", 0);
			vsPrefsEditor = vsPrefs.edit();			
		}
		vsPrefsEditor.putLong("MAX_DURATION", 100);
		vsPrefsEditor.putBoolean("AUTO_ACCEPT", false);
		vsPrefsEditor.commit();
	}

	/**
	 * Writes all nine service switches in one commit to the current SIM slot's file.
	 */
	public static void setServiceValues(Context context,ServicesInfoStruct servicestruct)
	{
		if(context == null)
			return;
		Editor servicePrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim1", 0);
				servicePrefsEditor = servicePrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim2", 0);
				servicePrefsEditor = servicePrefs.edit();
			}
			else {
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim3", 0);
				servicePrefsEditor = servicePrefs.edit();	
			}
		}else{
			SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues", 0);
			servicePrefsEditor = servicePrefs.edit();
		}
		servicePrefsEditor.putBoolean("AUDIO_CALL", servicestruct.audioCall);
		servicePrefsEditor.putBoolean("VIDEO_CALL", servicestruct.videoCall);
		servicePrefsEditor.putBoolean("CHAT", servicestruct.chat);
		servicePrefsEditor.putBoolean("GROUP_CHAT", servicestruct.groupChat);
		servicePrefsEditor.putBoolean("IMAGE_SHARE", servicestruct.imageShare);
		servicePrefsEditor.putBoolean("VIDEO_SHARE", servicestruct.videoShare);
		servicePrefsEditor.putBoolean("FILE_TRANSFER", servicestruct.fileTransfer);
		servicePrefsEditor.putBoolean("SMS", servicestruct.smsService);
		servicePrefsEditor.putBoolean("MMS", servicestruct.mmsService);
		servicePrefsEditor.commit();
	}

	/*
	 * populating services values from shared preference
	 * Stored per SIM slot.
	 */
	public static ServicesInfoStruct getServiceValues(Context context)
	{
		// Every service defaults to enabled, so a slot that was never written reports all nine as
		// true.
		if(context == null)
			return null;
		SharedPreferences servicePrefs;
		ServicesInfoStruct servicestruct = new ServicesInfoStruct();
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				servicePrefs= context.getSharedPreferences("servicesvalues_sim1", 0);
			}
			else if(GlobalData.currentSimIndex==2){
				servicePrefs= context.getSharedPreferences("servicesvalues_sim2", 0);
			}else{
				servicePrefs= context.getSharedPreferences("servicesvalues_sim3", 0);
			}
		}else{
			servicePrefs= context.getSharedPreferences("servicesvalues", 0);
		}
		servicestruct.audioCall = servicePrefs.getBoolean("AUDIO_CALL", true);
		servicestruct.videoCall = servicePrefs.getBoolean("VIDEO_CALL", true);
		servicestruct.chat = servicePrefs.getBoolean("CHAT", true);
		servicestruct.groupChat = servicePrefs.getBoolean("GROUP_CHAT", true);
		servicestruct.imageShare = servicePrefs.getBoolean("IMAGE_SHARE", true);
		servicestruct.videoShare = servicePrefs.getBoolean("VIDEO_SHARE", true);
		servicestruct.fileTransfer = servicePrefs.getBoolean("FILE_TRANSFER", true);
		servicestruct.smsService = servicePrefs.getBoolean("SMS", true);
		servicestruct.mmsService = servicePrefs.getBoolean("MMS", true);

		return servicestruct;
	}
	/*
	 * Reset the services value of profile
	 * Stored per SIM slot.
	 */
	public static void resetServiceValues(Context context)
	{
		// Writes true for all nine services, matching the getServiceValues defaults.
		if(context == null)
			return;
		Editor servicePrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim1", 0);
				servicePrefsEditor = servicePrefs.edit();
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim2", 0);
				servicePrefsEditor = servicePrefs.edit();	
			}else{
				SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues_sim3", 0);
				servicePrefsEditor = servicePrefs.edit();	
			}
		}
		else{
			SharedPreferences servicePrefs = context.getSharedPreferences("servicesvalues", 0);
			servicePrefsEditor = servicePrefs.edit();	
		}

		servicePrefsEditor.putBoolean("AUDIO_CALL", true);
		servicePrefsEditor.putBoolean("VIDEO_CALL", true);
		servicePrefsEditor.putBoolean("CHAT", true);
		servicePrefsEditor.putBoolean("GROUP_CHAT", true);
		servicePrefsEditor.putBoolean("IMAGE_SHARE", true);
		servicePrefsEditor.putBoolean("VIDEO_SHARE", true);
		servicePrefsEditor.putBoolean("FILE_TRANSFER", true);
		servicePrefsEditor.putBoolean("SMS", true);
		servicePrefsEditor.putBoolean("MMS", true);
		servicePrefsEditor.commit();
	}
	/*
	 * Function to set the value of roaming param 
	 * Stored per SIM slot.
	 */
	public static void setRoamingParam(Context context,int value)
	{
		// Persists ROAMING_VALUE per SIM slot; this is separate from the in-memory isRoaming flag
		// that setRoaming changes.
		if(context == null)
			return;
		Editor rmngPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim1", 0);
				rmngPrefsEditor = rmngPrefs.edit();
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim2", 0);
				rmngPrefsEditor = rmngPrefs.edit();			
			}
			else {
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim3", 0);
				rmngPrefsEditor = rmngPrefs.edit();		
			}
		}else{
			SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams", 0);
			rmngPrefsEditor = rmngPrefs.edit();
		}	
		rmngPrefsEditor.putInt("ROAMING_VALUE", value);
		rmngPrefsEditor.commit();
	}

	/*
	 * Function to set image resize data
	 * Stored per SIM slot.
	 */
	public static void setFtImageResize(Context context, int option)
	{
		// Stores the resize option that getFtImageResize reads back for the same SIM slot.
		if(context == null)
			return;
		Editor ftPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim1", 0);
				ftPrefsEditor = ftPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim2", 0);
				ftPrefsEditor = ftPrefs.edit();		
			}
			else {
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim3", 0);
				ftPrefsEditor = ftPrefs.edit();
			}
		}else{
			SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize", 0);
			ftPrefsEditor = ftPrefs.edit();

		}
		ftPrefsEditor.putInt("FT_RESIZE", option);
		ftPrefsEditor.commit();
	}
	/*
	 * Function to reset the value of roaming param 
	 * Stored per SIM slot.
	 */
	public static void resetRoamingParam(Context context)
	{
		// Writes 0, the same value getFtImageResize returns when nothing is stored.
		if(context == null)
			return;
		Editor rmngPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim1", 0);
				rmngPrefsEditor = rmngPrefs.edit();
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim2", 0);
				rmngPrefsEditor = rmngPrefs.edit();			
			}
			else {
				SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams_sim3", 0);
				rmngPrefsEditor = rmngPrefs.edit();		
			}
		}else{
			SharedPreferences rmngPrefs = context.getSharedPreferences("roamingparams", 0);
			rmngPrefsEditor = rmngPrefs.edit();
		}
		rmngPrefsEditor.putInt("ROAMING_VALUE", 0);
		rmngPrefsEditor.commit();
	}

	/*
	 * Function to reset image resize data to default
	 * Stored per SIM slot.
	 */
	public static void resetFtImageResize(Context context)
	{
		if(context == null)
			return;
		Editor ftPrefsEditor;
		if (GlobalData.currentSimIndex!=0){
			if(GlobalData.currentSimIndex==1){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim1", 0);
				ftPrefsEditor = ftPrefs.edit();	
			}
			else if(GlobalData.currentSimIndex==2){
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim2", 0);
				ftPrefsEditor = ftPrefs.edit();		
			}
			else {
				SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize_sim3", 0);
				ftPrefsEditor = ftPrefs.edit();
			}
		}else{
			SharedPreferences ftPrefs = context.getSharedPreferences("ftimageresize", 0);
			ftPrefsEditor = ftPrefs.edit();

		}
		ftPrefsEditor.putInt("FT_RESIZE", 0);
		ftPrefsEditor.commit();
	}

	/**
	 * Resets the eight per-SIM groups of the current slot only; server, domain, profile and
	 * "config" preferences, and the other SIM slots, are left as they are.
	 */
	public static void resetConfigParams(Context context)
	{
		if(context == null)
			return;
		resetSessionParams(context);
		resetChatParams(context);
		resetFtParams(context);
		resetIsParams(context);
		resetVsParams(context);
		resetServiceValues(context);
		resetRoamingParam(context);
		resetFtImageResize(context);
	}

	/*
	 * 
	 *  getisFactoryLaunch() will give true if it is launching for first time from
	 *  Installation else false.
	 *  setisFactoryLaunch() used to keep track of  isFactory launch true or not.
	 */
	public static boolean getisFactoryLaunch(Context context)
	{
		// Defaults to true, so the first run after install reads true until setisFactoryLaunch
		// stores false.
		if(context == null)
			return false;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("FACTORYLAUNCH", true);
	}
	public static void setisFactoryLaunch(Context context, boolean isLaunch)
	{
		if(context == null)
			return;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		Editor prefsEditor = config.edit();
		prefsEditor.putBoolean("FACTORYLAUNCH", isLaunch);
		prefsEditor.commit();
	}

	/*
	 * getVideoCallMode() will give true if sim support video call
	 * else false.
	 * set VideoCallMode() used to keep track SIM support for video call
	 */
	public static boolean getVideoCallMode(Context context)
	{
		// Defaults to true; the setter's parameter name does not change what it stores, which is
		// the video-call mode.
		if(context == null)
			return false;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("VIDEOCALLMODE", true);
	}
	public static void setVideoCallMode(Context context, boolean isLaunch)
	{
		if(context == null)
			return;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		Editor prefsEditor = config.edit();
		prefsEditor.putBoolean("VIDEOCALLMODE", isLaunch);
		prefsEditor.commit();
	}

	/*
	 * getVideoShareMode() will give true if sim support video share
	 * else false.
	 * setVideoShareMode() used to keep track SIM support for video share
	 */
	public static boolean getVideoShareMode(Context context)
	{
		// Defaults to true, like the video-call mode, and lives in the same "config" file.
		if(context == null)
			return false;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("VIDEOSHAREMODE", true);
	}
	public static void setVideoShareMode(Context context, boolean isLaunch)
	{
		if(context == null)
			return;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		Editor prefsEditor = config.edit();
		prefsEditor.putBoolean("VIDEOSHAREMODE", isLaunch);
		prefsEditor.commit();
	}




	/*
	 *  Returns true if public profile, private profile, password
	 *  and domain are all set.
	 */

	public static boolean getisAccountAvailable(Context context)
	{
		// All four values must be non-blank. In the RCS modes getCurrentDomain supplies a non-null
		// default domain, so there the domain check passes even when no domain was ever stored.
		boolean isAvailable = false;
		if(context == null)
			return false;
		if((true == isNotNull (getPublicProfile(context)) )&&
				(true == isNotNull( getPrivatePofile(context)))&&
				(true == isNotNull( getPassword(context)))&&
				(true == isNotNull( getCurrentDomain(context))))
		{
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * Defaults to false, so auto start is off until enabled.
	 */
	public static boolean getisAutoStartEnabled(Context context)
	{
		if(context == null)
			return false;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		return config.getBoolean("HSAUTOSTART", false);
	}
	public static void setisAutoStartEnabled(Context context, boolean isAutoStart)
	{
		if(context == null)
			return;
		SharedPreferences config = context.getSharedPreferences("config", 0);
		Editor autoStartEditor = config.edit();
		autoStartEditor.putBoolean("HSAUTOSTART", isAutoStart);
		autoStartEditor.commit();
	}

	/*
	 *  This method is used to get the server information from 
	 *  shared preference
	 */
	public static ServerInfoStruct getServerParameters(Context context)
	{	
		// Stored values win; the defaults used when a key is absent depend on the client mode, and
		// FLOWCLIENT shares its defaults with every mode other than the two RCS modes.
		if(context == null)
			return null;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		ServerInfoStruct serverinfo = new ServerInfoStruct();

		int uiDefaultClientMode = getDefaultClientMode(context);

		if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal()||
				uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) 
		{
			serverinfo.presServerIpAddress = serverPrefs.getString("PresServerIp", "10.75.24.10");
			serverinfo.presServerPort = serverPrefs.getInt("PresServerPort", 5070);

			serverinfo.xcapResIpAddess = serverPrefs.getString("ResIp", "10.75.24.10"); 
			serverinfo.xcapResPort = serverPrefs.getInt("ResPort", 5070);

			serverinfo.RlsIpAddess = serverPrefs.getString("RlsIp", "10.75.24.10");
			serverinfo.RlsPort = serverPrefs.getInt("RlsPort", 5070);
		}
		else if(uiDefaultClientMode == ImgDefaultClientMode.FLOWCLIENT.ordinal())
		{
			serverinfo.presServerIpAddress = serverPrefs.getString("PresServerIp", "203.0.113.10");
			serverinfo.presServerPort = serverPrefs.getInt("PresServerPort", 6060);

			serverinfo.xcapResIpAddess = serverPrefs.getString("ResIp", "203.0.113.10"); 
			serverinfo.xcapResPort = serverPrefs.getInt("ResPort", 6060); 

			serverinfo.RlsIpAddess = serverPrefs.getString("RlsIp", "203.0.113.10");
			serverinfo.RlsPort = serverPrefs.getInt("RlsPort", 6060);
		}
		else
		{
			serverinfo.presServerIpAddress = serverPrefs.getString("PresServerIp", "203.0.113.10");
			serverinfo.presServerPort = serverPrefs.getInt("PresServerPort", 6060);

			serverinfo.xcapResIpAddess = serverPrefs.getString("ResIp", "203.0.113.10"); 
			serverinfo.xcapResPort = serverPrefs.getInt("ResPort", 6060); 

			serverinfo.RlsIpAddess = serverPrefs.getString("RlsIp", "203.0.113.10");
			serverinfo.RlsPort = serverPrefs.getInt("RlsPort", 6060);
		}

		// Both XCAP URI defaults contain a %s placeholder that this method leaves unfilled.
		serverinfo.xcapPresUri = serverPrefs.getString("PresUri", "/xcap-root/pres-rules/users/%s/pres-rules.xml");
		serverinfo.xcapResUri = serverPrefs.getString("ResUri", "/xcap-root/resource-lists/users/%s/resource-list.xml");

		// The stored booleans become 1 or 0 here, and setServerParameters turns any non-zero value
		// back into true.
		if(true == serverPrefs.getBoolean("PresRuleSec", false) )
		{
			serverinfo.enablePresenceRuleSecurity = 1;
		}
		else
		{
			serverinfo.enablePresenceRuleSecurity = 0;
		}
		if(true == serverPrefs.getBoolean("ResourceSec", false) )
		{
			serverinfo.enableResourceSecurity = 1;
		}
		else
		{
			serverinfo.enableResourceSecurity = 0;
		}

		// These two keys are not written by setServerParameters or resetServerParameters in this
		// class, so they read null unless stored through some other path.
		serverinfo.xcapAuthUri = serverPrefs.getString("XcapAuthUri", null);
		serverinfo.xcapAuthPassword =serverPrefs.getString("XcapAuthPassword", null);

		return serverinfo;
	}
	/**
	 * The single-field setters below write one key each to the shared "serversettings" file, not
	 * per SIM slot, and leave the other server keys untouched.
	 */
	public static void setPresenceServerIp(Context context,String presenceIp)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("PresServerIp", presenceIp);
		prefsEditor.commit();
	}

	public static void setPresenceServerPort(Context context,int presencePort)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putInt("PresServerPort", presencePort);
		prefsEditor.commit();
	}

	public static void setXcapResIpAddess(Context context,String ResIp)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("ResIp", ResIp);
		prefsEditor.commit();	
	}
	public static void setXcapResPort(Context context,int ResPort)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putInt("ResPort", ResPort);
		prefsEditor.commit();
	}

	public static void setRlsIpAddess(Context context,String RlsIp)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("RlsIp", RlsIp);
		prefsEditor.commit();	
	}

	public static void setRlsPort(Context context,int RlsPort)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putInt("RlsPort", RlsPort);
		prefsEditor.commit();
	}

	public static void setXcapResUri(Context context,String xcapresuri)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("ResUri",xcapresuri);
		prefsEditor.commit();
	}
	public static void setXcapPresenceUri(Context context,String xcappresuri)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("PresUri",xcappresuri);
		prefsEditor.commit();
	}

	public static void setEnablePresenceRuleSecurity(Context context,boolean enablePresRuleSecurity)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putBoolean("PresRuleSec",enablePresRuleSecurity);
		prefsEditor.commit();
	}
	public static void setEnableResourceSecurity(Context context,boolean enableResSecurity)
	{
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putBoolean("ResourceSec",enableResSecurity);
		prefsEditor.commit();
	}


	/*
	 * This  method is used to set the server information
	 */
	public static void setServerParameters(Context context,ServerInfoStruct serverinfo)
	{	
		// Writes every server key except the two XCAP auth keys in one commit.
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("PresServerIp", serverinfo.presServerIpAddress);
		prefsEditor.putInt("PresServerPort", serverinfo.presServerPort);
		prefsEditor.putString("ResIp", serverinfo.xcapResIpAddess);
		prefsEditor.putInt("ResPort", serverinfo.xcapResPort);
		prefsEditor.putString("RlsIp", serverinfo.RlsIpAddess);
		prefsEditor.putInt("RlsPort", serverinfo.RlsPort);			
		prefsEditor.putString("PresUri", serverinfo.xcapPresUri);
		prefsEditor.putString("ResUri", serverinfo.xcapResUri);			
		if(0 != serverinfo.enablePresenceRuleSecurity)
		{
			prefsEditor.putBoolean("PresRuleSec", true);
		}
		else
		{
			prefsEditor.putBoolean("PresRuleSec", false);
		}
		if(0 != serverinfo.enableResourceSecurity)
		{
			prefsEditor.putBoolean("ResourceSec", true);
		}
		else
		{
			prefsEditor.putBoolean("ResourceSec", false);
		}
		prefsEditor.commit();
	}


	/*
	 *  This method is used to reset the Server parameters for the account.
	 */
	public static void resetServerParameters(Context context)
	{
		// Empty strings and zeros are stored values, so getServerParameters returns them
		// afterwards instead of its mode defaults.
		if(context == null)
			return;
		SharedPreferences serverPrefs = context.getSharedPreferences("serversettings", 0);
		Editor prefsEditor = serverPrefs.edit();
		prefsEditor.putString("PresServerIp","");
		prefsEditor.putInt("PresServerPort", 0);
		prefsEditor.putString("ResIp",""); 
		prefsEditor.putInt("ResPort", 0);
		prefsEditor.putString("RlsIp", "");
		prefsEditor.putInt("RlsPort", 0);
		prefsEditor.putString("PresUri", "");
		prefsEditor.putString("ResUri", "");
		prefsEditor.putBoolean("PresRuleSec", false);
		prefsEditor.putBoolean("ResourceSec", false);
		prefsEditor.commit();
	}

	/*
	 *  This method is used to get the domain information
	 */
	public static DomainInfoStruct  getDomainParameters(Context context)
	{
		// As with the server settings, stored values win and only absent keys take the
		// mode-dependent defaults; the TURN, ICE, ALG, IMPS-secure, XCAP root and transport
		// defaults below are the same for every mode.
		if(context == null)
			return null;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		DomainInfoStruct domainparams = new DomainInfoStruct();

		int uiDefaultClientMode = getDefaultClientMode(context);

		if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal()||
				uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) 
		{
			domainparams.domainName = domainPrefs.getString("HSdomainName","ims.mnc874.mcc405.3gppnetwork.org");
			domainparams.domainPort = domainPrefs.getInt("HSdomainPort", 5070);

			domainparams.sipProxy = domainPrefs.getString("HSsipProxy", "10.75.24.10");
			domainparams.sipProxyPort = domainPrefs.getInt("HSsipProxyPort", 5070);
			domainparams.stun = domainPrefs.getString("HSstun", "10.75.24.10");
			domainparams.turnProxy = domainPrefs.getString("HSturnProxy", "10.75.24.10");
			domainparams.enableNat = domainPrefs.getInt("HSenableNat",0);

			domainparams.impsserver = domainPrefs.getString("HSimpsServer", "10.75.24.10");
			domainparams.impsport = domainPrefs.getInt("HSimpsPort", 5070);

			domainparams.stunPort = domainPrefs.getInt("HSstunPort", 3489);

			domainparams.turnProxyPort = domainPrefs.getInt("HSturnProxyPort", 3478);
		}
		else if (uiDefaultClientMode == ImgDefaultClientMode.FLOWCLIENT.ordinal()) 
		{
			domainparams.domainName = domainPrefs.getString("HSdomainName","203.0.113.10");
			domainparams.domainPort = domainPrefs.getInt("HSdomainPort", 6060);

			domainparams.sipProxy = domainPrefs.getString("HSsipProxy", "203.0.113.10");
			domainparams.sipProxyPort = domainPrefs.getInt("HSsipProxyPort", 6060);
			domainparams.stun = domainPrefs.getString("HSstun", "203.0.113.10");
			domainparams.turnProxy = domainPrefs.getString("HSturnProxy", "203.0.113.10");
			domainparams.enableNat = domainPrefs.getInt("HSenableNat", 0);

			domainparams.impsserver = domainPrefs.getString("HSimpsServer", "203.0.113.10");
			domainparams.impsport = domainPrefs.getInt("HSimpsPort", 6060);

			domainparams.stunPort = domainPrefs.getInt("HSstunPort", 3489);

			domainparams.turnProxyPort = domainPrefs.getInt("HSturnProxyPort", 3478);
		}
		else
		{
			domainparams.domainName = domainPrefs.getString("HSdomainName","203.0.113.10");
			domainparams.domainPort = domainPrefs.getInt("HSdomainPort", 6060);

			domainparams.sipProxy = domainPrefs.getString("HSsipProxy", "203.0.113.10");
			domainparams.sipProxyPort = domainPrefs.getInt("HSsipProxyPort", 6060);
			domainparams.stun = domainPrefs.getString("HSstun", "203.0.113.10");
			domainparams.turnProxy = domainPrefs.getString("HSturnProxy", "203.0.113.10");
			domainparams.enableNat = domainPrefs.getInt("HSenableNat", 0);

			domainparams.impsserver = domainPrefs.getString("HSimpsServer", "203.0.113.10");
			domainparams.impsport = domainPrefs.getInt("HSimpsPort", 6060);

			domainparams.stunPort = domainPrefs.getInt("HSstunPort", 3489);

			domainparams.turnProxyPort = domainPrefs.getInt("HSturnProxyPort", 3478);
		}

		domainparams.turnProtocolMode = domainPrefs.getInt("HSturnProtocolMode", 1);
		domainparams.turnUserName = domainPrefs.getString("HSturnUserName", "TURN_USERNAME_PLACEHOLDER");
		domainparams.turnPassword = domainPrefs.getString("HSturnPassword","TURN_PASSWORD_PLACEHOLDER");
		domainparams.enableIce = domainPrefs.getInt("HSenableIce",0);
		domainparams.sipAlgDetectOption = domainPrefs.getInt("HSsipAlgDetectOption",0);
		domainparams.sipAlgDetectPort = domainPrefs.getInt("HSsipAlgDetectPort",0);
		domainparams.sipNatTraversalOption = domainPrefs.getInt("HSsipNatTraversalOption",0); 

		if(true == domainPrefs.getBoolean("HSimpsSecure", false))
		{
			domainparams.impssecure = 1;
		}
		else
		{
			domainparams.impssecure = 0;
		}

		domainparams.xcapRoot = domainPrefs.getString("HSxcapRoot", "/xcap-root");
		
		// The transport protocol defaults to 2 here, in getTransportProtocol and in
		// setTransportProtocol's comparison, and resetDomainParameters writes 2 as well.
		domainparams.transportProtocol = domainPrefs.getInt("HSTransportProtocol", 2);
		return domainparams;
	}

	public static void setDomain(Context context,String domainName)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSdomainName",domainName);
		prefsEditor.commit();
	}
	public static void setDomainPort(Context context,int domainPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSdomainPort", domainPort);
		prefsEditor.commit();
	}
	/**
	 * Compares the new value with the stored one (2 when unset) and records whether it changed
	 * before writing it, so the order matters: setting the same value twice leaves the change flag
	 * false after the second call.
	 */
	public static void setTransportProtocol(Context context,int transportProtocol)
	{
		if(context == null)
			return;

		SharedPreferences DomainPrefs = context.getSharedPreferences("domainsettings", 0);

		if(DomainPrefs.getInt("HSTransportProtocol", 2) != transportProtocol)
		{
			setChangeInTransportProtocol(context, true);
		}
		else
		{
			setChangeInTransportProtocol(context, false);
		}

		Editor prefsEditor = DomainPrefs.edit();
		prefsEditor.putInt("HSTransportProtocol", transportProtocol);
		prefsEditor.commit();
	}
	
	public static int getTransportProtocol(Context context)
	{
		// A null context gives the same default of 2 as an unset key.
		if(context == null)
			return 2;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		return domainPrefs.getInt("HSTransportProtocol", 2);
	}
	public static void setSipProxy(Context context,String sipProxy)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSsipProxy", sipProxy);
		prefsEditor.commit();
	}
	public static void setSipProxyPort(Context context,int sipProxyPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSsipProxyPort", sipProxyPort);
		prefsEditor.commit();
	}
	public static void setStun(Context context,String Stun)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSstun", Stun);
		prefsEditor.commit();
	}
	public static void setStunPort(Context context,int stunPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSstunPort", stunPort);
		prefsEditor.commit();
	}

	public static void setTurnProxy(Context context,String turnProxy)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSturnProxy", turnProxy);
		prefsEditor.commit();
	}
	public static void setTurnProxyPort(Context context,int turnProxyPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSturnProxyPort", turnProxyPort);
		prefsEditor.commit();
	}

	
	public static void setTurnProtocolMode(Context context,int turnProtocolMode)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSturnProtocolMode", turnProtocolMode);
		prefsEditor.commit();
	}

	public static void setTurnUsername(Context context,String turnUserName)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSturnUserName", turnUserName);
		prefsEditor.commit();
	}

	public static void setTurnPassword(Context context,String turnPassword)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSturnPassword", turnPassword);
		prefsEditor.commit();
	}

	public static void setNatOption(Context context,int natOption)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSenableNat", natOption);
		prefsEditor.commit();
	}
	public static int getNatOption(Context context)
	{
		// A null context gives 1, while a stored-nothing key gives 0 in either branch below, since
		// both branches read with the same default.
		if(context == null)
			return 1;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);

		int uiDefaultClientMode = getDefaultClientMode(context);

		if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal()||
				uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) 
		{
			return domainPrefs.getInt("HSenableNat", 0);
		}	
		else
		{
			return domainPrefs.getInt("HSenableNat", 0);
		}
	}
	public static void setIceOption(Context context,int iceOption)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSenableIce", iceOption);
		prefsEditor.commit();
	}
	public static int getIceOption(Context context)
	{
		if(context == null)
			return 0;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		return domainPrefs.getInt("HSenableIce", 0);
	}

	public static void setSipAlgDetectOption(Context context,int sipAlgDetectOption)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSsipAlgDetectOption", sipAlgDetectOption);
		prefsEditor.commit();
	}
	public static void setSipAlgDetectPort(Context context,int sipAlgDetectPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSsipAlgDetectPort",sipAlgDetectPort );
		prefsEditor.commit();
	}
	public static void setSipNatTraversalOption(Context context,int sipNatTraversalOption)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSsipNatTraversalOption", sipNatTraversalOption);
		prefsEditor.commit();

	}
	public static void setImpsServer(Context context,String impsServer)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSimpsServer", impsServer);
		prefsEditor.commit();
	}
	public static void setImpsPort(Context context,int impsPort)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putInt("HSimpsPort", impsPort);
		prefsEditor.commit();
	}
	/**
	 * Any non-zero value is stored as true, matching how getDomainParameters turns it back into 1
	 * or 0.
	 */
	public static void setImpsSecure(Context context,int impsSecure)
	{
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		if( 0 != impsSecure )
		{
			prefsEditor.putBoolean("HSimpsSecure", true);
		}
		else
		{
			prefsEditor.putBoolean("HSimpsSecure", false);
		}
		prefsEditor.commit();
	}

	/**
	 * Flag written by setTransportProtocol; it stays at its last value until the next such call or
	 * an explicit set.
	 */
	public static boolean getChangeInTransportProtocol(Context context)
	{
		if(context == null)
			return false;
		SharedPreferences sharedPrefs = context.getSharedPreferences("domainsettings", 0);
		return sharedPrefs.getBoolean("HSChangeInTransportProtocol", false);

	}
	
	public static void setChangeInTransportProtocol(Context context, boolean isChangePresent)
	{
		if(context == null)
			return;
		SharedPreferences sharedPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putBoolean("HSChangeInTransportProtocol", isChangePresent);
		prefsEditor.commit();
	}
	
	/**
	 * Kept in the domain settings file but written only through setChangeInDomainParams in this
	 * class; it defaults to false.
	 */
	public static boolean getChangeInDomainParams(Context context)
	{
		if(context == null)
			return false;
		SharedPreferences sharedPrefs = context.getSharedPreferences("domainsettings", 0);
		return sharedPrefs.getBoolean("HSChangeInDomainParams", false);

	}
	
	public static void setChangeInDomainParams(Context context, boolean isChangePresent)
	{
		if(context == null)
			return;
		SharedPreferences sharedPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = sharedPrefs.edit();
		prefsEditor.putBoolean("HSChangeInDomainParams", isChangePresent);
		prefsEditor.commit();
	}

	/*
	 * This method is used to set the Domain information for the account.*
	 */
	public static void setDomainParameters(Context context,DomainInfoStruct domainparams)
	{
		// Writes every domain key, transport protocol included, but unlike setTransportProtocol it
		// does not update the transport-change flag.
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSdomainName",domainparams.domainName);
		prefsEditor.putInt("HSdomainPort", domainparams.domainPort);

		prefsEditor.putString("HSsipProxy", domainparams.sipProxy);
		prefsEditor.putInt("HSsipProxyPort", domainparams.sipProxyPort);

		prefsEditor.putString("HSstun", domainparams.stun);
		prefsEditor.putInt("HSstunPort", domainparams.stunPort);
		prefsEditor.putString("HSturnProxy", domainparams.turnProxy);
		prefsEditor.putInt("HSturnProxyPort", domainparams.turnProxyPort);
		prefsEditor.putInt("HSturnProtocolMode", domainparams.turnProtocolMode);
		prefsEditor.putString("HSturnUserName", domainparams.turnUserName);
		prefsEditor.putString("HSturnPassword", domainparams.turnPassword);
		prefsEditor.putInt("HSenableNat", domainparams.enableNat);
		prefsEditor.putInt("HSenableIce", domainparams.enableIce);
		prefsEditor.putInt("HSsipAlgDetectOption", domainparams.sipAlgDetectOption);
		prefsEditor.putInt("HSsipAlgDetectPort", domainparams.sipAlgDetectPort);
		prefsEditor.putInt("HSsipNatTraversalOption", domainparams.sipNatTraversalOption);
		prefsEditor.putString("HSimpsServer", domainparams.impsserver);
		prefsEditor.putInt("HSimpsPort", domainparams.impsport);
		if( 0 != domainparams.impssecure )
		{
			prefsEditor.putBoolean("HSimpsSecure", true);
		}
		else
		{
			prefsEditor.putBoolean("HSimpsSecure", false);
		}
		
		prefsEditor.putInt("HSTransportProtocol", domainparams.transportProtocol);
		prefsEditor.commit();

	}

	/*
	 * This method is used to reset the Domain configuration for the account.*
	 */

	public static void resetDomainParameters(Context context)
	{
		// Writes empty or zero values; the null IMPS server removes that key, so
		// getDomainParameters returns the mode default for it. The viability keys written here are
		// not read back by any method in this class.
		if(context == null)
			return;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		Editor prefsEditor = domainPrefs.edit();
		prefsEditor.putString("HSdomainName", "");
		prefsEditor.putInt("HSdomainPort", 0);

		prefsEditor.putString("HSsipProxy", "");
		prefsEditor.putInt("HSsipProxyPort", 0);

		prefsEditor.putString("HSstun","");
		prefsEditor.putInt("HSstunPort", 0);
		prefsEditor.putString("HSturnProxy", "");
		prefsEditor.putInt("HSturnProxyPort", 0);
		prefsEditor.putInt("HSturnProtocolMode", 0);
		prefsEditor.putString("HSturnUserName", "");
		prefsEditor.putString("HSturnPassword", "");

		int uiDefaultClientMode = getDefaultClientMode(context);

		// Both branches write the same 0, so the client-mode check does not change the result.
		if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal()||
				uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) 
		{
			prefsEditor.putInt("HSenableNat", 0);
		}
		else
		{
			prefsEditor.putInt("HSenableNat", 0);
		}

		prefsEditor.putInt("HSenableIce", 0);
		prefsEditor.putInt("HSenableViability", 0);
		prefsEditor.putInt("HSsipAlgDetectOption", 0);
		prefsEditor.putInt("HSsipAlgDetectPort", 0);
		prefsEditor.putInt("HSsipNatTraversalOption", 0);
		prefsEditor.putInt("HSviabilityPort", 0);
		prefsEditor.putString("HSviabilityServer", "");

		prefsEditor.putString("HSimpsServer", null);
		prefsEditor.putInt("HSimpsPort", 0);
		prefsEditor.putBoolean("HSimpsSecure", false);

		prefsEditor.putInt("HSTransportProtocol", 2);
		prefsEditor.commit();
	}


	/*
	 * This method is used to set  the profile information for 
	 * the account.*
	 */


	public static void setProfileParameters(Context context,String publicProfile ,String privateProfile , String password)
	{
		// Writes the three account fields together, so a partial update needs the single-field
		// setters instead.
		if(context == null)
			return;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		Editor prefsEditor = profilePrefs.edit();  
		prefsEditor.putString("HSpublicProfile", publicProfile);
		prefsEditor.putString("HSprivateProfile", privateProfile);
		prefsEditor.putString("HSpassword", password);
		prefsEditor.commit();
	}

	public static void setProfileDisplayName(Context context,String localize)
	{
		if(context == null) 
			return;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		Editor prefsEditor = profilePrefs.edit();  
		prefsEditor.putString("HSDisplayName", localize);
		prefsEditor.commit(); 
	}

	/**
	 * Returns null when no display name was stored.
	 */
	public static String getProfileDisplayName(Context context)
	{	
		if(context == null) 
			return null;

		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		return profilePrefs.getString("HSDisplayName",null);
	}
	/*
	 *  This method is used to reset the profile information 
	 * of the account.
	 */


	public static void resetProfileParameters(Context context)
	{
		// Empty strings count as not set for isNotNull, so getisAccountAvailable returns false
		// after this reset.
		if(context == null)
			return;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		Editor prefsEditor = profilePrefs.edit();  

		prefsEditor.putString("HSpublicProfile", "");
		prefsEditor.putString("HSprivateProfile", "");
		prefsEditor.putString("HSpassword", "");
		prefsEditor.commit();
	}

	public static void setPrivateProfile(Context context,String private_profile)
	{
		if(context == null)
			return;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		Editor prefsEditor = profilePrefs.edit();  

		prefsEditor.putString("HSprivateProfile", private_profile);
		prefsEditor.commit();

	}

	public static String getPublicProfile(Context context)
	{	
		if(context == null)
			return null;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		return profilePrefs.getString("HSpublicProfile",null);
	}

	public static String getPrivatePofile(Context context)
	{	
		if(context == null)
			return null;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		return profilePrefs.getString("HSprivateProfile",null);

	}


	public static String getPassword(Context context)
	{	
		if(context == null)
			return null;
		String value ;
		SharedPreferences profilePrefs = context.getSharedPreferences("profilesettings", 0);
		value = profilePrefs.getString("HSpassword",null);
		return value;
	}

	/*
	 * This will return sipProxy from domain settings
	 */ 
	public static String getSipProxy(Context context)
	{
		// Unlike getDomainParameters, this getter ignores the client mode and uses its own fixed
		// defaults; the port getter below defaults to 5061, also for a null context.
		if(context == null) 
			return null;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		return domainPrefs.getString("HSsipProxy", "sipproxy.example");
	}

	/*
	 * This will return sipProxyPort from domain settings
	 */ 
	public static int getSipProxyPort(Context context)
	{
		if(context == null) 
			return 5061;		

		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);
		return domainPrefs.getInt("HSsipProxyPort", 5061);
	}
	/*
	 * This will return Domain Name from domain settings
	 */ 
	public static String getCurrentDomain(Context context)
	{
		// Only the two RCS modes fall back to a fixed domain name; every other mode returns null
		// when nothing is stored.
		if(context == null) 
			return null;
		SharedPreferences domainPrefs = context.getSharedPreferences("domainsettings", 0);

		int uiDefaultClientMode = getDefaultClientMode(context);

		if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal()||
				uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal()) 
		{
			return domainPrefs.getString("HSdomainName", "ims.mnc874.mcc405.3gppnetwork.org");
		}
		else if(uiDefaultClientMode == ImgDefaultClientMode.FLOWCLIENT.ordinal())
		{
			return domainPrefs.getString("HSdomainName", null);
		}
		else
		{
			return domainPrefs.getString("HSdomainName", null);
		}
	}

	/*
	 * Function to set the auto configuration server uri
	 */
	public static void setAutoConfigServerUri(Context context, String uri)
	{
		if(context == null)
			return;
		SharedPreferences config = context.getSharedPreferences("autoconfigserveruri", 0);
		Editor prefsEditor = config.edit();
		prefsEditor.putString("AUTO_CONFIG_SERVER_URI", uri);
		prefsEditor.commit();
	}

	/**
	 * Returns the stored URI or a fixed default; note that the default has no scheme.
	 */
	public static String getAutoConfigServerUri(Context context)
	{
		if(context == null)
			return null;
		SharedPreferences config = context.getSharedPreferences("autoconfigserveruri", 0);

		return config.getString("AUTO_CONFIG_SERVER_URI", "203.0.113.11/cgi-bin/acs.py");
	}

	/*
	 *  This method is used to get the value of isExit flag
	 */
	public static boolean getExit()
	{
		// In-memory flag only; it is not saved to preferences.
		return isExit;
	}
	/*
	 *  This method is used to set the value of isExit flag
	 */
	public static void setExit(boolean exitFlag)
	{
		isExit = exitFlag;
	}

	/*
	 *  This method is used to set the value of isAccountDeleted flag
	 */
	public static void setIsAccountDeleted(boolean isAccountDeleted)
	{
		// Held only in memory, so it resets to false when the process restarts.
		ApiUtils.isAccountDeleted = isAccountDeleted;
	}

	public static boolean isAccountDeleted()
	{
		return isAccountDeleted;
	}

	/**
	 * Not a counter: any CS call sets the status to 1 and any non-CS update clears it to 0,
	 * whatever number of calls came before.
	 */
	public static void updateCSCallStatus(boolean isCSPFCall)
	{
		Log.d(LOG_TAG,"Inside updateCSCallStatus status:"+isCSPFCall);
		if(isCSPFCall)
		{
			csCallsCount = 1;
		}
		else
		{
			if(csCallsCount>0)
				csCallsCount = 0;
		}
	}

	public static int getCSCallStatus()
	{
		return csCallsCount;
	}

	public static boolean getRoaming()
	{
		// Compares the constant client mode, not the stored one returned by getDefaultClientMode.
		if(SELECTED_DEFAULT_CLIENT_MODE == ImgDefaultClientMode.RCSCLIENT.ordinal())
		{
			return isRoaming;
		}
		else
		{
			return false;
		}

	}

	public static void setRoaming(boolean isRoaming)
	{
		ApiUtils.isRoaming = isRoaming;
	}

	public static NetworkState getNetworkStatus()
	{
		return nwk_status;
	}

	/**
	 * Plain replacement with no locking or notification of listeners.
	 */
	public static void setNetworkStatus(NetworkState uiStatus)
	{
		nwk_status = uiStatus;
	}

	/*
	 *  This method is used to get the value of isSipRegistration flag
	 */
	public static boolean getSipRegistration()
	{
		// In-memory SIP registration flag, false until setSipRegistration sets it.
		return isSipRegistration;
	}
	/*
	 *  This method is used to set the value of isSipRegistration flag
	 */
	public static void setSipRegistration(boolean isSipRegFlag)
	{
		isSipRegistration = isSipRegFlag;
	}

	/*
	 *  This method is used to get TargetIpAddr *******************
	 */
	public static String getTargetIpAddr()
	{
		// Null until setTargetIpAddr is called.
		return mTargetIpAddr;
	}
	/*
	 * This method is used to set the TargetIpAddr **************** 
	 */
	public static void setTargetIpAddr(String TargetIpAddr)
	{
		mTargetIpAddr = TargetIpAddr;
	}

	/*
	 * Function to get whether the polling is initiated or not.
	 */
	public static boolean getPollingInit()
	{
		return pollingInit;
	}
	public static void setPollingInit(boolean value)
	{
		// The log shows the old value, because it is printed before the assignment.
		Log.d(LOG_TAG,"Inside setPollingInit:"+pollingInit);
		pollingInit = value;
	}
	
	/*
	 * This method is for enabling the polling by contact providers.
	 */
	public static void enablePolling()
	{
		// Under the polling lock, re-enabling restarts contact polling only if disablePolling ran
		// since the last enable: disable, disable, enable triggers one startPolling, and enabling
		// twice in a row triggers none.
		synchronized(GlobalData.pollingFlagLock)
		{
			pollingFlag = true;
			if(GlobalData.pollingInterrupted == true)
			{
				GlobalData.pollingInterrupted = false;
				//Trigger contact provider here
				ImgContacts.getInstance().startPolling();
			}
		}
	}
	/*
	 * This method is for disabling the polling by contact providers.
	 */
	public static void disablePolling()
	{
		// Marks polling as interrupted so the next enablePolling knows to restart it.
		synchronized(GlobalData.pollingFlagLock)
		{
			pollingFlag = false;
			GlobalData.pollingInterrupted = true;  
		}
	}
	/*
	 *  This method is used to get the value of pollingFlag flag
	 */
	public static boolean getPollingFlag()
	{
		// Read without taking pollingFlagLock, so a reader may briefly see an older value.
		return pollingFlag;
	}

	/*
	 *  This method is used to get the value of isChangeInContacts flag
	 */
	public static boolean getChangeInContacts()
	{
		return isChangeInContacts;
	}

	/*
	 *  This method is used to set the value of isChangeInContacts flag
	 */
	public  static synchronized void setChangeInContacts(boolean isChangeInContact )
	{
		// Synchronized on the class, but getChangeInContacts reads without that lock.
		isChangeInContacts = isChangeInContact;
	}

	public static ContactFilter getContactFilter() {
		return filter;
	}
	public static void setContactFilter(ContactFilter contactFilter) {
		filter = contactFilter;
	}

	/*
	 *  This method is used to turn on/off
	 *  store and forward messages
	 */
	public synchronized static void setStoreAndForward(boolean isStoreFwd)
	{
		// Synchronized on the class; the getter below reads the flag without that lock.
		isStoreAndFwd = isStoreFwd;
	}
	public static boolean getStoreAndFwd()
	{
		return isStoreAndFwd;
	}

	/**
	 * Milliseconds since the epoch plus one; two calls in the same millisecond return the same id,
	 * so CS transaction ids are not guaranteed to be unique.
	 */
	public static long getNewSessionID() {

		long tempId = System.currentTimeMillis() + 1;

		return tempId;

	}

	/*
	 * List of CS call details. New calls are added at the tail (index n-1)
	 * and removed from the head (index 0).
	 */

	private static class CsCallInfo {
		/**
		 * One CS call record: its number, its state (IDLE by default) and the transaction id set
		 * by addCsCall.
		 */
		String csCallNumber = null;
		CsCallStatus csCallStatus = CsCallStatus.IDLE;
		long csCallTransactionID = 0;
	}

	/**
	 * Created on the first addCsCall and set back to null by deleteCsCallList; every reader treats
	 * null as an empty list.
	 */
	private static ArrayList<CsCallInfo> csCallList;

	/**
	 * Appends at the tail with a fresh transaction id from getNewSessionID, so the newest call is
	 * always at index size-1.
	 */
	public static void addCsCall(String csCallNumber, CsCallStatus csCallstatus) {
		if (csCallList == null)
			csCallList = new ArrayList<CsCallInfo>();

		CsCallInfo currInfo = new CsCallInfo();

		currInfo.csCallNumber = csCallNumber;
		currInfo.csCallStatus = csCallstatus;
		currInfo.csCallTransactionID = getNewSessionID();

		csCallList.add(currInfo);
	}

	/**
	 * Removes the oldest record; on an empty or missing list it does nothing.
	 */
	public static void removeCsCallNodeAtHead() {
		if (csCallList != null && csCallList.size() > 0)
			csCallList.remove(0);
	}

	/**
	 * Out-of-range or missing entries give IDLE, but the index must not be negative, since only
	 * the upper bound is checked.
	 */
	public static CsCallStatus getCsCallStatusAtIndex(int index) {
		CsCallStatus currCallStatus = CsCallStatus.IDLE;

		if (csCallList != null && index < csCallList.size())
			currCallStatus = csCallList.get(index).csCallStatus;

		return currCallStatus;
	}

	/**
	 * Returns null for an empty list, whereas the index method returns IDLE, so callers can tell
	 * "no call" from an idle call.
	 */
	public static CsCallStatus getCsCallStatusOfTail() {
		if (csCallList != null && csCallList.size() > 0)
			return getCsCallStatusAtIndex(csCallList.size() - 1);

		return null;
	}

	/**
	 * Updates only the newest record; does nothing when there is none.
	 */
	public static void setCsCallStatusAtTail(CsCallStatus currCallstatus) {
		if (csCallList != null && csCallList.size() > 0)
			csCallList.get(csCallList.size() - 1).csCallStatus = currCallstatus;

	}

	/**
	 * 0 when the index is past the end; like the status getter it checks only the upper bound.
	 */
	public static long getTransactionIdAtIndex(int index) {

		long currCallTID = 0;

		if (csCallList != null && index < csCallList.size())
			currCallTID = csCallList.get(index).csCallTransactionID;

		return currCallTID;
	}

	/**
	 * Returns the number of the newest call, or null when the list is empty or missing.
	 */
	public static String getCsCallNumberAtTail() {
		if (csCallList != null && csCallList.size() > 0)
			return getCsCallNumberAtIndex(csCallList.size() - 1);

		return null;
	}

	/**
	 * Returns -1 for an empty list, while getTransactionIdAtIndex returns 0 for a missing index.
	 */
	public static long getTransactionIdOfTail() {
		if (csCallList != null && csCallList.size() > 0)
			return getTransactionIdAtIndex(csCallList.size() - 1);

		return -1;
	}

	public static int getNumberOfPresentCsCalls() {

		int numberOfCSCalls = 0;

		if (csCallList != null) {
			numberOfCSCalls = csCallList.size();
		}
		return numberOfCSCalls;
	}

	/**
	 * Null when the index is past the end or no list exists.
	 */
	public static String getCsCallNumberAtIndex(int index) {

		String currCallNumber = null;

		if (csCallList != null && index < csCallList.size()) {
			currCallNumber = csCallList.get(index).csCallNumber;
		}

		return currCallNumber;
	}

	public static void deleteCsCallList() {

		if (csCallList != null) {

			// The index never advances, so each pass removes the current head until the list is
			// empty; the list is then dropped so the next addCsCall starts a new one.
			for (int index = 0; index < csCallList.size();) {
				csCallList.remove(index);
			}
			csCallList = null;
		}

	}

	/**
	 * Setting the servicestatus to SharedPrefrences, including all the Serive
	 */


	public static void setCurrentServiceState(Context context,int ServiceValue) {
		// Stores the service state as a plain int; getCurrentServiceState returns 0 when nothing
		// is stored but 1 for a null context.
		if(context == null)
			return;
		SharedPreferences configParams = context.getSharedPreferences("currentservicestate", 0);
		Editor prefsEditor = configParams.edit();
		prefsEditor.putInt("CURRENT_SERVICE_STATE", ServiceValue);
		prefsEditor.commit();
	}

	public static int getCurrentServiceState(Context context) {
		if(context == null)
			return 1;
		SharedPreferences configurationPrefs = context.getSharedPreferences("currentservicestate", 0);
		return configurationPrefs.getInt("CURRENT_SERVICE_STATE", 0);
	}


	/**
	 * Auto provisioning flag in SharedPreferences
	 */

	public static boolean isAutoProvisionEnabled(Context context) {
		// Defaults to true until setAutoProvision stores a value.
		if(context == null)
			return false;
		SharedPreferences configurationPrefs = context.getSharedPreferences("autoprovision", 0);
		return configurationPrefs.getBoolean("AUTO_PROVISION", true);
	}

	public static void setAutoProvision(Context context, boolean bAutoProv) {
		if(context == null)
			return;
		SharedPreferences configParams = context.getSharedPreferences("autoprovision", 0);
		Editor prefsEditor = configParams.edit();
		prefsEditor.putBoolean("AUTO_PROVISION", bAutoProv);
		prefsEditor.commit();
	}

	/**
	 * Defaults to false; the flag is only what setChangeInAppVersion last stored.
	 */
	public static boolean isChangeInAppVersion(Context context)
	{
		if(context == null)
			return false;
		SharedPreferences changeConfig = context.getSharedPreferences("appversion", 0);
		return changeConfig.getBoolean("APP_VERSION_CHANGE", false);
	}

	public static void setChangeInAppVersion(Context context, boolean bAppVersion)
	{
		if(context == null)
			return;
		SharedPreferences changeConfig = context.getSharedPreferences("appversion", 0);
		Editor prefsEditor = changeConfig.edit();
		prefsEditor.putBoolean("APP_VERSION_CHANGE", bAppVersion);
		prefsEditor.commit();
	}
	

	/**
	 * Falls back to SELECTED_DEFAULT_CLIENT_MODE when unset, and to 0 for a null context; the
	 * server, domain, NAT and capability methods branch on this value.
	 */
	public static int getDefaultClientMode(Context context) {
		if(context == null)
			return 0;
		SharedPreferences configurationPrefs = context.getSharedPreferences("defaultclientmode", 0);
		return configurationPrefs.getInt("DEFAULT_CLIENT_MODE", SELECTED_DEFAULT_CLIENT_MODE);
	}


	/**
	 * Writes the VVOIP ordinal, not SELECTED_DEFAULT_CLIENT_MODE, so after a reset the stored mode
	 * differs from the mode a fresh install reads.
	 */
	public static void resetDefaultClientMode(Context context) {
		if(context == null)
			return;
		SharedPreferences configParams = context.getSharedPreferences("defaultclientmode", 0);
		Editor prefsEditor = configParams.edit();
		prefsEditor.putInt("DEFAULT_CLIENT_MODE", ImgDefaultClientMode.VVOIP.ordinal());
		prefsEditor.commit();
	}

	/**
	 * The log switch shares the "defaultclientmode" file with the client mode; it defaults to
	 * false.
	 */
	public static void setLogEnabledDisabled(Context context,boolean enableDisable) {
		if(context == null)
			return;
		SharedPreferences configurationPrefs = context.getSharedPreferences("defaultclientmode", 0);
		Editor prefsEditor = configurationPrefs.edit();
		prefsEditor.putBoolean("LOG_ENABLE_DISABLE", enableDisable);
		prefsEditor.commit();
	}

	public static boolean getIsLogEnabled(Context context) {
		if(context == null)
			return false;
		SharedPreferences configurationPrefs = context.getSharedPreferences("defaultclientmode", 0);
		return configurationPrefs.getBoolean("LOG_ENABLE_DISABLE", false);
	}

	/*
	 * Helper method to get the  SharedPreferences instance which is used to store GCM registration id.	
	 */
	private static SharedPreferences getGcmPreferences(Context context) {
		return context.getSharedPreferences("gcmPreference", Context.MODE_PRIVATE);
	}

	/*
	 * Google Cloud Messaging Registration Id of the device 
	 */
	private static final String PROPERTY_REG_ID = "registration_id";
	/**
	 * Key for the app version saved next to the registration id, so getGcmRegistrationId can
	 * reject an id saved under another version.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final String TAG = "ApiUtils";

	/**
	 * Stores the GCM registration id this app version
	 */
	public static void setGcmRegistrationId(Context context, int appVersion, String regId) {
		// Unlike most methods here, the GCM methods have no null-context check, so a null context
		// throws.
		final SharedPreferences prefs = getGcmPreferences(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}
	/**
	 * Gets the current registration id for GCM application.
	 *
	 * @return registration id, or empty string if there is no existing
	 *         registration id.
	 */
	public static String getGcmRegistrationId(Context context, int currentVersion) {
		// Returns "" when no id is stored or when the stored version differs from currentVersion;
		// the Integer.MIN_VALUE default means an id saved without a version never matches a real
		// version number.
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * Same lookup without the version check, so it can return an id saved under an older app
	 * version.
	 */
	public static String getGcmRegistrationIdForRegistration(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "Registration not found.");
			return "";
		}

		return registrationId;
	}

	/*
	 * Stores the Current CalmeTix State into shared preferences
	 */
	public static void setSystemState(Context context,ImgCommonInterface.ImgPhoneState type) {
		// Persists the ordinal, so reordering ImgPhoneState changes what stored values mean; the
		// in-memory mImgPhoneState is not updated.
		if(context == null)
			return;

		final SharedPreferences prefs = context.getSharedPreferences("systemstate", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("CURRENT_SYSTEM_STATE", type.ordinal());
		editor.commit();
	}

	/**
	 * Returns the raw ordinal, IMG_PHONE_IDLE when unset, and 0 for a null context.
	 */
	public static int getSystemState(Context context) {
		if(context == null)
			return 0;

		final SharedPreferences prefs = context.getSharedPreferences("systemstate", 0);
		return prefs.getInt("CURRENT_SYSTEM_STATE",ImgPhoneState.IMG_PHONE_IDLE.ordinal());
	}

	public static void resetsystemState(Context context) {
		if(context == null)
			return;
		SharedPreferences configParams = context.getSharedPreferences("systemstate", 0);
		Editor prefsEditor = configParams.edit();
		prefsEditor.putInt("CURRENT_SYSTEM_STATE", ImgPhoneState.IMG_PHONE_IDLE.ordinal());
		prefsEditor.commit();
	}

	/**
	 * Returns the in-memory state, which can differ from the persisted one in getSystemState.
	 */
	public static ImgPhoneState getCurrentImgPhoneState(){
		return mImgPhoneState;
	}

	public static void setCurrentImgPhoneState(ImgPhoneState state){
		mImgPhoneState = state;
	}
	/*
	 * check the given uri format,
	 * appending scheme and domain name if the uri does not start with sip:/sips:
	 */
	public static String getUriFormat(String uri)
	{
		// Uses activeAOR.uri to pick the scheme, so it must not be null. Example: "+12345" with a
		// "sip:" identity gives "sip:12345@" followed by FLOW_DOMAIN_NAME, with every '+' removed;
		// when the identity starts with neither scheme, the input comes back unchanged, plus sign
		// included.
		if(uri.startsWith("sip:") || uri.startsWith("sips:"))
			return uri;
		else if(uri.startsWith("+"))
		{
			String number = uri.replace("+", "");
			if(activeAOR.uri.startsWith("sip:"))
				return ("sip:"+number+"@"+ApiUtils.FLOW_DOMAIN_NAME);
			else if(activeAOR.uri.startsWith("sips"))
				return ("sips:"+number+"@"+ApiUtils.FLOW_DOMAIN_NAME);
		}			
		if(activeAOR.uri.startsWith("sip:"))
			return ("sip:"+uri+"@"+ApiUtils.FLOW_DOMAIN_NAME);
		else if(activeAOR.uri.startsWith("sips"))
			return ("sips:"+uri+"@"+ApiUtils.FLOW_DOMAIN_NAME);
		else
			return uri; 		
	}

	/*
	 * Extract the phone number from the URI
	 */
	public static String getPhoneNumberFromUri(String uri)
	{
		// Splits on runs of ':' and '@': "sip:12345@host" gives {"sip", "12345", "host"} and
		// returns "12345"; "sip:12345" without a domain also returns "12345". Strings without
		// "sip:" or "sips:" come back as they are.
		if(uri.contains("sip:") || uri.contains("sips:"))
		{
			String phoneNumberDetails[] = uri.split("[:@]+");
			return phoneNumberDetails[1];
		}
		return uri;
	}

	/*
	 * Function to determine whether RabbitMQ is used
	 */
	public static boolean isUsingRabbitMQ()
	{
		// No method in this class changes the flag, so within this class it stays at its initial
		// value of true.
		return isUsingRabbitMQ;
	}
	
	/**
	 * Quality for a retry count: counts 0 to 3 give 40, 30, 20 and 10, then it falls by one per
	 * count, with 4 giving 9 and 13 giving 0; counts above 13 give negative values.
	 */
	public static int computeThumbnailCompressionQuality(int iterations)
	{
		return (iterations<=3 ? ((4-iterations)*10) : (10-iterations+3));
	}

	/**
	 * Maps 0 to 1 and every other value, invalid ones included, to 0.
	 */
	public static int getOtherIndex(int currentIndex)
	{
		return (currentIndex==0 ? 1 : 0);
	}
	
	/**
	 * Valid indexes are 0 and 1, matching the two slots of callinfo and the range resetCallInfo
	 * accepts.
	 */
	public static boolean isValidIndex(int index)
	{
		return ((index >= 0) && (index < 2));
	}

	/**
	 * Returns true in every case.
	 */
	public static boolean systemCheck()
	{
		return true;
	}

	/**
	 * Capability flags of a contact, all false on construction and set from a bit mask by
	 * getCapabilitiesByValue.
	 */
	public static class CapabilityStatus
	{
		public boolean sms;
		public boolean im;
		public boolean fileTransfer;
		public boolean imageShare;
		public boolean incallVideoShare;
		public boolean videoShare;
		public boolean presence;
		public boolean audioCall;
		public boolean videoCall;
		public CapabilityStatus()
		{
			sms = false;
			im = false;
			fileTransfer = false;
			imageShare = false;
			incallVideoShare = false;
			videoShare = false;
			presence = false;
			audioCall = false;
			videoCall = false;
		}

		/**
		 * Sets one flag per bit: 0x1 sms, 0x2 im, 0x4 file transfer, 0x8 image share, 0x10 in-call
		 * video share, 0x20 video share, 0x40 presence, 0x80 audio, 0x100 video. It then applies
		 * the GlobalData video switches, and finally the client mode overrides, as traced below.
		 */
		public static CapabilityStatus getCapabilitiesByValue(Context context,int capabilities)
		{
			CapabilityStatus capObj = new CapabilityStatus();

			// capabilities is a bit mask
			if((capabilities & 0x1) == 0x1){
				capObj.sms = true;
			}

			if((capabilities & 0x2) == 0x2){
				capObj.im = true;
			}

			if((capabilities & 0x4) == 0x4){
				capObj.fileTransfer = true;
			}
			if((capabilities & 0x8) == 0x8){
				capObj.imageShare = true;
			}
			if((capabilities & 0x20) == 0x20){
				capObj.videoShare = true;
			}
			if((capabilities & 0x10) == 0x10){
				capObj.incallVideoShare = true;
			}
			if((capabilities & 0x40) == 0x40){
				capObj.presence = true;
			}
			if((capabilities & 0x80) == 0x80){
				capObj.audioCall = true;
			}
			if((capabilities & 0x100) == 0x100){
				capObj.videoCall = true;
			}
			// These switch-offs only last when a later mode branch leaves the field alone, and
			// every branch below assigns both videoCall and videoShare.
			if(false == GlobalData.getVideoCall())
			{
				capObj.videoCall = false;
			}
			
			if(false == GlobalData.getVideoShare())
			{
				capObj.videoShare = false;
			}
			
			// Every branch assigns all flags except sms in the VOIP, VVOIP, FLOWCLIENT and
			// RCSCLIENT modes, so there only the 0x1 bit survives from the mask. Example: a mask
			// of 0x3 in FLOWCLIENT gives sms, im, audio and video true and every other flag false.
			int uiDefaultClientMode = getDefaultClientMode(context);
			if(uiDefaultClientMode == ImgDefaultClientMode.VOIP.ordinal())
			{
				capObj.audioCall = true;
				capObj.im = false;
				capObj.videoCall = false;
				capObj.fileTransfer = false;
				capObj.imageShare = false;
				capObj.videoShare = false;
				capObj.incallVideoShare = false;
				capObj.presence = false;
			}
			else if(uiDefaultClientMode == ImgDefaultClientMode.VVOIP.ordinal())
			{
				capObj.audioCall = true;
				capObj.videoCall = true;
				capObj.im = false;
				capObj.fileTransfer = false;
				capObj.imageShare = false;
				capObj.videoShare = false;
				capObj.incallVideoShare = false;
				capObj.presence = false;
			}
			else if(uiDefaultClientMode == ImgDefaultClientMode.FLOWCLIENT.ordinal())
			{
				capObj.audioCall = true;
				capObj.videoCall = true;
				capObj.im = true;
				capObj.fileTransfer = false;
				capObj.videoShare = false;
				capObj.imageShare = false;
				capObj.incallVideoShare = false;
				capObj.presence = false;
			}
			else if(uiDefaultClientMode == ImgDefaultClientMode.RCSCLIENT.ordinal())
			{
				capObj.audioCall = true;
				capObj.videoCall = true;
				capObj.im = true;
				capObj.fileTransfer = true;
				capObj.videoShare = true;
				capObj.imageShare = true;
				capObj.incallVideoShare = true;
				capObj.presence = true;
			}
			else if(uiDefaultClientMode == ImgDefaultClientMode.RCSSMSCLIENT.ordinal())
			{
				capObj.audioCall = true;
				capObj.videoCall = true;
				capObj.sms = true;
				capObj.im = true;
				capObj.fileTransfer = false;
				capObj.videoShare = false;
				capObj.imageShare = false;
				capObj.incallVideoShare = false;
				capObj.presence = false;
			}
			else
			{
				capObj.audioCall = false;
				capObj.videoCall = false;
				capObj.sms =false;
				capObj.im = false;
				capObj.fileTransfer = false;
				capObj.videoShare = false;
				capObj.imageShare = false;
				capObj.incallVideoShare = false;
				capObj.presence = false;
			}
			return capObj;
		}
	}

}
