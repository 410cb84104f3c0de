/*
 * Robolectric tests of SearchActivity's expandable list. openSearch fills the page, list and
 * adapter fields that every helper reads, so it must run first. From the flows below, the group
 * types are: 0 for recent words, 1 for hot words, 2 for audio hits, 3 for album hits and 4 for the
 * audios of a chosen album. setUp empties the stored recent words and the cached hot words before
 * each test.
 */
package com.garlanor.album;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.garlanor.activity.album.AlbumActivity;
import com.garlanor.activity.album.SearchActivity;
import com.garlanor.activity.album.adapter.SearchExpandableAdapter;
import com.garlanor.activity.play.PlayActivity;
import com.garlanor.model.Audio;
import com.garlanor.net.FileCache;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private SearchActivity page;
	private ExpandableListView list;
	private SearchExpandableAdapter adapter;

	@Before
	public void setUp() {
		startHub();
		signIn();
		// Recent words live under "gPreSearchHot"; clearing them makes the first screen show the
		// hot group alone.
		AppConfig.putHidden("gPreSearchHot", null);
		// a cold cache: the hot words arrive after the page has shown its lists
		FileCache.getInstance().remove(String.valueOf("search_hot".hashCode()));
	}

	@After
	public void tearDown() {
		closeAll();
	}

	/** Opened as the main screen's search tab starts it. */
	private void openSearch() {
		page = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		list = (ExpandableListView) page.findViewById(R.id.listSearchData);
		adapter = (SearchExpandableAdapter) list.getExpandableListAdapter();
	}

	/** The groups on screen, by type, each expanded. */
	private void waitForGroups(Integer... types) {
		waitFor(() -> {
			// The group types, the group count and the expansion of every group must all match
			// before the wait ends.
			if (!adapter.groupTypes.equals(Arrays.asList(types)) || list.getExpandableListAdapter().getGroupCount() != types.length) {
				return false;
			}
			for (int i = 0; i < types.length; i++) {
				if (!list.isGroupExpanded(i)) {
					return false;
				}
			}
			return true;
		});
	}

	private void tapChild(int group, int child) {
		// performItemClick takes a flat position, so the packed group and child position is
		// converted first.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	private void searchWithButton(String word) {
		((EditText) page.findViewById(R.id.edtSearchText)).setText(word);
		page.findViewById(R.id.btnSearchText).performClick();
		// Waiting for the progress bar to hide means one search has finished before the next one
		// starts.
		waitFor(() -> page.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
	}

	@Test
	public void wordsTypedOrTappedListHitsThatOpenThePlayerOrTheAlbum() {
		openSearch();
		waitForGroups(1);
		// The hot group lists every word in the catalogue's "hot" array.
		assertEquals(catalogue().getAsJsonArray("hot").size(), adapter.getChildrenCount(0));

		// a hot word: its audio hit opens the player
		int hot = ((List<?>) adapter.getGroup(0)).indexOf("静夜思");
		tapChild(0, hot);
		waitForGroups(2);
		tapChild(0, 0);
		Intent play = started(PlayActivity.class);
		assertEquals("静夜思", ((Audio) play.getSerializableExtra("audio")).getName());

		// a typed word: its album hit lists the album's audios and opens the album page
		EditText edit = (EditText) page.findViewById(R.id.edtSearchText);
		edit.setText("唐诗");
		// The keyboard's search action starts a search just like the button does.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForGroups(3);
		tapChild(0, 0);
		waitForGroups(3, 4);
		assertEquals(4, adapter.getChildrenCount(1));
		started(AlbumActivity.class);

		// an empty word sends nothing and shows recent and hot words; the last recent row clears them
		edit.setText("");
		page.findViewById(R.id.btnSearchText).performClick();
		// The bar is already hidden right after the click, which shows that no request was sent.
		assertEquals(View.GONE, page.findViewById(R.id.loadingProgressBar).getVisibility());
		waitForGroups(0, 1);
		// Recent words appear in the order they were searched, followed by an empty row that acts
		// as the clear control.
		assertEquals(Arrays.asList("静夜思", "唐诗", ""), adapter.getGroup(0));
		tapChild(0, 2);
		waitForGroups(1);
		assertNull(AppConfig.getHidden("gPreSearchHot"));
	}

	@Test
	public void historyKeepsTheLastFiveDistinctWordsAcrossRunsWithoutBlankRows() {
		openSearch();
		// a to e fill the five places, the repeated c is not added again, and f pushes out the
		// oldest word, a, which leaves b, c, d, e, f.
		for (String word : new String[] { "a", "b", "c", "d", "e", "c", "f" }) {
			searchWithButton(word);
		}
		// Closing and reopening the page shows that the history outlives the activity.
		closeAll();

		openSearch();
		waitForGroups(0, 1);
		EditText edit = (EditText) page.findViewById(R.id.edtSearchText);
		// Emptying the box three times must not add blank words to the history.
		for (int i = 0; i < 3; i++) {
			edit.setText("x");
			edit.setText("");
		}
		waitForGroups(0, 1);
		// the five words, then the clear row
		assertEquals(Arrays.asList("b", "c", "d", "e", "f", ""), adapter.getGroup(0));
	}
}
