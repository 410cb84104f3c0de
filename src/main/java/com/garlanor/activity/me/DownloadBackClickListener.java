/*
 * Click listener for the downloads page's back control; it holds its MeDownloadActivity and
 * forwards the click, ignoring which view was tapped.
 */
package com.garlanor.activity.me;

import android.view.View;

final class DownloadBackClickListener implements View.OnClickListener {

	final MeDownloadActivity activity;

	DownloadBackClickListener(MeDownloadActivity paramMeDownload) {
		this.activity = paramMeDownload;
	}

	/**
	 * Leaves the downloads page by calling the activity's returnToWorkflow.
	 */
	@Override
	public final void onClick(View paramView) {
		this.activity.returnToWorkflow();
	}
}
