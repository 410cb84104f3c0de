package com.garlanor.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.garlanor.TestSupport;
import com.garlanor.download.DownloadService;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab's users and its download service run as the system runs it. */
final class MeTestSupport {
	private static ServiceController<DownloadService> downloadService;
	private static int startId;

	private MeTestSupport() {
	}

	/** A new stand-in user (male, Beijing, grade 101) with these listening minutes, saved as gUser. */
	static User signIn(int minutes) {
		User user = TestSupport.signIn();
		ApiServer.shared().setPlayMinutes(user.getId(), minutes);
		return user;
	}

	/** Plays the system's part: hands each DownloadService start the app asked for to the service. */
	static void runDownloadService() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(DownloadService.class.getName())) {
				if (downloadService == null) {
					downloadService = Robolectric.buildService(DownloadService.class).create();
				}
				downloadService.withIntent(next).startCommand(0, ++startId);
			}
		}
	}

	static void stopDownloadService() {
		if (downloadService != null) {
			downloadService.destroy();
			downloadService = null;
		}
	}

	static boolean anyDialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return true;
			}
		}
		return false;
	}
}
