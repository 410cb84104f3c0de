/*
 * Pause button listener. It changes no view itself and only asks the activity's audioPlayer to
 * pause, with the activity as context.
 */
package com.garlanor.activity.play;

import android.view.View;

/**
 * Click listener for the pause button.
 * 
 */
final class PauseClickListener implements View.OnClickListener {

    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor with activity parameter.
     * 
     * @param act activity instance.
     */
    PauseClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // The pause goes through the player with the activity as context. The clicked view is not
        // used.
        activity.audioPlayer.notifyPause(activity);
    }

}
