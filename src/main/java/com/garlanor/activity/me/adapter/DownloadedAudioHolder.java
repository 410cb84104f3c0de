/*
 * Caches one downloaded row's title, hidden index, tap areas, selection bar and downloaded mark.
 */
package com.garlanor.activity.me.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DownloadedAudioHolder {
	TextView title;
	TextView id;
	RelativeLayout layout;
	RelativeLayout moreLayout;
	ImageView bar;
	ImageView downloaded;
}
