/*
 * Handler for the button ExitDialog relabels as exit. It dismisses the dialog and calls exitToMain
 * on the activity.
 */
package com.garlanor.view;

import android.view.View;

final class ExitCancelListener implements View.OnClickListener {

	final ExitDialog owner;

	ExitCancelListener(ExitDialog exitDialog) {
		owner = exitDialog;
	}

	public final void onClick(View arg0) {
		owner.dialog.dismiss();
		owner.activity.exitToMain();
	}
}
