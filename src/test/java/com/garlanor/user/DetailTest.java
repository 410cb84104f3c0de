/*
 * Robolectric tests for the profile page where a new user picks sex, province and grade. A
 * registered user is stored as signed in and the cached lists are deleted so the page must fetch
 * them again. Each test waits for the grade list to arrive, opens the overlay lists by tapping the
 * form rows, picks rows with pick(), then presses OK and checks the page, the toasts and the saved
 * user. The page can be reached after login or from the main screen, and the two routes differ in
 * what follows OK.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.user.UserTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.user.DetailActivity;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	@After
	public void tearDown() {
		closeAll();
	}

	/** Taps row position of the list, as the overlay shows it. */
	private static void pick(DetailActivity page, int listId, int position) {
		// Builds the row's view from the adapter and passes the position as both position and id,
		// so the item listener runs as for a real tap without laying out the list.
		ListView list = (ListView) page.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** A new user (no province or grade) stored as after a registration; the lists' 24 h cache emptied. */
	private static User newUser() {
		// The new user is stored in gUser as a signed-in user, which makes the hub treat the app
		// as logged in.
		User user = register(newPhone(), "secret1");
		AppConfig.putString("gUser", new Gson().toJson(user));
		File[] cached = new File(AppConfig.get("gPathCache")).listFiles();
		// listFiles returns null when the cache folder is missing; an empty array then leaves
		// nothing to delete.
		for (File f : cached == null ? new File[0] : cached) {
			f.delete();
		}
		return user;
	}

	@Test
	public void newUserSetsSexProvinceAndGradeThenReachesTheMainScreen() {
		WorkFlowActivity hub = startHub();
		User user = newUser();
		loginPre(hub);
		// Only created, not started, so the lists have not been requested when OK is first
		// pressed.
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
				started(DetailActivity.class)).create();
		opened.add(controller);
		DetailActivity page = controller.get();
		// OK before the lists arrive is refused
		click(page, R.id.btnDetailOK);
		assertEquals("未设置省份", lastToast());
		// Moving the activity to visible starts the requests for the province and grade lists.
		controller.start().postCreate(null).resume().visible();
		// Province 1 has three grades, so a count of 3 shows the first province's grades arrived.
		waitFor(() -> count(page, R.id.lvDetailGrade2) == 3);
		assertEquals(3, count(page, R.id.lvDetailProvince));
		assertEquals("北京", text(page, R.id.txtDetailProvince));
		assertEquals("一年级", text(page, R.id.txtDetailGrade2));
		assertEquals("女", text(page, R.id.txtDetailSex));

		click(page, R.id.layDetailProvince);
		// Tapping a form row opens the overlay with only the province list visible.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layDetailForm).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lvDetailProvince).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.lvDetailGrade2).getVisibility());
		// Row 2 shows a different province and closes the overlay; choosing it starts a new grade
		// request.
		pick(page, R.id.lvDetailProvince, 2);
		assertEquals("广东", text(page, R.id.txtDetailProvince));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.layDetailForm).getVisibility());
		// the province's grades are still on their way: OK is refused
		click(page, R.id.btnDetailOK);
		assertEquals("未设置年级", lastToast());
		// Province row 2 has two grades; the first is selected as soon as they arrive.
		waitFor(() -> count(page, R.id.lvDetailGrade2) == 2);
		assertEquals("初一", text(page, R.id.txtDetailGrade2));

		click(page, R.id.layDetailGrade);
		pick(page, R.id.lvDetailGrade2, 1);
		click(page, R.id.layDetailSex);
		pick(page, R.id.lvDetailSex, 1);
		assertEquals("初二", text(page, R.id.txtDetailGrade2));
		assertEquals("男", text(page, R.id.txtDetailSex));

		// OK saves the profile and opens the main screen.
		click(page, R.id.btnDetailOK);
		started(MainActivity.class);
		assertTrue(page.isFinishing());
		assertEquals("设置成功", lastToast());
		User saved = storedUser();
		assertEquals(user.getId(), saved.getId());
		// Row 2 is saved as province 3, grade row 1 as grade 302 and sex row 1 as gender 1;
		// profile status 1 marks the profile as complete.
		assertEquals(3, saved.getProvince());
		assertEquals(302, saved.getGrade2());
		assertEquals(1, saved.getGender());
		assertEquals(1, saved.getProfileStatus());
	}

	@Test
	public void openedFromTheMainScreenItReturnsAfterSaving() {
		WorkFlowActivity hub = startHub();
		newUser();
		// Starts the main screen first and drains its start, so any later started activity comes
		// from the page itself.
		hub.startPage(MainActivity.class, "com.garlanor.main");
		drainStarted();
		Intent open = new Intent("com.garlanor.workflow");
		open.putExtra("page", "com.garlanor.main");
		open.putExtra("action", "detail");
		// The main screen's detail action opens the profile page over it.
		RuntimeEnvironment.getApplication().sendBroadcast(open);
		DetailActivity page = follow(DetailActivity.class);
		waitFor(() -> count(page, R.id.lvDetailGrade2) == 3);

		// OK with the defaults picked when the lists arrived saves province 1 and grade 101.
		click(page, R.id.btnDetailOK);
		waitFor(page::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		// On this route no new activity starts after saving; the page only finishes and the hub
		// stays.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(hub.isFinishing());
		assertEquals(1, storedUser().getProvince());
		assertEquals(101, storedUser().getGrade2());
	}
}
