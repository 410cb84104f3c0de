/*
 * Told when an update download starts and when it ends, whether by success or failure.
 */
package com.garlanor.download.update;

public interface DownloadCallback {
	
	public void onStart();
	
	public void onFinish();
}
