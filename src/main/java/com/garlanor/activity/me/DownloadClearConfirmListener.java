/*
 * Runs when clearing the download queue is confirmed: each model in MeDownloadActivity's
 * downloadingList is passed to DownloadManager.deleteTask, and the activity then refreshes its
 * lists.
 */
package com.garlanor.activity.me;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.util.AppConfig;
import com.garlanor.view.ConfirmListener;

/**
 * 确认后逐个删除下载队列中的音频
 * 
 */
final class DownloadClearConfirmListener implements ConfirmListener {

	final DownloadClearDialogListener listener;

	DownloadClearConfirmListener(DownloadClearDialogListener paramDownloadClearDialogListener) {
		this.listener = paramDownloadClearDialogListener;
	}

	@Override
	public final void onConfirm() {
		for (int i = 0; i < this.listener.activity.downloadingList.size(); i++) {
			DownloadModel localDownloadModel = this.listener.activity.downloadingList
					.get(i);
			DownloadManager.getInstance(AppConfig.getContext())
					.deleteTask(localDownloadModel);
		}
		// refreshDownloaded runs once, after every queued model has been handed to deleteTask.
		this.listener.activity.refreshDownloaded();
	}
}
