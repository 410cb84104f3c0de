package com.garlanor.activity.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one album list row's child views, kept in the row's tag by AlbumListAdapter.
 */
final class AlbumListHolder {
    ImageView thumb;
    TextView updateText;
    TextView descText;
    ImageView newBadge;
}
