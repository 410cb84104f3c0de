// Stand-in for the QQ (Tencent Open) SDK's com.tencent.open.utils.Global, which no registry serves.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

/** The app context the SDK works in; Tencent.createInstance sets it. */
public final class Global {

	private static Context context;

	private Global() {
	}

	public static void setContext(Context appContext) {
		context = appContext;
	}

	/** The app's package name, or "" before a context is set. */
	public static String getPackageName() {
		return context == null ? "" : context.getPackageName();
	}

	/** The app's files directory, or null before a context is set. */
	public static File getFilesDir() {
		return context == null ? null : context.getFilesDir();
	}
}
