/*
 * Plain mutable holder with no behaviour. Its fields start at Java defaults (null, 0, false) until
 * whoever creates the record fills them.
 */
package com.calmetix.imgtec.systemsdk.api.ft;

import java.io.File;

import com.calmetix.imgtec.systemsdk.api.ContentTypeStruct;
import com.calmetix.imgtec.systemsdk.api.ThumbnailStruct;

/**
 * The app's record of one file transfer, kept in GlobalData.FtMap by session id: the file, the
 * other party, direction (GlobalData.INCOMING/OUTGOING), request state and progress.
 */
public class FtParam {
	public String fileName;
	public int fileSize;
	public String remoteContactUri;
	public boolean isFtCancel;
	public boolean isFtInProgress;
	/**
	 * fileOffSet and fileSize are ints, so both are limited to Integer.MAX_VALUE bytes.
	 */
	public int fileOffSet;
	public String absoluteFilePath;
	public File filePath;
	public int ftType;
	public int ftRequestState;
	public long ftSessionId;
	public long ftOldSessionId;
	public ThumbnailStruct fileThumbnail;
	public ContentTypeStruct fileContentType;
}
