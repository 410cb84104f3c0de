/*
 * Static helpers for the user-page tests, built on `TestSupport`. The same helpers drive pages
 * (waiting for the login choice page, typing, back key, reading the latest toast) and set up
 * server-side users without going through the UI. `register` depends on call order: it first asks
 * for a type 1 code, so that the server holds a code `smsCode` can read, then sends
 * `user_register` with the hashed password and parses the reply with Gson.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.user.LoginPreActivity;
import com.garlanor.model.User;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.HashUtil;
import com.google.gson.Gson;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

/** The user pages' part: the login choice page, typing, and users registered at the stand-in. */
final class UserTestSupport {
	private static final Random random = new Random();

	private UserTestSupport() {
	}

	/** The login choice page, opened by the hub 3 s after the welcome screen. */
	static LoginPreActivity loginPre(WorkFlowActivity hub) {
		// Runs the main-looper tasks posted for the next 3 s, which includes the hub's delayed
		// move to the login choice page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return follow(LoginPreActivity.class);
	}

	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String newPhone() {
		// Builds "139" plus eight zero-padded digits, always 11 digits. For example, 4217 gives
		// 13900004217. Numbers may repeat by chance.
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	static ApiServer server() {
		return ApiServer.shared();
	}

	/** A user registered at the stand-in with this phone and password (profile not set). */
	static User register(String phone, String password) {
		// Asks for the code first; without it `smsCode` has nothing to read and `user_register` is
		// refused.
		call("user_getrandomcode", "phone", phone, "type", 1);
		String reply = call("user_register", "phone", phone, "password", HashUtil.hash(password), "auth",
				server().smsCode(phone, 1));
		return new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
	}


	static String resultCode(String reply) {
		// Reads only the result code, for example "0000" on success or "2001" for an unregistered
		// phone.
		return new Gson().fromJson(reply, UserLoginResponse.class).getResultCode();
	}
}
