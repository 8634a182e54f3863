/*
 * Static store for the four download folders, filled through the setters and read by the download
 * code. It also has helpers that map a MIME type to a file kind, an extension and a buffer size,
 * and checks on external storage state and free space. The folders are null until set.
 */
package com.calmetix.imgtec.apps.im.downloadfile.utils;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.calmetix.imgtec.apps.im.FileMimeType;
import com.calmetix.imgtec.core.AppUtils;

import java.io.File;

/**
 * Folders the chat files are downloaded to, one per kind of file, and the storage checks.
 */
public class StorageUtils {

	/**
	 * When this is null, getAvailableStorage measures the external storage directory instead.
	 */
	public static String FILE_ROOT;

	private static String audioFilesPath;
	private static String imageFilesPath;
	private static String videoFilesPath;
	private static String documentFilesPath;

	public static void setAudioFilesPath(String path) { audioFilesPath = path; }
	public static void setImageFilesPath(String path) { imageFilesPath = path; }
	public static void setVideoFilesPath(String path) { videoFilesPath = path; }
	public static void setDocumentFilesPath(String path) { documentFilesPath = path; }

	public static String getAudioFilesPath() { return audioFilesPath; }
	public static String getImageFilesPath() { return imageFilesPath; }
	public static String getVideoFilesPath() { return videoFilesPath; }
	public static String getDocumentFilesPath() { return documentFilesPath; }

	public static FileMimeType getTypeCodeOfFileFromMimeType(String mimeType) {
		return AppUtils.getTypeCodeOfFileFromMimeType(mimeType);
	}

	/** The extension for a MIME type, with its leading dot ("" when unknown). */
	public static String getExtensionFromMimeType(String mimeType) {
		String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
		// For example, "image/png" gives ".png"; a null or unmapped type gives "", so the result
		// can always be appended to a name.
		return ext == null ? "" : "." + ext;
	}

	/** Larger buffers for the large media kinds. */
	public static int getBufferSize(String contentType) {
		// Video or audio gets 32768 bytes; every other kind gets 8192.
		FileMimeType type = getTypeCodeOfFileFromMimeType(contentType);
		if (type == FileMimeType.FILE_TYPE_VIDEO || type == FileMimeType.FILE_TYPE_AUDIO) {
			return 32 * 1024;
		}
		return 8 * 1024;
	}

	public static long getAvailableStorage() {
		String root = FILE_ROOT != null ? FILE_ROOT : Environment.getExternalStorageDirectory().getPath();
		File dir = new File(root);
		// Walks up to the nearest existing ancestor, because a folder not yet created reports no
		// usable space. For example, if /x/a/b is missing but /x exists, /x is measured; if
		// nothing exists, the result is 0.
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		if (dir == null) {
			return 0;
		}
		return dir.getUsableSpace();
	}

	public static boolean isSDCardPresent() {
		// A read-only mount is reported as a separate state, so it does not count here.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardWrittenable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
