/*
 * Shares to WeChat Moments through ShareDialog's shareManager field, which is read at click time,
 * so it must be set before the tap.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.wechat.moments.WechatMoments;

final class WechatMomentsShareListener implements View.OnClickListener {

	final ShareDialog owner;

	WechatMomentsShareListener(ShareDialog shareDialog) {
		owner = shareDialog;
	}

	public final void onClick(View v) {
		owner.shareManager.share(WechatMoments.NAME);
	}
}
