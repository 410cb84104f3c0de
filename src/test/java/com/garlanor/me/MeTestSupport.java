package com.garlanor.me;

import static com.garlanor.TestSupport.*;
import com.garlanor.TestSupport;
import static com.garlanor.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garlanor.activity.App;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.download.DownloadService;
import com.garlanor.model.User;
import com.garlanor.net.FileCache;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionManager;
import com.garlanor.util.HashUtil;
import com.garlanor.util.HistoryStack;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

/** Starts the app as it runs (hub, a signed-in user, the main screen) against the stand-in. */
final class MeTestSupport {
	static ActivityController<MainActivity> mainController;
	private static ServiceController<DownloadService> downloadService;
	private static int startId;

	private MeTestSupport() {
	}

	/**
	 * The stand-in, then the launcher page, which runs App.init, starts the image loader and the
	 * router. The process-wide singletons that keep the first test's application (or user) are
	 * dropped first, so each test runs as a fresh start of the app.
	 */
	static WorkFlowActivity startHub() {
		ApiServer.shared();
		try {
			Field engine = DownloadManager.class.getDeclaredField("instance");
			engine.setAccessible(true);
			DownloadManager old = (DownloadManager) engine.get(null);
			if (old != null) {
				Field running = DownloadManager.class.getDeclaredField("running");
				running.setAccessible(true);
				running.set(old, false);
			}
			for (Class<?> c : new Class<?>[] { App.class, AppConfig.class, DownloadManager.class, CollectionManager.class, FileCache.class }) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		HistoryStack.getInstance().clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's card
		WorkFlowActivity hub = open(WorkFlowActivity.class, null);
		drainStarted();
		return hub;
	}

	/** A new stand-in user (male, Beijing, grade 101) with these listening minutes, saved as gUser. */
	static User signIn(int minutes) {
		String reply = call("user_snslogin", "sns_uuid", "me-" + UUID.randomUUID(), "password",
				HashUtil.hash("123456"), "nickname", "me", "gender", 1, "type", 1);
		User user = new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
		call("user_update", "uid", user.getId(), "gender", "1", "province", 1, "grade2", 101);
		ApiServer.shared().setPlayMinutes(user.getId(), minutes);
		user.setProvince(1);
		user.setGrade2(101);
		AppConfig.putString("gUser", new Gson().toJson(user));
		return user;
	}

	/** The main screen, started by the router as its start page for a complete profile. */
	static MainActivity openMain(WorkFlowActivity hub) {
		hub.startPage(MainActivity.class, "com.garlanor.main");
		Intent intent = started(MainActivity.class);
		mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
		opened.add(mainController);
		return mainController.get();
	}

	static void closeAll() {
		// A reply still on its way (say the update row's version check, when the main screen's own
		// check answered first) would otherwise reach the next test and show its dialog there.
		TestSupport.settleRequests();
		if (downloadService != null) {
			downloadService.destroy();
			downloadService = null;
		}
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished
			}
		}
		opened.clear();
	}

	/** Plays the system's part: hands each DownloadService start the app asked for to the service. */
	static void runDownloadService() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(DownloadService.class.getName())) {
				if (downloadService == null) {
					downloadService = Robolectric.buildService(DownloadService.class).create();
				}
				downloadService.withIntent(next).startCommand(0, ++startId);
			}
		}
	}

	/** The next started page of that class (by component) or with that action. */
	static Intent started(Class<?> cls) {
		return startedWhere(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()));
	}

	static Intent startedWhere(java.util.function.Predicate<Intent> match) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (match.test(next)) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the page the app started next, with its intent. */
	static <T extends Activity> T follow(Class<T> cls) {
		return open(cls, started(cls));
	}


	static void broadcast(String page, String action) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", page);
		intent.putExtra("action", action);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/** The showing dialog that holds a view with this id (waits for it). */
	static Dialog dialogWith(int id) {
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
					found[0] = shown.get(i);
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static boolean anyDialogWith(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return true;
			}
		}
		return false;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
	}
}
