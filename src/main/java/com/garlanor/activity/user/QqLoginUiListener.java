/*
 * QQ login variant of BaseLoginUiListener. A non-empty response first stores the open id and
 * token, then requests the QQ user profile with them.
 */
package com.garlanor.activity.user;

import org.json.JSONObject;

final class QqLoginUiListener extends BaseLoginUiListener {

	QqLoginUiListener(BaseLoginActivity activity) {
		super(activity);
	}

	@Override
	protected final void handleJson(JSONObject json) {
		BaseLoginActivity.initOpenIdAndToken(json);
		BaseLoginActivity.requestQqUserInfo(activity);
	}

}
