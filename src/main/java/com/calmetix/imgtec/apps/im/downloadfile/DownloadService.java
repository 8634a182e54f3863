/*
 * Runs two download managers inside an Android service and drives them from start intents.
 * onCreate builds one manual and one automatic manager. onStartCommand then picks a manager by the
 * intent action and an operation by the int extra "intentType", reading the "downloadUrl",
 * "fileId" and "contentType" extras as needed. Adding a task first replaces a manager whose thread
 * has terminated, then queues the URL and starts the manager if it is not running. The service
 * cannot be bound, so all work arrives as start intents.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.calmetix.imgtec.core.Log;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";

    /**
     * Handles requests with the DOWNLOAD_FT action; onStartCommand replaces it when its thread has
     * terminated.
     */
    private DownloadManager mDownloadManager;
    /**
     * Handles AUTO_DOWNLOAD_FT requests and is exposed through getmAutoDownloadManager; the same
     * replacement rule applies.
     */
    private AutoDownloadManager mAutoDownloadManager;



	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	    // Both managers exist before the first onStartCommand call, so the handlers below never
	    // see a null manager.
	    mDownloadManager = new DownloadManager(this);
	    mAutoDownloadManager = new AutoDownloadManager(this);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand intent:"+intent);
		// A null intent or a missing action carries no request, so the base class's start mode is
		// returned with nothing done.
		if(intent == null){
			return super.onStartCommand(intent, flags, startId);
		}
		if (null==intent.getAction()) {
			return super.onStartCommand(intent, flags, startId);
		}
		if(intent.getAction().equals("com.calmetix.imgtec.apps.im.downloadfile.AUTO_DOWNLOAD_FT")){
			// A missing extra yields -1, which falls to the default case and does nothing. For
			// example, intentType 6 with downloadUrl "u" queues "u" unless the manager already
			// holds it.
			int type = intent.getIntExtra("intentType", -1);
			String downloadUrl=null;
			String fileId=null;

			switch (type) {
			case 6:
				downloadUrl = intent.getStringExtra("downloadUrl");
				fileId = intent.getStringExtra("fileId");
				String contentType = intent.getStringExtra("contentType");
				Log.d(TAG, "Download Url:"+downloadUrl);
				Log.d(TAG, "Download fileId:"+fileId);
		        // A closed manager's thread has ended and can't be started again: a new manager
		        // takes the task.
		        if(mAutoDownloadManager.getState() == Thread.State.TERMINATED){
		        	mAutoDownloadManager = new AutoDownloadManager(this);
		        }
		        // An empty URL and a URL already queued both end in the same failure log, with no
		        // task added.
		        if(!TextUtils.isEmpty(downloadUrl) && !mAutoDownloadManager.hasTask(downloadUrl)){
	        		boolean addSuccess = 
	        		mAutoDownloadManager.addTask(downloadUrl,fileId,contentType);
	        		// When addTask refuses the task, the manager is not started.
	        		if(!addSuccess){
	        			return super.onStartCommand(intent, flags, startId);
	        		}
	        		boolean isRunning = 
	        		mAutoDownloadManager.isManagerRunning();
	        		if(!isRunning){
	        			mAutoDownloadManager.startManager();
	        		}
	        	}else{
	        		Log.d(TAG, "auto download fail....");
	        	}
				break;
			case 11:
		        downloadUrl = intent.getStringExtra("downloadUrl");
		        fileId = intent.getStringExtra("fileId");
			    if(!TextUtils.isEmpty(downloadUrl)){
				        // Type 11 cancels through deleteTask and only logs whether that succeeded.
				        boolean deleteTaskBool = mAutoDownloadManager.deleteTask(downloadUrl,fileId);
				        if (!deleteTaskBool) {
				        	Log.d(TAG, "Failed to cancel task");

						} else {
					        Log.d(TAG, "Canceling download task");
						}
			    }
				break;
			default:
				break;
			}//switch
		}else if(intent.getAction().equals("com.calmetix.imgtec.apps.im.downloadfile.DOWNLOAD_FT")){
			// Uses the same type codes as the auto path, plus pause (3), delete (4), continue (5)
			// and close (7).
			int type = intent.getIntExtra("intentType", -1);
			String downloadUrl=null;
			String fileId=null;
			switch (type) {
			case 6:
				downloadUrl = intent.getStringExtra("downloadUrl");
				fileId = intent.getStringExtra("fileId");
				String contentType = intent.getStringExtra("contentType");
				Log.d(TAG, "Download Url:"+downloadUrl);
				Log.d(TAG, "Download fileId:"+fileId);
		        // As for the auto-download manager: a closed manager's thread can't be started again.
		        if(mDownloadManager.getState() == Thread.State.TERMINATED){
		        	mDownloadManager = new DownloadManager(this);
		        }
		        if(!TextUtils.isEmpty(downloadUrl)){
		        	 // Unlike the auto path, an empty or duplicate URL is skipped here without a
		        	 // log line.
		        	 if(!mDownloadManager.hasTask(downloadUrl)){
		        		
			        	boolean addSuccess = mDownloadManager.addTask(downloadUrl,fileId,contentType);
		        		if(!addSuccess){
		        			return super.onStartCommand(intent, flags, startId);
		        		}
		        		if(!mDownloadManager.isRunning()){
		        			mDownloadManager.startManage();
		        		}
		        	 }
		        }
				break;
			case 3:
		        downloadUrl = intent.getStringExtra("downloadUrl");
		        if(!TextUtils.isEmpty(downloadUrl)){
		        	mDownloadManager.pauseTask(downloadUrl);
		        }
				break;
			case 4:
		        downloadUrl = intent.getStringExtra("downloadUrl");
		        fileId = intent.getStringExtra("fileId");
		        if(!TextUtils.isEmpty(downloadUrl)){
		        	// Type 4 ignores deleteTask's result; type 11 below makes the same call but
		        	// logs the outcome.
		        	mDownloadManager.deleteTask(downloadUrl,fileId);
		        }
				break;
			case 5:
		        downloadUrl = intent.getStringExtra("downloadUrl");
		        if(!TextUtils.isEmpty(downloadUrl)){
			        mDownloadManager.continueTask(downloadUrl);
		        }
				break;
			case 11:
		        downloadUrl = intent.getStringExtra("downloadUrl");
		        fileId = intent.getStringExtra("fileId");
			    if(!TextUtils.isEmpty(downloadUrl)){
				        boolean deleteTaskBool = mDownloadManager.deleteTask(downloadUrl,fileId);
				        if (!deleteTaskBool) {
				        	Log.d(TAG, "Failed to cancel task");

						} else {
					        Log.d(TAG, "Canceling download task");
						}
			    }
				break;
			case 7:
				// If closing ends the manager's thread, the next type 6 request builds a fresh
				// DownloadManager.
				mDownloadManager.close();
				break;

			default:
				break;
			}    
		}
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * Returns whichever manager is current; since onStartCommand can replace it, a reference kept
	 * by a caller may point to a manager whose thread has ended.
	 */
	public AutoDownloadManager getmAutoDownloadManager() {
		return mAutoDownloadManager;
	}



}
