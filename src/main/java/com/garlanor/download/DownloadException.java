/*
 * Checked exception for download errors that carries only a message.
 */
package com.garlanor.download;

public final class DownloadException extends Exception {

	public DownloadException(String message) {
		super(message);
	}

}
