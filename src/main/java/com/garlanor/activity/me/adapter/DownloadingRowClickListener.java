/*
 * Row listener for the downloading list; each row gets its own instance, fixed to the row position
 * it was created with.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

/**
 * A tap on the row toggles the task through toggleTask.
 */
final class DownloadingRowClickListener implements View.OnClickListener {
	
	/**
	 * Captured at construction, so a recycled row needs a new listener to act on its new position.
	 */
	private final int position;
	final DownloadingAdapter adapter;
	
	DownloadingRowClickListener(DownloadingAdapter adapter, int position) {
		this.adapter = adapter;	
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.toggleTask(position);
	}
}
