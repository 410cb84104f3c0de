/*
 * Downloads an application package in the background, shows its progress in a notification and
 * launches the system installer when done. start builds the notification and hands off to a
 * DownloadThread, which posts messages to an UpdateHandler. That handler redraws or cancels the
 * notification and resets the package-private fields shared here, such as downloading and
 * lastProgress.
 */
package com.garlanor.download.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.garlanor.activity.main.MainActivity;
import com.zhfjsuhouyue.tee.R;

import java.io.File;

public final class AppUpdater {
	
	Context context;
	
	private String title;
	
	String url;
	
	/**
	 * Set by start and cleared by the handler on success or failure, so a second start during a
	 * download does nothing.
	 */
	boolean downloading = false;
	
	Notification notification;
	
	NotificationManager notificationManager;
	
	int lastProgress = 0;
	
	DownloadCallback callback = null;
	
	public AppUpdater(Context context, String url) {
		this(context, url, "开始更新", null);
	}
	
	public AppUpdater(Context context, String url, String title, DownloadCallback callback) {
		this.context = context;
		this.url = url;
		this.title = title;
		this.callback = callback;
	}
	
	/**
	 * A Handler made without a Looper binds to the constructing thread, so AppUpdater must be
	 * created on a thread with a Looper, such as the main thread.
	 */
	private Handler handler = new UpdateHandler(this);
	
	/**
	 * 开始下载APP并显示进度通知
	 */
	public final void start() {
		if (downloading) {
			return;
		}

		downloading = true;

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = title;

		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_downloadapp);
		notification.contentView.setTextViewText(R.id.txtDownloadNotifyTitle, context.getResources().getString(R.string.app_name));
		notification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, 0, false);

		Intent sintent = new Intent(context, MainActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, sintent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = contentIntent;
		
		// The handler uses the same id to redraw and cancel this notification.
		notificationManager.notify(12011, notification);
		
		if(callback != null) {
			callback.onStart();
		}
		
		DownloadThread downloadThread = new DownloadThread(this, handler);
		downloadThread.start();
	}
	
	/**
	 * Opens the file with the package-archive MIME type; NEW_TASK is needed because context may
	 * not be an Activity.
	 */
	public final void install(String filePath) {
		// 下载完成后开始安装新版本
		File file = new File(filePath);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
