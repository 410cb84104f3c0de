/*
 * Forwards a click on the view it is attached to into AlbumActivity.goBack on the activity given
 * at construction.
 */
package com.garlanor.activity.album;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    AlbumClickListener(final AlbumActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void onClick(View view) {

        activity.goBack();

    }
}
