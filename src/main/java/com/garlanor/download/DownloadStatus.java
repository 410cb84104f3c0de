/*
 * Download states, each with a fixed code from 1 to 5 that getCode returns.
 */
package com.garlanor.download;

public enum DownloadStatus {
	/** 准备下载 */
	PREPARE(1),
	
	/** 正在下载 */
	DOWNING(2),
	
	/** 下载暂停 */
	PAUSE(3),
	
	/** 下载错误 */
	ERROR(4),
	
	/** 下载完成 */
	DOWNED(5);
	
	private int code;
	
	private DownloadStatus(int code) {
		this.code = code;
	}
	
	public final int getCode() {
		return code;
	}

}
