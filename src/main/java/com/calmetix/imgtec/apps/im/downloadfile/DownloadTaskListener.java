/*
 * Callbacks that DownloadTask invokes on the UI thread at start, progress, completion and failure
 * of a download.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

public interface DownloadTaskListener {
    void preDownload(DownloadTask task);
    void updateProcess(DownloadTask task);
    void finishDownload(DownloadTask task);
    void errorDownload(DownloadTask task, Throwable error);
    void startDownloadProgress(DownloadTask task);
}
