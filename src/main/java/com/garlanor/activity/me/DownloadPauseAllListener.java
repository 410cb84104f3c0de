/*
 * Handles the pause-all button: each model in downloadingList is passed to
 * DownloadManager.toggleTask, then the pause-all button is hidden, continue-all is shown, and the
 * lists are refreshed.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.util.AppConfig;

/**
 * 暂停全部按钮监听
 * 
 */
final class DownloadPauseAllListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadPauseAllListener(MeDownloadActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		for (int i = 0; i < this.activity.downloadingList.size(); i++) {
			DownloadModel localDownloadModel = this.activity.downloadingList
					.get(i);
			DownloadManager.getInstance(AppConfig.getContext())
					.toggleTask(localDownloadModel);
		}
		// After this tap, continue-all is the only one of the two buttons left visible.
		this.activity.downloadingPauseAll.setVisibility(View.GONE);
		this.activity.downloadingContinueAll.setVisibility(View.VISIBLE);
		this.activity.refreshDownloaded();
	}
}
