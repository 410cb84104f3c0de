/*
 * Click listener for the collection page's back control; it holds its MeCollectActivity and
 * forwards the click, ignoring the tapped view.
 */
package com.garlanor.activity.me;

import android.view.View;

final class CollectBackClickListener implements View.OnClickListener {

	final MeCollectActivity activity;

	CollectBackClickListener(MeCollectActivity paramMeCollect) {
		this.activity = paramMeCollect;
	}

	/**
	 * Leaves the collection page by calling the activity's returnToWorkflow.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.returnToWorkflow();
	}
}
