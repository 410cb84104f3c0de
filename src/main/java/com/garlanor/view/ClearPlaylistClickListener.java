/*
 * A click on the playlist's clear button only opens a confirmation dialog;
 * ClearPlaylistConfirmListener clears the queue after the user confirms.
 */
package com.garlanor.view;

import android.view.View;

final class ClearPlaylistClickListener implements View.OnClickListener {

	/**
	 * 嵌套
	 */
	final PlaylistDialog owner;

	/**
	 * 构造
	 * @param playlistDialog 嵌套
	 */
	ClearPlaylistClickListener(PlaylistDialog playlistDialog) {
		this.owner = playlistDialog;
	}

	@Override
	public final void onClick(View view)
	{
		new ConfirmDialog(this.owner.activity, "提醒", "确定清空播放列表？",
				new ClearPlaylistConfirmListener(this)).show();
	}
}
