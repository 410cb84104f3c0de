package com.garlanor.download;

public interface DownloadListener2 {
	
	void onStart(DownloadTask task);
	
	void onError(DownloadTask task, Throwable throwable);
	
	void onFinish(DownloadTask task);
}
