/*
 * Starts playback as soon as the player finishes preparing, then records the duration in
 * milliseconds for the progress broadcasts and refreshes the notification, which shows pause
 * because prepare cleared the paused flag.
 */
package com.garlanor.player;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private int seekPosition = 0;
    final MusicPlayService service;

    public PreparedListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.service.mediaPlayer.start();
        if (this.seekPosition > 0) {
            this.service.mediaPlayer.seekTo(this.seekPosition);
        }
        this.service.duration = this.service.mediaPlayer.getDuration();
        this.service.updateNotification();
    }
}
