/*
 * Queues file downloads and dispatches them from a single background thread, reporting their state
 * through the app database and local broadcasts. addTask checks storage and queue size, builds a
 * task whose listener and target folder depend on the content type, and puts it in a FIFO
 * TaskQueue, starting the thread if needed. run takes each task from the queue, adds it to the
 * downloading list and executes it, and the listener removes it from that list on finish or error.
 * A task counts as live while it is in that list, so start, progress and completion broadcasts go
 * out only for such tasks, and deleteTask by URL can stop both running and queued tasks.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.apps.im.FileUploadDwonloadStatus;
import com.calmetix.imgtec.apps.im.downloadfile.utils.ConfigUtils;
import com.calmetix.imgtec.apps.im.downloadfile.utils.NetworkUtils;
import com.calmetix.imgtec.apps.im.downloadfile.utils.StorageUtils;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.systemsdk.api.db.FtHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends Thread so the manager itself is the dispatch thread; constructing one also publishes it
 * through the static ManagerContext.
 */
public class AutoDownloadManager extends Thread {

    /**
     * Limits only the queued count; tasks already moved into mDownloadingTasks are not counted, so
     * with 100 waiting a 101st addTask is refused however many are running.
     */
    private final int MAX_AUTO_DWONLOAD = 100;
    private final String TAG = "AutoDownloadManager";
    Context mContext = null;
    TaskQueue mTaskQueue = null;
    /**
     * Tasks taken off the queue and executed but not yet finished or failed; run and the
     * synchronized methods change and scan it under this object's monitor.
     */
    private List<AutoDownloadAsyncTask> mDownloadingTasks;
    /**
     * Loop flag for run; close clears it.
     */
    private Boolean isRunning = false;

    public AutoDownloadManager(Context ctx) {
        this.mContext = ctx;
        mTaskQueue = new TaskQueue();
        mDownloadingTasks = new ArrayList<AutoDownloadAsyncTask>();

        // Static handle through which other code reaches the most recently constructed manager.
        ManagerContext = this;
    }

    public static AutoDownloadManager getManagerContext() {
        return ManagerContext;
    }

    public AutoDownloadManager.TaskQueue getmTaskQueue() {

        return mTaskQueue;
    }

    public List<AutoDownloadAsyncTask> getmDownloadingTasks() {
        return mDownloadingTasks;
    }

    public void startManager() {
        // Guards against calling start() on a live thread; the flag is set before start so run
        // enters its loop.
        if (!this.isAlive()) {
            isRunning = true;
            start();
        }
    }

    public boolean isManagerRunning() {
        return this.isAlive();
    }

    @Override
    public void run() {
        // The flag is checked only between tasks, and poll waits until one is queued, so after
        // close the thread ends only once the next task has been taken and executed.
        while (isRunning) {
            AutoDownloadAsyncTask asyncTask = mTaskQueue.poll();
            if (asyncTask != null) {
                // Added under the manager lock before execute, so listener callbacks and hasTask
                // already see the task as running.
                synchronized (this) {
                    mDownloadingTasks.add(asyncTask);
                }
                asyncTask.execute();
            }
        }
    }

    public boolean removeTask(String url) {
        return mTaskQueue.removeTask(url);
    }

    /**
     * Looks in running tasks first, then queued ones; matching is exact string equality on the
     * URL.
     */
    public synchronized boolean hasTask(String url) {
        for (int i = 0; i < mDownloadingTasks.size(); i++) {
            if (mDownloadingTasks.get(i).getUrl().equals(url))
                return true;
        }
        for (int i = 0; i < mTaskQueue.size(); i++) {
            if (mTaskQueue.get(i).getUrl().equals(url))
                return true;
        }
        return false;
    }

    public boolean addTask(String downloadURL, String fileID, String contentType) {
        // 弹出sdcard不存在的消息提醒

        Log.d(TAG, "Inside addTask");
        // Each failed check shows a toast and returns false without queuing anything; the size
        // check counts queued tasks only.
        if (!StorageUtils.isSDCardPresent()) {
            Toast.makeText(mContext, "No SD card", Toast.LENGTH_LONG).show();
            return false;
        } else if (!StorageUtils.isSdCardWrittenable()) {
            Toast.makeText(mContext, "SD card can not read and write", Toast.LENGTH_LONG).show();
            return false;
        } else if (mTaskQueue.size() >= MAX_AUTO_DWONLOAD) {
            Toast.makeText(mContext, "Task list is full", Toast.LENGTH_LONG).show();
            return false;
        }
        AutoDownloadAsyncTask item = newDownloadTask(downloadURL, fileID, contentType);

        addTask(item);

        return true;
    }

    /**
     * Queues a prebuilt task, skipping the storage and size checks of the other overload, and
     * starts the dispatch thread if it is not alive.
     */
    public void addTask(AutoDownloadAsyncTask asyncTask) {

        mTaskQueue.offer(asyncTask);
        if (!this.isAlive()) {
            startManager();
        }
    }

    /**
     * Builds a task whose listener keeps its own progress state and whose download folder follows
     * the content type.
     */
    public AutoDownloadAsyncTask newDownloadTask(final String downloadURL, String fileID, String contentType) {

        AutoDownloadTaskListener listener = new AutoDownloadTaskListener() {

            // Last percentage seen by this task's listener; 0 means nothing has been recorded yet.
            long previousDownloadPercent = 0;

            @Override
            public void updateProcess(AutoDownloadAsyncTask task) {
                Log.d("uploadTask", "prvdwonload :" + previousDownloadPercent + "present dwonload speed :" + task.getDownloadPercent());
                // The first nonzero value is only stored, never broadcast: reports 5, 5, 7 store 5
                // and return on the first two calls as equal, then broadcast 7 on the third.
                if (previousDownloadPercent == 0)
                    previousDownloadPercent = task.getDownloadPercent();

                if (previousDownloadPercent == task.getDownloadPercent()) {
                    return;
                } else {
                    previousDownloadPercent = task.getDownloadPercent();

                    // Tasks already removed by completion, error or delete send no progress; the
                    // percentage travels as a String extra.
                    if (mDownloadingTasks.contains(task)) {
                        Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
                        intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.PROCESS);
                        intent.putExtra(DownloadIntents.PROCESS_PROGRESS, "" + task.getDownloadPercent());
                        intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
                        intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    }
                }

            }

            @Override
            public void preDownload(AutoDownloadAsyncTask task) {

            }

            @Override
            public void startDownloadProgress(AutoDownloadAsyncTask task) {
                if (mDownloadingTasks.contains(task)) {

                    // Marks the database row as in progress before announcing the start.
                    CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_PROGRESS.ordinal(), task.getFileId());

                    Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_STARTED_ACTION);
                    intent.putExtra(DownloadIntents.DOWNLOAD_URL, task.getUrl());
                    intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                }
            }

            @Override
            public void finishDownload(AutoDownloadAsyncTask task) {

                Log.d(TAG, "Inside finishDownload ");

                // completeTask is true only if the task was still running; otherwise the file is
                // marked as not downloaded and a failure broadcast is sent instead.
                if (completeTask(task)) {

                    // The database and thumbnail are updated before the COMPLETE broadcast is
                    // sent.
                    addFilePathInDbAndThumnailCreate(task);

                    Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
                    intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.COMPLETE);
                    intent.putExtra(DownloadIntents.DOWNLOAD_FILE_PATH, task.getDownloadedPath());
                    intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else {
                    //update文件状态没有完成下载
                    CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal(), task.getFileId());

                    Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
                    intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.DOWNLOAD_FAILED);
                    intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                    deleteTask(task);
                }

            }

            // Records the completed status and local path, then for images and videos replaces the
            // thumbnail built from the stored localFilePath; stops early if no history row exists
            // for the file id.
            private void addFilePathInDbAndThumnailCreate(AutoDownloadAsyncTask task) {

                CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_DOWNLOAD_COMPLETED.ordinal(), task.getFileId());
                CallbackHandler.db.updateLocalFileUrlWithFileId(task.getFileId(), task.getDownloadedPath());
                FtHistory ftHistory = CallbackHandler.db.getFtHistoryWithFileId(task.getFileId());
                if (ftHistory == null) {

                    return;
                }


                FileMimeType fileTypeCode = AppUtils.getTypeCodeOfFileFromMimeType(ftHistory.contentType);


                if (fileTypeCode == FileMimeType.FILE_TYPE_VIDEO || fileTypeCode == FileMimeType.FILE_TYPE_IMAGE) {

                    // The old thumbnail file is deleted before a new one is written.
                    if (ftHistory.thumnailFilePath != null) {

                        File file = new File(ftHistory.thumnailFilePath);
                        if (file.exists()) {

                            file.delete();
                        }

                    }
                    String path = null;
                    // The thumbnail name is the app clock value with a .jpg suffix.
                    String fileName = String.valueOf(AppMain.rcsAppMain.getTime()) + ".jpg";

                    if (fileTypeCode == FileMimeType.FILE_TYPE_VIDEO) {


                        path = AppUtils.saveVideoThumnailInAppPrivateDir(ftHistory.localFilePath, fileName);

                    } else if (fileTypeCode == FileMimeType.FILE_TYPE_IMAGE) {


                        path = AppUtils.saveImageThumnailInAppPrivateDir(ftHistory.localFilePath, fileName);

                    }


                    // Stores whatever path the save helper returned, in both the history object
                    // and the database.
                    ftHistory.thumnailFilePath = path;
                    CallbackHandler.db.updateThumnailPathWithFileId(ftHistory.fileId, path);


                }


            }

            @Override
            public void errorDownload(AutoDownloadAsyncTask task, Throwable error) {

                Log.d(TAG, "Inside errorDownload");

                // Both branches mark the file as not downloaded and broadcast DOWNLOAD_FAILED;
                // they differ only in the log line, and errorTask has already removed a task that
                // was still running.
                if (errorTask(task)) {

                    CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal(), task.getFileId());

                    Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
                    intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.DOWNLOAD_FAILED);
                    intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else {
                    Log.d(TAG, "No task is present in download list");

                    CallbackHandler.db.updateFileStatusWithFileId(FileUploadDwonloadStatus.FT_AUTO_DOWNLOAD_NONE.ordinal(), task.getFileId());

                    Intent intent = new Intent(DownloadIntents.AUTO_DOWNLOAD_FT_RESP_ACTION);
                    intent.putExtra(DownloadIntents.INTENT_TYPE, DownloadIntents.DownloadIntentTypes.DOWNLOAD_FAILED);
                    intent.putExtra(DownloadIntents.FILE_ID, task.getFileId());

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                }

            }
        };


        // Other file types leave FILE_ROOT as it was
        FileMimeType fileTypeCode = StorageUtils.getTypeCodeOfFileFromMimeType(contentType);
        // StorageUtils.FILE_ROOT is a static field shared by every task; it is set here and then
        // passed to the new task.
        if (fileTypeCode == FileMimeType.FILE_TYPE_AUDIO) {

            StorageUtils.FILE_ROOT = StorageUtils.getAudioFilesPath();
        } else if (fileTypeCode == FileMimeType.FILE_TYPE_IMAGE) {

            StorageUtils.FILE_ROOT = StorageUtils.getImageFilesPath();
        } else if (fileTypeCode == FileMimeType.FILE_TYPE_VIDEO)

        {
            StorageUtils.FILE_ROOT = StorageUtils.getVideoFilesPath();

        } else if (fileTypeCode == FileMimeType.FILE_TYPE_TXT
                || fileTypeCode == FileMimeType.FILE_TYPE_DOC
                || fileTypeCode == FileMimeType.FILE_TYPE_DOCX
                || fileTypeCode == FileMimeType.FILE_TYPE_XLS
                || fileTypeCode == FileMimeType.FILE_TYPE_XLSX
                || fileTypeCode == FileMimeType.FILE_TYPE_PDF) {
            StorageUtils.FILE_ROOT = StorageUtils.getDocumentFilesPath();
        }

        return new AutoDownloadAsyncTask(mContext, downloadURL, StorageUtils.FILE_ROOT, listener, fileID, contentType);
    }

    /**
     * Returns whether the task was running; the index for ConfigUtils.clearURL is read before
     * removal, because indexOf would give -1 afterwards.
     */
    public synchronized boolean completeTask(AutoDownloadAsyncTask asyncTask) {
        if (mDownloadingTasks.contains(asyncTask)) {

            ConfigUtils.clearURL(mContext, mDownloadingTasks.indexOf(asyncTask));
            mDownloadingTasks.remove(asyncTask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like completeTask, but without clearing the stored URL.
     */
    public synchronized boolean errorTask(AutoDownloadAsyncTask asyncTask) {
        if (mDownloadingTasks.contains(asyncTask)) {
            deleteTask(asyncTask);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only clears the flag; see run for when the thread actually stops.
     */
    public void close() {
        isRunning = false;
    }

    /**
     * Stops running and queued tasks whose URL matches and returns whether any matched.
     */
    public synchronized boolean deleteTask(String url, String uuid) {
        AutoDownloadAsyncTask asyncTask = null;
        File tempFile = null;
        boolean found = false;

        for (int i = 0; i < mDownloadingTasks.size(); i++) {
            asyncTask = mDownloadingTasks.get(i);
            if (asyncTask != null && asyncTask.getUrl().equals(url)) {

                // The partial file path is built from whatever FILE_ROOT holds at this moment plus
                // the name NetworkUtils derives from the URL.
                tempFile = new File(StorageUtils.FILE_ROOT + NetworkUtils.getFileNameFromUrl(asyncTask.getUrl()));
                if (tempFile.exists()) {
                    tempFile.delete();
                }

                // The callbacks are invoked directly with -1 as the result, then the task leaves
                // the running list.
                asyncTask.onCancelled();
                asyncTask.onPostExecute(-1l);
                deleteTask(asyncTask);
                found = true;
            }
        }
        for (int i = 0; i < mTaskQueue.size(); i++) {
            asyncTask = mTaskQueue.get(i);
            if (asyncTask != null && asyncTask.getUrl().equals(url)) {


                // A queued task never started, so only onPostExecute(-1) is called before it is
                // taken out of the queue.
                asyncTask.onPostExecute(-1l);
                mTaskQueue.remove(asyncTask);
                found = true;
            }
        }

        Log.d(TAG, "found: " + found);
        return found;
    }

    public synchronized void deleteTask(AutoDownloadAsyncTask asyncTask) {
        if (mDownloadingTasks.contains(asyncTask)) {
            mDownloadingTasks.remove(asyncTask);
        }
    }

    /**
     * FIFO of waiting tasks; each method locks the TaskQueue itself, a monitor separate from the
     * manager's.
     */
    public class TaskQueue {
        private LinkedList<AutoDownloadAsyncTask> tasksQueue = null;

        public TaskQueue() {
            tasksQueue = new LinkedList<AutoDownloadAsyncTask>();
        }

        public synchronized void offer(AutoDownloadAsyncTask asyncTask) {
            tasksQueue.offer(asyncTask);
        }

        /**
         * Waits until a task is available, checking once a second; the lock is released during the
         * sleep so offer can run, and an interrupt is logged without ending the wait.
         */
        public AutoDownloadAsyncTask poll() {
            while (true) {
                // A task is taken whenever one is queued.
                synchronized (this) {
                    AutoDownloadAsyncTask asyncTask = tasksQueue.poll();
                    if (asyncTask != null) {
                        return asyncTask;
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.d(TAG, "thread sleep fail");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Removes only the first queued task with an equal url and reports whether one was found.
         */
        public synchronized boolean removeTask(String url) {

            Log.d("queueDebug", " and Recive url  :" + url + "tasksQueue.size() " + tasksQueue.size());
            for (int i = 0; i < tasksQueue.size(); i++) {
                Log.d("queueDebug", " tasksQueue.url" + tasksQueue.get(i).url + " and Recive url  :" + url);
                if (tasksQueue.get(i).url.equals(url)) {
                    tasksQueue.remove(i);
                    return true;
                }
            }
            return false;
        }


        public synchronized int size() {
            return tasksQueue.size();
        }

        /**
         * Index access on a LinkedList walks the list from one end.
         */
        public synchronized AutoDownloadAsyncTask get(int index) {
            return tasksQueue.get(index);
        }


        public synchronized boolean remove(AutoDownloadAsyncTask asyncTask) {
            return tasksQueue.remove(asyncTask);
        }
    }

    public static AutoDownloadManager ManagerContext;
}
