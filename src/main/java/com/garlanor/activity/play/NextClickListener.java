/*
 * Next-track button listener that forwards the click to PlayActivity.playNext; it keeps only the
 * activity and ignores the tapped view.
 */
package com.garlanor.activity.play;

import android.view.View;

/**
 * Click listener for the next-track button.
 * 
 */
final class NextClickListener implements View.OnClickListener {

    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor with all parameters.
     * 
     * @param act activity.
     */
    NextClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // The activity picks the next track by play mode. This listener only forwards the click.
        activity.playNext();
    }
}
