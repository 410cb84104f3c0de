/*
 * Handles the reply that gives the user's second-level grade for MeIndexActivity: Gson parses it
 * and, on "0000", the name is stored and the province-and-grade label is rebuilt. Any other code
 * shows the server message; null input, a null parse or any exception shows a network-error toast
 * and returns false.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.model.Grade2;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.UserGrade2Response;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 查询用户2级年级接口回调
 *
 */
final class Grade2Callback implements ResultValidator {

	final MeIndexActivity activity;

	Grade2Callback(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				UserGrade2Response localUserGrade2Response = new Gson()
						.fromJson(paramString, UserGrade2Response.class);
				if (localUserGrade2Response != null) {
					if (localUserGrade2Response.getResultCode().equals("0000")) {
						// A "0000" reply with no response object makes getName throw, and the
						// catch then shows the network-error toast.
						Grade2 grade2 = localUserGrade2Response
								.getResponse();
						// The grade name goes into gradeName. The label is rebuilt from both
						// fields, so whichever reply arrives last shows both values.
						this.activity.gradeName = grade2.getName();
						this.activity.gradeText
								.setText(new StringBuilder(
										String.valueOf(this.activity.provinceName)).append(" ").append(
										this.activity.gradeName).toString());
						return true;
					}
					new ToastMessage(localUserGrade2Response.getMsg(), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			return false;
		} catch (Exception localException) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance();
			CrashHandler.logThrowable(localException);
		}
		return false;
	}
}
