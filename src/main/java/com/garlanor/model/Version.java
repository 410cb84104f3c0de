/*
 * Version record with getters for the version code, introduction text, url and fforce value;
 * nothing inside the class assigns any field.
 */
package com.garlanor.model;

public class Version implements IModel {

	private String passageway;
	
	private String version_name;
	
	private int version_code;
	public final int getVersionCode() {
		return version_code;
	}
	
	private String version_introduction;
	public final String getVersionIntroduction() {
		return version_introduction;
	}
	
	private String url;
	public final String getUrl() {
		return url;
	}
	
	private int fforce;
	public final int getFforce() {
		return fforce;
	}
	
}
