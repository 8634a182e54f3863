/*
 * Callback pair for an upload: percentage progress per file, then completion with the file path
 * and URL.
 */
package com.calmetix.imgtec.sdk.chat;

public interface UploadTaskInterface  
{
	public abstract void onUpLoadTaskProgress(int percentage,String filePath);
	public abstract void onUpLoadoadTaskCompleted(String filePath,String urlToUpload);
}
