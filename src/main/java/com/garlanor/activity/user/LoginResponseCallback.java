/*
 * Checks the server's reply to a login made with a given open id, hashed password and login type.
 * Every failure posts message what=1 to the activity's uiHandler and returns false: a null body, a
 * null parse result, a non-"0000" code or an exception. What=1 is the code ThirdPartyLoginHandler
 * answers with a login-failed toast. On success the returned User is handed to the activity's
 * loginListener, if one is set.
 */
package com.garlanor.activity.user;

import android.os.Message;

import com.garlanor.model.User;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class LoginResponseCallback implements ResultValidator {
	
	private final BaseLoginActivity activity;
	private final String openId;
	private final String password;
	private final int type;
	
	LoginResponseCallback(BaseLoginActivity activity, String openId, String password, int type) {
		this.activity = activity;
		this.openId = openId;
		this.password = password;
		this.type = type;
	}

	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				Message msg = new Message();
				msg.what = 1;
				activity.uiHandler.sendMessage(msg);
				return false;
			}
			UserLoginResponse response = new Gson().fromJson(result, UserLoginResponse.class);
			if (response == null) {
				Message msg = new Message();
				msg.what = 1;
				activity.uiHandler.sendMessage(msg);
				return false;
			}
			if (response.getResultCode().equals("0000")) {
				User user = response.getResponse();
				// uuid, password and type are overwritten with the values captured at
				// construction, so the listener receives the credentials this login was made with.
				user.setUuid(openId);
				user.setPassword(password);
				user.setType(type);
				if (activity.loginListener != null) {
					activity.loginListener.onUserLoaded(user);
				}
			} else {
				Message msg = new Message();
				msg.what = 1;
				activity.uiHandler.sendMessage(msg);
				return false;
			}
			return true;
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			activity.uiHandler.sendMessage(msg);
			CrashHandler.getInstance();
			CrashHandler.logThrowable(e);
			return false;
		}
	}

}
