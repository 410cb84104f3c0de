/*
 * Handles the user's province reply for MeIndexActivity: Gson parses it and, on "0000", the
 * province name is stored and the shared province-and-grade label is rebuilt, mirroring
 * Grade2Callback. Other result codes show the server message; null input, a null parse or any
 * thrown exception show a network-error toast and return false.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.model.Province;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.UserProvinceResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 查询用户所在省份接口回调
 *
 */
final class ProvinceCallback implements ResultValidator {

	final MeIndexActivity activity;

	ProvinceCallback(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				UserProvinceResponse localUserProvinceResponse = new Gson()
						.fromJson(paramString, UserProvinceResponse.class);
				if (localUserProvinceResponse != null) {
					// equals is called on the result code, so a reply without one throws and is
					// logged through CrashHandler in the catch.
					if (localUserProvinceResponse.getResultCode().equals(
							"0000")) {
						Province localProvince = localUserProvinceResponse
								.getResponse();
						// The province name is kept in provinceName. The label joins it with
						// gradeName, so "A" and "B" give "A B".
						this.activity.provinceName = localProvince
								.getName();
						this.activity.gradeText
								.setText(
										new StringBuilder(
												String.valueOf(this.activity.provinceName)).append(" ")
												.append(this.activity.gradeName).toString());
						// true is returned only on this path; every failure path returns false.
						return true;
					}
					new ToastMessage(localUserProvinceResponse.getMsg(), Toast.LENGTH_LONG).show();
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
