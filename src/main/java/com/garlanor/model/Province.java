/*
 * Province record that exposes only its id and name; the other two fields have no accessor.
 */
package com.garlanor.model;

public class Province implements IModel {

	private int id;
	public final int getId() {
		return id;
	}

	private String name;
	public final String getName() {
		return name;
	}

	private String wm;

	private int grade2_type;

}
