/*
 * Caches one ad row's title, description, thumbnail and download views.
 */
package com.garlanor.activity.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AdHolder {
	TextView title;
	TextView desc;
	ImageView thumb;
	ImageView download;
}
