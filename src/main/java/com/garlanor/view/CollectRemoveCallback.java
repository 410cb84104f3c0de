/*
 * Result handler for removing an audio from the collection. Both outcomes dismiss the more-menu
 * dialog. Success also refreshes the page when the menu's context is exactly a MeCollectActivity.
 */
package com.garlanor.view;

import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.util.CollectionListener;

final class CollectRemoveCallback implements CollectionListener
{
	/**
	 * 收藏删除点击
	 */
	final CollectRemoveConfirmListener confirmClick;

	/**
	 * 构造函数
	 * @param confirmClick 收藏删除点击
	 */
	CollectRemoveCallback(CollectRemoveConfirmListener confirmClick)
	{
		// Reached through removeClick.menu, which holds the context and the dialog.
		this.confirmClick = confirmClick;
	}

	/**
	 * 成功
	 */
	@Override
	public final void onSuccess()
	{
		// 刷新页面
		if (this.confirmClick.removeClick.menu.context.getClass() == MeCollectActivity.class)
		{
			((MeCollectActivity) this.confirmClick.removeClick.menu.context).refresh();
		}

		// 消失
		this.confirmClick.removeClick.menu.dialog.dismiss();
	}

	/**
	 * 失败
	 */
	@Override
	public final void onFailure()
	{
		// 消失
		this.confirmClick.removeClick.menu.dialog.dismiss();
	}
}
