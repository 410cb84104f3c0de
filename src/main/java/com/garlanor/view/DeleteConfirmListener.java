/*
 * On confirmation, wraps the menu's audio in a DownloadModel and deletes that task through the
 * DownloadManager singleton. It then dismisses the menu dialog and refreshes the menu's list
 * adapter.
 */
package com.garlanor.view;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;

final class DeleteConfirmListener implements
		ConfirmListener {

	/**
	 * 删除点击
	 */
	final DeleteClickListener deleteClick;

	/**
	 * 构造函数
	 * @param deleteClick 删除点击
	 */
	DeleteConfirmListener(DeleteClickListener deleteClick) {
		this.deleteClick = deleteClick;
	}

	/**
	 * 确定
	 */
	@Override
	public final void onConfirm()
	{
		DownloadModel downloadModel = new DownloadModel(
				this.deleteClick.menu.audio);
		DownloadManager.getInstance(this.deleteClick.menu.context)
				.deleteTask(downloadModel);
		
		// 关闭对话框
		this.deleteClick.menu.dialog.dismiss();
		// 刷新界面
		this.deleteClick.menu.adapter.notifyDataSetChanged();
	}
}
