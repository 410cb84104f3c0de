// Stand-in for the QQ (Tencent Open) SDK's com.tencent.connect.UserInfo, which no registry serves.
// A plain stand-in: the signed-in test account's profile, with no network.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/** The QQ profile of the session's user. */
public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Passes the profile (nickname, gender 男/女, figureurl_qq_2) to listener, or an error without a session. */
	public void getUserInfo(final IUiListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (!token.isSessionValid()) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(100030, "no valid session", null));
				}
			});
			return;
		}
		final JSONObject profile = new JSONObject();
		try {
			profile.put("ret", 0);
			profile.put("nickname", "QQ user");
			profile.put("gender", "男");
			profile.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(profile);
			}
		});
	}
}
