/*
 * OK-button handler for the optional update dialog. It starts an AppUpdater on the version's
 * download URL with the application context, then dismisses the dialog. A new updater is created
 * on each click.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.view.View;

import com.garlanor.download.update.AppUpdater;
import com.garlanor.model.Version;
import com.garlanor.util.AppConfig;

final class UpdateInstallListener implements View.OnClickListener {
	final UpdateChecker owner;
	private final Dialog dialog;
	private final Version version;

	UpdateInstallListener(UpdateChecker updateChecker, Dialog d, Version v) {
		owner = updateChecker;
		dialog = d;
		version = v;
	}

	public final void onClick(View v) {
		AppUpdater updater = new AppUpdater(AppConfig.getContext(),
				version.getUrl());
		updater.start();
		dialog.dismiss();
	}
}
