/*
 * Shares the sign-in content to WeChat friends through SignDialog's shareHelper, which
 * SignDialog.show must already have assigned.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

final class WechatClickListener implements View.OnClickListener {

	final SignDialog owner;

	WechatClickListener(SignDialog signDialog) {
		owner = signDialog;
	}

	public final void onClick(View v) {
		owner.shareHelper.share(Wechat.NAME);
	}
}
