/*
 * Uploads one file in the background as an octet-stream POST to a target URL, making up to three
 * attempts. On the UI thread it then reports the file name to ImgIcm, as success for a final code
 * of 200 or failure for any other code.
 */
package com.calmetix.imgtec.apps.icm;

import android.os.AsyncTask;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.Log;
import com.calmetix.imgtec.systemsdk.api.icm.ImgIcm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class IcmUploadFileAsyncClass extends AsyncTask<Void, Integer, Integer> {

	private static final String TAG = "IcmUploadFileAsyncClass";
	private final int HS_SUCCESS = 0;
	private final int HS_FAILURE = 1;
	private final int MAX_RETRY_VALUE = 3;

	private String mFileTarget = null;
	private int mTargetPort = 0;
	private String mFilePath = null;

	public IcmUploadFileAsyncClass(String filePath, String fileTarget, int targetPort) {

		mFilePath = filePath;
		mFileTarget = fileTarget;
		mTargetPort = targetPort;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		Log.d(TAG, "Inside IcmUploadFileAsyncClass doInBackground");

		// Starting at 404 means a run in which no attempt returns a code reports failure. For
		// example, if attempt one throws, attempt two returns 500 and attempt three returns 200,
		// the loop returns 200.
		int reponseCode = 404, retryCount = 0; 

		// Each call counts as one attempt; an exception also waits 500 ms. The loop stops on a 200
		// or after three attempts.
		do{
			try {
				reponseCode = doFileUpload();
				retryCount++;
			} catch (Exception e) {
				retryCount++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				Log.d(TAG, "e.getMessage():"+e.getMessage());
			}

		}while(reponseCode != 200 && retryCount < MAX_RETRY_VALUE);

		return reponseCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Log.d(TAG, "File Upload return value:"+result);

		String fileName = null;
		File icmFileToUpload = null;
		// fileName stays null when the path is null or no longer names a regular file.
		if((mFilePath != null)  && ((icmFileToUpload = new File(mFilePath)) != null) && (icmFileToUpload.isFile()))
			fileName = icmFileToUpload.getName();

		// A 200 from any attempt counts as success; HS_SUCCESS and HS_FAILURE are the status
		// values sent for the file.
		if(result == 200){
			Log.d(TAG, "SUCCESS:"+result);
			ImgIcm.getInstance(AppMain.mContext).updateFileUploadStatus(fileName, HS_SUCCESS);
		}
		else{
			Log.d(TAG, "FAILURE:"+result);
			ImgIcm.getInstance(AppMain.mContext).updateFileUploadStatus(fileName, HS_FAILURE);
		}
	}

	private int doFileUpload() throws Exception {

		Log.d(TAG, "Inside IcmUploadFileAsyncClass doFileUpload()");

		// Returned unchanged, with no network call, when the path is missing or is not a regular
		// file.
		int reponseCode = 404;
		File tempUploadFile = new File(mFilePath);
		if((tempUploadFile != null) && (tempUploadFile.exists())){
			if(tempUploadFile.isFile()){
				FileInputStream fileInputStream = new FileInputStream(new File(mFilePath));

				URL url = new URL(mFileTarget);
				HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
				// Connecting and reading each give up after 20 seconds, which throws and counts as
				// one failed attempt.
				httpURLConnection.setConnectTimeout(20000);
				httpURLConnection.setReadTimeout(20000);

				Log.d(TAG, "Inside IcmUploadFileAsyncClass _3");

				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");

				DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());

				// Reads in chunks of at most 1 MiB, sized by available(). For example, 3,000,000
				// bytes are read as 1,048,576, then 1,048,576, then 902,848; then available() is
				// 0, and a zero-length read ends the loop.
				int bytesAvailable = fileInputStream.available();
				int maxBufferSize = 1024*1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);

				byte[] tempByteBuffer = new byte[bufferSize];
				int bytesRead = fileInputStream.read(tempByteBuffer, 0, bufferSize);
				while (bytesRead > 0) {
					dataOutputStream.write(tempByteBuffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(tempByteBuffer, 0, bufferSize);
					Log.d(TAG, "bytesAvailable:"+bytesAvailable);
				}
				fileInputStream.close();
				dataOutputStream.flush();
				dataOutputStream.close();

				// getResponseCode completes the request. If reading or parsing the first body line
				// then throws, the caller does not keep this code and counts the attempt as
				// failed.
				reponseCode = httpURLConnection.getResponseCode();
				Log.d(TAG, "connection.getResponseMessage():"+httpURLConnection.getResponseMessage());
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
				String response = bufferedReader.readLine();
				JSONObject jsonObject = new JSONObject(response);
				Log.d(TAG, "jsonObject:"+jsonObject);
			}else{
				Log.d(TAG, "Failure case One_1:");
			}
		}else{
			Log.d(TAG, "Failure case Two_2:");
		}

		return reponseCode;
	}
}
