/*
 * Handles the close button by broadcasting the same workflow return message the back key sends in
 * WebviewActivity, then finishing that activity.
 */
package com.garlanor.activity;

import android.content.Intent;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final WebviewActivity activity;

	CloseClickListener(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent broadcast = new Intent("com.garlanor.workflow");
		broadcast.putExtra("page", "com.garlanor.webview");
		broadcast.putExtra("action", "return");
		activity.sendBroadcast(broadcast);
		activity.finish();
	}
}
