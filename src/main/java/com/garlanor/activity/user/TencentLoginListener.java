/*
 * Forwards Tencent SDK results to the activity's uiHandler. A completed response travels as
 * msg.obj with what=0, an error as what=1, and a cancel sends nothing.
 */
package com.garlanor.activity.user;

import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class TencentLoginListener implements IUiListener {
	
	private final BaseLoginActivity activity;
	
	TencentLoginListener(BaseLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel() { }

	@Override
	public final void onComplete(Object response) {
		Message msg = new Message();
		msg.obj = response;
		msg.what = 0;
		activity.uiHandler.sendMessage(msg);
	}

	@Override
	public final void onError(UiError error) {
		Message msg = new Message();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}

}
