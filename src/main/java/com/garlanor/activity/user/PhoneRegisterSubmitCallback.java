/*
 * Handles the reply to the "user_register" request. On result code "0000" it completes
 * registration itself. The returned user, given the phone and password hash it was built with, is
 * saved as JSON under "gUser", and its id is saved as "clientid". A "register" event is then
 * logged, the workflow broadcast with action "main" is sent and the screen finishes. Failures are
 * shown in the activity's errorText and return false.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

import com.garlanor.model.User;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.Analytics;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class PhoneRegisterSubmitCallback implements ResultValidator {
    final PhoneRegisterActivity activity;
    private final String phone;
    private final String password;

    PhoneRegisterSubmitCallback(PhoneRegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public final boolean validate(String data) {
        // Hidden before parsing, so the spinner shown by register closes on every path.
        this.activity.hideProgress();
        try {
            if (data != null) {
                UserLoginResponse response = UserApi.parseUserLogin(data);
                if (response != null) {
                    if(response.getResultCode().equals("0000")) {
                        User user = response.getResponse();
                        // The password here is the hash register received, so the stored JSON
                        // holds the hash rather than the typed text.
                        user.setPhone(phone);
                        user.setPassword(password);

                        Gson gson = new Gson();
                        AppConfig.putString("gUser", gson.toJson(user));
                        AppConfig.putInt("clientid", user.getId());

                        Analytics.getInstance().log("register");

                        // This path bypasses sendLoginResult and currentUser and repeats their
                        // storage and broadcast steps directly.
                        Intent intent = new Intent("com.garlanor.workflow");
                        intent.putExtra("page", "com.garlanor.phoneregister");
                        intent.putExtra("action", "main");
                        this.activity.sendBroadcast(intent);

                        this.activity.finish();
                        return true;
                    }
                    else {
                        // A non-success code shows the server's message. A null reply, or a reply
                        // that does not parse, shows the network error.
                        this.activity.errorText.setText(response.getMsg());
                        this.activity.errorText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    this.activity.errorText.setText("网络异常，请检查网络配置");
                    this.activity.errorText.setVisibility(View.VISIBLE);
                }
            }
            else {
                this.activity.errorText.setText("网络异常，请检查网络配置");
                this.activity.errorText.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e) {
            this.activity.errorText.setText("内部错误");
            this.activity.errorText.setVisibility(View.VISIBLE);
            CrashHandler.getInstance();
            CrashHandler.logThrowable(e);
        }

        return false;
    }
}
