package com.garlanor.activity.play;

import android.view.View;

/**
 * Click listener for play/pause media player.
 * 
 */
final class PlayerActionListener implements View.OnClickListener {
    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor.
     * 
     * @param act activity
     */
    PlayerActionListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // The activity owns the play/pause state. The clicked view is not used.
        activity.togglePlayback();
    }

}
