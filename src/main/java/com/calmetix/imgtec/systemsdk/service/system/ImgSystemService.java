/*
 * Implements the IImgRacSystem Binder interface for clients of the RCS system layer. Lifecycle
 * calls go to the ImgRacSystemNative singleton, and init and start pass it the config folder under
 * the app's files directory. The constructor registers this object with that singleton, so native
 * events come back through notifySystemEventChanged and notifyNetworkEventChanged and reach every
 * registered ISystemEventListener. Service and application state live in ImgRacServerContext,
 * which these methods read and update. A diagnostics path copies the config or log folder to
 * external storage by running external processes; the copy helpers and their worker threads share
 * the static mCopyResult.
 */
package com.calmetix.imgtec.systemsdk.service.system;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.widget.Toast;

import com.calmetix.imgtec.systemsdk.api.settings.IdentityInfoStruct;
import com.calmetix.imgtec.systemsdk.api.system.IImgRacSystem;
import com.calmetix.imgtec.systemsdk.api.system.ISystemEventListener;
import com.calmetix.imgtec.systemsdk.service.ImgRacServer;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext.RcsApplicationState;
import com.calmetix.imgtec.systemsdk.service.ImgRacServerContext.RcsServiceState;
import com.calmetix.imgtec.systemsdk.service.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * representation of the rcs system object
 */
public class ImgSystemService extends IImgRacSystem.Stub {

	/***********************************************************
	 * INTERNAL CONSTANTS
	 ***********************************************************/

	/**
	 * LOGTAG
	 */
	private static final String TAG = "ImgSystemService";
	/**
	 * Relative to the app's files directory. Init and start pass filesDir/config to the native
	 * layer, and the copy commands read from it.
	 */
	private final String HS_APP_CONFIG_PATH = "config";
	/**
	 * Log folder inside the config folder; only the second diagnostics command copies it.
	 */
	private final String HS_APP_LOG_PATH = "config/logs";
	/**
	 * Shared by both copy helpers. The worker thread writes the process exit code here, and the
	 * caller reads it after join, which makes the write visible to the caller.
	 */
	private static int mCopyResult = ImgSystemService.SDCARD_COPY_FAILED;	
	
	/***********************************************************
	 * REFERENCES
	 ***********************************************************/
	private ImgRacSystemNative systemNative = null; 
	
	/**
	 * RemoteCallbackList drops callbacks whose client process dies, so dead listeners need no
	 * manual removal.
	 */
	private RemoteCallbackList<ISystemEventListener> listeners;
	/**
	 * Result codes that convertSdCardCopyResultToString compares against the exit code of the
	 * sdcard_copy program.
	 */
	public static final int INVALID_ARGUMENT = 100;
	public static final int SDCARD_COPY_FAILED = 101;
	public static final int SDCARD_COPY_SUCCESS = 102;
	/**
	 * These modes share the numbers 101 and 102 with the result codes above, but they are only
	 * compared with the mode argument.
	 */
	public static final int HS_SDCARD_COPY_MODE = 101;
	public static final int HS_IMPORT_COPY_MODE = 102;

	/**
	 * Constructor
	 */
	public ImgSystemService() {
		// Registers this instance as the receiver of native events. If the singleton already
		// exists, the service registered first keeps receiving them.
		systemNative = ImgRacSystemNative.getInstance(this);
		listeners = new RemoteCallbackList<ISystemEventListener>();
	}	


	 /**
     * Get the sdcard path
     * 
     * @return  the path of the SD card or blank if none
     */
    public static String getSDCardPath() {
     
        File sdCard = Environment.getExternalStorageDirectory();
         String path = "";
        // A missing directory yields an empty string, which callers test with length() > 0 before
        // copying.
        if (sdCard.exists())
        {
           path = sdCard.getAbsolutePath();
        }
        Log.d(TAG,"SDCard Path : "+path);   
        return path;
    }
	
	/**
	 * Copy srcpath to dstPath
	 *<p>
	 */
   public static int copyConfigLog(final String srcpath, final String dstPath,int mode, final Context context)
   {

	   
	   // Reset so that a value left by an earlier copy is never returned.
	   mCopyResult = SDCARD_COPY_FAILED;
	   Thread sdCardThread = new Thread("SDCARD") {				
		 @Override
		 public void run()
		 {
			 try
			 {
				/* 
				* Set read/write permissions
				*/ 						 
				String argsCmd1 = "chmod " + "700 " +  context.getFilesDir().getAbsolutePath()+ File.separator + "bin" +  File.separator + "sdcard_copy";
				// Makes the bundled sdcard_copy program in filesDir/bin executable before it runs;
				// the exit status of chmod is not checked.
				Process process = Runtime.getRuntime().exec(argsCmd1); 
				Log.d(TAG, "SD Card cm :::" + context.getFilesDir().getAbsolutePath()+ File.separator + "bin" + File.separator+"sdcard_copy");

				// Each output stream is drained on its own thread, because a child process can
				// block once an unread pipe buffer fills.
				InputStream inputStream = process.getErrorStream();
				final HsBufferReader bufferedReaderError = new HsBufferReader(inputStream);
				bufferedReaderError.start();								

				inputStream = process.getInputStream();
				final HsBufferReader bufferedReaderInput = new HsBufferReader(inputStream);
				bufferedReaderInput.start();

				/*  
				 * waiting for chmod to finish
				 */ 
				 process.waitFor();
				 
				 Log.d(TAG, "Permissions changed");
				 
				 // The array form of exec passes each path as a single argument, so paths that
				 // contain spaces stay intact.
				 String[] argsCmd = { context.getFilesDir().getAbsolutePath()+ File.separator + "bin" +  File.separator + "sdcard_copy",srcpath,dstPath};
				 Log.d(TAG, "CopyConfigLog process about to execute");
				 Process proc = Runtime.getRuntime().exec(argsCmd);
				 
				/*  
				 *  Errors
				 */ 
				inputStream = proc.getErrorStream();						
				final HsBufferReader _readerError = new HsBufferReader(inputStream);
				_readerError.start();

				 /*  
				  *  Output
				  */ 
				 inputStream = proc.getInputStream();						
				 final HsBufferReader _readerInput = new HsBufferReader(inputStream);
				 _readerInput.start();

				/*  
				 * waiting for the copy to finish
				 */
			 	mCopyResult =  proc.waitFor();
				// The exit code just stored becomes the result. For example, 102 maps to the
				// success message and 100 to the invalid-arguments message in
				// convertSdCardCopyResultToString.
				Log.d(TAG, "Config Copy Status: " + mCopyResult);
			 }
			 catch (IOException e)
			 {
				mCopyResult = SDCARD_COPY_FAILED;
				e.printStackTrace();
			 }
			 catch (InterruptedException e)
			 {
				mCopyResult = SDCARD_COPY_FAILED;
				e.printStackTrace();
			 }
			 catch (SecurityException e)
			 {
				mCopyResult = SDCARD_COPY_FAILED;
				e.printStackTrace();
			 }	
			
		  }	// end of run()
	  };
	  
	  // The caller blocks in join until the copy finishes, so the method is synchronous despite
	  // the extra thread.
	  sdCardThread.start();			
	
	  try {
		sdCardThread.join();
	  } catch (InterruptedException e) {
			mCopyResult = SDCARD_COPY_FAILED;
			e.printStackTrace();
	  }
		
	  return mCopyResult;
  }


   /**
    * Copies a folder with the system cp command and returns its exit code; 0 means success to
    * convertSdCardCopyResultToStringAPI19plus.
    */
   public static int copyDirorfileAPI19plus(final String assetDir, final String dest_dir_path) throws IOException
   {
 	  mCopyResult = 0;

 	  Thread sdCardThread = new Thread("SDCARD") {				
 		 @Override
 		 public void run()
 		 {
 			 try
 			 {
			    // The single-string form of exec splits on whitespace, so neither path may contain
			    // spaces. -r copies the folder recursively and -f overwrites existing files.
			    Process process = Runtime.getRuntime().exec("cp -rf" + " " + assetDir + " "+ dest_dir_path); 
			    mCopyResult = process.waitFor();
			    Log.d(TAG, "Config Copy Status: " + mCopyResult);
 			 }
			 catch (IOException e)
			 {
 				mCopyResult = 0;
 				e.printStackTrace();
			 }
			 catch (InterruptedException e)
			 {
 				mCopyResult = 0;
 				e.printStackTrace();
			 }
			 catch (SecurityException e)
			 {
 				mCopyResult = 0;
 				e.printStackTrace();
			 }	
	
		  }	// end of run()
	  };
	  sdCardThread.start();
 	  try {
 		sdCardThread.join();
 	  } catch (InterruptedException e) {
 			mCopyResult = 0;
 			e.printStackTrace();
 	  }				
 	  return mCopyResult;
   }
	
	 /**
	  * Accepts an existing directory. It throws IOException when a regular file occupies the path,
	  * or when mkdirs leaves no directory behind.
	  */
	 public static void createDir(File dir) throws IOException {
	        if (dir.exists()) {
	            if (!dir.isDirectory()) {
					 Log.d(TAG, "Can't create directory, a file is in the way");
	    				throw new IOException("Can't create directory, a file is in the way");
	            }
	        } else {
	            // The return value of mkdirs is ignored; the isDirectory check below decides
	            // success, which also covers a directory another process made in the meantime.
	            dir.mkdirs();
	            if (!dir.isDirectory()) {
					 Log.d(TAG, "Unable to create directory");
	                throw new IOException("Unable to create directory");
	            }
	        }
	    }
	
	/**
	 * Close service
	 */
	public void close() {
		if (systemNative != null) {
			// The stop status from the native layer is discarded.
			systemNative.systemStop();
		}
	}
	
	
	/**
	 * #region JNI layer interface
	 */
	
	 /**
     * 
     * RCS method to init from this method native JNI layer will be called
     * @return init status from the native layer
     */

	@Override
	public int systemInit() throws RemoteException {
		String path = ImgRacServer.getAppContext().getFilesDir().getAbsolutePath();
		// Native init receives the absolute path of the files directory followed by /config.
		return systemNative.systemInit(path+"/"+HS_APP_CONFIG_PATH);
	}
	
	/**
     * 
     * RCS method to start.From this method native JNI layer will be called
     * @param eventTarget   : not used
     * @param interfaceType : interface type
     * @return     : start status from the native layer
     */
	@Override
	public int systemStart(String eventTarget, int interfaceType) throws RemoteException {
		// Both states are set before the native start runs, so they read as started and connected
		// even if the native call returns a failure status.
		ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SERVICE_STARTED);
		ImgRacServerContext.setRcsApplicationState(RcsApplicationState.RCS_APPLICATION_CONNECTED);
		String path = ImgRacServer.getAppContext().getFilesDir().getAbsolutePath();
		return systemNative.systemStart(path+"/"+HS_APP_CONFIG_PATH,interfaceType);
	}
	
	 /**
     * 
     * RCS method to restart .From this method native JNI layer will be called
     * @param refresh    : refresh registration status
     * @param interfaceType: interface type
     * @return       : restart status from the native layer
     */
	@Override
	public int systemReStart(boolean refresh, int interfaceType) throws RemoteException {
		return systemNative.systemReStart(refresh,interfaceType);
	}
	
	 /**
     * 
     * RCS method to stop RCS .From this method native JNI layer will be called
     * @return stop status from the native layer
     */
	@Override
	public int systemStop() throws RemoteException {
		return systemNative.systemStop();
	}
	
	 /**
     * 
     * RCS method to shutdown RCS .From this method native JNI layer will be called
     * @return shutdown status from the native layer
     */

	@Override
	public int systemShutdown() throws RemoteException {
		return systemNative.systemShutdown();
	}
	
	 /**
     * 
     * RCS method to do NAT reset
     * param identity : identity details
     * param callId : call ID
     */
	@Override
	public void systemNatReset(IdentityInfoStruct identity, long callId) throws RemoteException {
		systemNative.systemNatReset(identity, callId);
	}
	
	/**
     * 
     * RCS method to do get the target address
     * param identity : identity details
     */
	@Override
	public String systemGetTargetIpAddr(IdentityInfoStruct identity)
			throws RemoteException {
		return systemNative.systemGetTargetIpAddr(identity);
	}
	
	/**
	 * #endregion
	 */	

	
	@Override
	public void systemCopyLogsToSdcard(String command) 
	{
		 // Every exception, including a NullPointerException from a null command, ends in the
		 // empty catch at the bottom, so the client receives no error.
		 try 
		 {
			 // Only these two exact command strings trigger any work; any other command does
			 // nothing.
			 if (command.equals("#*333#*")) 
			 {
				 // On SDK 21 and above the folder is copied with cp into the external storage
				 // directory under the package name, and that folder is created first. Older
				 // versions need mounted storage and the sdcard_copy program.
				 if(Build.VERSION.SDK_INT >= 21){
					 try
			        	{		       
			        		String packageName = ImgRacServer.getAppContext().getPackageName();
			        	    String srcFolderPath = ImgRacServer.getAppContext().getFilesDir().getAbsolutePath()+ File.separator + HS_APP_CONFIG_PATH;
			                File dir = Environment.getExternalStorageDirectory();
			                Log.d(TAG,"copyDirorfileFromAssetManager ::SD card path : " + dir );
			                String dstPath =  dir + File.separator+ packageName;
			                
			                File destination = new File(dstPath);
				      		// createDir throws when the destination cannot be made. That skips the
				      		// copy and the toast, and the failure is only logged.
				      		createDir(destination);
			            	
			            	int result = copyDirorfileAPI19plus(srcFolderPath,dstPath);
			            	Log.d(TAG,"copyDirorfileFromAssetManager :: result:" + result );
			            	// Also dumps the current logcat into logfile.log in the destination,
			            	// next to the copied config.
			            	createLogFile(dstPath);
				            String message = convertSdCardCopyResultToStringAPI19plus(result);
					        // The toast shows the text mapped from the cp exit code; for example,
					        // 0 gives "Sd-card copy is success".
					        Toast.makeText(ImgRacServer.getAppContext(), message, Toast.LENGTH_SHORT).show();
			        	}
			        	catch (IOException e) 
			        	{
			        		Log.d(TAG,"manageAssetFolderToSDcard Failed : " + e);
			               e.printStackTrace();
			               
			        	}
			 		}
				 else{
					 // Below SDK 21 the copy needs storage in the mounted state and a non-empty
					 // directory path; each failure shows its own toast.
					 if ("mounted".equals(Environment.getExternalStorageState())) 
					 {
						 String srcPath = ImgRacServer.getAppContext().getFilesDir().getAbsolutePath();
						 String sdCard = getSDCardPath();
		 
						 if (sdCard.length() > 0)
						 {
							
							 String dstPath =  sdCard + File.separator+ ImgRacServer.getAppContext().getPackageName();
							 String hsc_cfgFilePath = srcPath + File.separator + HS_APP_CONFIG_PATH;
							 Log.d(TAG,"SD card path : " + dstPath + " HSC config path: "+hsc_cfgFilePath);
 
							 //Copy the config files 
							int result =  copyConfigLog(hsc_cfgFilePath,dstPath, HS_SDCARD_COPY_MODE, ImgRacServer.getAppContext());
							createLogFile(dstPath);
							// HS_SDCARD_COPY_MODE selects the SD card wording rather than the
							// import wording of the success message.
							String  message = convertSdCardCopyResultToString(result, HS_SDCARD_COPY_MODE);
							Toast.makeText(ImgRacServer.getAppContext(), message, Toast.LENGTH_SHORT).show();
		 
						 }
						 else 
						 {
							Toast.makeText(ImgRacServer.getAppContext(), "Configuration copy failed SD card not ready", Toast.LENGTH_SHORT).show();
						 }
					}
					 else 
					 {
						Toast.makeText(ImgRacServer.getAppContext(), "Sd-Card copy is failed.R(Sd-card not available)", Toast.LENGTH_SHORT).show(); 
					}
				 }
			 } 
			 else if (command.equals("#*444#*")) 
			 {
				 if ("mounted".equals(Environment.getExternalStorageState())) 
				 {
					 String srcPath = ImgRacServer.getAppContext().getFilesDir().getAbsolutePath();
					 String sdCard = getSDCardPath();
					 if (sdCard.length() > 0){
						 String dstPath =  sdCard + File.separator + ImgRacServer.getAppContext().getPackageName();
						 String hsc_cfgFilePath = srcPath + File.separator + HS_APP_LOG_PATH;
						 Log.d(TAG,"SD card path : " + dstPath + " HSC config path: "+hsc_cfgFilePath);
	
						  //Copy the log files
						  int result =copyConfigLog(hsc_cfgFilePath,dstPath, HS_SDCARD_COPY_MODE, ImgRacServer.getAppContext());
						  String  message = convertSdCardCopyResultToString(result, HS_SDCARD_COPY_MODE);
						  Toast.makeText(ImgRacServer.getAppContext(), message, Toast.LENGTH_SHORT).show();
					}
					 else 
					 {
						Toast.makeText(ImgRacServer.getAppContext(), "Configuration copy failed SD card not ready", Toast.LENGTH_SHORT).show();
					 } 
				} 
				 else 
				 { 
					Toast.makeText(ImgRacServer.getAppContext(), "Sd-Card copy is failed.R(Sd-card not available)", Toast.LENGTH_SHORT).show();
				}
			 }
		 } 
		 catch (Exception e) 
		 {
						
		 }
	}
	
	/**
	 * This method calls the JNI interface method to update the network type.
 	 */
	@Override
	public void  updateNetworkType(int network_type)throws RemoteException{
	    systemNative.updateNetworkType(network_type);
	}
	
	
	/**
	 * #region Service listeners
	 */
	
	/**
	 * Add system event listener
	 * 
	 * @param listener system event listener
	 * @throws android.os.RemoteException 
	 */
	@Override
	public void addSystemSessionListener(ISystemEventListener listener) throws RemoteException {
		// register returns without adding a listener that is already in the list, so duplicate
		// adds do not cause duplicate callbacks.
		listeners.register(listener);
	}

	/**
	 * Remove system event listener
	 * 
	 * @param listener system event listener
	 * @throws RemoteException 
	 */
	@Override
	public void removeSystemSessionListener(ISystemEventListener listener) throws RemoteException {
		listeners.unregister(listener);
	}

	/**
	 * Notify system event
	 * 	@param enEventType 	:system event
	 *  @param enEventState :state of the system Event
	 *  @param dwRequestId  :request Id
	 *  @param dwEventParam :Event State Reason
	 */
	 public void notifySystemEventChanged(int enEventType , int enEventState, int dwRequestId, int dwEventParam)throws RemoteException{		
		Log.d(TAG, "notifySystemEventChanged" + "   " + ImgRacServerContext.getRcsApplicationState());
		// While the application state is RCS_APPLICATION_NONE, the event is dropped, not queued.
		if(ImgRacServerContext.getRcsApplicationState() == RcsApplicationState.RCS_APPLICATION_NONE)
		{
			return;
		}
		
		// beginBroadcast returns the number of listeners at that moment; the loop walks the
		// indexes from n-1 down to 0.
		int n = listeners.beginBroadcast();
		try {
		while (n > 0) {
			--n;
			Log.d(TAG, "notifySystemEventChanged" + " State - " + enEventState);
			listeners.getBroadcastItem(n).onSystemStateChanged(enEventType, enEventState, dwRequestId, dwEventParam);
			// States of 2 and above mark the service as SYSTEM_STARTED. Because this runs inside
			// the loop, it happens only when at least one listener is registered.
			if(enEventState >= 2)
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_STARTED);
			}
		}
		} finally {
		// Each beginBroadcast must be followed by finishBroadcast before the next broadcast, which
		// otherwise throws IllegalStateException. The finally keeps this pairing even when a
		// listener call throws.
		listeners.finishBroadcast();
		}
	}
	
	/**
	 * 
	 * This method gets called whenever there  is network event for update or register
	 * @param timeStamp
	 * @param interface_type
	 * @param registration
	 */
	public void notifyNetworkEventChanged(long timeStamp, int interface_type, String registration)throws RemoteException{
		Log.d(TAG, "nwk_ind_type:::::::::" + interface_type);
		// The same gate as for system events: nothing is sent while the application state is NONE.
		if(ImgRacServerContext.getRcsApplicationState() == RcsApplicationState.RCS_APPLICATION_NONE)
		{
			return;
		}
		
		int n = listeners.beginBroadcast();
		// The same reverse-order walk over the broadcast snapshot as in notifySystemEventChanged.
		while (n > 0) {
			--n;

			listeners.getBroadcastItem(n).onNetworkStateChanged(timeStamp, interface_type, registration);
			
		}
		listeners.finishBroadcast();
	}
	
	/**
	 * Creates logfile.log under dstPath and starts logcat -d, which writes the current log buffer
	 * into it and exits. The process is not waited for, so the file may still be filling when the
	 * method returns.
	 */
	public void createLogFile(String dstPath) throws IOException
	{
		 
		 String state = Environment.getExternalStorageState();
		 try
		 {
			 File sdCard = Environment.getExternalStorageDirectory();
			 String message = sdCard.getPath();
			 File myFile = new File(dstPath+"/logfile.log");
			 myFile.createNewFile();
			 String cmd="logcat -d -f "+myFile.getAbsolutePath();
			 Runtime.getRuntime().exec(cmd);
			 
		 }
		 catch (IOException e) 
		 {
		 }
	}
	
	/**
	 * #endregion
	 */

	
	/**
	 * Callback to get the RCS Service state
	 * @return RCS application state ordinal
	 */
	 @Override
	 public int getSystemServiceState() throws RemoteException
	{
		Log.d(TAG, "====>>> Get System State : " + ImgRacServerContext.getRcsApplicationState());
		// Returns the ordinal of the application state, so the number depends on the declaration
		// order of RcsApplicationState.
		return ImgRacServerContext.getRcsApplicationState().ordinal();
	}

	 /**
	  * Callback to set the RCS Service state
	  * @param state RCS service state
	  */
	  @Override
	  public void setSystemServiceState(int state) throws RemoteException
	 {
		Log.d(TAG, "====>>> Before Set System State : " + ImgRacServerContext.getRcsApplicationState());
		// Maps 0 to 17 onto RcsServiceState values, and any other number leaves the service state
		// unchanged. The log lines around the switch print the application state, which this
		// method does not change.
		switch(state)
		{
			case 0:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_IDLE);
				break;
			}
			case 1:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_STARTING_SERVICE);
				break;
			}

			case 2:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SERVICE_STARTED);
				break;
			}

			case 3:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_PROVISION_IN_PROGRESS);
				break;
			}

			case 4:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_PROVISION_SUCCESS);
				break;
			}

			case 5:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_PROVISION_FAILED);
				break;
			}

			case 6:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_AUTO_CONFIG_IN_PROGRESS);
				break;
			}

			case 7:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_AUTO_CONFIG_SUCCESS);
				break;
			}

			case 8:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_AUTO_CONFIG_FAILED);
				break;
			}

			case 9:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_ACCOUNT_LOADED);
				break;
			}

			case 10:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_STARTING_SYSTEM);
				break;
			}

			case 11:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_STARTED);
				break;
			}

			case 12:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_SIGNINGIN);
				break;
			}

			case 13:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_SIGNEDIN);
				break;
			}

			case 14:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SERVICE_IN_SERVICE);
				break;
			}

			case 15:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_SIGNING_OUT);
				break;
			}
			
			case 16:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_SIGNED_OUT);
				break;
			}
			
			case 17:
			{
				ImgRacServerContext.setRcsServiceState(RcsServiceState.RCS_SERVICE_SYSTEM_STOP);
				break;
			}
		}

		Log.d(TAG, "====>>> Set System State : " + ImgRacServerContext.getRcsApplicationState());
	}
	
	/**
	 * Unknown results keep the default failure text. For example, result 102 with mode 102 gives
	 * "Import from Sd-card is Success", and with mode 101 it gives "Sd-card copy is success".
	 */
	public static String convertSdCardCopyResultToString(int result, int mode) {
		String message = "Sd-card copy failed";
		switch (result) {
		case SDCARD_COPY_FAILED:
			message = "Sd-card copy failed";
			break;

		case INVALID_ARGUMENT:
			message = "Sd-card copy failed. R(Invalid arguments)";
			break;

		case SDCARD_COPY_SUCCESS:
			message = "Sd-card copy is success";
			if (mode == HS_IMPORT_COPY_MODE) 
			{
				message = "Import from Sd-card is Success";
			}
			break;
		}
		return message;
	}

	 /**
	  * Maps cp exit codes: 0 is success, 1 is failure and 100 is invalid arguments; any other code
	  * keeps the default failure text.
	  */
	 public static String convertSdCardCopyResultToStringAPI19plus(int result) {
     	String message = "Sd-card copy failed";
		switch(result)
		{
		case 1:
			message = "Sd-card copy failed";
			break;
			
		case 100:
			message = "Sd-card copy failed. R(Invalid arguments)";
			break;

		case 0:
			message = "Sd-card copy is success";
			break;
		default:
			break;
		}
		return message;
     }
	 /**
	  * Drains one process output stream on its own thread, logging each line until the end of the
	  * stream, then closes the reader.
	  */
	 static class HsBufferReader extends Thread 
	 {
		private static final String LOG_TAG = "HsBufferReader";

		private InputStreamReader isr = null;

		public HsBufferReader(InputStream is) 
		{
			super();

			isr = new InputStreamReader(is);
		}
		
		@Override
		public void run() 
		{
			// Wraps the stored InputStreamReader so that readLine can split the stream into lines
			// for the log.
			BufferedReader reader = new BufferedReader(isr);
			
			try {
				String lineRead;
			
				while ((lineRead = reader.readLine()) != null) 
				{
					Log.d(LOG_TAG, lineRead);
				}
			} catch (IOException ioe) {}
			
			// A read error ends draining silently. Closing is attempted either way, and a failure
			// to close is ignored.
			try 
			{
				reader.close();
			} 
			catch (IOException e) 
			{}
		}
	 }  
}
