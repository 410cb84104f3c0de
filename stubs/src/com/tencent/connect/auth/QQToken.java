// Stand-in for the QQ (Tencent Open) SDK's com.tencent.connect.auth.QQToken, which no registry serves.
package com.tencent.connect.auth;

import android.text.TextUtils;

/** The QQ session of one app: open id and access token with its expiry. */
public class QQToken {

	private final String appId;
	private String openId;
	private String accessToken;
	private long expiresAt;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** expiresIn is the token's lifetime in seconds, as the login reply gives it. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	/** True while an open id and an unexpired access token are set. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)
				&& System.currentTimeMillis() < expiresAt;
	}
}
