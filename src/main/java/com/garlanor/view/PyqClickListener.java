/*
 * Shares the sign-in content to WeChat Moments through SignDialog's shareHelper, which
 * SignDialog.show must already have assigned.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

final class PyqClickListener implements View.OnClickListener {

	final SignDialog owner;

	PyqClickListener(SignDialog signDialog) {
		owner = signDialog;
	}

	public final void onClick(View v) {
		owner.shareHelper.share(WechatMoments.NAME);
	}
}
