package com.garlanor.activity.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlanor.download.DownloadModel;

/**
 * 下载状态广播接收器
 *
 */
final class DownloadReceiver extends BroadcastReceiver {

	final MeDownloadActivity activity;

	DownloadReceiver(MeDownloadActivity activity) {
		this.activity = activity;
	}

	/**
	 * Ignores every action except "com.garlanor.DownloadManager". A missing type arrives as -1, and a
	 * missing data extra arrives as null.
	 */
	@Override
	public final void onReceive(Context paramContext, Intent intent) {
		if ("com.garlanor.DownloadManager".equals(intent.getAction())) {
			int type = intent.getIntExtra("type", -1);
			DownloadModel localDownloadModel = (DownloadModel) intent
					.getSerializableExtra("data");
			activity.onDownloadStatus(type, localDownloadModel);
		}
	}
}
