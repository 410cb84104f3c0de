/*
 * Checks the two new passwords and, when they pass, calls resetPassword with the activity's phone,
 * a hash of the password and its auth code.
 */
package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.garlanor.util.HashUtil;

final class ResetPasswordSubmitListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String password1 = this.activity.password1Edit.getText().toString().trim();
        String password2 = this.activity.password2Edit.getText().toString().trim();
        if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
            this.activity.errorText.setText("密码不能为空");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }
        // Only the first entry's length is checked, and the equality test that follows makes the
        // second entry match it. For example, "abc123" and "abc124" both pass here but fail the
        // next check.
        if (password1.length() < 6 || password1.length() > 12) {
            this.activity.errorText.setText("密码为6-12位");
            this.activity.errorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!password1.equals(password2)) {
            this.activity.errorText.setText("两次输入的密码不一致");
            this.activity.errorText.setVisibility(View.VISIBLE);
            // A mismatch clears both fields so the user retypes both.
            this.activity.password1Edit.setText("");
            this.activity.password2Edit.setText("");
            return;
        }
        this.activity.resetPassword(this.activity.phone, HashUtil.hash(password1), this.activity.authCode);
    }
}
