/*
 * Holds an achievement entry whose shine, dark, title and span values are fixed by the
 * constructor, plus one visibility flag that callers can change later.
 */
package com.garlanor.model;

public class Achieve implements IModel {

	public Achieve(int shine, int dark, String title, String span) {
		this.shine = shine;
		this.dark = dark;
		this.title = title;
		this.span = span;
		// Each new entry starts with the flag false; setIsShine is the only way to change it
		// afterwards.
		this.is_shine = false;
	}
	
	private int shine;
	public final int getShine() {
		return shine;
	}
	
	private Boolean is_shine;
	public final void setIsShine(Boolean visible) {
		this.is_shine = visible;
	}
	public final Boolean getIsShine() {
		return is_shine;
	}
	
	private int dark;
	public final int getDark() {
		return dark;
	}
	
	private String title;
	public final String getTitle() {
		return title;
	}
	
	private String span;
	public final String getSpan() {
		return span;
	}
	
}
