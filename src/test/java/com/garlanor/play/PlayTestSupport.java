package com.garlanor.play;

import static com.garlanor.TestSupport.*;
import static com.garlanor.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.player.MusicPlayService;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.standin.ApiServer;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.UserLoginResponse;
import com.garlanor.util.AppConfig;
import com.garlanor.util.HashUtil;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.UUID;

/** Pages opened as the app opens them, the music service run as PlayerManager starts it, the stand-in server. */
final class PlayTestSupport {
	static ServiceController<MusicPlayService> service;
	/** The last MediaPlayer the app made (the service's). */
	static MediaPlayer player;
	/** The url of the last track the service was told to prepare. */
	static String url;

	private PlayTestSupport() {
	}

	/** The stand-in, a signed-in user, the hub page (App.init, router, phone listener) and a fresh queue. */
	static WorkFlowActivity startHub() {
		ApiServer.shared();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		WorkFlowActivity hub = open(WorkFlowActivity.class, null);
		signIn();
		try { // CollectionManager keeps the user it first saw: let it see this test's user
			java.lang.reflect.Field f = com.garlanor.util.CollectionManager.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		PlayQueue.getInstance().clearTracks();
		PlayQueue.getInstance().setPlayMode(PlayQueue.MODE_LIST_LOOP);
		PlayerManager.getInstance().clearCurrentTrack();
		service = null;
		drainStarted();
		serve();
		return hub;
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
		if (service != null && !shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
		}
		service = null;
	}

	/** The next started page of that class, opened with its intent. */
	static <T extends Activity> T follow(Class<T> cls) {
		return open(cls, started(cls));
	}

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

	static MainActivity openMain(WorkFlowActivity hub) {
		hub.startPage(MainActivity.class, "com.garlanor.main");
		return follow(MainActivity.class);
	}

	/**
	 * Hands every intent started for the music service to it, as Android would: a service that
	 * stopped itself is destroyed and a new one is created for the next intent. Returns the last
	 * intent handed on.
	 */
	static Intent serve() {
		Intent last = null;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (next.getComponent() == null || !next.getComponent().getClassName().equals(MusicPlayService.class.getName())) {
				continue;
			}
			settle();
			if (service == null) {
				service = Robolectric.buildService(MusicPlayService.class, next).create();
			}
			service.withIntent(next).startCommand(0, 1);
			if (next.getIntExtra("MSG", -1) == 0) {
				url = next.getStringExtra("url");
			}
			last = next;
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		settle();
		return last;
	}

	/** Destroys a service that stopped itself. */
	static void settle() {
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
			service = null;
		}
	}

	static User signIn() {
		String reply = call("user_snslogin", "sns_uuid", "play-" + UUID.randomUUID(), "password",
				HashUtil.hash("123456"), "nickname", "play", "gender", 1, "type", 1);
		User user = new Gson().fromJson(reply, UserLoginResponse.class).getResponse();
		AppConfig.putString("gUser", new Gson().toJson(user));
		return user;
	}


	/** A stand-in audio as audio_get gives it. */
	static Audio audio(int id) {
		return AudioGetApi.parseAudioGet(call("audio_get", "audio_id", id)).getResponse();
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
