/*
 * Keeps ControlPlayer in step with the music service by reacting to five broadcast actions:
 * progress ticks, play, pause, a playing notification and service stop. It writes showPlay, which
 * updatePlayButton draws from, and paused, which PlayPauseClickListener reads to choose between
 * resuming and replaying.
 */
package com.garlanor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlayerBroadcastReceiver extends BroadcastReceiver {
    final ControlPlayer player;

    PlayerBroadcastReceiver(ControlPlayer player) {
        this.player = player;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.garlanor.action.MUSIC_CURRENT")) {
            // Missing extras arrive as -1.
            int currentTime = intent.getIntExtra("currentTime", -1);
            int duration = intent.getIntExtra("duration", -1);
            // Service progress is skipped while the player manager reports seeking, so it does not
            // overwrite the bar mid-seek.
            if (!this.player.playerManager.isSeeking())
                this.player.setProgress(currentTime, duration);
            // Every action except service stop sets paused to true; service stop is the only one
            // that clears it.
            this.player.paused = true;
        } else if (action.equals("com.garlanor.action.MUSIC_PLAY")) {
            // showPlay is false after a play broadcast and true after pause or stop.
            this.player.showPlay = false;
            this.player.paused = true;
            this.player.updatePlayButton();
        } else if (action.equals("com.garlanor.action.MUSIC_PAUSE")) {
            this.player.showPlay = true;
            this.player.paused = true;
            this.player.updatePlayButton();
        } else if (action.equals("com.garlanor.action.playing.notify")) {
            this.player.paused = true;
            ControlPlayer.refreshPlayState(this.player);
        } else if (action.equals("com.garlanor.action.MUSIC_SERVICE_STOP")) {
            this.player.showPlay = true;
            this.player.paused = false;
            this.player.updatePlayButton();
            // Zero position and zero duration reset the progress display.
            this.player.setProgress(0, 0);
        }
    }
}
