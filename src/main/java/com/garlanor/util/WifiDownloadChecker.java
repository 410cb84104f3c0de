/*
 * Single static check that joins the stored Wi-Fi limit setting with the current network type.
 */
package com.garlanor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The "Wi-Fi only" rule for downloads and streaming.
 */
public final class WifiDownloadChecker {
	/**
	 * True when gDownloadWifiLimit is on ("yes") and the active network is not Wi-Fi.
	 */
	public static boolean shouldBlockDownload(Context context) {
		// With the limit off, the network is never queried.
		if (!AppConfig.getBoolean("gDownloadWifiLimit", false)) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as not Wi-Fi, so with
		// the limit on, being offline also blocks.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
	}
}
