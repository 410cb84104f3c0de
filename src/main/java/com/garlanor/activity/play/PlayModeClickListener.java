package com.garlanor.activity.play;

import android.view.View;

/**
 * Click listener for playing mode switch.
 * 
 */
final class PlayModeClickListener implements View.OnClickListener {

    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor with all parameters.
     * 
     * @param act activity.
     */
    PlayModeClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The activity decides the next mode. This listener only forwards the click.
        activity.togglePlayMode();
    }
}
