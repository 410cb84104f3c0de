/*
 * Handles the profile-update reply requested by SaveProfileClickListener. A null, unparseable,
 * rejected or throwing result toasts an error, returns false and leaves the screen open. On
 * success it caches the user, broadcasts a "com.garlanor.workflow" intent for page
 * "com.garlanor.detail" and finishes the activity.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.Response;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

final class SaveProfileCallback implements ResultValidator {

	final SaveProfileClickListener listener;
	
	SaveProfileCallback(SaveProfileClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			Response response = UserApi.parseResponse(result);
			if (response == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (response.getResultCode().equals("0000")) {
				new ToastMessage("设置成功", Toast.LENGTH_SHORT).show();
				// The user serialized here already holds the gender, province and grade2 set just
				// before the request, so the "gUser" entry in AppConfig stores the values that
				// were sent.
				AppConfig.putString("gUser", new Gson().toJson(listener.activity.user));
				Intent intent = new Intent("com.garlanor.workflow");
				intent.putExtra("page", "com.garlanor.detail");
				// The action depends on where DetailActivity was opened from. Any origin other
				// than "com.garlanor.main" gets "main"; arriving from "com.garlanor.main" gets
				// "return".
				if (! listener.activity.from.equals("com.garlanor.main")) {
					intent.putExtra("action", "main");
				} else {
					intent.putExtra("action", "return");
				}
				listener.activity.sendBroadcast(intent);
				listener.activity.finish();
			} else {
				new ToastMessage(response.getMsg(), Toast.LENGTH_LONG).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance();
			CrashHandler.logThrowable(e);
			return false;
		}
	}

}
