/*
 * Sends the workflow broadcast with action "mecollect" so the main page opens the favourites view;
 * unlike the achievement tap, it carries no extra beyond page and action.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

/**
 * 收藏点击事件监听器
 * 
 */
final class CollectBroadcastClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	CollectBroadcastClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent("com.garlanor.workflow");
		localIntent.putExtra("page", "com.garlanor.main");
		localIntent.putExtra("action", "mecollect");
		this.activity.mainActivity.sendBroadcast(localIntent);
	}
}
