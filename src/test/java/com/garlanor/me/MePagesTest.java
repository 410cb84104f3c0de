/*
 * Exercises the Me tab's pages the way a user reaches them. Each test starts the WorkFlowActivity
 * hub, signs in, opens MainActivity, clicks a Me row and uses follow() to build the page the
 * router started. The TestSupport and MeTestSupport helpers (click, count, dialogWith,
 * startedService, call) drive the views and read server state. tearDown stops the download service
 * and calls closeAll, so later tests start clean. Checks cover the views each page shows, its
 * toasts, the service and install intents it sends, and what the server or AppConfig holds
 * afterwards.
 */
package com.garlanor.me;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.me.MeTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.activity.me.MeAdActivity;
import com.garlanor.activity.me.MeCollectActivity;
import com.garlanor.activity.me.MeDownloadActivity;
import com.garlanor.activity.me.MeEditActivity;
import com.garlanor.activity.me.MeFeedbackActivity;
import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Audio;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionListener;
import com.garlanor.util.CollectionManager;
import com.garlanor.util.HistoryStack;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The pages the Me tab opens through the router, and the update row. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
	@After
	public void tearDown() {
		stopDownloadService();
		closeAll();
	}

	/**
	 * Builds the row from the adapter with no recycled view, so it shows the current data; clicks
	 * on it run whatever listeners getView attached.
	 */
	private static View row(android.app.Activity page, int listId, int position) {
		ListView list = (ListView) page.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	private static int downloadNum() {
		// Asks the server directly (ad_list, status 3) and reads download_num of the first ad,
		// which the ad test compares before and after a click.
		return JsonParser.parseString(call("ad_list", "status", 3)).getAsJsonObject().getAsJsonArray("response")
				.get(0).getAsJsonObject().get("download_num").getAsInt();
	}

	@Test
	public void favouritesListTheCollectionPlayAllAndRemoveToTheEmptyView() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		Audio audio = audio(2);
		// An array, so the anonymous listener can set it.
		boolean[] added = new boolean[1];
		CollectionManager collection = CollectionManager.getInstance();
		collection.addToCollection(audio, new CollectionListener() {
			@Override
			public void onSuccess() {
				added[0] = true;
			}

			@Override
			public void onFailure() {
				// Failure also sets the flag so the wait ends; isCollected then decides whether
				// the add took effect.
				added[0] = true;
			}
		});
		waitFor(() -> added[0] && collection.isCollected(audio));

		click(main, R.id.layMeCollect);
		MeCollectActivity page = follow(MeCollectActivity.class);
		List<Audio> listed = collection.getCollection();
		// The page's row count must match CollectionManager's list, and the first row shows its
		// first name.
		assertEquals(listed.size(), count(page, R.id.lvMeCollect));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeCollectNotEmpty).getVisibility());
		assertEquals(listed.get(0).getName(), ((android.widget.TextView) row(page, R.id.lvMeCollect, 0).findViewById(R.id.txtAudioTitle)).getText().toString());

		click(page, R.id.layMeCollectPlayAll);
		// Play all starts the play service with the first collected audio's name.
		assertEquals(listed.get(0).getName(), startedService(i -> "com.garlanor.MusicPlayService".equals(i.getAction())).getStringExtra("name"));

		// each row's menu removes it (collection_cancel) until the empty view shows
		while (count(page, R.id.lvMeCollect) > 0) {
			// Each pass records the count, removes row 0 through its menu and the confirm dialog,
			// and waits for one row fewer. Each pass must therefore shrink the list, or waitFor
			// gives up.
			int rows = count(page, R.id.lvMeCollect);
			row(page, R.id.lvMeCollect, 0).findViewById(R.id.layAudioMore).performClick();
			dialogWith(R.id.layAudioDelete).findViewById(R.id.layAudioDelete).performClick();
			dialogWith(R.id.txtDialogOK).findViewById(R.id.txtDialogOK).performClick();
			waitFor(() -> count(page, R.id.lvMeCollect) == rows - 1);
		}
		assertFalse(collection.isCollected(audio));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeCollectEmpty).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layMeCollectNotEmpty).getVisibility());
	}

	@Test
	public void downloadsPageFollowsADownloadToTheDownloadedTabAndPlaysItFromTheFile() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.layMeDownload);
		MeDownloadActivity page = follow(MeDownloadActivity.class);
		// The downloaded tab shows by default; tapping txtMeDownloading switches the two views.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layViewMeDownloaded).getVisibility());
		click(page, R.id.txtMeDownloading);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layViewMeDownloading).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layViewMeDownloaded).getVisibility());

		Audio audio = audio(3);
		DownloadService.addDownload(page, new DownloadModel(audio));
		runDownloadService();
		// The finished download leaves the downloading list and shows in the downloaded list.
		waitFor(() -> count(page, R.id.lvMeDownloaded) == 1);
		assertEquals(0, count(page, R.id.lvMeDownloading));
		click(page, R.id.txtMeDownloaded);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeDownloadedNotEmpty).getVisibility());

		row(page, R.id.lvMeDownloaded, 0).findViewById(R.id.layAudio).performClick();
		Intent play = startedService(i -> "com.garlanor.MusicPlayService".equals(i.getAction()));
		assertEquals(audio.getName(), play.getStringExtra("name"));
		assertEquals(1, play.getIntExtra("type", -1));
		// url is a local path, and the file exists there.
		assertTrue(new File(play.getStringExtra("url")).exists());
	}

	@Test
	public void downloadingRowsRetryPauseAllAndClearAllFollowTheBroadcasts() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.layMeDownload);
		MeDownloadActivity page = follow(MeDownloadActivity.class);
		click(page, R.id.txtMeDownloading);

		List<Integer> types = new ArrayList<Integer>();
		// Registered on the application so it records type codes while the page is open.
		page.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				types.add(intent.getIntExtra("type", -1));
			}
		}, new IntentFilter("com.garlanor.DownloadManager"));

		// a host that refuses the connection: the task fails after its retries
		Audio missing = new Gson().fromJson("{\"id\":99,\"name\":\"missing\",\"url\":\"http://127.0.0.1:1/missing.wav\",\"size\":1}", Audio.class);
		DownloadService.addDownload(page, new DownloadModel(missing));
		runDownloadService();
		String failed = "下载失败，点击重新下载";
		waitFor(() -> count(page, R.id.lvMeDownloading) == 1
				&& failed.equals(((android.widget.TextView) row(page, R.id.lvMeDownloading, 0).findViewById(R.id.txtAudioState)).getText().toString()));

		// a tap on a failed row queues it again (type 5), and it fails again
		types.clear();
		// A tap on the failed row's layDownloading queues it again.
		row(page, R.id.lvMeDownloading, 0).findViewById(R.id.layDownloading).performClick();
		waitFor(() -> types.contains(5) && failed.equals(((android.widget.TextView) row(page, R.id.lvMeDownloading, 0).findViewById(R.id.txtAudioState)).getText().toString()));

		// "pause all" and "continue all" swap with each other
		click(page, R.id.layMeDownloadingPauseAll);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeDownloadingContinueAll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layMeDownloadingPauseAll).getVisibility());
		// Cleared so the type 5 awaited next can only come from continue all.
		types.clear();
		click(page, R.id.layMeDownloadingContinueAll);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeDownloadingPauseAll).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.layMeDownloadingContinueAll).getVisibility());
		waitFor(() -> types.contains(5) && failed.equals(((android.widget.TextView) row(page, R.id.lvMeDownloading, 0).findViewById(R.id.txtAudioState)).getText().toString()));

		// "clear all" asks first, then the row goes
		click(page, R.id.layMeDownloadingClearAll);
		// Clear all does nothing until the dialog is confirmed.
		dialogWith(R.id.txtDialogOK).findViewById(R.id.txtDialogOK).performClick();
		waitFor(() -> count(page, R.id.lvMeDownloading) == 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeDownloadingEmpty).getVisibility());
	}

	@Test
	public void feedbackIsSentWithAToastAndThePageReturns() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.layMeFeedback);
		MeFeedbackActivity page = follow(MeFeedbackActivity.class);
		// The router's top history item carries the feedback page's tag.
		assertEquals("com.garlanor.mefeedback", HistoryStack.getInstance().peekItem().getTag());

		((EditText) page.findViewById(R.id.txtMeFeedbackContent)).setText("希望多些宋词");
		((EditText) page.findViewById(R.id.txtMeFeedbackContact)).setText("13800000000");
		click(page, R.id.btnMeFeedbackOK);
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast the page finishes itself.
		assertTrue(page.isFinishing());
		// the return reached the router, so the page is not replayed when the hub comes back
		waitFor(() -> "com.garlanor.main".equals(HistoryStack.getInstance().peekItem().getTag()));
	}

	@Test
	public void feedbackNeedsContentThenContact() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.layMeFeedback);
		MeFeedbackActivity page = follow(MeFeedbackActivity.class);

		((EditText) page.findViewById(R.id.txtMeFeedbackContact)).setText("13800000000");
		click(page, R.id.btnMeFeedbackOK);
		// Content is checked before contact: with only a contact the content toast shows, and with
		// only content the contact toast shows.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.txtMeFeedbackContent)).setText("好");
		((EditText) page.findViewById(R.id.txtMeFeedbackContact)).setText("");
		click(page, R.id.btnMeFeedbackOK);
		assertEquals("请输入QQ/手机号", ShadowToast.getTextOfLatestToast());
		// A failed check leaves the page open.
		assertFalse(page.isFinishing());
	}

	@Test
	public void updateRowSaysUpToDateForTheSameVersion() throws Exception {
		WorkFlowActivity hub = startHub();
		signIn(0);
		// Set before MainActivity opens, so the installed version code equals the one the update
		// check gets back.
		shadowOf(hub.getPackageManager()).getInternalMutablePackageInfo(hub.getPackageName()).versionCode = 2;
		MainActivity main = openMain(hub);

		click(main, R.id.layMeUpdate);
		waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// No update dialog with txtUpdateOK appears.
		assertFalse(anyDialogWith(R.id.txtUpdateOK));
	}

	@Test
	public void recommendedAppsListTheAdsAndTheIconDownloadsTheApp() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.layMeApp);
		MeAdActivity page = follow(MeAdActivity.class);
		// The ad list loads asynchronously and holds one entry.
		waitFor(() -> count(page, R.id.lvMeAd) == 1);
		View ad = row(page, R.id.lvMeAd, 0);
		assertEquals("口算练习", ((android.widget.TextView) ad.findViewById(R.id.txtAdTitle)).getText().toString());
		assertEquals("每天十道口算题。", ((android.widget.TextView) ad.findViewById(R.id.txtAdDesc)).getText().toString());

		// Read before the click so the increase can be checked.
		int before = downloadNum();

		ImageView icon = (ImageView) ad.findViewById(R.id.imgAdDownload);
		icon.performClick();
		Intent install = startedWhere(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertTrue(install.getData().getPath().endsWith(".apk"));
		// Once the download is done the icon switches to app_download.
		waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.app_download);
		// The server's download_num rises by exactly one.
		waitFor(() -> downloadNum() == before + 1);
	}

	@Test
	public void editPageFillsThePickersAndBackSavesTheProfile() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		click(main, R.id.btnMeEdit);
		MeEditActivity page = follow(MeEditActivity.class);
		// Sex comes from the signed-in user right away; province and grade wait for their lists to
		// load.
		assertEquals("男", text(page, R.id.txtMeEditSex));
		waitFor(() -> text(page, R.id.txtMeEditProvince).equals("北京") && text(page, R.id.txtMeEditGrade2).equals("一年级"));

		click(page, R.id.layMeEditProvince);
		assertEquals(View.VISIBLE, page.findViewById(R.id.layMeEditForm).getVisibility());
		ListView provinces = (ListView) page.findViewById(R.id.lvDetailProvince);
		provinces.performItemClick(null, 1, 1);
		assertEquals("上海", text(page, R.id.txtMeEditProvince));
		ListView grades = (ListView) page.findViewById(R.id.lvDetailGrade2);
		// The grade list reloads after the province changes and must hold two entries.
		waitFor(() -> grades.getAdapter().getCount() == 2);
		// Grade position 1 shows 二年级, saved as grade2 202; sex position 0 shows 女, saved as gender
		// 0.
		grades.performItemClick(null, 1, 1);
		assertEquals("二年级", text(page, R.id.txtMeEditGrade2));
		((ListView) page.findViewById(R.id.lvDetailSex)).performItemClick(null, 0, 0);
		assertEquals("女", text(page, R.id.txtMeEditSex));

		// Back is what saves the profile; success shows a toast and finishes the page.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		User saved = storedUser();
		assertEquals(2, saved.getProvince());
		assertEquals(202, saved.getGrade2());
		assertEquals(0, saved.getGender());
		assertTrue(page.isFinishing());
	}

	@Test
	public void editPageBackBeforeTheListsLoadRefusesAndReturns() {
		WorkFlowActivity hub = startHub();
		signIn(0);
		MainActivity main = openMain(hub);
		// Kept to show afterwards that the stored user is unchanged.
		String before = AppConfig.get("gUser");
		click(main, R.id.btnMeEdit);
		// created and resumed without idling the main looper: no reply has been handled yet
		ActivityController<MeEditActivity> controller = Robolectric.buildActivity(MeEditActivity.class,
				started(MeEditActivity.class)).create().start().resume();
		// Added to opened so that tearDown's closeAll also closes it.
		opened.add(controller);
		MeEditActivity page = controller.get();

		page.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// With no province list loaded yet, back refuses with a toast, finishes the page and
		// leaves gUser as it was.
		assertEquals("未设置省份", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertEquals(before, AppConfig.get("gUser"));
	}
}
