/*
 * Finishes the activity it was built for when it receives the action that
 * WorkFlowActivity.exitToRainbow broadcasts; any other action is ignored.
 */
package com.garlanor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityFinishReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	ActivityFinishReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		final String action = intent.getAction();
		if ("com.garlanor.activity.rainbow".equals(action)) {
			activity.finish();
		}
	}
}
