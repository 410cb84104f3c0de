package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.view.PlaylistDialog;

/**
 * Click listener for clicking settings image button
 * 
 */
final class SettingsClickListener implements View.OnClickListener {
    final PlayActivity activity;

    SettingsClickListener(PlayActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, with the activity as its context.
        PlaylistDialog dialog = new PlaylistDialog(activity);
        dialog.show();
    }

}
