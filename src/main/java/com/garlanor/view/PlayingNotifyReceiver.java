package com.garlanor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayingNotifyReceiver extends BroadcastReceiver
{
	/**
	 * 嵌套
	 */
	final PlaylistDialog owner;

	/**
	 * 构造
	 * @param playlistDialog 嵌套
	 */
	PlayingNotifyReceiver(PlaylistDialog playlistDialog) {
		this.owner = playlistDialog;
	}

	/**
	 * 通知栏接收
	 * @param context 上下文
	 * @param intent 意图
	 */
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Only the playing notify action refreshes the list.
		if (intent.getAction().equals("com.garlanor.action.playing.notify")) {
			this.owner.adapter.notifyDataSetChanged();
		}
	}
}
