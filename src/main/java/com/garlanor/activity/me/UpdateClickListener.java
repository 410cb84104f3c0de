/*
 * Starts a version check from the me tab by creating an UpdateChecker on the host MainActivity and
 * calling requestVersion with true.
 */
package com.garlanor.activity.me;

import android.view.View;

import com.garlanor.view.UpdateChecker;

final class UpdateClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	UpdateClickListener(MeIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UpdateChecker uc = new UpdateChecker(this.activity.mainActivity);
		uc.requestVersion(true);
	}

}
