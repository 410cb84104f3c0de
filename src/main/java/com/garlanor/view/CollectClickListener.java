/*
 * Handles the collect row by asking CollectionManager to add the menu's audio; the dialog stays
 * open until CollectCallback reports back.
 */
package com.garlanor.view;

import android.view.View;

import com.garlanor.util.CollectionManager;

final class CollectClickListener implements View.OnClickListener {
    final AudioMoreMenu owner;

    CollectClickListener(AudioMoreMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CollectionManager.getInstance().addToCollection(this.owner.audio, new CollectCallback(this));
    }
}
