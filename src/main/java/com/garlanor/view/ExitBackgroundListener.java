/*
 * Handler for the button labelled for background play. It dismisses the exit dialog and calls the
 * activity's goHome instead of exitToMain.
 */
package com.garlanor.view;

import android.view.View;

final class ExitBackgroundListener implements View.OnClickListener {

	final ExitDialog owner;

	ExitBackgroundListener(ExitDialog exitDialog) {
		owner = exitDialog;
	}

	public final void onClick(View arg0) {
		owner.dialog.dismiss();
		owner.activity.goHome();
	}
}
