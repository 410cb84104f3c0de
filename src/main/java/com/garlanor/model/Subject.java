/*
 * Subject record with getters for id, name and avatar; is_bei, rank and status have no accessor.
 */
package com.garlanor.model;

public class Subject implements IModel {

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
	
	private int is_bei;
	private int rank;
	private int status;
	
}
