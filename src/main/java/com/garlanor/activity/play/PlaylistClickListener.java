/*
 * Playlist button listener that opens a PlaylistDialog over the play screen; no dialog is kept
 * between clicks, so each click builds a new one.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.view.PlaylistDialog;

/**
 * Click listener for the playlist button
 * 
 */
final class PlaylistClickListener implements View.OnClickListener {
    final PlayActivity activity;

    PlaylistClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, with the activity as its context.
        PlaylistDialog dialog = new PlaylistDialog(activity);
        dialog.show();
    }

}
