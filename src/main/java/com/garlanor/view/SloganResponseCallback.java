/*
 * Parses the slogan reply for SignDialog, writes pinyin, title and slogan into its text views, and
 * uses the slogan as the share title. Result code "0000" means success, and any other code shows
 * the server's message. Null content, a null parse result or any exception shows a generic
 * network-error toast instead. It returns true only on success.
 */
package com.garlanor.view;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NowGetsignsloganResponse;
import com.garlanor.util.CrashHandler;
import com.google.gson.Gson;

final class SloganResponseCallback implements ResultValidator {

	final SignDialog owner;

	SloganResponseCallback(SignDialog signDialog) {
		owner = signDialog;
	}

	@Override
	public final boolean validate(String content) {
		try {
			if (content != null) {
				NowGetsignsloganResponse resp = new Gson().fromJson(content,
						NowGetsignsloganResponse.class);
				if (resp != null) {
					if (resp.getResultCode().equals("0000")) {
						String pinyin = resp.getResponse().getPinyin();
						String title = resp.getResponse().getTitle();
						String slogan = resp.getResponse().getSlogan();
						owner.pinyinText.setText(pinyin);
						owner.titleText.setText(title);
						owner.sloganText.setText(slogan);
						owner.shareHelper.setShareTitle(slogan);
						return true;
					} else {
						// 提示错误
						new ToastMessage(resp.getMsg(), 1).show();
						return false;
					}
				}
			}
			new ToastMessage("网络异常", 0).show();
			return false;
		} catch (Exception e) {
			new ToastMessage("网络异常", 0).show();
			// getInstance is called before the static logThrowable; its result is not kept.
			CrashHandler.getInstance();
			CrashHandler.logThrowable(e);
			return false;
		}
	}
}
