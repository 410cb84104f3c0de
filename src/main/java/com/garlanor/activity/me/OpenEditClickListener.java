/*
 * Sends the com.garlanor.workflow broadcast with action meedit from MainActivity. The edit page
 * later announces its return on the same workflow action.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.view.View;

final class OpenEditClickListener implements View.OnClickListener {

	final MeIndexActivity activity;

	OpenEditClickListener(MeIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent uIntent = new Intent("com.garlanor.workflow");
		uIntent.putExtra("page", "com.garlanor.main");
		uIntent.putExtra("action", "meedit");
		activity.mainActivity.sendBroadcast(uIntent);
	}

}
