/*
 * Back button handler for registration. It broadcasts the workflow intent from the phone-register
 * page with action "loginpre" and finishes, exactly what the activity's back key does.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class PhoneRegisterLoginPreListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterLoginPreListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.phoneregister");
        intent.putExtra("action", "loginpre");
        this.activity.sendBroadcast(intent);

        this.activity.finish();
    }
}
