/*
 * Listener that starts QQ login on the pre-login page, passing the activity both as receiver and
 * as argument.
 */
package com.garlanor.activity.user;

import android.view.View;

final class LoginPreQqListener implements View.OnClickListener {
    final LoginPreActivity activity;

    LoginPreQqListener(LoginPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginQq(this.activity);
    }
}
