/*
 * Tab listener that switches the downloads page to its in-progress tab through a static helper on
 * MeDownloadActivity, ignoring the clicked view.
 */
package com.garlanor.activity.me;

import android.view.View;

final class DownloadingTabClickListener	 implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadingTabClickListener(MeDownloadActivity paramActivity) {
		this.activity = paramActivity;
	}

	/**
	 * Passes the click on to MeDownloadActivity.showDownloadingTab with this activity.
	 */
	@Override
	public final void onClick(View paramView) {
		MeDownloadActivity.showDownloadingTab(this.activity);
	}
}
