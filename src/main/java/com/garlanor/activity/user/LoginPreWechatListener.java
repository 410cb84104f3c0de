/*
 * Click listener that only calls the static clearLoginState on LoginPreActivity; its activity
 * field is never read.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPreWechatListener implements View.OnClickListener {
    final LoginPreActivity activity;

    LoginPreWechatListener(LoginPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginPreActivity.clearLoginState();
    }
}
