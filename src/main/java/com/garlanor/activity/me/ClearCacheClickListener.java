/*
 * Asks for confirmation before clearing caches: a tap shows ConfirmDialog on the main activity,
 * and only confirming runs ClearCacheConfirmListener.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.view.ConfirmDialog;

/**
 * 清空缓存点击事件
 *
 */
final class ClearCacheClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	ClearCacheClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		new ConfirmDialog(this.activity.mainActivity, "提醒", "确定清空缓存？",
				new ClearCacheConfirmListener(this)).show();
	}
}
