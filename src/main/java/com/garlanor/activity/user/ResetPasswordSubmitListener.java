package com.garlanor.activity.user;

import android.view.View;

final class ResetPasswordSubmitListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetPasswordSubmitListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetPassword(this.activity.phone, this.activity.password1Edit.getText().toString().trim(), this.activity.authCode);
    }
}
