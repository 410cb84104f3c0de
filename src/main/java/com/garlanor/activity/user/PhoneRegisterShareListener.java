package com.garlanor.activity.user;

import android.view.View;

final class PhoneRegisterShareListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterShareListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
