/*
 * Tab listener that switches the downloads page to its finished-downloads tab through a static
 * helper on MeDownloadActivity, ignoring the clicked view.
 */
package com.garlanor.activity.me;

import android.view.View;

final class DownloadedTabClickListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadedTabClickListener(MeDownloadActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Passes the click on to MeDownloadActivity.showDownloadedTab with this activity.
	 */
	@Override
	public final void onClick(View paramView) {
		MeDownloadActivity.showDownloadedTab(this.activity);
	}
}
