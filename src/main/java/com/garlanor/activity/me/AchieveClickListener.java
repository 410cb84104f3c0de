package com.garlanor.activity.me;

import android.view.View;

final class AchieveClickListener implements View.OnClickListener {

	final MeAchieveActivity activity;

	AchieveClickListener(MeAchieveActivity paramMeAchieve) {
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
