/*
 * On a tap of the more icon, opens a ConfirmDialog on the download activity that asks whether to
 * remove the task from the queue. DeleteConfirmCallback handles the confirm for the captured
 * position.
 */
package com.garlanor.activity.me.adapter;

import android.view.View;

import com.garlanor.view.ConfirmDialog;

final class DownloadingDeleteClickListener implements View.OnClickListener {

	private final int position;
	final DownloadingAdapter adapter;

	DownloadingDeleteClickListener(DownloadingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		new ConfirmDialog(this.adapter.activity, "提醒", "确定将该音频从下载队列中删除吗？",
				new DeleteConfirmCallback(this, position)).show();
	}
}
