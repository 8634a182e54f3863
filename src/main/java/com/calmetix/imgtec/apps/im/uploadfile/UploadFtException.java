/*
 * Checked exception for upload failures that carries only a message.
 */
package com.calmetix.imgtec.apps.im.uploadfile;

public class UploadFtException extends Exception {
	public UploadFtException(final String message) {
		super(message);
	}
}
