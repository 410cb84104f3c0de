/*
 * Click listener that only calls the static clearLoginState on PhoneRegisterActivity; the activity
 * it holds is never used.
 */
package com.garlanor.activity.user;

import android.view.View;

final class PhoneRegisterWechatListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterWechatListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhoneRegisterActivity.clearLoginState();
    }
}
