/*
 * Listener that starts QQ login on the phone login page, passing the activity both as receiver and
 * as argument.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPhoneQqListener implements View.OnClickListener {
    final LoginPhoneActivity activity;

    LoginPhoneQqListener(LoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginQq(this.activity);
    }
}
