package com.garlanor.activity.play;

import com.garlanor.util.CollectionListener;

/**
 * Callback for adding to collection.
 * 
 */
final class DownloadResultCallback implements CollectionListener {
    /**
     * The owning click listener, used to reach the activity.
     */
    final DownloadClickListener2 owner;

    DownloadResultCallback(DownloadClickListener2 captureValue) {
        owner = captureValue;
    }

    @Override
    public void onSuccess() {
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
