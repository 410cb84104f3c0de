package com.garlanor.user;

import static com.garlanor.TestSupport.*;
import static com.garlanor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.user.LoginPreActivity;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.garlanor.util.HistoryStack;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** Runs the user pages as the app does: the hub WorkFlowActivity opens them and routes their broadcasts. */
final class UserTestSupport {
	private static final Random random = new Random();

	private UserTestSupport() {
	}

	/** The stand-in server, then the launcher page with no history and no stored user. */
	static WorkFlowActivity startHub() {
		ApiServer.shared();
		HistoryStack.getInstance().clear();
		WorkFlowActivity hub = open(WorkFlowActivity.class, null);
		AppConfig.putString("gUser", null);
		drainStarted();
		return hub;
	}

	/** The login choice page, opened by the hub 3 s after the welcome screen. */
	static LoginPreActivity loginPre(WorkFlowActivity hub) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow(LoginPreActivity.class);
	}

	static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		opened.clear();
	}

	/** The intent of the next page the app started; fails when another page comes first. */
	static Intent started(Class<?> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Opens the page the app started next, with its intent. */
	static <T extends Activity> T follow(Class<T> cls) {
		return open(cls, started(cls));
	}

	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * A finger's tap on the view (press and release), which a view that is not clickable ignores.
	 * Runs only the click the release posts, so a reply it asks for is not yet delivered.
	 */
	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static User storedUser() {
		return new Gson().fromJson(AppConfig.get("gUser"), User.class);
	}

	static String newPhone() {
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	static ApiServer server() {
		return ApiServer.shared();
	}

	/** A user registered at the stand-in with this phone and password (profile not set). */
	static User register(String phone, String password) {
		call("user_getrandomcode", "phone", phone, "type", 1);
		String reply = call("user_register", "phone", phone, "password", HashUtil.hash(password), "auth",
				server().smsCode(phone, 1));
		return new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
	}


	static String resultCode(String reply) {
		return new Gson().fromJson(reply, UserLoginResponse.class).getResultCode();
	}
}
