/*
 * Runnable that, when run, asks the given WorkFlowActivity to open LoginPreActivity under the page
 * name "com.garlanor.loginpre".
 */
package com.garlanor.activity;

import com.garlanor.activity.user.LoginPreActivity;

final class LoginPreRunner implements Runnable {

	final WorkFlowActivity activity;

	LoginPreRunner(WorkFlowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startPage(LoginPreActivity.class, "com.garlanor.loginpre");
	}
}
