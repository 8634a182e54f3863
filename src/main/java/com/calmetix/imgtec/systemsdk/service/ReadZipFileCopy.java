/*
 * Copies every APK entry whose name contains assets/alibs into bin/alibs under the app's files
 * directory, keeping each entry's path relative to assets/alibs/. The constructor first creates
 * both bin/vlibs and bin/alibs, then scans the APK once with getZipFiles. Nothing in this class
 * writes into the vlibs directory. Exceptions are printed and scanning stops at the first failure
 * outside a single file copy.
 */
package com.calmetix.imgtec.systemsdk.service;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ReadZipFileCopy
{
	public static final String TAG = "ReadZipFileCopy";
	private static String APK_PATH ;
	/**
	 * Both paths are static and reassigned on every construction. destPath holds the vlibs
	 * directory, and copied files go under alibsDestPath.
	 */
	public static String destPath, alibsDestPath;
	public Context mContext;
	private String appPrivateDataDirPath = null;

	public ReadZipFileCopy(Context appContext)
	{

		mContext = appContext;
		APK_PATH = mContext.getApplicationInfo().sourceDir;
		appPrivateDataDirPath = mContext.getFilesDir().getAbsolutePath();
		destPath = appPrivateDataDirPath + File.separator + "bin" + File.separator + "vlibs";
		createDirs(new File(destPath));
		alibsDestPath = appPrivateDataDirPath + File.separator + "bin" + File.separator + "alibs";
		createDirs(new File(alibsDestPath));
		getZipFiles(APK_PATH);
	}

	/**
	 * Returns true when the directory already exists or mkdirs created it. Callers ignore the
	 * result.
	 */
	private boolean createDirs(File dir)
	{
		if(dir.exists()) 
		{
			return true;
		}
		if(dir.mkdirs()) {
			return true;
		}
		return false;
	}

	public void getZipFiles(String apkPath){
		try 
		{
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
					// Strips the 13-character prefix "assets/alibs/". The parent assets/alibs/x/z
					// yields optPath x/z, and mkdirs creates both levels. The parent assets/alibs
					// is 12 characters, so optPath stays null.
					if(parentpath.length() > "assets/alibs/".length())
					{
						optPath = parentpath.substring("assets/alibs/".length());
					}
					String filePath = null;
					String filename = fileName.substring(fileName.lastIndexOf('/') + 1);
					if(optPath != null && optPath.length() != 0)
					{
						createDirs(new File(alibsDestPath+File.separator+optPath));
						filePath =  alibsDestPath+File.separator+optPath+File.separator+filename;
					}
					else
					{
						filePath = alibsDestPath+File.separator+filename;
					}

					// Checks the entry name as a path relative to the working directory. If it is
					// a directory there, the target directory is created and the method recurses
					// on the target path.
					if(true == file.isDirectory())
					{
						createDirs(new File(filePath));
						getZipFiles(filePath);
					}
					else
					{
						try
						{
							int len = 0;
							byte[] buffer = new byte[1024];
							BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath), 8 * 1024);
							// read returns -1 at the end of the current zip entry, so only this
							// entry's bytes reach the file.
							while((len = zin.read(buffer,0,buffer.length)) > -1)
							{
								bos.write(buffer, 0, len);
							}
							bos.flush();
							bos.close();
						}
						catch(Exception exception)
						{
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
