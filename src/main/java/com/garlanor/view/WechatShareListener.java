/*
 * Shares to WeChat friends through ShareDialog's shareManager field, which is read at click time,
 * so it must be set before the tap.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

final class WechatShareListener implements View.OnClickListener {

	final ShareDialog owner;

	WechatShareListener(ShareDialog shareDialog) {
		owner = shareDialog;
	}

	public final void onClick(View v) {
		owner.shareManager.share(Wechat.NAME);
	}
}
