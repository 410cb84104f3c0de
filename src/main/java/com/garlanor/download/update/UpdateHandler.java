/*
 * Runs on the updater's thread and turns the download thread's codes into UI effects. On 101
 * (failure) and 102 (success) it notifies the callback, clears downloading and cancels the
 * notification, and on 102 it then starts the install. On 103 it redraws the progress bar.
 */
package com.garlanor.download.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zhfjsuhouyue.tee.R;

final class UpdateHandler extends Handler {
	
	final AppUpdater updater;
	
	UpdateHandler(AppUpdater updater) {
		this.updater = updater;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// lastProgress is reset so that a retry starts drawing from zero.
		case 101: {
			// 下载失败
			if(updater.callback != null) {
				updater.callback.onFinish();
			}
			updater.downloading = false;
			updater.lastProgress = 0;
			if (updater.notificationManager != null) {
				updater.notificationManager.cancel(12011);
			}
			Toast.makeText(updater.context, "下载失败", Toast.LENGTH_LONG).show();
			break;
		}
		case 102: {
			// 下载完成
			if(updater.callback != null) {
				updater.callback.onFinish();
			}
			updater.downloading = false;
			if (updater.notificationManager != null) {
				updater.notificationManager.cancel(12011);
			}
			// 开始安装新版本
			updater.install(msg.obj.toString());
			break;
		}
		case 103: {
			// 当前下载进度
			DownloadProgress progress = (DownloadProgress) msg.obj;
			int percent = progress.getPercent();

			// Redraws only when the percent rises, so many 1024-byte messages at 37% cause a
			// single notification update; 100 is always drawn.
			if (percent > 0) {
				if (percent - updater.lastProgress > 0 || percent == 100) {
					updater.lastProgress = percent;

					if (updater.notificationManager != null && updater.notification != null) {
						updater.notification.contentView.setProgressBar(R.id.pbDownloadNotify, 100, percent, false);
						updater.notificationManager.notify(12011, updater.notification);
					}
				}
			}
			break;
		}
		}
	}
}
