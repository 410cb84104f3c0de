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
	 * @param qzoneShareClickListener 嵌套关系
	 */
	QZoneShareClickListener(ShareDialog qzoneShareClickListener) {
		this.owner = qzoneShareClickListener;
	}

	/**
	 * 事件
	 */
	@Override
	public final void onClick(View paramView) {

		// Same helper as the other buttons; only the platform constant differs.
		this.owner.shareManager.share(QZone.NAME);
	}
}
