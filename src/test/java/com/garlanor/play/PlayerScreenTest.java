/*
 * Robolectric tests for the full-screen player: each test signs in through the hub, fills the
 * shared PlayQueue singleton with audios, opens PlayActivity through a workflow broadcast and then
 * taps its controls. Each check reads the queue, the media player driven by the service, the lyric
 * WebView or which buttons are visible. Anything that starts or changes playback is followed by
 * serve() so the service handles it before the assertions run. The queue outlives a single test,
 * so tearDown closes what was opened and stops the service before the next test starts.
 */
package com.garlanor.play;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.play.PlayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.play.PlayActivity;
import com.garlanor.model.Audio;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.Track;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionManager;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
	/**
	 * Signed-in hub; the workflow broadcasts that open the player are sent through it.
	 */
	private WorkFlowActivity hub;
	private PlayQueue queue;

	@Before
	public void setUp() {
		hub = startHubSignedIn();
		// The same singleton the activity and the service use, so assertions on it see what the
		// screen changed.
		queue = PlayQueue.getInstance();
	}

	@After
	public void tearDown() {
		closeAll();
		stopService();
	}

	/** Audios 1..n queued in order (as a list row plays them), then the player opened by a search hit on audio `hit`. */
	private PlayActivity openPlayer(int n, int hit) {
		// Adding ids n down to 1 leaves the queue reading 1..n: the restart test shows that adding
		// 3, 2, 1 gives audio 1 at index 0 and audio 3 at index 2.
		for (int id = n; id >= 1; id--) {
			queue.addTrack(new Track(audio(id)));
		}
		Audio bare = audio(hit);
		bare.setContent(null); // the text must come from audio_get
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.main");
		intent.putExtra("action", "play");
		intent.putExtra("audio", bare);
		intent.putExtra("refer", "search");
		hub.sendBroadcast(intent);
		PlayActivity play = follow(PlayActivity.class);
		// Handles the service start that the play request triggered, so playback is running before
		// the test taps anything.
		serve();
		settleRequests(); // the track's audio_get reply, as a user sees the screen before a tap
		return play;
	}

	private static String page(PlayActivity play) {
		WebView web = play.findViewById(R.id.webPlayLrc);
		// Returns an empty string until the WebView has loaded any data, so waitFor can poll
		// contains() on it without a null check.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String title(PlayActivity play) {
		return ((TextView) play.findViewById(R.id.txtPlayTitle)).getText().toString();
	}

	@Test
	public void playerScreenPlaysTheHitShowsItsTextAndReturns() {
		// The hit is audio 2 in the middle of a three-track queue, so the current track must come
		// from the hit and not from the queue head.
		PlayActivity play = openPlayer(3, 2);
		assertEquals("春晓", queue.getCurrentTrack().getTitle());
		assertTrue(player.isPlaying());
		assertTrue(url.contains("a2.wav"));
		// The text comes from an asynchronous reply, so the test polls instead of asserting at
		// once.
		waitFor(() -> page(play).contains("处处闻啼鸟"));
		assertEquals("春晓", title(play));
		// The marker that recite mode turns into blanks must not appear in the normal view.
		assertFalse(page(play).contains("##"));
		assertTrue(shown(play.findViewById(R.id.btnPlayPause)));

		// Back finishes the player activity instead of opening another page.
		click(play, R.id.btnPlayBack);
		assertTrue(play.isFinishing());
	}

	@Test
	public void nextAndPreviousMoveTracksAndTheModeIconsSwitchTheMode() {
		// Starts on audio 1; next goes to 2, then two previous taps go 2 to 1 and then 1 to 3,
		// showing that list loop wraps from the head to the tail.
		PlayActivity play = openPlayer(3, 1);
		click(play, R.id.btnPlayNext);
		serve();
		assertEquals("春晓", queue.getCurrentTrack().getTitle());
		assertTrue(url.contains("a2.wav"));
		settleRequests();
		click(play, R.id.btnPlayPrevious);
		settleRequests();
		click(play, R.id.btnPlayPrevious);
		settleRequests();
		assertEquals("登鹳雀楼", queue.getCurrentTrack().getTitle());

		// The orderly icon stands for list loop; tapping it moves to single loop and swaps which
		// icon is visible.
		click(play, R.id.btnPlayOrderly);
		assertEquals(PlayQueue.MODE_SINGLE_LOOP, queue.getPlayMode());
		assertTrue(shown(play.findViewById(R.id.btnPlaySingle)));
		assertFalse(shown(play.findViewById(R.id.btnPlayOrderly)));
		click(play, R.id.btnPlayNext); // single loop still steps forward on a tap
		// From the tail, audio 3, the forward step wraps to audio 1.
		assertEquals("静夜思", queue.getCurrentTrack().getTitle());
		click(play, R.id.btnPlaySingle);
		assertEquals(PlayQueue.MODE_LIST_LOOP, queue.getPlayMode());
		assertTrue(shown(play.findViewById(R.id.btnPlayOrderly)));
	}

	@Test
	public void pauseResumeAndSeekReachTheService() {
		PlayActivity play = openPlayer(1, 1);
		// Pause and play must change the service's player, not only the button, and the play
		// button replaces the pause button while paused.
		click(play, R.id.btnPlayPause);
		assertFalse(player.isPlaying());
		assertTrue(shown(play.findViewById(R.id.btnPlayPlay)));
		click(play, R.id.btnPlayPlay);
		assertTrue(player.isPlaying());

		SeekBar bar = play.findViewById(R.id.sbPlay);
		// Calls the listener directly with fromUser true and 30000 ms, as a drag would; serve lets
		// the service apply the seek before the position is read.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
		serve();
		assertEquals(30000, player.getCurrentPosition());
	}

	@Test
	public void reciteModeMasksTheMarkedWords() {
		// Audio 4 is the one whose text carries marked words.
		PlayActivity play = openPlayer(4, 4);
		waitFor(() -> page(play).contains("曲项向天歌"));
		ToggleButton recite = play.findViewById(R.id.tgPlayRecite);
		assertTrue(shown(recite));
		// The first click switches recite mode on and redraws the page with blanks; the second
		// click restores the full text.
		recite.performClick();
		String masked = page(play);
		assertFalse(masked.contains("曲项向天歌"));
		assertFalse(masked.contains("红掌拨清波"));
		// "##" plus five characters: 7 underscores; the span text plus its '>': 6 underscores.
		assertTrue(masked.contains("鹅，鹅，鹅，_______。"));
		assertTrue(masked.contains("\">______</span>"));
		recite.performClick();
		assertTrue(page(play).contains("曲项向天歌"));
	}

	@Test
	public void playlistDialogSelectsRemovesAndClears() {
		// Three tracks with audio 1 current; the dialog lists one row per queued track.
		PlayActivity play = openPlayer(3, 1);
		click(play, R.id.btnPlayList);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.lvPlaylist);
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		// Row 2 is audio 3, so selecting it must switch playback to a3.wav.
		list.getChildAt(2).findViewById(R.id.layPlaylistItem).performClick();
		serve();
		assertEquals("登鹳雀楼", queue.getCurrentTrack().getTitle());
		assertTrue(url.contains("a3.wav"));

		// Deleting row 0 removes audio 1, leaving audio 2 and 3 with audio 2 at the front.
		list.getChildAt(0).findViewById(R.id.imgPlaylistItemDel).performClick();
		assertEquals(2, queue.getTrackCount());
		assertEquals("春晓", queue.getTrack(0).getTitle());

		dialog.findViewById(R.id.txtPlaylistClear).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.txtDialogOK).performClick();
		// Runs what the confirm posted to the main thread before the queue and the activity are
		// checked; clearing the queue must also close the player.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(queue.isEmpty());
		assertTrue(play.isFinishing());
	}

	@Test
	public void queueOrderModeAndCurrentTrackSurviveARestart() throws Exception {
		// Builds the queue without opening the player, so only the queue's own saved state is
		// tested.
		for (int id = 3; id >= 1; id--) {
			queue.addTrack(new Track(audio(id)));
		}
		// Index 1 is audio 2, so audio 2 must come back as the current track.
		queue.selectTrack(queue.getTrack(1));
		queue.setPlayMode(PlayQueue.MODE_SINGLE_LOOP);
		// Nulling the private singleton field makes getInstance build a fresh queue, which can
		// only report the tracks, the current track and the mode if they were saved and reloaded.
		Field instance = PlayQueue.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		try {
			PlayQueue reloaded = PlayQueue.getInstance();
			assertEquals(3, reloaded.getTrackCount());
			assertEquals("静夜思", reloaded.getTrack(0).getTitle());
			assertEquals("登鹳雀楼", reloaded.getTrack(2).getTitle());
			assertEquals("春晓", reloaded.getCurrentTrack().getTitle());
			assertEquals(PlayQueue.MODE_SINGLE_LOOP, reloaded.getPlayMode());
			// Removing the current track at index 1 makes the one after it, audio 3, current.
			reloaded.removeTrack(reloaded.getCurrentTrack());
			assertEquals("登鹳雀楼", reloaded.getCurrentTrack().getTitle());
		} finally {
			// Puts the old instance back so later code shares one queue with the activities and
			// the service.
			instance.set(null, queue);
		}
	}

	@Test
	public void collectAndUncollectTheCurrentTrack() {
		PlayActivity play = openPlayer(1, 1);
		// The collect button swaps for the collected one, and the server list must then hold the
		// audio.
		click(play, R.id.btnPlayCollect);
		waitFor(() -> shown(play.findViewById(R.id.btnPlayCollected)));
		// Asks the server for the first page of up to 10 collections of the stored user.
		waitFor(() -> call("collection_list", "uid", storedUser().getId(), "start", 1, "offset", 10).contains("静夜思"));
		// the button flips at the click; the app's cache takes the audio when collection_add's own
		// reply is handled, which can come after the server's list already shows it
		waitFor(() -> CollectionManager.getInstance().isCollected(queue.getCurrentTrack().toAudio()));
		// Tapping the collected button reverses both the visible mark and the server record.
		click(play, R.id.btnPlayCollected);
		waitFor(() -> shown(play.findViewById(R.id.btnPlayCollect)));
		assertFalse(call("collection_list", "uid", storedUser().getId(), "start", 1, "offset", 10).contains("静夜思"));
	}

	@Test
	public void aCollectThatFailsTakesTheMarkBack() {
		PlayActivity play = openPlayer(1, 1);
		// Collection requests to this address fail, so the click must show the network toast and
		// roll the button back.
		AppConfig.putString("collection_add", "http://127.0.0.1:9/collection_add"); // no network
		click(play, R.id.btnPlayCollect);
		waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		// The mark set at the click is taken back after the failure, leaving only the collect
		// button visible.
		assertTrue(shown(play.findViewById(R.id.btnPlayCollect)));
		assertFalse(shown(play.findViewById(R.id.btnPlayCollected)));
	}

	@Test
	public void shareTheAudioToAPlatformOrCopyItsLink() {
		PlayActivity play = openPlayer(2, 2);
		click(play, R.id.btnPlayShare);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Clears earlier log lines so shareLog holds only what these two taps wrote.
		ShadowLog.clear();
		sheet.findViewById(R.id.btnShareQQ).performClick();
		sheet.findViewById(R.id.btnShareWeixin).performClick();
		String log = shareLog();
		assertTrue(log, log.contains("QQ share: 春晓"));
		assertTrue(log, log.contains("Wechat share: 春晓"));
		// The shared link is the audio's web page, keyed by its id.
		assertTrue(log, log.contains("audio_web?audio_id=2"));

		sheet.findViewById(R.id.btnShareCopyLink).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy link puts the same web link, ending in the audio id, on the clipboard.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("audio_web?audio_id=2"));
	}

	/**
	 * Joins every message logged under the ShareSDK tag, one per line, so a test can search them
	 * with contains().
	 */
	static String shareLog() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareSDK")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}
}
