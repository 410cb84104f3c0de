package com.garlanor.activity.me;

import android.view.View;

final class EditClickListener implements View.OnClickListener {

	final MeEditActivity activity;

	EditClickListener(MeEditActivity paramMeEdit) {
		this.activity = paramMeEdit;
	}

	/**
	 * Sends the edited profile through submitProfile.
	 */
	@Override
	public final void onClick(View paramView) {
		activity.submitProfile();
	}
}
