/*
 * Shows a URL from its starting intent, either in its own WebView or once in an external viewer.
 * onCreate reads the url, webviewAction, browser and paramType extras; onResume builds the final
 * URL, optionally adding a clientid query parameter, and loads it. Back and the close button both
 * broadcast a workflow return message before finishing.
 */
package com.garlanor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

public class WebviewActivity extends BaseActivity {
	private WebView webView;
	private ImageButton closeButton;
	/**
	 * Package-private so ProgressChromeClient can update it.
	 */
	ProgressBar progressBar;

	private String url;
	private int webviewAction = 2;
	private int browser = 0;
	private int paramType = 0;

	/**
	 * Set after the external viewer is started so returning to this activity does not open it
	 * again.
	 */
	private Boolean launchedExternally = false;

	/**
	 * Only type 1 changes the URL: it reads the stored gUser record and appends its id, or 0
	 * without a user, using & when a query already exists. Example: page?a=1 with user id 42
	 * becomes page?a=1&clientid=42.
	 */
	private static String appendClientId(String sourceUrl, int type) {
		String targetUrl = sourceUrl;
		if (type == 1) {
			String usr = AppConfig.get("gUser");
			Gson gson = new Gson();
			User user = gson.fromJson(usr, User.class);
			int clientId = user != null ? user.getId() : 0;
			if (sourceUrl.indexOf("?") >= 0) {
				targetUrl = sourceUrl + "&clientid=" + clientId;
			} else {
				targetUrl = sourceUrl + "?clientid=" + clientId;
			}
		}
		return targetUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);
		closeButton = ((ImageButton) findViewById(R.id.btnWebClose));
		progressBar = (ProgressBar) findViewById(R.id.pbWeb);
		webView = ((WebView) findViewById(R.id.webview));

		closeButton.setOnClickListener(new CloseClickListener(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new UrlWebViewClient(this));
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setJavaScriptEnabled(true);

		try {
			Intent itn = getIntent();
			url = itn.getStringExtra("url");
			webviewAction = itn.getIntExtra("webviewAction", 2);
			browser = itn.getIntExtra("browser", 0);
			paramType = itn.getIntExtra("paramType", 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent broadcast = new Intent("com.garlanor.workflow");
			broadcast.putExtra("page", "com.garlanor.webview");
			broadcast.putExtra("action", "return");
			sendBroadcast(broadcast);
			finish();
			handled = true;
		}
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(url)) {
			String targetUrl = url;
			// Action 1 always appends the id, action 2 lets paramType decide, and any other action
			// leaves the URL as given.
			if (webviewAction == 1) {
				targetUrl = appendClientId(url, 1);
			} else if (webviewAction == 2) {
				targetUrl = appendClientId(url, paramType);
			}
			// With browser 0 the page reloads on every resume.
			if (browser == 0) {
				webView.loadUrl(targetUrl);
			} else if (!launchedExternally) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(targetUrl);
				intent.setData(uri);
				startActivity(intent);
				launchedExternally = true;
			}
		}
	}
}
