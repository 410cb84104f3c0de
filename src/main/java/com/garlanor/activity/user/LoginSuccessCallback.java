/*
 * Handles a user loaded after login. It stores the user as JSON under the gUser config key, keeps
 * the user on LoginPhoneActivity, and then passes the user's type to finishLogin.
 */
package com.garlanor.activity.user;

import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;

final class LoginSuccessCallback implements UserInfoCallback
{
    final LoginPhoneActivity activity;
    
    LoginSuccessCallback(LoginPhoneActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public final void onUserLoaded(User user)
    {
        AppConfig.putString("gUser", new Gson().toJson(user));
        activity.user = user;
        LoginPhoneActivity.finishLogin(activity, user.getType());
    }
}
