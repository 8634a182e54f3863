/*
 * An Android service that other components bind to for a set of API binders. It also loads native
 * libraries chosen by CPU ABI the first time the class is loaded. On creation it compares the
 * stored app version code with the installed one. If they are equal, it reuses files already in
 * the files directory. If they differ, it first runs an extraction task on a worker thread. Both
 * paths reset the shared server-context states and then send a local status broadcast. Clients
 * bind with an action equal to an API interface's class name; onBind creates that binder and
 * onUnbind closes it. The static context and notification resource ids are shared across
 * callbacks, so getAppContext returns null until onCreate has run.
 */
package com.calmetix.imgtec.systemsdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.calmetix.imgtec.systemsdk.api.account.IImgRacAccount;
import com.calmetix.imgtec.systemsdk.api.alarm.IImgRacAlarm;
import com.calmetix.imgtec.systemsdk.api.call.IImgRacCall;
import com.calmetix.imgtec.systemsdk.api.capability.IImgRacCapability;
import com.calmetix.imgtec.systemsdk.api.contacts.IImgRacContacts;
import com.calmetix.imgtec.systemsdk.api.ft.IImgRacFt;
import com.calmetix.imgtec.systemsdk.api.icm.IImgRacIcm;
import com.calmetix.imgtec.systemsdk.api.im.IImgRacIm;
import com.calmetix.imgtec.systemsdk.api.is.IImgRacIs;
import com.calmetix.imgtec.systemsdk.api.messaging.IImgRacMessage;
import com.calmetix.imgtec.systemsdk.api.presence.IImgRacPresence;
import com.calmetix.imgtec.systemsdk.api.provisioning.IImgRacProvisioning;
import com.calmetix.imgtec.systemsdk.api.settings.IImgRacSettings;
import com.calmetix.imgtec.systemsdk.api.system.IImgRacSystem;
import com.calmetix.imgtec.systemsdk.api.videoshare.IImgRacVs;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext.RcsApplicationState;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext.RcsServiceState;
import com.calmetix.imgtec.systemsdk.service.account.ImgAccountService;
import com.calmetix.imgtec.systemsdk.service.alarm.ImgAlarmService;
import com.calmetix.imgtec.systemsdk.service.call.ImgCallService;
import com.calmetix.imgtec.systemsdk.service.capability.ImgCapabilityService;
import com.calmetix.imgtec.systemsdk.service.contacts.ImgContactsService;
import com.calmetix.imgtec.systemsdk.service.ft.ImgFtService;
import com.calmetix.imgtec.systemsdk.service.icm.ImgIcmService;
import com.calmetix.imgtec.systemsdk.service.im.ImgImService;
import com.calmetix.imgtec.systemsdk.service.is.ImgIsService;
import com.calmetix.imgtec.systemsdk.service.messaging.ImgMessageService;
import com.calmetix.imgtec.systemsdk.service.presence.ImgPresenceService;
import com.calmetix.imgtec.systemsdk.service.provisioning.ImgProvisioningService;
import com.calmetix.imgtec.systemsdk.service.settings.ImgSettingsService;
import com.calmetix.imgtec.systemsdk.service.system.ImgRacSystemNative;
import com.calmetix.imgtec.systemsdk.service.system.ImgSystemService;
import com.calmetix.imgtec.systemsdk.service.videoshare.ImgVsService;
import com.hs.videosdk.HsVideoSdkAndroidHelper;

import java.io.File;

/**
 * Android calls onCreate once per service instance, before onStartCommand or onBind. The static
 * initializer below runs earlier still, when the class is first loaded.
 */
public final class ImgRacServer extends Service {
    /**
     * Used both as the SharedPreferences file name and as a subdirectory of the files directory.
     * onBind builds the same path with the literal "/config", so the two must be kept in step.
     */
    public static final String CONFIG_SHARED_PREF_FILE_NAME = "config";

    private final static String TAG = "ImgRacServer";

    /**
     * Action of the local broadcast sent by initializeAllServices, which carries a boolean
     * "status" extra set to true.
     */
    private final static String SERVER_STATUS = "com.calmetix.imgtec.systemsdk.service.SERVER_STATUS";
    /**
     * Holds one binder per API interface. A matching bind replaces the field with a new instance,
     * and onUnbind calls close on whichever instance the field holds at that time.
     */
    private ImgSystemService mSystemService;
    private ImgAccountService mAccountService;
    private ImgContactsService mContactsService;
    private ImgCallService mCallService;
    private ImgImService mImService;
    private ImgFtService mFtService;
    private ImgCapabilityService mCapabilityService;
    private ImgSettingsService mSettingsService;
    private ImgVsService mVsService;
    private ImgIsService mIsService;
    private ImgMessageService mMessageService;
    private ImgPresenceService mPresenceService;
    private ImgProvisioningService mProvisioningService;
    private ImgAlarmService mAlarmService;
    private ImgIcmService mIcmService;
    /**
     * Static so other classes can reach it through getAppContext. It holds the application context
     * rather than the service, so it stays valid independent of this instance.
     */
    private static Context mContext;
    /**
     * Notification resource ids taken from the start intent's extras. They stay 0 until a start
     * intent supplies them; a null intent keeps the previous values.
     */
    private static int mIconId; 
    private static int mAppNameId;
    private static int mStrId;
    /**
     * The same channel id is used for the channel created on Android O and later, and for the
     * compat builder on older versions.
     */
    private String mChannelId="stack_service_calmetix";
    /**
     * The fixed id lets repeated startForeground calls replace the one ongoing notification
     * instead of posting new ones.
     */
    private static final int NOTIFICATION_ID = 42;

    /**
     * Key read by getOldAppVersionCode. Its stored value, 0 when absent, is compared with the
     * installed version code in onCreate to decide whether extraction is needed.
     */
    static final String SPREF_APP_VERSION_CODE = "appVerCode";

    public static Context getAppContext(){
      return mContext;
    }
    
    /**
     * Loads the native libraries matching the device CPU architecture.
     */
    static {
    	// Runs once per class load, before any instance exists. The elapsed load time is logged at
    	// the end.
    	long startTime = System.nanoTime();
    	// The primary ABI string is matched exactly against four names. Any other value, for
    	// example "arm64-v8a" or "x86_64", falls through every branch and loads no library here.
    	String archName = Build.CPU_ABI;
    	if (archName.equals("x86") ) {
    		Log.i(TAG, "########################## Loading x86 Library #########################");
    		// Each load sits in its own try block, so a missing library only logs an error and the
    		// following loads still run. A library that failed to load surfaces later as
    		// UnsatisfiedLinkError when one of its native methods is called.
    		try {
    			System.loadLibrary("hsvideosdk_x86");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hsvideosdk_armeabi-v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}
    		try {
    			Log.i(TAG, "########## Loading x86 SDK based AIF ##########");
    			System.loadLibrary("hsaif_x86");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No SDK AIF lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		try {
    			System.loadLibrary("hs_voip_x86");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hs_voip_arm_v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}
    	}	
    	else if (archName.equals("mips")) {
    		System.out.println("mips architecture ");
    		Log.i(TAG, "########################## Loading mips Library #########################");
    		try {
    			System.loadLibrary("hsvideosdk_mips");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hsvideosdk_armeabi-v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}
    		try {
    			Log.i(TAG, "########## Loading mips SDK based AIF ##########");
    			System.loadLibrary("hsaif_mips");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No SDK AIF lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		try {
    			System.loadLibrary("hs_voip_mips");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hs_voip_arm_v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    	} 
    	else if (archName.equals("armeabi-v7a")) {
    		System.out.println("armeabi-v7a architecture ");
    		Log.i(TAG, "########################## Loading armeabi-v7a Library #########################");
    		try {
    			System.loadLibrary("hsvideosdk_armeabi-v7a");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hsvideosdk_armeabi-v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		try {
    			Log.i(TAG, "########## Loading armeabi-v7a SDK based AIF ##########");
    			System.loadLibrary("hsaif_armeabi-v7a");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No SDK AIF lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		try {
    			System.loadLibrary("hs_voip_arm_v7a");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No hs_voip_arm_v7a lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		// Only the armeabi-v7a branch also loads these two extra libraries.
    		try {
    			System.loadLibrary("ijkffmpeg");
    		}
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No ijkffmpeg lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}

    		try {
    			System.loadLibrary("flowstreamer");
    		}
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No flowstreamer lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}
    	}else if (archName.equals("armeabi")) {
    		System.out.println("armeabi architecture ");
    		Log.i(TAG, "########################## Loading armeabi Library #########################");

    		try {
    			Log.i(TAG, "########## Loading armeabi SDK based AIF ##########");
    			System.loadLibrary("hsaif_armeabi");
    		} 
    		catch (UnsatisfiedLinkError e) {
    			Log.e(TAG, "No SDK AIF lib");
    		}
    		catch(SecurityException e) {
    			Log.e(TAG, "SecurityException:"+e.getMessage());
    		}
    		catch(NullPointerException e){
    			Log.e(TAG, "NullPointerException:"+e.getMessage());
    		}
    		// Unlike the other loads, this one is not wrapped in a try. A failure here escapes the
    		// static initializer as ExceptionInInitializerError, and the class cannot then be
    		// initialized.
    		System.loadLibrary("hs_voip_arm");
    	}
    	long curTime = System.nanoTime();
    	// The difference between two nanoTime readings, so the logged value is in nanoseconds.
    	long elapsedTime = curTime - startTime;
    	Log.i(TAG, "########## startTime ##########"+startTime);
    	Log.i(TAG, "########## elapsedtime ##########"+elapsedTime);
    }

   @Override
   public void onCreate() {
      super.onCreate();
      Log.d(TAG,"Inside onCreate of service ********************************************");
      mContext=this.getApplicationContext();
      // Example: on a first install no code is stored, so the comparison is 0 against, say, 52014
      // and the extraction branch runs. Once 52014 is stored and matches the installed code, the
      // first branch runs instead.
      int oldVersionCode = getOldAppVersionCode();
      int newVersionCode = getAppVersionCode();
	  
      Log.d(TAG,"oldVersionCode:"+oldVersionCode+"   newVersionCode:"+newVersionCode);
      
      // if both old and new version codes are same then don't extract
      if (oldVersionCode == newVersionCode) 
      {
    	Log.d(TAG,"Not extracting apk because both previous and new apk version codes are same");
    	// The library path is set to the files directory on both branches, so the native side
    	// always looks there. On this branch the files are expected to have been extracted by an
    	// earlier run.
    	HsVideoSdkAndroidHelper.SetLibPath(mContext.getFilesDir().getAbsolutePath());
    	ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_IDLE);
        ImgRacServerContext.setRcsApplicationState(RcsApplicationState.RCS_APPLICATION_NONE);
        // Here the status broadcast is sent synchronously on the main thread. The extraction
        // branch sends it only from onPostExecute, after the background work ends.
        initializeAllServices(null);
      } 
      else
      {
    	  if (task!=null)
    	  {
    		  if (task.getStatus() == AsyncTask.Status.PENDING)
    		  {
    			  // My AsyncTask has not started yet
    			  // execute doInBackground method on thread pool executor
    			  task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    		  }
    		  else if (task.getStatus() == AsyncTask.Status.RUNNING) 
    		  {
    		     // My AsyncTask is currently doing work in doInBackground()
    		  } 
    		  else if (task.getStatus() == AsyncTask.Status.FINISHED) 
    		  {
    		     // My AsyncTask is done and onPostExecute was called
    			 task = new ExtractApkAsyncTask();
    			 // execute doInBackground method on thread pool executor
    	    	 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    		  }
    	  }
          else
          {
        	  /* Deleting the old dummy domain. Note: old dummy domain means "hsdUmm1cf9.test" */
	         deleteOldDummyDomain();
   		     // The thread-pool executor lets extraction run in parallel with other AsyncTasks
   		     // instead of queuing on the default serial executor.
   		     task = new ExtractApkAsyncTask();
    	     // execute doInBackground method on thread pool executor
    	     task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
          }
      }

	  
   }
   
   /**
    * Holds the extraction task between onCreate and its completion.
    */
   private ExtractApkAsyncTask task = null;
   /**
    * doInBackground runs on a worker thread. onPostExecute runs on the main thread afterwards, so
    * the broadcast is sent only after every extraction step has finished or failed.
    */
   private class ExtractApkAsyncTask extends AsyncTask<Void, Void, Void> 
   {
	   @Override
	   protected Void doInBackground(Void... voids)
	   {
	       // Any exception skips the remaining steps of this block and is printed. onPostExecute
	       // still runs and broadcasts status true, even when the library path and states were not
	       // set here.
	       try 
	       {
	    	  // The steps run in a fixed order: ImgExtractApk, then the library path, then
	    	  // ReadZipFileCopy, then the state reset.
	    	  new ImgExtractApk(mContext);	    	  
	    	  Log.d(TAG,"Imagracserver App Path ***"+ mContext.getFilesDir().getAbsolutePath() );
	   	   	  HsVideoSdkAndroidHelper.SetLibPath(mContext.getFilesDir().getAbsolutePath());
	    	  ReadZipFileCopy copy = new ReadZipFileCopy(mContext);
	    	  ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_IDLE);
	    	  ImgRacServerContext.setRcsApplicationState(RcsApplicationState.RCS_APPLICATION_NONE);
	       } 
	       catch (Exception e)
	       {
	           e.printStackTrace();
	       }
	       return null;
	   }
	   @Override
	   protected void onPostExecute(Void result) 
	   {
		   initializeAllServices(null);
	   }
	
   }
   
   /**
    * Runs only on the extraction path, before the task starts. Deletes two config entries when the
    * stored version code is at or below 52013. This includes 0, the value when no code is stored;
    * a stored code such as 60000 leaves them in place.
    */
   private void deleteOldDummyDomain()
   {
	   int oldVersionCode = getOldAppVersionCode();
	   
	   if (oldVersionCode <= 52013)
	   {
		   // Resolves to the files directory, then "config", then "hsdUmm1cf9.test", which may be
		   // a directory or a plain file.
		   String dummyDomainPath = mContext.getFilesDir() + File.separator + CONFIG_SHARED_PREF_FILE_NAME +
				   File.separator+ "hsdUmm1cf9.test";
		   Log.d(TAG,"Deleting Dummy domain:"+ dummyDomainPath);
		   deleteDir(new File(dummyDomainPath));
		   
		   String dummyNcmPath = mContext.getFilesDir() + File.separator + CONFIG_SHARED_PREF_FILE_NAME +
				   File.separator+ "hs_ncm_cfg.xml";
		   Log.d(TAG,"Deleting Dummy ncmPath:"+ dummyNcmPath);
		   // deleteDir also accepts a plain file: isDirectory is false, so it goes straight to
		   // delete.
		   deleteDir(new File(dummyNcmPath));
	   }
   }
   
   /**
    * Deletes depth-first because File.delete fails on a non-empty directory. Stops at the first
    * child that cannot be deleted and returns false, which can leave some entries behind. A path
    * that does not exist counts as success.
    */
   private boolean deleteDir(File dir) 
   {
       Log.d(TAG, "**************Inside deleteDir");
       boolean flag;
       if (dir.exists()) 
       {
           if (dir.isDirectory()) 
           {
        	   Log.d(TAG, "Deleting ... " + dir.getName());
        	   String[] children = dir.list();
               for (int i = 0; i < children.length; i++) 
               {
         	   boolean success = deleteDir(new File(dir, children[i]));
                   if (!success) 
                   {
                	   Log.d(TAG, "************** Delete failed ");
                	   return false;
         	   } 
               	   else 
               	   {
               		   Log.d(TAG, "************** Delete success ");
               	   }
               }
           }
           flag = dir.delete();
       } 
       else 
       {
           Log.d(TAG, "************** Dir doesn't exist ");
           flag = true;
       }
       return flag;
   }
   
   private int getOldAppVersionCode(){
	  int oldVersionCode = 0;
      // Mode 0 is MODE_PRIVATE. getInt returns 0 when the key has never been written.
      SharedPreferences prefs = getSharedPreferences(CONFIG_SHARED_PREF_FILE_NAME, 0);
      oldVersionCode = prefs.getInt(SPREF_APP_VERSION_CODE, 0);
      return oldVersionCode;
   }
   
   private int getAppVersionCode(){
	   int newVersionCode = 0;
	   try {
           // retrieve the application version code
           PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
           // Reads the versionCode declared for this package, the value compared against the
           // stored one.
           newVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
           // this should never happen
           throw new RuntimeException("Could not get package code: " + e);
        }
        return newVersionCode;
   }

   /**
    * Start foreground notification
    */

   private void startForgroundNotification() {
       // From Android O on, a notification needs an existing channel. Creating a channel with an
       // id that already exists does not add a second one.
       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
          NotificationChannel channel = new NotificationChannel(mChannelId,
                  getResources().getText(mAppNameId, ""), NotificationManager.IMPORTANCE_LOW);
          ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
          Notification notif = new Notification.Builder(this, mChannelId)
                   .setSmallIcon(mIconId).setContentTitle(getResources().getText(mAppNameId, ""))
                   .setContentText(getResources().getText(mStrId, ""))
                   .setCategory(Notification.CATEGORY_SERVICE)
                   .setTicker(null)
                   .setAutoCancel(false)
                   .setOngoing(true)
                   .setWhen(0).build();

          // Promotes the service to the foreground with a low-importance, ongoing notification
          // that cannot be swiped away by auto-cancel.
          startForeground(NOTIFICATION_ID, notif);
       } else {
           // Before Android O, the compat builder ignores the channel id. Only the icon, title,
           // text, category and time are set on this path.
           Notification notif = new NotificationCompat.Builder(this, mChannelId)
                   .setSmallIcon(mIconId).setContentTitle(getResources().getText(mAppNameId, ""))
                   .setContentText(getResources().getText(mStrId, ""))
                   .setCategory(Notification.CATEGORY_SERVICE)
                   .setWhen(0).build();
           startForeground(NOTIFICATION_ID, notif);
       }
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      Log.d(TAG, "Inside onStartCommand command ::::" + flags + "startId...." + startId);
     
      Log.d(TAG, "After sending the SERVER_STATUS to Client########################");
      // Extras that are absent fall back to 0, overwriting any earlier ids.
      if (intent != null) {
         mIconId = intent.getIntExtra("ICON_ID", 0);
         mStrId = intent.getIntExtra("STR_ID", 0);
         mAppNameId = intent.getIntExtra("APP_NAME_ID", 0);
      }
      startForgroundNotification();
      // With START_NOT_STICKY, the system does not recreate the service after killing it unless
      // start intents are still pending.
      return START_NOT_STICKY;    // Service will not restart if killed
   }
   
   /**
    * The Intent parameter is only logged, and both callers pass null. The broadcast stays inside
    * this process, so only receivers registered through LocalBroadcastManager see it.
    */
   private void initializeAllServices(Intent lIntent)
   {
	   Log.d(TAG, "Inside initializeAllServices &&&&&&&&&&&&&&&& ::::lIntent::"+lIntent);
	   Intent defIntent = new Intent();
       defIntent.setAction(SERVER_STATUS);
       defIntent.putExtra("status", true);
       LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(defIntent);
   }
   
   @Override
   public IBinder onBind(Intent intent) {
      // Assumes the binding intent has a non-null action. The action is then compared with each
      // interface's fully qualified class name.
      Log.d(TAG, "Inside onBind::::" + intent.getAction().toString());

      // Every bind sets these states before dispatch, even when the action matches nothing and
      // null is returned.
      ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SERVICE_STARTED);
      ImgRacServerContext.setRcsApplicationState(RcsApplicationState.RCS_APPLICATION_CONNECTED);
      
      // Binding the system interface also initializes the native layer with the files directory
      // plus "/config", but only when the native singleton already exists.
      if (IImgRacSystem.class.getName().equals(intent.getAction())) {
         // Android normally calls onBind once per distinct intent and reuses the returned binder
         // for later clients, so each action usually gets a single instance.
         mSystemService = new ImgSystemService();
         if(ImgRacSystemNative.systemNativeInstance != null) {
            String credsDirPath = getAppContext().getFilesDir().getAbsolutePath() + "/config"; 
            ImgRacSystemNative.systemNativeInstance.systemInit(credsDirPath);
         }
         return mSystemService;
      } else if (IImgRacAccount.class.getName().equals(intent.getAction())) {
         mAccountService = new ImgAccountService();
         return mAccountService;
      } else if (IImgRacContacts.class.getName().equals(intent.getAction())) {
         mContactsService = new ImgContactsService();
         return mContactsService;
      } else if (IImgRacCall.class.getName().equals(intent.getAction())) {
         mCallService = new ImgCallService();
         return mCallService;
      } else if (IImgRacIm.class.getName().equals(intent.getAction())) {
         mImService = new ImgImService();
         return mImService;
      } else if (IImgRacFt.class.getName().equals(intent.getAction())) {
         mFtService = new ImgFtService();
         return mFtService;
      } else if (IImgRacCapability.class.getName().equals(intent.getAction())) {
         mCapabilityService = new ImgCapabilityService();
         return mCapabilityService;
      } else if (IImgRacSettings.class.getName().equals(intent.getAction())) {
         mSettingsService = new ImgSettingsService();
         return mSettingsService;
      } else if (IImgRacVs.class.getName().equals(intent.getAction())) {
         mVsService = new ImgVsService();
         return mVsService;
      } else if (IImgRacIs.class.getName().equals(intent.getAction())) {
         mIsService = new ImgIsService();
         return mIsService;
      } else if (IImgRacMessage.class.getName().equals(intent.getAction())) {
          mMessageService = new ImgMessageService();
          return mMessageService;
      } else if (IImgRacPresence.class.getName().equals(intent.getAction())) {
          mPresenceService = new ImgPresenceService();
          return mPresenceService;
      } else if (IImgRacProvisioning.class.getName().equals(intent.getAction())) {
          mProvisioningService = new ImgProvisioningService();
          return mProvisioningService;
      } else if (IImgRacAlarm.class.getName().equals(intent.getAction())) {
          mAlarmService = new ImgAlarmService();
          return mAlarmService;
      } else if (IImgRacIcm.class.getName().equals(intent.getAction())) {
          mIcmService = new ImgIcmService();
          return mIcmService;
      } 
      
      // An unrecognized action yields no binder, so the client's connection receives nothing.
      return null;
   }


   @Override
   public boolean onUnbind(Intent intent) {
      // Android calls this when every client bound with a given intent has disconnected.
      Log.d(TAG, "##########################The RcsService Inside onUnbind Method.....intetnt action................"
               + intent.getAction().toString());
      
      if (IImgRacSystem.class.getName().equals(intent.getAction()))
      {
    	  // Unbinding the system interface resets the states to their idle values and clears
    	  // domain and profile before closing its binder. The other interfaces only close their
    	  // own binder.
    	  ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_IDLE);
    	  ImgRacServerContext.setRcsApplicationState(RcsApplicationState.RCS_APPLICATION_NONE);
		  ImgRacServerContext.setDomain(null);
		  ImgRacServerContext.setProfile(null);
    	  mSystemService.close();
      } else if (IImgRacAccount.class.getName().equals(intent.getAction())) {
    	  mAccountService.close();
      } else if (IImgRacContacts.class.getName().equals(intent.getAction())) {
    	  mContactsService.close();
      } else if (IImgRacCall.class.getName().equals(intent.getAction())) {
    	  mCallService.close();
      } else if (IImgRacIm.class.getName().equals(intent.getAction())) {
    	  mImService.close();
      } else if (IImgRacFt.class.getName().equals(intent.getAction())) {
    	  mFtService.close();
      } else if (IImgRacCapability.class.getName().equals(intent.getAction())) {
    	  mCapabilityService.close();
      } else if (IImgRacSettings.class.getName().equals(intent.getAction())) {
    	  mSettingsService.close();
      } else if (IImgRacVs.class.getName().equals(intent.getAction())) {
    	  mVsService.close();
      } else if (IImgRacIs.class.getName().equals(intent.getAction())) {
    	  mIsService.close();
      }
      else if (IImgRacMessage.class.getName().equals(intent.getAction())) {
    	  mMessageService.close();
      } 
      else if (IImgRacPresence.class.getName().equals(intent.getAction())) {
    	  mPresenceService.close();
      } 
      else if (IImgRacProvisioning.class.getName().equals(intent.getAction())) {
    	  mProvisioningService.close();
      } 
      else if (IImgRacAlarm.class.getName().equals(intent.getAction())) {
    	  mAlarmService.close();
      } 
      else if (IImgRacIcm.class.getName().equals(intent.getAction())) {
    	  mIcmService.close();
      } 
      // Returning false means onRebind will not be called when new clients later bind with the
      // same intent.
      return false;
   }

   @Override
   public void onDestroy() {
      Log.d(TAG, "The RcsService was destroyed.");
      // Closes each binder listed here, then clears the fields so the destroyed service no longer
      // holds them.
      mSystemService.close();
      mCallService.close();
      mImService.close();
      mFtService.close();
      mCapabilityService.close();
      mSettingsService.close();
      mVsService.close();
      mIsService.close();
      mMessageService.close();
      mPresenceService.close();
      mProvisioningService.close();
      mAlarmService.close();

      mSystemService = null;
      mCallService = null;
      mImService = null;
      mFtService = null;
      mCapabilityService = null;
      mSettingsService = null;
      mVsService = null;
      mIsService = null;
      mMessageService = null;
      mPresenceService = null;
      mProvisioningService = null;
      mAlarmService = null;
   }

}
