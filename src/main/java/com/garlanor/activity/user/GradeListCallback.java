/*
 * Consumes the grade-list network result for DetailActivity. A null body, a null parse result or
 * any thrown exception shows a network-error toast and returns false. A non-success result code
 * shows the server's message instead. On success the grades are stored in currentGrades, loaded
 * into gradeAdapter and the grade label is refreshed.
 */
package com.garlanor.activity.user;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserGrade2ListResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

final class GradeListCallback implements ResultValidator {
	
	private final DetailActivity activity;
	
	GradeListCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			UserGrade2ListResponse response = UserApi.parseGrade2List(result);
			if (response == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			// "0000" is the only code taken as success; every other code toasts response.getMsg()
			// with a long duration.
			if (response.getResultCode().equals("0000")) {
				activity.currentGrades = response.getResponse();
				activity.gradeAdapter.setItems(activity.currentGrades);
				if (activity.user != null) {
					// The position is looked up by the user's grade2 id in the list just set, so
					// it must follow setItems. It is applied both as the adapter selection and as
					// the list's scroll position.
					int position = activity.gradeAdapter.findPositionById(activity.user.getGrade2());
					activity.gradeAdapter.setSelectedPosition(position);
					activity.lvGrade.setSelection(position);
				}
				activity.gradeAdapter.notifyDataSetChanged();
				DetailActivity.updateGradeText(activity);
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
