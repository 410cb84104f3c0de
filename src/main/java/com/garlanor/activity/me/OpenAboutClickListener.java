/*
 * Opens MeAboutActivity from the me tab, using the host MainActivity as the intent's context and
 * starting it through the fragment.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

final class OpenAboutClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	OpenAboutClickListener(MeIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent uIntent = new Intent(activity.mainActivity, MeAboutActivity.class);
		activity.startActivity(uIntent);
	}

}
