/*
 * Turns a byte count pair from the download thread into a whole percent clamped to 0..100.
 */
package com.garlanor.download.update;

public final class DownloadProgress {
	
	private int total;
	private int downloaded;
	
	public DownloadProgress(int total, int downloaded) {
		this.total = total;
		this.downloaded = downloaded;
	}
	
	/**
	 * For 512 of 2048 bytes this gives 25; a zero total yields 0 or 100 rather than throwing.
	 */
	public final int getPercent() {
		int percent = (int)(((double) downloaded / (double) total) * 100);
		if (percent > 100) {
			percent = 100;
		}
		if(percent<0){
			percent = 0;
		}
		return percent;
	}
}
