/*
 * Turns a tap on an album list row into a broadcast. The album at the tapped position is sent in a
 * "com.garlanor.workflow" intent that names the album list page and the "album" action.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garlanor.model.Album;

final class AlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AlbumListActivity activity;

    AlbumItemClickListener(AlbumListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Album album = activity.albumAdapter.getAlbum(i);
        // A position with no album sends nothing.
        if (album != null) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.albumlist");
            intent.putExtra("action", "album");
            intent.putExtra("album", album);
            activity.sendBroadcast(intent);
        }
    }
}
