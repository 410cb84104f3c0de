/*
 * Read-only id and name pair, with no constructor or setter declared.
 */
package com.garlanor.model;

public class Grade2 implements IModel {

	private int id;
	public final int getId() {
		return id;
	}
	
	private String name;
	public final String getName() {
		return name;
	}
	
}
