/*
 * Handles the reply to a verification code request on the registration screen. It parses the reply
 * and, on result code "0000", hides the error line and returns true. A server message, a missing
 * reply, an unparsed reply or an exception is written to errorText, and false is returned.
 */
package com.garlanor.activity.user;

import android.view.View;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserRandomCodeResponse;
import com.garlanor.util.CrashHandler;

final class PhoneRegisterRandomCodeCallback implements ResultValidator {
    final PhoneRegisterActivity activity;

    PhoneRegisterRandomCodeCallback(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean validate(String data) {
        // Progress is hidden first, so every outcome, including an exception, closes it.
        this.activity.hideProgress();
        try {
            if (data != null) {
                UserRandomCodeResponse response = UserApi.parseRandomCode(data);
                if (response != null) {
                    if(response.getResultCode().equals("0000")) {
                        this.activity.errorText.setVisibility(View.INVISIBLE);

                        return true;
                    }
                    else {
                        // A server refusal shows the server's own message. The countdown started
                        // by sendRandomCode keeps running either way.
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
            // Exceptions are logged through CrashHandler after the generic error is shown.
            CrashHandler.getInstance();
            CrashHandler.logThrowable(e);
        }

        return false;
    }
}
