package com.garlanor.activity.user.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a string row's text and check image as the row's tag.
 */
final class StringViewHolder
{
    TextView text;
    ImageView image;
}
