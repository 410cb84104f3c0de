package com.garlanor.activity.user;

import android.content.Intent;
import android.view.View;

final class PhoneRegisterAgreementListener implements View.OnClickListener {
	
	private final PhoneRegisterActivity activity;
	
	PhoneRegisterAgreementListener(PhoneRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AgreementActivity.class);
		activity.startActivity(intent);
	}

}
