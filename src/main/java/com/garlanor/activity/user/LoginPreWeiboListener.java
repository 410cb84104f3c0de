/*
 * Listener that starts Weibo login on the pre-login page through the activity's loginWeibo, which
 * takes no argument.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPreWeiboListener implements View.OnClickListener {
    final LoginPreActivity activity;

    LoginPreWeiboListener(LoginPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginWeibo();
    }
}
