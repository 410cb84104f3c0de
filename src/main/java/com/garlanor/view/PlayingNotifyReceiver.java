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
	 * @param playingNotifyReceiver 嵌套
	 */
	PlayingNotifyReceiver(PlaylistDialog playingNotifyReceiver) {
		this.owner = playingNotifyReceiver;
	}

	/**
	 * 通知栏接收
	 * @param paramContext 上下文
	 * @param paramIntent 意图
	 */
	@Override
	public final void onReceive(Context paramContext, Intent paramIntent)
	{
		// Only the playing notify action refreshes the list.
		if (paramIntent.getAction().equals("com.garlanor.action.playing.notify")) {
			this.owner.adapter.notifyDataSetChanged();
		}
	}
}
