/*
 * Listener that starts QQ login from the phone registration page, passing the activity both as
 * receiver and as argument.
 */
package com.garlanor.activity.user;

import android.view.View;

final class PhoneRegisterQqListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterQqListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loginQq(this.activity);
    }
}
