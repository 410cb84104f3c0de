/*
 * Thin static wrappers over android.util.Log: Logi writes info lines, and Loge writes error lines
 * with their throwable.
 */
package com.garlanor.util;

import android.util.Log;

/**
 * The app's log lines, written to the Android log.
 */
public final class AppLog {
	public static void Logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void Loge(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
