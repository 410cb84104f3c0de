/*
 * Robolectric tests of the "now" tab: the banner carousel that rolls by itself, today's three
 * audio slots, the sign dialog, and loading without a signed-in user. todaysSlots works out from
 * the catalogue JSON which audios the day should show, and the tests compare the screen, the
 * PlayQueue singleton and the "gNowAudio" entry in AppConfig against it. Each test signs in (or
 * clears "gUser") before opening the main screen, because the tab loads as soon as it opens.
 * tearDown calls closeAll after every test.
 */
package com.garlanor.album;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garlanor.activity.WebviewActivity;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.Track;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NowTabTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/** Today's audios as the stand-in plans them (entries 1, 2 and 4 fill the three slots). */
	private static List<Audio> todaysSlots() {
		JsonObject cat = catalogue();
		JsonArray days = cat.getAsJsonObject("now").getAsJsonArray("plans").get(0).getAsJsonObject().getAsJsonArray("days");
		// floorMod of the epoch day over the number of day rows picks a different row each day and
		// never goes negative. For example, epoch day 19000 with 7 rows gives 19000 - 7 * 2714 =
		// 2, so row 2 is used.
		JsonArray ids = days.get((int) Math.floorMod(LocalDate.now().toEpochDay(), (long) days.size())).getAsJsonArray();
		List<Audio> slots = new ArrayList<Audio>();
		for (int i : new int[] { 1, 2, 4 }) {
			// Each wanted id is looked up by a scan of all audios. An id that has no audio adds
			// nothing, and that shifts the later slot indexes used by the tests.
			for (JsonElement a : cat.getAsJsonArray("audios")) {
				if (a.getAsJsonObject().get("id").getAsInt() == ids.get(i).getAsInt()) {
					slots.add(new Gson().fromJson(a, Audio.class));
				}
			}
		}
		return slots;
	}

	@Test
	public void bannersFillTheCarouselRollAndOpenByAction() {
		WorkFlowActivity hub = startHub();
		signIn();
		MainActivity main = openMain(hub);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpBanner);
		// Three banners mean dots 0 to 2 are shown and dot 3 is hidden, which the next two lines
		// check.
		waitFor(() -> pager.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, main.findViewById(R.id.vpBannerDot2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.vpBannerDot3).getVisibility());
		// Waiting for the page to leave 0 proves that the carousel advances without any touch.
		waitFor(() -> pager.getCurrentItem() != 0);

		// stop the roll (it stops with the page), then tap banner 1 (action 0, album 1) and banner 3 (web)
		opened.get(opened.size() - 1).pause().stop();
		// Jumping without animation puts banner 1 under the tap at once.
		pager.setCurrentItem(0, false);
		tap(pager, 20);
		AlbumActivity album = follow(AlbumActivity.class);
		waitFor(() -> "唐诗精选".equals(((TextView) album.findViewById(R.id.txtTopTitle)).getText().toString()));

		pager.setCurrentItem(2, false);
		tap(pager, 20);
		// The web banner's target is matched by its ending only, since the start of the url
		// depends on the configured server.
		assertTrue(started(WebviewActivity.class).getStringExtra("url").endsWith("web/page.html?from=banner"));
	}

	@Test
	public void daysAudiosTitleTheSlotsSeedTheQueueAndPlay() {
		WorkFlowActivity hub = startHub();
		User user = signIn();
		// The queue is emptied first, so the count of 3 reflects only what the tab seeded.
		PlayQueue.getInstance().clearTracks();
		MainActivity main = openMain(hub);
		List<Audio> slots = todaysSlots();
		waitFor(() -> text(main, R.id.txtNowEveningTitle).length() > 0);
		// titles get a space after Chinese punctuation
		assertEquals(slots.get(0).getName().replace(" ", ""), text(main, R.id.txtNowMorningTitle).replace(" ", ""));
		assertEquals(slots.get(2).getName().replace(" ", ""), text(main, R.id.txtNowEveningTitle).replace(" ", ""));
		assertEquals(3, PlayQueue.getInstance().getTrackCount());
		// The morning audio is also saved as JSON under "gNowAudio".
		assertEquals(slots.get(0).getName(), new Gson().fromJson(AppConfig.get("gNowAudio"), Audio.class).getName());

		main.findViewById(R.id.layNowNoon).performClick();
		// Tapping the noon slot makes slot 1's audio the current track of the seeded queue.
		assertEquals(slots.get(1).getId(), PlayQueue.getInstance().getCurrentTrack().getAudioId());

		// The server answers with a fraction, and the tab shows it times 100 with at most two
		// decimals: "0.1234" becomes "12.34" and "0.5" becomes "50".
		String percent = new Gson().fromJson(call("now_getpercent", "uid", user.getId()), JsonObject.class).get("response").getAsString();
		waitFor(() -> text(main, R.id.txtNowSignRank).equals(new DecimalFormat("#.##").format(100D * Double.parseDouble(percent))));

		main.findViewById(R.id.layNowDiscover).performClick();
		// Page 1 of the main pager is the discover tab.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem());
	}

	@Test
	public void signImageAndFlauntRowSignInAndOpenTheSignDialog() {
		WorkFlowActivity hub = startHub();
		User user = signIn();
		MainActivity main = openMain(hub);
		main.findViewById(R.id.imgNowSign).performClick();
		Dialog sign = dialogWith(R.id.txtSignSlogan);
		// After a single tap on the sign image, the server's sign count for this user is 1.
		assertEquals("1", new Gson().fromJson(call("now_getsignsum", "uid", user.getId()), JsonObject.class).get("response").getAsString());

		sign.dismiss();
		main.findViewById(R.id.layNowFlaunt).performClick();
		dialogWith(R.id.txtSignSlogan); // a new one: the first was dismissed
	}

	@Test
	public void withoutAUserTheTabStillLoadsAndAnEmptySlotPlaysNothing() {
		WorkFlowActivity hub = startHub();
		// Without a stored user the tab must still load its banners.
		AppConfig.putString("gUser", null);
		MainActivity main = openMain(hub);
		ViewPager pager = (ViewPager) main.findViewById(R.id.vpBanner);
		waitFor(() -> pager.getAdapter().getCount() == 3);
		main.findViewById(R.id.layNowMorning).performClick();
		// The morning slot stays empty, and the tap on it must neither fill it nor throw.
		assertEquals("", text(main, R.id.txtNowMorningTitle));
	}

	@Test
	public void aPlayingQueueIsKeptAndTheMorningAudioIsSaved() {
		WorkFlowActivity hub = startHub();
		signIn();
		PlayQueue.getInstance().clearTracks();
		// A non-empty queue holding a track that is not part of today's plan.
		Audio other = new Gson().fromJson("{\"id\":99,\"name\":\"other\",\"url\":\"http://127.0.0.1/x.wav\"}", Audio.class);
		PlayQueue.getInstance().addTrack(new Track(other));
		AppConfig.putString("gNowAudio", null);
		MainActivity main = openMain(hub);
		waitFor(() -> text(main, R.id.txtNowMorningTitle).length() > 0);
		// The count stays 1, so an existing queue is not replaced, yet the morning audio is still
		// saved.
		assertEquals(1, PlayQueue.getInstance().getTrackCount());
		assertEquals(todaysSlots().get(0).getName(), new Gson().fromJson(AppConfig.get("gNowAudio"), Audio.class).getName());
	}
}
