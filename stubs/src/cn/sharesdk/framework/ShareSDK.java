// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves.
// Only the members the app calls; written from its callers.
package cn.sharesdk.framework;

import android.content.Context;

/** Entry point of the share and third-party sign-in service. */
public class ShareSDK {

	/** Starts the service; the app calls it in each login page's onCreate. The stand-in needs no setup. */
	public static void initSDK(Context context) {
	}

	/** Stops the service; the app calls it in each login page's onDestroy. The stand-in holds nothing. */
	public static void stopSDK(Context context) {
	}

	/** The platform of that NAME (QQ, QZone, SinaWeibo, Wechat, WechatMoments). */
	public static Platform getPlatform(Context context, final String name) {
		return new Platform(context) {
			@Override
			public String getName() {
				return name;
			}
		};
	}
}
