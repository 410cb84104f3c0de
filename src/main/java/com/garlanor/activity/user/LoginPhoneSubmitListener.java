/*
 * Reads the phone and password from the login screen and checks them in order: phone present,
 * phone 11 characters, password present, password 6 to 12 characters. When all pass, it calls
 * loginWithPhone with the phone and a hash of the password.
 */
package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.garlanor.util.HashUtil;

final class LoginPhoneSubmitListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneSubmitListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String phone = this.activity.txtPhone.getText().toString().trim();
        String password = this.activity.txtPassword.getText().toString().trim();

        // The hash is taken before validation but is used only once every check passes. The length
        // rules apply to the trimmed plain text.
        String passwordHash = HashUtil.hash(password);

        if(TextUtils.isEmpty(phone)) {
            LoginPhoneActivity.showToast("手机号不能为空");
            return;
        }

        if(phone.length() != 11) {
            LoginPhoneActivity.showToast("请输入11位手机号");
            return;
        }

        if(TextUtils.isEmpty(password)) {
            LoginPhoneActivity.showToast("密码不能为空");
            return;
        }

        if(password.length() < 6 || password.length() > 12) {
            LoginPhoneActivity.showToast("密码为6-12位");
            return;
        }

        this.activity.loginWithPhone(phone, passwordHash);
    }
}
