/*
 * Serializable notice record that Gson builds from the notice_get reply. NoticeService and
 * NoticeRouter use its codes to choose the layout, the alert defaults and where a tap leads.
 */
package com.garlanor.model;

import java.io.Serializable;

public class Notice implements IModel, Serializable {

	private int id;
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	
	private String title;
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getTitle() {
		return title;
	}
	
	/**
	 * Style code: 1 gives the single-picture layout, 2 the full-picture layout, and any other
	 * value plain text, through NoticeService.toStyle.
	 */
	private int style;
	public final void setStyle(int style) {
		this.style = style;
	}
	
	private String description;
	public final void setDescription(String description) {
		this.description = description;
	}
	public final String getDescription() {
		return description;
	}
	
	/**
	 * Show type code for NoticeService.toDefaults: 0 sound, 1 vibrate, 2 all defaults, anything
	 * else none.
	 */
	private int show_type;
	public final void setShowType(int type) {
		this.show_type = type;
	}
	
	private String image;
	public final void setImage(String url) {
		this.image = url;
	}
	public final String getImage() {
		return image;
	}
	
	/**
	 * Action code used by NoticeRouter: 0 album, 1 campaign, 2 web page, 4 audio; any other code
	 * opens nothing.
	 */
	private int action;
	public final void setAction(int action) {
		this.action = action;
	}
	
	private String jump_url;
	public final void setJumpUrl(String url) {
		this.jump_url = url;
	}
	
	private int jump_id;
	public final void setJumpId(int id) {
		this.jump_id = id;
	}
	
	private String show_begin;
	private String show_end;
	
	public final int getStyle() {
		return style;
	}
	public final int getShowType() {
		return show_type;
	}
	public final String getShowBegin() {
		return show_begin;
	}
	public final String getShowEnd() {
		return show_end;
	}
	public final int getAction() {
		return action;
	}
	public final int getJumpId() {
		return jump_id;
	}
	public final String getJumpUrl() {
		return jump_url;
	}
	
}
