/*
 * Runs one background thread per chat item uri that uploads that item's files one at a time. Tasks
 * enter through addUploadFtTask and wait in TaskFtQueue. The run loop moves each one into
 * mUploadingTasks and executes it. The listener built in newUploadFtTask updates the database,
 * sends local broadcasts and, on finish or error, takes the task out of mUploadingTasks, which
 * lets poll hand out the next one. When nothing is queued or uploading, poll clears isRunning and
 * tells UploadFtService to forget this manager.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.ChatUtils;
import com.calmetix.imgtec.apps.im.FileUploadDwonloadStatus;
import com.calmetix.imgtec.apps.im.SendMessageDisplayModelClass;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.sdk.chat.FlowChat;
import com.calmetix.imgtec.sdk.chat.FtObject;
import com.calmetix.imgtec.systemsdk.api.GlobalData;
import com.calmetix.imgtec.systemsdk.api.db.DeliveryStatus;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;
import com.calmetix.imgtec.systemsdk.api.db.MsgEditStatus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * UploadFtManager for different item uri. Each item has own
 * UploadFtManager. This UploadFtManager queues the file upload tasks and
 * manages their execution.
 * 
 */
public class UploadFtManager extends Thread {
	private static final String TAG = "UploadFtManager";
	/**
	 * Maximum task count
	 */
	private static final int MAX_TASK_COUNT = 100;
	/**
	 * Maximum concurrent upload task count
	 */
	private static final int MAX_UPLOAD_THREAD_COUNT = 1;

	/**
	 * Is Upload Manager running or not
	 */
	private Boolean isRunning = false;
	/**
	 * Queue for add task item
	 */
	private TaskFtQueue mTaskQueue;
	/**
	 * Uploading task list
	 */
	private List<UploadFtTask> mUploadingTasks;
	/**
	 * Pausing task list
	 */
	private List<UploadFtTask> mPausingTasks;
	/**
	 * Composing item uri
	 */
	private String mItemUri = null;
	/**
	 * Application context
	 */
	private Context mContext;

	/**
	 * Queue for adding file upload tasks
	 */
	private class TaskFtQueue {
		/**
		 * A LinkedList so get(position) can index into it; the queue methods lock on this
		 * TaskFtQueue, while the task-list methods of the manager lock on the manager.
		 */
		private Queue<UploadFtTask> taskQueue = new LinkedList<UploadFtTask>();

		public synchronized void offer(UploadFtTask task) {
			taskQueue.offer(task);
		}

		/**
		 * Waits for the next task. When no task is uploading and the queue is
		 * empty, closes the manager and asks the service to drop it.
		 */
		public UploadFtTask poll() {
			// Loops until it can hand out a task or decides to shut down. With
			// MAX_UPLOAD_THREAD_COUNT at 1, a task is taken only when nothing is uploading. While
			// one upload runs the count is 1, neither branch applies, and the thread sleeps 1000
			// ms before checking again.
			int downloadingTaskCount = 0;
			UploadFtTask task = null;
			while (true) {
				downloadingTaskCount = mUploadingTasks.size();
				if (downloadingTaskCount < MAX_UPLOAD_THREAD_COUNT) {
					synchronized (this) {
						task = taskQueue.poll();
					}
					if (task != null) {
						return task;
					}
				}
				// Nothing uploading and nothing taken. Emptiness is checked again under the lock
				// so a task offered after the poll above is not missed; if one arrived, continue
				// retries at once without sleeping.
				if ((downloadingTaskCount == 0) && (task == null)) {
					synchronized (this) {
						if (taskQueue.isEmpty()) {
							close();
							break;
						}
					}
					continue;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// close() above cleared isRunning, so the run loop ends when this call returns its null
			// task.
			// The service removes this manager from its map on this action, so a later task for
			// the same item uri gets a fresh manager.
			Intent i = new Intent(mContext, UploadFtService.class);
			i.setAction("com.calmetix.imgtec.apps.im.uploadfile.CLOSE_FT_THREAD");
			i.putExtra("itemUri", mItemUri);
			mContext.startService(i);
			return task;
		}

		/**
		 * Get task by position
		 * 
		 * @param position
		 *            task position
		 * @return task, or null if position is out of range
		 */
		public synchronized UploadFtTask get(int position) {
			// Positions at or past the end give null instead of an exception; position must not be
			// negative.
			if (position >= size()) {
				return null;
			}
			return ((LinkedList<UploadFtTask>) taskQueue).get(position);
		}

		/**
		 * Get queue size
		 * 
		 * @return queue size
		 */
		public synchronized int size() {
			return taskQueue.size();
		}

		/**
		 * Remove task
		 * 
		 * @param position
		 *            Position of the task to remove
		 * @return whether a task was removed
		 */
		public synchronized boolean remove(int position) {
			// An out-of-range position looks up null, and addTask never offers null, so nothing is
			// removed and false is returned.
			return taskQueue.remove(get(position));
		}

		public synchronized boolean remove(UploadFtTask task) {
			return taskQueue.remove(task);
		}
	}

	private void broadcastAddTask(String composingItemUri, String fileId) {
		broadcastAddTask(composingItemUri, fileId, false);
	}

	private void broadcastAddTask(String composingItemUri, String fFileId, boolean flag) {
	}

	public UploadFtManager(Context context, String itemURI) {
		mContext = context;
		mItemUri = itemURI;
		mTaskQueue = new TaskFtQueue();
		mUploadingTasks = new ArrayList<UploadFtTask>();
		mPausingTasks = new ArrayList<UploadFtTask>();
	}

	/**
	 * Start UploadFtManager background thread
	 */
	public void startManage() {
		// isAlive keeps start() from being called on a thread that is already running; isRunning
		// is set first so the run loop's first check passes.
		if (!isAlive()) {
			isRunning = true;
			start();
		}
	}

	/**
	 * Close UploadFtManager background thread
	 */
	public void close() {
		// Only clears the flag. The run loop sees it after the current poll returns, and an upload
		// already executing is not stopped.
		isRunning = false;
	}

	/**
	 * Is upload thread running
	 * 
	 * @return running state
	 */
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void run() {
		super.run();
		// Each pass blocks in poll until a task can start. A null task comes back only after poll
		// has closed the manager, so the loop then ends.
		while (isRunning) {
			// Take the next queued task and start it
			UploadFtTask fTask = mTaskQueue.poll();
			if (fTask != null) {
				// Added before execute so poll counts this upload and holds back the next task
				// until a listener callback removes it.
				mUploadingTasks.add(fTask);
				fTask.execute();
			}
		}
	}

	/**
	 * Task count in the queue
	 * 
	 * @return Tasks count
	 */
	public int getQueueTaskCount() {
		return mTaskQueue.size();
	}

	/**
	 * Get uploading task count
	 * 
	 * @return Count
	 */
	public int getDownloadingTaskCount() {
		return mUploadingTasks.size();
	}

	/**
	 * Pausing task count
	 * 
	 * @return Count
	 */
	public int getPausingTaskCount() {
		return mPausingTasks.size();
	}

	/**
	 * Total task count
	 * 
	 * @return Count
	 */
	public int getTotalTaskCount() {
		// MAX_TASK_COUNT applies to this sum: for example 97 queued, 1 uploading and 2 pausing
		// make 100, so addUploadFtTask refuses the next task.
		return (getQueueTaskCount() + getDownloadingTaskCount() + getPausingTaskCount());
	}

	/**
	 * completeTask called when the upload task is finished
	 * 
	 * @param task
	 *            Task that finished
	 */
	synchronized public void completeTask(UploadFtTask task) {
		if (mUploadingTasks.contains(task)) {
			mUploadingTasks.remove(task);
		}
	}

	/**
	 * Acts only while the task is still counted as uploading, so a second error report for the
	 * same task does nothing.
	 */
	synchronized public void errorTask(UploadFtTask task) {
		if (mUploadingTasks.contains(task)) {
			if (task != null) {
				task.onCancelled();
				deleteTask(task);
			}
		}
	}

	/**
	 * An uploading match is cancelled and removed, and the search stops there. Otherwise every
	 * queued task with that file id is taken out of the queue, and no result is returned.
	 */
	synchronized public void deleteFileTask(String pFileId) {
		int size = mUploadingTasks.size();
		for (int i = 0; i < size; i++) {
			UploadFtTask downloadTask1 = mUploadingTasks.get(i);
			if (downloadTask1 != null && downloadTask1.getFileId().equals(pFileId)) {
				downloadTask1.onCancelled();
				deleteTask(downloadTask1);
				return;
			}
		}
		size = mTaskQueue.size();
		for (int i = 0; i < size; i++) {
			UploadFtTask downloadTask = mTaskQueue.get(i);
			if (downloadTask != null && downloadTask.getFileId().equals(pFileId)) {
				mTaskQueue.remove(downloadTask);
			}
		}
	}

	/**
	 * Same search as deleteFileTask, but returns true only when an uploading task was cancelled. A
	 * task removed only from the queue still yields false, which the service's cancel path reports
	 * as a failed upload.
	 */
	synchronized public boolean deleteTask(String pFileId) {
		int size = mUploadingTasks.size();

		for (int i = 0; i < size; i++) {
			UploadFtTask downloadTask = mUploadingTasks.get(i);
			if (downloadTask != null && downloadTask.getFileId().equals(pFileId)) {
				downloadTask.onCancelled();
				deleteTask(downloadTask);
				return true;
			}
		}

		size = mTaskQueue.size();
		for (int i = 0; i < size; i++) {
			UploadFtTask downloadTask = mTaskQueue.get(i);
			if (downloadTask != null && downloadTask.getFileId().equals(pFileId)) {
				mTaskQueue.remove(downloadTask);
			}
		}
		return false;
	}

	/**
	 * deleteTask when want to delete individual task
	 * 
	 * @param task
	 */
	synchronized public void deleteTask(UploadFtTask task) {
		if (mUploadingTasks.contains(task)) {
			mUploadingTasks.remove(task);
		}
	}

	/**
	 * addUploadFtTask Add an upload task for the given file
	 * 
	 * @param parcelable
	 *            File to upload
	 * @param uploadFtGotUrlObj
	 *            Received upload url
	 */
	public void addUploadFtTask(UploadFtStruct parcelable, UploadFtGotUrl uploadFtGotUrlObj) {
		Log.d(TAG, "Inside addUploadFtTask");
		// Over the limit the task is dropped with a toast, and nothing is broadcast or written for
		// it.
		if (getTotalTaskCount() >= MAX_TASK_COUNT) {
			Toast.makeText(mContext, "Task list is full", Toast.LENGTH_LONG).show();
		} else {
			addTask(newUploadFtTask(parcelable, uploadFtGotUrlObj));
		}
	}

	private void addTask(UploadFtTask task) {
		broadcastAddTask(task.getItemUri(), task.getFileId());
		// Offered before the thread check, so a newly started run loop finds the task at its first
		// poll.
		mTaskQueue.offer(task);
		if (!isAlive())
			startManage();
	}

	/**
	 * hasTask found collected task in queue or not
	 * 
	 * @param pFileId
	 *            file id of task to find
	 * @return Is found the task
	 */
	public boolean hasTask(String pFileId) {
		// Searches uploading tasks first, then the queue. The service uses this to avoid queuing a
		// file twice and to decide whether a cancel or delete has anything to act on.
		int size = mUploadingTasks.size();
		for (int i = 0; i < size; i++) {
			if ((mUploadingTasks.get(i)).getFileId().equals(pFileId)) {
				return true;
			}
		}

		size = mTaskQueue.size();
		for (int i = 0; i < size; i++) {
			UploadFtTask lTask = mTaskQueue.get(i);
			if (lTask != null && lTask.getFileId().equals(pFileId)) {
				return true;
			}
		}
		return false;

	}

	private UploadFtTask newUploadFtTask(final UploadFtStruct parcelable, final UploadFtGotUrl uploadFtGotUrlObj) {
		Log.d(TAG, "Creating newUploadFtTask");
		// Callbacks handed to the task. The finish and error paths each end by removing the task
		// from mUploadingTasks, which frees the single upload slot that poll waits on.
		UploadFtTaskListener downloadTaskListener = new UploadFtTaskListener() {

			@Override
			public void updateProcess(UploadFtTask uploadFtTask) {
				Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.PROGRESS");
				intent.putExtra("fileId", uploadFtTask.getFileId());
				intent.putExtra("progressVal", uploadFtTask.getUploadedProgress());
				intent.putExtra("itemUri", uploadFtTask.getItemUri());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void finishUpload(UploadFtTask uploadFtTask) {
				// The file is marked completed and its get url saved only after the chat message
				// carrying that url has been sent.
				if (sendFtWithFlowChat(uploadFtTask.getGetUrl(), uploadFtTask.getFileId(), uploadFtTask.getItemUri())) {
					CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_UPLOAD_COMPLETED.ordinal(), uploadFtTask.getFileId());
					CallbackHandler.db.updateGetFileUrlWithFileId(uploadFtTask.getFileId(), uploadFtTask.getGetUrl());
					Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FINISH");
					intent.putExtra("fileId", uploadFtTask.getFileId());
					intent.putExtra("itemUri", uploadFtTask.getItemUri());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					completeTask(uploadFtTask);
				} else {
					// When the chat message cannot be sent, the file status returns to idle and
					// the task is removed without calling onCancelled.
					CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal(), uploadFtTask.getFileId());
					Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FAILED");
					intent.putExtra("fileId", uploadFtTask.getFileId());
					intent.putExtra("itemUri", uploadFtTask.getItemUri());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					deleteTask(uploadFtTask);
				}
			}

			@Override
			public void preUpload(UploadFtTask uploadFtTask) {
				Log.d(TAG, "Inside preUpload");
				CallbackHandler.db.updateDeliveryStatus(-1L, uploadFtTask.getFileId(), DeliveryStatus.DLVRY_STAT_SENDING);
			}

			@Override
			public void startUploadProgress(UploadFtTask uploadFtTask) {
				Log.d(TAG, "Inside startUploadProgress");
				CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_UPLOAD_IN_PROGRESS.ordinal(), uploadFtTask.getFileId());
				Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_STARTED");
				intent.putExtra("fileId", uploadFtTask.getFileId());
				intent.putExtra("itemUri", uploadFtTask.getItemUri());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void errorUpload(UploadFtTask uploadFtTask, Throwable lException) {
				Log.d(TAG, "Inside errorUpload");
				// A task whose file was deleted gets no database or broadcast failure update, yet
				// it is still cancelled and removed below.
				if (!uploadFtTask.getIsFileDeleted()){
					CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_UPLOAD_IDLE.ordinal(), uploadFtTask.getFileId());
					CallbackHandler.db.updateDeliveryStatus(-1L, uploadFtTask.getFileId(), DeliveryStatus.DLVRY_STAT_FAILED);
					Intent intent = new Intent("com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FAILED");
					intent.putExtra("fileId", uploadFtTask.getFileId());
					intent.putExtra("itemUri", uploadFtTask.getItemUri());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
				errorTask(uploadFtTask);
			}

			// Builds an FtObject from the stored file history and the chat item for this uri,
			// sends it through FlowChat, and records delivery tracking for the returned message
			// id. Returns false when the history, its file id or the chat item is missing, or when
			// FlowChat returns no message id.
			private boolean sendFtWithFlowChat(String pFileUrl, String fileId, String pItemUri) {
				Log.d(TAG, "Inside sendFtWithFlowChat:" + pFileUrl);
				FtHistory lFtHistory = CallbackHandler.db.getFtHistoryWithFileId(fileId);
				if (lFtHistory == null) {
					return false;
				}
				if (lFtHistory.fileId == null) {
					return false;
				}
				String lDbMsgId = CallbackHandler.db.getFtTimeStampUsingMsgId(lFtHistory.fileId);

				ChatUtils.ChatTitleItem lChatTitleTitleItem = ChatUtils.getChatItemByUri(pItemUri);
				String lMsgId = null;
				if ((lChatTitleTitleItem != null) && (lFtHistory != null)) {
					String lContributionUri = null;
					boolean isGroupContribution = false;
					// A single chat addresses the peer's uri; any other chat type addresses its
					// contribution id and is sent as a group message.
					if (lChatTitleTitleItem.chatType == GlobalData.eChatType.SINGLE_CHAT) {
						lContributionUri = lChatTitleTitleItem.uri;
						isGroupContribution = false;
					} else {
						lContributionUri = lChatTitleTitleItem.contributionID;
						isGroupContribution = true;
					}
					FtObject lFtObj = new FtObject();
					SendMessageDisplayModelClass sSendMsg = SendMessageDisplayModelClass.getInstance();
					// Set up before the two lookups below, which take the stored value as a long
					// and derive the send timestamp and the offset passed to FlowChat.
					sSendMsg.initSendMessageDisplayModelClass();
					long lOldTimeOffset = sSendMsg.getMsgTimeOffsetToBeSent(Long.valueOf(lDbMsgId));
					long lNewTimeStamp = sSendMsg.getMsgTimeStampToBeSent(Long.valueOf(lDbMsgId));

					lFtObj.filePath = pFileUrl;
					lFtObj.contentType = lFtHistory.contentType;
					lFtObj.thumbPath = lFtHistory.thumnailFilePath;
					Log.d(TAG, "lFtObj.thumbPath:" + lFtObj.thumbPath);
					lFtObj.timeStamp = String.valueOf(lNewTimeStamp);
					lFtObj.duration = lFtHistory.fileDuration;
					lFtObj.fileSize = Long.valueOf(lFtHistory.fileSize);

					// Keeps the part after the last slash: for "/sdcard/a/b.jpg", lastIndexOf
					// gives 9 and the name is "b.jpg". A path with no slash gives -1, so the whole
					// path is used.
					int lIndex = lFtHistory.localFilePath.lastIndexOf("/");
					lFtObj.nameOfFile = lFtHistory.localFilePath.substring(lIndex + 1);

					lMsgId = FlowChat.getInstance().sendFtMessage(lFtObj, lContributionUri, isGroupContribution, fileId,
							String.valueOf(lOldTimeOffset));

					// Delivery tracking for a single chat lists the item uri as the only
					// recipient. A group is keyed by its contribution id and lists each member's
					// uri, or none when it has no member list.
					if (lChatTitleTitleItem.chatType == GlobalData.eChatType.SINGLE_CHAT) {
						if (lMsgId == null) {
							Log.d(TAG, "Failed to send FT Chat:" + lMsgId);
							CallbackHandler.db.updateDeliveryStatus(-1L, fileId, DeliveryStatus.DLVRY_STAT_FAILED);
							return false;
						} else {
							Log.d(TAG, "Send FT Chat Success:" + lMsgId);
							ArrayList<String> lUriList = new ArrayList<String>();
							lUriList.add(pItemUri);
							CallbackHandler.db.addDeliveryDisplayOfIm(pItemUri, lMsgId,
									lUriList, null, null, DeliveryStatus.DLVRY_STAT_SENDING,
									DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
						}

					} else {
						if (lMsgId == null) {
							Log.d(TAG, "Failed to send FT Chat:" + lMsgId);
							CallbackHandler.db.updateDeliveryStatus(-1L, fileId, DeliveryStatus.DLVRY_STAT_FAILED);
							return false;
						} else {
							Log.d(TAG, "Send FT Chat success:" + lMsgId);
							ArrayList<String> lUriList = new ArrayList<String>();
							if ((lChatTitleTitleItem.groupUriList != null) && (!lChatTitleTitleItem.groupUriList.isEmpty())) {
								for (int lInd = 0; lInd < lChatTitleTitleItem.groupUriList.size(); ++lInd) {
									lUriList.add(lChatTitleTitleItem.groupUriList.get(lInd).uri);
								}
							}
							CallbackHandler.db.addDeliveryDisplayOfIm(lChatTitleTitleItem.contributionID, lMsgId, lUriList, null,
									null, DeliveryStatus.DLVRY_STAT_SENDING, DeliveryStatus.DLVRY_STAT_REVOKED_NONE, MsgEditStatus.MSG_EDIT_NONE);
						}
					}
					return true;
				}
				return false;
			}
		};
		// The task holds this listener, so every status update for this upload comes back through
		// the callbacks above.
		return new UploadFtTask(mContext, parcelable, uploadFtGotUrlObj, downloadTaskListener);
	}
}
