/*
 * Click listener whose only action is to call the static clearLoginState on LoginPhoneActivity;
 * the activity reference is kept but not used.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPhoneWechatListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneWechatListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginPhoneActivity.clearLoginState();
    }
}
