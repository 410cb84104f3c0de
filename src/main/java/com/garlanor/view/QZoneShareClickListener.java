/*
 * Same as the QQ listener, but shares to QZone through the ShareHelper that ShareDialog.show()
 * prepared.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.tencent.qzone.QZone;

final class QZoneShareClickListener implements View.OnClickListener {
	/**
	 * 嵌套
	 */
	final ShareDialog owner;

	/**
	 * 构造函数
	 * @param shareDialog 嵌套关系
	 */
	QZoneShareClickListener(ShareDialog shareDialog) {
		this.owner = shareDialog;
	}

	/**
	 * 事件
	 */
	@Override
	public final void onClick(View view) {

		this.owner.shareManager.share(QZone.NAME);
	}
}
