/*
 * Base Tencent IUiListener for the login flow. Cancel, error, and a null or empty response all
 * hide the activity's progress indicator. Failures other than cancel also show a login-failed
 * toast. Only a non-empty JSON object reaches handleJson, which is empty here and is the hook
 * subclasses override.
 */
package com.garlanor.activity.user;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseLoginUiListener implements IUiListener {
	
	protected final BaseLoginActivity activity;
	
	protected BaseLoginUiListener(BaseLoginActivity activity) {
		this.activity = activity;
	}

	protected void handleJson(JSONObject json) {}
	
	@Override
	public void onCancel() {
		activity.hideProgress();
	}
	
	@Override
	public void onComplete(Object response) {
		if (null == response) {
			activity.hideProgress();
			BaseLoginActivity.showToast("登录失败");
			return;
		}
		JSONObject jsonResponse = (JSONObject)response;
		if (null != jsonResponse && jsonResponse.length() == 0) {
			activity.hideProgress();
			BaseLoginActivity.showToast("登录失败");
			return;
		}
		handleJson(jsonResponse);
	}
	
	@Override
	public void onError(UiError e) {
		activity.hideProgress();
		BaseLoginActivity.showToast("登录失败");
	}

}
