package com.garlanor.activity.album.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one audio row's views in the row's tag: the two tappable layouts plus the downloaded and
 * bar markers.
 */
final class AudioListHolder {
    TextView title;
    TextView id;
    RelativeLayout layout;
    RelativeLayout moreLayout;
    ImageView downloaded;
    ImageView bar;
}
