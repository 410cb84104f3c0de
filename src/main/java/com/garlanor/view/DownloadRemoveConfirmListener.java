/*
 * On confirmation, deletes the download task built from the menu's audio and dismisses the menu
 * dialog. RemoveClickListener uses it for MeDownloadActivity, and unlike DeleteConfirmListener it
 * refreshes no adapter.
 */
package com.garlanor.view;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;

final class DownloadRemoveConfirmListener implements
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
	DownloadRemoveConfirmListener(RemoveClickListener removeClick)
	{
		this.removeClick = removeClick;
	}

	/**
	 * 确定
	 */
	@Override
	public final void onConfirm()
	{
		DownloadModel downloadModel = new DownloadModel(this.removeClick.menu.audio);
		DownloadManager.getInstance(this.removeClick.menu.context)
				.deleteTask(downloadModel);

		// 关闭
		this.removeClick.menu.dialog.dismiss();
	}
}
