/*
 * A click on the more menu's delete item asks for confirmation first; DeleteConfirmListener
 * deletes only after the user confirms.
 */
package com.garlanor.view;

import android.view.View;

final class DeleteClickListener implements
		View.OnClickListener {
	/**
	 * 整个控件
	 */
	final AudioMoreMenu menu;

	/**
	 * 构造函数
	 */
	DeleteClickListener(AudioMoreMenu menu) {
		this.menu = menu;
	}

	/**
	 * 点击
	 */
	@Override
	public final void onClick(View view) {

		new ConfirmDialog(this.menu.context, "提醒", "确定将该音频从已下载列表中删除吗？",
				new DeleteConfirmListener(this)).show();
	}
}
