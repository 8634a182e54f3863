/*
 * Action names and extra keys for intents about file uploads: some strings name an upload event
 * (started, progress, got URL, finished, failed, deleted, cancelled, thread closed) and others are
 * the extra keys under which payloads travel with those intents.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

public class FileUploadIntents {

	/**
	 * Action values carry the full package prefix so they stay distinct from actions of other
	 * apps; a sender and its receivers must use the same constant.
	 */
	public static final String UPLOAD_STARTED_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_STARTED";
	public static final String PROGRESS_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.PROGRESS";
	public static final String ADD_FT_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.ADD_FT";
	/**
	 * Extra keys are short bare names that only need to be unique within one intent.
	 */
	public static final String ADD_FT_OBJ = "addFtObj";
	public static final String GOT_URL_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.GOT_URL";
	public static final String GOT_URL_OBJ = "gotUrlObj";
	public static final String ITEM_URI = "itemUri";
	public static final String CLOSE_FT_THREAD_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.CLOSE_FT_THREAD";
	public static final String UPLOAD_FINISH_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FINISH";
	public static final String UPLOAD_FAILED_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_FAILED";
	public static final String PROGRESS_VAL = "progressVal";
	public static final String FILE_ID = "fileId";
	public static final String UPLOAD_DELETE_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_DELETE";
	public static final String UPLOAD_CANCEL_ACTION = "com.calmetix.imgtec.apps.im.uploadfile.UPLOAD_CANCEL";
}
