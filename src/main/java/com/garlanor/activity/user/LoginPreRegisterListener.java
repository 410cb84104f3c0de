/*
 * On click, broadcasts the workflow intent from the pre-login page with action "phoneregister",
 * then finishes the pre-login screen. It matches the phone-login listener except for that action
 * value.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class LoginPreRegisterListener implements View.OnClickListener {
    final LoginPreActivity activity;

    LoginPreRegisterListener(LoginPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.loginpre");
        intent.putExtra("action", "phoneregister");
        this.activity.sendBroadcast(intent);

        this.activity.finish();
    }
}
