package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

import com.garlanor.model.User;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class ResetPasswordLoginCallback implements ResultValidator {
	
	private final ResetPasswordActivity activity;
	private final String phone;
	private final String password;
	
	ResetPasswordLoginCallback(ResetPasswordActivity activity, String phone, String password) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public final boolean validate(String result) {
		try {
			activity.hideProgress();
			if (result == null) {
				activity.errorText.setText("网络异常，请检查网络配置");
				activity.errorText.setVisibility(View.VISIBLE);
				return false;
			}
			UserLoginResponse response = UserApi.parseUserLogin(result);
			if (response == null) {
				activity.errorText.setText("网络异常，请检查网络配置");
				activity.errorText.setVisibility(View.VISIBLE);
				return false;
			}
			if (response.getResultCode().equals("0000")) {
				User user = response.getResponse();
				user.setPhone(phone);
				user.setPassword(password);
				AppConfig.put("gUser", new Gson().toJson(user));
				AppConfig.put("clientid", user.getId());
				// 跳转到主界面
				Intent intent = new Intent("com.garlanor.workflow");
				intent.putExtra("page", "com.garlanor.resetpassword");
				intent.putExtra("action", "main");
				activity.sendBroadcast(intent);
				activity.finish();
			} else {
				activity.errorText.setText(response.getMsg());
				activity.errorText.setVisibility(View.VISIBLE);
				return false;
			}
			return true;
		} catch (Exception e) {
			activity.errorText.setText("内部错误");
			activity.errorText.setVisibility(View.VISIBLE);
			CrashHandler.getInstance();
			CrashHandler.logThrowable(e);
			return false;
		}
	}

}
