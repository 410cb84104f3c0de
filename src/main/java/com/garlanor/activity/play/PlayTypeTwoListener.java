package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.player.PlayQueue;

/**
 * Click listener for playing mode switch 2.
 * 
 */
final class PlayTypeTwoListener implements View.OnClickListener {
    final PlayActivity activity;

    PlayTypeTwoListener(PlayActivity act) {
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
