/*
 * On a row tap, asks the download activity to play the item at the captured position, then redraws
 * the list so the selection bars update.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

final class DownloadedItemClickListener implements View.OnClickListener {

	private final int position;
	final DownloadedAudioAdapter adapter;

	DownloadedItemClickListener(DownloadedAudioAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.playDownloaded(position);
		this.adapter.notifyDataSetChanged();
	}
}
