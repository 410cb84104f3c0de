/*
 * Static checks of external storage state and of free space in the download folder.
 */
package com.garlanor.util;

import android.os.Environment;

import java.io.File;

/**
 * The state of the storage that downloads are saved to.
 */
public final class StorageUtil {
	public static boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		// A read-only card counts as mounted here, while isSdCardWritable accepts only
		// MEDIA_MOUNTED.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isSdCardWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes on the volume of the download folder.
	 */
	public static long getAvailableSpace() {
		// getUsableSpace returns 0 for a path that does not exist, so a missing folder reads as no
		// free space.
		return new File(AppConfig.get("gPathDownBase")).getUsableSpace();
	}
}
