/*
 * Validates the forgot-password form before moving on. Checks run in order: empty phone, phone not
 * exactly 11 characters, then empty code. The first one that fails writes its message to txtError
 * and makes it visible. Only when all pass is goToResetPassword called with the trimmed phone and
 * code.
 */
package com.garlanor.activity.user;

import android.text.TextUtils;
import android.view.View;

final class ResetPasswordVerifyClickListener implements View.OnClickListener {
	
	private final ForgetPasswordActivity activity;
	
	ResetPasswordVerifyClickListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.txtPhone.getText().toString().trim();
		String code = activity.txtRandomCode.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			activity.txtError.setText("手机号不能为空");
			activity.txtError.setVisibility(View.VISIBLE);
		} else {
			if (phone.length() != 11) {
				activity.txtError.setText("请输入11位手机号");
				activity.txtError.setVisibility(View.VISIBLE);
			} else {
				if (TextUtils.isEmpty(code)) {
					activity.txtError.setText("验证码不能为空");
					activity.txtError.setVisibility(View.VISIBLE);
				} else {
					activity.goToResetPassword(phone, code);
				}
			}
		}
	}

}
