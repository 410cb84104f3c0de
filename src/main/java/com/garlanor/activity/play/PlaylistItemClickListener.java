/*
 * Plays the tapped playlist row. It marks the track selected in the shared queue, logs a play
 * event with refer "playlist", resets the queue counter, starts playback through the player
 * singleton and broadcasts playing.notify.
 */
package com.garlanor.activity.play;

import android.content.Intent;
import android.view.View;

import com.garlanor.download.DownloadManager;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.Track;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;

final class PlaylistItemClickListener implements View.OnClickListener
{	
	final PlaylistAdapter adapter;
	private final int position;
	
	PlaylistItemClickListener(PlaylistAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) 
	{
		Track item = adapter.playList.getTrack(position);
        adapter.playList.selectTrack(item);
        
        // Logged as local when the track's URL is already downloaded and online otherwise.
        String type = "online";
        DownloadManager.getInstance(AppConfig.getContext());
		if (DownloadManager.isDownloaded(item.getUrl())) 
		{
			type = "local";
		}
		Analytics.getInstance().log(
				"play", 
				"type", type,
				"refer", "playlist",
				"audio_id", item.getAudioId());
		
		adapter.playList.resetCounter();
        PlayerManager.getInstance().play(AppConfig.getContext(), item, PlayingType.PlayingType_Other);
        
        // 发送刷新播放列表事件
		Intent intent = new Intent();
        // PlayActivity's receiver is registered for this action.
        intent.setAction("com.garlanor.action.playing.notify");
        adapter.activity.sendBroadcast(intent);
	}
}
