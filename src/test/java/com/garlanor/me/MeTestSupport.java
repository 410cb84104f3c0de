/*
 * Helpers for the Me tab tests: signing in a user whose listening minutes are set on ApiServer,
 * and checking whether any still-open dialog holds a given view.
 */
package com.garlanor.me;

import android.app.Dialog;

import com.garlanor.TestSupport;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;

import org.robolectric.shadows.ShadowDialog;

/** The Me tab's users, with their listening minutes, and its dialogs. */
final class MeTestSupport {
	private MeTestSupport() {
	}

	/** A new stand-in user (male, Beijing, grade 101) with these listening minutes, saved as gUser. */
	static User signIn(int minutes) {
		User user = TestSupport.signIn();
		// The minutes are keyed by the user's id, so they can only be set after signing in has
		// produced that id.
		ApiServer.shared().setPlayMinutes(user.getId(), minutes);
		return user;
	}

	static boolean anyDialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs also lists dialogs that were shown and later dismissed, so isShowing
			// limits the check to the ones still open.
			if (d.isShowing() && d.findViewById(id) != null) {
				return true;
			}
		}
		return false;
	}
}
