/*
 * Sends the workflow broadcast with action "medownload" through the main activity, asking the main
 * page to show the offline audio list; only the page and action extras are set.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

/**
 * 查看离线音频列表点击事件
 * 
 */
final class DownloadBroadcastClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	DownloadBroadcastClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent("com.garlanor.workflow");
		localIntent.putExtra("page", "com.garlanor.main");
		localIntent.putExtra("action", "medownload");
		this.activity.mainActivity.sendBroadcast(localIntent);
	}
}
