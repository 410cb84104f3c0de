/*
 * Robolectric tests of WebviewActivity, each built from url, webviewAction, browser and paramType
 * extras. loaded reads the last URL given to the WebView from its shadow. The expected clientid of
 * 7 comes from the user stored by freshApp; with no user, 0 is sent instead.
 */
package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.garlanor.activity.WebviewActivity;
import com.garlanor.TestSupport;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The web page: which links get the user's clientid, the external browser, and closing. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
	private Application app;

	@Before
	public void setUp() {
		app = TestSupport.freshApp();
	}

	private ActivityController<WebviewActivity> open(String url, int webviewAction, int browser, int paramType) {
		Intent intent = new Intent(app, WebviewActivity.class).putExtra("url", url)
				.putExtra("webviewAction", webviewAction).putExtra("browser", browser).putExtra("paramType", paramType);
		return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
	}

	private String loaded(WebviewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void clientidIsAppendedByActionAndParamType() {
		// Action 1 appends clientid whatever the paramType. Action 2 appends it only with
		// paramType 1, joining with "&" when the URL already has a query. Action 3 never appends
		// it.
		assertEquals("http://h/p?clientid=7", loaded(open("http://h/p", 1, 0, 0).get()));
		assertEquals("http://h/p?x=1&clientid=7", loaded(open("http://h/p?x=1", 2, 0, 1).get()));
		assertEquals("http://h/p", loaded(open("http://h/p", 2, 0, 0).get()));
		assertEquals("http://h/p", loaded(open("http://h/p", 3, 0, 1).get()));

		AppConfig.putString("gUser", null);
		// Once "gUser" is cleared the parameter is still added, but with the value 0.
		assertEquals("http://h/p?clientid=0", loaded(open("http://h/p", 1, 0, 0).get()));
	}

	@Test
	public void browserPageOpensOnceOutside() {
		ActivityController<WebviewActivity> c = open("http://h/p", 1, 1, 0);
		// With browser 1 the page hands the URL, clientid included, to an external ACTION_VIEW
		// intent.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://h/p?clientid=7", view.getDataString());
		c.pause().resume();
		// Resuming again must not open the browser a second time.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void closeSendsReturnAndFinishes() {
		WebviewActivity page = open("http://h/p", 2, 0, 0).get();
		final String[] got = new String[2];
		// Listens on the hub's router action to catch what the close button sends.
		app.registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context context, Intent intent) {
				got[0] = intent.getStringExtra("page");
				got[1] = intent.getStringExtra("action");
			}
		}, new android.content.IntentFilter("com.garlanor.workflow"));
		page.findViewById(R.id.btnWebClose).performClick();
		// The broadcast is delivered only once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.garlanor.webview", got[0]);
		assertEquals("return", got[1]);
		assertEquals(true, page.isFinishing());
	}
}
