/*
 * At the end of a track, rewinds the player to 0, marks the service paused and refreshes the
 * notification so it shows play, then broadcasts MUSIC_COMPLETION so the app can decide what plays
 * next.
 */
package com.garlanor.player;

import android.content.Intent;
import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayService service;

    PlaybackCompletionListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.service.progress = 0;
        this.service.mediaPlayer.seekTo(0);
        this.service.paused = true;
        this.service.updateNotification();
        Intent intent = new Intent();
        intent.setAction("com.garlanor.action.MUSIC_COMPLETION");
        this.service.sendBroadcast(intent);
    }
}
