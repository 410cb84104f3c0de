package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.player.PlayQueue;

/**
 * Click listener for playing mode switch 1.
 * 
 */
final class PlayTypeOneListener implements View.OnClickListener {
    final PlayActivity activity;

    PlayTypeOneListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The queue mode is set first, then the activity display, so both show single loop.
        activity.playList.setPlayMode(PlayQueue.MODE_SINGLE_LOOP);
        activity.updatePlayModeButton(PlayQueue.MODE_SINGLE_LOOP);
    }

}
