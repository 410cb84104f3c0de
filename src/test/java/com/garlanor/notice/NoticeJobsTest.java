/*
 * Tests the notice pipeline end to end in Robolectric. The main screen starts NoticeService, which
 * polls notices into NoticeStore and posts one notification per 30-second tick. The file also
 * covers the store's active-window and ordering rules, the text, single-picture and full-picture
 * notification layouts, and the routing of a tapped notice through WorkFlowActivity and
 * NoticeRouter to the page its action names. Notices are built from JSON with Gson, with show
 * windows stamped relative to the current time. Notifications are read back from the notification
 * manager by notice id.
 */
package com.garlanor.notice;

import static com.garlanor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garlanor.TestSupport;
import com.garlanor.activity.WebviewActivity;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.play.PlayActivity;
import com.garlanor.database.NoticeStore;
import com.garlanor.model.Album;
import com.garlanor.model.Audio;
import com.garlanor.model.Campaign;
import com.garlanor.model.Notice;
import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CampaignManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Notices: polled and stored, shown one at a time as notifications, and routed when tapped. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
	private Application app;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		app = TestSupport.freshApp();
		nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	/**
	 * Formats the current time plus an offset in the pattern used for show_begin and show_end, so
	 * negative offsets give past times and positive ones future times; for example, minus one day
	 * is this time yesterday.
	 */
	private static String stamp(long offsetMs) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMs));
	}

	/**
	 * Builds a Notice by parsing JSON. A null image or jump url becomes a JSON null rather than
	 * the text "null", and the title and description become t and d followed by the id.
	 */
	static Notice notice(int id, int style, String image, int action, int jumpId, String jumpUrl, String begin, String end) {
		return new Gson().fromJson(String.format("{\"id\":%d,\"title\":\"t%d\",\"description\":\"d%d\",\"style\":%d,\"show_type\":1,"
				+ "\"image\":%s,\"action\":%d,\"jump_id\":%d,\"jump_url\":%s,\"show_begin\":\"%s\",\"show_end\":\"%s\"}",
				id, id, id, style, image == null ? "null" : "\"" + image + "\"", action, jumpId,
				jumpUrl == null ? "null" : "\"" + jumpUrl + "\"", begin, end), Notice.class);
	}

	private static String title(Notification n) {
		// String.valueOf turns a missing title into the text "null" instead of throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	/** Job 6: the main screen starts the service through the guard; it stores the polled notices and shows one every 30 s. */
	@Test
	public void mainScreenStartsThePollingThatStoresAndShowsNotices() {
		// setup runs the screen from create through resume, which is when it starts the notice
		// service.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent start = null;
		Intent next;
		// Several services may have been started; the loop keeps the last one aimed at
		// NoticeService.
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			if (NoticeService.class.getName().equals(next.getComponent().getClassName())) {
				start = next;
			}
		}
		assertNotNull(start);
		// Started services are not run automatically, so the captured intent is handed by hand to
		// a built service.
		NoticeService service = Robolectric.buildService(NoticeService.class, start).create().startCommand(0, 1).get();
		// Polling stores the notices and records the highest id, here 2, in gNoticeLastId.
		waitFor(() -> AppConfig.getInt("gNoticeLastId") == 2);

		// Advancing the main looper by 30 seconds fires the first show tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Notification text = shadowOf(nm).getNotification(1);
		assertEquals("宋词小读上线", title(text));
		// The tap intent targets WorkFlowActivity and carries the whole notice as a serializable
		// extra.
		Intent tap = shadowOf(text.contentIntent).getSavedIntent();
		assertEquals(WorkFlowActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, ((Notice) tap.getSerializableExtra("notice")).getId());
		assertNull(shadowOf(nm).getNotification(2)); // one at a time

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The second notice has a picture, which loads asynchronously, so its notification is
		// polled for.
		waitFor(() -> shadowOf(nm).getNotification(2) != null);
		Notification picture = shadowOf(nm).getNotification(2);
		// Only the single-picture style sets a custom contentView; apply inflates it so its title
		// can be read.
		assertNotNull(picture.contentView); // single picture layout
		View shown = picture.contentView.apply(app, null);
		assertEquals("今日推荐", ((TextView) shown.findViewById(R.id.tv_notify_title)).getText().toString());
		assertTrue(ImageLoader.getInstance().isInited()); // the screens' picture loader stays up
		// Both stored notices have been shown, so the queue has no active notice left.
		assertNull(service.noticeQueue.takeActiveNotice()); // both taken
	}

	/** The active window: expired notices go when new ones are saved, future ones wait, active ones come lowest id first, once. */
	@Test
	public void onlyActiveNoticesAreTakenLowestIdFirstAndOnce() {
		NoticeStore store = new NoticeStore(app);
		// One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
		long day = 24 * 3600 * 1000L;
		// Notice 5 is active now, while notice 9 ended yesterday.
		store.saveNotices(Arrays.asList(notice(5, 0, null, 2, 0, "u", stamp(-day), stamp(day)),
				notice(9, 0, null, 2, 0, "u", stamp(-2 * day), stamp(-day))));
		// Notice 3 is active and notice 7 starts tomorrow; this second save is when the ended
		// notice 9 is dropped.
		store.saveNotices(Arrays.asList(notice(3, 0, null, 2, 0, "u", stamp(-day), stamp(day)),
				notice(7, 0, null, 2, 0, "u", stamp(day), stamp(2 * day))));
		assertEquals(7, store.getMaxNoticeId()); // 9 ended, so it was dropped
		// The lowest active id comes first and taking it removes it, so the next take returns
		// notice 5.
		assertEquals(3, store.takeActiveNotice().getId());
		assertEquals("d5", store.takeActiveNotice().getDescription());
		assertNull(store.takeActiveNotice()); // 7 has not begun
		// Notice 7 is stored but not yet active, so it still counts as the highest id.
		assertEquals(7, store.getMaxNoticeId());
	}

	/** A full-picture notice gets the big layout at top priority; a picture that can't be loaded falls back to text. */
	@Test
	public void fullPictureAndAFailedPictureNotice() {
		// The service is only created, with no start command, so no polling runs and the queue is
		// filled directly.
		NoticeService service = Robolectric.buildService(NoticeService.class).create().get();
		// A new store on the service's context replaces whatever queue create set up.
		service.noticeQueue = new NoticeStore(service);
		String base = ApiServer.shared().baseUrl();
		long day = 24 * 3600 * 1000L;
		// Style 2 with a loadable image is the full-picture case; style 1 with an image that
		// cannot be loaded is the fallback case.
		service.noticeQueue.saveNotices(Arrays.asList(notice(11, 2, base + "media/img/notice1.png", 2, 0, "u", stamp(-day), stamp(day)),
				notice(12, 1, base + "media/img/none.png", 2, 0, "u", stamp(-day), stamp(day))));

		// Running showTask directly skips the 30-second wait; each run takes the next active
		// notice, lowest id first.
		service.showTask.run();
		waitFor(() -> shadowOf(nm).getNotification(11) != null);
		Notification full = shadowOf(nm).getNotification(11);
		assertEquals(Notification.PRIORITY_MAX, full.priority);
		// Masking with DEFAULT_ALL keeps only the defaults bits, which shows that vibration is the
		// only default set.
		assertEquals(Notification.DEFAULT_VIBRATE, full.defaults & Notification.DEFAULT_ALL);
		// The full-picture layout is the expanded view, so it is read from bigContentView.
		View shown = full.bigContentView.apply(app, null);
		assertEquals("d11", ((TextView) shown.findViewById(R.id.notifyText)).getText().toString());

		service.showTask.run();
		waitFor(() -> shadowOf(nm).getNotification(12) != null);
		Notification fallback = shadowOf(nm).getNotification(12);
		// The failed picture falls back to a plain notification that still carries the notice's
		// title.
		assertEquals("t12", title(fallback));
	}

	/**
	 * Every activity intent seen so far, in start order; startedPages appends to it, and each case
	 * clears it first.
	 */
	private final List<Intent> started = new ArrayList<Intent>();

	/**
	 * Drains the shadow's started activities, appends them oldest first to started and returns the
	 * class names from this batch only.
	 */
	private List<String> startedPages() {
		List<Intent> batch = new ArrayList<Intent>();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			batch.add(0, next); // the shadow hands out the latest first
		}
		started.addAll(batch);
		List<String> names = new ArrayList<String>();
		for (Intent intent : batch) {
			names.add(intent.getComponent().getClassName());
		}
		return names;
	}

	/**
	 * The most recently started intent; fails if nothing has been recorded.
	 */
	private Intent last() {
		return started.get(started.size() - 1);
	}

	/** Job 7: a tapped notice reaches the launcher page, which opens the page its action names. */
	@Test
	public void tappedNoticesOpenThePageTheirActionNames() throws Exception {
		// CampaignManager keeps the store of the first application it saw: let it see this test's
		java.lang.reflect.Field instance = CampaignManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static field makes getInstance build a new manager on this test's
		// application.
		instance.set(null, null);
		ActivityController<WorkFlowActivity> hub = Robolectric.buildActivity(WorkFlowActivity.class).setup();
		// The hub's start fetches the active campaign, which action 1 needs further down.
		waitFor(() -> CampaignManager.getInstance().getActiveCampaign() != null);
		// Discards the pages started by the hub's own start, so only pages opened by a tap are
		// counted.
		startedPages();
		started.clear();

		// the tap on a shown notice: action 4 plays that audio
		NoticeService service = Robolectric.buildService(NoticeService.class).create().get();
		// Action 4 with jump id 1 names audio 1; the notice is posted directly, so its show window
		// plays no part here.
		service.showNotification(notice(21, 0, null, 4, 1, null, stamp(0), stamp(0)));
		// newIntent delivers the notification's saved tap intent to the running hub, as a tap
		// would.
		hub.newIntent(shadowOf(shadowOf(nm).getNotification(21).contentIntent).getSavedIntent());
		waitFor(() -> startedPages().contains(PlayActivity.class.getName()));
		// The main screen is opened first and the play page last.
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(1, ((Audio) last().getSerializableExtra("audio")).getId());
		assertEquals("notice", last().getStringExtra("refer"));

		started.clear();
		// Action 0 with jump id 2 opens album 2, passed as an extra on the main screen.
		hub.newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice(22, 0, null, 0, 2, null, "", "")));
		waitFor(() -> !startedPages().isEmpty() || !started.isEmpty());
		assertEquals(2, ((Album) last().getSerializableExtra("album")).getId());
		assertEquals(MainActivity.class.getName(), last().getComponent().getClassName());

		started.clear();
		// Action 2 opens the jump url in a web page and passes the action on as webviewAction.
		hub.newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice(23, 0, null, 2, 0, "http://x/p", "", "")));
		assertEquals(Arrays.asList(MainActivity.class.getName(), WebviewActivity.class.getName()), startedPages());
		assertEquals("http://x/p", last().getStringExtra("url"));
		assertEquals(2, last().getIntExtra("webviewAction", 0));

		started.clear();
		// Action 1 opens the main screen with the campaign the manager holds, not one taken from
		// the url.
		hub.newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice(24, 0, null, 1, 0, "http://x/c", "", "")));
		assertEquals(Arrays.asList(MainActivity.class.getName()), startedPages());
		assertEquals(CampaignManager.getInstance().getActiveCampaign().getId(), ((Campaign) last().getSerializableExtra("campaign")).getId());

		// unhandled: action 3, or an album notice without an id
		hub.newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice(25, 0, null, 3, 1, "http://x/p", "", "")));
		hub.newIntent(new Intent(app, WorkFlowActivity.class).putExtra("notice", notice(26, 0, null, 0, 0, null, "", "")));
		// Idling lets any posted routing run before the check that nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(startedPages().isEmpty());
		// An intent without a notice extra is reported as not handled.
		assertFalse(NoticeRouter.getInstance(hub.get()).handleIntent(new Intent()));
		hub.pause().stop().destroy();
		// NoticeRouter.activity is static, so it must be cleared on destroy to keep no reference
		// to a dead hub.
		assertNull("the router keeps no destroyed hub", NoticeRouter.activity);
	}
}
