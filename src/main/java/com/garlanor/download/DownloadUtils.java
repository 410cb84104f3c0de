/*
 * Maps download URLs to flat file names and to paths in the current and old download directories,
 * and checks whether either one holds a non-empty file.
 */
package com.garlanor.download;

import android.text.TextUtils;

import com.garlanor.util.AppConfig;

import java.io.File;

public final class DownloadUtils {
	/**
	 * Checks the current directory first, then the old one. A zero-length file in either is
	 * deleted and counts as incomplete, and an empty or null URL returns false.
	 */
	public static boolean isFileComplete(String url) {
		boolean valid;
		File oldFile, newFile;
		valid = false;
		if (!TextUtils.isEmpty(url)) {
			newFile = new File(getLocalPaths(url)[0]);
			if (newFile.exists()) {
				if (newFile.length() > 0) {
					valid = true;
				} else {
					newFile.delete();
				}
			}
			if (!valid) {
				oldFile = new File(getLocalPaths(url)[1]);
				if (oldFile.exists()) {
					if (oldFile.length() > 0) {
						valid = true;
					} else {
						oldFile.delete();
					}
				}
			}
		}
		return valid;
	}
	
	public static String[] getLocalPaths(String url) {
		String name = getFileName(url);
		return new String[] {
				new File(AppConfig.get("gPathDownload"), name).getAbsolutePath(),
				new File(AppConfig.get("gPathOldDownload"), name).getAbsolutePath() };
	}
	
	// Builds a flat file name from the URL path, joining its segments with "_".
	public static String getFileName(String url) {
		url = url.replace("http://", "").replace("https://", "");
		int indexOfSlash = url.indexOf("/");
		url = url.substring(indexOfSlash + 1);
		String patches[] = url.split("/");
		StringBuffer sb = new StringBuffer();
		if (patches != null && patches.length > 0) {
			for (int i = 0; i < patches.length; i++) {
				if (i == patches.length - 1) {
					sb.append(patches[i]);
				} else {
					sb.append(patches[i]).append("_");
				}
			}
		}
		return sb.toString();
	}
}
