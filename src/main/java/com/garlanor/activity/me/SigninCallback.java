/*
 * Handles the reply to a sign-in request: NowSigninApi.parseNowSignin parses it, and on "0000" a
 * SignDialog opens on the main activity. Other codes show the server message; null input, a null
 * parse or an exception show a network-error toast, and the exception is also logged.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.NowSigninApi;
import com.garlanor.task.resp.NowSigninResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.SignDialog;
import com.garlanor.view.ToastMessage;

/**
 * 用户签到接口回调
 * 
 */
final class SigninCallback implements ResultValidator {

	final MeIndexActivity activity;

	SigninCallback(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				NowSigninResponse localNowSigninResponse = NowSigninApi
						.parseNowSignin(paramString);
				if (localNowSigninResponse != null) {
					if (localNowSigninResponse.getResultCode().equals("0000")) {
						// Only the dialog is shown here; the sign-day label is not updated by this
						// callback.
						new SignDialog(this.activity.mainActivity).show();
						return true;
					}
					new ToastMessage(localNowSigninResponse.getMsg(), Toast.LENGTH_LONG).show();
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
