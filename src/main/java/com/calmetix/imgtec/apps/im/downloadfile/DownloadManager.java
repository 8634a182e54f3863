/*
 * Worker thread that takes queued downloads from a FIFO queue and hands each one to execute.
 * Control calls act on three lists under this object's monitor: a queue of waiting tasks, a list
 * of running ones and a list of paused ones. Each task's listener writes the file status to
 * CallbackHandler.db and sends local DOWNLOAD_FT broadcasts. Nothing queued starts until
 * startManage has run. close makes the loop stop at its next check.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.apps.im.FileUploadDwonloadStatus;
import com.calmetix.imgtec.apps.im.downloadfile.utils.StorageUtils;
import com.calmetix.imgtec.core.Log;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Worker thread for the downloads the user starts by hand (DOWNLOAD_FT). Same shape as
 * AutoDownloadManager: a queue, a running list, one DownloadTask per URL; a paused task is kept
 * by URL so continueTask can queue it again.
 */
public class DownloadManager extends Thread {

	private static final String TAG = "DownloadManager";
	private final Context mContext;
	/**
	 * Tasks wait here in the order addTask or continueTask offered them.
	 */
	private final LinkedList<DownloadTask> mTaskQueue = new LinkedList<DownloadTask>();
	/**
	 * Holds tasks that have been handed to execute and not yet finished, failed, paused or
	 * deleted; finishDownload reports only tasks that are still in this list.
	 */
	private final List<DownloadTask> mDownloadingTasks = new ArrayList<DownloadTask>();
	/**
	 * A paused task is kept only for its URL, file id and content type; continueTask builds a new
	 * task from these.
	 */
	private final List<DownloadTask> mPausingTasks = new ArrayList<DownloadTask>();
	/**
	 * Written by caller threads and read by the run loop, so it is volatile.
	 */
	private volatile boolean isRunning = false;

	public DownloadManager(Context context) {
		mContext = context;
	}

	/**
	 * isAlive stops a second start on a live thread. Once the thread has ended, Thread.start
	 * throws IllegalThreadStateException, because a Thread cannot be started again.
	 */
	public void startManage() {
		if (!isAlive()) {
			isRunning = true;
			start();
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void close() {
		isRunning = false;
	}

	@Override
	public void run() {
		// The lock is held only while polling; execute runs outside it, so pause, continue and
		// delete are not held up by a running task.
		while (isRunning) {
			DownloadTask task;
			synchronized (this) {
				task = mTaskQueue.poll();
				if (task != null) {
					mDownloadingTasks.add(task);
				}
			}
			if (task != null) {
				task.execute();
			} else {
				try {
					// When the queue is empty, it polls again every 500 ms; an interrupt ends the
					// thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/**
	 * Checks only queued and running tasks, so a paused URL reports false.
	 */
	public synchronized boolean hasTask(String url) {
		return findTask(mDownloadingTasks, url) != null || findTask(mTaskQueue, url) != null;
	}

	/**
	 * Returns false without queuing when external storage is not mounted or the URL is malformed.
	 * The task is built outside the lock, and only the offer is synchronized.
	 */
	public boolean addTask(String url, String fileId, String contentType) {
		if (!StorageUtils.isSDCardPresent() || !StorageUtils.isSdCardWrittenable()) {
			return false;
		}
		try {
			DownloadTask task = newDownloadTask(url, fileId, contentType);
			synchronized (this) {
				mTaskQueue.offer(task);
			}
			return true;
		} catch (MalformedURLException e) {
			Log.d(TAG, "bad url " + url);
			return false;
		}
	}

	/**
	 * Only a running task can be paused; a task still in the queue stays queued. A task moved to
	 * the paused list makes completeTask return false, so a late finishDownload stays silent.
	 */
	public synchronized void pauseTask(String url) {
		DownloadTask task = findTask(mDownloadingTasks, url);
		if (task != null) {
			task.onCancelled();
			task.cancel(true);
			mDownloadingTasks.remove(task);
			mPausingTasks.add(task);
		}
	}

	/**
	 * A fresh task with the same URL, file id and content type goes to the back of the queue. If
	 * building it throws, the paused entry is already removed, so that URL is dropped.
	 */
	public synchronized void continueTask(String url) {
		DownloadTask task = findTask(mPausingTasks, url);
		if (task != null) {
			mPausingTasks.remove(task);
			try {
				mTaskQueue.offer(newDownloadTask(task.getUrl(), task.getFileId(), task.getContentType()));
			} catch (MalformedURLException e) {
				Log.d(TAG, "bad url " + url);
			}
		}
	}

	/**
	 * Cancels and removes every task with this URL from all three lists; the while loop catches
	 * duplicates, such as the same URL added twice. The status is reset only when something was
	 * found, and it uses the fileId passed in, not the tasks' ids.
	 */
	public synchronized boolean deleteTask(String url, String fileId) {
		boolean found = false;
		for (List<DownloadTask> list : new List[] {mDownloadingTasks, mTaskQueue, mPausingTasks}) {
			DownloadTask task;
			while ((task = findTask(list, url)) != null) {
				task.onCancelled();
				task.cancel(true);
				list.remove(task);
				found = true;
			}
		}
		if (found) {
			CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_DOWNLOAD_IDLE.ordinal(), fileId);
		}
		return found;
	}

	/**
	 * Finds the first exact URL match in list order; all of its callers hold the monitor.
	 */
	private static DownloadTask findTask(List<DownloadTask> list, String url) {
		for (DownloadTask task : list) {
			if (task.getUrl().equals(url)) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Returns false once pause or delete has removed the task.
	 */
	private synchronized boolean completeTask(DownloadTask task) {
		return mDownloadingTasks.remove(task);
	}

	private DownloadTask newDownloadTask(String url, String fileId, String contentType) throws MalformedURLException {
		// Each task gets its own listener, which captures mContext and this manager so that
		// callbacks update this manager's running list.
		DownloadTaskListener listener = new DownloadTaskListener() {
			@Override
			public void preDownload(DownloadTask task) {
			}

			@Override
			public void startDownloadProgress(DownloadTask task) {
				// The file is marked FT_DOWNLOAD_IN_PROGRESS before the started broadcast goes
				// out.
				CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_DOWNLOAD_IN_PROGRESS.ordinal(), task.getFileId());
				Intent intent = new Intent(DownloadIntents.DOWNLOAD_FT_STARTED_ACTION);
				intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
				intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void updateProcess(DownloadTask task) {
				Intent intent = new Intent(DownloadIntents.DOWNLOAD_FT_RESP_ACTION);
				intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.PROCESS);
				// Percent and speed are sent as strings, so receivers must parse them.
				intent.putExtra(DownloadIntents.PROCESS_PROGRESS, "" + task.getDownloadPercent());
				intent.putExtra(DownloadIntents.PROCESS_SPEED, "" + task.getDownloadSpeed());
				intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
				intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void finishDownload(DownloadTask task) {
				// A paused or deleted task has already left the running list, so a late finish
				// writes nothing and sends nothing.
				if (!completeTask(task)) {
					return;
				}
				CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_DOWNLOAD_COMPLETED.ordinal(), task.getFileId());
				// The local path is stored so the completed file can be found from its file id.
				CallbackHandler.db.updateLocalFileUrlWithFileId(task.getFileId(), task.getDownloadedPath());
				Intent intent = new Intent(DownloadIntents.DOWNLOAD_FT_RESP_ACTION);
				intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.COMPLETE);
				intent.putExtra(DownloadIntents.DOWNLOAD_FILE_PATH, task.getDownloadedPath());
				intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
				intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}

			@Override
			public void errorDownload(DownloadTask task, Throwable error) {
				// The result is ignored here, so a failure is reported and the status reset to
				// FT_DOWNLOAD_IDLE even for a task already paused or deleted.
				completeTask(task);
				CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_DOWNLOAD_IDLE.ordinal(), task.getFileId());
				Intent intent = new Intent(DownloadIntents.DOWNLOAD_FT_RESP_ACTION);
				intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.DOWNLOAD_FAILED);
				intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
				intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		};
		// Audio, image and video each get their own folder; any other type, including an
		// unrecognised one, goes to the document folder.
		FileMimeType type = StorageUtils.getTypeCodeOfFileFromMimeType(contentType);
		String path;
		if (type == FileMimeType.FILE_TYPE_AUDIO) {
			path = StorageUtils.getAudioFilesPath();
		} else if (type == FileMimeType.FILE_TYPE_IMAGE) {
			path = StorageUtils.getImageFilesPath();
		} else if (type == FileMimeType.FILE_TYPE_VIDEO) {
			path = StorageUtils.getVideoFilesPath();
		} else {
			path = StorageUtils.getDocumentFilesPath();
		}
		return new DownloadTask(mContext, url, path, listener, fileId, contentType);
	}
}
