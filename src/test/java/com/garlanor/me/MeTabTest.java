/*
 * Drives the Me tab through Robolectric: each test starts the hub, signs in a user whose listening
 * minutes are set on ApiServer, opens the main screen from the hub and clicks the tab's rows. It
 * then checks the views, dialogs, toasts, stored settings and started pages those clicks produce.
 * The minutes decide the achievement level, so each test picks a value that lands on a known
 * threshold. Profile, avatar and level arrive asynchronously, so those checks go through waitFor.
 * After each test the feature timer is reset and every opened screen is closed, so a clock timer
 * or screen from one test does not reach the next.
 */
package com.garlanor.me;

import static com.garlanor.TestSupport.*;
import static com.garlanor.me.MeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.me.MeAboutActivity;
import com.garlanor.activity.me.MeAchieveActivity;
import com.garlanor.activity.me.MeIndexActivity;
import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Achieve;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.util.FeatureTimer;
import com.garlanor.util.WifiDownloadChecker;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Me tab of the main screen and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	@After
	public void tearDown() {
		// The clock row starts a FeatureTimer, and its state is reached through static calls, so
		// it is cleared here before the next test runs.
		FeatureTimer.reset();
		closeAll();
	}

	@Test
	public void meTabShowsTheUserTheirPlaceSignDaysAndAchievementWithItsDialog() {
		WorkFlowActivity hub = startHub();
		User user = signIn(350);
		// an avatar at an http address, as a QQ or Weibo login stores it
		String json = AppConfig.get("gUser").replace("}", ",\"avatar\":\"" + ApiServer.shared().baseUrl() + "media/img/ad1.png\"}");
		AppConfig.putString("gUser", json);
		// The edited gUser is saved before the main screen opens, so the tab reads the avatar from
		// the start.
		MainActivity main = openMain(hub);

		assertEquals("tester", text(main, R.id.txtMeNickname));
		assertEquals("ID: " + user.getId(), text(main, R.id.txtMeId));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgMeMale).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.imgMeFemale).getVisibility());
		// Place and grade appear only once the profile has loaded, so the text is polled rather
		// than read at once.
		waitFor(() -> text(main, R.id.txtMeGrade2).equals("北京 一年级"));
		// 350 minutes reach the third threshold (300): level 3, stored, and the level-up dialog
		waitFor(() -> text(main, R.id.txtMeAchieve).equals("成就 3"));
		// The reached level is persisted under AchieveLevel in the "setting" preferences; the
		// level test relies on this key to hold back the dialog.
		assertEquals(3, main.getSharedPreferences("setting", 0).getInt("AchieveLevel", 0));
		// Looks up the level-up dialog by the level image it contains.
		dialogWith(R.id.imgAchieveLevel);
		assertEquals("签到", text(main, R.id.txtMeSign));
		ImageView avatar = (ImageView) main.findViewById(R.id.imgMeAvatar);
		// The avatar loads asynchronously from the http address added above, so the test waits for
		// a drawable instead of checking at once.
		waitFor(() -> avatar.getDrawable() != null);
		// For a fresh user, both the Wi-Fi limit toggle and the clock toggle start off.
		assertFalse(((ToggleButton) main.findViewById(R.id.tgMeWifi)).isChecked());
		assertFalse(((ToggleButton) main.findViewById(R.id.tgMeClock)).isChecked());
	}

	@Test
	public void signRowSignsInOpensTheSignDialogAndCountsTheDay() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);

		click(main, R.id.layMeSign);
		Dialog sign = dialogWith(R.id.txtSignSlogan);
		assertTrue(sign.isShowing());
		// Cycles the main screen through pause and resume, so the tab refreshes and shows the
		// newly counted day.
		opened.get(opened.size() - 1).pause().resume(); // the main screen
		waitFor(() -> text(main, R.id.txtMeSign).equals("签到1天"));
	}

	@Test
	public void achieveRowOpensTheAchievementPageWithBarAndLitBadges() {
		WorkFlowActivity hub = startHub();
		signIn(600);
		MainActivity main = openMain(hub);
		// 600 minutes pass the 500 threshold but not 1000, so the level is 4.
		waitFor(() -> text(main, R.id.txtMeAchieve).equals("成就 4"));

		click(main, R.id.layMeAchieve);
		MeAchieveActivity page = follow(MeAchieveActivity.class);
		assertEquals("4", text(page, R.id.txtMeAchieveNumber));
		assertEquals("共获得4个成就徽章", text(page, R.id.txtMeAchieveDesc));
		// The bar's width is set in code through its layout params; 320 is the width expected at
		// level 4.
		assertEquals(320, ((RelativeLayout.LayoutParams) page.findViewById(R.id.layMeAchieveBar).getLayoutParams()).width);
		ListView list = (ListView) page.findViewById(R.id.lvMeAchive);
		assertEquals(7, list.getAdapter().getCount());
		// There are seven badges, one per threshold. At level 4, indices 0 to 3 are lit and the
		// rest are dark, and each row's image must come from the matching shine or dark resource.
		for (int i = 0; i < 7; i++) {
			Achieve badge = (Achieve) list.getAdapter().getItem(i);
			assertEquals("badge " + i, i < 4, badge.getIsShine());
			View row = list.getAdapter().getView(i, null, list);
			// getCreatedFromResId reports which drawable resource the background was inflated
			// from, so lit and dark art can be compared by id.
			int art = shadowOf(row.findViewById(R.id.imgAchieve).getBackground()).getCreatedFromResId();
			assertEquals(i < 4 ? badge.getShine() : badge.getDark(), art);
		}

		// The KeyEvent is null, so the page must handle BACK from the key code alone, by
		// finishing.
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(page.isFinishing());
	}

	@Test
	public void achievementLevelsCountThresholdsAndTheDialogShowsOnlyWhenTheLevelRises() {
		// Each pair is minutes and expected level. The level counts how many of the thresholds 30,
		// 100, 300, 500, 1000, 5000 and 10000 are reached, so 299 gives 2 and 300 gives 3.
		// Negative minutes give 0, and anything past 10000 stays at 7.
		int[][] cases = { { -5, 0 }, { 29, 0 }, { 30, 1 }, { 99, 1 }, { 100, 2 }, { 299, 2 }, { 300, 3 },
				{ 500, 4 }, { 999, 4 }, { 1000, 5 }, { 5000, 6 }, { 9999, 6 }, { 10000, 7 }, { 99999, 7 } };
		for (int[] c : cases) {
			assertEquals("minutes " + c[0], c[1], MeIndexActivity.thresholdIndex(c[0]));
		}

		WorkFlowActivity hub = startHub();
		signIn(350);
		// With level 3 already stored, 350 minutes brings no rise, so no level-up dialog may
		// appear.
		hub.getSharedPreferences("setting", 0).edit().putInt("AchieveLevel", 3).commit();
		MainActivity main = openMain(hub);
		waitFor(() -> text(main, R.id.txtMeAchieve).equals("成就 3"));
		assertFalse(anyDialogWith(R.id.imgAchieveLevel));
	}

	@Test
	public void wifiRowFlipsTheSettingAndTheClockRowSetsTheTimer() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		ToggleButton wifi = (ToggleButton) main.findViewById(R.id.tgMeWifi);

		// Each click flips both the toggle and the stored gDownloadWifiLimit, and toasts the new
		// state.
		click(main, R.id.layMeWifi);
		assertTrue(wifi.isChecked());
		assertTrue(AppConfig.getBoolean("gDownloadWifiLimit", false));
		assertEquals("已开启仅wifi联网，非wifi环境不耗流量", ShadowToast.getTextOfLatestToast());
		click(main, R.id.layMeWifi);
		assertFalse(wifi.isChecked());
		// The default here is true, so passing proves the key was written as false rather than
		// simply absent.
		assertFalse(AppConfig.getBoolean("gDownloadWifiLimit", true));
		assertEquals("已经关闭仅wifi联网，请注意流量消耗", ShadowToast.getTextOfLatestToast());

		// the clock row: its dialog's second row (10 minutes) starts the timer shown on the tab
		click(main, R.id.layMeClock);
		ListView rows = (ListView) dialogWith(R.id.lvMeClock).findViewById(R.id.lvMeClock);
		// Index 1 is the second row; the click goes to that row's layClockItem view.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.layClockItem).performClick();
		assertTrue(((ToggleButton) main.findViewById(R.id.tgMeClock)).isChecked());
		// A running timer writes a countdown text to the tab.
		assertFalse(text(main, R.id.txtMeClockCountDown).isEmpty());
	}

	@Test
	public void wifiOnlyBlocksDownloadsOffWifiOnly() {
		WorkFlowActivity hub = startHub();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Two connected networks, one mobile and one Wi-Fi, which are swapped in below as the
		// active network.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);

		AppConfig.putBoolean("gDownloadWifiLimit", false);
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Blocking needs the limit on and no Wi-Fi. With the limit off, mobile passes. With the
		// limit on, both mobile and no network at all are blocked. Wi-Fi passes even with the
		// limit on.
		assertFalse(WifiDownloadChecker.shouldBlockDownload(app));
		AppConfig.putBoolean("gDownloadWifiLimit", true);
		assertTrue(WifiDownloadChecker.shouldBlockDownload(app));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(WifiDownloadChecker.shouldBlockDownload(app));
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertFalse(WifiDownloadChecker.shouldBlockDownload(app));

		// on mobile with the limit on, a download is not handed to the service
		shadowOf(cm).setActiveNetworkInfo(mobile);
		// Drains services already queued, such as those from the hub's start, so the check below
		// sees only what addDownload starts.
		while (shadowOf(hub.getApplication()).getNextStartedService() != null) {
		}
		// A minimal audio with an id, a name and a url on ApiServer, built through Gson.
		Audio audio = new Gson().fromJson("{\"id\":1,\"name\":\"a\",\"url\":\"" + ApiServer.shared().baseUrl() + "media/audio/a1.wav\"}", Audio.class);
		DownloadService.addDownload(hub, new DownloadModel(audio));
		// No service start means the download was held back before it reached DownloadService.
		assertNull(shadowOf(hub.getApplication()).getNextStartedService());
		AppConfig.putBoolean("gDownloadWifiLimit", false);
	}

	@Test
	public void clearCacheRowEmptiesTheCacheFolderAfterAConfirm() throws Exception {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		// gPathCache names the folder that the clear-cache row empties; a one-byte file is written
		// there so its removal can be seen.
		File cacheDir = new File(AppConfig.get("gPathCache"));
		cacheDir.mkdirs();
		File junk = new File(cacheDir, "junk");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			out.write(1);
		}

		click(main, R.id.layMeClearCache);
		Dialog confirm = dialogWith(R.id.txtDialogOK);
		assertEquals("确定清空缓存？", ((android.widget.TextView) confirm.findViewById(R.id.txtDialogDesc)).getText().toString());
		// The file must survive until OK is pressed: showing the confirm dialog alone deletes
		// nothing.
		assertTrue(junk.exists());
		confirm.findViewById(R.id.txtDialogOK).performClick();
		assertFalse(junk.exists());
		assertEquals("已成功清空缓存", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutRowOpensTheAboutPageAndTheTribeRowHandsItsPageToABrowser() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);

		click(main, R.id.layMeTribe);
		// The tribe row starts a VIEW intent rather than an in-app page; startedWhere picks that
		// intent out of the started activities.
		Intent browser = startedWhere(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertTrue(browser.getDataString().startsWith("http://xiaoqu.qq.com/mobile/barindex.html"));

		click(main, R.id.layMeAbout);
		MeAboutActivity about = follow(MeAboutActivity.class);
		// performClick returns true only when a click listener ran, so every About row must have
		// one, and none of them may finish the page.
		for (int id : new int[] { R.id.layMeAboutTuitor, R.id.layMeAboutFriend, R.id.layMeAboutQQ,
				R.id.layMeAboutWeibo, R.id.layMeAboutWechat, R.id.layMeAboutWebsite }) {
			assertTrue(about.findViewById(id).performClick());
		}
		assertFalse(about.isFinishing());
		// Only the top back button closes the About page.
		click(about, R.id.layTopBack);
		assertTrue(about.isFinishing());
	}
}
