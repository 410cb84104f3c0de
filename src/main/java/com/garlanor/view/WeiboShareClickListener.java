/*
 * Share-button click that passes the Sina Weibo platform name to the owning dialog's ShareHelper,
 * which ShareDialog.show() prepared.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

final class WeiboShareClickListener implements
		View.OnClickListener {

	/**
	 * 嵌套
	 */
	final ShareDialog owner;

	/**
	 * 构造函数
	 * @param shareDialog 嵌套关系
	 */
	WeiboShareClickListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	/**
	 * 事件
	 */
	@Override
	public final void onClick(View view) {

		this.owner.shareManager.share(SinaWeibo.NAME);
	}
}
