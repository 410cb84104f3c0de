/*
 * Listener on the profile editor's back control; a back tap submits the profile rather than only
 * leaving.
 */
package com.garlanor.activity.me;

import android.view.View;

final class EditBackClickListener implements View.OnClickListener {

	final MeEditActivity activity;

	EditBackClickListener(MeEditActivity paramMeEdit) {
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
