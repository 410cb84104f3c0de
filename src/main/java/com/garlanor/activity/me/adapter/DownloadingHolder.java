/*
 * Caches a queued row's title, status text, size text, progress area and bar, row layout and more
 * icon.
 */
package com.garlanor.activity.me.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

final class DownloadingHolder {
	TextView title;
	TextView state;
	TextView progressText;
	RelativeLayout seekLayout;
	RelativeLayout layout;
	SeekBar seekBar;
	ImageView moreIcon;
}
