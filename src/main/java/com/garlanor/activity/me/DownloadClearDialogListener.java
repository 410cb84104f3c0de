/*
 * Guards the clear-queue button: a tap opens ConfirmDialog on MeDownloadActivity, and the queue is
 * only emptied if DownloadClearConfirmListener's onConfirm runs.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.view.ConfirmDialog;

/**
 * 清空下载队列按钮点击事件
 * 
 */
final class DownloadClearDialogListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadClearDialogListener(MeDownloadActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		new ConfirmDialog(this.activity, "提醒", "确定清空下载队列中的全部音频吗？",
				new DownloadClearConfirmListener(this)).show();
	}
}
