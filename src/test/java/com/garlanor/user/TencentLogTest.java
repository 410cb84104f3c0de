/*
 * Checks that lines logged through the SDK's logger `f` end up in its log file. It creates the SDK
 * instance for the test application and logs a run of lines tagged with a fresh marker. It then
 * polls both the internal files directory and external storage for the first line, and finally
 * asserts that the combined text holds the package name with the SDK version line.
 */
package com.garlanor.user;

import static com.garlanor.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tencent.open.a.c;
import com.tencent.open.a.f;
import com.tencent.open.utils.Global;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class TencentLogTest {

	/**
	 * Gives "" for a missing or unreadable file, so `waitFor` can poll before the file exists.
	 */
	private static String read(File file) {
		try {
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			return "";
		}
	}

	/** The SDK's logger f writes its SDK line and then the lines, through its file logger a, to its log file once its buffer fills. */
	@Test
	public void sdkLinesReachTheLogFile() {
		Tencent.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication());
		// A fresh marker keeps lines left in the file by earlier runs from satisfying the wait.
		String marker = UUID.randomUUID().toString();
		// the file logger writes when its buffer (c.g characters) is full
		for (int n = 0; n * 60 < 2 * c.g; n++) {
			f.c("openSDK_LOG.Test", marker + " line " + n);
		}
		File internal = new File(Global.getFilesDir(), c.d);
		File external = new File(Environment.getExternalStorageDirectory(), c.d);
		waitFor(() -> read(internal).contains(marker + " line 0") || read(external).contains(marker + " line 0"));
		// Both files are joined so the check passes whichever location the SDK wrote to.
		String log = read(internal) + read(external);
		assertTrue(log, log.contains(RuntimeEnvironment.getApplication().getPackageName() + " SDK_VERSION:2.9.4.lite"));
	}
}
