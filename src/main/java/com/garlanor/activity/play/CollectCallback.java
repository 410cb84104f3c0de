/*
 * Collection result callback. It reaches PlayActivity through the owning CollectClickListener and
 * sets the collect button to the outcome: marked on success, unmarked on failure.
 */
package com.garlanor.activity.play;

import com.garlanor.util.CollectionListener;

/**
 * Callback for adding to collection.
 * 
 */
final class CollectCallback implements CollectionListener {
    /**
     * The owning click listener, used to reach the activity.
     */
    final CollectClickListener owner;

    CollectCallback(CollectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // Success sets the button to collected, the same state the click listener already set.
        owner.activity.updateCollectButton(true);
    }

    /**
     * Failure unmarks the button, which the click listener has already marked collected.
     */
    @Override
    public void onFailure() {
        owner.activity.updateCollectButton(false);
    }

}
