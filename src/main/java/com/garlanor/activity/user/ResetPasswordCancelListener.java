/*
 * Back button handler for the reset screen. It broadcasts the workflow intent from the
 * reset-password page with action "forgetpassword" and finishes, the same steps as the activity's
 * back key.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class ResetPasswordCancelListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordCancelListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.resetpassword");
        intent.putExtra("action", "forgetpassword");
        this.activity.sendBroadcast(intent);
        this.activity.finish();
    }
}
