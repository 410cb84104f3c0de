package com.garlanor.album;

import static com.garlanor.TestSupport.*;
import static com.garlanor.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Starts pages as the app does (the hub WorkFlowActivity routes their broadcasts) against the stand-in. */
final class AlbumTestSupport {

	private AlbumTestSupport() {
	}

	/** The stand-in, then the launcher page, which runs App.init and registers the router. */
	static WorkFlowActivity startHub() {
		ApiServer.shared();
		WorkFlowActivity hub = open(WorkFlowActivity.class, null);
		drainStarted();
		return hub;
	}

	/** Stops what the test opened (the Now tab's banner timer stops with its page). */
	static void closeAll() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop();
			} catch (RuntimeException e) {
				// already stopped or finished
			}
		}
		opened.clear();
	}

	/** The intent of the next page of that class that was started. */
	static Intent started(Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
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

	/** The main screen, opened by the hub as after a login. */
	static MainActivity openMain(WorkFlowActivity hub) {
		hub.startPage(MainActivity.class, "com.garlanor.main");
		return follow(MainActivity.class);
	}

	/** A new user of the stand-in with a complete profile (Beijing, grade 101), saved as gUser. */
	static User signIn() {
		String reply = call("user_snslogin", "sns_uuid", "album-" + UUID.randomUUID(), "password",
				HashUtil.hash("123456"), "nickname", "album", "gender", 1, "type", 1);
		User user = new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
		call("user_update", "uid", user.getId(), "gender", "1", "province", 1, "grade2", 101);
		user.setProvince(1);
		user.setGrade2(101);
		AppConfig.putString("gUser", new Gson().toJson(user));
		return user;
	}


	/** The stand-in's data file. */
	static JsonObject catalogue() {
		return JsonParser.parseReader(new InputStreamReader(
				AlbumTestSupport.class.getResourceAsStream("/standin/catalogue.json"), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** A tap (press and release in place) at x across the view. */
	static void tap(View view, float x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
	}

	static void broadcast(String page, String action, Object... extras) {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", page);
		intent.putExtra("action", action);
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
}
