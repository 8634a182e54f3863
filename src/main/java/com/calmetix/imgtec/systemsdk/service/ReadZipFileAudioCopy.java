/*
 * Copies every entry of the installed APK whose name contains assets/alibs into bin/alibs under
 * the app's files directory. The constructor resolves the APK path and the destination, creates
 * the destination, then runs getZipFiles once over the APK. Entries keep their path relative to
 * assets/alibs/, and subdirectories are created on demand. Exceptions are only printed.
 */
package com.calmetix.imgtec.systemsdk.service;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReadZipFileAudioCopy {
	public static final String TAG = "ReadZipFileAudioCopy";
	private static String APK_PATH ;
	/**
	 * Static, so each construction overwrites the value for every reader.
	 */
	public static String destPath;
	public Context mContext;
	private String appPrivateDataDirPath = null;

	public ReadZipFileAudioCopy(Context appContext) {

		mContext = appContext;
		APK_PATH = mContext.getApplicationInfo().sourceDir;
		appPrivateDataDirPath = mContext.getFilesDir().getAbsolutePath();
		destPath = appPrivateDataDirPath + File.separator + "bin" + File.separator + "alibs";
		createDirs(new File(destPath));
		getZipFiles(APK_PATH);
	}

	private boolean createDirs(File dir) {
		if(dir.exists()) {
			return true;
		}
		if(dir.mkdirs()) {
			return true;
		}
		return false;
	}

	public void getZipFiles(String apkPath) {
		try {
			FileInputStream fis = new FileInputStream(apkPath);
			ZipInputStream zin = new ZipInputStream(fis);

			ZipEntry ze = null;

			while ((ze = zin.getNextEntry()) != null) 
			{

				String fileName = ze.getName();
				if (fileName.indexOf("assets/alibs") != -1)
				{
					File file = new File(fileName);
					String parentpath = file.getParent();
					String optPath = null;
					// Strips the 13-character prefix "assets/alibs/". For assets/alibs/x/y.so the
					// parent assets/alibs/x gives optPath x. For assets/alibs/y.so the
					// 12-character parent is not longer than the prefix, so optPath stays null and
					// the file goes directly under destPath.
					if(parentpath.length() > "assets/alibs/".length()) {
						optPath = parentpath.substring("assets/alibs/".length());
					}
					String filePath = null;
					String filename = fileName.substring(fileName.lastIndexOf('/') + 1);
					if(optPath != null && optPath.length() != 0) {
						createDirs(new File(destPath+File.separator+optPath));
						filePath = destPath+File.separator+optPath+File.separator+filename;
					} else {
						filePath = destPath+File.separator+filename;
					}

					// Tests the entry name as a path relative to the working directory. If that
					// path is a directory, the target directory is created and getZipFiles is
					// called again with the target path.
					if(true == file.isDirectory()) {
						createDirs(new File(filePath));
						getZipFiles(filePath);
					} else {
						try {
							int len = 0;
							byte[] buffer = new byte[1024];
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath), 8 * 1024);
							// ZipInputStream returns -1 at the end of the current entry, so the
							// loop copies only this entry's bytes.
							while((len = zin.read(buffer,0,buffer.length)) > -1) {
								bos.write(buffer, 0, len);
							}
							bos.flush();
							bos.close();
						} catch(Exception exception) {
							exception.printStackTrace();
						}
					}

				}
				zin.closeEntry();
			}
			fis.close();
			zin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
