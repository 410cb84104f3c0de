/*
 * Checked exception for download task errors that carries only a message.
 */
package com.garlanor.download;

public final class DownloadTaskException extends Exception {

	public DownloadTaskException(String message) {
		super(message);
	}

}
