/*
 * Robolectric tests of the discover tab. Each test starts the hub, signs in and opens the main
 * screen, then waits until the section list has one row per entry in the catalogue's "index"
 * array. The expected section and shortcut orders are computed from that same catalogue JSON, so
 * the tests check that the screen follows the data's ranks rather than fixed lists. The header
 * tests drive DiscoverHeader in two ways: by taps on its pager, and by feeding it synthetic
 * entries built with Gson. tearDown calls closeAll after every test.
 */
package com.garlanor.album;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.album.AlbumListActivity;
import com.garlanor.activity.album.DiscoverHeader;
import com.garlanor.activity.album.SubjectListActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/**
	 * Blocks until the adapter count equals the catalogue's index size, so the getView and getItem
	 * calls that follow only touch rows that exist.
	 */
	private static ListView sections(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.lvDiscoverIndex);
		int count = catalogue().getAsJsonArray("index").size();
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** The catalogue's section titles, highest value of that field first. */
	private static List<String> titlesBy(String field) {
		List<JsonElement> index = new ArrayList<JsonElement>();
		catalogue().getAsJsonArray("index").forEach(index::add);
		// Negating the int turns the ascending comparator into a descending one: ranks 3, 1, 2
		// become keys -3, -1, -2, so the titles come out in the order 3, 2, 1. List.sort is
		// stable, so entries with equal values keep their catalogue order.
		index.sort(Comparator.comparingInt((JsonElement e) -> -e.getAsJsonObject().get(field).getAsInt()));
		List<String> titles = new ArrayList<String>();
		index.forEach(e -> titles.add(e.getAsJsonObject().get("title").getAsString()));
		return titles;
	}

	/** Taps the shortcut in that cell (0-3) of the header's current page. */
	private static void tapShortcut(DiscoverHeader header, int cell) {
		// Before layout the width is 0, which would put every tap at x = 0, so this waits for a
		// measured header.
		waitFor(() -> header.getWidth() > 0);
		// The pager shows four cells across, so the centre of cell k lies at (2k+1)/8 of the
		// width. For example, with width 800, cell 1 is tapped at 800 * 3 / 8 = 300.
		tap(header.findViewById(R.id.vpRoller), header.getWidth() * (2 * cell + 1) / 8f);
	}

	@Test
	public void sectionsOpenTheirPages() {
		WorkFlowActivity hub = startHub();
		signIn();
		MainActivity main = openMain(hub);
		ListView list = sections(main);

		// row 0, 热门专辑 (type 1): an album cell opens the album page
		GridView albums = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gvDiscoverItem);
		// A null view with position 0 clicks the first album cell of the row; the id argument is
		// not looked at here.
		albums.performItemClick(null, 0, 0);
		// follow yields the started activity itself, while started yields only its Intent; that is
		// why the title can be read from the page here.
		AlbumActivity album = follow(AlbumActivity.class);
		assertEquals("唐诗精选", ((TextView) album.findViewById(R.id.txtTopTitle)).getText().toString());

		// row 2, 专题 (type 3): "more" opens the subject list, a subject cell its album list
		View subjects = list.getAdapter().getView(2, null, list);
		subjects.findViewById(R.id.layDiscoverItemMore).performClick();
		started(SubjectListActivity.class);
		((GridView) subjects.findViewById(R.id.gvDiscoverItem)).performItemClick(null, 1, 0);
		Intent subject = started(AlbumListActivity.class);
		// The subject cell at position 1 must carry both the type and the subject's id for the
		// album list to know what to load.
		assertEquals(3, subject.getIntExtra("type", 0));
		assertEquals(2, subject.getIntExtra("subjectId", 0));

		// row 1, 英语天地 (type 2): "more" opens the album list of that type
		list.getAdapter().getView(1, null, list).findViewById(R.id.layDiscoverItemMore).performClick();
		AlbumListActivity typeList = follow(AlbumListActivity.class);
		ListView rows = (ListView) typeList.findViewById(R.id.lvAlbumList);
		// The type list fills its rows after a load, so the count is polled before the title is
		// checked.
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("英语天地", ((TextView) typeList.findViewById(R.id.txtTopTitle)).getText().toString());
	}

	@Test
	public void theTabIsRebuiltWhenTheSystemRecreatesTheScreen() {
		WorkFlowActivity hub = startHub();
		signIn();
		openMain(hub);
		// a rotation: the system builds the screen and its tab pages anew
		MainActivity main = (MainActivity) opened.get(opened.size() - 1).recreate().get();
		ListView list = sections(main);
		((GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gvDiscoverItem)).performItemClick(null, 0, 0);
		follow(AlbumActivity.class);
	}

	@Test
	public void sectionsFollowRankAndShortcutsShortcutRankOnEveryLoad() {
		WorkFlowActivity hub = startHub();
		signIn();
		MainActivity main = openMain(hub);
		List<String> byRank = titlesBy("rank");
		List<String> byShortcut = titlesBy("shortcut_rank");
		// If both orders were equal, the test could not tell which field drives the list and which
		// drives the header.
		assertNotEquals(byRank, byShortcut);
		DiscoverHeader header = (DiscoverHeader) main.findViewById(R.id.dhView);
		// The first pass checks the first load; the second pass checks the reload triggered by the
		// pause and resume at the end of the loop.
		for (int load = 0; load < 2; load++) {
			ListView list = sections(main);
			for (int i = 0; i < byRank.size(); i++) {
				// Each adapter item is the parsed index entry, so its title is compared directly
				// with the rank order.
				assertEquals(byRank.get(i), ((AlbumIndexInnerResponse) list.getAdapter().getItem(i)).getTitle());
			}
			// cell 1 is 专题 (type 3, the subject list); the others open album lists by title
			tapShortcut(header, 0);
			// Shortcut cells follow shortcut_rank, not rank, so the title passed to the album list
			// comes from the second ordering.
			assertEquals(byShortcut.get(0), started(AlbumListActivity.class).getStringExtra("title"));
			tapShortcut(header, 1);
			started(SubjectListActivity.class);
			tapShortcut(header, 2);
			assertEquals(byShortcut.get(2), started(AlbumListActivity.class).getStringExtra("title"));
			// come back to the tab: album_index again (from the cache)
			opened.get(opened.size() - 1).pause().resume();
		}
	}

	/**
	 * Builds n entries titled prefix plus index, with rank i and shortcut_rank n - i, so the two
	 * orders run opposite ways. For n = 2 and "S" this gives S0 (rank 0, shortcut_rank 2) and S1
	 * (rank 1, shortcut_rank 1). The TypeToken supplies the generic List type that erasure would
	 * otherwise lose.
	 */
	private static List<AlbumIndexInnerResponse> entries(int n, String prefix) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < n; i++) {
			json.append(i == 0 ? "" : ",").append("{\"title\":\"").append(prefix).append(i).append("\",\"icon\":\"\",\"rank\":").append(i)
					.append(",\"type\":1,\"shortcut_rank\":").append(n - i).append('}');
		}
		return new Gson().fromJson(json.append(']').toString(), new TypeToken<List<AlbumIndexInnerResponse>>() {
		}.getType());
	}

	/**
	 * Only six dot views exist, so the result never exceeds 6, however many pages there are.
	 */
	private static int shownDots(DiscoverHeader header) {
		int shown = 0;
		for (int id : new int[] { R.id.vpBannerDot0, R.id.vpBannerDot1, R.id.vpBannerDot2, R.id.vpBannerDot3, R.id.vpBannerDot4, R.id.vpBannerDot5 }) {
			shown += header.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	private static boolean lit(View dot) {
		// getDrawable returns a new Drawable on every call, so the check compares constant states;
		// drawables inflated from the same resource share one.
		return dot.getBackground().getConstantState() == dot.getResources().getDrawable(R.drawable.dot_focused_new, null).getConstantState();
	}

	@Test
	public void headerPagesFourEntriesWithADotEachAcrossReloads() {
		WorkFlowActivity hub = startHub();
		signIn();
		MainActivity main = openMain(hub);
		sections(main);
		DiscoverHeader header = (DiscoverHeader) main.findViewById(R.id.dhView);
		ViewPager roller = (ViewPager) header.findViewById(R.id.vpRoller);

		// At four entries per page, 8 entries fill exactly 2 pages, and each page gets one dot.
		header.setItems(entries(8, "S"));
		assertEquals(2, roller.getAdapter().getCount());
		assertEquals(2, shownDots(header));

		// 9 entries need ceil(9 / 4) = 3 pages. The prefix check on every child proves that the
		// pages of the earlier "S" set were replaced, not kept.
		header.setItems(entries(9, "T"));
		assertEquals(3, roller.getAdapter().getCount());
		for (int i = 0; i < roller.getChildCount(); i++) {
			assertTrue(((TextView) roller.getChildAt(i).findViewById(R.id.txtRoller1)).getText().toString().startsWith("T"));
		}
		assertEquals(3, shownDots(header));
		// Without smooth scrolling the page changes at once, so the dot state can be read
		// immediately.
		roller.setCurrentItem(2, false);
		assertTrue(lit(header.findViewById(R.id.vpBannerDot2)));
		assertFalse(lit(header.findViewById(R.id.vpBannerDot0)));

		// 30 entries make ceil(30 / 4) = 8 pages, but there are only six dots; the last two pages
		// still have to be reachable.
		header.setItems(entries(30, "U"));
		assertEquals(8, roller.getAdapter().getCount());
		assertEquals(6, shownDots(header));
		roller.setCurrentItem(7, false);
		assertEquals(7, roller.getCurrentItem());
	}
}
