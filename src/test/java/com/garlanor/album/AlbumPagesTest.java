/*
 * Robolectric tests of the album pages. The first walks from the subject list to an album and
 * back, then checks that history returns to the main screen. The second opens an album from a
 * catalogue entry and checks its rows, playback from a tapped row and that row's menu. Each test
 * starts the hub with a signed-in user, and closeAll runs after it.
 */
package com.garlanor.album;

import static com.garlanor.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.album.AlbumListActivity;
import com.garlanor.activity.album.SubjectListActivity;
import com.garlanor.model.Album;
import com.garlanor.player.PlayQueue;
import com.garlanor.util.HistoryStack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {
	@After
	public void tearDown() {
		closeAll();
	}

	private static String title(android.app.Activity page) {
		return ((TextView) page.findViewById(R.id.txtTopTitle)).getText().toString();
	}

	private static void back(android.app.Activity page) {
		// Calls onKeyDown directly rather than dispatching the event, so only the page's own
		// handler decides whether it finishes.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void subjectListLeadsToASubjectsAlbumsAndBackReturns() {
		WorkFlowActivity hub = startHub();
		signIn();
		// Cleared after signIn and before openMain, so the history holds only what openMain and
		// the later pages add.
		HistoryStack.getInstance().clear();
		openMain(hub);
		// what the Discover tab's "more" of a subject section sends
		broadcast("com.garlanor.main", "subjectlist");
		SubjectListActivity subjects = follow(SubjectListActivity.class);
		ListView subjectRows = (ListView) subjects.findViewById(R.id.lvAlbumList);
		// The list fills from a reply, so its count is polled. The 3 is the number of subject rows
		// the ApiServer data gives.
		waitFor(() -> subjectRows.getAdapter().getCount() == 3);
		assertEquals("课本录音", title(subjects));

		// A null view and position 0 reach the list's item click listener for the first row.
		subjectRows.performItemClick(null, 0, 0);
		AlbumListActivity albums = follow(AlbumListActivity.class);
		ListView albumRows = (ListView) albums.findViewById(R.id.lvAlbumList);
		waitFor(() -> albumRows.getAdapter().getCount() == 1);
		assertEquals("唐诗", title(albums));

		albumRows.performItemClick(null, 0, 0);
		AlbumActivity album = follow(AlbumActivity.class);
		assertEquals("唐诗精选", title(album));

		back(album);
		// The album list is left through its top back button rather than the back key, so both
		// ways out are exercised.
		albums.findViewById(R.id.layTopBack).performClick();
		assertTrue(albums.isFinishing());
		back(subjects);
		// A condition that is true at once still idles the looper once, and that idle is what runs
		// the hub's handling.
		waitFor(() -> true); // the hub handles the three returns
		assertEquals("com.garlanor.main", HistoryStack.getInstance().peekItem().getTag());
		assertFalse(hub.isFinishing());
	}

	@Test
	public void albumPageShowsItsAudiosAndPlaysFromTheTappedRow() {
		startHub();
		signIn();
		// The first album of catalogue.json supplies both the broadcast's Album and the expected
		// name, description and audio count.
		JsonObject entry = catalogue().getAsJsonArray("albums").get(0).getAsJsonObject();
		// as an album cell sends it
		broadcast("com.garlanor.main", "album", "album", new Gson().fromJson(entry, Album.class));
		AlbumActivity page = follow(AlbumActivity.class);
		ListView rows = (ListView) page.findViewById(R.id.lvAudioList);
		waitFor(() -> rows.getAdapter().getCount() == entry.getAsJsonArray("audios").size());
		assertEquals(entry.get("name").getAsString(), title(page));
		assertEquals(entry.get("description").getAsString(), ((TextView) page.findViewById(R.id.txtAlbumDesc)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.loadingProgressBar).getVisibility());

		// A null convertView makes getView build a new row for position 1, the second audio.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("春晓", ((TextView) row.findViewById(R.id.txtAudioTitle)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.txtAudioId)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imgAudioDownloaded).getVisibility());
		row.findViewById(R.id.layAudio).performClick();
		// Checked with no idle in between, so the click must set the play queue's current track
		// before it returns.
		assertEquals(2, PlayQueue.getInstance().getCurrentTrack().getAudioId());
		// Rows are built again after the click: the bar shows on the playing row, 1, and stays
		// invisible on row 0.
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.imgAudioBar).getVisibility());
		assertEquals(View.INVISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgAudioBar).getVisibility());

		row.findViewById(R.id.layAudioMore).performClick();
		// The menu is taken to be the newest dialog shown after the more button's click.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		assertEquals("春晓", ((TextView) menu.findViewById(R.id.txtAudioTitle)).getText().toString());
	}
}
