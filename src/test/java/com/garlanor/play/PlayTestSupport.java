/*
 * Prepares and drives playback for tests. startHubSignedIn makes every media source report 60
 * seconds, records each new MediaPlayer, starts the hub, signs in and empties PlayQueue and
 * PlayerManager, then hands pending starts to the music service. Started services are not run by
 * themselves, so serve drains the started intents and feeds those for MusicPlayService to one
 * controller. It replaces that controller after the service stops itself, which settle detects.
 * The static fields live for one test and are reset by startHubSignedIn and stopService.
 */
package com.garlanor.play;

import static com.garlanor.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.player.MusicPlayService;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The player's start (a signed-in user, an empty queue) and the music service run as PlayerManager starts it. */
final class PlayTestSupport {
	/**
	 * The running service's controller, or null when there is none or it has stopped itself.
	 */
	static ServiceController<MusicPlayService> service;
	/** The last MediaPlayer the app made (the service's). */
	static MediaPlayer player;
	/** The url of the last track the service was told to prepare. */
	static String url;

	private PlayTestSupport() {
	}

	/** A fresh start with the hub page (App.init, router, phone listener), a signed-in user and an empty queue. */
	static WorkFlowActivity startHubSignedIn() {
		// Every source reports a 60,000 ms duration and no preparation delay, so prepare completes
		// at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		WorkFlowActivity hub = startHub();
		signIn();
		PlayQueue.getInstance().clearTracks();
		PlayQueue.getInstance().setPlayMode(PlayQueue.MODE_LIST_LOOP);
		PlayerManager.getInstance().clearCurrentTrack();
		// A controller left over from an earlier test must not receive this test's intents.
		service = null;
		serve();
		return hub;
	}

	/** Destroys the music service unless it stopped itself. */
	static void stopService() {
		// A service that stopped itself is left alone; only one still running is destroyed here.
		if (service != null && !shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
		}
		service = null;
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
			// Intents for other services are drained and dropped.
			if (next.getComponent() == null || !next.getComponent().getClassName().equals(MusicPlayService.class.getName())) {
				continue;
			}
			// A service that stopped itself on the previous intent is discarded first, so this
			// intent creates a new one, as Android would.
			settle();
			if (service == null) {
				service = Robolectric.buildService(MusicPlayService.class, next).create();
			}
			// withIntent followed by startCommand delivers this intent to onStartCommand.
			service.withIntent(next).startCommand(0, 1);
			// MSG 0 is the message that names a track to prepare; its url is kept for tests to
			// read.
			if (next.getIntExtra("MSG", -1) == 0) {
				url = next.getStringExtra("url");
			}
			last = next;
		}
		// Idling runs the work the commands posted, which may stop the service, hence the second
		// settle.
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

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
