/*
 * Checked exception that carries only a message and adds nothing else.
 */
package com.calmetix.imgtec.apps.im.downloadfile.error;

public class NoMemoryException extends Exception {
	public NoMemoryException(final String message) {
		super(message);
	}
}
