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
     * Failure leaves the button as it is. The click listener has already marked it collected.
     */
    @Override
    public void onFailure() {
    }

}
