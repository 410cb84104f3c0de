/*
 * Holds the view references for one album row: a thumbnail, an update text, a description text and
 * a new-marker image.
 */
package com.garlanor.activity.album.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumViewHolder {

    ImageView thumbView;
    TextView updateView;
    TextView descView;
    ImageView newView;

}
