package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.util.FileCache;
import com.garlanor.util.WifiDownloadChecker;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Rules the jobs rest on: the kept play queue file and the Wi-Fi-only rule. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	private Application app;

	@Before
	public void setUp() {
		ApiServer.shared();
		app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
	}

	@Test
	public void fileCacheKeepsThePlayQueue() {
		ArrayList<String> queue = new ArrayList<>(Arrays.asList("a1", "a2", "a3"));
		FileCache.open(app, "play").writeObject("trackList", queue);
		assertEquals(queue, FileCache.open(app, "play").readObject("trackList"));
		// reading must not discard the entry
		assertEquals(queue, FileCache.open(app, "play").readObject("trackList"));
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void wifiOnlyBlocksEverythingButWifi() {
		AppConfig.putBoolean("gDownloadWifiLimit", true);
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(WifiDownloadChecker.shouldBlockDownload(app));
		network(-1);
		assertTrue(WifiDownloadChecker.shouldBlockDownload(app));
		network(ConnectivityManager.TYPE_WIFI);
		assertFalse(WifiDownloadChecker.shouldBlockDownload(app));

		AppConfig.putBoolean("gDownloadWifiLimit", false);
		network(ConnectivityManager.TYPE_MOBILE);
		assertFalse(WifiDownloadChecker.shouldBlockDownload(app));
	}

	@Test
	public void configKeepsOnlyItsPersistentKeysAndBuildsEndpoints() {
		android.content.SharedPreferences prefs = AppConfig.getContext().getSharedPreferences("Gkfb", 0);
		AppConfig.putString("gPlayMode", "2");
		AppConfig.putString("core_memory_only", "x");
		assertEquals("2", prefs.getString("gPlayMode", null));
		assertEquals(null, prefs.getString("core_memory_only", null));
		assertEquals("x", AppConfig.get("core_memory_only"));

		String host = ApiServer.shared().baseUrl();
		assertEquals(host + "search_hot", AppConfig.get("search_hot"));
		assertEquals(host + "user_resetpassword", AppConfig.get("user_reset"));
		assertEquals("http://www.appsite.example/share_signin", AppConfig.get("share_signin"));
		assertEquals("release", AppConfig.get("appid"));
	}
}
