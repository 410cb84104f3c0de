/*
 * Receives a loaded user for the registration screen. It saves the user as JSON under "gUser",
 * sets it as currentUser and calls sendLoginResult, which needs that field set to act.
 */
package com.garlanor.activity.user;

import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;

final class PhoneRegisterUserCallback implements UserInfoCallback {
    final PhoneRegisterActivity activity;

    PhoneRegisterUserCallback(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserLoaded(User user) {
        Gson gson = new Gson();
        AppConfig.putString("gUser", gson.toJson(user));

        this.activity.currentUser = user;

        this.activity.sendLoginResult();
    }
}
