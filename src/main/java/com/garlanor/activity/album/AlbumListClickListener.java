/*
 * Click handler that sends the album list activity back through goBack, whichever view was
 * clicked.
 */
package com.garlanor.activity.album;

import android.view.View;

final class AlbumListClickListener implements android.view.View.OnClickListener {
    final AlbumListActivity activity;

    AlbumListClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goBack();
    }
}
