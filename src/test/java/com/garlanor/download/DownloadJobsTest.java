/*
 * Drives DownloadManager and DownloadService through the app's screens and calls, with audio URLs
 * under ApiServer's media path. Each result is checked in three places: the broadcasts on
 * com.garlanor.DownloadManager, the rows in DownloadStore, and the files in the gPathDownload
 * folder. setUp empties that folder and records every broadcast in events, and types() turns these
 * into the type codes for one URL, in the order they arrived. Fetching runs off the test thread,
 * so tests start the service with runDownloadService and then poll with waitFor until a given type
 * arrives. tearDown stops the service between tests.
 */
package com.garlanor.download;

import static com.garlanor.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.database.DownloadStore;
import com.garlanor.model.Album;
import com.garlanor.model.Audio;
import com.garlanor.player.MusicPlayService;
import com.garlanor.standin.ApiServer;
import com.garlanor.util.AppConfig;
import com.garlanor.view.AudioMoreMenu;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The download engine as the app drives it, against the stand-in's audio files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	private Application app;
	/**
	 * Filled by the receiver in arrival order; types() reads it back by URL.
	 */
	private final List<Intent> events = new ArrayList<Intent>();

	@After
	public void tearDown() {
		stopDownloadService();
	}

	@Before
	public void setUp() throws Exception {
		app = freshApp();
		File[] left = new File(AppConfig.get("gPathDownload")).listFiles(); // the folder outlives a test
		// listFiles returns null when the folder does not exist yet, so the loop checks for null
		// first.
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
		// Registered on the application, so it keeps receiving while activities come and go.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				events.add(intent);
			}
		}, new IntentFilter("com.garlanor.DownloadManager"));
	}

	private DownloadManager engine() {
		return DownloadManager.getInstance(app);
	}

	static Audio audio(int id) {
		// Only id, name and url are set. The url ends in a<id>.wav, the same file that served()
		// reads from disk for byte comparison.
		return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"a" + id + "\",\"url\":\"" + ApiServer.shared().baseUrl()
				+ "media/audio/a" + id + ".wav\"}", Audio.class);
	}

	static byte[] served(int id) throws Exception {
		// The path is resolved against the working directory of the test run.
		return Files.readAllBytes(new File("stubs/server/data/standin/media/audio/a" + id + ".wav").toPath());
	}

	private static File local(Audio audio, String suffix) {
		// The finished file is named by DownloadUtils.getFileName(url); the suffix ".download"
		// gives the partial file.
		return new File(AppConfig.get("gPathDownload"), DownloadUtils.getFileName(audio.getUrl()) + suffix);
	}

	private List<Integer> types(Audio audio) {
		List<Integer> types = new ArrayList<Integer>();
		for (Intent e : events) {
			// Broadcasts carry a DownloadModel under "data", and they are matched by URL.
			if (audio.getUrl().equals(((DownloadModel) e.getSerializableExtra("data")).getUrl())) {
				// A broadcast without "type" is recorded as -1.
				types.add(e.getIntExtra("type", -1));
			}
		}
		return types;
	}

	private DownloadModel row(Audio audio) {
		// Looks in the unfinished rows, then in the finished ones; null means the store holds no
		// row for the URL, which is what the delete tests check.
		for (DownloadModel m : new DownloadStore(app).getUnfinishedTasks()) {
			if (m.getUrl().equals(audio.getUrl())) {
				return m;
			}
		}
		for (DownloadModel m : new DownloadStore(app).getFinishedTasks()) {
			if (m.getUrl().equals(audio.getUrl())) {
				return m;
			}
		}
		return null;
	}

	/** Job 1, and the resume rule: a row cut off mid-download comes back paused; a tap fetches only the rest (Range, 206). */
	@Test
	public void engineStartsWithTheMainScreenAndAnInterruptedRowResumesWithRange() throws Exception {
		Audio audio = audio(1);
		DownloadModel stored = new DownloadModel(audio);
		// The stored row claims to be downloading, and the partial file holds 1000 'U' bytes, as
		// if an earlier run had been cut off.
		stored.setStatus(DownloadStatus.DOWNING.getCode());
		new DownloadStore(app).addTask(stored);
		byte[] head = new byte[1000];
		Arrays.fill(head, (byte) 'U');
		local(audio, ".download").getParentFile().mkdirs();
		Files.write(local(audio, ".download").toPath(), head);

		// Starting MainActivity is what brings up the engine; runDownloadService then runs the
		// service it started.
		Robolectric.buildActivity(MainActivity.class).setup();
		runDownloadService();
		assertTrue(engine().isRunning());
		// At start the engine turns the interrupted DOWNING row into PAUSE instead of resuming it
		// on its own.
		assertEquals(DownloadStatus.PAUSE.getCode(), row(audio).getStatus());

		MeDownloadActivity page = Robolectric.buildActivity(MeDownloadActivity.class).setup().get();
		ListView rows = (ListView) page.findViewById(R.id.lvMeDownloading);
		assertEquals(1, rows.getAdapter().getCount());
		// A tap on the paused row's layDownloading resumes it.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.layDownloading).performClick();
		waitFor(() -> types(audio).contains(1));

		byte[] expected = served(1);
		byte[] file = Files.readAllBytes(local(audio, "").toPath());
		// Same length as the served file, with the first 1000 bytes still 'U' and the rest equal
		// to bytes 1000 onward of the served file. So only the remainder was fetched and appended.
		assertEquals(expected.length, file.length);
		assertArrayEquals(head, Arrays.copyOf(file, 1000)); // kept, not fetched again
		assertArrayEquals(Arrays.copyOfRange(expected, 1000, expected.length), Arrays.copyOfRange(file, 1000, file.length));
		assertEquals(DownloadStatus.DOWNED.getCode(), row(audio).getStatus());
		// the text comes from audio_get once the file is complete
		waitFor(() -> row(audio).getContent() != null && row(audio).getContent().contains("静夜思"));
	}

	/** Job 2: the audio menu's download is queued with a toast, fetched into the download folder and broadcast step by step. */
	@Test
	public void audioMenuDownloadIsQueuedFetchedAndBroadcast() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runDownloadService();
		Audio audio = audio(2);
		// An empty adapter is enough for the menu to be built.
		new AudioMoreMenu(new ArrayAdapter<Object>(main, 0), main, audio).show();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.layAudioDownload).performClick();
		// runDownloadService is repeated inside the poll, because the service is started only
		// after the menu's request returns.
		waitFor(() -> {
			runDownloadService();
			return types(audio).contains(1);
		});
		assertTrue(ShadowToast.showedToast("成功加入下载队列"));
		List<Integer> types = types(audio);
		// The first event is 6, at least one 0 follows, and the last is 1.
		assertEquals(Integer.valueOf(6), types.get(0));
		assertTrue(types.contains(0));
		assertEquals(Integer.valueOf(1), types.get(types.size() - 1));
		assertArrayEquals(served(2), Files.readAllBytes(local(audio, "").toPath()));
		// Once the file is complete no ".download" file remains.
		assertFalse(local(audio, ".download").exists());
		assertEquals(DownloadStatus.DOWNED.getCode(), row(audio).getStatus());
		// Exactly one, because setUp emptied the folder before this test.
		assertEquals(1, engine().getDownloadedList().size());
	}

	/** Job 2 when audio_get fails (an audio the server does not have): nothing is queued. */
	@Test
	public void audioMenuDownloadOfAnUnknownAudioQueuesNothing() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		runDownloadService();
		Audio audio = audio(99);
		new AudioMoreMenu(new ArrayAdapter<Object>(main, 0), main, audio).show();
		ShadowDialog.getLatestDialog().findViewById(R.id.layAudioDownload).performClick();
		// Waits for the toast, then settles requests and runs the service, so any late queueing
		// would already have happened before the asserts.
		waitFor(() -> "音频不存在".equals(ShadowToast.getTextOfLatestToast()));
		settleRequests();
		runDownloadService();
		assertFalse(ShadowToast.showedToast("成功加入下载队列"));
		assertNull(row(audio));
	}

	/** Job 3 with the queueing rules: one task at a time, no second entry for a queued audio, pause, continue, delete. */
	@Test
	public void pauseContinueAndDeleteFollowTheRowsTheTableAndTheFiles() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		runDownloadService();
		Audio first = audio(3);
		Audio second = audio(4);
		DownloadService.addDownload(app, new DownloadModel(first));
		DownloadService.addDownload(app, new DownloadModel(second));
		// Adding the same URL a second time must not create a second task.
		DownloadService.addDownload(app, new DownloadModel(second)); // already queued: not again
		runDownloadService();
		// The first runs; the second waits until the first has reported back on the main thread.
		long end = System.currentTimeMillis() + 5000;
		// Polls by sleeping instead of with waitFor, leaving the first task running and the second
		// in taskQueue.
		while (engine().runningTasks.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(first.getUrl(), engine().runningTasks.get(0).getAudio().getUrl());
		assertEquals(1, engine().taskQueue.size());

		// pause the queued one, then the running one: each is stopped once, with one type 3
		engine().toggleTask(new DownloadModel(second));
		engine().toggleTask(new DownloadModel(first));
		waitFor(() -> types(first).contains(3));
		// Idling the main looper delivers pending broadcasts before they are counted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The queued task reports only its queueing (6) and one pause (3).
		assertEquals(Arrays.asList(6, 3), types(second));
		// The running task's stop is reported exactly once, not once per toggle.
		assertEquals(1, types(first).stream().filter(t -> t == 3).count());
		// Both paused tasks end up in stoppedTasks.
		assertEquals(2, engine().stoppedTasks.size());
		assertEquals(DownloadStatus.PAUSE.getCode(), row(first).getStatus());
		assertEquals(DownloadStatus.PAUSE.getCode(), row(second).getStatus());

		// continue the second: queued again (type 5) and fetched once
		engine().prepareStoppedTask(new DownloadModel(second));
		waitFor(() -> types(second).contains(1));
		// Exactly one completion, so the task was not fetched twice.
		assertEquals(1, types(second).stream().filter(t -> t == 1).count());
		assertArrayEquals(served(4), Files.readAllBytes(local(second, "").toPath()));

		// delete both: rows, table and files go
		engine().deleteTask(new DownloadModel(first));
		engine().deleteTask(new DownloadModel(second));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(types(first).contains(4));
		assertTrue(types(second).contains(4));
		assertEquals(null, row(first));
		assertEquals(null, row(second));
		assertFalse(local(first, ".download").exists());
		assertFalse(local(second, "").exists());
		// Deleting also clears the tasks out of stoppedTasks.
		assertTrue(engine().stoppedTasks.isEmpty());
	}

	/** Deleting the running download removes its row (type 4), its table row and its partial file; it is not kept as paused. */
	@Test
	public void deletingTheRunningDownloadRemovesItEverywhere() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		runDownloadService();
		Audio audio = audio(5);
		DownloadService.addDownload(app, new DownloadModel(audio));
		runDownloadService();
		// all bytes written, the end not yet reported on the main thread: still running
		long end = System.currentTimeMillis() + 5000;
		while (local(audio, ".download").length() < served(5).length && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// All bytes are on disk but the task is still counted as running, because its end has not
		// been handled on the main thread.
		assertEquals(1, engine().runningTasks.size());
		engine().deleteTask(new DownloadModel(audio));
		waitFor(() -> types(audio).contains(4));
		// The sleep and the idle let any late pause or completion from the cancelled task arrive
		// before the negative checks.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Deleting is not reported as a pause (3), and the cancelled task never reports completion
		// (1).
		assertFalse(types(audio).contains(3));
		assertFalse(types(audio).contains(1));
		assertTrue(engine().stoppedTasks.isEmpty());
		assertNull(row(audio));
		assertFalse(local(audio, ".download").exists());
		assertFalse(local(audio, "").exists());
	}

	/** The first add starts the engine with the audio queued, not also kept as stopped; after a finish (type 7) an add starts a new engine. */
	@Test
	public void firstAddStartsTheEngineAndAnAddAfterAFinishStartsItAgain() throws Exception {
		Audio first = audio(6);
		DownloadService.addDownload(app, new DownloadModel(first));
		runDownloadService();
		// The first add puts the audio in the queue only, so stoppedTasks stays empty.
		assertTrue(engine().stoppedTasks.isEmpty());
		waitFor(() -> types(first).contains(1));

		// Sends the service a type 7 intent after the first download. The completed download of
		// audio 7 then shows that the next add started a new engine.
		app.startService(new Intent(app, DownloadService.class).setAction("com.garlanor.DownloadService").putExtra("type", 7));
		runDownloadService();
		Audio second = audio(7);
		DownloadService.addDownload(app, new DownloadModel(second));
		runDownloadService();
		waitFor(() -> types(second).contains(1));
		assertArrayEquals(served(7), Files.readAllBytes(local(second, "").toPath()));
	}

	/** Job 4: a downloaded audio has the mark in the album list and plays from its local file. */
	@Test
	public void downloadedAudioIsMarkedAndPlaysFromItsFile() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		runDownloadService();
		Audio audio = audio(1);
		DownloadService.addDownload(app, new DownloadModel(audio));
		waitFor(() -> {
			runDownloadService();
			return types(audio).contains(1);
		});

		Intent intent = new Intent(app, AlbumActivity.class);
		// Only id and name are set; the audio list is loaded from the server for album 1.
		intent.putExtra("album", new Gson().fromJson("{\"id\":1,\"name\":\"唐诗精选\"}", Album.class));
		AlbumActivity page = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		ListView rows = (ListView) page.findViewById(R.id.lvAudioList);
		// The list fills asynchronously; row 0 is expected to be the downloaded audio 1 and row 1
		// one that is not downloaded.
		waitFor(() -> rows.getAdapter().getCount() >= 2);
		assertEquals(android.view.View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgAudioDownloaded).getVisibility());
		assertEquals(android.view.View.INVISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgAudioDownloaded).getVisibility());

		rows.getAdapter().getView(0, null, rows).findViewById(R.id.layAudio).performClick();
		// The play request gives the local file's absolute path as url, not the http URL.
		Intent play = startedService(i -> MusicPlayService.class.getName().equals(i.getComponent().getClassName()));
		assertEquals(1, play.getIntExtra("type", -1));
		assertEquals(local(audio, "").getAbsolutePath(), play.getStringExtra("url"));
	}
}
