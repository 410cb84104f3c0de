/*
 * Runs once the user confirms removal. It looks up the task at the captured position through the
 * parent listener's adapter, asks DownloadManager to delete it, and then redraws the list.
 */
package com.garlanor.activity.me.adapter;

import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadModel;
import com.garlanor.util.AppConfig;
import com.garlanor.view.ConfirmListener;

final class DeleteConfirmCallback implements ConfirmListener {

	private final int position;
	final DownloadingDeleteClickListener parent;

	DeleteConfirmCallback(DownloadingDeleteClickListener listener, int position) {
		this.parent = listener;
		this.position = position;
	}

	@Override
	public final void onConfirm() {
		DownloadModel task = parent.adapter.tasks.get(position);
		DownloadManager.getInstance(AppConfig.getContext()).deleteTask(task);
		parent.adapter.notifyDataSetChanged();
	}
}
