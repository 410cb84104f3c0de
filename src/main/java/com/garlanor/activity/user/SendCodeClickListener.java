package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

final class SendCodeClickListener implements View.OnClickListener {
	
	private final ForgetPasswordActivity activity;
	
	SendCodeClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.errorText.setVisibility(View.INVISIBLE);
		String phone = activity.phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			activity.errorText.setText("手机号不能为空");
			activity.errorText.setVisibility(View.VISIBLE);
		} else {
			if (phone.length() != 11) {
				activity.errorText.setText("请输入11位手机号");
				activity.errorText.setVisibility(View.VISIBLE);
			} else {
				activity.requestResetCode(phone);
			}
		}
	}

}
