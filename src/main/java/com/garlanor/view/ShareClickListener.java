/*
 * Opens a new ShareDialog for the menu's audio on each click, using the menu's context.
 */
package com.garlanor.view;

import android.view.View;

final class ShareClickListener implements
		View.OnClickListener {
	/**
	 * 整个控件
	 */
	final AudioMoreMenu menu;

	/**
	 * 构造函数
	 */
	ShareClickListener(AudioMoreMenu menu) {
		this.menu = menu;
	}

	/**
	 * 点击
	 */
	@Override
	public final void onClick(View view) {
		new ShareDialog(this.menu.context, this.menu.audio).show();
	}
}
