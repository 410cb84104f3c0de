// Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.Tencent, which no registry serves.
// A plain stand-in: login signs in a fixed test account (an open id derived from the app id) with
// no QQ app and no network, and reports it to the listener on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.Global;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/** QQ sign-in for one app id. */
public class Tencent {

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		Global.setContext(context.getApplicationContext());
		return new Tencent(appId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	/**
	 * Signs in and passes the login reply (openid, access_token, expires_in) to listener. The
	 * caller stores the token with setAccessToken and setOpenId.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject reply = new JSONObject();
		try {
			reply.put("ret", 0);
			reply.put("openid", digest("openid:" + token.getAppId()));
			reply.put("access_token", digest("token:" + token.getAppId() + ":" + scope));
			reply.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(reply);
			}
		});
		return 0;
	}

	/**
	 * Hands a login activity result to listener. The stand-in's login answers directly and starts
	 * no activity, so there is never a result of its own to hand on.
	 */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private static String digest(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
