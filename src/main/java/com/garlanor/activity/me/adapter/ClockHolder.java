/*
 * Caches a timer row's label, both selection marks and the tappable layout.
 */
package com.garlanor.activity.me.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ClockHolder {
	TextView title;
	ImageView unselected;
	ImageView selected;
	RelativeLayout layout;
}
