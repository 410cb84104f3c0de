package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener
{
    final LoginPhoneActivity activity;
    
    ForgetPasswordClickListener(LoginPhoneActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent;
        // Reports action forgetpassword for page com.garlanor.loginphone on the com.garlanor.workflow
        // broadcast, then finishes the login screen.
        intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.loginphone");
        intent.putExtra("action", "forgetpassword");
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
