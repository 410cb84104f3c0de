/*
 * User profile record with setters for account and profile fields and getters for id, type, grade,
 * province, gender and avatar. Two values are computed rather than stored: a profile-completeness
 * status taken from province and grade2, and a display name that falls back from nickname to
 * phone.
 */
package com.garlanor.model;

import android.text.TextUtils;

public class User implements IModel {

	private int id;
	public final int getId() {
		return id;
	}

	private int type;
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}

	private String uuid;
	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	private String password;
	public final void setPassword(String password) {
		this.password = password;
	}

	private String phone;
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	private int grade2;
	public final void setGrade2(int grade2) {
		this.grade2 = grade2;
	}
	public final int getGrade2() {
		return this.grade2;
	}
	
	private String grade;
	
	private int province;
	public final void setProvince(int pro) {
		this.province = pro;
	}
	public final int getProvince() {
		return province;
	}
	/** 0 while the profile lacks a province or grade (the detail page is due), else 1. */
	public final int getProfileStatus() {
		return province == 0 || grade2 == 0 ? 0 : 1;
	}
	
	private String nickname;
	public final String getDisplayName() {
		// TextUtils.isEmpty treats null and "" the same, so a missing or empty nickname yields the
		// phone, which may itself be null.
		return TextUtils.isEmpty(nickname) ? phone : nickname;
	}

	private int gender;
	public final int getGender() {
		return gender;
	}
	public final void setGender(int gender) {
		this.gender = gender;
	}
	
	private int age;

	private String address;

	private String avatar;
	public final String getAvatar() {
		return avatar;
	}
	
}
