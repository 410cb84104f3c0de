package com.garlanor.activity.album.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.view.NoScrollGridView;

/**
 * Caches one Discover row's title, inner grid and more button, kept in the row's tag by
 * DiscoverAdapter.
 */
final class DiscoverHolder {
    TextView title;
    NoScrollGridView gridView;
    RelativeLayout moreLayout;
}
