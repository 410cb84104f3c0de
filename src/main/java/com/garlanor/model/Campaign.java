/*
 * Serializable campaign record with getters and setters for id, url, description, begin and end
 * dates and times, and a group of share fields. Because it is Serializable it can be put in the
 * page-parameter maps, which is how NoticeRouter passes the active campaign to the main page under
 * the "campaign" key.
 */
package com.garlanor.model;

import java.io.Serializable;

public class Campaign implements IModel, Serializable {

	private int id;
	public final int getId() {
		return id;
	}
	
	private String name;
	public final void setName(String name) {
		this.name = name;
	}

	private String description;
	public final void setDescription(String desc) {
		this.description = desc;
	}

	private String url;
	public final String getUrl() {
		return url;
	}
	
	private String image;
	public final void setImage(String image) {
		this.image = image;
	}

	/**
	 * Dates and times are kept as separate raw strings; nothing here parses or compares them, so
	 * callers decide their format.
	 */
	private String begin_date;
	private String end_date;
	
	private String begin_time;
	private String end_time;
	
	/**
	 * The three share0 fields form one share payload: a title, content and url, each with its own
	 * getter and setter.
	 */
	private String share0_title;
	private String share0_content;
	private String share0_url;
	
	public final void setId(int id) {
		this.id = id;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDescription() {
		return description;
	}

	public final String getBeginDate() {
		return begin_date;
	}

	public final void setBeginDate(String begin_date) {
		this.begin_date = begin_date;
	}

	public final String getEndDate() {
		return end_date;
	}

	public final void setEndDate(String end_date) {
		this.end_date = end_date;
	}

	public final String getBeginTime() {
		return begin_time;
	}

	public final void setBeginTime(String begin_time) {
		this.begin_time = begin_time;
	}

	public final String getEndTime() {
		return end_time;
	}

	public final void setEndTime(String end_time) {
		this.end_time = end_time;
	}

	public final String getShare0Title() {
		return share0_title;
	}

	public final void setShare0Title(String share0_title) {
		this.share0_title = share0_title;
	}

	public final String getShare0Content() {
		return share0_content;
	}

	public final void setShare0Content(String share0_content) {
		this.share0_content = share0_content;
	}

	public final String getShare0Url() {
		return share0_url;
	}

	public final void setShare0Url(String share0_url) {
		this.share0_url = share0_url;
	}
	
}
