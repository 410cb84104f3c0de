/*
 * Fills MeEditActivity's grade picker from the second-level grade list. UserApi.parseGrade2List
 * parses the reply, the list goes to the activity and the adapter, and the user's current grade is
 * selected when a user is loaded. Other result codes toast the server message; null input, a null
 * parse or an exception toast a network error.
 */
package com.garlanor.activity.me;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserGrade2ListResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/**
 * 二级年级列表接口回调
 *
 */
final class Grade2ListCallback implements ResultValidator {

	final MeEditActivity activity;

	Grade2ListCallback(MeEditActivity paramMeEdit) {
		this.activity = paramMeEdit;
	}

	@Override
	public final boolean validate(String paramString) {
		try {
			if (paramString != null) {
				UserGrade2ListResponse localUserGrade2ListResponse = UserApi
						.parseGrade2List(paramString);
				if (localUserGrade2ListResponse != null) {
					if (localUserGrade2ListResponse.getResultCode().equals(
							"0000")) {
						this.activity.grades = localUserGrade2ListResponse
								.getResponse();
						this.activity.gradeAdapter
								.setItems(this.activity.grades);
						// 选中用户当前的年级
						if (this.activity.user != null) {
							// The adapter maps the user's grade id to a row; that row is both
							// marked selected in the adapter and scrolled to in the list view.
							int gradeCode = this.activity.gradeAdapter
									.findPositionById(this.activity.user.getGrade2());
							this.activity.gradeAdapter.setSelectedPosition(gradeCode);
							this.activity.gradeList.setSelection(gradeCode);
						}
						this.activity.gradeAdapter.notifyDataSetChanged();
						// updateGradeText runs after notifyDataSetChanged, so the label is derived
						// once the selection is set.
						MeEditActivity.updateGradeText(this.activity);
						return true;
					}
					new ToastMessage(localUserGrade2ListResponse.getMsg(), Toast.LENGTH_LONG).show();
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
