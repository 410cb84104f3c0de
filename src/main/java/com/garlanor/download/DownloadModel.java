/*
 * Serializable record of one download entry: its source link, save location, byte counters, state
 * and speed, plus audio details copied from an Audio and rebuilt into one by toAudio. Progress and
 * size labels are not stored but derived on demand from startSize, downloadSize and totalSize.
 * Identity rests on url alone, so equals and hashCode treat two entries with the same link as the
 * same download.
 */
package com.garlanor.download;

import com.garlanor.model.Audio;

import java.io.Serializable;

public final class DownloadModel implements Serializable {

	/** 记录ID */
    private long id;

    /** 链接地址 */
    private String url;

    /** 保存地址 */
    private String savePath;

    /** 文件名称 */
    private String name;
    
    /** 主题名称 */
    private String subject;

    /** 文件大小 */
    private long totalSize;

    /** 起始字节 */
    private long startSize;

    /** 已下载大小 */
    private long downloadSize;

    /** 下载状态 */
    private int status;
    
    /** 网络速度 */
    private double networkSpeed;
    
    private int audioId;
    
    private String content;

    private String thumbnail;

    private String[] urls;
    
    private double size;
    
    /** 播放地址 */
    private String playUrl;
    
    private long length;
    
    public DownloadModel() {
    	
    }
    
    /**
     * Copies only the audio's identity and content fields, with getHours going into length; id,
     * save path, counters and status keep their defaults of 0 or null until set.
     */
    public DownloadModel(Audio audio) {
    	audioId = audio.getId();
    	name = audio.getName();
    	url = audio.getUrl();
    	urls = audio.getUrls();
    	size = audio.getSize();
    	content = audio.getContent();
    	length = audio.getHours();
    }
    
    /**
     * Fixed scale of 100 used by getProgress, so progress is a whole percent.
     */
    public static int getMaxProgress() {
    	// 进度条固定最大值
    	return 100;
    }
    
    public final long getLength() {
		return length;
	}

	public final void setNetworkSpeed(double networkSpeed) {
		this.networkSpeed = networkSpeed;
	}

	public final void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	public final void setLength(long length) {
		this.length = length;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final void setUrls(String[] urls) {
		this.urls = urls;
	}

	public final long getStartSize() {
		return startSize;
	}

	public final void setSize(double size) {
		this.size = size;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setStartSize(long startSize) {
		this.startSize = startSize;
	}

	public final int getAudioId() {
		return audioId;
	}

	public final void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getThumbnail() {
		return thumbnail;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final synchronized void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public final String getPlayUrl() {
		return playUrl;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSavePath() {
		return savePath;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getContent() {
		return content;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final double getNetworkSpeed() {
		return networkSpeed;
	}

	public final void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public final long getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final String getUrl() {
		return url;
	}
	
	public final String[] getUrls() {
		return urls;
	}

	public final String getSubject() {
		return subject;
	}
	
	public final double getSize() {
		return size;
	}
	
	public final long getDownloadSize() {
		return downloadSize;
	}
	
	/**
	 * Counts startSize plus downloadSize against totalSize and clamps the result to 0..100,
	 * returning 0 while totalSize is 0. For example, 1,000,000 bytes already present plus 500,000
	 * new bytes of 2,000,000 gives 75.
	 */
	public final int getProgress() {
		// 进度条固定最大值
		final int maxProgress = getMaxProgress();
		int curProgress = 0;
		if(totalSize != 0) {
			// The 1.0 factor forces floating-point division; in long arithmetic any partial amount
			// would truncate to 0.
			curProgress = (int)((1.0 * (startSize + downloadSize) / totalSize) * maxProgress);
			if(curProgress > maxProgress) {
				return maxProgress;
			} else if(curProgress < 0) {
				return 0;
			}
		}
		return curProgress;
	}
	
	/**
	 * Takes the same sum as getProgress and divides it by 1024 twice to two decimals, so 1,572,864
	 * bytes reads 1.50M.
	 */
	public final String getDownloadedSizeText() {
		// 已经下载的大小
		return String.format("%.2fM", (double)(startSize + downloadSize) / (double)1024 / (double)1024);
	}
	
	public final String getTotalSizeText() {
		// 文件总大小
		return String.format("%.2fM", (double)totalSize / (double)1024 / (double)1024);
	}
	
	public final long getTotalSize() {
		return totalSize;
	}
	
	/**
	 * Compares only url, null-safe; entries with different ids, counters or status but the same
	 * link are equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null) {
			return false;
		}
		if(getClass() != obj.getClass()) {
			return false;
		}
		DownloadModel other = (DownloadModel)obj;
		if(url == null) {
			if(other.url != null) {
				return false;
			}
		} else if(!url.equals(other.url)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Hashes url only, with 0 for a null url, so it stays consistent with equals.
	 */
	@Override
	public final int hashCode() {
		return 31 + ((url == null) ? 0 : url.hashCode());
	}
	
	@Override
	public final String toString() {
		return "TbDownloadModel [name=" + name + ", url=" + url + ", subject=" + subject + ", downloadSize=" + downloadSize + ", totalSize=" + totalSize + ", status=" + status + ", id=" + id + ", networkSpeed=" + networkSpeed + "]";
	}

	public final int getStatus() {
		return status;
	}
	
	/**
	 * Reverses the Audio constructor by writing the copied fields back, with length narrowed to
	 * int for setHours; thumbnail, playUrl, counters and status are not carried over.
	 */
	public final Audio toAudio() {
		final Audio audio = new Audio();
		audio.setId(audioId);
		audio.setName(name);
		audio.setSize(size);
		audio.setUrl(url);
		audio.setUrls(urls);
		audio.setContent(content);
		audio.setHours((int) length);
		audio.clearSelected();
		return audio;
	}

}
