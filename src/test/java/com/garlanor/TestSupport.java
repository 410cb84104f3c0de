package com.garlanor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.garlanor.net.ApiRequest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Waits for work that the app hands to its own threads and then back to the main looper. */
public final class TestSupport {
	/** The pages a test opened, for its tear-down to close. */
	public static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	private TestSupport() {
	}

	/** Creates, starts and resumes a page as the system would, and keeps it for the tear-down. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Forgets the pages the app has asked to start so far. */
	public static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean requestRunning() {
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
		request.init(key, 0, s -> {
			reply[0] = s;
			return false;
		});
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] instanceof Integer) {
				request.params.put((String) params[i], (Integer) params[i + 1]);
			} else {
				request.params.put((String) params[i], (String) params[i + 1]);
			}
		}
		request.load();
		waitFor(() -> reply[0] != null);
		return reply[0];
	}
}
