/*
 * Listener that starts Weibo login from the phone registration page through the activity's
 * argument-free loginWeibo.
 */
package com.garlanor.activity.user;

import android.view.View;

final class PhoneRegisterWeiboListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterWeiboListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
