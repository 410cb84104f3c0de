package com.garlanor.activity.user;

import android.view.View;

final class LoginPhoneBackListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneBackListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginQq(this.activity);
    }
}
