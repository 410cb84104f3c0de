/*
 * Holds a promoted app's id, name, avatar, url and introduction behind getters. The class declares
 * no constructor or setter, so its getters return Java defaults unless the fields are filled from
 * outside.
 */
package com.garlanor.model;

public class Ad implements IModel {

	private int id;
	public final int getId() {
		return id;
	}
	
	private String app_name;
	public final String getAppName() {
		return app_name;
	}
	
	private String app_avatar;
	public final String getAppAvatar() {
		return app_avatar;
	}
	
	private String app_url;
	public final String getAppUrl() {
		return app_url;
	}
	
	private String app_introduce;
	public final String getAppIntroduce() {
		return app_introduce;
	}
	
	private int status;
	
	private int download_num;
	
	private String create_date;
	
	private int rank;
	

}
