/*
 * Static helpers shared by Robolectric tests. freshStart resets process-wide singletons, and
 * freshApp and startHub build the app on top of that. open, follow and the started helpers drive
 * pages through the shadow application's record of started activities and services. waitFor and
 * settleRequests run the main looper while background request threads finish, and call and signIn
 * reach ApiServer through the app's own ApiRequest. Tests call a start helper first and closeAll
 * in their tear-down, as AlbumPagesTest does, since opened and the download service controller are
 * static and outlive a single test.
 */
package com.garlanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.garlanor.activity.App;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.net.FileCache;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionManager;
import com.garlanor.util.HashUtil;
import com.garlanor.util.HistoryStack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as it runs against the stand-in, plays the user's and the system's part, and waits
 * for work that the app hands to its own threads and then back to the main looper.
 */
public final class TestSupport {
	/** The pages a test opened, for its tear-down to close. */
	public static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	/**
	 * Created on the first DownloadService start and reused so that later intents reach the same
	 * service, until stopDownloadService destroys it.
	 */
	private static ServiceController<DownloadService> downloadService;
	/**
	 * Never reset in this class, so start ids keep growing from one test to the next.
	 */
	private static int startId;

	private TestSupport() {
	}

	/**
	 * A fresh start of the app on this test's application: the stand-in runs, the process-wide
	 * singletons that keep the first test's application (or user) are dropped, the download engine
	 * stopped first, the history is empty and the device's card is mounted.
	 */
	public static void freshStart() {
		ApiServer.shared();
		try {
			// The old engine's running flag is cleared before its instance field is nulled,
			// because once the field is null the old engine can no longer be reached to stop it.
			Field engine = DownloadManager.class.getDeclaredField("instance");
			engine.setAccessible(true);
			DownloadManager old = (DownloadManager) engine.get(null);
			if (old != null) {
				Field running = DownloadManager.class.getDeclaredField("running");
				running.setAccessible(true);
				running.set(old, false);
			}
			// Each class must declare a static field named instance. A missing field throws
			// NoSuchFieldException, which is turned into an AssertionError below.
			for (Class<?> c : new Class<?>[] { App.class, AppConfig.class, DownloadManager.class, CollectionManager.class, FileCache.class }) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// HistoryStack is cleared rather than dropped, so the same object is kept across tests.
		HistoryStack.getInstance().clear();
		// StorageUtil reads this state through Environment.getExternalStorageState, so both
		// isSdCardMounted and isSdCardWritable return true after a fresh start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A fresh start without the launcher page: the config, a signed-in user (id 7) and the image loader, as the hub sets them. */
	public static Application freshApp() {
		freshStart();
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.init(app);
		// Stored as JSON text; storedUser reads it back with Gson.
		AppConfig.putString("gUser", "{\"id\":7,\"nickname\":\"u7\",\"province\":1,\"grade2\":101,\"gender\":1}");
		// Checked first because the image loader instance is not among the fields freshStart
		// resets, so it may already be set up by an earlier test.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
		return app;
	}

	/** A fresh start, then the launcher page, which runs App.init and starts the image loader and the router. */
	public static WorkFlowActivity startHub() {
		freshStart();
		WorkFlowActivity hub = open(WorkFlowActivity.class, null);
		// Discards the pages the hub asked to start while opening, so the next started or follow
		// sees only what the test triggers.
		drainStarted();
		return hub;
	}

	/** The main screen, opened by the hub as after a login. */
	public static MainActivity openMain(WorkFlowActivity hub) {
		// The tag given here is the one AlbumPagesTest later reads with getTag from the top of
		// HistoryStack.
		hub.startPage(MainActivity.class, "com.garlanor.main");
		return follow(MainActivity.class);
	}

	/** A new user of the stand-in with a complete profile (male, Beijing, grade 101), saved as gUser. */
	public static User signIn() {
		// A random sns_uuid keeps each signed-in user distinct between tests, and the password is
		// sent as its HashUtil digest.
		String reply = call("user_snslogin", "sns_uuid", "test-" + UUID.randomUUID(), "password",
				HashUtil.hash("123456"), "nickname", "tester", "gender", 1, "type", 1);
		User user = new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
		// The same fields are also set on the local object, because it was read from the login
		// reply before user_update ran.
		call("user_update", "uid", user.getId(), "gender", "1", "province", 1, "grade2", 101);
		user.setProvince(1);
		user.setGrade2(101);
		AppConfig.putString("gUser", new Gson().toJson(user));
		return user;
	}

	/** The user the app keeps as gUser. */
	public static User storedUser() {
		return new Gson().fromJson(AppConfig.get("gUser"), User.class);
	}

	/** A stand-in audio as audio_get gives it. */
	public static Audio audio(int id) {
		// Goes through call, so it blocks in waitFor until the reply arrives.
		return AudioGetApi.parseAudioGet(call("audio_get", "audio_id", id)).getResponse();
	}

	/** The stand-in's data file. */
	public static JsonObject catalogue() {
		// Read from the test classpath; a missing resource makes getResourceAsStream return null,
		// and building the reader then throws.
		return JsonParser.parseReader(new InputStreamReader(
				TestSupport.class.getResourceAsStream("/standin/catalogue.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** Lets the replies on their way arrive, then stops what the test opened. */
	public static void closeAll() {
		settleRequests();
		// Pages close newest first, the reverse of opening. One that is already gone throws and is
		// skipped.
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
	}

	/** The next started page of that class (skipping others). */
	public static Intent started(Class<?> cls) {
		// Matches on the component's class name, so implicit intents without a component never
		// match.
		return startedWhere(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
	}

	/** The next started page that matches (skipping others). */
	public static Intent startedWhere(Predicate<Intent> match) {
		return next(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), match);
	}

	/** The next service start that matches (skipping others). */
	public static Intent startedService(Predicate<Intent> match) {
		return next(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), match);
	}

	/**
	 * found is a one-element array so the lambda can set it. Each poll drains the source until a
	 * match, so non-matching intents before it are consumed and lost; later ones stay for the next
	 * call.
	 */
	private static Intent next(Supplier<Intent> source, Predicate<Intent> match) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while (found[0] == null && (next = source.get()) != null) {
				if (match.test(next)) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Plays the system's part: hands each DownloadService start the app asked for to the service. */
	public static void runDownloadService() {
		Intent next;
		// Every queued service start is consumed, and only DownloadService ones are delivered; the
		// rest are dropped.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(DownloadService.class.getName())) {
				if (downloadService == null) {
					downloadService = Robolectric.buildService(DownloadService.class).create();
				}
				// withIntent then startCommand calls onStartCommand with flags 0 and a new start
				// id, once for each start the app requested.
				downloadService.withIntent(next).startCommand(0, ++startId);
			}
		}
	}

	public static void stopDownloadService() {
		if (downloadService != null) {
			downloadService.destroy();
			downloadService = null;
		}
	}

	/** Opens the page the app started next, with its intent. */
	public static <T extends Activity> T follow(Class<T> cls) {
		return open(cls, started(cls));
	}

	/** What the app's pages send the hub (page, action, then extra name/value pairs). */
	public static void broadcast(String page, String action, Object... extras) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", page);
		intent.putExtra("action", action);
		// Extras are name/value pairs. Integer and String values keep their type, and any other
		// value must be Serializable or the cast throws. An odd count runs past the array's end
		// and throws.
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else if (extras[i + 1] instanceof String) {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
			}
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** The showing dialog that holds a view with this id (waits for it). */
	public static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Searched from the newest shown dialog backwards, and only dialogs still showing
			// count, so an older dismissed dialog with the same view is passed over.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
					found[0] = shown.get(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Clicks the view and runs what the click posted. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle runs everything posted to the main looper, including any follow-up messages the
		// click posted in turn.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger's tap at x across the view (press and release), which a view that is not clickable
	 * ignores. Runs only the click the release posts, so a reply it asks for is not yet delivered.
	 */
	public static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		// Both events use y = 10 and the same down time. The release is stamped 50 ms later, well
		// within a tap rather than a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		// Only one task runs, unlike click, which idles the whole looper.
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of that list (none before it has an adapter). */
	public static int count(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		// An adapter that is set but empty also gives 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Creates, starts and resumes a page as the system would, and keeps it for the tear-down. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start, postCreate, resume and visible, so the page is fully shown
		// when returned.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Forgets the pages the app has asked to start so far. */
	public static void drainStarted() {
		// The condition does the work: each call to getNextStartedActivity removes one entry.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The condition is checked after each idle, so even a condition that is already true costs
		// one idle. The 20 ms sleep gives background threads time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the wait goes on until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met within 10 s");
	}

	/**
	 * Lets the requests the app has sent (ApiRequest's FetchTask and PostTask threads) answer and runs
	 * their replies on the main looper, so that a reply is handled by the test that caused it, while
	 * its pages are still open, and not by the next test (where Robolectric has reset the package and
	 * the dialogs). Gives up quietly after ten seconds: it is a tear-down step, not a check.
	 */
	public static void settleRequests() {
		long end = System.currentTimeMillis() + 10000;
		// Counts consecutive rounds with no request thread seen. Two quiet rounds in a row are
		// needed, so a request that starts just after an idle is not missed.
		int quiet = 0;
		while (quiet < 2 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = requestRunning() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		// One last idle delivers whatever the final request posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requestRunning() {
		// Request threads are found by their stack frames: any thread currently inside FetchTask
		// or PostTask code counts as running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("com.garlanor.net.FetchTask")
						|| frame.getClassName().equals("com.garlanor.net.PostTask")) {
					return true;
				}
			}
		}
		return false;
	}

	/** One uncached request through the app's ApiRequest (key, then name/value pairs); the raw reply. */
	public static String call(String key, Object... params) {
		String[] reply = new String[1];
		ApiRequest request = new ApiRequest();
		// The callback records the raw reply and returns false, the same value WelcomeCallback
		// gives for a reply it does not accept.
		request.init(key, 0, s -> {
			reply[0] = s;
			return false;
		});
		// Any value that is not an Integer is cast to String, so other types throw
		// ClassCastException. This is the same params map that Analytics.log fills.
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] instanceof Integer) {
				request.params.put((String) params[i], (Integer) params[i + 1]);
			} else {
				request.params.put((String) params[i], (String) params[i + 1]);
			}
		}
		request.load();
		// Blocks for up to ten seconds; a request that never answers fails the test.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
