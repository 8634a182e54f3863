/*
 * Uploads one local file to an HTTP PUT URL on a background thread and reports each stage to a
 * listener on the UI thread. The constructor copies the path, content type and both URLs from the
 * struct and the URL holder. doInBackground runs doFileUpload, which streams the file in chunks
 * and returns the HTTP status, storing any exception in error. Progress goes through
 * publishProgress to onProgressUpdate, and onPostExecute chooses finishUpload or errorUpload from
 * the status, the interrupt flag and error. onCancelled and fileDeleted both set interrupt.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.calmetix.imgtec.apps.im.downloadfile.utils.StorageUtils;
import com.calmetix.imgtec.core.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadFtTask extends AsyncTask<Void, Integer, Integer> {

	private static final String TAG = "UploadFtTask";
	private boolean interrupt = false;
	private boolean isFileDeleted = false;
	private String fileId;
	private String contentType;
	private String filePath;
	private String getUrl;
	private String putUrl;
	private String itemUri;
	private Context mContext;

	private Throwable error = null;

	private UploadFtTaskListener mListener;

	private int uploadedProgress = 0;

	public UploadFtTask(Context context, UploadFtStruct struct, UploadFtGotUrl gotUrl, UploadFtTaskListener mListener) {
		fileId = struct.getFileId();
		filePath = struct.getLocalFilePath();
		contentType = struct.getContentType();
		itemUri = struct.getItemUri();
		getUrl = gotUrl.getDownloadUrl();
		putUrl = gotUrl.getUploadUrl();
		this.mListener = mListener;
		this.mContext = context;
	}

	@Override
	protected Integer doInBackground(Void... v) {

		// Stays 404 when doFileUpload throws, so onPostExecute takes the failure branch, with
		// error holding the cause.
		int result = 404;
		try {
			result = doFileUpload();
		}catch (IOException e) {
			e.printStackTrace();
			error = e;
		} catch (UploadFtException e) {
			e.printStackTrace();
			error = e;
		}catch (Exception e) {
			error = e;
		}
		return result;

	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Only a 2xx status code without an interrupt or a caught exception is passed to
		// finishUpload. Anything else counts as failure.
		if (result.intValue() / 100 == 2 && !interrupt && error == null) {
			if (mListener != null) {
				mListener.finishUpload(this);
			}
		}else {

			if (error != null) {
				Log.v(TAG, "Upload failed:" + error.getMessage());
			}

			if (mListener != null) {
				mListener.errorUpload(this, this.error);
			}
		}

	}


	/**
	 *
	 * @param progress int[0]:state</br>
	 * 0:start,</br>
	 * 1:current progress,</br>
	 *
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);

		// A single value is either 0, the start marker, or a percentage from the upload loop.
		if (progress.length == 1) {
			if (progress[0] == 0) {
				if (mListener != null) {
					mListener.startUploadProgress(this);
				}
			}else {
				uploadedProgress = progress[0];
				if (mListener != null) {
					mListener.updateProcess(this);
				}
			}
		}

		// Two values come from doFileUpload once the file length is known; a size of 0 or less
		// calls errorUpload, with error possibly still null, while the upload carries on.
		if (progress.length > 1) {
			if (progress[1] <= 0) {
				if (mListener != null) {
					mListener.errorUpload(this, this.error);
				}
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mListener != null) { //START PROGRESS
			mListener.preUpload(this);
		}
	}

	private int doFileUpload() throws IOException,
	UploadFtException {

		// Reassigned from its own getter, so any cancellation already recorded is kept.
		interrupt = isInterrupt();
		// Causes startUploadProgress on the UI thread.
		this.publishProgress(new Integer[] {0});
		File file = new File(filePath);
		// A missing path or a directory ends the upload with an UploadFtException before any
		// connection opens.
		if (file == null || !file.exists()) {
			throw new UploadFtException("Provided file not available");
		}
		if (!file.isFile()) {
			throw new UploadFtException("Provided name is not a file");
		}
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "calmetix";

		// The chunk size depends on the content type, as StorageUtils decides.
		int bufferSize = StorageUtils.getBufferSize(contentType);

		FileInputStream fis = new FileInputStream(new File(filePath));

		URL url = new URL(putUrl);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();

		double totalToUpload = new File(filePath).length();

		publishProgress(new Integer[] {0, (int)totalToUpload});

		// Counts the bytes written after the file: two CRLFs plus "--", the boundary and "--".
		// With the boundary "calmetix" that is 2+2+8+2+2 = 16, so a 1000-byte file declares a
		// 1016-byte body.
		int extralen = twoHyphens.length() + boundary.length() +
				twoHyphens.length() + lineEnd.length() + lineEnd.length()	;
		Log.i(TAG, "extralen="+extralen);
		// The long overload of setFixedLengthStreamingMode exists from API 19; older versions
		// accept only an int length.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			httpUrlConnection.setFixedLengthStreamingMode((long)totalToUpload + extralen);
		}else {
			httpUrlConnection.setFixedLengthStreamingMode((int)totalToUpload + extralen);
		}

		// Allow Inputs
		httpUrlConnection.setDoInput(true);

		// Allow Outputs
		httpUrlConnection.setDoOutput(true);

		// Don't use a cached copy.
		httpUrlConnection.setUseCaches(false);

		// Use a PUT method.
		httpUrlConnection.setRequestMethod("PUT");

		httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");

		// Set Content Type
		httpUrlConnection.setRequestProperty("Content-Type",  contentType);
		// Sends the local path as a custom request header.
		httpUrlConnection.setRequestProperty("uploaded_file", filePath);

		// getOutputStream connects, so every request property and the streaming mode must be set
		// before this line.
		DataOutputStream request = new DataOutputStream( httpUrlConnection.getOutputStream());

		// create a buffer of maximum size

		int max_size = fis.available();
		// The first chunk is capped by both the bytes available and the buffer size; for example,
		// a 3000-byte file with a 4096 buffer gives a 3000-byte array.
		int buffer_size = Math.min(max_size, bufferSize);
		byte[] buffers = new byte[buffer_size];

		// read file and write it into the request...

		int bytesRead = fis.read(buffers, 0, buffer_size);
		// Each pass writes the chunk last read and then reads the next one. Once available reaches
		// 0, buffer_size becomes 0, read returns 0 and the loop ends.
		while (bytesRead > 0) {

			if (this.interrupt) {
				fis.close();
				request.flush();
				request.close();
			}

			request.write(buffers, 0, buffer_size);

			int bufAvailable = fis.available();
			Log.d("MORGAN", "bytesAvailable:"+bufAvailable);
			buffer_size = Math.min(bufAvailable, bufferSize);
			// read file and write it into the request...
			bytesRead = fis.read(buffers, 0, buffer_size);
			// Derived from the bytes still available: 10000 total with 2500 left gives
			// (10000-2500)/10000*100 = 75. A value of 100 is never published.
			int upProgress = (int)((totalToUpload - bufAvailable) / totalToUpload * 100);
			if (upProgress != 100) {
				Log.d(TAG, "upload progress:"+upProgress);
				publishProgress(new Integer[]{upProgress});
			}
		}

		// This closing boundary is what extralen counted.
		request.writeBytes(lineEnd);

		request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

		fis.close();
		request.flush();
		request.close();

		// Waits for the server reply; onPostExecute checks this status for 2xx.
		return httpUrlConnection.getResponseCode();
	}


	/**
	 * Sets interrupt by calling onCancelled directly; AsyncTask.cancel is not invoked.
	 */
	public void fileDeleted() {
		isFileDeleted = true;
		onCancelled();
	}

	/**
	 * Called when this task is cancelled.This method is invoked on the UI
	 * thread.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Checked by the upload loop and by onPostExecute, which then reports errorUpload even for
		// a 2xx status.
		interrupt = true;
	}

	public boolean isInterrupt() {
		return interrupt;
	}

	public String getContentType() {
		return contentType;
	}

	public String getGetUrl() {
		return getUrl;
	}

	public String getItemUri() {
		return itemUri;
	}

	public String getPutUrl() {
		return putUrl;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Holds the last percentage received by onProgressUpdate; it is 0 until the first nonzero
	 * update.
	 */
	public int getUploadedProgress() {
		return uploadedProgress;
	}

	public boolean getIsFileDeleted() {
		return isFileDeleted;
	}

}
