/*
 * Callback that receives a status code, a file URL and the local upload path.
 */
package com.calmetix.imgtec.sdk.chat;

public interface InternalFileUriListener {

	public abstract void onGetFileUrlListener(long status,String fileUrl,String uploadLocalPath);

}
