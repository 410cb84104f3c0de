/*
 * Handles the on-screen back button by broadcasting a workflow "return" event for the play page
 * and then finishing the activity. closePlayer reuses it with a null view.
 */
package com.garlanor.activity.play;

import android.content.Intent;
import android.view.View;

/**
 * 返回按钮监听器
 */
final class BackClickListener implements View.OnClickListener
{
	final PlayActivity activity;
	
	BackClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.play");
		intent.putExtra("action", "return");
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
