/*
 * On a MediaPlayer error, logs the failure through PlayerManager using the service's track fields,
 * broadcasts MUSIC_PLAY_ERROR and stops the service, whose onDestroy then releases the player.
 */
package com.garlanor.player;

import android.content.Intent;
import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPlayService service;

    PlaybackErrorListener(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        PlayerManager.getInstance().reportPlayError(this.service.trackId, this.service.playerType, this.service.trackUrl, "error what:" + what + " extra:" + extra);
        Intent intent = new Intent();
        intent.setAction("com.garlanor.action.MUSIC_PLAY_ERROR");
        this.service.sendBroadcast(intent);
        this.service.stopSelf();
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
