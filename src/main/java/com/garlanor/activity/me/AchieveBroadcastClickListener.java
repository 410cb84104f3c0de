/*
 * Turns a tap on the achievement entry into a workflow broadcast that asks the main page to open
 * the achievement view, passing the achievement level last stored on MeIndexActivity.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

/**
 * 查看成就页面点击事件
 * 
 */
final class AchieveBroadcastClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	AchieveBroadcastClickListener(MeIndexActivity paramActivity) {
		this.activity = paramActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.main");
		intent.putExtra("action", "meachieve");
		intent.putExtra("level", this.activity.achieveLevel);
		this.activity.mainActivity.sendBroadcast(intent);
	}

}
