/*
 * Play-all listener for the downloads page. It reads downloadedList and downloadedAdapter straight
 * from MeDownloadActivity, starts playDownloaded at index 0, then redraws that adapter.
 */
package com.garlanor.activity.me;

import android.view.View;

final class DownloadPlayAllListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadPlayAllListener(MeDownloadActivity paramMeDownload) {
		this.activity = paramMeDownload;
	}

	/**
	 * Does nothing when nothing is downloaded. Otherwise it plays the first downloaded item and
	 * redraws.
	 */
	@Override
	public final void onClick(View paramView) {
		if (this.activity.downloadedList.size() > 0) {
			this.activity.playDownloaded(0);
			this.activity.downloadedAdapter.notifyDataSetChanged();
		}
	}
}
