/*
 * Serializable album record with getters for id, name, avatar, flag and latest, and a setter only
 * for the description. Being Serializable lets an instance go into the page-parameter maps, as
 * AlbumFetchCallback does under the "album" key.
 */
package com.garlanor.model;

import java.io.Serializable;

public class Album implements IModel, Serializable {

	private int id;
	public final int getId() {
		return id;
	}
	
	private String name;
	public final String getName() {
		return name;
	}

	private String avatar;
	public final String getAvatar() {
		return avatar;
	}

	private String description;
	public final void setDescription(String description) {
		this.description = description;
	}
	public final String getDescription() {
		return description;
	}
	
	private int rank;
	private int play;
	private int praise;
	private int status;
	
	private int flag;
	public final int getFlag() {
		return flag;
	}
	
	private String latest;
	public final String getLatest() {
		return latest;
	}
	
}
