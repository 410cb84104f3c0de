/*
 * Collects the profile choices and sends them to the server. The selected province and grade are
 * read back from the list views at their adapters' selected positions. If either is null, a toast
 * is shown and nothing is sent. Gender, province and grade2 are written both onto activity.user
 * and into the request params, and SaveProfileCallback handles the reply.
 */
package com.garlanor.activity.user;

import android.view.View;
import android.widget.Toast;

import com.garlanor.model.Grade2;
import com.garlanor.model.Province;
import com.garlanor.task.UserApi;
import com.garlanor.view.ToastMessage;

import java.util.HashMap;
import java.util.Map;

final class SaveProfileClickListener implements View.OnClickListener {

	final DetailActivity activity;
	
	SaveProfileClickListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Province province = (Province) activity.lvProvince.getItemAtPosition(activity.provinceAdapter.getSelectedPosition());
		Grade2 grade = (Grade2) activity.lvGrade.getItemAtPosition(activity.gradeAdapter.getSelectedPosition());
		if (province == null) {
			new ToastMessage("未设置省份", Toast.LENGTH_SHORT).show();
			return;
		}
		if (grade == null) {
			new ToastMessage("未设置年级", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// Any selection other than position 0 becomes gender 1. For example, position 1 sends "1",
		// while position 0 sends "0".
		if (activity.sexAdapter.getSelectedPosition() != 0) {
			activity.user.setGender(1);
			params.put("gender", "1");
		} else {
			activity.user.setGender(0);
			params.put("gender", "0");
		}
		
		activity.user.setProvince(province.getId());
		params.put("province", String.valueOf(province.getId()));
		
		activity.user.setGrade2(grade.getId());
		params.put("grade2", String.valueOf(grade.getId()));
		UserApi.requestUserUpdate(activity.user.getId(), params, new SaveProfileCallback(this));
	}

}
