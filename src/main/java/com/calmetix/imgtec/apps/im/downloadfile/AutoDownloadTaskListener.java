/*
 * Callbacks a download task reports through at pre-start, start, progress, finish and error;
 * AutoDownloadManager supplies one per task to update the database and broadcast status.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

public interface AutoDownloadTaskListener {

    void updateProcess(AutoDownloadAsyncTask asyncTask);

    void preDownload(AutoDownloadAsyncTask downloadTask);
    void startDownloadProgress(AutoDownloadAsyncTask downloadTask);

    void finishDownload(AutoDownloadAsyncTask downloadTask);

    void errorDownload(AutoDownloadAsyncTask downloadTask, Throwable error);
}
