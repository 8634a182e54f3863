/*
 * Acts as the process-wide Application object that starts the app and holds state shared by
 * screens, receivers and services. onCreate publishes this instance and the application context in
 * static fields, registers call-state, outgoing-call and local status listeners, starts background
 * setup and a server clock fetch, and prepares the contacts layer. The static helpers and inner
 * classes read those fields, so they rely on onCreate having run first. Activity lifecycle
 * callbacks start the system service, open the chat connection and schedule online or offline
 * presence updates. Telephony events are mirrored into the SDK's CS call list, and ICM requests
 * are queued to a dedicated HandlerThread.
 */
package com.calmetix.imgtec.apps;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.calmetix.imgtec.R;
import com.calmetix.imgtec.apps.call.IncomingCall;
import com.calmetix.imgtec.apps.call.ToneGeneratorMgr;
import com.calmetix.imgtec.apps.icm.IcmBroadcastReceiver;
import com.calmetix.imgtec.apps.icm.IcmCallUserExpStruct;
import com.calmetix.imgtec.apps.icm.IcmUploadFileAsyncClass;
import com.calmetix.imgtec.apps.icm.LocationChangeListenerClass;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.FlowChatSdkListener;
import com.calmetix.imgtec.apps.im.downloadfile.DownloadService;
import com.calmetix.imgtec.apps.im.downloadfile.utils.StorageUtils;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtService;
import com.calmetix.imgtec.apps.im.uploadfile.UploadFtStruct;
import com.calmetix.imgtec.apps.settings.LoginCallbackListener;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.AudioMgr;
import com.calmetix.imgtec.core.CoreBroadCastReceiver;
import com.calmetix.imgtec.core.CoreSystem;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.core.NotificationMgr;
import com.calmetix.imgtec.sdk.chat.ChatSdkListener;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.ApiUtils;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.ImgCommonInterface;
import com.calmetix.imgtec.systemsdk.api.call.ImgCallListener;
import com.calmetix.imgtec.systemsdk.api.contacts.ImgContacts;
import com.calmetix.imgtec.systemsdk.api.db.HistoryType;
import com.calmetix.imgtec.systemsdk.api.db.InOutType;
import com.calmetix.imgtec.systemsdk.api.db.UnifiedHistory;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceDataRate;
import com.calmetix.imgtec.systemsdk.api.icm.DeviceInfoType;
import com.calmetix.imgtec.systemsdk.api.icm.IcmConstants;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcmListener;
import com.calmetix.imgtec.systemsdk.api.icm.MediaQualityIndication;
import com.calmetix.imgtec.systemsdk.api.icm.MobileDeviceInfo;
import com.calmetix.imgtec.systemsdk.api.icm.NetworkTypeInfo;
import com.calmetix.imgtec.systemsdk.api.settings.DomainInfoStruct;
import com.calmetix.imgtec.systemsdk.api.settings.ImgSettings;
import com.calmetix.imgtec.systemsdk.api.settings.ServerInfoStruct;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.zzagz;
import com.hs.videosdk.HsVideoSdkAidlClient;
import com.imgtec.flow.GetFlowServerTimeRun;
import com.imgtec.flow.Provisioning;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AppMain extends Application implements Application.ActivityLifecycleCallbacks,ComponentCallbacks2 {
	/**
	 * Set to this instance at the start of onCreate and cleared in onTerminate. Static helpers
	 * such as fetchInitialServerTimeInMillis dereference it, so they must not run before onCreate.
	 */
	public static AppMain rcsAppMain;
	static String TAG="MainApp";
	private final int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 101;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Read by isFlowChatRegistred, which gates the presence updates; resetFlowChatConnection sets
	 * it back to false through setIsFlowChatRegistred.
	 */
	private static boolean isFlowChatRegistred;
	public static String domainName;
	public static String password;
	public static String privateName;
	public static DomainInfoStruct domainInfo;
	public static ServerInfoStruct serverSettingParam;
	public static int systemGlobalState;
	/**
	 * appVendor holds one of appVendorFlow (0) or appVendorOther (1) and starts as appVendorFlow.
	 */
	public static  int appVendor = 0, currentChunk = -1;
	public static final int appVendorFlow=0;
	public static final int appVendorOther=1;
	public static Context mContext;
	/**
	 * Holds the ordinal of an ImgPhoneState rather than the enum itself, starting at the ordinal
	 * of IMG_PHONE_IDLE.
	 */
	public static int mImgPhoneState = ImgCommonInterface.ImgPhoneState.IMG_PHONE_IDLE.ordinal();
	private static Boolean isBTConnected = false;
	public boolean isIncomingCallThroughPush=false;
	public NotificationCompat.Builder chatNotificationBuilder=null;
	public ArrayList<JSONObject> messagesJsonList=null;
	public ArrayList<String> usersList=null;
	/**
	 * These two values make up the server clock. serverTimeInMills is the server UTC time at the
	 * moment of the fetch, and localTimeWhileFetchingServerUTC is the device time at that same
	 * moment. getServerUtcTimeNow adds the device time elapsed since then. A zero
	 * serverTimeInMills means the server time is not known yet.
	 */
	public static long localTimeWhileFetchingServerUTC;
	public static long serverTimeInMills;
	public GetFlowServerTimeRun getFlowServerTimeRun = null;
	FlowChronometer flowChronometer=null;
	/**
	 * These collections are created in onCreate. readFlowAorListFromDb replaces flowClientList
	 * rather than merging into it, and the history task replaces mUnifiedHistory.
	 */
	private static Hashtable<String, String> flowClientList;
	private static Hashtable<Integer, Integer> flowContactIdList;
	private static ArrayList<UnifiedHistory> mUnifiedHistory;
	private static Hashtable<Integer, Integer> mContactIdColorList;

	/**
	 * Returns null when the table is empty or id is null, and otherwise the stored color, which is
	 * null for an unknown id. Both the class lock and the table's own lock are held. The table is
	 * created in onCreate, so an earlier call fails with a NullPointerException at the
	 * synchronized block.
	 */
	public static synchronized Integer getContactColor(Integer id) {
		synchronized(mContactIdColorList) {
			if (!mContactIdColorList.isEmpty() && id != null)
				return mContactIdColorList.get(id);
			else
				return null;
		}
	}
	/**
	 * Hashtable rejects null keys and values, so a null callId or color throws
	 * NullPointerException here.
	 */
	public static synchronized void setContactColor(Integer callId, Integer color) {
		synchronized(mContactIdColorList) {
			mContactIdColorList.put(callId, color);
		}
	}
	public static void setIsFlowChatRegistred(boolean canEnable){
		isFlowChatRegistred=canEnable;
	}
	public static boolean isFlowChatRegistred(){
		return isFlowChatRegistred;
	}
	/**
	 * Estimates the current server time without a network round trip. Example: the fetch saw
	 * server time 1,000,000 ms at device time 500,000 ms, and the device now reads 503,000 ms. The
	 * delta is 3,000, so the result is 1,003,000. While no server time is known it returns 0 and
	 * starts another fetch, so callers must treat 0 as unknown.
	 */
	public static  long getServerUtcTimeNow() {
		Log.d(TAG, "Current server utc time in Mills: " + serverTimeInMills);

		if (serverTimeInMills != 0) {
			Calendar lCalendar = Calendar.getInstance();
			TimeZone timeZone = lCalendar.getTimeZone();
			long currentDeviceTimeInMills = lCalendar.getTimeInMillis();
			long deltaTime = currentDeviceTimeInMills - localTimeWhileFetchingServerUTC;
			long currentUtcTime = serverTimeInMills + deltaTime;

			return (currentUtcTime);
		} else {
			Log.d(TAG, "UTC time null case restarting GetFlowServerTimeRun");
			//fetch the server time if the time is 0
			fetchInitialServerTimeInMillis();
			return 0;
		}
	}
	/**
	 * Starts a fetch only when no server time is known and CallbackHandler reports a network. Each
	 * call that passes the check starts another thread running the same shared
	 * GetFlowServerTimeRun instance.
	 */
	protected static void fetchInitialServerTimeInMillis()
	{
		//Fetch the current server time if it is not known yet
		if(serverTimeInMills == 0 && CallbackHandler.isNetworkAvailable())
		{
			Thread serverTimeThread = new Thread(rcsAppMain.getFlowServerTimeRun());
			serverTimeThread.start();
		}


	}
	/**
	 * Returns the device clock in epoch milliseconds; Calendar's millisecond value does not depend
	 * on the zone it was created in.
	 */
	public static  long getLocalUTCNow() {
		Calendar lCalendar = Calendar.getInstance();
		TimeZone timeZone = lCalendar.getTimeZone();
		int mGMTOffset = timeZone.getRawOffset();
		return(lCalendar.getTimeInMillis());
	}
	/**
	 * Created lazily on the first call and reused afterwards, so every fetch thread runs the same
	 * runnable object. Only the instance is made here; no thread is started.
	 */
	public GetFlowServerTimeRun getFlowServerTimeRun() {
		if (getFlowServerTimeRun == null)
			getFlowServerTimeRun = new GetFlowServerTimeRun();
		return getFlowServerTimeRun;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Asks for the whole set in one system prompt with request code 100 whenever
	 * isPermissionNeeded reports that any checked permission is missing. The result comes back
	 * through the activity's permission callback.
	 */
	public void requestRequiredPermissions(Activity activity) {
		if (!isPermissionNeeded())
				ActivityCompat.requestPermissions(activity,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
							,Manifest.permission.ACCESS_FINE_LOCATION
							, Manifest.permission.READ_PHONE_STATE
						,Manifest.permission.READ_CONTACTS
							,Manifest.permission.RECORD_AUDIO
							,Manifest.permission.CAMERA
							,Manifest.permission.WRITE_EXTERNAL_STORAGE
							,Manifest.permission.WRITE_SETTINGS},
					100);
    }
		/**
		 * Returns true only when each of the seven checked permissions is granted; 0 is the value
		 * of PackageManager.PERMISSION_GRANTED. It reads mContext, so it needs onCreate to have
		 * run.
		 */
		private boolean isPermissionNeeded(){
			Log.d(TAG,"Inside permissioncheck");
		return  ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == 0

               && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == 0

				&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == 0

			&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == 0

			&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0

			&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_SETTINGS) == 0


					&& ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == 0


				;
	}



	/**
	 * The instance and context go into static fields first because nearly every later step and
	 * helper reads them. Slow work such as clearing notifications and loading parameters runs on a
	 * separate thread. Listeners, the tone generator thread, lifecycle callbacks and the contacts
	 * layer are set up here on the main thread.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		   android.util.Log.d("MainApp","Inside Oncreate of MainApplication");
		rcsAppMain = this;
		mContext = getApplicationContext();
		ApiUtils.getInstance();
		registerCoreBroadCastReceiver();
		String currentDomain = ApiUtils.getCurrentDomain(mContext);
		android.util.Log.d(TAG, "String domainName = ApiUtils.getCurrentDomain(ImgPhone.getSystemContext()):"+currentDomain);
		// A stored domain equal to the fixed value checked here puts the system state into
		// IMG_PHONE_FAILED and disables auto start. The rest of start-up still runs afterwards.
		if(currentDomain!=null && currentDomain.trim().length()>0 && currentDomain.equals("voip-domain.example")){
			ApiUtils.setSystemState(mContext,ImgCommonInterface.ImgPhoneState.IMG_PHONE_FAILED);
			ApiUtils.setisAutoStartEnabled(mContext,false);
		}

		String version = AppUtils.getAppVersionName(mContext);

	    // The app logger and the SDK logger get the same version suffix, for example "_2.1" for
	    // version name 2.1, and logging is switched on for both.
	    Log.TAG_VERSION = "_" + version;
		com.calmetix.imgtec.systemsdk.api.Log.SDK_TAG_VERSION = Log.TAG_VERSION;
		Log.setLogEnabledDisabled(true);
		com.calmetix.imgtec.systemsdk.api.Log.setLogEnabledDisabled(true);
		Log.d("APP_THREAD_TRACE", "Insdie AppMain threadId:" + android.os.Process.myTid());
		flowClientList = new Hashtable<String, String>();
		flowContactIdList = new Hashtable<Integer, Integer>();
		mUnifiedHistory = new ArrayList<UnifiedHistory>();
		mContactIdColorList = new Hashtable<Integer, Integer>();
		// The call-state listener and the outgoing-call receiver stay registered for the process
		// lifetime. CsStateListener keeps the SDK's CS call list in step with the phone's call
		// state, and MoCsCallReceiver records the dialed number.
		mCsCallListener = new CsStateListener();
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mCsCallListener, PhoneStateListener.LISTEN_CALL_STATE);
		mReceiver = new MoCsCallReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(mReceiver, intentFilter);

		Log.d("APP_THREAD_TRACE","Inside AppMain android.os.Process.myTid():"+ android.os.Process.myTid());
		CallbackHandler.setApplicationContext(mContext);
		// Needs rcsAppMain, which was set above. A fetch thread is started only if no server time
		// is known and a network is up.
		fetchInitialServerTimeInMillis();
		// Runs off the main thread. Stale notifications are cleared and the channels rebuilt,
		// domain and server parameters are loaded into the static fields, and any leftover hold
		// and renew timers are stopped. An exception skips the rest of this block and is only
		// printed.
		Thread runnable = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d("APP_THREAD_TRACE","Inside AppMain runnable with thread android.os.Process.myTid():"+ android.os.Process.myTid());

					stopTimerOfHoldCall2Sec();
					NotificationMgr.getInstance(mContext).clearAllNotifications();
					NotificationMgr.getInstance(mContext).removeServiceNotificationChannel();
					NotificationMgr.getInstance(mContext).createAllNotificationChannel();
					domainInfo = ApiUtils.getDomainParameters(mContext);
					serverSettingParam = ApiUtils.getServerParameters(mContext);
					stopTimerOfRewNewSession();
					if(CallbackHandler.isNetworkAvailable()){
						// Only creates the shared GetFlowServerTimeRun if it is missing; no fetch
						// is started here.
						rcsAppMain.getFlowServerTimeRun();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		runnable.start();
		// The tone generator runs on its own thread. mToneGenerator is public and static, and
		// onTerminate releases its audio.
		mToneGenerator = new ToneGeneratorMgr();
		Thread t = new Thread(mToneGenerator);
		t.start();

		AppUtils.toggleService(mContext, false);

		// From here on, every activity's lifecycle events reach the callbacks below, which drive
		// system start, the chat connection and presence.
		registerActivityLifecycleCallbacks(this);

		CallbackHandler.initializeDB();
		CallbackHandler.contact = ImgContacts.getInstance();
		CallbackHandler.contact.setApplicationContext(mContext);
		CallbackHandler.addContactListener();

	}


	/* Hand the file over to UploadFtService for upload */
	public void uploadSingleFTFile(String filePath, String userName, String fileType, String fileId) {
		// Queues one file transfer. The service receives the ADD_FT action with the file details
		// in the "addFtObj" extra, and each call sends another start intent to the same service.
		UploadFtStruct obj = new UploadFtStruct(filePath, fileId, userName, fileType);
		Intent service = new Intent(mContext, UploadFtService.class).setAction("com.calmetix.imgtec.apps.im.uploadfile.ADD_FT");
		service.putExtra("addFtObj", obj);
		mContext.startService(service);
	}


	/**
	 * Keeps one listener instance. A null mChatSdkListener marks the chat connection as not set
	 * up, and registerFlowChatConnection checks for that.
	 */
	private void createFlowChatSdkHandler()
	{
		if(mChatSdkListener==null){
			mChatSdkListener=new FlowChatSdkListener();
		}
	}

	/**
	 * Runs on a new thread for each registration. The media directories are created before
	 * registering, so the download paths set right after point at folders that already exist.
	 */
	private Runnable regFlowChatRunnable = new Runnable() {
		@Override
		public void run() {

			createFlowChatSdkHandler();
			Log.d("APP_THREAD", "Inside Thread regFlowChatRunnable:" + android.os.Process.myTid());
			String flowUserName = AppUtils.getFlowUserId(mContext);
			String hashPass = ApiUtils.getPassword(mContext);

			Log.d(TAG,"flowUserName:"+flowUserName);

			createCalmeTixRelatedDirs();

			// The staging check selects fixed staging credentials. Otherwise the user id serves as
			// both the chat user and the login name, together with the stored password.
			if (AppUtils.isStagingServer(mContext))
				FlowChat.getInstance().register(mChatSdkListener, flowUserName, "staging-portal.example", "staging_user", "STAGING_PASSWORD_PLACEHOLDER");
			else
                FlowChat.getInstance().register(mChatSdkListener, flowUserName, "chat-server.example", flowUserName, hashPass);
			FlowChat.getInstance().setFileDownloadPaths(AppUtils.getFlowChatImagesDirPath()
					,AppUtils.getFlowChatAudioDirPath()
					,AppUtils.getFlowChatVideoDirPath()
					,AppUtils.getFlowChatThumbnailsDirPath()
					,AppUtils.getFlowChatDocumentDirPath());

			// Set same file paths for download service (Audio/Images/Videos/Document)
			StorageUtils.setAudioFilesPath(AppUtils.getFlowChatAudioDirPath());
			StorageUtils.setImageFilesPath(AppUtils.getFlowChatImagesDirPath());
			StorageUtils.setVideoFilesPath(AppUtils.getFlowChatVideoDirPath());
			StorageUtils.setDocumentFilesPath(AppUtils.getFlowChatDocumentDirPath());

		}
	};

	public Drawable getDrawableFromResourceId(int resourceId){
		return ContextCompat.getDrawable(mContext,resourceId);
	}

	public void setBackGroundToView(View root, Drawable drawable){
		root.setBackground(drawable);
	}
	public int getColorWithCompact(int resId)
	{
		return ContextCompat.getColor(mContext,resId);
	}
	/**
	 * Used by reConnectFlowChatConnection, which starts a new thread for each call so the
	 * reconnect does not block the caller.
	 */
	private Runnable reRunnable = new Runnable() {
		@Override
		public void run() {

			Log.d(TAG, "Reconnecting flowchat connection");

			FlowChat.getInstance().reConnect();
		}
	};
	private void reConnectFlowChatConnection()
	{
		new Thread(reRunnable).start();
	}

	/**
	 * When the system service has not started yet, the system is initialized, and a login listener
	 * is created and handed to CallbackHandler so a later ready state can start chat login. When
	 * the service is already running, initialization is repeated only for a non-factory launch.
	 * initializeSystem skips its start work if it has already run.
	 */
	public void startApplicationBasedOnState(){

		Log.d(TAG, "Inside startApplicationBasedOnState");

			if (!ApiUtils.isImgRacServiceStarted(mContext)) {
				initializeSystem();
				createLoginCallbackListener();
				CallbackHandler.setLoginListenerObject(mLoginListener);
			} else if (!AppUtils.isFactoryLaunch(mContext))
				initializeSystem();
	}

	private LoginCallbackListener mLoginListener;
	private void createLoginCallbackListener(){
		mLoginListener			= new LoginCallbackListener (){
			@Override
			public void loginSystemCallback(ImgCommonInterface.ImgPhoneState systemState, ImgCommonInterface.SystemReason reasonCode) {
				Log.d(TAG, "Inside loginSystemCallback ::systemState:: "+systemState+":::reasonCode::"+reasonCode);
				switch(systemState){
					case IMG_PHONE_READY:{
						// Chat login starts only for the ready state with the success or
						// received-IP reason. Every other state or reason leaves things as they
						// are.
						if (reasonCode == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_SUCCESS
								|| reasonCode == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_RECEIVED_IP) {
							//register to flowchat
							try {
								new FlowRcsLoginGlobalThread().start();
							} catch (IllegalThreadStateException e) {
								e.printStackTrace();
							}
						}
						else if (reasonCode == ImgCommonInterface.SystemReason.IMG_VOIP_SYS_START_DUPLICATE) {
						}

						break;
					}
					default:
						break;
				}
			}

			@Override
			public void loginNetworkCallback(ImgCommonInterface.NetworkState networkState) {
				switch(networkState){
					default:
						break;
				}

			}
		};
	}
	/**
	 * Null until the chat connection is set up, and reset to null by resetFlowChatConnection.
	 * getFlowChatSdkListenerInstance can therefore return null.
	 */
	private ChatSdkListener mChatSdkListener;


	public ChatSdkListener getFlowChatSdkListenerInstance()
	{

		return mChatSdkListener;
	}
	/**
	 * This method is used to Register the flow chat connection
	 */
	private void registerFlowChatConnection() {

		Log.d(TAG, "Inside registerFlowChatConnection");

		// Registration is attempted only when no listener exists. After resetFlowChatConnection
		// clears the listener, the next call registers again.
		if(mChatSdkListener==null){

			Log.d("APP_THREAD", "Inside thread registerFlowChatConnection :" + android.os.Process.myTid());
			new Thread(regFlowChatRunnable).start();



		}



	}

	/**
	 * Creates the directory tree when it is missing. When ifGiveNomediaPermision is true it also
	 * creates an empty .nomedia file, which the Android media scanner takes as a sign to leave
	 * that folder out of media listings. createNewFile does nothing if the file already exists,
	 * and any failure is printed without reaching the caller.
	 */
	private void createDirsWithPath(String path,boolean ifGiveNomediaPermision){
		Log.d(TAG,"Inside createDirsWithPath");
		File
				filePath=new File(path);



		try{
			if(!filePath.exists()){
				 boolean mkdirsValue =filePath.mkdirs();
				Log.d(TAG,"Inside createDirsWithPath :"+filePath);
				Log.d(TAG,"Inside createDirsWithPath return value of mkdirs:"+mkdirsValue);
			}
			else {
				Log.d(TAG,"Failed Inside createDirsWithPath :"+filePath);
			}
			if(ifGiveNomediaPermision){
				File mNomediaFile =new File(filePath, ".nomedia");
				mNomediaFile.createNewFile();
			}

			Log.d(TAG,"After Complettion file write");
		}
		catch (Exception ex){
			ex.printStackTrace();
			Log.d(TAG,"e.getMessage():"+ex.getMessage());
		}
	}

	/**
	 * Thumbnails, sent images and profile images get a .nomedia file. Received images, video,
	 * audio and documents do not, so only those stay visible to media apps.
	 */
	private void createCalmeTixRelatedDirs(){


		createDirsWithPath(AppUtils.getFlowChatThumbnailsDirPath(),true);
		createDirsWithPath(AppUtils.getFlowChatImagesDirPath(),false);
		createDirsWithPath(AppUtils.getFlowChatVideoDirPath(),false);
		createDirsWithPath(AppUtils.getFlowChatAudioDirPath(),false);
		createDirsWithPath(AppUtils.getFlowChatDocumentDirPath(),false);
		createDirsWithPath(AppUtils.getFlowChatSentImagesDirPath(),true);
		createDirsWithPath(AppUtils.getProfileImageDirPath(),true);

	}

	/**
	 * The listener is dropped first so a later connectToRabbitMQ call registers again. The
	 * registered flag is cleared, which stops presence updates. Then FlowChat's connection channel
	 * is unregistered.
	 */
	public void resetFlowChatConnection() {
		Log.d(TAG, "Inside resetFlowChatConnection");

		mChatSdkListener=null;

		setIsFlowChatRegistred(false);
		FlowChat.getInstance().unRegisterConnectionChannel();
	}

	/**
	 * Returns true only on ConnectionResult.SUCCESS. For an error the user can resolve, Google
	 * Play services posts a system notification; other errors are only logged. Both error cases
	 * return false.
	 */
	public boolean checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(mContext);
		if (result != ConnectionResult.SUCCESS) {
			if(googleAPI.isUserResolvableError(result)) {
				Log.d(TAG, "Need to update the play services");
				googleAPI.showErrorNotification(mContext, result);
			} else {
				Log.d(TAG, "Its is not an user resolvable error:" + result);
			}

			return false;
		}
		return true;
	}

	private  boolean isAudioFocus = false;

	public boolean getIsAudioFocus()
	{
		return isAudioFocus;
	}
	public void setIsAudioFocus(boolean isAudioFocus)
	{
		this.isAudioFocus = isAudioFocus;
	}

	public static ToneGeneratorMgr mToneGenerator;

	/**
	 * -1 means audio mode updates to the ICM server are off. The ICM worker sets it to 0 on a
	 * start request and back to -1 on a stop request.
	 */
	public static int AUDIO_MODE_INDICATION = -1;

	/**
	 * These getters hand out the live collections, so the lock on this object no longer covers
	 * them once the getter returns.
	 */
	public synchronized Hashtable<String,String> getFlowClientList(){
		return flowClientList;
	}
	public synchronized Hashtable<Integer,Integer> getFlowContactIdList(){
		return flowContactIdList;
	}
	public synchronized ArrayList<UnifiedHistory> getCallHistoryList(){
		return mUnifiedHistory;
	}
	/**
	 * Returns 0 when the list has not been created.
	 */
	public synchronized int getCallHistoryListCount(){
		if(mUnifiedHistory==null){
			return 0;
		}else {
			return mUnifiedHistory.size();

		}

	}
	/**
	 * Makes sure the contact id table exists. Existing entries are kept, and nothing is read here.
	 */
	public  void readFlowContactIdListFromDb(){
		if(flowContactIdList==null)
			flowContactIdList = new Hashtable<>();
	}

	/**
	 * The list is cleared at once and refilled in the background, so readers see an empty history
	 * until the task finishes. THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks
	 * instead of waiting in the serial queue.
	 */
	public synchronized void readCallHistoryFromDb(){
		Log.d(TAG,"Inside readCallHistoryFromDb");
		if(mUnifiedHistory!=null){
			mUnifiedHistory.clear();
		}
		new AsyncTaskRunner().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Supports exactly one or two icons. With any other count the content view is set, but the
	 * method returns before wiring the buttons or showing the dialog. The dialog cannot be
	 * cancelled, so the user has to press allow or deny.
	 */
	public   void  permissionDialog(final Dialog permissionDialog, final String getString, final ArrayList<Integer> permissionIcons, View.OnClickListener okListener, View.OnClickListener noListener) {
		permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		permissionDialog.setCancelable(false);
		permissionDialog.setContentView(R.layout.dialog_permission_user);
		if (permissionIcons.size()==1){
			LinearLayout oneIconContanear =(LinearLayout)permissionDialog.findViewById(R.id.one_permission_contanear);
			oneIconContanear.setVisibility(View.VISIBLE);
			ImageView one_icon = (ImageView) permissionDialog.findViewById(R.id.one_permission_icon);
			one_icon.setImageResource(permissionIcons.get(0));
		}else if (permissionIcons.size()==2){
			LinearLayout twoIconContanear =(LinearLayout)permissionDialog.findViewById(R.id.two_permission_contanear);
			twoIconContanear.setVisibility(View.VISIBLE);
			ImageView firstIcon = (ImageView) permissionDialog.findViewById(R.id.first_permission_icon);
			firstIcon.setImageResource(permissionIcons.get(0));
			ImageView secondIocon = (ImageView) permissionDialog.findViewById(R.id.sceond_permission_icon);
			secondIocon.setImageResource(permissionIcons.get(1));
		}else {
			return;
		}
		TextView permissionText = (TextView) permissionDialog.findViewById(R.id.permission_alart_text);
		permissionText.setText(getString);
		Button deny = (Button) permissionDialog.findViewById(R.id.deny);
		Button allow = (Button) permissionDialog.findViewById(R.id.allow);
		deny.setOnClickListener(noListener);
		allow.setOnClickListener(okListener);
		// Clears the default dialog window background so only the inflated layout is drawn.
		permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		permissionDialog.show();
	}

	/**
	 * Loads the chat list only when ChatUtils.chatUriList exists and is still empty; otherwise the
	 * call does nothing. The load runs on a new thread, and the finished message goes to the front
	 * of the chat list handler's queue.
	 */
	public synchronized void readChatListHistoryFromDb(){
		Log.d(TAG,"Inside readCHatListHistoryFromDb");

		if(ChatUtils.chatUriList!=null && ChatUtils.chatUriList.isEmpty()) {
			ChatListHistoryAsyncTaskRunner obj = new ChatListHistoryAsyncTaskRunner();
			Thread t = new Thread(obj);
			t.start();
		}
	}

	/**
	 * The old table is cleared before the database result replaces it, so any other holder of the
	 * old reference sees it empty. A null result becomes an empty table.
	 */
	public  void readFlowAorListFromDb(){
		if(flowClientList!=null) {
			flowClientList.clear();
		}
		flowClientList = CallbackHandler.db.getFlowAorList();
		if(flowClientList==null){
			flowClientList = new Hashtable<>();
		}
	}

	/**
	 * Restarting cancels the previous timer first, so at most one renew timer is active. The task
	 * runs at once and then every 82,800,000 ms, which is 23 hours.
	 */
	public void startTimerForRewNewSession(){
		stopTimerOfRewNewSession();
		RewNewSessionTimerTask newSessionTimerTask = new RewNewSessionTimerTask();
		retryRewNewSessionTimer = new Timer();
		retryRewNewSessionTimer.scheduleAtFixedRate(newSessionTimerTask,0, 82800000L);
	}
	public void stopTimerOfRewNewSession(){
		if (retryRewNewSessionTimer != null) {
			retryRewNewSessionTimer.cancel();
			retryRewNewSessionTimer = null;
		}
	}

	/**
	 * Runs at once and then every 5000 ms until stopTimerOfSetDeviceId5Sec is called. Starting
	 * again replaces the earlier timer.
	 */
	public void startTimerForSetDeviceId5Sec(){
		stopTimerOfSetDeviceId5Sec();
		SetDeviceIdTimerTask5Sec setDeviceIdTimerTask5Sec = new SetDeviceIdTimerTask5Sec();
		retrySetDeviceIdTimer5Sec = new Timer();
		retrySetDeviceIdTimer5Sec.scheduleAtFixedRate(setDeviceIdTimerTask5Sec,0, 5000);
	}
	private void stopTimerOfSetDeviceId5Sec(){
		if (retrySetDeviceIdTimer5Sec != null) {
			retrySetDeviceIdTimer5Sec.cancel();
			retrySetDeviceIdTimer5Sec = null;
		}
	}


	/**
	 * Runs at once and then every 2000 ms. A second start cancels the first timer.
	 */
	public void startTimerForRewNewSession2Sec(){
		stopTimerOfRewNewSession2Sec();
		RewNewSessionTimerTask2Sec newSessionTimerTask2Sec = new RewNewSessionTimerTask2Sec();
		retryRewNewSessionTimer2Sec = new Timer();
		retryRewNewSessionTimer2Sec.scheduleAtFixedRate(newSessionTimerTask2Sec,0, 2000);
	}
	/**
	 * Sends the first OTP request at once and repeats every 660,000 ms, which is 11 minutes, until
	 * stopTimerOfResendActivationSMS10Min cancels it.
	 */
	public void startTimerForResendActivationSMS10Min(){
		stopTimerOfResendActivationSMS10Min();
		ResendActivationSMSTimerTask resendActivationSMSTimerTask = new ResendActivationSMSTimerTask();
		resendActivationSMSTimer10Min = new Timer();
		resendActivationSMSTimer10Min.scheduleAtFixedRate(resendActivationSMSTimerTask,0, 660000L);
	}
	public void stopTimerOfRewNewSession2Sec(){
		if (retryRewNewSessionTimer2Sec!= null) {
			retryRewNewSessionTimer2Sec.cancel();
			retryRewNewSessionTimer2Sec = null;
		}
	}
	public void stopTimerOfResendActivationSMS10Min(){
		if (resendActivationSMSTimer10Min!= null) {
			resendActivationSMSTimer10Min.cancel();
			resendActivationSMSTimer10Min = null;
		}
	}
	private class RewNewSessionTimerTask extends TimerTask
	{
		public void run()
		{
		}
	}
	private class SetDeviceIdTimerTask5Sec extends TimerTask
	{
		public void run()
		{
		}
	}
	private class RewNewSessionTimerTask2Sec extends TimerTask
	{
		public void run()
		{
		}
	}

	/**
	 * Exceptions are caught inside run because an uncaught exception in a TimerTask ends the
	 * Timer's thread, and that would cancel every later resend.
	 */
	private class ResendActivationSMSTimerTask extends TimerTask
	{
		public void run()
		{
			try{
				String phoneNumber = AppUtils.getFlowPhoneNumber(mContext);
				String countryCode= AppUtils.getCountryCodeWithPlus();
				String tempUserName = countryCode + phoneNumber;
				int retValue = Provisioning.getInstance().sendMessageForOtp();
				Log.d(TAG,"Return Value of resendActivationSMS:"+retValue);

			}catch (Exception e){
				Log.d(TAG,"Exception:"+e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the call history for the current IMSI in the background. Then, on the main thread, it
	 * tells each registered history, main tab and favourites handler to refresh.
	 */
	private class  AsyncTaskRunner extends AsyncTask<Void, String, Void> {


		@Override
		protected Void doInBackground(Void... params) {

			String mImsi = CoreSystem.getIMSI();
			// Replaces the shared list reference with the result for call history of InOutType.ALL
			// and the current IMSI. The old list object is not reused.
			mUnifiedHistory = CallbackHandler.db.getUnifiedHistory(HistoryType.CALL_HISTORY, InOutType.ALL, null, -1, -1,mImsi);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {

			Log.d(TAG,"Inside onPostExecute");

			// A null result becomes an empty list, so getCallHistoryListCount and the screens do
			// not see null after a reload.
			if (mUnifiedHistory == null)
				mUnifiedHistory = new ArrayList<UnifiedHistory>();

			// Each handler is optional, and only the ones that are set receive a
			// CALL_HISTORY_UI_UPDATE message.
			if (AppUtils.historyhandler != null) {
				Message msg = AppUtils.historyhandler.obtainMessage();
				if (msg != null) {

					msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.historyhandler.sendMessage(msg);
				}
			}

			if (AppUtils.mainTabHandler != null) {
				Message msg = AppUtils.mainTabHandler.obtainMessage();
				if (msg != null) {

					msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.mainTabHandler.sendMessage(msg);
				}
			}


			if (AppUtils.favRefreshHandler != null) {
				Message msg = AppUtils.favRefreshHandler.obtainMessage();
				if (msg != null) {

					msg.what = CallbackHandler.eAppServiceState.CALL_HISTORY_UI_UPDATE.ordinal();
					AppUtils.favRefreshHandler.sendMessage(msg);
				}
			}
			Log.d(TAG,"Inside readCallHistoryFromDb mUnifiedHistory count:"+mUnifiedHistory.isEmpty());
		}
	}
	/**
	 * Runs as a plain Runnable on its own thread. Its UPDATE_RECEIVED_CHAT message goes to the
	 * front of the queue, ahead of other pending messages.
	 */
	private class  ChatListHistoryAsyncTaskRunner implements Runnable {


		@Override
		public void run() {

			ChatUtils.fillChatHistoryList();
			if (AppUtils.chatListHandler != null) {
				Message msg = AppUtils.chatListHandler.obtainMessage();
				if (msg != null) {
					msg.what = CallbackHandler.eAppServiceState.UPDATE_RECEIVED_CHAT.ordinal();
					AppUtils.chatListHandler.sendMessageAtFrontOfQueue(msg);
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	/**
	 * Android calls onTerminate only in emulated processes, so this release of the tone generator
	 * and the system server does not run on real devices.
	 */
	@Override
	public void onTerminate() {

		mToneGenerator.releaseAudio();
		rcsAppMain = null;
		ApiUtils.stopImgRacServer(mContext);

		Log.d(TAG, "RCS application is terminating");
		super.onTerminate();
	}
	/**
	 * Dumps the current logcat buffer and passes it to writeToFile, which also clears the buffer.
	 * If running or reading the command throws, the text read so far is dropped and an empty
	 * string is written.
	 */
	public void getLogCatDetails(){
		String cmd = "logcat -d";
		String logString="";
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line = "";
			while ((line = reader.readLine()) != null) {
				log.append(line);
			}
			logString =  log.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		writeToFile(logString);
	}

	public void clearLog(){
		try {
			Runtime.getRuntime().exec("logcat -c");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Overwrites files/config/CalmeTix_logcat.txt each time and creates the config directory if
	 * needed. It then clears the log buffer, so the next dump holds only newer lines. The buffer
	 * is cleared only after a successful write.
	 */
	private void writeToFile(String data){
		try {
			String path = mContext.getFilesDir().getAbsolutePath()+File.separator+"config"+File.separator+"CalmeTix_logcat"+".txt";
			File logFile = new File(path);
			logFile.getParentFile().mkdirs();
			FileOutputStream fOut = new FileOutputStream(logFile);
			fOut.write(data.getBytes());
			fOut.flush();
			fOut.close();
			clearLog();
		}catch (IOException e){
			Log.e("Exception","File write failed: " + e.toString());
		}
	}

	 /**
	  * The receiver, listener and TelephonyManager are created in onCreate. Each Timer field is
	  * non-null only while its schedule is active. The stop methods cancel the timer and null the
	  * field, so a restart creates a new Timer; a cancelled Timer cannot be scheduled again.
	  */
	 MoCsCallReceiver mReceiver=null;
	TelephonyManager tm = null;
	Timer retryRewNewSessionTimer=null;
	Timer retryRewNewSessionTimer2Sec=null;
	Timer resendActivationSMSTimer10Min=null;
	Timer retrySetDeviceIdTimer5Sec=null;
	Timer retryHoldCallTimer2Sec=null;
	CountDownTimer conferenceCountDownTimer = null;
	long ntpGmtTime=0;
	CsStateListener mCsCallListener;
	/**
	 * Only MainTabActivity and Chat start the system, and only while it is not yet initiated.
	 * MainTabActivity also reloads the AORs of all contacts. A Chat created while no
	 * MainTabActivity exists opens the chat connection itself.
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {

		Log.d(TAG, "onActivityCreated: " + activity.getClass().getName() + " IsSystemInitiated " + getIsSystemInitiated());

		if((!getIsSystemInitiated())
				&& (activity.getClass().getName().equals("com.calmetix.imgtec.apps.MainTabActivity") ||
				activity.getClass().getName().equals("com.calmetix.imgtec.apps.im.Chat") )
			){
			initializeSystem();
		}

		if(activity.getClass().getName().equals("com.calmetix.imgtec.apps.MainTabActivity")) {
			CallbackHandler.getAorOfAllContacts(false);
		}
		if (MainTabActivity.getMainTabActivity() == null
				&& activity.getClass().getName().equals("com.calmetix.imgtec.apps.im.Chat")){
				Log.d(TAG, "onActivityCreated: Initialising RMQ");
				connectToRabbitMQ(false);
		}
	}
	/**
	 * Does nothing unless credentials are stored. true reconnects the existing FlowChat connection
	 * on a new thread. false registers only when no listener exists yet.
	 */
	public void connectToRabbitMQ(boolean isReconnected ){

		if(isCredentialsAvailable()) {
			if(isReconnected){
				reConnectFlowChatConnection();
			}
			else {
				registerFlowChatConnection();
			}
		}
	}

	/**
	 * Filters outgoing calls before recording them. Unless the client check in AppUtils passes, a
	 * call is ignored when the service state is out of service, the phone has no radio type, or
	 * airplane mode is on.
	 */
	private class MoCsCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
				TelephonyManager lTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				if (!AppUtils.getIsUsaRelianceClient()) {
					Log.d(TAG, "Current Service State:" + ApiUtils.getCurrentServiceState(mContext));
					if (ApiUtils.getCurrentServiceState(mContext) == ServiceState.STATE_OUT_OF_SERVICE)
						return;

					Log.d(TAG, "lTm.getPhoneType():::::" + lTm.getPhoneType());
					if (lTm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
						return;

					if (AppUtils.isAirPlaneModeOn()) {
						return;
					}
				}

				// Without a ready SIM, only numbers that PhoneNumberUtils recognizes as emergency
				// numbers go on; every other number returns here.
				if (lTm.getSimState() != TelephonyManager.SIM_STATE_READY) {
					//Without an active SIM only emergency calls are handled
					CallbackHandler.dialingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
					Log.d(TAG, "SIM is not active");
					if (PhoneNumberUtils.isEmergencyNumber(CallbackHandler.dialingNumber)) {

						CallbackHandler.dialingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
					} else {
						Log.d(TAG, "Not an Emergency Number:" + CallbackHandler.dialingNumber);
						return;
					}
				} else {
					CallbackHandler.dialingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
				}
				// After this line the number is the intent's PHONE_NUMBER extra whichever branch
				// ran above. When the SDK already tracks CS calls, the new outgoing call is added
				// through updateMoCsCall. With none tracked, the OFFHOOK event in CsStateListener
				// adds it.
				CallbackHandler.dialingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
				Log.d(TAG, "New Broadcast intent for out going call:" + CallbackHandler.dialingNumber);
				if(ApiUtils.getNumberOfPresentCsCalls() > 0) {
					CallbackHandler.updateMoCsCall();
				}
			}
		}
	}
	private static AudioManager mAudioManager = null;
	/**
	 * Mirrors the phone's call state into the SDK's CS call list and reports each change to the
	 * SDK. CallbackHandler.prev_state remembers the last RINGING or OFFHOOK state, so the IDLE
	 * branch can tell an answered call that ended from a missed or rejected one.
	 */
	private class CsStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Log.d(TAG, "Call State ::tm.getCallState()::" + tm.getCallState());
			mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			// A null or empty number leaves incoming_nr as it was.
			if ((incomingNumber != null) && (incomingNumber.length() > 0))
				CallbackHandler.incoming_nr = incomingNumber;
			switch (state) {
				// A new incoming call. The audio mode goes to normal, and the number is normalized
				// when a country code is known. The overlay is shown, and a RINGING node is
				// appended to the CS call list. Then the SDK receives the incoming indication with
				// the tail's transaction id.
				case TelephonyManager.CALL_STATE_RINGING:
					CallbackHandler.prev_state = state;
					Log.d(TAG, "CALL_STATE :::::::: CALL_STATE_RINGING");
					Log.d(TAG, "Call State is idle:: RINGING  set MODE_NORMAL");
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
					Log.d(TAG, "Call State is Ringing:: incomingNumber::" + incomingNumber);
					String number = incomingNumber;
					if (GlobalData.countryCode != null && number != null) {
						number = CallbackHandler.getInternationalNUmber(number);//remove start 0
					}
					CallbackHandler.dialingNumber = number;
					CallbackHandler.startOverlayService(number);
					ApiUtils.addCsCall(number, ApiUtils.CsCallStatus.RINGING);
					if (CallbackHandler.call != null) {
						try {
							CallbackHandler.call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_INCOMING_CALL_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, number);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
				// OFFHOOK with a RINGING tail means the incoming call was answered. An active PS
				// call is held first if both kinds of call exist. The SDK then gets the answer
				// acknowledgement, and the tail is marked INCOMING_OFFHOOK. stopISInCall and
				// stopVSInCall run, and a capability exchange with the number follows after 2000
				// ms. Any other tail state is handled as an outgoing call.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					CallbackHandler.prev_state = state;
					Log.d(TAG, "CALL_STATE :::::::: CALL_STATE_OFFHOOK");
					Log.d(TAG, "Call State is idle:: OFFHOOK  set MODE_NORMAL");
					mAudioManager.setMode(AudioManager.MODE_NORMAL);
					Log.d(TAG, "Call State is Offhook First/Second/Thi.. incoming number or for first outgoing call");
					if (ApiUtils.getCsCallStatusOfTail() == ApiUtils.CsCallStatus.RINGING) {
						Log.d(TAG, "Call State is Offhook First/Second/Thi.. incoming number:" + ApiUtils.getCsCallNumberAtTail());
						if ((ApiUtils.getNumberOfPresentCsCalls() > 0) && (ApiUtils.getPresentCalls() > 0))
							CallbackHandler.holdActivePSCallWhileCsCallsPresent();
						if (CallbackHandler.call != null) {
							try {
								CallbackHandler.call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_ANSWER_ACK_IND.ordinal(), ApiUtils.getTransactionIdOfTail(), ApiUtils.activeAOR.uri, ApiUtils.getCsCallNumberAtTail());
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						ApiUtils.setCsCallStatusAtTail(ApiUtils.CsCallStatus.INCOMING_OFFHOOK);
						CallbackHandler.stopISInCall();
						CallbackHandler.stopVSInCall();
						CallbackHandler.initateCapabilityExchangeWithDelay(ApiUtils.getCsCallNumberAtTail(),2000,0);
					} else {
						//MO OutGoing Call
						CallbackHandler.updateMoCsCall();
						Log.d(TAG, "Call State is Offhook First dial out number:" + ApiUtils.getCsCallNumberAtTail());
					}
					break;
				// The first branch sets prev_state to IDLE, so at most one of the two audio mode
				// branches runs per event. Both set the SDK audio mode to 7.
				case TelephonyManager.CALL_STATE_IDLE:
					Log.d(TAG, "CALL_STATE :::::::: CALL_STATE_IDLE");
					Log.d(TAG, "CALL_STATE :::::::: CALL_N0 = " + CallbackHandler.incoming_nr);
					if (CallbackHandler.prev_state == TelephonyManager.CALL_STATE_OFFHOOK) {
						CallbackHandler.prev_state = state;
						Log.d(TAG, "CALL_STATE :::::::: Answered Call which is ended");
						try {
							Log.d(TAG, "CALL_STATE :::::::: mode set to 7");
							ImgSettings.getInstance(mContext).setAudioMode(7);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					if (CallbackHandler.prev_state == TelephonyManager.CALL_STATE_RINGING) {
						CallbackHandler.prev_state = state;
						Log.d(TAG, "CALL_STATE :::::::: Rejected or Missed call");
						try {
							Log.d(TAG, "CALL_STATE :::::::: mode set to 7");
							ImgSettings.getInstance(mContext).setAudioMode(7);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					Log.d(TAG, "Call State is IDLE ::incomingNumber::" + incomingNumber);
					Log.d(TAG, "Call State is IDLE ::dialingNumber::" + CallbackHandler.dialingNumber);
					// Each tracked CS call is then released from the head of the list. When the
					// SDK call object exists, it gets a release indication with the head's
					// transaction id, and a capability exchange follows after 500 ms. Then the
					// head node is removed. Example: with two calls, index 0 is released twice,
					// first the head and then the call that moved up; the loop ends at a count of
					// 0.
					stopTimerOfHoldCall2Sec();
					CallbackHandler.stopOverlayService();
					while ((ApiUtils.getNumberOfPresentCsCalls() > 0)) {
						Log.d(TAG, "Releasing Call number" + ApiUtils.getNumberOfPresentCsCalls());
						String phoneNumber = ApiUtils.getCsCallNumberAtIndex(0);
						if (CallbackHandler.call != null) {
							try {
								CallbackHandler.call.setCsCallStatus(ImgCallListener.CsCallIndication.HS_CELL_RELEASE_COMP_IND.ordinal(), ApiUtils.getTransactionIdAtIndex(0), ApiUtils.activeAOR.uri, phoneNumber);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
							CallbackHandler.initateCapabilityExchangeWithDelay(phoneNumber,500,0);
						}
						Log.d(TAG, "Released Call number" + ApiUtils.getNumberOfPresentCsCalls());
						ApiUtils.removeCsCallNodeAtHead();
					}
					ApiUtils.deleteCsCallList();


					Log.d(TAG, "All CS calls are released");
					CallbackHandler.vsStopInitiated = true;
					CallbackHandler.stopVSInCall();
					CallbackHandler.stopISInCall();
					AppUtils.csAudioModeStored = false;
					// When PS calls are still up after every CS call has ended, the code waits
					// 2000 ms, restores MODE_CURRENT and resumes the PS call that was held during
					// the CS call.
					if (ApiUtils.getNumberOfPresentCsCalls() == 0) {
						if (ApiUtils.getPresentCalls() > 0) {
							try {
								Thread.sleep(2000);
							}catch (Exception e){
								//blank
							}
							mAudioManager.setMode(AudioManager.MODE_CURRENT);
							Log.d(TAG, "Call State is idle:: Unhold started .......... $$$$$$$$");
							CallbackHandler.unHoldActivePSCallWhileCsCallsPresent();
						}
					}
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Feeds cellular signal data to the ICM service while NCM monitoring is on.
	 * initiateNCMCellularData registers this listener, and stopNCMCellularDataReceiving removes
	 * it.
	 */
	private class PhoneNetworkStateListener extends PhoneStateListener {
		TelephonyManager telephonyManager = null;
		@Override
		public void onSignalStrengthsChanged(SignalStrength signal) {
			super.onSignalStrengthsChanged(signal);
			String text = signal.toString();
			String networkType = "";
			float signalStrentgh=0;
			// For LTE, the values come from space-separated tokens of SignalStrength.toString():
			// token 8 goes to strength and token 11 to signal-to-noise. parseInt throws
			// NumberFormatException for a token that is not an integer. Token 2 is read as a
			// boolean for both notifications, and Boolean.parseBoolean yields true only for the
			// text "true".
			String[] parts = text.split(" ");
			if(telephonyManager == null){
				telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			}
			if(telephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_LTE) {
				Log.d(TAG,"NetworkType:LTE");
				networkType="LTE";
				Log.d(TAG, "ssignal "+text);
				signalStrentgh = Integer.parseInt(parts[8]);
				signalToNoiseRatio = Integer.parseInt(parts[11]);
			}
			else if(telephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_CDMA) {
				Log.d(TAG, "NetworkType:CDMA");
				networkType="CDMA";
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
					return;
				}
				List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
				if(cellInfos != null) {
					for (final CellInfo info : cellInfos) {
						if (info instanceof CellInfoCdma) {
							final CellSignalStrengthCdma cdma = ((CellInfoCdma) info).getCellSignalStrength();
							signalStrentgh = cdma.getDbm();
							signalToNoiseRatio = cdma.getEvdoSnr();
						}
					}
				}
			}
			Log.d(TAG, "lte/gsm/cdma signal Strength:"+signalStrentgh);
			Log.d(TAG, "lte/gsm/cdma signal to noise ratio:"+signalToNoiseRatio);

			// Strength is sent only when it is non-zero and differs from the last value sent.
			// Other network types leave strength at 0, so they send only the signal-to-noise
			// value, which keeps its last reading because it is a field.
			if(signalStrentgh != 0 && signalStrengthDbm != signalStrentgh){
				signalStrengthDbm  = signalStrentgh;
				ImgIcm.getInstance(mContext).ncmCellMonitorSsNotify(networkType, Boolean.parseBoolean(parts[2]), (int)signalStrengthDbm);
			}
			ImgIcm.getInstance(mContext).ncmCellMonitorSnrNotify(networkType, Boolean.parseBoolean(parts[2]), (int)signalToNoiseRatio);
		}
	}
	private HsVideoSdkAidlClient.MyCallback mVSdkCb = null;

	/**
	 * Only NativeCallbackSetData acts. A second argument of 10001 sets mServiceConnected to 1, and
	 * 10002 sets it to 0. The other callbacks return 0 with no effect.
	 */
	private void implementMyCallbackOfVideoSdk() {
		mVSdkCb = new HsVideoSdkAidlClient.MyCallback() {

			/* Tracks the connection state reported by the video service */
			@Override
			public int NativeCallbackSetData( int argArray0, int argArray1, int preferredCameraId, int preferredEncoderId, int[] argArray4) {

				if(argArray1 == 10001){
					mServiceConnected = 1;
				}else if(argArray1 == 10002){
					mServiceConnected = 0;	//Need to reestablish connection
				}
				return 0;
			}
			public int McodecNativeCallbackGetData(int key, int value, int[] pArgArray13, int[] pArgArray14, byte[] pArgArray15) {
				return 0;
			}
			public int McodecNativeCallbackSetData( int argArray0, int argArray1, int preferredCameraId, int preferredEncoderId, byte[] argArray5) {
				return 0;
			}
			@Override
			public int NativeCallbackGetData( int key, int value, int[] preferredEncoder, int[] preferredPxSizesWxH, int[] preferredFrameRate) {
				return 0;
			}
		};
	}
	HsVideoSdkAidlClient mConnectionMethods = null;
	int mLineId = 0; //no line id right now
	/**
	 * The callback is built before the client because the client constructor takes it. If the
	 * client's static flag already shows a connection, the value is copied so mServiceConnected
	 * does not have to wait for the callback.
	 */
	public void initVideoLibs(){
		Log.d(TAG, "Init video start:"+ System.currentTimeMillis());
		implementMyCallbackOfVideoSdk();
		mConnectionMethods = new HsVideoSdkAidlClient(mContext,mLineId,mVSdkCb);
		if(HsVideoSdkAidlClient.mServiceConnected == 1){
			mServiceConnected =1;
		}
		Log.d(TAG, "Init video End:"+ System.currentTimeMillis());
	}
	int mServiceConnected=0;
	/**
	 * Returns true whenever credentials exist, even when the system was already initiated. The
	 * start work runs only once, guarded by systemInitiated, and deinitializeSystem resets that
	 * guard. Without credentials nothing happens and the method returns false.
	 */
	public boolean initializeSystem() {

		Log.d(TAG, "initializeSystem");

		boolean ret = false;
		if (isCredentialsAvailable()) {

			if (!getIsSystemInitiated()) {

				// Create the notification channel used by the system service
				NotificationMgr.getInstance(mContext).createSystemServiceNotificationChannel();

				Log.d(TAG, "initializeSystem");
				initVideoLibs();
				setIsSystemInitiated(true);
				ApiUtils.startImgRacServer(mContext,R.drawable.ic_app_busy,R.string.jtalk_not_ready,R.string.app_name);
				}
			ret = true;
		}
		return ret;
	}

	/**
	 * All three are needed: AppUtils.isFlowClient() returning true, a non-null current domain and
	 * a non-null public profile.
	 */
	private boolean isCredentialsAvailable() {
		if((AppUtils.isFlowClient() && (ApiUtils.getCurrentDomain(getApplicationContext()) != null)) && (ApiUtils.getPublicProfile(getApplicationContext()) != null))
			return true;
		else
			return false;
	}

	/**
	 * Stops ICM reporting and shuts the phone system down only when an account exists and no calls
	 * are present; otherwise nothing changes. It returns true in every case, so the return value
	 * does not show whether the shutdown happened.
	 */
	public boolean deinitializeSystem(){
		Log.d(TAG, "Calling systemStop and systemShutdown");
		if(CallbackHandler.account != null){
			if(ApiUtils.getPresentCalls() == 0){
				stopIcmModule();
				CallbackHandler.phone.systemStop();
				CallbackHandler.phone.systemShutdown();
				setIsSystemInitiated(false);
			}
		}

		return true;
	}
	private boolean systemInitiated = false;
	public boolean getIsSystemInitiated(){
		return systemInitiated;
	}
	public void setIsSystemInitiated(boolean initiated){
		systemInitiated = initiated;
	}
	@Override
	public void onActivityDestroyed(Activity activity) {
		Log.d(TAG, "onActivityDestroyed:" + activity.getClass().getName());
	}
	/**
	 * Presence state. isRunning becomes true once any presence task has run, and isOnline records
	 * which status was sent last. Both are written on the Timer thread and read in the lifecycle
	 * callbacks on the main thread.
	 */
	private TimerTask presenceOnOffTimerTask=null;
	private Timer presenceOnOffTimer=null;
	private boolean isRunning=false;
	private boolean isOnline=false;
	/**
	 * The offline update is scheduled only after an online update has run. Moving between screens
	 * sends no offline status: the pause schedules it 5000 ms ahead, and the next activity's
	 * resume cancels that timer and schedules online again. A pause before the first online update
	 * has run schedules nothing.
	 */
	@Override
	public void onActivityPaused(Activity activity) {
		Log.d(TAG, "onActivityPaused:" + activity.getClass().getName());
        if(isOnline && isRunning){
            presenceOnOffTimer.cancel();
            presenceOnOffTimer.purge();
            presenceOfflineCheck();
        }
	}
	/**
	 * After 5000 ms, sends offline status 0 with the current server time as text, but only when
	 * the chat connection is registered. A new Timer is made for each schedule because a cancelled
	 * Timer cannot be reused.
	 */
	private void presenceOfflineCheck(){
		presenceOnOffTimerTask = new TimerTask() {
			@Override
			public void run() {
				isRunning = true;
				isOnline = false;
				if(isFlowChatRegistred()){
					long currentServerTime = getServerUtcTimeNow();
					int ret = FlowChat.getInstance().updateSelfPresenceStatus(0, Long.toString(currentServerTime));
					Log.d(TAG, "Ret value of Offline updateSelfPresenceStatus:" + ret);
				}
			}
		};
		presenceOnOffTimer = new java.util.Timer();
		try {
			presenceOnOffTimer.schedule(presenceOnOffTimerTask, 5000);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each resume schedules an online update 5000 ms later. Once a presence task has run, the
	 * pending timer is cancelled first, so a queued offline update is dropped.
	 */
	@Override
	public void onActivityResumed(Activity activity) {
		Log.d(TAG, "onActivityResumed:" + activity.getClass().getName());

		if(!isRunning){
			presenceOnlineCheck();
		}else{
			presenceOnOffTimer.cancel();
			presenceOnOffTimer.purge();
			presenceOnlineCheck();
		}
	}
	/**
	 * After 5000 ms, sends online status 1 with the current server time, but only when the chat
	 * connection is registered.
	 */
	private void presenceOnlineCheck(){
		presenceOnOffTimerTask = new TimerTask() {
			@Override
			public void run() {
				isRunning = true;
				isOnline = true;
				if(isFlowChatRegistred()){
					long currentServerTime = getServerUtcTimeNow();
					int ret = FlowChat.getInstance().updateSelfPresenceStatus(1, Long.toString(currentServerTime));
					Log.d(TAG, "Ret value of onLine updateSelfPresenceStatus:" + ret);
				}
			}
		};
		presenceOnOffTimer = new java.util.Timer();
		try {
			presenceOnOffTimer.schedule(presenceOnOffTimerTask, 5000);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		Log.d(TAG, "onActivitySaveInstanceState:" + activity.getClass().getName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
		Log.d(TAG, "onActivityStarted:" + activity.getClass().getName());

	}

	@Override
	public void onActivityStopped(Activity activity) {
		Log.d(TAG, "onActivityStopped:" + activity.getClass().getName());
	}

	@Override
	public void onTrimMemory(int level) {
		Log.d(TAG, "onTrimMemory:"+level);
		super.onTrimMemory(level);
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		// MultiDex.install runs here, before onCreate, so the classes that onCreate uses can be
		// loaded from secondary dex files.
		MultiDex.install(this);
	}


	/**
	 * A UTC Calendar still returns epoch milliseconds, so the result is the device clock plus
	 * ntpGmtTime, which starts at 0.
	 */
	public long getTime() {
		Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long timeGMTinMiliSec = gmtCal.getTimeInMillis();
		long NTPTime = timeGMTinMiliSec + ntpGmtTime;
		Date NTPCurrentTime = new Date(NTPTime);
		return NTPTime;
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID, which can be null; the value is logged only when it is
	 * non-empty.
	 */
	public String getDeviceId_2() {
		String uuid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (uuid != null && uuid.length() > 0)
			Log.d(TAG,"uuid::::"+uuid);
		return uuid;
	}

	/**
	 * Reads the device owner's profile contact and returns its display name only when the query
	 * yields exactly one row. In every other case, including a null cursor, it returns null. Any
	 * cursor that exists is closed before returning.
	 */
	public String getDeviceUserName()
	{
		String displayName = null;
		String[] projection = new String[]{
				ContactsContract.Profile._ID,
				ContactsContract.Profile.DISPLAY_NAME,
		};
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(
				ContactsContract.Profile.CONTENT_URI,projection,null,
				null,
				null);

		if (cursor != null) {
			int count = cursor.getCount();
			cursor.moveToFirst();
			int position = cursor.getPosition();

			if (count == 1 && position == 0) {
				displayName=cursor.getString(cursor.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME));

				Log.d(TAG, "displayName:"+ displayName);

			}
		}

		if(cursor!=null)
		{
			cursor.close();
			cursor = null;
		}

		return displayName;
	}

	/**
	 * Returns the manifest versionCode, or -1 if the package lookup throws.
	 */
	public int getAppVersionNumber() {
		int verNo = -1;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			verNo = packageInfo.versionCode;
		} catch (Exception e) {

		}
		return verNo;
	}

	/**
	 * Retries holding the active PS call. The task runs at once and then every 2000 ms, and stops
	 * after a success or after five runs. Example: if the handoff never completes, runs happen at
	 * 0, 2, 4, 6 and 8 seconds, and the fifth run cancels the timer.
	 */
	public void startTimerForHoldCall2Sec() {
		stopTimerOfHoldCall2Sec();
		HoldCallTimerTask2Sec holdCallTimerTask2Sec = new HoldCallTimerTask2Sec();
		retryHoldCallTimer2Sec = new Timer();
		retryHoldCallTimer2Sec.scheduleAtFixedRate(holdCallTimerTask2Sec, 0, 2000 * 1);
	}
	public void stopTimerOfHoldCall2Sec() {
		if (this.retryHoldCallTimer2Sec != null) {
			this.retryHoldCallTimer2Sec.cancel();
			this.retryHoldCallTimer2Sec = null;
		}
	}
	/**
	 * Runs the hold task in the same timer field every 10000 ms. The task stops the timer itself
	 * after a success or after five runs, that is, by 40 seconds.
	 */
	public void startTimerForCreateGroupEvent(){
		HoldCallTimerTask2Sec holdCallTimerTask2Sec = new HoldCallTimerTask2Sec();
		retryHoldCallTimer2Sec = new Timer();
		retryHoldCallTimer2Sec.scheduleAtFixedRate(holdCallTimerTask2Sec,0, 10000);
	}

	/**
	 * retryCount belongs to the task, and each start creates a new task, so every timer starts
	 * counting at 0.
	 */
	private class HoldCallTimerTask2Sec extends TimerTask  {

		private int retryCount = 0;

		public void run() {

			// A hold is attempted only once the network state is HS_VOIP_NWK_HOFF_COMPLETE_IND. A
			// return of 0 counts as success and ends the timer at once. Any other state, or a
			// failed hold, counts as one attempt.
			ImgCommonInterface.NetworkState mNetwork_state = ApiUtils.getNetworkStatus();
			if (mNetwork_state != ImgCommonInterface.NetworkState.HS_VOIP_NWK_HOFF_COMPLETE_IND) {
				Log.i(TAG, "Network State:" + mNetwork_state);
			} else {
				int ret = CallbackHandler.holdActivePsCall();
				if (ret == 0) {
					stopTimerOfHoldCall2Sec();
					this.retryCount = 0;
					return;
				}
			}
			this.retryCount += 1;
			if (this.retryCount >= 5) {
				stopTimerOfHoldCall2Sec();
				this.retryCount = 0;
			}
		}
	}

// Downloading Service
	public boolean isDownloadServiceStarted(Context pActivity){
		// Scans every running service for the class name below. It reports true only when that
		// entry has a process id other than 0. A null context, a missing entry or a pid of 0 gives
		// false.
		if(pActivity==null)
			return false;
		ActivityManager activityManager = (ActivityManager) pActivity.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list=activityManager.getRunningServices(Integer.MAX_VALUE);

		for (int index=0;index<list.size();index++) {

			ActivityManager.RunningServiceInfo info = list.get(index);
			if (info.service.getClassName().equals("com.calmetix.imgtec.sdk.chat.downloadfile.services.DownloadService")) {

				if (info.pid != 0) {
					Log.d(TAG, "DownloadServer is found");
					return true;
				} else {
					Log.d(TAG, "DownloadServer is NOT found");
					return false;
				}
			}
		}

		return false;
	}
	/**
	 * Starts the download service only when isDownloadServiceStarted reports that it is not
	 * running. startService returns null when no matching service exists, and that is only logged.
	 */
	public void startDownloadServer(Context pActivity) {
		Log.d(TAG,"Inside startDownloadServer:");
		if(pActivity==null)
			return;
		if (!isDownloadServiceStarted(pActivity)) {
			Log.d(TAG,"Start Download Server");
			Intent service=new Intent(pActivity, DownloadService.class);

			ComponentName compenetName= pActivity.startService(service);

			if(compenetName==null){
				Log.d(TAG,"name NULLLlllllllllllllll");

			}else {
				Log.d(TAG,"name :"+compenetName);
			}
		}
	}
	/**
	 * Sends a start intent with no action on each call; a service that is already running simply
	 * receives it again.
	 */
	public void startUploadFtService(){

		if(mContext==null)
			return;

		Intent
		service=new Intent(mContext, UploadFtService.class);

		ComponentName compenetName= mContext.startService(service);

		if(compenetName==null){
			Log.d(TAG,"name NULLLlllllllllllllll");

		}else {
			Log.d(TAG,"name :"+compenetName);
		}

	}


	/**
	 * Created lazily with the application context and reused until closeChronometerInstance. That
	 * method stops it, resets its base to now and drops it, so the next get builds a new one.
	 */
	public FlowChronometer getChronometerInstance(){
		if (flowChronometer == null)
			flowChronometer = new FlowChronometer(mContext);
		return flowChronometer;
	}

	public void closeChronometerInstance(){
		if(flowChronometer!=null) {
			flowChronometer.stop();
			flowChronometer.setBase(SystemClock.elapsedRealtime());
			flowChronometer.clearComposingText();
			flowChronometer=null;
		}
	}

	// Listens locally for the status broadcasts of the system SDK services
	private void registerCoreBroadCastReceiver() {
		// Registered through LocalBroadcastManager, so only broadcasts sent in this process
		// through the same manager reach CoreBroadCastReceiver. The receiver stays registered for
		// the process lifetime.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calmetix.imgtec.systemsdk.service.SERVER_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.PHONE_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.IM_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.CONTACTS_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.CALL_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.ACCOUNT_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.PROVISIONING_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.SETTINGS_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.IS_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.VS_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.FT_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.PRESENCE_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.CAPABILITY_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.MESSAGING_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.ALARM_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.systemsdk.api.ICM_SERVICE_STATUS");
		filter.addAction("com.calmetix.imgtec.RCS_ALARM");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(new CoreBroadCastReceiver(), filter);
	}

	/**
	 * Counts 10 seconds in 1-second ticks. When it finishes, onFinish posts
	 * CONFERENCE_COUNTDOWN_TIMER_FINISHED.
	 */
	public void startConferenceCountdownTimer(){
		conferenceCountDownTimer = new ConferenceCountDownTimer(10000, 1000);
		conferenceCountDownTimer.start();
	}

	/**
	 * CONFERENCE_COUNTDOWN_TIMER_CANCELLED is posted only if a timer was running. The field
	 * becomes null, so isConferenceCountdownTimerRunning then reports false.
	 */
	public void cancelConferenceCountdownTimer(){
		if(conferenceCountDownTimer!=null){
			conferenceCountDownTimer.cancel();
			conferenceCountDownTimer = null;
			if ((AppUtils.countdownTimerHandler != null)) {
				Message msg = AppUtils.countdownTimerHandler.obtainMessage();
				if (msg != null) {
					msg.what = CallbackHandler.eAppServiceState.CONFERENCE_COUNTDOWN_TIMER_CANCELLED.ordinal();
					AppUtils.countdownTimerHandler.sendMessage(msg);
				}
			}
		}
	}

	public boolean isConferenceCountdownTimerRunning(){

		if(conferenceCountDownTimer==null){
			return false;
		}
		else {
			return true;
		}
	}

	private class ConferenceCountDownTimer extends CountDownTimer {
		public ConferenceCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {

			if ((AppUtils.countdownTimerHandler != null)) {
				Message msg = AppUtils.countdownTimerHandler.obtainMessage();
				if (msg != null) {
					msg.what = CallbackHandler.eAppServiceState.CONFERENCE_COUNTDOWN_TIMER_FINISHED.ordinal();
					AppUtils.countdownTimerHandler.sendMessage(msg);
				}
			}
			// Clearing the field marks the countdown as over for
			// isConferenceCountdownTimerRunning.
			conferenceCountDownTimer = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	private ImgIcm icm;

	/**
	 * Must run before addIcmListener and removeIcmListener, because both use icm. initService is
	 * called on every call to this method.
	 */
	public void initIcm() {
		icm = ImgIcm.getInstance(mContext);
		icm.initService();
	}

	public ImgIcm getIcm() {
		return this.icm;
	}
	/**
	 * A request travels as its enum ordinal in msg.what, and the worker handler maps it back, so
	 * both sides must use the same enum. Requests that arrive before the worker looper is ready
	 * are dropped, because the handler is still null.
	 */
	private void processRequestOnWorkerThread(IcmConstants.PalRequestType requestType)
	{
		if (workerIcmHandler != null) {
			Message msg = workerIcmHandler.obtainMessage();
			msg.what = requestType.ordinal();
			workerIcmHandler.sendMessage(msg);
		}
	}

	private LocationChangeListenerClass locationChangeListenerClass = null;

	ImgIcmListener mIcmListener = new ImgIcmListener() {

		@Override
		public void icmReqProcess(IcmConstants.PalRequestType mIcmPalRequestType) {

			processRequestOnWorkerThread(mIcmPalRequestType);
		}

		/*Device Data Rates*/
		@Override
		public void icmGetDataRates() {
			if (workerIcmHandler != null) {
				Message msg = workerIcmHandler.obtainMessage();
				msg.what = IcmConstants.PalRequestType.HS_ICM_REQ_DEV_DATA_RATES.ordinal();
				workerIcmHandler.sendMessage(msg);
			}
		}

		@Override
		public void ncmReqProcess(int startOrStop) {
			// arg1 carries the start or stop code. The worker starts NCM on 1, stops it on 2 and
			// ignores any other value.
			if (workerIcmHandler != null) {
				Message msg = workerIcmHandler.obtainMessage();
				msg.what = IcmConstants.PalRequestType.HS_NCM_PAL_REQ.ordinal();
				msg.arg1 = startOrStop;
				workerIcmHandler.sendMessage(msg);
			}
		}

		// Each upload request starts its own AsyncTask with the given path, target and port.
		@Override
		public void icmReqFileUpload(String filePath, String tartgetUrl, int port) {
			Log.d(TAG, "Inside icmReqFileUpload listiner:" + filePath);
			Log.d(TAG, "Inside icmReqFileUpload target:" + tartgetUrl);
			Log.d(TAG, "Inside icmReqFileUpload port:" + port);
			//Start the async task that uploads the file
			new IcmUploadFileAsyncClass(filePath, tartgetUrl, port).execute();
		}

		@Override
		public void icmNetworkQualityNotify(int networkType, NetworkTypeInfo networkTypeInfo) {

			Log.d(TAG, "Inside AppMain -> icmNetworkQualityNotify");

			// Remote network, remote audio mode and remote media quality are forwarded only for
			// their remote type and only while the in-call handler is set; device motion is
			// forwarded whenever that handler is set. Each forward is an UPDATE_REMOTE_INFO
			// message with the subtype in arg1 and the value in arg2.
			if(networkType == IcmConstants.NetworkType.ICM_REMOTE_NETWORK.ordinal() && AppUtils.incallhandler != null){
				Message msg = AppUtils.incallhandler.obtainMessage();
				msg.what = CallbackHandler.eAppServiceState.UPDATE_REMOTE_INFO.ordinal();
				msg.arg1 = CallbackHandler.eAppServiceState.REMOTE_NETWORK_TYPE.ordinal();
				msg.arg2 = networkTypeInfo.nwkInfoAdptType;
				AppUtils.incallhandler.sendMessage(msg);
			}
		}

		@Override
		public void icmDeviceInfoNotify(int deviceInfoType, DeviceInfoType deviceInfoTypeDetails) {

			Log.d(TAG, "Inside AppMain -> icmDeviceInfoNotify");

			if(deviceInfoType == IcmConstants.DeviceInfo.REMOTE_AUDIO_MODE.ordinal() && AppUtils.incallhandler != null){
				Message msg = AppUtils.incallhandler.obtainMessage();
				msg.what = CallbackHandler.eAppServiceState.UPDATE_REMOTE_INFO.ordinal();
				msg.arg1 = CallbackHandler.eAppServiceState.REMOTE_AUDIO_TYPE.ordinal();
				msg.arg2 = deviceInfoTypeDetails.deviceTypeInfo;
				AppUtils.incallhandler.sendMessage(msg);
			}

		}

		@Override
		public void icmDeviceMotionNotify(int drivingType) {

			Log.d(TAG, "Inside AppMain -> icmDeviceMotionNotify");

			if(AppUtils.incallhandler != null) {
				Message msg = AppUtils.incallhandler.obtainMessage();
				msg.what = CallbackHandler.eAppServiceState.UPDATE_REMOTE_INFO.ordinal();
				msg.arg1 = CallbackHandler.eAppServiceState.REMOTE_DRIVING_TYPE.ordinal();
				msg.arg2 = drivingType;
				AppUtils.incallhandler.sendMessage(msg);
			}
		}

		@Override
		public void icmMediaNotify(int mediaType, int calID, MediaQualityIndication mediaQualityIndication) {

			Log.d(TAG, "Inside AppMain -> icmMediaNotify");

			if(mediaType == IcmConstants.MediaType.ICM_REMOTE_MEDIA_TYPE.ordinal() && AppUtils.incallhandler != null){
				Message msg = AppUtils.incallhandler.obtainMessage();
				msg.what = CallbackHandler.eAppServiceState.UPDATE_REMOTE_INFO.ordinal();
				msg.arg1 = CallbackHandler.eAppServiceState.REMOTE_MEDIA_QUALITY_TYPE.ordinal();
				msg.arg2 = mediaQualityIndication.mediaQuality;
				AppUtils.incallhandler.sendMessage(msg);
			}
		}

		// Answers synchronously from the last sticky network state broadcast, as getWifiSSID
		// describes.
		@Override
		public String icmReqSsid() {
			return getWifiSSID();
		}
	};

	/**
	 * Registers the listener and then starts the worker thread once. Any exception, including a
	 * null icm when initIcm has not been called, is printed and leaves the worker unstarted.
	 */
	public void addIcmListener() {
		try {
			icm.addIcmEventListener(mIcmListener);
			// IcmHandlerThread
			addIcmHandlerThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void removeIcmListener() {
		icm.removeIcmEventListener(mIcmListener);
	}

	private Handler workerIcmHandler;
	private IcmHandlerThread icmHandlerThread = null;

	/**
	 * The thread is started at most once and is not stopped here, so workerIcmHandler stays valid
	 * once it has been set.
	 */
	private void addIcmHandlerThread() {
		if (icmHandlerThread == null) {
			icmHandlerThread = new IcmHandlerThread("Add ICM thread");
			icmHandlerThread.start();
		}
	}

	private class IcmHandlerThread extends HandlerThread {

		public IcmHandlerThread(String name) {
			super(name);
		}

		@Override
		protected void onLooperPrepared() {
			super.onLooperPrepared();

			// The handler is created in onLooperPrepared because the looper exists only once the
			// thread is running. Until then workerIcmHandler is null, and requests are dropped.
			workerIcmHandler = new Handler(getLooper()) {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					// values()[msg.what] throws ArrayIndexOutOfBoundsException for a value outside
					// the enum, so only PalRequestType ordinals may be sent to this handler.
					IcmConstants.PalRequestType mIcmPalRequestType = IcmConstants.PalRequestType.values()[msg.what];
					int startOrStop = msg.arg1;

					Log.d(TAG, "startOrStop::" + startOrStop);
					Log.d(TAG, "Type of indication::" + mIcmPalRequestType);

					switch (mIcmPalRequestType) {
						// Start of all reports. The stored user experience is sent if there is
						// one, and device info follows. A receiver for battery and configuration
						// changes is registered, and the storage path is passed to ICM.
						case HS_ICM_REQ_START_ALL_PARAMS_UPDATE:
							// Server time is in milliseconds and we need to send time in seconds.
							int serverTime = (int) (getServerUtcTimeNow()/1000);

							// Send User Experience on ICM
							IcmCallUserExpStruct userExpStruct = AppUtils.getCallUserExperience(mContext);
							if(icm != null && userExpStruct != null) {
								if(icm.updateUserExperience(serverTime, userExpStruct.getUserExpRating(), userExpStruct.getComment(), userExpStruct.getCallId()) < 0)
									Log.d(TAG, "Failed to send UE");
							}

							// Mobile Device Info
							try {
								sendMobileDeviceInfoData();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Updating Battery Data
							icmReceiver = new IcmBroadcastReceiver();
							// Registered with the application context and removed on the stop
							// request. Each start request registers a new receiver and stores it
							// in the same field.
							IntentFilter filter = new IntentFilter();
							filter.addAction(Intent.ACTION_BATTERY_CHANGED);
							filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
							registerReceiver(icmReceiver, filter);

							icm.updateExternalStoragePath(AppUtils.getCalmeTixParentDirPath());

							break;

						case HS_ICM_REQ_STOP_ALL_PARAMS_UPDATE:
							if(icmReceiver != null) {
								unregisterReceiver(icmReceiver);
								icmReceiver = null;
							}
							break;

						case HS_ICM_REQ_DEV_DATA_RATES:
							Log.d(TAG, "Inside HS_ICM_PAL_REQ_DEV_DATA_RATES::");
							sendMobileDataRate();
							break;

						// The location listener is created once and started on each start request.
						// A stop request before any start is ignored.
						case HS_ICM_REQ_START_GPS_UPDATE:
							if (locationChangeListenerClass == null)
								locationChangeListenerClass = new LocationChangeListenerClass(mContext);
							locationChangeListenerClass.onStart();
							break;

						case HS_ICM_REQ_STOP_GPS_UPDATE:
							if (locationChangeListenerClass != null)
								locationChangeListenerClass.onStop();
							break;

						case HS_ICM_REQ_WIFI_SSID:
							getWifiSSID();
							break;

						case HS_ICM_REQ_START_AUDIO_MODE_UPDATE:
							AUDIO_MODE_INDICATION = 0;
							AudioMgr.getInstance(getApplicationContext()).sendAudioModeToIcmServer();
							break;

						case HS_ICM_REQ_STOP_AUDIO_MODE_UPDATE:
							AUDIO_MODE_INDICATION = -1;
							break;

						case HS_NCM_PAL_REQ:
							Log.d(TAG, "Inside HS_NCM_PAL_REQ::startOrStop::" + startOrStop);
							// 1 starts the timer-based network sampling and the signal-strength
							// listener. 2 stops both, in reverse order.
							if(startOrStop == 1) {
								startNcmDataGathering();
								initiateNCMCellularData();
							} else if(startOrStop == 2) {
								stopNCMCellularDataReceiving();
								stopGatheringNcmData();
							}
							break;

						case HS_ICM_PAL_REQ_MOB_DATA_OPERATOR:
							try {
								sendMobileDeviceMobDataOperatorData();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							break;

						default:
							break;
					}
				}
			};
		}
	}

	/**
	 * When no server time is known, a fetch thread is started and this worker sleeps 1000 ms to
	 * give it time. If the fetch takes longer, getServerUtcTimeNow still returns 0 and the report
	 * carries 0.
	 */
	private void sendMobileDeviceMobDataOperatorData() throws InterruptedException {

		// Fetch the server time first if it is not known yet
		if (serverTimeInMills == 0)	{
			Thread serverTimeThread = new Thread(rcsAppMain.getFlowServerTimeRun());
			serverTimeThread.start();
			Thread.sleep(1000);
		}

		int serverTime = (int) (getServerUtcTimeNow()/1000);

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();
		ImgIcm.getInstance(mContext).updateMobileDataOperator(serverTime, carrierName);
	}

	/**
	 * Unlike the operator report, this method does not wait after starting the fetch, so the first
	 * report can carry 0 when the time is still unknown.
	 */
	private void sendMobileDeviceInfoData () throws InterruptedException {

		int serverTime = 0;

		// Check for time if not available then get the time
		if (serverTimeInMills == 0 && CallbackHandler.isNetworkAvailable())	{
			Thread serverTimeThread = new Thread(rcsAppMain.getFlowServerTimeRun());
			serverTimeThread.start();
		}

		// Server time is in milliseconds and we need to send time in seconds.
		serverTime = (int) (getServerUtcTimeNow()/1000);

		WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = wInfo.getMacAddress();

		String os ="android : " + Build.VERSION.RELEASE;
		MobileDeviceInfo mobileInfo = new MobileDeviceInfo(Parcel.obtain());
		mobileInfo.deviceId = getDeviceId_2();
		mobileInfo.osVersion = os;
		mobileInfo.make = Build.MANUFACTURER;
		mobileInfo.model = Build.MODEL;
		mobileInfo.mac = macAddress;
		mobileInfo.buildInfo = Build.FINGERPRINT;
		mobileInfo.storagePath = AppUtils.getCalmeTixParentDirPath();
		android.util.Log.d("AppMain","sendMobileDeviceInfoData:mobileInfo.deviceId:"+mobileInfo.deviceId+":mobileInfo.osVersion:"+mobileInfo.osVersion+":mobileInfo.model:"+mobileInfo.model+":mobileInfo.buildInfo:"+mobileInfo.buildInfo);
		ImgIcm.getInstance(mContext).updateMobileDeviceInfo(serverTime, mobileInfo);
	}

	/**
	 * Turns SDK return codes into log lines. Only -2 acts, by passing status 41 to the chat
	 * listener, so that listener must be set when -2 arrives. Every other value is only logged or
	 * ignored.
	 */
	public void handleApiFailCase(int ret){
		switch (ret){
			case -1:
				Log.d(TAG, "Execption");
				break;
			case -2:
				Log.d(TAG, "_channel is null");
				getFlowChatSdkListenerInstance().onChatStatusListener(41, null);
				break;
			case -3:
				Log.d(TAG, "timestamp is 0");
				break;
			case -4:
				Log.d(TAG, "destinaton is null");
				break;
			default:
				break;
		}
	}

	/**
	 * Reports how many bytes moved since the previous request. With no active network, nothing is
	 * sent. With mobile data disabled, a "Null" adapter with zero rates is sent. Otherwise Wi-Fi
	 * and mobile each get a byte count, and other network types send nothing.
	 */
	private void sendMobileDataRate() {
		// Get Network Type
		ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		int serverTime = (int) (getServerUtcTimeNow()/1000);

		if(networkInfo == null){
			Log.d(TAG, "networkInfo null");
			return;
		}

		if(networkInfo.getReason() != null && networkInfo.getReason().equals("dataDisabled")){
			DeviceDataRate dataRate = new DeviceDataRate(Parcel.obtain());
			dataRate.adptName = "Null";
			dataRate.downSpeed = 0;
			dataRate.uploadSpeed = 0;
			ImgIcm.getInstance(mContext).updateDeviceDataRate(serverTime, dataRate);
		}
		else {
			// The first request takes the baseline; later ones keep the one the previous set.
			if (startTx == 0 && startRx == 0) {
				startTx = TrafficStats.getTotalTxBytes();
				startRx = TrafficStats.getTotalRxBytes();
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				calculateDateRateAndSend(serverTime, ConnectivityManager.TYPE_WIFI);
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				calculateDateRateAndSend(serverTime, ConnectivityManager.TYPE_MOBILE);
			}
		}
	}

	/**
	 * registerReceiver with a null receiver registers nothing and returns the last sticky
	 * broadcast for the filter, so this reads the latest Wi-Fi state without waiting. It returns
	 * "" when any piece is missing. The SSID is passed on as Android gives it, often wrapped in
	 * double quotes.
	 */
	public String getWifiSSID() {
		if (mContext == null)
			return "";
		Intent intent = mContext.registerReceiver(null, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		if (intent == null)
			return "";
		WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
		if (wifiInfo == null)
			return "";
		String ssid  = wifiInfo.getSSID();
		if (ssid == null)
			return "";
		android.util.Log.d(TAG,"::ssid::"+ssid);
		return ssid;
	}

	/**
	 * Stops battery and configuration reporting through the worker, and cancels the NCM sampling
	 * timer directly.
	 */
	public void stopIcmModule() {
		if (workerIcmHandler != null) {
			Message msg = workerIcmHandler.obtainMessage();
			msg.what = IcmConstants.PalRequestType.HS_ICM_REQ_STOP_ALL_PARAMS_UPDATE.ordinal();
			msg.arg1 = 2;
			workerIcmHandler.sendMessage(msg);
		}
		stopGatheringNcmData();
	}

	/**
	 * Byte baselines for the data rate reports; startTx and startRx both at 0 mean no baseline has
	 * been taken yet.
	 */
	long startTx = 0;
	long startRx = 0;
	long totalTx = 0;
	long totalRx = 0;
	private Timer timer;
	/**
	 * The rates are byte differences from the stored baseline, cast to int. The baseline is then
	 * reset for the next call, so each report holds the bytes moved since the previous request.
	 */
	void calculateDateRateAndSend(final int serverTimeInSecond, final int type) {
		// Example for mobile: startRx of 1,000,000 and a current total of 1,250,000 give a
		// downSpeed of 250,000. A difference above Integer.MAX_VALUE wraps when it is cast to int.
		totalRx  = TrafficStats.getTotalRxBytes() - startRx;
		totalTx  = TrafficStats.getTotalTxBytes() - startTx;

		startTx = TrafficStats.getTotalTxBytes();
		startRx = TrafficStats.getTotalRxBytes();

		DeviceDataRate dataRate = new DeviceDataRate(Parcel.obtain());
		if(type == ConnectivityManager.TYPE_MOBILE) {
			dataRate.adptName = "Mobile";
			dataRate.downSpeed = (int) totalRx;
			dataRate.uploadSpeed = (int) totalTx;
			ImgIcm.getInstance(mContext).updateDeviceDataRate(serverTimeInSecond, dataRate);
		}else if(type == ConnectivityManager.TYPE_WIFI){
			dataRate.adptName = "Wifi";
			dataRate.downSpeed = (int) totalRx;
			dataRate.uploadSpeed = (int) totalTx;
			ImgIcm.getInstance(mContext).updateDeviceDataRate(serverTimeInSecond, dataRate);
		}

	}

	/**
	 * Only one sampling timer exists at a time. The first sample comes after 1000 ms and then
	 * every 3000 ms until stopGatheringNcmData. The task's manager fields stay null, so
	 * runNetworkSsFetchingCode looks the managers up on each run.
	 */
	private void startNcmDataGathering() {
		Log.d(TAG,"Inside startNcmDataGathering() - CONNECTIVITY_ACTION");

		if(timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				TelephonyManager telephonyManager = null;
				ConnectivityManager cm = null;

				@Override
				public void run() {
					runNetworkSsFetchingCode(telephonyManager, cm);
				}
			}, 1000, 3000);
		}
	}

	/**
	 * Counts consecutive checks that found no active network; finding any network resets it to 0.
	 */
	private int networkNotPresentCount = 0;
	private void runNetworkSsFetchingCode(TelephonyManager telephonyManager, ConnectivityManager cm){

		if(telephonyManager == null)
			telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if(cm == null)
			cm = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		Log.d(TAG, "Inside runNetworkSsFetchingCode, networkInfo:"+networkInfo);
		if(networkInfo != null) {
			networkNotPresentCount = 0;
			Log.d(TAG, "networkInfo.getType():"+ networkInfo.getType());
			// Wi-Fi reports the current RSSI. Mobile needs coarse location and reports each GSM or
			// LTE cell in the list, so several cells produce several notifications. Other cell
			// types are skipped.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

				WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				ImgIcm.getInstance(mContext).ncmWifiMonitorSsNotify("WifiAdapter", wifiInfo.getRssi());
				Log.d(TAG, "WifiAdapter:wifiInfo.getRssi()" + wifiInfo.getRssi());

			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
						PackageManager.PERMISSION_GRANTED) {
					Log.d(TAG, "No Coarse location present");
					return;
				}
				List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
				if(cellInfos != null) {
					for (final CellInfo info : cellInfos) {
						if (info instanceof CellInfoGsm) {
							final CellSignalStrengthGsm gsm = ((CellInfoGsm) info).getCellSignalStrength();
							Log.d(TAG, "lte mobile data strength:" + gsm.getDbm());
							ImgIcm.getInstance(mContext).ncmCelldataMonitorSsNotify("MobileAdapter", gsm.getDbm());
						} else if (info instanceof CellInfoLte) {
							final CellSignalStrengthLte lte = ((CellInfoLte) info).getCellSignalStrength();
							Log.d(TAG, "lte mobile data strength:" + lte.getDbm());
							ImgIcm.getInstance(mContext).ncmCelldataMonitorSsNotify("MobileAdapter", lte.getDbm());
						}
					}
				}
			}
		} else {
			// With no network, the check repeats at once by recursion. Counts 1 to 4 recurse, and
			// the fifth miss stops the timer. So one tick without a network runs up to five checks
			// back to back, and a network found in any of them keeps the timer going.
			Log.d(TAG, "networkInfo null");
			networkNotPresentCount++;
			if(networkNotPresentCount < 5) {
				runNetworkSsFetchingCode(telephonyManager, cm);
			} else {
				stopGatheringNcmData();
			}
		}
	}
	
	/**
	 * Cancels and clears the timer, so the next start request creates a new one.
	 */
	public void stopGatheringNcmData(){
		Log.d(TAG, "Inside Stop Timer");
			if (timer != null){
				timer.cancel();
				timer = null;
			}
	}
	private IcmBroadcastReceiver icmReceiver = null;

	public void checkPlayServicesToGetRegistrationId() {
	}

	/**
	 * Passes a Runnable to zzagz.runOnUiThread that shows a short toast using the application
	 * context.
	 */
	public void showToast(final String message)
	{
		zzagz.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

    private PhoneNetworkStateListener myPhoneStateListener;
	/**
	 * Registers a new PhoneNetworkStateListener for signal strength changes.
	 * stopNCMCellularDataReceiving unregisters the instance stored in this field.
	 */
	void initiateNCMCellularData() {
		// Checking for the phone signal strength change
		myPhoneStateListener = new PhoneNetworkStateListener();
		TelephonyManager telephonyManager =((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
		telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}
	private void stopNCMCellularDataReceiving() {
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(myPhoneStateListener , PhoneStateListener.LISTEN_NONE);
		myPhoneStateListener = null;
	}
	/**
	 * The last values sent by PhoneNetworkStateListener; signalStrengthDbm lets it skip a strength
	 * that has not changed.
	 */
	private float signalStrengthDbm = 0, signalToNoiseRatio = 0;

	public boolean getIsCallFromPush(){
		return isIncomingCallThroughPush;
	}

	public void setIsCallFromPush(boolean isCallFromPush){
		isIncomingCallThroughPush = isCallFromPush;
	}

	/**
	 * Returns false when the permissions for the request code are already granted. When they are
	 * missing and isFromDialog is false, it returns true without showing anything. Otherwise it
	 * shows a rationale dialog, or asks the system and shows a settings snackbar, and returns true.
	 * Codes 16 and 128 check the camera; 8, 256, 2048 and 4096 the microphone; 32 and 512 storage;
	 * 24 and 1024 camera plus microphone; 48 camera plus storage; 4 contacts.
	 */
	public boolean checkRuntimePermission(final Activity thisActivity, final int permissionRequestCode, boolean isFromDialog){
		boolean showAlertBoolean = false;
		String showAlert = null;
		final String[] permissionRequestString;
		ArrayList<Integer> iconlList = null;
		// Example: code 24, camera granted but microphone not, called from a dialog, and the
		// system reports that a rationale should be shown. The custom dialog then shows camera and
		// microphone icons, and Allow requests both permissions with code 24.
		switch (permissionRequestCode){
			case 16:
			case 128:
				if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
			if(!isFromDialog){
				return true;
			}else {
				permissionRequestString=new String[]{Manifest.permission.CAMERA};
				if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.CAMERA)) {
					iconlList = new ArrayList<>();
					iconlList.add(R.drawable.ic_camera);
					showAlert = getResources().getString(R.string.camera_permission_need);
					showAlertBoolean=true;
				} else {
					showAlert = getResources().getString(R.string.snackbar_camera_permission_need);
				}
			}

				}
				else {
					return false;
				}
				break;
			case 8:
			case 256:
			case 2048:
			case 4096:
				if (ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.RECORD_AUDIO)
						!= PackageManager.PERMISSION_GRANTED) {
			if(!isFromDialog){
				return true;
			}else {
				permissionRequestString = new String[]{Manifest.permission.RECORD_AUDIO};
				if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.RECORD_AUDIO)) {
					iconlList = new ArrayList<>();
					iconlList.add(R.drawable.ic_microphone);
					showAlert = getResources().getString(R.string.mic_permission_need);
					showAlertBoolean = true;
				} else {
					showAlert = getResources().getString(R.string.snackbar_mic_permission_need);
				}
			}

				}
				else {
					return false;
				}
				break;
			case 32:
			case 512:
				if(ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			if(!isFromDialog){
				return true;
			}else{
				permissionRequestString= new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
						, Manifest.permission.WRITE_EXTERNAL_STORAGE};
				if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.READ_EXTERNAL_STORAGE)){
					iconlList = new ArrayList<>();
					iconlList.add(R.drawable.ic_folder_new);
					showAlert = getResources().getString(R.string.external_permission_need);
					showAlertBoolean=true;
				}else {
					showAlert = getResources().getString(R.string.snackbar_external_permission_need);
				}
			}
				}else {
					return false;
				}
				break;
			case 24:
			case 1024:
				if(ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			if(!isFromDialog){
				return true;
			}else {
				permissionRequestString = new String[]{Manifest.permission.CAMERA
						, Manifest.permission.RECORD_AUDIO};
				if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.RECORD_AUDIO)) {
					iconlList = new ArrayList<>();
					iconlList.add(R.drawable.ic_camera);
					iconlList.add(R.drawable.ic_microphone);
					showAlert = getResources().getString(R.string.camera_and_mic_permission_need);
					showAlertBoolean = true;
				} else {
					showAlert = getResources().getString(R.string.snackbar_camera_and_mic_permission_need);
				}
			}
				}else {
					return false;
				}
				break;
			case 48:
				if(ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			if (!isFromDialog){
				return true;
			}else {
				permissionRequestString = new String[]{Manifest.permission.CAMERA
						, Manifest.permission.WRITE_EXTERNAL_STORAGE
						, Manifest.permission.READ_EXTERNAL_STORAGE};
				if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
						Manifest.permission.READ_EXTERNAL_STORAGE)) {
					iconlList = new ArrayList<>();
					iconlList.add(R.drawable.ic_camera);
					iconlList.add(R.drawable.ic_folder_new);
					showAlert = getResources().getString(R.string.camera_and_external_permission_need);
					showAlertBoolean = true;
				} else {
					showAlert = getResources().getString(R.string.snackbar_camera_and_external_permission_need);
				}
			}
			}else {
					return false;
				}
				break;
			case 4:
				// For contacts, the prompt appears only when both read and write contacts are
				// missing. If either one is granted, the method returns false.
				if(ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(thisActivity, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED){
					if (!isFromDialog){
						return true;
					}else {
						permissionRequestString = new String[]{Manifest.permission.READ_CONTACTS
								, Manifest.permission.WRITE_CONTACTS};
						if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
								Manifest.permission.READ_CONTACTS) || ActivityCompat.shouldShowRequestPermissionRationale(thisActivity,
								Manifest.permission.WRITE_CONTACTS)) {
							iconlList = new ArrayList<>();
							iconlList.add(R.drawable.ic_male_user);
							showAlert = getResources().getString(R.string.contact_permission_need);
							showAlertBoolean = true;
						} else {
							showAlert = getResources().getString(R.string.snackbar_contact_permission_need);
						}
					}
				}else {
					return false;
				}
				break;
			default:
				permissionRequestString=null;
				iconlList=null;
				break;
		}
		// With a rationale, the custom dialog asks first and Allow triggers the system request.
		// Without one, the system request goes out at once and the snackbar offers the app's
		// settings page.
		if(showAlertBoolean){
			final Dialog dialog = new Dialog(thisActivity);
			permissionDialog(dialog, showAlert, iconlList, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(thisActivity, permissionRequestString, permissionRequestCode);
					dialog.dismiss();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Denying on IncomingCall puts an end-call message at the front of the
					// incoming call handler's queue and finishes that activity.
					if (thisActivity instanceof IncomingCall) {
						if (AppUtils.incominghandler != null) {
							Message endCall = AppUtils.incominghandler.obtainMessage();
							if (endCall == null) {
								endCall = new Message();
							}
							endCall.what = CallbackHandler.eAppServiceState.END_CALL_WITH_ALEXA.ordinal();
							AppUtils.incominghandler.sendMessageAtFrontOfQueue(endCall);
						}
						thisActivity.finish();
						dialog.dismiss();
					}
					dialog.dismiss();
				}
			});
		}else {
			ActivityCompat.requestPermissions(thisActivity, permissionRequestString, permissionRequestCode);
			snackbarPermissionAlert(thisActivity,showAlert);
		}



        return true;
    }

	/**
	 * A Snackbar needs a view to attach to, so the focused view is used. Without one, the text is
	 * shown as a toast with no settings action.
	 */
	public void snackbarPermissionAlert(Activity thisActivity, String showAlert) {
		if (thisActivity.getCurrentFocus() != null) {
			Snackbar snackbar = Snackbar.make(thisActivity.getCurrentFocus(), showAlert, 3000).setAction("Settings", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
					// Application rather than on an activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(uri);
					startActivity(intent);
				}
			});
			View snakbarView = snackbar.getView();
			TextView snakbarText = (TextView)snakbarView.findViewById(R.id.snackbar_text);
			snakbarText.setTextColor(getResources().getColor(R.color.white));
			snakbarView.setBackgroundColor(getResources().getColor(R.color.black80));
			snackbar.setActionTextColor(getResources().getColor(R.color.t_blue));
			snackbar.show();
		} else {
			Toast.makeText(thisActivity, showAlert, Toast.LENGTH_SHORT).show();
		}
	}
}
