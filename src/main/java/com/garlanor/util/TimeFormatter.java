package com.garlanor.util;

import java.util.Locale;

/**
 * Formats play positions for the player.
 */
public final class TimeFormatter {
	private static TimeFormatter instance;

	private TimeFormatter() {
	}

	public static TimeFormatter getInstance() {
		if (instance == null) {
			instance = new TimeFormatter();
		}
		return instance;
	}

	/**
	 * Milliseconds as "mm:ss", e.g. 65000 gives "01:05". Negative values count as 0.
	 */
	public static String formatTime(int ms) {
		int seconds = Math.max(ms, 0) / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
