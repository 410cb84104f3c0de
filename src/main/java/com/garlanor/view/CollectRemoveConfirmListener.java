/*
 * On confirmation, asks the CollectionManager singleton to remove the menu's audio;
 * CollectRemoveCallback then refreshes and closes the menu.
 */
package com.garlanor.view;

import com.garlanor.util.CollectionManager;

final class CollectRemoveConfirmListener implements
		ConfirmListener
{

	/**
	 * 删除点击
	 */
	final RemoveClickListener removeClick;

	/**
	 * 构造函数
	 * @param removeClick 删除点击
	 */
	CollectRemoveConfirmListener(RemoveClickListener removeClick)
	{
		this.removeClick = removeClick;
	}

	/**
	 * 确定
	 */
	@Override
	public final void onConfirm()
	{
		CollectionManager collectManager = CollectionManager.getInstance();
		collectManager.removeFromCollection(this.removeClick.menu.audio, new CollectRemoveCallback(this));
	}
}
