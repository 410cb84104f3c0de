/*
 * Receives the player's broadcasts and mirrors them on the play activity. Progress ticks, play,
 * pause and track-change notices each set pendingFlag. A service stop clears the flag, marks
 * playback stopped and resets the progress display to zero.
 */
package com.garlanor.activity.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Events receiver from player.
 * 
 */
final class PlayerStateReceiver extends BroadcastReceiver {
    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor.
     * 
     * @param act Activity
     */
    PlayerStateReceiver(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Playback progress update
        if (action.equals("com.garlanor.action.MUSIC_CURRENT")) {

            // A missing extra arrives as -1 and is passed on unchanged to updateProgress.
            int currentTime = intent.getIntExtra("currentTime", -1);
            int totalTime = intent.getIntExtra("duration", -1);
            activity.updateProgress(currentTime, totalTime);
            activity.pendingFlag = true;

        } else if (action.equals("com.garlanor.action.MUSIC_PLAY")) {
            // isStopped is set before updatePlayPauseButton so the button draws the new state.
            activity.isStopped = false;
            activity.pendingFlag = true;
            activity.updatePlayPauseButton();
        } else if (action.equals("com.garlanor.action.MUSIC_PAUSE")) {
            activity.isStopped = true;
            activity.pendingFlag = true;
            activity.updatePlayPauseButton();
        }

        else if (action.equals("com.garlanor.action.playing.notify")) {

            activity.pendingFlag = true;
            // A playing notify reloads the current item rather than updating single fields.
            activity.loadCurrentItem();
        } else if (action.equals("com.garlanor.action.MUSIC_SERVICE_STOP")) {
            activity.isStopped = true;
            // Only the service-stop event clears pendingFlag, and it also zeroes both time values,
            // e.g. updateProgress(0, 0).
            activity.pendingFlag = false;
            activity.updatePlayPauseButton();
            activity.updateProgress(0, 0);
        }

    }
}
