/*
 * Play-mode button listener that puts PlayActivity.playList into single-loop mode and updates the
 * mode button; ListLoopClickListener is its counterpart for list loop.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.player.PlayQueue;

/**
 * Click listener for the orderly-mode button; it switches to single loop.
 * 
 */
final class SingleLoopClickListener implements View.OnClickListener {
    final PlayActivity activity;

    SingleLoopClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The queue mode is set first, then the activity display, so both show single loop.
        activity.playList.setPlayMode(PlayQueue.MODE_SINGLE_LOOP);
        activity.updatePlayModeButton(PlayQueue.MODE_SINGLE_LOOP);
    }

}
