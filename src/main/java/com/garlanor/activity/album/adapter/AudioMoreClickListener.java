package com.garlanor.activity.album.adapter;

import android.view.View;

import com.garlanor.model.Audio;
import com.garlanor.view.AudioMoreMenu;

/**
 * Opens an AudioMoreMenu for the track at the position captured when the row was bound. The track
 * is read from the adapter's current list at tap time, and the menu is given both the adapter and
 * its activity.
 */
final class AudioMoreClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    private final int position;

    AudioMoreClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Audio audio = adapter.audios.get(position);
        new AudioMoreMenu(adapter, adapter.activity, audio).show();
    }
}
