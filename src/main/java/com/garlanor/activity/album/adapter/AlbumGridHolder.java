package com.garlanor.activity.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one grid cell's child views, stored in the cell's tag by AlbumAdapter.
 */
final class AlbumGridHolder {
    ImageView cover;
    TextView title;
    ImageView newBadge;
}
