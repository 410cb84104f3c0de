package com.garlanor.activity.album.adapter;

import android.view.View;

/**
 * Starts playback of the tapped track through the album activity. It then redraws the list so
 * every visible row re-evaluates its bar marker against the new selection.
 */
final class AudioItemClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;
    private final int position;

    AudioItemClickListener(AudioListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.playAt(position);
        adapter.notifyDataSetChanged();
    }
}
