/*
 * Holds a code, a name and a time, and declares no accessor, constructor or setter.
 */
package com.garlanor.model;

public class Period implements IModel {

	private int code;
	private String name;
	private String time;
	
}
