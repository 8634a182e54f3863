/*
 * File-transfer history record of file paths, content type, size, duration and ids, with size and
 * duration kept as strings.
 */
package com.calmetix.imgtec.systemsdk.api.db;

public class FtHistory {
public String thumnailFilePath = null;
/**
 * Status is held as a plain int, not as an FtStatus value.
 */
public int fileStatus = 0;
public String localFilePath = null ; //FtFileTypeEnum.BROWSABLE 
//FtFileTypeEnum.INTERNAL then url else localfile
public String  getUrlFilePath = null;
public String contentType = null;
public String fileSize = null;
public String fileDuration = null;
public String fileId = null;
public String uniqueId = null;

}
