/*
 * Serializable audio record with accessors for name, content, one or several URLs, size and hours.
 * Its selection flag is not set directly: refreshSelected recomputes it from the shared play queue
 * on each call, and clearSelected resets it without asking the queue.
 */
package com.garlanor.model;

import com.garlanor.player.PlayQueue;
import com.garlanor.player.Track;

import java.io.Serializable;

public class Audio implements IModel, Serializable {

	private static final long serialVersionUID = 1L;
	
	public final void setId(int id) {
		this.id = id;
	}
	
	private String name;
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	private String content;
	public final String getContent() {
		return content;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
	
	private String url;
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	private int id;
	public final int getId() {
		return id;
	}
	
	private String[] urls; 
	public final String[] getUrls() {
		return urls;
	}
	
	public final void setUrls(String[] urls) {
		this.urls = urls;
	}
	
	private double size;
	public final void setSize(double size) {
		this.size = size;
	}
	
	public final double getSize() {
		return size;
	}
	
	private int hours;
	public final int getHours() {
		return hours;
	}
	
	public final void setHours(int hours) {
		this.hours = hours;
	}
	
	private boolean selected;
	/**
	 * Example: if the queue's current track has audio id 7, an Audio with id 7 becomes selected
	 * and one with id 8 does not; with no current track, every Audio reads unselected.
	 */
	public final boolean refreshSelected() {
		Track current = PlayQueue.getInstance().getCurrentTrack();
		if (current != null && current.getAudioId() == id) {
			selected = true;
		} else {
			selected = false;
		}
		return selected;
	}
	public final void clearSelected() {
		selected = false;
	}
	
}
