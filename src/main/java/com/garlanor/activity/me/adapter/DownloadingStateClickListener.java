/*
 * A tap on a row's status text passes the captured position to toggleTask, which acts according to
 * the task's status.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

final class DownloadingStateClickListener implements View.OnClickListener {

	private final int position;
	final DownloadingAdapter adapter;

	DownloadingStateClickListener(DownloadingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.toggleTask(position);
	}
}
