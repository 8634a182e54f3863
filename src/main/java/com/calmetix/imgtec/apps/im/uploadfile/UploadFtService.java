/*
 * Android service that takes upload requests by intent action and routes each file to an
 * UploadFtManager for its chat item uri. ADD_FT asks FlowChat for upload urls and parks the
 * request in mWaitingForUrlList. GOT_URL takes it back out by file id and queues it on the item's
 * manager, creating one when needed. UPLOAD_CANCEL and UPLOAD_DELETE stop a queued or running
 * upload, and CLOSE_FT_THREAD, sent by an idle manager, drops that manager from the map.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.FileUploadDwonloadStatus;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FT upload service , background
 * 
 */
public class UploadFtService extends Service {
	private static final String TAG = "UploadFtService";
	/**
	 * Service context
	 */
	private Context mContext;
	/**
	 * Manager list for every items
	 */
	private ConcurrentHashMap<String, UploadFtManager> mUploadFtManagerConcurrentHashMap = null;

	/**
	 * Will stored UploadFtStruct until the url is received
	 */
	private List<UploadFtStruct> mWaitingForUrlList = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service is reached only through startService intents.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mWaitingForUrlList = new ArrayList<UploadFtStruct>();
		mUploadFtManagerConcurrentHashMap = new ConcurrentHashMap<String, UploadFtManager>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UploadFtManager uploadFtManager = null;
		// A missing intent or action is ignored, and the default start mode is returned.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent.getAction() == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (intent.getAction().equals("com.calmetix.imgtec.apps.im.uploadfile.ADD_FT")) {
			Log.d(TAG, "Inside add ft action");
			UploadFtStruct addFtObj = intent.getParcelableExtra("addFtObj");
			if (addFtObj != null) {
				if (addFtObj.getItemUri() != null) {
					// A false result is reported to the app as a failed upload. On true, the
					// request waits in the list until a GOT_URL intent with the same file id
					// arrives.
					if (FlowChat.getInstance().getUploadUrls(addFtObj.getContentType(), addFtObj.getFileId())){
						mWaitingForUrlList.add(addFtObj);
					} else {
						sendUploadFailedToApp(addFtObj.getItemUri(), addFtObj.getFileId());
					}

				}
			}
		} else if (intent.getAction().equals("com.calmetix.imgtec.apps.im.uploadfile.GOT_URL")) {
			Log.d(TAG, "Inside got url action");
			UploadFtGotUrl gotUrlObj = intent.getParcelableExtra("gotUrlObj");
			if (gotUrlObj != null) {
				if (gotUrlObj.getFileId() != null
						&& gotUrlObj.getUploadUrl() != null) {
					UploadFtStruct addFtStruct;
					// The parked request is removed here, so a second GOT_URL for the same file id
					// finds nothing and is ignored.
					addFtStruct = getUploadFtStructByFileIdThenRemove(gotUrlObj.getFileId());
					if (addFtStruct != null) {

						uploadFtManager = mUploadFtManagerConcurrentHashMap.get(addFtStruct.getItemUri());
						if (uploadFtManager == null) {
							Log.d(TAG, "uploadFtManager not present");
							uploadFtManager = new UploadFtManager(mContext, addFtStruct.getItemUri());
							mUploadFtManagerConcurrentHashMap.put(addFtStruct.getItemUri(), uploadFtManager);
							// addTask inside this call already starts the new thread, so the check
							// below normally finds it running.
							uploadFtManager.addUploadFtTask(addFtStruct, gotUrlObj);
							if (!uploadFtManager.isRunning()) {
								uploadFtManager.startManage();
							}
						} else {
							Log.d(TAG, "uploadFtManager present");
							// hasTask keeps a file that is already queued or uploading from being
							// added twice.
							if (!uploadFtManager.hasTask(addFtStruct.getFileId())) {
								uploadFtManager.addUploadFtTask(addFtStruct, gotUrlObj);
								if (!uploadFtManager.isRunning()) {
									// It closed itself when idle before this task was queued, and its
									// thread can't be started again: a new manager takes the task.
									uploadFtManager = new UploadFtManager(mContext, addFtStruct.getItemUri());
									mUploadFtManagerConcurrentHashMap.put(addFtStruct.getItemUri(), uploadFtManager);
									uploadFtManager.addUploadFtTask(addFtStruct, gotUrlObj);
								}
							} else {
								Log.d(TAG, "Task already present in Queue");
							}
						}
					}
				}
			}
		} else if (intent.getAction().equals("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_CANCEL")) {
			Log.d(TAG, "Insind Upload cancel ");

			String pItemUri = intent.getStringExtra("itemUri");
			String pFileId = intent.getStringExtra("fileId");

			if ( ! (TextUtils.isEmpty(pItemUri) || TextUtils.isEmpty(pFileId)) ) {
				uploadFtManager = mUploadFtManagerConcurrentHashMap.get(pItemUri);
				// Cancelling a file this manager does not hold is still reported as failed, which
				// sets the file idle and its delivery failed.
				if ((uploadFtManager == null) || ( !   (uploadFtManager.hasTask(pFileId)))) {
					Log.d(TAG, "No task present in running thread");
					sendUploadFailedToApp(pItemUri, pFileId);
				} else {
					if (!uploadFtManager.deleteTask(pFileId)) {
						sendUploadFailedToApp(pItemUri, pFileId);
					}

				}
			} else {
				Log.d(TAG, "itemUri:"+pItemUri +"\n fileId:" +pFileId);
				sendUploadFailedToApp(pItemUri, pFileId);
			}

		} else if (intent.getAction().equals("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_DELETE")) {
			String pItemUri = intent.getStringExtra("itemUri");
			String pFileId = intent.getStringExtra("fileId");

			if ( ! (TextUtils.isEmpty(pItemUri) || TextUtils.isEmpty(pFileId)) ) {
				uploadFtManager = mUploadFtManagerConcurrentHashMap.get(pItemUri);
				// Unlike cancel, delete sends no failure report in any branch.
				if ((uploadFtManager == null) || ( !   (uploadFtManager.hasTask(pFileId)))) {
					Log.d(TAG, "No task present in running thread");
				} else {
					uploadFtManager.deleteFileTask(pFileId);
				}
			} else {
				Log.d(TAG, "itemUri:"+pItemUri +"\n fileId:" +pFileId);
			}

		} else if (intent.getAction().equals("com.calmetix.imgtec.apps.im.uploadfile.CLOSE_FT_THREAD")) {
			Log.d(TAG, "Inside close ft thread action ");
			String composingItemUri = intent.getStringExtra("itemUri");
			if(!TextUtils.isEmpty(composingItemUri)) {
			// Sent by the manager's own poll() when idle. Dropping the entry lets the next GOT_URL
			// build a new manager. A running manager here is a newer one that took the sender's
			// place, and it stays.
			uploadFtManager = mUploadFtManagerConcurrentHashMap.get(composingItemUri);
			if(uploadFtManager != null && !uploadFtManager.isRunning()) {
			mUploadFtManagerConcurrentHashMap.remove(composingItemUri);
			}
		 }
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The database is updated before UPLOAD_FAILED is broadcast, so receivers that read it see the
	 * idle and failed state.
	 */
	private void sendUploadFailedToApp(String pItemUri, String pFileId) {
		CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal(), pFileId);
		CallbackHandler.db.updateDeliveryStatus(-1L, pFileId, DeliveryStatus.DLVRY_STAT_FAILED);
		Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FAILED");
		intent.putExtra("fileId", pFileId);
		intent.putExtra("itemUri", pItemUri);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	private UploadFtStruct getUploadFtStructByFileId(String lFileId) {
		for (int lInd = 0; lInd < mWaitingForUrlList.size(); ++lInd) {
			if (lFileId.equals(mWaitingForUrlList.get(lInd).getFileId())) {
				return mWaitingForUrlList.get(lInd);
			}
		}
		return null;
	}

	/**
	 * Returns a clone of the first parked request with this file id and removes the original. If
	 * cloning fails, the entry stays and null is returned, which GOT_URL treats as no parked
	 * request.
	 */
	private UploadFtStruct getUploadFtStructByFileIdThenRemove(String lFileId) {
		for (int lInd = 0; lInd < mWaitingForUrlList.size(); ++lInd) {
			if (lFileId.equals(mWaitingForUrlList.get(lInd).getFileId())) {
				UploadFtStruct lUploadFtStruct = null;
				try {
					lUploadFtStruct = (UploadFtStruct)mWaitingForUrlList.get(lInd).clone();
					mWaitingForUrlList.remove(lInd);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				return lUploadFtStruct;
			}
		}
		return null;
	}
}
