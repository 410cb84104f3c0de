/*
 * Reports connectivity through a ConnectivityManager kept in a static field. Constructing one
 * instance with a Context must come before the static methods, which read that field; later
 * constructions keep the first manager.
 */
package com.garlanor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
	static ConnectivityManager connectivityManager;

	public NetworkUtil(Context context) {
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	/**
	 * True as soon as any network is connected or connecting; a null or all-idle list gives false.
	 */
	public static Boolean isConnected() {
		NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		if (networkInfo != null) {
			for (int i = 0; i < networkInfo.length; i++) {
				// CONNECTING counts too, so a network still setting up reports true.
				if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED || networkInfo[i].getState() == NetworkInfo.State.CONNECTING) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns Disconnect with no active network, a radio name for mobile types, a fixed name for
	 * Wi-Fi, Ethernet, Bluetooth, WiMAX and dummy, and OTHER for any other type.
	 */
	public static String getNetworkTypeName() {
		String result = "UNKNOWN";
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null) {
			result = "Disconnect";
		} else {
			int tp = info.getType();
			switch (tp) {
			// All mobile variants share the subtype lookup below. Example: a mobile network on LTE
			// gives LTE.
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
				// A subtype not listed leaves result at UNKNOWN.
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_CDMA:
					result = "CDMA";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					result = "EDGE";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					result = "EVDO0";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					result = "EVDOA";
					break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					result = "EVDOB";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					result = "GPRS";
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					result = "HSDPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					result = "HSPA";
					break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					result = "HSPAP";
					break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					result = "HSUPA";
					break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					result = "IDEN";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					result = "LTE";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					result = "UMTS";
					break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					result = "1xRTT";
					break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					result = "EHRPD";
					break;
				}
				break;
			case ConnectivityManager.TYPE_WIFI:
				result = "WIFI";
				break;
			case ConnectivityManager.TYPE_ETHERNET:
				result = "ETHERNET";
				break;
			case ConnectivityManager.TYPE_BLUETOOTH:
				result = "BLUETOOTH";
				break;
			case ConnectivityManager.TYPE_WIMAX:
				result = "WIMAX";
				break;
			case ConnectivityManager.TYPE_DUMMY:
				result = "DUMMY";
				break;
			default:
				result = "OTHER";
			}
		}
		return result;
	}
}
