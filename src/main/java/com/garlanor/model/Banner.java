/*
 * Serializable banner record with getters for image, action code, target album id, url, browser
 * and parameter-type codes. It declares no constructor or setter, so each getter returns a Java
 * default unless the fields are filled from outside the class.
 */
package com.garlanor.model;

import java.io.Serializable;

public class Banner implements IModel, Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	public final int getId() {
		return id;
	}
	
	private int rank;
	
	private String image;
	public final String getImage() {
		return image;
	}

	private int action;
	public final int getAction() {
		return action;
	}
	
	private int album_id;
	public final int getAlbumId() {
		return album_id;
	}
	
	private String url;
	public final String getUrl() {
		return url;
	}
	
	private int browser;
	public final int getBrowser() {
		return browser;
	}
	
	private int param_type;
	public final int getParamType() {
		return param_type;
	}
	
	private String create_time;
	
	private int status;
	
}
