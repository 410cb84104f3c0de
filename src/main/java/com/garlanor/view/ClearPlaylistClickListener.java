package com.garlanor.view;

import android.view.View;

final class ClearPlaylistClickListener implements View.OnClickListener {

	/**
	 * 嵌套
	 */
	final PlaylistDialog owner;

	/**
	 * 构造
	 * @param clearPlaylistClickListener 嵌套
	 */
	ClearPlaylistClickListener(PlaylistDialog clearPlaylistClickListener) {
		this.owner = clearPlaylistClickListener;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The queue is cleared only after the user confirms.
		new ConfirmDialog(this.owner.activity, "提醒", "确定清空播放列表？",
				new ClearPlaylistConfirmListener(this)).show();
	}
}
