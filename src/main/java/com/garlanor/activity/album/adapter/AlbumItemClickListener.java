package com.garlanor.activity.album.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlanor.model.Album;

/**
 * Handles taps on a Discover row's album grid. It resolves the tapped position through that row's
 * AlbumAdapter and broadcasts a workflow intent asking the main page to open the album, using
 * DiscoverAdapter only for its context.
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoverAdapter adapter;
    private final AlbumAdapter albumAdapter;

    AlbumItemClickListener(DiscoverAdapter adapter, AlbumAdapter albumAdapter) {
        this.adapter = adapter;
        this.albumAdapter = albumAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Album album = albumAdapter.getAlbum(index);
        // Null only when the grid's album list is empty, and then no broadcast is sent.
        if (album != null) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.main");
            intent.putExtra("action", "album");
            intent.putExtra("album", album);
            adapter.context.sendBroadcast(intent);
        }
    }
}
