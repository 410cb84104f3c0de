/*
 * Checks the phone number typed on the registration screen and, if it passes, asks the activity to
 * send a verification code. Otherwise it shows an error in the activity's error text.
 */
package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    GetCodeClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Hides any earlier error first, so a message stays visible only if this click fails a
        // check.
        this.activity.errorText.setVisibility(View.INVISIBLE);

        String phone = this.activity.phoneEdit.getText().toString().trim();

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

        this.activity.sendRandomCode(phone);
    }
}
