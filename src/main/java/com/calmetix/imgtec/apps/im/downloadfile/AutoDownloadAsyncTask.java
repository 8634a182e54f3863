/*
 * Downloads one URL with an HTTP GET on a background thread into a temporary file in the given
 * directory. On success it renames that file to its final name and calls the listener's
 * finishDownload; failures are collected in error and passed to errorDownload. The constructor
 * picks both names, from the transfer history for document types or from the current time
 * otherwise. download() checks the network, free storage and whether the finished file is already
 * there, then streams the body through ProgressReportingRandomAccessFile, whose writes feed
 * onProgressUpdate to compute percent and speed. onCancelled sets interrupt, which stops the read
 * loop.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.calmetix.imgtec.apps.CallbackHandler;
import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.apps.im.downloadfile.error.FileAlreadyExistException;
import com.calmetix.imgtec.apps.im.downloadfile.error.NoMemoryException;
import com.calmetix.imgtec.apps.im.downloadfile.utils.NetworkUtils;
import com.calmetix.imgtec.apps.im.downloadfile.utils.StorageUtils;
import com.calmetix.imgtec.core.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AutoDownloadAsyncTask extends AsyncTask<Void, Integer, Long> {
	
	public final String TAG = "AutoDownloadAsyncTask";
	private static final String TEMP_SUFFIX = ".download";
	private File tempFile, file;
	public static final int TIME_OUT = 30 * 1000;// 30秒
	private long downloadSize,previousTime,totalTime,networkSpeed,totalSize;
	
	private final String dirPath = Environment.getExternalStorageDirectory().getPath()+"/CalmeTix/Media/Images/";
	private RandomAccessFile outputStream;
	private AutoDownloadTaskListener listener;
	public String url = null;
	public Context mContext = null;
	public String fileId = null;
	public String contentType = null;
    private long downloadPercent;
    private long previousFileSize;
    long ntpGmtTime =0;
    int count = 1;
    private String path = null;
    private boolean interrupt = false;
    private Throwable error;

	public String getUrl() {
		return url;
	}

	public String getFileId() {
		return fileId;
	}

	public long getDownloadPercent() {
		return downloadPercent;
	}

	public AutoDownloadAsyncTask(Context context, String url, String path,AutoDownloadTaskListener listener, String fileId, String contentType) {
		super();
		this.url = url;
		mContext = context;
		this.fileId = fileId;
		this.contentType = contentType;
        this.path = path;
        String fileName = "";
		this.listener = listener;
			// Text, Word, Excel and PDF types reuse the name stored in the transfer history for
			// this fileId, made unique in the directory. All other types are named by the current
			// epoch milliseconds plus the extension mapped from the MIME type.
			if(StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_TXT || StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_DOC ||  StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_DOCX ||  StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_XLS ||  StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_XLSX || StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_PDF){
				fileName = createFileName(null,path,fileId);
			}else{
				fileName = ""+getTime()+StorageUtils.getExtensionFromMimeType(contentType);
			}
		file = new File(path, fileName);
		// The temporary name ties the partial download to its fileId, e.g. "report.pdf" with id 42
		// becomes "report.pdf.download_42", so downloads of the same name in one directory don't
		// share a temp file.
		tempFile = new File(path, fileName + TEMP_SUFFIX + "_" + fileId);
		Log.d(TAG, "path:::"+path);
		Log.d(TAG, "tempFile:::"+tempFile.getAbsolutePath());
		Log.d(TAG, "tempFile getpath:::"+tempFile.getPath());
	}
	/**
	 * Clash names put "(count)" before the first dot of the stored name (at its end when it has
	 * none), e.g. "report.pdf" becomes "report(1).pdf", then "report(2).pdf". count is an instance
	 * field, so the numbering carries over between calls on one task.
	 */
	public String createFileName(String previousPath, String path, String fileId) {
		String fileName;
		if(previousPath ==null){
			// The stored local path is used as the file name. Recursion ends with the first
			// candidate that isFileExist does not find in the directory.
			fileName =  CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath;
			if(!isFileExist(fileName, path)){
				return fileName;
			}else{
				return createFileName(fileName, path, fileId);
			}
			
		}else{
			String pathPrev = CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath;
			int indexFileExtension = pathPrev.indexOf(".");
			if(indexFileExtension < 0){
				indexFileExtension = pathPrev.length();
			}
			String firstPart = pathPrev.substring(0, indexFileExtension);
			String secondPart = pathPrev.substring(indexFileExtension);
			firstPart =firstPart+"("+count+")";
			fileName = firstPart+secondPart;
			count++;
			if(!isFileExist(fileName, path)){
				return fileName;
			}else{
				return createFileName(fileName, path, fileId);	
			}
		}
	}
	
	/**
	 * Creates the directory if needed, then compares names ignoring case, so "Report.PDF" counts
	 * as a clash with "report.pdf".
	 */
	public boolean isFileExist(String fileName, String path) {

		boolean isExist = false;
		File dir = new File(path);
		dir.mkdirs();
		File list[] = dir.listFiles();
		for (int i = 0; i < list.length; i++) {
			if (list[i].getName().equalsIgnoreCase(fileName)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	public String getDownloadedPath() {
		return file.getPath();
	}
	
	public long getTime() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long currentLocalTime = cal.getTimeInMillis();
		// ntpGmtTime is 0 here, so this is the current epoch time in milliseconds; the UTC
		// calendar does not change that value.
		long newTimeInMillis = ntpGmtTime + currentLocalTime;
		new Date(newTimeInMillis);
		return newTimeInMillis;
	}
	
	private long download() throws NetworkErrorException, IOException,FileAlreadyExistException, NoMemoryException {
		InputStream is = null;
		int current = 0;
		long downloadedSize = 0;

		int BUFFER_SIZE = StorageUtils.getBufferSize(contentType);
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			throw new NetworkErrorException("Network blocked.");
		}

		BufferedReader reader = null;
		try {
			// getInputStream opens the connection itself, so the later connect() has no further
			// effect and the timeout must be set before that call.
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIME_OUT);
			// A single 0 tells onProgressUpdate that the download has started; the two-value call
			// below carries the total size instead.
			publishProgress(0);
			is = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			conn.connect();
			// This is -1 when the server sends no length. The completion check below then does not
			// apply, and the percent stays 0.
			totalSize = conn.getContentLength();
			Log.i(TAG," totalSize:"+ totalSize);
			// Opened in rw mode at position 0, so writes start at the beginning of the temp file,
			// and every write publishes the running byte count.
			outputStream = new ProgressReportingRandomAccessFile(tempFile, "rw");
			publishProgress(0, (int) totalSize);

			if (file.exists() && totalSize == file.length()) {
				// Download already finished.
				Log.v(TAG, "Output file already exists. Skipping download.");
				throw new FileAlreadyExistException("Output file already exists. Skipping download.");
			}
			if(tempFile.exists()){
				Log.v(TAG, "Temp File exists:" + tempFile.getAbsolutePath());
				Log.v(TAG, "File length:" + tempFile.length()+" totalSize:" +totalSize);
			}else{
				Log.v(TAG, "Temp File Not exists:" + tempFile.getAbsolutePath());
			}
			
			long storage = StorageUtils.getAvailableStorage();
			Log.i(TAG,"storage:"+ storage + " totalSize:" +totalSize );
			// Only the bytes still missing must fit, e.g. a total of 5,000,000 with 1,000,000
			// already in the temp file needs 4,000,000 free.
			final boolean canWrite = totalSize - tempFile.length() <= storage;
			if (!canWrite) {
				throw new NoMemoryException("SD card no memory.");
			}

			byte[] buffer = new byte[BUFFER_SIZE];
			downloadedSize = 0;
			// interrupt is checked after a read and before its write, so a cancel drops the chunk
			// just read.
			while ((current = is.read(buffer)) != -1) {
				downloadedSize += current;
				if (interrupt)
					break;
				outputStream.write(buffer, 0, current);
			}
		
			is.close();
			outputStream.close();
		}
		catch(SocketException | SocketTimeoutException se){
			Log.i(TAG, "SocketException or SocketTimeoutException");
			se.printStackTrace();
			error = se;
		}
		catch (Exception e ) {
			e.printStackTrace();
			error = e;
		}finally{
			 if (reader != null) {
		        try {
		            reader.close();
		        } catch(IOException e){
		        	e.printStackTrace();
		        }
		    }
		}

		// With a known length, any shortfall such as 600 of 1000 bytes throws. doInBackground then
		// stores this IOException in error in place of the earlier one.
		if ((previousFileSize + downloadedSize != totalSize) && totalSize != -1 && !interrupt) {
			throw new IOException("Download incomplete: " + downloadedSize + " != " + totalSize);
		}
		return downloadedSize;
	}

	@Override
	protected Long doInBackground(Void... params) {
		// Stays -1 when download() throws, which onPostExecute treats as failure.
		long downloadedSize = -1;
		try {
			downloadedSize = download();
		} catch (NetworkErrorException e) {
			error = e;
		} catch (IOException e) {
			error = e;
		} catch (FileAlreadyExistException e) {
			error = e;
		} catch (NoMemoryException e) {
			error = e;
		}
		return downloadedSize;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// Success needs a result, no cancel and no stored error. Only then is the temp file
		// renamed to the final name before the listener is told.
		if (result != -1 && !interrupt && error == null) {
			tempFile.renameTo(file);
			listener.finishDownload(this);
		} else {
			if(error != null){
				Log.v(TAG, "Download failed:" + error.getMessage());
			}
			if (listener != null)
				listener.errorDownload(this, error);
			if(this != null && getStatus() == AsyncTask.Status.RUNNING)
				cancel(true);
		}

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// Three update shapes arrive: a lone 0 marks the start, two values carry the total size,
		// and a lone nonzero value is the running byte count from the output file.
		if (values.length == 1 && values[0] == 0) {
			if (listener != null)
				listener.startDownloadProgress(this);
		} else if (values.length > 1) {
			totalSize = values[1];
			if (listener != null)
				listener.updateProcess(this);
		} else {
			totalTime  = System.currentTimeMillis() - previousTime;
			downloadSize = values[0];
			// The total here is the content length from the two-value update; for example, 250 of
			// 1000 bytes gives 25. With no length it stays 0.
			downloadPercent = totalSize > 0 ? (downloadSize +previousFileSize) * 100/totalSize : 0;
			networkSpeed = downloadSize/totalTime;
			if (listener != null)
				listener.updateProcess(this);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		interrupt = true;
	}

	/**
	 * Wraps the temp file so that every write reports the cumulative bytes written through
	 * publishProgress.
	 */
	private final class ProgressReportingRandomAccessFile extends RandomAccessFile {
		private int progress = 0;

		public ProgressReportingRandomAccessFile(File file, String mode) throws FileNotFoundException {
			super(file, mode);
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			super.write(buffer, offset, count);
			progress += count;
			publishProgress(progress);
		}
	}

}
