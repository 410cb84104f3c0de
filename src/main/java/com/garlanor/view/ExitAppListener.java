/*
 * Exit-button handler for the forced-update dialog. It dismisses the dialog, then calls
 * MainActivity.exitToMain, so declining a forced update does not return to the app's normal
 * screens.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.view.View;

final class ExitAppListener implements View.OnClickListener {
	final UpdateChecker owner;
	private final Dialog dialog;

	ExitAppListener(UpdateChecker updateChecker, Dialog dialog) {
		owner = updateChecker;
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
		owner.activity.exitToMain();
	}
}
