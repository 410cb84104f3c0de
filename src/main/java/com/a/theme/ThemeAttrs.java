package com.a.theme;

/**
 * A one-element attribute id array, kept as int[] for APIs expecting one.
 */
public final class ThemeAttrs {
	public static final int[] ids = new int[] { 2130771968 };
}
