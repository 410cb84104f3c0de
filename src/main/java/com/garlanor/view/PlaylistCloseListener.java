package com.garlanor.view;

import android.app.Dialog;
import android.view.View;

final class PlaylistCloseListener implements
		View.OnClickListener {

	/**
	 * 嵌套
	 */
	final PlaylistDialog owner;

	/**
	 * 对话框
	 */
	private final Dialog dialog;

	/**
	 * 构造
	 * @param playlistDialog 嵌套
	 * @param dialog 对话框
	 */
	PlaylistCloseListener(PlaylistDialog playlistDialog,
			Dialog dialog) {
		this.owner = playlistDialog;
		this.dialog = dialog;
	}

	/**
	 * 点击
	 * @param view 控件
	 */
	@Override
	public final void onClick(View view) {
		// Checking and clearing the shared field keeps this path and the back-key path from
		// unregistering the same receiver twice, which would throw IllegalArgumentException.
		if (this.owner.receiver != null) {
			this.owner.activity.unregisterReceiver(this.owner.receiver);
			this.owner.receiver = null;
		}
		dialog.dismiss();
	}
}
