/*
 * Receives download commands as start intents that carry action "com.garlanor.DownloadService" and
 * an int "type", and passes them to the DownloadManager singleton. Type 2 starts the manager
 * thread, 7 shuts it down and fetches a fresh manager, 6 adds, 3 toggles, 4 deletes, 5 requeues a
 * stopped task and 26 resumes. Types 3 to 6 and 26 carry the DownloadModel as the serializable
 * "data" extra.
 */
package com.garlanor.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlanor.util.WifiDownloadChecker;
import com.garlanor.view.ToastMessage;

public class DownloadService extends Service {
	private DownloadManager downloadManager;

	public static void startDownloading(Context context) {
		Intent dservice = new Intent(context, DownloadService.class);
		dservice.putExtra("type", 2);
		dservice.setAction("com.garlanor.DownloadService");
		context.startService(dservice);
	}

	/**
	 * Returns without sending anything when WifiDownloadChecker says to block. Otherwise the
	 * success toast is shown as soon as the intent is sent, before the manager has checked the
	 * audio.
	 */
	public static void addDownload(Context context, DownloadModel downloadAudio) {
		if(WifiDownloadChecker.shouldBlockDownload(context)) {
			return;
		}
		Intent dservice = new Intent(context, DownloadService.class);
		dservice.putExtra("type", 6);
		dservice.putExtra("data", downloadAudio);
		dservice.setAction("com.garlanor.DownloadService");
		context.startService(dservice);
		new ToastMessage("成功加入下载队列", Toast.LENGTH_SHORT).show();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = DownloadManager.getInstance(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null || !"com.garlanor.DownloadService".equals(intent.getAction())) return;
		int type = intent.getIntExtra("type", - 1);
		DownloadModel downloadAudio;
		switch (type) {
			case 2:
				if (!downloadManager.isRunning())
					downloadManager.onStart();
				break;
			case 7:
				downloadManager.onFinish();
				// onFinish clears the singleton, so this builds a new manager whose thread does
				// not start until a type 2 command or an addTask.
				downloadManager = DownloadManager.getInstance(this);
				break;
			case 6:
				downloadAudio = (DownloadModel) intent.getSerializableExtra("data");
				// Added only when the URL is non-empty, the audio is neither running nor queued,
				// and no complete local file exists.
				if (!TextUtils.isEmpty(downloadAudio.getUrl()) && !downloadManager.isTaskQueued(downloadAudio) && !DownloadUtils.isFileComplete(downloadAudio.getUrl())) {
					downloadManager.addTask(downloadAudio);
				}
				break;
			case 3:
				downloadAudio = (DownloadModel) intent.getSerializableExtra("data");
				if (!TextUtils.isEmpty(downloadAudio.getUrl()))
					downloadManager.toggleTask(downloadAudio);
				break;
			case 4:
				downloadAudio = (DownloadModel) intent.getSerializableExtra("data");
				if (!TextUtils.isEmpty(downloadAudio.getUrl()))
					downloadManager.deleteTask(downloadAudio);
				break;
			case 5:
				downloadAudio = (DownloadModel) intent.getSerializableExtra("data");
				if (!TextUtils.isEmpty(downloadAudio.getUrl()))
					downloadManager.prepareStoppedTask(downloadAudio);
				break;
			case 26:
				downloadAudio = (DownloadModel) intent.getSerializableExtra("data");
				if (!TextUtils.isEmpty(downloadAudio.getUrl()))
					downloadManager.resumeTask(downloadAudio);
				break;
		}
	}
}
