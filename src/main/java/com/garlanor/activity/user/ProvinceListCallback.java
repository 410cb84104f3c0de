/*
 * Consumes the province-list network result for DetailActivity. A null body, a null parse result
 * or an exception shows a network-error toast and returns false. A non-"0000" code shows the
 * server's message. On success the provinces are stored in currentProvinces, loaded into
 * provinceAdapter and the province label is refreshed.
 */
package com.garlanor.activity.user;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserProvinceListResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

final class ProvinceListCallback implements ResultValidator {

	private final DetailActivity activity;
	
	ProvinceListCallback(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean validate(String result) {
		try {
			if (result == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			UserProvinceListResponse response = UserApi.parseProvinceList(result);
			if (response == null) {
				new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (response.getResultCode().equals("0000")) {
				activity.currentProvinces = response.getResponse();
				activity.provinceAdapter.setItems(activity.currentProvinces);
				if (activity.user != null) {
					// The lookup uses the user's province id against the freshly set items, so it
					// must come after setItems. The result drives both the highlighted row and the
					// scroll position.
					int position = activity.provinceAdapter.findPositionById(activity.user.getProvince());
					activity.provinceAdapter.setSelectedPosition(position);
					activity.lvProvince.setSelection(position);
				}
				activity.provinceAdapter.notifyDataSetChanged();
				DetailActivity.updateProvince(activity);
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
