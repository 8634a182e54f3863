/*
 * Packs a file or a whole directory tree into one zip archive for logs. The public zip(File) picks
 * the target path from AppUtils.hsLogFileName(): on external storage when it is mounted, otherwise
 * in the app's files directory. It deletes any old archive there, opens the stream in the field
 * out, and lets the recursive zip(File, String) add an entry per file before closing.
 */
package com.calmetix.imgtec.apps.settings;

import android.os.Environment;

import com.calmetix.imgtec.apps.AppMain;
import com.calmetix.imgtec.core.AppUtils;
import com.calmetix.imgtec.core.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {

	private String[] _files;
	public String _zipFile = "HsVoipLogs";
	public static String LOG_TAG = "Compress";
	/**
	 * Shared by both zip methods; it is valid only while the public zip call is running.
	 */
	ZipOutputStream out;
	FileOutputStream dest;
	private static final int BUFFER = 2048;

	public Compress() {
	}

	public Compress(String[] files, String zipFile) {
		_files = files;
		_zipFile = zipFile;
	}

	public void zip(File folder) throws IOException  {
		String newPath = "";
		if ( android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
		{
			newPath = Environment.getExternalStorageDirectory() + "/" + AppUtils.hsLogFileName();
		} else
		{
			String path = AppMain.mContext.getFilesDir().getAbsolutePath() ;
			newPath = path + "/" + AppUtils.hsLogFileName();
		}
		// Removing the old file means each run replaces the archive instead of reusing it.
		if (new File(newPath).exists()) {
			new File(newPath).delete();
		}
		dest = new FileOutputStream( newPath);
		out = new ZipOutputStream(new BufferedOutputStream(dest));
		// Entry names start with the folder's own name, so folder "logs" holding "a.txt" yields
		// the entry "logs/a.txt".
		zip(folder, folder.getName());
		out.close();
	}

	/**
	 * Recursive. A file becomes one entry named by its accumulated path; a directory gets no entry
	 * of its own, so an empty directory does not appear in the archive.
	 */
	void zip(File folder, String parentFolder) throws IOException {
		
		if (!folder.isDirectory()) {
				Log.d(LOG_TAG, " file name::" + parentFolder);
				byte data[] = new byte[BUFFER];
				FileInputStream fi = new FileInputStream(folder);
				
				BufferedInputStream origin = new BufferedInputStream(fi,
						BUFFER);
				ZipEntry entry = new ZipEntry(parentFolder);
				out.putNextEntry(entry);
				int count;
				// Only the count actually read is written, so a 5000-byte file is copied as 2048,
				// 2048 and 904 bytes.
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
		} else {
			Log.d(LOG_TAG, "directory name::" + parentFolder);
			File[] children = folder.listFiles();
			// listFiles returns null when the directory cannot be read, and that directory is then
			// skipped.
			if (children != null) {
				for (File child : children) {
					zip(child, parentFolder + "/" + child.getName());
				}
			}
		}
	}

}
