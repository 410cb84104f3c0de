/*
 * Callbacks a download task reports to: its start, its failure with the cause, and its completion.
 */
package com.garlanor.download;

public interface DownloadTaskListener {
	
	void onStart(DownloadTask task);
	
	void onError(DownloadTask task, Throwable throwable);
	
	void onFinish(DownloadTask task);
}
