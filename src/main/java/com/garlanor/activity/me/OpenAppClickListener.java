/*
 * Opens nothing itself. It sends a com.garlanor.workflow broadcast with page com.garlanor.main and
 * action mead from MainActivity, for whichever receiver handles it.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

final class OpenAppClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	OpenAppClickListener(MeIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent uIntent = new Intent("com.garlanor.workflow");
		uIntent.putExtra("page", "com.garlanor.main");
		uIntent.putExtra("action", "mead");
		activity.mainActivity.sendBroadcast(uIntent);
	}

}
