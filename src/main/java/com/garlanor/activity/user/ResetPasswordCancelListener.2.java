package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class ResetPasswordCancelListener implements View.OnClickListener {
	
	private final ResetPasswordActivity activity;

	ResetPasswordCancelListener(ResetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.resetpassword");
		intent.putExtra("action", "forgetpassword");
		activity.sendBroadcast(intent);
		activity.finish();
	}

}
