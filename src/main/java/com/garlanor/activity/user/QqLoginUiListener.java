package com.garlanor.activity.user;

import org.json.JSONObject;

final class QqLoginUiListener extends BaseLoginUiListener {
	
	private final BaseLoginActivity activity2;

	QqLoginUiListener(BaseLoginActivity activity) {
		super(activity);
		this.activity2 = activity;
	}

	@Override
	protected final void handleJson(JSONObject json) {
		BaseLoginActivity.initOpenIdAndToken(json);
		BaseLoginActivity.requestQqUserInfo(activity2);
	}

}
