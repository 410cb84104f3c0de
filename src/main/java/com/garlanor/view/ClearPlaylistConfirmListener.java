/*
 * On confirmation, empties the shared play queue, refreshes the playlist adapter so the empty list
 * shows, then has the play activity close its player.
 */
package com.garlanor.view;

final class ClearPlaylistConfirmListener implements ConfirmListener {
	/**
	 * 嵌套
	 */
	final ClearPlaylistClickListener owner;

	/**
	 * 构造
	 */
	ClearPlaylistConfirmListener(
			ClearPlaylistClickListener clickListener) {
		this.owner = clickListener;
	}

	@Override
	public final void onConfirm() {

		owner.owner.playQueue.clearTracks();
		owner.owner.adapter.notifyDataSetChanged();
		owner.owner.activity.closePlayer();
	}
}
