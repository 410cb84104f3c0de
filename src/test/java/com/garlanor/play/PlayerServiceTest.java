/*
 * Robolectric tests for background playback: the play service, its notification, its reaction to
 * errors, calls and end of track, the mini player on the main screen, the exit dialog and the
 * sleep timer. setUp signs in, opens the main screen and queues audios 1, 2 and 3 in order. Tests
 * start playback through PlayerManager, then move simulated time or send the notification's
 * broadcast actions, and call serve() so the service handles each start or command. The static
 * player, url and service values imported from the support class are what the assertions read.
 */
package com.garlanor.play;

import static com.garlanor.TestSupport.*;
import static com.garlanor.play.PlayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.me.MeIndexActivity;
import com.garlanor.activity.play.PlayActivity;
import com.garlanor.model.Audio;
import com.garlanor.player.MusicPlayService;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.Track;
import com.garlanor.util.FeatureTimer;
import com.garlanor.view.ClockDialog;
import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	private WorkFlowActivity hub;
	private MainActivity main;
	private PlayQueue queue;

	@Before
	public void setUp() {
		hub = startHubSignedIn();
		// Opens the main screen; the service's start intent it triggers is handled by serve before
		// the queue is filled.
		main = openMain(hub);
		serve();
		queue = PlayQueue.getInstance();
		// Adding 3, 2, 1 gives the queue order 1, 2, 3, so audio 1 is at the front.
		for (int id = 3; id >= 1; id--) {
			queue.addTrack(new Track(audio(id)));
		}
	}

	@After
	public void tearDown() {
		// The sleep timer is static state, so it is reset to keep it from firing in a later test.
		FeatureTimer.reset();
		closeAll();
		stopService();
	}

	private void playCurrent() {
		// Plays the current track the way other screens do, then lets the service start.
		PlayerManager.getInstance().play(main, queue.getCurrentTrack(), PlayingType.PlayingType_Other);
		serve();
	}

	private static String source() {
		return url;
	}

	private static void send(String action) {
		// Broadcasts as the notification buttons do, runs the receivers on the main looper, then
		// lets the service apply the command.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
		serve();
	}

	@Test
	public void serviceStreamsWithANotificationAndPlaysTheNextTrackAtTheEnd() {
		PlayerManager.getInstance().play(main, queue.getCurrentTrack(), PlayingType.PlayingType_Other);
		// serve returns the intent that started the service, which shows the playback went through
		// MusicPlayService.
		Intent start = serve();
		assertEquals(MusicPlayService.class.getName(), start.getComponent().getClassName());
		assertTrue(player.isPlaying());
		assertTrue(source().contains("a1.wav"));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service's notification is posted under id -1; its content intent opens the hub.
		Notification n = shadowOf(nm).getNotification(-1);
		assertEquals("静夜思", n.tickerText.toString());
		assertEquals(WorkFlowActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		send("com.garlanor.action.MUSIC_PAUSE"); // the notification's pause button
		assertFalse(player.isPlaying());
		send("com.garlanor.action.MUSIC_PLAY");
		assertTrue(player.isPlaying());

		// Moving simulated time 61 s runs the track to its end, after which list loop must start
		// audio 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		serve();
		assertEquals("春晓", queue.getCurrentTrack().getTitle());
		assertTrue(source().contains("a2.wav"));
		assertTrue(player.isPlaying());

		send("com.garlanor.action.MUSIC_SERVICE_STOP"); // the notification's close button
		// Stopping from the notification ends the service and leaves the queue's panel in its
		// paused state.
		assertNull(service);
		assertEquals(PlayQueue.PANEL_STATE_PAUSED, queue.getDisplayMode());
	}

	@Test
	public void anErrorTriesTheOtherUrlThenMovesOn() {
		playCurrent();
		for (int i = 0; i < 2; i++) {
			// Each pass raises one player error (what 1, extra 0) and lets the service react; two
			// errors switch audio 1 to its mirror URL.
			shadowOf(player).invokeErrorListener(1, 0);
			shadowOf(Looper.getMainLooper()).idle();
			serve();
		}
		assertTrue(source(), source().endsWith("a1.wav?mirror=2"));
		assertTrue(player.isPlaying());
		// Two more errors on the mirror give up on audio 1.
		for (int i = 0; i < 2; i++) {
			shadowOf(player).invokeErrorListener(1, 0);
			shadowOf(Looper.getMainLooper()).idle();
			serve();
		}
		assertNull("the next track waits 5 s, without holding the main thread", service);
		// After the 5 s delay the next track, audio 2, plays from its normal URL and a toast
		// reports the failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		serve();
		assertEquals("春晓", queue.getCurrentTrack().getTitle());
		assertTrue(source(), source().endsWith("a2.wav"));
		assertEquals("播放失败，自动播放下一段", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void singleLoopReplaysTheTrackAtItsEnd() {
		queue.setPlayMode(PlayQueue.MODE_SINGLE_LOOP);
		playCurrent();
		// In single loop the end of audio 1 starts audio 1 again instead of audio 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		serve();
		assertEquals("静夜思", queue.getCurrentTrack().getTitle());
		assertTrue(player.isPlaying());
	}

	@Test
	public void aCallPausesAndItsEndResumesButNotAPauseTheUserMade() {
		playCurrent();
		TelephonyManager tm = (TelephonyManager) hub.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call pauses playback and the call's end resumes it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());

		// After a pause made through the notification, a call's end must not restart playback.
		send("com.garlanor.action.MUSIC_PAUSE"); // paused from the notification
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
	}

	@Test
	public void miniPlayerShowsPlaysPausesSeeksAndOpensThePlayer() {
		ControlPlayer bar = main.getControlPlayer();
		List<Audio> list = new ArrayList<Audio>(Arrays.asList(audio(1), audio(2), audio(3)));
		// Handing the mini player a list shows its first audio's title with the play button
		// visible.
		bar.setPlaylist(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("静夜思", ((TextView) bar.findViewById(R.id.txtPlayerTitle)).getText().toString());
		assertTrue(shown(bar.findViewById(R.id.imgPlayerPlay)));

		bar.findViewById(R.id.imgPlayerPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		serve();
		assertTrue(player.isPlaying());
		assertTrue(shown(bar.findViewById(R.id.imgPlayerPause)));

		android.widget.SeekBar seek = bar.findViewById(R.id.sbPlayerPlay);
		// Calls the listener directly with fromUser true at 20000 ms; serve lets the service seek.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 20000, true);
		serve();
		assertEquals(20000, player.getCurrentPosition());

		bar.findViewById(R.id.imgPlayerPause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertTrue(shown(bar.findViewById(R.id.imgPlayerPlay)));

		// Tapping the bar opens the player marked with refer "player", and the queue keeps its
		// three tracks.
		bar.findViewById(R.id.layPlayerClick).performClick();
		PlayActivity play = follow(PlayActivity.class);
		assertEquals("player", play.getIntent().getStringExtra("refer"));
		assertEquals(3, queue.getTrackCount());
		assertEquals("静夜思", ((TextView) play.findViewById(R.id.txtPlayTitle)).getText().toString());
	}

	@Test
	public void exitStopsTheMusicAndBackgroundPlayKeepsIt() {
		playCurrent();
		// Back on the main screen shows the exit dialog instead of finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(shown(exit.findViewById(R.id.txtDialogOK)));
		exit.findViewById(R.id.txtDialogOK).performClick(); // 后台播放
		// Keeping playback sends the user to the home screen while the music goes on.
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(player.isPlaying());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Choosing exit stops the service, finishes the main screen and leaves the panel paused.
		ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogCancel).performClick(); // 退出
		shadowOf(Looper.getMainLooper()).idle();
		serve();
		assertNull(service);
		assertTrue(main.isFinishing());
		assertEquals(PlayQueue.PANEL_STATE_PAUSED, queue.getDisplayMode());
	}

	@Test
	public void sleepTimerExitsWhenItRunsOut() throws Exception {
		// Gives every source a 1800000 ms (30 minute) duration so the track cannot end before the
		// 10-minute timer.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1800000, 0));
		playCurrent();
		// The clock dialog needs the main screen's private meFragment, read through reflection.
		Field me = MainActivity.class.getDeclaredField("meFragment");
		me.setAccessible(true);
		new ClockDialog(main, (MeIndexActivity) me.get(main)).show();
		ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lvMeClock);
		shadowOf(rows).populateItems();
		rows.getChildAt(1).findViewById(R.id.layClockItem).performClick(); // 10 minutes
		// Row 1 sets 10 minutes: 10 × 60 × 1000 = 600000 ms.
		assertEquals(600000L, FeatureTimer.getTotalDuration());
		// After 9 minutes the timer has not run out, so the app is still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		serve();
		assertFalse(main.isFinishing());
		// One more minute and a second passes the 600000 ms mark, so the app finishes and the
		// service is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
		serve();
		assertTrue(main.isFinishing());
		assertNull(service);
	}
}
