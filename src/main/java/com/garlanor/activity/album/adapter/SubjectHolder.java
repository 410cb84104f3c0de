package com.garlanor.activity.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a subject cell's cover and title views, kept in the cell's tag by SubjectAdapter.
 */
final class SubjectHolder {
    ImageView cover;
    TextView title;
}
