/*
 * Callbacks UploadFtTask makes on the UI thread, from preUpload through progress updates to
 * finishUpload or errorUpload.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

public interface UploadFtTaskListener {

	public void preUpload(UploadFtTask task);

	public void startUploadProgress(UploadFtTask task);

	public void updateProcess(UploadFtTask task);

	public void finishUpload(UploadFtTask task);

	public void errorUpload(UploadFtTask task, Throwable throwable);
}
