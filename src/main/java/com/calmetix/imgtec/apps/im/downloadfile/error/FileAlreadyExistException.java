/*
 * Checked exception that carries only a message and adds nothing else.
 */
package com.calmetix.imgtec.apps.im.downloadfile.error;

public class FileAlreadyExistException extends Exception {
	public FileAlreadyExistException(final String message) {
		super(message);
	}
}
