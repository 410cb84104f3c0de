package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class PreLoginClickListener implements View.OnClickListener 
{
    final LoginPhoneActivity activity;
    
    PreLoginClickListener(LoginPhoneActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Reports action loginpre for page com.garlanor.loginphone on the com.garlanor.workflow broadcast,
        // then closes this screen.
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.loginphone");
        intent.putExtra("action", "loginpre");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
