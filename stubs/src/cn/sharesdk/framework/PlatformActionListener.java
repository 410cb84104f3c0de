// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener), which no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Receives the result of a platform action (sign-in with user info, share). */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
