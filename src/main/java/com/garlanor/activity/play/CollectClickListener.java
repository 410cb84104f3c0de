/*
 * Adds the playing item to the user's collection when the collect button is tapped, passing a
 * CollectCallback that holds this listener.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.model.Audio;
import com.garlanor.util.CollectionManager;

/**
 * Click listener for the collect button.
 * 
 */
final class CollectClickListener implements View.OnClickListener {
    final PlayActivity activity;

    CollectClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {

        // With no current item the tap does nothing.
        if (activity.currentItem != null) {
            Audio audio = activity.currentItem.toAudio();

            CollectionManager.getInstance().addToCollection(audio,
                    new CollectCallback(this));

            // The button switches to the collected state at once, without waiting for the
            // collection callback.
            activity.updateCollectButton(true);
        }

    }

}
