/*
 * Keeps every navigated link inside the same WebView by loading it there and reporting the URL as
 * handled.
 */
package com.garlanor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {
	final WebviewActivity activity;

	UrlWebViewClient(WebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
