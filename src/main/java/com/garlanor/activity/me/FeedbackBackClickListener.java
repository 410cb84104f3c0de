/*
 * Handles the feedback page's top back control by calling sendReturnBroadcast, which announces the
 * return and also finishes the activity.
 */
package com.garlanor.activity.me;

import android.view.View;

final class FeedbackBackClickListener implements View.OnClickListener {

	final MeFeedbackActivity activity;

	FeedbackBackClickListener(MeFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.sendReturnBroadcast();
	}
}
