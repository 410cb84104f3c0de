/*
 * Click handler that closes the AchieveDialog's dialog, reading its package-private dialog field
 * at click time.
 */
package com.garlanor.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final AchieveDialog owner;

	DismissClickListener(AchieveDialog achieveDialog) {
		owner = achieveDialog;
	}

	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
