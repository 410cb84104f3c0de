/*
 * Bridges ShareSDK authorization to the app's login. Only a completed user-info action is acted
 * on: the platform user id becomes openId, and the nickname and gender are read before snsLogin
 * runs in QQ or Weibo mode. Cancels, short ids, unknown platforms and non-QQ errors post failure
 * code 1 to uiHandler. A QQ error posts 2, which ThirdPartyLoginHandler answers by starting a
 * Tencent login.
 */
package com.garlanor.activity.user;

import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.garlanor.util.HashUtil;

import java.util.HashMap;

final class ShareSdkLoginListener implements PlatformActionListener {

	private final BaseLoginActivity activity;
	
	ShareSdkLoginListener(BaseLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		if (action == Platform.ACTION_USER_INFOR) {
			String openId = platform.getDb().getUserId();
			// The length check guarantees the six-character suffix exists. For example, id
			// "abcdefgh" yields "cdefgh", which is then hashed into the password.
			if (! TextUtils.isEmpty(openId) && openId.length() >= 6) {
				// 取openId后6位做密码
				String password = HashUtil.hash(openId.substring(openId.length() - 6, openId.length()));
				String nickName = platform.getDb().getUserName();
				// 获取性别
				String gender = result.get("gender").toString();
				int genderCode = -1;
				// Both the Chinese labels and the letters "m"/"f" are accepted; any other value
				// leaves genderCode at -1.
				if ("男".equals(gender) || "m".equals(gender)) {
					genderCode = 1;
				} else if ("女".equals(gender) || "f".equals(gender)) {
					genderCode = 0;
				}
				String plat = platform.getName();
				if ("QQ".equals(plat)) {
					activity.snsLogin(openId, password, nickName, genderCode, BaseLoginActivity.loginModeQq);
				} else if ("SinaWeibo".equals(plat)) {
					activity.snsLogin(openId, password, nickName, genderCode, BaseLoginActivity.loginModeWeibo);
				} else {
					Message msg = new Message();
					msg.what = 1;
					activity.uiHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 1;
				activity.uiHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public final void onError(Platform platform, int action,	Throwable t) {
		if ("QQ".equals(platform.getName())) {
			Message msg = new Message();
			msg.what = 2;
			activity.uiHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 1;
			activity.uiHandler.sendMessage(msg);
		}
		t.printStackTrace();
	}

}
