/*
 * Finishes the third-party login steps posted by the SDK listeners. Every message first hides the
 * progress indicator. Code 0 carries the QQ user-info JSON: with a usable open id it hashes the
 * id's last six characters into a password, reads nickname and gender, and calls snsLogin in QQ
 * mode. Code 1 shows a login-failed toast. Code 2 starts a Tencent login with qqLoginListener only
 * when the session is not valid.
 */
package com.garlanor.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlanor.util.HashUtil;
import com.garlanor.view.ToastMessage;

import org.json.JSONObject;

final class ThirdPartyLoginHandler extends Handler {

	private final BaseLoginActivity activity;
	
	ThirdPartyLoginHandler(BaseLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		activity.hideProgress();
		if (msg.what == 0) { //登录成功
			JSONObject userInfoJson = (JSONObject)msg.obj;
			String openId = BaseLoginActivity.tencent.getOpenId();
			new ToastMessage(openId, Toast.LENGTH_SHORT).show();
			if (userInfoJson != null && ! TextUtils.isEmpty(openId) && openId.length() >= 6) {
				// 取openId后6位做密码
				String suffix = openId.substring(openId.length() - 6, openId.length());
				String password = HashUtil.hash(suffix);
				String nickname = "";
				if (userInfoJson.has("nickname")) {
					nickname = userInfoJson.optString("nickname");
				}
				// Only the two Chinese labels map to 1 and 0 here; "m" or "f" leaves genderCode at
				// -1, unlike the ShareSDK path.
				int genderCode = -1;
				String gender = userInfoJson.optString("gender");
				if ("男".equals(gender)) {
					genderCode = 1;
				} else if ("女".equals(gender)) {
					genderCode = 0;
				}
				activity.snsLogin(openId, password, nickname, genderCode, BaseLoginActivity.loginModeQq);
			} else {
				BaseLoginActivity.showToast("登录失败");
			}
		} else if (msg.what == 1) { //登录失败
			BaseLoginActivity.showToast("登录失败");
		} else if (msg.what == 2) { // QQ登录
			if (! BaseLoginActivity.tencent.isSessionValid()) {
				activity.showProgress();
				BaseLoginActivity.tencent.login(activity.loginActivity, "all", activity.qqLoginListener);
			}
		}
	}

}
