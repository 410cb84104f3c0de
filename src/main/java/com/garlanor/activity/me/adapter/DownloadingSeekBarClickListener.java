/*
 * A tap on a row's progress area passes the captured position to toggleTask, which chooses the
 * manager call from the task's status.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

final class DownloadingSeekBarClickListener implements View.OnClickListener {

	private final int position;
	final DownloadingAdapter adapter;

	DownloadingSeekBarClickListener(DownloadingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.toggleTask(position);
	}
}
