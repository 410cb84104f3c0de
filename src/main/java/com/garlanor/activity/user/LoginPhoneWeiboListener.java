/*
 * Listener that starts Weibo login on the phone login page through the activity's loginWeibo,
 * which takes no argument.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPhoneWeiboListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneWeiboListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
