/*
 * Shares the sign-in content to Sina Weibo through SignDialog's shareHelper, which SignDialog.show
 * must already have assigned.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

final class SinaWeiboClickListener implements View.OnClickListener {

	final SignDialog owner;

	SinaWeiboClickListener(SignDialog signDialog) {
		owner = signDialog;
	}

	public final void onClick(View v) {
		owner.shareHelper.share(SinaWeibo.NAME);
	}
}
