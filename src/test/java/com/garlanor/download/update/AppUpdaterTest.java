/*
 * Follows the app update from start to end: MainActivity's version check opens the update dialog,
 * and a click on its OK starts the APK download. The test reads notification 12011's RemoteViews
 * for the title and progress. It then finds the ACTION_VIEW install intent and compares the saved
 * APK byte for byte with the file under stubs/server/data.
 */
package com.garlanor.download.update;

import static com.garlanor.TestSupport.freshApp;
import static com.garlanor.TestSupport.startedWhere;
import static com.garlanor.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlanor.activity.main.MainActivity;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the app update download, from the update dialog the main screen opens for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
	@Test
	public void updateShowsProgressSavesTheApkInTheCacheAndHandsItToTheInstaller() throws Exception {
		Application app = freshApp();
		Robolectric.buildActivity(MainActivity.class).setup();
		// version_get answers version code 2; this build is 1, so the dialog offers it
		Dialog[] dialog = new Dialog[1];
		// Waits for the dialog that has txtUpdateOK, skipping any other latest dialog.
		waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
				&& dialog[0].findViewById(R.id.txtUpdateOK) != null);
		dialog[0].findViewById(R.id.txtUpdateOK).performClick();

		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(12011);
		assertNotNull(notification);
		// Applying the RemoteViews inflates a real view whose widgets can be read.
		View shown = notification.contentView.apply(app, null);
		assertEquals(app.getString(R.string.app_name), ((TextView) shown.findViewById(R.id.txtDownloadNotifyTitle)).getText().toString());
		// Read right after the click, so the bar still shows 0.
		assertEquals(0, ((ProgressBar) shown.findViewById(R.id.pbDownloadNotify)).getProgress());

		// Matched by action; its type and data path identify the APK handed to the installer.
		Intent install = startedWhere(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// Compares canonical paths, so relative parts or links in gPathCache do not cause a
		// mismatch.
		assertEquals(new File(AppConfig.get("gPathCache"), "tee-1.0.1.apk").getCanonicalPath(), apk.getCanonicalPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/standin/media/apk/tee-1.0.1.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		// the bar reached 100 before the notification was taken down
		assertEquals(100, ((ProgressBar) notification.contentView.apply(app, null).findViewById(R.id.pbDownloadNotify)).getProgress());
		// The notification is cancelled once the download ends.
		assertNull(shadowOf(nm).getNotification(12011));
	}
}
