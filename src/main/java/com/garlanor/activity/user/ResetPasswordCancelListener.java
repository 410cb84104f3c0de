package com.garlanor.activity.user;

import android.view.View;

final class ResetPasswordCancelListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordCancelListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
