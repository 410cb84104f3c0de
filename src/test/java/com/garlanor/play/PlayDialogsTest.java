/*
 * Checks the dialogs around playback in Robolectric: the sign dialog's slogan and sharing, the
 * campaign fetched at start and its dialog on the main screen, and the audio menu's collect and
 * share rows. Each test starts from a signed-in hub with an empty play queue and a music service,
 * and clears the log first, because shares are read back from the log through shareLog. Afterwards
 * every opened screen is closed and the music service stopped.
 */
package com.garlanor.play;

import static com.garlanor.TestSupport.waitFor;
import static com.garlanor.TestSupport.*;
import static com.garlanor.play.PlayTestSupport.*;
import static com.garlanor.play.PlayerScreenTest.shareLog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garlanor.activity.WebviewActivity;
import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Audio;
import com.garlanor.model.Campaign;
import com.garlanor.model.User;
import com.garlanor.util.CampaignManager;
import com.garlanor.util.CollectionManager;
import com.garlanor.view.AudioMoreMenu;
import com.garlanor.view.SignDialog;
import com.zhfjsuhouyue.tee.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayDialogsTest {
	private WorkFlowActivity hub;

	@Before
	public void setUp() {
		hub = startHubSignedIn();
		// Shares are asserted from log text, so entries from the setup are cleared.
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		closeAll();
		stopService();
	}

	@Test
	public void signDialogShowsTheSloganAndSharesTheSigninPage() {
		MainActivity main = openMain(hub);
		User user = storedUser();
		new SignDialog(main).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView slogan = dialog.findViewById(R.id.txtSignSlogan);
		// The slogan arrives asynchronously, and the share must carry its text.
		waitFor(() -> slogan.getText().length() > 0);
		String title = ((TextView) dialog.findViewById(R.id.txtSignTitle)).getText().toString();
		// The title is one of two texts, so either one passes.
		assertTrue(title.equals("坚持") || title.equals("积累"));
		dialog.findViewById(R.id.imgSignPyq).performClick();
		String log = shareLog();
		assertTrue(log, log.contains("WechatMoments share: " + slogan.getText()));
		// The shared sign-in page carries the signed-in user's id.
		assertTrue(log, log.contains("share_signin?uid=" + user.getId()));
	}

	@Test
	public void campaignIsFetchedAtStartThenSharedAndItsPageOpened() {
		// The campaign is fetched when the hub starts, so the test only waits for it.
		waitFor(() -> CampaignManager.getInstance().getActiveCampaign() != null);
		Campaign campaign = CampaignManager.getInstance().getActiveCampaign();
		assertEquals("连续签到七天，赢取诵读徽章。", campaign.getDescription());

		// As NoticeRouter (action 1) and the banner open it: the main screen with the campaign.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("campaign", campaign);
		open(MainActivity.class, intent);
		Dialog dialog = dialogWith(R.id.txtCampDesc);
		assertEquals("连续签到七天，赢取诵读徽章。", ((TextView) dialog.findViewById(R.id.txtCampDesc)).getText().toString());
		dialog.findViewById(R.id.btnCampQZone).performClick();
		String log = shareLog();
		assertTrue(log, log.contains("QZone share: 我在参加诵读打卡 | 每天读一首诗，一起来吧。 | "));
		assertTrue(log, log.contains("web/page.html?from=share"));

		// Drops earlier started intents, so started finds the one opened by the close button.
		drainStarted();
		dialog.findViewById(R.id.btnCampClose).performClick();
		// Closing the campaign dialog opens the campaign's url in a web page.
		Intent web = started(WebviewActivity.class);
		assertEquals(campaign.getUrl(), web.getStringExtra("url"));
	}

	@Test
	public void audioMenuCollectsSharesAndHidesRemoveOutsideTheMePages() {
		MainActivity main = openMain(hub);
		Audio audio = audio(3);
		// The adapter is empty; outside the Me pages the menu hides its delete row.
		new AudioMoreMenu(new ArrayAdapter<Object>(main, 0), main, audio).show();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("登鹳雀楼", ((TextView) menu.findViewById(R.id.txtAudioTitle)).getText().toString());
		assertFalse(shown(menu.findViewById(R.id.layAudioDelete)));
		assertTrue(shown(menu.findViewById(R.id.layAudioCollect)));
		menu.findViewById(R.id.layAudioCollect).performClick();
		waitFor(() -> CollectionManager.getInstance().isCollected(audio));

		// an audio collected elsewhere (not in the app's list): the server refuses, the menu closes and nothing is kept
		Audio elsewhere = audio(2);
		// Collecting audio 2 through the API directly means the server already holds it while the
		// app's list does not.
		call("collection_add", "uid", storedUser().getId(), "audio_id", 2);
		new AudioMoreMenu(new ArrayAdapter<Object>(main, 0), main, elsewhere).show();
		Dialog refused = ShadowDialog.getLatestDialog();
		refused.findViewById(R.id.layAudioCollect).performClick();
		// The refusal closes the menu and shows a toast.
		waitFor(() -> !refused.isShowing());
		assertEquals("已经收藏过了", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(CollectionManager.getInstance().isCollected(elsewhere));

		new AudioMoreMenu(new ArrayAdapter<Object>(main, 0), main, audio).show();
		menu = ShadowDialog.getLatestDialog();
		// An audio that is already collected shows the collected row in place of collect.
		assertTrue(shown(menu.findViewById(R.id.layAudioCollected)));
		menu.findViewById(R.id.layAudioShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnShareWeibo).performClick();
		assertTrue(shareLog().contains("SinaWeibo share: 登鹳雀楼"));
	}
}
