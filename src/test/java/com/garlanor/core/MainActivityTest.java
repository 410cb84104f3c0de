/*
 * Robolectric tests of the main screen's tab bar. setUp builds MainActivity on a fresh app and
 * answers its requests first. touch sends down, optional move and up events, then advances the
 * main looper 500 ms so that page changes and cursor animations have run. assertTab checks all
 * three tabs at once: exactly one cursor is VISIBLE with its label selected, and the others are
 * INVISIBLE and unselected.
 */
package com.garlanor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlanor.TestSupport;
import com.garlanor.activity.album.SearchActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.view.UnScrollableViewPager;
import com.zhfjsuhouyue.tee.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: tabs by tap and by swipe, and search. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		app = TestSupport.freshApp();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the screen's own requests answer now, not in the middle of a test
		TestSupport.settleRequests();
	}

	private void touch(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		// Equal start and end points send only down and up, which the view reads as a tap.
		if (fromX != toX) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 10, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, 10, 0));
		// 500 ms of looper time lets posted page changes and animations run before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private int page() {
		return ((UnScrollableViewPager) main.findViewById(R.id.vpMain)).getCurrentItem();
	}

	private void assertTab(int cursorId, int textId) {
		int[][] tabs = { { R.id.layMainNowCursor, R.id.txtMainNow }, { R.id.layMainDiscoverCursor, R.id.txtMainDiscover },
				{ R.id.layMainMeCursor, R.id.txtMainMe } };
		for (int[] tab : tabs) {
			boolean on = tab[0] == cursorId;
			assertEquals(on ? View.VISIBLE : View.INVISIBLE, main.findViewById(tab[0]).getVisibility());
			assertEquals(on, ((TextView) main.findViewById(tab[1])).isSelected());
		}
	}

	@Test
	public void tabsChangeByTapAndBySwipeOnTheNav() {
		assertEquals(0, page());
		assertTab(R.id.layMainNowCursor, R.id.txtMainNow);

		touch(main.findViewById(R.id.layMainMe), 10, 10);
		assertEquals(2, page());
		assertTab(R.id.layMainMeCursor, R.id.txtMainMe);
		assertNotNull("cursor moves", main.findViewById(R.id.layMainMeCursor).getAnimation());

		// A leftward swipe from the last tab has no page to go to, so the page stays at 2; the
		// rightward swipe then moves back one page, to 1.
		touch(main.findViewById(R.id.layMainNav), 200, 20);
		assertEquals(2, page());
		touch(main.findViewById(R.id.layMainNav), 20, 200);
		assertEquals(1, page());
		assertTab(R.id.layMainDiscoverCursor, R.id.txtMainDiscover);

		// the pager itself takes no swipes
		touch(main.findViewById(R.id.vpMain), 200, 20);
		// The page stays on 1, so swipes are taken only on the nav bar.
		assertEquals(1, page());
	}

	@Test
	public void searchTabOpensSearch() {
		main.findViewById(R.id.layMainSearch).performClick();
		// Activity starts are recorded by the shadow application and not really performed, so the
		// intent is read back from there.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
