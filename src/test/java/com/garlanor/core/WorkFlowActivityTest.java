/*
 * Robolectric tests of WorkFlowActivity, the launcher hub that also routes between pages. The
 * tests speak to it as other pages do, by broadcasting "com.garlanor.workflow" with "page" and
 * "action" extras, and they check the HistoryStack singleton, whose RouteRequests are tagged with
 * page names. setUp calls freshStart, and each test launches the hub with a launcher intent.
 * Starts are read back from the shadow application, which returns the latest start first.
 */
package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.garlanor.activity.WebviewActivity;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.user.LoginPhoneActivity;
import com.garlanor.activity.user.LoginPreActivity;
import com.garlanor.model.Album;
import com.garlanor.TestSupport;
import com.garlanor.model.Notice;
import com.garlanor.model.RouteRequest;
import com.garlanor.util.HistoryStack;
import com.garlanor.util.WelcomeManager;
import com.zhfjsuhouyue.tee.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher hub: welcome screen, login page after 3 s, the router and its history. */
@RunWith(RobolectricTestRunner.class)
public class WorkFlowActivityTest {
	private Application app;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		app = RuntimeEnvironment.getApplication();
	}

	private ActivityController<WorkFlowActivity> launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, WorkFlowActivity.class);
		return Robolectric.buildActivity(WorkFlowActivity.class, launcher).setup();
	}

	private void send(String page, String action) {
		app.sendBroadcast(new Intent("com.garlanor.workflow").putExtra("page", page).putExtra("action", action));
		// Idling the main looper delivers the broadcast, so the route has run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Class name of the next activity started, or null. */
	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void launcherShowsWelcomeThenLoginPage() {
		WorkFlowActivity hub = launch().get();
		ImageView welcome = hub.findViewById(R.id.imgWelcome);
		assertNotNull("welcome layout shown", welcome);

		// After 2900 ms nothing has started yet; the next 100 ms reach the 3000 ms mark, where the
		// login-pre page starts and its tag is pushed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginPreActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.garlanor.loginpre", HistoryStack.getInstance().peekItem().getTag());
	}

	@Test
	public void backOnWelcomeCancelsLoginPage() {
		ActivityController<WorkFlowActivity> c = launch();
		c.get().onBackPressed();
		// Back, then the full teardown: four seconds later nothing has started, so the delayed
		// start was cancelled.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertNull(shadowOf(app).getNextStartedActivity());
		// nor does it keep listening for calls
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf((TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
	}

	@Test
	public void routerMovesPagesThroughHistory() {
		launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginPreActivity.class.getName(), nextStarted());

		send("com.garlanor.loginpre", "loginphone");
		assertEquals(LoginPhoneActivity.class.getName(), nextStarted());
		// Going to the phone login replaces the login-pre entry instead of stacking on it, so
		// after one pop the stack is empty.
		assertEquals("com.garlanor.loginphone", HistoryStack.getInstance().popItem().getTag());
		assertTrue("loginpre was replaced", HistoryStack.getInstance().isEmpty());

		// a page not on top is not popped by a foreign "return"
		HistoryStack.getInstance().pushItem(new RouteRequest(MainActivity.class, "com.garlanor.main", null));
		send("com.garlanor.main", "subjectlist");
		// Main pushes subjectlist; the "return" from album does nothing, because album is not the
		// top entry.
		send("com.garlanor.album", "return");
		assertEquals("com.garlanor.subjectlist", HistoryStack.getInstance().peekItem().getTag());
		send("com.garlanor.subjectlist", "return");
		assertEquals("com.garlanor.main", HistoryStack.getInstance().peekItem().getTag());
	}

	@Test
	public void resumeReplaysHistoryOldestFirst() {
		ActivityController<WorkFlowActivity> c = launch();
		Album album = new Album();
		HistoryStack.getInstance().pushItem(new RouteRequest(MainActivity.class, "com.garlanor.main", null));
		java.util.Map<String, java.io.Serializable> extras = new java.util.HashMap<>();
		extras.put("album", album);
		HistoryStack.getInstance().pushItem(new RouteRequest(AlbumActivity.class, "com.garlanor.album", extras));

		// Resuming replays the stored history, starting the oldest page first.
		c.pause().resume();
		// Robolectric hands back the latest start first: main was started, then the album
		Intent albumPage = shadowOf(app).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), albumPage.getComponent().getClassName());
		// The replay passes each entry's extras on to its page.
		assertNotNull(albumPage.getSerializableExtra("album"));
		assertEquals(MainActivity.class.getName(), nextStarted());
		// Replaying leaves the history intact, oldest entry at the bottom.
		assertEquals("com.garlanor.album", HistoryStack.getInstance().popItem().getTag());
		assertEquals("com.garlanor.main", HistoryStack.getInstance().popItem().getTag());
	}

	@Test
	public void lastReturnExitsAndFinishesEveryPage() {
		ActivityController<WorkFlowActivity> c = launch();
		// A separate page that is not in the history, used to check that the last return finishes
		// every page.
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
		send("com.garlanor.main", "webview");
		assertEquals(WebviewActivity.class.getName(), nextStarted());

		// Returning from the only entry empties the stack, which makes the hub exit.
		send("com.garlanor.webview", "return");
		assertTrue(HistoryStack.getInstance().isEmpty());
		assertTrue("hub exits", c.get().isFinishing());
		assertTrue("rainbow finishes the other pages", page.isFinishing());
	}

	@Test
	public void welcomePictureIsFetchedAndKept() {
		launch();
		// The welcome image is fetched in the background, so its stored path is polled until it
		// ends with the expected file.
		TestSupport.waitFor(() -> {
			String img = WelcomeManager.getInstance().getWelcomeImage();
			return img != null && img.endsWith("media/img/welcome1.png");
		});
	}

	@Test
	public void tappedNoticeOpensItsPageWithoutReplay() {
		ActivityController<WorkFlowActivity> c = launch();
		HistoryStack.getInstance().pushItem(new RouteRequest(MainActivity.class, "com.garlanor.main", null));
		Notice notice = new Notice();
		// Action 2 with a jump URL makes the notice open a web page.
		notice.setAction(2);
		notice.setJumpUrl("http://h/page");
		// brought to the front as a singleTask activity: pause, new intent, resume
		c.pause().newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice)).resume();
		shadowOf(Looper.getMainLooper()).idle();

		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://h/page", web.getStringExtra("url"));
		// The main page started before the web page, and nothing was started after them, so the
		// history was not replayed.
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertNull("history is not replayed on top", shadowOf(app).getNextStartedActivity());
	}
}
