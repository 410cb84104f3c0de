/*
 * Mirrors page-load progress onto the activity's progressBar: hidden at 100, otherwise shown again
 * if hidden and set to the current value.
 */
package com.garlanor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebviewActivity activity;

	ProgressChromeClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView webview, int progress) {
		if (progress == 100) {
			activity.progressBar.setVisibility(View.INVISIBLE);
		} else {
			// Re-showing only when hidden lets a new navigation reveal the bar after a finished
			// load hid it.
			if (View.INVISIBLE == activity.progressBar.getVisibility()) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			activity.progressBar.setProgress(progress);
		}
		super.onProgressChanged(webview, progress);
	}
}
