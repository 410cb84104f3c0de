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
	public final void onCancel(Platform platform, int which) {
		Message msg = new Message();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public final void onComplete(Platform platform, int which, HashMap<String, Object> arg2) {
		if (which == 8) {
			String openId = platform.getDb().getUserId();
			if (! TextUtils.isEmpty(openId) && openId.length() >= 6) {
				// 取openId后6位做密码
				String suffix = HashUtil.hash(openId.substring(openId.length() - 6, openId.length()));
				String nickName = platform.getDb().getUserName();
				// 获取性别
				String gender = arg2.get("gender").toString();
				int type = -1;
				if ("男".equals(gender) || "m".equals(gender)) {
					type = 1;
				} else if ("女".equals(gender) || "f".equals(gender)) {
					type = 0;
				}
				String plat = platform.getName();
				if ("QQ".equals(plat)) {
					activity.snsLogin(openId, suffix, nickName, type, BaseLoginActivity.loginModeQq);
				} else if ("SinaWeibo".equals(plat)) {
					activity.snsLogin(openId, suffix, nickName, type, BaseLoginActivity.loginModeWeibo);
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
	public final void onError(Platform platform, int which,	Throwable t) {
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
