/*
 * Static helper that deletes files and folders recursively.
 */
package com.garlanor.util;

import java.io.File;

public final class FileUtil {
	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are removed first because File.delete fails on a folder that is not empty. No
		// failure is reported to the caller.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}
}
