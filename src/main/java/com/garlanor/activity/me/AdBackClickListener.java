/*
 * Click listener for the ad page's back control; it keeps its MeAdActivity and forwards the click,
 * ignoring the tapped view.
 */
package com.garlanor.activity.me;

import android.view.View;

final class AdBackClickListener implements View.OnClickListener {

	final MeAdActivity activity;

	AdBackClickListener(MeAdActivity paramMeAd) {
		this.activity = paramMeAd;
	}

	/**
	 * Leaves the ad page by calling the activity's returnToWorkflow.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.returnToWorkflow();
	}
}
