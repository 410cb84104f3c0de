/*
 * Continue-all listener for the downloads page. It passes each task in the activity's
 * downloadingList to the DownloadManager singleton, which is obtained with the app context. It
 * then shows pause-all in place of continue-all and refreshes the downloaded list.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.util.AppConfig;

/**
 * 继续全部按钮监听
 * 
 */
final class DownloadContinueAllListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadContinueAllListener(MeDownloadActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Calls prepareStoppedTask on every task in downloadingList, then swaps the two buttons.
	 * refreshDownloaded runs last, after every task is handled.
	 */
	@Override
	public final void onClick(View paramView) {
		// An index loop over the activity's live list, with size() read again on each pass.
		for (int i = 0; i < this.activity.downloadingList.size(); i++) {
			DownloadModel localDownloadModel = this.activity.downloadingList
					.get(i);
			DownloadManager.getInstance(AppConfig.getContext())
					.prepareStoppedTask(localDownloadModel);
		}
		// Hides one button and shows the other, so only pause-all of the pair is visible
		// afterwards.
		this.activity.downloadingContinueAll.setVisibility(View.GONE);
		this.activity.downloadingPauseAll.setVisibility(View.VISIBLE);
		this.activity.refreshDownloaded();
	}
}
