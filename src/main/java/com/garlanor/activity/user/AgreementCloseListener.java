/*
 * Click listener that closes the agreement screen by finishing the AgreementActivity it was built
 * with, and does nothing else.
 */
package com.garlanor.activity.user;

import android.view.View;

final class AgreementCloseListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementCloseListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
