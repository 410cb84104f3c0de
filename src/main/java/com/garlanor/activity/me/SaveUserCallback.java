/*
 * Handles the profile-update reply for MeEditActivity. Every branch ends with sendReturnBroadcast,
 * so the edit page closes after a single attempt. Only a 0000 result stores the edited user.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.Response;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

final class SaveUserCallback implements ResultValidator {
	final MeEditActivity activity;

	SaveUserCallback(MeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean validate(String data) {
    try {
      if (data != null) {
        Response response = UserApi.parseResponse(data);
        if (response != null) {
          if (response.getResultCode().equals("0000")) {
            new ToastMessage("设置成功", Toast.LENGTH_SHORT).show();
            Gson gson = new Gson();
            // Writes the already-changed user back under gUser as JSON. MeIndexActivity reparses
            // it on resume, so the new values show there.
            AppConfig.putString("gUser", gson.toJson(this.activity.user));
            this.activity.sendReturnBroadcast();
            return true;
          } else {
            new ToastMessage(response.getMsg(), Toast.LENGTH_LONG).show();
            // On failure the page still closes, and the changes made in memory are not stored.
            this.activity.sendReturnBroadcast();
            return false;
          }
        }
      }

      new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
      this.activity.sendReturnBroadcast();
      return false;

    } catch (Exception e) {
      new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
      CrashHandler.getInstance().logThrowable(e);
      this.activity.sendReturnBroadcast();
      return false;
    }
	}
}
