/*
 * Handles the play-minutes reply for MeIndexActivity. Gson parses it, and on "0000" the minutes
 * are mapped to a level through MeIndexActivity.thresholdIndex and shown. The level is then
 * compared with the one last saved in the "setting" preferences, and a higher level is saved and
 * announced with AchieveDialog. Any other result code shows the server message. Null input, a null
 * parse or any exception shows a network-error toast and returns false.
 */
package com.garlanor.activity.me;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.UserGetplayminuteResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.AchieveDialog;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/**
 * 用户成就统计回调接口
 *
 */
final class AchieveCallback implements ResultValidator {

	final MeIndexActivity activity;

	AchieveCallback(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				UserGetplayminuteResponse localUserGetplayminuteResponse = new Gson()
						.fromJson(paramString,
								UserGetplayminuteResponse.class);
				if (localUserGetplayminuteResponse != null) {
					if (localUserGetplayminuteResponse.getResultCode().equals("0000")) {
						int playMinutes = localUserGetplayminuteResponse
								.getResponse();

						// achieveLevel is written before the label and the preference check, and
						// AchieveBroadcastClickListener later sends this same field.
						this.activity.achieveLevel = MeIndexActivity.thresholdIndex(playMinutes);
						this.activity.achieveText.setText("成就 "
								+ this.activity.achieveLevel);
						int shownLevel = this.activity.mainActivity
								.getSharedPreferences("setting", 0)
								.getInt("AchieveLevel", 0);
						// 成就等级提升时保存新等级并弹出提示
						if (this.activity.achieveLevel > shownLevel) {
							SharedPreferences.Editor localEditor = this.activity.mainActivity
									.getSharedPreferences("setting", 0)
									.edit();
							localEditor.putInt("AchieveLevel",
									this.activity.achieveLevel);
							// commit writes synchronously, so the stored level is raised before
							// the dialog appears, and a repeat reply with the same level will not
							// show the dialog again.
							localEditor.commit();
							new AchieveDialog(this.activity.mainActivity,
									this.activity.achieveLevel).show();
						}
						return true;
					}
					new ToastMessage(localUserGetplayminuteResponse.getMsg(), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			return false;
		} catch (Exception localException) {
			new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
			CrashHandler.getInstance();
			CrashHandler.logThrowable(localException);
		}
		return false;
	}
}
