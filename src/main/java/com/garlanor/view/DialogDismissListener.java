/*
 * Cancel-button handler for the optional update dialog. It only dismisses the dialog it was given
 * and leaves the app running.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final UpdateChecker owner;
	private final Dialog dialog;

	DialogDismissListener(UpdateChecker updateChecker, Dialog d) {
		owner = updateChecker;
		dialog = d;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
