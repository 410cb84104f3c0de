/*
 * Welcome record holding an id, an image reference, and begin and end time strings, each with a
 * getter and a setter. The times stay raw strings that nothing here parses or compares.
 */
package com.garlanor.model;

public class Welcome implements IModel {

	private int id;
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	
	private String image;
	public final void setImage(String url) {
		this.image = url;
	}
	public final String getImage() {
		return image;
	}

	private String begin_time;
	public final void setBeginTime(String time) {
		this.begin_time = time;
	}
	public final String getBeginTime() {
		return begin_time;
	}
	
	private String end_time;
	public final void setEndTime(String time) {
		this.end_time = time;
	}
	public final String getEndTime() {
		return end_time;
	}
	
}
