/*
 * Remove item of the more menu: it picks the confirmation by the exact class of the menu's
 * context. MeCollectActivity gets collection removal and MeDownloadActivity gets download removal;
 * any other context, subclasses included, does nothing.
 */
package com.garlanor.view;

import android.view.View;

import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.activity.me.MeDownloadActivity;

final class RemoveClickListener implements
		View.OnClickListener
{
	/**
	 * 整个控件
	 */
	final AudioMoreMenu menu;

	/**
	 * 构造函数
	 */
	RemoveClickListener(AudioMoreMenu menu) {
		this.menu = menu;
	}

	/**
	 * 点击
	 */
	@Override
	public final void onClick(View view)
	{
		if (this.menu.context.getClass() == MeCollectActivity.class)
		{
			new ConfirmDialog(this.menu.context, "提醒", "确定将该音频从收藏中删除吗？",
					new CollectRemoveConfirmListener(this)).show();
		}
		else if (this.menu.context.getClass() == MeDownloadActivity.class)
		{
			new ConfirmDialog(this.menu.context, "提醒", "确定将该音频从已下载列表中删除吗？",
					new DownloadRemoveConfirmListener(this)).show();
		}
	}
}
