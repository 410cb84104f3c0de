package com.garlanor.activity.user;

import android.view.View;

final class LoginPhoneShareListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneShareListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
