/*
 * Stand-in for the device (not part of the app): the README's start command. Under Robolectric,
 * with the stand-in API server started first, it launches WorkFlowActivity as the launcher does and
 * then plays the user's part from the "steps" property, in order:
 *   NAME        taps the view with that id name (in a shown dialog, else in the front activity,
 *               where a shown dialog takes the touch and the view is not tapped);
 *               NAME#N taps the N-th shown view with that id (1 = the first), e.g. a list row;
 *   text:TEXT   taps the shown view whose text is TEXT (as the screen print shows it);
 *   swipe-left:NAME, swipe-right:NAME drag a finger across that view (swipe-left: the next page);
 *   NAME=TEXT   types TEXT into that field ("@sms" stands for the last SMS code the server sent);
 *   back        presses Back;
 *   SECONDS     lets that much time pass (a number, e.g. 3 or 0.5);
 *   notice      taps the first notification posted, its body (notice#N the N-th);
 *               notice:NAME taps the view with that id in a notification's own layout;
 *   call        makes the phone ring with a call; hangup ends the call;
 *   relaunch    the user leaves the app and its process ends; the launcher opens it again in a
 *               fresh process (a sandbox of its own, see Launches), its stored data kept.
 * Quotes group a step with spaces: txtFeedback='two words', 'text:two words'. A view is first
 * scrolled into the visible part of its scrolling parents (a list row not yet made is scrolled to
 * as well), as a user drags it there; a finger lands only where no other view covers it. At the
 * end it prints the screen in front (its activity, the texts shown, and what each WebView was
 * asked to show, since Robolectric's WebView draws nothing) and saves a PNG of it (-Dpng=...,
 * default target/screen.png). It does the system's part only: it starts, resumes, pauses, stops
 * and destroys the activities and services the app asks for as they come, delivers Back, touches,
 * notification taps and call states, and lets time pass on the main looper a display frame at a
 * time while the app's threads and the server run. A stream the device cannot open fails as on a
 * device: the player preparing it gets an error and is never prepared.
 */
package com.garlanor.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(Host.Launches.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Host {
	private static final String LAUNCHER_ACTIVITY = "com.garlanor.activity.WorkFlowActivity";
	private static final long SLICE_MS = 100;
	private static final long FRAME_MS = 16;

	/**
	 * Runs run() once for each launch of the app (one, and one more after each "relaunch"), each in
	 * a sandbox of its own: a fresh process, with nothing of the last one in memory. The API server
	 * is another machine, so its class stays outside the sandboxes and all launches talk to one
	 * server.
	 */
	public static final class Launches extends RobolectricTestRunner {
		public Launches(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected List<FrameworkMethod> getChildren() {
			List<FrameworkMethod> children = new ArrayList<FrameworkMethod>();
			int count = launches(System.getProperty("steps", "")).size();
			for (int n = 1; n <= count; n++) {
				for (FrameworkMethod m : super.getChildren()) {
					children.add(new Launch((RobolectricFrameworkMethod) m, n));
				}
			}
			return children;
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The name of a class that does not exist, one for each launch, gives each its own sandbox.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquireClass("com.garlanor.standin.ApiServer")
					.doNotAcquireClass("com.garlanor.standin.Launch" + ((Launch) method).n).build();
		}
	}

	private static final class Launch extends RobolectricTestRunner.RobolectricFrameworkMethod {
		final int n;

		Launch(RobolectricTestRunner.RobolectricFrameworkMethod method, int n) {
			super(method);
			this.n = n;
		}

		@Override
		public String getName() {
			return n == 1 ? super.getName() : super.getName() + " (launch " + n + ")";
		}

		@Override
		public boolean equals(Object o) {
			return o == this;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(this);
		}
	}

	/** One activity of the task, with where it stands in its life. */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		boolean resumed;
		boolean stopped;
		boolean finishSeen;

		Entry(ActivityController<? extends Activity> controller) {
			this.controller = controller;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Entry> task = new ArrayList<Entry>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	private Application app;
	private ApiServer server;
	private boolean homeInFront;
	private int startId;
	private int toastsSeen;
	private Bitmap frame;

	@Test
	public void run() throws Throwable {
		server = ApiServer.shared();
		app = RuntimeEnvironment.getApplication();
		// The launches run in order; the system property counts them across the sandboxes.
		int launched = Integer.getInteger("host.launch", 0);
		System.setProperty("host.launch", String.valueOf(launched + 1));
		List<List<String>> launches = launches(System.getProperty("steps", ""));
		List<String> steps = launches.get(launched);
		// The device's storage (the app's data dirs, the shared storage) is kept from the last launch.
		Path storage = RuntimeEnvironment.getTempDirectory().getBasePath();
		if (launched > 0) {
			copyTree(Paths.get(System.getProperty("host.storage")), storage);
		} else {
			say("stand-in API server at " + server.baseUrl());
		}
		System.setProperty("host.storage", storage.toString());
		ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The display's frames come as time passes, one each vsync, and not at once whenever a view asks for one.
		ShadowChoreographer.setPaused(true);
		// The device has its shared storage (the "SD card") mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// It is on Wi-Fi (this machine's network), with no mobile data.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(wifi);

		Throwable crash = null;
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setComponent(new ComponentName(app.getPackageName(), LAUNCHER_ACTIVITY))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			say("launcher: start " + LAUNCHER_ACTIVITY);
			startActivity(launch);
			settle();
			for (String step : steps) {
				say("> " + step);
				perform(step);
				settle();
			}
			if (launched < launches.size() - 1) {
				// The user leaves the app (if it is still in front) and its process ends, with no more callbacks.
				say("> relaunch");
				if (!homeInFront) {
					startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				}
				say("  (system) the app's process ends; its stored data stays");
				return;
			}
		} catch (Throwable t) {
			crash = t;
			say("the app stopped: " + t);
			t.printStackTrace(System.out);
		}
		try {
			printScreen();
			savePng(new File(System.getProperty("png", "target/screen.png")));
		} catch (Throwable t) {
			say("could not show the screen: " + t);
			t.printStackTrace(System.out);
		}
		if (crash != null) {
			throw crash;
		}
	}

	// ---- the user's steps

	private void perform(String step) throws Exception {
		if (step.equals("back")) {
			pressBack();
		} else if (step.matches("notice(#\\d+|:.+)?")) {
			tapNotice(step);
		} else if (step.equals("call") || step.equals("hangup")) {
			// The phone rings with a call, or the call ends; the system tells the app's phone state listeners.
			say("  (system) " + (step.equals("call") ? "the phone rings" : "the call ends"));
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(
					step.equals("call") ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
		} else if (step.matches("\\d+(\\.\\d+)?")) {
			passTime(Math.round(Double.parseDouble(step) * 1000));
		} else if (step.startsWith("text:")) {
			String text = step.substring(5);
			View view = find(step, v -> v instanceof TextView && shownText((TextView) v).equals(text), 1);
			if (view != null) {
				touch(view, step);
			}
		} else if (step.startsWith("swipe-left:") || step.startsWith("swipe-right:")) {
			swipe(step, step.startsWith("swipe-left:"));
		} else if (step.contains("=")) {
			int eq = step.indexOf('=');
			type(step.substring(0, eq), step.substring(eq + 1));
		} else {
			tap(step);
		}
	}

	private void tap(String step) {
		View view = find(step);
		if (view != null) {
			touch(view, step);
		}
	}

	/** The view a NAME or NAME#N step names. */
	private View find(String step) {
		String name = step;
		int nth = 1;
		int hash = step.lastIndexOf('#');
		if (hash > 0 && step.substring(hash + 1).matches("\\d+")) {
			name = step.substring(0, hash);
			nth = Integer.parseInt(step.substring(hash + 1));
		}
		return find(name, nth);
	}

	/** A finger down, held for a moment, and up again where it lands on the view, sent into its window. */
	private void touch(View view, String label) {
		float[] at = reach(view, label);
		if (at == null) {
			return;
		}
		View root = view.getRootView();
		long down = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
		root.dispatchTouchEvent(ev);
		ev.recycle();
		frames(80);
		ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0);
		root.dispatchTouchEvent(ev);
		ev.recycle();
		frames(400);
	}

	/** A finger drawn across the view along a line through a point where it lands on it, a frame at a time, and lifted. */
	private void swipe(String step, boolean toLeft) {
		String label = step.substring(step.indexOf(':') + 1);
		View view = find(label);
		float[] at = view == null ? null : reach(view, label);
		if (at == null) {
			return;
		}
		Rect part = touchable(view);
		float from = part.left + part.width() * (toLeft ? 0.8f : 0.2f);
		float to = part.left + part.width() * (toLeft ? 0.2f : 0.8f);
		View over = coveredBy(view, from, at[1]);
		if (over != null) {
			say("  (" + label + " is under " + idName(over) + " where the drag starts; not swiped)");
			return;
		}
		View root = view.getRootView();
		long down = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, at[1], 0);
		root.dispatchTouchEvent(ev);
		ev.recycle();
		for (int i = 1; i <= 10; i++) {
			frames(FRAME_MS);
			ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, at[1], 0);
			root.dispatchTouchEvent(ev);
			ev.recycle();
		}
		ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, at[1], 0);
		root.dispatchTouchEvent(ev);
		ev.recycle();
		// A pager settles on its page within 600 ms.
		frames(600);
	}

	/**
	 * A point of the window where a finger lands on the view. The view is first brought wholly into
	 * the visible part of its scrolling parents, as a user drags it there; then its centre, else
	 * another point of its visible part, where no other view takes the touch. Null (and said) if
	 * there is none, or if the view's window is not the one in front (a shown dialog takes the touch).
	 */
	private float[] reach(View view, String label) {
		List<View> roots = windows();
		if (!roots.isEmpty() && view.getRootView() != roots.get(0)) {
			say("  (" + label + " is under a dialog; not tapped)");
			return null;
		}
		Rect part = touchable(view);
		if (part == null || part.width() < view.getWidth() || part.height() < view.getHeight()) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			idle();
			part = touchable(view);
		}
		if (part == null) {
			say("  (" + label + " is outside the window; not tapped)");
			return null;
		}
		View over = null;
		for (int i = -1; i < 25; i++) {
			float x = i < 0 ? part.exactCenterX() : part.left + (i % 5 + 0.5f) * part.width() / 5;
			float y = i < 0 ? part.exactCenterY() : part.top + (i / 5 + 0.5f) * part.height() / 5;
			View hit = coveredBy(view, x, y);
			if (hit == null) {
				return new float[] {x, y};
			}
			over = over == null ? hit : over;
		}
		say("  (" + label + " is under " + idName(over) + "; not tapped)");
		return null;
	}

	/** The view's rectangle in its window, cut to its parents' bounds (where touches can reach it); null if nothing is left. */
	private static Rect touchable(View v) {
		Rect r = inWindow(v);
		for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
			if (!r.intersect(inWindow((View) p))) {
				return null;
			}
		}
		return r.isEmpty() ? null : r;
	}

	private static Rect inWindow(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	/**
	 * The view that takes a touch at (x, y) before the target does: on the way down from the
	 * window's root to the target, a view drawn over the next one on the way that would take the
	 * touch there. Null when the touch reaches the target.
	 */
	private static View coveredBy(View target, float x, float y) {
		List<View> way = new ArrayList<View>();
		for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			way.add(0, v);
		}
		for (int i = 0; i + 1 < way.size(); i++) {
			ViewGroup g = (ViewGroup) way.get(i);
			for (int c = g.getChildCount() - 1; c >= 0 && g.getChildAt(c) != way.get(i + 1); c--) {
				View taker = taker(g.getChildAt(c), x, y);
				if (taker != null) {
					return taker;
				}
			}
		}
		return null;
	}

	/** The topmost view in v's tree that would take a touch at (x, y) (a clickable one there), or null. */
	private static View taker(View v, float x, float y) {
		if (v.getVisibility() != View.VISIBLE || !inWindow(v).contains((int) x, (int) y)) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int c = g.getChildCount() - 1; c >= 0; c--) {
				View t = taker(g.getChildAt(c), x, y);
				if (t != null) {
					return t;
				}
			}
		}
		return v.isClickable() || v.isLongClickable() ? v : null;
	}

	private void type(String name, String text) {
		if (text.equals("@sms")) {
			text = server.lastSmsCode();
			if (text == null) {
				say("  (no SMS has arrived)");
				return;
			}
			say("  (the SMS code " + text + ")");
		}
		View view = find(name, 1);
		if (view == null) {
			return;
		}
		if (!(view instanceof EditText)) {
			say("  (" + name + " is a " + view.getClass().getSimpleName() + ", not a field)");
			return;
		}
		EditText field = (EditText) view;
		field.requestFocus();
		field.setText(text);
		field.setSelection(field.getText().length());
	}

	private void pressBack() {
		if (homeInFront) {
			say("  (the home screen is in front)");
			return;
		}
		Dialog dialog = topDialog();
		View target = dialog != null ? dialog.getWindow().getDecorView() : front() != null ? front().activity().getWindow().getDecorView() : null;
		if (target == null) {
			say("  (no window in front)");
			return;
		}
		long down = SystemClock.uptimeMillis();
		target.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		target.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
	}

	/**
	 * Taps a posted notification in the notification shade: notice#N the N-th (as the screen lists
	 * them, 1 = the first), its body; notice:NAME the view with that id in a notification's own
	 * layout. The system sends the PendingIntent behind it, and clears a tapped auto-cancel one.
	 */
	private void tapNotice(String step) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(nm).getAllNotifications();
		PendingIntent[] tapped = new PendingIntent[1];
		if (step.startsWith("notice:")) {
			// The shade shows each notification's layout; a tap on a button there hands over its PendingIntent.
			int id = idOf(step.substring(7));
			for (Notification n : posted) {
				for (RemoteViews layout : new RemoteViews[] {n.contentView, n.bigContentView}) {
					View button = layout == null ? null : layout.apply(app, null, (v, pi, response) -> {
						tapped[0] = pi;
						return true;
					}).findViewById(id);
					if (tapped[0] == null && button != null && button.getVisibility() == View.VISIBLE) {
						button.performClick();
					}
				}
			}
		} else {
			int nth = step.startsWith("notice#") ? Integer.parseInt(step.substring(7)) : 1;
			Notification n = nth <= posted.size() ? posted.get(nth - 1) : null;
			tapped[0] = n == null ? null : n.contentIntent;
			for (StatusBarNotification sbn : nm.getActiveNotifications()) {
				if (tapped[0] != null && sbn.getNotification() == n && (n.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
					nm.cancel(sbn.getTag(), sbn.getId());
				}
			}
		}
		if (tapped[0] == null) {
			say("  (no such notification to tap)");
			return;
		}
		say("  (system) notification tapped: " + shadowOf(tapped[0]).getSavedIntent());
		tapped[0].send();
	}

	/** Lets time pass on the main looper in slices, the same time passing for real for the app's threads and the server. */
	private void passTime(long ms) throws InterruptedException {
		for (long done = 0; done < ms; done += SLICE_MS) {
			long slice = Math.min(SLICE_MS, ms - done);
			frames(slice);
			Thread.sleep(slice);
		}
		settle();
	}

	// ---- the system's part

	/** Lets frames pass, giving the app's threads a moment each, until nothing changes for three in a row. */
	private void settle() throws InterruptedException {
		int quiet = 0;
		for (int round = 0; round < 40 && quiet < 3; round++) {
			quiet = frames(FRAME_MS) ? 0 : quiet + 1;
			Thread.sleep(25);
		}
	}

	/**
	 * Lets ms pass on the main looper a display frame at a time, handing on what the app started or
	 * stopped as it comes and drawing the windows in front each frame as the display would; true
	 * when something changed.
	 */
	private boolean frames(long ms) {
		boolean changed = false;
		for (long done = 0; done < ms; done += FRAME_MS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - done)));
			changed |= system();
			for (View root : windows()) {
				if (root.getWidth() > 0 && root.getHeight() > 0) {
					if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
						frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
					}
					root.draw(new Canvas(frame));
				}
			}
		}
		return changed;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One pass of the system's work; true when something changed. */
	private boolean system() {
		boolean changed = false;
		Intent intent;
		// Robolectric hands out the latest start first; the system starts them in the order asked.
		List<Intent> started = new ArrayList<Intent>();
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			started.add(0, intent);
		}
		for (Intent i : started) {
			startActivity(i);
			changed = true;
		}
		changed |= reapFinished();
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
			changed = true;
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ComponentName c = resolveService(intent);
			if (c != null && services.containsKey(c.getClassName())) {
				stopService(c.getClassName());
				changed = true;
			}
		}
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				stopService(name);
				changed = true;
			}
		}
		changed |= reportToasts();
		return changed;
	}

	private Entry front() {
		return task.isEmpty() ? null : task.get(task.size() - 1);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
				component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			}
		}
		if (component == null || !app.getPackageName().equals(component.getPackageName()) && !isAppClass(component.getClassName())) {
			if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
				say("  (system) the home screen comes to front");
				Entry f = front();
				if (f != null) {
					pause(f);
					stop(f);
				}
				homeInFront = true;
			} else {
				say("  (system) handed to another app: " + intent);
			}
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(component.getClassName(), true, Host.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			say("  (system) no activity " + component.getClassName());
			return;
		}
		int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
		try {
			launchMode = app.getPackageManager().getActivityInfo(component, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			say("  (system) " + component.getClassName() + " is not in the manifest");
		}
		homeInFront = false;
		Entry existing = null;
		if (launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
			for (Entry e : task) {
				if (e.activity().getClass() == cls && !e.activity().isFinishing()) {
					existing = e;
				}
			}
		} else if (launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && front() != null && front().activity().getClass() == cls) {
			existing = front();
		}
		say("  (system) start " + cls.getSimpleName() + (existing != null ? " (the running one gets the intent)" : ""));
		Entry previous = front();
		if (previous != null) {
			pause(previous);
		}
		if (existing != null) {
			// Everything above the running one closes; it gets the intent and comes to front.
			while (front() != existing) {
				Entry top = task.remove(task.size() - 1);
				pause(top);
				stop(top);
				top.controller.destroy();
				say("  (system) " + top.activity().getClass().getSimpleName() + " closed");
			}
			if (existing.stopped) {
				existing.controller.restart();
				existing.stopped = false;
			}
			existing.controller.newIntent(intent);
			resume(existing);
			return;
		}
		Entry entry = new Entry(Robolectric.buildActivity(cls, intent));
		task.add(entry);
		entry.controller.setup();
		// Its window gets focus once its first frame is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		entry.controller.windowFocusChanged(true);
		entry.resumed = true;
		if (previous != null && !previous.activity().isFinishing()) {
			stop(previous);
		}
	}

	private boolean isAppClass(String className) {
		return className.startsWith("com.garlanor.");
	}

	private void pause(Entry e) {
		if (e.resumed) {
			e.controller.windowFocusChanged(false);
			e.controller.pause();
			e.resumed = false;
		}
	}

	private void stop(Entry e) {
		pause(e);
		if (!e.stopped) {
			e.controller.stop();
			e.stopped = true;
		}
	}

	private void resume(Entry e) {
		if (e.stopped) {
			e.controller.restart();
			e.stopped = false;
		}
		if (!e.resumed) {
			e.controller.resume();
			e.controller.windowFocusChanged(true);
			e.resumed = true;
		}
	}

	/**
	 * Destroys the activities that called finish(), top first: they pause, the one left in front
	 * resumes, then they stop and are destroyed. The system does it a pass after it sees the
	 * finish(), a frame later, so that what the app queued before it (a broadcast) runs first.
	 */
	private boolean reapFinished() {
		boolean seen = false;
		List<Entry> finished = new ArrayList<Entry>();
		for (int i = task.size() - 1; i >= 0; i--) {
			Entry e = task.get(i);
			if (e.activity().isFinishing() && e.finishSeen) {
				finished.add(task.remove(i));
			} else if (e.activity().isFinishing()) {
				e.finishSeen = true;
				seen = true;
			}
		}
		if (finished.isEmpty()) {
			return seen;
		}
		for (Entry e : finished) {
			pause(e);
		}
		if (front() != null && !homeInFront && !front().activity().isFinishing()) {
			resume(front());
		}
		for (Entry e : finished) {
			stop(e);
			e.controller.destroy();
			say("  (system) " + e.activity().getClass().getSimpleName() + " closed");
		}
		if (task.isEmpty()) {
			say("  (system) the app has no activity left; the home screen is in front");
			homeInFront = true;
		}
		return true;
	}

	private ComponentName resolveService(Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
		return ri == null || ri.serviceInfo == null ? null : new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName c = resolveService(intent);
		if (c == null) {
			say("  (system) no service for " + intent);
			return;
		}
		ServiceController<? extends Service> sc = services.get(c.getClassName());
		if (sc != null && shadowOf(sc.get()).isStoppedBySelf()) {
			// It stopped itself before this start came: it goes, and the start makes a new one.
			stopService(c.getClassName());
			sc = null;
		}
		if (sc == null) {
			try {
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(c.getClassName(), true, Host.class.getClassLoader());
				sc = Robolectric.buildService(cls, intent);
			} catch (ClassNotFoundException e) {
				say("  (system) no service " + c.getClassName());
				return;
			}
			say("  (system) service " + cls(c) + " started");
			sc.create();
			services.put(c.getClassName(), sc);
			updateRunningServices();
		}
		sc.withIntent(intent).startCommand(0, ++startId);
	}

	private void stopService(String name) {
		ServiceController<? extends Service> sc = services.remove(name);
		if (sc != null) {
			sc.destroy();
			say("  (system) service " + name.substring(name.lastIndexOf('.') + 1) + " stopped");
			updateRunningServices();
		}
	}

	private static String cls(ComponentName c) {
		return c.getClassName().substring(c.getClassName().lastIndexOf('.') + 1);
	}

	/** What ActivityManager.getRunningServices reports: the services this host runs. */
	private void updateRunningServices() {
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : services.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app.getPackageName(), name);
			info.process = app.getPackageName();
			info.started = true;
			running.add(info);
		}
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(running);
	}

	private boolean reportToasts() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		boolean changed = false;
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast toast = toasts.get(toastsSeen);
			String text = null;
			try {
				Object shadow = Shadow.extract(toast);
				Object t = ReflectionHelpers.getField(shadow, "text");
				text = t == null ? null : t.toString();
			} catch (RuntimeException e) {
				text = null;
			}
			if (text == null && toast.getView() != null) {
				StringBuilder sb = new StringBuilder();
				for (String[] line : texts(toast.getView(), false)) {
					sb.append(sb.length() > 0 ? " " : "").append(line[1]);
				}
				text = sb.toString();
			}
			if (text == null) {
				text = ShadowToast.getTextOfLatestToast();
			}
			say("  toast: " + text);
			changed = true;
		}
		return changed;
	}

	/** The device's media stack keeps the players it makes, to tell one preparing a stream it cannot open. */
	private static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/**
	 * The device's media stack for MediaPlayer: it opens the stream (over HTTP or from a file) and
	 * reads its length from the WAV header (else estimates it at 128 kbit/s). A stream it cannot
	 * open is never prepared: the player preparing it gets an error (MEDIA_ERROR_UNKNOWN,
	 * MEDIA_ERROR_IO) instead, as on a device.
	 */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		String src = String.valueOf((Object) ReflectionHelpers.getField(source, "dataSource"));
		try {
			byte[] head = new byte[64];
			int got = 0;
			long total;
			InputStream in;
			if (src.startsWith("http://") || src.startsWith("https://")) {
				HttpURLConnection c = (HttpURLConnection) new URL(src).openConnection();
				c.setRequestProperty("Range", "bytes=0-63");
				int code = c.getResponseCode();
				if (code != 200 && code != 206) {
					throw new java.io.IOException("HTTP " + code);
				}
				String range = c.getHeaderField("Content-Range");
				total = range != null && range.contains("/") ? Long.parseLong(range.substring(range.indexOf('/') + 1).trim()) : c.getContentLengthLong();
				in = c.getInputStream();
			} else {
				File f = new File(src.startsWith("file:") ? Uri.parse(src).getPath() : src);
				total = f.length();
				in = new FileInputStream(f);
			}
			try {
				for (int n; got < head.length && (n = in.read(head, got, head.length - got)) > 0; ) {
					got += n;
				}
			} finally {
				in.close();
			}
			int duration;
			if (got >= 44 && new String(head, 0, 4, "US-ASCII").equals("RIFF") && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
				long byteRate = (head[28] & 0xff) | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16 | (long) (head[31] & 0xff) << 24;
				duration = (int) (byteRate > 0 ? Math.max(0, total - 44) * 1000 / byteRate : 0);
			} else {
				duration = (int) (total * 8 / 128);
			}
			say("  (device) audio " + src + ": " + duration + " ms");
			return new ShadowMediaPlayer.MediaInfo(duration, 100);
		} catch (Exception e) {
			say("  (device) cannot play " + src + ": " + e);
			new Handler(Looper.getMainLooper()).post(() -> {
				for (ShadowMediaPlayer p : new ArrayList<ShadowMediaPlayer>(players)) {
					if (p.getState() == ShadowMediaPlayer.State.PREPARING && source.equals(p.getDataSource())) {
						p.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
					}
				}
			});
			// Preparation delay -1: prepareAsync() never completes by itself.
			return new ShadowMediaPlayer.MediaInfo(0, -1);
		}
	}

	// ---- looking at the screen

	/** The dialogs in sight: those of the front activity, or of none; one of an activity behind it or closed is not. */
	private List<Dialog> shownDialogs() {
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			boolean inFront = !(c instanceof Activity) || front() != null && c == front().activity();
			if (d.isShowing() && inFront && !shown.contains(d)) {
				shown.add(d);
			}
		}
		return shown;
	}

	private Dialog topDialog() {
		List<Dialog> shown = shownDialogs();
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	/** The windows in front, top first: shown dialogs (latest first), then the front activity. */
	private List<View> windows() {
		List<View> roots = new ArrayList<View>();
		if (homeInFront) {
			return roots;
		}
		List<Dialog> dialogs = shownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			roots.add(dialogs.get(i).getWindow().getDecorView());
		}
		if (front() != null) {
			roots.add(front().activity().getWindow().getDecorView());
		}
		return roots;
	}

	private View find(String name, int nth) {
		int id = idOf(name);
		if (id == 0) {
			say("  (no id named " + name + ")");
			return null;
		}
		return find(name + (nth > 1 ? "#" + nth : ""), v -> v.getId() == id, nth);
	}

	/**
	 * The nth shown view that matches, in the top window that has one (else in the top window).
	 * While there are fewer, the window's lists are scrolled on, as a user drags them, so that rows
	 * below their visible part are made; a row counts once however it is scrolled.
	 */
	private View find(String label, Predicate<View> match, int nth) {
		List<View> roots = windows();
		List<View> found = new ArrayList<View>();
		View root = roots.isEmpty() ? null : roots.get(0);
		for (View r : roots) {
			collect(r, match, found);
			if (!found.isEmpty()) {
				root = r;
				break;
			}
		}
		List<String> seen = new ArrayList<String>();
		for (int page = 0; root != null && page < 100; page++) {
			for (View v : found) {
				String at = place(v, found);
				if (!seen.contains(at)) {
					seen.add(at);
					if (seen.size() == nth) {
						return v;
					}
				}
			}
			List<View> lists = new ArrayList<View>();
			collect(root, v -> v instanceof AbsListView && v.canScrollVertically(1) && v.getGlobalVisibleRect(new Rect()), lists);
			if (lists.isEmpty()) {
				break;
			}
			AbsListView list = (AbsListView) lists.get(0);
			list.scrollListBy(list.getHeight() * 2 / 3);
			frames(FRAME_MS);
			found.clear();
			collect(root, match, found);
		}
		say("  (" + label + " is not on the screen)");
		return null;
	}

	/** Where a found view stands: its list rows' positions (which stay while lists scroll and reuse rows) and its order among the found views there, else the view itself. */
	private static String place(View v, List<View> found) {
		String row = row(v);
		if (row.isEmpty()) {
			return "view " + System.identityHashCode(v);
		}
		int same = 0;
		for (int i = 0; i < found.indexOf(v); i++) {
			same += row.equals(row(found.get(i))) ? 1 : 0;
		}
		return row + "#" + same;
	}

	private static String row(View v) {
		StringBuilder sb = new StringBuilder();
		View child = v;
		for (ViewParent p = v.getParent(); p instanceof View; child = (View) p, p = p.getParent()) {
			if (p instanceof AbsListView) {
				sb.append(System.identityHashCode(p)).append(':').append(((AbsListView) p).getPositionForView(child)).append(' ');
			}
		}
		return sb.toString();
	}

	private int idOf(String name) {
		if (name.startsWith("android:")) {
			return app.getResources().getIdentifier(name.substring(8), "id", "android");
		}
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** The shown views that match, in tree order; a pager's pages off its visible part are not shown. */
	private static void collect(View v, Predicate<View> match, List<View> out) {
		if (match.test(v) && v.isShown()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = g.getChildAt(i);
				if (!(g instanceof ViewPager) || c.getRight() > g.getScrollX() && c.getLeft() < g.getScrollX() + g.getWidth()) {
					collect(c, match, out);
				}
			}
		}
	}

	/** [id name, text] of each shown text in the window, in tree order. */
	private List<String[]> texts(View root, boolean onScreenOnly) {
		List<String[]> out = new ArrayList<String[]>();
		addTexts(root, onScreenOnly, out);
		return out;
	}

	private void addTexts(View v, boolean onScreenOnly, List<String[]> out) {
		// Robolectric's WebView measures to no size: one whose parent is on the screen counts as on it.
		if (!v.isShown() || onScreenOnly && !(v instanceof WebView) && !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String text = shownText(tv);
			if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) {
				text = "(" + tv.getHint() + ")";
			}
			if (!text.isEmpty()) {
				out.add(new String[] {idName(v), text});
			}
		} else if (v instanceof WebView) {
			// Robolectric's WebView loads and draws nothing: what it was asked to show stands in.
			String url = shadowOf((WebView) v).getLastLoadedUrl();
			ShadowWebView.LoadDataWithBaseURL based = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
			ShadowWebView.LoadData data = shadowOf((WebView) v).getLastLoadData();
			String html = based != null ? based.data : data != null ? data.data : null;
			if (url != null) {
				out.add(new String[] {idName(v), "(web page) " + url});
			}
			if (html != null) {
				out.add(new String[] {idName(v), "(web page text) " + Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim().replaceAll("\\s+", " ")});
			}
		} else if (v.getId() != View.NO_ID && v.isClickable()) {
			out.add(new String[] {idName(v), "(" + v.getClass().getSimpleName() + ")"});
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				addTexts(g.getChildAt(i), onScreenOnly, out);
			}
		}
	}

	/** The text as the screen print shows it: trimmed, on one line. */
	private static String shownText(TextView tv) {
		return tv.getText() == null ? "" : tv.getText().toString().trim().replace('\n', ' ');
	}

	/** The view's id name; for a view with none, "-" and the id of the nearest parent that has an id of the app. */
	private String idName(View v) {
		if (v.getId() == View.NO_ID) {
			for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
				if (((View) p).getId() != View.NO_ID && ((View) p).getId() >>> 24 == 0x7f) {
					return "- (in " + idName((View) p) + ")";
				}
			}
			return "-";
		}
		try {
			return app.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	private void printScreen() {
		say("== screen in front: " + (homeInFront ? "the home screen (the app is in the background)"
				: front() == null ? "nothing" : front().activity().getClass().getName()));
		if (homeInFront) {
			return;
		}
		List<Dialog> dialogs = shownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			say("-- dialog " + dialogs.get(i).getClass().getName());
			for (String[] t : texts(dialogs.get(i).getWindow().getDecorView(), true)) {
				say("   " + t[0] + ": " + t[1]);
			}
		}
		if (front() != null) {
			if (!dialogs.isEmpty()) {
				say("-- under it, " + front().activity().getClass().getSimpleName());
			}
			for (String[] t : texts(front().activity().getWindow().getDecorView(), true)) {
				say("   " + t[0] + ": " + t[1]);
			}
		}
		say("== services running: " + services.keySet());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			CharSequence title = n.extras == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE);
			CharSequence text = n.extras == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT);
			say("== notification: " + (title != null || text != null ? title + " / " + text
					: n.tickerText != null ? n.tickerText : "(a custom view)"));
		}
	}

	private void savePng(File file) throws Exception {
		if (homeInFront || front() == null) {
			say("no PNG: no window of the app in front");
			return;
		}
		View decor = front().activity().getWindow().getDecorView();
		int w = decor.getWidth();
		int h = decor.getHeight();
		if (w == 0 || h == 0) {
			say("no PNG: the front window has no size");
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		for (Dialog d : shownDialogs()) {
			View dv = d.getWindow().getDecorView();
			WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
			}
			int[] at = new int[2];
			dv.getLocationOnScreen(at);
			int save = canvas.save();
			int x = at[0] != 0 || at[1] != 0 ? at[0] : (w - dv.getWidth()) / 2;
			int y = at[0] != 0 || at[1] != 0 ? at[1] : (h - dv.getHeight()) / 2;
			canvas.translate(x, y);
			dv.draw(canvas);
			canvas.restoreToCount(save);
		}
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("screen saved: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
	}

	// ---- plumbing

	private static void say(String line) {
		System.out.println(line);
		System.out.flush();
	}

	/** The steps of each launch: the steps split at each "relaunch". */
	static List<List<String>> launches(String steps) {
		List<List<String>> launches = new ArrayList<List<String>>();
		launches.add(new ArrayList<String>());
		for (String step : tokenize(steps)) {
			if (step.equals("relaunch")) {
				launches.add(new ArrayList<String>());
			} else {
				launches.get(launches.size() - 1).add(step);
			}
		}
		return launches;
	}

	private static void copyTree(Path from, Path to) throws IOException {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** Splits at spaces; single or double quotes keep spaces inside a step. */
	static List<String> tokenize(String s) {
		List<String> out = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		char quote = 0;
		boolean any = false;
		for (char c : s.toCharArray()) {
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				} else {
					cur.append(c);
				}
			} else if (c == '\'' || c == '"') {
				quote = c;
				any = true;
			} else if (Character.isWhitespace(c)) {
				if (any || cur.length() > 0) {
					out.add(cur.toString());
				}
				cur.setLength(0);
				any = false;
			} else {
				cur.append(c);
			}
		}
		if (any || cur.length() > 0) {
			out.add(cur.toString());
		}
		return out;
	}
}
