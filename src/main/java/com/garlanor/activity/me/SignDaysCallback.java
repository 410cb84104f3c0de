/*
 * Handles the sign-in day count for MeIndexActivity: Gson parses the reply and, on "0000", the
 * count is written into the sign label. Other codes show the server message; null input, a null
 * parse or an exception show a network-error toast.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NowGetsignsumResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 查询用户签到天数接口回调
 *
 */
final class SignDaysCallback implements ResultValidator {

	final MeIndexActivity activity;

	SignDaysCallback(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				NowGetsignsumResponse localNowGetsignsumResponse = new Gson()
						.fromJson(paramString, NowGetsignsumResponse.class);
				if (localNowGetsignsumResponse != null) {
					if (localNowGetsignsumResponse.getResultCode().equals(
							"0000")) {
						int signDays = localNowGetsignsumResponse
								.getResponse();
						// A count of zero or less leaves the label as it was, yet the call still
						// counts as success; a count of 5 gives "签到5天".
						if (signDays > 0) {
							this.activity.signText.setText("签到" + signDays + "天");
						}
						return true;
					}
					new ToastMessage(localNowGetsignsumResponse.getMsg(), Toast.LENGTH_LONG).show();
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
