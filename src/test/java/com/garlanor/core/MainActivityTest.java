package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlanor.TestSupport;
import com.garlanor.activity.album.SearchActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.model.Audio;
import com.garlanor.player.MusicPlayService;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.Track;
import com.garlanor.util.FeatureTimer;
import com.garlanor.view.ControlPlayer;
import com.garlanor.view.UnScrollableViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhfjsuhouyue.tee.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs by tap and by swipe, search, the mini player and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		ApiServer.shared();
		app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		AppConfig.putString("gUser", "{\"id\":7,\"nickname\":\"u7\",\"province\":1,\"grade2\":101,\"gender\":1}");
		if (!ImageLoader.getInstance().isInited()) {
			// as the hub (WorkFlowActivity) does before any page
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the screen's own requests answer now, not in the middle of a test
		TestSupport.settleRequests();
	}

	private void touch(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		if (fromX != toX) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private int page() {
		return ((UnScrollableViewPager) main.findViewById(R.id.vpMain)).getCurrentItem();
	}

	private void assertTab(int cursorId, int textId) {
		int[][] tabs = { { R.id.layMainNowCursor, R.id.txtMainNow }, { R.id.layMainDiscoverCursor, R.id.txtMainDiscover },
				{ R.id.layMainMeCursor, R.id.txtMainMe } };
		for (int[] tab : tabs) {
			boolean on = tab[0] == cursorId;
			assertEquals(on ? View.VISIBLE : View.INVISIBLE, main.findViewById(tab[0]).getVisibility());
			assertEquals(on, ((TextView) main.findViewById(tab[1])).isSelected());
		}
	}

	@Test
	public void tabsChangeByTapAndBySwipeOnTheNav() {
		assertEquals(0, page());
		assertTab(R.id.layMainNowCursor, R.id.txtMainNow);

		touch(main.findViewById(R.id.layMainMe), 10, 10);
		assertEquals(2, page());
		assertTab(R.id.layMainMeCursor, R.id.txtMainMe);
		assertNotNull("cursor moves", main.findViewById(R.id.layMainMeCursor).getAnimation());

		touch(main.findViewById(R.id.layMainNav), 200, 20);
		assertEquals(2, page());
		touch(main.findViewById(R.id.layMainNav), 20, 200);
		assertEquals(1, page());
		assertTab(R.id.layMainDiscoverCursor, R.id.txtMainDiscover);

		// the pager itself takes no swipes
		touch(main.findViewById(R.id.vpMain), 200, 20);
		assertEquals(1, page());
	}

	@Test
	public void searchTabOpensSearchAndMiniPlayerIsShown() {
		main.findViewById(R.id.layMainSearch).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.findViewById(R.id.cv_first) instanceof ControlPlayer);
	}

	@Test
	public void backOffersTheExitDialog() {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出", ((TextView) dialog.findViewById(R.id.txtDialogCancel)).getText().toString());
		assertFalse(main.isFinishing());
	}

	private Track track(int id) {
		Audio audio = new Audio();
		audio.setId(id);
		audio.setName("a" + id);
		audio.setUrl(ApiServer.shared().baseUrl() + "media/audio/a" + id + ".wav");
		return new Track(audio);
	}

	/** Id of the track last handed to the music service, or -1. */
	private int lastPlayed() {
		int id = -1;
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			if (MusicPlayService.class.getName().equals(service.getComponent().getClassName())) {
				id = service.getIntExtra("id", -1);
			}
		}
		return id;
	}

	@Test
	public void endOfTrackPlaysNextAndErrorsMoveOnAfterRetries() {
		PlayQueue queue = PlayQueue.getInstance();
		queue.clearTracks();
		Track first = track(1);
		queue.addTrack(first);
		queue.addTrack(track(2));
		queue.selectTrack(first);
		queue.setPlayMode(PlayQueue.MODE_LIST_LOOP);
		queue.resetCounter();
		lastPlayed();

		app.sendBroadcast(new Intent("com.garlanor.action.MUSIC_COMPLETION"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lastPlayed());

		for (int i = 0; i < 3; i++) {
			app.sendBroadcast(new Intent("com.garlanor.action.MUSIC_PLAY_ERROR"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("retry " + i, 2, lastPlayed());
		}
		app.sendBroadcast(new Intent("com.garlanor.action.MUSIC_PLAY_ERROR"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the UI thread is not held for 5 s", -1, lastPlayed());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, lastPlayed());
		assertEquals("播放失败，自动播放下一段", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sleepTimerEndExitsTheApp() {
		FeatureTimer.getInstance().start2(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(main.isFinishing());
		assertEquals(-1, FeatureTimer.getTotalDuration());
	}
}
