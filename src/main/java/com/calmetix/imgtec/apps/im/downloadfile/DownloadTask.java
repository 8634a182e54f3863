/*
 * Downloads a URL in the background into a temporary file in the target directory, then renames it
 * to its final name once the transfer finishes. The constructor picks that final name. Document
 * types reuse the name stored in the transfer history for the file id, with a numbered suffix if
 * the name is taken; other types get a time-based number plus an extension for the mime type.
 * doInBackground runs download, which publishes a start signal, then the total size, then a
 * running byte count. onProgressUpdate turns these into size, percent and speed fields that the
 * listener reads back through the getters. onPostExecute calls either errorDownload or
 * finishDownload, depending on the result and the error recorded during the background work.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;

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
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DownloadTask extends AsyncTask<Void, Integer, Long> {
    private static final String TAG = "DownloadTask";
    private static final boolean DEBUG = true;


    /**
     * The temp name is the final name plus this suffix, an underscore and the file id, so
     * different file ids never share a temp file.
     */
    private static final String TEMP_SUFFIX = ".download";

    private final URL mURL;
    private String url;
    
    private String fileId;
    private String contentType;
    
    /**
     * Offset in milliseconds that getTime adds to the current clock; zero leaves the clock value
     * unchanged.
     */
    long ntpGmtTime = 0;
    
    private File tempFile;
    
    private File file;
    private RandomAccessFile outputStream;
    private DownloadTaskListener listener;
    private Throwable error = null;
    private Context context;
    private boolean interrupt = false;
    /**
     * Suffix counter for createFileName; it starts at 1 and is incremented for every numbered
     * candidate tried on this instance.
     */
    private int count = 1;
    
    /**
     * Connect timeout in milliseconds (30 seconds) applied in download.
     */
    public static final int TIME_OUT = 30000; 
    
    
    /**
     * Taken from the Content-Length header, which gives -1 when the server sends no length.
     */
    private long totalSize;
    private long downloadSize;
    private long previousFileSize;
    private long totalTime;
    private long previousTime;
    private long downloadPercent;
    private long networkSpeed;
    
    public DownloadTask(Context context, String url, String path, DownloadTaskListener listener, String fileId, String contentType) throws MalformedURLException {
    	this.url = url;
        // Parsing here makes a malformed URL fail in the constructor instead of in the background
        // task.
        mURL = new URL(url);
        this.listener = listener;

        String fileName;
        // The six document types keep the history's file name, made unique; any other type is
        // named by getTime, e.g. a value of 1234 gives "1234" followed by the mime type's
        // extension.
        if(StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_TXT 
        		|| StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_DOC
        		|| StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_DOCX
        		|| StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_XLS
        		|| StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_XLSX
        		|| StorageUtils.getTypeCodeOfFileFromMimeType(contentType) == FileMimeType.FILE_TYPE_PDF){
            fileName = createFileName(null, path, fileId);
        }else {
        	fileName = String.valueOf(getTime()) + StorageUtils.getExtensionFromMimeType(contentType);
        }
        
        file = new File(path, fileName);
        // For example, final name "report.pdf" with file id "42" gives the temp name
        // "report.pdf.download_42".
        tempFile = new File(path, fileName + TEMP_SUFFIX+"_"+fileId);
        Log.d(TAG, "path:::" + path);
        Log.d(TAG, "tempFile:::" + tempFile.getAbsolutePath());
        Log.d(TAG, "tempFile getpath:::" + tempFile.getPath());
        
        this.context = context;
        this.fileId = fileId;
        this.contentType = contentType;
    }

    
    /**
     * A null input means the first attempt with the bare history name. Later attempts rebuild from
     * the history name rather than from input, so suffixes never stack: "a.b.pdf" becomes
     * "a(1).b.pdf", then "a(2).b.pdf".
     */
    public String createFileName(String input, String path, String fileId){
    	
    	if(input == null){
    		
    		// Requires a history record for fileId; the candidate is the last path component of
    		// its local file path.
    		String name = lastPathComponent(CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath);
    		if(!isFileExist(name, path)){
    			return name;
    		}else{
    			return createFileName(name, path, fileId);
    		}
    		
    	} else{
    		
    		String name = lastPathComponent(CallbackHandler.db.getFtHistoryWithFileId(fileId).localFilePath);
    		int start = name.indexOf(".");
    		if(start < 0){
    			// With no dot the suffix goes at the end, e.g. "notes" becomes "notes(1)".
    			start = name.length();
    		}
            String newName = name.substring(0,start);
            String newExt = name.substring(start);
            
            String tempName = newName +"(" + count + ")";
            String finalName = tempName + newExt;
            count ++;
    		if(!isFileExist(finalName, path)){
    			return finalName;
    		}else{
    			return createFileName(finalName, path, fileId);
    		}
    	}
        
    }
    
    /**
     * Returns null for null input; backslashes are turned into slashes so that "dir\x.txt" also
     * yields "x.txt".
     */
    private static String lastPathComponent(String name){
    	if(name == null){
    		return null;
    	}
    	return new File(name.replace('\\', '/')).getName();
    }
    
    /**
     * Creates the directory first so that listFiles has a directory to list. Names are compared
     * ignoring case, so "a.pdf" counts as taken by "A.pdf".
     */
    public boolean isFileExist(String inPut, String path){
    	
    	File dir = new File(path);
		dir.mkdirs();
		File[] fileArray;
		fileArray = dir.listFiles();
		for(int i = 0; i< fileArray.length; i++){
			if(fileArray[i].getName().equalsIgnoreCase(inPut)){
				return true;
			}
		}
		
		return false;
    }
    
    /**
     * The UTC calendar does not change the epoch milliseconds, so the result is the current time
     * plus ntpGmtTime.
     */
    public long getTime(){
		Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long current_time_at_sys_zone = ca.getTimeInMillis();
		long timeOffset = ntpGmtTime;
		long current_time_at_ntp_zone = current_time_at_sys_zone + timeOffset;
		Date today_ntp_date = new Date(current_time_at_ntp_zone);
		return today_ntp_date.getTime();
    }
    
    public String getDownloadedPath(){
    	return file.getAbsolutePath();
    }
    
    public String getUrl() {
        return url;
    }
    
    public String getFileId(){
    	return fileId;
    }
    
    public String getContentType(){
    	return contentType;
    }

	
	public boolean isInterrupt() {
		return interrupt;
	}

	public long getDownloadPercent() {
		return downloadPercent;
	}
	
	public long getDownloadSize(){
		// Adds previousFileSize to the bytes counted in this run.
		return downloadSize + previousFileSize;
	}
	
	public long getTotalSize(){
		return totalSize;
	}
	
	public long getDownloadSpeed(){
		return networkSpeed;
	}
	
	public long getTotalTime(){
		return totalTime;
	}
	
	public DownloadTaskListener getListener(){
		return listener;
	}

    @Override
    protected void onPreExecute() {
        // Start time used by onProgressUpdate to compute totalTime and speed.
        previousTime = System.currentTimeMillis();
        if(listener != null) {
            listener.preDownload(this);
        }
    }

    @Override
    protected Long doInBackground(Void... v) {
        // Failures are stored in error and -1 is returned, so onPostExecute reports them on the UI
        // thread.
        try {
            return download();
        } catch(NetworkErrorException e) {
            this.error = e;
        } catch(FileAlreadyExistException e){
        	this.error = e;
        } catch(NoMemoryException e){
        	this.error = e;
        } catch(IOException e) {
            this.error = e;
        }
        return -1L;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) { 
        // Progress arrives in three forms: a single 0 signals the start, a pair (0, size) carries
        // the total size, and any other single value is the bytes written so far.
        if(progress.length == 1 && progress[0] == 0) {
            if(listener != null) {
                listener.startDownloadProgress(this);
            }
            return;
        }
        if(progress.length > 1) {
        	totalSize = progress[1];
            if(totalSize == -1) {
                if(listener != null) {
                    listener.updateProcess(this);
                }
            } else if(listener != null) {
                listener.updateProcess(this);
            }
        } else {
        	this.totalTime = System.currentTimeMillis() - previousTime;
        	downloadSize = progress[0];
            
            // For example, 2500 of 10000 bytes gives 25; an unknown or zero total gives 0.
            downloadPercent = this.totalSize > 0 ? (100 * (this.downloadSize + previousFileSize)) / this.totalSize : 0; 
            // Speed is bytes written per millisecond since onPreExecute.
            networkSpeed = this.downloadSize / totalTime ;
            if(listener != null) {
                listener.updateProcess(this);
            }
        }
    }

    @Override
    protected void onPostExecute(Long size) {
        // check download fail
        if(size == -1 || interrupt || error != null) {
            if(error != null) {
                Log.v(TAG, "Download failed:" + error.getMessage());
            }
            if(listener != null) 
            	
                listener.errorDownload(this, error);
            
        } else {
        	
            // Only a successful run moves the temp file to the path returned by getDownloadedPath.
            tempFile.renameTo(file);
            if(listener != null) {
                listener.finishDownload(this);
            }
        }
        
    }

    @Override
    public void onCancelled() {
    	super.onCancelled();
    	// The read loop in download checks this flag after every read and stops writing once it is
    	// set.
    	interrupt = true;
    }

    private long download() throws NetworkErrorException, IOException, FileAlreadyExistException, NoMemoryException {
    	// The buffer size depends on the content type.
    	int bufferSize = StorageUtils.getBufferSize(contentType);
    	
		if(!NetworkUtils.isNetworkAvailable(context)){
			throw new NetworkErrorException("Network blocked.");
		}
		int read = 0;
		int readSizeTotal =0;
		BufferedReader inData = null;
		try{
			HttpURLConnection  myConnection =
				    (HttpURLConnection) new URL(url.toString()).openConnection();
			myConnection.setRequestMethod("GET");
	        myConnection.setConnectTimeout(TIME_OUT);
	        
	        // Makes onProgressUpdate call startDownloadProgress before any data is read.
	        publishProgress(0);
	        
	        InputStream in = myConnection.getInputStream();
	        inData = new BufferedReader(new InputStreamReader(in));
	        StringBuilder sb = new StringBuilder();
	        myConnection.connect();
	        
	        totalSize = myConnection.getContentLength();
	        Log.i(TAG," totalSize:" +totalSize);
	        
	        outputStream = new ProgressReportingRandomAccessFile(tempFile, "rw");
	        // The pair form lets onProgressUpdate store the size and notify the listener.
	        publishProgress(0, (int) totalSize); // Inform the listener the real size of the download
	        
	        // A final file of exactly the reported length counts as already downloaded. The
	        // exception is caught below and stored in error, so it reaches onPostExecute rather
	        // than doInBackground's handlers.
	        if(file.exists() 
	                && totalSize == file.length()) {
	            Log.v(TAG, "Output file already exists. Skipping download.");
	            throw new FileAlreadyExistException("Output file already exists. Skipping download.");
	        } else if(tempFile.exists()) {
				Log.v(TAG, "Temp File exists:" + tempFile.getAbsolutePath());
				Log.v(TAG, "File length:" + tempFile.length() +" totalSize:"+totalSize);
			}else{
				Log.v(TAG, "Temp File Not exists:" + tempFile.getAbsolutePath());
			}
    	
			long storage = StorageUtils.getAvailableStorage();
			Log.i(TAG,"storage:"+storage+" totalSize:"+totalSize);
			// Only the bytes still missing, the total minus the temp file's length, are compared
			// with free storage.
			if(totalSize-tempFile.length() > storage){
				throw new NoMemoryException("SD card no memory.");
			}
			
			byte[] buffer = new byte[bufferSize];
			while ((read = in.read(buffer)) != -1) {    
				readSizeTotal = readSizeTotal + read ;
				if(interrupt){
	            	break;
	            }
				// Each write goes through ProgressReportingRandomAccessFile, which publishes the
				// running total.
				outputStream.write(buffer, 0, read);
	        }
			
			
	
			in.close();
			outputStream.close();
	        
		}catch(SocketException | SocketTimeoutException e){
			Log.i(TAG,"SocketException or SocketTimeoutException");
			e.printStackTrace();
			error = e;
		}catch (Exception e) {
			e.printStackTrace();
			error = e;
		}finally {
			if (inData != null) {
				try {
					inData.close();
	            } catch (IOException ie) {
					ie.printStackTrace();
	            }
			}
		}

		// The check is skipped when the length is unknown (-1) or the task was cancelled. For
		// example, 900 bytes read of 1000 throws an IOException, which doInBackground records.
		if(previousFileSize  + readSizeTotal != totalSize && totalSize != -1 && !interrupt) {
			throw new IOException("Download incomplete: " + readSizeTotal + " != " + totalSize);
		}
		return readSizeTotal;
	}   
           
  

    /**
     * Publishes the cumulative number of bytes written through this file after every write, which
     * produces the single-value progress form.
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
