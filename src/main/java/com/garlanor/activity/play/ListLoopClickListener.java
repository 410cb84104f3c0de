/*
 * Play-mode button listener that sets the play queue held in PlayActivity.playList to list-loop
 * mode and updates the mode button to match.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.player.PlayQueue;

/**
 * Click listener for the single-loop button; it switches to list loop.
 * 
 */
final class ListLoopClickListener implements View.OnClickListener {
    final PlayActivity activity;

    ListLoopClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Same order as the single-loop listener: queue first, then display, both set to list
        // loop.
        activity.playList.setPlayMode(PlayQueue.MODE_LIST_LOOP);
        activity.updatePlayModeButton(PlayQueue.MODE_LIST_LOOP);
    }

}
