package com.garlanor.activity.user;

import android.view.View;

final class LoginPreShareListener implements View.OnClickListener {
    final LoginPreActivity activity;

    LoginPreShareListener(LoginPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
