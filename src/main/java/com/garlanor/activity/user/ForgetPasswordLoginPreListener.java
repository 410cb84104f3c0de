/*
 * Click handler that leaves the forgot-password screen. It broadcasts a "com.garlanor.workflow"
 * intent with page "com.garlanor.forgetpassword" and action "loginpre" so a receiver can route
 * navigation, then finishes the activity.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class ForgetPasswordLoginPreListener implements View.OnClickListener {
	
	private final ForgetPasswordActivity activity;
	
	ForgetPasswordLoginPreListener(ForgetPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.forgetpassword");
		intent.putExtra("action", "loginpre");
		activity.sendBroadcast(intent);
		activity.finish();
	}

}
