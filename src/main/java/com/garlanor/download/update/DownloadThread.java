/*
 * Worker thread that streams the package from the updater's url into a cache directory and reports
 * back through the handler. Each read posts code 103 with a DownloadProgress, and success posts
 * 102 with the saved file's absolute path. Any failure, including an unknown length, posts 101.
 * Exceptions never escape run; they are printed and turned into a failure message.
 */
package com.garlanor.download.update;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garlanor.util.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

final class DownloadThread extends Thread {
	
	final AppUpdater updater;
	
	private Handler handler;
	
	private File apkFile;
	
	public DownloadThread(AppUpdater updater, Handler handler) {
		this.updater = updater;
		this.handler = handler;
	}
	
	private void sendFailure() {
		handler.sendEmptyMessage(101);
	}

	@Override
	public final void run() {
		URL url;
		InputStream inputStream = null;
		BufferedInputStream bufferedInputStream = null;
		FileOutputStream fileOutputStream = null;
		HttpURLConnection connection = null;

		try {
			int downloaded = 0;
			byte[] buffer = new byte[1024];
			int count = 0;
			int contentLength = 0;

			// The cache directory comes from the gPathCache config entry and is created if absent.
			File pathCache = new File(AppConfig.get("gPathCache"));
			if (!pathCache.exists()) {
				pathCache.mkdirs();
			}

			url = new URL(updater.url);

			try {
				// The name is the last segment of the URL path, so a path of /dl/app.apk gives
				// app.apk; an empty or root path gives an empty name, and a random UUID name is
				// used instead.
				String filename = url.getFile();
				File file = new File(filename);
				filename = file.getName();

				if (TextUtils.isEmpty(filename)) {
					filename = UUID.randomUUID().toString() + ".apk";
				}

				apkFile = new File(pathCache, filename);

				if (apkFile.exists()) {
					apkFile.delete();
				}

				connection = (HttpURLConnection) url.openConnection();
				contentLength = connection.getContentLength();

				// getContentLength returns -1 when no length is sent, and without a total no
				// percent can be computed, so this counts as a failure.
				if (contentLength <= 0) {
					sendFailure();
					return;
				}

				fileOutputStream = new FileOutputStream(apkFile);
				inputStream = connection.getInputStream();
				bufferedInputStream = new BufferedInputStream(inputStream);

				// A progress message goes out for every buffer of up to 1024 bytes; UpdateHandler
				// filters these down to percent changes.
				while ((count = bufferedInputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, count);
					downloaded += count;

					DownloadProgress downloadProgress = new DownloadProgress(contentLength, downloaded);
					Message message = handler.obtainMessage();
					message.what = 103;
					message.obj = downloadProgress;
					handler.sendMessage(message);
				}

				Message message = handler.obtainMessage();
				message.what = 102;
				message.obj = apkFile.getAbsolutePath();
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				sendFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendFailure();
		} finally {
			// Runs on every exit path, including the early return above; close errors are ignored.
			try {
				if (connection != null) {
					connection.disconnect();
				}
				if (fileOutputStream != null) {
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
			} catch (Exception e2) {
			}
		}
	}

}
