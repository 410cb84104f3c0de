package com.garlanor.activity.user;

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
				new ToastMessage("网络异常", 0).show();
				return false;
			}
			UserGrade2ListResponse response = UserApi.parseGrade2List(result);
			if (response == null) {
				new ToastMessage("网络异常", 0).show();
				return false;
			}
			if (response.getResultCode().equals("0000")) {
				activity.grades = response.getResponse();
				activity.gradeAdapter.setItems(activity.grades);
				if (activity.user != null) {
					int position = activity.gradeAdapter.indexOfId(activity.user.getGrade2());
					activity.gradeAdapter.setSelectedPosition(position);
					activity.gradeList.setSelection(position);
				}
				activity.gradeAdapter.notifyDataSetChanged();
				activity.updateGradeText();
			} else {
				new ToastMessage(response.getMsg(), 1).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			new ToastMessage("网络异常", 0).show();
			CrashHandler.getInstance();
			CrashHandler.logThrowable(e);
			return false;
		}
	}

}
