/*
 * Checked exception for file-level download errors that carries only a message.
 */
package com.garlanor.download;

public final class DownloadFileException extends Exception {

	public DownloadFileException(String message) {
		super(message);
	}

}
