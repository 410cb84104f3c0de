/*
 * Opens AgreementActivity on top of the registration screen with an explicit intent. The
 * registration screen is not finished, so closing the agreement returns to it.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class PhoneRegisterAgreementListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterAgreementListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent protocal = new Intent(this.activity, AgreementActivity.class);
        this.activity.startActivity(protocal);
    }
}
