/*
 * Click listener for the achievement page's back control; it holds its MeAchieveActivity and
 * forwards the click, ignoring which view was tapped.
 */
package com.garlanor.activity.me;

import android.view.View;

final class AchieveBackClickListener implements View.OnClickListener {

	final MeAchieveActivity activity;

	AchieveBackClickListener(MeAchieveActivity paramMeAchieve) {
		this.activity = paramMeAchieve;
	}

	/**
	 * Leaves the achievement page by calling the activity's returnToWorkflow.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.returnToWorkflow();
	}
}
