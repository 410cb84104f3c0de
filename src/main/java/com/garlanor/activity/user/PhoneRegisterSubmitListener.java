/*
 * Checks the registration form and, when it passes, hands register the phone, a hash of the
 * password and the typed code. Checks run in a fixed order: phone present, phone 11 characters,
 * password present, password 6 to 12 characters, code present. The first failure is shown in
 * errorText.
 */
package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.garlanor.util.HashUtil;

final class PhoneRegisterSubmitListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterSubmitListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // All three fields are trimmed, so spaces around the input neither count toward lengths
        // nor reach the server.
        String phone = this.activity.phoneEdit.getText().toString().trim();
        String randomCode = this.activity.codeEdit.getText().toString().trim();
        String password = this.activity.passwordEdit.getText().toString().trim();

        if(TextUtils.isEmpty(phone)) {
            this.activity.errorText.setText("手机号不能为空");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }

        if(phone.length() != 11) {
            this.activity.errorText.setText("请输入11位手机号");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }

        if(TextUtils.isEmpty(password)) {
            this.activity.errorText.setText("密码不能为空");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }

        if(password.length() < 6 || password.length() > 12) {
            this.activity.errorText.setText("密码为6-12位");
            this.activity.errorText.setVisibility(View.VISIBLE);
            // Only a bad length clears the password field; other failures leave the typed values
            // in place.
            this.activity.passwordEdit.setText("");
            return;
        }

        if(TextUtils.isEmpty(randomCode)) {
            this.activity.errorText.setText("验证码不能为空");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }

        // Hashing happens after every check, so the length rule applies to the plain text. For
        // example, "abc12" fails with 5 characters and "abc123" passes.
        String passwordHash = HashUtil.hash(password);

        this.activity.register(phone, passwordHash, randomCode);
    }
}
