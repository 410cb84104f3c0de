/*
 * Previous-track button listener; its only link to playback is the PlayActivity reference it was
 * given, through which it calls playPrevious.
 */
package com.garlanor.activity.play;

import android.view.View;

/**
 * Click listener for the previous-track button.
 * 
 */
final class PreviousClickListener implements View.OnClickListener {
    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor.
     * 
     * @param act activity
     */
    PreviousClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        // The activity picks the previous track by play mode. The clicked view is not used.
        activity.playPrevious();
    }

}
