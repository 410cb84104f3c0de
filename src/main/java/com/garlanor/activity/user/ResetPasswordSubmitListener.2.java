package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.garlanor.util.HashUtil;

final class ResetPasswordSubmitListener implements View.OnClickListener {
	
	private final ResetPasswordActivity activity;
	
	ResetPasswordSubmitListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String password1 = activity.password1Edit.getText().toString().trim();
		String password2 = activity.password2Edit.getText().toString().trim();
		if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
			activity.errorText.setText("密码不能为空");
			activity.errorText.setVisibility(View.VISIBLE);
		} else {
			if (password1.length() < 6 || password1.length() > 12) {
				activity.errorText.setText("密码为6-12位");
				activity.errorText.setVisibility(View.VISIBLE);
			} else {
				if (! password1.equals(password2)) {
					activity.errorText.setText("两次输入的密码不一致");
					activity.errorText.setVisibility(View.VISIBLE);
					activity.password1Edit.setText("");
					activity.password2Edit.setText("");
				} else {
					activity.resetPassword(activity.phone, HashUtil.hash(password1), activity.authCode);
				}
			}
		}
	}

}
