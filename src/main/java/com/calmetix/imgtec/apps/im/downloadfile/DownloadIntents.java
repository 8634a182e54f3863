/*
 * Holds the action names and extra keys for download status broadcasts, and the integer codes
 * carried in the INTENT_TYPE extra. AutoDownloadManager sends the AUTO_ actions through
 * LocalBroadcastManager: STARTED when a download begins, and RESP with PROCESS, COMPLETE or
 * DOWNLOAD_FAILED as the type.
 */
package com.calmetix.imgtec.apps.im.downloadfile;

public class DownloadIntents {

    public static final String DOWNLOAD_FT_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.DOWNLOAD_FT";
    public static final String AUTO_DOWNLOAD_FT_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.AUTO_DOWNLOAD_FT";
    public static final String DOWNLOAD_FT_RESP_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.DOWNLOAD_FT_RESP";
    public static final String AUTO_DOWNLOAD_FT_RESP_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.AUTO_DOWNLOAD_FT_RESP";
    public static final String DOWNLOAD_FT_STARTED_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.DOWNLOAD_FT_STARTED";
    public static final String AUTO_DOWNLOAD_FT_STARTED_ACTION = "com.calmetix.imgtec.apps.im.downloadfile.AUTO_DOWNLOAD_FT_STARTED";


    /**
     * Extra keys; in the auto-download broadcasts PROCESS_PROGRESS carries the percentage as a
     * String and DOWNLOAD_FILE_PATH the local path of a finished file.
     */
    public static final String INTENT_TYPE = "intentType";
    public static final String PROCESS_PROGRESS = "processProgress";
    public static final String PROCESS_SPEED = "processSpeed";
    public static final String DOWNLOAD_URL = "downloadUrl";
    public static final String FILE_ID = "fileId";
    public static final String CONTENT_TYPE = "contentType";
    public static final String ITEM_URI = "itemUri";
    public static final String DOWNLOAD_FILE_PATH = "downloadFilePath";


    /**
     * Values for the INTENT_TYPE extra; senders and receivers compare these numbers, so changing
     * one changes what already-sent codes mean.
     */
    public class DownloadIntentTypes {
        public static final int PROCESS = 0;
        public static final int COMPLETE = 1;
        public static final int START = 2;
        public static final int PAUSE = 3;
        public static final int DELETE = 4;
        public static final int CONTINUE = 5;
        public static final int ADD = 6;
        public static final int STOP = 7;
        public static final int ERROR = 9;
        public static final int FILEID = 10;
        public static final int CANCEL = 11;
        public static final int CANCEL_IN_PROGRESS = 12;
        public static final int DOWNLOAD_FAILED = 13;
    }
}
