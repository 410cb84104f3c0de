/*
 * Handles the server reply to a phone login. It parses the reply and, on result code "0000", saves
 * the user with the phone and password it was created with, then completes the login through
 * LoginPhoneActivity. Every other outcome shows a toast and returns false, so true means only a
 * completed login.
 */
package com.garlanor.activity.user;

import com.garlanor.model.User;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class LoginPhoneLoginCallback implements ResultValidator {
    final LoginPhoneActivity activity;
    private final String phone;
    private final String password;

    LoginPhoneLoginCallback(LoginPhoneActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final boolean validate(String data) {
        // Progress is hidden before any check, so the spinner closes on every outcome, including
        // an exception.
        this.activity.hideProgress();
        try {
            if (data != null) {
                UserLoginResponse response = UserApi.parseUserLogin(data);
                if (response != null) {
                    if(response.getResultCode().equals("0000")) {
                        User user = response.getResponse();
                        // The parsed user gets the phone and the password value given to the
                        // constructor before it is stored as JSON under "gUser". The submit
                        // listener hands loginWithPhone a hash, not the typed text.
                        user.setPhone(phone);
                        user.setPassword(password);

                        Gson gson = new Gson();
                        AppConfig.putString("gUser", gson.toJson(user));

                        this.activity.user = user;

                        LoginPhoneActivity.finishLogin(this.activity, 0);

                        return true;
                    }
                    else {
                        LoginPhoneActivity.showToast(response.getMsg());
                    }
                }
                else {
                    LoginPhoneActivity.showToast("网络异常，请检查网络配置");
                }
            }
            else {
                LoginPhoneActivity.showToast("网络异常，请检查网络配置");
            }
        }
        catch (Exception e) {
            LoginPhoneActivity.showToast("内部错误");
            CrashHandler.getInstance();
            CrashHandler.logThrowable(e);
        }

        return false;
    }
}
